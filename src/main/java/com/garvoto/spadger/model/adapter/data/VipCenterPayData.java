/*
 * One row of a pay list whose type value picks which nested holder applies: header, middle item,
 * end item or text. Every instance allocates all four holders up front, so unused ones stay empty
 * but non-null.
 */
package com.garvoto.spadger.model.adapter.data;

public class VipCenterPayData {
	/**
	 * 0:pay
	 * */
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_MIDDER = 1;
	public static final int TYPE_ENDDER = 2;
	public static final int TYPE_TEXT = 3;
	/**
	 * Expected to hold one of the four TYPE_ constants.
	 */
	public int type;

	public int dis;
	public PayHeader mHeader = new PayHeader();

	public class PayHeader {
		public String type;
		public String typeText;
		public String date;
		public int resid;
	}

	public MidItem mMidItem = new MidItem();

	public class MidItem {
		public String  title;
		public String name;
		public String right;
		public int  resid;
	}

	public EndItem mEndItem = new EndItem();

	public class EndItem {
		public String  title;
		public int  resid;
		public boolean right ;
	}
	public Text text = new Text();
	public class Text {
		public String text;
		
	}
	
}
