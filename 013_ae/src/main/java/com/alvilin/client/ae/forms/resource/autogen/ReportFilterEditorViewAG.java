/*
 * Builds an SWT editor view for a report filter: a scrolled container whose content is a
 * two-column grid holding four collapsible sections. The Common and Details sections hold property
 * editors bound to a Layout, and the Parameter Details section holds one editor bound to a
 * LayoutParam. createControl drives construction: it creates the scroll container and section
 * shells, fills each section with its editors, records each editor in a name-keyed map, and
 * attaches resize and redispatch listeners. set_layout and set_layoutParam move this view's
 * listeners from the old model object to the new one and push the object into editors that already
 * exist; editors created later read the current object, enabled flag and read-only flag as they
 * are initialised. Disposing the root control runs cleanup, which detaches the view from the
 * activity, the editors and both model objects.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.model.LayoutParamTreeModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.HTMLPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Abstract base view. It listens to structure and property changes of the bound Layout and
 * LayoutParam, and to one activity whose enabled state decides whether the GUID editor is visible.
 */
public abstract class ReportFilterEditorViewAG extends AbstractResourceEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
   private static final Logger log = Logger.getLogger(ReportFilterEditorViewAG.class);
   /**
    * Shared message bundle. getMessage uses it only for '%'-prefixed keys; getI18nMessage uses it
    * for every key.
    */
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
   /**
    * Keys under which editors are stored in propertyEditors and the names each editor receives
    * through setName. getPropertyEditor and isPropertyEditorCreated look editors up by these
    * strings.
    */
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_LASTMODIFIED = "lastModified";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_FILTERDISPLAY = "filterDisplay";
   protected static final String EDITOR_FILTERSCRIPT = "filterScript";
   protected static final String EDITOR_PARAMETERS = "parameters";
   protected static final String EDITOR_PARAMNAME = "paramName";

   /**
    * Creates every composite, section and editor control. It must be non-null before createControl
    * runs.
    */
   private TWToolkit twtoolkit = null;
   /**
    * Holds the scrolled container set by createControl. It is null before creation and again after
    * cleanup, and activityChanged and resizeListener return early in that state.
    */
   private Control rootControl;
   /**
    * Filled as each editor's init method runs. setReadOnly and cleanup iterate over it, so only
    * editors created by then are affected.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Handed to each editor while it is initialised. setAdapter only replaces this field, so
    * editors that already exist keep the adapter they were given.
    */
   private IAdaptable adapter;

   public ReportFilterEditorViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public ReportFilterEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   /**
    * Affects only editors created after this call, because each init method reads the field once.
    */
   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /**
    * Does nothing before createControl has set rootControl. If the root control is already
    * disposed while this listener is still registered, it unregisters itself and returns without
    * touching any widgets. Otherwise it re-evaluates GUID visibility and recomputes the scroll
    * size.
    */
   public void activityChanged(ActivityEvent activityEvent)
   {
      if (rootControl == null)
         return;
      if (rootControl.isDisposed())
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
    * Uses the same activity id as deactivateActivityListeners and updateActivity, so removal
    * matches this registration. createControl calls it once; cleanup and activityChanged undo it.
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
    * _guid is null until the Common section's editors exist, so this call has no effect before
    * then. Afterwards the GUID editor is shown exactly when the activity is enabled.
    */
   protected void updateActivity()
   {
      if(_guid != null) {
         _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));      }
   }

   ;
   /**
    * One shared listener instance is added to every editor, so cleanup can remove it from each
    * one. Passing the resized editor's control as the changed control makes SWT re-lay out the
    * composites between that control and the root's parent, not only the top level.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (rootControl != null)
         {
            rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
         }
      }
   };

   /**
    * Refreshing the view only recomputes the scroll minimum size and re-lays out the content.
    */
   public void updateUI()
   {
      updateTabFolderUI();
   }

   /**
    * Hook that createControl calls with the composite returned by createControlBody, before the
    * sections are built. It is empty here, for subclasses to override.
    */
   public void preInitGUI(Composite parent)
   {
   }

   /**
    * Hook that createControl calls after the scroll container and all section editors exist, so
    * overrides can reach any editor field.
    */
   public void postInitGUI(Composite parent)
   {
   }

   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
    * Before createControl this does nothing.
    */
   public void dispose()
   {
      if (rootControl != null)
      {
         rootControl.dispose();
      }
   }

   /**
    * Created lazily by addCustomFacade; null means no facades have been added.
    */
   private List<ControlFacade> customFacades = null;

   /**
    * Scrolled container returned as the root control. Its content is _TabFolderContent, the
    * two-column grid that holds all four sections.
    */
   private ScrolledComposite _TabFolder;
   private Composite _TabFolderContent;

   // *******************
   // The Common Section
   private TWSection _CommonSection;

   /**
    * Null until initTabFolder has created the section. The same holds for the other section and
    * section-client getters.
    */
   public TWSection getCommonSection()
   {
      return _CommonSection;
   }

   private Composite _CommonSectionClient;

   public Composite getCommonSectionClient()
   {
      return _CommonSectionClient;
   }

   private Composite _CommonSectionHeader;
   /**
    * Set once the section's editors have been built. checkControlsCreatedCommonSection tests it so
    * the editors are created only once; each section has a matching flag.
    */
   private boolean _controlsCreatedCommonSection;
   /**
    * Each editor field stays null until its section is filled, which is why every use below is
    * null-checked.
    */
   private TWPropertyEditor _name;
   private TWPropertyEditor _guid;
   private TWPropertyEditor _lastModified;
   private TWPropertyEditor _description;

   // **********************
   // The Details Section
   private TWSection _DetailsSection;

   public TWSection getDetailsSection()
   {
      return _DetailsSection;
   }

   private Composite _DetailsSectionClient;

   public Composite getDetailsSectionClient()
   {
      return _DetailsSectionClient;
   }

   private Composite _DetailsSectionHeader;
   private boolean _controlsCreatedDetailsSection;
   private TWPropertyEditor _filterDisplay;
   private TWPropertyEditor _filterScript;

   // *************************
   // The Parameters Section
   private TWSection _ParametersSection;

   public TWSection getParametersSection()
   {
      return _ParametersSection;
   }

   private Composite _ParametersSectionClient;

   public Composite getParametersSectionClient()
   {
      return _ParametersSectionClient;
   }

   private Composite _ParametersSectionHeader;
   private boolean _controlsCreatedParametersSection;
   private TWPropertyEditor _parameters;

   // *********************************
   // The Parameter Details Section
   private TWSection _ParameterDetailsSection;

   public TWSection getParameterDetailsSection()
   {
      return _ParameterDetailsSection;
   }

   private Composite _ParameterDetailsSectionClient;

   public Composite getParameterDetailsSectionClient()
   {
      return _ParameterDetailsSectionClient;
   }

   private Composite _ParameterDetailsSectionHeader;
   private boolean _controlsCreatedParameterDetailsSection;
   private TWPropertyEditor _paramName;

   // Read-only state, also applied to editors created later.
   private boolean readOnly;

   /**
    * Pushes the flag to every editor registered so far and to every custom facade. Editors created
    * afterwards read the stored flag in their init methods.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      for (TWPropertyEditor e : propertyEditors.values())
      {
         e.setReadOnly(readOnly);
      }
      if (customFacades != null)
      {
         for (ControlFacade facade : customFacades)
         {
            facade.setReadOnly(readOnly);
         }
      }
   }

   /**
    * The list is not de-duplicated, so adding the same facade twice makes it receive each
    * setReadOnly call twice. A facade added here takes the read-only state only at the next
    * setReadOnly call.
    */
   public void addCustomFacade(ControlFacade facade)
   {
      if (customFacades == null)
      {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }

   /**
    * Steps run in this order: the activity listener is removed first, and rootControl is nulled so
    * that later activity or resize callbacks return early. Each registered editor then loses the
    * resize listener and clears its data. Finally the view unhooks itself from the Layout and
    * LayoutParam and drops both references.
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
      if (layout != null)
      {
         layout.removeStructureChangeListener(this);
         layout.removePropertyChangeListener(this);
      }
      layout = null;
      if (layoutParam != null)
      {
         layoutParam.removeStructureChangeListener(this);
         layoutParam.removePropertyChangeListener(this);
      }
      layoutParam = null;
   }

   /**
    * Tries the local map first. For names not registered here, it falls back to
    * TWViewUtils.getPropertyEditor with this view, and whatever that returns is the result.
    */
   public TWPropertyEditor getPropertyEditor(String name)
   {
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * True only after that editor's init method has run, i.e. after its section has been filled.
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      return propertyEditors.containsKey(name);
   }

   /**
    * Order matters: rootControl must be assigned before the activity listener is registered,
    * because activityChanged ignores events while rootControl is null. updateActivity runs once
    * immediately so the GUID editor's visibility is correct without waiting for a change. The
    * dispose listener added last ties cleanup to the widget's lifetime.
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
      rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent e)
         {
            cleanup();
         }
      });
   }

   /**
    * Only logs the event. Structure changes of the bound objects trigger no UI update in this
    * class.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
         log.debug("objectAdded(" + evt + ")");
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
         log.debug("objectRemoved(" + evt + ")");
   }

   // **********
   // Internals
   // **********
   // Keys starting with '%' are looked up in the bundle; others are used as literal text.
   private String getMessage(String key)
   {
      // Examples: "%Name" is looked up in the bundle as "Name", while "Common" or "true" are
      // returned unchanged. This is why the settings maps below receive literal text.
      if (key.startsWith("%"))
         return bundle.getString(key.substring(1));
      else
         return key;
   }

   protected String getI18nMessage(String key)
   {
      // Unlike getMessage, both branches go through the bundle, so "%Name" and "Name" resolve the
      // same key.
      return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
   }

   /**
    * ************************************************************************************************************* The following methods get/set the contents of the editor *************************************************************************************************************
    */

   // ***********************************************************************************************************************
   // Contents bound to the <code>layout</code> object.
   // ***********************************************************************************************************************
   protected Layout layout;
   /**
    * Remembered so that editors created after updateAll_layout take the same enabled state; init
    * methods apply it only when a Layout is already bound.
    */
   protected boolean _layoutEnabled = true;

   /**
    * The previous object loses both listeners before the new one gains them. Passing the same
    * object therefore leaves it registered once, not twice. Passing null detaches the view and
    * pushes null into the existing editors.
    */
   @UIThread
   protected void set_layout(Layout layout)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_layout(" + layout + ")");
      }
      if (this.layout != null)
      {
         this.layout.removeStructureChangeListener(this);
         this.layout.removePropertyChangeListener(this);
      }
      this.layout = layout;
      if (this.layout != null)
      {
         this.layout.addStructureChangeListener(this);
         this.layout.addPropertyChangeListener(this);
      }
      if (this.layout == null)
      {
      }
      ;
      // Editors of sections not yet filled are skipped here. Their init methods read this.layout
      // when they are created instead.
      if (_name != null)
      {
         _name.setData(layout);
      }
      if (_guid != null)
      {
         _guid.setData(layout);
      }
      if (_lastModified != null)
      {
         _lastModified.setData(layout);
      }
      if (_description != null)
      {
         _description.setData(layout);
      }
      if (_filterDisplay != null)
      {
         _filterDisplay.setData(layout);
      }
      if (_filterScript != null)
      {
         _filterScript.setData(layout);
      }
   }

   /**
    * Stores the flag and applies it to the six Layout-bound editors that currently exist.
    */
   public void updateAll_layout(boolean enabled)
   {
      _layoutEnabled = enabled;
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
      if (_filterDisplay != null)
      {
         _filterDisplay.setEnabled(enabled);
      }
      if (_filterScript != null)
      {
         _filterScript.setEnabled(enabled);
      }
   }

   // ***********************************************************************************************************************
   // Contents bound to the <code>layoutParam</code> object.
   // ***********************************************************************************************************************
   protected LayoutParam layoutParam;
   /**
    * Enabled state for the LayoutParam-bound editor. It is read by initParamName only when a
    * LayoutParam is already bound.
    */
   protected boolean _layoutParamEnabled = true;

   /**
    * Follows the same detach, attach and push sequence as set_layout, but only _paramName is bound
    * to this object.
    */
   @UIThread
   protected void set_layoutParam(LayoutParam layoutParam)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_layoutParam(" + layoutParam + ")");
      }
      if (this.layoutParam != null)
      {
         this.layoutParam.removeStructureChangeListener(this);
         this.layoutParam.removePropertyChangeListener(this);
      }
      this.layoutParam = layoutParam;
      if (this.layoutParam != null)
      {
         this.layoutParam.addStructureChangeListener(this);
         this.layoutParam.addPropertyChangeListener(this);
      }
      if (this.layoutParam == null)
      {
      }
      ;
      if (_paramName != null)
      {
         _paramName.setData(layoutParam);
      }
   }

   /**
    * Stores the flag and applies it to _paramName if it exists.
    */
   public void updateAll_layoutParam(boolean enabled)
   {
      _layoutParamEnabled = enabled;
      if (_paramName != null)
      {
         _paramName.setEnabled(enabled);
      }
   }

   // ************************************************************************************
   // These methods create and initialize the standard interface controls.
   // ************************************************************************************
   protected ScrolledComposite initTabFolder(Composite parent)
   {
      _TabFolder = twtoolkit.createScrolledComposite(parent);
      _TabFolderContent = twtoolkit.createComposite(_TabFolder);
      // Two equal-width columns. Common and Details span both columns, while Parameters and
      // Parameter Details take one column each and so sit side by side.
      GridLayout gridLayout = new GridLayout(2, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _TabFolderContent.setLayout(gridLayout);
      // Both fields must be assigned before prepareForDisplayTabFolder, because each section check
      // calls updateTabFolderUI, which dereferences them.
      _TabFolder.setContent(_TabFolderContent);
      initSubsTabFolder(_TabFolderContent);
      prepareForDisplayTabFolder();
      return _TabFolder;
   }

   /**
    * Visibility is fixed at true inside each check, so all four sections get their editors here
    * during initTabFolder.
    */
   protected void prepareForDisplayTabFolder()
   {
      checkControlsCreatedCommonSection(true);
      checkControlsCreatedDetailsSection(true);
      checkControlsCreatedParametersSection(true);
      checkControlsCreatedParameterDetailsSection(true);
   }

   /**
    * Setting the minimum size to the content's preferred size makes the scrolled container show
    * scrollbars when its viewport is smaller. Both fields are dereferenced, so this requires
    * initTabFolder to have run.
    */
   public void updateTabFolderUI()
   {
      _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _TabFolderContent.layout();
   }

   /**
    * Call order decides grid placement: Common fills the first row, Details the second, and
    * Parameters and Parameter Details share the third.
    */
   protected final void initSubsTabFolder(Composite parent)
   {
      initCommonSection(parent);
      initDetailsSection(parent);
      initParametersSection(parent);
      initParameterDetailsSection(parent);
   }

   public ScrolledComposite getTabFolder()
   {
      return _TabFolder;
   }

   // ************************************************************************************************************* BEGIN CODE for section 'Common' *************************************************************************************************************
   // Common Section Client's GridLayout
   public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
   {
      // All four section clients use this same three-column grid with no margins and 3-pixel
      // spacing. Editors are added to it in the order of their init calls.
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
      // Collapsing or expanding changes the section's height, so the expansion listener recomputes
      // the scroll size.
      _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | SWT.WRAP);
      _CommonSection.setText(getMessage("Common"));
      // Spans both grid columns and grabs horizontal space only.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
      _CommonSection.setLayoutData(gd);
      _CommonSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      });
      _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
      _CommonSection.setClient(_CommonSectionClient);
      _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
      return _CommonSection;
   }

   /**
    * Returns true only on the call that creates the editors; later calls return false. Because
    * visible is fixed at true, onlyIfVisible has no effect. For example, the first call from
    * prepareForDisplayTabFolder creates the editors and returns true, and a later getName finds
    * _name set and never calls this again.
    */
   protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedCommonSection)
      // we need to create the controls
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            // The flag is set only after all editors are created, so if an init method throws, the
            // flag stays false and a later check tries again.
            initSubsCommonSection(_CommonSectionClient);
            _controlsCreatedCommonSection = true;
            updateTabFolderUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsCommonSection(Composite parent)
   {
      initName(parent);
      initGuid(parent);
      initLastModified(parent);
      initDescription(parent);
   }

   public Composite getCommonSectionTextClient()
   {
      // Creates the title-bar client once, with a zero-margin FillLayout. Later calls return the
      // same composite, and the cast holds because the client is created here as a Composite.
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

   // ******************************* START CODE for property editor 'name' **************************
   protected Control initName(Composite parent)
   {
      // Every init method follows the same sequence: create the editor, give it the adapter, build
      // its control from the settings map, name and register it, attach listeners, signal that it
      // is initialised, apply the read-only flag, and only then bind the Layout if one is set.
      // setEnabled is called before setData.
      _name = new SelectableTextPropertyEditor();
      _name.setAdapter(adapter);
      _name.createControl(parent, twtoolkit, getNameSettings());
      _name.setName(EDITOR_NAME);
      _name.setPropertyName("name");
      propertyEditors.put(EDITOR_NAME, _name);
      _name.addPropertyChangeListener(redispatcher);
      _name.addPropertyEditorEventListener(redispatcher);
      _name.addPropertyEditorEventListener(resizeListener);
      _name.propertyEditorInitialized();
      _name.setReadOnly(readOnly);
      if (layout != null)
      {
         _name.setEnabled(_layoutEnabled);
         _name.setData(layout);
      }
      return _name.getControl();
   }

   /**
    * Key "name" matches the editor name, "propertyName" is the bound property, and "display" is
    * the label text passed through getMessage.
    */
   protected Map getNameSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "name");
      settings.put("propertyName", "name");
      settings.put("display", getMessage("Name"));
      return settings;
   }

   /**
    * Lazy accessor: if the editor is missing, it fills the Common section regardless of
    * visibility. This requires initTabFolder to have created _CommonSectionClient.
    */
   public TWPropertyEditor getName()
   {
      if (_name == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _name;
   }

   // ****************************** END CODE for property editor 'name' **************************
   // ******************************* START CODE for property editor 'guid' **************************
   protected Control initGuid(Composite parent)
   {
      // Its visibility is later driven by updateActivity according to the activity's enabled
      // state.
      _guid = new SelectableTextPropertyEditor();
      _guid.setAdapter(adapter);
      _guid.createControl(parent, twtoolkit, getGuidSettings());
      _guid.setName(EDITOR_GUID);
      _guid.setPropertyName("guid");
      propertyEditors.put(EDITOR_GUID, _guid);
      _guid.addPropertyChangeListener(redispatcher);
      _guid.addPropertyEditorEventListener(redispatcher);
      _guid.addPropertyEditorEventListener(resizeListener);
      _guid.propertyEditorInitialized();
      _guid.setReadOnly(readOnly);
      if (layout != null)
      {
         _guid.setEnabled(_layoutEnabled);
         _guid.setData(layout);
      }
      return _guid.getControl();
   }

   protected Map getGuidSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "guid");
      settings.put("propertyName", "guid");
      settings.put("display", getMessage("GUID"));
      return settings;
   }

   public TWPropertyEditor getGuid()
   {
      if (_guid == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _guid;
   }

   // ****************************** END CODE for property editor 'guid' **************************
   // ******************************* START CODE for property editor 'lastModified' **************************
   protected Control initLastModified(Composite parent)
   {
      // Unlike the other editors, this one is given no property name, neither here nor in its
      // settings.
      _lastModified = new ModificationInfoPropertyEditor();
      _lastModified.setAdapter(adapter);
      _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
      _lastModified.setName(EDITOR_LASTMODIFIED);
      propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
      _lastModified.addPropertyChangeListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(resizeListener);
      _lastModified.propertyEditorInitialized();
      _lastModified.setReadOnly(readOnly);
      if (layout != null)
      {
         _lastModified.setEnabled(_layoutEnabled);
         _lastModified.setData(layout);
      }
      return _lastModified.getControl();
   }

   protected Map getLastModifiedSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "lastModified");
      // The "default" value below has no '%' prefix, so getMessage passes it through as literal
      // text.
      settings.put("display", getMessage("Modified"));
      settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
      return settings;
   }

   public TWPropertyEditor getLastModified()
   {
      if (_lastModified == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _lastModified;
   }

   // ****************************** END CODE for property editor 'lastModified' **************************
   // ******************************* START CODE for property editor 'description' **************************
   protected Control initDescription(Composite parent)
   {
      // Its settings request vertical filling and a top-aligned label, suiting multi-line content.
      _description = new DocumentationPropertyEditor();
      _description.setAdapter(adapter);
      _description.createControl(parent, twtoolkit, getDescriptionSettings());
      _description.setName(EDITOR_DESCRIPTION);
      _description.setPropertyName("description");
      propertyEditors.put(EDITOR_DESCRIPTION, _description);
      _description.addPropertyChangeListener(redispatcher);
      _description.addPropertyEditorEventListener(redispatcher);
      _description.addPropertyEditorEventListener(resizeListener);
      _description.propertyEditorInitialized();
      _description.setReadOnly(readOnly);
      if (layout != null)
      {
         _description.setEnabled(_layoutEnabled);
         _description.setData(layout);
      }
      return _description.getControl();
   }

   protected Map getDescriptionSettings()
   {
      HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "description");
      settings.put("propertyName", "description");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Documentation"));
      return settings;
   }

   public TWPropertyEditor getDescription()
   {
      if (_description == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _description;
   }

   // ****************************** END CODE for property editor 'description' **************************
   // ************************************************************************************************************* END CODE for section 'Common' *************************************************************************************************************
   // ************************************************************************************************************* BEGIN CODE for section 'Details' *************************************************************************************************************
   // Details Section Client's GridLayout
   public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient)
   {
      // Identical to the Common section's client grid.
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
      // Details grabs vertical space while expanded. The listener sets grabExcessVerticalSpace to
      // the expansion state, so a collapse (state false) stops it from taking the spare height. It
      // then re-applies the same GridData and recomputes the scroll size.
      _DetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | SWT.WRAP);
      _DetailsSection.setText(getMessage("Details"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      _DetailsSection.setLayoutData(gd);
      _DetailsSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace = e.getState();
            _DetailsSection.setLayoutData(gd);
            updateTabFolderUI();
         }
      });
      _DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
      _DetailsSection.setClient(_DetailsSectionClient);
      _DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));
      return _DetailsSection;
   }

   /**
    * Same lazy-creation logic as the Common section check, building the display and script
    * editors.
    */
   protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedDetailsSection)
      // we need to create the controls
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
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
      initFilterDisplay(parent);
      initFilterScript(parent);
   }

   public Composite getDetailsSectionTextClient()
   {
      // Lazily created title-bar client, as in the Common section.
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

   // ******************************* START CODE for property editor 'filterDisplay' **************************
   protected Control initFilterDisplay(Composite parent)
   {
      // HTML editor bound to the Layout's filterDisplay property, filling vertically with a
      // top-aligned label.
      _filterDisplay = new HTMLPropertyEditor();
      _filterDisplay.setAdapter(adapter);
      _filterDisplay.createControl(parent, twtoolkit, getFilterDisplaySettings());
      _filterDisplay.setName(EDITOR_FILTERDISPLAY);
      _filterDisplay.setPropertyName("filterDisplay");
      propertyEditors.put(EDITOR_FILTERDISPLAY, _filterDisplay);
      _filterDisplay.addPropertyChangeListener(redispatcher);
      _filterDisplay.addPropertyEditorEventListener(redispatcher);
      _filterDisplay.addPropertyEditorEventListener(resizeListener);
      _filterDisplay.propertyEditorInitialized();
      _filterDisplay.setReadOnly(readOnly);
      if (layout != null)
      {
         _filterDisplay.setEnabled(_layoutEnabled);
         _filterDisplay.setData(layout);
      }
      return _filterDisplay.getControl();
   }

   protected Map getFilterDisplaySettings()
   {
      HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "filterDisplay");
      settings.put("propertyName", "filterDisplay");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Display"));
      return settings;
   }

   /**
    * Lazy accessor that fills the Details section if needed.
    */
   public TWPropertyEditor getFilterDisplay()
   {
      if (_filterDisplay == null)
      {
         checkControlsCreatedDetailsSection(false);
      }
      return _filterDisplay;
   }

   // ****************************** END CODE for property editor 'filterDisplay' **************************
   // ******************************* START CODE for property editor 'filterScript' **************************
   protected Control initFilterScript(Composite parent)
   {
      // Multi-line expression editor bound to the Layout's filterScript property.
      _filterScript = new MultiLineExpressionPropertyEditor();
      _filterScript.setAdapter(adapter);
      _filterScript.createControl(parent, twtoolkit, getFilterScriptSettings());
      _filterScript.setName(EDITOR_FILTERSCRIPT);
      _filterScript.setPropertyName("filterScript");
      propertyEditors.put(EDITOR_FILTERSCRIPT, _filterScript);
      _filterScript.addPropertyChangeListener(redispatcher);
      _filterScript.addPropertyEditorEventListener(redispatcher);
      _filterScript.addPropertyEditorEventListener(resizeListener);
      _filterScript.propertyEditorInitialized();
      _filterScript.setReadOnly(readOnly);
      if (layout != null)
      {
         _filterScript.setEnabled(_layoutEnabled);
         _filterScript.setData(layout);
      }
      return _filterScript.getControl();
   }

   protected Map getFilterScriptSettings()
   {
      HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "filterScript");
      settings.put("propertyName", "filterScript");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Script"));
      return settings;
   }

   /**
    * Lazy accessor that fills the Details section if needed.
    */
   public TWPropertyEditor getFilterScript()
   {
      if (_filterScript == null)
      {
         checkControlsCreatedDetailsSection(false);
      }
      return _filterScript;
   }

   // ****************************** END CODE for property editor 'filterScript' **************************
   // ************************************************************************************************************* END CODE for section 'Details' *************************************************************************************************************
   // ************************************************************************************************************* BEGIN CODE for section 'Parameters' *************************************************************************************************************
   // Parameters Section Client's GridLayout
   public GridLayout createParametersSectionClientGridLayout(Composite sectionClient)
   {
      // Identical to the other section client grids.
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
      _ParametersSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | SWT.WRAP);
      _ParametersSection.setText(getMessage("Parameters"));
      // Takes one grid column with no vertical grab, so it sits left of Parameter Details.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _ParametersSection.setLayoutData(gd);
      _ParametersSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      });
      _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
      _ParametersSection.setClient(_ParametersSectionClient);
      _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));
      return _ParametersSection;
   }

   /**
    * Same lazy-creation logic, building the single tree editor.
    */
   protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedParametersSection)
      // we need to create the controls
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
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
      // Lazily created title-bar client, as in the other sections.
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

   // ******************************* START CODE for property editor 'parameters' **************************
   protected Control initParameters(Composite parent)
   {
      // Registered under "parameters" but bound to the property "properties". Unlike the
      // Layout-bound editors, this one is given no data or enabled state here, and set_layout and
      // updateAll_layout do not touch it.
      _parameters = new TreeEditor();
      _parameters.setAdapter(adapter);
      _parameters.createControl(parent, twtoolkit, getParametersSettings());
      _parameters.setName(EDITOR_PARAMETERS);
      _parameters.setPropertyName("properties");
      propertyEditors.put(EDITOR_PARAMETERS, _parameters);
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
      settings.put("name", "parameters");
      settings.put("propertyName", "properties");
      settings.put("display", getMessage(""));
      // Each call creates a fresh tree model. The button values are the literal text "true"
      // because they carry no '%' prefix.
      settings.put("treeModel", new LayoutParamTreeModel());
      settings.put("addButton", getMessage("true"));
      settings.put("removeButton", getMessage("true"));
      return settings;
   }

   /**
    * Lazy accessor that fills the Parameters section if needed.
    */
   public TWPropertyEditor getParameters()
   {
      if (_parameters == null)
      {
         checkControlsCreatedParametersSection(false);
      }
      return _parameters;
   }

   // ****************************** END CODE for property editor 'parameters' **************************
   // ************************************************************************************************************* END CODE for section 'Parameters' *************************************************************************************************************
   // ************************************************************************************************************* BEGIN CODE for section 'Parameter Details' *************************************************************************************************************
   // Parameter Details Section Client's GridLayout
   public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient)
   {
      // Identical to the other section client grids.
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
      _ParameterDetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | SWT.WRAP);
      _ParameterDetailsSection.setText(getMessage("Parameter Details"));
      // Takes the second column of the row it shares with Parameters.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _ParameterDetailsSection.setLayoutData(gd);
      _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      });
      _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection);
      _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);
      _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));
      return _ParameterDetailsSection;
   }

   /**
    * Same lazy-creation logic, building the parameter name editor.
    */
   protected boolean checkControlsCreatedParameterDetailsSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedParameterDetailsSection)
      // we need to create the controls
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsParameterDetailsSection(_ParameterDetailsSectionClient);
            _controlsCreatedParameterDetailsSection = true;
            updateTabFolderUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsParameterDetailsSection(Composite parent)
   {
      initParamName(parent);
   }

   public Composite getParameterDetailsSectionTextClient()
   {
      // Lazily created title-bar client, as in the other sections.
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

   // ******************************* START CODE for property editor 'paramName' **************************
   protected Control initParamName(Composite parent)
   {
      // Follows the same init sequence as the Layout editors, but binds to layoutParam and uses
      // _layoutParamEnabled.
      _paramName = new FreeTextPropertyEditor();
      _paramName.setAdapter(adapter);
      _paramName.createControl(parent, twtoolkit, getParamNameSettings());
      _paramName.setName(EDITOR_PARAMNAME);
      _paramName.setPropertyName("name");
      propertyEditors.put(EDITOR_PARAMNAME, _paramName);
      _paramName.addPropertyChangeListener(redispatcher);
      _paramName.addPropertyEditorEventListener(redispatcher);
      _paramName.addPropertyEditorEventListener(resizeListener);
      _paramName.propertyEditorInitialized();
      _paramName.setReadOnly(readOnly);
      if (layoutParam != null)
      {
         _paramName.setEnabled(_layoutParamEnabled);
         _paramName.setData(layoutParam);
      }
      return _paramName.getControl();
   }

   protected Map getParamNameSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "paramName");
      settings.put("propertyName", "name");
      settings.put("display", getMessage("Name"));
      // Passed as the literal text "false" since it has no '%' prefix.
      settings.put("canBeEmpty", getMessage("false"));
      return settings;
   }

   /**
    * Lazy accessor that fills the Parameter Details section if needed.
    */
   public TWPropertyEditor getParamName()
   {
      if (_paramName == null)
      {
         checkControlsCreatedParameterDetailsSection(false);
      }
      return _paramName;
   }

   // ****************************** END CODE for property editor 'paramName' **************************
   // ************************************************************************************************************* END CODE for section 'Parameter Details' *************************************************************************************************************
}
