/*
 * Drives the app's outward parts under Robolectric the way their hosts would: the step service
 * with a fake counter, the home screen widget and its config screen, and the DashClock extension.
 * The helpers set up a known day, 12000 at today's start and 12350 now, and each test checks what
 * its host receives.
 */
package com.selbetor.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.apps.dashclock.api.ExtensionData;
import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.ui.Bottom_activity;
import com.selbetor.walk.util.CalorieUtils;
import com.selbetor.walk.widget.Widget;
import com.selbetor.walk.widget.WidgetConfig;
import com.selbetor.walk.widget.WidgetUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HostsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JobIntentService keeps the job scheduler of the first app that enqueued work for the whole
     * process, and each test has a new app.
     */
    @Before
    public void forgetTheLastAppsJobScheduler() throws Exception {
        // Reads a private static field by reflection; clearing it makes the next enqueue use this
        // test's app.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Today started at a counter of 12000, which now reads 12350. */
    static void stepsToday(Application app) {
        StepDatabase db = StepDatabase.getInstance(app);
        // Today's first reading opens the row at -12000, so 12350 - 12000 gives the 350 the tests
        // expect.
        db.insertNewDay(CalorieUtils.getToday(), 12000, 10000);
        db.saveCurrentSteps(12350);
        db.close();
    }

    static ShadowSensorManager sensors(Application app) {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    /** Gives the phone a step counter. */
    static Sensor stepCounter(Application app) {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Must run before the service is created, because onCreate looks up the default step
        // counter only once.
        sensors(app).addSensor(counter);
        return counter;
    }

    /** The step counter reports these readings to its listeners. */
    static void read(Application app, Sensor counter, float... readings) {
        for (float reading : readings) {
            // Each reading is sent as a separate event, so the listener runs once per value.
            sensors(app).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{reading}).build());
        }
    }

    @Test
    public void serviceStoresEachReadingAndAsksForAWidgetUpdate() {
        Sensor counter = stepCounter(app);
        // create runs onCreate, which goes foreground and registers with the counter added above.
        ServiceController<SensorListener> service = Robolectric.buildService(SensorListener.class).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // 12000 opens today with no earlier day to close; 12350 only replaces the current reading.
        read(app, counter, 12000, 12350);
        StepDatabase db = StepDatabase.getInstance(app);
        assertEquals(-12000, db.getSteps(CalorieUtils.getToday()));
        assertEquals(12350, db.getCurrentSteps());
        db.close();
        // The widget refresh requested for each reading shows up as a pending job for
        // WidgetUpdateService.
        assertEquals(WidgetUpdateService.class.getName(), Launch.pendingJob(app).getService().getClassName());
        service.destroy();
        // destroy runs onDestroy, which unregisters the listener.
        assertFalse(sensors(app).hasListener(service.get()));
    }

    @Test
    public void widgetShowsTodaysStepsInItsOwnColours() throws Exception {
        stepsToday(app);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
        // Writes the colour keys color_<id> and background_<id>, which the widget's view then
        // shows.
        app.getSharedPreferences("Widgets", Context.MODE_PRIVATE).edit()
                .putInt("color_" + id, Color.RED).putInt("background_" + id, Color.BLUE).apply();
        // Runs the widget's pending update job directly.
        Launch.runWidgetUpdate(app);
        View widget = shadowOf(manager).getViewFor(id);
        TextView steps = (TextView) widget.findViewById(R.id.widgetsteps);
        assertEquals("350", steps.getText().toString());
        assertEquals(Color.RED, steps.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) widget.getBackground()).getColor());
        // A click on the widget opens the main screen.
        widget.performClick();
        assertEquals(Bottom_activity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetConfigStoresThePickedColoursAndClosesWithoutAWidget() {
        // Starts the config screen as a home screen would for widget 7.
        Intent start = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class, start).setup().get();
        config.findViewById(R.id.bgcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(picker).getView()).setText("0000FF");
        // Entering 0000FF and pressing OK picks blue, which must be stored under background_7.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything still queued on the main thread before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, app.getSharedPreferences("Widgets", Context.MODE_PRIVATE).getInt("background_7", 0));
        // Without a widget id extra, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(WidgetConfig.class).setup().get().isFinishing());
    }

    @Test
    public void dashClockPublishesTodaysSteps() throws Exception {
        stepsToday(app);
        ExtensionData data = Launch.dashClockUpdate();
        assertTrue(data.visible());
        // 350 is today's count from stepsToday.
        assertEquals("350", data.status());
        assertEquals(R.drawable.ic_dashclock, data.icon());
        assertEquals(Bottom_activity.class.getName(), data.clickIntent().getComponent().getClassName());
    }
}
