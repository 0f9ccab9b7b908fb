package alrano.ae.product.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Walks the contributions to an extension point.
 */
public class EclipseExtensionsHelper {

	/**
	 * Hands every configuration element of every extension of the given extension point to the
	 * processor, in registry order, and returns the non-null results. An extension point that is
	 * not declared gives an empty list; the first CoreException stops the walk.
	 */
	public static <T> List<T> process(String extensionPointId, EclipseExtensionProcessor<T> processor) throws CoreException {
		List<T> results = new ArrayList<T>();
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
		// An undeclared extension point gives an empty list, not an error.
		if (point == null)
			return results;
		for (IExtension extension : point.getExtensions()) {
			for (IConfigurationElement member : extension.getConfigurationElements()) {
				// A CoreException from the processor leaves this method, and the results collected
				// so far are dropped.
				T result = processor.process(extension, member);
				if (result != null)
					results.add(result);
			}
		}
		return results;
	}
}
