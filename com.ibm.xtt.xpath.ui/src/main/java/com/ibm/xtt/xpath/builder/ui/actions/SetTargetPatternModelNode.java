/*
 * Action, labeled from the bundle, that when run tells the pattern model owning the given node to
 * take that node as its target.
 */
package com.ibm.xtt.xpath.builder.ui.actions;

import org.eclipse.jface.action.Action;

import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelNode;

/** Makes a step the one the pattern's expression selects. */
public class SetTargetPatternModelNode extends Action {
	private final PatternModelNode node;

	public SetTargetPatternModelNode(PatternModelNode node) {
		super(Messages.SetTargetPatternModelNode_label);
		this.node = node;
	}

	public void run() {
		node.getPatternModel().setTarget(node);
	}
}
