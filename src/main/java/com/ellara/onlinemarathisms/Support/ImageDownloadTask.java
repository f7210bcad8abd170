/*
 * Downloads an image from a URL on a background thread, then on the UI thread shows it in the
 * given ImageView, caches it in ShareMeDatabase under that URL and notifies the listener.
 * doInBackground hands off to downloadBitmap, which leaves its result in the bitmap field and
 * returns null. onPostExecute hands off to displayImage, which reads that field. The listener is
 * called whenever an image was decoded, so setListener has to be called before the task completes.
 */
package com.ellara.onlinemarathisms.Support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask {

    private String url;
    /**
     * Written by downloadBitmap on the worker thread and read by displayImage on the UI thread; it
     * stays null when the connection or decoding fails.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    private ImageDownloadListener listener;


    public ImageDownloadTask(String url, ImageView imageView)
    {
        this.url = url;
        this.imageView = imageView;
    }
    public interface ImageDownloadListener
    {
     public void onDownloadFinished();
    }

    protected void onPreExecute() {
        super.onPreExecute();

    }

    protected Object downloadBitmap(Object... param) {

        try {
            URL url = new URL(this.url);

            URLConnection urlConnection = url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();

            // decodeStream returns null for data it cannot decode, and then displayImage does
            // nothing.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();


        } catch (Exception ex)
        {
            // a failed download leaves the bitmap unset
        }

        return  null;

    }

    protected void displayImage(Object result) {
        super.onPostExecute(result);

        if (bitmap != null) {

            imageView.setImageBitmap(bitmap);
            Log.e("Image", "Image Downloaded Successfuly");
            // Stores the image under this same URL, so that ShareMeDatabase.getCachedImage can
            // return it later.
            ShareMeDatabase.getInstance().saveImage(bitmap,url);
            listener.onDownloadFinished();

        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return  downloadBitmap(params);
    }

    protected void onPostExecute(Object result) {

        displayImage(result);
    }

    public void setListener(ImageDownloadListener listener)
    {
        this.listener = listener;
    }
}
