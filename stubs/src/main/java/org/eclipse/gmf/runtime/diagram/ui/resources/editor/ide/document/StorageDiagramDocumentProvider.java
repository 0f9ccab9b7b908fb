// Stand-in for the GMF diagram runtime: reads a diagram document from the storage of an editor input (an XMI resource whose first diagram is shown); only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.document;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IStorageEditorInput;

public class StorageDiagramDocumentProvider implements IDocumentProvider {
    private final Map<Object, IDiagramDocument> documents = new HashMap<Object, IDiagramDocument>();

    public void connect(Object element) throws CoreException {
        if (documents.containsKey(element)) {
            return;
        }
        if (!(element instanceof IStorageEditorInput)) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.gmf.runtime.diagram.ui", "Not a storage input: " + element));
        }
        IStorage storage = ((IStorageEditorInput) element).getStorage();
        final TransactionalEditingDomain domain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
        Resource resource = new XMIResourceImpl(URI.createURI(storage.getFullPath() != null ? storage.getFullPath().toString() : storage.getName()));
        domain.getResourceSet().getResources().add(resource);
        try (InputStream in = storage.getContents()) {
            resource.load(in, null);
        } catch (IOException e) {
            throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.gmf.runtime.diagram.ui", "Cannot read " + storage.getName(), e));
        }
        Diagram found = null;
        for (Object o : resource.getContents()) {
            if (o instanceof Diagram) {
                found = (Diagram) o;
                break;
            }
        }
        final Diagram diagram = found;
        documents.put(element, new IDiagramDocument() {
            public Diagram getDiagram() {
                return diagram;
            }

            public TransactionalEditingDomain getEditingDomain() {
                return domain;
            }
        });
    }

    /**
     * Drops the document on the first call, however many times connect ran. GMF's document
     * providers instead count connections and release a document only at the last disconnect.
     */
    public void disconnect(Object element) {
        documents.remove(element);
    }

    public IDiagramDocument getDiagramDocument(Object element) {
        return documents.get(element);
    }

    /** Storage inputs are read-only. */
    public void saveDocument(IProgressMonitor monitor, Object element) throws CoreException {
        throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.gmf.runtime.diagram.ui", "A storage diagram cannot be saved"));
    }
}
