/*
 * Builds an SWT property page with two nested expandable sections of editors for the SharePoint
 * settings of a BPDOfficeIntegrationImpl model object, and keeps those editors bound to that
 * object. createControl builds the scrolled page, and building the page eagerly creates every
 * editor through the init methods, each recorded in propertyEditors under its property-name
 * constant. set_officeIntegrationImpl moves the model listeners to the new object and pushes it
 * into every editor that exists. setReadOnly and updateAll_officeIntegrationImpl store flags that
 * are applied to existing editors and read again by editors created later. Disposing the root
 * control runs cleanup, which detaches the editors and the model so later activity and resize
 * callbacks do nothing.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDOfficeIntegrationImpl;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.office.providers.SiteTemplateProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.SharePointURLContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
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
 * Auto-generated class based on the BPD Office Integration Editor Page
 */
public abstract class BPDOfficeEditorPageViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(BPDOfficeEditorPageViewAG.class);

    /** Shortcut for properties */
    private static final I18nMessages bundle =
            I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.editorpages.messages");

    /* property keys names */
    protected static final String EDITOR_SHAREPOINTINTEGRATIONENABLED = "sharePointIntegrationEnabled";
    protected static final String EDITOR_SHAREPOINTURL = "sharePointURL";
    protected static final String EDITOR_SHAREPOINTUSERNAME = "sharePointUserName";
    protected static final String EDITOR_SHAREPOINTPASSWORD = "sharePointPassword";
    protected static final String EDITOR_SHAREPOINTWORKSPACESITENAME = "sharePointWorkspaceSiteName";
    protected static final String EDITOR_SHAREPOINTPARENTSITEDISABLED = "sharePointParentSiteDisabled";
    protected static final String EDITOR_SHAREPOINTPARENTSITENAME = "sharePointParentSiteName";
    protected static final String EDITOR_SHAREPOINTPARENTSITETEMPLATE = "sharePointParentSiteTemplate";
    protected static final String EDITOR_SHAREPOINTWORKSPACESITETEMPLATE = "sharePointWorkspaceSiteTemplate";
    protected static final String EDITOR_SHAREPOINTWORKSPACESITEDESCRIPTION = "sharePointWorkspaceSiteDescription";
    protected static final String EDITOR_SHAREPOINTLCID = "sharePointLCID";

    /**
     * Toolkit used to create every section, composite and editor control; both constructors set
     * it, and it must be present before createControl runs.
     */
    private TWToolkit twtoolkit = null;

    /**
     * Root control, created in createControl.
     */
    private Control rootControl;

    /** a map of all property editor widgets, keyed by property name */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * If not null (may need to be set in the constructor of view) will propagate to property editor creations.
     */
    private IAdaptable adapter;


    /**
     * Model object currently shown. set_officeIntegrationImpl registers this view on it as
     * structure and property listener, and that method and cleanup remove the registration.
     * Editors created while it is null get no data and no enabled state until the next
     * set_officeIntegrationImpl.
     */
    protected BPDOfficeIntegrationImpl officeIntegrationImpl;

    /**
     * Last value given to updateAll_officeIntegrationImpl, starting at true;
     * set_officeIntegrationImpl and each init method reapply it so that editors rebound or created
     * later match it.
     */
    protected boolean _officeIntegrationImplEnabled = true;




    /**
     * Leaves adapter null, so editors get a null adapter unless setAdapter is called before their
     * init methods run.
     */
    public BPDOfficeEditorPageViewAG(TWToolkit twtoolkit) {
        super();
        this.twtoolkit = twtoolkit;
    }


    /**
     * The adapter is handed to each editor in its init method before that editor's control is
     * created.
     */
    public BPDOfficeEditorPageViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        super();
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }


    /**
     * Only editors created after this call see the new adapter; existing editors keep the one they
     * were given.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /* (non-Javadoc)
     * @see IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // rootControl is null before createControl has set it and again after cleanup, so activity
        // events in those states are ignored.
        if (rootControl == null)   { return; }
        // The listener can still be registered when the root widget is already disposed; it
        // unregisters through the hook rather than touching disposed widgets.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // Refreshes activity-dependent state first, then recomputes the page's scroll minimum and
        // layout so the view reflects that state.
        updateActivity();
        updatePageUI();
    }

    /**
     * Empty hooks. createControl calls activate once the page exists; cleanup and activityChanged
     * call deactivate. A subclass can override them to add behaviour.
     */
    protected void activateActivityListeners() {}

    protected void deactivateActivityListeners() {}

    /**
     * Empty hook, called by createControl before the first updateUI and by activityChanged before
     * each page refresh.
     */
    protected void updateActivity() {}

    /**
     * This listener listens for resize events, and redoes the layout on the
     * property editor parent if a property editor resizes itself
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            // rootControl is null after cleanup, so resize events arriving late trigger no layout.
            // Passing only the resized editor's control makes SWT lay out that control and the
            // composites above it, rather than the whole tree.
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    /**
     * Stored read-only flag; setReadOnly pushes it to existing editors and facades, and each init
     * method applies it to an editor as it is created.
     */
    private boolean readOnly;


    /**
     * Delegates to updatePageUI, which reads _Page and _PageContent, so it only works after
     * initPage has run.
     */
    public void updateUI() {
        updatePageUI();
    }

    /**
     * Hook called by createControl after createControlBody and before initPage, receiving the
     * composite that the page will be built in.
     */
    public void preInitGUI(Composite parent) {
        // nothing by default
    }

    /**
     * Hook called with the same composite once initPage has returned, before activity listeners
     * are activated and the first updateUI runs.
     */
    public void postInitGUI(Composite parent) {
        // nothing by default
    }

    /**
     * Returns the widget used for rendering this view from the UI thread
     */
    public Control getControl() {
        // Null until createControl completes initPage, and null again once cleanup has run.
        return rootControl;
    }

    /**
     * Dispose of this widget from the UI Thread.
     */
    public void dispose() {
        // Disposing the root fires the dispose listener added in createControl, which runs
        // cleanup.
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Extra controls that follow the read-only flag; the list is created on the first
     * addCustomFacade call.
     */
    private List<ControlFacade> customFacades = null;
    
    /**
     * The scrolled composite becomes rootControl; the single content composite inside it is laid
     * out as one column.
     */
    private ScrolledComposite _Page;
    private Composite _PageContent;

    private TWSection _SpSiteSection;
    private Composite  _SpSiteSectionClient;
    private Composite _SpSiteSectionHeader;
    /**
     * Set once the main section's editors exist, so checkControlsCreatedSpSiteSection builds them
     * at most once.
     */
    private boolean _controlsCreatedSpSiteSection;
    /**
     * Each editor field stays null until the section's controls are created;
     * set_officeIntegrationImpl and updateAll_officeIntegrationImpl skip null fields.
     */
    private TWPropertyEditor _sharePointIntegrationEnabled;
    private TWPropertyEditor _sharePointURL;
    private TWPropertyEditor _sharePointUserName;
    private TWPropertyEditor _sharePointPassword;
    private TWPropertyEditor _sharePointWorkspaceSiteName;

    /**
     * Section nested inside the main section's client; its editors are created during the same
     * pass as the main section's editors.
     */
    private TWSection _SpSiteAdvanced;
    private Composite _SpSiteAdvancedClient;
    private Composite _SpSiteAdvancedHeader;
    private TWPropertyEditor _sharePointParentSiteDisabled;
    private TWPropertyEditor _sharePointParentSiteName;
    private TWPropertyEditor _sharePointParentSiteTemplate;
    private TWPropertyEditor _sharePointWorkspaceSiteTemplate;
    private TWPropertyEditor _sharePointWorkspaceSiteDescription;
    private TWPropertyEditor _sharePointLCID;



    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Editors not yet created read the field in their init method, so they also receive the
        // flag.
        for(TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        // addCustomFacade does not apply the flag, so a facade added after this call keeps its own
        // state until setReadOnly is called again.
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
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


    public void cleanup() {
        // Called from the root's dispose listener. Nulling rootControl makes activityChanged and
        // resizeListener return early for any event still delivered afterwards.
        deactivateActivityListeners();
        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener); // make sure we no longer trigger layouts
            // The editors stay in propertyEditors after this loop; only their listener
            // registration and data are released here.
            e.clearData();
        }

        // Mirrors the registration in set_officeIntegrationImpl, so changes to the model no longer
        // reach a disposed page.
        if (officeIntegrationImpl!= null) {
            officeIntegrationImpl.removeStructureChangeListener(this);
            officeIntegrationImpl.removePropertyChangeListener(this);
        }
        officeIntegrationImpl = null;
    }

    
    public TWPropertyEditor getPropertyEditor(String name) {
        // Editors built by this class come from the map. Any other name, or a name asked for
        // before the editors exist, falls back to TWViewUtils with this view; unlike the named
        // getters, this does not force creation.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        // Checks only the local map, so it is false before the section's controls are built and
        // stays true after cleanup, since cleanup leaves the map filled.
        return propertyEditors.containsKey(name);
    }

    /**
     * Create the view widgets in the UI Thread.  To customize do ask
     * for the rootComposite in preInitGUI and customize there.
     * @see #preInitGUI(Composite)
     */
    public void createControl(Composite parent) {
        // createControlBody may return a different composite; everything after this is built in
        // it. The order matters: the page must exist before updateUI touches _Page, and listeners
        // are activated only after rootControl is set, so activityChanged does not return early.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        // Ties cleanup to widget disposal, so disposing any ancestor detaches the editors and the
        // model without an explicit call.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        // Structure changes are only logged at debug level; the editors are not rebuilt or
        // rebound.
        if (log.isDebugEnabled()) { log.debug("objectAdded("+evt+")"); }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) { log.debug("objectRemoved("+evt+")"); }
    }

    /**
     * Method for getting properties out of I18n
     */

    private String getMessage(String key) {
        // A leading % marks a bundle key: "%BPDOfficePageView.enableSharePointIntegration" looks
        // up "BPDOfficePageView.enableSharePointIntegration", while "SharePoint Server URL" has no
        // prefix and is returned unchanged as literal text.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }
    }

	protected String getI18nMessage(String key) {
        // Unlike getMessage, this always consults the bundle: both "%a.b" and "a.b" look up the
        // key "a.b".
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

    /* =========================================================
       Methods managing the getting and setting for each editor
       ========================================================= */


    @UIThread
    protected void set_officeIntegrationImpl(BPDOfficeIntegrationImpl officeIntegrationImpl){
        if (log.isDebugEnabled()) { log.debug("set_officeIntegrationImpl(" + officeIntegrationImpl + ")"); }
        // Unregisters from the previous object before registering with the new one, so the view
        // listens to at most one model at a time; passing the same object removes its listeners
        // and then adds them again.
        if (this.officeIntegrationImpl != null) {
            this.officeIntegrationImpl.removeStructureChangeListener(this);
            this.officeIntegrationImpl.removePropertyChangeListener(this);
        }
        this.officeIntegrationImpl = officeIntegrationImpl;
        if (this.officeIntegrationImpl != null) {
            this.officeIntegrationImpl.addStructureChangeListener(this);
            this.officeIntegrationImpl.addPropertyChangeListener(this);
        }
        if (this.officeIntegrationImpl == null) {
        }

        // Only editors that already exist are rebound here; editors created later pick up the
        // object in their init method. The new value is passed on as is, including null.
        if (_sharePointIntegrationEnabled != null) {
            _sharePointIntegrationEnabled.setData(officeIntegrationImpl);
        }
        if (_sharePointURL != null) {
            _sharePointURL.setData(officeIntegrationImpl);
        }
        if (_sharePointUserName != null) {
            _sharePointUserName.setData(officeIntegrationImpl);
        }
        if (_sharePointPassword != null) {
            _sharePointPassword.setData(officeIntegrationImpl);
        }
        if (_sharePointWorkspaceSiteName != null) {
            _sharePointWorkspaceSiteName.setData(officeIntegrationImpl);
        }
        if (_sharePointParentSiteDisabled != null) {
            _sharePointParentSiteDisabled.setData(officeIntegrationImpl);
        }
        if (_sharePointParentSiteName != null) {
            _sharePointParentSiteName.setData(officeIntegrationImpl);
        }
        if (_sharePointParentSiteTemplate != null) {
            _sharePointParentSiteTemplate.setData(officeIntegrationImpl);
        }
        if (_sharePointWorkspaceSiteTemplate != null) {
            _sharePointWorkspaceSiteTemplate.setData(officeIntegrationImpl);
        }
        if (_sharePointWorkspaceSiteDescription != null) {
            _sharePointWorkspaceSiteDescription.setData(officeIntegrationImpl);
        }
        if (_sharePointLCID != null) {
            _sharePointLCID.setData(officeIntegrationImpl);
        }
        // Reapplies the stored enabled flag to every existing editor after the rebinding.
        updateAll_officeIntegrationImpl(_officeIntegrationImplEnabled);
    }

    public void updateAll_officeIntegrationImpl(boolean enabled){
        // Storing the flag lets set_officeIntegrationImpl and the init methods reapply it later;
        // an editor created while no model is set does not receive it.
        _officeIntegrationImplEnabled = enabled;

        if (_sharePointIntegrationEnabled != null) {
            _sharePointIntegrationEnabled.setEnabled(enabled);
        }
        if (_sharePointURL != null) {
            _sharePointURL.setEnabled(enabled);
        }
        if (_sharePointUserName != null) {
            _sharePointUserName.setEnabled(enabled);
        }
        if (_sharePointPassword != null) {
            _sharePointPassword.setEnabled(enabled);
        }
        if (_sharePointWorkspaceSiteName != null) {
            _sharePointWorkspaceSiteName.setEnabled(enabled);
        }
        if (_sharePointParentSiteDisabled != null) {
            _sharePointParentSiteDisabled.setEnabled(enabled);
        }
        if (_sharePointParentSiteName != null) {
            _sharePointParentSiteName.setEnabled(enabled);
        }
        if (_sharePointParentSiteTemplate != null) {
            _sharePointParentSiteTemplate.setEnabled(enabled);
        }
        if (_sharePointWorkspaceSiteTemplate != null) {
            _sharePointWorkspaceSiteTemplate.setEnabled(enabled);
        }
        if (_sharePointWorkspaceSiteDescription != null) {
            _sharePointWorkspaceSiteDescription.setEnabled(enabled);
        }
        if (_sharePointLCID != null) {
            _sharePointLCID.setEnabled(enabled);
        }
    }


    /* =========================================================
       Controls for Page Page
       ========================================================= */

    protected ScrolledComposite initPage(Composite parent) {
        // The scrolled composite returned at the end becomes rootControl in createControl.
        _Page = twtoolkit.createScrolledComposite(parent);


        _PageContent = twtoolkit.createComposite(_Page);
        // One column of equal width with 5-pixel margins; the main section fills this column
        // horizontally.
        GridLayout gridLayout = new GridLayout(1,true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);

        // The content must be attached to the scrolled composite before updatePageUI computes its
        // size for the scroll minimum.
        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);
        // Builds every editor now rather than waiting for a getter to ask for one.
        prepareForDisplayPage();
        return _Page;
    }

    protected void prepareForDisplayPage() {
        checkControlsCreatedSpSiteSection(true); // create the section controls up front
    }

    public void updatePageUI() {
        // With SWT.DEFAULT for both width and height, the content's preferred
        // size becomes the scroll minimum, and scrollbars appear when the view is smaller than
        // that.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // Lays the content out again so that sections moved by an expand or collapse take their
        // new positions.
        _PageContent.layout();
    }


    /**
     * Subcontrols
     */
    protected final void initSubsPage(Composite parent) {
        // Declared final, so subclasses change what is built by overriding the individual init
        // methods rather than this sequence.
        initSpSiteSection(parent);
    }

    public ScrolledComposite getPage() {
        return _Page;
    }


    public GridLayout createSpSiteSectionClientGridLayout(Composite sectionClient) {
        // Three columns of unequal width, with no outer margin and 3-pixel gaps; the advanced
        // section uses horizontalSpan 3 to cover all three columns.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSpSiteSection(Composite parent) {
        // Only the empty section and its client are built here; checkControlsCreatedSpSiteSection
        // adds the editors afterwards.
        _SpSiteSection = twtoolkit.createTWSection(parent, ExpandableComposite.FOCUS_TITLE | ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
        // The title has no % prefix, so getMessage returns it unchanged.
        _SpSiteSection.setText(getMessage("Microsoft SharePoint Site Properties"));

        // The section fills the page width but takes only its preferred height.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SpSiteSection.setLayoutData(gd);


        // Expanding or collapsing changes the content's preferred size, so the scroll minimum is
        // recomputed after each change.
        _SpSiteSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI(); // update page after somebody expands or collapses
            }
        });


        _SpSiteSectionClient = twtoolkit.createComposite(_SpSiteSection);
        _SpSiteSection.setClient(_SpSiteSectionClient);
        _SpSiteSectionClient.setLayout(createSpSiteSectionClientGridLayout(_SpSiteSectionClient));

        return _SpSiteSection;
    }

    protected boolean checkControlsCreatedSpSiteSection(boolean onlyIfVisible) {  
        // visible is fixed to true here, so either argument leads to creation on the first call;
        // the method returns true only on the call that builds the editors, and false on every
        // later call.
        if (!_controlsCreatedSpSiteSection) {                                     
            boolean visible = true;
            if ((!onlyIfVisible || visible)) { 
                // Reads _SpSiteSectionClient, so initSpSiteSection must already have run, or the
                // editors get a null parent.
                initSubsSpSiteSection(_SpSiteSectionClient);
                _controlsCreatedSpSiteSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsSpSiteSection(Composite parent) {
        // Children enter the three-column grid in creation order, so this order sets their
        // placement; the advanced section comes last and therefore sits below the other editors.
        initSharePointIntegrationEnabled(parent);
        initSharePointURL(parent);
        initSharePointUserName(parent);
        initSharePointPassword(parent);
        initSharePointWorkspaceSiteName(parent);
        initSpSiteAdvanced(parent);
    }


    public Composite getSpSiteSectionTextClient() {
        // Created on the first call only; later calls return the same composite, so callers can
        // keep adding header controls to it.
        if (_SpSiteSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SpSiteSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SpSiteSection.setTextClient(client);
        }
        // The text client is set to a plain Composite by this method, which makes the cast hold
        // unless other code replaces it.
        return (Composite) _SpSiteSection.getTextClient();
    }


    public TWSection getSpSiteSection() {
        return _SpSiteSection;
    }


    public Composite getSpSiteSectionClient() {
        return _SpSiteSectionClient;
    }


    protected Control initSharePointIntegrationEnabled(Composite parent) {
        // Each init method follows the same sequence. The adapter is set before createControl, so
        // the new control can use it; the settings map supplies the label and options; and the
        // editor is then named and stored under its constant, so setReadOnly, cleanup and
        // getPropertyEditor can find it.
        _sharePointIntegrationEnabled = new CheckBoxPropertyEditor();  
        _sharePointIntegrationEnabled.setAdapter(adapter);
        _sharePointIntegrationEnabled.createControl(parent, twtoolkit, getSharePointIntegrationEnabledSettings());

        _sharePointIntegrationEnabled.setName(EDITOR_SHAREPOINTINTEGRATIONENABLED);


        _sharePointIntegrationEnabled.setPropertyName(EDITOR_SHAREPOINTINTEGRATIONENABLED);
        propertyEditors.put(EDITOR_SHAREPOINTINTEGRATIONENABLED, _sharePointIntegrationEnabled);

        // Registers the inherited redispatcher for value changes and editor events and
        // resizeListener for relayout, then signals that setup is complete.
        _sharePointIntegrationEnabled.addPropertyChangeListener(redispatcher);
        _sharePointIntegrationEnabled.addPropertyEditorEventListener(redispatcher);
        _sharePointIntegrationEnabled.addPropertyEditorEventListener(resizeListener);
        _sharePointIntegrationEnabled.propertyEditorInitialized();

        // The flags are applied last, after the editor is initialised; model data and the enabled
        // state are bound only if a model is already set.
        _sharePointIntegrationEnabled.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointIntegrationEnabled.setEnabled(_officeIntegrationImplEnabled);
            _sharePointIntegrationEnabled.setData(officeIntegrationImpl);
        }
        return _sharePointIntegrationEnabled.getControl();
    }

    /**
     * "name" and "propertyName" repeat the property constant as literals; the display label has a
     * % prefix, so it is read from the bundle.
     */
    protected Map getSharePointIntegrationEnabledSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointIntegrationEnabled");
        settings.put("propertyName", "sharePointIntegrationEnabled");
        settings.put("display", getMessage("%BPDOfficePageView.enableSharePointIntegration"));
        return settings;
    }


    public TWPropertyEditor getSharePointIntegrationEnabled() {
        // Forces creation if needed, so the editor exists even when asked for before
        // prepareForDisplayPage has run, provided the section client already exists.
        if( _sharePointIntegrationEnabled == null) {
            checkControlsCreatedSpSiteSection(false); // we force creation of controls!
        }
        return _sharePointIntegrationEnabled;
    }


    protected Control initSharePointURL(Composite parent) {
        // Combo editor whose entries come from the content provider put in its settings map.
        _sharePointURL = new ComboPropertyEditor();  
        _sharePointURL.setAdapter(adapter);
        _sharePointURL.createControl(parent, twtoolkit, getSharePointURLSettings());

        _sharePointURL.setName(EDITOR_SHAREPOINTURL);


        _sharePointURL.setPropertyName(EDITOR_SHAREPOINTURL);
        propertyEditors.put(EDITOR_SHAREPOINTURL, _sharePointURL);

        _sharePointURL.addPropertyChangeListener(redispatcher);
        _sharePointURL.addPropertyEditorEventListener(redispatcher);
        _sharePointURL.addPropertyEditorEventListener(resizeListener);
        _sharePointURL.propertyEditorInitialized();

        _sharePointURL.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointURL.setEnabled(_officeIntegrationImplEnabled);
            _sharePointURL.setData(officeIntegrationImpl);
        }
        return _sharePointURL.getControl();
    }

    protected Map getSharePointURLSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointURL");
        settings.put("propertyName", "sharePointURL");
        settings.put("display", getMessage("SharePoint Server URL"));
        // A new provider instance is created on every call, so each editor gets its own provider.
        settings.put("comboContentProviderClass", new SharePointURLContentProvider());
        return settings;
    }


    public TWPropertyEditor getSharePointURL() {
        if( _sharePointURL == null) {
            checkControlsCreatedSpSiteSection(false); // we force creation of controls!
        }
        return _sharePointURL;
    }


    protected Control initSharePointUserName(Composite parent) {
        // Same creation sequence as the other editors, using a PointyHashPropertyEditor and the
        // label from its settings.
        _sharePointUserName = new PointyHashPropertyEditor();  
        _sharePointUserName.setAdapter(adapter);
        _sharePointUserName.createControl(parent, twtoolkit, getSharePointUserNameSettings());

        _sharePointUserName.setName(EDITOR_SHAREPOINTUSERNAME);


        _sharePointUserName.setPropertyName(EDITOR_SHAREPOINTUSERNAME);
        propertyEditors.put(EDITOR_SHAREPOINTUSERNAME, _sharePointUserName);

        _sharePointUserName.addPropertyChangeListener(redispatcher);
        _sharePointUserName.addPropertyEditorEventListener(redispatcher);
        _sharePointUserName.addPropertyEditorEventListener(resizeListener);
        _sharePointUserName.propertyEditorInitialized();

        _sharePointUserName.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointUserName.setEnabled(_officeIntegrationImplEnabled);
            _sharePointUserName.setData(officeIntegrationImpl);
        }
        return _sharePointUserName.getControl();
    }

    protected Map getSharePointUserNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointUserName");
        settings.put("propertyName", "sharePointUserName");
        settings.put("display", getMessage("SharePoint Username"));
        return settings;
    }


    public TWPropertyEditor getSharePointUserName() {
        if( _sharePointUserName == null) {
            checkControlsCreatedSpSiteSection(false); // we force creation of controls!
        }
        return _sharePointUserName;
    }


    protected Control initSharePointPassword(Composite parent) {
        // Built with the same sequence, but as a FreeTextPropertyEditor with extra settings for
        // character display, alignment and width.
        _sharePointPassword = new FreeTextPropertyEditor();  
        _sharePointPassword.setAdapter(adapter);
        _sharePointPassword.createControl(parent, twtoolkit, getSharePointPasswordSettings());

        _sharePointPassword.setName(EDITOR_SHAREPOINTPASSWORD);


        _sharePointPassword.setPropertyName(EDITOR_SHAREPOINTPASSWORD);
        propertyEditors.put(EDITOR_SHAREPOINTPASSWORD, _sharePointPassword);

        _sharePointPassword.addPropertyChangeListener(redispatcher);
        _sharePointPassword.addPropertyEditorEventListener(redispatcher);
        _sharePointPassword.addPropertyEditorEventListener(resizeListener);
        _sharePointPassword.propertyEditorInitialized();

        _sharePointPassword.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointPassword.setEnabled(_officeIntegrationImplEnabled);
            _sharePointPassword.setData(officeIntegrationImpl);
        }
        return _sharePointPassword.getControl();
    }

    protected Map getSharePointPasswordSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointPassword");
        settings.put("propertyName", "sharePointPassword");
        settings.put("display", getMessage("SharePoint Password"));
        // None of these three values has a % prefix, so getMessage passes "*", "left" and "-1"
        // through unchanged as strings.
        settings.put("passwordChar", getMessage("*"));
        settings.put("horizontalAlign", getMessage("left"));
        settings.put("widthHint", getMessage("-1"));
        return settings;
    }


    public TWPropertyEditor getSharePointPassword() {
        if( _sharePointPassword == null) {
            checkControlsCreatedSpSiteSection(false); // we force creation of controls!
        }
        return _sharePointPassword;
    }


    protected Control initSharePointWorkspaceSiteName(Composite parent) {
        // Same creation sequence and editor type as the user name editor; only the property name
        // and label differ.
        _sharePointWorkspaceSiteName = new PointyHashPropertyEditor();  
        _sharePointWorkspaceSiteName.setAdapter(adapter);
        _sharePointWorkspaceSiteName.createControl(parent, twtoolkit, getSharePointWorkspaceSiteNameSettings());

        _sharePointWorkspaceSiteName.setName(EDITOR_SHAREPOINTWORKSPACESITENAME);


        _sharePointWorkspaceSiteName.setPropertyName(EDITOR_SHAREPOINTWORKSPACESITENAME);
        propertyEditors.put(EDITOR_SHAREPOINTWORKSPACESITENAME, _sharePointWorkspaceSiteName);

        _sharePointWorkspaceSiteName.addPropertyChangeListener(redispatcher);
        _sharePointWorkspaceSiteName.addPropertyEditorEventListener(redispatcher);
        _sharePointWorkspaceSiteName.addPropertyEditorEventListener(resizeListener);
        _sharePointWorkspaceSiteName.propertyEditorInitialized();

        _sharePointWorkspaceSiteName.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointWorkspaceSiteName.setEnabled(_officeIntegrationImplEnabled);
            _sharePointWorkspaceSiteName.setData(officeIntegrationImpl);
        }
        return _sharePointWorkspaceSiteName.getControl();
    }

    protected Map getSharePointWorkspaceSiteNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointWorkspaceSiteName");
        settings.put("propertyName", "sharePointWorkspaceSiteName");
        settings.put("display", getMessage("Workspace Site Name"));
        return settings;
    }


    public TWPropertyEditor getSharePointWorkspaceSiteName() {
        if( _sharePointWorkspaceSiteName == null) {
            checkControlsCreatedSpSiteSection(false); // we force creation of controls!
        }
        return _sharePointWorkspaceSiteName;
    }



    /**
     * Same three-column grid as the main section's client, so editors line up in the same way in
     * both sections.
     */
    public GridLayout createSpSiteAdvancedClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }



    protected Control initSpSiteAdvanced(Composite parent) {
        // The % prefix makes this title a bundle lookup of
        // "BPDOfficePageView.sharepointAdvancedSection".
        _SpSiteAdvanced = twtoolkit.createTWSection(parent, ExpandableComposite.FOCUS_TITLE | ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
        _SpSiteAdvanced.setText(getMessage("%BPDOfficePageView.sharepointAdvancedSection"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        // Spanning all three columns of the main client's grid gives the nested section a full row
        // below the main section's editors.
        gd.horizontalSpan = 3;
        _SpSiteAdvanced.setLayoutData(gd);
        // Created directly and adapted through the form toolkit, unlike the main section's client,
        // which comes from twtoolkit.createComposite.
        _SpSiteAdvancedClient = new Composite(_SpSiteAdvanced, SWT.NONE);
        twtoolkit.getFormToolkit().adapt(_SpSiteAdvancedClient);
        _SpSiteAdvanced.setClient(_SpSiteAdvancedClient);

        _SpSiteAdvancedClient.setLayout(createSpSiteAdvancedClientGridLayout(_SpSiteAdvancedClient));


        _SpSiteAdvanced.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI(); // update page after somebody expands or collapses
            }
        });

        // Unlike the main section, the advanced editors are built immediately; this runs inside
        // the main section's creation pass.
        initSubsSpSiteAdvanced(_SpSiteAdvancedClient);

        return _SpSiteAdvanced;
    }

    protected final void initSubsSpSiteAdvanced(Composite parent) {
        initSharePointParentSiteDisabled(parent);
        initSharePointParentSiteName(parent);
        initSharePointParentSiteTemplate(parent);
        initSharePointWorkspaceSiteTemplate(parent);
        initSharePointWorkspaceSiteDescription(parent);
        initSharePointLCID(parent);
    }

    
    protected boolean checkControlsCreatedSpSiteAdvanced(boolean onlyIfVisible) {
        // The advanced editors have no creation flag of their own; they exist exactly when the
        // main section's controls do, so the check is delegated.
        return checkControlsCreatedSpSiteSection(onlyIfVisible);
    }

    public TWSection getSpSiteAdvanced() {
        // Forces creation first, because the advanced section itself is built only inside that
        // pass.
        checkControlsCreatedSpSiteAdvanced(false);
        return _SpSiteAdvanced;
    }


    public Composite getSpSiteAdvancedTextClient() {
        // Goes through getSpSiteAdvanced so that the section exists before its text client is
        // read.
        if (getSpSiteAdvanced().getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SpSiteAdvanced);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SpSiteAdvanced.setTextClient(client);
        }
        return (Composite) _SpSiteAdvanced.getTextClient();
    }


    public Composite getSpSiteAdvancedClient() {
        checkControlsCreatedSpSiteAdvanced(false);
        return _SpSiteAdvancedClient;
    }


    protected Control initSharePointParentSiteDisabled(Composite parent) {
        // Checkbox editor built with the same sequence, placed first in the advanced grid.
        _sharePointParentSiteDisabled = new CheckBoxPropertyEditor();  
        _sharePointParentSiteDisabled.setAdapter(adapter);
        _sharePointParentSiteDisabled.createControl(parent, twtoolkit, getSharePointParentSiteDisabledSettings());

        _sharePointParentSiteDisabled.setName(EDITOR_SHAREPOINTPARENTSITEDISABLED);


        _sharePointParentSiteDisabled.setPropertyName(EDITOR_SHAREPOINTPARENTSITEDISABLED);
        propertyEditors.put(EDITOR_SHAREPOINTPARENTSITEDISABLED, _sharePointParentSiteDisabled);

        _sharePointParentSiteDisabled.addPropertyChangeListener(redispatcher);
        _sharePointParentSiteDisabled.addPropertyEditorEventListener(redispatcher);
        _sharePointParentSiteDisabled.addPropertyEditorEventListener(resizeListener);
        _sharePointParentSiteDisabled.propertyEditorInitialized();

        _sharePointParentSiteDisabled.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointParentSiteDisabled.setEnabled(_officeIntegrationImplEnabled);
            _sharePointParentSiteDisabled.setData(officeIntegrationImpl);
        }
        return _sharePointParentSiteDisabled.getControl();
    }

    protected Map getSharePointParentSiteDisabledSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointParentSiteDisabled");
        settings.put("propertyName", "sharePointParentSiteDisabled");
        settings.put("display", getMessage("Create Workspace Site directly under SharePoint Home URL"));
        return settings;
    }


    public TWPropertyEditor getSharePointParentSiteDisabled() {
        if( _sharePointParentSiteDisabled == null) {
            checkControlsCreatedSpSiteAdvanced(false); // we force creation of controls!
        }
        return _sharePointParentSiteDisabled;
    }


    protected Control initSharePointParentSiteName(Composite parent) {
        // Same creation sequence as the other single-value editors, with its own property name and
        // label.
        _sharePointParentSiteName = new PointyHashPropertyEditor();  
        _sharePointParentSiteName.setAdapter(adapter);
        _sharePointParentSiteName.createControl(parent, twtoolkit, getSharePointParentSiteNameSettings());

        _sharePointParentSiteName.setName(EDITOR_SHAREPOINTPARENTSITENAME);


        _sharePointParentSiteName.setPropertyName(EDITOR_SHAREPOINTPARENTSITENAME);
        propertyEditors.put(EDITOR_SHAREPOINTPARENTSITENAME, _sharePointParentSiteName);

        _sharePointParentSiteName.addPropertyChangeListener(redispatcher);
        _sharePointParentSiteName.addPropertyEditorEventListener(redispatcher);
        _sharePointParentSiteName.addPropertyEditorEventListener(resizeListener);
        _sharePointParentSiteName.propertyEditorInitialized();

        _sharePointParentSiteName.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointParentSiteName.setEnabled(_officeIntegrationImplEnabled);
            _sharePointParentSiteName.setData(officeIntegrationImpl);
        }
        return _sharePointParentSiteName.getControl();
    }

    protected Map getSharePointParentSiteNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointParentSiteName");
        settings.put("propertyName", "sharePointParentSiteName");
        settings.put("display", getMessage("Parent Site Name"));
        return settings;
    }


    public TWPropertyEditor getSharePointParentSiteName() {
        if( _sharePointParentSiteName == null) {
            checkControlsCreatedSpSiteAdvanced(false); // we force creation of controls!
        }
        return _sharePointParentSiteName;
    }


    protected Control initSharePointParentSiteTemplate(Composite parent) {
        // Combo editor whose entries come from a SiteTemplateProvider in its settings map.
        _sharePointParentSiteTemplate = new ComboStringPropertyEditor2();  
        _sharePointParentSiteTemplate.setAdapter(adapter);
        _sharePointParentSiteTemplate.createControl(parent, twtoolkit, getSharePointParentSiteTemplateSettings());

        _sharePointParentSiteTemplate.setName(EDITOR_SHAREPOINTPARENTSITETEMPLATE);


        _sharePointParentSiteTemplate.setPropertyName(EDITOR_SHAREPOINTPARENTSITETEMPLATE);
        propertyEditors.put(EDITOR_SHAREPOINTPARENTSITETEMPLATE, _sharePointParentSiteTemplate);

        _sharePointParentSiteTemplate.addPropertyChangeListener(redispatcher);
        _sharePointParentSiteTemplate.addPropertyEditorEventListener(redispatcher);
        _sharePointParentSiteTemplate.addPropertyEditorEventListener(resizeListener);
        _sharePointParentSiteTemplate.propertyEditorInitialized();

        _sharePointParentSiteTemplate.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointParentSiteTemplate.setEnabled(_officeIntegrationImplEnabled);
            _sharePointParentSiteTemplate.setData(officeIntegrationImpl);
        }
        return _sharePointParentSiteTemplate.getControl();
    }

    protected Map getSharePointParentSiteTemplateSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointParentSiteTemplate");
        settings.put("propertyName", "sharePointParentSiteTemplate");
        settings.put("display", getMessage("Parent Site Template"));
        // "editable" is the string "true", passed through getMessage unchanged, not a Boolean.
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new SiteTemplateProvider());
        return settings;
    }


    public TWPropertyEditor getSharePointParentSiteTemplate() {
        if( _sharePointParentSiteTemplate == null) {
            checkControlsCreatedSpSiteAdvanced(false); // we force creation of controls!
        }
        return _sharePointParentSiteTemplate;
    }


    protected Control initSharePointWorkspaceSiteTemplate(Composite parent) {
        // Same editor type and settings keys as the parent site template editor, with a separate
        // SiteTemplateProvider instance.
        _sharePointWorkspaceSiteTemplate = new ComboStringPropertyEditor2();  
        _sharePointWorkspaceSiteTemplate.setAdapter(adapter);
        _sharePointWorkspaceSiteTemplate.createControl(parent, twtoolkit, getSharePointWorkspaceSiteTemplateSettings());

        _sharePointWorkspaceSiteTemplate.setName(EDITOR_SHAREPOINTWORKSPACESITETEMPLATE);


        _sharePointWorkspaceSiteTemplate.setPropertyName(EDITOR_SHAREPOINTWORKSPACESITETEMPLATE);
        propertyEditors.put(EDITOR_SHAREPOINTWORKSPACESITETEMPLATE, _sharePointWorkspaceSiteTemplate);

        _sharePointWorkspaceSiteTemplate.addPropertyChangeListener(redispatcher);
        _sharePointWorkspaceSiteTemplate.addPropertyEditorEventListener(redispatcher);
        _sharePointWorkspaceSiteTemplate.addPropertyEditorEventListener(resizeListener);
        _sharePointWorkspaceSiteTemplate.propertyEditorInitialized();

        _sharePointWorkspaceSiteTemplate.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointWorkspaceSiteTemplate.setEnabled(_officeIntegrationImplEnabled);
            _sharePointWorkspaceSiteTemplate.setData(officeIntegrationImpl);
        }
        return _sharePointWorkspaceSiteTemplate.getControl();
    }

    protected Map getSharePointWorkspaceSiteTemplateSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointWorkspaceSiteTemplate");
        settings.put("propertyName", "sharePointWorkspaceSiteTemplate");
        settings.put("display", getMessage("Workspace Site Template"));
        settings.put("editable", getMessage("true"));
        settings.put("comboContentProviderClass", new SiteTemplateProvider());
        return settings;
    }


    public TWPropertyEditor getSharePointWorkspaceSiteTemplate() {
        if( _sharePointWorkspaceSiteTemplate == null) {
            checkControlsCreatedSpSiteAdvanced(false); // we force creation of controls!
        }
        return _sharePointWorkspaceSiteTemplate;
    }


    protected Control initSharePointWorkspaceSiteDescription(Composite parent) {
        // Multi-line editor; its settings add vertical fill and a top-aligned label, which suits a
        // field taller than one row.
        _sharePointWorkspaceSiteDescription = new MultiLinePointyHashPropertyEditor();  
        _sharePointWorkspaceSiteDescription.setAdapter(adapter);
        _sharePointWorkspaceSiteDescription.createControl(parent, twtoolkit, getSharePointWorkspaceSiteDescriptionSettings());

        _sharePointWorkspaceSiteDescription.setName(EDITOR_SHAREPOINTWORKSPACESITEDESCRIPTION);


        _sharePointWorkspaceSiteDescription.setPropertyName(EDITOR_SHAREPOINTWORKSPACESITEDESCRIPTION);
        propertyEditors.put(EDITOR_SHAREPOINTWORKSPACESITEDESCRIPTION, _sharePointWorkspaceSiteDescription);

        _sharePointWorkspaceSiteDescription.addPropertyChangeListener(redispatcher);
        _sharePointWorkspaceSiteDescription.addPropertyEditorEventListener(redispatcher);
        _sharePointWorkspaceSiteDescription.addPropertyEditorEventListener(resizeListener);
        _sharePointWorkspaceSiteDescription.propertyEditorInitialized();

        _sharePointWorkspaceSiteDescription.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointWorkspaceSiteDescription.setEnabled(_officeIntegrationImplEnabled);
            _sharePointWorkspaceSiteDescription.setData(officeIntegrationImpl);
        }
        return _sharePointWorkspaceSiteDescription.getControl();
    }

    protected Map getSharePointWorkspaceSiteDescriptionSettings() {
        HashMap settings = new HashMap();
        // Settings values are plain strings here, put in without going through getMessage.
        settings.put("fillVertical", "true");
        settings.put("name", "sharePointWorkspaceSiteDescription");
        settings.put("propertyName", "sharePointWorkspaceSiteDescription");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Workspace Site Description"));
        return settings;
    }


    public TWPropertyEditor getSharePointWorkspaceSiteDescription() {
        if( _sharePointWorkspaceSiteDescription == null) {
            checkControlsCreatedSpSiteAdvanced(false); // we force creation of controls!
        }
        return _sharePointWorkspaceSiteDescription;
    }


    protected Control initSharePointLCID(Composite parent) {
        // Combo editor whose fixed entries are given as strings in the settings map rather than by
        // a provider.
        _sharePointLCID = new ComboPropertyEditor();  
        _sharePointLCID.setAdapter(adapter);
        _sharePointLCID.createControl(parent, twtoolkit, getSharePointLCIDSettings());

        _sharePointLCID.setName(EDITOR_SHAREPOINTLCID);


        _sharePointLCID.setPropertyName(EDITOR_SHAREPOINTLCID);
        propertyEditors.put(EDITOR_SHAREPOINTLCID, _sharePointLCID);

        _sharePointLCID.addPropertyChangeListener(redispatcher);
        _sharePointLCID.addPropertyEditorEventListener(redispatcher);
        _sharePointLCID.addPropertyEditorEventListener(resizeListener);
        _sharePointLCID.propertyEditorInitialized();

        _sharePointLCID.setReadOnly(readOnly);


        if (officeIntegrationImpl != null) {
            _sharePointLCID.setEnabled(_officeIntegrationImplEnabled);
            _sharePointLCID.setData(officeIntegrationImpl);
        }
        return _sharePointLCID.getControl();
    }

    protected Map getSharePointLCIDSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "sharePointLCID");
        settings.put("propertyName", "sharePointLCID");
        settings.put("display", getMessage("Locale"));
        // Five display values and five keys, each as one comma-separated string, listed in
        // matching order; neither string starts with %, so both reach the editor verbatim.
        settings.put("comboDisplayValues", getMessage("English - United States,English - United Kingdom,French - France,German - Germany,Japanese"));
        settings.put("comboDisplayKeys", getMessage("1033,2057,1036,1031,1041"));
        settings.put("comboEditable", getMessage("false"));
        return settings;
    }


    public TWPropertyEditor getSharePointLCID() {
        // Creates the editors through the advanced check when the field is still null, like the
        // other getters.
        if( _sharePointLCID == null) {
            checkControlsCreatedSpSiteAdvanced(false); // we force creation of controls!
        }
        return _sharePointLCID;
    }


}
