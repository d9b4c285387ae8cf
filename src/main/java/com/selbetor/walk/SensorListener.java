/*
 * Keeps a foreground service listening to the step counter and turns each reading into stored
 * data. The first reading of a day opens today's row through insertNewDay, and every reading
 * replaces the saved current count before a widget refresh is requested. The database is fetched
 * and closed once per event, which matches its open count.
 */
package com.selbetor.walk;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.util.CalorieUtils;
import com.selbetor.walk.util.NotificationHelper;
import com.selbetor.walk.util.SharedPrefs;
import com.selbetor.walk.widget.WidgetUpdateService;

/**
 * Foreground service that keeps counting while the app is closed: each step-counter reading
 * starts today's row when it is missing and is saved as the current count.
 */
public class SensorListener extends Service implements SensorEventListener {

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes foreground with notification id 1 before anything else, so the system lets the
        // service keep running.
        startForeground(1, NotificationHelper.getNotification(this));
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a step counter no listener is registered, and the service only shows its
        // notification.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, 0);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter's float total since boot, cut to int; for example 12350.0 becomes 12350.
        int steps = (int) event.values[0];
        StepDatabase db = StepDatabase.getInstance(this);
        // Only the day's first reading changes anything here, because the day's row exists after
        // it; the goal is 10000 when none is set.
        db.insertNewDay(CalorieUtils.getToday(), steps, SharedPrefs.getIntPref(this, "goal", 10000));
        db.saveCurrentSteps(steps);
        db.close();
        WidgetUpdateService.requestUpdate(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
