/*
 * Holds shared helpers for report processors. They build SWT labels, collapsible sections and
 * table columns, copy accumulated time and histogram data into chart series, and format
 * millisecond durations. The default export behaviour reports nothing exportable: canExportToExcel
 * is false and exportToExcel writes nothing, so a subclass that exports overrides both. The
 * remaining ReportProcessor lifecycle methods are left to subclasses.
 */
package com.alvilin.client.ae.optimizer.reports;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.optimizer.graphs.HistogramBarChart;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.client.ae.widgets.complex.TWSection;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractReportProcessor implements ReportProcessor
{

	/**
	 * Creates a wrapping label that copies the parent's background so it blends in, and spans the
	 * row horizontally.
	 */
	protected Label addLabel(Composite parent, String text)
	{
		final Label wLabel = new Label( parent, SWT.WRAP );
		wLabel.setBackground( parent.getBackground() );
		wLabel.setText( text );
		wLabel.setLayoutData( SwtUtils.getHorizontalGridData() );
		return wLabel;
	}

	/**
	 * Creates a collapsible section with a title bar and twistie that starts expanded, and gives
	 * it a single-column grid layout for its children.
	 */
	protected TWSection newSection( final TWToolkit toolkit, Composite parent)
	{
		final TWSection section = toolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		section.setLayoutData(SwtUtils.getHorizontalGridData());
		section.setLayout(new GridLayout(1, false));
		return section;
	}

	/**
	 * The column is created with SWT.CENTER, but setAlignment then replaces that with the caller's
	 * alignment.
	 */
	protected TableColumn addColumn( Table table, String columnName, int width, int alignment )
	{
		final TableColumn column = new TableColumn( table, SWT.CENTER );
		column.setText( columnName );
		column.setWidth( width );
		column.setAlignment(alignment);
		return column;
	}

	/**
	 * Writes nothing by default, matching canExportToExcel returning false.
	 */
	public void exportToExcel( BufferedWriter out ) throws IOException 
	{
	}

	public boolean canExportToExcel()
	{
		return false;
	}

  /**
   * The x value of each point is the bucket index. With avg set, a point is the bucket's sum
   * divided by its count, and buckets with a zero count are skipped, which leaves gaps. Without
   * avg, every bucket's raw sum is added, including zeros. Sums is read at the same indexes as
   * counts.
   */
  protected void addTimePeriodSeries(String seriesName, TimeChartDataAccumulator timeData , LineChart chart, boolean avg) {
    LineChart.Series series = chart.addSeries(seriesName);
    final float[] counts = timeData.getCounts();
    long[] sums = timeData.getSums();
    final int len = counts.length;
    if (avg) {
      for (int i = 0; i < len; i++) {
        float count = counts[i];
        if (count > 0) {
          // The cast makes this a double division. For example, a sum of 300 over a count of 4
          // plots 75.0.
          series.addDataPoint(i, (double) sums[i] / count);
        }

      }
    } else {
      for (int i = 0; i < len; i++) {
        series.addDataPoint(i, sums[i]);
      }
    }
  }

	protected void addHistogramSeries(String seriesName, HistogramDataAccumulator hda, HistogramBarChart chart) {
	  // The series spans the accumulator's minimum to maximum value, and each bucket's count is
	  // copied by index.
	  final HistogramBarChart.Series series = chart.addSeries(seriesName, hda.getMinValue(), hda.getMaxValue());
    final int[] counts = hda.getCounts();
	  final int length = counts.length;
	  for (int i = 0; i < length; i++) {
	    series.setCountForBucket(i, counts[i]);
	  }
  }

	/**
	 * Formats a millisecond count as a duration. ONE_MINUTE is 60000 ms, ONE_HOUR 3600000 and
	 * ONE_DAY 86400000. Parsing is not supported.
	 */
	public static class DurationNumberFormat extends NumberFormat
	{
		public static final long ONE_MINUTE = 60 * 1000;
		public static final long ONE_HOUR   = ONE_MINUTE * 60;
		public static final long ONE_DAY    = ONE_HOUR * 24;
    
    private String pattern;
    
    public DurationNumberFormat()
    {
    }
    
    public DurationNumberFormat( String pattern )
    {
      this.pattern = pattern;
    }
    
    public Number parse( String source, ParsePosition parsePosition )
    {
      throw new UnsupportedOperationException( "DurationNumberFormat.parse() not yet implemented." );
    }

    public StringBuffer format( double number, StringBuffer toAppendTo, FieldPosition pos )
    {
      // The cast drops any fraction of a millisecond. For example, 1500.9 is formatted as 1500.
      return format( (long)number, toAppendTo, pos );
    }

    public StringBuffer format( long number, StringBuffer toAppendTo, FieldPosition pos )
    {
      if ( pattern == null )
      {
        // By default, we display the total number of days, even if we need >1 digit,
        // then the hours, minutes, and seconds, and ignore milliseconds
        return toAppendTo.append( DurationFormatUtils.formatDuration( number, "d'd' HH:mm:ss" ));
      }
      else
      {
        // A custom pattern uses DurationFormatUtils syntax. With the default pattern, 90061000 ms
        // gives "1d 01:01:01".
        return toAppendTo.append( DurationFormatUtils.formatDuration( number, pattern ));
      }
    }
	}

}
