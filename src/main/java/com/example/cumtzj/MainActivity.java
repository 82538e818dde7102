/*
 * Main screen after login: it lists the current measuring points for the stored userid, filtered
 * by a sort value taken from the options menu and a coal seam ID chosen in a picker. Two requests
 * run at start, one for the seam list and one for the point list, and each result comes back as a
 * Message to its own Handler. The seam list only feeds the picker, while the point list is rebound
 * to the ListView, and tapping a row opens HistoryDataActivity. The drawer opens other screens,
 * and both the quit entry and the Back key ask for confirmation before finishing.
 */
package com.example.cumtzj;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.administrator.dialoglibrary.ConfirmDialog;
import com.example.cumtzj.Data.Current.Apple;
import com.example.cumtzj.Data.Current.AppleAdapter;
import com.example.cumtzj.Data.Current.AppleGetServerData;
import com.example.cumtzj.Data.DataClass.Coal;
import com.example.cumtzj.Data.DataClass.CoalGetServerData;
import com.example.cumtzj.Data.LoginData.IfConnect;
import com.example.cumtzj.utils.IDoSomeThing;
import com.example.cumtzj.utils.Server;
import com.example.cumtzj.utils.SingleOptionsPicker;
import com.google.android.material.navigation.NavigationView;
import com.irozon.sneaker.Sneaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,NavigationView.OnNavigationItemSelectedListener,IDoSomeThing {
    //当前测点列表
    ListView listView1;
    /**
     * Replaced by a new adapter each time point data arrives, not updated in place.
     */
    AppleAdapter appleadapter;
    LoadingDialog _loadingDialog1;
    TextView coal_textview;
    TextView down_text;
    Typeface iconfont;
    /**
     * Current filter value; replaced by the chosen options-menu title and sent with every point
     * request.
     */
    String sort="全部测点";
    /**
     * Selected seam ID, 0 until Shout sets one from the picker; sent with every point request.
     */
    int coalid=0;
    /**
     * Loaded from preferences in onCreate and used as the user parameter for both server requests.
     */
    int userid=0;


    //煤层集合
    List<Coal> coalList=new ArrayList<Coal>();
    Handler _coalhandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null msg.obj keeps the previous seam list instead of clearing it.
            if (msg.obj != null)
            {
                coalList=(List<Coal>)msg.obj;
            }

        }
    };

    //当前测点数据
    List<Apple> appleList=new ArrayList<Apple>() ;
    Handler _applehandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With data, the list view gets a fresh adapter; without data, the old rows stay, and
            // in both cases the loading dialog is closed below.
            if (msg.obj != null)
            {
                appleList =(List<Apple> )msg.obj;
                appleadapter=new AppleAdapter(appleList,MainActivity.this);
                listView1.setAdapter(appleadapter);
            }
            _loadingDialog1.close();//关闭Loading
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These values are written by LoginActivity.LoginResult on a successful login.
        userid=PreferencesManager.getInt("userid");
        String name=PreferencesManager.getString("name");
        String rolename=PreferencesManager.getString("rolename");
        listView1 =findViewById(R.id.listView_1);
        TextView tv = findViewById(R.id.empty_list_view);
        // The empty view appears in place of the list whenever the adapter has no rows or no
        // adapter is set yet.
        listView1.setEmptyView(tv);
        iconfont = Typeface.createFromAsset(this.getAssets(), "iconfont.ttf");
        coal_textview =findViewById(R.id.coal_textview);
        down_text =findViewById(R.id.down_Text);
        down_text.setTypeface(iconfont);
        // Shown only here; it is closed by _applehandler1 or by the offline branch of
        // GetCurrentData, while later refreshes and filter changes run without showing it again.
        _loadingDialog1=new LoadingDialog(MainActivity.this);
        _loadingDialog1.setLoadingText("loading...").show();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //解决点击item之后item背景颜色与字体颜色
        //statelists需要配置在 NavigationView的itemTextColor和itemIconTintList中
        //给NavigationView 中的item 设置被选中状态，图标和文字都会设置成相应的颜色。
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.color.navigation_menu_item_color);
        navigationView.setItemTextColor(csl);
        navigationView.setItemIconTintList(csl);
        navigationView.getMenu().getItem(0).setChecked(true);
        TextView head_name_textView = navigationView.getHeaderView(0).findViewById(R.id.leftmenu_name);
        TextView head_rolename_textView = navigationView.getHeaderView(0).findViewById(R.id.leftmenu_rolename);
        head_name_textView.setText(name);
        head_rolename_textView.setText(rolename);
        SmartRefreshLayout refreshLayout=findViewById(R.id.refreshLayout);
        // finishRefresh is called right after the request starts, not when data arrives, so the
        // pull indicator ends before the list is updated.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                GetCurrentData(sort,coalid);
                refreshLayout.finishRefresh();
            }
        });
        coal_textview.setOnClickListener(this);
        down_text.setOnClickListener(this);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent();
                // Apple keeps the point ID as a string, and it is parsed to an int here; the
                // history screen receives the ID, sort, name and the history endpoint URL as
                // extras.
                intent.putExtra("id",Integer.parseInt(appleList.get(position).ID));
                intent.putExtra("sort",""+appleList.get(position).Sort);
                intent.putExtra("name",""+appleList.get(position).Name);
                intent.putExtra("url",Server.URL + "/wx/GetAppHistoryData/");
                intent.setClass(MainActivity.this, HistoryDataActivity.class);
                startActivity(intent);
            }
        });
        // Both requests start together, and the first point request uses the initial sort string
        // and coalid 0.
        GetCoalData();
        GetCurrentData(sort,coalid);

    }
    private void GetCoalData()
    {
        // When offline it warns and returns, so no request is sent and coalList keeps its current
        // contents.
        if(!IfConnect.isNetworkConnected(this))
        {
            Sneaker.with(this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();
            return;
        }
        CoalGetServerData coalserverData = new CoalGetServerData(_coalhandler1);
        coalserverData.httprequest(Server.URL + "/Service/GetAppTree/",userid);

    }

    private void GetCurrentData(String sort,int coalid)
    {

        // The offline branch also closes the loading dialog, because no request is sent and so
        // _applehandler1 will not close it.
        if(!IfConnect.isNetworkConnected(this))
        {
            Sneaker.with(this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();
            _loadingDialog1.close();
            return;
        }
        AppleGetServerData appleserverData = new AppleGetServerData(_applehandler1);
        appleserverData.httprequest(Server.URL + "/wx/GetAppCellData/",userid,sort,coalid);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        sort =item.getTitle().toString();
        refreshDataList(sort,coalid);
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();
        // Returns false and leaves the drawer open while the confirm dialog decides whether to
        // quit.
        if(id==R.id.nav_quite)
        {
            String result = "您确定要退出系统吗？";
           quitSystem(result);
           return false;
        }
        Intent intent =new Intent();
        // This is a separate if from the chain below; for this ID none of those branches match, so
        // the ChangepwdActivity target is kept.
        if(id==R.id.nav_repassword)
        {
            intent.setClass(this,ChangepwdActivity.class);
        }
        if(id==R.id.nav_currentChart)
        {
            intent.setClass(this,CurrentChartActivity.class);
        }
        else if(id==R.id.nav_historyChart)
        {
            intent.setClass(this,HistoryChartActivity.class);
        }
        else if(id==R.id.nav_pressure)
        {
            intent.setClass(this,PressureActivity.class);
        }
        else if(id==R.id.nav_waterFlow)
        {
            intent.setClass(this,WaterFlowActivity.class);
        }
        else if(id==R.id.nav_density)
        {
            intent.setClass(this,DensityActivity.class);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        startActivity(intent);
        return true;
    }

    @Override
    public void Shout(int index) {
        // onClick builds the picker names in coalList order, so a picker position is also an index
        // into coalList.
        coalid=coalList.get(index).ID;
        System.out.println("=============="+sort+":"+coalid);
        refreshDataList(sort,coalid);

    }

    void refreshDataList(String sort,int coalid){
        // Uses the fields rather than the parameters; both callers set the fields first, so the
        // values sent are the same.
        GetCurrentData(this.sort,this.coalid);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the activity does not close unless OK is pressed in the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String str = "您确定要关闭系统吗？";
            leaveSystem(str);
            // the dialog decides whether to finish
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void leaveSystem(String str){
        final ConfirmDialog confirmDialog = new ConfirmDialog(this,"信息提示",str);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                confirmDialog.dismiss();



                // Only finishes the activity; unlike quitSystem it leaves the stored identity in
                // preferences.
                finish();
            }

            @Override
            public void onCancelClick() {
                confirmDialog.dismiss();
            }

        });
        confirmDialog.setCancelable(true);
        confirmDialog.show();
    }

    private void quitSystem(String str){
        final ConfirmDialog confirmDialog = new ConfirmDialog(this,"信息提示",str);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                // Resets the identity keys that LoginActivity writes on success but keeps username
                // and password, so the login form stays prefilled.
                PreferencesManager.putInt("flag",0);
                PreferencesManager.putInt("userid",0);
                PreferencesManager.putString("name","");
                PreferencesManager.putString("rolename","");
                confirmDialog.dismiss();

                finish();
            }

            @Override
            public void onCancelClick() {
                confirmDialog.dismiss();
            }

        });
        confirmDialog.setCancelable(true);
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // The seam label and the arrow icon next to it both open the same picker.
        if(id==R.id.coal_textview||id==R.id.down_Text)
        {
            // Names are collected in coalList order so that positions line up for Shout; an empty
            // coalList gives the picker an empty list.
            List<String> coalNames=new ArrayList<String>();
            for(Coal item:coalList)
            {
                coalNames.add(item.Name);
            }
            SingleOptionsPicker.openOptionsPicker(this,this,coalNames,1,coal_textview);

        }
    }
}
