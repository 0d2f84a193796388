/*
 * Holds the two integer counts inQueue and inRoom, both zero until set.
 */
package com.garvoto.spadger.model.http.base;

public class QueueInfoBase {
	
	/**
	 * 排队的学生个数
	 */
	public int inQueue;
	/**
	 * 在facetime中的学生个数
	 */
	public int inRoom;

}
