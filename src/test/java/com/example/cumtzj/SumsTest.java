package com.example.cumtzj;

import static com.example.cumtzj.AppDriver.dialog;
import static com.example.cumtzj.AppDriver.drawer;
import static com.example.cumtzj.AppDriver.login;
import static com.example.cumtzj.AppDriver.navigateUp;
import static com.example.cumtzj.AppDriver.pickTime;
import static com.example.cumtzj.AppDriver.press;
import static com.example.cumtzj.AppDriver.pull;
import static com.example.cumtzj.AppDriver.serverDown;
import static com.example.cumtzj.AppDriver.shifted;
import static com.example.cumtzj.AppDriver.views;
import static com.example.cumtzj.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SumsTest {

    private static Activity open(int item) {
        return drawer(login("wangqiang", "wq2024"), item);
    }

    private static ListAdapter reloaded(ListView list, Runnable action) {
        ListAdapter before = list.getAdapter();
        action.run();
        return waitFor(() -> list.getAdapter() != before ? list.getAdapter() : null);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The screen's rows over the last 24 hours and all coals, then the first coal's, then the last
     * hour's, then an empty range's; a pull reloads and the navigation button closes the screen.
     */
    private static void checkSums(Activity screen, BooleanSupplier coalsLoaded, int listId, int layoutId, int valueId,
                                  int all, int firstCoal) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && coalsLoaded.getAsBoolean());
        assertEquals(all, list.getAdapter().getCount());
        View day = list.getAdapter().getView(0, null, list);
        TextView start = screen.findViewById(R.id.StartTime_Text);
        TextView end = screen.findViewById(R.id.EndTime_Text);
        assertTrue(shown(day, valueId).matches("\\d+\\.\\d\\d"));
        assertEquals(start.getText().toString(), shown(day, R.id.StartTime_Text));
        assertEquals(end.getText().toString(), shown(day, R.id.EndTime_Text));

        screen.findViewById(R.id.coal_textview).performClick();
        assertEquals(firstCoal, reloaded(list, () -> shadowOf((AlertDialog) dialog()).clickOnItem(1)).getCount());

        start.performClick();
        Calendar hourAgo = shifted(screen, R.id.EndTime_Text, -1);
        View hour = reloaded(list, () -> pickTime(hourAgo)).getView(0, null, list);
        assertEquals(shown(day, R.id.Name_Text), shown(hour, R.id.Name_Text));
        assertEquals(start.getText().toString(), shown(hour, R.id.StartTime_Text));
        assertNotEquals(shown(day, R.id.StartTime_Text), shown(hour, R.id.StartTime_Text));

        start.performClick();
        Calendar hourAhead = shifted(screen, R.id.EndTime_Text, 1);
        assertEquals(0, reloaded(list, () -> pickTime(hourAhead)).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_list_view).getVisibility());

        reloaded(list, () -> pull(screen.findViewById(layoutId), 300));
        navigateUp(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pressureSums() {
        PressureActivity screen = (PressureActivity) open(R.id.nav_pressure);
        checkSums(screen, () -> !screen.coalList.isEmpty(), R.id.pressurelistView, R.id.pressurerefreshLayout,
                R.id.AvgPressure_Text, 3, 2);
    }

    @Test
    public void waterFlowSums() {
        WaterFlowActivity screen = (WaterFlowActivity) open(R.id.nav_waterFlow);
        checkSums(screen, () -> !screen.coalList.isEmpty(), R.id.waterflowlistView, R.id.waterflowrefreshLayout,
                R.id.TotalWaterFlow_Text, 2, 1);
    }

    @Test
    public void densitySums() {
        DensityActivity screen = (DensityActivity) open(R.id.nav_density);
        checkSums(screen, () -> !screen.coalList.isEmpty(), R.id.densitylistView, R.id.densityrefreshLayout,
                R.id.AvgDensity_Text, 2, 1);
    }

    @Test
    public void sumsScreensCloseTheirLoadingDialogWhileTheServerIsDown() {
        MainActivity main = login("wangqiang", "wq2024");
        serverDown(() -> {
            for (int item : new int[] {R.id.nav_pressure, R.id.nav_waterFlow, R.id.nav_density}) {
                Activity screen = drawer(main, item);
                waitFor(() -> !dialog().isShowing());
                navigateUp(screen);
            }
        });
    }

    @Test
    public void densityPickerOpensAtAnAfternoonStartTime() {
        DensityActivity screen = (DensityActivity) open(R.id.nav_density);
        waitFor(() -> screen.densityAdapter != null);
        Calendar afternoon = shifted(screen, R.id.StartTime_Text, -24);
        afternoon.set(Calendar.HOUR_OF_DAY, 12);
        screen.findViewById(R.id.StartTime_Text).performClick();
        reloaded(screen.findViewById(R.id.densitylistView), () -> pickTime(afternoon));
        screen.findViewById(R.id.StartTime_Text).performClick();
        NumberPicker hourWheel = (NumberPicker) views(dialog().getWindow().getDecorView()).stream()
                .filter(view -> view instanceof NumberPicker).skip(3).findFirst().get();
        assertEquals(12, hourWheel.getValue());
        press("取消");
    }
}
