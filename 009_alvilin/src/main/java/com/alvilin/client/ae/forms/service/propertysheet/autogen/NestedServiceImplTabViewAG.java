/*
 * Builds a scrollable property page with one expandable "Attached Service" section that holds a
 * single library-element selector editor bound to a SubProcess bean. createControl sets the order:
 * createControlBody, preInitGUI, then initPage, which builds the scrolled page and the section and
 * creates the section's editor. After that come postInitGUI, activity-listener activation,
 * updateActivity and a relayout, and a dispose listener on the root runs cleanup. Editors are
 * registered by name in propertyEditors, which setReadOnly, getPropertyEditor and cleanup walk.
 * set_implBean swaps the model bean, moves this view's listener registrations to the new bean and
 * pushes the bean into the editor if it already exists.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.NestedServiceFilter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.subprocess.persistence.SubProcess;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public abstract class NestedServiceImplTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(NestedServiceImplTabViewAG.class);
    /**
     * Shared by all instances; getMessage and getI18nMessage look keys up here.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Names of different editors in the form.
     */
    protected static final String EDITOR_ATTACHEDPROCESSREF = "attachedProcessRef";

    /**
     * Internal variables.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Set by createControl to the scrolled page and cleared by cleanup, so null means "not yet
     * created or already cleaned up"; activityChanged and resizeListener both test it.
     */
    private Control rootControl;
    /**
     * Keyed by editor name, for example "attachedProcessRef"; filled by initAttachedProcessRef.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to the editor only when it is created in initAttachedProcessRef, so changing it later
     * does not reach an existing editor.
     */
    private IAdaptable adapter;

    protected SubProcess implBean;
    /**
     * Remembered so that an editor created later gets the enabled state set by updateAll_implBean.
     */
    protected boolean _implBeanEnabled = true;    

    public NestedServiceImplTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public NestedServiceImplTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * This listener listens for changes in Activity.
     * It lets the view subclasses see these changes.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // Activity events can arrive before createControl (nothing to update) or after the widgets
        // are disposed, in which case listening is stopped.
        if (rootControl == null) {
            return;
        }
        else if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // Subclass reactions run first so that the relayout measures the page in its updated
        // state.
        updateActivity();
        updatePageUI();
    }

    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    /**
     * Called when the view is created and whenever any Activity
     * state has changed. Subclasses can override this to react.
     */
    protected void updateActivity() {
    }

    /**
     * When property editors are resized, invoke layout() on the ancestor of this
     * view.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            // Only the resized editor's control is passed to layout, so the parent updates just
            // that part; the null check covers events that arrive after cleanup.
            if (rootControl != null) rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
        }
    };

    public void updateUI() {
        updatePageUI();
    }

    /**
     * Called for extension.
     * Subclasses can use this for 
     * things they must do before components are created.
     */
    public void preInitGUI(Composite parent) {
    }

    /**
     * Called for extension.
     * Subclasses can use this for 
     * things they must do after components are created.
     */
    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    public void dispose() {
        // Disposing the root fires the dispose listener added in createControl, which runs
        // cleanup.
        if (rootControl != null) rootControl.dispose();
    }

    public void createControl(Composite parent) {
        // Whatever createControlBody returns replaces parent, so the hooks and the page are all
        // built inside that composite.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();

        // The listener is added last, once rootControl is known to be non-null.
        rootControl.addDisposeListener(new DisposeListener(){
            public void widgetDisposed(DisposeEvent e) {
                NestedServiceImplTabViewAG.this.cleanup();
            }
        });
    }

        


    /**
     * Created lazily by addCustomFacade, so it stays null until the first facade is added.
     */
    private List<ControlFacade> customFacades = null;
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _ImplSection;
    private Composite _ImplSectionClient;
    private Composite _ImplSectionHeader;
    /**
     * Guards one-time creation of the section's contents in checkControlsCreatedImplSection.
     */
    private boolean _controlsCreatedImplSection;
    private TWPropertyEditor _attachedProcessRef;


    public ScrolledComposite getPage() {
        return _Page;
    }


    public Composite getImplSectionClient() {
        return _ImplSectionClient;
    }


    public TWSection getImplSection() {
        return _ImplSection;
    }


    public TWPropertyEditor getAttachedProcessRef() {
        // Creates the section's contents on demand, with onlyIfVisible false, into the client
        // composite built by initImplSection.
        if (_attachedProcessRef == null) {
            checkControlsCreatedImplSection(false);    
        }
        return _attachedProcessRef;
    }


    public void setReadOnly(boolean readOnly) {
        // The flag is stored so that editors created later pick it up in initAttachedProcessRef;
        // existing editors and facades are updated right away.
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        if (customFacades!=null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * rootControl is cleared first so that activityChanged and resizeListener become no-ops. Each
     * editor then loses the resize listener and its data, and the bean stops notifying this view.
     * Widgets are not disposed here.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;

        Iterator<TWPropertyEditor> it = propertyEditors.values().iterator();
        while(it.hasNext()) {
            TWPropertyEditor e = it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        if (implBean!=null) {
            implBean.removeStructureChangeListener(this);
            implBean.removePropertyChangeListener(this);
        }
        implBean = null;
    }

    public TWPropertyEditor getPropertyEditor(String name) {
        // The local map is tried first; names not registered by this view fall back to
        // TWViewUtils.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor==null) {
            editor = TWViewUtils.getPropertyEditor(this,name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        // Checks only the local map, unlike getPropertyEditor.
        return propertyEditors.containsKey(name);
    }
    
    private boolean readOnly;

    /**
     * Structure changes on the bean are only logged; the page is not rebuilt.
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

    private String getMessage(String key) {
        // A leading '%' marks a bundle key: "%foo" resolves bundle key "foo", while "Attached
        // Service" is returned unchanged as literal text.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        else {
            return key;
        }
    }

    protected String getI18nMessage(String key) {
        // Always consults the bundle, stripping a leading '%' if present, so "%foo" and "foo"
        // resolve the same key.
        return (key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
    }

    @UIThread
    protected void set_implBean(SubProcess implBean) {
        if (log.isDebugEnabled()) log.debug("set_implBean(" + implBean + ")");

        // Listeners are removed from the old bean before the swap so that it stops notifying this
        // view; a null argument just detaches.
        if (this.implBean!=null) {
            this.implBean.removeStructureChangeListener(this);
            this.implBean.removePropertyChangeListener(this);
        }
        this.implBean = implBean;
        if (this.implBean!=null) {
            this.implBean.addStructureChangeListener(this);
            this.implBean.addPropertyChangeListener(this);
        }

        if (this.implBean==null) {
            }

        // If the editor is not yet created, initAttachedProcessRef reads implBean when it builds
        // it.
        if (_attachedProcessRef!=null) {
            _attachedProcessRef.setData(implBean);
        }
    }

    public void updateAll_implBean(boolean enabled) {
        // Stored for editors created later, which apply it only when implBean is non-null.
        _implBeanEnabled = enabled;
        if (_attachedProcessRef!=null) {
            _attachedProcessRef.setEnabled(enabled);
        }
    }


    protected ScrolledComposite initPage(Composite parent) {
        _Page = twtoolkit.createScrolledComposite(parent);

        _PageContent = twtoolkit.createComposite(_Page);
        // The content is a single equal-width column with 5-pixel margins, and it becomes the
        // scrolled page's content.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);
        
        initSubsPage(_PageContent);
        
        // The section's editor is created eagerly here rather than on first access.
        prepareForDisplayPage();
        
        return _Page;
    }
    
    protected void prepareForDisplayPage() {
        checkControlsCreatedImplSection(true);        
    }

    public void updatePageUI() {
        // Setting the minimum size to the content's preferred size lets the scrolled composite
        // show scrollbars when the view is smaller. It needs initPage to have run, because _Page
        // and _PageContent are dereferenced.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();

    }

    protected final void initSubsPage(Composite parent) {
        initImplSection(parent);
    }


    protected Control initImplSection(Composite parent) {
        // A title bar with a twistie, initially expanded, that fills and grabs horizontal space
        // but does not grab vertical space.
        _ImplSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ImplSection.setText(getMessage("Attached Service"));
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _ImplSection.setLayoutData(gd);
        _ImplSection.addExpansionListener(new ExpansionAdapter() {
            // Expanding or collapsing changes the content size, so the scroll minimum is
            // recomputed.
            public void expansionStateChanged(ExpansionEvent e) {                
                updatePageUI();
            }
        });

        _ImplSectionClient = twtoolkit.createComposite(_ImplSection);
        _ImplSection.setClient(_ImplSectionClient);

        _ImplSectionClient.setLayout(createImplSectionClientGridLayout(_ImplSectionClient));

        return _ImplSection;
    }

        /**
         * Returns true only on the call that creates the contents; later calls return false.
         * visible is always true here, so either argument value leads to creation on the first
         * call.
         */
        protected boolean checkControlsCreatedImplSection(boolean onlyIfVisible) {
        if (!_controlsCreatedImplSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsImplSection(_ImplSectionClient);
                _controlsCreatedImplSection = true;
                
                // NOTE: ASSUMES THAT THIS METHOD ALSO CALCULATES SIZE CHANGES
                //  such that it is placed correctly at the end   
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    protected final void initSubsImplSection(Composite parent) {
        initAttachedProcessRef(parent);
    }

    public GridLayout createImplSectionClientGridLayout(Composite sectionClient) {
        // default 3 columns
        int columns =  3;
        // Three columns of unequal width, with no margins and 3-pixel spacing between cells.
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }                


    public Composite getImplSectionTextClient() {
        // The text-client composite is created once with a zero-margin FillLayout; later calls
        // return the same one.
        if (_ImplSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ImplSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ImplSection.setTextClient(client);
        }
        return (Composite)_ImplSection.getTextClient();
    }                  

    protected Control initAttachedProcessRef(Composite parent) {        
        _attachedProcessRef = new LibraryElementSelectorEditor();
        // The adapter is set before createControl. The editor is registered under the same name it
        // is given, so getPropertyEditor("attachedProcessRef") finds it.
        _attachedProcessRef.setAdapter(adapter);
        _attachedProcessRef.createControl(parent, twtoolkit, getAttachedProcessRefSettings());                                                                                                           
        _attachedProcessRef.setName("attachedProcessRef");
        _attachedProcessRef.setPropertyName("attachedProcessRef");
        propertyEditors.put("attachedProcessRef", _attachedProcessRef);
        
        _attachedProcessRef.addPropertyChangeListener(redispatcher);
        _attachedProcessRef.addPropertyEditorEventListener(redispatcher);
        _attachedProcessRef.addPropertyEditorEventListener(resizeListener);
        // Read-only state, enabled state and data are applied after initialization; data and
        // enabled state are set only when a bean is present.
        _attachedProcessRef.propertyEditorInitialized();
        _attachedProcessRef.setReadOnly(readOnly);                
        if (implBean!=null) {
            _attachedProcessRef.setEnabled(_implBeanEnabled);        
            _attachedProcessRef.setData(implBean);
        }
        return _attachedProcessRef.getControl();
    }


    protected Map getAttachedProcessRefSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "attachedProcessRef");
        settings.put("propertyName", "attachedProcessRef");
        // Both labels lack a leading '%', so getMessage passes them through unchanged.
        settings.put("display", getMessage("Attached Nested Service"));
        settings.put("libraryType", getMessage("TWProcess"));
        settings.put("additionalFilter", new NestedServiceFilter());        
        return settings;
    }

}
