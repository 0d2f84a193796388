/*
 * Shows a dialog listing named items with checkboxes. It is single-choice when isOptions is true
 * and multi-choice otherwise. Items come either from a string-array resource, where each id is the
 * item's index and the first item starts checked, or from a list the caller supplies, which is
 * used and changed in place. Each constructor finishes by calling show. show binds
 * ListNormalAdapter to mBase and routes item clicks to onItemClick, which rewrites the mCb flags
 * and refreshes the adapter. The confirm button passes that same list to the InputOptionListener.
 */
package com.garvoto.alertdialog.View;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoto.alertdialog.Listener.InputOptionListener;
import com.garvoto.alertdialog.R;
import com.garvoto.alertdialog.View.AlertDialog.AlertDialog;

import java.util.ArrayList;

public class DivInputOption implements AdapterView.OnItemClickListener {
	/**
	 * This one list object is shared by the adapter, the click handler and the confirm callback,
	 * so a flag change made by any of them is seen by all.
	 */
	private ArrayList<DivInputBase> mBase=new ArrayList<DivInputBase>();
	private ListView listnormal;
	private ListNormalAdapter adapter;
	/**
	 * true means single choice: a click clears every other item.
	 */
	private boolean isOptions=false;
	/**
	 * select_resid is a hint-text resource, and -1 hides the hint.
	 */
	public DivInputOption(Context context,int title_resid,int select_resid,int mOptionsResId,InputOptionListener input,boolean isOptions) {
		String[] options=context.getResources().getStringArray(mOptionsResId);
		for (int index = 0; index < options.length; index++) {
			DivInputBase mParentLocationBase=new DivInputBase();
			mParentLocationBase.mId=index;
			mParentLocationBase.mName=options[index];
			mBase.add(mParentLocationBase);
		}
		this.isOptions=isOptions;
		// This preselects the first item, so the string array must not be empty, or get(0) throws.
		mBase.get(0).mCb=true;
		show(context,title_resid,select_resid,input);
	}
	/**
	 * The caller's list is shown as it is, with no preselection and the hint hidden.
	 */
	public DivInputOption(Context context,int title_resid,ArrayList<DivInputBase> mBase,InputOptionListener input,boolean isOptions) {
		this.mBase=mBase;
		this.isOptions=isOptions;
		show(context,title_resid,-1,input);
	}
	/**
	 * These overloads default isOptions to true and select_resid to -1.
	 */
	public DivInputOption(Context context,int title_resid,int mOptionsResId,InputOptionListener input) {
		this(context,title_resid,-1,mOptionsResId,input,true);
	}
	public DivInputOption(Context context,int title_resid,int select_resid,int mOptionsResId,InputOptionListener input) {
		this(context,title_resid,select_resid,mOptionsResId,input,true);
	}
	public DivInputOption(Context context,int title_resid,int mOptionsResId,InputOptionListener input,boolean isOptions) {
		this(context,title_resid,-1,mOptionsResId,input,isOptions);
	}
	public DivInputOption(Context context,int title_resid,ArrayList<DivInputBase> mBase,InputOptionListener input) {
		this(context,title_resid,mBase,input,true);
	}

	// mName is a comma-separated list; matching entries get checked, else the first one
	public void setListSelected(String mName){
		// A null mName changes nothing. Both sides are wrapped in commas so that only whole names
		// match. For example, "B,C" becomes ",B,C,", which contains ",B," but not ",BC,". This
		// method does not notify the adapter itself.
		if(mName!=null){
			boolean mCb=true;
			String options_most = ",";
			String strid = options_most+mName+options_most;
			// The walk runs from the last item to the first. In single-choice mode the last
			// matching item wins: with items A, B, C and the name "A,C", only C ends up checked.
			// In multi-choice mode, items that do not match keep their current flags.
			for (int index = mBase.size() - 1; index >= 0; index--) {
				String value = options_most+mBase.get(index).mName+options_most;
				if(strid.indexOf(value)!=-1){
					mBase.get(index).mCb = true;
					mCb=false;
					if(isOptions){
						for (int other = 0; other < mBase.size(); other++) {
							mBase.get(other).mCb = other == index;
						}
						break;
					}
				}
			}
			// If nothing matched, the first item is checked as well. This needs a non-empty list.
			if(mCb){
				mBase.get(0).mCb=true;
			}
		}
	}
	private void show(Context context,int title_resid,int select_resid,InputOptionListener input){
		LayoutInflater factory = LayoutInflater.from(context);
		final View myView = factory.inflate(R.layout.view_input_list, null);
		TextView select = (TextView)myView.findViewById(R.id.hit);
		// Only a positive resource id shows the hint, so -1 hides it.
		if(select_resid>0){
			select.setText(select_resid);
		}else{
			select.setVisibility(View.GONE);
		}
		
		listnormal = (ListView) myView.findViewById(android.R.id.list);
		// Row clicks are sent to this instance's onItemClick, which edits the shared mBase.
		listnormal.setOnItemClickListener(this);
		adapter = new ListNormalAdapter(context, mBase);
		listnormal.setAdapter(adapter);
		final AlertDialog optionDialog = new AlertDialog.Builder(context)
				.create();
		optionDialog.setView(myView);
		// A title id of zero or less gives a blank title and no icon.
		if(title_resid>0){
			optionDialog.setTitle(title_resid);
			optionDialog.setIcon(R.drawable.view_input_open);
		}else{
			optionDialog.setTitle("");
		}
		String alt_define=context.getString(R.string.alt_define);
		String alt_cancel=context.getString(R.string.alt_cancel);
		optionDialog.setButton(alt_define,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With no listener, a view_input_null toast is shown instead, and the
						// dialog is still dismissed.
						if(input!=null){
							input.goInputOptionBack(mBase);
						}else{
							Toast.makeText(context, R.string.view_input_null, Toast.LENGTH_SHORT).show();
						}
						optionDialog.dismiss();
					}
				});
		optionDialog.setButton2(alt_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						optionDialog.dismiss();
					}
				});
		optionDialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In single-choice mode, every other item is cleared and the clicked item is set to true,
		// so clicking an item that is already checked keeps it checked. In multi-choice mode, the
		// clicked item is toggled, for example from true to false.
		if(isOptions){
			for (int index=0;index<mBase.size();index++) {
				if(index!=position){
					mBase.get(index).mCb=false;
				}
			}
		}
		if(isOptions){
			mBase.get(position).mCb = true;		
		}else{
			mBase.get(position).mCb =!mBase.get(position).mCb;		
		}
		// This makes the list call getView again so the checkboxes show the new flags.
		adapter.notifyDataSetChanged();
	}
	/**
	 * Draws each row from the same mBase list that the outer class edits.
	 */
	public class ListNormalAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<DivInputBase> mBase=new ArrayList<DivInputBase>();
	    private LayoutInflater mInflater;
	    public ListNormalAdapter(Context context,ArrayList<DivInputBase> mBase) {
	        mInflater = LayoutInflater.from(context);
	        this.context=context;
	        this.mBase=mBase;
	    }
	    public int getCount() {
	        return mBase.size();
	    }
	    /**
	     * Rows read mBase by position, so getItem is not used by this code.
	     */
	    public Object getItem(int position) {
	        return null;
	    }
	    public long getItemId(int position) {
	        return position;
	    }
	    /**
	     * A recycled row keeps its ViewHolder in the view's tag, which avoids inflating the layout
	     * and calling findViewById again. The name and checkbox are always reset from mBase
	     * because a recycled row still holds the values of its previous item.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.view_input_list_item, null);
	            holder.name = (TextView) convertView.findViewById(R.id.name);
	            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        holder.name.setText(mBase.get(position).mName);
	        holder.checkbox.setChecked(mBase.get(position).mCb);
	        return convertView;
	    }
	    public class ViewHolder {
	        TextView name;
	        CheckBox checkbox;
	    }
	}
}
