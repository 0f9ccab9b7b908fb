package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.SubProcessScenarioPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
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
 * Base property view for a BPD activity. Section controls are built lazily: each section's
 * container is created up front, but its property editors are created only on first need, tracked
 * by a _controlsCreated flag per section.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    protected BPDActivityImpl activityObject;

    protected boolean _activityObjectEnabled = true;
 
    protected BPDSimulationScenarioActivityConfigImpl simulationConfig;

    protected boolean _simulationConfigEnabled = true;
 
    protected BPDSubBpdActivityImpl subBpdImplObject;

    private boolean readOnly;

    private TWEditorSideTabFolder _TabFolder;

    private TWEditorTabItem _SimulationTab;

    private TWSection _SimulationTimingSection;
    private Composite _SimulationTimingSectionClient;
    private boolean _controlsCreatedSimulationTimingSection;
        private TWPropertyEditor _execTimeDistributions;

    private TWSection _SimulationSubProcess;
    private Composite _SimulationSubProcessClient;
    private boolean _controlsCreatedSimulationSubProcess;
        private TWPropertyEditor _simulateSubProcess;

        private TWPropertyEditor _subProcessScenarioId;

    private TWEditorTabItem _ImplementationTab;
    private ScrolledComposite _ImplementationTabClient;
    private Composite _ImplementationTabClientContent;

    private TWSection _ImplAttachSection;
    private Composite _ImplAttachSectionClient;
    private boolean _controlsCreatedImplAttachSection;
        private TWPropertyEditor _attachImplementation;

    /**
     * Three columns of unequal width with no outer margin, so the section client lines up with the
     * section title. The rows and columns are spaced 3 pixels apart.
     */
    public GridLayout createSimulationTimingSectionClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationTimingSection(Composite parent) {
        _SimulationTimingSection = twtoolkit.createTWSection(parent, 322);
        _SimulationTimingSection.setText(getMessage("%ActivityPropertySheetView.executionTime"));
        
        // Spans 1 column and 3 rows of the parent grid. Both fill directions are set, so the
        // section stretches in each dimension.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
        _SimulationTimingSection.setLayoutData(gd);
        _SimulationTimingSection.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Only grab extra vertical space while the section is expanded.
                gd.grabExcessVerticalSpace = e.getState();
                _SimulationTimingSection.setLayoutData( gd );
                updateSimulationTabUI();
    }});

        
        _SimulationTimingSectionClient = twtoolkit.createComposite(_SimulationTimingSection);
        _SimulationTimingSection.setClient( _SimulationTimingSectionClient );
        _SimulationTimingSectionClient.setLayout( createSimulationTimingSectionClientGridLayout( _SimulationTimingSectionClient )  );
        return _SimulationTimingSection;
    }

    /**
     * Creates the section's editors once and returns true only on the call that created them.
     * Later calls return false. Here visible is always true, so onlyIfVisible has no effect.
     */
    protected boolean checkControlsCreatedSimulationTimingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedSimulationTimingSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsSimulationTimingSection(_SimulationTimingSectionClient);
                _controlsCreatedSimulationTimingSection = true;
                updateSimulationTabUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsSimulationTimingSection(Composite parent) {
        initExecTimeDistributions( parent );
    }

    /**
     * The text client is created on the first call and reused afterwards. FillLayout with zero
     * margins and spacing lets the widgets added to it sit flush in the section header.
     */
    public Composite getSimulationTimingSectionTextClient() {
        if (_SimulationTimingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SimulationTimingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SimulationTimingSection.setTextClient(client);
        }
        return (Composite) _SimulationTimingSection.getTextClient();
    }

    public TWSection getSimulationTimingSection() {
        return _SimulationTimingSection;
    }

    public Composite getSimulationTimingSectionClient() {
        return _SimulationTimingSectionClient;
    }

    /**
     * Editor setup order: the adapter is set before createControl, and propertyEditorInitialized
     * is called before the read-only state is applied. The editor is registered under its name in
     * propertyEditors. Its events are forwarded through redispatcher, and resizeListener picks up
     * any size changes.
     */
    protected Control initExecTimeDistributions(Composite parent) {
        _execTimeDistributions = new DataDistributionListEditor();
        _execTimeDistributions.setAdapter(adapter);
        _execTimeDistributions.createControl(parent, twtoolkit, getExecTimeDistributionsSettings());
        _execTimeDistributions.setName("execTimeDistributions");
        // The bound property name differs from the editor name. The editor reads and writes
        // execTimeDistributionsWithDefault on the simulation config, while lookups use
        // execTimeDistributions.
        _execTimeDistributions.setPropertyName("execTimeDistributionsWithDefault");
        propertyEditors.put("execTimeDistributions", _execTimeDistributions);
        _execTimeDistributions.addPropertyChangeListener(redispatcher);
        _execTimeDistributions.addPropertyEditorEventListener(redispatcher);
_execTimeDistributions.addPropertyEditorEventListener(resizeListener);
        _execTimeDistributions.propertyEditorInitialized();
        _execTimeDistributions.setReadOnly(readOnly);
        // Data is bound, and the binding-change hook is fired, only when a simulation config
        // exists. The creation hook runs in either case.
        if (simulationConfig != null) {
        _execTimeDistributions.setEnabled(_simulationConfigEnabled);
            _execTimeDistributions.setData(simulationConfig);
            onExecTimeDistributionsBindingChange();
        }
        onExecTimeDistributionsCreation();
        return _execTimeDistributions.getControl();
    }

    protected void onExecTimeDistributionsBindingChange() {
    }

    protected void onExecTimeDistributionsCreation() {
    }

    protected Map getExecTimeDistributionsSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "execTimeDistributions");
        settings.put("propertyName", "execTimeDistributionsWithDefault");
        settings.put("display", getMessage("%ActivityPropertySheetView.distributionType"));
        return settings;
    }

    public TWPropertyEditor getExecTimeDistributions() {
        // A null editor means the section has not been populated yet. Calling with false forces
        // creation, so callers receive an editor even before the section has been shown.
        if (_execTimeDistributions == null) {
        	checkControlsCreatedSimulationTimingSection(false);
        }
        return _execTimeDistributions;
    }

    public GridLayout createSimulationSubProcessClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationSubProcess(Composite parent) {
        _SimulationSubProcess = twtoolkit.createTWSection(parent, 322);
        _SimulationSubProcess.setText(getMessage("%ActivityPropertySheetView.nestedProcessSimulation"));
        // Create the section's controls lazily once it becomes visible on the simulation tab.
        _SimulationSubProcess.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // The visibility callback can fire while another tab is selected. Building
                // controls only for the selected simulation tab keeps the other tabs lazy.
                if (!_TabFolder.getSelectedTab().equals(_SimulationTab)) {
                    return;
                }
                checkControlsCreatedSimulationSubProcess(false);
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SimulationSubProcess.setLayoutData(gd);
        // Expanding or collapsing the section changes its height, so the simulation tab layout is
        // refreshed.
        _SimulationSubProcess.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateSimulationTabUI();
    }});

        
        _SimulationSubProcessClient = twtoolkit.createComposite(_SimulationSubProcess);
        _SimulationSubProcess.setClient( _SimulationSubProcessClient );
        _SimulationSubProcessClient.setLayout( createSimulationSubProcessClientGridLayout( _SimulationSubProcessClient )  );
        return _SimulationSubProcess;
    }

    /**
     * When onlyIfVisible is true, the editors are created only if subBpdImplObject is set. When it
     * is false, as from the getters, they are created regardless.
     */
    protected boolean checkControlsCreatedSimulationSubProcess(boolean onlyIfVisible) {
        if (!_controlsCreatedSimulationSubProcess) {
            boolean visible = true;
                        visible = visible && subBpdImplObject != null;
            if (!onlyIfVisible || visible) {
                initSubsSimulationSubProcess(_SimulationSubProcessClient);
                _controlsCreatedSimulationSubProcess = true;
                updateSimulationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The checkbox is created before the scenario selector, so it appears first in the section's
     * grid.
     */
    final protected void initSubsSimulationSubProcess(Composite parent) {
        initSimulateSubProcess( parent );
        initSubProcessScenarioId( parent );
    }

    /**
     * Created once and reused on later calls, like the timing section's text client.
     */
    public Composite getSimulationSubProcessTextClient() {
        if (_SimulationSubProcess.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SimulationSubProcess);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SimulationSubProcess.setTextClient(client);
        }
        return (Composite) _SimulationSubProcess.getTextClient();
    }

    public TWSection getSimulationSubProcess() {
        return _SimulationSubProcess;
    }

    public Composite getSimulationSubProcessClient() {
        return _SimulationSubProcessClient;
    }

    protected Control initSimulateSubProcess(Composite parent) {
        _simulateSubProcess = new CheckBoxPropertyEditor();
        _simulateSubProcess.setAdapter(adapter);
        _simulateSubProcess.createControl(parent, twtoolkit, getSimulateSubProcessSettings());
        _simulateSubProcess.setName("simulateSubProcess");
        _simulateSubProcess.setPropertyName("simulateSubProcess");
        propertyEditors.put("simulateSubProcess", _simulateSubProcess);
        _simulateSubProcess.addPropertyChangeListener(redispatcher);
        _simulateSubProcess.addPropertyEditorEventListener(redispatcher);
_simulateSubProcess.addPropertyEditorEventListener(resizeListener);
        _simulateSubProcess.propertyEditorInitialized();
        _simulateSubProcess.setReadOnly(readOnly);
        // Unlike the other editors, this one has no binding-change or creation hook.
        if (simulationConfig != null) {
        _simulateSubProcess.setEnabled(_simulationConfigEnabled);
            _simulateSubProcess.setData(simulationConfig);
        }
        return _simulateSubProcess.getControl();
    }

    protected Map getSimulateSubProcessSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "simulateSubProcess");
        settings.put("propertyName", "simulateSubProcess");
        settings.put("display", getMessage("%ActivityPropertySheetView.simulateNestedProcess"));
        return settings;
    }

    public TWPropertyEditor getSimulateSubProcess() {
        // Forces creation of both sub-process editors, even when no sub-process object is bound.
        if (_simulateSubProcess == null) {
        	checkControlsCreatedSimulationSubProcess(false);
        }
        return _simulateSubProcess;
    }

    protected Control initSubProcessScenarioId(Composite parent) {
        _subProcessScenarioId = new SubProcessScenarioPropertyEditor();
        _subProcessScenarioId.setAdapter(adapter);
        _subProcessScenarioId.createControl(parent, twtoolkit, getSubProcessScenarioIdSettings());
        _subProcessScenarioId.setName("subProcessScenarioId");
        _subProcessScenarioId.setPropertyName("subProcessScenarioId");
        propertyEditors.put("subProcessScenarioId", _subProcessScenarioId);
        _subProcessScenarioId.addPropertyChangeListener(redispatcher);
        _subProcessScenarioId.addPropertyEditorEventListener(redispatcher);
_subProcessScenarioId.addPropertyEditorEventListener(resizeListener);
        _subProcessScenarioId.propertyEditorInitialized();
        _subProcessScenarioId.setReadOnly(readOnly);
        // The binding-change hook runs only when a simulation config is bound. The creation hook
        // always runs.
        if (simulationConfig != null) {
        _subProcessScenarioId.setEnabled(_simulationConfigEnabled);
            _subProcessScenarioId.setData(simulationConfig);
            onSubProcessScenarioIdBindingChange();
        }
        onSubProcessScenarioIdCreation();
        return _subProcessScenarioId.getControl();
    }

    protected void onSubProcessScenarioIdBindingChange() {
    }

    protected void onSubProcessScenarioIdCreation() {
    }

    protected Map getSubProcessScenarioIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "subProcessScenarioId");
        settings.put("propertyName", "subProcessScenarioId");
        settings.put("display", getMessage("%ActivityPropertySheetView.nestedProcessSimulationScenario"));
        return settings;
    }

    public TWPropertyEditor getSubProcessScenarioId() {
        if (_subProcessScenarioId == null) {
        	checkControlsCreatedSimulationSubProcess(false);
        }
        return _subProcessScenarioId;
    }

    protected TWEditorTabItem initImplementationTab(Composite parent) {
        _ImplementationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.implementation"));
        _ImplementationTabClient = twtoolkit.createScrolledComposite(parent);
        // Runs before the tab is selected, so that lazily created sections exist before the tab is
        // first painted.
        _ImplementationTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayImplementationTab();
            }
        });
        _ImplementationTabClient.setLayout( new FillLayout() );
        _ImplementationTab.setControl(_ImplementationTabClient);
        _ImplementationTabClientContent = twtoolkit.createComposite(_ImplementationTabClient);
        // Both columns get the same width because makeColumnsEqualWidth is true. Sections that
        // span one column get half of the tab's width each.
        GridLayout gridLayout = new GridLayout( 2, true ); // two columns of equal width
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ImplementationTabClientContent.setLayout( gridLayout );
        // The content composite must be set as the scrolled composite's content to be shown and
        // scrolled. The min size for it is set later in updateImplementationTabUI.
        _ImplementationTabClient.setContent( _ImplementationTabClientContent );
        initSubsImplementationTab(_ImplementationTabClientContent);
        return _ImplementationTab;
    }

    /**
     * The order of these calls sets the order in which the sections appear in the tab's grid, row
     * by row.
     */
    final protected void initSubsImplementationTab(Composite parent) {
        initImplAttachSection( parent );
        initSpSection( parent );
        initTaskHeader( parent );
        initInfoPathFormTaskHeader( parent );
        initExternalTaskHeader( parent );
        initAdvTaskHeader( parent );
        initAdvFormTaskHeader( parent );
        initAdvExtTaskHeader( parent );
        initAdvancedBPDSection( parent );
        initScriptImplSection( parent );
    }

    /**
     * Runs before the implementation tab is shown. Layout is deferred so that creating several
     * sections causes one relayout instead of one per control. The finally block turns deferral
     * back on, even if a section's creation throws.
     */
    protected void prepareForDisplayImplementationTab() {
        _ImplementationTabClient.setLayoutDeferred(true);
        try {
        boolean changed = false;
        // Uses |= rather than || so that every check is called, because each call has the side
        // effect of creating its section's controls. With short-circuiting, the sections after the
        // first one that changed would never be built.
        changed |= checkControlsCreatedImplAttachSection(true);
            changed |= checkControlsCreatedSpSection(true);
            changed |= checkControlsCreatedTaskHeader(true);
            changed |= checkControlsCreatedInfoPathFormTaskHeader(true);
            changed |= checkControlsCreatedExternalTaskHeader(true);
            changed |= checkControlsCreatedAdvTaskHeader(true);
            changed |= checkControlsCreatedAdvFormTaskHeader(true);
            changed |= checkControlsCreatedAdvExtTaskHeader(true);
            changed |= checkControlsCreatedAdvancedBPDSection(true);
            changed |= checkControlsCreatedScriptImplSection(true);
        // Sizes are recomputed only when at least one section was newly populated. Otherwise the
        // existing minimum size is still valid.
        if (changed) {
                updateImplementationTabUI();
            }
        } finally {
            _ImplementationTabClient.setLayoutDeferred(false);
    }
    }

    public TWEditorTabItem getImplementationTab() {
        return _ImplementationTab;
    }

    public ScrolledComposite getImplementationTabClient() {
        return _ImplementationTabClient;
    }

    public void updateImplementationTabUI() {
        // The scrolled composite shows scroll bars only when its min size exceeds the visible
        // area. The min size therefore has to be refreshed each time content is added or a section
        // expands or collapses.
        _ImplementationTabClient.setMinSize(_ImplementationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ImplementationTabClientContent.layout();
    }

    public GridLayout createImplAttachSectionClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initImplAttachSection(Composite parent) {
        _ImplAttachSection = twtoolkit.createTWSection(parent, 322);
        _ImplAttachSection.setText(getMessage("%ActivityPropertySheetView.implementation"));
        
        // Spans both columns of the implementation tab's two-column grid, so it takes the full
        // width above the other sections.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        _ImplAttachSection.setLayoutData(gd);
        // Expanding or collapsing this section changes the content height, so the scrolled minimum
        // size is recomputed.
        _ImplAttachSection.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateImplementationTabUI();
    }});

        
        _ImplAttachSectionClient = twtoolkit.createComposite(_ImplAttachSection);
        _ImplAttachSection.setClient( _ImplAttachSectionClient );
        _ImplAttachSectionClient.setLayout( createImplAttachSectionClientGridLayout( _ImplAttachSectionClient )  );
        return _ImplAttachSection;
    }

    protected boolean checkControlsCreatedImplAttachSection(boolean onlyIfVisible) {
        if (!_controlsCreatedImplAttachSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsImplAttachSection(_ImplAttachSectionClient);
                _controlsCreatedImplAttachSection = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsImplAttachSection(Composite parent) {
        initAttachImplementation( parent );
    }

    /**
     * Created once and reused on later calls, like the other sections' text clients.
     */
    public Composite getImplAttachSectionTextClient() {
        if (_ImplAttachSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ImplAttachSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ImplAttachSection.setTextClient(client);
        }
        return (Composite) _ImplAttachSection.getTextClient();
    }

    public TWSection getImplAttachSection() {
        return _ImplAttachSection;
    }

    public Composite getImplAttachSectionClient() {
        return _ImplAttachSectionClient;
    }

    protected Control initAttachImplementation(Composite parent) {
        _attachImplementation = new ImplementationSelectorEditor();
        _attachImplementation.setAdapter(adapter);
        _attachImplementation.createControl(parent, twtoolkit, getAttachImplementationSettings());
        _attachImplementation.setName("attachImplementation");
        // No property name is set for this editor, only the name used for the propertyEditors
        // lookup.
        propertyEditors.put("attachImplementation", _attachImplementation);
        _attachImplementation.addPropertyChangeListener(redispatcher);
        _attachImplementation.addPropertyEditorEventListener(redispatcher);
_attachImplementation.addPropertyEditorEventListener(resizeListener);
        _attachImplementation.propertyEditorInitialized();
        _attachImplementation.setReadOnly(readOnly);
        // This editor is bound to the activity object instead of the simulation config, and its
        // enabled state follows _activityObjectEnabled.
        if (activityObject != null) {
        _attachImplementation.setEnabled(_activityObjectEnabled);
            _attachImplementation.setData(activityObject);
            onAttachImplementationBindingChange();
        }
        onAttachImplementationCreation();
        return _attachImplementation.getControl();
    }

    protected void onAttachImplementationBindingChange() {
    }

    protected void onAttachImplementationCreation() {
    }

    /**
     * The settings carry the editor name and display text but no property name, unlike the other
     * editors' settings.
     */
    protected Map getAttachImplementationSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "attachImplementation");
        settings.put("display", getMessage(""));
        return settings;
    }

    public TWPropertyEditor getAttachImplementation() {
        if (_attachImplementation == null) {
        	checkControlsCreatedImplAttachSection(false);
        }
        return _attachImplementation;
    }

    public GridLayout createspSectionClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

}
