/*
 * Builds a new Retrofit client on each call for the given base URL, gets a call with the user id
 * and password from the request interface, and runs it asynchronously. The result reaches the
 * caller only through the handler given to the constructor. A reply produces a message whose arg1
 * is 1 or 0, and a failed connection produces an empty message.
 */
package com.example.cumtzj.Data.passwordData;

import android.os.Handler;
import android.os.Message;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends a user's new password. The handler gets a Message whose arg1 is 1 when the server's body
 * says "1" (changed) and 0 otherwise.
 */
public class PasswordGetServerData {
    Handler _handler;

    public PasswordGetServerData(Handler _handler) {
        this._handler = _handler;
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so url must be a bare host
     * or end in "/".
     */
    public void httprequest(String url, int userid, String password) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .build();
        IPasswordGetRequest request = retrofit.create(IPasswordGetRequest.class);
        Call<ResponseBody> call = request.getCall(userid, password);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Message msg = new Message();
                    // string() consumes the body, so it is read once here. trim lets a reply of
                    // "1\n" count as 1, while "0", "true" or a null body give 0.
                    msg.arg1 = response.body() != null && response.body().string().trim().equals("1") ? 1 : 0;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                System.out.println("连接失败");
                // arg1 stays 0, as for a refused change.
                _handler.sendMessage(new Message());
            }
        });
    }
}
