package com.tf.common.net.login.smb;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.LoginModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Login state with the file-share gateway (setting "tfo.smb.server", "host[:port]"). The user
 * name is "domain\id", or the id alone for the domain of the setting "tfo.smb.domain". A login
 * posts id, domain and password to {@code /smb/login}; the gateway answers the lines
 * {@code user}, {@code ticket}, {@code connection} and {@code timeout}, or 403 with
 * {@code result=<failure code>}.
 */
public class SmbLoginClient extends LoginModel {

    private volatile SmbAuthenticationResult authenticationResult;

    public String getServerAddress() {
        return System.getProperty("tfo.smb.server", "127.0.0.1:8080");
    }

    /** The account id: the user name without its domain. */
    public String getUserId() {
        String name = getUserName();
        return name == null ? null : name.substring(name.indexOf('\\') + 1);
    }

    /** The domain of the user name, else the setting "tfo.smb.domain" (default WORKGROUP). */
    public String getDomain() {
        String name = getUserName();
        int cut = name == null ? -1 : name.indexOf('\\');
        return cut >= 0 ? name.substring(0, cut) : System.getProperty("tfo.smb.domain", "WORKGROUP");
    }

    /** The answer of the last successful login, null while logged out. */
    public SmbAuthenticationResult getAuthenticationResult() {
        return authenticationResult;
    }

    protected LoginEvent authenticate() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + getServerAddress() + "/smb/login").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "id=" + encode(getUserId()) + "&domain=" + encode(getDomain()) + "&password=" + encode(getPassword());
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            Map<String, String> reply = new HashMap<String, String>();
            try (InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream()) {
                BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = lines.readLine()) != null;) {
                    int eq = line.indexOf('=');
                    if (eq > 0)
                        reply.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
            if (code != HttpURLConnection.HTTP_OK || reply.get("ticket") == null) {
                return failure(code == HttpURLConnection.HTTP_FORBIDDEN && reply.containsKey("result")
                        ? Integer.parseInt(reply.get("result")) : LoginEvent.FAIL_NETWORK, "HTTP " + code);
            }
            authenticationResult = new SmbAuthenticationResult(new SmbLoginInfo(reply.get("user"), getDomain()),
                    reply.get("ticket"), reply.get("connection"), Integer.parseInt(reply.get("timeout")), getServerAddress());
            setSessionId(authenticationResult.getTicket());
            return new LoginEvent(this, true);
        } catch (IOException | RuntimeException e) {
            return failure(LoginEvent.FAIL_NETWORK, e.toString());
        }
    }

    private LoginEvent failure(int result, String message) {
        LoginEvent event = new LoginEvent(this, false);
        event.setProperty(LoginEvent.FAIL_RESULT, Integer.valueOf(result));
        event.setProperty(LoginEvent.MESSAGE, message);
        return event;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** Forgets the session; the gateway drops it once idle. */
    public void disconnect() {
        authenticationResult = null;
        setSessionId(null);
    }
}
