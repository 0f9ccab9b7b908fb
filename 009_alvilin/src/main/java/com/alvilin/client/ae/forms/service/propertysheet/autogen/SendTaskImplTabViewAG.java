/*
 * Builds an SWT property page for editing one TaskSender model object: a scrolled page holding
 * four collapsible sections (task header, priority settings, other settings, file attachments),
 * each filled with property editors bound to the model. createControl runs a fixed sequence of
 * preInitGUI, initPage, postInitGUI, activity hooks and updateUI, and registers a dispose listener
 * that calls cleanup when the root control goes away. set_taskSender registers the view as
 * structure and property listener on the model and pushes the model into every editor already
 * created. The attachment rows are rebuilt or rebound from the model's TaskSenderFile list. The
 * readOnly flag and the enabled flag are stored, so editors created later start with the current
 * values.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors.SendTaskActionComboContentsProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors.SendTaskDueDateEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors.SendTaskPriorityComboContentProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderFile;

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
import org.eclipse.swt.graphics.Image;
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

/**
 * Abstract base for the send-task property page; subclasses must route model add/remove events
 * through dispatchObjectAdded and dispatchObjectRemoved, and may override the empty activity and
 * GUI hooks.
 */
public abstract class SendTaskImplTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
                                                                              IActivityListener
{
    /**
     * Shared logger; objectAdded, objectRemoved and set_taskSender build their debug messages only
     * after checking that debug is enabled.
     */
    private static final Logger log = Logger.getLogger(SendTaskImplTabViewAG.class);
    /**
     * Message bundle used by getMessage and getI18nMessage to resolve keys that carry a leading
     * percent sign.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_ACTION = "action";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_SENDTOLISTASSTRING = "sendToListAsString";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_SUBJECT = "subject";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_MESSAGE = "message";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_PRIORITY = "priority";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_DUEDATE = "dueDate";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_ISIGNOREEXCEPTION = "isIgnoreException";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_ISSENDOTHERTASK = "isSendOtherTask";

    /** This is an editor name - used with {@link #getPropertyEditor(String)}. */
    protected static final String EDITOR_OTHERTASKID = "otherTaskId";

    /** This is the name of the editors in the file rows - used with {@link #getTaskSenderFilesEditor(int, String)}. */
    protected static final String EDITOR_FILENAME = "filename";

    /**
     * Toolkit that creates every widget and section in this view; it is set only by the
     * constructors, so it must be non-null before createControl runs.
     */
    private TWToolkit twtoolkit = null;

    /**
     * The scrolled page returned by initPage; it stays null until createControl runs and is set
     * back to null by cleanup, and activityChanged treats null as "not yet initialized".
     */
    private Control rootControl;

    /**
     * Named editors keyed by the EDITOR_* constants, filled by the init methods of the four
     * sections; attachment row editors are kept in _TaskSenderFilesRows instead, not here.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Adapter handed to each editor when it is created; the init methods read this field at
     * creation time, so later changes do not reach editors that already exist.
     */
    private IAdaptable adapter;

    /***
     * Model object
     ***/
    protected TaskSender taskSender;

    // Enabled state last requested through updateAll_taskSender
    protected boolean _taskSenderEnabled = true;

    /**
     * Creates the view without an adapter; editors created before setAdapter is called receive a
     * null adapter.
     */
    public SendTaskImplTabViewAG(TWToolkit toolkit)
    {
        this.twtoolkit = toolkit;
    }

    /**
     * Creates the view with both the toolkit and the adapter that every editor will receive.
     */
    public SendTaskImplTabViewAG(TWToolkit toolkit, IAdaptable adp)
    {
        this.twtoolkit = toolkit;
        this.adapter = adp;
    }

    /**
     * Only editors created after this call see the new adapter, because each init method passes
     * the field to its editor once, during creation.
     */
    public void setAdapter(IAdaptable adp)
    {
        this.adapter = adp;
    }

    // refresh the view when the enabled activities change
    @Override
    public void activityChanged(ActivityEvent activityEvent)
    {
        // Activity events can arrive before createControl has built the page; returning early
        // avoids touching widgets that don't exist yet.
        if (rootControl == null)
        {
            // we're not yet initialized
            return;
        }

        // A disposed root means the page is gone but listeners are still attached, so the hooks
        // are detached here to stop further calls.
        if (rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;
        // Subclass activity state is refreshed first, then updatePageUI recomputes the scroll size
        // so newly shown or hidden content fits.
        updateActivity();
        updatePageUI();
    }

    /**
     * Empty hook called from createControl after postInitGUI; subclasses register their activity
     * listeners here.
     */
    protected void activateActivityListeners()
    {

    }

    /**
     * Empty hook called from cleanup and from activityChanged on a disposed view; it should undo
     * whatever activateActivityListeners registered.
     */
    protected void deactivateActivityListeners()
    {

    }

    /**
     * Empty hook called from createControl and on every activity change, before the page is laid
     * out again.
     */
    protected void updateActivity()
    {

    }

    /**
     * Shared listener added to every named editor so that when an editor grows or shrinks, the
     * page re-lays out around that editor; attachment row editors do not get it, and cleanup
     * removes it from the named ones.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        @Override
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            // resize to show all editor content
            if (rootControl != null)
            {
                // Passing the resized editor's control as the changed control makes SWT lay out
                // the ancestors of that control, up to the parent of the root.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    // flag to determine if the property editors should be readonly
    private boolean readOnly;

    /**
     * Main update - update all view from the model
     */
    public void updateUI()
    {
        // Delegates to updatePageUI, which dereferences _Page and _PageContent, so this must run
        // only after initPage has built the page.
        updatePageUI();
    }

    /**
     * This method is overridden by sub-classes. Doesn't do anything by default. Is called in
     * {@link #createControl(Composite)} before the page is created
     * 
     * @param parent
     *            - parent composite
     */
    public void preInitGUI(Composite parent)
    {

    }

    /**
     * This method is overridden by sub-classes. Doesn't do anything by default. Is called in
     * {@link #createControl(Composite)} after the page is created, before the activity listeners are activated and
     * {@link #updateUI()} is called
     * 
     * @param parent
     *            - parent composite
     */
    public void postInitGUI(Composite parent)
    {

    }

    /**
     * Return the control of the root object
     */
    public Control getControl()
    {
        // Returns null before createControl and after cleanup, because cleanup clears the field.
        return rootControl;
    }

    /**
     * Dispose the SWT widgets
     */
    public void dispose()
    {
        // Disposing the root fires the dispose listener that createControl registered, and that
        // listener calls cleanup, so listeners on the model and the editors are detached as well.
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    /**
     * Stays null until the first addCustomFacade call; setReadOnly checks for null before it walks
     * the list.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Scrolled container created by initPage; updatePageUI sets its minimum size from the
     * content's preferred size.
     */
    private ScrolledComposite _Page;

    /**
     * Content composite inside the scrolled page, laid out as a two-column grid that holds the
     * four sections.
     */
    private Composite _PageContent;

    /**
     * Task header section; it spans three grid rows, so it occupies one column beside the other
     * three sections.
     */
    private TWSection _TaskHeaderSection;

    private Composite _TaskHeaderSectionClient;

    private Composite _TaskHeaderSectionHeader;

    /**
     * Set to true once the header editors exist; checkControlsCreatedTaskHeaderSection checks it
     * so the editors are never created twice.
     */
    private boolean _controlsCreatedTaskHeaderSection;

    /**
     * The named editors below stay null until their section's contents are created; the getters
     * fill them on demand.
     */
    private TWPropertyEditor _action;

    private TWPropertyEditor _sendToListAsString;

    private TWPropertyEditor _subject;

    private TWPropertyEditor _message;

    private TWSection _PrioritySection;

    private Composite _PrioritySectionClient;

    private Composite _PrioritySectionHeader;

    /**
     * Guards one-time creation of the priority editors in checkControlsCreatedPrioritySection.
     */
    private boolean _controlsCreatedPrioritySection;

    private TWPropertyEditor _priority;

    private TWPropertyEditor _dueDate;

    private TWPropertyEditor _isIgnoreException;

    private TWSection _OtherSection;

    private Composite _OtherSectionClient;

    private Composite _OtherSectionHeader;

    /**
     * Guards one-time creation of the other-settings editors in checkControlsCreatedOtherSection.
     */
    private boolean _controlsCreatedOtherSection;

    private TWPropertyEditor _isSendOtherTask;

    private TWPropertyEditor _otherTaskId;

    private TWSection _Attachments;

    private Composite _AttachmentsClient;

    private Composite _AttachmentsHeader;

    /**
     * Guards one-time creation of the attachment table in checkControlsCreatedAttachments.
     */
    private boolean _controlsCreatedAttachments;

    /**
     * Two-column grid holding one filename editor and one remove toolbar per attachment row; it is
     * null until the attachments contents are created, and setDataTaskSenderFilesList uses that
     * null as "nothing to fill yet".
     */
    private Composite _TaskSenderFilesTable;

    /**
     * Composite placed under the rows table; initTaskSenderFiles creates it but adds no children
     * to it.
     */
    private Composite _TaskSenderFilesButtons;

    /**
     * Call this method to enable/disable all editors contained in this control (and the custom added ones)
     * 
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly)
    {
        // The flag is stored before the loops run, because every init method and
        // createTaskSenderFilesfilename read it when creating an editor later.
        this.readOnly = readOnly;
        // Applies the flag to every named editor created so far.
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }
        ;
        // Attachment row editors follow the flag too, and the remove toolbars are enabled only
        // when the view is not read-only.
        for (List<TWPropertyEditor> editors : this._TaskSenderFilesRows)
        {
            for (TWPropertyEditor e : editors)
            {
                e.setReadOnly(readOnly);
            }
            for (ToolBar toolbar : _TaskSenderFilesToolbars)
            {
                toolbar.setEnabled(!readOnly);
            }
        }
        // Facades registered through addCustomFacade follow the same read-only state.
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * call this method to add custom facades that will be disabled when setReadOnly will be called with true
     * 
     * @param facade
     */
    public void addCustomFacade(ControlFacade facade)
    {
        // The list is created on first use, so a view that never adds a facade keeps the field
        // null.
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }

        customFacades.add(facade);
    }

    /**
     * Clean all the listeners and local references to widgets created in this view
     */
    public void cleanup()
    {
        // Called from the dispose listener; it runs the detach hook first, while subclass listener
        // state is still intact.
        deactivateActivityListeners();

        // Clearing the root makes any later activityChanged call return at its first check.
        rootControl = null;

        // Each named editor loses the resize listener and its bound data; the map itself is kept,
        // so getPropertyEditor can still return these editors.
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        // The view stops listening to the model so a disposed page no longer receives structure or
        // property events.
        if (taskSender != null)
        {
            taskSender.removeStructureChangeListener(this);
            taskSender.removePropertyChangeListener(this);
        }
        taskSender = null;
    }

    public TWPropertyEditor getPropertyEditor(String id)
    {
        // Looks in this view's map first and falls back to TWViewUtils for ids not registered
        // here, such as editors a subclass adds itself.
        TWPropertyEditor pe = propertyEditors.get(id);
        return pe != null ? pe : TWViewUtils.getPropertyEditor(this, id);
    }

    protected boolean isPropertyEditorCreated(String id)
    {
        // True only for the named editors already put in the map by their init methods; the lazy
        // getters create missing ones.
        return propertyEditors.containsKey(id);
    }

    public void createControl(Composite parent)
    {
        // createControlBody may return a different composite, and every later step builds into
        // that returned one.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);

        // initPage builds the page and, through prepareForDisplayPage, all four sections' editors,
        // so the root is complete when postInitGUI runs.
        rootControl = initPage(parent);

        postInitGUI(parent);

        // The activity listeners are attached only after the page exists, so activityChanged finds
        // a non-null root.
        activateActivityListeners();

        updateActivity();

        // First layout pass: it sets the scroll minimum size once all editors are in place.
        updateUI();

        // Ties the view's lifetime to the widget: when the root is disposed, by dispose or by its
        // parent, cleanup runs automatically.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    /**
     * Called by the model when a child object is added; after optional debug logging the added
     * object goes to the subclass.
     */
    @Override
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectAdded(" + evt + ")");
        }

        dispatchObjectAdded(evt.getModelObject());
    }

    /**
     * Subclasses decide how an added model object changes the page, for example by calling
     * createNewTaskSenderFilesRow.
     */
    protected abstract void dispatchObjectAdded(TWModelObject o);

    /**
     * Called by the model when a child object is removed; the removed object goes to the subclass.
     */
    @Override
    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectRemoved(" + evt + ")");
        }

        dispatchObjectRemoved(evt.getModelObject());
    }

    /**
     * Subclasses decide how a removed model object changes the page, for example by calling
     * removeTaskSenderFilesRow with that object.
     */
    protected abstract void dispatchObjectRemoved(TWModelObject o);

    /**
     * A key with a leading percent sign is looked up in the bundle without that sign; any other
     * text is returned as is, so "Task Header" is shown literally.
     */
    private String getMessage(String key)
    {
        if (key.startsWith("%"))
            return bundle.getString(key.substring("%".length()));
        else
            return key;
    }

    /**
     * Unlike getMessage, both branches look up the bundle: "%Title" and "Title" both resolve the
     * key "Title".
     */
    protected String getI18nMessage(String i18nKey)
    {
        return i18nKey.startsWith("%") ? bundle.getString(i18nKey.substring("%".length())) : bundle.getString(i18nKey);
    }

    /**
     * Swaps the model bound to this page and must run on the UI thread because it touches editor
     * widgets.
     */
    @UIThread
    protected void set_taskSender(TaskSender aTaskSender)
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_taskSender(" + aTaskSender + ")");
        }

        // The previous model is detached first so this view stops getting its events once it is
        // replaced.
        if (this.taskSender != null)
        {
            this.taskSender.removeStructureChangeListener(this);
            this.taskSender.removePropertyChangeListener(this);
        }

        this.taskSender = aTaskSender;

        // The new model gets this view as listener, so later structure changes reach objectAdded
        // and objectRemoved.
        if (this.taskSender != null)
        {
            this.taskSender.addStructureChangeListener(this);
            this.taskSender.addPropertyChangeListener(this);
        }

        if (this.taskSender == null) {}

        // Each editor that already exists is rebound; editors created later pick up the model in
        // their init method instead, since each one checks taskSender there. A null model is
        // passed on as null.
        if (_action != null)
            _action.setData(taskSender);
        if (_sendToListAsString != null)
            _sendToListAsString.setData(taskSender);
        if (_subject != null)
            _subject.setData(taskSender);
        if (_message != null)
            _message.setData(taskSender);
        if (_priority != null)
            _priority.setData(taskSender);
        if (_dueDate != null)
            _dueDate.setData(taskSender);
        if (_isIgnoreException != null)
            _isIgnoreException.setData(taskSender);
        if (_isSendOtherTask != null)
            _isSendOtherTask.setData(taskSender);
        if (_otherTaskId != null)
            _otherTaskId.setData(taskSender);

        // The attachment rows follow the new model's file list; this does nothing if the
        // attachments table has not been created yet.
        setDataTaskSenderFilesList();
    }

    /**
     * The flag is stored so that editors created later by their init methods apply it, which they
     * do only when a model is set.
     */
    public void updateAll_taskSender(boolean enabled)
    {
        // Editors that already exist are switched right away, one by one, skipping any still null.
        this._taskSenderEnabled = enabled;

        if (_action != null)
            _action.setEnabled(enabled);
        if (_sendToListAsString != null)
            _sendToListAsString.setEnabled(enabled);
        if (_subject != null)
            _subject.setEnabled(enabled);
        if (_message != null)
            _message.setEnabled(enabled);
        if (_priority != null)
            _priority.setEnabled(enabled);
        if (_dueDate != null)
            _dueDate.setEnabled(enabled);
        if (_isIgnoreException != null)
            _isIgnoreException.setEnabled(enabled);
        if (_isSendOtherTask != null)
            _isSendOtherTask.setEnabled(enabled);
        if (_otherTaskId != null)
            _otherTaskId.setEnabled(enabled);
    }

    /**
     * The page is a scrolled composite whose content grid has two equal-width columns with 5-pixel
     * margins.
     */
    protected ScrolledComposite initPage(Composite parent)
    {
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);

        final GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);

        _Page.setContent(_PageContent);

        // Sections are created first, then filled; each section's editors go into that section's
        // client composite.
        initSubsPage(_PageContent);

        // Fills all four sections at once; without this step the editors would appear only when a
        // getter asks for them.
        prepareForDisplayPage();

        return _Page;
    }

    /**
     * Each check method's visibility test is always true, so every section's contents are created
     * here, at page creation.
     */
    protected void prepareForDisplayPage()
    {
        checkControlsCreatedTaskHeaderSection(true);
        checkControlsCreatedPrioritySection(true);
        checkControlsCreatedOtherSection(true);
        checkControlsCreatedAttachments(true);
    }

    public void updatePageUI()
    {
        // The minimum size is the content's preferred size, so scrollbars appear once a section
        // expands past the visible area.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    /**
     * The call order sets grid placement: the header spans three rows in the first column, and
     * priority, other and attachments stack in the second column.
     */
    protected final void initSubsPage(Composite parent)
    {
        initTaskHeaderSection(parent);
        initPrioritySection(parent);
        initOtherSection(parent);
        initAttachments(parent);
    }

    public ScrolledComposite getPage()
    {
        return _Page;
    }

    /**
     * Client grid of three unequal columns with no margins and 3-pixel spacing; each section has
     * an identical factory, so overriding one changes only that section.
     */
    public GridLayout createTaskHeaderSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initTaskHeaderSection(Composite parent)
    {
        // Section creation style comes from the toolkit constant used the same way for all four
        // sections.
        _TaskHeaderSection = twtoolkit.createTWSection(parent, 322);
        _TaskHeaderSection.setText(getMessage("Task Header"));
        // Fills both ways and grabs spare width and height, across one column and down three rows.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
        _TaskHeaderSection.setLayoutData(gd);
        _TaskHeaderSection.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                // The shared GridData lets a collapsed header give up spare height and an expanded
                // one take it back; the data is set again so the layout sees the change.
                gd.grabExcessVerticalSpace = e.getState();
                _TaskHeaderSection.setLayoutData(gd);

                updatePageUI();
            }
        });

        _TaskHeaderSectionClient = twtoolkit.createComposite(_TaskHeaderSection);
        _TaskHeaderSection.setClient(_TaskHeaderSectionClient);
        _TaskHeaderSectionClient.setLayout(createTaskHeaderSectionClientGridLayout(_TaskHeaderSectionClient));

        return _TaskHeaderSection;
    }

    /**
     * Because visible is always true, the first call creates the contents whatever the argument
     * is; it returns true only on the call that creates them and false afterwards.
     */
    protected boolean checkControlsCreatedTaskHeaderSection(boolean onlyIfVisible)
    {
        if (_controlsCreatedTaskHeaderSection == false)
        {
            boolean visible = true;

            if (onlyIfVisible == false || visible)
            {
                initSubsTaskHeaderSection(_TaskHeaderSectionClient);
                // The flag is set after the editors exist so a nested getter call during creation
                // would not rebuild them.
                _controlsCreatedTaskHeaderSection = true;
                updatePageUI();
                return true;
            }
        }

        return false;
    }

    /**
     * Call order gives the grid order of the header editors: action, send-to list, subject, then
     * message.
     */
    protected final void initSubsTaskHeaderSection(Composite parent)
    {
        initAction(parent);
        initSendToListAsString(parent);
        initSubject(parent);
        initMessage(parent);
    }

    /**
     * Lazily creates a zero-margin FillLayout composite for the section's title area and reuses it
     * on later calls.
     */
    public Composite getTaskHeaderSectionTextClient()
    {
        if (_TaskHeaderSection.getTextClient() == null)
        {
            final Composite client = twtoolkit.createComposite(_TaskHeaderSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskHeaderSection.setTextClient(client);
        }
        return (Composite) _TaskHeaderSection.getTextClient();
    }

    public TWSection getTaskHeaderSection()
    {
        return _TaskHeaderSection;
    }

    public Composite getTaskHeaderSectionClient()
    {
        return _TaskHeaderSectionClient;
    }

    /**
     * Each named editor follows the same steps: create, name, register in the map, attach the
     * redispatcher and resize listeners, finish initialization, apply readOnly, then bind the
     * model if one is already set.
     */
    protected Control initAction(Composite parent)
    {
        _action = new ComboPropertyEditor();
        _action.setAdapter(adapter);
        // The settings map from getActionSettings configures the editor; a subclass can override
        // that getter to change the label or the combo contents.
        _action.createControl(parent, twtoolkit, getActionSettings());
        _action.setName(EDITOR_ACTION);
        _action.setPropertyName("action");
        propertyEditors.put(EDITOR_ACTION, _action);
        _action.addPropertyChangeListener(redispatcher);
        _action.addPropertyEditorEventListener(redispatcher);
        _action.addPropertyEditorEventListener(resizeListener);
        // Called only after names and listeners are in place, so anything the editor fires at this
        // point already reaches the redispatcher.
        _action.propertyEditorInitialized();
        _action.setReadOnly(readOnly);

        // Binding waits for a model; with none, set_taskSender binds this editor later.
        if (taskSender != null)
        {
            _action.setEnabled(this._taskSenderEnabled);
            _action.setData(taskSender);
        }

        return _action.getControl();
    }

    /**
     * The combo's choices come from the content provider object stored in the settings; the
     * display label goes through getMessage.
     */
    protected Map getActionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_ACTION);
        settings.put("propertyName", "action");
        settings.put("display", getMessage("Action"));
        settings.put("comboContentProviderClass", new SendTaskActionComboContentsProvider());
        return settings;
    }

    /**
     * Returns the action editor, creating the header section's editors first if needed, so callers
     * never see null after the page exists.
     */
    public TWPropertyEditor getAction()
    {
        if (_action == null)
            checkControlsCreatedTaskHeaderSection(false);
        return _action;
    }

    protected Control initSendToListAsString(Composite parent)
    {
        // The send-to list is edited with a PointyHashPropertyEditor, the same kind as the
        // subject.
        _sendToListAsString = new PointyHashPropertyEditor();
        _sendToListAsString.setAdapter(adapter);
        _sendToListAsString.createControl(parent, twtoolkit, getSendToListAsStringSettings());
        _sendToListAsString.setName(EDITOR_SENDTOLISTASSTRING);
        _sendToListAsString.setPropertyName("sendToListAsString");
        propertyEditors.put(EDITOR_SENDTOLISTASSTRING, _sendToListAsString);
        _sendToListAsString.addPropertyChangeListener(redispatcher);
        _sendToListAsString.addPropertyEditorEventListener(redispatcher);
        _sendToListAsString.addPropertyEditorEventListener(resizeListener);
        _sendToListAsString.propertyEditorInitialized();
        _sendToListAsString.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _sendToListAsString.setEnabled(this._taskSenderEnabled);
            _sendToListAsString.setData(taskSender);
        }

        return _sendToListAsString.getControl();
    }

    protected Map getSendToListAsStringSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_SENDTOLISTASSTRING);
        settings.put("propertyName", "sendToListAsString");
        settings.put("display", getMessage("Send To"));
        return settings;
    }

    /**
     * Forces creation of all four header editors if this one is missing.
     */
    public TWPropertyEditor getSendToListAsString()
    {
        if (_sendToListAsString == null)
            checkControlsCreatedTaskHeaderSection(false);
        return _sendToListAsString;
    }

    protected Control initSubject(Composite parent)
    {
        // Subject uses the same editor kind as the send-to list; its settings give only the name,
        // the property and the label.
        _subject = new PointyHashPropertyEditor();
        _subject.setAdapter(adapter);
        _subject.createControl(parent, twtoolkit, getSubjectSettings());
        _subject.setName(EDITOR_SUBJECT);
        _subject.setPropertyName("subject");
        propertyEditors.put(EDITOR_SUBJECT, _subject);
        _subject.addPropertyChangeListener(redispatcher);
        _subject.addPropertyEditorEventListener(redispatcher);
        _subject.addPropertyEditorEventListener(resizeListener);
        _subject.propertyEditorInitialized();
        _subject.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _subject.setEnabled(this._taskSenderEnabled);
            _subject.setData(taskSender);
        }

        return _subject.getControl();
    }

    protected Map getSubjectSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_SUBJECT);
        settings.put("propertyName", "subject");
        settings.put("display", getMessage("Subject"));
        return settings;
    }

    public TWPropertyEditor getSubject()
    {
        if (_subject == null)
            checkControlsCreatedTaskHeaderSection(false);
        return _subject;
    }

    protected Control initMessage(Composite parent)
    {
        // The message body gets a multi-line variant, unlike the single-line subject.
        _message = new MultiLinePointyHashPropertyEditor();
        _message.setAdapter(adapter);
        _message.createControl(parent, twtoolkit, getMessageSettings());
        _message.setName(EDITOR_MESSAGE);
        _message.setPropertyName("message");
        propertyEditors.put(EDITOR_MESSAGE, _message);
        _message.addPropertyChangeListener(redispatcher);
        _message.addPropertyEditorEventListener(redispatcher);
        _message.addPropertyEditorEventListener(resizeListener);
        _message.propertyEditorInitialized();
        _message.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _message.setEnabled(this._taskSenderEnabled);
            _message.setData(taskSender);
        }

        return _message.getControl();
    }

    protected Map getMessageSettings()
    {
        HashMap settings = new HashMap();
        // The flag "fillVertical" is passed only for the message editor, so that editor receives a
        // setting the other header editors lack.
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_MESSAGE);
        settings.put("propertyName", "message");
        settings.put("display", getMessage("Message"));
        return settings;
    }

    /**
     * Overloads the private getMessage(String); this no-argument form returns the message editor,
     * not a translated string.
     */
    public TWPropertyEditor getMessage()
    {
        if (_message == null)
            checkControlsCreatedTaskHeaderSection(false);
        return _message;
    }

    /**
     * Same three-column, zero-margin layout as the header client, kept separate so that it can be
     * overridden.
     */
    public GridLayout createPrioritySectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initPrioritySection(Composite parent)
    {
        // Same section style as the header.
        _PrioritySection = twtoolkit.createTWSection(parent, 322);
        _PrioritySection.setText(getMessage("Priority Settings"));
        // Grabs spare width but not spare height, and spans only one row.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _PrioritySection.setLayoutData(gd);
        _PrioritySection.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Expanding or collapsing only re-lays out the page; unlike the header, the
                // priority section's vertical grab never changes.
                updatePageUI();
            }
        });

        _PrioritySectionClient = twtoolkit.createComposite(_PrioritySection);
        _PrioritySection.setClient(_PrioritySectionClient);
        _PrioritySectionClient.setLayout(createPrioritySectionClientGridLayout(_PrioritySectionClient));

        return _PrioritySection;
    }

    /**
     * Same one-time creation rule as the header check: the first call creates the priority editors
     * and returns true.
     */
    protected boolean checkControlsCreatedPrioritySection(boolean onlyIfVisible)
    {
        if (_controlsCreatedPrioritySection == false)
        {
            boolean visible = true;

            if (onlyIfVisible == false || visible)
            {
                initSubsPrioritySection(_PrioritySectionClient);
                _controlsCreatedPrioritySection = true;
                updatePageUI();
                return true;
            }
        }

        return false;
    }

    /**
     * Priority, due date and ignore-exceptions editors, created in that grid order.
     */
    protected final void initSubsPrioritySection(Composite parent)
    {
        initPriority(parent);
        initDueDate(parent);
        initIsIgnoreException(parent);
    }

    /**
     * Lazily creates a title-area composite for the priority section, in the same way as for the
     * header.
     */
    public Composite getPrioritySectionTextClient()
    {
        if (_PrioritySection.getTextClient() == null)
        {
            final Composite client = twtoolkit.createComposite(_PrioritySection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _PrioritySection.setTextClient(client);
        }
        return (Composite) _PrioritySection.getTextClient();
    }

    public TWSection getPrioritySection()
    {
        return _PrioritySection;
    }

    public Composite getPrioritySectionClient()
    {
        return _PrioritySectionClient;
    }

    protected Control initPriority(Composite parent)
    {
        // Combo editor whose choices come from the priority content provider set in
        // getPrioritySettings.
        _priority = new ComboPropertyEditor();
        _priority.setAdapter(adapter);
        _priority.createControl(parent, twtoolkit, getPrioritySettings());
        _priority.setName(EDITOR_PRIORITY);
        _priority.setPropertyName("priority");
        propertyEditors.put(EDITOR_PRIORITY, _priority);
        _priority.addPropertyChangeListener(redispatcher);
        _priority.addPropertyEditorEventListener(redispatcher);
        _priority.addPropertyEditorEventListener(resizeListener);
        _priority.propertyEditorInitialized();
        _priority.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _priority.setEnabled(this._taskSenderEnabled);
            _priority.setData(taskSender);
        }

        return _priority.getControl();
    }

    protected Map getPrioritySettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_PRIORITY);
        settings.put("propertyName", "priority");
        settings.put("display", getMessage("Priority"));
        settings.put("comboContentProviderClass", new SendTaskPriorityComboContentProvider());
        return settings;
    }

    public TWPropertyEditor getPriority()
    {
        if (_priority == null)
            checkControlsCreatedPrioritySection(false);
        return _priority;
    }

    protected Control initDueDate(Composite parent)
    {
        // The due date uses its own editor type, and unlike the other named editors no property
        // name is set on it or put in its settings.
        _dueDate = new SendTaskDueDateEditor();
        _dueDate.setAdapter(adapter);
        _dueDate.createControl(parent, twtoolkit, getDueDateSettings());
        _dueDate.setName(EDITOR_DUEDATE);
        propertyEditors.put(EDITOR_DUEDATE, _dueDate);
        _dueDate.addPropertyChangeListener(redispatcher);
        _dueDate.addPropertyEditorEventListener(redispatcher);
        _dueDate.addPropertyEditorEventListener(resizeListener);
        _dueDate.propertyEditorInitialized();
        _dueDate.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _dueDate.setEnabled(this._taskSenderEnabled);
            _dueDate.setData(taskSender);
        }

        return _dueDate.getControl();
    }

    /**
     * Holds only the name and the label; any property binding is left to the due-date editor type
     * itself.
     */
    protected Map getDueDateSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_DUEDATE);
        settings.put("display", getMessage("Due Date"));
        return settings;
    }

    public TWPropertyEditor getDueDate()
    {
        if (_dueDate == null)
            checkControlsCreatedPrioritySection(false);
        return _dueDate;
    }

    protected Control initIsIgnoreException(Composite parent)
    {
        // Checkbox editor bound to the isIgnoreException property.
        _isIgnoreException = new CheckBoxPropertyEditor();
        _isIgnoreException.setAdapter(adapter);
        _isIgnoreException.createControl(parent, twtoolkit, getIsIgnoreExceptionSettings());
        _isIgnoreException.setName(EDITOR_ISIGNOREEXCEPTION);
        _isIgnoreException.setPropertyName("isIgnoreException");
        propertyEditors.put(EDITOR_ISIGNOREEXCEPTION, _isIgnoreException);
        _isIgnoreException.addPropertyChangeListener(redispatcher);
        _isIgnoreException.addPropertyEditorEventListener(redispatcher);
        _isIgnoreException.addPropertyEditorEventListener(resizeListener);
        _isIgnoreException.propertyEditorInitialized();
        _isIgnoreException.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _isIgnoreException.setEnabled(this._taskSenderEnabled);
            _isIgnoreException.setData(taskSender);
        }

        return _isIgnoreException.getControl();
    }

    protected Map getIsIgnoreExceptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_ISIGNOREEXCEPTION);
        settings.put("propertyName", "isIgnoreException");
        settings.put("display", getMessage("Ignore Exceptions on Conflict"));
        return settings;
    }

    /**
     * Forces creation of all three priority editors if this one is missing.
     */
    public TWPropertyEditor getIsIgnoreException()
    {
        if (_isIgnoreException == null)
            checkControlsCreatedPrioritySection(false);
        return _isIgnoreException;
    }

    /**
     * Layout for the other-settings client, identical to the other section layouts.
     */
    public GridLayout createOtherSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initOtherSection(Composite parent)
    {
        _OtherSection = twtoolkit.createTWSection(parent, 322);
        _OtherSection.setText(getMessage("Other Settings"));
        // Same grid data as the priority section: fill, grab width only, one row.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _OtherSection.setLayoutData(gd);
        _OtherSection.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                updatePageUI();
            }
        });

        _OtherSectionClient = twtoolkit.createComposite(_OtherSection);
        _OtherSection.setClient(_OtherSectionClient);
        _OtherSectionClient.setLayout(createOtherSectionClientGridLayout(_OtherSectionClient));

        return _OtherSection;
    }

    /**
     * First call creates both other-settings editors and returns true; later calls return false.
     */
    protected boolean checkControlsCreatedOtherSection(boolean onlyIfVisible)
    {
        if (_controlsCreatedOtherSection == false)
        {
            boolean visible = true;

            if (onlyIfVisible == false || visible)
            {
                initSubsOtherSection(_OtherSectionClient);
                _controlsCreatedOtherSection = true;
                updatePageUI();
                return true;
            }
        }

        return false;
    }

    /**
     * The checkbox comes before the task id field in the grid.
     */
    protected final void initSubsOtherSection(Composite parent)
    {
        initIsSendOtherTask(parent);
        initOtherTaskId(parent);
    }

    public Composite getOtherSectionTextClient()
    {
        if (_OtherSection.getTextClient() == null)
        {
            final Composite client = twtoolkit.createComposite(_OtherSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _OtherSection.setTextClient(client);
        }
        return (Composite) _OtherSection.getTextClient();
    }

    public TWSection getOtherSection()
    {
        return _OtherSection;
    }

    public Composite getOtherSectionClient()
    {
        return _OtherSectionClient;
    }

    protected Control initIsSendOtherTask(Composite parent)
    {
        // Checkbox editor bound to the isSendOtherTask property.
        _isSendOtherTask = new CheckBoxPropertyEditor();
        _isSendOtherTask.setAdapter(adapter);
        _isSendOtherTask.createControl(parent, twtoolkit, getIsSendOtherTaskSettings());
        _isSendOtherTask.setName(EDITOR_ISSENDOTHERTASK);
        _isSendOtherTask.setPropertyName("isSendOtherTask");
        propertyEditors.put(EDITOR_ISSENDOTHERTASK, _isSendOtherTask);
        _isSendOtherTask.addPropertyChangeListener(redispatcher);
        _isSendOtherTask.addPropertyEditorEventListener(redispatcher);
        _isSendOtherTask.addPropertyEditorEventListener(resizeListener);
        _isSendOtherTask.propertyEditorInitialized();
        _isSendOtherTask.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _isSendOtherTask.setEnabled(this._taskSenderEnabled);
            _isSendOtherTask.setData(taskSender);
        }

        return _isSendOtherTask.getControl();
    }

    protected Map getIsSendOtherTaskSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_ISSENDOTHERTASK);
        settings.put("propertyName", "isSendOtherTask");
        settings.put("display", getMessage("Send Other Task"));
        return settings;
    }

    public TWPropertyEditor getIsSendOtherTask()
    {
        if (_isSendOtherTask == null)
            checkControlsCreatedOtherSection(false);
        return _isSendOtherTask;
    }

    protected Control initOtherTaskId(Composite parent)
    {
        // The other task id is edited as a JavaScript expression rather than as plain text.
        _otherTaskId = new JavaScriptExpressionPropertyEditor();
        _otherTaskId.setAdapter(adapter);
        _otherTaskId.createControl(parent, twtoolkit, getOtherTaskIdSettings());
        _otherTaskId.setName(EDITOR_OTHERTASKID);
        _otherTaskId.setPropertyName("otherTaskId");
        propertyEditors.put(EDITOR_OTHERTASKID, _otherTaskId);
        _otherTaskId.addPropertyChangeListener(redispatcher);
        _otherTaskId.addPropertyEditorEventListener(redispatcher);
        _otherTaskId.addPropertyEditorEventListener(resizeListener);
        _otherTaskId.propertyEditorInitialized();
        _otherTaskId.setReadOnly(readOnly);

        if (taskSender != null)
        {
            _otherTaskId.setEnabled(this._taskSenderEnabled);
            _otherTaskId.setData(taskSender);
        }

        return _otherTaskId.getControl();
    }

    protected Map getOtherTaskIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_OTHERTASKID);
        settings.put("propertyName", "otherTaskId");
        settings.put("display", getMessage("Other Task ID"));
        return settings;
    }

    /**
     * Forces creation of both other-settings editors if this one is missing.
     */
    public TWPropertyEditor getOtherTaskId()
    {
        if (_otherTaskId == null)
            checkControlsCreatedOtherSection(false);
        return _otherTaskId;
    }

    /**
     * Attachments client layout; the rows table spans all three of its columns.
     */
    public GridLayout createAttachmentsClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initAttachments(Composite parent)
    {
        _Attachments = twtoolkit.createTWSection(parent, 322);
        _Attachments.setText(getMessage("File Attachments"));
        // Same grid data as the priority section, so the attachments sit below it in the second
        // column.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _Attachments.setLayoutData(gd);
        _Attachments.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                updatePageUI();
            }
        });

        _AttachmentsClient = twtoolkit.createComposite(_Attachments);
        _Attachments.setClient(_AttachmentsClient);
        _AttachmentsClient.setLayout(createAttachmentsClientGridLayout(_AttachmentsClient));

        return _Attachments;
    }

    /**
     * First call builds the attachments table and, if a model is set, its rows.
     */
    protected boolean checkControlsCreatedAttachments(boolean onlyIfVisible)
    {
        if (_controlsCreatedAttachments == false)
        {
            boolean visible = true;

            if (onlyIfVisible == false || visible)
            {
                initSubsAttachments(_AttachmentsClient);
                _controlsCreatedAttachments = true;
                updatePageUI();
                return true;
            }
        }

        return false;
    }

    /**
     * The attachments section holds only the file list.
     */
    protected final void initSubsAttachments(Composite parent)
    {
        initTaskSenderFiles(parent);
    }

    public Composite getAttachmentsTextClient()
    {
        if (_Attachments.getTextClient() == null)
        {
            final Composite client = twtoolkit.createComposite(_Attachments);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _Attachments.setTextClient(client);
        }
        return (Composite) _Attachments.getTextClient();
    }

    public TWSection getAttachments()
    {
        return _Attachments;
    }

    public Composite getAttachmentsClient()
    {
        return _AttachmentsClient;
    }

    /**
     * Per-row lists kept in step by index: entry i of the rows, the remove buttons and the
     * toolbars all belong to the same attachment row.
     */
    private List<List<TWPropertyEditor>> _TaskSenderFilesRows = CollectionsFactory.newArrayList();

    /**
     * TaskSenderFile beans added as rows are created or rebound; setDataTaskSenderFilesList
     * replaces this list on each refresh.
     */
    private ArrayList _TaskSenderFilesBeans = new ArrayList();

    private ArrayList _TaskSenderFilesRemoveButtons = new ArrayList();

    private ArrayList _TaskSenderFilesMoveUpButtons = new ArrayList();

    private ArrayList _TaskSenderFilesMoveDownButtons = new ArrayList();

    /**
     * One toolbar per row; the remove listener finds its row by this toolbar's index at click
     * time.
     */
    private List<ToolBar> _TaskSenderFilesToolbars = CollectionsFactory.newArrayList();

    /**
     * Called to create a list/table layout for a property of TWList, EList or XML list type. See
     * createNewTaskSenderFilesRow as well.
     * 
     * @param parent
     */
    protected Control initTaskSenderFiles(Composite parent)
    {
        // Spans all three columns of the section client and is centered vertically.
        _TaskSenderFilesTable = twtoolkit.createComposite(parent);
        _TaskSenderFilesTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        // +1 for the remove button
        int numColumns = 1 + 1;

        // One column for the filename editor and one for the remove toolbar, so each attachment
        // fills exactly one grid row.
        _TaskSenderFilesTable.setLayout(new GridLayout(numColumns, false));
        // Second composite under the table, with the same span and alignment.
        _TaskSenderFilesButtons = twtoolkit.createComposite(parent);
        _TaskSenderFilesButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

        // When a model already exists, rows are filled right away; otherwise set_taskSender fills
        // them later.
        if (taskSender != null)
        {
            setDataTaskSenderFilesList();
        }

        return _TaskSenderFilesTable;
    }

    protected void setDataTaskSenderFilesList()
    {
        // If we didn't create the attachments section yet, don't do anything
        if (_TaskSenderFilesTable == null)
            return;

        // The bean list is rebuilt on every data refresh.
        _TaskSenderFilesBeans = new ArrayList();

        // Rows are reused when their count matches the model's file count; any mismatch, or a null
        // model, tears them all down and rebuilds. For example, with 2 rows and 3 files, both rows
        // are removed and 3 are created.
        if (taskSender != null && _TaskSenderFilesRows.size() == taskSender.getTaskSenderFiles().size())
            setDataTaskSenderFilesListRowsSizeSame();
        else
            setDataTaskSenderFilesListRowsSizeChanged();
    }

    protected void setDataTaskSenderFilesListRowsSizeChanged()
    {
        // Removing from the last row keeps the index of every remaining row valid during the loop.
        while (_TaskSenderFilesRows.size() > 0)
        {
            removeTaskSenderFilesRow(_TaskSenderFilesRows.size() - 1);
        }
        if (taskSender != null)
        {
            List items = taskSender.getTaskSenderFiles();
            for (int i = 0; i < items.size(); i++)
            {
                // Each new row also adds its file to _TaskSenderFilesBeans, which was emptied just
                // before.
                createNewTaskSenderFilesRow((TaskSenderFile) items.get(i));
            }
        }
    }

    /**
     * Keeps the widgets and rebinds row i's filename editor to file i, refilling the bean list in
     * the same order.
     */
    protected void setDataTaskSenderFilesListRowsSizeSame()
    {
        if (taskSender != null)
        {
            List items = taskSender.getTaskSenderFiles();
            for (int i = 0; i < items.size(); i++)
            {
                _TaskSenderFilesBeans.add(items.get(i));

                // Each row holds a single editor, so only index 0 is rebound.
                List editors = (List) _TaskSenderFilesRows.get(i);
                int editorsI = 0;

                ((TWPropertyEditor) editors.get(editorsI++)).setData((TaskSenderFile) items.get(i));
            }
        }
    }

    /**
     * Builds a row's filename editor, bound to the fileName property; it is not added to the
     * named-editor map and gets no resize listener.
     */
    protected TWPropertyEditor createTaskSenderFilesfilename(Composite parent, Object bean)
    {
        TWPropertyEditor editor = new FreeTextPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskSenderFilesfilenameSettings());
        editor.setName("filename");
        editor.setPropertyName("fileName");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);

        // The bean type chooses which setData overload is used; a type that matches none of the
        // three fails with a RuntimeException naming its class, and a null bean fails with a
        // NullPointerException when that message is built.
        if (bean instanceof TWModelObject)
            editor.setData((TWModelObject) bean);
        else if (bean instanceof XmlObject)
            editor.setData((XmlObject) bean);
        else if (bean instanceof EObject)
            editor.setData((EObject) bean);
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to "
                                       + "createTaskSenderFilesfilename");

        // New rows start with the current read-only state, the same as the named editors.
        editor.setReadOnly(this.readOnly);
        return editor;
    }

    protected Map getTaskSenderFilesfilenameSettings()
    {
        HashMap settings = new HashMap();
        // Marks the editor as one that sits inside a list; "listFill" gets the literal text
        // "true", because getMessage returns keys without a percent sign unchanged.
        settings.put("inList", "true");
        settings.put("name", "filename");
        settings.put("propertyName", "fileName");
        settings.put("listFill", getMessage("true"));
        return settings;
    }

    /**
     * Re-lays out the rows table, then the section client, then the page; it does nothing if the
     * table is missing or disposed.
     */
    protected void updateTaskSenderFilesTableAfterRowChange()
    {
        if (_TaskSenderFilesTable == null || _TaskSenderFilesTable.isDisposed())
            return;

        // The casts rely on the table's parent being the attachments client and its grandparent
        // being the attachments section, as initTaskSenderFiles creates them.
        _TaskSenderFilesTable.layout();

        ((Composite) ((TWSection) _TaskSenderFilesTable.getParent().getParent()).getClient()).layout();

        updatePageUI();
    }

    /**
     * Appends one attachment row, building the attachments section first if needed, and returns
     * the new row's index; with no rows yet it returns 0.
     */
    public int createNewTaskSenderFilesRow(final TaskSenderFile bean)
    {
        if (_TaskSenderFilesTable == null)
            checkControlsCreatedAttachments(true);

        _TaskSenderFilesBeans.add(bean);
        // The remove button looks up its row when clicked, not the bean itself, so a click
        // resolves whatever bean that row's editor holds when it fires.

        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

        editors.add(createTaskSenderFilesfilename(_TaskSenderFilesTable, bean));

        _TaskSenderFilesRows.add(editors);

        // The toolbar is created in the same table, so it fills the second cell next to the
        // editor.
        final ToolBar buttonToolbar = twtoolkit.createToolBar(_TaskSenderFilesTable, SWT.FLAT);
        buttonToolbar.setEnabled(!this.readOnly);
        final ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
        // Each row sets the shared remove icon from the plugin's image registry.
        final Image getImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16);
        removeButton.setImage(getImage);
        removeButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // The row index is looked up from the toolbar at click time, so it stays correct
                // after earlier rows are removed; the event carries the file bound to that row's
                // editor and asks listeners to remove it rather than deleting the row here.
                final PropertyListEvent evt = new PropertyListEvent(SendTaskImplTabViewAG.this,
                                                                    "TaskSenderFiles",
                                                                    _TaskSenderFilesRows.get(_TaskSenderFilesToolbars.indexOf(buttonToolbar)).get(0).getData());
                firePropertyMemberRemoveRequested(evt);
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });

        // Added at the same index as the editors, so all three lists stay aligned.
        _TaskSenderFilesRemoveButtons.add(removeButton);
        _TaskSenderFilesToolbars.add(buttonToolbar);

        // The index of the row just added, valid for getTaskSenderFilesEditor and
        // getTaskSenderFilesRemoveButton.
        return _TaskSenderFilesRows.size() - 1;
    }

    /**
     * Row indexes shift down by one after each removal, so an index held from earlier may then
     * point to a different row.
     */
    public ToolItem getTaskSenderFilesRemoveButton(int row)
    {
        return (ToolItem) _TaskSenderFilesRemoveButtons.get(row);
    }

    /**
     * Returns the internal list itself, so callers see later additions and removals.
     */
    public List getTaskSenderFilesRemoveButtons()
    {
        return this._TaskSenderFilesRemoveButtons;
    }

    /**
     * Walks from the last row to the first so each removal leaves lower indexes unchanged.
     */
    public void removeAllTaskSenderFilesRows()
    {
        for (int i = _TaskSenderFilesRows.size() - 1; i >= 0; i--)
        {
            removeTaskSenderFilesRow(i);
        }
    }

    /**
     * Finds the row whose editor holds an object equal to the given one and removes it; if no row
     * matches, row stays -1 and that value is passed to the index overload.
     */
    public void removeTaskSenderFilesRow(TWModelObject modelObject)
    {
        int row = -1;
        // only the first editor of each row that holds data is compared; stops at the first match
        for (int i = 0; i < _TaskSenderFilesRows.size() && row == -1; i++)
        {
            // For each row, only the first editor with non-null data is compared before the inner
            // loop breaks.
            ArrayList editors = (ArrayList) _TaskSenderFilesRows.get(i);
            for (int j = 0; j < editors.size(); j++)
            {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data == null)
                    continue;
                if (modelObject.equals(editor.getData()))
                {
                    row = i;
                }
                break;
            }
        }
        removeTaskSenderFilesRow(row);
    }

    /**
     * Disposes the row's editors and toolbar, then drops index row from the rows, toolbar and
     * remove-button lists so they stay aligned; the layout is not refreshed here.
     */
    protected void removeTaskSenderFilesRow(int row)
    {
        ArrayList editors = (ArrayList) _TaskSenderFilesRows.get(row);
        for (int i = 0; i < editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeTaskSenderFilesRowEditor(editor);
        }
        // The toolbar is disposed before it is removed from the list, and disposing it also
        // disposes its remove button.
        _TaskSenderFilesToolbars.get(row).dispose();
        _TaskSenderFilesToolbars.remove(row);
        _TaskSenderFilesRows.remove(row);
        _TaskSenderFilesRemoveButtons.remove(row);
    }

    /**
     * Clears the editor's bound data before its control is disposed, so the editor's link to the
     * model is dropped first.
     */
    protected void disposeTaskSenderFilesRowEditor(TWPropertyEditor editor)
    {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Linear search of one row by editor name; returns null when no editor in that row has the
     * given name, and EDITOR_FILENAME matches the only editor that rows currently hold.
     */
    public TWPropertyEditor getTaskSenderFilesEditor(int row, String propertyEditorName)
    {
        ArrayList editors = (ArrayList) _TaskSenderFilesRows.get(row);
        for (int i = 0; i < editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName))
            {
                return editor;
            }
        }
        return null;
    }

}
