/*
 * GET on the base URL that passes only userid as a query parameter.
 */
package com.example.cumtzj.Data.DataClass;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ICoalGetRequest {
    @GET(".")
    Call<CoalTranslation> getCall(@Query("userid") int userid);
}
