/*
 * Collects generator declarations from this plugin's java_generator extension point as
 * JavaGeneratorProxy objects. readRegistry walks each configuration element, and recursively the
 * children of any element accepted as a generator. readElement checks the required attributes,
 * logs missing ones to System.err, and builds a proxy backed either by a Java class in the
 * contributing bundle or by an external program location. getRegisteredGenerators returns an array
 * of what has been collected so far, so readRegistry must run first; a second readRegistry appends
 * the same generators again.
 */
package com.ibm.etools.xsd.codegen;

import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class JavaGeneratorRegistryReader
{
    // Extension point tags
    static final String TAG_GENERATOR = "generator";
    
    // Extension point attributes
    static final String ATT_NAME = "name";
    static final String ATT_DESCRIPTION = "description";
    static final String ATT_LOCATION = "location";
    static final String ATT_CLASS = "class";
    static final String ATT_ARGUMENTS = "arguments";
    static final String ATT_RUNTIME_CLASSPATH = "runtime_jars";
    
    private IExtensionRegistry pluginRegistry;
    private String pluginID;
    private String extensionPointID;
    /**
     * JavaGeneratorProxy entries in the order read; only ever appended to.
     */
    private Vector generators;
    
    public JavaGeneratorRegistryReader()
    {
        generators = new Vector();
        pluginRegistry = Platform.getExtensionRegistry();
        pluginID = XSDCodeGenPlugin.getPlugin().getBundle().getSymbolicName();
        extensionPointID = XSDCodeGenPlugin.JAVA_GENERATOR_PPID;
    }
    
    private boolean readElement(IConfigurationElement element)
    {
        // The contributor name identifies the bundle that declared the extension;
        // JavaClassLauncher later loads the class through that bundle.
        String pluginIDForJavaClass = getPluginIDForJavaClass(element);
        boolean recognized = false;
        // An element with any other tag is unrecognized, so internalReadElement logs it and skips
        // its children.
        if (element.getName().equals(TAG_GENERATOR))
        {
            String name = element.getAttribute(ATT_NAME);
            String description = element.getAttribute(ATT_DESCRIPTION);
            String location = element.getAttribute(ATT_LOCATION);
            String javaClass = element.getAttribute(ATT_CLASS);
            String arguments = element.getAttribute(ATT_ARGUMENTS);
            String runtimeJars = element.getAttribute(ATT_RUNTIME_CLASSPATH);
            
            // validate
            if (name == null)
                logMissingAttribute(element, ATT_NAME);
            else if (location == null && javaClass == null)
            {
                logMissingAttribute(element, ATT_LOCATION);
                logMissingAttribute(element, ATT_CLASS);
            }
            else if (arguments == null)
                logMissingAttribute(element, ATT_ARGUMENTS);
            else if (runtimeJars == null)
                logMissingAttribute(element, ATT_RUNTIME_CLASSPATH);
            else
            {
                recognized = true;
                // class takes priority over location when both are given; if class is set but no
                // contributor name is found and location is null, the element still counts as
                // recognized but no proxy is added.
                if (javaClass != null && pluginIDForJavaClass != null)
                {
                    JavaClassLauncher javagen = new JavaClassLauncher(javaClass, pluginIDForJavaClass);
                    JavaGeneratorProxy proxy = new JavaGeneratorProxy(name, description, javagen, arguments, runtimeJars);
                    generators.add(proxy);
                }
                else
                {
                    if (location != null)
                    {
                        JavaGeneratorProxy proxy = new JavaGeneratorProxy(name, description, location, arguments, runtimeJars);
                        generators.add(proxy);
                    }
                }
            }
        }
        return recognized;
    }
    
    private String getPluginIDForJavaClass(IConfigurationElement element)
    {
        return element.getDeclaringExtension().getContributor().getName();
    }
    
    public JavaGeneratorProxy[] getRegisteredGenerators()
    {
        int i;
        int size = generators.size();
        // A new array is built on each call, so callers never get the Vector itself.
        JavaGeneratorProxy[] proxies = new JavaGeneratorProxy[size];
        
        for (i=0; i<size; i++)
        {
            proxies[i] = (JavaGeneratorProxy) generators.elementAt(i);
        }
        return proxies;
    }
    
    public void readRegistry()
    {
        // Looks up the extension point declared by this plugin itself; if it does not exist,
        // nothing is read and the list stays empty.
        IExtensionPoint point = pluginRegistry.getExtensionPoint(pluginID, extensionPointID);
        
        if (point != null)
        {
            IConfigurationElement[] elements = point.getConfigurationElements();
            for (int i = 0; i < elements.length; i++)
                internalReadElement(elements[i]);
        }
    }
    
    private void logMissingAttribute(IConfigurationElement element, String attributeName)
    {
        logError (element, new StringBuffer ("The required attribute '").append(attributeName)
                                                                        .append("' not defined")
                                                                        .toString());
    }
    
    /**
     * Children are visited only below a recognized element, and each child must itself be a
     * generator element or it is logged as an error.
     */
    private void internalReadElement(IConfigurationElement element)
    {
        boolean recognized = readElement(element);
        
        if (recognized)
        {
            IConfigurationElement [] children = element.getChildren();
            for (int i = 0; i < children.length; i++)
            {
                IConfigurationElement child = children[i];
                internalReadElement(child);
            }
        }
        else
        {
            logError(element, new StringBuffer ("Error processing extension: ").append(element).toString());
        }
    }

    /**
     * Writes two lines to standard error: the contributing plugin with the extension point id,
     * then the message.
     */
    private void logError(IConfigurationElement element, String text)
    {
        IExtension extension = element.getDeclaringExtension();
        System.err.println(new StringBuffer("Plugin ").append(extension.getContributor().getName())
                                                      .append(", extension ")
                                                      .append(extension.getExtensionPointUniqueIdentifier())
                                                      .toString());
        System.err.println(text);      
    }
}
