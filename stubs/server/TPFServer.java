/*
 * Stand-in for the TPF server (login verification, event reports, paid-order query); see README.
 * Not part of the app. Started by hand before a run:  java stubs/server/TPFServer.java
 * It listens on the address that ServerUrl in src/main/assets/tpf_config.json names.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TPFServer {

    public static void main(String[] args) throws IOException {
        String config = Files.readString(Path.of(args.length > 0 ? args[0] : "src/main/assets/tpf_config.json"));
        Matcher url = Pattern.compile("\"ServerUrl\"\\s*:\\s*\"([^\"]+)\"").matcher(config);
        if (!url.find()) {
            throw new IllegalStateException("no ServerUrl in the config");
        }
        URI address = URI.create(url.group(1));
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/login/verify", exchange -> answer(exchange, verify(body(exchange))));
        server.createContext("/event/report", exchange -> answer(exchange, received(body(exchange), 1)));
        server.createContext("/event/batch", exchange -> {
            String events = body(exchange);
            answer(exchange, received(events, events.split("\"event\"").length - 1));
        });
        // No billing stands behind this server, so no order is ever paid.
        server.createContext("/order/paid", exchange -> answer(exchange, "[]"));
        server.start();
        System.out.println("TPF server stand-in on " + address);
    }

    /**
     * A login detail with an openid and an access token is verified (4); anything else is not (5).
     */
    static String verify(String detail) {
        String plain = detail.replace("\\\"", "\"");
        String openId = field(plain, "openid");
        String token = field(plain, "accessToken");
        if (openId.isEmpty() || token.isEmpty()) {
            return "{\"ErrorCode\":5,\"ErrorMsg\":\"verify fail\",\"Extra\":{}}";
        }
        return "{\"ErrorCode\":4,\"ErrorMsg\":\"success\",\"Extra\":{\"UserId\":\"tpf_" + openId + "\"}}";
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    static String received(String events, int count) {
        System.out.println("events: " + events);
        return "{\"ErrorCode\":0,\"Received\":" + count + "}";
    }

    static String body(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        return body;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
