package com.garvoto.spadger.baseview;

/**
 * The list's pull header: quickview's, built from this package's style.
 */
public class XListViewHeader extends com.garvoto.quickview.view.XListViewHeader {

	/**
	 * Takes only this package's style and passes it on unchanged.
	 */
	public XListViewHeader(XListViewStyle style) {
		super(style);
	}
}
