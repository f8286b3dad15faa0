// Stand-in for the vendor SDK's missing Data1860GetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Plain holder: each getter returns the last value set, 0 or false before any set; there is no
 * shared instance.
 */
public class Data1860GetPushCheckStatus extends BaseData {
    private int status;
    private boolean cpldi2CAbnormal;
    private boolean visualSPIAbnormal;
    private boolean systemUpgradeAbnormal;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCPLDI2CAbnormal() {
        return this.cpldi2CAbnormal;
    }

    public void setCPLDI2CAbnormal(boolean cpldi2CAbnormal) {
        this.cpldi2CAbnormal = cpldi2CAbnormal;
    }

    public boolean isVisualSPIAbnormal() {
        return this.visualSPIAbnormal;
    }

    public void setVisualSPIAbnormal(boolean visualSPIAbnormal) {
        this.visualSPIAbnormal = visualSPIAbnormal;
    }

    public boolean isSystemUpgradeAbnormal() {
        return this.systemUpgradeAbnormal;
    }

    public void setSystemUpgradeAbnormal(boolean systemUpgradeAbnormal) {
        this.systemUpgradeAbnormal = systemUpgradeAbnormal;
    }
}
