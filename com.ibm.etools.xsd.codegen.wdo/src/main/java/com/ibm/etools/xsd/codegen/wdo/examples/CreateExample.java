/*
 * Copies the bundled purchase-order example from the plug-in's install location into a workspace
 * container and overwrites existing files. importSDOSample finds the example folder on the local
 * disk, aims an ImportOperation at the stored container path and runs it synchronously. Any
 * failure is printed, not thrown.
 */
package com.ibm.etools.xsd.codegen.wdo.examples;

import com.ibm.etools.xsd.codegen.wdo.SDOGeneratorPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.wizards.datatransfer.FileSystemStructureProvider;
import org.eclipse.ui.wizards.datatransfer.IImportStructureProvider;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;

public class CreateExample {

  private IPath locationPath;

  public CreateExample(IPath locationPath) {
    this.locationPath = locationPath;
  }

  private IPath getContainerFullPath() {
    return locationPath;
  }

  public void importSDOSample() {
    try {
      IImportStructureProvider provider = FileSystemStructureProvider.INSTANCE;
      // Errors from resolving the folder or running the import are caught below, so the caller
      // cannot tell whether the copy happened.
      executeImportOperation(new ImportOperation(getContainerFullPath(), getSDOExampleDirectory(), provider, new ImportOverwriteQuery()));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private class ImportOverwriteQuery implements IOverwriteQuery {
    public String queryOverwrite(String file) {
      // Answers every overwrite prompt with YES, so same-named files are replaced silently.
      return YES;
    }
  }

  private void executeImportOperation(ImportOperation op) throws Exception {
    // False copies only the folder's contents into the container, not the folder itself as a
    // subfolder.
    op.setCreateContainerStructure(false);
    op.run(new NullProgressMonitor());
  }  

  private URL getInstallURL() {
    return SDOGeneratorPlugin.getPlugin().getBundle().getEntry("/"); 
  }
  
  private File getSDOExampleDirectory() throws IOException {
    String sampleRelativePath = "examples/purchaseOrder";
    URL starterURL = new URL(getInstallURL(), sampleRelativePath);
    // asLocalURL turns the bundle entry into a file URL on disk, which the file system provider
    // can read.
    return new File(Platform.asLocalURL(starterURL).getFile());
  }

}
