// Stand-in for the vendor SDK's missing DJIParamKey: the base of the cache's key types.
package dji.sdksharedlib.metadata;

/**
 * What a cache key names: a component and its index, an optional sub-component and its index, and
 * the param key. Two keys are equal when these five parts are, whatever their key class.
 */
public abstract class DJIParamKey {
    private final String component;
    private final int index;
    private final String subComponent;
    private final int subComponentIndex;
    private final String paramKey;

    protected DJIParamKey(String component, int index, String subComponent, int subComponentIndex, String paramKey) {
        this.component = component;
        this.index = index;
        this.subComponent = subComponent;
        this.subComponentIndex = subComponentIndex;
        this.paramKey = paramKey;
    }

    public String getComponent() {
        return component;
    }

    public int getIndex() {
        return index;
    }

    public String getSubComponent() {
        return subComponent;
    }

    public int getSubComponentIndex() {
        return subComponentIndex;
    }

    public String getParamKey() {
        return paramKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DJIParamKey)) {
            return false;
        }
        DJIParamKey other = (DJIParamKey) obj;
        return index == other.index
                && subComponentIndex == other.subComponentIndex
                && same(component, other.component)
                && same(subComponent, other.subComponent)
                && same(paramKey, other.paramKey);
    }

    @Override
    public int hashCode() {
        int result = component != null ? component.hashCode() : 0;
        result = 31 * result + index;
        result = 31 * result + (subComponent != null ? subComponent.hashCode() : 0);
        result = 31 * result + subComponentIndex;
        result = 31 * result + (paramKey != null ? paramKey.hashCode() : 0);
        return result;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
