/*
 * Tracks open activities in a singleton map keyed by each activity's fully qualified class name,
 * so callers can look one up, finish all but one, or finish all of them. Because the key is the
 * class name, only one instance per class is held, and a newer one replaces the older. Static
 * helpers pick a context for dialogs and read the top activity's class name from ActivityManager
 * to test whether a given class is in the foreground.
 */
package com.garvoto.quickbase.System;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity管理类
 *
 */
public class MyActivity {
	private static volatile MyActivity instance;
	private Map<String, Activity> activityList = new HashMap<String, Activity>();

	/**
	 * 如果在Activity里面使用AlertDialog来显示则不可简单使用getContext.因为这样可能会导致Dialog无法关闭 Window无法响应keyDown Event；
	 * 这里判断当前是否在ActivityGroup，是的话取Parent.即ActivityGroup.
	 * 
	 * @param activity
	 * @return
	 */
	public static Context getDialogContext(Activity activity) {
		Context context = null;
		if (activity.getParent() != null) {
			context = activity.getParent();
		} else
			context = activity;
		return context;
	}

	public static synchronized MyActivity getInstance() {
		if (instance == null) {
			instance = new MyActivity();
		}
		return instance;
	}

	public Activity getActivity(Class activity) {
		return activityList.get(activity.getName());
	}

	public void addActivity(Activity activity) {
		activityList.put(activity.getClass().getName(), activity);
	}

	/**
	 * Removes by class name, so removing an older instance of a class drops whichever instance is
	 * currently registered under that name.
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity.getClass().getName());
	}

	/**
	 * name must be a fully qualified class name to match a key. For example, with keys a.Main and
	 * a.Detail and name a.Main, Detail is removed and finished while Main stays. A name that
	 * matches no key finishes every registered activity.
	 */
	public void keepCurrentActivity(String name) {
		Iterator<Map.Entry<String, Activity>> iterator = activityList
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Activity> map = iterator.next();
			Activity activity = map.getValue();
			// 由于Map是线程非安全的，所以需要判断是否存在
			// 也由于正在遍历所以不可使用remove，需要用MAP自作提供的remove，不然会出现异常。
			if (activity != null && !map.getKey().equals(name)) {
				iterator.remove();
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every registered activity but leaves all entries in the map.
	 */
	public void exit(Context mcontext) {
		for (Map.Entry<String, Activity> entry : activityList.entrySet()) {
			Activity activity = entry.getValue();
			// 由于Map是线程非安全的，所以需要判断是否存在
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 获取当前的顶层Activity
	 * 
	 * @param context
	 * @return
	 */
	public static String getTopActivityName(Context context) {
		String topActivityNameString = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is requested, and its topActivity is taken. When no tasks
		// are returned, the result stays null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
			ComponentName f = runningTaskInfos.get(0).topActivity;
			topActivityNameString = f.getClassName();
		}
		return topActivityNameString;
	}

	public static boolean isRunningForeground(Context context, Class mClass) {

		String currentClassName = mClass.getName();
		String packageName = getTopActivityName(context);
		if (currentClassName != null && packageName != null
				&& packageName.equals(currentClassName)) {
			return true;
		}
		return false;
	}
}
