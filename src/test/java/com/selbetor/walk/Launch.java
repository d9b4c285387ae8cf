/*
 * Runs one part of the app under Robolectric and prints what it shows: an activity's visible texts
 * and open dialogs, a widget's view after its update job, or what the DashClock extension
 * publishes. The static helpers are shared with HostsTest. dashClockUpdate plays the extension
 * host, pendingJob and runWidgetUpdate play the job scheduler, and print walks a view tree.
 */
package com.selbetor.walk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;
import com.selbetor.walk.widget.DashClock;
import com.selbetor.walk.widget.Widget;
import com.selbetor.walk.widget.WidgetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The example that does the host's part, run under Robolectric (the Android stand-in):
 * mvn -q test -Dtest=Launch [-Dstart=CLASS]. CLASS is an activity (default: the LAUNCHER one),
 * widget.Widget or widget.DashClock, with or without the package com.selbetor.walk.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty -Dstart property selects the default launcher activity.
        String name = System.getProperty("start", "");
        if (name.isEmpty()) {
            // The launcher activity comes from the manifest through the package manager.
            name = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        } else if (!name.startsWith("com.")) {
            // Example: "ui.AboutActivity" becomes "com.selbetor.walk.ui.AboutActivity"; a name
            // already starting with "com." is kept as it is.
            name = "com.selbetor.walk." + name;
        }
        // A wrong name fails here with ClassNotFoundException.
        Class<?> cls = Class.forName(name);
        if (cls == Widget.class) {
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            int id = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
            // The update job fills the widget's view before it is printed.
            runWidgetUpdate(app);
            print(shadowOf(manager).getViewFor(id));
        } else if (cls == DashClock.class) {
            ExtensionData data = dashClockUpdate();
            System.out.println("visible: " + data.visible() + ", status: " + data.status()
                    + ", icon: " + app.getResources().getResourceEntryName(data.icon())
                    + ", click: " + data.clickIntent().getComponent().getClassName());
        } else {
            Intent intent = new Intent(app, cls);
            if (cls == WidgetConfig.class) {
                // as a home screen starts the configuration of the widget it places
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
            }
            // asSubclass throws ClassCastException for a class that is not an activity; setup
            // takes the activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            // Runs the tasks the activity posted during setup, so late texts and dialogs appear in
            // the output.
            shadowOf(Looper.getMainLooper()).idle();
            print(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in the shown list, so only those still showing are
                // printed.
                if (dialog.isShowing()) {
                    System.out.println("-- dialog");
                    print(dialog.getWindow().getDecorView());
                }
            }
        }
    }

    /** Binds the extension as the DashClock app does, asks for an update and returns what it publishes. */
    static ExtensionData dashClockUpdate() throws Exception {
        // Binds with the action that the DashClock app uses.
        IBinder binder = Robolectric.buildService(DashClock.class).create().get()
                .onBind(new Intent(DashClockExtension.ACTION_EXTENSION));
        // A one-element array lets the anonymous host hand its result back.
        final ExtensionData[] published = new ExtensionData[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The host stub only records the published data and releases the latch; its other
        // callbacks do nothing.
        IExtension.Stub.asInterface(binder).onInitialize(new IExtensionHost.Stub() {
            @Override
            public void publishUpdate(ExtensionData data) {
                published[0] = data;
                done.countDown();
            }

            @Override
            public void addWatchContentUris(String[] uris) {
            }

            @Override
            public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
            }

            @Override
            public void removeAllWatchContentUris() {
            }
        }, false);
        IExtension.Stub.asInterface(binder).onUpdate(DashClockExtension.UPDATE_REASON_INITIAL);
        // Waits up to 10 s; on timeout the slot is still null, and null is returned.
        done.await(10, TimeUnit.SECONDS);
        return published[0];
    }

    /** The job that the app gave the job scheduler. */
    static JobInfo pendingJob(Application app) {
        // Returns the first pending job; with none pending, get(0) throws
        // IndexOutOfBoundsException.
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
    }

    /** Runs the update job that the widget asked the job scheduler for, as the system would. */
    static void runWidgetUpdate(Application app) throws Exception {
        Class<? extends Service> cls = Class.forName(pendingJob(app).getService().getClassName()).asSubclass(Service.class);
        Service service = Robolectric.buildService(cls).create().get();
        // onHandleWork must be declared in that class itself, because getDeclaredMethod skips
        // inherited methods; setAccessible opens the protected method.
        Method work = cls.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent());
    }

    /** Prints the texts of the visible views, depth first. */
    static void print(View view) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so empty input fields still print.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
