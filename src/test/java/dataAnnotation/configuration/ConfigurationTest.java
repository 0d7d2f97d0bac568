/*
 * Tests that a Configuration built in code survives saving and reparsing, and that it writes Unix
 * and Windows launch scripts. They also check how parsing treats missing elements, punctuated
 * names and flag spellings. Everything happens in a temporary folder, and read opens a file there
 * by name.
 */
package dataAnnotation.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String read(String name) throws Exception {
		return Files.readString(new File(folder.getRoot(), name).toPath());
	}

	@Test
	public void savedConfigurationReadsBackAndWritesItsScripts() throws Exception {
		Configuration config = new Configuration();
		OutputData output = new OutputData();
		output.setName("grid");
		output.setOutput("grid.csv");
		output.setFormat("urn:fmt#csv");
		output.setSaveAsURL(true);
		output.setInformationInstance("urn:grid");
		config.addOutputData(output);
		InputData input = new InputData();
		input.setURI("urn:readings");
		config.addInputData(input);
		config.setMethodName("gridding");
		config.setEngine("urn:engine");
		// An empty source must come back empty, not as the placeholder that a missing element
		// gets.
		config.setSource("");
		config.setCIServerCredentials("alice,secret");

		// saveConfigFile returns the saved file's URI, which the constructor accepts directly.
		Configuration read = new Configuration(config.saveConfigFile(folder.getRoot().getPath()));
		OutputData readOutput = read.getOutputs().get(0);
		assertEquals("grid.csv", readOutput.getOutput());
		assertEquals("urn:fmt#csv", readOutput.getFormat());
		assertEquals("urn:grid", readOutput.getInformationInstance());
		assertTrue(readOutput.isSaveAsURL());
		assertEquals("urn:readings", read.getInputs().get(0).getURI());
		assertEquals("urn:engine", read.getEngine());
		assertEquals("", read.getSource());
		assertEquals("alice,secret", read.getCIServerCreds());

		// Scripts are named after the method name, gridding, and the flag picks .sh or .bat; a
		// later save of the same kind overwrites the earlier one, so each read sees the newest.
		String dir = folder.getRoot().getPath();
		config.saveScript(dir, "/cfg/gridding.xml", false);
		String script = read("gridding.sh");
		assertTrue(script.startsWith("#!/bin/sh\n"));
		assertTrue(script.endsWith(" dataAnnotation.XMLDrivenDataAnnotator /cfg/gridding.xml"));
		config.saveScript(dir, "/cfg/gridding.xml", true);
		assertTrue(read("gridding.bat").contains("java -cp %CLASSPATH%;./lib/"));
		// The web start variant passes the configuration as a file: URL and appends the script's
		// first argument, $1 or %1.
		config.saveScriptWebStart(dir, "/cfg/gridding.xml", false, true);
		assertTrue(read("gridding.sh").endsWith("configFileURL=file:/cfg/gridding.xml,$1"));
		config.saveScriptWebStart(dir, "/cfg/gridding.xml", true, true);
		assertTrue(read("gridding.bat").endsWith(",%1"));
	}

	@Test
	public void parsingKeepsPlaceholdersCleansNamesAndTakesOnlyExactTrue() throws Exception {
		File file = folder.newFile("in.xml");
		// An empty InputURI and Output, no engine or credentials, a punctuated method name, and an
		// upper-case TRUE.
		Files.writeString(file.toPath(), "<AnnotatorConfiguration><InputURI/><MethodName>grid 2.0: run</MethodName>"
				+ "<Output conceptName='a b' saveAsURL='TRUE' isParam='true'>1</Output><Output/></AnnotatorConfiguration>");
		Configuration config = new Configuration(file.getPath());
		assertEquals(ConfigurationFileTemplate.REPLACE_MSG, config.getEngine());
		assertEquals(ConfigurationFileTemplate.REPLACE_MSG, config.getCIServerCreds());
		// 'grid 2.0: run' becomes 'gridrun', so spaces, digits, dots and colons are all dropped.
		assertEquals("gridrun", config.getMethodName());
		OutputData output = config.getOutputs().get(0);
		assertEquals("ab", output.getName());
		// Only the exact lower-case 'true' sets a flag, so 'TRUE' leaves saveAsURL false.
		assertFalse(output.isSaveAsURL());
		assertTrue(output.getIsParameter());
		assertEquals("", config.getInputs().get(0).getURI());
		assertEquals("", config.getOutputs().get(1).getOutput());
		// A missing file yields an empty configuration rather than an exception.
		assertEquals(0, new Configuration(folder.getRoot().getPath() + "/missing.xml").getOutputs().size());

		// Credentials left as the placeholder are not written. The returned URI is turned back
		// into a file to get the saved name.
		assertFalse(read(new File(java.net.URI.create(config.saveConfigFile(folder.getRoot().getPath()))).getName())
				.contains(ConfigurationFileTemplate.CISERVER_TAGNAME));
	}
}
