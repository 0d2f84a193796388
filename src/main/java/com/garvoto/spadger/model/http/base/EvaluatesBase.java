/*
 * Holds one evaluation with its comment and integer score, a long created value, and the student's
 * nickname, avatar and integer uid.
 */
package com.garvoto.spadger.model.http.base;

public class EvaluatesBase {
	
	public EvaluateBase evaluate = new EvaluateBase();
	public long created;
	public StudentBase student = new StudentBase();

	public class EvaluateBase {
		
		public String comment;
		public int score;

	}
	
	public class StudentBase {
		
		public String nickname;
		public String avatar;
		public int uid;

	}

}
