package dataAnnotation.util;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Stores files in a folder of the CI server, over HTTP PUT with basic authentication.
 *
 */
public class CIServerDump {

	String path, username, password;

	/**
	 * @param path the URL of the CI server folder, PMLOutputDir in the configuration
	 */
	public CIServerDump(String path, String username, String password) {
		this.path = path;
		this.username = username;
		this.password = password;
	}

	/**
	 * Stores the contents under the file name in the folder and returns the stored file's URL, or
	 * null when the server refuses or cannot be reached.
	 */
	public String saveDataToCIServer(String fileName, String contents) {
		String url = path + fileName;
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(url))
					.header("Authorization", "Basic " + Encoding.getEncodedString(username + ":" + password))
					.PUT(HttpRequest.BodyPublishers.ofString(contents)).build();
			int status = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
			if (status / 100 != 2) {
				System.out.println("CI server refused " + url + ": HTTP " + status);
				return null;
			}
			return url;
		} catch (Exception e) {
			System.out.println("Could not save " + url + " to the CI server: " + e);
			return null;
		}
	}
}
