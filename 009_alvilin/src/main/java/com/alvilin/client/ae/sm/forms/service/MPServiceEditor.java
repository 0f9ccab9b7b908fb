/*
 * Hosts a service's editing tabs in one multi-page editor. createPages builds the tabs from the
 * configuration elements contributed to the serviceEditorTabs extension point, filtering each by
 * keywords derived from the service's process type and by an optional capability. The
 * ServiceEditor tab is required, and most saving, read-only, model-refresh and adapter requests
 * are delegated to it. Its index, with the optional coach designer and rules indices and the seen
 * flags, drives page switching, palette modes and carrying a selection from one tab to another.
 * After init, structure-change events on the service register or unregister variables, EPV links
 * and resource links with one shared property listener and relay them to registered variable
 * listeners, while lazily built adapters expose those variables as trees.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.rules.RulesEditor;
import com.alvilin.client.ae.forms.rules.model.RuleData;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.forms.service.javascript.ServiceJSProtoHelper;
import com.alvilin.client.ae.sm.forms.service.javascript.ServiceProtoCollection;
import com.alvilin.client.ae.sm.forms.service.model.IServiceVariableChangeListener;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceEPVVariablesAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceLocalVariablesAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceResourceVariablesAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceVariableCollectionAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServicesVariablesAdapter;
import com.alvilin.client.ae.sm.forms.service.pages.IServiceEditorPage;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceEditorPaletteFactory;
import com.alvilin.client.ae.sm.forms.service.view.ServiceOutline;
import com.alvilin.client.ae.sm.forms.service.view.ServicePropertySheet;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.coach.ae.CoachAE;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.core.AlraNoRuntimeException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.gef.ui.views.palette.PalettePage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;

import alrano.ae.product.Activator;
import alrano.ae.product.util.MultiActionSetEditor;

/**
 * Multi-page service editor whose tabs come from the
 * "alrano.ae.servicemodeler.serviceEditorTabs" extension point. One of those tabs must be a
 * ServiceEditor (the diagram); the coach designer and rules tabs are optional. The editor routes
 * saving, adapters, palette visibility and selection transfer between the tabs.
 */
public class MPServiceEditor extends TWAbstractMPEditor implements
        MultiActionSetEditor {
    private static final Logger logger = Logger.getLogger(MPServiceEditor.class);

    /**
     * Tracks the tab id of the shown page so getAction resolves ids against it; createPages sets
     * it to the diagram and each pageChange resets it.
     */
    private MultiPageActionHelper multiPageActionHelper = new MultiPageActionHelper();

    /**
     * Created lazily by getPropertySheet from the diagram and coach designer editors, so it can
     * only be built once createPages has found the ServiceEditor.
     */
    private ServicePropertySheet m_propertySheet;

    /**
     * Page indices of the diagram, coach designer and rules tabs; each stays -1 until createPages
     * adds that tab, so an absent optional tab never matches a real page index.
     */
    private int diagramIndex=-1;
    private ServiceEditor serviceEditor;
    private int coachDesignerIndex=-1;
    private CoachDesignerEditor coachDesignerEditor;
    private int rulesIndex = -1;
    private RulesEditor rulesEditor;

    private ServiceOutline m_serviceOutline = new ServiceOutline(this);

    /**
     * This includes any ServiceEditorPagePlugin pages plus the
     * serviceEditor and coachDesignerEditor
     */
    private String[] tabIdsByTabIndex;
    /**
     * Maps each created tab object (editor or controller) to its configured id; its keys also
     * serve as the page list walked by reflectNewAEEditorModel and setReadOnly.
     */
    private Map<Object, String> tabIdsByTabContents;
	
    /**
     * Each listener gets an actionSetChange event at the end of every pageChange.
     */
    private List<ChangeListener> pageChangeListeners = CollectionsFactory.newArrayList();

    /**
     * Built on the first setupJavaScript call from the model's process and reused by every later
     * document.
     */
    private ServiceProtoCollection localJSNamespace;

	/**
	 * Record which of the three tabs was shown last; pageChange reads them before updating them to
	 * know where to capture a selection from. The diagram starts as seen because createPages opens
	 * on it.
	 */
	private boolean seenDiagram = true;
	private boolean seenCoachDesigner = false;
        private boolean seenRules = false;

    private TWServiceModel serviceModel;


    public MPServiceEditor() {

    }

    /**
     * Throws rather than returning null so callers can chain on the result; it only succeeds once
     * createPages has created the diagram tab.
     */
    public ServiceEditor getServiceEditor() {
        if ( serviceEditor != null )
            return serviceEditor;

        throw new RuntimeException("CONFIGURATION ERROR: No instance of ServiceEditor configured for MPServiceEditor");
    }

    /**
     * Null when no coach designer tab was contributed or it was filtered out.
     */
    public CoachDesignerEditor getCoachDesignerEditor() {
    	if (coachDesignerEditor != null) {
    	    return coachDesignerEditor;
    	} else {
    	    return null;
    	}
    }

    /**
     * Casts the model, so a model that is not a TWServiceModel raises ClassCastException.
     */
    public TWServiceModel getServiceModel() {
        return (TWServiceModel) getAEEditorModel();
    }

    /**
     * Returns null when the site has no action bars; inputRejected checks for that.
     */
    protected IStatusLineManager getStatusLineManager() {
        IActionBars actionBars = getEditorSite().getActionBars();

        if (actionBars != null)
        {
            return actionBars.getStatusLineManager();
        }
        return null;
    }

    /**
     * Shows the rejection reason as an error in the status line when one is available.
     */
    public void inputRejected(InputRejectedPropertyEditorEvent ce) {
        if (logger.isDebugEnabled())
            logger.debug("inputRejected, event = " + ce.getReason());
        IStatusLineManager slm = getStatusLineManager();
        if (slm != null)
            slm.setErrorMessage(ce.getReason());
    }

	/**
	 * Dirty state is held by the diagram editor, not by this container.
	 */
	public void setDirty(boolean dirty) {
		getServiceEditor().setDirty(dirty);
	}

    /**
     * Registers the service's prototype collection, then the service model and the built-in
     * prototypes, on the given document's object model. The collection is created once, so every
     * document shares the one built from the process seen at the first call.
     */
    public void setupJavaScript(JSDocument doc)
    {
        if(null == localJSNamespace) {
            localJSNamespace = new ServiceProtoCollection((TWProcess) getAEEditorModel().getModelObject());
        }
        doc.getObjectModel().addObjectPrototypeCollection(localJSNamespace);
        
        //Add the model object to it as an init arg:
        ServiceJSProtoHelper.addTWServiceModel(doc.getObjectModel());

        //Add built in TW protos
        JavaScriptProtoHelper.addBasicAlraNoProtos(doc.getObjectModel());
    }


    protected void updateModelAfterSaveAs()
    {
    }

    /**
     * Order matters: the diagram editor may veto the save in doSaveBefore, the coach designer's
     * HTML is regenerated before the base class saves, and doSaveAfter runs only after the base
     * save has returned.
     */
    public void doSave(IProgressMonitor monitor) {
        if ( !getServiceEditor().doSaveBefore(monitor) )
            return;

		if (coachDesignerEditor != null) {
			coachDesignerEditor.regenerateHtml();
		}

		super.doSave(monitor);

        getServiceEditor().doSaveAfter(monitor);
    }

    /**
     * Runs the same pre-save steps as doSave for a save driven elsewhere: a veto from doSaveBefore
     * becomes an AlraNoRuntimeException, and doSaveAfter is deferred to the SaveItem's postSave
     * hook.
     */
    public SaveItem getSaveItem() {
        if ( !getServiceEditor().doSaveBefore(null) )
            throw new AlraNoRuntimeException("Could not save service " + getEditorLibraryItem().getName());

        // Held in a final local so the anonymous SaveItem can reach the diagram editor after the
        // save.
        final MPServiceEditor me = this;

		if (me.coachDesignerEditor != null) {
			me.coachDesignerEditor.regenerateHtml();
		}

        return new SaveItem((AbstractLibraryPO) getAEEditorModel().getModelObject(), this) {
            protected void postSave(TWLibraryItem savedItem) {
                super.postSave(savedItem);
                me.getServiceEditor().doSaveAfter(null);
            }
        };
    }





    /**
     * Six-pixel margins around each form that hosts a property-sheet controller tab.
     */
    private FillLayout getFillLayout() {
        FillLayout fl = new FillLayout();
        fl.marginHeight=6;
        fl.marginWidth=6;
        return fl;
    }
    
	/**
	 * Each configuration element under the extension point yields at most one tab, in registry
	 * order. A ServiceEditor becomes the diagram tab, property-sheet controllers are rendered into
	 * forms, and other editor parts, including the coach designer and rules editors, become editor
	 * pages. Controllers are wired after the loop, then the model is applied and the diagram is
	 * activated.
	 */
	protected void createPages() {
        IExtensionPoint epoint = Platform.getExtensionRegistry().getExtensionPoint("alrano.ae.servicemodeler.serviceEditorTabs");
        if (logger.isDebugEnabled()) logger.debug("extension point is "+epoint);


        super.createPages();
		
		

        IExtension[] exts = epoint.getExtensions();
        // One toolkit is shared by all controller forms built in this loop.
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()),getContainer().getDisplay());

        List<AbstractPropertySheetController> controllers = new ArrayList<AbstractPropertySheetController>();

        // Sizes the id array and map by the total element count across extensions, visible or not;
        // e.g. two extensions with 3 and 2 elements give 5 slots, and hidden tabs leave slots
        // null.
        initializeTabIdLookup(exts);
        // Computed once from the service's process type and applied to every element below.
        Set<String> filterKeywords = getFilterKeywords();

        for (int i=0; i<exts.length; i++) {
            IExtension ext =  exts[i];
            IConfigurationElement[] configurationElement = ext.getConfigurationElements();

            for (int j=0; j<configurationElement.length; j++) {
                IConfigurationElement iConfigurationElement = configurationElement[j];

                String tabLabel = iConfigurationElement.getAttribute("tabLabel");
                iConfigurationElement.getAttribute("title");
                String id = iConfigurationElement.getAttribute("id");
                String extFilterKeywords = iConfigurationElement.getAttribute("filterKeywords");
                String showOnCapability = iConfigurationElement.getAttribute("showOnCapability");
                int idx;
                boolean visible = true;

                // An element with filterKeywords is shown only if its attribute text contains one
                // of the current keywords as a substring; e.g. with keywords {Human}, "Human,Ajax"
                // shows and "Rules" hides. Without the attribute the tab stays visible.
                if (extFilterKeywords != null) {
                	visible = false;

                	for (String keyword : filterKeywords) {
                		if (extFilterKeywords.indexOf(keyword) >= 0) {
                			visible = true;
                			break;
                		}
                	}
                }

                // A capability can only hide a tab: a disabled activity hides it, while an unknown
                // activity id just logs a warning and leaves visibility as it was.
                if (showOnCapability != null) {
                	IActivity act = ActivityUtils.getActivity(showOnCapability);

                	if (act != null) {
                		if (!act.isEnabled()) visible = false;
                	}
                	else {
                		logger.warn("showOnCapability=="+showOnCapability+" but no activity found..");
                	}
                }

                if (visible) {
                	try {
                		// Instantiates the class attribute; the object is recorded under its id
                		// before the type checks, so even an object matching no branch below is in
                		// the id map.
                		Object editor = iConfigurationElement.createExecutableExtension("class");
                		tabIdsByTabContents.put(editor, id);

                		// If several elements yield ServiceEditor instances, the last one becomes
                		// serviceEditor and sets diagramIndex.
                		if (editor instanceof ServiceEditor) {
                			serviceEditor = (ServiceEditor) editor;
                			serviceEditor.setMpServiceEditor(this);
                			idx = addPage(serviceEditor, getEditorInput());
                			setPageText(idx, tabLabel);
                			tabIdsByTabIndex[idx] = id;
                			diagramIndex = idx;
                		}
                		else if (editor instanceof AbstractPropertySheetController) {
                			Form form = toolkit.createForm(getContainer());
                			form.getBody().setLayout(getFillLayout());

                			// setEditorPage and the page back-reference are applied before getView
                			// builds the controls; the property sheet and diagram editor are
                			// supplied after the loop.
                			AbstractPropertySheetController controller = (AbstractPropertySheetController) editor;

                			controller.setEditorPage(true);

                			if (controller instanceof IServiceEditorPage) {
                				((IServiceEditorPage)controller).setMPServiceEditor(this);
                			}

                			controller.getView(form.getBody(), toolkit);
                			controllers.add(controller);
                			idx = addPage(form);
                			setPageText(idx, tabLabel);
                			tabIdsByTabIndex[idx] = id;
                		}
                		else if (editor instanceof IEditorPart) {
                			idx = addPage((IEditorPart) editor, getEditorInput());
                			setPageText(idx, tabLabel);
                			tabIdsByTabIndex[idx] = id;

                			// The coach designer and rules editors are recognised by type so their
                			// indices and back-references can be stored for page switching.
                			if (editor instanceof CoachDesignerEditor) {
                				coachDesignerIndex = idx;
                				coachDesignerEditor = (CoachDesignerEditor)editor;
                				((CoachDesignerEditor)editor).setMPServiceEditor(this);
                			}
                			else if (editor instanceof RulesEditor) {
                				rulesIndex = idx;
                				rulesEditor = (RulesEditor)editor;
                				rulesEditor.setMPServiceEditor(this);
                			}
                        }
                    } catch (CoreException e) {
                        // A tab whose class fails to instantiate is reported and skipped, and the
                        // remaining elements still load.
                        AEPlugin.getAEPlugin().handleException(e);
                    }
                }
            }
        }

        // The diagram is mandatory because most methods reach it through getServiceEditor.
        if ( serviceEditor == null )
            throw new RuntimeException("CONFIGURATION ERROR: No instance of TWDiagramEditor was found");

        // Deferred to here because a controller may be contributed before the ServiceEditor it
        // needs.
        for (int i=0; i<controllers.size(); i++) {
            AbstractPropertySheetController controller = controllers.get(i);
            
            controller.setTWPropertySheet(getPropertySheet());
            controller.setEditor(serviceEditor);
        }

        // serviceModel is still null here, so this pass only stores the model and pushes it into
        // IServiceEditorPage tabs.
        reflectNewAEEditorModel();

        setActivePage(diagramIndex);

        // 1 = diagram palette
        ServiceEditorPaletteFactory.adjustPaletteVisibility(1, getServiceEditor().getPaletteRoot(), getFilterKeywords(), false);

        // diagramIndex is set whenever serviceEditor is, so this index is valid after the check
        // above.
        multiPageActionHelper.setPage( tabIdsByTabIndex[diagramIndex] );
    }

    /**
     * Calls pageChange after setActivePage so selection carry-over, palette and listener updates
     * run; the returned editor is null when no coach designer tab exists.
     */
    public CoachDesignerEditor activateCoachDesigner() {
    	setActivePage(coachDesignerIndex);
    	pageChange(coachDesignerIndex);

    	return coachDesignerEditor;
    }

   /**
    * Same sequence as activateCoachDesigner, for the rules tab.
    */
   public RulesEditor activateRulesEditor() {
    	setActivePage(rulesIndex);
    	pageChange(rulesIndex);

    	return rulesEditor;
    }

    /**
     * Counts configuration elements rather than visible tabs, giving room for the index of each
     * tab createPages may add.
     */
    private void initializeTabIdLookup(IExtension[] exts) {
        int x = 0;

        for (int i=0; i<exts.length; i++) {
            IExtension ext =  exts[i];
            ext.getConfigurationElements();

            x += ext.getConfigurationElements().length;
        }

        tabIdsByTabIndex = new String[x];
        tabIdsByTabContents=new HashMap<Object,String>(x);
    }





    /**
     * Returns null for objects that were not created as tabs.
     */
    public String getTabId(Object tabContents)
    {
        return tabIdsByTabContents.get(tabContents);
    }

    


	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		super.init(site, input);

        // Keeps the editor's part name in step with the service's display name.
        getServiceModel().getService().addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("displayName".equals(evt.getPropertyName()))
                    setPartName((String)evt.getNewValue());
            }
        });

        // Each instanceof test is independent, so an object matching several of the types is
        // handled once per match.
        getServiceModel().getService().addStructureChangeListener(
            new TWModelObjectStructureChangeListener() {
                public void objectAdded(TWModelObjectStructureChangeEvent evt) {
                    if (logger.isDebugEnabled()) logger.debug("objectAdded -- " + evt);

                    if (evt.getModelObject() instanceof TWProcessParameter)
                        MPServiceEditor.this.addVariableObject((TWProcessParameter) evt.getModelObject());
                    if (evt.getModelObject() instanceof TWProcessVariable)
                        MPServiceEditor.this.addVariableObject((TWProcessVariable) evt.getModelObject());
                    if (evt.getModelObject() instanceof EpvProcessLink)
                        MPServiceEditor.this.addEPVObject((EpvProcessLink) evt.getModelObject());
                    if (evt.getModelObject() instanceof ResourceProcessLink)
                        MPServiceEditor.this.addResourceObject((ResourceProcessLink) evt.getModelObject());
                }

                public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
                    if (evt.getModelObject() instanceof TWProcessParameter)
                        MPServiceEditor.this.removeVariableObject((TWProcessParameter) evt.getModelObject());
                    if (evt.getModelObject() instanceof TWProcessVariable)
                        MPServiceEditor.this.removeVariableObject((TWProcessVariable) evt.getModelObject());
                    if (evt.getModelObject() instanceof EpvProcessLink)
                        MPServiceEditor.this.removeEPVObject((EpvProcessLink) evt.getModelObject());
                    if (evt.getModelObject() instanceof ResourceProcessLink)
                        MPServiceEditor.this.removeResourceObject((ResourceProcessLink) evt.getModelObject());
                }
            }
        );

    	// Activates the service context on this site so bindings scoped to it apply while the
    	// editor is active.
    	IContextService contextService = site.getService(IContextService.class);

    	contextService.activateContext(SMConstants.SERVICE_CONTEXT_ID);
	}

    /**
     * Save As is allowed exactly when the diagram editor allows it.
     */
    public boolean isSaveAsAllowed() {
        return getServiceEditor().isSaveAsAllowed();
    }

    /**
     * Property sheet, palette and outline requests are answered here directly, the palette through
     * the diagram editor. Other types go to the active page, then to the diagram editor if the
     * active page gave nothing and is not itself a ServiceEditor, and finally to the base class.
     */
    public Object getAdapter(Class classToAdapt)
    {
        if (logger.isDebugEnabled())
            logger.debug("getAdapter(" + classToAdapt + ")");
        Object ret = null;


        if (classToAdapt == IPropertySheetPage.class)
            ret = getPropertySheet();
        else if (classToAdapt == PalettePage.class)
            ret = getServiceEditor().getAdapter(classToAdapt);
        else if (classToAdapt == IContentOutlinePage.class)
            ret = m_serviceOutline;


        if (ret != null)
            return ret;


        // Fall back to the active editor, then the service editor
        IEditorPart activeEditor = getActiveEditor();
        if (activeEditor != null) {
            ret = activeEditor.getAdapter(classToAdapt);

            if (ret == null && !(activeEditor instanceof ServiceEditor)) {
                ret = getServiceEditor().getAdapter(classToAdapt);
            }
        } else
            ret = getServiceEditor().getAdapter(classToAdapt);

        if ( ret != null )
            return ret;
        else
            return super.getAdapter(classToAdapt);
    }


    /**
     * Built on first use; the coach designer argument is null when that tab is absent.
     */
    public ServicePropertySheet getPropertySheet() {
        if(m_propertySheet == null)
            m_propertySheet = new ServicePropertySheet(getServiceEditor(),getCoachDesignerEditor());
        return m_propertySheet;
    }

    /**
     * Called when a different editor tab is selected; transfers the
     * selection between the diagram, coach designer and rules pages.
     */
    protected void pageChange(int newPageIndex) {
        //These are what need to be transferred from the old selected element
        CoachAE selectedCoach=null;
        ServiceItemAE selectedRule = null;
        CoachFormData selectedCoachFormData=null;
        RuleData selectedRuleData=null;

    	// The seen flags name the tab being left. Diagram to coach designer captures a selected
    	// CoachAE; diagram to rules captures a selected ServiceItemAE that the rules editor
    	// accepts as a rule; coach designer or rules back to the diagram reads that editor's
    	// selected item. E.g. leaving the diagram with a coach selected sets selectedCoach, while
    	// any other first element leaves it null.
    	if (newPageIndex == coachDesignerIndex && this.seenDiagram) {

    		// coming from the diagram
    		if ( !getEditor(diagramIndex).getSite().getSelectionProvider().getSelection().isEmpty() ) {
        		//Capture the selected coach
    			IStructuredSelection sel = (IStructuredSelection)getEditor(diagramIndex).getSite().getSelectionProvider().getSelection();
        		if (sel.getFirstElement() instanceof CoachAE) {
        			if (logger.isDebugEnabled()) logger.debug("Coach is selected");
        			selectedCoach=(CoachAE)sel.getFirstElement();
        		}
    		}
    	}else if ( newPageIndex == rulesIndex && this.seenDiagram) {
    		if ( !getEditor(diagramIndex).getSite().getSelectionProvider().getSelection().isEmpty() ) {
        		//Capture the selected rule
    			IStructuredSelection sel = (IStructuredSelection)getEditor(diagramIndex).getSite().getSelectionProvider().getSelection();
        		if (sel.getFirstElement() instanceof ServiceItemAE && rulesEditor != null && rulesEditor.isRule((ServiceItemAE)sel.getFirstElement())) {
        			if (logger.isDebugEnabled()) logger.debug("Coach is selected");
        			selectedRule=(ServiceItemAE)sel.getFirstElement();
        		}
    		}
    	}
    	else if (newPageIndex == diagramIndex && this.seenCoachDesigner) {
    		selectedCoachFormData = coachDesignerEditor.getSelectedCoach();
    	} else if ( newPageIndex == diagramIndex && seenRules) {
    		selectedRuleData = rulesEditor.getSelectedRule();
    	}


        // An IllegalArgumentException from the base page switch is logged, and the rest of the
        // update still runs.
        try {
            super.pageChange(newPageIndex);
        } catch ( IllegalArgumentException iae ) {
            logger.error("error on page change for page index " + newPageIndex + " with page count " + getPageCount(), iae);
        }

        // Keeps action lookup keyed to the id of the tab now shown.
        multiPageActionHelper.setPage( tabIdsByTabIndex[newPageIndex] );

        //Adjust what is shown in the palette (1 = diagram, 2 = coach designer, 0 = other):
        if (newPageIndex == diagramIndex) {
            ServiceEditorPaletteFactory.adjustPaletteVisibility(1, getServiceEditor().getPaletteRoot(), getFilterKeywords(), true);
        } else if ( newPageIndex == coachDesignerIndex ) {
            ServiceEditorPaletteFactory.adjustPaletteVisibility(2, getServiceEditor().getPaletteRoot(), getFilterKeywords(), true);
        } else {
            ServiceEditorPaletteFactory.adjustPaletteVisibility(0, getServiceEditor().getPaletteRoot(), getFilterKeywords(), true);
        }

        //Transfer the selection:
		if (newPageIndex == coachDesignerIndex && this.seenDiagram) {

			// The captured coach is pushed only after the base switch, so it lands on the coach
			// designer that is now showing.
			if (selectedCoach != null && this.coachDesignerEditor != null){
				coachDesignerEditor.setSelectedCoach(selectedCoach);
			}

		} else if (newPageIndex == diagramIndex && this.seenCoachDesigner) {

			if (selectedCoachFormData != null && this.serviceEditor != null) {
			}

		}else if ( newPageIndex == rulesIndex && this.seenDiagram) {
			// Likewise the captured rule is selected in the rules editor after the switch.
			if ( selectedRule != null && this.rulesEditor != null)
				rulesEditor.setSelectedRule(selectedRule);

		} else if ( newPageIndex == diagramIndex && this.seenRules) {
			if ( selectedRuleData != null && this.serviceEditor != null) {
			}
		}

        // Flags are updated after the transfer so the next call knows which tab was left; a switch
        // to any other tab leaves them unchanged. E.g. diagram, then a controller tab, then the
        // coach designer still counts as coming from the diagram.
        if (newPageIndex == coachDesignerIndex) {
        	//we are moving to the coach designer tab
        	seenCoachDesigner = true;
        	seenDiagram = false;
        	this.seenRules = false;

    		serviceEditor.getVariableDrawer().update(); // update the local variables
        }
        else if (newPageIndex == diagramIndex) {
        	//moving to the diagram Tab
        	seenCoachDesigner = false;
        	seenDiagram = true;
        	
        	this.seenRules = false;
        } else if ( newPageIndex == rulesIndex ) {
        	seenCoachDesigner = false;
        	seenDiagram = false;
        	seenRules = true;
        }

        // Regenerates the coach designer's HTML on every switch to a tab other than the coach
        // designer, including switches between two other tabs.
        if (coachDesignerEditor != null && newPageIndex != coachDesignerIndex) {
        	coachDesignerEditor.regenerateHtml();
        }
        
        // Listeners get a fresh event whose source is this editor, after all page state above has
        // been updated.
        ChangeEvent event = new ChangeEvent(this, "actionSetChange");
        
        for (ChangeListener pageChangeListener : pageChangeListeners)
        {
        	pageChangeListener.handleStateChanged(event);
        }
    }

    /**
     * Resolved against the tab id last given to the helper.
     */
    public IAction getAction( String actionId ) {
        return multiPageActionHelper.getAction( actionId );
    }



    /**
     *
     * @return the model we are showing
     */
    public AEEditorModel getAEEditorModel()
    {
        // Casts the input, so an input that is not a TWEditorInput raises ClassCastException.
        return ((TWEditorInput) getEditorInput()).getModel();
    }

    /**
     * On the first call, from createPages, it only stores the model. On later calls it also hands
     * the new model to the diagram editor's input and has it refresh. Each IServiceEditorPage tab
     * then receives the model, and the variable drawer is re-pointed at the service once per such
     * tab.
     */
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // serviceModel is null only before the first call.
        boolean firstTime = serviceModel == null;
        serviceModel = (TWServiceModel) ( (TWEditorInput) getEditorInput()).getModel();

        if (!firstTime) {
            ((TWEditorInput) serviceEditor.getEditorInput()).setModel( serviceModel );
            serviceEditor.reflectNewAEEditorModel();
        }

        for (Object page : tabIdsByTabContents.keySet()) {
        	if (page instanceof IServiceEditorPage) {
        		serviceEditor.getVariableDrawer().setService(serviceModel.getService());
        		((IServiceEditorPage)page).setModel(serviceModel);
        	}
        }
    }

    /**
     * Workbench adapters registered per variable object through setVarAdapter; an entry is dropped
     * when its object is removed from the service.
     */
    private Map<Object, IWorkbenchAdapter> adapters = new HashMap<Object, IWorkbenchAdapter>();
    private List<IServiceVariableChangeListener> varChangeListeners = new ArrayList<IServiceVariableChangeListener>();

    /**
     * Shared by all tracked variables; forwards the source of each property change to every
     * registered variable listener.
     */
    private PropertyChangeListener varChangeListener = new PropertyChangeListener() {
    	public void propertyChange( PropertyChangeEvent evt ) {
    		Iterator<IServiceVariableChangeListener> iter = varChangeListeners.iterator();
    		while(iter.hasNext()) {
    			IServiceVariableChangeListener listener = iter.next();
    			listener.varChanged(evt.getSource());
    		}
    	}
    };

    /**
     * Held in a list, so a listener added twice receives each event twice.
     */
    public void addVariableModelChangeListener(IServiceVariableChangeListener listener) {
    	varChangeListeners.add( listener );
    }

    public void removeVariableModelChangeListener(IServiceVariableChangeListener listener) {
    	varChangeListeners.remove( listener );
    }

    /**
     * Each add method attaches the shared property listener before announcing the object, so a
     * listener reacting to varAdded also sees later changes to it.
     */
    protected void addVariableObject( TWProcessParameter parameter ) {
		parameter.addPropertyChangeListener(varChangeListener);
		fireAddVar(parameter);
	}

    protected void addVariableObject( TWProcessVariable variable ) {
		variable.addPropertyChangeListener(varChangeListener);
		fireAddVar(variable);
	}

    protected void addEPVObject( EpvProcessLink epv ) {
		epv.addPropertyChangeListener(varChangeListener);
		fireAddVar(epv);
	}

    protected void addResourceObject( ResourceProcessLink epv ) {
		epv.addPropertyChangeListener(varChangeListener);
		fireAddVar(epv);
	}

    private void fireAddVar(Object o) {
		Iterator<IServiceVariableChangeListener> iter = varChangeListeners.iterator();
		while(iter.hasNext()) {
			IServiceVariableChangeListener listener = iter.next();
			listener.varAdded(o);
		}
    }

    /**
     * Each remove method detaches the shared listener and forgets the object's adapter before
     * announcing the removal.
     */
    protected void removeVariableObject( TWProcessParameter parameter ) {
		parameter.removePropertyChangeListener(varChangeListener);
		adapters.remove(parameter);
		fireRemovedVar(parameter);
	}

    protected void removeVariableObject( TWProcessVariable variable ) {
		variable.removePropertyChangeListener(varChangeListener);
		adapters.remove( variable );
		fireRemovedVar( variable );
	}

    protected void removeEPVObject( EpvProcessLink epv ) {
		epv.removePropertyChangeListener(varChangeListener);
		adapters.remove( epv );
		fireRemovedVar( epv );
	}

    protected void removeResourceObject( ResourceProcessLink epv ) {
		epv.removePropertyChangeListener(varChangeListener);
		adapters.remove( epv );
		fireRemovedVar( epv );
	}

    private void fireRemovedVar(Object o) {
		Iterator<IServiceVariableChangeListener> iter = varChangeListeners.iterator();
		while(iter.hasNext()) {
			IServiceVariableChangeListener listener = iter.next();
			listener.varRemoved(o);
		}
    }

    /**
     * Casts o to TWModelObject, so another type raises ClassCastException; it also attaches the
     * shared listener, so changes to o are relayed even when it was not added through a structure
     * event.
     */
    public void setVarAdapter( Object o, IWorkbenchAdapter adapter ) {
    	((TWModelObject)o).addPropertyChangeListener( varChangeListener );
    	adapters.put(o, adapter);
    }

    /**
     * Returns null for an object with no registered adapter.
     */
    public IWorkbenchAdapter getVarAdapter( Object o ) {
    	return adapters.get(o);
    }

    /**
     * Tree adapters over the service's variables, each built on its first request and then cached.
     */
    private ServicesVariablesAdapter variableRoot;
    private ServiceLocalVariablesAdapter variableLocals;
    private ServiceEPVVariablesAdapter variableEPV;
    private ServiceResourceVariablesAdapter variableResources;
    private ServiceVariableCollectionAdapter variablePrivate;
    private ServiceVariableCollectionAdapter variableInput;
    private ServiceVariableCollectionAdapter variableOutput;
    private ServiceVariableCollectionAdapter variableGlobal;

    /**
     * Unlike the overload below, this builds a fresh, uncached root on each call so the EPV flag
     * can vary.
     */
    public ServicesVariablesAdapter getVariableRoot( boolean showEpvs ) {
    	return new ServicesVariablesAdapter(this, showEpvs);
    }

    public ServicesVariablesAdapter getVariableRoot() {
    	if ( variableRoot == null )
    	    variableRoot = new ServicesVariablesAdapter(this);

    	return variableRoot;
    }

    public  ServiceEPVVariablesAdapter getVariableEPV()  {
    	if ( variableEPV == null )
    		variableEPV = new ServiceEPVVariablesAdapter(this);

    	return variableEPV;
    }

    public  ServiceResourceVariablesAdapter getVariableResource()  {
    	if ( variableResources == null )
    		variableResources = new ServiceResourceVariablesAdapter(this);

    	return variableResources;
    }

    public  ServiceLocalVariablesAdapter getVariableLocals() {
    	if ( variableLocals == null )
    		variableLocals = new ServiceLocalVariablesAdapter(this);

    	return variableLocals;
    }

    /**
     * The PRIVATE, INPUT and OUTPUT passed to the collection adapters distinguish the three
     * collections.
     */
    public  ServiceVariableCollectionAdapter getVariablePrivate() {
    	if ( variablePrivate == null )
    		variablePrivate = new ServiceVariableCollectionAdapter(this, ServiceVariableCollectionAdapter.PRIVATE);

    	return variablePrivate;
    }

    public  ServiceVariableCollectionAdapter getVariableInput() {
    	if ( variableInput == null )
    		variableInput = new ServiceVariableCollectionAdapter(this, ServiceVariableCollectionAdapter.INPUT);

    	return variableInput;
    }

    public  ServiceVariableCollectionAdapter getVariableOutput() {
    	if ( variableOutput == null )
    		variableOutput = new ServiceVariableCollectionAdapter(this, ServiceVariableCollectionAdapter.OUTPUT);

    	return variableOutput;
    }


	/**
	 * Forwards a coach designer selection to the shared property sheet without a source part.
	 */
	public void coachDesignerFigureSelected(StructuredSelection sel) {
		if (logger.isDebugEnabled()) logger.debug("coachDesignerFigureSelected(...)");
		getPropertySheet().selectionChanged(null, sel);
	}

    public MultiPageActionHelper getMultiPageActionHelper() {
        return multiPageActionHelper;
    }

    /**
     * Casts hint to String, so any other type raises ClassCastException; returns the binding the
     * popup yields when opened on base.
     */
    public DragableBinding openAndSelectVariable( Control base, Object hint ) {
        ServiceVariableViewerPopup popup = new ServiceVariableViewerPopup( base.getShell(), 0, 0, this, (String)hint );

        return popup.openAndReturn( base );
    }

	/**
	 * Same switch sequence as activateCoachDesigner, for any page index.
	 */
	public void setActiveEditorPage(int page) {
		setActivePage(page);
		pageChange(page);
	}

	/**
	 * Returns one keyword chosen by the service's process type, used for tab filtering and palette
	 * visibility; e.g. an AJAX service yields {Ajax}, and any unmatched type yields {Coaches}.
	 */
	protected Set<String> getFilterKeywords() {
		Set<String> rc = new HashSet<String>(11);

		if (getServiceModel().getService().getProcessType().equals(TWProcess.ServiceType.RULE.getType())) {
			rc.add("Rules");
		}
		else if (getServiceModel().getService().getProcessType().equals(TWProcess.ServiceType.AJAX.getType())) {
			rc.add("Ajax");
		}
		else if (getServiceModel().getService().getProcessType().equals(TWProcess.ServiceType.INTEGRATION.getType())) {
			rc.add("Integration");
		}
		else if (getServiceModel().getService().getProcessType().equals(TWProcess.ServiceType.HUMAN.getType())) {
			rc.add("Human");
		}
                else if (getServiceModel().getService().getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
			rc.add("Installation");
		}
                else if (getServiceModel().getService().getProcessType().equals(TWProcess.ServiceType.BACKGROUND.getType())) {
			rc.add("Background");
		}
		else {
			rc.add("Coaches");
		}

		return rc;
	}

	/**
	 * Repaints the diagram, then reapplies the palette mode for the current tab using the same
	 * 1/2/0 codes as pageChange.
	 */
	public void refreshAllVisuals() {
		serviceEditor.refreshAllVisuals();

        if (getActivePage() == diagramIndex) {
            ServiceEditorPaletteFactory.adjustPaletteVisibility(1, getServiceEditor().getPaletteRoot(), getFilterKeywords(), true);
        } else if ( getActivePage() == coachDesignerIndex ) {
            ServiceEditorPaletteFactory.adjustPaletteVisibility(2, getServiceEditor().getPaletteRoot(), getFilterKeywords(), true);
        } else {
            ServiceEditorPaletteFactory.adjustPaletteVisibility(0, getServiceEditor().getPaletteRoot(), getFilterKeywords(), true);
        }
    }

	public boolean isDiagramShowing() {
    	return getActivePage() == diagramIndex;
    }

    public boolean isCoachDesignerShowing() {
    	return getActivePage() == coachDesignerIndex;
    }

    public boolean isRuleEditorShowing() {
    	return getActivePage() == rulesIndex;
    }

    /**
     * Clears the property sheet selection only when the base call returns true and the new state
     * is true.
     */
    protected boolean reflectGhostState( boolean newState ) {
    	boolean rc;

    	rc = super.reflectGhostState( newState );

    	if ( rc && newState )
    		getPropertySheet().forceSelectionTo(null);

    	return rc;
    }

    /**
     * Propagates the flag to the diagram editor, the property sheet and each IServiceEditorPage
     * tab.
     */
    public void setReadOnly( boolean readOnly ) {
    	super.setReadOnly( readOnly );
    	serviceEditor.setReadOnly(readOnly);
    	getPropertySheet().setReadOnly(readOnly);


    	for (Object page : tabIdsByTabContents.keySet()) {
        	if (page instanceof IServiceEditorPage) {
        		((IServiceEditorPage)page).setReadOnly(readOnly);
        	}
        }

    }
    
    /**
     * Listeners are notified at the end of each pageChange.
     */
    public void addPageChangeListener(ChangeListener listener)
    {
    	pageChangeListeners.add(listener);
    }
    
    public void removePageChangeListener(ChangeListener listener)
    {
    	pageChangeListeners.remove(listener);
    }
    /**
     * @return The tab ID for the page that is currently active 
     */
    public String getCurrentPage()
    {
    	// Returns null for an active page that was not given an id.
    	return tabIdsByTabIndex[getActivePage()];
    }

    public void clearUndoRedoHistory()
    {
    	// Only the diagram editor's command stack is flushed.
    	serviceEditor.flushCommandStack();
    }
}
