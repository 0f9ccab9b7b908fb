/*
 * Connects the coach design canvas to an XMLBeans form model. It builds the canvas control with a
 * context menu and a Delete-key handler. It turns drag and drop, cut, copy, paste, delete and
 * control-type changes into edits of the FormDocument tree. Each successful model edit ends in
 * xmlChanged or refreshObject, which write the model into the shared CoachFormData, resync the
 * source page and notify the editor. Bindings are held relative to an ancestor binding: before a
 * part leaves its place (drag or copy) they are made absolute, and on insertion they are made
 * relative to the new location. setModel, setCoachFormData and createControl must run before any
 * editing call, because editing dereferences model, coachFormData and editor.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.model.FormTraverser;
import com.alvilin.client.ae.forms.coachDesigner.model.FormVisitor;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.editor.TWDiagramViewWithPalette;
import com.alvilin.client.ae.sm.forms.service.view.ServicePropertySheet;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.CellContainer;
import com.alvilin.schema.coachdesigner.CellDocument;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import java.math.BigInteger;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.internal.WorkbenchImages;

/**
 * Holds one canvas view, the current form model and the SWT resources (clipboard, menu items,
 * cached images) that live only as long as the control built by createControl.
 */
public class CoachDesignCanvasController {

    private static final Logger log = Logger.getLogger(CoachDesignCanvasController.class);
    /**
     * The view is created eagerly with a back reference to this controller, so it exists before
     * createControl and before any model is set.
     */
    private CoachDesignCanvasView view = new CoachDesignCanvasView(this);
    private FormDocument model;
    private DesignPage page;
    private CoachFormData coachFormData;
    /**
     * Created in createControl on the control's display and disposed by that control's dispose
     * listener; haveNonEmptyClipboard, copy and paste all need createControl to have run first.
     */
    private Clipboard clipboard;
    private CoachDesignerEditor editor;
    /**
     * These four items are assigned only by createContextMenu and stay null until then; their
     * enabled state is recomputed every time the menu is shown.
     */
    private MenuItem cutItem = null;
    private MenuItem copyItem = null;
    private MenuItem pasteItem = null;
    private MenuItem deleteItem = null;
    /**
     * Cache of workbench images keyed by symbolic name, so each image is created once and disposed
     * once in dispose().
     */
    private Map<String, Image> imagesBySymbolicName = new TreeMap<String, Image>();

    /**
     * Only the design page is captured here; the model, form data and editor arrive later through
     * setModel, setCoachFormData and createControl.
     */
    public CoachDesignCanvasController(DesignPage page) {
        this.page = page;
    }

    public void setCoachFormData(CoachFormData coachFormData) {
        this.coachFormData = coachFormData;
    }

    /**
     * The returned control is cast to TWDiagramViewWithPalette without a check, so
     * view.createControl must produce that type or a ClassCastException follows. The context menu
     * and the Delete key are wired only when the diagram exists, and the key handler is added only
     * for an editable editor.
     */
    public Control createControl(Composite parent, CoachDesignerEditor editor) {
        this.editor = editor;
        Control ctrl = view.createControl(parent);
        if (((TWDiagramViewWithPalette) ctrl).getDiagram() != null) {
            Control diagram = ((TWDiagramViewWithPalette) ctrl).getDiagram();
            diagram.setMenu(this.createContextMenu(ctrl));
            if (!editor.isReadOnly()) {
                diagram.addKeyListener(new KeyListener() {
                    public void keyPressed(KeyEvent event) {
                    }

                    public void keyReleased(KeyEvent event) {
                        // The test runs on key release and compares the typed character with
                        // SWT.DEL, so only the Delete key (not Backspace) triggers delete().
                        if (event.character == SWT.DEL) {
                            delete();
                        }
                    }

                });
            }


        }
        // The clipboard is bound to the display of the new control, which ties its lifetime to
        // that display.
        clipboard = new Clipboard(ctrl.getDisplay());
        // On disposal the clipboard is released first and then every cached menu image; after
        // this, copy, paste and menu enablement must not be called.
        ctrl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                CoachDesignCanvasController.this.clipboard.dispose();
                CoachDesignCanvasController.this.dispose();
            }
        });



        return ctrl;
    }

    public Control getControl() {
        return this.view.getSplitter();
    }

    public CoachDesignerEditor getEditor() {
        return this.editor;
    }

    /**
     * Appends to the form's inline CSS, treating a missing value as empty, with no separator
     * added: existing "a{}" plus "b{}" gives "a{}b{}". After the model is synced, the coach is
     * selected in the view and the property sheet switches to its "CSS" tab so the user sees the
     * result.
     */
    public void appendCss(String append) {
        String css = model.getForm().getCssInline();
        model.getForm().setCssInline((css != null ? css : "") + append);
        xmlChanged();
        view.selectCoach();

        ServicePropertySheet prop = editor.getMPServiceEditor().getPropertySheet();
        prop.selectTab("CSS");
    }

    /**
     * Builds the four-item context menu. Cut, Paste and Delete recheck read-only at click time, so
     * a stale enabled item cannot edit a read-only editor, while Copy is allowed even when
     * read-only.
     */
    private Menu createContextMenu(Control parent) {
        Menu menu = new Menu(parent);

        cutItem = new MenuItem(menu, SWT.PUSH);
        cutItem.setText("Cut");
        cutItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if (!editor.isReadOnly()) {
                    cut();
                }
            }
        });

        copyItem = new MenuItem(menu, SWT.PUSH);
        copyItem.setText("Copy");
        copyItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                copy();
            }
        });

        pasteItem = new MenuItem(menu, SWT.PUSH);
        pasteItem.setText("Paste");
        pasteItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if (!editor.isReadOnly()) {
                    paste();
                }
            }
        });

        deleteItem = new MenuItem(menu, SWT.PUSH);
        deleteItem.setText("Delete");
        deleteItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if (!editor.isReadOnly()) {
                    delete();
                }
            }
        });

        // Enablement is computed on every menuShown rather than once, because the selection, the
        // clipboard and the read-only state can all change between showings.
        menu.addMenuListener(new MenuAdapter() {
            public void menuShown(MenuEvent event) {

                boolean haveSelection = haveNonEmptySelection();
                // Cut and Delete need both a selection and an editable editor; Paste instead needs
                // text on the clipboard, whatever the selection.
                enableMenuAction(cutItem, haveSelection && !editor.isReadOnly(), "IMG_TOOL_CUT", "IMG_TOOL_CUT_DISABLED");
                enableMenuAction(copyItem, haveSelection, "IMG_TOOL_COPY", "IMG_TOOL_COPY_DISABLED");
                enableMenuAction(pasteItem, haveNonEmptyClipboard() && !editor.isReadOnly(), "IMG_TOOL_PASTE", "IMG_TOOL_PASTE_DISABLED");
                enableMenuAction(deleteItem, haveSelection && !editor.isReadOnly(), "IMG_TOOL_DELETE", "IMG_TOOL_DELETE_DISABLED");
            }
        });

        return menu;
    }

    /**
     * Sets enablement and swaps the icon in one step, so an item's image always matches its state:
     * an enabled item shows enabledImageName, a disabled one shows disabledImageName.
     */
    private void enableMenuAction(MenuItem item, boolean enabled, String enabledImageName, String disabledImageName) {
        item.setEnabled(enabled);
        if (enabled) {
            item.setImage(getImage(enabledImageName));
        } else {
            item.setImage(getImage(disabledImageName));
        }
    }

    /**
     * The selection is read from the view itself, not from the workbench selection provider that
     * select() and fireFigureSelected write to.
     */
    private boolean haveNonEmptySelection() {
        return (view.getSelected() != null);
    }

    /**
     * Only checks that some text is on the clipboard; whether it parses as a coach part is found
     * out later in paste(), which shows an error dialog if it does not.
     */
    private boolean haveNonEmptyClipboard() {
        String xml = (String) clipboard.getContents(TextTransfer.getInstance());
        return (xml != null);
    }

    /**
     * Lazily creates and caches each workbench image; synchronized together with dispose so an
     * image cannot be added while the cache is being emptied.
     */
    private synchronized Image getImage(String symbolicName) {
        Image image = imagesBySymbolicName.get(symbolicName);
        if (image == null) {
            image = WorkbenchImages.getImageDescriptor(symbolicName).createImage();
            imagesBySymbolicName.put(symbolicName, image);
        }

        return image;
    }

    /**
     * Disposes every cached image and empties the map, so a later getImage call would create fresh
     * images rather than return disposed ones.
     */
    private synchronized void dispose() {
        for (Image image : imagesBySymbolicName.values()) {
            image.dispose();
        }
        imagesBySymbolicName.clear();
    }

    /**
     * Activates the service editor part on the workbench page, which moves keyboard focus and
     * selection handling back to that editor.
     */
    void focusOnEditor() {
        editor.getSite().getPage().activate(editor.getMPServiceEditor());
    }

    public void forceUnselect() {
        view.forceUnselect();
    }

    /**
     * Publishes the canvas selection to the workbench. A null selection, or an object that
     * XmlObjectHelper reports as orphaned from its tree, is published as the empty selection so
     * listeners are not handed a detached node.
     */
    void fireFigureSelected(Object selected) {
        StructuredSelection sel;
        if (selected == null || XmlObjectHelper.isOrphaned((XmlObject) selected)) {
            sel = StructuredSelection.EMPTY;
        } else {
            sel = new StructuredSelection(selected);
        }
        editor.getSite().getSelectionProvider().setSelection(sel);

    }

    /**
     * Keeps the controller's model and the view's model the same instance; editing methods here
     * change that tree in place.
     */
    public void setModel(FormDocument model) {
        this.model = model;
        view.setModel(model);
    }

    /**
     * The order matters: the serialized model is stored in coachFormData before syncSource so the
     * source page reads the new XML; then the service editor is marked dirty and listeners are
     * told the XML changed.
     */
    public void xmlChanged() {
        coachFormData.setXml(model.toString());
        page.syncSource();
        setDirty();
        editor.fireXmlHasChanged();
    }

    void setDirty() {
        editor.getMPServiceEditor().setDirty(true);
    }

    /**
     * Lighter variant of xmlChanged for a single object: the view redraws just that object, the
     * source page syncs with the true flag, and no dirty flag is set here, so callers such as
     * changeControlType call setDirty themselves.
     */
    public void refreshObject(Object modelObject) {
        view.refreshObject(modelObject);


        coachFormData.setXml(model.toString());
        page.syncSource(true);

        this.editor.fireXmlHasChanged();
    }

    /**
     * Dispatches removal by the parent's type and returns the index that was removed, or -1 when
     * the child was not found. Parents other than a column, a cell container or the form cause a
     * RuntimeException.
     */
    private int removePartFromParent(XmlObject modelObject, XmlObject parent) {
        if (parent instanceof ColumnDocument.Column) {
            return removePartFromColumn(modelObject, (ColumnDocument.Column) parent);
        } else if (parent instanceof CellContainer) {
            return removePartFromCellContainter(modelObject, (CellContainer) parent);
        } else if (parent instanceof FormDocument.Form) {
            return removePartFromForm(modelObject, (FormDocument.Form) parent);
        } else {
            throw new RuntimeException("ERROR unsupported class : removePartFromParent unsupported parent class " + parent.getClass().getName());
        }
    }

    /**
     * A column holds only controls, so any other child type throws. Matching uses == identity, so
     * only the exact instance from this tree is removed; an XML-equal copy never matches.
     */
    private int removePartFromColumn(XmlObject objectToRemove, ColumnDocument.Column column) {
        if (!(objectToRemove instanceof ControlDocument.Control)) {
            throw new RuntimeException("ERROR unsupported class : removePartFromColumn Trying to remove " + objectToRemove + " of class " + objectToRemove.getClass().getName() + " from column " + column);
        }
        ControlDocument.Control[] controls = column.getControlArray();
        for (int i = 0; i < controls.length; i++) {
            ControlDocument.Control control = controls[i];
            if (control == objectToRemove) {
                column.removeControl(i);
                return i;
            }
        }
        return -1; //nothing to do

    }

    /**
     * A control inside a cell is removed by removing its whole cell, so no empty cell is left
     * behind. The type check runs inside the loop, so for a container with no cells an unsupported
     * child returns -1 instead of throwing.
     */
    private int removePartFromCellContainter(XmlObject objectToRemove, CellContainer container) {
        CellDocument.Cell[] cells = container.getCellArray();
        for (int i = 0; i < cells.length; i++) {
            CellDocument.Cell cell = cells[i];
            if (objectToRemove instanceof CellDocument.Cell) {
                if (cell == objectToRemove) {
                    container.removeCell(i);
                    return i;
                }
            } else if (objectToRemove instanceof ControlDocument.Control) {
                if (cell.getControl() == objectToRemove) {
                    container.removeCell(i);
                    return i;
                }
            } else {
                throw new RuntimeException("ERROR unsupported class : removePartFromCellContainter Trying to remove " + objectToRemove + " of class " + objectToRemove.getClass().getName() + " from cell container " + container);
            }
        }
        return -1; //nothing to do
    }

    /**
     * The form's direct children handled here are layouts; removal is by identity and returns the
     * layout's index in the form's layout array.
     */
    private int removePartFromForm(XmlObject objectToRemove, FormDocument.Form form) {
        if (!(objectToRemove instanceof LayoutDocument.Layout)) {
            throw new RuntimeException("ERROR unsupported class : removePartFromForm Trying to remove " + objectToRemove + " of class " + objectToRemove.getClass().getName() + " from form " + form);
        }
        LayoutDocument.Layout[] layouts = form.getLayoutArray();
        for (int i = 0; i < layouts.length; i++) {
            LayoutDocument.Layout layout = layouts[i];
            if (layout == objectToRemove) {
                form.removeLayout(i);
                return i;
            }
        }
        return -1; //nothing to do
    }

    /**
     * Inserts a detached part under newparent at newindex. Bindings are first made relative to the
     * binding found on the ancestors above newparent, so a part dragged or pasted with absolute
     * bindings fits its new location.
     */
    private void insertPart(XmlObject newObject, XmlObject newparent, int newindex) {
        makeBindingsRelative(newObject, newparent);

        if (newparent instanceof ColumnDocument.Column) {
            ColumnDocument.Column col = (ColumnDocument.Column) newparent;
            // An empty control is inserted at newindex first, then filled with newObject's
            // content; the array setter overwrites the placeholder rather than adding a second
            // element.
            col.insertNewControl(newindex);
            col.setControlArray(newindex, (ControlDocument.Control) newObject);
        } else if (newparent instanceof TableDocument.Table) {
            TableDocument.Table table = (TableDocument.Table) newparent;
            table.getDataRow();
        } else if (newparent instanceof CellContainer) {
            CellContainer cont = (CellContainer) newparent;
            // For cell containers a new cell is created at newindex and the control is placed
            // inside it, mirroring how removePartFromCellContainter removes the whole cell.
            CellDocument.Cell cell = cont.insertNewCell(newindex);
            cell.setControl((ControlDocument.Control) newObject);
        } else if (newparent instanceof FormDocument.Form) {
            // Canvas indices under the form count one extra slot before the first layout, so index
            // 3 becomes layout index 2, and both 0 and 1 map to layout index 0.
            if (--newindex < 0) { // layout indices are shifted by one
                newindex = 0;
            }
            FormDocument.Form form = (FormDocument.Form) newparent;
            form.insertNewLayout(newindex);
            form.setLayoutArray(newindex, (LayoutDocument.Layout) newObject);
        } else {
            throw new RuntimeException("ERROR unsupported class : inserPart unsupported parent class " + newparent.getClass());
        }
    }

    /**
     * Does nothing when no ancestor of newparent has a binding. Otherwise, if the part itself
     * carries a binding attribute only that attribute is rewritten; only when it has none are its
     * descendants searched.
     */
    private void makeBindingsRelative(XmlObject newObject, XmlObject newparent) {
        String parentBinding = findParentBinding(newparent);
        if (parentBinding != null) {
            XmlCursor childCursor = newObject.newCursor();
            try {
                if (!makeBindingAttributeRelative(childCursor, parentBinding)) {
                    makeChildBindingsRelative(childCursor, parentBinding);
                }
            } finally {
                childCursor.dispose();
            }
        }
    }

    /**
     * Looks for the first attribute whose local name is "binding", in any namespace. If its value
     * starts with parentBinding that prefix is stripped: with parent "tw.local.order",
     * "tw.local.order.amount" becomes ".amount". It returns true whenever a binding attribute
     * exists, even if unchanged, which stops the caller from descending further.
     */
    private boolean makeBindingAttributeRelative(XmlCursor childCursor, String parentBinding) {
        if (childCursor.toFirstAttribute()) {
            try {
                while (true) {
                    QName name = childCursor.getName();
                    if ("binding".equals(name.getLocalPart())) {
                        String bindingValue = childCursor.getTextValue();
                        if (bindingValue.startsWith(parentBinding)) {
                            childCursor.setTextValue(bindingValue.substring(parentBinding.length()));
                        }
                        return true;
                    }
                    if (!childCursor.toNextAttribute()) {
                        break;
                    }
                }
            } finally {
                // The finally block returns the cursor from the attribute to its owning element,
                // so every caller's cursor is back where it started whatever path was taken.
                childCursor.toParent();
            }
        }
        return false;
    }

    /**
     * Depth-first walk over child elements. The subtree below any element that has its own binding
     * attribute is skipped, because its descendants are relative to that element rather than to
     * parentBinding.
     */
    private void makeChildBindingsRelative(XmlCursor childCursor, String parentBinding) {
        if (childCursor.toFirstChild()) {
            do {
                if (!makeBindingAttributeRelative(childCursor, parentBinding)) {
                    makeChildBindingsRelative(childCursor, parentBinding);
                }
            } while (childCursor.toNextSibling());
            // Moves back up from the last sibling to the element the walk started on, keeping the
            // caller's cursor position unchanged.
            childCursor.toParent();
        }
    }

    /**
     * Uniqueness is checked against the whole current form, so a pasted or dragged-in part gets
     * ids that do not clash with any existing part.
     */
    private void ensureUniqueIds(XmlObject newObject) {
        XmlObjectHelper.ensureUniqueIds(model.getForm(), newObject);

    }

    /**
     * Makes a detached part of the right wrapper type for the target. Outside the form a Control
     * is copied as is, and a Layout is rebuilt as a new Control carrying its id, style class and a
     * copy of its section. Into the form a Control becomes a new Layout with the same three
     * values, and a Layout is copied. Any object that is neither a Control nor a Layout fails the
     * Layout cast when the target is not the form.
     */
    private XmlObject createNewPart(XmlObject obj, XmlObject newparent) {
        if (!(newparent instanceof FormDocument.Form)) {
            if (obj instanceof ControlDocument.Control) {
                return obj.copy();
            }
            LayoutDocument.Layout l = (LayoutDocument.Layout) obj;
            ControlDocument.Control c = ControlDocument.Factory.newInstance().addNewControl();
            c.setId(l.getId());
            c.setStyleClass(l.getStyleClass());
            c.setSection((SectionDocument.Section) l.getSection().copy());
            return c;
        } else {
            if (obj instanceof ControlDocument.Control) {
                LayoutDocument.Layout l = LayoutDocument.Factory.newInstance().addNewLayout();
                ControlDocument.Control c = (ControlDocument.Control) obj;
                l.setId(c.getId());
                l.setStyleClass(c.getStyleClass());
                l.setSection((SectionDocument.Section) c.getSection().copy());
                return l;
            }
            return obj.copy();
        }
    }


    /**
     * Handles a part moved within the canvas. If the parent and index are both unchanged the
     * original object is returned and nothing is edited. Otherwise a new part is built at the new
     * location, the original is removed from its old parent, and the model is synced. The caller
     * receives the newly built part rather than obj.
     */
    public XmlObject partDragEnded(final XmlObject obj, final int newindex, int oldindex, final XmlObject newparent, final XmlObject origparent) {
        if (log.isDebugEnabled()) {
            log.debug("partDragEnded(...)");
        }

        // clear the selection before the part is moved
        select(null);

        // Parents are compared by reference, so moving to another container that only looks the
        // same still counts as a move.
        if (origparent != newparent || newindex != oldindex) {
            XmlObject newObject;
            // Bindings are made absolute on the original while it still sits under its old parent,
            // so the copy made next carries full paths that insertPart can make relative to the
            // new parent.
            makeBindingsAbsolute(obj);
            newObject = createNewPart(obj, newparent);
            // Form positions carry the same one-slot shift that insertPart undoes, so oldindex is
            // lowered to match the layout array before the removal result is compared with it.
            if (origparent instanceof FormDocument.Form) {
                oldindex -= 1;
            }
            int removedIndex = removePartFromParent(obj, origparent);
            // The check runs only when Java assertions are enabled; otherwise a mismatch between
            // removedIndex and oldindex goes unnoticed.
            assert removedIndex == oldindex : "We've removed " + removedIndex + "instead of " + oldindex + " control.";
            insertPart(newObject, newparent, newindex);
            xmlChanged();
            return newObject;
        } else {
            return obj;
        }
    }

    /**
     * Pushes obj, or the empty selection for null, straight to the editor site's selection
     * provider without the orphan check done by fireFigureSelected.
     */
    void select(XmlObject obj) {
        if (obj == null) {
            editor.getSite().getSelectionProvider().setSelection(StructuredSelection.EMPTY);
        } else {
            editor.getSite().getSelectionProvider().setSelection(new StructuredSelection(obj));
        }
    }

    /**
     * Handles a part dropped onto the canvas from outside it. Unlike partDragEnded there is
     * nothing to remove and no absolute conversion; ids are made unique before insertion because
     * the part may repeat ids already in the form.
     */
    public XmlObject partDragAdded(XmlObject obj, int newindex, XmlObject parent) {
        if (log.isDebugEnabled()) {
            log.debug("partDragAdded(...)");
        }

        XmlObject newObject = createNewPart(obj, parent);
        ensureUniqueIds(newObject);

        insertPart(newObject, parent, newindex);
        xmlChanged();
        return newObject;
    }

    /**
     * Adds a new layout at curIndex and sets its section from s; the insert shifts the layout at
     * curIndex and all later ones up by one.
     */
    public void createNewSection(SectionDocument.Section s, int curIndex) {
        FormDocument.Form form = model.getForm();
        form.insertNewLayout(curIndex);
        form.getLayoutArray(curIndex).setSection(s);
        xmlChanged();
    }

    /**
     * Deletes the view's current selection. The view is unselected before the model changes so it
     * does not keep a selection pointing at a removed node. A selected cell is treated as its
     * control; a selected form is ignored; any other type throws.
     */
    public void delete() {
        Object selectedObject = view.getSelected();
        if (selectedObject == null) {
            return;
        }
        view.forceUnselect();

        if (selectedObject instanceof CellDocument.Cell) {
            selectedObject = ((CellDocument.Cell) selectedObject).getControl();
        }

        if (selectedObject instanceof ControlDocument.Control) {
            deleteControl((ControlDocument.Control) selectedObject);
            return;
        } else if (selectedObject instanceof LayoutDocument.Layout) {
            deleteLayout((LayoutDocument.Layout) selectedObject);
            return;
        } else if (selectedObject instanceof FormDocument.Form) {
            return;
        } else {
            throw new RuntimeException("Deleting unknown object " + selectedObject);
        }
    }

    /**
     * Finds the layout by identity and removes it; if it is not in the form nothing changes and
     * xmlChanged is not called.
     */
    private void deleteLayout(LayoutDocument.Layout layout) {
        LayoutDocument.Layout[] layouts = model.getForm().getLayoutArray();
        for (int i = 0; i < layouts.length; i++) {
            LayoutDocument.Layout l = layouts[i];
            if (layout == l) {
                model.getForm().removeLayout(i);
                xmlChanged();
                break;
            }
        }
    }

    /**
     * Looks at the control's parent element: under a cell the whole cell is removed from the
     * grandparent container, under a column the control alone is removed. Under any other parent
     * nothing is removed and the model is not synced.
     */
    private void deleteControl(ControlDocument.Control ctrl) {
        XmlCursor cursor = ctrl.newCursor();
        cursor.toParent();
        XmlObject selectedObject = cursor.getObject();
        if (selectedObject instanceof CellDocument.Cell) {
            cursor.toParent();
            removePartFromParent(selectedObject, cursor.getObject());
            xmlChanged();
        } else if (selectedObject instanceof ColumnDocument.Column) {
            removePartFromParent(ctrl, selectedObject);
            xmlChanged();
        }
    }

    /**
     * Copies the selection to the system clipboard as XML text. A selected cell is copied as its
     * control. The object's bindings are rewritten to absolute paths in place, serialized, and
     * then restored from a copy taken before the rewrite, so the model ends up unchanged while the
     * clipboard text holds full paths usable anywhere.
     */
    public void copy() {
        if (log.isDebugEnabled()) {
            log.debug("copy()");
        }

        Object selectedObject = view.getSelected();
        if (selectedObject == null) {
            return;
        }
        if (selectedObject instanceof CellDocument.Cell) {
            selectedObject = ((CellDocument.Cell) selectedObject).getControl();
        }

        XmlObject copyOfOriginalObject = ((XmlObject) selectedObject).copy();
        makeBindingsAbsolute((XmlObject) selectedObject);

        XmlOptions opts = new XmlOptions();
        // Saving the outer element keeps the part's own root tag in the text; paste depends on
        // that tag to tell a control, section or layout apart.
        opts.setSaveOuter();
        String xml = ((XmlObject) selectedObject).xmlText(opts);
        clipboard.setContents(new Object[]{xml}, new Transfer[]{TextTransfer.getInstance()});
        // restore the object's original (relative) bindings
        ((XmlObject) selectedObject).set(copyOfOriginalObject);
    }

    /**
     * Makes every binding in the subtree absolute using the ancestors' combined binding; returns
     * at once when no ancestor has a binding.
     */
    private void makeBindingsAbsolute(XmlObject xmlObject) {
        String parentBinding = findParentBinding(xmlObject);
        if (parentBinding == null) {
            return;
        }
        XmlCursor childCursor = xmlObject.newCursor();
        try {
            if (!makeBindingAttributeAbsolute(childCursor, parentBinding)) {
                makeChildBindingsAbsolute(childCursor, parentBinding);
            }
        } finally {
            childCursor.dispose();
        }
    }

    /**
     * Builds the effective binding above xmlObject by walking up from its parent, prepending each
     * ancestor's binding. The walk stops once the value no longer starts with ".": with parent
     * ".items" and grandparent "tw.local.order", the result is "tw.local.order.items". It returns
     * null when no ancestor has a binding, and a value starting with "." when every binding up to
     * the root is relative.
     */
    private String findParentBinding(XmlObject xmlObject) {
        String parentBinding = null;
        XmlCursor parentCursor = xmlObject.newCursor();
        try {
            while (true) {
                if (!parentCursor.toParent()) {
                    return parentBinding;
                }
                if (parentCursor.toFirstAttribute()) {
                    while (true) {
                        QName name = parentCursor.getName();
                        if ("binding".equals(name.getLocalPart())) {
                            parentBinding = parentCursor.getTextValue() + (parentBinding == null ? "" : parentBinding);
                            break;
                        }
                        if (!parentCursor.toNextAttribute()) {
                            break;
                        }
                    }
                    // After scanning attributes the cursor is moved from the attribute back to the
                    // element, so the next toParent climbs one real level.
                    parentCursor.toParent();
                }
                if (parentBinding != null && (!parentBinding.startsWith("."))) {
                    break;
                }
            }
        } finally {
            parentCursor.dispose();
        }
        return parentBinding;
    }

    /**
     * Only values starting with "." are prefixed: ".amount" under "tw.local.order" becomes
     * "tw.local.order.amount", while a value already absolute is left alone. Like the relative
     * variant it returns true whenever a binding attribute exists, stopping descent below that
     * element.
     */
    private boolean makeBindingAttributeAbsolute(XmlCursor childCursor, String parentBinding) {
        if (childCursor.toFirstAttribute()) {
            try {
                while (true) {
                    QName name = childCursor.getName();
                    if ("binding".equals(name.getLocalPart())) {
                        String bindingValue = childCursor.getTextValue();
                        if (bindingValue.startsWith(".")) {
                            childCursor.setTextValue(parentBinding + bindingValue);
                        }
                        return true;
                    }
                    if (!childCursor.toNextAttribute()) {
                        break;
                    }
                }
            } finally {
                childCursor.toParent();
            }
        }
        return false;
    }

    /**
     * Mirror of makeChildBindingsRelative: depth-first over child elements, skipping subtrees
     * under elements that have their own binding, and returning the cursor to its starting
     * element.
     */
    private void makeChildBindingsAbsolute(XmlCursor childCursor, String parentBinding) {
        if (childCursor.toFirstChild()) {
            do {
                if (!makeBindingAttributeAbsolute(childCursor, parentBinding)) {
                    makeChildBindingsAbsolute(childCursor, parentBinding);
                }
            } while (childCursor.toNextSibling());
            childCursor.toParent();
        }
    }

    /**
     * Copy runs before delete, since delete clears the view selection that copy reads. delete()
     * already syncs the model when it removes something; setDirty marks the editor dirty even when
     * nothing was removed.
     */
    public void cut() {
        copy();
        delete();
        setDirty();
    }

    /**
     * Pastes clipboard XML relative to the current selection. The text is parsed as a control,
     * then a section, then a layout; the first parse that does not throw decides the type. Each
     * insert helper syncs the model itself, and setDirty is called afterwards.
     */
    public void paste() {
        Object targetSelection = view.getSelected();
        Object insert;

        String xml = (String) clipboard.getContents(TextTransfer.getInstance());

        if (xml == null) {
            return;
        }

        // try each supported document type in turn
        insert = null;
        try {
            insert = ControlDocument.Factory.parse(xml);
        } catch (Exception e) {
            log.debug("Could not parse xml as ControlDocument. xml is " + xml, e);
        }
        if (insert == null) {
            try {
                insert = SectionDocument.Factory.parse(xml);
            } catch (Exception e) {
                log.debug("Could not parse xml as SectionDocument. xml is " + xml, e);
            }
        }
        if (insert == null) {
            try {
                insert = LayoutDocument.Factory.parse(xml);
            } catch (Exception e) {
                log.debug("Could not parse xml as LayoutDocument. xml is " + xml, e);
            }
        }
        // The dialog is opened with a null parent shell and shows the raw clipboard text to the
        // user.
        if (insert == null) {
            // unknown type
            MessageDialog.openError(null, "Cannot paste content", "The content pasted was not recognized by the coach designer '" + xml + "'");
            return;
        }
        if (insert instanceof ControlDocument) {
            ControlDocument.Control insertControl = ((ControlDocument) insert).getControl();
            insertControl(targetSelection, insertControl);
            setDirty();
        } else if (insert instanceof SectionDocument) {
            SectionDocument.Section section = ((SectionDocument) insert).getSection();
            insertSection(targetSelection, section);
            setDirty();

        } else if (insert instanceof LayoutDocument) {
            LayoutDocument.Layout layout = ((LayoutDocument) insert).getLayout();
            insertLayout(targetSelection, layout);
            setDirty();
        } else {
            throw new RuntimeException("Internal Error -- Illegal insert type " + " " + insert.getClass() + " (" + insert + ")");

        }
    }

    /**
     * Places the pasted section before the selected one. From the selection the cursor climbs to
     * the nearest enclosing Section, and the index of the layout holding that section (by
     * identity) becomes the insert position. With no selection, or no matching layout, the section
     * goes at index 0.
     */
    private void insertSection(Object targetSelection, SectionDocument.Section section) {
        int index = 0;
        if (targetSelection != null) {
            XmlCursor cursor = ((XmlObject) targetSelection).newCursor();
            if (!(targetSelection instanceof SectionDocument.Section)) {
                // Climbs until a Section is found, stopping at the document root when the
                // selection is not inside a Section.
                while (true) {
                    if (cursor.getObject() instanceof SectionDocument.Section) {
                        break;
                    }
                    if (!cursor.toParent()) {
                        break;
                    }
                }
                // After the climb the cursor rests either on a Section or on the document root
                // when none was found above the selection.
                targetSelection = cursor.getObject();
            }
            LayoutDocument.Layout[] layoutArray = model.getForm().getLayoutArray();
            SectionDocument.Section sectionsel = targetSelection instanceof SectionDocument.Section ? (SectionDocument.Section) targetSelection : null;
            for (int i = 0; i < layoutArray.length; i++) {
                if (layoutArray[i].getSection() == sectionsel) {
                    index = i;
                }
            }
        }
        createNewSection(section, index);
    }

    /**
     * Pastes a control next to the target. After adjustment the target is a Control or a Section.
     * Next to a control, the new part goes at that control's position in its cell container or
     * column, so it lands just before it. Into a section it goes first in the first column of the
     * first row, which must exist. Any other target throws.
     */
    private void insertControl(Object targetSelection, ControlDocument.Control insertControl) {
        targetSelection = adjustTargetSelectionIfNecessary(targetSelection);
        if (targetSelection == null) {
            return;
        }

        if (targetSelection instanceof ControlDocument.Control) {
            ControlDocument.Control ctrl = (ControlDocument.Control) targetSelection;
            XmlCursor cursor = ctrl.newCursor();
            cursor.toParent();
            targetSelection = cursor.getObject();
            // For a control inside a cell the container is the cell's parent, and the index is
            // that of the cell holding the target control.
            if (targetSelection instanceof CellDocument.Cell) {
                CellDocument.Cell cell = (CellDocument.Cell) targetSelection;
                cursor.toParent();
                CellContainer row = (CellContainer) cursor.getObject();
                int index = 0;
                CellDocument.Cell[] cellArray = row.getCellArray();
                for (int i = 0; i < cellArray.length; i++) {
                    if (cellArray[i] == cell) {
                        index = i;
                    }
                }
                // Ids are made unique before insertPart, which in turn makes the pasted part's
                // absolute bindings relative to the new location.
                ensureUniqueIds(insertControl);
                insertPart(insertControl, row, index);
            } else if (targetSelection instanceof ColumnDocument.Column) {
                ColumnDocument.Column col = (ColumnDocument.Column) targetSelection;
                int index = 0;
                ControlDocument.Control[] controlArray = col.getControlArray();
                for (int i = 0; i < controlArray.length; i++) {
                    if (controlArray[i] == ctrl) {
                        index = i;
                    }
                }
                ensureUniqueIds(insertControl);
                insertPart(insertControl, col, index);
            }
        } else if (targetSelection instanceof SectionDocument.Section) {
            SectionDocument.Section section = (SectionDocument.Section) targetSelection;

            ColumnDocument.Column col = section.getRowArray(0).getColumnArray(0);
            ensureUniqueIds(insertControl);
            insertPart(insertControl, col, 0);
        } else {
            throw new RuntimeException("Internal Error -- Illegal parent of selected " + targetSelection);
        }
        // This sync also runs when the target control's parent is neither a cell nor a column, in
        // which case nothing was inserted.
        xmlChanged();
    }

    /**
     * Pastes a whole layout into the form before the selected layout. The cursor climbs from the
     * selection to the nearest Layout, and that layout's index in the form becomes the insert
     * position; with no selection or no match it goes first.
     */
    private void insertLayout(Object targetSelection, LayoutDocument.Layout layout) {
        int insertLocation = 0;//by default, insert at beginning
        if (targetSelection != null) {
            XmlCursor cursor = ((XmlObject) targetSelection).newCursor();
            if (!(targetSelection instanceof LayoutDocument.Layout)) {
                while (true) {
                    if (cursor.getObject() instanceof LayoutDocument.Layout) {
                        break;
                    }
                    if (!cursor.toParent()) {
                        break;
                    }
                }
                targetSelection = cursor.getObject();
            }

            LayoutDocument.Layout[] layoutArray = model.getForm().getLayoutArray();
            LayoutDocument.Layout selectedLayout = targetSelection instanceof LayoutDocument.Layout ? (LayoutDocument.Layout) targetSelection : null;
            for (int i = 0; i < layoutArray.length; i++) {
                if (layoutArray[i] == selectedLayout) {
                    insertLocation = i;
                    break;
                }
            }
        }

        // make the ids in the pasted layout unique within the form
        FormVisitor formVisitor = new FormVisitor() {
            @Override
            public void visit(ButtonDocument.Button button) {
                ensureUniqueIds(button);
            }

            @Override
            public void visit(ControlDocument.Control control) {
                ensureUniqueIds(control);
            }

            @Override
            public void visit(LayoutDocument.Layout layout) {
            }

            @Override
            public void visit(SingleSelectDocument.SingleSelect singleSelect) {
                ensureUniqueIds(singleSelect);
            }
        };
        FormTraverser formTraverser = new FormTraverser(layout);
        formTraverser.traverse(formVisitor);

        // An empty layout is inserted first and then overwritten with the pasted content, so the
        // form gets a new element rather than a reference to the parsed clipboard document.
        model.getForm().insertNewLayout(insertLocation);
        model.getForm().setLayoutArray(insertLocation, layout);
        xmlChanged();

    }

    /**
     * Normalizes the paste target so insertControl sees only a Control or a Section. No selection
     * means the first layout's section; a selected layout means its section; a selected cell means
     * its control. It returns null, after an error dialog, only when the form has no layouts.
     */
    private Object adjustTargetSelectionIfNecessary(Object targetSelection) {
        if (targetSelection == null) {
            //paste into first section found
            LayoutDocument.Layout[] layoutArray = model.getForm().getLayoutArray();
            if (layoutArray.length == 0) {
                //error condition
                MessageDialog.openError(null, "Cannot paste content", "Cannot paste a control into a form with no sections");
                return null;
            }
            targetSelection = model.getForm().getLayoutArray(0).getSection();
        }

        if (targetSelection instanceof LayoutDocument.Layout) {
            targetSelection = ((LayoutDocument.Layout) targetSelection).getSection();

        }
        if (targetSelection instanceof CellDocument.Cell) {
            targetSelection = ((CellDocument.Cell) targetSelection).getControl();
        }
        return targetSelection;
    }

    /**
     * Switches a control to another type. Every type-specific child present is removed, carrying
     * forward the binding and label of the last one met in this order. Then one new child of
     * newType is added. For example, an input text bound to "tw.local.name" labelled "Name"
     * switched to output text keeps both the binding and the label.
     */
    public void changeControlType(ControlDocument.Control ctrl, Integer newType) {
        LabelData lbl = null;
        String binding = null;


        if (ctrl.getInputText() != null) {
            binding = ctrl.getInputText().getBinding();
            lbl = new LabelData(ctrl.getInputText().getLabel());
            ctrl.unsetInputText();
        }
        if (ctrl.getUserRoleInputText() != null) {
            binding = ctrl.getUserRoleInputText().getBinding();
            lbl = new LabelData(ctrl.getUserRoleInputText().getLabel());
            ctrl.unsetUserRoleInputText();
        }

        if (ctrl.getOutputText() != null) {
            binding = ctrl.getOutputText().getBinding();
            lbl = new LabelData(ctrl.getOutputText().getLabel());
            ctrl.unsetOutputText();
        }
        if (ctrl.getSingleSelect() != null) {
            binding = ctrl.getSingleSelect().getBinding();
            lbl = new LabelData(ctrl.getSingleSelect().getLabel());
            ctrl.unsetSingleSelect();
        }
        if (ctrl.getMultipleSelect() != null) {
            binding = ctrl.getMultipleSelect().getBinding();
            lbl = new LabelData(ctrl.getMultipleSelect().getLabel());
            ctrl.unsetMultipleSelect();
        }
        if (ctrl.getTable() != null) {
            binding = ctrl.getTable().getBinding();
            lbl = new LabelData(ctrl.getTable().getLabel());
            ctrl.unsetTable();
        }
        if (ctrl.getBooleanChoice() != null) {
            binding = ctrl.getBooleanChoice().getBinding();
            lbl = new LabelData(ctrl.getBooleanChoice().getLabel());
            ctrl.unsetBooleanChoice();
        }
        // Custom HTML has neither binding nor label, so both carried values are cleared; a button
        // group keeps its label but clears the binding.
        if (ctrl.getCustomHTML() != null) {
            binding = null;
            lbl = null;
            ctrl.unsetCustomHTML();
        }
        if (ctrl.getLabeledCustomHTML() != null) {
            binding = null;
            lbl = null;
            ctrl.unsetLabeledCustomHTML();
        }

        if (ctrl.getButtonGroup() != null) {
            binding = null;
            // keep the label on change of control type
            lbl = new LabelData(ctrl.getButtonGroup().getLabel());
            ctrl.unsetButtonGroup();
        }

        if (ctrl.getDateSelector() != null) {
            binding = ctrl.getDateSelector().getBinding();
            // keep the label on change of control type
            lbl = new LabelData(ctrl.getDateSelector().getLabel());
            ctrl.unsetDateSelector();
        }

        // Removing a report child does not change the binding or label carried from earlier
        // children.
        if (ctrl.getReport() != null) {
            ctrl.unsetReport();
        }
        if (ctrl.getDocumentAttachment() != null) {
            LabelDocument.Label origLbl = ctrl.getDocumentAttachment().getLabel();
            if (origLbl != null) {
                // The position is unset on the old label before it is captured, so the label does
                // not keep the "control" position these types set and that position does not carry
                // over to the new type.
                origLbl.unsetPosition();
                lbl = new LabelData(origLbl);
            }
            ctrl.unsetDocumentAttachment();
        }
        if (ctrl.getFileAttachment() != null) {
            LabelDocument.Label origLbl = ctrl.getFileAttachment().getLabel();
            if (origLbl != null) {
                origLbl.unsetPosition();
                lbl = new LabelData(origLbl);
            }
            ctrl.unsetFileAttachment();
        }
        if (ctrl.getImage() != null) {
            LabelDocument.Label origLbl = ctrl.getImage().getLabel();
            if (origLbl != null) {
                origLbl.unsetPosition();
                lbl = new LabelData(origLbl);
            }
            ctrl.unsetImage();
        }

        // Builds the new type's child with its default settings. An index matching no case leaves
        // the control with none of the type children removed above.
        switch (newType.intValue()) {
            case ControlTypeConstants.INPUT_TEXT_INDEX:
                ctrl.addNewInputText();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getInputText().addNewLabel());
                }
                ctrl.getInputText().setBinding(binding);
                break;
            case ControlTypeConstants.OUTPUT_TEXT_INDEX:
                ctrl.addNewOutputText();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getOutputText().addNewLabel());
                }
                ctrl.getOutputText().setBinding(binding);
                break;
            case ControlTypeConstants.SINGLE_SELECT_INDEX:
                ctrl.addNewSingleSelect();
                // A new single select is given a drop-down visual and a based-on element of type
                // "None" before the binding is set.
                ctrl.getSingleSelect().addNewVisualDropDown();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getSingleSelect().addNewLabel());
                }
                ctrl.getSingleSelect().addNewBasedOn();
                ctrl.getSingleSelect().getBasedOn().setType("None");
                ctrl.getSingleSelect().setBinding(binding);
                break;
            case ControlTypeConstants.MULTI_SELECT_INDEX:
                ctrl.addNewMultipleSelect();
                ctrl.getMultipleSelect().addNewVisualTwoLists();
                // A new multiple select uses the two-list visual with a size of 6.
                ctrl.getMultipleSelect().getVisualTwoLists().setSize(new BigInteger("6"));
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getMultipleSelect().addNewLabel());
                }
                ctrl.getMultipleSelect().setBinding(binding);
                break;
            case ControlTypeConstants.BOOLEAN_INDEX:
                ctrl.addNewBooleanChoice();
                ctrl.getBooleanChoice().addNewVisualCheckboxes();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getBooleanChoice().addNewLabel());
                }
                ctrl.getBooleanChoice().setBinding(binding);
                break;
            case ControlTypeConstants.TABLE_INDEX:
                ctrl.addNewTable();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getTable().addNewLabel());
                }
                ctrl.getTable().setBinding(binding);
                break;
            case ControlTypeConstants.CUSTOM_HTML_INDEX:
                ctrl.addNewCustomHTML();
                break;
            case ControlTypeConstants.BUTTON_GROUP_INDEX:
                ctrl.addNewButtonGroup();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getButtonGroup().addNewLabel());
                }
                break;
            case ControlTypeConstants.DATE_SELECTOR_INDEX:
                ctrl.addNewDateSelector();
                // The date format defaults to MM-dd-yyyy only when unset, and the evaluated format
                // is that format wrapped in double quotes.
                if (!ctrl.getDateSelector().isSetDateFormat()) {
                    ctrl.getDateSelector().setDateFormat("MM-dd-yyyy");
                }
                if (ctrl.getDateSelector().isSetDateFormat() && !ctrl.getDateSelector().isSetEvaluatedDateFormat()) {
                    ctrl.getDateSelector().setEvaluatedDateFormat("\"" + ctrl.getDateSelector().getDateFormat() + "\"");
                }

                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getDateSelector().addNewLabel());
                }
                ctrl.getDateSelector().setBinding(binding);
                break;
            case ControlTypeConstants.REPORT_INDEX:
                ctrl.addNewReport();
                break;
            case ControlTypeConstants.DOC_ATTACH_INDEX:
                // A new document attachment gets display properties and upload properties, both
                // filled with fixed defaults (process-instance association on, upload enabled and
                // user-editable, empty default name).
                DocumentAttachmentDocument.DocumentAttachment doc = ctrl.addNewDocumentAttachment();
                doc.addNewDisplayProperties();
                doc.addNewUploadProperties();

                doc.getDisplayProperties().setAssociateWithProcessInstance(true);
                doc.getDisplayProperties().setMatchingMode("None");

                doc.getUploadProperties().setEnabled(true);
                doc.getUploadProperties().setDefaultName("");
                doc.getUploadProperties().setUserEditable(true);
                doc.getUploadProperties().setAddProperties(false);
                doc.getUploadProperties().setHideInPortal(false);

                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getDocumentAttachment().addNewLabel());
                    // For attachment and image types the new label's position is set to "control",
                    // replacing whatever position LabelData carried.
                    ctrl.getDocumentAttachment().getLabel().setPosition("control");
                }
                break;
            case ControlTypeConstants.IMAGE_INDEX:
                ctrl.addNewImage();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getImage().addNewLabel());
                    ctrl.getImage().getLabel().setPosition("control");
                }
                break;
            case ControlTypeConstants.FILE_ATTACH_INDEX:
                ctrl.addNewFileAttachment();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getFileAttachment().addNewLabel());
                    ctrl.getFileAttachment().getLabel().setPosition("control");
                }
                break;
            case ControlTypeConstants.USER_ROLE_INPUT_TEXT_INDEX:
                ctrl.addNewUserRoleInputText();
                if (lbl != null) {
                    lbl.setLabelValue(ctrl.getUserRoleInputText().addNewLabel());
                }
                ctrl.getUserRoleInputText().setBinding(binding);
                break;
            default:
                break;
        }
        // The property sheet is pointed at the control before the refresh, so it shows the new
        // type's properties; refreshObject then syncs the source without marking dirty, which
        // setDirty does last.
        editor.getMPServiceEditor().getPropertySheet().forceSelectionTo(ctrl);
        refreshObject(ctrl);
        setDirty();
    }

    /**
     * Snapshot of a label taken before its owning child is removed. A null label gives empty text,
     * visible false and no position. setLabelValue writes the snapshot onto a newly created label,
     * setting the position only when one was captured.
     */
    private class LabelData {
        String lblText = "";
        boolean isVisible = false;
        String position = null;

        LabelData(LabelDocument.Label label) {
            if (label != null) {
                lblText = label.getStringValue();
                isVisible = label.getVisible();
                position = label.getPosition();
            }
        }

        void setLabelValue(LabelDocument.Label label) {
            label.setStringValue(lblText);
            label.setVisible(isVisible);
            if (position != null) {
                label.setPosition(position);
            }
        }
    }

    /**
     * Delegates to the view, which picks the canvas object matching the given model object, and
     * returns the view's result unchanged.
     */
    public Object selectById(XmlObject object) {
        return view.selectEquivalentObject(object);
    }

}
