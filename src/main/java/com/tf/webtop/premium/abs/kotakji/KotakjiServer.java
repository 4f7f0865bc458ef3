/*
 * Runs a loopback HTTP listener on its own thread. run accepts one socket at a time, handleClient
 * reads the request line, and handleRequest sends GET /invoke queries to handleInvoke and all
 * other paths to serveResource. handleInvoke checks the user against the login model or the
 * subclass's authenticate, then starts a sync or fires an application event, and answers with a
 * GIF or a 406. lastRequest and lastRequestTime carry state between requests to drop quick
 * repeats.
 */
package com.tf.webtop.premium.abs.kotakji;

import com.tf.common.control.MessagePane;
import com.tf.common.debug.Debug;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.common.oem.OemConfig;
import com.tf.common.util.LocalizedBundle;
import com.tf.io.XFUtil;
import com.tf.webtop.PremiumController;
import com.tf.webtop.ResourceBundleHelper;
import com.tf.webtop.launcher.ProductType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;

/**
 * A small HTTP server on 127.0.0.1 that serves class path resources and
 * handles <code>/invoke</code> requests to launch applications or start a
 * sync.
 */
public abstract class KotakjiServer implements Runnable {

	/* Login messages. */
	protected LocalizedBundle resources = ResourceBundleHelper.getBundle("com.tf.webtop.resources.LoginResource");

	private final String loginFailedKey = "IDS_LOGIN_FAILED_FROM_ONLIE_DIRECTORY_OPEN";

	protected JDialog messageDialog;

	/**
	 * Query keys whose values handleInvoke reads as the user id and the password.
	 */
	private final static Object USERNAME_PARAM = "username";
	private final static Object PASSWORD_PARAM = "nos";

	public static final int PORT = 21121;

	protected static final String OPEN_PARAM = "open";
	protected static final String APP_PARAM = "app";
	protected static final String SYNC_PARAM = "SYNC";

	private static final String MIME_TYPES[][] =
			new String[][] { { "gif", "image/gif" }, { "png", "image/png" },
					{ "jpg", "image/jpg" } };

	private int port;

	/**
	 * serverThread acts as the running flag: start does nothing while it is set, and stop clears
	 * it.
	 */
	private Thread serverThread;
	private ServerSocket server;
	private boolean daemon = false;

	public KotakjiServer() {
		this(false);
	}

	public KotakjiServer(boolean daemon) {
		this(PORT, daemon);
	}

	public KotakjiServer(int port, boolean daemon) {
		this.port = port;
		this.daemon = daemon;
	}

	public void start() {
		if (serverThread == null) {
			serverThread = new Thread(this, getThreadName());
			serverThread.setDaemon(daemon);
			serverThread.start();
		}
	}

	protected abstract String getThreadName();

	@SuppressWarnings("deprecation")
	public void stop() {
		if (serverThread != null) {
			// Clearing the field lets a later start create a new thread; closing the socket ends a
			// pending accept.
			serverThread.stop();
			serverThread = null;
			try {
				if (server != null) {
					server.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public void run() {
		try {
			// Binding only to the loopback address limits connections to the local machine, with
			// up to 10 pending connections queued.
			InetAddress address = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
			int backlog = 10;

			// If binding fails, for example because the port is taken, the IOException is printed
			// below and the thread ends.
			server = new ServerSocket(port, backlog, address);
			while (!server.isClosed()) {
				// Clients are served one after another on this thread; try-with-resources closes
				// each socket after handleClient returns or throws.
				try (Socket s = server.accept()) {
					handleClient(s);
				} catch (Exception e) {
					// Errors of a single client are logged and the server keeps running.
					System.err.println("[HTTPD] following exception is ignored");
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void handleClient(Socket socket) throws IOException {
		InputStream is = socket.getInputStream();
		OutputStream os = socket.getOutputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		boolean isFirstLine = true;

		String line = null;

		// Reads header lines until the blank line or end of stream; only the first line, the
		// request line, is dispatched, so the response is written before the remaining headers are
		// read.
		while (line == null || line.length() > 0) {
			line = br.readLine();
			if (Debug.enabled) {
				Debug.log("[Kotakji.handleClient] FirstLine : " + isFirstLine + " " + line);
			}
			if (line == null) {
				break;
			}

			if (isFirstLine == true) {
				handleRequest(line, is, os);
				isFirstLine = false;
			}
		}

		br.close();
		isr.close();
		is.close();
		os.close();
	}

	private void handleRequest(String line, InputStream is, OutputStream os) {
		if (line.startsWith("GET")) {

			// For "GET /invoke?app=x HTTP/1.1" the second token is "/invoke?app=x"; a request line
			// with no second token throws NoSuchElementException, which run catches per client.
			StringTokenizer token = new StringTokenizer(line);
			// skip the request method
			token.nextToken();
			String query = token.nextToken();

			if (query.startsWith("/invoke")) {
				handleInvoke(query, is, os);
			} else {
				serveResource(query, is, os);
			}
		} else {
			System.out.println("Unknown command : " + line);
		}
	}

	private void serveResource(String query, InputStream is, OutputStream os) {
		ClassLoader cl = KotakjiServer.class.getClassLoader();

		String httppath = query.substring(1);
		String localUrl = "http://localhost/" + httppath;
		try {
			URL url = new URL(localUrl);
			httppath = url.getPath();
			System.out.println("[KotakjiServer]handleResources : " + httppath);
			if (httppath.startsWith("/")) {
				httppath = httppath.substring(1);
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		URL resource = cl.getResource(httppath);

		if (resource == null) {
			try {
				os.write("HTTP/1.1 404 Not Found\n".getBytes());
				os.write("Cache-Control: no-cache\n".getBytes());
				os.write("Connection: close\n".getBytes());
				os.write("\n".getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			InputStream in = null;

			try {
				in = resource.openStream();
				os.write("HTTP/1.1 200 OK\n".getBytes());
				os.write("Cache-Control: no-cache\n".getBytes());
				os.write("Connection: close\n".getBytes());
				// Header lines end with a bare newline, and the blank line after Content-Type
				// separates them from the copied resource bytes.
				os.write(("Content-Type: " + getContentType(httppath) + "\n\n").getBytes());
				XFUtil.copyStream(in, os);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}

	}

	/**
	 * Compares the lowercased end of the path, so "images/Logo.PNG" gives image/png and "a.svg"
	 * falls through to application/octet-stream.
	 */
	private String getContentType(String query) {
		String tq = query.toLowerCase();

		for (int i = 0; i < MIME_TYPES.length; i++) {
			if (tq.endsWith(MIME_TYPES[i][0])) {
				return MIME_TYPES[i][1];
			}
		}
		return "application/octet-stream";
	}

	/**
	 * For "app=word&open=%2Fdocs%2Fa.doc&&flag=" the map is app→word, open→/docs/a.doc, flag→"".
	 * Empty pieces and pieces with an empty key such as "=x" are skipped, only values are
	 * URL-decoded, and a repeated key keeps its last value.
	 */
	protected static Map parseQuery(String queries) {
		Map map = new HashMap();

		StringTokenizer token = new StringTokenizer(queries, "&");
		while (token.hasMoreTokens()) {
			String param = token.nextToken();
			param = param.trim();
			if (param == null || param.equals("")) {
				continue;
			}

			String arr[] = param.split("=", 2);
			if (arr[0] == null || arr[0].equals("")) {
				continue;
			}

			String key = arr[0];
			String value = null;
			if (arr.length >= 2 && arr[1] != null && !arr[1].equals("")) {
				value = arr[1];
			} else {
				value = "";
			}

			try {
				value = URLDecoder.decode(value, "utf8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			map.put(key, value);
		}
		return map;
	}

	/*
	 * Used to ignore the same /invoke request repeated within 500 ms.
	 */
	private String lastRequest = "";
	/**
	 * Since lastRequest starts empty and every query starts with "/invoke", the first request is
	 * never treated as a repeat.
	 */
	private long lastRequestTime = System.currentTimeMillis();

	private void handleInvoke(String query, InputStream is, OutputStream os) {
		boolean paramOk = false;

		int pos = query.indexOf('?');
		StringBuilder response = new StringBuilder();
		String openpath = null;

		if (pos >= 0) {
			String queries = query.substring(pos + 1);
			Map parameters = parseQuery(queries);

			// application name
			String app = (String) parameters.get(APP_PARAM);
			// click a file document
			openpath = (String) parameters.get(OPEN_PARAM);
			LoginModel lm = ApplicationManager.getInstance().getLoginModel();
			String providedUser = (String) parameters.get(USERNAME_PARAM);
			String password = (String) parameters.get(PASSWORD_PARAM);

			// The sync.autostart property is set as soon as app is SYNC, before the user check.
			if (app != null && app.equalsIgnoreCase(SYNC_PARAM)) {
				System.setProperty("sync.autostart", "true");
			}
			boolean userMatches;
			// A logged-in session accepts only its own user name; a different or missing username
			// shows the failure message and returns without writing any response. When logged out,
			// authenticate decides, and its result serves as both the user check and the initial
			// status.
			if (lm.isLoggedIn()) {
				userMatches = lm.getUserName().equals(providedUser);
				if (!userMatches) {
					showLoginFailure();
					return;
				}
			} else {
				paramOk = authenticate(lm, providedUser, password, parameters);
				userMatches = paramOk;
			}

			app = resolveApplication(app, openpath);

			// Example: the same query arriving 200 ms after the last one only reports userMatches
			// and launches nothing; at 600 ms it is handled again and its time is recorded. Only
			// non-repeats update lastRequest.
			boolean sameAsLast = lastRequest.equals(query);
			boolean sameTime = (System.currentTimeMillis() - lastRequestTime) < 500;

			if (sameAsLast && sameTime) {
				paramOk = userMatches;
			} else {
				lastRequest = query;
				lastRequestTime = System.currentTimeMillis();

				// The sync branch does not set paramOk, so the status stays whatever the user
				// check left it.
				if (SYNC_PARAM.equalsIgnoreCase(app)) {
					if (userMatches) {
						PremiumController.getInstance().getFileManager().triggerFileManager(true);
					}
				} else if (userMatches) {
					// Success requires an app name, either given or resolved, and permission from
					// isLaunchAllowed.
					paramOk = app != null && launchApplication(app, openpath);
				}
			}
		}
		if (paramOk) {
			response.append("HTTP/1.1 200 OK\n");
			response.append("Content-Type: image/gif\n");
		} else {
			response.append("HTTP/1.0 406 Check parameters\n");
		}

		response.append("Cache-Control: no-cache\n");
		response.append("Connection: close\n");
		// The status text is appended directly after the header lines, with no blank line written
		// here before it.
		response.append(getStatusHtml());
		response.append('\n');

		byte[] data = response.toString().getBytes();

		try {
			os.write(data);
			if (paramOk) {
				// On success the bytes of browse.gif follow, read one at a time, to match the
				// image/gif header.
				try (InputStream in =
						this.getClass().getClassLoader().getResource("com/tf/common/images/browse.gif").openConnection().getInputStream()) {
					int value = -1;
					while ((value = in.read()) != -1) {
						os.write(value);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Run application if it is allowed
	 * 
	 * @param app
	 * @param openpath
	 * @return true if application was (or will be) launched
	 */
	private boolean launchApplication(String app, String openpath) {
		boolean ok = false;

		if (isLaunchAllowed(app)) {

			// An empty open path is passed as null, so the event carries either a real path or
			// nothing.
			if (openpath != null && !openpath.equals("")) {
				ApplicationManager.getInstance().fireEvent(app, openpath);
			} else {
				ApplicationManager.getInstance().fireEvent(app, null);
			}

			ok = true;
		}

		return ok;
	}

	private boolean isLaunchAllowed(String app) {

		boolean isAllowed = true;
		final String propertyId = "webtop.launchApplicationOnKTJ";

		// The OEM configuration may disallow launching the application.
		Boolean allowed = (Boolean) OemConfig.get(propertyId, app);
		if (allowed != null) {
			isAllowed = allowed.booleanValue();
		}

		return isAllowed;
	}

	private String resolveApplication(String app, String path) {
		// Example: with no app and open "docs/report.xlsx", ext is "xlsx" and the first matching
		// ProductType supplies the app name. A path whose last dot is its first character yields
		// no extension, and with no match app is returned unchanged.
		if ((app == null || app.equals("")) && path != null) {
			int pos = path.lastIndexOf('.');
			if (pos > 0) {
				String ext = path.substring(pos + 1, path.length());
				ProductType[] pts = ProductType.values();
				for (int i = 0; i < pts.length; i++) {
					if (pts[i].matchesExtension(ext)) {
						app = pts[i].getAppName();
						break;
					}
				}
			}
		}
		return app;
	}

	/**
	 * Returns the text appended to the <code>/invoke</code> response after the
	 * header lines.
	 * 
	 * @return the appended text
	 */
	protected abstract String getStatusHtml();

	/**
	 * @param lm
	 *            the login model
	 * @param providedUser
	 *            user id given in the request
	 * @param password
	 *            password given in the request
	 * @param parameters
	 * @return true if login succeeded
	 */
	protected abstract boolean authenticate(LoginModel lm, String providedUser, String password, Map parameters);

	/**
	 * Shows a message when the user id of the request differs from the logged
	 * in user.
	 */
	protected void showLoginFailure() {
		int styles = 1;
		MessagePane dlg =
				new MessagePane(resources.getString(loginFailedKey), styles, -1, null,
						null, null);

		/* If there's already a dialog, just bring it to front. */
		if (messageDialog != null && messageDialog.isVisible()) {
			// Toggling always-on-top around toFront raises the existing window without leaving it
			// pinned above others.
			messageDialog.setAlwaysOnTop(true);
			messageDialog.toFront();
			messageDialog.setAlwaysOnTop(false);
		} else {
			// The dialog is kept in messageDialog so that repeated failures raise this one instead
			// of opening new ones.
			messageDialog = dlg.createDialog(null, "Message", null, false);
			messageDialog.setVisible(true);
			messageDialog.toFront();
		}
	}
}
