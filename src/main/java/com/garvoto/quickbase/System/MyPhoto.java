/*
 * Saves bitmaps into the shared image collection and offers related image helpers.
 * addBitmapToAlbum builds a description from the image URL with getUrlName and removes any earlier
 * entry and file carrying that description. It then inserts the bitmap, resolves the stored path
 * with getFilePathByContentResolver and has sendScanFile rescan it. insertImage is a local JPEG
 * insert used on one SDK level in place of the platform call. The remaining helpers fetch a micro
 * thumbnail and crop a bitmap to a centred square.
 */
package com.garvoto.quickbase.System;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvoto.quickbase.R;

import java.io.File;
import java.io.OutputStream;

/**
 * 拍照相关操作工具类
 */

@SuppressWarnings("deprecation")
public class MyPhoto {
	/**
	 * 通过Bitmap对象将其存储到相册
	 * 
	 * @param mContext
	 * @param bitmap
	 * @param mImageUrl
	 * @return 返回文件的全路径
	 */
	public static String addBitmapToAlbum(final Context mContext,
			Bitmap bitmap, String mImageUrl) {
		String mPicPath = "";
		if (bitmap == null) {
			MyLog.d(MyPhoto.class, "bitmap is null,mImageUrl:" + mImageUrl);
			return mPicPath;
		}
		// Nothing is written unless SystemType.getUsbType is true. Otherwise the usb_busy string
		// is shown and an empty path is returned.
		if (!SystemType.getUsbType(mContext)) {
			MyLog.show(mContext,
					R.string.usb_busy);
			return mPicPath;
		}
		// 注意这是用图片的Url,因此当图片名称发生变化时，需要修改description参数
		String description = getUrlName(mImageUrl, ".jpg");
		MyLog.d(MyPhoto.class, "bitmap width:" + bitmap.getWidth() + " height:"
				+ bitmap.getHeight() + " description:" + description);
		String mystring1 = "description, _size, _data";
		// Splitting on comma plus space gives the columns description, _size and _data.
		String[] projection = mystring1.split(", ");
		String myString2 = "description = ?";
		String where = myString2;
		String[] whereArgs = { description };
		String sortOrder = null;
		Cursor mCursor = MediaStore.Images.Media.query(
				mContext.getContentResolver(),
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where,
				whereArgs, sortOrder);
		boolean IsHaving = false;
		// Each matching file is deleted from disk while the cursor is walked. The rows are removed
		// in one delete after the cursor is closed.
		while (mCursor != null && mCursor.moveToNext()) {
			String des = mCursor.getString(mCursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DESCRIPTION));
			long size = mCursor.getLong(mCursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
			String mPath = mCursor.getString(mCursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			File mfile = new File(mPath);
			if (mfile != null && mfile.exists()) {
				mfile.delete();
			}
			MyLog.d(MyPhoto.class, "is have been des= " + des + " size:" + size
					+ " mPath:" + mPath);
			IsHaving = true;
		}
		if (mCursor != null)
			mCursor.close();
		if (IsHaving) {
			MyLog.d(MyPhoto.class, "del db ");
			mContext.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
		}

		ContentResolver cr = mContext.getContentResolver();
		if (cr == null) {
			MyLog.d(MyPhoto.class, "getContentResolver is null");
			return mPicPath;
		}
		String mTitle = null;
		mTitle = String.valueOf(System.currentTimeMillis());
		String uriStr = null;
		// SDK level 16 uses the local insertImage, which writes JPEG at quality 50; other levels
		// use the platform call. A null URI means nothing was stored.
		if (MyApplication.getSDKINT() == 16) {
			uriStr = insertImage(mContext.getContentResolver(), bitmap,
					mTitle + "", description);
		}else{
			uriStr = MediaStore.Images.Media.insertImage(
					mContext.getContentResolver(), bitmap, mTitle + "",
					description);
		}
		if (uriStr == null) {
			return mPicPath;
		}
		MyLog.d(MyPhoto.class, "begin to add to album, picture uriStr = "
				+ uriStr);
		// If the query yields no cursor, this throws IllegalArgumentException, which is not caught
		// here.
		mPicPath = getFilePathByContentResolver(mContext, Uri.parse(uriStr));
		MyLog.d(MyPhoto.class, "begin to add to album, picture path = "
				+ mPicPath);
		if(mPicPath==null){
			mPicPath = "";
			return mPicPath;
		}
		String model = MyApplication.getManuFacturer();
		MyLog.d(MyPhoto.class, "model:" + model);
		// When the manufacturer contains either of two vendor markers, a second row is inserted
		// for the same path, with a PNG MIME type and the current time as the date taken.
		if (model != null
				&& ((model.toLowerCase().indexOf("xiaomi") != -1) || (model
						.toLowerCase().indexOf("miui") != -1))) {

			ContentResolver contentResolver = mContext
					.getContentResolver();
			ContentValues values = new ContentValues(4);
			values.put(MediaStore.Images.Media.DATE_TAKEN,
					System.currentTimeMillis());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.ORIENTATION, 0);
			values.put(MediaStore.Images.Media.DATA, mPicPath);
			contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		}
		sendScanFile(mContext, mPicPath);
		return mPicPath;
	}

	/**
	 * @Description: 发送广播通知系统相册刷新
	 * @param mContext
	 * @param mPicPath
	 *            void
	 */
	public static void sendScanFile(Context mContext, String mPicPath) {

		try {
			// Below level 19, a media-mounted broadcast with a file URI triggers the rescan. Later
			// levels scan the single path, and the callback only logs.
			if (MyApplication.getSDKINT() < 19) {
				Uri uri = Uri.parse("file://" + mPicPath);
				Intent picupdate = new Intent(
						Intent.ACTION_MEDIA_MOUNTED, uri);
				mContext.sendBroadcast(picupdate);
			} else {
				MediaScannerConnection
						.scanFile(
								mContext,
								new String[] { mPicPath },
								null,
								new MediaScannerConnection.OnScanCompletedListener() {
									public void onScanCompleted(String path,
																Uri uri) {
										MyLog.d(MyPhoto.class, 
												"ExternalStorage Scanned " + path + ":");
										MyLog.d(MyPhoto.class,
												"ExternalStorage uri="
														+ uri);
									}
								});
			}
		} catch (Exception e) {
			MyLog.d(MyPhoto.class, 
					"sendScanFile error:" + e.getMessage());
		}
	}

	/**
	 * 插入相册
	 * 
	 * @param cr
	 * @param source
	 * @param title
	 * @param description
	 * @return 返回图片的URL
	 */
	public static final String insertImage(ContentResolver cr, Bitmap source,
			String title, String description) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		Uri url = null;
		String stringUrl = null; /* value to be returned */

		try {
			url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			// A null source deletes the new row and yields null. Any exception also deletes the
			// row if one was created, so a half-written entry is not left behind.
			if (source != null) {
				OutputStream imageOut = cr.openOutputStream(url);
				try {
					source.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
				} finally {
					imageOut.close();
				}
			} else {
				MyLog.d(MyPhoto.class, "Failed to create thumbnail, removing original");
				cr.delete(url, null, null);
				url = null;
			}
		} catch (Exception e) {
			MyLog.d(MyPhoto.class, "Failed to insert image");
			if (url != null) {
				cr.delete(url, null, null);
				url = null;
			}
		}

		if (url != null) {
			stringUrl = url.toString();
		}

		return stringUrl;
	}

	/**
	 * 生成缩略图
	 * 
	 * @param cr
	 * @param origId
	 * @return
	 */
	public static Bitmap getThumbnail(ContentResolver cr, long origId) {
		// Decodes the micro-kind thumbnail for the image id as ARGB_8888, without dithering.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = null;
		bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, origId,
				MediaStore.Images.Thumbnails.MICRO_KIND, options);
		return bitmap;
	}

	/**
	 * For "dir/pic.png?x=1", the last dot suffix ".png?x=1" has 8 characters and is rejected, so
	 * deftype ".jpg" is kept and the result is "pic_png_x_1.jpg". For "dir/a.png", the result is
	 * "a_png.png". A null or empty Url is returned as it is.
	 */
	public static String getUrlName(String Url, String deftype) {
		if (Url == null || Url.length() <= 0) {
			return Url;
		}
		// 对图片缓存识别，图片后缀名有可能不正确，需要进行再次判断
		String type = deftype;
		try {
			int lastindex = Url.lastIndexOf(".");
			if (lastindex != -1) {
				String typeremp = Url.substring(lastindex);
				if (typeremp != null && typeremp.length() > 1
						&& typeremp.length() < 6) {
					type = typeremp;
				}
			}
		} catch (Exception e) {
		}
		String filename = Url;
		if (filename.lastIndexOf("/") != -1)
			filename = Url.substring(Url.lastIndexOf("/") + 1);
		filename = filename.replace('&', '_').replace('?', '_')
				.replace('=', '_').replace('.', '_').replace('>', '_')
				.replace('<', '_').replace('\'', '_').replace('"', '_')
				.replace(';', '_');
		filename = filename + type;
		return filename;
	}

	/**
	 * 根据Content解析器来获取传入URI的文件路径,目前主要用于得到图片的全路径
	 * 
	 * @param context
	 *            执行者的context
	 * @param contentUri
	 *            内容解析器
	 * @return 文件路径string
	 */
	private static String getFilePathByContentResolver(Context context,
			Uri contentUri) {
		String filePath = null;
		// Returns null for a null URI, or unless the query yields exactly one row.
		if (null == contentUri) {
			return filePath;
		}
		String[] filePathColumn = { MediaStore.Files.FileColumns.DATA };
		Cursor c = null;
		c = context.getContentResolver().query(contentUri, null, null, null,
				null);
		if (c == null) {
			throw new IllegalArgumentException("Query on " + contentUri
					+ " returns null result.");
		}
		try {
			if ((c.getCount() == 1) && c.moveToFirst()) {
				filePath = c.getString(c
						.getColumnIndexOrThrow(filePathColumn[0]));
			}
		} finally {
			c.close();
		}
		return filePath;
	}

	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		// Null input or a non-positive edge gives null. If either side is not larger than
		// edgeLength, the same bitmap object is returned unchanged.
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}

		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		if (widthOrg > edgeLength && heightOrg > edgeLength) {
			// 压缩到一个最小长度是edgeLength的bitmap
			int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math
					.min(widthOrg, heightOrg));
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;

			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
						scaledHeight, true);
			} catch (Exception e) {
				return null;
			}

			// 从图中截取正中间的正方形部分。
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
						edgeLength, edgeLength);
				// Only the scaled intermediate is recycled, never the caller's bitmap. A failure
				// in scaling or cropping returns null.
				scaledBitmap.recycle();
			} catch (Exception e) {
				return null;
			}
		}

		return result;
	}
}
