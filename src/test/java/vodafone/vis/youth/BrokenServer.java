package vodafone.vis.youth;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A server on 127.0.0.1 in place of the backend: it closes each connection at once without
 * answering (a network that drops the call), or answers every call with the given status line.
 */
public final class BrokenServer implements AutoCloseable {

    private final ServerSocket socket;

    /** statusLine null: drop each connection; else e.g. "HTTP/1.1 500 Internal Server Error". */
    public BrokenServer(int port, final String statusLine) throws IOException {
        socket = new ServerSocket();
        // Reuse lets a test bind a port that a just-closed server freed.
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket connection = socket.accept();
                        if (statusLine != null) {
                            // The request is read once, up to 8192 bytes, before the reply; it is
                            // never parsed.
                            byte[] request = new byte[8192];
                            connection.getInputStream().read(request);
                            OutputStream out = connection.getOutputStream();
                            // Content-Length 0 and Connection: close let the client end the reply
                            // without waiting for more bytes.
                            out.write((statusLine + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                                    .getBytes(StandardCharsets.US_ASCII));
                            out.flush();
                        }
                        connection.close();
                    }
                } catch (IOException closed) {
                    // closed by close()
                }
            }
        }, "broken-server");
        // A daemon thread, so a server that is never closed does not keep the test JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /** The port of a URL such as http://127.0.0.1:8099/. */
    public static int portOf(String url) {
        return Integer.parseInt(url.replaceAll(".*:(\\d+)/.*$", "$1"));
    }

    public String url() {
        // Taken from the bound socket, so a server bound to port 0 reports the port actually
        // chosen.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
