package com.ibm.xtt.xsl.ui.views.contentoutline;

import com.ibm.xtt.xpath.builder.ui.internal.pattern.view.OverlayIconManager;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XSLOverlayIconManager extends OverlayIconManager {

	public static final String copyright = "(c) Copyright Example Vendor 2001, 2002."; //$NON-NLS-1$
	protected Document document;
	protected IDOMDocument model;
	/**
	 * Lookups run by default. Passing false to setShowLogicalOrder makes locateObjectForOffset
	 * return null.
	 */
	protected boolean showLogicalOrder = true;

	public XSLOverlayIconManager() {
		super();
	}

	public void setDocument(Document document) {
		this.document = document;
		// The model is kept only when the document is a structured DOM document. Any other
		// document clears it, so a model from an earlier document never lingers.
		if (document instanceof IDOMDocument) {
			model = (IDOMDocument) document;
		}
		else {
			model = null;
		}
	}

	public void setShowLogicalOrder(boolean v) {
		showLogicalOrder = v;
	}

	/**
	 * Returns the object for the given offset, or null when no DOM model is
	 * set or logical order is not shown.
	 */
	protected Object locateObjectForOffset(int offset) {
		Object result = null;
		// Without a DOM model, no offset lookup is attempted. This also covers the case where
		// setDocument was never called.
		if (model == null) {
			return result;
		}

		if (showLogicalOrder) {
			result = computeClosestTemplateNode(offset);
		}
		return result;
	}

	/**
	 * Walks up from the located node to the nearest enclosing xsl:template
	 * element.
	 */
	private Object computeClosestTemplateNode(int offset) {
		Object result = model.getModel().getIndexedRegion(offset);
		if (result instanceof Node) {
			Node node = (Node) result;

			while (node != null) {
				String nodeName = node.getNodeName();
				if (nodeName.equals("xsl:template")) { //$NON-NLS-1$
					return node;
				}
				node = node.getParentNode();
			}
		}
		return result;
	}
}
