/*
 * Checks that MJHttpUtils.httpGet fetches a URL asynchronously and posts the outcome to a
 * BaseActivity.BasicHandle. A local HttpServer on a free port answers with JSON that echoes the
 * query string. The handler keeps copies of the messages it gets, and get polls the main looper
 * until one arrives. The first call delivers the body as obj with what set to the request type 42.
 * After the server stops, the second call delivers NO_DATA with 42 in arg1.
 */
package com.obdanix.cube.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.config.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MJHttpUtilsTest {

    @Test
    public void getHandsTheBodyToTheHandlerAsMessageOfItsType() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Echoing the query shows it is passed through unchanged: page=2 comes back inside
                // the body.
                byte[] body = ("{\"code\":0,\"query\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        final List<Message> received = new ArrayList<Message>();
        BaseActivity.BasicHandle handler = new BaseActivity.BasicHandle(Robolectric.buildActivity(Activity.class).get()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the original may be recycled once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list.do?page=2";
        try {
            get(handler, url, received);
        } finally {
            // Stopping in finally frees the port even if the first call fails. The second call
            // then hits a closed port, which is what produces NO_DATA.
            server.stop(0);
        }
        assertEquals(1, received.size());
        assertEquals(42, received.get(0).what);
        assertEquals("{\"code\":0,\"query\":\"page=2\"}", received.get(0).obj);

        received.clear();
        get(handler, url, received);
        assertEquals(1, received.size());
        assertEquals(Constant.NO_DATA, received.get(0).what);
        assertEquals(42, received.get(0).arg1);
    }

    private static void get(BaseActivity.BasicHandle handler, String url, List<Message> received) throws Exception {
        new MJHttpUtils().httpGet(handler, url, 42);
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds. Each pass idles the main
        // looper so messages posted from the request thread get delivered, and the loop stops as
        // soon as one arrives.
        for (int i = 0; i < 250 && received.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
