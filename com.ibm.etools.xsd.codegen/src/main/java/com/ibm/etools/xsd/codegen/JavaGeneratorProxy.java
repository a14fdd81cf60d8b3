/*
 * Represents one registered generator and runs it through a launcher. At construction it splits
 * the semicolon-separated argument string: tokens containing ${output_dir}, ${pkg} or
 * ${input_file} become option flags (the text before the placeholder), and all other tokens become
 * fixed arguments. It also expands the classpath string into runtime jar paths. The launcher is
 * the supplied JavaClassLauncher or, failing that, an ExternalProgramLauncher for the program
 * location; it is created on first use and given the three flags. setOutputDirectory,
 * setPackageName and setXMLSchema must precede exec.
 */
package com.ibm.etools.xsd.codegen;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.codegen.jet.JETException;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class JavaGeneratorProxy
{
    private String name;
    private String location;
    /**
     * Set only by the first constructor; when null, the program at location is run instead.
     */
    private JavaClassLauncher javaGeneratorLauncher;
    private String[] arguments;
    private String[] runtimeJars;
    private String xmlSchema;
    private String outputDirectoryOption;
    private String packageNameOption;
    private String inputFileOption;
    private String description;
    /**
     * Cleared after a successful exec, so an external program gets a fresh launcher next time and
     * its output directory and package must be set again; a supplied Java class launcher is the
     * same object each time and keeps them.
     */
    private AbstractJavaGeneratorLauncher launcher;

    public JavaGeneratorProxy(String generatorName,
                              String generatorDescription,
                              JavaClassLauncher generatorLauncher,
                              String programArguments,
                              String jars)
    {
        name = generatorName;
        description = generatorDescription;
        javaGeneratorLauncher = generatorLauncher;
        processArguments(programArguments);
        processClassPath(jars);
    }

    public JavaGeneratorProxy(String generatorName,
                              String generatorDescription,
                              String programLocation,
                              String programArguments,
                              String jars)
    {
        name = generatorName;
        description = generatorDescription;
        location = programLocation;
        processArguments(programArguments);
        processClassPath(jars);
    }
    
    /**
     * Example: "-v;-d ${output_dir};-p ${pkg}" gives arguments ["-v"], output flag "-d" and
     * package flag "-p". Text after a placeholder is dropped, a later token with the same
     * placeholder replaces the earlier flag, and fixed arguments are kept untrimmed.
     */
    private void processArguments(String args)
    {
        StringTokenizer st = new StringTokenizer(args, ";");
        String token = null;
        Vector remaining = new Vector();
        int i;
        
        while (st.hasMoreTokens())
        {
            token = st.nextToken();
            if ((i = token.indexOf("${output_dir}")) != -1)
            {
                outputDirectoryOption = token.substring(0, i).trim();
            }
            else if ((i = token.indexOf("${pkg}")) != -1)
            {
                packageNameOption = token.substring(0, i).trim();
            }
            else if ((i = token.indexOf("${input_file}")) != -1)
            {
                inputFileOption = token.substring(0, i).trim();
            }
            else
            {
                remaining.addElement(token);
            }
        }
        arguments = new String[remaining.size()];
        for (i=0; i<remaining.size(); i++)
            arguments[i] = (String) remaining.elementAt(i);
    }

    /**
     * Each trimmed token is expanded, and a ${id} entry contributes at most one path, so
     * runtimeJars can be shorter than the token count.
     */
    private void processClassPath(String jars)
    {
        StringTokenizer st = new StringTokenizer(jars, ";");
        List libs = new ArrayList();
        while(st.hasMoreTokens())
        {
        	for(Iterator iter = expandPluginPath(st.nextToken().trim()).iterator();iter.hasNext();) {
        		String path = (String) iter.next();
        		libs.add(path);
        	}
        }
        
        int size = libs.size();
        runtimeJars = new String[size];
        for(int i=0;i<size;i++) {
        	runtimeJars[i] = (String) libs.get(i);
        }
    }
    
	/**
	 * Expands a single library path where ${<content>} means lookup
	 * content as a plugin id and find the 'runtime' url associated
	 * with that plugin. If the plugin cannot be resolved, an empty
	 * list is returned.
	 *
	 * @param s the single library path
	 * @return a list of 0 or more actual paths for s
	 */
	private List expandPluginPath(String s) {
		List result = new ArrayList();
		int end;
		// The id is the text from index 2 up to the first '}', e.g. "${my.plugin}" gives
		// "my.plugin".
		if(s.indexOf("${") != -1 && (end = s.indexOf("}")) != -1) {
			String plugin = s.substring(2,end);
			
			// try to resolve the id
			try {
				// Any failure here, including an unknown bundle id, is swallowed and yields the
				// empty list.
				return resolvePluginPath(plugin);
			}catch(Exception e) {
			}
		}else{
			result.add(s);
		}
		return result;
	}
	
	/**
	 * Use plugin bundle resolution API to find a pluginID.
	 *
	 * @param pluginID the pluginID to resolve, may not be <code>null</code>
	 * @return a list with exactly 1 element if the entry is found, otherwise empty
	 * @throws JETException if the bundle class path cannot be parsed or resolved
	 */
	private List resolvePluginPath(String pluginID) throws JETException {
		List result = new ArrayList();
		try {
			Bundle bundle = Platform.getBundle(pluginID);
			// A bundle without a Bundle-ClassPath header is treated as having the single entry
			// ".".
			String requires = (String)bundle.getHeaders().get("Bundle-ClassPath");
			if (requires == null)
				requires = ".";
				ManifestElement[] elements = ManifestElement.parseHeader("Bundle-ClassPath", requires);
				if(elements != null) {
					// only the first class path entry is considered
					for(int i=0; i < elements.length; i++) {
						ManifestElement element = elements[i];
						String value = element.getValue();
						// "." is mapped to "/" so that getEntry returns the bundle's root.
						if(".".equals(value)) value = "/";
						try {
							URL url = bundle.getEntry(value);
							if(url != null) {
								URL resolvedURL = Platform.resolve(url);
								String resolvedURLString = resolvedURL.toString();
								// A jar URL such as jar:file:/p/lib.jar!/ ends in "!/"; getFile
								// gives file:/p/lib.jar!/, and cutting the suffix leaves
								// file:/p/lib.jar.
								if (resolvedURLString.endsWith("!/")) {
									resolvedURLString = resolvedURL.getFile();
									resolvedURLString = resolvedURLString.substring(0, resolvedURLString.length() - "!/".length());
								}
								// A file: URL becomes a plain path by removing the prefix; any
								// other scheme is replaced by the file of a local copy.
								if (resolvedURLString.startsWith("file:")) // resolve to filesystem
									result.add(resolvedURLString.substring("file:".length()));
								else // resolve to a local copy
									result.add(Platform.asLocalURL(url).getFile());
							}
						} catch(IOException exception) {
							throw new JETException(exception);
						}
						// The loop exits after the first element even when that entry is not in
						// the bundle, which leaves the list empty.
						break;
					}
				}
		} catch(BundleException exception) {
			throw new JETException(exception);
		}

		return result;
	}
	
    
    public String getName()
    {
        return name;
    }

    public void setOutputDirectory(String dir)
    {
        // Creates the launcher if needed, which is how the value reaches the next exec.
        getLauncher().setOutputDirectory(dir);
    }
    
    public void setPackageName(String name)
    {
        getLauncher().setPackageName(name);
    }
    
    public boolean supportPackageNameOption()
    {
        return getLauncher().supportPackageNameOption();
    }

    public String getDescription()
    {
        return description;
    }
    
    public void setXMLSchema(String name)
    {
        xmlSchema = name;
    }

    public String[] getRuntimeJars()
    {
        return runtimeJars;
    }
    
    /**
     * If exec throws, the reference is not cleared, so the same launcher and its settings are
     * reused on the next call; xmlSchema is null unless setXMLSchema was called.
     */
    public void exec() throws Exception
    {
        launcher = getLauncher();
        launcher.exec(arguments, xmlSchema);
        launcher = null;
    }
    
    private AbstractJavaGeneratorLauncher getLauncher()
    {
        if (launcher == null)
        {
            if (javaGeneratorLauncher != null)
            {
                launcher = javaGeneratorLauncher;
            }
            else
            {
                launcher = new ExternalProgramLauncher(location);
            }
            // The flags are copied only when the launcher is created; they do not change after
            // construction.
            launcher.setOutputDirectoryOption(outputDirectoryOption);
            launcher.setPackageNameOption(packageNameOption);
            launcher.setInputFileOption(inputFileOption);
        }
        return launcher;
    }
}
