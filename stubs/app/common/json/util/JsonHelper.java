// Stand-in for the vendor SDK's missing JsonHelper: maps JSON text to and from objects through their public fields.
package app.common.json.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Public non-static fields of strings, numbers, booleans, lists and nested objects are mapped by
 * name; absent or unreadable values leave a field as it is.
 */
public class JsonHelper {
    /** The object json describes, or null when json is not a JSON object. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return type.cast(read(new JSONObject(json), type));
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON text of value's public fields, or null when they cannot be written. */
    public static String toJson(Object value) {
        try {
            return write(value).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static Object read(Object json, Type type) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (List.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(read(array.get(i), item));
            }
            return list;
        }
        if (raw == String.class) {
            return json.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            return ((Number) json).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return ((Number) json).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return ((Number) json).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return ((Number) json).floatValue();
        }
        if (raw == boolean.class || raw == Boolean.class || raw == Object.class) {
            return json;
        }
        JSONObject object = (JSONObject) json;
        Object result = raw.newInstance();
        for (Field field : fields(raw)) {
            if (object.has(field.getName())) {
                field.set(result, read(object.get(field.getName()), field.getGenericType()));
            }
        }
        return result;
    }

    private static Object write(Object value) throws JSONException, IllegalAccessException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(write(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : fields(value.getClass())) {
            object.put(field.getName(), write(field.get(value)));
        }
        return object;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<Field>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                result.add(field);
            }
        }
        return result;
    }
}
