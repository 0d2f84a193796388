/*
 * Holds one card entry: number, uid and status, the use, sell and expire timestamps as strings,
 * and a nested type object.
 */
package com.garvoto.spadger.model.http.base;

public class CardlistBase {
	
	public Type type = new Type();
	public String useTimestamp;
	public String sellTimestamp;
	public String status;
	public String expireTimestamp;
	public String __v;
	public String _id;
	public String uid;
	public String number;
	
	/**
	 * Type has the same fields as BuyCardBase; the type object is created along with the entry.
	 */
	public class Type {

		public boolean display;
		public boolean onsale;
		public String title;
		public String desc;
		public String grade;
		public String category;
		public String period;
		public float oprice;
		public float price;
		public String member;
		public String useExpire;
		public String __v;
		public String _id;

	}

}
