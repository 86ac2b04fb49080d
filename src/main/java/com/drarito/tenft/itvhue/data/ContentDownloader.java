/*
 * Wraps a shared OkHttpClient to fetch JSON documents and to read a redirect target. fetchJSON
 * blocks the calling thread and parses the whole response body into a JSONObject. fetchJSONAsync
 * builds the same request but queues it and hands the raw Response to the caller's Callback,
 * leaving parsing to the caller. getStableAppVersion makes one request and reads the first path
 * segment of a 302 Location header.
 */
package com.drarito.tenft.itvhue.data;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDownloader {
    private OkHttpClient mClient;

    public ContentDownloader(OkHttpClient client) {
        mClient = client;
    }

    public JSONObject fetchJSON(String url, String header) throws JSONException, IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // The Accept header is added only for a non-empty value, so null or "" sends the request
        // without it.
        if (header != null && !header.equalsIgnoreCase(""))
            builder.addHeader("Accept", header);

        Request request = builder.build();
        // execute() blocks until the response arrives, so this method must not run on a thread
        // that cannot wait.
        Response response = mClient.newCall(request).execute();
        // Any status code is parsed as JSON, so a non-JSON error body throws JSONException and a
        // missing body throws NullPointerException.
        return new JSONObject(Objects.requireNonNull(response.body()).string());
    }

    public void fetchJSONAsync(String url, String header, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (header != null && !header.equalsIgnoreCase(""))
            builder.addHeader("Accept", header);

        Request request = builder.build();
        mClient.newCall(request).enqueue(callback);
    }

    public String getStableAppVersion(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Response response;
        List<String> pathSegments = null;

        Request request = builder.build();
        response = mClient.newCall(request).execute();
        // Only a 302 yields a value, and the redirect must reach this code unfollowed; a Location
        // of "/abc/def" (resolved against the request's URL) gives segments ["abc","def"] and
        // returns "abc", any other status returns "".
        if (response.code() == 302) {
            HttpUrl location = response.request().url().resolve(response.header("Location"));
            pathSegments = location.encodedPathSegments();
        }
        response.close();

        return pathSegments != null ? pathSegments.get(0) : "";
    }
}
