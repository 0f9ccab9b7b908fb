package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDScenarioSelector;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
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

/**
 * Form view for a BPD activity's property sheet. Each property editor is built by an initX method,
 * registered under its name in propertyEditors, and reached through a getter that triggers lazy
 * creation of its section when the field is still null.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
  private TWToolkit twtoolkit = null;

  /**
   * Keyed by the same string passed to setName, so a duplicate name would silently replace the
   * earlier editor in this map.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

  private IAdaptable adapter;

  protected BPDBusinessProcessDiagramImpl diagramObject;

  /**
   * Passed to setEnabled on editors bound to diagramObject, and only when diagramObject is
   * non-null at creation time.
   */
  protected boolean _diagramObjectEnabled = true;

  protected BPDActivityImpl activityObject;

  /**
   * Passed to setEnabled on editors bound to activityObject, and only when activityObject is
   * non-null at creation time.
   */
  protected boolean _activityObjectEnabled = true;

  private boolean readOnly;

  private TWEditorSideTabFolder _TabFolder;

  private TWPropertyEditor _mIOrdering;

  private TWPropertyEditor _mIFlowCondition;

  private TWPropertyEditor _mIComplexCondition;

  private TWPropertyEditor _cancelRemainingInstances;

  private TWSection _SimpleLooping;

  private Composite _SimpleLoopingClient;

  private TWPropertyEditor _loopMaximum;

  private TWPropertyEditor _loopCondition;

  private TWEditorTabItem _SimulationTab;

  private ScrolledComposite _SimulationTabClient;

  private Composite _SimulationTabClientContent;

  private TWSection _SimulationScenario;

  private Composite _SimulationScenarioClient;

  /**
   * Set once the scenario editors exist, so checkControlsCreatedSimulationScenario builds them at
   * most once.
   */
  private boolean _controlsCreatedSimulationScenario;

  private TWPropertyEditor _currentSimulationScenario;

  /**
   * Builds the ordering combo. Listeners are attached before propertyEditorInitialized, and
   * read-only and data are applied after it. If activityObject is null, the editor is left unbound
   * and keeps its default enabled state.
   */
  protected Control initMIOrdering(Composite parent) {
    _mIOrdering = new ComboPropertyEditor();

    _mIOrdering.setAdapter(adapter);
    _mIOrdering.createControl(parent, twtoolkit, getMIOrderingSettings());
    _mIOrdering.setName("mIOrdering");
    _mIOrdering.setPropertyName("MIOrdering");
    propertyEditors.put("mIOrdering", _mIOrdering);
    _mIOrdering.addPropertyChangeListener(redispatcher);
    _mIOrdering.addPropertyEditorEventListener(redispatcher);
    _mIOrdering.addPropertyEditorEventListener(resizeListener);
    _mIOrdering.propertyEditorInitialized();
    _mIOrdering.setReadOnly(readOnly);
    if (activityObject != null) {
      _mIOrdering.setEnabled(_activityObjectEnabled);
      _mIOrdering.setData(activityObject);
    }
    return _mIOrdering.getControl();
  }

  protected Map getMIOrderingSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "mIOrdering");
    settings.put("propertyName", "MIOrdering");
    settings.put("display", getMessage("%ActivityPropertySheetView.ordering"));
    settings.put("comboDisplayValues", getMessage("%ActivityPropertySheetView.orderingValues"));
    // Keys pair by position with the localized display values: key 0 goes with the first value and
    // key 1 with the second.
    settings.put("comboDisplayKeys", getMessage("0,1"));
    // The combo only accepts one of the listed keys; free text is not allowed.
    settings.put("comboEditable", getMessage("false"));
    return settings;
  }

  /**
   * May return null if the multi-instance section's creation check decides not to build its
   * controls.
   */
  public TWPropertyEditor getMIOrdering() {
    if (this._mIOrdering == null) {
      // Lazy creation is forced (onlyIfVisible false), because a caller asking for the editor
      // needs it even when hidden.
      checkControlsCreatedMILooping(false);
    }
    return this._mIOrdering;
  }

  protected Control initMIFlowCondition(Composite parent) {
    _mIFlowCondition = new ComboPropertyEditor();

    _mIFlowCondition.setAdapter(adapter);
    _mIFlowCondition.createControl(parent, twtoolkit, getMIFlowConditionSettings());
    _mIFlowCondition.setName("mIFlowCondition");
    _mIFlowCondition.setPropertyName("MIFlowCondition");
    propertyEditors.put("mIFlowCondition", _mIFlowCondition);
    _mIFlowCondition.addPropertyChangeListener(redispatcher);
    _mIFlowCondition.addPropertyEditorEventListener(redispatcher);
    _mIFlowCondition.addPropertyEditorEventListener(resizeListener);
    _mIFlowCondition.propertyEditorInitialized();
    _mIFlowCondition.setReadOnly(readOnly);
    if (activityObject != null) {
      _mIFlowCondition.setEnabled(_activityObjectEnabled);
      _mIFlowCondition.setData(activityObject);
    }
    return _mIFlowCondition.getControl();
  }

  protected Map getMIFlowConditionSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "mIFlowCondition");
    settings.put("propertyName", "MIFlowCondition");
    settings.put("display", getMessage("%ActivityPropertySheetView.flowCondition"));
    settings.put("comboDisplayValues", getMessage("%ActivityPropertySheetView.flowConditionValues"));
    settings.put("comboDisplayKeys", getMessage("0,1"));
    settings.put("comboEditable", getMessage("false"));
    return settings;
  }

  public TWPropertyEditor getMIFlowCondition() {
    if (this._mIFlowCondition == null) {
      checkControlsCreatedMILooping(false);
    }
    return this._mIFlowCondition;
  }

  protected Control initMIComplexCondition(Composite parent) {
    _mIComplexCondition = new MultiLineExpressionPropertyEditor();

    _mIComplexCondition.setAdapter(adapter);
    _mIComplexCondition.createControl(parent, twtoolkit, getMIComplexConditionSettings());
    _mIComplexCondition.setName("mIComplexCondition");
    _mIComplexCondition.setPropertyName("MIComplexCondition");
    propertyEditors.put("mIComplexCondition", _mIComplexCondition);
    _mIComplexCondition.addPropertyChangeListener(redispatcher);
    _mIComplexCondition.addPropertyEditorEventListener(redispatcher);
    _mIComplexCondition.addPropertyEditorEventListener(resizeListener);
    _mIComplexCondition.propertyEditorInitialized();
    _mIComplexCondition.setReadOnly(readOnly);
    if (activityObject != null) {
      _mIComplexCondition.setEnabled(_activityObjectEnabled);
      _mIComplexCondition.setData(activityObject);
    }
    return _mIComplexCondition.getControl();
  }

  protected Map getMIComplexConditionSettings() {
    HashMap settings = new HashMap();
    // Lets the multi-line editor take extra vertical space in its grid cell.
    settings.put("fillVertical", "true");
    settings.put("name", "mIComplexCondition");
    settings.put("propertyName", "MIComplexCondition");
    settings.put("display", getMessage("%ActivityPropertySheetView.complexFlowCondition"));
    return settings;
  }

  public TWPropertyEditor getMIComplexCondition() {
    if (this._mIComplexCondition == null) {
      checkControlsCreatedMILooping(false);
    }
    return this._mIComplexCondition;
  }

  protected Control initCancelRemainingInstances(Composite parent) {
    _cancelRemainingInstances = new CheckBoxPropertyEditor();

    _cancelRemainingInstances.setAdapter(adapter);
    _cancelRemainingInstances.createControl(parent, twtoolkit, getCancelRemainingInstancesSettings());
    _cancelRemainingInstances.setName("cancelRemainingInstances");
    _cancelRemainingInstances.setPropertyName("cancelRemainingInstances");
    propertyEditors.put("cancelRemainingInstances", _cancelRemainingInstances);
    _cancelRemainingInstances.addPropertyChangeListener(redispatcher);
    _cancelRemainingInstances.addPropertyEditorEventListener(redispatcher);
    _cancelRemainingInstances.addPropertyEditorEventListener(resizeListener);
    _cancelRemainingInstances.propertyEditorInitialized();
    // The tooltip is a literal string and is not localized through getMessage like the labels are.
    _cancelRemainingInstances.setTooltip("Check this option to cancel all remaining loop instances when 'Complex Flow Condition' evaluates to true");
    _cancelRemainingInstances.setReadOnly(readOnly);
    if (activityObject != null) {
      _cancelRemainingInstances.setEnabled(_activityObjectEnabled);
      _cancelRemainingInstances.setData(activityObject);
    }
    return _cancelRemainingInstances.getControl();
  }

  protected Map getCancelRemainingInstancesSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "cancelRemainingInstances");
    settings.put("propertyName", "cancelRemainingInstances");
    settings.put("display", getMessage("%ActivityPropertySheetView.cancelRemainingInstances"));
    return settings;
  }

  public TWPropertyEditor getCancelRemainingInstances() {
    if (this._cancelRemainingInstances == null) {
      checkControlsCreatedMILooping(false);
    }
    return this._cancelRemainingInstances;
  }

  /**
   * Three columns, the same count the looping section's data spans with horizontalSpan.
   */
  public GridLayout createSimpleLoopingClientGridLayout(Composite sectionClient) {
    GridLayout gl;
    int columns = 3;

    gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initSimpleLooping(Composite parent) {
    // 322 is a style bit mask passed to the toolkit. Its meaning is defined by createTWSection.
    _SimpleLooping = twtoolkit.createTWSection(parent, 322);

    _SimpleLooping.setText(getMessage("%ActivityPropertySheetView.simpleLooping"));
    // Fill both directions and grab excess space. The horizontal span is widened to 3 below, to
    // cover the parent's columns.
    GridData gd = new GridData(4, 4, true, true, 1, 1);

    gd.horizontalSpan = 3;
    _SimpleLooping.setLayoutData(gd);
    _SimpleLoopingClient = new Composite(_SimpleLooping, 0);
    twtoolkit.getFormToolkit().adapt(_SimpleLoopingClient);
    _SimpleLooping.setClient(_SimpleLoopingClient);
    _SimpleLoopingClient.setLayout(createSimpleLoopingClientGridLayout(_SimpleLoopingClient));
    // Vertical grab follows the expansion state, so a collapsed section gives its height back to
    // its siblings. The same gd instance is reset so the layout sees the change.
    _SimpleLooping.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        ActivityPropertyViewAG.this._SimpleLooping.setLayoutData(gd);

        // The process tab has to recompute its size after the section height changes.
        ActivityPropertyViewAG.this.updateProcessTabUI();
      }
    });
    initSubsSimpleLooping(_SimpleLoopingClient);
    return _SimpleLooping;
  }

  protected final void initSubsSimpleLooping(Composite parent)
  {
    // Creation order sets the child order in the 3-column grid, so the maximum appears before the
    // condition.
    initLoopMaximum(parent);
    initLoopCondition(parent);
  }

  /**
   * Simple looping has no creation flag of its own. Its controls exist exactly when the behavior
   * section's controls exist.
   */
  protected boolean checkControlsCreatedSimpleLooping(boolean onlyIfVisible) {
    return checkControlsCreatedBehaviorSection(onlyIfVisible);
  }

  public TWSection getSimpleLooping() {
    checkControlsCreatedSimpleLooping(false);
    return _SimpleLooping;
  }

  /**
   * Creates the text client on the first call and reuses it afterwards. Calling getSimpleLooping
   * first ensures the section exists.
   */
  public Composite getSimpleLoopingTextClient() {
    if (getSimpleLooping().getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_SimpleLooping);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _SimpleLooping.setTextClient(client);
    }
    return (Composite)_SimpleLooping.getTextClient();
  }

  public Composite getSimpleLoopingClient() {
    checkControlsCreatedSimpleLooping(false);
    return _SimpleLoopingClient;
  }

  protected Control initLoopMaximum(Composite parent) {
    _loopMaximum = new JavaScriptExpressionPropertyEditor();

    _loopMaximum.setAdapter(adapter);
    _loopMaximum.createControl(parent, twtoolkit, getLoopMaximumSettings());
    _loopMaximum.setName("loopMaximum");
    _loopMaximum.setPropertyName("loopMaximum");
    propertyEditors.put("loopMaximum", _loopMaximum);
    _loopMaximum.addPropertyChangeListener(redispatcher);
    _loopMaximum.addPropertyEditorEventListener(redispatcher);
    _loopMaximum.addPropertyEditorEventListener(resizeListener);
    _loopMaximum.propertyEditorInitialized();
    _loopMaximum.setReadOnly(readOnly);
    if (activityObject != null) {
      _loopMaximum.setEnabled(_activityObjectEnabled);
      _loopMaximum.setData(activityObject);
    }
    return _loopMaximum.getControl();
  }

  protected Map getLoopMaximumSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "loopMaximum");
    settings.put("propertyName", "loopMaximum");
    settings.put("display", getMessage("%ActivityPropertySheetView.loopMaximum"));
    return settings;
  }

  public TWPropertyEditor getLoopMaximum() {
    if (this._loopMaximum == null) {
      // Forces creation of the whole behavior section, not just this editor.
      checkControlsCreatedSimpleLooping(false);
    }
    return this._loopMaximum;
  }

  protected Control initLoopCondition(Composite parent) {
    _loopCondition = new MultiLineExpressionPropertyEditor();

    _loopCondition.setAdapter(adapter);
    _loopCondition.createControl(parent, twtoolkit, getLoopConditionSettings());
    _loopCondition.setName("loopCondition");
    _loopCondition.setPropertyName("loopCondition");
    propertyEditors.put("loopCondition", _loopCondition);
    _loopCondition.addPropertyChangeListener(redispatcher);
    _loopCondition.addPropertyEditorEventListener(redispatcher);
    _loopCondition.addPropertyEditorEventListener(resizeListener);
    _loopCondition.propertyEditorInitialized();
    _loopCondition.setReadOnly(readOnly);
    if (activityObject != null) {
      _loopCondition.setEnabled(_activityObjectEnabled);
      _loopCondition.setData(activityObject);
    }
    return _loopCondition.getControl();
  }

  protected Map getLoopConditionSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "loopCondition");
    settings.put("propertyName", "loopCondition");
    settings.put("display", getMessage("%ActivityPropertySheetView.loopCondition"));
    return settings;
  }

  public TWPropertyEditor getLoopCondition() {
    if (this._loopCondition == null) {
      checkControlsCreatedSimpleLooping(false);
    }
    return this._loopCondition;
  }

  protected TWEditorTabItem initSimulationTab(Composite parent) {
    // The parent must be a TWEditorSideTabFolder, or the cast fails with ClassCastException.
    _SimulationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.simulation"));
    _SimulationTabClient = twtoolkit.createScrolledComposite(parent);
    // The tab is still built when the simulation activity is disabled; it is only hidden.
    if (!(ActivityUtils.isActivityEnabled("alrano.activity.simulation"))) {
      _SimulationTab.setVisible(false);
    }
    // Section contents are built just before the tab is first shown, instead of when the view
    // opens.
    _SimulationTab.setPreSelectAction(new Runnable() {
      public void run() {
        ActivityPropertyViewAG.this.prepareForDisplaySimulationTab();
      }

    });
    _SimulationTabClient.setLayout(new FillLayout());
    _SimulationTab.setControl(_SimulationTabClient);
    // The content composite is a child of the scrolled composite and is also set as its content;
    // both steps are needed for scrolling.
    _SimulationTabClientContent = twtoolkit.createComposite(_SimulationTabClient);
    // Two equal-width columns for the simulation sections.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _SimulationTabClientContent.setLayout(gridLayout);
    _SimulationTabClient.setContent(_SimulationTabClientContent);

    initSubsSimulationTab(_SimulationTabClientContent);
    return _SimulationTab;
  }

  protected final void initSubsSimulationTab(Composite parent)
  {
    // Only the section shells are built here. Their editors come later through the
    // checkControlsCreated methods.
    initSimulationScenario(parent);
    initSimulationTimingSection(parent);
    initSimulationSubProcess(parent);
  }

  protected void prepareForDisplaySimulationTab() {
    // Layout is deferred while several sections may create controls, so it runs once at the end
    // instead of once per section. The finally block always re-enables layout, even if creation
    // throws.
    _SimulationTabClient.setLayoutDeferred(true);
    try {
      boolean changed = false;
      // Non-short-circuit OR, so every section gets its chance to create controls even after one
      // reports a change.
      changed |= checkControlsCreatedSimulationScenario(true);
      changed |= checkControlsCreatedSimulationTimingSection(true);
      changed |= checkControlsCreatedSimulationSubProcess(true);
      if (changed)
        updateSimulationTabUI();
    }
    finally {
      _SimulationTabClient.setLayoutDeferred(false);
    }
  }

  public TWEditorTabItem getSimulationTab() {
    return _SimulationTab;
  }

  public ScrolledComposite getSimulationTabClient() {
    return _SimulationTabClient;
  }

  public void updateSimulationTabUI() {
    // The minimum size is set to the content's preferred size (-1 is SWT.DEFAULT), so scrollbars
    // appear when the content is larger than the viewport.
    _SimulationTabClient.setMinSize(_SimulationTabClientContent.computeSize(-1, -1));
    _SimulationTabClientContent.layout();
  }

  public GridLayout createSimulationScenarioClientGridLayout(Composite sectionClient) {
    GridLayout gl;
    int columns = 3;

    gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initSimulationScenario(Composite parent)
  {
    // Unlike simple looping, the client is created empty here. Its editors are added lazily.
    _SimulationScenario = twtoolkit.createTWSection(parent, 322);

    _SimulationScenario.setText(getMessage("%ActivityPropertySheetView.simulationScenario"));
    _SimulationScenario.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        // Visibility is ignored unless the simulation tab is the selected tab. This assumes
        // _TabFolder is set and has a selected tab, or a NullPointerException follows.
        if (!(ActivityPropertyViewAG.this._TabFolder.getSelectedTab().equals(ActivityPropertyViewAG.this._SimulationTab)))
        {
          return;
        }
        // Passing false creates the controls without checking the advanced-simulation activity,
        // once the section actually becomes visible.
        ActivityPropertyViewAG.this.checkControlsCreatedSimulationScenario(false);
      }
    });
    // Grabs horizontal but not vertical space, so the section keeps its natural height.
    GridData gd = new GridData(4, 4, true, false, 1, 1);

    _SimulationScenario.setLayoutData(gd);
    _SimulationScenario.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        ActivityPropertyViewAG.this.updateSimulationTabUI();
      }
    });
    _SimulationScenarioClient = twtoolkit.createComposite(_SimulationScenario);
    _SimulationScenario.setClient(_SimulationScenarioClient);
    _SimulationScenarioClient.setLayout(createSimulationScenarioClientGridLayout(_SimulationScenarioClient));
    return _SimulationScenario;
  }

  // Creates the section's editors lazily; returns true when they were created by this call.
  protected boolean checkControlsCreatedSimulationScenario(boolean onlyIfVisible) {
    // The advanced-simulation activity only gates creation when onlyIfVisible is true. With false,
    // the controls are built whatever the activity state.
    if (!(_controlsCreatedSimulationScenario)) {
      boolean visible = true;

      visible &= ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv");
      if ((!(onlyIfVisible)) || (visible)) {
        initSubsSimulationScenario(_SimulationScenarioClient);
        _controlsCreatedSimulationScenario = true;
        // The new editors change the content size, so the scroll minimum is recomputed here.
        updateSimulationTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsSimulationScenario(Composite parent)
  {
    initCurrentSimulationScenario(parent);
  }

  /**
   * Unlike the simple looping variant, this does not check that the section exists. It needs
   * initSimulationScenario to have run first.
   */
  public Composite getSimulationScenarioTextClient() {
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
   * Returns null before initSimulationTab has run. No lazy creation happens here.
   */
  public TWSection getSimulationScenario() {
    return _SimulationScenario;
  }

  public Composite getSimulationScenarioClient() {
    return _SimulationScenarioClient;
  }

  protected Control initCurrentSimulationScenario(Composite parent)
  {
    // The scenario selector binds to the diagram, not the activity, so it uses diagramObject and
    // its enable flag.
    _currentSimulationScenario = new BPDScenarioSelector();

    _currentSimulationScenario.setAdapter(adapter);
    _currentSimulationScenario.createControl(parent, twtoolkit, getCurrentSimulationScenarioSettings());
    _currentSimulationScenario.setName("currentSimulationScenario");
    _currentSimulationScenario.setPropertyName("currentSimulationScenario");
    propertyEditors.put("currentSimulationScenario", _currentSimulationScenario);
    _currentSimulationScenario.addPropertyChangeListener(redispatcher);
    _currentSimulationScenario.addPropertyEditorEventListener(redispatcher);
    _currentSimulationScenario.addPropertyEditorEventListener(resizeListener);
    _currentSimulationScenario.propertyEditorInitialized();
    _currentSimulationScenario.setReadOnly(readOnly);
    if (diagramObject != null) {
      _currentSimulationScenario.setEnabled(_diagramObjectEnabled);
      _currentSimulationScenario.setData(diagramObject);
    }
    return _currentSimulationScenario.getControl();
  }

  protected Map getCurrentSimulationScenarioSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "currentSimulationScenario");
    settings.put("propertyName", "currentSimulationScenario");
    settings.put("display", getMessage("%ActivityPropertySheetView.selectedScenario"));
    // The scenario type and the no-hyperlink flag are sent through getMessage, like the other
    // literal settings.
    settings.put("scenarioType", getMessage("1"));
    settings.put("noHyperlink", getMessage("true"));
    return settings;
  }

  public TWPropertyEditor getCurrentSimulationScenario() {
    if (this._currentSimulationScenario == null) {
      // May still return null if the section was never initialised, since the check assumes
      // _SimulationScenarioClient exists.
      checkControlsCreatedSimulationScenario(false);
    }
    return this._currentSimulationScenario;
  }
}
