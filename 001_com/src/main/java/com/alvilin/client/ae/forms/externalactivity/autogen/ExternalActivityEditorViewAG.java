/*
 * Builds a scrollable form that edits an ExternalActivity and one of its ExternalActivityParameter
 * objects through four collapsible sections: Common, Custom Properties, Parameters and Parameter
 * Details. createControl runs the build in a fixed order: body, preInitGUI, initPage (section
 * shells, then every section's editors), postInitGUI, activity listener registration, guid
 * visibility, and finally a size refresh. Each property editor is registered by name in
 * propertyEditors, so setReadOnly, cleanup and getPropertyEditor reach them all.
 * set_externalActivity and set_parameter move this view's model listeners to the new object and
 * push it into whichever editors exist. A dispose listener on the root control runs cleanup, which
 * detaches everything again.
 */
package com.alvilin.client.ae.forms.externalactivity.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DefaultObjectEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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
import org.eclipse.ui.forms.widgets.Section;

public abstract class ExternalActivityEditorViewAG extends TWAbstractEditorView implements
      TWModelObjectStructureChangeListener, IActivityListener
{
   /**
    * The debug calls below are wrapped in isDebugEnabled, so their string concatenation only runs
    * when debug logging is on.
    */
   @SuppressWarnings( { "unused" })
   private static final Logger log = Logger.getLogger(ExternalActivityEditorViewAG.class);
   
   /**
    * Shared by all instances. getMessage and getI18nMessage resolve bundle keys through it.
    */
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

   // <editor-fold desc="Property editor constants">
   protected static final String EDITOR_NAME = "name";
   /**
    * Each EDITOR_* value is passed to that editor's setName and is also its key in
    * propertyEditors. For example, once initGuid has run, getPropertyEditor(EDITOR_GUID) returns
    * the guid editor.
    */
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_LASTMODIFIED = "lastModified";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_CUSTOMPROPERTIES = "customProperties";
   /**
    * Key of the parameters tree editor. Unlike the other editors, neither set_externalActivity nor
    * set_parameter passes data to this one.
    */
   protected static final String EDITOR_PARAMETERS = "parameters";
   protected static final String EDITOR_PARAMETERNAME = "parameterName";
   protected static final String EDITOR_PARAMETERDESCRIPTION = "parameterDescription";
   protected static final String EDITOR_PARAMETERARRAYOF = "parameterArrayOf";
   protected static final String EDITOR_PARAMETERCLASSID = "parameterClassId";
   protected static final String EDITOR_PARAMETERHASDEFAULT = "parameterHasDefault";
   protected static final String EDITOR_PARAMETERDEFAULTVALUE = "parameterDefaultValue";
   // </editor-fold>

   private Control rootControl;

   // enabled state applied to the external activity editors when their data is set
   protected boolean _externalActivityEnabled = true; 

   // enabled state applied to the parameter editors when their data is set
   protected boolean _parameterEnabled = true; 

   /**
    * Creates every composite and section in this view. It is set only by the constructors.
    */
   private TWToolkit twtoolkit = null;
   /**
    * Filled by each initXxx method as editors are built. setReadOnly, cleanup, getPropertyEditor
    * and isPropertyEditorCreated all work from these entries.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Handed to each editor at creation through setAdapter. Changing it later affects only editors
    * created after the change.
    */
   private IAdaptable adapter;
   
   /**
    * Model object shown by the Common and Custom Properties editors. While it is held, this view
    * is registered on it as a structure and property listener.
    */
   protected ExternalActivity externalActivity;
   /**
    * Model object shown by the Parameter Details editors, with the same listener registration as
    * externalActivity.
    */
   protected ExternalActivityParameter parameter;

   /**
    * Reacts to activity changes by refreshing guid visibility and page size. It does nothing
    * before createControl has assigned rootControl, and it also does nothing after cleanup has
    * nulled rootControl.
    */
   public void activityChanged(ActivityEvent activityEvent)
   {
      if (rootControl == null)
      {
         return;
      }
      if (rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         // The view is gone but still registered, so it unregisters itself to stop further
         // callbacks into a disposed widget tree.
         this.deactivateActivityListeners();
         return;
      }
      boolean change = false;
      // Visibility must change before updatePageUI measures the content, because showing or hiding
      // the guid editor changes the content's preferred size.
      updateActivity();
      updatePageUI();
   }

   /**
    * Adds this view as a listener on the "alrano.activity.publicapis" activity.
    * deactivateActivityListeners must use the same id, or the view stays registered after cleanup.
    */
   protected void activateActivityListeners()
   {
      //register for activityChange events
      ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
   }

   /**
    * Counterpart of activateActivityListeners. It is called from cleanup and from activityChanged
    * when the root control is already disposed.
    */
   protected void deactivateActivityListeners()
   {
      //deregister for activityChange events
      ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
   }

   /**
    * The guid editor is visible only while the "alrano.activity.publicapis" activity is
    * enabled. Before the Common section's controls exist, _guid is null and this does nothing.
    */
   protected void updateActivity()
   {
      if (_guid != null)
      {
         _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
      }
   }

   /**
    * Attached to every editor this view creates. When an editor reports a size change, it re-lays
    * out the root's parent limited to that editor's control. The null check makes it a no-op after
    * cleanup has nulled rootControl.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (rootControl != null)
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
      };
   };

   
   /**
    * Leaves adapter null, so editors created before a later setAdapter call receive null as their
    * adapter.
    */
   public ExternalActivityEditorViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public ExternalActivityEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   /**
    * Only stores the value; editors that already exist keep the adapter they were given at
    * creation.
    */
   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }
   
   /**
    * Called last by createControl. Here it only recomputes the scrolled page's size.
    */
   public void updateUI()
   {
      updatePageUI();
   }

   /**
    * Empty hook, called with the composite returned by createControlBody before any page content
    * exists.
    */
   @SuppressWarnings("unused")
   public void preInitGUI(Composite parent)
   {
   }
   /**
    * Empty hook, called after rootControl is set and before activity listeners are registered.
    */
   @SuppressWarnings("unused")
   public void postInitGUI(Composite parent)
   {
   }
   
   /**
    * Null before createControl and again after cleanup.
    */
   public Control getControl()
   {      
      return rootControl;
   }
   
   /**
    * Disposing the root widget triggers the dispose listener added in createControl, so cleanup
    * runs as a result.
    */
   public void dispose()
   {
      if (rootControl != null)
      {
         rootControl.dispose();
      }
   }


   /**
    * Remembered so that editors created after a setReadOnly call start in the same state; each
    * initXxx applies it.
    */
   private boolean readOnly;
   /**
    * Applies the flag to every registered editor and to every facade added so far. A facade added
    * afterwards is not updated until the next call.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      for( TWPropertyEditor e : propertyEditors.values() )
      {
         e.setReadOnly(readOnly);
      }
      // in addition to set read only on 'controlfacade' widgets
      if( customFacades != null )
      {
         for( ControlFacade facade : customFacades )
         {
            facade.setReadOnly(readOnly);
         }
      }
   }

   
   /**
    * Created on the first addCustomFacade call; until then setReadOnly skips facades.
    */
   private List<ControlFacade> customFacades = null;
   /**
    * Appends without checking for duplicates, so a facade added twice receives setReadOnly twice.
    */
   public void addCustomFacade(ControlFacade facade)
   {
      if( customFacades == null )
         customFacades = CollectionsFactory.newArrayList();
      customFacades.add(facade);
   }

   
   /**
    * Runs from the root control's dispose listener. It unregisters the activity listener, nulls
    * rootControl so resizeListener and activityChanged stop acting, detaches and clears each
    * editor, and finally detaches from both model objects.
    */
   public void cleanup()
   {
      //deregister for activityChange events
      deactivateActivityListeners();
      
      rootControl = null;
      
      // clean up propertyEditors.values() 
      Iterator it = propertyEditors.values().iterator();
      while (it.hasNext())
      {
         TWPropertyEditor e= (TWPropertyEditor) it.next();
         
         // deregister listener
         e.removePropertyEditorEventListener(resizeListener);
         
         // Drops the model object the editor was showing.
         e.clearData();
      }
      
      // deregister listeners
      if (externalActivity != null)
      {
         externalActivity.removeStructureChangeListener(this);
         externalActivity.removePropertyChangeListener(this);
      }
      // Nulled after detaching so that a later set_externalActivity does not try to remove
      // listeners from the old object.
      externalActivity = null;
      
      // deregister listeners
      if (parameter != null)
      {
         parameter.removeStructureChangeListener(this);
         parameter.removePropertyChangeListener(this);
      }
      // Same reasoning as for externalActivity: the next set_parameter starts from a detached
      // state.
      parameter = null;
   }
   /**
    * Returns the property editor registered under the given name, falling back
    * to a lookup through TWViewUtils::getPropertyEditor().
    *     
    * @param name
    * @return null or the 'property' editor
    */
   public TWPropertyEditor getPropertyEditor(String name)
   {
      TWPropertyEditor editor = this.propertyEditors.get(name);
      // Before createControl the map is empty, so every name goes to the fallback at that point.
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * True once the matching initXxx has stored the editor. cleanup leaves the entry in place.
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      return propertyEditors.containsKey(name);
   }
   
     
   
   /**
    * Order matters here. Editors must exist before updateActivity touches _guid, and the dispose
    * listener can only be attached once rootControl is set.
    */
   public void createControl(Composite parent)
   {
      // Everything below is built into the composite returned here, not into the caller's parent.
      parent = createControlBody(parent, twtoolkit);
      
      preInitGUI(parent);
      
         
      // Builds the scrolled page, all four section shells and, through prepareForDisplayPage, all
      // of their editors.
      rootControl = initPage(parent);

      postInitGUI(parent);
      // Registered before the first updateActivity call, so later activity changes also reach this
      // view.
      activateActivityListeners();
      updateActivity();
   
      updateUI();
         
      // Ties cleanup to the widget's lifetime, whether disposal starts from dispose() or from a
      // parent being disposed.
      rootControl.addDisposeListener(new DisposeListener(){
         public void widgetDisposed(DisposeEvent e) {
            cleanup();
         }});
   }   
   
   /**
    * Only logs the event at debug level; no editor is refreshed here.
    */
   public void objectAdded( TWModelObjectStructureChangeEvent evt )
   {
      if( log.isDebugEnabled() )
         log.debug( "objectAdded(" + evt + ")" );
   }
   
   public void objectRemoved( TWModelObjectStructureChangeEvent evt )
   {
      if( log.isDebugEnabled() )
         log.debug( "objectRemoved(" + evt + ")" );
   }
   
   /**
    * A leading "%" marks a bundle key; any other string is returned as written. For example,
    * "%Common" looks up "Common" in the bundle, while "Common" comes back unchanged. None of the
    * labels in this class start with "%", so they pass through as literal text.
    */
   private String getMessage( String key )
   {
      if( key.startsWith("%") )
         return bundle.getString( key.substring(1) );
      else
         return key;
   }
   
   /**
    * Unlike getMessage, this always reads the bundle. It strips a leading "%", so "%Name" and
    * "Name" both look up the key "Name".
    */
   protected String getI18nMessage( String key )
   {
      return key.startsWith("%") ? bundle.getString( key.substring(1) ) : bundle.getString( key );
   }
   
   /**
    * Moves this view's structure and property listeners from the old object to the new one, then
    * passes the new object to every Common and Custom Properties editor already built. Passing
    * null detaches from the old object and hands null to those editors.
    */
   @UIThread
   protected void set_externalActivity( ExternalActivity externalActivity )
   {
      if( log.isDebugEnabled() )
         log.debug( "set_externalActivity(" + externalActivity + ")" );
      
      // update listeners
      if( this.externalActivity != null )
      {
         this.externalActivity.removeStructureChangeListener( this );
         this.externalActivity.removePropertyChangeListener( this );
      }
      this.externalActivity = externalActivity;
      if( this.externalActivity != null )
      {
         this.externalActivity.addStructureChangeListener( this );
         this.externalActivity.addPropertyChangeListener( this );
      }
      
      if( this.externalActivity == null )
      {
      }
      
      // Each editor may not exist yet. An editor built later reads externalActivity itself in its
      // initXxx method, so skipping it here loses nothing.
      if( _name != null )
      {
         _name.setData(externalActivity);
      }
      if( _guid != null )
      {
         _guid.setData(externalActivity);
      }
      if( _lastModified != null )
      {
         _lastModified.setData(externalActivity);
      }
      if( _description != null )
      {
         _description.setData(externalActivity);
      }
      if( _customProperties != null )
      {
         _customProperties.setData(externalActivity);
      }
   }
   
   
   
   /**
    * This currently only sets the enable state of the controls.<br/>
    *  
    * @param enabled enabled state of the controls
    */
   public void updateAll_externalActivity( boolean enabled )
   {
      _externalActivityEnabled = enabled;
      
      if( _name != null )
      {
         _name.setEnabled(enabled);
      }
      if( _guid != null )
      {
         _guid.setEnabled(enabled);
      }
      if( _lastModified != null )
      {
         _lastModified.setEnabled(enabled);
      }
      if( _description != null )
      {
         _description.setEnabled(enabled);
      }
      if( _customProperties != null )
      {
         _customProperties.setEnabled(enabled);
      }
   }
   
   /**
    * Mirrors set_externalActivity for the six Parameter Details editors. It does not touch the
    * parameters tree editor.
    */
   @UIThread
   protected void set_parameter( ExternalActivityParameter parameter )
   {
      if( log.isDebugEnabled() )
         log.debug( "set_parameter(" + parameter + ")" );
      
      // update listeners
      if( this.parameter != null )
      {
         this.parameter.removeStructureChangeListener( this );
         this.parameter.removePropertyChangeListener( this );
      }
      this.parameter = parameter;
      if( this.parameter != null )
      {
         this.parameter.addStructureChangeListener( this );
         this.parameter.addPropertyChangeListener( this );
      }
      
      if( this.parameter == null )
      {
      }
      
      // A null check per editor, for the same reason as in set_externalActivity: editors built
      // later read parameter in their own initXxx.
      if( _parameterName != null )
      {
         _parameterName.setData(parameter);
      }
      if( _parameterDescription != null )
      {
         _parameterDescription.setData(parameter);
      }
      if( _parameterArrayOf != null )
      {
         _parameterArrayOf.setData(parameter);
      }
      if( _parameterClassId != null )
      {
         _parameterClassId.setData(parameter);
      }
      if( _parameterHasDefault != null )
      {
         _parameterHasDefault.setData(parameter);
      }
      if( _parameterDefaultValue != null )
      {
         _parameterDefaultValue.setData(parameter);
      }
   }
   
   
   
   /**
    * This currently only sets the enable state of the controls.<br/>
    *  
    * @param enabled enabled state of the controls
    */
   public void updateAll_parameter( boolean enabled )
   {
      _parameterEnabled = enabled;
      
      if( _parameterName != null )
      {
         _parameterName.setEnabled(enabled);
      }
      if( _parameterDescription != null )
      {
         _parameterDescription.setEnabled(enabled);
      }
      if( _parameterArrayOf != null )
      {
         _parameterArrayOf.setEnabled(enabled);
      }
      if( _parameterClassId != null )
      {
         _parameterClassId.setEnabled(enabled);
      }
      if( _parameterHasDefault != null )
      {
         _parameterHasDefault.setEnabled(enabled);
      }
      if( _parameterDefaultValue != null )
      {
         _parameterDefaultValue.setEnabled(enabled);
      }
   }
   
   
   
   
   
   
   /**
    * Set by initPage. updatePageUI dereferences both fields, so it needs initPage to have run
    * first.
    */
   private ScrolledComposite _Page;
   private Composite _PageContent;
   
   /**
    * Builds the scrolled page, then a single content composite, then the four section shells, and
    * finally fills the sections with editors.
    */
   protected ScrolledComposite initPage(Composite parent)
   {      
      // 1. generate composite and layout
      _Page = twtoolkit.createScrolledComposite(parent);
      
      // 2. set layout
      _PageContent = twtoolkit.createComposite(_Page);
      
      // Two equal-width columns, and each section spans one cell. Common and Custom Properties
      // therefore share the first row, and Parameters and Parameter Details share the second.
      GridLayout gridLayout = new GridLayout(2,true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PageContent.setLayout(gridLayout);
      _Page.setContent(_PageContent);
      
      
      // 3. content
      initSubsPage(_PageContent);
      
      // Runs after all four shells exist, because each check method fills its section's client
      // composite.
      prepareForDisplayPage();
      
      return _Page;
   }
   
   /**
    * Each call passes true and each check method fixes its visible flag at true, so all four
    * sections get their editors here. Each first fill also runs updatePageUI.
    */
   protected void prepareForDisplayPage()
   {
   	checkControlsCreatedCommonSection( true );
   	checkControlsCreatedPropertiesSection( true );
   	checkControlsCreatedParametersSection( true );
   	checkControlsCreatedParameterDetailsSection( true );
   }
   
   /**
    * The minimum scroll size comes from the content's preferred size, so
    * scrollbars appear when the content is larger than the viewport. This fails with a
    * NullPointerException if it is called before initPage.
    */
   public void updatePageUI()
   {
      // Uses the content's unconstrained preferred size. For example, if the content wants 600x900
      // in a 600x400 viewport, the minimum height is 900 and a vertical scrollbar appears.
      _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PageContent.layout();
   }
   
   /**
    * Final so that the section order, and with it the grid positions set up in initPage, cannot be
    * changed by overriding.
    */
   protected final void initSubsPage(Composite parent)
   {
      initCommonSection(parent);
      initPropertiesSection(parent);
      initParametersSection(parent);
      initParameterDetailsSection(parent);
   }
   
   public ScrolledComposite getPage()
   {
      return _Page;
   }
   
   /**
    * Three unequal columns with no margins and 3-pixel gaps. It is public and non-final, so a
    * subclass can reshape one section's grid without affecting the others.
    */
   public GridLayout createCommonSectionClientGridLayout( Composite sectionClient )
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, /*equalWidth*/false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing=3;
      return gl;
   }
   
   private TWSection _CommonSection;
   private Composite _CommonSectionClient;
   private Composite _CommonSectionHeader;
   
   /**
    * Creates an expanded, collapsible section with a title bar, plus its empty client composite.
    * Editors are added later by checkControlsCreatedCommonSection.
    */
   protected Control initCommonSection(Composite parent)
   {
      _CommonSection = twtoolkit.createTWSection(parent,
            ExpandableComposite.TWISTIE 
            | ExpandableComposite.EXPANDED 
            | Section.TITLE_BAR);
      
      _CommonSection.setText( getMessage("Common") );
      
      // Fills its cell in both directions but grabs only extra horizontal space, so the section
      // keeps its natural height.
      GridData gd = new GridData(SWT.FILL, 
                                 SWT.FILL, 
                                 true, /*grabExcessHorizontal*/
                                 false, 1, 1);
      _CommonSection.setLayoutData(gd);
      // Expanding or collapsing changes the content's preferred size, so the scroll extent is
      // recomputed.
      _CommonSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            ExternalActivityEditorViewAG.this.updatePageUI();
         }
      });
      
      _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
      _CommonSection.setClient(_CommonSectionClient);
      
      _CommonSectionClient.setLayout( createCommonSectionClientGridLayout( _CommonSectionClient ) );
      
      return _CommonSection;
   }
   
   
   /**
    * Makes filling the section a one-time step. The flag is not reset by cleanup.
    */
   private boolean _controlsCreatedCommonSection = false;
   
   /**
    * @param onlyIfVisible create the controls only if the section is visible
    * @return true if controls are initialized
    */
   protected boolean checkControlsCreatedCommonSection( boolean onlyIfVisible )
   {
      if( !_controlsCreatedCommonSection )
      {
         boolean visible = true;
         
         if( !onlyIfVisible || visible )
         {
            initSubsCommonSection( _CommonSectionClient );
            _controlsCreatedCommonSection = true;
            
            // ensure calc() after sub-ui init
            updatePageUI();
            return true;
         }
      }
      return false;
   }
   
   /**
    * Editors appear in the section's grid in the order they are created here.
    */
   protected final void initSubsCommonSection(Composite parent)
   {
      initName(parent);
      initGuid(parent);
      initLastModified(parent);
      initDescription(parent);
   }
   
   /**
    * On first call, creates a margin-free FillLayout composite as the section's text client; later
    * calls return that same composite. Needs initCommonSection to have run.
    */
   public Composite getCommonSectionTextClient()
   {
      if( _CommonSection.getTextClient() == null )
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
   private TWPropertyEditor _name;
   
   /**
    * Every initXxx method follows this pattern. It creates the editor, builds its control from the
    * settings map, registers it by name, attaches the redispatcher and resizeListener, applies the
    * current read-only state, and, if a model object is already held, applies the stored enabled
    * flag and data.
    */
   protected Control initName(Composite parent)
   {
      _name = new SelectableTextPropertyEditor();
      _name.setAdapter( adapter );  
      _name.createControl(parent, twtoolkit, getNameSettings());
      _name.setName(EDITOR_NAME);
      _name.setPropertyName("displayName");
      
      propertyEditors.put(EDITOR_NAME, _name);      
      
      _name.addPropertyChangeListener(redispatcher);      
      _name.addPropertyEditorEventListener(redispatcher);
      _name.addPropertyEditorEventListener(resizeListener);
      _name.propertyEditorInitialized();
      _name.setReadOnly(readOnly);
      
      if( externalActivity != null )
      {
         _name.setEnabled(_externalActivityEnabled); // restore/refresh logic set enabled state 
         _name.setData( externalActivity );
      }
      return _name.getControl();
   }
   
   /**
    * Keys read by the editor when building its control. "display" is the label text, run through
    * getMessage.
    */
   protected java.util.Map getNameSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "name");
      settings.put("propertyName", "displayName");
      settings.put("display", getMessage("Name"));
      
      return settings;
   }
   
   /**
    * If the editor has not been built, this forces the Common section to build its controls,
    * passing false for onlyIfVisible. That relies on initCommonSection having created the client
    * composite.
    */
   public TWPropertyEditor getName()
   {
      if( _name == null )
         checkControlsCreatedCommonSection( false );
      return _name;
   }
   private TWPropertyEditor _guid;
   
   /**
    * Same pattern as initName. updateActivity later toggles this editor's visibility whenever the
    * controls exist.
    */
   protected Control initGuid(Composite parent)
   {
      _guid = new SelectableTextPropertyEditor();
      _guid.setAdapter( adapter );  
      _guid.createControl(parent, twtoolkit, getGuidSettings());
      _guid.setName(EDITOR_GUID);
      _guid.setPropertyName("guid");
      
      propertyEditors.put(EDITOR_GUID, _guid);      
      
      _guid.addPropertyChangeListener(redispatcher);      
      _guid.addPropertyEditorEventListener(redispatcher);
      _guid.addPropertyEditorEventListener(resizeListener);
      _guid.propertyEditorInitialized();
      _guid.setReadOnly(readOnly);
      
      if( externalActivity != null )
      {
         _guid.setEnabled(_externalActivityEnabled); // restore/refresh logic set enabled state 
         _guid.setData( externalActivity );
      }
      return _guid.getControl();
   }
   
   /**
    * Binds the editor to the guid property, labelled "System ID".
    */
   protected java.util.Map getGuidSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "guid");
      settings.put("propertyName", "guid");
      settings.put("display", getMessage("System ID"));
      
      return settings;
   }
   
   public TWPropertyEditor getGuid()
   {
      if( _guid == null )
         checkControlsCreatedCommonSection( false );
      return _guid;
   }
   private TWPropertyEditor _lastModified;
   
   /**
    * Unlike the other Common editors, it gets no setPropertyName call, and its settings carry no
    * propertyName entry.
    */
   protected Control initLastModified(Composite parent)
   {
      _lastModified = new ModificationInfoPropertyEditor();
      _lastModified.setAdapter( adapter );  
      _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
      _lastModified.setName(EDITOR_LASTMODIFIED);
      
      propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);      
      
      _lastModified.addPropertyChangeListener(redispatcher);      
      _lastModified.addPropertyEditorEventListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(resizeListener);
      _lastModified.propertyEditorInitialized();
      _lastModified.setReadOnly(readOnly);
      
      if( externalActivity != null )
      {
         _lastModified.setEnabled(_externalActivityEnabled); // restore/refresh logic set enabled state 
         _lastModified.setData( externalActivity );
      }
      return _lastModified.getControl();
   }
   
   /**
    * Besides name and label, the settings supply a "default" text for the editor.
    */
   protected java.util.Map getLastModifiedSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "lastModified");
      settings.put("display", getMessage("Modified"));
      settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
      
      return settings;
   }
   
   public TWPropertyEditor getLastModified()
   {
      if( _lastModified == null )
         checkControlsCreatedCommonSection( false );
      return _lastModified;
   }
   private TWPropertyEditor _description;
   
   /**
    * Documentation-style editor bound to the description property of the external activity.
    */
   protected Control initDescription(Composite parent)
   {
      _description = new DocumentationPropertyEditor();
      _description.setAdapter( adapter );  
      _description.createControl(parent, twtoolkit, getDescriptionSettings());
      _description.setName(EDITOR_DESCRIPTION);
      _description.setPropertyName("description");
      
      propertyEditors.put(EDITOR_DESCRIPTION, _description);      
      
      _description.addPropertyChangeListener(redispatcher);      
      _description.addPropertyEditorEventListener(redispatcher);
      _description.addPropertyEditorEventListener(resizeListener);
      _description.propertyEditorInitialized();
      _description.setReadOnly(readOnly);
      
      if( externalActivity != null )
      {
         _description.setEnabled(_externalActivityEnabled); // restore/refresh logic set enabled state 
         _description.setData( externalActivity );
      }
      return _description.getControl();
   }
   
   /**
    * labelVerticalAlign "top" places the label at the top of the row.
    */
   protected java.util.Map getDescriptionSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "description");
      settings.put("propertyName", "description");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Documentation"));
      
      return settings;
   }
   
   public TWPropertyEditor getDescription()
   {
      if( _description == null )
         checkControlsCreatedCommonSection( false );
      return _description;
   }
   
   
   /**
    * Same three-column shape as the Common section's client grid.
    */
   public GridLayout createPropertiesSectionClientGridLayout( Composite sectionClient )
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, /*equalWidth*/false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing=3;
      return gl;
   }
   
   private TWSection _PropertiesSection;
   private Composite _PropertiesSectionClient;
   private Composite _PropertiesSectionHeader;
   
   /**
    * Same construction as initCommonSection, titled "Custom Properties".
    */
   protected Control initPropertiesSection(Composite parent)
   {
      _PropertiesSection = twtoolkit.createTWSection(parent,
            ExpandableComposite.TWISTIE 
            | ExpandableComposite.EXPANDED 
            | Section.TITLE_BAR);
      
      _PropertiesSection.setText( getMessage("Custom Properties") );
      
      GridData gd = new GridData(SWT.FILL, 
                                 SWT.FILL, 
                                 true, /*grabExcessHorizontal*/
                                 false, 1, 1);
      _PropertiesSection.setLayoutData(gd);
      _PropertiesSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            ExternalActivityEditorViewAG.this.updatePageUI();
         }
      });
      
      _PropertiesSectionClient = twtoolkit.createComposite(_PropertiesSection);
      _PropertiesSection.setClient(_PropertiesSectionClient);
      
      _PropertiesSectionClient.setLayout( createPropertiesSectionClientGridLayout( _PropertiesSectionClient ) );
      
      return _PropertiesSection;
   }
   
   
   private boolean _controlsCreatedPropertiesSection = false;
   
   /**
    * @param onlyIfVisible create the controls only if the section is visible
    * @return true if controls are initialized
    */
   protected boolean checkControlsCreatedPropertiesSection( boolean onlyIfVisible )
   {
      if( !_controlsCreatedPropertiesSection )
      {
         boolean visible = true;
         
         if( !onlyIfVisible || visible )
         {
            initSubsPropertiesSection( _PropertiesSectionClient );
            _controlsCreatedPropertiesSection = true;
            
            // ensure calc() after sub-ui init
            updatePageUI();
            return true;
         }
      }
      return false;
   }
   
   protected final void initSubsPropertiesSection(Composite parent)
   {
      initCustomProperties(parent);
   }
   
   /**
    * Lazily creates and returns the Custom Properties title-bar composite, the same way as for the
    * Common section.
    */
   public Composite getPropertiesSectionTextClient()
   {
      if( _PropertiesSection.getTextClient() == null )
      {
         Composite client = twtoolkit.createComposite(_PropertiesSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _PropertiesSection.setTextClient(client);
      }
      return (Composite) _PropertiesSection.getTextClient();
   }
   
   public TWSection getPropertiesSection()
   {
      return _PropertiesSection;
   }
   
   public Composite getPropertiesSectionClient()
   {
      return _PropertiesSectionClient;
   }
   private TWPropertyEditor _customProperties;
   
   /**
    * Table editor bound to the external activity's customProperties. set_externalActivity feeds
    * it, alongside the Common editors.
    */
   protected Control initCustomProperties(Composite parent)
   {
      _customProperties = new TableEditor();
      _customProperties.setAdapter( adapter );  
      _customProperties.createControl(parent, twtoolkit, getCustomPropertiesSettings());
      _customProperties.setName(EDITOR_CUSTOMPROPERTIES);
      _customProperties.setPropertyName("customProperties");
      
      propertyEditors.put(EDITOR_CUSTOMPROPERTIES, _customProperties);      
      
      _customProperties.addPropertyChangeListener(redispatcher);      
      _customProperties.addPropertyEditorEventListener(redispatcher);
      _customProperties.addPropertyEditorEventListener(resizeListener);
      _customProperties.propertyEditorInitialized();
      _customProperties.setReadOnly(readOnly);
      
      if( externalActivity != null )
      {
         _customProperties.setEnabled(_externalActivityEnabled); // restore/refresh logic set enabled state 
         _customProperties.setData( externalActivity );
      }
      return _customProperties.getControl();
   }
   
   /**
    * Every value here goes through getMessage; none starts with "%", so each is used as written,
    * including the table model class name.
    */
   protected java.util.Map getCustomPropertiesSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "customProperties");
      settings.put("propertyName", "customProperties");
      settings.put("display", getMessage("Custom Properties"));
      settings.put("upButton", getMessage("true"));
      settings.put("downButton", getMessage("true"));
      settings.put("headerVisible", getMessage("true"));
      settings.put("linesVisible", getMessage("true"));
      settings.put("tableModel", getMessage("com.alvilin.client.ae.forms.externalactivity.ExternalActivityPropertiesTableModel"));
      
      return settings;
   }
   
   /**
    * Forces the Custom Properties section to build if this editor is still missing.
    */
   public TWPropertyEditor getCustomProperties()
   {
      if( _customProperties == null )
         checkControlsCreatedPropertiesSection( false );
      return _customProperties;
   }
   
   
   /**
    * Same three-column shape as the other section grids.
    */
   public GridLayout createParametersSectionClientGridLayout( Composite sectionClient )
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, /*equalWidth*/false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing=3;
      return gl;
   }
   
   private TWSection _ParametersSection;
   private Composite _ParametersSectionClient;
   private Composite _ParametersSectionHeader;
   
   /**
    * Same construction as initCommonSection, titled "Parameters".
    */
   protected Control initParametersSection(Composite parent)
   {
      _ParametersSection = twtoolkit.createTWSection(parent,
            ExpandableComposite.TWISTIE 
            | ExpandableComposite.EXPANDED 
            | Section.TITLE_BAR);
      
      _ParametersSection.setText( getMessage("Parameters") );
      
      GridData gd = new GridData(SWT.FILL, 
                                 SWT.FILL, 
                                 true, /*grabExcessHorizontal*/
                                 false, 1, 1);
      _ParametersSection.setLayoutData(gd);
      _ParametersSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            ExternalActivityEditorViewAG.this.updatePageUI();
         }
      });
      
      _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
      _ParametersSection.setClient(_ParametersSectionClient);
      
      _ParametersSectionClient.setLayout( createParametersSectionClientGridLayout( _ParametersSectionClient ) );
      
      return _ParametersSection;
   }
   
   
   private boolean _controlsCreatedParametersSection = false;
   
   /**
    * @param onlyIfVisible create the controls only if the section is visible
    * @return true if controls are initialized
    */
   protected boolean checkControlsCreatedParametersSection( boolean onlyIfVisible )
   {
      if( !_controlsCreatedParametersSection )
      {
         boolean visible = true;
         
         if( !onlyIfVisible || visible )
         {
            initSubsParametersSection( _ParametersSectionClient );
            _controlsCreatedParametersSection = true;
            
            // ensure calc() after sub-ui init
            updatePageUI();
            return true;
         }
      }
      return false;
   }
   
   protected final void initSubsParametersSection(Composite parent)
   {
      initParameters(parent);
   }
   
   /**
    * Lazily creates and returns the Parameters title-bar composite.
    */
   public Composite getParametersSectionTextClient()
   {
      if( _ParametersSection.getTextClient() == null )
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
   private TWPropertyEditor _parameters;
   
   /**
    * Tree editor for the activity's parameters. Unlike the other editors, it gets no property name
    * and no data here or in either set_ method.
    */
   protected Control initParameters(Composite parent)
   {
      _parameters = new TreeEditor();
      _parameters.setAdapter( adapter );  
      _parameters.createControl(parent, twtoolkit, getParametersSettings());
      _parameters.setName(EDITOR_PARAMETERS);
      
      propertyEditors.put(EDITOR_PARAMETERS, _parameters);      
      
      _parameters.addPropertyChangeListener(redispatcher);      
      _parameters.addPropertyEditorEventListener(redispatcher);
      _parameters.addPropertyEditorEventListener(resizeListener);
      _parameters.propertyEditorInitialized();
      _parameters.setReadOnly(readOnly);
      
      return _parameters.getControl();
   }
   
   /**
    * fillVertical plus remove, up and down buttons for reordering and deleting entries.
    */
   protected java.util.Map getParametersSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("fillVertical", "true");
      settings.put("name", "parameters");
      settings.put("display", getMessage(""));
      settings.put("removeButton", getMessage("true"));
      settings.put("upButton", getMessage("true"));
      settings.put("downButton", getMessage("true"));
      
      return settings;
   }
   
   /**
    * Forces the Parameters section to build if the tree editor is still missing.
    */
   public TWPropertyEditor getParameters()
   {
      if( _parameters == null )
         checkControlsCreatedParametersSection( false );
      return _parameters;
   }
   
   
   /**
    * Same three-column shape as the other section grids.
    */
   public GridLayout createParameterDetailsSectionClientGridLayout( Composite sectionClient )
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, /*equalWidth*/false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing=3;
      return gl;
   }
   
   private TWSection _ParameterDetailsSection;
   private Composite _ParameterDetailsSectionClient;
   private Composite _ParameterDetailsSectionHeader;
   
   /**
    * Same construction as initCommonSection, titled "Parameter Details".
    */
   protected Control initParameterDetailsSection(Composite parent)
   {
      _ParameterDetailsSection = twtoolkit.createTWSection(parent,
            ExpandableComposite.TWISTIE 
            | ExpandableComposite.EXPANDED 
            | Section.TITLE_BAR);
      
      _ParameterDetailsSection.setText( getMessage("Parameter Details") );
      
      GridData gd = new GridData(SWT.FILL, 
                                 SWT.FILL, 
                                 true, /*grabExcessHorizontal*/
                                 false, 1, 1);
      _ParameterDetailsSection.setLayoutData(gd);
      _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            ExternalActivityEditorViewAG.this.updatePageUI();
         }
      });
      
      _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection);
      _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);
      
      _ParameterDetailsSectionClient.setLayout( createParameterDetailsSectionClientGridLayout( _ParameterDetailsSectionClient ) );
      
      return _ParameterDetailsSection;
   }
   
   
   private boolean _controlsCreatedParameterDetailsSection = false;
   
   /**
    * @param onlyIfVisible create the controls only if the section is visible
    * @return true if controls are initialized
    */
   protected boolean checkControlsCreatedParameterDetailsSection( boolean onlyIfVisible )
   {
      if( !_controlsCreatedParameterDetailsSection )
      {
         boolean visible = true;
         
         if( !onlyIfVisible || visible )
         {
            initSubsParameterDetailsSection( _ParameterDetailsSectionClient );
            _controlsCreatedParameterDetailsSection = true;
            
            // ensure calc() after sub-ui init
            updatePageUI();
            return true;
         }
      }
      return false;
   }
   
   /**
    * Parameter editors are laid out in this order in the section's grid.
    */
   protected final void initSubsParameterDetailsSection(Composite parent)
   {
      initParameterName(parent);
      initParameterDescription(parent);
      initParameterArrayOf(parent);
      initParameterClassId(parent);
      initParameterHasDefault(parent);
      initParameterDefaultValue(parent);
   }
   
   /**
    * Lazily creates and returns the Parameter Details title-bar composite.
    */
   public Composite getParameterDetailsSectionTextClient()
   {
      if( _ParameterDetailsSection.getTextClient() == null )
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
   private TWPropertyEditor _parameterName;
   
   /**
    * Free-text editor bound to the parameter's name. It reads parameter and _parameterEnabled, not
    * the external activity fields.
    */
   protected Control initParameterName(Composite parent)
   {
      _parameterName = new FreeTextPropertyEditor();
      _parameterName.setAdapter( adapter );  
      _parameterName.createControl(parent, twtoolkit, getParameterNameSettings());
      _parameterName.setName(EDITOR_PARAMETERNAME);
      _parameterName.setPropertyName("name");
      
      propertyEditors.put(EDITOR_PARAMETERNAME, _parameterName);      
      
      _parameterName.addPropertyChangeListener(redispatcher);      
      _parameterName.addPropertyEditorEventListener(redispatcher);
      _parameterName.addPropertyEditorEventListener(resizeListener);
      _parameterName.propertyEditorInitialized();
      _parameterName.setReadOnly(readOnly);
      
      if( parameter != null )
      {
         _parameterName.setEnabled(_parameterEnabled); // restore/refresh logic set enabled state 
         _parameterName.setData( parameter );
      }
      return _parameterName.getControl();
   }
   
   /**
    * canBeEmpty is set to "false" for the parameter name.
    */
   protected java.util.Map getParameterNameSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "parameterName");
      settings.put("propertyName", "name");
      settings.put("display", getMessage("Name"));
      settings.put("canBeEmpty", getMessage("false"));
      
      return settings;
   }
   
   public TWPropertyEditor getParameterName()
   {
      if( _parameterName == null )
         checkControlsCreatedParameterDetailsSection( false );
      return _parameterName;
   }
   private TWPropertyEditor _parameterDescription;
   
   /**
    * Documentation editor bound to the parameter's description property.
    */
   protected Control initParameterDescription(Composite parent)
   {
      _parameterDescription = new DocumentationPropertyEditor();
      _parameterDescription.setAdapter( adapter );  
      _parameterDescription.createControl(parent, twtoolkit, getParameterDescriptionSettings());
      _parameterDescription.setName(EDITOR_PARAMETERDESCRIPTION);
      _parameterDescription.setPropertyName("description");
      
      propertyEditors.put(EDITOR_PARAMETERDESCRIPTION, _parameterDescription);      
      
      _parameterDescription.addPropertyChangeListener(redispatcher);      
      _parameterDescription.addPropertyEditorEventListener(redispatcher);
      _parameterDescription.addPropertyEditorEventListener(resizeListener);
      _parameterDescription.propertyEditorInitialized();
      _parameterDescription.setReadOnly(readOnly);
      
      if( parameter != null )
      {
         _parameterDescription.setEnabled(_parameterEnabled); // restore/refresh logic set enabled state 
         _parameterDescription.setData( parameter );
      }
      return _parameterDescription.getControl();
   }
   
   /**
    * fillVertical lets this editor take extra height, with its label aligned to the top.
    */
   protected java.util.Map getParameterDescriptionSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("fillVertical", "true");
      settings.put("name", "parameterDescription");
      settings.put("propertyName", "description");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Documentation"));
      
      return settings;
   }
   
   public TWPropertyEditor getParameterDescription()
   {
      if( _parameterDescription == null )
         checkControlsCreatedParameterDetailsSection( false );
      return _parameterDescription;
   }
   private TWPropertyEditor _parameterArrayOf;
   
   /**
    * Checkbox bound to the parameter's arrayOf property and labelled "Is List".
    */
   protected Control initParameterArrayOf(Composite parent)
   {
      _parameterArrayOf = new CheckBoxPropertyEditor();
      _parameterArrayOf.setAdapter( adapter );  
      _parameterArrayOf.createControl(parent, twtoolkit, getParameterArrayOfSettings());
      _parameterArrayOf.setName(EDITOR_PARAMETERARRAYOF);
      _parameterArrayOf.setPropertyName("arrayOf");
      
      propertyEditors.put(EDITOR_PARAMETERARRAYOF, _parameterArrayOf);      
      
      _parameterArrayOf.addPropertyChangeListener(redispatcher);      
      _parameterArrayOf.addPropertyEditorEventListener(redispatcher);
      _parameterArrayOf.addPropertyEditorEventListener(resizeListener);
      _parameterArrayOf.propertyEditorInitialized();
      _parameterArrayOf.setReadOnly(readOnly);
      
      if( parameter != null )
      {
         _parameterArrayOf.setEnabled(_parameterEnabled); // restore/refresh logic set enabled state 
         _parameterArrayOf.setData( parameter );
      }
      return _parameterArrayOf.getControl();
   }
   
   protected java.util.Map getParameterArrayOfSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "parameterArrayOf");
      settings.put("propertyName", "arrayOf");
      settings.put("display", getMessage("Is List"));
      
      return settings;
   }
   
   public TWPropertyEditor getParameterArrayOf()
   {
      if( _parameterArrayOf == null )
         checkControlsCreatedParameterDetailsSection( false );
      return _parameterArrayOf;
   }
   private TWPropertyEditor _parameterClassId;
   
   /**
    * Library selector editor; the editor name says classId, but the bound property is classRef.
    */
   protected Control initParameterClassId(Composite parent)
   {
      _parameterClassId = new LibraryElementSelectorEditor();
      _parameterClassId.setAdapter( adapter );  
      _parameterClassId.createControl(parent, twtoolkit, getParameterClassIdSettings());
      _parameterClassId.setName(EDITOR_PARAMETERCLASSID);
      _parameterClassId.setPropertyName("classRef");
      
      propertyEditors.put(EDITOR_PARAMETERCLASSID, _parameterClassId);      
      
      _parameterClassId.addPropertyChangeListener(redispatcher);      
      _parameterClassId.addPropertyEditorEventListener(redispatcher);
      _parameterClassId.addPropertyEditorEventListener(resizeListener);
      _parameterClassId.propertyEditorInitialized();
      _parameterClassId.setReadOnly(readOnly);
      
      if( parameter != null )
      {
         _parameterClassId.setEnabled(_parameterEnabled); // restore/refresh logic set enabled state 
         _parameterClassId.setData( parameter );
      }
      return _parameterClassId.getControl();
   }
   
   /**
    * libraryType is a settings entry, passed through getMessage unchanged.
    */
   protected java.util.Map getParameterClassIdSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "parameterClassId");
      settings.put("propertyName", "classRef");
      settings.put("display", getMessage("Variable Type"));
      settings.put("libraryType", getMessage("TWClass"));
      
      return settings;
   }
   
   public TWPropertyEditor getParameterClassId()
   {
      if( _parameterClassId == null )
         checkControlsCreatedParameterDetailsSection( false );
      return _parameterClassId;
   }
   private TWPropertyEditor _parameterHasDefault;
   
   /**
    * Checkbox bound to the parameter's hasDefault property.
    */
   protected Control initParameterHasDefault(Composite parent)
   {
      _parameterHasDefault = new CheckBoxPropertyEditor();
      _parameterHasDefault.setAdapter( adapter );  
      _parameterHasDefault.createControl(parent, twtoolkit, getParameterHasDefaultSettings());
      _parameterHasDefault.setName(EDITOR_PARAMETERHASDEFAULT);
      _parameterHasDefault.setPropertyName("hasDefault");
      
      propertyEditors.put(EDITOR_PARAMETERHASDEFAULT, _parameterHasDefault);      
      
      _parameterHasDefault.addPropertyChangeListener(redispatcher);      
      _parameterHasDefault.addPropertyEditorEventListener(redispatcher);
      _parameterHasDefault.addPropertyEditorEventListener(resizeListener);
      _parameterHasDefault.propertyEditorInitialized();
      _parameterHasDefault.setReadOnly(readOnly);
      
      if( parameter != null )
      {
         _parameterHasDefault.setEnabled(_parameterEnabled); // restore/refresh logic set enabled state 
         _parameterHasDefault.setData( parameter );
      }
      return _parameterHasDefault.getControl();
   }
   
   protected java.util.Map getParameterHasDefaultSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("name", "parameterHasDefault");
      settings.put("propertyName", "hasDefault");
      settings.put("display", getMessage("Has Default"));
      
      return settings;
   }
   
   public TWPropertyEditor getParameterHasDefault()
   {
      if( _parameterHasDefault == null )
         checkControlsCreatedParameterDetailsSection( false );
      return _parameterHasDefault;
   }
   private TWPropertyEditor _parameterDefaultValue;
   
   /**
    * Default-value editor bound to the parameter's defaultValue property.
    */
   protected Control initParameterDefaultValue(Composite parent)
   {
      _parameterDefaultValue = new DefaultObjectEditor();
      _parameterDefaultValue.setAdapter( adapter );  
      _parameterDefaultValue.createControl(parent, twtoolkit, getParameterDefaultValueSettings());
      _parameterDefaultValue.setName(EDITOR_PARAMETERDEFAULTVALUE);
      _parameterDefaultValue.setPropertyName("defaultValue");
      
      propertyEditors.put(EDITOR_PARAMETERDEFAULTVALUE, _parameterDefaultValue);      
      
      _parameterDefaultValue.addPropertyChangeListener(redispatcher);      
      _parameterDefaultValue.addPropertyEditorEventListener(redispatcher);
      _parameterDefaultValue.addPropertyEditorEventListener(resizeListener);
      _parameterDefaultValue.propertyEditorInitialized();
      _parameterDefaultValue.setReadOnly(readOnly);
      
      if( parameter != null )
      {
         _parameterDefaultValue.setEnabled(_parameterEnabled); // restore/refresh logic set enabled state 
         _parameterDefaultValue.setData( parameter );
      }
      return _parameterDefaultValue.getControl();
   }
   
   /**
    * noLabel "true" together with fillVertical; the "display" text is still supplied.
    */
   protected java.util.Map getParameterDefaultValueSettings()
   {
      java.util.Map settings = new java.util.HashMap();

      settings.put("fillVertical", "true");
      settings.put("name", "parameterDefaultValue");
      settings.put("propertyName", "defaultValue");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Default Value"));
      settings.put("noLabel", getMessage("true"));
      
      return settings;
   }
   
   /**
    * Forces the Parameter Details section to build, creating all six parameter editors, if this
    * one is still missing.
    */
   public TWPropertyEditor getParameterDefaultValue()
   {
      if( _parameterDefaultValue == null )
         checkControlsCreatedParameterDetailsSection( false );
      return _parameterDefaultValue;
   }
   
}
