/*
 * Shows a pool's tracked fields as an editable table inside a collapsible section of a scrollable
 * SWT page, and keeps that table in step with the pool model. createControl builds the page, the
 * section and then the table, and runs the activity and layout hooks. set_poolObject moves the
 * structure and property listeners to the new pool and rebuilds or rebinds the rows. Each row is
 * an expression editor, a name editor and a toolbar with a remove button, stored in parallel lists
 * that share one row index. Model add and remove events go to the abstract dispatch methods, and
 * disposing the root control runs cleanup.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDTrackingExpressionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

public abstract class BPDTrackingEditorPageViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
  private static final Logger log = Logger.getLogger(BPDTrackingEditorPageViewAG.class);
  
  /**
   * Read through getMessage and getI18nMessage, which strip a leading '%' from the key before the
   * lookup.
   */
  private static final I18nMessages bundle = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.editorpages.messages");
  
  /**
   * Used as both the editor name and the bound property name, so getTrackedFieldsEditor(row,
   * EDITOR_EXPRESSION) finds the expression cell of a row.
   */
  protected static final String EDITOR_EXPRESSION = "expression";
  protected static final String EDITOR_NAME = "name";
  private TWToolkit twtoolkit = null;
  
  private Control rootControl;

  
  /**
   * getPropertyEditor checks this map first and falls back to TWViewUtils on a miss; cleanup
   * detaches the resize listener from every entry.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  
  private IAdaptable adapter;

  
  /**
   * Assign only through set_poolObject, which keeps listener registration paired with the current
   * reference.
   */
  protected BPDPoolImpl poolObject;
  
  /**
   * Written by updateAll_poolObject and starts as true.
   */
  protected boolean _poolObjectEnabled = true;
  
  public BPDTrackingEditorPageViewAG(TWToolkit twtoolkit)
  {
    this.twtoolkit = twtoolkit;
  }
  
  /**
   * The adapter is handed to every tracked-field editor created afterwards, so set it (here or via
   * setAdapter) before rows are built.
   */
  public BPDTrackingEditorPageViewAG(TWToolkit twtoolkit, IAdaptable adapter) 
  {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  public void setAdapter(IAdaptable adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Returns early until createControl has set rootControl. If the widgets are already disposed, it
   * unregisters so later events stop reaching dead controls. Otherwise it recomputes activity
   * state and then recomputes the page size.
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
      deactivateActivityListeners();
      return;
    }

    boolean change = false;
    
    updateActivity();
    updatePageUI();
  }

  /**
   * Empty hook for subclasses: createControl calls it once after the widgets exist, and cleanup or
   * a disposed-view activity event calls deactivateActivityListeners.
   */
  protected void activateActivityListeners() 
  {
    
  }

  protected void deactivateActivityListeners() 
  {
  }

  /**
   * Hook run once in createControl after activation and again on every activity change, always
   * before updatePageUI.
   */
  protected void updateActivity()
  {
      
  }

  /**
   * Lays out only the resized editor's control within the root's parent, so the page follows an
   * editor that grows. The null check covers events that arrive after cleanup has cleared
   * rootControl.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
  {
    @Override
    public void propertyEditorResized(PropertyEditorEvent event) 
    {
      if (rootControl != null) {
        rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
      }
    }
    
  };
  /**
   * Also read when new editors and toolbars are created, so rows added later start in the current
   * mode.
   */
  private boolean readOnly;
  
  public void updateUI()
  {
    updatePageUI();    
  }

  /**
   * Empty hook that receives the composite returned by createControlBody, before initPage builds
   * any widgets.
   */
  public void preInitGUI(Composite parent)
  {
    
  }
  
  public void postInitGUI(Composite parent)
  {
  }

  public Control getControl()
  {
    return this.rootControl;
  }
  
  /**
   * Disposing the root fires the dispose listener registered in createControl, which runs cleanup.
   */
  public void dispose()
  {
    if (this.rootControl != null)
      this.rootControl.dispose();
  }

    /**
     * Created on the first addCustomFacade call; null means no facades, and setReadOnly skips
     * them.
     */
    private List<ControlFacade> customFacades = null;
  
  // Components
  private ScrolledComposite _Page;
  private Composite _PageContent;
  private TWSection _VariableSection;
  private Composite _VariableSectionClient;
  private Composite _VariableSectionHeader;
    /**
     * Set once the table controls exist, so checkControlsCreatedVariableSection builds them at
     * most once.
     */
    private boolean _controlsCreatedVariableSection;
  private Composite _TrackedFieldsTable;
  private Composite _TrackedFieldsButtons;

  
  
  
  /**
   * Editors get the flag directly. Toolbars hold only row buttons, so they are enabled or disabled
   * instead.
   */
  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    
    for (TWPropertyEditor e : this.propertyEditors.values())
      e.setReadOnly(readOnly);
    
    for (List<TWPropertyEditor> editors : this._TrackedFieldsRows)
    {
      for (TWPropertyEditor e : editors)
        e.setReadOnly(readOnly);
      
      for (ToolBar toolbar : this._TrackedFieldsToolbars)
        toolbar.setEnabled(!readOnly);
    
    }
    
    if (customFacades != null)
    {
      for (ControlFacade facade : customFacades)
      {
        facade.setReadOnly(readOnly);
      }
    }
  }
  public void addCustomFacade(ControlFacade facade) {
    if (customFacades == null) {
      customFacades = CollectionsFactory.newArrayList();
    }
    customFacades.add(facade);
  }

  /**
   * Steps run in this order. Activity listeners go first. rootControl is then nulled, so
   * activityChanged and resizeListener stop touching widgets. Finally the pool listeners are
   * removed, so a pool that outlives the view no longer calls back into it.
   */
  public void cleanup()
  {
    deactivateActivityListeners();
    this.rootControl = null;
  
    Iterator it = this.propertyEditors.values().iterator();
    TWPropertyEditor e;
    while (it.hasNext())
    {
      e = (TWPropertyEditor)it.next();
      e.removePropertyEditorEventListener(this.resizeListener);
      e.clearData();
    }

    if (this.poolObject != null)
    {
      this.poolObject.removeStructureChangeListener(this);
      this.poolObject.removePropertyChangeListener(this);
    }
    this.poolObject = null;

  }
  
  public TWPropertyEditor getPropertyEditor( String name )
  {
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor == null){
      editor = TWViewUtils.getPropertyEditor(this, name);
    }
    return editor;
  }
  
  /**
   * Checks only the local map, not the TWViewUtils fallback that getPropertyEditor uses.
   */
  protected boolean isPropertyEditorCreated( String name )
  {
    return propertyEditors.containsKey(name);
  }
  
  /**
   * initPage must run before updateActivity and updateUI, because updatePageUI dereferences _Page
   * and _PageContent.
   */
  public void createControl(Composite parent)    
  {
    parent = createControlBody(parent, twtoolkit);
    
    preInitGUI(parent);
  
    rootControl = initPage(parent);

    postInitGUI(parent);
    
    activateActivityListeners();
    
    updateActivity();
    
    updateUI();
    
    /*
     * Make sure cleanup is always done when the root control is disposed.
     */
    rootControl.addDisposeListener(new DisposeListener()
    {
      public void widgetDisposed(DisposeEvent e)
      {
        cleanup();
      }
    });
  }
  
  /**
   * Unwraps the changed model object from the event and leaves the reaction to the subclass.
   */
  public void objectAdded( TWModelObjectStructureChangeEvent evt ) 
  {
    if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
    dispatchObjectAdded(evt.getModelObject());
  }

  protected abstract void dispatchObjectAdded( TWModelObject object );

  public void objectRemoved( TWModelObjectStructureChangeEvent evt ) 
  {
    if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
    dispatchObjectRemoved(evt.getModelObject());
  }

  protected abstract void dispatchObjectRemoved( TWModelObject object );
  
  /** If the key starts with '%', returns the message for the rest of the key from the
   * dialog-local properties file; otherwise returns the key itself.
  */
  private String getMessage(String key)
  {
    // For example, "%BPDTrackingPageView.autoTrackedFields" looks up
    // "BPDTrackingPageView.autoTrackedFields", while "true" has no prefix and comes back
    // unchanged.
    if (key.startsWith("%"))
      return bundle.getString(key.substring(1));
    else
      return key;
  }



  
  
  /** Get message for the key from the dialog-local properties file, removing a leading '%' first.
   */
  protected String getI18nMessage(String key)
  {
    // Unlike getMessage, this always uses the bundle, whether or not the key has a leading '%'.
    return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
  }

  
  
  
// ================= poolObject =================
  
  @UIThread
  protected void set_poolObject(BPDPoolImpl poolObject)
  {
    if (log.isDebugEnabled())
      log.debug("set_poolObject(" + poolObject + ")");
    
    // Detaching before the field is replaced stops the old pool from notifying this view.
    if (this.poolObject != null)
    {
      this.poolObject.removeStructureChangeListener(this);
      this.poolObject.removePropertyChangeListener(this);
    }
    
    this.poolObject = poolObject;

    if (this.poolObject != null)
    {
      this.poolObject.addStructureChangeListener(this);
      this.poolObject.addPropertyChangeListener(this);
    }

    if (this.poolObject == null)
    {
    }
    
    // Returns at once if the table has not been built yet. In that case initTrackedFields fills
    // the rows later from the pool stored here.
    this.setDataTrackedFieldsList();
  }
  
  /**
   * Stores the flag in _poolObjectEnabled.
   */
  public void updateAll_poolObject(boolean enabled)
  {
    _poolObjectEnabled = enabled;
  };

  
  
  
  
  
// ================= Page =================
  
  protected ScrolledComposite initPage( Composite parent ) 
  {
    // The content composite is the scrolled composite's single child, laid out in one equal-width
    // column with 5-pixel margins.
    _Page = twtoolkit.createScrolledComposite(parent);
    _PageContent = twtoolkit.createComposite(_Page);
    GridLayout gridLayout = new GridLayout(1, true);
        
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _PageContent.setLayout(gridLayout);
    _Page.setContent(_PageContent);
    initSubsPage(_PageContent);

    // Runs after setContent, so the section client that the eager table build needs already
    // exists.
    prepareForDisplayPage();

    return _Page;
  }

  /** Method called when composite is constructed: should create widgets that must be created eagerly. 
   */
  protected void prepareForDisplayPage() {
    checkControlsCreatedVariableSection(true);
  }

  public void updatePageUI()
  {
    // Using the content's preferred size as the minimum makes the scrolled composite show
    // scrollbars when the view is smaller than its content.
    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _PageContent.layout();
  }

  /** 
   * Creates the page's sub-section controls.
   * */
  protected final void initSubsPage(Composite parent)
  {
    initVariableSection(parent);
  }
  
  public ScrolledComposite getPage()
  {
    return _Page;
  }
  
// ================= VariableSection =================
  
  public GridLayout createVariableSectionClientGridLayout(Composite sectionClient) {
    // Three columns; the table and the button composite each span all three, so each fills a whole
    // row of the section client.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);        
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  protected Control initVariableSection( Composite parent ) 
  {
    _VariableSection = twtoolkit.createTWSection(parent, 322);
    _VariableSection.setText(getMessage("%BPDTrackingPageView.autoTrackedFields"));
    
    // The expansion listener below captures this same GridData. It grabs vertical space only while
    // the section is expanded, so a collapsed section leaves no empty area.
    GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
    
    _VariableSection.setLayoutData(gd);

    _VariableSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _VariableSection.setLayoutData(gd);
        updatePageUI();
      }
    });

    _VariableSectionClient = twtoolkit.createComposite(_VariableSection);
    _VariableSection.setClient(_VariableSectionClient);
    _VariableSectionClient.setLayout(createVariableSectionClientGridLayout(_VariableSectionClient));
    
    
      
    return _VariableSection;
  }
  
  protected boolean checkControlsCreatedVariableSection(boolean onlyIfVisible) {
      // visible is fixed at true, so the first call builds the table whatever flag is passed.
      // Every later call returns false without doing anything.
      if (!_controlsCreatedVariableSection) {
          boolean visible = true;

                    if (!onlyIfVisible || visible) {
              initSubsVariableSection(_VariableSectionClient);
              _controlsCreatedVariableSection = true;
              updatePageUI();
              return true;
          }
      }
      return false;
  }
  
  protected final void initSubsVariableSection(Composite parent) {
    initTrackedFields(parent);
  }

  public Composite getVariableSectionTextClient()
  {
    // Built on first request: a zero-margin FillLayout composite placed in the section header, and
    // reused on later calls.
    if (_VariableSection.getTextClient() == null) {
        Composite client = twtoolkit.createComposite(_VariableSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0;
        fl.marginWidth = 0;
        fl.spacing = 0;
        client.setLayout(fl);
        _VariableSection.setTextClient(client);
    }
    
    return (Composite)_VariableSection.getTextClient();
  }
  
  
  public TWSection getVariableSection() 
  {
      return _VariableSection;
  }

  
  public Composite getVariableSectionClient()
  {
      return _VariableSectionClient;
  }
  
// -- Tracked Fields Table --------------------------------------
  
  private List<List<TWPropertyEditor>> _TrackedFieldsRows = CollectionsFactory.newArrayList();
  /**
   * Together with _TrackedFieldsRows, _TrackedFieldsRemoveButtons and _TrackedFieldsToolbars,
   * index i refers to the same table row. This list is replaced on every setDataTrackedFieldsList
   * call.
   */
  private ArrayList _TrackedFieldsBeans = new ArrayList();
  private ArrayList _TrackedFieldsRemoveButtons = new ArrayList();
  private ArrayList _TrackedFieldsMoveUpButtons = new ArrayList();
  private ArrayList _TrackedFieldsMoveDownButtons = new ArrayList();
  private List<ToolBar> _TrackedFieldsToolbars = CollectionsFactory.newArrayList();
  
  protected Control initTrackedFields( Composite parent ) 
  {
    _TrackedFieldsTable = twtoolkit.createComposite(parent);
    _TrackedFieldsTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    // Three grid columns hold the expression editor, the name editor and the button toolbar, which
    // are exactly the three cells createNewTrackedFieldsRow adds per row.
    int numColumns = 2;
    numColumns ++;
    _TrackedFieldsTable.setLayout(new GridLayout(numColumns, false));
    
    _TrackedFieldsButtons = twtoolkit.createComposite(parent);
    _TrackedFieldsButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    
    // If no pool is set yet, set_poolObject fills the rows later.
    if (poolObject != null)
      setDataTrackedFieldsList();
    return _TrackedFieldsTable;
  }

  /**
   * With a pool of 3 fields and 3 rows, the existing editors are rebound in place. If the pool now
   * has 4 fields, all 3 rows are disposed and 4 are built. A null pool goes down the changed path
   * and only clears the rows.
   */
  protected void setDataTrackedFieldsList() {
    if (_TrackedFieldsTable == null)
      return ;

    _TrackedFieldsBeans = new ArrayList();
    
    if (poolObject != null 
    && _TrackedFieldsRows.size() == poolObject.getTrackedFields().size())
      setDataTrackedFieldsListRowsSizeSame();
    else
      setDataTrackedFieldsListRowsSizeChanged();
  }
  
  protected void setDataTrackedFieldsListRowsSizeChanged()
  {
    // Removing from the last row keeps the indexes of the remaining rows valid across the parallel
    // lists.
    while (_TrackedFieldsRows.size() > 0) 
      removeTrackedFieldsRow(_TrackedFieldsRows.size() - 1);

    if (poolObject != null)
    {
    //setData
      List items = poolObject.getTrackedFields();
    // Rows
      for (int i = 0; i < items.size(); i++) 
      {
          createNewTrackedFieldsRow((BPDTrackedFieldImpl)items.get(i));
      }
    }
  }
  
  /**
   * Position 0 is the expression editor and position 1 is the name editor, the order
   * createNewTrackedFieldsRow adds them in. No widgets are created or disposed here.
   */
  protected void setDataTrackedFieldsListRowsSizeSame()
  {
    if (poolObject != null)
    {
      List items = poolObject.getTrackedFields();
      for (int i = 0; i < items.size(); i++) 
      {
      // Row Bean
        this._TrackedFieldsBeans.add(items.get(i));
      // Row Widgets
        
        List editors = (List)this._TrackedFieldsRows.get(i);
        
        int j = 0;
        ((TWPropertyEditor) editors.get(j)).
                setData((BPDTrackedFieldImpl)items.get(i));
        j++;
        ((TWPropertyEditor) editors.get(j)).
                setData((BPDTrackedFieldImpl)items.get(i));
        j++;
      }
    }
  }

  
  /**
   * Both listener registrations go to the inherited redispatcher. The bean must be a
   * TWModelObject, XmlObject or EObject; any other type raises a RuntimeException naming its
   * class.
   */
  protected TWPropertyEditor createTrackedFieldsexpression(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new BPDTrackingExpressionEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getTrackedFieldsexpressionSettings());
    editor.setName(EDITOR_EXPRESSION);
    editor.setPropertyName(EDITOR_EXPRESSION);
    editor.addPropertyChangeListener(this.redispatcher);
    editor.addPropertyEditorEventListener(this.redispatcher);
    
    //set data
    if (bean instanceof TWModelObject)
    {
    	editor.setData((TWModelObject)bean);
    } 
    else if (bean instanceof XmlObject)
    {
    	editor.setData((XmlObject)bean);
    } 
    else if (bean instanceof EObject)
    {
    	editor.setData((EObject)bean);
    }    
    else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedFieldsexpression");

    editor.setReadOnly(this.readOnly);
    return editor;
  }
  
  protected Map getTrackedFieldsexpressionSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", EDITOR_EXPRESSION);
    settings.put("propertyName", EDITOR_EXPRESSION);
    // getMessage returns "true" unchanged because the key has no '%' prefix.
    settings.put("listFill", getMessage("true"));
    return settings;
  }

  /**
   * Same construction as the expression cell, but with a free-text editor bound to the name
   * property.
   */
  protected TWPropertyEditor createTrackedFieldsname(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new FreeTextPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getTrackedFieldsnameSettings());
    editor.setName(EDITOR_NAME);
    editor.setPropertyName(EDITOR_NAME);
    editor.addPropertyChangeListener(this.redispatcher);
    editor.addPropertyEditorEventListener(this.redispatcher);
    
    //set data
    if (bean instanceof TWModelObject)
    {
    	editor.setData((TWModelObject)bean);
    } 
    else if (bean instanceof XmlObject)
    {
    	editor.setData((XmlObject)bean);
    } 
    else if (bean instanceof EObject)
    {
    	editor.setData((EObject)bean);
    }    
    else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedFieldsname");

    editor.setReadOnly(this.readOnly);
    return editor;
  }
  
  protected Map getTrackedFieldsnameSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", EDITOR_NAME);
    settings.put("propertyName", EDITOR_NAME);
    settings.put("listFill", getMessage("true"));
    return settings;
  }

  /**
   * Skipped when the table is missing or disposed. The cast relies on the table sitting in the
   * section client, whose parent is the TWSection. The layout runs table first, then section
   * client, then page size.
   */
  protected void updateTrackedFieldsTableAfterRowChange()
  {
    // 	  only update the visible elements
    if (_TrackedFieldsTable == null || _TrackedFieldsTable.isDisposed())
      return;
    _TrackedFieldsTable.layout();
    ((Composite)((TWSection)_TrackedFieldsTable.getParent().getParent()).getClient()).layout();
    updatePageUI();
  }

  /**
   * Builds the section controls first if the table does not exist yet. Returns the new row's
   * index, which is the size of the row list minus one.
   */
  public int createNewTrackedFieldsRow(BPDTrackedFieldImpl bean)
  {
  // guarantee controls exist
    if (_TrackedFieldsTable == null)
      checkControlsCreatedVariableSection(true);
  // Row Bean
      this._TrackedFieldsBeans.add(bean);
      // The remove button looks up its row's current position when pressed, so it reports the
      // matching bean in _TrackedFieldsBeans even after earlier rows have been removed and the
      // list has shifted.
      final int beanIndex = this._TrackedFieldsBeans.size() - 1;

  // Row Widgets
      List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
      editors.add(createTrackedFieldsexpression(_TrackedFieldsTable, bean));
      editors.add(createTrackedFieldsname(_TrackedFieldsTable, bean));
      
      _TrackedFieldsRows.add(editors);

  // Row info
    ToolBar buttonToolbar = twtoolkit.createToolBar(_TrackedFieldsTable, SWT.FLAT);
    // New toolbars take the current read-only mode so they match rows created earlier.
    buttonToolbar.setEnabled(!this.readOnly);
    // remove button
    final ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
    removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
    removeButton.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent event)
      {
        // Does not remove the row itself. It reports the row's bean to listeners through a remove
        // request, and indexOf gives the button's current row.
        PropertyListEvent evt = new PropertyListEvent(BPDTrackingEditorPageViewAG.this, "TrackedFields", _TrackedFieldsBeans.get(_TrackedFieldsRemoveButtons.indexOf(removeButton)));
        firePropertyMemberRemoveRequested(evt);
      }
      public void widgetDefaultSelected(SelectionEvent event)
      {
      }
    });      
    _TrackedFieldsRemoveButtons.add(removeButton);
    // Store the toolbar                  
    _TrackedFieldsToolbars.add(buttonToolbar);

    return _TrackedFieldsRows.size() - 1;
  }
  
  public ToolItem getTrackedFieldsRemoveButton(int row)
  {
      return (ToolItem)_TrackedFieldsRemoveButtons.get(row);
  }

  public List getTrackedFieldsRemoveButtons()
  {
      return _TrackedFieldsRemoveButtons;
  }


  
  public void removeAllTrackedFieldsRows()
  {
    // Removing from the end keeps lower indexes stable while the lists shrink.
    for (int i = _TrackedFieldsRows.size() - 1; i >= 0; i--)
      removeTrackedFieldsRow(i);
  }
  
  public void removeTrackedFieldsRow(TWModelObject modelObject)
  {
    // Every row's editors are bound to the same bean, so the first editor with data settles
    // whether the row matches and continue rows skips the rest.
    int row = -1;
        
    // Only the first editor with data in each row is compared
    rows:
    for ( int i = 0; i < _TrackedFieldsRows.size(); i++ ) 
    {
      ArrayList editors = (ArrayList)_TrackedFieldsRows.get(i);
      for ( int j = 0; j < editors.size(); j++ ) 
      {
        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
        Object data = editor.getData();
        if ( data != null )
        {
          if ( modelObject.equals(editor.getData()) )
          {
            row = i;
            break rows;
          }
          continue rows;
        }
      }
    }
    
    removeTrackedFieldsRow(row);
  }
  
  protected void removeTrackedFieldsRow(int row)
  {
    // Disposes the row's editors and toolbar, then removes the same index from the toolbar, row
    // and button lists. No relayout happens here.
    ArrayList editors = (ArrayList)_TrackedFieldsRows.get(row);
    for ( int i = 0; i < editors.size(); i++ ) 
    {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      disposeTrackedFieldsRowEditor(editor);
    }

    // Remove the tool bar
    _TrackedFieldsToolbars.get(row).dispose();
    _TrackedFieldsToolbars.remove(row);
  // Remove the row
    _TrackedFieldsRows.remove(row);
  // Remove the button
    _TrackedFieldsRemoveButtons.remove(row);
  }
  
  protected void disposeTrackedFieldsRowEditor(TWPropertyEditor editor)
  {
    // The editor is unbound from its bean before its control is disposed.
    editor.clearData();
    editor.getControl().dispose();
  }
  
  /**
   * Matches by the name the create methods set (EDITOR_EXPRESSION or EDITOR_NAME) and returns null
   * when no editor in the row has that name.
   */
  public TWPropertyEditor getTrackedFieldsEditor(int row, String propertyEditorName)
  {
    ArrayList editors = (ArrayList)_TrackedFieldsRows.get(row);
    for ( int i = 0; i < editors.size(); i++ ) 
    {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      if (editor.getName().equals(propertyEditorName))
        return editor;
    }
    return null;
  }



}
