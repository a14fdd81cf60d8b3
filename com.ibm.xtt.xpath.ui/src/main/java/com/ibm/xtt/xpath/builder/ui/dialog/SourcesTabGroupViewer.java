/*
 * Gives each XML document held by the builder's input its own tab, showing a tree of its elements
 * and attributes, and keeps the input's current document in step with the chosen tab. Tabs are
 * first made from the input's documents map, keyed by name. More documents come from a workspace
 * file picked in a wizard. Adding one selects its new tab, fills its tree and makes it the current
 * document.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.ibm.xtt.xpath.builder.ui.actions.Messages;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;

/** One tab per XML document of the builder, showing its nodes; the chosen tab is the current document. */
public class SourcesTabGroupViewer extends AbstractBuilderTabGroupViewer {
	public SourcesTabGroupViewer(Composite parent, BuilderViewer builderViewer) {
		super(parent, builderViewer);
		// Reads the name from the active tab's view, so each tab in this folder must hold a
		// SourceView or the cast fails.
		folder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input.setCurrentDocument(((SourceView) getActiveTab().getView()).name);
			}
		});
	}

	protected void createTabs() {
		// One tab per map entry, in the map's iteration order. The entry key serves as both the
		// tab label and the document name.
		for (Map.Entry<String, Document> document : input.getDocuments().entrySet()) {
			addTab(document.getKey(), new SourceView(builderViewer, document.getKey(), document.getValue()));
		}
	}

	/** Parses the workspace file and adds it to the builder, in a new tab. */
	public void addDocument(IFile file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing gives each element and attribute its namespace URI and local
		// name.
		factory.setNamespaceAware(true);
		// A parse or I/O failure throws here, before anything is added, so the input and the tabs
		// stay as they were.
		Document document = factory.newDocumentBuilder().parse(file.getLocation().toFile());
		// The workspace full path, for example /project/data/order.xml, becomes the document name,
		// the tab label and the key given to the input.
		String name = file.getFullPath().toString();
		input.addDocument(name, document);
		SourceView view = new SourceView(builderViewer, name, document);
		folder.setSelection(addTab(name, view).getItem());
		view.initializeContent();
		// SWT's programmatic setSelection sends no selection event, so the constructor's listener
		// does not run and the current document is set explicitly here.
		input.setCurrentDocument(name);
	}

	/** The nodes of one document as a tree. */
	public class SourceView extends AbstractBuilderView {
		final String name;
		private final Document document;

		SourceView(BuilderViewer viewer, String name, Document document) {
			super(viewer);
			this.name = name;
			this.document = document;
		}

		protected void initializeViewerPane() {
			getViewerPane().setText(name);
		}

		protected String getHelpContextId() {
			return PREFIX + "sourceView"; //$NON-NLS-1$
		}

		protected void fillContextMenu(IMenuManager menu) {
		}

		protected void configureToolBar(IToolBarManager tbm) {
			// On OK the action adds the first file the wizard reports. Any failure, such as a
			// parse error, is shown as the pane's message instead of the tree.
			Action add = new Action(Messages.AddXMLAction_label, XPathUIPlugin.getInstance().getImageDescriptor("icons/full/obj16/add_xml.gif")) { //$NON-NLS-1$
				public void run() {
					AddXMLWizard wizard = new AddXMLWizard();
					if (new WizardDialog(getViewer().getControl().getShell(), wizard).open() == Window.OK) {
						try {
							addDocument(wizard.getAssociatedFiles()[0]);
						} catch (Exception e) {
							showMessage(e.getMessage());
						}
					}
				}
			};
			setAction("addXML", add); //$NON-NLS-1$
			tbm.add(add);
		}

		protected Viewer createViewer(Composite parent) {
			TreeViewer viewer = new TreeViewer(parent, SWT.SINGLE);
			viewer.setContentProvider(new ITreeContentProvider() {
				public Object[] getElements(Object input) {
					// The document element is the tree's only root; the Document node itself is
					// not shown.
					return new Object[] { ((Document) input).getDocumentElement() };
				}

				public Object[] getChildren(Object parentElement) {
					Node node = (Node) parentElement;
					List<Node> children = new ArrayList<Node>();
					// Attributes are listed first, then element children; text, comment and
					// processing-instruction children are left out. getAttributes is null for
					// non-elements, so attributes come out as leaves.
					NamedNodeMap attributes = node.getAttributes();
					for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
						children.add(attributes.item(i));
					}
					for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							children.add(child);
						}
					}
					return children.toArray();
				}

				public Object getParent(Object element) {
					// The DOM gives an attribute no parent node, so getParent returns null for
					// attributes.
					return ((Node) element).getParentNode();
				}

				public boolean hasChildren(Object element) {
					// An element whose content is only text has no children here, so it shows
					// without an expander.
					return getChildren(element).length > 0;
				}
			});
			viewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					Node node = (Node) element;
					return node.getNodeType() == Node.ATTRIBUTE_NODE ? "@" + node.getNodeName() + "=" + node.getNodeValue() //$NON-NLS-1$ //$NON-NLS-2$
							: node.getNodeName();
				}
			});
			return viewer;
		}

		public void initializeContent(Object input) {
			// The argument is ignored; the tree always shows the document given to the
			// constructor.
			getViewer().setInput(document);
		}

		public void setFocus() {
			getViewer().getControl().setFocus();
		}
	}
}
