package com.garvoto.spadger.dialog.listener;

/**
 * Callback from a dialog to its host; the host tells buttons apart by the int flag, and by a
 * String flag plus its text for list choices.
 */
public interface OnDialogListener {
    /**
     * 每个Dialog界面会有数量各异的按钮或item，每个按钮或者item都应该有一个flag来表示,以便在activity中监听返回的flag来进行相应的操作
     *
     * @param flag 用于表示是哪个按钮或者是哪个图片
     */
    void onDialogItemClicked(int flag);

    /**
     * 有些页面是选择一些列的按钮或者item时，除了需要flag区分item，还需要知道相应的文字描述，以便进行其它程序
     *
     * @param flag
     * @param text
     */
    void onDialogItemSelectedText(String flag, String text);
}
