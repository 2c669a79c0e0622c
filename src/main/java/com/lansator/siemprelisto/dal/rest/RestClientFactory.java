/*
 * Creates Retrofit service proxies for a given endpoint, with a Gson converter that parses dates
 * through DateDeserializer. Both methods configure and build from one static RestAdapter.Builder,
 * so a setting made by one call stays on the builder for the next until it is overwritten.
 */
package com.lansator.siemprelisto.dal.rest;

import com.lansator.siemprelisto.util.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.Date;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClientFactory {
    /**
     * Both methods mutate this one builder; OkHttp does the transport and Retrofit logging is off.
     */
    private static RestAdapter.Builder adapterBuilder = new RestAdapter.Builder()
            .setClient(new OkClient(new OkHttpClient()))
            .setLogLevel(RestAdapter.LogLevel.NONE);

    public static <S> S createService(Class<S> serviceClass, String endpoint) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer()).create();

        // Setting the interceptor back to NONE keeps a bearer header left by an earlier
        // createAuthorizedService call off an unauthenticated service.
        adapterBuilder = adapterBuilder.setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson)).setRequestInterceptor(RequestInterceptor.NONE);
        RestAdapter adapter = adapterBuilder.build();
        return adapter.create(serviceClass);
    }

    public static <S> S createAuthorizedService(Class<S> serviceClass, String endpoint,
                                                final String accessToken) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer()).create();

        adapterBuilder.setEndpoint(endpoint).setConverter(new GsonConverter(gson));

        if (accessToken != null) {
            adapterBuilder.setRequestInterceptor(new RequestInterceptor() {
                final String token = accessToken;

                @Override
                public void intercept(RequestFacade request) {
                    // Runs for each request the service sends, adding a JSON Accept header and a
                    // Bearer Authorization header built from the captured token.
                    request.addHeader("Accept", "application/json");
                    request.addHeader("Authorization", "Bearer " + token);
                }
            });
        }

        RestAdapter adapter = adapterBuilder.build();
        return adapter.create(serviceClass);
    }
}
