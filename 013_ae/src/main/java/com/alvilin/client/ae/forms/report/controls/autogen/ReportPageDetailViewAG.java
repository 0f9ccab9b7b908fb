/*
 * Builds an SWT detail view for a report page: a scrolled page with four expandable sections whose
 * property editors are bound either to a ReportPage or to a ReportAEModel. createControl drives
 * the build in a fixed order: createControlBody, preInitGUI, initPage (which creates the sections
 * and then fills them through prepareForDisplayPage), postInitGUI, activity registration and a
 * first layout pass. set_report and set_reportPage swap the model listeners and push the new model
 * into whichever editors already exist, while editors created later read the stored model and
 * enabled flag themselves. Read-only state, the adapter and both models are kept in fields so that
 * lazily created editors match editors created earlier. Disposing the root control runs cleanup,
 * which unregisters every listener this view added and clears the editors' data.
 */
package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.persistence.ReportPage;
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
 * Abstract base for the report page editor view. Subclasses can override the preInitGUI and
 * postInitGUI hooks, the per-editor settings methods and the section grid layout factories. The
 * view listens to its two models through the structure-change and property-change listeners, and
 * to one workbench activity that controls whether the simple-layout checkbox is visible.
 */
public abstract class ReportPageDetailViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
    private static final Logger log = Logger.getLogger(ReportPageDetailViewAG.class);
    /**
     * Shared message bundle, obtained with a null argument, used only by getMessage and
     * getI18nMessage.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Keys under which editors are stored in propertyEditors and the names set on them with
     * setName, so getPropertyEditor and isPropertyEditorCreated look editors up by these values;
     * an editor's name can differ in case from the model property it edits, as with
     * selectedPageSimple.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_DEFAULTPAGE = "defaultPage";
    protected static final String EDITOR_WIDTH = "width";
    protected static final String EDITOR_HEIGHT = "height";
    protected static final String EDITOR_SELECTEDPAGESIMPLE = "selectedPageSimple";
    protected static final String EDITOR_TEST = "test";
    protected static final String EDITOR_SELECTEDPAGECHARTNAME = "selectedPageChartName";
    protected static final String EDITOR_SELECTEDPAGESHOWTABLE = "selectedPageShowTable";
    protected static final String EDITOR_DATA = "data";

    /**
     * Factory for every composite, section and scrolled page built here; it is also passed to each
     * editor's createControl.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Null before createControl and again after cleanup; activityChanged and the resize listener
     * test it so they do nothing while no live page exists.
     */
    private Control rootControl;
    /**
     * Filled by each init method as its editor is created, so it holds only editors that exist;
     * setReadOnly and cleanup iterate over it.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor when it is created, so a later setAdapter reaches only editors created
     * after that call.
     */
    private IAdaptable adapter;

    /**
     * The report model binds the three selected-page editors, and the page model binds name,
     * description, default page, width, height and data; each enabled flag is remembered so that
     * editors created later get the same state, but it is applied at creation only when its model
     * is already set.
     */
    protected ReportAEModel report;
    protected boolean _reportEnabled = true;
    protected ReportPage reportPage;
    protected boolean _reportPageEnabled = true;

    /**
     * Leaves the adapter null until setAdapter is called.
     */
    public ReportPageDetailViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    /**
     * Stores the adapter that every editor created afterwards receives.
     */
    public ReportPageDetailViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only replaces the stored adapter; editors that already exist keep the adapter they were
     * created with.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Does nothing before createControl has run. If the page was disposed without cleanup
     * unregistering this listener, it removes itself here. Otherwise it recomputes the checkbox
     * visibility and lays the page out again, because a hidden editor changes the size the
     * scrolled content needs.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if(rootControl == null) return;

        if(rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        {
            change = true;
            updateActivity();
        }

        if(change) {
            updatePageUI();
        }
    }

    /**
     * Registers with the same activity id that deactivateActivityListeners and updateActivity use;
     * both cleanup and the disposed branch of activityChanged undo this registration.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.reporting.adv").addActivityListener(this);
    }

    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.reporting.adv").removeActivityListener(this);
    }

    /**
     * Only the simple-layout checkbox depends on the activity; the null guard lets this run before
     * the behavior section's editors exist.
     */
    protected void updateActivity() {
        if (_selectedPageSimple != null) _selectedPageSimple.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv"));
    }

    /*
	 * When an embedded property editor's size changes we should recalculate the page layout
	 */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        // Any editor that changes size triggers a layout of the root control's parent, limited to
        // the resized editor's control and its ancestors. The null check covers events that arrive
        // after cleanup has cleared rootControl.
        public void propertyEditorResized(PropertyEditorEvent event) {
            if(rootControl != null){
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
            }
        }
    };

    /**
     * Remembered so that editors created later by the lazy section builders get the same read-only
     * state as the ones already shown.
     */
    private boolean readOnly;

    /**
     * Delegates to updatePageUI, so it needs initPage to have created the scrolled page.
     */
    public void updateUI()
    {
        updatePageUI();
    }

    /**
     * Empty hooks that createControl calls just before and just after initPage, with the composite
     * returned by createControlBody.
     */
    public void preInitGUI(Composite parent) {}
    public void postInitGUI(Composite parent) {}

    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup; if
     * the control was never created, nothing happens.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Created on the first addCustomFacade call; setReadOnly is the only reader.
     */
    private List<ControlFacade> customFacades = null;
    /**
     * Scrolled outer page whose content is _PageContent; updatePageUI sizes the scroll area from
     * that content.
     */
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Each _controlsCreated flag records whether that section's editors have been built, so the
     * matching check method creates them at most once.
     */
    private boolean _controlsCreatedCommonSection;
    private TWPropertyEditor _name;
    private TWPropertyEditor _description;
    private TWSection _BehaviorSection;
    private Composite _BehaviorSectionClient;
    private Composite _BehaviorSectionHeader;
    private boolean _controlsCreatedBehaviorSection;
    private TWPropertyEditor _defaultPage;
    private TWPropertyEditor _width;
    private TWPropertyEditor _height;
    private TWPropertyEditor _selectedPageSimple;
    private TWPropertyEditor _test;
    private TWSection _ChartSection;
    private Composite _ChartSectionClient;
    private Composite _ChartSectionHeader;
    private boolean _controlsCreatedChartSection;
    private TWPropertyEditor _selectedPageChartName;
    private TWPropertyEditor _selectedPageShowTable;
    private TWSection _AdvancedSection;
    private Composite _AdvancedSectionClient;
    private Composite _AdvancedSectionHeader;
    private boolean _controlsCreatedAdvancedSection;
    private TWPropertyEditor _data;

    /**
     * Stores the flag for editors created later, then applies it to every editor in the map and to
     * every registered facade.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }

        if(customFacades != null) {
            for(ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Facades added here take part only in setReadOnly.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null) customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Runs once the root control is disposed. It unregisters the activity listener first, then
     * clears rootControl so that activityChanged and the resize listener become no-ops. Next it
     * detaches the resize listener from each created editor and clears that editor's data, and
     * finally it unhooks both models and drops them. Editors stay in the map, so
     * isPropertyEditorCreated still reports them afterwards.
     */
    public void cleanup()
    {
        deactivateActivityListeners();
        rootControl = null;
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        if (report != null) {
			report.removeStructureChangeListener(this);
			report.removePropertyChangeListener(this);
        }
        report = null;
        if (reportPage != null) {
			reportPage.removeStructureChangeListener(this);
			reportPage.removePropertyChangeListener(this);
        }
        reportPage = null;
    }

    /**
     * Checks the editors this view created first and falls back to TWViewUtils only for names that
     * are not in the map, so a name such as EDITOR_WIDTH returns the local editor once initWidth
     * has run.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null)
            editor = TWViewUtils.getPropertyEditor(this, name);
        return editor;
    }
    /**
     * True once the init method for that key has run; keys are the EDITOR_ constants.
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters here. Pages are built inside the composite returned by createControlBody,
     * rootControl is set before the hooks and listeners need it, the activity listener is
     * registered before the first visibility update, and the layout runs last so the scroll size
     * reflects every editor. The dispose listener ties cleanup to the life of the root control.
     */
    public void createControl(Composite parent)
    {
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);
        rootControl = initPage(parent);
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
     * Structure changes on either model are only logged at debug level and do not refresh the
     * view.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
    }

    /**
     * Like objectAdded, removals are only logged and change nothing in the UI.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
    }



    /**
     * A leading "%" marks a bundle key: "%Common" looks up "Common" in the bundle, while "Common"
     * is returned unchanged. Every label in this class is passed without "%", so labels appear as
     * written.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }

    }

    /**
     * Unlike getMessage, this always consults the bundle, stripping one leading "%" if present, so
     * "%Name" and "Name" both look up "Name".
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

	/**
	 * Detaches from the previous report before attaching to the new one, so the view listens to at
	 * most one report, and passing null simply detaches. The new model is pushed only into
	 * selected-page editors that already exist; their enabled state is not reapplied here.
	 */
	@UIThread
	protected void set_report(ReportAEModel report) {
        if (log.isDebugEnabled()) log.debug("set_report(" + report + ")");
        if (this.report != null) {
			this.report.removeStructureChangeListener(this);
			this.report.removePropertyChangeListener(this);
		}
        this.report = report;
        if (this.report != null) {
			this.report.addStructureChangeListener(this);
			this.report.addPropertyChangeListener(this);
		}
        if (this.report == null) {
        }
        if (_selectedPageSimple != null) _selectedPageSimple.setData(report);
        if (_selectedPageChartName != null) _selectedPageChartName.setData(report);
        if (_selectedPageShowTable != null) _selectedPageShowTable.setData(report);
    }
	/**
	 * Records the flag for editors created later and applies it now to whichever of the three
	 * report-bound editors already exist.
	 */
	public void updateAll_report(boolean enabled) {
        _reportEnabled = enabled;
        if (_selectedPageSimple != null) _selectedPageSimple.setEnabled(enabled);
        if (_selectedPageChartName != null) _selectedPageChartName.setEnabled(enabled);
        if (_selectedPageShowTable != null) _selectedPageShowTable.setEnabled(enabled);
    }
	/**
	 * Same listener swap as set_report, for the page model; it rebinds the six page-bound editors
	 * that already exist, and the test editor is never bound.
	 */
	@UIThread
	protected void set_reportPage(ReportPage reportPage) {
        if (log.isDebugEnabled()) log.debug("set_reportPage(" + reportPage + ")");
        if (this.reportPage != null) {
			this.reportPage.removeStructureChangeListener(this);
			this.reportPage.removePropertyChangeListener(this);
		}
        this.reportPage = reportPage;
        if (this.reportPage != null) {
			this.reportPage.addStructureChangeListener(this);
			this.reportPage.addPropertyChangeListener(this);
		}
        if (this.reportPage == null) {
        }
        if (_name != null) _name.setData(reportPage);
        if (_description != null) _description.setData(reportPage);
        if (_defaultPage != null) _defaultPage.setData(reportPage);
        if (_width != null) _width.setData(reportPage);
        if (_height != null) _height.setData(reportPage);
        if (_data != null) _data.setData(reportPage);
    }
	/**
	 * Records the flag for later editors and applies it to whichever of the six page-bound editors
	 * already exist.
	 */
	public void updateAll_reportPage(boolean enabled) {
        _reportPageEnabled = enabled;
        if (_name != null) _name.setEnabled(enabled);
        if (_description != null) _description.setEnabled(enabled);
        if (_defaultPage != null) _defaultPage.setEnabled(enabled);
        if (_width != null) _width.setEnabled(enabled);
        if (_height != null) _height.setEnabled(enabled);
        if (_data != null) _data.setEnabled(enabled);
    }

    /**
     * Creates the scrolled page and its content composite, adds the four section shells in grid
     * order, then fills them through prepareForDisplayPage. The returned scrolled page becomes
     * rootControl.
     */
    protected ScrolledComposite initPage(Composite parent)
    {
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);

		// Two equal-width columns: the common and behavior sections each span one column and share
		// the first row, while the chart and advanced sections span both columns and take a full
		// row each.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);

        _Page.setContent(_PageContent);

        // Creates only the section shells and their client composites; the editors are added by
        // prepareForDisplayPage.
        initSubsPage(_PageContent);

        prepareForDisplayPage();

        return _Page;
    }

    /**
     * Passes onlyIfVisible as true to each section check; each check builds its editors once and
     * lays the page out again.
     */
    protected void prepareForDisplayPage() {
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedBehaviorSection(true);
        checkControlsCreatedChartSection(true);
        checkControlsCreatedAdvancedSection(true);
    }

    /**
     * Sets the scroll minimum to the content's preferred size, so scrollbars appear when the
     * sections outgrow the viewport, then lays the content out. It must not run before initPage
     * has created _Page and _PageContent.
     */
    public void updatePageUI() {
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
    }

    /**
     * The call order fixes where each section lands in the two-column grid.
     */
    final protected void initSubsPage(Composite parent)
    {
        initCommonSection(parent);
        initBehaviorSection(parent);
        initChartSection(parent);
        initAdvancedSection(parent);
    }

    public ScrolledComposite getPage() {return _Page;}

    /**
     * Three columns with no margins and 3-pixel spacing for the common section's editors; the
     * method is public and non-final, so a subclass can supply another layout.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
	}

    /**
     * Creates an expanded section with a title bar and twistie. Toggling it lays the page out
     * again so the scroll size follows the section's height. The client composite stays empty
     * until checkControlsCreatedCommonSection runs.
     */
    protected Control initCommonSection(Composite parent)
    {
        _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE);
        _CommonSection.setText(getMessage("Common"));

        // Fills its cell and grabs horizontal but not vertical space, within one of the page's two
        // columns.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _CommonSection.setLayoutData(gd);

        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });

        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    /**
     * Returns true only on the call that creates the section's editors and false afterwards.
     * Because visible is fixed to true, both argument values create the editors on the first call.
     * The flag is set only after initSubsCommonSection returns, so a failure during creation
     * leaves the section marked as not built.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (_controlsCreatedCommonSection) return false;
        boolean visible = true;
        if (onlyIfVisible && !visible) return false;

        initSubsCommonSection(_CommonSectionClient);
        _controlsCreatedCommonSection = true;

        updatePageUI();
        return true;
    }

    /**
     * Editors are added to the section client in this order, which is their order in its grid.
     */
    final protected void initSubsCommonSection(Composite parent)
    {
        initName(parent);
        initDescription(parent);
    }

    /**
     * Creates a composite in the section's title area on first use, with a zero-margin FillLayout,
     * and returns that same composite on later calls.
     */
    public Composite getCommonSectionTextClient() {
        if (_CommonSection.getTextClient() == null) {
            final Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite) _CommonSection.getTextClient();
    }

    public TWSection getCommonSection() {return _CommonSection;}
    public Composite getCommonSectionClient() {return _CommonSectionClient;}

    /**
     * Every editor init follows this sequence: create the control with its settings map, set the
     * editor name and model property, register it in propertyEditors, attach the redispatcher and
     * the resize listener, signal propertyEditorInitialized, apply the stored read-only flag, and
     * bind the model if one is already set.
     */
    protected Control initName(Composite parent) {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("name");
        propertyEditors.put(EDITOR_NAME, _name);
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // Without a page model the editor stays unbound until set_reportPage supplies one.
        if (reportPage != null) {
            _name.setEnabled(_reportPageEnabled);
            _name.setData(reportPage);
        }
        return _name.getControl();
    }

    /**
     * Each call returns a new map, which a subclass can override to change keys. The "false"
     * passed through getMessage comes back unchanged because it has no "%" prefix.
     */
    protected Map getNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("Name"));
        settings.put("canBeEmpty", getMessage("false"));

        return settings;
    }
    /**
     * Builds the common section's editors on demand if they are missing. Once that section has
     * been built, the field is returned as it is.
     */
    public TWPropertyEditor getName()
    {
        if (_name == null) checkControlsCreatedCommonSection(false);
        return _name;
    }
    /**
     * A documentation editor bound to the page's description property, created through the same
     * sequence as initName.
     */
    protected Control initDescription(Composite parent) {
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
        if (reportPage != null) {
            _description.setEnabled(_reportPageEnabled);
            _description.setData(reportPage);
        }
        return _description.getControl();
    }

    /**
     * fillVertical and a top-aligned label are the settings that set this editor apart from the
     * single-line name editor.
     */
    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Description"));

        return settings;
    }
    /**
     * Lazily builds the common section's editors, exactly as getName does.
     */
    public TWPropertyEditor getDescription()
    {
        if (_description == null) checkControlsCreatedCommonSection(false);
        return _description;
    }

    /**
     * Same three-column, zero-margin grid as the common section, kept in its own method so a
     * subclass can override it for this section alone.
     */
    public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
	}

    /**
     * Built like the common section, also with one column and no vertical grab, so it sits beside
     * the common section on the first row.
     */
    protected Control initBehaviorSection(Composite parent)
    {
        _BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE);
        _BehaviorSection.setText(getMessage("Behavior"));

        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _BehaviorSection.setLayoutData(gd);

        _BehaviorSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });

        _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
        _BehaviorSection.setClient(_BehaviorSectionClient);
        _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

        return _BehaviorSection;
    }

    /**
     * Returns true only on the call that builds the behavior editors; later calls return false
     * without doing anything.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
        if (_controlsCreatedBehaviorSection) return false;
        boolean visible = true;
        if (onlyIfVisible && !visible) return false;

        initSubsBehaviorSection(_BehaviorSectionClient);
        _controlsCreatedBehaviorSection = true;

        updatePageUI();
        return true;
    }

    /**
     * Five editors in grid order; only the simple-layout checkbox is bound to the report rather
     * than the page, and the test editor is bound to neither model.
     */
    final protected void initSubsBehaviorSection(Composite parent)
    {
        initDefaultPage(parent);
        initWidth(parent);
        initHeight(parent);
        initSelectedPageSimple(parent);
        initTest(parent);
    }

    /**
     * Lazily creates the behavior section's title-area composite and reuses it afterwards.
     */
    public Composite getBehaviorSectionTextClient() {
        if (_BehaviorSection.getTextClient() == null) {
            final Composite client = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
            client.setLayout(fl);
            _BehaviorSection.setTextClient(client);
        }
        return (Composite) _BehaviorSection.getTextClient();
    }

    public TWSection getBehaviorSection() {return _BehaviorSection;}
    public Composite getBehaviorSectionClient() {return _BehaviorSectionClient;}

    /**
     * A checkbox bound to the page's defaultPage property.
     */
    protected Control initDefaultPage(Composite parent) {
        _defaultPage = new CheckBoxPropertyEditor();
        _defaultPage.setAdapter(adapter);
        _defaultPage.createControl(parent, twtoolkit, getDefaultPageSettings());
        _defaultPage.setName(EDITOR_DEFAULTPAGE);
        _defaultPage.setPropertyName("defaultPage");
        propertyEditors.put(EDITOR_DEFAULTPAGE, _defaultPage);
        _defaultPage.addPropertyChangeListener(redispatcher);
        _defaultPage.addPropertyEditorEventListener(redispatcher);
        _defaultPage.addPropertyEditorEventListener(resizeListener);
        _defaultPage.propertyEditorInitialized();
        _defaultPage.setReadOnly(readOnly);
        if (reportPage != null) {
            _defaultPage.setEnabled(_reportPageEnabled);
            _defaultPage.setData(reportPage);
        }
        return _defaultPage.getControl();
    }

    protected Map getDefaultPageSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "defaultPage");
        settings.put("propertyName", "defaultPage");
        settings.put("display", getMessage("Default page"));

        return settings;
    }
    /**
     * Triggers creation of the behavior section's editors when this one is still missing.
     */
    public TWPropertyEditor getDefaultPage()
    {
        if (_defaultPage == null) checkControlsCreatedBehaviorSection(false);
        return _defaultPage;
    }
    /**
     * A decimal-valued editor bound to the page's width property; initHeight mirrors it for
     * height.
     */
    protected Control initWidth(Composite parent) {
        _width = new SimpleBigDecimalPropertyEditor();
        _width.setAdapter(adapter);
        _width.createControl(parent, twtoolkit, getWidthSettings());
        _width.setName(EDITOR_WIDTH);
        _width.setPropertyName("width");
        propertyEditors.put(EDITOR_WIDTH, _width);
        _width.addPropertyChangeListener(redispatcher);
        _width.addPropertyEditorEventListener(redispatcher);
        _width.addPropertyEditorEventListener(resizeListener);
        _width.propertyEditorInitialized();
        _width.setReadOnly(readOnly);
        if (reportPage != null) {
            _width.setEnabled(_reportPageEnabled);
            _width.setData(reportPage);
        }
        return _width.getControl();
    }

    /**
     * The displayed label is the literal "Default Width", since getMessage returns text without a
     * "%" unchanged.
     */
    protected Map getWidthSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "width");
        settings.put("propertyName", "width");
        settings.put("display", getMessage("Default Width"));

        return settings;
    }
    public TWPropertyEditor getWidth()
    {
        if (_width == null) checkControlsCreatedBehaviorSection(false);
        return _width;
    }
    /**
     * Same editor type and sequence as initWidth, for the page's height property.
     */
    protected Control initHeight(Composite parent) {
        _height = new SimpleBigDecimalPropertyEditor();
        _height.setAdapter(adapter);
        _height.createControl(parent, twtoolkit, getHeightSettings());
        _height.setName(EDITOR_HEIGHT);
        _height.setPropertyName("height");
        propertyEditors.put(EDITOR_HEIGHT, _height);
        _height.addPropertyChangeListener(redispatcher);
        _height.addPropertyEditorEventListener(redispatcher);
        _height.addPropertyEditorEventListener(resizeListener);
        _height.propertyEditorInitialized();
        _height.setReadOnly(readOnly);
        if (reportPage != null) {
            _height.setEnabled(_reportPageEnabled);
            _height.setData(reportPage);
        }
        return _height.getControl();
    }

    protected Map getHeightSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "height");
        settings.put("propertyName", "height");
        settings.put("display", getMessage("Default Height"));

        return settings;
    }
    public TWPropertyEditor getHeight()
    {
        if (_height == null) checkControlsCreatedBehaviorSection(false);
        return _height;
    }
    /**
     * Bound to the report model, not the page, with an upper-case property name that differs from
     * its editor key; updateActivity later shows or hides it according to the activity.
     */
    protected Control initSelectedPageSimple(Composite parent) {
        _selectedPageSimple = new CheckBoxPropertyEditor();
        _selectedPageSimple.setAdapter(adapter);
        _selectedPageSimple.createControl(parent, twtoolkit, getSelectedPageSimpleSettings());
        _selectedPageSimple.setName(EDITOR_SELECTEDPAGESIMPLE);
        _selectedPageSimple.setPropertyName("SelectedPageSimple");
        propertyEditors.put(EDITOR_SELECTEDPAGESIMPLE, _selectedPageSimple);
        _selectedPageSimple.addPropertyChangeListener(redispatcher);
        _selectedPageSimple.addPropertyEditorEventListener(redispatcher);
        _selectedPageSimple.addPropertyEditorEventListener(resizeListener);
        _selectedPageSimple.propertyEditorInitialized();
        _selectedPageSimple.setReadOnly(readOnly);
        // Uses the report model and its enabled flag, so set_report and updateAll_report are what
        // later rebind or enable this editor.
        if (report != null) {
            _selectedPageSimple.setEnabled(_reportEnabled);
            _selectedPageSimple.setData(report);
        }
        return _selectedPageSimple.getControl();
    }

    protected Map getSelectedPageSimpleSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "selectedPageSimple");
        settings.put("propertyName", "SelectedPageSimple");
        settings.put("display", getMessage("Simple Layout"));

        return settings;
    }
    public TWPropertyEditor getSelectedPageSimple()
    {
        if (_selectedPageSimple == null) checkControlsCreatedBehaviorSection(false);
        return _selectedPageSimple;
    }
    /**
     * A static form-text editor with no property name and no model binding, so neither set_report,
     * set_reportPage nor the updateAll methods touch it; it still takes part in read-only changes
     * and resize events.
     */
    protected Control initTest(Composite parent) {
        _test = new FormTextEditor();
        _test.setAdapter(adapter);
        _test.createControl(parent, twtoolkit, getTestSettings());
        _test.setName(EDITOR_TEST);
        propertyEditors.put(EDITOR_TEST, _test);
        _test.addPropertyChangeListener(redispatcher);
        _test.addPropertyEditorEventListener(redispatcher);
        _test.addPropertyEditorEventListener(resizeListener);
        _test.propertyEditorInitialized();
        _test.setReadOnly(readOnly);
        return _test.getControl();
    }

    /**
     * The form markup is passed through getMessage without a "%" prefix, so it reaches the editor
     * exactly as written.
     */
    protected Map getTestSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "test");
        settings.put("display", getMessage(""));
        settings.put("text", getMessage("<form><p><a href=\"test_page\" nowrap=\"true\">Playback</a> this Report Page.</p></form>"));

        return settings;
    }
    public TWPropertyEditor getTest()
    {
        if (_test == null) checkControlsCreatedBehaviorSection(false);
        return _test;
    }

    /**
     * The chart section's client uses the same three-column grid as the other sections.
     */
    public GridLayout createChartSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
	}

    /**
     * Unlike the first two sections, this one spans both page columns and grabs vertical space
     * while it is expanded.
     */
    protected Control initChartSection(Composite parent)
    {
        _ChartSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE);
        _ChartSection.setText(getMessage("Page Details"));

        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        _ChartSection.setLayoutData(gd);

        _ChartSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The expanded state decides whether the section takes leftover height: expanding
                // sets the grab flag to true, and collapsing sets it to false so the emptied row
                // gives the space back. The same GridData is set again before the page is laid
                // out.
                gd.grabExcessVerticalSpace = e.getState();
                _ChartSection.setLayoutData(gd);
                updatePageUI();
            }
        });

        _ChartSectionClient = twtoolkit.createComposite(_ChartSection);
        _ChartSection.setClient(_ChartSectionClient);
        _ChartSectionClient.setLayout(createChartSectionClientGridLayout(_ChartSectionClient));

        return _ChartSection;
    }

    /**
     * Returns true only on the call that builds the chart editors.
     */
    protected boolean checkControlsCreatedChartSection(boolean onlyIfVisible) {
        if (_controlsCreatedChartSection) return false;
        boolean visible = true;
        if (onlyIfVisible && !visible) return false;

        initSubsChartSection(_ChartSectionClient);
        _controlsCreatedChartSection = true;

        updatePageUI();
        return true;
    }

    /**
     * Both chart editors are bound to the report model.
     */
    final protected void initSubsChartSection(Composite parent)
    {
        initSelectedPageChartName(parent);
        initSelectedPageShowTable(parent);
    }

    /**
     * Lazily creates the chart section's title-area composite and reuses it afterwards.
     */
    public Composite getChartSectionTextClient() {
        if (_ChartSection.getTextClient() == null) {
            final Composite client = twtoolkit.createComposite(_ChartSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
            client.setLayout(fl);
            _ChartSection.setTextClient(client);
        }
        return (Composite) _ChartSection.getTextClient();
    }

    public TWSection getChartSection() {return _ChartSection;}
    public Composite getChartSectionClient() {return _ChartSectionClient;}

    /**
     * A combo editor bound to the report's SelectedPageChartName property; its settings mark it as
     * not editable.
     */
    protected Control initSelectedPageChartName(Composite parent) {
        _selectedPageChartName = new ComboStringPropertyEditor();
        _selectedPageChartName.setAdapter(adapter);
        _selectedPageChartName.createControl(parent, twtoolkit, getSelectedPageChartNameSettings());
        _selectedPageChartName.setName(EDITOR_SELECTEDPAGECHARTNAME);
        _selectedPageChartName.setPropertyName("SelectedPageChartName");
        propertyEditors.put(EDITOR_SELECTEDPAGECHARTNAME, _selectedPageChartName);
        _selectedPageChartName.addPropertyChangeListener(redispatcher);
        _selectedPageChartName.addPropertyEditorEventListener(redispatcher);
        _selectedPageChartName.addPropertyEditorEventListener(resizeListener);
        _selectedPageChartName.propertyEditorInitialized();
        _selectedPageChartName.setReadOnly(readOnly);
        if (report != null) {
            _selectedPageChartName.setEnabled(_reportEnabled);
            _selectedPageChartName.setData(report);
        }
        return _selectedPageChartName.getControl();
    }

    protected Map getSelectedPageChartNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "selectedPageChartName");
        settings.put("propertyName", "SelectedPageChartName");
        settings.put("display", getMessage("Chart to display"));
        settings.put("editable", getMessage("false"));
        settings.put("comboDisplayValues", getMessage(""));

        return settings;
    }
    /**
     * Triggers the chart section's editor creation when this one is still missing.
     */
    public TWPropertyEditor getSelectedPageChartName()
    {
        if (_selectedPageChartName == null) checkControlsCreatedChartSection(false);
        return _selectedPageChartName;
    }
    /**
     * A checkbox bound to the report's SelectedPageShowTable property, created through the same
     * sequence as the other editors.
     */
    protected Control initSelectedPageShowTable(Composite parent) {
        _selectedPageShowTable = new CheckBoxPropertyEditor();
        _selectedPageShowTable.setAdapter(adapter);
        _selectedPageShowTable.createControl(parent, twtoolkit, getSelectedPageShowTableSettings());
        _selectedPageShowTable.setName(EDITOR_SELECTEDPAGESHOWTABLE);
        _selectedPageShowTable.setPropertyName("SelectedPageShowTable");
        propertyEditors.put(EDITOR_SELECTEDPAGESHOWTABLE, _selectedPageShowTable);
        _selectedPageShowTable.addPropertyChangeListener(redispatcher);
        _selectedPageShowTable.addPropertyEditorEventListener(redispatcher);
        _selectedPageShowTable.addPropertyEditorEventListener(resizeListener);
        _selectedPageShowTable.propertyEditorInitialized();
        _selectedPageShowTable.setReadOnly(readOnly);
        if (report != null) {
            _selectedPageShowTable.setEnabled(_reportEnabled);
            _selectedPageShowTable.setData(report);
        }
        return _selectedPageShowTable.getControl();
    }

    protected Map getSelectedPageShowTableSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "selectedPageShowTable");
        settings.put("propertyName", "SelectedPageShowTable");
        settings.put("display", getMessage("Display data table with chart"));

        return settings;
    }
    /**
     * Triggers the chart section's editor creation when this one is still missing.
     */
    public TWPropertyEditor getSelectedPageShowTable()
    {
        if (_selectedPageShowTable == null) checkControlsCreatedChartSection(false);
        return _selectedPageShowTable;
    }

    /**
     * The advanced section's client uses the same three-column grid.
     */
    public GridLayout createAdvancedSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
	}

    /**
     * Shares the chart section's layout: it spans both columns and grabs vertical space only while
     * expanded, toggled by its expansion listener.
     */
    protected Control initAdvancedSection(Composite parent)
    {
        _AdvancedSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE);
        _AdvancedSection.setText(getMessage("Page Details"));

        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        _AdvancedSection.setLayoutData(gd);

        _AdvancedSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Collapsing clears the vertical grab so the chart section above can take the
                // freed height; expanding restores it.
                gd.grabExcessVerticalSpace = e.getState();
                _AdvancedSection.setLayoutData(gd);
                updatePageUI();
            }
        });

        _AdvancedSectionClient = twtoolkit.createComposite(_AdvancedSection);
        _AdvancedSection.setClient(_AdvancedSectionClient);
        _AdvancedSectionClient.setLayout(createAdvancedSectionClientGridLayout(_AdvancedSectionClient));

        return _AdvancedSection;
    }

    /**
     * Returns true only on the call that creates the data editor.
     */
    protected boolean checkControlsCreatedAdvancedSection(boolean onlyIfVisible) {
        if (_controlsCreatedAdvancedSection) return false;
        boolean visible = true;
        if (onlyIfVisible && !visible) return false;

        initSubsAdvancedSection(_AdvancedSectionClient);
        _controlsCreatedAdvancedSection = true;

        updatePageUI();
        return true;
    }

    /**
     * The advanced section holds a single editor.
     */
    final protected void initSubsAdvancedSection(Composite parent)
    {
        initData(parent);
    }

    /**
     * Lazily creates the advanced section's title-area composite and reuses it afterwards.
     */
    public Composite getAdvancedSectionTextClient() {
        if (_AdvancedSection.getTextClient() == null) {
            final Composite client = twtoolkit.createComposite(_AdvancedSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
            client.setLayout(fl);
            _AdvancedSection.setTextClient(client);
        }
        return (Composite) _AdvancedSection.getTextClient();
    }

    public TWSection getAdvancedSection() {return _AdvancedSection;}
    public Composite getAdvancedSectionClient() {return _AdvancedSectionClient;}

    /**
     * A multi-line editor bound to the page's data property, created through the same sequence as
     * initName.
     */
    protected Control initData(Composite parent) {
        _data = new MultiLinePointyHashPropertyEditor();
        _data.setAdapter(adapter);
        _data.createControl(parent, twtoolkit, getDataSettings());
        _data.setName(EDITOR_DATA);
        _data.setPropertyName("data");
        propertyEditors.put(EDITOR_DATA, _data);
        _data.addPropertyChangeListener(redispatcher);
        _data.addPropertyEditorEventListener(redispatcher);
        _data.addPropertyEditorEventListener(resizeListener);
        _data.propertyEditorInitialized();
        _data.setReadOnly(readOnly);
        if (reportPage != null) {
            _data.setEnabled(_reportPageEnabled);
            _data.setData(reportPage);
        }
        return _data.getControl();
    }

    /**
     * fillVertical lets the editor grow with its section, and hideLabel suppresses the "Chart
     * Layout" label that is still supplied as the display text.
     */
    protected Map getDataSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "data");
        settings.put("propertyName", "data");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Chart Layout"));
        settings.put("hideLabel", getMessage("true"));

        return settings;
    }
    /**
     * Triggers the advanced section's editor creation when the data editor is still missing.
     */
    public TWPropertyEditor getData()
    {
        if (_data == null) checkControlsCreatedAdvancedSection(false);
        return _data;
    }

}
