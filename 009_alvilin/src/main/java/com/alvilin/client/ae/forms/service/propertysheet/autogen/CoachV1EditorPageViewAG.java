package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.CoachButtonLabelProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.CoachResourceLabelProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.ButtonBehaviorEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.NavigationButtonEditors;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;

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
 * Abstract property-sheet page for a coach. It edits four model objects (service item, coach,
 * coach resource, coach button), and each has its own enabled flag. All six sections are built
 * eagerly in initPage. The editors inside a section are built once per section, through the
 * matching checkControlsCreated method.
 */
public abstract class CoachV1EditorPageViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
      IActivityListener
{

   private static final Logger log = Logger.getLogger(CoachV1EditorPageViewAG.class);

   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

   // Names of the property editors on this page
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_TITLE = "title";
   protected static final String EDITOR_LAYOUTREF = "layoutRef";
   protected static final String EDITOR_NAVIGATION = "navigation";
   protected static final String EDITOR_RESOURCEARRAY = "ResourceArray";
   protected static final String EDITOR_BUTTONARRAY = "ButtonArray";
   protected static final String EDITOR_VIRTUALNAME = "virtualName";
   protected static final String EDITOR_TYPE = "type";
   protected static final String EDITOR_RESOURCEDATA = "resourceData";
   protected static final String EDITOR_BEHAVIOR = "behavior";
   protected static final String EDITOR_BUTTONLABEL = "buttonLabel";
   protected static final String EDITOR_BUTTONHINT = "buttonHint";
   protected static final String EDITOR_BUTTONTEXT = "buttonText";

   private TWToolkit twtoolkit = null;

   private Control           rootControl;

   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   private IAdaptable adapter;

   protected TWProcessItem serviceItem;
   protected boolean _serviceItemEnabled = true;
   protected Coach coach;
   protected boolean _coachEnabled = true;
   protected CoachResource coachResource;
   protected boolean _coachResourceEnabled = true;
   protected CoachButton coachButton;
   protected boolean _coachButtonEnabled = true;


   public CoachV1EditorPageViewAG(TWToolkit twToolkit)
   {
      this.twtoolkit = twToolkit;
   }

   public CoachV1EditorPageViewAG( TWToolkit twToolkit, IAdaptable adapter )
   {
      this.twtoolkit = twToolkit;
      this.adapter = adapter;
   }

   /**
    * Allows the creating class to set the appropriate adapter
    */
   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

  /**
   * Also called on activity changes after the page is built. A null rootControl means
   * createControl has not run yet or cleanup has already run, so there is nothing to update.
   */
  public void activityChanged(ActivityEvent evt)
  {
    if(rootControl == null)
    {
      return;
    }

    // The activity keeps this listener until it is removed explicitly, so a disposed page
    // unregisters itself here instead of touching dead widgets.
    if(rootControl.isDisposed())
    {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }

    boolean change = false;

    updateActivity();
    updatePageUI();
  }

  protected void activateActivityListeners()
  {
    ActivityUtils.getActivity( "alrano.activity.publicapis" ).addActivityListener( this );
  }

  protected void deactivateActivityListeners()
  {
    ActivityUtils.getActivity( "alrano.activity.publicapis" ).removeActivityListener( this );
  }

  /**
   * The System ID editor is shown only while the "alrano.activity.publicapis" activity is
   * enabled. Before the Common section's editors exist, this does nothing.
   */
  protected void updateActivity(){
    if(_guid != null){
        _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
    }
  }

  /**
   * Shared by every editor on the page. It re-lays out only the resized editor's control. It does
   * nothing after cleanup, which nulls rootControl.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter(){
       public void propertyEditorResized(PropertyEditorEvent event) {
          if(rootControl != null)
          {
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
          }
       }
   };

  public void updateUI() {
    updatePageUI();
  }

  public void preInitGUI(Composite parent) {
  }

  public void postInitGUI(Composite parent) {
  }

  public Control getControl() {
    return rootControl;
  }

  /**
   * Disposing the root fires the dispose listener added in createControl, and that listener runs
   * cleanup.
   */
  public void dispose()
  {
      if (rootControl != null) {
          rootControl.dispose();
      }
  }
  //////////////////////////////////////
  // declare all the controls from the blueprint
private boolean                               readOnly;
private List<ControlFacade>                   customFacades = null;

private ScrolledComposite                     _Page;
private Composite                             _PageContent;
private TWSection                             _CommonSection;
private Composite                             _CommonSectionClient;
private Composite                             _CommonSectionHeader;
private boolean                               _controlsCreatedCommonSection;
private TWPropertyEditor                      _name;
private TWPropertyEditor                      _description;
private TWPropertyEditor                      _guid;
private TWSection                             _DetailsSection;
private Composite                             _DetailsSectionClient;
private Composite                             _DetailsSectionHeader;
private boolean                               _controlsCreatedDetailsSection;
private TWPropertyEditor                      _title;
private TWPropertyEditor                      _layoutRef;
private TWPropertyEditor                      _navigation;
private TWSection                             _ContentSection;
private Composite                             _ContentSectionClient;
private Composite                             _ContentSectionHeader;
private boolean                               _controlsCreatedContentSection;
private TWPropertyEditor                      _ResourceArray;
private TWSection                             _ButtonsSection;
private Composite                             _ButtonsSectionClient;
private Composite                             _ButtonsSectionHeader;
private boolean                               _controlsCreatedButtonsSection;
private TWPropertyEditor                      _ButtonArray;
private TWSection                             _ContentDetailsSection;
private Composite                             _ContentDetailsSectionClient;
private Composite                             _ContentDetailsSectionHeader;
private boolean                               _controlsCreatedContentDetailsSection;
private TWPropertyEditor                      _virtualName;
private TWPropertyEditor                      _type;
private TWPropertyEditor                      _resourceData;
private TWSection                             _ButtonDetailsSection;
private Composite                             _ButtonDetailsSectionClient;
private Composite                             _ButtonDetailsSectionHeader;
private boolean                               _controlsCreatedButtonDetailsSection;
private TWPropertyEditor                      _behavior;
private TWPropertyEditor                      _buttonLabel;
private TWPropertyEditor                      _buttonHint;
private TWPropertyEditor                      _buttonText;


  /**
   * Sets this view as readonly.
   * @param readOnly
   */
  public void setReadOnly(boolean readOnly)
  {
      // The value is kept because editors created later, by lazy sections, read it in their init
      // methods. Editors that already exist and registered facades are updated now.
      this.readOnly = readOnly;
      for(TWPropertyEditor e:propertyEditors.values())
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

  /**
   * Adds a custom facade to this view. It will automatically be added in to the
   * setReadOnlyCall.
   * @param facade
   */
  public void addCustomFacade(ControlFacade facade)
  {
      if(customFacades == null)
      {
          customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
  }

  /**
   * Cleanup any resources held by this view when it is being cleared of its model objects
   * and display information. Calls clearData on all the individual property editors.
   */
  public void cleanup()
  {
     deactivateActivityListeners();

     rootControl = null;

     for(Iterator it = propertyEditors.values().iterator(); it.hasNext();)
     {
        TWPropertyEditor e = (TWPropertyEditor) it.next();
        e.removePropertyEditorEventListener(resizeListener);
        e.clearData();
     }

        if(serviceItem != null)
        {
            serviceItem.removeStructureChangeListener(this);
            serviceItem.removePropertyChangeListener(this);
        }
        serviceItem = null;
        if(coach != null)
        {
            coach.removeStructureChangeListener(this);
            coach.removePropertyChangeListener(this);
        }
        coach = null;
        if(coachResource != null)
        {
            coachResource.removeStructureChangeListener(this);
            coachResource.removePropertyChangeListener(this);
        }
        coachResource = null;
        if(coachButton != null)
        {
            coachButton.removeStructureChangeListener(this);
            coachButton.removePropertyChangeListener(this);
        }
        coachButton = null;
  }

  /**
   * Gets a TWPropertyEditor by its name. This first looks among the property editors
   * created by this view; if none is found, it asks TWViewUtils for one.
   * @param name the name or propertyName of the property editor to look for
   * @return
   */
  public TWPropertyEditor getPropertyEditor(String name)
  {
      // Keys are editor names, not property names. For example, "description" finds the editor
      // bound to "documentation". A section whose editors have not been created yet yields nothing
      // from the map, so the lookup falls through to TWViewUtils.
      TWPropertyEditor editor = propertyEditors.get(name);
      if(editor == null)
      {
          // try fetching by name
          editor = TWViewUtils.getPropertyEditor(this,name);
      }
      return editor;
  }

  /**
   * Checks to see if the property editor has been created.
   * @param name
   * @return
   */
  protected boolean isPropertyEditorCreated(String name)
  {
      // True only once the editor's section has created its controls.
      return propertyEditors.containsKey(name);
  }



  public void createControl( Composite parent )
  {
    // The composite returned by createControlBody, not the one passed in, becomes the parent of
    // the page.
    parent = createControlBody(parent,twtoolkit);

    preInitGUI( parent );
    // The page must exist before the listeners are activated. Until then activityChanged returns
    // early and updatePageUI has no _Page to size.
    rootControl = initPage(parent);
    postInitGUI( parent );

   activateActivityListeners();
    // Runs after initPage so that the eagerly created Common section's System ID editor gets its
    // initial visibility.
    updateActivity();

    updateUI();

    // Ties model-listener and activity-listener removal to the widget's lifetime.
    rootControl.addDisposeListener( new DisposeListener()
    {
      public void widgetDisposed( DisposeEvent e )
      {
        cleanup();
      }
    } );
  }

  public void objectAdded(TWModelObjectStructureChangeEvent evt)
  {
         if(log.isDebugEnabled())
         {
            log.debug("objectAdded(" + evt + ")");
         }
  }

  public void objectRemoved( TWModelObjectStructureChangeEvent evt )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "objectRemoved(" + evt + ")" );
    }
  }

  /**
   * Get the internationalized message for the key
   * @param key - if this starts with a % then internationalize, else
   * a real string is expected
   * @return - an internationalized string, or the original key string
   */
  private String getMessage(String key)
  {
      if(key.startsWith("%"))
      {
          return bundle.getString(key.substring(1));
      }
      else
      {
          return key;
      }
  }


   /**
    * Get the internationalized message for the key. A leading % sign is
    * stripped before the lookup.
    *
    * @param key
    * @return
    */
   protected String getI18nMessage(String key)
   {
       return key.startsWith("%") ?
               bundle.getString(key.substring(1)) :
               bundle.getString(key);
   }

  /**
   * Must run on the UI thread. Listeners are moved from the old item to the new one, so only the
   * current item notifies this view. Null detaches the view. Editors not yet created get the item
   * later in their init methods.
   */
  @UIThread
  protected void set_serviceItem( TWProcessItem serviceItem )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "set_serviceItem(" + serviceItem + ")" );
    }

    // Remove listeners from the old service item
    if(this.serviceItem != null)
    {
      this.serviceItem.removeStructureChangeListener(this);
      this.serviceItem.removePropertyChangeListener(this);
    }
    this.serviceItem = serviceItem;
    // Add listeners to the new service item
    if(this.serviceItem != null)
    {
      this.serviceItem.addStructureChangeListener(this);
      this.serviceItem.addPropertyChangeListener(this);

    }
    // Set the data for each editor
    if (this.serviceItem == null) {
    }
    if (_name != null)
    {
      _name.setData(serviceItem);
    }
    if (_description != null)
    {
      _description.setData(serviceItem);
    }
    if (_guid != null)
    {
      _guid.setData(serviceItem);
    }
  }

  /**
   * The flag is kept for editors created later. Those editors apply it only if a service item is
   * already set.
   */
  public void updateAll_serviceItem(boolean isEnabled)
  {
    this._serviceItemEnabled = isEnabled;
        if (_name != null)
        {
            _name.setEnabled(isEnabled);
        }
        if (_description != null)
        {
            _description.setEnabled(isEnabled);
        }
        if (_guid != null)
        {
            _guid.setEnabled(isEnabled);
        }
  }
  /**
   * Same contract as set_serviceItem, for the coach. It feeds the Details, Content and Buttons
   * editors.
   */
  @UIThread
  protected void set_coach( Coach coach )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "set_coach(" + coach + ")" );
    }

    // Remove listeners from the old coach
    if(this.coach != null)
    {
      this.coach.removeStructureChangeListener(this);
      this.coach.removePropertyChangeListener(this);
    }
    this.coach = coach;
    // Add listeners to the new coach
    if(this.coach != null)
    {
      this.coach.addStructureChangeListener(this);
      this.coach.addPropertyChangeListener(this);

    }
    // Set the data for each editor
    if (this.coach == null) {
    }
    if (_title != null)
    {
      _title.setData(coach);
    }
    if (_layoutRef != null)
    {
      _layoutRef.setData(coach);
    }
    if (_navigation != null)
    {
      _navigation.setData(coach);
    }
    if (_ResourceArray != null)
    {
      _ResourceArray.setData(coach);
    }
    if (_ButtonArray != null)
    {
      _ButtonArray.setData(coach);
    }
  }

  public void updateAll_coach(boolean isEnabled)
  {
    this._coachEnabled = isEnabled;
        if (_title != null)
        {
            _title.setEnabled(isEnabled);
        }
        if (_layoutRef != null)
        {
            _layoutRef.setEnabled(isEnabled);
        }
        if (_navigation != null)
        {
            _navigation.setEnabled(isEnabled);
        }
        if (_ResourceArray != null)
        {
            _ResourceArray.setEnabled(isEnabled);
        }
        if (_ButtonArray != null)
        {
            _ButtonArray.setEnabled(isEnabled);
        }
  }
  /**
   * Also shows or hides the Content Details section. Making the section visible runs its
   * visibility runnable, which creates the editors on first display. The section is read without a
   * null check, so initPage must already have run.
   */
  @UIThread
  protected void set_coachResource( CoachResource coachResource )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "set_coachResource(" + coachResource + ")" );
    }

    // Remove listeners from the old coach resource
    if(this.coachResource != null)
    {
      this.coachResource.removeStructureChangeListener(this);
      this.coachResource.removePropertyChangeListener(this);
    }
    this.coachResource = coachResource;
    // Add listeners to the new coach resource
    if(this.coachResource != null)
    {
      this.coachResource.addStructureChangeListener(this);
      this.coachResource.addPropertyChangeListener(this);

    }
    // Show the details section only when there is a resource, then set the data for each editor
    if (this.coachResource == null) {
         this.getContentDetailsSection().setVisible(false);
    }
    else {
         this.getContentDetailsSection().setVisible(true);
    }
    if (_virtualName != null)
    {
      _virtualName.setData(coachResource);
    }
    if (_type != null)
    {
      _type.setData(coachResource);
    }
    if (_resourceData != null)
    {
      _resourceData.setData(coachResource);
    }
  }

  /**
   * The flag is kept for Content Details editors created later.
   */
  public void updateAll_coachResource(boolean isEnabled)
  {
    this._coachResourceEnabled = isEnabled;
        if (_virtualName != null)
        {
            _virtualName.setEnabled(isEnabled);
        }
        if (_type != null)
        {
            _type.setEnabled(isEnabled);
        }
        if (_resourceData != null)
        {
            _resourceData.setEnabled(isEnabled);
        }
  }
  /**
   * Same as set_coachResource, but for the button and the Button Details section.
   */
  @UIThread
  protected void set_coachButton( CoachButton coachButton )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "set_coachButton(" + coachButton + ")" );
    }

    // Remove listeners from the old coach button
    if(this.coachButton != null)
    {
      this.coachButton.removeStructureChangeListener(this);
      this.coachButton.removePropertyChangeListener(this);
    }
    this.coachButton = coachButton;
    // Add listeners to the new coach button
    if(this.coachButton != null)
    {
      this.coachButton.addStructureChangeListener(this);
      this.coachButton.addPropertyChangeListener(this);

    }
    // Show the details section only when there is a button, then set the data for each editor
    if (this.coachButton == null) {
         this.getButtonDetailsSection().setVisible(false);
    }
    else {
         this.getButtonDetailsSection().setVisible(true);
    }
    if (_behavior != null)
    {
      _behavior.setData(coachButton);
    }
    if (_buttonLabel != null)
    {
      _buttonLabel.setData(coachButton);
    }
    if (_buttonHint != null)
    {
      _buttonHint.setData(coachButton);
    }
    if (_buttonText != null)
    {
      _buttonText.setData(coachButton);
    }
  }

  /**
   * The flag is kept for Button Details editors created later.
   */
  public void updateAll_coachButton(boolean isEnabled)
  {
    this._coachButtonEnabled = isEnabled;
        if (_behavior != null)
        {
            _behavior.setEnabled(isEnabled);
        }
        if (_buttonLabel != null)
        {
            _buttonLabel.setEnabled(isEnabled);
        }
        if (_buttonHint != null)
        {
            _buttonHint.setEnabled(isEnabled);
        }
        if (_buttonText != null)
        {
            _buttonText.setEnabled(isEnabled);
        }
  }

  /**
   * Creates the scrolled page with its content composite and sections.
   */
  protected ScrolledComposite initPage(Composite parent)
  {
     ScrolledComposite scContainer = twtoolkit.createScrolledComposite(parent);
     _Page = scContainer;

     Composite content = twtoolkit.createComposite(scContainer);
     _PageContent = content;
      GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    content.setLayout(gridLayout);

    // The content must be set before the sections are added so that the scrolled composite can
    // size it.
    scContainer.setContent(content);

    initSubsPage(content);
    prepareForDisplayPage();

    return _Page;
  }

  /**
   * Initializes any controls need to display the page.
   */
  protected void prepareForDisplayPage()
  {
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedDetailsSection(true);
        checkControlsCreatedContentSection(true);
        checkControlsCreatedButtonsSection(true);
        checkControlsCreatedContentDetailsSection(true);
        checkControlsCreatedButtonDetailsSection(true);
  }

  /**
   * The scrolled composite's minimum size is set to the content's preferred size, so scrollbars
   * appear when the page is smaller. This needs initPage to have run.
   */
  public void updatePageUI()
  {
    _Page.setMinSize( _PageContent.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
    _PageContent.layout();
  }

  /**
   * Creation order is display order within the two-column grid.
   */
  protected final void initSubsPage(Composite parent)
  {
        initCommonSection(parent);
        initDetailsSection(parent);
      initContentSection(parent);
      initButtonsSection(parent);
      initContentDetailsSection(parent);
      initButtonDetailsSection(parent);
  }

  public ScrolledComposite getPage()
  {
     return _Page;
  }

  /**
   * Three columns per editor row. The number of columns is shared by every section on this page.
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
    TWSection twSection;
        // The style value 322 is passed through to the toolkit unchanged.
        twSection = twtoolkit.createTWSection(parent, 322);
      twSection.setText(getMessage("Common"));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      twSection.setLayoutData(gd);

      // Expanding or collapsing changes the content height, so the page's minimum size is
      // recomputed.
      twSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e)
            {
               updatePageUI();
            }
      });

      _CommonSection = twSection;
      Composite sectionClient= twtoolkit.createComposite(twSection);
      _CommonSectionClient = sectionClient;
      twSection.setClient(sectionClient);
      sectionClient.setLayout(createCommonSectionClientGridLayout(sectionClient));

      return twSection;
  }

  /**
    * LAZY Creation of Sub Controls of CommonSection
    * Order is determined by the order of initialization of the controls
    */
   protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
   {
        if(!_controlsCreatedCommonSection)
      {
          boolean visible = true;
          if(!onlyIfVisible || visible)
          {
              initSubsCommonSection(_CommonSectionClient);
              _controlsCreatedCommonSection = true;
            updatePageUI();
              return true;
          }
      }
      return false;
   }

  /**
    * Creates the Sub Controls of CommonSection
    * Order is determined by the order of initialization of the controls
    */
   protected final void initSubsCommonSection(Composite parent)
   {
      initName(parent);
      initDescription(parent);
      initGuid(parent);
   }
  /**
   * Gets the text client for the CommonSection. A text client is generally a button
   * or other composite that is usually placed on the title bar of a TWSection.
   *
   * Creates and calls setTextClient() if the text client is null.
   *
   * @return the textClient that is set on the TWSection
   */
  public Composite getCommonSectionTextClient()
  {
          Composite client = (Composite) _CommonSection.getTextClient();
          if(client == null)
          {
              client = twtoolkit.createComposite(_CommonSection);
              FillLayout fl = new FillLayout();
              fl.marginHeight = 0;
              fl.marginWidth = 0;
              fl.spacing = 0;
              client.setLayout(fl);
              _CommonSection.setTextClient(client);
          }
          return client;
  }

  /**
   * Gets the section
   * @return The TWSection for CommonSection.
   */
  public TWSection getCommonSection()
  {
          return _CommonSection;
  }

  /**
   * Gets the section client
   * @return The section client for CommonSection.
  */
  public Composite getCommonSectionClient()
  {
          return _CommonSectionClient;
  }

  /**
   * The order of steps is shared by every init method. The adapter is set before createControl,
   * and the editor is registered under its editor name. Read-only state is applied, and data is
   * set only if a model object exists. The returned control is the editor's own control.
   */
  protected Control initName(Composite parent)
  {
        TWPropertyEditor editor = new FreeTextPropertyEditor();
    _name = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getNameSettings());

        // set up the information
        editor.setName("name");
        editor.setPropertyName("name");
        propertyEditors.put("name", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(serviceItem != null)
        {
         editor.setEnabled(_serviceItemEnabled);
              editor.setData(serviceItem);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the Name property editor.
   *
   * @return
   */
  protected Map getNameSettings()
  {
    // Keys without "%" make getMessage return values such as "false" unchanged.
    HashMap settings = new HashMap();
        settings.put("name","name");
        settings.put("propertyName","name");
        settings.put("display",getMessage("Name"));
        settings.put("canBeEmpty",getMessage("false"));

    return settings;
  }

  /**
   * Get the property editor for Name.
   */
  public TWPropertyEditor getName()
  {
          // Any getter that is called before its section has built its editors forces that
          // creation, whether or not the section is visible.
          if (_name == null) { checkControlsCreatedCommonSection(false); }

    return _name;
  }

  /**
   * Editor name "description" is bound to the "documentation" property.
   */
  protected Control initDescription(Composite parent)
  {
        TWPropertyEditor editor = new DocumentationPropertyEditor();
    _description = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getDescriptionSettings());

        // set up the information
        editor.setName("description");
        editor.setPropertyName("documentation");
        propertyEditors.put("description", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(serviceItem != null)
        {
         editor.setEnabled(_serviceItemEnabled);
              editor.setData(serviceItem);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the Description property editor.
   *
   * @return
   */
  protected Map getDescriptionSettings()
  {
    HashMap settings = new HashMap();
                settings.put("fillVertical","true");
        settings.put("name","description");
        settings.put("propertyName","documentation");
        settings.put("labelVerticalAlign","top");
        settings.put("display",getMessage("Documentation"));

    return settings;
  }

  /**
   * Get the property editor for Description.
   */
  public TWPropertyEditor getDescription()
  {
          if (_description == null) { checkControlsCreatedCommonSection(false); }

    return _description;
  }

  /**
   * Visibility of this editor is controlled separately by updateActivity.
   */
  protected Control initGuid(Composite parent)
  {
        TWPropertyEditor editor = new SelectableTextPropertyEditor();
    _guid = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getGuidSettings());

        // set up the information
        editor.setName("guid");
        editor.setPropertyName("guid");
        propertyEditors.put("guid", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(serviceItem != null)
        {
         editor.setEnabled(_serviceItemEnabled);
              editor.setData(serviceItem);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the Guid property editor.
   *
   * @return
   */
  protected Map getGuidSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","guid");
        settings.put("propertyName","guid");
        settings.put("display",getMessage("System ID"));

    return settings;
  }

  /**
   * Get the property editor for Guid.
   */
  public TWPropertyEditor getGuid()
  {
          if (_guid == null) { checkControlsCreatedCommonSection(false); }

    return _guid;
  }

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
    TWSection twSection;
        twSection = twtoolkit.createTWSection(parent, 322);
      twSection.setText(getMessage("Details"));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      twSection.setLayoutData(gd);

      twSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e)
            {
               updatePageUI();
            }
      });

      _DetailsSection = twSection;
      Composite sectionClient= twtoolkit.createComposite(twSection);
      _DetailsSectionClient = sectionClient;
      twSection.setClient(sectionClient);
      sectionClient.setLayout(createDetailsSectionClientGridLayout(sectionClient));

      return twSection;
  }

  /**
    * LAZY Creation of Sub Controls of DetailsSection
    * Order is determined by the order of initialization of the controls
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
            updatePageUI();
              return true;
          }
      }
      return false;
   }

  /**
    * Creates the Sub Controls of DetailsSection
    * Order is determined by the order of initialization of the controls
    */
   protected final void initSubsDetailsSection(Composite parent)
   {
      initTitle(parent);
      initLayoutRef(parent);
      initNavigation(parent);
   }
  /**
   * Gets the text client for the DetailsSection. A text client is generally a button
   * or other composite that is usually placed on the title bar of a TWSection.
   *
   * Creates and calls setTextClient() if the text client is null.
   *
   * @return the textClient that is set on the TWSection
   */
  public Composite getDetailsSectionTextClient()
  {
          Composite client = (Composite) _DetailsSection.getTextClient();
          if(client == null)
          {
              client = twtoolkit.createComposite(_DetailsSection);
              FillLayout fl = new FillLayout();
              fl.marginHeight = 0;
              fl.marginWidth = 0;
              fl.spacing = 0;
              client.setLayout(fl);
              _DetailsSection.setTextClient(client);
          }
          return client;
  }

  /**
   * Gets the section
   * @return The TWSection for DetailsSection.
   */
  public TWSection getDetailsSection()
  {
          return _DetailsSection;
  }

  /**
   * Gets the section client
   * @return The section client for DetailsSection.
  */
  public Composite getDetailsSectionClient()
  {
          return _DetailsSectionClient;
  }

  protected Control initTitle(Composite parent)
  {
        TWPropertyEditor editor = new PointyHashPropertyEditor();
    _title = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getTitleSettings());

        // set up the information
        editor.setName("title");
        editor.setPropertyName("title");
        propertyEditors.put("title", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coach != null)
        {
         editor.setEnabled(_coachEnabled);
              editor.setData(coach);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the Title property editor.
   *
   * @return
   */
  protected Map getTitleSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","title");
        settings.put("propertyName","title");
        settings.put("display",getMessage("Page Title"));

    return settings;
  }

  /**
   * Get the property editor for Title.
   */
  public TWPropertyEditor getTitle()
  {
          if (_title == null) { checkControlsCreatedDetailsSection(false); }

    return _title;
  }

  /**
   * "libraryType" is given the literal "Layout".
   */
  protected Control initLayoutRef(Composite parent)
  {
        TWPropertyEditor editor = new LibraryElementSelectorEditor();
    _layoutRef = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getLayoutRefSettings());

        // set up the information
        editor.setName("layoutRef");
        editor.setPropertyName("layoutRef");
        propertyEditors.put("layoutRef", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coach != null)
        {
         editor.setEnabled(_coachEnabled);
              editor.setData(coach);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the LayoutRef property editor.
   *
   * @return
   */
  protected Map getLayoutRefSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","layoutRef");
        settings.put("propertyName","layoutRef");
        settings.put("display",getMessage("Layout"));
        settings.put("libraryType",getMessage("Layout"));

    return settings;
  }

  /**
   * Get the property editor for LayoutRef.
   */
  public TWPropertyEditor getLayoutRef()
  {
          if (_layoutRef == null) { checkControlsCreatedDetailsSection(false); }

    return _layoutRef;
  }

  /**
   * No property name is set on this editor, only the editor name.
   */
  protected Control initNavigation(Composite parent)
  {
        TWPropertyEditor editor = new NavigationButtonEditors();
    _navigation = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getNavigationSettings());

        // set up the information
        editor.setName("navigation");
        propertyEditors.put("navigation", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coach != null)
        {
         editor.setEnabled(_coachEnabled);
              editor.setData(coach);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the Navigation property editor.
   *
   * @return
   */
  protected Map getNavigationSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","navigation");
        settings.put("display",getMessage("Navigation"));

    return settings;
  }

  /**
   * Get the property editor for Navigation.
   */
  public TWPropertyEditor getNavigation()
  {
          if (_navigation == null) { checkControlsCreatedDetailsSection(false); }

    return _navigation;
  }

  public GridLayout createContentSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
       gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
       gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initContentSection(Composite parent)
  {
    TWSection twSection;
        twSection = twtoolkit.createTWSection(parent, 322);
      twSection.setText(getMessage("Content"));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      twSection.setLayoutData(gd);

      twSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e)
            {
               updatePageUI();
            }
      });

      _ContentSection = twSection;
      Composite sectionClient= twtoolkit.createComposite(twSection);
      _ContentSectionClient = sectionClient;
      twSection.setClient(sectionClient);
      sectionClient.setLayout(createContentSectionClientGridLayout(sectionClient));

      return twSection;
  }

  /**
    * LAZY Creation of Sub Controls of ContentSection
    * Order is determined by the order of initialization of the controls
    */
   protected boolean checkControlsCreatedContentSection(boolean onlyIfVisible)
   {
        if(!_controlsCreatedContentSection)
      {
          boolean visible = true;
          if(!onlyIfVisible || visible)
          {
              initSubsContentSection(_ContentSectionClient);
              _controlsCreatedContentSection = true;
            updatePageUI();
              return true;
          }
      }
      return false;
   }

  /**
    * Creates the Sub Controls of ContentSection
    * Order is determined by the order of initialization of the controls
    */
   protected final void initSubsContentSection(Composite parent)
   {
      initResourceArray(parent);
   }
  /**
   * Gets the text client for the ContentSection. A text client is generally a button
   * or other composite that is usually placed on the title bar of a TWSection.
   *
   * Creates and calls setTextClient() if the text client is null.
   *
   * @return the textClient that is set on the TWSection
   */
  public Composite getContentSectionTextClient()
  {
          Composite client = (Composite) _ContentSection.getTextClient();
          if(client == null)
          {
              client = twtoolkit.createComposite(_ContentSection);
              FillLayout fl = new FillLayout();
              fl.marginHeight = 0;
              fl.marginWidth = 0;
              fl.spacing = 0;
              client.setLayout(fl);
              _ContentSection.setTextClient(client);
          }
          return client;
  }

  /**
   * Gets the section
   * @return The TWSection for ContentSection.
   */
  public TWSection getContentSection()
  {
          return _ContentSection;
  }

  /**
   * Gets the section client
   * @return The section client for ContentSection.
  */
  public Composite getContentSectionClient()
  {
          return _ContentSectionClient;
  }

  /**
   * The list is bound to "coachResources". The label provider decorates each entry.
   */
  protected Control initResourceArray(Composite parent)
  {
        TWPropertyEditor editor = new ObjectListEditor();
    _ResourceArray = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getResourceArraySettings());

        // set up the information
        editor.setName("ResourceArray");
        editor.setPropertyName("coachResources");
        propertyEditors.put("ResourceArray", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coach != null)
        {
         editor.setEnabled(_coachEnabled);
              editor.setData(coach);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the ResourceArray property editor.
   *
   * @return
   */
  protected Map getResourceArraySettings()
  {
    HashMap settings = new HashMap();
                settings.put("fillVertical","true");
        settings.put("name","ResourceArray");
        settings.put("propertyName","coachResources");
        settings.put("display",getMessage("Content"));
                settings.put("addButton",getMessage("true"));
                settings.put("removeButton",getMessage("true"));
                settings.put("localDecorator", new CoachResourceLabelProvider());

    return settings;
  }

  /**
   * Get the property editor for ResourceArray.
   */
  public TWPropertyEditor getResourceArray()
  {
          if (_ResourceArray == null) { checkControlsCreatedContentSection(false); }

    return _ResourceArray;
  }

  public GridLayout createButtonsSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
       gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
       gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initButtonsSection(Composite parent)
  {
    TWSection twSection;
        twSection = twtoolkit.createTWSection(parent, 322);
      twSection.setText(getMessage("Buttons"));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      twSection.setLayoutData(gd);

      twSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e)
            {
               updatePageUI();
            }
      });

      _ButtonsSection = twSection;
      Composite sectionClient= twtoolkit.createComposite(twSection);
      _ButtonsSectionClient = sectionClient;
      twSection.setClient(sectionClient);
      sectionClient.setLayout(createButtonsSectionClientGridLayout(sectionClient));

      return twSection;
  }

  /**
    * LAZY Creation of Sub Controls of ButtonsSection
    * Order is determined by the order of initialization of the controls
    */
   protected boolean checkControlsCreatedButtonsSection(boolean onlyIfVisible)
   {
        if(!_controlsCreatedButtonsSection)
      {
          boolean visible = true;
          if(!onlyIfVisible || visible)
          {
              initSubsButtonsSection(_ButtonsSectionClient);
              _controlsCreatedButtonsSection = true;
            updatePageUI();
              return true;
          }
      }
      return false;
   }

  /**
    * Creates the Sub Controls of ButtonsSection
    * Order is determined by the order of initialization of the controls
    */
   protected final void initSubsButtonsSection(Composite parent)
   {
      initButtonArray(parent);
   }
  /**
   * Gets the text client for the ButtonsSection. A text client is generally a button
   * or other composite that is usually placed on the title bar of a TWSection.
   *
   * Creates and calls setTextClient() if the text client is null.
   *
   * @return the textClient that is set on the TWSection
   */
  public Composite getButtonsSectionTextClient()
  {
          Composite client = (Composite) _ButtonsSection.getTextClient();
          if(client == null)
          {
              client = twtoolkit.createComposite(_ButtonsSection);
              FillLayout fl = new FillLayout();
              fl.marginHeight = 0;
              fl.marginWidth = 0;
              fl.spacing = 0;
              client.setLayout(fl);
              _ButtonsSection.setTextClient(client);
          }
          return client;
  }

  /**
   * Gets the section
   * @return The TWSection for ButtonsSection.
   */
  public TWSection getButtonsSection()
  {
          return _ButtonsSection;
  }

  /**
   * Gets the section client
   * @return The section client for ButtonsSection.
  */
  public Composite getButtonsSectionClient()
  {
          return _ButtonsSectionClient;
  }

  /**
   * The list is bound to "customCoachButtons".
   */
  protected Control initButtonArray(Composite parent)
  {
        TWPropertyEditor editor = new ObjectListEditor();
    _ButtonArray = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getButtonArraySettings());

        // set up the information
        editor.setName("ButtonArray");
        editor.setPropertyName("customCoachButtons");
        propertyEditors.put("ButtonArray", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coach != null)
        {
         editor.setEnabled(_coachEnabled);
              editor.setData(coach);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the ButtonArray property editor.
   *
   * @return
   */
  protected Map getButtonArraySettings()
  {
    HashMap settings = new HashMap();
                settings.put("fillVertical","true");
        settings.put("name","ButtonArray");
        settings.put("propertyName","customCoachButtons");
        settings.put("display",getMessage("Buttons"));
                settings.put("addButton",getMessage("true"));
                settings.put("removeButton",getMessage("true"));
                settings.put("localDecorator", new CoachButtonLabelProvider());

    return settings;
  }

  /**
   * Get the property editor for ButtonArray.
   */
  public TWPropertyEditor getButtonArray()
  {
          if (_ButtonArray == null) { checkControlsCreatedButtonsSection(false); }

    return _ButtonArray;
  }

  public GridLayout createContentDetailsSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
       gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
       gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initContentDetailsSection(Composite parent)
  {
    TWSection twSection;
        twSection = twtoolkit.createTWSection(parent, 322);
      twSection.setText(getMessage("Content Details"));
         // When the section becomes visible, its editors are forced into existence, because
         // prepareForDisplayPage may have skipped them.
         twSection.setOnVisibilityRunnable(new Runnable()
         {
            public void run()
            {
               checkControlsCreatedContentDetailsSection(false);
            }
         });
    // Spans both grid columns and grabs vertical space, so it fills the remaining height.
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      twSection.setLayoutData(gd);

      // grab vertical space only while the section is expanded
      twSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e)
            {
               // Vertical space is grabbed only while the section is expanded, so a collapsed
               // section does not take empty height. The layout data is set again so the change
               // takes effect.
               gd.grabExcessVerticalSpace = e.getState();
               _ContentDetailsSection.setLayoutData(gd);
               updatePageUI();
            }
      });

      _ContentDetailsSection = twSection;
      Composite sectionClient= twtoolkit.createComposite(twSection);
      _ContentDetailsSectionClient = sectionClient;
      twSection.setClient(sectionClient);
      sectionClient.setLayout(createContentDetailsSectionClientGridLayout(sectionClient));

      return twSection;
  }

  /**
    * LAZY Creation of Sub Controls of ContentDetailsSection
    * Order is determined by the order of initialization of the controls
    */
   protected boolean checkControlsCreatedContentDetailsSection(boolean onlyIfVisible)
   {
        if(!_controlsCreatedContentDetailsSection)
      {
          boolean visible = true;
                   // Considered visible only while a coach resource is set.
                   visible &= coachResource != null;
          if(!onlyIfVisible || visible)
          {
              initSubsContentDetailsSection(_ContentDetailsSectionClient);
              _controlsCreatedContentDetailsSection = true;
            updatePageUI();
              return true;
          }
      }
      return false;
   }

  /**
    * Creates the Sub Controls of ContentDetailsSection
    * Order is determined by the order of initialization of the controls
    */
   protected final void initSubsContentDetailsSection(Composite parent)
   {
      initVirtualName(parent);
      initType(parent);
      initResourceData(parent);
   }
  /**
   * Gets the text client for the ContentDetailsSection. A text client is generally a button
   * or other composite that is usually placed on the title bar of a TWSection.
   *
   * Creates and calls setTextClient() if the text client is null.
   *
   * @return the textClient that is set on the TWSection
   */
  public Composite getContentDetailsSectionTextClient()
  {
          Composite client = (Composite) _ContentDetailsSection.getTextClient();
          if(client == null)
          {
              client = twtoolkit.createComposite(_ContentDetailsSection);
              FillLayout fl = new FillLayout();
              fl.marginHeight = 0;
              fl.marginWidth = 0;
              fl.spacing = 0;
              client.setLayout(fl);
              _ContentDetailsSection.setTextClient(client);
          }
          return client;
  }

  /**
   * Gets the section
   * @return The TWSection for ContentDetailsSection.
   */
  public TWSection getContentDetailsSection()
  {
          return _ContentDetailsSection;
  }

  /**
   * Gets the section client
   * @return The section client for ContentDetailsSection.
  */
  public Composite getContentDetailsSectionClient()
  {
          return _ContentDetailsSectionClient;
  }

  protected Control initVirtualName(Composite parent)
  {
        TWPropertyEditor editor = new FreeTextPropertyEditor();
    _virtualName = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getVirtualNameSettings());

        // set up the information
        editor.setName("virtualName");
        editor.setPropertyName("virtualName");
        propertyEditors.put("virtualName", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coachResource != null)
        {
         editor.setEnabled(_coachResourceEnabled);
              editor.setData(coachResource);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the VirtualName property editor.
   *
   * @return
   */
  protected Map getVirtualNameSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","virtualName");
        settings.put("propertyName","virtualName");
        settings.put("display",getMessage("Name"));
        settings.put("canBeEmpty",getMessage("false"));
                settings.put("defaultRequiredText",getMessage("Message1"));

    return settings;
  }

  /**
   * Get the property editor for VirtualName.
   */
  public TWPropertyEditor getVirtualName()
  {
          if (_virtualName == null) { checkControlsCreatedContentDetailsSection(false); }

    return _virtualName;
  }

  protected Control initType(Composite parent)
  {
        TWPropertyEditor editor = new ComboStringPropertyEditor();
    _type = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getTypeSettings());

        // set up the information
        editor.setName("type");
        editor.setPropertyName("type");
        propertyEditors.put("type", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coachResource != null)
        {
         editor.setEnabled(_coachResourceEnabled);
              editor.setData(coachResource);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the Type property editor.
   *
   * @return
   */
  protected Map getTypeSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","type");
        settings.put("propertyName","type");
        settings.put("display",getMessage("Type"));
        settings.put("editable",getMessage("false"));
        // One comma-separated string of display values, passed through getMessage unchanged.
        settings.put("comboDisplayValues",getMessage("Text/HTML,Image"));

    return settings;
  }

  /**
   * Get the property editor for Type.
   */
  public TWPropertyEditor getType()
  {
          if (_type == null) { checkControlsCreatedContentDetailsSection(false); }

    return _type;
  }

  protected Control initResourceData(Composite parent)
  {
        TWPropertyEditor editor = new MultiLinePointyHashPropertyEditor();
    _resourceData = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getResourceDataSettings());

        // set up the information
        editor.setName("resourceData");
        editor.setPropertyName("resourceData");
        propertyEditors.put("resourceData", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coachResource != null)
        {
         editor.setEnabled(_coachResourceEnabled);
              editor.setData(coachResource);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the ResourceData property editor.
   *
   * @return
   */
  protected Map getResourceDataSettings()
  {
    HashMap settings = new HashMap();
                settings.put("fillVertical","true");
        settings.put("name","resourceData");
        settings.put("propertyName","resourceData");
        settings.put("labelVerticalAlign","top");
        settings.put("display",getMessage("Data"));

    return settings;
  }

  /**
   * Get the property editor for ResourceData.
   */
  public TWPropertyEditor getResourceData()
  {
          if (_resourceData == null) { checkControlsCreatedContentDetailsSection(false); }

    return _resourceData;
  }

  public GridLayout createButtonDetailsSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
       gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
       gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initButtonDetailsSection(Composite parent)
  {
    TWSection twSection;
        twSection = twtoolkit.createTWSection(parent, 322);
      twSection.setText(getMessage("Button Details"));
         // Same lazy-on-visibility creation as Content Details.
         twSection.setOnVisibilityRunnable(new Runnable()
         {
            public void run()
            {
               checkControlsCreatedButtonDetailsSection(false);
            }
         });
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
      twSection.setLayoutData(gd);

      // grab vertical space only while the section is expanded
      twSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e)
            {
               // Same expansion-driven vertical grab as Content Details.
               gd.grabExcessVerticalSpace = e.getState();
               _ButtonDetailsSection.setLayoutData(gd);
               updatePageUI();
            }
      });

      _ButtonDetailsSection = twSection;
      Composite sectionClient= twtoolkit.createComposite(twSection);
      _ButtonDetailsSectionClient = sectionClient;
      twSection.setClient(sectionClient);
      sectionClient.setLayout(createButtonDetailsSectionClientGridLayout(sectionClient));

      return twSection;
  }

  /**
    * LAZY Creation of Sub Controls of ButtonDetailsSection
    * Order is determined by the order of initialization of the controls
    */
   protected boolean checkControlsCreatedButtonDetailsSection(boolean onlyIfVisible)
   {
        if(!_controlsCreatedButtonDetailsSection)
      {
          boolean visible = true;
                   // Considered visible only while a coach button is set.
                   visible &= coachButton != null;
          if(!onlyIfVisible || visible)
          {
              initSubsButtonDetailsSection(_ButtonDetailsSectionClient);
              _controlsCreatedButtonDetailsSection = true;
            updatePageUI();
              return true;
          }
      }
      return false;
   }

  /**
    * Creates the Sub Controls of ButtonDetailsSection
    * Order is determined by the order of initialization of the controls
    */
   protected final void initSubsButtonDetailsSection(Composite parent)
   {
      initBehavior(parent);
      initButtonLabel(parent);
      initButtonHint(parent);
      initButtonText(parent);
   }
  /**
   * Gets the text client for the ButtonDetailsSection. A text client is generally a button
   * or other composite that is usually placed on the title bar of a TWSection.
   *
   * Creates and calls setTextClient() if the text client is null.
   *
   * @return the textClient that is set on the TWSection
   */
  public Composite getButtonDetailsSectionTextClient()
  {
          Composite client = (Composite) _ButtonDetailsSection.getTextClient();
          if(client == null)
          {
              client = twtoolkit.createComposite(_ButtonDetailsSection);
              FillLayout fl = new FillLayout();
              fl.marginHeight = 0;
              fl.marginWidth = 0;
              fl.spacing = 0;
              client.setLayout(fl);
              _ButtonDetailsSection.setTextClient(client);
          }
          return client;
  }

  /**
   * Gets the section
   * @return The TWSection for ButtonDetailsSection.
   */
  public TWSection getButtonDetailsSection()
  {
          return _ButtonDetailsSection;
  }

  /**
   * Gets the section client
   * @return The section client for ButtonDetailsSection.
  */
  public Composite getButtonDetailsSectionClient()
  {
          return _ButtonDetailsSectionClient;
  }

  /**
   * No property name is set on this editor, only the editor name.
   */
  protected Control initBehavior(Composite parent)
  {
        TWPropertyEditor editor = new ButtonBehaviorEditor();
    _behavior = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getBehaviorSettings());

        // set up the information
        editor.setName("behavior");
        propertyEditors.put("behavior", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coachButton != null)
        {
         editor.setEnabled(_coachButtonEnabled);
              editor.setData(coachButton);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the Behavior property editor.
   *
   * @return
   */
  protected Map getBehaviorSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","behavior");
        settings.put("display",getMessage("Behavior"));

    return settings;
  }

  /**
   * Get the property editor for Behavior.
   */
  public TWPropertyEditor getBehavior()
  {
          if (_behavior == null) { checkControlsCreatedButtonDetailsSection(false); }

    return _behavior;
  }

  protected Control initButtonLabel(Composite parent)
  {
        TWPropertyEditor editor = new PointyHashPropertyEditor();
    _buttonLabel = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getButtonLabelSettings());

        // set up the information
        editor.setName("buttonLabel");
        editor.setPropertyName("buttonLabel");
        propertyEditors.put("buttonLabel", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coachButton != null)
        {
         editor.setEnabled(_coachButtonEnabled);
              editor.setData(coachButton);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the ButtonLabel property editor.
   *
   * @return
   */
  protected Map getButtonLabelSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","buttonLabel");
        settings.put("propertyName","buttonLabel");
        settings.put("display",getMessage("Label"));
        settings.put("canBeEmpty",getMessage("false"));

    return settings;
  }

  /**
   * Get the property editor for ButtonLabel.
   */
  public TWPropertyEditor getButtonLabel()
  {
          if (_buttonLabel == null) { checkControlsCreatedButtonDetailsSection(false); }

    return _buttonLabel;
  }

  protected Control initButtonHint(Composite parent)
  {
        TWPropertyEditor editor = new PointyHashPropertyEditor();
    _buttonHint = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getButtonHintSettings());

        // set up the information
        editor.setName("buttonHint");
        editor.setPropertyName("buttonHint");
        propertyEditors.put("buttonHint", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coachButton != null)
        {
         editor.setEnabled(_coachButtonEnabled);
              editor.setData(coachButton);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the ButtonHint property editor.
   *
   * @return
   */
  protected Map getButtonHintSettings()
  {
    HashMap settings = new HashMap();
        settings.put("name","buttonHint");
        settings.put("propertyName","buttonHint");
        settings.put("display",getMessage("Hint"));

    return settings;
  }

  /**
   * Get the property editor for ButtonHint.
   */
  public TWPropertyEditor getButtonHint()
  {
          if (_buttonHint == null) { checkControlsCreatedButtonDetailsSection(false); }

    return _buttonHint;
  }

  protected Control initButtonText(Composite parent)
  {
        TWPropertyEditor editor = new MultiLinePointyHashPropertyEditor();
    _buttonText = editor;

        // Set up the adapter
        editor.setAdapter(adapter);
         // set up the settings
      editor.createControl(parent, twtoolkit, getButtonTextSettings());

        // set up the information
        editor.setName("buttonText");
        editor.setPropertyName("buttonText");
        propertyEditors.put("buttonText", editor);
          // hook up the events
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);

         //Hook up Resizing for AutoSize Page
        editor.addPropertyEditorEventListener(resizeListener);

         editor.propertyEditorInitialized();


         editor.setReadOnly(readOnly);

        if(coachButton != null)
        {
         editor.setEnabled(_coachButtonEnabled);
              editor.setData(coachButton);
        }

        return editor.getControl();
  }


  /**
   * Get the settings for the ButtonText property editor.
   *
   * @return
   */
  protected Map getButtonTextSettings()
  {
    HashMap settings = new HashMap();
                settings.put("fillVertical","true");
        settings.put("name","buttonText");
        settings.put("propertyName","buttonText");
        settings.put("labelVerticalAlign","top");
        settings.put("display",getMessage("Text"));

    return settings;
  }

  /**
   * Get the property editor for ButtonText.
   */
  public TWPropertyEditor getButtonText()
  {
          if (_buttonText == null) { checkControlsCreatedButtonDetailsSection(false); }

    return _buttonText;
  }

}
