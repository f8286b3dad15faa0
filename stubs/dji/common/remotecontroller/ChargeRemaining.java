// Stand-in for the vendor SDK's missing ChargeRemaining: the remote controller battery reading as given.
package dji.common.remotecontroller;

public class ChargeRemaining {
    private final int remainingChargeInmV;
    private final int remainingChargeInPercent;

    public ChargeRemaining(int remainingChargeInmV, int remainingChargeInPercent) {
        this.remainingChargeInmV = remainingChargeInmV;
        this.remainingChargeInPercent = remainingChargeInPercent;
    }

    public int getRemainingChargeInPercent() {
        return remainingChargeInPercent;
    }

    public interface Callback {
        void onUpdate(ChargeRemaining chargeRemaining);
    }
}
