package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.BooleanRadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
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

public abstract class EventPropertyViewAG extends TWAbstractView 
    implements TWModelObjectStructureChangeListener, IActivityListener {

    protected BPDSimulationScenarioEventConfigImpl simulationConfig ;
    protected boolean _simulationConfigEnabled = true;

    private boolean readOnly;
    private TWPropertyEditor _includeInSimulation;

    protected Map getIncludeInSimulationSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "includeInSimulation" );
        settings.put( "propertyName", "includeInSimulation" );
        settings.put( "display", getMessage( "%EventPropertySheetView.eventIsSimulatedInThisScenario" ) );
        return settings;
    }

    public TWPropertyEditor getIncludeInSimulation() {
        if ( _includeInSimulation == null ) {
            // The getter forces creation even when the section is not visible, so callers never
            // get null just because the section has not been shown yet. getIncludeInSimulation
            // calls checkControlsCreatedSimulationScenario rather than the timing or attached
            // section.
            checkControlsCreatedSimulationScenario( false );
        }
        return _includeInSimulation;
    }

    private TWSection _SimulationTimingSection;
    private Composite _SimulationTimingSectionClient;
    private boolean _controlsCreatedSimulationTimingSection;

    public GridLayout createSimulationTimingSectionClientGridLayout( Composite sectionClient )
    {
              int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationTimingSection( Composite parent )
    {
        _SimulationTimingSection = twtoolkit.createTWSection( parent, 322 );
        _SimulationTimingSection.setText( getMessage( "%EventPropertySheetView.firingDelay" ) );
        // The section spans one column and two rows and grabs space in both directions. The
        // attached-event section uses the same settings but spans only one row.
        final GridData gd = new GridData( 4, 4,
                                          true, true, 1, 2 );
        _SimulationTimingSection.setLayoutData( gd );
        _SimulationTimingSection.addExpansionListener( new ExpansionAdapter()
        {
            public void expansionStateChanged( ExpansionEvent e )
            {

                // The section only claims extra vertical space while expanded, so a collapsed
                // section does not hold empty space in the parent grid. The same GridData object
                // is set again so the parent notices the change, and then the simulation tab is
                // laid out again.
                gd.grabExcessVerticalSpace = e.getState();
                _SimulationTimingSection.setLayoutData( gd );
                updateSimulationTabUI();
            }
        } );
        _SimulationTimingSectionClient = twtoolkit.createComposite( _SimulationTimingSection );
        _SimulationTimingSection.setClient( _SimulationTimingSectionClient );
        _SimulationTimingSectionClient.setLayout( createSimulationTimingSectionClientGridLayout( _SimulationTimingSectionClient ) );

        return _SimulationTimingSection;
    }

    /**
     * Lazily fills the timing section the first time it is needed and reports whether controls
     * were created. Because visible is always true, onlyIfVisible has no effect here. Once the
     * flag is set, later calls return false and never rebuild the editors.
     */
    protected boolean checkControlsCreatedSimulationTimingSection( final boolean onlyIfVisible )
    {
        // this section is always treated as visible
        boolean visible = true;
        if( !_controlsCreatedSimulationTimingSection
            && ( !onlyIfVisible || visible ) )
        {
            initSubsSimulationTimingSection( _SimulationTimingSectionClient );
            _controlsCreatedSimulationTimingSection = true;
            updateSimulationTabUI();
            return true;
        }
        return false;
    }

    final protected void initSubsSimulationTimingSection( Composite parent )
    {
        initExecTimeDistributions( parent );
    }

    /**
     * Creates the header text client on first request and returns the same composite on every
     * later request. It needs initSimulationTimingSection to have run first, or
     * _SimulationTimingSection is null.
     */
    public Composite getSimulationTimingSectionTextClient()
    {
        if( _SimulationTimingSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite( _SimulationTimingSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _SimulationTimingSection.setTextClient( client );
        }
            return ( Composite ) _SimulationTimingSection.getTextClient();
    }

    public TWSection getSimulationTimingSection()
    {
        return _SimulationTimingSection;
    }

    public Composite getSimulationTimingSectionClient()
    {
        return _SimulationTimingSectionClient;
    }

    private TWPropertyEditor _execTimeDistributions;

    /**
     * Builds the execution time distribution editor. The steps run in order: attach the adapter,
     * create the control, name it, register it, add listeners, initialize it, and only then push
     * read-only state and data. The editor is keyed by its name, but it is bound to the property
     * execTimeDistributionsWithDefault.
     */
    protected Control initExecTimeDistributions( Composite parent )
    {
        _execTimeDistributions = new DataDistributionListEditor();
        _execTimeDistributions.setAdapter( adapter );
        _execTimeDistributions.createControl( parent, twtoolkit, getExecTimeDistributionsSettings() );
        _execTimeDistributions.setName( "execTimeDistributions" );
        _execTimeDistributions.setPropertyName( "execTimeDistributionsWithDefault" );
        // A second call would overwrite this map entry and leave the earlier editor's listeners
        // attached. That is why callers go through the checkControlsCreated flag.
        propertyEditors.put( "execTimeDistributions", _execTimeDistributions );

        _execTimeDistributions.addPropertyChangeListener( redispatcher );
        _execTimeDistributions.addPropertyEditorEventListener( redispatcher );
        _execTimeDistributions.addPropertyEditorEventListener( resizeListener );

        _execTimeDistributions.propertyEditorInitialized();
        // The read-only state is copied once, at creation time. Changing readOnly afterwards does
        // not reach editors that were already built through this path.
        _execTimeDistributions.setReadOnly( readOnly );
        // With no simulation config yet, the editor stays unbound and keeps its default enabled
        // state. The binding-change hook runs only when data was actually set, while the creation
        // hook always runs.
        if (simulationConfig != null) {
            _execTimeDistributions.setEnabled( _simulationConfigEnabled );
            _execTimeDistributions.setData( simulationConfig );
            onExecTimeDistributionsBindingChange();
        }
        onExecTimeDistributionsCreation();
        return _execTimeDistributions.getControl();
    }

    /**
     * Hook for subclasses that runs after the editor receives simulationConfig. It does nothing by
     * default.
     */
    protected void onExecTimeDistributionsBindingChange() {
    }

    /**
     * Hook for subclasses that runs after every creation of the editor, whether or not data was
     * bound. It does nothing by default.
     */
    protected void onExecTimeDistributionsCreation() {
    }

    protected Map getExecTimeDistributionsSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "execTimeDistributions" );
        settings.put( "propertyName", "execTimeDistributionsWithDefault" );
        settings.put( "display", getMessage( "%EventPropertySheetView.distributionType" ) );
        return settings;
    }

    public TWPropertyEditor getExecTimeDistributions() {
        if ( _execTimeDistributions == null ) {
            checkControlsCreatedSimulationTimingSection( false );
        }
        return _execTimeDistributions;
    }

    private TWSection _SimulationAttachedSection;
    private Composite _SimulationAttachedSectionClient;
    private boolean _controlsCreatedSimulationAttachedSection;

    public GridLayout createSimulationAttachedSectionClientGridLayout( Composite sectionClient )
    {
              int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationAttachedSection( Composite parent )
    {
        _SimulationAttachedSection = twtoolkit.createTWSection( parent, 322 );
        _SimulationAttachedSection.setText( getMessage( "%EventPropertySheetView.attachedEventSimulationOptions" ) );
        final GridData gd = new GridData( 4, 4,
                                          true, true, 1, 1 );
        _SimulationAttachedSection.setLayoutData( gd );
        _SimulationAttachedSection.addExpansionListener( new ExpansionAdapter()
        {
            public void expansionStateChanged( ExpansionEvent e )
            {

                gd.grabExcessVerticalSpace = e.getState();
                _SimulationAttachedSection.setLayoutData( gd );
                updateSimulationTabUI();
            }
        } );
        _SimulationAttachedSectionClient = twtoolkit.createComposite( _SimulationAttachedSection );
        _SimulationAttachedSection.setClient( _SimulationAttachedSectionClient );
        _SimulationAttachedSectionClient.setLayout( createSimulationAttachedSectionClientGridLayout( _SimulationAttachedSectionClient ) );

        return _SimulationAttachedSection;
    }

    /**
     * Works the same way as the timing section check. visible is always true, and the section is
     * built at most once.
     */
    protected boolean checkControlsCreatedSimulationAttachedSection( final boolean onlyIfVisible )
    {
        boolean visible = true;
        if( !_controlsCreatedSimulationAttachedSection
            && ( !onlyIfVisible || visible ) )
        {
            initSubsSimulationAttachedSection( _SimulationAttachedSectionClient );
            _controlsCreatedSimulationAttachedSection = true;
            updateSimulationTabUI();
            return true;
        }
        return false;
    }

    /**
     * The three editors are added in this order, so they fill the 3-column grid in that order.
     */
    final protected void initSubsSimulationAttachedSection( Composite parent )
    {
        initRealExceptionSimulationWhenAttached( parent );
        initSimulateUsingFiringTimeWhenAttached( parent );
        initPercentageFiredWhenAttached( parent );
    }

    /**
     * Creates the attached section's header text client the first time and reuses it after that.
     * It needs initSimulationAttachedSection to have run first.
     */
    public Composite getSimulationAttachedSectionTextClient()
    {
        if( _SimulationAttachedSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite( _SimulationAttachedSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _SimulationAttachedSection.setTextClient( client );
        }
            return ( Composite ) _SimulationAttachedSection.getTextClient();
    }

    public TWSection getSimulationAttachedSection()
    {
        return _SimulationAttachedSection;
    }

    public Composite getSimulationAttachedSectionClient()
    {
        return _SimulationAttachedSectionClient;
    }

    private TWPropertyEditor _realExceptionSimulationWhenAttached;

    /**
     * The editor is registered under realExceptionSimulationWhenAttached but bound to the model
     * property realSimulationWhenAttached. Keep both strings in step with the settings map below.
     */
    protected Control initRealExceptionSimulationWhenAttached( Composite parent )
    {
        _realExceptionSimulationWhenAttached = new CheckBoxPropertyEditor();
        _realExceptionSimulationWhenAttached.setAdapter( adapter );
        _realExceptionSimulationWhenAttached.createControl( parent, twtoolkit, getRealExceptionSimulationWhenAttachedSettings() );
        _realExceptionSimulationWhenAttached.setName( "realExceptionSimulationWhenAttached" );
        _realExceptionSimulationWhenAttached.setPropertyName( "realSimulationWhenAttached" );
        propertyEditors.put( "realExceptionSimulationWhenAttached", _realExceptionSimulationWhenAttached );

        _realExceptionSimulationWhenAttached.addPropertyChangeListener( redispatcher );
        _realExceptionSimulationWhenAttached.addPropertyEditorEventListener( redispatcher );
        _realExceptionSimulationWhenAttached.addPropertyEditorEventListener( resizeListener );

        _realExceptionSimulationWhenAttached.propertyEditorInitialized();
        _realExceptionSimulationWhenAttached.setReadOnly( readOnly );
        if (simulationConfig != null) {
            _realExceptionSimulationWhenAttached.setEnabled( _simulationConfigEnabled );
            _realExceptionSimulationWhenAttached.setData( simulationConfig );
        }
        return _realExceptionSimulationWhenAttached.getControl();
    }

    protected Map getRealExceptionSimulationWhenAttachedSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "realExceptionSimulationWhenAttached" );
        settings.put( "propertyName", "realSimulationWhenAttached" );
        settings.put( "display", getMessage( "%EventPropertySheetView.fireBasedOnNestedProcessExceptions" ) );
        return settings;
    }

    public TWPropertyEditor getRealExceptionSimulationWhenAttached() {
        if ( _realExceptionSimulationWhenAttached == null ) {
            checkControlsCreatedSimulationAttachedSection( false );
        }
        return _realExceptionSimulationWhenAttached;
    }

    private TWPropertyEditor _simulateUsingFiringTimeWhenAttached;

    /**
     * This is a true/false choice: true is labeled as the firing delay having elapsed, and false
     * as the activity being complete.
     */
    protected Control initSimulateUsingFiringTimeWhenAttached( Composite parent )
    {
        _simulateUsingFiringTimeWhenAttached = new BooleanRadioButtonPropertyEditor();
        _simulateUsingFiringTimeWhenAttached.setAdapter( adapter );
        _simulateUsingFiringTimeWhenAttached.createControl( parent, twtoolkit, getSimulateUsingFiringTimeWhenAttachedSettings() );
        _simulateUsingFiringTimeWhenAttached.setName( "simulateUsingFiringTimeWhenAttached" );
        _simulateUsingFiringTimeWhenAttached.setPropertyName( "simulateUsingFiringTimeWhenAttached" );
        propertyEditors.put( "simulateUsingFiringTimeWhenAttached", _simulateUsingFiringTimeWhenAttached );

        _simulateUsingFiringTimeWhenAttached.addPropertyChangeListener( redispatcher );
        _simulateUsingFiringTimeWhenAttached.addPropertyEditorEventListener( redispatcher );
        _simulateUsingFiringTimeWhenAttached.addPropertyEditorEventListener( resizeListener );

        _simulateUsingFiringTimeWhenAttached.propertyEditorInitialized();
        _simulateUsingFiringTimeWhenAttached.setReadOnly( readOnly );
        if (simulationConfig != null) {
            _simulateUsingFiringTimeWhenAttached.setEnabled( _simulationConfigEnabled );
            _simulateUsingFiringTimeWhenAttached.setData( simulationConfig );
        }
        return _simulateUsingFiringTimeWhenAttached.getControl();
    }

    protected Map getSimulateUsingFiringTimeWhenAttachedSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "simulateUsingFiringTimeWhenAttached" );
        settings.put( "propertyName", "simulateUsingFiringTimeWhenAttached" );
        settings.put( "display", getMessage( "%EventPropertySheetView.firingCondition" ) );
        settings.put( "labelForTrueValue", getMessage( "%EventPropertySheetView.firingDelayElapsed" ) );
        settings.put( "labelForFalseValue", getMessage( "%EventPropertySheetView.activityComplete" ) );
        return settings;
    }

    public TWPropertyEditor getSimulateUsingFiringTimeWhenAttached() {
        if ( _simulateUsingFiringTimeWhenAttached == null ) {
            checkControlsCreatedSimulationAttachedSection( false );
        }
        return _simulateUsingFiringTimeWhenAttached;
    }

    private TWPropertyEditor _percentageFiredWhenAttached;

    /**
     * An integer editor with no range check in this class. Any bounds on the percentage come from
     * the editor or the model.
     */
    protected Control initPercentageFiredWhenAttached( Composite parent )
    {
        _percentageFiredWhenAttached = new SimpleIntegerPropertyEditor();
        _percentageFiredWhenAttached.setAdapter( adapter );
        _percentageFiredWhenAttached.createControl( parent, twtoolkit, getPercentageFiredWhenAttachedSettings() );
        _percentageFiredWhenAttached.setName( "percentageFiredWhenAttached" );
        _percentageFiredWhenAttached.setPropertyName( "percentageFiredWhenAttached" );
        propertyEditors.put( "percentageFiredWhenAttached", _percentageFiredWhenAttached );

        _percentageFiredWhenAttached.addPropertyChangeListener( redispatcher );
        _percentageFiredWhenAttached.addPropertyEditorEventListener( redispatcher );
        _percentageFiredWhenAttached.addPropertyEditorEventListener( resizeListener );

        _percentageFiredWhenAttached.propertyEditorInitialized();
        _percentageFiredWhenAttached.setReadOnly( readOnly );
        if (simulationConfig != null) {
            _percentageFiredWhenAttached.setEnabled( _simulationConfigEnabled );
            _percentageFiredWhenAttached.setData( simulationConfig );
        }
        return _percentageFiredWhenAttached.getControl();
    }

    protected Map getPercentageFiredWhenAttachedSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "percentageFiredWhenAttached" );
        settings.put( "propertyName", "percentageFiredWhenAttached" );
        settings.put( "display", getMessage( "%EventPropertySheetView.forThisPercentageOfActivities" ) );
        return settings;
    }

    public TWPropertyEditor getPercentageFiredWhenAttached() {
        if ( _percentageFiredWhenAttached == null ) {
            checkControlsCreatedSimulationAttachedSection( false );
        }
        return _percentageFiredWhenAttached;
    }

    private TWEditorTabItem _ImplementationTab;
    private ScrolledComposite _ImplementationTabClient;
    private Composite _ImplementationTabClientContent;

    /**
     * The parent must be a TWEditorSideTabFolder or the cast fails. The content sits inside a
     * scrolled composite so tall sections can scroll.
     */
    protected TWEditorTabItem initImplementationTab( Composite parent ) {
        _ImplementationTab = twtoolkit.createSideTabItem( (TWEditorSideTabFolder)parent, getMessage( "%EventPropertySheetView.implementation" ) );
        _ImplementationTabClient = twtoolkit.createScrolledComposite( parent );
        // Sections are filled in just before the tab is selected, not when the tab is created.
        _ImplementationTab.setPreSelectAction( new Runnable()
        {
            public void run()
            {
                prepareForDisplayImplementationTab();
            }
        } );
        _ImplementationTabClient.setLayout( new FillLayout() );
        _ImplementationTab.setControl( _ImplementationTabClient );
        
        _ImplementationTabClientContent = twtoolkit.createComposite( _ImplementationTabClient );
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ImplementationTabClientContent.setLayout(gridLayout);
        
        _ImplementationTabClient.setContent( _ImplementationTabClientContent );
        // This only calls each section's init method. The lazy checks in
        // prepareForDisplayImplementationTab decide which sections get filled in.
        initSubsImplementationTab( _ImplementationTabClientContent );

        return _ImplementationTab;
    }

    final protected void initSubsImplementationTab( Composite parent )
    {
        initAttachedEventDetailsSection( parent );
        initMessageTriggerSection( parent );
        initMessageTriggerMappingSection( parent );
        initTimerTriggerSection( parent );
        initExceptionTriggerSection( parent );
        initTrackingTriggerSection( parent );
        initReceiveUpgradeMain( parent );
        initSendUpgradeMain( parent );
        initInfoPathFormSection( parent );
    }

    protected void prepareForDisplayImplementationTab()
    {
        // Layout is deferred while several sections may build their controls, so relayout happens
        // once instead of once per section. The finally block makes sure deferral is lifted even
        // if a section throws.
        _ImplementationTabClient.setLayoutDeferred( true );
        try
        {
            boolean changed = false;
            // |= is used instead of || so that every check runs. A short-circuit would skip the
            // remaining sections after the first one that reports a change.
            changed |= checkControlsCreatedAttachedEventDetailsSection( true );
            changed |= checkControlsCreatedMessageTriggerSection( true );
            changed |= checkControlsCreatedMessageTriggerMappingSection( true );
            changed |= checkControlsCreatedTimerTriggerSection( true );
            changed |= checkControlsCreatedExceptionTriggerSection( true );
            changed |= checkControlsCreatedTrackingTriggerSection( true );
            changed |= checkControlsCreatedReceiveUpgradeMain( true );
            changed |= checkControlsCreatedSendUpgradeMain( true );
            changed |= checkControlsCreatedInfoPathFormSection( true );
            if( changed )
            {
                updateImplementationTabUI();
            }
        } finally
        {
            _ImplementationTabClient.setLayoutDeferred( false );
        }
    }

    public TWEditorTabItem getImplementationTab()
    {
        return _ImplementationTab;
    }

    public ScrolledComposite getImplementationTabClient()
    {
        return _ImplementationTabClient;
    }

    /**
     * Updates the scroll minimum to the content's preferred size (-1 is SWT.DEFAULT) so scrollbars
     * appear when the content outgrows the viewport.
     */
    public void updateImplementationTabUI() {
        _ImplementationTabClient.setMinSize(_ImplementationTabClientContent.computeSize(-1, -1));
        _ImplementationTabClientContent.layout();
    }

    private TWToolkit twtoolkit = null;
    /**
     * Maps an editor name to its editor. Each init method adds its own entry.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
        {
            @Override
            public void propertyEditorResized( PropertyEditorEvent event )
            {
                // Resize events can arrive before the root control exists, and in that case they
                // are ignored. Only the resized editor's control is laid out again, not the whole
                // tree.
                if( rootControl != null )
                {
                    rootControl.getParent().layout( new Control[]{event.getEditor().getControl()} );
                }
            }
        };

    public GridLayout createAttachedEventDetailsSectionClientGridLayout( Composite sectionClient )
    {
              int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

}
