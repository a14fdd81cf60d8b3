package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.launch.ui.plugin.XSLLaunchUIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.templates.SimpleTemplateVariableResolver;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

/**
 * Base for resolvers that read stored templates or preferences from the XSL launch UI plugin.
 */
public class XSLTTemplateVaribaleResolver extends SimpleTemplateVariableResolver {

	public XSLTTemplateVaribaleResolver(String type, String description) {
		super(type, description);
	}

	/**
	 * Returns the string for the template with the given id
	 * 
	 * @param id
	 * @return string for the template or empty string if nothing is found
	 */
	public String getTemplateString(String id) {
		TemplateStore tempStore = XSLLaunchUIPlugin.getDefault()
				.getTemplateStore();
		Template t = tempStore.findTemplateById(id);
		if (t != null) {
			return t.getPattern();
		} else
			return "";
	}

	/**
	 * Returns the preference store's value for id, which is its default when none was set.
	 */
	public String getPreferenceString(String id) {
		IPreferenceStore prefStore = XSLLaunchUIPlugin.getDefault()
				.getPreferenceStore();
		return prefStore.getString(id);
	}

}
