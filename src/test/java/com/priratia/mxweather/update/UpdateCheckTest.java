/*
 * Runs the app's update check end to end against UpdateServer, which serves an upgrade.info JSON
 * that serve() writes into a temporary folder. Each test starts WthService and/or WthMainActivity,
 * and the check they start is held as a task until answer() runs it and delivers its result. The
 * test then asserts on toasts, dialogs, started intents and service state. Host.idleFor moves the
 * main looper's clock on to reach the timed retry and the delayed steps after a button click.
 * Order matters: a check finds the file only if serve() ran before it, and stopping the server
 * makes the next check fail to connect.
 */
package com.priratia.mxweather.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.host.sdl.HeadUnit;
import com.priratia.host.sdl.HeadUnitService;
import com.priratia.host.update.UpdateServer;
import com.priratia.mxweather.R;
import com.priratia.mxweather.activity.WthMainActivity;
import com.priratia.mxweather.service.WthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

/** The update check through WthService and WthMainActivity against the update server stand-in. */
@RunWith(HostRunner.class)
public class UpdateCheckTest {
    /**
     * Base the "update" button is expected to open. The apk URL is this base plus the verName
     * folder and the apkName; for example, info(2, …) has verName "1.2" and apkName "w.apk", which
     * gives DOWNLOAD + "1.2/w.apk".
     */
    private static final String DOWNLOAD = "https://updates.example:8180/download/sdl/com.priratia.mxweather/";

    /**
     * A new root for each test; serve() lays out download/sdl/com.priratia.mxweather/ under it,
     * the same path that DOWNLOAD ends with.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Holds UpdateManager's AsyncTask until answer() runs it, so no test waits on real time. */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() {
        // Routes AsyncTask execution to tasks. This must happen before the service or activity
        // starts, so that the first check is caught there and answer() finds it queued.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() {
        UpdateServer.stop();
        // Drops any check a test left queued, so it can't run in a later test.
        tasks.shutdownNow();
    }

    /** Writes upgrade.info (null: removes it) and starts the server on the folder. */
    private void serve(String json) throws Exception {
        File file = new File(folder.getRoot(), "download/sdl/com.priratia.mxweather/upgrade.info");
        file.getParentFile().mkdirs();
        // Deleting first is what makes null remove a file left by an earlier serve() call; mkdirs
        // above does nothing when the folders already exist.
        file.delete();
        if (json != null) {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        UpdateServer.start(folder.getRoot());
    }

    /**
     * For example, info(2, 1) gives
     * {"verName":"1.2","verCode":2,"apkName":"w.apk","info":"新版本说明","force":1}. The installed
     * version code is 1, so verCode 1 means no update, and force >= 1 makes the update forced.
     */
    private static String info(int verCode, int force) {
        return "{\"verName\":\"1." + verCode + "\",\"verCode\":" + verCode
                + ",\"apkName\":\"w.apk\",\"info\":\"新版本说明\",\"force\":" + force + "}";
    }

    /** Runs the pending update check against the server and delivers its result. */
    private void answer() {
        // Fails at once if nothing scheduled a check, instead of passing with nothing run.
        assertTrue("no update check pending", tasks.hasQueuedTasks());
        // The check runs on the test thread here; its result reaches the app through the main
        // looper, which the idle below drains.
        tasks.runAll();
        Host.idle();
    }

    private static WthMainActivity main() {
        return Host.launch(WthMainActivity.class, new Intent(Host.app(), WthMainActivity.class));
    }

    private static void checkFromMenu(WthMainActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.check_for_updates), menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
        // The wait toast is shown synchronously when the item is selected, before the queued check
        // has run.
        assertEquals(activity.getString(R.string.checking_for_updates_wait), ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog newVersionDialog(WthMainActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must be showing, not just created; after a negative click it is still the
        // latest dialog, but it is hidden.
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(activity.getString(R.string.find_new_version), shadowOf(dialog).getTitle());
        assertEquals("新版本说明", shadowOf(dialog).getMessage());
        return dialog;
    }

    @Test
    public void startCheckIsSilentKeptAndRetriedAfter60sWithoutAnswer() throws Exception {
        WthService service = Host.startService();
        main();
        // The server isn't started yet, so this check fails to connect. The failure leaves no
        // stored info and no toast.
        answer();                                   // no server yet
        assertNull(service.getUpgradeInfo());
        serve(info(2, 0));
        // At 59 s nothing is queued, which shows that the retry doesn't come early; the next
        // second reaches the 60 s retry.
        Host.idleFor(59_000);
        assertFalse(tasks.hasQueuedTasks());
        Host.idleFor(1_000);
        answer();
        assertEquals(2, service.getUpgradeInfo().verCode());
        // Counts every toast since the start, so neither the failed first check nor the successful
        // retry showed one.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void menuCheckToastsNewestOrFailed() throws Exception {
        // verCode 1 equals the installed version code, so the startup check finds nothing newer
        // and stays silent.
        serve(info(1, 0));
        Host.startService();
        WthMainActivity activity = main();
        answer();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        checkFromMenu(activity);
        answer();
        assertEquals(activity.getString(R.string.already_the_newest_version), ShadowToast.getTextOfLatestToast());

        String failed = activity.getString(R.string.check_for_updates_failed);
        // Truncated JSON: the server answers, but parsing fails, which gives the same failed toast
        // as an unreachable server.
        serve("{\"verCode\": 2,");                    // bad JSON
        checkFromMenu(activity);
        answer();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        UpdateServer.stop();                          // unreachable
        checkFromMenu(activity);
        answer();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionalUpdateCancelsOrOpensDownload() throws Exception {
        serve(info(2, 0));                            // force 0 < installed version code 1
        Host.startService();
        WthMainActivity activity = main();
        answer();
        AlertDialog dialog = newVersionDialog(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button only closes the dialog; no activity is started.
        Host.idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        checkFromMenu(activity);
        answer();
        newVersionDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits a second of looper time so that any delayed step after the click would have run;
        // the activity still isn't finishing, unlike in the forced case.
        Host.idleFor(1_000);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(DOWNLOAD + "1.2/w.apk", view.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forcedUpdateStopsWeatherAndHeadUnitAndEndsTheApp() throws Exception {
        serve(info(2, 1));                            // force 1 >= installed version code 1
        WthService service = Host.startService();
        HeadUnitService headUnit = HeadUnit.plugIn();
        assertTrue(headUnit.isConnected());
        // A non-zero return means the weather request was taken; after the forced answer the same
        // call returns 0.
        assertNotEquals(0, service.requestLocateCity3DayWthInfo());
        answer();
        assertFalse(headUnit.isConnected());
        assertEquals(0, service.requestLocateCity3DayWthInfo());

        WthMainActivity activity = main();
        // No check is run for this launch; the dialog comes from the forced result the service
        // already holds.
        AlertDialog dialog = newVersionDialog(activity);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(DOWNLOAD + "1.2/w.apk", view.getDataString());
        // Turns System.exit into a SecurityException, so the JVM keeps running and the status can
        // be checked. The empty checkPermission lets every other check pass, including the reset
        // to null below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            // The exit is expected within this second of looper time; the exception ends the
            // looper run at the exit call.
            Host.idleFor(1_000);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        } finally {
            // Always restored, so that later tests can exit normally.
            System.setSecurityManager(null);
        }
        // Both must already have happened by the time exit was called, since the exception stops
        // the looper there.
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
