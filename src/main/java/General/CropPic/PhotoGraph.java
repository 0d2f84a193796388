package General.CropPic;

import General.CropPic.Listener.CropListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvoto.photograph.CropImageActivity;
import com.garvoto.photograph.OnPhotoGraphListener;
import com.garvoto.photograph.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album, through a camera / album / cancel
 * popup, copies it to a local file and has it cropped: by the OnPhotoGraphListener when one is set,
 * else by CropImageActivity. The host activity hands its onActivityResult calls on to this class;
 * the cropped file's path reaches CropListener.onSucess.
 */
public class PhotoGraph implements View.OnClickListener {

	/**
	 * The host activity must pass results with these codes on to onActivityResult. Results with
	 * other codes are ignored there.
	 */
	public static final int REQUEST_CAMERA = 3021;
	public static final int REQUEST_ALBUM = 3022;
	public static final int REQUEST_CROP = 3023;

	private final Activity mActivity;
	private final int mStyleId;
	private final CropListener mCropListener;
	private OnPhotoGraphListener mPhotoGraphListener;
	private PopupWindow mPopup;
	private Uri mCameraUri;

	public PhotoGraph(Activity activity, int styleId, CropListener listener) {
		mActivity = activity;
		mStyleId = styleId;
		mCropListener = listener;
	}

	public void setOnPhotoGraphListener(OnPhotoGraphListener listener) {
		mPhotoGraphListener = listener;
	}

	/** Shows the camera / album / cancel popup at the bottom of the given view. */
	public void doPopup(int parentId) {
		View content = LayoutInflater.from(mActivity).inflate(R.layout.photograph_popup, null);
		content.findViewById(R.id.pg_camera).setOnClickListener(this);
		content.findViewById(R.id.pg_album).setOnClickListener(this);
		content.findViewById(R.id.pg_popup_cancel).setOnClickListener(this);
		mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View parent = mActivity.findViewById(parentId);
		mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The popup closes first on every button, cancel included.
		mPopup.dismiss();
		try {
			if (v.getId() == R.id.pg_camera) {
				// The camera writes into a new media store entry, which is copied once it returns.
				mCameraUri = mActivity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
				mActivity.startActivityForResult(intent, REQUEST_CAMERA);
			} else if (v.getId() == R.id.pg_album) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				mActivity.startActivityForResult(intent, REQUEST_ALBUM);
			} else {
				mCropListener.onCancel();
			}
		} catch (ActivityNotFoundException | SecurityException e) {
			mCropListener.onError(e.getMessage());
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM
				&& requestCode != REQUEST_CROP) {
			return;
		}
		// Any result other than OK counts as a cancel, including one from the crop step.
		if (resultCode != Activity.RESULT_OK) {
			mCropListener.onCancel();
		} else if (requestCode == REQUEST_CROP) {
			// The crop screen returns the saved file in the "path" extra.
			String path = data == null ? null : data.getStringExtra("path");
			if (path != null) {
				mCropListener.onSucess(path);
			} else {
				mCropListener.onError(mActivity.getString(R.string.photograph_img_null));
			}
		} else {
			// The camera wrote into the uri made at launch, so that uri is read instead of the
			// result intent. The album puts its pick in data.getData().
			String path = copyToFile(requestCode == REQUEST_CAMERA ? mCameraUri
					: data == null ? null : data.getData());
			if (path == null) {
				mCropListener.onError(mActivity.getString(R.string.photograph_img_null));
			} else if (mPhotoGraphListener != null) {
				// The listener replaces CropImageActivity. Its result must come back with
				// REQUEST_CROP to reach onSucess.
				mPhotoGraphListener.toStart(mActivity, path, REQUEST_CROP, mStyleId);
			} else {
				CropImageActivity.start(mActivity, path, REQUEST_CROP, mStyleId);
			}
		}
	}

	/** Copies the picture behind the uri into the app's cache; null when it cannot be read. */
	private String copyToFile(Uri uri) {
		if (uri == null) {
			return null;
		}
		// The picture is copied to a plain file so the crop step gets a file path whatever
		// provider served the uri.
		File file = new File(mActivity.getCacheDir(), "photograph_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mActivity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies 8 KiB at a time until read reports the end of the stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
