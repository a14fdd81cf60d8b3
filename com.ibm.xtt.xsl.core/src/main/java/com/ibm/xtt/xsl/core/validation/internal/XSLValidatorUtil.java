package com.ibm.xtt.xsl.core.validation.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.xml.sax.InputSource;

import com.ibm.xtt.xsl.core.contenttype.XSLContentTypeUtil;
import com.ibm.xtt.xsl.core.launch.plugin.XSLLaunchPlugin;

/**
 * Finds the validator configurator of an XSL version among those contributed to the extension
 * point com.ibm.xtt.xsl.core.validatorConfigurators.
 */
public class XSLValidatorUtil {
	private static final String EXTENSION_POINT = XSLLaunchPlugin.PLUGIN_ID + ".validatorConfigurators"; //$NON-NLS-1$

	private XSLValidatorUtil() {
	}

	/**
	 * Contributions of the same version are tried in registry order. The first one that can be
	 * created wins; one that fails is logged and the next is tried.
	 */
	public static IXSLTValidatorConfigurator getXSLValidatorConfigurator(String version) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			// A null version never matches, because equals(null) is false.
			if (element.getAttribute("version").equals(version)) { //$NON-NLS-1$
				try {
					return (IXSLTValidatorConfigurator) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					XSLLaunchPlugin.getDefault().getLog().log(e.getStatus());
				}
			}
		}
		return null;
	}

	/**
	 * Only checks that some contribution names the version. If none can be created, XSLValidator
	 * still parses the file but runs no XSL check.
	 */
	public static boolean supportedVersion(String version) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (element.getAttribute("version").equals(version)) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	/**
	 * @param xslfile the uri of the stylesheet
	 * @return the version its root element declares, or null
	 */
	public static String getXSLTFileVersion(String xslfile) {
		return XSLContentTypeUtil.getXSLVersion(new InputSource(xslfile));
	}
}
