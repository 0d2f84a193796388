/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding one wheel that scrolls
 * through a list of strings. The shared singleton keeps the adapter, the list, the current index
 * and the current string. Each call to showArrayPicker overwrites that state. Every wheel change
 * runs updateArray, which refreshes the index and the string. When the user confirms, these are
 * passed to the context if the context implements OnDatePickerListener.
 */
package org.valratro.wheelpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.valratro.baseutil.LogUtil;
import org.valratro.wheelpicker.adapter.DateArrayAdapter;
import org.valratro.wheelpicker.listener.OnDatePickerListener;

public class ArrayPickerController {

    private static final String TAG = "ArrayPickerController";

    DateArrayAdapter arrayAdapter;

    private OnDatePickerListener datePickerListener;

    private String dateSelect;

    /**
     * Zero-length array, used only as the type argument to toArray.
     */
    String[] arrayList = new String[]{};
    List<String> listArray = new ArrayList<>();

    /**
     * Stays -1 until updateArray first runs.
     */
    private int position = -1;


    private static class ArrayPickerControllerHolder {
        private static ArrayPickerController instance = new ArrayPickerController();
    }

    private ArrayPickerController() {
    }

    public static ArrayPickerController newInstance() {
        return ArrayPickerControllerHolder.instance;
    }

    /**
     * The listener and the list are stored before the dialog is built, because the wheel callbacks
     * read listArray through updateArray.
     */
    public void showArrayPicker(Context ctx, List<String> listarray) {

        initPickerListener(ctx);
        setArrayList(listarray);

        final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.Dialog_Fullscreen).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.date_dilog_style);
        window.setContentView(R.layout.dialog_array);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        window.findViewById(R.id.date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        window.findViewById(R.id.date_certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context does not implement the listener interface, confirming only logs
                // and closes the dialog.
                LogUtil.d(TAG, dateSelect + ":postion" + position);
                if (null != datePickerListener)
                    datePickerListener.onDatePickerSelected(position, dateSelect);
                dialog.dismiss();
            }
        });


        Calendar calendar = Calendar.getInstance();

        final WheelView array = (WheelView) window.findViewById(R.id.array);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                ArrayPickerController.this.updateArray(array);
            }
        };

        arrayAdapter = new DateArrayAdapter(array, ctx);
        // Because arrayList has length zero, toArray allocates a new array sized to the list, and
        // the field itself stays empty.
        arrayAdapter.toRefresh(listarray.toArray(arrayList));
        array.setViewAdapter(arrayAdapter);
        // The wheel opens on the sixth entry, index 5.
        array.setCurrentItem(5);
        array.addChangingListener(listener);

        // Runs once before any scrolling, so confirming straight away reports the preselected
        // entry rather than -1 and null.
        updateArray(array);
    }

    public void setArrayList(List<String> listarray) {
        listArray = listarray;
    }


    private void updateArray(WheelView array) {
        LogUtil.d(TAG, "" + array.getCurrentItem());
        position = array.getCurrentItem();
        // Reads from the list passed to showArrayPicker, so the index must fall inside it.
        dateSelect = listArray.get(position);
        arrayAdapter.torefresh();
    }


    /**
     * The field is only replaced, never cleared, so a context that does not implement the
     * interface keeps the listener from an earlier call.
     */
    private void initPickerListener(Context context) {
        if (context instanceof OnDatePickerListener) {
            datePickerListener = (OnDatePickerListener) context;
        }
    }
}
