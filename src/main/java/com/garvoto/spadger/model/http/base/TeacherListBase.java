/*
 * Holds one teacher entry in the mBase lists of TeacherListHttp and FavorTeacherListHttp: profile
 * details in info, tutoring figures in tutor and a status string. info and tutor are created along
 * with the entry.
 */
package com.garvoto.spadger.model.http.base;

public class TeacherListBase {

	public Info info = new Info();
	public Tutor tutor = new Tutor();
	public String status;
	
	public class Info {

		public String uid;
		public String nickname;
		public String claim;
		public String avatar;
		public String hometown;
		public String university;
		public String summone;
		public String[] specialty;
		public int starred;
		
	}

	public class Tutor {

		public String _id;
		public String uid;
		public String[] grade;
		public String[] course;
		public String tutorDuration;
		public String tutorCount;
		public String studentCount;
		public String starCount;
		public String averageStar;
		public boolean isOnline;

	}

}
