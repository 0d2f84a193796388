/*
 * Holds host and port strings, teacher, student and answerID strings, and a pre-created question
 * with grade, subject and imgUrl.
 */
package com.garvoto.spadger.model.http.base;

public class RoomConfigBase {
	
	public Question question = new Question();
	public String port;
	public String host;
	public String teacher;
	public String student;
	public String answerID;

	public class Question {
		
		public String grade;
		public String subject;
		public String imgUrl;
		
	}

}
