/*
 * Makes the viewer of each tab in the builder's edit support area a text drag source, which
 * requires each of those viewers to be a StructuredViewer. When a drag starts, the first selected
 * element is turned into its location path if it is a DOM node; any other element gives an empty
 * string.
 */
package com.ibm.xtt.xpath.builder.ui.internal.dnd;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;

import com.ibm.xtt.xpath.builder.ui.dialog.BuilderTab;
import com.ibm.xtt.xpath.builder.ui.dialog.BuilderViewer;

/** Lets a node of a source view be dragged, as its location path, into the expression. */
public class BuilderDNDManager {
	public BuilderDNDManager(BuilderViewer builderViewer) {
		for (BuilderTab tab : builderViewer.getEditSupportArea().getTabViewer().getTabs()) {
			final StructuredViewer viewer = (StructuredViewer) tab.getView().getViewer();
			viewer.addDragSupport(DND.DROP_COPY, new Transfer[] { TextTransfer.getInstance() }, new DragSourceAdapter() {
				public void dragSetData(DragSourceEvent event) {
					Object node = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
					event.data = node instanceof Node ? path((Node) node) : ""; //$NON-NLS-1$
				}
			});
		}
	}

	/** The location path of a node, e.g. /order/item/@price. */
	static String path(Node node) {
		if (node instanceof Attr) {
			return path(((Attr) node).getOwnerElement()) + "/@" + node.getNodeName(); //$NON-NLS-1$
		}
		// Recursion stops at any non-element, such as the Document above the root element. So for
		// <order><item price='1'/></order>, the price attribute gives /order/item/@price, using
		// each node's qualified name.
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
			return ""; //$NON-NLS-1$
		}
		return path(node.getParentNode()) + "/" + node.getNodeName(); //$NON-NLS-1$
	}
}
