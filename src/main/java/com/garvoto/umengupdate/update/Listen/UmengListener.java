package com.garvoto.umengupdate.update.Listen;

/**
 * What the Umeng base screens ask of their subclass: the page name for analytics and whether to
 * send statistics and check for updates.
 */
public interface UmengListener {
	/**
	 * Raw Class type, so any type argument is unchecked.
	 */
	public Class getActName();

	public String getPagerName();

	public boolean isCheckLog();

	public boolean isCheckUpdate();
}
