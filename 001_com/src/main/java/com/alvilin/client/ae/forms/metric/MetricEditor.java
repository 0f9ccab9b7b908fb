/*
 * Connects a metric editor part to its form view and its model. createPartControl builds the view
 * once, registers this controller as the view's listener through addViewListeners, and then calls
 * reflectNewAEEditorModel. That call takes the MetricAEModel from the editor input, replaces a
 * null description with an empty string, and pushes the metric into the view through setBeans.
 * After a save-as, the metric is read back from the model and pushed to the view again through
 * set_metric.
 */
package com.alvilin.client.ae.forms.metric;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.metric.autogen.MetricEditorControllerAG;
import com.alvilin.client.ae.forms.metric.model.MetricAEModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Metric;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class MetricEditor extends MetricEditorControllerAG
{
	private static final Category logger = Category
			.getInstance(MetricEditor.class);
	/**
	 * Stays null until reflectNewAEEditorModel runs, so getAEEditorModel and
	 * updateModelAfterSaveAs depend on createPartControl having finished first.
	 */
	MetricAEModel metricModel = null;
	MetricEditorView view = null;

	@Override
	protected void reflectNewAEEditorModel()
	{
		super.reflectNewAEEditorModel();
		metricModel = (MetricAEModel) ((TWEditorInput) this.getEditorInput())
				.getModel();
		
		// Writes the empty string into the metric itself before it reaches the view, so the
		// description field is never handed null.
		if(metricModel.getMetric().getDescription()==null)
	    {
			metricModel.getMetric().setDescription("");
	    	
	    }

		setBeans(metricModel.getMetric());
		ThunderdomeMarker.todo("THU-2382");
	}

	@Override
	protected void updateModelAfterSaveAs()
	{
		Metric metric = (Metric) this.getAEEditorModel().getModelObject();
		this.set_metric(metric);
	}

	public boolean isSaveAsAllowed()
	{
		return true;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent)
	{
		this.setParent(parent);
		// The null check means only the first call builds the view; later calls just record the
		// parent.
		if (view == null)
		{
			try
			{
				TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator
						.getDefault().getFormColors()), parent.getDisplay());
				// The view is assigned before createControl, so if a later step throws, view stays
				// non-null and a repeat call skips setup.
				view = new MetricEditorView(toolkit);
				view.setAdapter(this);
				view.createControl(parent);
				this.addViewListeners();
				// Runs after the listeners are attached, so setting the beans happens with the
				// view already wired to this controller.
				this.reflectNewAEEditorModel();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus()
	{
		// Before createPartControl has built the view, a focus request does nothing.
		if (view != null)
		{
			view.getControl().setFocus();
		}
	}

	protected PropertyView getPropertyView()
	{
		return view;
	}

	public AEEditorModel getAEEditorModel()
	{
		return metricModel;
	}

}
