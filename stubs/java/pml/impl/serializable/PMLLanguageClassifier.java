/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: tells from a format
 * URI whether data of that format is embedded as Base64.
 */
package pml.impl.serializable;

import java.util.Set;

public class PMLLanguageClassifier {

	static final Set<String> TEXT_FORMATS = Set.of("xml", "txt", "text", "ascii", "csv", "html", "owl", "rdf", "json");

	String format;

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * False for text formats, named by the format URI's fragment or else its last path segment;
	 * true for every other format.
	 */
	public boolean isEncoded() {
		int start = format.contains("#") ? format.lastIndexOf('#') : format.lastIndexOf('/');
		return !TEXT_FORMATS.contains(format.substring(start + 1).toLowerCase());
	}
}
