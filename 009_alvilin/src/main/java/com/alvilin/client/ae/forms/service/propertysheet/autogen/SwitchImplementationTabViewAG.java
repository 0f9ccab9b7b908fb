/*
 * Builds and maintains an Eclipse Forms property-sheet tab that lists a switch's conditions,
 * including the default, as rows in a collapsible "Decisions" section. Each row holds a line-link
 * editor, a condition editor and a toolbar with move-up and move-down buttons. createControl
 * builds a scrolled page, then the section, then the row table. set_twSwitch attaches the view to
 * a switch and fills the rows. A refresh either rebinds the existing rows or, when the row count
 * differs from the condition count, rebuilds them all. The move buttons only fire request events,
 * and subclasses handle model structure changes through the two abstract dispatch methods.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch.SwitchConditionEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch.SwitchLineLinkEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.twswitch.persistence.TWSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

public abstract class SwitchImplementationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
    private static final Logger log = Logger.getLogger(SwitchImplementationTabViewAG.class);
    /**
     * Message bundle that getMessage and getI18nMessage use to resolve keys.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    //name constants
    protected static final String EDITOR_LINESTHIS = "linesThis";
    /**
     * Names given to the two editors in each row; getSwitchConditionsPropListEditor finds an
     * editor by comparing against these values.
     */
    protected static final String EDITOR_CONDITION = "condition";

    /**
     * Toolkit that creates every widget on this page; only the constructors assign it.
     */
    @SuppressWarnings({"FieldCanBeLocal"})
    private TWToolkit twtoolkit = null;
    /**
     * Set by createControl to the scrolled page and cleared to null by cleanup; activityChanged
     * and resizeListener treat null as "view not live".
     */
    private Control rootControl;
    /**
     * Editors keyed by name; getPropertyEditor falls back to TWViewUtils when a name is absent,
     * and setReadOnly and cleanup walk its values.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();


    /**
     * Passed to each row editor when it is created, so a later setAdapter call affects only rows
     * created afterwards.
     */
    private IAdaptable adapter;
    /**
     * The switch being edited; replace it only through set_twSwitch so that its listeners move
     * with it.
     */
    protected TWSwitch twSwitch;
    /**
     * Recorded by updateAll_twSwitch; it is protected so subclasses can read it.
     */
    protected boolean _twSwitchEnabled = true;

    /**
     * With this constructor the adapter stays null until setAdapter is called, so row editors
     * created before that receive null.
     */
    public SwitchImplementationTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public SwitchImplementationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Ignores events until the page is built; once the root widget is disposed it unregisters
     * instead of updating. Otherwise it refreshes activity state and recomputes the scrolled page
     * size.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        if (null == rootControl){ // Listeners should have been deactivated in cleanup, so this shouldn't happen
            return;
        }
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // updateActivity is an empty hook here, so by default only the relayout below has any
        // effect.
        updateActivity();

        updatePageUI();
    }

    /**
     * Hooks for subclasses: createControl calls activateActivityListeners and then updateActivity,
     * and cleanup calls deactivateActivityListeners.
     */
    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    protected void updateActivity() {
    }


    /**
     * When an editor reports a size change, lays out the root's parent, passing only that editor's
     * control as changed. The null check keeps it inert after cleanup has cleared rootControl.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
            {
                public void propertyEditorResized(PropertyEditorEvent event) {
                    if (rootControl != null)
                    {
                        // Passing the changed control lets SWT re-lay out just the ancestors of
                        // that editor rather than the whole tree.
                        rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
                    }
                }
            };

    /**
     * Last value passed to setReadOnly; the create methods apply it to editors and toolbars built
     * later.
     */
    private boolean readOnly;

    /**
     * Public entry point that only re-sizes and re-lays out the page.
     */
    public void updateUI() {
        updatePageUI();
    }

    /**
     * Hooks that run immediately before and after initPage, on the composite returned by
     * createControlBody.
     */
    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener registered in createControl, which runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }


    /**
     * Created lazily by addCustomFacade and stays null until the first facade is added.
     */
    private List<ControlFacade> customFacades = null;


    /**
     * Pushes the flag to named editors, to every editor in every condition row, to the row
     * toolbars (disabled when read-only) and to custom facades.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }


        for (List<TWPropertyEditor> editors :_SwitchConditionsPropListRows) {
            for (TWPropertyEditor e : editors) {
                e.setReadOnly(readOnly);
            }
            // Disabling a toolbar blocks clicks on its move buttons while leaving each item's own
            // enabled state, as set by createNewSwitchConditionsPropListRow, unchanged.
            for (ToolBar toolbar : _SwitchConditionsPropListToolbars) {
                toolbar.setEnabled(!readOnly);
            }
        }



        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Facades receive the read-only flag only on later setReadOnly calls, not when they are added.
     */
    public void addCustomFacade(ControlFacade facade) {

        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs from the root dispose listener. Nulling rootControl first makes activityChanged and
     * resizeListener stop touching widgets, and the listeners are then detached from the switch.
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

        // Removes both listener kinds that set_twSwitch registers, so a disposed view no longer
        // receives switch events.
        if (twSwitch != null) {
            twSwitch.removeStructureChangeListener(this);
            twSwitch.removePropertyChangeListener(this);
        }
        twSwitch = null;
    }

    /**
     * Looks in the local map first and falls back to TWViewUtils when no editor with that name is
     * stored here.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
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
     * The order matters: hooks wrap initPage, and updateUI needs the page fields that initPage
     * sets. The dispose listener ties cleanup to the widget's lifetime, so disposing the page from
     * outside still detaches all listeners.
     */
    public void createControl(Composite parent) {
        // Replaces parent with the composite returned by the inherited createControlBody, so every
        // later step builds inside that body.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);
        rootControl = initPage(parent);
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


    /**
     * Logs the structure event and forwards only its model object to the subclass.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
        dispatchObjectAdded(evt.getModelObject());
    }

    protected abstract void dispatchObjectAdded(TWModelObject objectAdded);

    /**
     * Same pattern as objectAdded, for removals.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
        dispatchObjectRemoved(evt.getModelObject());
    }

    protected abstract void dispatchObjectRemoved(TWModelObject objectRemoved);

    /**
     * A leading "%" marks a bundle key: "%Decisions" looks up "Decisions", while a plain
     * "Decisions" is returned as-is. Both callers here pass keys without "%", so they get literal
     * text.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }
    }

    /**
     * Always performs a bundle lookup; "%x" and "x" both resolve the key "x".
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }




    /**
     * Moves both listener registrations from the old switch to the new one and then refreshes the
     * rows. Passing null removes every row and creates none. If the GUI is not built yet the
     * refresh returns early, and initSwitchConditionsPropList fills the rows later.
     */
    @UIThread
    protected void set_twSwitch(TWSwitch twSwitch) {
        if (log.isDebugEnabled()) {
            log.debug("set_twSwitch("+twSwitch+")");
        }
        // Removing before adding means calling this again with the same switch re-registers once
        // rather than adding the view a second time.
        if (this.twSwitch != null) {
            this.twSwitch.removeStructureChangeListener(this);
            this.twSwitch.removePropertyChangeListener(this);
        }
        this.twSwitch = twSwitch;
        if (this.twSwitch != null) {
            this.twSwitch.addStructureChangeListener(this);
            this.twSwitch.addPropertyChangeListener(this);
        }

        if (this.twSwitch == null) {
        }

                //list and table list set data
            setDataSwitchConditionsPropListList();
    }

    /**
     * Only stores the flag; no widgets are touched here.
     */
    public void updateAll_twSwitch(boolean enabled) {
        _twSwitchEnabled = enabled;
    }









    /**
     * Builds a scrolled composite whose content is a one-column grid with 5-pixel margins. The
     * content is assigned before the section is built, and prepareForDisplayPage creates the row
     * table straight away.
     */
    protected ScrolledComposite initPage(Composite parent) {
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout gridLayout = new GridLayout(1, true);
        {
            gridLayout.marginHeight = 5;
            gridLayout.marginWidth = 5;
        }

        _PageContent.setLayout(gridLayout);

        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);
        prepareForDisplayPage();

        return _Page;
    }
    protected void prepareForDisplayPage() {
                        checkControlsCreatedSwitchConditionsSection(true);
                }

    /**
     * Sets the scroll minimum to the content's preferred size, so scrollbars appear when the
     * viewport is smaller; initPage must have run first because _Page is used here.
     */
    public void updatePageUI() {
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }


    protected final void initSubsPage(Composite parent) {

        initSwitchConditionsSection(parent);
        
    }

    public ScrolledComposite getPage() {
        return _Page;
    }





    /**
     * Three columns with 3-pixel spacing and no margins; the row table and the buttons composite
     * each span all three columns.
     */
    public GridLayout createSwitchConditionsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;



        GridLayout gl = new GridLayout(columns, false);
        {
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            gl.horizontalSpacing = 3;
            gl.verticalSpacing = 3;
        }
        return gl;
    }
    /**
     * Creates an expanded, collapsible section titled "Decisions" and gives it a client composite
     * with the three-column grid.
     */
    protected Control initSwitchConditionsSection(Composite parent) {
        _SwitchConditionsSection = twtoolkit.createTWSection(
                parent,
                Section.TITLE_BAR|
                Section.EXPANDED|
                Section.TWISTIE);

        // set title
        {
            _SwitchConditionsSection.setText(getMessage("Decisions"));
        }

        // set layout data
        {
            // Fills the parent both ways; the expansion listener below changes only the vertical
            // grab flag on this same GridData object.
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
            _SwitchConditionsSection.setLayoutData(gd);
            _SwitchConditionsSection.addExpansionListener(new ExpansionAdapter() {
                public void expansionStateChanged(ExpansionEvent e) {
                    // The section grabs extra vertical space only while it is expanded, so a
                    // collapsed section does not hold on to empty space.
                    gd.grabExcessVerticalSpace = e.getState();
                    _SwitchConditionsSection.setLayoutData(gd);
                    updatePageUI();
                }
            });
        }

        // create client composite & assign client composite to section
        {
            // The client must be set on the section before content is added, because
            // initSubsSwitchConditionsSection builds into this composite.
            _SwitchConditionsSectionClient = twtoolkit.createComposite(_SwitchConditionsSection);
            _SwitchConditionsSection.setClient(_SwitchConditionsSectionClient);
        }

        // create & assign grid layout to client composite

        _SwitchConditionsSectionClient.setLayout(createSwitchConditionsSectionClientGridLayout(_SwitchConditionsSectionClient));

        return _SwitchConditionsSection;
    }

    // Returns true if the controls were actually created on this call
    private boolean _controlsCreatedSwitchConditionsSection = false;

    /**
     * Builds the list controls only once. Because visible is fixed at true, the argument does not
     * change the outcome. For example, the first call from prepareForDisplayPage returns true, and
     * a later call from createNewSwitchConditionsPropListRow returns false.
     */
    protected boolean checkControlsCreatedSwitchConditionsSection(boolean onlyIfVisible) {
        boolean visible = true;
        if (!_controlsCreatedSwitchConditionsSection && (!onlyIfVisible || visible)) {
            initSubsSwitchConditionsSection(_SwitchConditionsSectionClient);
            _controlsCreatedSwitchConditionsSection = true;
            updatePageUI();
            return true;
        } else {
            return false;
        }
    }

    protected final void initSubsSwitchConditionsSection(Composite parent) {

        initSwitchConditionsPropList(parent);
        
    }



    /**
     * Lazily creates a zero-margin fill-layout composite as the section's text client and returns
     * the same one on later calls.
     */
    public Composite getSwitchConditionsSectionTextClient() {
        if (_SwitchConditionsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SwitchConditionsSection);
            FillLayout fl = new FillLayout();
            {
                fl.marginHeight = 0;
                fl.marginWidth = 0;
                fl.spacing = 0;
            }
            client.setLayout(fl);

            _SwitchConditionsSection.setTextClient(client);
        }
        return (Composite)_SwitchConditionsSection.getTextClient();
    }



    public TWSection getSwitchConditionsSection() {
        return _SwitchConditionsSection;
    }

    public Composite getSwitchConditionsSectionClient() {
        return _SwitchConditionsSectionClient;
    }




    // Control fields
    private Composite _PageContent;
    private TWSection _SwitchConditionsSection;
    private ScrolledComposite _Page;
    private Composite _SwitchConditionsSectionClient;




    /**
     * Per-row state kept as parallel lists indexed by row: rows, toolbars, up buttons and down
     * buttons are appended together in createNewSwitchConditionsPropListRow and removed together
     * in removeSwitchConditionsPropListRow.
     */
    private List<List<TWPropertyEditor>> _SwitchConditionsPropListRows = CollectionsFactory.newArrayList();
    /**
     * Model objects shown in the rows; the move buttons read it by their captured index at click
     * time, and setDataSwitchConditionsPropListList replaces it on every refresh.
     */
    private ArrayList _SwitchConditionsPropListBeans = new ArrayList();
    private ArrayList _SwitchConditionsPropListRemoveButtons = new ArrayList();

    private ArrayList _SwitchConditionsPropListMoveUpButtons = new ArrayList();
    private ArrayList _SwitchConditionsPropListMoveDownButtons = new ArrayList();
    private List<ToolBar> _SwitchConditionsPropListToolbars = CollectionsFactory.newArrayList();
    private Composite _SwitchConditionsPropListTable;
    private Composite _SwitchConditionsPropListButtons;
    /**
     * The table spans the client's three columns, and its own three columns are the two editors
     * plus the toolbar. If a switch was set before the GUI existed, this fills the rows now.
     */
    protected Control initSwitchConditionsPropList(Composite parent) {
        _SwitchConditionsPropListTable = twtoolkit.createComposite(parent);
        _SwitchConditionsPropListTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        // the width value is set to the column count
        int numColumns = 2;
                // have to allow for toolbar column when creating the grid layout
                numColumns++;
                _SwitchConditionsPropListTable.setLayout(new GridLayout(numColumns,false));
                _SwitchConditionsPropListButtons = twtoolkit.createComposite(parent);
                _SwitchConditionsPropListButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));




        if (twSwitch != null) setDataSwitchConditionsPropListList();


        return _SwitchConditionsPropListTable;
    }

    /**
     * Returns early if the table is not built yet. It starts a new bean list so its indices again
     * match the rows. Example: 3 conditions including the default and 3 rows means the rows are
     * rebound in place; after a 4th condition is added, 4 differs from 3, so all rows are removed
     * and 4 are created.
     */
    protected void setDataSwitchConditionsPropListList() {
        if (_SwitchConditionsPropListTable == null) {
            return; // GUI hasn't been set up yet!
        }

        // refresh table contents; create, destroy or refresh rows
        _SwitchConditionsPropListBeans = new ArrayList();
        if ((twSwitch != null) && (_SwitchConditionsPropListRows.size() == twSwitch.getConditionsIncludingDefault().size())) {
            setDataSwitchConditionsPropListListRowsSizeSame();
        } else {
            setDataSwitchConditionsPropListListRowsSizeChanged();
        }
    }

    /**
     * Removes rows from the last one down, so each removal takes the end of the lists and no index
     * shifts. It then creates one row per condition in model order, and each creation re-adds the
     * bean.
     */
    protected void setDataSwitchConditionsPropListListRowsSizeChanged() {
        // # rows in table changed. delete all rows and recreate table rows
        while (_SwitchConditionsPropListRows.size() > 0) {
            removeSwitchConditionsPropListRow(_SwitchConditionsPropListRows.size() - 1);
        }
        if (twSwitch != null) {
            List items = twSwitch.getConditionsIncludingDefault();
            for (int i=0;i<items.size();i++) {
                createNewSwitchConditionsPropListRow((TWModelObject)items.get(i));
            }
        }
    }

    /**
     * Binds item i to both editors of row i. This relies on each row holding exactly two editors
     * in creation order, linesThis and then condition.
     */
    protected void setDataSwitchConditionsPropListListRowsSizeSame() {
        // same number of rows in table and property list. Refresh row data.
        if (twSwitch != null) {
            List items = twSwitch.getConditionsIncludingDefault();
            for (int i=0;i<items.size();i++) {
                _SwitchConditionsPropListBeans.add(items.get(i));

                List editors = (List)_SwitchConditionsPropListRows.get(i);
                int j=0;
                                ((TWPropertyEditor) editors.get(j++)).setData((TWModelObject)items.get(i));
                                ((TWPropertyEditor) editors.get(j++)).setData((TWModelObject)items.get(i));
            }
        }
    }

    /**
     * Creates the line-link editor for one row. It forwards the editor's property and editor
     * events through the inherited redispatcher and binds the bean by its runtime type. A bean of
     * any other type throws a RuntimeException. The current read-only flag is applied to the new
     * editor.
     */
    protected TWPropertyEditor createSwitchConditionsPropListlinesThis(Composite parent, Object bean) {
        TWPropertyEditor editor = new SwitchLineLinkEditor();

        editor.setAdapter(adapter);
        
        editor.createControl(parent, twtoolkit, getSwitchConditionsPropListlinesThisSettings());

                        editor.setName("linesThis");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);

        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createSwitchConditionsPropListlinesThis");
        }
        editor.setReadOnly(this.readOnly);
        return editor;
    }
    /**
     * Settings handed to the editor's createControl, with string keys and string values.
     */
    protected Map getSwitchConditionsPropListlinesThisSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name","linesThis");
        return settings;
    }
    /**
     * Same construction as the line-link editor, except that it also sets the property name
     * "condition" on the editor and in its settings.
     */
    protected TWPropertyEditor createSwitchConditionsPropListcondition(Composite parent, Object bean) {
        TWPropertyEditor editor = new SwitchConditionEditor();

        editor.setAdapter(adapter);
        
        editor.createControl(parent, twtoolkit, getSwitchConditionsPropListconditionSettings());

                        editor.setName("condition");
        editor.setPropertyName("condition");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);

        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createSwitchConditionsPropListcondition");
        }
        editor.setReadOnly(this.readOnly);
        return editor;
    }
    protected Map getSwitchConditionsPropListconditionSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name","condition");
        settings.put("propertyName","condition");
        // getMessage returns "true" unchanged because the key has no "%" prefix.
        settings.put("listFill", getMessage("true"));
        return settings;
    }

    /**
     * Re-lays out the table, then the section client, then the page. The cast assumes the nesting
     * built in initSwitchConditionsSection: the table sits in the section client, which sits in
     * the section.
     */
    protected void updateSwitchConditionsPropListTableAfterRowChange() {
        if (_SwitchConditionsPropListTable != null) {
            if (!_SwitchConditionsPropListTable.isDisposed()) {
                _SwitchConditionsPropListTable.layout();
                // Relayout the client composite (that will handle correct expansion of section)
                ((Composite)((TWSection)_SwitchConditionsPropListTable.getParent().getParent()).getClient()).layout();
                updatePageUI();
            }
        }
    }

    /**
     * Makes sure the list controls exist, records the bean, and adds two editors and a toolbar.
     * These fill exactly one line of the three-column table grid. It returns the new row's index.
     */
    public int createNewSwitchConditionsPropListRow(final TWModelObject bean) {
        if (_SwitchConditionsPropListTable == null) {
            checkControlsCreatedSwitchConditionsSection(true);
        }
        _SwitchConditionsPropListBeans.add(bean);
        // Captured by the move-button listeners, which look up the bean at this index each time
        // they are clicked.
        final int beanIndex = _SwitchConditionsPropListBeans.size()-1;

        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

                editors.add(createSwitchConditionsPropListlinesThis(_SwitchConditionsPropListTable, bean));
                editors.add(createSwitchConditionsPropListcondition(_SwitchConditionsPropListTable, bean));

        _SwitchConditionsPropListRows.add(editors);




        // The toolbar starts disabled when the view is read-only, matching what setReadOnly does
        // for existing rows.
        final ToolBar buttonToolbar = twtoolkit.createToolBar(_SwitchConditionsPropListTable, SWT.FLAT);
        buttonToolbar.setEnabled(!this.readOnly);
        final ToolItem upButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
        upButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_UP_16x16));
        _SwitchConditionsPropListMoveUpButtons.add(upButton);


        upButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                // Only fires a move request carrying the row's bean; no row is reordered here.
                PropertyListEvent evt = new PropertyListEvent(SwitchImplementationTabViewAG.this, "SwitchConditionsPropList", _SwitchConditionsPropListBeans.get(beanIndex));
                SwitchImplementationTabViewAG.this.firePropertyMemberMoveUpRequested(evt);
            }
            public void widgetDefaultSelected(SelectionEvent event) {}
        });
        // Only the first row ever created has its up button disabled.
        if (_SwitchConditionsPropListMoveUpButtons.size() == 1) {
            upButton.setEnabled(false);
        }
        final ToolItem downButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
        downButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_DOWN_16x16));
        downButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                PropertyListEvent evt = new PropertyListEvent(SwitchImplementationTabViewAG.this, "SwitchConditionsPropList", _SwitchConditionsPropListBeans.get(beanIndex));
                SwitchImplementationTabViewAG.this.firePropertyMemberMoveDownRequested(evt);
            }
            public void widgetDefaultSelected(SelectionEvent event) {}
        });
        // Each new row becomes the last one, so its down button starts disabled and the previous
        // last row's down button is enabled. Example: on adding a third row, row 2's down button
        // is enabled, row 3's up button is enabled and row 3's down button is disabled.
        downButton.setEnabled(false);
        _SwitchConditionsPropListMoveDownButtons.add(downButton);
        if (_SwitchConditionsPropListMoveDownButtons.size() > 1) {
            ((ToolItem)_SwitchConditionsPropListMoveDownButtons.get(_SwitchConditionsPropListMoveDownButtons.size()-2)).setEnabled(true);
        }


        _SwitchConditionsPropListToolbars.add(buttonToolbar);

        // The new row is always appended, so its index is the last position.
        return  _SwitchConditionsPropListRows.size()-1;
    }
    /**
     * These getters return the live lists, so callers see rows added or removed later.
     */
    public ToolItem getSwitchConditionsPropListMoveUpButton(int row) {
        return (ToolItem)_SwitchConditionsPropListMoveUpButtons.get(row);
    }
    public List getSwitchConditionsPropListMoveUpButtons() {
        return _SwitchConditionsPropListMoveUpButtons;
    }
    public ToolItem getSwitchConditionsPropListMoveDownButton(int row) {
        return (ToolItem)_SwitchConditionsPropListMoveDownButtons.get(row);
    }
    public List getSwitchConditionsPropListMoveDownButtons() {
        return _SwitchConditionsPropListMoveDownButtons;
    }

    /**
     * Removes rows from the last one down so that the remaining indices stay valid.
     */
    public void removeAllSwitchConditionsPropListRows() {
        for (int i=_SwitchConditionsPropListRows.size()-1;i>=0;i--) {
            removeSwitchConditionsPropListRow(i);
        }
    }
    /**
     * Finds the first row in which any editor's data equals modelObject; the labelled break exits
     * both loops at that first match.
     */
    public void removeSwitchConditionsPropListRow(TWModelObject modelObject) {
        int row = -1;
        rows:
        for (int i=0;i<_SwitchConditionsPropListRows.size();i++) {
            ArrayList editors = (ArrayList)_SwitchConditionsPropListRows.get(i);
            for (int j=0;j<editors.size();j++) {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
                Object data = editor.getData();
                if (data == null) continue;
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
            }
        }
        removeSwitchConditionsPropListRow(row);
    }
    /**
     * Clears and disposes each editor's control, disposes the row toolbar along with its items,
     * and drops the row from the parallel lists in the same position.
     */
    protected void removeSwitchConditionsPropListRow(int row) {
        ArrayList editors = (ArrayList)_SwitchConditionsPropListRows.get(row);
        for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeSwitchConditionsPropListRowEditor(editor);
        }



        _SwitchConditionsPropListToolbars.get(row).dispose();
        _SwitchConditionsPropListToolbars.remove(row);
        _SwitchConditionsPropListRows.remove(row);
        _SwitchConditionsPropListMoveUpButtons.remove(row);
        _SwitchConditionsPropListMoveDownButtons.remove(row);
    }

    /**
     * Data is cleared before the control is disposed, so the editor lets go of its bound object
     * first.
     */
    protected void disposeSwitchConditionsPropListRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Searches the row's editors by name and returns null when none match.
     */
    public TWPropertyEditor getSwitchConditionsPropListEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList)_SwitchConditionsPropListRows.get(row);
        for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

}
