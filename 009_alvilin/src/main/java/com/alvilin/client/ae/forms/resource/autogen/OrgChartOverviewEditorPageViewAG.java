/*
 * Builds and keeps a scrollable form for an OrgChart, with one collapsible section that holds four
 * property editors: name, GUID, modification info and documentation. createControl drives
 * construction. Subclass hooks run around initTabFolder, which builds the scrolled area and the
 * section and then creates the editors at once through checkControlsCreatedCommonSection. After
 * that the view registers for activity changes and ties disposal to cleanup. Editors are kept by
 * name in propertyEditors and share the view's readOnly flag, enabled flag, adapter and current
 * chart, so values set before an editor exists are applied when it is created.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.OrgChart;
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

/**
 * This is a generated class including the base view implementation for a view. 
 */
public abstract class OrgChartOverviewEditorPageViewAG extends TWAbstractView
        implements TWModelObjectStructureChangeListener, IActivityListener {
    private static final Logger log = Logger.getLogger(OrgChartOverviewEditorPageViewAG.class);    
    /**
     * Used by getMessage and getI18nMessage to resolve keys.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    /**
     * Names given to the editors and used as their keys in propertyEditors, so getPropertyEditor
     * can find an editor by one of these strings.
     */
    protected final static String EDITOR_NAME = "name";
    protected final static String EDITOR_GUID = "guid";
    protected final static String EDITOR_LASTMODIFIED = "lastModified";
    protected final static String EDITOR_DESCRIPTION = "description";

    private TWToolkit twtoolkit = null;
    private Control rootControl;
    /**
     * Editors created so far, keyed by their EDITOR_* name. The init methods fill it, and
     * setReadOnly, cleanup and getPropertyEditor read it.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to each editor when it is created; setAdapter only replaces this field.
     */
    private IAdaptable adapter;
    protected OrgChart orgChart;

    /**
     * Applied to editors created after updateAll_orgChart, but only when a chart is already bound
     * at that moment.
     */
    protected boolean _orgChartEnabled = true;

    public OrgChartOverviewEditorPageViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public OrgChartOverviewEditorPageViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
	this.adapter = adapter;
    }

    public void activityChanged(ActivityEvent activityEvent) {
	// rootControl is null before createControl and again after cleanup, so late activity events do
	// nothing.
	if (rootControl == null) {
	    return;
	}
	// If the widget tree is already gone, the view unregisters itself instead of touching disposed
	// widgets.
	if (rootControl.isDisposed()) {
	    log.warn("Still listening for activities but the view is disposed! Deactivating now..");
	    deactivateActivityListeners();
	    return;
	}
	boolean change = false;
        // Re-applies the activity-based visibility, then recomputes the scroll size because the
        // form's height may have changed.
        updateActivity();
        updateTabFolderUI();
    }

    protected void activateActivityListeners() {
        // Registers this view with a single workbench activity; deactivateActivityListeners,
        // called from cleanup and activityChanged, removes it again.
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    protected void updateActivity() {
        //Apply Activities In init as well
        if (_guid != null) {
            // The GUID editor is visible only while that activity is enabled. Before the editor
            // exists the check is skipped; createControl calls this again once it does.
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
    }

    /**
     * Listener called the moment a Property Editor within this view has been resized.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                // Lays out only the resized editor's control within the root's parent, so the rest
                // of the form is not laid out again. Events that arrive before createControl or
                // after cleanup are ignored.
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };
    /**
     * Last value passed to setReadOnly; each init method applies it to the editor it creates.
     */
    private boolean readOnly;

    /**
     * updates the GUI.
     */
    public void updateUI() {
        updateTabFolderUI();
    }
    
    /**
     * Empty hooks that run just before and just after initTabFolder, with the composite returned
     * by createControlBody as parent.
     */
    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * This method is a callback on disposal.
     */
    public void dispose() {
        // Disposing the root fires the dispose listener added in createControl, which runs
        // cleanup.
        if (rootControl != null) {
            rootControl.dispose();
        }
    }
    
    /**
     * Created on the first addCustomFacade call; null means no facade has been added.
     */
    private List<ControlFacade> customFacades = null;


    /**
     * set the readOnly state for this tab.
     * 
     * @param readOnly new readonly state.
     */
    public void setReadOnly(boolean readOnly) {
        // Stored so that editors created later start in this state.
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        // Facades get the state only here; one added afterwards keeps its own state until the next
        // call.
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }


    /**
     * Add a special custom facade.
     * 
     * @param facade The facade to add.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }
    
    /**
     * This method is a callback on cleanup.
     */
    public void cleanup() {
	// Clearing rootControl makes activityChanged and resizeListener do nothing for events that
	// arrive late.
	deactivateActivityListeners();
	rootControl = null;


        // Detaches each editor from the view and hands back its bound data; the editors themselves
        // stay in the map.
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // Stops the shown chart from calling back into this view.
        if(orgChart != null){
            orgChart.removeStructureChangeListener(this);
            orgChart.removePropertyChangeListener(this);
        }
        orgChart=null;
    }

    public TWPropertyEditor getPropertyEditor(String name) {
        // Editors created by this view take priority; any other name is resolved through
        // TWViewUtils.getPropertyEditor.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        // True only once the editor's init method has run. Unlike getPropertyEditor, it never
        // creates or searches for an editor.
        return propertyEditors.containsKey(name);
    }

    /**
     * This method is the creation entry point to this view.
     * 
     * @param parent The parent Composite for this section.
     */
    public void createControl(Composite parent) {
        // The body composite returned here becomes the parent of everything built below.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        // initTabFolder also creates all four editors, so the updateActivity call below can
        // already reach the GUID editor.
        rootControl = initTabFolder(parent);
        postInitGUI(parent);
        activateActivityListeners();
	updateActivity();
	updateUI();
        // Whether the root goes away through dispose or along with its parent, cleanup runs
        // exactly once, from here.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
	// Structure changes on the chart are only logged.
	if (log.isDebugEnabled()) {
	    log.debug("objectAdded(" + evt + ")");
	}
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {

	if (log.isDebugEnabled()) {
	    log.debug("objectRemoved(" + evt + ")");
	}
    }

    private String getMessage(String key) {
        // Example: "%Common" looks up the bundle key "Common". A key without the percent sign,
        // such as the "Common" used for the section title, is returned unchanged as display text.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    protected String getI18nMessage(String key) {
        // Unlike getMessage, this always goes to the bundle: "%Name" and "Name" both look up
        // "Name".
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Moves the structure and property listeners from the previous chart to the new one, then
     * binds the chart into each editor that already exists; editors created later take it in their
     * init methods. With null, the old chart is detached and null is passed to each existing
     * editor.
     */
    @UIThread
    protected void set_orgChart(OrgChart orgChart) {
        if (log.isDebugEnabled()) {
            log.debug("set_orgChart(" + orgChart + ")");
        }
        if(this.orgChart!= null ){
            this.orgChart.removeStructureChangeListener(this);
            this.orgChart.removePropertyChangeListener(this);
        }
        this.orgChart = orgChart;
        if(this.orgChart!= null ){
            this.orgChart.addStructureChangeListener(this);
            this.orgChart.addPropertyChangeListener(this);
        }

        if(this.orgChart== null){
        }

        if (_name != null) {
            _name.setData(orgChart);
        }
        if (_guid != null) {
            _guid.setData(orgChart);
        }
        if (_lastModified != null) {
            _lastModified.setData(orgChart);
        }
        if (_description != null) {
            _description.setData(orgChart);
        }
    }

    public void updateAll_orgChart(boolean enabled) {
        // Stored so that editors created later can take it as well, provided a chart is bound by
        // then.
        _orgChartEnabled = enabled;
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
    }

    /**
     * The scrolled composite returned as rootControl, and the single composite it scrolls.
     */
    private ScrolledComposite _TabFolder;
    private Composite _TabFolderContent;

    /**
     * This method contains the generated code for initializing this tab folder.
     */
    protected ScrolledComposite initTabFolder(Composite parent) {
        _TabFolder = twtoolkit.createScrolledComposite(parent);
        _TabFolderContent = twtoolkit.createComposite(_TabFolder);
        // A single-column grid with 5-pixel margins, so the section spans the full width.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);
        // The content must be set before sections are added, so that updateTabFolderUI can size
        // it.
        _TabFolder.setContent(_TabFolderContent);
        initSubsTabFolder(_TabFolderContent);

        // Creates the section's editors right away, not on first display.
        prepareForDisplayTabFolder();

        return _TabFolder;
    }

    /**
     * This method is called immediately before showing a tab folder for the first time.
     */
    protected void prepareForDisplayTabFolder() {
        // Section: Common
        checkControlsCreatedCommonSection(true);
    }

    /**
     * This method updates the user interface.
     */
    public void updateTabFolderUI() {
        // Setting the minimum size to the content's preferred size lets the scrolled composite
        // show scroll bars when the view is smaller than the form. This needs initTabFolder to
        // have run, because both fields are null before that.
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _TabFolderContent.layout();
    }

    /**
     * This method contains the generated code for initializing the subcomponents for tab folder.
     */
    protected final void initSubsTabFolder(Composite parent) {
        initCommonSection(parent);
    }

    /**
     * @return The tab folder of this tab folder.
     */
    public ScrolledComposite getTabFolder() {
        return _TabFolder;
    }

    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        // Three columns of unequal width, with no margins and 3-pixel gaps. Editors are placed
        // into this grid in the order initSubsCommonSection creates them.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    private boolean _controlsCreatedCommonSection;

    /**
     * This method contains the generated code for initializing this section.
     */
    protected Control initCommonSection(Composite parent) {
        _CommonSection = twtoolkit.createTWSection(parent, 322);
        _CommonSection.setText(getMessage("Common"));
        // Fills the column and takes extra width, but not extra height.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
        gd.horizontalSpan = 1;
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Expanding or collapsing changes the form's height, so the scroll size is
                // recomputed.
                updateTabFolderUI();
            }
        });
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        // The client composite must be set on the section before editors are created in it.
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    /**
     * This sections controls may be lazily initialized. You should call this method before dealing with controls
     * in this section that could possibly not yet been initialized.
     *
     * @param onlyIfVisible whether controls are only created when the section is visible
     *
     * @return true if controls where initialized.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            // visible is fixed at true, so the first call builds the controls whatever
            // onlyIfVisible says, and every later call returns false.
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                // The section has just grown, so the scroll size is recomputed.
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * This method contains the generated code for initializing the subcomponents for common section.
     */
    protected final void initSubsCommonSection(Composite parent) {
        // This order fixes the order of the editors in the section's grid.
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);
    }

    public Composite getCommonSectionTextClient() {
        // The header text client is created once, as a fill layout with no margins or spacing, and
        // later calls return the same composite.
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

    private TWPropertyEditor _name;

    protected Control initName(Composite parent) {
        // Order matters here. The adapter is set before createControl. The editor is then stored
        // and wired to the redispatcher and to resizeListener, and told it is initialized. Only
        // after that does it receive the view's read-only flag and, if a chart is already bound,
        // its enabled state and data.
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

        if (orgChart != null) {
            _name.setEnabled(_orgChartEnabled);
            _name.setData(orgChart);
        }
        return _name.getControl();
    }

    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        // Settings read by the editor: its name, the bean property it edits, and its label.
        // getMessage returns the label text as written, because the key has no percent prefix.
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    public TWPropertyEditor getName() {
        // Builds the section's controls if they are missing, so that after initTabFolder callers
        // get an editor rather than null.
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    private TWPropertyEditor _guid;

    protected Control initGuid(Composite parent) {
        // Same wiring as initName; updateActivity then controls this editor's visibility.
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

        if (orgChart != null) {
            _guid.setEnabled(_orgChartEnabled);
            _guid.setData(orgChart);
        }
        return _guid.getControl();
    }

    protected Map getGuidSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("GUID"));
        return settings;
    }

    public TWPropertyEditor getGuid() {
        if (_guid == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }

    private TWPropertyEditor _lastModified;

    protected Control initLastModified(Composite parent) {
        // Same wiring as initName, except that this editor is given no property name.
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

        if (orgChart != null) {
            _lastModified.setEnabled(_orgChartEnabled);
            _lastModified.setData(orgChart);
        }
        return _lastModified.getControl();
    }

    protected Map getLastModifiedSettings() {
        HashMap settings = new HashMap();
        // Besides the name and label, this supplies a default text for the editor.
        settings.put("name", "lastModified");
        settings.put("display", getMessage("Modified"));
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }

    public TWPropertyEditor getLastModified() {
        if (_lastModified == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }

    private TWPropertyEditor _description;

    protected Control initDescription(Composite parent) {
        // Same wiring as initName, but with the documentation editor.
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

        if (orgChart != null) {
            _description.setEnabled(_orgChartEnabled);
            _description.setData(orgChart);
        }
        return _description.getControl();
    }

    protected Map getDescriptionSettings() {
        HashMap settings = new HashMap();
        // Adds vertical fill and a top-aligned label to the keys the other editors use.
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }

    public TWPropertyEditor getDescription() {
        // Builds the section's controls on demand, as getName does.
        if (_description == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }

}
