// Replacement for the app's server, which can't be reached here: a small server on 127.0.0.1 that
// the whole JVM reaches as its HTTP(S) proxy. For CONNECT it mints a certificate for the asked host,
// signed by its own CA that the JVM trusts, and answers the requests inside the tunnel. Its state:
// a licence key issued per device id, reported purchases, and the config values, notices and past
// active codes of server-data.json (another file with -Dserver.data=PATH).
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Call start before the JVM's first default TLS connection, since the default SSL context reads
 * the trust-store properties only once. A request is first routed by its form: a body with both
 * build and premium gets a copy of the config, plus that device's licence (made once and then
 * kept) and is_premium 1 after a purchase. Otherwise the last path segment picks the answer:
 * license is always invalid, active_code is expired only for a code in past_codes, and any other
 * name gets a 404 with {}. Licences and purchases outlive reload, which restores only the file's
 * values and availability. One connection serves requests until a blank line or the end of the
 * stream.
 */
public class AppServer {
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static AppServer instance;

    private final ServerSocket serverSocket;
    private final HeldCertificate ca = new HeldCertificate.Builder()
            .certificateAuthority(0).commonName("App server replacement CA").build();
    private final Map<String, SSLSocketFactory> hostFactories = new ConcurrentHashMap<>();
    private final Map<String, String> licenses = new ConcurrentHashMap<>();
    private final Set<String> purchases = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private volatile JsonObject data;
    private volatile boolean available = true;

    /** Starts the one server of this JVM and points the JVM's proxy and trust at it. */
    public static synchronized AppServer start() throws Exception {
        if (instance == null) {
            instance = new AppServer();
        }
        instance.reload();
        return instance;
    }

    private AppServer() throws Exception {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        File trustStore = File.createTempFile("appserver-ca", ".p12");
        trustStore.deleteOnExit();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca.certificate());
        try (OutputStream out = new FileOutputStream(trustStore)) {
            keyStore.store(out, STORE_PASSWORD);
        }
        String port = String.valueOf(serverSocket.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        Thread acceptor = new Thread(this::acceptLoop, "app-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Reads the data file again: the config values, notices and past codes go back to it. */
    public void reload() throws IOException {
        String path = System.getProperty("server.data", "stubs/server/server-data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        available = true;
    }

    /** The config values that the next config answers carry; a run may change them. */
    public JsonObject config() {
        return data.getAsJsonObject("config");
    }

    /** While false, every connection is closed unanswered, as if the server were down. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean hasPurchase(String deviceId) {
        return purchases.contains(deviceId);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "app-server-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket raw) {
        try (Socket socket = raw) {
            if (!available) {
                return;
            }
            InputStream in = socket.getInputStream();
            String first = readLine(in);
            if (first.startsWith("CONNECT ")) {
                String authority = first.split(" ")[1];
                String host = authority.substring(0, authority.lastIndexOf(':'));
                while (!readLine(in).isEmpty()) {
                    // proxy headers
                }
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket ssl = (SSLSocket) factoryFor(host).createSocket(socket, host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                try (SSLSocket tls = ssl) {
                    InputStream tlsIn = tls.getInputStream();
                    for (String line = readLine(tlsIn); !line.isEmpty(); line = readLine(tlsIn)) {
                        answer(line, tlsIn, tls.getOutputStream());
                    }
                }
            } else {
                for (String line = first; !line.isEmpty(); line = readLine(in)) {
                    answer(line, in, socket.getOutputStream());
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private SSLSocketFactory factoryFor(String host) {
        return hostFactories.computeIfAbsent(host, h -> {
            HeldCertificate leaf = new HeldCertificate.Builder().signedBy(ca).commonName(h).addSubjectAlternativeName(h).build();
            return new HandshakeCertificates.Builder().heldCertificate(leaf, ca.certificate()).build().sslSocketFactory();
        });
    }

    /** Reads one request after its request line and writes the answer. */
    private void answer(String requestLine, InputStream in, OutputStream out) throws IOException {
        int length = 0;
        boolean chunked = false;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            String lower = header.toLowerCase();
            if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(lower.substring(15).trim());
            } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                chunked = true;
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (chunked) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0; size = Integer.parseInt(readLine(in).trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        } else {
            body.write(in.readNBytes(length));
        }
        String path = requestLine.split(" ")[1];
        path = path.replaceFirst("\\?.*", "");
        String json = handle(path.substring(path.lastIndexOf('/') + 1), parseForm(body.toString(StandardCharsets.UTF_8)));
        int code = json == null ? 404 : 200;
        byte[] bytes = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json\r\nContent-Length: "
                + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private String handle(String endpoint, Map<String, String> form) {
        String id = form.getOrDefault("id", "");
        if (form.containsKey("build") && form.containsKey("premium")) {
            JsonObject config = config().deepCopy();
            config.addProperty("license", licenses.computeIfAbsent(id, k -> newLicense()));
            config.addProperty("is_premium", purchases.contains(id) ? 1 : 0);
            return config.toString();
        }
        switch (endpoint) {
            case "license":
                return status("invalid");
            case "active_code":
                for (var code : data.getAsJsonArray("past_codes")) {
                    if (code.getAsString().equals(form.get("code"))) {
                        return status("expired");
                    }
                }
                return status("invalid");
            case "notify":
                JsonObject notices = new JsonObject();
                notices.add("notices", data.get("notices"));
                return notices.toString();
            case "purchase":
                purchases.add(id);
                return status("ok");
            default:
                return null;
        }
    }

    private String newLicense() {
        StringBuilder key = new StringBuilder();
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 16; i++) {
            key.append(letters.charAt(random.nextInt(letters.length())));
        }
        return key.toString();
    }

    private static String status(String status) {
        return new Gson().toJson(Map.of("status", status));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** One CRLF-ended line, read byte by byte so nothing past it is taken from the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
