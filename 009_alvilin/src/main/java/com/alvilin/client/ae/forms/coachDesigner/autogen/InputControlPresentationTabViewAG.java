/*
 * Builds an SWT "Presentation" tab with two expandable sections of property editors, bound to one
 * InputText model object. The widget style section holds three editors (rows, format, maximum
 * length) and the type-ahead section holds one library selector. createControl drives
 * construction: a scrolled composite holds a one-column content area, both sections are built
 * empty, and prepareForDisplayPresentationTab then fills them with editors. Each editor is
 * registered in a name-keyed map so read-only state, lookups and cleanup reach all of them. The
 * model, the enable flag and the read-only flag are kept in fields so that editors created later
 * pick them up, and disposing the root control triggers cleanup.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.qry.filter.TWProcessTypeFilter;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TemplatePointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.InputTextDocument;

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
 * "Presentation" tab displays general presentation properties for a
 * control.
 */
public abstract class InputControlPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    /**
     * Shared by all instances; debug output in the structure-change methods and set_inputText is
     * guarded by isDebugEnabled so the string concatenation is skipped otherwise.
     */
    private static final Logger log = Logger.getLogger(InputControlPresentationTabViewAG.class);
    /**
     * Message bundle used by getMessage and getI18nMessage to resolve keys; obtained once for the
     * class.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    //------------------------------------------------------------------------
    // CONSTANTS
    //------------------------------------------------------------------------
    protected static final String EDITOR_LINES = "Lines";
    /**
     * Each EDITOR_ constant is both the name given to its editor and its key in propertyEditors,
     * so getPropertyEditor and isPropertyEditorCreated look editors up by these strings.
     */
    protected static final String EDITOR_FORMAT = "Format";
    protected static final String EDITOR_MAXLENGTH = "Maxlength";
    protected static final String EDITOR_AUTOCOMPLETESERVICEREF = "autoCompleteServiceRef";

    //------------------------------------------------------------------------
    // TOOLKIT
    //------------------------------------------------------------------------
    private TWToolkit twtoolkit = null;

    // the root of this view.
    private Control rootControl;

    // reference to editors created by this view.
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Passed to each editor through setAdapter only at the moment that editor is created by its
     * init method; this class does not push later changes to editors that already exist.
     */
    private IAdaptable adapter;

    //------------------------------------------------------------------------
    // MODEL OBJECTS
    //------------------------------------------------------------------------
    /**
     * The model object edited by the property editors of this view.
     */
    protected InputTextDocument.InputText inputText;

    /**
     * Enable state applied to editors at creation, but only when inputText is already set;
     * updateAll_inputText changes it together with the existing editors.
     */
    protected boolean _inputTextEnabled = true;


    /**
     * Constructor.
     * @param twtoolkit
     */
    public InputControlPresentationTabViewAG(TWToolkit twtoolkit) {
        super();
        // Toolkit used for every widget and section this view creates; with this constructor the
        // adapter stays null until setAdapter is called.
        this.twtoolkit = twtoolkit;
    }

    public InputControlPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        super();
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only stored; editors built after this call receive it in their init method.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    public void activityChanged(ActivityEvent activityEvent) {
        // Null before createControl and again after cleanup, so activity events in those states
        // are ignored.
        if (rootControl == null) {
            return;
        }
        // Listener removal normally happens in cleanup via the dispose listener; this branch
        // handles events that still arrive for a disposed widget tree.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // Subclass hook first, then a relayout so that size changes caused by the updated activity
        // state are reflected in the scroll area.
        updateActivity();

        updatePresentationTabUI();
    }

    /**
     * Hosted subclasses may override
     */
    protected void activateActivityListeners() {

    }

    /**
     * Hosted subclasses may override
     */
    protected void deactivateActivityListeners() {

    }

    /**
     * Hosted subclasses may override
     */
    protected void updateActivity() {
    }

    // Resize listener
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {

            // Before createControl or after cleanup rootControl is null and nothing is laid out;
            // otherwise the root's parent lays out the chain from the resized editor's control
            // upward instead of the whole tree.
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    /**
     * Called at the end of createControl; the scroll-size and layout work itself is done in
     * updatePresentationTabUI.
     */
    public void updateUI() {
        updatePresentationTabUI();
    }

    /**
     * for subclasses to override (hosted autogen style)
     *
     * @param parent the parent composite
     */
    public void preInitGUI(Composite parent) {

    }

    /**
     * for subclasses to override (hosted autogen style)
     *
     * @param parent the parent composite
     */
    public void postInitGUI(Composite parent) {

    }

    /**
     * Get the Control (SWT object) that this view presents
     *
     * @return Control
     */
    public Control getControl() {
        // Null until createControl has run, and null again after cleanup.
        return rootControl;
    }

    /**
     * Cleanup when the container is disposed
     */
    public void dispose() {
        if (rootControl != null) {
            // Disposing the root fires the dispose listener added in createControl, which runs
            // cleanup.
            rootControl.dispose();
        }
    }

    /**
     * Read-only mode, applied to the property editors and custom facades.
     */
    private boolean readOnly;
    /**
     * The flag is stored first so editors built later by the init methods get it as well; editors
     * and facades that already exist are updated right away.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        // Null until the first addCustomFacade call.
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    private List<ControlFacade> customFacades = null;

    /**
     * A facade added here does not receive the current read-only flag; it is applied only at the
     * next setReadOnly call.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }


    /**
     * clean up references that could potentially leak
     */
    public void cleanup() {
        // Lets subclasses unregister activity listeners; rootControl is then nulled so
        // activityChanged and the resize listener do nothing from here on.
        deactivateActivityListeners();

        rootControl = null;

        // Editors stay in propertyEditors; only the resize listener is removed and their data
        // cleared, so a later getPropertyEditor still returns them.
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Get the editor assigned to the named field.
     *
     * @param name the name of the editor
     * @return TWPropertyEditor
     */
    public TWPropertyEditor getPropertyEditor(String name) {

        TWPropertyEditor editor = propertyEditors.get(name);
        // An editor not found in this view's map is looked up through TWViewUtils by the same
        // name.
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }

        return editor;
    }

    /**
     * True only once the matching init method has put the editor in the map; unlike the getter
     * methods this never triggers creation.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Create the SWT Control that presents this view
     *
     * @param parent the parent composite
     */
    public void createControl(Composite parent) {

        // The composite returned by createControlBody replaces the parent for every step below,
        // including both subclass hooks.
        parent = createControlBody(parent, twtoolkit);

        // Order matters: preInitGUI sees the parent before any tab widget exists,
        // initPresentationTab builds both sections and their editors, and postInitGUI runs once
        // they are all in place.
        preInitGUI(parent);

        rootControl = initPresentationTab(parent);

        postInitGUI(parent);

        // Listeners are activated before the first updateActivity, and updateUI then sizes the
        // scroll area once every editor exists.
        activateActivityListeners();
        updateActivity();

        updateUI();

        // Ties cleanup to widget disposal, so listeners and editor data are released whether
        // disposal comes through dispose() or from the parent widget.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Structure changes are only logged; nothing in the tab is rebuilt in response.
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

    private String getMessage(String key) {
        // Keys with a leading percent sign are looked up in the bundle without the sign, while any
        // other key is returned unchanged; for example "%Foo" looks up Foo, and "Format" comes
        // back as Format.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    /**
     * Unlike getMessage, every key is resolved through the bundle, with a leading percent sign
     * stripped first.
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) :
                bundle.getString(key);
    }

    @UIThread
    protected void set_inputText(InputTextDocument.InputText inputText) {
        if (log.isDebugEnabled()) {
            log.debug("set_inputText(" + inputText + ")");
        }

        // The model is stored before the editors are updated, so editors created later by the init
        // methods also receive it.
        this.inputText = inputText;

        if (this.inputText instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }

        if (this.inputText == null) {
        }

        // update the data within the property editors.
        if (this._Lines != null) {
            // Only editors that already exist are updated; the null checks cover sections whose
            // controls have not been created yet.
            this._Lines.setData(inputText);
        }
        if (this._Format != null) {
            this._Format.setData(inputText);
        }
        if (this._Maxlength != null) {
            this._Maxlength.setData(inputText);
        }
        if (this._autoCompleteServiceRef != null) {
            this._autoCompleteServiceRef.setData(inputText);
        }

    }

    public void updateAll_inputText(boolean enabled) {
        // Kept so editors created afterwards get it, though the init methods apply it only when
        // inputText is already set.
        this._inputTextEnabled = enabled;
        if (this._Lines != null) {
            this._Lines.setEnabled(enabled);
        }
        if (this._Format != null) {
            this._Format.setEnabled(enabled);
        }
        if (this._Maxlength != null) {
            this._Maxlength.setEnabled(enabled);
        }
        if (this._autoCompleteServiceRef != null) {
            this._autoCompleteServiceRef.setEnabled(enabled);
        }
    }

    //------------------------------------------------------------------------
    //  CONTROL FIELDS
    //------------------------------------------------------------------------
    private ScrolledComposite _PresentationTab;
    /**
     * Content placed inside the scrolled composite; its preferred size becomes the scroll minimum
     * in updatePresentationTabUI.
     */
    private Composite _PresentationTabContent;

    private TWSection _WStyleSection;
    private Composite _WStyleSectionClient;
    private Composite _WStyleSectionHeader;
    /**
     * Set by checkControlsCreatedWStyleSection once the section's editors are built, so that
     * method creates them at most once.
     */
    private boolean _controlsCreatedWStyleSection;
    private TWPropertyEditor _Lines;
    private TWPropertyEditor _Format;
    private TWPropertyEditor _Maxlength;

    private TWSection _CoachAutoCompleteSection;
    private Composite _CoachAutoCompleteSectionClient;
    private Composite _CoachAutoCompleteSectionHeader;
    /**
     * Same role as the widget style flag, for the type-ahead section's single editor.
     */
    private boolean _controlsCreatedCoachAutoCompleteSection;
    private TWPropertyEditor _autoCompleteServiceRef;

    protected ScrolledComposite initPresentationTab(Composite parent) {
        // This scrolled composite is what createControl stores as the root control.
        _PresentationTab = twtoolkit.createScrolledComposite(parent);

        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        // One column of equal width, so each section takes a full row, with 5-pixel margins around
        // the content.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);

        _PresentationTab.setContent(_PresentationTabContent);

        // Sections are created empty here; prepareForDisplayPresentationTab then fills them with
        // their editors.
        initSubsPresentationTab(_PresentationTabContent);

        prepareForDisplayPresentationTab();

        return _PresentationTab;
    }

    protected void prepareForDisplayPresentationTab() {
        // Both checks pass true, and since visible is fixed to true inside them, the editors of
        // both sections are built here.
        checkControlsCreatedWStyleSection(true);
        checkControlsCreatedCoachAutoCompleteSection(true);
    }

    public void updatePresentationTabUI() {
        // Sets the scroll minimum to the content's preferred size, so scroll bars appear when
        // expanded sections outgrow the visible area; it dereferences _PresentationTab, so it must
        // only run after initPresentationTab.
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    /**
     * Final, so the section order of widget style first and type-ahead second cannot be changed by
     * subclasses.
     */
    protected final void initSubsPresentationTab(Composite parent) {
        initWStyleSection(parent);
        initCoachAutoCompleteSection(parent);
    }

    public ScrolledComposite getPresentationTab() {
        return _PresentationTab;
    }

    public GridLayout createWStyleSectionClientGridLayout(Composite sectionClient) {
        // Three columns of unequal width with no margins and 3-pixel spacing; every editor placed
        // in this section client shares this grid.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initWStyleSection(Composite parent) {
        _WStyleSection = twtoolkit.createTWSection(parent, 322);
        _WStyleSection.setText(getMessage("Widget Style"));
        // Fills its cell and grabs extra width but not extra height, so the section widens with
        // the tab while its height follows its content.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);

        _WStyleSection.setLayoutData(gd);

        // Expanding or collapsing changes the content size, so the scroll minimum must be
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

    protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible) {
        if (!_controlsCreatedWStyleSection) {
            // visible is always true, so with either argument the first call builds the editors,
            // sets the flag, relayouts and returns true, while any later call returns false.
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

    /**
     * Initializes the subordinate user interface elements of the _WStyleSection Section.
     *
     * @param   parent  the Composite (actually the Client) of the Widget Style Section.
     */
    protected final void initSubsWStyleSection(Composite parent) {
        initLines(parent);
        initFormat(parent);
        initMaxlength(parent);
    }

    public Composite getWStyleSectionTextClient() {
        // The text client is created on the first call with a zero-margin FillLayout; later calls
        // return that same composite, so callers can keep adding header widgets to it.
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

    protected Control initLines(Composite parent) {
        // Integer editor for the lines property, built in a fixed order: adapter, control created
        // from the settings map, name and property name, registration, listeners, and then the
        // initialized notice.
        _Lines = new SimpleIntegerPropertyEditor();
        _Lines.setAdapter(adapter);
        _Lines.createControl(parent, twtoolkit, getLinesSettings());
        _Lines.setName(EDITOR_LINES);
        _Lines.setPropertyName("lines");

        // Registering here is what lets setReadOnly, getPropertyEditor and cleanup reach this
        // editor.
        propertyEditors.put(EDITOR_LINES, _Lines);

        // redispatcher receives both property changes and editor events, while resizeListener
        // relayouts the tab when the editor changes size.
        _Lines.addPropertyChangeListener(redispatcher);
        _Lines.addPropertyEditorEventListener(redispatcher);
        _Lines.addPropertyEditorEventListener(resizeListener);
        _Lines.propertyEditorInitialized();

        // Applies any read-only flag that setReadOnly set before this editor existed.
        _Lines.setReadOnly(readOnly);

        // Without a model the editor keeps its default state; set_inputText supplies the data
        // later, but not the enable flag.
        if (inputText != null) {
            _Lines.setEnabled(_inputTextEnabled);
            _Lines.setData(inputText);
        }

        return _Lines.getControl();
    }

    /**
     * Settings read by createControl; the display label goes through getMessage and, having no
     * percent prefix, is used as written.
     */
    protected Map getLinesSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_LINES);
        settings.put("propertyName", "lines");
        settings.put("display", getMessage("# of Rows"));
        return settings;
    }

    public TWPropertyEditor getLines() {
        // Builds the whole widget style section on demand when this editor is missing, so asking
        // for one editor creates all three.
        if (_Lines == null) {
            checkControlsCreatedWStyleSection(false);
        }
        return _Lines;
    }

    protected Control initFormat(Composite parent) {
        // Same creation sequence as initLines, with a template editor bound to the format
        // property.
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

        if (inputText != null) {
            _Format.setEnabled(_inputTextEnabled);
            _Format.setData(inputText);
        }

        return _Format.getControl();
    }

    protected Map getFormatSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_FORMAT);
        settings.put("propertyName", "format");
        settings.put("display", getMessage("Format"));
        return settings;
    }

    public TWPropertyEditor getFormat() {
        if (_Format == null) {
            checkControlsCreatedWStyleSection(false);
        }
        return _Format;
    }

    protected Control initMaxlength(Composite parent) {
        _Maxlength = new SimpleIntegerPropertyEditor();
        _Maxlength.setAdapter(adapter);
        _Maxlength.createControl(parent, twtoolkit, getMaxlengthSettings());
        _Maxlength.setName(EDITOR_MAXLENGTH);
        // The property name is a dotted path, unlike the single names used by the other editors.
        _Maxlength.setPropertyName("customization.maxlength");

        propertyEditors.put(EDITOR_MAXLENGTH, _Maxlength);

        _Maxlength.addPropertyChangeListener(redispatcher);
        _Maxlength.addPropertyEditorEventListener(redispatcher);
        _Maxlength.addPropertyEditorEventListener(resizeListener);
        _Maxlength.propertyEditorInitialized();

        _Maxlength.setReadOnly(readOnly);

        if (inputText != null) {
            _Maxlength.setEnabled(_inputTextEnabled);
            _Maxlength.setData(inputText);
        }

        return _Maxlength.getControl();
    }

    protected Map getMaxlengthSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_MAXLENGTH);
        settings.put("propertyName", "customization.maxlength");
        // Only this editor receives the allowNull setting, passed as the string true.
        settings.put("allowNull", "true");
        settings.put("display", getMessage("Maximum length"));
        return settings;
    }

    public TWPropertyEditor getMaxlength() {
        // Same on-demand path as getLines; it builds the whole widget style section.
        if (_Maxlength == null) {
            checkControlsCreatedWStyleSection(false);
        }
        return _Maxlength;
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
     * Built the same way as initWStyleSection, with its own expansion listener to recompute the
     * scroll size.
     */
    protected Control initCoachAutoCompleteSection(Composite parent) {
        _CoachAutoCompleteSection = twtoolkit.createTWSection(parent, 322);
        _CoachAutoCompleteSection.setText(getMessage("Dynamic Type Ahead Binding"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);

        _CoachAutoCompleteSection.setLayoutData(gd);

        _CoachAutoCompleteSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePresentationTabUI();
            }
        });

        _CoachAutoCompleteSectionClient = twtoolkit.createComposite(_CoachAutoCompleteSection);
        _CoachAutoCompleteSection.setClient(_CoachAutoCompleteSectionClient);
        _CoachAutoCompleteSectionClient.setLayout(createCoachAutoCompleteSectionClientGridLayout(_CoachAutoCompleteSectionClient));
        return _CoachAutoCompleteSection;
    }

    protected boolean checkControlsCreatedCoachAutoCompleteSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCoachAutoCompleteSection) {
            // As in the widget style check, visible is always true, so the first call builds the
            // editor and returns true, while later calls return false.
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                initSubsCoachAutoCompleteSection(_CoachAutoCompleteSectionClient);
                _controlsCreatedCoachAutoCompleteSection = true;

                updatePresentationTabUI();

                return true;
            }
        }

        return false;
    }

    /**
     * Initializes the subordinate user interface elements of the _CoachAutoCompleteSection Section.
     *
     * @param   parent  the Composite (actually the Client) of the Dynamic Type Ahead Binding Section.
     */
    protected final void initSubsCoachAutoCompleteSection(Composite parent) {
        // This section holds a single editor.
        initAutoCompleteServiceRef(parent);
    }

    public Composite getCoachAutoCompleteSectionTextClient() {
        // Created lazily on the first call with a zero-margin FillLayout, and that same composite
        // is returned afterwards.
        if (_CoachAutoCompleteSection.getTextClient() == null) {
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

    public TWSection getCoachAutoCompleteSection() {
        return _CoachAutoCompleteSection;
    }

    public Composite getCoachAutoCompleteSectionClient() {
        return _CoachAutoCompleteSectionClient;
    }

    protected Control initAutoCompleteServiceRef(Composite parent) {
        // Library selector bound to autoCompleteServiceRef, built with the same sequence and
        // listeners as the other three editors.
        _autoCompleteServiceRef = new LibraryElementSelectorEditor();
        _autoCompleteServiceRef.setAdapter(adapter);
        _autoCompleteServiceRef.createControl(parent, twtoolkit, getAutoCompleteServiceRefSettings());
        _autoCompleteServiceRef.setName(EDITOR_AUTOCOMPLETESERVICEREF);
        _autoCompleteServiceRef.setPropertyName("autoCompleteServiceRef");

        propertyEditors.put(EDITOR_AUTOCOMPLETESERVICEREF, _autoCompleteServiceRef);

        _autoCompleteServiceRef.addPropertyChangeListener(redispatcher);
        _autoCompleteServiceRef.addPropertyEditorEventListener(redispatcher);
        _autoCompleteServiceRef.addPropertyEditorEventListener(resizeListener);
        _autoCompleteServiceRef.propertyEditorInitialized();

        _autoCompleteServiceRef.setReadOnly(readOnly);

        if (inputText != null) {
            _autoCompleteServiceRef.setEnabled(_inputTextEnabled);
            _autoCompleteServiceRef.setData(inputText);
        }

        return _autoCompleteServiceRef.getControl();
    }

    protected Map getAutoCompleteServiceRefSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_AUTOCOMPLETESERVICEREF);
        settings.put("propertyName", "autoCompleteServiceRef");
        // Every string value here goes through getMessage; none has a percent prefix, so each is
        // passed on as the literal string, including the process type and the wizard id.
        settings.put("display", getMessage("Attached Ajax Service"));
        settings.put("libraryType", getMessage("TWProcess"));
        settings.put("isItemNameValue", getMessage("false"));
        // The only setting that is not a string: a filter object created anew each time this
        // settings map is built.
        settings.put("additionalFilter", new TWProcessTypeFilter());
        settings.put("processType", getMessage("2"));
        settings.put("creationWizardId", getMessage("com.alvilin.client.ae.sm.wizards.createnewwizard.ajax"));
        return settings;
    }

    public TWPropertyEditor getAutoCompleteServiceRef() {
        // Builds the type-ahead section on demand when the editor is missing; that section holds
        // only this editor.
        if (_autoCompleteServiceRef == null) {
            checkControlsCreatedCoachAutoCompleteSection(false);
        }
        return _autoCompleteServiceRef;
    }


}
