package com.ibm.xtt.xpath.builder.ui.internal.pattern.model;

import java.util.List;

/** A step of a pattern: its name, the test and value set on it, and its content-model data. */
public interface PatternModelNode {
	PatternModel getPatternModel();

	PatternModelNode getParent();

	void setParent(PatternModelNode parent);

	/**
	 * Returns the live list. Changing it notifies no one, and the caller must keep it in step with
	 * setParent.
	 */
	List<PatternModelNode> getChildren();

	String getName();

	void setName(String name);

	String getTest();

	void setTest(String test);

	String getExpression();

	void setExpression(String expression);

	Object getData();

	void setData(Object data);
}
