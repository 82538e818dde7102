/*
 * Lists history records for one station, page by page, over a time range the user can change. The
 * station id, record kind, display name and request URL come from the intent, and the range starts
 * one calendar day before now. Each GetData call shows a loading dialog and sends a request. The
 * reply reaches _detailhandler1, which replaces or extends detailList according to the shared
 * state field and then closes the dialog. Pull to refresh, load more and a time change each set
 * state and pageindex before calling GetData, while the handler reads state only when the reply
 * arrives.
 */
package com.example.cumtzj;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.cumtzj.Data.HistoryData.Detail;
import com.example.cumtzj.Data.HistoryData.DetailAdapter;
import com.example.cumtzj.Data.HistoryData.DetailGetServerData;
import com.example.cumtzj.Data.LoginData.IfConnect;
import com.irozon.sneaker.Sneaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HistoryDataActivity extends AppCompatActivity {

    TextView starttime_textview;
    TextView endtime_textview;
    String starttimestr = "";
    String endtimestr = "";
    SmartRefreshLayout Detail_refreshLayout;
    RecyclerView detail_listView_1;
    DetailAdapter detailadapter1;

    private Toolbar mNormalToolbar;
    /**
     * Taken from the intent extra id; 1 when the extra is absent.
     */
    int stationid;
    String sort;
    String name;
    /**
     * Last page requested. Load more raises it by one, and a refresh reply resets it to 1.
     */
    int pageindex=1;
    /**
     * Load more stops once pageindex reaches this value, so at most 100 pages are requested.
     */
    int maxpage=100;
    /**
     * Tells the handler whether a reply replaces the list ("refresh") or is appended ("more"). It
     * only ever holds these two literals, which the handler's reference comparisons rely on.
     */
    String state="refresh";

    /**
     * Request URL passed in the intent; GetData sends every request to it.
     */
    String url="";

    /**
     * Replaced on each GetData call, so the handler closes whichever dialog was shown last.
     */
    LoadingDialog _loadingDialog1;

    List<Detail> detailList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_data);

        //时间组件
        starttime_textview = findViewById(R.id.StartTime_Text);
        endtime_textview = findViewById(R.id.EndTime_Text);
        // Must follow the two findViewById calls above and come before InitRefreshLayout, whose
        // first GetData sends starttimestr and endtimestr.
        InitDateTime();

        //获取传输信息
        Intent intent=getIntent();
        stationid=intent.getIntExtra("id",1);
        sort=intent.getStringExtra("sort");
        name=intent.getStringExtra("name");
        url=intent.getStringExtra("url");
        TextView station_textview=findViewById(R.id.station_textview);
        station_textview.setText(name);

        //绑定标题
        initToolbar();

        //绑定结构
        InitRefreshLayout();

        //时间组件
        InitTimerPicker();

    }

    //初始化时间
    private void InitDateTime(){
        //获取时间
        Date dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String _endtimestr = simpleDateFormat.format(dt);
        Calendar c=new GregorianCalendar();
        c.setTime(dt);
        // Start is the same clock time one calendar day earlier; e.g. 09:15:00 now gives a start
        // of 09:15:00 the day before.
        c.add(Calendar.DAY_OF_MONTH,-1);
        Date startDate = c.getTime();
        String _starttimestr = simpleDateFormat.format(startDate);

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
                    // Uses the stored string, which OnTimeChange keeps equal to the view text
                    // after each pick; a string that does not parse only prints a trace.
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
        // Opens the picker at the time currently shown rather than at the system time.
        Date date = sdf.parse(timestr);

        //时间转换
        Calendar calendar =  Calendar.getInstance();
        calendar.setTime(date);

        //配置时间选取器
        TimePickerView pvTime = new TimePickerBuilder(HistoryDataActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = simpleDateFormat.format(date);
                // Writes only the field that opened the picker; OnTimeChange reads both fields
                // back.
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
        endtimestr = endtime_textview.getText().toString();

        // Old rows are dropped and the page counter is reset so the new range starts afresh.
        detailList.clear();
        pageindex=1;
        state="refresh";

        // Requests page 1 of the new range; the reply replaces the list because state is now
        // refresh.
        GetData(sort,stationid,1);
    }

    //初始化刷新结构
    private void InitRefreshLayout(){
        //获取传输信息
        Intent intent=getIntent();
        stationid=intent.getIntExtra("id",1);
        sort=intent.getStringExtra("sort");
        name=intent.getStringExtra("name");
        url=intent.getStringExtra("url");

        //绑定结构
        Detail_refreshLayout =findViewById(R.id.Detail_refreshLayout);
        detail_listView_1=findViewById(R.id.detail_listView_1);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        detail_listView_1.setLayoutManager(linearLayoutManager);
        //添加分割线
        detail_listView_1.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

        //启动时加载数据
        GetData(sort,stationid,pageindex);

        //绑定刷新函数
        Detail_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                state="more";
                // E.g. at pageindex 99 the next pull requests page 100; the pull after that finds
                // 100 not below maxpage and marks that there is no more data.
                if(pageindex<maxpage)
                {
                    pageindex++;
                    GetData(sort,stationid,pageindex);
                    // The footer stops as soon as the request is sent, not when the reply arrives;
                    // the dialog from GetData shows the wait instead.
                    refreshlayout.finishLoadMore();
                }
                else
                {
                    refreshlayout.setNoMoreData(true);
                    // Closes the footer after a 1000 ms delay.
                    refreshlayout.finishLoadMore(1000);
                }
            }
        });
        //绑定下拉刷新函数
        Detail_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The field pageindex is not touched here; the handler resets it to 1 when the
                // refresh reply comes in.
                state="refresh";
                GetData(sort,stationid,1);
                refreshlayout.finishRefresh();
            }
        });
    }

    //响应后台数据请求
    Handler _detailhandler1=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj != null)
            {
                // 后台请求到返回的数据
                if(state=="refresh")//重新加载
                {
                    pageindex=1;
                    // The received list itself becomes detailList, so later pages are added into
                    // that same object.
                    detailList=(List<Detail>)msg.obj;
                }
                else//增加数据
                {
                    // Pages are appended in reply order. state is read at reply time, so a
                    // load-more reply that arrives after a refresh has started is treated as a
                    // refresh.
                    detailList.addAll((List<Detail>)msg.obj);
                }
                // A reloaded list gets a new adapter. An appended page only notifies the adapter,
                // so the list keeps its scroll position.
                if(detailadapter1==null || state=="refresh")
                {
                    detailadapter1=new DetailAdapter(detailList);
                    detail_listView_1.setAdapter(detailadapter1);
                }
                else
                {
                    detailadapter1.notifyDataSetChanged();
                }
            }
            // The dialog also closes when the request failed and the message has no object.
            _loadingDialog1.close();
        }
    };

    //获取数据
    private void GetData(String sort,int stationid,int pageindex){
        // Without a network neither the dialog nor the request starts, so load more may already
        // have raised pageindex for a page that is never fetched.
        if(!IfConnect.isNetworkConnected(this))//判断网路
        {
            Sneaker.with(this).setTitle("Information!!!").setMessage("网络无法连接").sneakError();
        }
        else{
            //启动请求弹窗
            _loadingDialog1=new LoadingDialog(this);
            _loadingDialog1.setLoadingText("loading...").show();

            DetailGetServerData detailserverData = new DetailGetServerData(_detailhandler1);
            // The pageindex parameter, not the field, picks the page; refresh and time changes
            // pass 1.
            detailserverData.httprequest(url,sort,stationid,pageindex,starttimestr,endtimestr);
        }
    }

    private void initToolbar() {

        mNormalToolbar=findViewById(R.id.toolbar_historydata);

        // Only back navigation is wired here; unlike the chart screen, this toolbar is not set as
        // the action bar.
        mNormalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
