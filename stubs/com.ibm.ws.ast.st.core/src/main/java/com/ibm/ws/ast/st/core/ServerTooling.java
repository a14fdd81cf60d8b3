/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jst.common.project.facet.core.IClasspathProvider;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

/**
 * The server runtime type com.ibm.ws.ast.st.runtime.v70 (plugin.xml), bridged to the facet runtime
 * component com.ibm.ws.ast.st.runtime, whose classpath provider adds nothing of its own: the
 * feature packs add their libraries (WASRuntimeUtil).
 */
public class ServerTooling {
	public static class ServerRuntime extends RuntimeDelegate {
	}

	public static class ClasspathProviderFactory implements IAdapterFactory {
		public <T> T getAdapter(Object adaptable, Class<T> type) {
			return type.cast(new IClasspathProvider() {
				public List<IClasspathEntry> getClasspathEntries(IProjectFacetVersion fv) {
					return new ArrayList<IClasspathEntry>();
				}
			});
		}

		public Class<?>[] getAdapterList() {
			return new Class<?>[] { IClasspathProvider.class };
		}
	}
}
