package com.alvilin.client.ae.forms.variabletype.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.model.SelectionOptionsModel;
import com.alvilin.client.ae.forms.variabletype.providers.BooleanProvider;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.ValidatorConfigData;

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

/**
 * Abstract editor view with four collapsible sections: date, time and selection validation, and
 * advanced XML properties. Each section's editors are built lazily on first need, not when the
 * section itself is made.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {
    private TWToolkit twtoolkit = null;
    /**
     * Keyed by editor name, not property name. dateFormat and timeFormat both edit "format" but
     * stay separate entries here.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    /**
     * Each data object is paired with an enabled flag. The flag defaults to true and is applied
     * only when the data is non-null at editor creation.
     */
    protected ValidatorConfigData validatorDataDate;
    protected boolean _validatorDataDateEnabled = true;
    protected ValidatorConfigData validatorDataTime;
    protected boolean _validatorDataTimeEnabled = true;
    protected ValidatorConfigData validatorDataSelection;
    protected boolean _validatorDataSelectionEnabled = true;
    protected XMLTypeAnnotation xmlTypeAnnotation;
    protected boolean _xmlTypeAnnotationEnabled = true;
    /**
     * Applied to every editor as it is created. Editors that already exist keep the value they
     * were given.
     */
    private boolean readOnly;
    private TWSection _DateValidationSection;
    private Composite _DateValidationSectionClient;
    /**
     * Set only after the section's editors are built, so a failed build leaves it false and a
     * later call tries again.
     */
    private boolean _controlsCreatedDateValidationSection;
    private TWPropertyEditor _dateFormat;
    private TWSection _TimeValidationSection;
    private Composite _TimeValidationSectionClient;
    private boolean _controlsCreatedTimeValidationSection;
    private TWPropertyEditor _timeFormat;
    private TWSection _SelectionValidationSection;
    private Composite _SelectionValidationSectionClient;
    private boolean _controlsCreatedSelectionValidationSection;
    private TWPropertyEditor _options;
    private TWSection _AdvancedProperties;
    private Composite _AdvancedPropertiesClient;
    private boolean _controlsCreatedAdvancedProperties;
    private TWPropertyEditor _xmlTypeDesc;
    private TWPropertyEditor _xmlTypeExclude;
    private TWPropertyEditor _xmlTypeAnonymous;

    /**
     * Builds the date section's editors once. With onlyIfVisible true, nothing is built while
     * validatorDataDate is null. With false, the editors are built regardless, just without data
     * bound.
     */
    protected boolean checkControlsCreatedDateValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedDateValidationSection) {
            boolean visible = true;
            visible &= validatorDataDate != null;
            if (!onlyIfVisible || visible) {
                initSubsDateValidationSection(_DateValidationSectionClient);
                _controlsCreatedDateValidationSection = true;
                // Relayout so the tab folder accounts for the controls just added.
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsDateValidationSection(Composite parent) {
        initDateFormat(parent);
    }

    /**
     * Creates the header text client on first call and reuses it after that. Requires the date
     * section to exist already. The zero margins and spacing let the text client fill the header
     * slot exactly.
     */
    public Composite getDateValidationSectionTextClient() {
        if (_DateValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_DateValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DateValidationSection.setTextClient(client);
        }
        return (Composite) _DateValidationSection.getTextClient();
    }

    public TWSection getDateValidationSection() {
        return _DateValidationSection;
    }

    public Composite getDateValidationSectionClient() {
        return _DateValidationSectionClient;
    }

    /**
     * Listeners are attached and the editor is registered only after createControl. setReadOnly
     * and the data binding come after propertyEditorInitialized.
     */
    protected Control initDateFormat(Composite parent) {
        _dateFormat = new ComboStringPropertyEditor();
        _dateFormat.setAdapter(adapter);
        _dateFormat.createControl(parent, twtoolkit, getDateFormatSettings());
        _dateFormat.setName("dateFormat");
        _dateFormat.setPropertyName("format");
        propertyEditors.put("dateFormat", _dateFormat);
        _dateFormat.addPropertyChangeListener(redispatcher);
        _dateFormat.addPropertyEditorEventListener(redispatcher);
        _dateFormat.addPropertyEditorEventListener(resizeListener);
        _dateFormat.propertyEditorInitialized();
        _dateFormat.setReadOnly(readOnly);
        // With no validator data, the editor keeps its default enabled state and has no data.
        // setEnabled runs before setData.
        if (validatorDataDate != null) {
            _dateFormat.setEnabled(_validatorDataDateEnabled);
            _dateFormat.setData(validatorDataDate);
        }
        return _dateFormat.getControl();
    }

    protected Map getDateFormatSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "dateFormat");
        settings.put("propertyName", "format");
        settings.put("display", getMessage("Format"));
        // Values and keys list the same patterns, so the stored format equals the text shown. Both
        // pass through getMessage, so they must stay identical to keep that true.
        settings.put("comboDisplayValues", getMessage("d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd"));
        settings.put("comboDisplayKeys", getMessage("d-M-yyyy,d.M.yyyy,dd-MM-yyyy,dd.MM.yyyy,dd/MM/yyyy,yyyy/MM/dd,yyyy.MM.dd"));
        // Editable, so a pattern outside the list can be typed in.
        settings.put("editable", getMessage("true"));
        return settings;
    }

    /**
     * Calling the getter forces creation even when there is no validator data. It needs the date
     * section client to exist first.
     */
    public TWPropertyEditor getDateFormat() {
        if (_dateFormat == null) {
            checkControlsCreatedDateValidationSection(false);
        }
        return _dateFormat;
    }

    /**
     * Three columns, so the editors added by initSubs fill rows left to right in call order.
     */
    public GridLayout createTimeValidationSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initTimeValidationSection(Composite parent) {
        // 322 = title bar | expanded | twistie
        _TimeValidationSection = twtoolkit.createTWSection(parent, 322);
        _TimeValidationSection.setText(getMessage("Time Validation"));
        // Runs when the section becomes visible and forces the lazy build.
        _TimeValidationSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedTimeValidationSection(false);
            }
        });
        // 4 = SWT.FILL for both alignments
        final GridData gd = new GridData(4, 4, true, true, 1, 1);
        _TimeValidationSection.setLayoutData(gd);
        // Only an expanded section grabs extra vertical space, so a collapsed one does not hold
        // empty room. The same GridData is changed and set again so the layout picks it up.
        _TimeValidationSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _TimeValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _TimeValidationSectionClient = twtoolkit.createComposite(_TimeValidationSection);
        _TimeValidationSection.setClient(_TimeValidationSectionClient);
        _TimeValidationSectionClient.setLayout(createTimeValidationSectionClientGridLayout(_TimeValidationSectionClient));
        return _TimeValidationSection;
    }

    /**
     * Same lazy rule as the date section, keyed on validatorDataTime.
     */
    protected boolean checkControlsCreatedTimeValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedTimeValidationSection) {
            boolean visible = true;
            visible &= validatorDataTime != null;
            if (!onlyIfVisible || visible) {
                initSubsTimeValidationSection(_TimeValidationSectionClient);
                _controlsCreatedTimeValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsTimeValidationSection(Composite parent) {
        initTimeFormat(parent);
    }

    /**
     * Creates the text client on first call and reuses it after that. Requires
     * initTimeValidationSection to have run.
     */
    public Composite getTimeValidationSectionTextClient() {
        if (_TimeValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_TimeValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TimeValidationSection.setTextClient(client);
        }
        return (Composite) _TimeValidationSection.getTextClient();
    }

    public TWSection getTimeValidationSection() {
        return _TimeValidationSection;
    }

    public Composite getTimeValidationSectionClient() {
        return _TimeValidationSectionClient;
    }

    /**
     * Same build order as initDateFormat. The property is "format" again, but it is bound to the
     * time validator data.
     */
    protected Control initTimeFormat(Composite parent) {
        _timeFormat = new ComboStringPropertyEditor();
        _timeFormat.setAdapter(adapter);
        _timeFormat.createControl(parent, twtoolkit, getTimeFormatSettings());
        _timeFormat.setName("timeFormat");
        _timeFormat.setPropertyName("format");
        propertyEditors.put("timeFormat", _timeFormat);
        _timeFormat.addPropertyChangeListener(redispatcher);
        _timeFormat.addPropertyEditorEventListener(redispatcher);
        _timeFormat.addPropertyEditorEventListener(resizeListener);
        _timeFormat.propertyEditorInitialized();
        _timeFormat.setReadOnly(readOnly);
        if (validatorDataTime != null) {
            _timeFormat.setEnabled(_validatorDataTimeEnabled);
            _timeFormat.setData(validatorDataTime);
        }
        return _timeFormat.getControl();
    }

    protected Map getTimeFormatSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeFormat");
        settings.put("propertyName", "format");
        settings.put("display", getMessage("Format"));
        // Keys equal display values here too. Both pass through getMessage, so they must change
        // together.
        settings.put("comboDisplayValues", getMessage("h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss"));
        settings.put("comboDisplayKeys", getMessage("h:m:ss,h:m,H:m:ss,hh:mm:ss,HH:mm:ss"));
        settings.put("editable", getMessage("true"));
        return settings;
    }

    /**
     * Forces the build even without time validator data.
     */
    public TWPropertyEditor getTimeFormat() {
        if (_timeFormat == null) {
            checkControlsCreatedTimeValidationSection(false);
        }
        return _timeFormat;
    }

    public GridLayout createSelectionValidationSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same section style and fill as the time section.
     */
    protected Control initSelectionValidationSection(Composite parent) {
        _SelectionValidationSection = twtoolkit.createTWSection(parent, 322);
        _SelectionValidationSection.setText(getMessage("Selection Validation"));
        _SelectionValidationSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedSelectionValidationSection(false);
            }
        });
        final GridData gd = new GridData(4, 4, true, true, 1, 1);
        _SelectionValidationSection.setLayoutData(gd);
        _SelectionValidationSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _SelectionValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _SelectionValidationSectionClient = twtoolkit.createComposite(_SelectionValidationSection);
        _SelectionValidationSection.setClient(_SelectionValidationSectionClient);
        _SelectionValidationSectionClient.setLayout(createSelectionValidationSectionClientGridLayout(_SelectionValidationSectionClient));
        return _SelectionValidationSection;
    }

    /**
     * Same lazy rule as the other validation sections, keyed on validatorDataSelection.
     */
    protected boolean checkControlsCreatedSelectionValidationSection(boolean onlyIfVisible) {
        if (!_controlsCreatedSelectionValidationSection) {
            boolean visible = true;
            visible &= validatorDataSelection != null;
            if (!onlyIfVisible || visible) {
                initSubsSelectionValidationSection(_SelectionValidationSectionClient);
                _controlsCreatedSelectionValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsSelectionValidationSection(Composite parent) {
        initOptions(parent);
    }

    public Composite getSelectionValidationSectionTextClient() {
        if (_SelectionValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SelectionValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SelectionValidationSection.setTextClient(client);
        }
        return (Composite) _SelectionValidationSection.getTextClient();
    }

    public TWSection getSelectionValidationSection() {
        return _SelectionValidationSection;
    }

    public Composite getSelectionValidationSectionClient() {
        return _SelectionValidationSectionClient;
    }

    /**
     * Table editor for the selection options. Unlike the format editors, it has no combo settings.
     */
    protected Control initOptions(Composite parent) {
        _options = new TableEditor();
        _options.setAdapter(adapter);
        _options.createControl(parent, twtoolkit, getOptionsSettings());
        _options.setName("options");
        _options.setPropertyName("options");
        propertyEditors.put("options", _options);
        _options.addPropertyChangeListener(redispatcher);
        _options.addPropertyEditorEventListener(redispatcher);
        _options.addPropertyEditorEventListener(resizeListener);
        _options.propertyEditorInitialized();
        _options.setReadOnly(readOnly);
        if (validatorDataSelection != null) {
            _options.setEnabled(_validatorDataSelectionEnabled);
            _options.setData(validatorDataSelection);
        }
        return _options.getControl();
    }

    protected Map getOptionsSettings() {
        HashMap settings = new HashMap();
        // Lets the table take the section's vertical space.
        settings.put("fillVertical", "true");
        settings.put("name", "options");
        settings.put("propertyName", "options");
        settings.put("display", getMessage("Options"));
        // A new model instance is made for each settings request.
        settings.put("tableModel", new SelectionOptionsModel());
        settings.put("linesVisible", getMessage("true"));
        return settings;
    }

    /**
     * Forces the build even without selection validator data.
     */
    public TWPropertyEditor getOptions() {
        if (_options == null) {
            checkControlsCreatedSelectionValidationSection(false);
        }
        return _options;
    }

    public GridLayout createAdvancedPropertiesClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initAdvancedProperties(Composite parent) {
        _AdvancedProperties = twtoolkit.createTWSection(parent, 322);
        _AdvancedProperties.setText(getMessage("Advanced Properties"));
        _AdvancedProperties.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedAdvancedProperties(false);
            }
        });
        // Does not grab vertical space, unlike the validation sections. Its expansion listener
        // only relays out and leaves the GridData unchanged.
        final GridData gd = new GridData(4, 4, true, false, 1, 1);
        _AdvancedProperties.setLayoutData(gd);
        _AdvancedProperties.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });
        _AdvancedPropertiesClient = twtoolkit.createComposite(_AdvancedProperties);
        _AdvancedProperties.setClient(_AdvancedPropertiesClient);
        _AdvancedPropertiesClient.setLayout(createAdvancedPropertiesClientGridLayout(_AdvancedPropertiesClient));
        return _AdvancedProperties;
    }

    protected boolean checkControlsCreatedAdvancedProperties(boolean onlyIfVisible) {
        if (!_controlsCreatedAdvancedProperties) {
            boolean visible = true;
            // Visibility depends on this activity being enabled, not on data. With onlyIfVisible
            // false, the controls are built even when the activity is off.
            visible &= ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv");
            if (!onlyIfVisible || visible) {
                initSubsAdvancedProperties(_AdvancedPropertiesClient);
                _controlsCreatedAdvancedProperties = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Call order sets grid placement in the three-column client, so reordering moves the controls.
     */
    protected final void initSubsAdvancedProperties(Composite parent) {
        initXmlTypeDesc(parent);
        initXmlTypeExclude(parent);
        initXmlTypeAnonymous(parent);
        initXmlTypeName(parent);
        initXmlTypeNamespace(parent);
        initXmlTypeElementName(parent);
        initXmlTypeElementNamespace(parent);
        initXmlTypeBaseTypeName(parent);
    }

    /**
     * Creates the text client on first call and reuses it after that. Requires
     * initAdvancedProperties to have run.
     */
    public Composite getAdvancedPropertiesTextClient() {
        if (_AdvancedProperties.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_AdvancedProperties);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvancedProperties.setTextClient(client);
        }
        return (Composite) _AdvancedProperties.getTextClient();
    }

    public TWSection getAdvancedProperties() {
        return _AdvancedProperties;
    }

    public Composite getAdvancedPropertiesClient() {
        return _AdvancedPropertiesClient;
    }

    /**
     * Display-only form text. No property name is set and no data is bound, so it never edits a
     * value.
     */
    protected Control initXmlTypeDesc(Composite parent) {
        _xmlTypeDesc = new FormTextEditor();
        _xmlTypeDesc.setAdapter(adapter);
        _xmlTypeDesc.createControl(parent, twtoolkit, getXmlTypeDescSettings());
        _xmlTypeDesc.setName("xmlTypeDesc");
        propertyEditors.put("xmlTypeDesc", _xmlTypeDesc);
        _xmlTypeDesc.addPropertyChangeListener(redispatcher);
        _xmlTypeDesc.addPropertyEditorEventListener(redispatcher);
        _xmlTypeDesc.addPropertyEditorEventListener(resizeListener);
        _xmlTypeDesc.propertyEditorInitialized();
        _xmlTypeDesc.setReadOnly(readOnly);
        return _xmlTypeDesc.getControl();
    }

    protected Map getXmlTypeDescSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "xmlTypeDesc");
        // Empty label. The form text itself carries the heading.
        settings.put("display", getMessage(""));
        settings.put("text", getMessage("<form><p><b>XML Serialization:</b></p></form>"));
        return settings;
    }

    /**
     * Calling any of the advanced getters builds the whole advanced section, not just this editor.
     */
    public TWPropertyEditor getXmlTypeDesc() {
        if (_xmlTypeDesc == null) {
            checkControlsCreatedAdvancedProperties(false);
        }
        return _xmlTypeDesc;
    }

    /**
     * Exclude and anonymous share one XMLTypeAnnotation and one enabled flag. Only their property
     * names tell them apart.
     */
    protected Control initXmlTypeExclude(Composite parent) {
        _xmlTypeExclude = new ComboPropertyEditor();
        _xmlTypeExclude.setAdapter(adapter);
        _xmlTypeExclude.createControl(parent, twtoolkit, getXmlTypeExcludeSettings());
        _xmlTypeExclude.setName("xmlTypeExclude");
        _xmlTypeExclude.setPropertyName("exclude");
        propertyEditors.put("xmlTypeExclude", _xmlTypeExclude);
        _xmlTypeExclude.addPropertyChangeListener(redispatcher);
        _xmlTypeExclude.addPropertyEditorEventListener(redispatcher);
        _xmlTypeExclude.addPropertyEditorEventListener(resizeListener);
        _xmlTypeExclude.propertyEditorInitialized();
        _xmlTypeExclude.setReadOnly(readOnly);
        // Without an annotation, the combo has no data and keeps its default enabled state.
        if (xmlTypeAnnotation != null) {
            _xmlTypeExclude.setEnabled(_xmlTypeAnnotationEnabled);
            _xmlTypeExclude.setData(xmlTypeAnnotation);
        }
        return _xmlTypeExclude.getControl();
    }

    protected Map getXmlTypeExcludeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "xmlTypeExclude");
        settings.put("propertyName", "exclude");
        settings.put("display", getMessage("Exclude from XML"));
        // True/false choices come from a fresh BooleanProvider for each settings request.
        settings.put("comboContentProviderClass", new BooleanProvider());
        return settings;
    }

    public TWPropertyEditor getXmlTypeExclude() {
        if (_xmlTypeExclude == null) {
            checkControlsCreatedAdvancedProperties(false);
        }
        return _xmlTypeExclude;
    }

    /**
     * Same build order as initXmlTypeExclude, editing the "anonymous" property of the same
     * annotation.
     */
    protected Control initXmlTypeAnonymous(Composite parent) {
        _xmlTypeAnonymous = new ComboPropertyEditor();
        _xmlTypeAnonymous.setAdapter(adapter);
        _xmlTypeAnonymous.createControl(parent, twtoolkit, getXmlTypeAnonymousSettings());
        _xmlTypeAnonymous.setName("xmlTypeAnonymous");
        _xmlTypeAnonymous.setPropertyName("anonymous");
        propertyEditors.put("xmlTypeAnonymous", _xmlTypeAnonymous);
        _xmlTypeAnonymous.addPropertyChangeListener(redispatcher);
        _xmlTypeAnonymous.addPropertyEditorEventListener(redispatcher);
        _xmlTypeAnonymous.addPropertyEditorEventListener(resizeListener);
        _xmlTypeAnonymous.propertyEditorInitialized();
        _xmlTypeAnonymous.setReadOnly(readOnly);
        if (xmlTypeAnnotation != null) {
            _xmlTypeAnonymous.setEnabled(_xmlTypeAnnotationEnabled);
            _xmlTypeAnonymous.setData(xmlTypeAnnotation);
        }
        return _xmlTypeAnonymous.getControl();
    }

    protected Map getXmlTypeAnonymousSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "xmlTypeAnonymous");
        settings.put("propertyName", "anonymous");
        settings.put("display", getMessage("Anonymous Type"));
        settings.put("comboContentProviderClass", new BooleanProvider());
        return settings;
    }

    public TWPropertyEditor getXmlTypeAnonymous() {
        if (_xmlTypeAnonymous == null) {
            checkControlsCreatedAdvancedProperties(false);
        }
        return _xmlTypeAnonymous;
    }
}
