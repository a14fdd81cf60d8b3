package com.ibm.xtt.xpath.builder.ui.internal.pattern.model;

/** The steps of an expression as a tree, with the step the expression selects (the target). */
public interface PatternModel {
	PatternModelNode getRoot();

	PatternModelNode getTarget();

	void setTarget(PatternModelNode target);

	/**
	 * The new node is not linked into the tree. The caller sets its parent and adds it to the
	 * parent's children.
	 */
	PatternModelNode createPatternModelNode();

	void addListener(PatternModelListener listener);

	void removeListener(PatternModelListener listener);
}
