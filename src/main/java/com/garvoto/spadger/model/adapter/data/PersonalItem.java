/*
 * Plain holder for one row's resource ids and its top spacing.
 */
package com.garvoto.spadger.model.adapter.data;

public class PersonalItem {
	public int leftId;
	public int rightId;
	public int titleId;
	public int dis; // 距离上面的距离
}
