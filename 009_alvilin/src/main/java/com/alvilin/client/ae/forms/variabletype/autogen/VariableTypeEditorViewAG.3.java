package com.alvilin.client.ae.forms.variabletype.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.xml.XMLFieldAnnotation;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Abstract base for the variable type editor view. Sections are created as expandable TWSections,
 * and their property editors are built on demand and registered by name.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
    private static final Logger log = Logger.getLogger(VariableTypeEditorViewAG.class);
    
    private TWToolkit twtoolkit = null;
    /**
     * Holds each created property editor under its setting "name". An entry appears only once its
     * section's controls have been built.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    /**
     * Editors bind to klass only if it is non-null at the moment they are created.
     */
    protected TWClass klass;
    protected boolean _klassEnabled = true;
    protected boolean _xmlTypeAnnotationEnabled = true;

    protected XMLFieldAnnotation xmlFieldAnnotation;
    protected boolean _xmlFieldAnnotationEnabled = true;
    
    private boolean readOnly;

    /**
     * The flag is stored even when no editor exists yet. Only editors already built are updated
     * here.
     */
    public void updateAll_xmlTypeAnnotation(boolean enabled)
    {
        _xmlTypeAnnotationEnabled = enabled;
        if (_xmlTypeExclude != null) _xmlTypeExclude.setEnabled(enabled);
        if (_xmlTypeAnonymous != null) _xmlTypeAnonymous.setEnabled(enabled);
        if (_xmlTypeName != null) _xmlTypeName.setEnabled(enabled);
        if (_xmlTypeNamespace != null) _xmlTypeNamespace.setEnabled(enabled);
        if (_xmlTypeElementName != null) _xmlTypeElementName.setEnabled(enabled);
        if (_xmlTypeElementNamespace != null) _xmlTypeElementNamespace.setEnabled(enabled);
        if (_xmlTypeBaseTypeName != null) _xmlTypeBaseTypeName.setEnabled(enabled);
    }

    @UIThread
    protected void set_xmlFieldAnnotation(XMLFieldAnnotation xmlFieldAnnotation)
    {
        if (log.isDebugEnabled()) log.debug("set_xmlFieldAnnotation(" + xmlFieldAnnotation + ")");
        
        // Detach from the previous annotation before replacing it; otherwise the old object keeps
        // notifying this view after it is no longer shown, and switching back to it would register
        // the view twice.
        if (this.xmlFieldAnnotation != null)
        {
            this.xmlFieldAnnotation.removeStructureChangeListener(this);
            this.xmlFieldAnnotation.removePropertyChangeListener(this);
        }
        this.xmlFieldAnnotation = xmlFieldAnnotation;
        if (this.xmlFieldAnnotation != null)
        {
            this.xmlFieldAnnotation.addStructureChangeListener(this);
            this.xmlFieldAnnotation.addPropertyChangeListener(this);
        }
        if (this.xmlFieldAnnotation == null)
        {
        }

        // The new annotation, even null, is pushed to every editor already built. Editors not
        // created yet are still null here, so they are skipped rather than failing.
        if (_xmlFieldExclude != null) _xmlFieldExclude.setData(xmlFieldAnnotation);
        if (_xmlFieldNodeType != null) _xmlFieldNodeType.setData(xmlFieldAnnotation);
        if (_xmlFieldName != null) _xmlFieldName.setData(xmlFieldAnnotation);
        if (_xmlFieldTypeName != null) _xmlFieldTypeName.setData(xmlFieldAnnotation);
        if (_xmlFieldTypeNamespace != null) _xmlFieldTypeNamespace.setData(xmlFieldAnnotation);
        if (_xmlFieldMinOccurs != null) _xmlFieldMinOccurs.setData(xmlFieldAnnotation);
        if (_xmlFieldMaxOccurs != null) _xmlFieldMaxOccurs.setData(xmlFieldAnnotation);
        if (_xmlFieldNillable != null) _xmlFieldNillable.setData(xmlFieldAnnotation);
        if (_xmlFieldOrder != null) _xmlFieldOrder.setData(xmlFieldAnnotation);
        if (_xmlFieldWrapArray != null) _xmlFieldWrapArray.setData(xmlFieldAnnotation);
        if (_xmlFieldArrayTypeAnonymous != null) _xmlFieldArrayTypeAnonymous.setData(xmlFieldAnnotation);
        if (_xmlFieldArrayTypeName != null) _xmlFieldArrayTypeName.setData(xmlFieldAnnotation);
        if (_xmlFieldArrayItemName != null) _xmlFieldArrayItemName.setData(xmlFieldAnnotation);
        if (_xmlFieldTimeZone != null) _xmlFieldTimeZone.setData(xmlFieldAnnotation);
    }

    /**
     * The flag is stored even when no editor exists yet. Only editors already built are updated
     * here.
     */
    public void updateAll_xmlFieldAnnotation(boolean enabled)
    {
        _xmlFieldAnnotationEnabled = enabled;
        if (_xmlFieldExclude != null) _xmlFieldExclude.setEnabled(enabled);
        if (_xmlFieldNodeType != null) _xmlFieldNodeType.setEnabled(enabled);
        if (_xmlFieldName != null) _xmlFieldName.setEnabled(enabled);
        if (_xmlFieldTypeName != null) _xmlFieldTypeName.setEnabled(enabled);
        if (_xmlFieldTypeNamespace != null) _xmlFieldTypeNamespace.setEnabled(enabled);
        if (_xmlFieldMinOccurs != null) _xmlFieldMinOccurs.setEnabled(enabled);
        if (_xmlFieldMaxOccurs != null) _xmlFieldMaxOccurs.setEnabled(enabled);
        if (_xmlFieldNillable != null) _xmlFieldNillable.setEnabled(enabled);
        if (_xmlFieldOrder != null) _xmlFieldOrder.setEnabled(enabled);
        if (_xmlFieldWrapArray != null) _xmlFieldWrapArray.setEnabled(enabled);
        if (_xmlFieldArrayTypeAnonymous != null) _xmlFieldArrayTypeAnonymous.setEnabled(enabled);
        if (_xmlFieldArrayTypeName != null) _xmlFieldArrayTypeName.setEnabled(enabled);
        if (_xmlFieldArrayItemName != null) _xmlFieldArrayItemName.setEnabled(enabled);
        if (_xmlFieldTimeZone != null) _xmlFieldTimeZone.setEnabled(enabled);
    }

    private ScrolledComposite _TabFolder;
    private Composite _TabFolderContent;

    private Composite _CommonSectionClient;
    private boolean _controlsCreatedCommonSection;

    private TWPropertyEditor _name;

    private TWPropertyEditor _guid;

    private TWPropertyEditor _lastModified;

    private TWPropertyEditor _description;

    private Composite _BehaviorSectionClient;
    private boolean _controlsCreatedBehaviorSection;

    private TWPropertyEditor _type;

    private TWPropertyEditor _xmlTypeExclude;

    private TWPropertyEditor _xmlTypeAnonymous;

    private TWPropertyEditor _xmlTypeName;

    private TWPropertyEditor _xmlTypeNamespace;

    private TWPropertyEditor _xmlTypeElementName;

    private TWPropertyEditor _xmlTypeElementNamespace;

    private TWPropertyEditor _xmlTypeBaseTypeName;

    private TWPropertyEditor _xmlFieldExclude;

    private TWPropertyEditor _xmlFieldNodeType;

    private TWPropertyEditor _xmlFieldName;

    private TWPropertyEditor _xmlFieldTypeName;

    private TWPropertyEditor _xmlFieldTypeNamespace;

    private TWPropertyEditor _xmlFieldMinOccurs;

    private TWPropertyEditor _xmlFieldMaxOccurs;

    private TWPropertyEditor _xmlFieldNillable;

    private TWPropertyEditor _xmlFieldOrder;

    private TWPropertyEditor _xmlFieldWrapArray;

    private TWPropertyEditor _xmlFieldArrayTypeAnonymous;

    private TWPropertyEditor _xmlFieldArrayTypeName;

    private TWPropertyEditor _xmlFieldArrayItemName;

    private TWPropertyEditor _xmlFieldTimeZone;

    protected ScrolledComposite initTabFolder(Composite parent)
    {
        _TabFolder = twtoolkit.createScrolledComposite(parent);

        _TabFolderContent = twtoolkit.createComposite(_TabFolder);
        // Two equal-width columns, and each section occupies one cell. An expanded Common section
        // may grab extra vertical space, while the Behavior section does not.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);
        _TabFolder.setContent(_TabFolderContent);

        // Sections must exist before prepareForDisplayTabFolder, because each checkControlsCreated
        // call fills the section client that its init method created.
        initSubsTabFolder(_TabFolderContent);

        // Create the controls of the sections that are visible
        prepareForDisplayTabFolder();

        return _TabFolder;
    }

    protected void prepareForDisplayTabFolder()
    {
        // Because visibility is always treated as true, this builds the controls of every section
        // as soon as the tab folder is created.
        checkControlsCreatedCommonSection(true);

        checkControlsCreatedBehaviorSection(true);

        checkControlsCreatedParamSection(true);

        checkControlsCreatedParamPropsSection(true);

        checkControlsCreatedVarType(true);

        checkControlsCreatedStringValidationSection(true);

        checkControlsCreatedIntegerValidationSection(true);

        checkControlsCreatedDecimalValidationSection(true);

        checkControlsCreatedDateValidationSection(true);

        checkControlsCreatedTimeValidationSection(true);

        checkControlsCreatedSelectionValidationSection(true);

        checkControlsCreatedAdvancedProperties(true);

        checkControlsCreatedAdvancedParamProperties(true);

    }

    public void updateTabFolderUI()
    {
        // Recalculate minimum size for scroll area
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _TabFolderContent.layout();
    }

    /**
     * Call order fixes placement in the two-column content grid. Common fills row 1 column 1,
     * Behavior row 1 column 2, then Param and ParamProps share row 2, and so on.
     */
    protected final void initSubsTabFolder(Composite parent)
    {
        initCommonSection(parent);
        initBehaviorSection(parent);
        initParamSection(parent);
        initParamPropsSection(parent);

        initVarType(parent);

        initStringValidationSection(parent);

        initIntegerValidationSection(parent);

        initDecimalValidationSection(parent);

        initDateValidationSection(parent);

        initTimeValidationSection(parent);

        initSelectionValidationSection(parent);

        initAdvancedProperties(parent);

        initAdvancedParamProperties(parent);

    }

    public ScrolledComposite getTabFolder()
    {
        return _TabFolder;
    }

    private TWSection _CommonSection;

    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
    {
        // Section clients use three unequal columns with no margin and 3-pixel gaps between cells.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initCommonSection(Composite parent)
    {
        _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
        _CommonSection.setText(getMessage("Common"));


        // Spans one cell of the two-column content grid. Vertical grabbing is adjusted later by
        // the expansion listener.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Only an expanded Common section grabs spare vertical space. When collapsed it
                // shrinks to its title bar, and the freed space goes to the rest of the layout.
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    /**
     * Creates the controls of the section if they do not exist yet.
     * Returns "true" if controls were newly created or "false" if they already
     * existed.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
    {
        boolean result = false;

        if (!_controlsCreatedCommonSection)
        {
            // visible is always true, so onlyIfVisible has no effect and the first call always
            // builds the controls. The flag ensures initSubsCommonSection runs at most once, so
            // each editor and its propertyEditors entry is created only once.
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                result = true;

                // Recompute the scroll area after adding controls, or the new editors may be
                // clipped without scrollbars. This needs _TabFolder and _TabFolderContent to be
                // set, so it may only run after initTabFolder has assigned them.
                updateTabFolderUI();
            }
        }
        return result;
    }

    protected final void initSubsCommonSection(Composite parent)
    {
        initName(parent);

        initGuid(parent);

        initLastModified(parent);

        initDescription(parent);

    }

    public Composite getCommonSectionTextClient()
    {
        // Lazy creation of textClient
        if (_CommonSection.getTextClient() == null)
        {
            Composite textClient = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();

            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;

            textClient.setLayout(fl);
            _CommonSection.setTextClient(textClient);
        }

        // The cast holds only while nothing else sets a non-Composite text client on this section.
        return (Composite) _CommonSection.getTextClient();
    }
    public TWSection getCommonSection()
    {
        return _CommonSection;
    }

    public Composite getCommonSectionClient()
    {
        return _CommonSectionClient;
    }

    protected Control initName(Composite parent)
    {
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name");
        _name.setPropertyName("displayName");
        propertyEditors.put("name", _name);

        // Listeners are attached before propertyEditorInitialized so any event raised during
        // initialisation is already forwarded.
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();

        // The read-only state is copied once at creation, so the editor reflects readOnly as it
        // was when it was built.
        _name.setReadOnly(readOnly);
        
        // With no klass the editor is created unbound and keeps its default enabled state.
        // _klassEnabled is applied only together with the data.
        if (klass != null)
        {
            _name.setEnabled(_klassEnabled);
            _name.setData(klass);
        }

        return _name.getControl();
    }
    protected Map getNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }
    public TWPropertyEditor getName()
    {
        // The getter forces creation with onlyIfVisible false, so it returns a built editor once
        // the section client exists, whether or not the section was ever shown.
        if (_name == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    protected Control initGuid(Composite parent)
    {
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);
        _guid.createControl(parent, twtoolkit, getGuidSettings());
        _guid.setName("guid");
        _guid.setPropertyName("guid");
        propertyEditors.put("guid", _guid);

        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);
        _guid.propertyEditorInitialized();

        _guid.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _guid.setEnabled(_klassEnabled);
            _guid.setData(klass);
        }

        
        return _guid.getControl();
    }
    protected Map getGuidSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("System ID"));
        return settings;
    }
    public TWPropertyEditor getGuid()
    {
        if (_guid == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }

    protected Control initLastModified(Composite parent)
    {
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName("lastModified");
        // No property name is set here, unlike the other editors. The editor is bound only through
        // its settings and its data.
        propertyEditors.put("lastModified", _lastModified);

        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();

        _lastModified.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _lastModified.setEnabled(_klassEnabled);
            _lastModified.setData(klass);
        }

        
        return _lastModified.getControl();
    }
    protected Map getLastModifiedSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "lastModified");
        settings.put("display", getMessage("Modified"));
        // The default text is shown when there is no modification info to display.
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }
    public TWPropertyEditor getLastModified()
    {
        if (_lastModified == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }

    protected Control initDescription(Composite parent)
    {
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName("description");
        _description.setPropertyName("description");
        propertyEditors.put("description", _description);

        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();

        _description.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _description.setEnabled(_klassEnabled);
            _description.setData(klass);
        }

        
        return _description.getControl();
    }
    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        // Setting values are strings, so booleans are given as "true" rather than Boolean.TRUE.
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }
    public TWPropertyEditor getDescription()
    {
        if (_description == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }

    private TWSection _BehaviorSection;

    public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initBehaviorSection(Composite parent)
    {
        _BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
        _BehaviorSection.setText(getMessage("Behavior"));


        // Unlike Common, this section never grabs extra vertical height, so expanding or
        // collapsing it only needs a relayout.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _BehaviorSection.setLayoutData(gd);
        _BehaviorSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateTabFolderUI();
            }
        });

        _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
        _BehaviorSection.setClient(_BehaviorSectionClient);
        _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

        return _BehaviorSection;
    }

    /**
     * Creates the controls of the section if they do not exist yet.
     * Returns "true" if controls were newly created or "false" if they already
     * existed.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
    {
        boolean result = false;

        if (!_controlsCreatedBehaviorSection)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsBehaviorSection(_BehaviorSectionClient);
                _controlsCreatedBehaviorSection = true;
                result = true;

                updateTabFolderUI();
            }
        }
        return result;
    }

    protected final void initSubsBehaviorSection(Composite parent)
    {
        initType(parent);

    }

    public Composite getBehaviorSectionTextClient()
    {
        // Lazy creation of textClient
        if (_BehaviorSection.getTextClient() == null)
        {
            Composite textClient = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();

            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;

            textClient.setLayout(fl);
            _BehaviorSection.setTextClient(textClient);
        }

        return (Composite) _BehaviorSection.getTextClient();
    }
    public TWSection getBehaviorSection()
    {
        return _BehaviorSection;
    }

    public Composite getBehaviorSectionClient()
    {
        return _BehaviorSectionClient;
    }

    protected Control initType(Composite parent)
    {
        _type = new ComboPropertyEditor();
        _type.setAdapter(adapter);
        _type.createControl(parent, twtoolkit, getTypeSettings());
        _type.setName("type");
        _type.setPropertyName("type");
        propertyEditors.put("type", _type);

        _type.addPropertyChangeListener(redispatcher);
        _type.addPropertyEditorEventListener(redispatcher);
        _type.addPropertyEditorEventListener(resizeListener);
        _type.propertyEditorInitialized();

        _type.setReadOnly(readOnly);
        
        if (klass != null)
        {
            _type.setEnabled(_klassEnabled);
            _type.setData(klass);
        }

        
        return _type.getControl();
    }
    protected Map getTypeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "type");
        settings.put("propertyName", "type");
        settings.put("display", getMessage("Definition Type"));
        // Display values and keys are parallel comma lists, so "Simple Type" maps to 0 and
        // "Complex Structure Type" to 1. A translated message must keep the same item count and
        // order, or labels pair with the wrong keys.
        settings.put("comboDisplayValues", getMessage("Simple Type,Complex Structure Type"));
        settings.put("comboDisplayKeys", getMessage("0,1"));
        return settings;
    }
    public TWPropertyEditor getType()
    {
        if (_type == null)
        {
            // Lazily builds the Behavior section controls so callers never see a null editor after
            // the section client exists.
            checkControlsCreatedBehaviorSection(false);
        }
        return _type;
    }

    public GridLayout createParamSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

}
