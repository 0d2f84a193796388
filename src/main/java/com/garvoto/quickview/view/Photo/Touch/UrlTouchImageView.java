/*
 * Shows one image in a zoomable TouchImageView, taking it from a JPEG cache under fileroot when
 * present and otherwise downloading it while a progress wheel shows. setUrl decodes a cached file
 * at once or starts ImageLoadTask. The task decodes a local file or streams the URL, reports
 * percentages, caches the download and posts everything to mHandler. The handler shows and
 * advances the wheel, then shows the bitmap or a placeholder. Clicks on the inner image go to
 * listeners stored by the overridden setters.
 */
package com.garvoto.quickview.view.Photo.Touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvoto.quickbase.System.SystemType;
import com.garvoto.quickbase.System.Url;
import com.garvoto.quickview.R;
import com.garvoto.quickview.view.ProgressWheel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 从网络或本地缓存加载图片的可缩放视图，加载时显示进度条
 */
public class UrlTouchImageView extends RelativeLayout implements View.OnClickListener,View.OnLongClickListener{
	/**
	 * Message codes for mHandler: show the wheel, set progress from msg.obj, and deliver the final
	 * bitmap in msg.obj.
	 */
	private static final int STATE_PRO_VISIBLE= 0;
	private static final int STATE_PRO_UPDATE = 1;
	private static final int  STATE_SUCESS = 2;
	
	public static final String FILEROOT = Environment.getExternalStorageDirectory() +"/invite/icon/";
	/**
	 * Static, so reassigning it moves the cache for every instance; both reading and saving use
	 * it.
	 */
	public static String fileroot = FILEROOT;
	public static String FILETYPE = ".jpg";
	
	protected TouchImageView 	mImageView;
	protected Context 			mContext;
	protected View.OnClickListener mListener;
	protected View.OnLongClickListener mLongListener;
	
	protected ProgressWheel 	mProgressBar;
	private LayoutInflater 		mInflater;
	/**
	 * Shared by every decode in this view; ARGB_8888 keeps 4 bytes per pixel.
	 */
	private BitmapFactory.Options options;
	
	public UrlTouchImageView(Context ctx) {
		super(ctx);
		mContext = ctx;
		init();
	}

	public UrlTouchImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs );
		mContext = ctx;
		init();
	}
	
	/**
	 * Callable from doInBackground, because the handler runs handleMessage on the thread it was
	 * created on.
	 */
	public void sendMessage(int mState,Object mObject){
		Message mMsg = new Message();
		mMsg.what = mState;
		mMsg.obj = mObject;
		mHandler.sendMessage(mMsg);
	}
	
	public TouchImageView getImageView(){
		return mImageView;
	}
	
	/**
	 * Stores the listener instead of registering it on the layout; onClick forwards clicks on the
	 * inner image to it.
	 */
	public void setOnClickListener(android.view.View.OnClickListener mListener) {
		this.mListener = mListener;
	}
	
	public void setOnLongClickListener(android.view.View.OnLongClickListener mLongListener) {
		this.mLongListener = mLongListener;
	}

	protected void init(){

		mInflater = LayoutInflater.from(mContext);
		mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(lp);
		this.addView(mImageView);
		// Hidden until an image or the placeholder is set, so only the wheel shows while loading.
		mImageView.setVisibility(View.GONE);
		 
		mImageView.setOnClickListener(this);
		mImageView.setOnLongClickListener(this);
		
		
		
		// The wheel comes from an inflated layout, is centred in this view, and starts reset and
		// hidden.
		View convertView = mInflater.inflate(R.layout.view_progresswheel, null);
		mProgressBar =  ((ProgressWheel)convertView.findViewById(R.id.progressbar));
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(CENTER_HORIZONTAL);
        convertView.setLayoutParams(lp);
		if(mProgressBar != null){
			mProgressBar.resetCount();
			mProgressBar.setVisibility(View.GONE);
		
		} 
		this.addView(convertView);
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	
	}
	

	public void setUrl(String imageUrl) {
		
		// 判断文件名是否存在
		String filename = Url.getUrlName(imageUrl, FILETYPE);
		String xmlFilename = fileroot + filename;
		// 判断是否有SDCARD卡
		if (SystemType.getUsbType(mContext)) {
			File file = new File(xmlFilename);
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(xmlFilename,options);
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView.setVisibility(View.VISIBLE);
				mImageView.setImageBitmap(bm);
				return ;
			}
		} 
		 new ImageLoadTask().execute(imageUrl);
	}

	public void saveFile(Bitmap bm, String fileName) {
		try {
			// 判断是否有SD卡
			if (SystemType.getUsbType(mContext)) {
				// 判断目录是否存在
				File fileSaveDir = new File(fileroot);
				if (!fileSaveDir.exists()) {
					fileSaveDir.mkdirs();
				}
				// 创建文件
				File myCaptureFile = new File(fileroot + fileName);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(myCaptureFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
			}
		} catch (Exception e) {
			Log.d("UrlTouchImageView", "fileName:"+fileName+" error:"+e.getMessage());
		}
	}

	
	public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String urlmImageView = params[0];
			InputStream is = null;
			Bitmap bm = null;
			String filename = Url.getUrlName(urlmImageView, FILETYPE);
			// 本地文件存在，则先判断是否存在本地文件
			String xmlFilename = fileroot + filename;
			//-----------------判断SD卡图片---------------------------------
			if ((urlmImageView.indexOf(Environment.getExternalStorageDirectory() +"") != -1 )) {
				xmlFilename = urlmImageView;
			}
			// 判断SD是否存在
			if (SystemType.getUsbType(mContext)) {
				// 判断目录是否存在
				File fileSaveDir = new File(fileroot);
				if (!fileSaveDir.exists()) {
					fileSaveDir.mkdirs();
				}
				// 判断文件是否存在
				File file = new File(xmlFilename);
				if (file.exists()) { //本地文件存在，先判断是否存在本地图片
					bm = BitmapFactory.decodeFile(xmlFilename,options);
					// Reports 100; the wheel is then hidden when the result is delivered.
					publishProgress(100);//设置为加载成功
					return bm;
				} 
				
			} 

			
			// Sent straight to mHandler from this background thread, outside AsyncTask's progress
			// path.
			sendMessage(STATE_PRO_VISIBLE, 0); //设置为加载动画显示
			try {
				Log.d("UrlTouchImageView", "url:"+urlmImageView+" xmlFilename:"+xmlFilename);
				URL aURL = new URL(urlmImageView);
				URLConnection conn = aURL.openConnection();
				conn.connect();
				is = conn.getInputStream();
				final int totalLen = conn.getContentLength();
				// The wrapper reads through an 8192-byte buffer and reports the fraction of the
				// content length read, which onProgress turns into a percentage: 0.42 becomes 42.
				InputStreamWrapper bis = new InputStreamWrapper(is, 8192, totalLen);
				// 回调函数设置进度
				 bis.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
				              @Override
				              public void onProgress(float progressValue, long bytesLoaded, long bytesTotal) {
				            	  publishProgress((int) (progressValue * 100));
				              }
				          });
				bm = BitmapFactory.decodeStream(bis,null,  options);
				bis.close();
				is.close();
				} catch (Exception e) {
				// Any failure leaves bm null, and the handler later shows the placeholder.
				e.printStackTrace();
			}
			
			// Only a successfully decoded download is cached, as JPEG at quality 80 under the
			// URL-derived name.
			if (SystemType.getUsbType(mContext) && bm != null ) {
				saveFile(bm, filename);
			}
			return bm;
		}
		
		@Override
        protected void onProgressUpdate(Integer... progress) {
			sendMessage(STATE_PRO_UPDATE, progress[0]); // 设置进度
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			sendMessage(STATE_SUCESS, bitmap);
		}
	}
	
	/**
     * 设置加载动画和更新
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg != null) {
            	if (msg.what == STATE_PRO_VISIBLE  && mProgressBar != null) {
            		mProgressBar.setVisibility(View.VISIBLE);
            	} else if (msg.what == STATE_PRO_UPDATE && mProgressBar != null) {
					int mProgress = (Integer) msg.obj;
            		// Progress also makes the wheel visible, so it shows even if this message is
            		// handled before STATE_PRO_VISIBLE.
            		mProgressBar.setVisibility(View.VISIBLE);
            		mProgressBar.setProgress(mProgress);
				} else if (msg.what == STATE_SUCESS) {
                   Bitmap bitmap = (Bitmap) msg.obj;
                   // A null bitmap shows the view_no_photo resource centred and unscaled. A real
                   // bitmap uses MATRIX scaling, as the cached path in setUrl does.
                   if(bitmap == null  ){
                	   mImageView.setScaleType(ImageView.ScaleType.CENTER);
                	   bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.view_no_photo);
                	   mImageView.setImageBitmap(bitmap);
                   } else {
                	   mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                	   mImageView.setImageBitmap(bitmap);
                   }
                   mImageView.setVisibility(View.VISIBLE);
            	   if(mProgressBar != null)
            		   mProgressBar.setVisibility(View.GONE);
				} 
            }
        };
    };
	@Override
	public void onClick(View view) {
		if(mListener != null)
			mListener.onClick(view);
	}


	@Override
	public boolean onLongClick(View s) {
		if(mLongListener != null)
			mLongListener.onLongClick(s);
		// Returns true even without a listener, so long presses are always consumed.
		return true;
	}
	
}
