/*
 * Single shared ResultProvider whose result code is read from MissionOperator.getFixedResultCode
 * on every call, so nothing is cached here.
 */
package dji.internal.fsm.state;

import dji.internal.fsm.ResultProvider;

final class FixedResultState implements ResultProvider {
    private static final FixedResultState INSTANCE_CODE = new FixedResultState();

    private FixedResultState() {
    }

    public static ResultProvider getInstance() {
        return INSTANCE_CODE;
    }

    @Override
    public int getResultCode() {
        return MissionOperator.getFixedResultCode();
    }
}
