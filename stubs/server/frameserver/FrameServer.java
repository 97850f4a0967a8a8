// Replacement for the frame list server (its mirrors, not reachable here): a static file server on
// 127.0.0.1:80 over stubs/server/www, where the list files and thumbnails stand at the paths the
// app asks for. stubs/hosts points the mirrors' host names at this machine.
package frameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FrameServer {

    public static final Path WWW = Paths.get("stubs/server/www");
    /** The folder served; a test may point it at another. */
    public static volatile Path root = WWW;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }
}
