/*
 * Selectable note figure: a label inside an inner figure whose 5 px border is drawn in the pale
 * yellow background color, framed by a 1 px black outer border. setFaded switches the background,
 * foreground and both border colors between their normal values and FadeHelper's faded versions,
 * and records the flag for isFaded.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.gef.FadeHelper;
import com.alvilin.client.ae.gef.widgets.AbstractSelectableFigure;
import com.alvilin.client.ae.gef.widgets.FadeableFigure;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.swt.graphics.Color;

/**a simple yellow pane for instructions on a service
 *
 */
public class ServiceNoteWidget extends AbstractSelectableFigure implements FadeableFigure {

    private static final Category logger = Category.getInstance( ServiceNoteWidget.class );

    private Label descriptionLabel;

    /**
     * Static, so a single color object is shared by every note.
     */
    private static final Color bgColor = new Color( null, 255, 255, 204 );
    private Color borderColor = ColorConstants.black;
    private Color fgColor = ColorConstants.black;

    private LineBorder outerBorder;
    private LineBorder innerBorder;
    private boolean faded;

    public ServiceNoteWidget() {


        setOpaque( true );

        descriptionLabel = new Label();

        this.setLayoutManager( new FlowLayout() );

        Figure innerFigure = new Figure();
        innerFigure.setLayoutManager( new FlowLayout() );
        innerFigure.add( descriptionLabel );

        // Drawn in the background color, this 5 px border looks like padding rather than a visible
        // line.
        innerBorder = new LineBorder( bgColor, 5 );
        innerFigure.setBorder( innerBorder );

        outerBorder = new LineBorder( borderColor, 1 );
        setBorder( outerBorder );

        add( innerFigure );

        // Sets the normal colors through the same path as later calls, so a new note matches an
        // unfaded one.
        setFaded( false );
    }

    public void setDescription( String text ) {
        descriptionLabel.setText( text );
    }


	public void setFaded(boolean faded)
    {
		this.faded = faded;
        Color c = faded?FadeHelper.getFadedColor(bgColor):bgColor;
        setBackgroundColor(c);
        setForegroundColor(faded?FadeHelper.getFadedColor(fgColor):fgColor);
		// The inner border always takes the background color, so it blends in whether faded or
		// not.
		innerBorder.setColor(c);
		outerBorder.setColor( faded?FadeHelper.getFadedColor(borderColor):borderColor);
	}

	public boolean isFaded()
    {
		return faded;
	}
}
