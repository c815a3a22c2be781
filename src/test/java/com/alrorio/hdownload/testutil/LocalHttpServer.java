/*
 * Serves fixed bytes over HTTP on the loopback address, using one daemon thread per connection.
 * The constructor binds a free port and starts the accept thread, and url builds links to that
 * port. For each connection, serve reads the request line and headers, chooses the status and
 * range, then writes the head and, unless the request is HEAD, the body. close ends the accept
 * loop by closing the listening socket.
 */
package com.alrorio.hdownload.testutil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A small HTTP server on 127.0.0.1 for the tests: serves one body at any path, answers range
 * requests with 206 when ranges are on and with the whole body (200) otherwise, and 404 for paths
 * that start with /missing; paths that start with /untyped get no Content-Type.
 */
public class LocalHttpServer implements AutoCloseable {

    private final ServerSocket socket;
    private final byte[] body;
    private final boolean ranges;

    public LocalHttpServer(byte[] body, boolean ranges) throws IOException {
        this.body = body;
        this.ranges = ranges;
        // Port 0 lets the system pick a free port; the backlog is 50, and binding only to loopback
        // keeps the server off other interfaces.
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "test-http");
        // A daemon thread does not keep the JVM alive if a test forgets close.
        accept.setDaemon(true);
        accept.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    public static byte[] bytes(int size) {
        byte[] data = new byte[size];
        // Example values: i=1 gives 31, and i=251 gives 7781+1=7782, which is 102 as a byte, so
        // bytes at different offsets mostly differ.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + i / 251);
        return data;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "test-http-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // accept throws once close has run, which ends this thread.
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            // ISO-8859-1 maps each byte to one char, so header text is read without decoding
            // errors.
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            if (request == null) return;
            String range = null;
            // Headers end at the first blank line; only Range is kept, matched case-insensitively,
            // with the six characters "range:" cut off.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range:")) range = line.substring(6).trim();
            }
            OutputStream out = c.getOutputStream();
            // For "GET /file.bin HTTP/1.1" this yields "/file.bin"; a line without a space throws,
            // and the catch below then closes the connection with no reply.
            String path = request.split(" ")[1];
            if (path.startsWith("/missing")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            int from = 0;
            int to = body.length - 1;
            String status = "200 OK";
            String extra = "";
            if (ranges && range != null && range.startsWith("bytes=")) {
                // The -1 limit keeps a trailing empty part: "bytes=500-" gives ["500",""], so the
                // end stays 999 and the reply is bytes 500-999/1000 with length 500. A suffix form
                // such as "bytes=-100" fails parseInt and gets no reply.
                String[] parts = range.substring(6).split("-", -1);
                from = Integer.parseInt(parts[0]);
                // Clamps an end past the body to the last index, e.g. bytes=0-5000 on 1000 bytes
                // serves 0-999.
                if (!parts[1].isEmpty()) to = Math.min(to, Integer.parseInt(parts[1]));
                status = "206 Partial Content";
                extra = "Content-Range: bytes " + from + "-" + to + "/" + body.length + "\r\n";
            }
            String type = path.startsWith("/untyped") ? "" : "Content-Type: application/octet-stream\r\n";
            String head = "HTTP/1.1 " + status + "\r\n" + type + "Content-Length: "
                    + (to - from + 1) + "\r\n" + extra + (ranges ? "Accept-Ranges: bytes\r\n" : "") + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            // A HEAD reply still states the full Content-Length but sends no body.
            if (!request.startsWith("HEAD")) out.write(body, from, to - from + 1);
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
