/*
 * Draws a report chart from a ManualBusinessDataModel: setData registers a listener that redraws
 * whenever the data series property changes, and setupChartObject copies the model's label and
 * data series into the chart, with axis labels and a title taken from the two axis bindings' field
 * names.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.editors;

import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel;
import com.alvilin.client.ae.forms.common.editors.ChartDisplayEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartLabelFeature;
import com.alvilin.core.chart.ChartObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ManualReportChartDisplayEditor extends ChartDisplayEditor {
    private static final Logger logger = Logger.getLogger(ManualReportChartDisplayEditor.class);

    private ManualBusinessDataModel model;

    /**
     * data must be non-null and a ManualBusinessDataModel. setupChartObject reads model, which is
     * only assigned here, so setData has to run before the chart is set up.
     */
    public void setData( TWModelObject data ) {
        super.setData(data);
        data.addPropertyChangeListener( new PropertyChangeListener() {
            // Inner class for listening to ManualBusinessDataModel for changes in the dataserie
            public void propertyChange(PropertyChangeEvent evt) {
                if ( evt.getPropertyName().equals("dataSerie") )
                    updateImage();
            }
        });
        model = (ManualBusinessDataModel) data;
    }

    // Fills the chart with the model's label and data series
    protected void setupChartObject( ChartObject cobject ) {
        // If either series is null the chart object is left untouched. The series type comes from
        // the first chart capacity that is positive, checked bar, then line, then pie; for
        // example, metadata allowing zero bars and two lines gives 4, and none of the three gives
        // 0.
        if ( model.getDataSerie() != null && model.getLabelSerie() != null ) {
            cobject.setLabelSerie( new ChartDataSerie("bottom labels", 99, new ArrayList( model.getLabelSerie() ) ) );
            int serieType = 0;
            if ( cobject.getMetaData().getMaxBarSeries() > 0 )
                serieType = 2;
            else if ( cobject.getMetaData().getMaxLineSeries() > 0 )
                serieType = 4;
            else if ( cobject.getMetaData().getMaxPieSeries() > 0 )
                serieType = 3;

            cobject.setFeature("bottomLabel", new ChartLabelFeature( getXAxisLabel() ));
            cobject.setFeature("leftLabel", new ChartLabelFeature( getYAxisLabel() ));
            cobject.setFeature("title", new ChartLabelFeature( getXAxisLabel() + " / " + getYAxisLabel() ) );
            cobject.addSerie(0, new ChartDataSerie( getXAxisLabel(), serieType, new ArrayList( model.getDataSerie() ) ) );
        }
    }

    /**
     * Both axis labels read from the model's bindings, so the model needs non-null x and y
     * bindings before a chart is set up.
     */
    private String getYAxisLabel() {
        return model.getYAxisBinding().getFieldName();
    }

    private String getXAxisLabel() {
        return model.getXAxisBinding().getFieldName();
    }
}
