// Stand-in for afinal (net.tsz.afinal), an Android HTTP/bitmap/annotation library that no
// registry serves. Written from the app's callers (com.welvofen.FinalHttpPost).
package net.tsz.afinal.http;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Form fields of one request. Text fields go out url-encoded UTF-8; once a file or a stream is put
 * the body becomes multipart/form-data. A null value is dropped, so the field is absent. Putting a
 * key again replaces its value. The body (content type, length, bytes) is read by FinalHttp.
 */
public class AjaxParams {

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();
	private String boundary;

	public void put(String key, String value) {
		if (value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file != null) {
			fileParams.put(key, new FilePart(new FileInputStream(file), file.getName(), file.length()));
		}
	}

	/**
	 * Only a ByteArrayInputStream is taken here, since available() must give the exact part
	 * length; afinal's put accepts any InputStream and writes it until its end.
	 */
	public void put(String key, ByteArrayInputStream stream) {
		if (stream != null) {
			fileParams.put(key, new FilePart(stream, "nofilename", stream.available()));
		}
	}

	/** Told how many body bytes have been written; last after the final byte. */
	public interface WriteListener {
		void onWritten(long written, boolean last);
	}

	public String getContentType() {
		if (fileParams.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "multipart/form-data; boundary=" + boundary();
	}

	public long getContentLength() throws IOException {
		long length = 0;
		for (Object piece : pieces()) {
			length += piece instanceof byte[] ? ((byte[]) piece).length : ((FilePart) piece).length;
		}
		return length;
	}

	/** Writes the body (getContentLength bytes) and closes the file streams. */
	public void writeTo(OutputStream out, WriteListener listener) throws IOException {
		long written = 0;
		byte[] buf = new byte[8192];
		try {
			for (Object piece : pieces()) {
				if (piece instanceof byte[]) {
					byte[] bytes = (byte[]) piece;
					out.write(bytes);
					written += bytes.length;
					listener.onWritten(written, false);
				} else {
					// Exactly the announced length, so the content length holds
					FilePart part = (FilePart) piece;
					long left = part.length;
					while (left > 0) {
						int n = part.in.read(buf, 0, (int) Math.min(buf.length, left));
						if (n == -1) {
							throw new IOException("file part " + part.fileName + " ended early");
						}
						out.write(buf, 0, n);
						left -= n;
						written += n;
						listener.onWritten(written, false);
					}
				}
			}
		} finally {
			for (FilePart part : fileParams.values()) {
				part.in.close();
			}
		}
		listener.onWritten(written, true);
	}

	/** The body as byte chunks and file parts, in sending order. */
	private List<Object> pieces() throws UnsupportedEncodingException {
		List<Object> pieces = new ArrayList<Object>();
		if (fileParams.isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			pieces.add(form.toString().getBytes("UTF-8"));
			return pieces;
		}
		String b = boundary();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			pieces.add(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, FilePart> e : fileParams.entrySet()) {
			pieces.add(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			pieces.add(e.getValue());
			pieces.add("\r\n".getBytes("UTF-8"));
		}
		pieces.add(("--" + b + "--\r\n").getBytes("UTF-8"));
		return pieces;
	}

	private String boundary() {
		if (boundary == null) {
			boundary = "----AjaxParams" + Long.toHexString(System.nanoTime())
					+ Long.toHexString(Double.doubleToLongBits(Math.random()));
		}
		return boundary;
	}

	/** The content, file name and byte count of one file part. */
	private static class FilePart {
		final InputStream in;
		final String fileName;
		final long length;

		FilePart(InputStream in, String fileName, long length) {
			this.in = in;
			this.fileName = fileName;
			this.length = length;
		}
	}
}
