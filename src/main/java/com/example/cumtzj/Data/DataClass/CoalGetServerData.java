/*
 * Fetches the Coal list for a user and hands it to a Handler. httprequest builds a Retrofit client
 * with a Gson converter for the given base URL and sends a GET with userid as its only query
 * parameter. It returns before the reply arrives. The callback later posts a Message to the
 * constructor's handler, carrying the Coal list in obj, or null when the body is missing or the
 * call fails.
 */
package com.example.cumtzj.Data.DataClass;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CoalGetServerData {
    Handler _handler;

    public CoalGetServerData(Handler _handler) {
        this._handler = _handler;
    }

    public void httprequest(String url, int userid) {
        // Each request builds its own Retrofit instance, and the base url must end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ICoalGetRequest request = retrofit.create(ICoalGetRequest.class);

        System.out.println("OK");
        Call<CoalTranslation> call = request.getCall(userid);

        call.enqueue(new Callback<CoalTranslation>() {
            @Override
            public void onResponse(Call<CoalTranslation> call, Response<CoalTranslation> response) {
                try {
                    Message msg = new Message();

                    // A reply with a status outside the 2xx range has no body and lands in the
                    // else branch.
                    if (response.body() != null) {
                        int c = response.body().data.size();
                        List<Coal> listdata = response.body().data;

                        msg.obj = listdata;
                        _handler.sendMessage(msg);

                        System.out.println("" + c);
                    }
                    else {
                        System.out.println("为空");

                        msg.obj = null;
                        _handler.sendMessage(msg);
                    }
                }
                catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            @Override
            public void onFailure(Call<CoalTranslation> call, Throwable throwable) {
                System.out.println("连接失败");
                // obj stays null, as for a reply without a body.
                _handler.sendMessage(new Message());
            }
        });
    }
}
