/*
 * Checks the current and history chart screens opened from the drawer. The URL loaded into their
 * WebView carries the user id, the coal id, a page per sort and, for history, the start and end
 * text. The URL changes when a sort menu item or a coal option is picked. Fetching the last URL
 * from the server then shows that the page lists only stations of the chosen coal and sort.
 */
package com.example.cumtzj;

import static com.example.cumtzj.AppDriver.SERVER;
import static com.example.cumtzj.AppDriver.dialog;
import static com.example.cumtzj.AppDriver.drawer;
import static com.example.cumtzj.AppDriver.fetch;
import static com.example.cumtzj.AppDriver.login;
import static com.example.cumtzj.AppDriver.pickTime;
import static com.example.cumtzj.AppDriver.shifted;
import static com.example.cumtzj.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Logs in anew for each test; the URLs below expect user id 1 for this login.
     */
    private static Activity open(int item) {
        return drawer(login("zhangwei", "zw2024"), item);
    }

    /**
     * Fills a PopupMenu's menu with the screen's options menu, so items can be found by id and
     * passed to onOptionsItemSelected without a toolbar.
     */
    private static Menu menu(Activity screen) {
        Menu menu = new PopupMenu(screen, screen.findViewById(R.id.coal_textview)).getMenu();
        screen.onCreateOptionsMenu(menu);
        return menu;
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void currentChartLoadsTheChosenCoalsPageForEachSort() throws Exception {
        Activity screen = open(R.id.nav_currentChart);
        WebView web = screen.findViewById(R.id.current_webview);
        // The screen starts on the first sort's page (page1) and the first coal option (coalid=1).
        assertEquals(SERVER + "/app/page1/?userid=1&coalid=1", waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        assertEquals("二1煤层", shown(screen, R.id.coal_textview));

        Menu menu = menu(screen);
        screen.onOptionsItemSelected(menu.findItem(R.id.sort_flow));
        // Choosing the flow sort switches to page2 at once and keeps coalid=1.
        assertEquals(SERVER + "/app/page2/?userid=1&coalid=1", shadowOf(web).getLastLoadedUrl());
        screen.onOptionsItemSelected(menu.findItem(R.id.sort_density));
        screen.findViewById(R.id.coal_textview).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        // Density (page3) followed by coal option index 1 gives page3 with coalid=2, so a coal
        // change keeps the sort already chosen.
        assertEquals(SERVER + "/app/page3/?userid=1&coalid=2", shadowOf(web).getLastLoadedUrl());

        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("南翼密度2#"));
        // The page holds the chosen coal's density station, but neither another coal's station nor
        // another sort's station.
        assertFalse(page.contains("东翼密度1#") || page.contains("南翼压力3#"));
    }

    @Test
    public void historyChartLoadsTheChosenRangeCoalAndSort() throws Exception {
        Activity screen = open(R.id.nav_historyChart);
        WebView web = screen.findViewById(R.id.history_webview);
        // Two spaces sit between date and time, exactly as the app writes the default start,
        // today's midnight; the end is whatever the end label shows.
        String midnight = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "  00:00:00";
        assertEquals(SERVER + "/app/page4/?userid=1&coalid=1&starttimestr=" + midnight + "&endtimestr="
                + shown(screen, R.id.EndTime_Text), waitFor(() -> shadowOf(web).getLastLoadedUrl()));

        screen.onOptionsItemSelected(menu(screen).findItem(R.id.sort_compare));
        // startsWith, because only the sort and the start are checked here; compare maps to page8.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(SERVER + "/app/page8/?userid=1&coalid=1&starttimestr=" + midnight));
        screen.findViewById(R.id.StartTime_Text).performClick();
        // Sets the start one hour before the time the end label shows.
        pickTime(shifted(screen, R.id.EndTime_Text, -1));
        screen.findViewById(R.id.coal_textview).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        // The URL takes both times exactly as the labels show them, so the label text is what the
        // app sends.
        assertEquals(SERVER + "/app/page8/?userid=1&coalid=2&starttimestr=" + shown(screen, R.id.StartTime_Text)
                + "&endtimestr=" + shown(screen, R.id.EndTime_Text), shadowOf(web).getLastLoadedUrl());

        String page = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("南翼压力3#") && page.contains("南翼密度2#"));
        assertFalse(page.contains("南翼流量2#") || page.contains("东翼"));
        // Splitting on "<tr>" gives one more piece than there are tags, so at least 12 row tags
        // are required.
        assertTrue(page.split("<tr>").length >= 1 + 2 * 6);
    }
}
