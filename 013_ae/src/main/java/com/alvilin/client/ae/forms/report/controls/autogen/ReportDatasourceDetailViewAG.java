/*
 * Builds and maintains an SWT form that edits a report datasource, its filter links and filter
 * parameters through property editors grouped in six collapsible sections, two per row, inside a
 * scrolled composite. createControl drives construction: it makes the section shells first, then
 * builds each section's editors at once or defers them until the section's activity is enabled or
 * a getter asks for them. The set_ methods inject model objects; each moves this view's structure
 * and property listeners to the new object and rebinds whichever editors already exist. Two
 * activity states decide which sections are shown, and every layout change ends by recomputing the
 * scrolled content size. Disposing the root control runs cleanup, which detaches listeners and
 * drops model references.
 */
package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.helpers.DatasourceIntegrationsEditor;
import com.alvilin.client.ae.forms.report.helpers.DatasourceIntegrationsTableModel;
import com.alvilin.client.ae.forms.report.helpers.DatasourceLayoutViewerFilter;
import com.alvilin.client.ae.forms.report.helpers.DatasourceServicesEditor;
import com.alvilin.client.ae.forms.report.helpers.DatasourceServicesTableModel;
import com.alvilin.client.ae.forms.report.helpers.FilterDefinition;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportFilterParameter;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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
 * Abstract base for the datasource detail form. Subclasses supply the model-object routing through
 * the dispatch methods and the outer body through createControlBody. This class listens to both
 * model structure changes and activity state changes.
 */
public abstract class ReportDatasourceDetailViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

	private static final Logger log = Logger.getLogger(ReportDatasourceDetailViewAG.class);
	/**
	 * Message source used by getMessage and getI18nMessage. It is looked up only for keys that
	 * start with a percent sign, or for every key in getI18nMessage.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    /**
     * Widget factory used for every section, composite and editor control this view creates,
     * including the row editors created after construction.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Scrolled composite returned by initDatasource. It is null before createControl runs and
     * again after cleanup, and activityChanged and the resize listener use that null as their
     * signal to do nothing.
     */
    private Control rootControl;
    /**
     * Named editors keyed by their EDITOR_ constant, filled as each section's editors are created.
     * Editors of lazily built sections are absent until those sections are built, and the per-row
     * list editors are never stored here.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Passed to each editor at creation time. Changing it later through setAdapter affects only
     * editors created afterwards, such as deferred sections and new list rows.
     */
    private IAdaptable adapter;
    /**
     * Stores the toolkit only; no widgets exist until createControl is called.
     */
    public ReportDatasourceDetailViewAG(TWToolkit toolKit)
    {
        twtoolkit = toolKit;
    }
    /**
     * Delegates to the toolkit constructor and then records the adapter, so editors built later
     * receive it.
     */
    public ReportDatasourceDetailViewAG(TWToolkit toolKit, IAdaptable adapter)
    {
        this(toolKit);
        this.adapter = adapter;
    }
    /**
     * Editors already created keep the adapter they were given, because the new value is read only
     * when an editor is constructed.
     */
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Report model bound through set_report. This view only registers its listeners on it; no
     * editor reads from it here.
     */
    protected ReportAEModel report;
    /**
     * Enabled state recorded by updateAll_report. Nothing else in this class reads it.
     */
    protected boolean _reportEnabled = true;
    /**
     * Datasource bound through set_reportDatasource. The common, layout, services, integration and
     * filter-list editors read it when created and are rebound when it changes.
     */
    protected ReportDatasource reportDatasource;
    /**
     * Enabled state applied to datasource editors. It is kept so that editors created after
     * updateAll_reportDatasource start in the same state as the existing ones.
     */
    protected boolean _reportDatasourceEnabled = true;
    /**
     * Selected filter link whose name, label, default value and parameter rows are shown in the
     * filter details section.
     */
    protected ReportDatasourceLayoutLink reportDatasourceFilter;
    /**
     * Enabled state applied to the three filter detail editors when they are created or when
     * updateAll_reportDatasourceFilter runs.
     */
    protected boolean _reportDatasourceFilterEnabled = true;

    // handling events

    public void activityChanged(ActivityEvent activityEvent)
    {
        // A null root means createControl has not run or cleanup has already cleared the view, so
        // an activity event has nothing to update.
        if (rootControl == null) return;

        // If the root was disposed without cleanup clearing the reference, the view unregisters
        // itself here so later activity events stop reaching it.
        if (rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // Section visibility follows the activity states first, and then the scrolled content size
        // is recomputed so hidden or shown sections change the scroll range.
        updateActivity();
        updateDatasourceUI();
    }
    /**
     * Registers this view on the integration activity and the reporting.adv activity, the two ids
     * whose enabled state updateActivity and the lazy section checks consult.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.integration").addActivityListener(this);
        ActivityUtils.getActivity("alrano.activity.reporting.adv").addActivityListener(this);
        ActivityUtils.getActivity("alrano.activity.reporting.adv").addActivityListener(this);
    }
    /**
     * Mirrors activateActivityListeners so that cleanup detaches this view from both activities it
     * registered with.
     */
    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.integration").removeActivityListener(this);
        ActivityUtils.getActivity("alrano.activity.reporting.adv").removeActivityListener(this);
        ActivityUtils.getActivity("alrano.activity.reporting.adv").removeActivityListener(this);
    }

    /**
     * The integration section is shown when the integration activity is enabled; the filter and
     * filter details sections are shown when the reporting.adv activity is enabled. All three
     * sections must already exist, so this runs only after initDatasource. Calling setVisible does
     * not set GridData.exclude, so a hidden section still keeps its cell in the two-column grid.
     */
    protected void updateActivity()
    {
        getICSection().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.integration"));
        getFilterSection().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv"));
        getFilterDetailsSection().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv"));
    }
    // update when resized
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        // Editors that grow or shrink fire this event. The root's parent then re-lays out just the
        // changed editor control and its ancestors instead of the whole tree. Row editors in the
        // two lists are not given this listener.
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null) rootControl.getParent().layout(new Control[] {
                event.getEditor().getControl() });
        }
    };
    // set read only
    private boolean readOnly;

    /**
     * Recomputes the scrolled content size and re-lays out the content. Subclasses may extend this
     * with model-driven refreshes.
     */
    public void updateUI()
    {
        updateDatasourceUI();
    }
    
    /**
     * Runs after createControlBody and before any section exists, with the composite that
     * createControlBody returned.
     */
    public void preInitGUI(Composite parent) {
    	// CAN BE OVERRIDDEN
    }
    /**
     * Runs after every section shell exists and the eager sections have their editors, but before
     * activity listeners are attached and section visibility is applied.
     */
    public void postInitGUI(Composite parent) {
    	// CAN BE OVERRIDDEN
    }

    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root control fires the dispose listener added in createControl, which runs
     * cleanup. Before createControl has run this does nothing.
     */
    public void dispose()
    {
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    /**
     * Extra controls registered by subclasses or callers. The list is created on first add, so it
     * stays null when none are registered.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * The flag is stored first so that editors created later, in deferred sections or new list
     * rows, start with the same read-only state.
     */
    public void setReadOnly(boolean flag)
    {
        readOnly = flag;

        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(flag);
        }
        // Row editors of the two dynamic lists are not in propertyEditors, so each row is walked
        // separately.
        for (List<TWPropertyEditor> editors : _ParametersListRows) {
            for (TWPropertyEditor e : editors) e.setReadOnly(flag);
        }
        for (List<TWPropertyEditor> editors : _FilterParamsPropListRows) {
            for (TWPropertyEditor e : editors) e.setReadOnly(flag);
        }
        // Facades are optional; the null check covers a view to which addCustomFacade was never
        // called.
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(flag);
            }
        }
    }

    /**
     * Facades added after setReadOnly do not receive the current flag until the next setReadOnly
     * call.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }


    /**
     * Runs from the root's dispose listener. It detaches this view from activities, editors and
     * model objects so none of them keep calling into a disposed form.
     */
    public void cleanup()
    {
        deactivateActivityListeners();
        // Clearing the root makes later activityChanged calls and resize events return early.
        rootControl = null;
        // Only named editors are cleared here; list row editors are disposed through their own
        // removal methods.
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // Each of the three bound model objects is unregistered only if set, and the field is then
        // nulled so a second call skips it.
        if (this.report != null) {
            report.removeStructureChangeListener(this);
            report.removePropertyChangeListener(this);
        }
        this.report = null;
        if (this.reportDatasource != null) {
            reportDatasource.removeStructureChangeListener(this);
            reportDatasource.removePropertyChangeListener(this);
        }
        this.reportDatasource = null;
        if (this.reportDatasourceFilter != null) {
            reportDatasourceFilter.removeStructureChangeListener(this);
            reportDatasourceFilter.removePropertyChangeListener(this);
        }
        this.reportDatasourceFilter = null;
    }

    /**
     * Looks in the local map first, where only already-created editors are found. Names that are
     * not registered here, such as row editors or editors of an unbuilt section, fall through to
     * the view utility lookup.
     */
    public TWPropertyEditor getPropertyEditor(String editorName)
    {
        TWPropertyEditor e = propertyEditors.get(editorName);
        if (null == e)
        {
            e = TWViewUtils.getPropertyEditor(this, editorName);
        }
        return e;
    }
    /**
     * Reports only whether the named editor has been created and registered, which lets callers
     * avoid triggering lazy section creation through the public getters.
     */
    protected boolean isPropertyEditorCreated(String editorName) {
        return propertyEditors.containsKey(editorName);
    }

    /**
     * Order matters: the body composite must exist before the sections, the sections before
     * activity listeners, and visibility before the first size computation. The dispose listener
     * is added last, once rootControl is set.
     */
    public void createControl(Composite parent) {
        // subclass hook to create layout
        parent = createControlBody(parent, twtoolkit);
        // Receives the composite produced by createControlBody, not the original parent passed to
        // createControl.
        preInitGUI(parent);
        // Builds the scrolled composite and all six section shells, and creates editors for the
        // sections that are visible at this moment.
        rootControl = initDatasource(parent);
        postInitGUI(parent);
        // Listeners are attached only after the sections exist, since activityChanged reaches the
        // section getters through updateActivity.
        activateActivityListeners();
		// Applies the current activity states before the first layout so that disabled sections
		// start hidden.
		updateActivity();
        updateUI();
        // Ties cleanup to widget disposal so that disposing the form from any caller also releases
        // its listeners.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }
    
    /**
     * Structure-change callback for any of the three model objects this view is registered on. The
     * concrete subclass decides what the added object means for the form.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectAdded(" + evt + ")");
        dispatchObjectAdded(evt.getModelObject());
    }

    /**
     * Receives the object carried by the event. Subclasses typically add list rows here, for
     * example through the createNew row methods.
     */
    protected abstract void dispatchObjectAdded(TWModelObject modelObject);

    /**
     * Counterpart of objectAdded for removals from the registered model objects.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectRemoved(" + evt + ")");
        dispatchObjectRemoved(evt.getModelObject());
    }

    /**
     * Receives the removed object. The remove row methods that take a model object match it
     * against row editor data.
     */
    protected abstract void dispatchObjectRemoved(TWModelObject modelObject);
    
    /**
     * Keys with a leading percent sign are looked up in the bundle without that sign, and any
     * other key is returned unchanged. For example, "%Common" looks up "Common", while "Common" is
     * used as the literal label.
     */
    private String getMessage(String key) {
        if (key.startsWith("%"))
            return bundle.getString(key.substring(1));
        else return key;
    }
    /**
     * Unlike getMessage, this always goes to the bundle: a leading percent sign is stripped,
     * otherwise the key is used as is. Both "%Name" and "Name" look up "Name".
     */
    protected String getI18nMessage(String key)
    {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /* model set - update property editors, dynamic tables 
     * and other derived values dependent on model object */
    @UIThread
    protected void set_report(ReportAEModel report) 
    {
        // Unregisters from the previous report before binding the new one, so this view never
        // listens to two reports at once. Passing null just detaches.
        if (log.isDebugEnabled())
            log.debug("set_report(" + report + ")");
        if (this.report != null) {
            this.report.removeStructureChangeListener(this);
            this.report.removePropertyChangeListener(this);
        }
        // No editor in this class is bound to the report, so nothing else is rebound after the
        // swap.
        this.report = report;
        if (this.report != null) {
            this.report.addStructureChangeListener(this);
            this.report.addPropertyChangeListener(this);
        }

        if (this.report == null) return;
    }
    
    public void updateAll_report(boolean enabled) 
    {
    	this._reportEnabled = enabled;
        
    }

    /* model set - update property editors, dynamic tables 
     * and other derived values dependent on model object */
    @UIThread
    protected void set_reportDatasource(ReportDatasource reportDatasource) 
    {
        // Moves the structure and property listeners from the old datasource to the new one, then
        // points every existing datasource editor at it.
        if (log.isDebugEnabled())
            log.debug("set_reportDatasource(" + reportDatasource + ")");
        if (this.reportDatasource != null) {
            this.reportDatasource.removeStructureChangeListener(this);
            this.reportDatasource.removePropertyChangeListener(this);
        }
        this.reportDatasource = reportDatasource;
        if (this.reportDatasource != null) {
            this.reportDatasource.addStructureChangeListener(this);
            this.reportDatasource.addPropertyChangeListener(this);
        }

        // Editors of sections not yet built are null and are skipped; they pick up
        // reportDatasource when their init method runs. A null datasource is passed through to the
        // existing editors.
        if (_name != null) _name.setData(reportDatasource);
        if (_description != null) _description.setData(reportDatasource);
        if (_layoutRef != null) _layoutRef.setData(reportDatasource);
        if (_serviceslinks != null) _serviceslinks.setData(reportDatasource);
        if (_iclinks != null) _iclinks.setData(reportDatasource);
        if (_reportDatasourceLayoutLinks != null) _reportDatasourceLayoutLinks.setData(reportDatasource);

    }
    
    /**
     * Records the flag for editors created later and applies it to each existing datasource
     * editor.
     */
    public void updateAll_reportDatasource(boolean enabled) 
    {
    	this._reportDatasourceEnabled = enabled;
        if (_name != null) _name.setEnabled(enabled);
        if (_description != null) _description.setEnabled(enabled);
        if (_layoutRef != null) _layoutRef.setEnabled(enabled);
        if (_serviceslinks != null) _serviceslinks.setEnabled(enabled);
        if (_iclinks != null) _iclinks.setEnabled(enabled);
        if (_reportDatasourceLayoutLinks != null) _reportDatasourceLayoutLinks.setEnabled(enabled);
        
    }

    /* model set - update property editors, dynamic tables 
     * and other derived values dependent on model object */
    @UIThread
    protected void set_reportDatasourceFilter(ReportDatasourceLayoutLink reportDatasourceFilter) 
    {
        // Swaps the listeners to the new filter link and rebinds the filter detail editors and the
        // parameter rows.
        if (log.isDebugEnabled())
            log.debug("set_reportDatasourceFilter(" + reportDatasourceFilter + ")");
        if (this.reportDatasourceFilter != null) {
            this.reportDatasourceFilter.removeStructureChangeListener(this);
            this.reportDatasourceFilter.removePropertyChangeListener(this);
        }
        this.reportDatasourceFilter = reportDatasourceFilter;
        if (this.reportDatasourceFilter != null) {
            this.reportDatasourceFilter.addStructureChangeListener(this);
            this.reportDatasourceFilter.addPropertyChangeListener(this);
        }

        // Editors of an unbuilt filter details section are null here and are bound from
        // reportDatasourceFilter when created.
        if (_filterNameEditor != null) _filterNameEditor.setData(reportDatasourceFilter);
        if (_filterLabelEditor != null) _filterLabelEditor.setData(reportDatasourceFilter);
        if (_filterDefaultValueEditor != null) _filterDefaultValueEditor.setData(reportDatasourceFilter);
        // Rebuilds or rebinds the parameter rows for the new filter. It returns early if the
        // parameter table does not exist yet.
        setDataFilterParamsPropListList();

    }
    
    /**
     * Records the flag for filter editors created later and applies it to the three existing
     * filter detail editors. The parameter row editors are not changed here.
     */
    public void updateAll_reportDatasourceFilter(boolean enabled) 
    {
    	this._reportDatasourceFilterEnabled = enabled;
        if (_filterNameEditor != null) _filterNameEditor.setEnabled(enabled);
        if (_filterLabelEditor != null) _filterLabelEditor.setEnabled(enabled);
        if (_filterDefaultValueEditor != null) _filterDefaultValueEditor.setEnabled(enabled);
        // TODO - prop lists
        
    }


    /**
     * Root control of the form. updateDatasourceUI resizes it, so it must exist before any section
     * check or expansion event runs.
     */
    private ScrolledComposite _Datasource;
    private Composite _DatasourceContent;

    // content management
    protected ScrolledComposite initDatasource(Composite parent){
        // The scrolled composite and its single content composite are created first, because every
        // section and the size computation in updateDatasourceUI depend on them.
        _Datasource = twtoolkit.createScrolledComposite(parent);
        _DatasourceContent = twtoolkit.createComposite(_Datasource);
        // Two equal-width columns; with each section spanning one cell, the six sections fill
        // three rows in creation order: common and data transformation, services and integration,
        // filters and filter details.
        GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
	    _DatasourceContent.setLayout(gridLayout);
        _Datasource.setContent(_DatasourceContent);
        // Creates the six section shells with empty clients. Their editors are added afterwards by
        // the section checks.
        initSubsDatasource(_DatasourceContent);
        // Builds editors for each section whose visibility test passes now. Sections tied to a
        // disabled activity stay empty until their visibility runnable or a getter creates them.
        prepareForDisplayDatasource();
        return _Datasource;
    }
    // lazy create - at least one controls for this is NOT effective. Could
    // be that another will be. Expanded, Activity, visible in tab pages
    protected void prepareForDisplayDatasource()
    {
        // common
        checkControlsCreatedCommonSection(true);
        // layout
        checkControlsCreatedLayoutSection(true);
        // services
        checkControlsCreatedServicesSection(true);
        // ics
        checkControlsCreatedICSection(true);
        // filters
        checkControlsCreatedFilterSection(true);
        // filterdetails
        checkControlsCreatedFilterDetailsSection(true);
           
    }
    /**
     * Sets the scrolled composite's minimum size to the content's preferred size, so scrollbars
     * appear once expanded sections or added rows outgrow the viewport. Called after expansion
     * changes, section creation, row changes and activity changes.
     */
    public void updateDatasourceUI() {
        _Datasource.setMinSize(_DatasourceContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _DatasourceContent.layout();
    }
    // defaultView:root
    // parent:_Datasource
    // canvas:Grid
    protected final void initSubsDatasource(Composite parent) {
        // span
        initCommonSection(parent);

        // span
        initLayoutSection(parent);

        // span
        initServicesSection(parent);

        // span
        initICSection(parent);

        // span
        initFilterSection(parent);

        // span
        initFilterDetailsSection(parent);

    }
    /**
     * Returns the root scrolled composite, which is null before initDatasource runs.
     */
    public ScrolledComposite getDatasource() {
        return _Datasource;
    }
    /**
     * Shell, client and creation flag for the common section. The header field is not assigned in
     * this class.
     */
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Set once the common editors exist, so checkControlsCreatedCommonSection builds them at most
     * once.
     */
    private boolean _controlsCreatedCommonSection;

    // layout
    public GridLayout createCommonSectionClientGridLayout(Composite _CommonSectionClient) {
        // Three unequal columns, no margins and three pixels of spacing. The public factory method
        // lets subclasses change the grid of this section's client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    // defaultView:CommonSection
    // parent:_Datasource
    // canvas:Section
    // rows/cols:3 cols
    protected Control initCommonSection(Composite parent) {
        // The section starts expanded with a twistie and title bar; toggling it recomputes the
        // scroll size because the content height changes.
        _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE
                | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        // The literal title is shown unless it starts with a percent sign, per getMessage.
        _CommonSection.setText(getMessage("Common"));
        // Fills its grid cell and grows horizontally but not vertically, spanning one of the two
        // root columns.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter()
            {
                public void expansionStateChanged(ExpansionEvent e)
                {
                    updateDatasourceUI();
                }

            });

        // Editors are created later into this client, so it must be set as the section's client
        // before any init call.
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }
    /**
     * Returns true only on the call that actually builds the editors. The common section has no
     * activity condition, so the visibility test always passes and the first call builds it.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
        	boolean visible = true;
            if (!onlyIfVisible || visible) {
            	// Builds the name and description editors inside the client composite, then marks
            	// the section done and refreshes the scroll size.
            	initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updateDatasourceUI();
                return true;
            }
        }
    	return false;
    }
    // defaultView:CommonSectionClient
    // parent:_CommonSection
    // canvas:Section
    // rows/cols:3 cols
    protected final void initSubsCommonSection(Composite parent) {
        // span
        initName(parent);

        // span
        initDescription(parent);

    }
    /**
     * Created on first request as a zero-margin fill-layout composite in the section's header text
     * area, then reused by every later call.
     */
    public Composite getCommonSectionTextClient() {
        if (_CommonSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite) (_CommonSection.getTextClient());
    }
    /**
     * Returns the section shell, which exists from initDatasource onward even when its editors do
     * not.
     */
    public TWSection getCommonSection() {
        return _CommonSection;
    }
    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }
    /**
     * Editor for the datasource name. It is created with the common section and then stays
     * non-null.
     */
    private TWPropertyEditor _name;

    /**
     * The order is fixed: the adapter must be set before createControl, the name and property name
     * before registration, and the listeners before the initialized notification. Read-only and
     * enabled states come last so they apply to the finished control.
     */
    protected Control initName(Composite parent) {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(this.adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("name");
        // Registering under EDITOR_NAME makes it reachable through getPropertyEditor and subject
        // to setReadOnly and cleanup.
        propertyEditors.put(EDITOR_NAME, _name);
        // Property changes and editor events from this editor are re-sent through the inherited
        // redispatcher.
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // Data is bound only when a datasource is already set; otherwise set_reportDatasource
        // binds it later.
        if (reportDatasource != null) {
            _name.setEnabled(_reportDatasourceEnabled);
            _name.setData(reportDatasource);
        }
        return _name.getControl();
    }
    /**
     * Settings read by the editor: its name, the bound property, the display label and whether the
     * value may be empty.
     */
    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("Name"));
        settings.put("canBeEmpty", getMessage("false"));

        return settings;
    }
    /**
     * Calling this forces creation of the common section if needed. It then returns whatever the
     * field holds.
     */
    public TWPropertyEditor getName() {
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }
    private TWPropertyEditor _description;

    /**
     * Same construction sequence as initName, using a documentation editor bound to the
     * description property.
     */
    protected Control initDescription(Composite parent) {
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(this.adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName(EDITOR_DESCRIPTION);
        _description.setPropertyName("description");
        propertyEditors.put(EDITOR_DESCRIPTION, _description);
        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();
        _description.setReadOnly(readOnly);
        if (reportDatasource != null) {
            _description.setEnabled(_reportDatasourceEnabled);
            _description.setData(reportDatasource);
        }
        return _description.getControl();
    }
    /**
     * The top vertical alignment keeps the label at the top of a multi-line description field
     * instead of centred.
     */
    protected Map getDescriptionSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Description"));

        return settings;
    }
    /**
     * Forces the common section to be built if the editor does not exist yet.
     */
    public TWPropertyEditor getDescription() {
        if (_description == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }
    /**
     * Shell, client and creation flag for the data transformation section, which holds the layout
     * selector and the parameter list.
     */
    private TWSection _LayoutSection;
    private Composite _LayoutSectionClient;
    private Composite _LayoutSectionHeader;
    private boolean _controlsCreatedLayoutSection;

    // layout
    public GridLayout createLayoutSectionClientGridLayout(Composite _LayoutSectionClient) {
        // Three-column grid; the parameter table and button composite each span all three columns.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    // defaultView:LayoutSection
    // parent:_Datasource
    // canvas:Section
    // rows/cols:3 cols
    protected Control initLayoutSection(Composite parent) {
        // Titled "Data Transformation" through getMessage; expanding or collapsing it resizes the
        // scrolled content.
        _LayoutSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE
                | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        _LayoutSection.setText(getMessage("Data Transformation"));
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _LayoutSection.setLayoutData(gd);
        _LayoutSection.addExpansionListener(new ExpansionAdapter()
            {
                public void expansionStateChanged(ExpansionEvent e)
                {
                    updateDatasourceUI();
                }

            });

        _LayoutSectionClient = twtoolkit.createComposite(_LayoutSection);
        _LayoutSection.setClient(_LayoutSectionClient);
        _LayoutSectionClient.setLayout(createLayoutSectionClientGridLayout(_LayoutSectionClient));
        return _LayoutSection;
    }
    /**
     * No activity condition applies, so the first call always builds the layout selector and
     * parameter table.
     */
    protected boolean checkControlsCreatedLayoutSection(boolean onlyIfVisible) {
        if (!_controlsCreatedLayoutSection) {
        	boolean visible = true;
            if (!onlyIfVisible || visible) {
            	initSubsLayoutSection(_LayoutSectionClient);
                _controlsCreatedLayoutSection = true;
                updateDatasourceUI();
                return true;
            }
        }
    	return false;
    }
    // defaultView:LayoutSectionClient
    // parent:_LayoutSection
    // canvas:Section
    // rows/cols:3 cols
    protected final void initSubsLayoutSection(Composite parent) {
        // span
        initLayoutRef(parent);

        // span
        initParametersList(parent);

    }
    /**
     * Lazily created header composite for this section, reused after the first call.
     */
    public Composite getLayoutSectionTextClient() {
        if (_LayoutSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_LayoutSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _LayoutSection.setTextClient(client);
        }
        return (Composite) (_LayoutSection.getTextClient());
    }
    public TWSection getLayoutSection() {
        return _LayoutSection;
    }
    public Composite getLayoutSectionClient() {
        return _LayoutSectionClient;
    }
    /**
     * Library element selector for the datasource's layoutRef property.
     */
    private TWPropertyEditor _layoutRef;

    /**
     * Same construction sequence as the other named editors, bound to reportDatasource when one is
     * already set.
     */
    protected Control initLayoutRef(Composite parent) {
        _layoutRef = new LibraryElementSelectorEditor();
        _layoutRef.setAdapter(this.adapter);
        _layoutRef.createControl(parent, twtoolkit, getLayoutRefSettings());
        _layoutRef.setName(EDITOR_LAYOUTREF);
        _layoutRef.setPropertyName("layoutRef");
        propertyEditors.put(EDITOR_LAYOUTREF, _layoutRef);
        _layoutRef.addPropertyChangeListener(redispatcher);
        _layoutRef.addPropertyEditorEventListener(redispatcher);
        _layoutRef.addPropertyEditorEventListener(resizeListener);
        _layoutRef.propertyEditorInitialized();
        _layoutRef.setReadOnly(readOnly);
        if (reportDatasource != null) {
            _layoutRef.setEnabled(_reportDatasourceEnabled);
            _layoutRef.setData(reportDatasource);
        }
        return _layoutRef.getControl();
    }
    /**
     * The library type limits the selectable elements, the additional filter narrows them further,
     * and the creation wizard id is passed to the editor unchanged.
     */
    protected Map getLayoutRefSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "layoutRef");
        settings.put("propertyName", "layoutRef");
        settings.put("display", getMessage("Type"));
        settings.put("libraryType", getMessage("Layout"));
        // A new filter instance is made each time the settings map is built.
        settings.put("additionalFilter", new DatasourceLayoutViewerFilter());
        settings.put("creationWizardId", getMessage("com.alvilin.reporttransformation.wizards.createnewwizard"));

        return settings;
    }
    /**
     * Forces the data transformation section to be built if the selector does not exist yet.
     */
    public TWPropertyEditor getLayoutRef() {
        if (_layoutRef == null) {
            checkControlsCreatedLayoutSection(false);
        }
        return _layoutRef;
    }
    /**
     * One list per row, holding the name editor and then the value editor, in creation order.
     * getParametersListEditor and setReadOnly walk this structure.
     */
    private List<List<TWPropertyEditor>> _ParametersListRows = CollectionsFactory.newArrayList();
    /**
     * Beans of the rows in insertion order. Rows removed by removeParametersListRow are not taken
     * out of this list.
     */
    private ArrayList _ParametersListBeans = new ArrayList();
    private ArrayList _ParametersListRemoveButtons = new ArrayList();
    private ArrayList _ParametersListMoveUpButtons = new ArrayList();
    private ArrayList _ParametersListMoveDownButtons = new ArrayList();
    /**
     * Two-column grid that receives the row editors. It is null until the data transformation
     * section is built.
     */
    private Composite _ParametersListTable;
    private Composite _ParametersListButtons;

    /**
     * Creates only the empty table and a button composite below it; rows are added afterwards by
     * createNewParametersListRow.
     */
    protected Control initParametersList(Composite parent) {
        _ParametersListTable = twtoolkit.createComposite(parent);
        // Spans all three columns of the section client and fills horizontally.
        _ParametersListTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 2;
        // The two columns line up with the two editors created per row.
        _ParametersListTable.setLayout(new GridLayout(numColumns, false));

        // Full-width composite below the table; no controls are added to it in this class.
        _ParametersListButtons = twtoolkit.createComposite(parent);
        _ParametersListButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        return _ParametersListTable;
    }
    /**
     * Builds an in-list selectable text editor bound to the bean's name property. Unlike the named
     * editors, it is not registered in propertyEditors and gets no resize listener.
     */
    protected TWPropertyEditor createParametersListparameterName(Composite parent, Object bean) {
        TWPropertyEditor editor = new SelectableTextPropertyEditor();
        editor.setAdapter(this.adapter);
        editor.createControl(parent, twtoolkit, getParametersListparameterNameSettings());
        editor.setName(EDITOR_PARAMETERNAME);
        editor.setPropertyName("name");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        // The bean's runtime type picks the matching setData overload. Any other type throws a
        // RuntimeException naming the class, and a null bean throws NullPointerException while the
        // message is being built.
        if (bean instanceof TWModelObject) editor.setData((TWModelObject) bean);
        else if (bean instanceof XmlObject) editor.setData((XmlObject) bean);
        else if (bean instanceof EObject) editor.setData((EObject) bean);
        else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createParametersListparameterName");
        // Applies the view's current read-only flag so new rows match the rest of the form.
        editor.setReadOnly(readOnly);
        return editor;
    }
    /**
     * Marks the editor as part of a list so it renders without the usual standalone layout, and
     * asks it to fill its cell.
     */
    protected Map getParametersListparameterNameSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "parameterName");
        settings.put("propertyName", "name");
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    /**
     * Same as the name builder, but uses a free text editor for the bean's value property.
     */
    protected TWPropertyEditor createParametersListparameterValue(Composite parent, Object bean) {
        TWPropertyEditor editor = new FreeTextPropertyEditor();
        editor.setAdapter(this.adapter);
        editor.createControl(parent, twtoolkit, getParametersListparameterValueSettings());
        editor.setName(EDITOR_PARAMETERVALUE);
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) editor.setData((TWModelObject) bean);
        else if (bean instanceof XmlObject) editor.setData((XmlObject) bean);
        else if (bean instanceof EObject) editor.setData((EObject) bean);
        else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createParametersListparameterValue");
        editor.setReadOnly(readOnly);
        return editor;
    }
    /**
     * In-list settings for the value cell, with fill enabled.
     */
    protected Map getParametersListparameterValueSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "parameterValue");
        settings.put("propertyName", "value");
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    /**
     * After rows are added or removed, the table, then the section client two levels up, then the
     * scroll size must be recomputed. It is skipped when the table is missing or disposed.
     */
    protected void updateParametersListTableAfterRowChange() {
        if (_ParametersListTable != null && !_ParametersListTable.isDisposed()) {
            // The table's parent is the section client and its grandparent is the section, whose
            // client is laid out next.
            _ParametersListTable.layout();
            ((Composite) ((TWSection) _ParametersListTable.getParent().getParent()).getClient()).layout();
            updateDatasourceUI();
        } 
    }
    //Create a row in ParametersList of the same widget types as specified in the model
    public int createNewParametersListRow(FilterDefinition bean) {
        // Building the data transformation section creates the table. Its visibility test always
        // passes, so the table exists afterwards.
        if (_ParametersListTable == null) {
            // make sure that table is constructed before adding rows
            checkControlsCreatedLayoutSection(true);
        }
        // Records the bean before building the editors. The returned value is the index of the new
        // row in _ParametersListRows.
        _ParametersListBeans.add(bean);
        int beanIndex = _ParametersListBeans.size() - 1;
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createParametersListparameterName(_ParametersListTable, bean));
        editors.add(createParametersListparameterValue(_ParametersListTable, bean));
        _ParametersListRows.add(editors);
        // The layout is not refreshed here; callers run updateParametersListTableAfterRowChange
        // once their row changes are done.
        return _ParametersListRows.size() - 1;
    }
    /**
     * Finds the row whose first editor holding data equals the model object. For example, with
     * rows bound to A and B, removing B fails the test on row 0, then matches row 1 and removes
     * it. If no row matches, row stays -1 and the lookup in the index overload throws.
     */
    public void removeParametersListRow(TWModelObject modelObject) {
        int row = -1;
        for (int i = 0; i < _ParametersListRows.size(); i++) {
            ArrayList editors = (ArrayList) _ParametersListRows.get(i);
            boolean done = false;
            for (int j = 0; j < editors.size(); j++) {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                // Editors without data are skipped, so the comparison uses the first editor in the
                // row that has data.
                if (data == null) continue;
                // only the first editor holding data is compared
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    done = true;
                }
                break;
            }
            if (done) break;
        }
        // Delegates to the index overload, which disposes that row's editors.
        removeParametersListRow(row);
    }
    /**
     * Clears each editor's data before disposing its control, then drops the row. Later rows shift
     * down by one, so stored row indices after this one become stale.
     */
    protected void removeParametersListRow(int row) {
        ArrayList editors = (ArrayList) _ParametersListRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeParametersListRowEditor(editor);
        }
            _ParametersListRows.remove(row);
    }
    /**
     * Data is cleared before disposal so the editor releases its model binding before its control
     * goes away.
     */
    protected void disposeParametersListRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }
    /**
     * Finds an editor in the given row by its EDITOR_ name, returning null if none matches. An
     * out-of-range row throws.
     */
    public TWPropertyEditor getParametersListEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _ParametersListRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

    /**
     * Shell, client and creation flag for the services section.
     */
    private TWSection _ServicesSection;
    private Composite _ServicesSectionClient;
    private Composite _ServicesSectionHeader;
    private boolean _controlsCreatedServicesSection;

    // layout
    public GridLayout createServicesSectionClientGridLayout(Composite _ServicesSectionClient) {
        // Three-column grid for the services client, matching the other sections.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    // defaultView:ServicesSection
    // parent:_Datasource
    // canvas:Section
    // rows/cols:3 cols
    protected Control initServicesSection(Composite parent) {
        // Expanded by default; expansion changes resize the scrolled content.
        _ServicesSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE
                | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        _ServicesSection.setText(getMessage("Services"));
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _ServicesSection.setLayoutData(gd);
        _ServicesSection.addExpansionListener(new ExpansionAdapter()
            {
                public void expansionStateChanged(ExpansionEvent e)
                {
                    updateDatasourceUI();
                }

            });

        _ServicesSectionClient = twtoolkit.createComposite(_ServicesSection);
        _ServicesSection.setClient(_ServicesSectionClient);
        _ServicesSectionClient.setLayout(createServicesSectionClientGridLayout(_ServicesSectionClient));
        return _ServicesSection;
    }
    /**
     * No activity condition applies, so the services editor is built on the first call.
     */
    protected boolean checkControlsCreatedServicesSection(boolean onlyIfVisible) {
        if (!_controlsCreatedServicesSection) {
        	boolean visible = true;
            if (!onlyIfVisible || visible) {
            	initSubsServicesSection(_ServicesSectionClient);
                _controlsCreatedServicesSection = true;
                updateDatasourceUI();
                return true;
            }
        }
    	return false;
    }
    // defaultView:ServicesSectionClient
    // parent:_ServicesSection
    // canvas:Section
    // rows/cols:3 cols
    protected final void initSubsServicesSection(Composite parent) {
        // span
        initServiceslinks(parent);

    }
    public Composite getServicesSectionTextClient() {
        if (_ServicesSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ServicesSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ServicesSection.setTextClient(client);
        }
        return (Composite) (_ServicesSection.getTextClient());
    }
    public TWSection getServicesSection() {
        return _ServicesSection;
    }
    public Composite getServicesSectionClient() {
        return _ServicesSectionClient;
    }
    /**
     * Table-style editor for the datasource's service links.
     */
    private TWPropertyEditor _serviceslinks;

    /**
     * Registered under EDITOR_SERVICESLINKS and bound to reportDatasource when one is already set,
     * like the other named editors.
     */
    protected Control initServiceslinks(Composite parent) {
        _serviceslinks = new DatasourceServicesEditor();
        _serviceslinks.setAdapter(this.adapter);
        _serviceslinks.createControl(parent, twtoolkit, getServiceslinksSettings());
        _serviceslinks.setName(EDITOR_SERVICESLINKS);
        // The property name matches the propertyName setting in getServiceslinksSettings.
        _serviceslinks.setPropertyName("reportDatasourceServiceLinks");
        propertyEditors.put(EDITOR_SERVICESLINKS, _serviceslinks);
        _serviceslinks.addPropertyChangeListener(redispatcher);
        _serviceslinks.addPropertyEditorEventListener(redispatcher);
        _serviceslinks.addPropertyEditorEventListener(resizeListener);
        _serviceslinks.propertyEditorInitialized();
        _serviceslinks.setReadOnly(readOnly);
        if (reportDatasource != null) {
            _serviceslinks.setEnabled(_reportDatasourceEnabled);
            _serviceslinks.setData(reportDatasource);
        }
        return _serviceslinks.getControl();
    }
    /**
     * Turns on the add, remove, up and down buttons and supplies a fresh table model that
     * describes the service link columns.
     */
    protected Map getServiceslinksSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "serviceslinks");
        settings.put("propertyName", "reportDatasourceServiceLinks");
        settings.put("display", getMessage("Services"));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        settings.put("upButton", getMessage("true"));
        settings.put("downButton", getMessage("true"));
        settings.put("tableModel", new DatasourceServicesTableModel());

        return settings;
    }
    /**
     * Forces the services section to be built if the editor does not exist yet.
     */
    public TWPropertyEditor getServiceslinks() {
        if (_serviceslinks == null) {
            checkControlsCreatedServicesSection(false);
        }
        return _serviceslinks;
    }
    /**
     * Shell, client and creation flag for the integration section, whose editors depend on the
     * integration activity.
     */
    private TWSection _ICSection;
    private Composite _ICSectionClient;
    private Composite _ICSectionHeader;
    private boolean _controlsCreatedICSection;

    // layout
    public GridLayout createICSectionClientGridLayout(Composite _ICSectionClient) {
        // Three-column grid for the integration client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    // defaultView:ICSection
    // parent:_Datasource
    // canvas:Section
    // rows/cols:3 cols
    protected Control initICSection(Composite parent) {
        // Created even when the integration activity is disabled; updateActivity only hides it.
        _ICSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE
                | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        _ICSection.setText(getMessage("Integration Definitions"));
        // The runnable handed to the section builds the editors with the activity test bypassed,
        // so editors skipped at startup can still be created later.
        _ICSection.setOnVisibilityRunnable(new Runnable(){
            public void run() {
                checkControlsCreatedICSection(false);
            }});
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _ICSection.setLayoutData(gd);
        _ICSection.addExpansionListener(new ExpansionAdapter()
            {
                public void expansionStateChanged(ExpansionEvent e)
                {
                    updateDatasourceUI();
                }

            });

        _ICSectionClient = twtoolkit.createComposite(_ICSection);
        _ICSection.setClient(_ICSectionClient);
        _ICSectionClient.setLayout(createICSectionClientGridLayout(_ICSectionClient));
        return _ICSection;
    }
    /**
     * With onlyIfVisible true, as in prepareForDisplayDatasource, the editors are built only if
     * the integration activity is enabled. With false, they are built regardless.
     */
    protected boolean checkControlsCreatedICSection(boolean onlyIfVisible) {
        if (!_controlsCreatedICSection) {
        	boolean visible = true;
            // Folds the activity state into the visibility test; this is the one condition for
            // this section.
            visible &= ActivityUtils.isActivityEnabled("alrano.activity.integration");
            if (!onlyIfVisible || visible) {
            	initSubsICSection(_ICSectionClient);
                _controlsCreatedICSection = true;
                updateDatasourceUI();
                return true;
            }
        }
    	return false;
    }
    // defaultView:ICSectionClient
    // parent:_ICSection
    // canvas:Section
    // rows/cols:3 cols
    protected final void initSubsICSection(Composite parent) {
        // span
        initIclinks(parent);

    }
    public Composite getICSectionTextClient() {
        if (_ICSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ICSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ICSection.setTextClient(client);
        }
        return (Composite) (_ICSection.getTextClient());
    }
    public TWSection getICSection() {
        return _ICSection;
    }
    public Composite getICSectionClient() {
        return _ICSectionClient;
    }
    private TWPropertyEditor _iclinks;

    /**
     * Table-style editor for the datasource's integration links, built the same way as the
     * services editor.
     */
    protected Control initIclinks(Composite parent) {
        _iclinks = new DatasourceIntegrationsEditor();
        _iclinks.setAdapter(this.adapter);
        _iclinks.createControl(parent, twtoolkit, getIclinksSettings());
        _iclinks.setName(EDITOR_ICLINKS);
        _iclinks.setPropertyName("reportDatasourceICLinks");
        propertyEditors.put(EDITOR_ICLINKS, _iclinks);
        _iclinks.addPropertyChangeListener(redispatcher);
        _iclinks.addPropertyEditorEventListener(redispatcher);
        _iclinks.addPropertyEditorEventListener(resizeListener);
        _iclinks.propertyEditorInitialized();
        _iclinks.setReadOnly(readOnly);
        if (reportDatasource != null) {
            _iclinks.setEnabled(_reportDatasourceEnabled);
            _iclinks.setData(reportDatasource);
        }
        return _iclinks.getControl();
    }
    /**
     * Same button set as the services editor, with a table model for integration link rows.
     */
    protected Map getIclinksSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "iclinks");
        settings.put("propertyName", "reportDatasourceICLinks");
        settings.put("display", getMessage("Integration Definitions"));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        settings.put("upButton", getMessage("true"));
        settings.put("downButton", getMessage("true"));
        settings.put("tableModel", new DatasourceIntegrationsTableModel());

        return settings;
    }
    /**
     * Passes false, so calling this builds the integration editors even when the activity is
     * disabled.
     */
    public TWPropertyEditor getIclinks() {
        if (_iclinks == null) {
            checkControlsCreatedICSection(false);
        }
        return _iclinks;
    }
    /**
     * Shell, client and creation flag for the filters section, gated by the reporting.adv
     * activity.
     */
    private TWSection _FilterSection;
    private Composite _FilterSectionClient;
    private Composite _FilterSectionHeader;
    private boolean _controlsCreatedFilterSection;

    // layout
    public GridLayout createFilterSectionClientGridLayout(Composite _FilterSectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    // defaultView:FilterSection
    // parent:_Datasource
    // canvas:Section
    // rows/cols:3 cols
    protected Control initFilterSection(Composite parent) {
        _FilterSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE
                | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        _FilterSection.setText(getMessage("Filters"));
        // Builds the filter list editor when the section runs this runnable, bypassing the
        // activity test.
        _FilterSection.setOnVisibilityRunnable(new Runnable(){
            public void run() {
                checkControlsCreatedFilterSection(false);
            }});
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _FilterSection.setLayoutData(gd);
        _FilterSection.addExpansionListener(new ExpansionAdapter()
            {
                public void expansionStateChanged(ExpansionEvent e)
                {
                    updateDatasourceUI();
                }

            });

        _FilterSectionClient = twtoolkit.createComposite(_FilterSection);
        _FilterSection.setClient(_FilterSectionClient);
        _FilterSectionClient.setLayout(createFilterSectionClientGridLayout(_FilterSectionClient));
        return _FilterSection;
    }
    /**
     * Builds the filter list editor on the first call if onlyIfVisible is false or the
     * reporting.adv activity is enabled.
     */
    protected boolean checkControlsCreatedFilterSection(boolean onlyIfVisible) {
        if (!_controlsCreatedFilterSection) {
        	boolean visible = true;
            // The reporting.adv activity is the only condition for this section.
            visible &= ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv");
            if (!onlyIfVisible || visible) {
            	initSubsFilterSection(_FilterSectionClient);
                _controlsCreatedFilterSection = true;
                updateDatasourceUI();
                return true;
            }
        }
    	return false;
    }
    // defaultView:FilterSectionClient
    // parent:_FilterSection
    // canvas:Section
    // rows/cols:3 cols
    protected final void initSubsFilterSection(Composite parent) {
        // span
        initReportDatasourceLayoutLinks(parent);

    }
    public Composite getFilterSectionTextClient() {
        if (_FilterSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_FilterSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _FilterSection.setTextClient(client);
        }
        return (Composite) (_FilterSection.getTextClient());
    }
    public TWSection getFilterSection() {
        return _FilterSection;
    }
    public Composite getFilterSectionClient() {
        return _FilterSectionClient;
    }
    private TWPropertyEditor _reportDatasourceLayoutLinks;

    /**
     * List editor for the datasource's layout links, shown under the Filters title and bound to
     * reportDatasource, not to the selected filter.
     */
    protected Control initReportDatasourceLayoutLinks(Composite parent) {
        _reportDatasourceLayoutLinks = new LibraryElementListEditor();
        _reportDatasourceLayoutLinks.setAdapter(this.adapter);
        _reportDatasourceLayoutLinks.createControl(parent, twtoolkit, getReportDatasourceLayoutLinksSettings());
        _reportDatasourceLayoutLinks.setName(EDITOR_REPORTDATASOURCELAYOUTLINKS);
        _reportDatasourceLayoutLinks.setPropertyName("reportDatasourceLayoutLinks");
        propertyEditors.put(EDITOR_REPORTDATASOURCELAYOUTLINKS, _reportDatasourceLayoutLinks);
        _reportDatasourceLayoutLinks.addPropertyChangeListener(redispatcher);
        _reportDatasourceLayoutLinks.addPropertyEditorEventListener(redispatcher);
        _reportDatasourceLayoutLinks.addPropertyEditorEventListener(resizeListener);
        _reportDatasourceLayoutLinks.propertyEditorInitialized();
        _reportDatasourceLayoutLinks.setReadOnly(readOnly);
        if (reportDatasource != null) {
            _reportDatasourceLayoutLinks.setEnabled(_reportDatasourceEnabled);
            _reportDatasourceLayoutLinks.setData(reportDatasource);
        }
        return _reportDatasourceLayoutLinks.getControl();
    }
    /**
     * Add, remove, up and down buttons are enabled. No table model is supplied, unlike the
     * services and integration editors.
     */
    protected Map getReportDatasourceLayoutLinksSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "reportDatasourceLayoutLinks");
        settings.put("propertyName", "reportDatasourceLayoutLinks");
        settings.put("display", getMessage("Filters"));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        settings.put("upButton", getMessage("true"));
        settings.put("downButton", getMessage("true"));

        return settings;
    }
    /**
     * Passes false, so the filters section is built on demand regardless of the activity state.
     */
    public TWPropertyEditor getReportDatasourceLayoutLinks() {
        if (_reportDatasourceLayoutLinks == null) {
            checkControlsCreatedFilterSection(false);
        }
        return _reportDatasourceLayoutLinks;
    }
    /**
     * Shell, client and creation flag for the filter details section, which shows the selected
     * filter link and its parameter rows.
     */
    private TWSection _FilterDetailsSection;
    private Composite _FilterDetailsSectionClient;
    private Composite _FilterDetailsSectionHeader;
    private boolean _controlsCreatedFilterDetailsSection;

    // layout
    public GridLayout createFilterDetailsSectionClientGridLayout(Composite _FilterDetailsSectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    // defaultView:FilterDetailsSection
    // parent:_Datasource
    // canvas:Section
    // rows/cols:3 cols
    protected Control initFilterDetailsSection(Composite parent) {
        _FilterDetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE
                | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        _FilterDetailsSection.setText(getMessage("Filter Details"));
        // Same deferred-creation runnable as the other activity-gated sections.
        _FilterDetailsSection.setOnVisibilityRunnable(new Runnable(){
            public void run() {
                checkControlsCreatedFilterDetailsSection(false);
            }});
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _FilterDetailsSection.setLayoutData(gd);
        _FilterDetailsSection.addExpansionListener(new ExpansionAdapter()
            {
                public void expansionStateChanged(ExpansionEvent e)
                {
                    updateDatasourceUI();
                }

            });

        _FilterDetailsSectionClient = twtoolkit.createComposite(_FilterDetailsSection);
        _FilterDetailsSection.setClient(_FilterDetailsSectionClient);
        _FilterDetailsSectionClient.setLayout(createFilterDetailsSectionClientGridLayout(_FilterDetailsSectionClient));
        return _FilterDetailsSection;
    }
    /**
     * The same reporting.adv activity gates this section and the filters section, so both appear
     * or stay deferred together.
     */
    protected boolean checkControlsCreatedFilterDetailsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedFilterDetailsSection) {
        	boolean visible = true;
            // Folds the reporting.adv activity state into the visibility test.
            visible &= ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv");
            if (!onlyIfVisible || visible) {
            	initSubsFilterDetailsSection(_FilterDetailsSectionClient);
                _controlsCreatedFilterDetailsSection = true;
                updateDatasourceUI();
                return true;
            }
        }
    	return false;
    }
    // defaultView:FilterDetailsSectionClient
    // parent:_FilterDetailsSection
    // canvas:Section
    // rows/cols:3 cols
    protected final void initSubsFilterDetailsSection(Composite parent) {
        // span
        initFilterNameEditor(parent);

        // span
        initFilterLabelEditor(parent);

        // span
        initFilterDefaultValueEditor(parent);

        // span
        initFilterParamsPropList(parent);

    }
    /**
     * Lazily created header composite for the filter details section.
     */
    public Composite getFilterDetailsSectionTextClient() {
        if (_FilterDetailsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_FilterDetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _FilterDetailsSection.setTextClient(client);
        }
        return (Composite) (_FilterDetailsSection.getTextClient());
    }
    public TWSection getFilterDetailsSection() {
        return _FilterDetailsSection;
    }
    public Composite getFilterDetailsSectionClient() {
        return _FilterDetailsSectionClient;
    }
    private TWPropertyEditor _filterNameEditor;

    /**
     * Free text editor for the filter's name. It is bound to reportDatasourceFilter, not to the
     * datasource.
     */
    protected Control initFilterNameEditor(Composite parent) {
        _filterNameEditor = new FreeTextPropertyEditor();
        _filterNameEditor.setAdapter(this.adapter);
        _filterNameEditor.createControl(parent, twtoolkit, getFilterNameEditorSettings());
        _filterNameEditor.setName(EDITOR_FILTERNAMEEDITOR);
        _filterNameEditor.setPropertyName("name");
        propertyEditors.put(EDITOR_FILTERNAMEEDITOR, _filterNameEditor);
        _filterNameEditor.addPropertyChangeListener(redispatcher);
        _filterNameEditor.addPropertyEditorEventListener(redispatcher);
        _filterNameEditor.addPropertyEditorEventListener(resizeListener);
        _filterNameEditor.propertyEditorInitialized();
        _filterNameEditor.setReadOnly(readOnly);
        // Uses the filter's enabled flag and binds only when a filter has already been selected.
        if (reportDatasourceFilter != null) {
            _filterNameEditor.setEnabled(_reportDatasourceFilterEnabled);
            _filterNameEditor.setData(reportDatasourceFilter);
        }
        return _filterNameEditor.getControl();
    }
    /**
     * Label and bound property for the filter name field.
     */
    protected Map getFilterNameEditorSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "filterNameEditor");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("Filter Name"));

        return settings;
    }
    /**
     * Forces the filter details section to be built if the editor does not exist yet.
     */
    public TWPropertyEditor getFilterNameEditor() {
        if (_filterNameEditor == null) {
            checkControlsCreatedFilterDetailsSection(false);
        }
        return _filterNameEditor;
    }
    private TWPropertyEditor _filterLabelEditor;

    /**
     * Same construction as the filter name editor, bound to the filter's label property.
     */
    protected Control initFilterLabelEditor(Composite parent) {
        _filterLabelEditor = new FreeTextPropertyEditor();
        _filterLabelEditor.setAdapter(this.adapter);
        _filterLabelEditor.createControl(parent, twtoolkit, getFilterLabelEditorSettings());
        _filterLabelEditor.setName(EDITOR_FILTERLABELEDITOR);
        _filterLabelEditor.setPropertyName("label");
        propertyEditors.put(EDITOR_FILTERLABELEDITOR, _filterLabelEditor);
        _filterLabelEditor.addPropertyChangeListener(redispatcher);
        _filterLabelEditor.addPropertyEditorEventListener(redispatcher);
        _filterLabelEditor.addPropertyEditorEventListener(resizeListener);
        _filterLabelEditor.propertyEditorInitialized();
        _filterLabelEditor.setReadOnly(readOnly);
        if (reportDatasourceFilter != null) {
            _filterLabelEditor.setEnabled(_reportDatasourceFilterEnabled);
            _filterLabelEditor.setData(reportDatasourceFilter);
        }
        return _filterLabelEditor.getControl();
    }
    protected Map getFilterLabelEditorSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "filterLabelEditor");
        settings.put("propertyName", "label");
        settings.put("display", getMessage("Filter Label"));

        return settings;
    }
    public TWPropertyEditor getFilterLabelEditor() {
        if (_filterLabelEditor == null) {
            checkControlsCreatedFilterDetailsSection(false);
        }
        return _filterLabelEditor;
    }
    private TWPropertyEditor _filterDefaultValueEditor;

    /**
     * Same construction as the filter name editor, bound to the filter's defaultValue property.
     */
    protected Control initFilterDefaultValueEditor(Composite parent) {
        _filterDefaultValueEditor = new FreeTextPropertyEditor();
        _filterDefaultValueEditor.setAdapter(this.adapter);
        _filterDefaultValueEditor.createControl(parent, twtoolkit, getFilterDefaultValueEditorSettings());
        _filterDefaultValueEditor.setName(EDITOR_FILTERDEFAULTVALUEEDITOR);
        _filterDefaultValueEditor.setPropertyName("defaultValue");
        propertyEditors.put(EDITOR_FILTERDEFAULTVALUEEDITOR, _filterDefaultValueEditor);
        _filterDefaultValueEditor.addPropertyChangeListener(redispatcher);
        _filterDefaultValueEditor.addPropertyEditorEventListener(redispatcher);
        _filterDefaultValueEditor.addPropertyEditorEventListener(resizeListener);
        _filterDefaultValueEditor.propertyEditorInitialized();
        _filterDefaultValueEditor.setReadOnly(readOnly);
        if (reportDatasourceFilter != null) {
            _filterDefaultValueEditor.setEnabled(_reportDatasourceFilterEnabled);
            _filterDefaultValueEditor.setData(reportDatasourceFilter);
        }
        return _filterDefaultValueEditor.getControl();
    }
    protected Map getFilterDefaultValueEditorSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "filterDefaultValueEditor");
        settings.put("propertyName", "defaultValue");
        settings.put("display", getMessage("Default Value"));

        return settings;
    }
    /**
     * Forces the filter details section to be built if the editor does not exist yet.
     */
    public TWPropertyEditor getFilterDefaultValueEditor() {
        if (_filterDefaultValueEditor == null) {
            checkControlsCreatedFilterDetailsSection(false);
        }
        return _filterDefaultValueEditor;
    }
    /**
     * One row per parameter of the selected filter, each holding the name editor and then the
     * value editor. setDataFilterParamsPropListList keeps the row count equal to the filter's
     * parameter count.
     */
    private List<List<TWPropertyEditor>> _FilterParamsPropListRows = CollectionsFactory.newArrayList();
    private ArrayList _FilterParamsPropListBeans = new ArrayList();
    private ArrayList _FilterParamsPropListRemoveButtons = new ArrayList();
    private ArrayList _FilterParamsPropListMoveUpButtons = new ArrayList();
    private ArrayList _FilterParamsPropListMoveDownButtons = new ArrayList();
    private Composite _FilterParamsPropListTable;
    private Composite _FilterParamsPropListButtons;

    /**
     * Creates the two-column parameter table and its button composite, both spanning the section's
     * three columns.
     */
    protected Control initFilterParamsPropList(Composite parent) {
        _FilterParamsPropListTable = twtoolkit.createComposite(parent);
        _FilterParamsPropListTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 2;
        _FilterParamsPropListTable.setLayout(new GridLayout(numColumns, false));

        _FilterParamsPropListButtons = twtoolkit.createComposite(parent);
        _FilterParamsPropListButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        // Fills the rows right away if a filter was selected before this section was built.
        if (reportDatasourceFilter != null) setDataFilterParamsPropListList();
        return _FilterParamsPropListTable;
    }
    /**
     * Synchronises the parameter rows with the selected filter. It does nothing until the table
     * exists, because initFilterParamsPropList performs the first fill.
     */
    protected void setDataFilterParamsPropListList() {
        if (_FilterParamsPropListTable == null)
        {
            return;
        }
        // The bean list is rebuilt from scratch on every call, by either the rebuild or the rebind
        // path.
        _FilterParamsPropListBeans = new ArrayList();
        // Rows are rebuilt when there is no filter or the counts differ; otherwise the existing
        // editors are rebound. For example, three rows with a three-parameter filter are rebound
        // in place, while three rows with a two-parameter filter are disposed and two new rows
        // created.
        if (reportDatasourceFilter == null
            || _FilterParamsPropListRows.size() != reportDatasourceFilter.getFilterParams().size())
        {
            setDataFilterParamsPropListListRowsSizeChanged();
        }
        else
        {
            setDataFilterParamsPropListListRowsSizeSame();
        }
    }
    /**
     * Disposes every row, starting from the last, and then creates one row per parameter of the
     * selected filter. A null filter leaves the table empty.
     */
    protected void setDataFilterParamsPropListListRowsSizeChanged() {
        // clear of list
        for (; _FilterParamsPropListRows.size() > 0;) {
            // Removing from the end avoids shifting the indices of rows not yet removed.
            removeFilterParamsPropListRow(_FilterParamsPropListRows.size() - 1);
        }
        // Rows are recreated in parameter order, so row i matches parameter i.
        if (reportDatasourceFilter != null) {
            List items = reportDatasourceFilter.getFilterParams();
            for (int i = 0; i < items.size(); i++) {
                createNewFilterParamsPropListRow((ReportFilterParameter) items.get(i));
            }
        }

    }
    /**
     * Reuses the existing editors when the row count already equals the parameter count, so no
     * controls are disposed or recreated.
     */
    protected void setDataFilterParamsPropListListRowsSizeSame() {
        if (reportDatasourceFilter != null) {
            List items = reportDatasourceFilter.getFilterParams();
            for (int i = 0; i < items.size(); i++) {
                _FilterParamsPropListBeans.add(items.get(i));
                // Each row's editors are in creation order, name then value, and both are rebound
                // to the same parameter at index i.
                List editors = (List) _FilterParamsPropListRows.get(i);
                // The counter walks the two editors of the row.
                int j = 0;
                ((TWPropertyEditor) editors.get(j++)).setData((ReportFilterParameter) items.get(i));
                ((TWPropertyEditor) editors.get(j++)).setData((ReportFilterParameter) items.get(i));
            }
        }
    }
    /**
     * Selectable text editor for a filter parameter's name, built like the parameter list's name
     * editor but not registered in propertyEditors.
     */
    protected TWPropertyEditor createFilterParamsPropListfilterParamNameEditor(Composite parent, Object bean) {
        TWPropertyEditor editor = new SelectableTextPropertyEditor();
        editor.setAdapter(this.adapter);
        editor.createControl(parent, twtoolkit, getFilterParamsPropListfilterParamNameEditorSettings());
        editor.setName(EDITOR_FILTERPARAMNAMEEDITOR);
        editor.setPropertyName("name");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        // Dispatches on the bean's type to the matching setData overload. Any other type throws a
        // RuntimeException, and a null bean throws NullPointerException.
        if (bean instanceof TWModelObject) editor.setData((TWModelObject) bean);
        else if (bean instanceof XmlObject) editor.setData((XmlObject) bean);
        else if (bean instanceof EObject) editor.setData((EObject) bean);
        else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createFilterParamsPropListfilterParamNameEditor");
        editor.setReadOnly(readOnly);
        return editor;
    }
    /**
     * Marks the editor as an in-list editor. Unlike the parameter list settings, it sets no fill
     * flag.
     */
    protected Map getFilterParamsPropListfilterParamNameEditorSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "filterParamNameEditor");
        settings.put("propertyName", "name");

        return settings;
    }
    /**
     * Free text editor for a filter parameter's value, bound to the same parameter as the name
     * editor in its row.
     */
    protected TWPropertyEditor createFilterParamsPropListfilterParamValueEditor(Composite parent, Object bean) {
        TWPropertyEditor editor = new FreeTextPropertyEditor();
        editor.setAdapter(this.adapter);
        editor.createControl(parent, twtoolkit, getFilterParamsPropListfilterParamValueEditorSettings());
        editor.setName(EDITOR_FILTERPARAMVALUEEDITOR);
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) editor.setData((TWModelObject) bean);
        else if (bean instanceof XmlObject) editor.setData((XmlObject) bean);
        else if (bean instanceof EObject) editor.setData((EObject) bean);
        else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createFilterParamsPropListfilterParamValueEditor");
        editor.setReadOnly(readOnly);
        return editor;
    }
    protected Map getFilterParamsPropListfilterParamValueEditorSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "filterParamValueEditor");
        settings.put("propertyName", "value");

        return settings;
    }
    /**
     * Re-lays out the parameter table, the filter details client and the scroll size after rows
     * change, skipping a missing or disposed table.
     */
    protected void updateFilterParamsPropListTableAfterRowChange() {
        if (_FilterParamsPropListTable != null && !_FilterParamsPropListTable.isDisposed()) {
            _FilterParamsPropListTable.layout();
            ((Composite) ((TWSection) _FilterParamsPropListTable.getParent().getParent()).getClient()).layout();
            updateDatasourceUI();
        } 
    }
    //Create a row in FilterParamsPropList of the same widget types as specified in the model
    public int createNewFilterParamsPropListRow(ReportFilterParameter bean) {
        // Passes true, so this builds the filter details section only when the reporting.adv
        // activity is enabled.
        if (_FilterParamsPropListTable == null) {
            // make sure that table is constructed before adding rows
            checkControlsCreatedFilterDetailsSection(true);
        }
        // The returned value is the new row's index in _FilterParamsPropListRows, counted after
        // the append.
        _FilterParamsPropListBeans.add(bean);
        int beanIndex = _FilterParamsPropListBeans.size() - 1;
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createFilterParamsPropListfilterParamNameEditor(_FilterParamsPropListTable, bean));
        editors.add(createFilterParamsPropListfilterParamValueEditor(_FilterParamsPropListTable, bean));
        _FilterParamsPropListRows.add(editors);
        // No relayout here; updateFilterParamsPropListTableAfterRowChange does that.
        return _FilterParamsPropListRows.size() - 1;
    }
    /**
     * Walks from the last row to the first so each index stays valid as earlier rows remain in
     * place.
     */
    public void removeAllFilterParamsPropListRows() {
        for (int i = _FilterParamsPropListRows.size()-1; i >= 0; i--)
        {
            removeFilterParamsPropListRow(i);
        }
    }
    /**
     * Matches the model object against the first editor in each row that holds data. If nothing
     * matches, row stays -1 and the index overload throws.
     */
    public void removeFilterParamsPropListRow(TWModelObject modelObject) {
        int row = -1;
        for (int i = 0; i < _FilterParamsPropListRows.size(); i++) {
            ArrayList editors = (ArrayList) _FilterParamsPropListRows.get(i);
            boolean done = false;
            for (int j = 0; j < editors.size(); j++) {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data == null) continue;
                // only the first editor holding data is compared
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    done = true;
                }
                break;
            }
            if (done) break;
        }
        // Removes the matched row's editors and the row itself; the bean list is left as is.
        removeFilterParamsPropListRow(row);
    }
    /**
     * Clears data and disposes the control of each editor in the row, then drops the row, shifting
     * later rows down by one.
     */
    protected void removeFilterParamsPropListRow(int row) {
        ArrayList editors = (ArrayList) _FilterParamsPropListRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeFilterParamsPropListRowEditor(editor);
        }
            _FilterParamsPropListRows.remove(row);
    }
    /**
     * Clears the editor's data binding before disposing its control.
     */
    protected void disposeFilterParamsPropListRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }
    /**
     * Returns the editor in the row whose name equals the given EDITOR_ name, or null if none
     * matches.
     */
    public TWPropertyEditor getFilterParamsPropListEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _FilterParamsPropListRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

    /**
     * Editor names, used both as keys in propertyEditors and as the names given to editors through
     * setName. Each matches the name entry of that editor's settings map.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_LAYOUTREF = "layoutRef";
    protected static final String EDITOR_PARAMETERNAME = "parameterName";
    protected static final String EDITOR_PARAMETERVALUE = "parameterValue";
    protected static final String EDITOR_SERVICESLINKS = "serviceslinks";
    protected static final String EDITOR_ICLINKS = "iclinks";
    protected static final String EDITOR_REPORTDATASOURCELAYOUTLINKS = "reportDatasourceLayoutLinks";
    protected static final String EDITOR_FILTERNAMEEDITOR = "filterNameEditor";
    protected static final String EDITOR_FILTERLABELEDITOR = "filterLabelEditor";
    protected static final String EDITOR_FILTERDEFAULTVALUEEDITOR = "filterDefaultValueEditor";
    protected static final String EDITOR_FILTERPARAMNAMEEDITOR = "filterParamNameEditor";
    protected static final String EDITOR_FILTERPARAMVALUEEDITOR = "filterParamValueEditor";

}
