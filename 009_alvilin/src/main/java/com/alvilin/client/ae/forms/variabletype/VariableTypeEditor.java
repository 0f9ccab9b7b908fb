/*
 * Editor part for variable types, built on the generated VariableTypeEditorControllerAG.
 * createPartControl builds the view once and wires the listeners, then loads the
 * VariableTypeAEModel from the TWEditorInput and hands its TWClass to the controller through
 * set_klass. The buttons on the property tree and the options table each build an operation
 * against the current TWClass definition and run it through performOperation. Edits made in the
 * options table are wrapped the same way. ExecutionException from any of these goes to the
 * AEPlugin exception handler. Selecting a row in the tree pushes the chosen property into the
 * controller and refreshes the property panels.
 */
package com.alvilin.client.ae.forms.variabletype;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.variabletype.autogen.VariableTypeEditorControllerAG;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeProperty;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeAddPropertyOperation;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeAddSelectionOptionOperation;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeMovePropertyDown;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeMovePropertyUp;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeRemovePropertyOperation;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeRemoveSelectionOptionOperation;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.Option;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class VariableTypeEditor extends VariableTypeEditorControllerAG
{
   private static final Category logger = Category.getInstance(VariableTypeEditor.class);

   VariableTypeAEModel model = null;
   VariableTypeView view = null;

   public AEEditorModel getAEEditorModel()
   {
      return this.model;
   }

   public VariableTypeView getEditorView()
   {
      return view;
   }
   
   @Override
   public void reflectNewAEEditorModel()
   {
      super.reflectNewAEEditorModel();
      // The super call runs first and the model is then replaced from the editor input; the cast
      // requires the input to be a TWEditorInput holding a VariableTypeAEModel.
      model = (VariableTypeAEModel) ((TWEditorInput)getEditorInput()).getModel();
      set_klass(model.getVariableType());
   }

   /**
    * Logic which is specific for this editor when saved as.  Derived classes can override this to handle
    * any editor-specific saveAs processing that they may perform.
    */
   protected void updateModelAfterSaveAs()
   {
      // The TWClass is re-read from the editor model, which picks up an object replaced during
      // save-as; refreshModel reuses this same path.
      set_klass((TWClass) getAEEditorModel().getModelObject());
   }

   public void refreshModel()
   {
      updateModelAfterSaveAs();
   }
   
   public boolean isSaveAsAllowed()
   {
      return true;
   }

   /**
    * Contains the logic to convert the textbox value in the property editor
    * to the appropriate type for a particular element.
    *
    * @param value - the value to convert
    * @return the value to use for the property
    */
   protected Object converttypeValue(Object value)
   {
      // Parses the value's text form, so "3" becomes a BigDecimal of 3. Non-numeric text throws
      // NumberFormatException and a null value throws NullPointerException.
      return new BigDecimal(value.toString());
   }

   public void createPartControl( Composite parent )
   {
      setParent(parent);
      // The guard builds the view only on the first call; later calls reuse the existing view and
      // set only the parent.
      if(view == null)
      {
         try
         {
            // The form toolkit takes its colours from the product Activator and is bound to the
            // parent's display.
            TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent
                  .getDisplay());
            view = new VariableTypeView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            // Listeners are attached before the model is loaded. This works because each handler
            // reads the model field only when it fires, which is after reflectNewAEEditorModel has
            // set it.
            addViewListeners();
            reflectNewAEEditorModel();
         }
         catch ( Exception e )
         {
           // Exceptions are only printed, not rethrown, so the editor opens even if building the
           // view or loading the model failed.
           e.printStackTrace();
         }
      }
   }
   
   protected void addViewListeners()
   {
      // Listeners inherited from the generated base are registered first, then the editor-specific
      // ones below.
      super.addViewListeners();
      
      // Property
      ( ( TreeEditor ) view.getProperties()).getTWTree().getStandardButton(TWTree.BUTTON_ADD).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // The definition is read when the button is clicked, so the new property goes into
            // whichever TWClass the model holds at that moment.
            VariableTypeAddPropertyOperation op = new VariableTypeAddPropertyOperation(model.getVariableType().getDefinition());
            try
            {
               performOperation(op);
            }
            catch (ExecutionException e1)
            {
               AEPlugin.getAEPlugin().handleException(e1);
            }
         }
      });
      
      ( ( TreeEditor ) view.getProperties()).getTWTree().getStandardButton(TWTree.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // The property to remove comes from the tree's selected row, which is cast to
            // VarTypeProperty to reach its TWClass property.
            VariableTypeRemovePropertyOperation op = new VariableTypeRemovePropertyOperation(model.getVariableType().getDefinition(), ((VarTypeProperty)(((TreeEditor) view.getProperties())).getSelectedValue()).getTWClassProperty());
            try
            {
               performOperation(op);
            }
            catch (ExecutionException e1)
            {
               AEPlugin.getAEPlugin().handleException(e1);
            }

         }
      });
      
      // This editor is captured so the anonymous move-up and move-down listeners can pass it to
      // their operations.
      final VariableTypeEditor editor = this;
      ( ( TreeEditor ) view.getProperties()).getTWTree().getStandardButton(TWTree.BUTTON_UP).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // Unlike add and remove, the move operations also receive the editor along with the
            // definition and the selected property.
            VariableTypeMovePropertyUp op = new VariableTypeMovePropertyUp(editor, model.getVariableType().getDefinition(), ((VarTypeProperty)(((TreeEditor) view.getProperties())).getSelectedValue()).getTWClassProperty());
            try
            {
               performOperation(op);
            }
            catch (ExecutionException e1)
            {
               AEPlugin.getAEPlugin().handleException(e1);
            }

         }
      });
      
      ( ( TreeEditor ) view.getProperties()).getTWTree().getStandardButton(TWTree.BUTTON_DOWN).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            VariableTypeMovePropertyDown op = new VariableTypeMovePropertyDown(editor, model.getVariableType().getDefinition(), ((VarTypeProperty)(((TreeEditor) view.getProperties())).getSelectedValue()).getTWClassProperty());
            try
            {
               performOperation(op);
            }
            catch (ExecutionException e1)
            {
               AEPlugin.getAEPlugin().handleException(e1);
            }

         }
      });
      
      ( (TreeEditor) view.getProperties()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
      {
         public void selectionChanged(SelectionChangedEvent event)
         {
            // A non-null selection becomes the controller's current property. updateAll_property
            // gets true when the property has no parent, meaning a top-level entry. A cleared
            // selection sets the current property to null.
            VarTypeProperty vp = (VarTypeProperty)((TreeEditor) view.getProperties()).getSelectedValue();
            if( vp != null )
            {
               set_property(vp.getTWClassProperty());
               view.updateAll_property(vp.getParent(vp) == null);
               view.updatePropertyAnnotations();
            }
            else
              set_property(null);
         }
      });

      
      
      // Options
      ( ( TableEditor ) view.getOptions()).getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // Selection options live in the config data of the definition's validator, which is
            // what the add and remove operations change.
            VariableTypeAddSelectionOptionOperation op = new VariableTypeAddSelectionOptionOperation(model.getVariableType().getDefinition().getValidator().getConfigData());
            try
            {
               performOperation(op);
            }
            catch (ExecutionException e1)
            {
               AEPlugin.getAEPlugin().handleException(e1);
            }
         }
      });
      
      ( ( TableEditor ) view.getOptions()).getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // The option to remove is the value selected in the options table, cast to Option.
            VariableTypeRemoveSelectionOptionOperation op = new VariableTypeRemoveSelectionOptionOperation(model.getVariableType().getDefinition().getValidator().getConfigData(), (Option) ((TableEditor) view.getOptions()).getSelectedValue());
            try
            {
               performOperation(op);
            }
            catch (ExecutionException e1)
            {
               AEPlugin.getAEPlugin().handleException(e1);
            }

         }
      });
      
      ( (TableEditor) view.getOptions()).getTWTable().getModel().addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            // Each change in the table model is turned into a ChangePropertyOperation from the
            // event's source, name, old value and new value, so cell edits run through
            // performOperation like the button actions.
            ChangePropertyOperation op = new ChangePropertyOperation(evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()); 
            try
            {
               performOperation(op);
            }
            catch (ExecutionException e)
            {
               AEPlugin.getAEPlugin().handleException(e);
            }
         }
      });

      
      // The view is also the property view, so this editor listens to its own view for property
      // changes, editor events and list events.
      getPropertyView().addPropertyChangeListener(this);
      getPropertyView().addPropertyEditorEventListener(this);
      getPropertyView().addPropertyListEventListener(this);
      
   }

   public void setFocus()
   {
      // The check keeps this from failing when it is called before createPartControl has built the
      // view, or after that build failed.
      if (view != null && view.getControl() != null)
      {
         view.getControl().setFocus();
      }
   }

   protected PropertyView getPropertyView()
   {
      return view;
   }
}
