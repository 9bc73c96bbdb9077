/*
 * Runs one of two branches for a named experiment. Subclasses supply doA, which runs when the
 * manager reports the experiment disabled, and doB, which runs when it is enabled.
 */
package com.yahoo.doubleplay.experiments;

public abstract class Experiment {

	private final ExperimentName experiment;

	public Experiment(ExperimentName experiment) {
		super();
		this.experiment = experiment;
	}

	public final void runExperiment() {
		boolean runDefault = !DoublePlayExperimentManager.getInstance().isEnabled(experiment);
		if(runDefault) {
			doA();
		} else {
			doB();
		}
	}

	protected abstract void doA();
	protected abstract void doB();

}
