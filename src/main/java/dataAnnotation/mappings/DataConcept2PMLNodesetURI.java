package dataAnnotation.mappings;

import dataAnnotation.util.EnvironmentVariableRetriever;
import dataAnnotation.util.FileUtilities;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class provides an easy-to-use interface for all user interactions
 * with the Data Concept 2 PML Nodeset URI Mapping files.
 *
 */
public class DataConcept2PMLNodesetURI{

	ArrayList<Mapping> mappings;
	Document document;
	Element root;
	String filePath;
	boolean loadExistingMappings;

	/**
	 * filePath must be set before the existence check and the parse. The mappings must be read
	 * into the list before initializeDocument, which replaces the parsed root.
	 */
	public DataConcept2PMLNodesetURI(){
		setRepositoryPath();
		boolean fileExists=FileUtilities.fileExists(filePath);
		buildDocument();
			if(fileExists){
				populateExistingMappings();
			}else{
				mappings=new ArrayList<Mapping>();
			}
		initializeDocument();
	}

	/**
	 * Writes the current Mappings Repository to the file system.
	 */
	public void saveRepository(){
		// The in-memory list is the source of truth. The DOM is rebuilt from it before every
		// write.
		synchronizeDOMAndArraylist();
		Transformer transformer;
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(document);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			transformer.transform(source, result);
			FileUtilities.writeTextFile(writer.toString(), filePath);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Sets the File System Path of the Repository. The Path must be specified as an environment variable.
	 */
	private void setRepositoryPath(){
		// Without MAPPINGS_PATH the whole process exits.
		String path=EnvironmentVariableRetriever.getMAPPINGS_PATH();
		if(path==null){
			System.out.println("Error: Must set Environment Variable MAPPINGS_PATH");
			System.exit(0);
		}else{
			filePath=path;
		}
	}

	/**
	 * The repository should be at a default empty state.
	 */
	public void resetRepository(){
		// Deletes the file and clears the list. The empty state reaches disk only on a later
		// saveRepository.
		new File(filePath).delete();
		mappings=new ArrayList<Mapping>();
		initializeDocument();
	}

	/**
	 * Initializes the beginning xml document structure for the Data Concept to PML Nodeset URI Mappings.
	 */
	private void initializeDocument(){
			// A document may hold only one root element, so the old one is removed before the new
			// one is appended.
			if(root!=null){
				document.removeChild(root);
			}
			root=document.createElement(MappingTemplate.ROOT_TAGNAME);
			document.appendChild(root);
	}

	/**
	 * Builds the DOM document for the repository. If an existing file exists, the
	 * document will be populated. Otherwise, an empty document is created.
	 */
	private void buildDocument(){
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The mappings file never needs a DOCTYPE; refusing one blocks external entities.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			if(FileUtilities.fileExists(filePath)){
				document = builder.parse(new File(filePath));
				root = document.getDocumentElement();
			}else{
				document = builder.newDocument();
				root=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Populates the ArrayList of mappings that is currently in memory. This is only
	 * called at initialization.
	 */
	private void populateExistingMappings(){
		mappings=Mapping.getExistingMappings(document);
	}

	/**
	 * Adds a new mapping to the Repository.
	 * @param dataConceptName - The name of the Data Concept
	 * @param PMLNodesetURI - The PML Nodeset URI
	 */
	public void addNewMapping(String dataConceptName, String PMLNodesetURI){
		Mapping mapping=new Mapping();
		mapping.setDataConceptName(dataConceptName);
		mapping.setCorrespondingPMLNodesetURI(PMLNodesetURI);
		boolean found=false;
		for(int i=0;i<mappings.size();i++){
			Mapping existingMapping=mappings.get(i);
			if(existingMapping.getDataConceptName().equalsIgnoreCase(dataConceptName)){
				String correspondingPMLNodesetURI=existingMapping.getCorrespondingPMLNodesetURI();
				existingMapping.setCorrespondingPMLNodesetURI(correspondingPMLNodesetURI+","+PMLNodesetURI);
				found=true;
			}
		}
		if(!found){
			mappings.add(mapping);
		}
	}

	/**
	 * Synchronizes the in-memory mappings values to the DOM document before saving to the filesystem.
	 */
	private void synchronizeDOMAndArraylist(){
		initializeDocument();
		Mapping mapping;
		Element element;
		for(int i=0;i<mappings.size();i++){
			mapping=mappings.get(i);
			element=document.createElement(MappingTemplate.MAPPING_TAGNAME);
			element.setAttribute(MappingTemplate.FROM_ATTRIBUTE, mapping.getDataConceptName());
			element.setAttribute(MappingTemplate.TO_ATTRIBUTE, mapping.getCorrespondingPMLNodesetURI());
			root.appendChild(element);
		}
	}

	/**
	 * Gets the PML Nodeset URI for the corresponding Data Concept Name
	 * @param dataConceptName - the name of the Data Concept
	 * @return The PML Nodeset URI related to the Data Concept name
	 */
	public String getPMLNodesetURI(String dataConceptName){
		String pmlURI = null;
		Mapping mapping;
		for(int i=0;i<mappings.size();i++){
			mapping = mappings.get(i);
			if(mapping.getDataConceptName().equalsIgnoreCase(dataConceptName)){
				pmlURI=mapping.getCorrespondingPMLNodesetURI();
			}
		}

		return pmlURI;

	}

	/**
	 * Removes a mapping for a specified Data Concept Name
	 * @param dataConceptName - the name of the Data Concept
	 */
	public void removeMapping(String dataConceptName){
		Mapping mapping;
		for(int i=0;i < mappings.size();i++){
			mapping=mappings.get(i);
			System.out.println("Removing Mapping "+mappings.size());
			if(mapping.getDataConceptName().equalsIgnoreCase(dataConceptName)){
				System.out.println("Removing Mapping");
				mappings.remove(mapping);
				i--;
			}
			System.out.println("Removing Mapping "+mappings.size());
		}
		synchronizeDOMAndArraylist();
	}

}
