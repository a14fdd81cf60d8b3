package com.ibm.xtt.xpath.builder.ui.internal.pattern.model;

/** Told when a pattern model or one of its nodes changes. */
public interface PatternModelListener {
	/**
	 * Receives the whole model; the node that changed is not passed.
	 */
	void patternModelChanged(PatternModel patternModel);
}
