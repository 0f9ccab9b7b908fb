package com.alvilin.organization.diagram.twhelpers;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of a diagram editor that shows a diagram held in memory by the editor of a library item
 * (which stores it with the item), in that editor's editing domain.
 */
public class LombardiDiagramEditorInput implements IEditorInput {

    private final Diagram diagram;

    private final TransactionalEditingDomain editingDomain;

    /**
     * Serves only this input: the diagram and domain are the ones passed in, never loaded.
     */
    private final IDocumentProvider documentProvider = new IDocumentProvider() {
        private final IDiagramDocument document = new IDiagramDocument() {
            public Diagram getDiagram() {
                return diagram;
            }

            public TransactionalEditingDomain getEditingDomain() {
                return editingDomain;
            }
        };

        // Nothing to connect or release, since the diagram stays held by the editor that owns it.
        public void connect(Object element) {
        }

        public void disconnect(Object element) {
        }

        public IDiagramDocument getDiagramDocument(Object element) {
            // Matched by identity: any other element, even an equal one, gets no document.
            return element == LombardiDiagramEditorInput.this ? document : null;
        }

        /**
         * The diagram is stored with the library item by the editor that holds it.
         */
        public void saveDocument(IProgressMonitor monitor, Object element) {
        }
    };

    public LombardiDiagramEditorInput(Diagram diagram, TransactionalEditingDomain editingDomain) {
        this.diagram = diagram;
        this.editingDomain = editingDomain;
    }

    /**
     * The provider of the diagram document of this input.
     */
    public IDocumentProvider getDocumentProvider() {
        return documentProvider;
    }

    public Diagram getDiagram() {
        return diagram;
    }

    public boolean exists() {
        // False because no workspace file stands behind this input.
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return ImageDescriptor.getMissingImageDescriptor();
    }

    public String getName() {
        // Never null: an unnamed diagram gives an empty name.
        return diagram.getName() == null ? "" : diagram.getName(); //$NON-NLS-1$
    }

    public IPersistableElement getPersistable() {
        // Null, so the editor is not restored in a later session.
        return null;
    }

    public String getToolTipText() {
        return getName();
    }

    public <T> T getAdapter(Class<T> adapter) {
        // Only the diagram is offered, for any class it is an instance of. Every other class gives
        // null.
        if (adapter.isInstance(diagram)) {
            return adapter.cast(diagram);
        }
        return null;
    }
}
