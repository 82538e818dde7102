/*
 * Lists density summary data for a time range and a mine, fetched from the GetAppDensitySumData
 * service. onCreate fills the start and end fields with a one-day window ending now, asks for the
 * mine list, and makes a first request with stationid "0". Changing either time in the picker,
 * choosing a mine through Shout, or pulling to refresh each calls GetData again with the current
 * starttimestr, endtimestr and stationid. Each reply reaches _densityhandler1, which replaces the
 * list adapter and closes the loading dialog.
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
import com.example.cumtzj.Data.DensityData.Density;
import com.example.cumtzj.Data.DensityData.DensityAdapter;
import com.example.cumtzj.Data.DensityData.DensityGetServerData;
import com.example.cumtzj.Data.LoginData.IfConnect;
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

public class DensityActivity extends AppCompatActivity implements View.OnClickListener, IDoSomeThing {
    TextView coal_textview;
    TextView down_text;
    Typeface iconfont;
    SmartRefreshLayout density_refreshLayout;
    LoadingDialog _loadingDialog1;
    String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_density);
        userid = PreferencesManager.getInt("userid");
        coal_textview = findViewById(R.id.coal_textview);
        densitylistView = findViewById(R.id.densitylistView);
        TextView tv = findViewById(R.id.empty_list_view);
        // The empty view is shown in place of the list while there is no adapter or it has no
        // rows.
        densitylistView.setEmptyView(tv);
        starttime_textview = findViewById(R.id.StartTime_Text);
        endtime_textview = findViewById(R.id.EndTime_Text);
        down_text = findViewById(R.id.down_Text);
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        down_text.setTypeface(iconfont);

        // InitDateTime has to run before GetData so the first request carries the one-day window
        // instead of the empty strings the fields start with.
        InitDateTime();
        initToolbar();
        GetCoalData();
        InitCoalList();
        // The mine list request and this first data request are sent together; the data request
        // does not wait for the mine list.
        GetData(url, userid, starttimestr, endtimestr, stationid);
        InitRefreshLayout();
        //注册事件
        InitTimerPicker();
    }

    //开始和结束时间事件
    private void OnTimeChange() {
        // The text views are read rather than the fields because the picker callback writes only
        // the text view it was opened for. Reading both keeps the fields in step.
        starttimestr = starttime_textview.getText().toString();
        endtimestr = endtime_textview.getText().toString();
        GetData(url, userid, starttimestr, endtimestr, stationid);
    }

    //设置起始时间
    private void InitDateTime() {
        /*
         *  1.设置当前日期
         * */

        //获取当前的日期
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String _endtimestr = df.format(date);


        Calendar nowTime = new GregorianCalendar();

        //设置时间为前一天
        nowTime.setTime(date);

        // Calendar.DATE with -1 moves back one calendar day and keeps the clock time, so the
        // window is one day ending at the moment the screen opens. Both strings use the same
        // 24-hour pattern that GetDateTime later parses.
        nowTime.add(Calendar.DATE, -1);
        Date dateBefore = nowTime.getTime();
        String _starttimestr = df.format(dateBefore);
        this.endtimestr = _endtimestr;
        this.starttimestr = _starttimestr;
        starttime_textview.setText(_starttimestr);
        endtime_textview.setText(_endtimestr);
    }

    private void InitTimerPicker() {
        starttime_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The field's current value is passed so the picker opens on the time already
                    // shown. A ParseException is only printed, and the picker does not open.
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

    private void GetDateTime(TextView textView, String timestr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // timestr must match the pattern exactly, as produced by InitDateTime or the picker
        // callback; otherwise parse throws and the caller logs the exception.
        Date date = sdf.parse(timestr);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String resulttime = df.format(date);
                textView.setText(resulttime);
                // OnTimeChange re-reads both text views and sends a new request at once, so each
                // confirmed selection triggers one fetch.
                OnTimeChange();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(14)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("")//标题文字
                .setLineSpacingMultiplier(2.4f)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    private void InitRefreshLayout() {
        density_refreshLayout = findViewById(R.id.densityrefreshLayout);
        density_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                GetData(url, userid, starttimestr, endtimestr, stationid);
                // finishRefresh is called right after the request starts, so the pull indicator
                // closes before the reply arrives while the loading dialog covers the wait.
                refreshLayout.finishRefresh();
            }
        });
    }

    //实体集
    List<Density> densityList = new ArrayList<Density>();
    int pageindex = 0;
    String starttimestr = "";
    String endtimestr = "";
    /**
     * "0" is sent until a mine is picked.
     */
    String stationid = "0";
    int userid = 0;
    DensityAdapter densityAdapter;
    ListView densitylistView;
    TextView starttime_textview, endtime_textview;
    /**
     * Every GetData call in this class passes this address.
     */
    String url = Server.URL + "/wx/GetAppDensitySumData/";//数据服务地址

    //实体回调
    Handler _densityhandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj leaves the previous list in place, but the dialog is closed either way.
            if (msg.obj != null) {
                densityList = (List<Density>) msg.obj;
                densityAdapter = new DensityAdapter(densityList, DensityActivity.this);
                densitylistView.setAdapter(densityAdapter);
            }
            _loadingDialog1.close();
        }
    };
    //工具栏
    private Toolbar densityToolbar;

    //实体获取
    private void GetData(String url, int userid, String starttime, String endtime, String stationid) {
        //判断网络
        if (!IfConnect.isNetworkConnected(this)) {
            Sneaker.with(this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();
            return;
        }
        // A new dialog is created for each request and overwrites the field, so the handler closes
        // the most recently opened one.
        this._loadingDialog1 = new LoadingDialog(this);
        this._loadingDialog1.setLoadingText("loading...")
                .show();
        DensityGetServerData densityserverData = new DensityGetServerData(_densityhandler1);
        densityserverData.httprequest(url, userid, starttime, endtime, stationid);
    }

    //下拉列表
    private void InitCoalList() {
        coal_textview.setOnClickListener(this);
        down_text.setOnClickListener(this);
    }

    //工具栏
    private void initToolbar() {
        densityToolbar = findViewById(R.id.toolbar_density);
        densityToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void Shout(int index) {
        // The mine ID is turned into text because the request takes stationid as a string; for
        // example, ID 7 becomes "7".
        stationid = "" + coalList.get(index).ID;
        GetData(url, userid, starttimestr, endtimestr, stationid);
    }

    //获取煤矿信息
    private void GetCoalData() {
        if (!IfConnect.isNetworkConnected(this)) {
            Sneaker.with(this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();
            return;
        }
        CoalGetServerData coalserverData = new CoalGetServerData(_coalhandler1);
        coalserverData.httprequest(Server.URL + "/Service/GetAppTree/", userid);
    }

    /*煤矿*/
    // 创建一个Handler
    List<Coal> coalList = new ArrayList<Coal>();
    Handler _coalhandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                // The full list is kept, so a picker position in Shout maps directly to the same
                // entry here.
                coalList = (List<Coal>) msg.obj;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coal_textview || v.getId() == R.id.down_Text) {
            List<String> coalNames = new ArrayList<String>();
            // Before the mine list arrives, coalList is empty and the picker is given no names.
            for (Coal c : this.coalList) {
                coalNames.add(c.Name);
            }
            SingleOptionsPicker.openOptionsPicker(this, this, coalNames, 1, coal_textview);
        }
    }
}
