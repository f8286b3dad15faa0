/*
 * Adapts a Runnable to the Rx Action1 interface, ignoring the emitted value, so StateTimer can run
 * a plain action when its timer fires.
 */
package dji.internal.fsm.transition;

import dji.thirdparty.rx.functions.Action1;

final class RunnableAction implements Action1 {
    private final Runnable action;

    private RunnableAction(Runnable action) {
        this.action = action;
    }

    public static Action1 forRunnable(Runnable action) {
        return new RunnableAction(action);
    }

    @Override
    public void call(Object o) {
        this.action.run();
    }
}
