/*
 * Wraps one Apache DefaultHttpClient built with fixed timeouts, a pooled connection manager, an
 * optional proxy and a retry policy. GET and POST calls take their headers and cookie store from
 * MHttpCookies, send the request, and save the client's cookies back after a 200 reply. The reply
 * body, an "Error response" text with the status code, or an exception message is kept in
 * strResult and returned. Every call shuts down the connection manager in its finally block, so
 * the pool is closed after one request.
 */
package cn.brirabex.bts.myhttputil;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientTools {
	private DefaultHttpClient httpClient;
	private Context context;
	/**
	 * Holds the text returned by the last call; a failed call overwrites it with the exception
	 * message, or with an empty string when that message is null.
	 */
	private String strResult = "服务器无法链接，请检查网络";
	private HttpParams httpParams;
	/**
	 * Retries only while fewer than three attempts have run. A missing response is retried, an SSL
	 * handshake failure is not, and any other IOException is retried only when the request carries
	 * no body. That means a GET is retried and a POST is not.
	 */
	private HttpRequestRetryHandler httpRequestRetryHandler = new HttpRequestRetryHandler() {

		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			if (executionCount < 3) {
				if (exception instanceof NoHttpResponseException) {
					return true;
				} else if (exception instanceof SSLHandshakeException) {
					return false;
				} else {
					HttpRequest request = (HttpRequest) context
							.getAttribute(ExecutionContext.HTTP_REQUEST);
					boolean idempotent = (request instanceof HttpEntityEnclosingRequest);
					if (!idempotent) {
						return true;
					}
				}
			}
			return false;
		}
	};

	public HttpClientTools(Context context) {
		this.context = context;
		this.initHttpClient();
	}

	/**
	 * 设置HttpClient的参数
	 * 
	 */
	private void initHttpClient() {
		this.httpParams = new BasicHttpParams();
		// 设置连接超时，it's only for connection timeout.
		HttpConnectionParams.setConnectionTimeout(this.httpParams, 5 * 1000);
		// 设置读取超时，说明：Set socket timeout.查过api后发现这个是设置数据流的超时时间
		HttpConnectionParams.setSoTimeout(this.httpParams, 15 * 1000);
		// 设置buffer大小
		HttpConnectionParams.setSocketBufferSize(this.httpParams, 4096);
		// 是否禁用Nagle算法
		HttpConnectionParams.setTcpNoDelay(this.httpParams, true);
		// 是否启动旧连接核查，interface for SocketFactory.
		HttpConnectionParams.setStaleCheckingEnabled(this.httpParams, false);
		// 设置重定向
		HttpClientParams.setRedirecting(this.httpParams, true);
		// 设置超时时间
		ConnManagerParams.setTimeout(this.httpParams, 5 * 1000);
		// 设置最大连接
		ConnManagerParams.setMaxTotalConnections(this.httpParams,10);
		// 设置每个主机的最大数量
		ConnManagerParams.setMaxConnectionsPerRoute(this.httpParams,	new ConnPerRouteBean(10));

		// 设置字符集，说明：ContentCharset,contenttype=application/x-WWW-form-urlencoded
		HttpProtocolParams.setContentCharset(this.httpParams, "UTF-8");
		// 设置http版本
		HttpProtocolParams.setVersion(this.httpParams, HttpVersion.HTTP_1_1);
		// 启用expect-continue握手
		HttpProtocolParams.setUseExpectContinue(this.httpParams, true);

		// Registers plain sockets on port 80 and the library's default SSL socket factory on port
		// 443.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// A thread-safe manager lets the client be shared, using the 10-total and 10-per-route
		// limits set above.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				this.httpParams, schemeRegistry);
		this.httpClient = new DefaultHttpClient(manager, this.httpParams);
		// A proxy host saved in MHttpCookies is used on port 80; a null or empty value means
		// direct connections.
		MHttpCookies hc = new MHttpCookies(this.context);
		String httpProxyStr = hc.getHttpProxyStr();
		if (httpProxyStr != null && httpProxyStr.length() > 0) {
			HttpHost httpProxy = new HttpHost(httpProxyStr, 80);
			this.httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpProxy);
		}
		this.httpClient.setHttpRequestRetryHandler(httpRequestRetryHandler);
	}

	public DefaultHttpClient getHttpClient() {
		return this.httpClient;
	}
	
	/**
	 * @parm url 不能为null,不能为""
	 * */
	public String doGet(String url) {
		HttpGet httpget = new HttpGet(url);

		//设置Header
		httpget.setHeaders(this.getHeaders());
		// Get
		MHttpCookies hc = new MHttpCookies(this.context);
		// A saved cookie store replaces the client's own, so the request carries the cookies kept
		// from earlier calls.
		CookieStore cookieStore =hc.getuCookie();
		if(cookieStore!=null){
			this.httpClient.setCookieStore(cookieStore);
		}
		try {
			HttpResponse response = this.httpClient.execute(httpget);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				// The body is decoded as UTF-8, and only a 200 reply saves the cookie store back
				// for later requests.
				this.strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
				hc.setuCookie(this.httpClient.getCookieStore());
			} else {
				this.strResult = "Error Response:" + statusCode;	
			}
		} catch (ClientProtocolException e) {
			this.strResult = this.nullToString(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			this.strResult = this.nullToString(e.getMessage());
			e.printStackTrace();
		}finally{
			// Aborting releases the connection even when the body was never read, such as after a
			// non-200 reply.
			httpget.abort();
			this.shutdownClient();
		}
		return this.strResult;
	}
	
	/**
	 * Builds a query string from the map and sends it through the single-argument doGet; a null
	 * map counts as empty. For {a=1, b=x y} the loop builds "&a=1&b=x+y", and the first "&"
	 * becomes "?" before it is appended. The single-argument URLEncoder.encode uses the platform's
	 * default charset.
	 */
	public String doGet(String url,Map<String,String> param){
		String getURL = "";
		param = param == null ? new HashMap<String,String>(): param;
		Iterator<Entry<String, String>> it = param.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			getURL += "&" + key + "=" + URLEncoder.encode(value);
		}
		// An empty map or list leaves the URL unchanged, so a query string already in it is kept.
		if(!"".equals(getURL)){
			getURL = getURL.replaceFirst("&", "?");
			url+=getURL;
		}
		return this.doGet(url);
	}
	
	/**
	 * Works the same as the map version, but keeps the list's order and any repeated names.
	 */
	public String doGet(String url,List<NameValuePair> params){
		String getURL = "";
		params = params == null ? new ArrayList<NameValuePair>(): params;
		Iterator<NameValuePair> it = params.iterator();
		while(it.hasNext()){
			NameValuePair obj = it.next();
			getURL += "&" + obj.getName() + "=" + URLEncoder.encode(obj.getValue());
		}
		if(!"".equals(getURL)){
			getURL = getURL.replaceFirst("&", "?");
			url+=getURL;
		}
		return this.doGet(url);
	}

	/**
	 * @parm url 不能为null,不能为""
	 * */
	public String doPost(String url, List<NameValuePair> params) {
		HttpPost httpPost = new HttpPost(url);
		
		httpPost.setHeaders(this.getHeaders());
		// Post

		try {
			// Form parameters are sent URL-encoded as UTF-8. A thrown UnsupportedEncodingException
			// ends in the message set in its catch below.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			MHttpCookies hc = new MHttpCookies(this.context);
			CookieStore cookieStore =hc.getuCookie();
			if(cookieStore!=null){
				this.httpClient.setCookieStore(cookieStore);
				}
			HttpResponse response = this.httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				// No charset is given here, so the body is decoded with the entity's own charset
				// or the library default, unlike the UTF-8 used by doGet.
				this.strResult = EntityUtils.toString(response.getEntity());
				hc.setuCookie(this.httpClient.getCookieStore());
			} else {
				this.strResult = "Error response:" + statusCode;
			}
		} catch (UnsupportedEncodingException e) {
			this.strResult = this.nullToString(e.getMessage());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			this.strResult = this.nullToString(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			this.strResult = this.nullToString(e.getMessage());
			e.printStackTrace();
		}finally{
			httpPost.abort();
			this.shutdownClient();
		}
		return this.strResult;
	}
	
	
	/**
	 * A new MHttpCookies is made on each call, so the headers reflect whatever it currently holds
	 * for this context.
	 */
	private Header[] getHeaders(){
		MHttpCookies hc = new MHttpCookies(this.context);
		return hc.getHttpHeaders();
	}
	

	private String nullToString(Object obj){
		return obj == null ? "" : obj.toString();
	}
	
	/**
	 * 关闭连接
	 * */
	public void shutdownClient(){
		// Closes every pooled connection; later requests through this client run on a manager that
		// has already been shut down.
		this.httpClient.getConnectionManager().shutdown();
	}
}
