/*
 * Shows history charts for one coal seam in a WebView page chosen by chart kind and time range. On
 * start it reads the user id from preferences and asks the server for the seam tree; when the
 * handler gets the tree, it selects the first seam and loads the pressure chart. The toolbar menu
 * sets the chart kind in sort, the seam picker sets coalid through Shout, and the two time fields
 * open a date picker. Each of these ends in refreshDataList, which builds the page URL from
 * userid, coalid and the two time strings. The fields sort, coalid, starttimestr and endtimestr
 * are the shared state that every reload reads.
 */
package com.example.cumtzj;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.cumtzj.Data.DataClass.Coal;
import com.example.cumtzj.Data.DataClass.CoalGetServerData;
import com.example.cumtzj.Data.LoginData.IfConnect;
import com.example.cumtzj.utils.IDoSomeThing;
import com.example.cumtzj.utils.Server;
import com.example.cumtzj.utils.SingleOptionsPicker;
import com.irozon.sneaker.Sneaker;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryChartActivity extends AppCompatActivity implements View.OnClickListener, IDoSomeThing {

    WebView webView;
    /**
     * Chart kind. It must equal one of the four case labels in refreshDataList, or a reload does
     * nothing; the default selects the pressure page.
     */
    String sort="压力测点";
    /**
     * Mirrors the text of the start field; GetDateTime parses it back and the chart URLs send it
     * unchanged.
     */
    String starttimestr = "";
    String endtimestr = "";

    TextView starttime_textview;
    TextView endtime_textview;

    TextView coal_textview;
    TextView down_text;
    /**
     * Stays 0 until the seam list arrives, then holds the ID of the chosen entry in coalList.
     */
    int coalid=0;
    int userid=0;
    Typeface iconfont;

    Toolbar historychartToolbar;

    /**
     * Seams as received from the server, minus the root entry. The picker lists names in this
     * order, so a picker index is also an index into this list.
     */
    List<Coal> coalList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_chart);

        // Read before any request, since both the seam request and every chart URL send it.
        userid=PreferencesManager.getInt("userid");

        coal_textview=findViewById(R.id.coal_textview);
        webView=findViewById(R.id.history_webview);
        down_text=findViewById(R.id.down_Text);
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        down_text.setTypeface(iconfont);

        initDropDownList();

        initToolbar();
        // The reply comes back through _coalhandler1, which starts the first chart load with
        // whatever starttimestr and endtimestr hold at that moment.
        GetCoalData();

        InitWebView();

        // Must run before InitTimerPicker, because it is what finds starttime_textview and
        // endtime_textview, which InitTimerPicker then gives listeners.
        InitDateTime();

        InitTimerPicker();
    }

    //初始化窗口
    private void InitWebView(){
        //获取webView的设定
            WebSettings webSettings = webView.getSettings();
            //系统默认会把Javascript 禁用，因此，对于需要使用JavaScript的网页就显示不出来了
            webSettings.setJavaScriptEnabled(true);
            //不使用缓存，只从网络获取数据.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //支持缩放
            webSettings.setSupportZoom(true);
            //隐藏缩放按钮
            webSettings.setBuiltInZoomControls(false);
    }


    //初始化时间
    private void InitDateTime(){
        //获取ui
        starttime_textview=findViewById(R.id.StartTime_Text);
        endtime_textview=findViewById(R.id.EndTime_Text);

        //获取时间
        Date dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String _endtimestr = simpleDateFormat.format(dt);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Start is today at midnight and end is now; e.g. at 14:05:30 the range runs from 00:00:00
        // to 14:05:30 of the same day.
        String _starttimestr = simpleDateFormat.format(dt)+"  00:00:00";

        // The fields get the same strings as the text views, so the first load and the first
        // picker both use the range that is shown.
        endtimestr=_endtimestr;
        starttimestr=_starttimestr;

        //设置时间
        starttime_textview.setText(_starttimestr);
        endtime_textview.setText(_endtimestr);
    }

    //初始化时间组件
    private void InitTimerPicker(){
        starttime_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the stored string, not the view text; OnTimeChange keeps the two
                    // equal after each pick. A string that does not parse ends here with a printed
                    // trace and no picker.
                    GetDateTime(starttime_textview,starttimestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        endtime_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GetDateTime(endtime_textview,endtimestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //生成时间选取器
    private void GetDateTime(TextView textView,String timestr) throws ParseException{
        //获取初始时间
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsed so the picker opens at the time now shown rather than at the system time.
        Date date = sdf.parse(timestr);

        //时间转换
        Calendar calendar =  Calendar.getInstance();
        calendar.setTime(date);

        //配置时间选取器
        TimePickerView pvTime = new TimePickerBuilder(HistoryChartActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = simpleDateFormat.format(date);
                // Writes only into the field that opened the picker; the other bound keeps its
                // value when OnTimeChange reads both back.
                textView.setText(format);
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
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setLabel("年","月","日","时","分","秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        //显示时间选取器
        pvTime.show();
    }

    //时间改变时执行
    private void OnTimeChange(){
        //获取时间
        starttimestr = starttime_textview.getText().toString();
        // The reload keeps the current sort and coalid and changes only the range.
        endtimestr = endtime_textview.getText().toString();

        //刷新数据
        refreshDataList(sort,coalid,starttimestr,endtimestr);
    }

    //初始化下拉列表
    private void initDropDownList(){
        // Both views open the same seam picker; onClick checks the id only to ignore other views.
        coal_textview.setOnClickListener(this);
        down_text.setOnClickListener(this);
    }

    //绑定标题
    private void initToolbar() {

        historychartToolbar=findViewById(R.id.toolbar_historychart);
        // Made the action bar so that onCreateOptionsMenu puts the main3 menu on this toolbar.
        setSupportActionBar(historychartToolbar);

        historychartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Created while the activity is built on the main thread, so its messages are handled there
     * and it may touch views.
     */
    Handler _coalhandler1=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj != null)//如果有信息
            {
                // 后台请求到返回的数据
                coalList=(List<Coal>)msg.obj;
                // With one entry or none, nothing is selected, no chart loads and the list is kept
                // as received. E.g. [root, A, B] becomes [A, B], A is shown, coalid takes A's ID
                // and the pressure chart loads.
                if(coalList.size()>1){
                    coalList.remove(0);///第一个是root所以删除

                    //设置文本、id、并试图刷新数据
                    coal_textview.setText(coalList.get(0).Name);
                    coalid=coalList.get(0).ID;
                    // Loads the pressure chart by its literal name rather than by sort, and leaves
                    // sort unchanged.
                    refreshDataList("压力测点",coalList.get(0).ID,starttimestr,endtimestr);
                }
            }
        }
    };

    //请求后台煤层数据
    private void GetCoalData(){

        // Without a network only a notice is shown; no request is sent, so coalList stays empty
        // and the picker has no names to list.
        if(!IfConnect.isNetworkConnected(this))//判断网路
        {
            Sneaker.with(this).setTitle("Information!!!").setMessage("网络无法连接").sneakError();
        }
        else{
            CoalGetServerData coalserverData = new CoalGetServerData(_coalhandler1);
            coalserverData.httprequest(Server.URL + "/Service/GetAppTree/", userid);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main3, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //获取文字
        sort=item.getTitle().toString();

        //刷新数据
        refreshDataList(sort,coalid,starttimestr,endtimestr);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void Shout(int index) {
        // index comes from the picker over coalList names and must lie within coalList; the chart
        // kind and time range stay as they were.
        coalid=coalList.get(index).ID;
        refreshDataList(sort,coalid,starttimestr,endtimestr);
    }

    //刷新数据视图
    void refreshDataList(String sort,int coalid,String starttimestr,String endtimestr)
    {
        if(!IfConnect.isNetworkConnected(this))//判断网路
        {
            Sneaker.with(this).setTitle("Information!!!").setMessage("网络无法连接").sneakError();
        }
        else{
            // A sort that matches no label falls through, and the page already loaded stays.
            switch (sort){
                case("压力测点"):
                    InitWebView_pressure(userid,coalid,starttimestr,endtimestr);
                    break;
                case("流量测点"):
                    InitWebView_flow(userid,coalid,starttimestr,endtimestr);
                    break;
                case("密度测点"):
                    InitWebView_density(userid,coalid,starttimestr,endtimestr);
                    break;
                case("压力密度对比"):
                    InitWebView_compare(userid,coalid,starttimestr,endtimestr);
                    break;
            }

        }
    }

    private void InitWebView_pressure(int userid,int coalid,String starttimestr,String endtimestr) {
        // The four loaders differ only in the page path: pressure uses page4, flow page5, density
        // page6 and the comparison page8.
        String url = Server.URL + "/app/page4/?userid="+userid+"&coalid="+coalid+"&starttimestr="+starttimestr+"&endtimestr="+endtimestr;
        webView.loadUrl(url);
    }
    private void InitWebView_flow(int userid,int coalid,String starttimestr,String endtimestr) {
        String url = Server.URL + "/app/page5/?userid="+userid+"&coalid="+coalid+"&starttimestr="+starttimestr+"&endtimestr="+endtimestr;
        webView.loadUrl(url);
    }
    private void InitWebView_density(int userid,int coalid,String starttimestr,String endtimestr) {
        String url = Server.URL + "/app/page6/?userid="+userid+"&coalid="+coalid+"&starttimestr="+starttimestr+"&endtimestr="+endtimestr;
        webView.loadUrl(url);
    }
    private void InitWebView_compare(int userid,int coalid,String starttimestr,String endtimestr) {
        String url = Server.URL + "/app/page8/?userid="+userid+"&coalid="+coalid+"&starttimestr="+starttimestr+"&endtimestr="+endtimestr;
        webView.loadUrl(url);
    }



    //响应点击事件
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.coal_textview||v.getId()==R.id.down_Text)
        {
            List<String> coalNames=new ArrayList<>();
            // Names follow coalList order, which is what lets Shout use the picker index directly.
            for (Coal item: coalList) {
                coalNames.add(item.Name);
            }

            SingleOptionsPicker.openOptionsPicker(this,this,coalNames,1,coal_textview);
        }
    }
}
