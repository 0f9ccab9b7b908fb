/*
 * Builds a scrolling property page with two collapsible sections: one holds a library element
 * selector bound to a TaskSender, and the other holds a grid of parameter mapping rows with five
 * editors per row. createControl drives construction. initPage creates the scrolled page and both
 * section shells, then prepareForDisplayPage fills each section's client once, guarded by a
 * per-section flag. The stored readOnly flag and adapter are handed to each editor as it is
 * created, and setReadOnly pushes later changes to existing editors. Structure changes on the
 * TaskSender arrive through objectAdded and objectRemoved and go to abstract dispatch methods;
 * disposing the root control runs cleanup, which detaches the listeners again.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.editor.ParameterMappingLabelEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.tasksender.persistence.TaskSender;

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
 * Abstract base: subclasses must implement dispatchObjectAdded and dispatchObjectRemoved, and may
 * override the empty init and activity hooks that createControl and cleanup call at fixed points.
 */
public abstract class SendTaskAttachedServiceTabViewAG extends TWAbstractView implements
         TWModelObjectStructureChangeListener, IActivityListener
{
   /** Logging */
   private static final Logger log;

   /** Internationalization */
   private static final I18nMessages bundle;

   /**
    * Names given to editors through setName and setPropertyName; getPropertyEditor and
    * getInputProcessParameterMappingEditor look editors up by these strings, so changing one
    * changes the lookup key as well.
    */
   protected static final String EDITOR_ATTACHEDPROCESSREF = "attachedProcessRef";
   protected static final String EDITOR_USEDEFAULT = "useDefault";
   protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";
   protected static final String EDITOR_BPDINPUTVALUE = "bpdInputValue";
   protected static final String EDITOR_BPDINPUTEQUALS = "bpdInputEquals";
   protected static final String EDITOR_BPDINPUTPARAMETERLABEL = "bpdInputParameterLabel";

   /**
    * Toolkit used to create every composite, section and editor control in this view.
    */
   private TWToolkit twtoolkit = null;
   /**
    * Leaves adapter null. Editors read the adapter only when they are created, so setAdapter must
    * run before createControl for them to receive it.
    */
   public SendTaskAttachedServiceTabViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   /** The UI control */
   private Control rootControl;

   /** A listing of all of our property editors */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory
            .newHashMap();

   /**
    * Passed to each editor at creation; replacing it later does not reach editors that already
    * exist.
    */
   private IAdaptable adapter;

   public SendTaskAttachedServiceTabViewAG(TWToolkit twtoolkit, IAdaptable adapter )
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   /**
    * Affects only editors created after this call, such as mapping rows added later.
    */
   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /**
    * Updates the activity state and the page layout when an activity changes. Stops
    * listening if the view has already been disposed.
    */
   public void activityChanged(ActivityEvent activityEvent)
   {
      // Null before createControl and again after cleanup, so activity events at those times are
      // ignored.
      if (rootControl == null)
      {
         return;
      }
      // The control is gone but this listener is still registered, so it unregisters itself
      // instead of touching disposed widgets.
      if (rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      boolean change = false;

      // Activity state is refreshed before the relayout, so the layout sees the updated state.
      updateActivity();
      updatePageUI();
   }

   /**
    * Empty hook. createControl calls it once before the first updateActivity.
    */
   protected void activateActivityListeners()
   {
   }

   /**
    * Empty hook, called from cleanup and from activityChanged once the view is disposed.
    */
   protected void deactivateActivityListeners()
   {
   }

   /**
    * Empty hook, called after the listeners are activated and again on each activity change.
    */
   protected void updateActivity()
   {
   }

   /**
    * Re-lays out the root's parent for just the resized editor's control, so a growing editor gets
    * room. It is attached to the attached process editor, and cleanup removes it from every
    * registered editor.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         // rootControl is null after cleanup, so late resize events do nothing.
         if (rootControl != null)
         {
            rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
         }
      }
   };

   /**
    * Generic way to update the UI. The framework can call updateUI() to ensure that
    * things are in a consistent state.
    */
   public void updateUI()
   {
      updatePageUI();
   }

   public void preInitGUI(Composite parent)
   {
   }

   public void postInitGUI(Composite parent)
   {
   }

   /**
    * The scrolled page returned by initPage; null before createControl and after cleanup.
    */
   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener that createControl added, which runs cleanup.
    */
   public void dispose()
   {
      if (rootControl != null)
      {
         rootControl.dispose();
      }
   }

   /**
    * Remembered so that editors created later (the attached process selector and each new mapping
    * row) start in the same state.
    */
   private boolean readOnly;

   /**
    * Created on first addCustomFacade; stays null until then, hence the null check in setReadOnly.
    */
   private List<ControlFacade> customFacades = null;

   /**
    * Applies the flag to three groups: editors registered by name, each editor of each mapping
    * row, and the added facades. The stored value also covers editors created afterwards.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      for (TWPropertyEditor e : propertyEditors.values())
      {
         e.setReadOnly(readOnly);
      }

      // Row editors are never put into propertyEditors, so they need their own loop.
      for (List<TWPropertyEditor> editors : _InputProcessParameterMappingRows)
      {
         for (TWPropertyEditor e : editors)
         {
            e.setReadOnly(readOnly);
         }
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
    * Facades are appended without a duplicate check; one added twice receives setReadOnly twice.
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
    * Runs when the root control is disposed. Nulling rootControl makes activityChanged and the
    * resize listener do nothing. Only named editors are cleared here; row editors are not visited.
    */
   public void cleanup()
   {
      deactivateActivityListeners();
      rootControl = null;
      for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
      {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      // Unregisters this view from the model so no structure or property events reach the
      // torn-down view.
      if (taskSender != null)
      {
         taskSender.removeStructureChangeListener(this);
         taskSender.removePropertyChangeListener(this);
      }
      taskSender = null;
   }

   /**
    * Gets a property editor by name
    *
    * @param name
    *           The name of the property editor to be found
    * @return The property editor or <code>null</code> if none is found
    */
   public TWPropertyEditor getPropertyEditor(String name)
   {
      // Local editors win. Names not registered here fall back to TWViewUtils. Mapping row editors
      // are not in this map and are reached through getInputProcessParameterMappingEditor instead.
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * In this class only initAttachedProcessRef adds to the map, so this reports whether the
    * attached service section has been filled.
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      return propertyEditors.containsKey(name);
   }


   /**
    * Order matters: createControlBody may wrap parent and returns the composite the page is built
    * in. The pre and post hooks bracket initPage. Activity setup and updateUI follow, because
    * updatePageUI dereferences the page that initPage creates. The dispose hook is added last.
    */
   public void createControl(Composite parent)
   {
      // Create the standard body
      parent = createControlBody(parent, twtoolkit);

      preInitGUI(parent);

      // Create the controls
      rootControl = initPage(parent);

      postInitGUI(parent);

      activateActivityListeners();
      updateActivity();
      updateUI();

      // Ties cleanup to the widget's lifetime, whether the view or some ancestor disposes it.
      rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent e)
         {
            cleanup();
         }
      });
   }


   /**{@inheritDoc}*/
   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      // Checked first so the debug string is built only when debug logging is on.
      if (log.isDebugEnabled())
      {
         log.debug("objectAdded(" + evt + ")");
      }
      dispatchObjectAdded(evt.getModelObject());
   }

   /**
    * When an object is added to a model element that we observe this is called for us to
    * update ourselves.
    *
    * @param modelObject
    *           The model object added
    */
   protected abstract void dispatchObjectAdded(TWModelObject modelObject);

   /**{@inheritDoc}*/
   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
      {
         log.debug("objectRemoved(" + evt + ")");
      }
      dispatchObjectRemoved(evt.getModelObject());
   }

   /**
    * When an object is removed from a model element that we observe this is called for us
    * to update ourselves.
    *
    * @param modelObject
    *           The model object removed
    */
   protected abstract void dispatchObjectRemoved(TWModelObject modelObject);


   static
   {
      // Loggers and the message bundle are set up once per class load, before any instance exists.
      log = Logger.getLogger(SendTaskAttachedServiceTabViewAG.class);
      bundle = I18nMessages.getI18nMessages(null);
   }

   /**
    * This is a utility method.
    * @param key the i18n key to look up.
    * @return The proper message for the given key. If key starts with %,
    * then substitute with the string from bundle. If key does not start with %,
    * then just pass the key as the returned message.
    */
   private String getMessage(String key)
   {
      // A leading % marks a bundle key: "%title" looks up "title". Anything else is used verbatim,
      // which is the case for each literal passed in this class, such as "Input Mapping".
      if (key.startsWith("%"))
      {
         return bundle.getString(key.substring(1));
      }
      return key;
   }

   /**
    * Unlike getMessage, this always consults the bundle: "%title" and "title" look up the same key
    * "title".
    */
   protected String getI18nMessage(String key)
   {
      return key.startsWith("%") ? bundle.getString(key.substring(1))
               : bundle.getString(key);
   }

   /**
    * Model object the page edits; change it through set_taskSender so the listeners move with it.
    */
   protected TaskSender taskSender;
   /**
    * Kept so the attached process editor can be enabled correctly if it is created after
    * updateAll_taskSender was called.
    */
   protected boolean _taskSenderEnabled = true;
   /**
    * Swaps the model: the listeners leave the old sender before joining the new one, so events
    * from the old sender stop and none are registered twice. Passing null only detaches.
    */
   @UIThread
   protected void set_taskSender(TaskSender taskSender )
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_taskSender(" + taskSender + ")");
      }
      if (this.taskSender != null)
      {
         this.taskSender.removeStructureChangeListener(this);
         this.taskSender.removePropertyChangeListener(this);
      }
      this.taskSender = taskSender;
      if (this.taskSender != null)
      {
         this.taskSender.addStructureChangeListener(this);
         this.taskSender.addPropertyChangeListener(this);
      }

      if( this.taskSender == null )
      {
      }

      // If the selector already exists it is rebound now, including to null. Otherwise
      // initAttachedProcessRef binds it when it is built.
      if( _attachedProcessRef != null ) _attachedProcessRef.setData(taskSender);
   }

   /**
    * Stores the flag and applies it to the selector if it exists. initAttachedProcessRef applies
    * the stored flag only when a taskSender is already set.
    */
   public void updateAll_taskSender( boolean enabled )
   {
     _taskSenderEnabled = enabled;


      if( _attachedProcessRef != null ) _attachedProcessRef.setEnabled(enabled);
   }

   private ScrolledComposite _Page;
   private Composite _PageContent;
   /**
    * Content is a single equal-width column with 5-pixel margins inside a scrolled composite. Both
    * section shells are created, then filled, and the scrolled composite becomes rootControl.
    */
   protected ScrolledComposite initPage(Composite parent)
   {
      _Page = twtoolkit.createScrolledComposite(parent);
      _PageContent = twtoolkit.createComposite(_Page);
      GridLayout gridLayout = new GridLayout(1, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PageContent.setLayout(gridLayout);
      _Page.setContent(_PageContent);

      initSubsPage(_PageContent);

      // With the visibility value as written, both sections are filled here on the first call and
      // later checks return false.
      prepareForDisplayPage();

      return _Page;
   }

   /**
    * Called right before the page is displayed to make sure the controls of its sections
    * have been created. Subclasses may override this.
    */
   protected void prepareForDisplayPage()
   {
      checkControlsCreatedAttachedServiceSection(true);
      checkControlsCreatedBPDInputMappingSection(true);
   }

   /**
    * Sets the scroll minimum to the content's preferred size, so scrollbars appear once the
    * viewport is smaller. It dereferences _Page, so it must run only after initPage.
    */
   public void updatePageUI()
   {
      _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PageContent.layout();
   }

   protected final void initSubsPage(Composite parent)
   {
      initAttachedServiceSection(parent);
      initBPDInputMappingSection(parent);
   }

   public ScrolledComposite getPage()
   {
      return _Page;
   }

   /**
    * Three columns, no margins, 3-pixel gaps; the mapping table and button bar each span all three
    * columns of their section client.
    */
   public GridLayout createAttachedServiceSectionClientGridLayout(Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   private TWSection _AttachedServiceSection;
   private Composite _AttachedServiceSectionClient;
   private Composite _AttachedServiceSectionHeader;
   private boolean _controlsCreatedAttachedServiceSection;
   protected Control initAttachedServiceSection(Composite parent)
   {
      // The section starts expanded, with a title bar and a twistie toggle.
      _AttachedServiceSection = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
      _AttachedServiceSection.setText(getMessage("Attached Service"));
      // Grabs horizontal but not vertical space, so this section keeps its natural height.
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
      _AttachedServiceSection.setLayoutData(gd);
      _AttachedServiceSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // Expanding or collapsing changes the content height, so the scroll minimum and layout
            // are recomputed.
            updatePageUI();
         }
      });
      _AttachedServiceSectionClient = twtoolkit.createComposite(_AttachedServiceSection);
      _AttachedServiceSection.setClient(_AttachedServiceSectionClient);
      _AttachedServiceSectionClient.setLayout(createAttachedServiceSectionClientGridLayout(_AttachedServiceSectionClient));
      return _AttachedServiceSection;
   }

   /**
    * Make sure the UI Elements is the client area of the TWSection named
    * AttachedServiceSection have been created
    *
    * @param onlyIfVisible
    *           Create the UI Elements only if they are visible
    * @return true when the UI Elements were created by this call, false otherwise
    */
   protected boolean checkControlsCreatedAttachedServiceSection(boolean onlyIfVisible)
   {
      // The flag makes this idempotent: after the first build, each call returns false without
      // creating anything.
      if (_controlsCreatedAttachedServiceSection)
      {
         return false;
      }
      boolean visible = true;
      if (!onlyIfVisible || visible)
      {

         // The flag is set only after the controls exist, then the page is relaid out to fit them.
         initSubsAttachedServiceSection(_AttachedServiceSectionClient);
         _controlsCreatedAttachedServiceSection = true;
         updatePageUI();
         return true;
      }
      return false;
   }
   protected final void initSubsAttachedServiceSection(Composite parent)
   {
      initAttachedProcessRef(parent);
   }

   /**
    * Creates the title-area composite on first use, with a margin-free FillLayout; later calls
    * return the same composite.
    */
   public Composite getAttachedServiceSectionTextClient()
   {
      if (_AttachedServiceSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_AttachedServiceSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _AttachedServiceSection.setTextClient(client);
      }
      return (Composite) _AttachedServiceSection.getTextClient();
   }

   public TWSection getAttachedServiceSection()
   {
      return _AttachedServiceSection;
   }

   public Composite getAttachedServiceSectionClient()
   {
      return _AttachedServiceSectionClient;
   }

   private TWPropertyEditor _attachedProcessRef;
   /**
    * Order: create the control with its settings, register it by name so getPropertyEditor,
    * setReadOnly and cleanup reach it, add the listeners, mark it initialized, then apply the
    * read-only flag. It is bound to the model only if a taskSender is already set.
    */
   protected Control initAttachedProcessRef(Composite parent)
   {
      _attachedProcessRef = new LibraryElementSelectorEditor();
      _attachedProcessRef.setAdapter(adapter);
      _attachedProcessRef.createControl( parent, twtoolkit, getAttachedProcessRefSettings() );

      _attachedProcessRef.setName(EDITOR_ATTACHEDPROCESSREF);
      _attachedProcessRef.setPropertyName(EDITOR_ATTACHEDPROCESSREF);
      propertyEditors.put(EDITOR_ATTACHEDPROCESSREF, _attachedProcessRef);

      // redispatcher receives both property changes and editor events from the selector.
      _attachedProcessRef.addPropertyChangeListener(redispatcher);
      _attachedProcessRef.addPropertyEditorEventListener(redispatcher);

      _attachedProcessRef.addPropertyEditorEventListener(resizeListener);

      _attachedProcessRef.propertyEditorInitialized();
      _attachedProcessRef.setReadOnly(readOnly);

      if( taskSender != null)
      {
         _attachedProcessRef.setEnabled(_taskSenderEnabled);
         _attachedProcessRef.setData(taskSender);
      }

      return _attachedProcessRef.getControl();
   }

   /**
    * Configures the selector: name and propertyName "attachedProcessRef", the label "Attached
    * Service", showDetach "true", and library type "TWProcess". The getMessage calls pass these
    * strings through unchanged.
    */
   protected Map getAttachedProcessRefSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", con_value_attachedProcessRef);
      settings.put("propertyName", con_value_attachedProcessRef);
      settings.put("display", getMessage(con_value_Attached_Service));
      settings.put("showDetach", getMessage(con_value_true));
      settings.put("libraryType", getMessage(con_value_TWProcess));
      return settings;
   }

   /**
    * Lazy access: if the section was not filled yet, building it is forced regardless of
    * visibility. If it was filled already, the check returns at once and the field is returned as
    * is.
    */
   public TWPropertyEditor getAttachedProcessRef()
   {
      if (_attachedProcessRef == null)
      {
         checkControlsCreatedAttachedServiceSection( false );
      }
      return _attachedProcessRef;
   }

   public GridLayout createBPDInputMappingSectionClientGridLayout(Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   private TWSection _BPDInputMappingSection;
   private Composite _BPDInputMappingSectionClient;
   private Composite _BPDInputMappingSectionHeader;
   private boolean _controlsCreatedBPDInputMappingSection;
   /**
    * Unlike the attached service section, this one starts out grabbing vertical space, so the
    * mapping rows can use the remaining height.
    */
   protected Control initBPDInputMappingSection(Composite parent)
   {
      _BPDInputMappingSection = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
      _BPDInputMappingSection.setText(getMessage("Input Mapping"));
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _BPDInputMappingSection.setLayoutData(gd);
      _BPDInputMappingSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // Vertical grabbing follows the expansion state, so a collapsed section gives its
            // space back. The same GridData is set again so the layout picks up the change.
            gd.grabExcessVerticalSpace = e.getState();
            _BPDInputMappingSection.setLayoutData(gd);

            updatePageUI();
         }
      });
      _BPDInputMappingSectionClient = twtoolkit.createComposite(_BPDInputMappingSection);
      _BPDInputMappingSection.setClient(_BPDInputMappingSectionClient);
      _BPDInputMappingSectionClient.setLayout(createBPDInputMappingSectionClientGridLayout(_BPDInputMappingSectionClient));
      return _BPDInputMappingSection;
   }

   /**
    * Make sure the UI Elements is the client area of the TWSection named BPDInputMappingSection
    * have been created
    *
    * @param onlyIfVisible
    *           Create the UI Elements only if they are visible
    * @return true when the UI Elements were created by this call, false otherwise
    */
   protected boolean checkControlsCreatedBPDInputMappingSection(boolean onlyIfVisible)
   {
      // Same one-time guard as the attached service section, using its own flag.
      if (_controlsCreatedBPDInputMappingSection)
      {
         return false;
      }
      boolean visible = true;
      if (!onlyIfVisible || visible)
      {

         // Creates the empty mapping table; rows are added later through
         // createNewInputProcessParameterMappingRow.
         initSubsBPDInputMappingSection(_BPDInputMappingSectionClient);
         _controlsCreatedBPDInputMappingSection = true;
         updatePageUI();
         return true;
      }
      return false;
   }
   protected final void initSubsBPDInputMappingSection(Composite parent)
   {
      initInputProcessParameterMapping(parent);
   }

   /**
    * Lazily creates this section's title-area composite, as for the attached service section.
    */
   public Composite getBPDInputMappingSectionTextClient()
   {
      if (_BPDInputMappingSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_BPDInputMappingSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BPDInputMappingSection.setTextClient(client);
      }
      return (Composite) _BPDInputMappingSection.getTextClient();
   }

   public TWSection getBPDInputMappingSection()
   {
      return _BPDInputMappingSection;
   }

   public Composite getBPDInputMappingSectionClient()
   {
      return _BPDInputMappingSectionClient;
   }

   /**
    * Parallel lists: each mapping row holds its five editors, and each added bean is appended at
    * the same index.
    */
   private Composite _InputProcessParameterMappingTable;
   private Composite _InputProcessParameterMappingButtons;
   private List<List<TWPropertyEditor>> _InputProcessParameterMappingRows = CollectionsFactory.newArrayList();
   private ArrayList _InputProcessParameterMappingBeans = new ArrayList();
   private ArrayList _InputProcessParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _InputProcessParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _InputProcessParameterMappingMoveDownButtons = new ArrayList();
   /**
    * The table has five columns, one for each editor of a row, and spans the section client's
    * three columns. The button composite below it is created empty, without a layout.
    */
   protected Control initInputProcessParameterMapping(Composite parent)
   {
      _InputProcessParameterMappingTable = twtoolkit.createComposite(parent);
      _InputProcessParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
      int numColumns = 5;
      GridLayout gl = new GridLayout(numColumns, false);
      _InputProcessParameterMappingTable.setLayout(gl);

      _InputProcessParameterMappingButtons = twtoolkit.createComposite(parent);
      _InputProcessParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

      return _InputProcessParameterMappingTable;
   }

   /**
    * Checkbox bound to property "useDefault". setData is chosen by the bean's type: a bean that is
    * none of TWModelObject, XmlObject or EObject, for example a String, ends in a RuntimeException
    * naming its class.
    */
   protected TWPropertyEditor createInputProcessParameterMappinguseDefault(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new CheckBoxPropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappinguseDefaultSettings());
      editor.setName(EDITOR_USEDEFAULT);
      editor.setPropertyName(EDITOR_USEDEFAULT);
      editor.addPropertyChangeListener( redispatcher );
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject)
      {
         editor.setData((TWModelObject) bean);
      }
      else if (bean instanceof XmlObject)
      {
         editor.setData((XmlObject) bean);
      }
      else if (bean instanceof EObject)
      {
         editor.setData((EObject) bean);
      }
      else
      {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappinguseDefault");
      }
      editor.setReadOnly( readOnly );
      return editor;
   }

   /**
    * "inList" marks the editor as a list cell; name and propertyName are both "useDefault".
    */
   protected Map getInputProcessParameterMappinguseDefaultSettings()
   {
      HashMap settings = new HashMap();
      settings.put("inList", con_value_true);
      settings.put("name", con_value_useDefault);
      settings.put("propertyName", con_value_useDefault);
      return settings;
   }

   /**
    * Static "Use default" text; the bean is ignored, so this editor holds no data and has no
    * listeners.
    */
   protected TWPropertyEditor createInputProcessParameterMappinguseDefaultLabel(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new SimpleLabelPropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappinguseDefaultLabelSettings());
      editor.setName(EDITOR_USEDEFAULTLABEL);
      editor.setReadOnly( readOnly );
      return editor;
   }

   /**
    * The label text and a width hint of "75" are passed through getMessage unchanged.
    */
   protected Map getInputProcessParameterMappinguseDefaultLabelSettings()
   {
      HashMap settings = new HashMap();
      settings.put("inList", con_value_true);
      settings.put("name", con_value_useDefaultLabel);
      settings.put("default", getMessage(con_value_Use_default));
      settings.put("widthHint", getMessage(con_value_75));
      return settings;
   }

   /**
    * Script expression editor bound to the bean's "value" property, with the same type dispatch
    * for setData as the checkbox.
    */
   protected TWPropertyEditor createInputProcessParameterMappingbpdInputValue(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappingbpdInputValueSettings());
      editor.setName(EDITOR_BPDINPUTVALUE);
      editor.setPropertyName("value");
      editor.addPropertyChangeListener( redispatcher );
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject)
      {
         editor.setData((TWModelObject) bean);
      }
      else if (bean instanceof XmlObject)
      {
         editor.setData((XmlObject) bean);
      }
      else if (bean instanceof EObject)
      {
         editor.setData((EObject) bean);
      }
      else
      {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappingbpdInputValue");
      }
      editor.setReadOnly( readOnly );
      return editor;
   }

   /**
    * listFill "true" is set only here among the row editors, so this column is the one meant to
    * take the row's free width.
    */
   protected Map getInputProcessParameterMappingbpdInputValueSettings()
   {
      HashMap settings = new HashMap();
      settings.put("inList", con_value_true);
      settings.put("name", con_value_bpdInputValue);
      settings.put("propertyName", "value");
      settings.put("listFill", getMessage(con_value_true));
      return settings;
   }

   /**
    * Shows a fixed image between the value and the parameter label; like the text label, it
    * ignores the bean and holds no data.
    */
   protected TWPropertyEditor createInputProcessParameterMappingbpdInputEquals(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappingbpdInputEqualsSettings());
      editor.setName(EDITOR_BPDINPUTEQUALS);
      editor.setReadOnly( readOnly );
      return editor;
   }

   protected Map getInputProcessParameterMappingbpdInputEqualsSettings()
   {
      HashMap settings = new HashMap();
      settings.put("inList", con_value_true);
      settings.put("name", con_value_bpdInputEquals);
      settings.put("default", getMessage(con_value_ecommon16_map_gif));
      return settings;
   }

   /**
    * Label bound to the bean's "processParameterId" property, with the same type dispatch for
    * setData.
    */
   protected TWPropertyEditor createInputProcessParameterMappingbpdInputParameterLabel(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new ParameterMappingLabelEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappingbpdInputParameterLabelSettings());
      editor.setName(EDITOR_BPDINPUTPARAMETERLABEL);
      editor.setPropertyName("processParameterId");
      editor.addPropertyChangeListener( redispatcher );
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject)
      {
         editor.setData((TWModelObject) bean);
      }
      else if (bean instanceof XmlObject)
      {
         editor.setData((XmlObject) bean);
      }
      else if (bean instanceof EObject)
      {
         editor.setData((EObject) bean);
      }
      else
      {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappingbpdInputParameterLabel");
      }
      editor.setReadOnly( readOnly );
      return editor;
   }

   protected Map getInputProcessParameterMappingbpdInputParameterLabelSettings()
   {
      HashMap settings = new HashMap();
      settings.put("inList", con_value_true);
      settings.put("name", con_value_bpdInputParameterLabel);
      settings.put("propertyName", "processParameterId");
      return settings;
   }

   /**
    * Literal setting values shared by the settings builders above.
    */
   private static final String con_value_Use_default = "Use default";
   private static final String con_value_true = "true";
   private static final String con_value_ecommon16_map_gif = "ecommon16/map.gif";
   private static final String con_value_useDefault = "useDefault";
   private static final String con_value_useDefaultLabel = "useDefaultLabel";
   private static final String con_value_bpdInputValue = "bpdInputValue";
   private static final String con_value_bpdInputEquals = "bpdInputEquals";
   private static final String con_value_bpdInputParameterLabel = "bpdInputParameterLabel";
   private static final String con_value_Attached_Service = "Attached Service";
   private static final String con_value_attachedProcessRef = "attachedProcessRef";
   private static final String con_value_TWProcess = "TWProcess";
   private static final String con_value_75 = "75";
   /**
    * Skipped when the table was never built or is already disposed. The table is laid out first,
    * then the section client two parents up (table, client, section), then the page. The row add
    * and remove methods do not call this, so callers must call it after changing rows.
    */
   protected void updateInputProcessParameterMappingTableAfterRowChange()
   {
      if (_InputProcessParameterMappingTable == null || _InputProcessParameterMappingTable.isDisposed())
      {
         return;
      }

      _InputProcessParameterMappingTable.layout();
      ((Composite)((TWSection)_InputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();

      updatePageUI();
   }

   public int createNewInputProcessParameterMappingRow(ParameterMappingModel bean)
   {
      // A row needs the table, so the section is built first if it was not built yet.
      if (_InputProcessParameterMappingTable == null)
      {
         checkControlsCreatedBPDInputMappingSection(true);
      }
      _InputProcessParameterMappingBeans.add(bean);
      // The bean's index equals the returned row index as long as rows and beans grow together.
      int beanIndex = _InputProcessParameterMappingBeans.size() - 1;
      List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

      // The creation order fixes the cell order in the five-column grid: checkbox, default label,
      // value, image, parameter label. With two rows present, this row fills grid cells 10 to 14
      // and the method returns 2.
      editors.add(createInputProcessParameterMappinguseDefault(_InputProcessParameterMappingTable, bean));
      editors.add(createInputProcessParameterMappinguseDefaultLabel(_InputProcessParameterMappingTable, bean));
      editors.add(createInputProcessParameterMappingbpdInputValue(_InputProcessParameterMappingTable, bean));
      editors.add(createInputProcessParameterMappingbpdInputEquals(_InputProcessParameterMappingTable, bean));
      editors.add(createInputProcessParameterMappingbpdInputParameterLabel(_InputProcessParameterMappingTable, bean));

      _InputProcessParameterMappingRows.add(editors);
      return _InputProcessParameterMappingRows.size() - 1;
   }

   /**
    * Each row is decided by its first editor that holds data (the checkbox, since the two label
    * columns hold none). With row 0 bound to A and row 1 bound to B, removing B skips row 0 after
    * its checkbox and matches row 1. Only the first matching row is removed.
    */
   public void removeInputProcessParameterMappingRow(TWModelObject modelObject)
   {
      int row = -1;
      rows:
      for (int i = 0; i < _InputProcessParameterMappingRows.size(); i++)
      {
         ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(i);
         for (int j = 0; j < editors.size(); j++)
         {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
            Object data = editor.getData();
            if (data == null)
            {
               continue;
            }
            if (modelObject.equals(editor.getData()))
            {
               row = i;
               break rows;
            }
            // The first editor holding data decides for the whole row
            break;
         }
      }
      // If no row matched, row is still -1 and nothing is removed.
      if (row == -1)
      {
         return;
      }
      removeInputProcessParameterMappingRow(row);
   }

   /**
    * Each editor is cleared and its control disposed before the row entry is removed. Later rows
    * shift down by one, so row indexes saved earlier for them are one too high afterwards.
    */
   protected void removeInputProcessParameterMappingRow(int row)
   {
      ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(row);
      for ( int i = 0; i < editors.size(); i++ )
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         disposeInputProcessParameterMappingRowEditor( editor );
      }
      _InputProcessParameterMappingRows.remove(row);
   }

   /**
    * Data is cleared before the control is disposed, so the editor releases its model binding
    * while the widget still exists.
    */
   protected void disposeInputProcessParameterMappingRowEditor(TWPropertyEditor editor)
   {
      editor.clearData();
      editor.getControl().dispose();
   }

   /**
    * Linear search by editor name (one of the EDITOR_ constants) within one row. An unknown name
    * returns null; a row index outside the list throws IndexOutOfBoundsException.
    */
   public TWPropertyEditor getInputProcessParameterMappingEditor(int row, String propertyEditorName)
   {
      ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(row);
      for (int i = 0; i < editors.size(); i++)
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         if (editor.getName().equals(propertyEditorName))
         {
            return editor;
         }
      }
      return null;
   }
}
