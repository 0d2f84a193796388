/*
 * Groups a tutor's statistics, profile info and a status string. Both nested parts are inner
 * classes created up front, so callers can fill their fields without null checks.
 */
package org.valratro.palette.palette.http.base;

import java.util.ArrayList;

public class TeaherBase {

    public static final String STATUS_IDLE = "idle";

    public TutorBase tutor = new TutorBase();

    public TeaherInfoBase info = new TeaherInfoBase();

    public String status = "";

    public class TutorBase{

        public String _id;

        public int uid;

        public float starCount;

        public int tutorCount;

        public float averageStar;

        public int tutorDuration;

        public int studentCount;

        public ArrayList<String> course = new ArrayList<String>();

        public ArrayList<String> grade = new ArrayList<String>();

        /**
         * Formats tutorDuration as a whole count of the largest unit it reaches, truncated by
         * integer division. The thresholds match milliseconds: 5400000 gives 1时, 90000 gives 1分,
         * and anything under 1000, including negatives, gives 无.
         */
        public String getDuration(){

            if (tutorDuration >= 3600000)
                return tutorDuration/3600000 + "时";
            else if (tutorDuration >= 60000)
                return tutorDuration/60000 +"分";
            else if (tutorDuration >= 1000)
                return tutorDuration/1000 + "秒";
            else
                return "无";
        }
    }

    public class TeaherInfoBase{

        public int uid;

        public String avatar;

        public String nickname;

        public String claim;

        public String hometown;

        public String university;

        public ArrayList<String> specialty = new ArrayList<String>();
    }
}
