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
import com.alvilin.client.ae.widgets.propertyeditors.bpd.HolidayScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;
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

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    /**
     * Set outside this class; every editor and section creation uses it, so it must be assigned
     * before any init method runs.
     */
    private TWToolkit twtoolkit = null;
    // All the property editors, accessible by name.
    private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    // The adapter of this sheet.
    private IAdaptable adapter;
    
    protected BPDTaskActivityImpl taskImplObject;
    /**
     * Applied to each plain task editor only when the task object is non-null.
     */
    protected boolean _taskImplObjectEnabled = true;
    
    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    /**
     * Applied to each InfoPath form task editor only when that object is non-null.
     */
    protected boolean _infoPathFormTaskImplObjectEnabled = true;
    
    protected BPDExternalTaskActivityImpl externalTaskImplObject;
    /**
     * Applied to each external task editor only when that object is non-null.
     */
    protected boolean _externalTaskImplObjectEnabled = true;
    
    // This is true if the property editors are in read-only mode.
    private boolean readOnly;    
    private TWEditorSideTabFolder _TabFolder;
    
    private TWEditorTabItem _ImplementationTab;
    
    
    private TWPropertyEditor _holidaySchedule;
    
    /**
     * Init the Holiday Schedule editor
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initHolidaySchedule(Composite parent) {
        // Every editor follows the same order: adapter first, then the control, then the name and
        // the registry entry, then listeners, then initialization, read-only state and finally the
        // data.
        _holidaySchedule = new HolidayScheduleComboJSEditor();
        _holidaySchedule.setAdapter(adapter);
        _holidaySchedule.createControl(parent,twtoolkit,getHolidayScheduleSettings());
        _holidaySchedule.setName("holidaySchedule");
        // Registered by name so it can be looked up later; a second call to this method replaces
        // the earlier entry under the same key.
        propertyEditors.put("holidaySchedule",_holidaySchedule);
        _holidaySchedule.addPropertyChangeListener(redispatcher);
        _holidaySchedule.addPropertyEditorEventListener(redispatcher);
        // The resize listener lets the sheet re-layout when the editor changes its own size.
        _holidaySchedule.addPropertyEditorEventListener(resizeListener);
        // Initialization is signalled only after listeners are attached, so events raised here
        // reach the redispatcher.
        _holidaySchedule.propertyEditorInitialized();
        // Read-only is applied before data is set, so the editor never shows editable data in a
        // read-only sheet.
        _holidaySchedule.setReadOnly(readOnly);
        // Data and enabled state are only applied when a task object exists; otherwise the editor
        // stays without data.
        if(taskImplObject != null) {
            _holidaySchedule.setEnabled(_taskImplObjectEnabled);
            _holidaySchedule.setData(taskImplObject);
        }
        return  _holidaySchedule.getControl();
    }
    
    /**
     * Get the holiday schedule settings for the holiday schedule combo control
     * @return A map for the settings
     */
    protected Map getHolidayScheduleSettings() {
        // A fresh map is built on each call, so subclasses may add keys without affecting other
        // editors.
        HashMap settings = new HashMap();
        settings.put("name", "holidaySchedule");
        settings.put("display", 
                getMessage("Holiday Schedule"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return The Holiday Schedule editor for the activity
     */
    public TWPropertyEditor getHolidaySchedule() {
        // The editor is created lazily; callers may get null back if creation does not assign this
        // field.
        if(_holidaySchedule == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _holidaySchedule;
    }
    
    private Composite _AdvFormTaskHeaderClient;
    
    public GridLayout createAdvFormTaskHeaderClientGridLayout(Composite sectionClient) {
        // Three columns hold the editors of this section side by side.
        int columns = 3;
        
        GridLayout gl = new GridLayout(columns,false);
        gl.marginHeight=0;
        gl.marginWidth=0;
        gl.horizontalSpacing=3;
        gl.verticalSpacing=3;
        return gl;
    }
    
    /**
     * True once the form task editors exist; it is never reset here.
     */
    private boolean _controlsCreatedAdvFormTaskHeader;
    private TWSection _AdvFormTaskHeader;
    /**
     * Init the form task priority settings section
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initAdvFormTaskHeader(Composite parent) {
        // The section is created collapsed-capable; its client composite exists at once but the
        // editors inside are created later on demand.
        _AdvFormTaskHeader = twtoolkit.createTWSection(parent, 322);
        _AdvFormTaskHeader.setText(getMessage("%ActivityPropertySheetView.prioritySettings"));
        _AdvFormTaskHeader.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // The section can become visible while another tab is selected, so editors are
                // only built once the implementation tab is the one showing.
                if(!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
                // Passing false forces creation even when no InfoPath form task is set, so the
                // section never stays empty once shown on this tab.
                checkControlsCreatedAdvFormTaskHeader(false);
            }
        });

        GridData gd = new GridData(4, 4, true, true, 1, 1 );
        _AdvFormTaskHeader.setLayoutData(gd);
        
        _AdvFormTaskHeader.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The section claims extra vertical space only while expanded, so a collapsed
                // header does not leave a blank gap in the tab.
                gd.grabExcessVerticalSpace = e.getState();
                // The same GridData instance is set again so the changed grab flag is applied on
                // the next layout.
                _AdvFormTaskHeader.setLayoutData(gd);
                // The tab is refreshed after every expand or collapse so sibling sections are laid
                // out again around the new size.
                updateImplementationTabUI();
            }
        });
        
        // The client composite is created here even though it stays empty until the editors are
        // built, so lazy creation always has a parent.
        _AdvFormTaskHeaderClient = twtoolkit.createComposite(_AdvFormTaskHeader);
        _AdvFormTaskHeader.setClient(_AdvFormTaskHeaderClient);
        _AdvFormTaskHeaderClient.setLayout(createAdvFormTaskHeaderClientGridLayout(_AdvFormTaskHeaderClient));
        
        return _AdvFormTaskHeader;
    }

    /**
     * Creates the section's controls if they have not been created yet.
     * @param onlyIfVisible boolean - whether not to create the controls while the section has nothing to show.
     * @return boolean - true if client controls were created by this call
     */
    protected boolean checkControlsCreatedAdvFormTaskHeader(boolean onlyIfVisible) {
        // Editors are built at most once per section, because the flag is only set after
        // initSubsAdvFormTaskHeader has run.
        if(! _controlsCreatedAdvFormTaskHeader) {
            boolean visible = true;
            
            // Visibility here depends only on whether an InfoPath form task object is set.
            visible &= infoPathFormTaskImplObject != null;
            
            // With onlyIfVisible false, creation happens even when no form task object is set; the
            // editors are then left without data and enabled state.
            if(!onlyIfVisible||visible) {
                initSubsAdvFormTaskHeader(_AdvFormTaskHeaderClient);
                _controlsCreatedAdvFormTaskHeader = true;
                
                // The tab UI is refreshed after the new editors exist so they are sized and laid
                // out.
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the section.
     * @param _stlParent Parent element in which to create subcontrols
     */
    protected final void initSubsAdvFormTaskHeader(Composite _stlParent) {
// Editors are created in this order into a three-column grid, so changing the order changes where
// each editor sits in the section.
initFormTaskPriority(_stlParent);
initFormTaskDueDateData(_stlParent);
initFormTaskTimeSchedule(_stlParent);
initFormTaskTimezone(_stlParent);
initFormTaskHolidaySchedule(_stlParent);
    }
    
    /**
     * Use this method once before getting 'text client', in case you want to modify properties of it!
     */
    public Composite getAdvFormTaskHeaderTextClient() {
        // The text client is created on first call only; later calls return the same composite.
        if(_AdvFormTaskHeader.getTextClient()==null) {
            Composite client = twtoolkit.createComposite(_AdvFormTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvFormTaskHeader.setTextClient(client);
        }
        // The cast holds because only a Composite is ever set as text client in this method.
        return (Composite)_AdvFormTaskHeader.getTextClient();
    }

    
    public TWSection getAdvFormTaskHeader() {
        return _AdvFormTaskHeader;
    }
    
    public Composite getAdvFormTaskHeaderClient() {
        return _AdvFormTaskHeaderClient;
    }
    
    
    private TWPropertyEditor _formTaskPriority;
    
    /**
     * Init the InfoPathFormTask Priority
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskPriority(Composite parent) {
        // This editor is bound to the InfoPath form task object, not the plain task object.
        _formTaskPriority = new PriorityEditor();
        _formTaskPriority.setAdapter(adapter);
        _formTaskPriority.createControl(parent,twtoolkit,getFormTaskPrioritySettings());
        _formTaskPriority.setName("formTaskPriority");
        propertyEditors.put("formTaskPriority",_formTaskPriority);
        _formTaskPriority.addPropertyChangeListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(resizeListener);
        _formTaskPriority.propertyEditorInitialized();
        _formTaskPriority.setReadOnly(readOnly);
        // Without an InfoPath form task object the editor is left with no data and its default
        // enabled state.
        if(infoPathFormTaskImplObject != null) {
            _formTaskPriority.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskPriority.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskPriority.getControl();
    }
    
    /**
     * Get the priority settings for the priority combo control
     * @return A map for the settings
     */
    protected Map getFormTaskPrioritySettings() {
        // The name key matches the registry key used for this editor.
        HashMap settings = new HashMap();
        settings.put("name", "formTaskPriority");
        settings.put("display", 
                getMessage("%ActivityPropertySheetView.priority"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Priority editor for the activity
     */
    public TWPropertyEditor getFormTaskPriority() {
        // Calling this getter forces creation of the whole form task section, not only this
        // editor.
        if(_formTaskPriority == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskPriority;
    }
    private TWPropertyEditor _formTaskDueDateData;
    
    
    /**
     * Init the InfoPathFormTask Due Date
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskDueDateData(Composite parent) {
        _formTaskDueDateData = new DueDateEditor();
        _formTaskDueDateData.setAdapter(adapter);
        _formTaskDueDateData.createControl(parent,twtoolkit,getFormTaskDueDateDataSettings());
        _formTaskDueDateData.setName("formTaskDueDateData");
        propertyEditors.put("formTaskDueDateData",_formTaskDueDateData);
        _formTaskDueDateData.addPropertyChangeListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _formTaskDueDateData.propertyEditorInitialized();
        _formTaskDueDateData.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskDueDateData.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDueDateData.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskDueDateData.getControl();
    }
    
    /**
     * Get the due date settings for the due date editor
     * @return A map for the settings
     */
    protected Map getFormTaskDueDateDataSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskDueDateData");
        settings.put("display", 
                getMessage("%ActivityPropertySheetView.dueIn"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Due date editor for the activity
     */
    public TWPropertyEditor getFormTaskDueDateData() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskDueDateData == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskDueDateData;
    }
    
    private TWPropertyEditor _formTaskTimeSchedule;
    
    
    /**
     * Init the infopathformtask timeschedule
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskTimeSchedule(Composite parent) {
        _formTaskTimeSchedule = new TimeScheduleComboJSEditor();
        _formTaskTimeSchedule.setAdapter(adapter);
        _formTaskTimeSchedule.createControl(parent,twtoolkit,getFormTaskTimeScheduleSettings());
        _formTaskTimeSchedule.setName("formTaskTimeSchedule");
        propertyEditors.put("formTaskTimeSchedule",_formTaskTimeSchedule);
        _formTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskTimeSchedule.propertyEditorInitialized();
        _formTaskTimeSchedule.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskTimeSchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimeSchedule.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskTimeSchedule.getControl();
    }
    
    /**
     * Get the time schedule control settings for the time schedule combo control
     * @return A map for the settings
     */
    protected Map getFormTaskTimeScheduleSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskTimeSchedule");
        settings.put("display", 
                getMessage("Time Schedule"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return A combo with time schedules for the activity
     */
    public TWPropertyEditor getFormTaskTimeSchedule() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskTimeSchedule == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimeSchedule;
    }    
    
    private TWPropertyEditor _formTaskTimezone;
    
    /**
     * Init the InfoPathFormTask timezone
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskTimezone(Composite parent) {
        _formTaskTimezone = new TimeZoneComboJSEditor();
        _formTaskTimezone.setAdapter(adapter);
        _formTaskTimezone.createControl(parent,twtoolkit,getFormTaskTimezoneSettings());
        _formTaskTimezone.setName("formTaskTimezone");
        propertyEditors.put("formTaskTimezone",_formTaskTimezone);
        _formTaskTimezone.addPropertyChangeListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _formTaskTimezone.propertyEditorInitialized();
        _formTaskTimezone.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskTimezone.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimezone.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskTimezone.getControl();
    }
    
    /**
     * Get the timezone settings for the infopathformtask timezone combo control
     * @return A map for the settings
     */
    protected Map getFormTaskTimezoneSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskTimezone");
        settings.put("display", 
                getMessage("Timezone"));
        
        
        return settings;
    }
    
    /**
     * Get the time zone property editor
     * @return A combo with timezones
     */
    public TWPropertyEditor getFormTaskTimezone() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskTimezone == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimezone;
    }    
    
    private TWPropertyEditor _formTaskHolidaySchedule;
    
    /**
     * Init the InfoPathFormTask Holiday Schedule
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskHolidaySchedule(Composite parent) {
        _formTaskHolidaySchedule = new HolidayScheduleComboJSEditor();
        _formTaskHolidaySchedule.setAdapter(adapter);
        _formTaskHolidaySchedule.createControl(parent,twtoolkit,getFormTaskHolidayScheduleSettings());
        _formTaskHolidaySchedule.setName("formTaskHolidaySchedule");
        // Stored under its own key so it does not replace the plain holiday schedule editor in the
        // registry.
        propertyEditors.put("formTaskHolidaySchedule",_formTaskHolidaySchedule);
        _formTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskHolidaySchedule.propertyEditorInitialized();
        _formTaskHolidaySchedule.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskHolidaySchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskHolidaySchedule.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskHolidaySchedule.getControl();
    }
    
    /**
     * Get the holiday schedule settings for the holiday schedule combo control
     * @return A map for the settings
     */
    protected Map getFormTaskHolidayScheduleSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskHolidaySchedule");
        settings.put("display", 
                getMessage("Holiday Schedule"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Holiday schedule editor for the activity
     */
    public TWPropertyEditor getFormTaskHolidaySchedule() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskHolidaySchedule == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskHolidaySchedule;
    }    
    
    
    private Composite _AdvExtTaskHeaderClient;
    
    public GridLayout createAdvExtTaskHeaderClientGridLayout(Composite sectionClient) {
        // Three columns, matching the form task section layout.
        int columns = 3;
        
        GridLayout gl = new GridLayout(columns,false);
        gl.marginHeight=0;
        gl.marginWidth=0;
        gl.horizontalSpacing=3;
        gl.verticalSpacing=3;
        return gl;
    }
    
    /**
     * True once the external task editors exist; it is never reset here.
     */
    private boolean _controlsCreatedAdvExtTaskHeader;
    private TWSection _AdvExtTaskHeader;
    /**
     * Init the external task priority settings section
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initAdvExtTaskHeader(Composite parent) {
        _AdvExtTaskHeader = twtoolkit.createTWSection(parent, 322);
        _AdvExtTaskHeader.setText(getMessage("%ActivityPropertySheetView.prioritySettings"));
        _AdvExtTaskHeader.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // The external task section follows the same rule: editors are built only when the
                // implementation tab is the selected one.
                if(!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
                checkControlsCreatedAdvExtTaskHeader(false);
            }
        });

        GridData gd = new GridData(4, 4, true, true, 1, 1 );
        _AdvExtTaskHeader.setLayoutData(gd);
        
        _AdvExtTaskHeader.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Vertical space is grabbed only while the section is expanded.
                gd.grabExcessVerticalSpace = e.getState();
                _AdvExtTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });
        
        // The client composite must exist before lazy editor creation uses it as parent.
        _AdvExtTaskHeaderClient = twtoolkit.createComposite(_AdvExtTaskHeader);
        _AdvExtTaskHeader.setClient(_AdvExtTaskHeaderClient);
        _AdvExtTaskHeaderClient.setLayout(createAdvExtTaskHeaderClientGridLayout(_AdvExtTaskHeaderClient));
        
        return _AdvExtTaskHeader;
    }

    /**
     * Creates the section's controls if they have not been created yet.
     * @param onlyIfVisible boolean - whether not to create the controls while the section has nothing to show.
     * @return boolean - true if client controls were created by this call
     */
    protected boolean checkControlsCreatedAdvExtTaskHeader(boolean onlyIfVisible) {
        // Guarded by a flag so the external task editors are never created twice.
        if(! _controlsCreatedAdvExtTaskHeader) {
            boolean visible = true;
            
            // Visibility here depends only on whether an external task object is set.
            visible &= externalTaskImplObject != null;
            
            // Passing false builds the editors even without an external task object; they then
            // receive no data.
            if(!onlyIfVisible||visible) {
                initSubsAdvExtTaskHeader(_AdvExtTaskHeaderClient);
                _controlsCreatedAdvExtTaskHeader = true;
                
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the section.
     * @param _stlParent Parent element in which to create subcontrols
     */
    protected final void initSubsAdvExtTaskHeader(Composite _stlParent) {
// Creation order sets the placement of each editor in the three-column grid.
initExtTaskPriority(_stlParent);
initExtTaskDueDateData(_stlParent);
initExtTaskTimeSchedule(_stlParent);
initExtTaskTimezone(_stlParent);
initExtTaskHolidaySchedule(_stlParent);
    }
    
    /**
     * Use this method once before getting 'text client', in case you want to modify properties of it!
     */
    public Composite getAdvExtTaskHeaderTextClient() {
        // Created once; later calls return the same text client.
        if(_AdvExtTaskHeader.getTextClient()==null) {
            Composite client = twtoolkit.createComposite(_AdvExtTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvExtTaskHeader.setTextClient(client);
        }
        return (Composite)_AdvExtTaskHeader.getTextClient();
    }

    
    public TWSection getAdvExtTaskHeader() {
        return _AdvExtTaskHeader;
    }
    
    public Composite getAdvExtTaskHeaderClient() {
        return _AdvExtTaskHeaderClient;
    }
    
    
    private TWPropertyEditor _extTaskPriority;
    
    /**
     * Init the External Task Priority
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initExtTaskPriority(Composite parent) {
        // This editor is bound to the external task object.
        _extTaskPriority = new PriorityEditor();
        _extTaskPriority.setAdapter(adapter);
        _extTaskPriority.createControl(parent,twtoolkit,getExtTaskPrioritySettings());
        _extTaskPriority.setName("extTaskPriority");
        propertyEditors.put("extTaskPriority",_extTaskPriority);
        _extTaskPriority.addPropertyChangeListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(resizeListener);
        _extTaskPriority.propertyEditorInitialized();
        _extTaskPriority.setReadOnly(readOnly);
        // Without an external task object the editor stays without data.
        if(externalTaskImplObject != null) {
            _extTaskPriority.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskPriority.setData(externalTaskImplObject);
        }
        return  _extTaskPriority.getControl();
    }
    
    /**
     * Get the priority settings for the priority combo control
     * @return A map for the settings
     */
    protected Map getExtTaskPrioritySettings() {
        HashMap settings = new HashMap();
        settings.put("name", "extTaskPriority");
        settings.put("display", 
                getMessage("Priority"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Priority editor for the activity
     */
    public TWPropertyEditor getExtTaskPriority() {
        // Calling this getter forces creation of the whole external task section.
        if(_extTaskPriority == null) {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskPriority;
    }
    private TWPropertyEditor _extTaskDueDateData;
    
    
    /**
     * Init the External Task Due Date
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initExtTaskDueDateData(Composite parent) {
        _extTaskDueDateData = new DueDateEditor();
        _extTaskDueDateData.setAdapter(adapter);
        _extTaskDueDateData.createControl(parent,twtoolkit,getExtTaskDueDateDataSettings());
        _extTaskDueDateData.setName("extTaskDueDateData");
        propertyEditors.put("extTaskDueDateData",_extTaskDueDateData);
        _extTaskDueDateData.addPropertyChangeListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _extTaskDueDateData.propertyEditorInitialized();
        _extTaskDueDateData.setReadOnly(readOnly);
        if(externalTaskImplObject != null) {
            _extTaskDueDateData.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskDueDateData.setData(externalTaskImplObject);
        }
        return  _extTaskDueDateData.getControl();
    }
    
    /**
     * Get the due date settings for the due date editor
     * @return A map for the settings
     */
    protected Map getExtTaskDueDateDataSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "extTaskDueDateData");
        settings.put("display", 
                getMessage("Due In"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Due date editor for the activity
     */
    public TWPropertyEditor getExtTaskDueDateData() {
        // Forces creation of all external task editors if this one does not exist yet.
        if(_extTaskDueDateData == null) {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskDueDateData;
    }
}
