/*
 * Property tab view for a process link that keeps its end-state choice list current. It listens on
 * whichever link it shows for "endStateRefresh" events and refreshes the LineLinkSelection editor
 * then. It hands the link's source item to the base view only when that item is a Coach or
 * SubProcess.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.line;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.LineTabViewAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.line.editors.LineLinkSelection;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;

public class LineTabView extends LineTabViewAG implements PropertyView
{
   private static final Category logger = Category.getInstance(LineTabView.class);
   
   //listen on end state binding change to refresh end state choice list
   private PropertyChangeListener endStateRefresh = new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent evt)
      {
         // Other property names on the link are ignored; the end-state editor must be a
         // LineLinkSelection, or the cast fails.
         if (evt.getPropertyName().equals("endStateRefresh"))
         {
            ((LineLinkSelection)getEndStateId()).refresh();
         }         
      }
   };
   
   private PropertyChangeListener itemFromChanged = new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent evt)
      {
         if (evt.getPropertyName().equals("fromItem"))
         {
            updateFrom();
         }
      }
   };
   
   public LineTabView(TWToolkit twtoolkit)
   {
      super(twtoolkit);
      
   }

   //load endpoints valid names for property choice lists
   protected void updateFrom()
   {
      // Needs a current line with a non-null from-item; items of any other component type clear
      // the process link item by passing null.
      TWProcessItem item = line.getFromItem();
      if (logger.isDebugEnabled()) logger.debug("updateFrom: "+item.getTWComponentName());
      if(item.getTWComponentName().equals("Coach")){
         set_processLinkItem(item);
      }
      else if(item.getTWComponentName().equals("SubProcess")){
         set_processLinkItem(item);
      } else {
         set_processLinkItem(null);
      }         
   }
   
   public void postInitGUI(Composite parent) {
      super.postInitGUI(parent);
      
   }  

   protected void set_line(TWProcessLink line)
   {
      // The listener is detached from the old line before the base class swaps lines and is
      // attached to the new one afterwards. A line no longer shown then stops triggering
      // refreshes, and updateFrom reads the new line.
      if (this.line != null) this.line.removePropertyChangeListener(endStateRefresh);
      super.set_line(line);
      if (this.line != null) updateFrom();
      if (this.line != null)
      {
         this.line.addPropertyChangeListener(endStateRefresh);
      }
   }
   
}
