package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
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
 * Base for the activity property view; the task-header sections build their editors lazily, on
 * first use or when the implementation tab becomes visible.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;
    /**
     * Every created editor, keyed by its editor name; a second init of the same editor replaces
     * the earlier entry.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    protected BPDTaskActivityImpl taskImplObject;
    /**
     * Each enabled flag defaults to true and is applied only when its impl object is non-null at
     * the moment an editor is created.
     */
    protected boolean _taskImplObjectEnabled = true;

    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    protected boolean _infoPathFormTaskImplObjectEnabled = true;

    protected BPDExternalTaskActivityImpl externalTaskImplObject;
    protected boolean _externalTaskImplObjectEnabled = true;

    private boolean readOnly;

    private TWEditorSideTabFolder _TabFolder;

    private TWEditorTabItem _ImplementationTab;
    private TWSection _InfoPathFormTaskHeader;
    private Composite _InfoPathFormTaskHeaderClient;
    private TWPropertyEditor _formTaskSubject;
    private TWPropertyEditor _formTaskNarrative;

    private TWSection _ExternalTaskHeader;
    private Composite _ExternalTaskHeaderClient;
    private boolean _controlsCreatedExternalTaskHeader;
    private TWPropertyEditor _extTaskSubject;
    private TWPropertyEditor _extTaskNarrative;

    private TWSection _AdvTaskHeader;
    private Composite _AdvTaskHeaderClient;
    private boolean _controlsCreatedAdvTaskHeader;
    private TWPropertyEditor _priority;
    private TWPropertyEditor _dueDateData;
    private TWPropertyEditor _timeSchedule;
    private TWPropertyEditor _timezone;

    public Composite getInfoPathFormTaskHeaderTextClient() {
        // Created only on the first call; later calls return the same composite.
        if (_InfoPathFormTaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_InfoPathFormTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _InfoPathFormTaskHeader.setTextClient(client);
        }
        // A text client set elsewhere must be a Composite, or this cast fails.
        return (Composite) _InfoPathFormTaskHeader.getTextClient();
    }

    public TWSection getInfoPathFormTaskHeader() {
        return _InfoPathFormTaskHeader;
    }

    public Composite getInfoPathFormTaskHeaderClient() {
        return _InfoPathFormTaskHeaderClient;
    }

    protected Control initFormTaskSubject(Composite parent) {
        _formTaskSubject = new PointyHashPropertyEditor();
        // The adapter is set before createControl, so the control can use it while it is built.
        _formTaskSubject.setAdapter(adapter);
        _formTaskSubject.createControl(parent, twtoolkit, getFormTaskSubjectSettings());
        _formTaskSubject.setName("formTaskSubject");
        _formTaskSubject.setPropertyName("subject");
        // Registered under the same key as the settings "name", so lookups by editor name find it.
        propertyEditors.put("formTaskSubject", _formTaskSubject);
        _formTaskSubject.addPropertyChangeListener(redispatcher);
        _formTaskSubject.addPropertyEditorEventListener(redispatcher);
        // resizeListener lets the section relayout when the editor changes size.
        _formTaskSubject.addPropertyEditorEventListener(resizeListener);
        _formTaskSubject.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized, so initialization cannot override
        // it.
        _formTaskSubject.setReadOnly(readOnly);
        // With no InfoPath impl object, the editor keeps its default enabled state and gets no
        // data.
        if (infoPathFormTaskImplObject != null) {
            _formTaskSubject.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskSubject.setData(infoPathFormTaskImplObject);
        }
        return _formTaskSubject.getControl();
    }

    protected Map getFormTaskSubjectSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskSubject");
        settings.put("propertyName", "subject");
        // A "%"-prefixed key is passed to getMessage, while the external-task labels pass literal
        // text.
        settings.put("display", getMessage("%ActivityPropertySheetView.subject"));
        return settings;
    }

    public TWPropertyEditor getFormTaskSubject() {
        // Fetching the editor forces its section to build, even if no InfoPath form task is set.
        if (_formTaskSubject == null) {
            checkControlsCreatedInfoPathFormTaskHeader(false);
        }
        return _formTaskSubject;
    }

    protected Control initFormTaskNarrative(Composite parent) {
        _formTaskNarrative = new MultiLinePointyHashPropertyEditor();
        _formTaskNarrative.setAdapter(adapter);
        _formTaskNarrative.createControl(parent, twtoolkit, getFormTaskNarrativeSettings());
        _formTaskNarrative.setName("formTaskNarrative");
        _formTaskNarrative.setPropertyName("narrative");
        propertyEditors.put("formTaskNarrative", _formTaskNarrative);
        _formTaskNarrative.addPropertyChangeListener(redispatcher);
        _formTaskNarrative.addPropertyEditorEventListener(redispatcher);
        _formTaskNarrative.addPropertyEditorEventListener(resizeListener);
        _formTaskNarrative.propertyEditorInitialized();
        _formTaskNarrative.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null) {
            _formTaskNarrative.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskNarrative.setData(infoPathFormTaskImplObject);
        }
        return _formTaskNarrative.getControl();
    }

    protected Map getFormTaskNarrativeSettings() {
        HashMap settings = new HashMap();
        // fillVertical and top-aligned labels let the multi-line narrative take the remaining
        // height.
        settings.put("fillVertical", "true");
        settings.put("name", "formTaskNarrative");
        settings.put("propertyName", "narrative");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.narrative"));
        return settings;
    }

    public TWPropertyEditor getFormTaskNarrative() {
        if (_formTaskNarrative == null) {
            checkControlsCreatedInfoPathFormTaskHeader(false);
        }
        return _formTaskNarrative;
    }

    public GridLayout createExternalTaskHeaderClientGridLayout(Composite sectionClient) {
        // Three columns with no margins and 3-pixel gaps, which keeps this section aligned with
        // the other headers.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initExternalTaskHeader(Composite parent) {
        _ExternalTaskHeader = twtoolkit.createTWSection(parent, 322);
        _ExternalTaskHeader.setText(getMessage("Task Header"));
        // child controls are created lazily, once the implementation tab is shown
        _ExternalTaskHeader.setOnVisibilityRunnable(new Runnable() {
            // Visibility alone is not enough. Controls are built only while the implementation tab
            // is the selected one, so hidden sections stay empty.
            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedExternalTaskHeader(false);
            }
        });
        // Fills both directions and grabs spare space while expanded; the expansion listener keeps
        // grabExcessVerticalSpace in step.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ExternalTaskHeader.setLayoutData(gd);
        _ExternalTaskHeader.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section gives up its extra vertical space, so expanded siblings can
                // fill the tab.
                gd.grabExcessVerticalSpace = e.getState();
                // The same GridData is set again so the changed field is taken up on the next
                // layout.
                _ExternalTaskHeader.setLayoutData(gd);
                // Without this relayout the tab keeps the sizes it had before the toggle.
                updateImplementationTabUI();
            }
        });

        _ExternalTaskHeaderClient = twtoolkit.createComposite(_ExternalTaskHeader);
        _ExternalTaskHeader.setClient(_ExternalTaskHeaderClient);
        // Three-column grid, so each editor row in this client can lay out in up to three cells.
        _ExternalTaskHeaderClient.setLayout(createExternalTaskHeaderClientGridLayout(_ExternalTaskHeaderClient));

        return _ExternalTaskHeader;
    }

    /**
     * Creates the External Task Header editors at most once. When onlyIfVisible is false, they are
     * built even if externalTaskImplObject is null. Returns true only on the call that actually
     * built them.
     */
    protected boolean checkControlsCreatedExternalTaskHeader(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskHeader) {
            boolean visible = true;
            // Whether this header is "visible" depends only on an external task implementation
            // being set.
            visible &= (externalTaskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskHeader(_ExternalTaskHeaderClient);
                // The flag is set only after initSubs finishes, so an exception there leaves the
                // section open to another attempt.
                _controlsCreatedExternalTaskHeader = true;
                // Relays out the tab so the newly added rows get space.
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Subject is created before narrative, so the subject appears above it.
     */
    protected final void initSubsExternalTaskHeader(Composite parent) {
        initExtTaskSubject(parent);
        initExtTaskNarrative(parent);
    }

    public Composite getExternalTaskHeaderTextClient() {
        // Built once on demand; a zero-margin FillLayout lets one child fill the header's text
        // area.
        if (_ExternalTaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ExternalTaskHeader.setTextClient(client);
        }
        return (Composite) _ExternalTaskHeader.getTextClient();
    }

    public TWSection getExternalTaskHeader() {
        return _ExternalTaskHeader;
    }

    public Composite getExternalTaskHeaderClient() {
        return _ExternalTaskHeaderClient;
    }

    protected Control initExtTaskSubject(Composite parent) {
        _extTaskSubject = new PointyHashPropertyEditor();
        _extTaskSubject.setAdapter(adapter);
        _extTaskSubject.createControl(parent, twtoolkit, getExtTaskSubjectSettings());
        _extTaskSubject.setName("extTaskSubject");
        _extTaskSubject.setPropertyName("subject");
        propertyEditors.put("extTaskSubject", _extTaskSubject);
        _extTaskSubject.addPropertyChangeListener(redispatcher);
        _extTaskSubject.addPropertyEditorEventListener(redispatcher);
        _extTaskSubject.addPropertyEditorEventListener(resizeListener);
        _extTaskSubject.propertyEditorInitialized();
        _extTaskSubject.setReadOnly(readOnly);
        // Data is bound only if an external task is set; editors forced to exist without one stay
        // unbound.
        if (externalTaskImplObject != null) {
            _extTaskSubject.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskSubject.setData(externalTaskImplObject);
        }
        return _extTaskSubject.getControl();
    }

    protected Map getExtTaskSubjectSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "extTaskSubject");
        settings.put("propertyName", "subject");
        settings.put("display", getMessage("Subject"));
        return settings;
    }

    public TWPropertyEditor getExtTaskSubject() {
        // Forces the external header to build, so the result is non-null once creation succeeds.
        if (_extTaskSubject == null) {
            checkControlsCreatedExternalTaskHeader(false);
        }
        return _extTaskSubject;
    }

    protected Control initExtTaskNarrative(Composite parent) {
        _extTaskNarrative = new MultiLinePointyHashPropertyEditor();
        _extTaskNarrative.setAdapter(adapter);
        _extTaskNarrative.createControl(parent, twtoolkit, getExtTaskNarrativeSettings());
        _extTaskNarrative.setName("extTaskNarrative");
        _extTaskNarrative.setPropertyName("narrative");
        propertyEditors.put("extTaskNarrative", _extTaskNarrative);
        _extTaskNarrative.addPropertyChangeListener(redispatcher);
        _extTaskNarrative.addPropertyEditorEventListener(redispatcher);
        _extTaskNarrative.addPropertyEditorEventListener(resizeListener);
        _extTaskNarrative.propertyEditorInitialized();
        _extTaskNarrative.setReadOnly(readOnly);
        if (externalTaskImplObject != null) {
            _extTaskNarrative.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskNarrative.setData(externalTaskImplObject);
        }
        return _extTaskNarrative.getControl();
    }

    protected Map getExtTaskNarrativeSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "extTaskNarrative");
        settings.put("propertyName", "narrative");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Narrative"));
        return settings;
    }

    public TWPropertyEditor getExtTaskNarrative() {
        if (_extTaskNarrative == null) {
            checkControlsCreatedExternalTaskHeader(false);
        }
        return _extTaskNarrative;
    }

    public GridLayout createAdvTaskHeaderClientGridLayout(Composite sectionClient) {
        // Same three-column grid as the external task header.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initAdvTaskHeader(Composite parent) {
        _AdvTaskHeader = twtoolkit.createTWSection(parent, 322);
        _AdvTaskHeader.setText(getMessage("%ActivityPropertySheetView.prioritySettings"));
        // child controls are created lazily, once the implementation tab is shown
        _AdvTaskHeader.setOnVisibilityRunnable(new Runnable() {
            // Skips creation unless the implementation tab is selected; another tab becoming
            // visible must not build these editors.
            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedAdvTaskHeader(false);
            }
        });
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _AdvTaskHeader.setLayoutData(gd);
        _AdvTaskHeader.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops grabbing vertical space; resetting the layout data and
                // relaying out applies the change.
                gd.grabExcessVerticalSpace = e.getState();
                _AdvTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });

        _AdvTaskHeaderClient = twtoolkit.createComposite(_AdvTaskHeader);
        _AdvTaskHeader.setClient(_AdvTaskHeaderClient);
        _AdvTaskHeaderClient.setLayout(createAdvTaskHeaderClientGridLayout(_AdvTaskHeaderClient));

        return _AdvTaskHeader;
    }

    /**
     * Same once-only rule as the external header, keyed on taskImplObject. Getters pass false, so
     * they force creation even with no task implementation.
     */
    protected boolean checkControlsCreatedAdvTaskHeader(boolean onlyIfVisible) {
        if (!_controlsCreatedAdvTaskHeader) {
            boolean visible = true;
            visible &= (taskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsAdvTaskHeader(_AdvTaskHeaderClient);
                _controlsCreatedAdvTaskHeader = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The call order is the row order in the three-column grid: priority, due date, time schedule,
     * timezone, holiday schedule.
     */
    protected final void initSubsAdvTaskHeader(Composite parent) {
        initPriority(parent);
        initDueDateData(parent);
        initTimeSchedule(parent);
        initTimezone(parent);
        initHolidaySchedule(parent);
    }

    public Composite getAdvTaskHeaderTextClient() {
        // Created once and reused on later calls, as for the other headers.
        if (_AdvTaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_AdvTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvTaskHeader.setTextClient(client);
        }
        return (Composite) _AdvTaskHeader.getTextClient();
    }

    public TWSection getAdvTaskHeader() {
        return _AdvTaskHeader;
    }

    public Composite getAdvTaskHeaderClient() {
        return _AdvTaskHeaderClient;
    }

    protected Control initPriority(Composite parent) {
        _priority = new PriorityEditor();
        _priority.setAdapter(adapter);
        _priority.createControl(parent, twtoolkit, getPrioritySettings());
        _priority.setName("priority");
        // Priority sets no property name, unlike subject and narrative; its settings carry only
        // name and display.
        propertyEditors.put("priority", _priority);
        _priority.addPropertyChangeListener(redispatcher);
        _priority.addPropertyEditorEventListener(redispatcher);
        _priority.addPropertyEditorEventListener(resizeListener);
        _priority.propertyEditorInitialized();
        _priority.setReadOnly(readOnly);
        // Priority binds to the task impl, as do the other editors in this section.
        if (taskImplObject != null) {
            _priority.setEnabled(_taskImplObjectEnabled);
            _priority.setData(taskImplObject);
        }
        return _priority.getControl();
    }

    protected Map getPrioritySettings() {
        HashMap settings = new HashMap();
        settings.put("name", "priority");
        settings.put("display", getMessage("%ActivityPropertySheetView.priority"));
        return settings;
    }

    public TWPropertyEditor getPriority() {
        // Forces the whole priority section to build, not just this editor.
        if (_priority == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _priority;
    }

    protected Control initDueDateData(Composite parent) {
        _dueDateData = new DueDateEditor();
        _dueDateData.setAdapter(adapter);
        _dueDateData.createControl(parent, twtoolkit, getDueDateDataSettings());
        _dueDateData.setName("dueDateData");
        propertyEditors.put("dueDateData", _dueDateData);
        _dueDateData.addPropertyChangeListener(redispatcher);
        _dueDateData.addPropertyEditorEventListener(redispatcher);
        _dueDateData.addPropertyEditorEventListener(resizeListener);
        _dueDateData.propertyEditorInitialized();
        _dueDateData.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _dueDateData.setEnabled(_taskImplObjectEnabled);
            _dueDateData.setData(taskImplObject);
        }
        return _dueDateData.getControl();
    }

    protected Map getDueDateDataSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "dueDateData");
        settings.put("display", getMessage("%ActivityPropertySheetView.dueIn"));
        return settings;
    }

    public TWPropertyEditor getDueDateData() {
        if (_dueDateData == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _dueDateData;
    }

    protected Control initTimeSchedule(Composite parent) {
        _timeSchedule = new TimeScheduleComboJSEditor();
        _timeSchedule.setAdapter(adapter);
        _timeSchedule.createControl(parent, twtoolkit, getTimeScheduleSettings());
        _timeSchedule.setName("timeSchedule");
        propertyEditors.put("timeSchedule", _timeSchedule);
        _timeSchedule.addPropertyChangeListener(redispatcher);
        _timeSchedule.addPropertyEditorEventListener(redispatcher);
        _timeSchedule.addPropertyEditorEventListener(resizeListener);
        _timeSchedule.propertyEditorInitialized();
        _timeSchedule.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _timeSchedule.setEnabled(_taskImplObjectEnabled);
            _timeSchedule.setData(taskImplObject);
        }
        return _timeSchedule.getControl();
    }

    protected Map getTimeScheduleSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeSchedule");
        settings.put("display", getMessage("Time Schedule"));
        return settings;
    }

    public TWPropertyEditor getTimeSchedule() {
        if (_timeSchedule == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _timeSchedule;
    }

    protected Control initTimezone(Composite parent) {
        _timezone = new TimeZoneComboJSEditor();
        _timezone.setAdapter(adapter);
        _timezone.createControl(parent, twtoolkit, getTimezoneSettings());
        _timezone.setName("timezone");
        propertyEditors.put("timezone", _timezone);
        _timezone.addPropertyChangeListener(redispatcher);
        _timezone.addPropertyEditorEventListener(redispatcher);
        _timezone.addPropertyEditorEventListener(resizeListener);
        _timezone.propertyEditorInitialized();
        _timezone.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _timezone.setEnabled(_taskImplObjectEnabled);
            _timezone.setData(taskImplObject);
        }
        return _timezone.getControl();
    }

    protected Map getTimezoneSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timezone");
        settings.put("display", getMessage("Timezone"));
        return settings;
    }

    public TWPropertyEditor getTimezone() {
        if (_timezone == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _timezone;
    }

}
