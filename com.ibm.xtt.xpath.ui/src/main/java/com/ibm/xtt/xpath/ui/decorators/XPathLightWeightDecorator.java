/*
 * Adds a small version overlay to the icon of workspace files whose extension is "xpath". It picks
 * the 1.0 or 2.0 image from the version Associations reports for the file, and other files or
 * version values get no overlay. Listener registration is forwarded to the shared
 * XPathDecorationManager, so refreshFileDecoration can later make the workbench redecorate a file.
 */
package com.ibm.xtt.xpath.ui.decorators;

import com.ibm.xtt.xpath.ui.association.Associations;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class XPathLightWeightDecorator implements ILightweightLabelDecorator {	

	/**
	 * Both descriptors are resolved once, when the class loads, from this plugin's icons folder.
	 */
	private static final ImageDescriptor XPATH_10_DECORATOR = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.xtt.xpath.ui", "icons/full/ovr/v10.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor XPATH_20_DECORATOR = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.xtt.xpath.ui", "icons/full/ovr/v20.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public void decorate(Object element, IDecoration decoration) {		
		if ( element instanceof IFile ) {
			IFile file = (IFile)element;
			String fileExtension = file.getFileExtension();
			// getFileExtension gives null for a name with no extension, which this comparison
			// treats as a mismatch; the match is case-sensitive, so "a.XPATH" gets no overlay.
			if ( "xpath".equals(fileExtension) ) { //$NON-NLS-1$
				String xPathVersion = Associations.getXPathVersion(file);
				if ( "1.0".equals(xPathVersion) ) { //$NON-NLS-1$
					decoration.addOverlay(XPATH_10_DECORATOR);
				} else if ( "2.0".equals(xPathVersion) ) { //$NON-NLS-1$
					decoration.addOverlay(XPATH_20_DECORATOR);
				}
			}
		}
	}
	
	public void dispose() {
		
	}
	
	/**
	 * False means no property change alone triggers redecoration; updates come only through
	 * manager events.
	 */
	public boolean isLabelProperty(Object element, String property) {	
		return false;
	}
	
	public void addListener(ILabelProviderListener listener) {
		XPathDecorationManager.getInstance().addListener(listener);
	}
	
	public void removeListener(ILabelProviderListener listener) {
		XPathDecorationManager.getInstance().removeListener(listener);
	}
	
}
