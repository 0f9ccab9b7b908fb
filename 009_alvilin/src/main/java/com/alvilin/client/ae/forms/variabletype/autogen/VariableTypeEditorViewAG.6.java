package com.alvilin.client.ae.forms.variabletype.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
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
 * Builds the editor view for variable types, including the integer, decimal and date
 * validation sections and their property editors.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
    /**
     * Every init method and section builder passes this toolkit to createControl or
     * createTWSection, so it must be set before any of them runs.
     */
    private TWToolkit twtoolkit = null;
    /**
     * This holds every created editor, keyed by its name setting, for example "decimalScale".
     * Entries exist only for editors that have actually been built.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap(); // Property editors
    /**
     * Each editor receives the adapter value current at its creation. The shown code does not pass
     * a later value to existing editors.
     */
    private IAdaptable adapter;                       // Property editors data source

    /**
     * Validator configuration edited by the integer validation editors.
     */
    protected ValidatorConfigData validatorDataInteger;
    /**
     * Enabled state of the integer validation editors.
     */
    protected boolean _validatorDataIntegerEnabled = true;
    /**
     * Validator configuration edited by the decimal validation editors.
     */
    protected ValidatorConfigData validatorDataDecimal;
    /**
     * Enabled state of the decimal validation editors.
     */
    protected boolean _validatorDataDecimalEnabled = true;
    /**
     * This is read only when each editor is built.
     */
    private boolean readOnly;                         // Read only or not
    private TWPropertyEditor _integerIsPattern;
    private TWPropertyEditor _integerPattern;
    private TWSection _DecimalValidationSection;
    private Composite _DecimalValidationSectionClient;
    /**
     * This is set once the decimal editors exist and is never reset in the shown code.
     */
    private boolean _controlsCreatedDecimalValidationSection;

    private TWPropertyEditor _decimalHaveMinimum;
    private TWPropertyEditor _minimumDValue;
    private TWPropertyEditor _decimalHaveMaximum;
    private TWPropertyEditor _maximumDValue;
    private TWPropertyEditor _decimalPrecision;
    private TWPropertyEditor _decimalScale;
    private TWPropertyEditor _decimalIsPattern;
    private TWPropertyEditor _decimalPattern;
    private TWSection _DateValidationSection;
    private Composite _DateValidationSectionClient;

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isPattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initIntegerIsPattern(Composite parent)
    {
        _integerIsPattern = new CheckBoxPropertyEditor();
        _integerIsPattern.setAdapter(adapter);
        _integerIsPattern.createControl(parent, twtoolkit, getIntegerIsPatternSettings());
        _integerIsPattern.setName("integerIsPattern");
        _integerIsPattern.setPropertyName("isPattern");
        // The map key, the "name" setting and setName all use the same string; keep them in step.
        // If this method runs twice, put replaces the earlier editor under the key.
        propertyEditors.put("integerIsPattern", _integerIsPattern);
        // The listeners are attached before propertyEditorInitialized is called. Moving them after
        // that call would leave it without these listeners.
        _integerIsPattern.addPropertyChangeListener(redispatcher);
        _integerIsPattern.addPropertyEditorEventListener(redispatcher);
        _integerIsPattern.addPropertyEditorEventListener(resizeListener);
        _integerIsPattern.propertyEditorInitialized();
        // In the shown code, read-only is applied only when the editor is created. Changing the
        // readOnly field later does not reach editors that already exist.
        _integerIsPattern.setReadOnly(readOnly);
        // Data is bound only when integer validator data exists. If it is null at creation, the
        // enabled flag is also ignored, and the editor keeps its default enabled state with no
        // data.
        if (validatorDataInteger != null)
        {
            _integerIsPattern.setEnabled(_validatorDataIntegerEnabled);
            _integerIsPattern.setData(validatorDataInteger);
        }
        return _integerIsPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isPattern" property.
     * @return Property editor settings.
     */
    protected Map getIntegerIsPatternSettings()
    {
        // The keys name and propertyName repeat the values passed to setName and setPropertyName
        // in initIntegerIsPattern. display is passed through getMessage to produce the label text.
        HashMap settings = new HashMap();
        settings.put("name", "integerIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", getMessage("Regular Expression"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isPattern" property.
     * The content provided by this property editor is displayed in section "Integer Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getIntegerIsPattern()
    {
        // A null field means the integer section's controls have not been built yet. The check
        // below builds them without regard to visibility.
        if (_integerIsPattern == null)
        {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerIsPattern;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "pattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initIntegerPattern(Composite parent)
    {
        _integerPattern = new FreeTextPropertyEditor();
        _integerPattern.setAdapter(adapter);
        _integerPattern.createControl(parent, twtoolkit, getIntegerPatternSettings());
        _integerPattern.setName("integerPattern");
        _integerPattern.setPropertyName("pattern");
        propertyEditors.put("integerPattern", _integerPattern);
        _integerPattern.addPropertyChangeListener(redispatcher);
        _integerPattern.addPropertyEditorEventListener(redispatcher);
        _integerPattern.addPropertyEditorEventListener(resizeListener);
        _integerPattern.propertyEditorInitialized();
        _integerPattern.setReadOnly(readOnly);
        if (validatorDataInteger != null)
        {
            _integerPattern.setEnabled(_validatorDataIntegerEnabled);
            _integerPattern.setData(validatorDataInteger);
        }
        return _integerPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "pattern" property.
     * @return Property editor settings.
     */
    protected Map getIntegerPatternSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "integerPattern");
        settings.put("propertyName", "pattern");
        settings.put("display", getMessage("Regular Expression"));
        // hideLabel suppresses this editor's own label. The isPattern checkbox created just before
        // it carries the same "Regular Expression" display text.
        settings.put("hideLabel", getMessage("true"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "pattern" property.
     * The content provided by this property editor is displayed in section "Integer Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getIntegerPattern()
    {
        if (_integerPattern == null)
        {
            checkControlsCreatedIntegerValidationSection(false);
        }
        return _integerPattern;
    }

    /**
     * This method is needed to create the layout associated with the client control
     * contained in the section "Decimal Validation".
     * @param sectionClient The section client associated with this layout
     * @return The layout.
     */
    public GridLayout createDecimalValidationSectionClientGridLayout(Composite sectionClient)
    {
        // The layout has three columns with no outer margin and 3-pixel gaps. The date section
        // uses the same values, so change both together to keep the sections aligned.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates the "Decimal Validation" section and its client composite.
     * The controls inside the section are created once it becomes visible.
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the section.
     */
    protected Control initDecimalValidationSection(Composite parent)
    {
        // This builds only the section shell and its client composite. The property editors are
        // created later by the visibility runnable or by any getter.
        _DecimalValidationSection = twtoolkit.createTWSection(parent, 322);
        _DecimalValidationSection.setText(getMessage("Decimal Validation"));
        _DecimalValidationSection.setOnVisibilityRunnable(new Runnable()
        {
            public void run()
            {
                // This passes false, so once the section becomes visible its editors are built
                // even when validatorDataDecimal is still null.
                checkControlsCreatedDecimalValidationSection(false);
            }
        });
        // This is final because the expansion listener below captures it and changes it on each
        // expand or collapse.
        final GridData gd;
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _DecimalValidationSection.setLayoutData(gd);
        _DecimalValidationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Vertical grab follows the expansion state, so a collapsed section stops claiming
                // extra height. The same GridData object is mutated and then set again, and
                // updateTabFolderUI follows so the new size takes effect.
                gd.grabExcessVerticalSpace = e.getState();
                _DecimalValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        // The client must be created and set before any editor is built, because
        // initSubsDecimalValidationSection uses it as the parent.
        _DecimalValidationSectionClient = twtoolkit.createComposite(_DecimalValidationSection);
        _DecimalValidationSection.setClient(_DecimalValidationSectionClient);
        _DecimalValidationSectionClient.setLayout(createDecimalValidationSectionClientGridLayout(_DecimalValidationSectionClient));
        return _DecimalValidationSection;
    }

    /**
     * Make sure that the controls are created.
     * @param onlyIfVisible If set to true the control won't be created if not visible
     * @return true if the controls were created by this call
     */
    protected boolean checkControlsCreatedDecimalValidationSection(boolean onlyIfVisible)
    {
        // Creation runs at most once per section. The flag is set only after
        // initSubsDecimalValidationSection returns, so if an init method throws, the flag stays
        // false and a later call rebuilds every editor from the first one. A call after a
        // successful creation returns false and registers nothing again.
        if (!_controlsCreatedDecimalValidationSection)
        {
            boolean visible = true;
            // Visibility here depends only on decimal validator data being present. With
            // onlyIfVisible true and validatorDataDecimal null, nothing is built and false is
            // returned. With false, the editors are built anyway; they then get no data and stay
            // at their default enabled state.
            visible &= (validatorDataDecimal != null);
            if (!onlyIfVisible || visible)
            {
                // The editors go into the client composite made by initDecimalValidationSection,
                // so that method must have run before this point.
                initSubsDecimalValidationSection(_DecimalValidationSectionClient);
                _controlsCreatedDecimalValidationSection = true;
                // The tab folder is refreshed after controls are added, so its layout reflects the
                // section's new contents.
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Build all the sub components of the section "Decimal Validation".
     * @param parent Client SWT Composite
     */
    protected final void initSubsDecimalValidationSection(Composite parent)
    {
        // This is the order in which the editors are added to the 3-column grid. Reordering these
        // calls changes where each control lands in the grid.
        initDecimalHaveMinimum(parent);
        initMinimumDValue(parent);
        initDecimalHaveMaximum(parent);
        initMaximumDValue(parent);
        initDecimalPrecision(parent);
        initDecimalScale(parent);
        initDecimalIsPattern(parent);
        initDecimalPattern(parent);
    }

    /**
     * Returns the text client associated with the section, creating it if needed.
     * @return The composite client.
     */
    public Composite getDecimalValidationSectionTextClient()
    {
        // The text client is created once and reused on later calls. This needs
        // initDecimalValidationSection to have run, because the section field is used without a
        // check.
        if (_DecimalValidationSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_DecimalValidationSection);
            FillLayout fl = new FillLayout();
            // Zero margins and spacing keep the text client from adding padding beside the section
            // title.
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DecimalValidationSection.setTextClient(client);
        }
        return (Composite) _DecimalValidationSection.getTextClient();
    }

    /**
     * Returns the section "Decimal Validation".
     * @return The section.
     */
    public TWSection getDecimalValidationSection()
    {
        return _DecimalValidationSection;
    }

    /**
     * Returns the client control associated with this section.
     * @return The composite client.
     */
    public Composite getDecimalValidationSectionClient()
    {
        return _DecimalValidationSectionClient;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isMinimumSet" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalHaveMinimum(Composite parent)
    {
        _decimalHaveMinimum = new CheckBoxPropertyEditor();
        _decimalHaveMinimum.setAdapter(adapter);
        _decimalHaveMinimum.createControl(parent, twtoolkit, getDecimalHaveMinimumSettings());
        _decimalHaveMinimum.setName("decimalHaveMinimum");
        _decimalHaveMinimum.setPropertyName("isMinimumSet");
        propertyEditors.put("decimalHaveMinimum", _decimalHaveMinimum);
        _decimalHaveMinimum.addPropertyChangeListener(redispatcher);
        _decimalHaveMinimum.addPropertyEditorEventListener(redispatcher);
        _decimalHaveMinimum.addPropertyEditorEventListener(resizeListener);
        _decimalHaveMinimum.propertyEditorInitialized();
        _decimalHaveMinimum.setReadOnly(readOnly);
        // This follows the same rule as the integer editors. Without decimal validator data, the
        // editor stays unbound, and _validatorDataDecimalEnabled is not applied.
        if (validatorDataDecimal != null)
        {
            _decimalHaveMinimum.setEnabled(_validatorDataDecimalEnabled);
            _decimalHaveMinimum.setData(validatorDataDecimal);
        }
        return _decimalHaveMinimum.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isMinimumSet" property.
     * @return Property editor settings.
     */
    protected Map getDecimalHaveMinimumSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalHaveMinimum");
        settings.put("propertyName", "isMinimumSet");
        settings.put("display", getMessage("Minimum"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isMinimumSet" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalHaveMinimum()
    {
        if (_decimalHaveMinimum == null)
        {
            // The getter forces creation without the visibility check, so asking for an editor
            // builds the whole section, not only this one editor.
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalHaveMinimum;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "minimumDValue" property.
     * Property editor type is "com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initMinimumDValue(Composite parent)
    {
        // This reuses ValueInclusiveExclusiveEditor for both bounds. Only its settings distinguish
        // the minimum from the maximum.
        _minimumDValue = new ValueInclusiveExclusiveEditor();
        _minimumDValue.setAdapter(adapter);
        _minimumDValue.createControl(parent, twtoolkit, getMinimumDValueSettings());
        _minimumDValue.setName("minimumDValue");
        _minimumDValue.setPropertyName("minimumDValue");
        propertyEditors.put("minimumDValue", _minimumDValue);
        _minimumDValue.addPropertyChangeListener(redispatcher);
        _minimumDValue.addPropertyEditorEventListener(redispatcher);
        _minimumDValue.addPropertyEditorEventListener(resizeListener);
        _minimumDValue.propertyEditorInitialized();
        _minimumDValue.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _minimumDValue.setEnabled(_validatorDataDecimalEnabled);
            _minimumDValue.setData(validatorDataDecimal);
        }
        return _minimumDValue.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "minimumDValue" property.
     * @return Property editor settings.
     */
    protected Map getMinimumDValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "minimumDValue");
        settings.put("propertyName", "minimumDValue");
        settings.put("display", getMessage("Minimum"));
        settings.put("hideLabel", getMessage("true"));
        // This is a comma-separated list of validator property names tied to this editor.
        // isMinimumSet is the same property the checkbox created just before this editor edits.
        settings.put("validatorProperties", getMessage("minimumD,isMinimumSet"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "minimumDValue" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getMinimumDValue()
    {
        if (_minimumDValue == null)
        {
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _minimumDValue;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isMaximumSet" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalHaveMaximum(Composite parent)
    {
        _decimalHaveMaximum = new CheckBoxPropertyEditor();
        _decimalHaveMaximum.setAdapter(adapter);
        _decimalHaveMaximum.createControl(parent, twtoolkit, getDecimalHaveMaximumSettings());
        _decimalHaveMaximum.setName("decimalHaveMaximum");
        _decimalHaveMaximum.setPropertyName("isMaximumSet");
        propertyEditors.put("decimalHaveMaximum", _decimalHaveMaximum);
        _decimalHaveMaximum.addPropertyChangeListener(redispatcher);
        _decimalHaveMaximum.addPropertyEditorEventListener(redispatcher);
        _decimalHaveMaximum.addPropertyEditorEventListener(resizeListener);
        _decimalHaveMaximum.propertyEditorInitialized();
        _decimalHaveMaximum.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalHaveMaximum.setEnabled(_validatorDataDecimalEnabled);
            _decimalHaveMaximum.setData(validatorDataDecimal);
        }
        return _decimalHaveMaximum.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isMaximumSet" property.
     * @return Property editor settings.
     */
    protected Map getDecimalHaveMaximumSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalHaveMaximum");
        settings.put("propertyName", "isMaximumSet");
        settings.put("display", getMessage("Maximum"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isMaximumSet" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalHaveMaximum()
    {
        if (_decimalHaveMaximum == null)
        {
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalHaveMaximum;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "maximumDValue" property.
     * Property editor type is "com.alvilin.client.ae.forms.variabletype.editors.ValueInclusiveExclusiveEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initMaximumDValue(Composite parent)
    {
        _maximumDValue = new ValueInclusiveExclusiveEditor();
        _maximumDValue.setAdapter(adapter);
        _maximumDValue.createControl(parent, twtoolkit, getMaximumDValueSettings());
        _maximumDValue.setName("maximumDValue");
        _maximumDValue.setPropertyName("maximumDValue");
        propertyEditors.put("maximumDValue", _maximumDValue);
        _maximumDValue.addPropertyChangeListener(redispatcher);
        _maximumDValue.addPropertyEditorEventListener(redispatcher);
        _maximumDValue.addPropertyEditorEventListener(resizeListener);
        _maximumDValue.propertyEditorInitialized();
        _maximumDValue.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _maximumDValue.setEnabled(_validatorDataDecimalEnabled);
            _maximumDValue.setData(validatorDataDecimal);
        }
        return _maximumDValue.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "maximumDValue" property.
     * @return Property editor settings.
     */
    protected Map getMaximumDValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "maximumDValue");
        settings.put("propertyName", "maximumDValue");
        settings.put("display", getMessage("Minimum"));
        settings.put("hideLabel", getMessage("true"));
        // isMaximumSet is the property edited by the decimalHaveMaximum checkbox created just
        // before this editor.
        settings.put("validatorProperties", getMessage("maximumD,isMaximumSet"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "maximumDValue" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getMaximumDValue()
    {
        if (_maximumDValue == null)
        {
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _maximumDValue;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "precision" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalPrecision(Composite parent)
    {
        // precision and scale use the same integer editor type and differ only in their names and
        // display text.
        _decimalPrecision = new SimpleIntegerPropertyEditor();
        _decimalPrecision.setAdapter(adapter);
        _decimalPrecision.createControl(parent, twtoolkit, getDecimalPrecisionSettings());
        _decimalPrecision.setName("decimalPrecision");
        _decimalPrecision.setPropertyName("precision");
        propertyEditors.put("decimalPrecision", _decimalPrecision);
        _decimalPrecision.addPropertyChangeListener(redispatcher);
        _decimalPrecision.addPropertyEditorEventListener(redispatcher);
        _decimalPrecision.addPropertyEditorEventListener(resizeListener);
        _decimalPrecision.propertyEditorInitialized();
        _decimalPrecision.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalPrecision.setEnabled(_validatorDataDecimalEnabled);
            _decimalPrecision.setData(validatorDataDecimal);
        }
        return _decimalPrecision.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "precision" property.
     * @return Property editor settings.
     */
    protected Map getDecimalPrecisionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalPrecision");
        settings.put("propertyName", "precision");
        settings.put("display", getMessage("Precision"));
        // -1 is passed under the nullValue key. Scale passes the same value, so change both
        // together.
        settings.put("nullValue", getMessage("-1"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "precision" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalPrecision()
    {
        if (_decimalPrecision == null)
        {
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalPrecision;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "scale" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalScale(Composite parent)
    {
        _decimalScale = new SimpleIntegerPropertyEditor();
        _decimalScale.setAdapter(adapter);
        _decimalScale.createControl(parent, twtoolkit, getDecimalScaleSettings());
        _decimalScale.setName("decimalScale");
        _decimalScale.setPropertyName("scale");
        propertyEditors.put("decimalScale", _decimalScale);
        _decimalScale.addPropertyChangeListener(redispatcher);
        _decimalScale.addPropertyEditorEventListener(redispatcher);
        _decimalScale.addPropertyEditorEventListener(resizeListener);
        _decimalScale.propertyEditorInitialized();
        _decimalScale.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalScale.setEnabled(_validatorDataDecimalEnabled);
            _decimalScale.setData(validatorDataDecimal);
        }
        return _decimalScale.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "scale" property.
     * @return Property editor settings.
     */
    protected Map getDecimalScaleSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalScale");
        settings.put("propertyName", "scale");
        settings.put("display", getMessage("Scale"));
        settings.put("nullValue", getMessage("-1"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "scale" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalScale()
    {
        if (_decimalScale == null)
        {
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalScale;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "isPattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalIsPattern(Composite parent)
    {
        _decimalIsPattern = new CheckBoxPropertyEditor();
        _decimalIsPattern.setAdapter(adapter);
        _decimalIsPattern.createControl(parent, twtoolkit, getDecimalIsPatternSettings());
        _decimalIsPattern.setName("decimalIsPattern");
        _decimalIsPattern.setPropertyName("isPattern");
        propertyEditors.put("decimalIsPattern", _decimalIsPattern);
        _decimalIsPattern.addPropertyChangeListener(redispatcher);
        _decimalIsPattern.addPropertyEditorEventListener(redispatcher);
        _decimalIsPattern.addPropertyEditorEventListener(resizeListener);
        _decimalIsPattern.propertyEditorInitialized();
        _decimalIsPattern.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalIsPattern.setEnabled(_validatorDataDecimalEnabled);
            _decimalIsPattern.setData(validatorDataDecimal);
        }
        return _decimalIsPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "isPattern" property.
     * @return Property editor settings.
     */
    protected Map getDecimalIsPatternSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalIsPattern");
        settings.put("propertyName", "isPattern");
        settings.put("display", getMessage("Regular Expression"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "isPattern" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalIsPattern()
    {
        if (_decimalIsPattern == null)
        {
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalIsPattern;
    }

    /**
     * This method is needed to initialize the property editor that
     * corresponds to the "pattern" property.
     * Property editor type is "com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor".
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the property editor.
     */
    protected Control initDecimalPattern(Composite parent)
    {
        // The decimal pattern editor mirrors the integer one, except that it binds
        // validatorDataDecimal and registers under the key "decimalPattern".
        _decimalPattern = new FreeTextPropertyEditor();
        _decimalPattern.setAdapter(adapter);
        _decimalPattern.createControl(parent, twtoolkit, getDecimalPatternSettings());
        _decimalPattern.setName("decimalPattern");
        _decimalPattern.setPropertyName("pattern");
        propertyEditors.put("decimalPattern", _decimalPattern);
        _decimalPattern.addPropertyChangeListener(redispatcher);
        _decimalPattern.addPropertyEditorEventListener(redispatcher);
        _decimalPattern.addPropertyEditorEventListener(resizeListener);
        _decimalPattern.propertyEditorInitialized();
        _decimalPattern.setReadOnly(readOnly);
        if (validatorDataDecimal != null)
        {
            _decimalPattern.setEnabled(_validatorDataDecimalEnabled);
            _decimalPattern.setData(validatorDataDecimal);
        }
        return _decimalPattern.getControl();
    }

    /**
     * This method is needed to get the map of property editor settings
     * that corresponds to the "pattern" property.
     * @return Property editor settings.
     */
    protected Map getDecimalPatternSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "decimalPattern");
        settings.put("propertyName", "pattern");
        settings.put("display", getMessage("Regular Expression"));
        settings.put("hideLabel", getMessage("true"));
        return settings;
    }

    /**
     * Returns the property editor that corresponds to the "pattern" property.
     * The content provided by this property editor is displayed in section "Decimal Validation".
     * @return The property editor.
     */
    public TWPropertyEditor getDecimalPattern()
    {
        if (_decimalPattern == null)
        {
            checkControlsCreatedDecimalValidationSection(false);
        }
        return _decimalPattern;
    }

    /**
     * This method is needed to create the layout associated with the client control
     * contained in the section "Date Validation".
     * @param sectionClient The section client associated with this layout
     * @return The layout.
     */
    public GridLayout createDateValidationSectionClientGridLayout(Composite sectionClient)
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
     * Creates the "Date Validation" section and its client composite.
     * The controls inside the section are created once it becomes visible.
     * @param parent Parent SWT composite
     * @return The SWT Control provided by the section.
     */
    protected Control initDateValidationSection(Composite parent)
    {
        // This builds the date section shell and its client composite. Controls inside it are
        // created by checkControlsCreatedDateValidationSection once the section becomes visible.
        _DateValidationSection = twtoolkit.createTWSection(parent, 322);
        _DateValidationSection.setText(getMessage("Date Validation"));
        _DateValidationSection.setOnVisibilityRunnable(new Runnable()
        {
            public void run()
            {
                // This passes false, so once the section becomes visible its controls are built
                // whatever data is present.
                checkControlsCreatedDateValidationSection(false);
            }
        });
        // This is final for the same reason as in the decimal section: the expansion listener
        // mutates this one instance.
        final GridData gd;
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _DateValidationSection.setLayoutData(gd);
        _DateValidationSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _DateValidationSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        // The client is set on the section before it gets its layout, so it exists before any date
        // controls are added.
        _DateValidationSectionClient = twtoolkit.createComposite(_DateValidationSection);
        _DateValidationSection.setClient(_DateValidationSectionClient);
        _DateValidationSectionClient.setLayout(createDateValidationSectionClientGridLayout(_DateValidationSectionClient));
        return _DateValidationSection;
    }

}
