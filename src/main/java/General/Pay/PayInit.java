/*
 * Maps each payment item's string resource key to the class that handles it. PayBase calls
 * getShareClass to attach that class to each item, and getShareClassKey looks the key up from a
 * class.
 */
package General.Pay;

import General.Pay.Alipay.AlixPay;
import General.Pay.WeiXin.WeiXin;

import com.garvoto.pay.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 支付初始化
 * 
 */
public class PayInit {
	@SuppressWarnings("unchecked")
	public static final Map<Integer, Class> FORMAT = new HashMap<Integer, Class>() {
		private static final long serialVersionUID = 1L;
		
		//在这处理信息加入
		{  
	    	//最好不要改变以下的键值，以后若是增加，在后方追加，修改在string.xml中pay_div引用处增加资源对应的枚举值
	        put(R.string.pay_div_sms, AlixPay.class);
	        // Several keys map to AlixPay, so that class has more than one key.
	        put(R.string.pay_div_alipay, AlixPay.class);
	        put(R.string.pay_div_weixin, WeiXin.class);
	        put(R.string.pay_div_yinlian, AlixPay.class);  
	    }
    };  
    
    /**获取父类
     * @param mKey 如果没获得，则返回null
     * @return
     */
    @SuppressWarnings("rawtypes")
	public static Class getShareClass(int mKey){
    	return (FORMAT.isEmpty() || !FORMAT.containsKey(mKey)) ? null : FORMAT.get(mKey);
    }
  	
    /**通过类获得系列值
     * @param mClass
     * @return 返回-1，不存在
     */
    @SuppressWarnings("rawtypes")
	public static int getShareClassKey(Class mClass){
    	int key = -1;
    	
    	int keyItem;
    	Class mParten;
    	// HashMap order is not defined, so when keys share a class, as AlixPay does, which key is
    	// returned may vary. A subclass of a mapped class also matches.
    	for (Iterator<Integer> it = FORMAT.keySet().iterator(); it.hasNext();) {   
    		keyItem = it.next();
    		mParten = FORMAT.get(keyItem);
    		if(mParten.isAssignableFrom(mClass)){
    			key = keyItem;
    			break;
    		}
		}
    	
    	return key;
    }
}
