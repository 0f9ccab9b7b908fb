/*
 * View for the report filter editor. It supplies the title and icon and exposes its parameters
 * control as a TreeEditor. It also keeps a parameter behaviour object in step with the layout
 * being edited.
 */
package com.alvilin.client.ae.forms.resource.reportfilter;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.IResourceWithParametersEditorView;
import com.alvilin.client.ae.forms.resource.ResourceWithParametersEditorViewBehaviour;
import com.alvilin.client.ae.forms.resource.autogen.ReportFilterEditorViewAG;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.Layout;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class ReportFilterEditorView extends ReportFilterEditorViewAG implements IResourceWithParametersEditorView {

	private ResourceWithParametersEditorViewBehaviour parameterBehaviour;

	public ReportFilterEditorView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}

	@Override
	protected String getEditorName() {
		return "Report Filter";
	}

	@Override
	protected Image getEditorImage() {
		return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_REPORT_FILTER_32);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// The behaviour is created only after the superclass has built the controls, and until
		// then the field stays null.
		this.parameterBehaviour = new ResourceWithParametersEditorViewBehaviour(this);
	}

	public TreeEditor getParametersTreeEditor() {
		return (TreeEditor) getParameters();
	}

	@Override
	protected void set_layout(Layout layout) {
		super.set_layout(layout);
		// Forwards each new layout to the behaviour after the generated setter runs. Because the
		// behaviour comes from createControl, set_layout must not be reached before createControl.
		parameterBehaviour.setLayout(layout);
	}

}
