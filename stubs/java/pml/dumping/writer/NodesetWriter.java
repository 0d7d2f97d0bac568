/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: builds one nodeset
 * (information instance, conclusion, inference engine and rule, source, antecedents) and writes it
 * as an RDF/XML PML document, under PML_BASEPATH or into a CI server folder.
 */
package pml.dumping.writer;

import java.io.File;
import java.io.StringWriter;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NodesetWriter {

	public static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	public static final String PMLJ = "http://inference-web.org/2.0/pml-justification.owl#";
	public static final String PMLP = "http://inference-web.org/2.0/pml-provenance.owl#";

	String informationInstance, rawString, url, format, engine, rule, source, fileName, identifier;
	List<String> antecedents = new ArrayList<String>();

	public void setInformationInstance(String informationInstance) {
		this.informationInstance = informationInstance;
	}

	/**
	 * The conclusion is either a raw string or a URL, each with its format.
	 */
	public void setConclusion(String rawString, String url, String format) {
		this.rawString = rawString;
		this.url = url;
		this.format = format;
	}

	public void setInferenceEngine(String engine) {
		this.engine = engine;
	}

	public void setInferenceRule(String rule) {
		this.rule = rule;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void addAntecedent(String nodesetURI) {
		antecedents.add(nodesetURI);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Makes a unique identifier from the file name and the time. Without it the file name serves.
	 */
	public void setIdentifier() {
		identifier = fileName + "_" + System.nanoTime();
	}

	String getIdentifier() {
		return identifier != null ? identifier : fileName;
	}

	/**
	 * Writes the nodeset to PML_BASEPATH/identifier.owl and returns its URI under PML_BASEURL.
	 */
	public String writePML() {
		String uri = System.getenv("PML_BASEURL") + getIdentifier() + ".owl#" + getIdentifier();
		try {
			Files.writeString(new File(System.getenv("PML_BASEPATH"), getIdentifier() + ".owl").toPath(),
					toXML(toDocument(uri)), StandardCharsets.UTF_8);
			return uri;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stores the nodeset in the CI server folder at path, with basic authentication, and returns its
	 * URI there, or null when the server refuses.
	 */
	public String writePML(String path, String username, String password) {
		String documentURL = path + getIdentifier() + ".owl";
		try {
			String credentials = Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
			HttpRequest request = HttpRequest.newBuilder(URI.create(documentURL)).header("Authorization", "Basic " + credentials)
					.PUT(HttpRequest.BodyPublishers.ofString(toXML(toDocument(documentURL + "#" + getIdentifier())))).build();
			int status = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
			if (status / 100 == 2)
				return documentURL + "#" + getIdentifier();
			System.out.println("CI server refused " + documentURL + ": HTTP " + status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	Document toDocument(String uri) throws Exception {
		Document document = newDocument();
		Element nodeset = add(document.getDocumentElement(), PMLJ, "pmlj:NodeSet");
		nodeset.setAttributeNS(RDF, "rdf:about", uri);
		Element information = add(add(nodeset, PMLJ, "pmlj:hasConclusion"), PMLP, "pmlp:Information");
		property(information, PMLP, "pmlp:hasInformationInstance", informationInstance);
		property(information, PMLP, url != null ? "pmlp:hasURL" : "pmlp:hasRawString", url != null ? url : rawString);
		property(information, PMLP, "pmlp:hasFormat", format);
		Element step = add(add(nodeset, PMLJ, "pmlj:isConsequentOf"), PMLJ, "pmlj:InferenceStep");
		property(step, PMLJ, "pmlj:hasInferenceEngine", engine);
		property(step, PMLJ, "pmlj:hasInferenceRule", rule);
		property(step, PMLJ, "pmlj:hasSourceUsage", source);
		for (String antecedent : antecedents)
			add(step, PMLJ, "pmlj:hasAntecedent").setAttributeNS(RDF, "rdf:resource", antecedent);
		return document;
	}

	static Element add(Element parent, String namespace, String name) {
		Element element = parent.getOwnerDocument().createElementNS(namespace, name);
		parent.appendChild(element);
		return element;
	}

	/**
	 * Appends an element holding the text, unless the text is null.
	 */
	static void property(Element parent, String namespace, String name, String text) {
		if (text != null)
			add(parent, namespace, name).setTextContent(text);
	}

	/**
	 * An empty RDF document, for the writer and the dumper.
	 */
	public static Document newDocument() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().newDocument();
		document.appendChild(document.createElementNS(RDF, "rdf:RDF"));
		return document;
	}

	public static String toXML(Document document) throws Exception {
		StringWriter writer = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
