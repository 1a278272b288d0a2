package com.solnolio.httplib.base;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API once. Every request carries the current headers, which
 * updateConfigHeader may change at any time for the requests that follow.
 */
public class HttpLib {

    /**
     * The API object Retrofit created from the class given to initHttpRx; subclasses cast it.
     */
    protected static Object httpApi;

    private static final Map<String, String> headers = new ConcurrentHashMap<>();

    public static void initHttpRx(Application application, HttpLibConfig config, Class<?> apiClass) {
        headers.clear();
        if (config.headers != null) {
            for (Map.Entry<String, String> e : config.headers.entrySet()) {
                updateConfigHeader(e.getKey(), e.getValue());
            }
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        builder.header(e.getKey(), e.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.releaseBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        httpApi = retrofit.create(apiClass);
    }

    /**
     * Sets one header for every later request; a null value removes it.
     */
    public static void updateConfigHeader(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }
}
