/*
 * Reads a document over HTTP as a fixed anonymous user through the inherited HTTP file object,
 * adding a JSESSIONID cookie built from the password to each GET connection. init() probes the URL
 * once with readFully false, sets available only on a 2xx status and disconnects; getInputStream()
 * runs init() first and then opens a separate readFully connection whose stream it returns.
 */
package com.tf.webtop.premium.cph.docexchange;

import com.tf.common.debug.Debug;
import com.tf.io.XFUtil;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.http.HttpFileObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DocexchangeFileObject extends HttpFileObject {
	private static final long serialVersionUID = -5752521469142496905L;
	public static final String DOCEXCHANGE_PROTOCOL = "docexchange";
	
	public static final String ANONYMOUS_USER = "anonymous";
	public static final String TICKET_BLOG_PASSWORD = "PASSWORD_PLACEHOLDER";

	public DocexchangeFileObject(String url) throws IOException {
		super(url);
	}

	public DocexchangeFileObject(FileObject parent, String child) throws IOException {
		super(parent, child);
	}

	/**
	 * init() runs its probe only once per object and disconnects it; a new connection opened with
	 * readFully true then serves the stream.
	 */
	public InputStream getInputStream() throws IOException {
		init();
		connection = setGetRequestConnection(url, true, ANONYMOUS_USER, TICKET_BLOG_PASSWORD);
		return connection.getInputStream();
	}
	
	protected void init() throws IOException {
		// Later calls return here, so availability reflects only the first probe.
		if (initialized)
			return;
		
		available = false;
		
		String pageUrl = XFUtil.toUrlString(path);
		url = new URL(pageUrl);
		connection = setGetRequestConnection(url, false, ANONYMOUS_USER, TICKET_BLOG_PASSWORD);
		
		// Stays 404 if getResponseCode throws, which leaves available false.
		int rcode = 404;
		
		try {
			rcode = connection.getResponseCode();
		} catch (Exception e) {
			if (Debug.enabled) {
				e.printStackTrace();
			}
		}
		connection.disconnect();

		if (rcode >= 200 && rcode < 300) {
			available = true;
			
		}
		
		initialized = true;
	}
	
	@Override
	protected HttpURLConnection setGetRequestConnection(URL url, boolean readFully, String userName, String password) throws IOException {
		HttpURLConnection conn = super.setGetRequestConnection(url, readFully, userName, password);
		// Added after the parent builds the connection, so it goes on both the probe and the read
		// request.
		conn.addRequestProperty("Cookie","JSESSIONID=" + password);
		return conn;
	}

}
