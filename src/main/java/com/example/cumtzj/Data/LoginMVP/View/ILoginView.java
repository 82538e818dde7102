/*
 * Callbacks the presenter uses to report a login outcome and to clear the inputs.
 */
package com.example.cumtzj.Data.LoginMVP.View;

import com.example.cumtzj.Data.LoginData.User;

public interface ILoginView {
    void LoginResult(boolean b, User user);

    void ClearEditText();
}
