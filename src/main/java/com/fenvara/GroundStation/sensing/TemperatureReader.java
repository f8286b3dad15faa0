/*
 * Turns each battery-changed broadcast into one temperature report for every registered listener.
 * The battery figure and health come from the intent's extras, the CPU figure is read from a
 * thermal zone file at that moment, and the status is derived from the battery alone; the CPU
 * value is only passed along. Listeners sit in a copy-on-write list, so one may be added while a
 * broadcast is being dispatched without disturbing that loop.
 */
package com.fenvara.GroundStation.sensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Receives ACTION_BATTERY_CHANGED and tells its listeners the tablet's temperatures (degrees
 * Celsius) with a status: HIGH from 45 degrees on the battery, CRITICAL from 50 degrees or when the
 * battery reports overheating.
 */
public class TemperatureReader extends BroadcastReceiver {

    private static final String TAG = "TemperatureReader";

    public static final int TABLET_TEMPERATURE_OK = 0;
    public static final int TABLET_TEMPERATURE_HIGH = 1;
    public static final int TABLET_TEMPERATURE_CRITICAL = 2;

    private static final int HIGH_BATTERY_TEMPERATURE = 45;
    private static final int CRITICAL_BATTERY_TEMPERATURE = 50;
    private static final String CPU_TEMPERATURE_FILE = "/sys/class/thermal/thermal_zone0/temp";

    private final List<OnTemperatureUpdateListener> mListeners = new CopyOnWriteArrayList<>();

    public interface OnTemperatureUpdateListener {
        void onTemperatureUpdate(int temperatureCPU, int temperatureBattery, int temperatureStatus);
    }

    public void addOnTemperatureUpdateListener(OnTemperatureUpdateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns before anything is read or any listener is called.
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) return;

        // The battery reports tenths of a degree.
        int temperatureBattery = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        int temperatureCPU = readCPUTemperature();

        // The integer division above truncates, so 457 tenths becomes 45 and reports HIGH, while
        // 449 becomes 44 and stays OK.
        int status = TABLET_TEMPERATURE_OK;
        // Overheat health wins over the reading, e.g. 44 degrees with BATTERY_HEALTH_OVERHEAT
        // still gives CRITICAL.
        if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT || temperatureBattery >= CRITICAL_BATTERY_TEMPERATURE) {
            status = TABLET_TEMPERATURE_CRITICAL;
        } else if (temperatureBattery >= HIGH_BATTERY_TEMPERATURE) {
            status = TABLET_TEMPERATURE_HIGH;
        }

        // Listeners run in the order they were added, on the thread running onReceive.
        for (OnTemperatureUpdateListener listener : mListeners) {
            listener.onTemperatureUpdate(temperatureCPU, temperatureBattery, status);
        }
    }

    /**
     * The first thermal zone in millidegrees, as most tablets give it; -1 where it can't be read.
     */
    private static int readCPUTemperature() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_TEMPERATURE_FILE))) {
            String line = reader.readLine();
            // An empty file gives -1 and "42500" gives 42; text that is not a number falls to the
            // catch below.
            return line == null ? -1 : Integer.parseInt(line.trim()) / 1000;
        } catch (IOException | NumberFormatException e) {
            Timber.tag(TAG).v("CPU temperature not readable: %s", e.getMessage());
            return -1;
        }
    }
}
