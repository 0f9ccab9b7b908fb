/*
 * Holds one Metric as the editor model. Its getters read that metric directly, and setMetric or
 * setModelObject replace it. The model type string is the constant "Metric".
 */
package com.alvilin.client.ae.forms.metric.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

/**
 * This implementation of the AEModel interface represents a Metric
 * root model object.
 * 
 */
public class MetricAEModel implements AEEditorModel<POType.Metric> {
	private static final Category logger = Category
			.getInstance(MetricAEModel.class);
	public static final String METRIC_MODEL_TYPE = "Metric";
	private Metric metric;

	public MetricAEModel(Metric metric) {
		super();
		this.metric = metric;
	}

	public TWModelObject getModelObject() {
		return metric;
	}

	public String getModelType() {
		return METRIC_MODEL_TYPE;
	}

	/**
	 * A metric without an id yet is identified by the metric object itself, so callers always get
	 * a non-null key as long as the metric is set.
	 */
	public Object getId() {
		if (metric.getId() != null)
			return metric.getId();
		else
			return metric;
	}

	public Metric getMetric() {
		return metric;
	}

	public void setMetric(Metric metric) {
		this.metric = metric;
	}

	public String getName() {
		return metric.getName();
	}

	/**
	 * Any object that is not a Metric fails the cast with a ClassCastException.
	 */
	public void setModelObject(TWModelObject model) {
		metric = (Metric) model;
	}

}
