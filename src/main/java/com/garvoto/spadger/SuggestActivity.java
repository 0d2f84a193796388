/*
 * Collects a text suggestion and a contact (email or phone) and posts them when the header's right
 * button is pressed, closing the screen on success. Each of three image slots opens a photo picker
 * popup. The tapped slot is remembered in photoItem, the picker's result is forwarded into
 * PhotoGraph through onActivityResult, and its onSucess callback loads the chosen file into that
 * slot. Touching outside a field hides the soft keyboard.
 */
package com.garvoto.spadger;

import General.CropPic.Listener.CropListener;
import General.CropPic.PhotoGraph;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.http.PostSuggestHttp;
import com.garvoto.umengupdate.update.Annotation.ViewInject;

public class SuggestActivity extends BaseActivity implements View.OnClickListener,
		CropListener {

	@ViewInject(id = R.id.suggest_edit_text)
	private EditText suggest;
	@ViewInject(id = R.id.suggest_edit_email)
	private EditText qq;
	@ViewInject(click = "onClick", id = R.id.suggest_photo1)
	private ImageView photo1;
	@ViewInject(click = "onClick", id = R.id.suggest_photo2)
	private ImageView photo2;
	@ViewInject(click = "onClick", id = R.id.suggest_photo3)
	private ImageView photo3;

	private PhotoGraph mPhotoGraph;
	private AsyncImageLoader mAsyncImageLoader;

	/**
	 * Slot numbers kept in photoItem: onClick writes them and onSucess reads them to pick the
	 * target ImageView.
	 */
	private static final int PHOTO_IMG_FIRST = 1;
	private static final int PHOTO_IMG_SECOND = 2;
	private static final int PHOTO_IMG_THIRD = 3;
	private int photoItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		mAsyncImageLoader = new AsyncImageLoader(mContext,
				R.drawable.morentouxiang);
		setHeaderColor();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suggest_photo1:
			takePhoto(PHOTO_IMG_FIRST);
			break;
		case R.id.suggest_photo2:
			takePhoto(PHOTO_IMG_SECOND);
			break;
		case R.id.suggest_photo3:
			takePhoto(PHOTO_IMG_THIRD);
			break;
		}
	}

	private void takePhoto(int position) {
		photoItem = position;
		// A new PhotoGraph is built on each tap and replaces any earlier one, so onActivityResult
		// always forwards to the popup opened last.
		mPhotoGraph = new PhotoGraph(this, R.style.MyDivPhotoGraph2, this);
		mPhotoGraph.doPopup(R.id.suggest_ll);
	}

	private PostSuggestHttp postSuggestHttp;

	/**
	 * Content and contact are set before connectionHttp. Success shows a confirmation and closes
	 * the screen; an error only shows the message, so the form stays filled for another try.
	 */
	private void post(String suggest, String qq) {
		postSuggestHttp = new PostSuggestHttp(this, new HttpEnd() {

			@Override
			public void doSucess(Message msg) {
				MyLog.show(SuggestActivity.this, "提交成功");
				finish();
			}

			@Override
			public void doError(String mErrorMsg) {
				MyLog.show(SuggestActivity.this, mErrorMsg);
			}
		});
		postSuggestHttp.setContent(suggest);
		postSuggestHttp.setQq(qq);
		postSuggestHttp.connectionHttp(true);
	}

	@Override
	public void onHeaderRightClicked() {
		super.onHeaderRightClicked();
		String text1 = suggest.getText().toString();
		String text2 = qq.getText().toString();
		// The suggestion is checked before the contact, so with both empty only the suggestion
		// prompt appears; nothing is sent until both fields hold at least one character.
		if (text1 == null || text1.length() < 1) {
			MyLog.show(this, "请输入建议");
		} else if (text2 == null || text2.length() < 1) {
			MyLog.show(this, "请输入邮箱或手机号");
		} else {
			post(text1, text2);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so the touch
		// is reported as unhandled.
		if (focus == null) {
			return false;
		}
		return imm.hideSoftInputFromWindow(focus.getWindowToken(),
				0);
	}

	@Override
	public void onSucess(String mPath) {
		// 设置图片
		switch (photoItem) {
		case PHOTO_IMG_FIRST:
			mAsyncImageLoader.load("file:///" + mPath, photo1);
			break;
		case PHOTO_IMG_SECOND:
			mAsyncImageLoader.load("file:///" + mPath, photo2);
			break;
		case PHOTO_IMG_THIRD:
			mAsyncImageLoader.load("file:///" + mPath, photo3);
			break;
		}
	}

	@Override
	public void onError(String mError) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The field stays null until the first photo tap; results that arrive before then are
		// ignored.
		if (mPhotoGraph != null) {
			mPhotoGraph.onActivityResult(requestCode, resultCode, data);
		}
	}
}
