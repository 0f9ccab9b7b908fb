package com.alvilin.client.ae.forms.resource.orgchart.propertysheet;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.organization.OrganizationChartNode;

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
 * This is a properties view for a single OrganizationChartNode.
 */
public abstract class OrganizationChartNodePropertyViewAG extends TWAbstractView implements
        TWModelObjectStructureChangeListener, IActivityListener {

    /**
     * Shared by every instance, so the logger and message bundle are resolved once per class
     * rather than per view.
     */
    private static final Logger log = Logger.getLogger(OrganizationChartNodePropertyViewAG.class);

    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    protected static final String EDITOR_NAME = "name"; // name
    private TWToolkit twtoolkit = null;
    private Control rootControl;

    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    public OrganizationChartNodePropertyViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public OrganizationChartNodePropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Ignored until createControl has run; once the root control is disposed, the view stops
     * listening instead of touching dead widgets.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updatePageUI();
    }

    protected  void activateActivityListeners() {
    }

    protected  void deactivateActivityListeners() {
    }

    protected void updateActivity() {
    }

    /**
     * This listener re-lays out the containing composite when a property editor is resized.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

        // Only the resized editor's control is passed to layout, so the parent re-lays out around
        // that one changed child.
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    public void updateUI() {
        updatePageUI();
    }

    /**
     * Override this to do property view initialization specific to your resource type.
     * This is called before any widgets are created.
     */
    public void preInitGUI(Composite parent) {
    }

    /**
     * Override this to do property view initialization specific to your resource type.
     * This is called after the widgets are created.
     */
    public void postInitGUI(Composite parent) {
    }



    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root control fires the dispose listener added in createControl, which runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null){
        	rootControl.dispose();
        }
    }

    private List<ControlFacade> customFacades = null;

    // GUI fields
    private ScrolledComposite _Page;
    private Composite _PageContent;

    private TWSection _CommonSection;

    private Composite _CommonSectionClient;

    private Composite _CommonSectionHeader;

    private boolean _controlsCreatedCommonSection;

    private TWPropertyEditor _name;

    /**
     * The node shown by this view.
     */
    protected OrganizationChartNode nodeObject;


    // a flag to indicate whether to set the page being read-only or not
    private boolean readOnly;
    /**
     * basic enable/disable of all fields in nodeObject
     */
    protected boolean _nodeObjectEnabled = true;

    /**
     * Sets all property editors and custom facades read-only or editable.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // The stored flag is also applied to editors created later, since initName reads it when
        // building the name editor.
        for (Iterator i=propertyEditors.values().iterator(); i.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor)i.next();
            e.setReadOnly(readOnly);
        }
        if (customFacades != null) {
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
     * Runs from the root control's dispose listener. Clearing rootControl makes activityChanged
     * and the resize listener return without touching widgets.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        for(Iterator it = propertyEditors.values().iterator(); it.hasNext(); ) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Call this method to get a property editor by name.  This method first looks to see if this
     * property editor is managed by this view, and if not asks TWViewUtils.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        // A locally created editor takes precedence; TWViewUtils is asked only when none of that
        // name is registered here.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Order matters: hooks bracket widget creation, listeners start only once rootControl exists,
     * and updateUI needs _Page and _PageContent set by initPage.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        this.rootControl = initPage(parent);
        postInitGUI(parent);
        // Now initialize activity listeners
        activateActivityListeners();
        updateActivity();
        updateUI();

        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Handler for objectAdded events. Override to provide updateUI for subpages
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded("+evt+")");
        }
    }

    /**
     * Handler for objectRemoved events. Override to provide updateUI for subpages
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved("+evt+")");
        }
    }

    /**
     * Returns the translated bundle value for keys starting with '%'; any other key is
     * returned unchanged.
     *
     * @param key The message bundle key.
     * @return message value
     */
    private String getMessage(String key) {
        // Only keys starting with '%' are looked up, so "%Common" is translated while "Common" is
        // returned as is.
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    /**
     * Returns the translated bundle value for the given key; a leading '%' is stripped first.
     *
     * @param key Key to translate via a message bundle
     * @return Translated key
     */
    protected String getI18nMessage(String key) {
        // Unlike getMessage, every key goes through the bundle, so "%Name" and "Name" resolve to
        // the same entry.
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

	@UIThread
    protected void set_nodeObject(OrganizationChartNode nodeObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_nodeObject("+nodeObject+")");
        }
        this.nodeObject = nodeObject;
        // Any TWModelObject is rejected after the field has already been assigned, so a caught
        // exception leaves that node stored here.
        if (this.nodeObject instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        } else if (this.nodeObject != null) {
        }
        // The editor may not exist yet because section controls are created lazily; initName
        // applies the node when it is built.
        if (_name != null) {
            _name.setData(nodeObject);
        }
    }

	/**
	 * The flag is kept so that an editor created later starts with the same enabled state.
	 */
	public void updateAll_nodeObject(boolean enabled) {
        this._nodeObjectEnabled = enabled;
        if (_name != null)
        _name.setEnabled(enabled);
	}

    protected  ScrolledComposite initPage(Composite parent) {

        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);

        initSubsPage(_PageContent);
        prepareForDisplayPage();
        return _Page;
    }

    /**
     * Override this method to prepare the rendering of the page.<br>
     * This default implementation creates the controls of section <b>CommonSection</b>.
     */
    protected  void prepareForDisplayPage() {
        checkControlsCreatedCommonSection(true);
    }

    /**
     * Updates the minimum size of the page and lays out its content.
     */
    public void updatePageUI() {
        // The scrolled page scrolls only when the viewport is smaller than this minimum size, so
        // it is recomputed after every content change.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    protected  final void initSubsPage(Composite parent) {
        initCommonSection(parent);
    }

    /**
     * @return the Control which is the page
     */
    public ScrolledComposite getPage() {
        return _Page;
    }

    /**
     * Creates the layout for the client of <b>CommonSection</b>.<br>
     * This default implementation creates a three column grid without margins.<br>
     * Override this to gain another layout.
     * @param sectionClient
     * @return the layout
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

    protected  Control initCommonSection(Composite parent) {
        _CommonSection = twtoolkit.createTWSection(parent, 322);
        _CommonSection.setText(getMessage("Common"));
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        // An expanded section grabs spare vertical space and a collapsed one gives it up, then the
        // page size is recomputed.
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updatePageUI();
            }
        });
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    /**
     * Creates the section's editors at most once; returns true only on the call that created them.
     * Visibility is currently always assumed, so the argument has no effect.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                // create Name property editor
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected  final void initSubsCommonSection(Composite parent) {
        initName(parent);
    }

    /**
     * Returns the Composite which is the text client contribution of section <b>CommonSection</b>.<br>
     * If needed this method creates the composite.
     * @return the Composite
     */
    public Composite getCommonSectionTextClient() {
        // Created on first request and reused afterwards, so repeated calls return the same
        // composite.
        if (_CommonSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite)_CommonSection.getTextClient();
    }

    /**
     * @return the CommonSection Section
     */
    public TWSection getCommonSection() {
        return _CommonSection;
    }

    /**
     * @return the client Composite of the CommonSection Section
     */
    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }


    /**
     * The editor must be registered and given its listeners before propertyEditorInitialized, and
     * read-only and data are applied afterwards to match the view's current state.
     */
    protected  Control initName(Composite parent) {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("name"); // name
        propertyEditors.put(EDITOR_NAME, _name);
        // add all the model listeners here!
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        // now finalize the initialization
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // With no node yet, the enabled flag and data are applied later by set_nodeObject and
        // updateAll_nodeObject.
        if (nodeObject != null) {
            _name.setEnabled(_nodeObjectEnabled);
            _name.setData(nodeObject);
        }
        return _name.getControl();
    }

    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name"); // name
        settings.put("propertyName", "name"); // name
        settings.put("labelVerticalAlign","top");
        settings.put("display",getMessage("Name"));
        return settings;
    }

    /**
     * Getter for property editor "name" (name). <br>
     * It creates the GUI if not already done.
     * @return the property editor
     */
    public TWPropertyEditor getName() {
        // Calling this forces the editors to be built even if the section would otherwise defer
        // it; it returns null only if createControl has not built the section yet.
        if (_name == null)
            checkControlsCreatedCommonSection(false);
        return _name;
    }

}
