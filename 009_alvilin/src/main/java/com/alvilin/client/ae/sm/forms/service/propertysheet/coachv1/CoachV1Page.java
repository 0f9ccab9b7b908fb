/*
 * Drives the coach property page inside a coach designer. The first createControl builds a
 * CoachV1View, and setCoachFormData binds the coach item and coach as beans. User edits become
 * commands executed by the service editor. Starting an edit marks that editor dirty, ending it
 * pushes the pending value, and propertyHasChanged picks a ButtonBehaviorCommand for the behavior
 * editor or a generic ChangePropertyCommand otherwise. Selection in the button and resource tables
 * is kept exclusive, and each table's add and remove buttons issue commands against the coach.
 * createControl must run before any callback that uses cdeditor. setCoachFormData must run before
 * the add or remove buttons are used.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.ICoachDesignEditorPage;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.CoachV1EditorPageControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.AddButtonCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.AddResourceCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.ButtonBehaviorCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.RemoveButtonCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.commands.RemoveResourceCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.ButtonBehaviorEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.editors.NavigationButtonEditors;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class CoachV1Page extends CoachV1EditorPageControllerAG implements ICoachDesignEditorPage, IAdaptable {

   private static final Category logger = Category.getInstance(CoachV1Page.class);

   /**
    * Created once, on the first createControl call. Until then it is null and getPropertyView
    * returns null.
    */
   CoachV1View view;

   private CoachDesignerEditor cdeditor;
   private CoachFormData coachFormData;

   @Override
   protected PropertyView getPropertyView() {
      return view;
   }

   /**
    * This is the editor that last reported the start of an edit. It is cleared when the edit ends.
    */
   private TWPropertyEditor editorEditing;

   /**
    * The service editor is marked dirty as soon as editing begins, before any value is committed.
    */
   public void startedEditing(PropertyEditorEvent event) {
      editorEditing = event.getEditor();
      cdeditor.getMPServiceEditor().getServiceEditor().setDirty(true);
   }

   /**
    * The field is cleared before updateValue is called, so a nested endedEditing reached from
    * updateValue, or an end event with no matching start, does nothing.
    */
   public void endedEditing(PropertyEditorEvent event) {
      if(editorEditing != null) {
         TWPropertyEditor e = editorEditing;
         editorEditing = null;
         e.updateValue();
      }
   }

   public void inputRejected(InputRejectedPropertyEditorEvent event) {
      cdeditor.getMPServiceEditor().inputRejected(event);
   }

   public void propertyEditorFocusLost(PropertyEditorEvent event) {
   }

   public boolean supportAction(String textAction) {
      return false;
   }

   /**
    * The behavior editor is matched by identity. Its model object must be a CoachButton and its
    * values ButtonBehaviorData, or the casts fail. Every other editor becomes a
    * ChangePropertyCommand on that editor's model object and property name.
    */
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      if (editor == view.getBehavior()) {
         ButtonBehaviorCommand cmd = new ButtonBehaviorCommand((CoachButton)getPropertyModelObject(editor),
               (ButtonBehaviorEditor.ButtonBehaviorData)oldValue, (ButtonBehaviorEditor.ButtonBehaviorData)newValue);
         cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(cmd);
      } else {
         if (logger.isDebugEnabled()) {
            logger.debug("propertyHasChanged: " + editor + " " + oldValue + "->" + newValue );
         }

         cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(
                     new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
      }
   }

   public void doAction(String action) {
   }

   @Override
   public void dispose() {
      view.dispose();
   }

   public Composite getRootControl() {
      return view.getRootControl();
   }

   /**
    * The item and the coach become the first two beans; the other two slots are null. The remove
    * buttons read the coach from this data.
    */
   public void setCoachFormData(CoachFormData data) {
      coachFormData = data;
      ThunderdomeMarker.todo("THU-2384");
      this.setBeans(coachFormData.getItem(), coachFormData.getCoach(), null, null);
   }

   /**
    * The editor reference is replaced on every call, but the view and its listeners are built only
    * once. The toolkit wraps a FormToolkit that uses the plugin's form colors.
    */
   public void createControl(Composite parent, CoachDesignerEditor editor) {
      cdeditor = editor;
      if (view == null) {
         TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()),parent.getDisplay());
         view = new CoachV1View(toolkit);
         view.setAdapter(this);
         view.createControl(parent);
         // Action support is set up only after the view controls exist, and before the listeners
         // are attached.
         cdeditor.initActionSupport();
         addViewListeners();
         ((NavigationButtonEditors)view.getNavigation()).setEditor(cdeditor);
      }
   }

   /**
    * After the inherited listeners, this wires both tables. Selection binds the chosen object, the
    * table button at index 2 runs an add command and the one at index 8 runs a remove command.
    */
   @SuppressWarnings("unchecked")
   protected void addViewListeners() {
      super.addViewListeners();
      ((ObjectListEditor)view.getButtonArray()).addSelectionChangedListener(
         new ISelectionChangedListener() {
           public void selectionChanged(SelectionChangedEvent event) {
               // Only the first selected element is used. An empty selection gives null, which
               // unbinds the current button.
               CoachButton btn = (CoachButton)((IStructuredSelection)event.getSelection()).getFirstElement();
               set_coachButton(btn);
               // Choosing a button clears the resource table's selection. In JFace this fires the
               // resource listener with an empty selection, which unbinds the resource.
               if(btn != null) {
                  ((ObjectListEditor)view.getResourceArray()).getTWTable().getTableViewer().setSelection(StructuredSelection.EMPTY);
               }
               view.updateUI();
           }
         }
      );
      ((ObjectListEditor)view.getButtonArray()).getTableButton(2).addSelectionListener(
         new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
               cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(new AddButtonCommand(coachFormData.getCoach()));
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
         }
      );
      ((ObjectListEditor)view.getButtonArray()).getTableButton(8).addSelectionListener(
         new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
               // The remove button re-reads the selected value into the inherited field and does
               // nothing when no button is selected.
               coachButton = (CoachButton)((ObjectListEditor)view.getButtonArray()).getSelectedValue();
               if (coachButton != null) {
                  cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(new RemoveButtonCommand(coachFormData.getCoach(), coachButton));
               }
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
         }
      );
      ((ObjectListEditor)view.getResourceArray()).addSelectionChangedListener(
         new ISelectionChangedListener() {
           public void selectionChanged(SelectionChangedEvent event) {
               // The resource side mirrors the button side. A selected resource clears the button
               // table, and a cleared selection unbinds the resource.
               CoachResource btn = (CoachResource)((IStructuredSelection)event.getSelection()).getFirstElement();
               set_coachResource(btn);
               if(btn != null) {
                  ((ObjectListEditor)view.getButtonArray()).getTWTable().getTableViewer().setSelection(StructuredSelection.EMPTY);
               }
               view.updateUI();
           }
         }
      );

      ((ObjectListEditor)view.getResourceArray()).getTableButton(2).addSelectionListener(
         new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
               cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(new AddResourceCommand(coachFormData.getCoach()));
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
         }
      );
      ((ObjectListEditor)view.getResourceArray()).getTableButton(8).addSelectionListener(
         new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
               // As with buttons, a remove command is issued only when a resource is selected.
               coachResource = (CoachResource)((ObjectListEditor)view.getResourceArray()).getSelectedValue();
               if (coachResource != null) {
                  cdeditor.getMPServiceEditor().getServiceEditor().executeCommand(new RemoveResourceCommand(coachFormData.getCoach(), coachResource));
               }
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
         }
      );
   }

   /**
    * The Class argument is compared by identity. TWEditor gives the multi-page service editor,
    * TWPropertyTextAction gives the designer editor, and anything else gives null.
    */
   public Object getAdapter(Class adapter) {
      if (adapter == TWEditor.class) {
         return cdeditor.getMPServiceEditor();
      }

      if (adapter == TWPropertyTextAction.class) {
         return cdeditor;
      }

      return null;
   }
}
