/*
 * Builds an SWT editor page for an InfoPathForm model object: a scrolled page holding two
 * collapsible sections, each filled with property editors bound to properties of the form.
 * createControl sets the call order: createControlBody, preInitGUI, initPage (which lays out the
 * sections and then fills them through prepareForDisplayPage), postInitGUI, and finally activity
 * listener registration and a page relayout. set_infoPathForm swaps the edited object, moves the
 * structure and property listeners from the old object to the new one, and pushes the new object
 * into every editor already created; editors built later read it from the field together with the
 * stored enabled and readOnly flags. Disposing the root control triggers cleanup, which unhooks
 * the listeners and clears the editors' data. The propertyEditors map is the shared registry that
 * setReadOnly, cleanup and getPropertyEditor walk.
 */
package com.alvilin.client.ae.office.infopath.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.InfoPathForm;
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

/**
 * Abstract, so a subclass is what gets instantiated; it may override the protected init and
 * settings methods, but the initSubs methods are final, so the set of editors in each section and
 * their order are fixed here.
 */
public abstract class InfoPathFormEditorViewAG extends TWAbstractEditorView implements
        TWModelObjectStructureChangeListener, IActivityListener {
    private static final Logger log = Logger.getLogger(InfoPathFormEditorViewAG.class);

    /**
     * Shared by all instances; getMessage consults it only for keys that start with %, while
     * getI18nMessage consults it for every key.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Keys under which the editors are stored in propertyEditors and the names set on the editors
     * themselves; getPropertyEditor is looked up by these strings.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_URL = "url";
    protected static final String EDITOR_TEMPLATEVERSION = "templateVersion";
    protected static final String EDITOR_DATASOURCECLASSREF = "dataSourceClassRef";

    private TWToolkit twtoolkit = null;
    /**
     * Set by createControl to the scrolled page and set back to null by cleanup; activityChanged
     * and resizeListener treat null as "not built yet or already cleaned up".
     */
    private Control rootControl;
    /**
     * Filled as each init method creates its editor, so it holds only editors that exist;
     * isPropertyEditorCreated relies on that.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor when it is created; only the init methods read it, so calling
     * setAdapter after the editors exist does not reach them.
     */
    private IAdaptable adapter;

    // The InfoPathForm model object to be edited.
    protected InfoPathForm infoPathForm;

    /**
     * Last state passed to updateAll_infoPathForm; editors built later apply it in their init
     * method, but only when a form is already set at that moment.
     */
    protected boolean _infoPathFormEnabled = true;

    /**
     * Leaves adapter null until setAdapter is called, so editors built before that get a null
     * adapter.
     */
    public InfoPathFormEditorViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public InfoPathFormEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }


    /**
     * Returns early when createControl has not run yet or cleanup has run. If the root control is
     * disposed while this view is still registered, it unregisters itself so that later events
     * stop reaching it. Otherwise it updates the guid editor's visibility and then recomputes the
     * page size, because hiding or showing a row changes the content's preferred size.
     */
    @Override
    public void activityChanged(ActivityEvent activityEvent)
    {
        if (rootControl == null)
        {
            return;
        }

        if (rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;
        updateActivity();

        updatePageUI();
    }

    /**
     * Registers on the same activity that updateActivity checks; cleanup calls
     * deactivateActivityListeners to undo this.
     */
    protected void activateActivityListeners()
    {
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    protected void deactivateActivityListeners()
    {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }


    /**
     * Shows the guid editor only while that activity is enabled; does nothing until the common
     * section's editors exist.
     */
    protected void updateActivity()
    {
        if (_guid != null)
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
    }

    // Single listener for resize events from the property editors: lays out the
    // resized editor's control within the root control's parent.
    //
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        // Lays out only the resized editor's control, by calling Composite.layout(Control[]) on
        // the root's parent, which also lays out that control's ancestors up to the parent;
        // ignored once rootControl is null.
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null)
            {
                Control control = event.getEditor().getControl();
                rootControl.getParent().layout(new Control[] { control } );
            }
        }
    };

    public void updateUI()
    {
        updatePageUI();
    }

    /**
     * Empty hook that runs just before initPage and receives the body composite returned by
     * createControlBody; subclasses may override it.
     */
    public void preInitGUI(Composite parent)
    {
    }

    /**
     * Empty hook that runs right after initPage with the same body composite.
     */
    public void postInitGUI(Composite parent)
    {
    }

    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, so cleanup runs as a
     * result; before createControl this does nothing.
     */
    public void dispose()
    {
        if (rootControl != null)
            rootControl.dispose();
    }

    /**
     * Created on first use by addCustomFacade; null means that no facades were added, which
     * setReadOnly checks.
     */
    private List<ControlFacade> customFacades = null;
    /**
     * _Page is the scrolled root and _PageContent is its single content composite, whose preferred
     * size becomes the scroll minimum.
     */
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Guards that the editors of each section are built only once.
     */
    private boolean _controlsCreatedCommonSection;
    private TWPropertyEditor _name;
    private TWPropertyEditor _guid;
    private TWPropertyEditor _lastModified;
    private TWPropertyEditor _description;
    private TWSection _BehaviorSection;
    private Composite _BehaviorSectionClient;
    private Composite _BehaviorSectionHeader;
    private boolean _controlsCreatedBehaviorSection;
    private TWPropertyEditor _url;
    private TWPropertyEditor _templateVersion;
    private TWPropertyEditor _dataSourceClassRef;

    /**
     * Remembered so that editors created after setReadOnly still receive the current value in
     * their init method.
     */
    private boolean readOnly;
    
    /**
     * Applies the flag to the editors already in the map and to the custom facades; editors not
     * yet created read the field when they are built.
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        
        // set the property editors read-only:
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }
        
        // set the custom property editors read-only:
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(readOnly);
            }
        }
    }
    
    
    /**
     * A facade added here does not get the current readOnly value until the next call to
     * setReadOnly.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
            customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Runs from the dispose listener. It unregisters the activity listener first and nulls
     * rootControl so that activityChanged and resizeListener become no-ops. It then detaches
     * resizeListener and clears the data of each editor, and finally detaches this view from the
     * form. The editors stay in the map, and the fields keep their references.
     */
    public void cleanup()
    {
        deactivateActivityListeners();

        rootControl = null;
        // clean up property editor.
        for (Iterator it=propertyEditors.values().iterator();it.hasNext();)
        {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        if (infoPathForm != null)
        {
            infoPathForm.removeStructureChangeListener(this);
            infoPathForm.removePropertyChangeListener(this);
        }

        infoPathForm = null;
    }

    /**
     * Looks in the local map first and falls back to TWViewUtils with this view and the name; for
     * example, "url" finds _url here once the behavior section has been built.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null)
            editor = TWViewUtils.getPropertyEditor(this, name);
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }


    /**
     * Meant to run once per parent. The page is built before the activity listeners and updates
     * because updateActivity and updatePageUI use _guid, _Page and _PageContent, and rootControl
     * is assigned before registration so that activityChanged does not return early.
     */
    public void createControl(Composite parent)
    {
        // query for the control body
        parent = createControlBody(parent, twtoolkit);

        // From here on, parent is the body composite returned by createControlBody, and both hooks
        // and initPage receive it.
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);

        activateActivityListeners();
        updateActivity();
        updateUI();

        // Ties cleanup to widget disposal, so disposing the page by any route, including
        // dispose(), unhooks the listeners.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    /**
     * Only logs the event; structure changes do not alter the page.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectAdded("+evt+")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectRemoved("+evt+")");
    }

    /**
     * Keys that begin with % are resolved through the bundle after the % is stripped; any other
     * key is returned unchanged as display text, so "Common" shows as Common, while "%Common"
     * would be looked up as Common.
     */
    private String getMessage(String key)
    {
        if (key.startsWith("%"))
            return bundle.getString(key.substring(1));

        return key;
    }

    /**
     * Unlike getMessage, this always consults the bundle, stripping a leading % if there is one,
     * so "x" and "%x" look up the same key.
     */
    protected String getI18nMessage(String key)
    {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    @UIThread
    protected void set_infoPathForm(InfoPathForm infoPathForm)
    {
        if (log.isDebugEnabled())
            log.debug("set_infoPathForm("+infoPathForm+")");

        // clear previous listening..
        if (this.infoPathForm != null)
        {
            // deregister listener
            this.infoPathForm.removeStructureChangeListener(this);
            this.infoPathForm.removePropertyChangeListener(this);
        }


        // set input data
        this.infoPathForm = infoPathForm;


        // add listener for changes
        if (this.infoPathForm != null)
        {
            this.infoPathForm.addStructureChangeListener(this);


            // listen on object property changes
            this.infoPathForm.addPropertyChangeListener(this);
        }


        if (infoPathForm == null);


        if (_name != null)
        {
            _name.setData(this.infoPathForm);
        }
        if (_guid != null)
        {
            _guid.setData(this.infoPathForm);
        }
        if (_lastModified != null)
        {
            _lastModified.setData(this.infoPathForm);
        }
        if (_description != null)
        {
            _description.setData(this.infoPathForm);
        }
        if (_url != null)
        {
            _url.setData(this.infoPathForm);
        }
        if (_templateVersion != null)
        {
            _templateVersion.setData(this.infoPathForm);
        }
        if (_dataSourceClassRef != null)
        {
            _dataSourceClassRef.setData(this.infoPathForm);
        }
    }


    // set the enabled state of all created property editors
    public void updateAll_infoPathForm(boolean enabled)
    {
        // save in case child editors are added
        _infoPathFormEnabled = enabled;

        // A null field means that the editor's section has not been built; such editors read
        // _infoPathFormEnabled in their init method instead.
        if (_name != null)
        {
            _name.setEnabled(enabled);
        }
        if (_guid != null)
        {
            _guid.setEnabled(enabled);
        }
        if (_lastModified != null)
        {
            _lastModified.setEnabled(enabled);
        }
        if (_description != null)
        {
            _description.setEnabled(enabled);
        }
        if (_url != null)
        {
            _url.setEnabled(enabled);
        }
        if (_templateVersion != null)
        {
            _templateVersion.setEnabled(enabled);
        }
        if (_dataSourceClassRef != null)
        {
            _dataSourceClassRef.setEnabled(enabled);
        }
    }



    /**
     * Gives the content a two-column, equal-width grid with 5px margins. Each section takes one
     * cell, so the common and behavior sections sit side by side in one row. Returns the scrolled
     * composite, which createControl stores as rootControl.
     */
    protected ScrolledComposite initPage(Composite parent)
    {
        _Page = twtoolkit.createScrolledComposite(parent);



        _PageContent = twtoolkit.createComposite(_Page);
        {
            GridLayout gridLayout = new GridLayout(2, true);
            gridLayout.marginHeight = 5;
            gridLayout.marginWidth = 5;
            _PageContent.setLayout(gridLayout);
        }
        // The content is attached before the sections are created into it, so that it is in place
        // before the first updatePageUI call.
        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);

        // The section checks call updatePageUI, which needs both _Page and _PageContent to be set
        // above.
        prepareForDisplayPage();
        return _Page;
    }

    /**
     * The visibility test inside the check methods is a local fixed to true, so both sections
     * receive their editors when the page is created.
     */
    protected void prepareForDisplayPage()
    {
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedBehaviorSection(true);
    }

    /**
     * Sets the scroll minimum to the content's preferred size (-1 is SWT.DEFAULT for both hints),
     * so that scrollbars appear when the view is smaller, and then lays the content out again.
     * Requires initPage to have run.
     */
    public void updatePageUI()
    {
        _Page.setMinSize(_PageContent.computeSize(-1,-1));
        _PageContent.layout();
    }

    /**
     * Creating the common section first places it in the left column of the two-column grid and
     * the behavior section in the right.
     */
    protected final void initSubsPage(Composite parent)
    {
        initCommonSection(parent);
        initBehaviorSection(parent);
    }

    public ScrolledComposite getPage()
    {
        return _Page;
    }


    /**
     * Three columns of unequal width, zero margins and 3px spacing; the sectionClient argument is
     * not read.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;    // the horizontal spacing between columns
        gl.verticalSpacing = 3;      // the vertical spacing between rows
        return gl;
    }


    /**
     * Creates an expanded, collapsible titled section that grabs extra space in both directions.
     * On expand or collapse, vertical grabbing follows the expanded state, so a collapsed section
     * stops taking extra height. The same GridData is then reassigned and the page size is
     * updated.
     */
    protected Control initCommonSection(Composite parent)
    {
        _CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR
                | Section.TWISTIE | Section.EXPANDED);
        _CommonSection.setText(getMessage("Common"));
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updatePageUI();
            }
        });

        // Only the empty client is created here; its editors are added later by
        // initSubsCommonSection.
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }


    /**
     * Builds the section's editors at most once and returns true only on the call that built them.
     * The flag is set after the editors are created, so a failure during creation leaves it false.
     * The getters pass false to force creation on demand.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedCommonSection)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    /**
     * This call order sets the row order of the editors in the three-column client.
     */
    protected final void initSubsCommonSection(Composite parent)
    {
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);
    }

    /**
     * Created on first call as a FillLayout composite with no margins or spacing and set as the
     * section's text client; later calls return that same composite.
     */
    public Composite getCommonSectionTextClient()
    {
        if (_CommonSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite) _CommonSection.getTextClient();
    }

    public TWSection getCommonSection()
    {
        return _CommonSection;
    }

    public Composite getCommonSectionClient()
    {
        return _CommonSectionClient;
    }




    /**
     * Editor bound to the model property displayName, although its map key and editor name are
     * "name". The adapter is set before createControl. Registration in propertyEditors happens
     * before any data is set, so setReadOnly and cleanup reach this editor from then on. The
     * enabled state and data are applied only when a form is already set.
     */
    protected Control initName(Composite parent)
    {
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);

        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("displayName");
        propertyEditors.put(EDITOR_NAME, _name);
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);

        _name.propertyEditorInitialized();

        _name.setReadOnly(readOnly);
        if (infoPathForm != null)
        {
            _name.setEnabled(_infoPathFormEnabled);
            _name.setData(infoPathForm);
        }
        return _name.getControl();
    }

    /**
     * The display label goes through getMessage; it has no leading %, so it is used as literal
     * text.
     */
    protected Map getNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name",EDITOR_NAME);
        settings.put("propertyName","displayName");
        settings.put("display",getMessage("Name"));


        return settings;
    }


    /**
     * Building on demand creates all four common editors, not just this one.
     */
    public TWPropertyEditor getName()
    {
        if (_name == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }



    /**
     * Same sequence as initName, bound to guid; its visibility is later driven by updateActivity.
     */
    protected Control initGuid(Composite parent)
    {
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);

        _guid.createControl(parent, twtoolkit, getGuidSettings());
        _guid.setName(EDITOR_GUID);
        _guid.setPropertyName("guid");
        propertyEditors.put(EDITOR_GUID, _guid);
        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);

        _guid.propertyEditorInitialized();

        _guid.setReadOnly(readOnly);
        if (infoPathForm != null)
        {
            _guid.setEnabled(_infoPathFormEnabled);
            _guid.setData(infoPathForm);
        }
        return _guid.getControl();
    }

    protected Map getGuidSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name",EDITOR_GUID);
        settings.put("propertyName","guid");
        settings.put("display",getMessage("System ID"));


        return settings;
    }


    /**
     * Building on demand creates the whole common section's editors.
     */
    public TWPropertyEditor getGuid()
    {
        if (_guid == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }



    /**
     * Unlike the other editors, no property name is set, either on the editor or in its settings;
     * the editor receives a "default" entry in its settings instead.
     */
    protected Control initLastModified(Composite parent)
    {
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);

        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        _lastModified.setName(EDITOR_LASTMODIFIED);
        propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);

        _lastModified.propertyEditorInitialized();

        _lastModified.setReadOnly(readOnly);
        if (infoPathForm != null)
        {
            _lastModified.setEnabled(_infoPathFormEnabled);
            _lastModified.setData(infoPathForm);
        }
        return _lastModified.getControl();
    }

    protected Map getLastModifiedSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name",EDITOR_LASTMODIFIED);
        settings.put("display",getMessage("Modified"));
        settings.put("default",getMessage("tw_admin (06/12/2004 08:00:01)"));


        return settings;
    }


    /**
     * Building on demand creates the whole common section's editors.
     */
    public TWPropertyEditor getLastModified()
    {
        if (_lastModified == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }



    /**
     * Documentation editor bound to description, with the same registration and listener sequence
     * as the other editors.
     */
    protected Control initDescription(Composite parent)
    {
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);

        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        _description.setName(EDITOR_DESCRIPTION);
        _description.setPropertyName("description");
        propertyEditors.put(EDITOR_DESCRIPTION, _description);
        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);

        _description.propertyEditorInitialized();

        _description.setReadOnly(readOnly);
        if (infoPathForm != null)
        {
            _description.setEnabled(_infoPathFormEnabled);
            _description.setData(infoPathForm);
        }
        return _description.getControl();
    }

    /**
     * fillVertical and labelVerticalAlign are passed as strings and are interpreted by the editor.
     */
    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical","true");
        settings.put("name",EDITOR_DESCRIPTION);
        settings.put("propertyName","description");
        settings.put("labelVerticalAlign","top");
        settings.put("display",getMessage("Documentation"));


        return settings;
    }


    /**
     * Building on demand creates the whole common section's editors.
     */
    public TWPropertyEditor getDescription()
    {
        if (_description == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }



    /**
     * Same shape as the common section's layout: three unequal columns, no margins, 3px gaps; the
     * argument is not read.
     */
    public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;    // the horizontal spacing between columns
        gl.verticalSpacing = 3;      // the vertical spacing between rows
        return gl;
    }


    /**
     * Unlike the common section, its GridData never grabs vertical space, and the expansion
     * listener only updates the page size, so collapsing it does not change how the row's height
     * is shared.
     */
    protected Control initBehaviorSection(Composite parent)
    {
        _BehaviorSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR
                | Section.TWISTIE | Section.EXPANDED);
        _BehaviorSection.setText(getMessage("Behavior"));
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _BehaviorSection.setLayoutData(gd);
        _BehaviorSection.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                updatePageUI();
            }
        });

        _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
        _BehaviorSection.setClient(_BehaviorSectionClient);
        _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
        return _BehaviorSection;
    }


    /**
     * Same once-only guard as the common section, for the behavior editors.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedBehaviorSection)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsBehaviorSection(_BehaviorSectionClient);
                _controlsCreatedBehaviorSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    /**
     * This call order sets the row order url, template version, data source in the behavior
     * client.
     */
    protected final void initSubsBehaviorSection(Composite parent)
    {
        initUrl(parent);
        initTemplateVersion(parent);
        initDataSourceClassRef(parent);
    }

    /**
     * Created on first call with a FillLayout and no margins or spacing; later calls return the
     * same composite.
     */
    public Composite getBehaviorSectionTextClient()
    {
        if (_BehaviorSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _BehaviorSection.setTextClient(client);
        }
        return (Composite) _BehaviorSection.getTextClient();
    }

    public TWSection getBehaviorSection()
    {
        return _BehaviorSection;
    }

    public Composite getBehaviorSectionClient()
    {
        return _BehaviorSectionClient;
    }




    /**
     * Free-text editor bound to url, with the shared registration and listener sequence.
     */
    protected Control initUrl(Composite parent)
    {
        _url = new FreeTextPropertyEditor();
        _url.setAdapter(adapter);

        _url.createControl(parent, twtoolkit, getUrlSettings());
        _url.setName(EDITOR_URL);
        _url.setPropertyName("url");
        propertyEditors.put(EDITOR_URL, _url);
        _url.addPropertyChangeListener(redispatcher);
        _url.addPropertyEditorEventListener(redispatcher);
        _url.addPropertyEditorEventListener(resizeListener);

        _url.propertyEditorInitialized();

        _url.setReadOnly(readOnly);
        if (infoPathForm != null)
        {
            _url.setEnabled(_infoPathFormEnabled);
            _url.setData(infoPathForm);
        }
        return _url.getControl();
    }

    protected Map getUrlSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name",EDITOR_URL);
        settings.put("propertyName","url");
        settings.put("display",getMessage("Form Template URL"));


        return settings;
    }


    /**
     * Building on demand creates all three behavior editors.
     */
    public TWPropertyEditor getUrl()
    {
        if (_url == null)
        {
            checkControlsCreatedBehaviorSection(false);
        }
        return _url;
    }



    /**
     * Label editor bound to templateVersion; it receives the same readOnly and enabled handling as
     * the others.
     */
    protected Control initTemplateVersion(Composite parent)
    {
        _templateVersion = new SimpleLabelPropertyEditor();
        _templateVersion.setAdapter(adapter);

        _templateVersion.createControl(parent, twtoolkit, getTemplateVersionSettings());
        _templateVersion.setName(EDITOR_TEMPLATEVERSION);
        _templateVersion.setPropertyName("templateVersion");
        propertyEditors.put(EDITOR_TEMPLATEVERSION, _templateVersion);
        _templateVersion.addPropertyChangeListener(redispatcher);
        _templateVersion.addPropertyEditorEventListener(redispatcher);
        _templateVersion.addPropertyEditorEventListener(resizeListener);

        _templateVersion.propertyEditorInitialized();

        _templateVersion.setReadOnly(readOnly);
        if (infoPathForm != null)
        {
            _templateVersion.setEnabled(_infoPathFormEnabled);
            _templateVersion.setData(infoPathForm);
        }
        return _templateVersion.getControl();
    }

    protected Map getTemplateVersionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name",EDITOR_TEMPLATEVERSION);
        settings.put("propertyName","templateVersion");
        settings.put("display",getMessage("Form Template Version"));


        return settings;
    }


    /**
     * Building on demand creates all three behavior editors.
     */
    public TWPropertyEditor getTemplateVersion()
    {
        if (_templateVersion == null)
        {
            checkControlsCreatedBehaviorSection(false);
        }
        return _templateVersion;
    }



    /**
     * Library element selector bound to dataSourceClassRef; its settings add a libraryType entry
     * that is resolved through getMessage as literal text.
     */
    protected Control initDataSourceClassRef(Composite parent)
    {
        _dataSourceClassRef = new LibraryElementSelectorEditor();
        _dataSourceClassRef.setAdapter(adapter);

        _dataSourceClassRef.createControl(parent, twtoolkit, getDataSourceClassRefSettings());
        _dataSourceClassRef.setName(EDITOR_DATASOURCECLASSREF);
        _dataSourceClassRef.setPropertyName("dataSourceClassRef");
        propertyEditors.put(EDITOR_DATASOURCECLASSREF, _dataSourceClassRef);
        _dataSourceClassRef.addPropertyChangeListener(redispatcher);
        _dataSourceClassRef.addPropertyEditorEventListener(redispatcher);
        _dataSourceClassRef.addPropertyEditorEventListener(resizeListener);

        _dataSourceClassRef.propertyEditorInitialized();

        _dataSourceClassRef.setReadOnly(readOnly);
        if (infoPathForm != null)
        {
            _dataSourceClassRef.setEnabled(_infoPathFormEnabled);
            _dataSourceClassRef.setData(infoPathForm);
        }
        return _dataSourceClassRef.getControl();
    }

    protected Map getDataSourceClassRefSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name",EDITOR_DATASOURCECLASSREF);
        settings.put("propertyName","dataSourceClassRef");
        settings.put("display",getMessage("Data Source Variable Type"));
        settings.put("libraryType",getMessage("TWClass"));


        return settings;
    }


    /**
     * Building on demand creates all three behavior editors.
     */
    public TWPropertyEditor getDataSourceClassRef()
    {
        if (_dataSourceClassRef == null)
        {
            checkControlsCreatedBehaviorSection(false);
        }
        return _dataSourceClassRef;
    }

}
