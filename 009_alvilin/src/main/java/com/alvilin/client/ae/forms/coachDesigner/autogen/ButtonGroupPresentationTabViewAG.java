/*
 * Builds and runs an SWT property tab for a button group, with three collapsible sections: a list
 * of buttons with an alignment choice, details of one button, and a validation script.
 * createControl builds a scrolled two-column container and creates the sections in a fixed order.
 * It then fills each section at once with property editors. Each editor is stored in a shared
 * name-keyed map and wired to the same redispatch and resize listeners. The set_ methods bind
 * model objects to their editors and remember them, so editors created later are bound as well;
 * the read-only and enabled flags are stored the same way. Disposing the root control triggers
 * cleanup, which detaches the editors and clears their data.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ButtonListDecorator;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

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
 * Abstract base view; it listens for model structure changes, which are only logged, and for
 * activity changes, which refresh the tab.
 */
public abstract class ButtonGroupPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{

    private static final Logger log = Logger.getLogger( ButtonGroupPresentationTabViewAG.class );
    private static final I18nMessages bundle = I18nMessages.getI18nMessages( null );

    /**
     * Each editor is stored in propertyEditors under one of these keys and gets it as its name;
     * getPropertyEditor looks editors up by these strings.
     */
    protected static final String EDITOR_ALIGN = "Align";
    protected static final String EDITOR_BUTTONARRAY = "ButtonArray";
    protected static final String EDITOR_BUTTON_ID = "Button_Id";
    protected static final String EDITOR_BUTTON_LABEL = "Button_Label";
    protected static final String EDITOR_CANCEL = "Cancel";
    protected static final String EDITOR_CREATEFLOW = "CreateFlow";
    protected static final String EDITOR_VALIDATIONSCRIPT = "ValidationScript";

    // section style: TITLE_BAR | EXPANDED | TWISTIE
    private static final int SECTION_STYLE = 322;

    private TWToolkit twtoolkit = null;
    /**
     * Set by createControl to the scrolled tab and reset to null by cleanup; while null,
     * activityChanged and resizeListener do nothing.
     */
    private Control rootControl;

    /**
     * Every editor built by an init method is added here under its EDITOR_ key, and setReadOnly
     * and cleanup iterate over it. Entries are never removed, so a key stays present after
     * cleanup.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Passed to each editor only when that editor is created, so setAdapter must be called before
     * createControl to reach the editors.
     */
    private IAdaptable adapter;
    /**
     * The model objects on show and their enabled flags are kept in fields so that editors created
     * after set_ or updateAll_ calls still get the object and the flag in their init method.
     */
    protected ButtonGroupDocument.ButtonGroup buttonGroup;
    protected boolean _buttonGroupEnabled = true;
    protected ButtonDocument.Button button;
    protected boolean _buttonEnabled = true;
    protected EventHandlerDocument.EventHandler event;
    protected boolean _eventEnabled = true;

   /**
    * With this constructor the adapter stays null unless setAdapter is called before the editors
    * are created.
    */
   public ButtonGroupPresentationTabViewAG(TWToolkit twtoolkit)
   {
        this.twtoolkit = twtoolkit;
   }
   public ButtonGroupPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
       this.twtoolkit = twtoolkit;
       this.adapter = adapter;
   }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }
    /**
     * Does nothing before createControl has run. If the root is already disposed, it stops
     * listening instead of touching dead widgets. Otherwise it refreshes the activity state and
     * then the layout.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        if(rootControl == null)
            return;
        if(rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // Runs before the layout refresh so the size recomputation reflects whatever the hook
        // changed.
        updateActivity();
        updatePresentationTabUI();
    }
    /**
     * Empty hooks. createControl calls activateActivityListeners and updateActivity; cleanup and
     * activityChanged call deactivateActivityListeners.
     */
    protected void activateActivityListeners() {

    }
    protected void deactivateActivityListeners() {

    }
    protected void updateActivity() {

    }
    /**
     * Shared by every editor. When one reports a size change, the container around the tab is laid
     * out again.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        public void propertyEditorResized(final PropertyEditorEvent event)
        {
            // relayout the parent
            if(rootControl != null)
            {
                // Passing the resized editor's control tells SWT which control changed, so the
                // layout recomputes sizes along its parent chain instead of reusing cached ones.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };


    // Update UI methods
    public void updateUI()
    {
        updatePresentationTabUI();
    }

    // initialize the top level GUI
    public void preInitGUI(Composite parent)
    {
        // hook called before the tab controls are created
    }

    /**
     * Runs after rootControl is set but before the activity listeners start and before the first
     * updateUI.
     */
    public void postInitGUI(Composite parent)
    {
        // hook called after the tab controls are created
    }
    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root control fires the dispose listener added in createControl, which runs
     * cleanup.
     */
    public void dispose()
    {
        if ( rootControl != null )
            rootControl.dispose();
    }

    /**
     * Created on the first addCustomFacade call; null means no facades, and setReadOnly skips
     * them.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Each init method applies this flag when it builds its editor, so editors created after
     * setReadOnly still match it.
     */
    private boolean readOnly;

    /**
     * The flag is stored first, then pushed to every editor already created and to each custom
     * facade.
     */
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
        // apply the read-only state to all editors
        for (final TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }

        if(customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }

    }
    /**
     * A facade added after setReadOnly does not get the current read-only state until the next
     * setReadOnly call. Adding the same facade twice stores it twice.
     */
    public void addCustomFacade(ControlFacade facade) {
        if(customFacades == null)
            customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Runs from the dispose listener.
     */
    public void cleanup() {
        deactivateActivityListeners();
        // With rootControl cleared, activityChanged and resizeListener do nothing for any events
        // that still arrive.
        rootControl = null;

        // Each editor loses the resize listener and its bound data. The map entries stay, so
        // isPropertyEditorCreated still reports true for them.
        Iterator it = propertyEditors.values().iterator();
        while(it.hasNext())
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Returns the editor stored under one of the EDITOR_ keys. When no editor is stored under that
     * name, the lookup is handed to TWViewUtils with this view.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if(editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }
    /**
     * True once the matching init method has run. It never turns false, because entries are not
     * removed.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters: the tab must exist before postInitGUI, the activity hooks and updateUI,
     * which relays out the tab and dereferences it.
     */
    public void createControl(Composite parent)
    {
        // The composite returned by createControlBody becomes the parent for every later step.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);
        // initPresentationTab also creates all editors, because every section counts as visible.
        rootControl = initPresentationTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        // The first layout pass, run after the activity state is applied so the sizes account for
        // it.
        updateUI();

        // add a cleanup listener
        rootControl.addDisposeListener( new DisposeListener() {
            // Added only after rootControl is assigned. It runs whether the control is disposed
            // through dispose() or together with a disposed parent.
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }
    public void objectAdded( final TWModelObjectStructureChangeEvent evt )
    {
        // Structure changes are only logged at debug level; no editor is updated here.
        if ( log.isDebugEnabled() ) log.debug( "objectAdded(" + evt + ")" );
    }

    public void objectRemoved( final TWModelObjectStructureChangeEvent evt )
    {
        if ( log.isDebugEnabled() ) log.debug( "objectRemoved(" + evt + ")" );
    }

    /**
     * Keys starting with "%" are looked up in the bundle without the prefix; any other key is
     * returned as it is. For example, "%Buttons" looks up "Buttons", while "Buttons" returns
     * "Buttons". None of the labels in this view start with "%", so all of them are shown
     * literally.
     */
    private String getMessage( String key )
    {
        if ( key.startsWith( "%" ) )
        {
            return bundle.getString( key.substring( 1 ) );
        }
        else
        {
            return key;
        }
    }
    /**
     * Unlike getMessage, this always goes to the bundle. The "%" prefix is stripped if present, so
     * "%Label" and "Label" look up the same key.
     */
    protected String getI18nMessage( String key )
    {
        return ( key.startsWith( "%" ) ) ? bundle.getString( key.substring(1) ) : bundle.getString( key );
    }

    // set the buttonGroup to be handled by this view
    @UIThread
    protected void set_buttonGroup( final ButtonGroupDocument.ButtonGroup buttonGroup )
    {
        // Stores the group and pushes it to the Align and ButtonArray editors. It may be called
        // before or after the controls exist.
        if ( log.isDebugEnabled() ) log.debug( "set_buttonGroup(" + buttonGroup + ")" );
        this.buttonGroup = buttonGroup;
        // Only objects that do not implement TWModelObject are accepted; otherwise an
        // IllegalStateException is thrown before any editor is updated.
        if ( this.buttonGroup instanceof TWModelObject )
        {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }

        if (this.buttonGroup == null) {

        }
        // Editors not yet created are skipped here. They pick up the stored group in initAlign or
        // initButtonArray.
        if ( _Align != null )
            _Align.setData( buttonGroup );
        if ( _ButtonArray != null )
            _ButtonArray.setData( buttonGroup );
    }
    /**
     * The flag is stored for editors created later, but the init methods apply it only when a
     * button group is already set.
     */
    public void updateAll_buttonGroup(boolean enabled)
    {
        _buttonGroupEnabled = enabled;
        if ( _Align != null )
            _Align.setEnabled(enabled );
        if ( _ButtonArray != null )
            _ButtonArray.setEnabled(enabled );
    }
    // set the button to be handled by this view
    @UIThread
    protected void set_button( final ButtonDocument.Button button )
    {
        // Binds the button to the Label, Cancel and CreateFlow editors; the Button_Id editor is
        // not among them.
        if ( log.isDebugEnabled() ) log.debug( "set_button(" + button + ")" );
        this.button = button;
        if ( this.button instanceof TWModelObject )
        {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }

        if (this.button == null) {

        }
        if ( _Button_Label != null )
            _Button_Label.setData( button );
        if ( _Cancel != null )
            _Cancel.setData( button );
        if ( _CreateFlow != null )
            _CreateFlow.setData( button );
    }
    /**
     * Affects the same three editors that set_button binds.
     */
    public void updateAll_button(boolean enabled)
    {
        _buttonEnabled = enabled;
        if ( _Button_Label != null )
            _Button_Label.setEnabled(enabled );
        if ( _Cancel != null )
            _Cancel.setEnabled(enabled );
        if ( _CreateFlow != null )
            _CreateFlow.setEnabled(enabled );
    }
    // set the event to be handled by this view
    @UIThread
    protected void set_event( final EventHandlerDocument.EventHandler event )
    {
        // Binds the event handler only to the validation script editor.
        if ( log.isDebugEnabled() ) log.debug( "set_event(" + event + ")" );
        this.event = event;
        if ( this.event instanceof TWModelObject )
        {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }

        if (this.event == null) {

        }
        if ( _ValidationScript != null )
            _ValidationScript.setData( event );
    }
    /**
     * The flag is stored so that initValidationScript can apply it when an event is already set.
     */
    public void updateAll_event(boolean enabled)
    {
        _eventEnabled = enabled;
        if ( _ValidationScript != null )
            _ValidationScript.setEnabled(enabled );
    }

    // METHODS FOR PRESENTATION TAB
    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;

    /**
     * Builds the scrolled container, creates the three sections, and then fills them with editors.
     * It returns the scrolled composite, which becomes rootControl.
     */
    protected ScrolledComposite initPresentationTab( Composite parent )
    {
        _PresentationTab = twtoolkit.createScrolledComposite(parent);
        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        // Two equal-width columns. Cells fill left to right, so Buttons, which spans two rows,
        // takes column 0 in rows 0 and 1. Button Details then takes column 1 of row 0, and
        // Validation Script takes column 1 of row 1.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);
        // The content must be attached before the sections are created, so that
        // updatePresentationTabUI can measure it.
        _PresentationTab.setContent(_PresentationTabContent);

        // init all the sections
        initSubsPresentationTab( _PresentationTabContent );

        // create the section contents
        prepareForDisplayPresentationTab();

        return _PresentationTab;
    }
    /**
     * Because each check method treats its section as visible, every section's editors are created
     * here immediately.
     */
    protected void prepareForDisplayPresentationTab()
    {
        // invoke the check methods to create the controls of the visible sections
        checkControlsCreatedButtonsSection(true);
        checkControlsCreatedButtonDetailSection(true);
        checkControlsCreatedValidationScriptSection(true);

    }
    /**
     * Requires initPresentationTab to have run. Setting the minimum size to the content's
     * preferred size makes the scrolled composite show scrollbars when its viewport is smaller.
     */
    public void updatePresentationTabUI()
    {
        // recompute the size of the controls
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PresentationTabContent.layout();
    }
    /**
     * The call order fixes the grid placement described in initPresentationTab, so reordering
     * these calls moves the sections.
     */
    protected final void initSubsPresentationTab( Composite parent )
    {
        initButtonsSection( parent );
        initButtonDetailSection( parent );
        initValidationScriptSection( parent );
    }

    public ScrolledComposite getPresentationTab() {
        return _PresentationTab;
    }
    // METHODS FOR BUTTONS SECTION
    private TWSection _ButtonsSection;
    private Composite _ButtonsSectionClient;
    private Composite _ButtonsSectionHeader;
    private boolean _controlsCreatedButtonsSection;
    private TWPropertyEditor _Align;
    private TWPropertyEditor _ButtonArray;
    /**
     * Three columns of unequal width with no margins and 3-pixel gaps; the argument is not used.
     * The other two sections build the same layout.
     */
    public GridLayout createButtonsSectionClientGridLayout( Composite sectionClient )
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    /**
     * Creates only the section frame and its empty client; the editors are added later by
     * checkControlsCreatedButtonsSection.
     */
    protected Control initButtonsSection( Composite parent ) {
        _ButtonsSection = twtoolkit.createTWSection(parent, SECTION_STYLE);
        _ButtonsSection.setText(getMessage("Buttons"));
        // A vertical span of 2 lets this section fill the whole left column, and grabbing vertical
        // space lets it take any extra height.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
        _ButtonsSection.setLayoutData(gd);
        _ButtonsSection.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged( final ExpansionEvent e )
            {
                // disable vertical space when the section is not expanded
                gd.grabExcessVerticalSpace = e.getState();
                // Setting the data again with the changed GridData makes the layout pick up the
                // change. When collapsed, the section stops claiming extra height, so the right
                // column can use it.
                _ButtonsSection.setLayoutData(gd);
                updatePresentationTabUI();
            }
        });
        _ButtonsSectionClient = twtoolkit.createComposite(_ButtonsSection);
        _ButtonsSection.setClient( _ButtonsSectionClient );
        _ButtonsSectionClient.setLayout( createButtonsSectionClientGridLayout(_ButtonsSectionClient) );
        return _ButtonsSection;

    }

    /**
     * Creates this section's editors at most once. It returns true only on the call that created
     * them, and false on every later call.
     */
    protected boolean checkControlsCreatedButtonsSection(boolean onlyIfVisible) {
        if ( !_controlsCreatedButtonsSection ) {
            boolean visible = true;
            // visible is always true, so both values of onlyIfVisible create the controls on the
            // first call.
            if ( !onlyIfVisible || visible ) {
                initSubsButtonsSection( _ButtonsSectionClient );
                // Set after creation so that later calls, including those from the lazy getters,
                // do not build a second set of editors.
                _controlsCreatedButtonsSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }
    protected final void initSubsButtonsSection( Composite parent ) {
        initAlign( parent );
        initButtonArray( parent );
    }

    /**
     * Creates a fill-layout composite in the section header on the first call and returns the same
     * one on later calls.
     */
    public Composite getButtonsSectionTextClient() {
        if ( _ButtonsSection.getTextClient() == null ) {
            Composite client = twtoolkit.createComposite(_ButtonsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ButtonsSection.setTextClient(client);
        }
        return (Composite) _ButtonsSection.getTextClient();
    }
    public TWSection getButtonsSection() {
        return _ButtonsSection;
    }

    public Composite getButtonsSectionClient() {
        return _ButtonsSectionClient;
    }

    /**
     * Every editor init follows the same sequence. The adapter and settings go in before
     * createControl, then the editor is registered, listeners are attached, initialization is
     * signalled, and read-only is applied. Data is bound only when a model object is already
     * stored.
     */
    protected Control initAlign( Composite parent ) {
        _Align = new ComboPropertyEditor();
        _Align.setAdapter(adapter);
        _Align.createControl(parent, twtoolkit, getAlignSettings());
        _Align.setName(EDITOR_ALIGN);
        // This must match the propertyName in getAlignSettings; it is the model path the combo
        // edits on the button group.
        _Align.setPropertyName("customization.align");
        propertyEditors.put(EDITOR_ALIGN, _Align);
        _Align.addPropertyChangeListener(redispatcher);
        _Align.addPropertyEditorEventListener(redispatcher);
        _Align.addPropertyEditorEventListener( resizeListener );
        _Align.propertyEditorInitialized();
        _Align.setReadOnly(readOnly);
        // When no group is set yet, the editor stays unbound until set_buttonGroup is called.
        if ( buttonGroup != null) {
            _Align.setEnabled(_buttonGroupEnabled);
            _Align.setData( buttonGroup );
        }
        return _Align.getControl();
    }
    /**
     * The raw Map carries the editor's name, property path, label and choices.
     */
    protected Map getAlignSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_ALIGN);
        settings.put("propertyName", "customization.align");
        settings.put("display", getMessage("Alignment"));
        // The three choices are passed as one comma-separated string and come back unchanged,
        // since the key has no leading "%".
        settings.put("comboDisplayValues", getMessage("Right,Center,Left"));
        return settings;
    }

    /**
     * Lazy accessor: if the editor is still null, the section's controls are forced into existence
     * first.
     */
    public TWPropertyEditor getAlign() {
        if ( _Align == null )
            checkControlsCreatedButtonsSection(false);
        return _Align;
    }
    /**
     * Builds the list of the group's buttons, bound to its buttonArray property.
     */
    protected Control initButtonArray( Composite parent ) {
        _ButtonArray = new ObjectListEditor();
        _ButtonArray.setAdapter(adapter);
        _ButtonArray.createControl(parent, twtoolkit, getButtonArraySettings());
        _ButtonArray.setName(EDITOR_BUTTONARRAY);
        _ButtonArray.setPropertyName("buttonArray");
        propertyEditors.put(EDITOR_BUTTONARRAY, _ButtonArray);
        _ButtonArray.addPropertyChangeListener(redispatcher);
        _ButtonArray.addPropertyEditorEventListener(redispatcher);
        _ButtonArray.addPropertyEditorEventListener( resizeListener );
        _ButtonArray.propertyEditorInitialized();
        _ButtonArray.setReadOnly(readOnly);
        if ( buttonGroup != null) {
            _ButtonArray.setEnabled(_buttonGroupEnabled);
            _ButtonArray.setData( buttonGroup );
        }
        return _ButtonArray.getControl();
    }
    protected Map getButtonArraySettings() {
        HashMap settings = new HashMap();
        // The flag values are the string "true", not Boolean objects.
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_BUTTONARRAY);
        settings.put("propertyName", "buttonArray");
        settings.put("display", getMessage("Buttons"));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));
        settings.put("upButton", getMessage("true"));
        settings.put("downButton", getMessage("true"));
        // The list entries are labelled by a ButtonListDecorator.
        settings.put("localLabelProvider", new ButtonListDecorator() );
        return settings;
    }

    public TWPropertyEditor getButtonArray() {
        if ( _ButtonArray == null )
            checkControlsCreatedButtonsSection(false);
        return _ButtonArray;
    }
    // METHODS FOR BUTTON DETAIL SECTION
    private TWSection _ButtonDetailSection;
    private Composite _ButtonDetailSectionClient;
    private Composite _ButtonDetailSectionHeader;
    private boolean _controlsCreatedButtonDetailSection;
    private TWPropertyEditor _Button_Id;
    private TWPropertyEditor _Button_Label;
    private TWPropertyEditor _Cancel;
    private TWPropertyEditor _CreateFlow;
    public GridLayout createButtonDetailSectionClientGridLayout( Composite sectionClient )
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    /**
     * The section is a single grid cell that does not grab extra height; expanding or collapsing
     * it only triggers a relayout.
     */
    protected Control initButtonDetailSection( Composite parent ) {
        _ButtonDetailSection = twtoolkit.createTWSection(parent, SECTION_STYLE);
        _ButtonDetailSection.setText(getMessage("Button Details"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ButtonDetailSection.setLayoutData(gd);
        _ButtonDetailSection.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged( final ExpansionEvent e )
            {
                updatePresentationTabUI();
            }
        });
        _ButtonDetailSectionClient = twtoolkit.createComposite(_ButtonDetailSection);
        _ButtonDetailSection.setClient( _ButtonDetailSectionClient );
        _ButtonDetailSectionClient.setLayout( createButtonDetailSectionClientGridLayout(_ButtonDetailSectionClient) );
        return _ButtonDetailSection;

    }

    /**
     * Same create-once logic as the buttons section, applied to the four button detail editors.
     */
    protected boolean checkControlsCreatedButtonDetailSection(boolean onlyIfVisible) {
        if ( !_controlsCreatedButtonDetailSection ) {
            boolean visible = true;
            if ( !onlyIfVisible || visible ) {
                initSubsButtonDetailSection( _ButtonDetailSectionClient );
                _controlsCreatedButtonDetailSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }
    /**
     * Creation order fixes the order of the editors within the section's three-column grid.
     */
    protected final void initSubsButtonDetailSection( Composite parent ) {
        initButton_Id( parent );
        initButton_Label( parent );
        initCancel( parent );
        initCreateFlow( parent );
    }

    /**
     * Creates the header composite lazily and reuses it, as in the buttons section.
     */
    public Composite getButtonDetailSectionTextClient() {
        if ( _ButtonDetailSection.getTextClient() == null ) {
            Composite client = twtoolkit.createComposite(_ButtonDetailSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ButtonDetailSection.setTextClient(client);
        }
        return (Composite) _ButtonDetailSection.getTextClient();
    }
    public TWSection getButtonDetailSection() {
        return _ButtonDetailSection;
    }

    public Composite getButtonDetailSectionClient() {
        return _ButtonDetailSectionClient;
    }

    /**
     * Unlike the other editors, this one gets no property name and no model data, and set_button
     * does not bind it.
     */
    protected Control initButton_Id( Composite parent ) {
        _Button_Id = new SelectableTextPropertyEditor();
        _Button_Id.setAdapter(adapter);
        _Button_Id.createControl(parent, twtoolkit, getButton_IdSettings());
        _Button_Id.setName(EDITOR_BUTTON_ID);
        propertyEditors.put(EDITOR_BUTTON_ID, _Button_Id);
        _Button_Id.addPropertyChangeListener(redispatcher);
        _Button_Id.addPropertyEditorEventListener(redispatcher);
        _Button_Id.addPropertyEditorEventListener( resizeListener );
        _Button_Id.propertyEditorInitialized();
        _Button_Id.setReadOnly(readOnly);
        return _Button_Id.getControl();
    }
    protected Map getButton_IdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_BUTTON_ID);
        settings.put("display", getMessage("Button Id"));
        return settings;
    }

    public TWPropertyEditor getButton_Id() {
        if ( _Button_Id == null )
            checkControlsCreatedButtonDetailSection(false);
        return _Button_Id;
    }
    /**
     * Edits the button's label through the "label.stringValue" path.
     */
    protected Control initButton_Label( Composite parent ) {
        _Button_Label = new PointyHashPropertyEditor();
        _Button_Label.setAdapter(adapter);
        _Button_Label.createControl(parent, twtoolkit, getButton_LabelSettings());
        _Button_Label.setName(EDITOR_BUTTON_LABEL);
        _Button_Label.setPropertyName("label.stringValue");
        propertyEditors.put(EDITOR_BUTTON_LABEL, _Button_Label);
        _Button_Label.addPropertyChangeListener(redispatcher);
        _Button_Label.addPropertyEditorEventListener(redispatcher);
        _Button_Label.addPropertyEditorEventListener( resizeListener );
        _Button_Label.propertyEditorInitialized();
        _Button_Label.setReadOnly(readOnly);
        // Binds to the current button if one was stored before this section was built.
        if ( button != null) {
            _Button_Label.setEnabled(_buttonEnabled);
            _Button_Label.setData( button );
        }
        return _Button_Label.getControl();
    }
    protected Map getButton_LabelSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_BUTTON_LABEL);
        settings.put("propertyName", "label.stringValue");
        settings.put("display", getMessage("Label"));
        return settings;
    }

    public TWPropertyEditor getButton_Label() {
        if ( _Button_Label == null )
            checkControlsCreatedButtonDetailSection(false);
        return _Button_Label;
    }
    /**
     * A check box bound to the button's "isCancel" property.
     */
    protected Control initCancel( Composite parent ) {
        _Cancel = new CheckBoxPropertyEditor();
        _Cancel.setAdapter(adapter);
        _Cancel.createControl(parent, twtoolkit, getCancelSettings());
        _Cancel.setName(EDITOR_CANCEL);
        _Cancel.setPropertyName("isCancel");
        propertyEditors.put(EDITOR_CANCEL, _Cancel);
        _Cancel.addPropertyChangeListener(redispatcher);
        _Cancel.addPropertyEditorEventListener(redispatcher);
        _Cancel.addPropertyEditorEventListener( resizeListener );
        _Cancel.propertyEditorInitialized();
        _Cancel.setReadOnly(readOnly);
        if ( button != null) {
            _Cancel.setEnabled(_buttonEnabled);
            _Cancel.setData( button );
        }
        return _Cancel.getControl();
    }
    protected Map getCancelSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_CANCEL);
        settings.put("propertyName", "isCancel");
        settings.put("display", getMessage("Is Cancel"));
        return settings;
    }

    public TWPropertyEditor getCancel() {
        if ( _Cancel == null )
            checkControlsCreatedButtonDetailSection(false);
        return _Cancel;
    }
    /**
     * A check box bound to the button's "decisionPoint" property, shown with the label "Create
     * flow".
     */
    protected Control initCreateFlow( Composite parent ) {
        _CreateFlow = new CheckBoxPropertyEditor();
        _CreateFlow.setAdapter(adapter);
        _CreateFlow.createControl(parent, twtoolkit, getCreateFlowSettings());
        _CreateFlow.setName(EDITOR_CREATEFLOW);
        _CreateFlow.setPropertyName("decisionPoint");
        propertyEditors.put(EDITOR_CREATEFLOW, _CreateFlow);
        _CreateFlow.addPropertyChangeListener(redispatcher);
        _CreateFlow.addPropertyEditorEventListener(redispatcher);
        _CreateFlow.addPropertyEditorEventListener( resizeListener );
        _CreateFlow.propertyEditorInitialized();
        _CreateFlow.setReadOnly(readOnly);
        if ( button != null) {
            _CreateFlow.setEnabled(_buttonEnabled);
            _CreateFlow.setData( button );
        }
        return _CreateFlow.getControl();
    }
    protected Map getCreateFlowSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_CREATEFLOW);
        settings.put("propertyName", "decisionPoint");
        settings.put("display", getMessage("Create flow"));
        return settings;
    }

    /**
     * Lazy accessor: forces creation of the whole button detail section if needed.
     */
    public TWPropertyEditor getCreateFlow() {
        if ( _CreateFlow == null )
            checkControlsCreatedButtonDetailSection(false);
        return _CreateFlow;
    }
    // METHODS FOR VALIDATION SCRIPT SECTION
    private TWSection _ValidationScriptSection;
    private Composite _ValidationScriptSectionClient;
    private Composite _ValidationScriptSectionHeader;
    private boolean _controlsCreatedValidationScriptSection;
    private TWPropertyEditor _ValidationScript;
    public GridLayout createValidationScriptSectionClientGridLayout( Composite sectionClient )
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    /**
     * Creates the frame for the script editor, with the same grid data and expansion handling as
     * the button details section.
     */
    protected Control initValidationScriptSection( Composite parent ) {
        _ValidationScriptSection = twtoolkit.createTWSection(parent, SECTION_STYLE);
        _ValidationScriptSection.setText(getMessage("Validation Script"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ValidationScriptSection.setLayoutData(gd);
        _ValidationScriptSection.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged( final ExpansionEvent e )
            {
                updatePresentationTabUI();
            }
        });
        _ValidationScriptSectionClient = twtoolkit.createComposite(_ValidationScriptSection);
        _ValidationScriptSection.setClient( _ValidationScriptSectionClient );
        _ValidationScriptSectionClient.setLayout( createValidationScriptSectionClientGridLayout(_ValidationScriptSectionClient) );
        return _ValidationScriptSection;

    }

    /**
     * Same create-once logic, covering the single script editor.
     */
    protected boolean checkControlsCreatedValidationScriptSection(boolean onlyIfVisible) {
        if ( !_controlsCreatedValidationScriptSection ) {
            boolean visible = true;
            if ( !onlyIfVisible || visible ) {
                initSubsValidationScriptSection( _ValidationScriptSectionClient );
                _controlsCreatedValidationScriptSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }
    protected final void initSubsValidationScriptSection( Composite parent ) {
        initValidationScript( parent );
    }

    public Composite getValidationScriptSectionTextClient() {
        if ( _ValidationScriptSection.getTextClient() == null ) {
            Composite client = twtoolkit.createComposite(_ValidationScriptSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ValidationScriptSection.setTextClient(client);
        }
        return (Composite) _ValidationScriptSection.getTextClient();
    }
    public TWSection getValidationScriptSection() {
        return _ValidationScriptSection;
    }

    public Composite getValidationScriptSectionClient() {
        return _ValidationScriptSectionClient;
    }

    /**
     * A multi-line expression editor bound to the event handler's "clientScript.stringValue"
     * property.
     */
    protected Control initValidationScript( Composite parent ) {
        _ValidationScript = new MultiLineExpressionPropertyEditor();
        _ValidationScript.setAdapter(adapter);
        _ValidationScript.createControl(parent, twtoolkit, getValidationScriptSettings());
        _ValidationScript.setName(EDITOR_VALIDATIONSCRIPT);
        _ValidationScript.setPropertyName("clientScript.stringValue");
        propertyEditors.put(EDITOR_VALIDATIONSCRIPT, _ValidationScript);
        _ValidationScript.addPropertyChangeListener(redispatcher);
        _ValidationScript.addPropertyEditorEventListener(redispatcher);
        _ValidationScript.addPropertyEditorEventListener( resizeListener );
        _ValidationScript.propertyEditorInitialized();
        _ValidationScript.setReadOnly(readOnly);
        // Data is bound only when set_event has already stored an event; otherwise set_event binds
        // it later.
        if ( event != null) {
            _ValidationScript.setEnabled(_eventEnabled);
            _ValidationScript.setData( event );
        }
        return _ValidationScript.getControl();
    }
    /**
     * fillVertical lets the editor take the section's height, and noLabel with labelVerticalAlign
     * controls how its label is shown.
     */
    protected Map getValidationScriptSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_VALIDATIONSCRIPT);
        settings.put("propertyName", "clientScript.stringValue");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage(""));
        settings.put("noLabel", getMessage("true"));
        return settings;
    }

    /**
     * Lazy accessor: creates the validation script section's controls first if the editor is still
     * null.
     */
    public TWPropertyEditor getValidationScript() {
        if ( _ValidationScript == null )
            checkControlsCreatedValidationScriptSection(false);
        return _ValidationScript;
    }
}
