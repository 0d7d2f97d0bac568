package dataAnnotation.configuration;

import dataAnnotation.util.Cleaner;
import dataAnnotation.util.FileUtilities;
import dataAnnotation.util.GetURLContents;

import java.io.File;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Configuration class represents the configuration file for an annotation
 * method. The class has supporting methods for reading and writing Configuration
 * objects to configuration files. As well as supporting members
 * that store pertinent information for generating configuration files.
 * 
 * @see AnnotatorScript
 *
 */
public class Configuration {
	String methodName;
	String rule;
	String engine;
	String conclusion;
	String pmlOutputDirString;
	/**
	 * Starts as the placeholder rather than null because buildDOM calls equalsIgnoreCase on this
	 * field, even when no credentials were ever read or set.
	 */
	String CIServerCredentials = ConfigurationFileTemplate.REPLACE_MSG;
	String source;
	List<OutputData> outputs;
	List<InputData> inputs;

	/**
	 * Constructor that builds an empty configuration object.
	 */
	public Configuration() {
		outputs = new ArrayList<OutputData>();
		inputs = new ArrayList<InputData>();
	}

	/**
	 * Constructor that builds a configurationFile object from a URI or file
	 * path that points to a configuration file
	 * 
	 * @param configUri
	 *            a standard URI string or a file path
	 */
	public Configuration(String configUri) {
		this();
		populateFields(configUri);
	}

	/**
	 * Method that adds an OutputData object to the current OutputData list
	 * 
	 * @param output
	 *            an OutputData object
	 * @see OutputData
	 */
	public void addOutputData(OutputData output) {
		outputs.add(output);
	}

	/**
	 * Method that adds an InputData object to the current InputData list
	 * 
	 * @see InputData
	 * */
	public void addInputData(InputData input) {
		inputs.add(input);
	}

	/**
	 * Parse failures are printed, not thrown. The object is still returned, keeping only the
	 * fields set before the failure.
	 */
	private void populateFields(String URL) // this will pull the data from the
											// config document.
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try {
			// external entities are not resolved
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setExpandEntityReferences(false);
			docBuilder = docFactory.newDocumentBuilder();
			Document doc;
			// If the url is well formed treat this as a url otherwise try to treat it as a file
			if (GetURLContents.isWellFormedURL(URL))
				doc = docBuilder.parse(URI.create(URL).toASCIIString());
			else
				doc = docBuilder.parse(new File(URL));
			// Each reader takes the first matching element anywhere under the root and its text.
			// A missing tag leaves the field null, and an empty element gives an empty string.
			setMethodName(doc);
			setRuleAndEngine(doc);
			setInputsAndOutputs(doc);
			setSource(doc);
			setPMLOutputDir(doc);
			setCIServerCredentials(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****************************************************************************************************************************************************/
	/*
	 * In the following sections I define methods for getting,setting and saving
	 * members
	 */

	/**
	 * Method that decides if the source String has been replaced or not.
	 * 
	 * @return the source String
	 */
	public String getSource() {
		// Null means never set. The getters substitute the placeholder, so every element written
		// by buildDOM carries text, even for unset values.
		if (source != null)
			return source;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}

	/**
	 * Method that sets the source String field of the Configuration class
	 * 
	 * @param source
	 *            a string that is the location of the method
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Method that decides if the method name has been replaced or not.
	 * 
	 * @return the method name
	 */
	public String getMethodName() {
		if (methodName != null)
			return methodName;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}

	/**
	 * Method that decides if the pmlOutputDir has been replaced or not.
	 * 
	 * @return the String value of the output directory
	 */
	public String getPMLOutputDir() {
		if (pmlOutputDirString != null)
			return pmlOutputDirString;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}

	/**
	 * Method that decides if the CIServerCredentials have been replaced or not.
	 * @return the CIServerCredentials
	 */
	public String getCIServerCreds() {
		if (CIServerCredentials != null)
			return CIServerCredentials;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}
	
	/**
	 * Sets the CIServer Credentials String
	 * @param credentials the server credentials
	 */
	public void setCIServerCredentials(String credentials) {
		this.CIServerCredentials = credentials;
	}

	/**
	 * Sets the pmlOutputDirString value
	 * 
	 * @param pmlOutputDirString
	 *            the value that the pmlOutputDirString gets set to
	 */
	public void setPMLOutputDir(String pmlOutputDirString) {
		this.pmlOutputDirString = pmlOutputDirString;
	}

	/**
	 * Sets the method Name String. When being set it gets cleaned up with the
	 * Cleaner class.
	 * 
	 * @see Cleaner
	 * @param methodName
	 *            The name of the annotation method
	 */
	public void setMethodName(String methodName) {
		// Both names parsed from a file and names set by callers pass through Cleaner. The cleaned
		// value becomes the saved file name.
		this.methodName = Cleaner.clean(methodName);
	}

	/**
	 * Returns the rule the annotation method follows
	 * 
	 * @return the rule String
	 */
	public String getRule() {
		if (rule != null)
			return rule;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}

	/**
	 * Setter method for the rule the method follows
	 * 
	 * @param rule
	 *            the rule the method follows
	 */
	public void setRule(String rule) {
		this.rule = rule;
	}

	/**
	 * Returns the engine that the method follows
	 * 
	 * @return the engine the method follows
	 */
	public String getEngine() {
		if (engine != null)
			return engine;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}

	/**
	 * Sets the engine inside the Configuration file.
	 * 
	 * @param engine
	 *            the String {@link URI URI} of the engine
	 */
	public void setEngine(String engine) {
		this.engine = engine;
	}

	/**
	 * Returns the List of {@link OutputData OutputData} objects.
	 * 
	 * @return the List of OutputData objects
	 * @see OutputData
	 */
	public List<OutputData> getOutputs() {
		return outputs;
	}

	/**
	 * Sets the List of OutputData objects
	 * 
	 * @param outputs
	 *            the List of OutputData objects
	 * @see OutputData
	 */
	public void setOutputs(List<OutputData> outputs) {
		this.outputs = outputs;
	}

	/**
	 * Returns the List of InputData objects
	 * 
	 * @return the {@link List} of InputData objects
	 * @see InputData
	 */
	public List<InputData> getInputs() {
		return inputs;
	}

	/**
	 * Sets the List of InputData objects
	 * 
	 * @param inputs
	 *            the List of InputData objects
	 * @see InputData
	 */
	public void setInputs(List<InputData> inputs) {
		this.inputs = inputs;
	}

	/**
	 * Overload taking the parsed document. The public String overload does the actual assignment,
	 * so parsed names are cleaned too.
	 */
	private void setMethodName(Document doc) {
		Element rootElement = doc.getDocumentElement();
		Element element0 = (Element) rootElement.getElementsByTagName(ConfigurationFileTemplate.METHOD_TAGNAME).item(0);
		if (element0 != null) {
			setMethodName(element0.getTextContent());
		}
	}

	private void setPMLOutputDir(Document doc) {
		Element rootElement = doc.getDocumentElement();
		Element element0 = (Element) rootElement.getElementsByTagName(ConfigurationFileTemplate.PML_OUTPUT_TAGNAME).item(0);
		if (element0 != null) {
			setPMLOutputDir(element0.getTextContent());
		}
	}
	
	private void setCIServerCredentials(Document doc) {
		Element rootElement = doc.getDocumentElement();
		Element element0 = (Element) rootElement.getElementsByTagName(ConfigurationFileTemplate.CISERVER_TAGNAME).item(0);
		if (element0 != null) {
			setCIServerCredentials(element0.getTextContent());
		}
	}

	private void setRuleAndEngine(Document doc) {
		Element rootElement = doc.getDocumentElement();

		Element element0 = (Element) rootElement.getElementsByTagName(ConfigurationFileTemplate.ENGINE_TAGNAME).item(0);
		if (element0 != null) {
			setEngine(element0.getTextContent());
		}
		Element element1 = (Element) rootElement.getElementsByTagName(ConfigurationFileTemplate.RULE_TAGNAME).item(0);
		if (element1 != null) {
			setRule(element1.getTextContent());
		}
	}

	private void setSource(Document doc) {
		Element rootElement = doc.getDocumentElement();
		Element element = (Element) rootElement.getElementsByTagName(ConfigurationFileTemplate.SOURCE_TAGNAME).item(0);
		if (element != null) {
			setSource(element.getTextContent());
		}
	}

	private void setInputsAndOutputs(Document doc) {
		// Both lists come straight from the parsed document, each in document order.
		setInputs(InputData.getInputData(doc));
		setOutputs(OutputData.getOutputData(doc));
		List<OutputData> outputs = OutputData.getOutputData(doc);
		for (OutputData outputData : outputs) {
			if (outputData.isParameter) {
			}
		}
	}

	/**
	 * Saves the configuration file to the given directory
	 * 
	 * @param dirPath
	 *            the string that points to an existing directory
	 * @return the String URI that points to the generated configuration file
	 */
	public String saveConfigFile(String dirPath) {
		// The file name is the method name plus ".xml". For example, an unset name gives "REPLACE
		// THIS PLEASE.xml". Returns null when serializing or writing fails.
		return saveDocumentXML(buildDOM(), dirPath, getMethodName() + ".xml");
	}

	/**
	 * Saves the script file to the given directory, and tells the string
	 * configurationFile to point to the string location. and specifies if it is
	 * for windows or not.
	 * 
	 * @param dirPath
	 *            the string path to the directory where the annotation method
	 *            script file should be saved
	 * @param configurationFile
	 *            the String value that tells the script what configuration file
	 *            to use.
	 * @param isWindows
	 *            boolean that assists if the generated script should be for
	 *            windows. If this value is false, then the script is generated
	 *            for Linux
	 */
	public void saveScript(String dirPath, String configurationFile, boolean isWindows) {
		AnnotatorScript.generateScriptFile(getMethodName(), dirPath, configurationFile, isWindows);
	}

	/**
	 * Saves the script with the extra options for web start
	 * */
	public void saveScriptWebStart(String dirPath, String configurationFile, boolean isWindows,
			boolean passByValue) {
		AnnotatorScript.generateScriptFileWebStart(getMethodName(), dirPath, configurationFile, isWindows, passByValue);
	}
	/*****************************************************************************************************************************************************/

	/**
	 * Private generic method for writing the document to the file system
	 * 
	 * @param document
	 *            a DOM document
	 * @param dirPath
	 *            the String directory path that points to the directory where
	 *            the document will be written.
	 * @param fileName
	 *            the name of the file
	 * @return the string URL location of the file.
	 */
	private String saveDocumentXML(Document document, String dirPath, String fileName) {
		try {
			// A transformer with no stylesheet copies the DOM unchanged into the string that is
			// then written out.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(document);
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			transformer.transform(source, result);
			// save the string to a file.
			return FileUtilities.writeTextFile(sw.toString(), dirPath, fileName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only after an exception. Callers get null instead of a location.
		return null;
	}

	private Document getDocument() {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try {
			docBuilder = docFactory.newDocumentBuilder();
			return docBuilder.newDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned only if the builder cannot be created.
		return null;
	}

	/**
	 * Writes inputs, then outputs, engine, rule, method name and output directory. Credentials and
	 * source follow, each only when set. Reading looks elements up by tag name, so this order does
	 * not affect parsing.
	 */
	private Document buildDOM() {
		Document document = getDocument();
		Element rootElement = document.createElement(ConfigurationFileTemplate.ROOT_TAGNAME);
		document.appendChild(rootElement);
		for (int i = 0; i < inputs.size(); i++)
			rootElement.appendChild(inputs.get(i).getDOM(document));
		for (int i = 0; i < outputs.size(); i++)
			rootElement.appendChild(outputs.get(i).getDOM(document));
		rootElement.appendChild(getEngineElement(document));
		rootElement.appendChild(getRuleElement(document));
		rootElement.appendChild(getMethodElement(document));
		rootElement.appendChild(getPMLOutputDirectoryElement(document));
		// The comparison ignores case, so the placeholder in any casing counts as unset and the
		// element is left out.
		if(!CIServerCredentials.equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG))
			// only add the CIServer Credentials if it has been filled out
			rootElement.appendChild(getCIServerCredentialsElement(document));
		// Checks the raw field rather than getSource, so an unset source is omitted instead of
		// being written as the placeholder.
		if (source != null)
			rootElement.appendChild(getSourceElement(document));
		return document;
	}

	private Element getSourceElement(Document doc) {
		Element method = doc.createElement(ConfigurationFileTemplate.SOURCE_TAGNAME);
		method.appendChild(doc.createTextNode(getSource()));
		return method;
	}

	private Element getEngineElement(Document doc) {
		Element engine = doc.createElement(ConfigurationFileTemplate.ENGINE_TAGNAME);
		engine.appendChild(doc.createTextNode(getEngine()));
		return engine;
	}

	private Element getRuleElement(Document doc) {
		Element rule = doc.createElement(ConfigurationFileTemplate.RULE_TAGNAME);
		rule.appendChild(doc.createTextNode(getRule()));
		return rule;
	}

	private Element getMethodElement(Document doc) {
		Element method = doc.createElement(ConfigurationFileTemplate.METHOD_TAGNAME);
		method.appendChild(doc.createTextNode(getMethodName()));
		return method;
	}

	private Element getPMLOutputDirectoryElement(Document doc) {
		Element pmlOutputDirectory = doc.createElement(ConfigurationFileTemplate.PML_OUTPUT_TAGNAME);
		pmlOutputDirectory.appendChild(doc.createTextNode(getPMLOutputDir()));
		return pmlOutputDirectory;
	}
	
	private Element getCIServerCredentialsElement(Document doc) {
		Element ciservercreds = doc.createElement(ConfigurationFileTemplate.CISERVER_TAGNAME);
		ciservercreds.appendChild(doc.createTextNode(getCIServerCreds()));
		return ciservercreds;
	}

	public static void main(String[] args) {
	}
}
