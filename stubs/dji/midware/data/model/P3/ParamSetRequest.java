// Stand-in for the vendor SDK's missing ParamSetRequest packet: writes flight controller parameters by their keys.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamSetRequest extends BaseData {
    private final Map<String, Number> params = new LinkedHashMap<String, Number>();
    private String[] keys = new String[0];

    /** The keys whose values setValues gives, in the same order. */
    public ParamSetRequest setKeys(String... keys) {
        this.keys = keys;
        return this;
    }

    /** One value per key given to setKeys; values without a key are dropped. */
    public ParamSetRequest setValues(Number[] values) {
        for (int i = 0; i < this.keys.length && i < values.length; i++) {
            this.params.put(this.keys[i], values[i]);
        }
        return this;
    }

    public ParamSetRequest setParam(String key, int value) {
        this.params.put(key, value);
        return this;
    }

    /** The parameters to write, by key, in the order they were given. */
    public Map<String, Number> getParams() {
        return this.params;
    }
}
