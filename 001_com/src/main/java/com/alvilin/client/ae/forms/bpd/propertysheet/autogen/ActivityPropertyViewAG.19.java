package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    private TWToolkit twtoolkit = null;
    
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    
    private IAdaptable adapter;

    protected SingleMetricSettings explicitMetricSettings;
    protected boolean _explicitMetricSettingsEnabled = true;

    // Tab ThresholdSettings

    protected MinExpMaxThreshold numberMinExpMaxThreshold;
    protected boolean _numberMinExpMaxThresholdEnabled = true;

    protected MinExpMaxThreshold timeMinExpMaxThreshold;
    protected boolean _timeMinExpMaxThresholdEnabled = true;


    // Tab assignment
    protected MetricAssignment assignment;
    protected boolean _assignmentEnabled = true;
    
    private boolean readOnly;
    
    // Tab assignmentSettings
    private TWPropertyEditor _timeAssignment;
    private TWPropertyEditor _booleanAssignment;
    private TWPropertyEditor _scriptAssignment;    
    
    private TWSection _ThresholdSettings;
    private Composite _ThresholdSettingsClient;

    private boolean _controlsCreatedThresholdSettings;
    
    private TWPropertyEditor _noThresholdLabel;
    private TWPropertyEditor _useDefaultThresholds;    
    private TWPropertyEditor _numberThresholdMinimum;
    private TWPropertyEditor _numberThresholdExpected;
    private TWPropertyEditor _numberThresholdMaximum;

    private TWPropertyEditor _timeThresholdMinimum;
    private TWPropertyEditor _timeThresholdExpected;
    private TWPropertyEditor _timeThresholdMaximum;   

    /**
     * Settings maps hold the name, the property name and a localized display label. Keys starting
     * with % are handed to getMessage as message keys.
     */
    protected Map getTimeAssignmentSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeAssignment");
        settings.put("propertyName", "value");
        settings.put("display", getMessage("%KPITab.value"));
        return settings;
    }

    /**
     * Gets the time assignment.
     * 
     * @return the time assignment
     */
    public TWPropertyEditor getTimeAssignment() {
        // A null field is taken as "not built yet" and the getter asks for the assignment settings
        // controls to be built. It returns whatever the field holds afterwards, which can still be
        // null if those controls were never created.
        if (_timeAssignment == null) {
            checkControlsCreatedAssignmentSettings(false);
        }
        return _timeAssignment;
    }


    /**
     * Every editor init follows one fixed order: adapter, then createControl with the settings
     * map, then name, property name, registration, listeners, propertyEditorInitialized, and
     * read-only last. Data is bound only when the backing model object is not null.
     */
    protected Control initBooleanAssignment(Composite parent) {
        _booleanAssignment = new CheckBoxPropertyEditor();
        _booleanAssignment.setAdapter(adapter);
        _booleanAssignment.createControl(parent, twtoolkit, getBooleanAssignmentSettings());
        _booleanAssignment.setName("booleanAssignment");
        _booleanAssignment.setPropertyName("value");
        // Registration uses the same key as the editor name and the "name" setting. Editors in the
        // map share one key space across sections, so a repeated key replaces the earlier editor
        // without warning.
        propertyEditors.put("booleanAssignment", _booleanAssignment);
        // The redispatcher is added both as a property change listener and as an editor event
        // listener, so the view hears about both kinds of event from this editor. The resize
        // listener gets only editor events.
        _booleanAssignment.addPropertyChangeListener(redispatcher);
        _booleanAssignment.addPropertyEditorEventListener(redispatcher);
        _booleanAssignment.addPropertyEditorEventListener(resizeListener);
        _booleanAssignment.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized, so the flag is set on a fully
        // initialized editor. Its value is whatever readOnly holds at this moment.
        _booleanAssignment.setReadOnly(readOnly);
        // With no assignment, the editor keeps no data and keeps its default enabled state, and
        // _assignmentEnabled is ignored. Enabling and data are both applied only with a model
        // object present.
        if (assignment != null) {
            _booleanAssignment.setEnabled(_assignmentEnabled);
            _booleanAssignment.setData(assignment);
        }

        return _booleanAssignment.getControl();
    }

    protected Map getBooleanAssignmentSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "booleanAssignment");
        settings.put("propertyName", "value");
        settings.put("display", getMessage("%KPITab.value"));
        return settings;
    }

    /**
     * Gets the boolean assignment.
     * 
     * @return the boolean assignment
     */
    public TWPropertyEditor getBooleanAssignment() {
        if (_booleanAssignment == null) {
            checkControlsCreatedAssignmentSettings(false);
        }
        return _booleanAssignment;
    }

    protected Control initScriptAssignment(Composite parent) {
        _scriptAssignment = new MultiLineExpressionPropertyEditor();
        _scriptAssignment.setAdapter(adapter);
        _scriptAssignment.createControl(parent, twtoolkit, getScriptAssignmentSettings());
        _scriptAssignment.setName("scriptAssignment");
        _scriptAssignment.setPropertyName("script");
        propertyEditors.put("scriptAssignment", _scriptAssignment);
        _scriptAssignment.addPropertyChangeListener(redispatcher);
        _scriptAssignment.addPropertyEditorEventListener(redispatcher);
        _scriptAssignment.addPropertyEditorEventListener(resizeListener);
        _scriptAssignment.propertyEditorInitialized();
        _scriptAssignment.setReadOnly(readOnly);
        if (assignment != null) {
            _scriptAssignment.setEnabled(_assignmentEnabled);
            _scriptAssignment.setData(assignment);
        }

        return _scriptAssignment.getControl();
    }

    protected Map getScriptAssignmentSettings() {
        HashMap settings = new HashMap();
        // Script is the only assignment editor given fillVertical and a top-aligned label, so a
        // multi-line editor can grow in height. The time and boolean editors use single-row
        // settings.
        settings.put("fillVertical", "true");
        settings.put("name", "scriptAssignment");
        settings.put("propertyName", "script");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%KPITab.value"));
        return settings;
    }

    /**
     * Gets the script assignment.
     * 
     * @return the script assignment
     */
    public TWPropertyEditor getScriptAssignment() {
        if (_scriptAssignment == null) {
            checkControlsCreatedAssignmentSettings(false);
        }
        return _scriptAssignment;
    }

    // ThresholdSettings
    
    public GridLayout createThresholdSettingsClientGridLayout(Composite sectionClient) {
        // Three columns per row. The threshold editors are laid out in rows of three, one per
        // minimum, expected and maximum value.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        // Zero margins keep the section client flush with the section's own edges. Only the
        // 3-pixel spacing separates the cells.
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }    

    protected Control initThresholdSettings(Composite parent) {
        // The section is created expanded, with a twistie for expand and collapse and a title bar.
        _ThresholdSettings = twtoolkit.createTWSection(parent, Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
        _ThresholdSettings.setText(getMessage("%KPITab.thresholdSettings"));
        // Fills its cell both ways but grabs only extra horizontal space, so the section's height
        // follows its content.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ThresholdSettings.setLayoutData(gd);
        // Each expand or collapse calls updateMeasuresTabUI, the same call made after the editors
        // are first built.
        _ThresholdSettings.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updateMeasuresTabUI();
            }
        });

        _ThresholdSettingsClient = twtoolkit.createComposite(_ThresholdSettings);
        // The client composite must be set as the section's client before its layout is assigned,
        // so it becomes the section's expandable body.
        _ThresholdSettings.setClient(_ThresholdSettingsClient);        
        _ThresholdSettingsClient.setLayout(createThresholdSettingsClientGridLayout(_ThresholdSettingsClient));

        return _ThresholdSettings;
    }
    
    protected boolean checkControlsCreatedThresholdSettings(boolean onlyIfVisible) {
        // The clause (onlyIfVisible == false || (true)) is always true, so the argument has no
        // effect: the first call builds the threshold editors whatever is passed, and every later
        // call returns false without touching them.
        if (_controlsCreatedThresholdSettings == false && (onlyIfVisible == false || (true))) {
            // Builds every threshold editor into the client composite set up by
            // initThresholdSettings, so initThresholdSettings must run first; called before it,
            // the parent passed here is null.
            initSubsThresholdSettings(_ThresholdSettingsClient);
            // The flag is set only once initSubsThresholdSettings returns. If one of the init
            // calls throws, the flag stays false and the next call builds the whole set again from
            // the start.
            _controlsCreatedThresholdSettings = true;
            // Runs only after the editors exist, so the measures tab update can read them. It runs
            // on each first build and again on every expand or collapse of the section.
            updateMeasuresTabUI();
            return true;
        }
        return false;
    }


    /**
     * Final so that subclasses keep this order, which is the order the controls are added to the
     * three-column grid. With three columns, the label and checkbox fill the first row and the six
     * value editors fill the rows after it. Moving a call here moves the control in the layout.
     */
    protected final void initSubsThresholdSettings(Composite parent) {
        initNoThresholdLabel(parent);
        initUseDefaultThresholds(parent);        
        initNumberThresholdMinimum(parent);
        initNumberThresholdExpected(parent);
        initNumberThresholdMaximum(parent);

        initTimeThresholdMinimum(parent);
        initTimeThresholdExpected(parent);
        initTimeThresholdMaximum(parent);
        
    }    
     
    public Composite getThresholdSettingsTextClient() {
        // The text client is made lazily, once: the first call creates and installs it, and later
        // calls return the same composite.
        if (_ThresholdSettings.getTextClient() == null) {
            Composite  client = twtoolkit.createComposite(_ThresholdSettings);
            // A FillLayout with zero margins and spacing lets whatever is put in the title bar
            // fill the text client.
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ThresholdSettings.setTextClient(client);
        }
        return (Composite) _ThresholdSettings.getTextClient();
    }
    
    /**
     * Gets the Threshold settings.
     * 
     * @return the Threshold settings
     */
    public TWSection getThresholdSettings() {
        return _ThresholdSettings;
    }
    

    public Composite getThresholdSettingsClient() {
        return _ThresholdSettingsClient;
    }       
    
    
    protected Control initNoThresholdLabel(Composite parent) {
        _noThresholdLabel = new FormTextEditor();
        _noThresholdLabel.setAdapter(adapter);
        _noThresholdLabel.createControl(parent, twtoolkit, getNoThresholdLabelSettings());
        _noThresholdLabel.setName("noThresholdLabel");
        propertyEditors.put("noThresholdLabel", _noThresholdLabel);
        _noThresholdLabel.addPropertyChangeListener(redispatcher);
        _noThresholdLabel.addPropertyEditorEventListener(redispatcher);
        _noThresholdLabel.addPropertyEditorEventListener(resizeListener);
        _noThresholdLabel.propertyEditorInitialized();
        // Only this editor gets no property name and no setData, so it shows its fixed text
        // without binding to a model object.
        _noThresholdLabel.setReadOnly(readOnly);

        return _noThresholdLabel.getControl();
    }

    protected Map getNoThresholdLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "noThresholdLabel");
        // Both the display label and the text go through getMessage, like the other settings. The
        // text is raw form markup and the label key is empty.
        settings.put("display", getMessage(""));
        settings.put("text", getMessage("<form><p>There are no threshold settings for this KPI</p></form>"));
        return settings;
    }

    /**
     * Gets the no threshold label.
     * 
     * @return the no threshold label
     */
    public TWPropertyEditor getNoThresholdLabel() {
        // The first access to any threshold editor builds all eight of them at once. This getter,
        // and the others like it, will trigger that build.
        if (_noThresholdLabel == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _noThresholdLabel;
    }
    
    protected Control initUseDefaultThresholds(Composite parent) {
        _useDefaultThresholds = new CheckBoxPropertyEditor();
        _useDefaultThresholds.setAdapter(adapter);
        _useDefaultThresholds.createControl(parent, twtoolkit, getUseDefaultThresholdsSettings());
        _useDefaultThresholds.setName("useDefaultThresholds");
        _useDefaultThresholds.setPropertyName("useDefaultThresholds");
        propertyEditors.put("useDefaultThresholds", _useDefaultThresholds);
        _useDefaultThresholds.addPropertyChangeListener(redispatcher);
        _useDefaultThresholds.addPropertyEditorEventListener(redispatcher);
        _useDefaultThresholds.addPropertyEditorEventListener(resizeListener);
        _useDefaultThresholds.propertyEditorInitialized();
        _useDefaultThresholds.setReadOnly(readOnly);
        // Binds to explicitMetricSettings, not to a threshold object, so this checkbox can be
        // enabled and filled even when both threshold objects are null.
        if (explicitMetricSettings != null) {
            _useDefaultThresholds.setEnabled(_explicitMetricSettingsEnabled);
            _useDefaultThresholds.setData(explicitMetricSettings);
        }

        return _useDefaultThresholds.getControl();
    }

    protected Map getUseDefaultThresholdsSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "useDefaultThresholds");
        settings.put("propertyName", "useDefaultThresholds");
        settings.put("display", getMessage("%KPITab.useDefaultThresholds"));
        return settings;
    }    
    
    /**
     * Gets the use default thresholds.
     * 
     * @return the use default thresholds
     */
    public TWPropertyEditor getUseDefaultThresholds() {
        if (_useDefaultThresholds == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _useDefaultThresholds;
    }
    
    protected Control initNumberThresholdMinimum(Composite parent) {
        _numberThresholdMinimum = new SimpleBigDecimalPropertyEditor();
        _numberThresholdMinimum.setAdapter(adapter);
        _numberThresholdMinimum.createControl(parent, twtoolkit, getNumberThresholdMinimumSettings());
        _numberThresholdMinimum.setName("numberThresholdMinimum");
        // The number and time editors share the property names min, expected and max. What tells
        // them apart is the data object each one is bound to: numberMinExpMaxThreshold or
        // timeMinExpMaxThreshold.
        _numberThresholdMinimum.setPropertyName("min");
        propertyEditors.put("numberThresholdMinimum", _numberThresholdMinimum);
        _numberThresholdMinimum.addPropertyChangeListener(redispatcher);
        _numberThresholdMinimum.addPropertyEditorEventListener(redispatcher);
        _numberThresholdMinimum.addPropertyEditorEventListener(resizeListener);
        _numberThresholdMinimum.propertyEditorInitialized();
        _numberThresholdMinimum.setReadOnly(readOnly);
        // All three number editors read the same enabled flag and the same object, so they are
        // enabled and bound together as one group.
        if (numberMinExpMaxThreshold != null) {
            _numberThresholdMinimum.setEnabled(_numberMinExpMaxThresholdEnabled);
            _numberThresholdMinimum.setData(numberMinExpMaxThreshold);
        }

        return _numberThresholdMinimum.getControl();
    }

    protected Map getNumberThresholdMinimumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "numberThresholdMinimum");
        settings.put("propertyName", "min");
        settings.put("display", getMessage("%KPITab.minimum"));
        return settings;
    }

    /**
     * Gets the number threshold minimum.
     * 
     * @return the number threshold minimum
     */
    public TWPropertyEditor getNumberThresholdMinimum() {
        if (_numberThresholdMinimum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdMinimum;
    }

    protected Control initNumberThresholdExpected(Composite parent) {
        _numberThresholdExpected = new SimpleBigDecimalPropertyEditor();
        _numberThresholdExpected.setAdapter(adapter);
        _numberThresholdExpected.createControl(parent, twtoolkit, getNumberThresholdExpectedSettings());
        _numberThresholdExpected.setName("numberThresholdExpected");
        _numberThresholdExpected.setPropertyName("expected");
        propertyEditors.put("numberThresholdExpected", _numberThresholdExpected);
        _numberThresholdExpected.addPropertyChangeListener(redispatcher);
        _numberThresholdExpected.addPropertyEditorEventListener(redispatcher);
        _numberThresholdExpected.addPropertyEditorEventListener(resizeListener);
        _numberThresholdExpected.propertyEditorInitialized();
        _numberThresholdExpected.setReadOnly(readOnly);
        if (numberMinExpMaxThreshold != null) {
            _numberThresholdExpected.setEnabled(_numberMinExpMaxThresholdEnabled);
            _numberThresholdExpected.setData(numberMinExpMaxThreshold);
        }

        return _numberThresholdExpected.getControl();
    }

    protected Map getNumberThresholdExpectedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "numberThresholdExpected");
        settings.put("propertyName", "expected");
        settings.put("display", getMessage("%KPITab.expected"));
        return settings;
    }

    /**
     * Gets the number threshold expected.
     * 
     * @return the number threshold expected
     */
    public TWPropertyEditor getNumberThresholdExpected() {
        if (_numberThresholdExpected == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdExpected;
    }

    protected Control initNumberThresholdMaximum(Composite parent) {
        _numberThresholdMaximum = new SimpleBigDecimalPropertyEditor();
        _numberThresholdMaximum.setAdapter(adapter);
        _numberThresholdMaximum.createControl(parent, twtoolkit, getNumberThresholdMaximumSettings());
        _numberThresholdMaximum.setName("numberThresholdMaximum");
        _numberThresholdMaximum.setPropertyName("max");
        propertyEditors.put("numberThresholdMaximum", _numberThresholdMaximum);
        _numberThresholdMaximum.addPropertyChangeListener(redispatcher);
        _numberThresholdMaximum.addPropertyEditorEventListener(redispatcher);
        _numberThresholdMaximum.addPropertyEditorEventListener(resizeListener);
        _numberThresholdMaximum.propertyEditorInitialized();
        _numberThresholdMaximum.setReadOnly(readOnly);
        if (numberMinExpMaxThreshold != null) {
            _numberThresholdMaximum.setEnabled(_numberMinExpMaxThresholdEnabled);
            _numberThresholdMaximum.setData(numberMinExpMaxThreshold);
        }

        return _numberThresholdMaximum.getControl();
    }

    protected Map getNumberThresholdMaximumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "numberThresholdMaximum");
        settings.put("propertyName", "max");
        settings.put("display", getMessage("%KPITab.maximum"));
        return settings;
    }

    /**
     * Gets the number threshold maximum.
     * 
     * @return the number threshold maximum
     */
    public TWPropertyEditor getNumberThresholdMaximum() {
        if (_numberThresholdMaximum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdMaximum;
    }
    
    protected Control initTimeThresholdMinimum(Composite parent) {
        // DistributionTimeValueEditor edits the time thresholds, while the number thresholds use
        // SimpleBigDecimalPropertyEditor. They have different editors even though the property
        // names match.
        _timeThresholdMinimum = new DistributionTimeValueEditor();
        _timeThresholdMinimum.setAdapter(adapter);
        _timeThresholdMinimum.createControl(parent, twtoolkit, getTimeThresholdMinimumSettings());
        _timeThresholdMinimum.setName("timeThresholdMinimum");
        _timeThresholdMinimum.setPropertyName("min");
        propertyEditors.put("timeThresholdMinimum", _timeThresholdMinimum);
        _timeThresholdMinimum.addPropertyChangeListener(redispatcher);
        _timeThresholdMinimum.addPropertyEditorEventListener(redispatcher);
        _timeThresholdMinimum.addPropertyEditorEventListener(resizeListener);
        _timeThresholdMinimum.propertyEditorInitialized();
        _timeThresholdMinimum.setReadOnly(readOnly);
        // All three time editors share timeMinExpMaxThreshold and _timeMinExpMaxThresholdEnabled.
        // With a null object, none of them is bound or enabled here.
        if (timeMinExpMaxThreshold != null) {
            _timeThresholdMinimum.setEnabled(_timeMinExpMaxThresholdEnabled);
            _timeThresholdMinimum.setData(timeMinExpMaxThreshold);
        }

        return _timeThresholdMinimum.getControl();
    }

    protected Map getTimeThresholdMinimumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeThresholdMinimum");
        settings.put("propertyName", "min");
        settings.put("display", getMessage("%KPITab.minimum"));
        return settings;
    }

    /**
     * Gets the time threshold minimum.
     * 
     * @return the time threshold minimum
     */
    public TWPropertyEditor getTimeThresholdMinimum() {
        if (_timeThresholdMinimum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdMinimum;
    }

    protected Control initTimeThresholdExpected(Composite parent) {
        _timeThresholdExpected = new DistributionTimeValueEditor();
        _timeThresholdExpected.setAdapter(adapter);
        _timeThresholdExpected.createControl(parent, twtoolkit, getTimeThresholdExpectedSettings());
        _timeThresholdExpected.setName("timeThresholdExpected");
        _timeThresholdExpected.setPropertyName("expected");
        propertyEditors.put("timeThresholdExpected", _timeThresholdExpected);
        _timeThresholdExpected.addPropertyChangeListener(redispatcher);
        _timeThresholdExpected.addPropertyEditorEventListener(redispatcher);
        _timeThresholdExpected.addPropertyEditorEventListener(resizeListener);
        _timeThresholdExpected.propertyEditorInitialized();
        _timeThresholdExpected.setReadOnly(readOnly);
        if (timeMinExpMaxThreshold != null) {
            _timeThresholdExpected.setEnabled(_timeMinExpMaxThresholdEnabled);
            _timeThresholdExpected.setData(timeMinExpMaxThreshold);
        }

        return _timeThresholdExpected.getControl();
    }

    protected Map getTimeThresholdExpectedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeThresholdExpected");
        settings.put("propertyName", "expected");
        settings.put("display", getMessage("%KPITab.expected"));
        return settings;
    }

    /**
     * Gets the time threshold expected.
     * 
     * @return the time threshold expected
     */
    public TWPropertyEditor getTimeThresholdExpected() {
        if (_timeThresholdExpected == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdExpected;
    }

    protected Control initTimeThresholdMaximum(Composite parent) {
        _timeThresholdMaximum = new DistributionTimeValueEditor();
        _timeThresholdMaximum.setAdapter(adapter);
        _timeThresholdMaximum.createControl(parent, twtoolkit, getTimeThresholdMaximumSettings());
        _timeThresholdMaximum.setName("timeThresholdMaximum");
        _timeThresholdMaximum.setPropertyName("max");
        propertyEditors.put("timeThresholdMaximum", _timeThresholdMaximum);
        _timeThresholdMaximum.addPropertyChangeListener(redispatcher);
        _timeThresholdMaximum.addPropertyEditorEventListener(redispatcher);
        _timeThresholdMaximum.addPropertyEditorEventListener(resizeListener);
        _timeThresholdMaximum.propertyEditorInitialized();
        _timeThresholdMaximum.setReadOnly(readOnly);
        if (timeMinExpMaxThreshold != null) {
            _timeThresholdMaximum.setEnabled(_timeMinExpMaxThresholdEnabled);
            _timeThresholdMaximum.setData(timeMinExpMaxThreshold);
        }

        return _timeThresholdMaximum.getControl();
    }

    protected Map getTimeThresholdMaximumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeThresholdMaximum");
        settings.put("propertyName", "max");
        settings.put("display", getMessage("%KPITab.maximum"));
        return settings;
    }

    /**
     * Gets the time threshold maximum.
     * 
     * @return the time threshold maximum
     */
    public TWPropertyEditor getTimeThresholdMaximum() {
        if (_timeThresholdMaximum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdMaximum;
    }
}
