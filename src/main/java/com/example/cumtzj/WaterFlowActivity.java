/*
 * Shows water-flow summary records for one station over a time range, fetched from a server
 * endpoint. The screen has a station picker, two date-time pickers and pull-to-refresh. Each
 * filter change (a picked time, a picked station or a refresh) calls GetData with the user id,
 * both time strings and the station id, showing a loading dialog meanwhile. waterflowHandler
 * receives the records, installs a new adapter and closes the dialog. Station names arrive
 * independently through coalHandler into coalList, whose order both the picker and Shout rely on.
 */
package com.example.cumtzj;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.cumtzj.Data.DataClass.Coal;
import com.example.cumtzj.Data.DataClass.CoalGetServerData;
import com.example.cumtzj.Data.LoginData.IfConnect;
import com.example.cumtzj.Data.WaterFlowData.WaterFlow;
import com.example.cumtzj.Data.WaterFlowData.WaterFlowAdapter;
import com.example.cumtzj.Data.WaterFlowData.WaterFlowGetServerData;
import com.example.cumtzj.utils.IDoSomeThing;
import com.example.cumtzj.utils.Server;
import com.example.cumtzj.utils.SingleOptionsPicker;
import com.irozon.sneaker.Sneaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Serves as the click listener for the station label and arrow icon. It is also the IDoSomeThing
 * handed to SingleOptionsPicker, whose Shout takes a position in coalList.
 */
public class WaterFlowActivity extends AppCompatActivity implements View.OnClickListener, IDoSomeThing {
    private Toolbar waterflowToolbar;
    TextView coal_textview, starttime_textview, endtime_textview, down_text;
    ListView waterflowlistView;
    WaterFlowAdapter waterflowAdapter;
    Typeface iconfont;
    List<Coal> coalList = new ArrayList<>();
    int pageindex = 0;
    SmartRefreshLayout waterflow_refreshLayout;
    /**
     * The time strings use the "yyyy-MM-dd HH:mm:ss" pattern and are set by InitDateTime before
     * the first request. stationid stays "0" until a station is chosen, then holds that Coal's ID
     * as text.
     */
    String starttimestr = "", endtimestr = "", stationid = "0";
    /**
     * Each connected GetData call creates a new dialog; waterflowHandler closes the latest one.
     */
    LoadingDialog loadingDialog;
    int userid = 0;
    String state;
    String url = Server.URL + "/wx/GetAppWaterFlowSumData/";
    /**
     * Replaces coalList only when obj is non-null. Until the first reply, the picker therefore
     * lists nothing.
     */
    Handler coalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                coalList = (List<Coal>) msg.obj;
            }
        }
    };
    List<WaterFlow> waterflowList = new ArrayList<>();
    /**
     * Builds a new adapter for each non-null reply. It closes the loading dialog in both branches,
     * so a null reply still dismisses it.
     */
    Handler waterflowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                waterflowList = (List<WaterFlow>) msg.obj;
                waterflowAdapter = new WaterFlowAdapter(waterflowList, WaterFlowActivity.this);
                waterflowlistView.setAdapter(waterflowAdapter);
            }
            loadingDialog.close();
        }
    };

    /**
     * The time views are looked up here, before InitDateTime writes into them and InitTimerPicker
     * attaches listeners. GetData follows InitDateTime so the first request carries the default
     * range. The station and record requests are independent, so their replies can arrive in
     * either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_flow);
        userid = PreferencesManager.getInt("userid");
        coal_textview = findViewById(R.id.coal_textview);
        waterflowlistView = findViewById(R.id.waterflowlistView);
        TextView tv = findViewById(R.id.empty_list_view);
        // This text view replaces the list whenever the adapter is empty.
        waterflowlistView.setEmptyView(tv);
        starttime_textview = findViewById(R.id.StartTime_Text);
        endtime_textview = findViewById(R.id.EndTime_Text);
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        down_text = findViewById(R.id.down_Text);
        down_text.setTypeface(iconfont);
        InitDateTime();
        initToolbar();
        GetCoalData();
        InitCoalList();
        GetData(url, userid, starttimestr, endtimestr, stationid);
        InitRefreshLayout();
        InitTimerPicker();
    }

    /**
     * Copies both labels into the fields, keeping start and end equal to what is shown, then
     * reloads with the current station.
     */
    private void OnTimeChange() {
        starttimestr = starttime_textview.getText().toString();
        endtimestr = endtime_textview.getText().toString();
        GetData(url, userid, starttimestr, endtimestr, stationid);
    }

    /**
     * End is now and start is the same clock time one calendar day before. For example, at
     * 09:30:15 the range is 09:30:15 yesterday to 09:30:15 today, both in the pattern GetDateTime
     * parses.
     */
    private void InitDateTime() {
        Date dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String endStr = simpleDateFormat.format(dt);
        Calendar now = new GregorianCalendar();
        now.setTime(dt);
        now.add(Calendar.DATE, -1);
        Date dt2 = now.getTime();
        String startstr = simpleDateFormat.format(dt2);
        endtimestr = endStr;
        starttimestr = startstr;
        starttime_textview.setText(startstr);
        endtime_textview.setText(endStr);
    }

    /**
     * Each time label opens a picker seeded from its field. If parsing throws, the error is
     * printed and no picker opens.
     */
    private void InitTimerPicker() {
        starttime_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GetDateTime(starttime_textview, starttimestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        endtime_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GetDateTime(endtime_textview, endtimestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The stored string is parsed with the pattern it was written in, so the picker starts at the
     * current value. Confirming writes the formatted date to textView and calls OnTimeChange,
     * which refreshes both fields and reloads.
     */
    private void GetDateTime(TextView textView, String timestr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(timestr);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str = simpleDateFormat.format(date);
                textView.setText(str);
                WaterFlowActivity.this.OnTimeChange();
            }
        }).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(14)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("")
                .setLineSpacingMultiplier(2.4f)//设置两横线间距倍数
                .setTitleColor(Color.BLACK)
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvTime.show();
    }

    /**
     * The pull indicator is finished immediately after the request starts. The loading dialog, not
     * the indicator, tracks the reply.
     */
    private void InitRefreshLayout() {
        waterflow_refreshLayout = findViewById(R.id.waterflowrefreshLayout);
        waterflow_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                GetData(url, userid, starttimestr, endtimestr, stationid);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * When offline, no dialog is shown and no request is made. Only an error banner appears, and
     * the current list stays as it was.
     */
    private void GetData(String url, int userid, String starttime, String endtime, String stationid) {
        if (IfConnect.isNetworkConnected(WaterFlowActivity.this)) {
            loadingDialog = new LoadingDialog(WaterFlowActivity.this);
            loadingDialog.setLoadingText("loading...")
                    .show();
            WaterFlowGetServerData waterflowserverData = new WaterFlowGetServerData(waterflowHandler);
            waterflowserverData.httprequest(url, userid, starttime, endtime, stationid);
        } else
            Sneaker.with(WaterFlowActivity.this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();
    }

    private void InitCoalList() {
        coal_textview.setOnClickListener(WaterFlowActivity.this);
        down_text.setOnClickListener(WaterFlowActivity.this);
    }

    private void initToolbar() {
        waterflowToolbar = findViewById(R.id.toolbar_waterflow);
        waterflowToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The index points into coalList, which lines up with the picker because onClick lists names
     * in coalList order. The chosen entry's ID becomes stationid and the data is reloaded for the
     * current range.
     */
    @Override
    public void Shout(int index) {
        stationid = coalList.get(index).ID + "";
        GetData(url, userid, starttimestr, endtimestr, stationid);
    }

    /**
     * Requests this user's station list, delivered to coalHandler.
     */
    private void GetCoalData() {
        CoalGetServerData coalserverData = new CoalGetServerData(coalHandler);
        coalserverData.httprequest(Server.URL + "/Service/GetAppTree/", userid);
    }

    /**
     * The name list is rebuilt from coalList on each click, so stations that arrived after
     * start-up appear.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.coal_textview || view.getId() == R.id.down_Text) {
            List<String> coalNames = new ArrayList<>();
            for (Coal item : coalList) {
                coalNames.add(item.Name);
            }
            SingleOptionsPicker.openOptionsPicker(this, this, coalNames, 1, coal_textview);
        }
    }
}
