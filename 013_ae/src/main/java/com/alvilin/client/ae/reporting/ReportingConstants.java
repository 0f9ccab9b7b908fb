/*
 * Relative paths of the reporting images. Each path is added to ALL_IMAGES as its constant is
 * initialised, so the list ends up holding all fifteen paths in declaration order.
 */
package com.alvilin.client.ae.reporting;

import java.util.ArrayList;
import java.util.List;

public class ReportingConstants
{
  /**
   * This must stay declared above every registerImage call. Static initialisers run from top to
   * bottom, so a later declaration would leave the list null when the first path is added.
   */
  public final static List ALL_IMAGES = new ArrayList();

  private static String registerImage(String image)
  {
    // There is no duplicate check, so registering the same path twice adds it twice. The path is
    // returned unchanged, so each constant equals its file path; for example, IMAGE_REPORT_16 is
    // library16/report_16x16.gif.
    ALL_IMAGES.add(image);
    return image;
  }

  // Report Filters
  public final static String IMAGE_WIZARD_NEW_REPORT_FILTER = registerImage("librarywiz/filter_wiz.gif");
  public final static String IMAGE_REPORT_FILTER_16 = registerImage("library16/filter_16x16.gif");
  public final static String IMAGE_REPORT_FILTER_32 = registerImage("library32/filter_32x32.gif");

  // Report Transformations
  public final static String IMAGE_WIZARD_NEW_REPORT_TRANSFORMATION = registerImage("librarywiz/transformation_wiz.gif");
  public final static String IMAGE_REPORT_TRANSFORMATION_16 = registerImage("library16/transformation_16x16.gif");
  public final static String IMAGE_REPORT_TRANSFORMATION_32 = registerImage("library32/transformation_32x32.gif");

  // Reports
  public final static String IMAGE_WIZARD_NEW_REPORT = registerImage("librarywiz/report_wiz.gif");
  public final static String IMAGE_REPORT_16 = registerImage("library16/report_16x16.gif");
  public final static String IMAGE_REPORT_32 = registerImage("library32/report_32x32.gif");
  public final static String IMAGE_REPORT_PAGE_16 = registerImage("library16/report_page_16x16.gif");
  public final static String IMAGE_REPORT_CHART_16 = registerImage("library16/report_chart_16x16.gif");
  public final static String IMAGE_REPORT_DATASOURCE_16 = registerImage("library16/report_datasource_16x16.gif");
  public final static String IMAGE_REPORT_PAGE_32 = registerImage("library32/report_page_32x32.gif");
  public final static String IMAGE_REPORT_CHART_32 = registerImage("library32/report_chart_32x32.gif");
  public final static String IMAGE_REPORT_DATASOURCE_32 = registerImage("library32/report_datasource_32x32.gif");
}
