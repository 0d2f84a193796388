/*
 * Callbacks for refresh and load-more, plus a name identifying the request.
 */
package com.garvoto.quickview.listener;

public interface XListViewListener {

    /**
     * 请求更新
     *
     * @return 请求原始数据唯一标记
     */
    String getRequestName();

    void onRefresh();

    void onLoadMore();
}
