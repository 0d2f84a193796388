/*
 * Holds one advert entry: image URL, link URL, display string, __v and _id.
 */
package com.garvoto.spadger.model.http.base;

public class AdvertBase {
	
	public String imageUrl;
	public String url;
	public String display;
	public String __v;
	public String _id;

}
