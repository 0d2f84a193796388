/*
 * Holds a teacher with tutoring figures in tutor, profile details in info and a status string that
 * starts empty. getDuration turns the tutorDuration string into a short display text.
 */
package com.garvoto.spadger.model.http.base;

import java.util.ArrayList;

public class TeaherBase {
	
	public static final String STATUS_IDLE = "idle"; 
	
	public TutorBase tutor = new TutorBase();
	public TeaherInfoBase info = new TeaherInfoBase();
	/**
	 * * busy
	 * * idle
	 */
	public String status = "";

	public class TutorBase {
		
		public String _id;
		public String uid;
		public ArrayList<String> course = new ArrayList<String>();
		public ArrayList<String> grade = new ArrayList<String>();
		public String tutorDuration;
		public String tutorCount;
		public String studentCount;
		public String starCount;
		public String averageStar;

		/**
		 * Treats tutorDuration as milliseconds and uses the largest unit it reaches: 5400000 gives
		 * 1.5时, 90000 gives 1.5分, and anything under 1000 gives 无. A null or non-numeric value
		 * makes Float.parseFloat throw.
		 */
		public String getDuration()
		{
			if( Float.parseFloat(tutorDuration) >= 3600000 )
			{
				return Float.parseFloat(tutorDuration) / 3600000 + "时";
			}
			else if( Float.parseFloat(tutorDuration) >= 60000 )
			{
				return Float.parseFloat(tutorDuration) / 60000 + "分";
			}
			else if( Float.parseFloat(tutorDuration) >= 1000 )
			{
				return Float.parseFloat(tutorDuration) / 1000 + "秒";
			}
			else
			{
				return "无";
			}
		}

	}
	
	public class TeaherInfoBase {
		
		public int uid;
		public String nickname;
		public String claim;
		public String avatar;
		public String hometown;
		public String university;
		public ArrayList<String> specialty = new ArrayList<String>();

	}

}
