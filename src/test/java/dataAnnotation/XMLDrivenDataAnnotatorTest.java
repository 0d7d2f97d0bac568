/*
 * End-to-end tests that write annotator configurations into a temporary folder, run the annotator
 * on them, and read back three things: the nodeset documents, the per-output URI files in the
 * working directory, and the concept mappings repository. Before each test, setUp creates the PML
 * and data folders named by the environment and removes the mappings file, so a test never sees
 * mappings left by another. The helpers chain: annotate calls configuration, which appends the
 * fixed engine and rule step, and nodesetOf feeds document, which turns an output name into the
 * text of the document holding its nodeset.
 */
package dataAnnotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dataAnnotation.configuration.Configuration;
import dataAnnotation.mappings.DataConcept2PMLNodesetURI;
import dataAnnotation.util.Encoding;
import dataAnnotation.util.FileUtilities;
import dataAnnotation.util.GetURLContents;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pml.PMLNode;

/**
 * Runs the annotator as main does, on configurations written here; surefire sets the environment
 * to folders under target/, which is the working directory.
 */
public class XMLDrivenDataAnnotatorTest {

	/**
	 * These engine and rule elements are appended to every configuration, and the first test
	 * checks that they reach the written nodeset.
	 */
	static final String STEP = "<PMLEngineURI>urn:engine</PMLEngineURI><PMLRuleURI>urn:rule</PMLRuleURI>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * ResetMappings deletes the mappings file, as the third test asserts, so earlier runs can add
	 * no antecedents and no extra comma-separated URIs.
	 */
	@Before
	public void setUp() {
		new File(System.getenv("PML_BASEPATH")).mkdirs();
		new File(System.getenv("DATA_BASEPATH")).mkdirs();
		ResetMappings.main(new String[0]);
	}

	/**
	 * Wraps the body and STEP in the root element, writes them to a fresh temporary file and
	 * parses that file through its file: URI.
	 */
	Configuration configuration(String body) throws Exception {
		File file = folder.newFile();
		Files.writeString(file.toPath(), "<AnnotatorConfiguration>" + body + STEP + "</AnnotatorConfiguration>");
		return new Configuration(file.toURI().toString());
	}

	void annotate(String body) throws Exception {
		new XMLDrivenDataAnnotator().annotate(configuration(body));
	}

	/**
	 * Returns the plain path, which a configuration gives as an output's text for the annotator to
	 * read or copy.
	 */
	String dataFile(String name, byte[] content) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), content);
		return file.getPath();
	}

	/**
	 * The part before '#' is the document's URL and the part after it names the nodeset inside
	 * that document, so the whole document is fetched.
	 */
	static String document(String nodesetURI) {
		return GetURLContents.downloadText(nodesetURI.split("#")[0]);
	}

	/**
	 * The annotator leaves each output's nodeset URI in outputName.txt in the working directory;
	 * this gives null when that file is absent.
	 */
	static String nodesetOf(String outputName) {
		return FileUtilities.readTextFile(outputName + ".txt");
	}

	@Test
	public void annotateWritesEachOutputsOwnConclusion() throws Exception {
		// Arbitrary bytes; png is not one of the classifier's text formats, so the annotator is
		// expected to embed them through Encoding.getEncodedBinary rather than as text.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 1 };
		annotate("<Output conceptName='map' saveAsURL='true' pmlFormatURI='urn:fmt#txt' informationURI='urn:map'>"
				+ dataFile("map.txt", "contours".getBytes()) + "</Output>"
				+ "<Output conceptName='count' isParam='true' informationURI='urn:count'>12</Output>"
				+ "<Output conceptName='image' pmlFormatURI='urn:fmt#png' informationURI='urn:image'>"
				+ dataFile("image.png", image) + "</Output>");

		// saveAsURL='true' must copy the file into DATA_BASEPATH and point the conclusion at its
		// URL under DATA_BASEURL instead of holding the text.
		String map = document(nodesetOf("map"));
		assertTrue(map.contains("<pmlp:hasURL>" + System.getenv("DATA_BASEURL") + "map.txt</pmlp:hasURL>"));
		assertTrue(new File(System.getenv("DATA_BASEPATH"), "map.txt").exists());
		// isParam='true' takes the element's own text, 12, as the raw string, so no URL appears.
		String count = document(nodesetOf("count"));
		assertTrue(count.contains("<pmlp:hasRawString>12</pmlp:hasRawString>"));
		assertFalse(count.contains("hasURL"));
		String picture = document(nodesetOf("image"));
		assertTrue(picture.contains("<pmlp:hasRawString>" + Encoding.getEncodedBinary(image) + "</pmlp:hasRawString>"));
		assertFalse(picture.contains("hasURL"));
		assertTrue(picture.contains("urn:engine") && picture.contains("urn:rule"));
		// The URI file and the repository must agree for the output's informationURI.
		assertEquals(nodesetOf("count"), new DataConcept2PMLNodesetURI().getPMLNodesetURI("urn:count"));
	}

	/**
	 * Two runs mapped under one concept give one comma-separated mapping; a run that takes it as
	 * input gets both nodesets as antecedents and consumes the mapping.
	 */
	@Test
	public void chainedRunTakesEveryEarlierNodesetAsAntecedent() throws Exception {
		String output = "<Output conceptName='grid' isParam='true' informationURI='urn:grid'>1</Output>";
		annotate(output);
		String first = nodesetOf("grid");
		annotate(output);
		String second = nodesetOf("grid");
		// Two runs append their URIs in order, joined by a comma, and the lookup ignores case,
		// since urn:GRID finds urn:grid.
		assertEquals(first + "," + second, new DataConcept2PMLNodesetURI().getPMLNodesetURI("urn:GRID"));

		// Naming urn:grid as input makes both earlier nodesets antecedents and consumes the
		// mapping, which is then null.
		annotate("<InputURI>urn:grid</InputURI><Output conceptName='anomaly' isParam='true' informationURI='urn:anomaly'>2</Output>");
		String anomaly = document(nodesetOf("anomaly"));
		assertTrue(anomaly.contains("rdf:resource=\"" + first + "\""));
		assertTrue(anomaly.contains("rdf:resource=\"" + second + "\""));
		assertNull(new DataConcept2PMLNodesetURI().getPMLNodesetURI("urn:grid"));
	}

	@Test
	public void dumpCheckpointAndResetFollowTheRepository() throws Exception {
		annotate("<Output conceptName='grid' isParam='true' informationURI='urn:grid'>1</Output>");
		annotate("<InputURI>urn:grid</InputURI><Output conceptName='anomaly' isParam='true' informationURI='urn:anomaly'>2</Output>");

		// Dump prints the root URI after a marker; System.out is captured for that and restored in
		// finally, so a failure does not leave the console swallowed.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Dump.main(new String[] { " urn:ANOMALY " });
		} finally {
			System.setOut(console);
		}
		// Everything after the marker, trimmed, is the dumped root nodeset's URI.
		String root = printed.toString().split("ROOT NODESET AT: ")[1].trim();
		String justification = document(root);
		assertTrue(justification.contains("rdf:about=\"" + root + "\""));
		// Both raw strings are present, so the dump followed the anomaly's antecedent to the grid
		// nodeset.
		assertTrue(justification.contains("<pmlp:hasRawString>1</pmlp:hasRawString>"));
		assertTrue(justification.contains("<pmlp:hasRawString>2</pmlp:hasRawString>"));

		Checkpoint.main(new String[0]);
		String checkpoint = FileUtilities.readTextFile(System.getenv("PML_BASEPATH") + "checkpoint.owl");
		// The path is built by concatenation, so PML_BASEPATH must end with a separator. Splitting
		// on the tag gives one more piece than there are nodesets: 3 means anomaly plus its
		// antecedent grid, each copied once.
		assertEquals(3, checkpoint.split("<pmlj:NodeSet").length);

		ResetMappings.main(new String[0]);
		assertFalse(new File(System.getenv("MAPPINGS_PATH")).exists());
		// With no repository, the input concept finds no nodeset, so the new nodeset gets no
		// antecedent.
		annotate("<InputURI>urn:anomaly</InputURI><Output conceptName='next' isParam='true' informationURI='urn:next'>3</Output>");
		assertFalse(document(nodesetOf("next")).contains("hasAntecedent"));
	}

	@Test
	public void annotateStoresDataAndNodesetsOnTheCIServer() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed so the server can bind it.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		File storage = folder.newFolder("ci");
		// The server stores authenticated PUTs under the storage folder at the request path, so
		// /gravity/ maps to storage/gravity.
		ciserver.CIServer.main(new String[] { String.valueOf(port), storage.getPath(), "alice", "secret" });
		String folderURL = "http://127.0.0.1:" + port + "/gravity/";

		annotate("<Output conceptName='contours' saveAsURL='true' pmlFormatURI='urn:fmt#txt' informationURI='urn:contours'>"
				+ dataFile("contours.txt", "levels".getBytes()) + "</Output>"
				+ "<Output conceptName='count' isParam='true' informationURI='urn:count'>12</Output>"
				+ "<CIServerCredentials>alice,secret</CIServerCredentials><PMLOutputDir>" + folderURL + "</PMLOutputDir>");

		assertEquals("levels", Files.readString(new File(storage, "gravity/contours.txt").toPath()));
		// The nodeset URI is the server document URL plus '#' and the output name, with no time
		// suffix.
		assertEquals(folderURL + "contours.owl#contours", new DataConcept2PMLNodesetURI().getPMLNodesetURI("urn:contours"));
		assertTrue(document(folderURL + "contours.owl").contains("<pmlp:hasURL>" + folderURL + "contours.txt</pmlp:hasURL>"));
		assertTrue(document(folderURL + "count.owl").contains("<pmlp:hasRawString>12</pmlp:hasRawString>"));
		// Exactly three files: contours.txt, contours.owl and count.owl.
		assertEquals(3, new File(storage, "gravity").list().length);
	}

	@Test
	public void serializableNodesetsHoldEachOutput() throws Exception {
		PMLNode[] nodes = XMLDrivenDataAnnotator.getSerializableNodesets(configuration(
				"<Output conceptName='count' isParam='true'>12</Output>"
				+ "<Output conceptName='table' pmlFormatURI='urn:fmt#csv'>" + dataFile("t.csv", "a,b".getBytes()) + "</Output>"));
		// Nodes come back in output order, each identified by its concept name; csv is a text
		// format, so the file's contents stay raw.
		assertEquals("count", nodes[0].getID());
		assertEquals("12", nodes[0].getConclusion().getRawString());
		assertEquals("a,b", nodes[1].getConclusion().getRawString());
	}
}
