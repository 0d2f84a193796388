/*
 * Builds and reads the POST that fetches a payment charge. getHttpUrl starts from the style's
 * mPostUrl, adds the channel when the URL ends in "=", and then adds each order parameter as
 * &key=value. parseData reduces the reply to the text in data, which Ping's success callback
 * reads. The setters must be called before connecting, because getHttpUrl reads payType and
 * mPingOrderBase. Cookies are turned on when the object is built, and no files are sent.
 */
package General.PingPay.Ping;

import General.PingPay.PingOrderBase;
import General.PingPay.PingPayStyle;

import android.content.Context;
import android.util.Log;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickhttp.Inter.Http.JsonPostHttp;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * @fileName : PingHttp.java
 * @describe : Ping平台支付
 * 
 */
public class PingHttp extends JsonPostHttp {
	/**
	 * 支付途径的东西，比如sms,alipay,weixin,yinlian
	 */
	public String payType = "";

	/**
	 * Holds the charge JSON from the last reply. parseData resets it to empty first, so a failed
	 * parse never leaves an older charge behind.
	 */
	public String data = "";

	/**
	 * 你的给的参数
	 */
	public PingOrderBase mPingOrderBase = new PingOrderBase();

	/**
	 * 输入一些参数调用父类生成
	 */
	public PingHttp(Context mContext, HttpEnd mHttpEnd, PingPayStyle mPingPayStyle) {
		super(mContext, mHttpEnd);
		// getHttpUrl and parseData both dereference this style, so it must not be null.
		this.mPingPayStyle = mPingPayStyle;
		openCookie();
	}

	/**
	 * 因为对于每一个支付类型这里都是不一样的，这里填写进来
	 * 
	 * @param payType
	 */
	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * 你的信息
	 * 
	 * @param mPingOrderBase
	 */
	public void setPingOrderBase(PingOrderBase mPingOrderBase) {
		this.mPingOrderBase = mPingOrderBase;
	}

	/**
	 * 回去文件域
	 */
	@Override
	public Map<String, File> getSendFile() {
		// Returns a new empty map, so the post carries no file parts.
		Map<String, File> mList = new HashMap<String, File>();
		return mList;
	};

	/**
	 * 支付样式
	 */
	public PingPayStyle mPingPayStyle;

	/**
	 * 获取请求的Url
	 */
	@Override
	public String getHttpUrl() {
		String mPostUrl = mPingPayStyle.mPostUrl;
		// Tracing "pay?channel=" with payType "alipay" and parameters {amount=100} gives
		// "pay?channel=alipay&amount=100". A base URL that does not end in "=" gets no channel.
		// Parameters follow in the map's iteration order and are not URL-encoded.
		if (mPostUrl.lastIndexOf("=") == (mPostUrl.length() - 1)) {
			mPostUrl += payType;
		}
		Iterator<Map.Entry<String, String>> iter = mPingOrderBase.mParameter.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();// 得到key
			String val = (String) entry.getValue();// 得到value
			mPostUrl += "&" + key + "=" + val;
		}
		return mPostUrl;
	}

	/**
	 * 多余解析，主要数据和错误信息
	 */
	@Override
	public void parseData(JSONObject jsonObject) {
		Log.d("PING_PAY_HTTP", jsonObject.toString());
		data = "";
		try {
			/**
			 * 主要数据
			 */
			String mKey = mPingPayStyle.mResultJsonKey;
			// With no result key set, the whole reply becomes data; otherwise only the nested
			// object under that key is kept.
			if (MyTextUtils.isEmpty(mKey)) {
				data = jsonObject.toString();
			} else if (jsonObject.has(mKey)) {
				// getJSONObject throws when the value is not an object; the catch below then
				// leaves data empty.
				data = jsonObject.getJSONObject(mKey).toString();
			} else {
				// When the key is missing the server's desc text is shown instead and data stays
				// empty.
				MyLog.show(mContext, jsonObject.getString("desc").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
