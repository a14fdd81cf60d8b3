package com.ibm.etools.xsd.codegen;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

final class ExternalProgramLauncher extends AbstractJavaGeneratorLauncher
{  
    private String location;

    public ExternalProgramLauncher(String externalProgram)
    {
        location = externalProgram;
    }

    public void exec(String[] options, String xmlSchema) throws IOException
    {
        // Two slots beyond the options: the program path first and the schema last. Each flag with
        // a value adds 2 and the input-file flag adds 1, so 3 options with everything set give
        // 3+2+2+2+1 = 10.
        int dim = options.length + 2;
        if (outputDirectory != null && outputDirectoryOption != null)
          dim += 2;
        if (packageName != null && packageNameOption != null)
          dim += 2;
        if (inputFileOption != null)
          dim++;
        
        String[] progarray = new String[dim];
        progarray[0] = location;
        int i;
        // The loop leaves i at options.length + 1, the first free slot after the copied options.
        for (i=1; i <= options.length; i++)
          progarray[i] = options[i-1];
        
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
        // The error stream is merged into standard output, so a program that fills one pipe while
        // the other is read cannot block.
        Process proc = new ProcessBuilder(progarray).redirectErrorStream(true).start();
        
        InputStream stream;
        int ch;
        
        // The output is echoed to System.out one byte at a time, so multi-byte characters are not
        // decoded.
        stream = proc.getInputStream();
        while ((ch = stream.read()) != -1)
          System.out.print((char) ch);
        stream.close();
        
        // A program that fails, or an interrupt while waiting, ends exec with an IOException.
        try
        {
        	int status = proc.waitFor();
        	if (status != 0)
        	  throw new IOException(location + ": exit status " + status); //$NON-NLS-1$
        }
        catch (InterruptedException e)
        {
        	Thread.currentThread().interrupt();
        	throw new InterruptedIOException(location);
        }
    }
}
