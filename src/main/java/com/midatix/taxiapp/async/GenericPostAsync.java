package com.midatix.taxiapp.async;

import android.os.AsyncTask;

import com.midatix.taxiapp.dao.AsyncCallBack;
import com.midatix.taxiapp.dao.BaseImplementation;
import com.midatix.taxiapp.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST request with the map as its fields. The constructors that take a File send multipart form
 * data, with the file (when not null) as the part "profile_image"; the others send a url-encoded
 * form. Null values are left out. The token, when given, goes in the Constant.AUTHORIZATION_TREK
 * header. The response (its body read in the background) is handed to onResponse on the main
 * thread; a network error gives onFailure.
 */
public class GenericPostAsync extends AsyncTask<Void, Void, Response> {

    private final HashMap<String, String> params;
    private final File file;
    private final boolean multipart;
    private final String url;
    private final String token;
    private final AsyncCallBack<Response> asyncCallBack;

    public GenericPostAsync(HashMap<String, String> params, File file, String url, AsyncCallBack<Response> asyncCallBack) {
        this(params, file, true, url, null, asyncCallBack);
    }

    public GenericPostAsync(HashMap<String, String> params, File file, String url, String token, AsyncCallBack<Response> asyncCallBack) {
        this(params, file, true, url, token, asyncCallBack);
    }

    public GenericPostAsync(HashMap<String, String> params, String url, String token, AsyncCallBack<Response> asyncCallBack) {
        this(params, null, false, url, token, asyncCallBack);
    }

    private GenericPostAsync(HashMap<String, String> params, File file, boolean multipart, String url, String token,
                             AsyncCallBack<Response> asyncCallBack) {
        this.params = params != null ? params : new HashMap<String, String>();
        this.file = file;
        this.multipart = multipart;
        this.url = url;
        this.token = token;
        this.asyncCallBack = asyncCallBack;
    }

    @Override
    protected Response doInBackground(Void... voids) {
        Request.Builder builder = new Request.Builder().url(BaseImplementation.serverUrl(url)).post(buildBody());
        if (token != null) {
            builder.header(Constant.AUTHORIZATION_TREK, token);
        }
        try {
            return GenericGetAsync.execute(builder.build());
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

    private RequestBody buildBody() {
        boolean hasFields = false;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                hasFields = true;
                break;
            }
        }
        // A multipart body needs at least one part; without fields or file a form is sent.
        if (multipart && (hasFields || file != null)) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "image/jpeg");
                multipartBuilder.addFormDataPart("profile_image", file.getName(), RequestBody.create(mediaType, file));
            }
            return multipartBuilder.build();
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return formBuilder.build();
    }
}
