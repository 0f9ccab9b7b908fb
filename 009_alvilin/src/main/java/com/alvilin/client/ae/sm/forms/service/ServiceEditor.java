/*
 * Provides the graphical diagram page of a multi-page service editor, built on GEF, which shows a
 * service's process items and connections and keeps the palette, clipboard actions and property
 * sheet in step with it. The workbench first calls init, which reads the model from the editor
 * input, and then createGraphicalViewer, which configures the viewer and then fills it, along with
 * createPaletteViewer. The owning MPServiceEditor must be set before controls are created, because
 * viewer configuration registers cut, copy, paste and delete on its action helper. A lazily built
 * palette root and palette viewer provider are shared by the embedded palette and any Palette view
 * page. When the model is replaced, reflectNewAEEditorModel rebuilds the viewer and restores the
 * previous selection by model ID.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.actions.TWDeleteAction;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.gef.widgets.TWConnectionRouter;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.actions.CopyServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.CutServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.PasteServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.command.AutoLayoutServiceCommand;
import com.alvilin.client.ae.sm.forms.service.dnd.ServiceTemplateTransferDropTargetListener;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceEditorPaletteFactory;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceEditorPaletteRoot;
import com.alvilin.client.ae.sm.forms.service.palette.ServicePaletteEditPartFactory;
import com.alvilin.client.ae.sm.forms.service.view.ServiceManagerDrawerPalette;
import com.alvilin.client.ae.sm.forms.service.view.ServicePropertySheet;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLayoutData;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.DefaultPaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PalettePage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Graphical diagram editor for a service.
 */
public class ServiceEditor extends TWDiagramEditor {
    /**
     * Debug messages below are built only when debug logging is enabled, so the string
     * concatenation costs nothing otherwise.
     */
    private static final Category logger = Category.getInstance(ServiceEditor.class);

    /**
     * Model listener created in initializeGraphicalViewer; holding it here ties its lifetime to
     * this editor.
     */
    private ServiceEditorModelListener controller;
    private PaletteViewerProvider provider;
    private ServiceEditorPaletteRoot paletteRoot;
    /**
     * The Palette view page most recently created by getAdapter, or null until one is asked for;
     * the Hide listener hands the edit domain to its viewer.
     */
    private ServiceManagerDrawerPalette palette;
    /**
     * Owning multi-page editor; configureGraphicalViewer, updateCutCopyPasteActions and
     * reflectNewAEEditorModel dereference it, so it must be set before the controls are created.
     */
    public MPServiceEditor mpServiceEditor;
    private ServiceEditorPaletteFactory.PaletteVariableDrawer variableDrawer;

    /**
     * Shared by all instances and filled once when the class loads; keys are component names
     * matching those tested in validFromForShowingEndState.
     */
    private static HashMap<String,Image> images = new HashMap<String,Image>();
    static {
        images.put("Coach", ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACHDESIGN_BUTTON));
        images.put("SubProcess", ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_LINEMARKER_NESTED_SERVICE_16x16));
    }

    /** Return an image used for showing the end state of the given component id.
     */
    public static Image getEndStateImageForComponent(String cid) {
        // Any component id other than the two keys loaded above yields null.
        return images.get(cid);
    }

    /** Return true if the from item is a component whose end state is shown
     * (a Coach or a SubProcess).
     */
    public static boolean validFromForShowingEndState(TWProcessItem from) {
        // Checks the same two component names that key the static image map, so a true result
        // means getEndStateImageForComponent has an image for that name.
        if (from.getTWComponentName().equals("Coach"))
            return true;

        if (from.getTWComponentName().equals("SubProcess"))
            return true;
        return false;
    }

    public ScalableRootEditPart getRooteditPart() {
        // The cast holds because configureGraphicalViewer installs a ServiceRootEditPart and
        // already casts it to ScalableRootEditPart to reach its zoom manager.
        return (ScalableRootEditPart)getGraphicalViewer().getRootEditPart();
    }
    /**
     * Get the main editor for this view.
     */
    public TWEditor getMainEditor() {
        return mpServiceEditor;
    }

    /**
     * Constructs this editor part.
     */
    public ServiceEditor() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: ServiceEditor()");
        }
    }

    public MPServiceEditor getMpServiceEditor() {
        return mpServiceEditor;
    }

    public void setMpServiceEditor(MPServiceEditor mpServiceEditor) {
        this.mpServiceEditor = mpServiceEditor;
    }

    public boolean isEditorForProcessLibraryElement(ID id) {
        TWServiceModel model = getModel();
        // The ID argument must be non-null, since equals is called on it rather than on the
        // model's ID.
        return id.equals(model.getId());
    }

    /** Create the palette viewer for this editor.
     */
    protected void createPaletteViewer(Composite parent) {

        // palette
        paletteViewer = new PaletteViewer();
        // Configure, hook and initialize run only after the control exists, because each of them
        // works on the viewer's control.
        paletteViewer.createControl(parent);
        paletteViewer.setEditPartFactory(new ServicePaletteEditPartFactory());
        configurePaletteViewer();
        hookPaletteViewer();
        initializePaletteViewer();
        // The edit domain loads the tools of one palette viewer: this palette's while the
        // perspective shows it, the Palette view page's while it is hidden.
        paletteViewer.getControl().addListener(SWT.Show, new Listener() {
            public void handleEvent(Event event) {
                // Runs when this palette becomes visible, so tool clicks here go to this editor's
                // edit domain.
                getEditDomain().setPaletteViewer(paletteViewer);
            }
        });
        paletteViewer.getControl().addListener(SWT.Hide, new Listener() {
            public void handleEvent(Event event) {
                // The Palette view page may not exist yet, in which case the domain keeps its
                // current palette viewer.
                if (palette != null && palette.getPaletteViewer() != null) {
                    getEditDomain().setPaletteViewer(palette.getPaletteViewer());
                }
            }
        });
    }

    /**
     * Returns the service model for this editor.
     * Convenience method.
     */
    public TWServiceModel getModel() {
        if (logger.isDebugEnabled()) {
            logger.debug("getModel()");
        }
        // Valid only after init has stored an input; the cast assumes the input is a TWEditorInput
        // wrapping a TWServiceModel.
        return (TWServiceModel)((TWEditorInput)getEditorInput()).getModel();
    }

    /**
     * @see com.alvilin.client.ae.forms.editor.TWDiagramEditor#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput input)
        throws PartInitException
    {
        // super.init must run first because getModel reads the editor input it stores.
        super.init(site, input);
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: init(), site: " + site + ", input: " + input);
        }

        // A service with no ID has never been saved, so the editor opens dirty and saving it is
        // offered.
        if (getModel().getService().getId() == null)
            setDirty(true);

        // variableDrawer must already be set through setVariableDrawer by this point, or this line
        // fails with a NullPointerException.
        variableDrawer.setService(getModel().getService());
    }

    /**
     * Set up the viewer: root edit part, edit part factory, zoom actions, context menu
     * and the cut/copy/paste/delete page actions.
     */
    protected void configureGraphicalViewer() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: configureGraphicalViewer()");
        }
        
        // set the background to the same uniform background color as is used for canvas
        getGraphicalViewer().getControl().setBackground(SMConstants.COLOR_CANVAS_BACKGROUND);
        
        if (logger.isDebugEnabled()) {
            logger.debug("configureGraphicalViewer(), getGraphicalViewer() = " + getGraphicalViewer());
        }
        // The root edit part must be set before the zoom actions below, which take their zoom
        // manager from it.
        getGraphicalViewer().setRootEditPart(new ServiceRootEditPart());
        
        getGraphicalViewer().setEditPartFactory(new ServicePartFactory(getModel()));
        ZoomManager zoomManager = ((ScalableRootEditPart)getGraphicalViewer().getRootEditPart()).getZoomManager();
        ActionRegistry registry = getActionRegistry();
        IAction zoomIn = new ZoomInAction(zoomManager);
        registry.registerAction(zoomIn);
        // Registering each zoom action with the key binding service as well as the registry lets
        // its key binding work while this editor is active.
        getSite().getKeyBindingService().registerAction(zoomIn);
        IAction zoomOut = new ZoomOutAction(zoomManager);
        registry.registerAction(zoomOut);
        getSite().getKeyBindingService().registerAction(zoomOut);

        ServiceEditorContextMenuProvider provider = new ServiceEditorContextMenuProvider(this, getGraphicalViewer(), getActionRegistry());
        getGraphicalViewer().setContextMenu(provider);
        getSite().registerContextMenu("com.alvilin.ae.editor.contextmenu", provider, getGraphicalViewer());
        // enable cut/copy/delete whenever something is selected
        getViewer().addSelectionChangedListener(new ISelectionChangedListener(){
            public void selectionChanged(SelectionChangedEvent event) {
                // Any non-empty selection enables cut, copy and delete; paste depends on the
                // clipboard instead.
                boolean enabled = !((IStructuredSelection) event.getSelection()).isEmpty();
                updateCutCopyPasteActions(enabled);
            }
        });
        
        // The four actions are bound to this page's tab, so the global cut, copy, paste and delete
        // handlers reach this viewer only while this tab is active.
        String tabId = mpServiceEditor.getTabId(this);
        mpServiceEditor.getMultiPageActionHelper().setPageTargetAction(tabId, ActionFactory.CUT.getId(), new CutServiceItemAction(getViewer()));
        mpServiceEditor.getMultiPageActionHelper().setPageTargetAction(tabId, ActionFactory.COPY.getId(), new CopyServiceItemAction(getViewer()));
        mpServiceEditor.getMultiPageActionHelper().setPageTargetAction(tabId, ActionFactory.PASTE.getId(), new PasteServiceItemAction(null, getViewer(), this));
        mpServiceEditor.getMultiPageActionHelper().setPageTargetAction(tabId, ActionFactory.DELETE.getId(), new TWDeleteAction(this, null));
    }

    public Image getDiagramImage() {
        try {
            // Sizes the image from the largest item x and y positions plus a 120-pixel margin;
            // items at (10,20) and (300,50) give a 420 by 170 image, and a service with no items
            // gives 119 by 120 because w starts at -1.
            TWProcess model = getModel().getService();
            int w = -1, h = 0;
            for (Iterator it = model.getProcessItems().iterator(); it.hasNext();) {
                TWProcessItem pi = (TWProcessItem) it.next();
                if (logger.isDebugEnabled()) {
                    logger.debug(pi.getName() + " at " + pi.getLayoutData().getX() + ", " + pi.getLayoutData().getY());
                }
                int px = pi.getLayoutData().getX();
                if (px > w) {
                    w = px;
                }
                int py = pi.getLayoutData().getY();
                if (py > h) {
                    h = py;
                }
            }
            w += 120;
            h += 120;
            // The new Image is returned without being disposed here.
            Image out = new Image(null, w, h);
            GC gc = new GC(out);
            try {
                SWTGraphics graphicsContext = new SWTGraphics(gc);
                try {
                    twDrawToGraphics(graphicsContext);
                    // Draws a one-pixel border along the right and bottom edges of the image.
                    graphicsContext.drawLine(w-1, 0, w-1, h-1);
                    graphicsContext.drawLine(0, h-1, w-1, h-1);
                } finally {
                    // The SWTGraphics is disposed before the GC it wraps, and both are disposed
                    // even when painting throws.
                    graphicsContext.dispose();
                }
            } finally {
                gc.dispose();
            }
            return out;
        } catch (Exception ex) {
            // Any failure is passed to the plugin's exception handler and the caller receives null
            // instead of an image.
            AEPlugin.getAEPlugin().handleException(ex);
            return null;
        }
    }

    public void twDrawToGraphics(SWTGraphics graphicsContext) {
        Viewport viewport = (Viewport) getRootFigure();
        // Paints the viewport's contents figure rather than the viewport, so the picture covers
        // the diagram and not just the visible scrolled area.
        viewport.getContents().paint(graphicsContext);

    }
    public void updateCutCopyPasteActions(boolean enabled) {
        mpServiceEditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.CUT.getId(), enabled);
        mpServiceEditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.COPY.getId(), enabled);
        mpServiceEditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.DELETE.getId(),enabled);
        Clipboard clip = Clipboard.getDefault();
        // Paste ignores the selection flag: it is enabled only when the clipboard holds diagram
        // data that is not empty.
        if (clip.getContents() instanceof TWDiagramEditorClipboardData) {
            mpServiceEditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.PASTE.getId(), (!((TWDiagramEditorClipboardData)clip.getContents()).isEmpty()));
        } else {
            mpServiceEditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.PASTE.getId(), false);
        }
    }
    /**
     * Set up the viewer with the model contents.
     */
    protected void initializeGraphicalViewer() {
        if (logger.isDebugEnabled()) {
            logger.debug("initializeGraphicalViewer()");
        }

        TWServiceModel model = getModel();
        // The router is set before setContents so that connections created with the contents are
        // routed by it.
        ConnectionLayer connLayer = (ConnectionLayer) getRooteditPart().getLayer(LayerConstants.CONNECTION_LAYER);
        connLayer.setConnectionRouter(new TWConnectionRouter());

        // Setting the contents makes the ServicePartFactory create the edit parts for the model.
        getGraphicalViewer().setContents(model);

        /* Items can be moved into negative x, y space. After the first layout, move all
         * items by the minimum offset so that they are on the canvas.
         */
        getRooteditPart().getFigure().addLayoutListener(new LayoutListener.Stub() {
            public void postLayout(IFigure figure) {
                // Removing the listener inside its own callback makes the shift run once, after
                // the first layout only.
                getRooteditPart().getFigure().removeLayoutListener(this);
                moveAllItemsOntoCanvas();
            }
        });

        controller = new ServiceEditorModelListener(getModel(), this);
        if (logger.isDebugEnabled()) {
            logger.debug("getModel().getService().getName(): " + getModel().getService().getName());
        }
        // The editor title shows the service name.
        setTitle(getModel().getService().getName());
        // Receives palette entries dragged from the palette viewers, whose drag source listener is
        // added in createPaletteViewerProvider.
        getGraphicalViewer().addDropTargetListener(new ServiceTemplateTransferDropTargetListener(getViewer()));
        // A model with no ID has never been saved, so the editor is marked dirty as init also
        // does.
        if (model.getId() == null)
            setDirty(true);
    }

    public void moveAllItemsOntoCanvas() {
        List elements = getModel().getService().getAllDiagramElements();
        Iterator it = elements.iterator();
        // Starting both minimums at 0 means only negative coordinates count, so a diagram already
        // in positive space is left as it is.
        int minx = 0, miny = 0;
        while (it.hasNext()) {
            TWProcessDiagramElement element = (TWProcessDiagramElement) it.next();
            if (element.getX() < minx)
                minx = element.getX();
            if (element.getY() < miny)
                miny = element.getY();
        }
        // Elements at (-40,30) and (10,-15) give minx -40 and miny -15, so every element moves by
        // 40 and 15, to (0,45) and (50,0).
        if ((minx < 0) || (miny < 0)) {
            it = elements.iterator();
            while (it.hasNext()) {
                TWProcessDiagramElement element = (TWProcessDiagramElement) it.next();
                element.setX(element.getX() - minx);
                element.setY(element.getY() - miny);
            }
            // Connection control points are shifted by the same offsets so that bends stay aligned
            // with the items they connect.
            it = getModel().getService().getAllDiagramConnections().iterator();
            while (it.hasNext()) {
                TWProcessConnection conn = (TWProcessConnection) it.next();
                Iterator cpit = conn.getLayoutData().getControlPoints().iterator();
                while (cpit.hasNext()) {
                    TWProcessLinkControlPoint cp = (TWProcessLinkControlPoint) cpit.next();
                    cp.setX(cp.getX() - minx);
                    cp.setY(cp.getY() - miny);
                }
            }
        }
    }
    private void checkLayout() {
        TWProcess service = getModel().getService();
        TWProcessLayoutData layoutData = service.getLayoutData();
        if (!layoutData.isNeedsConversion())
            return;

        boolean fullLayout = MessageDialog.openQuestion(ServiceModelerPlugin.getServiceModelerPlugin().getActiveWorkbenchShell(),
                "Tidy Service Diagram", "The service you have opened was created in a previous version of Lombardi. Because of changes in the way services are displayed in the new Service Modeler, this service may look cluttered. Would you like to tidy the diagram automatically?\nThis question will not be asked again once you save the service.");
        layoutData.setNeedsConversion(false);
        if (fullLayout)
            executeCommand(new AutoLayoutServiceCommand(this));
            
    }

    /**
     * Convert a mouse position to a point in the diagram's coordinates.
     * @param mx the mouse x
     * @param my the mouse y
     * @return a point in the diagram's coordinates
     */
    public Point calculateMouseFigurePosition(int mx, int my) {
        // a point on the mouse relative to the root control of the graphical viewer
        org.eclipse.swt.graphics.Point rp = getGraphicalViewer().getControl().toControl(mx, my);
        // toControl turns display coordinates into coordinates relative to the viewer's control.
        Point pt = new Point(rp.x, rp.y);

        // add the scroll offsets of the viewport
        pt.x += ((FigureCanvas) getGraphicalViewer().getControl()).getViewport().getHorizontalRangeModel().getValue();
        // Adding the scroll values maps a visible point to the full diagram; a control-relative
        // (100,50) with a horizontal scroll of 200 becomes (300,50).
        pt.y += ((FigureCanvas) getGraphicalViewer().getControl()).getViewport().getVerticalRangeModel().getValue();

        return pt;
    }


    public IFigure getRootFigure() {
        // The figure of the root edit part is the Viewport that twDrawToGraphics casts it to.
        return ((GraphicalEditPart)getGraphicalViewer().getRootEditPart().getRoot()).getFigure();
    }

    protected void setEditDomain(DefaultEditDomain ed) {
        super.setEditDomain(ed);
        // Loads the lazily built palette root into every edit domain this editor is given.
        getEditDomain().setPaletteRoot(getPaletteRoot());
    }

    public DefaultEditDomain getEditDomain() {
        return super.getEditDomain();
    }

    public Object getAdapter(Class type) {
        if (type == PalettePage.class) {
            // Each request for a palette page creates a new page; it is also stored in palette for
            // the Hide listener, and all pages share the one provider.
            palette = new ServiceManagerDrawerPalette(getPaletteViewerProvider());
            return palette;
        }
        return super.getAdapter(type);
    }

    protected int getInitialDockLocation() {
        return 16;
    }

    protected int getInitialPaletteSize() {
        return 125;
    }

    public ServiceEditorPaletteRoot getPaletteRoot() {
        if (paletteRoot == null) {
            // Built on first use; refreshAllVisuals sets the field to null to force a rebuild.
            paletteRoot = ServiceEditorPaletteFactory.createPalette(this);
        }
        return paletteRoot;
    }

    public void doSave(IProgressMonitor monitor) {
        throw new UnsupportedOperationException("Surely this is not called");
    }

    public void doSaveAs() {
        throw new IllegalStateException();
    }

    public void dispose() {
        super.dispose();
        Clipboard.getDefault();
    }

    public boolean isSaveAsAllowed() {
        return true;        
    }
    

    public AEEditorModel getAEEditorModel() {
        return getModel();
    }

    protected void createGraphicalViewer(Composite parent) {
        // Configuration must come before initialization, which needs the root edit part, edit part
        // factory and connection layer that configureGraphicalViewer installs.
        GraphicalViewer viewer = new ServiceGraphicalViewer(this);
        viewer.createControl(parent);
        setGraphicalViewer(viewer);
        configureGraphicalViewer();
        hookGraphicalViewer();
        initializeGraphicalViewer();
    }

    public void reflectNewAEEditorModel()
    {
        ThunderdomeMarker.todo("THU-2384");
        //we must preserve the selection both here (within the properties sheet) and in the graphical viewer
        IStructuredSelection origSel = (IStructuredSelection) getGraphicalViewer().getSelection();
        // A LinkedHashMap keeps the selection order; each selected model object's ID maps to null
        // until its new edit part is found.
        Map<ID, EditPart> bpmnObjects= CollectionsFactory.newLinkedHashMap();
        for (Iterator it = origSel.iterator(); it.hasNext();)
        {
            Object object = it.next();
            if (object instanceof EditPart)
            {
                Object selObjectModel = ((EditPart) object).getModel();
                if ( selObjectModel instanceof AbstractPO)
                {
                    bpmnObjects.put(((AbstractPO)selObjectModel).getId(),null);
                }
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Before model change selection = "+origSel+" bpmnObjects="+bpmnObjects);
        }

        ServicePropertySheet props = getMpServiceEditor().getPropertySheet();
        // Suppresses property sheet updates while setContents discards the old edit parts, and the
        // finally block turns updates back on even if setContents throws.
        props.ignoreSelection(true);      // Hey don't tell property page about something going away
        try
        {
            getGraphicalViewer().setContents(getModel());
        }
        finally
        {
            props.ignoreSelection(false);
        }

        // The edit part registry is keyed by model object; matching by ID rather than by object
        // finds the new edit part for each previously selected object even when the model objects
        // were replaced.
        Set<Map.Entry<Object,EditPart>> entrySet = getGraphicalViewer().getEditPartRegistry().entrySet();
        for (Map.Entry<Object,EditPart> e : entrySet)
        {
            Object key = e.getKey();
            if (key instanceof AbstractPO)
            {
                ID id = ((AbstractPO)key).getId();
                if (bpmnObjects.containsKey(id))
                    bpmnObjects.put(id,e.getValue());
            }
        }

        // Objects that no longer exist in the new model keep a null value and are dropped here, so
        // only surviving items are selected again.
        List<EditPart> bpmnEditParts=CollectionsFactory.filterCollection(bpmnObjects.values(),new UnaryPredicate<EditPart>()
        {
            @Override
            public boolean execute(EditPart editPart)
            {
                return editPart != null;
            }
        });
        if (logger.isDebugEnabled())
        {
            logger.debug("After model change selection = "+bpmnEditParts);
        }

        // When the diagram page is hidden, selection events are held back while the selection is
        // restored, and the property sheet is set directly through forceSelectionTo.
        boolean needToIgnore = ! getMpServiceEditor().isDiagramShowing();
        if (needToIgnore)
            props.ignoreSelection(true);      // Hey don't tell property page about something going away
        try
        {
            IStructuredSelection newSel=new StructuredSelection(bpmnEditParts);
            getGraphicalViewer().setSelection(newSel);
            // The property sheet shows the first restored edit part, or null when none of the
            // selected objects survived.
            getMpServiceEditor().getPropertySheet().forceSelectionTo(newSel.getFirstElement());
        }
        finally
        {
            if (needToIgnore)
                props.ignoreSelection(false);
        }

    }

    protected final PaletteViewerProvider getPaletteViewerProvider() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: getPaletteViewerProvider()");
        }
        if (provider == null) {
            // Created once and reused, so every Palette view page shares one provider bound to
            // this editor's edit domain.
            provider = createPaletteViewerProvider();
        }
        return provider;
    }

    protected PaletteViewerProvider createPaletteViewerProvider() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: createPaletteViewerProvider()");
        }
        PaletteViewerProvider result = new PaletteViewerProvider(getEditDomain()) {
            protected void hookPaletteViewer(PaletteViewer pViewer) {
                super.hookPaletteViewer(pViewer);

                // Set the preferences look of the palette viewer.
                DefaultPaletteViewerPreferences preferences = new DefaultPaletteViewerPreferences();
                preferences.setLayoutSetting(0);
                pViewer.setPaletteViewerPreferences(preferences);
            }

            protected void configurePaletteViewer(PaletteViewer pViewer) {
                super.configurePaletteViewer(pViewer);
                // create and add the DragSourceListener
                pViewer.addDragSourceListener(new TemplateTransferDragSourceListener(pViewer));
            }
        };

        return result;
    }

    public void refreshAllVisuals() {
        // Refreshes every registered edit part so their figures are redrawn from the current
        // model.
        for (Iterator<EditPart> i = getGraphicalViewer().getEditPartRegistry().values().iterator(); i.hasNext();)
            i.next().refresh();
        // paletteRoot must already exist, which setEditDomain ensures; the default entry and
        // active tool are cleared before the old palette is dropped.
        paletteRoot.setDefaultEntry(null);
        getEditDomain().getPaletteViewer().setActiveTool(null);
        paletteRoot = null;
        // getPaletteRoot rebuilds the palette because the field was set to null just above.
        getEditDomain().setPaletteRoot(getPaletteRoot());
    }

    public void setVariableDrawer(ServiceEditorPaletteFactory.PaletteVariableDrawer paletteVariableDrawer) {
        // Must be called before init, which hands the drawer the service being edited.
        this.variableDrawer = paletteVariableDrawer;
    }

    public ServiceEditorPaletteFactory.PaletteVariableDrawer getVariableDrawer() {
        return variableDrawer;
    }
}
