/*
 * Shows a name label with an icon as the center of a fixed-height library row (24 pixels unless a
 * height is given). It fills the row for selection or hover, and hides or highlights the row to
 * match a name filter.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.draw2d.figures.SubstringHighlightLabel;
import com.alvilin.client.ae.library.views.common.BasicLibraryFigure;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;

public class NameFilteredFigure<T> extends BasicLibraryFigure<T>
{
  private static final int HEIGHT = 24;
  private SubstringHighlightLabel label;

  public NameFilteredFigure(String item, Image icon)
  {
    this(item, icon, HEIGHT);
  }

  public NameFilteredFigure(String item, Image icon, int height)
  {
    super(height);
    label = new SubstringHighlightLabel(item);
    label.setBackgroundColor(TWThemeResources.getInstance().color(ThemeColor.PART_MARK_COLOR));
    label.setIcon(icon);
    label.setLabelAlignment(PositionConstants.LEFT);
    setCenterFigure(label);
  }

  @Override
  public void itemStateChanged(String state)
  {
    // Selection wins over hover; with neither, a null fill color is set, which clears the fill.
    if (state.equals("mouseover") || state.equals("selected"))
    {
      Color color = null;
      if (getTreeListControl().isItemSelected(this))
      {
        color = TWThemeResources.getInstance().color(ThemeColor.PART_SELECTCOLOR);
      }
      else if (isMouseOver())
      {
        color = TWThemeResources.getInstance().color(ThemeColor.PART_HIGHLIGHT_SELECTCOLOR);
      }
      setFillColor(color);
    }
  }

  public void setNameFilter(String nameFilter)
  {
    // A null or empty filter shows the row and clears any highlight.
    if (nameFilter == null || nameFilter.length() == 0)
    {
      label.setHighlight(0, 0);
      setHidden(false);
    }
    else
    {
      // Matches against the lowercased label text: text "Order Form" with filter "form" gives idx
      // 6, so the highlight starts at 6 and spans 4 characters.
      int idx = label.getText().toLowerCase().indexOf(nameFilter);
      if (idx < 0)
      {
        setHidden(true);
      }
      else
      {
        setHidden(false);
        label.setHighlight(idx, nameFilter.length());
      }
    }
  }

  public SubstringHighlightLabel getLabel()
  {
    return label;
  }
}
