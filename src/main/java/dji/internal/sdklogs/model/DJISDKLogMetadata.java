/*
 * Holds a process-wide singleton of identifiers copied from DJIAnalyticsHeaderManager, plus the
 * log-file hash that DJISDKLogBook sets before serializing it as metadata-file JSON. The values
 * are read once, on the first getInstance, so later changes in the header manager do not show up.
 * Empty values become "N/A", or "unknown" for productName, so every JSON key has a non-empty value
 * except the hash, which starts empty.
 */
package dji.internal.sdklogs.model;

import android.text.TextUtils;

import dji.internal.analytics.helper.DJIAnalyticsHeaderManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DJISDKLogMetadata {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static DJISDKLogMetadata instance;
    private String appKey;
    private String connectedSessionIdentifier;
    private String installIdentifier;
    /**
     * Empty until setLogFileHash is called; DJISDKLogBook stores the encrypted SHA-1 of its log
     * file here.
     */
    private String logFileHash;
    private String productFirmwareVersion;
    private String productName;
    private String productSN;
    private String registeredSessionIdentifier;
    private String sdkVersion;

    /**
     * Takes a one-time snapshot; the private constructor forces all access through getInstance.
     */
    private DJISDKLogMetadata() {
        this.logFileHash = "";
        this.installIdentifier = DJIAnalyticsHeaderManager.getInstance().getInstallId();
        this.connectedSessionIdentifier = DJIAnalyticsHeaderManager.getInstance().getConnectedSessionId();
        this.registeredSessionIdentifier = DJIAnalyticsHeaderManager.getInstance().getRegisteredSessionId();
        this.productName = DJIAnalyticsHeaderManager.getInstance().getProductName();
        this.appKey = DJIAnalyticsHeaderManager.getInstance().getAppKey();
        this.productSN = DJIAnalyticsHeaderManager.getInstance().getProductId();
        this.productFirmwareVersion = DJIAnalyticsHeaderManager.getInstance().getProductFirmwareVersion();
        this.sdkVersion = DJIAnalyticsHeaderManager.getInstance().getSDKVersion();
        if (TextUtils.isEmpty(this.installIdentifier)) {
            this.installIdentifier = "N/A";
        }
        if (TextUtils.isEmpty(this.connectedSessionIdentifier)) {
            this.connectedSessionIdentifier = "N/A";
        }
        if (TextUtils.isEmpty(this.registeredSessionIdentifier)) {
            this.registeredSessionIdentifier = "N/A";
        }
        if (TextUtils.isEmpty(this.productName)) {
            this.productName = "unknown";
        }
        if (TextUtils.isEmpty(this.appKey)) {
            this.appKey = "N/A";
        }
        if (TextUtils.isEmpty(this.productSN)) {
            this.productSN = "N/A";
        }
        if (TextUtils.isEmpty(this.productFirmwareVersion)) {
            this.productFirmwareVersion = "N/A";
        }
        if (TextUtils.isEmpty(this.sdkVersion)) {
            this.sdkVersion = "N/A";
        }
    }

    /**
     * The synchronized method and the inner block both lock the class object, so concurrent first
     * calls still create exactly one instance.
     */
    public static synchronized DJISDKLogMetadata getInstance() {
        DJISDKLogMetadata dJISDKLogMetadata;
        synchronized (DJISDKLogMetadata.class) {
            if (instance == null) {
                instance = new DJISDKLogMetadata();
            }
            dJISDKLogMetadata = instance;
        }
        return dJISDKLogMetadata;
    }

    /**
     * A new HashMap is built on every call, so the nine keys have no fixed order in the resulting
     * JSON.
     */
    public Map<String, String> getDictionaryRepresentation() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("installIdentifier", this.installIdentifier);
        hashMap.put("connectedSessionIdentifier", this.connectedSessionIdentifier);
        hashMap.put("registeredSessionIdentifier", this.registeredSessionIdentifier);
        hashMap.put("productName", this.productName);
        hashMap.put("appKey", this.appKey);
        hashMap.put("productSN", this.productSN);
        hashMap.put("productFirmwareVersion", this.productFirmwareVersion);
        hashMap.put("sdkVersion", this.sdkVersion);
        hashMap.put("logFileHash", this.logFileHash);
        return hashMap;
    }

    /**
     * Encodes the JSON text as ISO-8859-1 and decodes the bytes as UTF-8; for ASCII-only content
     * the text comes back unchanged. The catch returns the plain JSON string.
     */
    public String getJSONRepresentation() {
        Map<String, String> dictionaryRepresentation = getDictionaryRepresentation();
        JSONObject jSONObject = new JSONObject(dictionaryRepresentation);
        try {
            return new String(jSONObject.toString().getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return jSONObject.toString();
        }
    }

    /**
     * The value is stored as given, with no check; an empty string is written to the JSON as is.
     */
    public void setLogFileHash(String logFileHash) {
        this.logFileHash = logFileHash;
    }
}
