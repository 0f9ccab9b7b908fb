/*
 * Builds the lane property sheet: a side tab folder with one tab, labelled with the literal
 * "Step", that holds a scrolled area with two collapsible sections, common and behavior, and five
 * property editors. The editors are created lazily, either just before the tab is selected or when
 * one of the editor getters asks for one. createControl fixes the build order and ends by adding a
 * dispose listener that runs cleanup. set_laneObject subscribes the view to the lane and hands the
 * lane to every editor already built. Editors built later read the shared fields laneObject,
 * _laneObjectEnabled, readOnly and adapter at creation.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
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

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Abstract base for the lane sheet; subclasses can override the empty hooks (preInitGUI,
 * postInitGUI, activity methods) and the settings methods that configure each editor.
 */
public abstract class LanePropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(LanePropertyViewAG.class);

    /**
     * Message bundle used only for keys written with a leading "%".
     */
    private static final I18nMessages bundle =  I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");

    /**
     * Keys under which editors are stored in propertyEditors, also given to each editor as its
     * name.
     */
    protected static final String EDITOR_NAME = "name";

    protected static final String EDITOR_LANECOLOR = "laneColor";

    protected static final String EDITOR_DOCUMENTATION = "documentation";

    protected static final String EDITOR_ATTACHEDPARTICIPANT = "attachedParticipant";

    protected static final String EDITOR_SYSTEMLANE = "systemLane";

    /**
      * Toolkit to use.
      */
    private TWToolkit twtoolkit = null;

    /**
     * The composite returned by initTabFolder. It is null before createControl and after cleanup,
     * and activityChanged and resizeListener both check for that.
     */
    private Control rootControl;

    /**
     * Holds only editors that have been built, filled by the init methods; setReadOnly, cleanup
     * and getPropertyEditor iterate or query it.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Passed to each editor when it is built, so setting it later leaves existing editors
     * unchanged.
     */
    private IAdaptable adapter;

    protected BPDViewLane laneObject;

    /**
     * Enabled state handed to editors built later, but only when a lane is already set at that
     * moment.
     */
    protected boolean _laneObjectEnabled = true;

    public LanePropertyViewAG(TWToolkit twtoolkit) {
          super();
          this.twtoolkit = twtoolkit;
    }

    /**
     * Same as the one-argument constructor but also fixes the adapter given to every editor.
     */
    public LanePropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        super();
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Rebuilds activity-dependent UI. It does nothing before createControl, and if the root is
     * already disposed it detaches the activity listeners instead of updating widgets that no
     * longer exist.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            // If there is no root control then there are no custom UI elements to update.
            return;
        }

        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        
        boolean change = false;
        
        // updateActivity runs first so that the scroll size computed next reflects any controls it
        // shows or hides.
        updateActivity();
        updateProcessTabUI();
    }
    
    /**
     * Empty hooks; createControl calls activate then update, and cleanup and activityChanged call
     * deactivate.
     */
    protected void activateActivityListeners() {
    
    }

    protected void deactivateActivityListeners() {
    
    }

    protected void updateActivity() {
    
    }

     /**
      * listens for resizing events of propertyEditors
      * it resizes the sheet when the propertyEditor is resized
      */
     public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        
        // Lays out the widgets from the resized editor's control up to the root's parent, so a
        // growing editor (e.g. multi-line documentation) gets its new size without relaying the
        // whole sheet.
        @Override
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()} );    
            }
        }
     };

    /**
      * Allows subclasses to update UI
      */
    public void updateUI() {
        // Recomputes the scroll size of the single tab; it needs initProcessTab to have run, since
        // it uses the scrolled client.
        updateProcessTabUI();
    }

    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which then runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    private boolean readOnly;

    /**
     * Stores the flag so editors and sections created afterwards pick it up in their init methods,
     * then applies it to every editor and custom facade that already exists.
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
     * Created on the first addCustomFacade; setReadOnly skips it while it is still null.
     */
    private List<ControlFacade> customFacades = null;

    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        
        customFacades.add(facade);
    }

    /**
      * Deletes reference to model objects and custom classes, allowing them to be garbage collected.
      */
    public void cleanup() {
        // Listeners are detached before references are dropped, so an activity event arriving
        // later cannot reach a half-cleared view.
        this.deactivateActivityListeners();
        
        this.rootControl = null;
        
        // Editors stay in the map after this loop; only their resize listener and their data are
        // removed.
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(this.resizeListener);
            e.clearData();
        }
        
        // Unsubscribes from the lane with the same two calls set_laneObject used, so the model
        // keeps no reference to this view.
        if (this.laneObject != null) {
            this.laneObject.removeStructureChangeListener(this);
            this.laneObject.removePropertyChangeListener(this);
        }
        
        this.laneObject = null;
    }

    /**
     * Looks first among the editors built here. An editor whose section has not been created yet
     * is not in the map, so the lookup falls back to TWViewUtils instead of forcing creation.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only after the matching init method has run, which happens when its section is first
     * created.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Builds the view in a fixed order: body, preInitGUI, tab folder (which becomes rootControl),
     * postInitGUI, activity listeners, then the first updateUI. The sections are still empty at
     * this point; their editors appear when the tab is about to be selected.
     */
    public void createControl(Composite parent) {
        // parent is replaced by the composite from createControlBody, so both hooks and the tab
        // folder are placed inside that body.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initTabFolder(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        // Ties cleanup to widget disposal, so the lane and editors are released however the sheet
        // is disposed.
        rootControl.addDisposeListener(new DisposeListener () { public void widgetDisposed(DisposeEvent e) { cleanup(); } });
    }

    /**
     * The structure events only log at debug level here.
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
     * Resolves display text. "%LanePropertySheetView.common" looks up
     * "LanePropertySheetView.common" in the bundle, while a key with no "%" such as "Step" is
     * returned unchanged.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }    
    }

    /**
     * Unlike getMessage, this always consults the bundle; "%x" and "x" both look up "x".
     */
    protected String getI18nMessage(final String key) {
         if (key.startsWith("%")) {
             return bundle.getString(key.substring(1));
         } else {
             return bundle.getString(key);
         }    
    }
   
    /**
     * Moves the change listeners from the old lane to the new one, then passes the new lane (null
     * included) to each editor that exists.
     */
    @UIThread
    protected void set_laneObject(BPDViewLane laneObject) {
        if (log.isDebugEnabled()) {
                log.debug("set_laneObject(" + laneObject + ")");
        }
        if (this.laneObject != null) {
            this.laneObject.removeStructureChangeListener(this);
            this.laneObject.removePropertyChangeListener(this);
        }
        this.laneObject = laneObject;
        if (this.laneObject != null) {
            this.laneObject.addStructureChangeListener(this);
            this.laneObject.addPropertyChangeListener(this);
        }
        
        if (this.laneObject == null) {
        }
                
        // Editors not yet built are skipped here; their init methods call setData with laneObject
        // when they are created.
        if (_name != null) {
            _name.setData(laneObject);
        }
        if (_laneColor != null) {
            _laneColor.setData(laneObject);
        }
        if (_documentation != null) {
            _documentation.setData(laneObject);
        }
        if (_attachedParticipant != null) {
            _attachedParticipant.setData(laneObject);
        }
        if (_systemLane != null) {
            _systemLane.setData(laneObject);
        }
    }

    /**
     * Records the state for editors built later and applies it to those that exist now.
     */
    public void updateAll_laneObject(boolean enable) {
        _laneObjectEnabled = enable;
         if (_name != null) {
            _name.setEnabled(enable);
        }
         if (_laneColor != null) {
            _laneColor.setEnabled(enable);
        }
         if (_documentation != null) {
            _documentation.setEnabled(enable);
        }
         if (_attachedParticipant != null) {
            _attachedParticipant.setEnabled(enable);
        }
         if (_systemLane != null) {
            _systemLane.setEnabled(enable);
        }
    }

    /**
     * The root composite uses a FillLayout so the side tab folder fills it. Returning the root,
     * not the folder, makes the root the control that createControl stores and watches for
     * disposal.
     */
    protected Control initTabFolder(Composite parent) {
        Composite root = twtoolkit.createComposite(parent, 0);
        root.setLayout(new FillLayout());
        _TabFolder = twtoolkit.createSideTabFolder(root, 1024);
        initSubsTabFolder(_TabFolder);
        return root;
    }

    protected final void initSubsTabFolder(Composite parent) {
        initProcessTab(parent);
    }

    public TWEditorSideTabFolder getTabFolder() {
        return _TabFolder;
    }

    private TWEditorSideTabFolder _TabFolder;

    /**
     * Builds the tab's scrolled client and a content composite laid out in two equal-width columns
     * with 5-pixel margins. Both sections are placed now but left empty; the pre-select action
     * fills them.
     */
    protected TWEditorTabItem initProcessTab(Composite parent) {
        _ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("Step"));
        _ProcessTabClient = twtoolkit.createScrolledComposite(parent);
        // Runs before the tab is shown, so the editors are built just before they first become
        // visible.
        _ProcessTab.setPreSelectAction(new Runnable () { public void run() { prepareForDisplayProcessTab(); } });
        _ProcessTabClient.setLayout(new FillLayout());
        _ProcessTab.setControl(_ProcessTabClient);
        _ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ProcessTabClientContent.setLayout(gridLayout);
        _ProcessTabClient.setContent(_ProcessTabClientContent);
        initSubsProcessTab(_ProcessTabClientContent);
        return _ProcessTab;
    }

    private TWEditorTabItem _ProcessTab;

    private ScrolledComposite _ProcessTabClient;

    private Composite _ProcessTabClientContent;

    /**
     * Common is created first and takes the left grid cell; behavior takes the right one.
     */
    protected final void initSubsProcessTab(Composite parent) {
        initCommonSection(parent);
        initBehaviorSection(parent);
    }

    /**
     * Creates any missing section contents while layout is deferred, so adding several editors
     * does not relayout the scrolled area each time. The finally block restores layout even if an
     * editor fails to build.
     */
    protected void prepareForDisplayProcessTab() {
        _ProcessTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            // The non-short-circuit |= makes sure both sections are checked even when the first
            // one reports a change.
            changed |= checkControlsCreatedCommonSection(true);
            changed |= checkControlsCreatedBehaviorSection(true);
            
            if (changed) {
                updateProcessTabUI();
            }
        } finally {
            _ProcessTabClient.setLayoutDeferred(false);
        }
    }   

    public TWEditorTabItem getProcessTab() {
        return _ProcessTab;
    }

    public ScrolledComposite getProcessTabClient() {
        return _ProcessTabClient;
    }

    /**
     * The minimum size is the content's preferred size, so
     * the scrolled composite shows scrollbars once the tab is smaller than its content.
     */
    public void updateProcessTabUI() {
        _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ProcessTabClientContent.layout();
    }

    /**
     * Three columns with no margins and 3-pixel spacing. Each editor fills its share of the
     * columns in the order its init method runs.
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
     * The section fills its grid cell and starts out grabbing vertical space. Its client composite
     * gets the three-column layout, and the editors are added later by initSubsCommonSection.
     */
    protected Control initCommonSection(Composite parent) {
        _CommonSection = twtoolkit.createTWSection(parent, 322);
        _CommonSection.setText(getMessage("%LanePropertySheetView.common"));
        // The section fills its cell horizontally and
        // vertically.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter () {
            public void expansionStateChanged(ExpansionEvent e) {
                // The section grabs extra height only while expanded, so a collapsed section gives
                // its space back. The scroll size is then recomputed.
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updateProcessTabUI();
            }
        });
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    private TWSection _CommonSection;

    private Composite _CommonSectionClient;

    private Composite _CommonSectionHeader;

    /**
     * Builds the section's editors once. Since visible is always true, onlyIfVisible never blocks
     * creation. Returns true only on the call that built them, e.g. first call true, every later
     * call false.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                  initSubsCommonSection(_CommonSectionClient);
                  // The flag is set before updateProcessTabUI so a nested check during layout
                  // cannot build the editors twice.
                  _controlsCreatedCommonSection = true;
                  updateProcessTabUI();
                  return true;
            }
        }
        return false;
    }

    private boolean _controlsCreatedCommonSection;

    /**
     * Creation order fixes the order of the editors in the three-column grid: name, color,
     * documentation.
     */
    protected final void initSubsCommonSection(Composite parent) {
        initName(parent);
        initLaneColor(parent);
        initDocumentation(parent);
    }

    /**
     * Creates a FillLayout header composite with no margins or spacing on first request, then
     * returns the same one on later calls.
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
        return (Composite)_CommonSection.getTextClient();
    }

    public TWSection getCommonSection() {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    /**
     * Same sequence for every editor: create, configure from the settings map, register in
     * propertyEditors, attach listeners, then apply readOnly, enabled state and lane. Registering
     * before the lane is set lets getPropertyEditor find the editor while setData runs.
     */
    protected Control initName(Composite parent) {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("name");
        propertyEditors.put(EDITOR_NAME, _name);
        // redispatcher is added for both property-change and editor events, and resizeListener
        // only for editor events.
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(this.readOnly);
        if (laneObject != null) {
            _name.setEnabled(_laneObjectEnabled);
            _name.setData(laneObject);
        }
        return _name.getControl();
    }

    /**
     * Settings passed to createControl: the editor's name, the bound property and the display
     * label resolved through getMessage.
     */
    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("%LanePropertySheetView.name"));
        return settings;
    }

    /**
     * Forces the common section to be built (ignoring visibility) so callers get an editor before
     * the tab has been shown.
     */
    public TWPropertyEditor getName() {
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    private TWPropertyEditor _name;

    protected Control initLaneColor(Composite parent) {
        _laneColor = new ComboPropertyEditor();
        _laneColor.setAdapter(adapter);
        _laneColor.createControl(parent, twtoolkit, getLaneColorSettings());
        _laneColor.setName(EDITOR_LANECOLOR);
        _laneColor.setPropertyName("laneColor");
        propertyEditors.put(EDITOR_LANECOLOR, _laneColor);
        _laneColor.addPropertyChangeListener(redispatcher);
        _laneColor.addPropertyEditorEventListener(redispatcher);
        _laneColor.addPropertyEditorEventListener(resizeListener);
        _laneColor.propertyEditorInitialized();
        _laneColor.setReadOnly(this.readOnly);
        if (laneObject != null) {
            _laneColor.setEnabled(_laneObjectEnabled);
            _laneColor.setData(laneObject);
        }
        return _laneColor.getControl();
    }

    protected Map getLaneColorSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "laneColor");
        settings.put("propertyName", "laneColor");
        settings.put("display", getMessage("%LanePropertySheetView.color"));
        // Both lists have eight comma-separated entries and no "%" prefix, so getMessage passes
        // them through unchanged.
        settings.put("comboDisplayValues", getMessage("Default,Red,Orange,Yellow,Green,Blue,Purple,Gray"));
        settings.put("comboDisplayKeys", getMessage("0,1,2,3,4,5,6,7"));
        return settings;
    }

    public TWPropertyEditor getLaneColor() {
        if (_laneColor == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _laneColor;
    }

    private TWPropertyEditor _laneColor;

    protected Control initDocumentation(Composite parent) {
        _documentation = new DocumentationPropertyEditor();
        _documentation.setAdapter(adapter);
        _documentation.createControl(parent, twtoolkit, getDocumentationSettings());
        _documentation.setName(EDITOR_DOCUMENTATION);
        _documentation.setPropertyName("documentation");
        propertyEditors.put(EDITOR_DOCUMENTATION, _documentation);
        _documentation.addPropertyChangeListener(redispatcher);
        _documentation.addPropertyEditorEventListener(redispatcher);
        _documentation.addPropertyEditorEventListener(resizeListener);
        _documentation.propertyEditorInitialized();
        _documentation.setReadOnly(this.readOnly);
        if (laneObject != null) {
            _documentation.setEnabled(_laneObjectEnabled);
            _documentation.setData(laneObject);
        }
        return _documentation.getControl();
    }

    protected Map getDocumentationSettings() {
        HashMap settings = new HashMap();
        // Lets the documentation editor stretch vertically, with its label aligned to the top of
        // the taller control.
        settings.put("fillVertical", "true");
        settings.put("name", "documentation");
        settings.put("propertyName", "documentation");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%LanePropertySheetView.documentation"));
        return settings;
    }

    public TWPropertyEditor getDocumentation() {
        if (_documentation == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _documentation;
    }

    private TWPropertyEditor _documentation;

    /**
     * Same three-column, zero-margin, 3-pixel-spacing grid as the common section.
     */
    public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initBehaviorSection(Composite parent) {
        _BehaviorSection = twtoolkit.createTWSection(parent, 322);
        _BehaviorSection.setText(getMessage("%LanePropertySheetView.behavior"));
        // Unlike the common section, this one never grabs extra height, so its expansion listener
        // only recomputes the scroll size.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _BehaviorSection.setLayoutData(gd);
        _BehaviorSection.addExpansionListener(new ExpansionAdapter () {
            public void expansionStateChanged(ExpansionEvent e) {
                updateProcessTabUI();
            }
        });
        _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
        _BehaviorSection.setClient(_BehaviorSectionClient);
        _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
        return _BehaviorSection;
    }

    private TWSection _BehaviorSection;

    private Composite _BehaviorSectionClient;

    private Composite _BehaviorSectionHeader;

    /**
     * Same one-time creation as checkControlsCreatedCommonSection, for the participant selector
     * and the system-lane checkbox.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
        if (!_controlsCreatedBehaviorSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                  initSubsBehaviorSection(_BehaviorSectionClient);
                  _controlsCreatedBehaviorSection = true;
                  updateProcessTabUI();
                  return true;
            }
        }
        return false;
    }

    private boolean _controlsCreatedBehaviorSection;

    /**
     * The participant selector comes before the system-lane checkbox in the grid.
     */
    protected final void initSubsBehaviorSection(Composite parent) {
        initAttachedParticipant(parent);
        initSystemLane(parent);
    }

    public Composite getBehaviorSectionTextClient() {
        if (_BehaviorSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _BehaviorSection.setTextClient(client);
        }
        return (Composite)_BehaviorSection.getTextClient();
    }

    public TWSection getBehaviorSection() {
        return _BehaviorSection;
    }

    public Composite getBehaviorSectionClient() {
        return _BehaviorSectionClient;
    }

    /**
     * Builds the library-element selector for the lane's attached participant, using the same
     * sequence as initName.
     */
    protected Control initAttachedParticipant(Composite parent) {
        _attachedParticipant = new LibraryElementSelectorEditor();
        _attachedParticipant.setAdapter(adapter);
        _attachedParticipant.createControl(parent, twtoolkit, getAttachedParticipantSettings());
        _attachedParticipant.setName(EDITOR_ATTACHEDPARTICIPANT);
        _attachedParticipant.setPropertyName("attachedParticipant");
        propertyEditors.put(EDITOR_ATTACHEDPARTICIPANT, _attachedParticipant);
        _attachedParticipant.addPropertyChangeListener(redispatcher);
        _attachedParticipant.addPropertyEditorEventListener(redispatcher);
        _attachedParticipant.addPropertyEditorEventListener(resizeListener);
        _attachedParticipant.propertyEditorInitialized();
        _attachedParticipant.setReadOnly(this.readOnly);
        if (laneObject != null) {
            _attachedParticipant.setEnabled(_laneObjectEnabled);
            _attachedParticipant.setData(laneObject);
        }
        return _attachedParticipant.getControl();
    }

    protected Map getAttachedParticipantSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "attachedParticipant");
        settings.put("propertyName", "attachedParticipant");
        settings.put("display", getMessage("%LanePropertySheetView.defaultLaneParticipantGroup"));
        // "Participant" has no "%" prefix, so getMessage passes it through as the library type.
        settings.put("libraryType", getMessage("Participant"));
        return settings;
    }

    /**
     * Forces the behavior section to be built if this editor does not exist yet.
     */
    public TWPropertyEditor getAttachedParticipant() {
        if (_attachedParticipant == null) {
            checkControlsCreatedBehaviorSection(false);
        }
        return _attachedParticipant;
    }

    private TWPropertyEditor _attachedParticipant;

    /**
     * Builds the checkbox editor bound to the systemLane property, using the same sequence as
     * initName.
     */
    protected Control initSystemLane(Composite parent) {
        _systemLane = new CheckBoxPropertyEditor();
        _systemLane.setAdapter(adapter);
        _systemLane.createControl(parent, twtoolkit, getSystemLaneSettings());
        _systemLane.setName(EDITOR_SYSTEMLANE);
        _systemLane.setPropertyName("systemLane");
        propertyEditors.put(EDITOR_SYSTEMLANE, _systemLane);
        _systemLane.addPropertyChangeListener(redispatcher);
        _systemLane.addPropertyEditorEventListener(redispatcher);
        _systemLane.addPropertyEditorEventListener(resizeListener);
        _systemLane.propertyEditorInitialized();
        _systemLane.setReadOnly(this.readOnly);
        if (laneObject != null) {
            _systemLane.setEnabled(_laneObjectEnabled);
            _systemLane.setData(laneObject);
        }
        return _systemLane.getControl();
    }

    protected Map getSystemLaneSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "systemLane");
        settings.put("propertyName", "systemLane");
        settings.put("display", getMessage("%LanePropertySheetView.isSystemLane"));
        return settings;
    }

    /**
     * Forces the behavior section to be built if this editor does not exist yet.
     */
    public TWPropertyEditor getSystemLane() {
        if (_systemLane == null) {
            checkControlsCreatedBehaviorSection(false);
        }
        return _systemLane;
    }

    private TWPropertyEditor _systemLane;

}
