/*
 * Builds an abstract SWT form for editing a connector configuration that names a Java class, its
 * methods and the connector's parameters. The form is five collapsible sections of property
 * editors inside one scrolled composite. createControl drives the build: initTabFolder creates the
 * sections, prepareForDisplayTabFolder fills each with its editors, and a dispose listener later
 * runs cleanup. Three model objects (connector, connectorConfig, connectorParam) arrive through
 * set_* methods, which move this view's change listeners from the old object to the new one and
 * push the object into the editors bound to it. Every editor is kept by name in propertyEditors,
 * which setReadOnly and cleanup walk. An activity listener shows or hides the guid editor.
 */
package com.alvilin.client.ae.forms.reflectionconnector.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.reflectionconnector.editors.ReflectionConnectorClassDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.reflectionconnector.editors.ReflectionConnectorMethodListPropertyEditor;
import com.alvilin.client.ae.forms.reflectionconnector.editors.ReflectionConnectorTypeComboContentProvider;
import com.alvilin.client.ae.forms.reflectionconnector.model.ReflectionConnectorParamTreeModel;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.ReflectionConnectorMethodLabelDecorator;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.server.eai.core.ConnectorParameter;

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

/**
 * Abstract, so a concrete subclass must be instantiated. It receives model structure events, which
 * it only logs, and activity events, which toggle the guid editor and relayout the form.
 */
public abstract class ReflectionConnectorEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {
   private static final Logger log = Logger.getLogger(com.alvilin.client.ae.forms.reflectionconnector.autogen.ReflectionConnectorEditorViewAG.class);

   /**
    * Shared message bundle. getMessage consults it only for keys that start with a percent sign,
    * while getI18nMessage always consults it.
    */
   private static final com.alvilin.client.ae.I18nMessages bundle = com.alvilin.client.ae.I18nMessages.getI18nMessages(null);

   /**
    * Each EDITOR_ value equals the key under which the matching init method stores its editor in
    * propertyEditors. Any of them can therefore be passed to getPropertyEditor or
    * isPropertyEditorCreated.
    */
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_LASTMODIFIED = "lastModified";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_USAGE = "usage";
   protected static final String EDITOR_COMPATIBILITYMODE = "compatibilityMode";
   protected static final String EDITOR_JAVACLASS = "javaClass";
   protected static final String EDITOR_JAVACLASSMETHODS = "javaClassMethods";
   protected static final String EDITOR_PARAMETERS = "parameters";
   protected static final String EDITOR_PARAMNAME = "paramName";
   protected static final String EDITOR_PARAMTYPE = "paramType";
   protected static final String EDITOR_PARAMDEFAULTVALUE = "paramDefaultValue";

   /**
    * Widget factory for every composite, section and editor control this view builds. Only the
    * constructors assign it, so it must be non-null before createControl runs.
    */
   private com.alvilin.client.ae.TWToolkit twtoolkit = null;
   /**
    * The scrolled composite returned by initTabFolder. It is null before createControl and again
    * after cleanup, and activityChanged, resizeListener and dispose test it for null before
    * touching widgets.
    */
   private Control rootControl;
   /**
    * Editors keyed by their name, one entry per init method that has run. Entries are added but
    * never removed, including by cleanup.
    */
   private Map<String, com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Handed to each editor at the moment it is created. A later change through setAdapter reaches
    * only editors created after that call.
    */
   private IAdaptable adapter;

   public ReflectionConnectorEditorViewAG(com.alvilin.client.ae.TWToolkit twtoolkit) {
      this.twtoolkit = twtoolkit;
   }

    /**
     * Same as the one-argument constructor, but also sets the adapter before any editor exists, so
     * every editor the view creates receives it.
     */
    public ReflectionConnectorEditorViewAG(com.alvilin.client.ae.TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

   public void setAdapter(IAdaptable adapter) {
      this.adapter = adapter;
   }

   /**
    * Called by the activity framework. It returns at once when no control has been built yet or
    * cleanup has already cleared rootControl.
    */
   public void activityChanged(ActivityEvent activityEvent) {
      if (rootControl == null)
         return;
      // A disposed root that still receives events means cleanup did not run. The view removes
      // itself from the activity here so later events stop arriving.
      if (rootControl.isDisposed()) {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      boolean change = false;
      // Shows or hides the guid editor for the new activity state, then recomputes the scrolled
      // minimum size, because a hidden editor changes the content's preferred size.
      updateActivity();
      updateTabFolderUI();
   }

   /**
    * Registers on the same activity id that deactivateActivityListeners removes from and
    * updateActivity tests, so the three calls must keep the same string.
    */
   protected void activateActivityListeners() {
      ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
   }

   protected void deactivateActivityListeners() {
      ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
   }

   /**
    * The guid editor is visible only while that activity is enabled. The null check covers calls
    * made before the Common section's editors exist.
    */
   protected void updateActivity() {
      if (_guid != null)
         _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
   }



    /**
     * Added to every editor by its init method. When an editor reports a resize, the parent of the
     * root is laid out with that editor's control passed as changed, so SWT relays out the chain
     * of composites between them.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        @Override
        public void propertyEditorResized(PropertyEditorEvent event) {
            // Skipped while no root exists, because getParent would otherwise be called on null.
            if (rootControl != null)
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
        }
    };

   /**
    * Only recomputes the scrolled minimum size and relays out the content. It needs initTabFolder
    * to have run, since the scrolled composite is used without a null check.
    */
   public void updateUI() {
      updateTabFolderUI();
   }

    /**
     * Empty hooks that createControl calls just before and just after initTabFolder, with the
     * composite returned by createControlBody. Overriding them lets a subclass add widgets around
     * the sections.
     */
    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
      return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener installed by createControl, which runs
     * cleanup. Cleanup clears rootControl, so a second dispose call does nothing.
     */
    public void dispose() {
        if (rootControl != null)
            rootControl.dispose();
    }

   /**
    * Extra controls whose read-only state follows setReadOnly. The list stays null until the first
    * addCustomFacade call.
    */
   private List<ControlFacade> customFacades = null;

   /**
    * Scrolled composite that hosts _TabFolderContent, the single composite holding all five
    * sections in a two-column grid.
    */
   private ScrolledComposite _TabFolder;

   private Composite _TabFolderContent;

   private com.alvilin.client.ae.widgets.complex.TWSection _CommonSection;

   private Composite _CommonSectionClient;

   private Composite _CommonSectionHeader;

   /**
    * Becomes true once this section's editors exist, so checkControlsCreatedCommonSection builds
    * them at most once. The four other _controlsCreated flags play the same role for their
    * sections.
    */
   private boolean _controlsCreatedCommonSection;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _name;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _guid;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _lastModified;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _description;

   private com.alvilin.client.ae.widgets.complex.TWSection _UsageSection;

   private Composite _UsageSectionClient;

   private Composite _UsageSectionHeader;

   private boolean _controlsCreatedUsageSection;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _usage;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _compatibilityMode;

   private com.alvilin.client.ae.widgets.complex.TWSection _DiscoverySection;

   private Composite _DiscoverySectionClient;

   private Composite _DiscoverySectionHeader;

   private boolean _controlsCreatedDiscoverySection;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _javaClass;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _javaClassMethods;

   private com.alvilin.client.ae.widgets.complex.TWSection _ParametersSection;

   private Composite _ParametersSectionClient;

   private Composite _ParametersSectionHeader;

   private boolean _controlsCreatedParametersSection;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _parameters;

   private com.alvilin.client.ae.widgets.complex.TWSection _ParameterDetailsSection;

   private Composite _ParameterDetailsSectionClient;

   private Composite _ParameterDetailsSectionHeader;

   private boolean _controlsCreatedParameterDetailsSection;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _paramName;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _paramType;

   private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _paramDefaultValue;

   /**
    * Remembered so that editors created after setReadOnly still get the current state; every init
    * method applies it right after propertyEditorInitialized.
    */
   private boolean readOnly;

   /**
    * Applies the flag to every editor already in propertyEditors and to every custom facade.
    * Editors built later pick it up from the field.
    */
   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
      for (com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor e : propertyEditors.values())
         e.setReadOnly(readOnly);

      if (customFacades != null) {
         for (ControlFacade facade : customFacades)
            facade.setReadOnly(readOnly);
      }
   }

   /**
    * Duplicates are kept. A facade added here receives the read-only state only on the next
    * setReadOnly call, not at once.
    */
   public void addCustomFacade(ControlFacade facade) {
      if (customFacades == null)
         customFacades = CollectionsFactory.newArrayList();
      customFacades.add(facade);
   }

   /**
    * Model for the Common section's four editors. _connectorEnabled is the enabled state those
    * editors get when they are created while a connector is set.
    */
   protected ConnectorDef connector ;
   protected boolean _connectorEnabled = true;

    /**
     * Model for the Java class editor only. _connectorConfigEnabled is applied to that editor when
     * it is created while this model is set.
     */
    protected ReflectionConnectorConfiguration connectorConfig ;
    protected boolean _connectorConfigEnabled = true;

    /**
     * Model for the three Parameter Details editors. _connectorParamEnabled is applied to them
     * when they are created while this model is set.
     */
    protected ConnectorParameter connectorParam ;
    protected boolean _connectorParamEnabled = true;

    /**
    * Detaches the listeners and clears the references held by this view.
    * Called when the root control is disposed.
    */
   public void cleanup() {
      // Stops activity events first, so activityChanged cannot touch widgets that are being torn
      // down.
      deactivateActivityListeners();
      // With rootControl null, activityChanged, resizeListener and dispose all turn into no-ops.
      rootControl = null;
      Iterator it = propertyEditors.values().iterator();
      // Each editor loses the resize listener and its data, but stays in propertyEditors, so
      // isPropertyEditorCreated still returns true afterward.
      while (it.hasNext()) {
         com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor e = (com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor)it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }

      // The listeners are removed before each model reference is dropped, so a model that outlives
      // the view no longer calls back into it. The same pattern repeats for the config and the
      // parameter.
      if (connector != null) {
         connector.removeStructureChangeListener(this);
         connector.removePropertyChangeListener(this);
      }
      connector = null;

      if (connectorConfig != null) {
         connectorConfig.removeStructureChangeListener(this);
         connectorConfig.removePropertyChangeListener(this);
      }
      connectorConfig = null;

      if (connectorParam != null) {
         connectorParam.removeStructureChangeListener(this);
         connectorParam.removePropertyChangeListener(this);
      }
      connectorParam = null;
   }

   /**
    * Looks in propertyEditors first and falls back to the view utility lookup only when this view
    * created no editor under that name. A null result is returned as is.
    */
   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPropertyEditor(String name) {
      com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null) {
         editor = com.alvilin.client.ae.widgets.TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

   /**
    * Must run before updateUI, getTabFolder's users or any section accessor, since they use the
    * widgets built here. Each step depends on the previous one having filled its fields.
    */
   public void createControl(Composite parent) {
      // The toolkit turns the given parent into the body composite that every later step uses as
      // parent.
      parent = createControlBody(parent, twtoolkit);

      preInitGUI(parent);
      
      // This call builds the sections and, through prepareForDisplayTabFolder, all of their
      // editors. After it, every editor field is non-null.
      rootControl = initTabFolder(parent);

      postInitGUI(parent);
      // Listeners are registered only after the guid editor exists, so updateActivity can set its
      // visibility on the first event.
      activateActivityListeners();
      updateActivity();
      updateUI();
      // Ties cleanup to widget disposal, whether it comes from dispose or from a parent being
      // disposed.
      rootControl.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            cleanup();
         }
      });
   }

   /**
    * Structure changes on the bound models produce only a debug line. Nothing in the view is
    * refreshed here, and the same holds for objectRemoved.
    */
   public void objectAdded(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
            log.debug("objectAdded("+evt+")");
   }

   public void objectRemoved(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved("+evt+")");
   }

   /**
    * A key starting with a percent sign is looked up without that sign, so "%Common" reads bundle
    * key "Common". Any other key is returned unchanged, so getMessage("Common") yields "Common".
    * Every label in this class takes the literal path.
    */
   private String getMessage(String key) {
      if (key.startsWith("%")) return bundle.getString(key.substring(1));
      else return key;
   }

   /**
    * Unlike getMessage, a key without the percent sign is also looked up, so "%Name" and "Name"
    * both read bundle key "Name".
    */
   protected String getI18nMessage(String key) {
     return key.startsWith("%")?bundle.getString(key.substring(1)):bundle.getString(key);
   }

   /**
    * Rebinds the connector. It works before or after the editors exist: existing editors get the
    * new object here, and editors built later read it from the field in their init method.
    */
   @com.gartaro.annotation.UIThread
   protected void set_connector(ConnectorDef connector) {
      if (log.isDebugEnabled()) {
         log.debug("set_connector(" + connector + ")");
      }
      // The old model is unhooked before the field is replaced, otherwise it would keep notifying
      // this view after being swapped out.
      if (this.connector != null) {
         this.connector.removeStructureChangeListener(this);
         this.connector.removePropertyChangeListener(this);
      }
      this.connector = connector;
      // A null argument leaves the view listening to nothing, while the editors below are still
      // given null.
      if (this.connector != null) {
         this.connector.addStructureChangeListener(this);
         this.connector.addPropertyChangeListener(this);
      }
      if (this.connector == null) {
      }
      // Only the four Common editors take this model. Each null check skips editors whose section
      // has not been built yet.
      if (_name != null)
         _name.setData(connector);
      if (_guid != null)
         _guid.setData(connector);
      if (_lastModified != null)
         _lastModified.setData(connector);
      if (_description != null)
         _description.setData(connector);
   }

   /**
    * Stores the flag for editors created later, then applies it to the four Common editors that
    * already exist.
    */
   public void updateAll_connector(boolean enabled){
      _connectorEnabled = enabled;
         if (_name != null)
            _name.setEnabled(enabled);
         if (_guid != null)
            _guid.setEnabled(enabled);
         if (_lastModified != null)
            _lastModified.setEnabled(enabled);
         if (_description != null)
            _description.setEnabled(enabled);
   }

   /**
    * Same rebinding steps as set_connector for the configuration object, whose listeners move from
    * the old object to the new one.
    */
   @com.gartaro.annotation.UIThread
   protected void set_connectorConfig(ReflectionConnectorConfiguration connectorConfig) {
      if (log.isDebugEnabled()) {
         log.debug("set_connectorConfig(" + connectorConfig + ")");
      }
      if (this.connectorConfig != null) {
         this.connectorConfig.removeStructureChangeListener(this);
         this.connectorConfig.removePropertyChangeListener(this);
      }
      this.connectorConfig = connectorConfig;
      if (this.connectorConfig != null) {
         this.connectorConfig.addStructureChangeListener(this);
         this.connectorConfig.addPropertyChangeListener(this);
      }
      if (this.connectorConfig == null) {
      }
      // Only the Java class editor receives this model. The method list editor in the same section
      // is never given data by this class.
      if (_javaClass != null)
         _javaClass.setData(connectorConfig);
   }

   /**
    * Stores the flag and applies it to the Java class editor if it exists. No other editor is tied
    * to this model.
    */
   public void updateAll_connectorConfig(boolean enabled){
      _connectorConfigEnabled = enabled;
         if (_javaClass != null)
            _javaClass.setEnabled(enabled);
   }

   /**
    * Same rebinding steps as set_connector for the currently selected parameter, which feeds the
    * name, type and default value editors.
    */
   @com.gartaro.annotation.UIThread
   protected void set_connectorParam(ConnectorParameter connectorParam) {
      if (log.isDebugEnabled()) {
         log.debug("set_connectorParam(" + connectorParam + ")");
      }
      if (this.connectorParam != null) {
         this.connectorParam.removeStructureChangeListener(this);
         this.connectorParam.removePropertyChangeListener(this);
      }
      this.connectorParam = connectorParam;
      if (this.connectorParam != null) {
         this.connectorParam.addStructureChangeListener(this);
         this.connectorParam.addPropertyChangeListener(this);
      }
      if (this.connectorParam == null) {
      }
      if (_paramName != null)
         _paramName.setData(connectorParam);
      if (_paramType != null)
         _paramType.setData(connectorParam);
      if (_paramDefaultValue != null)
         _paramDefaultValue.setData(connectorParam);
   }

   /**
    * Stores the flag and applies it to whichever of the three Parameter Details editors already
    * exist.
    */
   public void updateAll_connectorParam(boolean enabled){
      _connectorParamEnabled = enabled;
         if (_paramName != null)
            _paramName.setEnabled(enabled);
         if (_paramType != null)
            _paramType.setEnabled(enabled);
         if (_paramDefaultValue != null)
            _paramDefaultValue.setEnabled(enabled);
   }

    /**
     * Builds the scrolled composite and its content, creates the five sections, then fills them.
     * The section clients must exist before prepareForDisplayTabFolder, which puts editors into
     * them.
     */
    protected ScrolledComposite initTabFolder(Composite parent) {
      _TabFolder = twtoolkit.createScrolledComposite(parent);

      _TabFolderContent = twtoolkit.createComposite(_TabFolder);

        // Two equal-width columns. The sections' horizontal spans place Common beside Usage,
        // Discovery across both columns, and Parameters beside Parameter Details.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;

        _TabFolderContent.setLayout(gridLayout);

      // Setting the content here is what lets updateTabFolderUI later size the scrollable area
      // from the content's preferred size.
      _TabFolder.setContent(_TabFolderContent);

      initSubsTabFolder(_TabFolderContent);

      prepareForDisplayTabFolder();



      return _TabFolder;
   }

   /**
    * Each check call passes true, but the check methods ignore that flag, so all five sections get
    * their editors here during createControl.
    */
   protected void prepareForDisplayTabFolder() {
       checkControlsCreatedCommonSection(true);
       checkControlsCreatedUsageSection(true);
       checkControlsCreatedDiscoverySection(true);
       checkControlsCreatedParametersSection(true);
       checkControlsCreatedParameterDetailsSection(true);
      
   }

   /**
    * The minimum size comes from the content's preferred size. When the visible area is smaller,
    * the scrolled composite scrolls instead of squeezing the sections.
    */
   public void updateTabFolderUI() {
      _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _TabFolderContent.layout();
   }

   /**
    * The call order fixes the order in which the sections fill the two-column grid, so reordering
    * these calls rearranges the form.
    */
   final protected void initSubsTabFolder(Composite parent) {
      initCommonSection(parent);
      initUsageSection(parent);
      initDiscoverySection(parent);
      initParametersSection(parent);
      initParameterDetailsSection(parent);
   }

   public ScrolledComposite getTabFolder() {
		return _TabFolder;
   }

// ==========================================================================================
// CommonSection Section Definition
// ==========================================================================================
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
      // Three columns of unequal width with no margins and 3-pixel spacing. Each section's client
      // gets a fresh layout from a factory method like this one, which a subclass can override per
      // section.
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * Creates the Common section and its empty client composite. The editors are added later by
    * checkControlsCreatedCommonSection.
    */
   protected Control initCommonSection(final Composite parent) {
   	// The style value is passed to the toolkit unchanged. All five sections use the same value.
   	_CommonSection = twtoolkit.createTWSection(parent, 322);
      _CommonSection.setText(getMessage("Common"));
      // One column wide and grabbing extra vertical space while expanded. The same GridData object
      // is reused by the expansion listener below.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _CommonSection.setLayoutData(gd);
      // On collapse, grabExcessVerticalSpace becomes false, so the collapsed section stops taking
      // extra height. The data is set again and the scrolled size is recomputed to match.
      _CommonSection.addExpansionListener(new ExpansionAdapter() {
          public void expansionStateChanged(ExpansionEvent e) {
              gd.grabExcessVerticalSpace = e.getState();
              _CommonSection.setLayoutData(gd);
              updateTabFolderUI();
          }
      });

      _CommonSectionClient = twtoolkit.createComposite(_CommonSection);

      _CommonSection.setClient(_CommonSectionClient);
      _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

     return _CommonSection;
   }

   /**
    * Because visible is fixed to true, onlyIfVisible changes nothing: the first call with either
    * argument builds the editors, recomputes the form size and returns true, and every later call
    * returns false. All five check methods behave this way.
    */
   protected boolean checkControlsCreatedCommonSection (boolean onlyIfVisible) {
       if (!_controlsCreatedCommonSection) {
            boolean visible = true;
          if (!onlyIfVisible||visible) {
             initSubsCommonSection(_CommonSectionClient);
             _controlsCreatedCommonSection = true;
				 /*
				  * Now that the contents of the section have been created, make sure the form is the proper size.
				  */
				updateTabFolderUI();
             return true;
          }
       }
       return false;
   }

   
   /**
    * Editor creation order fixes their order in the three-column client grid.
    */
   final protected void initSubsCommonSection(Composite parent) {
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);
   }

	/**
	 * Creates a zero-margin FillLayout composite as the section's header client on the first call,
	 * and returns that same composite on later calls. The other four sections have matching
	 * methods.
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

   public com.alvilin.client.ae.widgets.complex.TWSection getCommonSection () {
      return _CommonSection;
   }

   public Composite getCommonSectionClient () {
      return _CommonSectionClient;
   }

   
   /**
    * Every editor init follows the same order: create the control from the settings map, set name
    * and bound property, register in propertyEditors, attach listeners, mark initialized, apply
    * read-only, and finally bind data if a model is already set.
    */
   protected Control initName(Composite parent) {
      _name = new com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor();
      _name.setAdapter (adapter);
      _name.createControl(parent, twtoolkit, getNameSettings());
      _name.setName("name");
      // The editor named "name" is bound to the model's displayName property, so the lookup key
      // and the edited property differ.
      _name.setPropertyName("displayName");

      // Registration is what lets setReadOnly, cleanup, getPropertyEditor and
      // isPropertyEditorCreated reach this editor.
      propertyEditors.put("name", _name);


      // The redispatcher gets both property changes and editor events, and resizeListener gets
      // editor events so a size change relays out the form.
      _name.addPropertyChangeListener(redispatcher);
      _name.addPropertyEditorEventListener(redispatcher);
      _name.addPropertyEditorEventListener(resizeListener);
      

      _name.propertyEditorInitialized();

     
      _name.setReadOnly(readOnly);


      // Binding happens here only if set_connector already ran. Otherwise set_connector binds the
      // editor later through its own null checks.
      if (connector != null) {
         _name.setEnabled(_connectorEnabled);
         _name.setData(connector);
      }
      return _name.getControl();
   }

   /**
    * A fresh map on each call. The name and propertyName entries repeat what initName sets
    * directly on the editor, and the label passes through getMessage unchanged.
    */
   protected Map getNameSettings() {
      HashMap settings = new HashMap();
            settings.put("name","name");
            settings.put("propertyName","displayName");
            settings.put("display",getMessage("Name"));
            
         return settings;
   }

   /**
    * Builds the whole Common section's editors if this field is still null, then returns the
    * field. It relies on initCommonSection having created the section client, which becomes the
    * parent.
    */
   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getName() {
       if (_name == null) {
           checkControlsCreatedCommonSection(  false);
       }
      return _name;
   }

   
   /**
    * Same steps as initName. Its visibility is later driven by updateActivity.
    */
   protected Control initGuid(Composite parent) {
       _guid = new com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor();
      _guid.setAdapter (adapter);
      _guid.createControl(parent, twtoolkit, getGuidSettings());
      _guid.setName("guid");
      _guid.setPropertyName("guid");

      propertyEditors.put("guid", _guid);


      _guid.addPropertyChangeListener(redispatcher);
      _guid.addPropertyEditorEventListener(redispatcher);
      _guid.addPropertyEditorEventListener(resizeListener);
      

      _guid.propertyEditorInitialized();

     
      _guid.setReadOnly(readOnly);


      if (connector != null) {
         _guid.setEnabled(_connectorEnabled);
         _guid.setData(connector);
      }
      return _guid.getControl();
   }

   protected Map getGuidSettings() {
      HashMap settings = new HashMap();
            settings.put("name","guid");
            settings.put("propertyName","guid");
            settings.put("display",getMessage("System ID"));
            
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getGuid() {
       if (_guid == null) {
           checkControlsCreatedCommonSection(  false);
       }
      return _guid;
   }

   
   /**
    * Has no bound property name, unlike the other Common editors, but still receives the connector
    * as data.
    */
   protected Control initLastModified(Composite parent) {
      _lastModified = new com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor();
      _lastModified.setAdapter (adapter);
      _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
      _lastModified.setName("lastModified");

      propertyEditors.put("lastModified", _lastModified);


      _lastModified.addPropertyChangeListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(resizeListener);
      

      _lastModified.propertyEditorInitialized();

     
      _lastModified.setReadOnly(readOnly);


      if (connector != null) {
         _lastModified.setEnabled(_connectorEnabled);
         _lastModified.setData(connector);
      }
      return _lastModified.getControl();
   }

   /**
    * Besides name and label, this map carries a default entry, which also passes through
    * getMessage and is used literally.
    */
   protected Map getLastModifiedSettings() {
      HashMap settings = new HashMap();
            settings.put("name","lastModified");
            settings.put("display",getMessage("Modified"));
            settings.put("default",getMessage("tw_admin (06/12/2004 08:00:01)"));
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getLastModified() {
       if (_lastModified == null) {
           checkControlsCreatedCommonSection(  false);
       }
      return _lastModified;
   }

   
   /**
    * Same steps as initName, with a documentation editor bound to the description property.
    */
   protected Control initDescription(Composite parent) {
       _description = new com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor();
      _description.setAdapter (adapter);
      _description.createControl(parent, twtoolkit, getDescriptionSettings());
      _description.setName("description");
      _description.setPropertyName("description");

      propertyEditors.put("description", _description);


      _description.addPropertyChangeListener(redispatcher);
      _description.addPropertyEditorEventListener(redispatcher);
      _description.addPropertyEditorEventListener(resizeListener);
      

      _description.propertyEditorInitialized();

     
      _description.setReadOnly(readOnly);


      if (connector != null) {
         _description.setEnabled(_connectorEnabled);
         _description.setData(connector);
      }
      return _description.getControl();
   }

   /**
    * fillVertical and labelVerticalAlign are passed only to the editors meant to stretch
    * vertically, here and in the other multi-line editors.
    */
   protected Map getDescriptionSettings() {
      HashMap settings = new HashMap();
            settings.put("fillVertical","true");
            settings.put("name","description");
            settings.put("propertyName","description");
            settings.put("labelVerticalAlign","top");
            settings.put("display",getMessage("Documentation"));
            
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getDescription() {
       if (_description == null) {
           checkControlsCreatedCommonSection(  false);
       }
      return _description;
   }

// ==========================================================================================
// UsageSection Section Definition
// ==========================================================================================
  public GridLayout createUsageSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * Like initCommonSection, but the section never grabs extra vertical space, so its listener
    * only recomputes the scrolled size on expand or collapse.
    */
   protected Control initUsageSection(final Composite parent) {
   	_UsageSection = twtoolkit.createTWSection(parent, 322);
      _UsageSection.setText(getMessage("Usage"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _UsageSection.setLayoutData(gd);
      _UsageSection.addExpansionListener(new ExpansionAdapter() {
          public void expansionStateChanged(ExpansionEvent e) {
              updateTabFolderUI();
          }
      });

      _UsageSectionClient = twtoolkit.createComposite(_UsageSection);

      _UsageSection.setClient(_UsageSectionClient);
      _UsageSectionClient.setLayout(createUsageSectionClientGridLayout(_UsageSectionClient));

     return _UsageSection;
   }

   protected boolean checkControlsCreatedUsageSection (boolean onlyIfVisible) {
       if (!_controlsCreatedUsageSection) {
            boolean visible = true;
          if (!onlyIfVisible||visible) {
             initSubsUsageSection(_UsageSectionClient);
             _controlsCreatedUsageSection = true;
				 /*
				  * Now that the contents of the section have been created, make sure the form is the proper size.
				  */
				updateTabFolderUI();
             return true;
          }
       }
       return false;
   }

   
   final protected void initSubsUsageSection(Composite parent) {
        initUsage(parent);
        initCompatibilityMode(parent);
   }

	public Composite getUsageSectionTextClient() {
		if (_UsageSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_UsageSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_UsageSection.setTextClient(client);
		}
		return (Composite)_UsageSection.getTextClient();
	}

   public com.alvilin.client.ae.widgets.complex.TWSection getUsageSection () {
      return _UsageSection;
   }

   public Composite getUsageSectionClient () {
      return _UsageSectionClient;
   }

   
   /**
    * Not bound to any model. Setting its data is left to subclasses or callers.
    */
   protected Control initUsage(Composite parent) {
      _usage = new com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor();
      _usage.setAdapter (adapter);
      _usage.createControl(parent, twtoolkit, getUsageSettings());
      _usage.setName("usage");

      propertyEditors.put("usage", _usage);


      _usage.addPropertyChangeListener(redispatcher);
      _usage.addPropertyEditorEventListener(redispatcher);
      _usage.addPropertyEditorEventListener(resizeListener);
      

      _usage.propertyEditorInitialized();

     
      _usage.setReadOnly(readOnly);

      return _usage.getControl();
   }

   /**
    * The text entry carries form markup, which getMessage returns unchanged because it does not
    * start with a percent sign.
    */
   protected Map getUsageSettings() {
      HashMap settings = new HashMap();
            settings.put("fillVertical","true");
            settings.put("name","usage");
            settings.put("display",getMessage(""));
            settings.put("text",getMessage("<form><p>This is the Java Connector. This connector allows an author to call methods on a Java class that provides business functionality.</p></form>"));
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getUsage() {
       if (_usage == null) {
           checkControlsCreatedUsageSection(  false);
       }
      return _usage;
   }

   
   /**
    * Checkbox editor with no model binding in this class, set up with the same registration steps
    * as the others.
    */
   protected Control initCompatibilityMode(Composite parent) {
       _compatibilityMode = new com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor();
      _compatibilityMode.setAdapter (adapter);
      _compatibilityMode.createControl(parent, twtoolkit, getCompatibilityModeSettings());
      _compatibilityMode.setName("compatibilityMode");

      propertyEditors.put("compatibilityMode", _compatibilityMode);


      _compatibilityMode.addPropertyChangeListener(redispatcher);
      _compatibilityMode.addPropertyEditorEventListener(redispatcher);
      _compatibilityMode.addPropertyEditorEventListener(resizeListener);
      

      _compatibilityMode.propertyEditorInitialized();

     
      _compatibilityMode.setReadOnly(readOnly);

      return _compatibilityMode.getControl();
   }

   protected Map getCompatibilityModeSettings() {
      HashMap settings = new HashMap();
            settings.put("name","compatibilityMode");
            settings.put("display",getMessage("Compatibility Mode"));
            
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getCompatibilityMode() {
       if (_compatibilityMode == null) {
           checkControlsCreatedUsageSection(  false);
       }
      return _compatibilityMode;
   }

// ==========================================================================================
// DiscoverySection Section Definition
// ==========================================================================================
  public GridLayout createDiscoverySectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * The only section that spans both grid columns. Like Common, it grabs vertical space only
    * while expanded.
    */
   protected Control initDiscoverySection(final Composite parent) {
   	_DiscoverySection = twtoolkit.createTWSection(parent, 322);
      _DiscoverySection.setText(getMessage("Discovery"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      _DiscoverySection.setLayoutData(gd);
      _DiscoverySection.addExpansionListener(new ExpansionAdapter() {
          public void expansionStateChanged(ExpansionEvent e) {
              gd.grabExcessVerticalSpace = e.getState();
              _DiscoverySection.setLayoutData(gd);
              updateTabFolderUI();
          }
      });

      _DiscoverySectionClient = twtoolkit.createComposite(_DiscoverySection);

      _DiscoverySection.setClient(_DiscoverySectionClient);
      _DiscoverySectionClient.setLayout(createDiscoverySectionClientGridLayout(_DiscoverySectionClient));

     return _DiscoverySection;
   }

   protected boolean checkControlsCreatedDiscoverySection (boolean onlyIfVisible) {
       if (!_controlsCreatedDiscoverySection) {
            boolean visible = true;
          if (!onlyIfVisible||visible) {
             initSubsDiscoverySection(_DiscoverySectionClient);
             _controlsCreatedDiscoverySection = true;
				 /*
				  * Now that the contents of the section have been created, make sure the form is the proper size.
				  */
				updateTabFolderUI();
             return true;
          }
       }
       return false;
   }

   
   final protected void initSubsDiscoverySection(Composite parent) {
        initJavaClass(parent);
        initJavaClassMethods(parent);
   }

	public Composite getDiscoverySectionTextClient() {
		if (_DiscoverySection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_DiscoverySection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_DiscoverySection.setTextClient(client);
		}
		return (Composite)_DiscoverySection.getTextClient();
	}

   public com.alvilin.client.ae.widgets.complex.TWSection getDiscoverySection () {
      return _DiscoverySection;
   }

   public Composite getDiscoverySectionClient () {
      return _DiscoverySectionClient;
   }

   
   /**
    * Bound to the javaClassName property of connectorConfig, and enabled from
    * _connectorConfigEnabled when that model is already set.
    */
   protected Control initJavaClass(Composite parent) {
       _javaClass = new ReflectionConnectorClassDiscoveryPropertyEditor();
      _javaClass.setAdapter (adapter);
      _javaClass.createControl(parent, twtoolkit, getJavaClassSettings());
      _javaClass.setName("javaClass");
      _javaClass.setPropertyName("javaClassName");

      propertyEditors.put("javaClass", _javaClass);


      _javaClass.addPropertyChangeListener(redispatcher);
      _javaClass.addPropertyEditorEventListener(redispatcher);
      _javaClass.addPropertyEditorEventListener(resizeListener);
      

      _javaClass.propertyEditorInitialized();

     
      _javaClass.setReadOnly(readOnly);


      if (connectorConfig != null) {
         _javaClass.setEnabled(_connectorConfigEnabled);
         _javaClass.setData(connectorConfig);
      }
      return _javaClass.getControl();
   }

   protected Map getJavaClassSettings() {
      HashMap settings = new HashMap();
            settings.put("name","javaClass");
            settings.put("propertyName","javaClassName");
            settings.put("display",getMessage("Java Class"));
            
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getJavaClass() {
       if (_javaClass == null) {
           checkControlsCreatedDiscoverySection(  false);
       }
      return _javaClass;
   }

   
   /**
    * Has no model binding here. Its settings carry a label decorator.
    */
   protected Control initJavaClassMethods(Composite parent) {
       _javaClassMethods = new ReflectionConnectorMethodListPropertyEditor();
      _javaClassMethods.setAdapter (adapter);
      _javaClassMethods.createControl(parent, twtoolkit, getJavaClassMethodsSettings());
      _javaClassMethods.setName("javaClassMethods");

      propertyEditors.put("javaClassMethods", _javaClassMethods);


      _javaClassMethods.addPropertyChangeListener(redispatcher);
      _javaClassMethods.addPropertyEditorEventListener(redispatcher);
      _javaClassMethods.addPropertyEditorEventListener(resizeListener);
      

      _javaClassMethods.propertyEditorInitialized();

     
      _javaClassMethods.setReadOnly(readOnly);

      return _javaClassMethods.getControl();
   }

   /**
    * Each call builds a new ReflectionConnectorMethodLabelDecorator, so the one editor that reads
    * these settings owns its own instance.
    */
   protected Map getJavaClassMethodsSettings() {
      HashMap settings = new HashMap();
            settings.put("fillVertical","true");
            settings.put("name","javaClassMethods");
            settings.put("display",getMessage(""));
            settings.put("localDecorator", new ReflectionConnectorMethodLabelDecorator());
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getJavaClassMethods() {
       if (_javaClassMethods == null) {
           checkControlsCreatedDiscoverySection(  false);
       }
      return _javaClassMethods;
   }

// ==========================================================================================
// ParametersSection Section Definition
// ==========================================================================================
  public GridLayout createParametersSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * One column wide. It grabs extra vertical space while expanded, the same way Common does.
    */
   protected Control initParametersSection(final Composite parent) {
   	_ParametersSection = twtoolkit.createTWSection(parent, 322);
      _ParametersSection.setText(getMessage("Parameters"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _ParametersSection.setLayoutData(gd);
      _ParametersSection.addExpansionListener(new ExpansionAdapter() {
          public void expansionStateChanged(ExpansionEvent e) {
              gd.grabExcessVerticalSpace = e.getState();
              _ParametersSection.setLayoutData(gd);
              updateTabFolderUI();
          }
      });

      _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);

      _ParametersSection.setClient(_ParametersSectionClient);
      _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));

     return _ParametersSection;
   }

   protected boolean checkControlsCreatedParametersSection (boolean onlyIfVisible) {
       if (!_controlsCreatedParametersSection) {
            boolean visible = true;
          if (!onlyIfVisible||visible) {
             initSubsParametersSection(_ParametersSectionClient);
             _controlsCreatedParametersSection = true;
				 /*
				  * Now that the contents of the section have been created, make sure the form is the proper size.
				  */
				updateTabFolderUI();
             return true;
          }
       }
       return false;
   }

   
   final protected void initSubsParametersSection(Composite parent) {
        initParameters(parent);
   }

	public Composite getParametersSectionTextClient() {
		if (_ParametersSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ParametersSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ParametersSection.setTextClient(client);
		}
		return (Composite)_ParametersSection.getTextClient();
	}

   public com.alvilin.client.ae.widgets.complex.TWSection getParametersSection () {
      return _ParametersSection;
   }

   public Composite getParametersSectionClient () {
      return _ParametersSectionClient;
   }

   
   /**
    * Tree editor that receives no model data from this class. Its structure comes from the tree
    * model in its settings.
    */
   protected Control initParameters(Composite parent) {
       _parameters = new com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor();
      _parameters.setAdapter (adapter);
      _parameters.createControl(parent, twtoolkit, getParametersSettings());
      _parameters.setName("parameters");

      propertyEditors.put("parameters", _parameters);


      _parameters.addPropertyChangeListener(redispatcher);
      _parameters.addPropertyEditorEventListener(redispatcher);
      _parameters.addPropertyEditorEventListener(resizeListener);
      

      _parameters.propertyEditorInitialized();

     
      _parameters.setReadOnly(readOnly);

      return _parameters.getControl();
   }

   /**
    * A new ReflectionConnectorParamTreeModel is made per call, and initParameters calls this once
    * per view.
    */
   protected Map getParametersSettings() {
      HashMap settings = new HashMap();
            settings.put("fillVertical","true");
            settings.put("name","parameters");
            settings.put("display",getMessage(""));
            settings.put("treeModel", new ReflectionConnectorParamTreeModel());
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getParameters() {
       if (_parameters == null) {
           checkControlsCreatedParametersSection(  false);
       }
      return _parameters;
   }

// ==========================================================================================
// ParameterDetailsSection Section Definition
// ==========================================================================================
  public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * Sits beside Parameters. It never grabs vertical space, so its listener only recomputes the
    * scrolled size.
    */
   protected Control initParameterDetailsSection(final Composite parent) {
   	_ParameterDetailsSection = twtoolkit.createTWSection(parent, 322);
      _ParameterDetailsSection.setText(getMessage("Parameter Details"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _ParameterDetailsSection.setLayoutData(gd);
      _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter() {
          public void expansionStateChanged(ExpansionEvent e) {
              updateTabFolderUI();
          }
      });

      _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection);

      _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);
      _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));

     return _ParameterDetailsSection;
   }

   protected boolean checkControlsCreatedParameterDetailsSection (boolean onlyIfVisible) {
       if (!_controlsCreatedParameterDetailsSection) {
            boolean visible = true;
          if (!onlyIfVisible||visible) {
             initSubsParameterDetailsSection(_ParameterDetailsSectionClient);
             _controlsCreatedParameterDetailsSection = true;
				 /*
				  * Now that the contents of the section have been created, make sure the form is the proper size.
				  */
				updateTabFolderUI();
             return true;
          }
       }
       return false;
   }

   
   final protected void initSubsParameterDetailsSection(Composite parent) {
        initParamName(parent);
        initParamType(parent);
        initParamDefaultValue(parent);
   }

	public Composite getParameterDetailsSectionTextClient() {
		if (_ParameterDetailsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ParameterDetailsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ParameterDetailsSection.setTextClient(client);
		}
		return (Composite)_ParameterDetailsSection.getTextClient();
	}

   public com.alvilin.client.ae.widgets.complex.TWSection getParameterDetailsSection () {
      return _ParameterDetailsSection;
   }

   public Composite getParameterDetailsSectionClient () {
      return _ParameterDetailsSectionClient;
   }

   
   /**
    * The editor named "paramName" edits the parameter's name property and is bound to
    * connectorParam when that model is already set.
    */
   protected Control initParamName(Composite parent) {
       _paramName = new com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor();
      _paramName.setAdapter (adapter);
      _paramName.createControl(parent, twtoolkit, getParamNameSettings());
      _paramName.setName("paramName");
      _paramName.setPropertyName("name");

      propertyEditors.put("paramName", _paramName);


      _paramName.addPropertyChangeListener(redispatcher);
      _paramName.addPropertyEditorEventListener(redispatcher);
      _paramName.addPropertyEditorEventListener(resizeListener);
      

      _paramName.propertyEditorInitialized();

     
      _paramName.setReadOnly(readOnly);


      if (connectorParam != null) {
         _paramName.setEnabled(_connectorParamEnabled);
         _paramName.setData(connectorParam);
      }
      return _paramName.getControl();
   }

   protected Map getParamNameSettings() {
      HashMap settings = new HashMap();
            settings.put("name","paramName");
            settings.put("propertyName","name");
            settings.put("display",getMessage("Name"));
            
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getParamName() {
       if (_paramName == null) {
           checkControlsCreatedParameterDetailsSection(  false);
       }
      return _paramName;
   }

   
   /**
    * Bound to the parameter's type property. The choices come from the content provider placed in
    * its settings.
    */
   protected Control initParamType(Composite parent) {
       _paramType = new com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor();
      _paramType.setAdapter (adapter);
      _paramType.createControl(parent, twtoolkit, getParamTypeSettings());
      _paramType.setName("paramType");
      _paramType.setPropertyName("type");

      propertyEditors.put("paramType", _paramType);


      _paramType.addPropertyChangeListener(redispatcher);
      _paramType.addPropertyEditorEventListener(redispatcher);
      _paramType.addPropertyEditorEventListener(resizeListener);
      

      _paramType.propertyEditorInitialized();

     
      _paramType.setReadOnly(readOnly);


      if (connectorParam != null) {
         _paramType.setEnabled(_connectorParamEnabled);
         _paramType.setData(connectorParam);
      }
      return _paramType.getControl();
   }

   /**
    * Each call builds a new ReflectionConnectorTypeComboContentProvider for the type combo.
    */
   protected Map getParamTypeSettings() {
      HashMap settings = new HashMap();
            settings.put("name","paramType");
            settings.put("propertyName","type");
            settings.put("display",getMessage("Type"));
            settings.put("comboContentProviderClass", new ReflectionConnectorTypeComboContentProvider());
         return settings;
   }

   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getParamType() {
       if (_paramType == null) {
           checkControlsCreatedParameterDetailsSection(  false);
       }
      return _paramType;
   }

   
   /**
    * Multi-line editor for the parameter's defaultValue property. Its settings make it fill
    * vertically with its label aligned to the top.
    */
   protected Control initParamDefaultValue(Composite parent) {
       _paramDefaultValue = new com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor();
      _paramDefaultValue.setAdapter (adapter);
      _paramDefaultValue.createControl(parent, twtoolkit, getParamDefaultValueSettings());
      _paramDefaultValue.setName("paramDefaultValue");
      _paramDefaultValue.setPropertyName("defaultValue");

      propertyEditors.put("paramDefaultValue", _paramDefaultValue);


      _paramDefaultValue.addPropertyChangeListener(redispatcher);
      _paramDefaultValue.addPropertyEditorEventListener(redispatcher);
      _paramDefaultValue.addPropertyEditorEventListener(resizeListener);
      

      _paramDefaultValue.propertyEditorInitialized();

     
      _paramDefaultValue.setReadOnly(readOnly);


      if (connectorParam != null) {
         _paramDefaultValue.setEnabled(_connectorParamEnabled);
         _paramDefaultValue.setData(connectorParam);
      }
      return _paramDefaultValue.getControl();
   }

   protected Map getParamDefaultValueSettings() {
      HashMap settings = new HashMap();
            settings.put("fillVertical","true");
            settings.put("name","paramDefaultValue");
            settings.put("propertyName","defaultValue");
            settings.put("labelVerticalAlign","top");
            settings.put("display",getMessage("Default Value"));
            
         return settings;
   }

   /**
    * Like the other getters, it builds the whole Parameter Details section on first need and then
    * returns the field.
    */
   public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getParamDefaultValue() {
       if (_paramDefaultValue == null) {
           checkControlsCreatedParameterDetailsSection(  false);
       }
      return _paramDefaultValue;
   }

}
