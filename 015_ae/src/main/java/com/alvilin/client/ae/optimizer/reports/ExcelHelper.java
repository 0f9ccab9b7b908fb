/*
 * Writes a JFace table viewer's contents as comma-separated text. A header row comes from the
 * column titles, then one row per element with cell text from the label provider. Each cell goes
 * through writeToCsv, which quotes strings containing commas or quotes. A null viewer writes
 * nothing.
 */
package com.alvilin.client.ae.optimizer.reports;

import com.alvilin.core.StringUtilities;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableColumn;

public class ExcelHelper
{
	
	/**
	 * Writes the columns and rows of a table viewer as CSV
	 * @param out writer to write to
	 * @param tableViewer tableViewer to write
	 */
	public static void exportTableToExcel( BufferedWriter out, TableViewer tableViewer ) throws IOException
	{
		// Up to six fraction digits with no grouping, so 1234.5 is written as 1234.5 rather than
		// 1,234.5, which would split into two cells.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(6);
		nf.setMinimumFractionDigits(0);
		nf.setGroupingUsed(false);
		
		// Month/day/year with 12-hour time and an AM/PM marker.
		DateFormat df = new SimpleDateFormat("M/d/yyyy h:mm:ss a");

		if (tableViewer != null)
		{
      // The column count fixes how many cells each row gets.
      TableColumn[] columns = tableViewer.getTable().getColumns();

			for( int i = 0; i < columns.length; i++)
			{
				// A comma goes before every cell but the first, so rows have no trailing comma.
				if ( i > 0 )
				  out.write(',');
        writeToCsv( out, columns[i].getText(), nf, df );
			}

			out.write('\n');

			ITableLabelProvider labelProvider = (ITableLabelProvider)tableViewer.getLabelProvider();

			Object[] elements;
			IStructuredContentProvider provider = (IStructuredContentProvider)tableViewer.getContentProvider();
			// A limited provider is asked for Integer.MAX_VALUE elements so the export holds every
			// row, not just the display cap.
			if ( provider instanceof LimitedStructuredContentProvider )
			  elements = ((LimitedStructuredContentProvider)provider).getElements( tableViewer.getInput(), Integer.MAX_VALUE );
			else
        elements = provider.getElements(tableViewer.getInput());
			for (int row = 0; row < elements.length; row++)
			{
				Object objectRow = elements[row];

				for (int column = 0; column < columns.length; column++)
				{
					if (column > 0)
					  out.write(',');
					// A null cell text matches no case in writeToCsv and leaves an empty cell.
					writeToCsv( out, labelProvider.getColumnText(objectRow, column), nf, df );
				}
				out.write('\n');
			}
		}
	}

  /**
   * Values that are not a String, Date or Number, including null, write nothing.
   */
  private static void writeToCsv( Writer out, Object value, NumberFormat nf, DateFormat df ) throws IOException {
    if ( value instanceof String ) {
      String s = (String)value;
      // quote the value only if it contains a comma or '"', doubling any embedded quotes
      if ( s.indexOf( ',' ) >= 0 || s.indexOf( '"' ) >= 0 )
        s = '"' + StringUtilities.replaceCharByString( s, '"', "\"\"" ) + '"';
      // For example, a"b,c is written as "a""b,c".
      out.write( s );
      // TODO: we should probably also check for embedded newlines and/or tabs
    } else if (value instanceof Date) {
      out.write( df.format( value ));
    } else if (value instanceof Number) {
      out.write( nf.format( value ));
    }
  }
}
