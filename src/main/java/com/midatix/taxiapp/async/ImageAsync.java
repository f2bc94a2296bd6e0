package com.midatix.taxiapp.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.midatix.taxiapp.dao.BaseImplementation;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an image in the background and hands the Bitmap to getDownloadBitmap on the main
 * thread. The Bitmap is null when the download fails or the data is not an image.
 */
public class ImageAsync extends AsyncTask<Void, Void, Bitmap> {

    private final String url;
    private final onImageDownloadComplete imageDownloadComplete;

    public ImageAsync(Context context, String url, onImageDownloadComplete imageDownloadComplete) {
        this.url = url;
        this.imageDownloadComplete = imageDownloadComplete;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (url == null) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(BaseImplementation.serverUrl(url)).get().build();
            Response response = BaseImplementation.httpClient().newCall(request).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                InputStream inputStream = body.byteStream();
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: the url is not an http(s) url.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageDownloadComplete.getDownloadBitmap(bitmap);
    }

    public interface onImageDownloadComplete {
        void getDownloadBitmap(Bitmap bitmap);
    }
}
