/*
 * Builds a report section that shows the process-item executions of the current diagram's selected
 * items in one table, or in two tables (Scenario A and B), each with a text summary. Callers first
 * fill tableItemsByItemId1 (and optionally tableItemsByItemId2) by feeding timeline events to a
 * TableReportsPhase1Processor, which turns them into TableItems and records the business data
 * fields it sees. generateProcessReport then builds the widgets: TableContentProvider resolves the
 * exploded selected item ids against a map, and the subclass label provider turns the rows into
 * cell text. updateSelectedItems refreshes the report when the selection changes, and
 * clearOldState must run before a rebuild because it disposes the widgets and empties the shared
 * maps.
 */
package com.alvilin.client.ae.optimizer.reports;

import static com.gartaro.langutil.collections.CollectionsFactory.newArrayList;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashMap;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashMapToFit;
import static com.gartaro.langutil.collections.CollectionsFactory.newHashSet;
import static com.gartaro.langutil.collections.CollectionsFactory.newTreeMap;

import com.gartaro.langutil.collections.primitive.LongObjectHashMap;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Subclasses supply the label provider and the row factory; whether the second map holds any rows
 * is what decides if a Scenario B table and both Scenario headings appear.
 */
public abstract class AbstractReportProcessorWithTableReports extends AbstractReportProcessor {

	private static final String USER = "User";

	private static final String ASSIGNED_GROUP = "Assigned to group";

	/**
	 * Scenario A rows keyed by process item id; addItem stores a TreeMap of TableItems under each
	 * id, while the readers below also accept a List.
	 */
	protected final Map<String, Object> tableItemsByItemId1 = newHashMap();
	
	/**
	 * Scenario B counterpart; when it is empty, no second table, heading or viewer is created.
	 */
	protected final Map<String, Object> tableItemsByItemId2 = newHashMap();

	/**
	 * Business data field names seen during processing, mapped to the TrackedField type of the
	 * first value seen; addTableColumns adds a column for each name the diagram does not declare.
	 */
	protected Map<String, Integer> seenBusinessDataFields1 = newHashMap();

	protected Map<String, Integer> seenBusinessDataFields2 = newHashMap();

	@Override
	public void clearOldState() {
		tableItemsByItemId1.clear();
		tableItemsByItemId2.clear();
		for (Control control : controls) {
			if (!control.isDisposed()) {
				control.dispose();
			}
		}
		seenBusinessDataFields1.clear();
		seenBusinessDataFields2.clear();
		controls.clear();
		selectedItemsTableViewer1 = null;
		selectedItemsTableViewer2 = null;
		summaryText1 = null;
		summaryText2 = null;
		selectedItemsSection = null;
	}

	@Override
	protected TWSection newSection(TWToolkit toolkit, Composite parent) {
		TWSection section = toolkit.createTWSection(parent, 322);
		controls.add(section);

		section.setLayoutData(SwtUtils.getHorizontalGridData());
		section.setLayout(new GridLayout(1, false));
		return section;
	}

	@Override
	public void updateSelectedItems() {
		if (selectedItemsTableViewer1 == null)
			return;
		Set<String> selectedItemIds = OptimizationSingleton.getInstance().getExplodedSelectedItemIds();
		selectedItemsTableViewer1.setInput(selectedItemIds);
		summaryText1.setText(getSummaryText(tableItemsByItemId1));

		if (selectedItemsTableViewer2 != null) {
			selectedItemsTableViewer2.setInput(selectedItemIds);
			summaryText2.setText(getSummaryText(tableItemsByItemId2));
		}

		selectedItemsSection.setText(getSummaryText());
	}

	/**
	 * Titles the section after the first selected object only. An EditPart is unwrapped to its
	 * model; a flow object is labelled Event, Gateway or Activity by its component, a pool by its
	 * diagram's name and a lane by its own name. For example, a selected gateway named Approve
	 * gives Summary for Gateway "Approve". Any other object, or an empty or null selection, gives
	 * plain Summary.
	 */
	protected String getSummaryText() {
		if (OptimizationSingleton.getInstance().getSelectedItems() == null || OptimizationSingleton.getInstance().getSelectedItems().size() == 0)
			return "Summary"; //$NON-NLS-1$

		Object obj = OptimizationSingleton.getInstance().getSelectedItems().get(0);
		if (obj instanceof EditPart)
			obj = ((EditPart) obj).getModel();

		if (obj instanceof BPDFlowObject) {
			BPDFlowObject model = (BPDFlowObject) obj;
			String type;
			if (model.getComponent() instanceof BPDEvent)
				type = "Event"; //$NON-NLS-1$
			else if (model.getComponent() instanceof BPDGateway)
				type = "Gateway"; //$NON-NLS-1$
			else
				type = "Activity"; //$NON-NLS-1$
			return "Summary for " + type + " \"" + model.getName() + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else if (obj instanceof BPDPool) {
			return "Summary for Process \"" + ((BPDPool) obj).getDiagram().getName() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (obj instanceof BPDLane) {
			BPDLane lane = (BPDLane) obj;
			return "Summary for lane \"" + lane.getName() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
			return "Summary"; //$NON-NLS-1$
	}

	private TWSection selectedItemsSection;
	
	protected Text summaryText1;
	
	protected Text summaryText2;

	/**
	 * The item maps must already be filled, because both summary texts and the choice to show
	 * Scenario headings are read from them here. The summary group has two equal columns, text A
	 * on the left and text B on the right; text B is empty when its map is empty.
	 */
	protected void generateProcessReport(Composite rootControl, TWToolkit toolkit, BPDBusinessProcessDiagram diagram, Set<String> selectedItemIds) {
		selectedItemsSection = newSection(toolkit, rootControl);
		selectedItemsSection.setText(getSummaryText());

		Composite selectedItemsComposite = toolkit.createComposite(selectedItemsSection);
		selectedItemsComposite.setLayoutData(SwtUtils.getAreaGridData());
		selectedItemsComposite.setLayout(new GridLayout(1, false));
		selectedItemsSection.setClient(selectedItemsComposite);
		controls.add(selectedItemsComposite);

		Group summaryGroup = new Group(selectedItemsComposite, SWT.SHADOW_NONE);
		summaryGroup.setText("Selected items summary");
		summaryGroup.setLayoutData(SwtUtils.getHorizontalGridData());
		summaryGroup.setLayout(new GridLayout(2, true));
		
		summaryText1 = new Text(summaryGroup, SWT.WRAP);
		summaryText1.setLayoutData(SwtUtils.getHorizontalGridData());
		summaryText1.setText(getSummaryText(tableItemsByItemId1));
		
		summaryText2 = new Text(summaryGroup, SWT.WRAP);
		summaryText2.setLayoutData(SwtUtils.getHorizontalGridData());
		summaryText2.setText(getSummaryText(tableItemsByItemId2));
		
		// The Scenario A heading is shown only when a B table follows that it must be told apart
		// from.
		if (!tableItemsByItemId2.isEmpty()) {
			Label table1Heading = new Label(selectedItemsComposite, SWT.NONE);
			table1Heading.setLayoutData(SwtUtils.getHorizontalGridData());
			table1Heading.setText("Scenario A:");
		}
		
		createTableViewers(selectedItemsComposite);
	}

	/**
	 * Lets subclasses add their own widgets to the list that clearOldState disposes.
	 */
	protected void registerControl(Control control) {
		controls.add(control);
	}

	@Override
	public boolean canExportToExcel() {
		return true;
	}
	
	@Override
	public void exportToExcel(BufferedWriter out) throws IOException {
		ExcelHelper.exportTableToExcel(out, selectedItemsTableViewer1);
		
		out.write('\n');
		out.write('\n');
		
		ExcelHelper.exportTableToExcel(out, selectedItemsTableViewer2);
	}
	
	/**
	 * Called once per table with that table's array from addTableColumns, so the provider can map
	 * column indexes past the fixed ones to tracked fields.
	 */
	protected abstract ITableLabelProvider createTableLabelProvider(BPDTrackedField[] fieldsByColumn);
	
	/* TABLE REPORTS */
	
	private TableViewer selectedItemsTableViewer1;
	
	private TableViewer selectedItemsTableViewer2;
	
	/**
	 * Every widget built here that clearOldState must dispose; sections, composites and tables are
	 * added as they are created.
	 */
	private final List<Control> controls = newArrayList();

	/**
	 * Builds table A always, and table B only when its map has rows. Columns must be added before
	 * the label provider is made, because the provider receives the column-to-field array. Each
	 * viewer's input is the exploded selection, which its content provider resolves against the
	 * matching map.
	 */
	private void createTableViewers(Composite selectedItemsComposite) {
		// Reset first, so a rebuild without B data leaves no stale viewer behind for
		// updateSelectedItems.
		selectedItemsTableViewer2 = null;
		selectedItemsTableViewer1 = new TableViewer(selectedItemsComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		Table selectedItemsTable1 = selectedItemsTableViewer1.getTable();
		selectedItemsTable1.setLayoutData(SwtUtils.getAreaGridData());
		controls.add(selectedItemsTable1);
		selectedItemsTable1.setHeaderVisible(true);

		BPDTrackedField[] fieldsByColumn = addTableColumns(selectedItemsTable1, seenBusinessDataFields1);
		selectedItemsTable1.pack();

		selectedItemsTableViewer1.setContentProvider(new TableContentProvider(tableItemsByItemId1));
		selectedItemsTableViewer1.setLabelProvider(createTableLabelProvider(fieldsByColumn));
		selectedItemsTableViewer1.setSorter(new TableItemSorter());
		selectedItemsTableViewer1.setInput(OptimizationSingleton.getInstance().getExplodedSelectedItemIds());

		selectedItemsTableViewer1.refresh(true);
		selectedItemsTableViewer1.getTable().pack(true);
		
		if (!tableItemsByItemId2.isEmpty()) {
			Label table2Heading = new Label(selectedItemsComposite, SWT.NONE);
			table2Heading.setLayoutData(SwtUtils.getHorizontalGridData());
			table2Heading.setText("Scenario B:");
			
			selectedItemsTableViewer2 = new TableViewer(selectedItemsComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
			Table selectedItemsTable2 = selectedItemsTableViewer2.getTable();
			selectedItemsTable2.setLayoutData(SwtUtils.getAreaGridData());
			controls.add(selectedItemsTable2);
			selectedItemsTable2.setHeaderVisible(true);

			BPDTrackedField[] fieldsByColumn2 = addTableColumns(selectedItemsTable2, seenBusinessDataFields2);
			selectedItemsTable2.pack();

			selectedItemsTableViewer2.setContentProvider(new TableContentProvider(tableItemsByItemId2));
			selectedItemsTableViewer2.setLabelProvider(createTableLabelProvider(fieldsByColumn2));
			selectedItemsTableViewer2.setSorter(new TableItemSorter());
			selectedItemsTableViewer2.setInput(OptimizationSingleton.getInstance().getExplodedSelectedItemIds());

			selectedItemsTableViewer2.refresh(true);
			selectedItemsTableViewer2.getTable().pack(true);
		}
	}

	/**
	 * Hook that runs after the seven fixed columns and before the tracked-field columns. Any
	 * columns added here push the field columns to the right, and addTableColumns allows for this
	 * by reading the column count afterwards.
	 */
	protected void createAdditionalColumns(final Table table) {
		//nothing by default
	}
	
	/**
	 * Lays out the seven fixed columns, the subclass columns, one column per tracked field of the
	 * current diagram's default pool, then one column per seen field that the pool lacks. The
	 * returned array is as long as the full column count, and the slots of the fixed and subclass
	 * columns stay null. For example, 7 fixed columns, no extra ones and 3 fields give length 10
	 * with the fields at 7, 8 and 9.
	 */
	private BPDTrackedField[] addTableColumns(final Table table, Map<String, Integer> seenBusinessDataFields) {
		addColumn(table, "Activity", 200, SWT.LEFT);
		addColumn(table, "Instance ID", 75, SWT.RIGHT);
		addColumn(table, "Creation time", 150, SWT.RIGHT);
		addColumn(table, "Start time", 150, SWT.RIGHT);
		addColumn(table, "End time", 150, SWT.RIGHT);
		addColumn(table, ASSIGNED_GROUP, 150, SWT.LEFT);
		addColumn(table, USER, 100, SWT.LEFT);

		createAdditionalColumns(table);
		
		// Assumes the current editor item is a diagram implementation; any other object makes this
		// cast throw.
		BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) OptimizationSingleton.getInstance().getCurrentEditorItem();
		List<BPDTrackedField> trackedFields = newArrayList(bpd.getDefaultPool().getTrackedFields());

		// Add any tracked fields that we might have seen but that aren't present in the BPD.
		int nextColumnIndex = table.getColumnCount();
		// Works on a copy so that the removals below leave the caller's map unchanged.
		Set<String> extraColumns = newHashSet(seenBusinessDataFields.keySet());
		// Reserved field names get no column of their own
		extraColumns.remove("NODE_ID");
		extraColumns.remove("STEP");
		for (BPDTrackedField field : trackedFields)
			extraColumns.remove(field.getName());
		// Fields seen in events but not declared get synthetic definitions, typed as recorded on
		// first sight so that their values format the same way. They come from a HashSet, so these
		// columns have no fixed order.
		for (String extraColumn : extraColumns) {
			BPDTrackedFieldImpl field = new BPDTrackedFieldImpl(null, (BPDPoolImpl) bpd.getDefaultPool());
			field.setName(extraColumn);
			field.setType(seenBusinessDataFields.get(extraColumn));
			trackedFields.add(field);
		}

		// Sized from the column count taken before the field columns were added, so each field
		// lands at its real column index.
		BPDTrackedField[] trackedFieldsByColumnNumber = new BPDTrackedField[nextColumnIndex + trackedFields.size()];
		for (BPDTrackedField field : trackedFields) {
			addColumn(table, field.getName(), 75, SWT.LEFT);
			trackedFieldsByColumnNumber[nextColumnIndex++] = field;
		}
		
		return trackedFieldsByColumnNumber;
	}

	/**
	 * Indexes 0 to 6 match the fixed columns in addTableColumns; any higher index is looked up in
	 * the field array.
	 */
	protected static class DefaultTableLabelProvider implements ITableLabelProvider {
		private static final int COLUMN_ACTIVITY_NAME = 0;
		private static final int COLUMN_INSTANCE_ID = 1;
		private static final int COLUMN_CREATE_DATE = 2;
		private static final int COLUMN_START_DATE = 3;
		private static final int COLUMN_END_DATE = 4;
		private static final int COLUMN_ASSIGNED_GROUP = 5;
		private static final int COLUMN_USER = 6;

		private BPDTrackedField[] fieldsByColumnIndex;

		public DefaultTableLabelProvider(BPDTrackedField[] fieldsByColumnIndex) {
			this.fieldsByColumnIndex = fieldsByColumnIndex;

		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element == null)
				return "";

			TableItem item = (TableItem) element;
			switch (columnIndex) {
				case COLUMN_ACTIVITY_NAME :
					return getActivityName(item.getLocalProcessGuid(), item.getFlowObjectId());
				case COLUMN_INSTANCE_ID :
					return String.valueOf(item.getInstanceId());
				case COLUMN_CREATE_DATE :
					return formatDate(item.getCreateDate());
				case COLUMN_START_DATE :
					return formatDate(item.getStartDate());
				case COLUMN_END_DATE :
					return formatDate(item.getEndDate());
				case COLUMN_ASSIGNED_GROUP :
					return item.getAssignedGroup();
				case COLUMN_USER :
					return item.getUser();
				default :
					BPDTrackedField field = fieldsByColumnIndex[columnIndex];
					if (field == null)
						return "";
					for (Iterator it = item.getBusinessData().iterator(); it.hasNext();) {
						BusinessDataValue bdv = (BusinessDataValue) it.next();
						if (field.getName().equals(bdv.getTrackedFieldName())) {
							return formatBusinessDataValue(bdv.getValue(), field.getType());
						}
					}
					return "";
			}
		}

		/**
		 * Negative values are the unset marker that TableItem uses for durations (-1), so they
		 * show as empty.
		 */
		protected String formatDuration(long duration) {
			if (duration < 0L)
				return ""; // Not completed
			return ComputationHelper.formatDuration(duration);
		}

		protected String getActivityName(String processGuid, String flowObjectId) {
			return CrossVersionProcessInformationHelper.getInstance().getActivityName(processGuid, flowObjectId);
		}

		/**
		 * SimpleDateFormat holds mutable state, which is why formatDate is synchronized.
		 */
		protected DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		protected synchronized String formatDate(Date d) {
			return (d == null) ? "" : dateFormatter.format(d);
		}

		/**
		 * Formats with the default locale's grouping and decimal rules.
		 */
		protected NumberFormat numberFormatter = NumberFormat.getInstance();

		protected String formatNumber(Number n) {
			return (n == null) ? "" : numberFormatter.format(n);
		}

		/**
		 * Number-typed values are cast to Number and datetime values to Date; every other type
		 * uses toString. These casts match BusinessDataRecorder, which stores a Double for numeric
		 * values and a Date for long date values.
		 */
		protected String formatBusinessDataValue(Object value, Integer fieldType) {
			if (value == null)
				return "";
			if (BPDTrackedField.NUMBER_TYPE.equals(fieldType)) {
				return formatNumber((Number) value);
			}
			else if (BPDTrackedField.DATETIME_TYPE.equals(fieldType)) {
				return formatDate((Date) value);
			}
			return value.toString();
		}

        public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

        public void addListener(ILabelProviderListener listener) {
		}

        public void dispose() {
		}

        public boolean isLabelProperty(Object element, String property) {
			return false;
		}

        public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * One named tracked-field value; value stays mutable so that mergeBusinessData can overwrite
	 * it in place.
	 */
	protected static class BusinessDataValue {
		protected final String trackedFieldName;

		protected Object value;

		public BusinessDataValue(String trackedFieldName, Object value) {
			super();
			this.trackedFieldName = trackedFieldName;
			this.value = value;
		}

		public String getTrackedFieldName() {
			return this.trackedFieldName;
		}

		public Object getValue() {
			return this.value;
		}

		public void setValue(Object value) {
			this.value = value;
		}
	}

	/**
	 * One table row, representing one execution of a process item within one process instance.
	 * Numeric fields default to -1, meaning unset, which mergeItems and addItem depend on.
	 */
	public static class TableItem {
		protected final String localProcessGuid;

		protected final String flowObjectId;

		protected final long instanceId;

		protected Date createDate;

		protected Date startDate;

		protected Date endDate;
		
		protected long totalTime = -1L;

		protected long taskId = -1L;

		/**
		 * A value of -1 or any value of zero or less makes addItem create a fresh map key for this
		 * row.
		 */
		protected long itemInstanceId = -1L;

		protected String assignedGroup;

		protected String user;

		protected List<BusinessDataValue> businessData;

		/**
		 * The start date is not a parameter; taskStarted sets it afterwards.
		 */
		public TableItem(String localProcessGuid, String flowObjectId, long instanceId, Date createDate, Date endDate, long totalTime, String assignedGroup, String user,
				List<BusinessDataValue> businessData, UserModel userModel) {
			this.localProcessGuid = localProcessGuid;
			this.flowObjectId = flowObjectId;
			this.instanceId = instanceId;
			this.createDate = createDate;
			this.endDate = endDate;
			this.totalTime = totalTime;
			this.assignedGroup = fixAssignedGroup(userModel, assignedGroup);
			this.user = user;
			this.businessData = businessData;
		}

		/**
		 * Null becomes empty text, and a name with a ROLE: prefix is resolved through the user
		 * model. A USER: prefix is stripped, so USER:abc becomes abc; any other name is kept
		 * unchanged.
		 */
		private String fixAssignedGroup(UserModel userModel, String groupName) {
			if (groupName == null)
				return "";
			if (groupName.startsWith("ROLE:")) {
				return userModel.getAssignedGroupDisplayName(groupName);
			}
			else if (groupName.startsWith("USER:")) {
				return groupName.substring("USER:".length());
			}
			else
				return groupName;
		}
		
		public long getTotalTime() {
			return totalTime;
		}

		public void setTotalTime(long totalTime) {
			this.totalTime = totalTime;
		}

		public String getLocalProcessGuid() {
			return this.localProcessGuid;
		}

		public String getFlowObjectId() {
			return this.flowObjectId;
		}

		public long getInstanceId() {
			return this.instanceId;
		}

		public Date getCreateDate() {
			return this.createDate;
		}
		
		public void setCreateDate(Date createDate) {
			this.createDate = createDate;
		}
		
		public Date getStartDate() {
			return this.startDate;
		}

		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}

		public Date getEndDate() {
			return this.endDate;
		}
		
		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}

		public List<BusinessDataValue> getBusinessData() {
			return this.businessData;
		}

		public long getTaskId() {
			return this.taskId;
		}

		public void setTaskId(long taskId) {
			this.taskId = taskId;
		}

		public long getItemInstanceId() {
			return this.itemInstanceId;
		}

		public void setItemInstanceId(long itemInstanceId) {
			this.itemInstanceId = itemInstanceId;
		}

		public String getAssignedGroup() {
			return this.assignedGroup;
		}

		/**
		 * Runs the same normalisation as the constructor.
		 */
		public void setAssignedGroup(UserModel userModel, String assignedGroup) {
			this.assignedGroup = fixAssignedGroup(userModel, assignedGroup);
		}

		public String getUser() {
			return this.user;
		}

		public void setUser(String user) {
			this.user = user;
		}

		/**
		 * Only non-null incoming values count, and among duplicate incoming names the last one
		 * wins. Existing entries with a matching name take the new value in place, and the
		 * remaining values are appended in hash order. For example, [a=1, b=2] merged with [b=5,
		 * c=null, d=7] gives [a=1, b=5, d=7].
		 */
		public void mergeBusinessData(List<BusinessDataValue> otherBusinessData) {
			if (otherBusinessData == null)
				return;
			Map<String, BusinessDataValue> bd = newHashMapToFit(otherBusinessData.size());
			for (BusinessDataValue bdv : otherBusinessData) {
				if (bdv.getValue() != null)
					bd.put(bdv.getTrackedFieldName(), bdv);
			}
			if (bd.isEmpty())
				return;

			// The list is created only once there is something to add.
			if (businessData == null)
				businessData = newArrayList();
			for (BusinessDataValue bdv : businessData) {
				BusinessDataValue thisValue = bd.remove(bdv.getTrackedFieldName());
				if (thisValue != null) {
					bdv.setValue(thisValue.getValue());
				}
			}
			businessData.addAll(bd.values());
		}
	}

	/**
	 * Rows with no end date sort first, then rows by ascending end date, then by ascending
	 * instance id. Rows that tie on all of these compare as equal.
	 */
	protected static class TableItemSorter extends ViewerSorter {
		public int compare(Viewer viewer, Object object1, Object object2) {
			TableItem item1 = (TableItem) object1;
			TableItem item2 = (TableItem) object2;

			Date endDate1 = item1.getEndDate();
			Date endDate2 = item2.getEndDate();

			if (endDate1 == null && endDate2 == null)
				return 0;
			if (endDate1 == null)
				return -1;
			if (endDate2 == null)
				return 1;

			if (endDate1.before(endDate2))
				return -1;
			if (endDate1.after(endDate2))
				return 1;

			long inst1 = item1.getInstanceId();
			long inst2 = item2.getInstanceId();

			if (inst1 < inst2)
				return -1;
			if (inst1 > inst2)
				return 1;

			String activity1 = null;
			String activity2 = null;

			if (activity1 == null)
				activity1 = "";
			if (activity2 == null)
				activity2 = "";

			return activity1.compareTo(activity2);
		}
	}

	/**
	 * Turns the viewer input, a set of exploded item ids, into the rows stored under those ids in
	 * the given map.
	 */
	protected static class TableContentProvider extends LimitedStructuredContentProvider {
		protected Map<String, Object> tableItemsByItemId;

		public TableContentProvider(Map<String, Object> tableItemsByItemId) {
			this.tableItemsByItemId = tableItemsByItemId;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object inputElement, int max) {
			@SuppressWarnings("unchecked")
			Set<String> explodedItemIds = (Set<String>) inputElement;

			List elements = newArrayList();
			for (String itemId : explodedItemIds) {
				final Object items = tableItemsByItemId.get(itemId);
				if (items instanceof List)
					elements.addAll((List) items);
				else if (items instanceof Map)
					elements.addAll(((Map) items).values());
				if (elements.size() > max)
					break;
			}
			if (elements.size() > max)
				elements = elements.subList(0, max);
			return elements.toArray();
		}
	}

	/**
	 * Counts distinct flow object ids and distinct instances among the rows of all selected ids.
	 * It also tracks the minimum, maximum and total of totalTime, along with the flow object where
	 * each extreme occurred. Activity names are looked up under the first row's process guid only.
	 * The average uses integer division, so durations of 1000, 2000 and 4000 give 2333. An empty
	 * map gives empty text, and a selection with no rows gives only the zero counts.
	 */
	protected String getSummaryText(Map<String, Object> tableItemsById) {
		if (tableItemsById.isEmpty())
			return "";
			
		Set<String> itemIds = OptimizationSingleton.getInstance().getExplodedSelectedItemIds();

		List<TableItem> itemsToSummarize = newArrayList();
		for (String itemId : itemIds) {
			final Object items = tableItemsById.get(itemId);
			if (items instanceof List)
				itemsToSummarize.addAll((List) items);
			else if (items instanceof Map)
				itemsToSummarize.addAll(((Map) items).values());
		}

		StringBuffer buf = new StringBuffer();

		int itemCount = 0, instanceCount = 0;
		long min = Long.MAX_VALUE;
		String minActivity = "";
		long max = Long.MIN_VALUE;
		String maxActivity = "";
		long total = 0;
		String processGuid = null;
		if (!itemsToSummarize.isEmpty()) {
			Set<String> visitedItemIds = newHashSet();
			Set<Long> instanceIds = newHashSet();
			processGuid = itemsToSummarize.get(0).getLocalProcessGuid();
			for (TableItem item : itemsToSummarize) {
				visitedItemIds.add(item.getFlowObjectId());
				Long instanceId = item.getInstanceId();
				instanceIds.add(instanceId);

				final long duration = item.getTotalTime();
				// Strict comparisons keep the first row seen when durations tie.
				if (duration < min) {
					min = duration;
					minActivity = item.getFlowObjectId();
				}
				if (duration > max) {
					max = duration;
					maxActivity = item.getFlowObjectId();
				}

				total += duration;
			}
			itemCount = visitedItemIds.size();
			instanceCount = instanceIds.size();
		}

		buf.append(itemCount + " items visited by " + instanceCount + " unique instances.\n");

		if (!itemsToSummarize.isEmpty()) {
			buf.append("Minimum duration: " + ComputationHelper.formatDuration(min) + " (" + CrossVersionProcessInformationHelper.getInstance().getActivityName(processGuid, minActivity) + ")\n");
			buf.append("Maximum duration: " + ComputationHelper.formatDuration(max) + " (" + CrossVersionProcessInformationHelper.getInstance().getActivityName(processGuid, maxActivity) + ")\n");
			buf.append("Average duration: " + ComputationHelper.formatDuration(total / itemsToSummarize.size()) + "\n");
		}
		buf.append("Total activity executions: " + itemsToSummarize.size() + "\n");

		return buf.toString();
	}

	/**
	 * Handles timeline events and keeps only those whose local process guid equals
	 * currentProcessGuid. Each kept event becomes a TableItem that is stored or merged into the
	 * shared map, and user visits are collected per user id. Once an item id is seen as a task,
	 * its earlier non-task rows and stats are dropped, and any later non-task events for it are
	 * ignored.
	 */
	public abstract static class TableReportsPhase1Processor extends DatasetProcessor.Stub {
		protected final String currentProcessGuid;

		protected final Map<String, Object> tableItemsByItemId; // Maps process_item_id to either a TreeMap or a List of TableItems sometimes.

		protected final LongObjectHashMap<Set<String>> userToProcessItemId;

		protected final Map<String, StatsAccumulator> statsByProcessItemId;

		protected final long timelineMin;

		protected final long timelineMax;

		protected final UserModel userModel;

		/**
		 * Process item ids known to be tasks; shared with the caller and extended by
		 * newTaskSubObjectId.
		 */
		protected final Set<String> taskSubObjectIds;

		/**
		 * Shared with BusinessDataRecorder, which fills it while each event's data is played.
		 */
		protected final Map<String, Integer> seenBusinessDataFields;

		public TableReportsPhase1Processor(String currentProcessGuid, Map<String, Object> tableItemsByItemId, Set<String> taskSubObjectIds, LongObjectHashMap<Set<String>> userToProcessItemId, Map<String, StatsAccumulator> statsByProcessItemId, long timelineMin, long timelineMax, UserModel userModel, Map<String, Integer> seenBusinessDataFields) {
			this.currentProcessGuid = currentProcessGuid;
			this.tableItemsByItemId = tableItemsByItemId;
			this.taskSubObjectIds = taskSubObjectIds;
			this.userToProcessItemId = userToProcessItemId;
			this.statsByProcessItemId = statsByProcessItemId;
			this.timelineMin = timelineMin;
			this.timelineMax = timelineMax;
			this.userModel = userModel;
			this.seenBusinessDataFields = seenBusinessDataFields;
		}

		/**
		 * Row factory that subclasses implement; the trailing durations arrive as -1 whenever the
		 * event does not carry them.
		 */
		protected abstract TableItem createTableItem(String localProcessSnapshotId, String localProcessGuid, String processItemId, long instanceId, Date createDate, Date endDate, long totalTime, String assignedGroup, String user, List<BusinessDataValue> businessData, long itemDuration, long waitDuration, long execDuration);
		
		/**
		 * At start, only item instances with a positive id are recorded; the row takes the event
		 * time as its create date and has no end date yet.
		 */
		public void processItemStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String localProcessSnapshotId) {
			if (itemInstanceId > 0 && currentProcessGuid.equals(localProcessGuid)) {
				List<BusinessDataValue> businessData = newArrayList(20);
				context.playBusinessData(new BusinessDataRecorder(businessData, seenBusinessDataFields));
				TableItem item = createTableItem(localProcessSnapshotId, localProcessGuid, processItemId, instanceId, new Date(timestamp), null, -1, "", "", businessData, -1, -1, -1);
				item.setItemInstanceId(itemInstanceId);
				addItem(localProcessGuid, processItemId, item, false);
			}
		}
		
		@Override
		public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId) {
			if (currentProcessGuid.equals(localProcessGuid)) {
				List<BusinessDataValue> businessData = newArrayList(20);
				context.playBusinessData(new BusinessDataRecorder(businessData, seenBusinessDataFields));
				Date createDate = new Date(timestamp - duration);
				TableItem item = createTableItem(localProcessSnapshotId, localProcessGuid, processItemId, instanceId, createDate, new Date(timestamp), duration, "", "", businessData, duration, -1, -1);
				if (itemInstanceId > 0) {
					item.setItemInstanceId(itemInstanceId);
				}
				addItem(localProcessGuid, processItemId, item, false);
			}
		}

		/**
		 * Task rows live in a TreeMap keyed by task id, so the created, started and completed
		 * events of one task merge into a single row. Other rows are keyed by item instance id as
		 * a double. An id of zero or less gets a key just above the current largest one, so keys
		 * 3.0 and 5.0 lead to 5.000001, and such rows never merge with each other.
		 */
		protected void addItem(String localProcessGuid, String processItemId, TableItem item, boolean isTask) {
			if (!isTask && taskSubObjectIds.contains(processItemId))
				return;
			// The first task event for an id wipes that id's earlier non-task rows and stats.
			if (isTask && !taskSubObjectIds.contains(processItemId))
				newTaskSubObjectId(processItemId);

			if (isTask) {
				// This cast relies on newTaskSubObjectId having removed any non-task map for this
				// id, so a value found here must be one that this branch created.
				Map<Long, TableItem> processItemItems = (Map<Long, TableItem>) tableItemsByItemId.get(processItemId);
				if (processItemItems == null) {
					processItemItems = newTreeMap();
					tableItemsByItemId.put(processItemId, processItemItems);
				}
				Long taskId = item.getTaskId();
				TableItem existing = processItemItems.get(taskId);
				if (existing == null) {
					processItemItems.put(taskId, item);
				}
				else {
					mergeItems(item, existing);
				}
			}
			else {
				// Task ids returned earlier in this method, so a value found here was created by
				// this branch.
				TreeMap<Double, TableItem> processItemItems = (TreeMap<Double, TableItem>) tableItemsByItemId.get(processItemId);
				if (processItemItems == null) {
					processItemItems = newTreeMap();
					tableItemsByItemId.put(processItemId, processItemItems);
				}
				double itemInstanceId = (double) item.getItemInstanceId();
				if (itemInstanceId <= 0) {
					if (!processItemItems.isEmpty()) {
						itemInstanceId = processItemItems.lastKey() + 0.000001;
					}
					else {
						itemInstanceId = 0.000001;
					}
				}
				TableItem existing = processItemItems.get(itemInstanceId);
				if (existing == null) {
					processItemItems.put(itemInstanceId, item);
				}
				else {
					mergeItems(item, existing);
				}
			}
		}

		protected void newTaskSubObjectId(String processItemId) {
			taskSubObjectIds.add(processItemId);
			tableItemsByItemId.remove(processItemId);
			statsByProcessItemId.remove(processItemId);
		}

		/**
		 * Copies only values that are set: non-null dates, group, user and business data, and a
		 * total time of zero or more. For example, a completed event carries no start date, so the
		 * one stored by taskStarted survives the merge.
		 */
		protected void mergeItems(TableItem newData, TableItem existing) {
			if (newData.getCreateDate() != null)
				existing.setCreateDate(newData.getCreateDate());
			if (newData.getStartDate() != null)
				existing.setStartDate(newData.getStartDate());
			if (newData.getEndDate() != null)
				existing.setEndDate(newData.getEndDate());
			if (newData.getTotalTime() >= 0)
				existing.setTotalTime(newData.getTotalTime());
			if (newData.getAssignedGroup() != null)
				existing.setAssignedGroup(userModel, newData.getAssignedGroup());
			if (newData.getUser() != null)
				existing.setUser(newData.getUser());
			if (newData.getBusinessData() != null)
				existing.mergeBusinessData(newData.getBusinessData());
		}

		/**
		 * The create date is the event time, and the user is passed as null so that a merge keeps
		 * any user already known.
		 */
		public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId) {
			if (currentProcessGuid.equals(localProcessGuid)) {
				List<BusinessDataValue> businessData = newArrayList(20);
				context.playBusinessData(new BusinessDataRecorder(businessData, seenBusinessDataFields));
				TableItem item = createTableItem(localProcessSnapshotId, localProcessGuid, processItemId, instanceId, null, null, -1, assignedGroup, null, businessData, -1, -1, -1);
				item.setTaskId(taskId);
				item.setCreateDate(new Date(timestamp));
				addItem(localProcessGuid, processItemId, item, true);
			}
		}

		@Override
		public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId) {
			userVisitedProcessItem(userId, localProcessGuid, processItemId);
			if (currentProcessGuid.equals(localProcessGuid)) {
				List<BusinessDataValue> businessData = newArrayList(20);
				context.playBusinessData(new BusinessDataRecorder(businessData, seenBusinessDataFields));
				final Date startDate = new Date(timestamp - waitDuration);
				TableItem item = createTableItem(localProcessSnapshotId, localProcessGuid, processItemId, instanceId, startDate, null, -1, assignedGroup, userModel.getUsername(userId), businessData, -1, waitDuration, -1);
				item.setTaskId(taskId);
				item.setStartDate(new Date(timestamp));
				addItem(localProcessGuid, processItemId, item, true);
			}
		}

		@Override
		public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId) {
			userVisitedProcessItem(userId, localProcessGuid, processItemId);
			if (currentProcessGuid.equals(localProcessGuid)) {
				List<BusinessDataValue> businessData = newArrayList(20);
				context.playBusinessData(new BusinessDataRecorder(businessData, seenBusinessDataFields));
				final Date startDate = new Date(timestamp - totalDuration);
				TableItem item = createTableItem(localProcessSnapshotId, localProcessGuid, processItemId, instanceId, startDate, new Date(timestamp), totalDuration, assignedGroup, userModel.getUsername(userId), businessData, -1, -1, execDuration);
				item.setTaskId(taskId);
				addItem(localProcessGuid, processItemId, item, true);
			}
		}
		
		/* USERS */

		protected void userVisitedProcessItem(long userId, String localProcessGuid, String processItemId) {
			// Builds, for each user id, the set of current-process item ids that user worked on,
			// creating each set on first use.
			if (currentProcessGuid.equals(localProcessGuid)) {
				Set<String> processItemIds = userToProcessItemId.get(userId);
				if (processItemIds == null) {
					processItemIds = newHashSet();
					userToProcessItemId.put(userId, processItemIds);
				}
				processItemIds.add(processItemId);
			}
		}
		
		/* STATS */

		protected void addStatsDataPoint(String processItemId, long duration, boolean isTask) {
			// Applies the same task rules as addItem: non-task points for a task id are ignored,
			// and a first task point clears earlier non-task stats before the duration is added.
			if (!isTask && taskSubObjectIds.contains(processItemId))
				return;
			if (isTask && !taskSubObjectIds.contains(processItemId))
				newTaskSubObjectId(processItemId);
			StatsAccumulator thisItemStats = statsByProcessItemId.get(processItemId);
			if (thisItemStats == null) {
				thisItemStats = new StatsAccumulator();
				statsByProcessItemId.put(processItemId, thisItemStats);
			}
			thisItemStats.addDataPoint(duration, "");
		}
		
	}

	/**
	 * Collects the business data played for one event into the given list. It records a field's
	 * type only the first time the name appears, so later values of another type do not change how
	 * that column formats.
	 */
	protected static class BusinessDataRecorder extends DatasetProcessor.BusinessDataProcessor.Stub {
		protected final List<? super BusinessDataValue> businessData;

		protected final Map<String, Integer> seenBusinessDataFields;

		public BusinessDataRecorder(List<? super BusinessDataValue> businessData, Map<String, Integer> seenBusinessDataFields) {
			this.businessData = businessData;
			this.seenBusinessDataFields = seenBusinessDataFields;
		}

		/**
		 * Numbers are boxed as Double, which matches the Number cast in formatBusinessDataValue.
		 */
		public boolean businessData(String trackedFieldName, double value) {
			businessData.add(new BusinessDataValue(trackedFieldName, Double.valueOf(value)));
			if (!seenBusinessDataFields.containsKey(trackedFieldName))
				seenBusinessDataFields.put(trackedFieldName, TrackedField.NUMBER_TYPE);
			return true;
		}

		/**
		 * This overload receives dates as epoch milliseconds and stores them as Date values.
		 */
		public boolean businessData(String trackedFieldName, long dateValue) {
			businessData.add(new BusinessDataValue(trackedFieldName, new Date(dateValue)));
			if (!seenBusinessDataFields.containsKey(trackedFieldName))
				seenBusinessDataFields.put(trackedFieldName, TrackedField.DATETIME_TYPE);
			return true;
		}

		public boolean businessData(String trackedFieldName, String value) {
			businessData.add(new BusinessDataValue(trackedFieldName, value));
			if (!seenBusinessDataFields.containsKey(trackedFieldName))
				seenBusinessDataFields.put(trackedFieldName, TrackedField.STRING_TYPE);
			return true;
		}
	}

}
