/*
 * Builds a wizard page that shows the progress and then the outcome of a type generation run.
 * Callers drive it in order: first generationStarted, then either generationCompleted or
 * generationFailed. Each of these first disposes every child of the page's root composite and then
 * builds fresh content, so only one state is on screen at a time. Results are two
 * read-only-looking tables, each backed by a TableModel of string rows and wired to JFace through
 * content, label and cell-modifier adapters. CenterLayout centers the indeterminate progress bar
 * while generation runs.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportWarning;
import com.alvilin.core.xml.schema.imp.XSTypeImportResult;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Abstract so that subclasses can override the pageActivated and pageDeactivated hooks; hiding the
 * page clears its content by default.
 */
public abstract class GenerateTypesResultsPage
  extends WizardPage
{
  /**
   * Stored for subclasses; nothing in this class reads it after construction.
   */
  protected GenerateTypesWizard wizard;

  public GenerateTypesResultsPage(GenerateTypesWizard wizard, String title)
  {
    super(title);

    this.wizard = wizard;
  }

  /**
   * Only creates the empty root composite; its children are added later by the generation
   * callbacks. Every other method casts getControl() to Composite, so this must run before any of
   * them.
   */
  public void createControl(Composite parent)
  {
    TWToolkit toolkit = new TWToolkit(parent.getDisplay());

    Composite composite = toolkit.createComposite(parent);
    // One column, so the labels, tables and progress pane added later stack vertically.
    composite.setLayout(new GridLayout(1, true));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    setControl(composite);

  } /* createControl() */

  public void setVisible(boolean visible)
  {
    // Calls the superclass before the hooks, so the page is already shown or hidden when they run.
    super.setVisible(visible);

    if (visible)
    {
      pageActivated();
    }
    else
    {
      Composite parent = (Composite) getControl();

      // Hiding can happen after the wizard's shell is torn down, so disposed content is left
      // alone.
      if (parent.isDisposed())
        return;

      pageDeactivated();

    } /* if -- else */

  } /* setVisible() */

  /**
   * Empty by default; showing the page again does not rebuild anything, and content only comes
   * back through the generation callbacks.
   */
  protected void pageActivated()
  {
  } /* pageActivated() */

  /**
   * Because of this default, results are dropped whenever the user leaves the page and are not
   * shown again unless a callback runs.
   */
  protected void pageDeactivated()
  {
    disposeContent();

  } /* pageDeactivated() */

  /**
   * Disposes the root's children but keeps the root composite, so the root can be refilled with
   * new content.
   */
  protected void disposeContent()
  {
    Composite parent = (Composite) getControl();

    if (parent.isDisposed())
      return;

    for (Control control : parent.getChildren())
    {
      control.dispose();

    } /* for */

  } /* disposeContent() */

  /**
   * Replaces any earlier content with a centered progress bar and sets the in-progress message.
   */
  public void generationStarted()
  {
    Composite parent = (Composite) getControl();

    if (parent.isDisposed())
      return;

    // Clearing before building keeps an earlier progress bar or result table from piling up under
    // the new content.
    disposeContent();

    setMessage("Type generation is in progress, please wait...");

    buildGenerationProcessUI();

  } /* generationStarted() */

  /**
   * Replaces the progress bar with the types table and the warnings section built from the given
   * result.
   */
  public void generationCompleted(XSImportResult result)
  {
    Composite parent = (Composite) getControl();

    if (parent.isDisposed())
      return;

    disposeContent();

    setMessage("Type generation is complete.");

    buildGenerationResultsUI(result);

  } /* generationCompleted() */

  /**
   * Clears the page and shows only messages, with no table. The error text comes from the
   * throwable, so a throwable with a null message gives a null error message.
   */
  public void generationFailed(Throwable error)
  {
    Composite parent = (Composite) getControl();

    if (parent.isDisposed())
      return;

    disposeContent();

    setMessage("Type generation failed");

    setErrorMessage(error.getMessage());

  } /* generationFailed() */

  /**
   * The progress pane fills the root, and CenterLayout places the bar in its middle whatever size
   * the wizard gives it.
   */
  private void buildGenerationProcessUI()
  {
    Composite parent = (Composite) getControl();

    Composite contentPane = new Composite(parent, SWT.NONE);
    contentPane.setLayoutData(new GridData(GridData.FILL_BOTH));
    CenterLayout layout = new CenterLayout();
    contentPane.setLayout(layout);

    ProgressBar progressBar = new ProgressBar(contentPane, SWT.HORIZONTAL | SWT.INDETERMINATE);
    // Asks for a 240 by 14 bar; CenterLayout passes these as size hints to the bar's computeSize.
    progressBar.setLayoutData(new CenterLayout.CellData(240, 14));

    // Children are added after the root was last laid out, so the layout must be redone or the new
    // widgets would not get sizes.
    parent.layout(true);

  } /* buildGenerationProcessUI() */

  /**
   * Adds, in order, a types label, the types table with a fixed 200-pixel height, a warnings label
   * and then either a warnings table that takes the remaining space or a "None." label.
   */
  private void buildGenerationResultsUI(XSImportResult result)
  {
    Composite parent = (Composite) getControl();

    Label typesLabel = new Label(parent, SWT.NONE);
    typesLabel.setText("Types:");

    TableViewer typesTable = createTable(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    TableModel typesTableModel = buildTypesTableModel(result);
    setupTypesTable(typesTable, typesTableModel);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.heightHint = 200;
    typesTable.getTable().setLayoutData(gridData);

    Label warningLabel = new Label(parent, SWT.NONE);
    warningLabel.setText("Warnings:");

    // An empty warnings list gives a plain label instead of an empty table.
    if (result.getWarnings().size() > 0)
    {
      TableViewer problemsTable = createTable(parent, SWT.H_SCROLL | SWT.V_SCROLL);
      TableModel problemsTableModel = buildProblemsTableModel(result);
      setupProblemsTable(problemsTable, problemsTableModel);
      gridData = new GridData(GridData.FILL_BOTH);
      problemsTable.getTable().setLayoutData(gridData);
    } else
    {
      Label noneLabel = new Label(parent, SWT.NONE);
      noneLabel.setText("None.");
    }

    parent.layout(true);
  } /* buildGenerationResultsUI() */

  /**
   * Borders and full-row selection are always added to the style the caller passes.
   */
  private TableViewer createTable(Composite parent, int style)
  {
    return new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | style);
  }

  /**
   * Both setup methods currently do the same thing through setupTable.
   */
  private void setupTypesTable(TableViewer table, TableModel model)
  {
    setupTable( table, model );
  } /* setupTypesTable() */

  private void setupProblemsTable(TableViewer table, TableModel model)
  {
    setupTable( table, model );
  } /* setupProblemsTable() */

  /**
   * Wires a viewer to a model. Column properties are the column titles, and TableCellModifier uses
   * them to map a property back to a column index, so titles must be unique.
   */
  private void setupTable(TableViewer table, TableModel model)
  {
    table.getTable().setHeaderVisible( true );
    table.getTable().setLinesVisible( true );

    // get the column names...right now they are the property names
    String[] columns = model.getColumns();
    table.setColumnProperties( columns );

    TableLayout layout = new TableLayout();
    table.getTable().setLayout( layout );

    // loop through the columns and set them up
    for (int i = 0; i < columns.length; i++)
    {
      String columnTxt = columns[ i ];

      TableColumn column = new TableColumn( table.getTable(), SWT.LEFT );
      column.setText( columnTxt );

      // The model returns layout data as Object, so the cast relies on the builders storing
      // ColumnLayoutData for every column.
      layout.addColumnData( (ColumnLayoutData) model.getColumnWidth( i ) );
    } /* for */

    // loop through the columns and add the editor
    if (columns.length > 0)
    {
      // TableModel.getColumnEditor always returns null, so with this model every slot stays null
      // and no editor is created.
      CellEditor[] editors = new CellEditor[columns.length];

      for (int i = 0; i < columns.length; i++)
      {
        editors[ i ] = model.getColumnEditor( i );

        if (editors[ i ] != null)
        {
          editors[ i ].create( table.getTable() );
        } /* if */
      } /* for */

      table.setCellEditors( editors );
    }
    else
    {
      table.setCellEditors( null );
    } /* if -- else */

    // The providers and the modifier share the same model instance, so an edit made through the
    // modifier is what the label provider shows after refresh.
    table.setContentProvider( new TableContentProvider( model ) );
    table.setLabelProvider( new TableLabelProvider( model ) );
    table.setCellModifier( new TableCellModifier( table, model ) );

    // The content provider ignores the input object and reads the rows from its own model;
    // setInput is what makes the viewer ask for them.
    table.setInput( model );

  } /* setupTable() */

  /**
   * Each type result becomes one row of namespace, local name and generated class name, sorted by
   * namespace and then by local name.
   */
  private TableModel buildTypesTableModel(XSImportResult result)
  {
    // define the columns
    java.util.List<String> columns = new ArrayList<String>(2);
    columns.add("Namespace");
    columns.add("Type");
    columns.add("Lombardi Type");

    // and their layout
    List<ColumnLayoutData> columnLayout = new ArrayList<ColumnLayoutData>(columns.size());
    // Weights share the table width: at 500 pixels the columns get roughly 100, 200 and 200
    // pixels, minus borders and scroll bar.
    columnLayout.add(new ColumnWeightData( 20, true ));
    columnLayout.add(new ColumnWeightData( 40, true ));
    columnLayout.add(new ColumnWeightData( 40, true ));

    // create the data for the report
    List<List<String>> rows = new ArrayList<List<String>>();

    // Copies the result's list into a new list so that sorting does not reorder the list the
    // result holds.
    List<XSTypeImportResult> typeResults = new ArrayList<XSTypeImportResult>();
    typeResults.addAll(result.getTypeImportResults());
    
    Collections.sort(typeResults, new XSTypeImportResultComparator());
    
    for (XSTypeImportResult typeResult : typeResults)
    {
      // Row order matches column order; TableModel.getText indexes into this list by column
      // number.
      List<String> rowData = new ArrayList<String>(3);
      rowData.add(typeResult.getXSTypeName().getNamespaceURI());
      rowData.add(typeResult.getXSTypeName().getLocalPart());
      rowData.add(typeResult.getTWClass().getName());
      rows.add(rowData);
    }

    // set up the table model
    TableModel model = new TableModel(columns, columnLayout, rows);

    return model;
  } /* buildTypesTableModel() */

  /**
   * Each warning becomes one row of message and location, in the order the result returns them; no
   * sorting is done here.
   */
  private TableModel buildProblemsTableModel(XSImportResult result)
  {
    // define the columns
    java.util.List<String> columns = new ArrayList<String>(2);
    columns.add("Description");
    columns.add("Location");

    // and their layout
    List<ColumnLayoutData> columnLayout = new ArrayList<ColumnLayoutData>(columns.size());
    // An 80/20 split gives most of the width to the description text.
    columnLayout.add(new ColumnWeightData( 80, true ));
    columnLayout.add(new ColumnWeightData( 20, true ));

    // create the data for the report
    List<List<String>> rows = new ArrayList<List<String>>();
    for (XSImportWarning warning : result.getWarnings())
    {
      List<String> rowData = new ArrayList<String>(2);
      rowData.add(warning.getMessage());
      rowData.add(warning.getLocation());
      rows.add(rowData);
    }

    // set up the table model
    TableModel model = new TableModel(columns, columnLayout, rows);

    return model;
  } /* buildProblemsTableModel() */

  /**
   * Holds column titles, per-column layout data and rows, with each row a List of strings indexed
   * by column. Its listener methods and setModelData do nothing, so changes are not announced to
   * anyone.
   */
  private static class TableModel implements TWTableModel
  {

    private List<String> columns;
    private List<ColumnLayoutData> columnLayout;
    private List<List<String>> rows;

    public TableModel(List<String> columns, List<ColumnLayoutData> columnLayout, List<List<String>> rows)
    {
      this.columns = columns;
      this.columnLayout = columnLayout;
      this.rows = rows;
    } /* TableModel() */

    /**
     * Returns the row lists themselves, so the viewer's elements are the same objects that getText
     * later casts back to List.
     */
    public Object[] getTableItems()
    {
      return rows.toArray();
    } /* getTableItems() */

    public String[] getColumns()
    {
      return columns.toArray(new String[columns.size()]);
    } /* getColumns() */

    public Image getColumnIcon( int column )
    {
      return null;
    }

    /**
     * The index must be less than the number of layout entries, or get throws
     * IndexOutOfBoundsException.
     */
    public Object getColumnWidth(int column)
    {
      return columnLayout.get(column);
    } /* getColumnWidth() */

    public CellEditor getColumnEditor( int column )
    {
      return null;
    } /* getColumnEditor() */

    /**
     * The item must be one of the row lists from getTableItems; any other object causes a
     * ClassCastException.
     */
    public String getText( Object item, int column )
    {
      return ((List<String>) item).get(column);
    } /* getText() */

    public Image getImage( Object item, int column )
    {
      return null;
    } /* getImage() */

    /**
     * The row index counts positions in the rows list, which matches the table order only because
     * no sorter or filter is set on the viewer.
     */
    public void setText(int row, int column, String text)
    {
      List<String> rowData = rows.get(row);
      rowData.set(column, text);
      
    } /* setText() */

    public void setModelData( Object modelData )
    {
    } /* setModelData() */

    /**
     * Values and texts are the same strings, so the cell modifier works with plain strings.
     */
    public Object getValue(Object item, int column)
    {
      return getText(item, column);
    } /* getValue() */

    /**
     * Turns any value into a string with toString, so a null value causes a NullPointerException.
     */
    public void setValue(int row, int column, Object value)
    {
      setText(row, column, value.toString());
    } /* setValue() */

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    }

  } /* TableModel */

  /**
   * Links JFace cell editing to TableModel by turning column property names back into column
   * indexes.
   */
  public class TableCellModifier implements ICellModifier
  {
    // Properties
    private TableViewer table = null;
    private TableModel model = null;

    // Constructors

    /**
     * TableCellModifier
     *
     * @param table TableViewer
     * @param model TableModel
     */
    public TableCellModifier( TableViewer table, TableModel model )
    {
      this.table = table;
      this.model = model;
    } /* TableCellModifier() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
      */
    public boolean canModify( Object element, String property )
    {
      // Every cell reports that it can be modified, but an edit can only start where a cell editor
      // exists.
      return true;
    } // canModify

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
      */
    public Object getValue( Object element, String property )
    {
      // find the index of the column whose property matches
      String[] columns = (String[]) table.getColumnProperties();
      // Index 0 is the fallback when no property matches. With duplicate titles the last match
      // wins, because the loop does not stop at the first one.
      int idx = 0;
      for (int i = 0; i < columns.length; i++)
      {
        if (columns[ i ].equals( property ))
        {
          idx = i;
        } /* if */
      } /* for */

      // get the value from the column that matched the property name
      Object val = model.getValue( element, idx );

      return val;
    } /* getValue() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
      */
    public void modify( Object element, String property, Object value )
    {
      // find the index of the column whose property matches
      String[] columns = (String[]) table.getColumnProperties();
      // Finds the column the same way getValue does. The row index then comes from the table's
      // current selection, not from the element argument.
      int idx = 0;
      for (int i = 0; i < columns.length; i++)
      {
        if (columns[ i ].equals( property ))
        {
          idx = i;
        } /* if */
      } /* for */

      // get the index of the selected row
      int myidx = table.getTable().getSelectionIndex();

      // set the value and force a refresh
      model.setValue( myidx, idx, value );

      // Refresh makes the viewer ask the label provider again, so the changed string is shown.
      table.refresh();

    } /* modify() */

  } /* TableCellModifier */

  /**
   * Text and images come from the model. Colors and fonts are passed on only if the model also
   * implements the matching provider interface; otherwise null leaves the table defaults.
   */
  private static class TableLabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider
  {

    // Properties
    private TableModel model = null;

    public TableLabelProvider( TableModel model )
    {
      this.model = model;
    } /* TableLabelProvider() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
      */
    public Image getColumnImage( Object element, int columnIndex )
    {
      return model.getImage( element, columnIndex );
    } /* getColumnImage() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
      */
    public String getColumnText( Object element, int columnIndex )
    {
      return model.getText( element, columnIndex );
    } /* getColumnText() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
      */
    public void dispose()
    {
    } /* dispose() */

    public boolean isLabelProperty( Object element, String property )
    {
      // Returning false means a property change never alone triggers a label update; the cell
      // modifier refreshes the whole table instead.
      return false;
    } /* isLabelProperty() */

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void addListener( ILabelProviderListener listener )
    {
    } /* addListener() */

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void removeListener( ILabelProviderListener listener )
    {
    } /* removeListener() */

    /**
     * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object, int)
     */
    public Color getForeground(Object element, int columnIndex)
    {
      // The type check allows the same provider to work with a model that supplies colors and with
      // one that does not.
      if (model instanceof ITableColorProvider)
      {
        return ((ITableColorProvider) model).getForeground(element, columnIndex);
      } /* if */

      return null;
    } /* getForeground() */

    /**
     * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang.Object, int)
     */
    public Color getBackground(Object element, int columnIndex)
    {
      if (model instanceof ITableColorProvider)
      {
        return ((ITableColorProvider) model).getBackground(element, columnIndex);
      } /* if */

      return null;
    } /* getBackground() */
    
    /**
     * @see org.eclipse.jface.viewers.ITableFontProvider#getFont(java.lang.Object, int)
     */
    public Font getFont(Object element, int columnIndex)
    {
      if (model instanceof ITableFontProvider)
      {
        return ((ITableFontProvider) model).getFont(element, columnIndex);
      }
      
      return null;
    } /* getFont() */

  } /* TableLabelProvider */

  /**
   * Lets JFace read the rows straight from the model; it holds no state of its own beyond the
   * model reference.
   */
  private static class TableContentProvider implements IStructuredContentProvider
  {

    // Properties
    private TableModel model = null;

    public TableContentProvider( TableModel model )
    {
      this.model = model;
    } /* TableContentProvider() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
      */
    public Object[] getElements( Object inputElement )
    {
      // The input element is ignored, because the model was given at construction.
      return model.getTableItems();
    } /* getElements() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.IContentProvider#dispose()
      */
    public void dispose()
    {
    } /* dispose() */

    /* (non-Javadoc)
      * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
      */
    public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
    {
    } /* inputChanged() */
    
  } /* TableContentProvider */
  
  /**
   * Orders type results by namespace URI and then by local name, both compared as strings by code
   * unit order.
   */
  private static class XSTypeImportResultComparator 
    implements Comparator<XSTypeImportResult>
  {
    public int compare(XSTypeImportResult  res1, XSTypeImportResult  res2)
    {
      String ns1 = res1.getXSTypeName().getNamespaceURI();
      String ns2 = res2.getXSTypeName().getNamespaceURI();
      // For example, two types in the same namespace fall through to the local-name comparison, so
      // Address sorts before Customer.
      int cmpRes = ns1.compareTo(ns2);
      if ( cmpRes != 0 )
      {
        return cmpRes;
      }
      
      String name1 = res1.getXSTypeName().getLocalPart();
      String name2 = res2.getXSTypeName().getLocalPart();
      cmpRes = name1.compareTo(name2);
      return cmpRes;
    }
    
  }

  /**
   * A layout that gives each child its preferred size and puts it in the middle of the composite.
   * Children are not stacked, so several children would overlap at the center.
   */
  public static class CenterLayout
    extends Layout
  {

    /**
     * Reports the largest preferred width and height among the children, so the composite is just
     * large enough for its biggest child.
     */
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
    {
      Point size = new Point(0, 0);

      int maxWidth = 0;
      int maxHeight = 0;

      Control[] children = composite.getChildren();
      for (Control child : children)
      {
        CellData data = (CellData) child.getLayoutData();
        // A child without CellData gets -1, which is SWT.DEFAULT, so it reports its natural size.
        // A layout data object of any other type causes a ClassCastException.
        Point prefSize = child.computeSize(((data != null) ? data.widthHint : -1), ((data != null) ? data.heightHint : -1), true);

        maxWidth = Math.max(maxWidth, prefSize.x);
        maxHeight = Math.max(maxHeight, prefSize.y);
      } /* for */

      size.x = maxWidth;
      size.y = maxHeight;

      return size;
    } /* computeSize() */

    protected void layout(Composite composite, boolean flushCache)
    {
      Control[] children = composite.getChildren();
      Point size = composite.getSize();

      for (Control child : children)
      {
        CellData data = (CellData) child.getLayoutData();
        Point prefSize = child.computeSize(((data != null) ? data.widthHint : -1), ((data != null) ? data.heightHint : -1), true);

        // Integer halving of the free space. For example, a 400 by 100 pane and a 240 by 14 bar
        // give x = 80 and y = 43. A pane smaller than the child gives a negative offset, and the
        // child is clipped evenly on both sides.
        int x = (size.x - prefSize.x) / 2;
        int y = (size.y - prefSize.y) / 2;

        child.setBounds(x, y, prefSize.x, prefSize.y);

      } /* for */

    } /* layout() */

    /**
     * Per-child width and height hints that CenterLayout reads from each child's layout data.
     */
    public static class CellData
    {

      public int widthHint;
      public int heightHint;

      public CellData(int widthHint, int heightHint)
      {
        this.widthHint = widthHint;
        this.heightHint = heightHint;
      } /* CenterLayout.CellData#CellData() */

    } /* CenterLayout.CellData */

  } /* CenterLayout */
  
} /* GenerateTypesResultsPage */
