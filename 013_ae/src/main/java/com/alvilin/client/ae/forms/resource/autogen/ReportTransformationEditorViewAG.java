/*
 * Builds a scrollable form for editing a Layout and one of its LayoutParam entries, laid out as
 * four collapsible sections whose property editors are bound to those model objects. createControl
 * is the entry point: it calls a hook, builds the scrolled container and every section, fills each
 * section with its editors right away, calls a second hook, then starts listening for activity
 * changes and adds a dispose listener that runs cleanup. Every editor is kept in a map keyed by
 * name, which setReadOnly, cleanup and getPropertyEditor walk. set_layout and set_layoutParam swap
 * the bound model, move this view's structure and property listeners to it, and push it into the
 * editors that already exist. Editors created later read the current model, enabled flag and
 * read-only flag from fields, so those setters work before or after the controls exist. Section
 * expansion and activity changes end in a recomputed scroll size, while an editor resize re-lays
 * out the root's parent.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.model.LayoutParamTreeModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

/**
 * Declared abstract, so it cannot be used directly. Subclasses can override the protected init and
 * settings methods and the two GUI hooks to change single editors.
 */
public abstract class ReportTransformationEditorViewAG extends AbstractResourceEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
    /**
     * Debug output in this class is guarded by isDebugEnabled, so the string concatenation with
     * the event or model object only runs when debug logging is on.
     */
    private static final Logger log = Logger.getLogger(ReportTransformationEditorViewAG.class);
    /**
     * Shared bundle used by getMessage and getI18nMessage to resolve label keys.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Keys under which each editor is stored in propertyEditors. They match the names passed to
     * put in the init methods, so subclasses can pass them to getPropertyEditor or
     * isPropertyEditorCreated.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_LAYOUTDATA = "layoutData";
    protected static final String EDITOR_PARAMETERS = "parameters";
    protected static final String EDITOR_PARAMNAME = "paramName";

    /**
     * Handed to every widget factory call and to each editor's createControl. Only the
     * constructors set it.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Set to the scrolled container once createControl has built it, and cleared by cleanup.
     * activityChanged and resizeListener treat null as "not built yet or already torn down".
     */
    private Control rootControl;
    /**
     * Holds every editor created so far, keyed by editor name. The init methods add entries and
     * nothing removes them, so cleanup and setReadOnly reach every editor this view has built.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Each editor copies this at creation time, so a later change through setAdapter only reaches
     * editors built afterwards.
     */
    private IAdaptable adapter;
    /**
     * Model object shown by the Common and Details editors. Replace it through set_layout so that
     * listener registration stays balanced.
     */
    protected Layout layout;
    /**
     * Remembered so that editors created after updateAll_layout still get the last enabled state.
     * It starts as true.
     */
    protected boolean _layoutEnabled = true;
    /**
     * Model object shown by the parameter name editor. Replace it through set_layoutParam.
     */
    protected LayoutParam layoutParam;
    protected boolean _layoutParamEnabled = true;

    /**
     * Leaves the adapter null unless setAdapter is called before createControl.
     */
    public ReportTransformationEditorViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public ReportTransformationEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Editors that already exist are not updated, because each editor copies the adapter only in
     * its init method.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs when the watched activity changes. It refreshes the GUID editor's visibility, then
     * recomputes the scroll area, because showing or hiding a row changes the content size.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // Before createControl assigns rootControl, the tab folder may not exist yet and
        // updateTabFolderUI would dereference it, so the event is ignored.
        if (rootControl == null) {
            return;
        }

        // If the widgets were disposed before cleanup removed this listener, the view unregisters
        // itself here so later events stop arriving.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;
        updateActivity();
        updateTabFolderUI();
    }

    /**
     * Registers this view with the activity that decides whether the GUID editor is shown. It must
     * be paired with deactivateActivityListeners, which cleanup calls.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    /**
     * Counterpart to activateActivityListeners. It is called from cleanup, and from
     * activityChanged when the root is already disposed.
     */
    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    /**
     * Shows the GUID editor only while the activity is enabled. It does nothing until initGuid has
     * created the editor.
     */
    protected void updateActivity() {
        if (_guid != null) {
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
    }

    /**
     * Shared by every editor created here. When an editor reports a size change, the root's parent
     * re-lays out only the chain of composites above that editor's control.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            // Before createControl finishes, or after cleanup, rootControl is null and the event
            // is dropped.
            if (rootControl != null) {
                (rootControl.getParent()).layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * Lets callers force a size recomputation of the scrolled content. It relies on initTabFolder
     * having run.
     */
    public void updateUI() {
        updateTabFolderUI();
    }
    /**
     * Hook that createControl calls before any section is built. It receives the composite
     * returned by createControlBody.
     */
    public void preInitGUI(Composite parent) {
        // To be overridden
    }
    /**
     * Hook that runs after all sections and editors exist and rootControl is set, but before the
     * activity listener is registered.
     */
    public void postInitGUI(Composite parent) {
        // To be overridden
    }
    /**
     * Current read-only state. Each init method applies it to the editor it creates, so editors
     * built after setReadOnly still honour it.
     */
    private boolean readOnly;

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose() {
        if(rootControl != null)
            rootControl.dispose();
    }
    /**
     * Extra controls registered through addCustomFacade. The list is created on the first add and
     * is used only by setReadOnly.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Scrolled container that becomes the root control. Its single content composite holds all
     * four sections.
     */
    private ScrolledComposite _TabFolder;
    private Composite _TabFolderContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Set once the section's editors exist, so the matching check method creates them at most
     * once. The other three _controlsCreated flags work the same way.
     */
    private boolean _controlsCreatedCommonSection;
    private TWPropertyEditor _name;
    private TWPropertyEditor _guid;
    private TWPropertyEditor _lastModified;
    private TWPropertyEditor _description;
    private TWSection _DetailsSection;
    private Composite _DetailsSectionClient;
    private Composite _DetailsSectionHeader;
    private boolean _controlsCreatedDetailsSection;
    private TWPropertyEditor _layoutData;
    private TWSection _ParametersSection;
    private Composite _ParametersSectionClient;
    private Composite _ParametersSectionHeader;
    private boolean _controlsCreatedParametersSection;
    private TWPropertyEditor _parameters;
    private TWSection _ParameterDetailsSection;
    private Composite _ParameterDetailsSectionClient;
    private Composite _ParameterDetailsSectionHeader;
    private boolean _controlsCreatedParameterDetailsSection;
    private TWPropertyEditor _paramName;

    /**
     * Stores the flag first so that editors created later pick it up, then pushes it to every
     * existing editor and custom facade. Facades added after this call do not receive the current
     * flag.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        if(customFacades != null)
        {
            for (Iterator<ControlFacade> it = customFacades.iterator(); it.hasNext();) {
                ControlFacade facade = it.next();
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Facades are kept in insertion order. Adding the same facade twice keeps both entries, so
     * that facade receives each read-only change twice.
     */
    public void addCustomFacade(ControlFacade facade) {
        if(customFacades == null)
            customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Runs from the dispose listener and undoes what createControl and the set_ methods
     * registered. The editor map and the per-section created flags are left as they are.
     */
    public void cleanup() {
        deactivateActivityListeners();

        // Cleared first, so a resize or activity event that arrives during teardown is ignored.
        rootControl = null;
        // Detaches the shared resize listener from each editor and drops the editor's bound data.
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        // set_layout added these listeners. Removing them here stops model events from reaching a
        // view whose widgets are gone.
        if(layout != null) {
            layout.removeStructureChangeListener(this);
            layout.removePropertyChangeListener(this);
        }
        layout = null;
        if(layoutParam != null) {
            layoutParam.removeStructureChangeListener(this);
            layoutParam.removePropertyChangeListener(this);
        }
        layoutParam = null;
    }

    /**
     * Looks in this view's own map first. For names not created here, the lookup is delegated to
     * TWViewUtils together with this view.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor propertyEditor = propertyEditors.get(name);
        if (propertyEditor == null) {
            propertyEditor = TWViewUtils.getPropertyEditor(this, name);
        }
        return propertyEditor;
    }

    /**
     * Returns true only once the editor of that name has been built. For example,
     * isPropertyEditorCreated(EDITOR_PARAMNAME) turns true after the Parameter Details section has
     * been filled.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Builds the whole form. The order of steps matters, because the hooks, activity handling and
     * the dispose listener all rely on fields set by earlier steps.
     */
    public void createControl(Composite parent) {
        // The composite returned by createControlBody replaces the given parent, so every later
        // step builds inside it.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);
        // Builds all sections and editors. Each section check inside it already calls
        // updateTabFolderUI, which works because _TabFolder is set before those checks run.
        Control control = initTabFolder(parent);
        // Assigned only after initTabFolder returns, so events that arrive during construction see
        // null and are skipped.
        rootControl = control;
        postInitGUI(parent);

        // The listener is registered after the GUID editor exists. updateActivity then sets the
        // editor's initial visibility, because no activity event fires for the current state.
        activateActivityListeners();
        updateActivity();
        updateUI();

        // Ties teardown to widget disposal, whether it comes from dispose or from a disposed
        // parent.
        this.rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Structure changes of the bound models are only logged here. The editors are not refreshed.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * A key starting with "%" is looked up in the bundle without that prefix; for example
     * "%Common" becomes bundle.getString("Common"). Any other text, such as the plain "Common" the
     * sections pass, is returned unchanged as the label.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    /**
     * Unlike getMessage, this always goes to the bundle: both "%Name" and "Name" resolve to
     * bundle.getString("Name").
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Swaps the Layout shown by the Common and Details editors. Listeners move from the old object
     * to the new one, so only the current model notifies this view. Editors not yet created read
     * this.layout later in their init method. Passing null detaches the old model and hands null
     * to each existing editor.
     */
    @UIThread
    protected void set_layout(Layout layout) {
        if (log.isDebugEnabled()) {
            log.debug("set_layout(" + layout + ")");
        }
        // The old object is detached before the field is overwritten, because after that it can no
        // longer be reached for removal.
        if(this.layout != null) {
            this.layout.removeStructureChangeListener(this);
            this.layout.removePropertyChangeListener(this);
        }
        this.layout = layout;
        if(this.layout != null) {
            this.layout.addStructureChangeListener(this);
            this.layout.addPropertyChangeListener(this);
        }
        if(layout == null)
        {
        }

        // Each editor is updated only if its section has already been filled, because before that
        // the field is still null.
        if (_name != null) {
            _name.setData(layout);
        }
        if (_guid != null) {
            _guid.setData(layout);
        }
        if (_lastModified != null) {
            _lastModified.setData(layout);
        }
        if (_description != null) {
            _description.setData(layout);
        }
        if (_layoutData != null) {
            _layoutData.setData(layout);
        }
    }

    /**
     * Records the flag for editors created later and applies it to the Layout editors that exist.
     * Unlike set_layout, it does not change the bound data. The init methods apply _layoutEnabled
     * only when a layout is already bound.
     */
    public void updateAll_layout(boolean enabled) {
        this._layoutEnabled = enabled;
        if (_name != null) {
            _name.setEnabled(enabled);
        }
        if (_guid != null) {
            _guid.setEnabled(enabled);
        }
        if (_lastModified != null) {
            _lastModified.setEnabled(enabled);
        }
        if (_description != null) {
            _description.setEnabled(enabled);
        }
        if (_layoutData != null) {
            _layoutData.setEnabled(enabled);
        }
    }

    /**
     * Follows the same steps as set_layout, but for the LayoutParam, which only the parameter name
     * editor shows.
     */
    @UIThread
    protected void set_layoutParam(LayoutParam layoutParam) {
        if (log.isDebugEnabled()) {
            log.debug("set_layoutParam(" + layoutParam + ")");
        }
        if(this.layoutParam != null) {
            this.layoutParam.removeStructureChangeListener(this);
            this.layoutParam.removePropertyChangeListener(this);
        }
        this.layoutParam = layoutParam;
        if(this.layoutParam != null) {
            this.layoutParam.addStructureChangeListener(this);
            this.layoutParam.addPropertyChangeListener(this);
        }
        if(layoutParam == null)
        {
        }

        if (_paramName != null) {
            _paramName.setData(layoutParam);
        }
    }

    /**
     * Enables or disables the parameter name editor. initParamName also reads the flag, but only
     * when a layoutParam is already bound.
     */
    public void updateAll_layoutParam(boolean enabled) {
        this._layoutParamEnabled = enabled;
        if (_paramName != null) {
            _paramName.setEnabled(enabled);
        }
    }

    /**
     * Builds the scrolled root and its content composite, adds the four section shells, then fills
     * them with editors. The content uses two equal-width columns: Common and Details span both,
     * while Parameters and Parameter Details take one column each and sit side by side.
     */
    protected ScrolledComposite initTabFolder(Composite parent) {
        _TabFolder = twtoolkit.createScrolledComposite(parent);
        _TabFolderContent = twtoolkit.createComposite(_TabFolder);
        // The true argument gives both columns equal width, so the two one-column sections in the
        // last row split the width evenly.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);
        // The content has to be set on the scrolled composite before any sizing, because
        // updateTabFolderUI measures _TabFolderContent and sets the minimum size on _TabFolder.
        _TabFolder.setContent(_TabFolderContent);
        initSubsTabFolder(_TabFolderContent);
        prepareForDisplayTabFolder();
        return _TabFolder;
    }

    /**
     * Each check method treats visibility as true, so all four sections are filled right away
     * here, each one followed by a size update.
     */
    protected void prepareForDisplayTabFolder() {
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedDetailsSection(true);
        checkControlsCreatedParametersSection(true);
        checkControlsCreatedParameterDetailsSection(true);
    }

    /**
     * Sets the scrolled composite's minimum size to the content's preferred size, so scroll bars
     * appear once the viewport is smaller, then lays out the content. It needs _TabFolder and
     * _TabFolderContent, so it must not run before initTabFolder.
     */
    public void updateTabFolderUI() {
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _TabFolderContent.layout();
    }

    /**
     * This call order sets the grid order. With two columns, Common and Details each take a full
     * row, and the last two sections share the third row.
     */
    final protected void initSubsTabFolder(Composite parent) {
        initCommonSection(parent);
        initDetailsSection(parent);
        initParametersSection(parent);
        initParameterDetailsSection(parent);
    }

    public ScrolledComposite getTabFolder() {
        return _TabFolder;
    }

    /**
     * Three columns of unequal width, no margins and 3-pixel spacing. The method is public and not
     * final, so a subclass can supply a different grid for the section client.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        final int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates the collapsible, initially expanded section shell and its client composite, but none
     * of its editors. Those come from checkControlsCreatedCommonSection.
     */
    protected Control initCommonSection(Composite parent) {
        this._CommonSection = twtoolkit.createTWSection(parent, org.eclipse.ui.forms.widgets.Section.TWISTIE | org.eclipse.ui.forms.widgets.Section.EXPANDED | org.eclipse.ui.forms.widgets.Section.TITLE_BAR);
        _CommonSection.setText(getMessage("Common"));
        // Fills horizontally across both columns but does not take extra vertical space, so
        // Details receives the leftover height.
        GridData gd = new GridData(org.eclipse.swt.layout.GridData.FILL, org.eclipse.swt.layout.GridData.FILL, true, false, 2, 1);
        this._CommonSection.setLayoutData(gd);
        // Expanding or collapsing changes the content height, so the scroll minimum is recomputed.
        this._CommonSection.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
            public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e) {
                updateTabFolderUI();
            }
        });
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        this._CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    /**
     * Creates the section's editors on the first call and returns true; later calls return false.
     * Because visible is fixed at true, the argument does not change the outcome: both true and
     * false lead to creation on the first call.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                // Must run after initCommonSection, because the client composite it fills is the
                // parent of the new editors.
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The call order here is the row order in the three-column client: name, GUID, modification
     * info, documentation.
     */
    final protected void initSubsCommonSection(Composite parent) {
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);
    }

    /**
     * On first use, creates a zero-margin FillLayout composite as the section's header text
     * client. Later calls return the same composite.
     */
    public Composite getCommonSectionTextClient() {
        if (_CommonSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_CommonSection);
            org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            this._CommonSection.setTextClient(client);
        }
        return (Composite) this._CommonSection.getTextClient();
    }

    public TWSection getCommonSection() {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    /**
     * Creates the name editor, registers it in the map and wires the shared listeners. It then
     * applies the current read-only state and, if a Layout is already bound, its enabled state and
     * data. The other init methods follow the same sequence.
     */
    protected Control initName(Composite parent) {
        _name = new com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name");
        _name.setPropertyName("name");
        // Once the editor is in the map, setReadOnly and cleanup reach it.
        propertyEditors.put("name", _name);
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        if(this.layout != null) {
            _name.setEnabled(_layoutEnabled);
            _name.setData(this.layout);
        }
        return _name.getControl();
    }

    /**
     * Settings that the editor's createControl reads: its name, the model property it edits and
     * its label text.
     */
    protected Map getNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    /**
     * Forces the Common section to be filled if the editor does not exist yet. Once the section is
     * marked as created, it is not rebuilt, so the field may still be null.
     */
    public TWPropertyEditor getName() {
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    /**
     * Follows the same sequence as initName. updateActivity later controls this editor's
     * visibility.
     */
    protected Control initGuid(Composite parent) {
        _guid = new com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor();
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
        if(this.layout != null) {
            _guid.setEnabled(_layoutEnabled);
            _guid.setData(this.layout);
        }
        return _guid.getControl();
    }

    protected Map getGuidSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("GUID"));
        return settings;
    }

    /**
     * Lazy accessor that fills the Common section if needed, like getName.
     */
    public TWPropertyEditor getGuid() {
        if (_guid == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }

    /**
     * Built like the other Common editors, but without setPropertyName. Its settings also carry no
     * propertyName entry.
     */
    protected Control initLastModified(Composite parent) {
        _lastModified = new com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName("lastModified");
        propertyEditors.put("lastModified", _lastModified);
        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();
        _lastModified.setReadOnly(readOnly);
        if(this.layout != null) {
            _lastModified.setEnabled(_layoutEnabled);
            _lastModified.setData(this.layout);
        }
        return _lastModified.getControl();
    }

    /**
     * Carries a "default" entry in addition to the name and label. The text passes through
     * getMessage, which returns it unchanged because it has no "%" prefix.
     */
    protected Map getLastModifiedSettings()
    {
        HashMap settings = new HashMap();
            settings.put("name", "lastModified");
            settings.put("display", getMessage("Modified"));
            settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }

    public TWPropertyEditor getLastModified() {
        if (_lastModified == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }

    /**
     * Documentation editor whose settings ask for vertical fill and a top-aligned label.
     */
    protected Control initDescription(Composite parent)
    {
        _description = new com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor();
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
        if(this.layout != null) {
            _description.setEnabled(_layoutEnabled);
            _description.setData(this.layout);
        }
        return _description.getControl();
    }

    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }

    public TWPropertyEditor getDescription()
    {
        if (_description == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }

    /**
     * Same grid as the other section clients.
     */
    public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient)
    {
        final int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Unlike the other sections, Details takes extra vertical space while expanded, so it fills
     * the remaining height of the form.
     */
    protected Control initDetailsSection(Composite parent) {
        this._DetailsSection = twtoolkit.createTWSection(parent, org.eclipse.ui.forms.widgets.Section.TWISTIE | org.eclipse.ui.forms.widgets.Section.EXPANDED | org.eclipse.ui.forms.widgets.Section.TITLE_BAR);
        _DetailsSection.setText(getMessage("Details"));
        final GridData gd = new GridData(org.eclipse.swt.layout.GridData.FILL, org.eclipse.swt.layout.GridData.FILL, true, true, 2, 1);
        this._DetailsSection.setLayoutData(gd);
        // grabExcessVerticalSpace follows the expansion state. When Details is collapsed it gives
        // up its height instead of leaving an empty gap, and when expanded it takes the leftover
        // space again. The GridData is final so that the listener can change it and set it again.
        this._DetailsSection.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
            public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _DetailsSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });
        _DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
        this._DetailsSection.setClient(_DetailsSectionClient);
        _DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));
        return _DetailsSection;
    }

    /**
     * Same one-time creation as checkControlsCreatedCommonSection, here for the script editor.
     */
    protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedDetailsSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsDetailsSection(_DetailsSectionClient);
                _controlsCreatedDetailsSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsDetailsSection(Composite parent) {
        initLayoutData(parent);
    }

    public Composite getDetailsSectionTextClient() {
        if (_DetailsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_DetailsSection);
            org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            this._DetailsSection.setTextClient(client);
        }
        return (Composite) this._DetailsSection.getTextClient();
    }

    public TWSection getDetailsSection() {
        return _DetailsSection;
    }

    public Composite getDetailsSectionClient() {
        return _DetailsSectionClient;
    }

    /**
     * Multi-line editor for the layoutData property, bound to the same Layout as the Common
     * editors.
     */
    protected Control initLayoutData(Composite parent) {
        _layoutData = new com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor();
        _layoutData.setAdapter(adapter);
        _layoutData.createControl(parent, twtoolkit, getLayoutDataSettings());
        _layoutData.setName("layoutData");
        _layoutData.setPropertyName("layoutData");
        propertyEditors.put("layoutData", _layoutData);
        _layoutData.addPropertyChangeListener(redispatcher);
        _layoutData.addPropertyEditorEventListener(redispatcher);
        _layoutData.addPropertyEditorEventListener(resizeListener);
        _layoutData.propertyEditorInitialized();
        _layoutData.setReadOnly(readOnly);
        if(this.layout != null) {
            _layoutData.setEnabled(_layoutEnabled);
            _layoutData.setData(this.layout);
        }
        return _layoutData.getControl();
    }

    /**
     * Vertical fill and a top-aligned label let this editor grow with the section.
     */
    protected Map getLayoutDataSettings()
    {
        HashMap settings = new HashMap();
            settings.put("fillVertical", "true");
        settings.put("name", "layoutData");
        settings.put("propertyName", "layoutData");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Script"));
        return settings;
    }

    /**
     * Lazy accessor that fills the Details section if needed.
     */
    public TWPropertyEditor getLayoutData() {
        if (_layoutData == null) {
            checkControlsCreatedDetailsSection(false);
        }
        return _layoutData;
    }

    public GridLayout createParametersSectionClientGridLayout(Composite sectionClient)
    {
        final int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Takes one column, next to Parameter Details.
     */
    protected Control initParametersSection(Composite parent)
    {
        this._ParametersSection = twtoolkit.createTWSection(parent, org.eclipse.ui.forms.widgets.Section.TWISTIE | org.eclipse.ui.forms.widgets.Section.EXPANDED | org.eclipse.ui.forms.widgets.Section.TITLE_BAR);
        _ParametersSection.setText(getMessage("Parameters"));
        GridData gd = new GridData(org.eclipse.swt.layout.GridData.FILL, org.eclipse.swt.layout.GridData.FILL, true, false, 1, 1);
        this._ParametersSection.setLayoutData(gd);
        this._ParametersSection.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
            public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e) {
                updateTabFolderUI();
            }
        });
        _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
        this._ParametersSection.setClient(_ParametersSectionClient);
        _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));
        return _ParametersSection;
    }

    protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible) {
        if (!_controlsCreatedParametersSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsParametersSection(_ParametersSectionClient);
                _controlsCreatedParametersSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsParametersSection(Composite parent) {
        initParameters(parent);
    }

    public Composite getParametersSectionTextClient() {
        if (_ParametersSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ParametersSection);
            org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            this._ParametersSection.setTextClient(client);
        }
        return (Composite) this._ParametersSection.getTextClient();
    }

    public TWSection getParametersSection() {
        return _ParametersSection;
    }

    public Composite getParametersSectionClient() {
        return _ParametersSectionClient;
    }

    /**
     * Tree editor whose property name "properties" differs from its map key "parameters".
     * getPropertyEditor and isPropertyEditorCreated use the key.
     */
    protected Control initParameters(Composite parent)
    {
        _parameters = new com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor();
        _parameters.setAdapter(adapter);
        _parameters.createControl(parent, twtoolkit, getParametersSettings());
        _parameters.setName("parameters");
        _parameters.setPropertyName("properties");
        propertyEditors.put("parameters", _parameters);
        _parameters.addPropertyChangeListener(redispatcher);
        _parameters.addPropertyEditorEventListener(redispatcher);
        _parameters.addPropertyEditorEventListener(resizeListener);
        _parameters.propertyEditorInitialized();
        _parameters.setReadOnly(readOnly);
        return _parameters.getControl();
    }

    /**
     * A new LayoutParamTreeModel is created on each call. The add and remove buttons are requested
     * with "true" strings, which getMessage returns unchanged.
     */
    protected Map getParametersSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "parameters");
        settings.put("propertyName", "properties");
        settings.put("display", getMessage(""));
        settings.put("treeModel", new LayoutParamTreeModel());
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        return settings;
    }

    /**
     * Lazy accessor that fills the Parameters section if needed.
     */
    public TWPropertyEditor getParameters() {
        if (_parameters == null) {
            checkControlsCreatedParametersSection(false);
        }
        return _parameters;
    }

    /**
     * Same grid as the other section clients.
     */
    public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient)
    {
        final int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Shares the third row with Parameters, one column each.
     */
    protected Control initParameterDetailsSection(Composite parent)
    {
        this._ParameterDetailsSection = twtoolkit.createTWSection(parent, org.eclipse.ui.forms.widgets.Section.TWISTIE | org.eclipse.ui.forms.widgets.Section.EXPANDED | org.eclipse.ui.forms.widgets.Section.TITLE_BAR);
        _ParameterDetailsSection.setText(getMessage("Parameter Details"));
        GridData gd = new GridData(org.eclipse.swt.layout.GridData.FILL, org.eclipse.swt.layout.GridData.FILL, true, false, 1, 1);
        this._ParameterDetailsSection.setLayoutData(gd);
        this._ParameterDetailsSection.addExpansionListener(new org.eclipse.ui.forms.events.ExpansionAdapter() {
            public void expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent e) {
                updateTabFolderUI();
            }
        });
        _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection);
        this._ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);
        _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));
        return _ParameterDetailsSection;
    }

    /**
     * One-time creation of the parameter name editor, with the same rules as the other check
     * methods.
     */
    protected boolean checkControlsCreatedParameterDetailsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedParameterDetailsSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsParameterDetailsSection(_ParameterDetailsSectionClient);
                _controlsCreatedParameterDetailsSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsParameterDetailsSection(Composite parent) {
        initParamName(parent);
    }

    public Composite getParameterDetailsSectionTextClient() {
        if (_ParameterDetailsSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ParameterDetailsSection);
            org.eclipse.swt.layout.FillLayout fl = new org.eclipse.swt.layout.FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);

            this._ParameterDetailsSection.setTextClient(client);
        }
        return (Composite) this._ParameterDetailsSection.getTextClient();
    }

    public TWSection getParameterDetailsSection() {
        return _ParameterDetailsSection;
    }

    public Composite getParameterDetailsSectionClient() {
        return _ParameterDetailsSectionClient;
    }

    /**
     * Free-text editor for the LayoutParam's name. Unlike the Common editors, it takes its enabled
     * state and data from layoutParam and _layoutParamEnabled.
     */
    protected Control initParamName(Composite parent)
    {
        _paramName = new com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor();
        _paramName.setAdapter(adapter);
        _paramName.createControl(parent, twtoolkit, getParamNameSettings());
        _paramName.setName("paramName");
        _paramName.setPropertyName("name");
        propertyEditors.put("paramName", _paramName);
        _paramName.addPropertyChangeListener(redispatcher);
        _paramName.addPropertyEditorEventListener(redispatcher);
        _paramName.addPropertyEditorEventListener(resizeListener);
        _paramName.propertyEditorInitialized();
        _paramName.setReadOnly(readOnly);
        if(this.layoutParam != null) {
            _paramName.setEnabled(_layoutParamEnabled);
            _paramName.setData(this.layoutParam);
        }
        return _paramName.getControl();
    }

    /**
     * Passes canBeEmpty as "false" along with the usual name, property and label entries.
     * getMessage leaves that value unchanged.
     */
    protected Map getParamNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "paramName");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("Name"));
        settings.put("canBeEmpty", getMessage("false"));
        return settings;
    }

    /**
     * Lazy accessor that fills the Parameter Details section if needed.
     */
    public TWPropertyEditor getParamName() {
        if (_paramName == null) {
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramName;
    }

} // Class ReportTransformationEditorViewAG
