/*
 * Builds and manages an SWT form for editing a Layout and its LayoutParam entries, arranged as
 * four collapsible sections inside a scrolled composite. createControl drives the sequence: it
 * builds the scrolled container, creates every section and its property editors, subscribes to the
 * activity whose state shows or hides the GUID editor, and registers a dispose hook that runs
 * cleanup. Each editor is kept in a name-keyed map so that read-only state, lookups and teardown
 * reach all of them. set_layout and set_layoutParam swap the bound model objects, moving the
 * change listeners and pushing the new object into whichever editors already exist; editors built
 * later read the stored fields instead.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.coachlayout.ParameterTypeContentProvider;
import com.alvilin.client.ae.forms.resource.model.LayoutParamTreeModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ServerURLPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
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
 * The top-level automatically generated view class for the Coach Layout Editor.
 * Each component exists in the following places:
 * <ol>
 * <li>a member field that references the control
 * <li>a 'getter' method for that member field
 * <li>a pair of methods that create the control and build its settings
 * </ol>
 */
public abstract class CoachLayoutEditorViewAG extends AbstractResourceEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(CoachLayoutEditorViewAG.class);

    /**
     * Shared by every instance; getMessage and getI18nMessage look translated keys up here.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Editor names double as keys of propertyEditors, so getPropertyEditor,
     * isPropertyEditorCreated and subclasses find editors by these constants. The name can differ
     * from the bound model property: EDITOR_NAME edits displayName and EDITOR_PARAMETERS edits
     * properties.
     */
    protected static final String EDITOR_NAME = "name";

    protected static final String EDITOR_GUID = "guid";

    protected static final String EDITOR_LASTMODIFIED = "lastModified";

    protected static final String EDITOR_DESCRIPTION = "description";

    protected static final String EDITOR_URL = "url";

    protected static final String EDITOR_PARAMETERS = "parameters";

    protected static final String EDITOR_PARAMNAME = "paramName";

    protected static final String EDITOR_PARAMTYPE = "paramType";

    private TWToolkit twtoolkit = null;

    /**
     * Scrolled composite returned by initTabFolder. It is null before createControl and again
     * after cleanup, and activityChanged and resizeListener test for null to skip work on a
     * torn-down view.
     */
    private Control rootControl;

    /**
     * Every editor created by an init method is registered here under its EDITOR_ name.
     * setReadOnly, cleanup and getPropertyEditor all iterate or query this map, so an editor left
     * out of it would miss those.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor in its init method before that editor's createControl; changing it
     * later does not reach editors already built.
     */
    private IAdaptable adapter;

    /**
     * Leaves adapter null; call setAdapter before createControl if the editors need one.
     */
    public CoachLayoutEditorViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public CoachLayoutEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Sets the IAdaptable handed to each property editor created afterwards.
     * @param adapter an object that provides runtime services for this editor
     */
    @Override
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /** {@inheritDoc} */
    public void activityChanged(ActivityEvent activityEvent) {
        // Runs when the watched activity changes state: it re-evaluates GUID visibility, then
        // re-lays out the scrolled content so the space of a hidden or shown editor is reclaimed.
        // A null root means createControl has not run or cleanup already ran, so there is nothing
        // to update.
        if (rootControl == null) return;
        // if we're listening for activities and our control is disposed... something is wrong here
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
     * Subscribes to the same activity id that updateActivity queries, so enabling or disabling
     * that activity reaches activityChanged. createControl calls this and cleanup reverses it.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    /**
     * Called from cleanup, and from activityChanged when the root is found already disposed.
     */
    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    /**
     * The GUID editor is shown only while the activity is enabled. The null check covers calls
     * made before the common section is built.
     */
    protected void updateActivity() {

        if (_guid != null) _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));

    }

    /**
     * Listens for property editor resize events so that the parent of the root control can lay itself out again.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

        // Passing the resized editor's control tells SWT which descendant changed, so the parent
        // recomputes the layout along the chain from that control upward. A null root after
        // cleanup skips the call.
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
        }
    };

    /**
     * Recomputes the scroll extent and the layout; createControl calls it last, once all sections
     * exist.
     */
    public void updateUI() {
        updateTabFolderUI();
    }

    /**
     * Empty hook that createControl invokes after the body composite exists and before any section
     * is built.
     */
    public void preInitGUI(Composite parent) {
    }

    /**
     * Empty hook run after every section and its editors exist, but before activity listening
     * starts.
     */
    public void postInitGUI(Composite parent) {
    }

    /** {@inheritDoc} */
    @Override
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which in turn runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null) rootControl.dispose();
    }

    /**
     * Extra controls that follow setReadOnly, registered through addCustomFacade; null until the
     * first one is added.
     */
    private List<ControlFacade> customFacades = null;

    private ScrolledComposite _TabFolder;

    private Composite _TabFolderContent;

    private TWSection _CommonSection;

    private Composite _CommonSectionClient;

    private Composite _CommonSectionHeader;

    /**
     * Set once initSubsCommonSection has run. Each section has such a flag, so its editors are
     * created at most once, whether creation comes from prepareForDisplayTabFolder or from a lazy
     * getter.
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

    private TWPropertyEditor _url;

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

    private TWPropertyEditor _paramType;

    /**
     * Stores the flag and pushes it into every editor and facade that exists now. Editors created
     * afterwards read the stored readOnly in their init methods, so editors end up consistent
     * whether this is called before or after createControl.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Adding a facade does not apply the stored flag, so a facade added after setReadOnly keeps
     * its own state until the next setReadOnly call.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Runs from the root control's dispose listener. It unsubscribes from the activity, detaches
     * resizeListener and clears each editor's data, then removes this view from both model
     * objects' listener lists so the models stop calling into it.
     */
    public void cleanup() {

        deactivateActivityListeners();

        // drop references so that widgets and model objects are not used after the view is disposed
        rootControl = null;
        // Each registered editor loses its resize hook and its bound model data, so late events
        // from an editor no longer reach this view or a model.
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // Listener removal mirrors the registration in set_layout; the null checks cover a view
        // whose models were never set.
        if (layout != null) {
            layout.removeStructureChangeListener(this);
            layout.removePropertyChangeListener(this);
        }
        layout = null;
        if (layoutParam != null) {
            layoutParam.removeStructureChangeListener(this);
            layoutParam.removePropertyChangeListener(this);
        }
        layoutParam = null;
    }

    /**
     * Returns the locally registered editor when one exists. TWViewUtils is consulted only for
     * names absent from propertyEditors, which includes any lookup made before createControl.
     */
    @Override
    public TWPropertyEditor getPropertyEditor(String name) {
        // fall back to a lookup through TWViewUtils when the editor was not created here
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True once the init method for that name has run; unlike the getX getters, it never creates
     * anything.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Creates the UI components for this editor
     * @param parent the parent container
     */
    @Override
    public void createControl(Composite parent) {

        //init the UI
        parent = createControlBody(parent, twtoolkit);

        //preinit - for custom content
        preInitGUI(parent);

        //init main tab folder
        rootControl = initTabFolder(parent);

        //post init custom logic
        postInitGUI(parent);

        // add activity listener and initialize activity listening
        activateActivityListeners();

        // make sure the activity data is sync'd up here before actually rendering
        updateActivity();

        // update UI layout
        updateUI();

        // make sure we are notified that the root control is disposed so we can cleanup
        rootControl.addDisposeListener(new DisposeListener() {

            // Order in createControl matters: preInitGUI sees the body composite before any
            // section exists, and updateActivity runs before updateUI so that the first size
            // computation already reflects whether GUID is visible. This listener ties teardown to
            // the widget, so disposing the root is enough to run cleanup.
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });

    }

    /**
     * Structure changes on the bound models are only logged at debug level; no editor is refreshed
     * here.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
    }

    /**
     * Example: "Common" is returned unchanged as the label, while "%Common" would be looked up in
     * bundle under "Common". Settings values such as addButton pass through here too, so "true"
     * stays "true".
     */
    private String getMessage(String key) {
        // resolve percent-prefixed keys to their translated versions
        if (key.startsWith("%")) return bundle.getString(key.substring(1));
        // otherwise, keys resolve to themselves
        return key;
    }

    /**
     * Unlike getMessage, every key is translated, prefixed or not; "%Type" and "Type" both look up
     * "Type".
     */
    protected String getI18nMessage(String key) {
        // strip an optional percent prefix and translate the key
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Model object bound to the common and details editors. It is changed through set_layout so
     * that listener registration stays paired with the field.
     */
    protected Layout layout;

    private boolean readOnly;

    /**
     * Last value given to updateAll_layout. Init methods apply it to a new editor only when layout
     * is non-null at that moment.
     */
    protected boolean _layoutEnabled = true;

    /**
     * Swapping the model moves this view's structure and property listeners from the old object to
     * the new one, so events from a replaced layout stop arriving. The five layout editors that
     * already exist get the new object, null included, and editors not yet built receive it from
     * their init method. The parameters tree is not among them.
     */
    @SuppressWarnings("unused")
    @UIThread
    protected void set_layout(Layout layout) {
        if (log.isDebugEnabled()) {
            log.debug("set_layout(" + layout + ")");
        }
        if (this.layout != null) {
            this.layout.removeStructureChangeListener(this);
            this.layout.removePropertyChangeListener(this);
        }
        this.layout = layout;
        if (this.layout != null) {
            this.layout.addStructureChangeListener(this);
            this.layout.addPropertyChangeListener(this);
        }
        if (this.layout == null) {
        }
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
        if (_url != null) {
            _url.setData(layout);
        }
    }

    /**
     * Applies the flag to the existing layout editors and remembers it for ones created later.
     * Example: calling updateAll_layout(false) before the common section is built leaves
     * _layoutEnabled false, and initName then disables the new editor, but only if layout was
     * already set.
     */
    public void updateAll_layout(boolean enabled) {
        _layoutEnabled = enabled;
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
        if (_url != null) {
            _url.setEnabled(enabled);
        }
    }

    /**
     * Parameter object bound to the parameter-details editors (name and type); swapped through
     * set_layoutParam.
     */
    protected LayoutParam layoutParam;

    protected boolean _layoutParamEnabled = true;

    /**
     * Same listener hand-over as set_layout, applied to the parameter object; only _paramName and
     * _paramType receive it.
     */
    @SuppressWarnings("unused")
    @UIThread
    protected void set_layoutParam(LayoutParam layoutParam) {
        if (log.isDebugEnabled()) {
            log.debug("set_layoutParam(" + layoutParam + ")");
        }
        if (this.layoutParam != null) {
            this.layoutParam.removeStructureChangeListener(this);
            this.layoutParam.removePropertyChangeListener(this);
        }
        this.layoutParam = layoutParam;
        if (this.layoutParam != null) {
            this.layoutParam.addStructureChangeListener(this);
            this.layoutParam.addPropertyChangeListener(this);
        }
        if (this.layoutParam == null) {
        }
        if (_paramName != null) {
            _paramName.setData(layoutParam);
        }
        if (_paramType != null) {
            _paramType.setData(layoutParam);
        }
    }

    /**
     * Enables or disables the two parameter editors and stores the flag for ones created later.
     */
    public void updateAll_layoutParam(boolean enabled) {
        _layoutParamEnabled = enabled;
        if (_paramName != null) {
            _paramName.setEnabled(enabled);
        }
        if (_paramType != null) {
            _paramType.setEnabled(enabled);
        }
    }

    /**
     * The scrolled composite wraps a content composite that has a two-column grid of equal widths;
     * the sections that initSubsTabFolder places in it claim columns through their GridData spans.
     * prepareForDisplayTabFolder then fills each section with editors before the composite is
     * returned as the root control.
     */
    protected ScrolledComposite initTabFolder(Composite parent) {

        _TabFolder = twtoolkit.createScrolledComposite(parent);

        _TabFolderContent = twtoolkit.createComposite(_TabFolder);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);

        _TabFolder.setContent(_TabFolderContent);

        initSubsTabFolder(_TabFolderContent);

        prepareForDisplayTabFolder();

        return _TabFolder;
    }

    /**
     * Each section's visible local is always true, so passing true still builds every section
     * here; after this, the lazy getters only return existing editors.
     */
    protected void prepareForDisplayTabFolder() {

        checkControlsCreatedCommonSection(true);

        checkControlsCreatedDetailsSection(true);

        checkControlsCreatedParametersSection(true);

        checkControlsCreatedParameterDetailsSection(true);
    }

    /**
     * Setting the minimum size to the content's preferred size makes the scrolled composite show
     * scroll bars whenever the viewport is smaller. It is called after section creation, expansion
     * changes, activity changes and from updateUI. _TabFolder is dereferenced directly, so
     * initTabFolder must have run.
     */
    public void updateTabFolderUI() {
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _TabFolderContent.layout();
    }

    /**
     * Creates the sections of the main tab folder.
     */

    final protected void initSubsTabFolder(Composite parent) {

        // Creation order sets placement in the two-column grid: Common spans both columns, Details
        // spans both columns and two rows, and the two parameter sections, one column each, end up
        // side by side below them.
        initCommonSection(parent);

        initDetailsSection(parent);

        initParametersSection(parent);

        initParameterDetailsSection(parent);

    }

    /**
     * Returns the same scrolled composite that getControl returns, but this field is not nulled by
     * cleanup.
     */
    public ScrolledComposite getTabFolder() {
        return _TabFolder;
    }

    /**
     * Section clients use the same grid: three columns of unequal width, no margin and 3 pixels
     * between cells. Each of these methods is public and not final, so a subclass can replace one
     * section's grid independently.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates the common section.
     */

    protected Control initCommonSection(Composite parent) {

        // Builds only the section shell and its client composite;
        // checkControlsCreatedCommonSection adds the editors later. The expansion listener
        // recomputes the scroll extent because collapsing or expanding changes the content's
        // preferred height.
        _CommonSection = twtoolkit.createTWSection(parent, 322);

        _CommonSection.setText(getMessage("Common"));

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1);
        _CommonSection.setLayoutData(gd);

        _CommonSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    /**
     * Creates the section's editors once and returns true only on that call; every later call
     * returns false. Because the visible local is always true, onlyIfVisible does not change the
     * outcome. The client composite must already exist, so initCommonSection has to run first.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            boolean visible = true;
            if (!onlyIfVisible || (visible)) {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the common section.
     */

    final protected void initSubsCommonSection(Composite parent) {

        initName(parent);

        initGuid(parent);

        initLastModified(parent);

        initDescription(parent);

    }

    /**
     * Creates the header composite on the first request and returns the same one afterwards. Its
     * FillLayout with zero margins and spacing lets added controls share the header area evenly.
     */
    public Composite getCommonSectionTextClient() {
        if (_CommonSection.getTextClient() == null) {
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

    public TWSection getCommonSection() {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    /**
     * Create component with label "Name:"
     */
    protected Control initName(Composite parent) {
        // The adapter is set before createControl. The editor is registered, wired to redispatcher
        // and resizeListener, and marked initialized before read-only state and data are applied.
        // It is named "name" but edits the layout's displayName property.
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);

        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("displayName");
        propertyEditors.put(EDITOR_NAME, _name);

        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();

        _name.setReadOnly(readOnly);

        if (layout != null) {
            _name.setEnabled(_layoutEnabled);
            _name.setData(layout);
        }

        return _name.getControl();
    }

    /**
     * Keys read by the editor: name is its id, propertyName the model property, and display the
     * label after getMessage.
     */
    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_NAME);
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    /**
     * If the common section has not been built, this forces it regardless of visibility, which
     * also creates the other three common editors; it needs the section client from createControl.
     */
    public TWPropertyEditor getName() {
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    /**
     * Create component with label "GUID:"
     */
    protected Control initGuid(Composite parent) {
        // GUID editor; updateActivity later shows or hides its control according to the activity
        // state.
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);

        _guid.createControl(parent, twtoolkit, getGuidSettings());
        _guid.setName(EDITOR_GUID);
        _guid.setPropertyName("guid");
        propertyEditors.put(EDITOR_GUID, _guid);

        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);
        _guid.propertyEditorInitialized();

        _guid.setReadOnly(readOnly);

        if (layout != null) {
            _guid.setEnabled(_layoutEnabled);
            _guid.setData(layout);
        }

        return _guid.getControl();
    }

    protected Map getGuidSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_GUID);
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("GUID"));
        return settings;
    }

    public TWPropertyEditor getGuid() {
        if (_guid == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }

    /**
     * Create component with label "Modified:"
     */
    protected Control initLastModified(Composite parent) {
        // Unlike the other layout editors, no property name is set here or in its settings.
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);

        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName(EDITOR_LASTMODIFIED);
        propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);

        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();

        _lastModified.setReadOnly(readOnly);

        if (layout != null) {
            _lastModified.setEnabled(_layoutEnabled);
            _lastModified.setData(layout);
        }

        return _lastModified.getControl();
    }

    /**
     * Supplies a fixed display string under the key default and gives no propertyName key.
     */
    protected Map getLastModifiedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_LASTMODIFIED);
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
     * Create component with label "Documentation:"
     */
    protected Control initDescription(Composite parent) {
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);

        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName(EDITOR_DESCRIPTION);
        _description.setPropertyName("description");
        propertyEditors.put(EDITOR_DESCRIPTION, _description);

        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();

        _description.setReadOnly(readOnly);

        if (layout != null) {
            _description.setEnabled(_layoutEnabled);
            _description.setData(layout);
        }

        return _description.getControl();
    }

    /**
     * fillVertical and labelVerticalAlign are passed as strings; the editor reads them, not this
     * class.
     */
    protected Map getDescriptionSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_DESCRIPTION);
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }

    public TWPropertyEditor getDescription() {
        if (_description == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }

    public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates the details section.
     */

    protected Control initDetailsSection(Composite parent) {

        // Details spans two columns and two rows and, like Common, does not grab extra vertical
        // space, so only the parameter sections absorb spare height.
        _DetailsSection = twtoolkit.createTWSection(parent, 322);

        _DetailsSection.setText(getMessage("Details"));

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 2);
        _DetailsSection.setLayoutData(gd);

        _DetailsSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        _DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
        _DetailsSection.setClient(_DetailsSectionClient);
        _DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));

        return _DetailsSection;
    }

    /**
     * Same single-creation contract as the common section; it builds only the URL editor.
     */
    protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedDetailsSection) {
            boolean visible = true;
            if (!onlyIfVisible || (visible)) {
                initSubsDetailsSection(_DetailsSectionClient);
                _controlsCreatedDetailsSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the details section.
     */

    final protected void initSubsDetailsSection(Composite parent) {

        initUrl(parent);

    }

    public Composite getDetailsSectionTextClient() {
        if (_DetailsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_DetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DetailsSection.setTextClient(client);
        }
        return (Composite) _DetailsSection.getTextClient();
    }

    public TWSection getDetailsSection() {
        return _DetailsSection;
    }

    public Composite getDetailsSectionClient() {
        return _DetailsSectionClient;
    }

    /**
     * Create component with label "URL:"
     */
    protected Control initUrl(Composite parent) {
        // Binds the layout's url property through a ServerURLPropertyEditor, and applies layout
        // and the enable flag only if layout is already set.
        _url = new ServerURLPropertyEditor();
        _url.setAdapter(adapter);

        _url.createControl(parent, twtoolkit, getUrlSettings());
        _url.setName(EDITOR_URL);
        _url.setPropertyName("url");
        propertyEditors.put(EDITOR_URL, _url);

        _url.addPropertyChangeListener(redispatcher);
        _url.addPropertyEditorEventListener(redispatcher);
        _url.addPropertyEditorEventListener(resizeListener);
        _url.propertyEditorInitialized();

        _url.setReadOnly(readOnly);

        if (layout != null) {
            _url.setEnabled(_layoutEnabled);
            _url.setData(layout);
        }

        return _url.getControl();
    }

    /**
     * labelVerticalAlign is center here, unlike the top alignment used by the documentation
     * editor.
     */
    protected Map getUrlSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_URL);
        settings.put("propertyName", "url");
        settings.put("labelVerticalAlign", "center");
        settings.put("display", getMessage("URL"));
        return settings;
    }

    public TWPropertyEditor getUrl() {
        if (_url == null) {
            checkControlsCreatedDetailsSection(false);
        }
        return _url;
    }

    public GridLayout createParametersSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Create a section that expands to fill available space.
     */

    protected Control initParametersSection(Composite parent) {

        // Takes one column and grabs spare height while expanded.
        _ParametersSection = twtoolkit.createTWSection(parent, 322);

        _ParametersSection.setText(getMessage("Parameters"));

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ParametersSection.setLayoutData(gd);

        _ParametersSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                // The same GridData is reused, so grabbing follows the expansion state: a
                // collapsed section stops claiming spare height. setLayoutData is called again so
                // the change is applied before the relayout.
                gd.grabExcessVerticalSpace = e.getState();
                _ParametersSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
        _ParametersSection.setClient(_ParametersSectionClient);
        _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));

        return _ParametersSection;
    }

    /**
     * Builds only the parameters tree editor, once.
     */
    protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible) {
        if (!_controlsCreatedParametersSection) {
            boolean visible = true;
            if (!onlyIfVisible || (visible)) {
                initSubsParametersSection(_ParametersSectionClient);
                _controlsCreatedParametersSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the parameters section.
     */

    final protected void initSubsParametersSection(Composite parent) {

        initParameters(parent);

    }

    public Composite getParametersSectionTextClient() {
        if (_ParametersSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ParametersSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParametersSection.setTextClient(client);
        }
        return (Composite) _ParametersSection.getTextClient();
    }

    public TWSection getParametersSection() {
        return _ParametersSection;
    }

    public Composite getParametersSectionClient() {
        return _ParametersSectionClient;
    }

    /**
     * Create component with label ""
     */
    protected Control initParameters(Composite parent) {
        // Tree editor over the layout's parameter list, built from the LayoutParamTreeModel in its
        // settings. No model or enable state is applied here, and set_layout and updateAll_layout
        // do not touch it.
        _parameters = new TreeEditor();
        _parameters.setAdapter(adapter);

        _parameters.createControl(parent, twtoolkit, getParametersSettings());
        _parameters.setName(EDITOR_PARAMETERS);
        _parameters.setPropertyName("properties");
        propertyEditors.put(EDITOR_PARAMETERS, _parameters);

        _parameters.addPropertyChangeListener(redispatcher);
        _parameters.addPropertyEditorEventListener(redispatcher);
        _parameters.addPropertyEditorEventListener(resizeListener);
        _parameters.propertyEditorInitialized();

        _parameters.setReadOnly(readOnly);

        return _parameters.getControl();
    }

    /**
     * A fresh LayoutParamTreeModel is created on each call. The add and remove buttons are
     * requested with the string "true", which getMessage returns unchanged.
     */
    protected Map getParametersSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_PARAMETERS);
        settings.put("propertyName", "properties");
        settings.put("display", getMessage(""));
        settings.put("treeModel", new LayoutParamTreeModel());
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        return settings;
    }

    /**
     * Forces the parameters section to build if needed, then returns the tree editor.
     */
    public TWPropertyEditor getParameters() {
        if (_parameters == null) {
            checkControlsCreatedParametersSection(false);
        }
        return _parameters;
    }

    public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Create a section that expands to fill available space.
     */

    protected Control initParameterDetailsSection(Composite parent) {

        // Same vertical-grab behaviour as the parameters section; the two sit side by side and
        // share spare height while both are expanded.
        _ParameterDetailsSection = twtoolkit.createTWSection(parent, 322);

        _ParameterDetailsSection.setText(getMessage("Parameter Details"));

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ParameterDetailsSection.setLayoutData(gd);

        _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _ParameterDetailsSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection);
        _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);
        _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));

        return _ParameterDetailsSection;
    }

    /**
     * Builds the name and type editors together, once.
     */
    protected boolean checkControlsCreatedParameterDetailsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedParameterDetailsSection) {
            boolean visible = true;
            if (!onlyIfVisible || (visible)) {
                initSubsParameterDetailsSection(_ParameterDetailsSectionClient);
                _controlsCreatedParameterDetailsSection = true;
                updateTabFolderUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the parameter details section.
     */

    final protected void initSubsParameterDetailsSection(Composite parent) {

        initParamName(parent);

        initParamType(parent);

    }

    public Composite getParameterDetailsSectionTextClient() {
        if (_ParameterDetailsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ParameterDetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParameterDetailsSection.setTextClient(client);
        }
        return (Composite) _ParameterDetailsSection.getTextClient();
    }

    public TWSection getParameterDetailsSection() {
        return _ParameterDetailsSection;
    }

    public Composite getParameterDetailsSectionClient() {
        return _ParameterDetailsSectionClient;
    }

    /**
     * Create component with label "Name:"
     */
    protected Control initParamName(Composite parent) {
        // Free-text editor for the parameter's name property. It is bound to layoutParam and
        // _layoutParamEnabled, not to layout.
        _paramName = new FreeTextPropertyEditor();
        _paramName.setAdapter(adapter);

        _paramName.createControl(parent, twtoolkit, getParamNameSettings());
        _paramName.setName(EDITOR_PARAMNAME);
        _paramName.setPropertyName("name");
        propertyEditors.put(EDITOR_PARAMNAME, _paramName);

        _paramName.addPropertyChangeListener(redispatcher);
        _paramName.addPropertyEditorEventListener(redispatcher);
        _paramName.addPropertyEditorEventListener(resizeListener);
        _paramName.propertyEditorInitialized();

        _paramName.setReadOnly(readOnly);

        if (layoutParam != null) {
            _paramName.setEnabled(_layoutParamEnabled);
            _paramName.setData(layoutParam);
        }

        return _paramName.getControl();
    }

    /**
     * canBeEmpty is passed as the string "false"; enforcing it is left to the editor.
     */
    protected Map getParamNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_PARAMNAME);
        settings.put("propertyName", "name");
        settings.put("display", getMessage("Name"));
        settings.put("canBeEmpty", getMessage("false"));
        return settings;
    }

    public TWPropertyEditor getParamName() {
        if (_paramName == null) {
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramName;
    }

    /**
     * Create component with label "Type:"
     */
    protected Control initParamType(Composite parent) {
        // Combo editor for the parameter's type property; its choices come from the content
        // provider in its settings.
        _paramType = new ComboPropertyEditor();
        _paramType.setAdapter(adapter);

        _paramType.createControl(parent, twtoolkit, getParamTypeSettings());
        _paramType.setName(EDITOR_PARAMTYPE);
        _paramType.setPropertyName("type");
        propertyEditors.put(EDITOR_PARAMTYPE, _paramType);

        _paramType.addPropertyChangeListener(redispatcher);
        _paramType.addPropertyEditorEventListener(redispatcher);
        _paramType.addPropertyEditorEventListener(resizeListener);
        _paramType.propertyEditorInitialized();

        _paramType.setReadOnly(readOnly);

        if (layoutParam != null) {
            _paramType.setEnabled(_layoutParamEnabled);
            _paramType.setData(layoutParam);
        }

        return _paramType.getControl();
    }

    /**
     * A new ParameterTypeContentProvider instance is stored under comboContentProviderClass, so
     * each editor gets its own provider.
     */
    protected Map getParamTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_PARAMTYPE);
        settings.put("propertyName", "type");
        settings.put("display", getMessage("Type"));
        settings.put("comboContentProviderClass", new ParameterTypeContentProvider());
        return settings;
    }

    /**
     * Forces the parameter details section to build if needed, which creates both the name and the
     * type editors.
     */
    public TWPropertyEditor getParamType() {
        if (_paramType == null) {
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramType;
    }

}
