/*
 * Shows a full-screen subject grid over a caller-supplied bitmap and marks the subject saved from
 * the last choice. On a tap, it saves the choice, reports it to the listener and closes.
 */
package com.garvoto.spadger.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.garvoto.spadger.R;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.adapter.data.SubjectAdapter;

import org.valratro.baseutil.MySharedPreference;

public class SubjectSelectDialog {
	private SubjectSelectDialog() {
		super();
	}
	
	protected static SubjectSelectDialog newInstance() {
		return SubjectSelectDialogHodler.instance;
	}
	
	/**
	 * Each call builds a fresh dialog and adapter; the shared instance holds no state.
	 */
	public void showSelectSubject(final Context ctx,Bitmap bmp,final OnDialogListener listener){
		final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.Dialog_Fullscreen_white_trans).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.date_dilog_style_white_trans);
		window.setContentView(R.layout.dialog_select_subject);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        ImageView bim = (ImageView)window.findViewById(R.id.img0);
        bim.setImageBitmap(bmp);
        GridView gridView =(GridView)window.findViewById(R.id.dialog_subject_grid);
        final SubjectAdapter subjectAdapter = new SubjectAdapter(ctx);
        gridView.setAdapter(subjectAdapter);
        // The key of the last chosen subject is read back from the "SELECT_SUBJECT_KEY" preference
        // written below; when this returns null, the adapter keeps its own initial selection.
        String keyTemp = MySharedPreference.getStringExtras(ctx, "SELECT_SUBJECT_KEY");
        if(keyTemp!=null){
        	subjectAdapter.setSubjectKey(keyTemp);
        }
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is given the tapped position first, and the value and key are then
				// read back from it for that position.
				subjectAdapter.setSelection(position);
				String value = subjectAdapter.getSubjectValue();
				// The value is saved under the user_subject resource key and the key under
				// "SELECT_SUBJECT_KEY". A null key skips both the listener call and saving the
				// key, but the dialog still closes.
				if(value!=null){
					MySharedPreference.putStringExtras(ctx, R.string.user_subject, value);
				}
				String key = subjectAdapter.getSubjectKey();
				if(key!=null){
					listener.onDialogItemSelectedText(key, subjectAdapter.getSubjectValue());
					MySharedPreference.putStringExtras(ctx, "SELECT_SUBJECT_KEY", key);
				}
				dialog.dismiss();
			}
		});
	}
	
	
	
	/**
	 * Holder Class
	 */
	private static class SubjectSelectDialogHodler{
		private final static SubjectSelectDialog instance = new SubjectSelectDialog();
	}
}
