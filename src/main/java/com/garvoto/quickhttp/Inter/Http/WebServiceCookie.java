/*
 * Base for SOAP requests that call openCookie after openWebService in the constructor, leaving
 * subclasses to parse the SoapSerializationEnvelope and give the URL.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public abstract class WebServiceCookie extends HttpBase {

    public WebServiceCookie(Context mContext) {
        // Passes a null HttpEnd to the full constructor.
        this(mContext, null);
    }

    public WebServiceCookie(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        openWebService();
        openCookie();
    }

    /**
     * 重写网络解析的数据
     *
     * @param data 请求的数据
     */
    @Override
    public abstract void parseData(SoapSerializationEnvelope data);

    @Override
    public abstract String getHttpUrl();
}
