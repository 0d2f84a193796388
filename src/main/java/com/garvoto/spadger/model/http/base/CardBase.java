package com.garvoto.spadger.model.http.base;

import java.text.SimpleDateFormat;

/**
 * Card type offered for sale or use.
 */
public class CardBase {
	
	public static final String PERIOD_WEEKLY = "weekly"; // 周卡
	public static final String GRADE_PRIMARY = "primary";
	public static final String CATEGORY_COUPON = "coupon";
	

	public String _id;
	public String grade;
	public String desc;
	public String period;
	public int useExpire;
	public String category;
	public float price;
	
	public String getUseTime()
	{
		// Formats useExpire as a millisecond timestamp, so the day shown is the day-of-month of
		// that instant in the local zone, not a day count.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("d天");
		String newtime = simpleFormat.format(useExpire);
		return newtime;
	}

}
