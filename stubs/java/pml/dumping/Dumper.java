/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: gathers nodesets,
 * starting from the mappings repository (MAPPINGS_PATH) and following their antecedents, into one
 * document under PML_BASEPATH.
 */
package pml.dumping;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pml.dumping.writer.NodesetWriter;

public class Dumper {

	/**
	 * Only dumping to files (true) is stood in for.
	 */
	public Dumper(boolean toFiles) {
	}

	/**
	 * Writes the newest nodeset mapped to the concept (case ignored) and all it rests on into one
	 * document, and returns the root nodeset's URI in it; null when nothing is mapped to it.
	 */
	public String dumpJustificationPML(String rootConcept) {
		String uris = readMappings().get(rootConcept.toLowerCase());
		if (uris == null) {
			System.out.println("Nothing is mapped to " + rootConcept);
			return null;
		}
		String root = uris.substring(uris.lastIndexOf(',') + 1);
		return dump(List.of(root), root.substring(root.indexOf('#') + 1) + "_justification.owl").get(root);
	}

	/**
	 * Writes every nodeset reachable from the repository into PML_BASEPATH/checkpoint.owl.
	 */
	public void dumpCheckpoint() {
		List<String> roots = new ArrayList<String>();
		for (String uris : readMappings().values())
			roots.addAll(Arrays.asList(uris.split(",")));
		dump(roots, "checkpoint.owl");
	}

	/**
	 * Concept names, in lower case, to their comma-separated nodeset URIs.
	 */
	Map<String, String> readMappings() {
		Map<String, String> mappings = new LinkedHashMap<String, String>();
		String path = System.getenv("MAPPINGS_PATH");
		if (path == null || !new File(path).exists())
			return mappings;
		try {
			NodeList elements = parse(new File(path).toURI().toString()).getElementsByTagName("Mapping");
			for (int i = 0; i < elements.getLength(); i++) {
				Element mapping = (Element) elements.item(i);
				mappings.put(mapping.getAttribute("from").toLowerCase(), mapping.getAttribute("to"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mappings;
	}

	/**
	 * Copies each nodeset reachable from the roots once into the new document, renamed into it, and
	 * returns the new URI of each copied nodeset by its old one.
	 */
	Map<String, String> dump(List<String> roots, String fileName) {
		String base = System.getenv("PML_BASEURL") + fileName + "#";
		Map<String, String> renamed = new LinkedHashMap<String, String>();
		List<Element> copies = new ArrayList<Element>();
		try {
			Document document = NodesetWriter.newDocument();
			Deque<String> todo = new ArrayDeque<String>(roots);
			while (!todo.isEmpty()) {
				String uri = todo.poll();
				Element nodeset = renamed.containsKey(uri) ? null : readNodeset(uri);
				if (nodeset == null)
					continue;
				String id = uri.substring(uri.indexOf('#') + 1);
				renamed.put(uri, base + (renamed.containsValue(base + id) ? id + "_" + renamed.size() : id));
				Element copy = (Element) document.importNode(nodeset, true);
				document.getDocumentElement().appendChild(copy);
				copies.add(copy);
				for (Element antecedent : antecedents(copy))
					todo.add(antecedent.getAttributeNS(NodesetWriter.RDF, "resource"));
			}
			for (Element copy : copies) {
				copy.setAttributeNS(NodesetWriter.RDF, "rdf:about", renamed.get(copy.getAttributeNS(NodesetWriter.RDF, "about")));
				for (Element antecedent : antecedents(copy))
					antecedent.setAttributeNS(NodesetWriter.RDF, "rdf:resource",
							renamed.getOrDefault(antecedent.getAttributeNS(NodesetWriter.RDF, "resource"),
									antecedent.getAttributeNS(NodesetWriter.RDF, "resource")));
			}
			Files.writeString(new File(System.getenv("PML_BASEPATH"), fileName).toPath(), NodesetWriter.toXML(document),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return renamed;
	}

	List<Element> antecedents(Element nodeset) {
		List<Element> antecedents = new ArrayList<Element>();
		NodeList elements = nodeset.getElementsByTagNameNS(NodesetWriter.PMLJ, "hasAntecedent");
		for (int i = 0; i < elements.getLength(); i++)
			antecedents.add((Element) elements.item(i));
		return antecedents;
	}

	/**
	 * Reads the document behind the nodeset URI and returns the nodeset it describes, or null.
	 */
	Element readNodeset(String uri) {
		try {
			NodeList nodesets = parse(uri.split("#")[0]).getElementsByTagNameNS(NodesetWriter.PMLJ, "NodeSet");
			for (int i = 0; i < nodesets.getLength(); i++)
				if (uri.equals(((Element) nodesets.item(i)).getAttributeNS(NodesetWriter.RDF, "about")))
					return (Element) nodesets.item(i);
			System.out.println("No nodeset " + uri);
		} catch (Exception e) {
			System.out.println("Could not read nodeset " + uri + ": " + e);
		}
		return null;
	}

	Document parse(String url) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(url);
	}
}
