/*
 * Holds the uptoken string together with its image URL prefix.
 */
package com.garvoto.spadger.model.http.base;

public class GetUploadTokenBase {

	public String uptoken;
	/**
	 * 上传图片url的前缀
	 */
	public String prefix;

}
