/*
 * Shows the date picker dialog over an activity that implements OnDatePickerListener, turns its
 * year, month and day wheels, confirms, and checks the text the listener receives. Wheel items are
 * zero-based, and year item n is n years before the current year, as the expected strings show.
 */
package org.valratro.wheelpicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Window;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.valratro.wheelpicker.listener.OnDatePickerListener;

/** The date picker: what is chosen on the dialog's wheels reaches the listener on confirm. */
@RunWith(RobolectricTestRunner.class)
public class PickerControllerTest {

    public static class PickerActivity extends Activity implements OnDatePickerListener {
        /**
         * Stays -1 until a selection arrives; the test expects 0 from the date picker.
         */
        int position = -1;
        String value;

        @Override
        public void onDatePickerSelected(int position, String attrib) {
            this.position = position;
            this.value = attrib;
        }
    }

    private final PickerActivity activity = Robolectric.buildActivity(PickerActivity.class).setup().get();

    private Window shownWindow() {
        // Idles the main looper so that the dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow();
    }

    @Test
    public void datePickerReportsChosenDateAndKeepsTheDayInsideShorterMonth() {
        DatePickerController.newInstance().showDatePicker(activity);
        Window window = shownWindow();
        WheelView year = (WheelView) window.findViewById(R.id.year);
        WheelView month = (WheelView) window.findViewById(R.id.month);
        WheelView day = (WheelView) window.findViewById(R.id.day);
        int back = 1;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Steps back until a non-leap year, so that February has 28 days. For example, if one year
        // back is a leap year, back becomes 2.
        while (new GregorianCalendar().isLeapYear(thisYear - back)) {
            back++;
        }
        year.setCurrentItem(back);
        // Items are zero-based, so month item 2 is March and day item 30 is the 31st, hence
        // "-3-31".
        month.setCurrentItem(2);
        day.setCurrentItem(30);
        window.findViewById(R.id.date_certain).performClick();
        assertEquals((thisYear - back) + "-3-31", activity.value);

        // February has 28 days in that year: the 31st becomes the 28th, not a day in March.
        DatePickerController.newInstance().showDatePicker(activity);
        // A new dialog, so its wheels start over and have to be looked up again.
        window = shownWindow();
        ((WheelView) window.findViewById(R.id.year)).setCurrentItem(back);
        ((WheelView) window.findViewById(R.id.month)).setCurrentItem(2);
        ((WheelView) window.findViewById(R.id.day)).setCurrentItem(30);
        ((WheelView) window.findViewById(R.id.month)).setCurrentItem(1);
        window.findViewById(R.id.date_certain).performClick();
        assertEquals((thisYear - back) + "-2-28", activity.value);
        assertEquals(0, activity.position);
    }
}
