package General.CropPic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Picture orientation helpers for the crop screen.
 */
public class ImageDispose {

	/**
	 * Reads the EXIF orientation of a JPEG file as degrees (0, 90, 180 or 270); 0 when the file has
	 * no EXIF data or cannot be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three plain rotations map to degrees. A mirrored orientation or a missing
			// tag reads as 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Returns the bitmap turned clockwise by angle degrees; the bitmap itself (or null) when there is
	 * nothing to turn.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Any multiple of 360, negative ones too (-360 % 360 == 0), returns the same object rather
		// than a copy.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// For 90 or 270 degrees the result has width and height swapped. true filters the pixels
		// while turning.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
