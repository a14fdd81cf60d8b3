package com.ibm.xtt.xpath.builder.ui.util;

import org.eclipse.swt.widgets.Composite;

/** A pane with a title, a tool bar and one content control (JDT's ViewerPane does the work). */
public class ViewerPane extends org.eclipse.jdt.internal.ui.util.ViewerPane {
	/**
	 * The style bits are passed to the JDT pane unchanged.
	 */
	public ViewerPane(Composite parent, int style) {
		super(parent, style);
	}
}
