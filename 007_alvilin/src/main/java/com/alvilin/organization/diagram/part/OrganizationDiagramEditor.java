/*
 * Provides the file-based GMF editor for organization diagrams. It gives its transactional editing
 * domain a fixed ID, plugs in the organization edit part factory and palette tools, and picks a
 * document provider from the kind of editor input. When the graphical viewer is configured it adds
 * two freeform layers to the root's layer stacks and chains the organization key handler behind
 * the standard GEF key handler. For the outline view it returns a page that draws a scrollable
 * thumbnail of the diagram's scalable layers, with undo, redo and delete routed to the editor's
 * own actions.
 */
package com.alvilin.organization.diagram.part;

import com.alvilin.organization.diagram.edit.parts.OrganizationEditPartFactory;
import com.alvilin.organization.diagram.handlers.OrganizationEditorKeyHandler;
import com.alvilin.organization.diagram.twhelpers.LombardiDiagramEditorInput;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.draw2d.parts.Thumbnail;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.editparts.DiagramRootTreeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.document.StorageDiagramDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.ide.editor.FileDiagramEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class OrganizationDiagramEditor extends FileDiagramEditor implements IGotoMarker {

    /**
     * Returned by getDiagramEditorID and by the action bar contributor, so both refer to this
     * editor by the same value.
     */
    public static final String ID = "com.alvilin.organization.diagram.part.OrganizationDiagramEditorID"; //$NON-NLS-1$

    public OrganizationDiagramEditor()
    {
        super(true);
    }

    public String getDiagramEditorID()
    {
        return ID;
    }

    public String getEditingDomainID()
    {
        return "organization.diagram.EditingDomain";
    }
    
    @Override
    protected TransactionalEditingDomain createEditingDomain()
    {
        TransactionalEditingDomain editingDomain = super.createEditingDomain();
        // Gives the new domain the same ID that getEditingDomainID reports.
        editingDomain.setID(getEditingDomainID());
        return editingDomain;
    }

    protected EditPartFactory createEditPartFactory()
    {
        return new OrganizationEditPartFactory();
    }

    protected PaletteRoot createPaletteRoot(PaletteRoot existingPaletteRoot)
    {
        PaletteRoot root = super.createPaletteRoot(existingPaletteRoot);
        // Organization tools are appended after whatever the superclass palette already holds.
        new OrganizationPaletteFactory().fillPalette(root);
        return root;
    }

    protected void setDocumentProvider(IEditorInput input)
    {
        // A LombardiDiagramEditorInput brings its own provider; other inputs that adapt to a
        // workspace IFile use OrganizationDocumentProvider, and all the rest fall back to
        // StorageDiagramDocumentProvider.
        if (input instanceof LombardiDiagramEditorInput)
            setDocumentProvider(((LombardiDiagramEditorInput) input).getDocumentProvider());
        else if (input.getAdapter(IFile.class) != null)
            setDocumentProvider(new OrganizationDocumentProvider());
        else            
            setDocumentProvider(new StorageDiagramDocumentProvider());
    }
    
    protected void configureGraphicalViewer()
    {
        super.configureGraphicalViewer();
        DiagramRootEditPart root = (DiagramRootEditPart)getDiagramGraphicalViewer().getRootEditPart();
        // Layers are looked up by their string keys; the casts rely on the root being a
        // DiagramRootEditPart and on both keyed layers being LayeredPanes.
        LayeredPane printableLayers = (LayeredPane)root.getLayer("Printable Layers");

        FreeformLayer extLabelsLayer = new FreeformLayer();
        // DelegatingLayout places each child through the Locator given as its constraint.
        extLabelsLayer.setLayoutManager(new DelegatingLayout());
        // Inserted directly after the primary layer within the printable stack, so it is painted
        // over the nodes and is printed with them.
        printableLayers.addLayerAfter(extLabelsLayer, "External Node Labels", "Primary Layer");

        LayeredPane scalableLayers = (LayeredPane)root.getLayer("Scalable Layers");
        FreeformLayer scaledFeedbackLayer = new FreeformLayer();
        // Disabled so it receives no mouse events; being in the scalable stack, it zooms with the
        // diagram.
        scaledFeedbackLayer.setEnabled(false);
        scalableLayers.addLayerAfter(scaledFeedbackLayer, "Scaled Feedback Layer", "Decoration Unprintable Layer");

        GraphicalViewer viewer = getGraphicalViewer();

        // The organization handler is set as parent, so keys the standard GEF handler does not
        // consume reach its move and delete handling.
        getDiagramGraphicalViewer().setKeyHandler(
                new GraphicalViewerKeyHandler(viewer).setParent(new OrganizationEditorKeyHandler(
                        viewer)));

    }

    public Object getAdapter(Class type)
    {
        // Each outline request builds a new tree viewer and a new page.
        if (type == IContentOutlinePage.class) {
            TreeViewer viewer = new TreeViewer();
            viewer.setRootEditPart(new DiagramRootTreeEditPart());
            return new MyDiagramOutlinePage(viewer);
        }

        return super.getAdapter(type);
    }

    class MyDiagramOutlinePage extends ContentOutlinePage implements IAdaptable {

        /**
         * Canvas returned as the page's control; created in createControl.
         */
        private Canvas overview;

        /**
         * Thumbnail of the scalable layers; set to null when the editor control is disposed before
         * the page.
         */
        private Thumbnail thumbnail;

        /**
         * Listener on the editor control, removed in dispose if that control still exists.
         */
        private DisposeListener disposeListener;

        public MyDiagramOutlinePage(EditPartViewer viewer)
        {
            super(viewer);
        }

        public void init(IPageSite pageSite)
        {
            super.init(pageSite);
            // Reuses the editor's undo, redo and delete actions so those commands still work while
            // the outline has focus.
            ActionRegistry registry = getActionRegistry();
            IActionBars bars = pageSite.getActionBars();
            String id = ActionFactory.UNDO.getId();
            bars.setGlobalActionHandler(id, registry.getAction(id));
            id = ActionFactory.REDO.getId();
            bars.setGlobalActionHandler(id, registry.getAction(id));
            id = ActionFactory.DELETE.getId();
            bars.setGlobalActionHandler(id, registry.getAction(id));
            bars.updateActionBars();
            // Marks the toolbar dirty so it refreshes with the new handlers.
            bars.getToolBarManager().markDirty();
        }

        public void createControl(Composite parent)
        {
            overview = new Canvas(parent, SWT.NONE);
            initializeOverview();
        }

        public void dispose()
        {
            // Either object may already be gone: the listener nulls the thumbnail when the editor
            // closes first, and removal is only tried on a live control.
            if (thumbnail != null) {
                thumbnail.deactivate();
            }
            if (disposeListener != null && getEditor() != null && !getEditor().isDisposed()) {
                getEditor().removeDisposeListener(disposeListener);
            }
            super.dispose();
        }

        public Object getAdapter(Class type)
        {
            // Returns null for every adapter type.
            return null;
        }

        public Control getControl()
        {
            return overview;
        }

        protected void initializeOverview()
        {
            LightweightSystem lws = new LightweightSystem(overview);
            RootEditPart rep = getGraphicalViewer().getRootEditPart();
            DiagramRootEditPart root = (DiagramRootEditPart)rep;
            // The thumbnail tracks the root figure, cast to a Viewport, and paints only the
            // "Scalable Layers" layer.
            thumbnail = new ScrollableThumbnail((Viewport)root.getFigure());
            thumbnail.setSource(root.getLayer("Scalable Layers"));
            lws.setContents(thumbnail);
            disposeListener = new DisposeListener() {

                public void widgetDisposed(DisposeEvent e)
                {
                    if (thumbnail != null) {
                        thumbnail.deactivate();
                        thumbnail = null;
                    }
                }
            };
            // Deactivates the thumbnail when the editor control is disposed before this page.
            getEditor().addDisposeListener(disposeListener);
            thumbnail.setVisible(true);
        }

        protected Control getEditor()
        {
            // The graphical viewer's control, on which the dispose listener is registered.
            return getGraphicalViewer().getControl();
        }
    }

}
