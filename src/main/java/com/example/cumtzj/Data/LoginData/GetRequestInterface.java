/*
 * Retrofit GET call sending username and password as query parameters to the base URL.
 */
package com.example.cumtzj.Data.LoginData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetRequestInterface {

    @GET(".")
    Call<User> getCall(@Query("username") String username, @Query("password") String password);
}
