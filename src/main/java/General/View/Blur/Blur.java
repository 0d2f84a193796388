package General.View.Blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Frosted-glass blur of a bitmap in plain Java: three box-blur passes each way come close to a
 * Gaussian. blur() returns a new bitmap and never changes or recycles its input, so a caller may
 * blur the same bitmap again on every frame.
 */
public class Blur {

	/** Blur radius in pixels of the input bitmap. */
	private static final int RADIUS = 12;
	/** Shrink factor of the fast path. */
	private static final int SCALE = 4;
	/**
	 * Three box passes each way give the near-Gaussian look.
	 */
	private static final int PASSES = 3;

	public Blur(Context context) {
	}

	/**
	 * @param scaleDown true blurs a copy shrunk by SCALE and stretches the result back to the
	 *                  input's size (faster, same look); false blurs at full size
	 */
	public Bitmap blur(Bitmap src, boolean scaleDown) {
		int width = src.getWidth();
		int height = src.getHeight();
		// The shrunk copy is at least 1 x 1, even for bitmaps smaller than SCALE.
		Bitmap work = scaleDown ? Bitmap.createScaledBitmap(src, Math.max(1, width / SCALE),
				Math.max(1, height / SCALE), true) : src;
		int w = work.getWidth();
		int h = work.getHeight();
		// The radius shrinks with the image: 12 / 4 = 3 pixels on the small copy, at least 1.
		int radius = scaleDown ? Math.max(1, RADIUS / SCALE) : RADIUS;
		int[] pixels = new int[w * h];
		int[] turned = new int[w * h];
		work.getPixels(pixels, 0, w, 0, 0, w, h);
		// Only the shrunk copy is recycled. src is never touched.
		if (work != src) {
			work.recycle();
		}
		for (int i = 0; i < PASSES; i++) {
			// Each call turns the image a quarter, so a pair returns pixels to w x h with rows and
			// then columns blurred.
			boxBlurTurned(pixels, turned, w, h, radius);
			boxBlurTurned(turned, pixels, h, w, radius);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		// A full-size blur needs no stretching.
		if (w == width && h == height) {
			return out;
		}
		Bitmap full = Bitmap.createScaledBitmap(out, width, height, true);
		// createScaledBitmap may hand back the same bitmap, which must not be recycled.
		if (full != out) {
			out.recycle();
		}
		return full;
	}

	/**
	 * Averages each row of in (w x h) over 2 * radius + 1 pixels, edges repeated, and writes the
	 * result turned by a quarter (h x w) into out, so a second call blurs the columns.
	 */
	private static void boxBlurTurned(int[] in, int[] out, int w, int h, int radius) {
		// The window width, for example 7 for radius 3.
		int div = 2 * radius + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				// The first window is filled with positions clamped to the row, so the edge pixel
				// repeats beyond it.
				int p = in[row + Math.min(Math.max(i, 0), w - 1)];
				// The unsigned shift keeps alpha 0..255, where a signed shift of the top byte
				// would go negative.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				// Written at (y, x) of the h x w output, turning the image.
				out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// The window slides one pixel: the leftmost value leaves, the next one on the
				// right enters, both clamped to the row.
				int gone = in[row + Math.max(x - radius, 0)];
				int come = in[row + Math.min(x + radius + 1, w - 1)];
				a += (come >>> 24) - (gone >>> 24);
				r += ((come >> 16) & 0xff) - ((gone >> 16) & 0xff);
				g += ((come >> 8) & 0xff) - ((gone >> 8) & 0xff);
				b += (come & 0xff) - (gone & 0xff);
			}
		}
	}

	/** Nothing is held between calls; kept for callers that release the blur when done. */
	public void Destroy() {
	}
}
