/*
 * Holds one answer record with nested question, teacher, evaluation and device details, plus
 * price, duration, audio and id strings and an integer status.
 */
package com.garvoto.spadger.model.http.base;

import java.util.ArrayList;

public class AnswerListBase {
	
	/**
	 * question, teacher, evaluate and device are created along with the record, so a freshly built
	 * instance can be read without null checks.
	 */
	public Question question = new Question();
	public String duration;
	public Teacher teacher = new Teacher();
	public String price;
	public String extraPrice;
	public String persistenceId;
	public String savingStatus;
	public int status;
	public String audio;
	public Evaluate evaluate = new Evaluate();
	public String evaluateTime;
	public String __v;
	public String _id;
	public String roomID;
	public String answerID;
	public String student;
	public String created;
	public Device device = new Device();
	
	public class Question {
		
		public String grade;
		public String subject;
		public String imgUrl;
		
	}
	
	public class Teacher {
		
		public String uid;
		public String nickname;
		public String avatar;
		
	}
	
	public class Evaluate {
		
		public String comment;
		/**
		 * score is a float here, while EvaluatesBase keeps its score as an int.
		 */
		public float score;
		
	}
	
	public class Device {
		
		public ArrayList<Integer> student = new ArrayList<Integer>();
		public ArrayList<Integer> teacher = new ArrayList<Integer>();
		
	}

}
