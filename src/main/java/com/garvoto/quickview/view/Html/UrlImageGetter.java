/*
 * Loads the images of Html.fromHtml text. getDrawable returns an empty UrlDrawable at once and
 * starts an ImageGetterAsyncTask for the source. The task reads the source from a local file or an
 * HTTP GET and decodes it off the main thread. Back on the main thread it stores the result inside
 * the placeholder, sizes the placeholder and invalidates the container so the text redraws with
 * the image.
 */
package com.garvoto.quickview.view.Html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlImageGetter implements Html.ImageGetter {
    Context context;
    /**
     * The view invalidated after an image arrives; it must be the view showing the HTML for the
     * image to appear.
     */
    View container;  
  
    public UrlImageGetter(View tv,Context c) {  
      context = c;  
      container = tv;  
    }  
  
    /**
     * Returns before the image exists; the placeholder keeps empty bounds, so it takes no space
     * until onPostExecute resizes it.
     */
    public Drawable getDrawable(String source) {  
      UrlDrawable urlDrawable = new UrlDrawable();  
      ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);  
      asyncTask.execute(source);  
      return urlDrawable;  
    }  
  
    /** 
     * Background task to download the images asynchronously 
     * 
     */  
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable>{  
      UrlDrawable urlDrawable;  
  
      public ImageGetterAsyncTask(UrlDrawable d) {  
        this.urlDrawable = d;  
      }  
  
      @Override  
      protected Drawable doInBackground(String... params) {  
        String source = params[0];  
        return fetchDrawable(source);  
      }  
  
      @Override  
      protected void onPostExecute(Drawable result) {  
        // A null result means a failure in fetchDrawable, and it leaves the placeholder empty and
        // unsized.
        if (result != null) {
          MyLog.d(UrlImageGetter.class,"width:"+result.getIntrinsicWidth()+" height:"+result.getIntrinsicHeight()); 
          // The placeholder takes the fetched image's intrinsic size, e.g. a 120x80 image gives
          // bounds (0,0,120,80), because the placeholder is the drawable the text layout holds.
          urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
          
          urlDrawable.drawable = result;   
          UrlImageGetter.this.container.invalidate(); 
        }  
      }  
      
      public Drawable fetchDrawable(String urlString){
        Drawable drawable;
        try {
          InputStream is = fetch(urlString);
          if(is == null )
            drawable = null;
          else{
          // Any exception, including a null return from createFromStream, goes to the catch and
          // yields null.
          drawable = Drawable.createFromStream(is, "src");  
          drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());  
          }
        } catch (Exception e) {  
          drawable = null;  
        } 
        return drawable;
      }
  
      private InputStream fetch(String urlString) throws MalformedURLException, IOException {
        InputStream is;
        // Sources starting with AsyncImageLoader.SCHEME_FILE are opened from disk after removing
        // that scheme plus ":/"; any other source is fetched over HTTP, and the response body
        // stream is returned unread.
        if(urlString.startsWith(AsyncImageLoader.SCHEME_FILE)){
          urlString = urlString.replace(AsyncImageLoader.SCHEME_FILE+":/", "");
          is = new FileInputStream(new File(urlString));
        }else{ 
          DefaultHttpClient httpClient = new DefaultHttpClient();  
          HttpGet request = new HttpGet(urlString);  
          HttpResponse response = httpClient.execute(request);  
          is = (InputStream) response.getEntity().getContent();
        }
        return is;
      }
    }  
  
    public class UrlDrawable extends BitmapDrawable {  
      protected Drawable drawable;  
  
      @Override  
      public void draw(Canvas canvas) {  
        // override the draw to facilitate refresh function later  
        if(drawable != null) {  
          // Draws nothing until onPostExecute has stored the fetched drawable.
          drawable.draw(canvas);  
        }  
      }  
    }  
  
  }
