/*
 * Holds one subject as a key and value string pair.
 */
package com.garvoto.spadger.model.http.base;

public class SubjectInfoBase {

	/**
	 * 科目的key值，用来表示科目，如语文key为Chinese
	 */
	public String key;
	/**
	 * 科目的中文名，如语文
	 */
	public String value;
	
}
