/*
 * Builds the Presentation tab of a single-select widget's SWT property view: a scrolled composite
 * that holds three collapsible sections for widget style, manual data and dynamic data, and the
 * dynamic-data section nests two more sub-sections. Each init method creates one property editor,
 * registers it by name in propertyEditors, attaches redispatcher and resizeListener, and applies
 * the stored read-only state. Editors bound to a model receive either singleSelect or dynBinding.
 * createControl runs construction in a fixed order and ties cleanup to disposal of the root
 * control. Getters build a section's editors on first access if they are still missing.
 * setReadOnly and the updateAll methods reach only editors that already exist, and the init
 * methods apply stored state to any editor built afterwards.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.InputAndSingleSelectlIdComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ManualKeyValueDataModel;
import com.alvilin.client.ae.library.model.qry.filter.TWProcessTypeFilter;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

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
 * Abstract base for the tab. It reacts to activity events through activityChanged and logs model
 * structure events. Subclasses can fill in the hook methods that are empty here (preInitGUI,
 * postInitGUI, updateActivity and the activity listener pair) and the getters return the built
 * sections and editors.
 */
public abstract class SingleSelectPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
   private static final Logger log = Logger.getLogger(SingleSelectPresentationTabViewAG.class);

   /**
    * Shared resource bundle. getMessage consults it only for text that starts with '%', and
    * getI18nMessage consults it for every lookup.
    */
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

   /**
    * Editor names used as keys in propertyEditors and looked up by getPropertyEditor. Each init
    * method also sets the name on its editor and passes it as the "name" setting.
    */
   protected static final String EDITOR_WIDGETTYPE = "WidgetType";

   protected static final String EDITOR_WIDGETDESC = "WidgetDesc";

   protected static final String EDITOR_WIDGETSIZE = "WidgetSize";

   protected static final String EDITOR_WIDGETORIENTATION = "WidgetOrientation";

   protected static final String EDITOR_MANUALDATA = "ManualData";

   protected static final String EDITOR_WIDGETBASEDON = "WidgetBasedOn";

   protected static final String EDITOR_CONTROLID = "ControlId";

   protected static final String EDITOR_SRCSERVICEREF = "srcServiceRef";

   protected static final String EDITOR_DYN_BINDING = "Dyn_Binding";

   protected static final String EDITOR_VALUEBINDING = "ValueBinding";

   protected static final String EDITOR_DISPLAYBINDING = "DisplayBinding";


   /**
    * Toolkit that creates every composite, section and editor control in this tab. Only the
    * constructors assign it.
    */
   private TWToolkit twtoolkit = null;

   /**
    * The scrolled composite returned by initPresentationTab. It is null before createControl and
    * after cleanup, and activityChanged and resizeListener test it before use.
    */
   private Control rootControl;

   /**
    * Editors registered by name as each init method runs. setReadOnly, cleanup, getPropertyEditor
    * and isPropertyEditorCreated all work from this map, so an editor that is missing here is
    * skipped by all of them.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   /**
    * Each editor receives the adapter that is current when the editor is created. Calling
    * setAdapter later does not change editors that are already built.
    */
   private IAdaptable adapter;

   /**
    * Model handed to the WidgetSize, ControlId and srcServiceRef editors, either through
    * set_singleSelect or when each of those editors is built.
    */
   protected SingleSelectDocument.SingleSelect singleSelect;

   /**
    * Last value passed to updateAll_singleSelect. An init method reapplies it to an editor built
    * later, but only when singleSelect is non-null at that time.
    */
   protected boolean _singleSelectEnabled = true;

   /**
    * Model handed to the Dyn_Binding, ValueBinding and DisplayBinding editors, either through
    * set_dynBinding or when each of those editors is built.
    */
   protected DynamicOptionDocument.DynamicOption dynBinding;

   /**
    * Last value passed to updateAll_dynBinding. An init method reapplies it to an editor built
    * later, but only when dynBinding is non-null at that time.
    */
   protected boolean _dynBindingEnabled = true;

   /**
    * Leaves adapter null, so editors created before a setAdapter call receive a null adapter.
    */
   public SingleSelectPresentationTabViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public SingleSelectPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable ad)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = ad;
   }

   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /**
    * Returns without doing anything before createControl runs and after cleanup, because
    * rootControl is null in both cases. If the control is already disposed while this listener is
    * still registered, the method detaches the listener instead of touching dead widgets.
    * Otherwise it runs the subclass activity update and then recomputes the scroll size and
    * layout.
    */
   public void activityChanged(ActivityEvent activityEvent)
   {
      if (this.rootControl == null) return;
      if (this.rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }
      boolean change = false;
      updateActivity();
      updatePresentationTabUI();
   }

   /**
    * Does nothing in this class. createControl calls it after the tab is built.
    */
   protected void activateActivityListeners()
   {
   }

   /**
    * Does nothing in this class. cleanup calls it, and activityChanged calls it when the view has
    * been disposed.
    */
   protected void deactivateActivityListeners()
   {
   }

   /**
    * Does nothing in this class. createControl calls it before the first UI update, and
    * activityChanged calls it on every activity event.
    */
   protected void updateActivity()
   {
   }

   /**
    * Every editor registers this listener in its init method, and cleanup removes it. When one
    * editor reports a resize, it re-lays out the root control's parent for just that editor's
    * control, so the sections around the editor move to fit its new size.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (SingleSelectPresentationTabViewAG.this.rootControl != null)
         {
            SingleSelectPresentationTabViewAG.this.rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
         }
      }
   };

   /**
    * Last value passed to setReadOnly. Each init method applies it to its editor, so editors
    * created after the call still start in the right mode.
    */
   private boolean readOnly;

   public void updateUI()
   {
      updatePresentationTabUI();
   }

   /**
    * Receives the composite returned by createControlBody before any tab control exists.
    */
   public void preInitGUI(Composite parent)
   {
   }

   /**
    * Runs after initPresentationTab, so every section and the editors of the three top-level
    * sections already exist.
    */
   public void postInitGUI(Composite parent)
   {
   }

   public Control getControl()
   {
      return this.rootControl;
   }

   /**
    * Disposing rootControl fires the listener added in createControl, and that listener runs
    * cleanup. Before createControl this method does nothing.
    */
   public void dispose()
   {
      if (this.rootControl != null)
         this.rootControl.dispose();
   }

   /**
    * Created on the first addCustomFacade call. While it is null, setReadOnly skips facades.
    */
   private List<ControlFacade> customFacades = null;

   /**
    * Scrolled container for the whole tab. updatePresentationTabUI sets its minimum size from
    * _PresentationTabContent.
    */
   private ScrolledComposite _PresentationTab;

   private Composite _PresentationTabContent;

   private TWSection _WStyleSection;

   private Composite _WStyleSectionClient;

   private Composite _WStyleSectionHeader;

   /**
    * Each of these flags makes its section's editor creation run at most once. The flag becomes
    * true only after initSubs has returned.
    */
   private boolean _controlsCreatedWStyleSection;

   private TWPropertyEditor _WidgetType;

   private TWPropertyEditor _WidgetDesc;

   private TWPropertyEditor _WidgetSize;

   private TWPropertyEditor _WidgetOrientation;

   private TWSection _WMDataSection;

   private Composite _WMDataSectionClient;

   private Composite _WMDataSectionHeader;

   private boolean _controlsCreatedWMDataSection;

   private TWPropertyEditor _ManualData;

   private TWSection _WRadioSection;

   private Composite _WRadioSectionClient;

   private Composite _WRadioSectionHeader;

   private boolean _controlsCreatedWRadioSection;

   private TWPropertyEditor _WidgetBasedOn;

   private TWSection _CoachAutoCompleteSection;

   private Composite _CoachAutoCompleteSectionClient;

   private Composite _CoachAutoCompleteSectionHeader;

   private TWPropertyEditor _ControlId;

   private TWPropertyEditor _srcServiceRef;

   private TWSection _WSDataSection;

   private Composite _WSDataSectionClient;

   private Composite _WSDataSectionHeader;

   private TWPropertyEditor _Dyn_Binding;

   private TWPropertyEditor _ValueBinding;

   private TWPropertyEditor _DisplayBinding;

   /**
    * Stores the state for editors built later and pushes it to every registered editor and custom
    * facade. Editors in sections that are not built yet are not in the map and get the value from
    * their init method.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      for (TWPropertyEditor editor : this.propertyEditors.values())
      {
         editor.setReadOnly(readOnly);
      }
      if (this.customFacades != null)
         for (ControlFacade controlFacade : this.customFacades)
         {
            controlFacade.setReadOnly(readOnly);
         }
   }

   /**
    * A facade added here keeps its current state until the next setReadOnly call, because this
    * method does not apply readOnly to it.
    */
   public void addCustomFacade(ControlFacade controlFacade)
   {
      if (this.customFacades == null) this.customFacades = CollectionsFactory.newArrayList();
      this.customFacades.add(controlFacade);
   }

   /**
    * Runs when rootControl is disposed. Setting rootControl to null makes activityChanged and
    * resizeListener do nothing from then on. Each editor loses resizeListener and its data, but it
    * stays in propertyEditors, so isPropertyEditorCreated still returns true for it afterwards.
    */
   public void cleanup()
   {
      deactivateActivityListeners();
      this.rootControl = null;
      Iterator it = this.propertyEditors.values().iterator();
      while (it.hasNext())
      {
         TWPropertyEditor editor = (TWPropertyEditor) it.next();
         editor.removePropertyEditorEventListener(this.resizeListener);
         editor.clearData();
      }
   }

   /**
    * Looks in this view's registry first. If the name is not registered here, for example because
    * its section has not been built, it delegates to TWViewUtils.getPropertyEditor with this view.
    * Unlike the typed getters, it never triggers section creation.
    */
   public TWPropertyEditor getPropertyEditor(String name)
   {
      TWPropertyEditor editor = this.propertyEditors.get(name);
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * Reports only registration and never builds the section. Before createControl it returns false
    * for every name.
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      return this.propertyEditors.containsKey(name);
   }

   /**
    * The order matters here. createControlBody may return a different composite, and that
    * composite becomes the parent for everything after it. updateUI dereferences _PresentationTab,
    * so it must come after initPresentationTab. updateActivity runs after the activity listeners
    * are active, so the first UI update already reflects the activity state.
    */
   public void createControl(Composite parent)
   {
      parent = createControlBody(parent, this.twtoolkit);
      preInitGUI(parent);
      this.rootControl = initPresentationTab(parent);
      postInitGUI(parent);
      activateActivityListeners();
      updateActivity();
      updateUI();
      // Ties cleanup to disposal however it happens, whether through dispose() or through the
      // parent being disposed.
      this.rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent e)
         {
            SingleSelectPresentationTabViewAG.this.cleanup();
         }
      });
   }

   /**
    * Only logs, and only at debug level. The model structure change has no other effect on the
    * tab.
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
    * A leading '%' marks a bundle key: "%abc" looks up "abc". Any other text is returned
    * unchanged, so getMessage("Widget Type") gives "Widget Type". None of the strings passed in
    * this class start with '%', so all of them come back as written. A null argument throws
    * NullPointerException at startsWith.
    */
   private String getMessage(String message)
   {

      if (message.startsWith("%"))
      {
         return bundle.getString(message.substring(1));
      }
      else
      {
         return message;
      }
   }

   /**
    * Unlike getMessage, this always goes to the bundle: "%abc" and "abc" both look up the key
    * "abc".
    */
   protected String getI18nMessage(String message)
   {
      return message.startsWith("%") ? bundle.getString(message.substring(1)) : bundle.getString(message);
   }

   /**
    * Stores the model and hands it to whichever of its three editors already exist. Editors
    * created later pick it up in their init method. The field is assigned before the type check,
    * so it holds the new value even when the exception is thrown.
    */
   @UIThread
   protected void set_singleSelect(SingleSelectDocument.SingleSelect singleSelect)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_singleSelect(" + singleSelect + ")");
      }
      this.singleSelect = singleSelect;

      // Any instance that is a TWModelObject is rejected with IllegalStateException.
      if ((this.singleSelect instanceof TWModelObject))
      {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      if (this.singleSelect == null)
      {
      }

      // Each editor field is null until its section has been built, so every push to an editor is
      // guarded.
      if (this._WidgetSize != null)
      {
         this._WidgetSize.setData(singleSelect);
      }

      if (this._ControlId != null)
      {
         this._ControlId.setData(singleSelect);
      }

      if (this._srcServiceRef != null)
      {
         this._srcServiceRef.setData(singleSelect);
      }
   }


   /**
    * Records the state for editors built later and enables or disables the three singleSelect
    * editors that already exist. This does not depend on whether singleSelect is set.
    */
   public void updateAll_singleSelect(boolean enabled)
   {
      this._singleSelectEnabled = enabled;

      if (this._WidgetSize != null)
      {
         this._WidgetSize.setEnabled(enabled);
      }

      if (this._ControlId != null)
      {
         this._ControlId.setEnabled(enabled);
      }

      if (this._srcServiceRef != null)
      {
         this._srcServiceRef.setEnabled(enabled);
      }
   }

   /**
    * Works like set_singleSelect, but for the three binding editors of the nested dynamic-data
    * section. The field is assigned before the type check.
    */
   @UIThread
   protected void set_dynBinding(DynamicOptionDocument.DynamicOption dynBinding)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_dynBinding(" + dynBinding + ")");
      }
      this.dynBinding = dynBinding;

      if ((this.dynBinding instanceof TWModelObject))
      {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      if (this.dynBinding == null)
      {
      }

      if (this._Dyn_Binding != null)
      {
         this._Dyn_Binding.setData(dynBinding);
      }

      if (this._ValueBinding != null)
      {
         this._ValueBinding.setData(dynBinding);
      }

      if (this._DisplayBinding != null)
      {
         this._DisplayBinding.setData(dynBinding);
      }
   }


   /**
    * Records the state for editors built later and enables or disables the three binding editors
    * that already exist.
    */
   public void updateAll_dynBinding(boolean enabled)
   {
      this._dynBindingEnabled = enabled;

      if (this._Dyn_Binding != null)
      {
         this._Dyn_Binding.setEnabled(enabled);
      }

      if (this._ValueBinding != null)
      {
         this._ValueBinding.setEnabled(enabled);
      }

      if (this._DisplayBinding != null)
      {
         this._DisplayBinding.setEnabled(enabled);
      }
   }


   /**
    * Builds the scrollable tab and returns the ScrolledComposite that createControl stores as
    * rootControl. The content composite is attached with setContent before the sections are added.
    * prepareForDisplayPresentationTab then builds the editors of all three top-level sections.
    */
   protected ScrolledComposite initPresentationTab(Composite parent)
   {
      _PresentationTab = this.twtoolkit.createScrolledComposite(parent);

      _PresentationTabContent = this.twtoolkit.createComposite(_PresentationTab);
      GridLayout gridLayout;
      // Two columns of equal width. Given the spans set in the section init methods, Widget Style
      // takes column 0 across rows 0 and 1, Manual Data takes column 1 in row 0, and Dynamic Data
      // falls to column 1 in row 1, because column 0 in row 1 is still held by Widget Style's row
      // span.
      gridLayout = new GridLayout(2, true);

      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PresentationTabContent.setLayout(gridLayout);
      _PresentationTab.setContent(_PresentationTabContent);
      initSubsPresentationTab(_PresentationTabContent);
      prepareForDisplayPresentationTab();
      return _PresentationTab;
   }

   /**
    * Passes true, but each check method fixes visible at true, so all three sections' editors are
    * built here, during initPresentationTab.
    */
   protected void prepareForDisplayPresentationTab()
   {
      checkControlsCreatedWStyleSection(true);
      checkControlsCreatedWMDataSection(true);
      checkControlsCreatedWRadioSection(true);
   }

   /**
    * Sets the scroller's minimum size to the content's preferred size, so scrollbars appear once
    * the viewport is smaller than the content, and then re-lays out the content. It needs
    * initPresentationTab to have run first, or _PresentationTab is null. Expansion listeners, lazy
    * section creation, updateUI and activityChanged all call it.
    */
   public void updatePresentationTabUI()
   {
      SingleSelectPresentationTabViewAG.this._PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      SingleSelectPresentationTabViewAG.this._PresentationTabContent.layout();
   }

   /**
    * This call order is the order in which sections enter the two-column grid, and the grid
    * placement described in initPresentationTab depends on it.
    */
   protected final void initSubsPresentationTab(Composite presentationtabcontent)
   {
      initWStyleSection(presentationtabcontent);
      initWMDataSection(presentationtabcontent);
      initWRadioSection(presentationtabcontent);
   }

   public ScrolledComposite getPresentationTab()
   {
      return _PresentationTab;
   }

   /**
    * Three columns of natural (unequal) width with no margin and 3-pixel gaps. The nested
    * sub-sections set horizontalSpan to 3 so that each takes a full row.
    */
   public GridLayout createWStyleSectionClientGridLayout(Composite wstylesectionclient)
   {
      final int columns = 3;
      GridLayout gl = new GridLayout(columns, false);

      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * Creates only the section and its client composite. Its four editors are added later by
    * checkControlsCreatedWStyleSection. The GridData spans 1 column and 2 rows and takes spare
    * width but not spare height. Expanding or collapsing the section re-runs the scroll and layout
    * update.
    */
   protected Control initWStyleSection(Composite presentationtabcontent)
   {
      _WStyleSection = twtoolkit.createTWSection(presentationtabcontent, 322);
      GridData gd;
      _WStyleSection.setText(getMessage("Widget Style"));
      gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 2);
      _WStyleSection.setLayoutData(gd);
      _WStyleSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(final ExpansionEvent e)
         {
            updatePresentationTabUI();
         }
      });
      // The editors are created inside this client, so its grid layout decides where they go.
      _WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);
      _WStyleSection.setClient(_WStyleSectionClient);

      _WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));

      return _WStyleSection;
   }

   /**
    * Returns true only on the call that builds the editors, and false on every later call. Because
    * visible is fixed at true, onlyIfVisible does not change the outcome. The flag is set only
    * after initSubs returns, so if creation throws, the next call tries again. The layout is
    * refreshed because the new controls change the content's preferred size.
    */
   protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible){
if(!_controlsCreatedWStyleSection){
   boolean visible = true;
   if(!onlyIfVisible || visible){
   initSubsWStyleSection(_WStyleSectionClient);
   _controlsCreatedWStyleSection=true;
   updatePresentationTabUI();
   return true;
   }
}
return false;
}
   /**
    * The editors fill the client's three-column grid in this order.
    */
   protected final void initSubsWStyleSection(Composite wstylesectionclient)
   {
      initWidgetType(wstylesectionclient);

      initWidgetDesc(wstylesectionclient);

      initWidgetSize(wstylesectionclient);

      initWidgetOrientation(wstylesectionclient);
   }

   /**
    * Creates the header text client on first call with a zero-margin FillLayout and returns the
    * same composite on later calls. It needs initWStyleSection to have run first.
    */
   public Composite getWStyleSectionTextClient()
   {
      if (_WStyleSection.getTextClient() == null)
      {
         Composite textclient = twtoolkit.createComposite(_WStyleSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         textclient.setLayout(fl);
         _WStyleSection.setTextClient(textclient);
      }
      return ((Composite) _WStyleSection.getTextClient());
   }

   public TWSection getWStyleSection()
   {
      return _WStyleSection;
   }

   public Composite getWStyleSectionClient()
   {
      return _WStyleSectionClient;
   }

   /**
    * Shows the sequence every init method follows. The adapter is set before createControl so the
    * control is built with it. Registering in propertyEditors lets setReadOnly, cleanup and
    * getPropertyEditor reach the editor. propertyEditorInitialized runs after all listeners are
    * attached. readOnly is applied last. This editor gets no property name and no model here.
    */
   protected Control initWidgetType(Composite wstylesectionclient)
   {
      _WidgetType = new ComboPropertyEditor();
      _WidgetType.setAdapter(adapter);
      _WidgetType.createControl(wstylesectionclient, this.twtoolkit, getWidgetTypeSettings());
      _WidgetType.setName(EDITOR_WIDGETTYPE);
      propertyEditors.put(EDITOR_WIDGETTYPE, _WidgetType);
      _WidgetType.addPropertyChangeListener(redispatcher);
      _WidgetType.addPropertyEditorEventListener(redispatcher);
      _WidgetType.addPropertyEditorEventListener(resizeListener);
      _WidgetType.propertyEditorInitialized();

      _WidgetType.setReadOnly(readOnly);
      return _WidgetType.getControl();
   }

   /**
    * Three display values and three keys, each list comma-separated and given in the same order.
    * Every value passes through getMessage unchanged.
    */
   protected Map getWidgetTypeSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_WIDGETTYPE);
      settings.put("display", getMessage("Widget Type"));
      settings.put("comboDisplayValues", getMessage("Drop Down List,Radio Buttons,Multi-line List"));
      settings.put("comboDisplayKeys", getMessage("0,1,2"));
      return settings;
   }

   /**
    * If the editor is missing, this forces the Widget Style section to build, passing false so
    * that creation never depends on visibility. Once createControl has run, the editor already
    * exists and no build happens.
    */
   public TWPropertyEditor getWidgetType()
   {
      if (_WidgetType == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _WidgetType;
   }

   /**
    * A label editor with no property name and no model set here. It follows the same registration
    * sequence as initWidgetType.
    */
   protected Control initWidgetDesc(Composite wstylesectionclient)
   {
      _WidgetDesc = new SimpleLabelPropertyEditor();
      _WidgetDesc.setAdapter(adapter);
      _WidgetDesc.createControl(wstylesectionclient, this.twtoolkit, getWidgetDescSettings());
      _WidgetDesc.setName(EDITOR_WIDGETDESC);
      propertyEditors.put(EDITOR_WIDGETDESC, _WidgetDesc);
      _WidgetDesc.addPropertyChangeListener(redispatcher);
      _WidgetDesc.addPropertyEditorEventListener(redispatcher);
      _WidgetDesc.addPropertyEditorEventListener(resizeListener);
      _WidgetDesc.propertyEditorInitialized();

      _WidgetDesc.setReadOnly(readOnly);
      return _WidgetDesc.getControl();
   }

   /**
    * Three description values with keys 0,1,2, the same keys WidgetType uses. The label is hidden
    * through hideLabel.
    */
   protected Map getWidgetDescSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_WIDGETDESC);
      settings.put("display", getMessage(""));
      settings.put("displayValues", getMessage("Widget is displayed as a drop-down Combo Box,Widget is displayed as a set of Radio buttons,Widget is displayed as a single-selected List"));
      settings.put("displayKeys", getMessage("0,1,2"));
      settings.put("hideLabel", getMessage("true"));
      return settings;
   }

   public TWPropertyEditor getWidgetDesc()
   {
      if (_WidgetDesc == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _WidgetDesc;
   }

   /**
    * Integer editor for the property path "visualList.size", which is set on the editor and also
    * passed as a setting. It is one of the three editors fed singleSelect.
    */
   protected Control initWidgetSize(Composite wstylesectionclient)
   {
      _WidgetSize = new SimpleIntegerPropertyEditor();
      _WidgetSize.setAdapter(adapter);
      _WidgetSize.createControl(wstylesectionclient, this.twtoolkit, getWidgetSizeSettings());
      _WidgetSize.setName(EDITOR_WIDGETSIZE);
      _WidgetSize.setPropertyName("visualList.size");
      propertyEditors.put(EDITOR_WIDGETSIZE, _WidgetSize);
      _WidgetSize.addPropertyChangeListener(redispatcher);
      _WidgetSize.addPropertyEditorEventListener(redispatcher);
      _WidgetSize.addPropertyEditorEventListener(resizeListener);
      _WidgetSize.propertyEditorInitialized();

      _WidgetSize.setReadOnly(readOnly);

      // Covers the case where set_singleSelect ran before this editor existed. The enabled state
      // is reapplied only together with a non-null model.
      if (this.singleSelect != null)
      {
         _WidgetSize.setEnabled(_singleSelectEnabled);
         _WidgetSize.setData(this.singleSelect);
      }

      return _WidgetSize.getControl();
   }

   protected Map getWidgetSizeSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_WIDGETSIZE);
      settings.put("propertyName", "visualList.size");
      settings.put("display", getMessage("# of Rows"));
      return settings;
   }

   public TWPropertyEditor getWidgetSize()
   {
      if (_WidgetSize == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _WidgetSize;
   }

   /**
    * Combo editor with two values and keys 0,1. No property name or model is set here.
    */
   protected Control initWidgetOrientation(Composite wstylesectionclient)
   {
      _WidgetOrientation = new ComboPropertyEditor();
      _WidgetOrientation.setAdapter(adapter);
      _WidgetOrientation.createControl(wstylesectionclient, this.twtoolkit, getWidgetOrientationSettings());
      _WidgetOrientation.setName(EDITOR_WIDGETORIENTATION);
      propertyEditors.put(EDITOR_WIDGETORIENTATION, _WidgetOrientation);
      _WidgetOrientation.addPropertyChangeListener(redispatcher);
      _WidgetOrientation.addPropertyEditorEventListener(redispatcher);
      _WidgetOrientation.addPropertyEditorEventListener(resizeListener);
      _WidgetOrientation.propertyEditorInitialized();

      _WidgetOrientation.setReadOnly(readOnly);
      return _WidgetOrientation.getControl();
   }

   protected Map getWidgetOrientationSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_WIDGETORIENTATION);
      settings.put("display", getMessage("Orientation"));
      settings.put("comboDisplayValues", getMessage("Horizontal,Vertical"));
      settings.put("comboDisplayKeys", getMessage("0,1"));
      return settings;
   }

   /**
    * Forces the Widget Style section to build if the editor is missing.
    */
   public TWPropertyEditor getWidgetOrientation()
   {
      if (_WidgetOrientation == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _WidgetOrientation;
   }

   /**
    * The same three-column, zero-margin, 3-pixel-gap grid as the style section.
    */
   public GridLayout createWMDataSectionClientGridLayout(Composite wmdatasectionclient)
   {
      final int columns = 3;
      GridLayout gl = new GridLayout(columns, false);

      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * Unlike the other sections, this GridData grabs spare vertical space at first. The final gd is
    * captured by the listener, which sets grabExcessVerticalSpace to the expansion state: a
    * collapsed section stops taking extra height and an expanded one takes it again. The data is
    * reapplied before the relayout.
    */
   protected Control initWMDataSection(Composite presentationtabcontent)
   {
      _WMDataSection = twtoolkit.createTWSection(presentationtabcontent, 322);
      final GridData gd;
      _WMDataSection.setText(getMessage("Manual Data"));
      gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _WMDataSection.setLayoutData(gd);
      _WMDataSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(final ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace = e.getState();
            _WMDataSection.setLayoutData(gd);
            updatePresentationTabUI();
         }
      });
      _WMDataSectionClient = twtoolkit.createComposite(_WMDataSection);
      _WMDataSection.setClient(_WMDataSectionClient);

      _WMDataSectionClient.setLayout(createWMDataSectionClientGridLayout(_WMDataSectionClient));

      return _WMDataSection;
   }

   /**
    * Same build-once logic as the style check, applied to the single Manual Data editor.
    */
   protected boolean checkControlsCreatedWMDataSection(boolean onlyIfVisible){
if(!_controlsCreatedWMDataSection){
   boolean visible = true;
   if(!onlyIfVisible || visible){
   initSubsWMDataSection(_WMDataSectionClient);
   _controlsCreatedWMDataSection=true;
   updatePresentationTabUI();
   return true;
   }
}
return false;
}
   protected final void initSubsWMDataSection(Composite wmdatasectionclient)
   {
      initManualData(wmdatasectionclient);
   }

   public Composite getWMDataSectionTextClient()
   {
      if (_WMDataSection.getTextClient() == null)
      {
         Composite textclient = twtoolkit.createComposite(_WMDataSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         textclient.setLayout(fl);
         _WMDataSection.setTextClient(textclient);
      }
      return ((Composite) _WMDataSection.getTextClient());
   }

   public TWSection getWMDataSection()
   {
      return _WMDataSection;
   }

   public Composite getWMDataSectionClient()
   {
      return _WMDataSectionClient;
   }

   /**
    * Table editor with no property name and no model set here. Its rows come from the table model
    * in its settings.
    */
   protected Control initManualData(Composite wmdatasectionclient)
   {
      _ManualData = new JavaScriptTableEditor();
      _ManualData.setAdapter(adapter);
      _ManualData.createControl(wmdatasectionclient, this.twtoolkit, getManualDataSettings());
      _ManualData.setName(EDITOR_MANUALDATA);
      propertyEditors.put(EDITOR_MANUALDATA, _ManualData);
      _ManualData.addPropertyChangeListener(redispatcher);
      _ManualData.addPropertyEditorEventListener(redispatcher);
      _ManualData.addPropertyEditorEventListener(resizeListener);
      _ManualData.propertyEditorInitialized();

      _ManualData.setReadOnly(readOnly);
      return _ManualData.getControl();
   }

   /**
    * Each call creates a new ManualKeyValueDataModel, so calling this again does not share a model
    * with the editor built earlier. Vertical fill, visible grid lines, and up and down buttons are
    * switched on.
    */
   protected Map getManualDataSettings()
   {
      final Map settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", EDITOR_MANUALDATA);
      settings.put("display", getMessage(""));
      settings.put("tableModel", new ManualKeyValueDataModel());
      settings.put("linesVisible", getMessage("true"));
      settings.put("upButton", getMessage("true"));
      settings.put("downButton", getMessage("true"));
      return settings;
   }

   /**
    * Forces the Manual Data section to build if the editor is missing.
    */
   public TWPropertyEditor getManualData()
   {
      if (_ManualData == null)
      {
         checkControlsCreatedWMDataSection(false);
      }
      return _ManualData;
   }

   public GridLayout createWRadioSectionClientGridLayout(Composite wradiosectionclient)
   {
      final int columns = 3;
      GridLayout gl = new GridLayout(columns, false);

      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * The Dynamic Data section. Its client holds the WidgetBasedOn radio row followed by two nested
    * sub-sections.
    */
   protected Control initWRadioSection(Composite presentationtabcontent)
   {
      _WRadioSection = twtoolkit.createTWSection(presentationtabcontent, 322);
      GridData gd;
      _WRadioSection.setText(getMessage("Dynamic Data"));
      gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _WRadioSection.setLayoutData(gd);
      _WRadioSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(final ExpansionEvent e)
         {
            updatePresentationTabUI();
         }
      });
      _WRadioSectionClient = twtoolkit.createComposite(_WRadioSection);
      _WRadioSection.setClient(_WRadioSectionClient);

      _WRadioSectionClient.setLayout(createWRadioSectionClientGridLayout(_WRadioSectionClient));

      return _WRadioSection;
   }

   /**
    * Building this section also builds both nested sub-sections and all of their editors. Their
    * init methods create editors at once, so one flag covers all six editors.
    */
   protected boolean checkControlsCreatedWRadioSection(boolean onlyIfVisible){
if(!_controlsCreatedWRadioSection){
   boolean visible = true;
   if(!onlyIfVisible || visible){
   initSubsWRadioSection(_WRadioSectionClient);
   _controlsCreatedWRadioSection=true;
   updatePresentationTabUI();
   return true;
   }
}
return false;
}
   /**
    * Runs the radio row first. Each sub-section then takes a full 3-column row below it, in this
    * order.
    */
   protected final void initSubsWRadioSection(Composite wradiosectionclient)
   {
      initWidgetBasedOn(wradiosectionclient);

      initCoachAutoCompleteSection(wradiosectionclient);

      initWSDataSection(wradiosectionclient);
   }

   public Composite getWRadioSectionTextClient()
   {
      if (_WRadioSection.getTextClient() == null)
      {
         Composite textclient = twtoolkit.createComposite(_WRadioSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         textclient.setLayout(fl);
         _WRadioSection.setTextClient(textclient);
      }
      return ((Composite) _WRadioSection.getTextClient());
   }

   public TWSection getWRadioSection()
   {
      return _WRadioSection;
   }

   public Composite getWRadioSectionClient()
   {
      return _WRadioSectionClient;
   }

   /**
    * Radio editor with no property name and no model set here.
    */
   protected Control initWidgetBasedOn(Composite wradiosectionclient)
   {
      _WidgetBasedOn = new RadioButtonPropertyEditor();
      _WidgetBasedOn.setAdapter(adapter);
      _WidgetBasedOn.createControl(wradiosectionclient, this.twtoolkit, getWidgetBasedOnSettings());
      _WidgetBasedOn.setName(EDITOR_WIDGETBASEDON);
      propertyEditors.put(EDITOR_WIDGETBASEDON, _WidgetBasedOn);
      _WidgetBasedOn.addPropertyChangeListener(redispatcher);
      _WidgetBasedOn.addPropertyEditorEventListener(redispatcher);
      _WidgetBasedOn.addPropertyEditorEventListener(resizeListener);
      _WidgetBasedOn.propertyEditorInitialized();

      _WidgetBasedOn.setReadOnly(readOnly);
      return _WidgetBasedOn.getControl();
   }

   /**
    * Three options with keys 0,1,2, listed in the same order. The buttons are laid out
    * horizontally and the label is centered vertically.
    */
   protected Map getWidgetBasedOnSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_WIDGETBASEDON);
      settings.put("display", getMessage("Based on"));
      settings.put("radioDisplayValues", getMessage("None,Ajax Service,List Variable"));
      settings.put("radioDisplayKeys", getMessage("0,1,2"));
      settings.put("labelVerticalAlign", getMessage("center"));
      settings.put("radioButtonsLayout", getMessage("horizontal"));
      return settings;
   }

   /**
    * Forces the Dynamic Data section to build if the editor is missing.
    */
   public TWPropertyEditor getWidgetBasedOn()
   {
      if (_WidgetBasedOn == null)
      {
         checkControlsCreatedWRadioSection(false);
      }
      return _WidgetBasedOn;
   }

   public GridLayout createCoachAutoCompleteSectionClientGridLayout(Composite coachautocompletesectionclient)
   {
      final int columns = 3;
      GridLayout gl = new GridLayout(columns, false);

      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * Nested inside the Dynamic Data client. Unlike the top-level sections, its client is a plain
    * Composite adapted through the form toolkit, and its editors are built immediately instead of
    * lazily. With horizontalSpan 3, it takes a full row of the parent grid.
    */
   protected Control initCoachAutoCompleteSection(Composite wradiosectionclient)
   {
      GridData gd;
      _CoachAutoCompleteSection = twtoolkit.createTWSection(wradiosectionclient, 4160);
      _CoachAutoCompleteSection.setText(getMessage(""));
      gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      gd.horizontalSpan = 3;
      _CoachAutoCompleteSection.setLayoutData(gd);
      _CoachAutoCompleteSectionClient = new Composite(_CoachAutoCompleteSection, 0);
      twtoolkit.getFormToolkit().adapt(_CoachAutoCompleteSectionClient);
      _CoachAutoCompleteSection.setClient(_CoachAutoCompleteSectionClient);

      _CoachAutoCompleteSectionClient.setLayout(createCoachAutoCompleteSectionClientGridLayout(_CoachAutoCompleteSectionClient));
      _CoachAutoCompleteSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(final ExpansionEvent e)
         {
            updatePresentationTabUI();
         }
      });
      initSubsCoachAutoCompleteSection(_CoachAutoCompleteSectionClient);
      return _CoachAutoCompleteSection;
   }

   protected final void initSubsCoachAutoCompleteSection(Composite coachautocompletesectionclient)
   {
      initControlId(coachautocompletesectionclient);

      initSrcServiceRef(coachautocompletesectionclient);
   }

   /**
    * Has no flag of its own. This sub-section and its editors exist exactly when the parent
    * section's editors exist, so the check delegates to the parent.
    */
   protected boolean checkControlsCreatedCoachAutoCompleteSection(boolean onlyIfVisible)
   {
      return checkControlsCreatedWRadioSection(onlyIfVisible);
   }

   /**
    * Builds the parent section first if needed, so the result is non-null once initPresentationTab
    * has run.
    */
   public TWSection getCoachAutoCompleteSection()
   {
      checkControlsCreatedCoachAutoCompleteSection(false);
      return _CoachAutoCompleteSection;
   }

   /**
    * Goes through getCoachAutoCompleteSection first so the section exists before its text client
    * is touched. The top-level text-client getters skip that step.
    */
   public Composite getCoachAutoCompleteSectionTextClient()
   {
      if (getCoachAutoCompleteSection().getTextClient() == null)
      {
         Composite textclient = twtoolkit.createComposite(_CoachAutoCompleteSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         textclient.setLayout(fl);
         _CoachAutoCompleteSection.setTextClient(textclient);
      }
      return ((Composite) _CoachAutoCompleteSection.getTextClient());
   }

   public Composite getCoachAutoCompleteSectionClient()
   {
      checkControlsCreatedCoachAutoCompleteSection(false);
      return _CoachAutoCompleteSectionClient;
   }

   /**
    * Combo bound to "contentDependency.controlId" and fed singleSelect. Its items come from a
    * content provider, not from fixed value and key lists.
    */
   protected Control initControlId(Composite coachautocompletesectionclient)
   {
      _ControlId = new ComboPropertyEditor();
      _ControlId.setAdapter(adapter);
      _ControlId.createControl(coachautocompletesectionclient, this.twtoolkit, getControlIdSettings());
      _ControlId.setName(EDITOR_CONTROLID);
      _ControlId.setPropertyName("contentDependency.controlId");
      propertyEditors.put(EDITOR_CONTROLID, _ControlId);
      _ControlId.addPropertyChangeListener(redispatcher);
      _ControlId.addPropertyEditorEventListener(redispatcher);
      _ControlId.addPropertyEditorEventListener(resizeListener);
      _ControlId.propertyEditorInitialized();

      _ControlId.setReadOnly(readOnly);

      // Applies a model and enabled state set before this editor existed.
      if (this.singleSelect != null)
      {
         _ControlId.setEnabled(_singleSelectEnabled);
         _ControlId.setData(this.singleSelect);
      }

      return _ControlId.getControl();
   }

   /**
    * Despite the setting name, an instance of the provider is passed, and each call creates a new
    * one.
    */
   protected Map getControlIdSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_CONTROLID);
      settings.put("propertyName", "contentDependency.controlId");
      settings.put("display", getMessage("Choose Control as Input"));
      settings.put("comboContentProviderClass", new InputAndSingleSelectlIdComboContentProvider());
      return settings;
   }

   public TWPropertyEditor getControlId()
   {
      if (_ControlId == null)
      {
         checkControlsCreatedCoachAutoCompleteSection(false);
      }
      return _ControlId;
   }

   /**
    * Library selector bound to "contentDependency.srcServiceRef" and fed singleSelect. It follows
    * the same sequence as the other init methods.
    */
   protected Control initSrcServiceRef(Composite coachautocompletesectionclient)
   {
      _srcServiceRef = new LibraryElementSelectorEditor();
      _srcServiceRef.setAdapter(adapter);
      _srcServiceRef.createControl(coachautocompletesectionclient, this.twtoolkit, getSrcServiceRefSettings());
      _srcServiceRef.setName(EDITOR_SRCSERVICEREF);
      _srcServiceRef.setPropertyName("contentDependency.srcServiceRef");
      propertyEditors.put(EDITOR_SRCSERVICEREF, _srcServiceRef);
      _srcServiceRef.addPropertyChangeListener(redispatcher);
      _srcServiceRef.addPropertyEditorEventListener(redispatcher);
      _srcServiceRef.addPropertyEditorEventListener(resizeListener);
      _srcServiceRef.propertyEditorInitialized();

      _srcServiceRef.setReadOnly(readOnly);

      if (this.singleSelect != null)
      {
         _srcServiceRef.setEnabled(_singleSelectEnabled);
         _srcServiceRef.setData(this.singleSelect);
      }

      return _srcServiceRef.getControl();
   }

   /**
    * Restricts the selector through libraryType, processType and a new TWProcessTypeFilter
    * instance, and names a creation wizard id. Each string passes through getMessage unchanged.
    */
   protected Map getSrcServiceRefSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_SRCSERVICEREF);
      settings.put("propertyName", "contentDependency.srcServiceRef");
      settings.put("display", getMessage("Attached Ajax Service"));
      settings.put("libraryType", getMessage("TWProcess"));
      settings.put("isItemNameValue", getMessage("false"));
      settings.put("additionalFilter", new TWProcessTypeFilter());
      settings.put("processType", getMessage("2"));
      settings.put("creationWizardId", getMessage("com.alvilin.client.ae.sm.wizards.createnewwizard.ajax"));
      return settings;
   }

   /**
    * Builds the parent Dynamic Data section if the editor is missing.
    */
   public TWPropertyEditor getSrcServiceRef()
   {
      if (_srcServiceRef == null)
      {
         checkControlsCreatedCoachAutoCompleteSection(false);
      }
      return _srcServiceRef;
   }

   public GridLayout createWSDataSectionClientGridLayout(Composite wsdatasectionclient)
   {
      final int columns = 3;
      GridLayout gl = new GridLayout(columns, false);

      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * The second nested sub-section, built the same way as the auto-complete one: full-row span,
    * adapted plain client, and editors created immediately.
    */
   protected Control initWSDataSection(Composite wradiosectionclient)
   {
      GridData gd;
      _WSDataSection = twtoolkit.createTWSection(wradiosectionclient, 4160);
      _WSDataSection.setText(getMessage(""));
      gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      gd.horizontalSpan = 3;
      _WSDataSection.setLayoutData(gd);
      _WSDataSectionClient = new Composite(_WSDataSection, 0);
      twtoolkit.getFormToolkit().adapt(_WSDataSectionClient);
      _WSDataSection.setClient(_WSDataSectionClient);

      _WSDataSectionClient.setLayout(createWSDataSectionClientGridLayout(_WSDataSectionClient));
      _WSDataSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(final ExpansionEvent e)
         {
            updatePresentationTabUI();
         }
      });
      initSubsWSDataSection(_WSDataSectionClient);
      return _WSDataSection;
   }


   protected final void initSubsWSDataSection(Composite wsdatasectionclient)
   {
      initDyn_Binding(wsdatasectionclient);

      initValueBinding(wsdatasectionclient);

      initDisplayBinding(wsdatasectionclient);
   }
   /**
    * Delegates to the parent section's check for the same reason as the auto-complete sub-section.
    */
   protected boolean checkControlsCreatedWSDataSection(boolean onlyIfVisible)
   {
      return checkControlsCreatedWRadioSection(onlyIfVisible);
   }

   public TWSection getWSDataSection()
   {
      checkControlsCreatedWSDataSection(false);
      return _WSDataSection;
   }

   /**
    * Calls getWSDataSection first so the section exists before its text client is created or
    * returned.
    */
   public Composite getWSDataSectionTextClient()
   {
      if (getWSDataSection().getTextClient() == null)
      {
         Composite textclient = twtoolkit.createComposite(_WSDataSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         textclient.setLayout(fl);
         _WSDataSection.setTextClient(textclient);
      }
      return ((Composite) _WSDataSection.getTextClient());
   }

   public Composite getWSDataSectionClient()
   {
      checkControlsCreatedWSDataSection(false);
      return _WSDataSectionClient;
   }

   /**
    * Binding editor for the property "binding", fed dynBinding and its stored enabled state when a
    * model is already set.
    */
   protected Control initDyn_Binding(Composite wsdatasectionclient)
   {
      _Dyn_Binding = new CoachVariableBindingEditor();
      _Dyn_Binding.setAdapter(adapter);
      _Dyn_Binding.createControl(wsdatasectionclient, this.twtoolkit, getDyn_BindingSettings());
      _Dyn_Binding.setName(EDITOR_DYN_BINDING);
      _Dyn_Binding.setPropertyName("binding");
      propertyEditors.put(EDITOR_DYN_BINDING, _Dyn_Binding);
      _Dyn_Binding.addPropertyChangeListener(redispatcher);
      _Dyn_Binding.addPropertyEditorEventListener(redispatcher);
      _Dyn_Binding.addPropertyEditorEventListener(resizeListener);
      _Dyn_Binding.propertyEditorInitialized();

      _Dyn_Binding.setReadOnly(readOnly);

      if (this.dynBinding != null)
      {
         _Dyn_Binding.setEnabled(_dynBindingEnabled);
         _Dyn_Binding.setData(this.dynBinding);
      }

      return _Dyn_Binding.getControl();
   }

   /**
    * Adds a clear button and a binding filter string, both passed through unchanged.
    */
   protected Map getDyn_BindingSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_DYN_BINDING);
      settings.put("propertyName", "binding");
      settings.put("display", getMessage("Dynamic Binding"));
      settings.put("clearButton", getMessage("true"));
      settings.put("bindingFilter", getMessage("*[]"));
      return settings;
   }

   public TWPropertyEditor getDyn_Binding()
   {
      if (_Dyn_Binding == null)
      {
         checkControlsCreatedWSDataSection(false);
      }
      return _Dyn_Binding;
   }

   /**
    * Binding editor for "valueBinding". It shares dynBinding and its enabled state with the other
    * two binding editors.
    */
   protected Control initValueBinding(Composite wsdatasectionclient)
   {
      _ValueBinding = new CoachVariableBindingEditor();
      _ValueBinding.setAdapter(adapter);
      _ValueBinding.createControl(wsdatasectionclient, this.twtoolkit, getValueBindingSettings());
      _ValueBinding.setName(EDITOR_VALUEBINDING);
      _ValueBinding.setPropertyName("valueBinding");
      propertyEditors.put(EDITOR_VALUEBINDING, _ValueBinding);
      _ValueBinding.addPropertyChangeListener(redispatcher);
      _ValueBinding.addPropertyEditorEventListener(redispatcher);
      _ValueBinding.addPropertyEditorEventListener(resizeListener);
      _ValueBinding.propertyEditorInitialized();

      _ValueBinding.setReadOnly(readOnly);

      if (this.dynBinding != null)
      {
         _ValueBinding.setEnabled(_dynBindingEnabled);
         _ValueBinding.setData(this.dynBinding);
      }

      return _ValueBinding.getControl();
   }

   /**
    * Unlike the Dyn_Binding settings, this has no binding filter, only a clear button.
    */
   protected Map getValueBindingSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_VALUEBINDING);
      settings.put("propertyName", "valueBinding");
      settings.put("display", getMessage("Dynamic Binding Value"));
      settings.put("clearButton", getMessage("true"));
      return settings;
   }

   public TWPropertyEditor getValueBinding()
   {
      if (_ValueBinding == null)
      {
         checkControlsCreatedWSDataSection(false);
      }
      return _ValueBinding;
   }

   /**
    * Binding editor for "displayBinding". It follows the same sequence and model handling as the
    * other two binding editors.
    */
   protected Control initDisplayBinding(Composite wsdatasectionclient)
   {
      _DisplayBinding = new CoachVariableBindingEditor();
      _DisplayBinding.setAdapter(adapter);
      _DisplayBinding.createControl(wsdatasectionclient, this.twtoolkit, getDisplayBindingSettings());
      _DisplayBinding.setName(EDITOR_DISPLAYBINDING);
      _DisplayBinding.setPropertyName("displayBinding");
      propertyEditors.put(EDITOR_DISPLAYBINDING, _DisplayBinding);
      _DisplayBinding.addPropertyChangeListener(redispatcher);
      _DisplayBinding.addPropertyEditorEventListener(redispatcher);
      _DisplayBinding.addPropertyEditorEventListener(resizeListener);
      _DisplayBinding.propertyEditorInitialized();

      _DisplayBinding.setReadOnly(readOnly);

      if (this.dynBinding != null)
      {
         _DisplayBinding.setEnabled(_dynBindingEnabled);
         _DisplayBinding.setData(this.dynBinding);
      }

      return _DisplayBinding.getControl();
   }

   /**
    * Has a clear button and no binding filter, the same as the value-binding settings.
    */
   protected Map getDisplayBindingSettings()
   {
      final Map settings = new HashMap();
      settings.put("name", EDITOR_DISPLAYBINDING);
      settings.put("propertyName", "displayBinding");
      settings.put("display", getMessage("Dynamic Binding Display"));
      settings.put("clearButton", getMessage("true"));
      return settings;
   }

   /**
    * Builds the parent Dynamic Data section, and with it this editor, if the editor is still
    * missing.
    */
   public TWPropertyEditor getDisplayBinding()
   {
      if (_DisplayBinding == null)
      {
         checkControlsCreatedWSDataSection(false);
      }
      return _DisplayBinding;
   }

}
