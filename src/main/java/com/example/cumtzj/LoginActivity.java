/*
 * Shows a login form prefilled from the username and password kept in preferences, checks that
 * both fields are filled, shows a loading dialog and passes the credentials to LoginPresenter,
 * which is built with this activity as its view. LoginResult is the ILoginView callback for the
 * outcome: it closes the dialog and either saves the user's fields to preferences and opens
 * MainActivity, or resets the stored identity and shows a toast. Tapping the announcement text
 * opens AnnounceActivity, and a missing network connection only shows a warning.
 */
package com.example.cumtzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cumtzj.Data.LoginData.IfConnect;
import com.example.cumtzj.Data.LoginData.User;
import com.example.cumtzj.Data.LoginMVP.LoginPresenter.IPresenter;
import com.example.cumtzj.Data.LoginMVP.LoginPresenter.LoginPresenter;
import com.example.cumtzj.Data.LoginMVP.View.ILoginView;
import com.irozon.sneaker.Sneaker;
import com.jakewharton.rxbinding2.view.RxView;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends AppCompatActivity implements ILoginView
{
    /**
     * Built in onCreate with this activity passed in as the view; every login request goes through
     * it.
     */
    IPresenter loginPresenter;
    EditText nameText,passwordText;
    TextView announce_text;
    Button btn_login;
    /**
     * A new dialog is created on each accepted click and closed in LoginResult, so LoginResult
     * depends on a click having created it first.
     */
    LoadingDialog  _loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        loginPresenter=new LoginPresenter(this);

        nameText=findViewById(R.id.name);
        passwordText=findViewById(R.id.password);
        announce_text=findViewById(R.id.announce_text);
        announce_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(LoginActivity.this,AnnounceActivity.class);
                startActivity(intent);
            }
        });

        // Refills the fields from the keys LoginResult writes after a successful login, so the
        // last working credentials appear again.
        nameText.setText(PreferencesManager.getString("username"));
        passwordText.setText(PreferencesManager.getString("password"));


        // The offline check only warns; the login button stays active and the presenter is still
        // called.
        if(!IfConnect.isNetworkConnected(this)) {
            Sneaker.with(this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();

        }
        btn_login=findViewById(R.id.btn_login);
        // throttleFirst lets the first click through and drops the rest for five seconds: clicks
        // at 0 s, 2 s and 6 s handle only the 0 s and 6 s ones, so repeated taps do not start
        // overlapping logins.
        RxView.clicks(btn_login)
                .throttleFirst(5, TimeUnit.SECONDS)//一段时间内，只保留第一个事件
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) {

                        // Both values are trimmed, so input made only of spaces counts as empty
                        // and is rejected before any dialog or request is started.
                        String name = nameText.getText().toString().trim();
                        String password = passwordText.getText().toString().trim();
                        if (name.equals("")) {
                            Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (password.equals("")) {
                            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        _loadingDialog=new LoadingDialog(LoginActivity.this);
                        _loadingDialog.setLoadingText("loading...").show();
                        //调用p层，来获取UserLogin方法
                        loginPresenter.UserLogin(name, password);
                    }
                });

    }


    @Override
    public void ClearEditText() {

    }

    @Override
    public void LoginResult(boolean success, User user) {
        // Closed before branching so the loading dialog ends on both success and failure.
        _loadingDialog.close();
        if (success)
        {
            System.out.println("======登陆成功===="+user.ID+"========="+user.Name);
            // MainActivity.onCreate reads userid, name and rolename, and onCreate here reads
            // username and password back into the form.
            PreferencesManager.putInt("flag",1);
            PreferencesManager.putInt("userid",user.ID);
            PreferencesManager.putString("name",user.Name);
            PreferencesManager.putString("rolename",user.RoleName);

            PreferencesManager.putString("username",user.UserName);
            PreferencesManager.putString("password",user.Password);
            Intent intentToMainActivity = new Intent();
            intentToMainActivity.setClass(this, MainActivity.class);
            // finish() removes the login screen so that Back from MainActivity does not come back
            // to it.
            intentToMainActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intentToMainActivity);
            finish();
        } else {
            String result = "登陆信息不正确！";
            // Clears the same identity keys that MainActivity.quitSystem clears but keeps username
            // and password, so the form stays filled with the last successful login.
            PreferencesManager.putInt("flag",0);
            PreferencesManager.putInt("userid",0);
            PreferencesManager.putString("name","");
            PreferencesManager.putString("rolename","");
            System.out.println("=====Fail============="+user.Name);
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();

        }
    }

}
