// Stand-in for the maker's redeem code server, which can't be had here. That server hands out codes
// for a paid edition; this one grants none: every device gets one item that refuses.
// Start: java stubs/RedeemCodeServer.java [port]   (loopback only, port 10118 unless given)
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RedeemCodeServer {
    private static final String PREFIX = "/api/BuddhismLotusProCode/";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10118;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String uuid = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            if (uuid.isEmpty() || uuid.contains("/")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = ("[{\"m_Item1\":\"No redeem code for device " + uuid + "\"}]")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Redeem code stand-in on http://127.0.0.1:" + port);
    }
}
