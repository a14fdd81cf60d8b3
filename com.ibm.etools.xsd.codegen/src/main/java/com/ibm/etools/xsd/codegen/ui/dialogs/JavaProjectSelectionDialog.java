package com.ibm.etools.xsd.codegen.ui.dialogs;

import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Chooses a Java project, or one of its source folders.
 */
public class JavaProjectSelectionDialog extends ElementTreeSelectionDialog {

	/**
	 * @param title the dialog title, or null for none
	 * @param showSourceFolders whether the projects' source folders can be chosen too
	 */
	public JavaProjectSelectionDialog(Shell parent, String title, final boolean showSourceFolders) {
		super(parent, new JavaElementLabelProvider(), new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				try {
					// The input must be an IJavaModel, which open(IJavaModel) sets. If the model
					// cannot be read, the tree is empty.
					return ((IJavaModel) input).getJavaProjects();
				} catch (JavaModelException e) {
					return new Object[0];
				}
			}

			public Object[] getChildren(Object parentElement) {
				if (!showSourceFolders || !(parentElement instanceof IJavaProject)) {
					return new Object[0];
				}
				java.util.List<IPackageFragmentRoot> sourceFolders = new java.util.ArrayList<IPackageFragmentRoot>();
				try {
					for (IPackageFragmentRoot root : ((IJavaProject) parentElement).getPackageFragmentRoots()) {
						// A project used as its own source root is left out, because choosing the
						// project node already yields that root.
						if (root.getKind() == IPackageFragmentRoot.K_SOURCE && !root.getPath().equals(((IJavaProject) parentElement).getPath())) {
							sourceFolders.add(root);
						}
					}
				} catch (JavaModelException e) {
					// a project whose model cannot be read shows no folders
				}
				return sourceFolders.toArray();
			}

			public Object getParent(Object element) {
				return element instanceof IPackageFragmentRoot ? ((IPackageFragmentRoot) element).getJavaProject() : null;
			}

			public boolean hasChildren(Object element) {
				// hasChildren builds the whole child list, so each check reads the project's
				// package fragment roots.
				return getChildren(element).length > 0;
			}
		});
		if (title != null) {
			setTitle(title);
		}
		// Only one element can be chosen; getJavaElement relies on this.
		setAllowMultiple(false);
	}

	/**
	 * Opens the dialog on the Java model.
	 */
	public int open(IJavaModel javaModel) {
		setInput(javaModel);
		return open();
	}

	/**
	 * @return the chosen IJavaProject or IPackageFragmentRoot
	 */
	public Object getJavaElement() {
		return getFirstResult();
	}
}
