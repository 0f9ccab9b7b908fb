/*
 * Builds and keeps current a side-tab property sheet for a diagram gateway. It has four tabs:
 * process, simulation, implementation and pre/post assignments. createControl builds the tab
 * folder and empty section shells. Each section's editors are made later by its
 * checkControlsCreated method, either when its tab is about to show or when a getter needs an
 * editor. The set_ methods bind four model objects: they move this view's listeners from the old
 * object to the new one and feed whichever editors already exist. List sections keep per-row
 * editors, beans, toolbars and buttons in parallel lists, and create and remove calls keep those
 * lists aligned.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationFlowsAdapter;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationLineAdapter;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDLineConditionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDLineLinkEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDScenarioSelector;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerOrStaticStringPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Section;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Subclasses supply dispatchObjectAdded and dispatchObjectRemoved, which receive the model object
 * of each structure change reported by any bound object. The view also listens to the advanced
 * simulation activity, from createControl until cleanup, so it can show or hide the scenario
 * section while it is open.
 */
public abstract class GatewayPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    private static final Logger log = Logger.getLogger(GatewayPropertyViewAG.class);
    /**
     * Message bundle read by getMessage and getI18nMessage; through getMessage only keys written
     * with a leading percent sign are looked up here.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");
    /**
     * Single editors are stored in propertyEditors under these names. Row editors carry them as
     * names so the per-row lookups such as getSimulationFlowsEditor can find an editor by name
     * within one row.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_NAMEVISIBLE = "nameVisible";
    protected static final String EDITOR_ICONURL = "iconUrl";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_BPDGATEWAYTYPE = "bPDGatewayType";
    protected static final String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
    protected static final String EDITOR_FLOWSTHIS = "flowsThis";
    protected static final String EDITOR_SIMLINEPERCENTAGE = "simLinePercentage";
    protected static final String EDITOR_LINESTHIS = "linesThis";
    protected static final String EDITOR_CONDITION = "condition";
    protected static final String EDITOR_RTEXT = "rText";
    protected static final String EDITOR_PREFROM = "preFrom";
    protected static final String EDITOR_PREEQUALS = "preEquals";
    protected static final String EDITOR_PRETO = "preTo";
    protected static final String EDITOR_POSTFROM = "postFrom";
    protected static final String EDITOR_POSTEQUALS = "postEquals";
    protected static final String EDITOR_POSTTO = "postTo";
    /**
     * Widget factory used for every composite, section, tab, toolbar and editor control this view
     * creates; it must be set before createControl runs.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Composite returned by initTabFolder. It is null before createControl and again after
     * cleanup, and both activityChanged and resizeListener test it so events arriving in those
     * periods are ignored.
     */
    private Control rootControl;
    /**
     * Holds only the non-row editors, each added by its init method when its section is first
     * created; while it is empty no section's editors have been built yet.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to each editor when it is created. setAdapter only replaces this field, so editors
     * created before that call keep the adapter they were given.
     */
    private IAdaptable adapter;
    /**
     * Currently bound diagram, kept by set_diagramObject and cleared by cleanup. Each bound object
     * has an enabled flag beside it, and an editor created later copies that flag through
     * setEnabled.
     */
    protected BPDBusinessProcessDiagramImpl diagramObject;
    protected boolean _diagramObjectEnabled = true;
    protected BPDFlowObjectImpl flowObject;
    protected boolean _flowObjectEnabled = true;
    protected BPDViewGateway gatewayObject;
    protected boolean _gatewayObjectEnabled = true;
    protected BPDSimulationFlowsAdapter simulationFlowsObject;
    protected boolean _simulationFlowsObjectEnabled = true;

    public GatewayPropertyViewAG(TWToolkit twtoolkit)
      {
          this.twtoolkit = twtoolkit;
      }

    /**
     * Supplying the adapter here, before createControl, lets every editor receive it as it is
     * created.
     */
    public GatewayPropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter)
      {
          this.twtoolkit = twtoolkit;
          this.adapter = adapter;
      }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Ignored before the view is built. If the widgets are disposed but events still arrive, the
     * view unregisters itself and stops. Otherwise the scenario section's visibility is reset from
     * the advanced simulation activity and all four tabs are resized, because showing or hiding
     * that section changes the simulation tab's preferred size.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        
        boolean change = false;
        updateActivity();
        updateProcessTabUI();
        updateSimulationTabUI();
        updateImplementationTabUI();
        updatePrePostTabUI();
    }

    /**
     * Registers on this one activity only; deactivateActivityListeners removes exactly this
     * registration, so the two must name the same activity.
     */
    protected void activateActivityListeners()
    {
         ActivityUtils.getActivity("alrano.activity.simulation.adv").addActivityListener(this);             
    }

    protected void deactivateActivityListeners()
    {
        ActivityUtils.getActivity("alrano.activity.simulation.adv").removeActivityListener(this);
    }

    /**
     * Shows the scenario section only while the advanced simulation activity is enabled. The
     * section is built by initSimulationTab, so this must run after initTabFolder; createControl
     * calls it right after the tabs exist.
     */
    protected void updateActivity()
    {
        getSimulationScenario().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv"));
    }
    /**
     * Listener used to resize multirow propertyEditors after they are resized (ie. expanded)
     */
      public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
      {
          // Only the non-row editors add this listener, in their init methods, and cleanup removes
          // it from them. The layout call names the resized control, so the parent re-lays out
          // just the branch that holds that editor.
          public void propertyEditorResized(PropertyEditorEvent event)
            {
                if (rootControl != null)
                {
                    // Lay out the parent again for the resized editor's control
                    rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
                }
            }
      };
    /**
     * Last value given to setReadOnly. Every init and create method applies it to the editor or
     * toolbar it builds, so controls made after the call still match.
     */
    private boolean readOnly;

    /**
     * Each update call sets its tab's scrolled minimum size to the content's preferred size and
     * lays the content out again; all four tabs must already exist.
     */
    public void updateUI()
    {
       updateProcessTabUI();
       updateSimulationTabUI();
        updateImplementationTabUI();
        updatePrePostTabUI();
    }

    /**
     * These hooks run just before and just after initTabFolder with the composite returned by
     * createControlBody; both do nothing here.
     */
    public void preInitGUI(Composite parent)
    {
       
    }

    public void postInitGUI(Composite parent)
    {
        
    }

    public Control getControl() {
      return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup;
     * nothing happens if the view was never built.
     */
    public void dispose() {
      if (rootControl != null) {
        rootControl.dispose();
      }
    }

      /**
       * Extra controls that follow setReadOnly. The list is created on the first addCustomFacade
       * call, so it stays null when none are added.
       */
      private List<ControlFacade> customFacades = null;

      public void addCustomFacade(ControlFacade facade)
      {
          if (customFacades == null)
              customFacades = CollectionsFactory.newArrayList();
          customFacades.add(facade);
      }

      /**
       * Runs from the root's dispose listener. Activity listening stops first, and rootControl is
       * cleared so later activity events return early. Each single editor loses the resize
       * listener and its data. Then each bound object loses this view as structure and property
       * listener before its field is nulled, so none of them keeps calling this view.
       */
      public void cleanup() {
    deactivateActivityListeners();        
    rootControl = null;
    Iterator it = propertyEditors.values().iterator();
    while (it.hasNext()) {
        TWPropertyEditor e = (TWPropertyEditor)it.next();
        e.removePropertyEditorEventListener(resizeListener);
        e.clearData();
    }
    if (diagramObject != null) {diagramObject.removeStructureChangeListener(this); diagramObject.removePropertyChangeListener(this);}
    diagramObject = null;
    if (flowObject != null) {flowObject.removeStructureChangeListener(this); flowObject.removePropertyChangeListener(this);}
    flowObject = null;
    if (gatewayObject != null) {gatewayObject.removeStructureChangeListener(this); gatewayObject.removePropertyChangeListener(this);}
    gatewayObject = null;
    if (simulationFlowsObject != null) {simulationFlowsObject.removeStructureChangeListener(this); simulationFlowsObject.removePropertyChangeListener(this);}
    simulationFlowsObject = null;
}


    
    /**
     * Looks in propertyEditors first. It falls back to TWViewUtils.getPropertyEditor when the name
     * has no entry, as for an editor whose section has not been created yet or a name used only by
     * row editors.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only once the editor's init method has run; unlike getName and the other getters, it
     * does not cause the section to be created.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

      /**
       * Stores the flag, then applies it to every single editor, every row editor of the four
       * lists, both add links and any custom facades. Row toolbars hold only buttons, so they are
       * disabled while read-only rather than set read-only. Simulation flow rows have no toolbar.
       */
      public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
            for (TWPropertyEditor e:this.propertyEditors.values())
            {
                e.setReadOnly(readOnly);
            }
            for(List<TWPropertyEditor> editors: _SimulationFlowsRows) {
                for(TWPropertyEditor e: editors) {
                    e.setReadOnly(readOnly);
                }
            }
            for(List<TWPropertyEditor> editors: _OutgoingFlowLinesRows) {
                for(TWPropertyEditor e: editors) {
                    e.setReadOnly(readOnly);
                }
            for (ToolBar toolbar : _OutgoingFlowLinesToolbars) {
                 toolbar.setEnabled(!readOnly);

            }
            }
            for(List<TWPropertyEditor> editors: _PreAssignmentsRows) {
                for(TWPropertyEditor e: editors) {
                    e.setReadOnly(readOnly);
                }
            for (ToolBar toolbar : _PreAssignmentsToolbars) {
                 toolbar.setEnabled(!readOnly);

            }
            }
            for(List<TWPropertyEditor> editors: _PostAssignmentsRows) {
                for(TWPropertyEditor e: editors) {
                    e.setReadOnly(readOnly);
                }
            for (ToolBar toolbar : _PostAssignmentsToolbars) {
                 toolbar.setEnabled(!readOnly);

            }
            }
            if (_AddPreSelection != null) {
                _AddPreSelection.setReadOnly(readOnly); 
            }
            if (_AddPostSelection != null) {
                _AddPostSelection.setReadOnly(readOnly); 
            }
          if (customFacades!=null)
          {
              for (ControlFacade facade:customFacades)
              {
                  facade.setReadOnly(readOnly);
              }
          }
        }

    /**
     * Order matters: the tab folder must exist before updateActivity shows or hides the scenario
     * section and before updateUI sizes the tabs. The dispose listener is added last, once
     * rootControl is set, so disposing the root runs cleanup and releases the activity and model
     * listeners.
     */
    public void createControl(Composite parent)
    {
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);
        rootControl = initTabFolder(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }


        
    /**
     * Passes on only the event's model object; what to do with it is left to the subclass.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
        dispatchObjectAdded(evt.getModelObject());
    }

    protected abstract void dispatchObjectAdded(TWModelObject obj);

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
        dispatchObjectRemoved(evt.getModelObject());
    }

    protected abstract void dispatchObjectRemoved(TWModelObject obj);

    /**
     * A key starting with % is looked up in the bundle with the sign dropped, so
     * %GatewayPropertySheetView.name reads GatewayPropertySheetView.name. Any other text is
     * returned as it is, which is how literals such as false or 1 pass through the settings maps.
     */
    private String getMessage(String key) {
      if (key.startsWith("%")) {
        return bundle.getString(key.substring(1));
      }
      return key;
    }

    /**
     * Unlike getMessage, every key is looked up in the bundle, with a leading % removed if
     * present, so literal values cannot pass through.
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

        /**
         * Moves the structure and property listeners from the previous diagram to the new one;
         * passing null only detaches. Only the scenario editor uses the diagram. It is fed here if
         * it already exists; otherwise initCurrentSimulationScenario binds it later from the
         * field.
         */
        @UIThread
	protected void set_diagramObject(BPDBusinessProcessDiagramImpl diagramObject) {
        if(log.isDebugEnabled()) log.debug("set_diagramObject(" + diagramObject + ")");
        if (this.diagramObject != null) {this.diagramObject.removeStructureChangeListener(this); this.diagramObject.removePropertyChangeListener(this);}
        this.diagramObject = diagramObject;
        if (this.diagramObject != null) {this.diagramObject.addStructureChangeListener(this); this.diagramObject.addPropertyChangeListener(this);}

        if (this.diagramObject == null) {
        }
if (_currentSimulationScenario != null) {_currentSimulationScenario.setData(diagramObject);}
	}

	/**
	 * Stores the flag for a scenario editor created later and applies it now if the editor already
	 * exists.
	 */
	public void updateAll_diagramObject(boolean enabled) {
		_diagramObjectEnabled = enabled;
		if (_currentSimulationScenario != null) {
			_currentSimulationScenario.setEnabled(enabled);
		}
	}

        /**
         * Same listener swap for the flow object. The name, icon and documentation editors are
         * rebound if they exist, and the three lists are refreshed. Each list method returns early
         * while its table is not built, and that table's init method fills it later from this
         * field.
         */
        @UIThread
	protected void set_flowObject(BPDFlowObjectImpl flowObject) {
        if(log.isDebugEnabled()) log.debug("set_flowObject(" + flowObject + ")");
        if (this.flowObject != null) {this.flowObject.removeStructureChangeListener(this); this.flowObject.removePropertyChangeListener(this);}
        this.flowObject = flowObject;
        if (this.flowObject != null) {this.flowObject.addStructureChangeListener(this); this.flowObject.addPropertyChangeListener(this);}

        if (this.flowObject == null) {
        }
if (_name != null) {_name.setData(flowObject);}
if (_iconUrl != null) {_iconUrl.setData(flowObject);}
if (_documentation != null) {_documentation.setData(flowObject);}
this.setDataOutgoingFlowLinesList();
this.setDataPreAssignmentsList();
this.setDataPostAssignmentsList();
	}

	/**
	 * Stores the flag for editors made later; it covers only the three single editors, not the
	 * list rows built from the flow object.
	 */
	public void updateAll_flowObject(boolean enabled) {
		_flowObjectEnabled = enabled;
		if (_name != null) {
			_name.setEnabled(enabled);
		}
		if (_iconUrl != null) {
			_iconUrl.setEnabled(enabled);
		}
		if (_documentation != null) {
			_documentation.setEnabled(enabled);
		}
	}

        /**
         * Same listener swap; the gateway object feeds only the label visibility and gateway type
         * editors.
         */
        @UIThread
	protected void set_gatewayObject(BPDViewGateway gatewayObject) {
        if(log.isDebugEnabled()) log.debug("set_gatewayObject(" + gatewayObject + ")");
        if (this.gatewayObject != null) {this.gatewayObject.removeStructureChangeListener(this); this.gatewayObject.removePropertyChangeListener(this);}
        this.gatewayObject = gatewayObject;
        if (this.gatewayObject != null) {this.gatewayObject.addStructureChangeListener(this); this.gatewayObject.addPropertyChangeListener(this);}

        if (this.gatewayObject == null) {
        }
if (_nameVisible != null) {_nameVisible.setData(gatewayObject);}
if (_bPDGatewayType != null) {_bPDGatewayType.setData(gatewayObject);}
	}

	public void updateAll_gatewayObject(boolean enabled) {
		_gatewayObjectEnabled = enabled;
		if (_nameVisible != null) {
			_nameVisible.setEnabled(enabled);
		}
		if (_bPDGatewayType != null) {
			_bPDGatewayType.setEnabled(enabled);
		}
	}

        /**
         * Same listener swap; this adapter feeds only the simulation flow rows, which
         * setDataSimulationFlowsList rebuilds or rebinds.
         */
        @UIThread
	protected void set_simulationFlowsObject(BPDSimulationFlowsAdapter simulationFlowsObject) {
        if(log.isDebugEnabled()) log.debug("set_simulationFlowsObject(" + simulationFlowsObject + ")");
        if (this.simulationFlowsObject != null) {this.simulationFlowsObject.removeStructureChangeListener(this); this.simulationFlowsObject.removePropertyChangeListener(this);}
        this.simulationFlowsObject = simulationFlowsObject;
        if (this.simulationFlowsObject != null) {this.simulationFlowsObject.addStructureChangeListener(this); this.simulationFlowsObject.addPropertyChangeListener(this);}

        if (this.simulationFlowsObject == null) {
        }
this.setDataSimulationFlowsList();
	}

	public void updateAll_simulationFlowsObject(boolean enabled) {
		_simulationFlowsObjectEnabled = enabled;
	}

/**
 * A FillLayout root holds the side tab folder, with tabs placed at the bottom; the root, not the
 * folder, becomes rootControl.
 */
protected Control initTabFolder(Composite parent)
       {
        Composite root = twtoolkit.createComposite(parent,SWT.NONE);
        root.setLayout(new FillLayout());
        _TabFolder = twtoolkit.createSideTabFolder(root,SWT.BOTTOM);
        initSubsTabFolder(_TabFolder);

        return root;
      }

/**
 * Tabs are created in this order, and at this point each one builds only its section shells.
 */
protected final void initSubsTabFolder(Composite parent)
      {
        initProcessTab(parent);
initSimulationTab(parent);
initImplementationTab(parent);
initPrePostTab(parent);
      }

      public TWEditorSideTabFolder getTabFolder() {
        return _TabFolder;
      }
private TWEditorSideTabFolder _TabFolder;
/**
 * Each tab holds a scrolled composite that wraps a two-column content composite. The pre-select
 * action creates the sections' editors the first time the tab is chosen, so a tab that is never
 * chosen gets editors only if a getter asks for one.
 */
protected TWEditorTabItem initProcessTab(Composite parent)
       {
       	// Create the tab item
      	_ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,getMessage("%GatewayPropertySheetView.step"));
      	// Create the main scrolled composite holding the tab content
      	_ProcessTabClient = twtoolkit.createScrolledComposite(parent);
      	_ProcessTab.setPreSelectAction(new Runnable()
      		{
      			public void run()
				{
					prepareForDisplayProcessTab();
				}
		    });
		_ProcessTabClient.setLayout(new FillLayout());
		// Add the client to the tab folder
		_ProcessTab.setControl(_ProcessTabClient);
      	// Create the content composite
      	_ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);
      	GridLayout gridLayout = new GridLayout(2,true);
      	gridLayout.marginHeight = 5;
      	gridLayout.marginWidth = 5;
      	_ProcessTabClientContent.setLayout(gridLayout);
        _ProcessTabClient.setContent(_ProcessTabClientContent);
        // Create the controls inside the content composite
        initSubsProcessTab(_ProcessTabClientContent);
        return _ProcessTab;
       }

/**
 * Creates only the section shells; their editors come from checkControlsCreatedCommonSection and
 * checkControlsCreatedBehaviorSection.
 */
protected final void initSubsProcessTab(Composite parent)
      {
        initCommonSection(parent);
initBehaviorSection(parent);
      }

/**
 * Layout is deferred while editors are created, so each new control does not trigger its own
 * layout pass. The finally block turns layout back on even if creation throws. The |= operator
 * evaluates both checks, so both sections are created on the same first display, and the tab is
 * resized only if something was created.
 */
protected void prepareForDisplayProcessTab() {
            // Turn off any layout while we are modifying
            _ProcessTabClient.setLayoutDeferred(true);
            try {
            boolean changed  = false;
            changed |= checkControlsCreatedCommonSection(true);
            changed |= checkControlsCreatedBehaviorSection(true);
            if (changed) {
                        updateProcessTabUI();
            }
            } finally {
                _ProcessTabClient.setLayoutDeferred(false);
            }
      }

public TWEditorTabItem getProcessTab() {
        return _ProcessTab;
}

public ScrolledComposite getProcessTabClient() {
        return _ProcessTabClient;
}

private TWEditorTabItem _ProcessTab;
private ScrolledComposite _ProcessTabClient;
private Composite _ProcessTabClientContent;
/**
 * setMinSize gives the scrolled composite the content's preferred size, so scrollbars appear when
 * the tab is smaller than that. Both fields are null until initProcessTab runs.
 */
public void updateProcessTabUI() {
        _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ProcessTabClientContent.layout();
}


/**
 * Three columns with no margins and 3-pixel gaps; the row tables of the list sections span all
 * three columns.
 */
public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

/**
 * The section fills both directions and grabs extra height while expanded. Its expansion listener
 * sets grabExcessVerticalSpace to the new state, so a collapsed section gives its height to the
 * others, then resizes the tab.
 */
protected Control initCommonSection(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_CommonSection = twtoolkit.createTWSection(parent, style);
	_CommonSection.setText(getMessage("%GatewayPropertySheetView.common"));
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
	_CommonSection.setLayoutData(gd);
	_CommonSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
			    updateProcessTabUI();
			}
		});
	    _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
	    _CommonSection.setClient(_CommonSectionClient);
	    _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
       }

   
      /**
       * Set once the section's editors exist and never reset, so each section's editors are built
       * at most once per view.
       */
      private boolean _controlsCreatedCommonSection;
    /**
     * Creates the section's editors on the first call only, returning true then and false
     * afterward. Here visible is always true, so onlyIfVisible makes no difference for this
     * section. The tab is resized right after creation.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
            if (!_controlsCreatedCommonSection) {
                boolean visible = true;
                if (!onlyIfVisible || visible) {
        	    initSubsCommonSection(_CommonSectionClient);
                    _controlsCreatedCommonSection = true;
                    updateProcessTabUI();
                    return true;
                }
            }
            return false;
    }

/**
 * Editors are added to the three-column grid in this order, which is the order in which they
 * appear.
 */
protected final void initSubsCommonSection(Composite parent)
      {
        initName(parent);
initNameVisible(parent);
initIconUrl(parent);
initDocumentation(parent);
      }

/**
 * Makes the section header's text client on first use, as a zero-margin FillLayout composite, and
 * returns that same composite afterward.
 */
public Composite getCommonSectionTextClient() {
    if (_CommonSection.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_CommonSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _CommonSection.setTextClient(client);
    }
    return (Composite)_CommonSection.getTextClient();
}

private TWSection _CommonSection;

public TWSection getCommonSection() {
    return _CommonSection;
}

public Composite getCommonSectionClient() {
    return _CommonSectionClient;
}

private Composite _CommonSectionClient;
private Composite _CommonSectionHeader;
/**
 * Steps shared by each single editor: the adapter is set before createControl; the editor is named
 * with its map key and registered in propertyEditors; it is wired to redispatcher and
 * resizeListener, marked initialized, and made read-only if needed. If a flow object is already
 * bound, the editor is enabled from its flag and given the object.
 */
protected Control initName(Composite parent)
       {
         _name = new FreeTextPropertyEditor();
         _name.setAdapter(adapter);
_name.createControl(parent,twtoolkit,getNameSettings());
_name.setName(EDITOR_NAME);
_name.setPropertyName("name");
propertyEditors.put( EDITOR_NAME,_name);
 _name.addPropertyChangeListener(redispatcher);
 _name.addPropertyEditorEventListener(redispatcher);
 _name.addPropertyEditorEventListener(resizeListener);
_name.propertyEditorInitialized();
_name.setReadOnly(readOnly);
 if (flowObject != null) {_name.setEnabled(_flowObjectEnabled);_name.setData(flowObject);}        return _name.getControl();
       }
      /**
       * Settings read by the editor's createControl. The display label goes through getMessage, so
       * the %-prefixed key becomes localized text.
       */
      protected Map getNameSettings() {
                        HashMap settings = new HashMap();
                       settings.put("name","name");
       settings.put("propertyName","name");
       settings.put("display",getMessage("%GatewayPropertySheetView.name"));

                return settings;
      }
private TWPropertyEditor _name;

/**
 * Forces the common section's editors to exist, with onlyIfVisible false, so callers get an editor
 * even before the process tab has been shown.
 */
public TWPropertyEditor getName() {
        if (_name == null)
    {
        checkControlsCreatedCommonSection(false);
    }
        return _name;
}

/**
 * Same steps as initName, but bound to the gateway object and its flag rather than to the flow
 * object.
 */
protected Control initNameVisible(Composite parent)
       {
         _nameVisible = new CheckBoxPropertyEditor();
         _nameVisible.setAdapter(adapter);
_nameVisible.createControl(parent,twtoolkit,getNameVisibleSettings());
_nameVisible.setName(EDITOR_NAMEVISIBLE);
_nameVisible.setPropertyName("nameVisible");
propertyEditors.put( EDITOR_NAMEVISIBLE,_nameVisible);
 _nameVisible.addPropertyChangeListener(redispatcher);
 _nameVisible.addPropertyEditorEventListener(redispatcher);
 _nameVisible.addPropertyEditorEventListener(resizeListener);
_nameVisible.propertyEditorInitialized();
_nameVisible.setReadOnly(readOnly);
 if (gatewayObject != null) {_nameVisible.setEnabled(_gatewayObjectEnabled);_nameVisible.setData(gatewayObject);}        return _nameVisible.getControl();
       }
      protected Map getNameVisibleSettings() {
                        HashMap settings = new HashMap();
                       settings.put("name","nameVisible");
       settings.put("propertyName","nameVisible");
       settings.put("display",getMessage("%GatewayPropertySheetView.nameVisible"));

                return settings;
      }
private TWPropertyEditor _nameVisible;

/**
 * Like getName: asking for this editor builds the whole common section if it is not there yet.
 */
public TWPropertyEditor getNameVisible() {
        if (_nameVisible == null)
    {
        checkControlsCreatedCommonSection(false);
    }
        return _nameVisible;
}

/**
 * Same steps as initName, bound to the flow object.
 */
protected Control initIconUrl(Composite parent)
       {
         _iconUrl = new FreeTextPropertyEditor();
         _iconUrl.setAdapter(adapter);
_iconUrl.createControl(parent,twtoolkit,getIconUrlSettings());
_iconUrl.setName(EDITOR_ICONURL);
_iconUrl.setPropertyName("iconUrl");
propertyEditors.put( EDITOR_ICONURL,_iconUrl);
 _iconUrl.addPropertyChangeListener(redispatcher);
 _iconUrl.addPropertyEditorEventListener(redispatcher);
 _iconUrl.addPropertyEditorEventListener(resizeListener);
_iconUrl.propertyEditorInitialized();
_iconUrl.setReadOnly(readOnly);
 if (flowObject != null) {_iconUrl.setEnabled(_flowObjectEnabled);_iconUrl.setData(flowObject);}        return _iconUrl.getControl();
       }
      protected Map getIconUrlSettings() {
                        HashMap settings = new HashMap();
                       settings.put("name","iconUrl");
       settings.put("propertyName","iconUrl");
       settings.put("display",getMessage("%GatewayPropertySheetView.icon"));

                return settings;
      }
private TWPropertyEditor _iconUrl;

public TWPropertyEditor getIconUrl() {
        if (_iconUrl == null)
    {
        checkControlsCreatedCommonSection(false);
    }
        return _iconUrl;
}

/**
 * Same steps as initName, bound to the flow object; its settings let it fill vertically with its
 * label aligned to the top.
 */
protected Control initDocumentation(Composite parent)
       {
         _documentation = new DocumentationPropertyEditor();
         _documentation.setAdapter(adapter);
_documentation.createControl(parent,twtoolkit,getDocumentationSettings());
_documentation.setName(EDITOR_DOCUMENTATION);
_documentation.setPropertyName("documentation");
propertyEditors.put( EDITOR_DOCUMENTATION,_documentation);
 _documentation.addPropertyChangeListener(redispatcher);
 _documentation.addPropertyEditorEventListener(redispatcher);
 _documentation.addPropertyEditorEventListener(resizeListener);
_documentation.propertyEditorInitialized();
_documentation.setReadOnly(readOnly);
 if (flowObject != null) {_documentation.setEnabled(_flowObjectEnabled);_documentation.setData(flowObject);}        return _documentation.getControl();
       }
      protected Map getDocumentationSettings() {
                        HashMap settings = new HashMap();
                       settings.put("fillVertical","true");
       settings.put("name","documentation");
       settings.put("propertyName","documentation");
       settings.put("labelVerticalAlign","top");
       settings.put("display",getMessage("%GatewayPropertySheetView.documentation"));

                return settings;
      }
private TWPropertyEditor _documentation;

public TWPropertyEditor getDocumentation() {
        if (_documentation == null)
    {
        checkControlsCreatedCommonSection(false);
    }
        return _documentation;
}


public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

/**
 * Unlike the common section, this section does not grab extra height, so its listener only resizes
 * the tab.
 */
protected Control initBehaviorSection(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_BehaviorSection = twtoolkit.createTWSection(parent, style);
	_BehaviorSection.setText(getMessage("%GatewayPropertySheetView.behavior"));
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	_BehaviorSection.setLayoutData(gd);
	_BehaviorSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    updateProcessTabUI();
			}
		});
	    _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
	    _BehaviorSection.setClient(_BehaviorSectionClient);
	    _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
		return _BehaviorSection;
       }

   
      private boolean _controlsCreatedBehaviorSection;
    /**
     * Same one-time creation as the common section; visible is always true here as well.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
            if (!_controlsCreatedBehaviorSection) {
                boolean visible = true;
                if (!onlyIfVisible || visible) {
        	    initSubsBehaviorSection(_BehaviorSectionClient);
                    _controlsCreatedBehaviorSection = true;
                    updateProcessTabUI();
                    return true;
                }
            }
            return false;
    }

protected final void initSubsBehaviorSection(Composite parent)
      {
        initBPDGatewayType(parent);
      }

/**
 * Lazily creates the header text client, as the common section does, and returns the same
 * composite on later calls.
 */
public Composite getBehaviorSectionTextClient() {
    if (_BehaviorSection.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_BehaviorSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _BehaviorSection.setTextClient(client);
    }
    return (Composite)_BehaviorSection.getTextClient();
}

private TWSection _BehaviorSection;

public TWSection getBehaviorSection() {
    return _BehaviorSection;
}

public Composite getBehaviorSectionClient() {
    return _BehaviorSectionClient;
}

private Composite _BehaviorSectionClient;
private Composite _BehaviorSectionHeader;
/**
 * Combo editor for the gateway type, bound to the gateway object like the label visibility editor.
 */
protected Control initBPDGatewayType(Composite parent)
       {
         _bPDGatewayType = new ComboPropertyEditor();
         _bPDGatewayType.setAdapter(adapter);
_bPDGatewayType.createControl(parent,twtoolkit,getBPDGatewayTypeSettings());
_bPDGatewayType.setName(EDITOR_BPDGATEWAYTYPE);
_bPDGatewayType.setPropertyName("bPDGatewayType");
propertyEditors.put( EDITOR_BPDGATEWAYTYPE,_bPDGatewayType);
 _bPDGatewayType.addPropertyChangeListener(redispatcher);
 _bPDGatewayType.addPropertyEditorEventListener(redispatcher);
 _bPDGatewayType.addPropertyEditorEventListener(resizeListener);
_bPDGatewayType.propertyEditorInitialized();
_bPDGatewayType.setReadOnly(readOnly);
 if (gatewayObject != null) {_bPDGatewayType.setEnabled(_gatewayObjectEnabled);_bPDGatewayType.setData(gatewayObject);}        return _bPDGatewayType.getControl();
       }
      /**
       * Display values come from the bundle. The keys and comboEditable are literals without %, so
       * getMessage hands them through unchanged, and the combo cannot be typed into freely.
       */
      protected Map getBPDGatewayTypeSettings() {
                        HashMap settings = new HashMap();
                       settings.put("name","bPDGatewayType");
       settings.put("propertyName","bPDGatewayType");
       settings.put("display",getMessage("%GatewayPropertySheetView.gatewayType"));
       settings.put("comboDisplayValues",getMessage("%GatewayPropertySheetView.gatewayTypeValues"));
       settings.put("comboDisplayKeys",getMessage("1,2005,1005,2003,1003"));
       settings.put("comboEditable",getMessage("false"));

                return settings;
      }
private TWPropertyEditor _bPDGatewayType;

/**
 * Forces the behavior section's editors, so a caller gets the combo before the process tab is
 * shown.
 */
public TWPropertyEditor getBPDGatewayType() {
        if (_bPDGatewayType == null)
    {
        checkControlsCreatedBehaviorSection(false);
    }
        return _bPDGatewayType;
}

/**
 * Hidden when the simulation activity is off at build time. activityChanged does not revisit this;
 * it only toggles the scenario section inside the tab.
 */
protected TWEditorTabItem initSimulationTab(Composite parent)
       {
       	// Create the tab item
      	_SimulationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,getMessage("%GatewayPropertySheetView.simulation"));
      	// Create the main scrolled composite holding the tab content
      	_SimulationTabClient = twtoolkit.createScrolledComposite(parent);
        if (!ActivityUtils.isActivityEnabled("alrano.activity.simulation"))
	   {
	      _SimulationTab.setVisible(false);
	   }
      	_SimulationTab.setPreSelectAction(new Runnable()
      		{
      			public void run()
				{
					prepareForDisplaySimulationTab();
				}
		    });
		_SimulationTabClient.setLayout(new FillLayout());
		// Add the client to the tab folder
		_SimulationTab.setControl(_SimulationTabClient);
      	// Create the content composite
      	_SimulationTabClientContent = twtoolkit.createComposite(_SimulationTabClient);
      	GridLayout gridLayout = new GridLayout(2,true);
      	gridLayout.marginHeight = 5;
      	gridLayout.marginWidth = 5;
      	_SimulationTabClientContent.setLayout(gridLayout);
        _SimulationTabClient.setContent(_SimulationTabClientContent);
        // Create the controls inside the content composite
        initSubsSimulationTab(_SimulationTabClientContent);
        return _SimulationTab;
       }

protected final void initSubsSimulationTab(Composite parent)
      {
        initSimulationScenario(parent);
initSimulationSection(parent);
      }

/**
 * Same deferred creation as the process tab. Here the scenario check can return false while the
 * advanced simulation activity is off, which leaves only the flows section created.
 */
protected void prepareForDisplaySimulationTab() {
            // Turn off any layout while we are modifying
            _SimulationTabClient.setLayoutDeferred(true);
            try {
            boolean changed  = false;
            changed |= checkControlsCreatedSimulationScenario(true);
            changed |= checkControlsCreatedSimulationSection(true);
            if (changed) {
                        updateSimulationTabUI();
            }
            } finally {
                _SimulationTabClient.setLayoutDeferred(false);
            }
      }

public TWEditorTabItem getSimulationTab() {
        return _SimulationTab;
}

public ScrolledComposite getSimulationTabClient() {
        return _SimulationTabClient;
}

private TWEditorTabItem _SimulationTab;
private ScrolledComposite _SimulationTabClient;
private Composite _SimulationTabClientContent;
public void updateSimulationTabUI() {
        _SimulationTabClient.setMinSize(_SimulationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _SimulationTabClientContent.layout();
}


public GridLayout createSimulationScenarioClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

/**
 * The visibility runnable creates the scenario controls when the section is shown, but only if the
 * simulation tab is the selected one. It passes onlyIfVisible false; updateActivity makes the
 * section visible only while the advanced activity is on.
 */
protected Control initSimulationScenario(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_SimulationScenario = twtoolkit.createTWSection(parent, style);
	_SimulationScenario.setText(getMessage("%GatewayPropertySheetView.simulationScenario"));
	_SimulationScenario.setOnVisibilityRunnable(new Runnable() {
	    public void run()
	    {
	        // do nothing if this is not the currently selected tab
	        if (!_TabFolder.getSelectedTab().equals(_SimulationTab)) return;
	        // otherwise create the controls
	        checkControlsCreatedSimulationScenario(false);
	    }
	});
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	_SimulationScenario.setLayoutData(gd);
	_SimulationScenario.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    updateSimulationTabUI();
			}
		});
	    _SimulationScenarioClient = twtoolkit.createComposite(_SimulationScenario);
	    _SimulationScenario.setClient(_SimulationScenarioClient);
	    _SimulationScenarioClient.setLayout(createSimulationScenarioClientGridLayout(_SimulationScenarioClient));
		return _SimulationScenario;
       }

   
      private boolean _controlsCreatedSimulationScenario;
    /**
     * Unlike the other sections, visibility depends on the advanced simulation activity. With the
     * activity off, the call from prepareForDisplaySimulationTab passes true, creates nothing and
     * returns false. getCurrentSimulationScenario passes false and creates the editors anyway.
     */
    protected boolean checkControlsCreatedSimulationScenario(boolean onlyIfVisible) {
            if (!_controlsCreatedSimulationScenario) {
                boolean visible = true;
                 visible &= ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv");
                if (!onlyIfVisible || visible) {
        	    initSubsSimulationScenario(_SimulationScenarioClient);
                    _controlsCreatedSimulationScenario = true;
                    updateSimulationTabUI();
                    return true;
                }
            }
            return false;
    }

protected final void initSubsSimulationScenario(Composite parent)
      {
        initCurrentSimulationScenario(parent);
      }

/**
 * Lazily creates this section's header text client and returns the same composite afterward.
 */
public Composite getSimulationScenarioTextClient() {
    if (_SimulationScenario.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_SimulationScenario);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _SimulationScenario.setTextClient(client);
    }
    return (Composite)_SimulationScenario.getTextClient();
}

private TWSection _SimulationScenario;

public TWSection getSimulationScenario() {
    return _SimulationScenario;
}

public Composite getSimulationScenarioClient() {
    return _SimulationScenarioClient;
}

private Composite _SimulationScenarioClient;
private Composite _SimulationScenarioHeader;
/**
 * Same steps as initName, bound to the diagram object and its flag.
 */
protected Control initCurrentSimulationScenario(Composite parent)
       {
         _currentSimulationScenario = new BPDScenarioSelector();
         _currentSimulationScenario.setAdapter(adapter);
_currentSimulationScenario.createControl(parent,twtoolkit,getCurrentSimulationScenarioSettings());
_currentSimulationScenario.setName(EDITOR_CURRENTSIMULATIONSCENARIO);
_currentSimulationScenario.setPropertyName("currentSimulationScenario");
propertyEditors.put( EDITOR_CURRENTSIMULATIONSCENARIO,_currentSimulationScenario);
 _currentSimulationScenario.addPropertyChangeListener(redispatcher);
 _currentSimulationScenario.addPropertyEditorEventListener(redispatcher);
 _currentSimulationScenario.addPropertyEditorEventListener(resizeListener);
_currentSimulationScenario.propertyEditorInitialized();
_currentSimulationScenario.setReadOnly(readOnly);
 if (diagramObject != null) {_currentSimulationScenario.setEnabled(_diagramObjectEnabled);_currentSimulationScenario.setData(diagramObject);}        return _currentSimulationScenario.getControl();
       }
      /**
       * scenarioType and noHyperlink are literals without %, passed through getMessage unchanged.
       */
      protected Map getCurrentSimulationScenarioSettings() {
                        HashMap settings = new HashMap();
                       settings.put("name","currentSimulationScenario");
       settings.put("propertyName","currentSimulationScenario");
       settings.put("display",getMessage("%GatewayPropertySheetView.selectedScenario"));
       settings.put("scenarioType",getMessage("1"));
       settings.put("noHyperlink",getMessage("true"));

                return settings;
      }
private TWPropertyEditor _currentSimulationScenario;

/**
 * Builds the scenario section even while the advanced activity is off, because it passes
 * onlyIfVisible false.
 */
public TWPropertyEditor getCurrentSimulationScenario() {
        if (_currentSimulationScenario == null)
    {
        checkControlsCreatedSimulationScenario(false);
    }
        return _currentSimulationScenario;
}


public GridLayout createSimulationSectionClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

/**
 * Grabs extra height while expanded, like the common section, so the flows list can use the tab's
 * spare space.
 */
protected Control initSimulationSection(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_SimulationSection = twtoolkit.createTWSection(parent, style);
	_SimulationSection.setText(getMessage("%GatewayPropertySheetView.outgoingFlowPercentages"));
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
	_SimulationSection.setLayoutData(gd);
	_SimulationSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    gd.grabExcessVerticalSpace = e.getState();
				_SimulationSection.setLayoutData(gd);
			    updateSimulationTabUI();
			}
		});
	    _SimulationSectionClient = twtoolkit.createComposite(_SimulationSection);
	    _SimulationSection.setClient(_SimulationSectionClient);
	    _SimulationSectionClient.setLayout(createSimulationSectionClientGridLayout(_SimulationSectionClient));
		return _SimulationSection;
       }

   
      private boolean _controlsCreatedSimulationSection;
    protected boolean checkControlsCreatedSimulationSection(boolean onlyIfVisible) {
            if (!_controlsCreatedSimulationSection) {
                boolean visible = true;
                if (!onlyIfVisible || visible) {
        	    initSubsSimulationSection(_SimulationSectionClient);
                    _controlsCreatedSimulationSection = true;
                    updateSimulationTabUI();
                    return true;
                }
            }
            return false;
    }

protected final void initSubsSimulationSection(Composite parent)
      {
        initSimulationFlows(parent);
      }

public Composite getSimulationSectionTextClient() {
    if (_SimulationSection.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_SimulationSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _SimulationSection.setTextClient(client);
    }
    return (Composite)_SimulationSection.getTextClient();
}

private TWSection _SimulationSection;

public TWSection getSimulationSection() {
    return _SimulationSection;
}

public Composite getSimulationSectionClient() {
    return _SimulationSectionClient;
}

private Composite _SimulationSectionClient;
private Composite _SimulationSectionHeader;
/**
 * Builds an empty two-column table, one column per row editor and no toolbar column, with a
 * buttons composite under it; both span the section's three columns. Rows are filled at once if
 * the adapter is already bound, because set_simulationFlowsObject could not fill them while the
 * table was missing.
 */
protected Control initSimulationFlows(Composite parent)
       {
		_SimulationFlowsTable = twtoolkit.createComposite(parent);
		_SimulationFlowsTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
                int numColumns = 2;
		_SimulationFlowsTable.setLayout(new GridLayout(numColumns, false));
		_SimulationFlowsButtons = twtoolkit.createComposite(parent);
		_SimulationFlowsButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        if (simulationFlowsObject != null) {setDataSimulationFlowsList();}		return _SimulationFlowsTable;
       }
private Composite _SimulationFlowsTable;
private Composite _SimulationFlowsButtons;
      /**
       * One list of two editors per row, link editor then percentage editor; row i matches the
       * bean at index i of _SimulationFlowsBeans.
       */
      private List<List<TWPropertyEditor>> _SimulationFlowsRows = CollectionsFactory.newArrayList();
      private ArrayList _SimulationFlowsBeans = new ArrayList();
      private ArrayList _SimulationFlowsRemoveButtons = new ArrayList();
      private ArrayList _SimulationFlowsMoveUpButtons = new ArrayList();
      private ArrayList _SimulationFlowsMoveDownButtons = new ArrayList();
      /**
       * The beans list is rebuilt on every call. When the row count already equals the number of
       * flows, the existing editors are rebound in place. Otherwise, including when no adapter is
       * bound, every row is removed and rebuilt. Example: 3 rows and 3 flows rebinds; 3 rows and 4
       * flows removes 3 rows and creates 4.
       */
      protected void setDataSimulationFlowsList()
      {
            // No-op until initSimulationFlows has built the table; that method calls this again
            // once the table exists.
            if (_SimulationFlowsTable == null) {
                return;
            }
            _SimulationFlowsBeans = new ArrayList();                if (simulationFlowsObject != null && _SimulationFlowsRows.size() == simulationFlowsObject.getSimulationFlows().size())
                {
                    setDataSimulationFlowsListRowsSizeSame();
                } else {
                    setDataSimulationFlowsListRowsSizeChanged();
                }
      }
      /**
       * Rows are removed from the end, so the index passed stays valid as the list shrinks. Then
       * one row is made per flow, which also refills the beans list.
       */
      protected void setDataSimulationFlowsListRowsSizeChanged()
      {
          // Remove old rows, if any
          while(_SimulationFlowsRows.size() > 0) {
              removeSimulationFlowsRow(_SimulationFlowsRows.size()-1);
          }
            if (simulationFlowsObject != null)
            {
		List items = simulationFlowsObject.getSimulationFlows();
		for (int i =0; i < items.size(); i++)
		{
			createNewSimulationFlowsRow((BPDSimulationLineAdapter)items.get(i));
			}
		}
      }
      /**
       * Rebinds by position: row i's two editors get flow i and the bean is added again, without
       * creating or disposing any control.
       */
      protected void setDataSimulationFlowsListRowsSizeSame()
      {
            if (simulationFlowsObject != null)
            {
		List items = simulationFlowsObject.getSimulationFlows();
		for (int i =0; i < items.size(); i++)
		{
			_SimulationFlowsBeans.add(items.get(i));
			List<TWPropertyEditor> editors = _SimulationFlowsRows.get(i);
			int j=0;
			editors.get(j).setData((BPDSimulationLineAdapter)items.get(i));j++;
			editors.get(j).setData((BPDSimulationLineAdapter)items.get(i));j++;
		}
            }
      }
        /**
         * The row object goes to the setData overload that matches its runtime type. Any other
         * type throws, naming the type and this method, and a null row object fails on getClass.
         * Row editors are not put in propertyEditors and get no resizeListener.
         */
        protected TWPropertyEditor createSimulationFlowsflowsThis(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new BPDLineLinkEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getSimulationFlowsflowsThisSettings());
		editor.setName(EDITOR_FLOWSTHIS);
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createSimulationFlowsflowsThis");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getSimulationFlowsflowsThisSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","flowsThis");

                return settings;
      }
        /**
         * Same dispatch; this editor edits the line's percentage property, named both by
         * setPropertyName and in its settings.
         */
        protected TWPropertyEditor createSimulationFlowssimLinePercentage(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new SimpleIntegerOrStaticStringPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getSimulationFlowssimLinePercentageSettings());
		editor.setName(EDITOR_SIMLINEPERCENTAGE);editor.setPropertyName("percentage");
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createSimulationFlowssimLinePercentage");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getSimulationFlowssimLinePercentageSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","simLinePercentage");
       settings.put("propertyName","percentage");
       settings.put("listFill",getMessage("true"));

                return settings;
      }
/**
 * Row create and remove calls do not lay anything out. This method lays out the table, then the
 * section client, reached as the client of the table's grandparent section, and then resizes the
 * simulation tab. It does nothing once the table is disposed.
 */
protected void updateSimulationFlowsTableAfterRowChange() {
    if (_SimulationFlowsTable != null && !_SimulationFlowsTable.isDisposed()) {
        _SimulationFlowsTable.layout();
        ((Composite)((TWSection)_SimulationFlowsTable.getParent().getParent()).getClient()).layout();
        updateSimulationTabUI();
    }
}
      /**
       * Creates the section first if the table is missing. The bean is appended before its editors
       * are made, so both lists grow together, and the new row's index is returned.
       */
      public int createNewSimulationFlowsRow(BPDSimulationLineAdapter bean)
      {
		if (_SimulationFlowsTable == null) {
		    checkControlsCreatedSimulationSection(true);
		}
		_SimulationFlowsBeans.add(bean);
		final int beanIndex = _SimulationFlowsBeans.size()-1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
			
		editors.add(createSimulationFlowsflowsThis(_SimulationFlowsTable, bean));
		editors.add(createSimulationFlowssimLinePercentage(_SimulationFlowsTable, bean));
		_SimulationFlowsRows.add(editors);

                return _SimulationFlowsRows.size()-1;
      }

        /**
         * Removes from the last row down so that each index stays valid.
         */
        public void removeAllSimulationFlowsRows() {
                int i = _SimulationFlowsRows.size()-1;
                for(;i>=0;i--) {
                    removeSimulationFlowsRow(i);
                }
        }
        /**
         * Finds the row whose first data-bearing editor equals the object. The object must be
         * bound to some row: if none matches, row stays -1 and the list lookup in
         * removeSimulationFlowsRow(int) throws IndexOutOfBoundsException.
         */
        public void removeSimulationFlowsRow(TWModelObject object) {
              int row = -1;
              int i;
              loop:
              for(i=0;i<_SimulationFlowsRows.size();i++) {
                    ArrayList editors = (ArrayList)_SimulationFlowsRows.get(i);
                    int j=0;
                    for (;j< editors.size();j++) {
                         TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                        Object data = editor.getData();
                        if (data == null) continue;
                        if (object.equals(editor.getData())) {
                            row = i;
                            break loop;
                        }
                        // only the first editor with data is compared
                        break;
                    }
              }
              removeSimulationFlowsRow(row);
        }
        /**
         * Clears and disposes each editor in the row, then drops the row; later rows shift down by
         * one index.
         */
        protected void removeSimulationFlowsRow(int row) {
          ArrayList editors = (ArrayList)_SimulationFlowsRows.get(row);
          for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeSimulationFlowsRowEditor(editor);
          }
                  _SimulationFlowsRows.remove(row);
              }
        protected void disposeSimulationFlowsRowEditor(TWPropertyEditor editor) {
                editor.clearData();
                editor.getControl().dispose();                
        }
        /**
         * Scans the row's editors by name and returns null if none has that name; an out-of-range
         * row throws from the list lookup.
         */
        public TWPropertyEditor getSimulationFlowsEditor(int row, String propertyEditorName) {
            ArrayList editors = (ArrayList)_SimulationFlowsRows.get(row);
            for (int i=0;i<editors.size();i++) {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
                if (editor.getName().equals(propertyEditorName)) {
                    return editor;
                }
            }
            return null;
        }
/**
 * Same structure as the process tab, but with a single-column content composite.
 */
protected TWEditorTabItem initImplementationTab(Composite parent)
       {
       	// Create the tab item
      	_ImplementationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,getMessage("%GatewayPropertySheetView.implementation"));
      	// Create the main scrolled composite holding the tab content
      	_ImplementationTabClient = twtoolkit.createScrolledComposite(parent);
      	_ImplementationTab.setPreSelectAction(new Runnable()
      		{
      			public void run()
				{
					prepareForDisplayImplementationTab();
				}
		    });
		_ImplementationTabClient.setLayout(new FillLayout());
		// Add the client to the tab folder
		_ImplementationTab.setControl(_ImplementationTabClient);
      	// Create the content composite
      	_ImplementationTabClientContent = twtoolkit.createComposite(_ImplementationTabClient);
      	GridLayout gridLayout = new GridLayout(1,true);
      	gridLayout.marginHeight = 5;
      	gridLayout.marginWidth = 5;
      	_ImplementationTabClientContent.setLayout(gridLayout);
        _ImplementationTabClient.setContent(_ImplementationTabClientContent);
        // Create the controls inside the content composite
        initSubsImplementationTab(_ImplementationTabClientContent);
        return _ImplementationTab;
       }

protected final void initSubsImplementationTab(Composite parent)
      {
        initGatewayLines(parent);
initNoDecisions(parent);
      }

/**
 * Same deferred creation as the process tab; both checks always run.
 */
protected void prepareForDisplayImplementationTab() {
            // Turn off any layout while we are modifying
            _ImplementationTabClient.setLayoutDeferred(true);
            try {
            boolean changed  = false;
            changed |= checkControlsCreatedGatewayLines(true);
            changed |= checkControlsCreatedNoDecisions(true);
            if (changed) {
                        updateImplementationTabUI();
            }
            } finally {
                _ImplementationTabClient.setLayoutDeferred(false);
            }
      }

public TWEditorTabItem getImplementationTab() {
        return _ImplementationTab;
}

public ScrolledComposite getImplementationTabClient() {
        return _ImplementationTabClient;
}

private TWEditorTabItem _ImplementationTab;
private ScrolledComposite _ImplementationTabClient;
private Composite _ImplementationTabClientContent;
public void updateImplementationTabUI() {
        _ImplementationTabClient.setMinSize(_ImplementationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ImplementationTabClientContent.layout();
}


public GridLayout createGatewayLinesClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

/**
 * Grabs extra height while expanded, like the common section.
 */
protected Control initGatewayLines(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_GatewayLines = twtoolkit.createTWSection(parent, style);
	_GatewayLines.setText(getMessage("%GatewayPropertySheetView.decisions"));
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
	_GatewayLines.setLayoutData(gd);
	_GatewayLines.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    gd.grabExcessVerticalSpace = e.getState();
				_GatewayLines.setLayoutData(gd);
			    updateImplementationTabUI();
			}
		});
	    _GatewayLinesClient = twtoolkit.createComposite(_GatewayLines);
	    _GatewayLines.setClient(_GatewayLinesClient);
	    _GatewayLinesClient.setLayout(createGatewayLinesClientGridLayout(_GatewayLinesClient));
		return _GatewayLines;
       }

   
      private boolean _controlsCreatedGatewayLines;
    protected boolean checkControlsCreatedGatewayLines(boolean onlyIfVisible) {
            if (!_controlsCreatedGatewayLines) {
                boolean visible = true;
                if (!onlyIfVisible || visible) {
        	    initSubsGatewayLines(_GatewayLinesClient);
                    _controlsCreatedGatewayLines = true;
                    updateImplementationTabUI();
                    return true;
                }
            }
            return false;
    }

protected final void initSubsGatewayLines(Composite parent)
      {
        initOutgoingFlowLines(parent);
      }

public Composite getGatewayLinesTextClient() {
    if (_GatewayLines.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_GatewayLines);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _GatewayLines.setTextClient(client);
    }
    return (Composite)_GatewayLines.getTextClient();
}

private TWSection _GatewayLines;

public TWSection getGatewayLines() {
    return _GatewayLines;
}

public Composite getGatewayLinesClient() {
    return _GatewayLinesClient;
}

private Composite _GatewayLinesClient;
private Composite _GatewayLinesHeader;
/**
 * Each row has three columns: link editor, condition editor, and the toolbar added by
 * createNewOutgoingFlowLinesRow. numColumns is the 2 editor columns plus 1.
 */
protected Control initOutgoingFlowLines(Composite parent)
       {
		_OutgoingFlowLinesTable = twtoolkit.createComposite(parent);
		_OutgoingFlowLinesTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
                int numColumns = 2;
                numColumns++;
		_OutgoingFlowLinesTable.setLayout(new GridLayout(numColumns, false));
		_OutgoingFlowLinesButtons = twtoolkit.createComposite(parent);
		_OutgoingFlowLinesButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        if (flowObject != null) {setDataOutgoingFlowLinesList();}		return _OutgoingFlowLinesTable;
       }
private Composite _OutgoingFlowLinesTable;
private Composite _OutgoingFlowLinesButtons;
      /**
       * Parallel lists indexed by row: the editors (link, then condition), the beans, and the up
       * and down ToolItems. The toolbars are kept in _OutgoingFlowLinesToolbars. Create and remove
       * calls must keep all of them aligned.
       */
      private List<List<TWPropertyEditor>> _OutgoingFlowLinesRows = CollectionsFactory.newArrayList();
      private ArrayList _OutgoingFlowLinesBeans = new ArrayList();
      private ArrayList _OutgoingFlowLinesRemoveButtons = new ArrayList();
      private ArrayList _OutgoingFlowLinesMoveUpButtons = new ArrayList();
      private ArrayList _OutgoingFlowLinesMoveDownButtons = new ArrayList();
      /**
       * Same rebind-or-rebuild rule as the simulation flows list, driven by the flow object's
       * outgoing lines.
       */
      protected void setDataOutgoingFlowLinesList()
      {
            if (_OutgoingFlowLinesTable == null) {
                return;
            }
            _OutgoingFlowLinesBeans = new ArrayList();                if (flowObject != null && _OutgoingFlowLinesRows.size() == flowObject.getOutgoingFlowLines().size())
                {
                    setDataOutgoingFlowLinesListRowsSizeSame();
                } else {
                    setDataOutgoingFlowLinesListRowsSizeChanged();
                }
      }
      /**
       * Removal from the end also disposes each row's toolbar; then one row, with its toolbar, is
       * built per outgoing line.
       */
      protected void setDataOutgoingFlowLinesListRowsSizeChanged()
      {
          // Remove old rows, if any
          while(_OutgoingFlowLinesRows.size() > 0) {
              removeOutgoingFlowLinesRow(_OutgoingFlowLinesRows.size()-1);
          }
            if (flowObject != null)
            {
		List items = flowObject.getOutgoingFlowLines();
		for (int i =0; i < items.size(); i++)
		{
			createNewOutgoingFlowLinesRow((BPDFlowImpl)items.get(i));
			}
		}
      }
      /**
       * Rebinds row i's link and condition editors to line i; toolbars and their buttons are left
       * as they are.
       */
      protected void setDataOutgoingFlowLinesListRowsSizeSame()
      {
            if (flowObject != null)
            {
		List items = flowObject.getOutgoingFlowLines();
		for (int i =0; i < items.size(); i++)
		{
			_OutgoingFlowLinesBeans.add(items.get(i));
			List<TWPropertyEditor> editors = _OutgoingFlowLinesRows.get(i);
			int j=0;
			editors.get(j).setData((BPDFlowImpl)items.get(i));j++;
			editors.get(j).setData((BPDFlowImpl)items.get(i));j++;
		}
            }
      }
        /**
         * Same runtime-type dispatch as the simulation link editor.
         */
        protected TWPropertyEditor createOutgoingFlowLineslinesThis(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new BPDLineLinkEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutgoingFlowLineslinesThisSettings());
		editor.setName(EDITOR_LINESTHIS);
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createOutgoingFlowLineslinesThis");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getOutgoingFlowLineslinesThisSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","linesThis");

                return settings;
      }
        /**
         * Condition editor for the line, filling its column; it uses the same dispatch.
         */
        protected TWPropertyEditor createOutgoingFlowLinescondition(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new BPDLineConditionEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutgoingFlowLinesconditionSettings());
		editor.setName(EDITOR_CONDITION);
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createOutgoingFlowLinescondition");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getOutgoingFlowLinesconditionSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","condition");
       settings.put("listFill",getMessage("true"));

                return settings;
      }
protected void updateOutgoingFlowLinesTableAfterRowChange() {
    if (_OutgoingFlowLinesTable != null && !_OutgoingFlowLinesTable.isDisposed()) {
        _OutgoingFlowLinesTable.layout();
        ((Composite)((TWSection)_OutgoingFlowLinesTable.getParent().getParent()).getClient()).layout();
        updateImplementationTabUI();
    }
}
      /**
       * Builds the two editors, then a flat toolbar with up and down buttons, disabled while
       * read-only. beanIndex is captured at creation, and the bean is looked up at click time, so
       * after a same-size rebind a click reports whichever bean now sits at that position. Clicks
       * only fire move requests; the reordering is left to the listeners.
       */
      public int createNewOutgoingFlowLinesRow(BPDFlowImpl bean)
      {
		if (_OutgoingFlowLinesTable == null) {
		    checkControlsCreatedGatewayLines(true);
		}
		_OutgoingFlowLinesBeans.add(bean);
		final int beanIndex = _OutgoingFlowLinesBeans.size()-1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
			
		editors.add(createOutgoingFlowLineslinesThis(_OutgoingFlowLinesTable, bean));
		editors.add(createOutgoingFlowLinescondition(_OutgoingFlowLinesTable, bean));
		_OutgoingFlowLinesRows.add(editors);

            final ToolBar buttonToolbar = twtoolkit.createToolBar(_OutgoingFlowLinesTable, SWT.FLAT);
            buttonToolbar.setEnabled(!readOnly);
                ToolItem upButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
                upButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_UP_16x16));
                _OutgoingFlowLinesMoveUpButtons.add(upButton);
                upButton.addSelectionListener(new SelectionListener() {
                    public void widgetSelected(SelectionEvent event)
                    {
                        PropertyListEvent evt = new PropertyListEvent(GatewayPropertyViewAG.this, "OutgoingFlowLines", _OutgoingFlowLinesBeans.get(beanIndex));
                        firePropertyMemberMoveUpRequested(evt);
                    }
                    public void widgetDefaultSelected(SelectionEvent event)
                    {
                    }
                });
                // The first row has nothing above it, so its up button starts disabled.
                if(_OutgoingFlowLinesMoveUpButtons.size() == 1) {
                    upButton.setEnabled(false);
                }
                ToolItem downButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
                downButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_DOWN_16x16));
                downButton.addSelectionListener(new SelectionListener() {
                    public void widgetSelected(SelectionEvent event)
                    {
                        PropertyListEvent evt = new PropertyListEvent(GatewayPropertyViewAG.this, "OutgoingFlowLines",_OutgoingFlowLinesBeans.get(beanIndex));
                        firePropertyMemberMoveDownRequested(evt);
                    }
                    public void widgetDefaultSelected(SelectionEvent event)
                    {
                    }
                });
                // A new row is the last row, so its down button starts disabled and the previous
                // last row's down button is enabled. Example with three rows: row 0 has up off and
                // down on, row 1 has both on, and row 2 has up on and down off.
                downButton.setEnabled(false);
                _OutgoingFlowLinesMoveDownButtons.add(downButton);
                if(_OutgoingFlowLinesMoveDownButtons.size() > 1)
                {
                    ((ToolItem)_OutgoingFlowLinesMoveDownButtons.get(_OutgoingFlowLinesMoveDownButtons.size() - 2)).setEnabled(true);
                }

            _OutgoingFlowLinesToolbars.add(buttonToolbar);

                return _OutgoingFlowLinesRows.size()-1;
      }
        /**
         * row is an index as returned by createNewOutgoingFlowLinesRow; an out-of-range index
         * throws.
         */
        public ToolItem getOutgoingFlowLinesMoveUpButton(int row) {
            return (ToolItem) _OutgoingFlowLinesMoveUpButtons.get(row);
        }
        /**
         * Returns the live list, so any change a caller makes alters the row bookkeeping directly.
         */
        public List getOutgoingFlowLinesMoveUpButtons() {
            return _OutgoingFlowLinesMoveUpButtons;
        }
        public ToolItem getOutgoingFlowLinesMoveDownButton(int row) {
            return (ToolItem) _OutgoingFlowLinesMoveDownButtons.get(row);
        }
        public List getOutgoingFlowLinesMoveDownButtons() {
            return _OutgoingFlowLinesMoveDownButtons;
        }
/**
 * One toolbar per row, aligned with _OutgoingFlowLinesRows; setReadOnly enables or disables them.
 */
private List<ToolBar> _OutgoingFlowLinesToolbars = CollectionsFactory.newArrayList();
        public void removeAllOutgoingFlowLinesRows() {
                int i = _OutgoingFlowLinesRows.size()-1;
                for(;i>=0;i--) {
                    removeOutgoingFlowLinesRow(i);
                }
        }
        /**
         * Same search as for simulation flows: the link editor, the first with data, is compared,
         * and the object must be bound to a row.
         */
        public void removeOutgoingFlowLinesRow(TWModelObject object) {
              int row = -1;
              int i;
              loop:
              for(i=0;i<_OutgoingFlowLinesRows.size();i++) {
                    ArrayList editors = (ArrayList)_OutgoingFlowLinesRows.get(i);
                    int j=0;
                    for (;j< editors.size();j++) {
                         TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                        Object data = editor.getData();
                        if (data == null) continue;
                        if (object.equals(editor.getData())) {
                            row = i;
                            break loop;
                        }
                        // only the first editor with data is compared
                        break;
                    }
              }
              removeOutgoingFlowLinesRow(row);
        }
        /**
         * Disposes the row's editors and toolbar, then removes that index from the toolbar, row,
         * up and down lists together so they stay aligned.
         */
        protected void removeOutgoingFlowLinesRow(int row) {
          ArrayList editors = (ArrayList)_OutgoingFlowLinesRows.get(row);
          for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeOutgoingFlowLinesRowEditor(editor);
          }
                _OutgoingFlowLinesToolbars.get(row).dispose();
                _OutgoingFlowLinesToolbars.remove(row);
                                  _OutgoingFlowLinesRows.remove(row);
          _OutgoingFlowLinesMoveUpButtons.remove(row);
          _OutgoingFlowLinesMoveDownButtons.remove(row);
              }
        protected void disposeOutgoingFlowLinesRowEditor(TWPropertyEditor editor) {
                editor.clearData();
                editor.getControl().dispose();                
        }
        /**
         * Name lookup within one row, returning null when no editor in that row has the name.
         */
        public TWPropertyEditor getOutgoingFlowLinesEditor(int row, String propertyEditorName) {
            ArrayList editors = (ArrayList)_OutgoingFlowLinesRows.get(row);
            for (int i=0;i<editors.size();i++) {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
                if (editor.getName().equals(propertyEditorName)) {
                    return editor;
                }
            }
            return null;
        }

public GridLayout createNoDecisionsClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

/**
 * Uses the same title key as the decisions section above it and does not grab extra height.
 */
protected Control initNoDecisions(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_NoDecisions = twtoolkit.createTWSection(parent, style);
	_NoDecisions.setText(getMessage("%GatewayPropertySheetView.decisions"));
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	_NoDecisions.setLayoutData(gd);
	_NoDecisions.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    updateImplementationTabUI();
			}
		});
	    _NoDecisionsClient = twtoolkit.createComposite(_NoDecisions);
	    _NoDecisions.setClient(_NoDecisionsClient);
	    _NoDecisionsClient.setLayout(createNoDecisionsClientGridLayout(_NoDecisionsClient));
		return _NoDecisions;
       }

   
      private boolean _controlsCreatedNoDecisions;
    protected boolean checkControlsCreatedNoDecisions(boolean onlyIfVisible) {
            if (!_controlsCreatedNoDecisions) {
                boolean visible = true;
                if (!onlyIfVisible || visible) {
        	    initSubsNoDecisions(_NoDecisionsClient);
                    _controlsCreatedNoDecisions = true;
                    updateImplementationTabUI();
                    return true;
                }
            }
            return false;
    }

protected final void initSubsNoDecisions(Composite parent)
      {
        initRText(parent);
      }

public Composite getNoDecisionsTextClient() {
    if (_NoDecisions.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_NoDecisions);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _NoDecisions.setTextClient(client);
    }
    return (Composite)_NoDecisions.getTextClient();
}

private TWSection _NoDecisions;

public TWSection getNoDecisions() {
    return _NoDecisions;
}

public Composite getNoDecisionsClient() {
    return _NoDecisionsClient;
}

private Composite _NoDecisionsClient;
private Composite _NoDecisionsHeader;
/**
 * Unlike the other single editors, it gets no property name and is never given model data. It only
 * shows the text from its settings, and no object's enabled flag governs it.
 */
protected Control initRText(Composite parent)
       {
         _rText = new FormTextEditor();
         _rText.setAdapter(adapter);
_rText.createControl(parent,twtoolkit,getRTextSettings());
_rText.setName(EDITOR_RTEXT);
propertyEditors.put( EDITOR_RTEXT,_rText);
 _rText.addPropertyChangeListener(redispatcher);
 _rText.addPropertyEditorEventListener(redispatcher);
 _rText.addPropertyEditorEventListener(resizeListener);
_rText.propertyEditorInitialized();
_rText.setReadOnly(readOnly);
        return _rText.getControl();
       }
      /**
       * The text comes from the bundle through a %-prefixed key.
       */
      protected Map getRTextSettings() {
                        HashMap settings = new HashMap();
                       settings.put("name","rText");
       settings.put("display",getMessage(""));
       settings.put("text",getMessage("%GatewayPropertySheetView.conditionText"));

                return settings;
      }
private TWPropertyEditor _rText;

/**
 * Asking for this editor builds the section it sits in, whatever tab is showing.
 */
public TWPropertyEditor getRText() {
        if (_rText == null)
    {
        checkControlsCreatedNoDecisions(false);
    }
        return _rText;
}

/**
 * Hidden when the pre/post activity is off at build time. Its content composite has a single
 * column, like the implementation tab's.
 */
protected TWEditorTabItem initPrePostTab(Composite parent)
       {
       	// Create the tab item
      	_PrePostTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,getMessage("%GatewayPropertySheetView.preAndPost"));
      	// Create the main scrolled composite holding the tab content
      	_PrePostTabClient = twtoolkit.createScrolledComposite(parent);
        if (!ActivityUtils.isActivityEnabled("alrano.activity.prepost"))
	   {
	      _PrePostTab.setVisible(false);
	   }
      	_PrePostTab.setPreSelectAction(new Runnable()
      		{
      			public void run()
				{
					prepareForDisplayPrePostTab();
				}
		    });
		_PrePostTabClient.setLayout(new FillLayout());
		// Add the client to the tab folder
		_PrePostTab.setControl(_PrePostTabClient);
      	// Create the content composite
      	_PrePostTabClientContent = twtoolkit.createComposite(_PrePostTabClient);
      	GridLayout gridLayout = new GridLayout(1,true);
      	gridLayout.marginHeight = 5;
      	gridLayout.marginWidth = 5;
      	_PrePostTabClientContent.setLayout(gridLayout);
        _PrePostTabClient.setContent(_PrePostTabClientContent);
        // Create the controls inside the content composite
        initSubsPrePostTab(_PrePostTabClientContent);
        return _PrePostTab;
       }

protected final void initSubsPrePostTab(Composite parent)
      {
        initPreSection(parent);
initPostSection(parent);
      }

/**
 * Same deferred creation; the pre and post sections are both created on the first display.
 */
protected void prepareForDisplayPrePostTab() {
            // Turn off any layout while we are modifying
            _PrePostTabClient.setLayoutDeferred(true);
            try {
            boolean changed  = false;
            changed |= checkControlsCreatedPreSection(true);
            changed |= checkControlsCreatedPostSection(true);
            if (changed) {
                        updatePrePostTabUI();
            }
            } finally {
                _PrePostTabClient.setLayoutDeferred(false);
            }
      }

public TWEditorTabItem getPrePostTab() {
        return _PrePostTab;
}

public ScrolledComposite getPrePostTabClient() {
        return _PrePostTabClient;
}

private TWEditorTabItem _PrePostTab;
private ScrolledComposite _PrePostTabClient;
private Composite _PrePostTabClientContent;
public void updatePrePostTabUI() {
        _PrePostTabClient.setMinSize(_PrePostTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PrePostTabClientContent.layout();
}


public GridLayout createPreSectionClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

protected Control initPreSection(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_PreSection = twtoolkit.createTWSection(parent, style);
	_PreSection.setText(getMessage("%GatewayPropertySheetView.preAssignments"));
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	_PreSection.setLayoutData(gd);
	_PreSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    updatePrePostTabUI();
			}
		});
	    _PreSectionClient = twtoolkit.createComposite(_PreSection);
	    _PreSection.setClient(_PreSectionClient);
	    _PreSectionClient.setLayout(createPreSectionClientGridLayout(_PreSectionClient));
		return _PreSection;
       }

   
      private boolean _controlsCreatedPreSection;
    protected boolean checkControlsCreatedPreSection(boolean onlyIfVisible) {
            if (!_controlsCreatedPreSection) {
                boolean visible = true;
                if (!onlyIfVisible || visible) {
        	    initSubsPreSection(_PreSectionClient);
                    _controlsCreatedPreSection = true;
                    updatePrePostTabUI();
                    return true;
                }
            }
            return false;
    }

/**
 * The add link goes into the section header's text client, not into the grid; the assignments
 * table goes into the grid after it.
 */
protected final void initSubsPreSection(Composite parent)
      {
        initAddPreSelection(parent);
initPreAssignments(parent);
      }

public Composite getPreSectionTextClient() {
    if (_PreSection.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_PreSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _PreSection.setTextClient(client);
    }
    return (Composite)_PreSection.getTextClient();
}

private TWSection _PreSection;

public TWSection getPreSection() {
    return _PreSection;
}

public Composite getPreSectionClient() {
    return _PreSectionClient;
}

private Composite _PreSectionClient;
private Composite _PreSectionHeader;
/**
 * Clicking fires an add request that names the PreAssignments list and carries no bean. No row is
 * created here; changing the model is left to the listeners.
 */
protected Control initAddPreSelection(Composite parent)
       {
		Composite client = getPreSectionTextClient();
        _AddPreSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NONE));
        _AddPreSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
        _AddPreSelection.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e)
            {
                PropertyListEvent evt = new PropertyListEvent(GatewayPropertyViewAG.this, "PreAssignments");
                firePropertyMemberAddRequested(evt);
            }
        });
        return _AddPreSelection.getControl();
       }
        private ImageHyperlinkFacade _AddPreSelection;
        public ImageHyperlinkFacade getAddPreSelection() {
            return _AddPreSelection;
        }
      /**
       * Parallel lists indexed by row: the editors (from, equals image, to), the beans and the
       * remove buttons. The toolbars are kept in _PreAssignmentsToolbars.
       */
      private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
      private ArrayList _PreAssignmentsBeans = new ArrayList();
      private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();
      private ArrayList _PreAssignmentsMoveUpButtons = new ArrayList();
      private ArrayList _PreAssignmentsMoveDownButtons = new ArrayList();
/**
 * Four columns: from, equals image, to, and the row toolbar. numColumns is the 3 editor columns
 * plus 1.
 */
protected Control initPreAssignments(Composite parent)
       {
		_PreAssignmentsTable = twtoolkit.createComposite(parent);
		_PreAssignmentsTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
                int numColumns = 3;
                numColumns++;
		_PreAssignmentsTable.setLayout(new GridLayout(numColumns, false));
		_PreAssignmentsButtons = twtoolkit.createComposite(parent);
		_PreAssignmentsButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        if (flowObject != null) {setDataPreAssignmentsList();}		return _PreAssignmentsTable;
       }
private Composite _PreAssignmentsTable;
private Composite _PreAssignmentsButtons;

      /**
       * Same rebind-or-rebuild rule, driven by the flow object's pre-assignments.
       */
      protected void setDataPreAssignmentsList()
      {
            if (_PreAssignmentsTable == null) {
                return;
            }
            _PreAssignmentsBeans = new ArrayList();                if (flowObject != null && _PreAssignmentsRows.size() == flowObject.getPreAssignments().size())
                {
                    setDataPreAssignmentsListRowsSizeSame();
                } else {
                    setDataPreAssignmentsListRowsSizeChanged();
                }
      }
      protected void setDataPreAssignmentsListRowsSizeChanged()
      {
          // Remove old rows, if any
          while(_PreAssignmentsRows.size() > 0) {
              removePreAssignmentsRow(_PreAssignmentsRows.size()-1);
          }
            if (flowObject != null)
            {
		List items = flowObject.getPreAssignments();
		for (int i =0; i < items.size(); i++)
		{
			createNewPreAssignmentsRow((BpmnAssignment)items.get(i));
			}
		}
      }
      /**
       * Rebinds row i's from and to editors to assignment i without recreating any control.
       */
      protected void setDataPreAssignmentsListRowsSizeSame()
      {
            if (flowObject != null)
            {
		List items = flowObject.getPreAssignments();
		for (int i =0; i < items.size(); i++)
		{
			_PreAssignmentsBeans.add(items.get(i));
			List<TWPropertyEditor> editors = _PreAssignmentsRows.get(i);
			int j=0;
			editors.get(j).setData((BpmnAssignment)items.get(i));j++;
			j++;// the equals image holds no data
			editors.get(j).setData((BpmnAssignment)items.get(i));j++;
		}
            }
      }
        /**
         * Expression editor for the assignment's from property; it uses the same runtime-type
         * dispatch.
         */
        protected TWPropertyEditor createPreAssignmentspreFrom(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreFromSettings());
		editor.setName(EDITOR_PREFROM);editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createPreAssignmentspreFrom");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getPreAssignmentspreFromSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","preFrom");
       settings.put("propertyName","from");
       settings.put("listFill",getMessage("true"));

                return settings;
      }
        /**
         * Shows a fixed image between the two expressions. It ignores the row object and gets
         * neither data nor the redispatcher.
         */
        protected TWPropertyEditor createPreAssignmentspreEquals(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreEqualsSettings());
		editor.setName(EDITOR_PREEQUALS);
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getPreAssignmentspreEqualsSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","preEquals");
       // The image path is a literal without %, passed through getMessage unchanged.
       settings.put("default",getMessage("ecommon16/equals.gif"));

                return settings;
      }
        /**
         * Expression editor for the assignment's to property; it uses the same dispatch.
         */
        protected TWPropertyEditor createPreAssignmentspreTo(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreToSettings());
		editor.setName(EDITOR_PRETO);editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createPreAssignmentspreTo");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getPreAssignmentspreToSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","preTo");
       settings.put("propertyName","to");
       settings.put("listFill",getMessage("true"));

                return settings;
      }
protected void updatePreAssignmentsTableAfterRowChange() {
    if (_PreAssignmentsTable != null && !_PreAssignmentsTable.isDisposed()) {
        _PreAssignmentsTable.layout();
        ((Composite)((TWSection)_PreAssignmentsTable.getParent().getParent()).getClient()).layout();
        updatePrePostTabUI();
    }
}
      /**
       * Builds the three editors, then a flat toolbar with one remove button, disabled while
       * read-only. The click looks up the bean by its captured index and only fires a remove
       * request; the row goes away only when removePreAssignmentsRow is called.
       */
      public int createNewPreAssignmentsRow(BpmnAssignment bean)
      {
		if (_PreAssignmentsTable == null) {
		    checkControlsCreatedPreSection(true);
		}
		_PreAssignmentsBeans.add(bean);
		final int beanIndex = _PreAssignmentsBeans.size()-1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
			
		editors.add(createPreAssignmentspreFrom(_PreAssignmentsTable, bean));
		editors.add(createPreAssignmentspreEquals(_PreAssignmentsTable, bean));
		editors.add(createPreAssignmentspreTo(_PreAssignmentsTable, bean));
		_PreAssignmentsRows.add(editors);

            final ToolBar buttonToolbar = twtoolkit.createToolBar(_PreAssignmentsTable, SWT.FLAT);
            buttonToolbar.setEnabled(!readOnly);
                ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
                removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
                removeButton.addSelectionListener(new SelectionListener() {
                    public void widgetSelected(SelectionEvent event)
                    {
                        PropertyListEvent evt = new PropertyListEvent(GatewayPropertyViewAG.this, "PreAssignments",_PreAssignmentsBeans.get(beanIndex));
                        firePropertyMemberRemoveRequested(evt);
                    }
                    public void widgetDefaultSelected(SelectionEvent event)
                    {
                    }
                });
                _PreAssignmentsRemoveButtons.add(removeButton);

            _PreAssignmentsToolbars.add(buttonToolbar);

                return _PreAssignmentsRows.size()-1;
      }
        public ToolItem getPreAssignmentsRemoveButton(int row) {
            return (ToolItem) _PreAssignmentsRemoveButtons.get(row);
        }
        public List getPreAssignmentsRemoveButtons() {
            return _PreAssignmentsRemoveButtons;
        }
private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();
        public void removeAllPreAssignmentsRows() {
                int i = _PreAssignmentsRows.size()-1;
                for(;i>=0;i--) {
                    removePreAssignmentsRow(i);
                }
        }
        /**
         * Same search: the from editor, the first with data, is compared, and the object must be
         * bound to a row.
         */
        public void removePreAssignmentsRow(TWModelObject object) {
              int row = -1;
              int i;
              loop:
              for(i=0;i<_PreAssignmentsRows.size();i++) {
                    ArrayList editors = (ArrayList)_PreAssignmentsRows.get(i);
                    int j=0;
                    for (;j< editors.size();j++) {
                         TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                        Object data = editor.getData();
                        if (data == null) continue;
                        if (object.equals(editor.getData())) {
                            row = i;
                            break loop;
                        }
                        // only the first editor with data is compared
                        break;
                    }
              }
              removePreAssignmentsRow(row);
        }
        /**
         * Disposes the row's three editors, including the data-less image editor, and then its
         * toolbar. It removes that index from the toolbar, row and remove-button lists together.
         */
        protected void removePreAssignmentsRow(int row) {
          ArrayList editors = (ArrayList)_PreAssignmentsRows.get(row);
          for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposePreAssignmentsRowEditor(editor);
          }
                _PreAssignmentsToolbars.get(row).dispose();
                _PreAssignmentsToolbars.remove(row);
                  _PreAssignmentsRows.remove(row);
          _PreAssignmentsRemoveButtons.remove(row);
              }
        protected void disposePreAssignmentsRowEditor(TWPropertyEditor editor) {
                editor.clearData();
                editor.getControl().dispose();                
        }
        /**
         * Name lookup within one row; preEquals can be found here even though it holds no data.
         */
        public TWPropertyEditor getPreAssignmentsEditor(int row, String propertyEditorName) {
            ArrayList editors = (ArrayList)_PreAssignmentsRows.get(row);
            for (int i=0;i<editors.size();i++) {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
                if (editor.getName().equals(propertyEditorName)) {
                    return editor;
                }
            }
            return null;
        }

public GridLayout createPostSectionClientGridLayout(Composite sectionClient) {
	int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
}

/**
 * Mirrors the pre section: no extra height, and the listener only resizes the tab.
 */
protected Control initPostSection(Composite parent)
       {
       	int style = Section.TITLE_BAR|Section.EXPANDED|Section.TWISTIE;
	_PostSection = twtoolkit.createTWSection(parent, style);
	_PostSection.setText(getMessage("%GatewayPropertySheetView.postAssignments"));
	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
	_PostSection.setLayoutData(gd);
	_PostSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
			    updatePrePostTabUI();
			}
		});
	    _PostSectionClient = twtoolkit.createComposite(_PostSection);
	    _PostSection.setClient(_PostSectionClient);
	    _PostSectionClient.setLayout(createPostSectionClientGridLayout(_PostSectionClient));
		return _PostSection;
       }

   
      private boolean _controlsCreatedPostSection;
    protected boolean checkControlsCreatedPostSection(boolean onlyIfVisible) {
            if (!_controlsCreatedPostSection) {
                boolean visible = true;
                if (!onlyIfVisible || visible) {
        	    initSubsPostSection(_PostSectionClient);
                    _controlsCreatedPostSection = true;
                    updatePrePostTabUI();
                    return true;
                }
            }
            return false;
    }

/**
 * As for the pre section, the add link goes into the header text client, then the table goes into
 * the grid.
 */
protected final void initSubsPostSection(Composite parent)
      {
        initAddPostSelection(parent);
initPostAssignments(parent);
      }

public Composite getPostSectionTextClient() {
    if (_PostSection.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_PostSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _PostSection.setTextClient(client);
    }
    return (Composite)_PostSection.getTextClient();
}

private TWSection _PostSection;

public TWSection getPostSection() {
    return _PostSection;
}

public Composite getPostSectionClient() {
    return _PostSectionClient;
}

private Composite _PostSectionClient;
private Composite _PostSectionHeader;
/**
 * Clicking fires an add request naming the PostAssignments list, with no bean and no row created
 * here.
 */
protected Control initAddPostSelection(Composite parent)
       {
		Composite client = getPostSectionTextClient();
        _AddPostSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NONE));
        _AddPostSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
        _AddPostSelection.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e)
            {
                PropertyListEvent evt = new PropertyListEvent(GatewayPropertyViewAG.this, "PostAssignments");
                firePropertyMemberAddRequested(evt);
            }
        });
        return _AddPostSelection.getControl();
       }
        private ImageHyperlinkFacade _AddPostSelection;
        public ImageHyperlinkFacade getAddPostSelection() {
            return _AddPostSelection;
        }
      /**
       * Same parallel-list layout as the pre-assignments, for the post-assignments.
       */
      private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
      private ArrayList _PostAssignmentsBeans = new ArrayList();
      private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
      private ArrayList _PostAssignmentsMoveUpButtons = new ArrayList();
      private ArrayList _PostAssignmentsMoveDownButtons = new ArrayList();
/**
 * Four columns, as in the pre table: from, equals image, to, and the row toolbar.
 */
protected Control initPostAssignments(Composite parent)
       {
		_PostAssignmentsTable = twtoolkit.createComposite(parent);
		_PostAssignmentsTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
                int numColumns = 3;
                numColumns++;
		_PostAssignmentsTable.setLayout(new GridLayout(numColumns, false));
		_PostAssignmentsButtons = twtoolkit.createComposite(parent);
		_PostAssignmentsButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        if (flowObject != null) {setDataPostAssignmentsList();}		return _PostAssignmentsTable;
       }
private Composite _PostAssignmentsTable;
private Composite _PostAssignmentsButtons;

      /**
       * Same rebind-or-rebuild rule, driven by the flow object's post-assignments.
       */
      protected void setDataPostAssignmentsList()
      {
            if (_PostAssignmentsTable == null) {
                return;
            }
            _PostAssignmentsBeans = new ArrayList();                if (flowObject != null && _PostAssignmentsRows.size() == flowObject.getPostAssignments().size())
                {
                    setDataPostAssignmentsListRowsSizeSame();
                } else {
                    setDataPostAssignmentsListRowsSizeChanged();
                }
      }
      protected void setDataPostAssignmentsListRowsSizeChanged()
      {
          // Remove old rows, if any
          while(_PostAssignmentsRows.size() > 0) {
              removePostAssignmentsRow(_PostAssignmentsRows.size()-1);
          }
            if (flowObject != null)
            {
		List items = flowObject.getPostAssignments();
		for (int i =0; i < items.size(); i++)
		{
			createNewPostAssignmentsRow((BpmnAssignment)items.get(i));
			}
		}
      }
      /**
       * Rebinds row i's from and to editors to post-assignment i in place.
       */
      protected void setDataPostAssignmentsListRowsSizeSame()
      {
            if (flowObject != null)
            {
		List items = flowObject.getPostAssignments();
		for (int i =0; i < items.size(); i++)
		{
			_PostAssignmentsBeans.add(items.get(i));
			List<TWPropertyEditor> editors = _PostAssignmentsRows.get(i);
			int j=0;
			editors.get(j).setData((BpmnAssignment)items.get(i));j++;
			j++;// the equals image holds no data
			editors.get(j).setData((BpmnAssignment)items.get(i));j++;
		}
            }
      }
        /**
         * Expression editor for the post-assignment's from property; it uses the same dispatch.
         */
        protected TWPropertyEditor createPostAssignmentspostFrom(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostFromSettings());
		editor.setName(EDITOR_POSTFROM);editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createPostAssignmentspostFrom");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getPostAssignmentspostFromSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","postFrom");
       settings.put("propertyName","from");
       settings.put("listFill",getMessage("true"));

                return settings;
      }
        /**
         * Fixed image with no data and no redispatcher, as in the pre rows.
         */
        protected TWPropertyEditor createPostAssignmentspostEquals(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostEqualsSettings());
		editor.setName(EDITOR_POSTEQUALS);
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getPostAssignmentspostEqualsSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","postEquals");
       settings.put("default",getMessage("ecommon16/equals.gif"));

                return settings;
      }
        /**
         * Expression editor for the post-assignment's to property; it uses the same dispatch.
         */
        protected TWPropertyEditor createPostAssignmentspostTo(Composite parent, Object rowObject)
        {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostToSettings());
		editor.setName(EDITOR_POSTTO);editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
                editor.addPropertyEditorEventListener(redispatcher);
                if (rowObject instanceof TWModelObject) {
                    editor.setData((TWModelObject)rowObject);
                } else if (rowObject instanceof XmlObject) {
                    editor.setData((XmlObject)rowObject);
                } else if (rowObject instanceof EObject) {
                    editor.setData((EObject)rowObject);
                } else {
                    throw new RuntimeException("Cannot pass instance of " + rowObject.getClass().getName() + " to " + "createPostAssignmentspostTo");
                }
		editor.setReadOnly(readOnly);
		return editor;
        }
      protected Map getPostAssignmentspostToSettings() {
                        HashMap settings = new HashMap();
                       settings.put("inList","true");
       settings.put("name","postTo");
       settings.put("propertyName","to");
       settings.put("listFill",getMessage("true"));

                return settings;
      }
protected void updatePostAssignmentsTableAfterRowChange() {
    if (_PostAssignmentsTable != null && !_PostAssignmentsTable.isDisposed()) {
        _PostAssignmentsTable.layout();
        ((Composite)((TWSection)_PostAssignmentsTable.getParent().getParent()).getClient()).layout();
        updatePrePostTabUI();
    }
}
      /**
       * Same row construction as createNewPreAssignmentsRow; the remove click fires a request
       * naming the PostAssignments list.
       */
      public int createNewPostAssignmentsRow(BpmnAssignment bean)
      {
		if (_PostAssignmentsTable == null) {
		    checkControlsCreatedPostSection(true);
		}
		_PostAssignmentsBeans.add(bean);
		final int beanIndex = _PostAssignmentsBeans.size()-1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
			
		editors.add(createPostAssignmentspostFrom(_PostAssignmentsTable, bean));
		editors.add(createPostAssignmentspostEquals(_PostAssignmentsTable, bean));
		editors.add(createPostAssignmentspostTo(_PostAssignmentsTable, bean));
		_PostAssignmentsRows.add(editors);

            final ToolBar buttonToolbar = twtoolkit.createToolBar(_PostAssignmentsTable, SWT.FLAT);
            buttonToolbar.setEnabled(!readOnly);
                ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
                removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
                removeButton.addSelectionListener(new SelectionListener() {
                    public void widgetSelected(SelectionEvent event)
                    {
                        PropertyListEvent evt = new PropertyListEvent(GatewayPropertyViewAG.this, "PostAssignments",_PostAssignmentsBeans.get(beanIndex));
                        firePropertyMemberRemoveRequested(evt);
                    }
                    public void widgetDefaultSelected(SelectionEvent event)
                    {
                    }
                });
                _PostAssignmentsRemoveButtons.add(removeButton);

            _PostAssignmentsToolbars.add(buttonToolbar);

                return _PostAssignmentsRows.size()-1;
      }
        public ToolItem getPostAssignmentsRemoveButton(int row) {
            return (ToolItem) _PostAssignmentsRemoveButtons.get(row);
        }
        public List getPostAssignmentsRemoveButtons() {
            return _PostAssignmentsRemoveButtons;
        }
private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
        public void removeAllPostAssignmentsRows() {
                int i = _PostAssignmentsRows.size()-1;
                for(;i>=0;i--) {
                    removePostAssignmentsRow(i);
                }
        }
        /**
         * Same search as for the pre rows; the object must be bound to a row, or the lookup by -1
         * throws.
         */
        public void removePostAssignmentsRow(TWModelObject object) {
              int row = -1;
              int i;
              loop:
              for(i=0;i<_PostAssignmentsRows.size();i++) {
                    ArrayList editors = (ArrayList)_PostAssignmentsRows.get(i);
                    int j=0;
                    for (;j< editors.size();j++) {
                         TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                        Object data = editor.getData();
                        if (data == null) continue;
                        if (object.equals(editor.getData())) {
                            row = i;
                            break loop;
                        }
                        // only the first editor with data is compared
                        break;
                    }
              }
              removePostAssignmentsRow(row);
        }
        /**
         * Disposes the row's editors and toolbar, then removes that index from the toolbar, row
         * and remove-button lists together.
         */
        protected void removePostAssignmentsRow(int row) {
          ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
          for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposePostAssignmentsRowEditor(editor);
          }
                _PostAssignmentsToolbars.get(row).dispose();
                _PostAssignmentsToolbars.remove(row);
                  _PostAssignmentsRows.remove(row);
          _PostAssignmentsRemoveButtons.remove(row);
              }
        protected void disposePostAssignmentsRowEditor(TWPropertyEditor editor) {
                editor.clearData();
                editor.getControl().dispose();                
        }
        /**
         * Name lookup within one post row, returning null when no editor there has the name.
         */
        public TWPropertyEditor getPostAssignmentsEditor(int row, String propertyEditorName) {
            ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
            for (int i=0;i<editors.size();i++) {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
                if (editor.getName().equals(propertyEditorName)) {
                    return editor;
                }
            }
            return null;
        }
}
