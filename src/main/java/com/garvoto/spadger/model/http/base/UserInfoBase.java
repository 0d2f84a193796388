/*
 * Holds a user's account fields and integer sex, an info object with grade, school, city, money
 * and created strings, a card with expire and cardType, and pcount counts.
 */
package com.garvoto.spadger.model.http.base;

public class UserInfoBase {
	
	public String uid;
	public String nickname;
	public String password;
	public String birthday;
	/**
	 * * 0:女
	 * * 1:男
	 */
	public int sex;
	public String role;
	public String phone;
	public String photo;
	public Info info = new Info();
	public Card card = new Card();
	/**
	 * Unlike info and card, pcount starts null on a fresh instance.
	 */
	public PCount pcount;
	
	public class Card {
		
		public String expire;
		public String cardType;

	}
	
	public class Info {
		
		public String grade;
		public String school;
		public String city;
		public String role;
		public String money;
		public String uid;
		public String created;

	}
	
	public class PCount {
		
		public int answer;
		public int starred;
		public int card;
	}

}
