/*
 * Data for one palette tool: its label and two drawable resource ids.
 */
package org.valratro.palette.palette.base;

public class PaletteTools {
	public String description;
	public boolean isSelected;
	public int selectedDraw;
	public int unSelectedDraw;
}
