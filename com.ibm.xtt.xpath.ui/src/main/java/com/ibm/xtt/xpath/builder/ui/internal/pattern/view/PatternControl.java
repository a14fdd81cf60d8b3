/*
 * Builds a visual editor for the Builder's current XPath expression: the expression is parsed, and
 * its location paths and steps become a tree of PatternModelNode objects shown in a
 * PatternTableTreeView, with a read-only preview field beside it. createPatternModel builds the
 * model root and hands the parse tree to the recursive createPatternNode, which attaches a
 * content-model declaration to each kept node. When the model reports a change,
 * patternModelChanged runs the inner XPathGenerator over the model, puts the regenerated XPath in
 * the preview and refreshes the table. getXPath returns whatever the preview holds, so it reflects
 * the last change event.
 */
package com.ibm.xtt.xpath.builder.ui.internal.pattern.view;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.syntax.CompositeNode;
import com.ibm.xpath.syntax.Parser;
import com.ibm.xpath.syntax.XPathNode;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModel;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelListener;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelNode;
import com.ibm.xtt.xpath.builder.ui.internal.pattern.model.impl.PatternModelImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.xml.core.internal.contentmodel.CMAttributeDeclaration;
import org.eclipse.wst.xml.core.internal.contentmodel.CMNode;
import org.eclipse.wst.xml.core.internal.contentmodel.basic.CMAttributeDeclarationImpl;
import org.eclipse.wst.xml.core.internal.contentmodel.basic.CMDocumentImpl;
import org.eclipse.wst.xml.core.internal.contentmodel.basic.CMElementDeclarationImpl;

/**
 * Pattern visualizer control 
 *
 */
public class PatternControl extends Composite implements PatternModelListener {

    protected PatternTableTreeView patternTableTreeView;

    protected PatternModelImpl patternModel;

    protected Text previewArea;

    protected Builder builder;

    /**
     * The table view must be created before createPatternModel, because that method calls setInput
     * on it. The preview Text is added to parent, not to this control, so it takes its own slot in
     * the parent's layout next to this control.
     */
    public PatternControl(Composite parent, Builder builder, int style) {

        super(parent, style);

        this.builder = builder;

        setLayout(new GridLayout());
        setLayoutData(new GridData(GridData.FILL_BOTH));

        patternTableTreeView = new PatternTableTreeView(this);
        createPatternModel();
        patternTableTreeView.setInput(patternModel.getRoot());
        patternTableTreeView.getControl().setLayoutData(
                new GridData(GridData.FILL_BOTH));

        // create preview area
        previewArea = new Text(parent, SWT.BORDER | SWT.SINGLE
                | SWT.READ_ONLY);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        // A 200-pixel hint sets the preferred width, while FILL with grabbed horizontal space lets
        // the field stretch beyond it.
        gd.widthHint = 200;
        previewArea.setLayoutData(gd);
    }

    protected void createPatternNode(List list, PatternModelNode pmNode) {

        Iterator i = list.iterator();
        while (i.hasNext()) {
            Object o = i.next();

            if (o instanceof CompositeNode) {
                CompositeNode composite = (CompositeNode) o;

                // only process location paths and steps
                if (composite.getType() == CompositeNode.LOCATION_PATH
                        || composite.getType() == CompositeNode.STEP) {

                    PatternModelNode pmChildNode = pmNode.getPatternModel()
                            .createPatternModelNode();
                    pmChildNode.setParent(pmNode);
                    pmNode.getChildren().add(pmChildNode);

                    // The generator writes a step for an element or attribute declaration, and the
                    // leading "/" for a document node.
                    String text = composite.getText();
                    pmChildNode.setName(text);
                    // A location path whose text is not "/" gets no data, so XPathGenerator treats
                    // it as a pass-through that emits only its children's text.
                    if (composite.getType() == CompositeNode.LOCATION_PATH) {
                        if ("/".equals(text))
                            pmChildNode.setData(new CMDocumentImpl(null));
                    } else if (text.startsWith("@")) {
                        pmChildNode.setData(new CMAttributeDeclarationImpl(text.substring(1), CMAttributeDeclaration.OPTIONAL));
                    } else {
                        pmChildNode.setData(new CMElementDeclarationImpl(null, text));
                    }

                    // recursively call to populate model underneath pmChildNode 
                    createPatternNode(composite.getChildList(), pmChildNode);
                }
            }
        }
    }

    /**
     * Replaces any previous model and rebuilds it from scratch. The listener is removed from the
     * old model first so that it stops notifying this control, and it is added to the new model
     * only after the tree is built and set as the view input.
     */
    protected void createPatternModel() {

        if (patternModel != null) {

            // remove pattern model listener
            patternModel.removeListener(this);
        }

        // create model
        patternModel = new PatternModelImpl();

        // create root node of model
        PatternModelNode root = patternModel.createPatternModelNode();
        patternModel.setRoot(root);

        // use expression in XPath Builder window to populate model
        String xpath = builder.getCurrentExpression();

        Parser parser = new Parser();

        // The root parse node is wrapped in a one-element list so that it passes the same
        // LOCATION_PATH/STEP filter as its descendants. If the root is not such a composite, the
        // model root is left with no children.
        XPathNode node = parser.parse(xpath);

        // navigate through parse tree and create pattern model nodes
        createPatternNode(Collections.singletonList(node), root);

        // update view
        patternTableTreeView.setInput(patternModel.getRoot());

        // add PatternModelListener
        patternModel.addListener(this);
    }

    /* (non-Javadoc)
     * @see com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModelListener#patternModelChanged(com.ibm.xtt.xpath.builder.ui.internal.pattern.model.PatternModel)
     */
    public void patternModelChanged(PatternModel patternModel) {
        System.out.println("patternModelChanged");
        
        // code to generate the xpath preview
        XPathGenerator generator = new XPathGenerator(patternModel);
        String xpath = generator.generateXPath();
        // A null result is shown as an empty field.
        previewArea.setText(xpath == null ? "" : xpath);
        patternTableTreeView.refresh();
    }

    /**
     * One generator is created per change event and reads the model passed to it; the only path
     * into it is generateXPath.
     */
    class XPathGenerator {

        PatternModel patternModel = null;

        StringBuffer sb = new StringBuffer();

        boolean isTargetReached = false;

        PatternModelNode deepestInvolvedParent = null;

        XPathGenerator(PatternModel patternModel) {

            this.patternModel = patternModel;
        }

        public String generateXPath() {
            return getXPathForPatternModelNode(patternModel.getRoot(), null);
        }

        /**
         * Works bottom-up: each child's XPath is built first, then combined with this node's
         * declaration. Returns null for an element or attribute that has no child text, no test
         * and is not the target, so that node and its empty branch drop out of the result.
         */
        protected String getXPathForPatternModelNode(
                PatternModelNode patternModelNode, Object stuff) {

            String result = null;

            boolean isTargetModelNode = (patternModelNode == patternModel.getTarget());

            // Strip out nodes without a CMNode, but process their children
            String childXPaths = "";
            List list = new ArrayList();
            int count = 0;
            // Child XPaths become predicates when this node is the target, when a second child
            // produces text, or when any child has a test longer than two characters ("exists",
            // "contains", "starts-with", but not "=", "<" or ">"). For example, "book" with
            // children "title" and "author" gives "book[title][author]", while a single child
            // "title" gives "book/title".
            boolean isEnclosingPredicateRequired = isTargetModelNode;
            Iterator it = patternModelNode.getChildren().iterator();
            while (it.hasNext()) {
                PatternModelNode child = (PatternModelNode) it.next();
                String childXPath = getXPathForPatternModelNode(child, null);
                if (childXPath != null) {
                    list.add(childXPath);
                    ++count;
                }
                if (count > 1)
                    isEnclosingPredicateRequired = true;
                if (!isEnclosingPredicateRequired && child.getTest() != null
                        && child.getTest().length() > 2)
                    isEnclosingPredicateRequired = true;
            }

            it = list.iterator();
            while (it.hasNext()) {
                String childXPath = (String) it.next();
                if (isEnclosingPredicateRequired) {
                    // child xpath gets surrounded by predicate
                    childXPaths = childXPaths + "[" + childXPath + "]";
                } else {
                    // child xpath gets listed in sequence
                    childXPaths = childXPaths + childXPath;
                }
            }

            // Node data must be a CMNode or null; anything else fails this cast.
            CMNode cmNode = (CMNode) patternModelNode.getData();
            if (cmNode != null) {
                // prepend "/" to first child xpath
                if (cmNode.getNodeType() == CMNode.DOCUMENT) {
                    // A document node prefixes its children with the root slash, e.g. "/" plus
                    // "book/title" gives "/book/title".
                    result = "/" + childXPaths;
                } else {
                    String test = patternModelNode.getTest();
                    String value = patternModelNode.getExpression();
                    boolean isTestSpecified = test != null && test.length() > 0;
                    if (childXPaths.length() > 0 || isTestSpecified
                            || isTargetModelNode) {
                        String name = (cmNode.getNodeType() == CMNode.ATTRIBUTE_DECLARATION) ? "@"
                                + cmNode.getNodeName()
                                : cmNode.getNodeName();
                        // Operators other than exists, contains and starts-with are written
                        // between the name and a single-quoted value, so "<" with value "3" on
                        // "price" gives "price<'3'".
                        if (isTestSpecified) {
                            if (value == null)
                                value = "";
                            // Name "title", test "contains" and value "x" give "contains(title,
                            // 'x')"; test "=" with value "5" gives "title='5'".
                            // Test "exists" gives just the name.
                            if (test.equals("exists"))
                                result = name + childXPaths;
                            else if (test.equals("starts-with")
                                    || test.equals("contains"))
                                result = test + "(" + name + ", '" + value + "')"
                                        + childXPaths;
                            else
                                result = name + test + "'" + value + "'"
                                        + childXPaths;
                        } else {
                            // Being the target already forced child XPaths into predicates, so
                            // they attach directly, as in "book[title]".
                            if (isTargetModelNode) {
                                result = name + childXPaths;
                            } else {
                                // This branch is reached only with non-empty child text. Predicate
                                // lists attach directly, and plain paths are joined with "/".
                                if (childXPaths.startsWith("["))
                                    result = name + childXPaths;
                                else
                                    result = name + "/" + childXPaths;
                            }
                        }
                    }
                }
            } else {
                // Nodes without a declaration, such as the model root, contribute only their
                // children's concatenated text, which may be empty but is not null.
                result = childXPaths;
            }
            return result;
        }
    }

    /**
     * Before the first model change this is the empty text the preview starts with.
     */
    public String getXPath() {
        return previewArea.getText();
    }
}
