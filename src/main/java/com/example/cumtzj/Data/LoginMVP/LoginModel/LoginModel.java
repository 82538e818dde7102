/*
 * Sends the login as a GET to the server's user-info path, with username and password as query
 * parameters, and exposes the asynchronous reply as an RxJava Observable. A new Retrofit client is
 * built on each call, and the request only runs once someone subscribes. Any HTTP reply yields
 * exactly one User followed by completion, while a network failure yields an error instead.
 */
package com.example.cumtzj.Data.LoginMVP.LoginModel;

import com.example.cumtzj.Data.LoginData.GetRequestInterface;
import com.example.cumtzj.Data.LoginData.User;
import com.example.cumtzj.utils.Server;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginModel implements IUser {

    //网络模块，接口设计-解耦，Retrofit2 与RxJava 的结合使用

    String url = Server.URL + "/wx/GetUserInfo/";

    @Override
    public Observable<User> UserLogin(final String username, final String password) {
        // The base URL ends in a slash, as Retrofit requires, and the "." in the interface
        // resolves to it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetRequestInterface request = retrofit.create(GetRequestInterface.class);
        // A Retrofit Call may be enqueued only once, so each returned Observable supports a single
        // subscription.
        final Call<User> call = request.getCall(username, password);
        return Observable.create(new ObservableOnSubscribe<User>() {
            @Override
            public void subscribe(final ObservableEmitter<User> emitter) throws Exception {
                //异步网络请求
                call.enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        System.out.println("======获取到的数据=============" + response.body());
                        //发送数据
                        User user = response.body();
                        if (user == null) {
                            // An error status or an empty reply counts as a refused login.
                            user = new User();
                        }
                        // The typed password overwrites whatever the reply held for this field.
                        user.Password = password;
                        emitter.onNext(user);
                        // 成功完成事件
                        emitter.onComplete();
                    }
                    //请求失败调用
                    @Override
                    public void onFailure(Call<User> call, Throwable throwable) {
                        System.out.println("连接失败");
                        // 抛出异常事件
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }
}
