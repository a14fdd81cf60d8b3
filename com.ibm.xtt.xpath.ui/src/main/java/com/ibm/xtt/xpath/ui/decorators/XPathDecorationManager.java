/*
 * Keeps one shared list of label-provider listeners and, when asked, tells each of them that one
 * file's decoration has changed so its viewers redraw it. The workbench registers listeners
 * through XPathLightWeightDecorator.addListener, which forwards them here. refreshFileDecoration
 * builds a single event from the workbench's label provider for the XPath version decorator and
 * the file. It sends nothing when that decorator is disabled or has no label provider.
 */
package com.ibm.xtt.xpath.ui.decorators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class XPathDecorationManager {
	
	/**
	 * getInstance returns this one eagerly created instance; objects made with the public
	 * constructor keep their own separate lists.
	 */
	private static XPathDecorationManager xPathDecorationManager = new XPathDecorationManager();
	
	/**
	 * add appends each time, so a listener added twice is notified twice; remove drops only its
	 * first occurrence.
	 */
	private List labelProviderListeners;
	
	public static XPathDecorationManager getInstance(){
		return xPathDecorationManager;
	}
	
	public XPathDecorationManager(){
		labelProviderListeners = new ArrayList();
	}

	
	public void addListener ( ILabelProviderListener labelProviderListener ) {
		labelProviderListeners.add(labelProviderListener);
	}
	
	public void removeListener ( ILabelProviderListener labelProviderListener ) {
		labelProviderListeners.remove(labelProviderListener);
	}
	
	public void refreshFileDecoration (IFile file) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IDecoratorManager decoratorManager = workbench.getDecoratorManager();
		
		// Nothing is sent while the user has this decorator turned off.
		boolean enabled = decoratorManager.getEnabled("com.ibm.xtt.xpath.ui.xpathversiondecorator"); //$NON-NLS-1$
		
		if (enabled)
		{
			IBaseLabelProvider baseLabelProvider = decoratorManager.getBaseLabelProvider("com.ibm.xtt.xpath.ui.xpathversiondecorator"); //$NON-NLS-1$
			if (baseLabelProvider != null) {
				// The event names only this file, so listeners redecorate that element rather than
				// everything.
				LabelProviderChangedEvent labelProviderChangedEvent = new LabelProviderChangedEvent(baseLabelProvider, file);
				if (labelProviderChangedEvent != null) {
					Iterator iterator = labelProviderListeners.iterator();
					while ( iterator.hasNext() ) {
						Object object = iterator.next();
						// The list is untyped, so each entry is checked before the cast.
						if (object instanceof ILabelProviderListener) {
							ILabelProviderListener labelProviderListener = (ILabelProviderListener)object;
							labelProviderListener.labelProviderChanged(labelProviderChangedEvent);
						}
					}
				}
			}
		}
	}

}
