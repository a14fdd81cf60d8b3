/*
 * Activator of the UI plug-in: it keeps the running instance in a static field, sets two
 * preference defaults at start, and lazily builds the template context registry and the template
 * store. The store needs the registry, so getTemplateStore builds the registry first when it is
 * missing. Both are created once and then reused, and the store keeps the user's template changes
 * in the plug-in's preference store.
 */
package com.ibm.xtt.xsl.ui.launch.ui.plugin;

import java.io.IOException;

import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.editors.text.templates.ContributionTemplateStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import com.ibm.xtt.xslt.ui.templates.EncodingTemplateVariableResolverXSL;
import com.ibm.xtt.xslt.ui.templates.FileCommentTemplateVariableResolverXSL;
import com.ibm.xtt.xslt.ui.templates.FunctionCommentTemplateVariableResolverXSL;
import com.ibm.xtt.xslt.ui.templates.NamespaceTemplateVariableResolverXSL;
import com.ibm.xtt.xslt.ui.templates.RootElementTemplateVariableResolverXSL;
import com.ibm.xtt.xslt.ui.templates.TemplateContextTypeIdsXSLT;
import com.ibm.xtt.xslt.ui.templates.VersionTemplateVariableResolverXSL;
import com.ibm.xtt.xslt.ui.templates.XMLDeclarationTemplateVariableResolverXSL;

/**
 * The activator of the XSL UI plug-in: its preferences and the XSL templates.
 */
public class XSLLaunchUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.xtt.xsl.ui"; //$NON-NLS-1$

	/**
	 * Preference key under which the template store keeps the user's added and edited templates.
	 */
	private static final String TEMPLATES_KEY = PLUGIN_ID + ".templates"; //$NON-NLS-1$

	// The shared instance.
	private static XSLLaunchUIPlugin plugin;

	private ContributionContextTypeRegistry contextTypeRegistry;

	private TemplateStore templateStore;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// setDefault changes only the default, so a value the user has stored still takes
		// precedence.
		getPreferenceStore().setDefault("com.ibm.xtt.xsl.ui.rootElementName", "stylesheet"); //$NON-NLS-1$ //$NON-NLS-2$
		getPreferenceStore().setDefault("com.ibm.xtt.xsl.ui.xslVersion", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static XSLLaunchUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * The contributed context types CODE and NEW, each with the XSL variable resolvers (they set
	 * their own variable names, so they are added here rather than contributed).
	 */
	public ContextTypeRegistry getTemplateContextRegistry() {
		if (contextTypeRegistry == null) {
			contextTypeRegistry = new ContributionContextTypeRegistry();
			for (String id : new String[] { TemplateContextTypeIdsXSLT.CODE, TemplateContextTypeIdsXSLT.NEW }) {
				// addContextType registers the context type contributed under this id, and the
				// resolvers are then added to that registered instance.
				contextTypeRegistry.addContextType(id);
				TemplateContextType type = contextTypeRegistry.getContextType(id);
				type.addResolver(new EncodingTemplateVariableResolverXSL());
				type.addResolver(new FileCommentTemplateVariableResolverXSL());
				type.addResolver(new FunctionCommentTemplateVariableResolverXSL());
				type.addResolver(new NamespaceTemplateVariableResolverXSL());
				type.addResolver(new RootElementTemplateVariableResolverXSL());
				type.addResolver(new VersionTemplateVariableResolverXSL());
				type.addResolver(new XMLDeclarationTemplateVariableResolverXSL());
			}
		}
		return contextTypeRegistry;
	}

	/**
	 * The templates contributed for the XSL context types, with the user's changes.
	 */
	public TemplateStore getTemplateStore() {
		if (templateStore == null) {
			templateStore = new ContributionTemplateStore(getTemplateContextRegistry(), getPreferenceStore(), TEMPLATES_KEY);
			try {
				// A failed load is only logged; the store is still kept and returned, so later
				// calls do not try the load again.
				templateStore.load();
			} catch (IOException e) {
				getLog().error(e.getMessage(), e);
			}
		}
		return templateStore;
	}
}
