/*
 * Lays out a participant member tree on the left, spanning two rows, with a column of push buttons
 * on the right. The three standard buttons (add user, add group, remove) start disabled. setModel
 * and setReadOnly enable all three together, or disable all three, based on the read-only flag.
 * Callers reach the tree viewer and buttons through getters and attach their own actions.
 */
package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.TWToolkit;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ParticipantMemberTWTree extends Composite {
    private TreeViewer tree;

    private Composite buttonComposite;
    private Button addUser;
    private Button addGroup;
    private Button remove;

    private TWToolkit toolkit;
    private boolean readOnly = false;


    public ParticipantMemberTWTree(Composite parent, int style, TWToolkit toolkit) {
        super(parent, style);
        this.toolkit = toolkit;

        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        setLayout(gl);

        // The style given to the composite is also ORed into the tree's style.
        tree = new TreeViewer(this, SWT.FULL_SELECTION | SWT.BORDER | style);
        tree.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2));

        buttonComposite = toolkit.createComposite(this);
        buttonComposite.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false, 1, 1));
        gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        buttonComposite.setLayout(gl);

        addUser = createButton("Add user");
        addUser.setEnabled(false);
        addGroup = createButton("Add group");
        addGroup.setEnabled(false);
        remove = createButton("Remove");
        remove.setEnabled(false);

        layout();
    }

    /**
     * Public, so callers can append further buttons below the standard three. Each call lays out
     * the button column again.
     */
    public Button createButton(String txt) {
        Button btn = toolkit.createButton(buttonComposite, txt, SWT.PUSH);
        btn.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
        buttonComposite.layout();
        return btn;
    }

    public TreeViewer getTreeViewer() {
        return tree;
    }

    public Button getAddUser() {
        return addUser;
    }

    public Button getAddGroup() {
        return addGroup;
    }

    public Button getRemove() {
        return remove;
    }

    /**
     * The model serves as content provider and, wrapped with the workbench label decorator, as
     * label provider. The model is also the viewer input. Buttons become enabled here for the
     * first time unless read-only was set.
     */
    public void setModel(ParticipantMemberTreeModel model)  {
        tree.setContentProvider(model);
        tree.setLabelProvider(new DecoratingLabelProvider(model, PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
        tree.setInput(model);
        tree.refresh();
        updateButtons();
    }

    /**
     * Every button follows only the read-only flag; nothing here depends on the tree selection.
     */
    private void updateButtons() {
        addUser.setEnabled (!readOnly);
        addGroup.setEnabled (!readOnly);
        remove.setEnabled (!readOnly);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        updateButtons();
    }
}
