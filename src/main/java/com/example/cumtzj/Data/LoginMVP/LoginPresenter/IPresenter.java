/*
 * Presenter contract called by the login screen: start a login or clear the inputs.
 */
package com.example.cumtzj.Data.LoginMVP.LoginPresenter;

public interface IPresenter {
    void UserLogin(String Username,String Password);
    void ClearText();
}
