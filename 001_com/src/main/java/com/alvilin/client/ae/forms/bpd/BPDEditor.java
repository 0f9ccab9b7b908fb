/*
 * Hosts the graphical page of a business process diagram inside a multi-page parent editor,
 * reading its TWBPDAEModel from the TWEditorInput each time it is needed. The GEF lifecycle hooks
 * below give the viewer a BPDRootEditPart, a BPDPartFactory, a connection router, zoom actions, a
 * context menu, a drop listener and a palette, and then set the model as contents. Cut, copy,
 * paste and delete are registered on the parent's multi-page action helper and enabled from the
 * viewer selection and the clipboard. reflectNewAEEditorModel reloads the viewer from the current
 * model while carrying the selection across by BPMN id. getProcessImage paints the diagram into an
 * SWT image sized from flow object positions and lane heights, and the static helper and
 * getProcessImageWithNewInput repeat the viewer setup outside the normal editor lifecycle just to
 * render such images.
 */
package com.alvilin.client.ae.forms.bpd;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.actions.CopyAction;
import com.alvilin.client.ae.forms.bpd.actions.CutAction;
import com.alvilin.client.ae.forms.bpd.actions.PasteAction;
import com.alvilin.client.ae.forms.bpd.actions.TWDeleteAction;
import com.alvilin.client.ae.forms.bpd.dnd.BPDTemplateTransferDropTargetListener;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;
import com.alvilin.client.ae.forms.bpd.palette.BPDEditorPaletteFactory;
import com.alvilin.client.ae.forms.bpd.propertysheet.BPDPropertySheet;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.gef.widgets.TWConnectionRouter;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.draw2d.parts.Thumbnail;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.DefaultPaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.views.palette.PaletteViewerPage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Diagram page of an MPBPDEditor; the property sheet, palette and key handler are built lazily and
 * cached in the fields below, while the model is looked up again from the editor input on each
 * call.
 */
public class BPDEditor extends TWDiagramEditor {
    private static final Category logger = Category.getInstance(BPDEditor.class);

    /**
     * Built on first use by getPaletteRoot; refreshAllVisuals sets it back to null so that the
     * next call builds a fresh palette.
     */
    private PaletteRoot paletteRoot;
    /**
     * Set only by the constructor that takes a parent editor, and removed from the command stack
     * again in dispose.
     */
    private CommandStackEventListener commandStackListener;
    /**
     * Created on first call to getPropertySheetPage and then shared by getAdapter,
     * reflectNewAEEditorModel and setReadOnly.
     */
    private BPDPropertySheet propertySheetPage;
    private KeyHandler sharedKeyHandler;
    /**
     * Cached by getPaletteViewerProvider so every caller gets the same provider.
     */
    private PaletteViewerProvider provider;
    private BPDEditorModelListener controller;

    /**
     * Parent multi-page editor; configureGraphicalViewer and updateCutCopyPasteActions call its
     * action helper, so those paths need an editor built with the parent-taking constructor.
     */
    public MPBPDEditor mpbpdeditor;

    @Override
    public TWEditor getMainEditor() {
        return mpbpdeditor;
    }

    private ISelection lastSelected = null;

    BPDOutline outline;


    /**
     * Leaves the parent editor null and registers no command stack listener;
     * createBPDEditorAndProcessImage uses this form for a throwaway editor that only renders an
     * image.
     */
    public BPDEditor() {
        super();
    }

    /**
     * Hooks the command stack before storing the parent, so from here on each executed, undone or
     * redone command triggers checkOwnerForEdit.
     */
    public BPDEditor(MPBPDEditor mpbpdeditor){

        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: BPDEditor()");
        }
        commandStackListener = new CommandStackEventListener() {

            public void stackChanged(CommandStackEvent event) {
                checkOwnerForEdit();
            }

        };
        getCommandStack().addCommandStackEventListener(commandStackListener);
        this.mpbpdeditor = mpbpdeditor;

    }


    /**
     * Running the command through the stack keeps it undoable and fires the stack listeners,
     * including the one that calls checkOwnerForEdit.
     */
    public void executeCommand(Command cmd){
       getCommandStack().execute(cmd);
    }

    public MPBPDEditor getParentEditor() {
        return  mpbpdeditor;
    }

    /**
     * Lets other parts observe this page's command stack; each listener added here should be
     * removed with the method below when its owner goes away.
     */
    public void addCommandStackEventListener(CommandStackEventListener cmdstacklistener){
        getCommandStack().addCommandStackEventListener(cmdstacklistener);
    }

    public void removeCommandStackEventListener(CommandStackEventListener cmdstacklistsener){
        getCommandStack().removeCommandStackEventListener(cmdstacklistsener);
    }

    /**
     * Builds a bare editor and viewer on the given composite and repeats the root part, factory,
     * background and router setup of configureGraphicalViewer and initializeGraphicalViewer,
     * leaving out actions, zoom, context menu and drop support. It then forces an update and
     * returns the rendered image, or null when rendering fails.
     */
    public static Image createBPDEditorAndProcessImage(
            Composite parent, final IEditorInput input) {
        BPDEditor editor = new BPDEditor();
        editor.setInput(input);
        TWBPDAEModel bpdModel = (TWBPDAEModel)((TWEditorInput)editor.getEditorInput()).getModel();
        GraphicalViewer graphicalViewer = new BPDGraphicalViewer(editor);
        graphicalViewer.createControl(parent);
        editor.setGraphicalViewer(graphicalViewer);
        // The root part must be in place before the connection layer lookup below and before
        // getRootFigure, which cast it to ScalableRootEditPart and Viewport.
        editor.getGraphicalViewer().setRootEditPart(new BPDRootEditPart());
        editor.getGraphicalViewer().setEditPartFactory(new BPDPartFactory(bpdModel));
        editor.getGraphicalViewer().getControl().setBackground(AEConstants.COLOR_CANVAS_BACKGROUND);
        ConnectionLayer connectionLayer = (ConnectionLayer)editor.getRooteditPart().getLayer(LayerConstants.CONNECTION_LAYER);
        connectionLayer.setConnectionRouter(new TWConnectionRouter());
        if (logger.isDebugEnabled()) {
            logger.debug("configureGraphicalViewer(), getGraphicalViewer() = " + editor.getGraphicalViewer());
        }
        // Setting the contents makes the factory create the edit parts and figures for the model.
        editor.getGraphicalViewer().setContents(bpdModel);
        editor.setTitle(editor.getModel().getDiagram().getName());
        Viewport viewport = (Viewport)editor.getRootFigure();
        // Runs pending layout and validation at once, so the figures have their final bounds
        // before they are painted into the image.
        viewport.getUpdateManager().performUpdate();
        return editor.getProcessImage();
    }

    /**
     * Temporarily swaps in another input to render its diagram, then switches back to the previous
     * input and rebuilds the viewer for it, so the open diagram looks unchanged once the image is
     * returned.
     */
    public Image getProcessImageWithNewInput(final IEditorInput input) {
        IEditorInput oldInput = getEditorInput();
        setInput(input);
        TWBPDAEModel bpdModel = (TWBPDAEModel)((TWEditorInput)getEditorInput()).getModel();
        getGraphicalViewer().setRootEditPart(new BPDRootEditPart());
        getGraphicalViewer().setEditPartFactory(new BPDPartFactory(bpdModel));
        getGraphicalViewer().setContents(bpdModel);
        Viewport viewport = (Viewport)getRootFigure();
        viewport.getUpdateManager().performUpdate();
        Image image = getProcessImage();
        // After restoring the old input the viewer still shows the temporary model, so the root
        // part, factory and contents are rebuilt from the old model below.
        setInput(oldInput);


        bpdModel = (TWBPDAEModel)((TWEditorInput)getEditorInput()).getModel();
        getGraphicalViewer().setRootEditPart(new BPDRootEditPart());
        getGraphicalViewer().setEditPartFactory(new BPDPartFactory(bpdModel));
        getGraphicalViewer().setContents(bpdModel);
        viewport = (Viewport)getRootFigure();
        viewport.getUpdateManager().performUpdate();
        return image;
    }

    /**
     * Reloads the viewer from the current model and restores the selection through BPMN ids,
     * because edit parts may be replaced and so cannot be kept across the reload.
     */
    public void reflectNewAEEditorModel() {
        //First we need to save off the selection.  But we have to store the bpmn ids, not the edit parts.
        IStructuredSelection selection = (IStructuredSelection)getGraphicalViewer().getSelection();
        //for each edit part, get the model its related to, find the bpmn id of that model, and keep only unique values.
        Map selectedBpmnObjects = CollectionsFactory.newLinkedHashMap();
        // Using the ids as keys of a linked map drops duplicates when several selected parts share
        // a model and keeps the order of the selection; each value stays null until a matching
        // part is found after the reload.
        for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
            Object selectedObject = iterator.next();
            if (selectedObject instanceof EditPart) {
                Object model = ((EditPart)selectedObject).getModel();
                if (model instanceof BpmnIdentifiable) {
                    selectedBpmnObjects.put(((BpmnIdentifiable)model).getBpmnId(), null);
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Before model change selection = " + selection + " bpmnObjects=" + selectedBpmnObjects);
        }

        // set the contents to the updated model
        getPropertySheetPage().ignoreSelection(true);
        try {
            TWBPDAEModel bpdModel = (TWBPDAEModel)((TWEditorInput)getEditorInput()).getModel();
            getGraphicalViewer().setContents(bpdModel);
        } finally {
            getPropertySheetPage().ignoreSelection(false);
        }

        //We aren't guaranteed that edit parts will be re-created (i.e. some models may not have changed so the same edit parts might still be around)
        //so lets iterate over the registry and see if we can find edit parts related to our selected objects.
        Set set = getGraphicalViewer().getEditPartRegistry().entrySet();
        // Keys of the registry are models and values are their edit parts, so a part that survived
        // the reload and a newly made one are found the same way.
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey(); //the edit parts are the values.  the models (bpmnIdentifiable) are the keys.
            if (key instanceof BpmnIdentifiable) {
                BpmnObjectId objectId = ((BpmnIdentifiable)key).getBpmnId();
                if (selectedBpmnObjects.containsKey(objectId)) {
                    //we want this edit part.
                    selectedBpmnObjects.put(objectId, entry.getValue());
                }
            }
        }

        //now build a list, removing ids that don't map to a current edit part.
        List newSelection = CollectionsFactory.filterCollection(selectedBpmnObjects.values(), new UnaryPredicate() {
            public boolean execute(Object object) {
                return object != null;
            }
        });
        if (logger.isDebugEnabled()) {
            logger.debug("After model change selection = " + newSelection);
        }

        // Ids whose model is gone still map to null and are dropped by the filter; for example,
        // selecting tasks A and B and then reloading a model without B leaves only A's current
        // edit part selected.
        IStructuredSelection newStructuredSelection = new StructuredSelection(newSelection);

        //ignore dirty changes while the selection is restored
        setIgnoreDirty(true);
        // Dirty tracking is paused so that restoring the selection does not mark the editor
        // changed, and the property sheet is told about the new selection directly, with this page
        // as the source part.
        try {
            getGraphicalViewer().setSelection(newStructuredSelection);
            getPropertySheetPage().selectionChanged(this, newStructuredSelection);
        } finally {
            setIgnoreDirty(false);
        }
    }



    
    /**
     * Width is the largest flow object x plus 200 and height is the sum of every lane height in
     * every pool. For example, objects at x 120 and 480 and two lanes of 150 and 200 give an image
     * of 680 by 350 pixels.
     */
    public Image getProcessImage() {
        BPDViewBusinessProcessDiagram diagram = (BPDViewBusinessProcessDiagram)getModel().getDiagram();

        //the image width comes from the largest flow object x plus a buffer,
        //the image height from the total height of all lanes

        int maxX = -1;
        // maxX starts at -1, so a diagram with no flow objects gives a width of 199 once the
        // buffer is added.
        for (Iterator i = diagram.getAllFlowObjects().iterator(); i.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)i.next();
            if (logger.isDebugEnabled()) {
                logger.debug(flowObject.getName() + " at " + flowObject.getPosition().getX() + ", " + flowObject.getPosition().getY());
            }
            //ok we have an object, if x is greater than our value, replace it.
            int x = flowObject.getPosition().getX();
            maxX = Math.max(x, maxX);
        }


        int maxY = 0;
        // Lane heights from all pools are added together; a diagram with no lanes leaves the
        // height at 0.
        for (Iterator i = diagram.getPools().iterator(); i.hasNext();) {
            BPDPool pool = (BPDPool)i.next();
            for (Iterator iterator = pool.getLanes().iterator(); iterator.hasNext();) {
                BPDLaneImpl lane = (BPDLaneImpl)iterator.next();
                maxY += lane.getHeight();
            }
        }

        //leave a buffer of 200 pixels
        maxX += 200;

        if (logger.isDebugEnabled()) {
            logger.debug("diagram.getDimension().getWidth() = " + diagram.getDimension().getWidth());
            logger.debug("diagram.getDimension().getHeight() = " + diagram.getDimension().getHeight());
            logger.debug("maxX = " + maxX);
            logger.debug("maxY = " + maxY);
        }
        // A null device makes SWT use the current display; the returned image is not disposed
        // here, so whoever receives it owns it.
        Image image = new Image(null, maxX, maxY);
        try {
            GC gc = new GC(image);
            try {
                SWTGraphics swtGraphics = new SWTGraphics(gc);
                try {
                    // Paints the whole diagram first, then the border lines over it.
                    twDrawToGraphics(swtGraphics);
                        
                    // Draws the outside edge - 1 to the right and bottom
                    swtGraphics.drawLine(maxX-1, 0, maxX-1, maxY-1-0);
                    // Image pixels run from 0 to size-1, so the right and bottom edges are drawn
                    // at maxX-1 and maxY-1, for example x 679 and y 349 in a 680 by 350 image.
                    swtGraphics.drawLine(0, maxY-1, maxX-1, maxY-1);
                    
                } finally {
                    swtGraphics.dispose();
                }
            } finally {
                gc.dispose();
            }
        } catch (Exception e) {
            // Any failure while creating the image or painting into it goes to the plugin's
            // exception handler, and the caller gets null instead of an image.
            AEPlugin.getAEPlugin().handleException(e);
            return null;
        }
        return image;
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        super.init(site, input);
    }

    public GraphicalViewer getViewer() {
        return getGraphicalViewer();
    }

    /**
     * Turns a display point into diagram coordinates: it converts to control-relative coordinates,
     * then adds the current scroll offsets. For example, a control point of (50, 30) with the view
     * scrolled by 100 across and 40 down gives (150, 70).
     */
    public Point calculateMouseFigurePosition(int mx, int my) {
        org.eclipse.swt.graphics.Point p = getGraphicalViewer().getControl().toControl(mx, my);
        Point figurePoint = new Point(p.x, p.y);

        figurePoint.x += ((FigureCanvas)getGraphicalViewer().getControl())
                .getViewport().getHorizontalRangeModel().getValue();
        figurePoint.y += ((FigureCanvas)getGraphicalViewer().getControl())
                .getViewport().getVerticalRangeModel().getValue();
        return figurePoint;
    }

    /**
     * The control must exist before the viewer is set, and configuration must come before
     * initialization, since initializeGraphicalViewer sets contents that need the part factory
     * installed there.
     */
    protected void createGraphicalViewer(Composite parent) {
        GraphicalViewer viewer = new BPDGraphicalViewer(this);
        viewer.createControl(parent);
        setGraphicalViewer(viewer);
        configureGraphicalViewer();
        hookGraphicalViewer();
        initializeGraphicalViewer();
    }

    protected void configureGraphicalViewer() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: configureGraphicalViewer()");
        }
        // The superclass setup runs first, so the root part and factory set below replace whatever
        // it installed.
        super.configureGraphicalViewer();
        getGraphicalViewer().getControl().setBackground(AEConstants.COLOR_CANVAS_BACKGROUND);
        TWBPDAEModel bpdModel = (TWBPDAEModel)((TWEditorInput)getEditorInput()).getModel();
        if (logger.isDebugEnabled()) {
            logger.debug("configureGraphicalViewer(), getGraphicalViewer() = " + getGraphicalViewer());
        }
        getGraphicalViewer().setRootEditPart(new BPDRootEditPart());
        getGraphicalViewer().setEditPartFactory(new BPDPartFactory(bpdModel));
        // This cast relies on the BPDRootEditPart set two lines above being a
        // ScalableRootEditPart.
        ZoomManager manager = ((ScalableRootEditPart)getGraphicalViewer().getRootEditPart()).getZoomManager();
        ActionRegistry registry = getActionRegistry();
        IAction action = new ZoomInAction(manager);
        registry.registerAction(action);
        // Registering the zoom actions with the key binding service as well as the action registry
        // makes their keyboard shortcuts work in this site.
        getSite().getKeyBindingService().registerAction(action);
        action = new ZoomOutAction(manager);
        registry.registerAction(action);
        getSite().getKeyBindingService().registerAction(action);

        ContextMenuProvider menuProvider = new BPDEditorContextMenuProvider(this, getGraphicalViewer(), getActionRegistry());
        getGraphicalViewer().setContextMenu(menuProvider);
        // Registering the menu under this id lets contributions from outside the editor add
        // entries to it.
        getSite().registerContextMenu("com.alvilin.ae.editor.contextmenu", menuProvider, getGraphicalViewer());




       // An empty selection disables cut, copy and delete, while paste is enabled from the
       // clipboard contents inside updateCutCopyPasteActions.
       getViewer().addSelectionChangedListener(new ISelectionChangedListener(){
            public void selectionChanged(SelectionChangedEvent event) {

                boolean excutable = !event.getSelection().isEmpty();
                updateCutCopyPasteActions(excutable);

            }

        });


        // The shared edit actions are bound to the parent's page named Diagram; paste and delete
        // are given this editor so their commands act on its diagram.
        mpbpdeditor.getMultiPageActionHelper().setPageTargetAction("Diagram", ActionFactory.CUT.getId(), new CutAction(getViewer()));
        mpbpdeditor.getMultiPageActionHelper().setPageTargetAction("Diagram", ActionFactory.COPY.getId(), new CopyAction(getViewer()));
        mpbpdeditor.getMultiPageActionHelper().setPageTargetAction("Diagram", ActionFactory.PASTE.getId(), new PasteAction(null, getViewer(), this));
        mpbpdeditor.getMultiPageActionHelper().setPageTargetAction("Diagram", ActionFactory.DELETE.getId(), new TWDeleteAction(this, null));


    }

    /**
     * Applies the selection flag to cut, copy and delete; paste is enabled only when the clipboard
     * holds non-empty TWDiagramEditorClipboardData, and any other clipboard content, including
     * none, disables it.
     */
    public void updateCutCopyPasteActions(boolean excutable){
        mpbpdeditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.CUT.getId(), excutable);
        mpbpdeditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.COPY.getId(), excutable);
        mpbpdeditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.DELETE.getId(), excutable);
        Clipboard clipboard = Clipboard.getDefault();
        if(clipboard.getContents() instanceof TWDiagramEditorClipboardData){
                mpbpdeditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.PASTE.getId(), !((TWDiagramEditorClipboardData)clipboard.getContents()).isEmpty());
            }
          else{
              mpbpdeditor.getMultiPageActionHelper().setActionEnabled(ActionFactory.PASTE.getId(), false);
          }
    }

    /**
     * Each setup path in this class installs a BPDRootEditPart, which this cast treats as a
     * ScalableRootEditPart.
     */
    public ScalableRootEditPart getRooteditPart()
    {
      return (ScalableRootEditPart)getGraphicalViewer().getRootEditPart();
    }


    protected void initializeGraphicalViewer() {
        if (logger.isDebugEnabled()) {
            logger.debug("initializeGraphicalViewer()");
        }

        // Connections in the diagram are routed by TWConnectionRouter instead of the layer's
        // default router.
        ConnectionLayer connectionLayer = (ConnectionLayer)getRooteditPart().getLayer(LayerConstants.CONNECTION_LAYER);
        connectionLayer.setConnectionRouter(new TWConnectionRouter());

        TWBPDAEModel tim = (TWBPDAEModel)((TWEditorInput)getEditorInput()).getModel();


        // set the contents to this edit part model
        getGraphicalViewer().setContents(tim);

        ThunderdomeMarker.todo("THU-2382");
        setTitle(getModel().getDiagram().getName());
        // listen for dropped parts
        getGraphicalViewer().addDropTargetListener(new BPDTemplateTransferDropTargetListener(getGraphicalViewer()));
        // A model without an id has not been stored yet, so the editor is marked dirty from the
        // start and the new diagram can be saved.
        if(tim.getId() == null){
            setDirty(true);
        }    
    }

    /**
     * Each time an edit domain is set it receives the palette, which getPaletteRoot builds on
     * first use.
     */
    protected void setEditDomain(DefaultEditDomain ed) {
        super.setEditDomain(ed);
        getEditDomain().setPaletteRoot(getPaletteRoot());
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void doSave(IProgressMonitor monitor) {
    }

    public void doSaveAs() {

    }

    /**
     * The property sheet page is one shared instance, while each outline request builds a new
     * BPDOutline over the current viewer and model.
     */
    public Object getAdapter(Class key) {
        if (key == IPropertySheetPage.class) {
            return getPropertySheetPage();
        }

        if (key == IContentOutlinePage.class) {
            return  new BPDOutline(getGraphicalViewer(), getModel(), this);
        }
        return super.getAdapter(key);
    }

    protected Control getGraphicalControl() {
        return getGraphicalViewer().getControl();
    }


    /**
     * Final, so subclasses change the provider through createPaletteViewerProvider while the
     * caching stays the same.
     */
    protected final PaletteViewerProvider getPaletteViewerProvider() {
        if (provider == null) {
            provider = createPaletteViewerProvider();
        }
        return provider;
    }

    /**
     * The provider adds a template drag source to the palette viewer, so palette entries can be
     * dragged onto the canvas, where the BPDTemplateTransferDropTargetListener from
     * initializeGraphicalViewer receives them.
     */
    protected PaletteViewerProvider createPaletteViewerProvider()
    {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: createPaletteViewerProvider()");
        }
        PaletteViewerProvider result = new PaletteViewerProvider(getEditDomain()) {
            protected void hookPaletteViewer(PaletteViewer viewer) {
                super.hookPaletteViewer(viewer);
                DefaultPaletteViewerPreferences prefs = new DefaultPaletteViewerPreferences();
                prefs.setLayoutSetting(0);
            }

            protected void configurePaletteViewer(PaletteViewer viewer) {
                super.configurePaletteViewer(viewer);
                    viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
            }
        };
        return result;
    }

    /**
     * The sheet is built with the parent editor and then linked back to this page before it is
     * first returned.
     */
    public BPDPropertySheet getPropertySheetPage() {
        if (propertySheetPage == null) {
            propertySheetPage = new BPDPropertySheet(mpbpdeditor);
            propertySheetPage.setBPDEditor(this);


        }
        return propertySheetPage;
    }

    public TWBPDAEModel getModel() {
       return (TWBPDAEModel)((TWEditorInput)getEditorInput()).getModel();
    }

    public TWLibraryItem getEditorLibraryItem() {
        TWEditorInput item = (TWEditorInput)getEditorInput();
        return item.getLibraryItem();
    }

    /**
     * The stack listener is removed before the superclass tears the editor down.
     */
    public void dispose() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: dispose()");
        }
        getCommandStack().removeCommandStackEventListener(commandStackListener);
        super.dispose();
    }

    /**
     * Adding the direct edit action to the selection actions keeps its enabled state in step with
     * the viewer selection.
     */
    protected void createActions() {
        super.createActions();
        ActionRegistry registry = getActionRegistry();
        IAction action;

        action = new DirectEditAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());

    }

    /**
     * Built once: the Delete key (character DEL with key code 127) maps to the delete action and
     * F2 maps to direct edit.
     */
    protected KeyHandler getCommonKeyHandler() {
        if (sharedKeyHandler == null) {
            sharedKeyHandler = new KeyHandler();
            sharedKeyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0),
                                 getActionRegistry().getAction(GEFActionConstants.DELETE));
            sharedKeyHandler.put(KeyStroke.getPressed(SWT.F2, 0),
                                 getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT));
        }
        return sharedKeyHandler;
    }

    protected PaletteRoot getPaletteRoot() {
        if (paletteRoot == null) {
            paletteRoot = BPDEditorPaletteFactory.createPalette();
        }
        return paletteRoot;
    }

    public boolean isSaveAsAllowed() {
        return true;
    }

    public void gotoMarker(IMarker marker) {

    }

    /**
     * Elements of any type other than BPD are rejected first; otherwise the id is compared by
     * equals with the model's id, which is null for a diagram never stored.
     */
    public boolean isEditorForProcessLibraryElement(ID elementID) {
        if (!elementID.getType().equals(POType.BPD)) {
            return false;
        }
        TWBPDAEModel bpdModel = getModel();
        return ((Object) elementID).equals(bpdModel.getId());
    }

    /**
     * Palette page shown with a white background.
     */
    class BPDPalettePage extends PaletteViewerPage {
        public BPDPalettePage(PaletteViewerProvider provider) {
            super(provider);
        }

        /**
         * The white background is set on the parent, the viewer control and the control of the
         * contents' viewer, so no part of the page keeps the default color.
         */
        public void createControl(Composite parent)
        {
            super.createControl(parent);
            parent.setBackground(ColorConstants.white);
            viewer.getControl().setBackground(ColorConstants.white);
            viewer.getContents().getViewer().getControl().setBackground(ColorConstants.white);
        }

        public void dispose() {
            super.dispose();
        }

        public PaletteViewer getPaletteViewer() {
            return viewer;
        }
    }


    /**
     * Outline page that shows either the outline tree or a thumbnail overview of the diagram.
     */
    class OutlinePage extends ContentOutlinePage implements IAdaptable {

        /**
         * The page book holds the outline tree control and the overview canvas and shows one of
         * them at a time.
         */
        private PageBook pageBook;
        private Control outline;
        private Canvas overview;
        private IAction showOutlineAction, showOverviewAction;

        /**
         * Page ids for showPage; any other value leaves the page as it is.
         */
        static final int ID_OUTLINE  = 0;
        static final int ID_OVERVIEW = 1;
        /**
         * Stays null until the overview is first shown, which initializeOverview handles.
         */
        private Thumbnail thumbnail;


        public OutlinePage(EditPartViewer viewer) {
            super(viewer);
        }

        /**
         * Points the page's undo, redo and delete handlers at the editor's registry, so these
         * actions still work while the outline has focus.
         */
        public void init(IPageSite pageSite)
        {
            super.init(pageSite);
            ActionRegistry registry = getActionRegistry();
            IActionBars bars = pageSite.getActionBars();
            String id = ActionFactory.UNDO.getId();
            bars.setGlobalActionHandler(id, registry.getAction(id));
            id = ActionFactory.REDO.getId();
            bars.setGlobalActionHandler(id, registry.getAction(id));
            id = ActionFactory.DELETE.getId();
            bars.setGlobalActionHandler(id, registry.getAction(id));
            bars.updateActionBars();
        }

        /**
         * Sharing the editor's edit domain puts outline commands on the same command stack as the
         * diagram. Ending with showPage needs the page book and both page controls, so this has to
         * run after createControl builds them.
         */
        protected void configureOutlineViewer() {
            getViewer().setEditDomain(BPDEditor.this.getEditDomain());
            IToolBarManager tbm = getSite().getActionBars().getToolBarManager();
            showOutlineAction = new Action() {
                public void run() {
                    showPage(ID_OUTLINE);
                }
            };
            showOutlineAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor("layout_16x16.gif"));
            tbm.add(showOutlineAction);
            showOverviewAction = new Action() {
                public void run() {
                    showPage(ID_OVERVIEW);
                }
            };
            showOverviewAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor("process_16x16.gif"));
            tbm.add(showOverviewAction);
            showPage(ID_OUTLINE);
        }

        /**
         * Order matters: the page book and both pages must exist before configureOutlineViewer,
         * which shows the outline page, and the tree is hooked before it gets its contents.
         */
        public void createControl(Composite parent) {
            pageBook = new PageBook(parent, SWT.NONE);

            // Create two outline pages
            outline = getViewer().createControl(pageBook);
            overview = new Canvas(pageBook, SWT.NONE);

            // Display outline initially
            pageBook.showPage(outline);

            configureOutlineViewer();
            hookOutlineViewer();
            initializeOutlineViewer();
        }

        /**
         * Unhooks the tree from selection syncing, and deactivates the thumbnail only if the
         * overview was ever shown.
         */
        public void dispose() {
            unhookOutlineViewer();
            if (thumbnail != null) {
                thumbnail.deactivate();
            }
            super.dispose();
        }

        /**
         * Only the graphical viewer's zoom manager is offered; every other type gives null.
         */
        public Object getAdapter(Class type) {
            if (type == ZoomManager.class)
                return getGraphicalViewer().getProperty(ZoomManager.class.toString());
            return null;
        }

        public Control getControl() {
            return pageBook;
        }

        /**
         * The synchronizer keeps the outline and diagram selections in step until
         * unhookOutlineViewer removes the tree again.
         */
        protected void hookOutlineViewer() {
            getSelectionSynchronizer().addViewer(getViewer());
        }

        protected void initializeOutlineViewer() {
            setContents(getModel());
        }

        /**
         * The overview draws the printable layers of the diagram in a thumbnail that tracks the
         * main viewport and can be scrolled; it is built only when the root part is a
         * ScalableRootEditPart.
         */
        protected void initializeOverview(){
            LightweightSystem lws = new LightweightSystem(overview);
            RootEditPart rep = getGraphicalViewer().getRootEditPart();
            if (rep instanceof ScalableRootEditPart) {
                ScalableRootEditPart root = (ScalableRootEditPart)rep;
                thumbnail = new ScrollableThumbnail((Viewport)root.getFigure());
                thumbnail.setBorder(new MarginBorder(3));
                thumbnail.setSource(root.getLayer(LayerConstants.PRINTABLE_LAYERS));
                lws.setContents(thumbnail);
            }
        }

        public void setContents(Object contents) {
            getViewer().setContents(contents);
        }

        /**
         * Switching pages updates both toolbar check states to match the page shown. The thumbnail
         * is created on the first switch to the overview and is hidden, not disposed, when going
         * back to the outline.
         */
        protected void showPage(int id) {
            if (id == ID_OUTLINE) {
                showOutlineAction.setChecked(true);
                showOverviewAction.setChecked(false);
                pageBook.showPage(outline);
                if (thumbnail != null)
                    thumbnail.setVisible(false);
            } else if (id == ID_OVERVIEW) {
                if (thumbnail == null)
                    initializeOverview();
                showOutlineAction.setChecked(false);
                showOverviewAction.setChecked(true);
                pageBook.showPage(overview);
                thumbnail.setVisible(true);
            }
        }

        protected void unhookOutlineViewer() {
            getSelectionSynchronizer().removeViewer(getViewer());
        }

    }

    /**
     * Only the first call does any work, since it sets the flag at once, and every call returns
     * true.
     */
    public boolean checkOwnerForEdit() {
        if (!hasAskedToCheckOut) {

            hasAskedToCheckOut = true;

            BPDBusinessProcessDiagramImpl process = (BPDBusinessProcessDiagramImpl)getModel().getDiagram();
            process.getBusinessProcessDiagramPo();
        }


        return true;
    }

    /**
     * Refreshes every registered edit part, then replaces the palette: it clears the default entry
     * and the active tool, drops the cached root and installs a new one. The palette root must
     * already exist here, as it does once setEditDomain has run.
     */
    public void refreshAllVisuals(){
        for (Iterator i = getGraphicalViewer().getEditPartRegistry().values().iterator(); i.hasNext();) {
            EditPart ep = (EditPart)i.next();
            ep.refresh();
        }
        paletteRoot.setDefaultEntry(null);
        this.getEditDomain().getPaletteViewer().setActiveTool(null);
        paletteRoot = null;


        this.getEditDomain().setPaletteRoot(getPaletteRoot());
    }


    /**
     * Callers cast this figure to Viewport; that holds for the root parts installed by this class.
     */
    public IFigure getRootFigure() {
        RootEditPart root = getGraphicalViewer().getRootEditPart().getRoot();
        return ((GraphicalEditPart)root).getFigure();
    }

    /**
     * Painting the viewport's contents figure rather than the viewport itself avoids the
     * viewport's clipping, so the graphics receive the whole diagram and not just the part visible
     * in the window.
     */
    public void twDrawToGraphics(SWTGraphics swtGraphics) {
       Viewport viewport = (Viewport)getRootFigure();
        viewport.getContents().paint(swtGraphics);
    }

    /**
     * Returns the same model as getModel, typed for callers that use the general AE editor model.
     */
    public AEEditorModel getAEEditorModel() {
      return (TWBPDAEModel)((TWEditorInput)getEditorInput()).getModel();
    }

    /**
     * Also creates the property sheet if needed, so the read-only state reaches it even before it
     * is first shown.
     */
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        getPropertySheetPage().setReadOnly(readOnly);
    }
}
