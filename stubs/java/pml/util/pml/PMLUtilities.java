/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: fills in a set of
 * nodeset writers, all of them at once or the one at index i.
 */
package pml.util.pml;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import pml.dumping.writer.NodesetWriter;
import pml.impl.serializable.PMLLanguageClassifier;

public class PMLUtilities {

	public static NodesetWriter[] buildNodesets(int number) {
		NodesetWriter[] nodesets = new NodesetWriter[number];
		for (int i = 0; i < number; i++)
			nodesets[i] = new NodesetWriter();
		return nodesets;
	}

	public static void setNodesetInferenceEngine(NodesetWriter[] nodesets, String engine) {
		for (NodesetWriter nodeset : nodesets)
			nodeset.setInferenceEngine(engine);
	}

	public static void setNodesetInferenceRule(NodesetWriter[] nodesets, String rule) {
		for (NodesetWriter nodeset : nodesets)
			nodeset.setInferenceRule(rule);
	}

	public static void setSourceToAll(NodesetWriter[] nodesets, String source) {
		for (NodesetWriter nodeset : nodesets)
			nodeset.setSource(source);
	}

	/**
	 * Adds the nodeset URI to the antecedents of every nodeset.
	 */
	public static void setAntecedents(NodesetWriter[] nodesets, String nodesetURI) {
		for (NodesetWriter nodeset : nodesets)
			nodeset.addAntecedent(nodesetURI);
	}

	public static void setConclusion(NodesetWriter[] nodesets, String rawString, String format, int i) {
		nodesets[i].setConclusion(rawString, null, format);
	}

	/**
	 * Embeds the data as Base64 when the format is an encoded one, else as UTF-8 text.
	 */
	public static void setConclusion(NodesetWriter[] nodesets, byte[] data, String format, int i) {
		PMLLanguageClassifier classifier = new PMLLanguageClassifier();
		classifier.setFormat(format);
		setConclusion(nodesets, classifier.isEncoded() ? Base64.getEncoder().encodeToString(data)
				: new String(data, StandardCharsets.UTF_8), format, i);
	}

	/**
	 * Makes the URL the conclusion of nodeset i.
	 */
	public static void setConclusionAsURL(NodesetWriter[] nodesets, String url, String format, int i) {
		nodesets[i].setConclusion(null, url, format);
	}
}
