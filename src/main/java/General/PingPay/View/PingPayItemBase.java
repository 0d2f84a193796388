/*
 * Describes one payment choice: icon resource, display name, pay key and the PingPayUM subclass to
 * run. The shorter constructors set the icon to -1, and the class-only constructor asks
 * PingPayInit for the key.
 */
package General.PingPay.View;

import General.PingPay.PingPayInit;

/**
 * 分享Item
 * 
 * 
 */
public class PingPayItemBase {

	/**
	 * icon
	 */
	public int mIcon = -1;

	/**
	 * 名称
	 */
	public String mName = "";

	/**
	 * 快捷键
	 */
	public int mKey = -1;

	/**
	 * 类
	 */
	public Class mClass;

	/**
	 * 构造方法
	 */
	public PingPayItemBase() {
	}

	/**
	 * 构造方法，需要图标数据，以及做什么事的类
	 */
	public PingPayItemBase(int mIcon, int mKey, Class mClass) {
		this.mIcon = mIcon;
		this.mKey = mKey;
		this.mClass = mClass;
	}

	/**
	 * 构造方法，只需要一个做什么事的类
	 */
	public PingPayItemBase(Class mClass) {
		// The key comes from PingPayInit.getShareClassKey for the given class.
		this(-1, PingPayInit.getShareClassKey(mClass), mClass);
	}

	/**
	 * 构造方法，需要一个支付键和支付意向
	 */
	public PingPayItemBase(int mKey, Class mClass) {
		this(-1, mKey, mClass);
	}
}
