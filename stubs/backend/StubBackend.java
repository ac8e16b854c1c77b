/*
 * A small working replacement of the app's backend, which can't be had here: an HTTP server on
 * this machine that answers POST /login.do by checking the JSON {"userName","passWord"} against
 * the user list it was started with, and hands out a fresh random token on success.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class StubBackend {

    private final HttpServer server;
    private final Map<String, String> users;
    private final AtomicInteger requestCount = new AtomicInteger();
    private volatile String lastToken;

    private StubBackend(HttpServer server, Map<String, String> users) {
        this.server = server;
        this.users = users;
    }

    /** Starts on a free port of 127.0.0.1 with the given user -> password list. */
    public static StubBackend start(Map<String, String> users) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StubBackend backend = new StubBackend(server, users);
        server.createContext("/login.do", backend::login);
        server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's plain-HTTP requests (the app's http://www.app.example/...) here. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    /** The token of the last successful login, or null. */
    public String getLastToken() {
        return lastToken;
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        JSONObject request = JSONObject.parseObject(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String password = users.get(request.getString("userName"));
        JSONObject reply = new JSONObject();
        if (password != null && password.equals(request.getString("passWord"))) {
            lastToken = UUID.randomUUID().toString();
            JSONObject data = new JSONObject();
            data.put("token", lastToken);
            reply.put("code", 0);
            reply.put("message", "登录成功");
            reply.put("data", data);
        } else {
            reply.put("code", 1);
            reply.put("message", "用户名或密码错误");
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
