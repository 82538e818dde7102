/*
 * Connects the login view to the model. Each login creates a LoginModel, subscribes to its
 * Observable, and reports the outcome to the view as a pass flag plus the User. Clearing the text
 * is passed straight to the view.
 */
package com.example.cumtzj.Data.LoginMVP.LoginPresenter;

import com.example.cumtzj.Data.LoginData.User;
import com.example.cumtzj.Data.LoginMVP.LoginModel.IUser;
import com.example.cumtzj.Data.LoginMVP.LoginModel.LoginModel;
import com.example.cumtzj.Data.LoginMVP.View.ILoginView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter implements IPresenter {

    ILoginView loginView;
    IUser user;

    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void ClearText() {
        loginView.ClearEditText();
    }

    @Override
    public void UserLogin(String name, String password) {
        user = new LoginModel();
        // The work starts on an I/O thread, and results arrive on the Android main thread, so the
        // view callbacks can update widgets.
        user.UserLogin(name, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    // Only an IfPass of exactly 1 counts as success; 0, the default in an empty
                    // User, reports failure.
                    @Override
                    public void accept(User user) throws Exception {
                        //通过loginView接口回调返回数据
                        loginView.LoginResult(user.IfPass == 1, user);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is reported as a failed login.
                        loginView.LoginResult(false, new User());
                    }
                });
    }
}
