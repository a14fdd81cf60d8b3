/*
 * Drives the XPath tooling through its real widgets: it runs the new XPath file wizard, reads the
 * version overlays a decorator gives a file, and operates the builder and pattern dialogs. Private
 * widgets and models are reached by reflection through `field`. Buttons are "clicked" by sending
 * SWT Selection events to them or through `press`. Dialogs are opened with blocking turned off, so
 * each test can work the widgets and then close the dialog itself. An active workbench window is
 * needed, because every dialog is parented on its shell.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.common.ui.internal.viewers.SelectSingleFileView;
import org.junit.Test;

import com.ibm.xpath.builder.Builder;
import com.ibm.xtt.xpath.builder.ui.dialog.BuilderDialog;
import com.ibm.xtt.xpath.builder.ui.dialog.BuilderViewer;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelNode;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.view.PatternControl;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.view.PatternDialog;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.view.PatternTableTreeView;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;
import com.ibm.xtt.xpath.ui.association.Associations;
import com.ibm.xtt.xpath.ui.decorators.XPathLightWeightDecorator;

public class XPathUITest {
	/**
	 * Walks from the runtime class up through its superclasses and returns the first declared
	 * field with this name, so a subclass field hides a superclass field of the same name.
	 */
	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached only when no class up to Object declares the name.
		throw new NoSuchFieldException(name);
	}

	/** Presses a button of the dialog as a user would. */
	private static void press(org.eclipse.jface.dialogs.Dialog dialog, int id) throws Exception {
		// `getButton` is protected and declared on `Dialog` itself, so it is looked up there and
		// made accessible; the Selection event then runs the button's listeners as a click would.
		java.lang.reflect.Method getButton = org.eclipse.jface.dialogs.Dialog.class.getDeclaredMethod("getButton", int.class);
		getButton.setAccessible(true);
		((Button) getButton.invoke(dialog, id)).notifyListeners(SWT.Selection, new Event());
	}

	private static Shell shell() {
		// `getActiveWorkbenchWindow` gives null when there is no active window, so this needs the
		// UI thread with a workbench window open.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/**
	 * Records only the overlays the decorator adds, in call order; prefixes, suffixes, colours and
	 * fonts are ignored, and no decoration context is offered.
	 */
	private static List<ImageDescriptor> overlays(IFile file) {
		final List<ImageDescriptor> overlays = new ArrayList<ImageDescriptor>();
		new XPathLightWeightDecorator().decorate(file, new IDecoration() {
			public void addPrefix(String prefix) {
			}

			public void addSuffix(String suffix) {
			}

			public void addOverlay(ImageDescriptor overlay) {
				overlays.add(overlay);
			}

			// The quadrant is dropped, so the list compares equal wherever the decorator places
			// the overlay.
			public void addOverlay(ImageDescriptor overlay, int quadrant) {
				overlays.add(overlay);
			}

			public void setForegroundColor(org.eclipse.swt.graphics.Color color) {
			}

			public void setBackgroundColor(org.eclipse.swt.graphics.Color color) {
			}

			public void setFont(org.eclipse.swt.graphics.Font font) {
			}

			public org.eclipse.jface.viewers.IDecorationContext getDecorationContext() {
				return null;
			}
		});
		return overlays;
	}

	/** Runs the new XPath file wizard in the project: version 2.0 when asked, with the XML file when given. */
	private static IFile newXPathFile(IProject project, Boolean version2, IFile xml, String expectedName) throws Exception {
		// Creates a fresh wizard from the registry by its id, then initialises it with the project
		// as the selection so the project is used as the target container.
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.ibm.xtt.xpath.ui.wizards.NewXPathFileWizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		WizardDialog dialog = new WizardDialog(shell(), wizard);
		// `create` builds the shell and pages without running the modal loop, so the test can
		// inspect the pages and finish the wizard directly.
		dialog.create();
		try {
			WizardNewFileCreationPage namePage = (WizardNewFileCreationPage) dialog.getCurrentPage();
			// No name is ever typed, so the page's proposed name is the one used; for example, a
			// second run in the same project expects NewXPath1.xpath because NewXPath.xpath
			// already exists.
			assertEquals(expectedName, namePage.getFileName());
			IWizardPage options = wizard.getPages()[1];
			dialog.showPage(options);
			// Both radios are set because a programmatic `setSelection` on an SWT radio does not
			// clear its siblings; null leaves them alone and checks that 2.0 was preselected.
			if (version2 != null) {
				((Button) field(options, "version1RadioButton")).setSelection(!version2);
				((Button) field(options, "version2RadioButton")).setSelection(version2);
			} else {
				assertTrue(((Button) field(options, "version2RadioButton")).getSelection());
			}
			if (xml != null) {
				SelectSingleFileView files = (SelectSingleFileView) field(options, "selectSingleFileView");
				((org.eclipse.jface.viewers.TreeViewer) field(files, "sourceFileViewer")).setSelection(new StructuredSelection(xml), true);
			}
			// Finishes without pressing the Finish button; the file handle is then rebuilt from
			// the expected name.
			assertTrue(wizard.performFinish());
			return project.getFile(expectedName);
		} finally {
			// Closing in `finally` keeps a failed assertion from leaving the wizard open for later
			// tests.
			dialog.close();
		}
	}

	@Test
	public void newXPathFileWizardAndVersionDecorator() throws Exception {
		IProject project = Workspace.project("xpathfiles");
		IFile xml = Workspace.file(project, "po.xml", "<order/>");
		IFile first = newXPathFile(project, true, xml, "NewXPath.xpath");
		assertEquals("2.0", Associations.getXPathVersion(first));
		// The associated XML file is stored as a workspace path beginning with the project name.
		assertEquals("/xpathfiles/po.xml", Associations.getDefaultXMLFile(first));
		assertEquals("/xpathfiles/po.xml", Associations.getXMLFiles(first)[0]);
		assertEquals(List.of(AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.xtt.xpath.ui", "icons/full/ovr/v20.gif")), overlays(first));

		IFile second = newXPathFile(project, false, null, "NewXPath1.xpath");
		assertEquals(List.of(AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.xtt.xpath.ui", "icons/full/ovr/v10.gif")), overlays(second));

		// Set so that the null-version run checks that this preference preselects the 2.0 radio;
		// it is restored in `finally` so later tests see the default.
		XPathUIPlugin.getInstance().getPreferenceStore().setValue("specVersionPreference", "2.0");
		try {
			newXPathFile(project, null, null, "NewXPath2.xpath");
		} finally {
			XPathUIPlugin.getInstance().getPreferenceStore().setToDefault("specVersionPreference");
		}
	}

	/**
	 * One document, po.xml, whose two items have the prices 1.5 and 2.
	 */
	private static Builder builder() throws Exception {
		Builder builder = new Builder();
		builder.addDocument("po.xml", XPathEvaluationTest.parse("<order><item price='1.5'/><item price='2'/></order>"));
		return builder;
	}

	@Test
	public void builderDialogEvaluatesAndReportsErrors() throws Exception {
		Builder builder = builder();
		builder.addDocument("po2.xml", XPathEvaluationTest.parse("<order><item price='10'/></order>"));
		BuilderDialog dialog = new BuilderDialog(shell(), builder);
		dialog.setBlockOnOpen(false);
		dialog.open();
		BuilderViewer viewer = (BuilderViewer) field(dialog, "fBuilderViewer");
		BuilderViewer.EditArea edit = (BuilderViewer.EditArea) field(viewer, "fEditArea");
		edit.getContextCombo().setText("/order");
		// With context /order, each price is doubled: 1.5 * 2 = 3 and 2 * 2 = 4, listed as "3" and
		// "4".
		edit.getTextArea().setText("for $i in item return xs:decimal($i/@price) * 2");
		edit.getEvaluateButton().notifyListeners(SWT.Selection, new Event());
		org.eclipse.swt.widgets.List results = (org.eclipse.swt.widgets.List) viewer.getResultArea().getTabViewer().getActiveTab()
				.getView().getViewer().getControl();
		assertEquals(List.of("3", "4"), List.of(results.getItems()));
		// on the other document's tab, the context path shown is the one evaluated
		org.eclipse.swt.custom.CTabFolder sources = (org.eclipse.swt.custom.CTabFolder) field(viewer.getEditSupportArea().getTabViewer(), "folder");
		// `setSelection` on a tab folder sends no event, so the Selection event is sent by hand to
		// make the viewer switch to the second document, po2.xml.
		sources.setSelection(1);
		sources.notifyListeners(SWT.Selection, new Event());
		edit.getEvaluateButton().notifyListeners(SWT.Selection, new Event());
		// On po2.xml the single price 10 doubles to 20.
		assertEquals(List.of("20"), List.of(results.getItems()));

		// An unfinished expression leaves an error message in the builder's expression context
		// instead of results.
		edit.getTextArea().setText("1 +");
		edit.getEvaluateButton().notifyListeners(SWT.Selection, new Event());
		assertNotNull(builder.getExpressionContext().getErrorMessage());

		// Only the text is set and Evaluate is not pressed; the combo's modify handling alone must
		// put the context's error message into the dialog.
		edit.getContextCombo().setText("/order[");
		assertNotNull(dialog.getMessage());
		assertEquals(builder.getExpressionContext().getErrorMessage(), dialog.getMessage());

		// The size is set before closing and is then checked on a new dialog with a fresh builder,
		// so it must be kept across dialog instances.
		dialog.getShell().setSize(640, 480);
		dialog.close();
		BuilderDialog again = new BuilderDialog(shell(), builder());
		again.setBlockOnOpen(false);
		again.open();
		try {
			assertEquals(new Point(640, 480), again.getShell().getSize());
		} finally {
			again.close();
		}
	}

	@Test
	public void patternDialogEditsStepsAndReturnsThePreview() throws Exception {
		Builder builder = builder();
		// The expression is split into one table row per step: the root "/", then each name step
		// and the attribute.
		builder.setCurrentExpression("/order/item/@price");
		PatternDialog dialog = new PatternDialog(shell(), builder);
		dialog.setBlockOnOpen(false);
		dialog.open();
		PatternControl control = (PatternControl) field(dialog, "patternControl");
		PatternTableTreeView table = (PatternTableTreeView) field(control, "patternTableTreeView");
		List<String> names = new ArrayList<String>();
		for (org.eclipse.swt.widgets.TableItem item : table.getTable().getItems()) {
			names.add(item.getText(0));
		}
		assertEquals(List.of("/", "order", "item", "@price"), names);

		// Row 3 is the @price step, whose model parent is the item step.
		org.eclipse.swt.widgets.TableItem row = table.getTable().getItem(3);
		PatternModelNode node = (PatternModelNode) row.getData();
		assertEquals("item", node.getParent().getName());
		table.getTable().setSelection(3);
		// The Show event makes the menu manager fill in its items; the single action marks the
		// selected node as the pattern's target and leaves the XPath unchanged.
		table.getTable().getMenu().notifyListeners(SWT.Show, new Event());
		org.eclipse.jface.action.MenuManager menu = (org.eclipse.jface.action.MenuManager) ((List<?>) field(table, "fContextMenuManagers")).get(0);
		IContributionItem[] items = menu.getItems();
		assertEquals(1, items.length);
		((org.eclipse.jface.action.ActionContributionItem) items[0]).getAction().run();
		assertEquals(node, node.getPatternModel().getTarget());
		assertEquals("/order/item/@price", control.getXPath());

		assertTrue(table.getCellModifier().canModify(node, "TEST"));
		// Choosing "exists" in the TEST column turns the attribute step into a predicate on its
		// parent step.
		table.getCellModifier().modify(row, "TEST", "exists");
		assertEquals("/order/item[@price]", control.getXPath());
		// With "contains" and the Value "2", the predicate becomes a `contains` call on the
		// attribute.
		table.getCellModifier().modify(row, "TEST", "contains");
		table.getCellModifier().modify(row, "Value", "2");
		assertEquals("/order/item[contains(@price, '2')]", control.getXPath());
		// Pressing OK makes the dialog's result the previewed XPath, while Cancel below leaves the
		// result null.
		press(dialog, IDialogConstants.OK_ID);
		assertEquals("/order/item[contains(@price, '2')]", dialog.getResult());

		PatternDialog cancelled = new PatternDialog(shell(), builder);
		cancelled.setBlockOnOpen(false);
		cancelled.open();
		press(cancelled, IDialogConstants.CANCEL_ID);
		assertNull(cancelled.getResult());
	}
}
