/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: the inference step of
 * a serializable nodeset.
 */
package pml.impl.serializable;

import java.io.Serializable;

public class PMLInferenceStep implements Serializable {

	String engine, rule, sourceName;

	public PMLInferenceStep(String engine, String rule) {
		this.engine = engine;
		this.rule = rule;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
}
