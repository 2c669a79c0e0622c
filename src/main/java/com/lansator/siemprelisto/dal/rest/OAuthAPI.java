/*
 * Retrofit interface that posts a form-encoded token request to /token with grant type, username,
 * password and client id, and delivers the result asynchronously to a Callback typed as Object.
 */
package com.lansator.siemprelisto.dal.rest;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OAuthAPI {
    @FormUrlEncoded
    @POST("/token")
    void signIn(@Field("grant_type") String grantType,
                @Field("username") String username,
                @Field("password") String password,
                @Field("client_id") String clientId,
                Callback<Object> response);
}
