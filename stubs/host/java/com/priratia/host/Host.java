/*
 * Stand-in for the Android host's part (the system's activity and service management) under
 * Robolectric: Robolectric records startService/bindService/startActivity but does not act on
 * them (bound services are created for real through the robolectric.bindRealServices setting).
 * This class does the rest of what the device would: grants the manifest's install-time
 * permissions and launches the activity that the current one started. Used by the launcher and the tests.
 */
package com.priratia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.service.WthService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until nothing is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by the given time, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Grants the permissions that the manifest asks for (install-time for the app's target) and
     * lets the main looper run, so that Robolectric (robolectric.bindRealServices) creates
     * WthService for the application's bindService and delivers the binding. Returns the bound
     * service.
     */
    public static WthService startService() {
        Application app = app();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                // Every permission the manifest requests is granted. On a device, dangerous
                // permissions of an app targeting API 23 or later wait for the user instead.
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // As on a device: unbindService does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        idle();
        return MXApplication.m_oWthService;
    }

    /** Creates, starts and resumes an activity as the system does for a launch. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /**
     * Launches the activity that {@code from} asked for last, or returns null when it asked for
     * none.
     */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // An intent without a component gives null here, whereas Android resolves an implicit
        // intent to a matching activity.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
