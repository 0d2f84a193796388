/*
 * Keeps three running byte totals, for XML, pictures and downloads, each saved as a long under its
 * own key in an Rms opened with the name "bytescount_1". Instance methods reuse the one Rms built
 * in the constructor, while the static versions open a new Rms per call with the same name and
 * keys. Each add reads the current total, taking 0 when none is stored, adds the value and saves
 * the sum. getBytesCount returns the three totals added together, and clearBytesCount sets them
 * back to zero.
 */
package com.garvoto.quickbase.Base;

import android.content.Context;

public class BytesCount {

	public BytesCount(Context context) {
		rms = new Rms(context, BYTES_NUM);
	}

	private Rms rms;

	private static final String BYTES_NUM = "bytescount_1";

	private static final String BYTES_PIC = "bytes_pic";

	private static final String BYTES_XML = "bytes_xml";

	private static final String BYTES_DOWNLOAD = "bytes_download";

	public void addXml(long value) {
		long bytes = rms.readLong(BYTES_XML, 0);
		bytes += value;
		rms.saveLong(BYTES_XML, bytes);
	}

	public static void addXml(Context cont, long value) {
		Rms rms = new Rms(cont, BYTES_NUM);
		long bytes = rms.readLong(BYTES_XML, 0);
		bytes += value;
		rms.saveLong(BYTES_XML, bytes);
	}

	public static long getXmlBytes(Context cont) {
		Rms rms = new Rms(cont, BYTES_NUM);
		return rms.readLong(BYTES_XML, 0);
	}

	/**
	 * Only positive values are counted here, unlike addXml and addDownload, which add any value:
	 * with a total of 100, addPic(-5) leaves 100 while addXml(-5) gives 95.
	 */
	public void addPic(long value) {
		if (value > 0 && rms != null)
			rms.saveLong(BYTES_PIC, getPicBytes() + value);
	}

	public static void addPic(Context cont, long value) {
		Rms rms = new Rms(cont, BYTES_NUM);
		long bytes = rms.readLong(BYTES_PIC, 0);
		bytes += value;
		rms.saveLong(BYTES_PIC, bytes);
	}

	public long getPicBytes() {
		return rms.readLong(BYTES_PIC, 0);
	}

	public static long getPicBytes(Context cont) {
		Rms rms = new Rms(cont, BYTES_NUM);
		return rms.readLong(BYTES_PIC, 0);
	}

	public void addDownload(long value) {
		long bytes = rms.readLong(BYTES_DOWNLOAD, 0);
		bytes += value;
		rms.saveLong(BYTES_DOWNLOAD, bytes);
	}

	public static void addDownload(Context cont, long value) {
		Rms rms = new Rms(cont, BYTES_NUM);
		long bytes = rms.readLong(BYTES_DOWNLOAD, 0);
		bytes += value;
		rms.saveLong(BYTES_DOWNLOAD, bytes);
	}

	public static long getDownloadBytes(Context cont) {
		Rms rms = new Rms(cont, BYTES_NUM);
		return rms.readLong(BYTES_DOWNLOAD, 0);
	}

	/**
	 * Keys are set to 0 rather than removed, and every getter already defaults to 0, so both cases
	 * read the same.
	 */
	public static void clearBytesCount(Context cont) {
		Rms rms = new Rms(cont, BYTES_NUM);
		rms.saveLong(BYTES_XML, 0);
		rms.saveLong(BYTES_PIC, 0);
		rms.saveLong(BYTES_DOWNLOAD, 0);
	}

	public static long getBytesCount(Context cont) {
		Rms rms = new Rms(cont, BYTES_NUM);
		return rms.readLong(BYTES_XML, 0) + rms.readLong(BYTES_PIC, 0)
				+ rms.readLong(BYTES_DOWNLOAD, 0);
	}
}
