/*
 * Platform entry holding id, name or hint text, and image URL.
 */
package com.garvoto.spadger.model.adapter.data;

public class PlaBase {
	public String mId = ""; // 平台id
	public String mMsg = ""; // 平台名字或者提示语
	public String mImgUrl = ""; // 图片URL
}
