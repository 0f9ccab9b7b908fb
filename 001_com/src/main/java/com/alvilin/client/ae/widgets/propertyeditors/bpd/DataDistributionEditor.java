/*
 * Edits a BPDDataDistribution through three numeric sub-editors (value or average, range,
 * deviation) and a chart. updateUI reads the current distribution, fills the sub-editors and shows
 * only the ones its kind uses. When a sub-editor changes, a ChangePropertyCommand named "average",
 * "range" or "deviation" is run on the diagram editor; those names match setAverage, setRange and
 * setDeviation. Each of these setters rebuilds a distribution of the same kind through updateValue
 * and redraws the chart. createControl must run before setValue or updateUI, and setDiagramEditor
 * must run before the first edit.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.gef.widgets.DistributionChartFigure;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorResizedEvent;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.data.analysis.Distribution;
import com.alvilin.data.analysis.Histogram;
import com.alvilin.data.analysis.NormalDistribution;
import com.alvilin.data.analysis.Range;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.UniformDistribution;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A "composite" property editor for a data distribution; which value editors are shown depends on the distribution type.
 */
public class DataDistributionEditor extends AbstractPropertyEditor
{
   private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.widgets.propertyeditors.bpd.messages");
   /**
    * Holds the single value or the average; it also serves as this editor's control.
    */
   private DistributionTimeValueEditor timeAverageEditor;

   private DistributionTimeValueEditor timeRangeEditor;

   private DistributionTimeValueEditor timeDeviationEditor;

   private Canvas graphCanvas;
   private DistributionChartFigure chartFigure;
   private static final Color chartColor = new Color(null, 192, 128, 255);
   /**
    * Per-instance, unlike chartColor. It is replaced on every disabled refresh and freed when the
    * canvas is disposed.
    */
   private Color disabledColor;

   private static final String TEXT_SINGLE_VALUE = messages.getString("DataDistributionEditor.value");
   private static final String TEXT_AVERAGE = messages.getString("DataDistributionEditor.average");
   private static final String TEXT_RANGE = messages.getString("DataDistributionEditor.range");
   private static final String TEXT_DEVIATION = messages.getString("DataDistributionEditor.standardDeviation");

   private TWDiagramEditor diagramEditor;

   public Control getControl()
   {
      // The average editor's control stands for the whole composite; updateUI measures its parent
      // to detect size changes.
      return timeAverageEditor.getControl();
   }

   public void setDiagramEditor(TWDiagramEditor diagramEditor)
   {
      this.diagramEditor = diagramEditor;
   }

   protected void updateControls(boolean enabled, boolean readOnly)
   {
      updateUI();
   }

   /**
    * Builds a new distribution of the current kind from the three editors. A uniform distribution
    * spans average plus or minus range: average 10 and range 4 give Range(6, 14). A normal
    * distribution adds the deviation as sigma with the same bounds. A histogram or a null
    * distribution is left untouched.
    */
   public void updateValue()
   {
      Distribution dist = getDistribution();

      double averageValue = timeAverageEditor.getDoubleValue();
      double rangeValue = timeRangeEditor.getDoubleValue();
      double deviationValue = timeDeviationEditor.getDoubleValue();

      if (dist instanceof SingleValue)
      {
         setDistribution(new SingleValue(averageValue));
      }
      else if (dist instanceof UniformDistribution)
      {
         setDistribution(new UniformDistribution(new Range(averageValue - rangeValue, averageValue + rangeValue)));
      }
      else if (dist instanceof NormalDistribution)
      {
         setDistribution(new NormalDistribution(averageValue, deviationValue, new Range(averageValue - rangeValue, averageValue
               + rangeValue)));
      }
   }

   protected void executeCommand(Command command)
   {
      // Relies on setDiagramEditor having been called; the command then goes onto that editor's
      // command stack.
      diagramEditor.executeCommand(command);
   }

   public void setValue(Object value)
   {
      // The listener moves from the old value to the new one, so only the current model object's
      // changes reach this editor.
      if (getValue() != null)
         ((TWModelObject) getValue()).removePropertyChangeListener(this);
      super.setValue(value);
      if (value != null)
         ((TWModelObject) getValue()).addPropertyChangeListener(this);
      updateUI();
   }

   public void createControl(Composite parent, TWToolkit toolkit, Map settings)
   {
      super.createControl(parent, toolkit, settings);

      timeAverageEditor = new DistributionTimeValueEditor();
      Map s = new HashMap();
      s.put("display", TEXT_SINGLE_VALUE);
      timeAverageEditor.createControl(parent, toolkit, s);
      timeAverageEditor.addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            // Only a real change becomes a command; equal old and new values produce none.
            if (!evt.getNewValue().equals(evt.getOldValue()))
            {
               executeCommand(new ChangePropertyCommand(DataDistributionEditor.this, "average", evt.getOldValue(), evt
                     .getNewValue()));
            }
         }
      });

      timeRangeEditor = new DistributionTimeValueEditor();
      s = new HashMap();
      s.put("display", TEXT_RANGE);
      timeRangeEditor.createControl(parent, toolkit, s);
      timeRangeEditor.addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            if (!evt.getNewValue().equals(evt.getOldValue()))
            {
               executeCommand(new ChangePropertyCommand(DataDistributionEditor.this, "range", evt.getOldValue(), evt
                     .getNewValue()));
            }
         }
      });

      timeDeviationEditor = new DistributionTimeValueEditor();
      s = new HashMap();
      s.put("display", TEXT_DEVIATION);
      timeDeviationEditor.createControl(parent, toolkit, s);
      timeDeviationEditor.addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            if (!evt.getNewValue().equals(evt.getOldValue()))
            {
               executeCommand(new ChangePropertyCommand(DataDistributionEditor.this, "deviation", evt.getOldValue(), evt
                     .getNewValue()));
            }
         }
      });

      graphCanvas = new Canvas(parent, SWT.NONE);
      // The canvas spans three grid columns and asks for a height of 100 pixels.
      GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false, 3, 1);
      gridData.heightHint = 100;
      final LightweightSystem lws = new LightweightSystem(graphCanvas);
      graphCanvas.setLayoutData(gridData);
      graphCanvas.setBackground(parent.getBackground());

      chartFigure = new DistributionChartFigure();
      lws.setContents(chartFigure);

      graphCanvas.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent event)
         {
            // On dispose the chart figure is detached and the disabled colour freed, since SWT
            // colours must be disposed explicitly.
            lws.getRootFigure().remove(chartFigure);
            if (disabledColor != null)
            {
               disabledColor.dispose();
               disabledColor = null;
            }
         }
      });
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      super.propertyChange(evt);
   }

   public void setAverage(BigDecimal value)
   {

      // Each setter pushes the value into its sub-editor, rebuilds the model distribution from all
      // three editors, and redraws the chart.
      timeAverageEditor.setValue(value);
      updateValue();
      chartFigure.setDistribution(getDistribution());
   }

   public void setRange(BigDecimal value)
   {

      timeRangeEditor.setValue(value);
      updateValue();
      chartFigure.setDistribution(getDistribution());
   }

   public void setDeviation(BigDecimal value)
   {

      timeDeviationEditor.setValue(value);
      updateValue();
      chartFigure.setDistribution(getDistribution());
   }

   protected Distribution getDistribution()
   {
      // Null when no value is set.
      Distribution rc = null;
      BPDDataDistribution value = (BPDDataDistribution) getValue();
      if (value != null)
      {
         rc = value.getDistribution();
      }
      return rc;
   }


   protected void setDistribution(Distribution distribution)
   {
      // Does nothing when no value is set.
      BPDDataDistribution value = (BPDDataDistribution) getValue();
      if (value != null)
      {
         value.setDistribution(distribution);
      }
   }

   /**
    * Syncs the sub-editors, their visibility and the chart with the current distribution. A resize
    * event is fired if the visible set changes the parent's preferred size.
    */
   protected void updateUI()
   {
      // The editor may be refreshed after its widgets are gone, for example by a property change,
      // so a disposed control ends the refresh.
      if (getControl().isDisposed())
      {
         return;
      }

      boolean isSingleValue = false;
      boolean isUniform = false;
      boolean isNormal = false;
      boolean isHistogram = false;

      Distribution dist = getDistribution();

      if (dist != null)
      {
         if (dist instanceof SingleValue)
         {
            isSingleValue = true;
            timeAverageEditor.setValue(new BigDecimal(((SingleValue) dist).getPos()));
         }
         else if (dist instanceof UniformDistribution)
         {
            // This reverses updateValue: bounds [6, 14] show as average 10 and range 4.
            timeAverageEditor.setValue(new BigDecimal(dist.getBounds().middle()));
            timeRangeEditor.setValue(new BigDecimal(dist.getBounds().length() / 2.0));
            isUniform = true;
         }
         else if (dist instanceof NormalDistribution)
         {
            timeAverageEditor.setValue(new BigDecimal(dist.getBounds().middle()));
            timeRangeEditor.setValue(new BigDecimal(dist.getBounds().length() / 2.0));
            timeDeviationEditor.setValue(new BigDecimal(((NormalDistribution) dist).getSigma()));
            isNormal = true;
         }
         else if (dist instanceof Histogram)
         {
            // A histogram has no editable parameters, so only the chart shows.
            isHistogram = true;
         }
      }

      // Measured before visibility changes so it can be compared with the size afterwards.
      Point oldSize = getControl().getParent().computeSize(SWT.DEFAULT, SWT.DEFAULT);

      boolean enabled = isEnabled();
      boolean readOnly = isReadOnly();

      // Single value shows only the first editor, uniform adds range, normal adds deviation, and a
      // histogram or null shows none.
      timeAverageEditor.setVisible(isSingleValue || isUniform || isNormal);
      timeAverageEditor.setEnabledAndReadOnly(enabled, readOnly);
      // The first editor's label reads "value" for a single value and "average" otherwise.
      timeAverageEditor.getLabel().setText(isSingleValue ? TEXT_SINGLE_VALUE : TEXT_AVERAGE);
      timeAverageEditor.getControl().getParent().layout();

      timeRangeEditor.setVisible(isUniform || isNormal);
      timeRangeEditor.setEnabledAndReadOnly(enabled, readOnly);

      timeDeviationEditor.setVisible(isNormal);
      timeDeviationEditor.setEnabledAndReadOnly(enabled, readOnly);

      graphCanvas.setVisible(isUniform || isNormal || isHistogram);

      if (isEnabled())
      {
         chartFigure.setColoring(new DistributionChartFigure.SolidColoring(chartColor));
      }
      else
      {
         RGB bg = graphCanvas.getBackground().getRGB();
         RGB fg = chartColor.getRGB();
         // When disabled, the chart uses a colour halfway between the chart colour and the
         // background. For example, a red of 192 over a background of 255 gives 223. The previous
         // disabled Color is disposed once the new one is in use.
         Color oldDisabledColor = disabledColor;
         disabledColor = new Color(null, (fg.red + bg.red) / 2, (fg.green + bg.green) / 2, (fg.blue + bg.blue) / 2);
         chartFigure.setColoring(new DistributionChartFigure.SolidColoring(disabledColor));
         if (oldDisabledColor != null)
         {
            oldDisabledColor.dispose();
         }
      }

      chartFigure.setDistribution(dist);
      // notify listeners only when the preferred size of the parent actually changed
      if (!oldSize.equals(getControl().getParent().computeSize(SWT.DEFAULT, SWT.DEFAULT)))
      {
         fireResized(new PropertyEditorResizedEvent(this));
      }
   }
}
