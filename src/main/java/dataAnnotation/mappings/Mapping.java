package dataAnnotation.mappings;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This represents a mapping wrapped in a java object.
 *
 *
 */
public class Mapping {

	String dataConceptName, correspondingPMLNodesetURI;

	public String getDataConceptName() {
		return dataConceptName;
	}
	public void setDataConceptName(String dataConceptName) {
		this.dataConceptName = dataConceptName;
	}
	public String getCorrespondingPMLNodesetURI() {
		return correspondingPMLNodesetURI;
	}
	public void setCorrespondingPMLNodesetURI(String correspondingPMLNodesetURI) {
		this.correspondingPMLNodesetURI = correspondingPMLNodesetURI;
	}

	/**
	 * A utility method to fetch all of the mappings from the mappings document.
	 * @param document - The document that has been loaded into memory.
	 * @return ArrayList of Mapping objects.
	 */
	public static ArrayList<Mapping> getExistingMappings(Document document) {


		Element root = document.getDocumentElement();

		ArrayList<Mapping> mappings=new ArrayList<Mapping>();

		// Get all of the "Mapping" elements from the doc tree.
		NodeList xmlMappings = root.getElementsByTagName(MappingTemplate.MAPPING_TAGNAME);

		for (int i = 0;i < xmlMappings.getLength();i++) {
			Element xmlMapping = (Element)xmlMappings.item(i);

			String from = xmlMapping.getAttribute(MappingTemplate.FROM_ATTRIBUTE);
			String to = xmlMapping.getAttribute(MappingTemplate.TO_ATTRIBUTE);

			Mapping mapping=new Mapping();
			mapping.setDataConceptName(from);
			// May hold several comma-separated URIs.
			mapping.setCorrespondingPMLNodesetURI(to);

			mappings.add(mapping);

		}
		return mappings;
	}

}
