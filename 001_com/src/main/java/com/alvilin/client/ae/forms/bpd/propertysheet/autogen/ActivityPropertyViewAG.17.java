package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Section;
import alrano.ae.product.widgets.TWEditorTabItem;

//--------------------------------------------------------------------------------------------------------------------
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private TWToolkit twtoolkit = null;
	private IAdaptable adapter;
	protected BPDFlowObjectImpl flowObject;
	private boolean readOnly;

	private Composite _PreAssignmentsTable;

	private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
	private ArrayList _PreAssignmentsBeans = new ArrayList();
	private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();
	private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();

	private TWSection _PostSection;
	private Composite _PostSectionClient;
	private boolean _controlsCreatedPostSection;
	private ImageHyperlinkFacade _AddPostSelection;
	private Composite _PostAssignmentsTable;
	private Composite _PostAssignmentsButtons;

	protected void setDataPreAssignmentsList()
	{
		if (_PreAssignmentsTable == null)
			return; // there are no rows visible

		_PreAssignmentsBeans = new ArrayList();
		// A missing flow object also takes this path, which clears every row. When the counts
		// differ, all rows are rebuilt rather than matched one by one.
		if (flowObject == null || _PreAssignmentsRows.size() != flowObject.getPreAssignments().size())
			setDataPreAssignmentsListRowsSizeChanged();
		else
			setDataPreAssignmentsListRowsSizeSame();
	}

	protected void setDataPreAssignmentsListRowsSizeChanged()
	{
		// Rows are removed from the end, so the indexes of the rows still left never shift during
		// the loop.
		while (_PreAssignmentsRows.size() > 0)
			removePreAssignmentsRow(_PreAssignmentsRows.size() - 1);

		// With no flow object, the table is left empty.
		if (flowObject == null)
			return;

		List items = (List)flowObject.getPreAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			createNewPreAssignmentsRow((BpmnAssignment)items.get(i));
		}
	}

	protected void setDataPreAssignmentsListRowsSizeSame()
	{

		if (flowObject == null)
			return;

		List items = (List)flowObject.getPreAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			// The beans list was emptied by the caller, so it is refilled in list order. Each
			// remove button's captured index then points at the assignment now shown in its row.
			_PreAssignmentsBeans.add(items.get(i));

			// Row i is assumed to belong to item i, which holds because this path runs only when
			// the row count equals the assignment count and rows are always built in list order.
			List editors = (List)_PreAssignmentsRows.get(i);
			int j = 0;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
			// The second increment skips the "equals" editor at index 1: it is built without data,
			// so only the "from" editor (index 0) and the "to" editor (index 2) are rebound to the
			// assignment at the same position.
			j++;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
		}
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPreAssignmentspreFrom(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreFromSettings());
		editor.setName("preFrom");
		editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		// The bean's runtime type picks which setData overload is used. Any other type is rejected
		// with an exception naming this method.
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPreAssignmentspreFrom");
		// Read-only is applied last, after the data is bound.
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PreAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPreAssignmentspreFromSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "preFrom");
		settings.put("propertyName", "from");
		// The value goes through getMessage like the other settings, rather than being stored as
		// the plain literal.
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPreAssignmentspreEquals(Composite parent, Object bean)
	{
		// The bean is not bound to this editor. That is why the data-based loops elsewhere skip
		// it.
		TWPropertyEditor editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreEqualsSettings());
		editor.setName("preEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PreAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPreAssignmentspreEqualsSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "preEquals");
		// The image path is looked up through getMessage, and the editor shows it as its default.
		settings.put("default", getMessage("ecommon16/equals.gif"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPreAssignmentspreTo(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreToSettings());
		editor.setName("preTo");
		editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPreAssignmentspreTo");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PreAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPreAssignmentspreToSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "preTo");
		settings.put("propertyName", "to");
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	protected void updatePreAssignmentsTableAfterRowChange()
	{
        // relayout the tables for the PreAssignments
		if (_PreAssignmentsTable == null || _PreAssignmentsTable.isDisposed())
			return;
		_PreAssignmentsTable.layout();
		((Composite) ((TWSection) _PreAssignmentsTable.getParent().getParent()).getClient()).layout();
		// This runs only when the table exists and has not been disposed.
		updatePrePostTabUI();
	}

	/**
	 * @param bean
	 * @return index for this new row.
	 */
	public int createNewPreAssignmentsRow(BpmnAssignment bean)
	{
		// The table is created on first use, so adding a row can come before the section's
		// controls exist.
		if (_PreAssignmentsTable == null)
			checkControlsCreatedPreSection(true);

		_PreAssignmentsBeans.add(bean);
		// The remove listener captures this index, not the bean, and reads it from
		// _PreAssignmentsBeans when clicked. The index stays valid because rows are removed
		// without shrinking that list, and every rebuild starts a new list filled in row order.
		// Example: with rows for assignments A, B, C, removing A's row still leaves C at index 2.
		final int beanIndex = _PreAssignmentsBeans.size() - 1; // a reference to the location in the array of the bean

		ArrayList editors = new ArrayList();
		// The order of creation is the column order in the table's grid: from, equals, to, then
		// the toolbar created below. Lookups elsewhere also assume the "to" editor sits at index
		// 2.
		editors.add(createPreAssignmentspreFrom(_PreAssignmentsTable, bean));
		editors.add(createPreAssignmentspreEquals(_PreAssignmentsTable, bean));
		editors.add(createPreAssignmentspreTo(_PreAssignmentsTable, bean));
		_PreAssignmentsRows.add(editors);

		final ToolBar buttonToolbar = twtoolkit.createToolBar(_PreAssignmentsTable, SWT.FLAT);
		// In read-only mode the toolbar is disabled, so the remove button cannot fire its request.
		buttonToolbar.setEnabled(!readOnly);

		ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
		removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
		removeButton.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event)
			{
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments",
				_PreAssignmentsBeans.get(beanIndex));
				// The row is only asked to be removed here. The listeners of the request decide
				// whether and when the model changes.
				firePropertyMemberRemoveRequested(evt);
			}
			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
		});
		_PreAssignmentsRemoveButtons.add(removeButton);
		_PreAssignmentsToolbars.add(buttonToolbar);

		return _PreAssignmentsRows.size() - 1;
	}

	/**
	 * @param row
	 * @return the Button
	 */
	public ToolItem getPreAssignmentsRemoveButton(int row)
	{
		return (ToolItem) _PreAssignmentsRemoveButtons.get(row);
	}

	/**
	 * @return the List of Buttons
	 */
	public List getPreAssignmentsRemoveButtons()
	{
		return _PreAssignmentsRemoveButtons;
	}

	public void removeAllPreAssignmentsRows()
	{
		// The loop runs backwards so each removal leaves the lower indexes valid.
		for (int i = _PreAssignmentsRows.size() - 1; i >= 0; i--)
			removePreAssignmentsRow(i);
	}

	public void removePreAssignmentsRow(TWModelObject modelObject)
	{
		int row = -1;
		rowSearch: for (int i = 0; i < _PreAssignmentsRows.size(); i++)
		{
			ArrayList editors = (ArrayList) _PreAssignmentsRows.get(i);
			for (int j = 0; j < editors.size(); j++)
			{
				TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
				Object data = editor.getData();
				// The "equals" editor has no data and is passed over. In practice the "from"
				// editor is the one compared against the model object.
				if (data == null)
					continue; // editors without data are skipped
				if (modelObject.equals(editor.getData()))
				{
					row = i;
					break rowSearch;
				}
				break; // only the first editor holding data is compared
			}

		}
		// If no row holds the model object, row stays -1 and the indexed removal gets an index
		// outside the lists. Callers should pass only an object that is shown in some row.
		removePreAssignmentsRow(row);
	}

	/**
	 * Rows, toolbars and remove buttons are parallel lists indexed by row and must shrink
	 * together. _PreAssignmentsBeans is not shrunk here, which keeps the captured bean indexes
	 * valid.
	 */
	protected void removePreAssignmentsRow(int row)
	{
		ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
		for (int i = 0; i < editors.size(); i++)
		{
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			disposePreAssignmentsRowEditor(editor);
		}
		(_PreAssignmentsToolbars.get(row)).dispose();
		_PreAssignmentsToolbars.remove(row);
		_PreAssignmentsRows.remove(row);
		_PreAssignmentsRemoveButtons.remove(row);
	}

	protected void disposePreAssignmentsRowEditor(TWPropertyEditor editor)
	{
		// Data is cleared before the control is disposed, so the editor lets go of its bean while
		// its widget still exists.
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * @param row
	 * @param propertyEditorName
	 * @return editor, or null if none in the row has that name
	 */
	public TWPropertyEditor getPreAssignmentsEditor(int row, String propertyEditorName)
	{
		// An index out of range throws, and a name not used in the row returns null.
		ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
		for (int i = 0; i < editors.size(); i++)
		{
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			if (editor.getName().equals(propertyEditorName))
				return editor;
		}
		return null;
	}

	public GridLayout createPostSectionClientGridLayout(Composite sectionClient)
	{
		// Three columns match the 3-column spans that the table and the button composite use.
		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initPostSection(Composite parent)
	{
		// The section starts expanded, with a twistie in its title bar.
		_PostSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		// A change in expansion alters the space the section needs, so the tab UI is refreshed.
		_PostSection.setText(getMessage("%ActivityPropertySheetView.postAssignments"));
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		_PostSection.setLayoutData(gd);
		_PostSection.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e)
			{
				updatePrePostTabUI();
			}
		});
		_PostSectionClient = twtoolkit.createComposite(_PostSection);
		_PostSection.setClient(_PostSectionClient);
		_PostSectionClient.setLayout(createPostSectionClientGridLayout(_PostSectionClient));
		return _PostSection;
	}

	protected boolean checkControlsCreatedPostSection(boolean onlyIfVisible)
	{
		// The controls are built at most once. The result is true only on the call that builds
		// them.
		if (_controlsCreatedPostSection)
			return false;
		// Visibility is always taken as true, so onlyIfVisible never stops creation here.
		boolean visible = true;
		if (!onlyIfVisible || visible)
		{
			initSubsPostSection(_PostSectionClient);
			_controlsCreatedPostSection = true;
			// The tab UI is refreshed after the new controls exist, so it can account for them.
			updatePrePostTabUI();
			return true;
		}
		return false;
	}

	/**
	 * Creates the subcomponents of Post on a 3-column grid layout.
	 *
	 * @param parent
	 */
	protected final void initSubsPostSection(Composite parent)
	{
		// The add link goes into the section's title text client, and the table goes into the
		// body. Both calls need _PostSection to have been created by initPostSection.
		initAddPostSelection(parent);
		initPostAssignments(parent);
	}

	public Composite getPostSectionTextClient()
	{
		// Lazily create the text client only if it's needed.
		if (_PostSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_PostSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_PostSection.setTextClient(client);
		}
		return (Composite) _PostSection.getTextClient();
	}

	public TWSection getPostSection()
	{
		return _PostSection;
	}

	public Composite getPostSectionClient()
	{
		return _PostSectionClient;
	}

	protected Control initAddPostSelection(Composite parent)
	{
		Composite client = getPostSectionTextClient();
		_AddPostSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, 0));
		_AddPostSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
		_AddPostSelection.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e)
			{
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PostAssignments");
				firePropertyMemberAddRequested(evt);
			}
		});
		return _AddPostSelection.getControl();
	}

	public ImageHyperlinkFacade getAddPostSelection()
	{
		return _AddPostSelection;
	}

	private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
	private ArrayList _PostAssignmentsBeans = new ArrayList();
	private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveUpButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveDownButtons = new ArrayList();
	private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();

	private TWEditorTabItem _MeasuresTab;
	private ScrolledComposite _MeasuresTabClient;
	private Composite _MeasuresTabClientContent;

	private TWSection _MetricList;
	private Composite _MetricListClient;
	private Composite _MetricListHeader;
	private boolean _controlsCreatedMetricList;
	private TWPropertyEditor _metrics;

	private TWSection _AssignmentSettings;
	private Composite _AssignmentSettingsClient;
	private Composite _AssignmentSettingsHeader;
	private boolean _controlsCreatedAssignmentSettings;

	private TWPropertyEditor _useDefaultAssignments;
	private TWPropertyEditor _assignmentType;
	private TWPropertyEditor _numberAssignment;
	private TWPropertyEditor _timeAssignment;
	private TWPropertyEditor _booleanAssignment;
	private TWPropertyEditor _scriptAssignment;

	private TWSection _ThresholdSettings;
	private Composite _ThresholdSettingsClient;
	private Composite _ThresholdSettingsHeader;
	private boolean _controlsCreatedThresholdSettings;

	private TWPropertyEditor _noThresholdLabel;
	private TWPropertyEditor _useDefaultThresholds;
	private TWPropertyEditor _numberThresholdMinimum;
	private TWPropertyEditor _numberThresholdExpected;
	private TWPropertyEditor _numberThresholdMaximum;
	private TWPropertyEditor _timeThresholdMinimum;
	private TWPropertyEditor _timeThresholdExpected;
	private TWPropertyEditor _timeThresholdMaximum;

	protected Control initPostAssignments(Composite parent)
	{

		// Create the table of assignments
		_PostAssignmentsTable = twtoolkit.createComposite(parent);
		// The table spans all 3 columns of the section client's grid.
		_PostAssignmentsTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

		// make a column for each propertyEditor in the row plus 1 for the remove button.
		int numColumns = 3;
		// The extra column holds each row's remove toolbar. Example: 3 editors plus 1 gives a
		// 4-column grid.
		numColumns += 1;
		_PostAssignmentsTable.setLayout(new GridLayout(numColumns, false));

		// Create a composite to hold buttons to move the selected rows up and down
		_PostAssignmentsButtons = twtoolkit.createComposite(parent);
		_PostAssignmentsButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		// Rows are filled in only when a flow object is already bound. Otherwise a later call to
		// setDataPostAssignmentsList fills them.
		if (flowObject != null)
			setDataPostAssignmentsList();
		return _PostAssignmentsTable;
	}

	protected void setDataPostAssignmentsList()
	{
		// Before the post controls are built there is no table to fill, so the call does nothing.
		if (_PostAssignmentsTable == null)
			return; // there are no rows visible

		_PostAssignmentsBeans = new ArrayList();
		// Same rule as the pre list: a different count or a missing flow object rebuilds every
		// row, and an equal count only rebinds the data.
		if (flowObject == null || _PostAssignmentsRows.size() != flowObject.getPostAssignments().size())
			setDataPostAssignmentsListRowsSizeChanged();
		else
			setDataPostAssignmentsListRowsSizeSame();
	}

	protected void setDataPostAssignmentsListRowsSizeChanged()
	{
		// Removal runs from the last row down, so the lower indexes stay put.
		while (_PostAssignmentsRows.size() > 0)
			removePostAssignmentsRow(_PostAssignmentsRows.size() - 1);

		if (flowObject == null)
			return;

		List items = (List)flowObject.getPostAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			createNewPostAssignmentsRow((BpmnAssignment)items.get(i));
		}
	}

	protected void setDataPostAssignmentsListRowsSizeSame()
	{

		if (flowObject == null)
			return;

		List items = (List)flowObject.getPostAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			_PostAssignmentsBeans.add(items.get(i));

			List editors = (List)_PostAssignmentsRows.get(i);
			int j = 0;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
			// This index skips the "postEquals" editor, which carries no data, and moves on to the
			// "to" editor.
			j++;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
		}
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPostAssignmentspostFrom(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostFromSettings());
		editor.setName("postFrom");
		editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPostAssignmentspostFrom");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PostAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPostAssignmentspostFromSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "postFrom");
		settings.put("propertyName", "from");
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPostAssignmentspostEquals(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostEqualsSettings());
		editor.setName("postEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PostAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPostAssignmentspostEqualsSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "postEquals");
		settings.put("default", getMessage("ecommon16/equals.gif"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPostAssignmentspostTo(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostToSettings());
		editor.setName("postTo");
		editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPostAssignmentspostTo");
		editor.setReadOnly(readOnly);
		return editor;
	}
}
