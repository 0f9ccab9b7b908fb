package com.alvilin.core.chart.jviews;

import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartObject;
import com.alvilin.logger.WLELoggerConstants;

import ilog.views.util.IlvProductUtil;
import ilog.views.util.convert.IlvConvert;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Logger;

/**
 * Main entry point into a charting system using ILog's JViews Charts
 * library.
 */
public class JViewsChartsFactory extends ChartFactory {

  /**
   * Logger used for this class.
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$

  static {
    // The license check runs with this class's own privileges, independent of the calling code's
    // permissions. It runs once, on class load.
    AccessController.doPrivileged(new PrivilegedAction<Void>() {
      public Void run() {
        IlvProductUtil.DeploymentLicenseRequired("JViews-Charts"); //$NON-NLS-1$
        return null;
      }
      });
    // Registered globally, so CSS string values can be converted to chart data series by any
    // chart.
    IlvConvert.addConverter(new StringToChartDataSeriesConverter());
  }

  @Override
  protected ChartObject getChartObjectInternal(ChartDef definition, String css) {
    // This must run before JViewsChartsObject parses the CSS.
    css = correctCSSLineBreaks(css);

    return new JViewsChartsObject(definition, css);
  }

  /**
     * This function takes in raw CSS, and converts line breaks inside
     *  double-quoted strings to the \n escape sequence used by JViews CSS.
     *  
     *  For example, 
     *  graph { content: "line1
     *  line2"; }
     *  
     *  would be changed to: 
     *  graph { content: "line1\nline2"; } 
     * 
     * 
     * @param css
     *            the raw CSS that is going to be used to render the graph.
     * @return
     *            corrected CSS that will work properly with the JViews library.
     */
    private String correctCSSLineBreaks(String css) {

      char currentChar;
      StringBuilder cssStrBuilder = new StringBuilder();
      boolean inQuotes = false;

      for (int i = 0; i < css.length(); i++) {
        currentChar = css.charAt(i);

        // Every double quote toggles the state. Escaped quotes and single-quoted strings are not
        // treated specially. A null css throws.
        if (currentChar == '"') {
          inQuotes = !inQuotes;
        }

        // Only a LF is escaped. In a CRLF pair, the CR is kept as is.
        if (currentChar == '\n' && inQuotes) {
          cssStrBuilder.append("\\n");
        } else {
          cssStrBuilder.append(css.charAt(i));
        }
      }

      return cssStrBuilder.toString();
    }
}
