/*
 * Editor view for report transformations. It supplies its title and 32-pixel icon to its
 * superclass. After the superclass creates the controls, it attaches a
 * ResourceWithParametersEditorViewBehaviour, which receives every layout passed to set_layout.
 */
package com.alvilin.client.ae.forms.resource.reporttransformation;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.IResourceWithParametersEditorView;
import com.alvilin.client.ae.forms.resource.ResourceWithParametersEditorViewBehaviour;
import com.alvilin.client.ae.forms.resource.autogen.ReportTransformationEditorViewAG;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.Layout;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class ReportTransformationEditorView extends ReportTransformationEditorViewAG implements
    IResourceWithParametersEditorView
{
  private ResourceWithParametersEditorViewBehaviour parameterBehaviour;

  public ReportTransformationEditorView(TWToolkit twtoolkit)
  {
    super(twtoolkit);
  }

  protected String getEditorName()
  {
    return "Report Transformation";
  }

  protected Image getEditorImage()
  {
    return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_REPORT_TRANSFORMATION_32);
  }

  public void createControl(Composite parent)
  {
    super.createControl(parent);

    // This is built only after super.createControl, so the parameters control already exists when
    // the behaviour is created from this view.
    this.parameterBehaviour = new ResourceWithParametersEditorViewBehaviour(this);
  }

  public TreeEditor getParametersTreeEditor()
  {
    return (TreeEditor) this.getParameters();
  }

  protected void set_layout(Layout layout)
  {
    super.set_layout(layout);
    // parameterBehaviour is assigned in createControl, so set_layout must not run before it. The
    // superclass applies the layout first, then the behaviour gets the same object.
    this.parameterBehaviour.setLayout(layout);

  }
}
