/*
 * Checks the main weather screen. Its ViewPager has one page for the located city and one per
 * selected city. The tests cover the details on a page, the refresh animation and network-error
 * dialog, refresh after a rotation, a page fragment taking weather before its view exists, and the
 * exit confirmation. Most tests start through mainScreen, which keeps the started service in a
 * field. The text and icon helpers also serve WthCityListEditActivityTest, and they check that a
 * view is visible before reading it.
 */
package com.priratia.mxweather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.mxweather.R;
import com.priratia.mxweather.fragment.WthDetailInfoFragment;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;
import com.priratia.tspv2.tsp.TSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Calendar;

@RunWith(HostRunner.class)
public class WthMainActivityTest {
    private WthService service;

    @Test
    public void pagesShowTheLocatedAndEachSelectedCityAndSwipingSetsTheName() {
        WthMainActivity main = mainScreen();
        ViewPager pager = (ViewPager) main.findViewById(R.id.ViewPager);
        // Before any city is selected, the located city has the only page.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("北京市", text(main, R.id.TextView_CityName));

        View page = page(pager, 0);
        assertEquals("12℃", text(page, R.id.TextView_Temp));
        assertEquals(R.drawable.wth_weather_phenomena_b_haze, icon(page, R.id.ImageView_WeatherPhenomena));
        // The release time is the current hour as two digits followed by ":00"; at 9 o'clock it
        // reads "09:00发布".
        assertEquals(String.format("%02d:00发布", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), text(page, R.id.TextView_ReleaseTime));
        assertEquals("PM2.5 135 中度污染", text(page, R.id.TextView_Pm25));
        assertEquals("北风微风", text(page, R.id.TextView_Wind));
        assertEquals("湿度45%", text(page, R.id.TextView_Humi));
        assertEquals(R.drawable.wth_icon_alarm_level_yellow, icon(page, R.id.ImageView_AlarmLevel));
        assertEquals("霾", text(page, R.id.ImageView_AlarmType));
        assertEquals("不宜", text(page, R.id.TextView_IndicesVehicleCleaning));
        assertEquals("较冷", text(page, R.id.TextView_IndicesDressing));
        TextView today = (TextView) page.findViewById(R.id.TextView_Week01);
        assertEquals("今天", today.getText().toString());
        // Today's column reads 今天 in red; the third column's check shows that other days are
        // white.
        assertEquals(main.getResources().getColor(R.color.red), today.getCurrentTextColor());
        Calendar day = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: March 3 gives "3/3".
        assertEquals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH),
                text(page, R.id.TextView_Date01));
        assertEquals("4~16℃", text(page, R.id.TextView_Temp01));
        assertEquals("霾", text(page, R.id.TextView_WeatherPhenomena01));
        assertEquals("北风微风", text(page, R.id.TextView_WindDirct01));
        // Column 03 is two days after today. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
        // hence the -1 when indexing weekdays.
        day.add(Calendar.DAY_OF_MONTH, 2);
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        TextView third = (TextView) page.findViewById(R.id.TextView_Week03);
        assertEquals(weekdays[day.get(Calendar.DAY_OF_WEEK) - 1], third.getText().toString());
        assertEquals(Color.WHITE, third.getCurrentTextColor());
        assertEquals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH),
                text(page, R.id.TextView_Date03));
        assertEquals(R.drawable.wth_weather_phenomena_s_clear, icon(page, R.id.ImageView_WeatherPhenomena03));
        assertEquals("3~15℃", text(page, R.id.TextView_Temp03));
        assertEquals("晴", text(page, R.id.TextView_WeatherPhenomena03));
        assertEquals("西北风4-5级", text(page, R.id.TextView_WindDirct03));

        // A selected city adds a page; Shanghai has no alarm.
        service.SelectCity(city("上海市"));
        Host.idleFor(1000);
        assertEquals(2, pager.getAdapter().getCount());
        // Turning to page 1 changes the city name shown above the pager.
        pager.setCurrentItem(1);
        Host.idleFor(1000);
        assertEquals("上海市", text(main, R.id.TextView_CityName));
        page = page(pager, 1);
        assertEquals("19℃", text(page, R.id.TextView_Temp));
        // A page without an alarm hides both alarm views instead of showing them empty.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ImageView_AlarmLevel).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ImageView_AlarmType).getVisibility());
        // The name changes back with no idle in between.
        pager.setCurrentItem(0);
        assertEquals("北京市", text(main, R.id.TextView_CityName));
    }

    @Test
    public void refreshAnimatesUntilAnsweredAndReportsAFailedCodeOrATimeout() {
        WthMainActivity main = mainScreen();
        View refresh = main.findViewById(R.id.ImageButton_Refresh);
        View animation = main.findViewById(R.id.ImageView_Animation);

        // The animation shows as soon as the button is tapped. Host.idle lets the answer arrive,
        // which hides it, and a successful answer shows no dialog.
        refresh.performClick();
        assertEquals(View.VISIBLE, animation.getVisibility());
        Host.idle();
        assertEquals(View.INVISIBLE, animation.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // The device's network is down: the answers carry a failed code.
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        refresh.performClick();
        Host.idle();
        // Even a failed answer stops the animation before the error dialog appears.
        assertEquals(View.INVISIBLE, animation.getVisibility());
        assertNetworkErrorShownAndClose();

        // No answer comes (the server drops them); a second tap while waiting starts nothing new,
        // so the error shows 60 s after the first tap.
        refresh.performClick();
        TSP.stop();
        TSP.start();
        Host.idleFor(30000);
        // At 30000 ms the second tap keeps the animation going without a dialog.
        refresh.performClick();
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // 30000 + 30000 = 60000 ms after the first tap, the error appears; had the second tap
        // restarted the wait, it would not show until 90000 ms.
        Host.idleFor(30000);
        assertEquals(View.INVISIBLE, animation.getVisibility());
        assertNetworkErrorShownAndClose();
    }

    @Test
    public void refreshWorksOnTheRecreatedScreenAfterARotation() {
        service = Host.startService();
        // Builds the main screen straight from Robolectric without the boot screen. recreate()
        // then destroys and rebuilds it as a configuration change does, and controller.get()
        // returns the new instance.
        ActivityController<WthMainActivity> controller =
                Robolectric.buildActivity(WthMainActivity.class, new Intent()).setup();
        Host.idleFor(5000);
        controller.recreate();
        Host.idle();
        WthMainActivity main = controller.get();
        // The refresh on the rebuilt instance must still get its answer, so the animation is
        // hidden after idle.
        main.findViewById(R.id.ImageButton_Refresh).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ImageView_Animation).getVisibility());
        Host.idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ImageView_Animation).getVisibility());
    }

    @Test
    public void aPageTakesAWeatherUpdateBeforeItsViewIsMadeAndShowsItOnceMade() {
        service = Host.startService();
        // The host activity is only created, not started, so the fragment is added but has no view
        // yet when the weather arrives.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        WthDetailInfoFragment page = WthDetailInfoFragment.NewInstance(0);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        // The request is made while the page has no view; its answer must be kept and shown once
        // start, resume and visible build the view.
        service.requestLocateCity3DayWthInfo();
        Host.idle();
        host.start().resume().visible();
        // "4~16℃" is the located city's first forecast day, matching the main screen test.
        assertEquals("4~16℃", text(page.getView(), R.id.TextView_Temp01));
    }

    @Test
    public void returnAndBackAskBeforeStoppingTheServiceAndEndingTheApp() {
        WthMainActivity main = mainScreen();
        // The Return button and the Back key must lead to the same confirmation dialog.
        main.findViewById(R.id.ImageButton_Return).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出旅鸟天气？", text(dialog.findViewById(R.id.TextView_Content), 0));
        dialog.findViewById(R.id.Button_No).performClick();
        Host.idleFor(1000);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Button_Yes).performClick();
        // Yes must stop the service and call System.exit(0), which idleUntilExit catches as "exit
        // 0" within 100 ms of looper time.
        assertEquals("exit 0", idleUntilExit(100));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(main.isFinishing());
    }

    /** Starts the app as the launcher does and returns its main screen with the weather shown. */
    private WthMainActivity mainScreen() {
        service = Host.startService();
        Activity boot = Host.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN));
        // Lets the boot screen's delayed service check run, so the main screen has been started
        // when Host.follow looks for it.
        Host.idleFor(BootActivity.MESSAGE_WHAT_CHECK_SERVICE_CONNECTED_DELAY_MILLIS);
        WthMainActivity main = (WthMainActivity) Host.follow(boot);
        Host.idleFor(5000);
        return main;
    }

    /**
     * Returns the first city in any province whose name matches, and fails the test when none
     * does.
     */
    private WthDistInfo city(String name) {
        for (WthDistInfo province : service.GetProvinceInfos()) {
            for (WthDistInfo city : service.GetCityInfos(province)) {
                if (name.equals(city.GetName())) {
                    return city;
                }
            }
        }
        throw new AssertionError(name);
    }

    /** The view of the pager's page at the given position (pages are laid out side by side). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager places page n at x = n × width, so with a width of 480, page 1's view has
            // a left of 480. Only pages the pager currently keeps as children can be found.
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** A visible text view's text (the root itself for id 0); the city-list edit test uses it too. */
    static String text(View root, int id) {
        // Id 0 means the root itself is the text view, as with dialog contents.
        View view = id == 0 ? root : root.findViewById(id);
        // Checking visibility first makes a hidden view fail the test instead of having its
        // leftover text compared.
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, inside and outside the pager, and takes the first view with
        // that id.
        return text(activity.getWindow().getDecorView(), id);
    }

    static int icon(View root, int id) {
        ImageView view = (ImageView) root.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The Robolectric shadow records which resource the drawable was loaded from, so it can be
        // compared with an R.drawable id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void assertNetworkErrorShownAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("网络异常，天气更新失败，请检查网络后重试。",
                text(dialog.findViewById(R.id.TextView_Content), 0));
        dialog.findViewById(R.id.Button_Enter).performClick();
        assertFalse(dialog.isShowing());
        // Clears the latest-dialog record so the next check can't see this closed dialog.
        ShadowDialog.reset();
    }

    /**
     * Lets the looper run while System.exit is turned into an exception; returns "exit <status>"
     * or null when nothing exited.
     */
    private static String idleUntilExit(long millis) {
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed except exit, so other code keeps running while System.exit
        // throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Host.idleFor(millis);
            return null;
        } catch (RuntimeException e) {
            // The exception may arrive wrapped by the looper or a handler, so the whole cause
            // chain is searched; anything without a SecurityException is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException) {
                    return t.getMessage();
                }
            }
            throw e;
        } finally {
            // Puts the previous manager back even when idling fails, so other tests run without
            // the exit trap.
            System.setSecurityManager(before);
        }
    }
}
