/*
 * Two callbacks: onNoData with no arguments, and onBuyCard receiving a BuyCardBase.
 */
package com.garvoto.spadger.model.listener;

import com.garvoto.spadger.model.http.base.BuyCardBase;

public interface OnBuyCardListener {
	void onNoData();

	void onBuyCard(BuyCardBase card);
}
