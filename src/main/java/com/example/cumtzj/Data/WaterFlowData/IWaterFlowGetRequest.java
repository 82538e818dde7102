/*
 * Retrofit GET call fetching water flow records by user ID, start and end time, and station ID.
 */
package com.example.cumtzj.Data.WaterFlowData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IWaterFlowGetRequest {

    @GET(".")
    Call<WaterFlowTranslation> getCall(@Query("userid") int userid, @Query("starttime") String starttime, @Query("endtime") String endtime, @Query("stationid") String stationid);
}
