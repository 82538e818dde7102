/*
 * GET on the base URL whose four arguments become the query parameters userid, starttime, endtime
 * and stationid, with the times sent as given.
 */
package com.example.cumtzj.Data.DensityData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IDensityGetRequest {
    @GET(".")
    Call<DensityTranslation> getCall(@Query("userid") int userid, @Query("starttime") String starttime, @Query("endtime") String endtime, @Query("stationid") String stationid);
}
