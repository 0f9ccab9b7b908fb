package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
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
import org.eclipse.ui.forms.widgets.Section;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{

  private static final Logger log = Logger.getLogger(ActivityPropertyViewAG.class);
  private TWToolkit twtoolkit = null;
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  private IAdaptable adapter;
  protected BPDFlowObjectImpl flowObject;
  protected boolean _flowObjectEnabled = true;
  protected boolean _explicitMetricSettingsEnabled = true;
  protected SingleMetricSettings assignmentMetricSettings;
  protected boolean _assignmentMetricSettingsEnabled = true;
  protected SingleMetricSettings thresholdMetricSettings;
  protected boolean _thresholdMetricSettingsEnabled = true;
  protected MinExpMaxThreshold numberMinExpMaxThreshold;
  protected boolean _numberMinExpMaxThresholdEnabled = true;
  protected MinExpMaxThreshold timeMinExpMaxThreshold;
  protected boolean _timeMinExpMaxThresholdEnabled = true;
  protected MetricAssignment assignment;
  protected boolean _assignmentEnabled = true;
  protected BPDTaskActivity taskActivityBean;
  protected boolean _taskActivityBeanEnabled = true;
  private boolean readOnly;
  private TWEditorSideTabFolder _TabFolder;
  private TWEditorTabItem _ProcessTab;
  private ScrolledComposite _ProcessTabClient;
  private Composite _ProcessTabClientContent;
  private TWSection _CommonSection;
  private Composite _CommonSectionClient;
  private boolean _controlsCreatedCommonSection;
  private TWPropertyEditor _name;
  private TWPropertyEditor _colorInput;
  private TWPropertyEditor _sendToType;
  private TWPropertyEditor _userDistribution;
  private TWPropertyEditor _sendToCustom;
  private TWPropertyEditor _sendToAdHocUserGroup;
  private TWPropertyEditor _sendToRoutingPolicy;
  private TWPropertyEditor _useDefaultAssignments;
  private TWPropertyEditor _assignmentType;
  private TWPropertyEditor _numberAssignment;
  private TWPropertyEditor _timeAssignment;
  private TWPropertyEditor _booleanAssignment;
  private TWPropertyEditor _scriptAssignment;
  private TWPropertyEditor _useDefaultThresholds;
  private TWPropertyEditor _numberThresholdMinimum;
  private TWPropertyEditor _numberThresholdExpected;
  private TWPropertyEditor _numberThresholdMaximum;
  private TWPropertyEditor _timeThresholdMinimum;
  private TWPropertyEditor _timeThresholdExpected;
  private TWPropertyEditor _timeThresholdMaximum;

  /**
   * Stores the flag even when the editors don't exist yet, so the value is kept while the editors
   * are still uncreated. Only the two "use default" editors follow this flag.
   */
  public void updateAll_explicitMetricSettings(boolean enabled) {
    _explicitMetricSettingsEnabled = enabled;
    if (_useDefaultAssignments != null) {
      _useDefaultAssignments.setEnabled(enabled);
    }
    if (_useDefaultThresholds != null) {
      _useDefaultThresholds.setEnabled(enabled);
    }
  }

  /**
   * Must run on the UI thread. Listeners are taken off the old settings before the field is
   * replaced, so events from a replaced object no longer reach this view. Null is accepted and
   * simply leaves nothing attached.
   */
  @UIThread
  protected void set_assignmentMetricSettings(SingleMetricSettings assignmentMetricSettings) {
    if (log.isDebugEnabled()) {
      log.debug("set_assignmentMetricSettings(" + assignmentMetricSettings + ")");
    }
    if (this.assignmentMetricSettings != null) {
      this.assignmentMetricSettings.removeStructureChangeListener(this);
      this.assignmentMetricSettings.removePropertyChangeListener(this);
    }
    this.assignmentMetricSettings = assignmentMetricSettings;
    if (this.assignmentMetricSettings != null) {
      this.assignmentMetricSettings.addStructureChangeListener(this);
      this.assignmentMetricSettings.addPropertyChangeListener(this);
    }
    if (this.assignmentMetricSettings == null) {
    }
    // The editor is null until its section's controls are lazily created, so the data push is
    // skipped in that case.
    if (_assignmentType != null) {
      _assignmentType.setData(assignmentMetricSettings);
    }
  }

  /**
   * Stores the flag even when the editor is absent. It only touches the assignment type editor.
   */
  public void updateAll_assignmentMetricSettings(boolean enabled) {
    _assignmentMetricSettingsEnabled = enabled;
    if (_assignmentType != null) {
      _assignmentType.setEnabled(enabled);
    }
  }

  /**
   * Same detach-then-attach pattern as the other setters. No editor is bound to these settings
   * here, so only the listeners change.
   */
  @UIThread
  protected void set_thresholdMetricSettings(SingleMetricSettings thresholdMetricSettings) {
    if (log.isDebugEnabled()) {
      log.debug("set_thresholdMetricSettings(" + thresholdMetricSettings + ")");
    }
    if (this.thresholdMetricSettings != null) {
      this.thresholdMetricSettings.removeStructureChangeListener(this);
      this.thresholdMetricSettings.removePropertyChangeListener(this);
    }
    this.thresholdMetricSettings = thresholdMetricSettings;
    if (this.thresholdMetricSettings != null) {
      this.thresholdMetricSettings.addStructureChangeListener(this);
      this.thresholdMetricSettings.addPropertyChangeListener(this);
    }
    if (this.thresholdMetricSettings == null) {
    }
  }

  /**
   * Only records the flag. No editor in this class is driven by it.
   */
  public void updateAll_thresholdMetricSettings(boolean enabled) {
    _thresholdMetricSettingsEnabled = enabled;
  }

  /**
   * The old threshold is detached before the new one is attached, so a view never listens to two
   * thresholds at once. All three number editors are then rebound to the same object, and each
   * skips itself if it is not yet created.
   */
  @UIThread
  protected void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold) {
    if (log.isDebugEnabled()) {
      log.debug("set_numberMinExpMaxThreshold(" + numberMinExpMaxThreshold + ")");
    }
    if (this.numberMinExpMaxThreshold != null) {
      this.numberMinExpMaxThreshold.removeStructureChangeListener(this);
      this.numberMinExpMaxThreshold.removePropertyChangeListener(this);
    }
    this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
    if (this.numberMinExpMaxThreshold != null) {
      this.numberMinExpMaxThreshold.addStructureChangeListener(this);
      this.numberMinExpMaxThreshold.addPropertyChangeListener(this);
    }
    if (this.numberMinExpMaxThreshold == null) {
    }
    if (_numberThresholdMinimum != null) {
      _numberThresholdMinimum.setData(numberMinExpMaxThreshold);
    }
    if (_numberThresholdExpected != null) {
      _numberThresholdExpected.setData(numberMinExpMaxThreshold);
    }
    if (_numberThresholdMaximum != null) {
      _numberThresholdMaximum.setData(numberMinExpMaxThreshold);
    }
  }

  /**
   * Enables or disables the minimum, expected and maximum number editors together, and keeps the
   * flag when none exist yet.
   */
  public void updateAll_numberMinExpMaxThreshold(boolean enabled) {
    _numberMinExpMaxThresholdEnabled = enabled;
    if (_numberThresholdMinimum != null) {
      _numberThresholdMinimum.setEnabled(enabled);
    }
    if (_numberThresholdExpected != null) {
      _numberThresholdExpected.setEnabled(enabled);
    }
    if (_numberThresholdMaximum != null) {
      _numberThresholdMaximum.setEnabled(enabled);
    }
  }

  /**
   * Same as the number threshold setter, but for the three time editors. Null is allowed, and
   * editors that don't exist yet are skipped.
   */
  @UIThread
  protected void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold) {
    if (log.isDebugEnabled()) {
      log.debug("set_timeMinExpMaxThreshold(" + timeMinExpMaxThreshold + ")");
    }
    if (this.timeMinExpMaxThreshold != null) {
      this.timeMinExpMaxThreshold.removeStructureChangeListener(this);
      this.timeMinExpMaxThreshold.removePropertyChangeListener(this);
    }
    this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
    if (this.timeMinExpMaxThreshold != null) {
      this.timeMinExpMaxThreshold.addStructureChangeListener(this);
      this.timeMinExpMaxThreshold.addPropertyChangeListener(this);
    }
    if (this.timeMinExpMaxThreshold == null) {
    }
    if (_timeThresholdMinimum != null) {
      _timeThresholdMinimum.setData(timeMinExpMaxThreshold);
    }
    if (_timeThresholdExpected != null) {
      _timeThresholdExpected.setData(timeMinExpMaxThreshold);
    }
    if (_timeThresholdMaximum != null) {
      _timeThresholdMaximum.setData(timeMinExpMaxThreshold);
    }
  }

  public void updateAll_timeMinExpMaxThreshold(boolean enabled) {
    _timeMinExpMaxThresholdEnabled = enabled;
    if (_timeThresholdMinimum != null) {
      _timeThresholdMinimum.setEnabled(enabled);
    }
    if (_timeThresholdExpected != null) {
      _timeThresholdExpected.setEnabled(enabled);
    }
    if (_timeThresholdMaximum != null) {
      _timeThresholdMaximum.setEnabled(enabled);
    }
  }

  /**
   * One assignment object backs the number, time, boolean and script editors. Each existing editor
   * receives the new object after listeners are moved from the old one.
   */
  @UIThread
  protected void set_assignment(MetricAssignment assignment) {
    if (log.isDebugEnabled()) {
      log.debug("set_assignment(" + assignment + ")");
    }
    if (this.assignment != null) {
      this.assignment.removeStructureChangeListener(this);
      this.assignment.removePropertyChangeListener(this);
    }
    this.assignment = assignment;
    if (this.assignment != null) {
      this.assignment.addStructureChangeListener(this);
      this.assignment.addPropertyChangeListener(this);
    }
    if (this.assignment == null) {
    }
    if (_numberAssignment != null) {
      _numberAssignment.setData(assignment);
    }
    if (_timeAssignment != null) {
      _timeAssignment.setData(assignment);
    }
    if (_booleanAssignment != null) {
      _booleanAssignment.setData(assignment);
    }
    if (_scriptAssignment != null) {
      _scriptAssignment.setData(assignment);
    }
  }

  public void updateAll_assignment(boolean enabled) {
    _assignmentEnabled = enabled;
    if (_numberAssignment != null) {
      _numberAssignment.setEnabled(enabled);
    }
    if (_timeAssignment != null) {
      _timeAssignment.setEnabled(enabled);
    }
    if (_booleanAssignment != null) {
      _booleanAssignment.setEnabled(enabled);
    }
    if (_scriptAssignment != null) {
      _scriptAssignment.setEnabled(enabled);
    }
  }

  /**
   * After the custom, ad hoc group and routing policy editors get the new bean, their
   * binding-change hooks run. These hooks run only for editors that exist, so a hook is never
   * called before its editor is created.
   */
  @UIThread
  protected void set_taskActivityBean(BPDTaskActivity taskActivityBean) {
    if (log.isDebugEnabled()) {
      log.debug("set_taskActivityBean(" + taskActivityBean + ")");
    }
    if (this.taskActivityBean != null) {
      this.taskActivityBean.removeStructureChangeListener(this);
      this.taskActivityBean.removePropertyChangeListener(this);
    }
    this.taskActivityBean = taskActivityBean;
    if (this.taskActivityBean != null) {
      this.taskActivityBean.addStructureChangeListener(this);
      this.taskActivityBean.addPropertyChangeListener(this);
    }
    if (this.taskActivityBean == null) {
    }
    if (_sendToType != null) {
      _sendToType.setData(taskActivityBean);
    }
    if (_userDistribution != null) {
      _userDistribution.setData(taskActivityBean);
    }
    if (_sendToCustom != null) {
      _sendToCustom.setData(taskActivityBean);
      onSendToCustomBindingChange();
    }
    if (_sendToAdHocUserGroup != null) {
      _sendToAdHocUserGroup.setData(taskActivityBean);
      onSendToAdHocUserGroupBindingChange();
    }
    if (_sendToRoutingPolicy != null) {
      _sendToRoutingPolicy.setData(taskActivityBean);
      onSendToRoutingPolicyBindingChange();
    }
  }

  /**
   * Applies one enabled state to every editor bound to the task activity bean, and stores it
   * regardless of whether they exist.
   */
  public void updateAll_taskActivityBean(boolean enabled) {
    _taskActivityBeanEnabled = enabled;
    if (_sendToType != null) {
      _sendToType.setEnabled(enabled);
    }
    if (_userDistribution != null) {
      _userDistribution.setEnabled(enabled);
    }
    if (_sendToCustom != null) {
      _sendToCustom.setEnabled(enabled);
    }
    if (_sendToAdHocUserGroup != null) {
      _sendToAdHocUserGroup.setEnabled(enabled);
    }
    if (_sendToRoutingPolicy != null) {
      _sendToRoutingPolicy.setEnabled(enabled);
    }
  }

  /**
   * A fill-layout wrapper holds the side tab folder, so the folder takes all of the space given to
   * this view. The tab folder is created with SWT.BOTTOM.
   */
  protected Control initTabFolder(Composite parent) {
    Composite root = twtoolkit.createComposite(parent, SWT.NONE);
    root.setLayout(new FillLayout());
    _TabFolder = twtoolkit.createSideTabFolder(root, SWT.BOTTOM);
    initSubsTabFolder(_TabFolder);
    return root;
  }

  /**
   * The tabs are initialised in this fixed order, starting with the process tab and ending with
   * the measures tab. Changing the order changes which init runs first.
   */
  protected final void initSubsTabFolder(Composite parent) {
    initProcessTab(parent);
    initSimulationTab(parent);
    initImplementationTab(parent);
    initRouting(parent);
    initDataMappingTab(parent);
    initPrePostTab(parent);
    initMeasuresTab(parent);
  }

  public TWEditorSideTabFolder getTabFolder() {
    return _TabFolder;
  }

  protected TWEditorTabItem initProcessTab(Composite parent) {
    _ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.step"));
    _ProcessTabClient = twtoolkit.createScrolledComposite(parent);
    // Runs before the tab is selected, so the section controls are built only when the tab is
    // first about to be shown.
    _ProcessTab.setPreSelectAction(new Runnable() {
      @Override
      public void run() {
        prepareForDisplayProcessTab();
      }
    });
    _ProcessTabClient.setLayout(new FillLayout());
    _ProcessTab.setControl(_ProcessTabClient);
    _ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);
    // The content uses two equal-width columns with a 5-pixel margin on each side.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _ProcessTabClientContent.setLayout(gridLayout);
    _ProcessTabClient.setContent(_ProcessTabClientContent);
    initSubsProcessTab(_ProcessTabClientContent);
    return _ProcessTab;
  }

  protected final void initSubsProcessTab(Composite parent) {
    initCommonSection(parent);
    initBehaviorSection(parent);
  }

  /**
   * Layout is deferred while controls are created, so each new control doesn't trigger its own
   * relayout. The finally block always re-enables layout, even if creation throws.
   */
  protected void prepareForDisplayProcessTab() {
    _ProcessTabClient.setLayoutDeferred(true);
    try {
      boolean changed = false;
      // The non-short-circuit |= makes both sections get checked, even when the first one reports
      // a change.
      changed |= checkControlsCreatedCommonSection(true);
      changed |= checkControlsCreatedBehaviorSection(true);
      if (changed) {
        updateProcessTabUI();
      }
    } finally {
      _ProcessTabClient.setLayoutDeferred(false);
    }
  }

  public TWEditorTabItem getProcessTab() {
    return _ProcessTab;
  }

  public ScrolledComposite getProcessTabClient() {
    return _ProcessTabClient;
  }

  /**
   * The scrolled composite's minimum size is set to the content's preferred size, so scrollbars
   * appear when the content is larger than the visible area.
   */
  public void updateProcessTabUI() {
    _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _ProcessTabClientContent.layout();
  }

  /**
   * Three columns of natural width, with no margin and 3-pixel gaps between cells.
   */
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initCommonSection(Composite parent) {
    _CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _CommonSection.setText(getMessage("%ActivityPropertySheetView.common"));
    // The GridData is final because the expansion listener below changes and reapplies this same
    // instance.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _CommonSection.setLayoutData(gd);
    _CommonSection.addExpansionListener(new ExpansionAdapter() {
      // The section grabs extra vertical space only while it is expanded. After the change, the
      // scroll size is recomputed so a collapsed section doesn't leave empty scroll area.
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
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
   * Builds the section's controls at most once. It returns true only on the call that creates
   * them, and marks the section as created before refreshing the scroll size. Because visible is
   * always true here, onlyIfVisible doesn't change the outcome.
   */
  protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
    if (!_controlsCreatedCommonSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        initSubsCommonSection(_CommonSectionClient);
        _controlsCreatedCommonSection = true;
        updateProcessTabUI();
        return true;
      }
    }
    return false;
  }

  /**
   * The editors are created in display order, which sets their positions in the section's grid.
   */
  protected final void initSubsCommonSection(Composite parent) {
    initName(parent);
    initColorInput(parent);
    initColorSection(parent);
    initCustomIconSection(parent);
    initHelpTopic(parent);
    initBpmnId(parent);
    initDocumentation(parent);
  }

  /**
   * The text client is created lazily on the first call, and the same composite is returned
   * afterwards.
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
    return (Composite) _CommonSection.getTextClient();
  }

  public TWSection getCommonSection() {
    return _CommonSection;
  }

  public Composite getCommonSectionClient() {
    return _CommonSectionClient;
  }

  /**
   * createControl runs before the names are assigned and the listeners are added. The editor is
   * registered under "name" in propertyEditors. Read-only is applied after
   * propertyEditorInitialized. Data and the enabled state are set only when a flow object is
   * already present; otherwise they are left unset.
   */
  protected Control initName(Composite parent) {
    _name = new FreeTextPropertyEditor();
    _name.setAdapter(adapter);
    _name.createControl(parent, twtoolkit, getNameSettings());
    _name.setName("name"); //$NON-NLS-1$
    _name.setPropertyName("name"); //$NON-NLS-1$
    propertyEditors.put("name", _name);
    _name.addPropertyChangeListener(redispatcher);
    _name.addPropertyEditorEventListener(redispatcher);
    _name.addPropertyEditorEventListener(resizeListener);
    _name.propertyEditorInitialized();
    _name.setReadOnly(readOnly);
    if (flowObject != null) {
      _name.setEnabled(_flowObjectEnabled);
      _name.setData(flowObject);
    }
    return _name.getControl();
  }

  /**
   * Every value except name and propertyName passes through getMessage, including the maximum
   * length of "64" and the required flag.
   */
  protected Map getNameSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "name");
    settings.put("propertyName", "name");
    settings.put("display", getMessage("%ActivityPropertySheetView.name"));
    settings.put("maxLength", getMessage("64"));
    settings.put("isRequired", getMessage("true"));
    return settings;
  }

  /**
   * Accessing the editor before its tab was shown forces the section to be built, with
   * onlyIfVisible set to false.
   */
  public TWPropertyEditor getName() {
    if (_name == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _name;
  }

  /**
   * Follows the same setup order as the name editor, but uses a radio button editor registered
   * under "colorInput".
   */
  protected Control initColorInput(Composite parent) {
    _colorInput = new RadioButtonPropertyEditor();
    _colorInput.setAdapter(adapter);
    _colorInput.createControl(parent, twtoolkit, getColorInputSettings());
    _colorInput.setName("colorInput"); //$NON-NLS-1$
    _colorInput.setPropertyName("colorInput"); //$NON-NLS-1$
    propertyEditors.put("colorInput", _colorInput);
    _colorInput.addPropertyChangeListener(redispatcher);
    _colorInput.addPropertyEditorEventListener(redispatcher);
    _colorInput.addPropertyEditorEventListener(resizeListener);
    _colorInput.propertyEditorInitialized();
    _colorInput.setReadOnly(readOnly);
    if (flowObject != null) {
      _colorInput.setEnabled(_flowObjectEnabled);
      _colorInput.setData(flowObject);
    }
    return _colorInput.getControl();
  }

  protected Map getColorInputSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "colorInput");
    settings.put("propertyName", "colorInput");
    settings.put("display", getMessage("%ActivityPropertySheetView.presentation"));
    // Display values and keys pair up by position, so "Color" maps to "0" and "Icon" maps to "1".
    // Both lists must stay the same length and in the same order.
    settings.put("radioDisplayValues", getMessage("Color,Icon"));
    settings.put("radioDisplayKeys", getMessage("0,1"));
    settings.put("labelVerticalAlign", getMessage("center"));
    settings.put("radioButtonsLayout", getMessage("horizontal"));
    return settings;
  }

  /**
   * Forces the common section to be built when the editor is requested before the tab has been
   * shown.
   */
  public TWPropertyEditor getColorInput() {
    if (_colorInput == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _colorInput;
  }

  /**
   * This has the same three-column, zero-margin, 3-pixel spacing as the common section layout.
   */
  public GridLayout createColorSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

}
