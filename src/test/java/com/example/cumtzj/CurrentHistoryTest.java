/*
 * Checks the main screen's list of current readings and the history screen that a row opens. The
 * main list reloads when a sort or coal is chosen or the refresh layout is pulled down. History
 * shows 20 rows, grows by 20 when pulled up at the end and returns to 20 when pulled down at the
 * top. A picked start time reloads it, and loading dialogs close when the server is stopped or
 * there is no network.
 */
package com.example.cumtzj;

import static com.example.cumtzj.AppDriver.dialog;
import static com.example.cumtzj.AppDriver.login;
import static com.example.cumtzj.AppDriver.next;
import static com.example.cumtzj.AppDriver.pickTime;
import static com.example.cumtzj.AppDriver.pull;
import static com.example.cumtzj.AppDriver.serverDown;
import static com.example.cumtzj.AppDriver.shifted;
import static com.example.cumtzj.AppDriver.skipSplash;
import static com.example.cumtzj.AppDriver.text;
import static com.example.cumtzj.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cumtzj.Data.Current.Apple;
import com.example.cumtzj.Data.Current.AppleAdapter;
import com.example.cumtzj.Data.HistoryData.Detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CurrentHistoryTest {

    /**
     * A reload is detected by identity: the app must put a new adapter object in appleadapter,
     * otherwise waitFor times out after eight seconds.
     */
    private static AppleAdapter reloaded(MainActivity main, Runnable action) {
        AppleAdapter before = main.appleadapter;
        action.run();
        return waitFor(() -> main.appleadapter != before ? main.appleadapter : null);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Logs in, taps the row of the current readings and waits for the history's first page. */
    private static HistoryDataActivity history(int row) {
        MainActivity main = login("zhangwei", "zw2024");
        // Taps the row at that index; the history screen it starts is opened by next.
        shadowOf((ListView) main.findViewById(R.id.listView_1)).performItemClick(row);
        HistoryDataActivity history = (HistoryDataActivity) next(main);
        RecyclerView rows = history.findViewById(R.id.detail_listView_1);
        // The first page is loaded once the adapter holds 20 rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        return history;
    }

    /** Scrolls the list to the row, then pulls its layout. */
    private static void pullAt(RecyclerView rows, int row, View layout, int dy) {
        // Scrolling and idling the looper first lets the layout settle, so the pull starts with
        // the list at its end or its start.
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        pull(layout, dy);
    }

    /** Picks the history's start time and waits for the new rows; gives their count. */
    private static int pickStart(HistoryDataActivity history, Calendar time) {
        RecyclerView rows = history.findViewById(R.id.detail_listView_1);
        RecyclerView.Adapter<?> before = rows.getAdapter();
        history.findViewById(R.id.StartTime_Text).performClick();
        pickTime(time);
        // Same identity check as reloaded, applied to the RecyclerView's adapter; the count comes
        // from the new adapter.
        return waitFor(() -> rows.getAdapter() != before ? rows.getAdapter() : null).getItemCount();
    }

    @Test
    public void currentReadingsFollowSortCoalAndPull() {
        MainActivity main = login("zhangwei", "zw2024");
        ListView list = main.findViewById(R.id.listView_1);
        // Before any choice, this login's first coal shows 7 readings across all sorts.
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东翼压力1#", shown(row, R.id.Name_Text));
        assertEquals("压力(MPa)", shown(row, R.id.FirstSort_Text));
        // Readings are shown with exactly two decimals, for example "3.25".
        assertTrue(shown(row, R.id.FirstValue_Text).matches("\\d+\\.\\d\\d"));

        Menu menu = new PopupMenu(main, list).getMenu();
        main.onCreateOptionsMenu(menu);
        // The pressure sort leaves 3 rows, and every one of them carries the same Sort value.
        assertEquals(3, reloaded(main, () -> main.onOptionsItemSelected(menu.findItem(R.id.sort_pressure))).getCount());
        for (Apple apple : main.appleList) {
            assertEquals("压力测点", apple.Sort);
        }

        main.findViewById(R.id.coal_textview).performClick();
        // Coal option index 2 narrows the pressure rows to one station and changes the coal label.
        assertEquals(1, reloaded(main, () -> shadowOf((AlertDialog) dialog()).clickOnItem(2)).getCount());
        assertEquals("南翼压力3#", main.appleList.get(0).Name);
        assertEquals("三2煤层", ((TextView) main.findViewById(R.id.coal_textview)).getText().toString());

        // Pulling down 300 px builds a new adapter with the same single row, so a refresh keeps
        // the chosen sort and coal.
        assertEquals(1, reloaded(main, () -> pull(main.findViewById(R.id.refreshLayout), 300)).getCount());
    }

    @Test
    public void historyPagesThroughAStationsReadings() {
        HistoryDataActivity history = history(1);
        assertEquals("东翼流量1#", ((TextView) history.findViewById(R.id.station_textview)).getText().toString());
        RecyclerView rows = history.findViewById(R.id.detail_listView_1);
        View layout = history.findViewById(R.id.Detail_refreshLayout);
        List<Detail> first = history.detailList;
        assertEquals(20, first.size());
        assertEquals("1", first.get(0).Index);
        // Rows are numbered from "1" and ordered newest first: row 1's PubDate compares later than
        // row 2's.
        assertTrue(first.get(0).PubDate.compareTo(first.get(1).PubDate) > 0);

        // Two rounds of paging show that going back to 20 rows leaves paging working.
        for (int round = 0; round < 2; round++) {
            // A pull up of 300 px at the last row loads the next page onto the list, giving 40
            // rows.
            pullAt(rows, rows.getAdapter().getItemCount() - 1, layout, -300);
            waitFor(() -> rows.getAdapter().getItemCount() == 40);
            // After rows are added, the list is not scrolled back to the top.
            assertTrue(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);
            assertEquals("21", history.detailList.get(20).Index);
            // Row 21 continues the numbering and is older than the first page's last row.
            assertTrue(first.get(19).PubDate.compareTo(history.detailList.get(20).PubDate) > 0);
            // A pull down at the top reloads the first page only, so the count drops back to 20.
            pullAt(rows, 0, layout, 300);
            waitFor(() -> rows.getAdapter().getItemCount() == 20);
        }

        // Moving pageindex to maxpage makes the next pull up find no further page.
        history.pageindex = history.maxpage;
        pullAt(rows, 19, layout, -300);
        assertNotNull(text(layout, "没有更多数据了"));
    }

    @Test
    public void historyReloadsForAPickedRangeAndAnEmptyRangeShowsNoRows() {
        HistoryDataActivity history = history(0);
        RecyclerView rows = history.findViewById(R.id.detail_listView_1);
        View layout = history.findViewById(R.id.Detail_refreshLayout);
        pullAt(rows, 19, layout, -300);
        waitFor(() -> rows.getAdapter().getItemCount() == 40);

        // A new start ten hours before the end resets to a first page of 20, and paging then
        // continues numbering from "21".
        assertEquals(20, pickStart(history, shifted(history, R.id.EndTime_Text, -10)));
        pullAt(rows, 19, layout, -300);
        waitFor(() -> rows.getAdapter().getItemCount() == 40);
        assertEquals("21", history.detailList.get(20).Index);

        // A range of one hour holds 6 or 7 rows.
        int inAnHour = pickStart(history, shifted(history, R.id.EndTime_Text, -1));
        assertTrue(inAnHour >= 6 && inAnHour <= 7);
        // A start after the end still replaces the adapter, but the new one holds no rows.
        assertEquals(0, pickStart(history, shifted(history, R.id.EndTime_Text, 1)));
    }

    @Test
    public void loadingDialogsCloseWithoutServerOrNetwork() {
        HistoryDataActivity history = history(0);
        RecyclerView rows = history.findViewById(R.id.detail_listView_1);
        serverDown(() -> {
            // Refreshing while the server is stopped must still close the loading dialog; the 20
            // rows stay afterwards.
            pull(history.findViewById(R.id.Detail_refreshLayout), 300);
            waitFor(() -> !dialog().isShowing());
        });
        assertEquals(20, rows.getAdapter().getItemCount());

        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, IfConnect reports no connection, so the screen after the splash
        // shows the offline text and no dialog is left showing.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity offline = skipSplash();
        assertNotNull(text(offline.getWindow().getDecorView(), "网络无法连接"));
        assertFalse(dialog().isShowing());
    }
}
