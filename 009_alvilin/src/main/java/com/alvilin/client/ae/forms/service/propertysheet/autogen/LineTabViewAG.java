/*
 * Builds a scrollable property page for a process link with two collapsible sections: one holds
 * the name, name-visibility checkbox and documentation editors, the other the end-state binding
 * and end-state visibility editors. createControl drives setup: initPage builds the page and both
 * section shells, then prepareForDisplayPage builds the editors of each section whose visibility
 * test passes, and editors skipped then are built later by the behavior section's visibility
 * runnable or by the getters. Three model objects are bound through the set_ methods, which move
 * this view's listener registrations and push the object into the editors that read it. Read-only
 * state, enablement flags and the editor map are kept in fields so editors built late start in the
 * same state, and disposing the root control runs cleanup.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.line.editors.LineLinkSelection;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkLayoutData;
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
 * NOTE!  This class was auto generated.
 *
 **/ 
public abstract class LineTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
  /**
   * Used for debug traces of model events and setter calls, and for a warning when activity events
   * arrive after disposal.
   */
  private static final Logger log = Logger.getLogger(LineTabViewAG.class);
  private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
  /**
   * Keys under which each editor is stored in propertyEditors; the init methods use the same
   * strings as the editor's name and property name.
   */
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_SHOWNAME = "showName";
  protected static final String EDITOR_DESCRIPTION = "description";
  protected static final String EDITOR_ENDSTATEID = "endStateId";
  protected static final String EDITOR_SHOWENDSTATE = "showEndState";
  
  
  
  /**
   * reference to the twtoolkit
   */
  private TWToolkit twtoolkit = null;	
  /**
   * the parent root control
   */
  private Control rootControl; 	 
  /**
   * map of property editors
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  /**
   * the adapter for this view
   */
  private IAdaptable adapter;
  /**
   * Link whose data feeds the name, description and endStateId editors; each of these receives it
   * when built if it is already set, or later through set_line.
   */
  protected TWProcessLink line;
  /**
   * Enable flags remember the last value given to the matching updateAll_ method, so editors built
   * later can be enabled or disabled to match.
   */
  protected boolean _lineEnabled = true;
  /**
   * Only decides whether the behavior section is visible and whether its editors are built during
   * prepareForDisplayPage.
   */
  protected TWProcessItem processLinkItem;
  protected boolean _processLinkItemEnabled = true;
  /**
   * Layout data feeding the two checkbox editors, showName and showEndState.
   */
  protected TWProcessLinkLayoutData processLinkLayout;
  protected boolean _processLinkLayoutEnabled = true;
  
  
  /**
   * constructor
   */
  public LineTabViewAG(TWToolkit twtoolkit) 
  {
    // The adapter stays null until setAdapter is called, and editors built before that receive
    // null.
    this.twtoolkit = twtoolkit;
  }

  /**
   * constructor
   */
  public LineTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) 
  {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  /**
   * Reaches only editors built after this call, because each init method copies the adapter into
   * its editor at creation.
   */
  public void setAdapter(IAdaptable adapter) 
  {
    this.adapter = adapter;
  }	
  
  /**
   * Called when any activity state changes.
   */
  public void activityChanged(ActivityEvent activityEvent) 
  {
    // rootControl is null before createControl and after cleanup.
    if (rootControl == null) {
    	//don't do anything if we haven't been initialized
    	return;
    }
    // Activity events can still arrive after the widgets are disposed, so the listeners are
    // removed and the event ignored.
    if(rootControl.isDisposed())
    {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }
    boolean change = false;
    // Subclass activity handling runs first, then the page's scroll size and layout are recomputed
    // to match.
    updateActivity();
    
    updatePageUI();
  }
  
  
  /**
   * Empty hooks for subclasses: createControl calls activate then updateActivity, while cleanup
   * and activityChanged call deactivate.
   */
  protected void activateActivityListeners(){}
  protected void deactivateActivityListeners(){}
  protected void updateActivity(){}
  /**
   * Called if the size of some property editor changes
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
  {
  	// Added to every editor by its init method; asks the root control's parent to re-layout along
  	// the path to the resized editor's control, and does nothing once cleanup has cleared
  	// rootControl.
  	public void propertyEditorResized(PropertyEditorEvent event)
  	{
  	  if (rootControl != null) {
  	    rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
  	  }
  	}
  };	
  
  /**
  * Updates the UI but does not fire services calls
  */    
  public void updateUI()
  {
  	updatePageUI();
  }	

  
  
  
  /**
  * Prior to creating SWT callback.
  */
  public void preInitGUI(Composite parent)
  {
  	//subclasses may wish to implement this, if they wish to perform actions before the view is initialized
  }
  
  /**
  * After creating SWT callback.
  */
  public void postInitGUI(Composite parent)
  {
  	//subclasses may wish to implement this, if they wish to perform actions after the view is initialized
  }	
  
  /**
   * Returns the scrolled page built by initPage, or null before createControl and after cleanup.
   */
  public Control getControl() 
  {
    return rootControl;
  }
  
  /**
   * Disposing the root control fires the dispose listener added in createControl, which runs
   * cleanup.
   */
  public void dispose() 
  {
    if (rootControl != null)
      rootControl.dispose();
  }

  /**
   * Kept so editors built after setReadOnly, such as those of a lazily built section, start in the
   * same state.
   */
  private boolean readOnly;
  /**
   * Created on the first addCustomFacade call; null until then.
   */
  private List<ControlFacade> customFacades = null;
  
  
  
  /**
   * The main page
   */
  private ScrolledComposite _Page;
  /**
   * The main page client
   */
  private Composite _PageContent;
  /**
   * The Common Section
   */
  private TWSection _CommonSection;
  private Composite _CommonSectionClient;
  private Composite _CommonSectionHeader;
  /**
   * Each flag makes sure its section's editors are built at most once.
   */
  private boolean _controlsCreatedCommonSection;
  private TWPropertyEditor _name;
  private TWPropertyEditor _showName;
  private TWPropertyEditor _description;
  /**
   * The Behavior Section
   */
  private TWSection _BehaviorSection;
  private Composite _BehaviorSectionClient;
  private Composite _BehaviorSectionHeader;
  private boolean _controlsCreatedBehaviorSection;
  private TWPropertyEditor _endStateId;
  private TWPropertyEditor _showEndState;

  
  /**
   * Sets the read only state of all controls in this form.
   */  
  public void setReadOnly(boolean readOnly) 
  {
    // Editors already in the map are updated here; editors not yet built read the field when their
    // init method runs.
    this.readOnly = readOnly;
    
    for (TWPropertyEditor e : propertyEditors.values()) {
      e.setReadOnly(readOnly);
    }
    
    if (customFacades != null) {
      for (ControlFacade facade : customFacades) {
        facade.setReadOnly(readOnly);
      }
    }
  }
  
  /**
   * Clients can add any facades they create to be set read only automatically when this view is put in read only mode
   */
  public void addCustomFacade(ControlFacade facade)
  { 
    if (customFacades == null) {
      customFacades = CollectionsFactory.newArrayList();
    }
    customFacades.add(facade);    
  }
  
  
  
   /**
   * Clean up any references to client model objects or resources
   */
  public void cleanup() 
  {
    // Stops activity listening and clears rootControl first, which turns activityChanged and
    // resizeListener into no-ops, then detaches each editor and unregisters this view from each
    // model object before dropping it.
    deactivateActivityListeners();
    rootControl = null;
    
    for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
      TWPropertyEditor e = (TWPropertyEditor)it.next();
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();
    }    

    
    if (line != null) {
      line.removeStructureChangeListener(this);
      line.removePropertyChangeListener(this);
    }
    line = null;
    
    if (processLinkItem != null) {
      processLinkItem.removeStructureChangeListener(this);
      processLinkItem.removePropertyChangeListener(this);
    }
    processLinkItem = null;
    
    if (processLinkLayout != null) {
      processLinkLayout.removeStructureChangeListener(this);
      processLinkLayout.removePropertyChangeListener(this);
    }
    processLinkLayout = null;
  }
  
   
  /**
   * Gets a property editor by name, falling back to a lookup through TWViewUtils if it has not been created here
   */
  public TWPropertyEditor getPropertyEditor(String name) 
  {
    // The map holds only editors built here, so a name not built yet, or not handled by this
    // class, is looked up through TWViewUtils; unlike getName and the other getters, this does not
    // build a section.
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor == null)
      editor = TWViewUtils.getPropertyEditor(this, name);
    return editor;
  }
  
  /**
   * Returns true if the property editor with this name has been created.
   */
  protected boolean isPropertyEditorCreated(String name)
  {
    // For example, "endStateId" stays false until the behavior section's editors are built, which
    // with no process item can happen only through its visibility runnable or getEndStateId.
    return propertyEditors.containsKey(name);
  }
 
  public void createControl(Composite parent) 
  {
  	// createControlBody may return a different composite, and every later step uses that one;
  	// updateUI must follow initPage because updatePageUI reads _Page and _PageContent.
  	parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    rootControl = initPage(parent);
    postInitGUI(parent);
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
   * Structure changes are only logged at debug level.
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt) 
  {
    if(log.isDebugEnabled())
    {
      log.debug("objectAdded(" + evt +")");
    }
  }
  public void objectRemoved(TWModelObjectStructureChangeEvent evt) 
  {
    if(log.isDebugEnabled())
    {
      log.debug("objectRemoved(" + evt +")");
    }
  }  
  
  /**
   * A key starting with "%" is looked up in the bundle without that prefix, e.g. "%Common" looks
   * up "Common"; any other key, like the section and label texts here, is returned as given.
   */
  private String getMessage(String key)
  {
  	if(key.startsWith("%"))
  	{
  	  return bundle.getString(key.substring(1));	
  	}
  	return key;
  }
  
  /**
   * Always looks up the bundle, stripping a leading "%" first, so "%Name" and "Name" both look up
   * "Name".
   */
  protected String getI18nMessage(String key)
  {
    return (key.startsWith("%")) ? bundle.getString(key.substring(1)) : bundle.getString(key);
  }  
  
  
  
  
  
  /**
   * Unregisters from the old link before registering on the new one, so the view listens only to
   * the current link; only editors already built get the new value here, the rest take it when
   * built.
   */
  @UIThread
  protected void set_line(TWProcessLink line) 
  {
    if(log.isDebugEnabled())
    {
      log.debug("set_line(" + line +")");
    }
    // stop listening to previous model object
    if (this.line != null) {
      this.line.removeStructureChangeListener(this);
      this.line.removePropertyChangeListener(this);
    }
    this.line = line;
    // start listening to model object
    if (this.line != null) {
      this.line.addStructureChangeListener(this);
      this.line.addPropertyChangeListener(this);
    }
    if (this.line == null) 
    {
    }
    if (_name != null)
      _name.setData(line);
    if (_description != null)
      _description.setData(line);
    if (_endStateId != null)
      _endStateId.setData(line);
  } 
  
  
  /**
   * Applies to the link-backed editors already built and stores the flag for the init methods.
   */
  public void updateAll_line(boolean enabled) 
  {
    _lineEnabled = enabled;
    if (_name != null)
      _name.setEnabled(enabled);
    if (_description != null)
      _description.setEnabled(enabled);
    if (_endStateId != null)
      _endStateId.setEnabled(enabled);
  }  
  
  
  /**
   * Swaps listener registration like set_line; needs initPage to have run because the behavior
   * section is dereferenced to show it for a non-null item and hide it for null.
   */
  @UIThread
  protected void set_processLinkItem(TWProcessItem processLinkItem) 
  {
    if(log.isDebugEnabled())
    {
      log.debug("set_processLinkItem(" + processLinkItem +")");
    }
    // stop listening to previous model object
    if (this.processLinkItem != null) {
      this.processLinkItem.removeStructureChangeListener(this);
      this.processLinkItem.removePropertyChangeListener(this);
    }
    this.processLinkItem = processLinkItem;
    // start listening to model object
    if (this.processLinkItem != null) {
      this.processLinkItem.addStructureChangeListener(this);
      this.processLinkItem.addPropertyChangeListener(this);
    }
    if (this.processLinkItem == null) 
    {
      getBehaviorSection().setVisible(false);
    } 
    else 
    {
      getBehaviorSection().setVisible(true);
    }
  } 
  
  
  /**
   * Only records the flag; no editor is updated here.
   */
  public void updateAll_processLinkItem(boolean enabled) 
  {
    _processLinkItemEnabled = enabled;
  }  
  
  
  
  /**
   * Same listener swap as set_line, but the value goes to the two checkbox editors.
   */
  @UIThread
  protected void set_processLinkLayout(TWProcessLinkLayoutData processLinkLayout) 
  {
    if(log.isDebugEnabled())
    {
      log.debug("set_processLinkLayout(" + processLinkLayout +")");
    }
    // stop listening to previous model object
    if (this.processLinkLayout != null) {
      this.processLinkLayout.removeStructureChangeListener(this);
      this.processLinkLayout.removePropertyChangeListener(this);
    }
    this.processLinkLayout = processLinkLayout;
    // start listening to model object
    if (this.processLinkLayout != null) {
      this.processLinkLayout.addStructureChangeListener(this);
      this.processLinkLayout.addPropertyChangeListener(this);
    }
    if (this.processLinkLayout == null) 
    {
    }
    if (_showName != null)
      _showName.setData(processLinkLayout);
    if (_showEndState != null)
      _showEndState.setData(processLinkLayout);
  } 
  
  
  /**
   * Applies to the two layout-backed checkboxes already built and stores the flag for ones built
   * later.
   */
  public void updateAll_processLinkLayout(boolean enabled) 
  {
    _processLinkLayoutEnabled = enabled;
    if (_showName != null)
      _showName.setEnabled(enabled);
    if (_showEndState != null)
      _showEndState.setEnabled(enabled);
  }  
  
  
  
  /**
   * The returned scrolled page becomes rootControl in createControl.
   */
  protected ScrolledComposite initPage(Composite parent)
  { 
    _Page = twtoolkit.createScrolledComposite(parent);
    
    _PageContent = twtoolkit.createComposite(_Page);
    
    // Two equal-width columns, and each section takes one column, so the Common and Behavior
    // sections sit side by side.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    
    _PageContent.setLayout(gridLayout);
    
    // The content composite is set as the page's content before the sections are built inside it.
    _Page.setContent(_PageContent);
    
    
    initSubsPage(_PageContent);
    
    prepareForDisplayPage();
    
    return _Page;
  }  
  
  
  /**
   * used by clients to decide which sections to display, then to call checkControlsCreatedSection on the section of their choice
   */
  protected void prepareForDisplayPage()
  {
    
    
    
    // Passing true builds a section only if its visibility test passes: the common section always
    // passes, the behavior section only when processLinkItem is already set.
    checkControlsCreatedCommonSection(true);
    
    checkControlsCreatedBehaviorSection(true);
  }
  
  public void updatePageUI()
  {
    // Sets the scroll minimum to the content's preferred size so scrollbars appear when the page
    // is smaller, then lays the content out again; needs initPage to have run.
    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _PageContent.layout();
  }
  
  
  protected final void initSubsPage(Composite parent)
  {
     // Call order sets grid order: Common fills the first column, Behavior the second.
     initCommonSection(parent);
     
     initBehaviorSection(parent);
  }
  
  public ScrolledComposite getPage()
  {
    return _Page;
  }
  
  
  
  public GridLayout createCommonSectionClientGridLayout(final Composite sectionClient)
  {
    // Three columns, no margins and 3-pixel spacing between cells.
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

    // Starts expanded, with a twistie toggle and a title bar.
    _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
    _CommonSection.setText(getMessage("Common"));
    
    // Grabs extra space in both directions at first; the expansion listener copies the expanded
    // state into the vertical grab, so collapsing (state false) stops this section from taking
    // extra height, and the layout is redone.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _CommonSection.setLayoutData(gd);
    _CommonSection.addExpansionListener(new ExpansionAdapter()
    {
    	public void expansionStateChanged(ExpansionEvent e)
    	{
    		gd.grabExcessVerticalSpace = e.getState();
    		_CommonSection.setLayoutData(gd);
    		updatePageUI();
    	}
    });
    // Editors are built into this client composite later by initSubsCommonSection.
    _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
    _CommonSection.setClient(_CommonSectionClient);
    _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

    return _CommonSection;
  }
  
  protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
  {
    if(!_controlsCreatedCommonSection)
    {
      // Visibility here is always true, so the first call builds the editors whatever the
      // argument; only that call returns true, later calls return false.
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
   
  protected final void initSubsCommonSection(Composite parent)
  {     
    // Call order sets the order of the editors within the three-column grid.
    initName(parent);
    
    initShowName(parent);
     
    initDescription(parent);
  }
    
  public Composite getCommonSectionTextClient()
  {
    // Built on first request as a zero-margin FillLayout composite; later calls return the same
    // one.
    if(_CommonSection.getTextClient() == null)
    {
      Composite client= twtoolkit.createComposite(_CommonSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight=0;
      fl.marginWidth=0;
      fl.spacing=0;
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
  
  protected Control initName(Composite parent) 
  {
    
    // Builds the control from the settings, names and registers the editor, hooks redispatcher and
    // the resize listener, marks it initialized and applies read-only; enablement and data are
    // applied only when a link is already set.
    _name = new FreeTextPropertyEditor();
    _name.setAdapter(adapter);
    _name.createControl(parent, twtoolkit, getNameSettings());
    
    _name.setName("name");
    _name.setPropertyName("name");
    
    propertyEditors.put(EDITOR_NAME, _name);
    
    _name.addPropertyChangeListener(redispatcher);
    _name.addPropertyEditorEventListener(redispatcher);
    _name.addPropertyEditorEventListener(resizeListener);
    _name.propertyEditorInitialized();
    _name.setReadOnly(readOnly);
    
    if (line != null) {
      _name.setEnabled(_lineEnabled);
      _name.setData(line);
    }
    
    return _name.getControl();
    
  }
  
  protected Map getNameSettings()
  {
    // name and propertyName match the editor; display is the label text, and "Name" has no "%" so
    // it is shown as written.
    HashMap settings = new HashMap();
    settings.put("name","name");
    settings.put("propertyName","name");
    settings.put("display",getMessage("Name"));
    return settings;
  }   
  public TWPropertyEditor getName()
  {
    // Builds the whole common section with onlyIfVisible false, so all three common editors are
    // created, not only this one; needs the section client from initPage.
    if(_name == null)
    {
      checkControlsCreatedCommonSection(false);
    }
    return _name;    
  }
   
    
  protected Control initShowName(Composite parent) 
  {
    
    // Same build steps as initName, but this checkbox reads processLinkLayout instead of the link.
    _showName = new CheckBoxPropertyEditor();
    _showName.setAdapter(adapter);
    _showName.createControl(parent, twtoolkit, getShowNameSettings());
    
    _showName.setName("showName");
    _showName.setPropertyName("showName");
    
    propertyEditors.put(EDITOR_SHOWNAME, _showName);
    
    _showName.addPropertyChangeListener(redispatcher);
    _showName.addPropertyEditorEventListener(redispatcher);
    _showName.addPropertyEditorEventListener(resizeListener);
    _showName.propertyEditorInitialized();
    _showName.setReadOnly(readOnly);
    
    if (processLinkLayout != null) {
      _showName.setEnabled(_processLinkLayoutEnabled);
      _showName.setData(processLinkLayout);
    }
    return _showName.getControl();
    
  }
  
  protected Map getShowNameSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name","showName");
    settings.put("propertyName","showName");
    settings.put("display",getMessage("Name Visible"));
    return settings;
  }   
  public TWPropertyEditor getShowName()
  {
    if(_showName == null)
    {
      checkControlsCreatedCommonSection(false);
    }
    return _showName;    
  }
   
    
  protected Control initDescription(Composite parent) 
  {
    
    // Same build steps as initName, bound to the link.
    _description = new DocumentationPropertyEditor();
    _description.setAdapter(adapter);
    _description.createControl(parent, twtoolkit, getDescriptionSettings());
    
    _description.setName("description");
    _description.setPropertyName("description");
    
    propertyEditors.put(EDITOR_DESCRIPTION, _description);
    
    _description.addPropertyChangeListener(redispatcher);
    _description.addPropertyEditorEventListener(redispatcher);
    _description.addPropertyEditorEventListener(resizeListener);
    _description.propertyEditorInitialized();
    _description.setReadOnly(readOnly);
    
    if (line != null) {
      _description.setEnabled(_lineEnabled);
      _description.setData(line);
    }
    
    return _description.getControl();
    
  }
  
  protected Map getDescriptionSettings()
  {
    HashMap settings = new HashMap();
    // Extra settings ask the editor to fill vertical space and to top-align its label.
    settings.put("fillVertical","true");
    settings.put("name","description");
    settings.put("propertyName","description");
    settings.put("labelVerticalAlign","top");
    settings.put("display",getMessage("Documentation"));
    return settings;
  }   
  public TWPropertyEditor getDescription()
  {
    if(_description == null)
    {
      checkControlsCreatedCommonSection(false);
    }
    return _description;    
  }
   
    

  
  
  public GridLayout createBehaviorSectionClientGridLayout(final Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  protected Control initBehaviorSection(Composite parent) 
  {

    // Same style as the common section: expanded, with twistie and title bar.
    _BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
    _BehaviorSection.setText(getMessage("Behavior"));
    
    // Builds the behavior editors with onlyIfVisible false, whatever processLinkItem holds; the
    // created flag makes later runs return without work.
    _BehaviorSection.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {      	
         checkControlsCreatedBehaviorSection(false);
      }
    });
    // Unlike the common section, this one never grabs extra vertical space, and its expansion
    // listener only recomputes the page.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _BehaviorSection.setLayoutData(gd);
    _BehaviorSection.addExpansionListener(new ExpansionAdapter()
    {
    	public void expansionStateChanged(ExpansionEvent e)
    	{
    		updatePageUI();
    	}
    });
    _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
    _BehaviorSection.setClient(_BehaviorSectionClient);
    _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

    return _BehaviorSection;
  }
  
  protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
  {
    // Visible only with a non-null processLinkItem: with onlyIfVisible true and no item nothing is
    // built and false is returned, while false as argument builds regardless.
    if(!_controlsCreatedBehaviorSection)
    {
      boolean visible = true;
      visible &= (processLinkItem != null);
      if(!onlyIfVisible || visible)
      {
        initSubsBehaviorSection(_BehaviorSectionClient);
        _controlsCreatedBehaviorSection = true;
        updatePageUI();
        
        return true;
      } 
    }
    return false;
  }
   
  protected final void initSubsBehaviorSection(Composite parent)
  {     
    // Call order sets the order of the two editors in the section's grid.
    initEndStateId(parent);
    
    initShowEndState(parent);
  }
    
  public Composite getBehaviorSectionTextClient()
  {
    // Built on first request like the common section's text client and reused after.
    if(_BehaviorSection.getTextClient() == null)
    {
      Composite client= twtoolkit.createComposite(_BehaviorSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight=0;
      fl.marginWidth=0;
      fl.spacing=0;
      client.setLayout(fl);
      _BehaviorSection.setTextClient(client);
    }
    
    return (Composite) _BehaviorSection.getTextClient();  
  }
  
  public TWSection getBehaviorSection()
  {
    return _BehaviorSection;
  }
  
  public Composite getBehaviorSectionClient()
  {
    return _BehaviorSectionClient;
  }
  
  protected Control initEndStateId(Composite parent) 
  {
    
    // Link-backed editor built with the same steps as initName.
    _endStateId = new LineLinkSelection();
    _endStateId.setAdapter(adapter);
    _endStateId.createControl(parent, twtoolkit, getEndStateIdSettings());
    
    _endStateId.setName("endStateId");
    _endStateId.setPropertyName("endStateId");
    
    propertyEditors.put(EDITOR_ENDSTATEID, _endStateId);
    
    _endStateId.addPropertyChangeListener(redispatcher);
    _endStateId.addPropertyEditorEventListener(redispatcher);
    _endStateId.addPropertyEditorEventListener(resizeListener);
    _endStateId.propertyEditorInitialized();
    _endStateId.setReadOnly(readOnly);
    
    if (line != null) {
      _endStateId.setEnabled(_lineEnabled);
      _endStateId.setData(line);
    }
    
    return _endStateId.getControl();
    
  }
  
  protected Map getEndStateIdSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name","endStateId");
    settings.put("propertyName","endStateId");
    settings.put("display",getMessage("End State Binding"));
    return settings;
  }   
  /**
   * Builds both behavior editors through checkControlsCreatedBehaviorSection(false), even when no
   * process item is set.
   */
  public TWPropertyEditor getEndStateId()
  {
    if(_endStateId == null)
    {
      checkControlsCreatedBehaviorSection(false);
    }
    return _endStateId;    
  }
   
    
  protected Control initShowEndState(Composite parent) 
  {
    
    // Same steps as initShowName, also reading processLinkLayout.
    _showEndState = new CheckBoxPropertyEditor();
    _showEndState.setAdapter(adapter);
    _showEndState.createControl(parent, twtoolkit, getShowEndStateSettings());
    
    _showEndState.setName("showEndState");
    _showEndState.setPropertyName("showEndState");
    
    propertyEditors.put(EDITOR_SHOWENDSTATE, _showEndState);
    
    _showEndState.addPropertyChangeListener(redispatcher);
    _showEndState.addPropertyEditorEventListener(redispatcher);
    _showEndState.addPropertyEditorEventListener(resizeListener);
    _showEndState.propertyEditorInitialized();
    _showEndState.setReadOnly(readOnly);
    
    if (processLinkLayout != null) {
      _showEndState.setEnabled(_processLinkLayoutEnabled);
      _showEndState.setData(processLinkLayout);
    }
    return _showEndState.getControl();
    
  }
  
  protected Map getShowEndStateSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name","showEndState");
    settings.put("propertyName","showEndState");
    settings.put("display",getMessage("Show End State"));
    return settings;
  }   
  public TWPropertyEditor getShowEndState()
  {
    // Builds both behavior editors lazily, like getEndStateId.
    if(_showEndState == null)
    {
      checkControlsCreatedBehaviorSection(false);
    }
    return _showEndState;    
  }
    
}
