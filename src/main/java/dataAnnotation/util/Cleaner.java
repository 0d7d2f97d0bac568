package dataAnnotation.util;

public class Cleaner {
	
	/**
	 * Removes whitespace, colons, digits, the text "null" and dots from the input.
	 * @param input
	 * @return a cleaned input string
	 */
	public static String clean(String input){
		input = input.replaceAll("\\s","");
		input = input.replaceAll(":","");
		input = input.replaceAll("\\d","");
		input = input.replaceAll(" ","");
		// Runs after whitespace removal, so "nu ll" also becomes "null" and is removed.
		input = input.replaceAll("null","");
		input = input.replaceAll("\\.","");
		
		return input;
	}

}
