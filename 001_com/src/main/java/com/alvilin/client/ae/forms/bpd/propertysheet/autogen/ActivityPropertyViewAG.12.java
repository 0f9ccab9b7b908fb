package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDVariableBindingEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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

abstract public class ActivityPropertyViewAG
        extends TWAbstractView
        implements TWModelObjectStructureChangeListener, IActivityListener
{
    private TWToolkit twtoolkit = null;
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    protected BPDTaskActivityImpl taskImplObject;

    protected BPDTaskActivity taskActivityBean;

    protected boolean _taskActivityBeanEnabled = true;

    private boolean readOnly;

    private TWEditorSideTabFolder _TabFolder;

    private TWPropertyEditor _sendToType;

    private TWPropertyEditor _userDistribution;

    private TWPropertyEditor _sendToCustom;

    private TWPropertyEditor _sendToAdHocUserGroup;

    private TWPropertyEditor _sendToRoutingPolicy;

    private TWEditorTabItem _DataMappingTab;
    private ScrolledComposite _DataMappingTabClient;
    private Composite _DataMappingTabClientContent;
    private TWSection _TaskInputMappingSection;
    private Composite _TaskInputMappingSectionClient;
    private boolean _controlsCreatedTaskInputMappingSection;
    private Composite _TaskInputActivityParameterMappingTable;
    private Composite _TaskInputActivityParameterMappingButtons;

    /**
     * Creates the "assign to" combo. Steps are ordered: settings are applied in createControl,
     * then the editor is registered under its name in propertyEditors, listeners are attached,
     * propertyEditorInitialized is called, read-only is applied, and data is bound last. Binding
     * happens only when taskActivityBean is already set. Otherwise the editor stays unbound until
     * data arrives by another path.
     */
    protected Control initSendToType(Composite parent)
    {
        _sendToType = new ComboPropertyEditor();
        _sendToType.setAdapter(adapter);
        _sendToType.createControl(parent, twtoolkit, getSendToTypeSettings());
        _sendToType.setName("sendToType");
        _sendToType.setPropertyName("sendToType");
        propertyEditors.put("sendToType", _sendToType);
        _sendToType.addPropertyChangeListener(redispatcher);
        _sendToType.addPropertyEditorEventListener(redispatcher);
        _sendToType.addPropertyEditorEventListener(this.resizeListener);
        _sendToType.propertyEditorInitialized();
        _sendToType.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToType.setEnabled(_taskActivityBeanEnabled);
            _sendToType.setData(taskActivityBean);
        }
        return _sendToType.getControl();
    }

    protected Map getSendToTypeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToType");
        settings.put("propertyName", "sendToType");
        settings.put("display", getMessage("%ActivityPropertySheetView.assignTo"));
        // Display labels pair by position with comboDisplayKeys. "List of Users" maps to key 4 and
        // "Custom" to key 3, so the keys are not in label order. Keep both lists aligned when
        // editing either one.
        settings.put("comboDisplayValues", getMessage("Last User in Lane,Lane Participant,Routing Policy,List of Users,Custom"));
        settings
            .put("comboDisplayKeys", getMessage("0,1,2,4,3"));
        return settings;
    }

    /**
     * Returns null if the routing section has not created its controls. It asks
     * checkControlsCreatedRoutingSection to build them first, with false meaning create even if
     * not visible.
     */
    public TWPropertyEditor getSendToType()
    {
        if (_sendToType == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToType;
    }

    /**
     * The editor name "userDistribution" differs from the bound property "taskRouting".
     * propertyEditors is keyed by the name, not the property.
     */
    protected Control initUserDistribution(Composite parent)
    {
        _userDistribution = new ComboPropertyEditor();
        _userDistribution.setAdapter(adapter);
        _userDistribution.createControl(parent, twtoolkit, getUserDistributionSettings());
        _userDistribution.setName("userDistribution");
        _userDistribution.setPropertyName("taskRouting");
        propertyEditors.put("userDistribution", _userDistribution);
        _userDistribution.addPropertyChangeListener(redispatcher);
        _userDistribution.addPropertyEditorEventListener(redispatcher);
        _userDistribution.addPropertyEditorEventListener(this.resizeListener);
        _userDistribution.propertyEditorInitialized();
        _userDistribution.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _userDistribution.setEnabled(_taskActivityBeanEnabled);
            _userDistribution.setData(taskActivityBean);
        }
        return _userDistribution.getControl();
    }

    protected Map getUserDistributionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "userDistribution");
        settings.put("propertyName", "taskRouting");
        settings.put("display", getMessage("%ActivityPropertySheetView.userDistribution"));
        settings.put("indentLabel", getMessage("true"));
        // The three labels pair by position with keys 0,1,2.
        settings.put("comboDisplayValues", getMessage("None,Load Balance,Round Robin"));
        settings
            .put("comboDisplayKeys", getMessage("0,1,2"));
        return settings;
    }

    public TWPropertyEditor getUserDistribution()
    {
        if (_userDistribution == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _userDistribution;
    }

    /**
     * The expression editor edits property "sendTo". onSendToCustomBindingChange runs only when a
     * bean was bound. onSendToCustomCreation always runs, after binding, so a subclass sees the
     * bound state in both hooks.
     */
    protected Control initSendToCustom(Composite parent)
    {
        _sendToCustom = new JavaScriptExpressionPropertyEditor();
        _sendToCustom.setAdapter(adapter);
        _sendToCustom.createControl(parent, twtoolkit, getSendToCustomSettings());
        _sendToCustom.setName("sendToCustom");
        _sendToCustom.setPropertyName("sendTo");
        propertyEditors.put("sendToCustom", _sendToCustom);
        _sendToCustom.addPropertyChangeListener(redispatcher);
        _sendToCustom.addPropertyEditorEventListener(redispatcher);
        _sendToCustom.addPropertyEditorEventListener(this.resizeListener);
        _sendToCustom.propertyEditorInitialized();
        _sendToCustom.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToCustom.setEnabled(_taskActivityBeanEnabled);
            _sendToCustom.setData(taskActivityBean);
            onSendToCustomBindingChange();
        }
        onSendToCustomCreation();
        return _sendToCustom.getControl();
    }

    /**
     * Hook for subclasses. Runs right after data is bound at creation. Empty by default.
     */
    protected void onSendToCustomBindingChange()
    {
    }

    /**
     * Hook for subclasses. Runs once per creation, whether or not data was bound. Empty by
     * default.
     */
    protected void onSendToCustomCreation()
    {
    }

    ;

    protected Map getSendToCustomSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToCustom");
        settings.put("propertyName", "sendTo");
        settings.put("display", getMessage("Expression"));
        settings.put("listFill", getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getSendToCustom()
    {
        if (_sendToCustom == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToCustom;
    }

    /**
     * Same creation order as the expression editor. The binding editor edits
     * "sendToAdHocUserGroupVariableBinding" and carries a clear button.
     */
    protected Control initSendToAdHocUserGroup(Composite parent)
    {
        _sendToAdHocUserGroup = new BPDVariableBindingEditor();
        _sendToAdHocUserGroup.setAdapter(adapter);
        _sendToAdHocUserGroup.createControl(parent, twtoolkit, getSendToAdHocUserGroupSettings());
        _sendToAdHocUserGroup.setName("sendToAdHocUserGroup");
        _sendToAdHocUserGroup.setPropertyName("sendToAdHocUserGroupVariableBinding");
        propertyEditors.put("sendToAdHocUserGroup", _sendToAdHocUserGroup);
        _sendToAdHocUserGroup.addPropertyChangeListener(redispatcher);
        _sendToAdHocUserGroup.addPropertyEditorEventListener(redispatcher);
        _sendToAdHocUserGroup.addPropertyEditorEventListener(this.resizeListener);
        _sendToAdHocUserGroup.propertyEditorInitialized();
        _sendToAdHocUserGroup.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToAdHocUserGroup.setEnabled(_taskActivityBeanEnabled);
            _sendToAdHocUserGroup.setData(taskActivityBean);
            onSendToAdHocUserGroupBindingChange();
        }
        onSendToAdHocUserGroupCreation();
        return _sendToAdHocUserGroup.getControl();
    }

    protected void onSendToAdHocUserGroupBindingChange()
    {
    }

    protected void onSendToAdHocUserGroupCreation()
    {
    }

    ;

    protected Map getSendToAdHocUserGroupSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToAdHocUserGroup");
        settings.put("propertyName", "sendToAdHocUserGroupVariableBinding");
        settings.put("display", getMessage("Binding"));
        settings.put("listFill", getMessage("true"));
        settings.put("clearButton",getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getSendToAdHocUserGroup()
    {
        if (_sendToAdHocUserGroup == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToAdHocUserGroup;
    }

    /**
     * Same creation order. The routing policy editor edits "routingPolicy".
     */
    protected Control initSendToRoutingPolicy(Composite parent)
    {
        _sendToRoutingPolicy = new TaskRoutingEditor();
        _sendToRoutingPolicy.setAdapter(adapter);
        _sendToRoutingPolicy.createControl(parent, twtoolkit, getSendToRoutingPolicySettings());
        _sendToRoutingPolicy.setName("sendToRoutingPolicy");
        _sendToRoutingPolicy.setPropertyName("routingPolicy");
        propertyEditors.put("sendToRoutingPolicy", _sendToRoutingPolicy);
        _sendToRoutingPolicy.addPropertyChangeListener(redispatcher);
        _sendToRoutingPolicy.addPropertyEditorEventListener(redispatcher);
        _sendToRoutingPolicy.addPropertyEditorEventListener(this.resizeListener);
        _sendToRoutingPolicy.propertyEditorInitialized();
        _sendToRoutingPolicy.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToRoutingPolicy.setEnabled(_taskActivityBeanEnabled);
            _sendToRoutingPolicy.setData(taskActivityBean);
            onSendToRoutingPolicyBindingChange();
        }
        onSendToRoutingPolicyCreation();
        return _sendToRoutingPolicy.getControl();
    }

    protected void onSendToRoutingPolicyBindingChange()
    {
    }

    protected void onSendToRoutingPolicyCreation()
    {
    }

    ;

    protected Map getSendToRoutingPolicySettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToRoutingPolicy");
        settings.put("propertyName", "routingPolicy");
        settings.put("display", getMessage("%ActivityPropertySheetView.rules"));
        return settings;
    }

    public TWPropertyEditor getSendToRoutingPolicy()
    {
        if (_sendToRoutingPolicy == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToRoutingPolicy;
    }

    /**
     * The tab's client is a scrolled composite with a two-column, equal-width grid. Each section's
     * controls are filled in lazily through the pre-select action rather than here.
     */
    protected TWEditorTabItem initDataMappingTab(Composite parent)
    {
        _DataMappingTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.dataMapping"));
        _DataMappingTabClient = twtoolkit.createScrolledComposite(parent);
        // Runs before the tab is selected, so lazily built sections exist before it is painted.
        _DataMappingTab.setPreSelectAction(new Runnable()
        {
            public void run()
            {
                prepareForDisplayDataMappingTab();
            }
        });
        _DataMappingTabClient.setLayout(new FillLayout());
        _DataMappingTab.setControl(_DataMappingTabClient);
        _DataMappingTabClientContent = twtoolkit.createComposite(_DataMappingTabClient);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _DataMappingTabClientContent.setLayout(gridLayout);
        _DataMappingTabClient.setContent(_DataMappingTabClientContent);
        initSubsDataMappingTab(_DataMappingTabClientContent);
        return _DataMappingTab;
    }

    /**
     * Fixed order: the sections are laid into the two-column grid in this sequence, so reordering
     * moves them on screen.
     */
    final protected void initSubsDataMappingTab(Composite parent)
    {
        initTaskInputMappingSection(parent);
        initTaskOutputMapSection(parent);
        initFormTaskDataMappingSection(parent);
        initExternalTaskInputMappingSection(parent);
        initExternalTaskOutputMappingSection(parent);
        initBPDInputMappingSection(parent);
        initBPDOutputMapSection(parent);
    }

    /**
     * Lays out the lazily created sections in one pass before the tab is shown. Layout is deferred
     * while each section builds its controls, so the content is not re-laid-out once per section.
     * The finally block always turns deferral back on, even if a section fails to initialise.
     */
    protected void prepareForDisplayDataMappingTab()
    {
        _DataMappingTabClient.setLayoutDeferred(true);
        try
        {
            // Uses |= rather than || so every check runs. Short-circuiting would skip the sections
            // after the first one that reports a change, and their controls would stay uncreated.
            boolean changed = false;
            changed |= checkControlsCreatedTaskInputMappingSection(true);
            changed |= checkControlsCreatedTaskOutputMapSection(true);
            changed |= checkControlsCreatedFormTaskDataMappingSection(true);
            changed |= checkControlsCreatedExternalTaskInputMappingSection(true);
            changed |= checkControlsCreatedExternalTaskOutputMappingSection(true);
            changed |= checkControlsCreatedBPDInputMappingSection(true);
            changed |= checkControlsCreatedBPDOutputMapSection(true);
            // The scrolled size is recomputed only when at least one section actually built
            // controls on this pass.
            if (changed)
            {
                updateDataMappingTabUI();
            }
        } finally
        {
            _DataMappingTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getDataMappingTab()
    {
        return _DataMappingTab;
    }

    public ScrolledComposite getDataMappingTabClient()
    {
        return _DataMappingTabClient;
    }

    /**
     * SWT.DEFAULT (-1) for both hints asks for the content's preferred size. That size becomes the
     * scroll minimum, so scrollbars appear when the preferred size exceeds the viewport.
     */
    public void updateDataMappingTabUI()
    {
        _DataMappingTabClient.setMinSize(_DataMappingTabClientContent.computeSize(-1, -1));
        _DataMappingTabClientContent.layout();
    }

    /**
     * Creates the grid layout for the task input mapping section client.
     */
    public GridLayout createTaskInputMappingSectionClientGridLayout(Composite sectionClient)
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
     * Creates only the section shell and its empty client composite. The row controls come later
     * from checkControlsCreatedTaskInputMappingSection.
     */
    protected Control initTaskInputMappingSection(Composite parent)
    {
        _TaskInputMappingSection = twtoolkit.createTWSection(parent, 322);
        _TaskInputMappingSection.setText(getMessage("%ActivityPropertySheetView.inputMapping"));
        // The section can become visible while another side tab is selected. Controls are created
        // only when the data mapping tab is the selected one, so work on hidden tabs is postponed
        // until prepareForDisplayDataMappingTab runs.
        _TaskInputMappingSection.setOnVisibilityRunnable(new Runnable()
        {
            public void run()
            {
                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
                {
                    return;
                }
                // Passes false so the controls are built even if taskImplObject is still null.
                checkControlsCreatedTaskInputMappingSection(false);
            }
        });
        // GridData alignment 4 is FILL for both axes, in one column. The same instance is captured
        // by the expansion listener below and changed in place.
        final GridData gd = new GridData(4, 4, true, true, 1, 1);
        _TaskInputMappingSection.setLayoutData(gd);
        _TaskInputMappingSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // A collapsed section gives up its vertical space and an expanded one grabs it.
                // setLayoutData is called again so the layout sees the changed data, and then the
                // scroll size is recomputed.
                gd.grabExcessVerticalSpace = e.getState();
                _TaskInputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
        });
        _TaskInputMappingSectionClient = twtoolkit.createComposite(_TaskInputMappingSection);
        _TaskInputMappingSection.setClient(_TaskInputMappingSectionClient);
        _TaskInputMappingSectionClient.setLayout(createTaskInputMappingSectionClientGridLayout(_TaskInputMappingSectionClient));
        return _TaskInputMappingSection;
    }

    /**
     * Builds the section's row controls at most once. Returns true only on the call that creates
     * them. With onlyIfVisible true, creation waits until taskImplObject is set. With false, it
     * builds even when taskImplObject is null. Once the flag is set, every later call returns
     * false.
     */
    protected boolean checkControlsCreatedTaskInputMappingSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedTaskInputMappingSection)
        {
            boolean visible = true;
            // The section counts as visible only while there is a task implementation to map.
            visible &= !(taskImplObject == null);
            if (!onlyIfVisible || visible)
            {
                initSubsTaskInputMappingSection(_TaskInputMappingSectionClient);
                // The flag is set only after the controls exist. If creation throws, a later call
                // retries.
                _controlsCreatedTaskInputMappingSection = true;
                // The scrolled minimum size is refreshed at once, so the new rows are reachable
                // even when this runs from the visibility callback rather than from
                // prepareForDisplayDataMappingTab.
                updateDataMappingTabUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsTaskInputMappingSection(Composite parent)
    {
        initTaskInputActivityParameterMapping(parent);
    }

    /**
     * Creates the header text client on first request only. Later calls return the same composite.
     */
    public Composite getTaskInputMappingSectionTextClient()
    {
        if (_TaskInputMappingSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_TaskInputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskInputMappingSection.setTextClient(client);
        }
        return (Composite) _TaskInputMappingSection.getTextClient();
    }

    public TWSection getTaskInputMappingSection()
    {
        return _TaskInputMappingSection;
    }

    public Composite getTaskInputMappingSectionClient()
    {
        return _TaskInputMappingSectionClient;
    }

    private List<List<TWPropertyEditor>> _TaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();
    private ArrayList _TaskInputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _TaskInputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _TaskInputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _TaskInputActivityParameterMappingMoveDownButtons = new ArrayList();

    /**
     * The mapping table spans all three client columns, and a separate composite below it holds
     * the buttons.
     */
    protected Control initTaskInputActivityParameterMapping(Composite parent)
    {
        _TaskInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
        _TaskInputActivityParameterMappingTable.setLayoutData(new GridData(4, 2, true, false, 3, 1));
        int numColumns = 3;
        _TaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
        _TaskInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
        _TaskInputActivityParameterMappingButtons.setLayoutData(new GridData(4, 2, true, false, 3, 1));
        return _TaskInputActivityParameterMappingTable;
    }

    /**
     * Builds the value cell of one mapping row. The bean must be a TWModelObject, XmlObject or
     * EObject. Any other type throws a RuntimeException. A null bean fails when its class name is
     * read for the message.
     */
    protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputValue(Composite parent, Object bean)
    {
        TWPropertyEditor editor;
        editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskInputActivityParameterMappingtaskInputValueSettings());
        editor.setName("taskInputValue");
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject)
        {
            editor.setData((EObject) bean);
        } else
        {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTaskInputActivityParameterMappingtaskInputValue");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getTaskInputActivityParameterMappingtaskInputValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "taskInputValue");
        settings.put("propertyName", "value");
        settings.put("listFill", getMessage("true"));
        return settings;
    }

    /**
     * The equals cell is an image only and is never bound to a bean.
     */
    protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputEquals(Composite parent, Object bean)
    {
        TWPropertyEditor editor;
        editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskInputActivityParameterMappingtaskInputEqualsSettings());
        editor.setName("taskInputEquals");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getTaskInputActivityParameterMappingtaskInputEqualsSettings()
    {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "taskInputEquals");
        settings.put("default", getMessage("ecommon16/map.gif"));
        return settings;
    }

    private TWSection _TaskOutputMapSection;
    private Composite _TaskOutputMapSectionClient;
    private Composite _TaskOutputMapSectionHeader;
    private boolean _controlsCreatedTaskOutputMapSection;
    private Composite _TaskOutputActivityParameterMappingTable;
    private Composite _TaskOutputActivityParameterMappingButtons;
}
