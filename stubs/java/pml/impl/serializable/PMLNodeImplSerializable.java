/*
 * Stand-in for the PML library (lib/pml2/pml.jar), which no registry serves: a serializable
 * nodeset with a date, an identifier, its inference steps and its conclusion.
 */
package pml.impl.serializable;

import java.util.ArrayList;

import pml.PMLNode;

public class PMLNodeImplSerializable implements PMLNode {

	String date, id;
	ArrayList<PMLInferenceStep> inferenceSteps;
	PMLConclusion conclusion;

	public void setDate(String date) {
		this.date = date;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void setInferenceSteps(ArrayList<PMLInferenceStep> inferenceSteps) {
		this.inferenceSteps = inferenceSteps;
	}

	public void setConclusion(PMLConclusion conclusion) {
		this.conclusion = conclusion;
	}

	public PMLConclusion getConclusion() {
		return conclusion;
	}
}
