package com.garvoto.spadger.model.utils;

import com.garvoto.spadger.model.http.base.GradeInfoBase;

import org.valratro.baseutil.MySharedPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide values: the preference file, the session cookie, and the grade and subject lists
 * with their code-to-label maps.
 */
public class Globals {

	/** The same file MySharedPreference reads and writes. */
	public static final String SHARED_PERFERENCE = MySharedPreference.SHARED_PREFERENCES;

	/**
	 * Null until a session cookie is stored. Being static, it is shared by every screen and lost
	 * when the process ends.
	 */
	public static String cookie;

	public static List<GradeInfoBase.Subject> grade;
	public static List<GradeInfoBase.Subject> subject;

	/** Subject code to label. */
	public static Map<String, String> submap = new HashMap<String, String>();
	/** Grade code to label. */
	public static Map<String, String> grademap = new HashMap<String, String>();

	/**
	 * Replaces both maps rather than adding to them. The grade and subject list fields are not set
	 * here.
	 */
	public static void saveGradeInfo(List<GradeInfoBase.Subject> grade, List<GradeInfoBase.Subject> subject) {
		grademap = toMap(grade);
		submap = toMap(subject);
	}

	private static Map<String, String> toMap(List<GradeInfoBase.Subject> list) {
		Map<String, String> map = new HashMap<String, String>();
		// A null list gives an empty map, not null.
		if (list != null) {
			for (GradeInfoBase.Subject item : list) {
				// Keyed by value and labelled by key: an item with key "x" and value "1" maps "1"
				// to "x". A repeated value keeps the last item.
				map.put(item.value, item.key);
			}
		}
		return map;
	}
}
