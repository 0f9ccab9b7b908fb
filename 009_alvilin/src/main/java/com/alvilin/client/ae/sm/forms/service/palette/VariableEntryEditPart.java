/*
 * Shows a variable tool in a GEF palette indented by its nesting level and, for array or complex
 * variables, adds a triangle that expands and collapses child entries. createFigure wraps the
 * standard tool figure in a row of spacers plus an expander or spacer, then wraps that row in a
 * Toggle whose model copies mouse-over, armed, pressed and selected state onto the inner figure so
 * it keeps its usual look. Expanding builds property children in a TWServerJob and inserts them
 * right after this entry in the palette container. Collapsing removes them recursively through
 * each child's edit part, which the constructor registers on its tool.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.sm.forms.service.view.VariableTool;
import com.alvilin.client.delegate.common.TWClassTreeElement;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.ButtonModel;
import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.FocusEvent;
import org.eclipse.draw2d.FocusListener;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.Toggle;
import org.eclipse.draw2d.ToggleModel;
import org.eclipse.draw2d.Triangle;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.internal.ui.palette.editparts.DetailedLabelFigure;
import org.eclipse.gef.internal.ui.palette.editparts.ToolEntryEditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.graphics.Image;

/**
 * This class replaces the default ToolEntryEditPart and adds the 
 * functionality of being able to expand complex variables.
 */
public class VariableEntryEditPart extends ToolEntryEditPart {

    private VariableTool variableTool;

    /**
     * Copied from the tool; sets the number of leading spacers, and children built by showChildren
     * get this value plus one.
     */
    private int indentLevel;
    /**
     * The superclass figure; nameNeededInToolTip, setImageInFigure and the toggle model all use
     * it, so they depend on createFigure having run first.
     */
    private Clickable innerFigure;
    /**
     * Null while collapsed; after an expansion it holds exactly the entries that were inserted, so
     * hideChildren can remove them.
     */
    private List<VariableTool> myChildren = null;

    /**
     * Used as both width and height of spacers and of the expander triangles, so indentation steps
     * and the expander take the same space.
     */
    private static final int SPACER_WIDTH = 10;

    public VariableEntryEditPart(VariableTool variableTool) {
        super(variableTool);
        this.indentLevel = variableTool.getIndentLevel();
        this.variableTool = variableTool;
        // Lets a parent's hideChildren reach this entry's edit part and collapse its descendants
        // before this entry is removed.
        variableTool.setEditPart(this);
    }

    public IFigure createFigure() {
        innerFigure = (Clickable) super.createFigure();

        Figure containerFigure = new Figure();

        // One spacer per nesting level, e.g. indent level 2 adds two 10-pixel spacers.
        for (int i = 0; i < indentLevel; i++) {
            containerFigure.add(new Spacer());
        }

        // The expander appears only for arrays or complex classes; other entries get a spacer in
        // the same place, so their labels line up with expandable ones.
        if (variableTool.isArrayOf() ||
                (variableTool.getTWClass() != null && variableTool.getTWClass().isComplex())) {
            containerFigure.add(new Chevron(this));
        } else {
            containerFigure.add(new Spacer());
        }
        containerFigure.add(innerFigure);

        // Columns are the indent spacers plus the expander or spacer plus the inner figure, e.g.
        // level 2 gives 4 columns for the 4 children added above.
        GridLayout layout = new GridLayout(indentLevel + 2, false);
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        containerFigure.setLayoutManager(layout);

        containerFigure.addMouseListener(new MouseListener() {
            public void mouseDoubleClicked(MouseEvent me) {
            }

            public void mousePressed(MouseEvent me) {
            }

            public void mouseReleased(MouseEvent me) {
            }
        });

        // The Toggle becomes the edit part's figure, so the whole row, indentation included,
        // reacts to the mouse.
        Clickable clickable = new Toggle(containerFigure) {
            protected ButtonModel createDefaultModel() {
                return new ToggleModel() {
                    public void setMouseOver(boolean mouseOver) {
                        super.setMouseOver(mouseOver);
                        innerFigure.getModel().setMouseOver(mouseOver);
                    }

                    public void setArmed(boolean armed) {
                        super.setArmed(armed);
                        innerFigure.getModel().setArmed(armed);
                    }

                    public void setPressed(boolean pressed) {
                        // Pressing activates this entry's tool before the pressed state is passed
                        // on to the inner figure.
                        if (pressed) {
                            ((PaletteViewer) getViewer()).setActiveTool(
                                    (ToolEntry) getPaletteEntry());
                        }
                        super.setPressed(pressed);
                        innerFigure.getModel().setPressed(pressed);
                    }

                    public void setSelected(boolean selected) {
                        super.setSelected(selected);
                        innerFigure.getModel().setSelected(selected);
                    }
                };
            }
        };
        clickable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                ((PaletteViewer) getViewer()).setActiveTool(
                        (ToolEntry) getPaletteEntry());
            }
        });
        // Keyboard focus on the row selects this edit part in the viewer.
        clickable.addFocusListener(new FocusListener.Stub() {
            public void focusGained(FocusEvent fe) {
                ((PaletteViewer) getViewer()).select(VariableEntryEditPart.this);
            }
        });
        // A single column, so the row figure is laid out as the toggle's only child.
        GridLayout layout2 = new GridLayout(1, false);
        layout2.horizontalSpacing = 0;
        layout2.verticalSpacing = 0;
        layout2.marginHeight = 0;
        layout2.marginWidth = 0;
        clickable.setLayoutManager(layout2);
        return clickable;
    }

    protected boolean nameNeededInToolTip() {
        // Assumes the first child of the superclass figure is its DetailedLabelFigure; the name is
        // added to the tooltip only when that label truncates it.
        DetailedLabelFigure label = (DetailedLabelFigure) innerFigure.getChildren().get(0);
        return label.isNameTruncated();
    }


    /*
     * Overridden because we just wrapped the original figure in another figure
     * which is different from the figure that ToolEntryEditPart is expecting to
     * get.
     */
    protected void setImageInFigure(Image image) {
        DetailedLabelFigure fig = (DetailedLabelFigure) innerFigure.getChildren().get(0);
        fig.setImage(image);
    }

    /**
     * Fixed 10x10 figure used only to take up space in the grid.
     */
    private static class Spacer extends Figure {
        public Dimension getPreferredSize(int wHint, int hHint) {
            return new Dimension(SPACER_WIDTH, SPACER_WIDTH);
        }
    }

    /**
     * Expander control; expanded starts false, so the right-pointing triangle is shown first.
     */
    private static class Chevron extends Figure implements MouseListener {
        boolean expanded = false;
        private VariableEntryEditPart myParent;
        private Triangle right;
        private Triangle down;

        public Chevron(VariableEntryEditPart parent) {
            myParent = parent;
            addMouseListener(this);
            right = new Triangle();
            right.setSize(SPACER_WIDTH, SPACER_WIDTH);
            right.setDirection(32);
            right.setFill(true);
            right.setBackgroundColor(ColorConstants.lightGray);
            right.setForegroundColor(ColorConstants.lightGray);
            down = new Triangle();
            down.setSize(SPACER_WIDTH, SPACER_WIDTH);
            down.setDirection(4);
            down.setFill(true);
            down.setBackgroundColor(ColorConstants.lightGray);
            down.setForegroundColor(ColorConstants.lightGray);
            add(right);

            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setMajorAlignment(FlowLayout.ALIGN_LEFTTOP);
            flowLayout.setMinorAlignment(FlowLayout.ALIGN_LEFTTOP);
            flowLayout.setMajorSpacing(0);
            flowLayout.setMinorSpacing(0);
            setLayoutManager(flowLayout);
        }

        /**
         * Each press flips the state, swaps which triangle is shown, and then shows or hides the
         * children.
         */
        public void mousePressed(MouseEvent me) {
            expanded = !expanded;
            if (expanded) {
                remove(right);
                add(down);
                repaint();
                myParent.showChildren();
            } else {
                remove(down);
                add(right);
                repaint();
                myParent.hideChildren();
            }
        }

        public void mouseReleased(MouseEvent me) {
        }

        public void mouseDoubleClicked(MouseEvent me) {
        }
    }

    /**
     * Runs as a TWServerJob: doServerOperation builds the child tools, and doUpdateUI inserts a
     * given list into the palette and records it.
     */
    private void showChildren() {
        new TWServerJob<List<VariableTool>>("show tool children") {
            protected List<VariableTool> doServerOperation(IProgressMonitor monitor) throws Exception {
                TWClassTreeElement classElement = variableTool.getTWClass();
                List<VariableTool> rc = CollectionsFactory.newArrayList();
                // With no class, no children are produced, even for an array variable.
                if (classElement != null) {
                    List<TWClassTreeElement.TWClassProperty> properties = classElement.getProperties();
                    if (properties != null) {
                        for (TWClassTreeElement.TWClassProperty property : properties) {
                            // Each property becomes a tool one level deeper that keeps the
                            // parent's variable type and binding and uses the class's versioning
                            // context.
                            rc.add(new VariableTool(property.getPropertyName(), "",
                                    variableTool.getVariableType(), property.isArray(), variableTool.getBinding(),
                                    classElement.getVersioningContext(), property.getPropertyClassRef(), indentLevel + 1));
                        }
                    }
                    // For arrays, the tool from getListSelected is added after all the property
                    // entries.
                    if (variableTool.isArrayOf()) {
                        rc.add(variableTool.getListSelected());
                    }
                }
                return rc;
            }

            protected void doUpdateUI(List<VariableTool> children) {
                PaletteContainer parent = variableTool.getParent();
                List siblings = parent.getChildren();
                // Finds this tool among its siblings by identity; if it is absent, i ends at the
                // list size.
                int i = 0;
                for (;i < siblings.size(); i++) {
                    if (siblings.get(i) == variableTool) {
                        break;
                    }
                }
                for (VariableTool child : children) {
                    // Pre-increment puts the first child right after the parent, e.g. a parent at
                    // index 3 gets children at 4, 5 and 6 in list order.
                    parent.add(++i, child);
                }
                myChildren = children;
            }
        }.schedule();
     }

    /**
     * Depth-first: each child first removes its own expanded descendants, then is itself removed
     * from the shared parent container.
     */
    protected void hideChildren() {
        if (myChildren != null) {
            for (VariableTool myChild : myChildren) {
                myChild.getEditPart().hideChildren();
                variableTool.getParent().remove(myChild);
            }
            // Cleared so that a second hideChildren call does nothing.
            myChildren = null;
        }
    }
}
