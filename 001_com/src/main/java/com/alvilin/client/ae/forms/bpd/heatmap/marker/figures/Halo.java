/*
 * Builds a halo shape that outlines or covers a group of visible draw2d figures. Builder walks a
 * figure tree and records each image and shape with its offset from the root, keeping a running
 * union of their bounds. getFillArea draws those items into a padded byte mask, grows it with a
 * cached disc pattern, and can subtract a despeckled copy of the original so that only a ring
 * remains. FillArea breaks the result into one-pixel horizontal and vertical runs, and fillShape
 * paints those runs as rectangles shifted by the halo's origin point.
 */
package com.alvilin.client.ae.forms.bpd.heatmap.marker.figures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * A shape to represent a halo around a group of closed figures.
 */
public class Halo extends Shape {
  /**
   * Holds runs whose coordinates are relative to the builder's root figure; point shifts them to
   * where the halo is drawn.
   */
  private FillArea area;
  private Color color;
  private Point point;
  private int alpha;

  /**
   * Construct a halo
   *
   * @param area The area to render the halo around.
   * @param origin The point to position the area at.
   * @param color The color to fill the area with.
   */
  public Halo(FillArea area, Point origin, Color color) {
    // An alpha of 255 is opaque, so fillShape skips setAlpha for halos built this way.
    this(area, origin, color, 255);
  }

  /**
   * Construct a halo
   *
   * @param area The area to render the halo around.
   * @param origin The point to see the halo at
   * @param color The color to fill the area with.
   * @param alpha An alpha value (0..255) to use when rendering.
   */
  public Halo(FillArea area, Point origin, Color color, int alpha) {
    this.point = origin;
    this.area = area;
    this.color = color;
    this.alpha = alpha;
  }

  protected void outlineShape(Graphics g) {
    // Not used.
  }

  /**
   * The area bounds start at the negated padding origin. For example, with items spanning
   * (0,0,10,10) and thickness 2, the area is (-3,-3,16,16), and at point (100,50) the halo covers
   * (97,47,16,16).
   */
  public Rectangle getBounds() {
    return area.getBounds().getTranslated(point);
  }

  protected void fillShape(Graphics g) {
    // pushState and popState make sure the alpha, background color and translation set here do not
    // leak into later painting.
    g.pushState();
    if (alpha != 255) {
      g.setAlpha(alpha);
    }
    g.setBackgroundColor(color);
    g.translate(point.x, point.y);
    List lines = area.getHLines();
    int buggyFillRect = 0;
    // Each run covers the pixels from `from` to `to` inclusive, so it fills a one-pixel-high
    // rectangle one wider than their difference; a run from 3 to 7 fills 5 pixels.
    for (int i = lines.size() - 1; i >= 0; i--) {
      Line line = (Line) lines.get(i);
      g.fillRectangle(line.from, line.at, line.to - line.from + 1 + buggyFillRect, 1 + buggyFillRect);
    }
    lines = area.getVLines();
    for (int i = lines.size() - 1; i >= 0; i--) {
      Line line = (Line) lines.get(i);
      g.fillRectangle(line.at, line.from, 1 + buggyFillRect, line.to - line.from + 1 + buggyFillRect);
    }
    g.popState();
  }

  /**
   * Figures are added first and getFillArea is called afterwards; every item and the bounds share
   * the root figure's coordinate space.
   */
  public static class Builder {
    private static class Item {
      public Item(Image image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
      }

      public Item(Shape shape, int x, int y) {
        this.shape = shape;
        this.x = x;
        this.y = y;
      }

      public Image image;
      public Shape shape;
      public int x;
      public int y;
    }

    private List items = new ArrayList();
    /**
     * Stays null until the first item is recorded; after that it is the union of all item
     * rectangles.
     */
    private Rectangle bounds;

    public void add(IFigure figure) {
      add(figure, 0, 0);
    }

    /**
     * x and y give the figure's top-left relative to the root. Invisible figures are dropped
     * together with their whole subtree.
     */
    public void add(IFigure figure, int x, int y) {
      if (!figure.isVisible()) {
        return;
      }
      if (figure instanceof ImageFigure) {
        Rectangle bounds = figure.getBounds().getCopy().crop(figure.getInsets());
        Image image = ((ImageFigure) figure).getImage();
        // The image is centered in the area inside the insets; a 20-pixel-wide client area with a
        // 16-pixel image gives an xAlign of 2.
        int xAlign = (bounds.width - image.getBounds().width) / 2;
        int yAlign = (bounds.height - image.getBounds().height) / 2;
        add(image, x + figure.getInsets().left + xAlign, y + figure.getInsets().top + yAlign);
      } else if (figure instanceof Shape) {
        // Shapes are recorded inside their insets, like images; children of a Shape are not walked
        // because of the return below.
        add((Shape) figure, x + figure.getInsets().left, y + figure.getInsets().top);
        return;
      }
      // An image figure is not returned from, so its children are walked as well, each offset by
      // its bounds relative to this figure's bounds.
      Rectangle bounds = figure.getBounds();
      for (Iterator it = figure.getChildren().iterator(); it.hasNext(); ) {
        IFigure child = (IFigure) it.next();
        Rectangle childBounds = child.getBounds();
        add(child, x + childBounds.x - bounds.x, y + childBounds.y - bounds.y);
      }
    }

    private void add(Image image, int x, int y) {
      add(new Item(image, x, y), new Rectangle(image.getBounds()).translate(x, y));
    }

    private void add(Shape shape, int x, int y) {
      // The shape's size is placed at x and y, matching where the mask fills it.
      add(new Item(shape, x, y), new Rectangle(x, y, shape.getBounds().width, shape.getBounds().height));
    }

    /**
     * The first rectangle becomes bounds itself and later ones are unioned into it. This works
     * because every caller passes a freshly created rectangle.
     */
    private void add(Item item, Rectangle translatedBounds) {
      items.add(item);
      if (bounds == null) {
        bounds = translatedBounds;
      } else {
        bounds.union(translatedBounds);
      }
    }

    public FillArea getFillArea(int thickness) {
      return getFillArea(thickness, true);
    }

    /**
     * Returns null when nothing visible was added. When outlineOnly is false, the whole dilated
     * shape is kept, including the area under the figures.
     */
    public FillArea getFillArea(int thickness, boolean outlineOnly) {
      if (items.size() == 0) {
        return null;
      }
      // Each side is padded by thickness + 1. For items at (5,5,10,4) with thickness 2, the mask
      // is 16x10 and originX is -2, so an item at x=5 lands on column 3.
      Mask mask = new Mask(bounds.width + (thickness + 1) * 2, bounds.height + (thickness + 1) * 2);
      int originX = thickness + 1 - bounds.x;
      int originY = thickness + 1 - bounds.y;
      for (Iterator it = items.iterator(); it.hasNext();) {
        Item item = (Item) it.next();
        if (item.image != null) {
          mask.drawImage(item.image, item.x + originX, item.y + originY);
        } else if (item.shape != null) {
          mask.drawShape(item.shape, item.x + originX, item.y + originY);
        }
      }
      // masks[0] is a copy of the raw mask used as the dilation source; masks[1] receives the
      // dilated result.
      Mask[] masks = new Mask[2];
      masks[0] = new Mask(mask);
      masks[1] = new Mask(mask.width, mask.height);
      int which = 0;
      masks[0].convolveTo(masks[1], getCircle(thickness));
      which = 1;
      if (outlineOnly) {
        // This reuses masks[0] as scratch space. despeckleTo writes only the interior cells, and
        // the padding ensures the border cells it leaves behind are zero. Subtracting the result
        // removes the figures' own pixels and any single-pixel holes between them, which leaves
        // the ring.
        mask.despeckleTo(masks[1 - which]);
        masks[which].subtract(masks[1 - which]);
      }
      // Mask column 0 corresponds to root x = -originX, so the area's coordinates match the root
      // figure's space.
      return new FillArea(masks[which], -originX, -originY);
    }
  }

  /**
   * Disc patterns are cached here by radius and shared by all callers, so callers must not modify
   * a returned mask.
   */
  private static Map circleMasks = new HashMap();

  /**
   * Pixels are stored row by row, with index x + y * width; any nonzero byte counts as set.
   */
  protected static class Mask {
    public byte[] pixels;
    public int width;
    public int height;

    public Mask(int width, int height) {
      this(new byte[width * height], width, height);
    }

    public Mask(byte[] data, int width, int height) {
      pixels = data;
      this.width = width;
      this.height = height;
    }

    public Mask(Mask src) {
      this(src.width, src.height);
      System.arraycopy(src.pixels, 0, pixels, 0, src.pixels.length);
    }

    /**
     * Fills the shape's full bounding rectangle without clipping, so x and y must keep the
     * rectangle inside the mask. The builder's padded origin ensures this.
     */
    public void drawShape(Shape shape, int x, int y) {
      int dstIndex = x + y * width;
      Rectangle bounds = shape.getBounds();
      Dimension size = bounds.getSize();
      for (int h = 0; h < size.height; h++) {
        Arrays.fill(pixels, dstIndex, dstIndex + size.width, (byte) 1);
        dstIndex += width;
      }
    }

    public void drawImage(Image image, int x, int y) {
      ImageData imgData = image.getImageData();
      int dstIndex = x + y * width;
      byte[] tmp = new byte[imgData.width];
      // For the alpha-based cases, any pixel with nonzero alpha is marked. For the mask and pixel
      // cases, the transparency mask decides, and nonzero means opaque. tmp holds one row and is
      // reused.
      switch (imgData.getTransparencyType()) {
        case SWT.TRANSPARENCY_NONE:
        case SWT.TRANSPARENCY_ALPHA:
        {
          for (int h = 0; h < imgData.height; h++) {
            imgData.getAlphas(0, h, imgData.width, tmp, 0);
            for (int w = 0; w < imgData.width; w++) {
              if (tmp[w] != 0) {
                pixels[dstIndex + w] = 1;
              }
            }
            dstIndex += width;
          }
          break;
        }

        case SWT.TRANSPARENCY_MASK:
        case SWT.TRANSPARENCY_PIXEL:
        {
          ImageData maskData = imgData.getTransparencyMask();
          for (int h = 0; h < imgData.height; h++) {
            maskData.getPixels(0, h, imgData.width, tmp, 0);
            for (int w = 0; w < imgData.width; w++) {
              if (tmp[w] != 0) {
                pixels[dstIndex + w] = 1;
              }
            }
            dstIndex += width;
          }
          break;
        }
      }
    }

    public void dump(String description) {
      System.out.println("Mask: " + description);
      int index = 0;
      for (int h = 0; h < height; h++) {
        for (int w = 0; w < width; w++) {
          System.out.print(pixels[index++] != 0 ? "#" : ".");
        }
        System.out.println();
      }
    }

    /**
     * Performs a four-neighbour grow on the interior cells only and leaves dst's border untouched.
     */
    public void expandTo(Mask dst) {
      int index = width + 1;
      for (int h = 1; h < height - 1; h++) {
        for (int w = 1; w < width - 1; w++) {
          boolean fill =
                  pixels[index] != 0 ||
                  pixels[index - 1] != 0 ||
                  pixels[index + 1] != 0 ||
                  pixels[index - width] != 0 ||
                  pixels[index + width] != 0;
          dst.pixels[index++] = fill ? (byte) 1 : (byte) 0;
        }
        // Skips the last cell of this row and the first cell of the next row, which are border
        // cells.
        index += 2;
      }
    }

    public void despeckleTo(Mask dst) {
      int index = width + 1;
      for (int h = 1; h < height - 1; h++) {
        for (int w = 1; w < width - 1; w++) {
          // A cell is set if it is already set or if all four of its neighbours are set, which
          // closes single-pixel holes.
          boolean fill =
                  pixels[index] != 0 ||
                  (pixels[index - 1] != 0 &&
                  pixels[index + 1] != 0 &&
                  pixels[index - width] != 0 &&
                  pixels[index + width] != 0);
          dst.pixels[index++] = fill ? (byte) 1 : (byte) 0;
        }
        index += 2;
      }
    }

    /**
     * Performs a binary dilation: a cell in dst is set when any set pattern pixel, centered on
     * that cell, overlaps a set source pixel. A 5-wide pattern gives cx 2, so px ranges from -2 to
     * 2.
     */
    public void convolveTo(Mask dst, Mask pattern) {
      int cx = pattern.width / 2; // half width of pattern (== xcenter)
      int cy = pattern.height / 2; // half height of pattern
      int index = 0;
      int srcOffset = -(cx + cy * width);
      int pxto = pattern.width - cx;
      int pyto = pattern.height - cy;
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          int patternIndex = 0;
          int srcIndex = index + srcOffset;
          boolean fill = false;
          loop:
          for (int py = -cy; py < pyto; py++) {
            for (int px = -cx; px < pxto; px++) {
              // The coordinate checks come first, so pixels[srcIndex] is read only for in-range
              // positions, even though srcIndex goes negative near the top-left.
              if (
                      x + px >= 0 && x + px < width &&
                      y + py >= 0 && y + py < height &&
                      pattern.pixels[patternIndex] != 0 &&
                      pixels[srcIndex] != 0) {
                fill = true;
                break loop;
              }
              patternIndex++;
              srcIndex++;
            }
            // Moves srcIndex from just past the pattern's row to the start of the pattern's next
            // row.
            srcIndex += width - pattern.width;
          }
          dst.pixels[index++] = fill ? (byte) 1 : (byte) 0;
        }
      }
    }

    public void subtract(Mask other) {
      for (int i = pixels.length - 1; i >= 0; i--) {
        if (other.pixels[i] != 0) {
          pixels[i] = 0;
        }
      }
    }
  }

  /**
   * For a horizontal run, at is the row and from and to are columns; for a vertical run, the roles
   * are swapped. Both ends are inclusive.
   */
  public static class Line {
    public int at;
    public int from;
    public int to;

    public Line(int at, int from, int to) {
      this.at = at;
      this.from = from;
      this.to = to;
    }
  }

  public static class FillArea {
    private Rectangle bounds;
    private List hLines = new ArrayList();
    private List vLines = new ArrayList();

    /**
     * Peels the mask from the outside inward. Each pass scans the four edges of the remaining
     * rectangle, emits the runs of the best edge, and shrinks that edge and every empty edge by
     * one. Because only empty edges or the emitted edge move, each set pixel is emitted exactly
     * once, and the loop ends because at least the best edge moves each pass.
     */
    public FillArea(Mask mask, int originX, int originY) {
      bounds = new Rectangle(originX, originY, mask.width, mask.height);
      List[] lines = new List[] { // Line segments on:
              new ArrayList(),      // (0) left   of quad
              new ArrayList(),      // (1) top    of quad
              new ArrayList(),      // (2) right  of quad
              new ArrayList()       // (3) bottom of quad
      };
      int[] pos = new int[4];    // Location of the quad
      int[] pc = new int[4];     // Pixel count for the lines on each edge.
      pos[0] = 0;
      pos[1] = 0;
      pos[2] = mask.width - 1;
      pos[3] = mask.height - 1;
      while (pos[0] <= pos[2] && pos[1] <= pos[3]) {
        // Determine which direction to walk around the fill quad.
        int best = 0;
        // Prefer the edge that produces fewer lines or, failing that,
        // the higher pixel count
        pc[0] = getLines(mask, lines[0], pos[0] + pos[1] * mask.width, pos[0], pos[1], pos[3], mask.width);
        pc[1] = getLines(mask, lines[1], pos[0] + pos[1] * mask.width, pos[1], pos[0], pos[2], 1);
        best = bestOf(lines, pc, best, 1);
        pc[2] = getLines(mask, lines[2], pos[2] + pos[1] * mask.width, pos[2], pos[1], pos[3], mask.width);
        best = bestOf(lines, pc, best, 2);
        pc[3] = getLines(mask, lines[3], pos[0] + pos[3] * mask.width, pos[3], pos[0], pos[2], 1);
        best = bestOf(lines, pc, best, 3);

        // Walk the quad position one pixel
        if (lines[0].size() == 0 || best == 0) {
          pos[0]++;
        }
        if (lines[1].size() == 0 || best == 1) {
          pos[1]++;
        }
        if (lines[2].size() == 0 || best == 2) {
          pos[2]--;
        }
        if (lines[3].size() == 0 || best == 3) {
          pos[3]--;
        }

        // Emit the lines, if any, collecting up all the horizonal and
        // vertical lines.
        if (lines[best].size() != 0) {
          if (best == 0 || best == 2) {
            vLines.addAll(lines[best]);
          } else {
            hLines.addAll(lines[best]);
          }
        }
      }
      // Adjust the line coordinates for their final position within the shape
      for (int i = hLines.size() - 1; i >= 0; i--) {
        Line line = (Line) hLines.get(i);
        line.at += originY;
        line.from += originX;
        line.to += originX;
      }
      for (int i = vLines.size() - 1; i >= 0; i--) {
        Line line = (Line) vLines.get(i);
        line.at += originX;
        line.from += originY;
        line.to += originY;
      }
    }

    public Rectangle getBounds() {
      return bounds;
    }

    public List getHLines() {
      return hLines;
    }

    public List getVLines() {
      return vLines;
    }

    /**
     * Candidate i replaces best if it has fewer runs, or otherwise if it covers more pixels; a tie
     * keeps the earlier edge.
     */
    private int bestOf(List[] lines, int[] pc, int best, int i) {
      if (lines[i].size() < lines[best].size()) {
        return i;
      }
      if (pc[i] > pc[best]) {
        return i;
      }
      return best;
    }

    /**
     * Scans cells from..to, advancing offset by deltaOffset each step. Every maximal stretch of
     * set cells becomes a Line, and a stretch still open at the end is closed at to.
     */
    private int getLines(Mask mask, List lines, int offset, int at, int from, int to, int deltaOffset) {
      int lineStart = -1;
      int pixelCount = 0;
      lines.clear();
      int i;
      for (i = from; i <= to; i++) {
        if (mask.pixels[offset] != 0) {
          if (lineStart == -1) {
            lineStart = i;
          }
          pixelCount++;
        } else {
          if (lineStart != -1) {
            lines.add(new Line(at, lineStart, i - 1));
            lineStart = -1;
          }
        }
        offset += deltaOffset;
      }
      if (lineStart != -1) {
        lines.add(new Line(at, lineStart, i - 1));
      }
      return pixelCount;
    }
  }

  /**
   * Marks the cells whose squared distance from the center is at most radius squared. Radius 1
   * gives a plus shape, because its corners lie at squared distance 2. In radius 2's 5x5 grid,
   * cells with squared distance 5 and 8 are excluded.
   */
  public static Mask getCircle(int radius) {
    // The circle mask is 1x1 (radius 0), 3x3 (radius 1), 5x5 (radius 2)...
    Integer key = radius;
    Mask rc = (Mask) circleMasks.get(key);
    if (rc == null) {
      if (radius == 0) {
        rc = new Mask(1, 1);  // 1x1
        rc.pixels[0] = 1;
      } else {
        int max = radius * 2 + 1; // 3x3, 5x5...
        rc = new Mask(max, max);
        int r2 = radius * radius;
        for (int x = 0; x < max; x++) {
          for (int y = 0; y < max; y++) {
            if (distanceSquared(x, y, radius, radius) <= r2) {
              rc.pixels[x + y * rc.width] = 1;
            }
          }
        }
      }
      circleMasks.put(key, rc);
    }
    return rc;
  }

  private static int distanceSquared(int x1, int y1, int x2, int y2) {
    int dx = x1 - x2;
    int dy = y1 - y2;
    return dx * dx + dy * dy;
  }
}
