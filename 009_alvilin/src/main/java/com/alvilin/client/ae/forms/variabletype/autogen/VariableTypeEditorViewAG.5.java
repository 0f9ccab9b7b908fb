package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.twclass.ValidatorConfigData;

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

/**
 * Base view for editing a variable type's validation rules, with a string section and an integer
 * section. Every property editor follows the same sequence: create the control from its settings
 * map, register it by name, attach listeners, initialise, apply read-only, then bind data if any
 * is present.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;
    /**
     * Keyed by each editor's name, the same string given to setName. Running an init method again
     * replaces the earlier entry for that key.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    /**
     * When this is null, the string editors are created unbound and their enabled state is left as
     * is. _validatorDataStringEnabled is applied only together with non-null data.
     */
    protected ValidatorConfigData validatorDataString;
    protected boolean _validatorDataStringEnabled = true;
    /**
     * When this is null, the integer editors are created unbound. A null here also keeps
     * checkControlsCreatedIntegerValidationSection(true) from building the section's controls.
     */
    protected ValidatorConfigData validatorDataInteger;
    protected boolean _validatorDataIntegerEnabled = true;

    private boolean readOnly;

    private TWSection _StringValidationSection;
    private Composite _StringValidationSectionClient;
    private TWPropertyEditor _stringLengthType;
    private TWPropertyEditor _stringFixedLength;
    private TWPropertyEditor _stringMinLength;
    private TWPropertyEditor _stringMaxLength;
    private TWPropertyEditor _stringIsPattern;
    private TWPropertyEditor _stringPattern;
    private TWSection _IntegerValidationSection;
    private Composite _IntegerValidationSectionClient;
    /**
     * Set only after initSubsIntegerValidationSection returns. If that call throws, the flag stays
     * false, and the next check would run every init again on the same client composite.
     */
    private boolean _controlsCreatedIntegerValidationSection;
    private TWPropertyEditor _integerHaveMinimum;
    private TWPropertyEditor _minimumIValue;
    private TWPropertyEditor _integerHaveMaximum;
    private TWPropertyEditor _maximumIValue;
    private TWPropertyEditor _integerPrecision;

    public TWSection getStringValidationSection() {
        return _StringValidationSection;
    }

    public Composite getStringValidationSectionClient() {
        return _StringValidationSectionClient;
    }

    /**
     * The settings map goes into createControl before setName and setPropertyName run, so the
     * map's own "name" and "propertyName" entries must carry the same values. Data is bound last,
     * after listeners are registered and read-only is applied.
     */
    protected Control initStringLengthType(Composite parent) {
        _stringLengthType = new ComboPropertyEditor();

        _stringLengthType.setAdapter(adapter);
        _stringLengthType.createControl(parent, twtoolkit, getStringLengthTypeSettings());
        _stringLengthType.setName("stringLengthType");
        _stringLengthType.setPropertyName("lengthType");

        propertyEditors.put("stringLengthType", _stringLengthType);

        _stringLengthType.addPropertyChangeListener(redispatcher);
        _stringLengthType.addPropertyEditorEventListener(redispatcher);
        _stringLengthType.addPropertyEditorEventListener(this.resizeListener);
        _stringLengthType.propertyEditorInitialized();
        _stringLengthType.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringLengthType.setEnabled(_validatorDataStringEnabled);
            _stringLengthType.setData(validatorDataString);
        }

        return _stringLengthType.getControl();
    }

    /**
     * The two comma-separated lists pair up by position: key 0 with "None (Unlimited Length)", key
     * 1 with "Fixed (Always same length)", key 2 with "Range (Min to Max)". Both lists pass
     * through getMessage, so a translated value must keep the same number of commas or the pairs
     * shift.
     */
    protected Map getStringLengthTypeSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringLengthType");
        settings.put("propertyName", "lengthType");
        settings.put("display", getMessage("Length Restriction"));
        settings.put("comboDisplayValues", getMessage("None (Unlimited Length),Fixed (Always same length),Range (Min to Max)"));
        settings.put("comboDisplayKeys", getMessage("0,1,2"));

        return settings;
    }

    /**
     * Calling this getter before the control exists forces the string section's controls to be
     * built, with onlyIfVisible false, so whether data is present makes no difference.
     */
    public TWPropertyEditor getStringLengthType() {
        if(_stringLengthType == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringLengthType;
    }

    protected Control initStringFixedLength(Composite parent) {
        _stringFixedLength = new SimpleIntegerPropertyEditor();

        _stringFixedLength.setAdapter(adapter);
        _stringFixedLength.createControl(parent, twtoolkit, getStringFixedLengthSettings());
        _stringFixedLength.setName("stringFixedLength");
        _stringFixedLength.setPropertyName("fixedLength");

        propertyEditors.put("stringFixedLength", _stringFixedLength);

        _stringFixedLength.addPropertyChangeListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(redispatcher);
        _stringFixedLength.addPropertyEditorEventListener(this.resizeListener);
        _stringFixedLength.propertyEditorInitialized();
        _stringFixedLength.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringFixedLength.setEnabled(_validatorDataStringEnabled);
            _stringFixedLength.setData(validatorDataString);
        }

        return _stringFixedLength.getControl();
    }

    protected Map getStringFixedLengthSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringFixedLength");
        settings.put("propertyName", "fixedLength");
        settings.put("display", getMessage("Fixed Length"));
        // "-1" is the nullValue setting for this integer editor. The min length, max length and
        // precision editors use the same setting.
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    public TWPropertyEditor getStringFixedLength() {
        if(_stringFixedLength == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringFixedLength;
    }

    protected Control initStringMinLength(Composite parent) {
        _stringMinLength = new SimpleIntegerPropertyEditor();

        _stringMinLength.setAdapter(adapter);
        _stringMinLength.createControl(parent, twtoolkit, getStringMinLengthSettings());
        _stringMinLength.setName("stringMinLength");
        _stringMinLength.setPropertyName("minLength");

        propertyEditors.put("stringMinLength", _stringMinLength);

        _stringMinLength.addPropertyChangeListener(redispatcher);
        _stringMinLength.addPropertyEditorEventListener(redispatcher);
        _stringMinLength.addPropertyEditorEventListener(this.resizeListener);
        _stringMinLength.propertyEditorInitialized();
        _stringMinLength.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringMinLength.setEnabled(_validatorDataStringEnabled);
            _stringMinLength.setData(validatorDataString);
        }

        return _stringMinLength.getControl();
    }

    protected Map getStringMinLengthSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringMinLength");
        settings.put("propertyName", "minLength");
        settings.put("display", getMessage("Min Length"));
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    public TWPropertyEditor getStringMinLength() {
        if(_stringMinLength == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringMinLength;
    }

    protected Control initStringMaxLength(Composite parent) {
        _stringMaxLength = new SimpleIntegerPropertyEditor();

        _stringMaxLength.setAdapter(adapter);
        _stringMaxLength.createControl(parent, twtoolkit, getStringMaxLengthSettings());
        _stringMaxLength.setName("stringMaxLength");
        _stringMaxLength.setPropertyName("maxLength");

        propertyEditors.put("stringMaxLength", _stringMaxLength);

        _stringMaxLength.addPropertyChangeListener(redispatcher);
        _stringMaxLength.addPropertyEditorEventListener(redispatcher);
        _stringMaxLength.addPropertyEditorEventListener(this.resizeListener);
        _stringMaxLength.propertyEditorInitialized();
        _stringMaxLength.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringMaxLength.setEnabled(_validatorDataStringEnabled);
            _stringMaxLength.setData(validatorDataString);
        }

        return _stringMaxLength.getControl();
    }

    protected Map getStringMaxLengthSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringMaxLength");
        settings.put("propertyName", "maxLength");
        settings.put("display", getMessage("Max Length"));
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    public TWPropertyEditor getStringMaxLength() {
        if(_stringMaxLength == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringMaxLength;
    }

    protected Control initStringIsPattern(Composite parent) {
        _stringIsPattern = new CheckBoxPropertyEditor();

        _stringIsPattern.setAdapter(adapter);
        _stringIsPattern.createControl(parent, twtoolkit, getStringIsPatternSettings());
        _stringIsPattern.setName("stringIsPattern");
        _stringIsPattern.setPropertyName("isPattern");

        propertyEditors.put("stringIsPattern", _stringIsPattern);

        _stringIsPattern.addPropertyChangeListener(redispatcher);
        _stringIsPattern.addPropertyEditorEventListener(redispatcher);
        _stringIsPattern.addPropertyEditorEventListener(this.resizeListener);
        _stringIsPattern.propertyEditorInitialized();
        _stringIsPattern.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringIsPattern.setEnabled(_validatorDataStringEnabled);
            _stringIsPattern.setData(validatorDataString);
        }

        return _stringIsPattern.getControl();
    }

    protected Map getStringIsPatternSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", getMessage("Regular Expression"));

        return settings;
    }

    public TWPropertyEditor getStringIsPattern() {
        if(_stringIsPattern == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringIsPattern;
    }

    protected Control initStringPattern(Composite parent) {
        _stringPattern = new FreeTextPropertyEditor();

        _stringPattern.setAdapter(adapter);
        _stringPattern.createControl(parent, twtoolkit, getStringPatternSettings());
        _stringPattern.setName("stringPattern");
        _stringPattern.setPropertyName("pattern");

        propertyEditors.put("stringPattern", _stringPattern);

        _stringPattern.addPropertyChangeListener(redispatcher);
        _stringPattern.addPropertyEditorEventListener(redispatcher);
        _stringPattern.addPropertyEditorEventListener(this.resizeListener);
        _stringPattern.propertyEditorInitialized();
        _stringPattern.setReadOnly(readOnly);

        if (validatorDataString != null) {
            _stringPattern.setEnabled(_validatorDataStringEnabled);
            _stringPattern.setData(validatorDataString);
        }

        return _stringPattern.getControl();
    }

    protected Map getStringPatternSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "stringPattern");
        settings.put("propertyName", "pattern");
        settings.put("display", getMessage("Regular Expression"));
        // The label is hidden because the stringIsPattern checkbox right before this editor
        // already shows the text "Regular Expression".
        settings.put("hideLabel", getMessage("true"));

        return settings;
    }

    public TWPropertyEditor getStringPattern() {
        if(_stringPattern == null) {
            checkControlsCreatedStringValidationSection(false);
        }
        return _stringPattern;
    }

    /**
     * Three columns, with no outer margin and 3-pixel gaps. Under SWT GridLayout, controls fill
     * the cells in the order they were created, so this column count and the init order in
     * initSubsIntegerValidationSection together decide where each editor lands.
     */
    public GridLayout createIntegerValidationSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initIntegerValidationSection(Composite parent) {
        _IntegerValidationSection = twtoolkit.createTWSection(parent, 322);

        _IntegerValidationSection.setText(getMessage("Integer Validation"));
        // the section's child controls are created lazily once it becomes visible
        _IntegerValidationSection.setOnVisibilityRunnable(new Runnable() {
            @Override
            public void run() {
                checkControlsCreatedIntegerValidationSection(false);
            }
        });
        // The same GridData instance is captured by the expansion listener below and changed in
        // place.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _IntegerValidationSection.setLayoutData(gd);
        _IntegerValidationSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                // Collapsing the section stops it from taking extra vertical space, and expanding
                // it restores that. The layout data is set again and the tab folder updated so the
                // new value is laid out right away.
                gd.grabExcessVerticalSpace = e.getState();
                _IntegerValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        // The client must have the section as its parent before setClient is called. Its layout is
        // set only afterwards, and its child editors are added later by
        // initSubsIntegerValidationSection.
        _IntegerValidationSectionClient = twtoolkit.createComposite(_IntegerValidationSection);
        _IntegerValidationSection.setClient(_IntegerValidationSectionClient);

        _IntegerValidationSectionClient.setLayout(createIntegerValidationSectionClientGridLayout(_IntegerValidationSectionClient));

        return _IntegerValidationSection;
    }

    /**
     * Returns true only when this call created the controls. With onlyIfVisible true, creation
     * needs validatorDataInteger to be non-null; with false, it always happens on the first call.
     * For example, a visibility check while the data is null returns false and creates nothing,
     * and a later getter call with false then builds all the controls and returns true. Once the
     * flag is set, every call returns false.
     */
    protected boolean checkControlsCreatedIntegerValidationSection(boolean onlyIfVisible) {
        if( !_controlsCreatedIntegerValidationSection ) {
            boolean visible = true;
            visible &= (validatorDataInteger != null);
            if( onlyIfVisible == false ||
                visible ) {
                initSubsIntegerValidationSection(_IntegerValidationSectionClient);
                _controlsCreatedIntegerValidationSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Final so subclasses cannot reorder or drop editors. The call order is the child order in the
     * client composite, and therefore the grid position of each editor.
     */
    protected final void initSubsIntegerValidationSection(Composite parent) {
        initIntegerHaveMinimum(parent);
        initMinimumIValue(parent);
        initIntegerHaveMaximum(parent);
        initMaximumIValue(parent);
        initIntegerPrecision(parent);
        initIntegerIsPattern(parent);
        initIntegerPattern(parent);
    }

    /**
     * Creates the text client on the first call only, as a FillLayout composite with zero margins
     * and spacing. Later calls return that same composite.
     */
    public Composite getIntegerValidationSectionTextClient() {
        if(_IntegerValidationSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_IntegerValidationSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _IntegerValidationSection.setTextClient(client);
        }

        return (Composite) _IntegerValidationSection.getTextClient();
    }

    public TWSection getIntegerValidationSection() {
        return _IntegerValidationSection;
    }

    public Composite getIntegerValidationSectionClient() {
        return _IntegerValidationSectionClient;
    }

    protected Control initIntegerHaveMinimum(Composite parent) {
        _integerHaveMinimum = new CheckBoxPropertyEditor();

        _integerHaveMinimum.setAdapter(adapter);
        _integerHaveMinimum.createControl(parent, twtoolkit, getIntegerHaveMinimumSettings());
        _integerHaveMinimum.setName("integerHaveMinimum");
        _integerHaveMinimum.setPropertyName("isMinimumSet");

        propertyEditors.put("integerHaveMinimum", _integerHaveMinimum);

        _integerHaveMinimum.addPropertyChangeListener(redispatcher);
        _integerHaveMinimum.addPropertyEditorEventListener(redispatcher);
        _integerHaveMinimum.addPropertyEditorEventListener(this.resizeListener);
        _integerHaveMinimum.propertyEditorInitialized();
        _integerHaveMinimum.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _integerHaveMinimum.setEnabled(_validatorDataIntegerEnabled);
            _integerHaveMinimum.setData(validatorDataInteger);
        }

        return _integerHaveMinimum.getControl();
    }

    protected Map getIntegerHaveMinimumSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "integerHaveMinimum");
        settings.put("propertyName", "isMinimumSet");
        settings.put("display", getMessage("Minimum"));

        return settings;
    }

    /**
     * Any integer getter used before creation builds all of the integer section's editors at once,
     * not only the one asked for.
     */
    public TWPropertyEditor getIntegerHaveMinimum() {
        if(_integerHaveMinimum == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerHaveMinimum;
    }

    protected Control initMinimumIValue(Composite parent) {
        _minimumIValue = new ValueInclusiveExclusiveEditor();

        _minimumIValue.setAdapter(adapter);
        _minimumIValue.createControl(parent, twtoolkit, getMinimumIValueSettings());
        _minimumIValue.setName("minimumIValue");
        // For the value editors, the property name is the same as the editor name.
        _minimumIValue.setPropertyName("minimumIValue");

        propertyEditors.put("minimumIValue", _minimumIValue);

        _minimumIValue.addPropertyChangeListener(redispatcher);
        _minimumIValue.addPropertyEditorEventListener(redispatcher);
        _minimumIValue.addPropertyEditorEventListener(this.resizeListener);
        _minimumIValue.propertyEditorInitialized();
        _minimumIValue.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _minimumIValue.setEnabled(_validatorDataIntegerEnabled);
            _minimumIValue.setData(validatorDataInteger);
        }

        return _minimumIValue.getControl();
    }

    protected Map getMinimumIValueSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "minimumIValue");
        settings.put("propertyName", "minimumIValue");
        settings.put("display", getMessage("Minimum"));
        // The label is hidden because the integerHaveMinimum checkbox before this editor already
        // shows "Minimum".
        settings.put("hideLabel", getMessage("true"));
        // The editor is told about two properties: its bound value and isMinimumSet, which the
        // integerHaveMinimum checkbox edits. This links the value to whether a minimum is set at
        // all.
        settings.put("validatorProperties", getMessage("minimumI,isMinimumSet"));

        return settings;
    }

    public TWPropertyEditor getMinimumIValue() {
        if(_minimumIValue == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _minimumIValue;
    }

    protected Control initIntegerHaveMaximum(Composite parent) {
        _integerHaveMaximum = new CheckBoxPropertyEditor();

        _integerHaveMaximum.setAdapter(adapter);
        _integerHaveMaximum.createControl(parent, twtoolkit, getIntegerHaveMaximumSettings());
        _integerHaveMaximum.setName("integerHaveMaximum");
        _integerHaveMaximum.setPropertyName("isMaximumSet");

        propertyEditors.put("integerHaveMaximum", _integerHaveMaximum);

        _integerHaveMaximum.addPropertyChangeListener(redispatcher);
        _integerHaveMaximum.addPropertyEditorEventListener(redispatcher);
        _integerHaveMaximum.addPropertyEditorEventListener(this.resizeListener);
        _integerHaveMaximum.propertyEditorInitialized();
        _integerHaveMaximum.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _integerHaveMaximum.setEnabled(_validatorDataIntegerEnabled);
            _integerHaveMaximum.setData(validatorDataInteger);
        }

        return _integerHaveMaximum.getControl();
    }

    protected Map getIntegerHaveMaximumSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "integerHaveMaximum");
        settings.put("propertyName", "isMaximumSet");
        settings.put("display", getMessage("Maximum"));

        return settings;
    }

    public TWPropertyEditor getIntegerHaveMaximum() {
        if(_integerHaveMaximum == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerHaveMaximum;
    }

    protected Control initMaximumIValue(Composite parent) {
        _maximumIValue = new ValueInclusiveExclusiveEditor();

        _maximumIValue.setAdapter(adapter);
        _maximumIValue.createControl(parent, twtoolkit, getMaximumIValueSettings());
        _maximumIValue.setName("maximumIValue");
        _maximumIValue.setPropertyName("maximumIValue");

        propertyEditors.put("maximumIValue", _maximumIValue);

        _maximumIValue.addPropertyChangeListener(redispatcher);
        _maximumIValue.addPropertyEditorEventListener(redispatcher);
        _maximumIValue.addPropertyEditorEventListener(this.resizeListener);
        _maximumIValue.propertyEditorInitialized();
        _maximumIValue.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _maximumIValue.setEnabled(_validatorDataIntegerEnabled);
            _maximumIValue.setData(validatorDataInteger);
        }

        return _maximumIValue.getControl();
    }

    protected Map getMaximumIValueSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "maximumIValue");
        settings.put("propertyName", "maximumIValue");
        settings.put("display", getMessage("Minimum"));
        // The label is hidden because the integerHaveMaximum checkbox before this editor shows
        // "Maximum".
        settings.put("hideLabel", getMessage("true"));
        // As with the minimum, the value editor is tied to isMaximumSet, the property edited by
        // the integerHaveMaximum checkbox.
        settings.put("validatorProperties", getMessage("maximumI,isMaximumSet"));

        return settings;
    }

    public TWPropertyEditor getMaximumIValue() {
        if(_maximumIValue == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _maximumIValue;
    }

    protected Control initIntegerPrecision(Composite parent) {
        _integerPrecision = new SimpleIntegerPropertyEditor();

        _integerPrecision.setAdapter(adapter);
        _integerPrecision.createControl(parent, twtoolkit, getIntegerPrecisionSettings());
        _integerPrecision.setName("integerPrecision");
        _integerPrecision.setPropertyName("precision");

        propertyEditors.put("integerPrecision", _integerPrecision);

        _integerPrecision.addPropertyChangeListener(redispatcher);
        _integerPrecision.addPropertyEditorEventListener(redispatcher);
        _integerPrecision.addPropertyEditorEventListener(this.resizeListener);
        _integerPrecision.propertyEditorInitialized();
        _integerPrecision.setReadOnly(readOnly);

        if (validatorDataInteger != null) {
            _integerPrecision.setEnabled(_validatorDataIntegerEnabled);
            _integerPrecision.setData(validatorDataInteger);
        }

        return _integerPrecision.getControl();
    }

    protected Map getIntegerPrecisionSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "integerPrecision");
        settings.put("propertyName", "precision");
        settings.put("display", getMessage("Precision"));
        settings.put("nullValue", getMessage("-1"));

        return settings;
    }

    public TWPropertyEditor getIntegerPrecision() {
        if(_integerPrecision == null) {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerPrecision;
    }

}
