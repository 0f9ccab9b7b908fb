/*
 * Builds a scrollable properties tab with two collapsible sections, "Display Documents" and
 * "Upload Documents", each filled with property editors bound to a DisplayProperties or
 * UploadProperties model object. createControl drives the build: the body, the preInitGUI hook,
 * the tab and its sections, eager creation of every section's editors, the postInitGUI hook,
 * activity hooks, then a first layout pass. Each editor is registered by name in propertyEditors,
 * gets the current adapter, read-only flag and any model already stored, and is wired to the
 * redispatcher and the resize listener. Later calls to set_*, updateAll_* and setReadOnly push new
 * state to editors that already exist, and the fields keep it for editors created afterwards.
 * Disposing the root control runs cleanup, which detaches the editors.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentPropertiesTableModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.UploadProperties;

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
 * Abstract base for the tab; subclasses fill in the activity hooks and the pre/post init hooks,
 * which are empty here.
 */
public abstract class DocumentAttachmentPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(DocumentAttachmentPresentationTabViewAG.class);
    /**
     * Shared bundle used by getMessage and getI18nMessage to resolve keys, with any leading "%"
     * removed.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * These names are the keys of propertyEditors and the names given to the editors, so
     * getPropertyEditor and isPropertyEditorCreated expect one of them.
     */
    protected static final String EDITOR_ASSOCIATEWITHPROCESSINSTANCE = "associateWithProcessInstance";
    protected static final String EDITOR_MATCHINGMODE = "matchingMode";
    protected static final String EDITOR_MATCHINGPROPERTIES = "matchingProperties";
    protected static final String EDITOR_ENABLED = "enabled";
    protected static final String EDITOR_DEFAULTNAME = "defaultName";
    protected static final String EDITOR_USEREDITABLE = "userEditable";
    protected static final String EDITOR_ADDPROPERTIES = "addProperties";
    protected static final String EDITOR_ATTACHEDPROPERTIES = "attachedProperties";
    protected static final String EDITOR_HIDEINPORTAL = "hideInPortal";

    /**
     * Factory for every composite, section and editor control in this view; set only by the
     * constructors.
     */
    private TWToolkit twtoolkit = null;

    /**
     * The scrolled composite returned by initPresentationTab; null before createControl and again
     * after cleanup, which turns activityChanged and the resize listener into no-ops.
     */
    private Control rootControl;

    // Property editors of this view, stored by name
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor when it is created; changing it later does not reach editors that
     * already exist.
     */
    private IAdaptable adapter;

    /**
     * Last model given to set_displayProperties; editors created after that call read it in their
     * init method.
     */
    protected DisplayProperties displayProperties;
    /**
     * Remembered by updateAll_displayProperties so that editors created later start in the same
     * enabled state.
     */
    protected boolean _displayPropertiesEnabled = true;

    /**
     * Last model given to set_uploadProperties, read by upload editors created after that call.
     */
    protected UploadProperties uploadProperties;
    /**
     * Enabled state for the upload editors, kept for editors that are not created yet.
     */
    protected boolean _uploadPropertiesEnabled = true;

    public DocumentAttachmentPresentationTabViewAG(TWToolkit toolkit) {
        twtoolkit = toolkit;
    }

    /**
     * Same as the one-argument constructor but also stores the adapter, so editors built by
     * createControl receive it.
     */
    public DocumentAttachmentPresentationTabViewAG(TWToolkit toolkit, IAdaptable adapter) {
        twtoolkit = toolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Ignores events until createControl has set rootControl; once the control is disposed it
     * detaches through the deactivation hook instead of touching dead widgets. Otherwise it runs
     * the updateActivity hook and relays out the tab.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        //If changes (currently not tracked) disable or enable controls appropriately, then update UI
        updatePresentationTabUI();
    }

    /**
     * Empty hook called from createControl after the root control exists; subclasses register
     * activity listeners here.
     */
    protected void activateActivityListeners() {
    }

    /**
     * Empty hook used by cleanup and by activityChanged when the view is already disposed.
     */
    protected void deactivateActivityListeners() {
    }

    /**
     * Empty hook run once after creation and on every activity change.
     */
    protected void updateActivity() {
    }

    /**
     * Listener making sure the necessary resize is triggered when a
     * property editor is resized.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        // Relays out the root's parent around the resized editor's control so a grown editor gets
        // room; skipped while rootControl is null.
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    /**
     * Kept so editors created after setReadOnly still start with the right read-only state.
     */
    private boolean readOnly;

    /**
     * Updates the layout of the view.
     */
    public void updateUI() {
        // Entry point for subclasses and createControl; it only recomputes the scroll size and
        // layout of the tab.
        updatePresentationTabUI();
    }

    /**
     * Method called after the control body creation but before any section or property
     * editor creation nor initialization.
     */
    public void preInitGUI(Composite parent) {
    }

    /**
     * Method called at the end of the InitGUI, after creation of the root
     * control as well as all section and property editor contents.
     */
    public void postInitGUI(Composite parent) {
    }

    /**
     * Getter of the parent control
     */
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
     * Extra controls that follow setReadOnly; null until the first addCustomFacade call.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Scrolled container of the tab and the composite it scrolls; both are needed by
     * updatePresentationTabUI.
     */
    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;

    private TWSection _displayProperties;
    private Composite _displayPropertiesClient;
    private Composite _displayPropertiesHeader;
    /**
     * Set once the section's editors exist, so checkControlsCreatedDisplayProperties builds them
     * only once.
     */
    private boolean _controlsCreateddisplayProperties;
    private TWPropertyEditor _associateWithProcessInstance;
    private TWPropertyEditor _matchingMode;
    private TWPropertyEditor _matchingProperties;

    private TWSection _uploadProperties;
    private Composite _uploadPropertiesClient;
    private Composite _uploadPropertiesHeader;
    /**
     * Set once the upload editors exist, guarding against a second build.
     */
    private boolean _controlsCreateduploadProperties;
    private TWPropertyEditor _enabled;
    private TWPropertyEditor _defaultName;
    private TWPropertyEditor _userEditable;
    private TWPropertyEditor _addProperties;
    private TWPropertyEditor _attachedProperties;
    private TWPropertyEditor _hideInPortal;

    /**
     * Stores the flag first so editors built later inherit it, then applies it to every registered
     * editor and every custom facade.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;

        for (TWPropertyEditor p : propertyEditors.values()) {
            p.setReadOnly(readOnly);
        }
        if (customFacades != null) {
            for (ControlFacade e : customFacades) {
                e.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Allows a customized control facade to participate in the
     * standard model-view coordination methods, such as setReadOnly
     */
    public void addCustomFacade(ControlFacade facade) {
        // The list is created on first use, so setReadOnly must check it for null.
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Releases the listeners and data held by the property editors of this view.
     */
    public void cleanup() {
        // Clearing rootControl first stops activityChanged and the resize listener from working on
        // the disposed tree; editors stay in the map, so getPropertyEditor still returns them
        // after their data is cleared.
        deactivateActivityListeners();
        rootControl = null;
        for (Iterator<TWPropertyEditor> it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor pe = it.next();
            pe.removePropertyEditorEventListener(resizeListener);
            pe.clearData();
        }
    }

    /**
     * Return the PropertyEditor associated with the property name can be
     * used to change some settings dynamically.
     * The method returns null if no PropertyEditor is found.
     */
    public TWPropertyEditor getPropertyEditor(String property) {
        // Looks in this view's own registry first and only then asks TWViewUtils with this view
        // and the name.
        TWPropertyEditor editor = propertyEditors.get(property);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, property);
        }
        return editor;
    }

    /**
     * Return true if the PropertyEditor associated with the property name
     * in parameter has been created.
     */
    protected boolean isPropertyEditorCreated(String property) {
        // True only for editors registered by an init method, that is after their section's
        // controls were built.
        return propertyEditors.containsKey(property);
    }

    public void createControl(Composite mainparent) {
        // The body composite comes from the superclass; all tab content is created inside it.
        final Composite parent = createControlBody(mainparent, twtoolkit);
        preInitGUI(parent);
        // rootControl must be set before the activity hooks and updateUI run, because
        // activityChanged returns early while it is null.
        rootControl = initPresentationTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        //need to update UI one time after creation in order for the UI
        //to reflect the initial model values in the GUI.
        updateUI();
        // Ties cleanup to the widget's lifetime, so dispose() or disposal of an ancestor both
        // release the editors.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Structure changes are only logged; the tab does not rebuild on them.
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
     * Returns the bundle text for "%key" and the argument unchanged otherwise; "%title" looks up
     * "title", while "Enabled" is shown as written.
     */
    private String getMessage(final String value) {
        if (value.startsWith("%")) {
            return bundle.getString(value.substring(1));
        } else {
            return value;
        }
    }

    /**
     * Unlike getMessage it always goes through the bundle: "%title" and "title" both look up
     * "title".
     */
    protected String getI18nMessage(final String value) {
        if (value.startsWith("%")) {
            return bundle.getString(value.substring(1));
        } else {
            return bundle.getString(value);
        }
    }

    @UIThread
    protected void set_displayProperties(DisplayProperties property) {
        if (log.isDebugEnabled()) {
            log.debug("set_displayProperties(" + property + ")");
        }
        displayProperties = property;
        if (displayProperties instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        boolean isVisibleonlyIf = property == null;
        // Only the checkbox and radio editors are bound to this model; the matching-properties
        // table never receives it here.
        if (_associateWithProcessInstance != null) {
            _associateWithProcessInstance.setData(property);
        }
        if (_matchingMode != null) {
            _matchingMode.setData(property);
        }
    }

    /**
     * Enables or disables all editors bound to the display properties.
     */
    public void updateAll_displayProperties(boolean enabled) {
        // Stores the state for future editors and applies it to the two bound editors; the
        // matching-properties table is not changed.
        _displayPropertiesEnabled = enabled;
        if (_associateWithProcessInstance != null) {
            _associateWithProcessInstance.setEnabled(enabled);
        }
        if (_matchingMode != null) {
            _matchingMode.setEnabled(enabled);
        }
    }

    @UIThread
    protected void set_uploadProperties(UploadProperties property) {
        if (log.isDebugEnabled()) {
            log.debug("set_uploadProperties(" + property + ")");
        }
        uploadProperties = property;
        if (uploadProperties instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        boolean isVisibleonlyIf = property == null;
        if (_enabled != null) {
            _enabled.setData(property);
        }
        if (_defaultName != null) {
            _defaultName.setData(property);
        }
        if (_userEditable != null) {
            _userEditable.setData(property);
        }
        if (_addProperties != null) {
            _addProperties.setData(property);
        }
        if (_hideInPortal != null) {
            _hideInPortal.setData(property);
        }
    }

    /**
     * Enables or disables all editors bound to the upload properties.
     */
    public void updateAll_uploadProperties(boolean enabled) {
        // Applies to five of the six upload editors; the attached-properties table keeps its own
        // state.
        _uploadPropertiesEnabled = enabled;
        if (_enabled != null) {
            _enabled.setEnabled(enabled);
        }
        if (_defaultName != null) {
            _defaultName.setEnabled(enabled);
        }
        if (_userEditable != null) {
            _userEditable.setEnabled(enabled);
        }
        if (_addProperties != null) {
            _addProperties.setEnabled(enabled);
        }
        if (_hideInPortal != null) {
            _hideInPortal.setEnabled(enabled);
        }
    }

    /**
     * Builds the scrolled tab, its two sections, and then, through
     * prepareForDisplayPresentationTab, all editors, returning the scrolled composite that becomes
     * rootControl.
     */
    protected ScrolledComposite initPresentationTab(Composite parent) {
        _PresentationTab = twtoolkit.createScrolledComposite(parent);

        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        int columns = 2;
        // Two equal-width columns, one cell per section, so the display and upload sections sit
        // side by side at half the width each.
        GridLayout gridLayout = new GridLayout(columns, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);
        // The scrolled composite must know its content before updatePresentationTabUI can size it.
        _PresentationTab.setContent(_PresentationTabContent);

        initSubsPresentationTab(_PresentationTabContent);

        prepareForDisplayPresentationTab();

        return _PresentationTab;
    }

    /**
     * Passes true, but since both check methods treat the section as visible, every editor is
     * built during initPresentationTab.
     */
    protected void prepareForDisplayPresentationTab () {
        checkControlsCreatedDisplayProperties(true);
        checkControlsCreatedUploadProperties(true);
    }
    
    /**
     * Sets the scroll minimum to the content's preferred size so scroll bars appear when the view
     * is smaller than the content, then lays it out; it needs initPresentationTab to have set both
     * fields.
     */
    public void updatePresentationTabUI () {
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    protected final void initSubsPresentationTab(Composite parent) {
        // The order fills the two grid cells left to right: display first, upload second.
        initDisplayProperties(parent);
        initUploadProperties(parent);
    }

    public ScrolledComposite getPresentationTab() {
        return _PresentationTab;
    }

    public GridLayout createdisplayPropertiesClientGridLayout(Composite sectionClient) {
        // Three unequal columns with no margin and 3-pixel gaps for the editors placed in the
        // section client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initDisplayProperties(Composite parent) {
        _displayProperties = twtoolkit.createTWSection(parent, 322);
        _displayProperties.setText(getMessage("Display Documents"));
        // Fills its cell and takes extra width, but unlike the upload section it never grabs extra
        // height.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _displayProperties.setLayoutData(gd);

        // Expanding or collapsing changes the section height, so the scroll minimum must be
        // recomputed.
        _displayProperties.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
            	updatePresentationTabUI();
            }
        });

        _displayPropertiesClient = twtoolkit.createComposite(_displayProperties);
        _displayProperties.setClient(_displayPropertiesClient);
        // The editors are created later into this client, so its layout must be set before
        // initSubsdisplayProperties runs.
        _displayPropertiesClient.setLayout(createdisplayPropertiesClientGridLayout(_displayPropertiesClient));

        return _displayProperties;
    }

    /**
     * Builds the section's editors on the first call and returns true only then; later calls
     * return false. visible is fixed to true, so onlyIfVisible never stops the build.
     */
    protected boolean checkControlsCreatedDisplayProperties(boolean onlyIfVisible) {
    	// check if it's visible
        if (!_controlsCreateddisplayProperties) {
            boolean visible = true;
            if (onlyIfVisible && !visible) {
                return false;
            }
            initSubsdisplayProperties(_displayPropertiesClient);
            _controlsCreateddisplayProperties = true;
            // New editors change the content size, so the scroll minimum is refreshed right away.
            updatePresentationTabUI();
            return true;
        }
        return false;
    }

    /**
     * Creation order sets each editor's position in the three-column client grid.
     */
    protected final void initSubsdisplayProperties(Composite parent) {
        initAssociateWithProcessInstance(parent);
        initMatchingMode(parent);
        initMatchingProperties(parent);
    }

    /**
     * Creates the header area at the right of the section title on first request and returns that
     * same composite on later calls.
     */
    public Composite getdisplayPropertiesTextClient() {
        if (_displayProperties.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_displayProperties);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _displayProperties.setTextClient(client);
        }
        return (Composite) _displayProperties.getTextClient();
    }

    public TWSection getdisplayProperties() {
        return _displayProperties;
    }

    public Composite getdisplayPropertiesClient() {
        return _displayPropertiesClient;
    }

    protected Control initAssociateWithProcessInstance(Composite parent) {
        // Each init method runs the same steps: adapter before createControl, register by name,
        // hook the redispatcher and resize listener, mark initialized, then apply read-only and
        // any model already stored.
        _associateWithProcessInstance = new com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor();
        _associateWithProcessInstance.setAdapter(adapter);
        _associateWithProcessInstance.createControl(parent, twtoolkit, getAssociateWithProcessInstanceSettings());
        _associateWithProcessInstance.setName(EDITOR_ASSOCIATEWITHPROCESSINSTANCE);
        _associateWithProcessInstance.setPropertyName("associateWithProcessInstance");
        propertyEditors.put(EDITOR_ASSOCIATEWITHPROCESSINSTANCE, _associateWithProcessInstance);
        _associateWithProcessInstance.addPropertyChangeListener(redispatcher);
        _associateWithProcessInstance.addPropertyEditorEventListener(redispatcher);
        _associateWithProcessInstance.addPropertyEditorEventListener(resizeListener);
        _associateWithProcessInstance.propertyEditorInitialized();
        _associateWithProcessInstance.setReadOnly(readOnly);
        // Covers a model set before the editor existed; without it the editor would stay empty
        // until the next set_displayProperties call.
        if (displayProperties != null) {
            _associateWithProcessInstance.setEnabled(_displayPropertiesEnabled);
            _associateWithProcessInstance.setData(displayProperties);
        }
        return _associateWithProcessInstance.getControl();
    }

    /**
     * This is the setting used when constructing the CheckBoxPropertyEditor,
     * which allows to modify them.
     */
    protected Map getAssociateWithProcessInstanceSettings() {
        HashMap settings = new HashMap();

        settings.put("name", EDITOR_ASSOCIATEWITHPROCESSINSTANCE);
        settings.put("propertyName", "associateWithProcessInstance");
        settings.put("display", getMessage("Associated with Process Instance"));
        return settings;
    }

    /**
     * Calling this getter before the section is built forces the build, with onlyIfVisible false.
     */
    public TWPropertyEditor getAssociateWithProcessInstance() {
        if (_associateWithProcessInstance == null) {
            checkControlsCreatedDisplayProperties(false);
        }
        return _associateWithProcessInstance;
    }

    protected Control initMatchingMode(Composite parent) {
        // Radio-button editor for the matching mode, bound to the display model like the checkbox
        // before it.
        _matchingMode = new com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor();
        _matchingMode.setAdapter(adapter);
        _matchingMode.createControl(parent, twtoolkit, getMatchingModeSettings());
        _matchingMode.setName(EDITOR_MATCHINGMODE);
        _matchingMode.setPropertyName("matchingMode");
        propertyEditors.put(EDITOR_MATCHINGMODE, _matchingMode);
        _matchingMode.addPropertyChangeListener(redispatcher);
        _matchingMode.addPropertyEditorEventListener(redispatcher);
        _matchingMode.addPropertyEditorEventListener(resizeListener);
        _matchingMode.propertyEditorInitialized();
        _matchingMode.setReadOnly(readOnly);
        if (displayProperties != null) {
            _matchingMode.setEnabled(_displayPropertiesEnabled);
            _matchingMode.setData(displayProperties);
        }
        return _matchingMode.getControl();
    }

    /**
     * This is the setting used when constructing the RadioButtonPropertyEditor,
     * which allows to modify them.
     */
    protected Map getMatchingModeSettings() {
        HashMap settings = new HashMap();

        settings.put("name", EDITOR_MATCHINGMODE);
        settings.put("propertyName", "matchingMode");
        settings.put("display", getMessage("All Documents Matching"));
        // Labels and keys are each given as one comma-separated string with three entries.
        settings.put("radioDisplayValues", getMessage("None, All Properties, Any Properties"));
        settings.put("radioDisplayKeys", getMessage("none,all,any"));
        settings.put("radioButtonsLayout", getMessage("horizontal"));
        return settings;
    }

    public TWPropertyEditor getMatchingMode() {
        if (_matchingMode == null) {
            checkControlsCreatedDisplayProperties(false);
        }
        return _matchingMode;
    }

    /**
     * Table editor with no property name set; it is not passed a model here, and neither
     * set_displayProperties nor updateAll_displayProperties reach it.
     */
    protected Control initMatchingProperties(Composite parent) {
        _matchingProperties = new com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor();
        _matchingProperties.setAdapter(adapter);
        _matchingProperties.createControl(parent, twtoolkit, getMatchingPropertiesSettings());
        _matchingProperties.setName(EDITOR_MATCHINGPROPERTIES);
        propertyEditors.put(EDITOR_MATCHINGPROPERTIES, _matchingProperties);
        _matchingProperties.addPropertyChangeListener(redispatcher);
        _matchingProperties.addPropertyEditorEventListener(redispatcher);
        _matchingProperties.addPropertyEditorEventListener(resizeListener);
        _matchingProperties.propertyEditorInitialized();
        _matchingProperties.setReadOnly(readOnly);
        return _matchingProperties.getControl();
    }

    /**
     * This is the setting used when constructing the JavaScriptTableEditor,
     * which allows to modify them.
     */
    protected Map getMatchingPropertiesSettings() {
        // A new table model is created on every call, so each editor built from these settings
        // gets its own.
        HashMap settings = new HashMap();

        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_MATCHINGPROPERTIES);
        settings.put("display", getMessage(""));
        settings.put("tableModel", new DocumentAttachmentPropertiesTableModel());
        settings.put("linesVisible", getMessage("true"));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        return settings;
    }

    /**
     * Forces creation of the whole display section if this editor does not exist yet.
     */
    public TWPropertyEditor getMatchingProperties() {
        if (_matchingProperties == null) {
            checkControlsCreatedDisplayProperties(false);
        }
        return _matchingProperties;
    }

    /**
     * Same three-column, 3-pixel layout as the display section client.
     */
    public GridLayout createuploadPropertiesClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initUploadProperties(Composite parent) {
        _uploadProperties = twtoolkit.createTWSection(parent, 322);
        _uploadProperties.setText(getMessage("Upload Documents"));
        // Unlike the display section it starts out grabbing extra height, so while expanded it
        // takes the remaining vertical space.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _uploadProperties.setLayoutData(gd);

        _uploadProperties.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
			    // A collapsed section drops its claim to extra height; re-setting the same
			    // GridData asks the parent to read the changed flag before the relayout.
			    gd.grabExcessVerticalSpace = e.getState();
			    _uploadProperties.setLayoutData(gd);
			    updatePresentationTabUI();
            }
        });

        // The client receives the six upload editors when checkControlsCreatedUploadProperties
        // runs.
        _uploadPropertiesClient = twtoolkit.createComposite(_uploadProperties);
        _uploadProperties.setClient(_uploadPropertiesClient);
        _uploadPropertiesClient.setLayout(createuploadPropertiesClientGridLayout(_uploadPropertiesClient));

        return _uploadProperties;
    }

    /**
     * Same one-time build as the display section: true only on the call that creates the editors.
     */
    protected boolean checkControlsCreatedUploadProperties(boolean onlyIfVisible) {
    	// check if it's visible
        if (!_controlsCreateduploadProperties) {
            boolean visible = true;
            if (onlyIfVisible && !visible) {
                return false;
            }
            initSubsuploadProperties(_uploadPropertiesClient);
            _controlsCreateduploadProperties = true;
            updatePresentationTabUI();
            return true;
        }
        return false;
    }

    /**
     * Six editors added in this order, filling the three-column client row by row.
     */
    protected final void initSubsuploadProperties(Composite parent) {
        initEnabled(parent);
        initDefaultName(parent);
        initUserEditable(parent);
        initAddProperties(parent);
        initAttachedProperties(parent);
        initHideInPortal(parent);
    }

    /**
     * Lazily creates the upload section's title-area composite with a margin-free fill layout;
     * later calls reuse it.
     */
    public Composite getuploadPropertiesTextClient() {
        if (_uploadProperties.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_uploadProperties);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _uploadProperties.setTextClient(client);
        }
        return (Composite) _uploadProperties.getTextClient();
    }

    public TWSection getuploadProperties() {
        return _uploadProperties;
    }

    public Composite getuploadPropertiesClient() {
        return _uploadPropertiesClient;
    }

    /**
     * Checkbox bound to the upload model; set_uploadProperties and updateAll_uploadProperties
     * update it once it exists.
     */
    protected Control initEnabled(Composite parent) {
        _enabled = new com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor();
        _enabled.setAdapter(adapter);
        _enabled.createControl(parent, twtoolkit, getEnabledSettings());
        _enabled.setName(EDITOR_ENABLED);
        _enabled.setPropertyName("enabled");
        propertyEditors.put(EDITOR_ENABLED, _enabled);
        _enabled.addPropertyChangeListener(redispatcher);
        _enabled.addPropertyEditorEventListener(redispatcher);
        _enabled.addPropertyEditorEventListener(resizeListener);
        _enabled.propertyEditorInitialized();
        _enabled.setReadOnly(readOnly);
        if (uploadProperties != null) {
            _enabled.setEnabled(_uploadPropertiesEnabled);
            _enabled.setData(uploadProperties);
        }
        return _enabled.getControl();
    }

    /**
     * This is the setting used when constructing the CheckBoxPropertyEditor,
     * which allows to modify them.
     */
    protected Map getEnabledSettings() {
        HashMap settings = new HashMap();

        settings.put("name", EDITOR_ENABLED);
        settings.put("propertyName", "enabled");
        settings.put("display", getMessage("Enabled"));
        return settings;
    }

    /**
     * Builds all upload editors first if this one is still null.
     */
    public TWPropertyEditor getEnabled() {
        if (_enabled == null) {
            checkControlsCreatedUploadProperties(false);
        }
        return _enabled;
    }

    protected Control initDefaultName(Composite parent) {
        // Editor of type PointyHashPropertyEditor for the default name, wired like the other
        // upload editors.
        _defaultName = new com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor();
        _defaultName.setAdapter(adapter);
        _defaultName.createControl(parent, twtoolkit, getDefaultNameSettings());
        _defaultName.setName(EDITOR_DEFAULTNAME);
        _defaultName.setPropertyName("defaultName");
        propertyEditors.put(EDITOR_DEFAULTNAME, _defaultName);
        _defaultName.addPropertyChangeListener(redispatcher);
        _defaultName.addPropertyEditorEventListener(redispatcher);
        _defaultName.addPropertyEditorEventListener(resizeListener);
        _defaultName.propertyEditorInitialized();
        _defaultName.setReadOnly(readOnly);
        if (uploadProperties != null) {
            _defaultName.setEnabled(_uploadPropertiesEnabled);
            _defaultName.setData(uploadProperties);
        }
        return _defaultName.getControl();
    }

    /**
     * This is the setting used when constructing the PointyHashPropertyEditor,
     * which allows to modify them.
     */
    protected Map getDefaultNameSettings() {
        HashMap settings = new HashMap();

        settings.put("name", EDITOR_DEFAULTNAME);
        settings.put("propertyName", "defaultName");
        settings.put("display", getMessage("Default Name"));
        return settings;
    }

    public TWPropertyEditor getDefaultName() {
        if (_defaultName == null) {
            checkControlsCreatedUploadProperties(false);
        }
        return _defaultName;
    }

    /**
     * Checkbox editor for userEditable, bound to the upload model through the same steps as
     * initEnabled.
     */
    protected Control initUserEditable(Composite parent) {
        _userEditable = new com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor();
        _userEditable.setAdapter(adapter);
        _userEditable.createControl(parent, twtoolkit, getUserEditableSettings());
        _userEditable.setName(EDITOR_USEREDITABLE);
        _userEditable.setPropertyName("userEditable");
        propertyEditors.put(EDITOR_USEREDITABLE, _userEditable);
        _userEditable.addPropertyChangeListener(redispatcher);
        _userEditable.addPropertyEditorEventListener(redispatcher);
        _userEditable.addPropertyEditorEventListener(resizeListener);
        _userEditable.propertyEditorInitialized();
        _userEditable.setReadOnly(readOnly);
        if (uploadProperties != null) {
            _userEditable.setEnabled(_uploadPropertiesEnabled);
            _userEditable.setData(uploadProperties);
        }
        return _userEditable.getControl();
    }

    /**
     * This is the setting used when constructing the CheckBoxPropertyEditor,
     * which allows to modify them.
     */
    protected Map getUserEditableSettings() {
        HashMap settings = new HashMap();

        settings.put("name", EDITOR_USEREDITABLE);
        settings.put("propertyName", "userEditable");
        settings.put("display", getMessage("User Editable"));
        return settings;
    }

    public TWPropertyEditor getUserEditable() {
        if (_userEditable == null) {
            checkControlsCreatedUploadProperties(false);
        }
        return _userEditable;
    }

    /**
     * Checkbox editor for addProperties, wired and bound like the other upload checkboxes.
     */
    protected Control initAddProperties(Composite parent) {
        _addProperties = new com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor();
        _addProperties.setAdapter(adapter);
        _addProperties.createControl(parent, twtoolkit, getAddPropertiesSettings());
        _addProperties.setName(EDITOR_ADDPROPERTIES);
        _addProperties.setPropertyName("addProperties");
        propertyEditors.put(EDITOR_ADDPROPERTIES, _addProperties);
        _addProperties.addPropertyChangeListener(redispatcher);
        _addProperties.addPropertyEditorEventListener(redispatcher);
        _addProperties.addPropertyEditorEventListener(resizeListener);
        _addProperties.propertyEditorInitialized();
        _addProperties.setReadOnly(readOnly);
        if (uploadProperties != null) {
            _addProperties.setEnabled(_uploadPropertiesEnabled);
            _addProperties.setData(uploadProperties);
        }
        return _addProperties.getControl();
    }

    /**
     * This is the setting used when constructing the CheckBoxPropertyEditor,
     * which allows to modify them.
     */
    protected Map getAddPropertiesSettings() {
        HashMap settings = new HashMap();

        settings.put("name", EDITOR_ADDPROPERTIES);
        settings.put("propertyName", "addProperties");
        settings.put("display", getMessage("Add Properties"));
        return settings;
    }

    public TWPropertyEditor getAddProperties() {
        if (_addProperties == null) {
            checkControlsCreatedUploadProperties(false);
        }
        return _addProperties;
    }

    /**
     * Table editor with no property name; like the matching-properties table it gets neither the
     * upload model nor the section's enabled state.
     */
    protected Control initAttachedProperties(Composite parent) {
        _attachedProperties = new com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor();
        _attachedProperties.setAdapter(adapter);
        _attachedProperties.createControl(parent, twtoolkit, getAttachedPropertiesSettings());
        _attachedProperties.setName(EDITOR_ATTACHEDPROPERTIES);
        propertyEditors.put(EDITOR_ATTACHEDPROPERTIES, _attachedProperties);
        _attachedProperties.addPropertyChangeListener(redispatcher);
        _attachedProperties.addPropertyEditorEventListener(redispatcher);
        _attachedProperties.addPropertyEditorEventListener(resizeListener);
        _attachedProperties.propertyEditorInitialized();
        _attachedProperties.setReadOnly(readOnly);
        return _attachedProperties.getControl();
    }

    /**
     * This is the setting used when constructing the JavaScriptTableEditor,
     * which allows to modify them.
     */
    protected Map getAttachedPropertiesSettings() {
        // Same settings as the matching-properties table, including its own new table model
        // instance.
        HashMap settings = new HashMap();

        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_ATTACHEDPROPERTIES);
        settings.put("display", getMessage(""));
        settings.put("tableModel", new DocumentAttachmentPropertiesTableModel());
        settings.put("linesVisible", getMessage("true"));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getAttachedProperties() {
        if (_attachedProperties == null) {
            checkControlsCreatedUploadProperties(false);
        }
        return _attachedProperties;
    }

    /**
     * Last editor of the upload section, so its control takes the final grid cell.
     */
    protected Control initHideInPortal(Composite parent) {
        _hideInPortal = new com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor();
        _hideInPortal.setAdapter(adapter);
        _hideInPortal.createControl(parent, twtoolkit, getHideInPortalSettings());
        _hideInPortal.setName(EDITOR_HIDEINPORTAL);
        _hideInPortal.setPropertyName("hideInPortal");
        propertyEditors.put(EDITOR_HIDEINPORTAL, _hideInPortal);
        _hideInPortal.addPropertyChangeListener(redispatcher);
        _hideInPortal.addPropertyEditorEventListener(redispatcher);
        _hideInPortal.addPropertyEditorEventListener(resizeListener);
        _hideInPortal.propertyEditorInitialized();
        _hideInPortal.setReadOnly(readOnly);
        if (uploadProperties != null) {
            _hideInPortal.setEnabled(_uploadPropertiesEnabled);
            _hideInPortal.setData(uploadProperties);
        }
        return _hideInPortal.getControl();
    }

    /**
     * This is the setting used when constructing the CheckBoxPropertyEditor,
     * which allows to modify them.
     */
    protected Map getHideInPortalSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_HIDEINPORTAL);
        settings.put("propertyName", "hideInPortal");
        settings.put("display", getMessage("Hide in Portal"));
        return settings;
    }

    /**
     * Returns the editor, building the upload section first when needed.
     */
    public TWPropertyEditor getHideInPortal() {
        if (_hideInPortal == null) {
            checkControlsCreatedUploadProperties(false);
        }
        return _hideInPortal;
    }
}
