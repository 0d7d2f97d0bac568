/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: a nodeset that can be
 * serialized.
 */
package pml;

import java.io.Serializable;

import pml.impl.serializable.PMLConclusion;

public interface PMLNode extends Serializable {

	String getID();

	PMLConclusion getConclusion();
}
