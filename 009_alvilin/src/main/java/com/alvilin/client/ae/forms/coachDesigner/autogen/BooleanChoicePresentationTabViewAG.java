/*
 * Builds a property tab for a boolean-choice model object: a scrolled composite holds a two-column
 * grid with one collapsible "Widget Style" section. That section holds four property editors: a
 * widget-type combo, a description label, and two editors bound to the model's trueChoice and
 * falseChoice properties. createControl runs the whole build once, and a dispose listener on the
 * root control runs cleanup. Each editor is registered by name in propertyEditors, so read-only
 * changes reach every editor already created. The model and the enabled flag are stored in fields,
 * so editors created later pick them up in their init methods. Editors already built receive them
 * at once through set_booleanChoice and updateAll_booleanChoice.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;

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

public abstract class BooleanChoicePresentationTabViewAG
      extends TWAbstractView
      implements TWModelObjectStructureChangeListener, IActivityListener
{
   private static final Logger log = Logger.getLogger(
        BooleanChoicePresentationTabViewAG.class);

   /** Used for getting messages in this message bundle. */
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

   /**
    * Each constant is both the map key in propertyEditors and the name set on that editor, so
    * getPropertyEditor finds editors by these strings.
    */
   protected static final String EDITOR_WIDGETTYPE = "WidgetType";
protected static final String EDITOR_WIDGETDESC = "WidgetDesc";
protected static final String EDITOR_TRUECHOICE = "TrueChoice";
protected static final String EDITOR_FALSECHOICE = "FalseChoice";

   /**
    * Factory for every composite, section and editor control this view creates.
    */
   private TWToolkit twtoolkit = null;
   /**
    * The scrolled composite returned by initPresentationTab; it is null before createControl and
    * after cleanup, which activityChanged and resizeListener check.
    */
   private Control rootControl;
   /**
    * Filled by the init methods and iterated by setReadOnly and cleanup.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Handed to each editor when it is created; calling setAdapter later does not reach editors
    * that already exist.
    */
   private IAdaptable adapter;

   protected BooleanChoiceDocument.BooleanChoice booleanChoice;
/**
 * Remembered so the choice editors can take it on if they are created after
 * updateAll_booleanChoice.
 */
protected boolean _booleanChoiceEnabled = true;


   /**
    * Leaves adapter null until setAdapter is called.
    */
   public BooleanChoicePresentationTabViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public BooleanChoicePresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   @Override
   public void activityChanged(ActivityEvent activityEvent)
   {
      // Activity events can arrive before createControl has built anything.
      if(rootControl == null)
      {
         return;
      }

      // A disposed root means cleanup already ran, so the listeners are removed here and no
      // refresh is attempted.
      if(rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      boolean changed = false;
      // Subclass activity state is refreshed first, then the scroll size and layout are
      // recomputed.
      updateActivity();
      updatePresentationTabUI();
   }

   /**
    * Empty hooks for subclasses; createControl activates and cleanup or a disposed root
    * deactivates.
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
    * Relayouts only the resized editor's control inside the root's parent. It is registered on
    * every editor at creation and removed in cleanup.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {

      @Override
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if(rootControl != null)
         {
            rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
         }
      }
   };

   /**
    * Kept so editors created lazily get the same state through setReadOnly(readOnly) in their init
    * methods.
    */
   private boolean readOnly;

   public void updateUI()
   {
      updatePresentationTabUI();
   }

   public void preInitGUI(Composite parent)
   {
   }

   public void postInitGUI(Composite parent)
   {
   }

   public Control getControl()
   {
      return rootControl;
   }

   public void dispose()
   {
      // Disposing the root fires the dispose listener added in createControl, which runs cleanup.
      if(rootControl != null)
      {
         rootControl.dispose();
      }
   }

   /**
    * Null until the first addCustomFacade call.
    */
   private List<ControlFacade> customFacades = null;

private ScrolledComposite _PresentationTab;
   private Composite _PresentationTabContent;
private TWSection _WStyleSection;
   private Composite _WStyleSectionClient;
   private Composite _WStyleSectionHeader;
/**
 * Guards checkControlsCreatedWStyleSection so the section's four editors are built at most once.
 */
private boolean _controlsCreatedWStyleSection;
   private TWPropertyEditor _WidgetType;
private TWPropertyEditor _WidgetDesc;
private TWPropertyEditor _TrueChoice;
private TWPropertyEditor _FalseChoice;

   /**
    * Sets the read-only state of all property editors and custom facades in this view.
    */
   public void setReadOnly(boolean readOnly)
   {
      // Editors not yet created read this field when they are built; facades added after this call
      // are not updated by it.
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
      if(customFacades == null)
      {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }

   public void cleanup()
   {
      // Nulling rootControl makes activityChanged and resizeListener return early from now on. The
      // editors stay in the map, but their listener and data are cleared.
      deactivateActivityListeners();
      rootControl = null;

      for(Iterator it = propertyEditors.values().iterator(); it.hasNext();)
      {
         TWPropertyEditor e = (TWPropertyEditor)it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
   }

   public TWPropertyEditor getPropertyEditor(String name)
   {
      TWPropertyEditor editor = propertyEditors.get(name);
      // Names not in the map, for example editors not yet created, fall back to
      // TWViewUtils.getPropertyEditor.
      if(editor == null)
         editor = TWViewUtils.getPropertyEditor(this, name);
      return editor;
   }

   protected boolean isPropertyEditorCreated(String name)
   {
      return propertyEditors.containsKey(name);
   }

   public void createControl(Composite parent)
   {
      // createControlBody may return a different composite, and every later step builds into that
      // one.
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      // rootControl must be set here because updateUI and the dispose listener below rely on it.
      rootControl = initPresentationTab(parent);
      postInitGUI(parent);

      activateActivityListeners();
      // Activity state is updated before the first layout pass so that updateUI sizes the final
      // content.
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

   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      if(log.isDebugEnabled())
         log.debug("objectAdded(" + evt + ")");
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if(log.isDebugEnabled())
         log.debug("objectRemoved(" + evt + ")");
   }

   /**
    * Managed i18n message string.
    *
    * @param key
    *           Key to i18n string. If the key is prefixed with a % char, the message will be looked up in
    *           the message bundle, otherwise the string passed in will be returned as is.
    *
    * @return Run-time i18n string, or the string passed in if not prefixed with "%".
    */
   private String getMessage(String key)
   {
      // The key must be non-null. "%abc" is looked up as bundle key "abc"; "Widget Style" has no
      // prefix and is returned as is.
      return key.startsWith("%") ? bundle.getString(key.substring(1)) : key;
   }

   /**
    * @return A string from the current message bundle.
    *
    * @param key The i18n key, optionally prefixed by a "%" character.
    */
   protected String getI18nMessage(String key)
   {
      // Unlike getMessage, unprefixed keys are also looked up, so "abc" and "%abc" both resolve
      // bundle key "abc".
      return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
   }


   @UIThread
   protected void set_booleanChoice(BooleanChoiceDocument.BooleanChoice booleanChoice)
   {
      if(log.isDebugEnabled())
      {
         log.debug("set_booleanChoice(" + booleanChoice + ")");
      }

      // Stored before the editors are touched, so initTrueChoice and initFalseChoice can apply it
      // if they run later.
      this.booleanChoice = booleanChoice;


      // Rejects instances that are TWModelObjects; the field is already set at this point, but the
      // editors below are not updated.
      if(this.booleanChoice instanceof TWModelObject)
      {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      if(this.booleanChoice == null)
      {
         
      }

      // Only the two choice editors take the model; the widget-type and description editors are
      // not given it here.
      if(_TrueChoice != null)
      {
         _TrueChoice.setData(booleanChoice);
      }

      if(_FalseChoice != null)
      {
         _FalseChoice.setData(booleanChoice);
      }


   }

   public void updateAll_booleanChoice(boolean enabled)
   {
      // Only the two choice editors are affected. Editors created later apply the flag only when a
      // model is already set.
      _booleanChoiceEnabled = enabled;
      if(_TrueChoice != null)
      {
         _TrueChoice.setEnabled(enabled);
      }

      if(_FalseChoice != null)
      {
         _FalseChoice.setEnabled(enabled);
      }

   }



   protected ScrolledComposite initPresentationTab(Composite parent)
   {
      _PresentationTab = twtoolkit.createScrolledComposite(parent);
      _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
      // Two columns of equal width with 5-pixel margins.
      GridLayout gridLayout = new GridLayout(2, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PresentationTabContent.setLayout(gridLayout);


      // adjust the scrolledComposite
      _PresentationTab.setContent(_PresentationTabContent);
      initSubsPresentationTab(_PresentationTabContent);
      // Creates the section's editors at once, because the section is always treated as visible.
      prepareForDisplayPresentationTab();
      return _PresentationTab;
   }

   protected void prepareForDisplayPresentationTab()
   {
      checkControlsCreatedWStyleSection(true);
   }

   /**
    * Requires initPresentationTab to have run, since both fields are dereferenced without a check.
    */
   public void updatePresentationTabUI()
   {
      // Setting the minimum size to the content's preferred size lets the scrolled composite show
      // scrollbars when its viewport is smaller.
      _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PresentationTabContent.layout();
   }

   protected final void initSubsPresentationTab(Composite parent)
   {
   initWStyleSection(parent);
   }

   public ScrolledComposite getPresentationTab()
   {
      return _PresentationTab;
   }


   /** Create a default twsection client GridLayout. NOTE: can be overridden.*/
   public GridLayout createWStyleSectionClientGridLayout(Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }


   protected Control initWStyleSection(Composite parent)
   {
      _WStyleSection = twtoolkit.createTWSection(parent, 322);
      _WStyleSection.setText(getMessage("Widget Style"));
      // Fills its cell and grabs extra width but not height, taking one of the content's two
      // columns.
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _WStyleSection.setLayoutData(gd);
      _WStyleSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // Expanding or collapsing changes the content height, so the scroll minimum size must
            // be recomputed.
            updatePresentationTabUI();
         }
      });

      _WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);
      _WStyleSection.setClient(_WStyleSectionClient);
      _WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));
      return _WStyleSection;
   }

   /**
    * Checks if the controls for the groupbox have been created. If they have not been yet they are created; the section
    * is always treated as visible. The update UI gets called whenever the controls are created. This method is called
    * lazily so that it can be created on demand.
    *
    * @param onlyIfVisible
    *           This indicates whether the controls should only be created if the groupbox is currently visible.
    *
    * @return True if the controls were created, otherwise false.
    */
   protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible)
   {
      // visible is fixed at true, so onlyIfVisible never changes the result. The first call builds
      // the editors and returns true; every later call returns false.
      if(!_controlsCreatedWStyleSection)
      {
         boolean visible = true;

         if(!onlyIfVisible || visible)
         {
            initSubsWStyleSection(_WStyleSectionClient);
            _controlsCreatedWStyleSection = true;
            // Controls were added, so the scroll size and layout are refreshed right away.
            updatePresentationTabUI();
            return true;
         }
      }

      return false;
   }

   protected final void initSubsWStyleSection(Composite parent)
   {
      // The call order sets the order in which the controls fill the client grid.
      initWidgetType(parent);
      initWidgetDesc(parent);
      initTrueChoice(parent);
      initFalseChoice(parent);
   }

   public Composite getWStyleSectionTextClient()
   {
      // Created on first request and reused after that; the fill layout with zero margins and
      // spacing makes one child take the whole header area.
      if(_WStyleSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_WStyleSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _WStyleSection.setTextClient(client);
      }
      return (Composite)_WStyleSection.getTextClient();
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
    * Order matters: the adapter is set before createControl, the editor is registered and wired to
    * listeners, then initialized, and then the stored read-only state is applied.
    */
   protected Control initWidgetType(Composite parent)
   {
      _WidgetType = new ComboPropertyEditor();
      _WidgetType.setAdapter(adapter);
      _WidgetType.createControl(parent, twtoolkit, getWidgetTypeSettings());
      _WidgetType.setName(EDITOR_WIDGETTYPE);
      propertyEditors.put(EDITOR_WIDGETTYPE, _WidgetType);
      _WidgetType.addPropertyChangeListener(redispatcher);
      _WidgetType.addPropertyEditorEventListener(redispatcher);
      _WidgetType.addPropertyEditorEventListener(resizeListener);
      _WidgetType.propertyEditorInitialized();
      _WidgetType.setReadOnly(readOnly);
      return _WidgetType.getControl();
   }

   protected Map getWidgetTypeSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", EDITOR_WIDGETTYPE);
      settings.put("display", getMessage("Widget Type"));
      // The display list and the key list each have three comma-separated entries in the same
      // order.
      settings.put("comboDisplayValues", getMessage("Check Box,Combo Box,Radio Buttons"));
      settings.put("comboDisplayKeys", getMessage("0,1,2"));
      return settings;
   }

   public TWPropertyEditor getWidgetType()
   {
      // Forces the section's editors to be built if they are not yet created; the same pattern is
      // used by each editor getter below.
      if(_WidgetType == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _WidgetType;
   }

   protected Control initWidgetDesc(Composite parent)
   {
      _WidgetDesc = new SimpleLabelPropertyEditor();
      _WidgetDesc.setAdapter(adapter);
      _WidgetDesc.createControl(parent, twtoolkit, getWidgetDescSettings());
      _WidgetDesc.setName(EDITOR_WIDGETDESC);
      propertyEditors.put(EDITOR_WIDGETDESC, _WidgetDesc);
      _WidgetDesc.addPropertyChangeListener(redispatcher);
      _WidgetDesc.addPropertyEditorEventListener(redispatcher);
      _WidgetDesc.addPropertyEditorEventListener(resizeListener);
      _WidgetDesc.propertyEditorInitialized();
      _WidgetDesc.setReadOnly(readOnly);
      return _WidgetDesc.getControl();
   }

   protected Map getWidgetDescSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", EDITOR_WIDGETDESC);
      settings.put("display", getMessage(""));
      // Uses the same three keys as the widget-type combo.
      settings.put("displayValues", getMessage("Widget is displayed as a single Check Box,Widget is displayed as a drop-down Combo Box with two choices,Widget is displayed as two Radio buttons"));
      settings.put("displayKeys", getMessage("0,1,2"));
      // getMessage returns the value "true" unchanged because it has no "%" prefix.
      settings.put("hideLabel", getMessage("true"));
      return settings;
   }

   public TWPropertyEditor getWidgetDesc()
   {
      if(_WidgetDesc == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _WidgetDesc;
   }

   protected Control initTrueChoice(Composite parent)
   {
      _TrueChoice = new PointyHashPropertyEditor();
      _TrueChoice.setAdapter(adapter);
      _TrueChoice.createControl(parent, twtoolkit, getTrueChoiceSettings());
      _TrueChoice.setName(EDITOR_TRUECHOICE);
      // Unlike the first two editors, this one is bound to a model property, set both here and in
      // its settings.
      _TrueChoice.setPropertyName("trueChoice");
      propertyEditors.put(EDITOR_TRUECHOICE, _TrueChoice);
      _TrueChoice.addPropertyChangeListener(redispatcher);
      _TrueChoice.addPropertyEditorEventListener(redispatcher);
      _TrueChoice.addPropertyEditorEventListener(resizeListener);
      _TrueChoice.propertyEditorInitialized();
      _TrueChoice.setReadOnly(readOnly);
      // Covers a model set before this editor existed; set_booleanChoice covers the opposite
      // order.
      if(booleanChoice != null)
      {
         _TrueChoice.setEnabled(_booleanChoiceEnabled);
         _TrueChoice.setData(booleanChoice);
      }
      return _TrueChoice.getControl();
   }

   protected Map getTrueChoiceSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", EDITOR_TRUECHOICE);
      settings.put("propertyName", "trueChoice");
      settings.put("display", getMessage("True Display Value"));
      return settings;
   }

   public TWPropertyEditor getTrueChoice()
   {
      if(_TrueChoice == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _TrueChoice;
   }

   protected Control initFalseChoice(Composite parent)
   {
      // Mirrors initTrueChoice, but bound to the "falseChoice" property.
      _FalseChoice = new PointyHashPropertyEditor();
      _FalseChoice.setAdapter(adapter);
      _FalseChoice.createControl(parent, twtoolkit, getFalseChoiceSettings());
      _FalseChoice.setName(EDITOR_FALSECHOICE);
      _FalseChoice.setPropertyName("falseChoice");
      propertyEditors.put(EDITOR_FALSECHOICE, _FalseChoice);
      _FalseChoice.addPropertyChangeListener(redispatcher);
      _FalseChoice.addPropertyEditorEventListener(redispatcher);
      _FalseChoice.addPropertyEditorEventListener(resizeListener);
      _FalseChoice.propertyEditorInitialized();
      _FalseChoice.setReadOnly(readOnly);
      if(booleanChoice != null)
      {
         _FalseChoice.setEnabled(_booleanChoiceEnabled);
         _FalseChoice.setData(booleanChoice);
      }
      return _FalseChoice.getControl();
   }

   protected Map getFalseChoiceSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", EDITOR_FALSECHOICE);
      settings.put("propertyName", "falseChoice");
      settings.put("display", getMessage("False Display Value"));
      return settings;
   }

   public TWPropertyEditor getFalseChoice()
   {
      if(_FalseChoice == null)
      {
         checkControlsCreatedWStyleSection(false);
      }
      return _FalseChoice;
   }

}
