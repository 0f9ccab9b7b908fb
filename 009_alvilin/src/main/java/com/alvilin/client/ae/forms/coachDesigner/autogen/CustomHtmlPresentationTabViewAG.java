/*
 * Builds a scrollable presentation tab holding one expandable "Custom HTML" section with a single
 * multi-line property editor bound to a coach designer control. createControl sets up the body and
 * calls preInitGUI. It then builds the tab through initPresentationTab, calls postInitGUI,
 * activates activity listeners and refreshes the layout. Disposing the root control runs cleanup.
 * The editor is registered in a name-keyed map so that setReadOnly, cleanup and getPropertyEditor
 * can reach it, and set_control pushes the bound control into it. Read-only and enabled flags are
 * kept in fields so that an editor created later still picks them up.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ControlDocument;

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

/**
 * The activity hooks declared below do nothing here, so activity handling depends on what a
 * subclass overrides.
 */
public abstract class CustomHtmlPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    private static final Logger log = Logger.getLogger(CustomHtmlPresentationTabViewAG.class);
    private
    static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
    protected static final String EDITOR_CUSTOMHTML = "CustomHTML";

    private TWToolkit twtoolkit = null;
    private Control rootControl;
    /**
     * Editors keyed by editor name; filled by initCustomHTML and walked by setReadOnly and
     * cleanup.
     */
    private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    protected ControlDocument.Control control;
    /**
     * Enabled state remembered by updateAll_control and applied by initCustomHTML when the editor
     * is created after a control has been set.
     */
    protected boolean _controlEnabled = true;

    public CustomHtmlPresentationTabViewAG(TWToolkit twtoolkit) {
        super();
        this.twtoolkit = twtoolkit;
    }

    public CustomHtmlPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        super();
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    public void activityChanged(ActivityEvent activityEvent) {
        // Events arriving before createControl has set the root, or after cleanup has cleared it,
        // are ignored.
        if (rootControl == null) {
            return;
        }
        // A disposed root means the view is gone, so listeners are detached here and later events
        // stop reaching it.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updatePresentationTabUI();
    }

    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    protected void updateActivity() {
    }

    /**
     * Re-lays out the root's parent around the resized editor's control so the tab follows the
     * editor's new size; does nothing once cleanup has cleared the root.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
            }
        }
    };

    public void updateUI() {
        updatePresentationTabUI();
    }

    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return this.rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose() {
        if (rootControl!=null) {
            rootControl.dispose();
        }
    }

    private List<ControlFacade> customFacades = null;

    /**
     * Applies the flag to editors and facades that already exist; the stored field is read by
     * initCustomHTML for an editor created afterwards.
     */
    public void setReadOnly(boolean readOnly) {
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
        if (customFacades==null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs from the root's dispose listener; it detaches the resize listener and clears each
     * editor's data, but the map entries themselves remain.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Checks the local map first and falls back to TWViewUtils when the name was never registered
     * here, for example before the section's controls exist.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor==null) {
            editor = TWViewUtils.getPropertyEditor(this,name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * initPresentationTab must run before updateUI, because updatePresentationTabUI dereferences
     * the tab fields that it sets.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent,twtoolkit);
        preInitGUI(parent);
        this.rootControl = initPresentationTab(parent);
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
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ')');
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ')');
        }
    }


    /**
     * A key starting with % is looked up in the bundle without the prefix; any other key is
     * returned as is, so "Custom HTML" is shown exactly as written.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    /**
     * Unlike getMessage, this always goes through the bundle and only strips a leading % when one
     * is present.
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) :
                                     bundle.getString(key);
    }

    @UIThread
    protected void set_control(ControlDocument.Control control) {
        if (log.isDebugEnabled()) {
            log.debug("set_control(" + control+')');
        }

        this.control = control;
        if (this.control instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.control == null) {
        }

        // The editor exists only after the section's controls are created; otherwise
        // initCustomHTML binds the stored control later.
        if (this._CustomHTML != null) {
            this._CustomHTML.setData(control);
        }
    }

    public void updateAll_control(boolean enabled) {
        _controlEnabled = enabled;
        // If the editor does not exist yet, the stored flag is applied when it is created.
        if (_CustomHTML != null) {
            _CustomHTML.setEnabled(enabled);
        }
    }

    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;
    private TWSection _CustomHtmlSection;
    private Composite _CustomHtmlSectionClient;
    private Composite _CustomHtmlSectionHeader;
    private boolean _controlsCreatedCustomHtmlSection = false;

    private TWPropertyEditor _CustomHTML;

    /**
     * Creates a scrolled composite whose content is a one-column grid with 5-pixel margins, adds
     * the section, and then creates its controls immediately.
     */
    protected ScrolledComposite initPresentationTab(Composite parent) {
        this._PresentationTab = twtoolkit.createScrolledComposite(parent);

        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);

        _PresentationTab.setContent(_PresentationTabContent);

        initSubsPresentationTab(_PresentationTabContent);

        prepareForDisplayPresentationTab();
        return this._PresentationTab;
    }

    protected void prepareForDisplayPresentationTab() {
        checkControlsCreatedCustomHtmlSection(true);
    }

    public void updatePresentationTabUI() {

        // Sets the scroll minimum to the content's preferred size so scroll bars appear when the
        // tab is smaller than its content.
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT,SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    final protected void initSubsPresentationTab(Composite parent) {
        initCustomHtmlSection(parent);
    }

    public ScrolledComposite getPresentationTab() {
        return _PresentationTab;
    }


    /**
     * Three columns of unequal width, with no margins and 3-pixel gaps between cells.
     */
    public GridLayout createCustomHtmlSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns,false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
       return gl;
    }

    protected Control initCustomHtmlSection(Composite parent) {
        // The section starts expanded with a twistie and a title bar, and fills the grid cell in
        // both directions.
        this._CustomHtmlSection = twtoolkit.createTWSection(parent,ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
        this._CustomHtmlSection.setText(getMessage("Custom HTML"));
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CustomHtmlSection.setLayoutData(gd);
        _CustomHtmlSection.addExpansionListener(new ExpansionAdapter(){
            public void expansionStateChanged(ExpansionEvent e) {

                // A collapsed section stops claiming extra vertical space, and an expanded one
                // takes it back; the scroll minimum is then recomputed.
                gd.grabExcessVerticalSpace = e.getState();
                _CustomHtmlSection.setLayoutData(gd);
                updatePresentationTabUI();
            }
        });

        this._CustomHtmlSectionClient = twtoolkit.createComposite(_CustomHtmlSection);
        _CustomHtmlSection.setClient(_CustomHtmlSectionClient);
        _CustomHtmlSectionClient.setLayout(createCustomHtmlSectionClientGridLayout(_CustomHtmlSectionClient));
        return this._CustomHtmlSection;
    }

    /**
     * Creates the section's controls at most once, guarded by the flag. Because visible is fixed
     * at true, the condition holds for either argument, so the first call builds the controls and
     * returns true and every later call returns false.
     */
    protected boolean checkControlsCreatedCustomHtmlSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCustomHtmlSection) {
            boolean visible = true;
            if (!onlyIfVisible ||(onlyIfVisible && visible)) {
                initSubsCustomHtmlSection(_CustomHtmlSectionClient);
                _controlsCreatedCustomHtmlSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsCustomHtmlSection(Composite parent) {
        initCustomHTML(parent);
    }

    public Composite getCustomHtmlSectionTextClient() {
        // The title-bar text client is created lazily with a zero-margin FillLayout, and later
        // calls return that same composite.
        if (this._CustomHtmlSection.getTextClient()==null) {

            final Composite client = twtoolkit.createComposite(_CustomHtmlSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            this._CustomHtmlSection.setTextClient(client);
        }
        return (Composite) this._CustomHtmlSection.getTextClient();
    }

    public TWSection getCustomHtmlSection() {
        return this._CustomHtmlSection;
    }

    public Composite getCustomHtmlSectionClient() {
        return this._CustomHtmlSectionClient;
    }

    /**
     * The editor is registered in the map, wired to listeners and marked initialized before any
     * data arrives. Data and enabled state are applied only if set_control has already stored a
     * control.
     */
    protected Control initCustomHTML(Composite parent) {
		_CustomHTML = new MultiLinePointyHashPropertyEditor();
        _CustomHTML.setAdapter(adapter);
		_CustomHTML.createControl(parent,twtoolkit,getCustomHTMLSettings());
		_CustomHTML.setName(EDITOR_CUSTOMHTML);
		// Same property path as the "propertyName" setting passed to createControl.
		_CustomHTML.setPropertyName("customHTML.stringValue");
		propertyEditors.put(EDITOR_CUSTOMHTML,_CustomHTML);
		_CustomHTML.addPropertyChangeListener(redispatcher);
        _CustomHTML.addPropertyEditorEventListener(redispatcher);
        _CustomHTML.addPropertyEditorEventListener(this.resizeListener);
		_CustomHTML.propertyEditorInitialized();
        _CustomHTML.setReadOnly(readOnly);
        if (this.control != null) {
            _CustomHTML.setEnabled(_controlEnabled);
            _CustomHTML.setData(this.control);
        }
        return _CustomHTML.getControl();
    }


     /**
      * Settings handed to the editor's createControl: fill vertically, place the label at the top,
      * and use the same name and property path that are set right after creation.
      */
     protected Map getCustomHTMLSettings() {
		Map settings = new HashMap();

		settings.put("fillVertical",			"true");
		settings.put("name",					"CustomHTML");
		settings.put("propertyName",			"customHTML.stringValue");
		settings.put("labelVerticalAlign",		"top");
		settings.put("display",			        getMessage("HTML"));
		return settings;
	}

	public TWPropertyEditor getCustomHTML() {
		// Forces the section's controls to be built, regardless of visibility, when the editor
		// does not exist yet.
		if (_CustomHTML==null) {
			checkControlsCreatedCustomHtmlSection(false);
		}
		return _CustomHTML;
	}


    /**
     * Read by initCustomHTML so that an editor created after setReadOnly gets the same state.
     */
    private boolean readOnly;

}
