/*
 * Lists the server variables of an environment variable set in a ServersView table and lets the
 * user add and remove them. init takes the model from the TWEditorInput; createPartControl builds
 * the view once, attaches the button listeners and fills the table. reflectNewAEEditorModel reads
 * the model from the input again and refills the table from getServers, and Add and Remove change
 * the set and refill it the same way, marking the editor dirty. The table model reports cell
 * changes to the editor, where propertyChange turns them into the dirty flag. Title updates go to
 * the multipage editor once one has been set.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.processapp.multipageeditor.ProcessAppSettingsMultipageEditor;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.common.ID;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The Servers tab of the process app settings editor: the environment variables of the set
 * that name servers (those with a variable type other than 0), with their default value and
 * their value in each environment. It edits the same set as the environment variables tab.
 */
public class ServersEditor extends TWAbstractEditor implements PropertyChangeListener
{
   /**
    * Set in init and again in reflectNewAEEditorModel from the same editor input; Add and Remove
    * change its set directly.
    */
   private EnvironmentVariableSetAEModel model;
   private ServersView view;
   /**
    * Stays null until setMPEditor is called, and until then doTitleUpdate does nothing.
    */
   private ProcessAppSettingsMultipageEditor mpEditor;

   protected PropertyView getPropertyView()
   {
      return view;
   }

   public AEEditorModel getAEEditorModel()
   {
      return model;
   }

   /**
    * The multipage editor this tab belongs to; it shows the title.
    */
   public void setMPEditor(ProcessAppSettingsMultipageEditor mpEditor)
   {
      this.mpEditor = mpEditor;
   }

   public void doTitleUpdate()
   {
      if (mpEditor != null)
      {
         mpEditor.doTitleUpdate();
      }
   }

   public void init(IEditorSite site, IEditorInput input) throws PartInitException
   {
      // The input has to be a TWEditorInput holding an EnvironmentVariableSetAEModel, or these
      // casts throw ClassCastException.
      model = (EnvironmentVariableSetAEModel) ((TWEditorInput) input).getModel();
      super.init(site, input);
   }

   public boolean isSaveAsAllowed()
   {
      return false;
   }

   public void createPartControl(Composite parent)
   {
      setParent(parent);
      // The view is built on the first call only; later calls keep the existing table.
      if (view == null)
      {
         try
         {
            TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
            // The editor is the view's change listener, so cell edits come back to propertyChange.
            view = new ServersView(toolkit, this);
            view.createControl(parent);
            // The view must exist before its buttons get listeners and before
            // reflectNewAEEditorModel fills its table.
            addViewListeners();
            reflectNewAEEditorModel();
         }
         catch (Exception e)
         {
            // A failure anywhere in building the view goes to the plug-in's exception handler
            // instead of propagating.
            AEPlugin.getAEPlugin().handleException(e);
         }
      }
   }

   protected void reflectNewAEEditorModel()
   {
      super.reflectNewAEEditorModel();
      // The model is taken from the input again, so the table follows whichever model the input
      // holds now.
      model = (EnvironmentVariableSetAEModel) ((TWEditorInput) getEditorInput()).getModel();
      // The table gets a new list of the servers, not the set itself.
      view.setServers(getServers(model.getEnvVarsSet()));
   }

   /**
    * Add puts a new server into the set, of the first server type the server knows; Remove takes
    * the selected one out. The table shows the set's servers again after either.
    */
   protected void addViewListeners()
   {
      view.table.getStandardButton(2).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent evt)
         {
            EnvironmentVariableType type = null;
            // Keeps the first type whose id is not 0; with types 0, 3 and 5 in that order it picks
            // 3.
            for (EnvironmentVariableType varType : view.tableModel.getEnvVarTypes())
            {
               if (type == null && ID.getBigDecimal(varType.getId()).intValue() != 0)
               {
                  type = varType;
               }
            }
            // When only type 0 is known there is no server type, so nothing is added.
            if (type == null)
            {
               return;
            }
            // The new variable is created inside the set, so it is saved with the set.
            EnvironmentVariable server = model.getEnvVarsSet().addEnvironmentVariable();
            server.setName("newServer");
            server.setDefaultValue("");
            server.setEnvVarTypeId(type.getId());
            // The list is rebuilt from the set; the new variable has a non-zero type, so it
            // appears and can then be selected.
            view.setServers(getServers(model.getEnvVarsSet()));
            view.table.setSelectedValue(server);
            setDirty(true);
         }
      });
      view.table.getStandardButton(8).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent evt)
         {
            EnvironmentVariable server = (EnvironmentVariable) view.table.getSelectedValue();
            // Nothing happens when no row is selected.
            if (server != null)
            {
               model.getEnvVarsSet().removeEnvironmentVariable(server);
               view.setServers(getServers(model.getEnvVarsSet()));
               setDirty(true);
            }
         }
      });
   }

   /**
    * The variables of the set whose type is not the plain one (0).
    */
   private static List<EnvironmentVariable> getServers(EnvironmentVariableSet set)
   {
      // Never returns null; the list is empty when the set or its variable list is null.
      List<EnvironmentVariable> servers = new ArrayList<EnvironmentVariable>();
      if (set != null && set.getEnvironmentVariables() != null)
      {
         for (EnvironmentVariable variable : set.getEnvironmentVariables())
         {
            // Variables without a type id are skipped; the id's numeric value decides, and only 0
            // counts as the plain kind.
            if (variable.getEnvVarTypeId() != null && ID.getBigDecimal(variable.getEnvVarTypeId()).intValue() != 0)
            {
               servers.add(variable);
            }
         }
      }
      return servers;
   }

   /**
    * A cell of the table was changed: the set is now modified. Key strokes are only reported.
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      if (!"KEY_PRESSED".equals(evt.getPropertyName()))
      {
         setDirty(true);
      }
   }

   public void setFocus()
   {
      // Before createPartControl has built the view there is nothing to focus.
      if (view != null && view.getControl() != null)
      {
         view.getControl().setFocus();
      }
   }

   /**
    * A table of the server variables, with the columns of the environment variables table.
    */
   private static class ServersView extends TWAbstractView implements PropertyView
   {
      /**
       * Serves as both the table's editor name and its property name, which is how
       * getPropertyEditor finds it.
       */
      private static final String EDITOR_SERVERS = "servers";

      private final TWToolkit toolkit;
      private final PropertyChangeListener changeListener;
      private Composite root;
      private TableEditor table;
      private EnvironmentVariableSetTableModel tableModel;

      ServersView(TWToolkit toolkit, PropertyChangeListener changeListener)
      {
         this.toolkit = toolkit;
         this.changeListener = changeListener;
      }

      public void createControl(Composite parent)
      {
         root = toolkit.createComposite(parent);
         root.setLayout(new FillLayout());
         // The subclass inverts isListed, so this table lists exactly the variables the base table
         // model leaves out.
         tableModel = new EnvironmentVariableSetTableModel()
         {
            protected boolean isListed(EnvironmentVariable envVar)
            {
               return !super.isListed(envVar);
            }
         };
         // Cell changes reach the editor through this listener.
         tableModel.addPropertyChangeListener(changeListener);
         Map settings = new HashMap();
         settings.put("fillVertical", "true");
         settings.put("name", EDITOR_SERVERS);
         settings.put("propertyName", EDITOR_SERVERS);
         settings.put("display", "Servers");
         settings.put("tableModel", tableModel);
         settings.put("linesVisible", "true");
         table = new TableEditor();
         // The listener given to the view is the editor, also used as the table's adapter; a
         // listener that is not IAdaptable would fail this cast.
         table.setAdapter((IAdaptable) changeListener);
         table.createControl(root, toolkit, settings);
         table.setName(EDITOR_SERVERS);
         table.setPropertyName(EDITOR_SERVERS);
         // Called only after the control, name and property name are in place.
         table.propertyEditorInitialized();
      }

      void setServers(List<EnvironmentVariable> servers)
      {
         // Replaces the table's whole value with the given list.
         table.setValue(servers);
      }

      public Control getControl()
      {
         return root;
      }

      public TWPropertyEditor getPropertyEditor(String name)
      {
         // Only "servers" names an editor here; any other name gives null.
         return EDITOR_SERVERS.equals(name) ? table : null;
      }

      public void setReadOnly(boolean readOnly)
      {
         table.setReadOnly(readOnly);
      }
   }
}
