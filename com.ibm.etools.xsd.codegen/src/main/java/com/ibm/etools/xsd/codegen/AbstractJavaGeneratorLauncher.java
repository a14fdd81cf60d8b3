/*
 * Holds the command-line flags and values a generator launcher can add to its argument list, and
 * declares exec, which subclasses implement to run the generator on one schema. A subclass's exec
 * reads these fields, so set them before calling it.
 */
package com.ibm.etools.xsd.codegen;

public abstract class AbstractJavaGeneratorLauncher
{
    protected String outputDirectory;
    protected String packageName;
    protected String outputDirectoryOption;
    protected String packageNameOption;
    protected String inputFileOption;

    public void setOutputDirectoryOption(String option)
    {
        outputDirectoryOption = option;
    }

    public void setOutputDirectory(String directory)
    {
        outputDirectory = directory;
    }
    
    public void setPackageNameOption(String option)
    {
        packageNameOption = option;
    }
    
    /**
     * True only when a package-name flag was set; a null flag means the generator takes no package
     * argument.
     */
    public boolean supportPackageNameOption()
    {
        if (packageNameOption != null)
          return true;
        else return false;
    }

    public void setPackageName(String name)
    {
        packageName = name;
    }
    
    public void setInputFileOption(String option)
    {
        inputFileOption = option;
    }
    
    public abstract void exec(String[] options, String xmlSchema) throws Exception;
}
