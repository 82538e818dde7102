/*
 * Retrofit GET to the base URL itself, passing user id and password as query parameters.
 */
package com.example.cumtzj.Data.passwordData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IPasswordGetRequest {
    @GET(".")
    Call<ResponseBody> getCall(@Query("userid") int userId,@Query("password") String password);
}
