/*
 * Plugin activator that keeps a static reference to its instance. At start it loads its resource
 * bundle, requests a license and reads the registered Java generators. It also offers static
 * helpers for cached images and for localized strings filled in with MessageFormat, all of which
 * depend on the instance and on start having run.
 */
package com.ibm.etools.xsd.codegen;

import com.ibm.cic.licensing.common.LicenseCheck;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public final class XSDCodeGenPlugin extends AbstractUIPlugin
{
    static final String JAVA_GENERATOR_PPID = "java_generator";
    
    /**
     * Set by the constructor; every static helper goes through it, so they work only after the
     * platform has created the activator.
     */
    private static XSDCodeGenPlugin plugin;
    private ResourceBundle resourceBundle;

    private JavaGeneratorRegistryReader javaGeneratorReader;
        
    public XSDCodeGenPlugin() { 
        super();
        plugin = this; 
    }

	public void start(BundleContext context) throws Exception {
		super.start(context);
		try { 
			resourceBundle = Platform.getResourceBundle(getBundle());
		}
		catch(MissingResourceException x) {
			// With no bundle the field stays null, so any later getString call would throw
			// NullPointerException.
			resourceBundle = null;
		}
		LicenseCheck.requestLicense(this, "com.ibm.xtt.feature", "1.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
		// startup() is no longer called by the platform.
		startup();
	}
    
    /**
     * Builds and fills the generator registry; getRegisteredJavaGenerators depends on this having
     * run.
     */
    public void startup() throws CoreException
    {
      super.startup();
      javaGeneratorReader = new JavaGeneratorRegistryReader();
      javaGeneratorReader.readRegistry();
    }
    
    public JavaGeneratorProxy[] getRegisteredJavaGenerators()
    {
        return javaGeneratorReader.getRegisteredGenerators();
    }
    
    public static XSDCodeGenPlugin getPlugin() { 
      return plugin; 
    }
    
    public static Image getImage(String iconName) {
        return getPlugin().getPluginImage(iconName);
    }
    
    private Image getPluginImage(String iconName) {
        ImageRegistry imageRegistry = getImageRegistry();
        // The descriptor is registered once per icon name; the registry then creates and caches
        // the Image, and later calls return that same one.
        if (imageRegistry.get(iconName)!=null) {
            return imageRegistry.get(iconName);
        }
        else {
            imageRegistry.put(iconName,ImageDescriptor.createFromFile(getClass(),iconName));
            return imageRegistry.get(iconName);
        }
    }

    public static String getString(String key) 
    {
        return getPlugin().getPluginString(key);
    }

    private String getPluginString(String key) 
    {
        return getResourceBundle().getString(key);
    }

    public static String getString(String key, Object s1)
    {
        return getPlugin().getPluginString(key, s1);
    }

    private String getPluginString(String key, Object s1) 
    {
        // Placeholder {0} in the resource text receives s1; e.g. "Saved {0}" with s1 "a.xsd" gives
        // "Saved a.xsd".
        return MessageFormat.format(getPluginString(key), new Object[] { s1 });
    }

    public static String getString(String key, Object s1, Object s2) 
    {
        return getPlugin().getPluginString(key, s1, s2);
    }

    private String getPluginString(String key, Object s1, Object s2) 
    {
        // Fetches the pattern through the static getString, and so through the singleton, and then
        // fills {0} and {1} with s1 and s2.
        return MessageFormat.format(getString(key), new Object[] { s1, s2 });
    }    

    private ResourceBundle getResourceBundle() {
        return resourceBundle;
    }
}
