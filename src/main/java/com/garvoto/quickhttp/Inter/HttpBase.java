/*
 * Describes one request and its outcome. A subclass supplies the URL, the upload files and a
 * custom loading layer through the HttpListener hooks, and sets the cache, cookie, web-service and
 * message-display flags before calling connectionHttp. connectionHttp shows the loading layer,
 * resets the per-request state and runs an OnlineThread built on this object in a new thread.
 * parsePackage keeps the raw result in mObject and setPaintState reports the outcome. On success
 * it hands this object to HttpEnd, which sends mObject to parseData on its handler's thread. The
 * paging counters mCp, mAp and mTotal are public and drive isHaveNextPage and moveNextPage.
 */
package com.garvoto.quickhttp.Inter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpBase implements HttpListener {

	public final static String ASSET_FILE_FORMAT = "file:///android_asset/";//asset文件格式
	/**
	 * Evaluated once when the class loads, so it holds the external storage root of that moment;
	 * isSDCardFile checks URL prefixes against it.
	 */
	public final static String SDCARD_FILE_FORMAT = Environment.getExternalStorageDirectory().toString()+"/";
	public final static String CACHE_FILE_FORMAT = ".cache";
	
	/**
	 * Set by parsePackage and read by HttpEnd's handler; connectionHttp clears it so each new
	 * request starts without the previous result.
	 */
	public Object mObject;//解析后的数据对象
	private OnlineThread mOnline = null;//线程

	public Context mContext;
	private boolean mIsOpenProcess = true;
	private HttpProcess mHttpProcess = null;//加载层 可通过getProcess自定义
	private String mCacheFileName = "";//缓存文件地址
	/**
	 * Only stored here and returned by getCacheMode; this class does not interpret its values.
	 */
	private int mCacheMode = 0;//缓存模式
	private boolean mCatchUrl = false;
	private boolean mIsCookie = false;
	private boolean mIsGetCookie = false;
	private boolean mIsWebService = false;//接口状态	true:wsdl	false:JSON	私有成员
	private boolean mMoveParameter = false;//参数转移模式	私有成员
	/**
	 * connectionHttp sets 0, endConnection 2 and stopConnection 3; moveNextPage treats 3 as
	 * allowing a new page even while mIsConnection is still true.
	 */
	public int mHttpState = 0;
	public int mOpenNum = 0;
	public String mErrorMsg = "";//错误信息
	protected static final int SHOWMSGMODE_NORMAL = 0;
	protected static final int SHOWMSGMODE_DIALOG = 1;
	protected static final int SHOWMSGMODE_TOAST = 2;
	/**
	 * HttpEnd reads this when an error message is present: dialog mode shows an alert, toast mode
	 * shows a short message, and normal mode shows nothing before doError.
	 */
	protected int mShowMsgMode = SHOWMSGMODE_TOAST;
	private boolean mIsHttpURL = true;		//true:HttpURLConnection	false:HttpResponse	私有成员
	public int mCp = 1;  //当前页
	public int mAp = 1;  //总页数
	public int mTotal = 0; //条数
	public boolean mIsConnection = true;  //判断是否进行网络加载
	public HttpEnd mHttpEnd;  //协议调用完毕时响应事件  为空时在请求成功后自动实例化一个空实现

	/**
	 * 构造函数,初始化,HttpEnd为空
	 * @param context		上下文
	 */
	public HttpBase(Context context) {
		this(context, null);
	}
	
	/**
	 * 构造函数,初始化
	 * @param context		上下文
	 * @param httpEnd		协议调用完毕时响应事件
	 */
	public HttpBase(Context context, HttpEnd httpEnd) {
		mContext = context;
		mHttpEnd = httpEnd;
	}
	
	/**
	 * 是否使用HttpURLConnection访问
	 * @return		HttpURLConnection 方式返回true HttpResponse返回false
	 */
	public boolean isHttpURLConnection() {
		return mIsHttpURL;
	}

	/**
	 * 使用HttpResponse访问
	 */
	public void openHttpResponse() {
		mIsHttpURL = false;
	}
	
	/**
	 * 下页
	 */
	public void nextPage() {
		// Leaves mCp at 1 and mAp at 2, so isHaveNextPage then returns true.
		mTotal = 1;
		mCp = 1;
		mAp = mCp + 1;
	}
	
	/**
	 * 初始化页数
	 */
	public void initPage() {
		// Ends with mCp 1, mAp 1 and mTotal 0, so isHaveNextPage returns false.
		mTotal = 1;
		mAp = 1;
		mCp = 1;
		mTotal = 0;
	}
	
	/**
	 * 清空页数
	 */
	public void clearPage() {
		// With mCp at 0, both isHaveNextPage and moveNextPage return false.
		mTotal = 0;
		mAp = 0;
		mCp = 0;
	}
	
	
	public int getCp() {
		return mCp;
	}

	public int getAp() { //返回总页数
		return mAp;
	}
	
	public int getTotal() {
		return mTotal;
	}
	
	/**
	 * 是否有下页
	 * @return		无返回false 有返回true
	 */
	public boolean isHaveNextPage() {
		// Example: mCp 2 and mAp 3 give true; mCp 3 and mAp 3 give false.
		if (mCp >= mAp || mCp <= 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 移动下页
	 * @return		移动失败返回false		成功返回true
	 */
	public boolean moveNextPage() {
		boolean is = false;
		// Refused while a request is running unless it was stopped (state 3), on the last page, or
		// when paging is cleared. Example: mCp 1, mAp 3 and mIsConnection false move to page 2 and
		// mark a connection as pending.
		if ((this.mIsConnection && mHttpState != 3) || mCp >= mAp || mCp <= 0) {
			is = false;
		}else {
			mCp += 1;
			mIsConnection = true;
			is = true;
		}
		return is;
	}

	public boolean isConnection() {
		return mIsConnection;
	}
	
	/**
	 * 打开缓存
	 * @param mClass		class类型
	 */
	public void openCacheFileState(Class mClass) {
		openCacheFileState(mClass, 0);
	}
	
	/**
	 * 打开缓存  并设置缓存模式
	 * @param mClass		
	 * @param mCacheMode	缓存模式
	 */
	public void openCacheFileState(Class mClass, int mCacheMode) {
		// A null class leaves the cache settings unchanged; otherwise the simple class name plus
		// .cache becomes the file name.
		if (mClass != null) {
			openCacheFileState(mClass.getSimpleName(), mCacheMode);
		}
	}
	
	/**
	 * 打开缓存  并设置缓存模式
	 * @param fileName		缓存文件名
	 * @param mCacheMode	缓存模式
	 */
	public void openCacheFileState(String fileName, int mCacheMode) {
		this.mCacheFileName = fileName + CACHE_FILE_FORMAT;
		this.mCacheMode = mCacheMode;
	}

	/**
	 * 缓存根据URL规则模式
	 * @param fileName		缓存文件名
	 * @param mCacheMode	缓存模式
	 */
	public void openCacheFileStateForUrl(String fileName, int mCacheMode) {
		if (fileName.lastIndexOf("/") != -1) {
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		}
		if (fileName.lastIndexOf("?") != -1) {
			fileName = fileName.substring(0, fileName.lastIndexOf("?"));
		} else {
			// Without a question mark, the text after the last & and then after the last = is
			// kept, so get&id=5 becomes 5.
			if (fileName.lastIndexOf("&") != -1) {
				fileName = fileName.substring(fileName.lastIndexOf("&") + 1);
			}
			if (fileName.lastIndexOf("=") != -1) {
				fileName = fileName.substring(fileName.lastIndexOf("=") + 1);
			}
		}
		this.mCacheFileName = fileName + CACHE_FILE_FORMAT;
		this.mCacheMode = mCacheMode;
	}

	/**
	 * 获得缓存文件地址
	 * @return	返回缓存文件地址
	 */
	public String getCacheFileName() {
		return mCacheFileName;
	}

	/**
	 * 获得缓存模式
	 * @return	缓存模式
	 */
	public int getCacheMode() {
		return mCacheMode;
	}

	/**
	 * 缓存文件名是否为空
	 * @return		如果缓存文件名为空 返回false
	 */
	public boolean isCacheFileState() {
		// Needs a Context as well as a non-empty name, so caching stays off for an object built
		// with a null context.
		boolean is = (mCacheFileName != null && mCacheFileName.length() > 0 && mContext != null);
		return is;
	}

	/**
	 * 是否资源文件
	 * @return		url以asset路径开头返回true
	 */
	public boolean isAssetsFile() {
		String url = getHttpUrl();
		// getHttpUrl returns an empty string here, so this check and isSDCardFile can only be true
		// when a subclass overrides it.
		return !MyTextUtils.isEmpty(url)&&url.indexOf(ASSET_FILE_FORMAT) == 0;
	}

	/**
	 * 是否SDcard文件
	 * @return		url以SDcard路径开头返回true
	 */
	public boolean isSDCardFile() {
		String url = getHttpUrl();
		return !MyTextUtils.isEmpty(url)&&url.indexOf(SDCARD_FILE_FORMAT) == 0;
	}
	
	/**
	 * 是否需要网络请求
	 * @return		未开启缓存 且不是资源文件 也不是SDcard文件 返回true
	 */
	public boolean isHttpRequest() {
		boolean is;
		is = !isCacheFileState() && !isAssetsFile() && !isSDCardFile();
		return is;
	}

	public boolean isCookie() {
		return mIsCookie;
	}

	public void openCookie() {
		mIsCookie = true;
	}

	public boolean isGetCookie() {
		return mIsGetCookie;
	}

	public void openGetCookie() {
		mIsGetCookie = true;
	}

	public boolean isMoveParameter() {
		return mMoveParameter;
	}

	public void openMoveParameter() {
		mMoveParameter = true;
	}
	
	public boolean isCatchUrl() {
		return mCatchUrl;
	}

	public void openCatchUrl() {
		mCatchUrl = true;
	}

	public boolean isWebService() {
		return mIsWebService;
	}

	public void openWebService() {
		mIsWebService = true;
	}

	public void openDialogMode() {
		mShowMsgMode = SHOWMSGMODE_DIALOG;
	}

	public void openToastMode() {
		mShowMsgMode = SHOWMSGMODE_TOAST;
	}

	public void openNormalMode() {
		mShowMsgMode = SHOWMSGMODE_NORMAL;
	}

	/**
	 * 获取上下文
	 * @return		上下文
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 发送加载文字进度(一般)
	 * @param msg   字符数据
	 */
	public void sendMessage(String msg) {
		// Progress text is dropped if connectionHttp was called with false, or before any loading
		// layer exists.
		if (mIsOpenProcess && mHttpProcess != null) {
			mHttpProcess.sendMessage(msg);
		}
	}

	/**
	 * 发送加载文字进度(附带Intent)
	 * @param msg   字符数据
	 * @param intent
	 */
	public void sendMessage(String msg, Intent intent) {
		if (mIsOpenProcess && mHttpProcess != null) {
			mHttpProcess.sendMessage(msg, intent);
		}
	}

	/**
	 * 发送加载文字进度(int数值)
	 * @param msg   字符数据
	 * @param what  更新进度数值
	 */
	public void sendMessage(String msg, int what) {
		if (mIsOpenProcess && mHttpProcess != null) {
			mHttpProcess.sendMessage(msg, what);
		}
	}
	
	/**
	 * 加载层并启动网络加载
	 * @param is  	是否开启加载层
	 */
	public void connectionHttp(boolean is) {
		mIsOpenProcess = is;
		if (mHttpProcess == null) {
			// The loading layer is chosen once per object: getProcess is consulted only while none
			// exists, with HttpProcessDefault as the fallback, and later requests reuse that
			// layer.
			mHttpProcess = getProcess() == null ? new HttpProcessDefault(this) : getProcess();
		}
		mHttpProcess.show(is);
		// Reset before the thread starts, so the worker and HttpEnd see a clean state, error and
		// result for this request.
		mHttpState = 0;
		mOpenNum = 0;
		mErrorMsg = "";
		mObject = null;
		mIsConnection = true;
		// The OnlineThread is reused across calls until stopConnection or endConnection drops it,
		// yet each call starts it on a new Thread.
		if (mOnline == null) {
			mOnline = new OnlineThread(this);
		} 
		new Thread(mOnline).start();
		
	}

	/**
	 * 停止连接
	 */
	public void stopConnection() {
		// Dropping mOnline makes the next connectionHttp build a new OnlineThread.
		mHttpState = 3;
		if (mHttpProcess != null) {
			mHttpProcess.dismiss();
		}
		mOnline = null;
	}

	/**
	 * 关闭加载
	 */
	public void endConnection() {
		// Same as stopConnection, but it records state 2, which moveNextPage does not treat as
		// stopped.
		mHttpState = 2;
		if (mHttpProcess != null) {
			mHttpProcess.dismiss();
		}
		mOnline = null;
	}
	
	/**
	 * URL编码
	 * @throws UnsupportedEncodingException
	 */
	public String encode(String val) throws UnsupportedEncodingException {
		// Form-encodes as UTF-8, so spaces become + and & becomes %26.
		return URLEncoder.encode(val, "UTF-8");
	}

	/**
	 * 获得json对象的整数值
	 */
	public static int jsonToInt(JSONObject obj, String key) throws Exception {
		// Every failure, including a null obj, a missing key or a non-numeric value, is caught and
		// yields 0, so the declared Exception is never raised from here.
		try {
			if (!obj.isNull(key)) {
				return obj.getInt(key);
			}
		} catch (Exception e) {
		}

		return 0;
	}
	
	/**
	 * 获得json对象的单精度值
	 */
	public static float jsonToFloat(JSONObject obj, String key) throws Exception {
		try {
			if (!obj.isNull(key)) {
				// The value is read as a string before parsing, so both 3.5 and "3.5" give 3.5f,
				// and unparsable text gives 0.
				return Float.parseFloat( obj.getString(key));
			}
		} catch (Exception e) {
		}

		return 0;
	}

	/**
	 * 获得json对象的字符串
	 */
	public static String jsonToString(JSONObject obj, String key)
			throws Exception {
		try {
			if (!obj.isNull(key)) {
				return obj.getString(key);
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * 获得json对象的长整型
	 */
	public static long jsonToLong(JSONObject obj, String key)
			throws Exception {
		try {
			if (!obj.isNull(key)) {
				return obj.getLong(key);
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 获得json对象的布尔值
	 */
	public static boolean jsonToBoolean(JSONObject obj, String key)
			throws Exception {
		try {
			if (!obj.isNull(key)) {
				return obj.getBoolean(key);
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 获得json对象的数组
	 */
	public static JSONArray jsonToArray(JSONObject obj, String key)
			throws Exception {
		// Returns null instead of throwing when the key is missing or not an array, so callers
		// must check for null.
		try {
			if (!obj.isNull(key)) {
				return obj.getJSONArray(key);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 获得json对象的json对象
	 */
	public static JSONObject jsonToJSON(JSONObject obj, String key)
			throws Exception {
		try {
			if (!obj.isNull(key)) {
				return obj.getJSONObject(key);
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String getFixedKey() {
		return "";
	}

	@Override
	public int parsePackage(JSONObject obj) {
		// The default keeps the raw object for HttpEnd to dispatch by its type.
		mObject = obj;
		return 1;
	}

	@Override
	public int parsePackage(SoapSerializationEnvelope obj) {
		mObject = obj;
		return 1;
	}

	@Override
	public int parsePackage(String obj) {
		mObject = obj;
		return 1;
	}

	@Override
	public boolean isDoSucess(JSONObject parObj) {
		// A missing state counts as 1, so only an explicit 0 fails. For example,
		// {"state":0,"msg":"x"} returns false and sets mErrorMsg to x. Any exception, such as from
		// a null object, leaves the result true.
		boolean is = true;
		try {
			int state = 1;
			if (!parObj.isNull("state")) {
				state = parObj.getInt("state");
			}
			MyLog.d(RerviceHttp.class, "state:" + state);
			if (state == 0) {
				if (!parObj.isNull("msg")) {
					mErrorMsg = parObj.getString("msg");
				} else {
					mErrorMsg = "date is null";
				}
				MyLog.d(RerviceHttp.class, "mMsg:" + mErrorMsg);
				is = false;
			}
		} catch (Exception e) {
		}
		return is;
	}
	
	@Override
	public String getHttpUrl() {
		return "";
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}


	@Override
	public HttpProcess getProcess() {
		return null;
	}

	/*
	 * 根据结果码回调HttpEnd  0:连接失败  1:成功
	 */
	@Override
	public void setPaintState(int state) {
		// State 0 calls doError directly, without the dialog or toast that HttpEnd shows for
		// mErrorMsg; states other than 0 and 1 notify nothing.
		switch (state) {
		case 0:
			if (mHttpEnd != null) {
				// Reported on the HttpEnd's looper, like doSucess, not on the request thread.
				final HttpEnd end = mHttpEnd;
				end.mHandler.post(new Runnable() {
					public void run() {
						end.doError("连接服务器失败，请检查网络连接");
					}
				});
			}
			break;
		case 1:
			// A success with no HttpEnd gets an empty one, so doEnd still runs and parseData is
			// still called.
			if (mHttpEnd == null) {
				mHttpEnd = new HttpEnd() {
					@Override
					public void doSucess(Message msg) {
					}
				};
			}
			if (mHttpEnd != null) {
				mHttpEnd.doEnd(this);
			}
			break;
		}
		// Cleared for every state, which lets moveNextPage advance after a finished request.
		mIsConnection = false;
	}

	/*
	 * 对JSON对象数据进行解析
	 */
	@Override
	public void parseData(JSONObject paramObj) {

	}

	/*
	 * 对字符型数据进行解析
	 */
	@Override
	public void parseData(String mResult) {

	}

	/*
	 * 对wsdl型数据进行解析
	 */
	@Override
	public void parseData(SoapSerializationEnvelope env) {

	}

}
