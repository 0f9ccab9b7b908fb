/*
 * Saves an organization diagram through the workspace. When the edited element adapts to a file
 * and its document has a diagram in a resource, that whole resource is written to memory and then
 * set as the file's contents. In every other case the superclass saves.
 */
package com.alvilin.organization.diagram.part;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.document.StorageDiagramDocumentProvider;

/**
 * Reads organization diagrams from workspace files and writes them back.
 */
public class OrganizationDocumentProvider extends StorageDiagramDocumentProvider {

    public void saveDocument(IProgressMonitor monitor, Object element) throws CoreException {
        // Elements that do not adapt to a file, such as non-workspace storage, leave file null and
        // fall back below.
        IFile file = element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(IFile.class) : null;
        IDiagramDocument document = getDiagramDocument(element);
        // The resource of the diagram is saved whole, so the chart stored in it with the diagram
        // is written too.
        Resource resource = document == null || document.getDiagram() == null ? null : document.getDiagram().eResource();
        if (file == null || resource == null) {
            super.saveDocument(monitor, element);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            resource.save(out, null);
        } catch (IOException e) {
            // An I/O failure becomes a CoreException naming the file, and the file is left
            // untouched.
            throw new CoreException(new Status(IStatus.ERROR, OrganizationDiagramEditorPlugin.ID,
                    "Unable to write " + file.getName(), e)); //$NON-NLS-1$
        }
        // Forced and kept in local history; the monitor reports progress of the write.
        file.setContents(new ByteArrayInputStream(out.toByteArray()), true, true, monitor);
    }
}
