// Stand-in for the vendor SDK's missing DJIParam: a cache key made by its own builder.
package dji.sdksharedlib.param;

import dji.sdksharedlib.metadata.ParamKey;

/**
 * A cache key like any ParamKey (equal to the ParamKey with the same parts), made by Builder; the
 * index is 0 unless set.
 */
public class DJIParam extends ParamKey {

    private DJIParam(String component, int index, String paramKey) {
        super(component, index, null, 0, paramKey);
    }

    public static class Builder {
        private String component;
        private int index;
        private String paramKey;

        public Builder component(String component) {
            this.component = component;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder paramKey(String paramKey) {
            this.paramKey = paramKey;
            return this;
        }

        public DJIParam build() {
            return new DJIParam(component, index, paramKey);
        }
    }
}
