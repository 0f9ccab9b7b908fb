/*
 * Builds a scrollable property tab for editing a control's style overrides. It has three
 * collapsible sections: Override holds a list editor bound to the stored control (property
 * overrideArray), and Class Details and Attribute Details hold editors bound to the stored
 * override (className, then key and value). createControl drives construction: the body, then the
 * pre hook, the sections with their editors, the post hook, activity listeners and a first layout.
 * A dispose listener on the root then runs cleanup. The read-only flag, the bound control and
 * override, and their enabled flags are kept in fields, so they reach editors built either before
 * or after they are set.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.OverrideStyleDecorator;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;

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
 * Generated base view for the control customization tab. Should be subclassed to add logic.
 */
public abstract class ControlCustomizationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    /**
     * logger
     */
    private static final Logger log = Logger.getLogger( ControlCustomizationTabViewAG.class );

    /**
     * Shared by getMessage and getI18nMessage; only getI18nMessage looks up keys that lack a
     * leading percent sign.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages( null );

    /** The name for the ClassTable component. **/
    protected static final String EDITOR_CLASSTABLE = "ClassTable";
    /** The name for the ClassName component. **/
    protected static final String EDITOR_CLASSNAME = "ClassName";
    /** The name for the AttrName component. **/
    protected static final String EDITOR_ATTRNAME = "AttrName";
    /** The name for the AttrValue component. **/
    protected static final String EDITOR_ATTRVALUE = "AttrValue";

    /**
     * Creates every composite, section and editor control; it is set only by the constructors.
     */
    private TWToolkit twtoolkit = null;
    // Root Control of the entire tab.
    private Control rootControl;
    // Map of property editors that are individually referenced in other code.
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    // Currently adapted object - used by property editors.
    private IAdaptable adapter;

    // Keep track of the currently bound control.
    protected ControlDocument.Control control;
    // Enable status of PropertyEditor bound to control.
    protected boolean _controlEnabled = true;

    // Keep track of the currently bound override.
    protected OverrideDocument.Override override;
    // Enable status of PropertyEditor bound to override.
    protected boolean _overrideEnabled = true;

    /**
     * With this constructor the adapter stays null until setAdapter is called.
     */
    public ControlCustomizationTabViewAG( TWToolkit twtoolkit ) {
        this.twtoolkit = twtoolkit;
    }

    public ControlCustomizationTabViewAG( TWToolkit twtoolkit, IAdaptable adapter ) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only editors created after this call receive the new adapter, because each init method reads
     * the field once, when it builds its editor.
     */
    public void setAdapter( IAdaptable adapter ) {
        this.adapter = adapter;
    }

    /**
     * Does nothing before createControl has set rootControl. Once the root is disposed, it unhooks
     * the listeners instead of touching widgets. Otherwise it runs the subclass activity hook and
     * then lays the tab out again.
     */
    public void activityChanged( ActivityEvent activityEvent ) {
        if ( rootControl == null ) {
            return;
        }
        if ( rootControl.isDisposed() ) {
            log.warn( "Still listening for activities but the view is disposed! Deactivating now.." );
            deactivateActivityListeners();
        } else {
            boolean change = false;
            updateActivity();
            updateCustomizationTabUI();
        }
    }

    /**
     * Empty hooks for subclasses. createControl calls activate and then updateActivity; cleanup
     * and a disposed activityChanged call deactivate.
     */
    protected void activateActivityListeners() {}

    protected void deactivateActivityListeners() {}

    protected void updateActivity() {}

    /**
     * Registered on every editor by its init method and removed in cleanup. The layout call is
     * limited to the resized editor's control, so only that branch is laid out again.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized( PropertyEditorEvent event ) {
            if ( rootControl != null ) {
                // Layout this widget's parent and above in particular.
                rootControl.getParent().layout( new Control[] { event.getEditor().getControl() } );
            }
        }
    };

    /**
     * Kept so that editors created after setReadOnly still get the same state in their init
     * method.
     */
    private boolean readOnly;

    /**
     * updateCustomizationTabUI uses the scrolled composite, so this may only be called after
     * createControl has built it.
     */
    public void updateUI() {
        updateCustomizationTabUI();
    }

    public void preInitGUI( Composite parent ) {}

    public void postInitGUI( Composite parent ) {}

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     * Before createControl this does nothing.
     */
    public void dispose() {
        if ( rootControl != null ) {
            rootControl.dispose();
        }
    }

    /**
     * Allocated on the first addCustomFacade; null means no facades were added.
     */
    private List<ControlFacade> customFacades = null;
    private ScrolledComposite _CustomizationTab;

    private Composite _CustomizationTabContent;

    private TWSection _Override;

    private Composite _OverrideClient;

    private Composite _OverrideHeader;

    /**
     * Each of these flags makes sure a section's editors are built at most once, whether the build
     * is triggered by prepareForDisplayCustomizationTab or by a lazy getter.
     */
    private boolean _controlsCreatedOverride;

    private TWPropertyEditor _ClassTable;

    private TWSection _ClassDetails;

    private Composite _ClassDetailsClient;

    private Composite _ClassDetailsHeader;

    private boolean _controlsCreatedClassDetails;

    private TWPropertyEditor _ClassName;

    private TWSection _AttributeDetails;

    private Composite _AttributeDetailsClient;

    private Composite _AttributeDetailsHeader;

    private boolean _controlsCreatedAttributeDetails;

    private TWPropertyEditor _AttrName;

    private TWPropertyEditor _AttrValue;

    /**
     * Updates the editors already registered in the map and every facade added so far. Editors
     * created later read the stored field instead.
     */
    public void setReadOnly( boolean readOnly ) {
        this.readOnly = readOnly;
        for ( TWPropertyEditor e : propertyEditors.values() ) {
            e.setReadOnly( readOnly );
        }
        if ( customFacades != null ) {
            for ( ControlFacade facade : customFacades ) {
                facade.setReadOnly( readOnly );
            }
        }
    }

    /**
     * Facades are kept in insertion order and duplicates are not filtered out; their only use here
     * is to receive setReadOnly.
     */
    public void addCustomFacade( ControlFacade facade ) {
        if ( customFacades == null ) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add( facade );
    }

    /**
     * Runs from the root's dispose listener. Clearing rootControl turns activityChanged and
     * resizeListener into no-ops. The editors stay in the map, so getPropertyEditor can still
     * return them in their cleared state.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        // Detach the resize listener and clear each editor's data before disposal.
        for ( Iterator it = propertyEditors.values().iterator(); it.hasNext(); ) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener( resizeListener );
            e.clearData();
        }
    }

    /**
     * Looks the editor up by its non-localized name, one of the EDITOR_ constants. Names that are
     * not in the map are passed to TWViewUtils.
     */
    public TWPropertyEditor getPropertyEditor( String name ) {
        TWPropertyEditor editor = propertyEditors.get( name );
        if ( editor == null ) {
            editor = TWViewUtils.getPropertyEditor( this, name );
        }
        return editor;
    }

    /**
     * True only once the matching init method has run, because that method is the only place that
     * fills the map.
     */
    protected boolean isPropertyEditorCreated( String name ) {
        return propertyEditors.containsKey( name );
    }

    /**
     * Order matters here. rootControl must be set before the activity hooks and updateUI, since
     * activityChanged and layout depend on it. The dispose listener is attached last, to the
     * finished root.
     */
    public void createControl( Composite parent ) {
        // The composite that createControlBody returns becomes the parent for the hooks and for
        // the tab itself.
        parent = createControlBody( parent, twtoolkit );
        preInitGUI( parent );
        rootControl = initCustomizationTab( parent );
        postInitGUI( parent );
        activateActivityListeners();
        updateActivity();
        updateUI();
        rootControl.addDisposeListener( new DisposeListener() {
            public void widgetDisposed( DisposeEvent e ) {
                cleanup();
            }
        } );
    }

    /**
     * Structure changes are only logged at debug level; the view does not rebuild anything in
     * response.
     */
    public void objectAdded( TWModelObjectStructureChangeEvent evt ) {
        if ( log.isDebugEnabled() )
            log.debug( "objectAdded(" + evt + ")" );
    }

    public void objectRemoved( TWModelObjectStructureChangeEvent evt ) {
        if ( log.isDebugEnabled() )
            log.debug( "objectRemoved(" + evt + ")" );
    }

    /**
     * Only keys that start with a percent sign are looked up in the bundle. For example,
     * "%Override" looks up "Override", while "Override" is returned unchanged, so every title and
     * setting in this class is used as literal text.
     */
    private String getMessage( String key ) {
        if ( key.startsWith( "%" ) )
            return bundle.getString( key.substring( 1 ) );
        return key;
    }

    /**
     * Unlike getMessage, this always consults the bundle; the percent sign is stripped only when
     * present.
     */
    protected String getI18nMessage( String key ) {
        return ( key.startsWith( "%" ) ? bundle.getString( key.substring( 1 ) ) : bundle.getString( key ) );
    }

    /**
     * Stores the reference and then pushes it to the class table if that editor already exists. If
     * it does not, initClassTable applies the stored reference when it builds the editor.
     * Instances of TWModelObject are rejected with an IllegalStateException.
     */
    @UIThread
    protected void set_control( ControlDocument.Control control ) {
        if ( log.isDebugEnabled() )
            log.debug( "set_control(" + control + ")" );
        this.control = control;
        // Isolate the control based on the type expected.
        if ( control instanceof TWModelObject ) {
            throw new IllegalStateException( "Non-TWModelObject type specified, but the instance is a TWModelObject" );
        }
        if ( this.control == null ) {
        }
        if ( _ClassTable != null ) {
            _ClassTable.setData( control ); // use reference that was set
        }

    }

    /**
     * The flag is stored for editors built later, but initClassTable applies it only when a
     * control has already been bound.
     */
    public void updateAll_control( boolean enabled ) {
        _controlEnabled = enabled;
        if ( _ClassTable != null ) {
            _ClassTable.setEnabled( enabled );
        }
    }

    /**
     * Same pattern as set_control, applied to the three editors that edit the override: class
     * name, attribute name and attribute value.
     */
    @UIThread
    protected void set_override( OverrideDocument.Override override ) {
        if ( log.isDebugEnabled() )
            log.debug( "set_override(" + override + ")" );
        this.override = override;
        // Isolate the override based on the type expected.
        if ( override instanceof TWModelObject ) {
            throw new IllegalStateException( "Non-TWModelObject type specified, but the instance is a TWModelObject" );
        }
        if ( this.override == null ) {
        }
        if ( _ClassName != null ) {
            _ClassName.setData( override ); // use reference that was set
        }
        if ( _AttrName != null ) {
            _AttrName.setData( override ); // use reference that was set
        }
        if ( _AttrValue != null ) {
            _AttrValue.setData( override ); // use reference that was set
        }

    }

    /**
     * Stored for later editors as well; their init methods apply it only while an override is
     * bound.
     */
    public void updateAll_override( boolean enabled ) {
        _overrideEnabled = enabled;
        if ( _ClassName != null ) {
            _ClassName.setEnabled( enabled );
        }
        if ( _AttrName != null ) {
            _AttrName.setEnabled( enabled );
        }
        if ( _AttrValue != null ) {
            _AttrValue.setEnabled( enabled );
        }
    }

    /**
     * The two equal-width columns place Override and Class Details side by side, and Attribute
     * Details wraps to the second row. The scrolled composite becomes the root control.
     */
    protected ScrolledComposite initCustomizationTab( Composite parent ) {
        _CustomizationTab = twtoolkit.createScrolledComposite( parent );
        _CustomizationTabContent = twtoolkit.createComposite( _CustomizationTab );
        GridLayout gridLayout = new GridLayout( 2, true );
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _CustomizationTabContent.setLayout( gridLayout );
        _CustomizationTab.setContent( _CustomizationTabContent );
        initSubsCustomizationTab( _CustomizationTabContent );
        prepareForDisplayCustomizationTab();
        return _CustomizationTab;
    }

    /**
     * Passing true makes no difference, because each check method fixes visible to true; all three
     * sections get their editors here, during createControl.
     */
    protected void prepareForDisplayCustomizationTab() {

        checkControlsCreatedOverride( true );
        checkControlsCreatedClassDetails( true );
        checkControlsCreatedAttributeDetails( true );

    }

    /**
     * Setting the minimum size to the content's preferred size makes the scrolled composite show
     * scrollbars when the viewport is smaller. It runs after each section expansion, editor
     * creation, activity change and updateUI.
     */
    public void updateCustomizationTabUI() {
        _CustomizationTab.setMinSize( _CustomizationTabContent.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
        _CustomizationTabContent.layout();
    }

    /**
     * The call order fixes the cells the sections take in the two-column grid.
     */
    protected final void initSubsCustomizationTab( Composite parent ) {

        initOverride( parent );

        initClassDetails( parent );

        initAttributeDetails( parent );

    }

    public ScrolledComposite getCustomizationTab() {
        return _CustomizationTab;
    }

    /**
     * Three columns of unequal width, with no margins and 3-pixel spacing.
     */
    public GridLayout createOverrideClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Builds only the section and its empty client composite. The editors are added later by
     * checkControlsCreatedOverride, which relies on _OverrideClient being set here.
     */
    protected Control initOverride( Composite parent ) {
        _Override = twtoolkit.createTWSection( parent, 322 );
        _Override.setText( getMessage( "Override" ) );
        // The section fills its cell and takes extra horizontal space but no extra vertical space.
        GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 );
        _Override.setLayoutData( gd );
        // Expanding or collapsing the section changes the content size, so the scroll bounds are
        // computed again.
        _Override.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged( ExpansionEvent e ) {
                updateCustomizationTabUI();
            }
        } );
        _OverrideClient = twtoolkit.createComposite( _Override );
        _Override.setClient( _OverrideClient );
        _OverrideClient.setLayout( createOverrideClientGridLayout( _OverrideClient ) );
        return _Override;
    }

    /**
     * The first call builds the editors, relays out the tab and returns true; every later call
     * returns false. Because visible is always true, both argument values behave the same.
     */
    protected boolean checkControlsCreatedOverride( boolean onlyIfVisible ) {
        if ( !_controlsCreatedOverride ) {
            boolean visible = true;
            if ( !onlyIfVisible || visible ) {
                initSubsOverride( _OverrideClient );
                _controlsCreatedOverride = true;
                updateCustomizationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsOverride( Composite parent ) {

        initClassTable( parent );

    }

    /**
     * Creates the header composite the first time it is called and returns the same composite
     * afterwards. Its FillLayout has no margins or spacing, so a single child fills the header
     * slot.
     */
    public Composite getOverrideTextClient() {
        if ( _Override.getTextClient() == null ) {
            Composite client = twtoolkit.createComposite( _Override );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _Override.setTextClient( client );
        }
        return (Composite) _Override.getTextClient();
    }

    public TWSection getOverride() {
        return _Override;
    }

    public Composite getOverrideClient() {
        return _OverrideClient;
    }

    /**
     * The editor is registered in the map before its listeners are attached, so setReadOnly and
     * cleanup can reach it. Read-only is applied in every case, but the enabled flag and the data
     * are applied only if a control was bound earlier.
     */
    protected Control initClassTable( Composite parent ) {
        _ClassTable = new ObjectListEditor();
        _ClassTable.setAdapter( adapter );
        _ClassTable.createControl( parent, twtoolkit, getClassTableSettings() );
        _ClassTable.setName( "ClassTable" );
        _ClassTable.setPropertyName( "overrideArray" );
        propertyEditors.put( "ClassTable", _ClassTable ); // Keep reference
                                                          // using "non I18n"
                                                          // string
        _ClassTable.addPropertyChangeListener( redispatcher );
        _ClassTable.addPropertyEditorEventListener( redispatcher );
        _ClassTable.addPropertyEditorEventListener( resizeListener );
        _ClassTable.propertyEditorInitialized();
        _ClassTable.setReadOnly( readOnly );
        if ( control != null ) {
            _ClassTable.setEnabled( _controlEnabled );
            // Set data for the property editors
            _ClassTable.setData( control ); // use reference that was set
        }
        return _ClassTable.getControl();
    }

    /**
     * A raw map is used because the values mix strings with the label provider object. Values like
     * "120" and "true" pass through getMessage unchanged, since they have no percent sign.
     */
    protected Map getClassTableSettings() {
        HashMap settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", "ClassTable" );
        settings.put( "propertyName", "overrideArray" );
        settings.put( "labelVerticalAlign", "top" );
        settings.put( "display", getMessage( "" ) );
        settings.put( "linesVisible", getMessage( "true" ) );
        settings.put( "removeButton", getMessage( "true" ) );
        settings.put( "buttonAddClass", getMessage( "Add Class" ) );
        settings.put( "buttonAddAttribute", getMessage( "Add Attribute" ) );
        settings.put( "heightHint", getMessage( "120" ) );
        // Set any other settings that the property editor will need
        settings.put( "localLabelProvider", new OverrideStyleDecorator() );
        return settings;
    }

    /**
     * Forces the section's editors to be built on demand. This needs initOverride to have run
     * first, because creation uses _OverrideClient as the parent.
     */
    public TWPropertyEditor getClassTable() {
        if ( _ClassTable == null ) {
            checkControlsCreatedOverride( false );
        }
        return _ClassTable;
    }

    public GridLayout createClassDetailsClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same structure as initOverride. The section's title is the literal text "Class Details",
     * since getMessage returns keys without a percent sign unchanged.
     */
    protected Control initClassDetails( Composite parent ) {
        _ClassDetails = twtoolkit.createTWSection( parent, 322 );
        _ClassDetails.setText( getMessage( "Class Details" ) );
        GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 );
        _ClassDetails.setLayoutData( gd );
        _ClassDetails.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged( ExpansionEvent e ) {
                updateCustomizationTabUI();
            }
        } );
        _ClassDetailsClient = twtoolkit.createComposite( _ClassDetails );
        _ClassDetails.setClient( _ClassDetailsClient );
        _ClassDetailsClient.setLayout( createClassDetailsClientGridLayout( _ClassDetailsClient ) );
        return _ClassDetails;
    }

    /**
     * Builds the class name editor once, into _ClassDetailsClient, and relays out the tab; later
     * calls return false.
     */
    protected boolean checkControlsCreatedClassDetails( boolean onlyIfVisible ) {
        if ( !_controlsCreatedClassDetails ) {
            boolean visible = true;
            if ( !onlyIfVisible || visible ) {
                initSubsClassDetails( _ClassDetailsClient );
                _controlsCreatedClassDetails = true;
                updateCustomizationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsClassDetails( Composite parent ) {

        initClassName( parent );

    }

    /**
     * Lazily creates the header composite for this section and returns the same one on later
     * calls.
     */
    public Composite getClassDetailsTextClient() {
        if ( _ClassDetails.getTextClient() == null ) {
            Composite client = twtoolkit.createComposite( _ClassDetails );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _ClassDetails.setTextClient( client );
        }
        return (Composite) _ClassDetails.getTextClient();
    }

    public TWSection getClassDetails() {
        return _ClassDetails;
    }

    public Composite getClassDetailsClient() {
        return _ClassDetailsClient;
    }

    /**
     * Edits the override's className property. It gets the stored override and its enabled flag
     * only if set_override ran before this method.
     */
    protected Control initClassName( Composite parent ) {
        _ClassName = new PointyHashPropertyEditor();
        _ClassName.setAdapter( adapter );
        _ClassName.createControl( parent, twtoolkit, getClassNameSettings() );
        _ClassName.setName( "ClassName" );
        _ClassName.setPropertyName( "className" );
        propertyEditors.put( "ClassName", _ClassName ); // Keep reference using
                                                        // "non I18n" string
        _ClassName.addPropertyChangeListener( redispatcher );
        _ClassName.addPropertyEditorEventListener( redispatcher );
        _ClassName.addPropertyEditorEventListener( resizeListener );
        _ClassName.propertyEditorInitialized();
        _ClassName.setReadOnly( readOnly );
        if ( override != null ) {
            _ClassName.setEnabled( _overrideEnabled );
            // Set data for the property editors
            _ClassName.setData( override ); // use reference that was set
        }
        return _ClassName.getControl();
    }

    /**
     * The only settings are the editor's name, its property name and its label.
     */
    protected Map getClassNameSettings() {
        HashMap settings = new HashMap();
        settings.put( "name", "ClassName" );
        settings.put( "propertyName", "className" );
        settings.put( "display", getMessage( "Class name" ) );
        return settings;
    }

    /**
     * Forces creation if the editor is missing; initClassDetails must already have created the
     * client composite.
     */
    public TWPropertyEditor getClassName() {
        if ( _ClassName == null ) {
            checkControlsCreatedClassDetails( false );
        }
        return _ClassName;
    }

    public GridLayout createAttributeDetailsClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Ends up in the first column of the second grid row, below Override.
     */
    protected Control initAttributeDetails( Composite parent ) {
        _AttributeDetails = twtoolkit.createTWSection( parent, 322 );
        _AttributeDetails.setText( getMessage( "Attribute Details" ) );
        GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 );
        _AttributeDetails.setLayoutData( gd );
        _AttributeDetails.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged( ExpansionEvent e ) {
                updateCustomizationTabUI();
            }
        } );
        _AttributeDetailsClient = twtoolkit.createComposite( _AttributeDetails );
        _AttributeDetails.setClient( _AttributeDetailsClient );
        _AttributeDetailsClient.setLayout( createAttributeDetailsClientGridLayout( _AttributeDetailsClient ) );
        return _AttributeDetails;
    }

    /**
     * Creates both the attribute name and attribute value editors in a single step, guarded by one
     * flag.
     */
    protected boolean checkControlsCreatedAttributeDetails( boolean onlyIfVisible ) {
        if ( !_controlsCreatedAttributeDetails ) {
            boolean visible = true;
            if ( !onlyIfVisible || visible ) {
                initSubsAttributeDetails( _AttributeDetailsClient );
                _controlsCreatedAttributeDetails = true;
                updateCustomizationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The name editor is created before the value editor, so it takes the first cells of the
     * three-column client grid.
     */
    protected final void initSubsAttributeDetails( Composite parent ) {

        initAttrName( parent );

        initAttrValue( parent );

    }

    /**
     * Lazily creates this section's header composite and returns the same one on later calls.
     */
    public Composite getAttributeDetailsTextClient() {
        if ( _AttributeDetails.getTextClient() == null ) {
            Composite client = twtoolkit.createComposite( _AttributeDetails );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _AttributeDetails.setTextClient( client );
        }
        return (Composite) _AttributeDetails.getTextClient();
    }

    public TWSection getAttributeDetails() {
        return _AttributeDetails;
    }

    public Composite getAttributeDetailsClient() {
        return _AttributeDetailsClient;
    }

    /**
     * Free-text editor for the override's key property; otherwise it is wired exactly like the
     * class name editor.
     */
    protected Control initAttrName( Composite parent ) {
        _AttrName = new FreeTextPropertyEditor();
        _AttrName.setAdapter( adapter );
        _AttrName.createControl( parent, twtoolkit, getAttrNameSettings() );
        _AttrName.setName( "AttrName" );
        _AttrName.setPropertyName( "key" );
        propertyEditors.put( "AttrName", _AttrName ); // Keep reference using
                                                      // "non I18n" string
        _AttrName.addPropertyChangeListener( redispatcher );
        _AttrName.addPropertyEditorEventListener( redispatcher );
        _AttrName.addPropertyEditorEventListener( resizeListener );
        _AttrName.propertyEditorInitialized();
        _AttrName.setReadOnly( readOnly );
        if ( override != null ) {
            _AttrName.setEnabled( _overrideEnabled );
            // Set data for the property editors
            _AttrName.setData( override ); // use reference that was set
        }
        return _AttrName.getControl();
    }

    /**
     * The label "Name" is used as it stands, because it has no percent prefix.
     */
    protected Map getAttrNameSettings() {
        HashMap settings = new HashMap();
        settings.put( "name", "AttrName" );
        settings.put( "propertyName", "key" );
        settings.put( "display", getMessage( "Name" ) );
        return settings;
    }

    /**
     * Creating on demand builds both attribute editors, so getAttrValue then returns without
     * building anything again.
     */
    public TWPropertyEditor getAttrName() {
        if ( _AttrName == null ) {
            checkControlsCreatedAttributeDetails( false );
        }
        return _AttrName;
    }

    /**
     * Binds the override's value property; data and the enabled flag are applied only when an
     * override is already bound.
     */
    protected Control initAttrValue( Composite parent ) {
        _AttrValue = new PointyHashPropertyEditor();
        _AttrValue.setAdapter( adapter );
        _AttrValue.createControl( parent, twtoolkit, getAttrValueSettings() );
        _AttrValue.setName( "AttrValue" );
        _AttrValue.setPropertyName( "value" );
        propertyEditors.put( "AttrValue", _AttrValue ); // Keep reference using
                                                        // "non I18n" string
        _AttrValue.addPropertyChangeListener( redispatcher );
        _AttrValue.addPropertyEditorEventListener( redispatcher );
        _AttrValue.addPropertyEditorEventListener( resizeListener );
        _AttrValue.propertyEditorInitialized();
        _AttrValue.setReadOnly( readOnly );
        if ( override != null ) {
            _AttrValue.setEnabled( _overrideEnabled );
            // Set data for the property editors
            _AttrValue.setData( override ); // use reference that was set
        }
        return _AttrValue.getControl();
    }

    /**
     * The label "Value" is used as it stands, because it has no percent prefix.
     */
    protected Map getAttrValueSettings() {
        HashMap settings = new HashMap();
        settings.put( "name", "AttrValue" );
        settings.put( "propertyName", "value" );
        settings.put( "display", getMessage( "Value" ) );
        return settings;
    }

    /**
     * Forces creation of both attribute editors if needed; this requires initAttributeDetails to
     * have run first.
     */
    public TWPropertyEditor getAttrValue() {
        if ( _AttrValue == null ) {
            checkControlsCreatedAttributeDetails( false );
        }
        return _AttrValue;
    }

}
