/*
 * Table model that shows one rule as an editable grid. Column 0 numbers the rows, columns 1 to n
 * each show one condition variable, and the last column holds each condition's description. Row 0
 * is the header, rows 1 to m are the conditions, and one extra blank row at the bottom lets the
 * user add a condition. Every edit becomes a command run through the rules editor, so setEditor
 * must be called before any editing. The model listens to the rule and to each of its conditions
 * and refreshes the attached grid when they change.
 */
package com.alvilin.client.ae.forms.rules;

import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.rules.commands.AddConditionCommand;
import com.alvilin.client.ae.forms.rules.commands.RemoveClauseCommand;
import com.alvilin.client.ae.forms.rules.commands.SetClauseCommand;
import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;
import com.alvilin.client.ae.forms.rules.model.Rule;
import com.alvilin.client.ae.forms.rules.model.elements.RootClause;
import com.alvilin.client.ae.widgets.complex.GridContainerModel;
import com.alvilin.client.ae.widgets.complex.KTableRichText;
import com.alvilin.client.ae.widgets.complex.KTableStandardCellRenderer;
import com.alvilin.client.ae.widgets.complex.TWKTable;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import de.kupzog.ktable.KTableCellEditor;
import de.kupzog.ktable.KTableCellRenderer;
import de.kupzog.ktable.KTableModel;
import de.kupzog.ktable.editors.KTableCellEditorComboText;
import de.kupzog.ktable.editors.KTableCellEditorText;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

public class RuleGridModel extends TWModelObjectImpl
     implements KTableModel, TWModelObjectStructureChangeListener,
                PropertyChangeListener, GridContainerModel
{
  private Rule rule;
  private TWKTable grid;

  /**
   * setColumnWidth changes these two widths; variable columns keep their widths in varColumnWidths
   * instead.
   */
  private int indexColumnWidth = 30;
  private int descriptionColumnWidth = 200;
  private int DEFAULT_VAR_COLUMN_WIDTH = 100;
  /**
   * Widths are keyed by ConditionVariable rather than column number, so a resized width stays with
   * its variable when columns shift; a variable with no entry uses DEFAULT_VAR_COLUMN_WIDTH.
   */
  private Map varColumnWidths = new HashMap();

  /**
   * Every row uses this height; setRowHeight ignores its input and rows are not resizable.
   */
  private int rowHeight = 20;

  private RulesEditor editor;

  public static final Color IF_COLOR     = new Color(null, 233, 243, 255);
  public static final Color THEN_COLOR   = new Color(null, 255, 243, 233);
  public static final Color WHITE        = new Color(null, 255, 255, 255);
  public static final Color BLACK        = new Color(null, 0, 0, 0);
  public static final Color RED        = new Color(null, 255, 0, 0);
  public static final Color SELECTION_COLOR = new Color(null, 128, 128, 255);
  public static final Color HEADER_COLOR = new Color(null, 192, 192, 192);
  
  /**
   * Halfway blends with white, e.g. IF_COLOR (233, 243, 255) becomes (244, 249, 255).
   */
  public static final Color FADED_IF_COLOR = averageColor(IF_COLOR, WHITE);
  public static final Color FADED_THEN_COLOR = averageColor(THEN_COLOR, WHITE);

  /**
   * The four styled cells are static, so every grid shares them; getGridContentAt sets each
   * rendered value on one of them, chosen by the cell's role.
   */
  private static KTableRichText regularCell = new KTableRichText
       (BLACK, BLACK, FADED_IF_COLOR,
        averageColor(FADED_IF_COLOR, SELECTION_COLOR));
  private static KTableRichText descriptionCell = new KTableRichText
       (BLACK, BLACK, FADED_THEN_COLOR,
        averageColor(FADED_THEN_COLOR, SELECTION_COLOR), 49);
  /**
   * Red text marks clause text that failed to parse.
   */
  private static KTableRichText invalidCell = new KTableRichText
       (RED, RED, FADED_IF_COLOR,
        averageColor(FADED_IF_COLOR, SELECTION_COLOR));
  private static KTableRichText headerCell = new KTableRichText
       (BLACK, BLACK, HEADER_COLOR,
        averageColor(HEADER_COLOR, SELECTION_COLOR));

  private KTableCellRenderer renderer = new KTableStandardCellRenderer();

  private KTableCellEditorText textEditor = new KTableCellEditorText() {
     public int getActivationSignals() {
        return 22;
     }
  };

  private KTableCellEditorComboText roClauseEditor = new KTableCellEditorComboText() {
     public int getActivationSignals() {
        return 22;
     }
  };
  private KTableCellEditorComboText rwClauseEditor = new KTableCellEditorComboText() {
     public int getActivationSignals() {
        return 22;
     }
  };

  /**
   * Registers for the rule's property and structure changes and for property changes on the
   * conditions present now; objectAdded and objectRemoved keep the condition listeners in step
   * afterwards.
   */
  public RuleGridModel(Rule rule) {
    this.rule = rule;
    rule.addPropertyChangeListener(this);
    rule.addStructureChangeListener(this);
    for (Condition condition : (Collection<Condition>)rule.getConditions()) {
       condition.addPropertyChangeListener(this);
    }
  }

  /**
   * Mirrors the constructor and later objectAdded registrations by detaching from the rule and
   * from every condition it currently holds.
   */
  public void dispose() {
    rule.removePropertyChangeListener(this);
    rule.removeStructureChangeListener(this);
    for (Condition condition : (Collection<Condition>)rule.getConditions())
       condition.removePropertyChangeListener(this);
  }

  public void setEditor(RulesEditor editor) {
     this.editor = editor;
  }

  public Rule getRule() {
     return rule;
  }

  /**
   * Example with 3 variables and 4 conditions: column 4 is the description column and row 5 is the
   * blank entry row, where getCondition returns null and the cell shows empty. In a variable
   * column, a malformed clause string is shown in place of the parsed clause, and a condition with
   * no clause for that variable shows "-".
   */
  public Object getGridContentAt(int col, int row) {
     if (col == 0) {
        if (row == 0)
           return headerCell.setValue("");

        return headerCell.setValue(String.valueOf(row));
     }

     if (col == rule.getVariables().size() + 1) {
        if (row == 0)
           return headerCell.setValue("Action Requirement");

        Condition condition = getCondition(row);
        return descriptionCell.setValue(condition == null ? "" :
                                       condition.getDescription());
     }

     ConditionVariable var = getConditionVariable(col);
     if (row == 0)
        return headerCell.setValue(var.getShortName());

     Condition condition = getCondition(row);
     if (condition == null) {
        return regularCell.setValue("");
     }

     String invalidString = condition.getMalformedClauseString(var);
     if (invalidString != null)
        return invalidCell.setValue(invalidString);

     RootClause clause = condition.getClause(var);

     return regularCell.setValue(clause == null ? "-" : clause.getDisplayString(var));
  }

  /**
   * Plain form of getGridContentAt for the KTable model interface: styled cells are returned as
   * their string form.
   */
  public Object getContentAt(int col, int row) {
     Object gridContent = getGridContentAt(col, row);
     if (gridContent instanceof KTableRichText)
        return gridContent.toString();

     return gridContent;
  }

  /**
   * The header row and index column are not editable, and the description column uses free text. A
   * variable column takes its choices from the variable's type or, if the type offers none, from
   * the distinct clause texts already used in that column. With no choices the free-text editor is
   * returned; otherwise "-" is the first item.
   */
  public KTableCellEditor getCellEditor(int col, int row) {
     if (row == 0 || col == 0)
        return null;

     if (col == rule.getVariables().size() + 1)
        return textEditor;

     ConditionVariable var = getConditionVariable(col);
     Collection values = var != null ? var.getType().getAllPossibleValueStrings() : null;
     KTableCellEditorComboText combo;
     if (values == null) {
        combo = new KTableCellEditorComboText() {
           public int getActivationSignals() {
              return 22;
           }
        };
        // Shorter strings sort first and ties sort lexically, so "5", "10", "100" come out in
        // numeric order; the set also drops repeated texts.
        values = new TreeSet(new Comparator() {
           public int compare(Object o1, Object o2) {
              String s1 = (String) o1;
              String s2 = (String) o2;
              if (s1.length() < s2.length())
                 return -1;

              if (s1.length() > s2.length())
                 return 1;
              
              return s1.compareTo(s2);
           }
        });
        for (Iterator it = rule.getConditions().iterator(); it.hasNext();) {
           Condition condition = (Condition) it.next();

           RootClause clause = condition.getClause(var);
           if (clause != null) {
              String ds = clause.getDisplayString(var);
              // "-" is skipped here because it is always added as the first combo item below.
              if (!ds.equals("-"))
                 values.add(ds);
           }
        }
     } else {
        combo = new KTableCellEditorComboText() {
           public int getActivationSignals() {
              return 22;
           }
        };
     }

     if (values.size() == 0)
        return textEditor;

     String[] items = new String[values.size() + 1];
     int i = 0;
     items[i++] = "-";
     for (Iterator it = values.iterator(); it.hasNext();) {
        items[i++] = (String) it.next();
     }

     combo.setItems(items);
     return combo;
  }

  /**
   * Maps a grid column to a variable index, e.g. column 1 gives variable 0; column 0, the
   * description column and anything beyond give null.
   */
  public ConditionVariable getConditionVariable(int col) {
     if (col < 1 || col > rule.getVariables().size())
        return null;

     return rule.getVariables().get(col - 1);
  }

  /**
   * Row 1 is the first condition; the header row and the blank entry row give null.
   */
  public Condition getCondition(int row) {
     if (row < 1 || row > rule.getConditions().size())
        return null;

     return rule.getConditions().get(row - 1);
  }

  /**
   * Inverse of getCondition; a condition not in the rule gives 0, the header row, because indexOf
   * returns -1.
   */
  public int getConditionIndex(Condition condition) {
     return rule.getConditions().indexOf(condition) + 1;
  }

  /**
   * A null condition means the edit is on the blank entry row. A new Condition is then built, and
   * it joins the rule only through AddConditionCommand once it has content. Every change goes
   * through the service editor's executeCommand.
   */
  public void setContentAt(int col, int row, Object value) {
     boolean added = false;
     if (col == 0)
        return;

     if (col == rule.getVariables().size() + 1) {
        if (row != 0) {
           Condition condition = getCondition(row);
           if (condition == null) {
              condition = new Condition();
              added = true;
           }
           // An unchanged description issues no command.
           if (!value.equals(condition.getDescription())) {
              if (added) {
                 // The new condition is filled in before AddConditionCommand, so a single command
                 // adds it together with its text.
                 condition.setDescription((String)value);
                 editor.getMPServiceEditor().getServiceEditor().executeCommand(
                      new AddConditionCommand(rule, condition));
              } else
                 editor.getMPServiceEditor().getServiceEditor().executeCommand(
                      new ChangePropertyCommand(condition, "description",
                                                condition.getDescription(), value));
           }
        }
        return;
     }

     ConditionVariable var = getConditionVariable(col);
     if (row == 0)
        return;

     Condition condition = getCondition(row);
     if (condition == null) {
        condition = new Condition();
        added = true;
     }

     String s = (String)value;
     // Blank or whitespace-only text removes the clause from an existing condition and does
     // nothing on the entry row.
     if (s.trim().length() > 0) {
        if (added) {
           // setClause works directly on the condition that is not yet added, so the parsed or
           // malformed clause is already in place when AddConditionCommand adds it.
           setClause(condition, var, (String)value);
           editor.getMPServiceEditor().getServiceEditor().executeCommand(
                new AddConditionCommand(rule, condition));
        }
        else
           editor.getMPServiceEditor().getServiceEditor().executeCommand(
                new SetClauseCommand(condition, var, (String)value));
     } else if (!added)
        editor.getMPServiceEditor().getServiceEditor().executeCommand(
             new RemoveClauseCommand(condition, var));
     
    }

  /**
   * Text that RootClause cannot parse is kept as the variable's malformed string rather than
   * dropped, and getGridContentAt then shows it in red.
   */
  protected void setClause(Condition c, ConditionVariable v, String txt) {
    RootClause clause = RootClause.parseDisplayString
      (v, new ParseState(txt));
    if (clause == null) {
      c.setMalformedClauseString(v, txt);
    } else {
       c.setClause(v, clause);
    }
  }

  /**
   * One header row, one row per condition and the blank entry row, e.g. 4 conditions give 6 rows.
   */
  public int getRowCount() {
    return rule.getConditions().size() + 2;
  }

  public int getFixedRowCount() {
    return 1;
  }

  /**
   * The index column, one column per variable and the description column.
   */
  public int getColumnCount() {
    return rule.getVariables().size() + 2;
  }

  public int getFixedColumnCount() {
    return 1;
  }

  public int getRowHeight(int row) {
    return rowHeight;
  }

  public int getColumnWidth(int col) {
    if (col == 0)
      return indexColumnWidth;

    if (col == rule.getVariables().size() + 1)
      return descriptionColumnWidth;

    // Variable columns look up the variable at col - 1.
    ConditionVariable var = rule.getVariables().get(col - 1);
    Integer rc = (Integer) varColumnWidths.get(var);
    if (rc == null)
      return DEFAULT_VAR_COLUMN_WIDTH;

    return rc.intValue();
  }

  public boolean isColumnResizable(int col) {
    return true;
  }

  public boolean isRowResizable(int row) {
    return false;
  }

  /**
   * Mirror of getColumnWidth: the width goes to the index field, the description field or the
   * variable's map entry.
   */
  public void setColumnWidth(int col, int value) {
    if (col == 0)
      indexColumnWidth = value;
    else if (col == rule.getVariables().size() + 1)
      descriptionColumnWidth = value;
    else {
      ConditionVariable var = rule.getVariables().get(col - 1);
      varColumnWidths.put(var, new Integer(value));
    }
  }

  public void setRowHeight(int row, int value) {
  }

  public int getRowHeightMinimum() {
    return 0;
  }

  public KTableCellRenderer getCellRenderer(int col, int row) {
    return renderer;
  }

  /**
   * A newly added condition gets this model as a listener so its later edits repaint the grid; the
   * structure refresh runs only once setGrid has attached a grid.
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
     if (evt.getModelObject() instanceof Condition) 
        ((Condition) evt.getModelObject()).addPropertyChangeListener(this);

     if (grid != null)
        grid.structureChanged();
  }

  /**
   * Detaches from a removed condition so its later changes no longer reach this model.
   */
  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
     if (evt.getModelObject() instanceof Condition) 
        ((Condition) evt.getModelObject()).removePropertyChangeListener(this);

     if (grid != null)
        grid.structureChanged();
  }

  public void setGrid(TWKTable grid) {
     this.grid = grid;
  }

  public int getFixedHeaderRowCount() {
     return 1;
  }

  public int getFixedHeaderColumnCount() {
     return 0;
  }

  /**
   * Only property changes from conditions still in the rule trigger a repaint; the rule's own
   * property changes are ignored here.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getSource() instanceof Condition) {
      int idx = rule.getConditions().indexOf(evt.getSource());

      if (idx >= 0 && grid != null)
        grid.redraw();
    }
  }

  /**
   * Integer division rounds each channel down; the result is a new Color created with a null
   * device.
   */
  public static Color averageColor(Color c1, Color c2) {
    return new Color(null, (c1.getRed() + c2.getRed()) / 2,
                     (c1.getGreen() + c2.getGreen()) / 2,
                     (c1.getBlue() + c2.getBlue()) / 2);
  }

  public String getTooltipAt(int col, int row) {
     return "";
  }

  /**
   * Each cell belongs only to itself, so no cells are merged.
   */
  public Point belongsToCell(int col, int row) {
     return new Point(col, row);
  }

  public int getFixedSelectableColumnCount() {
     return 0;
  }

  public int getFixedSelectableRowCount() {
     return 0;
  }

  public int getHeaderColumnCount() {
     return 1;
  }
}
