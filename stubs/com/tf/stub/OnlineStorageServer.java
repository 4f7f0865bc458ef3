/*
 * Stand-in for the online-storage server (NOS) and the file-share gateway (SMB) of the premium
 * edition, which cannot be had: login, keep-alive and WebDAV over a local folder, on loopback.
 */
package com.tf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tf.common.util.DigestUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the online storage server ("NOS") that the premium edition logs in to, which
 * cannot be had. Loopback only, a local folder as storage:
 * <ul>
 * <li>{@code POST /login} (form {@code user}, {@code password} = hex SHA-256 of the password):
 * checks the user it was started with and answers {@code Set-Cookie: JSESSIONID=<ticket>} and the
 * lines {@code uid=<user>} and {@code expiry=<ms since 1970>} (none if the account does not
 * expire); a wrong password answers 403 {@code result=1}, an expired account 403 {@code result=3}.
 * <li>{@code GET /keepalive} with the JSESSIONID cookie: 200 and the session lives on, 401 when
 * the ticket is unknown or has timed out (idle longer than the session timeout).
 * <li>WebDAV under {@code /tfwebdav/<uid>/} with a valid ticket: GET, PUT, PROPFIND (depth 0/1),
 * MKCOL, DELETE, MOVE, over {@code <folder>/<uid>/}; the ticket comes as the JSESSIONID cookie
 * or as the password of Basic authorization with the uid as user.
 * <li>It also stands in for the file-share gateway ("SMB" mode): {@code POST /smb/login} (form
 * {@code id}, {@code domain}, {@code password}) answers the lines {@code user}, {@code ticket},
 * {@code connection} and {@code timeout} (seconds), or 403 {@code result=1}; the ticket is a
 * session like the one above, and {@code /webdav/} serves the share {@code u;My Office/} over
 * {@code <folder>/smb/<id>/}.
 * </ul>
 * Start: {@code java -cp <classes> com.tf.stub.OnlineStorageServer <port> <folder> <user>
 * <password> [days until the account expires]}.
 */
public class OnlineStorageServer {

    /** Login failure codes, answered as {@code result=<code>}. */
    public static final int FAIL_PASSWORD = 1;
    public static final int FAIL_EXPIRED = 3;

    private final File root;
    /** user -> { password digest, expiry ms or "0" } */
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** "id\\domain" -> password digest of the gateway's accounts */
    private final Map<String, String> smbUsers = new ConcurrentHashMap<>();
    /** ticket -> { user, last access ms } */
    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>();
    private long sessionTimeout = 30 * 60 * 1000L;
    private HttpServer server;

    public OnlineStorageServer(File root) {
        this.root = root;
    }

    /** Adds an account; expiry is a time in ms since 1970, or 0 for none. */
    public void addUser(String user, String password, long expiry) {
        users.put(user, new String[] { DigestUtil.digest(password.getBytes(StandardCharsets.UTF_8)), String.valueOf(expiry) });
        new File(root, user).mkdirs();
    }

    /** Adds a gateway account; its share "u;My Office" is {@code <folder>/smb/<id>/u;My Office}. */
    public void addSmbUser(String id, String domain, String password) {
        smbUsers.put(id + "\\" + domain, DigestUtil.digest(password.getBytes(StandardCharsets.UTF_8)));
        new File(root, "smb/" + id + "/u;My Office").mkdirs();
    }

    /** Idle time after which a ticket is no longer accepted. */
    public void setSessionTimeout(long millis) {
        sessionTimeout = millis;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", this::login);
        server.createContext("/keepalive", this::keepAlive);
        server.createContext("/tfwebdav/", new Dav("/tfwebdav/"));
        server.createContext("/smb/login", this::smbLogin);
        server.createContext("/webdav/", new Dav("/webdav/") {
            @Override
            protected File resolve(String user, String rel) {
                return ("/" + rel + "/").contains("/../") ? null : new File(root, "smb/" + user + "/" + rel);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String user = form.get("user");
        String[] account = user == null ? null : users.get(user);
        if (account == null || !account[0].equals(form.get("password"))) {
            send(ex, 403, "result=" + FAIL_PASSWORD + "\n");
            return;
        }
        long expiry = Long.parseLong(account[1]);
        if (expiry != 0 && expiry <= System.currentTimeMillis()) {
            send(ex, 403, "result=" + FAIL_EXPIRED + "\n");
            return;
        }
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSession(user) + "; Path=/");
        send(ex, 200, "uid=" + user + "\n" + (expiry != 0 ? "expiry=" + expiry + "\n" : ""));
    }

    private void smbLogin(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String id = form.get("id");
        String digest = smbUsers.get(id + "\\" + form.get("domain"));
        String password = form.get("password");
        if (digest == null || password == null || !digest.equals(DigestUtil.digest(password.getBytes(StandardCharsets.UTF_8)))) {
            send(ex, 403, "result=" + FAIL_PASSWORD + "\n");
            return;
        }
        String ticket = newSession(id);
        send(ex, 200, "user=" + id + "\nticket=" + ticket + "\nconnection=" + form.get("domain") + "\\" + id + "\ntimeout="
                + sessionTimeout / 1000 + "\n");
    }

    private void keepAlive(HttpExchange ex) throws IOException {
        send(ex, session(ex) != null ? 200 : 401, "");
    }

    /** Opens a session for the user and returns its ticket. */
    protected String newSession(String user) {
        String ticket = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        sessions.put(ticket, new Object[] { user, System.currentTimeMillis() });
        return ticket;
    }

    /**
     * The user of the request's ticket (touching the session), or null. The ticket comes as the
     * JSESSIONID cookie or as the password of Basic authorization with the ticket's user.
     */
    protected String session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            String user = pair.length == 2 ? touch(pair[1]) : null;
            return pair[0].equals(user) ? user : null;
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookies == null ? new String[0] : cookies.split(";")) {
            String user = c.trim().startsWith("JSESSIONID=") ? touch(c.trim().substring("JSESSIONID=".length())) : null;
            if (user != null)
                return user;
        }
        return null;
    }

    private String touch(String ticket) {
        Object[] s = sessions.get(ticket);
        long now = System.currentTimeMillis();
        if (s == null || now - (Long) s[1] > sessionTimeout)
            return null;
        s[1] = now;
        return (String) s[0];
    }

    /**
     * WebDAV over the storage folder below a context path. The first path segment is the user's
     * folder and must be the ticket's user.
     */
    protected class Dav implements HttpHandler {
        private final String prefix;

        public Dav(String prefix) {
            this.prefix = prefix;
        }

        /** Maps a path below the prefix to the storage, or null if the user may not reach it. */
        protected File resolve(String user, String rel) {
            String first = rel.contains("/") ? rel.substring(0, rel.indexOf('/')) : rel;
            if (!first.equals(user) || ("/" + rel + "/").contains("/../"))
                return null;
            return new File(root, rel);
        }

        public void handle(HttpExchange ex) throws IOException {
            String user = session(ex);
            if (user == null) {
                send(ex, 401, "");
                return;
            }
            String path = ex.getRequestURI().getPath();
            File f = resolve(user, path.substring(prefix.length()));
            if (f == null) {
                send(ex, 403, "");
                return;
            }
            switch (ex.getRequestMethod()) {
            case "GET":
                if (!f.isFile()) {
                    send(ex, f.exists() ? 405 : 404, "");
                    return;
                }
                ex.sendResponseHeaders(200, f.length());
                try (OutputStream os = ex.getResponseBody()) {
                    Files.copy(f.toPath(), os);
                }
                return;
            case "PUT":
                if (!f.getParentFile().isDirectory() || f.isDirectory()) {
                    send(ex, 409, "");
                    return;
                }
                boolean existed = f.exists();
                Files.write(f.toPath(), readAll(ex.getRequestBody()));
                send(ex, existed ? 204 : 201, "");
                return;
            case "MKCOL":
                send(ex, f.exists() ? 405 : f.getParentFile().isDirectory() && f.mkdir() ? 201 : 409, "");
                return;
            case "DELETE":
                send(ex, f.exists() && delete(f) ? 204 : 404, "");
                return;
            case "MOVE":
                move(ex, user, f);
                return;
            case "PROPFIND":
                propfind(ex, path, f);
                return;
            default:
                send(ex, 405, "");
            }
        }

        private void move(HttpExchange ex, String user, File f) throws IOException {
            String dest = ex.getRequestHeaders().getFirst("Destination");
            String destPath = dest == null ? "" : URI.create(dest).getPath();
            File to = destPath.startsWith(prefix) ? resolve(user, destPath.substring(prefix.length())) : null;
            if (!f.exists() || to == null) {
                send(ex, !f.exists() ? 404 : 403, "");
                return;
            }
            boolean existed = to.exists();
            if (existed && "F".equals(ex.getRequestHeaders().getFirst("Overwrite"))) {
                send(ex, 412, "");
                return;
            }
            if (existed)
                delete(to);
            Files.move(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            send(ex, existed ? 204 : 201, "");
        }

        private void propfind(HttpExchange ex, String path, File f) throws IOException {
            readAll(ex.getRequestBody());
            if (!f.exists()) {
                send(ex, 404, "");
                return;
            }
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<D:multistatus xmlns:D=\"DAV:\">\n");
            String base = path.endsWith("/") || !f.isDirectory() ? path : path + "/";
            response(sb, base, f);
            File[] children = f.listFiles();
            if (!"0".equals(ex.getRequestHeaders().getFirst("Depth")) && children != null) {
                for (File c : children)
                    response(sb, base + c.getName() + (c.isDirectory() ? "/" : ""), c);
            }
            sb.append("</D:multistatus>\n");
            ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            send(ex, 207, sb.toString());
        }

        private void response(StringBuilder sb, String href, File f) {
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            sb.append("<D:response><D:href>").append(encode(href))
                    .append("</D:href><D:propstat><D:prop><D:displayname>").append(xml(f.getName()))
                    .append("</D:displayname><D:resourcetype>").append(f.isDirectory() ? "<D:collection/>" : "")
                    .append("</D:resourcetype><D:getcontentlength>").append(f.isDirectory() ? 0 : f.length())
                    .append("</D:getcontentlength><D:getlastmodified>").append(http.format(new Date(f.lastModified())))
                    .append("</D:getlastmodified></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>\n");
        }
    }

    private static String encode(String path) {
        try {
            return new URI(null, null, path, null).getRawPath();
        } catch (Exception e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        return f.delete();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: OnlineStorageServer <port> <folder> <user> <password> [days until the account expires]");
            System.exit(2);
        }
        OnlineStorageServer s = new OnlineStorageServer(new File(args[1]));
        s.addUser(args[2], args[3], args.length > 4 ? System.currentTimeMillis() + Long.parseLong(args[4]) * 24 * 60 * 60 * 1000 : 0);
        s.addSmbUser(args[2], System.getProperty("stub.smb.domain", "WORKGROUP"), args[3]);
        int port = s.start(Integer.parseInt(args[0]));
        System.out.println("online storage stand-in on 127.0.0.1:" + port + " over " + new File(args[1]).getAbsolutePath());
    }
}
