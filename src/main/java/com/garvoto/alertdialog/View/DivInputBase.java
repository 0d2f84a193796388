package com.garvoto.alertdialog.View;

/**
 * One selectable row: mId is its index in the source array, mName its label, mCb whether it is
 * checked.
 */
public class DivInputBase{
	  public int mId;
	  public String mName;
	  public boolean mCb;
}
