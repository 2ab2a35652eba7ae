/*
 * Runs a real HTTP server on the loopback address so tests can drive network code against known
 * replies, and adds a polling helper that keeps the main looper moving while a test waits. Every
 * request goes through handle, which picks a body by path. The gate latch holds /slow.apk replies
 * until a test or stop counts it down, so stop must run after each test to free any handler still
 * waiting.
 */
package com.af.fw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Test helper: an HTTP server on this machine that serves the placeholder icon at /icon.png,
 * APK-like bytes at /game.apk (/slow.apk waits for the gate), echoes a POST at /echo and answers
 * 404 elsewhere.
 */
public final class LocalServer implements HttpHandler {
	public static final byte[] APK = "PK fake apk bytes".getBytes();
	public final CountDownLatch gate = new CountDownLatch(1);
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, so url reads the real port back from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		gate.countDown();
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/icon.png")) {
			body = readAll(LocalServer.class.getResourceAsStream("/com/app/inner/framwork/floating_icon.png"));
		} else if (path.endsWith(".apk")) {
			try {
				if (path.equals("/slow.apk")) {
					gate.await();
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			body = APK;
		} else if (path.equals("/echo")) {
			body = readAll(exchange.getRequestBody());
		}
		// A length of -1 tells HttpServer that no body follows, which fits the 404 case since it
		// sends none. A 200 declares the exact byte count.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream output = exchange.getResponseBody();
		if (body != null) {
			output.write(body);
		}
		output.close();
	}

	public static byte[] readAll(InputStream input) throws IOException {
		java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
		return output.toByteArray();
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs posts queued on the main thread, so callbacks delivered there can make
			// the condition true between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
