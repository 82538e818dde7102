/*
 * Fetches pressure records for one user, station and time range over HTTP and hands the result to
 * a UI Handler. Each call to httprequest builds its own Retrofit client and enqueues the request.
 * The Handler gets one Message whose obj is the list of Pressure records when the reply has a
 * body, or null when there is no body (as on an error status) or the connection fails.
 */
package com.example.cumtzj.Data.PressureData;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PressureGetServerData {
    //通过handler向主界面传递数据
    Handler _handler;

    //初始化handler
    public PressureGetServerData(Handler handler) {
        this._handler = handler;
    }

    /**
     * url must end in a slash, as Retrofit requires of a base URL, and the query parameters are
     * appended to it.
     */
    public void httprequest(String url, int userid, String starttime, String endtime, String stationid) {
        //获取网络实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        IPressureGetRequest request = retrofit.create(IPressureGetRequest.class);
        System.out.println("OK");
        Call<PressureTranslation> call = request.getCall(userid, starttime, endtime, stationid);
        //异步网络请求
        call.enqueue(new Callback<PressureTranslation>() {
            @Override
            public void onResponse(Call<PressureTranslation> call, Response<PressureTranslation> response) {
                //请求成功时回调
                try {
                    //提取数据
                    Message msg = new Message();
                    if (response.body() != null) {
                        // If the body holds no data list, size() throws, the catch below only
                        // prints it, and no Message is sent.
                        int c = response.body().data.size();
                        List<Pressure> listdata = response.body().data;
                        msg.obj = listdata;
                        _handler.sendMessage(msg);
                        System.out.println(c + "");
                    } else {
                        System.out.println("为空");
                        msg.obj = null;
                        _handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            //请求失败
            @Override
            public void onFailure(Call<PressureTranslation> call, Throwable throwable) {
                //处理请求失败
                System.out.println("连接失败");
                // obj stays null, as for a reply without a body.
                _handler.sendMessage(new Message());
            }
        });
    }
}
