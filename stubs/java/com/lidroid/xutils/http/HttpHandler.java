/* Replacement for xUtils 2 (not served): handle of a running request or download; once cancelled, the work stops and no more callbacks come. */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
