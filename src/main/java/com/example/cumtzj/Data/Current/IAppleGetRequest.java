/*
 * Retrofit endpoint that sends a GET to the base URL itself, with userid, sort and coalid as query
 * parameters.
 */
package com.example.cumtzj.Data.Current;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IAppleGetRequest {
    @GET(".")
    Call<AppleTranslation> getCall(@Query("userid") int userid, @Query("sort")String sort, @Query("coalid")int coalid);
}
