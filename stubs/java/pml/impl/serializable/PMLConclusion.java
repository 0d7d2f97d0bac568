/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: the conclusion of a
 * serializable nodeset, given inline as a raw string or as a URL, with its format.
 */
package pml.impl.serializable;

import java.io.Serializable;

public class PMLConclusion implements Serializable {

	String rawString, url, format;

	/**
	 * The last three values are not kept by this stand-in; the annotator passes null for them.
	 */
	public PMLConclusion(String rawString, String url, String format, Object unused1, Object unused2, Object unused3) {
		this.rawString = rawString;
		this.url = url;
		this.format = format;
	}

	public String getRawString() {
		return rawString;
	}
}
