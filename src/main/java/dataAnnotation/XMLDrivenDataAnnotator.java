package dataAnnotation;

import dataAnnotation.configuration.Configuration;
import dataAnnotation.configuration.ConfigurationFileTemplate;
import dataAnnotation.configuration.InputData;
import dataAnnotation.configuration.OutputData;
import dataAnnotation.mappings.DataConcept2PMLNodesetURI;
import dataAnnotation.util.CIServerDump;
import dataAnnotation.util.EnvironmentVariableRetriever;
import dataAnnotation.util.FileUtilities;
import dataAnnotation.util.GetURLContents;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.soap.encoding.soapenc.Base64;

import pml.PMLNode;
import pml.dumping.writer.NodesetWriter;
import pml.impl.serializable.PMLConclusion;
import pml.impl.serializable.PMLInferenceStep;
import pml.impl.serializable.PMLLanguageClassifier;
import pml.impl.serializable.PMLNodeImplSerializable;
import pml.util.pml.PMLUtilities;

/**
 * Method for data annotation case studies using an xml configuration file.
 * 
 *
 */
public class XMLDrivenDataAnnotator {

	/**
	 * main method that persists a PML representation of a data element according to a particular chosen
	 *		configuration.
	 */
	public static void main(String[] args) {

		// first check environment variables, only a warning is printed if some are missing
		System.out.println("Setting environment variables");
		if (!EnvironmentVariableRetriever.checkEnvironmentVariables()) {
			System.out.println("need to set all environment variables...");
		}

		// check that we have a configuration file as input
		System.out.println("Checking for annotator config file path");
		if (args.length != 1) {
			System.out.println("Requires a file path to an annotator configuration file.");
			if (args.length == 0)
				return;
		}

		// check for extra inputs
		System.out.println("Validating URL type");
		String value = null;
		String url = args[0];

		// check extra arguments, anything after the first "," is used as the
		// 		information instance of every output
		System.out.println("Looking for extra arguments");
		// Only the first comma splits: "cfg.xml,urn:a,b" gives url "cfg.xml" and value "urn:a,b",
		// so the value may itself hold commas.
		if (url.contains(",")) {
			value = url.substring(url.indexOf(',') + 1);
			url = url.substring(0, url.indexOf(','));
		}

		// check that this is actually a valid URL
		System.out.println("Validating URL syntax");
		if (!GetURLContents.isWellFormedURL(url)) {
			System.out.println("Bad input file name, can't find file with this name");
		}

		// open our method configuration container
		System.out.println("Creating new Configuration Obj");
		Configuration configuration = new Configuration(url);

		// handle optional command line arguments
		System.out.println("Setting up Outputs");
		// The same value replaces the information instance of every output, so all outputs are
		// later mapped under that one key.
		if (value != null)
			for (int index = 0; index < configuration.getOutputs().size(); index++)
				configuration.getOutputs().get(index).setInformationInstance(value);

		// need to have at least one output so we can wrap it properly
		System.out.println("Checking Config Files");
		// Only a warning is given; annotation still runs, and with zero outputs it writes no
		// nodesets but still saves the repository.
		if (configuration.getOutputs().size() == 0) {
			System.out.println("Bad configuration file, we need at least one output data file to wrap in PML");
			JOptionPane.showMessageDialog(new JFrame(), "Bad configuration file, we need at least one output data file to wrap in PML");
		}

		// start up annotation process
		XMLDrivenDataAnnotator annotator = new XMLDrivenDataAnnotator();
		annotator.annotate(configuration);
		System.out.println("done!");
		// The dialogs start the Swing event thread, which keeps the JVM alive, so an explicit exit
		// is needed to end the program.
		System.exit(0);
	}

	/**
	 * main method called to create a new node set instance for a particular data
	 * 		instance/PML pair in the configuration provided
	 */
	public void annotate(Configuration config) {

		// retrieve available mappings
		DataConcept2PMLNodesetURI mapper = new DataConcept2PMLNodesetURI();

		// build required nodesets to hold all output from the configuration
		int numberOfOutputs = config.getOutputs().size();
		// There is one nodeset per output, in the same order as config.getOutputs(), so index i
		// addresses both.
		NodesetWriter[] outputNodesets = PMLUtilities.buildNodesets(numberOfOutputs);

		// set inference engine
		if (!config.getEngine().equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG)) {
			PMLUtilities.setNodesetInferenceEngine(outputNodesets, config.getEngine());
		} else {
			String pmlEngineURI = JOptionPane.showInputDialog("Need PML Engine URI for method " + config.getMethodName(),
					ConfigurationFileTemplate.REPLACE_MSG);
			// A cancelled dialog returns null, and that null is passed on as the engine.
			PMLUtilities.setNodesetInferenceEngine(outputNodesets, pmlEngineURI);
		}

		// set inference rule
		if (!config.getRule().equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG)) {
			PMLUtilities.setNodesetInferenceRule(outputNodesets, config.getRule());
		} else {
			String pmlRuleURI = JOptionPane.showInputDialog("Need PML Rule URIj for method " + config.getMethodName(),
					ConfigurationFileTemplate.REPLACE_MSG);
			PMLUtilities.setNodesetInferenceRule(outputNodesets, pmlRuleURI);
		}

		// check if we're setting an inference step source
		if (!config.getSource().equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG)) {
			System.out.println("setting source...........");
			PMLUtilities.setSourceToAll(outputNodesets, config.getSource());
		}


		// get antecedents using previous mappings!
		String pmlURI = null;
		// The antecedents of every input are attached to every output nodeset; they are not paired
		// by index.
		for (int i = 0; i < config.getInputs().size(); i++) {
			InputData anInput = config.getInputs().get(i);

			// set antecedent to each output node set
			pmlURI = mapper.getPMLNodesetURI(anInput.getURI());
			if (pmlURI != null) {

				// multiple antecedent URIs supported using "," separation
				if (pmlURI.contains(",")) {
					// One mapping value may list several nodeset URIs: "u1,u2" adds u1 and then u2
					// to each nodeset.
					String[] apmlURI = pmlURI.split(",");
					for (int index = 0; index < apmlURI.length; index++) {
						PMLUtilities.setAntecedents(outputNodesets, apmlURI[index]);
					}

				}
				else
					PMLUtilities.setAntecedents(outputNodesets, pmlURI);
			}

			// we only use this once per translation, so get rid of it
			mapper.removeMapping(anInput.getURI());
		}

		// process data for each output and append to generated node sets
		byte[] data = null;
		String output = null;
		for (int i = 0; i < numberOfOutputs; i++) {
			System.out.println("Step 6.1: " + i);
			// set only by a URL output, so every other output's conclusion stays its own
			String dataURL = null;
			String format = null;

			// we now have a node set, set other data elements for particular
			// output
			OutputData anOutput = config.getOutputs().get(i);
			// The placeholder text is not set on the nodeset, but it is still used as the mapping
			// key below.
			if (!anOutput.getInformationInstance().equalsIgnoreCase(ConfigurationFileTemplate.INFORMATIONINSTANCEMSG)) {
				outputNodesets[i].setInformationInstance(anOutput.getInformationInstance());
			}

			// check how the output data is provided
			System.out.println("Step 6.2: " + i);
			// A parameter output is embedded inline with a fixed XML format, a URL output is
			// copied to web storage, and anything else has its file bytes embedded.
			if (anOutput.getIsParameter()) {

				// note: using dummy xml format PML here...
				PMLUtilities
				.setConclusion(outputNodesets, anOutput.getOutput(),
						"http://iw.cs.utep.edu/earthscience/gravity/registry/FMT/xml.owl#xml", i);
			} else if (anOutput.isSaveAsURL()) {
				output = anOutput.getOutput();
				if(output.equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG)) {
					output = JOptionPane.showInputDialog("Input a local file path to a data file for output " + anOutput.getName(),
							ConfigurationFileTemplate.REPLACE_MSG);
				}
				// writes data to data web server and generates URL
				dataURL = FileUtilities.copyToDataWebStorage(output,
						isWinOS());
				format = anOutput.getFormat();
				if(ConfigurationFileTemplate.REPLACE_MSG.equalsIgnoreCase(format)) {
					format = JOptionPane.showInputDialog("Input a PML Format for output " + anOutput.getName(),
							ConfigurationFileTemplate.REPLACE_MSG);
				}
			} else {
				data = FileUtilities.readBinaryFile(anOutput.getOutput());
				PMLUtilities.setConclusion(outputNodesets, data, anOutput.getFormat(), i);
			}

			// if no CI server information set differently
			System.out.println("Step 6.3: "  + i);
			if(config.getCIServerCreds().equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG)) {
				// only a URL output concludes with its URL; the others keep the conclusion set above
				if (dataURL != null)
					PMLUtilities.setConclusionAsURL(outputNodesets, dataURL, format, i);
				outputNodesets[i].setFileName(anOutput.getName());
				outputNodesets[i].setIdentifier();
				pmlURI = outputNodesets[i].writePML();
			} else {
				// setup nodeset for writing
				String path = config.getPMLOutputDir();
				String creds = config.getCIServerCreds();
				// Credentials are split at the first comma: "u,p,w" gives user "u" and password
				// "p,w".
				String username = creds.substring(0,creds.indexOf(','));
				String pass = creds.substring(creds.indexOf(',')+1);
				CIServerDump cis = new CIServerDump(path,username,pass);

				// only a URL output has data to copy to the CI server
				if (dataURL != null) {
					// get data to write
					String contents = GetURLContents.downloadText(dataURL);
					String dataFileName = GetURLContents.getFileNameFromURL(dataURL);

					// write data to the CI server
					String ciServerDataURL = cis.saveDataToCIServer(dataFileName, contents);
					System.out.println(ciServerDataURL);

					// set the conclusion URL to where the data was saved on the CI server
					PMLUtilities.setConclusionAsURL(outputNodesets, ciServerDataURL, format, i);
				}
				outputNodesets[i].setFileName(anOutput.getName());

				// write the pml to the ci server
				pmlURI = outputNodesets[i].writePML(path, username, pass);
			}
			System.out.println("adding to maps: " + anOutput.getInformationInstance());
			System.out.println(pmlURI);
			// Later runs look this URI up by their input URI and use it as an antecedent, which
			// chains the outputs of this run into the next.
			mapper.addNewMapping(anOutput.getInformationInstance(), pmlURI);

			// record the nodeset URI of this output in a text file
			FileUtilities.dumpNodesetURI(anOutput.getName() + ".txt",
					pmlURI);

		}

		// push all new mappings into the repository
		mapper.saveRepository();
	}

	/** 
	 *  Method for use when storing one or more output in respect to a provided configuration file. By default this
	 *  assumes that it is provided the necessary data to build a serializable object consisting of a conclusion,
	 *  none too detailed inference step, and no antecedents.
	 *  
	 *  @param config - the configuration file used to dictate how data is stored in, this determines the number and
	 *  						order that the output data is represented in the returned PML objects.
	 *  @return - an array of serializable nodesets that can be used to form an OWL representation
	 */
	public static PMLNode[] getSerializableNodesets(Configuration config) {

		// build nodeset array
		int numberOfOutputs = config.getOutputs().size();
		// The array length and order follow config.getOutputs(), so nodeset i describes output i.
		PMLNodeImplSerializable[] nodesets = new PMLNodeImplSerializable[numberOfOutputs];

		// for every nodeset we need to add this kind of data
		for (int i = 0; i < nodesets.length; i++) {

			// we assume we have nothing by default but some output data
			nodesets[i] = new PMLNodeImplSerializable();

			// set a single inference step
			ArrayList<PMLInferenceStep> inferenceSteps = new ArrayList<PMLInferenceStep>();

			// If we have a time date stamp then add it
			GregorianCalendar gcal = new GregorianCalendar();
			// Each nodeset is stamped with its own current time; if no DatatypeFactory is
			// available, the date is left unset and the loop goes on.
			try {
				XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(
						gcal);
				System.out.println(xgcal.toXMLFormat());
				nodesets[i].setDate(xgcal.toXMLFormat());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// set ID as output data name
			nodesets[i].setID(config.getOutputs().get(i).getName());

			// check if we have an engine and rule and absolutely use no antecdents/sources
			if (config.getEngine().equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG)
					|| config.getRule().equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG)) {
				// If either the engine or the rule is unset, both get fixed text; unlike annotate,
				// nothing is prompted here.
				inferenceSteps.add(new PMLInferenceStep("No Engine...", "No Rule..."));
			} else
				inferenceSteps.add(new PMLInferenceStep(config.getEngine(), config.getRule()));

			// check if we're setting an inference step source
			if (!config.getSource().equalsIgnoreCase(ConfigurationFileTemplate.REPLACE_MSG))
				inferenceSteps.get(0).setSourceName(config.getSource());

			// set our single inference step
			nodesets[i].setInferenceSteps(inferenceSteps);

			// process the current output data into a 'conclusion'
			PMLConclusion aConclusion;
			OutputData anOutput = config.getOutputs().get(i);

			// check if we have saved the data from a single output parameter
			if (anOutput.getIsParameter()) {

				// note: using dummy xml format PML here...
				aConclusion = new PMLConclusion(anOutput.getOutput(), null,
						"http://iw.cs.utep.edu/earthscience/gravity/registry/FMT/xml.owl#xml", null, null,
						null);
			} else {
				// check what type of data this is
				if (anOutput.isSaveAsURL()) {

					// save file to web resources
					String dataURL = FileUtilities.copyToDataWebStorage(anOutput.getOutput(), isWinOS());
					// set new conclusion
					aConclusion = new PMLConclusion(null, dataURL, anOutput.getFormat(), null, null,
							null);
				} else {

					// use a classifier to determine if we need to base64
					// encode/decode
					PMLLanguageClassifier classifier = new PMLLanguageClassifier();
					// The format decides the encoding: encoded formats read raw bytes and embed
					// them as Base64, and the others are read as plain text.
					classifier.setFormat(anOutput.getFormat());
					if (classifier.isEncoded()) {

						// read raw data and build new conclusion
						byte[] data = FileUtilities.readBinaryFile(anOutput.getOutput());
						// Base64 turns every 3 bytes into 4 characters, so 300 bytes become 400
						// characters.
						String stringData = Base64.encode(data);
						aConclusion = new PMLConclusion(stringData, null, anOutput.getFormat(), null,
								null, null);
					} else {

						// read plain text and build new conclusion
						String stringData = FileUtilities.readTextFile(anOutput.getOutput());
						aConclusion = new PMLConclusion(stringData, null, anOutput.getFormat(), null,
								null, null);
					}
				}
			}

			// set our single conclusion
			nodesets[i].setConclusion(aConclusion);

		}

		// return all nodesets as one array for serialization
		return nodesets;
	}

	
	/**
	 * helper method for determining if we're running on a windows OS
	 * 
	 * @return
	 */
	private static boolean isWinOS() {
		boolean winOS = false;
		// Any os.name containing "Windows" or "windows" counts; other names, such as "Linux", give
		// false.
		if (System.getProperty("os.name").contains("Windows")
				|| System.getProperty("os.name").contains("windows")) {
			winOS = true;
		}
		return winOS;
	}

}
