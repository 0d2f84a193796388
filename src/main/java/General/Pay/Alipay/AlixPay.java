/*
 * Builds an Alipay mobile-payment order string from the order in PayBase and the merchant settings
 * in AlixPayConfig, signs it, and sends it through the SDK's PayTask on a background thread. The
 * result string comes back through mHandler, which reports success, cancel or error to the PayBase
 * listener. doPay must run first, because it sets mPayBase and partnerConfig, which getOrderInfo
 * and sign both read. The chain is doPay, then performPay, then the pay thread, then
 * handleMessage.
 */
package General.Pay.Alipay;

import General.Pay.PayBase;
import General.Pay.PayType;
import General.Pay.PayUM;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.garvoto.pay.R;

import java.net.URLEncoder;

public class AlixPay extends PayUM {

    /**
     * Value of Message.what for the SDK result; handleMessage acts on this value only and ignores
     * any other.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;
    private ProgressDialog mProgress = null;
    private PayBase mPayBase;
    /**
     * Set by doPay. A config already held here is kept across calls when the PayBase carries none.
     */
    private AlixPayConfig partnerConfig;

    public AlixPay() {

    }

    public AlixPay(Activity context) {
        super(context);
    }

    /**
     * create the order
     */
    String getOrderInfo() {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + partnerConfig.mPartner + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller=" + "\"" + partnerConfig.mSeller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + mPayBase.mOrderBase.order_sn + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + mPayBase.mOrderBase.subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + mPayBase.mOrderBase.desc + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + mPayBase.mOrderBase.order_amount + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + partnerConfig.mAlipayCallback + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is wrapped in double quotes and joined as key="value" pairs with &, and none
        // is URL-encoded. For example, partner P and seller S begin the string as
        // partner="P"&seller="S". A null field shows up as the text null inside the quotes.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    String sign(String content) {
        // Signs with the merchant private key from partnerConfig. performPay URL-encodes the
        // result before embedding it.
        return SignUtils.sign(content, partnerConfig.mRsaPrivate);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    String getSignType() {
        // Returned as a ready-made key="value" fragment, which performPay appends as the last
        // parameter.
        return "sign_type=\"RSA\"";
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object,
     * normally the UI thread, so listener calls run there rather than on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The whole dispatch is wrapped, so an exception from PayResult parsing or from a
            // listener is printed rather than thrown out of the Looper.
            try {
                @SuppressWarnings("unused")
                String ret = (String) msg.obj;
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        mContext.getResources();
                        closeProgress();

                        PayResult payResult = new PayResult((String) msg.obj);

                        // 同步返回需要验证的信息
                        @SuppressWarnings("unused")
                        String resultInfo = payResult.getResult();

                        // "9000" calls onPaySucess with the alipay type name and the order, and
                        // "6001" calls onPayCancel. Any other status, including null, calls
                        // onPayError prefixed with "fail:". Each call is skipped when no listener
                        // is set.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (mPayBase.mListener != null) {
                                mPayBase.mListener.onPaySucess(PayType.alipay.name(), mPayBase.mOrderBase);
                            }

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (mPayBase.mListener != null) {
                                mPayBase.mListener.onPayCancel();
                            }
                        } else {
                            // 其他值判断为支付失败
                            if (mPayBase.mListener != null) {
                                mPayBase.mListener.onPayError("fail:" + resultStatus);
                            }
                        }

                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True only when partner and seller are both non-null and non-empty.
     */
    private boolean checkInfo() {
        String partner = partnerConfig.mPartner;
        String seller = partnerConfig.mSeller;
        return !(partner == null || partner.length() <= 0 || seller == null || seller
                .length() <= 0);
    }

    /**
     * The field is set to null after dismissing, so repeated calls do nothing.
     */
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pay results arrive through mHandler, not through this callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doPay(PayBase payBase) {
        mPayBase = payBase;
        // Precedence: the PayBase's own config wins; otherwise an existing partnerConfig is
        // reused; only when both are absent is one read from the style resource mPayStyleId.
        if (mPayBase.mAlixPayConfig != null) {
            partnerConfig = mPayBase.mAlixPayConfig;
        } else if (partnerConfig == null) {
            partnerConfig = new AlixPayConfig(mPayBase.mContext, mPayBase.mPayStyleId);
        }
        performPay();
    }

    protected void performPay() {
        try {
            String orderInfo = getOrderInfo();

            // The signature is URL-encoded as UTF-8 before it is placed inside the quoted sign
            // parameter.
            String strsign = URLEncoder.encode(sign(orderInfo), "UTF-8");

            // Final layout: order fields, then &sign="<encoded signature>", then &sign_type="RSA".
            final String info = orderInfo + "&sign=\"" + strsign + "\"&" + getSignType();

            //start the pay.【开始支付】
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(mContext);
                    // 调用支付接口
                    String result = alipay.pay(info);

                    // PayTask.pay blocks until the SDK returns. Its result string travels in
                    // msg.obj to mHandler on the constructing thread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e1) {
            // Only exceptions thrown while building, signing or encoding the order, before the
            // thread starts, reach this point. They show a short toast and no payment starts.
            Toast.makeText(mContext, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
