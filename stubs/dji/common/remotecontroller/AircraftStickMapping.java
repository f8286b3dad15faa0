// Stand-in for the vendor SDK's missing AircraftStickMapping: what one remote controller stick drives and whether it is reversed.
package dji.common.remotecontroller;

public class AircraftStickMapping {
    private final AircraftStickMappingTarget mappingTarget;
    private final boolean isReversed;

    private AircraftStickMapping(Builder builder) {
        this.mappingTarget = builder.mappingTarget;
        this.isReversed = builder.isReversed;
    }

    public AircraftStickMappingTarget getMappingTarget() {
        return this.mappingTarget;
    }

    public boolean isReversed() {
        return this.isReversed;
    }

    public static class Builder {
        private AircraftStickMappingTarget mappingTarget;
        private boolean isReversed;

        public Builder mappingTarget(AircraftStickMappingTarget mappingTarget) {
            this.mappingTarget = mappingTarget;
            return this;
        }

        public Builder isReversed(boolean isReversed) {
            this.isReversed = isReversed;
            return this;
        }

        public AircraftStickMapping build() {
            return new AircraftStickMapping(this);
        }
    }
}
