package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDScenarioSelector;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Generated property-sheet view for an event, with a side tab folder holding Step, Simulation,
 * Implementation and Pre/Post tabs. Section contents are built lazily, either when their tab is
 * about to be shown or when a getter first asks for an editor.
 */
public abstract class EventPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    protected BPDBusinessProcessDiagramImpl diagramObject;
    /**
     * Each model object has an enabled flag, applied to an editor only when that object is
     * non-null at the time the editor is built.
     */
    protected boolean _diagramObjectEnabled = true;

    protected BPDFlowObjectImpl flowObject;
    protected boolean _flowObjectEnabled = true;

    protected BPDViewEvent eventObject;
    protected boolean _eventObjectEnabled = true;

    protected BPDSimulationScenarioEventConfigImpl simulationConfig;
    protected boolean _simulationConfigEnabled = true;

    // re-lays out the root control's parent when an editor changes size
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                // Only the resized editor's control is passed, so the parent relayouts just that
                // part of its tree. The rootControl null check skips resizes that arrive before
                // the view has created its root.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * This value is read once per editor at creation time. Flipping it later does not reach
     * editors that already exist.
     */
    private boolean readOnly;

    /**
     * Create the TWEditorSideTabFolder with all of the tab items in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected Control initTabFolder(Composite parent)
    {
        // Root of section
        Composite root = twtoolkit.createComposite(parent, SWT.NONE);
        root.setLayout ( new FillLayout () );
        // The tab folder must exist before the tab init methods run, because each of them casts
        // its parent to TWEditorSideTabFolder.
        _TabFolder = twtoolkit.createSideTabFolder (root, 1024);
        initSubsTabFolder(_TabFolder);
        return root;
    }

    /**
     * Initialize the child tab items within the tab folder.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsTabFolder(Composite parent)
    {
        // This order sets the order of the tabs in the side folder. Each init method casts the
        // parent to TWEditorSideTabFolder, so a plain Composite here fails with
        // ClassCastException.
        initProcessTab(parent);
        initSimulationTab(parent);
        initImplementationTab(parent);
        initPrePostTab(parent);
    }

    private TWEditorSideTabFolder _TabFolder;

    /**
     * Get the TWEditorSideTabFolder for this particular view.
     *
     * @return A TWEditorSideTabFolder representing this component.
     */
    public TWEditorSideTabFolder getTabFolder()
    {
        return _TabFolder;
    }

    private TWEditorTabItem _ProcessTab;
    private ScrolledComposite _ProcessTabClient;
    private Composite _ProcessTabClientContent;

    /**
     * Create the TWEditorTabItem with any child tab items in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected TWEditorTabItem initProcessTab(Composite parent)
    {
        // The pre-select action runs before the tab is shown, and that is where the section
        // contents are actually created. Setting it up here only builds the empty section shell.
        _ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("%EventPropertySheetView.step"));
        _ProcessTabClient = twtoolkit.createScrolledComposite(parent);
        _ProcessTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayProcessTab();
            }
        });
        _ProcessTabClient.setLayout(new FillLayout());
        _ProcessTab.setControl(_ProcessTabClient);
        _ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ProcessTabClientContent.setLayout(gridLayout);
        // The ScrolledComposite scrolls only this single content composite. Its minimum size is
        // reset from the content in updateProcessTabUI.
        _ProcessTabClient.setContent(_ProcessTabClientContent);
        initSubsProcessTab(_ProcessTabClientContent);
        return _ProcessTab;
    }

    /**
     * Initialize the child sections within the tab item.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsProcessTab(Composite parent)
    {
        initCommonSection(parent);
    }

    /**
     * Layout is deferred while sections are created, so several section builds cost one layout
     * pass. The finally block re-enables layout even if creation throws, since a deferred layout
     * left on would freeze the tab.
     */
    protected void prepareForDisplayProcessTab() {
        _ProcessTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            // The |= collects whether any section was built, and every check still runs. A
            // short-circuit || would skip the later sections.
            changed |= checkControlsCreatedCommonSection(true);

            if (changed) {
                updateProcessTabUI();
            }
        }
        finally {
            _ProcessTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getProcessTab()
    {
        return _ProcessTab;
    }

    /**
     * Return the ScrolledComposite used as the tab item's client.
     */
    public ScrolledComposite getProcessTabClient()
    {
        return _ProcessTabClient;
    }

    /**
     * Call whenever anything in the tab needs to be laid out.  If it takes a long time,
     * set setLayoutDeferred() before calling this and turn it off afterward.
     */
    public void updateProcessTabUI()
    {
        // The min size has to be recomputed from the content's preferred size, or the
        // ScrolledComposite keeps its old scroll range after controls are added or a section
        // changes.
        _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize (SWT.DEFAULT, SWT.DEFAULT));
        _ProcessTabClientContent.layout();
    }

    private TWSection _CommonSection;
    private Composite _CommonSectionClient;

    // derived classes can override and modify if they want these changed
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
     * Create the TWSection with all of the child controls in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected Control initCommonSection(Composite parent)
    {
        _CommonSection = twtoolkit.createTWSection(parent, 322);
        _CommonSection.setText(getMessage("%EventPropertySheetView.common")); //$NON-NLS-1$
        // grabExcessVerticalSpace starts true to match an initially expanded section. The listener
        // below mutates this same GridData instance.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // only grab the vertical space while the section is expanded
                gd.grabExcessVerticalSpace = e.getState();
                // Setting the layout data again marks the section for relayout, so the new grab
                // flag takes effect.
                _CommonSection.setLayoutData(gd);
                updateProcessTabUI();
            }
        });

        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    /**
     * Create the contents of the section whenever it becomes visible, if it hasn't already been created.
     *
     * @param onlyIfVisible Set to true if the tab section should only be created if not yet created and it is visible.
     *                      Set to false if the tab section content should always be created if it needs to be.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
    {
        // The flag guards against building the editors twice, which would duplicate controls and
        // overwrite the entries in propertyEditors.
        if (!_controlsCreatedCommonSection) {
            // This section has no visibility condition, so it is built whenever asked, whatever
            // onlyIfVisible says.
            boolean visible = true;

            if (!onlyIfVisible || visible) {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                // A layout update also runs inside the deferred block of
                // prepareForDisplayProcessTab. The caller then lays out again once when changed is
                // true.
                updateProcessTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Initialize the child control within the parent section.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsCommonSection(Composite parent)
    {
        // The creation order sets the order of the controls in the section's 3-column grid.
        initName(parent);
        initNameVisible(parent);
        initIconUrl(parent);
        initDocumentation(parent);
    }

    /**
     * Access a Composite which will be placed in the section's text area, which is up in
     * line with the TWSection's title bar.  It uses a FillLayout that you can add
     * controls to.
     */
    public Composite getCommonSectionTextClient()
    {
        // The text client is created on first access and reused after that, so repeated calls
        // return the same composite.
        if (_CommonSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite)_CommonSection.getTextClient();
    }

    /**
     * Get the TWSection for this particular view.
     *
     * @return A TWSection representing this component.
     */
    public TWSection getCommonSection()
    {
        return _CommonSection;
    }

    /**
     * Get the Composite for the TWSection for this particular view.
     *
     * @return A Composite representing the section client component.
     */
    public Composite getCommonSectionClient()
    {
        return _CommonSectionClient;
    }

    private boolean _controlsCreatedCommonSection;

    private TWPropertyEditor _name;
    protected Control initName(Composite parent)
    {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        // The settings map must be passed at createControl time, and name and property name are
        // set afterwards. Listeners are attached before propertyEditorInitialized so that they see
        // any events fired from it.
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name"); //$NON-NLS-1$
        _name.setPropertyName("name"); //$NON-NLS-1$
        propertyEditors.put("name", _name); //$NON-NLS-1$
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // Data binding is skipped when flowObject is null. The editor then stays unbound until
        // data is assigned elsewhere.
        if (flowObject != null) {
            _name.setEnabled(_flowObjectEnabled);
            _name.setData(flowObject);
        }
        return _name.getControl();
    }

    protected Map getNameSettings() {
        Map settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("%EventPropertySheetView.name")); //$NON-NLS-1$
        return settings;
    }

    public TWPropertyEditor getName()
    {
        if (_name == null) {
            // Passing false forces the whole Common section to be built, not just this editor, so
            // callers can get an editor before its tab was ever shown. The result can still be
            // null if the section client does not exist yet.
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    private TWPropertyEditor _nameVisible;
    protected Control initNameVisible(Composite parent)
    {
        _nameVisible = new CheckBoxPropertyEditor();
        _nameVisible.setAdapter(adapter);
        _nameVisible.createControl(parent, twtoolkit, getNameVisibleSettings());
        _nameVisible.setName("nameVisible"); //$NON-NLS-1$
        _nameVisible.setPropertyName("nameVisible"); //$NON-NLS-1$
        propertyEditors.put("nameVisible", _nameVisible); //$NON-NLS-1$
        _nameVisible.addPropertyChangeListener(redispatcher);
        _nameVisible.addPropertyEditorEventListener(redispatcher);
        _nameVisible.addPropertyEditorEventListener(resizeListener);
        _nameVisible.propertyEditorInitialized();
        _nameVisible.setReadOnly(readOnly);
        // nameVisible binds to eventObject, not flowObject, and uses the event's enabled flag.
        if (eventObject != null) {
            _nameVisible.setEnabled(_eventObjectEnabled);
            _nameVisible.setData(eventObject);
        }
        return _nameVisible.getControl();
    }

    protected Map getNameVisibleSettings() {
        Map settings = new HashMap();
        settings.put("name", "nameVisible");
        settings.put("propertyName", "nameVisible");
        settings.put("display", getMessage("%EventPropertySheetView.nameVisible")); //$NON-NLS-1$
        return settings;
    }

    public TWPropertyEditor getNameVisible()
    {
        if (_nameVisible == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _nameVisible;
    }

    private TWPropertyEditor _iconUrl;
    protected Control initIconUrl(Composite parent)
    {
        _iconUrl = new FreeTextPropertyEditor();
        _iconUrl.setAdapter(adapter);
        _iconUrl.createControl(parent, twtoolkit, getIconUrlSettings());
        _iconUrl.setName("iconUrl"); //$NON-NLS-1$
        _iconUrl.setPropertyName("iconUrl"); //$NON-NLS-1$
        propertyEditors.put("iconUrl", _iconUrl); //$NON-NLS-1$
        _iconUrl.addPropertyChangeListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(resizeListener);
        _iconUrl.propertyEditorInitialized();
        _iconUrl.setReadOnly(readOnly);
        if (flowObject != null) {
            _iconUrl.setEnabled(_flowObjectEnabled);
            _iconUrl.setData(flowObject);
        }
        return _iconUrl.getControl();
    }

    protected Map getIconUrlSettings() {
        Map settings = new HashMap();
        settings.put("name", "iconUrl");
        settings.put("propertyName", "iconUrl");
        settings.put("display", getMessage("%EventPropertySheetView.icon")); //$NON-NLS-1$
        return settings;
    }

    public TWPropertyEditor getIconUrl()
    {
        if (_iconUrl == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _iconUrl;
    }

    private TWPropertyEditor _documentation;
    protected Control initDocumentation(Composite parent)
    {
        _documentation = new DocumentationPropertyEditor();
        _documentation.setAdapter(adapter);
        _documentation.createControl(parent, twtoolkit, getDocumentationSettings());
        _documentation.setName("documentation"); //$NON-NLS-1$
        _documentation.setPropertyName("documentation"); //$NON-NLS-1$
        propertyEditors.put("documentation", _documentation); //$NON-NLS-1$
        _documentation.addPropertyChangeListener(redispatcher);
        _documentation.addPropertyEditorEventListener(redispatcher);
        _documentation.addPropertyEditorEventListener(resizeListener);
        _documentation.propertyEditorInitialized();
        _documentation.setReadOnly(readOnly);
        if (flowObject != null) {
            _documentation.setEnabled(_flowObjectEnabled);
            _documentation.setData(flowObject);
        }
        return _documentation.getControl();
    }

    protected Map getDocumentationSettings() {
        Map settings = new HashMap();
        // fillVertical lets the documentation editor take the section's remaining height. This
        // goes with the Common section grabbing vertical space while it is expanded.
        settings.put("fillVertical", "true");
        settings.put("name", "documentation");
        settings.put("propertyName", "documentation");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%EventPropertySheetView.documentation")); //$NON-NLS-1$
        return settings;
    }

    public TWPropertyEditor getDocumentation()
    {
        if (_documentation == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _documentation;
    }

    private TWEditorTabItem _SimulationTab;
    private ScrolledComposite _SimulationTabClient;
    private Composite _SimulationTabClientContent;

    /**
     * Create the TWEditorTabItem with any child tab items in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected TWEditorTabItem initSimulationTab(Composite parent)
    {
        _SimulationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("%EventPropertySheetView.simulation"));
        _SimulationTabClient = twtoolkit.createScrolledComposite(parent);
        // hide the tab when the simulation activity is not enabled
        if (!ActivityUtils.isActivityEnabled("alrano.activity.simulation")) _SimulationTab.setVisible(false);
        _SimulationTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplaySimulationTab();
            }
        });
        _SimulationTabClient.setLayout(new FillLayout());
        _SimulationTab.setControl(_SimulationTabClient);
        _SimulationTabClientContent = twtoolkit.createComposite(_SimulationTabClient);
        // The simulation tab lays out its sections in 2 equal-width columns, where the process tab
        // uses 1.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _SimulationTabClientContent.setLayout(gridLayout);
        _SimulationTabClient.setContent(_SimulationTabClientContent);
        initSubsSimulationTab(_SimulationTabClientContent);
        return _SimulationTab;
    }

    /**
     * Initialize the child sections within the tab item.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsSimulationTab(Composite parent)
    {
        initSimulationScenario(parent);
        initSimulationTimingSection(parent);
        initSimulationAttachedSection(parent);
    }

    protected void prepareForDisplaySimulationTab() {
        _SimulationTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            // Each |= runs every check and collects whether any section was built, so a single UI
            // update covers all three sections.
            changed |= checkControlsCreatedSimulationScenario(true);
            changed |= checkControlsCreatedSimulationTimingSection(true);
            changed |= checkControlsCreatedSimulationAttachedSection(true);

            if (changed) {
                updateSimulationTabUI();
            }
        }
        finally {
            _SimulationTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getSimulationTab()
    {
        return _SimulationTab;
    }

    /**
     * Return the ScrolledComposite used as the tab item's client.
     */
    public ScrolledComposite getSimulationTabClient()
    {
        return _SimulationTabClient;
    }

    /**
     * Call whenever anything in the tab needs to be laid out.  If it takes a long time,
     * set setLayoutDeferred() before calling this and turn it off afterward.
     */
    public void updateSimulationTabUI()
    {
        _SimulationTabClient.setMinSize(_SimulationTabClientContent.computeSize (SWT.DEFAULT, SWT.DEFAULT));
        _SimulationTabClientContent.layout();
    }

    private TWSection _SimulationScenario;
    private Composite _SimulationScenarioClient;

    // derived classes can override and modify if they want these changed
    public GridLayout createSimulationScenarioClientGridLayout(Composite sectionClient)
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
     * Create the TWSection with all of the child controls in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected Control initSimulationScenario(Composite parent)
    {
        _SimulationScenario = twtoolkit.createTWSection(parent, 322);
        _SimulationScenario.setText(getMessage("%EventPropertySheetView.simulationScenario")); //$NON-NLS-1$
        _SimulationScenario.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // only create the controls while the simulation tab is selected
                if (!_TabFolder.getSelectedTab().equals(_SimulationTab)) return;
                checkControlsCreatedSimulationScenario(false);
            }
        });
        // Unlike the Common section, this one does not grab vertical space, so its expansion
        // listener only has to relayout the tab.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SimulationScenario.setLayoutData(gd);
        _SimulationScenario.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateSimulationTabUI();
            }
        });

        _SimulationScenarioClient = twtoolkit.createComposite(_SimulationScenario);
        _SimulationScenario.setClient(_SimulationScenarioClient);
        _SimulationScenarioClient.setLayout(createSimulationScenarioClientGridLayout(_SimulationScenarioClient));
        return _SimulationScenario;
    }

    /**
     * Create the contents of the section whenever it becomes visible, if it hasn't already been created.
     *
     * @param onlyIfVisible Set to true if the tab section should only be created if not yet created and it is visible.
     *                      Set to false if the tab section content should always be created if it needs to be.
     */
    protected boolean checkControlsCreatedSimulationScenario(boolean onlyIfVisible)
    {
        if (!_controlsCreatedSimulationScenario) {
            boolean visible = true;
            // With onlyIfVisible true, the scenario section is built only when the advanced
            // simulation activity is enabled. A getter calling with false builds it regardless.
            visible &= ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv");

            if (!onlyIfVisible || visible) {
                // The controls are built before the flag is set. If the build throws, the flag
                // stays false and a later call tries again.
                initSubsSimulationScenario(_SimulationScenarioClient);
                _controlsCreatedSimulationScenario = true;
                updateSimulationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Initialize the child control within the parent section.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsSimulationScenario(Composite parent)
    {
        initCurrentSimulationScenario(parent);
        initIncludeInSimulation(parent);
    }

    /**
     * Access a Composite which will be placed in the section's text area, which is up in
     * line with the TWSection's title bar.  It uses a FillLayout that you can add
     * controls to.
     */
    public Composite getSimulationScenarioTextClient()
    {
        if (_SimulationScenario.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SimulationScenario);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SimulationScenario.setTextClient(client);
        }
        return (Composite)_SimulationScenario.getTextClient();
    }

    /**
     * Get the TWSection for this particular view.
     *
     * @return A TWSection representing this component.
     */
    public TWSection getSimulationScenario()
    {
        return _SimulationScenario;
    }

    /**
     * Get the Composite for the TWSection for this particular view.
     *
     * @return A Composite representing the section client component.
     */
    public Composite getSimulationScenarioClient()
    {
        return _SimulationScenarioClient;
    }

    private boolean _controlsCreatedSimulationScenario;

    private TWPropertyEditor _currentSimulationScenario;
    protected Control initCurrentSimulationScenario(Composite parent)
    {
        _currentSimulationScenario = new BPDScenarioSelector();
        _currentSimulationScenario.setAdapter(adapter);
        _currentSimulationScenario.createControl(parent, twtoolkit, getCurrentSimulationScenarioSettings());
        _currentSimulationScenario.setName("currentSimulationScenario"); //$NON-NLS-1$
        _currentSimulationScenario.setPropertyName("currentSimulationScenario"); //$NON-NLS-1$
        propertyEditors.put("currentSimulationScenario", _currentSimulationScenario); //$NON-NLS-1$
        _currentSimulationScenario.addPropertyChangeListener(redispatcher);
        _currentSimulationScenario.addPropertyEditorEventListener(redispatcher);
        _currentSimulationScenario.addPropertyEditorEventListener(resizeListener);
        _currentSimulationScenario.propertyEditorInitialized();
        _currentSimulationScenario.setReadOnly(readOnly);
        // The scenario selector binds to the diagram, not the flow object, because the current
        // scenario is a diagram-level property.
        if (diagramObject != null) {
            _currentSimulationScenario.setEnabled(_diagramObjectEnabled);
            _currentSimulationScenario.setData(diagramObject);
        }
        return _currentSimulationScenario.getControl();
    }

    protected Map getCurrentSimulationScenarioSettings() {
        Map settings = new HashMap();
        settings.put("name", "currentSimulationScenario");
        settings.put("propertyName", "currentSimulationScenario");
        settings.put("display", getMessage("%EventPropertySheetView.selectedScenario"));
        // These values go through getMessage like the display labels, so the editor receives
        // whatever getMessage returns for these keys.
        settings.put("scenarioType", getMessage("1"));
        settings.put("noHyperlink", getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getCurrentSimulationScenario()
    {
        if (_currentSimulationScenario == null) {
            checkControlsCreatedSimulationScenario(false);
        }
        return _currentSimulationScenario;
    }

    private TWPropertyEditor _includeInSimulation;
    protected Control initIncludeInSimulation(Composite parent)
    {
        _includeInSimulation = new CheckBoxPropertyEditor();
        _includeInSimulation.setAdapter(adapter);
        _includeInSimulation.createControl(parent, twtoolkit, getIncludeInSimulationSettings());
        _includeInSimulation.setName("includeInSimulation"); //$NON-NLS-1$
        _includeInSimulation.setPropertyName("includeInSimulation"); //$NON-NLS-1$
        propertyEditors.put("includeInSimulation", _includeInSimulation); //$NON-NLS-1$
        _includeInSimulation.addPropertyChangeListener(redispatcher);
        _includeInSimulation.addPropertyEditorEventListener(redispatcher);
        _includeInSimulation.addPropertyEditorEventListener(resizeListener);
        _includeInSimulation.propertyEditorInitialized();
        _includeInSimulation.setReadOnly(readOnly);
        // This checkbox binds to simulationConfig. When that config is null, the editor is left
        // unbound and keeps its default enabled state.
        if (simulationConfig != null) {
            _includeInSimulation.setEnabled(_simulationConfigEnabled);
            _includeInSimulation.setData(simulationConfig);
        }
        return _includeInSimulation.getControl();
    }

}
