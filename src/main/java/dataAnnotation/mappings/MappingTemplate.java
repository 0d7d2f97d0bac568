/*
 * Holds the element and attribute names used to read and write mapping XML.
 */
package dataAnnotation.mappings;

public class MappingTemplate {

	public static final String ROOT_TAGNAME="Data2PMLNodesetMapping";
	public static final String MAPPING_TAGNAME="Mapping";
	public static final String TO_ATTRIBUTE="to";
	public static final String FROM_ATTRIBUTE="from";

}
