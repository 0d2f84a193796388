package com.garvoto.spadger.model.http.base;

import java.util.ArrayList;

/**
 * Grades and subjects of /api/answer/map; each entry's key is the label shown, value its code.
 */
public class GradeInfoBase {

	/**
	 * subject starts as an empty entry; grade and course stay null until filled.
	 */
	public Subject subject = new Subject();
	public ArrayList<Subject> grade;
	public ArrayList<Subject> course;

	public static class Subject {
		public String key;
		public String value;
	}
}
