// Stand-in for the vendor SDK's missing Information: a remote controller's identity as given to its builder.
package dji.common.remotecontroller;

/**
 * The identifier and the gimbal control permission flag are stored with no getter for either, so
 * only name, password and signal quality can be read back, where the SDK class exposes them all.
 */
public class Information {
    private final int identifier;
    private final String name;
    private final String password;
    private final short signalQuality;
    private final boolean hasGimbalControlPermission;

    private Information(Builder builder) {
        this.identifier = builder.identifier;
        this.name = builder.name;
        this.password = builder.password;
        this.signalQuality = builder.signalQuality;
        this.hasGimbalControlPermission = builder.hasGimbalControlPermission;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public short getSignalQuality() {
        return signalQuality;
    }

    public interface ControlRequestCallback {
        void onReceive(Information information);
    }

    public static class Builder {
        private int identifier;
        private String name;
        private String password;
        private short signalQuality;
        private boolean hasGimbalControlPermission;

        public Builder identifier(int identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder signalQuality(short signalQuality) {
            this.signalQuality = signalQuality;
            return this;
        }

        public Builder hasGimbalControlPermission(boolean hasGimbalControlPermission) {
            this.hasGimbalControlPermission = hasGimbalControlPermission;
            return this;
        }

        public Information build() {
            return new Information(this);
        }
    }
}
