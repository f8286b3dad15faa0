// Stand-in for the vendor SDK's missing ParamKey: the key the cache stores values under.
package dji.sdksharedlib.metadata;

/**
 * A cache key. Keys are made by ParamKeyBuilder, create or KeyHelper; the index and the
 * sub-component index are 0 and the sub-component is null unless set.
 */
public class ParamKey extends DJIParamKey {

    protected ParamKey(String component, int index, String subComponent, int subComponentIndex, String paramKey) {
        super(component, index, subComponent, subComponentIndex, paramKey);
    }

    public static ParamKey create(String component, int index, String paramKey) {
        return new ParamKey(component, index, null, 0, paramKey);
    }

    public String getParam() {
        return getParamKey();
    }

    public String getParamName() {
        return getParamKey();
    }

    public String getName() {
        return getParamKey();
    }

    public String getKeyName() {
        return getParamKey();
    }

    public String getKey() {
        return getParamKey();
    }

    public static class ParamKeyBuilder {
        private String component;
        private int index;
        private String subComponent;
        private int subComponentIndex;
        private String paramKey;

        public ParamKeyBuilder component(String component) {
            this.component = component;
            return this;
        }

        /**
         * Another name for component.
         */
        public ParamKeyBuilder setCategory(String component) {
            return component(component);
        }

        public ParamKeyBuilder index(int index) {
            this.index = index;
            return this;
        }

        public ParamKeyBuilder subComponent(String subComponent) {
            this.subComponent = subComponent;
            return this;
        }

        /**
         * Another name for subComponent.
         */
        public ParamKeyBuilder className(String subComponent) {
            return subComponent(subComponent);
        }

        public ParamKeyBuilder subComponentIndex(int subComponentIndex) {
            this.subComponentIndex = subComponentIndex;
            return this;
        }

        public ParamKeyBuilder paramKey(String paramKey) {
            this.paramKey = paramKey;
            return this;
        }

        /**
         * Another name for paramKey.
         */
        public ParamKeyBuilder paramName(String paramKey) {
            return paramKey(paramKey);
        }

        /**
         * Another name for paramKey.
         */
        public ParamKeyBuilder param(String paramKey) {
            return paramKey(paramKey);
        }

        /**
         * Another name for paramKey.
         */
        public ParamKeyBuilder key(String paramKey) {
            return paramKey(paramKey);
        }

        /**
         * Another name for paramKey.
         */
        public ParamKeyBuilder setName(String paramKey) {
            return paramKey(paramKey);
        }

        public ParamKey build() {
            return new ParamKey(component, index, subComponent, subComponentIndex, paramKey);
        }
    }
}
