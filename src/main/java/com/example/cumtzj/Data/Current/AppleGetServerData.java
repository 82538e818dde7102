/*
 * Fetches the Apple list from a server over HTTP and hands the result to a Handler. httprequest
 * builds a Retrofit client for the given base URL with a Gson converter, sends a GET carrying
 * userid, sort and coalid as query parameters, and returns at once. The reply arrives later
 * through Retrofit's callback. A Message is then posted to the handler given to the constructor.
 * Its obj holds the list, or null when there is no body or the request fails.
 */
package com.example.cumtzj.Data.Current;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppleGetServerData
{
    Handler _handler;

    public AppleGetServerData(Handler _handler)
    {
        this._handler = _handler;
    }

    public void httprequest(String url, int userid, String sort, int coalid)
    {
        // A new Retrofit instance is built on every call, and Retrofit requires url to end with a
        // slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IAppleGetRequest request = retrofit.create(IAppleGetRequest.class);

        System.out.println("OK");
        Call<AppleTranslation> call = request.getCall(userid, sort, coalid);

        call.enqueue(new Callback<AppleTranslation>()
        {
            @Override
            public void onResponse(Call<AppleTranslation> call, Response<AppleTranslation> response)
            {
                try
                {
                    Message msg = new Message();

                    // Retrofit gives a null body when the server answers with a status outside the
                    // 2xx range.
                    if(response.body() != null)
                    {
                        int c = response.body().data.size();
                        List<Apple> listdata = response.body().data;

                        msg.obj = listdata;
                        _handler.sendMessage(msg);

                        System.out.println("" + c);
                    }
                    else
                    {
                        System.out.println("为空");

                        msg.obj = null;
                        _handler.sendMessage(msg);
                    }
                }
                catch(Exception e)
                {
                    System.out.println(e.toString());
                }
             }

            @Override
            public void onFailure(Call<AppleTranslation> call, Throwable throwable)
            {
                System.out.println("连接失败");
                // obj stays null, as for a reply without a body.
                _handler.sendMessage(new Message());
            }
        });
    }
}
