/*
 * Turns a pushed obstacle-avoidance reading into a VisionDetectionState for a listener.
 * dispatchDetectionState maps the push's sensor type to a VisionSensorPosition, has buildSectors
 * turn each centimetre reading into a sector with a warning level and a distance in metres, then
 * uses the avoidance parameters and sector distances to choose between reporting the full state
 * and an invalid one. Each dispatch builds a fresh sector list, so nothing carries over between
 * calls.
 */
package dji.sdk.flightcontroller.avoidance;

import dji.common.flightcontroller.ObstacleDetectionSector;
import dji.common.flightcontroller.ObstacleDetectionSectorWarning;
import dji.common.flightcontroller.VisionDetectionState;
import dji.common.flightcontroller.VisionSensorPosition;
import dji.common.flightcontroller.VisionSystemWarning;
import dji.midware.data.model.P3.DataEyeGetPushAvoidanceParam;
import dji.midware.data.model.P3.DataEyeGetPushFrontAvoidance;

import java.util.ArrayList;
import java.util.List;

public class ObstacleSectorDispatcher {
    private static final int SECTOR_COUNT = 5;
    private int updateCount = 0;

    /**
     * Buckets a distance in centimetres: negative gives UNKNOWN, 7000 or more gives INVALID, and
     * the rest rise toward LEVEL_4 as the obstacle gets closer, e.g. 250 gives LEVEL_3 and 450
     * gives LEVEL_1. The checks must stay in this order because each one tests only an upper edge.
     */
    private ObstacleDetectionSectorWarning toWarningLevel(int distanceInCM) {
        if (distanceInCM < 0) {
            return ObstacleDetectionSectorWarning.UNKNOWN;
        }
        if (distanceInCM >= 7000) {
            return ObstacleDetectionSectorWarning.INVALID;
        }
        if (distanceInCM <= 200) {
            return ObstacleDetectionSectorWarning.LEVEL_4;
        }
        if (distanceInCM <= 300) {
            return ObstacleDetectionSectorWarning.LEVEL_3;
        }
        if (distanceInCM <= 400) {
            return ObstacleDetectionSectorWarning.LEVEL_2;
        }
        return ObstacleDetectionSectorWarning.LEVEL_1;
    }

    /**
     * Nose, tail and null positions get one sector per reading, while the left and right sensors
     * use only the first reading. Each distance is the raw value divided by 100, so 350 becomes
     * 3.5 m at LEVEL_2.
     */
    private List<ObstacleDetectionSector> buildSectors(VisionSensorPosition position, DataEyeGetPushFrontAvoidance data) {
        List<ObstacleDetectionSector> sectors = new ArrayList<>();
        int[] warningLevels = data.getObserveValues();
        int sectorCount;
        if (position == VisionSensorPosition.LEFT || position == VisionSensorPosition.RIGHT) {
            sectorCount = 1;
        } else {
            sectorCount = warningLevels.length;
        }
        int index = 0;
        while (index < Math.max(sectors.size(), sectorCount)) {
            if (index >= sectors.size()) {
                sectors.add(new ObstacleDetectionSector(toWarningLevel(warningLevels[index]), ((float) warningLevels[index]) / 100.0f));
            } else if (index >= sectorCount) {
                sectors.remove(index);
                index--;
                if (sectors.size() == sectorCount) {
                    break;
                }
            } else if (sectors.get(index) == null) {
                sectors.set(index, new ObstacleDetectionSector(toWarningLevel(warningLevels[index]), ((float) warningLevels[index]) / 100.0f));
                break;
            } else {
                sectors.get(index).setWarningLevel(toWarningLevel(warningLevels[index]));
                sectors.get(index).setObstacleDistanceInMeters(((float) warningLevels[index]) / 100.0f);
            }
            index++;
        }
        return sectors;
    }

    public void reset() {
    }

    /**
     * Synchronized, so concurrent pushes build and report their states one at a time;
     * updateListener is called on the calling thread on every dispatch, valid or not.
     */
    public synchronized void dispatchDetectionState(DataEyeGetPushAvoidanceParam avoidanceParam, DataEyeGetPushFrontAvoidance frontAvoidance, VisionDetectionState.Callback updateListener) {
        boolean frontWork = true;
        // The first check reads the shared parameter instance, not avoidanceParam, so both must
        // agree before front avoidance counts as working.
        if (!DataEyeGetPushAvoidanceParam.getInstance().isVisualSensorWorking() || !avoidanceParam.isAvoidFrontWork()) {
            frontWork = false;
        }
        boolean isDistanceConditionFine = false;
        VisionSystemWarning sensorPull = VisionSystemWarning.find(avoidanceParam.getAvoidFrontAlertLevel());
        VisionSensorPosition position = null;
        // A sensor type outside these four leaves position null, and that null is passed on
        // unchanged in a valid state.
        switch (frontAvoidance.getSensorType()) {
            case Front:
                position = VisionSensorPosition.NOSE;
                break;
            case Left:
                position = VisionSensorPosition.LEFT;
                break;
            case Right:
                position = VisionSensorPosition.RIGHT;
                break;
            case Back:
                position = VisionSensorPosition.TAIL;
                break;
        }
        List<ObstacleDetectionSector> sectors = buildSectors(position, frontAvoidance);
        if (frontWork) {
            isDistanceConditionFine = true;
        }
        // An alert level that maps to INVALID or UNKNOWN overrides a working front sensor and
        // forces the invalid state.
        if (VisionSystemWarning.INVALID.equals(sensorPull) || VisionSystemWarning.UNKNOWN.equals(sensorPull)) {
            isDistanceConditionFine = false;
        }
        if (sectors.size() > 0) {
            // The state stays valid only while at least one sector reports an obstacle between 0 and 15 m.
            boolean anySectorValid = false;
            for (ObstacleDetectionSector sector : sectors) {
                // Both bounds are strict, so readings of 0 cm or 1500 cm do not count, and neither
                // does a 7000 cm INVALID reading (70 m).
                if (sector.getObstacleDistanceInMeters() < 15.0f && sector.getObstacleDistanceInMeters() > 0.0f) {
                    anySectorValid = true;
                    break;
                }
            }
            isDistanceConditionFine = isDistanceConditionFine && anySectorValid;
        } else if (0.0d >= 10.0d) {
            isDistanceConditionFine = false;
        }
        // The invalid state carries no sectors, no position and an INVALID warning. The valid one
        // copies the list into an exact-size array and keeps the computed position and alert
        // level.
        if (!isDistanceConditionFine) {
            updateListener.onUpdate(VisionDetectionState.createInstance(false, 0.0d, VisionSystemWarning.INVALID, null, null));
        } else {
            updateListener.onUpdate(VisionDetectionState.createInstance(frontWork, 0.0d, sensorPull, sectors.toArray(new ObstacleDetectionSector[sectors.size()]), position));
        }
    }
}
