/*
 * Builds a scrollable "Presentation" property tab with two collapsible sections: "Widget Style"
 * holds a Format editor, and "Dynamic Data" holds a radio editor plus an untitled nested section
 * with a control-id combo and a service selector. createControl assembles the tab, creates both
 * sections' editors at once, and registers a dispose listener that runs cleanup. Each editor is
 * registered in the propertyEditors map by name, so read-only changes, cleanup and name lookups
 * reach every editor created so far. The bound OutputText object, its enabled flag and the
 * read-only flag are stored in fields. Editors created later pick them up in their init methods,
 * and editors that already exist are updated directly.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.InputAndSingleSelectlIdComboContentProvider;
import com.alvilin.client.ae.library.model.qry.filter.TWProcessTypeFilter;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TemplatePointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;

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
 * Base view for the tab, with hook methods that subclasses can override; it also receives activity
 * changes and model structure events.
 */
public abstract class OutputTextPresentationTabViewAG extends TWAbstractView implements
        TWModelObjectStructureChangeListener, IActivityListener
{
    private static final Logger log = Logger
            .getLogger(OutputTextPresentationTabViewAG.class);
    /**
     * Message bundle used by getMessage and getI18nMessage to resolve keys.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Names under which the four editors are stored in propertyEditors and looked up through
     * getPropertyEditor.
     */
    protected static final String EDITOR_FORMAT = "Format";
    protected static final String EDITOR_WIDGETBASEDON = "WidgetBasedOn";
    protected static final String EDITOR_CONTROLID = "ControlId";
    protected static final String EDITOR_SRCSERVICEREF = "srcServiceRef";

    public OutputTextPresentationTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public OutputTextPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns early while rootControl is null, which is the case before createControl and after
     * cleanup. If the control is already disposed, it stops listening instead of touching dead
     * widgets. Otherwise it reruns updateActivity and then recomputes the scroll size, because
     * activity changes may alter what the tab shows.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        if (rootControl.isDisposed()) {
            log
                    .warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updatePresentationTabUI();
    }

    /**
     * Hook with an empty body; createControl calls it after building the widgets.
     */
    protected void activateActivityListeners() {
    }

    /**
     * Hook with an empty body; cleanup calls it, and so does activityChanged once the view is
     * found disposed.
     */
    protected void deactivateActivityListeners() {
    }

    /**
     * Hook with an empty body; it runs once in createControl and again on each activity change,
     * before the layout refresh.
     */
    protected void updateActivity() {
    }

    /**
     * Shared listener added to every editor. When an editor reports a new size, it relays out only
     * that editor's control within the root's parent, so neighbouring rows move to fit. The null
     * check skips the relayout after cleanup has cleared rootControl.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        /** {@inheritDoc} */
        @Override
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    private TWToolkit twtoolkit = null;

    private Control rootControl;
    /**
     * Maps editor names to the editors built so far. An entry appears only when its section's
     * controls have been created.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    protected OutputTextDocument.OutputText outputText;
    /**
     * Applied by the init methods to an editor created after updateAll_outputText, but only if
     * outputText is non-null at that time.
     */
    protected boolean _outputTextEnabled = true;
    protected DynamicOptionDocument.DynamicOption dynBinding;
    protected boolean _dynBindingEnabled = true;
    /**
     * Remembered so that editors created lazily after setReadOnly start in the same read-only
     * state.
     */
    private boolean readOnly;

    /**
     * Refreshing the whole view here means recomputing the tab's minimum scroll size and laying
     * out its content.
     */
    public void updateUI() {
        updatePresentationTabUI();
    }

    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener that createControl registered, which in turn
     * runs cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Created on the first addCustomFacade call and null until then. setReadOnly skips it while it
     * is null.
     */
    private List<ControlFacade> customFacades = null;  // NOSONAR
    
    // UI definitions

    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;

    private TWSection _WStyleSection;
    private Composite _WStyleSectionClient;
    private Composite _WStyleSectionHeader;
    /**
     * Set once the section's editors have been built, so checkControlsCreatedWStyleSection builds
     * them at most once.
     */
    private boolean _controlsCreatedWStyleSection;
    private TWPropertyEditor _Format;

    private TWSection _WRadioSection;
    private Composite _WRadioSectionClient;
    private Composite _WRadioSectionHeader;
    private boolean _controlsCreatedWRadioSection;
    private TWPropertyEditor _WidgetBasedOn;

    private TWSection _CoachAutoCompleteSection;
    private Composite _CoachAutoCompleteSectionClient;
    private Composite _CoachAutoCompleteSectionHeader;

    private TWPropertyEditor _ControlId;

    private TWPropertyEditor _srcServiceRef;
    

    /**
     * Stores the flag first, then applies it to every registered editor and custom facade. Editors
     * not created yet get the stored value in their init method.
     */
    public void setReadOnly(boolean readOnly) {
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

    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs on disposal of the root control. It stops activity listening and nulls rootControl, so
     * later activityChanged calls and resize events do nothing. Each registered editor loses the
     * resize listener and its bound data. The map itself is not emptied, and the redispatcher
     * listeners stay attached.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Retrieve a property editor by its name identifier
     *
     * @param name the key used to lookup in property editors collection
     * @return property editor instance or <code>null</code>
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        // First checks the map of created editors. A miss hands the lookup to TWViewUtils along
        // with this view.
        TWPropertyEditor editor = propertyEditors.get(name);
        // support to get property editors for not yet displayed sections (lazy loading)
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * Support to check if a property editor is displayed on the view
     *
     * @param name the key used to lookup in property editors collection
     * @return true if the property editor is displayed
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }
    
    /**
     * The order matters. The base class first wraps the parent in the control body, then the tab
     * is built and its eager sections filled, and only then are activity listeners started and
     * activity state applied. updateUI comes last so the scroll size reflects every created
     * control. Registering cleanup on dispose ties listener removal to the widget's lifetime.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPresentationTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Structure change callbacks only log at debug level; they do not refresh any editor.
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
     * A key starting with "%" is resolved in the bundle without that prefix, so "%Format" looks up
     * "Format". Any other key comes back unchanged, so getMessage("Format") returns "Format"
     * itself. Every settings string in this class has no "%", so each is passed through literally.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    /**
     * Unlike getMessage, this always goes to the bundle, stripping a leading "%" if there is one.
     * Both "%Format" and "Format" look up "Format".
     */
    protected String getI18nMessage(String key) {
        return (key.startsWith("%"))? bundle.getString(key.substring(1)): bundle.getString(key);
    }

    /**
     * Annotated to run on the UI thread, since it pushes data into widgets.
     */
    @UIThread
    protected void set_outputText(OutputTextDocument.OutputText outputText) {
        if (log.isDebugEnabled()) {
            log.debug("set_outputText(" + outputText + ")");
        }
        // The field is assigned before the type check. A rejected TWModelObject therefore still
        // remains stored when the IllegalStateException is thrown.
        this.outputText = outputText;
        if (this.outputText instanceof TWModelObject) {
            throw new IllegalStateException(
                    "Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.outputText == null) {
        }

        // Only editors that already exist get the new object; those built later bind it in their
        // init method. The WidgetBasedOn editor is not bound here.
        if (_Format != null) {
            _Format.setData(outputText);
        }
        if (_ControlId != null) {
            _ControlId.setData(outputText);
        }
        if (_srcServiceRef != null) {
            _srcServiceRef.setData(outputText);
        }
    }

    /**
     * Records the flag for editors created later, then enables or disables the three OutputText
     * editors that exist now.
     */
    public void updateAll_outputText(boolean enabled) {
        this._outputTextEnabled = enabled;
        if (_Format != null) {
            _Format.setEnabled(enabled);
        }
        if (_ControlId != null) {
            _ControlId.setEnabled(enabled);
        }
        if (_srcServiceRef != null) {
            _srcServiceRef.setEnabled(enabled);
        }
    }

    @UIThread
    protected void set_dynBinding(DynamicOptionDocument.DynamicOption dynBinding) {
        if (log.isDebugEnabled()) {
            log.debug("set_dynBinding(" + dynBinding + ")");
        }
        // The value is kept in the field and checked for type like outputText, but this class
        // passes it to no editor.
        this.dynBinding = dynBinding;
        if (this.dynBinding instanceof TWModelObject) {
            throw new IllegalStateException(
                    "Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.dynBinding == null) {
        }

    }

    /**
     * Only records the flag; no editor in this class reads it.
     */
    public void updateAll_dynBinding(boolean enabled) {
        this._dynBindingEnabled = enabled;
    }

    // UI methods

    protected ScrolledComposite initPresentationTab(Composite parent) {
        // The content composite is the scrolled composite's single child. It uses a one-column
        // grid with 5-pixel margins, so each section fills a full row.
        _PresentationTab = twtoolkit.createScrolledComposite(parent);
        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);
        _PresentationTab.setContent(_PresentationTabContent);
        // Sections are created before prepareForDisplayPresentationTab, which fills their client
        // composites; reversing these steps would hand null parents to the editors.
        initSubsPresentationTab(_PresentationTabContent);
        prepareForDisplayPresentationTab();
        return _PresentationTab;
    }

    /**
     * Both sections start expanded, so their editors are created right away instead of on first
     * access.
     */
    protected void prepareForDisplayPresentationTab() {
        // eager load the visible controls
        checkControlsCreatedWStyleSection(true);
        checkControlsCreatedWRadioSection(true);
    }

    /**
     * Sets the scrolled composite's minimum size to the content's preferred size, so scrollbars
     * appear once the visible area is smaller. It needs initPresentationTab to have run first,
     * because both composites are dereferenced.
     */
    public void updatePresentationTabUI() {
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT,
                SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    protected final void initSubsPresentationTab(Composite parent) {
        initWStyleSection(parent);
        initWRadioSection(parent);
    }

    public ScrolledComposite getPresentationTab() {
        return _PresentationTab;
    }

    /**
     * Three columns of unequal width, no margins and 3-pixel gaps; the nested autocomplete section
     * spans all three columns of the Dynamic Data section's grid.
     */
    public GridLayout createWStyleSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Initialize the gui for the section: "Widget Style" The section can contain for example a set
     * of text boxes and combo boxes
     *
     * @param parent the parent UI component
     */
    protected Control initWStyleSection(Composite parent) {
        // Title bar, twistie and initially expanded. The section itself is created here, but its
        // editors are added later by checkControlsCreatedWStyleSection.
        _WStyleSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR
                | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _WStyleSection.setText(getMessage("Widget Style"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _WStyleSection.setLayoutData(gd);
        // We add a listener when the section is expanded to update min size
        _WStyleSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePresentationTabUI();
            }
        });
        _WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);
        // createSectionClient
        _WStyleSection.setClient(_WStyleSectionClient);
        _WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));
        return _WStyleSection;
    }

    /**
     * Builds the section's editors on the first call and returns true; later calls return false.
     * Because visible is fixed at true, onlyIfVisible does not change the outcome. After building,
     * the scroll size is refreshed so the new rows can be reached.
     */
    protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible) {
        if (!_controlsCreatedWStyleSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsWStyleSection(_WStyleSectionClient);
                _controlsCreatedWStyleSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    // sub-components (children)
    protected final void initSubsWStyleSection(Composite parent) {
        initFormat(parent);
    }

    /**
     * Creates a fill-layout composite in the section's title area on first call and installs it as
     * the text client; later calls return that same composite.
     */
    public Composite getWStyleSectionTextClient() {
        if (_WStyleSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_WStyleSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _WStyleSection.setTextClient(client);
        }
        return (Composite) _WStyleSection.getTextClient();
    }

    public TWSection getWStyleSection() {
        return _WStyleSection;
    }

    public Composite getWStyleSectionClient() {
        return _WStyleSectionClient;
    }

    /**
     * Initializes the <code>Format</code> control.
     *
     * @param parent the parent UI component
     * @return a {@link Control} that represents the Format.
     */
    protected Control initFormat(Composite parent) {
        // The order matters: the editor needs its adapter before createControl, and it gets a name
        // and property path before registration. It is added to the map so setReadOnly, cleanup
        // and getPropertyEditor can reach it. Listeners are attached before
        // propertyEditorInitialized, and the stored read-only flag, enabled flag and data are
        // applied last.
        _Format = new TemplatePointyHashPropertyEditor();
        _Format.setAdapter(adapter);
        _Format.createControl(parent, twtoolkit, getFormatSettings());
        _Format.setName(EDITOR_FORMAT);
        _Format.setPropertyName("format");
        propertyEditors.put(EDITOR_FORMAT, _Format);
        _Format.addPropertyChangeListener(redispatcher);
        _Format.addPropertyEditorEventListener(redispatcher);
        _Format.addPropertyEditorEventListener(resizeListener);
        _Format.propertyEditorInitialized();
        _Format.setReadOnly(readOnly);
        // Binding and the enabled flag are applied only when an OutputText has already been set;
        // otherwise set_outputText binds the editor later.
        if (outputText != null) {
            _Format.setEnabled(_outputTextEnabled);
            _Format.setData(outputText);
        }
        return _Format.getControl();
    }

    /**
     * Returns a {@link java.util.Map} of properties that will be used to configure the Format.
     *
     * @return a <code>Map</code> of settings used to configure the Format.
     */
    protected Map getFormatSettings() {
        // The "name" and "propertyName" entries repeat what initFormat sets on the editor
        // directly.
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_FORMAT);
        settings.put("propertyName", "format");
        settings.put("display", getMessage("Format"));
        return settings;
    }

    /**
     * Builds the Widget Style section's editors on demand when the field is still null. This
     * relies on initPresentationTab having created the section client.
     */
    public TWPropertyEditor getFormat() {
        if (_Format == null) {
            checkControlsCreatedWStyleSection(false);
        }
        return _Format;
    }

    public GridLayout createWRadioSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Initialize the gui for the section: "Dynamic Data" The section can contain for example a set
     * of text boxes and combo boxes
     *
     * @param parent the parent UI component
     */
    protected Control initWRadioSection(Composite parent) {
        // Same structure as the Widget Style section. Its children are the Based on radio editor
        // and the nested autocomplete section, which are created together by
        // checkControlsCreatedWRadioSection.
        _WRadioSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR
                | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _WRadioSection.setText(getMessage("Dynamic Data"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _WRadioSection.setLayoutData(gd);
        // We add a listener when the section is expanded to update min size
        _WRadioSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePresentationTabUI();
            }
        });
        _WRadioSectionClient = twtoolkit.createComposite(_WRadioSection);
        // createSectionClient
        _WRadioSection.setClient(_WRadioSectionClient);
        _WRadioSectionClient.setLayout(createWRadioSectionClientGridLayout(_WRadioSectionClient));
        return _WRadioSection;
    }

    /**
     * Works like checkControlsCreatedWStyleSection. Building this section also builds the nested
     * autocomplete section along with its two editors.
     */
    protected boolean checkControlsCreatedWRadioSection(boolean onlyIfVisible) {
        if (!_controlsCreatedWRadioSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsWRadioSection(_WRadioSectionClient);
                _controlsCreatedWRadioSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    // sub-components (children)
    protected final void initSubsWRadioSection(Composite parent) {
        // The radio editor is created before the nested section, so it sits in the first row of
        // the three-column grid.
        initWidgetBasedOn(parent);
        initCoachAutoCompleteSection(parent);
    }

    public Composite getWRadioSectionTextClient() {
        if (_WRadioSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_WRadioSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _WRadioSection.setTextClient(client);
        }
        return (Composite) _WRadioSection.getTextClient();
    }

    public TWSection getWRadioSection() {
        return _WRadioSection;
    }

    public Composite getWRadioSectionClient() {
        return _WRadioSectionClient;
    }

    /**
     * Initializes the <code>WidgetBasedOn</code> control.
     *
     * @param parent the parent UI component
     * @return a {@link Control} that represents the WidgetBasedOn.
     */
    protected Control initWidgetBasedOn(Composite parent) {
        // Unlike the other editors, this one is given no property path and is never bound to
        // outputText here; it only gets a name, listeners and the read-only flag.
        _WidgetBasedOn = new RadioButtonPropertyEditor();
        _WidgetBasedOn.setAdapter(adapter);
        _WidgetBasedOn.createControl(parent, twtoolkit, getWidgetBasedOnSettings());
        _WidgetBasedOn.setName(EDITOR_WIDGETBASEDON);
        propertyEditors.put(EDITOR_WIDGETBASEDON, _WidgetBasedOn);
        _WidgetBasedOn.addPropertyChangeListener(redispatcher);
        _WidgetBasedOn.addPropertyEditorEventListener(redispatcher);
        _WidgetBasedOn.addPropertyEditorEventListener(resizeListener);
        _WidgetBasedOn.propertyEditorInitialized();
        _WidgetBasedOn.setReadOnly(readOnly);
        return _WidgetBasedOn.getControl();
    }

    /**
     * Returns a {@link java.util.Map} of properties that will be used to configure the WidgetBasedOn.
     *
     * @return a <code>Map</code> of settings used to configure the WidgetBasedOn.
     */
    protected Map getWidgetBasedOnSettings() {
        // The display values and keys are comma-separated lists, so "None" is paired with "0" and
        // "Ajax Service" with "1". getMessage returns both strings unchanged because neither
        // starts with "%".
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_WIDGETBASEDON);
        settings.put("display", getMessage("Based on"));
        settings.put("radioDisplayValues", getMessage("None,Ajax Service"));
        settings.put("radioDisplayKeys", getMessage("0,1"));
        settings.put("labelVerticalAlign", getMessage("center"));
        settings.put("radioButtonsLayout", getMessage("horizontal"));
        return settings;
    }

    /**
     * Creating on demand builds the whole Dynamic Data section, including the autocomplete
     * editors.
     */
    public TWPropertyEditor getWidgetBasedOn() {
        if (_WidgetBasedOn == null) {
            checkControlsCreatedWRadioSection(false);
        }
        return _WidgetBasedOn;
    }

    public GridLayout createCoachAutoCompleteSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Initialize the gui for the section The section can contain for example a set of text boxes
     * and combo boxes
     *
     * @param parent the parent UI component
     */
    protected Control initCoachAutoCompleteSection(Composite parent) {
        // No title and initially expanded, so it appears as a plain nested block. The span of 3
        // makes it take a full row of the enclosing section's three-column grid.
        _CoachAutoCompleteSection = twtoolkit.createTWSection(parent,
                ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED);
        _CoachAutoCompleteSection.setText(getMessage(""));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd.horizontalSpan = 3;
        _CoachAutoCompleteSection.setLayoutData(gd);
        // The client is created directly with SWT and then adapted to the form toolkit, so it gets
        // the form styling that twtoolkit.createComposite gives the other clients.
        _CoachAutoCompleteSectionClient = new Composite(_CoachAutoCompleteSection, SWT.NONE);
        twtoolkit.getFormToolkit().adapt(_CoachAutoCompleteSectionClient);
        // createSectionClient
        _CoachAutoCompleteSection.setClient(_CoachAutoCompleteSectionClient);
        _CoachAutoCompleteSectionClient.setLayout(createCoachAutoCompleteSectionClientGridLayout(_CoachAutoCompleteSectionClient));
        // We add a listener when the section is expanded to update min size
        _CoachAutoCompleteSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePresentationTabUI();
            }
        });
        // The children are built at once rather than lazily, because this whole method already
        // runs as part of the Dynamic Data section's lazy build.
        initSubsCoachAutoCompleteSection(_CoachAutoCompleteSectionClient);
        return _CoachAutoCompleteSection;
    }

    // sub-components (children)	
    protected final void initSubsCoachAutoCompleteSection(Composite parent) {
        initControlId(parent);
        initSrcServiceRef(parent);
    }

    /**
     * This section has no creation flag of its own; its controls exist once the Dynamic Data
     * section's have been created, so the check is handed to that section.
     */
    protected boolean checkControlsCreatedCoachAutoCompleteSection(boolean onlyIfVisible) {
        return checkControlsCreatedWRadioSection(onlyIfVisible);
    }

    /**
     * Ensures the enclosing section has been built, so the returned section is not null.
     */
    public TWSection getCoachAutoCompleteSection() {
        checkControlsCreatedCoachAutoCompleteSection(false);
        return _CoachAutoCompleteSection;
    }
    
    public Composite getCoachAutoCompleteSectionTextClient() {
        // getCoachAutoCompleteSection is called here, not the field, so the section exists before
        // its title area is used; the text client is created once and then reused.
        if (getCoachAutoCompleteSection().getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_CoachAutoCompleteSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CoachAutoCompleteSection.setTextClient(client);
        }
        return (Composite) _CoachAutoCompleteSection.getTextClient();
    }

    public Composite getCoachAutoCompleteSectionClient() {
        checkControlsCreatedCoachAutoCompleteSection(false);
        return _CoachAutoCompleteSectionClient;
    }

    /**
     * Initializes the <code>ControlId</code> control.
     *
     * @param parent the parent UI component
     * @return a {@link Control} that represents the ControlId.
     */
    protected Control initControlId(Composite parent) {
        // Property path "contentDependency.controlId" makes this combo edit a nested value of the
        // bound OutputText. Setup follows the same order as initFormat.
        _ControlId = new ComboPropertyEditor();
        _ControlId.setAdapter(adapter);
        _ControlId.createControl(parent, twtoolkit, getControlIdSettings());
        _ControlId.setName(EDITOR_CONTROLID);
        _ControlId.setPropertyName("contentDependency.controlId");
        propertyEditors.put(EDITOR_CONTROLID, _ControlId);
        _ControlId.addPropertyChangeListener(redispatcher);
        _ControlId.addPropertyEditorEventListener(redispatcher);
        _ControlId.addPropertyEditorEventListener(resizeListener);
        _ControlId.propertyEditorInitialized();
        _ControlId.setReadOnly(readOnly);
        if (outputText != null) {
            _ControlId.setEnabled(_outputTextEnabled);
            _ControlId.setData(outputText);
        }
        return _ControlId.getControl();
    }

    /**
     * Returns a {@link java.util.Map} of properties that will be used to configure the ControlId.
     *
     * @return a <code>Map</code> of settings used to configure the ControlId.
     */
    protected Map getControlIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_CONTROLID);
        settings.put("propertyName", "contentDependency.controlId");
        settings.put("display", getMessage("Choose Control as Input"));
        // The combo's entries come from the content provider instance passed in the settings map,
        // not from fixed values.
        settings.put("comboContentProviderClass", new InputAndSingleSelectlIdComboContentProvider());
        return settings;
    }

    /**
     * Built on demand through the Dynamic Data section, since this editor is created inside its
     * nested section.
     */
    public TWPropertyEditor getControlId() {
        if (_ControlId == null) {
            checkControlsCreatedCoachAutoCompleteSection(false);
        }
        return _ControlId;
    }

    /**
     * Initializes the <code>srcServiceRef</code> control.
     *
     * @param parent the parent UI component
     * @return a {@link Control} that represents the srcServiceRef.
     */
    protected Control initSrcServiceRef(Composite parent) {
        // Edits "contentDependency.srcServiceRef" on the bound OutputText, next to the control id
        // within the same contentDependency path. Setup follows the same order as the other
        // editors.
        _srcServiceRef = new LibraryElementSelectorEditor();
        _srcServiceRef.setAdapter(adapter);
        _srcServiceRef.createControl(parent, twtoolkit, getSrcServiceRefSettings());
        _srcServiceRef.setName(EDITOR_SRCSERVICEREF);
        _srcServiceRef.setPropertyName("contentDependency.srcServiceRef");
        propertyEditors.put(EDITOR_SRCSERVICEREF, _srcServiceRef);
        _srcServiceRef.addPropertyChangeListener(redispatcher);
        _srcServiceRef.addPropertyEditorEventListener(redispatcher);
        _srcServiceRef.addPropertyEditorEventListener(resizeListener);
        _srcServiceRef.propertyEditorInitialized();
        _srcServiceRef.setReadOnly(readOnly);
        if (outputText != null) {
            _srcServiceRef.setEnabled(_outputTextEnabled);
            _srcServiceRef.setData(outputText);
        }
        return _srcServiceRef.getControl();
    }

    /**
     * Returns a {@link java.util.Map} of properties that will be used to configure the srcServiceRef.
     *
     * @return a <code>Map</code> of settings used to configure the srcServiceRef.
     */
    protected Map getSrcServiceRefSettings() {
        // None of these strings starts with "%", so getMessage passes each through literally. The
        // type filter object goes into the map as is, alongside the string values.
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_SRCSERVICEREF);
        settings.put("propertyName", "contentDependency.srcServiceRef");
        settings.put("display", getMessage("Attached Ajax Service"));
        settings.put("libraryType", getMessage("TWProcess"));
        settings.put("isItemNameValue", getMessage("false"));
        settings.put("additionalFilter", new TWProcessTypeFilter());
        settings.put("processType", getMessage("2"));
        settings.put("creationWizardId", getMessage("com.alvilin.client.ae.sm.wizards.createnewwizard.ajax"));
        return settings;
    }

    /**
     * On demand creation goes through the Dynamic Data section, like getControlId.
     */
    public TWPropertyEditor getSrcServiceRef() {
        if (_srcServiceRef == null) {
            checkControlsCreatedCoachAutoCompleteSection(false);
        }
		return _srcServiceRef;
    }


}
