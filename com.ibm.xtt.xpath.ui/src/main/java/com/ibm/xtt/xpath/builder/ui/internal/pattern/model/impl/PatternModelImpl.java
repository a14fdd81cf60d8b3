/*
 * Holds a pattern tree's root and target plus the model's listeners, and creates tree nodes as
 * inner objects tied to this model. setRoot and setTarget, and every node setter except setParent,
 * call changed, which notifies each listener in turn. Editing a node's children list directly
 * notifies no one.
 */
package com.ibm.xtt.xpath.builder.ui.internal.pattern.model.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModel;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelListener;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelNode;

/** The pattern model; its setters and those of its nodes report changes to the listeners. */
public class PatternModelImpl implements PatternModel {
	/**
	 * Listeners are kept in the order they were added. One added twice is notified twice, and
	 * remove takes out only its first occurrence.
	 */
	private final List<PatternModelListener> listeners = new ArrayList<PatternModelListener>();
	private PatternModelNode root;
	private PatternModelNode target;

	public PatternModelNode getRoot() {
		return root;
	}

	public void setRoot(PatternModelNode root) {
		this.root = root;
		changed();
	}

	public PatternModelNode getTarget() {
		return target;
	}

	public void setTarget(PatternModelNode target) {
		this.target = target;
		changed();
	}

	public PatternModelNode createPatternModelNode() {
		// The new node has no parent and is not yet in any children list; linking it in is left to
		// the caller through setParent and getChildren.
		return new Node();
	}

	public void addListener(PatternModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PatternModelListener listener) {
		listeners.remove(listener);
	}

	void changed() {
		// Iterating over a copy lets a listener add or remove listeners while being notified
		// without a ConcurrentModificationException. A listener added during the loop is first
		// notified on the next change.
		for (PatternModelListener listener : new ArrayList<PatternModelListener>(listeners)) {
			listener.patternModelChanged(this);
		}
	}

	private class Node implements PatternModelNode {
		private final List<PatternModelNode> children = new ArrayList<PatternModelNode>();
		private PatternModelNode parent;
		private String name;
		private String test;
		private String expression;
		private Object data;

		public PatternModel getPatternModel() {
			return PatternModelImpl.this;
		}

		public PatternModelNode getParent() {
			return parent;
		}

		public void setParent(PatternModelNode parent) {
			this.parent = parent;
		}

		public List<PatternModelNode> getChildren() {
			// This is the live list: adding or removing here changes the tree at once and fires no
			// change event.
			return children;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
			changed();
		}

		public String getTest() {
			return test;
		}

		public void setTest(String test) {
			this.test = test;
			changed();
		}

		public String getExpression() {
			return expression;
		}

		public void setExpression(String expression) {
			this.expression = expression;
			changed();
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
			changed();
		}
	}
}
