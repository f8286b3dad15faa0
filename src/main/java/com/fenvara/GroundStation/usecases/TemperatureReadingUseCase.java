/*
 * Relays temperature updates from the application-wide TemperatureReader to at most one
 * TemperatureListener. The constructor registers this object with the reader, and no method here
 * unregisters it, so each instance stays subscribed for its lifetime. Updates that arrive while no
 * listener is set are dropped.
 */
package com.fenvara.GroundStation.usecases;

import com.fenvara.GroundStation.GroundStationApplication;
import com.fenvara.GroundStation.sensing.TemperatureReader;

public class TemperatureReadingUseCase
        implements TemperatureReader.OnTemperatureUpdateListener {

    private TemperatureReader mTemperatureReader = GroundStationApplication.getTemperatureReader();
    private TemperatureListener mTemperatureListener;

    public TemperatureReadingUseCase() {
        mTemperatureReader.addOnTemperatureUpdateListener(this);
        mTemperatureListener = null;
    }

    /**
     * Only the first listener is kept; later calls are ignored until removeTemperatureListener
     * clears the slot.
     */
    public void setTemperatureListener(TemperatureListener listener) {
        if (mTemperatureListener == null) {
            this.mTemperatureListener = listener;
        }
    }

    /**
     * Clears the slot whatever listener is passed, so the argument need not match the current one.
     */
    public void removeTemperatureListener(TemperatureListener listener) {
        this.mTemperatureListener = null;
    }

    private void triggerTemperatureListener(int temperatureCPU, int temperatureBattery,
                                            int temperatureStatus) {
        if (mTemperatureListener != null) {
            mTemperatureListener.onTemperatureUpdate(temperatureCPU, temperatureBattery, temperatureStatus);
        }
    }

    @Override
    public void onTemperatureUpdate(int temperatureCPU, int temperatureBattery,
                         int temperatureStatus) {
        triggerTemperatureListener(temperatureCPU, temperatureBattery, temperatureStatus);
    }

    public interface TemperatureListener {
        public void onTemperatureUpdate(int temperatureCPU, int temperatureBattery,
                                        int temperatureStatus);
    }
}
