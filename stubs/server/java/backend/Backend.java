package backend;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

/**
 * The back-end stand-in (see README): a plain HTTP server in this process, on a free loopback
 * port, that answers the app's three back-end interfaces from stored data ({@link Store}, seeded
 * from backend/seed.json), one handler each: {@link ActionHandler} (older {@code Action!method}
 * endpoints), {@link JxHandler} ({@code jx.doctor.network} requests) and {@link ApiServiceHandler}
 * (Retrofit {@code ApiService}, {@code api/...}).
 * <p>
 * {@link #start()} points every HTTP client of the app at it with one setting, the proxy system
 * properties: HttpURLConnection and OkHttp send their requests to it as a proxy, keeping the
 * code's hosts and paths (https ones arrive as CONNECT tunnels, see {@link Tls}); the older code's
 * DefaultHttpClient reads the same properties where it is built. What no handler answers gets a
 * 404 from here: nothing the app sends leaves this machine.
 */
public final class Backend {
    private static Backend running;

    private final Store store = new Store();
    private final List<Handler> handlers;
    private final Tls tls;
    private final ServerSocket server;
    private final ExecutorService threads = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "backend");
        thread.setDaemon(true);
        return thread;
    });

    private String trustStore;

    private Backend() throws Exception {
        reload();
        handlers = Arrays.asList(new ActionHandler(store), new JxHandler(store), new ApiServiceHandler(store));
        tls = new Tls();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the stand-in once and points the app's HTTP clients at it; returns its port. */
    public static synchronized int start() {
        if (running == null) {
            try {
                Backend backend = new Backend();
                backend.threads.execute(backend::acceptAll);
                running = backend;
            } catch (Exception e) {
                throw new IllegalStateException("back-end stand-in did not start", e);
            }
        }
        if (!String.valueOf(System.getProperty("javax.net.ssl.trustStore")).equals(running.trustStore)) {
            // another copy of the stand-in (a test sandbox of its own) may have put its trust in
            try {
                running.tls.trustInThisJvm();
            } catch (Exception e) {
                throw new IllegalStateException("back-end stand-in is not trusted", e);
            }
            running.trustStore = System.getProperty("javax.net.ssl.trustStore");
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        String port = String.valueOf(running.server.getLocalPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", host);
            System.setProperty(scheme + ".proxyPort", port);
        }
        return running.server.getLocalPort();
    }

    /** The stored data of the running stand-in (started if need be). */
    public static Store store() {
        start();
        return running.store;
    }

    /** Puts the stored data back to the seed. */
    public static void reset() {
        start();
        running.reload();
    }

    private void reload() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            store.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptAll() {
        while (true) {
            try {
                Socket socket = server.accept();
                threads.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            plain.setSoTimeout(60_000);
            InputStream in = new BufferedInputStream(plain.getInputStream());
            OutputStream out = new BufferedOutputStream(plain.getOutputStream());
            Request request = Request.read(in, "http", null, -1);
            if (request != null && request.method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                try (SSLSocket ssl = tls.accept(plain, request.host)) {
                    InputStream tunnel = new BufferedInputStream(ssl.getInputStream());
                    serveAll(Request.read(tunnel, "https", request.host, request.port), tunnel,
                            new BufferedOutputStream(ssl.getOutputStream()), "https", request.host, request.port);
                }
            } else {
                serveAll(request, in, out, "http", null, -1);
            }
        } catch (Exception e) {
            // the client went away or sent something that is not HTTP
        }
    }

    private void serveAll(Request request, InputStream in, OutputStream out, String scheme, String host, int port)
            throws IOException {
        while (request != null) {
            Response response = answer(request);
            response.write(out);
            if (response.close || "close".equalsIgnoreCase(request.header("connection"))) {
                return;
            }
            request = Request.read(in, scheme, host, port);
        }
    }

    private Response answer(Request request) {
        try {
            for (Handler handler : handlers) {
                if (handler.claims(request)) {
                    Response response = handler.handle(request);
                    if (response != null) {
                        return response;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("backend: " + request + " failed: " + e);
            return Response.text(500, "text/plain;charset=UTF-8", String.valueOf(e));
        }
        System.out.println("backend: no endpoint for " + request);
        return Response.notFound(request);
    }
}
