/*
 * Constant strings that name the elements and attributes of the annotator configuration XML.
 * Configuration and InputData look elements up by these tag names when reading a file, and create
 * elements with the same names when building one.
 */
package dataAnnotation.configuration;

/**
 * Tag names, attribute names and default messages of the annotator configuration file.
 *
 */
public class ConfigurationFileTemplate {
	public static final String ROOT_TAGNAME = "AnnotatorConfiguration";
	public static final String METHOD_TAGNAME = "MethodName";
	public static final String ENGINE_TAGNAME = "PMLEngineURI";
	public static final String RULE_TAGNAME = "PMLRuleURI";
	public static final String INPUT_TAGNAME = "InputURI";
	public static final String OUTPUT_TAGNAME = "Output";
	public static final String SOURCE_TAGNAME = "Source";
	public static final String PML_OUTPUT_TAGNAME = "PMLOutputDir";
	public static final String CISERVER_TAGNAME = "CIServerCredentials";
	public static final String INFORMATIONINSTANCE_ATTRIBUTE ="informationURI";
	public static final String FORMAT_ATTRIBUTE ="pmlFormatURI";
	public static final String ASURL_ATTRIBUTE ="saveAsURL";
	public static final String CONCEPTNAME_ATTRIBUTE ="conceptName";
	public static final String ISPARAM_ATTRIBUTE ="isParam";
	
	/**
	 * The getters return this when a field is null, so an unset value is written into the saved
	 * file. Configuration.buildDOM compares the credentials to it case-insensitively and skips
	 * that element on a match.
	 */
	public static final String REPLACE_MSG = "REPLACE THIS PLEASE";
	
	
	public static final String INFORMATIONINSTANCEMSG = "THIS CAN BE REPLACED WITH A SAW DATA INDIVIDUAL URI";
}
