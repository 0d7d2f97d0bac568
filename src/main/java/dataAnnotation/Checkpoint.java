package dataAnnotation;

import pml.dumping.Dumper;

/**
 * Class that creates a simple checkpoint that can be easily loaded into
 *   PML explorers.
 *
 */
public class Checkpoint {

	/**
	 * main method that dumps current checkpoint information so that it
	 * 		can then be loaded into explorer (or simply used in queries).
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// dump proofs to files
		Dumper client = new Dumper(true);
		// Writes the current checkpoint through a Dumper created with flag true; the message
		// prints only after that call returns.
		client.dumpCheckpoint();
			
		System.out.println("checkpoint dumped...");
	}

}
