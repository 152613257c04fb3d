// Stand-in for afinal (net.tsz.afinal), an Android HTTP/bitmap/annotation library that no
// registry serves. Written from the app's callers (com.welvofen.FinalHttpPost).
package net.tsz.afinal.http;

/**
 * Callbacks of one FinalHttp request, all run on the main thread. Subclasses override what they
 * need; the base methods do nothing.
 */
public abstract class AjaxCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** Progress: current of count bytes sent (post) or received (download). */
	public void onLoading(long count, long current) {
	}

	/** The response body text (post) or the written file (download). */
	public void onSuccess(T t) {
	}

	/** An HTTP status other than success (errorNo = the status) or an I/O error (errorNo = 0). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
