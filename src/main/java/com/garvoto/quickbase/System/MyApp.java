/*
 * Static helpers that query and act on installed packages, mostly through reflection on platform
 * classes, plus a few resource lookups. A package size request goes from getPackageStats to
 * getPackageSizeInfo. Its observer callback packs the stats, both package names and the caller's
 * type under the key constants into a Message for the given Handler, so the result arrives
 * asynchronously rather than as a return value. The permission helpers build a platform
 * permissions view and append it to the caller's layout. The lookup helpers swallow failures and
 * return a fallback instead: an empty string, a default version, 0, -1 or null.
 */
package com.garvoto.quickbase.System;

import android.R;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * APP操作工具类
 */

public class MyApp {
	/**
	 * 申明三个key
	 **/
	public static final String APPLICATION_PACKNAME = "app_packname";
	/**
	 * Bundle keys read back by the Handler: the queried package name, the lastpackageName argument
	 * and the type code. The stats themselves go under the literal key "PackageStats".
	 */
	public static final String APPLICATION_LAST_PACKNAME = "app_last_packname";
	public static final String APPLICATION_TYPE = "app_action_type";

	/**
	 * 申明两个来源判断变量
	 **/
	public static final int MYSOFT_SIZE_GET = 0;
	public static final int MYSOFT_SIZE_SHOW = 1;

	/**
	 * Calls exit on the MyActivity singleton before killing the current process by its own pid and
	 * then calling System.exit(0). Any exception along the way is only printed.
	 */
	public static void KillMyProcess(Context mContext) {
		try {
			MyActivity.getInstance().exit(mContext);

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Described：根据资源名称获取ID(内部资源)
	 * 
	 * @param context
	 * @param IdName
	 * @return
	 */
	public static int getAndroidID(Context context, String IdName) {
		// getIdentifier gives 0 when the android package has no id of that name, and an exception
		// also leaves 0, so callers treat 0 as not found.
		int ResultId = 0;
		try {
			ResultId = context.getResources().getIdentifier(IdName, "id",
					"android");
		} catch (Exception e) {
		}
		return ResultId;
	}

	public static PackageStats getPackageStats(final Context context,
			final String packageName, final String lastpackageName,
			final int type, final Handler handler, final int msg_what) {
		try {
			// On SDK level 9 and above the request is only asynchronous: the result is posted to
			// the handler, and null is returned at once.
			if (MyApplication.getSdkVersion() >= 9) {
				getPackageSizeInfo(context, packageName, lastpackageName,
						type, handler, msg_what);
				return null;
			} else {
				// Older levels load the settings app's code into a package context, build its
				// screen class and nested size observer by reflection, and inject this package
				// manager and the caller's handler into private fields.
				Context mmsCtx = context.createPackageContext(
						"com.android.settings",
						Context.CONTEXT_INCLUDE_CODE
								| Context.CONTEXT_IGNORE_SECURITY);
				Class<?> maClass = Class.forName(
						"com.android.settings.ManageApplications", true,
						mmsCtx.getClassLoader());
				Object maObject = maClass.newInstance();
				Field f_mPm = maClass.getDeclaredField("mPm");
				f_mPm.setAccessible(true);
				f_mPm.set(maObject, mmsCtx.getPackageManager());

				Field f_mHandler = maClass.getDeclaredField("mHandler");
				f_mHandler.setAccessible(true);
				f_mHandler.set(maObject, handler);

				Class<?> sizeObserverClass = Class.forName(
						"com.android.settings.ManageApplications$SizeObserver",
						true, mmsCtx.getClassLoader());

				Constructor<?> sizeObserverConstructor = sizeObserverClass
						.getDeclaredConstructors()[0];
				sizeObserverConstructor.setAccessible(true);

				Object soObject = sizeObserverConstructor.newInstance(maObject);

				// The one-count latch goes to invokeGetSize, and await blocks the calling thread
				// until the latch is counted down. An interrupt is only logged, and the observer's
				// fields are read anyway.
				CountDownLatch count = new CountDownLatch(1);
				Method invokeGetSize = sizeObserverClass.getMethod(
						"invokeGetSize", String.class, CountDownLatch.class);
				invokeGetSize.invoke(soObject, packageName, count);
				try {
					count.await();
				} catch (InterruptedException e) {
					MyLog.d(MyApplication.class, "Failed computing size for pkg : "
							+ packageName);
				}

				// Stats are returned only when succeeded is true and stats is non-null. Every
				// other outcome, including any reflection exception, falls through to the
				// asynchronous query below and returns null.
				Field f_succeeded = sizeObserverClass
						.getDeclaredField("succeeded");
				f_succeeded.setAccessible(true);
				boolean succeeded = (Boolean) f_succeeded.get(soObject);
				if (succeeded) {
					Field f_mStats = sizeObserverClass.getDeclaredField("stats");
					f_mStats.setAccessible(true);
					PackageStats stats = (PackageStats) f_mStats.get(soObject);
					if (stats != null) {
						return stats;
					}
				} else {
					MyLog.d(MyApplication.class,
							"no succeeded Failed computing size for pkg : "
									+ packageName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getPackageSizeInfo(context, packageName, lastpackageName, type,
				handler, msg_what);
		return null;
	}

	public static void getPackageSizeInfo(final Context context,
			final String packageName, final String lastpackageName,
			final int type, final Handler handler, final int msg_what) {
		final PackageManager pm = context.getPackageManager();

		try {
			// The method is looked up on the runtime package manager class because it is hidden
			// from the public API. A lookup or invoke failure is printed, and no message is sent.
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(pm, packageName,
					new IPackageStatsObserver.Stub() {
						@Override
						public void onGetStatsCompleted(PackageStats pStats,
								boolean succeeded) throws RemoteException {
							// With a null handler the result is dropped. msg_what becomes what, so
							// one handler can tell several requests apart.
							if (handler != null) {
								Message msg = new Message();
								Bundle bundel = new Bundle();
								bundel.putParcelable("PackageStats", pStats);
								bundel.putString(APPLICATION_PACKNAME,
										packageName);
								bundel.putString(APPLICATION_LAST_PACKNAME,
										lastpackageName);
								bundel.putInt(APPLICATION_TYPE, type);
								msg.setData(bundel);
								msg.what = msg_what;
								handler.sendMessage(msg);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the platform AppSecurityPermissions widget through its (Context, String) constructor.
	 * The permissions view is added only when the count is above zero. The boxed count is turned
	 * into a String and parsed back to an int.
	 */
	public static void getPermission(Context context, String packageName,
			LinearLayout securityList) {
		try {
			String PATH_AppSecurityPermissions = "android.widget.AppSecurityPermissions";
			Class<?> AppSecurityPermissions = Class
					.forName(PATH_AppSecurityPermissions);
			Class[] typeArgs = new Class[2];
			typeArgs[0] = Context.class;
			typeArgs[1] = String.class;
			Constructor<?> appsecuritypermissionsCt = AppSecurityPermissions
					.getConstructor(typeArgs);
			Object[] valueArgs = new Object[2];
			valueArgs[0] = context;
			valueArgs[1] = packageName;
			Object pkgParser = appsecuritypermissionsCt
					.newInstance(valueArgs);
			Method getPermissionCount = AppSecurityPermissions
					.getDeclaredMethod("getPermissionCount");
			Object getPermissionCount_value = getPermissionCount
					.invoke(pkgParser);
			int PermissionCount = Integer.valueOf(String
					.valueOf(getPermissionCount_value));
			if (PermissionCount > 0) {
				// 取得权限列表的View
				Method getPermissionsView = AppSecurityPermissions
						.getDeclaredMethod("getPermissionsView");
				View permissionsView = (View) getPermissionsView
						.invoke(pkgParser);
				// 并添加到权限列表
				securityList.addView(permissionsView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as the overload above, but the widget is built from a PermissionInfo list through
	 * the (Context, List) constructor.
	 */
	public static void getPermission(Context context,
			List<PermissionInfo> permList, LinearLayout securityList) {
		try {
			String PATH_AppSecurityPermissions = "android.widget.AppSecurityPermissions";
			Class<?> AppSecurityPermissions = Class
					.forName(PATH_AppSecurityPermissions);
			Class[] typeArgs = new Class[2];
			typeArgs[0] = Context.class;
			typeArgs[1] = List.class;
			Constructor<?> appsecuritypermissionsCt = AppSecurityPermissions
					.getConstructor(typeArgs);
			Object[] valueArgs = new Object[2];
			valueArgs[0] = context;
			valueArgs[1] = permList;
			Object pkgParser = appsecuritypermissionsCt
					.newInstance(valueArgs);
			Method getPermissionCount = AppSecurityPermissions
					.getDeclaredMethod("getPermissionCount");
			Object getPermissionCount_value = getPermissionCount
					.invoke(pkgParser);
			int PermissionCount = Integer.valueOf(String
					.valueOf(getPermissionCount_value));
			if (PermissionCount > 0) {
				// 取得权限列表的View
				Method getPermissionsView = AppSecurityPermissions
						.getDeclaredMethod("getPermissionsView");
				Object permissionsView = getPermissionsView
						.invoke(pkgParser);
				// 并添加到权限列表
				securityList.addView((View) permissionsView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ClearCache(Context mContext, String pkgname) {
		try {
			PackageManager packagemanger = mContext.getPackageManager();
			// Invoked with a null observer, so the caller gets no completion report. Failures are
			// only printed.
			Method method = PackageManager.class.getMethod(
					"deleteApplicationCacheFiles", String.class,
					IPackageDataObserver.class);
			method.invoke(packagemanger, pkgname, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getMyAppName(Context mContext) {
		String mAppName = getAppName(mContext, mContext.getPackageName());
		return mAppName;
	}

	public static String getAppName(Context mContext, String pkgName) {
		PackageManager mPackageManager = mContext.getPackageManager();
		// An unknown package makes getPackageInfo throw, and the swallowed exception leaves the
		// empty string.
		String mAppName = "";
		try {
			ApplicationInfo mAppInfo = mPackageManager.getPackageInfo(pkgName,
					0).applicationInfo;
			mAppName = mAppInfo.loadLabel(mPackageManager).toString();
		} catch (Exception e) {

		}
		return mAppName;
	}

	public static String getAppVersion(Context mContext, String pkgName) {
		// This default is returned only when the lookup throws; otherwise versionName is returned
		// as stored.
		String version = "v1.0";
		try {
			PackageInfo p = mContext.getPackageManager().getPackageInfo(
					pkgName, 0);
			version = p.versionName;
		} catch (Exception e) {

		}
		return version;
	}

	/**
	 * Returns the package name declared by the archive at path_filename. If the archive cannot be
	 * parsed, the null info makes the dereference throw, and the result is an empty string.
	 */
	public static String getAppNameForPath(Context mContext, String path_filename) {
		String packageName = "";
		try {
			PackageInfo info = mContext.getPackageManager()
					.getPackageArchiveInfo(path_filename,
							PackageManager.GET_ACTIVITIES
									| PackageManager.GET_PERMISSIONS);
			ApplicationInfo appInfo = info.applicationInfo;
			packageName = appInfo.packageName; // 得到安装包名称
		} catch (Exception e) {
			e.printStackTrace();
			packageName = "";
		}

		return packageName;
	}

	public static int getAndroidResID(String resId) {
		int nResID = -1;
		Class<R.drawable> c = R.drawable.class;

		try {
			// An unknown name throws NoSuchFieldException, which is printed and leaves -1. getInt
			// ignores its receiver because the field is static.
			Field idField = c.getDeclaredField(resId);
			nResID = idField.getInt(R.drawable.class);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return nResID;
	}

	public static int[] getAndroidRStyleable(Context mContext, String ResName) {
		int[] mArray = null;
		try {
			// Reads the static View array from the internal styleable class, so callers must check
			// for null before indexing.
			Field f = Class.forName("com.android.internal.R$styleable")
					.getField("View");
			mArray = (int[]) f.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mArray;
	}
}
