/*
 * Stores strings as private app files whose names end in ".json_cache" and reads them back only
 * while they are still fresh under a chosen mode. read compares the file's last-modified time with
 * now, either by calendar period (year, month, day, hour) or by elapsed time against the
 * cache_clear_time resource, and it deletes a stale file and returns null. clearCacheFile deletes
 * all such files at most once per that interval and records the sweep time in an Rms named
 * "CacheFile_1". delAllCacheFile deletes them every time and resets that time.
 */
package com.garvoto.quickbase.Base;

import android.content.Context;

import com.garvoto.quickbase.FileManager.FileHandle;
import com.garvoto.quickbase.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public class CacheFile{
	private final static String RMS_NUM = "CacheFile_1";
	private final static String CACHE_FILE_TIME = "cache_file_time_key";
	public static final String TAG = "CacheFile";
	private final static String FILE_FORMAT = ".json_cache";
	/**
	 * read applies the expiry rule that matches the mode, and any other value matches no rule, so
	 * that file never expires.
	 */
	public static final int MODE_FOREVER = 5;
	public static final int MODE_YEAR = 4;
	public static final int MODE_MONTH = 3;
	public static final int MODE_DAY = 2;
	public static final int MODE_HOUR = 1;
	public static final int MODE_DEFAULT = 0;
	
	private Context context;
	public CacheFile(Context con) {
		context = con;
	}

	public void save(String filename, String json) throws Exception {
		// The suffix is added only when it is missing, so "a" and "a.json_cache" name the same
		// file in save, read and delCacheFile.
		if(!filename.endsWith(FILE_FORMAT)) 
			filename += FILE_FORMAT;
		// Round-trips the name through its UTF-8 bytes, keeping it the same name that read and
		// delCacheFile use.
		byte[] buf = filename.getBytes("utf-8");
		filename = new String(buf, "utf-8");
		FileOutputStream fos = context.openFileOutput(filename,Context.MODE_PRIVATE);
		fos.write(json.getBytes());
		fos.close();
	}

	public String read(String filename) throws Exception {
		return  read(filename,MODE_DEFAULT);
	}
    
	public String read(String filename, int mode) throws Exception {
		// The resource is in minutes and is converted to milliseconds, so 30 gives 1,800,000.
		final long CACHE_TIME = context.getResources().getInteger(R.integer.cache_clear_time) * 60 * 1000;
		if(!filename.endsWith(FILE_FORMAT))
			filename += FILE_FORMAT;
		File file = null;
		try {
			file = new File(context.getFilesDir().getPath() + "/" + filename);
			if (file.exists()) {
				long time = file.lastModified();

				// The yyyyMMddHH digits become an int, so dividing by 1000000 keeps the year, by
				// 10000 the year and month, and by 100 the year, month and day.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
				String newtime = df.format(System.currentTimeMillis());
				String filetime = df.format(time);
				int newtimeValue = Integer.parseInt(newtime);
				int filetimeValue = Integer.parseInt(filetime);

				// expired entries are deleted according to the mode; MODE_FOREVER never expires
				if (mode == MODE_FOREVER) {

				} else if (mode == MODE_YEAR
						&& (filetimeValue / 1000000 != newtimeValue / 1000000)) {
					file.delete();
					return null;

				} else if (mode == MODE_MONTH
						&& (filetimeValue / 10000 != newtimeValue / 10000)) {
					file.delete();
					return null;

				} else if (mode == MODE_DAY
						&& (filetimeValue / 100 != newtimeValue / 100)) {
					// These are calendar checks, not ages: a file written at hour 23 is dropped
					// under MODE_DAY at hour 0 of the next day, though only one hour old.
					file.delete();
					return null;

				} else if (mode == MODE_HOUR
						&& (filetimeValue != newtimeValue)) {
					file.delete();
					return null;

				} else if (mode == MODE_DEFAULT
						&& (System.currentTimeMillis() - time > CACHE_TIME)) {
					file.delete();
					return null;
				}

				FileInputStream fis = context.openFileInput(filename);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = fis.read(buf)) != -1) {
					baos.write(buf, 0, len);
				}
				fis.close();
				baos.close();
				return baos.toString();
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any failure, including a parse or I/O error, is treated as a cache miss.
			return null;
		}
	}

	public static void clearCacheFile(Context cont) {
		final long CACHE_TIME = cont.getResources().getInteger(R.integer.cache_clear_time) * 60 * 1000;
		Rms rms = new Rms(cont, RMS_NUM);
		long cache_time = rms.readLong(CACHE_FILE_TIME, 0);
		long cache_new_time = System.currentTimeMillis();
		// With no stored time, the value read is 0, so the first call deletes at once.
		if(cache_new_time - cache_time >= CACHE_TIME){
			FileHandle.delFile(cont.getFilesDir(), new String[]{FILE_FORMAT});
			rms.saveLong(CACHE_FILE_TIME, cache_new_time);
		}
	}
	
	//清除全部
	public static void delAllCacheFile(Context cont){
		Rms rms = new Rms(cont, RMS_NUM);
		FileHandle.delFile(cont.getFilesDir(), new String[]{FILE_FORMAT});
		// Saving the current time delays the next clearCacheFile sweep by a full interval.
		rms.saveLong(CACHE_FILE_TIME, System.currentTimeMillis());
	}

	//手动清除单个文件缓存
	public static void delCacheFile(Context cont,String filename){
		// A null name is ignored, and a file that does not exist is left alone.
		if(filename == null) return;
		if(!filename.endsWith(FILE_FORMAT))
			filename += FILE_FORMAT;
		File file = new File(cont.getFilesDir().getPath() + "/" + filename);
		if (file.exists()) {
			file.delete();
		}
	}
}
