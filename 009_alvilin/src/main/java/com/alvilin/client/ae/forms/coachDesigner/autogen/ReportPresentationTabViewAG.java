/*
 * Builds a scrollable presentation tab with two collapsible sections. The first holds a library
 * selector for the report reference and a combo for the page to display. The second holds a table
 * editor for the filter parameter array. createControl drives construction in a fixed order and
 * adds a dispose listener that calls cleanup. Each property editor is registered by name in
 * propertyEditors and wired to redispatcher and resizeListener. Each editor also gets the current
 * report through setData, and set_report later pushes a new report into editors that already
 * exist. Read-only and enabled settings are kept in fields so that editors created later pick them
 * up.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ReportFilterParameterTableModel;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ReportPagesComboContentProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ReportDocument;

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

public abstract class ReportPresentationTabViewAG extends TWAbstractView
        implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(ReportPresentationTabViewAG.class);
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    protected static final String EDITOR_REPORTNAME = "ReportName";
    protected static final String EDITOR_DISPLAYPAGE = "DisplayPage";
    protected static final String EDITOR_FILTERPARAMETERSEDITOR = "filterParametersEditor";

    private TWToolkit twtoolkit = null;
    private Control rootControl;

    /**
     * Editors keyed by their EDITOR_* name. The init methods fill it, and setReadOnly, cleanup,
     * isPropertyEditorCreated and getPropertyEditor read it.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    protected ReportDocument.Report report;

    /**
     * Creates a new ReportPresentationTabViewAG with the specified TWToolkit.
     *
     * @param twtoolkit the TWToolkit to use when constructing the UI components.
     */
    public ReportPresentationTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public ReportPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Sets the adapteable the View should use when configuring the associated property editors.
     * @param adapter
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }


    /**
     * Before createControl has run, rootControl is null and the event is ignored. Once the control
     * is disposed, the listeners are removed and nothing is updated. Otherwise the activity state
     * is refreshed and the tab is laid out again.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null){
            return;
        }

        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        updateActivity();
        updatePresentationTabUI();
    }

    @SuppressWarnings({"NoopMethodInAbstractClass"})
    protected void activateActivityListeners() {
    }

    @SuppressWarnings({"NoopMethodInAbstractClass"})
    protected void deactivateActivityListeners() {
    }

    @SuppressWarnings({"NoopMethodInAbstractClass"})
    protected void updateActivity() {
    }

    /**
     * Re-lays out the root's parent around the control of the editor that resized. The listener is
     * added to every editor, removed again in cleanup, and does nothing once rootControl is
     * cleared.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    public void updateUI() {
    	updatePresentationTabUI();
    }

    @SuppressWarnings({"NoopMethodInAbstractClass"})
    public void preInitGUI(Composite parent) {
    }
    @SuppressWarnings({"NoopMethodInAbstractClass"})
    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root control fires the dispose listener added in createControl, which runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null) rootControl.dispose();
    }

    private List<ControlFacade> customFacades = null;

    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;
    private TWSection _ReportSettings;

    public TWSection getReportSettings() {
        return _ReportSettings;
    }
    private Composite _ReportSettingsClient;

    private Composite _ReportSettingsHeader;
    private boolean _controlsCreatedReportSettings;

    private TWPropertyEditor _ReportName;
	private TWPropertyEditor _DisplayPage;

    private TWSection _FilterParamsSection;

    public TWSection getFilterParamsSection() {
        return _FilterParamsSection;
    }
    private Composite _FilterParamsSectionClient;

    private Composite _FilterParamsSectionHeader;
    private boolean _controlsCreatedFilterParamsSection;

    private TWPropertyEditor _filterParametersEditor;

    private boolean readOnly;

    /**
     * Applies to editors and facades that already exist. The stored flag is what editors created
     * later read in their init methods.
     */
    public void setReadOnly(boolean readonly) {
        this.readOnly = readonly;
        for (TWPropertyEditor e : propertyEditors.values()) e.setReadOnly(readOnly);
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) facade.setReadOnly(readOnly);
        }
    }

    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Clearing rootControl makes activityChanged and resizeListener do nothing afterwards. Each
     * registered editor loses its resize listener and its data.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;

        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Falls back to TWViewUtils for names that are not in propertyEditors.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }
    protected boolean isPropertyEditorCreated (String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Order matters here. The body composite is created first, the tab is built between the pre-
     * and post-init hooks, and activity listeners start only after the controls exist. updateUI
     * needs the composites set up by initPresentationTab.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPresentationTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();

        // Ties cleanup to the widget's lifetime, whether it is disposed through dispose() or by
        // its parent.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectAdded("+evt+")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectRemoved("+evt+")");
    }

    /**
     * Only keys starting with "%" are looked up, without the "%". For example "%x" looks up "x",
     * while "Report Settings" is returned as-is and shown literally.
     */
    private String getMessage(String key) {
             if (key.startsWith("%")) return bundle.getString(key.substring(1));
             else return key;
    }

    /**
     * Unlike getMessage, this always looks the key up, stripping a leading "%" if there is one.
     */
    protected String getI18nMessage(String key) {
             return (key.startsWith("%")) ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    @UIThread
    protected void set_report(ReportDocument.Report report) {

        if (log.isDebugEnabled()) log.debug("set_report(" + report + ")");

        this.report = report;
        if (this.report instanceof TWModelObject) throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        if (this.report == null) {
        }
        // Editors may not be built yet. In that case their init method applies the stored report
        // when it creates them.
        if (_ReportName != null) _ReportName.setData(report);
        if (_DisplayPage != null) _DisplayPage.setData(report);
        if (_filterParametersEditor != null) _filterParametersEditor.setData(report);
    }

    /**
     * Kept so that editors created after this call start with the same enabled state.
     */
    protected boolean _reportEnabled = true;
    public void updateAll_report(boolean enabled) {
        this._reportEnabled = enabled;
        if (_ReportName != null) _ReportName.setEnabled(enabled);
        if (_DisplayPage != null) _DisplayPage.setEnabled(enabled);
        if (_filterParametersEditor != null) _filterParametersEditor.setEnabled(enabled);
    }


    /**
     * Content uses a two-column grid with equal widths, and each section takes one column.
     * Sections are built first, and prepareForDisplayPresentationTab then fills them with editors.
     */
    protected ScrolledComposite initPresentationTab(Composite parent) {
        _PresentationTab = twtoolkit.createScrolledComposite(parent);
        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);

        GridLayout gridLayout = new GridLayout(2, true);
            gridLayout.marginHeight = 5;
            gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);
        _PresentationTab.setContent(_PresentationTabContent);

        initSubsPresentationTab(_PresentationTabContent);
        prepareForDisplayPresentationTab();
        return _PresentationTab;
    }

    protected void prepareForDisplayPresentationTab() {
        checkControlsCreatedReportSettings(true);
        checkControlsCreatedFilterParamsSection(true);
    }

    /**
     * Setting the minimum size to the content's preferred size lets the scrolled composite show
     * scrollbars when the tab is smaller than its content.
     */
    public void updatePresentationTabUI() {
    	_PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    	_PresentationTabContent.layout();
    }

    protected final void initSubsPresentationTab(Composite parent) {
        initReportSettings(parent);
        initFilterParamsSection(parent);
    }

    public ScrolledComposite getPresentationTab() { return _PresentationTab; }

    /**
     * Three columns of unequal width with no margins and 3-pixel spacing.
     */
    public GridLayout createReportSettingsClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            gl.horizontalSpacing = 3;
            gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initReportSettings(Composite parent) {
        _ReportSettings = twtoolkit.createTWSection(parent, 322);
        _ReportSettings.setText(getMessage("Report Settings"));
        // The section fills its cell and takes extra width but no extra height.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ReportSettings.setLayoutData(gd);
        // Collapsing or expanding changes the content size, so the scroll minimum is recomputed.
        _ReportSettings.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
            	updatePresentationTabUI();
            }
        });

        _ReportSettingsClient =  twtoolkit.createComposite(_ReportSettings);
        _ReportSettings.setClient(_ReportSettingsClient);
        _ReportSettingsClient.setLayout(createReportSettingsClientGridLayout(_ReportSettingsClient));
        return _ReportSettings;
    }

    /**
     * Builds the section's editors once. Since visible is fixed to true, the first call builds
     * them for either flag value. Returns true only on the call that built them.
     */
    protected boolean checkControlsCreatedReportSettings(boolean onlyIfVisible) {
        if (!_controlsCreatedReportSettings) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsReportSettings(_ReportSettingsClient);
                _controlsCreatedReportSettings = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsReportSettings(Composite parent) {
        initReportName(parent);
        initDisplayPage(parent);
    }

    /**
     * Created on first request as a zero-margin fill layout composite and reused on later calls.
     */
    public Composite getReportSettingsTextClient() {
            if (_ReportSettings.getTextClient() == null) {
                Composite client = twtoolkit.createComposite(_ReportSettings);
                FillLayout fl = new FillLayout();
                    fl.marginHeight = 0;
                    fl.marginWidth = 0;
                    fl.spacing = 0;
                client.setLayout(fl);
                _ReportSettings.setTextClient(client);
            }
            return (Composite) _ReportSettings.getTextClient();
        }

    public Composite getReportSettingsClient() { return _ReportSettingsClient; }

    /**
     * The adapter is set before createControl so the editor can use it while building. The editor
     * is bound to the "reference" property. Data and enabled state are applied only when a report
     * is already set; otherwise set_report supplies them later.
     */
    protected Control initReportName(Composite parent) {
		_ReportName = new LibraryElementSelectorEditor();
		_ReportName.setAdapter(adapter);
        _ReportName.createControl(parent, twtoolkit, getReportNameSettings());
        _ReportName.setName(EDITOR_REPORTNAME);
        	_ReportName.setPropertyName("reference");
        propertyEditors.put(EDITOR_REPORTNAME, _ReportName);
        _ReportName.addPropertyChangeListener(redispatcher);
        _ReportName.addPropertyEditorEventListener(redispatcher);
        _ReportName.addPropertyEditorEventListener(resizeListener);
        _ReportName.propertyEditorInitialized();
        _ReportName.setReadOnly(readOnly);
        if (report != null) {
            _ReportName.setEnabled(_reportEnabled);
            _ReportName.setData(report);
        }

        return _ReportName.getControl();
    }

    /**
     * Settings read by the editor's createControl: name, bound property, label text and the
     * library element type to select.
     */
    protected Map getReportNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "ReportName");
        	settings.put("propertyName", "reference");
        	settings.put("display", getMessage("Report"));
        	settings.put("libraryType", getMessage("Report"));
        return settings;
    }

    /**
     * Forces creation of the Report Settings editors if they have not been built yet.
     */
    public TWPropertyEditor getReportName() {
        if (_ReportName == null) checkControlsCreatedReportSettings(false);
        return _ReportName;
    }

    /**
     * Combo editor bound to "displayPage", wired the same way as the report selector.
     */
    protected Control initDisplayPage(Composite parent) {
		_DisplayPage = new ComboPropertyEditor();
		_DisplayPage.setAdapter(adapter);
        _DisplayPage.createControl(parent, twtoolkit, getDisplayPageSettings());
        _DisplayPage.setName(EDITOR_DISPLAYPAGE);
        	_DisplayPage.setPropertyName("displayPage");
        propertyEditors.put(EDITOR_DISPLAYPAGE, _DisplayPage);
        _DisplayPage.addPropertyChangeListener(redispatcher);
        _DisplayPage.addPropertyEditorEventListener(redispatcher);
        _DisplayPage.addPropertyEditorEventListener(resizeListener);
        _DisplayPage.propertyEditorInitialized();
        _DisplayPage.setReadOnly(readOnly);
        if (report != null) {
            _DisplayPage.setEnabled(_reportEnabled);
            _DisplayPage.setData(report);
        }

        return _DisplayPage.getControl();
    }

    protected Map getDisplayPageSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "DisplayPage");
        	settings.put("propertyName", "displayPage");
        	settings.put("display", getMessage("Page To Display"));
        	// The combo's entries come from this content provider instance, passed through the
        	// settings map.
        	settings.put("comboContentProviderClass", new ReportPagesComboContentProvider());
        return settings;
    }

    /**
     * Same lazy creation as getReportName, which builds both Report Settings editors together.
     */
    public TWPropertyEditor getDisplayPage() {
        if (_DisplayPage == null) checkControlsCreatedReportSettings(false);
        return _DisplayPage;
    }

    public GridLayout createFilterParamsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            gl.horizontalSpacing = 3;
            gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Unlike Report Settings, this section also grabs extra vertical space, so the filter table
     * gets the remaining height.
     */
    protected Control initFilterParamsSection(Composite parent) {
        _FilterParamsSection = twtoolkit.createTWSection(parent, 322);
        _FilterParamsSection.setText(getMessage("Filter Parameters"));
        // Declared final so the expansion listener can change the same GridData. The section grabs
        // height when expanded and gives it up when collapsed.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _FilterParamsSection.setLayoutData(gd);
        _FilterParamsSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _FilterParamsSection.setLayoutData(gd);
            	updatePresentationTabUI();
            }
        });

        _FilterParamsSectionClient =  twtoolkit.createComposite(_FilterParamsSection);
        _FilterParamsSection.setClient(_FilterParamsSectionClient);
        _FilterParamsSectionClient.setLayout(createFilterParamsSectionClientGridLayout(_FilterParamsSectionClient));
        return _FilterParamsSection;
    }

    /**
     * Same one-time creation as checkControlsCreatedReportSettings, building the filter table
     * editor.
     */
    protected boolean checkControlsCreatedFilterParamsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedFilterParamsSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsFilterParamsSection(_FilterParamsSectionClient);
                _controlsCreatedFilterParamsSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsFilterParamsSection(Composite parent) {
        initFilterParametersEditor(parent);
    }

    /**
     * Built lazily and reused on later calls, the same way as getReportSettingsTextClient.
     */
    public Composite getFilterParamsSectionTextClient() {
            if (_FilterParamsSection.getTextClient() == null) {
                Composite client = twtoolkit.createComposite(_FilterParamsSection);
                FillLayout fl = new FillLayout();
                    fl.marginHeight = 0;
                    fl.marginWidth = 0;
                    fl.spacing = 0;
                client.setLayout(fl);
                _FilterParamsSection.setTextClient(client);
            }
            return (Composite) _FilterParamsSection.getTextClient();
        }

    public Composite getFilterParamsSectionClient() { return _FilterParamsSectionClient; }

    /**
     * Table editor bound to the "filterArray" property. It is wired to the same listeners and gets
     * the stored report, read-only and enabled state.
     */
    protected Control initFilterParametersEditor(Composite parent) {
		_filterParametersEditor = new TableEditor();
		_filterParametersEditor.setAdapter(adapter);
        _filterParametersEditor.createControl(parent, twtoolkit, getFilterParametersEditorSettings());
        _filterParametersEditor.setName(EDITOR_FILTERPARAMETERSEDITOR);
        	_filterParametersEditor.setPropertyName("filterArray");
        propertyEditors.put(EDITOR_FILTERPARAMETERSEDITOR, _filterParametersEditor);
        _filterParametersEditor.addPropertyChangeListener(redispatcher);
        _filterParametersEditor.addPropertyEditorEventListener(redispatcher);
        _filterParametersEditor.addPropertyEditorEventListener(resizeListener);
        _filterParametersEditor.propertyEditorInitialized();
        _filterParametersEditor.setReadOnly(readOnly);
        if (report != null) {
            _filterParametersEditor.setEnabled(_reportEnabled);
            _filterParametersEditor.setData(report);
        }

        return _filterParametersEditor.getControl();
    }

    protected Map getFilterParametersEditorSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "filterParametersEditor");
        	settings.put("propertyName", "filterArray");
        	settings.put("display", getMessage("Filter Parameters"));
        	// The table model passed here defines the table's columns and rows for the filter
        	// parameters.
        	settings.put("tableModel", new ReportFilterParameterTableModel());
        return settings;
    }

    /**
     * Forces the Filter Parameters section to build its editor before returning it.
     */
    public TWPropertyEditor getFilterParametersEditor() {
        if (_filterParametersEditor == null) checkControlsCreatedFilterParamsSection(false);
        return _filterParametersEditor;
    }

}
