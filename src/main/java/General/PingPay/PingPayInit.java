/*
 * Maps each chooser item's string resource id to the class that handles it, and maps a class back
 * to an id. PingPayBase uses the forward lookup to decide which items survive getPayList.
 */
package General.PingPay;

import General.PingPay.Ping.Ping;

import com.garvoto.pingpay.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PingPayInit {

	/**
	 * Filled by an instance initializer in an anonymous HashMap subclass; the map is public and
	 * mutable, so entries added elsewhere change both lookups.
	 */
	public final static Map<Integer, Class> FORMAT = new HashMap<Integer, Class>() {
		private static final long serialVersionUID = 1L;

		{
			put(R.string.pingpay_div_sms, Ping.class);
			put(R.string.pingpay_div_alipay, Ping.class);
			put(R.string.pingpay_div_weixin, Ping.class);
			put(R.string.pingpay_div_yinlian, Ping.class);
		}
	};

	/**
	 * 根据 resId 获取对应的处理类,不在 FORMAT 中的 resId 返回空
	 */
	public static Class getShareClass(int resId) {
		if (!FORMAT.isEmpty()) {
			if (FORMAT.containsKey(resId))
				return FORMAT.get(resId);
		}

		return null;
	}

	/**
	 * 根据处理类获取对应的 resId,找不到时返回 -1
	 */
	public static int getShareClassKey(Class pClass) {
		// All four keys map to Ping.class, so the reverse lookup returns whichever key HashMap
		// iteration yields first. isAssignableFrom also matches subclasses of a mapped class.
		int type = -1;
		Set<Integer> aa = FORMAT.keySet();
		Iterator<Integer> iterator = aa.iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			Class mParten = FORMAT.get(key);
			if (mParten.isAssignableFrom(pClass)) {
				type = key;
				break;
			}
		}
		return type;
	}
}
