/*
 * GET on the base URL that sends sort, stationid, pageindex, starttimestr and endtimestr as query
 * parameters, using the same names as the arguments.
 */
package com.example.cumtzj.Data.HistoryData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IDetailGetRequest
{
    @GET(".")
    Call<DetailTranslation> getCall(@Query("sort") String sort, @Query("stationid") int stationid, @Query("pageindex") int pageindex, @Query("starttimestr") String starttimestr, @Query("endtimestr") String endtimestr);
}
