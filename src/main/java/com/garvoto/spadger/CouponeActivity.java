package com.garvoto.spadger;

/**
 * 优惠券（个人中心与支付页进入）：与 CouponsNewActivity 是同一个界面。
 */
public class CouponeActivity extends CouponsNewActivity {
}
