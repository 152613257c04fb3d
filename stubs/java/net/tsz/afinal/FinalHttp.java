// Stand-in for afinal (net.tsz.afinal), an Android HTTP/bitmap/annotation library that no
// registry serves. Written from the app's callers (com.welvofen.FinalHttpPost).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * HTTP requests on a worker thread (HttpURLConnection); every callback runs on the main thread.
 */
public class FinalHttp {

	private static final int BUFFER = 8192;
	// Least time between two onLoading reports
	private static final long PROGRESS_RATE_MS = 200;

	private int timeout = 10 * 1000;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * POSTs the params (url-encoded UTF-8, or multipart/form-data when a file or stream was put) and
	 * hands the response body text to onSuccess.
	 */
	public void post(final String url, final AjaxParams params, final AjaxCallBack<Object> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		startOnMain(main, callBack, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					writeBody(conn, params, main, callBack);
					int status = conn.getResponseCode();
					// Any status other than 200 fails here, with errorNo set to that status;
					// afinal fails only from 300 up, so a 201 or 204 reply succeeds there.
					if (status != HttpURLConnection.HTTP_OK) {
						failOnMain(main, callBack, new IOException("HTTP " + status + " "
								+ conn.getResponseMessage()), status, conn.getResponseMessage());
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[BUFFER];
					int n;
					while ((n = in.read(buf)) != -1) {
						body.write(buf, 0, n);
					}
					in.close();
					final String text = body.toString("UTF-8");
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (IOException e) {
					failOnMain(main, callBack, e, 0, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * GETs url into the file target. With resume, an existing file is continued from its length
	 * (Range header) when the server answers 206. onLoading(total, received); onSuccess(the file).
	 */
	public void download(final String url, final String target, final boolean resume,
			final AjaxCallBack<File> callBack) {
		// This download returns nothing the caller could stop the transfer with, unlike afinal's
		// download, which hands back an HttpHandler.
		final Handler main = new Handler(Looper.getMainLooper());
		startOnMain(main, callBack, new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					final File file = new File(target);
					long existing = resume && file.exists() ? file.length() : 0;
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					if (existing > 0) {
						conn.setRequestProperty("Range", "bytes=" + existing + "-");
					}
					int status = conn.getResponseCode();
					boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
					if (status != HttpURLConnection.HTTP_OK && !append) {
						failOnMain(main, callBack, new IOException("HTTP " + status + " "
								+ conn.getResponseMessage()), status, conn.getResponseMessage());
						return;
					}
					long done = append ? existing : 0;
					long length = conn.getContentLength();
					long total = length < 0 ? -1 : done + length;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					Progress progress = new Progress(main, callBack, total);
					byte[] buf = new byte[BUFFER];
					int n;
					try {
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							done += n;
							progress.report(done, false);
						}
					} finally {
						out.close();
						in.close();
					}
					progress.report(done, true);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (IOException e) {
					failOnMain(main, callBack, e, 0, e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Posts onStart to the main thread, then runs the request on a new worker thread. Like afinal's
	 * task, onStart comes after the caller's current main-thread work, never inside post().
	 */
	private static void startOnMain(Handler main, final AjaxCallBack<?> callBack, final Runnable request) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
				// Each request gets a thread of its own, where afinal runs its requests on a
				// shared thread pool.
				new Thread(request, "FinalHttp").start();
			}
		});
	}

	private static void failOnMain(Handler main, final AjaxCallBack<?> callBack, final Throwable t,
			final int errorNo, final String strMsg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Writes the request body with a fixed length, reporting upload progress. The connection's
	 * stream is opened on the first write, inside writeTo, so the file streams get closed even
	 * when connecting fails.
	 */
	private static void writeBody(final HttpURLConnection conn, AjaxParams params, Handler main,
			AjaxCallBack<?> callBack) throws IOException {
		long total = params.getContentLength();
		conn.setRequestProperty("Content-Type", params.getContentType());
		conn.setFixedLengthStreamingMode(total);
		final Progress progress = new Progress(main, callBack, total);
		final OutputStream[] target = new OutputStream[1];
		params.writeTo(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (target[0] == null) {
					target[0] = conn.getOutputStream();
				}
				target[0].write(b, off, len);
			}
		}, new AjaxParams.WriteListener() {
			@Override
			public void onWritten(long written, boolean last) {
				progress.report(written, last);
			}
		});
		if (target[0] == null) {
			target[0] = conn.getOutputStream();
		}
		target[0].close();
	}

	/**
	 * Posts onLoading(total, current) to the main thread, at most once per PROGRESS_RATE_MS and
	 * always for the last count, never twice for the same count.
	 */
	private static class Progress {
		private final Handler main;
		private final AjaxCallBack<?> callBack;
		private final long total;
		private long lastTime;
		private long lastCount = -1;

		Progress(Handler main, AjaxCallBack<?> callBack, long total) {
			this.main = main;
			this.callBack = callBack;
			this.total = total;
		}

		void report(final long current, boolean last) {
			long now = SystemClock.uptimeMillis();
			// Every callback gets reports at this fixed 200 ms pace, whereas afinal's AjaxCallBack
			// carries its own rate (one second by default) and can turn progress reports off.
			if (current == lastCount
					|| (!last && lastCount >= 0 && now - lastTime < PROGRESS_RATE_MS)) {
				return;
			}
			lastTime = now;
			lastCount = current;
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current);
				}
			});
		}
	}
}
