// Stand-in for the vendor SDK's missing ThermalAreaTemperatureAggregations: only the members that the SDK tree calls.
package dji.common.camera;

import android.graphics.Point;

/**
 * Average, minimum and maximum temperature of the metering area, with the points of the extremes.
 */
public class ThermalAreaTemperatureAggregations {
    /**
     * No getters here, unlike the SDK, which exposes each value.
     */
    private final float averageAreaTemperature;
    private final float minAreaTemperature;
    private final Point minTemperaturePoint;
    private final float maxAreaTemperature;
    private final Point maxTemperaturePoint;

    public ThermalAreaTemperatureAggregations(float averageAreaTemperature, float minAreaTemperature, Point minTemperaturePoint,
                                              float maxAreaTemperature, Point maxTemperaturePoint) {
        this.averageAreaTemperature = averageAreaTemperature;
        this.minAreaTemperature = minAreaTemperature;
        this.minTemperaturePoint = minTemperaturePoint;
        this.maxAreaTemperature = maxAreaTemperature;
        this.maxTemperaturePoint = maxTemperaturePoint;
    }

    /**
     * Receives each pushed area aggregation.
     */
    public interface Callback {
        void onUpdate(ThermalAreaTemperatureAggregations aggregations);
    }
}
