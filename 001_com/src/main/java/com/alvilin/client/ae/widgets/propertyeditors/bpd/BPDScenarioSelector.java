/*
 * Lets the user pick or create a simulation scenario for the business process diagram passed in
 * through setData. doSelect opens a popup listing the diagram's scenarios of the configured type
 * and reports the chosen one through valueChanged. doCreateNew builds a scenario with a free
 * default name, lets the user rename it in a modal dialog, and then adds it to the diagram through
 * an undoable command run on the diagram's editor. setData has to come before either action,
 * because both read the diagram field, and the static setUniqueScenarioName also serves data
 * filters.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.BPDScenario;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDScenarioAdapter;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.ScenarioViewerPopup;
import com.alvilin.client.ae.widgets.propertyeditors.common.AbstractSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDScenarioSelector extends AbstractSelectorEditor
{
   /**
    * Passed unchanged to ScenarioViewerPopup to choose which scenarios it lists; it is set through
    * setType or the "scenarioType" setting.
    */
   private int type;
   private BPDBusinessProcessDiagramImpl diagram;

   public void setType(int type)
   {
      this.type = type;
   }

   protected void createEditorWidget(Composite parent, Map settings)
   {
      if (settings.containsKey("scenarioType"))
      {
         // The setting is stored as a string, so it is parsed here; text that is not an integer
         // throws NumberFormatException. It is read before the super call so the type is in place
         // before the widget is built.
         type = Integer.parseInt((String) settings.get("scenarioType"));
      }
      super.createEditorWidget(parent, settings);
   }

   public void setData(TWModelObject data)
   {
      super.setData(data);
      // The cast requires the data to be a BPDBusinessProcessDiagramImpl, or a ClassCastException
      // is thrown; doCreateNew, doSelect and getEditor all rely on this field.
      diagram = (BPDBusinessProcessDiagramImpl) data;
   }

   public Button getCreateNew()
   {
      return createNew;
   }

   protected void doCreateNew()
   {
      // The scenario knows its diagram but is not in it yet; only the command's execute adds it,
      // so cancelling the dialog leaves the diagram unchanged.
      BPDObjectIdImpl id = BPDBusinessProcessDiagramFactory.getInstance().getNextId();
      BPDSimulationScenarioImpl scenario = new BPDSimulationScenarioImpl(id, diagram);

      // A null base name becomes "Untitled". For example, with "Untitled" and "Untitled 2" already
      // present, the new scenario is named "Untitled 3".
      setUniqueScenarioName(diagram, scenario, null);
      EditScenarioNameDialog dialog = new EditScenarioNameDialog(getControl().getShell());

      if (dialog.open(scenario))
      {
         // Running the add as a command on the editor makes it undoable; valueChanged then selects
         // the new scenario.
         getEditor().executeCommand(new AddAndSelectScenarioCommand(scenario));
         valueChanged(scenario);
      }
   }

   /**
    * Names newScenario with the first free name among the diagram's scenarios of the same kind. A
    * simulation scenario is checked against the simulation scenarios. Anything else is treated as
    * a data filter, checked against getDataFilters, which needs an impl diagram and an
    * AnalysisParameters scenario. A BpmnException from setName is swallowed and leaves the name as
    * it was.
    */
   public static void setUniqueScenarioName(BPDBusinessProcessDiagram diagram, BPDScenario newScenario, String baseName)
   {
      List existingScenarios = new ArrayList();

      if (newScenario instanceof BPDSimulationScenario)
      {
         existingScenarios.addAll(diagram.getSimulationScenarios());
      }
      else
      {
         existingScenarios.addAll(((BPDBusinessProcessDiagramImpl) diagram).getDataFilters());
      }

      if (baseName == null)
         baseName = "Untitled";
      String name = getNewScenarioName(existingScenarios, baseName);

      try
      {
         if (newScenario instanceof BPDSimulationScenario)
         {
            ((BPDSimulationScenario) newScenario).setName(name);
         }
         else
         { // data filter
            ((AnalysisParameters) newScenario).setName(name);
         }
      }
      catch (BpmnException e)
      {
      }
   }


   /**
    * Tries the bare prefix, then "prefix 2", "prefix 3" and so on, and returns the first name that
    * no list entry matches exactly. With "Untitled" and "Untitled 2" present, index 1 clashes,
    * index 2 clashes and index 3 gives "Untitled 3". An empty list returns the prefix itself.
    */
   private static String getNewScenarioName(List existingScenarios, String prefix)
   {
      int index = 1;
      boolean unique = false;
      String name = null;

      while (!unique)
      {
         name = prefix;
         if (index != 1)
         {
            name += (" " + index);
         }
         unique = true;

         Iterator it = existingScenarios.iterator();
         while (it.hasNext())
         {
            BPDScenario scenario = (BPDScenario) it.next();

            if (name.equals(scenario.getName()))
            {
               unique = false;
               break;
            }
         }
         // The increment happens after each check, so the next pass tries the next suffix.
         index++;
      }
      return name;
   }

   protected void doDetach()
   {

   }

   protected void doSelect()
   {

      // The popup is anchored to the select button; a null result means nothing was chosen, and
      // the current value is kept.
      ScenarioViewerPopup popup = new ScenarioViewerPopup(select.getShell(), diagram, type);
      BPDScenario news = (BPDScenario) popup.openAndReturn(select);
      if (news != null)
         valueChanged(news);
   }

   public void setValue(Object value)
   {
      super.setValue(value);
      // The value is mirrored as the selected item so that updateValue can report it again later.
      setSelectedItem(value);
   }


   protected void doDispose()
   {

   }

   protected void doLinkActivated()
   {

   }

   /**
    * Finds the library item for the diagram by its versioning context and id, asks the editors
    * registry to show that item's editor, and returns the BPDEditor inside it. Returns null when
    * no library item is found.
    */
   protected BPDEditor getEditor()
   {
      TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
            diagram.getVersioningContext(), diagram.getId());
      if (item != null)
      {
         MPBPDEditor mpbpdEditor = (MPBPDEditor) TWEditorsRegistry.getInstance().showOpenAlraNoItemEditor(item);
         return mpbpdEditor.getBPDEditor();
      }
      else
      {
         return null;
      }
   }

   protected IWorkbenchAdapter getWorkbenchAdapter(Object selectedObject)
   {
      // The same adapter type is returned whatever object is selected.
      return new BPDScenarioAdapter();
   }

   public void updateValue()
   {
      valueChanged(getSelectedItem());
   }


   /**
    * Modal name prompt for a new scenario. open blocks in its own event loop until the shell is
    * disposed, and it applies the typed name only when OK was pressed.
    */
   public class EditScenarioNameDialog extends Dialog
   {
      boolean applyChanges;
      String name;

      public EditScenarioNameDialog(Shell parent)
      {
         super(parent, SWT.NONE);
      }

      public boolean open(BPDSimulationScenario scenario)
      {
         // Reset on every open, so closing the window through its title bar counts as a cancel.
         applyChanges = false;
         final Shell parent = getParent();
         final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
         shell.setText("New Profile");
         shell.setLayout(new GridLayout(2, false));
         shell.setSize(200, 100);
         shell.setLocation(parent.getLocation().x + (parent.getSize().x / 2) - shell.getSize().x, parent.getLocation().y
                                       + (parent.getSize().y / 2) - shell.getSize().y);
         GridData gd;
         Label label = new Label(shell, SWT.NULL);
         label.setText("Name:");
         label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
         final Text text = new Text(shell, SWT.BORDER);
         text.setText(scenario.getName());
         text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

         Composite spacer = new Composite(shell, SWT.NULL);
         gd = new GridData(GridData.FILL_BOTH);
         gd.horizontalSpan = 2;
         spacer.setLayoutData(gd);

         Composite buttonHolder = new Composite(shell, SWT.NULL);
         gd = new GridData(GridData.FILL_HORIZONTAL);
         gd.horizontalSpan = 2;
         buttonHolder.setLayoutData(gd);
         buttonHolder.setLayout(new GridLayout(2, true));

         Button okButton = new Button(buttonHolder, SWT.PUSH);
         okButton.setText("OK");
         okButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
         okButton.addSelectionListener(new SelectionListener()
         {
            public void widgetSelected(SelectionEvent e)
            {
               applyChanges = true;
               // The text is read before dispose, because the Text widget can no longer be queried
               // once the shell is gone.
               name = text.getText();
               shell.dispose();
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
         });

         Button cancelButton = new Button(buttonHolder, SWT.PUSH);
         cancelButton.setText("Cancel");
         cancelButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
         cancelButton.addSelectionListener(new SelectionListener()
         {
            public void widgetSelected(SelectionEvent e)
            {
               applyChanges = false;
               shell.dispose();
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
         });

         shell.layout();
         shell.open();
         // Selecting all the text lets typing replace the proposed name at once.
         text.selectAll();

         Display display = parent.getDisplay();
         // This nested event loop keeps the caller waiting until OK, Cancel or a window close
         // disposes the shell.
         while (!shell.isDisposed())
         {
            if (!display.readAndDispatch())
            {
               display.sleep();
            }
         }
         if (applyChanges)
         {
            try
            {
               // If setName fails, the error goes to the plugin's handler, but open still returns
               // true, so the caller adds the scenario with its earlier name.
               scenario.setName(name);
            }
            catch (BpmnException ex)
            {
               ex.printStackTrace();
               AEPlugin.getAEPlugin().handleException(ex);
            }
         }
         return applyChanges;
      }
   }

   /**
    * Undoable command for a new scenario: execute adds it to the diagram and undo removes it. Both
    * casts require a BPDSimulationScenarioImpl.
    */
   protected class AddAndSelectScenarioCommand extends Command
   {

      private BPDScenario scenario;
      private BPDScenario oldSelected;

      public AddAndSelectScenarioCommand(BPDScenario scenario)
      {
         this.scenario = scenario;
      }

      public void execute()
      {
         diagram.addSimulationScenario((BPDSimulationScenarioImpl) scenario);
      }

      public void undo()
      {
         diagram.removeSimulationScenario((BPDSimulationScenarioImpl) scenario);
      }
   }

}
