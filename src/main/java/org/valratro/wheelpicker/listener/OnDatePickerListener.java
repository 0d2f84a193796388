package org.valratro.wheelpicker.listener;

/**
 * Callback receiving the selected value of a date picker wheel.
 */
public interface OnDatePickerListener {
    /**
     * The position and the text are passed together to the listener.
     */
    public void onDatePickerSelected(int position, String attrib);

}
