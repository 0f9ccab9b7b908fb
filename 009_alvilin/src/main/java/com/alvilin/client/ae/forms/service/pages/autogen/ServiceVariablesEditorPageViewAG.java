/*
 * Builds and drives a scrolled SWT form page with a tree editor section plus six collapsible
 * sections that edit a TWProcessVariable, a TWProcessParameter, an EpvProcessLink and a
 * ResourceProcessLink. createControl builds every section shell at once, but a section's property
 * editors are built lazily by its checkControlsCreated method: only when its bound model object is
 * set (and, for the variable's Default section, when the varmanagement activity is enabled), or
 * when a getter or the section's runnable forces them. The set_ methods swap the bound model
 * object, move this view's listeners from the old object to the new one, toggle section visibility
 * and push the object into editors that already exist. Editors built later read the same fields
 * and the stored read-only and enabled flags at build time. Disposing the root control triggers
 * cleanup, which detaches every listener and drops the model references.
 */
package com.alvilin.client.ae.forms.service.pages.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DefaultObjectEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;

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
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/**
 * Base view for the <i> Service Variables Editor Page </i> page.
 *
 */
public abstract class ServiceVariablesEditorPageViewAG
   extends com.alvilin.client.ae.widgets.TWAbstractView
   implements com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener, org.eclipse.ui.activities.IActivityListener
{
    /**
     * Class logger; the set_ methods and the structure callbacks build their debug messages only
     * when debug logging is enabled, so the string concatenation costs nothing otherwise.
     */
    private static final Logger log = Logger.getLogger
       (ServiceVariablesEditorPageViewAG.class);

    /**
     * Message bundle shared by getMessage and getI18nMessage; both strip a leading % from a key
     * before looking it up.
     */
    private final static I18nMessages bundle =
       I18nMessages.getI18nMessages(null);

    /**
     * Keys under which each editor is registered in propertyEditors, and also the names each
     * editor receives through setName. Every key in this list differs from the others, which keeps
     * the variable editors and the parameter editors apart in one map.
     */
    protected final static String EDITOR_VARIABLES = "variables";

    protected final static String EDITOR_NAME = "name";

    protected final static String EDITOR_DESCRIPTION = "description";

    protected final static String EDITOR_ISARRAYOF = "isArrayOf";

    protected final static String EDITOR_CLASSID = "classId";

    protected final static String EDITOR_HASDEFAULT = "hasDefault";

    protected final static String EDITOR_DEFAULTVALUE = "defaultValue";

    protected final static String EDITOR_CONVVALUE = "convValue";

    /**
     * The p-prefixed keys belong to the parameter editors. Those editors bind the same model
     * property names as the variable editors (pname edits name, parrayOf edits isArrayOf), so only
     * these keys tell the two groups apart.
     */
    protected final static String EDITOR_PNAME = "pname";

    protected final static String EDITOR_PDESCRIPTION = "pdescription";

    protected final static String EDITOR_PARRAYOF = "parrayOf";

    protected final static String EDITOR_PCLASSID = "pclassId";

    protected final static String EDITOR_PHASDEFAULT = "phasDefault";

    protected final static String EDITOR_PDEFAULTVALUE = "pdefaultValue";

    protected final static String EDITOR_PCONVVALUE = "pconvValue";

    protected final static String EDITOR_EPVID = "epvId";

    protected final static String EDITOR_RESOURCEBUNDLEGROUPID = "resourceBundleGroupId";

    /**
     * Toolkit that creates the scrolled page, every section, every client composite and every
     * editor control; it is set only by the constructors.
     */
    private com.alvilin.client.ae.TWToolkit twtoolkit = null;

    /**
     * Handed to each editor when that editor is created. A later setAdapter therefore reaches only
     * editors built after the call, not ones that already exist.
     */
    private IAdaptable adapter;

    /**
     * Leaves adapter null until setAdapter is called; any editor built before then receives null
     * as its adapter.
     */
    public ServiceVariablesEditorPageViewAG( com.alvilin.client.ae.TWToolkit twtoolkit )
    {
        this.twtoolkit = twtoolkit;
    }

    /**
     * Supplies the adapter up front, so every editor built during createControl already receives
     * it.
     */
    public ServiceVariablesEditorPageViewAG( com.alvilin.client.ae.TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    public void activityChanged(ActivityEvent activityEvent)
    {
        // rootControl is null before createControl and again after cleanup, so activity events
        // that arrive in either window are ignored.
        if (rootControl == null)
        {
            return;
        }
        // A disposed root means the widgets are gone while this listener is still registered; it
        // removes itself so later activity events no longer reach this view.
        if (rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        
            // Reapplies the activity-gated visibility of the Default section, then recomputes the
            // scroll size, because showing or hiding that section changes the content's preferred
            // size.
            updateActivity();
            updatePageUI();
        
    }

    protected void activateActivityListeners()
    {
        
            // Registers for changes to the varmanagement activity, the only activity that gates a
            // section here. createControl calls this once, and cleanup or a disposed-root event
            // undoes it.
            ActivityUtils.getActivity( "alrano.activity.varmanagement" ).addActivityListener(this);
                
        
    }

    protected void deactivateActivityListeners()
    {
        
            // Must stay in step with the registration above. It is called from cleanup and from
            // activityChanged when the root turns out to be disposed.
            ActivityUtils.getActivity( "alrano.activity.varmanagement" ).removeActivityListener(this);
                
        
    }

    protected void updateActivity()
    {
        
            // Default is shown only when a variable is bound and the activity is enabled; for
            // example, a bound variable with the activity disabled hides it. _Default must already
            // exist, so this can run only after initPage.
            getDefault().setVisible(variable != null && com.alvilin.client.ae.util.ActivityUtils.isActivityEnabled("alrano.activity.varmanagement"));
        
    }

    /**
     * Attached to every editor this view builds. When an editor reports a resize, the root's
     * parent is laid out again with that editor's control named as changed, so SWT recomputes
     * sizes along its path.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null)
            {
                // The null check skips resize events that arrive after cleanup has cleared
                // rootControl.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * Remembered so that editors created later by lazy section creation start in the same
     * read-only state as the editors that already exist.
     */
    private boolean readOnly;

    /**
     * Public refresh entry point; it only recomputes the page's scroll size and layout and does
     * not touch editor data.
     */
    public void updateUI()
    {
        updatePageUI();
    }

    /**
     * Hook run by createControl on the body composite before any section exists.
     */
    public void preInitGUI( final Composite parent)
    {
        // This method is intended to be overriden by subclasses
    }

    /**
     * Hook run after initPage, when all section shells exist and the sections whose condition held
     * are populated, but before activity listeners are registered.
     */
    public void postInitGUI( final Composite parent )
    {
        // This method is intended to be overriden by subclasses
    }

    /**
     * Returns the ScrolledComposite built by initPage, or null before createControl and after
     * cleanup.
     */
    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Set by createControl to the scrolled page and cleared by cleanup; activityChanged and
     * resizeListener treat null here as having no widgets.
     */
    private Control rootControl;

    /**
     * Disposes the root control, if it has been created.
     */
    public void dispose()
    {
        // Disposing fires the dispose listener added in createControl, which then runs cleanup.
        if (rootControl != null)
        	rootControl.dispose();
    }

    /**
     * Each editor built by an init method is registered here under its EDITOR_ key. Only editors
     * that exist appear, so the map also shows which sections have been populated.
     */
    private java.util.Map<String, com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * The list of control facades added through the addCustomFacade()
     * function
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Applies the read only state to all property editors and custom facades
     * of this view.
     * @param readOnly boolean
     */
    public void setReadOnly( boolean readOnly )
    {
        // The flag is stored first so that editors created after this call, which read readOnly in
        // their init method, match the editors updated below.
        this.readOnly = readOnly;
        for (com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor e : propertyEditors.values() )
        {
            // Only editors already built are reached; unbuilt ones pick the flag up when their
            // section is populated.
            e.setReadOnly(readOnly);
        }
        // customFacades stays null until addCustomFacade is first called, so a view without
        // facades skips this loop.
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly( readOnly );
            }
        }
    }

    /**
     * This method can be used to add control facades for custom controls
     * to the view so that they are appropriately informed of read only changes.
     */
    public void addCustomFacade( ControlFacade facade )
    {
        // The list is created on first use. A facade added twice is held twice and is told twice
        // about each read-only change.
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Detaches all listeners of this view and releases the model objects
     * it is bound to.
     */
    public void cleanup()
    {
        // Unregistering from the activity comes first so that a late activity event cannot touch
        // widgets being torn down. Clearing rootControl also turns activityChanged and
        // resizeListener into no-ops.
        deactivateActivityListeners();
        rootControl = null;

        // Each built editor loses this view's resize listener and its bound data. The editors stay
        // in the map and the _controlsCreated flags stay set, so no section is rebuilt afterwards.
        for (Iterator it=propertyEditors.values().iterator(); it.hasNext(); )
        {
            com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor e = (com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener( resizeListener );
            e.clearData();
        }
        // Each bound model object is detached from both listener kinds and then dropped, mirroring
        // what its set_ method attached.
        if (service != null)
        {
            service.removeStructureChangeListener(this);
            service.removePropertyChangeListener(this);
        }
        service = null;
        if (variable != null)
        {
            variable.removeStructureChangeListener(this);
            variable.removePropertyChangeListener(this);
        }
        variable = null;
        if (param != null)
        {
            param.removeStructureChangeListener(this);
            param.removePropertyChangeListener(this);
        }
        param = null;
        if (epv != null)
        {
            epv.removeStructureChangeListener(this);
            epv.removePropertyChangeListener(this);
        }
        epv = null;
        if (resource != null)
        {
            resource.removeStructureChangeListener(this);
            resource.removePropertyChangeListener(this);
        }
        resource = null;
    }

    /**
     * Looks up editors this view built. For a name not in the map, such as one whose section is
     * still unpopulated, it falls back to TWViewUtils with this view and the name, and returns
     * whatever that gives.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPropertyEditor(String name)
    {
        com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null)
            editor = TWViewUtils.getPropertyEditor(this, name);
        return editor;
    }

    /**
     * True only after the editor's init method has run; unlike the named getters, this never
     * forces a section to be populated.
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    public void createControl( Composite parent )
    {
        // createControlBody may return a different composite, and every later step builds on the
        // returned one rather than on the caller's parent.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        // initPage builds every section shell and populates only the sections whose model object
        // is already set.
        rootControl = initPage(parent);
        postInitGUI(parent);
        // Activity listeners and activity-driven visibility come only after the sections exist,
        // because updateActivity dereferences _Default.
        activateActivityListeners();
        // Applies the activity gate immediately, without waiting for the first activity event.
        updateActivity();
        updateUI();
        // Tying cleanup to disposal means the listeners on the model objects and the activity are
        // removed whenever the widget tree goes away, not only when dispose is called on this
        // view.
        rootControl.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    public void objectAdded( TWModelObjectStructureChangeEvent evt )
    {
        // Structure-change callback from the bound model objects; here it only logs at debug level
        // and leaves any reaction to subclasses.
        if (log.isDebugEnabled())
        {
            log.debug("objectAdded(" + evt + ")");
        }

        // This method is intended to be overriden by subclasses
    }

    public void objectRemoved( TWModelObjectStructureChangeEvent evt )
    {
        // Same as objectAdded: a debug log only, for subclasses to extend.
        if (log.isDebugEnabled())
        {
            log.debug("objectRemoved(" + evt + ")");
        }

        // This method is intended to be overriden by subclasses
    }

    private String getMessage( String key )
    {
        // Only keys starting with % are looked up, after the % is stripped; for example "%title"
        // looks up "title", while "Details" is returned unchanged. None of the literals passed in
        // this class start with %, so labels and settings values are used as written.
        if ( key.startsWith("%") )
        {
            return bundle.getString(key.substring(1));
        }
        else
        {
            return key;
        }
    }

    protected String getI18nMessage( String key )
    {
        // Unlike getMessage, this always consults the bundle: "%x" and "x" both look up the same
        // key x.
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Bound process; in this class it drives no section or editor, only listener registration.
     */
    protected com.alvilin.client.persistence.TWProcess service;

    protected boolean _serviceEnabled = true;

    @com.gartaro.annotation.UIThread
    protected void set_service( com.alvilin.client.persistence.TWProcess service )
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_service(" + service + ")");
        }
        // The old process is detached before the field changes, so this method leaves at most one
        // process listened to. Passing the same object again removes and then re-adds the
        // listeners.
        if (this.service != null)
        {
            this.service.removeStructureChangeListener(this);
            this.service.removePropertyChangeListener(this);
        }
        // Null is allowed: the old object is still detached and no new listeners are added.
        this.service = service;
        if (this.service != null)
        {
            this.service.addStructureChangeListener(this);
            this.service.addPropertyChangeListener(this);
        }
        if (this.service == null)
        {
        }
        else
        {
        }


        // Set the new service
        // Set the visibility on the element controlled by the service
        // Set the properties on property editors inside the view that are set at editor granularity
        // The properties managed by the propertyEditors are set in updateAll_<view_property> methods below
        
        // This method is intended to be overriden by subclasses

    }

    /**
     * Records the flag only; no editor in this view is bound to service, so nothing else changes.
     */
    public void updateAll_service( boolean serviceEnabled )
    {
        _serviceEnabled = serviceEnabled;
    }

    /**
     * Bound process variable. Whether it is set decides if the Detail and Default sections are
     * shown and populated, and the seven variable editors edit it.
     */
    protected com.alvilin.client.persistence.TWProcessVariable variable;

    /**
     * Last value passed to updateAll_variable; each variable editor applies it when it is built
     * with a variable present.
     */
    protected boolean _variableEnabled = true;

    @com.gartaro.annotation.UIThread
    protected void set_variable( com.alvilin.client.persistence.TWProcessVariable variable )
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_variable(" + variable + ")");
        }
        // Listeners move from the old variable to the new one before any visibility change, so
        // events from the replaced object stop reaching this view.
        if (this.variable != null)
        {
            this.variable.removeStructureChangeListener(this);
            this.variable.removePropertyChangeListener(this);
        }
        this.variable = variable;
        if (this.variable != null)
        {
            this.variable.addStructureChangeListener(this);
            this.variable.addPropertyChangeListener(this);
        }
        // getDetailSection and getDefault return null until initPage has run, so set_variable may
        // be called only after createControl. Hiding a section does not destroy its editors.
        if (this.variable == null)
        {
            getDetailSection().setVisible(false);
            getDefault().setVisible(false);
        }
        else
        {
            getDetailSection().setVisible(true);
            // Uses the same activity gate as updateActivity, so a variable change and an activity
            // change both reach the same visibility for Default.
            getDefault().setVisible(com.alvilin.client.ae.util.ActivityUtils.isActivityEnabled("alrano.activity.varmanagement"));
        }


        // Set the new variable
        // Set the visibility on the element controlled by the variable
        // Set the properties on property editors inside the view that are set at editor granularity
        // The properties managed by the propertyEditors are set in updateAll_<view_property> methods below
        
        //
        // Only set the variable on the property editors that have been created
        if (_name != null)
        {
            // Unbuilt editors read the variable from the field when their init method runs.
            // set_variable never builds them itself; that happens through the section's visibility
            // runnable, a getter, or the initial population pass.
            _name.setData(variable);
        }
        if (_description != null)
        {
            _description.setData(variable);
        }
        if (_isArrayOf != null)
        {
            _isArrayOf.setData(variable);
        }
        if (_classId != null)
        {
            _classId.setData(variable);
        }
        if (_hasDefault != null)
        {
            _hasDefault.setData(variable);
        }
        if (_defaultValue != null)
        {
            _defaultValue.setData(variable);
        }
        if (_convValue != null)
        {
            _convValue.setData(variable);
        }

    }

    /**
     * Stored for editors built later, while editors that already exist switch at once. For
     * example, false passed before the Detail section is populated makes initName disable _name as
     * soon as it is built with a variable present.
     */
    public void updateAll_variable( boolean variableEnabled )
    {
        _variableEnabled = variableEnabled;
        
        // Each editor is checked for null because only populated sections have editors to enable
        // or disable.
        if (_name != null)
        {
            _name.setEnabled( variableEnabled );
        }
        if (_description != null)
        {
            _description.setEnabled( variableEnabled );
        }
        if (_isArrayOf != null)
        {
            _isArrayOf.setEnabled( variableEnabled );
        }
        if (_classId != null)
        {
            _classId.setEnabled( variableEnabled );
        }
        if (_hasDefault != null)
        {
            _hasDefault.setEnabled( variableEnabled );
        }
        if (_defaultValue != null)
        {
            _defaultValue.setEnabled( variableEnabled );
        }
        if (_convValue != null)
        {
            _convValue.setEnabled( variableEnabled );
        }
    }

    /**
     * Bound process parameter; it drives the PDetail and PDefault sections and their seven
     * editors, which edit the same property names as the variable editors.
     */
    protected com.alvilin.client.persistence.TWProcessParameter param;

    /**
     * Last value passed to updateAll_param; each parameter editor applies it when it is built with
     * a param present.
     */
    protected boolean _paramEnabled = true;

    @com.gartaro.annotation.UIThread
    protected void set_param( com.alvilin.client.persistence.TWProcessParameter param )
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_param(" + param + ")");
        }
        // As in set_variable, the old parameter is detached before the field is replaced, and the
        // new one is attached only when non-null.
        if (this.param != null)
        {
            this.param.removeStructureChangeListener(this);
            this.param.removePropertyChangeListener(this);
        }
        this.param = param;
        if (this.param != null)
        {
            this.param.addStructureChangeListener(this);
            this.param.addPropertyChangeListener(this);
        }
        // Both sections must already exist, so this also has to follow createControl.
        if (this.param == null)
        {
            getPDetailSection().setVisible(false);
            getPDefault().setVisible(false);
        }
        else
        {
            getPDetailSection().setVisible(true);
            // Unlike the variable's Default section, PDefault is shown whenever a param is bound,
            // with no activity check.
            getPDefault().setVisible(true);
        }


        // Set the new param
        // Set the visibility on the element controlled by the param
        // Set the properties on property editors inside the view that are set at editor granularity
        // The properties managed by the propertyEditors are set in updateAll_<view_property> methods below
        
        //
        // Only set the param on the property editors that have been created
        if (_pname != null)
        {
            // Same split as in set_variable: built editors receive param here, and unbuilt ones
            // read the field during their init method.
            _pname.setData(param);
        }
        if (_pdescription != null)
        {
            _pdescription.setData(param);
        }
        if (_parrayOf != null)
        {
            _parrayOf.setData(param);
        }
        if (_pclassId != null)
        {
            _pclassId.setData(param);
        }
        if (_phasDefault != null)
        {
            _phasDefault.setData(param);
        }
        if (_pdefaultValue != null)
        {
            _pdefaultValue.setData(param);
        }
        if (_pconvValue != null)
        {
            _pconvValue.setData(param);
        }

    }

    /**
     * Stores the flag for parameter editors built later and applies it to those already built.
     */
    public void updateAll_param( boolean paramEnabled )
    {
        _paramEnabled = paramEnabled;
        
        if (_pname != null)
        {
            _pname.setEnabled( paramEnabled );
        }
        if (_pdescription != null)
        {
            _pdescription.setEnabled( paramEnabled );
        }
        if (_parrayOf != null)
        {
            _parrayOf.setEnabled( paramEnabled );
        }
        if (_pclassId != null)
        {
            _pclassId.setEnabled( paramEnabled );
        }
        if (_phasDefault != null)
        {
            _phasDefault.setEnabled( paramEnabled );
        }
        if (_pdefaultValue != null)
        {
            _pdefaultValue.setEnabled( paramEnabled );
        }
        if (_pconvValue != null)
        {
            _pconvValue.setEnabled( paramEnabled );
        }
    }

    /**
     * Bound EpvProcessLink; only the EPVDetail section and its single epvId editor depend on it.
     */
    protected com.alvilin.client.persistence.EpvProcessLink epv;

    protected boolean _epvEnabled = true;

    @com.gartaro.annotation.UIThread
    protected void set_epv( com.alvilin.client.persistence.EpvProcessLink epv )
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_epv(" + epv + ")");
        }
        // Listener handover works as in the other set_ methods: detach the old object, then attach
        // the new one if non-null.
        if (this.epv != null)
        {
            this.epv.removeStructureChangeListener(this);
            this.epv.removePropertyChangeListener(this);
        }
        this.epv = epv;
        if (this.epv != null)
        {
            this.epv.addStructureChangeListener(this);
            this.epv.addPropertyChangeListener(this);
        }
        // Only the EPVDetail section is toggled; it must exist, so this too follows createControl.
        if (this.epv == null)
        {
            getEPVDetailSection().setVisible(false);
        }
        else
        {
            getEPVDetailSection().setVisible(true);
        }


        // Set the new epv
        // Set the visibility on the element controlled by the epv
        // Set the properties on property editors inside the view that are set at editor granularity
        // The properties managed by the propertyEditors are set in updateAll_<view_property> methods below
        
        //
        // Only set the epv on the property editors that have been created
        if (_epvId != null)
        {
            // epvId is the only editor bound to epv; if it is not built yet, initEpvId later reads
            // the field.
            _epvId.setData(epv);
        }

    }

    /**
     * Stores the flag for a later-built epvId editor and applies it to the existing one.
     */
    public void updateAll_epv( boolean epvEnabled )
    {
        _epvEnabled = epvEnabled;
        
        if (_epvId != null)
        {
            _epvId.setEnabled( epvEnabled );
        }
    }

    /**
     * Bound ResourceProcessLink; only the ResourceDetail section and its resourceBundleGroupId
     * editor depend on it.
     */
    protected com.alvilin.client.persistence.ResourceProcessLink resource;

    protected boolean _resourceEnabled = true;

    @com.gartaro.annotation.UIThread
    protected void set_resource( com.alvilin.client.persistence.ResourceProcessLink resource )
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_resource(" + resource + ")");
        }
        if (this.resource != null)
        {
            this.resource.removeStructureChangeListener(this);
            this.resource.removePropertyChangeListener(this);
        }
        this.resource = resource;
        if (this.resource != null)
        {
            this.resource.addStructureChangeListener(this);
            this.resource.addPropertyChangeListener(this);
        }
        // Only the ResourceDetail section is toggled, and it must already exist.
        if (this.resource == null)
        {
            getResourceDetailSection().setVisible(false);
        }
        else
        {
            getResourceDetailSection().setVisible(true);
        }


        // Set the new resource
        // Set the visibility on the element controlled by the resource
        // Set the properties on property editors inside the view that are set at editor granularity
        // The properties managed by the propertyEditors are set in updateAll_<view_property> methods below
        
        //
        // Only set the resource on the property editors that have been created
        if (_resourceBundleGroupId != null)
        {
            // resourceBundleGroupId is the only editor bound to resource; an unbuilt one reads the
            // field during initResourceBundleGroupId.
            _resourceBundleGroupId.setData(resource);
        }

    }

    /**
     * Stores the flag for a later-built resourceBundleGroupId editor and applies it to the
     * existing one.
     */
    public void updateAll_resource( boolean resourceEnabled )
    {
        _resourceEnabled = resourceEnabled;
        
        if (_resourceBundleGroupId != null)
        {
            _resourceBundleGroupId.setEnabled( resourceEnabled );
        }
    }

    /**
     * Each section keeps a TWSection, the client composite that holds its editors, and a
     * _controlsCreated flag. The flag becomes true once and is never reset, so each section's
     * editors are built at most once per view.
     */
    private com.alvilin.client.ae.widgets.complex.TWSection _VariableSection;

    /**
     * Editors are created inside this client composite, not inside the section itself.
     */
    private Composite _VariableSectionClient;

    private Composite _VariableSectionHeader;

    /**
     * Guards initSubsVariableSection against running twice.
     */
    private boolean _controlsCreatedVariableSection;

    /**
     * Tree editor of the Variables section; it has no property name and is never given model data
     * in this class.
     */
    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _variables;

    /**
     * Detail section for the variable; its editors exist only after
     * checkControlsCreatedDetailSection has built them.
     */
    private com.alvilin.client.ae.widgets.complex.TWSection _DetailSection;

    private Composite _DetailSectionClient;

    private Composite _DetailSectionHeader;

    private boolean _controlsCreatedDetailSection;

    /**
     * Variable detail editors; null until their section is populated, which is why set_variable
     * and updateAll_variable check each one.
     */
    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _name;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _description;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _isArrayOf;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _classId;

    /**
     * Default section for the variable, the only section whose population also depends on the
     * varmanagement activity.
     */
    private com.alvilin.client.ae.widgets.complex.TWSection _Default;

    private Composite _DefaultClient;

    private Composite _DefaultHeader;

    private boolean _controlsCreatedDefault;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _hasDefault;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _defaultValue;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _convValue;

    /**
     * Detail section for the parameter, populated only when a param is bound or creation is
     * forced.
     */
    private com.alvilin.client.ae.widgets.complex.TWSection _PDetailSection;

    private Composite _PDetailSectionClient;

    private Composite _PDetailSectionHeader;

    private boolean _controlsCreatedPDetailSection;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _pname;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _pdescription;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _parrayOf;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _pclassId;

    private com.alvilin.client.ae.widgets.complex.TWSection _PDefault;

    private Composite _PDefaultClient;

    private Composite _PDefaultHeader;

    private boolean _controlsCreatedPDefault;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _phasDefault;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _pdefaultValue;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _pconvValue;

    /**
     * Detail section for the epv link, with a single editor.
     */
    private com.alvilin.client.ae.widgets.complex.TWSection _EPVDetailSection;

    private Composite _EPVDetailSectionClient;

    private Composite _EPVDetailSectionHeader;

    private boolean _controlsCreatedEPVDetailSection;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _epvId;

    /**
     * Detail section for the resource link, with a single editor.
     */
    private com.alvilin.client.ae.widgets.complex.TWSection _ResourceDetailSection;

    private Composite _ResourceDetailSectionClient;

    private Composite _ResourceDetailSectionHeader;

    private boolean _controlsCreatedResourceDetailSection;

    private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _resourceBundleGroupId;

    protected ScrolledComposite initPage( Composite parent )
    {
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        // The page content uses a two-column grid of equal-width columns with 5-pixel margins; the
        // sections are added in a fixed order that decides their grid cells.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        // The content must be set on the ScrolledComposite before updatePageUI runs, because that
        // method sizes _Page from _PageContent.
        _Page.setContent(_PageContent);
        // Section shells first, then prepareForDisplayPage populates the visible ones. The
        // updatePageUI calls made during population work because _Page and _PageContent are
        // already assigned.
        initSubsPage(_PageContent);
        prepareForDisplayPage();
        return _Page;
    }

    /**
     * Each check passes true, so only sections whose condition holds now receive editors. For
     * example, with no variable bound yet, Detail and Default stay empty, while Variables, whose
     * condition is always true, is always populated.
     */
    protected void prepareForDisplayPage()
    {
        checkControlsCreatedVariableSection(true);
        checkControlsCreatedDetailSection(true);
        checkControlsCreatedDefault(true);
        checkControlsCreatedPDetailSection(true);
        checkControlsCreatedPDefault(true);
        checkControlsCreatedEPVDetailSection(true);
        checkControlsCreatedResourceDetailSection(true);
    }

    public void updatePageUI()
    {
        // The scrolled minimum size is the content's preferred size, so scrollbars appear once the
        // viewport is smaller than the content. _Page is dereferenced, so this must not run before
        // initPage.
        _Page.setMinSize( _PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT)  );
        _PageContent.layout();

    }

    /**
     * The call order fixes each section's cell in the two-column grid, so reordering these calls
     * moves sections on screen.
     */
    protected final void initSubsPage( Composite parent )
    {
        initVariableSection( parent );
        initDetailSection( parent );
        initDefault( parent );
        initPDetailSection( parent );
        initPDefault( parent );
        initEPVDetailSection( parent );
        initResourceDetailSection( parent );
    }

    private ScrolledComposite _Page;

    public ScrolledComposite getPage()
    {
        return _Page;
    }

    private Composite _PageContent;


    /**
     * Three columns, no margins and 3-pixel gaps; as a public method it can be overridden to
     * change only the Variables section's client layout.
     */
    public GridLayout createVariableSectionClientGridLayout( Composite sectionClient )
    {
        int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initVariableSection( Composite parent )
    {
        // Created expanded, with a title bar and a twistie.
        _VariableSection = twtoolkit.createTWSection(parent, com.alvilin.client.ae.widgets.complex.TWSection.TITLE_BAR |
                com.alvilin.client.ae.widgets.complex.TWSection.TWISTIE |
                com.alvilin.client.ae.widgets.complex.TWSection.EXPANDED );
        _VariableSection.setText(getMessage("Variables"));
    
        // Spans one column and three rows of the page grid, so the next three sections fill the
        // second column beside it. The listener below captures and mutates this same GridData
        // object.
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 3 );
        _VariableSection.setLayoutData(gd);
        _VariableSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // A collapsed section stops grabbing extra height. Reapplying the layout data and
                // calling updatePageUI make the layout and the scroll size catch up.
                gd.grabExcessVerticalSpace = e.getState();
                _VariableSection.setLayoutData( gd );
                updatePageUI();
            }
        });
        
        // initSubsVariableSection places the editors in this client, which is laid out with the
        // three-column grid above.
        _VariableSectionClient = twtoolkit.createComposite(_VariableSection);
        _VariableSection.setClient(_VariableSectionClient);
        _VariableSectionClient.setLayout(createVariableSectionClientGridLayout(_VariableSectionClient));
        return _VariableSection;
    }

    protected boolean checkControlsCreatedVariableSection( boolean onlyIfVisible )
    {
        if (!_controlsCreatedVariableSection)
        {
            // Compute the control visibility
            // The controls visibility depends on two facts:
            // * does the parent composite have the requested visibility?
            // * does the control have the reqested visibility?
            // If both are true, we create, else we do not
            
            boolean visible = true;
            // visible is always true here, so even a call with onlyIfVisible true builds the tree
            // editor during the first display.
            if ( (!onlyIfVisible) || visible )
            {
                initSubsVariableSection( _VariableSectionClient );
                // Once the flag is set, a later call from a getter returns false without building
                // again.
                _controlsCreatedVariableSection = true;
                // update the preferred size
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsVariableSection( Composite parent )
    {
        initVariables( parent );
    }

    /**
     * The text client is created only on the first call, as a zero-margin FillLayout composite;
     * later calls return the same composite.
     */
    public Composite getVariableSectionTextClient()
    {
        if (_VariableSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_VariableSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _VariableSection.setTextClient(client);
        }
        return (Composite) _VariableSection.getTextClient();
    }

    public com.alvilin.client.ae.widgets.complex.TWSection getVariableSection()
    {
        return _VariableSection;
    }

    public Composite getVariableSectionClient()
    {
        return _VariableSectionClient;
    }

    /**
     * Every init method follows this order: create, set adapter, build the control from its
     * settings, name it, register it, attach listeners, signal initialization, then apply
     * read-only state.
     */
    protected Control initVariables( Composite parent )
    {            
        _variables = new TreeEditor();
        _variables.setAdapter(adapter);
        _variables.createControl(parent, twtoolkit, getVariablesSettings());
        _variables.setName(EDITOR_VARIABLES);
        // Registering in propertyEditors is what lets setReadOnly, cleanup and getPropertyEditor
        // reach this editor later.
        propertyEditors.put(EDITOR_VARIABLES, _variables);
        // The redispatcher receives both property changes and editor events, while resizeListener
        // receives only editor events.
        _variables.addPropertyChangeListener( redispatcher );
        _variables.addPropertyEditorEventListener( redispatcher );
        _variables.addPropertyEditorEventListener( resizeListener );
        _variables.propertyEditorInitialized();
        // Read-only state comes from the field, so a view made read-only before this section was
        // built still produces a read-only editor.
        _variables.setReadOnly(readOnly);
        return _variables.getControl();
    }

    /**
     * Settings handed to the editor's createControl, each as a string value.
     */
    protected Map getVariablesSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", "variables" );
        settings.put( "display", getMessage("") );
        return settings;
    }

    /**
     * Forcing with false builds the section even if it is hidden, so the getter returns the new
     * editor instead of null.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getVariables()
    {
        if (_variables == null)
        {
            checkControlsCreatedVariableSection( false );
        }
        return _variables;
    }


    public GridLayout createDetailSectionClientGridLayout( Composite sectionClient )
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
     * Detail shell for the variable; its editors are added later by
     * checkControlsCreatedDetailSection.
     */
    protected Control initDetailSection( Composite parent )
    {
        _DetailSection = twtoolkit.createTWSection(parent, com.alvilin.client.ae.widgets.complex.TWSection.TITLE_BAR |
                com.alvilin.client.ae.widgets.complex.TWSection.TWISTIE |
                com.alvilin.client.ae.widgets.complex.TWSection.EXPANDED );
        _DetailSection.setText(getMessage("Details"));
        // The runnable skips the visibility test, so whenever the section invokes it the editors
        // are built even if no variable is bound yet.
        _DetailSection.setOnVisibilityRunnable(
            new Runnable()
            {
                public void run()
                {
                    checkControlsCreatedDetailSection(false);
                }
            }
        );
    
        // Spans a single cell, unlike Variables, and its GridData is mutated by the expansion
        // listener below.
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _DetailSection.setLayoutData(gd);
        _DetailSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _DetailSection.setLayoutData( gd );
                updatePageUI();
            }
        });
        
        _DetailSectionClient = twtoolkit.createComposite(_DetailSection);
        _DetailSection.setClient(_DetailSectionClient);
        _DetailSectionClient.setLayout(createDetailSectionClientGridLayout(_DetailSectionClient));
        return _DetailSection;
    }

    /**
     * Called with true during initial display and with false by the runnable and the getters.
     */
    protected boolean checkControlsCreatedDetailSection( boolean onlyIfVisible )
    {
        if (!_controlsCreatedDetailSection)
        {
            // Compute the control visibility
            // The controls visibility depends on two facts:
            // * does the parent composite have the requested visibility?
            // * does the control have the reqested visibility?
            // If both are true, we create, else we do not
            
            boolean visible = true;
            // Worked case: onlyIfVisible true with variable null gives visible false, so nothing
            // is built and the method returns false. With a variable bound, the four detail
            // editors are built and it returns true.
            visible &= variable != null;
            if ( (!onlyIfVisible) || visible )
            {
                // New editors read variable and _variableEnabled while they are built, so they
                // start in step with the current model.
                initSubsDetailSection( _DetailSectionClient );
                _controlsCreatedDetailSection = true;
                // update the preferred size
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The editors fill the client's three-column grid in this order, so reordering these calls
     * changes their placement.
     */
    protected final void initSubsDetailSection( Composite parent )
    {
        initName( parent );
        initDescription( parent );
        initIsArrayOf( parent );
        initClassId( parent );
    }

    /**
     * Same lazy text-client creation as for the Variables section, on the Detail section.
     */
    public Composite getDetailSectionTextClient()
    {
        if (_DetailSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_DetailSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DetailSection.setTextClient(client);
        }
        return (Composite) _DetailSection.getTextClient();
    }

    public com.alvilin.client.ae.widgets.complex.TWSection getDetailSection()
    {
        return _DetailSection;
    }

    public Composite getDetailSectionClient()
    {
        return _DetailSectionClient;
    }

    /**
     * Free-text editor bound to the variable's name property.
     */
    protected Control initName( Composite parent )
    {            
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        // The property name tells the editor which model property to edit; it is independent of
        // the EDITOR_NAME registration key.
        _name.setPropertyName("name" );
        propertyEditors.put(EDITOR_NAME, _name);
        _name.addPropertyChangeListener( redispatcher );
        _name.addPropertyEditorEventListener( redispatcher );
        _name.addPropertyEditorEventListener( resizeListener );
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // Enabled state and data are applied only when a variable exists. An editor built without
        // one keeps its own defaults until set_variable or updateAll_variable reaches it.
        if (variable != null)
        {
            _name.setEnabled(_variableEnabled);
            _name.setData(variable);
        }
        return _name.getControl();
    }

    /**
     * Besides the property name, this passes a display label and a canBeEmpty value.
     */
    protected Map getNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "name" );
        settings.put( "propertyName", "name" );
        settings.put( "display", getMessage("Name") );
        // canBeEmpty passes through getMessage but, lacking a leading %, stays the literal
        // "false".
        settings.put( "canBeEmpty", getMessage("false") );
        return settings;
    }

    /**
     * Forcing creation builds all four detail editors together, not only _name.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getName()
    {
        if (_name == null)
        {
            checkControlsCreatedDetailSection( false );
        }
        return _name;
    }

    /**
     * Documentation editor bound to the variable's description property.
     */
    protected Control initDescription( Composite parent )
    {            
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName(EDITOR_DESCRIPTION);
        _description.setPropertyName("description" );
        propertyEditors.put(EDITOR_DESCRIPTION, _description);
        _description.addPropertyChangeListener( redispatcher );
        _description.addPropertyEditorEventListener( redispatcher );
        _description.addPropertyEditorEventListener( resizeListener );
        _description.propertyEditorInitialized();
        _description.setReadOnly(readOnly);
        if (variable != null)
        {
            _description.setEnabled(_variableEnabled);
            _description.setData(variable);
        }
        return _description.getControl();
    }

    /**
     * fillVertical and a top label alignment are passed here, as also done for the tree and
     * default-value editors.
     */
    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", "description" );
        settings.put( "propertyName", "description" );
        settings.put( "labelVerticalAlign", "top" );
        settings.put( "display", getMessage("Documentation") );
        return settings;
    }

    /**
     * Forces the whole Detail section, like the other detail getters.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getDescription()
    {
        if (_description == null)
        {
            checkControlsCreatedDetailSection( false );
        }
        return _description;
    }

    protected Control initIsArrayOf( Composite parent )
    {            
        // Check-box editor bound to the variable's isArrayOf property, labelled "Is List".
        _isArrayOf = new CheckBoxPropertyEditor();
        _isArrayOf.setAdapter(adapter);
        _isArrayOf.createControl(parent, twtoolkit, getIsArrayOfSettings());
        _isArrayOf.setName(EDITOR_ISARRAYOF);
        _isArrayOf.setPropertyName("isArrayOf" );
        propertyEditors.put(EDITOR_ISARRAYOF, _isArrayOf);
        _isArrayOf.addPropertyChangeListener( redispatcher );
        _isArrayOf.addPropertyEditorEventListener( redispatcher );
        _isArrayOf.addPropertyEditorEventListener( resizeListener );
        _isArrayOf.propertyEditorInitialized();
        _isArrayOf.setReadOnly(readOnly);
        if (variable != null)
        {
            _isArrayOf.setEnabled(_variableEnabled);
            _isArrayOf.setData(variable);
        }
        return _isArrayOf.getControl();
    }

    /**
     * The display label goes through getMessage and is used as written.
     */
    protected Map getIsArrayOfSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "isArrayOf" );
        settings.put( "propertyName", "isArrayOf" );
        settings.put( "display", getMessage("Is List") );
        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getIsArrayOf()
    {
        if (_isArrayOf == null)
        {
            checkControlsCreatedDetailSection( false );
        }
        return _isArrayOf;
    }

    protected Control initClassId( Composite parent )
    {            
        // Library selector bound to the variable's classId property.
        _classId = new LibraryElementSelectorEditor();
        _classId.setAdapter(adapter);
        _classId.createControl(parent, twtoolkit, getClassIdSettings());
        _classId.setName(EDITOR_CLASSID);
        _classId.setPropertyName("classId" );
        propertyEditors.put(EDITOR_CLASSID, _classId);
        _classId.addPropertyChangeListener( redispatcher );
        _classId.addPropertyEditorEventListener( redispatcher );
        _classId.addPropertyEditorEventListener( resizeListener );
        _classId.propertyEditorInitialized();
        _classId.setReadOnly(readOnly);
        if (variable != null)
        {
            _classId.setEnabled(_variableEnabled);
            _classId.setData(variable);
        }
        return _classId.getControl();
    }

    /**
     * libraryType TWClass is passed to the selector unchanged.
     */
    protected Map getClassIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "classId" );
        settings.put( "propertyName", "classId" );
        settings.put( "display", getMessage("Variable Type") );
        settings.put( "libraryType", getMessage("TWClass") );
        return settings;
    }

    /**
     * Forces the Detail section; afterwards _classId is set even when no variable is bound.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getClassId()
    {
        if (_classId == null)
        {
            checkControlsCreatedDetailSection( false );
        }
        return _classId;
    }


    public GridLayout createDefaultClientGridLayout( Composite sectionClient )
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
     * Default shell for the variable; the activity-dependent parts live in
     * checkControlsCreatedDefault and updateActivity.
     */
    protected Control initDefault( Composite parent )
    {
        _Default = twtoolkit.createTWSection(parent, com.alvilin.client.ae.widgets.complex.TWSection.TITLE_BAR |
                com.alvilin.client.ae.widgets.complex.TWSection.TWISTIE |
                com.alvilin.client.ae.widgets.complex.TWSection.EXPANDED );
        _Default.setText(getMessage("Default Value"));
        // The runnable forces population with false, bypassing both the variable and the activity
        // test.
        _Default.setOnVisibilityRunnable(
            new Runnable()
            {
                public void run()
                {
                    checkControlsCreatedDefault(false);
                }
            }
        );
    
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _Default.setLayoutData(gd);
        _Default.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _Default.setLayoutData( gd );
                updatePageUI();
            }
        });
        
        _DefaultClient = twtoolkit.createComposite(_Default);
        _Default.setClient(_DefaultClient);
        _DefaultClient.setLayout(createDefaultClientGridLayout(_DefaultClient));
        return _Default;
    }

    /**
     * Called with true during initial display and with false by the runnable and the getters.
     */
    protected boolean checkControlsCreatedDefault( boolean onlyIfVisible )
    {
        if (!_controlsCreatedDefault)
        {
            // Compute the control visibility
            // The controls visibility depends on two facts:
            // * does the parent composite have the requested visibility?
            // * does the control have the reqested visibility?
            // If both are true, we create, else we do not
            
            boolean visible = true;
            visible &= variable != null;
            // Default needs both a bound variable and an enabled activity. For example, with a
            // bound variable but the activity off, a call with true builds nothing, and the
            // editors appear only once the runnable or a getter forces them.
            visible &= com.alvilin.client.ae.util.ActivityUtils.isActivityEnabled("alrano.activity.varmanagement");
            if ( (!onlyIfVisible) || visible )
            {
                // Builds hasDefault, defaultValue and convValue together.
                initSubsDefault( _DefaultClient );
                _controlsCreatedDefault = true;
                // update the preferred size
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The check box comes first, then the value editor, then the script link, in the client's
     * three-column grid.
     */
    protected final void initSubsDefault( Composite parent )
    {
        initHasDefault( parent );
        initDefaultValue( parent );
        initConvValue( parent );
    }

    public Composite getDefaultTextClient()
    {
        if (_Default.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_Default);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _Default.setTextClient(client);
        }
        return (Composite) _Default.getTextClient();
    }

    /**
     * Returned directly without forcing creation; updateActivity and set_variable use it to toggle
     * visibility.
     */
    public com.alvilin.client.ae.widgets.complex.TWSection getDefault()
    {
        return _Default;
    }

    public Composite getDefaultClient()
    {
        return _DefaultClient;
    }

    /**
     * Check-box editor bound to the variable's hasDefault property.
     */
    protected Control initHasDefault( Composite parent )
    {            
        _hasDefault = new CheckBoxPropertyEditor();
        _hasDefault.setAdapter(adapter);
        _hasDefault.createControl(parent, twtoolkit, getHasDefaultSettings());
        _hasDefault.setName(EDITOR_HASDEFAULT);
        _hasDefault.setPropertyName("hasDefault" );
        propertyEditors.put(EDITOR_HASDEFAULT, _hasDefault);
        _hasDefault.addPropertyChangeListener( redispatcher );
        _hasDefault.addPropertyEditorEventListener( redispatcher );
        _hasDefault.addPropertyEditorEventListener( resizeListener );
        _hasDefault.propertyEditorInitialized();
        _hasDefault.setReadOnly(readOnly);
        // As with the detail editors, data and enabled state are applied only when a variable is
        // bound.
        if (variable != null)
        {
            _hasDefault.setEnabled(_variableEnabled);
            _hasDefault.setData(variable);
        }
        return _hasDefault.getControl();
    }

    protected Map getHasDefaultSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "hasDefault" );
        settings.put( "propertyName", "hasDefault" );
        settings.put( "display", getMessage("Has Default") );
        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getHasDefault()
    {
        if (_hasDefault == null)
        {
            checkControlsCreatedDefault( false );
        }
        return _hasDefault;
    }

    /**
     * Default-value editor bound to the variable's defaultValue property.
     */
    protected Control initDefaultValue( Composite parent )
    {            
        _defaultValue = new DefaultObjectEditor();
        _defaultValue.setAdapter(adapter);
        _defaultValue.createControl(parent, twtoolkit, getDefaultValueSettings());
        _defaultValue.setName(EDITOR_DEFAULTVALUE);
        _defaultValue.setPropertyName("defaultValue" );
        propertyEditors.put(EDITOR_DEFAULTVALUE, _defaultValue);
        _defaultValue.addPropertyChangeListener( redispatcher );
        _defaultValue.addPropertyEditorEventListener( redispatcher );
        _defaultValue.addPropertyEditorEventListener( resizeListener );
        _defaultValue.propertyEditorInitialized();
        _defaultValue.setReadOnly(readOnly);
        if (variable != null)
        {
            _defaultValue.setEnabled(_variableEnabled);
            _defaultValue.setData(variable);
        }
        return _defaultValue.getControl();
    }

    protected Map getDefaultValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", "defaultValue" );
        settings.put( "propertyName", "defaultValue" );
        settings.put( "labelVerticalAlign", "top" );
        settings.put( "display", getMessage("Value") );
        // noLabel stays the literal "true" after getMessage, since it has no leading %.
        settings.put( "noLabel", getMessage("true") );
        return settings;
    }

    /**
     * Forcing creation here also builds hasDefault and convValue.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getDefaultValue()
    {
        if (_defaultValue == null)
        {
            checkControlsCreatedDefault( false );
        }
        return _defaultValue;
    }

    protected Control initConvValue( Composite parent )
    {            
        // A second editor on the same variable property, defaultValue, registered under convValue
        // so it does not replace _defaultValue in the map.
        _convValue = new EmbeddedSccriptHyperlinkEditor();
        _convValue.setAdapter(adapter);
        _convValue.createControl(parent, twtoolkit, getConvValueSettings());
        _convValue.setName(EDITOR_CONVVALUE);
        // The property name is defaultValue, not convValue; only the key and the editor type
        // differ from _defaultValue.
        _convValue.setPropertyName("defaultValue" );
        propertyEditors.put(EDITOR_CONVVALUE, _convValue);
        _convValue.addPropertyChangeListener( redispatcher );
        _convValue.addPropertyEditorEventListener( redispatcher );
        _convValue.addPropertyEditorEventListener( resizeListener );
        _convValue.propertyEditorInitialized();
        _convValue.setReadOnly(readOnly);
        if (variable != null)
        {
            _convValue.setEnabled(_variableEnabled);
            _convValue.setData(variable);
        }
        return _convValue.getControl();
    }

    /**
     * The settings key name is convValue while propertyName is defaultValue, matching the setName
     * and setPropertyName calls above.
     */
    protected Map getConvValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "convValue" );
        settings.put( "propertyName", "defaultValue" );
        settings.put( "display", getMessage("") );
        settings.put( "noLabel", getMessage("true") );
        return settings;
    }

    /**
     * Forces the Default section despite the activity gate.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getConvValue()
    {
        if (_convValue == null)
        {
            checkControlsCreatedDefault( false );
        }
        return _convValue;
    }


    public GridLayout createPDetailSectionClientGridLayout( Composite sectionClient )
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
     * Detail shell for the parameter; it has the same title as the variable's Detail section.
     */
    protected Control initPDetailSection( Composite parent )
    {
        _PDetailSection = twtoolkit.createTWSection(parent, com.alvilin.client.ae.widgets.complex.TWSection.TITLE_BAR |
                com.alvilin.client.ae.widgets.complex.TWSection.TWISTIE |
                com.alvilin.client.ae.widgets.complex.TWSection.EXPANDED );
        _PDetailSection.setText(getMessage("Details"));
        // The runnable forces population of the parameter detail editors even when no param is
        // bound.
        _PDetailSection.setOnVisibilityRunnable(
            new Runnable()
            {
                public void run()
                {
                    checkControlsCreatedPDetailSection(false);
                }
            }
        );
    
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _PDetailSection.setLayoutData(gd);
        _PDetailSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _PDetailSection.setLayoutData( gd );
                updatePageUI();
            }
        });
        
        _PDetailSectionClient = twtoolkit.createComposite(_PDetailSection);
        _PDetailSection.setClient(_PDetailSectionClient);
        _PDetailSectionClient.setLayout(createPDetailSectionClientGridLayout(_PDetailSectionClient));
        return _PDetailSection;
    }

    protected boolean checkControlsCreatedPDetailSection( boolean onlyIfVisible )
    {
        if (!_controlsCreatedPDetailSection)
        {
            // Compute the control visibility
            // The controls visibility depends on two facts:
            // * does the parent composite have the requested visibility?
            // * does the control have the reqested visibility?
            // If both are true, we create, else we do not
            
            boolean visible = true;
            // Only a bound param is required; for example, with param null, a call with true
            // returns false and leaves the four editors null.
            visible &= param != null;
            if ( (!onlyIfVisible) || visible )
            {
                initSubsPDetailSection( _PDetailSectionClient );
                _controlsCreatedPDetailSection = true;
                // update the preferred size
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Same order and editor types as the variable detail editors.
     */
    protected final void initSubsPDetailSection( Composite parent )
    {
        initPname( parent );
        initPdescription( parent );
        initParrayOf( parent );
        initPclassId( parent );
    }

    public Composite getPDetailSectionTextClient()
    {
        if (_PDetailSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_PDetailSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _PDetailSection.setTextClient(client);
        }
        return (Composite) _PDetailSection.getTextClient();
    }

    public com.alvilin.client.ae.widgets.complex.TWSection getPDetailSection()
    {
        return _PDetailSection;
    }

    public Composite getPDetailSectionClient()
    {
        return _PDetailSectionClient;
    }

    /**
     * Free-text editor for the parameter's name property.
     */
    protected Control initPname( Composite parent )
    {            
        _pname = new FreeTextPropertyEditor();
        _pname.setAdapter(adapter);
        _pname.createControl(parent, twtoolkit, getPnameSettings());
        _pname.setName(EDITOR_PNAME);
        // The property name is name, as for _name; only the registration key pname differs.
        _pname.setPropertyName("name" );
        propertyEditors.put(EDITOR_PNAME, _pname);
        _pname.addPropertyChangeListener( redispatcher );
        _pname.addPropertyEditorEventListener( redispatcher );
        _pname.addPropertyEditorEventListener( resizeListener );
        _pname.propertyEditorInitialized();
        _pname.setReadOnly(readOnly);
        if (param != null)
        {
            _pname.setEnabled(_paramEnabled);
            _pname.setData(param);
        }
        return _pname.getControl();
    }

    /**
     * The settings name is pname while propertyName is name.
     */
    protected Map getPnameSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "pname" );
        settings.put( "propertyName", "name" );
        settings.put( "display", getMessage("Name") );
        settings.put( "canBeEmpty", getMessage("false") );
        return settings;
    }

    /**
     * Forces all four parameter detail editors.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPname()
    {
        if (_pname == null)
        {
            checkControlsCreatedPDetailSection( false );
        }
        return _pname;
    }

    /**
     * Documentation editor bound to the parameter's description property.
     */
    protected Control initPdescription( Composite parent )
    {            
        _pdescription = new DocumentationPropertyEditor();
        _pdescription.setAdapter(adapter);
        _pdescription.createControl(parent, twtoolkit, getPdescriptionSettings());
        _pdescription.setName(EDITOR_PDESCRIPTION);
        _pdescription.setPropertyName("description" );
        propertyEditors.put(EDITOR_PDESCRIPTION, _pdescription);
        _pdescription.addPropertyChangeListener( redispatcher );
        _pdescription.addPropertyEditorEventListener( redispatcher );
        _pdescription.addPropertyEditorEventListener( resizeListener );
        _pdescription.propertyEditorInitialized();
        _pdescription.setReadOnly(readOnly);
        if (param != null)
        {
            _pdescription.setEnabled(_paramEnabled);
            _pdescription.setData(param);
        }
        return _pdescription.getControl();
    }

    protected Map getPdescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", "pdescription" );
        settings.put( "propertyName", "description" );
        settings.put( "labelVerticalAlign", "top" );
        settings.put( "display", getMessage("Documentation") );
        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPdescription()
    {
        if (_pdescription == null)
        {
            checkControlsCreatedPDetailSection( false );
        }
        return _pdescription;
    }

    /**
     * Check-box editor for the parameter's isArrayOf property.
     */
    protected Control initParrayOf( Composite parent )
    {            
        _parrayOf = new CheckBoxPropertyEditor();
        _parrayOf.setAdapter(adapter);
        _parrayOf.createControl(parent, twtoolkit, getParrayOfSettings());
        _parrayOf.setName(EDITOR_PARRAYOF);
        // The property name is isArrayOf even though the key is parrayOf.
        _parrayOf.setPropertyName("isArrayOf" );
        propertyEditors.put(EDITOR_PARRAYOF, _parrayOf);
        _parrayOf.addPropertyChangeListener( redispatcher );
        _parrayOf.addPropertyEditorEventListener( redispatcher );
        _parrayOf.addPropertyEditorEventListener( resizeListener );
        _parrayOf.propertyEditorInitialized();
        _parrayOf.setReadOnly(readOnly);
        if (param != null)
        {
            _parrayOf.setEnabled(_paramEnabled);
            _parrayOf.setData(param);
        }
        return _parrayOf.getControl();
    }

    protected Map getParrayOfSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "parrayOf" );
        settings.put( "propertyName", "isArrayOf" );
        settings.put( "display", getMessage("Is List") );
        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getParrayOf()
    {
        if (_parrayOf == null)
        {
            checkControlsCreatedPDetailSection( false );
        }
        return _parrayOf;
    }

    /**
     * Library selector bound to the parameter's classId property, limited to TWClass through its
     * settings.
     */
    protected Control initPclassId( Composite parent )
    {            
        _pclassId = new LibraryElementSelectorEditor();
        _pclassId.setAdapter(adapter);
        _pclassId.createControl(parent, twtoolkit, getPclassIdSettings());
        _pclassId.setName(EDITOR_PCLASSID);
        _pclassId.setPropertyName("classId" );
        propertyEditors.put(EDITOR_PCLASSID, _pclassId);
        _pclassId.addPropertyChangeListener( redispatcher );
        _pclassId.addPropertyEditorEventListener( redispatcher );
        _pclassId.addPropertyEditorEventListener( resizeListener );
        _pclassId.propertyEditorInitialized();
        _pclassId.setReadOnly(readOnly);
        if (param != null)
        {
            _pclassId.setEnabled(_paramEnabled);
            _pclassId.setData(param);
        }
        return _pclassId.getControl();
    }

    protected Map getPclassIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "pclassId" );
        settings.put( "propertyName", "classId" );
        settings.put( "display", getMessage("Variable Type") );
        settings.put( "libraryType", getMessage("TWClass") );
        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPclassId()
    {
        if (_pclassId == null)
        {
            checkControlsCreatedPDetailSection( false );
        }
        return _pclassId;
    }


    public GridLayout createPDefaultClientGridLayout( Composite sectionClient )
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
     * Default shell for the parameter; unlike _Default it is not tied to the activity.
     */
    protected Control initPDefault( Composite parent )
    {
        _PDefault = twtoolkit.createTWSection(parent, com.alvilin.client.ae.widgets.complex.TWSection.TITLE_BAR |
                com.alvilin.client.ae.widgets.complex.TWSection.TWISTIE |
                com.alvilin.client.ae.widgets.complex.TWSection.EXPANDED );
        _PDefault.setText(getMessage("Default Value"));
        // The runnable forces population of hasDefault, defaultValue and convValue for the
        // parameter.
        _PDefault.setOnVisibilityRunnable(
            new Runnable()
            {
                public void run()
                {
                    checkControlsCreatedPDefault(false);
                }
            }
        );
    
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _PDefault.setLayoutData(gd);
        _PDefault.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _PDefault.setLayoutData( gd );
                updatePageUI();
            }
        });
        
        _PDefaultClient = twtoolkit.createComposite(_PDefault);
        _PDefault.setClient(_PDefaultClient);
        _PDefaultClient.setLayout(createPDefaultClientGridLayout(_PDefaultClient));
        return _PDefault;
    }

    protected boolean checkControlsCreatedPDefault( boolean onlyIfVisible )
    {
        if (!_controlsCreatedPDefault)
        {
            // Compute the control visibility
            // The controls visibility depends on two facts:
            // * does the parent composite have the requested visibility?
            // * does the control have the reqested visibility?
            // If both are true, we create, else we do not
            
            boolean visible = true;
            // PDefault needs only a bound param; there is no activity condition here, unlike
            // checkControlsCreatedDefault.
            visible &= param != null;
            if ( (!onlyIfVisible) || visible )
            {
                initSubsPDefault( _PDefaultClient );
                _controlsCreatedPDefault = true;
                // update the preferred size
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Same editor trio and order as the variable's Default section.
     */
    protected final void initSubsPDefault( Composite parent )
    {
        initPhasDefault( parent );
        initPdefaultValue( parent );
        initPconvValue( parent );
    }

    public Composite getPDefaultTextClient()
    {
        if (_PDefault.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_PDefault);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _PDefault.setTextClient(client);
        }
        return (Composite) _PDefault.getTextClient();
    }

    public com.alvilin.client.ae.widgets.complex.TWSection getPDefault()
    {
        return _PDefault;
    }

    public Composite getPDefaultClient()
    {
        return _PDefaultClient;
    }

    /**
     * Check-box editor bound to the parameter's hasDefault property.
     */
    protected Control initPhasDefault( Composite parent )
    {            
        _phasDefault = new CheckBoxPropertyEditor();
        _phasDefault.setAdapter(adapter);
        _phasDefault.createControl(parent, twtoolkit, getPhasDefaultSettings());
        _phasDefault.setName(EDITOR_PHASDEFAULT);
        _phasDefault.setPropertyName("hasDefault" );
        propertyEditors.put(EDITOR_PHASDEFAULT, _phasDefault);
        _phasDefault.addPropertyChangeListener( redispatcher );
        _phasDefault.addPropertyEditorEventListener( redispatcher );
        _phasDefault.addPropertyEditorEventListener( resizeListener );
        _phasDefault.propertyEditorInitialized();
        _phasDefault.setReadOnly(readOnly);
        if (param != null)
        {
            _phasDefault.setEnabled(_paramEnabled);
            _phasDefault.setData(param);
        }
        return _phasDefault.getControl();
    }

    protected Map getPhasDefaultSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "phasDefault" );
        settings.put( "propertyName", "hasDefault" );
        settings.put( "display", getMessage("Has Default") );
        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPhasDefault()
    {
        if (_phasDefault == null)
        {
            checkControlsCreatedPDefault( false );
        }
        return _phasDefault;
    }

    /**
     * Default-value editor for the parameter's defaultValue property.
     */
    protected Control initPdefaultValue( Composite parent )
    {            
        _pdefaultValue = new DefaultObjectEditor();
        _pdefaultValue.setAdapter(adapter);
        _pdefaultValue.createControl(parent, twtoolkit, getPdefaultValueSettings());
        _pdefaultValue.setName(EDITOR_PDEFAULTVALUE);
        _pdefaultValue.setPropertyName("defaultValue" );
        propertyEditors.put(EDITOR_PDEFAULTVALUE, _pdefaultValue);
        _pdefaultValue.addPropertyChangeListener( redispatcher );
        _pdefaultValue.addPropertyEditorEventListener( redispatcher );
        _pdefaultValue.addPropertyEditorEventListener( resizeListener );
        _pdefaultValue.propertyEditorInitialized();
        _pdefaultValue.setReadOnly(readOnly);
        if (param != null)
        {
            _pdefaultValue.setEnabled(_paramEnabled);
            _pdefaultValue.setData(param);
        }
        return _pdefaultValue.getControl();
    }

    protected Map getPdefaultValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "fillVertical", "true" );
        settings.put( "name", "pdefaultValue" );
        settings.put( "propertyName", "defaultValue" );
        settings.put( "labelVerticalAlign", "top" );
        settings.put( "display", getMessage("Value") );
        settings.put( "noLabel", getMessage("true") );
        return settings;
    }

    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPdefaultValue()
    {
        if (_pdefaultValue == null)
        {
            checkControlsCreatedPDefault( false );
        }
        return _pdefaultValue;
    }

    /**
     * Second editor on the parameter's defaultValue property, kept separate in the map under
     * pconvValue.
     */
    protected Control initPconvValue( Composite parent )
    {            
        _pconvValue = new EmbeddedSccriptHyperlinkEditor();
        _pconvValue.setAdapter(adapter);
        _pconvValue.createControl(parent, twtoolkit, getPconvValueSettings());
        _pconvValue.setName(EDITOR_PCONVVALUE);
        // The property name is defaultValue, the same as _pdefaultValue.
        _pconvValue.setPropertyName("defaultValue" );
        propertyEditors.put(EDITOR_PCONVVALUE, _pconvValue);
        _pconvValue.addPropertyChangeListener( redispatcher );
        _pconvValue.addPropertyEditorEventListener( redispatcher );
        _pconvValue.addPropertyEditorEventListener( resizeListener );
        _pconvValue.propertyEditorInitialized();
        _pconvValue.setReadOnly(readOnly);
        if (param != null)
        {
            _pconvValue.setEnabled(_paramEnabled);
            _pconvValue.setData(param);
        }
        return _pconvValue.getControl();
    }

    protected Map getPconvValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "pconvValue" );
        settings.put( "propertyName", "defaultValue" );
        settings.put( "display", getMessage("") );
        settings.put( "noLabel", getMessage("true") );
        return settings;
    }

    /**
     * Forces the PDefault section, which then also builds phasDefault and pdefaultValue.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getPconvValue()
    {
        if (_pconvValue == null)
        {
            checkControlsCreatedPDefault( false );
        }
        return _pconvValue;
    }


    public GridLayout createEPVDetailSectionClientGridLayout( Composite sectionClient )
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
     * Detail shell for the epv link; it holds only the epvId selector.
     */
    protected Control initEPVDetailSection( Composite parent )
    {
        _EPVDetailSection = twtoolkit.createTWSection(parent, com.alvilin.client.ae.widgets.complex.TWSection.TITLE_BAR |
                com.alvilin.client.ae.widgets.complex.TWSection.TWISTIE |
                com.alvilin.client.ae.widgets.complex.TWSection.EXPANDED );
        _EPVDetailSection.setText(getMessage("Details"));
        // The runnable forces the epvId editor to be built even when no epv is bound.
        _EPVDetailSection.setOnVisibilityRunnable(
            new Runnable()
            {
                public void run()
                {
                    checkControlsCreatedEPVDetailSection(false);
                }
            }
        );
    
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _EPVDetailSection.setLayoutData(gd);
        _EPVDetailSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _EPVDetailSection.setLayoutData( gd );
                updatePageUI();
            }
        });
        
        _EPVDetailSectionClient = twtoolkit.createComposite(_EPVDetailSection);
        _EPVDetailSection.setClient(_EPVDetailSectionClient);
        _EPVDetailSectionClient.setLayout(createEPVDetailSectionClientGridLayout(_EPVDetailSectionClient));
        return _EPVDetailSection;
    }

    protected boolean checkControlsCreatedEPVDetailSection( boolean onlyIfVisible )
    {
        if (!_controlsCreatedEPVDetailSection)
        {
            // Compute the control visibility
            // The controls visibility depends on two facts:
            // * does the parent composite have the requested visibility?
            // * does the control have the reqested visibility?
            // If both are true, we create, else we do not
            
            boolean visible = true;
            // Only a bound epv is required for the initial population pass.
            visible &= epv != null;
            if ( (!onlyIfVisible) || visible )
            {
                initSubsEPVDetailSection( _EPVDetailSectionClient );
                _controlsCreatedEPVDetailSection = true;
                // update the preferred size
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * A single editor, so the section's three-column grid holds just this one.
     */
    protected final void initSubsEPVDetailSection( Composite parent )
    {
        initEpvId( parent );
    }

    public Composite getEPVDetailSectionTextClient()
    {
        if (_EPVDetailSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_EPVDetailSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _EPVDetailSection.setTextClient(client);
        }
        return (Composite) _EPVDetailSection.getTextClient();
    }

    public com.alvilin.client.ae.widgets.complex.TWSection getEPVDetailSection()
    {
        return _EPVDetailSection;
    }

    public Composite getEPVDetailSectionClient()
    {
        return _EPVDetailSectionClient;
    }

    /**
     * Library selector bound to the epv link's epvId property.
     */
    protected Control initEpvId( Composite parent )
    {            
        _epvId = new LibraryElementSelectorEditor();
        _epvId.setAdapter(adapter);
        _epvId.createControl(parent, twtoolkit, getEpvIdSettings());
        _epvId.setName(EDITOR_EPVID);
        // Property name and key are both epvId.
        _epvId.setPropertyName("epvId" );
        propertyEditors.put(EDITOR_EPVID, _epvId);
        _epvId.addPropertyChangeListener( redispatcher );
        _epvId.addPropertyEditorEventListener( redispatcher );
        _epvId.addPropertyEditorEventListener( resizeListener );
        _epvId.propertyEditorInitialized();
        _epvId.setReadOnly(readOnly);
        if (epv != null)
        {
            _epvId.setEnabled(_epvEnabled);
            _epvId.setData(epv);
        }
        return _epvId.getControl();
    }

    /**
     * libraryType Epv is passed to the selector unchanged.
     */
    protected Map getEpvIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "epvId" );
        settings.put( "propertyName", "epvId" );
        settings.put( "display", getMessage("Exposed Process Value") );
        settings.put( "libraryType", getMessage("Epv") );
        return settings;
    }

    /**
     * Forces the EPVDetail section when the editor is still null.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getEpvId()
    {
        if (_epvId == null)
        {
            checkControlsCreatedEPVDetailSection( false );
        }
        return _epvId;
    }


    public GridLayout createResourceDetailSectionClientGridLayout( Composite sectionClient )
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
     * Detail shell for the resource link; it holds only the resource bundle selector.
     */
    protected Control initResourceDetailSection( Composite parent )
    {
        _ResourceDetailSection = twtoolkit.createTWSection(parent, com.alvilin.client.ae.widgets.complex.TWSection.TITLE_BAR |
                com.alvilin.client.ae.widgets.complex.TWSection.TWISTIE |
                com.alvilin.client.ae.widgets.complex.TWSection.EXPANDED );
        _ResourceDetailSection.setText(getMessage("Details"));
        // The runnable forces the resourceBundleGroupId editor to be built even without a bound
        // resource.
        _ResourceDetailSection.setOnVisibilityRunnable(
            new Runnable()
            {
                public void run()
                {
                    checkControlsCreatedResourceDetailSection(false);
                }
            }
        );
    
        final GridData gd = new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 );
        _ResourceDetailSection.setLayoutData(gd);
        _ResourceDetailSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _ResourceDetailSection.setLayoutData( gd );
                updatePageUI();
            }
        });
        
        _ResourceDetailSectionClient = twtoolkit.createComposite(_ResourceDetailSection);
        _ResourceDetailSection.setClient(_ResourceDetailSectionClient);
        _ResourceDetailSectionClient.setLayout(createResourceDetailSectionClientGridLayout(_ResourceDetailSectionClient));
        return _ResourceDetailSection;
    }

    protected boolean checkControlsCreatedResourceDetailSection( boolean onlyIfVisible )
    {
        if (!_controlsCreatedResourceDetailSection)
        {
            // Compute the control visibility
            // The controls visibility depends on two facts:
            // * does the parent composite have the requested visibility?
            // * does the control have the reqested visibility?
            // If both are true, we create, else we do not
            
            boolean visible = true;
            // Only a bound resource is required for the initial population pass.
            visible &= resource != null;
            if ( (!onlyIfVisible) || visible )
            {
                initSubsResourceDetailSection( _ResourceDetailSectionClient );
                _controlsCreatedResourceDetailSection = true;
                // update the preferred size
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * A single editor, added into the section's three-column client.
     */
    protected final void initSubsResourceDetailSection( Composite parent )
    {
        initResourceBundleGroupId( parent );
    }

    public Composite getResourceDetailSectionTextClient()
    {
        if (_ResourceDetailSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ResourceDetailSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ResourceDetailSection.setTextClient(client);
        }
        return (Composite) _ResourceDetailSection.getTextClient();
    }

    public com.alvilin.client.ae.widgets.complex.TWSection getResourceDetailSection()
    {
        return _ResourceDetailSection;
    }

    public Composite getResourceDetailSectionClient()
    {
        return _ResourceDetailSectionClient;
    }

    /**
     * Library selector bound to the resource link's resourceBundleGroupId property.
     */
    protected Control initResourceBundleGroupId( Composite parent )
    {            
        _resourceBundleGroupId = new LibraryElementSelectorEditor();
        _resourceBundleGroupId.setAdapter(adapter);
        _resourceBundleGroupId.createControl(parent, twtoolkit, getResourceBundleGroupIdSettings());
        _resourceBundleGroupId.setName(EDITOR_RESOURCEBUNDLEGROUPID);
        _resourceBundleGroupId.setPropertyName("resourceBundleGroupId" );
        propertyEditors.put(EDITOR_RESOURCEBUNDLEGROUPID, _resourceBundleGroupId);
        _resourceBundleGroupId.addPropertyChangeListener( redispatcher );
        _resourceBundleGroupId.addPropertyEditorEventListener( redispatcher );
        _resourceBundleGroupId.addPropertyEditorEventListener( resizeListener );
        _resourceBundleGroupId.propertyEditorInitialized();
        _resourceBundleGroupId.setReadOnly(readOnly);
        // Data and enabled state come from resource and _resourceEnabled only when a resource is
        // bound.
        if (resource != null)
        {
            _resourceBundleGroupId.setEnabled(_resourceEnabled);
            _resourceBundleGroupId.setData(resource);
        }
        return _resourceBundleGroupId.getControl();
    }

    /**
     * libraryType ResourceBundleGroup and the display label pass through getMessage unchanged.
     */
    protected Map getResourceBundleGroupIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "resourceBundleGroupId" );
        settings.put( "propertyName", "resourceBundleGroupId" );
        settings.put( "display", getMessage("Resource Bundle") );
        settings.put( "libraryType", getMessage("ResourceBundleGroup") );
        return settings;
    }

    /**
     * Forces the ResourceDetail section, then returns the editor, which is non-null from then on.
     */
    public com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor getResourceBundleGroupId()
    {
        if (_resourceBundleGroupId == null)
        {
            checkControlsCreatedResourceDetailSection( false );
        }
        return _resourceBundleGroupId;
    }

}
