// Stand-in for the vendor SDK's missing SignalQualityCallback: receives a link's signal quality.
package dji.common.airlink;

public interface SignalQualityCallback {
    void onUpdate(int quality);
}
