package com.ibm.xtt.xmlfp;

import com.ibm.xtt.xmlfp.messages.Messages;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.wst.common.project.facet.ui.IRuntimeComponentLabelProvider;

/**
 * Implements a runtime component label provider for the XML feature
 */
public class RuntimeComponentLabelProvider implements IRuntimeComponentLabelProvider, IAdapterFactory {
	/**
	 * The adapter factory advertises only the label provider type, and getAdapter answers only
	 * that type.
	 */
	private static final Class[] ADAPTER_TYPES = new Class[] { IRuntimeComponentLabelProvider.class };

	public RuntimeComponentLabelProvider() {
	}

	 /**
     * Returns the label for the runtime component that represents the primary
     * feature supplied by this feature pack. (i.e., The label for the XML
     * runtime component.)
     */
	public String getLabel() {
		return Messages.RUNTIME_COMPONENT_LABEL;
	}

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Any object asked for a label provider gets this same instance; every other adapter type
		// yields null.
		if (adapterType == IRuntimeComponentLabelProvider.class) {
			return this;
		}
		return null;
	}

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
	public Class[] getAdapterList() {
		return ADAPTER_TYPES;
	}

}
