/*
 * Builds a scrollable SWT property page for a BPDViewPool with two expandable sections. The Common
 * section holds name and documentation editors, and the Behavior section holds a nested Tracking
 * Groups section with an auto-tracking checkbox and a restricted-name editor. createControl drives
 * the build: initPage creates the section shells, then prepareForDisplayPage fills them with
 * editors. Each editor is registered in propertyEditors, which setReadOnly and cleanup iterate.
 * set_poolObject moves the model listeners to the new pool and pushes it into every editor already
 * built, while editors built later read poolObject, readOnly and _poolObjectEnabled themselves.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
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

public abstract class PoolPropertyViewAG
extends TWAbstractView
implements TWModelObjectStructureChangeListener, IActivityListener {

    /**
     * Used for debug traces of model events and for the warning when activity events reach a
     * disposed view.
     */
    private static final Logger log = Logger
            .getLogger(PoolPropertyViewAG.class);
    /**
     * Resolves the "%"-prefixed label keys used by the section titles and editor settings below.
     */
    private static final I18nMessages bundle =
		  I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");
    
    /**
     * Public names of the four editors; they equal the literal keys the init methods use in
     * propertyEditors and in each editor's settings map.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_AUTOTRACKINGENABLED = "autoTrackingEnabled";
    protected static final String EDITOR_RESTRICTEDNAME = "restrictedName";

    
    
    /**
     * Creates every section, composite and editor control on this page.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Null until createControl runs and set back to null by cleanup; resizeListener and
     * activityChanged do nothing while it is null.
     */
    private Control rootControl;
    /**
     * Filled by the init methods as each editor is created; setReadOnly, cleanup and
     * getPropertyEditor all work from this map.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    
    /**
     * Handed to each editor when it is created, so a later setAdapter call does not reach editors
     * that already exist.
     */
    private IAdaptable adapter;

    protected BPDViewPool poolObject;
    /**
     * Remembered so that editors created after updateAll_poolObject start with the same enabled
     * state.
     */
    protected boolean _poolObjectEnabled = true;
    
    /**
     * Without an adapter, editors get a null adapter unless setAdapter is called before they are
     * created.
     */
    public PoolPropertyViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }
    
    public PoolPropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }
    
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    @Override
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        // The dispose listener normally unhooks activity listeners through cleanup; this branch
        // unhooks them if events still arrive after disposal.
        if (this.rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        
        boolean change = false;
        
        // check activity still enabled
        updateActivity();

        updatePageUI();
    }

    /**
     * Empty hooks for subclasses; createControl activates, cleanup and activityChanged deactivate,
     * and updateActivity runs on creation and on each activity event.
     */
    protected void activateActivityListeners() {}
    protected void deactivateActivityListeners() {}
    protected void updateActivity() { }

    /**
     * Attached to every editor; when one reports a resize, only the changed control's ancestors
     * under the root's parent are laid out again. cleanup removes it.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

        @Override
        public void propertyEditorResized(PropertyEditorEvent event) {
            // rootControl is nulled by cleanup, so late resize events are ignored here.
            if (PoolPropertyViewAG.this.rootControl != null) {
                PoolPropertyViewAG.this.rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
			}
		}
	};

    public void updateUI() {
        updatePageUI();
    }

    /**
     * callbacks for createControl, do nothing
     */
    public void preInitGUI(Composite parent) {
    }
    
    public void postInitGUI(Composite parent) {
    }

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
 * Kept so editors created after setReadOnly also start read-only, as each init method applies it.
 */
private boolean readOnly;

/**
 * Created lazily on the first addCustomFacade call; null means no facades.
 */
private List<ControlFacade> customFacades = null;
/**
 * Scrolled root returned by initPage; its content composite holds the two top sections.
 */
private ScrolledComposite _Page;
private Composite _PageContent;
private TWSection _CommonSection;
private Composite _CommonSectionClient;
private Composite _CommonSectionHeader;
/**
 * Set once the section's editors exist, so the section's check method creates them only once;
 * cleanup does not reset it.
 */
private boolean _controlsCreatedCommonSection;
private TWPropertyEditor _name;
private TWPropertyEditor _documentation;
private TWSection _BehaviorSection;
private Composite _BehaviorSectionClient;
private Composite _BehaviorSectionHeader;
private boolean _controlsCreatedBehaviorSection;
/**
 * Nested inside the Behavior client; its editors are created together with the Behavior section.
 */
private TWSection _TrackingGroups;
private Composite _TrackingGroupsClient;
private Composite _TrackingGroupsHeader;
private TWPropertyEditor _autoTrackingEnabled;
private TWPropertyEditor _restrictedName;

/**
 * Applies the flag to every registered editor and custom facade; editors not yet created read the
 * field when they are built.
 */
public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
    
    Iterator it = propertyEditors.values().iterator();
    while (it.hasNext()) {
        TWPropertyEditor e = (TWPropertyEditor) it.next();
        e.setReadOnly(readOnly);
    }
    
    if (customFacades != null) {
        Iterator i = customFacades.iterator();
        while (i.hasNext()) {
            ControlFacade facade = (ControlFacade) i.next();
            facade.setReadOnly(readOnly);
        }
    }
}

/**
 * A facade added here does not receive the current read-only state until the next setReadOnly
 * call.
 */
public void addCustomFacade(ControlFacade facade) {
    if (customFacades == null) {
        customFacades = CollectionsFactory.newArrayList();
    }
    
    customFacades.add(facade);
}

/**
 * Deactivates listeners first, then nulls rootControl so pending resize and activity callbacks
 * become no-ops, then detaches each editor and unhooks the model. Editors stay in propertyEditors.
 */
public void cleanup() {
    deactivateActivityListeners();
    this.rootControl = null;
    for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
        TWPropertyEditor e = (TWPropertyEditor) it.next();
        e.removePropertyEditorEventListener(resizeListener);
        e.clearData();
    }
    if (poolObject != null) {
        poolObject.removeStructureChangeListener(this);
        poolObject.removePropertyChangeListener(this);
    }
    this.poolObject = null;
}

    /**
     * Returns a registered editor by name, for example "documentation". If the map has no entry,
     * such as before creation, it asks TWViewUtils.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        
        return editor;
    }

    /**
     * True once the matching init method has run; it stays true after cleanup because the map is
     * never cleared.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters: initPage must build _Page before updateUI reads it, and the dispose
     * listener can only be added once rootControl exists.
     */
    public void createControl(Composite parent) {
        // The superclass may wrap parent, and everything below is built into the composite it
        // returns.
        parent = createControlBody(parent, this.twtoolkit);
        
        preInitGUI(parent);
        this.rootControl = initPage(parent);
        postInitGUI(parent);
        
        activateActivityListeners();
        
        updateActivity();
        
        updateUI();
        
        // Ties cleanup to the widget's lifetime, so disposing the page from outside still unhooks
        // the model and listeners.
        rootControl.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }
    
    /**
     * Structure change callbacks only trace the event; the page is not rebuilt.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
            log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
            log.debug("objectRemoved(" + evt  + ")");
    }

    /**
     * For "%PoolPropertySheetView.common" the bundle is asked for "PoolPropertySheetView.common";
     * any key without the leading "%" is returned unchanged as literal text.
     */
    private String getMessage(String key) {
    	if (key.startsWith("%"))
    		return bundle.getString(key.substring(1));
    	else
    		return key;
    }
    /**
     * Unlike getMessage, this always goes through the bundle, whether or not the key has the
     * leading "%".
     */
    protected String getI18nMessage(String key) {
    	return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    
@UIThread
protected void set_poolObject(BPDViewPool poolObject) {
    if (log.isDebugEnabled())
        log.debug("set_poolObject(" + poolObject + ")");
    
    if (this.poolObject != null) {
        this.poolObject.removeStructureChangeListener(this);
        this.poolObject.removePropertyChangeListener(this);
    }
    this.poolObject = poolObject;
    if (this.poolObject != null) {
        this.poolObject.addStructureChangeListener(this);
        this.poolObject.addPropertyChangeListener(this);
    }
    if (this.poolObject == null) {
    }
    // Editors that do not exist yet are skipped; their init methods pick up poolObject when they
    // run.
    if (_name != null) {
        _name.setData(poolObject);
    }
    if (_documentation != null) {
        _documentation.setData(poolObject);
    }
    if (_autoTrackingEnabled != null) {
        _autoTrackingEnabled.setData(poolObject);
    }
    if (_restrictedName != null) {
        _restrictedName.setData(poolObject);
    }
}

/**
 * Stores the flag and enables or disables each created editor; editors created later apply it only
 * if poolObject is set at that time.
 */
public void updateAll_poolObject(boolean enabled) {
    this._poolObjectEnabled = enabled;
    
    if (_name != null) {
        _name.setEnabled(enabled);
    }
    
    if (_documentation != null) {
        _documentation.setEnabled(enabled);
    }
    
    if (_autoTrackingEnabled != null) {
        _autoTrackingEnabled.setEnabled(enabled);
    }
    
    if (_restrictedName != null) {
        _restrictedName.setEnabled(enabled);
    }
}


    /**
     * Builds the page as two equal-width columns with 5-pixel margins. initSubsPage creates the
     * empty section shells, and prepareForDisplayPage then fills them.
     */
    protected ScrolledComposite initPage(Composite parent) {
        this._Page = twtoolkit.createScrolledComposite(parent); 
        this._PageContent = twtoolkit.createComposite(this._Page); 
            GridLayout gridLayout = new GridLayout(2, true);
            gridLayout.marginHeight = 5; 
            gridLayout.marginWidth = 5; 
            this._PageContent.setLayout(gridLayout); 
            this._Page.setContent(this._PageContent);
        
            initSubsPage(this._PageContent);
        // The shells must exist first, because the check methods build editors into
        // _CommonSectionClient and _BehaviorSectionClient.
        prepareForDisplayPage();
        return this._Page;

    }
    
    /**
     * The visibility flag in each check method is fixed to true, so passing true here still
     * creates both sections' editors at once.
     */
    protected void prepareForDisplayPage() {
        checkControlsCreatedCommonSection(true); 
        checkControlsCreatedBehaviorSection(true); 
    }
        
    /**
     * Sets the scrolled minimum to the content's preferred size, so scroll bars appear when the
     * view is smaller. It needs initPage to have run first, since it reads _Page and _PageContent.
     */
    public void updatePageUI() {
        this._Page.setMinSize(this._PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        this._PageContent.layout();
    }
    
    

    /**
     * Common is created first, so it takes the left cell of the two-column grid and Behavior takes
     * the right cell.
     */
    protected final void initSubsPage(Composite parent) {
        
        initCommonSection(parent); 
        initBehaviorSection(parent); 
    }

    public ScrolledComposite getPage() {
        return this._Page;
    }

    

    
    /**
     * Three columns of natural width, no margins and 3-pixel gaps between cells.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        int columns = 3; 
        

        
        int minimumMarginHeight = 0;
        
        int minimumMarginWidth = 0;

        
        int minimumHorizontalSpacing = 3;

        
        int minimumVerticalSpacing = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = minimumMarginHeight;
        gl.marginWidth = minimumMarginWidth;
        gl.horizontalSpacing = minimumHorizontalSpacing;
        gl.verticalSpacing = minimumVerticalSpacing;
        
        return gl;
    }
    /**
     * Creates the expanded Common section with a twistie and title bar, filling its cell and
     * grabbing extra space both ways; its client starts empty.
     */
    protected Control initCommonSection(Composite parent) {
            this._CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
            this._CommonSection.setText(getMessage("%PoolPropertySheetView.common")); 
            GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1); 
            this._CommonSection.setLayoutData(gd);

            this._CommonSection.addExpansionListener(new ExpansionAdapter() {
                public void expansionStateChanged(ExpansionEvent e) {
                    // Grabs vertical space only while expanded, so a collapsed Common section
                    // gives its height back; the page size is then recomputed.
                    gd.grabExcessVerticalSpace = e.getState();
                    PoolPropertyViewAG.this._CommonSection.setLayoutData(gd);
                    updatePageUI();
                }
            });
            this._CommonSectionClient = twtoolkit.createComposite(this._CommonSection); 
            this._CommonSection.setClient(this._CommonSectionClient);
            this._CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
            return this._CommonSection;

    }
        
    /**
     * Creates the section's editors the first time it is called and returns true only on that
     * call; later calls return false.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            boolean visible = true; 
            if (!onlyIfVisible || visible) {    
                initSubsCommonSection(this._CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Name is added before documentation, and this order sets their order in the three-column
     * grid.
     */
    protected final void initSubsCommonSection(Composite parent) {
        
        
        
        initName(parent); 
        initDocumentation(parent); 
    }

    /**
     * Creates the header composite on first use with a zero-margin FillLayout; later calls return
     * the same composite.
     */
    public Composite getCommonSectionTextClient() {
        if (this._CommonSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(this._CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
            client.setLayout(fl);
            this._CommonSection.setTextClient(client);
        }
        return (Composite)this._CommonSection.getTextClient();
    }

    public TWSection getCommonSection() { return this._CommonSection; }
    
    public Composite getCommonSectionClient() { return this._CommonSectionClient; }

    /**
     * The editor is configured through settings, registered in the map, wired to the inherited
     * redispatcher and to resizeListener, and given the stored read-only state. Data and enabled
     * state are applied only if a pool is already set.
     */
    protected Control initName(Composite parent) {
        this._name = new FreeTextPropertyEditor();
        this._name.setAdapter(adapter);
        this._name.createControl(parent, this.twtoolkit, getNameSettings());
        this._name.setName("name"); 
        this._name.setPropertyName("name"); 
        // Registering here makes the editor reachable from setReadOnly, cleanup and
        // getPropertyEditor.
        this.propertyEditors.put("name", this._name);
        this._name.addPropertyChangeListener(redispatcher);
        this._name.addPropertyEditorEventListener(redispatcher);
this._name.addPropertyEditorEventListener(resizeListener);
        this._name.propertyEditorInitialized();
        this._name.setReadOnly(readOnly);
        if (poolObject != null) {
            this._name.setEnabled(_poolObjectEnabled);
            this._name.setData(poolObject);
        }
        return this._name.getControl();
    }

    /**
     * Gives the editor its name and property name, plus the display label resolved through
     * getMessage.
     */
    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("%PoolPropertySheetView.name")); 
        
        return settings;
    }
        
    
    /**
     * Creates the Common editors on demand, ignoring visibility; the Common section shell from
     * initCommonSection must already exist.
     */
    public TWPropertyEditor getName() {
        if (this._name == null) checkControlsCreatedCommonSection(false); 
        return this._name;
    }
    
    

    /**
     * Follows the same steps as initName, but with a documentation editor.
     */
    protected Control initDocumentation(Composite parent) {
        this._documentation = new DocumentationPropertyEditor();
        this._documentation.setAdapter(adapter);
        this._documentation.createControl(parent, this.twtoolkit, getDocumentationSettings());
        this._documentation.setName("documentation"); 
        this._documentation.setPropertyName("documentation"); 
        this.propertyEditors.put("documentation", this._documentation);
        this._documentation.addPropertyChangeListener(redispatcher);
        this._documentation.addPropertyEditorEventListener(redispatcher);
this._documentation.addPropertyEditorEventListener(resizeListener);
        this._documentation.propertyEditorInitialized();
        this._documentation.setReadOnly(readOnly);
        if (poolObject != null) {
            this._documentation.setEnabled(_poolObjectEnabled);
            this._documentation.setData(poolObject);
        }
        return this._documentation.getControl();
    }

    /**
     * Unlike the other settings, this asks for vertical fill and a top-aligned label.
     */
    protected Map getDocumentationSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true"); 
        settings.put("name", "documentation");
        settings.put("propertyName", "documentation");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%PoolPropertySheetView.documentation")); 
        
        return settings;
    }
        
    
    /**
     * Creates the Common editors on demand, like getName.
     */
    public TWPropertyEditor getDocumentation() {
        if (this._documentation == null) checkControlsCreatedCommonSection(false); 
        return this._documentation;
    }
    
    

    

    
    /**
     * Same grid values as the Common section: three natural-width columns, no margins and 3-pixel
     * gaps.
     */
    public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
        int columns = 3; 
        

        
        int minimumMarginHeight = 0;
        
        int minimumMarginWidth = 0;

        
        int minimumHorizontalSpacing = 3;

        
        int minimumVerticalSpacing = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = minimumMarginHeight;
        gl.marginWidth = minimumMarginWidth;
        gl.horizontalSpacing = minimumHorizontalSpacing;
        gl.verticalSpacing = minimumVerticalSpacing;
        
        return gl;
    }
    /**
     * Unlike Common, this section never grabs vertical space, and its expansion listener only
     * recomputes the page size.
     */
    protected Control initBehaviorSection(Composite parent) {
            this._BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
            this._BehaviorSection.setText(getMessage("%PoolPropertySheetView.behavior")); 
            GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1); 
            this._BehaviorSection.setLayoutData(gd);

            this._BehaviorSection.addExpansionListener(new ExpansionAdapter() {
                public void expansionStateChanged(ExpansionEvent e) {
                    updatePageUI();
                }
            });
            this._BehaviorSectionClient = twtoolkit.createComposite(this._BehaviorSection); 
            this._BehaviorSection.setClient(this._BehaviorSectionClient);
            this._BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
            return this._BehaviorSection;

    }
        
    /**
     * Creating the Behavior editors also creates the nested Tracking Groups section and both of
     * its editors.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
        if (!_controlsCreatedBehaviorSection) {
            boolean visible = true; 
            if (!onlyIfVisible || visible) {    
                initSubsBehaviorSection(this._BehaviorSectionClient);
                _controlsCreatedBehaviorSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * The Behavior client holds only the Tracking Groups section.
     */
    protected final void initSubsBehaviorSection(Composite parent) {
        
        
        initTrackingGroups(parent); 
    }

    public Composite getBehaviorSectionTextClient() {
        if (this._BehaviorSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(this._BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
            client.setLayout(fl);
            this._BehaviorSection.setTextClient(client);
        }
        return (Composite)this._BehaviorSection.getTextClient();
    }

    public TWSection getBehaviorSection() { return this._BehaviorSection; }
    
    public Composite getBehaviorSectionClient() { return this._BehaviorSectionClient; }


    
    /**
     * Grid for the Tracking Groups client: three natural-width columns, no margins and 3-pixel
     * gaps.
     */
    public GridLayout createTrackingGroupsClientGridLayout(Composite sectionClient) {
        int columns = 3; 
        

        
        int minimumMarginHeight = 0;
        
        int minimumMarginWidth = 0;

        
        int minimumHorizontalSpacing = 3;

        
        int minimumVerticalSpacing = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = minimumMarginHeight;
        gl.marginWidth = minimumMarginWidth;
        gl.horizontalSpacing = minimumHorizontalSpacing;
        gl.verticalSpacing = minimumVerticalSpacing;
        
        return gl;
    }
    
    
    /**
     * Builds the nested section and its editors in a single call, unlike the top sections, whose
     * editors come later through their check methods.
     */
    protected Control initTrackingGroups(Composite parent) {
        this._TrackingGroups = this.twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        this._TrackingGroups.setText(getMessage("%PoolPropertySheetView.trackingGroups")); 
        
            
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        
        
        // Spans all three columns of the Behavior client grid, so the nested section takes a full
        // row.
        gd.horizontalSpan = 3;
        
        this._TrackingGroups.setLayoutData(gd);
        
        
        
        // Built as a plain Composite and then adapted by the form toolkit, instead of going
        // through twtoolkit.createComposite.
        this._TrackingGroupsClient = new Composite(this._TrackingGroups, SWT.NONE);
        twtoolkit.getFormToolkit().adapt(this._TrackingGroupsClient);
        this._TrackingGroups.setClient(this._TrackingGroupsClient);
        
        
        this._TrackingGroupsClient.setLayout(createTrackingGroupsClientGridLayout(this._TrackingGroupsClient));
        
        
        this._TrackingGroups.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });
        
        // The two tracking editors are built here, during Behavior section creation.
        initSubsTrackingGroups(this._TrackingGroupsClient);
        return this._TrackingGroups;
        
    }
        
    protected final void initSubsTrackingGroups(Composite parent) {
        
        
        initAutoTrackingEnabled(parent); 
        initRestrictedName(parent); 
    }

    
    
    /**
     * Delegates to the Behavior check, because this section only exists once the Behavior editors
     * have been created.
     */
    protected boolean checkControlsCreatedTrackingGroups(boolean onlyIfVisible) {
        return checkControlsCreatedBehaviorSection(onlyIfVisible);
    }
    
    
    /**
     * Ensures the section exists before returning it.
     */
    public TWSection getTrackingGroups() {
        checkControlsCreatedTrackingGroups(false);
        return _TrackingGroups;
    }

    
    /**
     * Goes through getTrackingGroups first, so the section is created if needed before its header
     * composite is made or reused.
     */
    public Composite getTrackingGroupsTextClient() {
    if (getTrackingGroups().getTextClient() == null) {
        Composite client = this.twtoolkit.createComposite(this._TrackingGroups);
        FillLayout fl = new FillLayout();
        fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
        client.setLayout(fl);
        this._TrackingGroups.setTextClient(client);
    }
    return (Composite)this._TrackingGroups.getTextClient();
}

    /**
     * Ensures the section exists before returning its client.
     */
    public Composite getTrackingGroupsClient() {
        checkControlsCreatedTrackingGroups(false);
        return _TrackingGroupsClient;
    }
    

    
    /**
     * Same steps as initName, but with a checkbox editor, placed into the Tracking Groups client.
     */
    protected Control initAutoTrackingEnabled(Composite parent) {
        this._autoTrackingEnabled = new CheckBoxPropertyEditor();
        this._autoTrackingEnabled.setAdapter(adapter);
        this._autoTrackingEnabled.createControl(parent, this.twtoolkit, getAutoTrackingEnabledSettings());
        this._autoTrackingEnabled.setName("autoTrackingEnabled"); 
        this._autoTrackingEnabled.setPropertyName("autoTrackingEnabled"); 
        this.propertyEditors.put("autoTrackingEnabled", this._autoTrackingEnabled);
        this._autoTrackingEnabled.addPropertyChangeListener(redispatcher);
        this._autoTrackingEnabled.addPropertyEditorEventListener(redispatcher);
this._autoTrackingEnabled.addPropertyEditorEventListener(resizeListener);
        this._autoTrackingEnabled.propertyEditorInitialized();
        this._autoTrackingEnabled.setReadOnly(readOnly);
        if (poolObject != null) {
            this._autoTrackingEnabled.setEnabled(_poolObjectEnabled);
            this._autoTrackingEnabled.setData(poolObject);
        }
        return this._autoTrackingEnabled.getControl();
    }

    /**
     * The display label comes from the enableAutotracking bundle key.
     */
    protected Map getAutoTrackingEnabledSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "autoTrackingEnabled");
        settings.put("propertyName", "autoTrackingEnabled");
        settings.put("display", getMessage("%PoolPropertySheetView.enableAutotracking")); 
        
        return settings;
    }
        
    
    /**
     * Creation goes through the Behavior section, since this editor lives in the nested Tracking
     * Groups section.
     */
    public TWPropertyEditor getAutoTrackingEnabled() {
        if (this._autoTrackingEnabled == null) checkControlsCreatedTrackingGroups(false); 
        return this._autoTrackingEnabled;
    }
    
    

    /**
     * A free-text editor placed after the checkbox in the Tracking Groups grid.
     */
    protected Control initRestrictedName(Composite parent) {
        this._restrictedName = new FreeTextPropertyEditor();
        this._restrictedName.setAdapter(adapter);
        this._restrictedName.createControl(parent, this.twtoolkit, getRestrictedNameSettings());
        this._restrictedName.setName("restrictedName"); 
        this._restrictedName.setPropertyName("restrictedName"); 
        this.propertyEditors.put("restrictedName", this._restrictedName);
        this._restrictedName.addPropertyChangeListener(redispatcher);
        this._restrictedName.addPropertyEditorEventListener(redispatcher);
this._restrictedName.addPropertyEditorEventListener(resizeListener);
        this._restrictedName.propertyEditorInitialized();
        this._restrictedName.setReadOnly(readOnly);
        if (poolObject != null) {
            this._restrictedName.setEnabled(_poolObjectEnabled);
            this._restrictedName.setData(poolObject);
        }
        return this._restrictedName.getControl();
    }

    /**
     * The display label uses the autotrackingName bundle key, while the property itself is
     * restrictedName.
     */
    protected Map getRestrictedNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "restrictedName");
        settings.put("propertyName", "restrictedName");
        settings.put("display", getMessage("%PoolPropertySheetView.autotrackingName")); 
        
        return settings;
    }
        
    
    /**
     * Creates the Behavior editors on demand, like getAutoTrackingEnabled.
     */
    public TWPropertyEditor getRestrictedName() {
        if (this._restrictedName == null) checkControlsCreatedTrackingGroups(false); 
        return this._restrictedName;
    }
    
    
}
