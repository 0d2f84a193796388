/*
 * Holds aid, t, an Object array op, __v and _id.
 */
package com.garvoto.spadger.model.http.base;

public class OptionsBase {
	
	public String aid;
	public String t;
	public Object[] op;
	public String __v;
	public String _id;

}
