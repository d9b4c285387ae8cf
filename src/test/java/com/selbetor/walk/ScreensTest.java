/*
 * Drives the app's screens under Robolectric and checks what a user would see: the bottom bar's
 * three pages, the live step count and how it is saved on pause, the goal wheel, backup export and
 * import, the profile rows, body data, the history chart and the login form. Most tests build
 * Bottom_activity through setup() and then click views by id. Each click is followed by draining
 * the paused main looper, so that posted fragment and UI work lands before the asserts run. Tests
 * that need step data seed or read it through StepDatabase.getInstance(app) and close it when they
 * are done.
 */
package com.selbetor.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.ui.AboutActivity;
import com.selbetor.walk.ui.BodyInfoScrollingActivity;
import com.selbetor.walk.ui.Bottom_activity;
import com.selbetor.walk.ui.CommonSelectFragment;
import com.selbetor.walk.ui.LoginActivity;
import com.selbetor.walk.ui.RecordDataActivity;
import com.selbetor.walk.util.CalorieUtils;
import com.selbetor.walk.util.SharedPrefs;
import com.selbetor.walk.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Robolectric's application context, passed to HostsTest helpers, StepDatabase and
     * SharedPrefs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper. With the looper paused, posted work such as
     * fragment transactions or UI updates stays pending until this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a view's text by id; throws ClassCastException if the id is not a TextView and a
     * NullPointerException if it is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The idle after the click lets the click's posted work, such as a page swap or a dialog,
     * finish before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Builds the main screen through setup() (create, start, resume, visible) and then switches it
     * to the given bottom-bar item.
     */
    private Bottom_activity page(int barItem) {
        Bottom_activity main = Robolectric.buildActivity(Bottom_activity.class).setup().get();
        click(main, barItem);
        return main;
    }

    @Test
    public void mainScreenStartsOnTheOverviewAndTheBarSwitchesPages() {
        Bottom_activity main = Robolectric.buildActivity(Bottom_activity.class).setup().get();
        assertNotNull(main.findViewById(R.id.graph));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container).hasOptionsMenu());
        click(main, R.id.nav_setting);
        assertNotNull(main.findViewById(R.id.setting_object_value));
        assertNull(main.findViewById(R.id.graph));
        click(main, R.id.nav_myself);
        assertNotNull(main.findViewById(R.id.myself_about));
        click(main, R.id.nav_overview);
        assertNotNull(main.findViewById(R.id.graph));
    }

    @Test
    public void overviewCountsFromTheFirstReadingAndSavesTheCountOnPause() {
        Sensor counter = HostsTest.stepCounter(app);
        ActivityController<Bottom_activity> controller = Robolectric.buildActivity(Bottom_activity.class).setup();
        idle();
        Bottom_activity main = controller.get();
        assertEquals("0", text(main, R.id.steps));
        HostsTest.read(app, counter, 12000, 12350);
        assertEquals("350", text(main, R.id.steps));
        assertEquals("0.35", text(main, R.id.todayData));
        assertEquals("18.13", text(main, R.id.todayKka));
        // Clicking the graph switches the big number to kilometres, so the steps field then holds
        // a distance.
        click(main, R.id.graph);
        assertEquals("km", text(main, R.id.unit));
        assertTrue(text(main, R.id.steps).startsWith("0.26"));
        controller.pause();
        StepDatabase db = StepDatabase.getInstance(app);
        assertEquals(-12000, db.getSteps(CalorieUtils.getToday()));
        assertEquals(12350, db.getCurrentSteps());
        db.close();
    }

    @Test
    public void overviewWithoutAStepCounterSaysSo() {
        Robolectric.buildActivity(Bottom_activity.class).setup();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SensorListener.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Opens the goal picker by clicking its settings row. The wheel lives in the dialog of the
     * CommonSelectFragment tagged "edit", so the lookup fails if that tag or the minute_pv id
     * changes.
     */
    private WheelView openGoalWheel(Bottom_activity main) {
        click(main, R.id.setting_object_rl_id);
        return (WheelView) ((CommonSelectFragment) main.getSupportFragmentManager().findFragmentByTag("edit"))
                .getDialog().findViewById(R.id.minute_pv);
    }

    @Test
    public void goalPickedOnTheWheelIsStoredShownAndReopened() {
        Bottom_activity main = page(R.id.nav_setting);
        WheelView wheel = openGoalWheel(main);
        ((View) wheel.getParent()).findViewById(R.id.common_submit2_id).performClick();
        idle();
        assertEquals(10000, SharedPrefs.getIntPref(main, "object", 0));
        wheel = openGoalWheel(main);
        // The wheel is treated as showing three rows, so one row's height is a third of the view's
        // height.
        int row = wheel.getHeight() / 3;
        assertEquals(8 * row, wheel.getScrollY());
        // Stopping a third of a row past row 10 must snap back to exactly 10 rows once the wheel
        // is released.
        wheel.scrollTo(0, 10 * row + row / 3);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The settle after ACTION_UP is posted with a delay, so the looper is advanced by 200 ms
        // instead of only being idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((View) wheel.getParent()).findViewById(R.id.common_submit2_id).performClick();
        idle();
        assertEquals(12000, SharedPrefs.getIntPref(main, "object", 0));
        assertEquals(11, SharedPrefs.getIntPref(main, "objectIndex", 0));
        assertEquals("12000步", text(main, R.id.setting_object_value));
        assertEquals(10 * row, openGoalWheel(main).getScrollY());
    }

    @Test
    public void exportThenImportRestoresTheDays() {
        long today = CalorieUtils.getToday();
        StepDatabase db = StepDatabase.getInstance(app);
        db.insertNewDay(today - 86400000L, 100, 10000);
        db.insertNewDay(today, 3100, 10000);
        Bottom_activity main = page(R.id.nav_setting);
        click(main, R.id.setting_import_id);
        // An import before any export has no file to read and must say so in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No backup file"));
        click(main, R.id.setting_export_id);
        db.restoreDay(today - 86400000L, 5);
        click(main, R.id.setting_import_id);
        assertEquals(3000, db.getSteps(today - 86400000L));
        assertEquals(-3100, db.getSteps(today));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Imported 2 days"));
        db.close();
    }

    @Test
    public void withoutStoragePermissionNothingIsExportedAndItIsRequested() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0];
        Bottom_activity main = page(R.id.nav_setting);
        click(main, R.id.setting_export_id);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void myselfRowsOpenTheirScreens() {
        Bottom_activity main = page(R.id.nav_myself);
        int[] rows = {R.id.myself_about, R.id.myself_body_data_id, R.id.myself_data_record_id};
        Class<?>[] screens = {AboutActivity.class, BodyInfoScrollingActivity.class, RecordDataActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void savedWeightChangesTheCaloriesAndAnEmptyOneIsRefused() {
        BodyInfoScrollingActivity body = Robolectric.buildActivity(BodyInfoScrollingActivity.class).setup().get();
        TextView weight = (TextView) body.findViewById(R.id.weight);
        assertEquals("50", weight.getText().toString());
        weight.setText("");
        click(body, R.id.save);
        assertNotNull(weight.getError());
        assertFalse(body.isFinishing());
        weight.setText("80");
        click(body, R.id.save);
        assertTrue(body.isFinishing());
        HostsTest.stepsToday(app);
        assertEquals("29.01", text(page(R.id.nav_overview), R.id.todayKka));
    }

    @Test
    public void historyChartsTheDaysPaddedToTwoAndTheArrowClosesIt() {
        StepDatabase db = StepDatabase.getInstance(app);
        db.insertNewDay(CalorieUtils.getToday(), 15000, 10000);
        db.saveCurrentSteps(15400);
        db.close();
        RecordDataActivity history = Robolectric.buildActivity(RecordDataActivity.class).setup().get();
        LineChartView chart = (LineChartView) history.findViewById(R.id.lineChart);
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(2, points.size());
        assertEquals(0, points.get(0).getY(), 0);
        assertEquals(400, points.get(1).getY(), 0);
        ViewGroup toolbar = (ViewGroup) history.findViewById(R.id.record_data_toolbar);
        // The toolbar's back arrow has no id, so every ImageButton child of the toolbar is
        // clicked; the screen must be finishing afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(history.isFinishing());
    }

    /**
     * Fills both login fields and presses sign-in. The click helper's idle delivers the check's
     * result.
     */
    private static void signIn(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.email_sign_in_button);
    }

    @Test
    public void loginChecksItsFieldsAndCredentials() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        TextView email = (TextView) login.findViewById(R.id.email);
        TextView password = (TextView) login.findViewById(R.id.password);
        signIn(login, "", "");
        assertEquals(login.getString(R.string.error_field_required), email.getError().toString());
        signIn(login, "foo", "abcd");
        assertEquals(login.getString(R.string.error_invalid_email), email.getError().toString());
        assertEquals(login.getString(R.string.error_invalid_password), password.getError().toString());
        signIn(login, "foo@example.com", "wrong");
        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
        signIn(login, "new@example.com", "hello");
        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
        assertFalse(login.isFinishing());
        signIn(login, "foo@example.com", "hello");
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginOffersTheProfilesAddressesWhenContactsMayBeRead() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor addresses = new MatrixCursor(projection);
                addresses.addRow(new Object[]{"me@example.com", 1});
                return addresses;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        assertEquals("me@example.com", ((AutoCompleteTextView) login.findViewById(R.id.email)).getAdapter().getItem(0));
    }
}
