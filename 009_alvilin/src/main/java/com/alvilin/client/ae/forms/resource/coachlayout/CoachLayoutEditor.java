/*
 * Connects the coach layout editor controller to its view and to a shared behaviour for editing
 * resource parameters. createView supplies a CoachLayoutEditorView, and the getters downcast the
 * controller's view so callers can reach its parameters tree. The behaviour object is built in
 * addViewListeners, after the superclass has added its own listeners.
 */
package com.alvilin.client.ae.forms.resource.coachlayout;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.IResourceWithParametersEditor;
import com.alvilin.client.ae.forms.resource.ResourceWithParametersEditorBehaviour;
import com.alvilin.client.ae.forms.resource.autogen.CoachLayoutEditorControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.LayoutParam;

public class CoachLayoutEditor extends CoachLayoutEditorControllerAG implements IResourceWithParametersEditor
{
   private ResourceWithParametersEditorBehaviour parameterBehaviour;

   protected void addViewListeners() {
      super.addViewListeners();
      parameterBehaviour = new ResourceWithParametersEditorBehaviour(this);
   }

   protected AbstractResourceEditorView createView(TWToolkit toolkit)
   {
      return new CoachLayoutEditorView(toolkit);
   }

   protected PropertyView getPropertyView() {
      return (PropertyView) this.getView();
   }

   public TreeEditor getParametersTreeEditor() {
      // The cast relies on getView returning the CoachLayoutEditorView made by createView; any
      // other view type would throw ClassCastException.
      return (TreeEditor) ((CoachLayoutEditorView) getView()).getParameters();
   }

   public void setLayoutParam(LayoutParam param) {
      set_layoutParam(param);
   }
}
