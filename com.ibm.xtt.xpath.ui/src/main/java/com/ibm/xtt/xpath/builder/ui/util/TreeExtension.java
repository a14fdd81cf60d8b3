package com.ibm.xtt.xpath.builder.ui.util;

import org.eclipse.jface.viewers.CellEditor;

/** Editing of a viewer's cells. */
public class TreeExtension {
	/** Gives the editor of an element's column. */
	public interface ICellEditorProvider {
		/**
		 * The column is a zero-based index. The element may be null; PatternTableTreeView calls
		 * this with null.
		 */
		CellEditor getCellEditor(Object element, int column);
	}
}
