/*
 * Fetches a page of history Detail records and hands it to a Handler. httprequest prints the url
 * and builds a Retrofit client with a Gson converter for it. It then sends a GET with sort,
 * stationid, pageindex and a start and end time string as query parameters, and returns before the
 * reply arrives. The callback posts a Message to the constructor's handler, with obj set to the
 * Detail list, or null when there is no body or the connection fails.
 */
package com.example.cumtzj.Data.HistoryData;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DetailGetServerData
{
    Handler _handler;

    public DetailGetServerData(Handler _handler)
    {
        this._handler = _handler;
    }

    public void httprequest(String url, String sort, int stationid, int pageindex, String starttimestr, String endtimestr)
    {
        System.out.println("============" + url);
        // Retrofit is rebuilt per call, and the base url must end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IDetailGetRequest request = retrofit.create(IDetailGetRequest.class);

        Call<DetailTranslation> call = request.getCall(sort, stationid, pageindex, starttimestr, endtimestr);

        call.enqueue(new Callback<DetailTranslation>()
        {
            @Override
            public void onResponse(Call<DetailTranslation> call, Response<DetailTranslation> response)
            {
                try
                {
                    Message msg = new Message();
                    // A status outside the 2xx range yields a null body, so the handler receives a
                    // Message with a null obj.
                    if(response.body() != null)
                    {
                        int c = response.body().data.size();
                        List<Detail> listdata = response.body().data;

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
            public void onFailure(Call<DetailTranslation> call, Throwable throwable)
            {
                System.out.println("连接失败");
                // obj stays null, as for a reply without a body.
                _handler.sendMessage(new Message());
            }
        });
    }
}
