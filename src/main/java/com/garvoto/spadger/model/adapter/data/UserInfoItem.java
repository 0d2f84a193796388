/*
 * Plain holder for one user-info row: image, spacing, divider flag, name and title.
 */
package com.garvoto.spadger.model.adapter.data;

public class UserInfoItem {
	public String imgUrl;
	public int dis; // 距离上面的距离
	public boolean showDivider;
	public String itemName;
	public String itemTitle;
}
