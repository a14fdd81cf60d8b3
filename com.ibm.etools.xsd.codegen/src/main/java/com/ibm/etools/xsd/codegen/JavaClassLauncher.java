/*
 * Runs a generator written as a Java class by calling its static main in the same JVM. exec first
 * builds the argument array: the configured options, then the output-directory flag and value,
 * then the package flag and value, then the input-file flag, with the schema always last. It then
 * loads the class through the declaring bundle's class loader and invokes main reflectively.
 */
package com.ibm.etools.xsd.codegen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.Platform;

final class JavaClassLauncher extends AbstractJavaGeneratorLauncher
{    
    private String className;
    private String pluginID;

    public JavaClassLauncher(String className, String pluginID)
    {
        this.className = className;
        this.pluginID = pluginID;
    }

    public void exec(String[] options, String xmlSchema) throws ClassNotFoundException,
                                                                NoSuchMethodException,
                                                                IllegalAccessException,
                                                                InvocationTargetException
    {
        // One slot is for the schema, each flag/value pair adds two and the input-file flag adds
        // one; e.g. 2 options, output directory set, no package flag, input flag set gives 2+1+2+1
        // = 6.
        int dim = options.length + 1;
        if (outputDirectory != null && outputDirectoryOption != null)
          dim += 2;
        if (packageName != null && packageNameOption != null)
          dim += 2;
        if (inputFileOption != null)
          dim++;
        
        String[] progarray = new String[dim];
        int i;
        for (i=0; i < options.length; i++)
          progarray[i] = options[i];
        
        // A pair is added only when both the flag and the value are non-null, the same test used
        // in the size count, so every slot is filled exactly.
        if (outputDirectory != null && outputDirectoryOption != null)
        {
            progarray[i++] = outputDirectoryOption;
            progarray[i++] = outputDirectory;
        }
        if (packageName != null && packageNameOption != null)
        {
            progarray[i++] = packageNameOption;
            progarray[i++] = packageName;
        }
        if (inputFileOption != null)
          progarray[i++] = inputFileOption;
        progarray[i] = xmlSchema;
        
        // The class is resolved against the bundle's own wiring, so the generator class and its
        // imports come from that bundle; getBundle returns null when no such bundle is installed.
        ClassLoader loader = Platform.getBundle(pluginID).adapt(org.osgi.framework.wiring.BundleWiring.class).getClassLoader();
        
        Class theClass = loader.loadClass(className);
        // getDeclaredMethod finds only a main declared on the class itself, and invoking with a
        // null target requires it to be static; any exception main throws arrives wrapped in
        // InvocationTargetException.
        Method mainMethod = theClass.getDeclaredMethod("main", new Class[] {getStringArrayClass()} );
        mainMethod.invoke(null, new Object[] {progarray});
    }

    /**
     * Cache for the String[] class, filled on the first call to getStringArrayClass.
     */
    static Class stringArrayClass = null;

    private static Class getStringArrayClass() {
        if (stringArrayClass == null) {
            try {
                stringArrayClass = Class.forName("[Ljava.lang.String;");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return stringArrayClass;
    }

}
