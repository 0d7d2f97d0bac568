package dataAnnotation;

import dataAnnotation.mappings.DataConcept2PMLNodesetURI;

/**
 * class used to reset mappings used for data annotation, i.e., the repository
 * 		linking data instances to pml representations
 * 
 *
 */
public class ResetMappings {
	
	/**
	 * main method that resets the repository linking data instances to pml
	 * 		representations
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		DataConcept2PMLNodesetURI mappings = new DataConcept2PMLNodesetURI();
		// Clears the repository linking data instances to nodeset URIs, so annotation runs
		// afterwards find no antecedents from earlier outputs.
		mappings.resetRepository();
		System.out.println("Reset Complete...");
	}

}
