/*
 * Builds a composite that holds a JFace table over a TWTableModel, with an optional column of push
 * buttons chosen by a bitmask. The constructor works in a set order: layout, viewer, columns and
 * cell editors, then the content, label and cell-modifier providers, then setInput, and last the
 * buttons and the selection listener. The inner classes share the model and viewer fields, so cell
 * text, images, colors and edits all go through the model by column index. The enabled and
 * readOnly flags together set button states through reflectEnabledState and updateButtons, and
 * every selection change calls updateButtons again.
 */
package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.TWToolkit;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Implements a table control that permits standardized buttons to be added to
 * the right side (just like a toolbar would be added to the top side).
 */
public class TWTable extends Composite implements ControlListener
{

  private static final Logger logger = Logger.getLogger( TWTable.class );
  private TableViewer table;
  private Composite buttonComposite;
  private TWToolkit toolkit;
  private TWTableModel model;
  /**
   * The enabled and readOnly flags together decide whether the buttons may be active; readOnly
   * also blocks cell editing through the modifier from createCellModifier.
   */
  private boolean enabled = true;
  private boolean readOnly = false;

  /**
   * Bit flags for the constructor mask, combined with |; bit 0 is not used, so ADD is 2 and DOWN
   * is 32, and BUTTON_ADD | BUTTON_REMOVE is 10.
   */
  public static final int BUTTON_ADD = 1 << 1;
  public static final int BUTTON_EDIT = 1 << 2;
  public static final int BUTTON_REMOVE = 1 << 3;
  public static final int BUTTON_UP = 1 << 4;
  public static final int BUTTON_DOWN = 1 << 5;
  /**
   * Each standard button is stored under its text by createButton and again under its BUTTON_*
   * Integer, so getCustomButton("Add") finds it too; a second button with the same key replaces
   * the map entry, but the old button stays on screen.
   */
  private HashMap<Serializable, Button> buttons = new HashMap<>();
  
  

  /**
   * Create a new TWTable. All widgets are created in a grid where the TableViewer
   * takes up the entire grid cell. The button composite is placed inside the
   * second grid cell.
   * 
   * @param parent Parent composite
   * @param toolkit Toolkit used to create the widgets
   * @param model Table model
   * @param style SWT style for Table.
   * @param buttons Bitmask indicating which specific buttons are required
   */
  public TWTable(Composite parent, TWToolkit toolkit, TWTableModel model, int style, int buttons)
  {
    super( parent, SWT.NONE );

    this.toolkit = toolkit;
    this.model = model;

    if (toolkit.getFormToolkit() != null)
    { // If FormToolkit is available, adapt the composite and make sure paint is correct
        toolkit.getFormToolkit().adapt(this);
    }
    // The grid has two columns when any button bit is set, with the table on the left and the
    // buttons on the right; margins are zeroed.
    GridLayout gl = new GridLayout(1 + (buttons != 0 ? 1 : 0), false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    setLayout(gl);

    table = createTableViewer(style);
    table.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

    // The button column is created only for a positive mask, and makeButton needs it to exist.
    if (buttons > 0)
    {
      buttonComposite = toolkit.createComposite(this);
      buttonComposite.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 1));

      gl = new GridLayout(1, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      buttonComposite.setLayout(gl);
    }
    //Create columns
    String[] columns = model.getColumns();
    // The column properties are the column names; TWCellModifier maps a property back to its index
    // by searching this array.
    table.setColumnProperties(columns);
    
    TableLayout layout = new TWTableLayout(table.getTable());
    table.getTable().setLayout(layout);
    for (int i = 0; i < columns.length; i++)
    {
      String columnTxt = columns[i];
      TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
      column.setText(columnTxt);
      // getColumnWidth must return a ColumnLayoutData, or this cast throws ClassCastException;
      // widths are added in column order, matching the TableColumn created just above.
      layout.addColumnData((ColumnLayoutData)model.getColumnWidth(i));
    }
    if (columns.length > 0)
    {
      CellEditor[] editors = new CellEditor[columns.length];
      for (int i = 0; i < columns.length; i++)
      {
        // A null editor leaves that column without editing; each non-null editor is created on the
        // table's SWT control before the viewer receives the array.
        editors[i] = model.getColumnEditor(i);
        if (editors[i] != null)
          editors[i].create(table.getTable());
      }
      table.setCellEditors(editors);
    }
    else
      table.setCellEditors(null);
    
    // The providers are set before setInput, because setInput makes the viewer ask the content
    // provider for its elements at once.
    table.setContentProvider(createContentProvider());
    table.setLabelProvider(createLabelProvider());
    table.setCellModifier(createCellModifier());
    table.setInput(model);
    
    if (buttons > 0)
    {
      // Each standard button goes through createButton, which files it under its text, and is then
      // filed again under its flag; for example, mask 10 creates only Add and Remove.
      if ((buttons & BUTTON_ADD) == BUTTON_ADD)
        this.buttons.put(BUTTON_ADD, createButton("Add"));
      if ((buttons & BUTTON_EDIT) == BUTTON_EDIT)
      {
        Button editButton = createButton("Edit");
        editButton.setEnabled(false);
        this.buttons.put(BUTTON_EDIT, editButton);
      }
      if ((buttons & BUTTON_REMOVE) == BUTTON_REMOVE)
      {
        Button removeButton = createButton("Remove");
        // Edit, Remove, Up and Down start disabled until updateButtons sees a suitable selection.
        removeButton.setEnabled(false);
        this.buttons.put(BUTTON_REMOVE, removeButton);
      }
      if ((buttons & BUTTON_UP) == BUTTON_UP)
      {
        Button upButton = createButton("Up");
        upButton.setEnabled(false);
        this.buttons.put(BUTTON_UP, upButton);
      }
      if ((buttons & BUTTON_DOWN) == BUTTON_DOWN)
      {
        Button downButton = createButton("Down");
        downButton.setEnabled(false);
        this.buttons.put(BUTTON_DOWN, downButton);
      }
    }

    // Every selection change runs updateButtons again, so Edit, Remove, Up and Down match the new
    // selection.
    table.addSelectionChangedListener(new ISelectionChangedListener()
    {

      public void selectionChanged(SelectionChangedEvent event)
      {
        if (logger.isDebugEnabled())
          logger.debug( "TWTable.selectionChanged " + table.getTable().getSelectionCount() );
        updateButtons();
      }

    });

    // select first item when table is created
    getTableViewer().getTable().setSelection(0);

    layout();

    table.getTable().addControlListener(this);
  }

  protected IContentProvider createContentProvider()
  {
    return new TWTableContentProvider();
  }

  protected ITableLabelProvider createLabelProvider()
  {
    return new TWTableLabelProvider();
  }

  /**
   * canModify reads readOnly on each call, so setReadOnly takes effect on cell editing without the
   * modifier being rebuilt.
   */
  protected ICellModifier createCellModifier()
  {
    return new TWCellModifier()
    {
      @Override
      public boolean canModify( Object element, String property )
      {
        return !readOnly;
      }
    };
  }

  /**
   * Subclasses may override this; BORDER and FULL_SELECTION are always added to the caller's style
   * bits.
   */
  protected TableViewer createTableViewer( int style )
  {
    return new TableViewer( this, SWT.BORDER | SWT.FULL_SELECTION | style );
  }

  public class TWCellModifier implements ICellModifier
  {
    @Override
    public boolean canModify( Object element, String property )
    {
      return true;
    }

    @Override
    public Object getValue(Object element, String property)
    {
      // Finds the index of the column named by property; if no name matches, idx stays 0, and if
      // names repeat, the last match wins.
      String[] columns = (String[]) table.getColumnProperties();
      int idx = 0;
      for(int i=0;i<columns.length;i++)
        if(columns[i].equals(property)) idx = i;
      return model.getValue(element,idx);
    }

    @Override
    public void modify(Object element, String property, Object value)
    {
      String[] columns = (String[]) table.getColumnProperties();
      int idx = 0;
      for(int i=0;i<columns.length;i++)
        if(columns[i].equals(property)) idx = i;

      // The row written is the table's current selection index, not one looked up from element,
      // and SWT gives -1 when nothing is selected; refresh then redraws all rows from the model.
      int myidx = table.getTable().getSelectionIndex();
      model.setValue(myidx, idx, value);
      table.refresh();
    }
  }

  /**
   * Provide text and (eventually) images.
   */
  public class TWTableLabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider
  {

    /**
     * Images and text come from the model for each element and column index.
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
      return model.getImage(element, columnIndex);
    }

    public String getColumnText(Object element, int columnIndex)
    {
      return model.getText(element, columnIndex);
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
    }

    /**
     * Returning false means property-based updates never force a relabel.
     */
    public boolean isLabelProperty(Object element, String property)
    {
      return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }

    @Override
    public Color getForeground(Object element, int columnIndex)
    {
      // Colors and fonts are passed on to the model only when it also implements the matching
      // JFace provider interface; null keeps the table's default.
      if (model instanceof ITableColorProvider)
        return ((ITableColorProvider) model).getForeground( element, columnIndex );
      return null;
    }

    @Override
    public Color getBackground(Object element, int columnIndex)
    {
      if (model instanceof ITableColorProvider)
        return ((ITableColorProvider) model).getBackground( element, columnIndex );
      return null;
    }

    @Override
    public Font getFont(Object element, int columnIndex)
    {
      if (model instanceof ITableFontProvider)
        return ((ITableFontProvider) model).getFont( element, columnIndex );
      return null;
    }
  }

  /**
   * Responsible for providing elements for the table from the model.
   */
  public class TWTableContentProvider implements IStructuredContentProvider
  {

    /**
     * Ignores inputElement and asks the model directly, so each refresh shows whatever
     * getTableItems returns at that moment.
     */
    public Object[] getElements(Object inputElement)
    {
      return model.getTableItems();
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {



    }

  }
  

  public TableViewer getTableViewer()
  {
    return table;
  }

  /**
   * Returns early when the state is unchanged, so repeated calls do no work.
   */
  @Override
  public void setEnabled( boolean enabled )
  {
    if (enabled == this.enabled)
      return;
    this.enabled = enabled;
    reflectEnabledState();
  }

  public void setReadOnly(boolean readOnly)
  {
    if (readOnly == this.readOnly)
      return;
    this.readOnly = readOnly;
    reflectEnabledState();
  }

  /**
   * Does nothing once the widget is disposed. It first sets every button to enabled && !readOnly,
   * then lets updateButtons narrow Edit, Remove, Up and Down by the selection; without that second
   * step they would stay enabled with nothing selected. Add and custom buttons keep the blanket
   * state.
   */
  private void reflectEnabledState()
  {
    if (isDisposed())
      return;
    super.setEnabled(enabled);
    table.getTable().setEnabled( enabled );
    final boolean buttonsEnabled = enabled && !readOnly;
    for (Button btn : buttons.values())
      btn.setEnabled( buttonsEnabled );
    if ( buttonsEnabled)
      updateButtons();
  }
  

  /**
   * Needs the button column, which exists only when the constructor mask was positive.
   */
  public Button createButton(String txt)
  {
    Button btn = makeButton( txt );
    buttons.put(txt, btn);
    return btn;
  }
  
  public Button createButton(String key, String txt)
  {
    Button btn = makeButton( txt );
    buttons.put(key, btn);
    return btn;
  }

  private Button makeButton(final String txt)
  {
    Button btn = toolkit.createButton(buttonComposite, txt, SWT.PUSH);
    btn.setLayoutData(new GridData(SWT.FILL,GridData.CENTER,true,false,1,1));
    buttonComposite.layout();
    return btn;
  }
 
  public Button getStandardButton(int button)
  {
    return buttons.get(button);
  }
  
  public Button getCustomButton(String txt)
  {
    return buttons.get(txt);
  }

  public TWTableModel getModel()
  {
    return model;
  }

  /**
   * Leaves Add and custom buttons alone. Edit and Remove need at least one selected row, and Up
   * and Down need exactly one. With 5 rows and row 4 selected, Up is enabled but Down is not,
   * since 4 equals 5-1; with row 0 selected, only Down is enabled.
   */
  protected void updateButtons()
  {
    final boolean buttonsEnabled = enabled && !readOnly;
    if (table.getTable().getSelectionCount() == 0)
    {
      Button btn;
      if ((btn = getStandardButton( BUTTON_EDIT )) != null)
        btn.setEnabled( false);
      if ((btn = getStandardButton( BUTTON_REMOVE )) != null)
        btn.setEnabled( false);
    }
    else
    {
      Button btn;
      if ((btn = getStandardButton( BUTTON_EDIT )) != null)
        btn.setEnabled( buttonsEnabled);
      if ((btn = getStandardButton( BUTTON_REMOVE )) != null)
        btn.setEnabled( buttonsEnabled );
    }
    if (table.getTable().getSelectionCount() == 1)
    {
      int idx = table.getTable().getSelectionIndex();
      Button btn;
      if ((btn = getStandardButton( BUTTON_UP )) != null)
        btn.setEnabled( buttonsEnabled && idx != 0);
      if ((btn = getStandardButton( BUTTON_DOWN )) != null)
        btn.setEnabled( buttonsEnabled && idx != table.getTable().getItemCount()-1 );
    }
    else
    {
      Button btn;
      if ((btn = getStandardButton( BUTTON_UP )) != null)
        btn.setEnabled( false);
      if ((btn = getStandardButton( BUTTON_DOWN )) != null)
        btn.setEnabled( false);
    }
  }

  public void controlMoved(ControlEvent e)
  {}

  /**
   * Runs the table's layout again each time the table control is resized.
   */
  public void controlResized(ControlEvent e)
  {
    table.getTable().layout();
  }

  /**
   * Brings the button states up to date before the SWT update flushes pending paints.
   */
  @Override
  public void update()
  {
    updateButtons();
    super.update();
  }
  
}
