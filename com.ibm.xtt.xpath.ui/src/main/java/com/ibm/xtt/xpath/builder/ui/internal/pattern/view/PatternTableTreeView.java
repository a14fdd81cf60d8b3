/*
 * TableViewer that shows a pattern-model tree as a flat table with three columns for node name,
 * test and value. Every descendant of the input becomes one row in depth-first preorder, and
 * refresh indents each row's image by its depth to suggest the hierarchy. InternalTreeProvider
 * serves as both content and label provider, and MyCellModifier offers a combo of test operators
 * for the test column and free text for the value column, storing trimmed edits on the nodes. A
 * context menu, rebuilt each time it opens, offers an action that sets the selected row's node as
 * the target.
 */
package com.ibm.xtt.xpath.builder.ui.internal.pattern.view;

import com.ibm.xtt.xpath.builder.ui.actions.SetTargetPatternModelNode;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelNode;
import com.ibm.xtt.xpath.builder.ui.util.StringComboBoxCellEditor;
import com.ibm.xtt.xpath.builder.ui.util.TreeExtension;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table viewer
 *  
 */
public class PatternTableTreeView extends TableViewer
{

    // parameters for column layout
    protected final static String NODE = "Node";

    protected final static String TEST = "TEST";

    protected final static String VALUE = "Value";

    /**
     * These strings also serve as column headers. The viewer passes these same String instances
     * back to the cell modifier, which is why the identity comparisons against NODE, TEST and
     * VALUE elsewhere match.
     */
    protected String[] columnProperties = { NODE, TEST, VALUE };

    protected InternalTreeProvider provider = new InternalTreeProvider();

    protected ImageFactory imageFactory = new ImageFactory();
    
    protected List fContextMenuManagers;

    /*
     *  internal tree provider
     */
    public class InternalTreeProvider extends LabelProvider implements
            ITreeContentProvider, ITableLabelProvider {
        /**
         * Preorder walk: a root with children A (which has child A1) and B yields [A, A1, B].
         */
        private void addChildren(PatternModelNode node, List list) {

            Iterator i = node.getChildren().iterator();
            while (i.hasNext()) {
                PatternModelNode childNode = (PatternModelNode) i.next();
                list.add(childNode);
                addChildren(childNode, list);
            }
        }

        // from ITreeContentProvider:
        public Object[] getChildren(Object o) {
            // Returns all descendants, not just direct children, which is what flattens the tree
            // into table rows.
            List list = new ArrayList();
            addChildren((PatternModelNode) o, list);
            return list.toArray();
        }

        public Object getParent(Object o) {
            return ((PatternModelNode) o).getParent();
        }

        /**
         * Looks only at direct children.
         */
        public boolean hasChildren(Object o) {
            if (((PatternModelNode) o).getChildren().size() > 0)
                return true;
            return false;
        }

        // from IStructuredContentProvider
        public Object[] getElements(Object o) {
            return getChildren(o); //this returns an array of all descendants
        }

        // from ILabelProvider
        public String getText(Object o) {
            return getColumnText(o, 0);
        }

        public Image getImage(Object o) {
            return getColumnImage(o, 0);
        }

        // from ITableLabelProvider
        public String getColumnText(Object o, int columnIndex) {
            String text = null;
            PatternModelNode patternModelNode = (PatternModelNode) o;
            if (columnIndex == 0) { // name 
                text = patternModelNode.getName();
            } else if (columnIndex == 1) { // TEST column
                text = patternModelNode.getTest();
            } else if (columnIndex == 2) {
                text = patternModelNode.getExpression();
            }
            // Missing values are shown as empty cells rather than null.
            return text != null ? text : "";
        }

        public Image getColumnImage(Object o, int column) {
            String imageName = null;
            PatternModelNode patternModelNode = (PatternModelNode) o;
            if (column == 0) { // name 
                // With type fixed at 1, column 0 always uses the element icon, and other columns
                // get no image.
                int type = 1; // hard coded
                switch (type) {
                case 1:
                    imageName = "icons/full/obj16/element.gif";
                    break;
                case 2:
                    imageName = "icons/full/obj16/attribute.gif";
                    break;
                default:
                    break;
                }
            }
            Image image = imageName != null ? XPathUIPlugin.getInstance()
                    .getImage(imageName) : null;
            // Only the model's target row gets the arrow overlay, so refreshing after a target
            // change moves the marker.
            if (image != null
                    && patternModelNode.getPatternModel().getTarget() == patternModelNode) {
                Image arrowImage = XPathUIPlugin.getInstance().getImage(
                        "icons/full/obj16/arrow.gif");
                image = imageFactory.createCompositeImage(image, arrowImage,
                        3);
            }
            return image;
        }

        // from IContentProvider
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            // do nothing for now
        }
    }

    /**
     *  Cell modifier
     *
     */
    public class MyCellModifier implements ICellModifier,
            TreeExtension.ICellEditorProvider {
        /**
        * @see com.ibm.xtt.xpath.builder.ui.util.TreeExtension.ICellEditorProvider#getCellEditor(
        *      java.lang.Object, int)
        */
        public CellEditor getCellEditor(Object element, int col) {
            CellEditor result = null;
            // The empty first entry lets the user clear the test, which XPathGenerator then treats
            // as no test.
            String[] items = { "", "exists", "=", "starts-with", "contains", "<", ">" };
            // The editor depends only on the column, which is why the constructor can call this
            // with a null element.
            if (col == 1)
                result = new StringComboBoxCellEditor(getTable(), items);
            else
                result = new TextCellEditor(getTable());

            return result;
        }

        public boolean canModify(Object element, String property) {
            // Identity comparison, so only the NODE column is read-only.
            return property != NODE;
        }

        public Object getValue(Object element, String property) {
            return provider.getColumnText(element,
                    getColumnIndexForProperty(property));
        }

        public void modify(Object element, String property, Object value) {
            // The viewer passes the table Item here rather than the model element, so the node is
            // taken from its data.
            Item item = (Item) element;

            String oldValue = provider.getColumnText(item.getData(),
                    getColumnIndexForProperty(property));
            String newValue = value.toString();
            // Unchanged values return early, so the node setters run only on real edits. Trimming
            // means an entry of " = " is stored as "=".
            if (newValue == null || newValue.equals(oldValue)) return;

            PatternModelNode node = (PatternModelNode) item.getData();

            if (property == TEST)
                node.setTest(newValue.trim());
            else if (property == VALUE)
                node.setExpression(newValue.trim());
        }
    }

    public PatternTableTreeView(Composite parent) {
        super(parent, SWT.BORDER);

        // create providers
        provider = new InternalTreeProvider();
        setContentProvider(provider);
        setLabelProvider(provider);
        setColumnProperties(columnProperties);

        // create table
        Table table = this.getTable();
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setLinesVisible(true);
        // These are relative weights, so the name column gets half of the table width.
        int[] widthArray = { 50, 20, 30};

        TableLayout layout = new TableLayout();
        for (int i = 0; i < columnProperties.length; i++) {
            TableColumn column = new TableColumn(table, i);
            column.setText(columnProperties[i]);
            column.setAlignment(SWT.LEFT);
            layout.addColumnData(new ColumnWeightData(widthArray[i], true));
        }
        table.setLayout(layout);

        MyCellModifier cellModifier = new MyCellModifier();
        setCellModifier(cellModifier);
        // Editors are index-aligned with columnProperties, and the name column has no editor.
        setCellEditors(new CellEditor[] { null, cellModifier.getCellEditor(null, 1), cellModifier.getCellEditor(null, 2) });
        createContextMenu(table);
    }

    protected void createContextMenu(Control menuControl) {
        // Because the menu is emptied before each showing, the listener added next must refill it
        // from the current selection every time.
        MenuManager menuMgr = new MenuManager("#PopUp");
        menuMgr.setRemoveAllWhenShown(true);
        addMenuListener(menuMgr);
        Menu menu = menuMgr.createContextMenu(menuControl);
        menuControl.setMenu(menu);
        addContextMenuManager(menuMgr);
    }

    /**
     * Managers are created lazily and accumulated here.
     */
    public void addContextMenuManager(IMenuManager contextMenuManager) {
        if (fContextMenuManagers == null)
            fContextMenuManagers = new ArrayList();
        fContextMenuManagers.add(contextMenuManager);
    }

    protected void addMenuListener(MenuManager menuMgr) {
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager mgr) {
                fillContextMenu(mgr);
            }
        });
    }

    /**
     * Indents each row by its number of ancestors, counted by following getParent until null. For
     * example, a node two levels below a parentless root gets indent 2.
     */
    public void refresh() {
        super.refresh();
        
        // indent columns based on level
        TableItem[] items = getTable().getItems();
        for( int i = 0; i < items.length; i++) {
            TableItem tableItem = items[i];
            PatternModelNode node = (PatternModelNode) tableItem.getData();
            int depth = 0;
            node = node.getParent();
            while( node != null) {
                ++depth;
                node = node.getParent();
            }
            tableItem.setImageIndent(depth);            
        }
    }

    /**
     * Only works with an input and a selection, and it uses just the first selected row.
     */
    protected void fillContextMenu(IMenuManager menu) {
        PatternModelNode node = (PatternModelNode) this.getInput();
        TableItem[] items = this.getTable().getSelection();
        if( node == null || items.length <= 0 )
            return;
        Object data = items[0].getData();
        if( !( data instanceof PatternModelNode))
            return;
        PatternModelNode target = (PatternModelNode) data;
        menu.add( new SetTargetPatternModelNode( target));
    }

    /**
     * Returns -1 for an unknown property, and getColumnText then yields an empty string for it.
     */
    public int getColumnIndexForProperty(String property) {
        int index = -1;
        for (int i = 0; i < columnProperties.length; i++) {
            if (property == columnProperties[i]) {
                index = i;
                break;
            }
        }
        return index;
    }



}
