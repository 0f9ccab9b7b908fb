/*
 * Builds a scrollable SWT tab with three collapsible sections: one edits a section's override list
 * (its "overrideArray" property), and two edit the selected override's class name, attribute key
 * and attribute value. createControl drives setup in this order: wrap the parent, run the optional
 * pre hook, build the scrolled composite and its sections, build every section's editors, run the
 * post hook, apply activity state and lay out once. Each property editor is registered by name in
 * one shared map, which read-only switching, lookup and cleanup all iterate. The section object
 * feeds only the ClassTable editor, while the override object feeds the three detail editors; data
 * and enabled flags set before an editor exists are stored and applied when it is built.
 * Expansion, editor resizes and activity changes all end in recomputing the scrolled content's
 * minimum size.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.OverrideStyleDecorator;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.OverrideDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/**
 * Abstract base for the tab. Model structure events are only logged here. Activity events trigger
 * updateActivity and then a relayout, once a root control exists.
 */
public abstract class SectionCustomizationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(SectionCustomizationTabViewAG.class);

    /**
     * Bundle consulted by getMessage and getI18nMessage for keys that need translation.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Editor names, used both as keys in propertyEditors and as each editor's own name, so
     * getPropertyEditor can find editors by these strings.
     */
    protected static final String EDITOR_CLASSTABLE = "ClassTable";

    protected static final String EDITOR_CLASSNAME = "ClassName";

    protected static final String EDITOR_ATTRNAME = "AttrName";

    protected static final String EDITOR_ATTRVALUE = "AttrValue";

    private TWToolkit twtoolkit = null;

    // the root control of this view
    private Control rootControl;

    /**
     * Filled by the initX editor methods, one entry per editor, in creation order. Nothing removes
     * entries, so after cleanup the map still holds editors whose data has been cleared.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor when it is built; a later setAdapter does not reach editors that
     * already exist.
     */
    private IAdaptable adapter;

    /**
     * Kept so that initClassTable can apply the section and its enabled flag if they were set
     * before the editor existed.
     */
    protected SectionDocument.Section section;

    protected boolean _sectionEnabled = true;

    /**
     * Shared by the ClassName, AttrName and AttrValue editors, and applied to each of them the
     * same way the section is applied to ClassTable.
     */
    protected OverrideDocument.Override override;

    protected boolean _overrideEnabled = true;

    public SectionCustomizationTabViewAG(TWToolkit twtoolkit) {
        super();
        this.twtoolkit = twtoolkit;
    }

    /**
     * Sets the adapter up front, so every editor built later by createControl receives it.
     */
    public SectionCustomizationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns early before createControl has run or after cleanup, since rootControl is null then.
     * If the widget is already disposed but events still arrive, it detaches the listeners instead
     * of touching dead controls.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) return;
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;

        updateActivity();
        updateCustomizationTabUI();
    }

    /**
     * No-op hooks that subclasses override. createControl calls activate and then updateActivity
     * after the widgets exist, and cleanup calls deactivate.
     */
    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    protected void updateActivity() {
    }

    /**
     * Added to every editor. It lays out only the ancestors of the resized editor's control, up to
     * the root's parent, instead of the whole tree. After cleanup sets rootControl to null it does
     * nothing.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

        public void propertyEditorResized(PropertyEditorEvent event) {
            //The active control will have been resized.
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * Remembered so editors created after setReadOnly start in the same state.
     */
    private boolean readOnly;

    public void updateUI() {
        updateCustomizationTabUI();
    }

    // Optional method to preInit first
    public void preInitGUI(Composite parent) {
    }

    // Optional method to postInit last
    public void postInitGUI(Composite parent) {
    }

    /**
     * Null before createControl and again after cleanup.
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener that createControl registered, which runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Created lazily by addCustomFacade; it stays null until the first facade is added.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Scrolled outer container; it becomes rootControl and is resized by updateCustomizationTabUI.
     */
    private ScrolledComposite _CustomizationTab;

    /**
     * Grid content inside the scroller; its preferred size drives the scroll minimum.
     */
    private Composite _CustomizationTabContent;

    private TWSection _Override;

    private Composite _OverrideClient;

    private Composite _OverrideHeader;

    /**
     * Set once this section's editors exist, so checkControlsCreatedOverride builds them only
     * once.
     */
    private boolean _controlsCreatedOverride;

    private TWPropertyEditor _ClassTable;

    private TWSection _ClassDetails;

    private Composite _ClassDetailsClient;

    private Composite _ClassDetailsHeader;

    private boolean _controlsCreatedClassDetails;

    private TWPropertyEditor _ClassName;

    private TWSection _AttributeDetails;

    private Composite _AttributeDetailsClient;

    private Composite _AttributeDetailsHeader;

    private boolean _controlsCreatedAttributeDetails;

    private TWPropertyEditor _AttrName;

    private TWPropertyEditor _AttrValue;

    /**
     * Sets whether this view's fields will be editable.
     * @param readOnly true to prevent changes, false to enable changes
     */
    public void setReadOnly(boolean readOnly) {
        // Applies the flag to the editors and facades that exist now. Editors created later read
        // the field instead. A facade added later keeps its own state until the next call to this
        // method.
        this.readOnly = readOnly;
        for (Iterator i = propertyEditors.values().iterator(); i.hasNext();) {
            ((TWPropertyEditor) i.next()).setReadOnly(readOnly);
        }
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Duplicate facades are kept, and each copy receives later read-only changes. Adding a facade
     * does not apply the current readOnly value to it.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs from the root's dispose listener. Nulling rootControl makes activityChanged and
     * resizeListener return early. Each editor loses resizeListener and its bound data, but its
     * map entry stays.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Looks in this view's own map first and falls back to TWViewUtils only for names that were
     * never registered here.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) editor = TWViewUtils.getPropertyEditor(this, name);
        return editor;
    }

    /**
     * True only once the matching initX method has run, since that is the only place the map is
     * filled.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Order matters. The body wrapper replaces parent before the hooks see it.
     * initCustomizationTab must set the scroller before updateUI, which dereferences it. The
     * dispose listener goes on last, once rootControl is known.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initCustomizationTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();

        rootControl.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
    }

    /**
     * Only keys with a leading percent sign are translated, e.g. "%Title" looks up "Title"; other
     * strings pass through unchanged, so "Override" stays "Override".
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) return bundle.getString(key.substring(1));
        return key;
    }

    /**
     * Unlike getMessage, this always consults the bundle, so "Title" and "%Title" resolve the same
     * key.
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Stores the section even when ClassTable is not built yet, so initClassTable can bind it
     * later. A null section is stored and passed on as well.
     */
    @UIThread
    protected void set_section(SectionDocument.Section section) {
        if (log.isDebugEnabled()) log.debug("set_section(" + section + ")");
        this.section = section;
        // An instance that also implements TWModelObject is rejected with IllegalStateException,
        // after the field has already been assigned.
        if (this.section instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.section == null) {
        }
        if (_ClassTable != null) {
            _ClassTable.setData(section);
        }
    }

    /**
     * The flag is kept for later creation, but initClassTable applies it only when a section is
     * already set.
     */
    public void updateAll_section(boolean enabled) {
        _sectionEnabled = enabled;
        if (_ClassTable != null) {
            _ClassTable.setEnabled(enabled);
        }
    }

    /**
     * Same pattern as set_section, fanned out to the three override editors; each one that is not
     * built yet picks the override up in its own init method.
     */
    @UIThread
    protected void set_override(OverrideDocument.Override override) {
        if (log.isDebugEnabled()) log.debug("set_override(" + override + ")");
        this.override = override;
        if (this.override instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.override == null) {
        }
        if (_ClassName != null) {
            _ClassName.setData(override);
        }
        if (_AttrName != null) {
            _AttrName.setData(override);
        }
        if (_AttrValue != null) {
            _AttrValue.setData(override);
        }
    }

    /**
     * Records the flag and applies it to whichever of the three override editors exist now.
     */
    public void updateAll_override(boolean enabled) {
        _overrideEnabled = enabled;
        if (_ClassName != null) {
            _ClassName.setEnabled(enabled);
        }
        if (_AttrName != null) {
            _AttrName.setEnabled(enabled);
        }
        if (_AttrValue != null) {
            _AttrValue.setEnabled(enabled);
        }
    }

    /**
     * Content uses two equal-width columns with 5-pixel margins. The scroller's content is set
     * before the sections are added, and prepareForDisplayCustomizationTab then fills every
     * section before the scroller is returned as the root control.
     */
    protected ScrolledComposite initCustomizationTab(Composite parent) {
        _CustomizationTab = twtoolkit.createScrolledComposite(parent);
        _CustomizationTabContent = twtoolkit.createComposite(_CustomizationTab);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _CustomizationTabContent.setLayout(gridLayout);
        _CustomizationTab.setContent(_CustomizationTabContent);
        initSubsCustomizationTab(_CustomizationTabContent);
        prepareForDisplayCustomizationTab();
        return _CustomizationTab;
    }

    /**
     * Each check treats its section as visible, so all three sections get their editors here,
     * during the first createControl.
     */
    protected void prepareForDisplayCustomizationTab() {
        checkControlsCreatedOverride(true);
        checkControlsCreatedClassDetails(true);
        checkControlsCreatedAttributeDetails(true);
    }

    /**
     * Sets the scroll minimum to the content's preferred size, so scrollbars appear once sections
     * outgrow the viewport, then relays out the content. It requires initCustomizationTab to have
     * run first.
     */
    public void updateCustomizationTabUI() {
        _CustomizationTab.setMinSize(_CustomizationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _CustomizationTabContent.layout();
    }

    /**
     * Call order is grid order. With two columns and one cell per section, Override and Class
     * Details share the first row and Attribute Details starts the second.
     */
    protected final void initSubsCustomizationTab(Composite parent) {
        initOverride(parent);
        initClassDetails(parent);
        initAttributeDetails(parent);
    }

    public ScrolledComposite getCustomizationTab() {
        return _CustomizationTab;
    }

    /**
     * Each section client gets three unequal columns, no margins and 3-pixel spacing; the editors'
     * controls are placed in these cells in creation order.
     */
    public GridLayout createOverrideClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates the section shell and an empty client composite; its editors come later from
     * checkControlsCreatedOverride. The expansion listener recomputes the scroll minimum, since
     * collapsing or expanding changes the content height.
     */
    protected Control initOverride(Composite parent) {
        _Override = twtoolkit.createTWSection(parent, 322);
        _Override.setText(getMessage("Override"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _Override.setLayoutData(gd);
        _Override.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateCustomizationTabUI();
            }
        });
        _OverrideClient = twtoolkit.createComposite(_Override);
        _Override.setClient(_OverrideClient);
        _OverrideClient.setLayout(createOverrideClientGridLayout(_OverrideClient));
        return _Override;
    }

    /**
     * One-shot builder. It returns true only on the call that actually creates the editors and
     * false on every later call. Passing false skips the visibility test, which getClassTable uses
     * to force creation.
     */
    protected boolean checkControlsCreatedOverride(boolean onlyIfVisible) {
        if (!_controlsCreatedOverride) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsOverride(_OverrideClient);
                _controlsCreatedOverride = true;
                updateCustomizationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsOverride(Composite parent) {
        initClassTable(parent);
    }

    /**
     * Lazily creates a header composite with a zero-margin fill layout; later calls return the
     * same one. The cast assumes any text client already present is a Composite.
     */
    public Composite getOverrideTextClient() {
        if (_Override.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_Override);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _Override.setTextClient(client);
        }
        return (Composite) _Override.getTextClient();
    }

    public TWSection getOverride() {
        return _Override;
    }

    public Composite getOverrideClient() {
        return _OverrideClient;
    }

    /**
     * The adapter is set before createControl so the editor's widgets can use it. The editor is
     * registered, wired to redispatcher for property and editor events and to resizeListener, then
     * given the current read-only flag. Data and the enabled flag are applied only if a section
     * was already stored.
     */
    protected Control initClassTable(Composite parent) {
        _ClassTable = new ObjectListEditor();
        _ClassTable.setAdapter(adapter);
        _ClassTable.createControl(parent, twtoolkit, getClassTableSettings());
        _ClassTable.setName(EDITOR_CLASSTABLE);
        _ClassTable.setPropertyName("overrideArray");
        propertyEditors.put(EDITOR_CLASSTABLE, _ClassTable);
        _ClassTable.addPropertyChangeListener(redispatcher);
        _ClassTable.addPropertyEditorEventListener(redispatcher);
        _ClassTable.addPropertyEditorEventListener(resizeListener);
        _ClassTable.propertyEditorInitialized();
        _ClassTable.setReadOnly(readOnly);
        if (section != null) {
            // set enabled state
            _ClassTable.setEnabled(_sectionEnabled);
            _ClassTable.setData(section);
        }
        return _ClassTable.getControl();
    }

    /**
     * All values are strings except the label provider, and getMessage returns them unchanged
     * unless they start with a percent sign; for example, "120" stays "120" as the height hint.
     */
    protected Map getClassTableSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_CLASSTABLE);
        settings.put("propertyName", "overrideArray");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage(""));
        settings.put("linesVisible", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        settings.put("buttonAddClass", getMessage("Add Class"));
        settings.put("buttonAddAttribute", getMessage("Add Attribute"));
        settings.put("heightHint", getMessage("120"));
        settings.put("localLabelProvider", new OverrideStyleDecorator());
        return settings;
    }

    /**
     * If the editor is not built yet, this forces the Override section's editors to be created
     * regardless of visibility, so callers get the editor rather than null after initialization.
     */
    public TWPropertyEditor getClassTable() {
        if (_ClassTable == null) checkControlsCreatedOverride(false);
        return _ClassTable;
    }

    public GridLayout createClassDetailsClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same shell as initOverride, titled Class Details, with its editors built later by
     * checkControlsCreatedClassDetails.
     */
    protected Control initClassDetails(Composite parent) {
        _ClassDetails = twtoolkit.createTWSection(parent, 322);
        _ClassDetails.setText(getMessage("Class Details"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ClassDetails.setLayoutData(gd);
        _ClassDetails.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateCustomizationTabUI();
            }
        });
        _ClassDetailsClient = twtoolkit.createComposite(_ClassDetails);
        _ClassDetails.setClient(_ClassDetailsClient);
        _ClassDetailsClient.setLayout(createClassDetailsClientGridLayout(_ClassDetailsClient));
        return _ClassDetails;
    }

    /**
     * Same one-shot rule as checkControlsCreatedOverride, for the class name editor.
     */
    protected boolean checkControlsCreatedClassDetails(boolean onlyIfVisible) {
        if (!_controlsCreatedClassDetails) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsClassDetails(_ClassDetailsClient);
                _controlsCreatedClassDetails = true;
                updateCustomizationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsClassDetails(Composite parent) {
        initClassName(parent);
    }

    /**
     * Same lazy header composite as getOverrideTextClient, for this section.
     */
    public Composite getClassDetailsTextClient() {
        if (_ClassDetails.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ClassDetails);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ClassDetails.setTextClient(client);
        }
        return (Composite) _ClassDetails.getTextClient();
    }

    public TWSection getClassDetails() {
        return _ClassDetails;
    }

    public Composite getClassDetailsClient() {
        return _ClassDetailsClient;
    }

    /**
     * Same creation steps as initClassTable, but bound to the override's "className" property. It
     * takes the override's enabled flag and data only if an override was already stored.
     */
    protected Control initClassName(Composite parent) {
        _ClassName = new PointyHashPropertyEditor();
        _ClassName.setAdapter(adapter);
        _ClassName.createControl(parent, twtoolkit, getClassNameSettings());
        _ClassName.setName(EDITOR_CLASSNAME);
        _ClassName.setPropertyName("className");
        propertyEditors.put(EDITOR_CLASSNAME, _ClassName);
        _ClassName.addPropertyChangeListener(redispatcher);
        _ClassName.addPropertyEditorEventListener(redispatcher);
        _ClassName.addPropertyEditorEventListener(resizeListener);
        _ClassName.propertyEditorInitialized();
        _ClassName.setReadOnly(readOnly);
        if (override != null) {
            // set enabled state
            _ClassName.setEnabled(_overrideEnabled);
            _ClassName.setData(override);
        }
        return _ClassName.getControl();
    }

    /**
     * Only name, bound property and label; getMessage passes "Class name" through unchanged.
     */
    protected Map getClassNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_CLASSNAME);
        settings.put("propertyName", "className");
        settings.put("display", getMessage("Class name"));
        return settings;
    }

    /**
     * Forces the Class Details editors to be built, if needed, before returning.
     */
    public TWPropertyEditor getClassName() {
        if (_ClassName == null) checkControlsCreatedClassDetails(false);
        return _ClassName;
    }

    public GridLayout createAttributeDetailsClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same shell again, titled Attribute Details; this section holds two editors.
     */
    protected Control initAttributeDetails(Composite parent) {
        _AttributeDetails = twtoolkit.createTWSection(parent, 322);
        _AttributeDetails.setText(getMessage("Attribute Details"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _AttributeDetails.setLayoutData(gd);
        _AttributeDetails.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateCustomizationTabUI();
            }
        });
        _AttributeDetailsClient = twtoolkit.createComposite(_AttributeDetails);
        _AttributeDetails.setClient(_AttributeDetailsClient);
        _AttributeDetailsClient.setLayout(createAttributeDetailsClientGridLayout(_AttributeDetailsClient));
        return _AttributeDetails;
    }

    /**
     * On first creation it builds both attribute editors in one call, so the name and value
     * editors always exist together.
     */
    protected boolean checkControlsCreatedAttributeDetails(boolean onlyIfVisible) {
        if (!_controlsCreatedAttributeDetails) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsAttributeDetails(_AttributeDetailsClient);
                _controlsCreatedAttributeDetails = true;
                updateCustomizationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Name comes before value, so the name editor fills the earlier cells of the three-column
     * client.
     */
    protected final void initSubsAttributeDetails(Composite parent) {
        initAttrName(parent);
        initAttrValue(parent);
    }

    /**
     * Same lazy header composite for Attribute Details.
     */
    public Composite getAttributeDetailsTextClient() {
        if (_AttributeDetails.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_AttributeDetails);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AttributeDetails.setTextClient(client);
        }
        return (Composite) _AttributeDetails.getTextClient();
    }

    public TWSection getAttributeDetails() {
        return _AttributeDetails;
    }

    public Composite getAttributeDetailsClient() {
        return _AttributeDetailsClient;
    }

    /**
     * Free-text editor bound to the override's "key" property. Its wiring and its deferred data
     * and enabled handling match initClassName.
     */
    protected Control initAttrName(Composite parent) {
        _AttrName = new FreeTextPropertyEditor();
        _AttrName.setAdapter(adapter);
        _AttrName.createControl(parent, twtoolkit, getAttrNameSettings());
        _AttrName.setName(EDITOR_ATTRNAME);
        _AttrName.setPropertyName("key");
        propertyEditors.put(EDITOR_ATTRNAME, _AttrName);
        _AttrName.addPropertyChangeListener(redispatcher);
        _AttrName.addPropertyEditorEventListener(redispatcher);
        _AttrName.addPropertyEditorEventListener(resizeListener);
        _AttrName.propertyEditorInitialized();
        _AttrName.setReadOnly(readOnly);
        if (override != null) {
            // set enabled state
            _AttrName.setEnabled(_overrideEnabled);
            _AttrName.setData(override);
        }
        return _AttrName.getControl();
    }

    /**
     * Label "Name" passes through getMessage unchanged.
     */
    protected Map getAttrNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_ATTRNAME);
        settings.put("propertyName", "key");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    /**
     * Creating through this getter also builds AttrValue, because both come from the same section
     * builder.
     */
    public TWPropertyEditor getAttrName() {
        if (_AttrName == null) checkControlsCreatedAttributeDetails(false);
        return _AttrName;
    }

    /**
     * Bound to the override's "value" property. It is registered under EDITOR_ATTRVALUE, so
     * setReadOnly and cleanup reach it with the others.
     */
    protected Control initAttrValue(Composite parent) {
        _AttrValue = new PointyHashPropertyEditor();
        _AttrValue.setAdapter(adapter);
        _AttrValue.createControl(parent, twtoolkit, getAttrValueSettings());
        _AttrValue.setName(EDITOR_ATTRVALUE);
        _AttrValue.setPropertyName("value");
        propertyEditors.put(EDITOR_ATTRVALUE, _AttrValue);
        _AttrValue.addPropertyChangeListener(redispatcher);
        _AttrValue.addPropertyEditorEventListener(redispatcher);
        _AttrValue.addPropertyEditorEventListener(resizeListener);
        _AttrValue.propertyEditorInitialized();
        _AttrValue.setReadOnly(readOnly);
        if (override != null) {
            // set enabled state
            _AttrValue.setEnabled(_overrideEnabled);
            _AttrValue.setData(override);
        }
        return _AttrValue.getControl();
    }

    /**
     * Label "Value" passes through getMessage unchanged.
     */
    protected Map getAttrValueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_ATTRVALUE);
        settings.put("propertyName", "value");
        settings.put("display", getMessage("Value"));
        return settings;
    }

    /**
     * Forces the Attribute Details editors to be built, if needed, before returning.
     */
    public TWPropertyEditor getAttrValue() {
        if (_AttrValue == null) checkControlsCreatedAttributeDetails(false);
        return _AttrValue;
    }
}
