package com.garvoto.spadger.baseview;

/**
 * The list's pull footer: quickview's, built from this package's style.
 */
public class XListViewFooter extends com.garvoto.quickview.view.XListViewFooter {

	/**
	 * Takes only this package's style and passes it on unchanged.
	 */
	public XListViewFooter(XListViewStyle style) {
		super(style);
	}
}
