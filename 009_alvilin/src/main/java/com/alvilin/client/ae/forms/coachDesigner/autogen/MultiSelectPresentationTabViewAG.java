/*
 * Builds a scrollable property tab for a multi-select widget, made of three collapsible sections:
 * widget style, manual secondary data and dynamic secondary data. createControl drives the whole
 * build: body composite, preInitGUI, the scrolled tab with its sections, the editors inside each
 * section, postInitGUI, activity listeners and a first refresh. Each editor is stored in
 * propertyEditors under its EDITOR_ key, and setReadOnly and cleanup both walk that map. The
 * dynBinding model object reaches the three binding editors either when it is set or when those
 * editors are created, so the two can happen in either order. Disposing the root control runs
 * cleanup through a dispose listener.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ManualKeyValueDataModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;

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

public abstract class MultiSelectPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

  private static final Logger log = Logger.getLogger(MultiSelectPresentationTabViewAG.class);
  private static final I18nMessages bundle=I18nMessages.getI18nMessages(null);
  /**
   * Keys under which each editor is stored in propertyEditors and looked up by getPropertyEditor;
   * they match the names passed to setName.
   */
  protected static final String EDITOR_WIDGETTYPE = "WidgetType";
  protected static final String EDITOR_WIDGETDESC = "WidgetDesc";
  protected static final String EDITOR_WIDGETSIZE = "WidgetSize";
  protected static final String EDITOR_WIDGETORIENTATION = "WidgetOrientation";
  protected static final String EDITOR_MANUALDATA = "ManualData";
  protected static final String EDITOR_HASDYNBINDING = "HasDynBinding";
  protected static final String EDITOR_DYN_BINDING = "Dyn_Binding";
  protected static final String EDITOR_VALUEBINDING = "ValueBinding";
  protected static final String EDITOR_DISPLAYBINDING = "DisplayBinding";

  private TWToolkit twtoolkit = null;
  /**
   * Null until createControl has built the tab, and null again after cleanup; activityChanged and
   * resizeListener check it and do nothing while it is null.
   */
  private Control rootControl;
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  /**
   * Handed to each editor only when that editor is created, so setAdapter has no effect on editors
   * that already exist.
   */
  private IAdaptable adapter;
  protected MultipleSelectDocument.MultipleSelect multiSelect;
  /**
   * Only stored by updateAll_multiSelect; nothing in this class reads it.
   */
  protected boolean _multiSelectEnabled=true;
  protected DynamicOptionDocument.DynamicOption dynBinding;
  /**
   * Passed to the three binding editors at creation, but only when dynBinding is already set at
   * that point.
   */
  protected boolean _dynBindingEnabled=true;

  /**
   * Leaves adapter null; call setAdapter before createControl if the editors need one.
   */
  public MultiSelectPresentationTabViewAG(TWToolkit twtoolkit) {
    this.twtoolkit = twtoolkit;
  }

  public MultiSelectPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  public void setAdapter(IAdaptable adapter) { this.adapter = adapter; }

  /**
   * Returns at once before the tab exists. If the root has been disposed but this listener still
   * fires, it unregisters and stops. Otherwise it lets the subclass refresh its activity state,
   * then recomputes the scroll size and layout.
   */
  public void activityChanged(ActivityEvent activityEvent)
  {
		if (rootControl == null) {
			return;
		}
		if (rootControl.isDisposed()) {
			log
					.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		updateActivity();
		updatePresentationTabUI();
  }

  /**
   * Empty hooks for subclasses: createControl activates, cleanup and a late activity event on a
   * disposed view deactivate, and updateActivity runs after creation and on each activity change.
   */
  protected void activateActivityListeners()
  {
  }

  protected void deactivateActivityListeners()
  {
  }

  protected void updateActivity()
  {
  }

  /**
   * Added to every editor at creation and removed in cleanup. When an editor reports a resize, it
   * re-lays out the root's parent for that editor's control only.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		public void propertyEditorResized(PropertyEditorEvent event)
		{
			if (rootControl != null) {
				rootControl.getParent().layout(
						new Control[] { event.getEditor().getControl() });
			}
		}
	};

  /**
	 * Refreshes the UI of the view.
	 * 
	 * @see #updatePresentationTabUI()
	 */
	public void updateUI() {
		updatePresentationTabUI();
	}

	/**
	 * Hooks run by createControl just before and just after the tab is built, with the composite
	 * returned by createControlBody.
	 */
	public void preInitGUI(Composite parent) {}

	public void postInitGUI(Composite parent) {}

	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

  /**
   * Kept so that editors created after setReadOnly get the same state from their init method.
   */
  private boolean readOnly;

  /**
   * Applies the flag to every editor created so far and to every registered facade. Editors
   * created later read the field. A facade added after this call keeps its own state until the
   * next call.
   */
  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    for (TWPropertyEditor e : propertyEditors.values())
    {
      e.setReadOnly(readOnly);
    }
    if (customFacades!=null) {
      for (ControlFacade facade : customFacades)
      {
        facade.setReadOnly(readOnly);
      }
    }
  }

  /**
   * Created on the first addCustomFacade; null means no facades have been registered.
   */
  private List<ControlFacade> customFacades = null;

  /**
   * Add a custom facade to be examined and potentially updated when 
   * the read-only state is changed.
   */
  public void addCustomFacade(ControlFacade facade)
  {
    if (customFacades==null) {
      customFacades = CollectionsFactory.newArrayList();
    }
    customFacades.add(facade);
  }
  
  /**
   * Runs when the root control is disposed. Nulling rootControl turns activityChanged and
   * resizeListener into no-ops. Each editor loses the resize listener and its data, but it stays
   * in the map, so getPropertyEditor still returns it.
   */
  public void cleanup()
  {
    deactivateActivityListeners();
    this.rootControl=null;
    Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(this.resizeListener);
			e.clearData();
		}
  }

  /**
   * Checks this view's own editors first and falls back to TWViewUtils only for names not
   * registered here, including names whose section has not been built yet.
   */
  public TWPropertyEditor getPropertyEditor(String name)
  {
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor==null) editor = TWViewUtils.getPropertyEditor(this, name);
  	return editor;
  }

  protected boolean isPropertyEditorCreated( String name )
  {
    return propertyEditors.containsKey( name );
  }
  
  /**
   * Order matters: the tab must exist before activity listeners, updateActivity and updateUI touch
   * it. The dispose listener is attached last, once rootControl is set. The parent is replaced by
   * the composite returned from createControlBody, and both hooks receive that composite.
   */
  public void   createControl(Composite parent)
  {
    parent = createControlBody( parent, twtoolkit );
    preInitGUI( parent );
    rootControl = initPresentationTab(parent);
    postInitGUI( parent );
    activateActivityListeners();
    
    // trigger UI update
    updateActivity();
    updateUI();

    // handle the dispose
    rootControl.addDisposeListener(new DisposeListener(){
      public void widgetDisposed(DisposeEvent e)
      {
        MultiSelectPresentationTabViewAG.this.cleanup();
      }});
  }

  /**
   * Structure-change events are only logged here; the view is not rebuilt.
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt)
  {
  	if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt)
  {
  	if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
  }

  /**
   * A key starting with "%" is looked up in the bundle without the "%", so "%abc" fetches "abc".
   * Any other key is returned as written, which is why every display string in the settings below
   * shows as its literal text.
   */
  private String getMessage(String key) {
	  if (key.startsWith("%"))
		  return bundle.getString(key.substring(1));
	  return key;
  }
  
  /**
   * Unlike getMessage, this always goes to the bundle, with or without the "%" prefix.
   */
  protected String getI18nMessage(String key) {
    return key.startsWith("%")?bundle.getString(key.substring(1)):bundle.getString(key);
  }

  /**
   * The field is assigned before the type check, so it keeps the new value even when the
   * IllegalStateException is thrown. No editor receives this object.
   */
  @UIThread
  protected void set_multiSelect(MultipleSelectDocument.MultipleSelect multiSelect)
  {
    if (log.isDebugEnabled()) log.debug("set_multiSelect("+multiSelect+")");
    
    this.multiSelect=multiSelect;


    if (this.multiSelect instanceof TWModelObject) {
      throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
    }
    if (this.multiSelect==null) {
    }
  }

  /**
   * Only records the flag; no editor is enabled or disabled here.
   */
  public void updateAll_multiSelect(boolean enabled)
  {
    _multiSelectEnabled=enabled;

  }

  /**
   * Pushes the new object into whichever binding editors already exist. Editors created later pick
   * it up in their init methods. If the type check throws, the field is already updated but the
   * editors are not.
   */
  @UIThread
  protected void set_dynBinding(DynamicOptionDocument.DynamicOption dynBinding)
  {
    if (log.isDebugEnabled()) log.debug("set_dynBinding("+dynBinding+")");
    
    this.dynBinding=dynBinding;


    if (this.dynBinding instanceof TWModelObject) {
      throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
    }
    if (this.dynBinding==null) {
    }
    if (_Dyn_Binding!=null) {
      _Dyn_Binding.setData(dynBinding);
    }
    if (_ValueBinding!=null) {
      _ValueBinding.setData(dynBinding);
    }
    if (_DisplayBinding!=null) {
      _DisplayBinding.setData(dynBinding);
    }
  }

  /**
   * Applies the flag to existing binding editors now. Editors created later use the flag only when
   * dynBinding is already non-null at their creation.
   */
  public void updateAll_dynBinding(boolean enabled)
  {
    _dynBindingEnabled=enabled;

    if (_Dyn_Binding!=null) {
      _Dyn_Binding.setEnabled(enabled);
    }
    if (_ValueBinding!=null) {
      _ValueBinding.setEnabled(enabled);
    }
    if (_DisplayBinding!=null) {
      _DisplayBinding.setEnabled(enabled);
    }
  }

  
  private ScrolledComposite _PresentationTab;
  private Composite _PresentationTabContent;

  /**
   * Two equal-width columns with 5 pixel margins. prepareForDisplayPresentationTab builds every
   * editor before the scrolled composite is returned as the view's root.
   */
  protected ScrolledComposite initPresentationTab(Composite parent) 
  {
    _PresentationTab = twtoolkit.createScrolledComposite(parent);
    _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight =5;
    gridLayout.marginWidth = 5;
    _PresentationTabContent.setLayout(gridLayout);
    _PresentationTab.setContent(_PresentationTabContent);
    initSubsPresentationTab(_PresentationTabContent);
    prepareForDisplayPresentationTab();
    return _PresentationTab;
  }
  
  /**
   * Child sections may override this method to add functionality to the 
   * pre display process, like extra initializations.
   */
  protected void prepareForDisplayPresentationTab() {
    // Passing true still builds every section, because each check method fixes its visible flag at
    // true.
    checkControlsCreatedWStyleSection(true);
    checkControlsCreatedWMDataSection(true);
    checkControlsCreatedWSDataSection(true);
  }
  
  /**
   * Recomputing the content's preferred size as the minimum size makes the scrolled composite show
   * scrollbars once the content outgrows the viewport. It needs initPresentationTab to have run,
   * since both fields are set there.
   */
  public void updatePresentationTabUI() {
    _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _PresentationTabContent.layout();
  }

  
  /**
   * Call order decides grid placement. With two columns, the style section spans one column and
   * two rows, so it fills column 1 rows 1–2. The manual data section then takes column 2 row 1,
   * and the dynamic data section column 2 row 2.
   */
  protected final void initSubsPresentationTab(Composite parent)
  {
  	initWStyleSection( parent );
  	initWMDataSection( parent );
  	initWSDataSection( parent );
  }

  public ScrolledComposite getPresentationTab()
  {
    return _PresentationTab;
  }

  public 	GridLayout 
      createWStyleSectionClientGridLayout(Composite sectionClient)
  {
		// Three unequal-width columns with no margins and 3 pixel gaps. Each editor's
		// createControl lays out its controls in this grid.
		int columns =3;
    GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight=0;
		gl.marginWidth=0;
		gl.horizontalSpacing=3;
		gl.verticalSpacing=3;
		return gl;
  }
  private TWSection _WStyleSection;
  private Composite _WStyleSectionClient;
	private Composite _WStyleSectionHeader;
	/**
	 * Set once the section's editors are built, so they are never created twice.
	 */
	private boolean _controlsCreatedWStyleSection;
	/**
	 * Creates only the section shell and its client composite; the editors are added later by
	 * checkControlsCreatedWStyleSection. It fills horizontally and spans two grid rows. Expanding
	 * or collapsing it recomputes the scroll size.
	 */
	protected Control initWStyleSection(Composite parent)
  {
    _WStyleSection = twtoolkit.createTWSection(parent, 322);
    _WStyleSection.setText(getMessage("Widget Style"));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2);
    _WStyleSection.setLayoutData(gd);
    

    _WStyleSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        updatePresentationTabUI();
      }
    });
    _WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);
    _WStyleSection.setClient(_WStyleSectionClient);
    _WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));

    return _WStyleSection;
  }

  /**
   * Returns true only if this call built the editors; later calls return false. Since visible is
   * fixed at true, onlyIfVisible never stops the build.
   */
  protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedWStyleSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {

				initSubsWStyleSection(_WStyleSectionClient);
				_controlsCreatedWStyleSection = true;
				updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}

  protected final void initSubsWStyleSection(Composite parent)
  {
  	// Editors are added to the three-column client in this order, so reordering these calls moves
  	// them on screen.
  	initWidgetType( parent );
  	initWidgetDesc( parent );
  	initWidgetSize( parent );
  	initWidgetOrientation( parent );
  }

  /**
   * Creates a FillLayout composite with zero margins and spacing as the section's text client on
   * first call. Later calls return that same composite.
   */
  public Composite getWStyleSectionTextClient() {
    if (_WStyleSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_WStyleSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight=0;
      fl.marginWidth=0;
      fl.spacing = 0;
      client.setLayout(fl);
      _WStyleSection.setTextClient(client);
    }
    return (Composite)_WStyleSection.getTextClient();
  }

  public TWSection getWStyleSection() {
    return _WStyleSection;
  }
  
  public Composite getWStyleSectionClient() {
    return _WStyleSectionClient;
  }

  private TWPropertyEditor _WidgetType;

  /**
   * Same order is used by every editor below. The adapter is set before createControl, the editor
   * is registered in the map before its listeners are added, propertyEditorInitialized follows the
   * listeners, and the current read-only flag is applied last. Both property-change and editor
   * events go to redispatcher.
   */
  protected Control initWidgetType(Composite parent) 
  {
    _WidgetType = new ComboPropertyEditor();
		_WidgetType.setAdapter(adapter);
    _WidgetType.createControl(parent, twtoolkit, getWidgetTypeSettings());
    _WidgetType.setName("WidgetType");
		propertyEditors.put(EDITOR_WIDGETTYPE, _WidgetType);
    _WidgetType.addPropertyChangeListener(redispatcher);
		_WidgetType.addPropertyEditorEventListener(redispatcher);
		_WidgetType.addPropertyEditorEventListener(resizeListener);
		_WidgetType.propertyEditorInitialized();
		_WidgetType.setReadOnly(readOnly);
    return _WidgetType.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getWidgetTypeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "WidgetType");
settings.put("display",getMessage("Widget Type"));
// The display values and keys are comma-separated lists paired by position, giving "Multiple Check
// Boxes"→0, "Multi-select List"→1 and "Dual List"→2.
settings.put("comboDisplayValues",getMessage("Multiple Check Boxes,Multi-select List,Dual List"));
settings.put("comboDisplayKeys",getMessage("0,1,2"));
    return settings;
  }
  
  public TWPropertyEditor getWidgetType() {
    // Building the section on demand with onlyIfVisible false means a caller gets the editor even
    // if the section body was not built yet. After createControl the editor exists and this only
    // returns it.
    if (_WidgetType==null) {
      checkControlsCreatedWStyleSection(false);
    }
    return _WidgetType;
  }
  private TWPropertyEditor _WidgetDesc;

  /**
   * Label editor built in the same order as initWidgetType.
   */
  protected Control initWidgetDesc(Composite parent) 
  {
    _WidgetDesc = new SimpleLabelPropertyEditor();
		_WidgetDesc.setAdapter(adapter);
    _WidgetDesc.createControl(parent, twtoolkit, getWidgetDescSettings());
    _WidgetDesc.setName("WidgetDesc");
		propertyEditors.put(EDITOR_WIDGETDESC, _WidgetDesc);
    _WidgetDesc.addPropertyChangeListener(redispatcher);
		_WidgetDesc.addPropertyEditorEventListener(redispatcher);
		_WidgetDesc.addPropertyEditorEventListener(resizeListener);
		_WidgetDesc.propertyEditorInitialized();
		_WidgetDesc.setReadOnly(readOnly);
    return _WidgetDesc.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getWidgetDescSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "WidgetDesc");
settings.put("display",getMessage(""));
// Each sentence is keyed by the same 0, 1, 2 used by the widget-type combo. The label itself is
// hidden through hideLabel.
settings.put("displayValues",getMessage("Widget is displayed as a set of Check Boxes,Widget is displayed as a list with mutli-select,Widget is displayed as Dual list. Selected items in the right list."));
settings.put("displayKeys",getMessage("0,1,2"));
settings.put("hideLabel",getMessage("true"));
    return settings;
  }
  
  public TWPropertyEditor getWidgetDesc() {
    if (_WidgetDesc==null) {
      checkControlsCreatedWStyleSection(false);
    }
    return _WidgetDesc;
  }
  private TWPropertyEditor _WidgetSize;

  /**
   * Integer editor built in the same order as initWidgetType.
   */
  protected Control initWidgetSize(Composite parent) 
  {
    _WidgetSize = new SimpleIntegerPropertyEditor();
		_WidgetSize.setAdapter(adapter);
    _WidgetSize.createControl(parent, twtoolkit, getWidgetSizeSettings());
    _WidgetSize.setName("WidgetSize");
		propertyEditors.put(EDITOR_WIDGETSIZE, _WidgetSize);
    _WidgetSize.addPropertyChangeListener(redispatcher);
		_WidgetSize.addPropertyEditorEventListener(redispatcher);
		_WidgetSize.addPropertyEditorEventListener(resizeListener);
		_WidgetSize.propertyEditorInitialized();
		_WidgetSize.setReadOnly(readOnly);
    return _WidgetSize.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getWidgetSizeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "WidgetSize");
// Only a name and a label are given, so any range limits come from SimpleIntegerPropertyEditor
// itself.
settings.put("display",getMessage("# of Rows"));
    return settings;
  }
  
  public TWPropertyEditor getWidgetSize() {
    if (_WidgetSize==null) {
      checkControlsCreatedWStyleSection(false);
    }
    return _WidgetSize;
  }
  private TWPropertyEditor _WidgetOrientation;

  /**
   * Combo editor built in the same order as initWidgetType.
   */
  protected Control initWidgetOrientation(Composite parent) 
  {
    _WidgetOrientation = new ComboPropertyEditor();
		_WidgetOrientation.setAdapter(adapter);
    _WidgetOrientation.createControl(parent, twtoolkit, getWidgetOrientationSettings());
    _WidgetOrientation.setName("WidgetOrientation");
		propertyEditors.put(EDITOR_WIDGETORIENTATION, _WidgetOrientation);
    _WidgetOrientation.addPropertyChangeListener(redispatcher);
		_WidgetOrientation.addPropertyEditorEventListener(redispatcher);
		_WidgetOrientation.addPropertyEditorEventListener(resizeListener);
		_WidgetOrientation.propertyEditorInitialized();
		_WidgetOrientation.setReadOnly(readOnly);
    return _WidgetOrientation.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getWidgetOrientationSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "WidgetOrientation");
settings.put("display",getMessage("Orientation"));
// Paired by position: Horizontal→0, Vertical→1.
settings.put("comboDisplayValues",getMessage("Horizontal,Vertical"));
settings.put("comboDisplayKeys",getMessage("0,1"));
    return settings;
  }
  
  public TWPropertyEditor getWidgetOrientation() {
    if (_WidgetOrientation==null) {
      checkControlsCreatedWStyleSection(false);
    }
    return _WidgetOrientation;
  }
  public 	GridLayout 
      createWMDataSectionClientGridLayout(Composite sectionClient)
  {
		// Same three-column, no-margin, 3 pixel layout as the style section client.
		int columns =3;
    GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight=0;
		gl.marginWidth=0;
		gl.horizontalSpacing=3;
		gl.verticalSpacing=3;
		return gl;
  }
  private TWSection _WMDataSection;
  private Composite _WMDataSectionClient;
	private Composite _WMDataSectionHeader;
	private boolean _controlsCreatedWMDataSection;
	/**
	 * Unlike the other sections, this one starts by grabbing vertical space. The listener toggles
	 * that with the expansion state, so a collapsed section gives up its height and an expanded
	 * one takes it back. gd is final so the listener can change it, and it is set again so the
	 * layout picks up the change.
	 */
	protected Control initWMDataSection(Composite parent)
  {
    _WMDataSection = twtoolkit.createTWSection(parent, 322);
    _WMDataSection.setText(getMessage("Manual Secondary Data"));
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _WMDataSection.setLayoutData(gd);
    

    _WMDataSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace=e.getState();
        MultiSelectPresentationTabViewAG.this._WMDataSection.setLayoutData(gd);
        updatePresentationTabUI();
      }
    });
    _WMDataSectionClient = twtoolkit.createComposite(_WMDataSection);
    _WMDataSection.setClient(_WMDataSectionClient);
    _WMDataSectionClient.setLayout(createWMDataSectionClientGridLayout(_WMDataSectionClient));

    return _WMDataSection;
  }

  /**
   * Same create-once logic as checkControlsCreatedWStyleSection, for the single table editor.
   */
  protected boolean checkControlsCreatedWMDataSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedWMDataSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {

				initSubsWMDataSection(_WMDataSectionClient);
				_controlsCreatedWMDataSection = true;
				updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}

  protected final void initSubsWMDataSection(Composite parent)
  {
  	initManualData( parent );
  }

  /**
   * Lazily creates a text client for this section, like getWStyleSectionTextClient.
   */
  public Composite getWMDataSectionTextClient() {
    if (_WMDataSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_WMDataSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight=0;
      fl.marginWidth=0;
      fl.spacing = 0;
      client.setLayout(fl);
      _WMDataSection.setTextClient(client);
    }
    return (Composite)_WMDataSection.getTextClient();
  }

  public TWSection getWMDataSection() {
    return _WMDataSection;
  }
  
  public Composite getWMDataSectionClient() {
    return _WMDataSectionClient;
  }

  private TWPropertyEditor _ManualData;

  /**
   * Table editor built in the same order as initWidgetType.
   */
  protected Control initManualData(Composite parent) 
  {
    _ManualData = new JavaScriptTableEditor();
		_ManualData.setAdapter(adapter);
    _ManualData.createControl(parent, twtoolkit, getManualDataSettings());
    _ManualData.setName("ManualData");
		propertyEditors.put(EDITOR_MANUALDATA, _ManualData);
    _ManualData.addPropertyChangeListener(redispatcher);
		_ManualData.addPropertyEditorEventListener(redispatcher);
		_ManualData.addPropertyEditorEventListener(resizeListener);
		_ManualData.propertyEditorInitialized();
		_ManualData.setReadOnly(readOnly);
    return _ManualData.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getManualDataSettings() {
    HashMap settings = new HashMap();
    // fillVertical lets the table use the height the section gains when expanded. Each call
    // creates a new ManualKeyValueDataModel, so the model is not shared between editors. The up
    // and down buttons are enabled.
    settings.put("fillVertical","true");
    settings.put("name", "ManualData");
settings.put("display",getMessage(""));
settings.put("tableModel",new ManualKeyValueDataModel());
settings.put("linesVisible",getMessage("true"));
settings.put("upButton",getMessage("true"));
settings.put("downButton",getMessage("true"));
    return settings;
  }
  
  public TWPropertyEditor getManualData() {
    if (_ManualData==null) {
      checkControlsCreatedWMDataSection(false);
    }
    return _ManualData;
  }
  public 	GridLayout 
      createWSDataSectionClientGridLayout(Composite sectionClient)
  {
		int columns =3;
    GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight=0;
		gl.marginWidth=0;
		gl.horizontalSpacing=3;
		gl.verticalSpacing=3;
		return gl;
  }
  private TWSection _WSDataSection;
  private Composite _WSDataSectionClient;
	private Composite _WSDataSectionHeader;
	private boolean _controlsCreatedWSDataSection;
	/**
	 * Fills and grabs only horizontally, so this section keeps its natural height.
	 */
	protected Control initWSDataSection(Composite parent)
  {
    _WSDataSection = twtoolkit.createTWSection(parent, 322);
    _WSDataSection.setText(getMessage("Dynamic Secondary Data"));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _WSDataSection.setLayoutData(gd);
    

    _WSDataSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        updatePresentationTabUI();
      }
    });
    _WSDataSectionClient = twtoolkit.createComposite(_WSDataSection);
    _WSDataSection.setClient(_WSDataSectionClient);
    _WSDataSectionClient.setLayout(createWSDataSectionClientGridLayout(_WSDataSectionClient));

    return _WSDataSection;
  }

  /**
   * Same create-once logic as checkControlsCreatedWStyleSection, for the four dynamic-data
   * editors.
   */
  protected boolean checkControlsCreatedWSDataSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedWSDataSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {

				initSubsWSDataSection(_WSDataSectionClient);
				_controlsCreatedWSDataSection = true;
				updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}

  protected final void initSubsWSDataSection(Composite parent)
  {
  	// The check box comes first, then the three binding editors, which appear in the client grid
  	// in this order.
  	initHasDynBinding( parent );
  	initDyn_Binding( parent );
  	initValueBinding( parent );
  	initDisplayBinding( parent );
  }

  /**
   * Lazily creates a text client for this section, like getWStyleSectionTextClient.
   */
  public Composite getWSDataSectionTextClient() {
    if (_WSDataSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_WSDataSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight=0;
      fl.marginWidth=0;
      fl.spacing = 0;
      client.setLayout(fl);
      _WSDataSection.setTextClient(client);
    }
    return (Composite)_WSDataSection.getTextClient();
  }

  public TWSection getWSDataSection() {
    return _WSDataSection;
  }
  
  public Composite getWSDataSectionClient() {
    return _WSDataSectionClient;
  }

  private TWPropertyEditor _HasDynBinding;

  /**
   * Check-box editor built in the same order as initWidgetType.
   */
  protected Control initHasDynBinding(Composite parent) 
  {
    _HasDynBinding = new CheckBoxPropertyEditor();
		_HasDynBinding.setAdapter(adapter);
    _HasDynBinding.createControl(parent, twtoolkit, getHasDynBindingSettings());
    _HasDynBinding.setName("HasDynBinding");
		propertyEditors.put(EDITOR_HASDYNBINDING, _HasDynBinding);
    _HasDynBinding.addPropertyChangeListener(redispatcher);
		_HasDynBinding.addPropertyEditorEventListener(redispatcher);
		_HasDynBinding.addPropertyEditorEventListener(resizeListener);
		_HasDynBinding.propertyEditorInitialized();
		_HasDynBinding.setReadOnly(readOnly);
    return _HasDynBinding.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getHasDynBindingSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "HasDynBinding");
settings.put("display",getMessage("Has Dynamic Binding"));
    return settings;
  }
  
  public TWPropertyEditor getHasDynBinding() {
    if (_HasDynBinding==null) {
      checkControlsCreatedWSDataSection(false);
    }
    return _HasDynBinding;
  }
  private TWPropertyEditor _Dyn_Binding;

  /**
   * The property name "binding" is set both here and in the settings map. If dynBinding was set
   * before this section was built, its enabled flag and the object are applied now. Otherwise
   * set_dynBinding supplies them later.
   */
  protected Control initDyn_Binding(Composite parent) 
  {
    _Dyn_Binding = new CoachVariableBindingEditor();
		_Dyn_Binding.setAdapter(adapter);
    _Dyn_Binding.createControl(parent, twtoolkit, getDyn_BindingSettings());
    _Dyn_Binding.setName("Dyn_Binding");
    _Dyn_Binding.setPropertyName("binding");
		propertyEditors.put(EDITOR_DYN_BINDING, _Dyn_Binding);
    _Dyn_Binding.addPropertyChangeListener(redispatcher);
		_Dyn_Binding.addPropertyEditorEventListener(redispatcher);
		_Dyn_Binding.addPropertyEditorEventListener(resizeListener);
		_Dyn_Binding.propertyEditorInitialized();
		_Dyn_Binding.setReadOnly(readOnly);
		if (dynBinding!=null) {
			_Dyn_Binding.setEnabled(_dynBindingEnabled);
      _Dyn_Binding.setData(dynBinding);
    }
    return _Dyn_Binding.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getDyn_BindingSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "Dyn_Binding");
    settings.put("propertyName", "binding");
settings.put("display",getMessage("Dynamic Binding"));
settings.put("clearButton",getMessage("true"));
// The filter and clear-button values are passed to the editor unchanged; getMessage leaves them as
// written.
settings.put("bindingFilter",getMessage("*[]"));
    return settings;
  }
  
  public TWPropertyEditor getDyn_Binding() {
    if (_Dyn_Binding==null) {
      checkControlsCreatedWSDataSection(false);
    }
    return _Dyn_Binding;
  }
  private TWPropertyEditor _ValueBinding;

  /**
   * Same setup as initDyn_Binding, bound to the "valueBinding" property of the same dynBinding
   * object.
   */
  protected Control initValueBinding(Composite parent) 
  {
    _ValueBinding = new CoachVariableBindingEditor();
		_ValueBinding.setAdapter(adapter);
    _ValueBinding.createControl(parent, twtoolkit, getValueBindingSettings());
    _ValueBinding.setName("ValueBinding");
    _ValueBinding.setPropertyName("valueBinding");
		propertyEditors.put(EDITOR_VALUEBINDING, _ValueBinding);
    _ValueBinding.addPropertyChangeListener(redispatcher);
		_ValueBinding.addPropertyEditorEventListener(redispatcher);
		_ValueBinding.addPropertyEditorEventListener(resizeListener);
		_ValueBinding.propertyEditorInitialized();
		_ValueBinding.setReadOnly(readOnly);
		if (dynBinding!=null) {
			_ValueBinding.setEnabled(_dynBindingEnabled);
      _ValueBinding.setData(dynBinding);
    }
    return _ValueBinding.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getValueBindingSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "ValueBinding");
    settings.put("propertyName", "valueBinding");
// No binding filter is set, unlike the Dyn_Binding settings.
settings.put("display",getMessage("Dynamic Binding Value"));
settings.put("clearButton",getMessage("true"));
    return settings;
  }
  
  public TWPropertyEditor getValueBinding() {
    if (_ValueBinding==null) {
      checkControlsCreatedWSDataSection(false);
    }
    return _ValueBinding;
  }
  private TWPropertyEditor _DisplayBinding;

  /**
   * Same setup as initDyn_Binding, bound to the "displayBinding" property of the same dynBinding
   * object.
   */
  protected Control initDisplayBinding(Composite parent) 
  {
    _DisplayBinding = new CoachVariableBindingEditor();
		_DisplayBinding.setAdapter(adapter);
    _DisplayBinding.createControl(parent, twtoolkit, getDisplayBindingSettings());
    _DisplayBinding.setName("DisplayBinding");
    _DisplayBinding.setPropertyName("displayBinding");
		propertyEditors.put(EDITOR_DISPLAYBINDING, _DisplayBinding);
    _DisplayBinding.addPropertyChangeListener(redispatcher);
		_DisplayBinding.addPropertyEditorEventListener(redispatcher);
		_DisplayBinding.addPropertyEditorEventListener(resizeListener);
		_DisplayBinding.propertyEditorInitialized();
		_DisplayBinding.setReadOnly(readOnly);
		if (dynBinding!=null) {
			_DisplayBinding.setEnabled(_dynBindingEnabled);
      _DisplayBinding.setData(dynBinding);
    }
    return _DisplayBinding.getControl();
  }

  @SuppressWarnings("unchecked")
  protected Map getDisplayBindingSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "DisplayBinding");
    settings.put("propertyName", "displayBinding");
// No binding filter is set here either; only the label and the clear button differ from the
// defaults.
settings.put("display",getMessage("Dynamic Binding Display"));
settings.put("clearButton",getMessage("true"));
    return settings;
  }
  
  public TWPropertyEditor getDisplayBinding() {
    // Forcing the dynamic data section to build also creates the other three editors of that
    // section.
    if (_DisplayBinding==null) {
      checkControlsCreatedWSDataSection(false);
    }
    return _DisplayBinding;
  }

}
