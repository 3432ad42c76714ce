/*
 * Gives the server address used by both HTTP paths and builds a Retrofit service that reads
 * plain-text replies from it.
 */
package com.ralrevex.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;

public class RetrofitClient {

    /**
     * The server's address, set with the system property ralrevex.server; this machine by default.
     */
    public static String getServerUrl() {
        // Read on every call, so setting the property before a request or service is built
        // redirects it.
        return System.getProperty("ralrevex.server", "http://localhost:8080/");
    }

    public ApiService apiService;

    public RetrofitClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base URL is fixed at build time, and relative paths such as version resolve under
        // it; the scalars converter returns the raw body as a String.
        apiService = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                // Callbacks run on the main looper, as on a device.
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }

    public interface ApiService {
        @GET("version")
        Call<String> getVersion();
    }
}
