/*
 * Lets the signed-in user set a new password. onCreate reads the stored user id, checks the
 * network, and wires a throttled submit button. A click validates both fields, shows a loading
 * dialog and sends the id and password to the UpdateUserPwd service through PasswordGetServerData.
 * The reply arrives in _passwordhandler1, which closes the dialog and, on success, saves the new
 * password in preferences before offering to close the screen. _password carries the typed value
 * from the click to that handler.
 */
package com.example.cumtzj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.administrator.dialoglibrary.ConfirmDialog;
import com.example.cumtzj.Data.LoginData.IfConnect;
import com.example.cumtzj.Data.passwordData.PasswordGetServerData;
import com.example.cumtzj.utils.Server;
import com.irozon.sneaker.Sneaker;
import com.jakewharton.rxbinding2.view.RxView;
import com.shawnlin.preferencesmanager.PreferencesManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChangepwdActivity extends AppCompatActivity {
    EditText passwordTextBox;
    EditText repasswordTextBox;
    Button btn_submit;
    LoadingDialog _loadingDialog;
    private Toolbar passwordToolbar;
    int userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid = PreferencesManager.getInt("userid");
        // Without a connection the method returns before any layout is set, so the submit click
        // and toolbar wiring below are skipped.
        if (IfConnect.isNetworkConnected(this)) {
            setContentView(R.layout.activity_changepwd);
            passwordTextBox = findViewById(R.id.password);
            repasswordTextBox = findViewById(R.id.repassword);
        } else {
            Sneaker.with(ChangepwdActivity.this)
                    .setTitle("Information!!!")
                    .setMessage("网络无法连接")
                    .sneakError();
            return;
        }
        //submit
        btn_submit = findViewById(R.id.btn_submit);
        RxView.clicks(btn_submit)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String password = passwordTextBox.getText().toString().trim();
                        // The value is kept before validation, but it is written to preferences
                        // only when the server reports success.
                        _password = password;
                        String repassword = repasswordTextBox.getText().toString().trim();
                        // The checks run in order: empty password, empty confirmation, then
                        // mismatch. Each shows a warning and stops, so no dialog opens and no
                        // request is sent. Because both fields are trimmed, "abc " and "abc" count
                        // as equal.
                        if (password.equals("")) {
                            Sneaker.with(ChangepwdActivity.this)
                                    .setTitle("信息提示!!!")
                                    .setMessage("请输入密码")
                                    .sneakWarning();
                            return;
                        }
                        if (repassword.equals("")) {
                            Sneaker.with(ChangepwdActivity.this)
                                    .setTitle("信息提示!!!")
                                    .setMessage("请输入确认密码")
                                    .sneakWarning();
                            return;
                        }
                        if (!password.equals(repassword)) {
                            Sneaker.with(ChangepwdActivity.this)
                                    .setTitle("信息提示!!!")
                                    .setMessage("两次密码不一致")
                                    .sneakWarning();
                            return;
                        }
                        //loading
                        _loadingDialog = new LoadingDialog(ChangepwdActivity.this);
                        _loadingDialog.setLoadingText("loading...")
                                .show();
                        //get data
                        PasswordGetServerData passwordserverData = new PasswordGetServerData(_passwordhandler1);
                        passwordserverData.httprequest(Server.URL + "/Service/UpdateUserPwd/", userid, password);
                    }
                });
        //toolbar的具体使用
        this.initToolbar();
    }

    //修改密码回调事件
    String _password = "";
    /**
     * Built with the no-argument constructor, this Handler uses the looper of the thread that
     * creates the activity, so handleMessage can touch views. arg1 == 1 means success; any other
     * value is treated as failure.
     */
    Handler _passwordhandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                PreferencesManager.putString("password", _password);
                _loadingDialog.close();
                // OK closes both the dialog and the activity; Cancel closes only the dialog and
                // leaves the user on this screen.
                ConfirmDialog confirmDialog = new ConfirmDialog(ChangepwdActivity.this, "信息提示", "密码修改成功！");
                confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onOKClick() {
                        confirmDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            } else {
                _loadingDialog.close();
                Sneaker.with(ChangepwdActivity.this)
                        .setTitle("信息提示!!!")
                        .setMessage("密码修改失败")
                        .sneakError();
            }
        }
    };

    private void initToolbar() {
        passwordToolbar = findViewById(R.id.passwordToolbar);
        passwordToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
