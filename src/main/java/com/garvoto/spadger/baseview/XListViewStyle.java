package com.garvoto.spadger.baseview;

/**
 * Colours, sizes and layouts of the list's header and footer: quickview's style.
 */
public class XListViewStyle extends com.garvoto.quickview.view.XListViewStyle {
}
