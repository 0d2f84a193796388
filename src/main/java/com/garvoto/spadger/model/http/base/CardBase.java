/*
 * Holds a card's grade, category, period, description, integer useExpire and float price, and
 * formats useExpire through getUseTime.
 */
package com.garvoto.spadger.model.http.base;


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
	
	/**
	 * For useExpire 30 it returns 30天; when unset it returns 0天.
	 */
	public String getUseTime()
	{
		// Shows useExpire as a day count.
		String newtime = useExpire + "天";
		return newtime;
	}

}
