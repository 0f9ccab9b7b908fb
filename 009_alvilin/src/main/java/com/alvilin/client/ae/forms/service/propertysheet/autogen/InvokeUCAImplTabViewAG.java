package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca.EventScheduleTypeWizardInitializer;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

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
  * Base view for the implementation tab of an Invoke UCA component's
  * property sheet. Also holds a reference to the InvokeUcaComponent bean.
  *
  */
public abstract class InvokeUCAImplTabViewAG extends TWAbstractView
                                              implements TWModelObjectStructureChangeListener, IActivityListener {

    private final static Logger log = Logger.getLogger(InvokeUCAImplTabViewAG.class);

    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    // name of the UCA reference editor
    protected static final String EDITOR_UCAREF = "ucaRef";

    private TWToolkit twtoolkit = null;

    protected InvokeUcaComponent implBean;

    /**
     * Removes the listeners from the property editors and the "implBean"
     * and releases that instance. Invoked when the root control is disposed.
     */
    public void cleanup() {

        // Activity listeners go first so an activity event arriving during teardown finds no root
        // control and returns early.
        deactivateActivityListeners();

        // Clearing the root control makes the resize listener and activityChanged no-ops from here
        // on.
        rootControl = null;

        // Every editor in the map had the resize listener added when it was created; removing it
        // here and clearing its data stops editors calling back into this view or holding the
        // bean.
        Iterator it = propertyEditors.values().iterator();
        TWPropertyEditor e;
        while (it.hasNext()) {
            e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        // Detaching from the bean before dropping the reference keeps the bean from notifying a
        // disposed view.
        if (implBean != null) {
            implBean.removeStructureChangeListener(this);
            implBean.removePropertyChangeListener(this);
        }

        implBean = null;
    }

    public InvokeUCAImplTabViewAG(TWToolkit thetoolkit) {
        this.twtoolkit = thetoolkit;
    }

    public InvokeUCAImplTabViewAG(TWToolkit thetoolkit, IAdaptable theAdapter) {
        this.twtoolkit = thetoolkit;
        this.adapter = theAdapter;
    }

    private IAdaptable adapter;

    public void setAdapter(IAdaptable theAdapter) {
        this.adapter = theAdapter;
    }

    /**
     * Receives notification of a change to a registered
     * <code>IActivity</code>. Clients may register for activity
     * changes by calling
     * <code>IActivityManager.addActivityListener(IActivityListener)</code>.
     *
     * @param activityEvent the activity event
     *
     * see ActivityEvent
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // Activity events can arrive before createControl has run or after cleanup; both leave
        // rootControl null.
        if (rootControl == null) {
            // there's currently no root control, so ignore the listening
            return;
        }
        // A disposed root with listeners still attached means cleanup did not run, so the
        // listeners are removed here instead of touching disposed widgets.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // Subclass activity state is updated before the page is re-laid out so the layout reflects
        // any controls shown or hidden.
        updateActivity();

        updatePageUI();
    }

    /**
     * Does nothing. Each property view class can override to activate
     * any activity listeners
     */
    protected void activateActivityListeners() {

    }

    /**
     * Does nothing. Each property view class can override to remove
     * any activity listeners.
     */
    protected void deactivateActivityListeners() {

    }

    /**
     * Does nothing. Each property view class can override to update
     * any features related to an enable/disable/change to the "activity" listener.
     */
    protected void updateActivity() {
        // does nothing; for overriding classes to implement

    }

    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

        public void propertyEditorResized(PropertyEditorEvent event) {
            // Only the resized editor's control is passed to layout, so the parent re-lays out
            // just that control and not the whole tree.
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    private boolean readOnly;

    /**
     * Refreshes the UI of the page.
     */
    public void updateUI() {

        updatePageUI();

    }

    /**
      * Override to do stuff before the main GUI is initialized (like layout)
      *
      * @param parent the parent control to add to
      */
    public void preInitGUI(Composite parent) {

    }

    /**
      * Override to do stuff after the main GUI is initialized (like layout)
      *
      * @param parent the parent control to add to
      */
    public void postInitGUI(Composite parent) {

    }

    // -------------------------------------------------------------------------
    // View
    private Control rootControl;

    public Control getControl() {
        return rootControl;
    }

    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    // -------------------------------------------------------------------------
    // UI Components
    private List<ControlFacade> customFacades = null;

    public void setReadOnly(boolean read) {

        readOnly = read;
        TWPropertyEditor e;
        // The flag is stored first so editors created later, as in initUcaRef, pick up the same
        // read-only state.
        for (Iterator i = propertyEditors.values().iterator(); i.hasNext();) {
            e = (TWPropertyEditor) i.next();
            e.setReadOnly(read);
        }
        // Custom facades are optional and the list is created on first add, so it may still be
        // null here.
        if (customFacades != null) {
            for (Iterator i = customFacades.iterator(); i.hasNext();) {
                ControlFacade facade = (ControlFacade) i.next();
                facade.setReadOnly(read);
            }
        }
    }

    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    // property editors created by this view, keyed by editor name
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    public TWPropertyEditor getPropertyEditor(String editorPath) {
        // Only editors created by this view are in the map; other paths are resolved through
        // TWViewUtils.
        TWPropertyEditor editor = propertyEditors.get(editorPath);
        if (editor == null) {
            // try recursively
            editor = TWViewUtils.getPropertyEditor(this, editorPath);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    private ScrolledComposite _Page;

    private Composite _PageContent;

    public void createControl(Composite parent) {
        // The order matters: the body wraps the parent, the pre-hook can set layout before the
        // page is built, and the root control must exist before activity listeners, activity
        // updates and updateUI run.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);

        rootControl = initPage(parent);

        postInitGUI(parent);

        activateActivityListeners();

        updateActivity();

        updateUI();

        // The dispose listener is added last, so cleanup runs whenever the root control is
        // disposed, whether through dispose() or through a parent.
        rootControl.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });

    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    /**
      * @param evt
      */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    private String getMessage(String key) {
        // A leading "%" marks a bundle key; any other text is returned unchanged as the label.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        else {
            return key;
        }
    }

    protected String getI18nMessage(String key) {
        // Unlike getMessage, a key with no "%" is still looked up in the bundle.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        else {
            return bundle.getString(key);
        }
    }

    @UIThread
    protected void set_implBean(InvokeUcaComponent implBean) {
        if (log.isDebugEnabled()) {
            log.debug("set_implBean(" + implBean + ")");
        }
        // Listeners move from the old bean to the new one so that only one bean ever notifies this
        // view; passing null just detaches.
        if (this.implBean != null) {
            this.implBean.removeStructureChangeListener(this);
            this.implBean.removePropertyChangeListener(this);
        }

        this.implBean = implBean;
        if (this.implBean != null) {
            this.implBean.addStructureChangeListener(this);
            this.implBean.addPropertyChangeListener(this);
        }

        // set overall bean enabled/disabled and then the rest
        if (this.implBean == null) {
        }

        // The editor may not exist yet because its section is created lazily; initUcaRef then
        // applies the bean itself.
        if (_ucaRef != null) {
            _ucaRef.setData(implBean);
        }

    }

    protected boolean _implBeanEnabled = true;

    /**
     * Enables or disables all editors bound to the "implBean".
     * @param enabled
     */
    public void updateAll_implBean(boolean enabled) {

        // The flag is kept so an editor created later is enabled to match.
        _implBeanEnabled = enabled;

        if (_ucaRef != null) {
            _ucaRef.setEnabled(enabled);
        }
    }

    /**
     * Called to initialize the implementation for the entire top-level
     * pane. Should only be called once per instance. Adds a Scrolled Composite
     * to initialize and update '_Page'.
     *
     * @param parent Composite
     * @return Composite
     */
    protected ScrolledComposite initPage(Composite parent) {

        _Page = twtoolkit.createScrolledComposite(parent);

        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);

        _Page.setContent(_PageContent);

        initSubsPage(_PageContent);

        // Section controls are created here as part of the page build, so _ImplSectionClient must
        // already exist.
        prepareForDisplayPage(); // do as needed

        return _Page;
    }

    /**
     * Prepares the page for display by creating the section controls
     * that have not been created yet.
     */
    protected void prepareForDisplayPage() {
        checkControlsCreatedImplSection(true); // only if visible
    }

    /**
      * Updates the minimum size of the scrolled page to its content's size
      * and lays out the content.
      */
    public void updatePageUI() {
        // The minimum size tells the scrolled composite when to show scrollbars; it is recomputed
        // from the content's preferred size each time.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // we should do the layout on the page content regardless
        _PageContent.layout();
    }

    /**
      * Just a chain-through method for testability reasons.
      *
      * @param parent the parent composite
      */
    protected final void initSubsPage(Composite parent) {
        initImplSection(parent);
    }

    public ScrolledComposite getPage() {
        return _Page;
    }

    private TWSection _ImplSection;

    private Composite _ImplSectionClient;

    private Composite _ImplSectionHeader;

    public Composite getImplSectionClient() {
        return _ImplSectionClient;
    }

    /**
     * Creates the grid layout for the client area of the implementation section.
     *
     * @param sectionClient Composite
     * @return GridLayout
     */
    public GridLayout createImplSectionClientGridLayout(Composite sectionClient) {
        GridLayout gl;
        int columns = 3;
        gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        // horizontalSpacing refers to the pixel gap between horizontal neighbors in
        // the layout (east/west neighbors)
        gl.horizontalSpacing = 3;
        // verticalSpacing refers to the pixel gap between vertical neighbors in the
        // layout (north/south neighbors)
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initImplSection(Composite parent) {

        // title bar, twistie, expanded
        _ImplSection = twtoolkit.createTWSection(parent, 322);
        // getMessage returns this text as is because it has no "%" prefix.
        _ImplSection.setText(getMessage("Attached Undercover Agent"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ImplSection.setLayoutData(gd);

        _ImplSection.addExpansionListener(new ExpansionAdapter() {

            // The content size changes when the section expands or collapses, so the scroll
            // minimum size is recomputed.
            public void expansionStateChanged(ExpansionEvent e) {
                // re-layout the page again if done expanding
                updatePageUI();
            }
        });

        _ImplSectionClient = twtoolkit.createComposite(_ImplSection);
        _ImplSection.setClient(_ImplSectionClient);
        _ImplSectionClient.setLayout(createImplSectionClientGridLayout(_ImplSectionClient));

        return _ImplSection;
    }

    /**
     * Lazily creates the controls of the implementation section, if they
     * have not been created yet.
     *
     * @param onlyIfVisible boolean
     * @return boolean true if the controls were created by this call
     */
    protected boolean checkControlsCreatedImplSection(boolean onlyIfVisible) {

        if (!_controlsCreatedImplSection) {

            // Visibility is always true, so onlyIfVisible never skips creation.
            boolean visible = true;

            if (onlyIfVisible && !visible) {
                return false;
            }

            initSubsImplSection(_ImplSectionClient); // called only if uncreated

            // The flag is set after creation so later calls do nothing and no second editor is
            // built.
            _controlsCreatedImplSection = true;

            updatePageUI();

            return true;
        }

        return false;
    }

    /**
      * Just a chain-through method for testability reasons.
      *
      * @param parent the parent control container
      */
    protected final void initSubsImplSection(Composite parent) {
        initUcaRef(parent);
    }

    private boolean _controlsCreatedImplSection;

    public TWSection getImplSection() {
        return _ImplSection;
    }

    /**
     * Returns the text client of the implementation section, creating it
     * with a fill layout on first use.
     */
    public Composite getImplSectionTextClient() {

        // The text client is built once and reused on later calls.
        if (_ImplSection.getTextClient() == null) {

            Composite client = twtoolkit.createComposite(_ImplSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);

            _ImplSection.setTextClient(client);
        }

        return (Composite) _ImplSection.getTextClient();
    }

    private TWPropertyEditor _ucaRef;

    protected Control initUcaRef(Composite parent) {
        _ucaRef = new LibraryElementSelectorEditor();
        // The adapter must be set before createControl, since it is passed to the editor before
        // its control is built.
        _ucaRef.setAdapter(adapter);
        _ucaRef.createControl(parent, twtoolkit, getUcaRefSettings());
        _ucaRef.setName("ucaRef");
        _ucaRef.setPropertyName("ucaRef");
        // Registering under EDITOR_UCAREF lets cleanup and setReadOnly reach this editor and lets
        // getPropertyEditor find it.
        propertyEditors.put(EDITOR_UCAREF, _ucaRef);
        _ucaRef.addPropertyChangeListener(redispatcher);
        _ucaRef.addPropertyEditorEventListener(redispatcher);
        _ucaRef.addPropertyEditorEventListener(resizeListener);
        _ucaRef.propertyEditorInitialized();
        _ucaRef.setReadOnly(this.readOnly);
        // With no bean yet, set_implBean supplies the data later.
        if (implBean != null) {
            _ucaRef.setEnabled(_implBeanEnabled);
            _ucaRef.setData(implBean);
        }
        return _ucaRef.getControl();
    }

    protected Map getUcaRefSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "ucaRef");
        settings.put("propertyName", "ucaRef");
        settings.put("display", getMessage("Attached Undercover Agent"));
        settings.put("libraryType", getMessage("UCA"));
        // getMessage returns the filter text unchanged because it has no "%" prefix.
        settings.put("testAttributeFilter", getMessage("schedType=2"));
        settings.put("wizardInitializer", new EventScheduleTypeWizardInitializer());
        return settings;
    }

    public TWPropertyEditor getUcaRef() {
        // Asking for the editor forces the section's controls to be built even if the page has not
        // shown them yet.
        if (_ucaRef == null) {
            checkControlsCreatedImplSection(false);
        }
        return _ucaRef;
    }

}
