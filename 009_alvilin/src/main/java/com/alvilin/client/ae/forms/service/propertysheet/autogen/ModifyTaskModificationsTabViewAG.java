/*
 * Builds a scrollable property-sheet page with seven collapsible sections whose 24 property
 * editors all edit one TaskAction: a task-modifications list, then status, priority, subject,
 * narrative, reassignment and due-date settings. createControl builds the page.
 * initModifyTaskModificationsPage creates the empty section shells, and
 * prepareForDisplayModifyTaskModificationsPage fills each one through a per-section check that
 * runs its editor init methods once. Every editor is registered in propertyEditors under its
 * EDITOR_ key, so setReadOnly, cleanup and getPropertyEditor can reach each editor built so far.
 * set_taskAction moves the model listeners to the new TaskAction and hands it to existing editors,
 * while editors built later read taskAction, readOnly and _taskActionEnabled as they are created.
 * Disposing the root control runs cleanup.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators.TaskModificationLabelProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.decorators.TaskModificationSorter;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskDueDateIncrementTypeComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskDueDateOptionComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskNarrativeOptionComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskStatusComboContentProvider;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskSubjectOptionComboContentProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.CalendarTimeZonesComboContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.taskaction.persistence.TaskAction;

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
 * Abstract base for the page. It receives model structure events and workbench activity events,
 * and it leaves preInitGUI, postInitGUI and the three activity hooks empty for a subclass to fill
 * in.
 */
public abstract class ModifyTaskModificationsTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger(ModifyTaskModificationsTabViewAG.class);

	/**
	 * Resource bundle consulted by getMessage only for keys that start with "%", and by
	 * getI18nMessage for every key.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	/**
	 * Each EDITOR_ constant is both the name given to an editor and its key in propertyEditors.
	 * Most match the bound property name, but dueDateSpecificDate binds "dueDateSpecificDateJs",
	 * timeSchedule binds "timeScheduleName" and holidaySchedule binds "holidayScheduleName". Look
	 * editors up by these keys, not by property name.
	 */
	protected static final String EDITOR_ALLMODIFICATIONS = "allModifications";
	protected static final String EDITOR_ISACTIONOTHERTASK = "isActionOtherTask";
	protected static final String EDITOR_OTHERTASKID = "otherTaskId";
	protected static final String EDITOR_ISCHANGESTATUSACTIVE = "isChangeStatusActive";
	protected static final String EDITOR_NEWSTATUS = "newStatus";
	protected static final String EDITOR_ISPRIORITYACTIVE = "isPriorityActive";
	protected static final String EDITOR_NEWPRIORITY = "newPriority";
	protected static final String EDITOR_ISSUBJECTACTIVE = "isSubjectActive";
	protected static final String EDITOR_SUBJECTOPTION = "subjectOption";
	protected static final String EDITOR_SUBJECTSCRIPT = "subjectScript";
	protected static final String EDITOR_ISNARRATIVEACTIVE = "isNarrativeActive";
	protected static final String EDITOR_NARRATIVEOPTION = "narrativeOption";
	protected static final String EDITOR_NARRATIVESCRIPT = "narrativeScript";
	protected static final String EDITOR_ISREASSIGNACTIVE = "isReassignActive";
	protected static final String EDITOR_REASSIGNTO = "reassignTo";
	protected static final String EDITOR_CANCHANGEDUEDATE = "canChangeDueDate";
	protected static final String EDITOR_DUEINOPTION = "dueInOption";
	protected static final String EDITOR_DUEDATEINCRDATA = "dueDateIncrData";
	protected static final String EDITOR_DUEDATEINCRTYPE = "dueDateIncrType";
	protected static final String EDITOR_DUEDATESPECIFICDATE = "dueDateSpecificDate";
	protected static final String EDITOR_TIMESCHEDULE = "timeSchedule";
	protected static final String EDITOR_TIMEZONE = "timezone";
	protected static final String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
	protected static final String EDITOR_ISIGNOREEXCEPTION = "isIgnoreException";
	/**
	 * Toolkit that creates every widget, composite and section on the page. Both constructors
	 * store it, and createControl and every init method depend on it being non-null.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * The scrolled page returned by initModifyTaskModificationsPage. It is null before
	 * createControl and again after cleanup, and activityChanged and resizeListener check exactly
	 * that before touching any widget.
	 */
	private Control rootControl;
	/**
	 * Editors keyed by their EDITOR_ constant. The init methods add entries and nothing here
	 * removes them, so after cleanup the map still holds the disposed editors with their data
	 * cleared.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Handed to each editor before that editor builds its control. setAdapter only replaces this
	 * field, so editors created earlier keep the adapter they were given.
	 */
	private IAdaptable adapter;

	/**
	 * With this constructor the adapter stays null unless setAdapter is called before
	 * createControl; editors are created with whatever value the field holds at that moment.
	 */
	public ModifyTaskModificationsTabViewAG(TWToolkit twtoolkit)
	{
		this.twtoolkit = twtoolkit;
	}

	public ModifyTaskModificationsTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
	{
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Takes effect only for editors created after the call. All editors are built inside
	 * createControl, so in practice it has to be called before createControl.
	 */
	public void setAdapter(IAdaptable adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * Re-runs updateActivity and relays out the page whenever workbench activities change. It
	 * returns early while the page has not been built or after cleanup has cleared rootControl. If
	 * the root control is disposed but cleanup has not yet cleared the field, it turns the
	 * activity listeners off itself so later events stop arriving here.
	 */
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
		// updateActivity runs before the relayout, so the page's minimum scroll size is computed
		// after any changes a subclass makes there.
		updateActivity();
		updateModifyTaskModificationsPageUI();
	}

	/**
	 * Empty hooks for subclasses. createControl calls activateActivityListeners and then
	 * updateActivity once the page exists, activityChanged calls updateActivity on each event, and
	 * both cleanup and activityChanged call deactivateActivityListeners.
	 */
	protected void activateActivityListeners() {}
	protected void deactivateActivityListeners() {}
	protected void updateActivity() {}

	/**
	 * Shared listener added to every editor. When an editor reports a resize, it relays out the
	 * parent of the root control and names the editor's control as the changed one, so that
	 * control is measured again instead of keeping a cached size. Once cleanup has nulled
	 * rootControl it does nothing, and cleanup also removes it from each editor.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		@Override
		public void propertyEditorResized(PropertyEditorEvent evt)
		{
			if (rootControl != null)
			{
				// relayout the parent composite if this control size changes
				rootControl.getParent().layout(new Control[] {evt.getEditor().getControl()});
			}
		}
	};

	/**
	 * Last state passed to setReadOnly, initially false. Each init method applies it to the editor
	 * it creates, so editors built after a setReadOnly call still match it.
	 */
	private boolean readOnly;

	/**
	 * Called at the end of createControl. It only recalculates the scroll size and relays out, so
	 * it needs the page fields to have been set by initModifyTaskModificationsPage.
	 */
	public void updateUI()
	{
		updateModifyTaskModificationsPageUI();
	}

	/**
	 * Hook that createControl runs after createControlBody and before any section exists. Here
	 * parent is the composite returned by createControlBody, not the one the caller passed.
	 */
	public void preInitGUI(Composite parent)
	{
	}

	/**
	 * Hook that runs after all seven sections and their editors are built, but before the activity
	 * listeners are activated and before updateUI sizes the page.
	 */
	public void postInitGUI(Composite parent)
	{
	}

	public Control getControl()
	{
		return rootControl;
	}

	/**
	 * Disposing the root control fires the dispose listener that createControl registered, so
	 * cleanup runs as part of this call. Before createControl, and after cleanup, rootControl is
	 * null and nothing happens.
	 */
	public void dispose()
	{
		if (rootControl != null)
		{
			rootControl.dispose();
		}
	}

	// custom facade support
	private List<ControlFacade> customFacades = null;
	// controls

	// Modify Task Modifications Page
	private ScrolledComposite _ModifyTaskModificationsPage;
	/**
	 * Content composite inside the scrolled page. Its two-column grid holds the seven sections,
	 * and its preferred size becomes the scroll minimum in updateModifyTaskModificationsPageUI.
	 */
	private Composite _ModifyTaskModificationsPageContent;
	// Task Modifications Section
	private TWSection _TaskModificationsSection;
	/**
	 * Client composite that holds the section's editors. It is set as the section's client and
	 * gets the grid layout from the matching create...SectionClientGridLayout method; the other
	 * sections follow the same pattern.
	 */
	private Composite _TaskModificationsSectionClient;
	private Composite _TaskModificationsSectionHeader;
	/**
	 * Set by the section's checkControlsCreated method once its editors exist, so they are built
	 * only once. Nothing here resets it, not even cleanup, and the same holds for every section's
	 * flag below.
	 */
	private boolean _controlsCreatedTaskModificationsSection;
	private TWPropertyEditor _allModifications;
	private TWPropertyEditor _isActionOtherTask;
	private TWPropertyEditor _otherTaskId;
	// Status Modification Section
	private TWSection _StatusModificationSection;
	private Composite _StatusModificationSectionClient;
	private Composite _StatusModificationSectionHeader;
	private boolean _controlsCreatedStatusModificationSection;
	private TWPropertyEditor _isChangeStatusActive;
	private TWPropertyEditor _newStatus;
	// Priority Modification Section
	private TWSection _PriorityModificationSection;
	private Composite _PriorityModificationSectionClient;
	private Composite _PriorityModificationSectionHeader;
	private boolean _controlsCreatedPriorityModificationSection;
	private TWPropertyEditor _isPriorityActive;
	private TWPropertyEditor _newPriority;
	// Subject Modification Section
	private TWSection _SubjectModificationSection;
	private Composite _SubjectModificationSectionClient;
	private Composite _SubjectModificationSectionHeader;
	private boolean _controlsCreatedSubjectModificationSection;
	private TWPropertyEditor _isSubjectActive;
	private TWPropertyEditor _subjectOption;
	private TWPropertyEditor _subjectScript;
	// Narrative Modification Section
	private TWSection _NarrativeModificationSection;
	private Composite _NarrativeModificationSectionClient;
	private Composite _NarrativeModificationSectionHeader;
	private boolean _controlsCreatedNarrativeModificationSection;
	private TWPropertyEditor _isNarrativeActive;
	private TWPropertyEditor _narrativeOption;
	private TWPropertyEditor _narrativeScript;
	// Reassign Modification Section
	private TWSection _ReassignModificationSection;
	private Composite _ReassignModificationSectionClient;
	private Composite _ReassignModificationSectionHeader;
	private boolean _controlsCreatedReassignModificationSection;
	private TWPropertyEditor _isReassignActive;
	private TWPropertyEditor _reassignTo;
	// Due Date Modification Section
	private TWSection _DueDateModificationSection;
	private Composite _DueDateModificationSectionClient;
	private Composite _DueDateModificationSectionHeader;
	private boolean _controlsCreatedDueDateModificationSection;
	private TWPropertyEditor _canChangeDueDate;
	private TWPropertyEditor _dueInOption;
	private TWPropertyEditor _dueDateIncrData;
	private TWPropertyEditor _dueDateIncrType;
	private TWPropertyEditor _dueDateSpecificDate;
	private TWPropertyEditor _timeSchedule;
	private TWPropertyEditor _timezone;
	private TWPropertyEditor _holidaySchedule;
	private TWPropertyEditor _isIgnoreException;

	/**
	 * Stores the flag for editors created later, then applies it to every registered editor and
	 * then to each custom facade in the order they were added. Called before createControl, it
	 * only stores the flag, because the map is still empty and the init methods pick it up.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}
		// tell the custom facades
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * Add another control facade to this control. After this method is called,
	 * the facade will get all method calls that this control gets.
	 */
	public void addCustomFacade(ControlFacade facade) {
		// The list is created on first use, so customFacades stays null until a facade is added,
		// and setReadOnly skips the facade loop until then. Duplicates are not filtered, so a
		// facade added twice receives each setReadOnly call twice. In this class the list is read
		// only by setReadOnly.
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * This method is called after the editor is disposed, so
	 * remove any listeners or set the listeners to null
	 */
	public void cleanup()
	{
		// Activity listeners are turned off first so no activity event reaches the page during
		// teardown. rootControl is cleared so activityChanged and resizeListener return early
		// instead of touching disposed widgets.
		deactivateActivityListeners();
		rootControl = null;
		// Every registered editor loses the resize listener and its data, but it stays in the map
		// and the per-section created flags stay set. For that reason a second createControl on
		// the same instance would produce sections with no editors.
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext())
		{
			TWPropertyEditor e = (TWPropertyEditor)it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		// Detaches this view from the model so the TaskAction stops notifying a disposed page.
		// Clearing the field afterwards leaves set_taskAction nothing to detach on a later call.
		if (taskAction != null)
		{
			taskAction.removeStructureChangeListener(this);
			taskAction.removePropertyChangeListener(this);
		}
		taskAction = null;
	}

	/**
	 * Looks the editor up by its EDITOR_ key first. Only names that are not registered in
	 * propertyEditors fall through to TWViewUtils.getPropertyEditor; that includes every name
	 * before createControl has built the sections. For example, "timeSchedule" is found in the
	 * map, while the property name "timeScheduleName" is not and goes to TWViewUtils.
	 */
	public TWPropertyEditor getPropertyEditor(String propertyEditorName)
	{
		TWPropertyEditor editor = propertyEditors.get(propertyEditorName);
		if (editor == null)
		{
			editor = TWViewUtils.getPropertyEditor(this, propertyEditorName);
		}

		return editor;
	}

	/**
	 * True from the moment the editor's init method registers it. It stays true after cleanup
	 * because the map is never emptied.
	 */
	protected boolean isPropertyEditorCreated(String propertyEditorName)
	{
		return propertyEditors.containsKey(propertyEditorName);
	}

	/**
	 * The order matters. The root control must exist before activateActivityListeners, because
	 * activityChanged ignores events while rootControl is null. updateUI must come after the page
	 * is built, since it resizes the scrolled composite. The dispose listener is added last, so
	 * disposing the root control, directly or through dispose(), always ends in cleanup.
	 */
	public void createControl(Composite parent)
	{
		// parent is replaced by the composite returned from createControlBody, so the hooks and
		// the page are placed inside that body rather than in the composite the caller passed.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initModifyTaskModificationsPage(parent);
		postInitGUI(parent);
		activateActivityListeners();
		updateActivity();
		updateUI();
		rootControl.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent evt)
			{
				cleanup();
			}
		});
	}

	/**
	 * Structure events from the attached TaskAction are only logged at debug level; the editors
	 * are not refreshed here. The isDebugEnabled check avoids building the message string when
	 * debug logging is off.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectAdded(" + evt + ")");
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectRemoved(" + evt + ")");
		}
	}

	/**
	 * A key that starts with "%" is a bundle key, so "%abc" looks up "abc". Any other key is
	 * returned unchanged. That is why the literal labels used on this page, such as "Task
	 * Modifications" or "40", reach the editors exactly as written.
	 */
	private String getMessage(String key)
	{
		if (key.startsWith("%"))
		{
			return bundle.getString(key.substring(1));
		}
		return key;
	}

	/**
	 * Unlike getMessage, this sends every key to the bundle: "%abc" and "abc" both look up "abc".
	 * What comes back for a key missing from the bundle is decided by I18nMessages.
	 */
	protected String getI18nMessage(String key)
	{
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/**
	 * The model object that all editors edit. It is assigned only by set_taskAction and cleared by
	 * cleanup. Editors created while it is non-null receive it in their init method.
	 */
	protected TaskAction taskAction;

	/**
	 * Moves the structure and property listeners from the old TaskAction to the new one, so only
	 * the current model notifies this view. Passing null detaches from the old model and hands
	 * null to every editor already created. The annotation marks this as a UI-thread call, because
	 * it pushes data into widget-backed editors.
	 */
	@UIThread
	protected void set_taskAction(TaskAction taskAction)
	{
		if (log.isDebugEnabled())
		{
			log.debug("set_taskAction(" + taskAction + ")");
		}

		if (this.taskAction != null)
		{
			this.taskAction.removeStructureChangeListener(this);
			this.taskAction.removePropertyChangeListener(this);
		}
		this.taskAction = taskAction;
		if (this.taskAction != null)
		{
			this.taskAction.addStructureChangeListener(this);
			this.taskAction.addPropertyChangeListener(this);
		}
		if (this.taskAction == null)
		{
		}

		// Only editors that already exist are updated, so the null checks let this run before
		// createControl; editors created later read the field in their init methods instead. Only
		// the data is pushed here, and the enabled state is left as it was.
		if (_allModifications != null)
		{
			_allModifications.setData(taskAction);
		}
		if (_isActionOtherTask != null)
		{
			_isActionOtherTask.setData(taskAction);
		}
		if (_otherTaskId != null)
		{
			_otherTaskId.setData(taskAction);
		}
		if (_isChangeStatusActive != null)
		{
			_isChangeStatusActive.setData(taskAction);
		}
		if (_newStatus != null)
		{
			_newStatus.setData(taskAction);
		}
		if (_isPriorityActive != null)
		{
			_isPriorityActive.setData(taskAction);
		}
		if (_newPriority != null)
		{
			_newPriority.setData(taskAction);
		}
		if (_isSubjectActive != null)
		{
			_isSubjectActive.setData(taskAction);
		}
		if (_subjectOption != null)
		{
			_subjectOption.setData(taskAction);
		}
		if (_subjectScript != null)
		{
			_subjectScript.setData(taskAction);
		}
		if (_isNarrativeActive != null)
		{
			_isNarrativeActive.setData(taskAction);
		}
		if (_narrativeOption != null)
		{
			_narrativeOption.setData(taskAction);
		}
		if (_narrativeScript != null)
		{
			_narrativeScript.setData(taskAction);
		}
		if (_isReassignActive != null)
		{
			_isReassignActive.setData(taskAction);
		}
		if (_reassignTo != null)
		{
			_reassignTo.setData(taskAction);
		}
		if (_canChangeDueDate != null)
		{
			_canChangeDueDate.setData(taskAction);
		}
		if (_dueInOption != null)
		{
			_dueInOption.setData(taskAction);
		}
		if (_dueDateIncrData != null)
		{
			_dueDateIncrData.setData(taskAction);
		}
		if (_dueDateIncrType != null)
		{
			_dueDateIncrType.setData(taskAction);
		}
		if (_dueDateSpecificDate != null)
		{
			_dueDateSpecificDate.setData(taskAction);
		}
		if (_timeSchedule != null)
		{
			_timeSchedule.setData(taskAction);
		}
		if (_timezone != null)
		{
			_timezone.setData(taskAction);
		}
		if (_holidaySchedule != null)
		{
			_holidaySchedule.setData(taskAction);
		}
		if (_isIgnoreException != null)
		{
			_isIgnoreException.setData(taskAction);
		}
	}

	/**
	 * Last value given to updateAll_taskAction, initially true. The init methods apply it only
	 * when a TaskAction is already set, together with setData.
	 */
	protected boolean _taskActionEnabled = true;

	/**
	 * Records the state for editors created later, then applies it to each editor that exists.
	 * This method goes through the named fields rather than the map, but once every section is
	 * built both reach the same 24 editors.
	 */
	public void updateAll_taskAction(boolean enabled)
	{
		_taskActionEnabled = enabled;
		if (_allModifications != null)
		{
			_allModifications.setEnabled(enabled);
		}
		if (_isActionOtherTask != null)
		{
			_isActionOtherTask.setEnabled(enabled);
		}
		if (_otherTaskId != null)
		{
			_otherTaskId.setEnabled(enabled);
		}
		if (_isChangeStatusActive != null)
		{
			_isChangeStatusActive.setEnabled(enabled);
		}
		if (_newStatus != null)
		{
			_newStatus.setEnabled(enabled);
		}
		if (_isPriorityActive != null)
		{
			_isPriorityActive.setEnabled(enabled);
		}
		if (_newPriority != null)
		{
			_newPriority.setEnabled(enabled);
		}
		if (_isSubjectActive != null)
		{
			_isSubjectActive.setEnabled(enabled);
		}
		if (_subjectOption != null)
		{
			_subjectOption.setEnabled(enabled);
		}
		if (_subjectScript != null)
		{
			_subjectScript.setEnabled(enabled);
		}
		if (_isNarrativeActive != null)
		{
			_isNarrativeActive.setEnabled(enabled);
		}
		if (_narrativeOption != null)
		{
			_narrativeOption.setEnabled(enabled);
		}
		if (_narrativeScript != null)
		{
			_narrativeScript.setEnabled(enabled);
		}
		if (_isReassignActive != null)
		{
			_isReassignActive.setEnabled(enabled);
		}
		if (_reassignTo != null)
		{
			_reassignTo.setEnabled(enabled);
		}
		if (_canChangeDueDate != null)
		{
			_canChangeDueDate.setEnabled(enabled);
		}
		if (_dueInOption != null)
		{
			_dueInOption.setEnabled(enabled);
		}
		if (_dueDateIncrData != null)
		{
			_dueDateIncrData.setEnabled(enabled);
		}
		if (_dueDateIncrType != null)
		{
			_dueDateIncrType.setEnabled(enabled);
		}
		if (_dueDateSpecificDate != null)
		{
			_dueDateSpecificDate.setEnabled(enabled);
		}
		if (_timeSchedule != null)
		{
			_timeSchedule.setEnabled(enabled);
		}
		if (_timezone != null)
		{
			_timezone.setEnabled(enabled);
		}
		if (_holidaySchedule != null)
		{
			_holidaySchedule.setEnabled(enabled);
		}
		if (_isIgnoreException != null)
		{
			_isIgnoreException.setEnabled(enabled);
		}
	}

	/**
	 * Builds the scrolled page and its content composite, creates the seven empty sections, then
	 * fills them. Both page fields are assigned before the filling step, because each section
	 * check calls updateModifyTaskModificationsPageUI, which reads them.
	 */
	protected ScrolledComposite initModifyTaskModificationsPage(Composite parent)
	{
		ScrolledComposite rootComposite = twtoolkit.createScrolledComposite(parent);
		_ModifyTaskModificationsPage = rootComposite;

		_ModifyTaskModificationsPageContent = twtoolkit.createComposite(rootComposite);
		// Two equal-width columns, and each section spans one cell. The sections therefore fill
		// rows in pairs in creation order: task modifications with status, priority with subject,
		// narrative with reassign, and due date alone in the last row.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_ModifyTaskModificationsPageContent.setLayout(gridLayout);
		rootComposite.setContent(_ModifyTaskModificationsPageContent);

		initSubsModifyTaskModificationsPage(_ModifyTaskModificationsPageContent);
		prepareForDisplayModifyTaskModificationsPage();

		return rootComposite;
	}

	/**
	 * Passes onlyIfVisible as true for every section. Each check fixes visible at true, so all
	 * seven sections get their editors here, and after createControl every editor getter finds its
	 * field already set.
	 */
	protected void prepareForDisplayModifyTaskModificationsPage()
	{
		checkControlsCreatedTaskModificationsSection(true);
		checkControlsCreatedStatusModificationSection(true);
		checkControlsCreatedPriorityModificationSection(true);
		checkControlsCreatedSubjectModificationSection(true);
		checkControlsCreatedNarrativeModificationSection(true);
		checkControlsCreatedReassignModificationSection(true);
		checkControlsCreatedDueDateModificationSection(true);
	}

	/**
	 * Sets the scrolled composite's minimum content size to the content's preferred size, so
	 * scroll bars appear once the viewport is smaller than the sections need, and then relays out
	 * the content. It reads both page fields, so it can run only after
	 * initModifyTaskModificationsPage has assigned them; otherwise it throws a
	 * NullPointerException.
	 */
	public void updateModifyTaskModificationsPageUI()
	{
		_ModifyTaskModificationsPage.setMinSize(_ModifyTaskModificationsPageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_ModifyTaskModificationsPageContent.layout();
	}

	/**
	 * Final, so subclasses cannot change which sections exist or their order. The order decides
	 * each section's cell in the two-column grid.
	 */
	protected final void initSubsModifyTaskModificationsPage(Composite parent)
	{
		initTaskModificationsSection(parent);
		initStatusModificationSection(parent);
		initPriorityModificationSection(parent);
		initSubjectModificationSection(parent);
		initNarrativeModificationSection(parent);
		initReassignModificationSection(parent);
		initDueDateModificationSection(parent);
	}

	public ScrolledComposite getModifyTaskModificationsPage()
	{
		return _ModifyTaskModificationsPage;
	}

	/**
	 * Six columns (3 doubled), unequal widths, no margins and 3-pixel spacing. The other six
	 * sections use three columns with the same spacing. The method is public and non-final, so a
	 * subclass can supply a different layout for this client.
	 */
	public GridLayout createTaskModificationsSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		columns *= 2;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Creates only the section, its client composite and the client layout;
	 * checkControlsCreatedTaskModificationsSection adds the editors later. The section starts out
	 * grabbing both horizontal and vertical space.
	 */
	protected Control initTaskModificationsSection(Composite parent)
	{
		_TaskModificationsSection = twtoolkit.createTWSection(parent, 322);
		_TaskModificationsSection.setText(getMessage("Task Modifications"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_TaskModificationsSection.setLayoutData(gd);
		// The GridData is final and shared with the listener, which edits that same object.
		// Collapsing sets grabExcessVerticalSpace to false so the collapsed section stops taking
		// extra height, expanding sets it back to true, and the page is relaid out either way. The
		// Status and Narrative sections use this listener too, while the other four never grab
		// vertical space and only relay out.
		_TaskModificationsSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				gd.grabExcessVerticalSpace = e.getState();
				_TaskModificationsSection.setLayoutData(gd);
				updateModifyTaskModificationsPageUI();
			}
		});
		_TaskModificationsSectionClient = twtoolkit.createComposite(_TaskModificationsSection);
		_TaskModificationsSection.setClient(_TaskModificationsSectionClient);
		_TaskModificationsSectionClient.setLayout(createTaskModificationsSectionClientGridLayout(_TaskModificationsSectionClient));

		return _TaskModificationsSection;
	}

	/**
	 * Builds the section's editors once, sets the flag, relays out the page and returns true. Any
	 * later call returns false without doing anything. visible is fixed at true, so both values of
	 * onlyIfVisible build on the first call. Each section below repeats this logic with its own
	 * flag and client.
	 */
	protected boolean checkControlsCreatedTaskModificationsSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedTaskModificationsSection)
		{
			boolean visible = true;
			if ((!onlyIfVisible) || visible)
			{
				initSubsTaskModificationsSection(_TaskModificationsSectionClient);
				_controlsCreatedTaskModificationsSection = true;

				updateModifyTaskModificationsPageUI();

				return true;
			}
		}

		return false;
	}

	/**
	 * Final, so the three editors keep this order, and with it their positions in the six-column
	 * grid of the client composite.
	 */
	protected final void initSubsTaskModificationsSection(Composite parent)
	{
		initAllModifications(parent);
		initIsActionOtherTask(parent);
		initOtherTaskId(parent);
	}

	/**
	 * On the first call it creates a zero-margin FillLayout composite in the section's title area.
	 * Later calls return that same composite, so callers can add header controls without creating
	 * a second one. The getters for the other sections work the same way.
	 */
	public Composite getTaskModificationsSectionTextClient()
	{
		if (_TaskModificationsSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_TaskModificationsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TaskModificationsSection.setTextClient(client);
		}
		return (Composite)_TaskModificationsSection.getTextClient();
	}

	public TWSection getTaskModificationsSection()
	{
		return _TaskModificationsSection;
	}

	public Composite getTaskModificationsSectionClient()
	{
		return _TaskModificationsSectionClient;
	}

	/**
	 * This is the pattern every init method below follows. The adapter is set before createControl
	 * so the editor has it while building. The editor is then named, bound to its property,
	 * registered under its EDITOR_ key, wired to redispatcher and resizeListener, told it is
	 * initialized, and given the current read-only state. Enabled state and data are applied only
	 * when a TaskAction is already set; otherwise set_taskAction supplies the data later.
	 */
	protected Control initAllModifications(Composite parent)
	{
		_allModifications = new ObjectListEditor();
		_allModifications.setAdapter(adapter);
		_allModifications.createControl(parent, twtoolkit, getAllModificationsSettings());
		_allModifications.setName(EDITOR_ALLMODIFICATIONS);
		_allModifications.setPropertyName("allModifications");
		propertyEditors.put(EDITOR_ALLMODIFICATIONS, _allModifications);

		_allModifications.addPropertyChangeListener(redispatcher);
		_allModifications.addPropertyEditorEventListener(redispatcher);
		_allModifications.addPropertyEditorEventListener(resizeListener);
		_allModifications.propertyEditorInitialized();
		_allModifications.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_allModifications.setEnabled(_taskActionEnabled);
			_allModifications.setData(taskAction);
		}

		return _allModifications.getControl();
	}

	/**
	 * Settings for the list editor: fresh label-provider and sorter instances, vertical fill, and
	 * a height hint given as the string "40". getMessage passes "40" through unchanged because it
	 * has no "%".
	 */
	protected Map getAllModificationsSettings()
	{
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", EDITOR_ALLMODIFICATIONS);
		settings.put("propertyName", "allModifications");
		settings.put("display", getMessage(""));
		settings.put("localLabelProvider", new TaskModificationLabelProvider());
		settings.put("tableSorter", new TaskModificationSorter());
		settings.put("heightHint", getMessage("40"));
		return settings;
	}

	/**
	 * If the field is still null, this builds the whole task-modifications section on demand. That
	 * path lays out the page, so it needs createControl to have run; after createControl the
	 * editor already exists and the field is returned directly.
	 */
	public TWPropertyEditor getAllModifications()
	{
		if (_allModifications == null)
		{
			checkControlsCreatedTaskModificationsSection(false);
		}
		return _allModifications;
	}

	/**
	 * Check box bound to isActionOtherTask. It sits in the same six-column client as the list
	 * editor and the expression editor that follow.
	 */
	protected Control initIsActionOtherTask(Composite parent)
	{
		_isActionOtherTask = new CheckBoxPropertyEditor();
		_isActionOtherTask.setAdapter(adapter);
		_isActionOtherTask.createControl(parent, twtoolkit, getIsActionOtherTaskSettings());
		_isActionOtherTask.setName(EDITOR_ISACTIONOTHERTASK);
		_isActionOtherTask.setPropertyName("isActionOtherTask");
		propertyEditors.put(EDITOR_ISACTIONOTHERTASK, _isActionOtherTask);

		_isActionOtherTask.addPropertyChangeListener(redispatcher);
		_isActionOtherTask.addPropertyEditorEventListener(redispatcher);
		_isActionOtherTask.addPropertyEditorEventListener(resizeListener);
		_isActionOtherTask.propertyEditorInitialized();
		_isActionOtherTask.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_isActionOtherTask.setEnabled(_taskActionEnabled);
			_isActionOtherTask.setData(taskAction);
		}

		return _isActionOtherTask.getControl();
	}

	protected Map getIsActionOtherTaskSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_ISACTIONOTHERTASK);
		settings.put("propertyName", "isActionOtherTask");
		settings.put("display", getMessage("Use Other Task"));
		return settings;
	}

	public TWPropertyEditor getIsActionOtherTask()
	{
		if (_isActionOtherTask == null)
		{
			checkControlsCreatedTaskModificationsSection(false);
		}
		return _isActionOtherTask;
	}

	/**
	 * Expression editor bound to otherTaskId. It reuses the list editor's type name but is a
	 * separate JavaScriptExpressionPropertyEditor instance with its own settings map.
	 */
	protected Control initOtherTaskId(Composite parent)
	{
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
		if (taskAction != null)
		{
			_otherTaskId.setEnabled(_taskActionEnabled);
			_otherTaskId.setData(taskAction);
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
	 * Calling this before the section exists builds all three task-modification editors, not only
	 * this one.
	 */
	public TWPropertyEditor getOtherTaskId()
	{
		if (_otherTaskId == null)
		{
			checkControlsCreatedTaskModificationsSection(false);
		}
		return _otherTaskId;
	}

	/**
	 * Three columns with unequal widths and 3-pixel spacing for the check box and combo of the
	 * status section.
	 */
	public GridLayout createStatusModificationSectionClientGridLayout(Composite sectionClient)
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
	 * Like the task-modifications section, this one grabs vertical space only while expanded,
	 * through the same shared-GridData listener.
	 */
	protected Control initStatusModificationSection(Composite parent)
	{
		_StatusModificationSection = twtoolkit.createTWSection(parent, 322);
		_StatusModificationSection.setText(getMessage("Modify Status"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_StatusModificationSection.setLayoutData(gd);
		_StatusModificationSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				gd.grabExcessVerticalSpace = e.getState();
				_StatusModificationSection.setLayoutData(gd);
				updateModifyTaskModificationsPageUI();
			}
		});
		_StatusModificationSectionClient = twtoolkit.createComposite(_StatusModificationSection);
		_StatusModificationSection.setClient(_StatusModificationSectionClient);
		_StatusModificationSectionClient.setLayout(createStatusModificationSectionClientGridLayout(_StatusModificationSectionClient));

		return _StatusModificationSection;
	}

	/**
	 * Same build-once check as the task-modifications section, applied to the status client
	 * composite and its flag.
	 */
	protected boolean checkControlsCreatedStatusModificationSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedStatusModificationSection)
		{
			boolean visible = true;
			if ((!onlyIfVisible) || visible)
			{
				initSubsStatusModificationSection(_StatusModificationSectionClient);
				_controlsCreatedStatusModificationSection = true;

				updateModifyTaskModificationsPageUI();

				return true;
			}
		}

		return false;
	}

	protected final void initSubsStatusModificationSection(Composite parent)
	{
		initIsChangeStatusActive(parent);
		initNewStatus(parent);
	}

	public Composite getStatusModificationSectionTextClient()
	{
		if (_StatusModificationSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_StatusModificationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_StatusModificationSection.setTextClient(client);
		}
		return (Composite)_StatusModificationSection.getTextClient();
	}

	public TWSection getStatusModificationSection()
	{
		return _StatusModificationSection;
	}

	public Composite getStatusModificationSectionClient()
	{
		return _StatusModificationSectionClient;
	}

	/**
	 * The label "Enabled" is shared by the leading check box of each of the six sections from
	 * Status to Due Date. Only the editor name and bound property tell these check boxes apart.
	 */
	protected Control initIsChangeStatusActive(Composite parent)
	{
		_isChangeStatusActive = new CheckBoxPropertyEditor();
		_isChangeStatusActive.setAdapter(adapter);
		_isChangeStatusActive.createControl(parent, twtoolkit, getIsChangeStatusActiveSettings());
		_isChangeStatusActive.setName(EDITOR_ISCHANGESTATUSACTIVE);
		_isChangeStatusActive.setPropertyName("isChangeStatusActive");
		propertyEditors.put(EDITOR_ISCHANGESTATUSACTIVE, _isChangeStatusActive);

		_isChangeStatusActive.addPropertyChangeListener(redispatcher);
		_isChangeStatusActive.addPropertyEditorEventListener(redispatcher);
		_isChangeStatusActive.addPropertyEditorEventListener(resizeListener);
		_isChangeStatusActive.propertyEditorInitialized();
		_isChangeStatusActive.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_isChangeStatusActive.setEnabled(_taskActionEnabled);
			_isChangeStatusActive.setData(taskAction);
		}

		return _isChangeStatusActive.getControl();
	}

	protected Map getIsChangeStatusActiveSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_ISCHANGESTATUSACTIVE);
		settings.put("propertyName", "isChangeStatusActive");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	public TWPropertyEditor getIsChangeStatusActive()
	{
		if (_isChangeStatusActive == null)
		{
			checkControlsCreatedStatusModificationSection(false);
		}
		return _isChangeStatusActive;
	}

	/**
	 * Combo bound to newStatus. Its choices come from the content provider instance placed in the
	 * settings map.
	 */
	protected Control initNewStatus(Composite parent)
	{
		_newStatus = new ComboPropertyEditor();
		_newStatus.setAdapter(adapter);
		_newStatus.createControl(parent, twtoolkit, getNewStatusSettings());
		_newStatus.setName(EDITOR_NEWSTATUS);
		_newStatus.setPropertyName("newStatus");
		propertyEditors.put(EDITOR_NEWSTATUS, _newStatus);

		_newStatus.addPropertyChangeListener(redispatcher);
		_newStatus.addPropertyEditorEventListener(redispatcher);
		_newStatus.addPropertyEditorEventListener(resizeListener);
		_newStatus.propertyEditorInitialized();
		_newStatus.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_newStatus.setEnabled(_taskActionEnabled);
			_newStatus.setData(taskAction);
		}

		return _newStatus.getControl();
	}

	/**
	 * The content provider is passed as an instance under "comboContentProviderClass". The time
	 * and holiday schedule settings below pass a class-name string under the same key instead.
	 */
	protected Map getNewStatusSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_NEWSTATUS);
		settings.put("propertyName", "newStatus");
		settings.put("display", getMessage("New Status"));
		settings.put("comboContentProviderClass", new ModifyTaskStatusComboContentProvider());
		return settings;
	}

	/**
	 * Builds both status editors if neither exists yet; after createControl it simply returns the
	 * field.
	 */
	public TWPropertyEditor getNewStatus()
	{
		if (_newStatus == null)
		{
			checkControlsCreatedStatusModificationSection(false);
		}
		return _newStatus;
	}

	public GridLayout createPriorityModificationSectionClientGridLayout(Composite sectionClient)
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
	 * Unlike the task-modifications, status and narrative sections, this section never grabs
	 * vertical space, so its listener only relays out the page when it expands or collapses.
	 */
	protected Control initPriorityModificationSection(Composite parent)
	{
		_PriorityModificationSection = twtoolkit.createTWSection(parent, 322);
		_PriorityModificationSection.setText(getMessage("Priority Status"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_PriorityModificationSection.setLayoutData(gd);
		_PriorityModificationSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateModifyTaskModificationsPageUI();
			}
		});
		_PriorityModificationSectionClient = twtoolkit.createComposite(_PriorityModificationSection);
		_PriorityModificationSection.setClient(_PriorityModificationSectionClient);
		_PriorityModificationSectionClient.setLayout(createPriorityModificationSectionClientGridLayout(_PriorityModificationSectionClient));

		return _PriorityModificationSection;
	}

	protected boolean checkControlsCreatedPriorityModificationSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedPriorityModificationSection)
		{
			boolean visible = true;
			if ((!onlyIfVisible) || visible)
			{
				initSubsPriorityModificationSection(_PriorityModificationSectionClient);
				_controlsCreatedPriorityModificationSection = true;

				updateModifyTaskModificationsPageUI();

				return true;
			}
		}

		return false;
	}

	protected final void initSubsPriorityModificationSection(Composite parent)
	{
		initIsPriorityActive(parent);
		initNewPriority(parent);
	}

	public Composite getPriorityModificationSectionTextClient()
	{
		if (_PriorityModificationSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_PriorityModificationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_PriorityModificationSection.setTextClient(client);
		}
		return (Composite)_PriorityModificationSection.getTextClient();
	}

	public TWSection getPriorityModificationSection()
	{
		return _PriorityModificationSection;
	}

	public Composite getPriorityModificationSectionClient()
	{
		return _PriorityModificationSectionClient;
	}

	/**
	 * Check box bound to isPriorityActive; it and the priority editor are the only two editors in
	 * this section.
	 */
	protected Control initIsPriorityActive(Composite parent)
	{
		_isPriorityActive = new CheckBoxPropertyEditor();
		_isPriorityActive.setAdapter(adapter);
		_isPriorityActive.createControl(parent, twtoolkit, getIsPriorityActiveSettings());
		_isPriorityActive.setName(EDITOR_ISPRIORITYACTIVE);
		_isPriorityActive.setPropertyName("isPriorityActive");
		propertyEditors.put(EDITOR_ISPRIORITYACTIVE, _isPriorityActive);

		_isPriorityActive.addPropertyChangeListener(redispatcher);
		_isPriorityActive.addPropertyEditorEventListener(redispatcher);
		_isPriorityActive.addPropertyEditorEventListener(resizeListener);
		_isPriorityActive.propertyEditorInitialized();
		_isPriorityActive.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_isPriorityActive.setEnabled(_taskActionEnabled);
			_isPriorityActive.setData(taskAction);
		}

		return _isPriorityActive.getControl();
	}

	protected Map getIsPriorityActiveSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_ISPRIORITYACTIVE);
		settings.put("propertyName", "isPriorityActive");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	public TWPropertyEditor getIsPriorityActive()
	{
		if (_isPriorityActive == null)
		{
			checkControlsCreatedPriorityModificationSection(false);
		}
		return _isPriorityActive;
	}

	/**
	 * PriorityEditor receives only a name, here and in its settings map. Unlike every other editor
	 * on the page, no property name is set for it.
	 */
	protected Control initNewPriority(Composite parent)
	{
		_newPriority = new PriorityEditor();
		_newPriority.setAdapter(adapter);
		_newPriority.createControl(parent, twtoolkit, getNewPrioritySettings());
		_newPriority.setName(EDITOR_NEWPRIORITY);
		propertyEditors.put(EDITOR_NEWPRIORITY, _newPriority);

		_newPriority.addPropertyChangeListener(redispatcher);
		_newPriority.addPropertyEditorEventListener(redispatcher);
		_newPriority.addPropertyEditorEventListener(resizeListener);
		_newPriority.propertyEditorInitialized();
		_newPriority.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_newPriority.setEnabled(_taskActionEnabled);
			_newPriority.setData(taskAction);
		}

		return _newPriority.getControl();
	}

	/**
	 * The settings carry only name and display; there is no propertyName key.
	 */
	protected Map getNewPrioritySettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_NEWPRIORITY);
		settings.put("display", getMessage("New Priority"));
		return settings;
	}

	/**
	 * Builds both priority editors on demand if the section has not been filled yet.
	 */
	public TWPropertyEditor getNewPriority()
	{
		if (_newPriority == null)
		{
			checkControlsCreatedPriorityModificationSection(false);
		}
		return _newPriority;
	}

	public GridLayout createSubjectModificationSectionClientGridLayout(Composite sectionClient)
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
	 * Fixed-height section like Priority: the GridData never grabs vertical space, and the
	 * listener only relays out.
	 */
	protected Control initSubjectModificationSection(Composite parent)
	{
		_SubjectModificationSection = twtoolkit.createTWSection(parent, 322);
		_SubjectModificationSection.setText(getMessage("Modify Subject"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_SubjectModificationSection.setLayoutData(gd);
		_SubjectModificationSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateModifyTaskModificationsPageUI();
			}
		});
		_SubjectModificationSectionClient = twtoolkit.createComposite(_SubjectModificationSection);
		_SubjectModificationSection.setClient(_SubjectModificationSectionClient);
		_SubjectModificationSectionClient.setLayout(createSubjectModificationSectionClientGridLayout(_SubjectModificationSectionClient));

		return _SubjectModificationSection;
	}

	protected boolean checkControlsCreatedSubjectModificationSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedSubjectModificationSection)
		{
			boolean visible = true;
			if ((!onlyIfVisible) || visible)
			{
				initSubsSubjectModificationSection(_SubjectModificationSectionClient);
				_controlsCreatedSubjectModificationSection = true;

				updateModifyTaskModificationsPageUI();

				return true;
			}
		}

		return false;
	}

	protected final void initSubsSubjectModificationSection(Composite parent)
	{
		initIsSubjectActive(parent);
		initSubjectOption(parent);
		initSubjectScript(parent);
	}

	public Composite getSubjectModificationSectionTextClient()
	{
		if (_SubjectModificationSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_SubjectModificationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_SubjectModificationSection.setTextClient(client);
		}
		return (Composite)_SubjectModificationSection.getTextClient();
	}

	public TWSection getSubjectModificationSection()
	{
		return _SubjectModificationSection;
	}

	public Composite getSubjectModificationSectionClient()
	{
		return _SubjectModificationSectionClient;
	}

	protected Control initIsSubjectActive(Composite parent)
	{
		_isSubjectActive = new CheckBoxPropertyEditor();
		_isSubjectActive.setAdapter(adapter);
		_isSubjectActive.createControl(parent, twtoolkit, getIsSubjectActiveSettings());
		_isSubjectActive.setName(EDITOR_ISSUBJECTACTIVE);
		_isSubjectActive.setPropertyName("isSubjectActive");
		propertyEditors.put(EDITOR_ISSUBJECTACTIVE, _isSubjectActive);

		_isSubjectActive.addPropertyChangeListener(redispatcher);
		_isSubjectActive.addPropertyEditorEventListener(redispatcher);
		_isSubjectActive.addPropertyEditorEventListener(resizeListener);
		_isSubjectActive.propertyEditorInitialized();
		_isSubjectActive.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_isSubjectActive.setEnabled(_taskActionEnabled);
			_isSubjectActive.setData(taskAction);
		}

		return _isSubjectActive.getControl();
	}

	protected Map getIsSubjectActiveSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_ISSUBJECTACTIVE);
		settings.put("propertyName", "isSubjectActive");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	public TWPropertyEditor getIsSubjectActive()
	{
		if (_isSubjectActive == null)
		{
			checkControlsCreatedSubjectModificationSection(false);
		}
		return _isSubjectActive;
	}

	/**
	 * Combo bound to subjectOption. Its choices come from the subject-option content provider set
	 * in its settings.
	 */
	protected Control initSubjectOption(Composite parent)
	{
		_subjectOption = new ComboPropertyEditor();
		_subjectOption.setAdapter(adapter);
		_subjectOption.createControl(parent, twtoolkit, getSubjectOptionSettings());
		_subjectOption.setName(EDITOR_SUBJECTOPTION);
		_subjectOption.setPropertyName("subjectOption");
		propertyEditors.put(EDITOR_SUBJECTOPTION, _subjectOption);

		_subjectOption.addPropertyChangeListener(redispatcher);
		_subjectOption.addPropertyEditorEventListener(redispatcher);
		_subjectOption.addPropertyEditorEventListener(resizeListener);
		_subjectOption.propertyEditorInitialized();
		_subjectOption.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_subjectOption.setEnabled(_taskActionEnabled);
			_subjectOption.setData(taskAction);
		}

		return _subjectOption.getControl();
	}

	protected Map getSubjectOptionSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_SUBJECTOPTION);
		settings.put("propertyName", "subjectOption");
		settings.put("display", getMessage("Subject Modification Options"));
		settings.put("comboContentProviderClass", new ModifyTaskSubjectOptionComboContentProvider());
		return settings;
	}

	public TWPropertyEditor getSubjectOption()
	{
		if (_subjectOption == null)
		{
			checkControlsCreatedSubjectModificationSection(false);
		}
		return _subjectOption;
	}

	/**
	 * Single-line PointyHashPropertyEditor bound to subjectScript. The narrative section uses the
	 * multi-line variant for its script.
	 */
	protected Control initSubjectScript(Composite parent)
	{
		_subjectScript = new PointyHashPropertyEditor();
		_subjectScript.setAdapter(adapter);
		_subjectScript.createControl(parent, twtoolkit, getSubjectScriptSettings());
		_subjectScript.setName(EDITOR_SUBJECTSCRIPT);
		_subjectScript.setPropertyName("subjectScript");
		propertyEditors.put(EDITOR_SUBJECTSCRIPT, _subjectScript);

		_subjectScript.addPropertyChangeListener(redispatcher);
		_subjectScript.addPropertyEditorEventListener(redispatcher);
		_subjectScript.addPropertyEditorEventListener(resizeListener);
		_subjectScript.propertyEditorInitialized();
		_subjectScript.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_subjectScript.setEnabled(_taskActionEnabled);
			_subjectScript.setData(taskAction);
		}

		return _subjectScript.getControl();
	}

	protected Map getSubjectScriptSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_SUBJECTSCRIPT);
		settings.put("propertyName", "subjectScript");
		settings.put("display", getMessage("Subject"));
		return settings;
	}

	/**
	 * Any one of the three subject getters builds all three subject editors when the section is
	 * still empty.
	 */
	public TWPropertyEditor getSubjectScript()
	{
		if (_subjectScript == null)
		{
			checkControlsCreatedSubjectModificationSection(false);
		}
		return _subjectScript;
	}

	public GridLayout createNarrativeModificationSectionClientGridLayout(Composite sectionClient)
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
	 * This section grabs vertical space while expanded, which works together with the vertical
	 * fill set for the narrative script editor.
	 */
	protected Control initNarrativeModificationSection(Composite parent)
	{
		_NarrativeModificationSection = twtoolkit.createTWSection(parent, 322);
		_NarrativeModificationSection.setText(getMessage("Modify Narrative"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_NarrativeModificationSection.setLayoutData(gd);
		_NarrativeModificationSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				gd.grabExcessVerticalSpace = e.getState();
				_NarrativeModificationSection.setLayoutData(gd);
				updateModifyTaskModificationsPageUI();
			}
		});
		_NarrativeModificationSectionClient = twtoolkit.createComposite(_NarrativeModificationSection);
		_NarrativeModificationSection.setClient(_NarrativeModificationSectionClient);
		_NarrativeModificationSectionClient.setLayout(createNarrativeModificationSectionClientGridLayout(_NarrativeModificationSectionClient));

		return _NarrativeModificationSection;
	}

	protected boolean checkControlsCreatedNarrativeModificationSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedNarrativeModificationSection)
		{
			boolean visible = true;
			if ((!onlyIfVisible) || visible)
			{
				initSubsNarrativeModificationSection(_NarrativeModificationSectionClient);
				_controlsCreatedNarrativeModificationSection = true;

				updateModifyTaskModificationsPageUI();

				return true;
			}
		}

		return false;
	}

	protected final void initSubsNarrativeModificationSection(Composite parent)
	{
		initIsNarrativeActive(parent);
		initNarrativeOption(parent);
		initNarrativeScript(parent);
	}

	public Composite getNarrativeModificationSectionTextClient()
	{
		if (_NarrativeModificationSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_NarrativeModificationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_NarrativeModificationSection.setTextClient(client);
		}
		return (Composite)_NarrativeModificationSection.getTextClient();
	}

	public TWSection getNarrativeModificationSection()
	{
		return _NarrativeModificationSection;
	}

	public Composite getNarrativeModificationSectionClient()
	{
		return _NarrativeModificationSectionClient;
	}

	protected Control initIsNarrativeActive(Composite parent)
	{
		_isNarrativeActive = new CheckBoxPropertyEditor();
		_isNarrativeActive.setAdapter(adapter);
		_isNarrativeActive.createControl(parent, twtoolkit, getIsNarrativeActiveSettings());
		_isNarrativeActive.setName(EDITOR_ISNARRATIVEACTIVE);
		_isNarrativeActive.setPropertyName("isNarrativeActive");
		propertyEditors.put(EDITOR_ISNARRATIVEACTIVE, _isNarrativeActive);

		_isNarrativeActive.addPropertyChangeListener(redispatcher);
		_isNarrativeActive.addPropertyEditorEventListener(redispatcher);
		_isNarrativeActive.addPropertyEditorEventListener(resizeListener);
		_isNarrativeActive.propertyEditorInitialized();
		_isNarrativeActive.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_isNarrativeActive.setEnabled(_taskActionEnabled);
			_isNarrativeActive.setData(taskAction);
		}

		return _isNarrativeActive.getControl();
	}

	protected Map getIsNarrativeActiveSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_ISNARRATIVEACTIVE);
		settings.put("propertyName", "isNarrativeActive");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	public TWPropertyEditor getIsNarrativeActive()
	{
		if (_isNarrativeActive == null)
		{
			checkControlsCreatedNarrativeModificationSection(false);
		}
		return _isNarrativeActive;
	}

	protected Control initNarrativeOption(Composite parent)
	{
		_narrativeOption = new ComboPropertyEditor();
		_narrativeOption.setAdapter(adapter);
		_narrativeOption.createControl(parent, twtoolkit, getNarrativeOptionSettings());
		_narrativeOption.setName(EDITOR_NARRATIVEOPTION);
		_narrativeOption.setPropertyName("narrativeOption");
		propertyEditors.put(EDITOR_NARRATIVEOPTION, _narrativeOption);

		_narrativeOption.addPropertyChangeListener(redispatcher);
		_narrativeOption.addPropertyEditorEventListener(redispatcher);
		_narrativeOption.addPropertyEditorEventListener(resizeListener);
		_narrativeOption.propertyEditorInitialized();
		_narrativeOption.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_narrativeOption.setEnabled(_taskActionEnabled);
			_narrativeOption.setData(taskAction);
		}

		return _narrativeOption.getControl();
	}

	protected Map getNarrativeOptionSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_NARRATIVEOPTION);
		settings.put("propertyName", "narrativeOption");
		settings.put("display", getMessage("Narrative Modification Options"));
		settings.put("comboContentProviderClass", new ModifyTaskNarrativeOptionComboContentProvider());
		return settings;
	}

	public TWPropertyEditor getNarrativeOption()
	{
		if (_narrativeOption == null)
		{
			checkControlsCreatedNarrativeModificationSection(false);
		}
		return _narrativeOption;
	}

	/**
	 * Multi-line editor bound to narrativeScript; its settings ask for vertical fill so it can
	 * grow with the section.
	 */
	protected Control initNarrativeScript(Composite parent)
	{
		_narrativeScript = new MultiLinePointyHashPropertyEditor();
		_narrativeScript.setAdapter(adapter);
		_narrativeScript.createControl(parent, twtoolkit, getNarrativeScriptSettings());
		_narrativeScript.setName(EDITOR_NARRATIVESCRIPT);
		_narrativeScript.setPropertyName("narrativeScript");
		propertyEditors.put(EDITOR_NARRATIVESCRIPT, _narrativeScript);

		_narrativeScript.addPropertyChangeListener(redispatcher);
		_narrativeScript.addPropertyEditorEventListener(redispatcher);
		_narrativeScript.addPropertyEditorEventListener(resizeListener);
		_narrativeScript.propertyEditorInitialized();
		_narrativeScript.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_narrativeScript.setEnabled(_taskActionEnabled);
			_narrativeScript.setData(taskAction);
		}

		return _narrativeScript.getControl();
	}

	/**
	 * fillVertical is set here and for the task-modifications list only; the other editors'
	 * settings leave it out.
	 */
	protected Map getNarrativeScriptSettings()
	{
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", EDITOR_NARRATIVESCRIPT);
		settings.put("propertyName", "narrativeScript");
		settings.put("display", getMessage("Narrative"));
		return settings;
	}

	public TWPropertyEditor getNarrativeScript()
	{
		if (_narrativeScript == null)
		{
			checkControlsCreatedNarrativeModificationSection(false);
		}
		return _narrativeScript;
	}

	public GridLayout createReassignModificationSectionClientGridLayout(Composite sectionClient)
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
	 * Fixed-height section holding the reassign check box and a free-text target.
	 */
	protected Control initReassignModificationSection(Composite parent)
	{
		_ReassignModificationSection = twtoolkit.createTWSection(parent, 322);
		_ReassignModificationSection.setText(getMessage("Reassign Task"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_ReassignModificationSection.setLayoutData(gd);
		_ReassignModificationSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateModifyTaskModificationsPageUI();
			}
		});
		_ReassignModificationSectionClient = twtoolkit.createComposite(_ReassignModificationSection);
		_ReassignModificationSection.setClient(_ReassignModificationSectionClient);
		_ReassignModificationSectionClient.setLayout(createReassignModificationSectionClientGridLayout(_ReassignModificationSectionClient));

		return _ReassignModificationSection;
	}

	protected boolean checkControlsCreatedReassignModificationSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedReassignModificationSection)
		{
			boolean visible = true;
			if ((!onlyIfVisible) || visible)
			{
				initSubsReassignModificationSection(_ReassignModificationSectionClient);
				_controlsCreatedReassignModificationSection = true;

				updateModifyTaskModificationsPageUI();

				return true;
			}
		}

		return false;
	}

	protected final void initSubsReassignModificationSection(Composite parent)
	{
		initIsReassignActive(parent);
		initReassignTo(parent);
	}

	public Composite getReassignModificationSectionTextClient()
	{
		if (_ReassignModificationSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_ReassignModificationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ReassignModificationSection.setTextClient(client);
		}
		return (Composite)_ReassignModificationSection.getTextClient();
	}

	public TWSection getReassignModificationSection()
	{
		return _ReassignModificationSection;
	}

	public Composite getReassignModificationSectionClient()
	{
		return _ReassignModificationSectionClient;
	}

	protected Control initIsReassignActive(Composite parent)
	{
		_isReassignActive = new CheckBoxPropertyEditor();
		_isReassignActive.setAdapter(adapter);
		_isReassignActive.createControl(parent, twtoolkit, getIsReassignActiveSettings());
		_isReassignActive.setName(EDITOR_ISREASSIGNACTIVE);
		_isReassignActive.setPropertyName("isReassignActive");
		propertyEditors.put(EDITOR_ISREASSIGNACTIVE, _isReassignActive);

		_isReassignActive.addPropertyChangeListener(redispatcher);
		_isReassignActive.addPropertyEditorEventListener(redispatcher);
		_isReassignActive.addPropertyEditorEventListener(resizeListener);
		_isReassignActive.propertyEditorInitialized();
		_isReassignActive.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_isReassignActive.setEnabled(_taskActionEnabled);
			_isReassignActive.setData(taskAction);
		}

		return _isReassignActive.getControl();
	}

	protected Map getIsReassignActiveSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_ISREASSIGNACTIVE);
		settings.put("propertyName", "isReassignActive");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	public TWPropertyEditor getIsReassignActive()
	{
		if (_isReassignActive == null)
		{
			checkControlsCreatedReassignModificationSection(false);
		}
		return _isReassignActive;
	}

	/**
	 * Free-text editor bound to reassignTo.
	 */
	protected Control initReassignTo(Composite parent)
	{
		_reassignTo = new FreeTextPropertyEditor();
		_reassignTo.setAdapter(adapter);
		_reassignTo.createControl(parent, twtoolkit, getReassignToSettings());
		_reassignTo.setName(EDITOR_REASSIGNTO);
		_reassignTo.setPropertyName("reassignTo");
		propertyEditors.put(EDITOR_REASSIGNTO, _reassignTo);

		_reassignTo.addPropertyChangeListener(redispatcher);
		_reassignTo.addPropertyEditorEventListener(redispatcher);
		_reassignTo.addPropertyEditorEventListener(resizeListener);
		_reassignTo.propertyEditorInitialized();
		_reassignTo.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_reassignTo.setEnabled(_taskActionEnabled);
			_reassignTo.setData(taskAction);
		}

		return _reassignTo.getControl();
	}

	protected Map getReassignToSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_REASSIGNTO);
		settings.put("propertyName", "reassignTo");
		settings.put("display", getMessage("Reassign To"));
		return settings;
	}

	public TWPropertyEditor getReassignTo()
	{
		if (_reassignTo == null)
		{
			checkControlsCreatedReassignModificationSection(false);
		}
		return _reassignTo;
	}

	/**
	 * Three columns for nine editors; how many grid cells each editor takes is up to the editor,
	 * so rows are not fixed here.
	 */
	public GridLayout createDueDateModificationSectionClientGridLayout(Composite sectionClient)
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
	 * Fixed-height section like Priority; the listener only relays out the page.
	 */
	protected Control initDueDateModificationSection(Composite parent)
	{
		_DueDateModificationSection = twtoolkit.createTWSection(parent, 322);
		_DueDateModificationSection.setText(getMessage("Due Date"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_DueDateModificationSection.setLayoutData(gd);
		_DueDateModificationSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateModifyTaskModificationsPageUI();
			}
		});
		_DueDateModificationSectionClient = twtoolkit.createComposite(_DueDateModificationSection);
		_DueDateModificationSection.setClient(_DueDateModificationSectionClient);
		_DueDateModificationSectionClient.setLayout(createDueDateModificationSectionClientGridLayout(_DueDateModificationSectionClient));

		return _DueDateModificationSection;
	}

	/**
	 * Builds all nine due-date editors in one pass on its first call, and then relays out the page
	 * once.
	 */
	protected boolean checkControlsCreatedDueDateModificationSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedDueDateModificationSection)
		{
			boolean visible = true;
			if ((!onlyIfVisible) || visible)
			{
				initSubsDueDateModificationSection(_DueDateModificationSectionClient);
				_controlsCreatedDueDateModificationSection = true;

				updateModifyTaskModificationsPageUI();

				return true;
			}
		}

		return false;
	}

	/**
	 * Final, so the nine editors keep this order in the three-column grid.
	 */
	protected final void initSubsDueDateModificationSection(Composite parent)
	{
		initCanChangeDueDate(parent);
		initDueInOption(parent);
		initDueDateIncrData(parent);
		initDueDateIncrType(parent);
		initDueDateSpecificDate(parent);
		initTimeSchedule(parent);
		initTimezone(parent);
		initHolidaySchedule(parent);
		initIsIgnoreException(parent);
	}

	public Composite getDueDateModificationSectionTextClient()
	{
		if (_DueDateModificationSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_DueDateModificationSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_DueDateModificationSection.setTextClient(client);
		}
		return (Composite)_DueDateModificationSection.getTextClient();
	}

	public TWSection getDueDateModificationSection()
	{
		return _DueDateModificationSection;
	}

	public Composite getDueDateModificationSectionClient()
	{
		return _DueDateModificationSectionClient;
	}

	protected Control initCanChangeDueDate(Composite parent)
	{
		_canChangeDueDate = new CheckBoxPropertyEditor();
		_canChangeDueDate.setAdapter(adapter);
		_canChangeDueDate.createControl(parent, twtoolkit, getCanChangeDueDateSettings());
		_canChangeDueDate.setName(EDITOR_CANCHANGEDUEDATE);
		_canChangeDueDate.setPropertyName("canChangeDueDate");
		propertyEditors.put(EDITOR_CANCHANGEDUEDATE, _canChangeDueDate);

		_canChangeDueDate.addPropertyChangeListener(redispatcher);
		_canChangeDueDate.addPropertyEditorEventListener(redispatcher);
		_canChangeDueDate.addPropertyEditorEventListener(resizeListener);
		_canChangeDueDate.propertyEditorInitialized();
		_canChangeDueDate.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_canChangeDueDate.setEnabled(_taskActionEnabled);
			_canChangeDueDate.setData(taskAction);
		}

		return _canChangeDueDate.getControl();
	}

	protected Map getCanChangeDueDateSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_CANCHANGEDUEDATE);
		settings.put("propertyName", "canChangeDueDate");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	public TWPropertyEditor getCanChangeDueDate()
	{
		if (_canChangeDueDate == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _canChangeDueDate;
	}

	/**
	 * Combo bound to dueInOption, filled by the due-date option content provider.
	 */
	protected Control initDueInOption(Composite parent)
	{
		_dueInOption = new ComboPropertyEditor();
		_dueInOption.setAdapter(adapter);
		_dueInOption.createControl(parent, twtoolkit, getDueInOptionSettings());
		_dueInOption.setName(EDITOR_DUEINOPTION);
		_dueInOption.setPropertyName("dueInOption");
		propertyEditors.put(EDITOR_DUEINOPTION, _dueInOption);

		_dueInOption.addPropertyChangeListener(redispatcher);
		_dueInOption.addPropertyEditorEventListener(redispatcher);
		_dueInOption.addPropertyEditorEventListener(resizeListener);
		_dueInOption.propertyEditorInitialized();
		_dueInOption.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_dueInOption.setEnabled(_taskActionEnabled);
			_dueInOption.setData(taskAction);
		}

		return _dueInOption.getControl();
	}

	protected Map getDueInOptionSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_DUEINOPTION);
		settings.put("propertyName", "dueInOption");
		settings.put("display", getMessage("Due Date Option"));
		settings.put("comboContentProviderClass", new ModifyTaskDueDateOptionComboContentProvider());
		return settings;
	}

	public TWPropertyEditor getDueInOption()
	{
		if (_dueInOption == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _dueInOption;
	}

	/**
	 * Expression editor bound to dueDateIncrData and labelled "Increment Quantity".
	 */
	protected Control initDueDateIncrData(Composite parent)
	{
		_dueDateIncrData = new JavaScriptExpressionPropertyEditor();
		_dueDateIncrData.setAdapter(adapter);
		_dueDateIncrData.createControl(parent, twtoolkit, getDueDateIncrDataSettings());
		_dueDateIncrData.setName(EDITOR_DUEDATEINCRDATA);
		_dueDateIncrData.setPropertyName("dueDateIncrData");
		propertyEditors.put(EDITOR_DUEDATEINCRDATA, _dueDateIncrData);

		_dueDateIncrData.addPropertyChangeListener(redispatcher);
		_dueDateIncrData.addPropertyEditorEventListener(redispatcher);
		_dueDateIncrData.addPropertyEditorEventListener(resizeListener);
		_dueDateIncrData.propertyEditorInitialized();
		_dueDateIncrData.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_dueDateIncrData.setEnabled(_taskActionEnabled);
			_dueDateIncrData.setData(taskAction);
		}

		return _dueDateIncrData.getControl();
	}

	protected Map getDueDateIncrDataSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_DUEDATEINCRDATA);
		settings.put("propertyName", "dueDateIncrData");
		settings.put("display", getMessage("Increment Quantity"));
		return settings;
	}

	public TWPropertyEditor getDueDateIncrData()
	{
		if (_dueDateIncrData == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _dueDateIncrData;
	}

	/**
	 * Combo bound to dueDateIncrType, filled by the increment-type content provider instance.
	 */
	protected Control initDueDateIncrType(Composite parent)
	{
		_dueDateIncrType = new ComboPropertyEditor();
		_dueDateIncrType.setAdapter(adapter);
		_dueDateIncrType.createControl(parent, twtoolkit, getDueDateIncrTypeSettings());
		_dueDateIncrType.setName(EDITOR_DUEDATEINCRTYPE);
		_dueDateIncrType.setPropertyName("dueDateIncrType");
		propertyEditors.put(EDITOR_DUEDATEINCRTYPE, _dueDateIncrType);

		_dueDateIncrType.addPropertyChangeListener(redispatcher);
		_dueDateIncrType.addPropertyEditorEventListener(redispatcher);
		_dueDateIncrType.addPropertyEditorEventListener(resizeListener);
		_dueDateIncrType.propertyEditorInitialized();
		_dueDateIncrType.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_dueDateIncrType.setEnabled(_taskActionEnabled);
			_dueDateIncrType.setData(taskAction);
		}

		return _dueDateIncrType.getControl();
	}

	protected Map getDueDateIncrTypeSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_DUEDATEINCRTYPE);
		settings.put("propertyName", "dueDateIncrType");
		settings.put("display", getMessage("Increment Type"));
		settings.put("comboContentProviderClass", new ModifyTaskDueDateIncrementTypeComboContentProvider());
		return settings;
	}

	public TWPropertyEditor getDueDateIncrType()
	{
		if (_dueDateIncrType == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _dueDateIncrType;
	}

	/**
	 * Expression editor whose key and name are "dueDateSpecificDate", while the property it edits
	 * is "dueDateSpecificDateJs".
	 */
	protected Control initDueDateSpecificDate(Composite parent)
	{
		_dueDateSpecificDate = new JavaScriptExpressionPropertyEditor();
		_dueDateSpecificDate.setAdapter(adapter);
		_dueDateSpecificDate.createControl(parent, twtoolkit, getDueDateSpecificDateSettings());
		_dueDateSpecificDate.setName(EDITOR_DUEDATESPECIFICDATE);
		// The property name here must match the propertyName entry in
		// getDueDateSpecificDateSettings, because both describe the same binding.
		_dueDateSpecificDate.setPropertyName("dueDateSpecificDateJs");
		propertyEditors.put(EDITOR_DUEDATESPECIFICDATE, _dueDateSpecificDate);

		_dueDateSpecificDate.addPropertyChangeListener(redispatcher);
		_dueDateSpecificDate.addPropertyEditorEventListener(redispatcher);
		_dueDateSpecificDate.addPropertyEditorEventListener(resizeListener);
		_dueDateSpecificDate.propertyEditorInitialized();
		_dueDateSpecificDate.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_dueDateSpecificDate.setEnabled(_taskActionEnabled);
			_dueDateSpecificDate.setData(taskAction);
		}

		return _dueDateSpecificDate.getControl();
	}

	protected Map getDueDateSpecificDateSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_DUEDATESPECIFICDATE);
		settings.put("propertyName", "dueDateSpecificDateJs");
		settings.put("display", getMessage("Specific Date"));
		return settings;
	}

	public TWPropertyEditor getDueDateSpecificDate()
	{
		if (_dueDateSpecificDate == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _dueDateSpecificDate;
	}

	/**
	 * Combo whose key is "timeSchedule" but whose bound property is "timeScheduleName".
	 */
	protected Control initTimeSchedule(Composite parent)
	{
		_timeSchedule = new ComboPropertyEditor();
		_timeSchedule.setAdapter(adapter);
		_timeSchedule.createControl(parent, twtoolkit, getTimeScheduleSettings());
		_timeSchedule.setName(EDITOR_TIMESCHEDULE);
		_timeSchedule.setPropertyName("timeScheduleName");
		propertyEditors.put(EDITOR_TIMESCHEDULE, _timeSchedule);

		_timeSchedule.addPropertyChangeListener(redispatcher);
		_timeSchedule.addPropertyEditorEventListener(redispatcher);
		_timeSchedule.addPropertyEditorEventListener(resizeListener);
		_timeSchedule.propertyEditorInitialized();
		_timeSchedule.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_timeSchedule.setEnabled(_taskActionEnabled);
			_timeSchedule.setData(taskAction);
		}

		return _timeSchedule.getControl();
	}

	protected Map getTimeScheduleSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_TIMESCHEDULE);
		settings.put("propertyName", "timeScheduleName");
		settings.put("display", getMessage("Time Schedule"));
		// Here the content provider is given as a fully qualified class name passed through
		// getMessage unchanged, not as an instance. returnType is the literal "String".
		settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.TimeScheduleComboContentProvider"));
		settings.put("returnType", getMessage("String"));
		return settings;
	}

	public TWPropertyEditor getTimeSchedule()
	{
		if (_timeSchedule == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _timeSchedule;
	}

	/**
	 * Combo bound to timezone, filled by a CalendarTimeZonesComboContentProvider instance.
	 */
	protected Control initTimezone(Composite parent)
	{
		_timezone = new ComboPropertyEditor();
		_timezone.setAdapter(adapter);
		_timezone.createControl(parent, twtoolkit, getTimezoneSettings());
		_timezone.setName(EDITOR_TIMEZONE);
		_timezone.setPropertyName("timezone");
		propertyEditors.put(EDITOR_TIMEZONE, _timezone);

		_timezone.addPropertyChangeListener(redispatcher);
		_timezone.addPropertyEditorEventListener(redispatcher);
		_timezone.addPropertyEditorEventListener(resizeListener);
		_timezone.propertyEditorInitialized();
		_timezone.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_timezone.setEnabled(_taskActionEnabled);
			_timezone.setData(taskAction);
		}

		return _timezone.getControl();
	}

	/**
	 * Uses a provider instance like the status combo, but adds the same "String" returnType as the
	 * schedule combos.
	 */
	protected Map getTimezoneSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_TIMEZONE);
		settings.put("propertyName", "timezone");
		settings.put("display", getMessage("Timezone"));
		settings.put("comboContentProviderClass", new CalendarTimeZonesComboContentProvider());
		settings.put("returnType", getMessage("String"));
		return settings;
	}

	public TWPropertyEditor getTimezone()
	{
		if (_timezone == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _timezone;
	}

	/**
	 * Combo whose key is "holidaySchedule" but whose bound property is "holidayScheduleName".
	 */
	protected Control initHolidaySchedule(Composite parent)
	{
		_holidaySchedule = new ComboPropertyEditor();
		_holidaySchedule.setAdapter(adapter);
		_holidaySchedule.createControl(parent, twtoolkit, getHolidayScheduleSettings());
		_holidaySchedule.setName(EDITOR_HOLIDAYSCHEDULE);
		_holidaySchedule.setPropertyName("holidayScheduleName");
		propertyEditors.put(EDITOR_HOLIDAYSCHEDULE, _holidaySchedule);

		_holidaySchedule.addPropertyChangeListener(redispatcher);
		_holidaySchedule.addPropertyEditorEventListener(redispatcher);
		_holidaySchedule.addPropertyEditorEventListener(resizeListener);
		_holidaySchedule.propertyEditorInitialized();
		_holidaySchedule.setReadOnly(readOnly);
		if (taskAction != null)
		{
			_holidaySchedule.setEnabled(_taskActionEnabled);
			_holidaySchedule.setData(taskAction);
		}

		return _holidaySchedule.getControl();
	}

	protected Map getHolidayScheduleSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_HOLIDAYSCHEDULE);
		settings.put("propertyName", "holidayScheduleName");
		settings.put("display", getMessage("Holiday Schedule"));
		// As with the time schedule, the provider is a fully qualified class name string, and
		// returnType is the literal "String".
		settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.HolidayScheduleComboContentProvider"));
		settings.put("returnType", getMessage("String"));
		return settings;
	}

	public TWPropertyEditor getHolidaySchedule()
	{
		if (_holidaySchedule == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _holidaySchedule;
	}

	/**
	 * Check box bound to isIgnoreException; it is the last editor created in the due-date section.
	 */
	protected Control initIsIgnoreException(Composite parent)
	{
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
		if (taskAction != null)
		{
			_isIgnoreException.setEnabled(_taskActionEnabled);
			_isIgnoreException.setData(taskAction);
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
	 * Calling this before the due-date section exists builds all nine due-date editors.
	 */
	public TWPropertyEditor getIsIgnoreException()
	{
		if (_isIgnoreException == null)
		{
			checkControlsCreatedDueDateModificationSection(false);
		}
		return _isIgnoreException;
	}

}
