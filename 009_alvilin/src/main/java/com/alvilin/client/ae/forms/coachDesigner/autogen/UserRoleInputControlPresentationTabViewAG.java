/*
 * Builds an SWT Presentation tab: a scrolled content area holding one expandable "Widget Style"
 * section, whose client area holds a single combo property editor for the users/roles scope.
 * createControl drives construction in a fixed order, then activates the activity hooks and sizes
 * the tab; a dispose listener on the root control runs cleanup. Data, the enabled flag and the
 * read-only flag are kept in fields, so they can be set before or after the editor exists. They
 * are applied directly when the editor is present, or by initUsersRoles when it is created. Each
 * layout change ends in updatePresentationTabUI, which recomputes the scroll area's minimum size.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.UsersRolesComboContentProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.UserRoleInputTextDocument;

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
* This viewAG shows the Presentation tab properties for a user role input control.
*/
public abstract class UserRoleInputControlPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
//------------------------ Standard header and constants

    private static final Logger log = Logger.getLogger(UserRoleInputControlPresentationTabViewAG.class);
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    //Base PropertyEditor Constants
      protected static final String EDITOR_USERSROLES = "UsersRoles";
    private TWToolkit twtoolkit = null;
    private Control rootControl;
    /**
     * Holds the editors this view created, keyed by editor name. setReadOnly and cleanup walk it,
     * and getPropertyEditor checks it before falling back to TWViewUtils.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    
	//*********************** DATA
    protected UserRoleInputTextDocument.UserRoleInputText userRoleInputText;
	
    /**
     * Cached so that initUsersRoles can apply a value set by updateAll_userRoleInputText before
     * the editor existed.
     */
    protected boolean _userRoleInputTextEnabled = true;

    public UserRoleInputControlPresentationTabViewAG(TWToolkit toolkit)
    {
        twtoolkit = toolkit;
    }
    
    public UserRoleInputControlPresentationTabViewAG(TWToolkit toolkit, IAdaptable adapter)
    {
        twtoolkit = toolkit;
        this.adapter = adapter;
    }
    
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;    
    }

    /**
     * Refreshes activity state and relayouts the tab. A null rootControl means cleanup has already
     * run, because cleanup nulls it, so the event is ignored.
     */
    public void activityChanged(ActivityEvent activityEvent) {
    	//If we already fallen off, stop handling this event.
    	if(rootControl == null)
    		return;
    	
    	//If we have not fallen off, but we are disposed, it means someone has not correctly deactivated us from the caller which should have
    	//disposed that control. For example, if this view is part of a form then stop listening if the form control held by the AlranoEditor
    	//is disposed.
    	if(rootControl.isDisposed())
    	{
    		log.warn("Still listening for activities but the view is disposed! Deactivating now..");
    		deactivateActivityListeners();
    		return;
    	}
    	
    	boolean activityChanged = false;
    	// updateActivity runs before the relayout so the recomputed scroll size reflects any
    	// change it made.
    	updateActivity();	
    	updatePresentationTabUI();	
    }

    /**
     * Empty in this class. createControl calls activateActivityListeners and updateActivity,
     * cleanup calls deactivateActivityListeners, and activityChanged calls
     * deactivateActivityListeners when it finds a disposed root.
     */
    protected void activateActivityListeners() { }
    protected void deactivateActivityListeners() { }        
    protected void updateActivity() { }

    /**
     * Added to each editor in initUsersRoles and removed in cleanup. On a resize it relayouts the
     * root's parent for just that editor's control. The null check covers events arriving after
     * cleanup.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
        	if(rootControl != null)
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
        }
    };

    /**
     * Cached so that editors created later pick up the current flag in initUsersRoles.
     */
    private boolean readOnly;

	public void updateUI() {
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
        if(rootControl != null)
            rootControl.dispose();
    }

    /**
     * Stays null until the first addCustomFacade call, which is why setReadOnly checks it for
     * null.
     */
    private List<ControlFacade> customFacades = null;

    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;
    private TWSection _WStyleSection;
    private Composite _WStyleSectionClient;
    private Composite _WStyleSectionHeader;
    /**
     * Guards checkControlsCreatedWStyleSection so the section's contents are built at most once.
     */
    private boolean _controlsCreatedWStyleSection;
    private TWPropertyEditor _UsersRoles;

    /**
     * Stores the flag for editors created later and pushes it to every editor and facade that
     * already exists.
     */
    public void setReadOnly(boolean ro)
    {
        readOnly = ro;

	for(TWPropertyEditor e : propertyEditors.values())
	{
            e.setReadOnly(ro);
	}
        if(customFacades!=null) 
			for(ControlFacade facade : customFacades)
				facade.setReadOnly(ro);
    }

    public void addCustomFacade(ControlFacade cf)
    {
        if(customFacades==null) customFacades = CollectionsFactory.newArrayList();
        customFacades.add(cf);
    }
    
    /**
     * Runs from the root's dispose listener. rootControl is nulled first so activityChanged and
     * resizeListener stop touching the disposed widget. Each editor then loses the resize listener
     * and its data.
     */
    public void cleanup()
    {
    	deactivateActivityListeners();
    	rootControl = null;
    	Iterator it = propertyEditors.values().iterator();
    	while(it.hasNext())
    	{
    		TWPropertyEditor e = (TWPropertyEditor)it.next();
    		e.removePropertyEditorEventListener(resizeListener);
    		e.clearData();
    	}
    }
    
    public TWPropertyEditor getPropertyEditor(String editorName)
    {
    	TWPropertyEditor editor = propertyEditors.get(editorName);
		if(editor==null) {
   		editor = TWViewUtils.getPropertyEditor(this, editorName);
		}
    	return editor;
    }
    
    protected boolean isPropertyEditorCreated(String editorName)
    {
    	return propertyEditors.containsKey(editorName);
    }

    /**
     * Order matters. The body returned by createControlBody replaces parent, rootControl must be
     * set before the hooks run, and updateUI dereferences the scrolled composite built by
     * initPresentationTab.
     */
    public void createControl(Composite parent)
    {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);

        rootControl = initPresentationTab(parent);

        postInitGUI(parent);
        
        activateActivityListeners();
        updateActivity();
        updateUI();
        
        // Ties cleanup to the widget's lifetime, so disposing the root from outside still releases
        // editor data.
        rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) 
			{
				cleanup();
			}        	
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if(log.isDebugEnabled())
            log.debug("objectAdded("+evt+")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if(log.isDebugEnabled())
            log.debug("objectRemoved("+evt+")");
    }




	/**
	 * A leading "%" marks a bundle key: "%Scope" looks up "Scope". Any other string, such as
	 * "Widget Style", is returned verbatim.
	 */
	private String getMessage( String s ) {
		if( s.startsWith( "%" ) ) {
			return bundle.getString( s.substring(1) );
		} else {
			return s;
        }
    }

	/**
	 * Unlike getMessage, this always goes through the bundle: both "%Scope" and "Scope" look up
	 * "Scope".
	 */
	protected String getI18nMessage( String s ) {
		return ( s.startsWith("%") ) ? bundle.getString( s.substring(1) ) : bundle.getString( s );
    }

    @UIThread
    protected void set_userRoleInputText(UserRoleInputTextDocument.UserRoleInputText userRoleInputText)
    {
        if(log.isDebugEnabled())
            log.debug("set_userRoleInputText("+userRoleInputText+")");

        this.userRoleInputText = userRoleInputText;
        // Rejects values that are TWModelObject instances. The field has already been assigned
        // when this throws.
        if (this.userRoleInputText instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }

        if (userRoleInputText == null) {
        }

        // If the editor is not built yet, the stored field is applied later by initUsersRoles.
        if (_UsersRoles != null) {
            _UsersRoles.setData(userRoleInputText);
        }
    }

    /**
     * Records the flag and applies it to the editor if one exists.
     */
    public void updateAll_userRoleInputText(boolean enabled)
    {
        _userRoleInputTextEnabled = enabled;

        if (_UsersRoles != null) {
            _UsersRoles.setEnabled(enabled);
        }
    }


    /**
     * The content composite uses one equal-width column with 5-pixel margins.
     * prepareForDisplayPresentationTab then builds the section's editors right away.
     */
    protected ScrolledComposite initPresentationTab(Composite mainC)
    {
        _PresentationTab = twtoolkit.createScrolledComposite(mainC);
        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);
        _PresentationTab.setContent(_PresentationTabContent);

        initSubsPresentationTab(_PresentationTabContent);

        prepareForDisplayPresentationTab();
        return _PresentationTab;
    }

    protected void prepareForDisplayPresentationTab()
    {
        // visible is always true in checkControlsCreatedWStyleSection, so this first call creates
        // the controls whatever the argument.
        checkControlsCreatedWStyleSection(true);
    }

    public void updatePresentationTabUI()
    {
        // Setting the minimum size to the content's preferred size makes scrollbars appear once
        // the content outgrows the viewport.
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    protected final void initSubsPresentationTab(Composite mainC)
    {
        initWStyleSection(mainC);

    }

    public ScrolledComposite getPresentationTab()
    {
    	return _PresentationTab;
    }


    /**
     * Three columns of unequal width, with no margins and 3-pixel gaps between cells.
     */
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


    protected Control initWStyleSection(Composite mainC)
    {
        // Title bar with a twistie, initially expanded. The layout data fills both directions but
        // grabs only horizontal space.
        _WStyleSection = twtoolkit.createTWSection(mainC, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _WStyleSection.setText(getMessage("Widget Style"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _WStyleSection.setLayoutData(gd);
        // Expanding or collapsing changes the content height, so the scroll minimum size must be
        // recomputed.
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
     * Returns true only on the call that actually builds the contents; later calls return false at
     * once. After building, the tab is relaid out so the new controls count toward the scroll
     * size.
     */
    protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible)
    {
        if( _controlsCreatedWStyleSection )
            return false;

        boolean visible = true;

        if( !onlyIfVisible || visible ) {

            initSubsWStyleSection(_WStyleSectionClient);
            _controlsCreatedWStyleSection = true;
            updatePresentationTabUI();

            return true;
        }

        return false;
    }

    protected final void initSubsWStyleSection(Composite mainC)
    {
        initUsersRoles(mainC);

    }

    /**
     * Creates a fill-layout composite in the section header on first use and returns the same one
     * afterwards.
     */
    public Composite getWStyleSectionTextClient()
    {
        if( _WStyleSection.getTextClient() == null ) {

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
     * The adapter is set before createControl, and listeners are attached before
     * propertyEditorInitialized. Registering the editor in propertyEditors lets setReadOnly and
     * cleanup reach it. Read-only is always applied here, but the enabled flag and data are
     * applied only when data was already set. Otherwise set_userRoleInputText supplies the data
     * later.
     */
    protected Control initUsersRoles(Composite mainC)
    {
        _UsersRoles = new ComboPropertyEditor();
        _UsersRoles.setAdapter(adapter);
        _UsersRoles.createControl(mainC, twtoolkit, getUsersRolesSettings());
        _UsersRoles.setName(EDITOR_USERSROLES);
        _UsersRoles.setPropertyName("usersRoles");
        propertyEditors.put(EDITOR_USERSROLES, _UsersRoles);
        _UsersRoles.addPropertyChangeListener(redispatcher);
        _UsersRoles.addPropertyEditorEventListener(redispatcher);
        _UsersRoles.addPropertyEditorEventListener(resizeListener);
        _UsersRoles.propertyEditorInitialized();

        _UsersRoles.setReadOnly(readOnly);

        if(userRoleInputText!=null) {
            _UsersRoles.setEnabled(_userRoleInputTextEnabled);
            _UsersRoles.setData(userRoleInputText);
        }
        return _UsersRoles.getControl();
    }

    /**
     * These settings go to createControl. The label passes through getMessage, and since "Scope"
     * has no "%", it is shown as written.
     */
    protected Map getUsersRolesSettings() {
        Map settings = new HashMap();
        settings.put("name", "UsersRoles");
        settings.put("propertyName", "usersRoles");
        settings.put("display", getMessage("Scope"));
        settings.put("comboContentProviderClass", new UsersRolesComboContentProvider());
        return settings;
    }

    /**
     * Builds the section contents on demand, with onlyIfVisible false, if the editor does not
     * exist yet.
     */
    public TWPropertyEditor getUsersRoles()
    {
        if(_UsersRoles==null)
            checkControlsCreatedWStyleSection(false);

        return _UsersRoles;
    }
}
