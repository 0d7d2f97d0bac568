/*
 * Holds one input of the configuration as a URI plus a name cleaned by Cleaner. getInputData turns
 * every InputURI element of a parsed file into an InputData, in document order. getDOM writes one
 * back as an InputURI element holding only the URI text, so a name never reaches the file.
 */
package dataAnnotation.configuration;

import dataAnnotation.util.Cleaner;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InputData {
	public InputData()
	{}
	public String getName() {
		if(name!=null)
			return name;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}
	public void setName(String name) {
		this.name =Cleaner.clean(name);
	}
	public String getURI() {
		if(URI!=null)
			return URI;
		else
			return ConfigurationFileTemplate.REPLACE_MSG;
	}
	public void setURI(String uri) {
		URI = uri;
	}
	String name;
	String URI;
	
	public static List<InputData> getInputData(Document doc)
	{
		Element rootElement = doc.getDocumentElement();
		ArrayList<InputData> inputs = new ArrayList<InputData>();

		// getElementsByTagName searches all descendants of the root, not just its children, so
		// nested InputURI elements count too; with none, the list comes back empty.
		NodeList nodes0 = rootElement.getElementsByTagName(ConfigurationFileTemplate.INPUT_TAGNAME);
		if(nodes0!=null)
		{
			for(int i =0;i<nodes0.getLength(); i++)
			{
				Element element0 = (Element)nodes0.item(i);
				//here we set the text.
				InputData input = new InputData();
				// name for now is not used
				input.setURI(element0.getTextContent());
				inputs.add(input);
			}
		}
		return inputs;
	}
	
	public Element getDOM(Document document)
	{
		Element input0 = document.createElement(ConfigurationFileTemplate.INPUT_TAGNAME);
		// An unset URI writes the replace message, so the element is kept with placeholder text.
		input0.appendChild(document.createTextNode(getURI()));
		return input0;
	}
	
}
