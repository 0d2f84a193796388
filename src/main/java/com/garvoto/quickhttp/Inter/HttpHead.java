/*
 * Builds and opens network connections for requests. getConnection sends a GET through Apache
 * HttpClient, postConnection sends a multipart POST of query parameters and files, and
 * getHttpURConnection returns a configured but unopened HttpURLConnection. Each asks MyNetworkInfo
 * for a network mode and, in modes 1 and 4, goes through the system default proxy: the Apache
 * paths only for non-HTTPS URLs, getHttpURConnection for any URL. Each adds the cookie from
 * RerviceHttp when mIsCookie is set and a stored cookie exists.
 */
package com.garvoto.quickhttp.Inter;

import android.content.Context;
import android.net.Proxy;

import com.garvoto.quickbase.NetWork.MyNetworkInfo;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickhttp.Inter.Multipart.FilePart;
import com.garvoto.quickhttp.Inter.Multipart.MultipartEntity;
import com.garvoto.quickhttp.Inter.Multipart.Part;
import com.garvoto.quickhttp.Inter.Multipart.StringPart;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络请求统一获得连接过渡
 */
public class HttpHead {

 
	public static HttpResponse getConnection(Context context, String myurl,boolean mIsCookie) throws IOException
	{
		
		HttpResponse response = null;
		
		int httpmode = MyNetworkInfo.getNetworkInfo(context);
		MyLog.d(HttpHead.class , "httpmode:"+httpmode);
		MyLog.d(HttpHead.class , "myurl_final:"+myurl);
		URL myurl2 =new URL(myurl) ;
		String host=myurl2.getHost();
		HttpGet httpRequest = new HttpGet(myurl);  
	
		httpRequest.setHeader("Accept-Encoding","gzip,deflate,sdch");
		httpRequest.setHeader("Accept","*/*");
		httpRequest.setHeader("X-Online-Host", host);
		if(mIsCookie && !MyTextUtils.isEmpty(RerviceHttp.getCookie(context))){
			httpRequest.setHeader("cookie",RerviceHttp.getCookie(context));
			
		}

		HttpClient httpClient=null;
		if(myurl.toLowerCase().indexOf("https://")==-1){
			if(httpmode == 1 || httpmode == 4){
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort()); 				
				HttpParams params = new BasicHttpParams(); 
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);   
				httpClient = new DefaultHttpClient(params);
			}else{
				httpClient = new DefaultHttpClient();
			}
		}else{
			httpClient = HttpsHead.getNewHttpClient(context); 
			
		}
		// Both timeouts are 90 seconds, and redirects are not followed, so a 3xx response is
		// returned to the caller as it is.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),90000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),90000);
		HttpClientParams.setRedirecting(httpClient.getParams(),false); 
		response = httpClient.execute(httpRequest);

		
		return response; 
	}

	public static HttpResponse postConnection(Context context, String myurl,Map<String, File> filemap , boolean mIsCookie) throws IOException
	{
		HttpResponse response = null;
		String xmyurl =myurl.replace("?&", "?");
		
		
        // Without files the request goes out as a GET, with the query kept in the URL.
        if(filemap == null){
        	MyLog.d(HttpHead.class , "meth get");
			return getConnection(context, xmyurl, mIsCookie);
		}
		
		String[] _keyValue = null;
		// The query is cut from the URL; each key=value pair becomes a UTF-8 text part, taken as
		// written without URL decoding, and pairs without = are skipped.
		if(xmyurl.indexOf("?")!=-1){
			String xstr = xmyurl.substring(xmyurl.indexOf("?")+1);
			xmyurl = xmyurl.substring(0,xmyurl.indexOf("?"));
			
			_keyValue = xstr.split("&");
		}
		
		
		int httpmode = MyNetworkInfo.getNetworkInfo(context);
		MyLog.d(HttpHead.class , "httpmode:"+httpmode);
		MyLog.d(HttpHead.class , "myurl_final:"+xmyurl);
		URL myurl2 =new URL(xmyurl) ;
		String host=myurl2.getHost();
		HttpPost httpRequest = new HttpPost(xmyurl);  
		httpRequest.setHeader("Accept","*/*");
		httpRequest.setHeader("X-Online-Host", host);
		if(mIsCookie && !MyTextUtils.isEmpty(RerviceHttp.getCookie(context))){
			httpRequest.addHeader("cookie",RerviceHttp.getCookie(context)); 
		}
		
		Part mpart[] = null;
		int i=0;
		if(_keyValue!=null){
			// Sized for every pair plus every file. Example: up.do?a=1&b=2 with one file gives
			// parts a and b, then the file.
			mpart = new Part[filemap.size() + _keyValue.length];
			for(int index=0;index<_keyValue.length;index++){
				int location = _keyValue[index].indexOf("=");
				if(location!=-1){
					String key = _keyValue[index].substring(0,location);
					String value = _keyValue[index].substring(location+1);
					MyLog.d(HttpHead.class, "key:"+key+" value:"+ value);
					mpart[i++] = new StringPart(key,value,"UTF-8");
				}
			}
		}else{
			mpart = new Part[filemap.size()];
		}
		
        Set<Map.Entry<String, File>> set = filemap.entrySet();  
        Iterator<Map.Entry<String, File>> it = set.iterator();  
        while(it.hasNext())  
        {  
            Map.Entry<String, File> entry = it.next();  
            MyLog.d(HttpHead.class, "key:"+entry.getKey()+" value:"+ entry.getValue());
            // The map key becomes the field name and the file's own name becomes the uploaded file
            // name.
            mpart[i++] = new FilePart(entry.getKey(), entry.getValue().getName(), entry.getValue());
        }
  
        HttpEntity ent =  new MultipartEntity(mpart, httpRequest.getParams());
        httpRequest.setEntity(ent);
		HttpClient httpClient=null;
		if(xmyurl.toLowerCase().indexOf("https://")==-1){
			if(httpmode == 1 || httpmode == 4){
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				HttpParams params = new BasicHttpParams(); 
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);  //设置httpclient的代理 
				httpClient = new DefaultHttpClient(params);
			}else{
				httpClient = new DefaultHttpClient();
			}
		}else{
			httpClient = HttpsHead.getNewHttpClient(context); 
		}
		// Unlike getConnection, this client sets HTTP/1.1 explicitly and leaves redirect handling
		// unchanged.
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);   

		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),90000); 
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),90000); 
		response = httpClient.execute(httpRequest);

		return response; 
	}
	
	
	
	public static HttpURLConnection getHttpURConnection(Context context,
			String myurl, boolean mIsCookie) throws IOException {
		HttpURLConnection conn = null;
		int httpmode = MyNetworkInfo.getNetworkInfo(context);
		URL url = new URL(myurl);		
		// Here the proxy check ignores the scheme, so HTTPS URLs also use the system proxy in
		// modes 1 and 4.
		if(httpmode==1 || httpmode==4){
			 java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
			 conn = (HttpURLConnection) url.openConnection(p);
		}else{
			conn = (HttpURLConnection) url.openConnection();
		}
		// The connection is returned unopened for the caller to connect; both timeouts are 90
		// seconds.
		conn.setConnectTimeout(90000);
		conn.setReadTimeout(90000);
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");		
		conn.setRequestProperty("User-Agent", System.getProperty("microedition.platform"));	
		if (mIsCookie && !MyTextUtils.isEmpty(RerviceHttp.getCookie(context))) {
			conn.setRequestProperty("Cookie",
					RerviceHttp.getCookie(context));
		}

		return conn;
	}
	

}
