// Stand-in for the GMF diagram runtime: gives the diagram document of an editor input; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IDocumentProvider {
    /** Loads the document of the input; later calls for the same input reuse it. */
    void connect(Object element) throws CoreException;

    void disconnect(Object element);

    IDiagramDocument getDiagramDocument(Object element);

    /** Stores the document of the input. */
    void saveDocument(IProgressMonitor monitor, Object element) throws CoreException;
}
