package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Base view for the event property sheet. Each section is built in two stages: the section frame
 * first, and its editors later, on demand, through the checkControlsCreated methods. The editors
 * read from attachedEventObject (attached event details) and messageTriggerObject (message trigger
 * and mapping sections).
 */
public abstract class EventPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	

	private TWToolkit twtoolkit = null;	
	
	
	/**
	 * Holds every editor built so far, keyed by editor name. Editors in sections that have not
	 * been built yet are absent.
	 */
	private Map <String, TWPropertyEditor> propertyEditors =  CollectionsFactory.newHashMap();
	
	
	private IAdaptable adapter;
	

	
	protected BPDViewEvent attachedEventObject;
	/**
	 * Applied as the enabled state of every attached event editor. It only takes effect when
	 * attachedEventObject is non-null at build time.
	 */
	protected boolean _attachedEventObjectEnabled = true;
	
	protected BPDMessageEventActionImpl messageTriggerObject;
	/**
	 * Applied as the enabled state of every message trigger editor. It only takes effect when
	 * messageTriggerObject is non-null at build time.
	 */
	protected boolean _messageTriggerObjectEnabled = true;
	
	
	/**
	 * Shared by every editor in this view. It lays out only the resized editor's control again,
	 * not the whole form. The rootControl check skips resize events that arrive before the view's
	 * root exists.
	 */
	public PropertyEditorEventAdapter resizeListener =  new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if(rootControl!=null)
                rootControl.getParent().layout(new Control [] { event.getEditor().getControl() });
        };
    };
	

	/***** EventPropertyView SECTIONS Section *****/
	
	private boolean readOnly;

	private TWEditorSideTabFolder _TabFolder;

	private TWEditorTabItem _ImplementationTab;
	
	//section: _AttachedEventDetailsSection
	private TWSection _AttachedEventDetailsSection;
	private Composite _AttachedEventDetailsSectionClient;
	private boolean _controlsCreatedAttachedEventDetailsSection;
private TWPropertyEditor _doCloseTask;

private TWPropertyEditor _repeatable;
	
	//section: _MessageTriggerSection
	private TWSection _MessageTriggerSection;
	private Composite _MessageTriggerSectionClient;
	private boolean _controlsCreatedMessageTriggerSection;
private TWPropertyEditor _attachedUcaRef;

private TWPropertyEditor _messageCondition;

private TWPropertyEditor _doConsumeMessage;

private TWPropertyEditor _durableSubscription;
	
	//section: _MessageTriggerMappingSection
	private TWSection _MessageTriggerMappingSection;
	private Composite _MessageTriggerMappingSectionClient;
	private boolean _controlsCreatedMessageTriggerMappingSection;
	
	/**
	 * Each inner list holds the editors for one mapping row.
	 */
	private List<List<TWPropertyEditor>> _OutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
	private ArrayList _OutputActivityParameterMappingBeans = new ArrayList();
	
	
	/*******************************************/	
	/* Section:         AttachedEventDetailsSection */
	/*******************************************/
	
	/**
	 * create section UI. This will only create the section control. Subcontrols will be created
	 * when the top-level section controls are created.
	 *
	 */
	protected Control initAttachedEventDetailsSection(final Composite parent)
	{		
		// 322: title bar, twistie, expanded
		_AttachedEventDetailsSection = twtoolkit.createTWSection(parent, 322);
		_AttachedEventDetailsSection.setText(getMessage("%EventPropertySheetView.attachedEventDetails"));
		_AttachedEventDetailsSection.setOnVisibilityRunnable(new Runnable() {
			public void run()
			{
				// Editors are built only while the implementation tab is the selected tab, so
				// sections on hidden tabs stay cheap. Passing false forces creation even without a
				// data object.
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab))
					return;
													
				// Returns without effect if the editors already exist, so repeated visibility
				// callbacks are harmless.
				checkControlsCreatedAttachedEventDetailsSection(false);
				
			}
		});
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);		
		_AttachedEventDetailsSection.setLayoutData(gd);
		// Expanding or collapsing changes the section's height, so the implementation tab is laid
		// out again.
		_AttachedEventDetailsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateImplementationTabUI();
			}
		});
		_AttachedEventDetailsSectionClient = twtoolkit.createComposite(_AttachedEventDetailsSection);
		_AttachedEventDetailsSection.setClient(_AttachedEventDetailsSectionClient);
		_AttachedEventDetailsSectionClient.setLayout(createAttachedEventDetailsSectionClientGridLayout(_AttachedEventDetailsSectionClient));
		
		return _AttachedEventDetailsSection;
	}
	
	/**
	 * Builds the section's editors at most once, and the flag is set only after they exist. With
	 * onlyIfVisible false the editors are built even when attachedEventObject is null; they then
	 * get no data and keep their default enabled state. With true, nothing is built until that
	 * object is set. Returns true only on the call that actually built the editors.
	 */
	protected boolean checkControlsCreatedAttachedEventDetailsSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedAttachedEventDetailsSection)
		{
			boolean visible = true;
					// The section counts as visible only when there is an attached event object to
					// bind to.
					visible &= attachedEventObject != null;
					
					if (!onlyIfVisible || visible)
					{
						initSubsAttachedEventDetailsSection(_AttachedEventDetailsSectionClient);
						// Set after initSubs, so an exception while building leaves the flag false
						// and a later call retries.
						_controlsCreatedAttachedEventDetailsSection = true;
						// New rows change the section's size, so the tab's layout is refreshed
						// right away.
						updateImplementationTabUI();
						return true;
					}			
		}
		return false;
	}
	
	/**
	 * Call order sets the order of the rows in the section's grid.
	 */
	protected final void initSubsAttachedEventDetailsSection(Composite parent) 
	{
		initDoCloseTask(parent);
		initRepeatable(parent);
	}

	

	
	public Composite getAttachedEventDetailsSectionTextClient()
	{
		// The text client is created on the first request and reused after that, so repeated calls
		// return the same composite.
		if (_AttachedEventDetailsSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_AttachedEventDetailsSection);
			// Zero margins and spacing keep controls in the title bar flush with the section
			// heading.
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_AttachedEventDetailsSection.setTextClient(client);
		}
		return (Composite)_AttachedEventDetailsSection.getTextClient(); 
	}
		
	

	
	public TWSection getAttachedEventDetailsSection()
	{
		return _AttachedEventDetailsSection;
	}
	
	


	
	public Composite getAttachedEventDetailsSectionClient()
	{
		return _AttachedEventDetailsSectionClient;
	}		


	/*
	 * create the UI for the "doCloseTask" field in the attached event details section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initDoCloseTask(Composite parent) 
	{
		// Every init method follows the same order. Create the control, then name it. Register it
		// and attach listeners before propertyEditorInitialized, so events fired during
		// initialization are passed on. Apply read-only last. Enabled state and data are applied
		// only when the bound object exists.
		_doCloseTask = new CheckBoxPropertyEditor();
		_doCloseTask.setAdapter(adapter);
		_doCloseTask.createControl(parent, twtoolkit, getDoCloseTaskSettings());		
		
		_doCloseTask.setName("doCloseTask");		
		_doCloseTask.setPropertyName("doCloseTask");		
		
		// Map keys use the editor name, not the property name. Building the same editor again
		// replaces the earlier entry.
		this.propertyEditors.put("doCloseTask", _doCloseTask);		
		_doCloseTask.addPropertyChangeListener(redispatcher);
		_doCloseTask.addPropertyEditorEventListener(redispatcher);
		_doCloseTask.addPropertyEditorEventListener(resizeListener);
		_doCloseTask.propertyEditorInitialized();
		// The read-only flag is read once, when the editor is built.
		_doCloseTask.setReadOnly(readOnly);		
		if( attachedEventObject != null )
		{
			_doCloseTask.setEnabled(_attachedEventObjectEnabled);
			// Binding happens after setEnabled, so the editor is already in its final enabled
			// state when it first shows data.
			_doCloseTask.setData(attachedEventObject);			
		}
				
		return _doCloseTask.getControl();
	}
	
	protected Map getDoCloseTaskSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "doCloseTask");
		settings.put("propertyName", "doCloseTask");
		settings.put("display", getMessage("%EventPropertySheetView.closeAttachedActivity"));
						
		return settings;
	}
	
	/**
	 * Returns the doCloseTask property editor
	 */
	public TWPropertyEditor getDoCloseTask()
	{
		// Asking for the editor forces its section to be built, so after this call the field is
		// set even if no event object is attached.
		if (_doCloseTask == null)
		{
			checkControlsCreatedAttachedEventDetailsSection(false);
		}
		return _doCloseTask;
	}

	/*
	 * create the UI for the "repeatable" field in the attached event details section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initRepeatable(Composite parent) 
	{
		_repeatable = new CheckBoxPropertyEditor();
		_repeatable.setAdapter(adapter);
		_repeatable.createControl(parent, twtoolkit, getRepeatableSettings());		
		
		_repeatable.setName("repeatable");		
		_repeatable.setPropertyName("repeatable");		
		
		this.propertyEditors.put("repeatable", _repeatable);		
		_repeatable.addPropertyChangeListener(redispatcher);
		_repeatable.addPropertyEditorEventListener(redispatcher);
		_repeatable.addPropertyEditorEventListener(resizeListener);
		_repeatable.propertyEditorInitialized();
		_repeatable.setReadOnly(readOnly);		
		if( attachedEventObject != null )
		{
			_repeatable.setEnabled(_attachedEventObjectEnabled);
			_repeatable.setData(attachedEventObject);					
			// The binding hook runs only when a data object was bound. The creation hook below
			// runs every time the editor is built.
			onRepeatableBindingChange();
		}
		onRepeatableCreation();
				
		return _repeatable.getControl();
	}
	
	/**
	 * called by generated code when the binding set for this editor changes
	 */
	protected void onRepeatableBindingChange()
	{
	}

	/**
	 * called by generated code when the editor is created
	 */
	protected void onRepeatableCreation()
	{
	}
	
	protected Map getRepeatableSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "repeatable");
		settings.put("propertyName", "repeatable");
		settings.put("display", getMessage("%EventPropertySheetView.repeatable"));
						
		return settings;
	}
	
	/**
	 * Returns the repeatable property editor
	 */
	public TWPropertyEditor getRepeatable()
	{
		if (_repeatable == null)
		{
			checkControlsCreatedAttachedEventDetailsSection(false);
		}
		return _repeatable;
	}

	
	
	/*******************************************/	
	/* Section:         MessageTriggerSection */
	/*******************************************/
	
	public GridLayout createMessageTriggerSectionClientGridLayout(Composite sectionClient)
	{
		// Three columns per grid row.
		int columns = 3;
                		
		GridLayout gl = new GridLayout(columns, false);  
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;		
		
		return gl;
	}
	
	/**
	 * create section UI. This will only create the section control. Subcontrols will be created
	 * when the top-level section controls are created.
	 *
	 */
	protected Control initMessageTriggerSection(final Composite parent)
	{		
		// 322: title bar, twistie, expanded
		_MessageTriggerSection = twtoolkit.createTWSection(parent, 322);
		_MessageTriggerSection.setText(getMessage("%EventPropertySheetView.messageTrigger"));
		_MessageTriggerSection.setOnVisibilityRunnable(new Runnable() {
			public void run()
			{
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab))
					return;
													
				checkControlsCreatedMessageTriggerSection(false);
				
			}
		});
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);		
		_MessageTriggerSection.setLayoutData(gd);
		_MessageTriggerSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateImplementationTabUI();
			}
		});
		_MessageTriggerSectionClient = twtoolkit.createComposite(_MessageTriggerSection);
		_MessageTriggerSection.setClient(_MessageTriggerSectionClient);
		_MessageTriggerSectionClient.setLayout(createMessageTriggerSectionClientGridLayout(_MessageTriggerSectionClient));
		
		return _MessageTriggerSection;
	}
	
	/**
	 * Same lazy build rule as the attached event section, but keyed on messageTriggerObject.
	 */
	protected boolean checkControlsCreatedMessageTriggerSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedMessageTriggerSection)
		{
			boolean visible = true;
					// The message trigger editors bind only to messageTriggerObject.
					visible &= messageTriggerObject != null;
					
					if (!onlyIfVisible || visible)
					{
						initSubsMessageTriggerSection(_MessageTriggerSectionClient);
						_controlsCreatedMessageTriggerSection = true;
						updateImplementationTabUI();
						return true;
					}			
		}
		return false;
	}
	
	/**
	 * Row order: attached reference, condition, consume flag, durable subscription.
	 */
	protected final void initSubsMessageTriggerSection(Composite parent) 
	{
		initAttachedUcaRef(parent);
		initMessageCondition(parent);
		initDoConsumeMessage(parent);
		initDurableSubscription(parent);
	}

	

	
	public Composite getMessageTriggerSectionTextClient()
	{
		if (_MessageTriggerSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_MessageTriggerSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_MessageTriggerSection.setTextClient(client);
		}
		return (Composite)_MessageTriggerSection.getTextClient(); 
	}
		
	

	
	public TWSection getMessageTriggerSection()
	{
		return _MessageTriggerSection;
	}
	
	


	
	public Composite getMessageTriggerSectionClient()
	{
		return _MessageTriggerSectionClient;
	}		


	/*
	 * create the UI for the "attachedUcaRef" field in the message trigger section.
	 * This is a library element selector field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initAttachedUcaRef(Composite parent) 
	{
		_attachedUcaRef = new LibraryElementSelectorEditor();
		_attachedUcaRef.setAdapter(adapter);
		_attachedUcaRef.createControl(parent, twtoolkit, getAttachedUcaRefSettings());		
		
		_attachedUcaRef.setName("attachedUcaRef");		
		// The model property ("attachedUcaId") differs from the editor name ("attachedUcaRef").
		// Lookups in propertyEditors use the name, and binding uses the property name.
		_attachedUcaRef.setPropertyName("attachedUcaId");		
		
		this.propertyEditors.put("attachedUcaRef", _attachedUcaRef);		
		_attachedUcaRef.addPropertyChangeListener(redispatcher);
		_attachedUcaRef.addPropertyEditorEventListener(redispatcher);
		_attachedUcaRef.addPropertyEditorEventListener(resizeListener);
		_attachedUcaRef.propertyEditorInitialized();
		_attachedUcaRef.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_attachedUcaRef.setEnabled(_messageTriggerObjectEnabled);
			_attachedUcaRef.setData(messageTriggerObject);			
		}
				
		return _attachedUcaRef.getControl();
	}
	
	protected Map getAttachedUcaRefSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "attachedUcaRef");
		// Must match the property name set on the editor in initAttachedUcaRef.
		settings.put("propertyName", "attachedUcaId");
		settings.put("display", getMessage("%EventPropertySheetView.attachedUca"));
		// Unlike the display text, this key has no % prefix.
		settings.put("libraryType", getMessage("UCA"));
		
				
		return settings;
	}
	
	/**
	 * Returns the attachedUcaRef property editor
	 */
	public TWPropertyEditor getAttachedUcaRef()
	{
		if (_attachedUcaRef == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _attachedUcaRef;
	}

	/*
	 * create the UI for the "messageCondition" field in the message trigger section.
	 * This is a multi-line expression field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initMessageCondition(Composite parent) 
	{
		_messageCondition = new MultiLineExpressionPropertyEditor();
		_messageCondition.setAdapter(adapter);
		_messageCondition.createControl(parent, twtoolkit, getMessageConditionSettings());		
		
		_messageCondition.setName("messageCondition");		
		_messageCondition.setPropertyName("messageCondition");		
		
		this.propertyEditors.put("messageCondition", _messageCondition);		
		_messageCondition.addPropertyChangeListener(redispatcher);
		_messageCondition.addPropertyEditorEventListener(redispatcher);
		_messageCondition.addPropertyEditorEventListener(resizeListener);
		_messageCondition.propertyEditorInitialized();
		_messageCondition.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_messageCondition.setEnabled(_messageTriggerObjectEnabled);
			_messageCondition.setData(messageTriggerObject);			
		}
				
		return _messageCondition.getControl();
	}
	
	protected Map getMessageConditionSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "messageCondition");
		settings.put("propertyName", "messageCondition");
		
		// Puts the label at the top of the multi-line field instead of centering it.
		settings.put("labelVerticalAlign", "top");
		
		settings.put("display", getMessage("%EventPropertySheetView.condition"));
						
		return settings;
	}
	
	/**
	 * Returns the messageCondition property editor
	 */
	public TWPropertyEditor getMessageCondition()
	{
		if (_messageCondition == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _messageCondition;
	}

	/*
	 * create the UI for the "doConsumeMessage" field in the message trigger section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initDoConsumeMessage(Composite parent) 
	{
		_doConsumeMessage = new CheckBoxPropertyEditor();
		_doConsumeMessage.setAdapter(adapter);
		_doConsumeMessage.createControl(parent, twtoolkit, getDoConsumeMessageSettings());		
		
		_doConsumeMessage.setName("doConsumeMessage");		
		// Property name "consumeMessage" differs from the editor name "doConsumeMessage". Keep the
		// settings map in step.
		_doConsumeMessage.setPropertyName("consumeMessage");		
		
		this.propertyEditors.put("doConsumeMessage", _doConsumeMessage);		
		_doConsumeMessage.addPropertyChangeListener(redispatcher);
		_doConsumeMessage.addPropertyEditorEventListener(redispatcher);
		_doConsumeMessage.addPropertyEditorEventListener(resizeListener);
		_doConsumeMessage.propertyEditorInitialized();
		_doConsumeMessage.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_doConsumeMessage.setEnabled(_messageTriggerObjectEnabled);
			_doConsumeMessage.setData(messageTriggerObject);			
		}
				
		return _doConsumeMessage.getControl();
	}
	
	protected Map getDoConsumeMessageSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "doConsumeMessage");
		// Must match the property name set in initDoConsumeMessage.
		settings.put("propertyName", "consumeMessage");
		settings.put("display", getMessage("%EventPropertySheetView.consumeMessage"));
						
		return settings;
	}
	
	/**
	 * Returns the doConsumeMessage property editor
	 */
	public TWPropertyEditor getDoConsumeMessage()
	{
		if (_doConsumeMessage == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _doConsumeMessage;
	}

	/*
	 * create the UI for the "durableSubscription" field in the message trigger section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initDurableSubscription(Composite parent) 
	{
		_durableSubscription = new CheckBoxPropertyEditor();
		_durableSubscription.setAdapter(adapter);
		_durableSubscription.createControl(parent, twtoolkit, getDurableSubscriptionSettings());		
		
		_durableSubscription.setName("durableSubscription");		
		_durableSubscription.setPropertyName("durableSubscription");		
		
		this.propertyEditors.put("durableSubscription", _durableSubscription);		
		_durableSubscription.addPropertyChangeListener(redispatcher);
		_durableSubscription.addPropertyEditorEventListener(redispatcher);
		_durableSubscription.addPropertyEditorEventListener(resizeListener);
		_durableSubscription.propertyEditorInitialized();
		_durableSubscription.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_durableSubscription.setEnabled(_messageTriggerObjectEnabled);
			_durableSubscription.setData(messageTriggerObject);			
		}
				
		return _durableSubscription.getControl();
	}
	
	protected Map getDurableSubscriptionSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "durableSubscription");
		settings.put("propertyName", "durableSubscription");
		settings.put("display", getMessage("%EventPropertySheetView.durableSubscription"));
						
		return settings;
	}
	
	/**
	 * Returns the durableSubscription property editor
	 */
	public TWPropertyEditor getDurableSubscription()
	{
		if (_durableSubscription == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _durableSubscription;
	}

	
	
	/*******************************************/	
	/* Section:         MessageTriggerMappingSection */
	/*******************************************/
	
	public GridLayout createMessageTriggerMappingSectionClientGridLayout(Composite sectionClient)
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
	 * create section UI. This will only create the section control. Subcontrols will be created
	 * when the top-level section controls are created.
	 *
	 */
	protected Control initMessageTriggerMappingSection(final Composite parent)
	{		
		// 322: title bar, twistie, expanded
		_MessageTriggerMappingSection = twtoolkit.createTWSection(parent, 322);
		_MessageTriggerMappingSection.setText(getMessage("%EventPropertySheetView.shouldBeSetInCode"));
		_MessageTriggerMappingSection.setOnVisibilityRunnable(new Runnable() {
			public void run()
			{
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab))
					return;
													
				checkControlsCreatedMessageTriggerMappingSection(false);
				
			}
		});
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);		
		_MessageTriggerMappingSection.setLayoutData(gd);
		_MessageTriggerMappingSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateImplementationTabUI();
			}
		});
		_MessageTriggerMappingSectionClient = twtoolkit.createComposite(_MessageTriggerMappingSection);
		_MessageTriggerMappingSection.setClient(_MessageTriggerMappingSectionClient);
		_MessageTriggerMappingSectionClient.setLayout(createMessageTriggerMappingSectionClientGridLayout(_MessageTriggerMappingSectionClient));
		
		return _MessageTriggerMappingSection;
	}
	
	/**
	 * This section also depends on messageTriggerObject, so it becomes buildable at the same
	 * moment as the message trigger section. Its creation flag is still kept separately.
	 */
	protected boolean checkControlsCreatedMessageTriggerMappingSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedMessageTriggerMappingSection)
		{
			boolean visible = true;
					// Visibility follows the same object as the message trigger section.
					visible &= messageTriggerObject != null;
					
					if (!onlyIfVisible || visible)
					{
						initSubsMessageTriggerMappingSection(_MessageTriggerMappingSectionClient);
						_controlsCreatedMessageTriggerMappingSection = true;
						updateImplementationTabUI();
						return true;
					}			
		}
		return false;
	}
	
	/**
	 * The mapping section has a single generated subpart, the output parameter mapping.
	 */
	protected final void initSubsMessageTriggerMappingSection(Composite parent) 
	{
		initOutputActivityParameterMapping(parent);
	}

	

	
	public Composite getMessageTriggerMappingSectionTextClient()
	{
		if (_MessageTriggerMappingSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_MessageTriggerMappingSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_MessageTriggerMappingSection.setTextClient(client);
		}
		return (Composite)_MessageTriggerMappingSection.getTextClient(); 
	}
		
	

	
	public TWSection getMessageTriggerMappingSection()
	{
		return _MessageTriggerMappingSection;
	}
	
	


	
	public Composite getMessageTriggerMappingSectionClient()
	{
		return _MessageTriggerMappingSectionClient;
	}		
	
}
