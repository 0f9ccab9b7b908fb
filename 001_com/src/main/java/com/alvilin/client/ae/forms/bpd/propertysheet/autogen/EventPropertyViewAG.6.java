package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.EventTimerTimePeriodEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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

public abstract class EventPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
	private  TWToolkit twtoolkit = null;
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	// properties of the displayed model object
	protected BPDTimerEventActionImpl timerTriggerObject;
	/**
	 * Applied to each timer editor only when it is bound to a timer trigger object.
	 */
	protected boolean _timerTriggerObjectEnabled = true;
	// resize layout after the propertyEditor is resized
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// Skipped until the root control exists; after that only the resized editor's control
			// is laid out again within its parent.
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() } );
			}
		}
	};
	private boolean readOnly;
	private TWEditorSideTabFolder _TabFolder;
	private TWEditorTabItem _ImplementationTab;
	private Composite _OutputActivityParameterMappingTable;
	private Composite _OutputActivityParameterMappingButtons;
	private List<List<TWPropertyEditor>> _OutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
	private ArrayList _OutputActivityParameterMappingBeans = new ArrayList();
	private ArrayList _OutputActivityParameterMappingRemoveButtons = new ArrayList();
	private ArrayList _OutputActivityParameterMappingMoveUpButtons = new ArrayList();
	private ArrayList _OutputActivityParameterMappingMoveDownButtons = new ArrayList();
	private TWSection _TimerTriggerSection;
	private Composite _TimerTriggerSectionClient;
	private Composite _TimerTriggerSectionHeader;
	private boolean _controlsCreatedTimerTriggerSection;
	private TWPropertyEditor _relativeDirectionAndType;
	private TWPropertyEditor _customDate;
	private TWPropertyEditor _relativeTimeAndResolution;
	private TWPropertyEditor _toleranceIntervalAndResolution;
	private TWSection _ExceptionTriggerSection;
	private Composite _ExceptionTriggerSectionClient;
	private Composite _ExceptionTriggerSectionHeader;
	private boolean _controlsCreatedExceptionTriggerSection;
	private TWPropertyEditor _exceptionCode;
	private TWPropertyEditor _exceptionString;
	private TWSection _TrackingTriggerSection;
	private Composite _TrackingTriggerSectionClient;
	private Composite _TrackingTriggerSectionHeader;
	private boolean _controlsCreatedTrackingTriggerSection;
	private TWPropertyEditor _trackingGroupId;
	private TWPropertyEditor _externalUniqueId;
	private Composite _TrackedVariableUseTable;
	private Composite _TrackedVariableUseButtons;

	/**
	 * Builds the mapping table plus a separate composite for its buttons; both span three columns
	 * of the parent grid.
	 */
	protected Control initOutputActivityParameterMapping(Composite parent) {
		_OutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
		_OutputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		// Four columns, one for each editor that createNewOutputActivityParameterMappingRow adds
		// to a row.
		int numColumns = 4;
		_OutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
		_OutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
		_OutputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		return _OutputActivityParameterMappingTable;
	}

	protected TWPropertyEditor createOutputActivityParameterMappingkey(Composite parent, Object bean) {
		TWPropertyEditor editor = new RadioButtonPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingkeySettings());
		editor.setName("key");
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingkeySettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "key");
		return settings;
	}

	protected TWPropertyEditor createOutputActivityParameterMappingself(Composite parent, Object bean) {
		TWPropertyEditor editor = new ProcessParameterLabelEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingselfSettings());
		editor.setName("self");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		// The editor's data is set through the overload for the bean's type; any other bean type,
		// including null, ends in an exception here.
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject) bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject) bean);
		} else if (bean instanceof EObject) {
			editor.setData((EObject) bean);
		} else {
			// A null bean reaches this branch too, and calling getClass on it throws a
			// NullPointerException rather than this exception.
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputActivityParameterMappingself");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingselfSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "self");
		return settings;
	}

	protected TWPropertyEditor createOutputActivityParameterMappingequals(Composite parent, Object bean) {
		TWPropertyEditor editor = new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingequalsSettings());
		editor.setName("equals");
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingequalsSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "equals");
		settings.put("equalsImage", getMessage("ecommon16/equals.gif"));
		settings.put("mapImage", getMessage("ecommon16/map.gif"));
		return settings;
	}

	protected TWPropertyEditor createOutputActivityParameterMappingvalue(Composite parent, Object bean) {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingvalueSettings());
		editor.setName("value");
		editor.setPropertyName("value");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		// Same type dispatch as the self column: only model, XmlObject and EObject beans can be
		// bound.
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject) bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject) bean);
		} else if (bean instanceof EObject) {
			editor.setData((EObject) bean);
		} else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputActivityParameterMappingvalue");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingvalueSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "value");
		settings.put("propertyName", "value");
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	protected void updateOutputActivityParameterMappingTableAfterRowChange() {
		// Does nothing if the table was never built or has already been disposed, so a row change
		// after the view closes does not touch disposed widgets.
		if ((_OutputActivityParameterMappingTable == null) || (_OutputActivityParameterMappingTable.isDisposed())) {
			return;
		}
		_OutputActivityParameterMappingTable.layout();
		((Composite) ((TWSection) _OutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
		updateImplementationTabUI();
	}

	/**
	 * Creates a row of property editors for the given bean and appends it
	 * to the output activity parameter mapping table.
	 *
	 * @param bean the parameter mapping shown by the new row
	 * @return the index of the new row
	 */
	public int createNewOutputActivityParameterMappingRow(ParameterMappingModel bean) {
		// The table is built lazily, so adding a row before the section exists first forces its
		// controls to be created.
		if (_OutputActivityParameterMappingTable == null) {
			checkControlsCreatedMessageTriggerMappingSection(true);
		}
		// The bean is appended before the editors are built, so a bean's index and its row's index
		// line up only while both lists grow together.
		_OutputActivityParameterMappingBeans.add(bean);
		int beanIndex = _OutputActivityParameterMappingBeans.size() - 1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		// Editors are added in column order key, self, equals, value, matching the four columns of
		// the table's grid layout.
		editors.add(createOutputActivityParameterMappingkey(_OutputActivityParameterMappingTable, bean));
		editors.add(createOutputActivityParameterMappingself(_OutputActivityParameterMappingTable, bean));
		editors.add(createOutputActivityParameterMappingequals(_OutputActivityParameterMappingTable, bean));
		editors.add(createOutputActivityParameterMappingvalue(_OutputActivityParameterMappingTable, bean));
		this._OutputActivityParameterMappingRows.add(editors);
		// The returned index is the row's position in the row list at this moment; removing an
		// earlier row shifts every later index down by one.
		return this._OutputActivityParameterMappingRows.size() - 1;
	}

	public void removeOutputActivityParameterMappingRow(TWModelObject modelObject) {
		// Stays -1 when no row matches and is then passed unchanged to the index-based overload.
		int row = -1;
		// only the first editor of a row that holds data is compared
		rows:
		for (int i = 0; i < this._OutputActivityParameterMappingRows.size(); i++) {
			ArrayList editors = (ArrayList) this._OutputActivityParameterMappingRows.get(i);
			for (int j = 0; j < editors.size(); j++) {
				TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
				Object data = editor.getData();
				if (data == null) {
					continue;
				}
				// Stops at the first row whose first data-holding editor equals the model object;
				// equality is checked on the model object's side, so the row editor's data may be
				// of any type.
				if (modelObject.equals(editor.getData())) {
					row = i;
					break rows;
				}
				// Only the first editor that holds data decides; editors after it in the same row
				// are never compared, so the scan moves on to the next row.
				break;
			}
		}
		removeOutputActivityParameterMappingRow(row);
	}

	protected void removeOutputActivityParameterMappingRow(int row) {
		// The row is looked up by position, so the index must lie within the current row list.
		ArrayList editors = (ArrayList) this._OutputActivityParameterMappingRows.get(row);
		for (int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			disposeOutputActivityParameterMappingRowEditor(editor);
		}
		// The row entry is dropped only after every editor in it is cleared and its control
		// disposed, so no disposed control stays reachable through the row list.
		this._OutputActivityParameterMappingRows.remove(row);
	}

	protected void disposeOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
		// Data is cleared before the control is disposed, so the editor lets go of its model
		// binding while its control still exists.
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * Returns the first editor in the row whose name equals the given one, or null when none
	 * matches; the names are the ones set in the row factory methods.
	 */
	public TWPropertyEditor getOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
		ArrayList editors = (ArrayList) this._OutputActivityParameterMappingRows.get(row);
		for (int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			if (editor.getName().equals(propertyEditorName)) {
				return editor;
			}
		}
		return null;
	}

	public GridLayout createTimerTriggerSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initTimerTriggerSection(final Composite parent) {
		_TimerTriggerSection = twtoolkit.createTWSection(parent, 322);
		_TimerTriggerSection.setText(getMessage("%EventPropertySheetView.timerProperties"));
		_TimerTriggerSection.setOnVisibilityRunnable(new Runnable() {

			public void run() {
				// Controls are built only while the implementation tab is the one shown, so
				// sections on hidden tabs stay empty until they are needed.
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
					return;
				}
				checkControlsCreatedTimerTriggerSection(false);
			}
		});
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		_TimerTriggerSection.setLayoutData(gd);
		_TimerTriggerSection.addExpansionListener(new ExpansionAdapter() {

			public void expansionStateChanged(ExpansionEvent e) {
				// An expanded section takes extra vertical space and a collapsed one gives it up;
				// the layout data is set again so the change takes effect.
				gd.grabExcessVerticalSpace = e.getState();
				_TimerTriggerSection.setLayoutData(gd);
				updateImplementationTabUI();
			}
		});
		_TimerTriggerSectionClient = twtoolkit.createComposite(_TimerTriggerSection);
		_TimerTriggerSection.setClient(_TimerTriggerSectionClient);
		_TimerTriggerSectionClient.setLayout(createTimerTriggerSectionClientGridLayout(_TimerTriggerSectionClient));
		return _TimerTriggerSection;
	}

	/**
	 * Builds the section's editors once. With onlyIfVisible the build is skipped while there is no
	 * timer trigger object. Returns true only on the call that actually builds them.
	 */
	protected boolean checkControlsCreatedTimerTriggerSection(boolean onlyIfVisible) {
		if (!_controlsCreatedTimerTriggerSection) {
			boolean visible = true;
			// The section counts as visible only when there is a timer trigger object to show.
			visible &= (timerTriggerObject != null);
			if (onlyIfVisible && !visible) {
				return false;
			}
			initSubsTimerTriggerSection(_TimerTriggerSectionClient);
			// The flag is set after the editors exist, so a later call does not build them a
			// second time.
			_controlsCreatedTimerTriggerSection = true;
			updateImplementationTabUI();
			return true;
		}

		return false;
	}

	/**
	 * The order of these calls sets the editors' order in the three-column section grid.
	 */
	protected final void initSubsTimerTriggerSection(Composite parent) {
		initRelativeDirectionAndType(parent);
		initCustomDate(parent);
		initRelativeTimeAndResolution(parent);
		initToleranceIntervalAndResolution(parent);
	}

	public Composite getTimerTriggerSectionTextClient() {
		// The text client is created on first request and then reused, so every caller receives
		// the same composite.
		if (_TimerTriggerSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_TimerTriggerSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TimerTriggerSection.setTextClient(client);
		}

		return (Composite) _TimerTriggerSection.getTextClient();
	}

	public TWSection getTimerTriggerSection() {
		return _TimerTriggerSection;
	}

	public Composite getTimerTriggerSectionClient() {
		return _TimerTriggerSectionClient;
	}

	/**
	 * Initialize relativeDirectionAndType and register it in the property editor map.
	 */
	protected Control initRelativeDirectionAndType(Composite parent) {
		_relativeDirectionAndType = new ComboPropertyEditor();
		_relativeDirectionAndType.setAdapter(adapter);
		_relativeDirectionAndType.createControl(parent, twtoolkit, getRelativeDirectionAndTypeSettings());
		_relativeDirectionAndType.setName("relativeDirectionAndType");
		_relativeDirectionAndType.setPropertyName("relativeDirectionAndType");

		// Registered under its own name so it can be looked up by name together with the other
		// editors of the view.
		propertyEditors.put("relativeDirectionAndType", _relativeDirectionAndType);

		_relativeDirectionAndType.addPropertyChangeListener(redispatcher);
		_relativeDirectionAndType.addPropertyEditorEventListener(redispatcher);
		_relativeDirectionAndType.addPropertyEditorEventListener(resizeListener);
		// Called after the listeners are attached and before the data is bound, so the initial
		// state goes out through the redispatcher.
		_relativeDirectionAndType.propertyEditorInitialized();
		_relativeDirectionAndType.setReadOnly(readOnly);

		// Without a timer trigger object the editor stays unbound and keeps its default enabled
		// state.
		if (timerTriggerObject != null) {
			_relativeDirectionAndType.setEnabled(_timerTriggerObjectEnabled);
			_relativeDirectionAndType.setData(timerTriggerObject);
		}
		return _relativeDirectionAndType.getControl();
	}

	/**
	 * Defines the settings for <code>relativeDirectionAndType</code>.
	 * @return settings java.util.Map
	 */
	protected Map getRelativeDirectionAndTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "relativeDirectionAndType");
		settings.put("propertyName", "relativeDirectionAndType");
		settings.put("display", getMessage("%EventPropertySheetView.triggerOn"));
		settings.put("comboDisplayValues", getMessage("After Start of Step, Before Due Date, After Due Date, Before Custom Date, After Custom Date"));
		// The keys pair up by position with the display values above, so both lists must keep the
		// same length and order.
		settings.put("comboDisplayKeys", getMessage("1000,1,1001,2,1002"));
		settings.put("comboEditable", getMessage("false"));
		return settings;
	}

	/**
	 * getter method for relativeDirectionAndType property editor.
	 * @return the editor instance
	 */
	public TWPropertyEditor getRelativeDirectionAndType() {
		// The getter forces the section to be built, even when it is not visible, so callers get
		// an editor rather than null whenever the section exists.
		if (this._relativeDirectionAndType == null) {
			checkControlsCreatedTimerTriggerSection(false);
		}
		return this._relativeDirectionAndType;
	}

	/**
	 * Initialize customDate and register it in the property editor map.
	 */
	protected Control initCustomDate(Composite parent) {
		_customDate = new JavaScriptExpressionPropertyEditor();
		_customDate.setAdapter(adapter);
		_customDate.createControl(parent, twtoolkit, getCustomDateSettings());
		_customDate.setName("customDate");
		_customDate.setPropertyName("customDate");

		propertyEditors.put("customDate", _customDate);

		_customDate.addPropertyChangeListener(redispatcher);
		_customDate.addPropertyEditorEventListener(redispatcher);
		_customDate.addPropertyEditorEventListener(resizeListener);
		_customDate.propertyEditorInitialized();
		_customDate.setReadOnly(readOnly);

		if (timerTriggerObject != null) {
			_customDate.setEnabled(_timerTriggerObjectEnabled);
			_customDate.setData(timerTriggerObject);
			// The binding hook runs only when data was actually bound; the creation hook below
			// runs in every case.
			onCustomDateBindingChange();
		}
		onCustomDateCreation();
		return _customDate.getControl();
	}

	/**
	 * Empty hook for subclasses, called right after customDate is bound to the timer trigger
	 * object.
	 */
	protected void onCustomDateBindingChange() {
	}

	/**
	 * Empty hook for subclasses, called after customDate is created, whether or not it was bound.
	 */
	protected void onCustomDateCreation() {
	}

	/**
	 * Defines the settings for <code>customDate</code>.
	 * @return settings java.util.Map
	 */
	protected Map getCustomDateSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "customDate");
		settings.put("propertyName", "customDate");
		settings.put("display", getMessage("%EventPropertySheetView.customDate"));
		return settings;
	}

	/**
	 * getter method for customDate property editor.
	 * @return the editor instance
	 */
	public TWPropertyEditor getCustomDate() {
		if (this._customDate == null) {
			checkControlsCreatedTimerTriggerSection(false);
		}
		return this._customDate;
	}

	/**
	 * Initialize relativeTimeAndResolution and register it in the property editor map.
	 */
	protected Control initRelativeTimeAndResolution(Composite parent) {
		_relativeTimeAndResolution = new EventTimerTimePeriodEditor();
		_relativeTimeAndResolution.setAdapter(adapter);
		_relativeTimeAndResolution.createControl(parent, twtoolkit, getRelativeTimeAndResolutionSettings());
		// This editor gets no property name, unlike the others in this section, so its settings
		// carry only a name and a label.
		_relativeTimeAndResolution.setName("relativeTimeAndResolution");

		propertyEditors.put("relativeTimeAndResolution", _relativeTimeAndResolution);

		_relativeTimeAndResolution.addPropertyChangeListener(redispatcher);
		_relativeTimeAndResolution.addPropertyEditorEventListener(redispatcher);
		_relativeTimeAndResolution.addPropertyEditorEventListener(resizeListener);
		_relativeTimeAndResolution.propertyEditorInitialized();
		_relativeTimeAndResolution.setReadOnly(readOnly);

		if (timerTriggerObject != null) {
			_relativeTimeAndResolution.setEnabled(_timerTriggerObjectEnabled);
			_relativeTimeAndResolution.setData(timerTriggerObject);
		}
		return _relativeTimeAndResolution.getControl();
	}

	/**
	 * Defines the settings for <code>relativeTimeAndResolution</code>.
	 * @return settings java.util.Map
	 */
	protected Map getRelativeTimeAndResolutionSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "relativeTimeAndResolution");
		settings.put("display", getMessage("%EventPropertySheetView.beforeAfterDifference"));
		return settings;
	}

	/**
	 * getter method for relativeTimeAndResolution property editor.
	 * @return the editor instance
	 */
	public TWPropertyEditor getRelativeTimeAndResolution() {
		if (this._relativeTimeAndResolution == null) {
			checkControlsCreatedTimerTriggerSection(false);
		}
		return this._relativeTimeAndResolution;
	}
}
