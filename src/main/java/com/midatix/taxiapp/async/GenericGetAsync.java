package com.midatix.taxiapp.async;

import android.os.AsyncTask;

import com.midatix.taxiapp.dao.AsyncCallBack;
import com.midatix.taxiapp.dao.BaseImplementation;
import com.midatix.taxiapp.utils.Constant;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET request. The url already holds the query string. The token, when given, goes in the
 * Constant.AUTHORIZATION_TREK header. The response (its body read in the background) is handed to
 * onResponse on the main thread; a network error gives onFailure.
 */
public class GenericGetAsync extends AsyncTask<Void, Void, Response> {

    private final String url;
    private final String token;
    private final AsyncCallBack<Response> asyncCallBack;

    public GenericGetAsync(String url, AsyncCallBack<Response> asyncCallBack) {
        this(url, null, asyncCallBack);
    }

    public GenericGetAsync(String url, String token, AsyncCallBack<Response> asyncCallBack) {
        this.url = url;
        this.token = token;
        this.asyncCallBack = asyncCallBack;
    }

    @Override
    protected Response doInBackground(Void... voids) {
        Request.Builder builder = new Request.Builder().url(BaseImplementation.serverUrl(url)).get();
        if (token != null) {
            builder.header(Constant.AUTHORIZATION_TREK, token);
        }
        try {
            return execute(builder.build());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Response response) {
        if (response == null) {
            asyncCallBack.onFailure();
        } else {
            asyncCallBack.onResponse(response);
        }
    }

    /**
     * Runs the request on the shared client and returns the response with its body already read
     * into memory, so reading it later touches no network.
     */
    static Response execute(Request request) throws IOException {
        Response response = BaseImplementation.httpClient().newCall(request).execute();
        ResponseBody body = response.body();
        MediaType contentType = null;
        byte[] bytes = new byte[0];
        if (body != null) {
            contentType = body.contentType();
            bytes = body.bytes();
        }
        return response.newBuilder().body(ResponseBody.create(contentType, bytes)).build();
    }
}
