/*
 * Formats a byte count with one decimal as B, KB, MB or GB, using powers of 1024; for example 1536
 * gives "1.5KB" and 1023 gives "1023B".
 */
package com.garvoto.quickbase.System;

/**
 * 用于存储单位换算系数
 * 
 */
public class MySize {
	private final static double KB = 1024.0;
	private final static double MB = KB * KB;
	private final static double GB = KB * KB * KB;

	public static String formatFileSize(long fileSize) {// 转换文件大小
		String fileSizeString = null;
		if (fileSize < 1024) {
			fileSizeString = fileSize + "B";
		} else if (fileSize < MB) {
			// String.format uses the default locale, so the decimal separator may be a comma.
			fileSizeString = String.format("%.1f", (double) fileSize / KB)
					+ "KB";
		} else if (fileSize < GB) {
			fileSizeString = String.format("%.1f", (double) fileSize / MB)
					+ "MB";
		} else {
			fileSizeString = String.format("%.1f", (double) fileSize / GB)
					+ "GB";
		}
		return fileSizeString;
	}
}
