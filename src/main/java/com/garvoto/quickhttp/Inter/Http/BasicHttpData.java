/*
 * Holds the JSON key names BasicHttp uses to find the data node, the page number parameter and the
 * paging counters; every key starts empty, and empty keys are skipped.
 */
package com.garvoto.quickhttp.Inter.Http;

/**
 * 基础解析存放数据的key
 *
 */
public class BasicHttpData {

    /**
     * 默认key
     */
    public String mDataKey = "";
    public String mDivDataKey = "";
    public String mPageParams = "";
    /**
     * 分页数据的key
     */
    public String mTotalKey = "";
    public String mApKey = "";
    public String mCpKey = "";

    /**
     * 只设置默认标签防止空指针异常，其他字段直接赋值
     * @param mKey
     */
    public BasicHttpData(String mKey){
        this.mDataKey = mKey;
    }

}
