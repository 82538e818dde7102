/*
 * Retrofit GET call fetching pressure records by user ID, start and end time, and station ID.
 */
package com.example.cumtzj.Data.PressureData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IPressureGetRequest {

    @GET(".")
    Call<PressureTranslation> getCall(@Query("userid") int userid, @Query("starttime") String starttime, @Query("endtime") String endtime, @Query("stationid") String stationid);
}
