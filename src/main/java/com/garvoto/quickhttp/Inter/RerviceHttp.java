/*
 * Runs one request described by an HttpBase and hands the result back to it. SendRequest chooses
 * between a SOAP call in WebConnect and HttpConnect, which reads a cache file, asset or SD card
 * file, or else fetches over the network through HttpHead. Fetched text is parsed by HttpBase as
 * raw text or JSON and retried within limits, and doError turns the retry counters into the final
 * paint state and a user message. Both paths share the cookie stored in Rms. The request only
 * starts when mHttpState is 0, and that state is set to 1 before connecting.
 */
package com.garvoto.quickhttp.Inter;

import android.content.Context;

import com.garvoto.quickbase.Base.BytesCount;
import com.garvoto.quickbase.Base.CacheFile;
import com.garvoto.quickbase.Base.Rms;
import com.garvoto.quickbase.FileManager.FileHandle;
import com.garvoto.quickbase.NetWork.MyNetworkInfo;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickhttp.Inter.Multipart.StringPart;
import com.garvoto.quickhttp.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RerviceHttp {

	/**
	 * Used as the header name when sending the SOAP cookie, and as the lower-case text searched
	 * for in SOAP response header keys.
	 */
	public static final String COOKIE = "cookie";
	/**
	 * Used as the Rms key under which the cookie string is stored.
	 */
	public static final String COOKIE_KEY = "Set-Cookie";

	/**
	 * Stores the cookie in the Rms store named after the package, replacing any value saved
	 * before.
	 */
	public static void saveCookie(Context context, String cookie) {
		Rms pm = new Rms(context, context.getPackageName());
		pm.saveString(COOKIE_KEY, cookie);
	}

	/**
	 * Returns an empty string when no cookie has been saved yet.
	 */
	public static String getCookie(Context context) {
		Rms pm = new Rms(context, context.getPackageName());
		return pm.readString(COOKIE_KEY, "");
	}

	public static void SendRequest(HttpBase mHttpBase) {

		try {
			// Because the state becomes 1 before connecting, a second call on the same HttpBase
			// while it is still 1 does nothing.
			if (mHttpBase.mHttpState == 0) {
				if (mHttpBase.isWebService()) {
					mHttpBase.mHttpState = 1;
					int _paint_state = WebConnect(mHttpBase.getHttpUrl(),
							mHttpBase);
					// The result is reported only if the state is still 1 after the call returns.
					if (mHttpBase.mHttpState == 1) {
						mHttpBase.setPaintState(_paint_state);
						mHttpBase.endConnection();
						MyLog.d(RerviceHttp.class, "web thread is stop");
					}
				} else {
					String _interFace = mHttpBase.getHttpUrl()
							+ mHttpBase.getFixedKey();
					// Joining the URL and the fixed key can leave "?&", for example "a.do?" plus
					// "&id=1" gives "a.do?&id=1", which becomes "a.do?id=1".
					_interFace = _interFace.replace("?&", "?");
					// Network requests whose URL lacks an http or https scheme get the url_host
					// resource prefixed; asset and SD card paths are used as given.
					if ((!mHttpBase.isAssetsFile() && !mHttpBase.isSDCardFile()) && (_interFace.toLowerCase().indexOf("http://") !=0 && _interFace.toLowerCase().indexOf("https://") !=0)) {
						_interFace = mHttpBase.getContext().getString(
								R.string.url_host)
								+ _interFace;
					}
					mHttpBase.mHttpState = 1;
					int _paint_state = HttpConnect(_interFace, mHttpBase);
					// A failure (state 0) was already stopped by doError and is still reported.
					if (mHttpBase.mHttpState == 1 || _paint_state == 0) {
						mHttpBase.setPaintState(_paint_state);
						mHttpBase.endConnection();
						MyLog.d(RerviceHttp.class, "thread is stop");
					}
				}
			}
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "Inter get Http:e" + e.getMessage());
			// Any exception stops the connection without setting a paint state.
			mHttpBase.stopConnection();
		}
	}

	public static int HttpConnect(String m_ConnURL, HttpBase mHttpBase) {
		if (mHttpBase != null && mHttpBase.mContext != null) {
			int netType = MyNetworkInfo.getNetworkInfo(mHttpBase.mContext);
			if (netType == 0) {// 0 means no network
				if (mHttpBase.isHttpRequest()) {// 是HTTP请求则进行相应操作
					// Marking the retries as used up makes the no-network case count as exhausted;
					// doError then takes its 666 branch.
					mHttpBase.mOpenNum = 3;
					return doError(mHttpBase, 666);
				}
			}
		}
		int _paint_state = 0;
		// Counts parse results of 4 (client errors), which have their own limit of 2.
		int nObek = 0;
		Context mContext = mHttpBase.getContext();
		// retry until parsing yields a non-zero state or the error limits are reached
		while (_paint_state == 0) {
			try {
				MyLog.d(RerviceHttp.class, "URL:" + m_ConnURL);
				String _xml = "";
				// Local sources come first; if they return nothing, the request falls through to
				// the network.
				if (mHttpBase.isCacheFileState()) {
					CacheFile cachefile = new CacheFile(mHttpBase.getContext());
					_xml = cachefile.read(mHttpBase.getCacheFileName(),
							mHttpBase.getCacheMode());
					MyLog.d(RerviceHttp.class, ">>>>>>CacheFile>>>>>>");
				} else if (mHttpBase.isAssetsFile()) {
					_xml = FileHandle.getAssetsFile(mHttpBase.getContext(),
							m_ConnURL);
					MyLog.d(RerviceHttp.class, ">>>>>>AssetsFile>>>>>>");
				} else if (mHttpBase.isSDCardFile()) {
					_xml = FileHandle.getSDCardFile(mHttpBase.getContext(),
							m_ConnURL);
					MyLog.d(RerviceHttp.class, ">>>>>>SDCardFile>>>>>>");
				}
				int code = 0;// 返回值
				if (_xml == null || _xml.length() <= 0) {
					Map<String, File> mFile = mHttpBase.getSendFile();
					boolean use_origin = mHttpBase.isHttpURLConnection();
					// Uploading files forces the HttpClient post, whatever isHttpURLConnection
					// says.
					if (mFile != null) {// 有上送文件，则使用httpclient提交
						use_origin = false;
					}
					if (!use_origin) {
						HttpResponse mResponse = HttpHead.postConnection(
								mContext, m_ConnURL, mHttpBase.getSendFile(),
								mHttpBase.isCookie());
						code = mResponse.getStatusLine().getStatusCode();
						MyLog.d(RerviceHttp.class, "res>>>>>>" + code);
						// The body is read only for 200 and 400; lines are joined with no
						// separator between them.
						if (code == 200 || code == 400) {
							StringBuffer bf = new StringBuffer();
							InputStream is = getInputStream(mResponse);
							BufferedReader br = new BufferedReader(
									new InputStreamReader(is, "UTF-8"));
							String s = null;
							while ((s = br.readLine()) != null) {
								bf.append(s);
							}
							_xml = bf.toString();
						}
						if (code == 200 && mHttpBase.isGetCookie()) {
							Header[] headers = mResponse.getAllHeaders();
							StringBuffer sb = new StringBuffer();
							// Every Set-Cookie header is kept, each followed by ';', for example
							// "a=1;" and "b=2;" give "a=1;b=2;".
							for (Header mHeader : headers) {
								if (mHeader.getName().equalsIgnoreCase("Set-Cookie")) {
									sb.append(mHeader.getValue() + ";");
								}
							}
							if (sb != null
									&& !MyTextUtils.isEmpty(sb.toString())) {
								saveCookie(mContext, sb.toString());
							}
						}
					} else {
						HttpURLConnection mConn = HttpHead
								.getHttpURConnection(mContext, m_ConnURL,
										mHttpBase.isCookie());
						code = mConn.getResponseCode();
						MyLog.d(RerviceHttp.class, "code:" + code);
						if (code == 200 && mHttpBase.isGetCookie()) {
							// This path saves the single value returned for Set-Cookie.
							String cookie = mConn.getHeaderField("Set-Cookie");
							if (!MyTextUtils.isEmpty(cookie)) {
								saveCookie(mContext, cookie);
							}
						}
						if (code == 200) {
							InputStream is = mConn.getInputStream();
							ByteArrayOutputStream dos = new ByteArrayOutputStream();
							BufferedInputStream bis = new BufferedInputStream(
									is);
							int hh = 0;
							for (; (hh = bis.read()) != -1;) {
								dos.write(hh);
							}
							bis.close();
							is.close();
							byte[] mByte = dos.toByteArray();
							// The byte count is taken before decoding and added to the BytesCount
							// total.
							int len = mByte.length;
							_xml = new String(mByte, "UTF-8");
							if (mContext != null) {
								BytesCount.addXml(mContext, len);
							}

						}
					}
				}
				if (_xml != null && _xml.length() > 0) {
					// Content is written to the cache file, including when it was just read from
					// that cache.
					if (mHttpBase.isCacheFileState()) {
						CacheFile cachefile = new CacheFile(
								mHttpBase.getContext());
						cachefile.save(mHttpBase.getCacheFileName(), _xml);
					}
					MyLog.d(RerviceHttp.class, ">>>>>>" + _xml);
					// For raw text the parse result is used as is and no retry counter changes.
					if (mHttpBase.isCatchUrl()) {// 返回的是非JSON数据
						_paint_state = mHttpBase.parsePackage(_xml);// 解析
					} else {
						JSONObject mJsonObject = new JSONObject(_xml);
						if (mHttpBase.isDoSucess(mJsonObject)) {
							_paint_state = mHttpBase.parsePackage(mJsonObject);// 解析

							// State 0 from parsing means the step failed and triggers another
							// attempt. State 4 is a client error: it is sent again too, but counts
							// toward its own limit instead of the retries.
							if (_paint_state == 0) {// 过程失败则重连
								mHttpBase.mOpenNum++;
							} else if (_paint_state == 4) {// 客户端请求错误，需要重新上送参数
								nObek++;
								_paint_state = 0;
							}
						} else {
							// When isDoSucess rejects the JSON, parsing is skipped and the attempt
							// counts as finished with state 1.
							_paint_state = 1;
						}
					}
				} else {// 获取到的数据为空，重连
					_paint_state = 0;
					mHttpBase.mOpenNum++;
				}
			} catch (Exception e) {
				MyLog.d(RerviceHttp.class, "http:+" + e.getMessage());
				mHttpBase.mOpenNum++;
				e.printStackTrace();
			} finally {
				// The loop stops after 3 failed attempts or 2 client errors.
				if (mHttpBase.mOpenNum >= 3 || nObek >= 2) {
					break;
				}
			}
		}
		// The parse result is replaced here: if parsing returns 2 with mOpenNum 0 and nObek 0,
		// doError returns 1; if a limit was reached it returns 0.
		_paint_state = doError(mHttpBase, nObek);
		return _paint_state;
	}

	/**
	 * Peeks at the first two bytes using mark and reset, and wraps the stream in GZIPInputStream
	 * when they match the GZIP magic number. On an exception it returns whatever was assigned so
	 * far, which is null if getContent failed.
	 */
	public static InputStream getInputStream(HttpResponse mResponse) {
		InputStream is = null;
		try {
			is = mResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			bis.mark(2);
			// 取前两个字节

			byte[] header = new byte[2];
			int result = bis.read(header);
			// reset输入流到开始位置
			bis.reset();
			// 判断是否是GZIP格式
			int headerData = getShort(header);
			if (result != -1 && headerData == 0x1f8b) {
				is = new GZIPInputStream(bis);
			} else {
				is = bis;
			}
		} catch (Exception e) {
			return is;
		}
		return is;

	}

	/**
	 * Reads two bytes as a big-endian value, for example 0x1f and 0x8b give 0x1f00 | 0x8b =
	 * 0x1f8b. The second byte is masked so that a negative byte does not sign-extend.
	 */
	private static int getShort(byte[] data) {
		return (data[0] << 8) | (data[1] & 0xff);
	}

	/**
	 * Expects "method?k=v&k2=v2", makes one SOAP call without retrying, and passes the envelope to
	 * parsePackage.
	 */
	public static int WebConnect(String m_ConnURL, HttpBase mHttpBase) {
		int _paint_state = 0;
		int _http_end = 0;
		int nObek = 0;

		Context mContext = mHttpBase.getContext();
		String NAMESPACE = mContext.getString(R.string.namespace);
		String URL = mContext.getString(R.string.endpoint);
		int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
		// With no network it only shows a message and returns 0 without calling doError.
		if (httpmode == 0) {// 0 means no network
			MyLog.show(mContext, "network error");
		} else {
			if (_http_end == 0) {
				String methodName = "";
				try {

					int url_index = m_ConnURL.indexOf("?");
					// A URL with no '?' sends nothing, but the finally block still runs doError.
					if (url_index != -1) {
						methodName = m_ConnURL.substring(0, url_index);
						MyLog.d(RerviceHttp.class, "methodName:["
								+ methodName + "]");

						StringPart[] texts = null;
						String[] posts = null;
						// At least two characters must follow '?'; "m?a" has index 1 and length 3,
						// so 2 < 2 fails and no parameters are sent.
						if (url_index + 1 < m_ConnURL.length() - 1) {
							String h_Post_value = m_ConnURL
									.substring(url_index + 1);
							posts = h_Post_value.split("&");
						}
						if (posts != null) {
							int i_post = 0;
							texts = new StringPart[posts.length];
							for (int i = 0; i < posts.length; i++) {
								// Splits at the first '=': the text before it is passed first to
								// StringPart and becomes the property name, for example "id=5"
								// adds property id with value "5".
								int index = posts[i].indexOf("=");
								if (index != -1) {
									String h_Post_Value = posts[i].substring(
											0, index);
									String h_Post_Name = posts[i]
											.substring(index + 1);
									MyLog.d(RerviceHttp.class, "["+methodName+"]"
											+ h_Post_Value + ":"
											+ h_Post_Name);
									texts[i_post++] = new StringPart(
											h_Post_Value, h_Post_Name, "UTF-8");
								}
							}
						}
						SoapObject rpc = new SoapObject(NAMESPACE, methodName);
						if (texts != null) {
							for (int i = 0; i < texts.length; i++) {
								// parameters without '=' leave unused slots
								if (texts[i] == null) {
									continue;
								}
								rpc.addProperty(texts[i].getName(),
										texts[i].getValue());
							}
						}
						HttpTransportSE transport = new HttpTransportSE(URL);
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER10);
						envelope.bodyOut = rpc;
						// 设置是否调用的是.Net开发的WebService
						envelope.dotNet = false;
						envelope.setOutputSoapObject(rpc);

						List<HeaderProperty> headerList = null;
						String _cookie = getCookie(mHttpBase.getContext());// 获取Cookie
						// A cookie header is sent only when isCookie is set and a non-empty cookie
						// has been saved.
						if (mHttpBase.isCookie() && _cookie != null
								&& _cookie.length() > 0) {
							HeaderProperty headerPropertyObj = new HeaderProperty(
									COOKIE, _cookie);
							headerList = new ArrayList<HeaderProperty>();
							headerList.add(headerPropertyObj);
						}

						List<HeaderProperty> listProperty = transport.call(
								null, envelope, headerList);
						// Saves the first header whose lower-case key contains "cookie" and has a
						// non-empty value, then stops looking.
						for (Object obj : listProperty) {
							HeaderProperty http = (HeaderProperty) obj;
							if (http == null) {
								continue;
							}
							String key = (String) http.getKey();
							String valueCookie = (String) http.getValue();
							if (key == null) {
								continue;
							}
							if (key.toLowerCase().indexOf(COOKIE) != -1) {
								if (valueCookie != null
										&& valueCookie.length() > 0) {
									// 保存Cookie
									saveCookie(mHttpBase.getContext(),
											valueCookie);
									break;
								}
							}
						}
						Object Response = envelope.getResponse();
						MyLog.d(RerviceHttp.class, "==[" + methodName + "]WebConnect http:+"
								+ Response);

						// A null response is only logged and parsePackage is not called.
						if (Response == null) {
							MyLog.d(RerviceHttp.class,
									">>>>>>>[" + methodName + "]WebConnect http is null");
						} else {
							mHttpBase.parsePackage(envelope);
						}

					}
				} catch (Exception e) {
					MyLog.d(RerviceHttp.class, "********["
							+ methodName + "]WebConnect http error:+" + e.getMessage());
					mHttpBase.mOpenNum++;
					// The exception message is kept in mErrorMsg for HttpBase to use.
					mHttpBase.mErrorMsg = e.getMessage();

					e.printStackTrace();
				} finally {
					// This runs whether or not the call succeeded; a failed call yields state 1
					// with its message, so the caller hears it through doError.
					_paint_state = doError(mHttpBase, nObek);
				}
			}
		}

		return _paint_state;
	}

	/**
	 * Checks run in order: 666 means no network, then mOpenNum of at least 3, then Obek of at
	 * least 2. Each of these stops the connection, sends a message and returns 0; otherwise it
	 * returns 1. The first two messages are skipped when there is no context, but the third branch
	 * reads the context directly.
	 */
	public static int doError(HttpBase mHttpBase, int Obek) {
		int paint_state = 0;
		Context mContext = mHttpBase.getContext();
		if (Obek == 666) {// 666为网络断开情况
			mHttpBase.stopConnection();
			if (mContext != null) {
				String netstate = "请检查网络连接";
				mHttpBase.sendMessage(netstate, 1);
			}
		} else if (mHttpBase.mOpenNum >= 3) {
			mHttpBase.stopConnection();
			if (mContext != null) {
				String netstate = "服务器繁忙，请稍候再试";
				mHttpBase.sendMessage(netstate, 1);
			}
		} else if (Obek >= 2) {
			mHttpBase.stopConnection();
			String netstate = mContext.getString(R.string.netword_client_error);
			mHttpBase.sendMessage(netstate);
		} else {
			paint_state = 1;
		}
		return paint_state;
	}

	/**
	 * Concatenates h then g, treating null or empty as zero length, for example {1,2} joined with
	 * null gives {1,2}.
	 */
	public byte[] join(byte[] h, byte[] g) {
		int h_len = 0;
		int g_len = 0;
		if (h != null && h.length > 0) {
			h_len = h.length;
		}
		if (g != null && g.length > 0) {
			g_len = g.length;
		}
		byte ret[] = new byte[h_len + g_len];
		if (h != null && h_len > 0) {
			System.arraycopy(h, 0, ret, 0, h_len);
		}
		if (g != null && g_len > 0) {
			System.arraycopy(g, 0, ret, h_len, g_len);
		}
		return ret;
	}
}
