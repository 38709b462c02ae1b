/*
 * Lazily builds one shared Apache HttpClient and returns it to every caller. The client uses a
 * thread-safe pooled connection manager, fixed timeouts, HTTP/1.1, a UTF-8 content charset and no
 * redirects. The anonymous retry handler decides which IOExceptions lead to another attempt.
 * getHttpClient is synchronized, so the first caller creates the client and every later caller
 * gets the same instance.
 */
package cn.brirabex.bts.utils.tools;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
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
import org.apache.http.protocol.HttpContext;

/**
 * 获取客户端的实例工具包
 * 
 */
public class HttpClientUtil {
	/**
	 * Null until the first getHttpClient call, then shared by all callers.
	 */
	private static DefaultHttpClient client = null;

	/**
	 * Private so the class is used only through its static method.
	 */
	private HttpClientUtil() {
	}

	// 实现自动重试机制
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

		// Checks run in order: the attempt limit first, then a missing response (retried), then a
		// failed TLS handshake (never retried), then whether the request carries a body. For
		// example, executionCount 4 returns false whatever the exception.
		public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
			// 设置某些错误永远不能被重试
			if (executionCount > 3)
				return false;// 不要重复了
			// A missing response is retried for any method, including requests that carry a body.
			if (exception instanceof NoHttpResponseException) {
				return true;
			}
			// This is tested before the idempotency check, so even a GET is not retried after a
			// handshake failure.
			if (exception instanceof SSLHandshakeException) {
				return false;
			}

			// Requests that enclose an entity, such as POST or PUT, count as non-idempotent and
			// are not retried here, while GET is retried.
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				return true;
			}

			return false;
		}
	};

	// 获取客户端对象方法
	public static synchronized DefaultHttpClient getHttpClient() {
		// Runs under the class lock, so concurrent first calls construct only one client.
		if (client == null) {
			// 初始化客户端连接参数
			HttpParams httpParams = new BasicHttpParams();

			// multithreaded http connection manager
			ConnManagerParams.setTimeout(httpParams, 5 * 1000);
			// The per-route cap of 10 equals the total cap, so a single host can take the whole
			// pool.
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
					new ConnPerRouteBean(10));
			ConnManagerParams.setMaxTotalConnections(httpParams, 10);
			// Set connection timeout
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);

			// Set SO timeout read timeout
			HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000);

			// Disable stale check
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

			// Disable Nagle algorithm
			HttpConnectionParams.setTcpNoDelay(httpParams, true);

			// Set socket buffer size
			HttpConnectionParams.setSocketBufferSize(httpParams, 10 * 1024);

			// Requests with a body first send "Expect: 100-continue" and wait for the server's
			// go-ahead.
			HttpProtocolParams.setUseExpectContinue(httpParams, true);

			// Set HTTP Version
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			// Set Content
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			// Disable redirects
			HttpClientParams.setRedirecting(httpParams, false);

			// Maps plain http to default port 80 and https to default port 443.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// The thread-safe manager lets the one shared client serve several threads at once.
			ClientConnectionManager conManager = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);

			client = new DefaultHttpClient(conManager, httpParams);
			// Every request made through this client goes through requestRetryHandler.
			client.setHttpRequestRetryHandler(requestRetryHandler);
		}
		return client;
	}

}
