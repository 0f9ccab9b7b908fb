/*
 * Builds the settings tab of a process app and turns its edits into undoable operations. init
 * takes the ProcessAppSettingsAEModel from the TWEditorInput, and createPartControl builds one
 * SettingsView with an editor for the name, the description and the namespace, then binds all of
 * them to the model's ProjectDefaults. Each edit travels from an editor through the view's
 * redispatcher to propertyChange, which performs a ChangePropertyOperation through the base
 * editor. Title updates go to the multipage editor if one has been set.
 */
package com.alvilin.client.ae.forms.processapp;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.processapp.multipageeditor.ProcessAppSettingsMultipageEditor;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.ProjectDefaults;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The settings tab of the process app settings editor: the name, description and namespace of
 * the process app's ProjectDefaults.
 */
public class ProcessAppSettingsEditor extends TWAbstractEditor implements PropertyChangeListener
{
   /**
    * Set in init and read again from the editor input in reflectNewAEEditorModel.
    */
   private ProcessAppSettingsAEModel model;
   /**
    * Null until createPartControl; built at most once.
    */
   private SettingsView view;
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
    * The multipage editor this tab belongs to; it shows the title of the settings.
    */
   public void setMPEditor(ProcessAppSettingsMultipageEditor mpEditor)
   {
      this.mpEditor = mpEditor;
   }

   public void doTitleUpdate()
   {
      // Without a multipage editor the call does nothing.
      if (mpEditor != null)
      {
         mpEditor.doTitleUpdate();
      }
   }

   public void init(IEditorSite site, IEditorInput input) throws PartInitException
   {
      // The input must be a TWEditorInput whose model is a ProcessAppSettingsAEModel, or this cast
      // throws before the base editor is initialised.
      model = (ProcessAppSettingsAEModel) ((TWEditorInput) input).getModel();
      super.init(site, input);
   }

   public boolean isSaveAsAllowed()
   {
      return false;
   }

   public void createPartControl(Composite parent)
   {
      setParent(parent);
      // A second call keeps the first view instead of building another one over the same parent.
      if (view == null)
      {
         try
         {
            TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
            view = new SettingsView(toolkit);
            view.createControl(parent);
            // The editor registers for both kinds of events, so it sees value changes as well as
            // the editors' own events.
            view.addPropertyChangeListener(this);
            view.addPropertyEditorEventListener(this);
            // Must follow the view's creation, since binding calls view.setSettings.
            reflectNewAEEditorModel();
         }
         catch (Exception e)
         {
            // Failures are handed to the plugin's handler, not thrown. If a failure comes after
            // the view was assigned, a later call skips the build because view is no longer null.
            AEPlugin.getAEPlugin().handleException(e);
         }
      }
   }

   /**
    * Re-reads the model from the editor input and binds the view to its settings.
    */
   protected void reflectNewAEEditorModel()
   {
      super.reflectNewAEEditorModel();
      // Reads the model from the current editor input rather than the field, so a replaced input
      // is picked up.
      model = (ProcessAppSettingsAEModel) ((TWEditorInput) getEditorInput()).getModel();
      // Every editor of the view now edits this one ProjectDefaults.
      view.setSettings((ProjectDefaults) model.getModelObject());
   }

   /**
    * An edit in the view becomes an undoable change of the settings' property.
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      // The source is one of the view's editors; its data is the ProjectDefaults given in
      // setSettings, so the operation changes the property named by getPropertyName from the
      // event's old value to its new one.
      TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
      try
      {
         performOperation(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
      }
      catch (Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   public void setFocus()
   {
      // Before the part control exists there is nothing to focus and the call does nothing.
      if (view != null && view.getControl() != null)
      {
         view.getControl().setFocus();
      }
   }

   /**
    * One labelled editor for each setting, bound to the ProjectDefaults.
    */
   private static class SettingsView extends TWAbstractView implements PropertyView
   {
      private final TWToolkit toolkit;
      private Composite root;
      /**
       * Keyed by property name. Iteration order does not matter, since setSettings and setReadOnly
       * treat every editor alike.
       */
      private Map<String, TWPropertyEditor> editors = new HashMap<String, TWPropertyEditor>();

      SettingsView(TWToolkit toolkit)
      {
         this.toolkit = toolkit;
      }

      public void createControl(Composite parent)
      {
         root = toolkit.createComposite(parent);
         root.setLayout(new GridLayout(3, false));
         addEditor(new SimpleLabelPropertyEditor(), ProjectDefaults.PROPERTY_NAME, "Name");
         addEditor(new FreeTextPropertyEditor(), ProjectDefaults.PROPERTY_DESCRIPTION, "Description");
         addEditor(new FreeTextPropertyEditor(), ProjectDefaults.PROPERTY_NAMESPACE, "Namespace");
      }

      private void addEditor(TWPropertyEditor editor, String propertyName, String label)
      {
         // The editor reads its name, bound property and display text from this map; name and
         // propertyName both carry the property.
         Map settings = new HashMap();
         settings.put("name", propertyName);
         settings.put("propertyName", propertyName);
         settings.put("display", label);
         editor.createControl(root, toolkit, settings);
         editor.setName(propertyName);
         editor.setPropertyName(propertyName);
         // Through the view's redispatcher the editor's events reach the listeners added to the
         // view, which is how they get to ProcessAppSettingsEditor.
         editor.addPropertyChangeListener(redispatcher);
         editor.addPropertyEditorEventListener(redispatcher);
         editor.propertyEditorInitialized();
         // A second editor for the same property would replace the first in the map, leaving the
         // first unreachable through getPropertyEditor.
         editors.put(propertyName, editor);
      }

      void setSettings(ProjectDefaults settings)
      {
         for (TWPropertyEditor editor : editors.values())
         {
            editor.setData(settings);
         }
      }

      public Control getControl()
      {
         return root;
      }

      public TWPropertyEditor getPropertyEditor(String name)
      {
         return editors.get(name);
      }

      public void setReadOnly(boolean readOnly)
      {
         for (TWPropertyEditor editor : editors.values())
         {
            editor.setReadOnly(readOnly);
         }
      }
   }
}
