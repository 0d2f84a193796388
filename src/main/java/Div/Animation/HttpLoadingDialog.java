/*
 * Modal loading dialog that plays an image animation and decides what the back key does. The
 * layout and animation are loaded in onStart, or at once by the one-argument constructor. show
 * starts the animation only when both exist. onCreate makes the dialog its own key listener so
 * onKey sees back presses.
 */
package Div.Animation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garvoto.alertdialog.Listener.DialogKeyBackListener;
import com.garvoto.spadger.R;

public class HttpLoadingDialog extends Dialog implements DialogInterface.OnKeyListener {
	private Context mContext;
	private ImageView mView;
	private Animation inAnim;
	private DialogKeyBackListener mListener;

	public HttpLoadingDialog(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public HttpLoadingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public HttpLoadingDialog(Context context, DialogKeyBackListener mListener) {
		super(context);
		mContext = context;
		this.mListener = mListener;
	}

	public HttpLoadingDialog(Context context, int theme, DialogKeyBackListener mListener) {
		super(context, theme);
		mContext = context;
		this.mListener = mListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnKeyListener(this);
	}

	/**
	 * Runs inside super.show(), so by the time show checks, the view and animation are already
	 * loaded.
	 */
	protected void onStart() {
		super.onStart();
		initView();
	}
	
	private void initView(){
		setContentView(R.layout.dialog_loading_progress);
		mView = (ImageView) findViewById(R.id.animation_img);
		inAnim = AnimationUtils.loadAnimation(mContext, org.valratro.palette.R.anim.http_loading_animation);
		inAnim.setRepeatMode(Animation.RESTART);
		inAnim.setFillAfter(true);
	}

	public void show() {
		super.show();
		if (inAnim!=null && mView!=null) {
			mView.startAnimation(inAnim);
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the release of back is handled. With no listener it is consumed and the dialog
		// stays open. With a listener, the listener is told and false lets the dialog's normal
		// back handling continue.
		if (dialog == this && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (mListener == null) {
				return true;
			} else {
				mListener.onKeyBack();
				return false;
			}
		} else {
			return false;
		}
	}
}
