// Stand-in for the GMF diagram runtime: a GEF editor with a flyout palette that shows the diagram of its input's document in a diagram viewer; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PanningSelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.document.StorageDiagramDocumentProvider;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

public abstract class DiagramEditor extends GraphicalEditorWithFlyoutPalette implements IDiagramWorkbenchPart {
    private final boolean hasFlyoutPalette;
    private IDocumentProvider documentProvider;
    private TransactionalEditingDomain editingDomain;
    private PaletteRoot paletteRoot;

    public DiagramEditor(boolean hasFlyoutPalette) {
        this.hasFlyoutPalette = hasFlyoutPalette;
        setEditDomain(new DiagramEditDomain(this));
    }

    public String getDiagramEditorID() {
        return getClass().getName();
    }

    public String getEditingDomainID() {
        return getDiagramEditorID() + ".EditingDomain";
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setDocumentProvider(input);
        try {
            documentProvider.connect(input);
        } catch (CoreException e) {
            throw new PartInitException(e.getStatus());
        }
        super.init(site, input);
    }

    /** Chooses the document provider of an input. */
    protected void setDocumentProvider(IEditorInput input) {
        // This stub ignores the input and always uses a storage document provider, where GMF looks
        // the provider up for the input in its registry.
        setDocumentProvider(new StorageDiagramDocumentProvider());
    }

    protected void setDocumentProvider(IDocumentProvider provider) {
        this.documentProvider = provider;
    }

    public IDocumentProvider getDocumentProvider() {
        return documentProvider;
    }

    private IDiagramDocument getDiagramDocument() {
        return documentProvider == null ? null : documentProvider.getDiagramDocument(getEditorInput());
    }

    protected TransactionalEditingDomain createEditingDomain() {
        return GMFEditingDomainFactory.INSTANCE.createEditingDomain();
    }

    /** The editing domain of the document, else one made for this editor. */
    public TransactionalEditingDomain getEditingDomain() {
        IDiagramDocument document = getDiagramDocument();
        if (document != null && document.getEditingDomain() != null) {
            return document.getEditingDomain();
        }
        if (editingDomain == null) {
            editingDomain = createEditingDomain();
        }
        return editingDomain;
    }

    public Diagram getDiagram() {
        IDiagramDocument document = getDiagramDocument();
        return document == null ? null : document.getDiagram();
    }

    protected void createGraphicalViewer(Composite parent) {
        DiagramGraphicalViewer viewer = new DiagramGraphicalViewer();
        viewer.createControl(parent);
        setGraphicalViewer(viewer);
        configureGraphicalViewer();
        hookGraphicalViewer();
        initializeGraphicalViewer();
    }

    protected void configureGraphicalViewer() {
        super.configureGraphicalViewer();
        getGraphicalViewer().setRootEditPart(new DiagramRootEditPart());
        EditPartFactory factory = createEditPartFactory();
        if (factory != null) {
            getGraphicalViewer().setEditPartFactory(factory);
        }
    }

    /** The factory of the edit parts of the diagram's views; none by default. */
    protected EditPartFactory createEditPartFactory() {
        // This stub gives no factory, so initializeGraphicalViewer shows nothing unless a subclass
        // supplies one, whereas GMF's editor uses its edit part service.
        return null;
    }

    /** The palette: a group with the selection tool, to which subclasses add their tools. */
    protected PaletteRoot createPaletteRoot(PaletteRoot existingPaletteRoot) {
        // This stub adds only the selection tool, whereas GMF's editor also fills the palette from
        // its palette service.
        PaletteRoot root = existingPaletteRoot != null ? existingPaletteRoot : new PaletteRoot();
        PaletteGroup tools = new PaletteGroup("Tools");
        ToolEntry selection = new PanningSelectionToolEntry();
        tools.add(selection);
        root.add(tools);
        root.setDefaultEntry(selection);
        return root;
    }

    protected PaletteRoot getPaletteRoot() {
        if (paletteRoot == null) {
            paletteRoot = createPaletteRoot(null);
        }
        return paletteRoot;
    }

    /** The flyout palette's state is kept for the editor's lifetime only. */
    protected FlyoutPaletteComposite.FlyoutPreferences getPalettePreferences() {
        return new FlyoutPaletteComposite.FlyoutPreferences() {
            private int dockLocation = -1;
            private int paletteState = -1;
            private int paletteWidth = 125;

            public int getDockLocation() {
                return dockLocation;
            }

            public int getPaletteState() {
                return paletteState;
            }

            public int getPaletteWidth() {
                return paletteWidth;
            }

            public void setDockLocation(int location) {
                dockLocation = location;
            }

            public void setPaletteState(int state) {
                paletteState = state;
            }

            public void setPaletteWidth(int width) {
                paletteWidth = width;
            }
        };
    }

    protected void initializeGraphicalViewer() {
        super.initializeGraphicalViewer();
        Diagram diagram = getDiagram();
        if (diagram != null && getGraphicalViewer().getEditPartFactory() != null) {
            getGraphicalViewer().setContents(diagram);
        }
    }

    public GraphicalViewer getGraphicalViewer() {
        return super.getGraphicalViewer();
    }

    public IDiagramGraphicalViewer getDiagramGraphicalViewer() {
        return (IDiagramGraphicalViewer) getGraphicalViewer();
    }

    public IDiagramEditDomain getDiagramEditDomain() {
        return (IDiagramEditDomain) getEditDomain();
    }

    public DiagramEditPart getDiagramEditPart() {
        Object contents = getGraphicalViewer() == null ? null : getGraphicalViewer().getContents();
        return contents instanceof DiagramEditPart ? (DiagramEditPart) contents : null;
    }

    public void doSave(IProgressMonitor monitor) {
        try {
            documentProvider.saveDocument(monitor, getEditorInput());
            getCommandStack().markSaveLocation();
        } catch (CoreException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void dispose() {
        if (documentProvider != null) {
            documentProvider.disconnect(getEditorInput());
        }
        super.dispose();
    }
}
