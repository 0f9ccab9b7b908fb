/*
 * Coach layout editor view: it supplies its title text and 32-pixel icon, and attaches a parameter
 * view behaviour once its controls exist. Each layout set on the view is stored by the superclass
 * first and then passed on to that behaviour.
 */
package com.alvilin.client.ae.forms.resource.coachlayout;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.IResourceWithParametersEditorView;
import com.alvilin.client.ae.forms.resource.ResourceWithParametersEditorViewBehaviour;
import com.alvilin.client.ae.forms.resource.autogen.CoachLayoutEditorViewAG;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.Layout;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class CoachLayoutEditorView extends CoachLayoutEditorViewAG implements IResourceWithParametersEditorView {

   private ResourceWithParametersEditorViewBehaviour parameterBehaviour;

   public CoachLayoutEditorView(TWToolkit twtoolkit)
   {
      super(twtoolkit);
   }

   protected String getEditorName()
   {
      return "Coach Layout";
   }

   protected Image getEditorImage() {
      return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_JSP_RESOURCE_32);
   }

   public void createControl(Composite parent)
   {
      super.createControl(parent);
      // Built only after super.createControl, so the behaviour is attached to a view whose
      // controls already exist.
      this.parameterBehaviour = new ResourceWithParametersEditorViewBehaviour(this);
   }

   public TreeEditor getParametersTreeEditor() {
      return (TreeEditor) this.getParameters();
   }

   protected void set_layout(Layout layout) {
      super.set_layout(layout);
      // parameterBehaviour stays null until createControl runs, so a set_layout call before then
      // throws NullPointerException.
      parameterBehaviour.setLayout(layout);
   }
}
