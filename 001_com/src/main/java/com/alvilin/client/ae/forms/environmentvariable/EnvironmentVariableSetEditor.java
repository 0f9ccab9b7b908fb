/*
 * Eclipse editor part that shows one environment variable set as an editable table. init caches
 * the model from the editor input, and createPartControl builds the view once, wires listeners and
 * then loads the set through reflectNewAEEditorModel, so init must run first. The Add and Remove
 * buttons change the set's own variable list, refresh the table viewer and mark the editor dirty.
 * Clicking a column header sorts that same list in place and refreshes, so row order lives in the
 * model, not only in the widget.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.environmentvariable.autogen.EnvironmentVariableSetEditorControllerAG;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor for Environment Variable Sets
 */

public class EnvironmentVariableSetEditor extends EnvironmentVariableSetEditorControllerAG 
{

   /**
    * Replaced on each reflectNewAEEditorModel; the button and sort listeners read the set through
    * it when they fire, so they always act on the current model.
    */
   private EnvironmentVariableSetAEModel model;
   private TWAbstractMPEditor mpEditor;
   private EnvironmentVariableSetEditorView view;
   /**
    * Index of the last sorted column, used to toggle direction; starting at 0 matches the initial
    * key-ascending sort, so the first click on Key sorts descending.
    */
   private int currentColumnIndex;

   @Override
   protected PropertyView getPropertyView()
   {
      return view;
   }

   /**
    * @see com.alvilin.client.ae.model.AEEditorListener#getAEEditorModel()
    */
   public AEEditorModel getAEEditorModel()
   {
      return model;
   }

   /**
    * Sets the model of the editor and updates the editor. The
    * model should be the EnvironmentVariableSet. 
    */
   public void reflectNewAEEditorModel()
   {
      super.reflectNewAEEditorModel();
      // Re-reads the model from the editor input, so a changed input replaces the set that
      // setBeans and the listeners use.
      model = (EnvironmentVariableSetAEModel) ((TWEditorInput)getEditorInput()).getModel();
      setBeans(model.getEnvVarsSet());
   }
   
   @Override
   protected void updateModelAfterSaveAs()
   {
      // Passes the current model object to set_environmentVariables after a save as.
      set_environmentVariables((EnvironmentVariableSet)getAEEditorModel().getModelObject());
   }

   public void init(IEditorSite site, IEditorInput input) throws PartInitException
   {
      try
      {
         // Cached before super.init; a failed cast or init goes to handleException instead of
         // throwing PartInitException, which can leave model null.
         model = (EnvironmentVariableSetAEModel) ((TWEditorInput) input).getModel();
         super.init(site, input);
      }
      catch (Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }
   
   public boolean isSaveAsAllowed()
   {
      // we only want to allow the save operation and not save as.
      return false;
   }

   public void createPartControl(Composite parent)
   {
      setParent(parent);
      // The view is built only on the first call; later calls just record the new parent.
      if (view == null)
      {
         try
         {
            TWToolkit toolkit =
               new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
            view = new EnvironmentVariableSetEditorView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            // Listeners need the widgets that createControl made, and setupSorting sorts the list
            // before reflectNewAEEditorModel loads it, so the first display is already ordered by
            // key.
            addViewListeners();
            reflectNewAEEditorModel();
         }
         catch (Exception e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
      }
   }

   @Override
   protected void addViewListeners()
   {
      super.addViewListeners();
      // The cast requires the view's environmentVariables widget to be a TableEditor.
      final TableEditor editor = (TableEditor) view.getEnvironmentVariables();
      // add the listener for the Add Button
      editor.getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(new SelectionListener()
      {
         public void widgetSelected(SelectionEvent evt)
         {
            EnvironmentVariableSet envVars = model.getEnvVarsSet();
            // Each new variable gets the same name "newVariable" and an empty default, so repeated
            // adds give rows with equal keys.
            EnvironmentVariable newEnvVar = envVars.addEnvironmentVariable();
            newEnvVar.setName("newVariable");
            newEnvVar.setDefaultValue("");
            editor.getTableViewer().refresh();
            editor.setSelectedValue(newEnvVar);
            editor.getTWTable().update();
            // The new row breaks the sort order, so the header indicator is cleared; the next
            // header click then sees no SWT.UP and sorts ascending.
            editor.getTableViewer().getTable().setSortDirection(SWT.NONE);
            setDirty(true);
         }
         public void widgetDefaultSelected(SelectionEvent evt)
         {
         }
      });

      // add the listener for the delete button
      editor.getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionListener()
      {
         public void widgetSelected(SelectionEvent evt)
         {
            EnvironmentVariableSet envVars = model.getEnvVarsSet();
            // Removes whichever row is selected in the table from the set itself.
            envVars.removeEnvironmentVariable((EnvironmentVariable) editor.getSelectedValue());
            editor.getTableViewer().refresh();
            editor.getTWTable().update();
            setDirty(true);
         }
         public void widgetDefaultSelected(SelectionEvent evt)
         {
         }
      });
      setupSorting();
   }
   
   public void setFocus()
   {
      if(view != null && view.getControl() != null)
      {
         view.getControl().setFocus();
      }
   }

   private void setupSorting() {
      TableViewer viewer = ((TableEditor) view.getEnvironmentVariables()).getTableViewer();
      final Table table = viewer.getTable();
      Listener sortListener = new Listener() {
          // sorts the environment variables by the clicked column
          public void handleEvent(Event e) {
              TableColumn column = (TableColumn)e.widget;
              // Column index is the clicked column's position among the table's columns.
              final int columnIndex = Arrays.asList(table.getColumns()).indexOf(column);
              // Example: after the initial UP sort on column 0, clicking column 0 gives DOWN,
              // while clicking column 2 gives UP.
              if (table.getSortDirection() == SWT.UP && columnIndex == currentColumnIndex) {
                  // already sorted by the same column in ascending order, so sort in descending...
                  table.setSortDirection(SWT.DOWN);
              } else {
                  // default to ascending sort
                  table.setSortDirection(SWT.UP);
              }
              currentColumnIndex = columnIndex;
              Map settings = view.getEnvironmentVariablesSettings();
              // The table model's types list is sorted the same way as its column names, so column
              // i maps to types.get(i - 2).
              EnvironmentVariableSetTableModel tableModel = (EnvironmentVariableSetTableModel)settings.get("tableModel");
              // column 0 is the name, column 1 is the default and the remaining columns
              // are the environment types of the table model (so subtract 2 to get the right index)
              final List<EnvironmentType> types = tableModel.getEnvTypes();
              final List<EnvironmentVariable> envVars = model.getEnvVarsSet().getEnvironmentVariables();
              // Sorts the set's own list in place; the comparator reads the direction on every
              // comparison and swaps its arguments to reverse the order.
              Collections.sort(envVars, new Comparator<EnvironmentVariable>() {
				public int compare(EnvironmentVariable e1, EnvironmentVariable e2) {
					if (table.getSortDirection() == SWT.DOWN) {
						// if sorting descending, switch e1 and e2
						EnvironmentVariable buff = e1;
						e1 = e2;
						e2 = buff;
					}
					if (columnIndex == 0) { // key
						// String.compareTo orders by char code, so "Zeta" sorts before "alpha".
						return e1.getName().compareTo(e2.getName());
					} else if (columnIndex == 1) { // default
						return e1.getDefaultValue().compareTo(
								e2.getDefaultValue());
					} else { // environment types
						// For example column 3 compares values for types.get(1), the second type
						// by id.
						EnvironmentType type = types.get(columnIndex - 2);
						return e1.getDefaultForEnvironment(type).compareTo(
								e2.getDefaultForEnvironment(type));
					}
				}
			  });
              table.setSortColumn(column);
              // Rows have moved, so the selection is cleared before the viewer redraws from the
              // reordered list.
              table.setSelection(-1);
              viewer.refresh();
          }
      };
      // set Listener for each column
      for ( TableColumn column : table.getColumns() ) {
          column.addListener(SWT.Selection, sortListener);
      }
      // set the initial column and direction
      table.setSortColumn(table.getColumn(0));
      // Initial indicator is Key ascending, backed by the sort below.
      table.setSortDirection(SWT.UP);
      // sort the underlying list to match the initial sort indicator
      sortByKeyAscending();
  }
 
  /**
   * Sorts the set's list by name so the data matches the indicator set in setupSorting.
   */
  private void sortByKeyAscending() {
	  List<EnvironmentVariable> envVars = model.getEnvVarsSet().getEnvironmentVariables();
	  Collections.sort(envVars, new Comparator<EnvironmentVariable>() {
		public int compare(EnvironmentVariable e1, EnvironmentVariable e2) {
			return e1.getName().compareTo(e2.getName());
		}
	  });
  }
   

   /**
    * The multipage editor this tab belongs to; it shows the title.
    */
   public void setMPEditor(TWAbstractMPEditor mpEditor)
   {
      this.mpEditor = mpEditor;
   }

   public void doTitleUpdate()
   {
      // When embedded in a multipage editor that editor owns the title; otherwise this part
      // updates its own.
      if (mpEditor != null)
      {
         mpEditor.doTitleUpdate();
      }
      else
      {
         super.doTitleUpdate();
      }
   }
}
