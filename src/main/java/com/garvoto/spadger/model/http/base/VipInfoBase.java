/*
 * Holds uid plus junior, primary and senior strings, with __v and _id.
 */
package com.garvoto.spadger.model.http.base;

public class VipInfoBase {
	
	public String uid;
	public String junior;
	public String primary;
	public String senior;
	
	public String __v;
	public String _id;

}
