/*
 * The start point figure, which shows a start event icon from the theme. The icon is placed at
 * (9,9) and is 54 wide. A height of -1 means the figure's preferred height is used. The name
 * label, when there is one, sits below the icon with a gap of 30 pixels.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.controller.StartPointAE;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class StartPointWidget extends ServiceItemWidget
{
  private static final Category logger = Category.getInstance(StartPointWidget.class);
  private static final int IMAGE_TEXT_GAP = 30;
  private static final int BORDER_GAP = 8;
  
  /**
   * The values are top and left -6, bottom 8, right 8*3/2 = 12 in integer math.
   */
  private static final Insets PORTS_INSETS = new Insets( -6, -6, BORDER_GAP, BORDER_GAP * 3/2 );

  public StartPointWidget(StartPointAE startPointAE)
  {
    super(startPointAE,
          ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/start_event_32x32.gif"));

    getContentFigure().getLayoutManager().setConstraint(getIconFigure(), 
      new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 54, -1));
    if (hasNameLabel())
      getContentFigure().getLayoutManager().setConstraint(getNameLabel(), 
        new Rectangle(BORDER_GAP + 1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 
          54, -1));
  }

  protected Insets getPortsToImageInsets()
  {
    return PORTS_INSETS;
  }
}
