/*
 * Holds one answer record: a question with an integer grade, roomID, answerID, audio, integer
 * student and teacher, and a long created value.
 */
package com.garvoto.spadger.model.http.base;

public class TeaherAnswersBase {

	public QuestionBase question = new QuestionBase();
	public String _id;
	public String roomID; 
	public String answerID; 
	public String audio; 
	public int student; 
	public int teacher;
	public long created;  
	
	public class QuestionBase {

		public int grade;
		public String subject; 
		public String imgUrl;

	}
	
}
