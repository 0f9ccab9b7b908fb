/*
 * Builds the coach designer's two-pane layout: a coach list on the left, driven by the model, and
 * an editor page on the right chosen by the selected coach's type. Picking an entry in the list
 * sets the model's selection. The model's selected-coach event then comes back here and shows,
 * reuses or replaces the right-hand page. A second listener refreshes the list on every model
 * event. createControl must run first, because setFocus and propertyChange use the widgets it
 * creates. Style, CSS and control-type calls reach the page only when it is a design page.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.coachDesigner.pages.ICoachDesignEditorPage;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1.CoachV1Page;
import com.alvilin.client.ae.widgets.complex.ListSelector;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class CoachDesignerView implements PropertyChangeListener {
    private static final Logger logger = Logger.getLogger(CoachDesignerView.class);

    private TWToolkit toolkit;
    private CoachDesignerModel model;
    private CoachDesignerEditor editor;

    private SashForm verticalSplit;
    private Composite rightSideRoot;

    /**
     * The page currently shown on the right: null until a coach of a known type is selected, and
     * replaced when the type changes.
     */
    private ICoachDesignEditorPage designPage;


    CoachDesignerView(TWToolkit toolkit) {
        this.toolkit = toolkit;
    }

    public void createControl(Composite parent, final CoachDesignerModel model, CoachDesignerEditor editor) {
        this.model = model;
        this.editor = editor;
        // This listener handles selected-coach events by switching the right-hand page.
        model.addPropertyChangeListener(this);
        this.toolkit.getFormToolkit().adapt(parent);
        parent.setBackground(ColorConstants.red);

        verticalSplit = new SashForm(parent, SWT.HORIZONTAL);

        final ListSelector listSelector = new ListSelector(verticalSplit, this.toolkit);
        // Ignores the viewer input and always reads the model's current list, so a refresh picks
        // up whichever list was swapped in last.
        listSelector.setContentProvider(new IStructuredContentProvider() {
            public Object[] getElements(Object inputElement) {
                return model.getCoaches().toArray();
            }

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }
        });
        listSelector.setLabelProvider(new ILabelProvider() {
            public Image getImage(Object element) {
                CoachFormData cfd = (CoachFormData) element;
                Image returnValue;
                // Coaches of any other type get no image.
                switch (cfd.getType()) {
                    case CoachFormData.COACH_TYPE_COACHV1: // version 1 coach
                        returnValue = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACH_V1_32x32);
                        break;
                    case CoachFormData.COACH_TYPE_COACHDESIGNER: // designer coach
                        returnValue = ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACH_32x32);
                        break;
                    default:
                        returnValue = null;
                }
                return returnValue;
            }

            public String getText(Object element) {
                CoachFormData cfd = (CoachFormData) element;
                return cfd.getName();
            }

            public void addListener(ILabelProviderListener listener) {
            }

            public void dispose() {
            }

            public boolean isLabelProperty(Object element, String property) {
                return false;
            }

            public void removeListener(ILabelProviderListener listener) {
            }
        });

        listSelector.setHeightHint(60);

        listSelector.refresh();
        listSelector.layout();

        // Runs for every model event, whether for the list or the selection: it points the
        // selector at the selected coach and refreshes, so reordered, added or removed entries
        // appear.
        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent arg0) {
                listSelector.setObject(model.getSelectedCoach());
                listSelector.refresh();
            }
        });

        listSelector.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // An empty selection yields null, which clears the model's selection.
                CoachFormData cfd = (CoachFormData) ((StructuredSelection) event.getSelection()).getFirstElement();
                model.setSelectedCoach(cfd);
            }
        });

        rightSideRoot = toolkit.createComposite(verticalSplit);
        rightSideRoot.setLayout(new FillLayout());

        // Splits the width 15 to 85 between the list and the page.
        verticalSplit.setWeights(new int[] {15, 85});
    }


    public void setFocus() {
        // Focus goes to the sash's parent, not to the list or the page.
        verticalSplit.getParent().setFocus();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Coach-list events are handled by the anonymous listener added in createControl, not
        // here.
        if (CoachDesignerModel.PROPERTY_SELECTED_COACH.equals(evt.getPropertyName())) {
            if (logger.isDebugEnabled())
                logger.debug("selected coach is " + evt.getNewValue() + " editor is " + this.editor);
            // Stays true for a null selection or an unrecognised type; either one hides the
            // current page without disposing it.
            boolean hide = true;
            if (evt.getNewValue() != null) {
            	// Skips reloading the page when the same coach instance is reported again.
            	if(evt.getNewValue() == evt.getOldValue()){
            		return;
            	}
                CoachFormData cfd = (CoachFormData) evt.getNewValue();
                switch (cfd.getType()) {
                    case CoachFormData.COACH_TYPE_COACHV1: // version 1 coach
                        // A page of the wrong kind is disposed so that a page of the matching kind
                        // can be built in the same composite. A page of the right kind is reused
                        // and only handed the new coach.
                        if (designPage != null && !(designPage instanceof CoachV1Page)) {
                            designPage.dispose();
                            designPage = null;
                        }
                        if (designPage == null) {
                            designPage = new CoachV1Page();
                            designPage.createControl(rightSideRoot, this.editor);
                        }
                        designPage.setCoachFormData(cfd);
                        hide = false;
                        break;
                    case CoachFormData.COACH_TYPE_COACHDESIGNER: // designer coach
                        if (designPage != null && !(designPage instanceof DesignPage)) {
                            designPage.dispose();
                            designPage = null;
                        }
                        if (designPage == null) {
                            // Design pages are built with the editor's tab id.
                            designPage = new DesignPage(this.editor.getTabId());
                            designPage.createControl(rightSideRoot, this.editor);
                        }
                        designPage.setCoachFormData(cfd);
                        hide = false;
                        break;
                }
            }
            // The page's root control may already be disposed, so it is checked before being shown
            // or hidden.
            if (designPage != null && !designPage.getRootControl().isDisposed()) {
                designPage.getRootControl().setVisible(hide == false);
            }
            if (!rightSideRoot.isDisposed()) {
                // Lays out all descendants so that a newly created or re-shown page is sized to
                // the composite.
                rightSideRoot.layout(true, true);
            }
        }
    }

    public void refreshObject(XmlObject modelObject) {
        // These forwarders do nothing unless the current page is a design page; with a version 1
        // page or no page they are ignored.
        if (designPage instanceof DesignPage) {
            ((DesignPage) designPage).refreshObject(modelObject);
        }
    }

    public void changeControlType(ControlDocument.Control ctrl, Integer newType) {
        if (designPage instanceof DesignPage) {
            ((DesignPage) designPage).changeControlType(ctrl, newType);
        }
    }

    public void changeDesignStyle(int newStyle) {
        if (designPage instanceof DesignPage) {
            ((DesignPage) designPage).updateStyle(newStyle);
        }
    }

    /**
     * @return the style of the design page, or 0 when no design page is shown
     */
    public int getDesignStyle() {
        if (designPage instanceof DesignPage) {
            return ((DesignPage) designPage).getStyle();
        }
        return 0;
    }

    void appendCss(String append) {
        if (designPage instanceof DesignPage) {
            DesignPage page = (DesignPage) designPage;
            page.appendCss(append);
        }
    }

    public ICoachDesignEditorPage getDesignPage() {
        return designPage;
    }
}
