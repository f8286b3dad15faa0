// Stand-in for the vendor SDK's missing Data2100GetPushCheckStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Plain holder of eighteen flags: each getter returns what its setter last stored, and every flag
 * is false until set, so a freshly made packet reports no fault of any kind. There is no shared
 * instance, so a value set on one object is seen only by readers of that same object.
 */
public class Data2100GetPushCheckStatus extends BaseData {
    private boolean propellerCover;
    private boolean downSightLeftAbnormal;
    private boolean downSightRightAbnormal;
    private boolean foreSightLeftAbnormal;
    private boolean foreSightRightAbnormal;
    private boolean downSightDemarkAbnormal;
    private boolean foreSightDemarkAbnormal;
    private boolean usbAbnormal1860;
    private boolean mcuartAbnormal;
    private boolean swaveAbnormal;
    private boolean cpldConnAbnormal;
    private boolean mcuartSendAbnormal;
    private boolean autoExpAbnormal;
    private boolean depthImageAbnormal;
    private boolean voAbnormal;
    private boolean avoidanceAbnormal;
    private boolean storeAbnormal;
    private boolean innerAbnormal;

    public boolean isPropellerCover() {
        return this.propellerCover;
    }

    public void setPropellerCover(boolean propellerCover) {
        this.propellerCover = propellerCover;
    }

    public boolean isDownSightLeftAbnormal() {
        return this.downSightLeftAbnormal;
    }

    public void setDownSightLeftAbnormal(boolean downSightLeftAbnormal) {
        this.downSightLeftAbnormal = downSightLeftAbnormal;
    }

    public boolean isDownSightRightAbnormal() {
        return this.downSightRightAbnormal;
    }

    public void setDownSightRightAbnormal(boolean downSightRightAbnormal) {
        this.downSightRightAbnormal = downSightRightAbnormal;
    }

    public boolean isForeSightLeftAbnormal() {
        return this.foreSightLeftAbnormal;
    }

    public void setForeSightLeftAbnormal(boolean foreSightLeftAbnormal) {
        this.foreSightLeftAbnormal = foreSightLeftAbnormal;
    }

    public boolean isForeSightRightAbnormal() {
        return this.foreSightRightAbnormal;
    }

    public void setForeSightRightAbnormal(boolean foreSightRightAbnormal) {
        this.foreSightRightAbnormal = foreSightRightAbnormal;
    }

    public boolean isDownSightDemarkAbnormal() {
        return this.downSightDemarkAbnormal;
    }

    public void setDownSightDemarkAbnormal(boolean downSightDemarkAbnormal) {
        this.downSightDemarkAbnormal = downSightDemarkAbnormal;
    }

    public boolean isForeSightDemarkAbnormal() {
        return this.foreSightDemarkAbnormal;
    }

    public void setForeSightDemarkAbnormal(boolean foreSightDemarkAbnormal) {
        this.foreSightDemarkAbnormal = foreSightDemarkAbnormal;
    }

    public boolean is1860UsbAbnormal() {
        return this.usbAbnormal1860;
    }

    public void set1860UsbAbnormal(boolean usbAbnormal1860) {
        this.usbAbnormal1860 = usbAbnormal1860;
    }

    public boolean isMCUARTAbnormal() {
        return this.mcuartAbnormal;
    }

    public void setMCUARTAbnormal(boolean mcuartAbnormal) {
        this.mcuartAbnormal = mcuartAbnormal;
    }

    public boolean isSwaveAbnormal() {
        return this.swaveAbnormal;
    }

    public void setSwaveAbnormal(boolean swaveAbnormal) {
        this.swaveAbnormal = swaveAbnormal;
    }

    public boolean isCPLDConnAbnormal() {
        return this.cpldConnAbnormal;
    }

    public void setCPLDConnAbnormal(boolean cpldConnAbnormal) {
        this.cpldConnAbnormal = cpldConnAbnormal;
    }

    public boolean isMCUARTSendAbnormal() {
        return this.mcuartSendAbnormal;
    }

    public void setMCUARTSendAbnormal(boolean mcuartSendAbnormal) {
        this.mcuartSendAbnormal = mcuartSendAbnormal;
    }

    public boolean isAutoExpAbnormal() {
        return this.autoExpAbnormal;
    }

    public void setAutoExpAbnormal(boolean autoExpAbnormal) {
        this.autoExpAbnormal = autoExpAbnormal;
    }

    public boolean isDepthImageAbnormal() {
        return this.depthImageAbnormal;
    }

    public void setDepthImageAbnormal(boolean depthImageAbnormal) {
        this.depthImageAbnormal = depthImageAbnormal;
    }

    public boolean isVOAbnormal() {
        return this.voAbnormal;
    }

    public void setVOAbnormal(boolean voAbnormal) {
        this.voAbnormal = voAbnormal;
    }

    public boolean isAvoidanceAbnormal() {
        return this.avoidanceAbnormal;
    }

    public void setAvoidanceAbnormal(boolean avoidanceAbnormal) {
        this.avoidanceAbnormal = avoidanceAbnormal;
    }

    public boolean isStoreAbnormal() {
        return this.storeAbnormal;
    }

    public void setStoreAbnormal(boolean storeAbnormal) {
        this.storeAbnormal = storeAbnormal;
    }

    public boolean isInnerAbnormal() {
        return this.innerAbnormal;
    }

    public void setInnerAbnormal(boolean innerAbnormal) {
        this.innerAbnormal = innerAbnormal;
    }
}
