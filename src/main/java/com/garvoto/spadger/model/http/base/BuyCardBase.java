/*
 * Holds one card offer: display and onsale flags, texts, grade, category, period, useExpire,
 * member and the float prices oprice and price.
 */
package com.garvoto.spadger.model.http.base;

public class BuyCardBase {

	public boolean display;
	public boolean onsale;
	public String title;
	public String desc;
	public String grade;
	public String category;
	public String period;
	public String useExpire;
	public float oprice;
	public float price;
	public String member;
	public String __v;
	public String _id;

}
