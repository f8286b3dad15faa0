// Stand-in for the vendor SDK's missing JsonUtil: maps JSON text to objects through their public fields.
package sdk.core.network.util;

import app.common.json.util.JsonHelper;

public class JsonUtil {
    /** The object json describes, or null when json is not a JSON object. */
    public static <T> T fromJson(String json, Class<T> type) {
        return JsonHelper.fromJson(json, type);
    }
}
