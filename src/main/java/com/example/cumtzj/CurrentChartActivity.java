/*
 * Shows one measuring-point chart page per mine in a WebView. onCreate sets up the mine selector
 * and toolbar, then asks CoalGetServerData for the user's mine list. _coalhandler1 receives that
 * list, selects the first remaining mine and loads the pressure chart. After that, the options
 * menu changes sort and the picker changes coalid through Shout. Both paths end in
 * refreshDataList, which picks one of three page URLs carrying userid and coalid.
 */
package com.example.cumtzj;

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

import com.example.cumtzj.Data.DataClass.Coal;
import com.example.cumtzj.Data.DataClass.CoalGetServerData;
import com.example.cumtzj.Data.LoginData.IfConnect;
import com.example.cumtzj.utils.IDoSomeThing;
import com.example.cumtzj.utils.Server;
import com.example.cumtzj.utils.SingleOptionsPicker;
import com.irozon.sneaker.Sneaker;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class CurrentChartActivity extends AppCompatActivity implements View.OnClickListener, IDoSomeThing {
    WebView webView;
    /**
     * The value must match one of the case labels in refreshDataList; it is later replaced by the
     * title of the chosen menu item.
     */
    String sort = "压力测点";
    int coalid = 0;
    TextView coal_textview;
    TextView down_text;
    Typeface iconfont;
    int userid = 0;
    Toolbar currentchartToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_chart);
        userid = PreferencesManager.getInt("userid");
        coal_textview = findViewById(R.id.coal_textview);
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        down_text = findViewById(R.id.down_Text);
        down_text.setTypeface(iconfont);

        webView = findViewById(R.id.current_webview);
        initDropDownList();
        initToolbar();
        // A reply delivered through _coalhandler1 is handled on the main thread only after
        // onCreate returns, so the WebView settings below are in place before any page loads.
        GetCoalData();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//JavaScriptEnabled
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//Cache
        webSettings.setSupportZoom(true);//zoom
        webSettings.setBuiltInZoomControls(false);//BuiltInZoomControls
    }

    //下拉列表
    private void initDropDownList() {
        coal_textview.setOnClickListener(this);
        down_text.setOnClickListener(this);
    }

    //工具栏
    private void initToolbar() {
        currentchartToolbar = findViewById(R.id.toolbar_currentchart);
        setSupportActionBar(currentchartToolbar);//替代ActionBar
        this.currentchartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    //煤矿数据容器
    List<Coal> coalList = new ArrayList<Coal>();
    // 创建一个Handler
    //煤矿回调
    Handler _coalhandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                coalList = (List<Coal>) msg.obj;
                // Only a list with two or more entries is used: the first entry is dropped and the
                // next becomes the default. For [A, B, C] the list becomes [B, C], B is shown, and
                // B's ID is loaded with the pressure chart. A one-entry list leaves nothing
                // selected and coalid at 0.
                if (coalList.size() > 1) {
                    coalList.remove(0);//移除第一项
                    coal_textview.setText(coalList.get(0).Name);
                    coalid = coalList.get(0).ID;
                    refreshDataList("压力测点", coalList.get(0).ID);
                }
            }
        }
    };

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item's title is used as the sort key, so titles must read exactly like the
        // three case labels. Any other title loads nothing but is still kept in sort.
        sort = item.getTitle().toString();
        refreshDataList(sort, coalid);
        return super.onOptionsItemSelected(item);
    }

    //煤矿
    @Override
    public void Shout(int index) {
        // index is a position in the trimmed coalList, in the same order as the names handed to
        // the picker in onClick.
        coalid = coalList.get(index).ID;
        refreshDataList(sort, coalid);
    }

    //按钮切换
    void refreshDataList(String sort, int coalid) {
        if (!IfConnect.isNetworkConnected(this)) {
            Sneaker.with(this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();
            return;
        }
        // A sort with no matching case leaves the current page unchanged.
        switch (sort) {
            case "压力测点":
                InitWebView_pressure(userid,coalid);
                break;
            case "流量测点":
                InitWebView_flow(userid,coalid);
                break;
            case "密度测点":
                InitWebView_density(userid,coalid);
                break;
        }
    }
    //加载测点图表webview
    private void InitWebView_pressure(int userid, int coalid) {
        // Example: userid 5 and coalid 12 load Server.URL + "/app/page1/?userid=5&coalid=12";
        // page2 and page3 follow the same pattern for flow and density.
        webView.loadUrl(Server.URL + "/app/page1/?userid=" + userid + "&coalid=" + coalid);
    }
    private void InitWebView_flow(int userid, int coalid) {
        webView.loadUrl(Server.URL + "/app/page2/?userid=" + userid + "&coalid=" + coalid);
    }
    private void InitWebView_density(int userid, int coalid) {
        webView.loadUrl(Server.URL + "/app/page3/?userid=" + userid + "&coalid=" + coalid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coal_textview || v.getId() == R.id.down_Text) {
            // Names are rebuilt from coalList on each tap, so the picker shows the latest list in
            // the order Shout indexes into. Before the list arrives, the picker gets no names.
            List<String> coalNames = new ArrayList<String>();
            for (Coal c : coalList) {
                coalNames.add(c.Name);
            }
            SingleOptionsPicker.openOptionsPicker(this, this, coalNames, 1, coal_textview);
        }
    }
}
