package dataAnnotation.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads, writes and copies the files of the annotator. Failures are printed, not thrown.
 *
 */
public class FileUtilities {

	public static boolean fileExists(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * Writes the text to the file, replacing what it held.
	 */
	public static void writeTextFile(String content, String filePath) {
		writeTextFile(content, null, filePath);
	}

	/**
	 * Writes the text to a file in the directory and returns the file's URI, or null when writing
	 * fails.
	 */
	public static String writeTextFile(String content, String dir, String fileName) {
		File file = new File(dir, fileName);
		try {
			Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
			return file.toURI().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies the file into DATA_BASEPATH and returns its URL under DATA_BASEURL, or null when the
	 * copy fails. The flag says whether "\" or "/" ends the directory part of the path.
	 */
	public static String copyToDataWebStorage(String filePath, boolean isWinOS) {
		String fileName = filePath.substring(filePath.lastIndexOf(isWinOS ? '\\' : '/') + 1);
		try {
			Files.copy(new File(filePath).toPath(), new File(EnvironmentVariableRetriever.getDATA_PATH(), fileName).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return EnvironmentVariableRetriever.getDATA_URL() + fileName;
	}

	public static byte[] readBinaryFile(String filePath) {
		try {
			return Files.readAllBytes(new File(filePath).toPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String readTextFile(String filePath) {
		byte[] data = readBinaryFile(filePath);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * Records a nodeset URI in the named file of the working directory.
	 */
	public static void dumpNodesetURI(String fileName, String uri) {
		writeTextFile(uri, fileName);
	}
}
