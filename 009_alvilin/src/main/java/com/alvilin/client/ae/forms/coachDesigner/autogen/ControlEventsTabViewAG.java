/*
 * Builds a scrollable SWT events tab with two collapsible sections: an event table, and event
 * details holding an event combo and a multi-line script editor. createControl builds the frame,
 * creates the table editor at once, and creates the details editors only if an event is already
 * set. Otherwise the details editors appear when the section's visibility runnable or one of their
 * getters asks for them. Every editor is registered by name in propertyEditors and gets the
 * redispatcher, the resize listener and the current read-only flag. Disposing the root control
 * runs cleanup, which detaches listeners and clears each editor's data.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventsDataModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ControlDocument;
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

public abstract class ControlEventsTabViewAG extends TWAbstractView
  implements TWModelObjectStructureChangeListener, IActivityListener
{

    private static final Logger log = Logger.getLogger(ControlEventsTabViewAG.class);
    /**
     * Used by getMessage and getI18nMessage to resolve keys.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    protected static final String EDITOR_EVENTTABLE = "EventTable";
    protected static final String EDITOR_EVENT = "Event";
    protected static final String EDITOR_SCRIPT = "Script";

    /** The toolkit used to create AE widgets. */
    private TWToolkit twtoolkit = null;

    /**
     * Null before createControl and again after cleanup; activityChanged and resizeListener test
     * it for that reason.
     */
    private Control rootControl;
    /**
     * Keyed by editor name and filled as each editor is created, so setReadOnly and cleanup reach
     * only editors that exist at that moment.
     */
    private Map<String,TWPropertyEditor> propertyEditors=CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    /**
     * @param twtoolkit    The toolkit used to create AE widgets.
     */
    public ControlEventsTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    /**
     * @param twtoolkit    The toolkit used to create AE widgets.
     *
     * @param adapter    Eclipse adapter handed to the property editors
     */
    public ControlEventsTabViewAG(TWToolkit twtoolkit,
        IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
      this.adapter = adapter;
    }

    /**
     * Returns early before createControl has run. If the widgets are already disposed, it removes
     * its activity listeners instead of touching them. Otherwise it refreshes activity state and
     * then recomputes the tab's scroll size.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return ; // view not initialized yet
        }
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            /* The view has been disposed. Cleanup */
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updateEventsTabUI();
    }

    /**
     * Hook for registering activity listeners; does nothing by default.
     */
    protected void activateActivityListeners() {
    }

    /**
     * Hook for removing activity listeners; does nothing by default.
     */
    protected void deactivateActivityListeners() {
    }

    /**
     * Hook for updating the UI after an activity change; does nothing by default.
     */
    protected void updateActivity() {
    }

    /**
     * Relays out the root's parent, passing the resized editor's control as the changed widget so
     * SWT recomputes the layout along that control's path.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    public void updateUI() {
        updateEventsTabUI();
    }

    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener that createControl attached, and that listener
     * runs cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    // Custom facades
    private List<ControlFacade> customFacades = null;

    /**
     * The flag is stored as well as applied, so editors created lazily later read it in their init
     * methods.
     */
    public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
      
      // Update the editors
      for (TWPropertyEditor e: propertyEditors.values()) {
        e.setReadOnly(readOnly);
      }
      
      // Update the custom facades
      if (customFacades != null) {
        for (ControlFacade facade: customFacades) {
          facade.setReadOnly(readOnly);
        }
      }
    }
    private boolean readOnly;

    /**
     * A facade added after setReadOnly does not get the current state until setReadOnly is called
     * again.
     */
    public void addCustomFacade(ControlFacade facade) {
      if (customFacades == null) {
        customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
    }

  /**
     * Cleans up the view model when this view is disposed. This allows this view
     * to clean up its listener registrations, and tells all the children to
     * clean up their listener registrations.
     */
    public void cleanup() {
        // Clearing rootControl makes later activity events and resize events return without
        // touching disposed widgets.
        deactivateActivityListeners();
        rootControl = null;

        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Names not yet in the map, such as "Event" before the details editors exist, fall back to the
     * TWViewUtils lookup and do not trigger creation.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor=propertyEditors.get(name);
        if (editor==null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Order matters here. updateUI calls updateEventsTabUI, which dereferences the composites
     * built by initEventsTab, so it must come after that call. The dispose listener is attached
     * last, once rootControl is set.
     */
    public void createControl(Composite parent) {
        parent=createControlBody(parent, twtoolkit);
        preInitGUI(parent);

        rootControl = initEventsTab(parent);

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
        if (log.isDebugEnabled())
            log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
            log.debug("objectRemoved(" + evt + ")");
    }

    /**
     * A key such as "%Events" is looked up in the bundle as "Events"; a key without the prefix,
     * such as "true" or "120", is returned unchanged.
     */
    private String getMessage(String key) {
        if (key.startsWith("%"))
            return bundle.getString(key.substring(1));
        return key;
    }

    /**
     * Always consults the bundle, stripping a leading "%" when it is present.
     */
    protected String getI18nMessage(String key){
        return key.startsWith("%") ? bundle.getString(key.substring(1)) :
            bundle.getString(key);
    }

    protected ControlDocument.Control control;

    /**
     * Only stored by updateAll_control; nothing in this view reads it.
     */
    protected boolean _controlEnabled = true;

    @UIThread
    protected void set_control(ControlDocument.Control control) {
        if (log.isDebugEnabled()) log.debug("set_control(" + control + ")");
        this.control=control;
        // The field has already been assigned by the time this throws, so the view keeps the
        // rejected object.
        if (this.control instanceof TWModelObject)
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        if (this.control==null) {
        }
    }

    public void updateAll_control(boolean enabled) {
        _controlEnabled = enabled;
    }

    protected EventHandlerDocument.EventHandler event;

    protected boolean _eventEnabled = true;

    /**
     * This must run after createControl, because getEventDetailsSection is dereferenced here. The
     * details section is shown only for a non-null event. Editors that already exist get the new
     * event as their data now; editors created later receive it in initEvent or initScript.
     */
    @UIThread
    protected void set_event(EventHandlerDocument.EventHandler event) {
        if (log.isDebugEnabled()) log.debug("set_event(" + event + ")");
        this.event=event;
        if (this.event instanceof TWModelObject)
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        if (this.event==null) {
            getEventDetailsSection().setVisible(false);
        } else {
            getEventDetailsSection().setVisible(true);
        }
        if (_Event!=null) {
            _Event.setData(event);
        }
        if (_Script!=null) {
            _Script.setData(event);
        }
    }

    /**
     * Applies the flag to the details editors that already exist. Editors created later pick it up
     * in initEvent or initScript, but only if an event is set at that time.
     */
    public void updateAll_event(boolean enabled) {
        _eventEnabled = enabled;
        if (_Event!=null) {
            _Event.setEnabled(enabled);
        }
        if (_Script!=null) {
            _Script.setEnabled(enabled);
        }
    }
    /**
     * Init fields of EventsTab
     */
    private ScrolledComposite _EventsTab;
    private Composite _EventsTabContent;

    /**
     * The content uses a two-column, equal-width grid with 5-pixel margins, and each section spans
     * one column. The scrolled composite must get its content before prepareForDisplayEventsTab
     * creates editors, because those editors call updateEventsTabUI.
     */
    protected ScrolledComposite initEventsTab(Composite parent) {
        _EventsTab = twtoolkit.createScrolledComposite(parent);
        _EventsTabContent = twtoolkit.createComposite(_EventsTab);
        GridLayout gridLayout=new GridLayout(2,true);
        gridLayout.marginHeight=5;
        gridLayout.marginWidth=5;
        _EventsTabContent.setLayout(gridLayout);
        _EventsTab.setContent(_EventsTabContent);
        initSubsEventsTab(_EventsTabContent);
        prepareForDisplayEventsTab();
        return _EventsTab;
    }

    /**
     * The table editor is always created here. The details editors are created only if an event is
     * already set, since the details check passes onlyIfVisible as true.
     */
    protected void prepareForDisplayEventsTab() {
        checkControlsCreatedEventTableSection(true);
        checkControlsCreatedEventDetailsSection(true);
    }


    /**
     * Sets the scrolled composite's minimum size to the content's preferred size, so scrollbars
     * appear when the viewport is smaller than the content.
     */
    public void updateEventsTabUI() {
        _EventsTab.setMinSize(_EventsTabContent.computeSize(SWT.DEFAULT,SWT.DEFAULT));
        _EventsTabContent.layout();
    }

    protected final void initSubsEventsTab(Composite parent) {
        initEventTableSection(parent);
        initEventDetailsSection(parent);
    }

    public ScrolledComposite getEventsTab() {
        return _EventsTab;
    }

    /**
     * Init fields of EventTableSection and its sub-elements
     */
    private TWSection _EventTableSection;
    private Composite _EventTableSectionClient;
    private Composite _EventTableSectionHeader;

    /**
     * The layout has three columns, no margins and 3-pixel spacing; the details section's client
     * uses the same layout.
     */
    public GridLayout createEventTableSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl=new GridLayout(columns,false);
        gl.marginHeight=0;
        gl.marginWidth=0;
        gl.horizontalSpacing=3;
        gl.verticalSpacing=3;
        return gl;
    }

    protected Control initEventTableSection(Composite parent) {
        _EventTableSection  = twtoolkit.createTWSection(parent, 322);
        _EventTableSection.setText(getMessage("Events"));
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _EventTableSection.setLayoutData(gd);
        // A collapsed section stops grabbing extra vertical space, leaving that room to the other
        // section; the tab is then laid out again.
        _EventTableSection.addExpansionListener(new ExpansionAdapter(){
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace=e.getState();
                ControlEventsTabViewAG.this._EventTableSection.setLayoutData(gd);
                updateEventsTabUI();
            }
        });
        _EventTableSectionClient = twtoolkit.createComposite(_EventTableSection);
        _EventTableSection.setClient(_EventTableSectionClient);
        _EventTableSectionClient.setLayout(createEventTableSectionClientGridLayout(_EventTableSectionClient));

        return _EventTableSection;
    }

    private boolean _controlsCreatedEventTableSection;

    /**
     * This is a one-shot guard, and visible is always true, so the first call creates the controls
     * whatever the argument is. It returns true only on the call that actually creates them.
     */
    protected boolean checkControlsCreatedEventTableSection(boolean onlyIfVisible) {
        if (!_controlsCreatedEventTableSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsEventTableSection(_EventTableSectionClient);
                _controlsCreatedEventTableSection=true;
                updateEventsTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsEventTableSection(Composite parent) {
        initEventTable(parent);
    }

    /**
     * The header composite is created once, on first request, with a zero-margin FillLayout; later
     * calls return that same composite.
     */
    public Composite getEventTableSectionTextClient() {
        if (_EventTableSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_EventTableSection);

            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing=0;
            client.setLayout(fl);
            _EventTableSection.setTextClient(client);
        }
        return (Composite) _EventTableSection.getTextClient();
    }

    public TWSection getEventTableSection() {
        return _EventTableSection;
    }

    public Composite getEventTableSectionClient() {
        return _EventTableSectionClient;
    }

    private TWPropertyEditor _EventTable;

    /**
     * No property name and no data are set on this editor here. Registration and listener wiring
     * come before propertyEditorInitialized, and the read-only flag is applied last.
     */
    protected Control initEventTable(Composite parent) {
        _EventTable = new LabelTableEditor();
        _EventTable.setAdapter(adapter);
        _EventTable.createControl(parent, twtoolkit, getEventTableSettings());
        _EventTable.setName("EventTable");
        propertyEditors.put("EventTable", _EventTable);
        _EventTable.addPropertyChangeListener(redispatcher);
        _EventTable.addPropertyEditorEventListener(redispatcher);
        _EventTable.addPropertyEditorEventListener(resizeListener);
        _EventTable.propertyEditorInitialized();
        _EventTable.setReadOnly(readOnly);
        return _EventTable.getControl();
    }

    /**
     * "true" and "120" pass through getMessage unchanged because they lack the "%" prefix.
     */
    protected Map getEventTableSettings() {
        HashMap settings=new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "EventTable");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Events"));
        settings.put("tableModel", new EventsDataModel());
        settings.put("linesVisible", getMessage("true"));
        settings.put("buttonAddEdit", getMessage("Add Event"));
        settings.put("removeButton", getMessage("true"));
        settings.put("heightHint", getMessage("120"));
        return settings;
    }

    /**
     * Passes false, so the call creates the table editor whatever its visibility is.
     */
    public  TWPropertyEditor getEventTable() {
        if (_EventTable ==null) {
            checkControlsCreatedEventTableSection(false);
        }
        return _EventTable;
    }

    /**
     * Init fields of EventDetailsSection and its sub-elements
     */
    private TWSection _EventDetailsSection;
    private Composite _EventDetailsSectionClient;
    private Composite _EventDetailsSectionHeader;

    public GridLayout createEventDetailsSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl=new GridLayout(columns,false);
        gl.marginHeight=0;
        gl.marginWidth=0;
        gl.horizontalSpacing=3;
        gl.verticalSpacing=3;
        return gl;
    }

    protected Control initEventDetailsSection(Composite parent) {
        _EventDetailsSection  = twtoolkit.createTWSection(parent, 322);
        _EventDetailsSection.setText(getMessage("Event Details"));
        // This runnable creates the details editors even when no event is set, because it passes
        // onlyIfVisible as false.
        _EventDetailsSection.setOnVisibilityRunnable(new Runnable(){
            @Override
            public void run() {
                checkControlsCreatedEventDetailsSection(false);
            }            
        });
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _EventDetailsSection.setLayoutData(gd);
        _EventDetailsSection.addExpansionListener(new ExpansionAdapter(){
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace=e.getState();
                ControlEventsTabViewAG.this._EventDetailsSection.setLayoutData(gd);
                updateEventsTabUI();
            }
        });
        _EventDetailsSectionClient = twtoolkit.createComposite(_EventDetailsSection);
        _EventDetailsSection.setClient(_EventDetailsSectionClient);
        _EventDetailsSectionClient.setLayout(createEventDetailsSectionClientGridLayout(_EventDetailsSectionClient));

        return _EventDetailsSection;
    }

    private boolean _controlsCreatedEventDetailsSection;

    /**
     * With onlyIfVisible true, the editors are created only once an event is set. For example,
     * during createControl with a null event this returns false, and creation is left to the
     * visibility runnable, to getEvent or to getScript.
     */
    protected boolean checkControlsCreatedEventDetailsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedEventDetailsSection) {
            boolean visible = true;
            visible=visible&&event!=null;
            if (!onlyIfVisible || visible) {
                initSubsEventDetailsSection(_EventDetailsSectionClient);
                _controlsCreatedEventDetailsSection=true;
                updateEventsTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The Event combo is created before the Script editor, so it takes the first cells of the
     * three-column grid.
     */
    protected final void initSubsEventDetailsSection(Composite parent) {
        initEvent(parent);
        initScript(parent);
    }

    public Composite getEventDetailsSectionTextClient() {
        if (_EventDetailsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_EventDetailsSection);

            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing=0;
            client.setLayout(fl);
            _EventDetailsSection.setTextClient(client);
        }
        return (Composite) _EventDetailsSection.getTextClient();
    }

    public TWSection getEventDetailsSection() {
        return _EventDetailsSection;
    }

    public Composite getEventDetailsSectionClient() {
        return _EventDetailsSectionClient;
    }

    private TWPropertyEditor _Event;

    /**
     * The name "Event" and the property name "event" are what the controller's dispatch and its
     * ChangePropertyOperation use. Data and enabled state are applied only when an event is
     * already set.
     */
    protected Control initEvent(Composite parent) {
        _Event = new ComboPropertyEditor();
        _Event.setAdapter(adapter);
        _Event.createControl(parent, twtoolkit, getEventSettings());
        _Event.setName("Event");
        _Event.setPropertyName("event");
        propertyEditors.put("Event", _Event);
        _Event.addPropertyChangeListener(redispatcher);
        _Event.addPropertyEditorEventListener(redispatcher);
        _Event.addPropertyEditorEventListener(resizeListener);
        _Event.propertyEditorInitialized();
        _Event.setReadOnly(readOnly);
        if (event!=null) {
            _Event.setEnabled(_eventEnabled);
            _Event.setData(event);
        }
        return _Event.getControl();
    }

    /**
     * The combo's entries come from EventComboContentProvider, which is passed in the settings map
     * under "comboContentProviderClass".
     */
    protected Map getEventSettings() {
        HashMap settings=new HashMap();
        settings.put("name", "Event");
        settings.put("propertyName", "event");
        settings.put("display", getMessage("Event"));
        settings.put("comboContentProviderClass", new EventComboContentProvider());
        return settings;
    }

    public  TWPropertyEditor getEvent() {
        if (_Event ==null) {
            checkControlsCreatedEventDetailsSection(false);
        }
        return _Event;
    }

    private TWPropertyEditor _Script;

    /**
     * "clientScript.stringValue" is the property name the controller passes, together with the
     * event, to ChangePropertyOperation. As in initEvent, data and enabled state are applied only
     * when an event exists.
     */
    protected Control initScript(Composite parent) {
        _Script = new MultiLineExpressionPropertyEditor();
        _Script.setAdapter(adapter);
        _Script.createControl(parent, twtoolkit, getScriptSettings());
        _Script.setName("Script");
        _Script.setPropertyName("clientScript.stringValue");
        propertyEditors.put("Script", _Script);
        _Script.addPropertyChangeListener(redispatcher);
        _Script.addPropertyEditorEventListener(redispatcher);
        _Script.addPropertyEditorEventListener(resizeListener);
        _Script.propertyEditorInitialized();
        _Script.setReadOnly(readOnly);
        if (event!=null) {
            _Script.setEnabled(_eventEnabled);
            _Script.setData(event);
        }
        return _Script.getControl();
    }

    protected Map getScriptSettings() {
        HashMap settings=new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "Script");
        settings.put("propertyName", "clientScript.stringValue");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Script"));
        return settings;
    }

    /**
     * Like getEvent, this creates both details editors on first access, even when no event is set.
     */
    public  TWPropertyEditor getScript() {
        if (_Script ==null) {
            checkControlsCreatedEventDetailsSection(false);
        }
        return _Script;
    }
}
