package com.garvoto.quickhttp.Inter;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public interface HttpListener {
	
	/**
	 * 固定参数键值
	 * */
	String getFixedKey();
	/**
	 * 解析Json格式
	 * */
	int parsePackage(JSONObject jsonObj);

	/**
	 * 解析wsdl格式
	 * */
	int parsePackage(SoapSerializationEnvelope obj);

	/**
	 * 解析String格式
	 * */
	int parsePackage(String xml);

	/**
	 * 获得Http URL
	 * */
	String getHttpUrl();


	/**
	 * 获得文件数组
	 * */
	Map<String, File> getSendFile();

	
	/**
	 * 获得自定义加载层
	 * */
	HttpProcess getProcess();

	/**
	 * 设置请求结束状态
	 * */
	void setPaintState(int state);
	
	/**
	 * 数据解析程序
	 * @param paramObj
	 */
	void parseData(JSONObject paramObj);
	/**
	 * 数据解析程序
	 * @param paramObj
	 */
	void parseData(String paramObj);
	/**
	 * 数据解析程序
	 * @param paramObj
	 */
	void parseData(SoapSerializationEnvelope paramObj);
	
	/**
	 * 是否成功执行
	 * @param parObj 
	 */
	boolean isDoSucess(JSONObject parObj);
	
}
