package alrano.ae.product.util;

import com.gartaro.langutil.collections.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;

import alrano.ae.product.DrawUtils;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;

/**
 * Painting shared by the part headers, tab strips and popups, in the theme's colours.
 */
public class PaintUtils {

	private static final String ELLIPSIS = "...";
	/**
	 * Every tab, top or side, is 24 px high.
	 */
	private static final int TAB_HEIGHT = 24;
	private static final int TAB_PADDING = 12;
	/**
	 * Room added to a closeable tab for its close box.
	 */
	private static final int CLOSE_WIDTH = 18;

	/**
	 * The tabs that a tab strip paints.
	 */
	public interface ITabProvider {
		public String getName(int pos);

		public boolean isSelected(int pos);

		public int size();

		public boolean isCloseable(int pos);
	}

	/**
	 * Paints a row of tabs along the top of b, starting 10 px in, and returns each tab's rectangle
	 * with its position and whether it is selected. A closeable tab carries a close box in the
	 * 18 to 8 px before its right edge.
	 */
	public static Map<Rectangle, Pair<Integer, Boolean>> drawPartTabs(Graphics gc, Rectangle b, ITabProvider tabs) {
		Map<Rectangle, Pair<Integer, Boolean>> headers = new LinkedHashMap<Rectangle, Pair<Integer, Boolean>>();
		TWThemeResources theme = TWThemeResources.getInstance();
		Font font = TWThemeResources.defaultFontBold;
		gc.setFont(font);
		gc.setTextAntialias(SWT.ON);

		int x = b.x + 10;
		// Tabs sit on b's bottom edge: b at y 0 and 40 px high puts them at y 16.
		int y = b.y + b.height - TAB_HEIGHT;
		for (int i = 0; i < tabs.size(); i++) {
			String name = tabs.getName(i);
			boolean selected = tabs.isSelected(i);
			boolean closeable = tabs.isCloseable(i);
			Dimension text = FigureUtilities.getTextExtents(name, font);
			// Text 60 px wide, closeable: 60 + 24 + 18 = 102 px, and the next tab starts 104 px
			// on, after a 2 px gap.
			int width = text.width + TAB_PADDING * 2 + (closeable ? CLOSE_WIDTH : 0);
			Rectangle r = new Rectangle(x, y, width, TAB_HEIGHT);

			gc.setBackgroundColor(theme.color(selected ? ThemeColor.PART_BORDER2 : ThemeColor.PART_TOOLBAR_TAB));
			// Filled VIEW_ARC px taller than the tab, so the rounding of the bottom corners falls
			// below it and only the top corners look rounded.
			gc.fillRoundRectangle(new Rectangle(r.x, r.y, r.width, r.height + TWThemeResources.VIEW_ARC), TWThemeResources.VIEW_ARC, TWThemeResources.VIEW_ARC);
			gc.setForegroundColor(theme.color(selected ? ThemeColor.PART_TABTEXT : ThemeColor.PART_TOOLBAR_TAB_TEXT));
			// The name is not shortened, so a long name makes a wide tab.
			gc.drawText(name, r.x + TAB_PADDING, r.y + (TAB_HEIGHT - text.height) / 2);
			// The 9 px cross starts 18 px before the tab's right edge and 5 px above its middle.
			if (closeable)
				drawCloseBox(gc, r.x + r.width - CLOSE_WIDTH, r.y + TAB_HEIGHT / 2 - 5);

			// LinkedHashMap keeps the tabs in painting order; each key is a fresh Rectangle.
			headers.put(r, new Pair<Integer, Boolean>(i, selected));
			x += width + 2;
		}
		return headers;
	}

	/**
	 * Paints a column of tabs down b, 10 px from the top, each as wide as b less a 4 px margin on
	 * the side away from the content, and returns each tab's rectangle with its position. The
	 * content lies to the right of the strip, or to its left when stripOnRight is set, and the
	 * selected tab is joined to it.
	 */
	public static Map<Rectangle, Integer> drawPartSideTabs(Graphics gc, Rectangle b, ITabProvider tabs, boolean stripOnRight) {
		Map<Rectangle, Integer> headers = new LinkedHashMap<Rectangle, Integer>();
		TWThemeResources theme = TWThemeResources.getInstance();
		Font font = TWThemeResources.defaultFont;
		gc.setBackgroundColor(theme.color(ThemeColor.PART_ALT_BACKGROUND));
		gc.fillRectangle(b);
		gc.setFont(font);
		gc.setTextAntialias(SWT.ON);

		// The 4 px margin lies on the side away from the content: on the left unless stripOnRight.
		int x = stripOnRight ? b.x : b.x + 4;
		int width = b.width - 4;
		// Rows are 26 px apart, a 24 px tab and a 2 px gap; no check stops them at b's bottom.
		int y = b.y + 10;
		for (int i = 0; i < tabs.size(); i++) {
			String name = tabs.getName(i);
			boolean selected = tabs.isSelected(i);
			Rectangle r = new Rectangle(x, y, width, TAB_HEIGHT);
			if (selected) {
				gc.setBackgroundColor(theme.color(ThemeColor.PART_BACKGROUND));
				// Drawn wider than the tab on the content side, so the rounding there is hidden
				// and the tab joins the content.
				Rectangle fill = new Rectangle(stripOnRight ? r.x - TWThemeResources.VIEW_ARC : r.x, r.y,
						r.width + TWThemeResources.VIEW_ARC, r.height);
				gc.fillRoundRectangle(fill, TWThemeResources.VIEW_ARC, TWThemeResources.VIEW_ARC);
			}
			gc.setForegroundColor(theme.color(selected ? ThemeColor.PART_TABTEXT : ThemeColor.PART_ALT_TEXTCOLOR));
			// Half the padding on each side: the text gets width less 12 and starts 6 px in.
			String text = getLargestSubstringConfinedTo(name, font, width - TAB_PADDING);
			Dimension size = FigureUtilities.getTextExtents(text, font);
			gc.drawText(text, r.x + TAB_PADDING / 2, r.y + (TAB_HEIGHT - size.height) / 2);

			headers.put(r, i);
			y += TAB_HEIGHT + 2;
		}
		return headers;
	}

	/**
	 * Paints the outer border and a header band of the given height across the top of b.
	 */
	public static void drawPartHeaderBackground(org.eclipse.swt.graphics.Rectangle b, GC gc, int headerSize) {
		gc.setAntialias(SWT.ON);
		gc.setBackground(TWThemeResources.getInstance().color(ThemeColor.PART_BORDER1));
		// The border is 2 px inside b; the header band 3 px inside, headerSize - 3 high, so it
		// ends headerSize px below b.y.
		gc.fillRoundRectangle(b.x + 2, b.y + 2, b.width - 4, b.height - 4, TWThemeResources.VIEW_ARC, TWThemeResources.VIEW_ARC);
		DrawUtils.drawToolbar(gc, new org.eclipse.swt.graphics.Rectangle(b.x + 3, b.y + 3, b.width - 6, headerSize - 3));
	}

	/**
	 * Fills the inside of b, within the 4 px border, with the part background.
	 */
	public static void drawPartBackground(org.eclipse.swt.graphics.Rectangle b, GC gc) {
		gc.setAntialias(SWT.ON);
		gc.setBackground(TWThemeResources.getInstance().color(ThemeColor.PART_BACKGROUND));
		gc.fillRoundRectangle(b.x + 4, b.y + 4, b.width - 8, b.height - 8, TWThemeResources.VIEW_ARC, TWThemeResources.VIEW_ARC);
	}

	/**
	 * Draws the rounded outline of a part, 2 px inside b.
	 */
	public static void drawPartBorder(org.eclipse.swt.graphics.Rectangle b, GC gc) {
		gc.setAntialias(SWT.ON);
		gc.setForeground(TWThemeResources.getInstance().color(ThemeColor.PART_BORDER1));
		// One less than the fill's width - 4, since drawRoundRectangle covers one pixel more than
		// the size given, so the outline covers the same pixels.
		gc.drawRoundRectangle(b.x + 2, b.y + 2, b.width - 5, b.height - 5, TWThemeResources.VIEW_ARC, TWThemeResources.VIEW_ARC);
	}

	/**
	 * Returns the text unchanged when it fits in width pixels in the given font, else its longest
	 * start that fits with "..." after it (at least the "...").
	 */
	public static String getLargestSubstringConfinedTo(String text, Font font, int width) {
		// Null comes back as null.
		if (text == null || FigureUtilities.getTextWidth(text, font) <= width)
			return text;
		int end = text.length();
		// Drops one character at a time; when even "..." alone is too wide, end reaches 0 and
		// "..." comes back wider than width.
		while (end > 0 && FigureUtilities.getTextWidth(text.substring(0, end) + ELLIPSIS, font) > width)
			end--;
		return text.substring(0, end) + ELLIPSIS;
	}

	/**
	 * Shows the text typed so far as a box in the top right corner of r.
	 */
	public static void paintTypeahead(Rectangle r, Graphics graphics, String filter) {
		Font font = TWThemeResources.defaultFontBold;
		Dimension size = FigureUtilities.getTextExtents(filter, font);
		// The box is the text plus 16 px wide and 8 px high, its right edge 10 px inside r's and
		// its top 6 px below r's.
		Rectangle box = new Rectangle(r.x + r.width - size.width - 26, r.y + 6, size.width + 16, size.height + 8);

		graphics.setAntialias(SWT.ON);
		// Alpha 220 of 255 lets the content show faintly through the box; it is set back before
		// the outline.
		graphics.setAlpha(220);
		graphics.setBackgroundColor(TWThemeResources.getInstance().color(ThemeColor.PART_ALT_HEADER));
		graphics.fillRoundRectangle(box, TWThemeResources.VIEW_ARC, TWThemeResources.VIEW_ARC);
		graphics.setAlpha(255);
		graphics.setForegroundColor(TWThemeResources.getInstance().color(ThemeColor.PART_ALT_HEADERBORER));
		// One px smaller, so the outline covers the same pixels as the fill.
		graphics.drawRoundRectangle(box.getResized(-1, -1), TWThemeResources.VIEW_ARC, TWThemeResources.VIEW_ARC);
		graphics.setFont(font);
		graphics.setTextAntialias(SWT.ON);
		graphics.setForegroundColor(ColorConstants.white);
		DrawUtils.drawTextWithShade(graphics, filter, box.x + 8, box.y + 4);
	}

	private static void drawCloseBox(Graphics gc, int x, int y) {
		// Set back to 1 afterwards, since the caller goes on painting with this Graphics.
		gc.setLineWidth(2);
		gc.drawLine(x, y, x + 9, y + 9);
		gc.drawLine(x, y + 9, x + 9, y);
		gc.setLineWidth(1);
	}
}
