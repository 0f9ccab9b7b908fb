package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.gef.FadeHelper;
import com.alvilin.client.ae.util.FontUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Step figure whose content figure stacks the step icon, an optional name label of at most
 * MAX_LINES wrapped lines and a hidden breakpoint adornment; it can also paint port markers and a
 * token image on top.
 */
public abstract class TWAbstractStepFigure extends AbstractSelectableFigure implements FadeableFigure

{

    private static final org.apache.log4j.Category logger = org.apache.log4j.Category.getInstance(TWAbstractStepFigure.class);
  private static final int MAX_LINES = 3;
  protected static final int BORDER_GAP = 0;
  /** Default constraints of the content figure. * */
  protected Rectangle CONTENT_FIGURE_DEFAULT_CONSTRAINTS = new Rectangle(1, 1, -1,
          -1);
  private static final int CLIPPING_EXPAND = 50;
  private static final int FIGURE_PORT_SIZE = 4;
  private static final int IMAGE_TEXT_GAP = 20;
  private static final Insets PORTS_NO_OFFSET_FROM_IMAGE_INSETS = new Insets(0, 0, 0,
          0);

  private Label nameLabel;
  protected java.util.List lines;
  private ImageFigure iconFigure;
  private boolean showPorts;

  /**
   * The in-between figure that holds the icon, the name label and the adornments.
   */
  private Figure contentFigure;

  private boolean showTokenIcon;

  private Figure adornmentsFigure;
  private ImageFigure breapointsIcon;

  private boolean faded;

  public TWAbstractStepFigure(Image image)
  {
    super();

    setLayoutManager(new XYLayout()
    {

      /**
       * Compensates the negative constraints that are placed in some of the childrens'
       * constraints, so that the figure's children keep non-negative coordinates.
       */
      public Point getOrigin(IFigure parent)
      {
        Point result = super.getOrigin(parent);

        // Shifting the origin by the most negative child constraint keeps children with negative x
        // or y inside the figure; getPortsRectangle applies the same shift so the ports line up
        // with the icon.
        Point offset = findRequiredContentFigureOffset();

        result.x -= offset.x;
        result.y -= offset.y;

        return result;
      }
    });

    add(getContentFigure());
    getLayoutManager().setConstraint(getContentFigure(), CONTENT_FIGURE_DEFAULT_CONSTRAINTS);

    // Read once so the add and the constraint steps below agree even if hasNameLabel is
    // overridden.
    boolean hasNameLabel = hasNameLabel();
    /** This call creates an icon figure * */
    IFigure icon = getIconFigure();

    /**
     * Assigns an image to the figure. If we don't do this the image will not be drawn
     */
    setImage(image);

    // The icon goes in first; the name label and the adornments follow it.
    getContentFigure().add(icon);

    if (hasNameLabel)
    {
      getContentFigure().add(getNameLabel());
    }

    getContentFigure().getLayoutManager().setConstraint(icon,
            new Rectangle(1, 1, -1, -1));
    if (hasNameLabel)
    {
      // The label sits below the icon: with BORDER_GAP 0 and a 40-pixel icon the label starts at y
      // = 0 + 40 + 20 = 60.
      getContentFigure().getLayoutManager().setConstraint(getNameLabel(),
              new Rectangle(1, BORDER_GAP + icon.getSize().height + IMAGE_TEXT_GAP, -1, -1));
    }

    //load breakpoint icons when the step is initialized but make the icons invisible
    //will only set them to visible when needed
    getContentFigure().add(getAdornmentsFigure());
    // Places the adornments IMAGE_TEXT_GAP above the bottom of the image, so a 40-pixel image puts
    // them at y = 20, over the lower part of the icon.
    getContentFigure().getLayoutManager().setConstraint(getAdornmentsFigure(),
            new Rectangle(3, image.getBounds().height - IMAGE_TEXT_GAP, -1, -1));

    setBorder(new MarginBorder(BORDER_GAP, BORDER_GAP, 1, 1));
  }

  public Figure getAdornmentsFigure()
  {
    if (adornmentsFigure == null)
    {
      adornmentsFigure = new Figure();
      adornmentsFigure.setLayoutManager(new FlowLayout());
      adornmentsFigure.add(getBreapointsIcon());
    }
    return adornmentsFigure;
  }

  public ImageFigure getBreapointsIcon()
  {
    if (breapointsIcon == null)
    {
      breapointsIcon = new ImageFigure();
      breapointsIcon.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_DEBUG_16x16));
      breapointsIcon.setVisible(false);
    }
    return breapointsIcon;
  }

  /**
   * Lazy initialization of the content figure.
   *
   * @return The content figure, with an XYLayout as its layout manager.
   */
  public Figure getContentFigure()
  {
    if (contentFigure == null)
    {

      contentFigure = new Figure();
      contentFigure.setLayoutManager(new XYLayout());
    }

    return contentFigure;
  }

  /**
   * Every figure other than the icon is shifted one index higher, which keeps the icon ahead of
   * children added with an explicit index.
   */
  public void add(IFigure figure,
                  Object constraint,
                  int index)
  {

    if (figure != getIconFigure())
    {
      index++;
    }
    //all figures except the icon one should be inserted at the index+1
    super.add(figure, constraint, index);
  }

  protected abstract Map getPortsLocationIdToPoint();

  public void paint(Graphics graphics)
  {
    super.paint(graphics);

    if (showPorts)
    {
      Rectangle oldClip = new Rectangle();
      graphics.getClip(oldClip);

      Color oldBackground = graphics.getBackgroundColor();

      try
      {
        Rectangle newClip = new Rectangle();
        graphics.getClip(newClip);
        // Ports are drawn on the icon edge and can stick out past the current clip, so the clip is
        // widened by CLIPPING_EXPAND on every side while they are painted.
        graphics.setClip(newClip.expand(new Insets(CLIPPING_EXPAND,
                CLIPPING_EXPAND, CLIPPING_EXPAND, CLIPPING_EXPAND)));
        graphics.setBackgroundColor(ColorConstants.blue);

        Map portMap = getPortsLocationIdToPoint();
        if (portMap != null)
        {
          Rectangle portsRect = getPortsRectangle();

          for (Iterator portsIter = portMap.values().iterator(); portsIter.hasNext();)
          {
            Point currentPortPoint = (Point) portsIter.next();

            // Port points are relative to the ports rectangle, so each marker starts from the
            // figure bounds plus that rectangle's origin.
            int x = getBounds().x + portsRect.x;
            int y = getBounds().y + portsRect.y;
            // A zero coordinate leaves the marker at the rectangle edge; otherwise the marker is
            // centred on the point by stepping back half of FIGURE_PORT_SIZE (4 / 2 = 2). Both
            // branches apply the same offset.
            if (currentPortPoint.x != 0)
            {
              if (currentPortPoint.x >= portsRect.width + FIGURE_PORT_SIZE)
              {
                x += currentPortPoint.x - FIGURE_PORT_SIZE / 2;
              }
              else
              {
                x += currentPortPoint.x - FIGURE_PORT_SIZE / 2;
              }
            }
            if (currentPortPoint.y != 0)
            {
              if (currentPortPoint.y >= portsRect.height + FIGURE_PORT_SIZE)
              {
                y += currentPortPoint.y - FIGURE_PORT_SIZE / 2;
              }
              else
              {
                y += currentPortPoint.y - FIGURE_PORT_SIZE / 2;
              }
            }
            graphics.fillRectangle(x, y, FIGURE_PORT_SIZE,
                    FIGURE_PORT_SIZE);
          }

        }
      }
      finally
      {
        // The finally block restores the clip and the background even if a port point is not a
        // Point or drawing throws.
        graphics.setClip(oldClip);
        graphics.setBackgroundColor(oldBackground);
      }
    }

    // Tokens are painted after the ports, so the token image is drawn over them.
    paintTokens(graphics);
  }

  protected void paintTokens(Graphics graphics)
  {
    if (showTokenIcon)
    {
      graphics.drawImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_MONITOR_BPD_TOKEN_16x16),
              calculateTokenLocation());
    }
  }

  protected Point calculateTokenLocation()
  {
    int offsetX = getIconFigure().getBounds().x;
    int offsetY = getIconFigure().getBounds().y;

    Point result = new Point();
    // The point returned is the icon origin plus half the image size; with a 32x32 image at (10,
    // 10) that gives (26, 26). drawImage treats it as the top-left corner of the token image.
    result.x = offsetX + getIconFigure().getImage().getBounds().width / 2;
    result.y = offsetY + getIconFigure().getImage().getBounds().height / 2;

    return result;
  }

  public boolean isShowToken()
  {
    return showTokenIcon;
  }

  public void showTokenIcon(boolean show)
  {
    showTokenIcon = show;
    repaint();
  }

  /**
   * This method sets the name or title of the step. The name is just a label the displays the name
   * of the step in the diagram.
   *
   * @param text The name of the step
   */
  public void setName(String text)
  {
    // Uses the field directly, so getNameLabel must have run first; the constructor only does that
    // when hasNameLabel() returns true, otherwise this throws NullPointerException.
    nameLabel.setText(text);
  }

  public void showLabel(boolean show)
  {
    getNameLabel().setVisible(show);
  }

  /**
   * This is a lazy init method meaning that the getNameLabel() method, will either return the
   * existing nameLabel or will create a new one.
   *
   * @return The nameLabel field.
   */
  public Label getNameLabel()
  {
    if (nameLabel == null)

    {

      nameLabel = new FadeableLabel()
      {
        /**
         * Paints the label with every line of its text centered horizontally and, if
         * doVerticalCenterText() returns true, the whole text centered vertically.
         *
         * @param graphics An org.eclipse.draw2d.Graphics Object.
         */
        protected void paintFigure(Graphics graphics)
        {
          // The faded colour is set before any drawing so that both the background and the text
          // use it.
          setFadedColor(graphics);
          if (isOpaque())
          {
            super.paintFigure(graphics);
          }
          Rectangle bounds = getBounds();
          graphics.translate(bounds.x, bounds.y);

          if (getIcon() != null)
          {
            graphics.drawImage(getIcon(), getIconLocation());
          }
          Point location = getTextLocation().getCopy();
          // Fewer than MAX_LINES lines are pushed down by half of the missing line heights: one
          // line with a 15-pixel font gives y = (2 * 15) / 2 = 15.
          if ((lines != null) && (lines.size() > 0) && (lines.size() < MAX_LINES) && doVerticalCenterText())
          {
            int fonth = graphics.getFontMetrics().getHeight();
            int missing = MAX_LINES - lines.size();
            location.y = (missing * fonth) / 2;
          }
          if (lines != null)
          {
            for (int i = 0; i < lines.size(); i++)
            {
              // Each line is centred on its own. The text comes from the lines list filled by
              // formatTextForLabel, not from getText().
              location.x = (getBounds().width - (FontUtils.calculateStringWidth(lines.get(i).toString(), getNameLabel().getFont()))) / 2;
              graphics.drawText(lines.get(i).toString(), location);
              location.y += graphics.getFontMetrics().getHeight();
            }
          }
          graphics.translate(-bounds.x, -bounds.y);
        }

        public Rectangle getBounds() {
          if (!doVerticalCenterText())
            return super.getBounds();
          Rectangle bounds = new Rectangle(super.getBounds());
          // A vertically centred label always has a fixed height of 40 pixels, whatever its layout
          // gives it.
          bounds.height = 40;
          return bounds;
        }
      };

    }
    return nameLabel;
  }

  // text in label is centered vertically if the method returns true  
  protected boolean doVerticalCenterText() {
      return false;
  }

  protected String formatTextForLabel(String text,
                                      int width)
  {
    return formatTextForLabel(text, width, getNameLabel().getFont());
  }

  /**
   * Splits the text into at most MAX_LINES lines no wider than width and stores them in the lines
   * field, which paintFigure draws. The returned string joins the lines with newlines and never
   * contains the "..." added below. Null text throws a NullPointerException; empty text gives ""
   * and an empty list.
   */
  protected String formatTextForLabel(String text,
                                      int width,
                                      Font font)
  {
    String result = "";
    lines = new ArrayList();
    String remaining = text;
    while (remaining.length() > 0 && lines.size() < MAX_LINES)
    {
      String line = getNextLine(remaining, width, font);
      if (result.length() > 0)
        result += "\n";
      lines.add(line);
      result += line;
      // getNextLine always returns a prefix of remaining, so cutting off its length moves on to
      // the rest of the text.
      if (line.length() < remaining.length())
        remaining = remaining.substring(line.length(), remaining.length());
      else
        remaining = "";
    }
    if (lines.size() >= MAX_LINES && remaining.length() > 0)
    {
      // When text is left over after MAX_LINES lines, only the drawn last line gets "...".
      lines.set(MAX_LINES - 1, ((String) lines.get(MAX_LINES - 1)) + "...");
    }
    return result;
  }

  /**
   * Returns the longest run of whole words, starting at the front of the text, that stays narrower
   * than width. A single word that is too wide is cut one character after it first reaches width.
   * Spaces stay at the start of the word after them.
   */
  protected String getNextLine(String text,
                               int width,
                               Font font)
  {
    String line = "";
    int pos = 0;
    while (pos < text.length())
    {
      int i = pos;
      // The i == pos test always takes at least one character, so a leading space becomes part of
      // the next word and the loop always moves forward.
      while ((i < text.length()) && ((i == pos) || (text.charAt(i) != ' ')))
        i++;

      String word = text.substring(pos, i);
      pos = i;

      String possibleLine = line;
      // An empty line gets a leading space before its first word is measured and kept.
      if (possibleLine.length() == 0)
        possibleLine += " ";
      possibleLine += word;

      if (FontUtils.calculateStringWidth(possibleLine, font) >= width)
      {
        // Once the line has words, an overflowing word is left for the next line instead of being
        // split.
        if (line.length() != 0)
          return line;
        for (int iWord = 0; iWord < word.length(); iWord++)
        {
          line += word.charAt(iWord);
          if (FontUtils.calculateStringWidth(line, font) >= width)
          {
            return line;
          }
        }
      }
      line = possibleLine;
    }
    return line;
  }

  /**
   * Returns the selection rectangle of the figure, used  by AbstractSelectableFigure
   *
   * @return Rectangle descriptor of the selection rectangle
   */
  protected Rectangle getSelectionRectangle()
  {
    Rectangle bounds = getBounds();
    return new Rectangle(bounds.x + BORDER_GAP, bounds.y + BORDER_GAP,
            bounds.width - BORDER_GAP, bounds.height - BORDER_GAP);
  }

  /**
   * The method is supposed to be overriden by those figures (children of this one) that do not
   * need a name label.
   *
   * @return boolean that is "false" if the figure does not need a name label.
   */
  protected boolean hasNameLabel()
  {
    return true;
  }

  /**
   * Lazily creates the figure that shows the step's image.
   */
  public final ImageFigure getIconFigure()
  {
    if (iconFigure == null)
    {
      iconFigure = new FadeableImageFigure();
    }

    return iconFigure;
  }

  public void setImage(Image image)
  {
    getIconFigure().setImage(image);
  }


  public void setFaded(boolean faded)
  {
    // The label and icon are only updated when the state changes. getNameLabel here creates the
    // label even for figures without one.
    if (this.faded!=faded)
    {
      this.faded = faded;
                     ((FadeableLabel) getNameLabel()).setFaded(faded);
                      ((FadeableImageFigure) getIconFigure()).setFaded(faded);
    }
  }


  public boolean isFaded()
  {
    return faded;
  }


  public boolean isShowPorts()
  {
    return showPorts;
  }

  public void setShowPorts(boolean showPorts)
  {
    if (this.showPorts != showPorts)
    {
      this.showPorts = showPorts;

      // Only the repaint is needed, but invalidate marks the layout as out of date as well.
      invalidate();
      repaint();
    }
  }
  
  //this method is used to compensate in the layout manager the negative constraints of the children
  public Point findRequiredContentFigureOffset()
  {
    List children = getChildren();
    LayoutManager layoutManager = getLayoutManager();
    //start from (0,0) and search for the smallest negative values
    Point result = new Point();
    if (children != null)
    {
      for (int i = 0; i < children.size(); i++)
      {
        IFigure child = (IFigure) children.get(i);
        Rectangle constraint = (Rectangle) layoutManager.getConstraint(child);
        if (constraint != null)
        {
          if (constraint.x < result.x)
          {
            result.x = constraint.x;
          }
          if (constraint.y < result.y)
          {
            result.y = constraint.y;
          }
        }
      }
    }
    return result;
  }

  protected Insets getPortsToImageInsets()
  {
    return PORTS_NO_OFFSET_FROM_IMAGE_INSETS;
  }

  /**
   * This returns a rectangle along the edges of the figure that includes all the ports
   * (sources/targets locations). This is found by calculating the location of the icon, and the
   * location of the ports icons according to the icon.
   *
   * @return Rectangle Descriptor that is located around the figure
   */
  public final Rectangle getPortsRectangle()
  {
    Rectangle bounds = getBounds();
    Rectangle iconBounds = getIconFigure().getBounds();
    int realIconWidth = getIconFigure().getImage().getBounds().width;
    int realIconHeight = getIconFigure().getImage().getBounds().height;

    // The rectangle of the real image, centred in the icon figure's bounds and given relative to
    // this figure. A 40x40 figure with a 32x32 image gives (4, 4, 32, 32).
    Rectangle result = new Rectangle((int) Math.round(((double) (iconBounds.width - realIconWidth)) / 2),
            (int) Math.round(((double) (iconBounds.height - realIconHeight)) / 2),
            realIconWidth, realIconHeight);

    result.expand(getPortsToImageInsets());

    //compensate the offset caused by negative child constraints
    Point requiredContentFigureOffset = findRequiredContentFigureOffset();
    result.x -= requiredContentFigureOffset.x;
    result.y -= requiredContentFigureOffset.y;

    return result;
  }

    public Color getFadeAwareColor(Color color) {
        return isFaded()? FadeHelper.getFadedColor(color): color;
    }
}
