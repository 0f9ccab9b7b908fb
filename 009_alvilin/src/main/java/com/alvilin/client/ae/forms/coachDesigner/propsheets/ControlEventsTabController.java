/*
 * Binds a coach control's XML model to the events tab: setModel casts the model to a control,
 * hands it to the base beans, narrows the event combo's choices and loads the control's event
 * handlers into the "EventTable" editor. getView builds the view once and wires the table's
 * buttons and selection listener. Those listeners add or remove handlers on the control, refresh
 * the model through the coach designer editor, and keep the current event, set by set_event, in
 * step with the table selection. xmlHasChanged reloads the combo and table unless the control has
 * been orphaned.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlEventsTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.functions.UnaryFunction;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlEventsTabController extends ControlEventsTabControllerAG {
   private final static Logger logger = Logger.getLogger(ControlEventsTabController.class);
   ControlDocument.Control control;
   XmlObject model;
   ControlEventsTabView view;

   /**
    * Edits are not written to the model here; they are run through the editor as a
    * ChangeXmlObjectPropertyCommand carrying the editor's data, the property name and both old and
    * new values.
    */
   @Override protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {


      if (logger.isDebugEnabled())
         logger.debug("propertyHasChanged(...) editor " + editor.getName());


         getEditor().executeCommand(
          new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(),
              editor.getPropertyName(), oldValue, newValue));

   }

   protected PropertyView getPropertyView() {
      return view;
   }

   /**
    * The model must be a ControlDocument.Control, or the cast below throws ClassCastException;
    * model and control then refer to the same object.
    */
   @Override public void setModel(Object model) {
      this.model = (XmlObject)model;
      //hack for THU-2384
      control = (ControlDocument.Control)model;
      ThunderdomeMarker.todo("THU-2384");
      setBeans(control, null);
      populateAvailableEventsList();

      // syncEvents reads editors from the view, so getView must already have built it.
      syncEvents();
   }

   private XmlObject getModel(){
      return model;
   }

   /**
    * The view is created and bound only on the first call; later calls reuse it and ignore the
    * parent and toolkit passed in.
    */
   @Override public Control getView(Composite parent, TWToolkit toolkit) {
      if (view == null) {
         view = new ControlEventsTabView(toolkit);
         view.setAdapter(this);
         view.createControl(parent);
         addViewListeners();
      }
      return view.getControl();
   }

   public void xmlHasChanged() {
      super.xmlHasChanged();
      // Skips the reload when there is no view yet or the control is orphaned from its document.
      if (view != null && !XmlObjectHelper.isOrphaned(control)) {
         populateAvailableEventsList();
         syncEvents();
      }
   }

   @Override public void doDispose() {
      if (view != null)
         view.dispose();
      super.doDispose();
   }

   @Override protected void addViewListeners() {
      super.addViewListeners();
      bindEventButtons();
   }

   private void syncEvents() {
      LabelTableEditor lte = (LabelTableEditor) getPropertyView().getPropertyEditor("EventTable");
      // The table gets the control's current handler array, so it must be re-synced after each add
      // or remove.
      lte.setValue(control.getEventHandlerArray());


   }

   private static final String ADD_EDIT_BUTTON = "AddEdit";

   private void bindEventButtons() {
      final LabelTableEditor lte = (LabelTableEditor) getPropertyView().getPropertyEditor("EventTable");

      if (logger.isDebugEnabled())
         logger.debug("bindVisibilityButtons(...) lte is " + lte);

      // Without the table editor no button or selection listener is bound.
      if (lte == null)
         return;

      // Add a new event handler to the control and select it
      lte.getCustomButton(ADD_EDIT_BUTTON).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            // The new handler has no event until the placeholder is set; the refresh runs before
            // selecting it so that the table already holds the new row.
            EventHandlerDocument.EventHandler obj = control.addNewEventHandler();
            obj.setEvent("unspecified");  // initialize to a placeholder event
            refreshObjectModel();
            lte.setSelectedValue(obj);
         }
      });

      lte.getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {

            // Only the first selected element is used, so a multi-row selection removes one
            // handler.
            Object selectedItem = ((StructuredSelection) lte.getTableViewer().getSelection()).getFirstElement();

            // Only event handlers can be removed from the list.
             if (selectedItem instanceof EventHandlerDocument.EventHandler) {
               removeItem(control.getEventHandlerArray(), selectedItem, new UnaryFunction() {
                  public Object execute(Object o) {
                     control.removeEventHandler((Integer) o);
                     // The removed handler is no longer current, so the current event is cleared.
                     set_event(null);
                     return null;
                  }
               });

            }
         }
      });

      lte.getTableViewer().addSelectionChangedListener( new ISelectionChangedListener() {
         public void selectionChanged(SelectionChangedEvent selectionChangedEvent) {
            ISelection selection = selectionChangedEvent.getSelection();
            if (selection.isEmpty()) {
               // Clears the current event only if one is set.
               if (event != null) {
                  set_event(null);
               }
            }
            else {
               Object obj = lte.getSelectedValue();
               if (obj instanceof EventHandlerDocument.EventHandler) {
                  // The combo's choices are narrowed for the selected handler before it becomes
                  // current.
                  populateAvailableEventsList((EventHandlerDocument.EventHandler)obj);
                  set_event((EventHandlerDocument.EventHandler)obj);
               }
               else {
                  set_event(null);
               }
            }

            // The tab's UI is updated after every selection change, empty or not.
            view.updateEventsTabUI();
         }
      });
   }

   /**
    * Matches by identity, not equals, and stops at the first hit; for items [a, b, c] and b the
    * function gets index 1. If nothing matches, nothing is removed and no refresh happens.
    */
   private void removeItem (Object [] items, Object itemToRemove, UnaryFunction removeFunction) {
      Object item;
      for (int i = 0; i < items.length; i++) {
         item = items[i];
         if (item == itemToRemove) {
            removeFunction.execute (i);
            refreshObjectModel();
            break;
         }
      }
   }

   private void populateAvailableEventsList(EventHandlerDocument.EventHandler event) {
      EventComboContentProvider contentProvider = (EventComboContentProvider) ((ComboPropertyEditor) getPropertyView()
            .getPropertyEditor("Event")).getContentProvider();
      // The event may be null, as when no handler is selected.
      contentProvider.setControlAndEvent(control, event);
   }

   private void populateAvailableEventsList() {
      // Uses the currently selected handler, which may be null.
      populateAvailableEventsList(event);
   }

   private void refreshObjectModel() {
      getCoachDesignerEditor().refreshObject(getModel());
   }
}
