/*
 * The start command's launcher: does only the Android host's part under Robolectric. It creates
 * the application from the manifest (Robolectric), starts the service (Host), launches
 * BootActivity, lets the looper run until the next screen is up with its weather, then prints
 * the visible screen's text and writes a PNG of it. Not a test: surefire does not run it. It also
 * starts the update server stand-in on 127.0.0.1:8180, and with --headunit true plugs in the head
 * unit stand-in and prints what the head unit shows.
 *
 * mvn -q test-compile exec:exec [-Dlauncher.args="--out target/screen.png --updates stubs/updates/optional --headunit true"]
 */
package com.priratia.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratia.host.sdl.HeadUnit;
import com.priratia.host.update.UpdateServer;
import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.activity.BootActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /** Seconds of the app's time the looper runs after the main screen is up. */
    private static final int SETTLE_SECONDS = 5;

    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i += 2) {
            System.setProperty("launcher." + args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException, InterruptedException {
        UpdateServer.start(new File(System.getProperty("launcher.updates", UpdateServer.DEFAULT_FOLDER)));
        Host.startService();
        if (Boolean.getBoolean("launcher.headunit")) {
            HeadUnit.plugIn();
        }
        Activity screen = Host.launch(BootActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        show("boot screen", screen);
        Activity next = null;
        for (int i = 0; next == null && i < 20; i++) {
            Host.idleFor(BootActivity.MESSAGE_WHAT_CHECK_SERVICE_CONNECTED_DELAY_MILLIS);
            next = Host.follow(screen);
        }
        if (next == null) {
            throw new IllegalStateException("the boot screen opened no other screen");
        }
        screen = next;
        // The update check's answer comes on a real thread: wait for it (at most 5 s).
        for (int i = 0; i < 50 && MXApplication.m_oWthService.getUpgradeInfo() == null; i++) {
            Thread.sleep(100);
            Host.idle();
        }
        Host.idleFor(SETTLE_SECONDS * 1000L);
        show(screen.getClass().getSimpleName(), screen);
        if (Boolean.getBoolean("launcher.headunit")) {
            System.out.print(HeadUnit.describe());
        }
        writePng(screen, new File(System.getProperty("launcher.out", "target/screen.png")));
    }

    /** Prints the text of every shown view of the screen, and of a dialog on top of it. */
    static void show(String title, Activity activity) {
        StringBuilder out = new StringBuilder("=== " + title + " ===\n");
        collectText(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("--- dialog ---\n");
            collectText(dialog.getWindow().getDecorView(), out);
        }
        System.out.print(out);
    }

    private static void collectText(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    static void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f,
                    (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen written to " + file.getAbsolutePath());
    }
}
