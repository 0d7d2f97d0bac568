package dataAnnotation.util;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads what stands behind a URL. Failures are printed and give null.
 *
 */
public class GetURLContents {

	/**
	 * True when java.net.URL accepts the string, e.g. "file:/x.xml"; a plain path such as
	 * "/tmp/x.xml" is not a URL.
	 */
	public static boolean isWellFormedURL(String url) {
		try {
			new URL(url);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public static String downloadText(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			System.out.println("Could not download " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Returns the last segment of the URL's path.
	 */
	public static String getFileNameFromURL(String url) {
		try {
			String path = new URL(url).getPath();
			return path.substring(path.lastIndexOf('/') + 1);
		} catch (MalformedURLException e) {
			System.out.println("Bad URL: " + url);
			return null;
		}
	}
}
