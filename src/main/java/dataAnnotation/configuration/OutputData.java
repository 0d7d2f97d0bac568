/*
 * Carries one output's concept name, format, information instance, file path and two flags between
 * the configuration XML and Java. getOutputData builds one object per Output element found under
 * the root, and getDOM turns an object back into such an element. Getters for the string fields
 * return placeholder messages from ConfigurationFileTemplate when a field is null, so an unset
 * value reaches the XML as placeholder text instead of failing.
 */
package dataAnnotation.configuration;

import dataAnnotation.util.Cleaner;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is a wrapper around the output contents for a WSDL operation.
 *
 *
 */
public class OutputData {

/**
 * Fields stay null until set; the getters, not the fields, supply the placeholder text.
 */
String name, format, informationInstance;
String anOutput;
boolean saveAsURL;
boolean isParameter;

	public String getFormat() {
		if(format!=null){
			return format;
		}else{
			return ConfigurationFileTemplate.REPLACE_MSG;
		}
	}

	public void setFormat(String format) {
		this.format = format;
	}

    public void setInformationInstance(String informationInstance) {
        this.informationInstance = informationInstance;
    }

    public String getInformationInstance() {
        if(informationInstance==null){
            return ConfigurationFileTemplate.INFORMATIONINSTANCEMSG;
        }
        else {
            return informationInstance;
        }
    }

	public String getName() {
		if(name!=null){
			return name;
		}else{
			return ConfigurationFileTemplate.REPLACE_MSG;
		}
	}
	public void setName(String name) {
        this.name=Cleaner.clean(name);
	}

    public String getOutput() {
		if(anOutput!=null){
			return anOutput;
		}else{
			return ConfigurationFileTemplate.REPLACE_MSG;
		}
	}

	public void setOutput(String anOutput) {
		this.anOutput = anOutput;
	}

	public boolean isSaveAsURL() {
		return saveAsURL;
	}
    public void setIsParameter(boolean isParameter) {
        this.isParameter = isParameter;
    }
    public boolean getIsParameter() {
        return isParameter;
    }

	public void setSaveAsURL(boolean saveAsURL) {
		this.saveAsURL = saveAsURL;
	}
    public boolean getSaveAsURL() {
		return saveAsURL;
	}

	/**
	 * Reads Output elements at any depth below the root, in document order; an attribute missing
	 * from an element comes back as an empty string, so the attribute values read here are not
	 * null.
	 */
	public static List<OutputData> getOutputData(Document document) {


		Element rootElement = document.getDocumentElement();

		List<OutputData> outputs=new ArrayList<OutputData>();

		// Get all of the "Output" elements from the doc tree.
		NodeList xmlOutputs = rootElement.getElementsByTagName(ConfigurationFileTemplate.OUTPUT_TAGNAME);
        // Declared outside the loop but reassigned on each pass, so one element's flags never
        // carry into the next.
        boolean saveAsURL=false;
        boolean isParam=false;

		if (xmlOutputs != null) {
			for (int i = 0;i < xmlOutputs.getLength();i++) {
				Element xmlOutput = (Element)xmlOutputs.item(i);

				String infoInstance = xmlOutput.getAttribute(ConfigurationFileTemplate.INFORMATIONINSTANCE_ATTRIBUTE);
				String conceptName = xmlOutput.getAttribute(ConfigurationFileTemplate.CONCEPTNAME_ATTRIBUTE);
				String format = xmlOutput.getAttribute(ConfigurationFileTemplate.FORMAT_ATTRIBUTE);
				String asURL = xmlOutput.getAttribute(ConfigurationFileTemplate.ASURL_ATTRIBUTE);
                String isParameter = xmlOutput.getAttribute(ConfigurationFileTemplate.ISPARAM_ATTRIBUTE);
				// An empty Output element gives an empty string.
				String filePath = xmlOutput.getTextContent();
                // Only the exact lowercase text counts: asURL "true" gives true, while "TRUE",
                // "yes" or an absent attribute gives false.
                saveAsURL=asURL.equals("true");
                isParam=isParameter.equals("true");

				OutputData output=new OutputData();
				// The name passes through Cleaner.clean inside setName; the other values are
				// stored as read.
				output.setName(conceptName);
				output.setOutput(filePath);
				output.setFormat(format);
				output.setSaveAsURL(saveAsURL);
                output.setIsParameter(isParam);
                output.setInformationInstance(infoInstance);

				outputs.add(output);

			}
		}
		else{
			System.out.println("ERROR: There should be at least one output for each method...");
			System.exit(0);
		}
		return outputs;

	}

	/**
	 * Builds an element owned by the given document but not yet attached, so the caller must
	 * append it. Flags are written as "true" or "false", which getOutputData reads back unchanged.
	 */
	public Element getDOM(Document document) {

		Element output = document.createElement(ConfigurationFileTemplate.OUTPUT_TAGNAME);
		output.appendChild(document.createTextNode(getOutput()));
		output.setAttribute(ConfigurationFileTemplate.CONCEPTNAME_ATTRIBUTE, getName());
		output.setAttribute(ConfigurationFileTemplate.ASURL_ATTRIBUTE, String.valueOf(getSaveAsURL()));
		output.setAttribute(ConfigurationFileTemplate.FORMAT_ATTRIBUTE, getFormat());
        output.setAttribute(ConfigurationFileTemplate.ISPARAM_ATTRIBUTE, String.valueOf(getIsParameter()));
        output.setAttribute(ConfigurationFileTemplate.INFORMATIONINSTANCE_ATTRIBUTE, getInformationInstance());


		return output;

	}

}
