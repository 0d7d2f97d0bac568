/*
 * Stand-in for the CI server, which can't be had here: a small HTTP file store on the JDK's server.
 * PUT stores the body under the storage folder at the request path when the basic credentials
 * match (401 otherwise); GET returns a stored file (404 when there is none).
 * Start: java ciserver.CIServer <port> <storage folder> <user> <password>
 */
package ciserver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import com.sun.net.httpserver.HttpServer;

public class CIServer {

	public static void main(String[] args) throws IOException {
		File storage = new File(args[1]);
		String credentials = "Basic " + Base64.getEncoder().encodeToString((args[2] + ":" + args[3]).getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			File file = new File(storage, exchange.getRequestURI().getPath());
			byte[] body = new byte[0];
			int status = 200;
			if (exchange.getRequestMethod().equals("PUT")) {
				if (credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					file.getParentFile().mkdirs();
					Files.write(file.toPath(), exchange.getRequestBody().readAllBytes());
					status = 201;
				} else
					status = 401;
			} else if (file.isFile())
				body = Files.readAllBytes(file.toPath());
			else
				status = 404;
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("CI server stand-in on port " + args[0] + ", storing in " + storage.getAbsolutePath());
	}
}
