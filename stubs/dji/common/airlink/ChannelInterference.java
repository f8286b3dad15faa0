// Stand-in for the vendor SDK's missing ChannelInterference: one channel's measured interference power.
package dji.common.airlink;

public class ChannelInterference {
    private int channel;
    private int power;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
