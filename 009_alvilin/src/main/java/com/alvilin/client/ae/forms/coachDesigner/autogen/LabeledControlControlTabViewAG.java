/*
 * Builds a scrollable property tab with two collapsible sections, Common and Behavior, whose
 * property editors edit two model objects: a control and a labeled control. createControl drives
 * construction: it builds the scrolled root, creates both sections, fills them with editors at
 * once, runs the subclass hooks and the activity hooks, and registers cleanup for when the root is
 * disposed. Each editor is stored in a name-keyed map, which setReadOnly, getPropertyEditor and
 * cleanup work through. Data can reach an editor from either side: the set_ methods push a model
 * into editors that already exist, and each init method pulls whichever model is already set.
 * set_control feeds Documentation, Id, Colspan and Rowspan; set_labeledControl feeds LabelVisible,
 * Label and Binding; ControlType gets neither.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SpinnerSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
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

public abstract class LabeledControlControlTabViewAG extends TWAbstractView
        implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(LabeledControlControlTabViewAG.class);
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    /**
     * These names are the same strings the init methods use as propertyEditors keys and editor
     * names, so they can be passed to getPropertyEditor or isPropertyEditorCreated.
     */
    protected static final String EDITOR_LABELVISIBLE = "LabelVisible";
    protected static final String EDITOR_LABEL = "Label";
    protected static final String EDITOR_DOCUMENTATION = "Documentation";
    protected static final String EDITOR_ID = "Id";
    protected static final String EDITOR_CONTROLTYPE = "ControlType";
    protected static final String EDITOR_BINDING = "Binding";
    protected static final String EDITOR_COLSPAN = "Colspan";
    protected static final String EDITOR_ROWSPAN = "Rowspan";

    private TWToolkit twtoolkit = null;
    private Control rootControl;
    /**
     * Filled by each init method under the editor's name. setReadOnly and cleanup work only on
     * editors already in this map, so editors built later rely on the readOnly field instead.
     */
    private java.util.Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Read by each init method when it creates its editor, so a later setAdapter does not reach
     * editors that already exist.
     */
    private org.eclipse.core.runtime.IAdaptable adapter;
    protected ControlDocument.Control control;
    /**
     * Remembered so that editors created after updateAll_control still get the last enabled state,
     * but only when control is non-null at that time.
     */
    protected boolean _controlEnabled = true;

    protected LabeledControlType labeledControl;
    protected boolean _labeledControlEnabled = true;

    /**
     * Affects only editors created after this call; see the adapter field.
     */
    public void setAdapter( IAdaptable adapter ) {
        this.adapter = adapter;
    }

    /**
     * Does nothing before createControl or after cleanup, because both leave rootControl null. If
     * the widget was disposed without cleanup running, it unhooks the activity listeners instead
     * of touching dead widgets.
     */
    public void activityChanged( ActivityEvent activityEvent ) {
        if ( rootControl == null ) return;
        if ( rootControl.isDisposed() ) {
            log.warn(
                    "Still listening for activities but the view is disposed! " +
                            "Deactivating now.."
            );
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // Lets the subclass recompute activity state first, so the relayout below measures the
        // result.
        updateActivity();
        updateControlTabUI();
    }

    /**
     * This hook and the next two are empty here and are meant to be overridden; createControl
     * calls activate and then updateActivity, and cleanup calls deactivate.
     */
    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    protected void updateActivity() {
    }

    public void updateUI() {
        updateControlTabUI();
    }

    /**
     * Called by createControl just before and just after initControlTab, with the composite
     * returned by createControlBody.
     */
    public void preInitGUI( Composite parent ) {
    }

    public void postInitGUI( Composite parent ) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose() {
        if ( rootControl != null ) {
            rootControl.dispose();
        }
    }

    /**
     * Stays null until the first addCustomFacade call; setReadOnly skips it while it is null.
     */
    private List<com.alvilin.client.ae.widgets.complex.ControlFacade> customFacades = null;

    /**
     * The scrolled root that initControlTab returns and that becomes rootControl;
     * _ControlTabContent is its single content composite holding both sections.
     */
    private org.eclipse.swt.custom.ScrolledComposite _ControlTab;
    private org.eclipse.swt.widgets.Composite _ControlTabContent;

    private com.alvilin.client.ae.widgets.complex.TWSection _CommonSection;

    private org.eclipse.swt.widgets.Composite _CommonSectionClient;
    private org.eclipse.swt.widgets.Composite _CommonSectionHeader;

    /**
     * Set once the Common editors exist, so checkControlsCreatedCommonSection builds them at most
     * once.
     */
    private boolean _controlsCreatedCommonSection;
    private TWPropertyEditor _LabelVisible;
    private TWPropertyEditor _Label;
    private TWPropertyEditor _Documentation;
    private com.alvilin.client.ae.widgets.complex.TWSection _BehaviorSection;

    private org.eclipse.swt.widgets.Composite _BehaviorSectionClient;
    private org.eclipse.swt.widgets.Composite _BehaviorSectionHeader;

    private boolean _controlsCreatedBehaviorSection;
    private TWPropertyEditor _Id;
    private TWPropertyEditor _ControlType;
    private TWPropertyEditor _Binding;
    private TWPropertyEditor _Colspan;
    private TWPropertyEditor _Rowspan;

    /**
     * Remembered so that editors built after setReadOnly start in the same mode.
     */
    private boolean readOnly;

    /**
     * Applies the flag to every editor created so far and to every registered facade; editors
     * created later read the field in their init method.
     */
    public void setReadOnly( boolean readOnly ) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        if ( customFacades != null ) {
            for (com.alvilin.client.ae.widgets.complex.ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    public void addCustomFacade( com.alvilin.client.ae.widgets.complex.ControlFacade facade ) {
        if ( customFacades == null ) customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Runs when the root widget is disposed. Clearing rootControl makes activityChanged and
     * resizeListener do nothing from then on. Editors stay in the map but lose their data and the
     * resize listener.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Each editor gets this listener. When one resizes, the root's parent re-lays out just that
     * editor's control, so neighbours move to fit. It does nothing once rootControl is null.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized( PropertyEditorEvent event ) {
            if ( rootControl != null ) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    /**
     * Editors built by this class are found by name in the map. Any other name, or one whose
     * section has not been built, is passed to TWViewUtils with this view.
     */
    public TWPropertyEditor getPropertyEditor( String name ) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if ( editor == null ) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated( String name ) {
        return propertyEditors.containsKey(name);
    }

    /**
     * The toolkit is used by every section and editor init method, so it must be set before
     * createControl.
     */
    public LabeledControlControlTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public LabeledControlControlTabViewAG(TWToolkit twtoolkit,
                                          org.eclipse.core.runtime.IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * createControlBody may return a different composite, and the rest of the build uses it as the
     * parent. rootControl is assigned before the activity hooks run, because activityChanged
     * ignores events while it is null. The dispose listener is attached last, once the root
     * exists.
     */
    public void createControl( Composite parent ) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initControlTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed( DisposeEvent e ) {
                cleanup();
            }
        });
    }

    /**
     * Structure changes are only logged here; the tab does not rebuild.
     */
    public void objectAdded( TWModelObjectStructureChangeEvent evt ) {
        if ( log.isDebugEnabled() ) {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved( TWModelObjectStructureChangeEvent evt ) {
        if ( log.isDebugEnabled() ) {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * A leading "%" marks a bundle key: "%Common" looks up "Common", while plain "Common" is
     * returned unchanged. Every key this class passes lacks "%", so its display texts and settings
     * values are used literally.
     */
    private String getMessage( String key ) {
        if ( key.startsWith("%") ) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    protected String getI18nMessage( String key ) {
        // Unlike getMessage, this always asks the bundle, with any leading "%" stripped first.
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Setter for control
     *
     * @see com.alvilin.schema.coachdesigner.ControlDocument.Control
     */
    @com.gartaro.annotation.UIThread
    protected void set_control( ControlDocument.Control control ) {
        if ( log.isDebugEnabled() ) {
            log.debug("set_control(" + control + ")");
        }
        // The field is assigned before the type check, so it still holds the rejected instance if
        // the exception is thrown.
        this.control = control;
        // Throws IllegalStateException whenever the given instance is a TWModelObject.
        if ( this.control instanceof TWModelObject ) {
            throw new IllegalStateException(
                    "Non-TWModelObject type specified, but the instance is a " +
                            "TWModelObject"
            );
        }
        if ( this.control == null ) {
        }
        // Only editors that already exist are updated. Editors built later pick up this.control in
        // their init method. A null control is passed through to the editors as it is.
        if ( _Documentation != null ) {
            _Documentation.setData(control);
        }
        if ( _Id != null ) {
            _Id.setData(control);
        }
        if ( _Colspan != null ) {
            _Colspan.setData(control);
        }
        if ( _Rowspan != null ) {
            _Rowspan.setData(control);
        }
    }

    /**
     * Editors not yet built are skipped, but they read _controlEnabled when they are created, as
     * long as control is set by then.
     */
    public void updateAll_control( boolean enabled ) {
        _controlEnabled = enabled;
        if ( _Documentation != null ) {
            _Documentation.setEnabled(enabled);
        }
        if ( _Id != null ) {
            _Id.setEnabled(enabled);
        }
        if ( _Colspan != null ) {
            _Colspan.setEnabled(enabled);
        }
        if ( _Rowspan != null ) {
            _Rowspan.setEnabled(enabled);
        }
    }

    /**
     * Setter for labeledControl
     *
     * @see com.alvilin.schema.coachdesigner.LabeledControlType
     */
    @com.gartaro.annotation.UIThread
    protected void set_labeledControl( LabeledControlType labeledControl ) {
        if ( log.isDebugEnabled() ) {
            log.debug("set_labeledControl(" + labeledControl + ")");
        }
        // Same order as set_control: the field is assigned first, then the same TWModelObject
        // check may throw.
        this.labeledControl = labeledControl;
        if ( this.labeledControl instanceof TWModelObject ) {
            throw new IllegalStateException(
                    "Non-TWModelObject type specified, but the instance is a " +
                            "TWModelObject"
            );
        }
        if ( this.labeledControl == null ) {
        }
        // Updates only the three labeled-control editors that exist now; the others read
        // this.labeledControl at creation.
        if ( _LabelVisible != null ) {
            _LabelVisible.setData(labeledControl);
        }
        if ( _Label != null ) {
            _Label.setData(labeledControl);
        }
        if ( _Binding != null ) {
            _Binding.setData(labeledControl);
        }
    }

    public void updateAll_labeledControl( boolean enabled ) {
        // Stored for LabelVisible, Label and Binding created later, which apply it only when
        // labeledControl is non-null.
        _labeledControlEnabled = enabled;
        if ( _LabelVisible != null ) {
            _LabelVisible.setEnabled(enabled);
        }
        if ( _Label != null ) {
            _Label.setEnabled(enabled);
        }
        if ( _Binding != null ) {
            _Binding.setEnabled(enabled);
        }
    }

    /**
     * The content grid has two equal-width columns, and each section spans one cell, so Common and
     * Behavior sit side by side. prepareForDisplayControlTab builds every editor straight away, so
     * after this returns all eight editors exist.
     */
    protected org.eclipse.swt.custom.ScrolledComposite initControlTab( Composite parent ) {
        {
            _ControlTab = twtoolkit.createScrolledComposite(parent);
        }
        {
            _ControlTabContent = twtoolkit.createComposite(_ControlTab);
            {
                GridLayout gridLayout = new GridLayout(2, true);
                gridLayout.marginHeight = 5;
                gridLayout.marginWidth = 5;
                _ControlTabContent.setLayout(gridLayout);
            }
            _ControlTab.setContent(_ControlTabContent);
        }

        initSubsControlTab(_ControlTabContent);
        prepareForDisplayControlTab();

        return _ControlTab;
    }

    protected void prepareForDisplayControlTab() {
        // Passing true still builds both sections, because each check treats its section as
        // visible.
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedBehaviorSection(true);
    }

    /**
     * Sets the scrolled composite's minimum size to the content's preferred size, so scrollbars
     * appear once the content outgrows the viewport. It dereferences both tab composites, so it
     * must only run after initControlTab.
     */
    public void updateControlTabUI() {
        _ControlTab.setMinSize(_ControlTabContent.computeSize(SWT.DEFAULT,SWT.DEFAULT));
        _ControlTabContent.layout();
    }

    /**
     * Common is created before Behavior, so it takes the first grid cell.
     */
    protected final void initSubsControlTab(org.eclipse.swt.widgets.Composite parent) {
        initCommonSection(parent);
        initBehaviorSection(parent);
    }

    public org.eclipse.swt.custom.ScrolledComposite getControlTab() {
        return _ControlTab;
    }

    /**
     * The editors in a section are laid out in three columns with no margins and 3-pixel spacing
     * between cells.
     */
    public org.eclipse.swt.layout.GridLayout createCommonSectionClientGridLayout(org.eclipse.swt.widgets.Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected org.eclipse.swt.widgets.Control initCommonSection(org.eclipse.swt.widgets.Composite parent) {
        {
            // The Common section fills its cell and grabs spare space both ways while expanded.
            _CommonSection = twtoolkit.createTWSection(parent, 322);
            _CommonSection.setText(getMessage("Common"));
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
            _CommonSection.setLayoutData(gd);
            // The same GridData instance is changed in place: collapsing clears
            // grabExcessVerticalSpace so the section gives up its extra height, and expanding sets
            // it back. It is then re-applied and the tab re-measured.
            _CommonSection.addExpansionListener(new ExpansionAdapter() {
                public void expansionStateChanged( org.eclipse.ui.forms.events.ExpansionEvent e ) {
                    gd.grabExcessVerticalSpace = e.getState();
                    _CommonSection.setLayoutData(gd);
                    updateControlTabUI();
                }
            });
        }
        {
            _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
            _CommonSection.setClient(_CommonSectionClient);
            _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        }

        return _CommonSection;
    }

    /**
     * visible is always true, so the editors are built on the first call whatever onlyIfVisible
     * is. Only that building call returns true; every later call returns false.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if ( !_controlsCreatedCommonSection ) {
            boolean visible = true;
            if ( !onlyIfVisible || visible ) {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updateControlTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsCommonSection(org.eclipse.swt.widgets.Composite parent) {
        // Editors are added to the three-column grid in this order, so it sets their on-screen
        // order.
        initLabelVisible(parent);
        initLabel(parent);
        initDocumentation(parent);
    }

    /**
     * Creates the header composite on first use with a zero-margin FillLayout, then returns the
     * same instance on every later call.
     */
    public org.eclipse.swt.widgets.Composite getCommonSectionTextClient() {
        if ( _CommonSection.getTextClient() == null ) {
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

    public com.alvilin.client.ae.widgets.complex.TWSection getCommonSection() {
        return _CommonSection;
    }

    public org.eclipse.swt.widgets.Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    protected org.eclipse.swt.widgets.Control initLabelVisible(org.eclipse.swt.widgets.Composite parent) {
        // The order matters. The adapter is set before createControl, the editor is registered and
        // wired to listeners, and only then is it marked initialized. Read-only mode and model
        // data are applied last. Data and enabled state are applied only when a labeled control is
        // already set; otherwise set_labeledControl supplies them later.
        _LabelVisible = new CheckBoxPropertyEditor();
        _LabelVisible.setAdapter(adapter);
        _LabelVisible.createControl(parent, twtoolkit, getLabelVisibleSettings());
        _LabelVisible.setName("LabelVisible");
        _LabelVisible.setPropertyName("label.visible");
        propertyEditors.put("LabelVisible", _LabelVisible);
        _LabelVisible.addPropertyChangeListener(redispatcher);
        _LabelVisible.addPropertyEditorEventListener(redispatcher);
        _LabelVisible.addPropertyEditorEventListener(resizeListener);
        _LabelVisible.propertyEditorInitialized();
        _LabelVisible.setReadOnly(readOnly);
        if ( this.labeledControl != null ) {
            _LabelVisible.setEnabled(_labeledControlEnabled);
            _LabelVisible.setData(this.labeledControl);
        }


        return _LabelVisible.getControl();
    }

    /**
     * name and propertyName repeat the values set through setName and setPropertyName; "display"
     * is the caption shown with the editor.
     */
    protected java.util.Map getLabelVisibleSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "LabelVisible");

        settings.put("propertyName", "label.visible");
        settings.put("display", getMessage("Label Visible"));

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getLabelVisible() {
        // Calling any getter of this section builds the whole section, not just this editor, if it
        // is not built yet.
        if ( _LabelVisible == null ) checkControlsCreatedCommonSection(false);
        return _LabelVisible;
    }

    protected org.eclipse.swt.widgets.Control initLabel(org.eclipse.swt.widgets.Composite parent) {
        // Same build sequence as initLabelVisible, bound to the label's string value.
        _Label = new PointyHashPropertyEditor();
        _Label.setAdapter(adapter);
        _Label.createControl(parent, twtoolkit, getLabelSettings());
        _Label.setName("Label");
        _Label.setPropertyName("label.stringValue");
        propertyEditors.put("Label", _Label);
        _Label.addPropertyChangeListener(redispatcher);
        _Label.addPropertyEditorEventListener(redispatcher);
        _Label.addPropertyEditorEventListener(resizeListener);
        _Label.propertyEditorInitialized();
        _Label.setReadOnly(readOnly);
        if ( this.labeledControl != null ) {
            _Label.setEnabled(_labeledControlEnabled);
            _Label.setData(this.labeledControl);
        }


        return _Label.getControl();
    }

    protected java.util.Map getLabelSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "Label");

        settings.put("propertyName", "label.stringValue");
        settings.put("display", getMessage("Label"));

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getLabel() {
        if ( _Label == null ) checkControlsCreatedCommonSection(false);
        return _Label;
    }

    protected org.eclipse.swt.widgets.Control initDocumentation(org.eclipse.swt.widgets.Composite parent) {
        // Although it sits in the Common section, this editor is bound to control rather than
        // labeledControl, so it follows set_control and updateAll_control.
        _Documentation = new DocumentationPropertyEditor();
        _Documentation.setAdapter(adapter);
        _Documentation.createControl(parent, twtoolkit, getDocumentationSettings());
        _Documentation.setName("Documentation");
        _Documentation.setPropertyName("documentation");
        propertyEditors.put("Documentation", _Documentation);
        _Documentation.addPropertyChangeListener(redispatcher);
        _Documentation.addPropertyEditorEventListener(redispatcher);
        _Documentation.addPropertyEditorEventListener(resizeListener);
        _Documentation.propertyEditorInitialized();
        _Documentation.setReadOnly(readOnly);
        if ( this.control != null ) {
            _Documentation.setEnabled(_controlEnabled);
            _Documentation.setData(this.control);
        }


        return _Documentation.getControl();
    }

    protected java.util.Map getDocumentationSettings() {
        HashMap settings = new HashMap();

        // Lets the editor stretch vertically and puts its caption at the top rather than centred.
        settings.put("fillVertical", "true");
        settings.put("name", "Documentation");

        settings.put("propertyName", "documentation");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getDocumentation() {
        if ( _Documentation == null ) checkControlsCreatedCommonSection(false);
        return _Documentation;
    }

    public org.eclipse.swt.layout.GridLayout createBehaviorSectionClientGridLayout(org.eclipse.swt.widgets.Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected org.eclipse.swt.widgets.Control initBehaviorSection(org.eclipse.swt.widgets.Composite parent) {
        {
            // Unlike Common, this section never grabs excess vertical space, and its expansion
            // listener only re-measures the tab.
            _BehaviorSection = twtoolkit.createTWSection(parent, 322);
            _BehaviorSection.setText(getMessage("Behavior"));
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
            _BehaviorSection.setLayoutData(gd);
            _BehaviorSection.addExpansionListener(new ExpansionAdapter() {
                public void expansionStateChanged( org.eclipse.ui.forms.events.ExpansionEvent e ) {
                    updateControlTabUI();
                }
            });
        }
        {
            _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
            _BehaviorSection.setClient(_BehaviorSectionClient);
            _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
        }

        return _BehaviorSection;
    }

    /**
     * Works like checkControlsCreatedCommonSection: built once, and true only on the building
     * call.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
        if ( !_controlsCreatedBehaviorSection ) {
            boolean visible = true;
            if ( !onlyIfVisible || visible ) {
                initSubsBehaviorSection(_BehaviorSectionClient);
                _controlsCreatedBehaviorSection = true;
                updateControlTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsBehaviorSection(org.eclipse.swt.widgets.Composite parent) {
        // These five editors fill the Behavior grid in this order.
        initId(parent);
        initControlType(parent);
        initBinding(parent);
        initColspan(parent);
        initRowspan(parent);
    }

    public org.eclipse.swt.widgets.Composite getBehaviorSectionTextClient() {
        if ( _BehaviorSection.getTextClient() == null ) {
            Composite client = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _BehaviorSection.setTextClient(client);
        }
        return (Composite) _BehaviorSection.getTextClient();
    }

    public com.alvilin.client.ae.widgets.complex.TWSection getBehaviorSection() {
        return _BehaviorSection;
    }

    public org.eclipse.swt.widgets.Composite getBehaviorSectionClient() {
        return _BehaviorSectionClient;
    }

    protected org.eclipse.swt.widgets.Control initId(org.eclipse.swt.widgets.Composite parent) {
        // Bound to control and built with the same sequence as the other editors.
        _Id = new SelectableTextPropertyEditor();
        _Id.setAdapter(adapter);
        _Id.createControl(parent, twtoolkit, getIdSettings());
        _Id.setName("Id");
        _Id.setPropertyName("id");
        propertyEditors.put("Id", _Id);
        _Id.addPropertyChangeListener(redispatcher);
        _Id.addPropertyEditorEventListener(redispatcher);
        _Id.addPropertyEditorEventListener(resizeListener);
        _Id.propertyEditorInitialized();
        _Id.setReadOnly(readOnly);
        if ( this.control != null ) {
            _Id.setEnabled(_controlEnabled);
            _Id.setData(this.control);
        }


        return _Id.getControl();
    }

    protected java.util.Map getIdSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "Id");

        settings.put("propertyName", "id");
        settings.put("display", getMessage("Control Id"));

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getId() {
        if ( _Id == null ) checkControlsCreatedBehaviorSection(false);
        return _Id;
    }

    protected org.eclipse.swt.widgets.Control initControlType(org.eclipse.swt.widgets.Composite parent) {
        // This editor gets no property name and is never given model data by this class: neither
        // the init method nor either setter calls setData on it.
        _ControlType = new ComboPropertyEditor();
        _ControlType.setAdapter(adapter);
        _ControlType.createControl(parent, twtoolkit, getControlTypeSettings());
        _ControlType.setName("ControlType");
        propertyEditors.put("ControlType", _ControlType);
        _ControlType.addPropertyChangeListener(redispatcher);
        _ControlType.addPropertyEditorEventListener(redispatcher);
        _ControlType.addPropertyEditorEventListener(resizeListener);
        _ControlType.propertyEditorInitialized();
        _ControlType.setReadOnly(readOnly);

        return _ControlType.getControl();
    }

    protected java.util.Map getControlTypeSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "ControlType");

        settings.put("display", getMessage("Control Type"));
        // A new content provider instance is created on each call to this method.
        settings.put("comboContentProviderClass", new com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlTypeComboContentProvider());

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getControlType() {
        if ( _ControlType == null ) checkControlsCreatedBehaviorSection(false);
        return _ControlType;
    }

    protected org.eclipse.swt.widgets.Control initBinding(org.eclipse.swt.widgets.Composite parent) {
        // Bound to labeledControl, so it follows set_labeledControl even though it sits in the
        // Behavior section.
        _Binding = new com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor();
        _Binding.setAdapter(adapter);
        _Binding.createControl(parent, twtoolkit, getBindingSettings());
        _Binding.setName("Binding");
        _Binding.setPropertyName("binding");
        propertyEditors.put("Binding", _Binding);
        _Binding.addPropertyChangeListener(redispatcher);
        _Binding.addPropertyEditorEventListener(redispatcher);
        _Binding.addPropertyEditorEventListener(resizeListener);
        _Binding.propertyEditorInitialized();
        _Binding.setReadOnly(readOnly);
        if ( this.labeledControl != null ) {
            _Binding.setEnabled(_labeledControlEnabled);
            _Binding.setData(this.labeledControl);
        }


        return _Binding.getControl();
    }

    protected java.util.Map getBindingSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "Binding");

        settings.put("propertyName", "binding");
        settings.put("display", getMessage("Binding"));
        // getMessage returns "true" unchanged, because the key has no "%" prefix.
        settings.put("clearButton", getMessage("true"));

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getBinding() {
        if ( _Binding == null ) checkControlsCreatedBehaviorSection(false);
        return _Binding;
    }

    protected org.eclipse.swt.widgets.Control initColspan(org.eclipse.swt.widgets.Composite parent) {
        // A spinner editor bound to control's colspan value.
        _Colspan = new SpinnerSelectorEditor();
        _Colspan.setAdapter(adapter);
        _Colspan.createControl(parent, twtoolkit, getColspanSettings());
        _Colspan.setName("Colspan");
        _Colspan.setPropertyName("colspan");
        propertyEditors.put("Colspan", _Colspan);
        _Colspan.addPropertyChangeListener(redispatcher);
        _Colspan.addPropertyEditorEventListener(redispatcher);
        _Colspan.addPropertyEditorEventListener(resizeListener);
        _Colspan.propertyEditorInitialized();
        _Colspan.setReadOnly(readOnly);
        if ( this.control != null ) {
            _Colspan.setEnabled(_controlEnabled);
            _Colspan.setData(this.control);
        }


        return _Colspan.getControl();
    }

    protected java.util.Map getColspanSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "Colspan");

        settings.put("propertyName", "colspan");
        settings.put("display", getMessage("Colspan"));
        // Every spinner setting is passed as a string: the range is 1 to 10 in steps of 1, with a
        // width hint of 50 and left alignment.
        settings.put("min", getMessage("1"));
        settings.put("max", getMessage("10"));
        settings.put("step", getMessage("1"));
        settings.put("widthHint", getMessage("50"));
        settings.put("horizontalAlign", getMessage("left"));

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getColspan() {
        if ( _Colspan == null ) checkControlsCreatedBehaviorSection(false);
        return _Colspan;
    }

    protected org.eclipse.swt.widgets.Control initRowspan(org.eclipse.swt.widgets.Composite parent) {
        // Built exactly like Colspan, but bound to the rowspan property.
        _Rowspan = new SpinnerSelectorEditor();
        _Rowspan.setAdapter(adapter);
        _Rowspan.createControl(parent, twtoolkit, getRowspanSettings());
        _Rowspan.setName("Rowspan");
        _Rowspan.setPropertyName("rowspan");
        propertyEditors.put("Rowspan", _Rowspan);
        _Rowspan.addPropertyChangeListener(redispatcher);
        _Rowspan.addPropertyEditorEventListener(redispatcher);
        _Rowspan.addPropertyEditorEventListener(resizeListener);
        _Rowspan.propertyEditorInitialized();
        _Rowspan.setReadOnly(readOnly);
        if ( this.control != null ) {
            _Rowspan.setEnabled(_controlEnabled);
            _Rowspan.setData(this.control);
        }


        return _Rowspan.getControl();
    }

    /**
     * Same spinner limits as Colspan, so both spans stay between 1 and 10.
     */
    protected java.util.Map getRowspanSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "Rowspan");

        settings.put("propertyName", "rowspan");
        settings.put("display", getMessage("Rowspan"));
        settings.put("min", getMessage("1"));
        settings.put("max", getMessage("10"));
        settings.put("step", getMessage("1"));
        settings.put("widthHint", getMessage("50"));
        settings.put("horizontalAlign", getMessage("left"));

        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getRowspan() {
        // As with the other Behavior getters, this builds all five Behavior editors if they do not
        // exist yet.
        if ( _Rowspan == null ) checkControlsCreatedBehaviorSection(false);
        return _Rowspan;
    }
}
