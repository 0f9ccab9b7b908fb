/*
 * Edits a property whose value is a list of participant members, each a user or a group identified
 * by type and name, shown in a tree with add-user, add-group and remove buttons. Every button
 * handler copies the current model's member list, changes the copy, then calls setValue followed
 * by updateValue. setValue stores the value, wraps it in a new tree model and hands that model to
 * the tree, and updateValue reports the stored value as changed. The model field is assigned only
 * in setValue, so the handlers expect setValue to have run before any button is pressed.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.RolesViewerPopup;
import com.alvilin.client.ae.widgets.complex.ParticipantMemberTWTree;
import com.alvilin.client.ae.widgets.complex.ParticipantMemberTreeModel;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.persistence.ParticipantMember;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ParticipantMemberEditor extends AbstractPropertyEditor {

    ParticipantMemberTWTree tree;
    /**
     * Rebuilt on every setValue; its member list is the source each handler copies from.
     */
    ParticipantMemberTreeModel model;


    public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
        tree = new ParticipantMemberTWTree(parent, SWT.NONE, toolkit);
        tree.getAddUser().addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent selectionEvent) {
                RolesViewerPopup pop = new RolesViewerPopup(tree.getAddUser().getShell(), 0, 0, RolesViewerPopup.Type.User);
                UserInfo user = (UserInfo) pop.openAndReturn(tree.getAddUser());
                // A null result from the popup adds nothing.
                if (user != null) {
                    ParticipantMember member = new ParticipantMember();
                    member.setType(ParticipantMember.Type.User);
                    member.setName(user.getUsername());
                    // Skips adding when an equal member is already listed, as judged by
                    // ParticipantMember.equals, so picking the same user twice leaves the list
                    // unchanged.
                    if (!model.getMembers().contains(member)) {
                        // Works on a copy rather than the model's own list, so the current value
                        // is not altered in place before setValue replaces it.
                        List<ParticipantMember> newMembers = new ArrayList<ParticipantMember>(model.getMembers());
                        newMembers.add(member);
                        // setValue must come first: updateValue reports getValue(), which holds
                        // the new list only after setValue has stored it.
                        setValue(newMembers);
                        updateValue();
                    }
                }
            }
        });
        tree.getAddGroup().addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent selectionEvent) {
                RolesViewerPopup pop = new RolesViewerPopup(tree.getAddUser().getShell(), 0, 0, RolesViewerPopup.Type.Group);
                UserGroup group = (UserGroup) pop.openAndReturn(tree.getAddUser());
                if (group != null) {
                    ParticipantMember member = new ParticipantMember();
                    member.setType(ParticipantMember.Type.Group);
                    member.setName(group.getGroupName());
                    // Same duplicate check as for users; a user and a group with the same name
                    // differ by type.
                    if (!model.getMembers().contains(member)) {
                        List<ParticipantMember> newMembers = new ArrayList<ParticipantMember>(model.getMembers());
                        newMembers.add(member);
                        setValue(newMembers);
                        updateValue();
                    }
                }
            }
        });
        tree.getRemove().addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent selectionEvent) {
                // Only the first selected element is removed; an empty selection, or one that is
                // not a ParticipantMember, is ignored.
                Object selection = ((ITreeSelection) tree.getTreeViewer().getSelection()).getFirstElement();
                if (selection instanceof ParticipantMember) {
                    ParticipantMember member = (ParticipantMember) selection;
                    List<ParticipantMember> newMembers = new ArrayList<ParticipantMember>(model.getMembers());
                    newMembers.remove(member);
                    setValue(newMembers);
                    updateValue();
                }
            }
        });
        // Fills both directions and spans three columns and one row; the width hint of 100 sets
        // the preferred width.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
        gridData.widthHint = 100;
        tree.setLayoutData(gridData);
    }

    public Control getControl() {
        return tree;
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        // Skips the calls once the tree has been disposed.
        if (!tree.isDisposed()) {
            tree.setEnabled(enabled);
            tree.setReadOnly(readOnly);
        }
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        tree.setVisible(visible);
    }

    public void updateValue() {
        valueChanged(getValue(), true);
    }

    public void setValue(Object value) {
        super.setValue(value);
        model = new ParticipantMemberTreeModel((List) value);
        tree.setModel(model);
    }
}
