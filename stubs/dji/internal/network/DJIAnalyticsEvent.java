// Stand-in for the vendor SDK's missing DJIAnalyticsEvent: one analytics event with its header fields.
package dji.internal.network;

import android.database.Cursor;

import dji.thirdparty.rx.functions.Func1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DJIAnalyticsEvent {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String KEY_EVENT_ID = "eventId";
    private static final String KEY_EVENT = "event";
    private static final String KEY_EXTRA = "extra";

    /**
     * Reads an event back from an event_item row, whose event_data column holds the bytes written
     * by DJIAnalyticsEventValues.toContentValues.
     */
    public static final Func1<Cursor, DJIAnalyticsEvent> MAPPER = new Func1<Cursor, DJIAnalyticsEvent>() {
        @Override
        public DJIAnalyticsEvent call(Cursor cursor) {
            return fromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(DJIAnalyticsEventValues.EVENT_DATA)));
        }
    };

    /**
     * Header fields, the event name, the category and the extra data, by field name.
     */
    private final Map<String, Object> fields;

    private DJIAnalyticsEvent(Map<String, Object> fields) {
        this.fields = fields;
    }

    public String getEventId() {
        return (String) fields.get(KEY_EVENT_ID);
    }

    public String getEvent() {
        return (String) fields.get(KEY_EVENT);
    }

    /**
     * The event as the bytes stored in the event_data column: UTF-8 JSON of its fields.
     */
    byte[] toBytes() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                json.put(entry.getKey(), toJsonValue(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(UTF_8);
    }

    /**
     * Maps and collections become JSON objects and arrays; a value JSON has no form for is kept
     * as its string.
     */
    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value != null && value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped != null ? wrapped : String.valueOf(value);
    }

    /**
     * Reverses toBytes; nested values (the extra data) come back in their JSON form.
     */
    static DJIAnalyticsEvent fromBytes(byte[] data) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(new String(data, UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                fields.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new DJIAnalyticsEvent(fields);
    }

    public static class EventBuilder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public EventBuilder() {
        }

        private EventBuilder put(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        public EventBuilder installId(String installId) {
            return put("installId", installId);
        }

        public EventBuilder displayName(String displayName) {
            return put("displayName", displayName);
        }

        public EventBuilder appKey(String appKey) {
            return put("appKey", appKey);
        }

        public EventBuilder platform(String platform) {
            return put("platform", platform);
        }

        public EventBuilder sdkVersion(String sdkVersion) {
            return put("sdkVersion", sdkVersion);
        }

        public EventBuilder locale(String locale) {
            return put("locale", locale);
        }

        public EventBuilder registeredSessionId(String registeredSessionId) {
            return put("registeredSessionId", registeredSessionId);
        }

        public EventBuilder connectedSessionId(String connectedSessionId) {
            return put("connectedSessionId", connectedSessionId);
        }

        public EventBuilder productId(String productId) {
            return put("productId", productId);
        }

        public EventBuilder productName(String productName) {
            return put("productName", productName);
        }

        public EventBuilder productFirmwareVersion(String productFirmwareVersion) {
            return put("productFirmwareVersion", productFirmwareVersion);
        }

        public EventBuilder remoteControllerId(String remoteControllerId) {
            return put("remoteControllerId", remoteControllerId);
        }

        public EventBuilder remoteControllerName(String remoteControllerName) {
            return put("remoteControllerName", remoteControllerName);
        }

        public EventBuilder cameraName(String cameraName) {
            return put("cameraName", cameraName);
        }

        public EventBuilder isReleaseMode(Boolean isReleaseMode) {
            return put("isReleaseMode", isReleaseMode);
        }

        public EventBuilder event(String event) {
            return put(KEY_EVENT, event);
        }

        public EventBuilder category(String category) {
            return put("category", category);
        }

        /**
         * The map is copied, so later changes by the caller do not reach the event.
         */
        public EventBuilder extra(Map<String, Object> extra) {
            return put(KEY_EXTRA, extra == null ? null : new LinkedHashMap<String, Object>(extra));
        }

        /**
         * Each built event gets a new random id.
         */
        public DJIAnalyticsEvent build() {
            Map<String, Object> eventFields = new LinkedHashMap<String, Object>(fields);
            eventFields.put(KEY_EVENT_ID, UUID.randomUUID().toString());
            return new DJIAnalyticsEvent(eventFields);
        }
    }
}
