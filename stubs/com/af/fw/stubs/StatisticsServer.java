package com.af.fw.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game center's statistics server, which these machines lack. It listens on
 * this machine at the port and path that StatisticsTask's url names (its host name is pointed
 * here by stubs/hosts through -Djdk.net.hosts.file), keeps every JSON report it receives and
 * answers {"status":0}; a body that is not a JSON object gets 400.
 */
public final class StatisticsServer {
	public static final int PORT = 8999;
	private final HttpServer server;
	private final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<String>();

	public StatisticsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/sdk/gamecenter/statistics", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
				boolean valid = body.trim().startsWith("{") && body.trim().endsWith("}");
				if (valid) {
					reports.add(body);
				}
				byte[] reply = (valid ? "{\"status\":0}" : "bad report").getBytes("UTF-8");
				exchange.sendResponseHeaders(valid ? 200 : 400, reply.length);
				OutputStream output = exchange.getResponseBody();
				output.write(reply);
				output.close();
			}
		});
		server.start();
	}

	/**
	 * The next report received, or null when none comes within the time.
	 */
	public String nextReport(long millis) throws InterruptedException {
		return reports.poll(millis, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
		return output.toByteArray();
	}
}
