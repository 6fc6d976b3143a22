/*
 * The listener registers itself for accelerometer readings as soon as it is built and compares
 * readings at most every 70 ms, turning the size of the change between them into a speed checked
 * against SPEED_SHRESHOLD. The owner sets an OnShakeListener to hear about shakes. doShake
 * vibrates and reports the LogBean given at construction. stop unregisters, and until it is called
 * the sensor keeps delivering readings.
 */
package com.cn.zenvenia.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;

/**
 * Listens to the accelerometer from construction until stop(); a shake (speed above the threshold
 * between two readings at least 70 ms apart) calls the listener. doShake vibrates and logs the
 * page's entry. Nothing happens while shaking is off in the settings ("key_shake").
 */
public class ShakeListener implements SensorEventListener {
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * Minimum gap in ms between two readings that are compared; readings closer together than this
     * are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;

    private final Context context;
    private final LogBean logBean;
    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Starts at 0, so the first reading sees an interval of the whole epoch time and a speed near
     * zero; that reading only seeds lastX, lastY and lastZ.
     */
    private long lastUpdateTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context, LogBean logBean) {
        this.context = context;
        this.logBean = logBean;
        start();
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // SENSOR_DELAY_GAME delivers readings often; the 70 ms check in onSensorChanged
                // thins them out.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void doShake(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        LogReporter.report(logBean);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        // Updated only for readings that pass the gap check, so each interval is measured from the
        // last compared reading.
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Length of the change vector per ms, scaled by 10000. A change of 21 over 70 ms gives 21
        // / 70 * 10000 = 3000, just enough; over 100 ms the change must reach 30.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null
                && PrefsAccessor.getInstance(context).getBoolean("key_shake", true)) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
