/*
 * Draws one form control on a Draw2d design canvas and keeps it in step with an XMLBeans control
 * model. syncModel takes the control from a Cell or a bare Control. It sets the label, binding and
 * preferred height, and rebuilds the child figures for tables and button groups. During painting,
 * fillShape draws the background and the label text, then calls drawControl, which picks a
 * per-type preview and often hands it to a renderer with a sample option list. Mouse callbacks use
 * the didpress flag and controlState to select the shape or register it with the root as the drag
 * control. handleControlDrag and handleControlAdd then move the root's drag or add shape into this
 * shape's parent.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualCheckBoxRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualCheckBoxesListRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualComboBoxRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualDateSelectorRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualDualListRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualListRenderer;
import com.alvilin.client.ae.forms.coachDesigner.shapes.renderers.VisualRadioButtonListRenderer;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.CellDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Listens to its own mouse events and to those of its button container, so a press on a button
 * area also selects or drags the whole control.
 */
public class ControlShape extends AbstractShape implements MouseListener, MouseMotionListener
{
    /**
     * the logger
     */
    private static final Logger log = Logger.getLogger(ControlShape.class);
    /**
     * label object
     */
    Label _label;

    /**
     * length (in pixels) of the label for this shape
     */
    private int _labelLength = 100;


    /**
     * Height of one text row and the extra padding added once per control; a three-line input text
     * gets 4 + 20 * 3 = 64 pixels.
     */
    static int ROWADD = 20;
    static int BORDERADD = 4;

    /**
     * Non-null only after a sync with a table model. Drag and add handling reads this field on the
     * dragged shape to refuse dropping a table into a table container.
     */
    public TableContainerShape tableControlShape = null;

    /**
     * button container for button groups
     */
    private ButtonContainerShape buttonContainer;

    /**
     * default constructor
     *
     * @param name name of control
     */
    public ControlShape(String name)
    {
        super();

        // Starts as one row, 24 pixels tall, until syncModel sets a height for the actual control
        // type.
        setPreferredSize(100, ROWADD + BORDERADD);
        BorderLayout rootLayout;
        setLayoutManager(rootLayout = new BorderLayout());
        setBorder(new MarginBorder(3));


        // The label is never added as a child figure; it only holds text, font, visibility and
        // colors, and fillShape paints its text by hand.
        _label = new Label(name);
        _label.setFont(CoachDesignerColorConstants.LABEL_FONT);

        // add in button group container
        buttonContainer = new ButtonContainerShape( this );
        // The button container gets the same listener so that presses and drags on it reach this
        // shape's press and drag logic.
        buttonContainer.addMouseListener(this);
        buttonContainer.addMouseMotionListener(this);
        add(buttonContainer);
        rootLayout.setConstraint( buttonContainer, BorderLayout.RIGHT);

        // add mouse listeners
        addMouseListener(this);
        addMouseMotionListener(this);
        addControlDropListener();
    }

    /**
     * sync label from control List model
     *
     * @param label
     */
    public void setLabel(LabelDocument.Label label)
    {
        // A missing or invisible model label hides the label, and fillShape then gives the label
        // only 3 pixels instead of _labelLength.
        if (label != null && label.getVisible())
        {
            _label.setVisible(true);
            _label.setText(ShapeHelper.convertLanguageString(label.getStringValue()));
        }
        else
        {
            _label.setVisible(false);
        }
    }

    /**
     * returns the preffered width of the label for this shape
     *
     * @return preferred label width
     */
    public int getLabelProposedWidth()
    {
        // Measured from the label's text and font, so it has a value even while the label is
        // hidden.
        return _label.getPreferredSize().width;
    }

    /**
     * sets the length (in pixals) of the label for this shape
     *
     * @param l length
     */
    public void setLabelLength(int l)
    {
        // Used by fillShape as the horizontal offset of the control preview whenever the label is
        // visible.
        _labelLength = l;
    }

    /**
     * sync model with given model
     *
     * @param model model cell of section
     */
    public void syncModel(XmlObject model)
    {
        super.syncModel(model);

        // The button container syncs on every call, before the model type is checked below.
        buttonContainer.syncModel(model);

        // The model arrives as a Cell in a column or layout, or as a bare Control inside a table.
        // Any other type ends the sync with a RuntimeException.
        ControlDocument.Control ctrl = null;
        // section can be a Cell in column or layout
        if (model instanceof CellDocument.Cell)
        {
            ctrl = ((CellDocument.Cell) model).getControl();
        }
        // but also be a Control in table
        else
        if (model instanceof ControlDocument.Control)
        {
            ctrl = (ControlDocument.Control) model;
        }
        else
        {
            throw new RuntimeException("INTERNAL_ERROR: syncModel(" + model + ") model is " + model.getClass().getName());
        }

        // Drops the table figure from the previous sync so a re-sync never stacks two tables; the
        // table branch below builds a fresh one.
        if (tableControlShape != null)
        {
            remove(tableControlShape);
            tableControlShape = null;
        }

        // Hidden by default; only the button group branch with at least one button shows it again.
        buttonContainer.setVisible(false);
        // The kinds are tested in this order and the first non-null one wins. Lines of null or 1
        // give 24 pixels, and 3 lines give 4 + 60 = 64.
        if (ctrl.getInputText() != null)
        {
            setLabel(ctrl.getInputText().getLabel());
            BigInteger lines = ctrl.getInputText().getLines();
            if (lines != null && lines.intValue() > 1)
                setPreferredSize(100, BORDERADD + ROWADD * lines.intValue());
            else
                setPreferredSize(100, BORDERADD + ROWADD);
            setBinding(ctrl.getInputText().getBinding());
        }
        else if (ctrl.getUserRoleInputText() != null)
        {
            setLabel(ctrl.getUserRoleInputText().getLabel());
            BigInteger lines = null;
            if (lines != null && lines.intValue() > 1)
                setPreferredSize(100, BORDERADD + ROWADD * lines.intValue());
            else
                setPreferredSize(100, BORDERADD + ROWADD);
            setBinding(ctrl.getUserRoleInputText().getBinding());
        }
        else if (ctrl.getLabeledCustomHTML() != null)
        {
            setLabel(ctrl.getLabeledCustomHTML().getLabel());
            setBinding(ctrl.getLabeledCustomHTML().getBinding());
        }
        else if (ctrl.getOutputText() != null)
        {
            setLabel(ctrl.getOutputText().getLabel());
            setBinding(ctrl.getOutputText().getBinding());
        }
        else if (ctrl.getSingleSelect() != null)
        {
            SingleSelectDocument.SingleSelect ss = ctrl.getSingleSelect();
            setLabel(ss.getLabel());
            setBinding(ss.getBinding());

            // Dropdowns and radio buttons keep one row. A visual list without a size uses 6 rows,
            // which is 4 + 120 = 124 pixels.
            int size = 1;
            if (ss.getVisualList() != null)
            {
                if (ss.getVisualList().getSize() != null)
                    size = ss.getVisualList().getSize().intValue();
                else
                    size = 6;
            }

            setPreferredSize(100, BORDERADD + ROWADD * size);

        }
        else if (ctrl.getMultipleSelect() != null)
        {
            MultipleSelectDocument.MultipleSelect ms = ctrl.getMultipleSelect();
            setLabel(ms.getLabel());
            setBinding(ms.getBinding());

            // When both visual styles carry a size, the two-lists size is read last and overrides
            // the list size; with neither, one row is used.
            int size = 1;
            if (ms.getVisualList() != null && ms.getVisualList().getSize() != null)
            {
                size = ms.getVisualList().getSize().intValue();
            }
            if (ms.getVisualTwoLists() != null && ms.getVisualTwoLists().getSize() != null)
            {
                size = ms.getVisualTwoLists().getSize().intValue();
            }

            setPreferredSize(100, BORDERADD + ROWADD * size);
        }
        else if (ctrl.getDateSelector() != null)
        {
            setLabel(ctrl.getDateSelector().getLabel());
            setBinding(ctrl.getDateSelector().getBinding());
        }
        else if (ctrl.getBooleanChoice() != null)
        {
            setLabel(ctrl.getBooleanChoice().getLabel());
            setBinding(ctrl.getBooleanChoice().getBinding());
        }
        else if (ctrl.getTable() != null)
        {
            // label will be drawn in remaining part of control
            setPreferredSize(100, BORDERADD + ROWADD * 3 + 10);
            setLabel(null);
            // A new table figure is built on each sync; any old one has already been removed above.
            tableControlShape = new TableContainerShape();
            tableControlShape.setView(getView());
            // The table figure fills the center of the BorderLayout, and the button container
            // stays on the right.
            add(tableControlShape, BorderLayout.CENTER);

            // The table figure syncs after it has its view and parent.
            tableControlShape.syncModel(ctrl.getTable());
            setBinding(ctrl.getTable().getBinding());
        }
        else if ( ctrl.getButtonGroup() != null)
        {
            ButtonGroupDocument.ButtonGroup buttonGroup = ctrl.getButtonGroup();
            ButtonDocument.Button[] buttons = buttonGroup.getButtonArray();
            // Existing buttons are cleared first so that repeated syncs do not accumulate button
            // figures.
            buttonContainer.removeButtons();
            if (buttons.length > 0)
            {
                int buttonHeight = 0;
                for (int i=0; i < buttons.length;i++)
                {
                    ButtonDocument.Button button = buttons[i];
                    ButtonShape bs = buttonContainer.addButton();
                    if (button.getLabel() != null)
                    {
                        bs.setText(button.getLabel().getStringValue());
                    }
                    // Only the height of the last button added is kept. A 25-pixel button gives a
                    // control height of 25 + 12 = 37, and a reported height of 0 falls back to one
                    // row.
                    buttonHeight = bs.getSize().height;
                }
                buttonContainer.setVisible(true);
                if (buttonHeight > 0)
                    setPreferredSize(100, buttonHeight + 12);
                else
                    setPreferredSize(100, BORDERADD + ROWADD);
            }
            else
            {
                setPreferredSize(100, BORDERADD + ROWADD);
            }
            // The label is set after the buttons, whatever their count.
            setLabel(ctrl.getButtonGroup().getLabel());
        }
        else if (ctrl.getReport() != null)
        {
            // Reports get a fixed 40 pixels and no label; unmatched kinds get 20 pixels and no
            // label.
            setPreferredSize(100, 40);
            setLabel(null);
        }
        else
        {
            setPreferredSize( 100, 20 );
            setLabel( null );
        }
    }


    /**
     * Takes the shape the root is currently dragging and drops it next to this one, after refusing
     * to put a section into its own descendant or a table into a table container.
     */
    protected void handleControlDrag(MouseEvent me)
    {
        AbstractShape dragControl = getRoot().getDragControl();
        // check for dragging section into its child
        if ( (dragControl instanceof SectionShape) &&
                partOfSection((SectionShape) dragControl, this) )
        {
            if (log.isDebugEnabled())
            {
                log.debug("(Drag) cannot drag within itself. Ignoring .. ");
            }
            return;
        }
        // check for dragging table into its table
        if ( (dragControl instanceof ControlShape) &&
            ((ControlShape)dragControl).tableControlShape != null &&
            (getParent() instanceof TableContainerShape) )
        {
            if (log.isDebugEnabled())
            {
                log.debug("(Drag) cannot drag table within table. Ignoring .. ");
            }
            return;
        }
        // Dropping a shape onto itself changes nothing.
        if (dragControl != this)
        {
            IFigure parent = getParent();
            IFigure dragParent = dragControl.getParent();
            // Same parent: the index is read before removal, so the result depends on direction.
            // With [A,B,C], dropping A on C gives index 2, then [B,C] after removal, then [B,C,A].
            // Dropping C on A gives index 0 and [C,A,B].
            if (dragControl.getParent() == getParent())
            {
                int index = parent.getChildren().indexOf(this);

                int dragIndex = dragParent.getChildren().indexOf(dragControl);
                dragParent.remove(dragControl);
                getParent().add(dragControl, index);

                // Repaints the root's parent so both the old and the new position are redrawn.
                getRoot().getParent().repaint();
                if (log.isDebugEnabled())
                {
                    log.debug("(Local Drag) " + index + " , " + dragIndex);
                }
            }
            else
            {
                // Different parent: the dragged shape is appended at the end of this shape's
                // parent. The position here is used only in the debug log.
                int pos = parent.getChildren().indexOf(this);
                dragParent.remove(dragControl);
                parent.add(dragControl);

                getRoot().getParent().repaint();

                if (log.isDebugEnabled())
                    log.debug("(Move Control Drag) " + parent + "(" + pos + ") , " + dragParent);
            }
        }
    }

    /**
     * True only when the direct parent is a table container; painting and drop checks depend on
     * this.
     */
    public boolean isInTable()
    {
        return (getParent() instanceof TableContainerShape);
    }


    /**
     * Same placement rules as handleControlDrag, but for the root's add control. That shape may
     * have no parent yet.
     */
    public void handleControlAdd(Point p)
    {
        AbstractShape dragControl = getRoot().getAddControl();

        // check for dragging section into its child
        if ( (dragControl instanceof SectionShape) &&
                partOfSection((SectionShape) dragControl, this) )
        {
            if (log.isDebugEnabled())
            {
                log.debug("(Drag Add) cannot drag within itself. Ignoring .. ");
            }
            return;
        }
        // check for dragging table into its table
        if ( (dragControl instanceof ControlShape) &&
            ((ControlShape)dragControl).tableControlShape != null &&
            (getParent() instanceof TableContainerShape) )
        {
            if (log.isDebugEnabled())
            {
                log.debug("(Drag Add) cannot drag table within table. Ignoring .. ");
            }
            return;
        }
        if (dragControl != this)
        {
            IFigure parent = getParent();
            IFigure dragParent = dragControl.getParent();

            if (dragParent == getParent())
            {
                int index = parent.getChildren().indexOf(this);

                int dragIndex = dragParent.getChildren().indexOf(dragControl);
                dragParent.remove(dragControl);
                getParent().add(dragControl, index);

                getRoot().getParent().repaint();
                if (log.isDebugEnabled())
                    log.debug("(ADD Local Drag) " + index + " , " + dragIndex);
            }
            else
            {
                int pos = parent.getChildren().indexOf(this);

                // A shape being added for the first time may have no parent, so removal is skipped
                // when none exists.
                if (dragParent != null)
                    dragParent.remove(dragControl);
                parent.add(dragControl);

                getRoot().getParent().repaint();
                if (log.isDebugEnabled())
                    log.debug("(ADD Control Drag) " + parent + "(" + pos + ") , " + dragParent);
            }
        }
    }


    /**
     * method called when drawing
     *
     * @param graphics graphics object
     */
    protected void fillShape(Graphics graphics)
    {

        // Inside a table, the rounded background is drawn only while the shape is moving.
        if (!isInTable() || isMoving())
        {
            graphics.setBackgroundColor(getFillColor());

            graphics.fillRoundRectangle(getBounds(), corner.width, corner.height);
        }

        // Label colors are reset on every paint. Only the foreground is used, black normally and
        // gray while moving.
        _label.setOpaque(false);
        _label.setBackgroundColor(ColorConstants.blue);


        if (!isMoving())
        {
            _label.setForegroundColor(ColorConstants.black);
        }
        else
        {
            _label.setForegroundColor(ColorConstants.gray);
        }

        if (_label.isVisible())
        {
            graphics.setForegroundColor(_label.getForegroundColor());
            graphics.setFont(_label.getFont());
            // The label text sits 3 pixels right of and 5 pixels below the top-left corner of the
            // bounds.
            graphics.drawText(_label.getText(), getBounds().x + 3, getBounds().y + 5);
        }

        // The preview starts after the label width when the label shows, and after a 3-pixel
        // margin otherwise.
        int actLabelLength = (_label.isVisible()) ? _labelLength : 3;


        // Outside a table the preview sits right of the label. Bounds of x 0, width 300 and height
        // 24 with a 100-pixel label give a preview at x 100, y 3, width 194 and height 18.
        if (!isInTable())
        {
            Rectangle b = new Rectangle(this.getBounds());
            b.x += actLabelLength;
            b.width -= actLabelLength + 6;
            b.height -= 6;
            b.y += 3;
            drawControl((ControlDocument.Control) getModel(), graphics, b);
        }
        else
        {
            // Inside a table the preview takes the lower half, leaving the top for the label. A
            // height of 60 gives a preview starting 33 pixels down, 24 pixels high, inset by 3 on
            // the left and 5 on the right.
            Rectangle b = new Rectangle(this.getBounds());
            b.y += (b.height / 2) + 3;
            b.height /= 2;
            b.height -= 6;
            b.x += 3;
            b.width -= 8;

            if (!(getModel() instanceof ControlDocument.Control))
            {
                log.error("Internal ERROR: Model is not control " + getModel().getClass());
            }
            else
            {
                drawControl((ControlDocument.Control) getModel(), graphics, b);
            }

        }

    }

    /**
     * Tests the control kinds in a fixed order and draws the first match. Button groups draw
     * nothing here because their button container paints them, and any kind not matched gets the
     * unknown placeholder.
     */
    private void drawControl(ControlDocument.Control ctrl, Graphics graphics, Rectangle bounds)
    {
        if (ctrl == null)
        {
            log.error("Control is null - aborting draw");
            return;
        }
        if (ctrl.getInputText() != null)
            drawInputText(graphics, bounds);
        else
        if (ctrl.getUserRoleInputText() != null)
            drawInputText(graphics, bounds);
        else
        if (ctrl.getTable() != null)
            drawTable(graphics, bounds);
        else
        if (ctrl.getOutputText() != null)
            drawOutText(graphics, bounds);
        else
        if (ctrl.getSingleSelect() != null)
            drawSingleSelect(graphics, bounds);
        else
        if (ctrl.getBooleanChoice() != null)
            drawBooleanChoice(graphics, bounds);
        else
        if (ctrl.getMultipleSelect() != null)
            drawMultiSelect(graphics, bounds);
        else
        if (ctrl.getLabeledCustomHTML() != null)
            drawLabeledCustomHtml(graphics, bounds);
        else
        if (ctrl.getCustomHTML() != null)
            drawCustomHtml(graphics, bounds);
        else
        if (ctrl.getDateSelector() != null)
            drawDateSelector(graphics, bounds);
        else
        if (ctrl.getReport() != null)
            drawReport(graphics, bounds);
        else
        if (ctrl.getButtonGroup() != null)
        {
            // button groups are drawn by the button container
        }
        else
        if (ctrl.getDocumentAttachment() != null)
            drawDocumentAttachment(graphics, bounds);
        else
        if (ctrl.getImage() != null)
            drawImage(graphics, bounds);
        else
        if (ctrl.getFileAttachment() != null)
            drawFileAttachment(graphics, bounds);
        else
            drawUnknown(graphics, bounds);
    }

    private void drawBooleanChoice(Graphics graphics, Rectangle bounds)
    {
        // Each visual style that is present renders on its own into the same bounds, and no style
        // means nothing is drawn.
        BooleanChoiceDocument.BooleanChoice bs = ((ControlDocument.Control) getModel()).getBooleanChoice();

        if (bs.getVisualCheckboxes() != null)
            new VisualCheckBoxRenderer().render(graphics, bounds, createBooleanChoiceSample(bs), this);
        if (bs.getVisualDropDown() != null)
            new VisualComboBoxRenderer().render(graphics, bounds, createBooleanChoiceSample(bs), this);
        if (bs.getVisualRadioButtons() != null)
            new VisualRadioButtonListRenderer().render(graphics, bounds, createBooleanChoiceSample(bs), this);

    }

    private List<String> createBooleanChoiceSample(BooleanChoiceDocument.BooleanChoice bs)
    {
        // The placeholder entries are always overwritten by the model's true and false choices.
        // The result always has two entries, which may be null if the model has none.
        List<String> l = new ArrayList<String>();

        l.add("True");
        l.add("False");

        l.set(0, bs.getTrueChoice());
        l.set(1, bs.getFalseChoice());

        return l;
    }


    private void drawSingleSelect(Graphics graphics, Rectangle bounds)
    {
        SingleSelectDocument.SingleSelect ss = ((ControlDocument.Control) getModel()).getSingleSelect();

        if (ss.getVisualDropDown() != null)
            new VisualComboBoxRenderer().render(graphics, bounds, createSingleSelectSample(), this);
        if (ss.getVisualList() != null)
            new VisualListRenderer().render(graphics, bounds, createSingleSelectSample(), this);
        if (ss.getVisualRadioButtons() != null)
            new VisualRadioButtonListRenderer().render(graphics, bounds, createSingleSelectSample(), this);

    }

    private List<String> createSingleSelectSample()
    {
        SingleSelectDocument.SingleSelect ss = ((ControlDocument.Control) getModel()).getSingleSelect();

        // No static options gives a null list, which is passed on to the renderer as is.
        if (ss.getStaticOptionArray().length == 0) return null;

        List<String> l = new ArrayList<String>();

        StaticOptionDocument.StaticOption soa[] = ss.getStaticOptionArray();
        for (int i = 0; i < soa.length; i++)
        {
            StaticOptionDocument.StaticOption option = soa[i];
            l.add(option.getStringValue());
        }
        return l;
    }


    private void drawMultiSelect(Graphics graphics, Rectangle bounds)
    {
        MultipleSelectDocument.MultipleSelect ms = ((ControlDocument.Control) getModel()).getMultipleSelect();

        if (ms.getVisualList() != null)
            new VisualListRenderer().render(graphics, bounds, createMultiSelectSample(), this);
        if (ms.getVisualCheckboxes() != null)
            new VisualCheckBoxesListRenderer().render(graphics, bounds, createMultiSelectSample(), this);
        if (ms.getVisualTwoLists() != null)
            new VisualDualListRenderer().render(graphics, bounds, createMultiSelectSample(), this);

    }


    private List<String> createMultiSelectSample()
    {
        MultipleSelectDocument.MultipleSelect ms = ((ControlDocument.Control) getModel()).getMultipleSelect();

        // As with single selects, a null list goes to the renderers when no static options exist.
        if (ms.getStaticOptionArray().length == 0) return null;

        List<String> l = new ArrayList<String>();

        StaticOptionDocument.StaticOption soa[] = ms.getStaticOptionArray();

        for (int i = 0; i < soa.length; i++)
        {
            StaticOptionDocument.StaticOption option = soa[i];
            l.add(option.getStringValue());
        }
        return l;
    }


    private void drawOutText(Graphics graphics, Rectangle bounds)
    {

        setColorsIfMoving(graphics);

        String text = ((ControlDocument.Control) getModel()).getOutputText().getText();

        // Empty output text falls back to showing the binding in the binding font. A null binding
        // becomes an empty string.
        if (text == null || text.equals(""))
        {
            text = ((ControlDocument.Control) getModel()).getOutputText().getBinding();
            graphics.setFont(CoachDesignerColorConstants.BINDING_FONT);
        }
        else
        {
            graphics.setFont(CoachDesignerColorConstants.LABEL_FONT);
        }

        if (text == null)
            text = "";

        text = ShapeHelper.convertLanguageString(text);

        graphics.drawText(text, bounds.x, bounds.y + 2);
    }

    private void drawTable(Graphics graphics, Rectangle bounds)
    {
        // Reserves a 14-pixel strip under the table for the marker. Shrinking bounds is harmless
        // because fillShape passes a fresh copy.
        bounds.height -= 14;
        // The table figure is sized and placed during painting, so its layout follows this shape's
        // current bounds.
        tableControlShape.setPreferredSize(bounds.width, bounds.height);
        tableControlShape.setBounds(bounds);

        Dimension dim = FigureUtilities.getTextExtents("Repeating", CoachDesignerColorConstants.MARKER_FONT);

        graphics.setBackgroundColor(CoachDesignerColorConstants.TABLE_OUTLINE_COLOR);
        // The marker background is the text width plus 20 pixels, and the text starts 10 pixels
        // in.
        graphics.fillRectangle(bounds.x, bounds.y + bounds.height, dim.width + 20, 14);

        graphics.setForegroundColor(ColorConstants.white);
        graphics.setFont(CoachDesignerColorConstants.MARKER_FONT);
        graphics.drawString("Repeating", bounds.x + 10, bounds.y + bounds.height);
    }

    private void drawInputText(Graphics graphics, Rectangle bounds)
    {
        // Fills white with a light gray border, or light gray with a gray border while moving.
        setColorsIfMoving(graphics);

        graphics.fillRectangle(bounds);
        graphics.drawRectangle(bounds);
    }

    /**
     * Sets the colors shared by most previews: a white background and light gray lines normally,
     * light gray and gray while the shape is being moved.
     */
    private void setColorsIfMoving(Graphics graphics)
    {
        if (!isMoving())
        {
            graphics.setBackgroundColor(ColorConstants.white);
            graphics.setForegroundColor(ColorConstants.lightGray);
        }
        else
        {
            graphics.setBackgroundColor(ColorConstants.lightGray);
            graphics.setForegroundColor(ColorConstants.gray);
        }
    }

    private void drawCustomHtml(Graphics graphics, Rectangle bounds)
    {
        setColorsIfMoving(graphics);

        graphics.drawText("<p>Custom HTML</p>", bounds.x, bounds.y + 2);
    }

    private void drawReport(Graphics graphics, Rectangle bounds)
    {
        setColorsIfMoving(graphics);

        // The report icon comes from the plugin's image registry. The name is drawn 2 pixels right
        // of the icon, or "Unnamed" when the report has none.
        Image icon = ServiceModelerPlugin.getServiceModelerPlugin().getImage( SMConstants.IMAGE_REPORT_32);
        String reportName = ((ControlDocument.Control) getModel()).getReport().getName();

        graphics.drawImage(icon, bounds.x, bounds.y);

        graphics.drawText(  (reportName != null) ? reportName:"Unnamed", bounds.x + icon.getBounds().width + 2, bounds.y + 2);
    }


    private void drawLabeledCustomHtml(Graphics graphics, Rectangle bounds)
    {
        setColorsIfMoving(graphics);

        String text = ((ControlDocument.Control) getModel()).getLabeledCustomHTML().getDesignContent();
        // without design content, show the start of the actual content
        if (text == null || "false".equals(text))
        {
            text = trimOutput(((ControlDocument.Control) getModel()).getLabeledCustomHTML().getContent());
        }

        // Used only when both the design content and the raw content are missing.
        if (text == null)
            text = "<p>Custom HTML</p>";
        
        graphics.drawText(text, bounds.x, bounds.y + 2);
    }

    private void drawDocumentAttachment(Graphics graphics, Rectangle bounds)
    {
        setColorsIfMoving(graphics);
        // Nothing is drawn when the attachment has no label.
        if (((ControlDocument.Control) getModel()).getDocumentAttachment().getLabel() != null)
        {
            String label = ((ControlDocument.Control) getModel()).getDocumentAttachment().getLabel().getStringValue();

            graphics.drawText(label, bounds.x, bounds.y + 2);
        }
    }

    private void drawImage(Graphics graphics, Rectangle bounds)
    {
        setColorsIfMoving(graphics);
        // Falls back to a generic caption when no image name is set; file attachments below do the
        // same with the filename.
        String label = ((ControlDocument.Control) getModel()).getImage().getImageName();
        if (label == null)
            label = "Image";
        graphics.drawText(label, bounds.x, bounds.y + 2);
    }

    private void drawFileAttachment(Graphics graphics, Rectangle bounds)
    {
        setColorsIfMoving(graphics);
        String label = ((ControlDocument.Control) getModel()).getFileAttachment().getFilename();
        if (label == null)
            label = "File Attachment";

        graphics.drawText(label, bounds.x, bounds.y + 2);
    }

    /**
     * cuts content at the first line break, or at 40 characters if it has none
     */
    private String trimOutput(String content)
    {
       // "abc\ndef" returns "abc". A 50-character string with no newline returns its first 40
       // characters, and null returns null.
       if (content == null) return content;
        int idx = content.indexOf('\n');
        if (idx == -1)
        {
            if (content.length() > 40)
                return content.substring(0,40);
            else return content;
        }
        else return content.substring(0,idx);
    }



    private void drawDateSelector(Graphics graphics, Rectangle bounds)
    {
        // The date selector needs no sample values, and no colors are set before it renders.
        new VisualDateSelectorRenderer().render(graphics, bounds, Collections.EMPTY_LIST, this);
    }

    private void drawUnknown(Graphics graphics, Rectangle bounds)
    {
        setColorsIfMoving(graphics);
        // Leading spaces indent the placeholder text from the preview edge.
        graphics.drawText("  <Unknown Control>", bounds.x, bounds.y + 2);
    }


    /**
     * method called when drawing
     *
     * @param graphics graphics object
     */
    protected void outlineShape(Graphics graphics)
    {

        // Reuses the shared Rectangle.SINGLETON to avoid an allocation per paint. Insetting by
        // half the line width keeps the stroke inside the bounds, so a lineWidth of 2 gives x + 1
        // and width - 2.
        Rectangle f = Rectangle.SINGLETON;
        Rectangle r = getBounds();
        f.x = r.x + lineWidth / 2;
        f.y = r.y + lineWidth / 2;
        f.width = r.width - lineWidth;
        f.height = r.height - lineWidth;

        // selected
        if (controlState == CONTROL_STATE_SELECTED)
        {
            graphics.setLineStyle(Graphics.LINE_SOLID);
            graphics.setLineWidth(2);
        }
        else
        {
            graphics.setLineStyle(Graphics.LINE_DOT);
            graphics.setLineWidth(1);
        }
        graphics.setForegroundColor(getOutlineColor());
        graphics.drawRoundRectangle(f, corner.width, corner.height);

    }

    public void stopDrag()
    {
        super.stopDrag();
        // Clearing the flag ensures a release after a finished drag does not also select the
        // shape.
        didpress = false;
    }

    /**
     * Set by a press and cleared by release, exit and stopDrag. Both selection on release and the
     * start of a drag require it.
     */
    boolean didpress = false;
    //MouseListener implementation ----------------------------------------
    public void mousePressed(MouseEvent me)
    {
        didpress = true;
    }

    public void mouseReleased(MouseEvent me)
    {
        // Selects only when the press happened on this shape and the pointer has not left it
        // since.
        if (didpress)
        {
            select();
            didpress = false;
        }
    }

    public void mouseDoubleClicked(MouseEvent me)
    {
    }

    public void mouseHover(MouseEvent me)
    {
    }

    public void mouseMoved(MouseEvent me)
    {
    }

    public void mouseDragged(MouseEvent me)
    {
        // The first drag event after a press switches to the moving state and registers this shape
        // with the root. Later events do nothing because the root already holds this shape.
        if (didpress)
        {
            if (getRoot().getDragControl() != this)
            {
                // dragged
                controlState = CONTROL_STATE_MOVING;
                getRoot().setDragControl((AbstractShape) ControlShape.this);
                repaint();
            }
        }
    }

    public void mouseEntered(MouseEvent me)
    {
        // normal
        if (controlState == CONTROL_STATE_NORMAL)
            highlight();
    }

    public void mouseExited(MouseEvent me)
    {
        // highlighted
        if (controlState == CONTROL_STATE_HIGHLIGHT)
            unhighlight();
        // Leaving the shape cancels a pending press, so releasing elsewhere does not select it.
        didpress = false;
    }

    public boolean canBeSection()
    {
        // Reads the section element of the control model; the model must be a Control for the cast
        // to succeed.
        return ((ControlDocument.Control)getModel()).getSection() != null;
    }

}
