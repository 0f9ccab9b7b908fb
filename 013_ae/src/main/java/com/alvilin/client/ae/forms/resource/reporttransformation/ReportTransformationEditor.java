/*
 * Controller for the report transformation resource editor. It builds a
 * ReportTransformationEditorView as its view and attaches a ResourceWithParametersEditorBehaviour
 * once the superclass has registered its view listeners. It also exposes the view's parameters
 * control as a TreeEditor so that behaviour can reach it.
 */
package com.alvilin.client.ae.forms.resource.reporttransformation;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.IResourceWithParametersEditor;
import com.alvilin.client.ae.forms.resource.ResourceWithParametersEditorBehaviour;
import com.alvilin.client.ae.forms.resource.autogen.ReportTransformationEditorControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.LayoutParam;

public class ReportTransformationEditor extends ReportTransformationEditorControllerAG implements
    IResourceWithParametersEditor
{
  private ResourceWithParametersEditorBehaviour parameterBehaviour;

  protected void addViewListeners()
  {
    super.addViewListeners();
    // The behaviour is created only after super.addViewListeners has run, and it is given this
    // editor so it can call back into getParametersTreeEditor.
    this.parameterBehaviour = new ResourceWithParametersEditorBehaviour(this);
  }

  protected AbstractResourceEditorView createView(TWToolkit toolkit)
  {
    return new ReportTransformationEditorView(toolkit);
  }

  protected PropertyView getPropertyView()
  {
    return this.getView();
  }

  public TreeEditor getParametersTreeEditor()
  {
    // The cast holds because createView always returns a ReportTransformationEditorView.
    return (TreeEditor) ((ReportTransformationEditorView) this.getView()).getParameters();
  }

  public void setLayoutParam(LayoutParam param)
  {
    this.set_layoutParam(param);
  }
}
