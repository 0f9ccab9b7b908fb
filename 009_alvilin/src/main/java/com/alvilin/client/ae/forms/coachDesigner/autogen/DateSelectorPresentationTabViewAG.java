package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachDateFormatEditor;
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
import com.alvilin.schema.coachdesigner.DateSelectorDocument;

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
 * View class to display Date Selector in the designer
 * 
 * @exclude
 */
public abstract class DateSelectorPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
    /**
     * Shared by all instances and only used for debug and warning output.
     */
    private static final Logger log = Logger.getLogger(DateSelectorPresentationTabViewAG.class);
    /**
     * Bundle used to resolve keys that start with '%' in getMessage and for every key in
     * getI18nMessage.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    /**
     * Key of the single property editor in propertyEditors, and also the name given to that editor
     * so that getPropertyEditor can find it.
     */
    protected static final String EDITOR_WIDGETTYPE = "WidgetType";
    // ///////////////////////////////////////////////////////
    // ///////////////AUTO GENERATED FIELDS///////////////////
    // ///////////////////////////////////////////////////////
    private TWToolkit twtoolkit = null;
    /**
     * Set by createControl and cleared by cleanup, so a null value means the view is either not
     * built yet or already torn down.
     */
    private Control rootControl;
    /**
     * Holds only editors created by this view, keyed by editor name. setReadOnly and cleanup walk
     * this map, so any editor that is left out of it keeps its old read-only state and its
     * listeners.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    /**
     * The adapter stays null until setAdapter is called, and editors created before that call
     * receive a null adapter.
     */
    public DateSelectorPresentationTabViewAG(TWToolkit twtoolkit)
    {
        super();
        this.twtoolkit = twtoolkit;
    }

    public DateSelectorPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        super();
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only affects editors created after this call, because initWidgetType copies the adapter into
     * the editor when it is built.
     */
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    // ///////////////////////////////////////
    // 'detect-when-still-listening' support//
    // ///////////////////////////////////////
    public void activityChanged(ActivityEvent activityEvent)
    {
        // Activity events can arrive before createControl has run. There is nothing to update yet,
        // so the event is ignored.
        if (rootControl == null)
        {
            return;
        }
        // The dispose listener normally calls cleanup first, which nulls rootControl. Reaching a
        // disposed control here means the listeners outlived the view, so they are removed instead
        // of touching disposed widgets.
        if (rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // The activity state must be refreshed before the layout is recomputed, because the
        // recomputed size depends on which controls that state shows.
        updateActivity();
        updatePresentationTabUI();
    }

    /**
     * Empty hooks. Subclasses that register activity listeners must undo them in
     * deactivateActivityListeners, which both cleanup and activityChanged call.
     */
    protected void activateActivityListeners()
    {
    }

    protected void deactivateActivityListeners()
    {
    }

    protected void updateActivity()
    {
    }

    // ///////////////////////////////
    // ////Redispatch When Resized////
    // ///////////////////////////////
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
        {
            // When an editor changes its own size, only that editor's control is laid out again,
            // within the parent of the root control. Before createControl and after cleanup,
            // rootControl is null and the event is ignored.
            @Override
            public void propertyEditorResized(PropertyEditorEvent event)
            {
                if (rootControl != null)
                {
                    rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
                }
            }
        };
    /**
     * Remembered so that editors created later, in initWidgetType, start in the current read-only
     * state.
     */
    private boolean readOnly;

    /**
     * Update the title of the view and the contained UI
     */
    public void updateUI()
    {
        updatePresentationTabUI();
    }

    /**
     * Hook which allows subclasses to perform any actions required
     * before the property sheet is created, such as creating additional
     * Composites or Property Editors
     */
    public void preInitGUI(Composite parent)
    {
    }

    /**
     * Hook which allows subclasses to perform any actions
     * required after the property sheet is created, such as configuring the
     * created Property Editors for interaction with each other or configuration
     * of custom editors
     */
    public void postInitGUI(Composite parent)
    {
    }

    /**
     * Returns null before createControl and after cleanup.
     */
    public Control getControl()
    {
        return rootControl;
    }

    public void dispose()
    {
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    /**
     * Created lazily by addCustomFacade, so it stays null until the first facade is added.
     */
    private List<ControlFacade> customFacades = null;

    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;
    private TWSection _FormattingSection;
    private Composite _FormattingSectionClient;
    private Composite _FormattingSectionHeader;
    private TWPropertyEditor _WidgetType;

    /**
     * Set whether the view should be displayed as read-only To prevent updating
     * of the Property Editors, they themselves will be configured to not allow
     * editing.
     * 
     *@param readOnly
     *            the readOnly value, <code>true</code> if the form is read-only
     */
    public void setReadOnly(boolean readOnly)
    {
        // Applies to editors and facades that already exist. Editors built afterwards read the
        // stored flag instead.
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(readOnly);
            }
        }
    }

    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * A cleanup method which should be invoked when the view is disposed, in
     * order to cleanup the various Property Editors contained in the view.
     */
    public void cleanup()
    {
        // Listeners are removed first so that no activity event can reach the view once
        // rootControl has been nulled.
        deactivateActivityListeners();
        rootControl = null;
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext())
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            // Detaches the shared resizeListener so that editors which outlive this view no longer
            // lay out its disposed controls.
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Get the Property Editor associated with the given name.
     * 
     *@param name
     *            the name of the editor
     *@return the Property Editor associated with the name
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        // Editors from this view take priority. Other names fall back to TWViewUtils lookup.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null)
        {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    public void createControl(Composite parent)
    {
        // createControlBody may wrap the parent, so all later steps use the Composite it returns.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        // The hooks run before and after the tab is built so that subclasses can add controls
        // around it. Activity updates and updateUI come after that, because
        // updatePresentationTabUI needs _PresentationTab to exist.
        rootControl = initPresentationTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        // Cleanup is tied to widget disposal, so disposing the root through dispose() or through
        // its parent both release the editors.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * Resolves a key from the I18n message bundle when it starts with '%',
     * otherwise returns the key itself.
     */
    private String getMessage(String key)
    {
        // Keys that start with '%' are looked up in the bundle without the prefix. For example,
        // "%abc" resolves the bundle key "abc". Any other key is shown as literal text.
        if (key.startsWith("%")) // special syntax for Designer's I18N
        {
            return bundle.getString(key.substring(1));
        }
        else
        {
            return key;
        }
    }

    protected String getI18nMessage(String key)
    {
        // Unlike getMessage, this always goes through the bundle. The '%' prefix is optional here.
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    // //////////////////////////////
    // ///////BEAN MUTATORS//////////
    // //////////////////////////////
    protected DateSelectorDocument.DateSelector dateSelector;
    /**
     * Remembered so that an editor created after updateAll_dateSelector starts with the same
     * enabled state.
     */
    protected boolean _dateSelectorEnabled = true;

    @UIThread
    protected void set_dateSelector(DateSelectorDocument.DateSelector dateSelector)
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_dateSelector(" + dateSelector + ")");
        }
        this.dateSelector = dateSelector;
        // Only plain schema beans are accepted. Passing a TWModelObject instance fails after the
        // field has already been assigned.
        if (this.dateSelector instanceof TWModelObject)
        {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.dateSelector == null)
        {
        }
        // The editor may not exist yet. In that case initWidgetType picks up the stored bean when
        // the editor is created.
        if (_WidgetType != null)
            _WidgetType.setData(dateSelector);
    }

    public void updateAll_dateSelector(boolean enabled)
    {
        _dateSelectorEnabled = enabled;
        // Like setDateSelector, this only touches an editor that already exists and otherwise
        // relies on the stored flag.
        if (_WidgetType != null)
            _WidgetType.setEnabled(enabled);
    }

    // //////////////////////////////
    // / BEGIN PresentationTab/////
    // //////////////////////////////
    protected ScrolledComposite initPresentationTab(Composite parent)
    {
        _PresentationTab = twtoolkit.createScrolledComposite(parent);
        {
            _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
            {
                GridLayout gridLayout = new GridLayout(1, true);
                gridLayout.marginHeight = 5;
                gridLayout.marginWidth = 5;
                _PresentationTabContent.setLayout(gridLayout);
            }
            // setContent must come before initSubsPresentationTab so that the sections are created
            // inside the scrolled content.
            _PresentationTab.setContent(_PresentationTabContent);
            initSubsPresentationTab(_PresentationTabContent);
        }
        prepareForDisplayPresentationTab();
        return _PresentationTab;
    }

    protected void prepareForDisplayPresentationTab()
    {
        // Visibility is always treated as true, so the formatting controls are built during
        // initPresentationTab.
        checkControlsCreatedFormattingSection(true);
    }

    /**
     * Main method for forcing a UI update of the tab display
     */
    public void updatePresentationTabUI()
    {
        // Updates the scroll minimum to the content's preferred size so that scrollbars appear
        // when the tab is smaller than its content. This requires initPresentationTab to have run
        // first.
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    protected final void initSubsPresentationTab(Composite parent)
    {
        initFormattingSection(parent);
    }

    /**
     * Accessor for _PresentationTab
     */
    public ScrolledComposite getPresentationTab()
    {
        return _PresentationTab;
    }

    // //////////////////////////////
    // //Main Section///////////
    // //////////////////////////////
    private boolean _controlsCreatedFormattingSection;
    /**
     * Formatting section created programmatically
     */
    protected Control initFormattingSection(Composite parent)
    {
        // 322 is passed as given to createTWSection.
        _FormattingSection = twtoolkit.createTWSection(parent, 322);
        _FormattingSection.setText(getMessage("Date Formatting"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _FormattingSection.setLayoutData(gd);
        // Expanding or collapsing the section changes the content height, so the scroll minimum
        // has to be recomputed.
        _FormattingSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updatePresentationTabUI();
            }
        });
        _FormattingSectionClient = twtoolkit.createComposite(_FormattingSection);
        // The client must be set before any controls are added to it, because initWidgetType later
        // builds the editor inside this Composite.
        _FormattingSection.setClient(_FormattingSectionClient);
        _FormattingSectionClient.setLayout(createFormattingSectionClientGridLayout(_FormattingSectionClient));
        return _FormattingSection;
    }

    /**
     * Factory method for creating the GridLayout for the client of the
     * sub-section Formatting. This factory will be called when the client
     * Composite is created, which can be overridden in a subclass by overriding
     * the body of this method
     */
    public GridLayout createFormattingSectionClientGridLayout(Composite sectionClient)
    {
        // Three columns without equal widths, laid out flush with the section edges.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * checks to see if the control needs to be created, and if the section is
     * visible, creates the controls. Return true if the controls were created
     */
    protected boolean checkControlsCreatedFormattingSection(boolean onlyIfVisible)
    {
        // Creates the controls at most once. Later calls return false. Because visible is fixed at
        // true, the onlyIfVisible argument has no effect at present.
        if (!_controlsCreatedFormattingSection)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsFormattingSection(_FormattingSectionClient);
                _controlsCreatedFormattingSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsFormattingSection(Composite parent)
    {
        initWidgetType(parent);
    }

    /**
     * Accessor for the text client of the sub-section Formatting, created on
     * first use. Used to create additional controls by a subclass
     */
    public Composite getFormattingSectionTextClient()
    {
        // Created on first request and reused on every later call.
        if (_FormattingSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_FormattingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _FormattingSection.setTextClient(client);
        }
        return (Composite) _FormattingSection.getTextClient();
    }

    public TWSection getFormattingSection()
    {
        return _FormattingSection;
    }

    public Composite getFormattingSectionClient()
    {
        return _FormattingSectionClient;
    }

    /**
     * Creates the WidgetType property editor and registers it in the property
     * editors map
     */
    protected Control initWidgetType(Composite parent)
    {
        _WidgetType = new CoachDateFormatEditor();
        // The adapter is set before createControl so that the editor has it while building its
        // control.
        _WidgetType.setAdapter(adapter);
        _WidgetType.createControl(parent, twtoolkit, getWidgetTypeSettings());
        _WidgetType.setName(EDITOR_WIDGETTYPE);
        _WidgetType.setPropertyName("evaluatedDateFormat");
        // Registers the editor before its listeners are attached, so setReadOnly and cleanup
        // already cover it.
        propertyEditors.put(EDITOR_WIDGETTYPE, _WidgetType);
        // The redispatcher forwards value changes and editor events to listeners on the view.
        // resizeListener keeps the layout in step with the editor's size.
        _WidgetType.addPropertyChangeListener(redispatcher);
        _WidgetType.addPropertyEditorEventListener(redispatcher);
        _WidgetType.addPropertyEditorEventListener(resizeListener);
        _WidgetType.propertyEditorInitialized();
        // Applies the read-only state that was stored before the editor existed.
        _WidgetType.setReadOnly(readOnly);
        // Enabled state and data are only applied when a bean is already set. Otherwise
        // setDateSelector supplies them later.
        if (dateSelector != null)
        {
            _WidgetType.setEnabled(_dateSelectorEnabled);
            _WidgetType.setData(dateSelector);
        }
        return _WidgetType.getControl();
    }

    /**
     * settings used to create the WidgetType editor
     */
    protected Map getWidgetTypeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "WidgetType");
        settings.put("propertyName", "evaluatedDateFormat");
        settings.put("display", getMessage("Date Format When Bound To String Type"));
        // The comma-separated list of format choices is passed through getMessage as a whole.
        settings.put("comboDisplayValues", getMessage("MM-dd-yyyy,yyyy-MM-dd,dd-MM-yyyy,*<Custom Format>"));
        return settings;
    }

    public TWPropertyEditor getWidgetType()
    {
        // Forces creation of the controls when the editor is accessed before the tab has been
        // built.
        if (_WidgetType == null)
        {
            checkControlsCreatedFormattingSection(false);
        }
        return _WidgetType;
    }

    // //////////////////////////////
    // / END PresentationTab/////
    // //////////////////////////////
}
