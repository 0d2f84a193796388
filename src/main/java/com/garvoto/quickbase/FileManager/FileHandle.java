/*
 * Reads text files from the app's assets or from a file path, and deletes files by suffix. Both
 * readers drop any "?" query part and decode the whole content as UTF-8 in memory.
 */
package com.garvoto.quickbase.FileManager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件操作
 */
public class FileHandle {
	/**
	 * Asset urls that begin with this prefix have it stripped; any other string is used as the
	 * asset name as it is.
	 */
	private static final String ASSET_PREFIX = "file:///android_asset/";

	/**
	 * Deletes the files in dir whose names end with one of the suffixes.
	 */
	public static void delFile(File dir, String[] suffixes) {
		// A null dir, or one that listFiles cannot read (not a directory or an I/O error), leaves
		// nothing to delete.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			for (String suffix : suffixes) {
				// The break stops at the first matching suffix, so a file matching two suffixes is
				// deleted once; directories are never deleted.
				if (f.isFile() && f.getName().endsWith(suffix)) {
					f.delete();
					break;
				}
			}
		}
	}

	/**
	 * Text of an asset named by a file:///android_asset/ url; a query part is dropped.
	 */
	public static String getAssetsFile(Context context, String url) throws Exception {
		String name = url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
		if (name.indexOf("?") != -1) {
			name = name.substring(0, name.indexOf("?"));
		}
		return readText(context.getAssets().open(name));
	}

	public static String getSDCardFile(Context context, String path) throws Exception {
		if (path.indexOf("?") != -1) {
			path = path.substring(0, path.indexOf("?"));
		}
		return readText(new FileInputStream(path));
	}

	private static String readText(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads until end of stream in 4096-byte chunks, so the whole file is held in memory
		// before it is decoded.
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		is.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
