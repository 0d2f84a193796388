/*
 * Base for SOAP requests: the constructor calls openWebService, and subclasses parse the ksoap2
 * SoapSerializationEnvelope and supply the URL.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public abstract class WebService extends HttpBase {

    public WebService(Context mContext) {
        // Passes a null HttpEnd to the full constructor.
        this(mContext, null);
    }

    public WebService(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        openWebService();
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
