/*
 * Builds an abstract SWT editor view: a scrollable form of four collapsible sections, filled with
 * property editors that are also registered by name in a map. createControl drives the build: the
 * tab folder and section shells come first, then each section's editors, then the activity
 * listener, the guid visibility and a layout pass. Two model objects are held: an IC bound to five
 * editors and an ICProperty bound to three. Each setter moves this view's structure and property
 * listeners from the old object to the new one and pushes the object into those editors. Disposing
 * the root control runs cleanup, which detaches every listener and clears every editor.
 */
package com.alvilin.client.ae.forms.integrationdefinition.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.integrationdefinition.model.IntegrationDefinitionParamTreeModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICProperty;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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

public abstract class IntegrationDefinitionEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
    /** logger for this class */
    private static final Logger log = Logger.getLogger(IntegrationDefinitionEditorViewAG.class);

    /** i18n bundle */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /* Property editor names */
    protected static final String EDITOR_NAME = "name";
    /**
     * The EDITOR_* constants here and just above hold the same strings that the init methods pass
     * to setName and use as propertyEditors keys, so getPropertyEditor(EDITOR_GUID) returns the
     * editor that initGuid created.
     */
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_USAGE = "usage";
    protected static final String EDITOR_CONNECTORREF = "connectorRef";
    protected static final String EDITOR_REFRESH = "refresh";
    protected static final String EDITOR_TEST = "test";
    protected static final String EDITOR_PARAMETERS = "parameters";
    protected static final String EDITOR_PARAMDESCRIPTION = "paramDescription";
    protected static final String EDITOR_PARAMOUTPUTVALUE = "paramOutputValue";
    protected static final String EDITOR_PARAMVALUE = "paramValue";

    /** reference to the {@link TWToolkit} that is used to create the controls */
    private TWToolkit twtoolkit = null;
    /**
     * Holds the ScrolledComposite returned by initTabFolder. It stays null before createControl
     * and goes back to null in cleanup, and activityChanged and resizeListener do nothing while it
     * is null.
     */
    private Control rootControl;

    /**
     * Map with the property editors of this view.<br>
     * Allows to access the property editors by name<br>
     * so the data can be set to them without geting<br>
     * the editors as fields and check for null-ity.
     */
    private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /** our adapter for the propertyEditor model creation process */
    private IAdaptable adapter;

    /**
     * Model bound to the name, guid, lastModified, description and connectorRef editors. It is
     * replaced only through set_integrationDefinition, so the listener registration stays paired
     * with the value.
     */
    protected IC integrationDefinition;
    /**
     * Remembered enable state, applied to an editor created later, but only when
     * integrationDefinition is non-null at that moment.
     */
    protected boolean _integrationDefinitionEnabled = true;

    /**
     * Model bound to the paramDescription, paramOutputValue and paramValue editors, handled the
     * same way as integrationDefinition.
     */
    protected ICProperty integrationDefinitionParam;
    protected boolean _integrationDefinitionParamEnabled = true;

    

    /* constructors */

    public IntegrationDefinitionEditorViewAG(TWToolkit twtoolkit) 
    {
        super();
        // No adapter is set here, so editors built after this constructor get a null adapter
        // unless setAdapter is called before createControl.
        this.twtoolkit = twtoolkit;
    }

    /**
     * Create an editor and specify the {@link IAdaptable}<br>
     * that will be passed to the property editors... this is<br>
     * needed because in some cases (multi-selection) the <i>normal<i><br>
     * getParent() way of having a property editor find its model<br>
     * just won't work.
     */
    public IntegrationDefinitionEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        super();
        this.twtoolkit = twtoolkit;
        // The adapter is only read by the init methods when they create each editor.
        this.adapter = adapter;
    }

    /**
     * Editors that already exist keep the adapter they were created with; only editors created
     * after this call see the new one.
     */
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Called when the watched activity changes. The layout pass after updateActivity lets the form
     * re-measure once the guid editor has been shown or hidden.
     */
    public void activityChanged( ActivityEvent activityEvent )
    {
        if (rootControl == null)
        {
            return;
        }
        // A disposed root control means the dispose listener from createControl has already run or
        // is about to run. Removing the listener here stops further callbacks from reaching a dead
        // widget tree.
        if(rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updateTabFolderUI();
    }

    /**
     * Registers with the same activity id that deactivateActivityListeners and updateActivity use;
     * all three must name the same id or the listener cannot be removed.
     */
    protected void activateActivityListeners()
    {
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    protected void deactivateActivityListeners()
    {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    /**
     * Shows the guid editor only while the activity is enabled. _guid is null until the Common
     * section's editors exist, hence the guard.
     */
    protected void updateActivity()
    {
        if (_guid != null)
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
    }

   /**
    * Every editor created by the init methods registers this listener. When an editor reports a
    * resize, only that editor's control is re-laid out within the parent of the root control.
    * After cleanup, rootControl is null and the callback does nothing.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if(rootControl != null)
            rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
      }
   };

    /**
     * Kept so that editors created after setReadOnly still start in the same read-only state; each
     * init method applies it.
     */
    private boolean readOnly;

    /** update the whole UI with the object data */
    public void updateUI()
    {
        // Needs _TabFolder and _TabFolderContent, so it must not run before initTabFolder.
        updateTabFolderUI();
    }

    /**
     * Hook called with the body composite from createControlBody, before any section exists.
     */
    public void preInitGUI(Composite parent)
    {
        // noop method stub
    }

    /**
     * Hook called after every section and editor is built, but before the activity listener is
     * registered and before the first updateActivity and updateUI.
     */
    public void postInitGUI(Composite parent)
    {
        // noop method stub
    }

    /*
     * Allow the parent of this view to get our rootControl
     */
    public Control getControl()
    {
        return rootControl;
    }

    /*
     * Allow the parent of this view to hide/dispose the GUI if necessary
     */
    public void dispose()
    {
        // Disposing the root fires the dispose listener added in createControl, which runs
        // cleanup, so callers do not need to call cleanup themselves.
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    /**
     * Created lazily by addCustomFacade; null means no facade has been added.
     */
    private List<ControlFacade> customFacades = null;

    /* Controls */
      private ScrolledComposite _TabFolder;
      /**
       * The single child of _TabFolder. It holds the sections in a two-column grid, and its
       * preferred size drives the scroll range.
       */
      private Composite _TabFolderContent;

      private TWSection _CommonSection;
      private Composite _CommonSectionClient;
      private Composite _CommonSectionHeader;
      /**
       * Each _controlsCreated* flag keeps its section's editors from being built twice. It is set
       * only by the matching checkControlsCreated* method.
       */
      private boolean _controlsCreatedCommonSection;
      private TWPropertyEditor _name;
      private TWPropertyEditor _guid;
      private TWPropertyEditor _lastModified;
      private TWPropertyEditor _description;

      private TWSection _DetailsSection;
      private Composite _DetailsSectionClient;
      private Composite _DetailsSectionHeader;
      private boolean _controlsCreatedDetailsSection;
      private TWPropertyEditor _usage;
      private TWPropertyEditor _connectorRef;
      private TWPropertyEditor _refresh;
      private TWPropertyEditor _test;

      private TWSection _ParametersSection;
      private Composite _ParametersSectionClient;
      private Composite _ParametersSectionHeader;
      private boolean _controlsCreatedParametersSection;
      private TWPropertyEditor _parameters;

      private TWSection _ParameterDetailsSection;
      private Composite _ParameterDetailsSectionClient;
      private Composite _ParameterDetailsSectionHeader;
      private boolean _controlsCreatedParameterDetailsSection;
      private TWPropertyEditor _paramDescription;
      private TWPropertyEditor _paramOutputValue;
      private TWPropertyEditor _paramValue;
      

   /**
    * Updates the stored flag first, so editors created afterwards inherit it. Then it pushes the
    * flag to every editor already in the map and to every custom facade. A facade added after this
    * call is not updated until setReadOnly runs again.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;

      for(TWPropertyEditor e : propertyEditors.values())
      {
         e.setReadOnly(readOnly);
      }

      if(customFacades != null)
      {
         for(ControlFacade facade : customFacades)
         {
            facade.setReadOnly(readOnly);
         }
      }
   }

    public void addCustomFacade(ControlFacade facade)
    {
        // Lazily allocates the list, so setReadOnly must tolerate a null customFacades.
        if (customFacades == null) customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Runs from the root control's dispose listener. Nulling rootControl first turns
     * activityChanged and resizeListener into no-ops. Each editor loses resizeListener and has its
     * data cleared, but stays in the map, so isPropertyEditorCreated still returns true
     * afterwards. Both models are then detached from this view and set to null.
     */
    public void cleanup()
    {
        deactivateActivityListeners();
        rootControl = null;
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext())
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        if (integrationDefinition != null)
        {
            integrationDefinition.removeStructureChangeListener(this);
            integrationDefinition.removePropertyChangeListener(this);
        }
        integrationDefinition = null;
        if (integrationDefinitionParam != null)
        {
            integrationDefinitionParam.removeStructureChangeListener(this);
            integrationDefinitionParam.removePropertyChangeListener(this);
        }
        integrationDefinitionParam = null;
    }

    /**
     * a convenience accesor for property editors that should have been initialized in the
     * view... Generated views always hold local reference to the editors so no need to check the map
     * if the editor is referenced locally, but for the editors that are constructed "in declarative form",
     * e.g., as part of dynamically constructed views depending on some run-time context, this is a good way to
     * get access to them.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        // Editors built by this class are found in the map. Any other name falls through to
        // TWViewUtils, and the result may still be null.
        TWPropertyEditor editor = propertyEditors.get(name);
        if(editor == null)
        {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * is the property editor with the passed in name created ... i.e. is the control created or not...
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        // Reports map membership only. An entry is added when an editor is created and is never
        // removed, including by cleanup.
        return propertyEditors.containsKey(name);
    }

    /**
     * The order is required. createControlBody supplies the parent. initTabFolder builds the
     * folder and then every section's editors. updateActivity needs _guid to exist, and updateUI
     * needs _TabFolder to exist. The dispose listener goes on last, once rootControl is known to
     * be non-null.
     */
    public void createControl(Composite parent) 
    {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initTabFolder(parent);
        postInitGUI(parent);
        // register listeners
        activateActivityListeners();

        updateActivity();
        updateUI();
        // clean up when the root control is disposed. this will dettach all listeners.
        rootControl.addDisposeListener(
            new DisposeListener()
            {
                public void widgetDisposed(DisposeEvent e)
                {
                    cleanup();
                }
            });
    }

    /**
     * Structure events from either model are only logged at debug level; the view does not rebuild
     * itself on them.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * Only keys starting with "%" are looked up in the bundle, with the prefix removed. For
     * example, "%Common" looks up "Common", while "Common" is returned unchanged. That is why the
     * section titles and settings values in this class pass through as written.
     */
    private String getMessage(String key)
    {
        if (key.startsWith("%"))
        { // NOI18N
            return bundle.getString(key.substring(1));
        }
        else
        {
            return key;
        }
     }

        /**
         * Unlike getMessage, this always goes to the bundle: "%Name" and "Name" both look up
         * "Name".
         */
        protected String getI18nMessage(String key)
        {
            return (key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
        }

    /** set the model */
    @UIThread
    protected void set_integrationDefinition(IC integrationDefinition)
    {
        // Must run on the UI thread, as the annotation marks, because it touches editor controls.
        if (log.isDebugEnabled())
        {
            log.debug("set_integrationDefinition(" + integrationDefinition + ")");
        }

        // do some clean up if needed on the old value
        if (this.integrationDefinition != null)
        {
            // Detaching from the old object first keeps it from notifying this view after the
            // swap. Setting the same object again simply removes and re-adds the listeners.
            this.integrationDefinition.removeStructureChangeListener(this);
            this.integrationDefinition.removePropertyChangeListener(this);
        }
        // apply the update
        this.integrationDefinition = integrationDefinition;
        // by default adding our self as a structure listener
        if (this.integrationDefinition != null)
        {
            this.integrationDefinition.addStructureChangeListener(this);
            this.integrationDefinition.addPropertyChangeListener(this);
        }
        // A null model leaves this view unregistered, and the editors below receive null data.
        if (this.integrationDefinition == null)
        {
            // side effects of setting the model to null (if any)
        }

        // update the property editors contained in this view
        if (_name != null) 
        {
            // Only editors that already exist get the data here. Editors created later pick it up
            // in their init method, provided the model is non-null by then.
            _name.setData(integrationDefinition);
        }
        if (_guid != null) 
        {
            _guid.setData(integrationDefinition);
        }
        if (_lastModified != null) 
        {
            _lastModified.setData(integrationDefinition);
        }
        if (_description != null) 
        {
            _description.setData(integrationDefinition);
        }
        if (_connectorRef != null) 
        {
            _connectorRef.setData(integrationDefinition);
        }
    }

    /**
     * Stores the flag for editors created later, then enables or disables the five editors bound
     * to integrationDefinition that already exist. The other editors are not touched.
     */
    public void updateAll_integrationDefinition(boolean enabled) 
    {
        _integrationDefinitionEnabled = enabled;
        if (_name != null) 
        {
            _name.setEnabled(enabled);
        }
        if (_guid != null) 
        {
            _guid.setEnabled(enabled);
        }
        if (_lastModified != null) 
        {
            _lastModified.setEnabled(enabled);
        }
        if (_description != null) 
        {
            _description.setEnabled(enabled);
        }
        if (_connectorRef != null) 
        {
            _connectorRef.setEnabled(enabled);
        }
    }        

    /** set the model */
    @UIThread
    protected void set_integrationDefinitionParam(ICProperty integrationDefinitionParam)
    {
        // Mirrors set_integrationDefinition for the parameter model and its three editors.
        if (log.isDebugEnabled())
        {
            log.debug("set_integrationDefinitionParam(" + integrationDefinitionParam + ")");
        }

        // do some clean up if needed on the old value
        if (this.integrationDefinitionParam != null)
        {
            this.integrationDefinitionParam.removeStructureChangeListener(this);
            this.integrationDefinitionParam.removePropertyChangeListener(this);
        }
        // apply the update
        this.integrationDefinitionParam = integrationDefinitionParam;
        // by default adding our self as a structure listener
        if (this.integrationDefinitionParam != null)
        {
            this.integrationDefinitionParam.addStructureChangeListener(this);
            this.integrationDefinitionParam.addPropertyChangeListener(this);
        }
        if (this.integrationDefinitionParam == null)
        {
            // side effects of setting the model to null (if any)
        }

        // update the property editors contained in this view
        if (_paramDescription != null) 
        {
            // paramOutputValue and paramValue both receive this same object and both edit its
            // "value" property, so a change through one shows the same property as the other.
            _paramDescription.setData(integrationDefinitionParam);
        }
        if (_paramOutputValue != null) 
        {
            _paramOutputValue.setData(integrationDefinitionParam);
        }
        if (_paramValue != null) 
        {
            _paramValue.setData(integrationDefinitionParam);
        }
    }

    /**
     * Affects only the three parameter editors; the flag is applied at creation only when
     * integrationDefinitionParam is non-null.
     */
    public void updateAll_integrationDefinitionParam(boolean enabled) 
    {
        _integrationDefinitionParamEnabled = enabled;
        if (_paramDescription != null) 
        {
            _paramDescription.setEnabled(enabled);
        }
        if (_paramOutputValue != null) 
        {
            _paramOutputValue.setEnabled(enabled);
        }
        if (_paramValue != null) 
        {
            _paramValue.setEnabled(enabled);
        }
    }
        

      /**
       * _TabFolder and _TabFolderContent must be assigned before initSubsTabFolder runs. The
       * section-creation methods call updateTabFolderUI, which dereferences both.
       */
      protected ScrolledComposite initTabFolder(Composite parent) 
      {
          _TabFolder = twtoolkit.createScrolledComposite(parent); // NOI18N
          _TabFolderContent = twtoolkit.createComposite(_TabFolder); // NOI18N

          // Two equal-width columns with sections added in order fill row by row: Common and
          // Details share the first row, and Parameters and Parameter Details share the second.
          GridLayout gridLayout = new GridLayout(2, true); 
          gridLayout.marginHeight = 5;
          gridLayout.marginWidth = 5;
          _TabFolderContent.setLayout(gridLayout);
          _TabFolder.setContent(_TabFolderContent);

          initSubsTabFolder(_TabFolderContent);

          // Section shells exist by now, so each check call can build its section's editors into
          // the section client.
          prepareForDisplayTabFolder();
          return _TabFolder;
      }

      protected void prepareForDisplayTabFolder() 
      {
      // Passing true still builds the controls, because each check method sets visible to true;
      // all four sections therefore get their editors during createControl.
      checkControlsCreatedCommonSection(true); //createControlsIfVisible == true
      checkControlsCreatedDetailsSection(true); //createControlsIfVisible == true
      checkControlsCreatedParametersSection(true); //createControlsIfVisible == true
      checkControlsCreatedParameterDetailsSection(true); //createControlsIfVisible == true
      }

      /**
       * this is used as the notifier when a section is expanded or collapsed and the
       * scrollable composite needs to be yelled at
       */
      public void updateTabFolderUI()
      {
          // The content's preferred size becomes the scroll range, so scrollbars appear once the
          // viewport is smaller than the content. layout() then positions the children at the new
          // size.
          _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
          _TabFolderContent.layout();
      }

      protected final void initSubsTabFolder(Composite parent) 
      {
      // The call order fixes the grid placement described in initTabFolder, so reordering these
      // calls moves the sections.
      initCommonSection(parent);
      initDetailsSection(parent);
      initParametersSection(parent);
      initParameterDetailsSection(parent);

  
       }

      public ScrolledComposite getTabFolder() 
      {
      return _TabFolder;
      }

      /**
       * Three columns with no margins and 3-pixel spacing. The editors placed in the section
       * client lay their widgets into this grid.
       */
      public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
      {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
     }

      protected Control initCommonSection(Composite parent) 
      {
        // The second argument is passed through to the toolkit unchanged.
        _CommonSection = twtoolkit.createTWSection(parent, 322); // NOI18N
        _CommonSection.setText(getMessage("Common")); // NOI18N
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1); // NOI18N
        _CommonSection.setLayoutData(gd);
        // The same GridData object is changed and re-set, so the section claims spare vertical
        // space only while expanded. For example, collapsing it sets grabExcessVerticalSpace to
        // false and hands the height to the other row.
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
              gd.grabExcessVerticalSpace = e.getState();
              _CommonSection.setLayoutData(gd);
              updateTabFolderUI();
           }            
        });
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection); // NOI18N
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

      /**
       * Returns true only on the call that builds the editors. Later calls return false because
       * the flag is set, which prevents a second set of editors and a second round of listener
       * registration.
       */
      protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) 
      {
        if(!_controlsCreatedCommonSection) 
        {
          boolean visible = true;
          if(!onlyIfVisible || visible) 
          {
            // Requires initCommonSection to have run, because the editors are created inside
            // _CommonSectionClient.
            initSubsCommonSection(_CommonSectionClient);
            _controlsCreatedCommonSection = true;
            updateTabFolderUI();
            return true;
          }
        }    
        return false;
    }

    /**
     * Creation order is the order the editors appear in the section grid.
     */
    protected final void initSubsCommonSection(Composite parent) 
    {
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);
    }

    /**
     * Builds the header composite on first request and returns the same one afterwards. Its
     * zero-margin FillLayout stretches whatever is added to it across the header.
     */
    public Composite getCommonSectionTextClient() 
    {
        if (_CommonSection.getTextClient() == null)
        {                     
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite) _CommonSection.getTextClient();
    }

    public TWSection getCommonSection() 
    {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() 
    {
        return _CommonSectionClient;
    }

    /**
     * This is the pattern for every editor below. The adapter is set before createControl, because
     * the editor may use it while building. The editor is registered in the map so setReadOnly,
     * cleanup and getPropertyEditor can reach it. Listeners are hooked before
     * propertyEditorInitialized. The stored read-only flag is applied, and the stored enable flag
     * and model are applied only when a model is already present.
     */
    protected Control initName(Composite parent) 
    {
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name");
        // Binds this editor to the model's "displayName" property, which differs from the editor's
        // own name "name".
        _name.setPropertyName("displayName");
        propertyEditors.put("name", _name);
        // let the redispatched hook the change listener
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        if (integrationDefinition != null)
        {
            _name.setEnabled(_integrationDefinitionEnabled);
            _name.setData(integrationDefinition);
        }
        return _name.getControl();
    }

    /**
     * Each call builds a new raw HashMap that is handed to createControl. Subclasses can override
     * it to change the label or options.
     */
    protected Map getNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "name"); // NOI18N
        settings.put("propertyName", "displayName"); // NOI18N
        settings.put("display", getMessage("Name")); // NOI18N
        return settings;
    }

    /**
     * Lazy accessor. If the editor does not exist yet, it builds the whole Common section's
     * editors, bypassing the visibility check, and returns the field. The section client and tab
     * folder must already exist.
     */
    public TWPropertyEditor getName() 
    {
        if(_name == null) 
        {
          checkControlsCreatedCommonSection(false); //createControlsIfVisible == false
        }
        return _name;
      }

    protected Control initGuid(Composite parent) 
    {
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);
        _guid.createControl(parent, twtoolkit, getGuidSettings());
        _guid.setName("guid");
        // Here the editor name and the model property are both "guid".
        _guid.setPropertyName("guid");
        propertyEditors.put("guid", _guid);
        // let the redispatched hook the change listener
        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);
        _guid.propertyEditorInitialized();
        _guid.setReadOnly(readOnly);
        if (integrationDefinition != null)
        {
            _guid.setEnabled(_integrationDefinitionEnabled);
            _guid.setData(integrationDefinition);
        }
        return _guid.getControl();
    }

    protected Map getGuidSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "guid"); // NOI18N
        settings.put("propertyName", "guid"); // NOI18N
        // The label key "System ID" has no "%" prefix, so getMessage returns it as written.
        settings.put("display", getMessage("System ID")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getGuid() 
    {
        if(_guid == null) 
        {
          checkControlsCreatedCommonSection(false); //createControlsIfVisible == false
        }
        return _guid;
      }

    protected Control initLastModified(Composite parent) 
    {
        // Unlike its neighbours, this editor gets no setPropertyName call; its settings map
        // carries no "propertyName" either.
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName("lastModified");
        propertyEditors.put("lastModified", _lastModified);
        // let the redispatched hook the change listener
        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();
        _lastModified.setReadOnly(readOnly);
        if (integrationDefinition != null)
        {
            _lastModified.setEnabled(_integrationDefinitionEnabled);
            _lastModified.setData(integrationDefinition);
        }
        return _lastModified.getControl();
    }

    protected Map getLastModifiedSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "lastModified"); // NOI18N
        settings.put("display", getMessage("Modified")); // NOI18N
        // The default text also goes through getMessage and, lacking a "%" prefix, is passed
        // unchanged to the editor.
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getLastModified() 
    {
        if(_lastModified == null) 
        {
          checkControlsCreatedCommonSection(false); //createControlsIfVisible == false
        }
        return _lastModified;
      }

    protected Control initDescription(Composite parent) 
    {
        // The Documentation editor asks for vertical fill and a top-aligned label through its
        // settings.
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName("description");
        _description.setPropertyName("description");
        propertyEditors.put("description", _description);
        // let the redispatched hook the change listener
        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();
        _description.setReadOnly(readOnly);
        if (integrationDefinition != null)
        {
            _description.setEnabled(_integrationDefinitionEnabled);
            _description.setData(integrationDefinition);
        }
        return _description.getControl();
    }

    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true"); // NOI18N
        settings.put("name", "description"); // NOI18N
        settings.put("propertyName", "description"); // NOI18N
        settings.put("labelVerticalAlign", "top"); // NOI18N
        settings.put("display", getMessage("Documentation")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getDescription() 
    {
        if(_description == null) 
        {
          checkControlsCreatedCommonSection(false); //createControlsIfVisible == false
        }
        return _description;
      }

      /**
       * Same layout values as the Common section client, kept as a separate overridable method per
       * section.
       */
      public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient)
      {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
     }

      protected Control initDetailsSection(Composite parent) 
      {
        _DetailsSection = twtoolkit.createTWSection(parent, 322); // NOI18N
        _DetailsSection.setText(getMessage("Details")); // NOI18N
        // The last GridData argument pair spans one column. With grabExcessVerticalSpace false,
        // the Details section never takes spare height, so its expansion listener only relayouts.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1); // NOI18N
        _DetailsSection.setLayoutData(gd);
        _DetailsSection.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
              updateTabFolderUI();
           }            
        });
        _DetailsSectionClient = twtoolkit.createComposite(_DetailsSection); // NOI18N
        _DetailsSection.setClient(_DetailsSectionClient);
        _DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));
        return _DetailsSection;
    }

      /**
       * Same create-once rule as checkControlsCreatedCommonSection, applied to the four Details
       * editors.
       */
      protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) 
      {
        if(!_controlsCreatedDetailsSection) 
        {
          boolean visible = true;
          if(!onlyIfVisible || visible) 
          {
            initSubsDetailsSection(_DetailsSectionClient);
            _controlsCreatedDetailsSection = true;
            updateTabFolderUI();
            return true;
          }
        }    
        return false;
    }

    protected final void initSubsDetailsSection(Composite parent) 
    {
        initUsage(parent);
        initConnectorRef(parent);
        initRefresh(parent);
        initTest(parent);
    }

    public Composite getDetailsSectionTextClient() 
    {
        if (_DetailsSection.getTextClient() == null)
        {                     
            Composite client = twtoolkit.createComposite(_DetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DetailsSection.setTextClient(client);
        }
        return (Composite) _DetailsSection.getTextClient();
    }

    public TWSection getDetailsSection() 
    {
        return _DetailsSection;
    }

    public Composite getDetailsSectionClient() 
    {
        return _DetailsSectionClient;
    }

    protected Control initUsage(Composite parent) 
    {
        // The usage, refresh and test editors get no model and no enable state from this class;
        // they only display the form text from their settings.
        _usage = new FormTextEditor();
        _usage.setAdapter(adapter);
        _usage.createControl(parent, twtoolkit, getUsageSettings());
        _usage.setName("usage");
        propertyEditors.put("usage", _usage);
        // let the redispatched hook the change listener
        _usage.addPropertyChangeListener(redispatcher);
        _usage.addPropertyEditorEventListener(redispatcher);
        _usage.addPropertyEditorEventListener(resizeListener);
        _usage.propertyEditorInitialized();
        _usage.setReadOnly(readOnly);
        return _usage.getControl();
    }

    protected Map getUsageSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "usage"); // NOI18N
        settings.put("display", getMessage("")); // NOI18N
        // The form markup has no "%" prefix, so getMessage passes it to the editor unchanged.
        settings.put("text", getMessage("<form><p>The Integration Definition defines the run-time arguments for a Connector. An Integration Definition is called from a Service by the Integration Point component.</p></form>")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getUsage() 
    {
        if(_usage == null) 
        {
          checkControlsCreatedDetailsSection(false); //createControlsIfVisible == false
        }
        return _usage;
      }

    protected Control initConnectorRef(Composite parent) 
    {
        // Only connectorRef in the Details section is bound to integrationDefinition, through its
        // "connectorRef" property.
        _connectorRef = new LibraryElementSelectorEditor();
        _connectorRef.setAdapter(adapter);
        _connectorRef.createControl(parent, twtoolkit, getConnectorRefSettings());
        _connectorRef.setName("connectorRef");
        _connectorRef.setPropertyName("connectorRef");
        propertyEditors.put("connectorRef", _connectorRef);
        // let the redispatched hook the change listener
        _connectorRef.addPropertyChangeListener(redispatcher);
        _connectorRef.addPropertyEditorEventListener(redispatcher);
        _connectorRef.addPropertyEditorEventListener(resizeListener);
        _connectorRef.propertyEditorInitialized();
        _connectorRef.setReadOnly(readOnly);
        if (integrationDefinition != null)
        {
            _connectorRef.setEnabled(_integrationDefinitionEnabled);
            _connectorRef.setData(integrationDefinition);
        }
        return _connectorRef.getControl();
    }

    protected Map getConnectorRefSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "connectorRef"); // NOI18N
        settings.put("propertyName", "connectorRef"); // NOI18N
        settings.put("display", getMessage("Connector")); // NOI18N
        settings.put("libraryType", getMessage("Connector")); // NOI18N
        // getMessage("true") returns "true" because the key lacks a "%" prefix, so both flags
        // reach the editor as the string "true".
        settings.put("hideNew", getMessage("true")); // NOI18N
        settings.put("hideSelect", getMessage("true")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getConnectorRef() 
    {
        if(_connectorRef == null) 
        {
          checkControlsCreatedDetailsSection(false); //createControlsIfVisible == false
        }
        return _connectorRef;
      }

    protected Control initRefresh(Composite parent) 
    {
        // Its text carries a link. What a click on it does is up to listeners of the editor, such
        // as the redispatcher it is hooked to.
        _refresh = new FormTextEditor();
        _refresh.setAdapter(adapter);
        _refresh.createControl(parent, twtoolkit, getRefreshSettings());
        _refresh.setName("refresh");
        propertyEditors.put("refresh", _refresh);
        // let the redispatched hook the change listener
        _refresh.addPropertyChangeListener(redispatcher);
        _refresh.addPropertyEditorEventListener(redispatcher);
        _refresh.addPropertyEditorEventListener(resizeListener);
        _refresh.propertyEditorInitialized();
        _refresh.setReadOnly(readOnly);
        return _refresh.getControl();
    }

    protected Map getRefreshSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "refresh"); // NOI18N
        settings.put("display", getMessage("")); // NOI18N
        settings.put("text", getMessage("<form><p>If necessary, you can <a href=\"refresh_integration_definition\" nowrap=\"true\">Refresh</a> the connector parameters.</p></form>")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getRefresh() 
    {
        if(_refresh == null) 
        {
          checkControlsCreatedDetailsSection(false); //createControlsIfVisible == false
        }
        return _refresh;
      }

    protected Control initTest(Composite parent) 
    {
        _test = new FormTextEditor();
        _test.setAdapter(adapter);
        _test.createControl(parent, twtoolkit, getTestSettings());
        _test.setName("test");
        propertyEditors.put("test", _test);
        // let the redispatched hook the change listener
        _test.addPropertyChangeListener(redispatcher);
        _test.addPropertyEditorEventListener(redispatcher);
        _test.addPropertyEditorEventListener(resizeListener);
        _test.propertyEditorInitialized();
        _test.setReadOnly(readOnly);
        return _test.getControl();
    }

    /**
     * Like the usage settings, but with vertical fill requested.
     */
    protected Map getTestSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true"); // NOI18N
        settings.put("name", "test"); // NOI18N
        settings.put("display", getMessage("")); // NOI18N
        settings.put("text", getMessage("<form><p>You can <a href=\"test_integration_definition\" nowrap=\"true\">Test</a> this Integration Definition.</p></form>")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getTest() 
    {
        if(_test == null) 
        {
          checkControlsCreatedDetailsSection(false); //createControlsIfVisible == false
        }
        return _test;
      }

      public GridLayout createParametersSectionClientGridLayout(Composite sectionClient)
      {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
     }

      protected Control initParametersSection(Composite parent) 
      {
        _ParametersSection = twtoolkit.createTWSection(parent, 322); // NOI18N
        _ParametersSection.setText(getMessage("Parameters")); // NOI18N
        // Like Common, this section's GridData is changed on expansion so it fills spare height
        // only while open.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1); // NOI18N
        _ParametersSection.setLayoutData(gd);
        _ParametersSection.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
              gd.grabExcessVerticalSpace = e.getState();
              _ParametersSection.setLayoutData(gd);
              updateTabFolderUI();
           }            
        });
        _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection); // NOI18N
        _ParametersSection.setClient(_ParametersSectionClient);
        _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));
        return _ParametersSection;
    }

      /**
       * Creates the single parameters tree editor once and marks the section as built.
       */
      protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible) 
      {
        if(!_controlsCreatedParametersSection) 
        {
          boolean visible = true;
          if(!onlyIfVisible || visible) 
          {
            initSubsParametersSection(_ParametersSectionClient);
            _controlsCreatedParametersSection = true;
            updateTabFolderUI();
            return true;
          }
        }    
        return false;
    }

    protected final void initSubsParametersSection(Composite parent) 
    {
        initParameters(parent);
    }

    public Composite getParametersSectionTextClient() 
    {
        if (_ParametersSection.getTextClient() == null)
        {                     
            Composite client = twtoolkit.createComposite(_ParametersSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParametersSection.setTextClient(client);
        }
        return (Composite) _ParametersSection.getTextClient();
    }

    public TWSection getParametersSection() 
    {
        return _ParametersSection;
    }

    public Composite getParametersSectionClient() 
    {
        return _ParametersSectionClient;
    }

    protected Control initParameters(Composite parent) 
    {
        // The tree editor is not given either model by this class. It relies on the tree model
        // from its settings, plus whatever the adapter provides.
        _parameters = new TreeEditor();
        _parameters.setAdapter(adapter);
        _parameters.createControl(parent, twtoolkit, getParametersSettings());
        _parameters.setName("parameters");
        propertyEditors.put("parameters", _parameters);
        // let the redispatched hook the change listener
        _parameters.addPropertyChangeListener(redispatcher);
        _parameters.addPropertyEditorEventListener(redispatcher);
        _parameters.addPropertyEditorEventListener(resizeListener);
        _parameters.propertyEditorInitialized();
        _parameters.setReadOnly(readOnly);
        return _parameters.getControl();
    }

    protected Map getParametersSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true"); // NOI18N
        settings.put("name", "parameters"); // NOI18N
        settings.put("display", getMessage("")); // NOI18N
        // A new tree model is built on each call, so every editor created from these settings gets
        // its own instance.
        settings.put("treeModel", new IntegrationDefinitionParamTreeModel()); // NOI18N
        return settings;
    }

    /**
     * Building the tree editor on demand requires _ParametersSectionClient to exist.
     */
    public TWPropertyEditor getParameters() 
    {
        if(_parameters == null) 
        {
          checkControlsCreatedParametersSection(false); //createControlsIfVisible == false
        }
        return _parameters;
      }

      public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient)
      {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
     }

      protected Control initParameterDetailsSection(Composite parent) 
      {
        _ParameterDetailsSection = twtoolkit.createTWSection(parent, 322); // NOI18N
        _ParameterDetailsSection.setText(getMessage("Parameter Details")); // NOI18N
        // With grabExcessVerticalSpace false, this section keeps its preferred height, and its
        // listener only relayouts.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1); // NOI18N
        _ParameterDetailsSection.setLayoutData(gd);
        _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
              updateTabFolderUI();
           }            
        });
        _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection); // NOI18N
        _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);
        _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));
        return _ParameterDetailsSection;
    }

      /**
       * Builds the three parameter-detail editors once; each binds to integrationDefinitionParam
       * if one is already set.
       */
      protected boolean checkControlsCreatedParameterDetailsSection(boolean onlyIfVisible) 
      {
        if(!_controlsCreatedParameterDetailsSection) 
        {
          boolean visible = true;
          if(!onlyIfVisible || visible) 
          {
            initSubsParameterDetailsSection(_ParameterDetailsSectionClient);
            _controlsCreatedParameterDetailsSection = true;
            updateTabFolderUI();
            return true;
          }
        }    
        return false;
    }

    /**
     * The order here is the row order inside the section grid.
     */
    protected final void initSubsParameterDetailsSection(Composite parent) 
    {
        initParamDescription(parent);
        initParamOutputValue(parent);
        initParamValue(parent);
    }

    /**
     * Same lazy, reused header composite as the other sections' text clients.
     */
    public Composite getParameterDetailsSectionTextClient() 
    {
        if (_ParameterDetailsSection.getTextClient() == null)
        {                     
            Composite client = twtoolkit.createComposite(_ParameterDetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParameterDetailsSection.setTextClient(client);
        }
        return (Composite) _ParameterDetailsSection.getTextClient();
    }

    public TWSection getParameterDetailsSection() 
    {
        return _ParameterDetailsSection;
    }

    public Composite getParameterDetailsSectionClient() 
    {
        return _ParameterDetailsSectionClient;
    }

    protected Control initParamDescription(Composite parent) 
    {
        _paramDescription = new FreeTextPropertyEditor();
        _paramDescription.setAdapter(adapter);
        _paramDescription.createControl(parent, twtoolkit, getParamDescriptionSettings());
        _paramDescription.setName("paramDescription");
        // Binds to the parameter's "description" property; the Common section's editor binds to
        // the same property name on integrationDefinition.
        _paramDescription.setPropertyName("description");
        propertyEditors.put("paramDescription", _paramDescription);
        // let the redispatched hook the change listener
        _paramDescription.addPropertyChangeListener(redispatcher);
        _paramDescription.addPropertyEditorEventListener(redispatcher);
        _paramDescription.addPropertyEditorEventListener(resizeListener);
        _paramDescription.propertyEditorInitialized();
        _paramDescription.setReadOnly(readOnly);
        if (integrationDefinitionParam != null)
        {
            _paramDescription.setEnabled(_integrationDefinitionParamEnabled);
            _paramDescription.setData(integrationDefinitionParam);
        }
        return _paramDescription.getControl();
    }

    protected Map getParamDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "paramDescription"); // NOI18N
        settings.put("propertyName", "description"); // NOI18N
        settings.put("display", getMessage("Description")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getParamDescription() 
    {
        if(_paramDescription == null) 
        {
          checkControlsCreatedParameterDetailsSection(false); //createControlsIfVisible == false
        }
        return _paramDescription;
      }

    protected Control initParamOutputValue(Composite parent) 
    {
        _paramOutputValue = new FreeTextPropertyEditor();
        _paramOutputValue.setAdapter(adapter);
        _paramOutputValue.createControl(parent, twtoolkit, getParamOutputValueSettings());
        _paramOutputValue.setName("paramOutputValue");
        // Shares the "value" property with paramValue but is shown as a free-text field under the
        // "Binding" label.
        _paramOutputValue.setPropertyName("value");
        propertyEditors.put("paramOutputValue", _paramOutputValue);
        // let the redispatched hook the change listener
        _paramOutputValue.addPropertyChangeListener(redispatcher);
        _paramOutputValue.addPropertyEditorEventListener(redispatcher);
        _paramOutputValue.addPropertyEditorEventListener(resizeListener);
        _paramOutputValue.propertyEditorInitialized();
        _paramOutputValue.setReadOnly(readOnly);
        if (integrationDefinitionParam != null)
        {
            _paramOutputValue.setEnabled(_integrationDefinitionParamEnabled);
            _paramOutputValue.setData(integrationDefinitionParam);
        }
        return _paramOutputValue.getControl();
    }

    protected Map getParamOutputValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "paramOutputValue"); // NOI18N
        settings.put("propertyName", "value"); // NOI18N
        settings.put("display", getMessage("Binding")); // NOI18N
        return settings;
    }

    public TWPropertyEditor getParamOutputValue() 
    {
        if(_paramOutputValue == null) 
        {
          checkControlsCreatedParameterDetailsSection(false); //createControlsIfVisible == false
        }
        return _paramOutputValue;
      }

    protected Control initParamValue(Composite parent) 
    {
        // Multi-line editor for the same "value" property. Its settings ask for vertical fill and
        // a top-aligned label.
        _paramValue = new MultiLinePointyHashPropertyEditor();
        _paramValue.setAdapter(adapter);
        _paramValue.createControl(parent, twtoolkit, getParamValueSettings());
        _paramValue.setName("paramValue");
        _paramValue.setPropertyName("value");
        propertyEditors.put("paramValue", _paramValue);
        // let the redispatched hook the change listener
        _paramValue.addPropertyChangeListener(redispatcher);
        _paramValue.addPropertyEditorEventListener(redispatcher);
        _paramValue.addPropertyEditorEventListener(resizeListener);
        _paramValue.propertyEditorInitialized();
        _paramValue.setReadOnly(readOnly);
        if (integrationDefinitionParam != null)
        {
            _paramValue.setEnabled(_integrationDefinitionParamEnabled);
            _paramValue.setData(integrationDefinitionParam);
        }
        return _paramValue.getControl();
    }

    /**
     * The "display" key "Value" has no "%" prefix, so getMessage returns it as written.
     */
    protected Map getParamValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true"); // NOI18N
        settings.put("name", "paramValue"); // NOI18N
        settings.put("propertyName", "value"); // NOI18N
        settings.put("labelVerticalAlign", "top"); // NOI18N
        settings.put("display", getMessage("Value")); // NOI18N
        return settings;
    }

    /**
     * Like the other accessors, it builds all three parameter-detail editors if this one is
     * missing, then returns the field.
     */
    public TWPropertyEditor getParamValue() 
    {
        if(_paramValue == null) 
        {
          checkControlsCreatedParameterDetailsSection(false); //createControlsIfVisible == false
        }
        return _paramValue;
      }      
  

}
