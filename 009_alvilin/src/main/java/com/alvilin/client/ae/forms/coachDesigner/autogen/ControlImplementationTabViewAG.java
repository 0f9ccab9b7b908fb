/*
 * Builds an SWT property page with four collapsible sections for editing a control's visibility:
 * general settings, a custom server script, a condition on another control, and a condition on a
 * group. createControl builds the scrolled tab and all four sections at once, but the property
 * editors inside a section are created lazily: prepareForDisplayImplementationTab builds them only
 * for sections whose model object is already set, and the named getters or a section's visibility
 * runnable build the rest on demand. The set_ methods store model objects and push them into
 * whichever editors exist; the read-only and enabled flags are cached so editors created later
 * pick them up. Disposing the root control runs cleanup, which detaches listeners and clears
 * editor data.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlIdComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.VisibilityComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.VisibilityConditionOperatorComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.VisibilityDataModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

public abstract class ControlImplementationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    /** Logger */
   private static final Logger log = Logger.getLogger(ControlImplementationTabViewAG.class);

   /**
    * Shared bundle that getMessage and getI18nMessage use to resolve keys.
    */
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

   // <editor-fold defaultstate="collapsed" desc=" Objects and Fields ">

    protected static final String EDITOR_HAVEVISIBILITYSETTINGS = "HaveVisibilitySettings"; //$NON-NLS-1$
    protected static final String EDITOR_VISIBILITYDEFAULT = "VisibilityDefault"; //$NON-NLS-1$
    protected static final String EDITOR_VISIBILITYOVERRIDE = "VisibilityOverride"; //$NON-NLS-1$

    protected static final String EDITOR_TEST = "test"; //$NON-NLS-1$
    protected static final String EDITOR_VISIBILITYCUSTOM = "VisibilityCustom"; //$NON-NLS-1$

    protected static final String EDITOR_CONTROLVISIBILITY = "ControlVisibility"; //$NON-NLS-1$

    protected static final String EDITOR_CONTROLID = "ControlId"; //$NON-NLS-1$

    protected static final String EDITOR_OPERATOR = "Operator"; //$NON-NLS-1$

    protected static final String EDITOR_VALUE = "Value"; //$NON-NLS-1$

    protected static final String EDITOR_ROLE = "Role"; //$NON-NLS-1$

    protected static final String EDITOR_ROLEVISIBILITY = "RoleVisibility"; //$NON-NLS-1$

    /**
     * Factory for every composite, section and editor this view creates, so it must be set before
     * createControl runs.
     */
    private TWToolkit twtoolkit = null;
    private Control rootControl;
    /**
     * Filled only as editors are lazily created, so which keys are present depends on which
     * sections have been built; cleanup clears each editor's data but leaves the entries in the
     * map.
     */
    private Map<String, TWPropertyEditor> propertyEditors= CollectionsFactory.newHashMap();
    /**
     * Handed to each editor when it is created; replacing it later does not reach editors that
     * already exist.
     */
    private IAdaptable adapter;

    /**
     * Null means that section has no data, so prepareForDisplayImplementationTab skips building
     * its editors and the set_ methods hide the section.
     */
    protected VisibilityDocument.Visibility visibility;
    /**
     * Each enabled flag is kept so an editor created after updateAll_ still gets the right state;
     * init methods apply it only when the matching model object is non-null.
     */
    protected boolean _visibilityEnabled=true;
    protected ServerScriptDocument.ServerScript serverScript;
    protected boolean _serverScriptEnabled=true;
    protected DependsOnControlDocument.DependsOnControl controlDependent;
    protected boolean _controlDependentEnabled=true;
    protected DependsOnRoleDocument.DependsOnRole roleDependent;
    protected boolean _roleDependentEnabled=true;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Constructors  ">

    public ControlImplementationTabViewAG(TWToolkit twtoolkit) {
        // The adapter stays null here until setAdapter is called, and editors created before that
        // receive null.
        this.twtoolkit = twtoolkit;
    }

    public ControlImplementationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Accessors  ">

    public void setAdapter(IAdaptable adapter) {
       // Affects only editors created after this call, because each init method reads the field at
       // creation time.
       this.adapter = adapter;
    }

    // </editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Activity Listener Methods ">

    public void activityChanged(ActivityEvent activityEvent) {
        // cleanup nulls rootControl, so events after disposal end here.
        if (rootControl == null) {
            // If the view has been cleared out already, we should not be listening
            return;
        }

        // Sanity check: a disposed view should no longer receive activity events
        if (rootControl.isDisposed()) {
            // The listeners are detached here so this warning is not repeated on later events.
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // The subclass hook runs first, so the relayout below measures the tab after any changes
        // it makes.
        updateActivity();
            updateImplementationTabUI();

    }

    // These methods should be overridden by inheriting classes
    protected void activateActivityListeners(){
    }

    /**
     * Called from cleanup and from activityChanged when the view is found disposed, so subclasses
     * should allow it to run more than once.
     */
    protected void deactivateActivityListeners(){
    }

    /**
     * Called once from createControl after the listeners are attached, and again on each activity
     * change while the view is alive.
     */
    protected void updateActivity() {
    }

    //</editor-fold>

     // <editor-fold defaultstate="collapsed" desc=" Resize Listener ">

     public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
         @Override
         public void propertyEditorResized(PropertyEditorEvent event) {
            // Editors keep firing resize events until cleanup removes this listener; the null
            // check covers events that arrive in between.
            if (rootControl != null) { // it looks that this may be called when the page is disposed
                // Passing only the resized editor's control makes the parent lay out just that
                // control's chain of ancestors rather than the whole tree.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
         }
     };

   //</editor-fold>

   // <editor-fold defaultstate="collapsed" desc=" helper methods ">

    public void updateUI() { 
       // Only recomputes the scroll size and layout; it does not reload data into the editors.
       updateImplementationTabUI();
    }
    
    /**
     * Runs on the composite returned by createControlBody, before the scrolled tab is added to it.
     */
    public void preInitGUI(Composite parent) {
        /* override this method for custom layouts */
    }

    /**
     * Runs after the tab and its visible sections exist but before the activity listeners are
     * attached.
     */
    public void postInitGUI(Composite parent) {
        /* override this method for custom layouts */
    }

    /**
     * Null before createControl and after cleanup.
     */
    public Control getControl() {
        return rootControl;
    }
    
	/**
	 * Disposing the root control also fires the dispose listener added in createControl, which
	 * runs cleanup.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

    // </editor-fold>

   private boolean readOnly;
   /**
    * The flag is stored so that editors and facades created later start in the same mode; those
    * that already exist are updated here.
    */
   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
      for (TWPropertyEditor e : propertyEditors.values()) {
         e.setReadOnly(readOnly);
      }
      // The list is null until the first addCustomFacade call, so this check is needed.
      if (customFacades != null) {
         for (ControlFacade facade : customFacades) {
            facade.setReadOnly(readOnly);
         }
      }
   }

   /**
    * Extra controls that follow the view's read-only state; they are not stored in
    * propertyEditors, so cleanup does not touch them.
    */
   private List<ControlFacade> customFacades = null;
   public void addCustomFacade(ControlFacade facade) {
      if (customFacades == null) { customFacades = CollectionsFactory.newArrayList(); }
      customFacades.add(facade);
   }

   /**
    * Order matters: listeners are detached and rootControl is nulled first, so any activity or
    * resize event that arrives during teardown returns early instead of touching disposed widgets.
    */
   public void cleanup() {
      deactivateActivityListeners();
      rootControl = null;
      // Each editor loses the shared resize listener and its bound model data, but stays in the
      // map under its name.
      for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
   }

   /**
    * Looks in this view's map first and falls back to TWViewUtils, so an editor whose section has
    * not been built yet is not created by this call, unlike the named getters such as
    * getControlId.
    */
   public TWPropertyEditor getPropertyEditor(String name) {
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null) {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * True only after the section holding this editor has been built by a checkControlsCreated
    * method.
    */
   protected boolean isPropertyEditorCreated(String name) {
      return propertyEditors.containsKey(name);
   }

   /**
    * Create the control for this view.
    *
    * @param parent The parent composite
    */
   public void createControl( Composite parent ) {
      // The composite returned by createControlBody becomes the parent for everything built below.
      parent = createControlBody(parent, this.twtoolkit);

      this.preInitGUI(parent);
      // Builds the scrolled tab and the four sections; it also creates editors for visible
      // sections, which is why those editors already exist when postInitGUI runs.
      this.rootControl = this.initImplementationTab(parent);
      this.postInitGUI(parent);

      // Listeners are attached only once the controls exist, and updateActivity runs before
      // updateUI so the final layout includes its changes.
      this.activateActivityListeners();
      this.updateActivity();
      this.updateUI();

      // Tying cleanup to widget disposal means a parent disposing this tree also detaches
      // listeners and clears editor data.
      this.rootControl.addDisposeListener(new DisposeListener() {
        public void widgetDisposed(DisposeEvent e) { ControlImplementationTabViewAG.this.cleanup(); }
      });
   }

   /**
    * Structure change events are only logged when debug logging is on; no editor is refreshed.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled()) {
         log.debug("objectAdded(" + evt + ")");
      }
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled()) {
         log.debug("objectRemoved(" + evt + ")");
      }
   }

   /**
    * Keys starting with "%" are looked up in the bundle without the prefix, so "%Visibility"
    * becomes a lookup of "Visibility"; any other string is returned as it stands, which is the
    * case for every literal passed in this file.
    */
   private String getMessage(String key) {
        if (key.startsWith("%")) { //$NON-NLS-1$
           return bundle.getString(key.substring(1));
        } else {
            return key;
        }
    }

   /**
    * Unlike getMessage, both branches go to the bundle: "%Foo" and "Foo" both look up "Foo".
    */
   protected String getI18nMessage(String key) {
      return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
   }

    // <editor-fold defaultstate="collapsed" desc=" set_properties ">

    @UIThread
    protected void set_visibility( VisibilityDocument.Visibility visibility ) {
        // Must run on the UI thread because it pushes data into SWT-backed editors.
        if (log.isDebugEnabled()) { log.debug("set_visibility(" + visibility + ")"); } //$NON-NLS-2$

        // The field is assigned before the type check, so when the exception is thrown the field
        // already holds the rejected value.
        this.visibility = visibility;
        if (this.visibility instanceof TWModelObject){
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject"); //$NON-NLS-1$
             }
        if (this.visibility==null) {
                }
        // Only the checkbox editor receives the object here; if the section has not been built
        // yet, initHaveVisibilitySettings applies the stored value when it is.
        if (_HaveVisibilitySettings!=null) {
            _HaveVisibilitySettings.setData(visibility);
        }
    }

    /**
     * The flag reaches only the checkbox editor now, or later when it is created.
     */
    public void updateAll_visibility(boolean enabled) {
        _visibilityEnabled=enabled;
        if (_HaveVisibilitySettings!=null) {
            _HaveVisibilitySettings.setEnabled(enabled);
        }
    }

    @UIThread
    protected void set_serverScript( ServerScriptDocument.ServerScript serverScript ) {
        if (log.isDebugEnabled()) { log.debug("set_serverScript(" + serverScript + ")"); } //$NON-NLS-2$

        // As above, the field is set before the type check runs.
        this.serverScript = serverScript;
        if (this.serverScript instanceof TWModelObject){
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject"); //$NON-NLS-1$
             }

            // The section is fetched directly, so createControl must have run before this is
            // called; a null script hides the section and a non-null one shows it.
            if (this.serverScript==null) {
                getCustomVisibilitySection().setVisible(false);
            } else {
                getCustomVisibilitySection().setVisible(true);      
            }

        // If the editor does not exist yet, initVisibilityCustom reads the stored script and
        // enabled flag when the section is built.
        if (_VisibilityCustom!=null) {
            _VisibilityCustom.setData(serverScript);
        }
    }

    /**
     * Applies to the script editor now if it exists, and otherwise when it is created.
     */
    public void updateAll_serverScript(boolean enabled) {
        _serverScriptEnabled=enabled;
            if(_VisibilityCustom!=null) {
                _VisibilityCustom.setEnabled(enabled);
        }
    }

    /**
     * Must run on the UI thread and after createControl, because the control-dependent section is
     * shown or hidden directly.
     */
    @UIThread
    protected void set_controlDependent( DependsOnControlDocument.DependsOnControl controlDependent ) {
        if (log.isDebugEnabled()) { log.debug("set_controlDependent(" + controlDependent + ")"); } //$NON-NLS-2$

        this.controlDependent = controlDependent;
        if (this.controlDependent instanceof TWModelObject){
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject"); //$NON-NLS-1$
             }

            if (this.controlDependent==null) {
                // Hiding the section does not dispose its editors; they keep their previous data
                // binding, since setData below is only called when they exist.
                getControlDependentVisibilitySection().setVisible(false);
            } else {
                getControlDependentVisibilitySection().setVisible(true);      
            }

        if (_ControlVisibility!=null) {
            _ControlVisibility.setData(controlDependent);
        }
        // All four editors share the same object and each binds a different property path within
        // it, so each one receives the same instance.
        if (_ControlId!=null) {
            _ControlId.setData(controlDependent);
        }
        if (_Operator!=null) {
            _Operator.setData(controlDependent);
        }
        if (_Value!=null) {
            _Value.setData(controlDependent);
        }
    }

    /**
     * Editors not built yet pick up the flag in their init methods, and then only if
     * controlDependent is non-null.
     */
    public void updateAll_controlDependent(boolean enabled) {
        _controlDependentEnabled=enabled;
            if(_ControlVisibility!=null) {
                _ControlVisibility.setEnabled(enabled);
        }
            if(_ControlId!=null) {
                _ControlId.setEnabled(enabled);
        }
            if(_Operator!=null) {
                _Operator.setEnabled(enabled);
        }
            if(_Value!=null) {
                _Value.setEnabled(enabled);
        }
    }

    /**
     * Must run on the UI thread and after createControl, because the group-dependent section is
     * shown or hidden directly.
     */
    @UIThread
    protected void set_roleDependent( DependsOnRoleDocument.DependsOnRole roleDependent ) {
        if (log.isDebugEnabled()) { log.debug("set_roleDependent(" + roleDependent + ")"); } //$NON-NLS-2$

        this.roleDependent = roleDependent;
        if (this.roleDependent instanceof TWModelObject){
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject"); //$NON-NLS-1$
             }

            // With a null object the section is hidden; with a non-null one it is shown but its
            // editors are built only on demand.
            if (this.roleDependent==null) {
                getRoleDependentVisibilitySection().setVisible(false);
            } else {
                getRoleDependentVisibilitySection().setVisible(true);      
            }

        // Both editors bind different properties of the same object.
        if (_Role!=null) {
            _Role.setData(roleDependent);
        }
        if (_RoleVisibility!=null) {
            _RoleVisibility.setData(roleDependent);
        }
    }

    /**
     * Stored for the two editors of the group-dependent section; any that exist are updated now.
     */
    public void updateAll_roleDependent(boolean enabled) {
        _roleDependentEnabled=enabled;
            if(_Role!=null) {
                _Role.setEnabled(enabled);
        }
            if(_RoleVisibility!=null) {
                _RoleVisibility.setEnabled(enabled);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ImplementationTab/Composite*" >

    private ScrolledComposite _ImplementationTab;
    /**
     * Content composite inside the scrolled tab; all four sections are its children.
     */
    private Composite _ImplementationTabContent;

    /**
     * The content uses two equal-width columns, and each section takes one cell, so the four
     * sections fill two rows in the order they are built.
     */
    protected ScrolledComposite initImplementationTab(Composite parent) {
        this._ImplementationTab=this.twtoolkit.createScrolledComposite(parent);
        this._ImplementationTabContent=this.twtoolkit.createComposite(this._ImplementationTab);
        GridLayout gridLayout=new GridLayout(2,true);
        	gridLayout.marginHeight=5;
        	gridLayout.marginWidth=5;
        this._ImplementationTabContent.setLayout(gridLayout);
        // The content must be attached before building sections, because creating editors calls
        // updateImplementationTabUI, which reads both fields.
        this._ImplementationTab.setContent(this._ImplementationTabContent);
        initSubsImplementationTab(_ImplementationTabContent);
        // Runs after all four section shells exist, so editors are built only for sections that
        // already have data.
        prepareForDisplayImplementationTab();
        return this._ImplementationTab;
    }

    /**
     * With onlyIfVisible true, the general section is always built, while the other three are
     * built only if their model object is non-null at this point; for example, with serverScript
     * null and controlDependent set, the custom section stays empty and the control-dependent
     * editors are created.
     */
    protected void prepareForDisplayImplementationTab() {
		checkControlsCreatedVisibilitySection(true);
		checkControlsCreatedCustomVisibilitySection(true);
		checkControlsCreatedControlDependentVisibilitySection(true);
		checkControlsCreatedRoleDependentVisibilitySection(true);
	}

    /**
     * Setting the minimum size to the content's preferred size makes the scrolled tab show
     * scrollbars once its area is smaller than the content, instead of squeezing the sections.
     */
    public void updateImplementationTabUI() {
            _ImplementationTab.setMinSize(_ImplementationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            _ImplementationTabContent.layout();
    }

    /**
     * The call order fixes grid order: general and custom sections share the first row,
     * control-dependent and group-dependent the second.
     */
    protected final void initSubsImplementationTab(Composite parent) {
	initVisibilitySection(parent);
	initCustomVisibilitySection(parent);
	initControlDependentVisibilitySection(parent);
	initRoleDependentVisibilitySection(parent);

}

    public ScrolledComposite getImplementationTab() {
        return this._ImplementationTab;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="VisibilitySection/Client*" >

    
    private TWSection _VisibilitySection;
    /**
     * Created per section; the client holds the editors and the text client is created on first
     * request.
     */
    private Composite _VisibilitySectionClient;
    private Composite _VisibilitySectionHeader;
    /**
     * Guards against building the section's editors twice; once set, it is never cleared in this
     * class.
     */
    private boolean _controlsCreatedVisibilitySection = false;
    private TWPropertyEditor _HaveVisibilitySettings;
    private TWPropertyEditor _VisibilityDefault;
    private TWPropertyEditor _VisibilityOverride;

    /**
     * Three columns with no outer margin and 3-pixel gaps; the editors placed in the client share
     * this grid.
     */
    public GridLayout createVisibilitySectionClientGridLayout(
            Composite sectionClient) {
        final int columns = 3;

        GridLayout gl = 
            new GridLayout(columns, false); 
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;

    }
    
    /**
     * Only builds the section shell and its empty client; the editors are added later by
     * checkControlsCreatedVisibilitySection.
     */
    protected Control initVisibilitySection( final Composite parent) {
        // section style: title bar, twistie, initially expanded
        this._VisibilitySection=this.twtoolkit.createTWSection(parent, 322);
        this._VisibilitySection.setText(getMessage("Visibility")); //$NON-NLS-1$
	
                // Only this section grabs extra vertical space at first, so it takes the leftover
                // height.
                final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
                _VisibilitySection.setLayoutData(gd);
		_VisibilitySection.addExpansionListener(new ExpansionAdapter() {
		   @Override
		   public void expansionStateChanged( ExpansionEvent e ) {
		      // The grab tracks the expanded state, so a collapsed section gives up its extra
		      // height, and the tab is then measured again.
		      gd.grabExcessVerticalSpace = e.getState();
		      _VisibilitySection.setLayoutData(gd);
		      updateImplementationTabUI();
		   }
		});
             
        this._VisibilitySectionClient=this.twtoolkit.createComposite(this._VisibilitySection);
        this._VisibilitySection.setClient(this._VisibilitySectionClient);
        this._VisibilitySectionClient.setLayout(createVisibilitySectionClientGridLayout(_VisibilitySectionClient));
     

        return
            this._VisibilitySection;
    }
    
    /**
     * Here visible is always true, so prepareForDisplayImplementationTab builds these editors
     * during createControl; the method returns true only on the call that actually creates them.
     */
    protected boolean checkControlsCreatedVisibilitySection(boolean onlyIfVisible) {

	if( !this._controlsCreatedVisibilitySection) {
            boolean visible = true;
	    visible &= true;
            

            if (!onlyIfVisible || visible) {
                initSubsVisibilitySection(this._VisibilitySectionClient);
                this._controlsCreatedVisibilitySection = true;
		// The new editors change the content's preferred size, so the scroll size is recomputed at
		// once.
		updateImplementationTabUI();

                return true;
            }
        }

        return false;
    }

	/**
	 * Editors are added to the client grid in this order.
	 */
	protected final void initSubsVisibilitySection(Composite parent) {
	     initHaveVisibilitySettings(parent);
	     initVisibilityDefault(parent);
	     initVisibilityOverride(parent);
	}

    /**
     * Created once with a margin-free FillLayout; later calls return the same composite.
     */
    public Composite getVisibilitySectionTextClient() {
        if (this._VisibilitySection.getTextClient() == null) {
            Composite client= this.twtoolkit.createComposite(this._VisibilitySection);
            FillLayout fl= new FillLayout();
                fl.marginHeight= 0;
                fl.marginWidth= 0;
                fl.spacing= 0;
            client.setLayout(fl);
            this._VisibilitySection.setTextClient(client);
        }
        return (Composite) this._VisibilitySection.getTextClient();
    }

    public TWSection getVisibilitySection() {
        return this._VisibilitySection;
    }

    public Composite getVisibilitySectionClient() {
        return this._VisibilitySectionClient;
    }

	/**
	 * Each editor in this class is set up in the same order: create, give it the adapter, build
	 * its control from the settings map, name it, register it in the map, attach the redispatcher
	 * and resize listeners, mark it initialized, then apply read-only and any stored data.
	 */
	protected Control initHaveVisibilitySettings(Composite parent) {
	    this._HaveVisibilitySettings= new CheckBoxPropertyEditor();
	    this._HaveVisibilitySettings.setAdapter(adapter);
	    this._HaveVisibilitySettings.createControl(parent, twtoolkit, getHaveVisibilitySettingsSettings());
	    this._HaveVisibilitySettings.setName(EDITOR_HAVEVISIBILITYSETTINGS);
	    this._HaveVisibilitySettings.setPropertyName("overrideParentVisibility");
	    propertyEditors.put(EDITOR_HAVEVISIBILITYSETTINGS, _HaveVisibilitySettings);
	    _HaveVisibilitySettings.addPropertyChangeListener(redispatcher);
	    _HaveVisibilitySettings.addPropertyEditorEventListener(redispatcher);
	    _HaveVisibilitySettings.addPropertyEditorEventListener(resizeListener);
	    _HaveVisibilitySettings.propertyEditorInitialized();
	    _HaveVisibilitySettings.setReadOnly(readOnly);
	    // Data and the enabled flag are applied only if visibility was set before this section was
	    // built; otherwise set_visibility supplies them later.
	    if (visibility != null) {
	        _HaveVisibilitySettings.setEnabled(_visibilityEnabled);
	        _HaveVisibilitySettings.setData(visibility);
	    }
	    return this._HaveVisibilitySettings.getControl();
	}

	/**
	 * The property name appears both here and through setPropertyName above.
	 */
	protected Map getHaveVisibilitySettingsSettings() {
	    HashMap settings = new HashMap();
	    settings.put("name", EDITOR_HAVEVISIBILITYSETTINGS);
	    settings.put("propertyName", "overrideParentVisibility");
	    settings.put("display", getMessage("Override Parent Visibility"));
	    return settings;
	}

	/**
	 * Forces creation regardless of whether the section would count as visible, so callers never
	 * get null once createControl has run.
	 */
	public TWPropertyEditor getHaveVisibilitySettings() {
	    if (this._HaveVisibilitySettings == null) {
	        checkControlsCreatedVisibilitySection(false);
	    }
	    return this._HaveVisibilitySettings;
	}

	/**
	 * Unlike the checkbox, this editor gets no property name and no model data in this class, and
	 * neither set_visibility nor updateAll_visibility reaches it.
	 */
	protected Control initVisibilityDefault(Composite parent) {
	    this._VisibilityDefault= new ComboPropertyEditor();
	    this._VisibilityDefault.setAdapter(adapter);
	    this._VisibilityDefault.createControl(parent, twtoolkit, getVisibilityDefaultSettings());
	    this._VisibilityDefault.setName(EDITOR_VISIBILITYDEFAULT);
	    propertyEditors.put(EDITOR_VISIBILITYDEFAULT, _VisibilityDefault);
	    _VisibilityDefault.addPropertyChangeListener(redispatcher);
	    _VisibilityDefault.addPropertyEditorEventListener(redispatcher);
	    _VisibilityDefault.addPropertyEditorEventListener(resizeListener);
	    _VisibilityDefault.propertyEditorInitialized();
	    _VisibilityDefault.setReadOnly(readOnly);
	    return this._VisibilityDefault.getControl();
	}

	protected Map getVisibilityDefaultSettings() {
	    HashMap settings = new HashMap();
	    settings.put("name", EDITOR_VISIBILITYDEFAULT);
	    settings.put("display", getMessage("Default Visibility"));
	    // Both strings hold four comma-separated entries and pass through getMessage unchanged
	    // because neither starts with "%".
	    settings.put("comboDisplayValues", getMessage("Editable (full access) for everyone,Required (full access) for everyone,Disabled (read only access) for everyone,Hidden (no access) for everyone"));
	    settings.put("comboDisplayKeys", getMessage("0,3,1,2"));
	    return settings;
	}

	public TWPropertyEditor getVisibilityDefault() {
	    if (this._VisibilityDefault == null) {
	        checkControlsCreatedVisibilitySection(false);
	    }
	    return this._VisibilityDefault;
	}

	/**
	 * A table editor backed by a fresh VisibilityDataModel, with buttons whose labels come from
	 * the settings below.
	 */
	protected Control initVisibilityOverride(Composite parent) {
	    this._VisibilityOverride= new LabelTableEditor();
	    this._VisibilityOverride.setAdapter(adapter);
	    this._VisibilityOverride.createControl(parent, twtoolkit, getVisibilityOverrideSettings());
	    this._VisibilityOverride.setName(EDITOR_VISIBILITYOVERRIDE);
	    propertyEditors.put(EDITOR_VISIBILITYOVERRIDE, _VisibilityOverride);
	    _VisibilityOverride.addPropertyChangeListener(redispatcher);
	    _VisibilityOverride.addPropertyEditorEventListener(redispatcher);
	    _VisibilityOverride.addPropertyEditorEventListener(resizeListener);
	    _VisibilityOverride.propertyEditorInitialized();
	    _VisibilityOverride.setReadOnly(readOnly);
	    return this._VisibilityOverride.getControl();
	}

	/**
	 * Each call builds a new VisibilityDataModel, so the model is not shared between calls; the
	 * text values such as "true" and "80" pass through getMessage unchanged.
	 */
	protected Map getVisibilityOverrideSettings() {
	    HashMap settings = new HashMap();
	    settings.put("fillVertical", "true");
	    settings.put("name", EDITOR_VISIBILITYOVERRIDE);
	    settings.put("labelVerticalAlign", "top");
	    settings.put("display", getMessage("Override Default"));
	    settings.put("tableModel", new VisibilityDataModel());
	    settings.put("linesVisible", getMessage("true"));
	    settings.put("buttonAddRole", getMessage("Depends on Group"));
	    settings.put("buttonAddDependent", getMessage("Depends on Control"));
	    settings.put("buttonAddCustom", getMessage("Custom Script"));
	    settings.put("removeButton", getMessage("true"));
	    settings.put("heightHint", getMessage("80"));
	    return settings;
	}

	/**
	 * Like the other getters, this builds the whole general section if needed, not just this one
	 * editor.
	 */
	public TWPropertyEditor getVisibilityOverride() {
	    if (this._VisibilityOverride == null) {
	        checkControlsCreatedVisibilitySection(false);
	    }
	    return this._VisibilityOverride;
	}



    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CustomVisibilitySection/Client*" >

    
    private TWSection _CustomVisibilitySection;
    /**
     * The custom section holds an explanatory text editor and the script editor.
     */
    private Composite _CustomVisibilitySectionClient;
    private Composite _CustomVisibilitySectionHeader;
    private boolean _controlsCreatedCustomVisibilitySection = false;
    private TWPropertyEditor _test;
    private TWPropertyEditor _VisibilityCustom;

    public GridLayout createCustomVisibilitySectionClientGridLayout(
            Composite sectionClient) {
        final int columns = 3;

        GridLayout gl = 
            new GridLayout(columns, false); 
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;

    }
    
    /**
     * Builds only the shell; editors are added by checkControlsCreatedCustomVisibilitySection.
     */
    protected Control initCustomVisibilitySection( final Composite parent) {
        this._CustomVisibilitySection=this.twtoolkit.createTWSection(parent, 322);
        this._CustomVisibilitySection.setText(getMessage("Custom Visibility")); //$NON-NLS-1$

        	// The runnable handed to the section builds its editors with onlyIfVisible false, so
        	// they exist even if serverScript was null when prepareForDisplayImplementationTab
        	// ran.
        	_CustomVisibilitySection.setOnVisibilityRunnable(new Runnable() {
	        	public void run(){
	        		checkControlsCreatedCustomVisibilitySection(false);
	        	}
	        });
        
                // This section does not grab extra vertical space, and its expansion listener only
                // relayouts the tab.
                final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
                _CustomVisibilitySection.setLayoutData(gd);
	
		_CustomVisibilitySection.addExpansionListener(new ExpansionAdapter() {
		   @Override
		   public void expansionStateChanged( ExpansionEvent e ) {
		      
		      updateImplementationTabUI();
		   }
		});
         
	      
        this._CustomVisibilitySectionClient=this.twtoolkit.createComposite(this._CustomVisibilitySection);
        this._CustomVisibilitySection.setClient(this._CustomVisibilitySectionClient);
        this._CustomVisibilitySectionClient.setLayout(createCustomVisibilitySectionClientGridLayout(_CustomVisibilitySectionClient));
     

        return
            this._CustomVisibilitySection;
    }
    
    /**
     * Built during createControl only if serverScript is already non-null; for example, with
     * serverScript null the first call with true returns false, and a later call with false builds
     * the editors and returns true.
     */
    protected boolean checkControlsCreatedCustomVisibilitySection(boolean onlyIfVisible) {

	if( !this._controlsCreatedCustomVisibilitySection) {
            boolean visible = true;
	    visible &= this.serverScript!=null;
            

            if (!onlyIfVisible || visible) {
                initSubsCustomVisibilitySection(this._CustomVisibilitySectionClient);
                this._controlsCreatedCustomVisibilitySection = true;
		updateImplementationTabUI();

                return true;
            }
        }

        return false;
    }

	/**
	 * The explanatory text comes before the script editor in the client grid.
	 */
	protected final void initSubsCustomVisibilitySection(Composite parent) {
	     initTest(parent);
	     initVisibilityCustom(parent);
	}

    public Composite getCustomVisibilitySectionTextClient() {
        if (this._CustomVisibilitySection.getTextClient() == null) {
            Composite client= this.twtoolkit.createComposite(this._CustomVisibilitySection);
            FillLayout fl= new FillLayout();
                fl.marginHeight= 0;
                fl.marginWidth= 0;
                fl.spacing= 0;
            client.setLayout(fl);
            this._CustomVisibilitySection.setTextClient(client);
        }
        return (Composite) this._CustomVisibilitySection.getTextClient();
    }

    public TWSection getCustomVisibilitySection() {
        return this._CustomVisibilitySection;
    }

    public Composite getCustomVisibilitySectionClient() {
        return this._CustomVisibilitySectionClient;
    }

	/**
	 * A form text editor that shows fixed text from its settings; it is registered but never
	 * receives model data.
	 */
	protected Control initTest(Composite parent) {
	    this._test= new FormTextEditor();
	    this._test.setAdapter(adapter);
	    this._test.createControl(parent, twtoolkit, getTestSettings());
	    this._test.setName(EDITOR_TEST);
	    propertyEditors.put(EDITOR_TEST, _test);
	    _test.addPropertyChangeListener(redispatcher);
	    _test.addPropertyEditorEventListener(redispatcher);
	    _test.addPropertyEditorEventListener(resizeListener);
	    _test.propertyEditorInitialized();
	    _test.setReadOnly(readOnly);
	    return this._test.getControl();
	}

	/**
	 * The "text" value is passed through getMessage unchanged because it does not start with "%".
	 */
	protected Map getTestSettings() {
	    HashMap settings = new HashMap();
	    settings.put("fillVertical", "true");
	    settings.put("name", EDITOR_TEST);
	    settings.put("display", getMessage(""));
	    settings.put("text", getMessage("<form><p>Scripts entered here are executed on the server when the coach is displayed and are not reexecuted when changes to field values are made in the browser.</p></form>"));
	    return settings;
	}

	public TWPropertyEditor getTest() {
	    if (this._test == null) {
	        checkControlsCreatedCustomVisibilitySection(false);
	    }
	    return this._test;
	}

	/**
	 * Binds the script object's stringValue property; stored data and the enabled flag are applied
	 * only if serverScript was set before this section was built.
	 */
	protected Control initVisibilityCustom(Composite parent) {
	    this._VisibilityCustom= new MultiLineExpressionPropertyEditor();
	    this._VisibilityCustom.setAdapter(adapter);
	    this._VisibilityCustom.createControl(parent, twtoolkit, getVisibilityCustomSettings());
	    this._VisibilityCustom.setName(EDITOR_VISIBILITYCUSTOM);
	    this._VisibilityCustom.setPropertyName("stringValue");
	    propertyEditors.put(EDITOR_VISIBILITYCUSTOM, _VisibilityCustom);
	    _VisibilityCustom.addPropertyChangeListener(redispatcher);
	    _VisibilityCustom.addPropertyEditorEventListener(redispatcher);
	    _VisibilityCustom.addPropertyEditorEventListener(resizeListener);
	    _VisibilityCustom.propertyEditorInitialized();
	    _VisibilityCustom.setReadOnly(readOnly);
	    if (serverScript != null) {
	        _VisibilityCustom.setEnabled(_serverScriptEnabled);
	        _VisibilityCustom.setData(serverScript);
	    }
	    return this._VisibilityCustom.getControl();
	}

	/**
	 * The editor fills vertical space and places its label at the top, next to the multi-line
	 * area.
	 */
	protected Map getVisibilityCustomSettings() {
	    HashMap settings = new HashMap();
	    settings.put("fillVertical", "true");
	    settings.put("name", EDITOR_VISIBILITYCUSTOM);
	    settings.put("propertyName", "stringValue");
	    settings.put("labelVerticalAlign", "top");
	    settings.put("display", getMessage("Custom Visibility"));
	    return settings;
	}

	/**
	 * Builds both editors of the custom section if they are missing.
	 */
	public TWPropertyEditor getVisibilityCustom() {
	    if (this._VisibilityCustom == null) {
	        checkControlsCreatedCustomVisibilitySection(false);
	    }
	    return this._VisibilityCustom;
	}



    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ControlDependentVisibilitySection/Client*" >

    
    private TWSection _ControlDependentVisibilitySection;
    /**
     * These four editors each bind a different property path of the controlDependent object.
     */
    private Composite _ControlDependentVisibilitySectionClient;
    private Composite _ControlDependentVisibilitySectionHeader;
    private boolean _controlsCreatedControlDependentVisibilitySection = false;
    private TWPropertyEditor _ControlVisibility;
    private TWPropertyEditor _ControlId;
    private TWPropertyEditor _Operator;
    private TWPropertyEditor _Value;

    public GridLayout createControlDependentVisibilitySectionClientGridLayout(
            Composite sectionClient) {
        final int columns = 3;

        GridLayout gl = 
            new GridLayout(columns, false); 
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;

    }
    
    /**
     * Builds only the shell; editors come from
     * checkControlsCreatedControlDependentVisibilitySection.
     */
    protected Control initControlDependentVisibilitySection( final Composite parent) {
        this._ControlDependentVisibilitySection=this.twtoolkit.createTWSection(parent, 322);
        this._ControlDependentVisibilitySection.setText(getMessage("Control Dependent Visibility")); //$NON-NLS-1$

        	// Forces creation of the editors when the section's runnable fires, whatever
        	// controlDependent holds.
        	_ControlDependentVisibilitySection.setOnVisibilityRunnable(new Runnable() {
	        	public void run(){
	        		checkControlsCreatedControlDependentVisibilitySection(false);
	        	}
	        });
        
                // Does not grab extra vertical space; expansion only triggers a relayout.
                final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
                _ControlDependentVisibilitySection.setLayoutData(gd);
	
		_ControlDependentVisibilitySection.addExpansionListener(new ExpansionAdapter() {
		   @Override
		   public void expansionStateChanged( ExpansionEvent e ) {
		      
		      updateImplementationTabUI();
		   }
		});
         
	      
        this._ControlDependentVisibilitySectionClient=this.twtoolkit.createComposite(this._ControlDependentVisibilitySection);
        this._ControlDependentVisibilitySection.setClient(this._ControlDependentVisibilitySectionClient);
        this._ControlDependentVisibilitySectionClient.setLayout(createControlDependentVisibilitySectionClientGridLayout(_ControlDependentVisibilitySectionClient));
     

        return
            this._ControlDependentVisibilitySection;
    }
    
    /**
     * During createControl the editors are built only if controlDependent is already non-null;
     * otherwise a later call with false builds them.
     */
    protected boolean checkControlsCreatedControlDependentVisibilitySection(boolean onlyIfVisible) {

	if( !this._controlsCreatedControlDependentVisibilitySection) {
            boolean visible = true;
	    visible &= this.controlDependent!=null;
            

            if (!onlyIfVisible || visible) {
                initSubsControlDependentVisibilitySection(this._ControlDependentVisibilitySectionClient);
                this._controlsCreatedControlDependentVisibilitySection = true;
		updateImplementationTabUI();

                return true;
            }
        }

        return false;
    }

	/**
	 * The four editors are placed into the three-column client grid in this order.
	 */
	protected final void initSubsControlDependentVisibilitySection(Composite parent) {
	     initControlVisibility(parent);
	     initControlId(parent);
	     initOperator(parent);
	     initValue(parent);
	}

    /**
     * Created once with a margin-free FillLayout and reused afterwards.
     */
    public Composite getControlDependentVisibilitySectionTextClient() {
        if (this._ControlDependentVisibilitySection.getTextClient() == null) {
            Composite client= this.twtoolkit.createComposite(this._ControlDependentVisibilitySection);
            FillLayout fl= new FillLayout();
                fl.marginHeight= 0;
                fl.marginWidth= 0;
                fl.spacing= 0;
            client.setLayout(fl);
            this._ControlDependentVisibilitySection.setTextClient(client);
        }
        return (Composite) this._ControlDependentVisibilitySection.getTextClient();
    }

    public TWSection getControlDependentVisibilitySection() {
        return this._ControlDependentVisibilitySection;
    }

    public Composite getControlDependentVisibilitySectionClient() {
        return this._ControlDependentVisibilitySectionClient;
    }

	/**
	 * Binds the top-level visibility property of the object; its combo entries come from
	 * VisibilityComboContentProvider.
	 */
	protected Control initControlVisibility(Composite parent) {
	    this._ControlVisibility= new ComboPropertyEditor();
	    this._ControlVisibility.setAdapter(adapter);
	    this._ControlVisibility.createControl(parent, twtoolkit, getControlVisibilitySettings());
	    this._ControlVisibility.setName(EDITOR_CONTROLVISIBILITY);
	    this._ControlVisibility.setPropertyName("visibility");
	    propertyEditors.put(EDITOR_CONTROLVISIBILITY, _ControlVisibility);
	    _ControlVisibility.addPropertyChangeListener(redispatcher);
	    _ControlVisibility.addPropertyEditorEventListener(redispatcher);
	    _ControlVisibility.addPropertyEditorEventListener(resizeListener);
	    _ControlVisibility.propertyEditorInitialized();
	    _ControlVisibility.setReadOnly(readOnly);
	    if (controlDependent != null) {
	        _ControlVisibility.setEnabled(_controlDependentEnabled);
	        _ControlVisibility.setData(controlDependent);
	    }
	    return this._ControlVisibility.getControl();
	}

	protected Map getControlVisibilitySettings() {
	    HashMap settings = new HashMap();
	    settings.put("name", EDITOR_CONTROLVISIBILITY);
	    settings.put("propertyName", "visibility");
	    settings.put("display", getMessage("Visibility"));
	    settings.put("comboContentProviderClass", new VisibilityComboContentProvider());
	    return settings;
	}

	public TWPropertyEditor getControlVisibility() {
	    if (this._ControlVisibility == null) {
	        checkControlsCreatedControlDependentVisibilitySection(false);
	    }
	    return this._ControlVisibility;
	}

	/**
	 * Uses a dotted property path, so this editor edits the controlId inside the object's
	 * visibilityCondition.
	 */
	protected Control initControlId(Composite parent) {
	    this._ControlId= new ComboPropertyEditor();
	    this._ControlId.setAdapter(adapter);
	    this._ControlId.createControl(parent, twtoolkit, getControlIdSettings());
	    this._ControlId.setName(EDITOR_CONTROLID);
	    this._ControlId.setPropertyName("visibilityCondition.controlId");
	    propertyEditors.put(EDITOR_CONTROLID, _ControlId);
	    _ControlId.addPropertyChangeListener(redispatcher);
	    _ControlId.addPropertyEditorEventListener(redispatcher);
	    _ControlId.addPropertyEditorEventListener(resizeListener);
	    _ControlId.propertyEditorInitialized();
	    _ControlId.setReadOnly(readOnly);
	    if (controlDependent != null) {
	        _ControlId.setEnabled(_controlDependentEnabled);
	        _ControlId.setData(controlDependent);
	    }
	    return this._ControlId.getControl();
	}

	/**
	 * The combo choices come from ControlIdComboContentProvider rather than from fixed strings.
	 */
	protected Map getControlIdSettings() {
	    HashMap settings = new HashMap();
	    settings.put("name", EDITOR_CONTROLID);
	    settings.put("propertyName", "visibilityCondition.controlId");
	    settings.put("display", getMessage("Control"));
	    settings.put("comboContentProviderClass", new ControlIdComboContentProvider());
	    return settings;
	}

	public TWPropertyEditor getControlId() {
	    if (this._ControlId == null) {
	        checkControlsCreatedControlDependentVisibilitySection(false);
	    }
	    return this._ControlId;
	}

	/**
	 * Binds the operator nested two levels deep, inside visibilityCondition.condition.
	 */
	protected Control initOperator(Composite parent) {
	    this._Operator= new ComboPropertyEditor();
	    this._Operator.setAdapter(adapter);
	    this._Operator.createControl(parent, twtoolkit, getOperatorSettings());
	    this._Operator.setName(EDITOR_OPERATOR);
	    this._Operator.setPropertyName("visibilityCondition.condition.operator");
	    propertyEditors.put(EDITOR_OPERATOR, _Operator);
	    _Operator.addPropertyChangeListener(redispatcher);
	    _Operator.addPropertyEditorEventListener(redispatcher);
	    _Operator.addPropertyEditorEventListener(resizeListener);
	    _Operator.propertyEditorInitialized();
	    _Operator.setReadOnly(readOnly);
	    if (controlDependent != null) {
	        _Operator.setEnabled(_controlDependentEnabled);
	        _Operator.setData(controlDependent);
	    }
	    return this._Operator.getControl();
	}

	/**
	 * The operator choices come from VisibilityConditionOperatorComboContentProvider.
	 */
	protected Map getOperatorSettings() {
	    HashMap settings = new HashMap();
	    settings.put("name", EDITOR_OPERATOR);
	    settings.put("propertyName", "visibilityCondition.condition.operator");
	    settings.put("display", getMessage("Operator"));
	    settings.put("comboContentProviderClass", new VisibilityConditionOperatorComboContentProvider());
	    return settings;
	}

	public TWPropertyEditor getOperator() {
	    if (this._Operator == null) {
	        checkControlsCreatedControlDependentVisibilitySection(false);
	    }
	    return this._Operator;
	}

	/**
	 * The value is edited as a multi-line expression bound to visibilityCondition.condition.value.
	 */
	protected Control initValue(Composite parent) {
	    this._Value= new MultiLineExpressionPropertyEditor();
	    this._Value.setAdapter(adapter);
	    this._Value.createControl(parent, twtoolkit, getValueSettings());
	    this._Value.setName(EDITOR_VALUE);
	    this._Value.setPropertyName("visibilityCondition.condition.value");
	    propertyEditors.put(EDITOR_VALUE, _Value);
	    _Value.addPropertyChangeListener(redispatcher);
	    _Value.addPropertyEditorEventListener(redispatcher);
	    _Value.addPropertyEditorEventListener(resizeListener);
	    _Value.propertyEditorInitialized();
	    _Value.setReadOnly(readOnly);
	    if (controlDependent != null) {
	        _Value.setEnabled(_controlDependentEnabled);
	        _Value.setData(controlDependent);
	    }
	    return this._Value.getControl();
	}

	/**
	 * The editor fills vertical space and aligns its label to the top, like the custom script
	 * editor.
	 */
	protected Map getValueSettings() {
	    HashMap settings = new HashMap();
	    settings.put("fillVertical", "true");
	    settings.put("name", EDITOR_VALUE);
	    settings.put("propertyName", "visibilityCondition.condition.value");
	    settings.put("labelVerticalAlign", "top");
	    settings.put("display", getMessage("Value"));
	    return settings;
	}

	/**
	 * Builds all four control-dependent editors if they are missing.
	 */
	public TWPropertyEditor getValue() {
	    if (this._Value == null) {
	        checkControlsCreatedControlDependentVisibilitySection(false);
	    }
	    return this._Value;
	}



    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="RoleDependentVisibilitySection/Client*" >

    
    private TWSection _RoleDependentVisibilitySection;
    /**
     * The two editors here bind the participant reference and the visibility of roleDependent.
     */
    private Composite _RoleDependentVisibilitySectionClient;
    private Composite _RoleDependentVisibilitySectionHeader;
    private boolean _controlsCreatedRoleDependentVisibilitySection = false;
    private TWPropertyEditor _Role;
    private TWPropertyEditor _RoleVisibility;

    public GridLayout createRoleDependentVisibilitySectionClientGridLayout(
            Composite sectionClient) {
        final int columns = 3;

        GridLayout gl = 
            new GridLayout(columns, false); 
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;

    }
    
    /**
     * Builds only the shell; editors come from checkControlsCreatedRoleDependentVisibilitySection.
     */
    protected Control initRoleDependentVisibilitySection( final Composite parent) {
        this._RoleDependentVisibilitySection=this.twtoolkit.createTWSection(parent, 322);
        this._RoleDependentVisibilitySection.setText(getMessage("Group Dependent Visibility")); //$NON-NLS-1$

        	// Forces creation of the editors when the section's runnable fires, whatever
        	// roleDependent holds.
        	_RoleDependentVisibilitySection.setOnVisibilityRunnable(new Runnable() {
	        	public void run(){
	        		checkControlsCreatedRoleDependentVisibilitySection(false);
	        	}
	        });
        
                // Does not grab extra vertical space; expansion only triggers a relayout.
                final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
                _RoleDependentVisibilitySection.setLayoutData(gd);
	
		_RoleDependentVisibilitySection.addExpansionListener(new ExpansionAdapter() {
		   @Override
		   public void expansionStateChanged( ExpansionEvent e ) {
		      
		      updateImplementationTabUI();
		   }
		});
         
	      
        this._RoleDependentVisibilitySectionClient=this.twtoolkit.createComposite(this._RoleDependentVisibilitySection);
        this._RoleDependentVisibilitySection.setClient(this._RoleDependentVisibilitySectionClient);
        this._RoleDependentVisibilitySectionClient.setLayout(createRoleDependentVisibilitySectionClientGridLayout(_RoleDependentVisibilitySectionClient));
     

        return
            this._RoleDependentVisibilitySection;
    }
    
    /**
     * During createControl the editors are built only if roleDependent is already non-null; the
     * flag then stops them from being built again.
     */
    protected boolean checkControlsCreatedRoleDependentVisibilitySection(boolean onlyIfVisible) {

	if( !this._controlsCreatedRoleDependentVisibilitySection) {
            boolean visible = true;
	    visible &= this.roleDependent!=null;
            

            if (!onlyIfVisible || visible) {
                initSubsRoleDependentVisibilitySection(this._RoleDependentVisibilitySectionClient);
                this._controlsCreatedRoleDependentVisibilitySection = true;
		updateImplementationTabUI();

                return true;
            }
        }

        return false;
    }

	/**
	 * The group selector comes before its visibility combo in the client grid.
	 */
	protected final void initSubsRoleDependentVisibilitySection(Composite parent) {
	     initRole(parent);
	     initRoleVisibility(parent);
	}

    /**
     * Created once with a margin-free FillLayout and reused afterwards.
     */
    public Composite getRoleDependentVisibilitySectionTextClient() {
        if (this._RoleDependentVisibilitySection.getTextClient() == null) {
            Composite client= this.twtoolkit.createComposite(this._RoleDependentVisibilitySection);
            FillLayout fl= new FillLayout();
                fl.marginHeight= 0;
                fl.marginWidth= 0;
                fl.spacing= 0;
            client.setLayout(fl);
            this._RoleDependentVisibilitySection.setTextClient(client);
        }
        return (Composite) this._RoleDependentVisibilitySection.getTextClient();
    }

    public TWSection getRoleDependentVisibilitySection() {
        return this._RoleDependentVisibilitySection;
    }

    public Composite getRoleDependentVisibilitySectionClient() {
        return this._RoleDependentVisibilitySectionClient;
    }

	/**
	 * A library selector bound to participantReference; stored data is applied only if
	 * roleDependent was set before this section was built.
	 */
	protected Control initRole(Composite parent) {
	    this._Role= new LibraryElementSelectorEditor();
	    this._Role.setAdapter(adapter);
	    this._Role.createControl(parent, twtoolkit, getRoleSettings());
	    this._Role.setName(EDITOR_ROLE);
	    this._Role.setPropertyName("participantReference");
	    propertyEditors.put(EDITOR_ROLE, _Role);
	    _Role.addPropertyChangeListener(redispatcher);
	    _Role.addPropertyEditorEventListener(redispatcher);
	    _Role.addPropertyEditorEventListener(resizeListener);
	    _Role.propertyEditorInitialized();
	    _Role.setReadOnly(readOnly);
	    if (roleDependent != null) {
	        _Role.setEnabled(_roleDependentEnabled);
	        _Role.setData(roleDependent);
	    }
	    return this._Role.getControl();
	}

	/**
	 * The library type setting limits the selector to POType.Participant elements, and showLabel
	 * turns its label on.
	 */
	protected Map getRoleSettings() {
	    HashMap settings = new HashMap();
	    settings.put("libraryType", POType.Participant);
	    settings.put("showLabel", "true");
	    settings.put("name", EDITOR_ROLE);
	    settings.put("propertyName", "participantReference");
	    settings.put("display", getMessage("Group"));
	    return settings;
	}

	public TWPropertyEditor getRole() {
	    if (this._Role == null) {
	        checkControlsCreatedRoleDependentVisibilitySection(false);
	    }
	    return this._Role;
	}

	/**
	 * Binds the visibility property of roleDependent, using the same content provider as the
	 * control-dependent visibility combo.
	 */
	protected Control initRoleVisibility(Composite parent) {
	    this._RoleVisibility= new ComboPropertyEditor();
	    this._RoleVisibility.setAdapter(adapter);
	    this._RoleVisibility.createControl(parent, twtoolkit, getRoleVisibilitySettings());
	    this._RoleVisibility.setName(EDITOR_ROLEVISIBILITY);
	    this._RoleVisibility.setPropertyName("visibility");
	    propertyEditors.put(EDITOR_ROLEVISIBILITY, _RoleVisibility);
	    _RoleVisibility.addPropertyChangeListener(redispatcher);
	    _RoleVisibility.addPropertyEditorEventListener(redispatcher);
	    _RoleVisibility.addPropertyEditorEventListener(resizeListener);
	    _RoleVisibility.propertyEditorInitialized();
	    _RoleVisibility.setReadOnly(readOnly);
	    if (roleDependent != null) {
	        _RoleVisibility.setEnabled(_roleDependentEnabled);
	        _RoleVisibility.setData(roleDependent);
	    }
	    return this._RoleVisibility.getControl();
	}

	/**
	 * A new content provider is created on each call, so the two visibility combos do not share
	 * one instance.
	 */
	protected Map getRoleVisibilitySettings() {
	    HashMap settings = new HashMap();
	    settings.put("name", EDITOR_ROLEVISIBILITY);
	    settings.put("propertyName", "visibility");
	    settings.put("display", getMessage("Visibility"));
	    settings.put("comboContentProviderClass", new VisibilityComboContentProvider());
	    return settings;
	}

	/**
	 * Builds both group-dependent editors if they are missing.
	 */
	public TWPropertyEditor getRoleVisibility() {
	    if (this._RoleVisibility == null) {
	        checkControlsCreatedRoleDependentVisibilitySection(false);
	    }
	    return this._RoleVisibility;
	}



    // </editor-fold>

}
