package com.ibm.xtt.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jst.common.project.facet.core.IClasspathProvider;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

/**
 * The example's part of the server tooling (plugin.xml): a server runtime type bridged to the
 * facet runtime component com.ibm.ws.ast.st.runtime, whose classpath provider adds nothing of its
 * own.
 */
public class ExampleServerTooling {
	public static class ExampleRuntime extends RuntimeDelegate {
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
