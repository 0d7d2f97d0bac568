package dataAnnotation;

import pml.dumping.Dumper;

/**
 * main class for creating a single explanation (i.e., PML document) that 
 * 		can be loaded into PML explorers via its URI representation
 * 
 *
 */
public class Dump {

	/**
	 * main method that dumps the justification for a single root concept
	 * 		and prints the URI of the resulting root nodeset
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// check for correct number of inputs
		if(args.length!=1) {
			System.out.println("Requires a single root concept name as input.");
			// Exit status is 0 here as well, so a caller cannot tell a wrong argument count from
			// success by status alone.
			System.exit(0);
		}
		
		// dump the justification for the given root concept
		Dumper client = new Dumper(true);
		// Whitespace around the concept name is trimmed before the dump; the returned URI is
		// printed as it is.
		String finalURI = client.dumpJustificationPML(args[0].trim());
		System.out.println("ROOT NODESET AT: " + finalURI);
	}

}
