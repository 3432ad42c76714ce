/*
 * A single shared OkHttpClient serves every call, so connections are pooled across requests. The
 * call blocks, so callers must run it off the main thread, as HttpRequestTask does.
 */
package com.ralrevex.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    public enum HttpMethod {
        HTTP_POST, HTTP_GET
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Sends the request's JSON to uri on the server (POST: as the body, GET: its fields as query
     * parameters) with the user token as a header. Returns the reply body; throws when the server
     * cannot be reached or answers with an error status.
     */
    public static String request(HttpMethod method, String uri, String token, String json) throws IOException {
        // uri is resolved against the server address read at call time, so a relative path such as
        // api/push/info ends up under the server's root.
        HttpUrl.Builder url = HttpUrl.get(RetrofitClient.getServerUrl()).resolve(uri).newBuilder();
        Request.Builder builder = new Request.Builder().header("token", token);

        if (method == HttpMethod.HTTP_GET) {
            // Each top-level field becomes one parameter: {"deviceOs":"A","pushToken":"t 1"} gives
            // ?deviceOs=A&pushToken=t%201, and a JSON null gives a name with no value.
            JsonObject fields = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                JsonElement value = field.getValue();
                url.addQueryParameter(field.getKey(), value.isJsonNull() ? null : value.getAsString());
            }
            builder.get();
        } else {
            builder.post(RequestBody.create(JSON, json));
        }

        try (Response response = sClient.newCall(builder.url(url.build()).build()).execute()) {
            // The message carries the status and uri, for example HTTP 500 api/push/info;
            // try-with-resources closes the response on both paths.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + uri);
            }
            return response.body().string();
        }
    }
}
