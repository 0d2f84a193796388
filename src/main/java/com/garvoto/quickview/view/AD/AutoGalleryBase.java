package com.garvoto.quickview.view.AD;

import java.io.Serializable;

/**
 * 存放画廊列表的节点信息
 *
 */
public class AutoGalleryBase implements  Serializable{
	/**
	 * One gallery entry, kept Serializable so lists can be passed between components.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ID
	 * int
	 */
	public int mId = 0;
	/**
	 * 名称
	 * String
	 */
	public String mTitle = "";
	/**
	 * 图标URL
	 * String
	 */
	public String mIconUrl = "";
	/**
	 * URL
	 * String
	 */
	public String mUrl = "";
	
	/**
	 * 图标资源文件
	 * int
	 */
	public int mIconID = -1;
	
	public String mLink = "";
	
	/**
	 * -1 means no drawable beside the title.
	 */
	public int mDrawableLeft = -1;
}
