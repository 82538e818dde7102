/*
 * Requests Density records for a user, station and time span, and passes them to a Handler.
 * httprequest builds a Retrofit client with a Gson converter for the base URL and sends a GET with
 * userid, starttime, endtime and stationid as query parameters, then returns at once. When the
 * reply comes, a Message is posted to the constructor's handler. Its obj is the Density list, or
 * null when there is no body. On a failed connection an empty Message is posted, so the handler
 * must treat a null obj as no data.
 */
package com.example.cumtzj.Data.DensityData;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DensityGetServerData
{
    Handler _handler;

    public DensityGetServerData(Handler _handler)
    {
        this._handler = _handler;
    }

    public void httprequest(String url, int userid, String starttime, String endtime, String stationid)
    {
        // A fresh Retrofit instance is built per request, and the url must end in a slash for
        // Retrofit to accept it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IDensityGetRequest request = retrofit.create(IDensityGetRequest.class);

        System.out.println("OK");
        Call<DensityTranslation> call = request.getCall(userid, starttime, endtime, stationid);

        call.enqueue(new Callback<DensityTranslation>()
        {
            @Override
            public void onResponse(Call<DensityTranslation> call, Response<DensityTranslation> response)
            {
                try
                {
                    Message msg = new Message();

                    // body() is null for replies with a status outside the 2xx range, which take
                    // the else branch.
                    if(response.body() != null)
                    {
                        int c = response.body().data.size();
                        List<Density> listdata = response.body().data;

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
            public void onFailure(Call<DensityTranslation> call, Throwable throwable)
            {
                System.out.println("连接失败");
                // obj stays null, as for a reply without a body.
                _handler.sendMessage(new Message());
            }
        });
    }
}
