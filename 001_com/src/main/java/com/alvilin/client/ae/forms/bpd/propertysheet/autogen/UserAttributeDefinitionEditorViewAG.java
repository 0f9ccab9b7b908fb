/*
 * Builds a scrolled SWT form page that edits a UserAttributeDefinition through four collapsible
 * sections (common, type, storage, values), each filled with property editors. createControl
 * drives the whole build: a subclass hook wraps the parent, initPage lays out the sections and
 * then eagerly creates every section's editors, activity listening starts, and the page is laid
 * out. Each init method creates one editor, registers it in propertyEditors under its EDITOR_ key,
 * wires the redispatcher and the shared resizeListener, and applies the current read-only, enabled
 * and model state. set_userAttributeDefinition swaps model listeners and pushes the object into
 * existing editors. cleanup runs when the root control is disposed and unhooks all of these.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.userattrdef.UserAttributeTWClassFilter;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.UserAttributeDefinition;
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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Provides a view of a TWObject
 */
public abstract class UserAttributeDefinitionEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

    /**
     * Debug output in the structure-change callbacks and in set_userAttributeDefinition is wrapped
     * in isDebugEnabled checks, so the message strings are only concatenated when debug logging is
     * on.
     */
    private static final Logger log = Logger.getLogger(UserAttributeDefinitionEditorViewAG.class);
    /**
     * Message bundle fetched with a null argument; getMessage and getI18nMessage look keys up here
     * after stripping any leading "%".
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Lookup keys for the editors: each init method uses its constant both in setName and as the
     * propertyEditors key, so getPropertyEditor and isPropertyEditorCreated must be called with
     * these exact strings.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_CLASSREF = "classRef";
    protected static final String EDITOR_STORAGESOURCE = "storageSource";
    protected static final String EDITOR_STORAGEPROVIDER = "storageProvider";
    protected static final String EDITOR_STORAGEPROVIDERATTRIBUTE = "storageProviderAttribute";
    protected static final String EDITOR_STORAGESERVICE = "storageService";
    protected static final String EDITOR_VALUESSOURCE = "valuesSource";
    protected static final String EDITOR_VALUESSERVICE = "valuesService";
    protected static final String EDITOR_VALUE = "value";
    protected static final String EDITOR_VALUESLIST = "valuesList";

    /**
     * Factory for every composite, section and scrolled page built here; it must be non-null
     * before createControl, because initPage and each init method call it directly.
     */
    private TWToolkit twtoolkit = null;

    // root control
    private Control rootControl;

    /**
     * Handed to each editor when its init method runs; setAdapter only changes this field, so
     * editors already created keep the adapter they were given.
     */
    private IAdaptable adapter;

    /**
     * Leaves adapter null until setAdapter is called; editors created before that receive null.
     */
    public UserAttributeDefinitionEditorViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public UserAttributeDefinitionEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Listener callback for the activity registered in activateActivityListeners; it re-applies
     * guid visibility and re-lays out the page. It does nothing before createControl has set
     * rootControl or after cleanup has cleared it.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        // A disposed root means cleanup did not detach this listener, so it unhooks itself here
        // rather than touching disposed widgets.
        if (rootControl.isDisposed()) {
            // Just in case the listener didn't get removed--shouldn't happen, but
            // this prevents memory leaks in the event that it does happen
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // Visibility must be updated before updatePageUI, so the recomputed minimum size reflects
        // whether the guid editor is showing.
        updateActivity();

        updatePageUI();
    }

    /**
     * Override if you care about activities
     */
    protected void activateActivityListeners() {
        // The same activity id must be used in deactivateActivityListeners; a mismatch would leave
        // this view registered after cleanup.
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    /**
     * Override if you care about activities
     */
    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    /**
     * Shows the guid editor only while the activity is enabled. Before the common section's
     * controls exist _guid is null and the call has no effect, which is why createControl calls
     * this again after the page is built.
     */
    protected void updateActivity() {
        if (_guid != null) {
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
    }

    /**
     * One listener instance shared by every editor: when an editor reports a resize, the root's
     * parent lays out just that editor's control. After cleanup nulls rootControl it ignores
     * events, and cleanup also removes it from each registered editor.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        @Override
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    /**
     * Current read-only state; each init method applies it to the new editor, and setReadOnly
     * pushes changes to editors and facades that already exist. Defaults to false.
     */
    private boolean readOnly;

    /**
     * Relies on updatePageUI, so it must not run before initPage has assigned _Page.
     */
    public void updateUI() {
        updatePageUI();
    }

    /** Overridden by subclasses */
    public void preInitGUI(Composite parent) {
    }

    /** Overridden by subclasses */
    public void postInitGUI(Composite parent) {
    }

    /**
     * Null before createControl and also after cleanup has run.
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root triggers the dispose listener added in createControl, which in turn runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Created on the first addCustomFacade call; setReadOnly skips facades while this is still
     * null.
     */
    private List<ControlFacade> customFacades = null; // non-null-on-demand

    /**
     * The scrolled page returned by initPage becomes rootControl; _PageContent is its single
     * content composite that holds all four sections.
     */
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Each _controlsCreated flag is set once by the matching checkControlsCreated method so a
     * section's editors are never built twice; cleanup does not reset them.
     */
    private boolean _controlsCreatedCommonSection;
    private TWPropertyEditor _name;
    private TWPropertyEditor _guid;
    private TWPropertyEditor _lastModified;
    private TWPropertyEditor _description;
    private TWSection _TypeSection;
    private Composite _TypeSectionClient;
    private Composite _TypeSectionHeader;
    private boolean _controlsCreatedTypeSection;
    private TWPropertyEditor _classRef;
    private TWSection _Storage;
    private Composite _StorageClient;
    private Composite _StorageHeader;
    private boolean _controlsCreatedStorage;
    private TWPropertyEditor _storageSource;
    private TWPropertyEditor _storageProvider;
    private TWPropertyEditor _storageProviderAttribute;
    private TWPropertyEditor _storageService;
    private TWSection _Values;
    private Composite _ValuesClient;
    private Composite _ValuesHeader;
    private boolean _controlsCreatedValues;
    private TWPropertyEditor _valuesSource;
    private TWPropertyEditor _valuesService;
    private TWPropertyEditor _value;
    private TWPropertyEditor _valuesList;


    /**
     * Filled by the init methods and walked by setReadOnly and cleanup; entries are never removed,
     * and running an init method again would replace the entry under the same key.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Stores the flag first so editors created later pick it up, then applies it to every editor
     * and custom facade already present.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) { // NOSONAR
            e.setReadOnly(readOnly);
        }

        if (customFacades != null) { // NOSONAR
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }

    }

    /**
     * A facade added here is not given the current read-only state; it only follows later
     * setReadOnly calls.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Run from the dispose listener. Clearing rootControl makes activityChanged and resizeListener
     * inert; each editor loses the resize listener and its data, and the model object is detached
     * in the same way set_userAttributeDefinition detaches an old one before the field is nulled.
     */
    public void cleanup() {
        deactivateActivityListeners();

        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        if (userAttributeDefinition != null) { // NOSONAR
            userAttributeDefinition.removeStructureChangeListener(this);
            userAttributeDefinition.removePropertyChangeListener(this);
        }
        userAttributeDefinition = null;
    }

    /**
     * Editors registered in this view are found directly; any other name is passed on to
     * TWViewUtils with this view as context.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            // it may just be a linked editor, go ahead and ask the tw view utils
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only after the init method for that key has run, which happens when its whole section
     * is built.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters: createControlBody may return a different composite that then hosts the
     * page, preInitGUI runs before any section exists, postInitGUI runs after initPage has already
     * built every editor, and updateActivity must follow editor creation to hide or show the guid
     * field on first display.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);

        activateActivityListeners();
        updateActivity();
        updateUI();

        // make sure we cleanup if control is disposed
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Structure changes on the definition are only logged; no editor is refreshed from here.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");

        }
    }

    /**
     * Only a key starting with "%" is resolved through the bundle; anything else is returned
     * unchanged. For example "%Name" becomes bundle.getString("Name"), while "Name" is shown as
     * written, which is the case for every label passed in this class.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }
    }

    /**
     * Unlike getMessage this always consults the bundle: both "%Name" and "Name" look up the key
     * "Name".
     */
    protected String getI18nMessage(String key) {
        return (key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
    }

    /**
     * The edited model object; this view is registered on it for structure and property changes
     * while it is set.
     */
    protected UserAttributeDefinition userAttributeDefinition;
    /**
     * Remembered enabled state, applied by each init method to a new editor only when a definition
     * is already set at that moment.
     */
    protected boolean _userAttributeDefinitionEnabled = true;

    /**
     * Sets the UserAttributeDefinition to be edited.
     */

    @UIThread
    protected void set_userAttributeDefinition(UserAttributeDefinition userAttributeDefinition) {
        // Marked for the UI thread because it touches widgets. Listeners move from the old object
        // to the new one, then the new object is handed to the editors below that already exist;
        // editors built later receive it in their init method. Passing null detaches the old
        // object and gives null to those editors.
        if (log.isDebugEnabled()) {
            log.debug("set_userAttributeDefinition(" + userAttributeDefinition + ")");
        }
        if (this.userAttributeDefinition != null) {
            this.userAttributeDefinition.removeStructureChangeListener(this);
            this.userAttributeDefinition.removePropertyChangeListener(this);
        }
        this.userAttributeDefinition = userAttributeDefinition;
        if (this.userAttributeDefinition != null) {
            this.userAttributeDefinition.addStructureChangeListener(this);
            this.userAttributeDefinition.addPropertyChangeListener(this);
        }
        if (this.userAttributeDefinition == null) {
        }
        // Each editor may still be null when this runs before createControl has built the
        // sections, hence a null check per field.
        if (_name != null) {
            _name.setData(userAttributeDefinition);
        }
        if (_guid != null) {
            _guid.setData(userAttributeDefinition);
        }
        if (_lastModified != null) {
            _lastModified.setData(userAttributeDefinition);
        }
        if (_description != null) {
            _description.setData(userAttributeDefinition);
        }
        if (_classRef != null) {
            _classRef.setData(userAttributeDefinition);
        }
        if (_storageSource != null) {
            _storageSource.setData(userAttributeDefinition);
        }
        if (_storageProvider != null) {
            _storageProvider.setData(userAttributeDefinition);
        }
        if (_storageProviderAttribute != null) {
            _storageProviderAttribute.setData(userAttributeDefinition);
        }
        if (_storageService != null) {
            _storageService.setData(userAttributeDefinition);
        }
        if (_valuesSource != null) {
            _valuesSource.setData(userAttributeDefinition);
        }
        if (_valuesService != null) {
            _valuesService.setData(userAttributeDefinition);
        }
        if (_valuesList != null) {
            _valuesList.setData(userAttributeDefinition);
        }
    }


    /**
     * Records the flag so editors created later start in the same state, then applies it to the
     * listed editors that already exist.
     */
    public void updateAll_userAttributeDefinition(boolean enabled) {
        _userAttributeDefinitionEnabled = enabled;
        if (_name != null) {
            _name.setEnabled(enabled);
        }
        if (_guid != null) {
            _guid.setEnabled(enabled);
        }
        if (_lastModified != null) {
            _lastModified.setEnabled(enabled);
        }
        if (_description != null) {
            _description.setEnabled(enabled);
        }
        if (_classRef != null) {
            _classRef.setEnabled(enabled);
        }
        if (_storageSource != null) {
            _storageSource.setEnabled(enabled);
        }
        if (_storageProvider != null) {
            _storageProvider.setEnabled(enabled);
        }
        if (_storageProviderAttribute != null) {
            _storageProviderAttribute.setEnabled(enabled);
        }
        if (_storageService != null) {
            _storageService.setEnabled(enabled);
        }
        if (_valuesSource != null) {
            _valuesSource.setEnabled(enabled);
        }
        if (_valuesService != null) {
            _valuesService.setEnabled(enabled);
        }
        if (_valuesList != null) {
            _valuesList.setEnabled(enabled);
        }
    }

    /**
     * Two equal-width columns with 5 pixel margins; sections fill cells in init order. The common
     * section spans one column and three rows, so it takes the left column while type, storage and
     * values stack in rows 0, 1 and 2 of the right column.
     */
    protected ScrolledComposite initPage(Composite parent) {
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);

        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);

        // The content composite is set before sections are added; its minimum size is set later by
        // updatePageUI.
        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);
        // Builds every section's editors before the page is returned, so all four _controlsCreated
        // flags are true once createControl finishes.
        prepareForDisplayPage();
        return _Page;
    }

    /**
     * Prepares child controls so they can dispay their data. This creates the controls of every section
     * before the page is displayed. It can be overwritten by subclasses.
     */
    protected void prepareForDisplayPage() {
        // Each call passes true, but the visibility checked inside is always true, so all four
        // sections are built here.
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedTypeSection(true);
        checkControlsCreatedStorage(true);
        checkControlsCreatedValues(true);
    }

    /**
     * Sets the scroll minimum to the content's preferred size, so scrollbars appear once the
     * viewport is smaller, then re-lays out the content. It needs _Page and _PageContent, which
     * initPage assigns before any section is built.
     */
    public void updatePageUI() {
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    /**
     * The call order fixes each section's grid cell on the page, as described in initPage.
     */
    protected final void initSubsPage(Composite parent) {
        initCommonSection(parent);
        initTypeSection(parent);
        initStorage(parent);
        initValues(parent);
    }

    public ScrolledComposite getPage() {
        return _Page;
    }

    /**
     * Creates the grid layout for the section client
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        // Three columns, no outer margin and 3 pixel gaps; the other sections use identically
        // shaped layouts from their own create methods, which can be overridden separately.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Builds the section control.
     */
    protected Control initCommonSection(Composite parent) {
        // Title bar with a twistie, starting expanded; the client composite is created empty and
        // only filled by checkControlsCreatedCommonSection.
        _CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _CommonSection.setText(getMessage("Common"));
        // Vertical grab follows the expansion state: collapsing sets grabExcessVerticalSpace to
        // false so the section stops claiming extra height. The data must be set again and the
        // page re-laid out for the change to take effect.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 3);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter() {

            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updatePageUI();
            }
        });
        // The client must be a child of the section and registered with setClient before its
        // layout is assigned.
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    /**
     * Initializes controls in the section client unless they were already initialized.
     * Returns true if controls were initialized, false if they were already initialized
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        // The onlyIfVisible argument cannot skip the build here because visible is always true.
        // The first call builds the editors, sets the flag, re-lays out and returns true; later
        // calls return false. For example prepareForDisplayPage returns true here, and a later
        // getName call returns false.
        if (!_controlsCreatedCommonSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsCommonSection(Composite parent) {

        // Calling order sets the order of the editors within the three-column client grid.
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);

    }

    public Composite getCommonSectionTextClient() {
        // Created lazily on first request as a zero-margin FillLayout composite in the section's
        // title area, and the same composite is returned on each later call.
        if (_CommonSection.getTextClient() == null) {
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

    public TWSection getCommonSection() {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initName(Composite parent) {
        // Every init method follows this sequence: create, set adapter, build the control from the
        // settings map, name it, bind its property, register it, wire listeners, mark it
        // initialized, then apply read-only and, if available, the model. This one edits the
        // displayName property.
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("displayName");
        propertyEditors.put(EDITOR_NAME, _name);

        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // Without a model the editor stays unbound here; set_userAttributeDefinition binds it
        // later.
        if (userAttributeDefinition != null) {
            _name.setEnabled(_userAttributeDefinitionEnabled);
            _name.setData(userAttributeDefinition);
        }
        return _name.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getNameSettings() {
        // Entries are read by the editor's createControl; the "display" label passes through
        // getMessage unchanged because it has no "%" prefix.
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    public TWPropertyEditor getName() {
        // If asked before creation, the whole common section is built with onlyIfVisible false;
        // after createControl this branch is never taken.
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initGuid(Composite parent) {
        // Its visibility is controlled by updateActivity rather than by anything set here.
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);
        _guid.createControl(parent, twtoolkit, getGuidSettings());
        _guid.setName(EDITOR_GUID);
        _guid.setPropertyName("guid");
        propertyEditors.put(EDITOR_GUID, _guid);

        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);
        _guid.propertyEditorInitialized();
        _guid.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _guid.setEnabled(_userAttributeDefinitionEnabled);
            _guid.setData(userAttributeDefinition);
        }
        return _guid.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getGuidSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("System ID"));
        return settings;
    }

    public TWPropertyEditor getGuid() {
        if (_guid == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initLastModified(Composite parent) {
        // No property name is set on this editor; it is configured only through its settings map.
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName(EDITOR_LASTMODIFIED);
        propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);

        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();
        _lastModified.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _lastModified.setEnabled(_userAttributeDefinitionEnabled);
            _lastModified.setData(userAttributeDefinition);
        }
        return _lastModified.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getLastModifiedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "lastModified");
        settings.put("display", getMessage("Modified"));
        // The "default" entry is a fixed literal passed through getMessage, so it is used exactly
        // as written.
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }

    public TWPropertyEditor getLastModified() {
        if (_lastModified == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initDescription(Composite parent) {
        // Shares the common-section pattern but uses a documentation editor; its settings ask for
        // vertical fill.
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName(EDITOR_DESCRIPTION);
        _description.setPropertyName("description");
        propertyEditors.put(EDITOR_DESCRIPTION, _description);

        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();
        _description.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _description.setEnabled(_userAttributeDefinitionEnabled);
            _description.setData(userAttributeDefinition);
        }
        return _description.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getDescriptionSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        // Places the label at the top of its cell, which matters because this editor fills
        // vertically.
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }

    public TWPropertyEditor getDescription() {
        if (_description == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }

    /**
     * Creates the grid layout for the section client
     */
    public GridLayout createTypeSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Builds the section control.
     */
    protected Control initTypeSection(Composite parent) {
        _TypeSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _TypeSection.setText(getMessage("Type"));
        // Unlike the common section this one never grabs vertical space, so the expansion listener
        // only needs to re-lay out the page.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _TypeSection.setLayoutData(gd);
        _TypeSection.addExpansionListener(new ExpansionAdapter() {

            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });
        _TypeSectionClient = twtoolkit.createComposite(_TypeSection);
        _TypeSection.setClient(_TypeSectionClient);
        _TypeSectionClient.setLayout(createTypeSectionClientGridLayout(_TypeSectionClient));
        return _TypeSection;
    }

    /**
     * Initializes controls in the section client unless they were already initialized.
     * Returns true if controls were initialized, false if they were already initialized
     */
    protected boolean checkControlsCreatedTypeSection(boolean onlyIfVisible) {
        if (!_controlsCreatedTypeSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsTypeSection(_TypeSectionClient);
                _controlsCreatedTypeSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsTypeSection(Composite parent) {
        initClassRef(parent);
    }

    public Composite getTypeSectionTextClient() {
        if (_TypeSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_TypeSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TypeSection.setTextClient(client);
        }
        return (Composite) _TypeSection.getTextClient();
    }

    public TWSection getTypeSection() {
        return _TypeSection;
    }

    public Composite getTypeSectionClient() {
        return _TypeSectionClient;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initClassRef(Composite parent) {
        // Selector editor bound to the classRef property, created when the type section is built.
        _classRef = new LibraryElementSelectorEditor();
        _classRef.setAdapter(adapter);
        _classRef.createControl(parent, twtoolkit, getClassRefSettings());
        _classRef.setName(EDITOR_CLASSREF);
        _classRef.setPropertyName("classRef");
        propertyEditors.put(EDITOR_CLASSREF, _classRef);

        _classRef.addPropertyChangeListener(redispatcher);
        _classRef.addPropertyEditorEventListener(redispatcher);
        _classRef.addPropertyEditorEventListener(resizeListener);
        _classRef.propertyEditorInitialized();
        _classRef.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _classRef.setEnabled(_userAttributeDefinitionEnabled);
            _classRef.setData(userAttributeDefinition);
        }
        return _classRef.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getClassRefSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "classRef");
        settings.put("propertyName", "classRef");
        settings.put("display", getMessage("Variable Type"));
        // All entries except additionalFilter are strings passed through getMessage; a new
        // UserAttributeTWClassFilter object is supplied as the only non-string setting.
        settings.put("libraryType", getMessage("TWClass"));
        settings.put("hideNew", getMessage("true"));
        settings.put("flatList", getMessage("true"));
        settings.put("additionalFilter", new UserAttributeTWClassFilter());
        return settings;
    }

    public TWPropertyEditor getClassRef() {
        if (_classRef == null) {
            checkControlsCreatedTypeSection(false);
        }
        return _classRef;
    }

    /**
     * Creates the grid layout for the section client
     */
    public GridLayout createStorageClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Builds the section control.
     */
    protected Control initStorage(Composite parent) {
        // Same construction as the type section: fixed vertical size, with expansion changes
        // triggering only a page relayout.
        _Storage = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _Storage.setText(getMessage("Obtain current value from..."));
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _Storage.setLayoutData(gd);
        _Storage.addExpansionListener(new ExpansionAdapter() {

            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });
        _StorageClient = twtoolkit.createComposite(_Storage);
        _Storage.setClient(_StorageClient);
        _StorageClient.setLayout(createStorageClientGridLayout(_StorageClient));
        return _Storage;
    }

    /**
     * Initializes controls in the section client unless they were already initialized.
     * Returns true if controls were initialized, false if they were already initialized
     */
    protected boolean checkControlsCreatedStorage(boolean onlyIfVisible) {
        if (!_controlsCreatedStorage) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                // Builds the four storage editors in order, filling the three-column client row by
                // row.
                initSubsStorage(_StorageClient);
                _controlsCreatedStorage = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsStorage(Composite parent) {
        initStorageSource(parent);
        initStorageProvider(parent);
        initStorageProviderAttribute(parent);
        initStorageService(parent);
    }

    public Composite getStorageTextClient() {
        if (_Storage.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_Storage);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _Storage.setTextClient(client);
        }
        return (Composite) _Storage.getTextClient();
    }

    public TWSection getStorage() {
        return _Storage;
    }

    public Composite getStorageClient() {
        return _StorageClient;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initStorageSource(Composite parent) {
        // Combo editor bound to storageSource; its labels and keys come from the settings below.
        _storageSource = new ComboPropertyEditor();
        _storageSource.setAdapter(adapter);
        _storageSource.createControl(parent, twtoolkit, getStorageSourceSettings());
        _storageSource.setName(EDITOR_STORAGESOURCE);
        _storageSource.setPropertyName("storageSource");
        propertyEditors.put(EDITOR_STORAGESOURCE, _storageSource);

        _storageSource.addPropertyChangeListener(redispatcher);
        _storageSource.addPropertyEditorEventListener(redispatcher);
        _storageSource.addPropertyEditorEventListener(resizeListener);
        _storageSource.propertyEditorInitialized();
        _storageSource.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _storageSource.setEnabled(_userAttributeDefinitionEnabled);
            _storageSource.setData(userAttributeDefinition);
        }
        return _storageSource.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getStorageSourceSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "storageSource");
        settings.put("propertyName", "storageSource");
        settings.put("display", getMessage("Source"));
        // Labels and keys are comma-separated strings with the same entry count, here one label
        // and the key "0".
        settings.put("comboDisplayValues", getMessage("Lombardi"));
        settings.put("comboDisplayKeys", getMessage("0"));
        return settings;
    }

    public TWPropertyEditor getStorageSource() {
        if (_storageSource == null) {
            checkControlsCreatedStorage(false);
        }
        return _storageSource;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initStorageProvider(Composite parent) {
        // Combo editor bound to storageProvider, built in the same way as storageSource.
        _storageProvider = new ComboPropertyEditor();
        _storageProvider.setAdapter(adapter);
        _storageProvider.createControl(parent, twtoolkit, getStorageProviderSettings());
        _storageProvider.setName(EDITOR_STORAGEPROVIDER);
        _storageProvider.setPropertyName("storageProvider");
        propertyEditors.put(EDITOR_STORAGEPROVIDER, _storageProvider);

        _storageProvider.addPropertyChangeListener(redispatcher);
        _storageProvider.addPropertyEditorEventListener(redispatcher);
        _storageProvider.addPropertyEditorEventListener(resizeListener);
        _storageProvider.propertyEditorInitialized();
        _storageProvider.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _storageProvider.setEnabled(_userAttributeDefinitionEnabled);
            _storageProvider.setData(userAttributeDefinition);
        }
        return _storageProvider.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getStorageProviderSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "storageProvider");
        settings.put("propertyName", "storageProvider");
        settings.put("display", getMessage("Provider"));
        // Two comma-separated labels against the two keys "0" and "1".
        settings.put("comboDisplayValues", getMessage("Lombardi, Default LDAP Server"));
        settings.put("comboDisplayKeys", getMessage("0,1"));
        return settings;
    }

    public TWPropertyEditor getStorageProvider() {
        if (_storageProvider == null) {
            checkControlsCreatedStorage(false);
        }
        return _storageProvider;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initStorageProviderAttribute(Composite parent) {
        // Free-text editor bound to storageProviderAttribute.
        _storageProviderAttribute = new FreeTextPropertyEditor();
        _storageProviderAttribute.setAdapter(adapter);
        _storageProviderAttribute.createControl(parent, twtoolkit, getStorageProviderAttributeSettings());
        _storageProviderAttribute.setName(EDITOR_STORAGEPROVIDERATTRIBUTE);
        _storageProviderAttribute.setPropertyName("storageProviderAttribute");
        propertyEditors.put(EDITOR_STORAGEPROVIDERATTRIBUTE, _storageProviderAttribute);

        _storageProviderAttribute.addPropertyChangeListener(redispatcher);
        _storageProviderAttribute.addPropertyEditorEventListener(redispatcher);
        _storageProviderAttribute.addPropertyEditorEventListener(resizeListener);
        _storageProviderAttribute.propertyEditorInitialized();
        _storageProviderAttribute.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _storageProviderAttribute.setEnabled(_userAttributeDefinitionEnabled);
            _storageProviderAttribute.setData(userAttributeDefinition);
        }
        return _storageProviderAttribute.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getStorageProviderAttributeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "storageProviderAttribute");
        settings.put("propertyName", "storageProviderAttribute");
        settings.put("display", getMessage("Attribute name"));
        // The length limit is given as the string "255" and passed through getMessage unchanged.
        settings.put("maxLength", getMessage("255"));
        return settings;
    }

    public TWPropertyEditor getStorageProviderAttribute() {
        if (_storageProviderAttribute == null) {
            checkControlsCreatedStorage(false);
        }
        return _storageProviderAttribute;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initStorageService(Composite parent) {
        // Library selector bound to storageService; the settings restrict it to the TWProcess
        // library type.
        _storageService = new LibraryElementSelectorEditor();
        _storageService.setAdapter(adapter);
        _storageService.createControl(parent, twtoolkit, getStorageServiceSettings());
        _storageService.setName(EDITOR_STORAGESERVICE);
        _storageService.setPropertyName("storageService");
        propertyEditors.put(EDITOR_STORAGESERVICE, _storageService);

        _storageService.addPropertyChangeListener(redispatcher);
        _storageService.addPropertyEditorEventListener(redispatcher);
        _storageService.addPropertyEditorEventListener(resizeListener);
        _storageService.propertyEditorInitialized();
        _storageService.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _storageService.setEnabled(_userAttributeDefinitionEnabled);
            _storageService.setData(userAttributeDefinition);
        }
        return _storageService.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getStorageServiceSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "storageService");
        settings.put("propertyName", "storageService");
        settings.put("display", getMessage("Lombardi Service"));
        settings.put("libraryType", getMessage("TWProcess"));
        return settings;
    }

    public TWPropertyEditor getStorageService() {
        if (_storageService == null) {
            checkControlsCreatedStorage(false);
        }
        return _storageService;
    }

    /**
     * Creates the grid layout for the section client
     */
    public GridLayout createValuesClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Builds the section control.
     */
    protected Control initValues(Composite parent) {
        // Same construction as the storage section, titled for where the allowed values come from.
        _Values = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _Values.setText(getMessage("Obtain possible values from..."));
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _Values.setLayoutData(gd);
        _Values.addExpansionListener(new ExpansionAdapter() {

            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });
        _ValuesClient = twtoolkit.createComposite(_Values);
        _Values.setClient(_ValuesClient);
        _ValuesClient.setLayout(createValuesClientGridLayout(_ValuesClient));
        return _Values;
    }

    /**
     * Initializes controls in the section client unless they were already initialized.
     * Returns true if controls were initialized, false if they were already initialized
     */
    protected boolean checkControlsCreatedValues(boolean onlyIfVisible) {
        if (!_controlsCreatedValues) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                // Builds the values editors in order: source combo, service selector, single value
                // field, then the list.
                initSubsValues(_ValuesClient);
                _controlsCreatedValues = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsValues(Composite parent) {
        initValuesSource(parent);
        initValuesService(parent);
        initValue(parent);
        initValuesList(parent);
    }

    public Composite getValuesTextClient() {
        if (_Values.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_Values);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _Values.setTextClient(client);
        }
        return (Composite) _Values.getTextClient();
    }

    public TWSection getValues() {
        return _Values;
    }

    public Composite getValuesClient() {
        return _ValuesClient;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initValuesSource(Composite parent) {
        // Combo editor bound to valuesSource.
        _valuesSource = new ComboPropertyEditor();
        _valuesSource.setAdapter(adapter);
        _valuesSource.createControl(parent, twtoolkit, getValuesSourceSettings());
        _valuesSource.setName(EDITOR_VALUESSOURCE);
        _valuesSource.setPropertyName("valuesSource");
        propertyEditors.put(EDITOR_VALUESSOURCE, _valuesSource);

        _valuesSource.addPropertyChangeListener(redispatcher);
        _valuesSource.addPropertyEditorEventListener(redispatcher);
        _valuesSource.addPropertyEditorEventListener(resizeListener);
        _valuesSource.propertyEditorInitialized();
        _valuesSource.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _valuesSource.setEnabled(_userAttributeDefinitionEnabled);
            _valuesSource.setData(userAttributeDefinition);
        }
        return _valuesSource.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getValuesSourceSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "valuesSource");
        settings.put("propertyName", "valuesSource");
        settings.put("display", getMessage("Source"));
        // Two comma-separated labels paired in order with the two keys "0" and "2".
        settings.put("comboDisplayValues", getMessage("Any Allowed,List"));
        settings.put("comboDisplayKeys", getMessage("0,2"));
        return settings;
    }

    public TWPropertyEditor getValuesSource() {
        if (_valuesSource == null) {
            checkControlsCreatedValues(false);
        }
        return _valuesSource;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initValuesService(Composite parent) {
        // Library selector bound to valuesService, restricted to the TWProcess library type like
        // storageService.
        _valuesService = new LibraryElementSelectorEditor();
        _valuesService.setAdapter(adapter);
        _valuesService.createControl(parent, twtoolkit, getValuesServiceSettings());
        _valuesService.setName(EDITOR_VALUESSERVICE);
        _valuesService.setPropertyName("valuesService");
        propertyEditors.put(EDITOR_VALUESSERVICE, _valuesService);

        _valuesService.addPropertyChangeListener(redispatcher);
        _valuesService.addPropertyEditorEventListener(redispatcher);
        _valuesService.addPropertyEditorEventListener(resizeListener);
        _valuesService.propertyEditorInitialized();
        _valuesService.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _valuesService.setEnabled(_userAttributeDefinitionEnabled);
            _valuesService.setData(userAttributeDefinition);
        }
        return _valuesService.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getValuesServiceSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "valuesService");
        settings.put("propertyName", "valuesService");
        settings.put("display", getMessage("Lombardi Service"));
        settings.put("libraryType", getMessage("TWProcess"));
        return settings;
    }

    public TWPropertyEditor getValuesService() {
        if (_valuesService == null) {
            checkControlsCreatedValues(false);
        }
        return _valuesService;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initValue(Composite parent) {
        // No property name is set on this editor, and its init does not apply the enabled state or
        // the model.
        _value = new FreeTextPropertyEditor();
        _value.setAdapter(adapter);
        _value.createControl(parent, twtoolkit, getValueSettings());
        _value.setName(EDITOR_VALUE);
        propertyEditors.put(EDITOR_VALUE, _value);

        _value.addPropertyChangeListener(redispatcher);
        _value.addPropertyEditorEventListener(redispatcher);
        _value.addPropertyEditorEventListener(resizeListener);
        _value.propertyEditorInitialized();
        _value.setReadOnly(readOnly);
        return _value.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getValueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "value");
        settings.put("display", getMessage("Value"));
        // The length limit is given as the string "100".
        settings.put("maxLength", getMessage("100"));
        return settings;
    }

    public TWPropertyEditor getValue() {
        if (_value == null) {
            checkControlsCreatedValues(false);
        }
        return _value;
    }

    /**
     * Builds the field editor control.
     */
    protected Control initValuesList(Composite parent) {
        // List editor bound to the userAttributeDefValues property, registered under
        // EDITOR_VALUESLIST.
        _valuesList = new ObjectListEditor();
        _valuesList.setAdapter(adapter);
        _valuesList.createControl(parent, twtoolkit, getValuesListSettings());
        _valuesList.setName(EDITOR_VALUESLIST);
        _valuesList.setPropertyName("userAttributeDefValues");
        propertyEditors.put(EDITOR_VALUESLIST, _valuesList);

        _valuesList.addPropertyChangeListener(redispatcher);
        _valuesList.addPropertyEditorEventListener(redispatcher);
        _valuesList.addPropertyEditorEventListener(resizeListener);
        _valuesList.propertyEditorInitialized();
        _valuesList.setReadOnly(readOnly);
        if (userAttributeDefinition != null) {
            _valuesList.setEnabled(_userAttributeDefinitionEnabled);
            _valuesList.setData(userAttributeDefinition);
        }
        return _valuesList.getControl();
    }

    /**
     * Gets the settings for the field editor control.
     */
    protected Map getValuesListSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "valuesList");
        settings.put("propertyName", "userAttributeDefValues");
        settings.put("display", getMessage("List"));
        // The sorter is named by a fully qualified class name string; the four button entries are
        // the string "true".
        settings.put("tableSorter", getMessage("com.alvilin.client.ae.forms.userattrdef.ValueListViewerSorter"));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        settings.put("upButton", getMessage("true"));
        settings.put("downButton", getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getValuesList() {
        // Builds the whole values section if it was not built yet, so the returned editor is
        // non-null after this call.
        if (_valuesList == null) {
            checkControlsCreatedValues(false);
        }
        return _valuesList;
    }
}
