// Stand-in for the vendor SDK's missing GimbalStickMapping: what one remote controller stick drives and whether it is reversed.
package dji.common.remotecontroller;

public class GimbalStickMapping {
    private final GimbalStickMappingTarget mappingTarget;
    private final boolean isReversed;

    private GimbalStickMapping(Builder builder) {
        this.mappingTarget = builder.mappingTarget;
        this.isReversed = builder.isReversed;
    }

    public static class Builder {
        private GimbalStickMappingTarget mappingTarget;
        private boolean isReversed;

        public Builder mappingTarget(GimbalStickMappingTarget mappingTarget) {
            this.mappingTarget = mappingTarget;
            return this;
        }

        public Builder isReversed(boolean isReversed) {
            this.isReversed = isReversed;
            return this;
        }

        public GimbalStickMapping build() {
            return new GimbalStickMapping(this);
        }
    }
}
