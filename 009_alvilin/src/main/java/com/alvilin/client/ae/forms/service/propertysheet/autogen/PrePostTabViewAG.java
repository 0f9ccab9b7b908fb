/*
 * Builds a scrollable SWT property page with two collapsible sections, pre-execution and
 * post-execution, each holding a multi-line expression editor and an embedded-script hyperlink
 * editor bound to a TWProcessItem. createControl sets the order: createControlBody supplies the
 * parent, then preInitGUI, initPage (which builds the scrolled page, both sections and, through
 * prepareForDisplayPage, their editors), postInitGUI, activity hooks and a layout pass. A dispose
 * listener on the root runs cleanup. Every created editor is registered in propertyEditors under
 * its EDITOR_ name, the map that setReadOnly, cleanup and getPropertyEditor walk. set_serviceItem
 * moves the item listeners from the old item to the new one and hands the item to whichever
 * editors already exist, while editors built later take the stored item, enabled flag and
 * read-only flag when they are created.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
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
import org.eclipse.ui.forms.widgets.Section;

public abstract class PrePostTabViewAG extends TWAbstractView
    implements TWModelObjectStructureChangeListener, IActivityListener
{

    private static final Logger log = Logger.getLogger( PrePostTabViewAG.class );

    /**
     * Message bundle shared by getMessage and getI18nMessage for resolving keys.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages( null );

    /**
     * The four EDITOR_ names are both the keys in propertyEditors and the names set on the
     * editors, so getPropertyEditor(EDITOR_PRESCRIPT) returns the editor built in initPreScript.
     */
    protected static final String EDITOR_PRESCRIPT = "preScript";

    protected static final String EDITOR_PRECONVVALUE = "preConvValue";

    protected static final String EDITOR_POSTSCRIPT = "postScript";

    protected static final String EDITOR_POSTCONVVALUE = "postConvValue";

    /**
     * Factory for every widget and section created here; it is assigned only in the constructors.
     */
    private TWToolkit twtoolkit = null;

    /**
     * This variable points to the top level control initialized in createControl. It also serves
     * as an instance flag to know if createControl has been called on this view before.
     */
    private Control rootControl;

    /**
     * Registry of editors built so far, filled by the init methods of the editors and never
     * emptied, not even by cleanup.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor when it is created, so a later setAdapter reaches only editors created
     * after that call.
     */
    private IAdaptable adapter;

    /**
     * The bean being edited; replaced through set_serviceItem and cleared in cleanup.
     */
    protected TWProcessItem serviceItem;

    /**
     * Last value given to updateAll_serviceItem; applied to editors created while a service item
     * is set.
     */
    protected boolean _serviceItemEnabled = true;

    /**
     * With this constructor the adapter stays null until setAdapter is called.
     */
    public PrePostTabViewAG( TWToolkit twtoolkit )
    {
        this.twtoolkit = twtoolkit;
    }

    public PrePostTabViewAG( TWToolkit twtoolkit, IAdaptable adapter )
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Set the adapter of this object. Some editors request an IAdaptable object in order to do
     * some specific functionality.
     * 
     * @param adapter Must be of relevance to the property editors you're adapting, not necessarily
     *        of the current object being edited.
     */
    public void setAdapter( IAdaptable adapter )
    {
        this.adapter = adapter;
    }

    /**
     * Events are ignored until createControl has set rootControl. If the root is already disposed,
     * the activity hooks are switched off instead of relaying out.
     */
    public void activityChanged( ActivityEvent activityEvent )
    {
        if ( rootControl == null )
            return;

        // Guard against activity events arriving after the root control has been disposed.
        if ( rootControl.isDisposed() )
        {
            log.warn( "Still listening for activities but the view is disposed! Deactivating now.." );
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // updateActivity runs before updatePageUI so the relayout and scroll size include whatever
        // the subclass changed.
        updateActivity();
        updatePageUI();
    }

    /**
     * Utility method to accept created activities
     */
    protected void activateActivityListeners()
    {
    }

    /**
     * Empty hook, called both from activityChanged on a disposed root and from cleanup, so an
     * override can run more than once.
     */
    protected void deactivateActivityListeners()
    {
    }

    /**
     * No-op by default; subclasses may override.
     */
    protected void updateActivity()
    {
    }


    /**
     * Registered on every editor. When an editor reports a resize, only that editor's control is
     * laid out again in the root's parent, and cleanup removes the listener again.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        public void propertyEditorResized( PropertyEditorEvent event )
        {
            if ( rootControl != null ) // rootControl is only set once the view has been created
                rootControl.getParent().layout( new Control[] { event.getEditor().getControl() } );

        }
    };

    /**
     * Kept so that editors built after setReadOnly start in the same mode.
     */
    private boolean readOnly;

    /**
     * Public relayout entry, also called at the end of createControl.
     */
    public void updateUI()
    {
        updatePageUI();
    }

    /**
     * Empty hooks run just before and after initPage, both receiving the composite returned by
     * createControlBody.
     */
    public void preInitGUI( Composite parent )
    {
    }

    public void postInitGUI( Composite parent )
    {
    }

    /**
     * @return The view control created by createControl method. May be null if createControl(...)
     *         has not been called yet.
     */
    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root fires the listener added in createControl, which runs cleanup. Before
     * createControl this does nothing.
     */
    public void dispose()
    {
        if ( rootControl != null )
            rootControl.dispose();
    }

    /**
     * Created lazily by addCustomFacade; used here only to pass on the read-only flag.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * The scrolled page returned by initPage and stored as rootControl; _PageContent is its
     * content composite holding both sections.
     */
    private org.eclipse.swt.custom.ScrolledComposite _Page;

    private org.eclipse.swt.widgets.Composite _PageContent;

    private TWSection _PreSection;

    private Composite _PreSectionClient;

    private Composite _PreSectionHeader;

    /**
     * Set once the section's editors are built, so checkControlsCreatedPreSection builds them only
     * once.
     */
    private boolean _controlsCreatedPreSection;

    private TWPropertyEditor _preScript;

    private TWPropertyEditor _preConvValue;

    private TWSection _PostSection;

    private Composite _PostSectionClient;

    private Composite _PostSectionHeader;

    private boolean _controlsCreatedPostSection;

    private TWPropertyEditor _postScript;

    private TWPropertyEditor _postConvValue;

    /**
     * Applies the flag to every registered editor and facade now and stores it for editors created
     * later. Facades added after this call keep their own state until the next call.
     */
    public void setReadOnly( boolean readOnly )
    {
        this.readOnly = readOnly;
        for ( TWPropertyEditor e : propertyEditors.values() )
        {
            e.setReadOnly( readOnly );
        }

        if ( customFacades != null )
        {
            for ( ControlFacade facade : customFacades )
            {
                facade.setReadOnly( readOnly );
            }
        }
    }

    public void addCustomFacade( ControlFacade facade )
    {
        if ( customFacades == null )
            customFacades = CollectionsFactory.newArrayList();

        customFacades.add( facade );
    }

    /**
     * Order matters: the activity hooks are switched off, then rootControl is cleared so
     * activityChanged and resizeListener return early from now on, then editors drop the resize
     * listener and their data, and finally the view stops listening to the item.
     */
    public void cleanup()
    {
        deactivateActivityListeners();
        rootControl = null;
        // Property Editors
        for ( Iterator it = propertyEditors.values().iterator(); it.hasNext(); )
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener( resizeListener );
            e.clearData();

        }

        if ( serviceItem != null )
        {
            serviceItem.removeStructureChangeListener( this );
            serviceItem.removePropertyChangeListener( this );
        }
        serviceItem = null;
    }

    /**
     * Looks in the local registry first and falls back to TWViewUtils for names not registered
     * here.
     */
    public TWPropertyEditor getPropertyEditor( String name )
    {
        TWPropertyEditor editor = propertyEditors.get( name );
        if ( editor == null )
            editor = TWViewUtils.getPropertyEditor( this, name );
        return editor;
    }

    /**
     * True only once the matching init method has run; because cleanup leaves the map intact, it
     * stays true afterwards.
     */
    protected boolean isPropertyEditorCreated( String name )
    {
        return propertyEditors.containsKey( name );
    }

    public void createControl( Composite parent )
    {
        // From here on, parent is the composite from createControlBody, so the hooks and initPage
        // build inside it rather than in the caller's composite.
        parent = createControlBody( parent, twtoolkit );

        preInitGUI( parent );
        // Until this assignment, activityChanged and resizeListener ignore their events.
        rootControl = initPage( parent );
        postInitGUI( parent );

        activateActivityListeners();
        updateActivity();
        updateUI();
        // Ties cleanup to widget disposal, whether it comes from dispose() or from a parent being
        // disposed.
        rootControl.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent e )
            {
                cleanup();
            }
        } );
    }

    /**
     * Structure changes on the item are only logged at debug level.
     */
    public void objectAdded( TWModelObjectStructureChangeEvent evt )
    {
        if ( log.isDebugEnabled() )
            log.debug( "objectAdded(" + evt + ")" );
    }

    public void objectRemoved( TWModelObjectStructureChangeEvent evt )
    {
        if ( log.isDebugEnabled() )
            log.debug( "objectRemoved(" + evt + ")" );
    }

    /**
     * Only keys starting with "%" are looked up, without the prefix; any other string is returned
     * as literal text. For example, "%title" resolves bundle key "title", while "Pre" stays "Pre".
     */
    private String getMessage( String key )
    {
        if ( key.startsWith( "%" ) )
            return bundle.getString( key.substring( 1 ) );
        else
            return key;
    }

    /**
     * Always looks the key up, removing a leading "%" first, so "%x" and "x" resolve the same
     * bundle key.
     */
    protected String getI18nMessage( String key )
    {
        return key.startsWith( "%" ) ? bundle.getString( key.substring( 1 ) ) : bundle.getString( key );
    }

    /**
     * Sets the serviceItem bean and passes it to the editors that have been created.
     */
    @UIThread
    protected void set_serviceItem( TWProcessItem serviceItem )
    {
        if ( log.isDebugEnabled() )
            log.debug( "set_serviceItem(" + serviceItem + ")" );

        // The old item is detached before the switch, so this view stops getting its structure and
        // property events.
        if ( this.serviceItem != null )
        {
            this.serviceItem.removeStructureChangeListener( this );
            this.serviceItem.removePropertyChangeListener( this );
        }

        this.serviceItem = serviceItem;

        if ( this.serviceItem != null )
        {
            this.serviceItem.addStructureChangeListener( this );
            this.serviceItem.addPropertyChangeListener( this );
        }

        if ( this.serviceItem == null )
        {
        }

        // Editors not yet built are skipped; they receive the item when their init method runs. A
        // null item is still passed to existing editors.
        if ( _preScript != null )
            _preScript.setData( serviceItem );
        if ( _preConvValue != null )
            _preConvValue.setData( serviceItem );
        if ( _postScript != null )
            _postScript.setData( serviceItem );
        if ( _postConvValue != null )
            _postConvValue.setData( serviceItem );
    }

    /**
     * Enables or disables the editors that exist now. The stored flag reaches editors created
     * later only if a service item is set when they are built.
     */
    public void updateAll_serviceItem( boolean enabled )
    {
        this._serviceItemEnabled = enabled;
        if ( _preScript != null )
            _preScript.setEnabled( enabled );
        if ( _preConvValue != null )
            _preConvValue.setEnabled( enabled );
        if ( _postScript != null )
            _postScript.setEnabled( enabled );
        if ( _postConvValue != null )
            _postConvValue.setEnabled( enabled );
    }

    /**
     * The content grid has two columns of equal width with 5-pixel margins, so the two sections,
     * one cell each, sit side by side. The returned page becomes rootControl.
     */
    protected ScrolledComposite initPage( Composite parent )
    {
        _Page = twtoolkit.createScrolledComposite( parent );
        _PageContent = twtoolkit.createComposite( _Page );

        GridLayout gridLayout = new GridLayout( 2, true );
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout( gridLayout );
        _Page.setContent( _PageContent );
        initSubsPage( _PageContent );
        prepareForDisplayPage();
        return _Page;
    }

    /**
     * The visibility check in both check methods always passes, so both sections get their editors
     * while initPage runs.
     */
    protected void prepareForDisplayPage()
    {
        checkControlsCreatedPreSection( true );
        checkControlsCreatedPostSection( true );
    }

    /**
     * Concrete views should call this method if they modify the layout/sizes of sub-sections (or of
     * sub/sub-controls)
     */
    public void updatePageUI()
    {
        // Sets the scroll minimum to the content's preferred size so scrollbars appear when the
        // viewport is smaller, then lays the content out. initPage must have run first, because
        // _Page and _PageContent are null before that.
        _Page.setMinSize( _PageContent.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
        _PageContent.layout();
    }

    /**
     * Pre section first, so it takes the left grid column and the post section the right.
     */
    protected final void initSubsPage( Composite parent )
    {
        initPreSection( parent );
        initPostSection( parent );
    }

    /**
     * @return Returns the Page.
     */
    public ScrolledComposite getPage()
    {
        return _Page;
    }

    /**
     * Three columns of unequal width with no margins and 3-pixel spacing. It is public and
     * overridable, and initPreSection uses it for the client layout.
     */
    public GridLayout createPreSectionClientGridLayout( Composite sectionClient )
    {
        int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates an expanded, titled section with a twistie that fills its cell and grabs extra
     * space. Only the empty client composite is made here; its editors come from
     * checkControlsCreatedPreSection.
     */
    protected Control initPreSection( Composite parent )
    {
        _PreSection = twtoolkit.createTWSection( parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED );
        _PreSection.setText( getMessage( "Pre-execution Assignments" ) );
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _PreSection.setLayoutData( gd );

        _PreSection.addExpansionListener( new ExpansionAdapter()
        {
            public void expansionStateChanged( ExpansionEvent e )
            {
                // A collapsed section stops claiming extra vertical space; layout data is set
                // again and updatePageUI recomputes the layout and the scroll size.
                gd.grabExcessVerticalSpace = e.getState();
                _PreSection.setLayoutData( gd );
                updatePageUI();

            }
        } );
        _PreSectionClient = twtoolkit.createComposite( _PreSection );
        _PreSection.setClient( _PreSectionClient );
        _PreSectionClient.setLayout( createPreSectionClientGridLayout( _PreSectionClient ) );
        return _PreSection;
    }

    /**
     * Creates the controls of this section once; returns true if they were created by this call.
     */
    protected boolean checkControlsCreatedPreSection( boolean onlyIfVisible )
    {
        // The first call builds the editors, sets the flag, relays out and returns true; every
        // later call returns false. Passing false for onlyIfVisible forces creation.
        if ( !_controlsCreatedPreSection )
        {
            boolean visible = true;
            if ( !onlyIfVisible || visible )
            {
                initSubsPreSection( _PreSectionClient );
                _controlsCreatedPreSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsPreSection( Composite parent )
    {
        // Creation order decides grid placement: the script editor comes before the hyperlink
        // editor.
        initPreScript( parent );
        initPreConvValue( parent );
    }

    /**
     * Creates on first use a zero-margin FillLayout composite as the section's text client and
     * returns the same one on later calls.
     */
    public Composite getPreSectionTextClient()
    {
        if ( _PreSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite( _PreSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _PreSection.setTextClient( client );
        }
        return (Composite) _PreSection.getTextClient();
    }

    /**
     * @return Returns the PreSection.
     */
    public TWSection getPreSection()
    {
        return _PreSection;
    }

    /**
     * @return Returns the PreSectionClient.
     */
    public Composite getPreSectionClient()
    {
        return _PreSectionClient;
    }

    protected Control initPreScript( Composite parent )
    {
        // The adapter is set before createControl, so it is already present when the control is
        // built; naming, registration and listeners follow.
        _preScript = new MultiLineExpressionPropertyEditor();
        _preScript.setAdapter( adapter );
        _preScript.createControl( parent, twtoolkit, getPreScriptSettings() );
        _preScript.setName( EDITOR_PRESCRIPT );
        _preScript.setPropertyName( "preScript" );
        // Registration makes the editor reachable from setReadOnly, cleanup and getPropertyEditor.
        propertyEditors.put( EDITOR_PRESCRIPT, _preScript );
        _preScript.addPropertyChangeListener( redispatcher );
        _preScript.addPropertyEditorEventListener( redispatcher );
        _preScript.addPropertyEditorEventListener( resizeListener );
        _preScript.propertyEditorInitialized();
        _preScript.setReadOnly( readOnly );
        // Without a service item the editor gets no data and keeps its default enabled state until
        // set_serviceItem supplies the item.
        if ( serviceItem != null )
        {
            _preScript.setEnabled( _serviceItemEnabled );
            _preScript.setData( serviceItem );
        }
        return _preScript.getControl();
    }

    /**
     * Settings passed to createControl. "Pre" and "true" carry no "%" prefix, so getMessage
     * returns them unchanged.
     */
    protected Map getPreScriptSettings()
    {
        Map settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", EDITOR_PRESCRIPT );
        settings.put( "propertyName", "preScript" );
        settings.put( "display", getMessage( "Pre" ) );
        settings.put( "hideLabel", getMessage( "true" ) );
        return settings;
    }

    /**
     * @return Returns the preScript.
     */
    public TWPropertyEditor getPreScript()
    {
        // Forces the section's editors into existence if needed; initPreSection must already have
        // created the client composite.
        if ( _preScript == null )
        {
            checkControlsCreatedPreSection( false );
        }
        return _preScript;
    }

    protected Control initPreConvValue( Composite parent )
    {
        // Built like the script editor but as a hyperlink editor bound to the same "preScript"
        // property, so both editors edit one property of the item.
        _preConvValue = new EmbeddedSccriptHyperlinkEditor();
        _preConvValue.setAdapter( adapter );
        _preConvValue.createControl( parent, twtoolkit, getPreConvValueSettings() );
        _preConvValue.setName( EDITOR_PRECONVVALUE );
        _preConvValue.setPropertyName( "preScript" );
        propertyEditors.put( EDITOR_PRECONVVALUE, _preConvValue );
        _preConvValue.addPropertyChangeListener( redispatcher );
        _preConvValue.addPropertyEditorEventListener( redispatcher );
        _preConvValue.addPropertyEditorEventListener( resizeListener );
        _preConvValue.propertyEditorInitialized();
        _preConvValue.setReadOnly( readOnly );
        if ( serviceItem != null )
        {
            _preConvValue.setEnabled( _serviceItemEnabled );
            _preConvValue.setData( serviceItem );
        }
        return _preConvValue.getControl();
    }

    /**
     * "display" is empty, since getMessage("") returns "", and the "noLabel" and "prePost" flags
     * are "true".
     */
    protected Map getPreConvValueSettings()
    {
        Map settings = new HashMap();
        settings.put( "name", EDITOR_PRECONVVALUE );
        settings.put( "propertyName", "preScript" );
        settings.put( "display", getMessage( "" ) );
        settings.put( "noLabel", getMessage( "true" ) );
        settings.put( "prePost", getMessage( "true" ) );
        return settings;
    }

    /**
     * @return Returns the preConvValue.
     */
    public TWPropertyEditor getPreConvValue()
    {
        // Forces creation of the section's editors like getPreScript does.
        if ( _preConvValue == null )
        {
            checkControlsCreatedPreSection( false );
        }
        return _preConvValue;
    }

    /**
     * Same three-column, zero-margin layout as the pre section client.
     */
    public GridLayout createPostSectionClientGridLayout( Composite sectionClient )
    {
        int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Mirrors initPreSection for the post section, in the right grid column.
     */
    protected Control initPostSection( Composite parent )
    {
        _PostSection = twtoolkit.createTWSection( parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED );
        _PostSection.setText( getMessage( "Post-execution Assignments" ) );
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _PostSection.setLayoutData( gd );

        _PostSection.addExpansionListener( new ExpansionAdapter()
        {
            public void expansionStateChanged( ExpansionEvent e )
            {
                // A collapsed post section stops claiming extra vertical space and the page is
                // relaid out.
                gd.grabExcessVerticalSpace = e.getState();
                _PostSection.setLayoutData( gd );
                updatePageUI();

            }
        } );
        _PostSectionClient = twtoolkit.createComposite( _PostSection );
        _PostSection.setClient( _PostSectionClient );
        _PostSectionClient.setLayout( createPostSectionClientGridLayout( _PostSectionClient ) );
        return _PostSection;
    }

    /**
     * Creates the controls of this section once; returns true if they were created by this call.
     */
    protected boolean checkControlsCreatedPostSection( boolean onlyIfVisible )
    {
        // Same build-once rule as checkControlsCreatedPreSection, using the post section's own
        // flag.
        if ( !_controlsCreatedPostSection )
        {
            boolean visible = true;
            if ( !onlyIfVisible || visible )
            {
                initSubsPostSection( _PostSectionClient );
                _controlsCreatedPostSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsPostSection( Composite parent )
    {
        initPostScript( parent );
        initPostConvValue( parent );
    }

    /**
     * Creates the post section's text client lazily, just as getPreSectionTextClient does.
     */
    public Composite getPostSectionTextClient()
    {
        if ( _PostSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite( _PostSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _PostSection.setTextClient( client );
        }
        return (Composite) _PostSection.getTextClient();
    }

    /**
     * @return Returns the PostSection.
     */
    public TWSection getPostSection()
    {
        return _PostSection;
    }

    /**
     * @return Returns the PostSectionClient.
     */
    public Composite getPostSectionClient()
    {
        return _PostSectionClient;
    }

    protected Control initPostScript( Composite parent )
    {
        // Same creation order as initPreScript, but bound to property "postScript".
        _postScript = new MultiLineExpressionPropertyEditor();
        _postScript.setAdapter( adapter );
        _postScript.createControl( parent, twtoolkit, getPostScriptSettings() );
        _postScript.setName( EDITOR_POSTSCRIPT );
        _postScript.setPropertyName( "postScript" );
        propertyEditors.put( EDITOR_POSTSCRIPT, _postScript );
        _postScript.addPropertyChangeListener( redispatcher );
        _postScript.addPropertyEditorEventListener( redispatcher );
        _postScript.addPropertyEditorEventListener( resizeListener );
        _postScript.propertyEditorInitialized();
        _postScript.setReadOnly( readOnly );
        if ( serviceItem != null )
        {
            _postScript.setEnabled( _serviceItemEnabled );
            _postScript.setData( serviceItem );
        }
        return _postScript.getControl();
    }

    /**
     * Mirrors the pre script settings with "Post" as the display text.
     */
    protected Map getPostScriptSettings()
    {
        Map settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", EDITOR_POSTSCRIPT );
        settings.put( "propertyName", "postScript" );
        settings.put( "display", getMessage( "Post" ) );
        settings.put( "hideLabel", getMessage( "true" ) );
        return settings;
    }

    /**
     * @return Returns the postScript.
     */
    public TWPropertyEditor getPostScript()
    {
        if ( _postScript == null )
        {
            checkControlsCreatedPostSection( false );
        }
        return _postScript;
    }

    protected Control initPostConvValue( Composite parent )
    {
        // Hyperlink editor bound to "postScript", sharing that property with _postScript.
        _postConvValue = new EmbeddedSccriptHyperlinkEditor();
        _postConvValue.setAdapter( adapter );
        _postConvValue.createControl( parent, twtoolkit, getPostConvValueSettings() );
        _postConvValue.setName( EDITOR_POSTCONVVALUE );
        _postConvValue.setPropertyName( "postScript" );
        propertyEditors.put( EDITOR_POSTCONVVALUE, _postConvValue );
        _postConvValue.addPropertyChangeListener( redispatcher );
        _postConvValue.addPropertyEditorEventListener( redispatcher );
        _postConvValue.addPropertyEditorEventListener( resizeListener );
        _postConvValue.propertyEditorInitialized();
        _postConvValue.setReadOnly( readOnly );
        if ( serviceItem != null )
        {
            _postConvValue.setEnabled( _serviceItemEnabled );
            _postConvValue.setData( serviceItem );
        }
        return _postConvValue.getControl();
    }

    /**
     * Same flags as the pre hyperlink editor: empty display, no label, prePost "true".
     */
    protected Map getPostConvValueSettings()
    {
        Map settings = new HashMap();
        settings.put( "name", EDITOR_POSTCONVVALUE );
        settings.put( "propertyName", "postScript" );
        settings.put( "display", getMessage( "" ) );
        settings.put( "noLabel", getMessage( "true" ) );
        settings.put( "prePost", getMessage( "true" ) );
        return settings;
    }

    /**
     * @return Returns the postConvValue.
     */
    public TWPropertyEditor getPostConvValue()
    {
        // Forces creation of the post section's editors if they are not built yet.
        if ( _postConvValue == null )
        {
            checkControlsCreatedPostSection( false );
        }
        return _postConvValue;
    }
}
