/*
 * Builds and maintains a scrollable SWT property page with one collapsible "Common" section
 * holding a documentation editor for the "description" property of a TWProcessLabel. createControl
 * drives construction: subclass hooks run before and after initPage, then activity listening
 * starts, activity state is refreshed and the page is re-laid out. A dispose listener on the root
 * control runs cleanup, which detaches listeners and clears editor data. set_serviceNote swaps the
 * bound model object, moving the view's structure and property listeners from the old object to
 * the new one and pushing it into the editor if it already exists.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.persistence.TWProcessLabel;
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

public abstract class ServiceNoteTabViewAG extends TWAbstractView
      implements TWModelObjectStructureChangeListener, IActivityListener
{
   private static final Logger log = Logger.getLogger(ServiceNoteTabViewAG.class);
   private final static I18nMessages bundle = I18nMessages.getI18nMessages(null);

   /**
    * Used both as the editor's name and as its key in propertyEditors, so lookups through
    * getPropertyEditor and isPropertyEditorCreated use this string.
    */
   protected final static String EDITOR_DESCRIPTION = "description";
   
   private TWToolkit twtoolkit = null;

   private Control rootControl;
   /**
    * Filled by initDescription; setReadOnly and cleanup walk every entry, so an editor reaches
    * them only after it is put here.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   private IAdaptable adapter;
   
   /**
    * While non-null, this view is registered on it as structure-change and property-change
    * listener; set_serviceNote and cleanup remove that registration.
    */
   protected TWProcessLabel serviceNote
         = null;

   
   public ServiceNoteTabViewAG(TWToolkit twtoolkit)
   {
      super();
      this.twtoolkit = twtoolkit;
   }

   /**
    * The adapter is handed to the description editor only when that editor is created.
    */
   public ServiceNoteTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }
   
   /**
    * An existing description editor keeps the adapter it got at creation; only editors built after
    * this call see the new value.
    */
   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }
   
   public void activityChanged(ActivityEvent activityEvent)
   {
      if(rootControl == null)
      {
         //controls not created yet or already cleaned up
         return;
      }
      
      // A disposed but still non-null root means cleanup has not run, so listeners are detached
      // here to stop further calls.
      if(rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }
      
      boolean change = false;
      
      // The subclass updates activity-dependent state first so the following relayout measures the
      // resulting controls.
      updateActivity();

      updatePageUI();
  
   }
   
   /**
    * Called once from createControl, after the page controls exist.
    */
   protected void activateActivityListeners()
   {
      //template method to be overridden by subclass
   }

   /**
    * Called from cleanup and from activityChanged when the view is found disposed.
    */
   protected void deactivateActivityListeners()
   {
      //template method to be overridden by subclass
   }

   protected void updateActivity()
   {
      //template method to be overridden by subclass
   }
   
   /**
    * Re-layouts whenever a property editor changes size
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      @Override
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         // Null before createControl and after cleanup, which makes late resize events no-ops;
         // passing the resized control lets the parent re-lay out the path down to it.
         if(rootControl != null) {
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
         }
      }
   };
   /**
    * Last value from setReadOnly; initDescription applies it to the editor when it is created
    * later.
    */
   private boolean readOnly;
  
   /**
    * Only re-lays out the page; initPage must have run, since updatePageUI uses _Page.
    */
   public void updateUI() {
      updatePageUI();
   }
   
   /**
    * Called by createControl with the composite returned by createControlBody, before initPage
    * builds the page.
    */
   public void preInitGUI(Composite parent)
   {
      //template method to be overridden by subclass
   }
   public void postInitGUI(Composite parent)
   {
      //template method to be overridden by subclass
   }

   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
    */
   public void dispose()
   {
      if(rootControl != null) {
         rootControl.dispose();
      }
   }
   
   /**
    * Created on the first addCustomFacade call; only setReadOnly reads it.
    */
   private List<ControlFacade> customFacades = null;
   
   // Swt controls for this view
   private ScrolledComposite _Page;
   private Composite _PageContent;

   private TWSection _CommonSection;
   private org.eclipse.swt.widgets.Composite _CommonSectionClient;
   private Composite _CommonSectionHeader; //header of common section
   /**
    * Set after initSubsCommonSection has run, so the section contents are built at most once.
    */
   private boolean _controlsCreatedCommonSection;
   
   /**
    * Stays null until the common section contents are built; getDescription forces that build.
    */
   private TWPropertyEditor _description; 

   
   
   /**
    * Applies the flag to every registered editor and facade now and stores it for editors created
    * later.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
   
      for (TWPropertyEditor e : propertyEditors.values())
         e.setReadOnly(readOnly);
      if(customFacades != null) {
         for(ControlFacade facade : customFacades) {
            facade.setReadOnly(readOnly);
         }
      }
   }
   
   public void addCustomFacade(ControlFacade facade) {
      if(customFacades == null) {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }

   /**
    * The root is nulled right after deactivation so activityChanged and resizeListener ignore any
    * events that arrive during teardown; editors remain in propertyEditors with their data
    * cleared.
    */
   public void cleanup()
   {
      deactivateActivityListeners();
      rootControl = null;
      Iterator it = propertyEditors.values().iterator(); 
      while (it.hasNext())
      {
         TWPropertyEditor e = (TWPropertyEditor)it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      if (serviceNote != null)
      {
            serviceNote.removeStructureChangeListener(this);
            serviceNote.removePropertyChangeListener(this);
      }
      serviceNote = null;
   }

   /**
    * Falls back to a lookup through TWViewUtils when no editor is registered here under that name.
    */
   public TWPropertyEditor getPropertyEditor(String name)
   {
      TWPropertyEditor editor = propertyEditors.get(name);
      if(editor == null) {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }
   
   protected boolean isPropertyEditorCreated(String name)
   {
      return propertyEditors.containsKey(name);
   }

   /**
    * The composite returned by createControlBody replaces parent, so both hooks and initPage work
    * inside it; rootControl must be set before updateUI and the dispose listener use it.
    */
   public void createControl(Composite parent) 
   {
      parent = createControlBody(parent, twtoolkit);
     
      preInitGUI(parent);
      rootControl = initPage(parent);
      postInitGUI(parent);
      
      //start listening for activity changes..
      activateActivityListeners();
      
      //.. so that we can update the UI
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
      if (log.isDebugEnabled())
         log.debug("objectAdded(" + evt + ")");
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
         log.debug("objectRemoved(" + evt + ")");
   }

   /**
    * Only keys starting with "%" are looked up in the bundle without that prefix;
    * getMessage("Common") returns "Common" unchanged.
    */
   private String getMessage(String key) {
      if (key.startsWith("%"))
         return bundle.getString(key.substring(1));

      return key;
   }

   /**
    * Unlike getMessage, always goes through the bundle, stripping an optional leading "%".
    */
   protected String getI18nMessage(String key) {
      return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
   }

   /**
    * Listeners are removed from the old object before the field is replaced; passing the current
    * object again removes and re-adds them. If the editor does not exist yet, initDescription
    * applies the data when it creates the editor.
    */
   @UIThread
   protected void set_serviceNote(TWProcessLabel serviceNote)
   {
      if (log.isDebugEnabled())
         log.debug("set_serviceNote(" + serviceNote + ")");

      // remove the structure change listener
      if (this.serviceNote != null)
      {
         this.serviceNote.removeStructureChangeListener(this);
               this.serviceNote.removePropertyChangeListener(this);
      }

      this.serviceNote = serviceNote;

      // add the structure change listener
      if (this.serviceNote != null)
      {
            this.serviceNote.addStructureChangeListener(this);
            this.serviceNote.addPropertyChangeListener(this);
      }

      
      if (this.serviceNote == null)
      {
      }

      // assign the new data to each of the editors
      if (_description != null) {
         _description.setData(serviceNote);
      }
   }
   
   /**
    * Also read by initDescription, but only applied there when a service note is already bound.
    */
   protected boolean _serviceNoteEnabled = true; // on-off switch for all editors
   
   public void updateAll_serviceNote(boolean enabled) {
      
      _serviceNoteEnabled = enabled;


      if (_description != null) {
         _description.setEnabled(enabled);
      }
   }
   
   /**
    * The content is a single-column grid with 5-pixel margins; the section shell is built by
    * initSubsPage, then prepareForDisplayPage fills it, and the returned ScrolledComposite becomes
    * rootControl.
    */
   protected ScrolledComposite initPage(Composite parent) {
      _Page = twtoolkit.createScrolledComposite(parent);
      _PageContent = twtoolkit.createComposite(_Page);
      GridLayout gridLayout = new GridLayout(1, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PageContent.setLayout(gridLayout);
 
      // the scrolled page shows the page content
      _Page.setContent(_PageContent);

      initSubsPage(_PageContent);
      
      prepareForDisplayPage();
      
      return _Page;
   }
   
   protected void prepareForDisplayPage() {
      // Passing true creates the contents only if the section counts as visible.
      checkControlsCreatedCommonSection(true);
   }

   // Updates layout after adding/removing fields to Page.
   public void updatePageUI() {
      // Setting the minimum size to the content's preferred size makes the scrolled composite
      // scroll once the viewport is smaller than the content.
      _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PageContent.layout();
   }
   /** 
    * Build the NestedSections for this Page.
    * 
    */
   protected final void initSubsPage(Composite parent) {
      
      initCommonSection(parent);

   }

   /** 
    * Returns the outer scrolledComposite for the Page.
    * 
    */
   public ScrolledComposite getPage() {
      return _Page;
   }

   /** 
    * Creates the layout of the CommonSection client; may be overridden.
    * 
    */
   public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
      // A three-column grid with unequal widths and 3-pixel spacing; an override changes how the
      // description editor's controls are arranged.
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   protected Control initCommonSection(Composite parent) {
   
      
      //this is the section..
      _CommonSection = twtoolkit.createTWSection(parent, 322);
      
      // create the client hosted in a section
      _CommonSection.setText(getMessage("Common"));
 
      // Fill in both directions and grab space; the expansion listener below toggles only the
      // vertical grab.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _CommonSection.setLayoutData(gd);
       
      _CommonSection.addExpansionListener(new ExpansionAdapter() {
         public void expansionStateChanged(ExpansionEvent e) { 

            // Grabbing vertical space only while expanded keeps a collapsed section from holding
            // empty space, and the relayout applies the changed layout data.
            gd.grabExcessVerticalSpace = e.getState(); 
            _CommonSection.setLayoutData(gd);
            updatePageUI();
         }
      });
     
      //outer one is: Section - it can only be collapsed, and does not interact directly with the layouting.
      //inner one is: Composite - it's the real component that is laid out inside the section.
      
      _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
      _CommonSection.setClient(_CommonSectionClient);
      // The layout is created by the overridable factory method, so subclasses can change the
      // client's grid before any editor is added.
      _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
      
            
      return _CommonSection;
   }
   
   /** 
    * Creates the controls in the NestedSection CommonSection if not created yet.
    * Returns true if they were created by this call.
    * 
    */
   protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
      
		      
      // getDescription passes false, which forces creation regardless of visibility.
      if(!_controlsCreatedCommonSection) {
         boolean visible = true;
         if(!onlyIfVisible || visible) {
            initSubsCommonSection(_CommonSectionClient);
            
            
            _controlsCreatedCommonSection = true;
            // New editors change the content's preferred size, so the scrolled page is resized.
            updatePageUI();
            return true;
         }
      }
      return false;
   }

   /** 
    * Build the contents of the CommonSection.
    * 
    */
   protected final void initSubsCommonSection(Composite parent) {
            
      
      initDescription(parent);
      
   }

   /** 
    * Return a TextClient used in this CommonSection
    * 
    * */
   
   public Composite getCommonSectionTextClient() {
      // The text client is created lazily once with a zero-margin FillLayout; later calls return
      // the same composite.
      if(_CommonSection.getTextClient() == null) {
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

   
   
   
   /** 
    * Returns the CommonSection.
    * 
    */
   public TWSection getCommonSection() {
      return _CommonSection;
   }

   
   /** 
    * Returns the client within the CommonSection.
    * 
    */
   public Composite getCommonSectionClient() {
      return _CommonSectionClient;
   }

   
   protected Control initDescription(Composite parent) {
   
     	// Order matters: the control is created from the settings map, then the editor is named,
     	// registered, wired to listeners and marked initialized before read-only and data are
     	// applied.
     	_description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
  
         _description.createControl(parent, twtoolkit, getDescriptionSettings());
         _description.setName(EDITOR_DESCRIPTION);
         _description.setPropertyName("description");
         
         // Registering here makes later setReadOnly and cleanup calls reach this editor.
         propertyEditors.put(EDITOR_DESCRIPTION, _description);
         
         _description.addPropertyChangeListener(redispatcher);
         _description.addPropertyEditorEventListener(redispatcher);
         // Lets size changes of the editor trigger a relayout of the page through resizeListener.
         _description.addPropertyEditorEventListener(resizeListener);
         _description.propertyEditorInitialized();
         _description.setReadOnly(readOnly);
         
         if(serviceNote != null) {
            _description.setEnabled(_serviceNoteEnabled);
            _description.setData(serviceNote);
         }   

     return _description.getControl();
   }
   
   protected Map getDescriptionSettings() {
   
      // All values are strings; "display" comes from getMessage("Text"), which returns "Text"
      // unchanged because it has no "%" prefix.
      HashMap settings = new HashMap();
     
      settings.put("fillVertical", "true");
      settings.put("name", EDITOR_DESCRIPTION);
      settings.put("propertyName", "description");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Text"));

      return settings;
   
   }
   
   public TWPropertyEditor getDescription() {
      // Forces the section contents to be built even when not visible; initCommonSection must
      // already have created the section client.
      if(_description == null) {
         checkControlsCreatedCommonSection(false);
      }
      return _description;
   }



   
}
