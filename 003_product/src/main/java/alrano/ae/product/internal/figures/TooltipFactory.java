package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.CompoundBorder;

import alrano.ae.product.TWThemeResources;

/**
 * Builds the tool tips of the header and tool bar buttons.
 */
public class TooltipFactory {

	/**
	 * A tool tip showing the text, or null (no tool tip) when there is no text.
	 */
	public static IFigure buildTooltip(String text) {
		// Null and empty text both give no tool tip rather than an empty box.
		if (text == null || text.length() == 0)
			return null;
		Label label = new Label(text);
		label.setFont(TWThemeResources.defaultFont);
		label.setForegroundColor(ColorConstants.tooltipForeground);
		label.setBackgroundColor(ColorConstants.tooltipBackground);
		label.setOpaque(true);
		// A gray line, then 2 px above and below and 4 px left and right around the text.
		label.setBorder(new CompoundBorder(new LineBorder(ColorConstants.gray), new MarginBorder(2, 4, 2, 4)));
		return label;
	}
}
