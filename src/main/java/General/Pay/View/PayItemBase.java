/*
 * One payment option: an icon resource, a display name, a key used to find it, and the PayUM
 * subclass to create when it is chosen; -1 marks an unset icon or key.
 */
package General.Pay.View;

import General.Pay.PayInit;

public class PayItemBase {

    public int mIcon = -1;

    public String mName = "";

    public int mKey = -1;

    public Class mClass = null;


    /**
     * 用于快速构建实例;
     */
    public PayItemBase() {

    }

    public PayItemBase(int icon, int key, Class clazz) {
        mIcon = icon;
        mKey = key;
        mClass = clazz;
    }

    /**
     * The key comes from PayInit.getShareClassKey for the class, and the icon is left at -1.
     */
    public PayItemBase(Class clazz) {
        this(PayInit.getShareClassKey(clazz), clazz);
    }

    public PayItemBase(int key, Class clazz) {
        this(-1, key, clazz);
    }
}
