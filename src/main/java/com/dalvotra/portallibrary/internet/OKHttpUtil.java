package com.dalvotra.portallibrary.internet;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The one OkHttp client that the app's requests share, and a plain GET.
 */
public class OKHttpUtil {
    public static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Runs a GET on the calling thread (never the main thread) and returns the reply's body, or
     * null when the request fails or the reply is not successful.
     */
    public static String getRequest(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.body().close();
        } catch (IOException e) {
            Log.w("OKHttpUtil", "GET " + url + " failed: " + e);
        }
        return null;
    }

    /** Closes the body of a reply that is not read, so that its connection is freed; null closes nothing. */
    public static void close(Response response) {
        if (response != null) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
