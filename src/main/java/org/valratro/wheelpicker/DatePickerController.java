/*
 * Shows a bottom dialog with year, month and day wheels, and reports the chosen date as a
 * "year-month-day" string. The year wheel lists 50 years counting back from the current one. The
 * month wheel lists 1月 to 12月. The day wheel starts with the current month's length. Every wheel
 * change runs updateDays, which rebuilds the day list when the month length changes, clamps the
 * day to that length and stores the string in dateSelect. Confirming passes 0 and that string to
 * the context when it implements OnDatePickerListener. All state lives in the shared singleton and
 * is rebuilt on each show.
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

public class DatePickerController {

    private static final String TAG = "DatePickerController";

    DateArrayAdapter yearAdapter;
    DateArrayAdapter monthAdapter;
    DateArrayAdapter dayAdapter;
    private OnDatePickerListener datePickerListener;
    private String dateSelect;

    boolean isfirst = true;

    private DatePickerController() {
    }

    public static DatePickerController newInstance() {
        return DatePickerControllerHolder.instance;
    }

    private static class DatePickerControllerHolder {
        private static final DatePickerController instance = new DatePickerController();
    }

    String[] arrayyear = new String[]{};
    String[] arraymonth = new String[]{};
    String[] arrayday = new String[]{};

    List<String> listyear;
    List<String> listmonth;
    List<String> listday;
    /**
     * Number of entries now in listday, first set from the current month.
     */
    int maxDays;

    public void setInitDate() {

    }

    public void showDatePicker(Context ctx) {

        initPickerListener(ctx);

        final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.Dialog_Fullscreen).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.date_dilog_style);
        window.setContentView(R.layout.dialog_date);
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
                LogUtil.d(TAG, dateSelect);
                if (null != datePickerListener)
                    datePickerListener.onDatePickerSelected(0, dateSelect);
                dialog.dismiss();
            }
        });


        Calendar calendar = Calendar.getInstance();

        final WheelView month = (WheelView) window.findViewById(R.id.month);
        final WheelView year = (WheelView) window.findViewById(R.id.year);
        final WheelView day = (WheelView) window.findViewById(R.id.day);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                DatePickerController.this.updateDays(year, month, day);
            }
        };

        int curMonth = calendar.get(Calendar.MONTH);
        listmonth = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Label i+1 sits at wheel index i, which matches the zero-based Calendar.MONTH value
            // that updateDays sets from the wheel.
            listmonth.add(i + 1 + "月");

        }

        monthAdapter = new DateArrayAdapter(month, ctx);
        monthAdapter.toRefresh(listmonth.toArray(arraymonth));
        month.setViewAdapter(monthAdapter);
        // Opens on index 5, the label 6月.
        month.setCurrentItem(5);
        month.addChangingListener(listener);

        // years listed from the current one backwards
        int curYear = calendar.get(1);
        listyear = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            // The year is read before the decrement, so entry i is the current year minus i, and
            // entry 49 is the oldest.
            listyear.add(curYear-- + "年");
        }
        yearAdapter = new DateArrayAdapter(year, ctx);
        yearAdapter.toRefresh(listyear.toArray(arrayyear));
        year.setViewAdapter(yearAdapter);
        // Opens ten years before the current year.
        year.setCurrentItem(10);
        year.addChangingListener(listener);


        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        listday = new ArrayList<>();
        maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < maxDays; i++) {
            listday.add(i + 1 + "日");
        }
        listday.toArray(arrayday);
        dayAdapter = new DateArrayAdapter(day, ctx);
        dayAdapter.toRefresh(listday.toArray(arrayday));
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(5);
        day.addChangingListener(listener);

        // Computes dateSelect once up front, so confirming without scrolling still sends a date.
        updateDays(year, month, day);
    }

    private void updateDays(WheelView year, WheelView month, WheelView day) {

        // The day is set once the chosen month's length is known, and kept within it.
        Calendar calendar = Calendar.getInstance();
        // Reverses the year list's ordering: wheel index i means the current year minus i.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // Setting the day to 1 keeps a lenient Calendar inside the chosen month. Without it,
        // running on the 31st and picking month index 1 would roll the date into March and report
        // the wrong length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);


        // The list is only rebuilt when the length actually changes, for example 31 to 30 days, or
        // 28 to 29 in a leap February.
        if (maxDays != calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            listday.clear();
            for (int i = 0; i < maxDays; i++) {
                listday.add(i + 1 + "日");
            }
        }
        yearAdapter.torefresh();
        monthAdapter.torefresh();
        // arrayday is zero-length, so each call hands the day adapter a freshly sized array that
        // matches the current listday.
        dayAdapter.toRefresh(listday.toArray(arrayday));

        // Clamps without moving the wheel: index 30 (31日) in a 30-day month gives min(31, 30) =
        // 30.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getCurrentItem() + 1, maxDays));
        // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so month index 2
        // with day index 6 produces "<year>-3-7".
        dateSelect = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initPickerListener(Context context) {

        // As in the array picker, a previous listener stays in place when the new context does not
        // implement the interface.
        if (context instanceof OnDatePickerListener) {
            datePickerListener = (OnDatePickerListener) context;
        }
    }
}
