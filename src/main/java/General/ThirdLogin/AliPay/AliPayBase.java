package General.ThirdLogin.AliPay;

import android.content.Intent;

/**
 * The Taobao login result carried from TaoBaoActivity back to AliPayLogin in the result intent.
 * mState: 0 success, 1 failure, 2 cancel.
 */
public class AliPayBase {

	/**
	 * getIntent and getAliPayBase share these keys; renaming one side loses that value.
	 */
	private static final String KEY_STATE = "alipay_state";
	private static final String KEY_ERROR = "alipay_error";
	private static final String KEY_NICK_NAME = "alipay_nick_name";
	private static final String KEY_ICON_URL = "alipay_icon_url";
	private static final String KEY_OPEN_ID = "alipay_open_id";
	private static final String KEY_ACCESS_TOKEN = "alipay_access_token";

	/**
	 * 0 success, 1 failure, 2 cancel.
	 */
	public int mState;
	public String mError;
	public String mNickName;
	public String mIconUrl;
	public String mOpenId;
	public String mAccessToken;

	public Intent getIntent() {
		Intent intent = new Intent();
		intent.putExtra(KEY_STATE, mState);
		intent.putExtra(KEY_ERROR, mError);
		intent.putExtra(KEY_NICK_NAME, mNickName);
		intent.putExtra(KEY_ICON_URL, mIconUrl);
		intent.putExtra(KEY_OPEN_ID, mOpenId);
		intent.putExtra(KEY_ACCESS_TOKEN, mAccessToken);
		return intent;
	}

	/**
	 * A result without extras (the activity closed before setting one) reads as a failure.
	 */
	public static AliPayBase getAliPayBase(Intent intent) {
		AliPayBase base = new AliPayBase();
		// A result with no extras reads as failure, and every string field stays null.
		if (intent == null || intent.getExtras() == null) {
			base.mState = 1;
			return base;
		}
		// A missing state extra also reads as failure (1).
		base.mState = intent.getIntExtra(KEY_STATE, 1);
		base.mError = intent.getStringExtra(KEY_ERROR);
		base.mNickName = intent.getStringExtra(KEY_NICK_NAME);
		base.mIconUrl = intent.getStringExtra(KEY_ICON_URL);
		base.mOpenId = intent.getStringExtra(KEY_OPEN_ID);
		base.mAccessToken = intent.getStringExtra(KEY_ACCESS_TOKEN);
		return base;
	}
}
