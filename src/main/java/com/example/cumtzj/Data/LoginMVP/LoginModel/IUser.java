/*
 * Model contract: one login call that returns its result as an RxJava Observable.
 */
package com.example.cumtzj.Data.LoginMVP.LoginModel;

import com.example.cumtzj.Data.LoginData.User;

import io.reactivex.Observable;

public interface IUser {

    public Observable<User> UserLogin(String username, String password);
}
