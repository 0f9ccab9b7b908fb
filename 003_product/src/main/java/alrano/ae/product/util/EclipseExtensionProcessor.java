package alrano.ae.product.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Turns one configuration element of an extension into an object of type T.
 */
public interface EclipseExtensionProcessor<T> {

	/**
	 * Processes one configuration element of the given extension; a null result is not collected.
	 */
	public T process(IExtension extension, IConfigurationElement member) throws CoreException;
}
