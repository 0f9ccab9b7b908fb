/*
 * Wizard page that names a new organization diagram file in the selected project or folder, and
 * creates it. createControl builds a file name field whose every edit reruns validate. validate
 * sets the page's error message and completeness. finish validates once more. It then builds an
 * XMI resource at the file's platform URI holding a new chart and, after it, the chart's diagram,
 * writes the resource to memory and creates the workspace file from those bytes. Last, it opens
 * the file in the organization diagram editor. A failure to open is only logged. Any earlier
 * failure is logged and shown on the page, and finish returns false.
 */
package com.alvilin.organization.diagram.part;

import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.diagram.edit.parts.OrganizationChartEditPart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.wizards.EditorWizardPage;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * The page of the new organization diagram wizard: names the file, in the folder or project that is
 * selected, that gets a new organization chart with its diagram.
 */
public class OrganizationCreationWizardPage extends EditorWizardPage {

    /**
     * Appended by getFileName when the typed name lacks it.
     */
    private static final String EXTENSION = ".organization_diagram"; //$NON-NLS-1$

    /**
     * Set in createControl; validate and getFileName read it, so neither may run before the
     * control exists.
     */
    private Text fileNameText;

    public OrganizationCreationWizardPage(IWorkbench workbench, IStructuredSelection selection) {
        super("OrganizationDiagramPage", workbench, selection); //$NON-NLS-1$
        setTitle("Create Organization Diagram");
        setDescription("Create a new organization diagram.");
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns: the label, then the field filling the rest of the row.
        composite.setLayout(new GridLayout(2, false));
        new Label(composite, SWT.NONE).setText("File name:");
        fileNameText = new Text(composite, SWT.BORDER);
        fileNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fileNameText.setText("default" + EXTENSION); //$NON-NLS-1$
        fileNameText.addModifyListener(e -> setPageComplete(validate()));
        setControl(composite);
        // Validated once at start, so the page's state reflects the default name before any
        // typing.
        setPageComplete(validate());
    }

    /**
     * The folder or project of the selection (a file's folder for a file), or null.
     */
    private IContainer getTargetContainer() {
        // Only the first selected element counts; an element that is not a resource is asked for
        // one through IAdaptable.
        Object selected = getSelection() == null ? null : getSelection().getFirstElement();
        IResource resource = selected instanceof IResource ? (IResource) selected
                : selected instanceof IAdaptable ? ((IAdaptable) selected).getAdapter(IResource.class) : null;
        if (resource instanceof IFile) {
            // A selected file stands for the folder or project that holds it.
            return resource.getParent();
        }
        return resource instanceof IContainer ? (IContainer) resource : null;
    }

    private String getFileName() {
        String name = fileNameText.getText().trim();
        // Trims, then adds the extension when missing: "staff" becomes
        // "staff.organization_diagram", while "staff.organization_diagram" is kept as is.
        return name.endsWith(EXTENSION) ? name : name + EXTENSION;
    }

    private boolean validate() {
        // Checks run in order and the first failure sets the message, so only one error shows at a
        // time.
        if (getTargetContainer() == null) {
            setErrorMessage("Select the project or folder for the diagram.");
            return false;
        }
        // The raw text is tested, since getFileName would turn an empty name into a bare
        // extension.
        if (fileNameText.getText().trim().length() == 0) {
            setErrorMessage("Enter a file name.");
            return false;
        }
        // Tested with the extension added, so "staff" clashes with an existing
        // "staff.organization_diagram".
        if (getTargetContainer().getFile(new Path(getFileName())).exists()) {
            setErrorMessage("A file of that name already exists.");
            return false;
        }
        setErrorMessage(null);
        return true;
    }

    /**
     * Writes a new chart with its diagram into the file and opens it in the organization diagram
     * editor.
     */
    public boolean finish() {
        // Checked again because the workspace may have changed since the last edit to the field.
        if (!validate()) {
            return false;
        }
        IFile file = getTargetContainer().getFile(new Path(getFileName()));
        try {
            // The resource gets the file's platform URI without touching the disk; it is only a
            // buffer for the save below.
            Resource resource = new XMIResourceImpl(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
            OrganizationChart chart = OrganizationFactory.eINSTANCE.createOrganizationChart();
            resource.getContents().add(chart);
            // The diagram is made for the new chart and added as a second root after it, so the
            // file holds both.
            Diagram diagram = ViewService.createDiagram(chart, OrganizationChartEditPart.MODEL_ID,
                    OrganizationDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
            diagram.setName(file.getName());
            resource.getContents().add(diagram);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Saving to memory and then creating the file through the workspace API lets the
            // workspace register the new file.
            resource.save(out, null);
            file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
            IDE.openEditor(getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, OrganizationDiagramEditor.ID);
            return true;
        } catch (PartInitException e) {
            OrganizationDiagramEditorPlugin.getInstance().logError("Unable to open the new diagram", e); //$NON-NLS-1$
            return true;
        } catch (Exception e) {
            OrganizationDiagramEditorPlugin.getInstance().logError("Unable to create the new diagram", e); //$NON-NLS-1$
            setErrorMessage("The diagram could not be created: " + e.getMessage());
            return false;
        }
    }
}
