/*
 * Supplies a flat list of participant members to a tree viewer, acting as both its content
 * provider and its label provider. getElements returns the list's elements, or an empty array when
 * the list is null. No element has children, so the tree stays one level deep. Each member's icon
 * depends on whether its type is User, and its text is its name. The listener, dispose and colour
 * or font hooks do nothing.
 */
package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.ParticipantMember;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class ParticipantMemberTreeModel implements TWTreeModel {
    private static final Object[] EMPTY = new Object[0];

    private List<ParticipantMember> members;

    public ParticipantMemberTreeModel(List<ParticipantMember> members) {
        this.members = members;
    }

    public List<ParticipantMember> getMembers() {
        return members;
    }

    /**
     * Casts without checking, unlike getText, so every element shown must be a ParticipantMember.
     * Users get the role icon and all other types get the participant icon.
     */
    public Image getImage(Object element) {
        ParticipantMember member = (ParticipantMember) element;
        if (ParticipantMember.Type.User == member.getType()) {
            return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ROLE_16x16);
        }
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_PARTICIPANT_16x16);
    }

    public String getText(Object element) {
        if (element instanceof ParticipantMember) {
            return ((ParticipantMember) element).getName();
        }
        // Elements that are not members fall back to their toString text.
        return element.toString();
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

    public Color getBackground(Object element) {
        return null;
    }

    public Color getForeground(Object element) {
        return null;
    }

    public Font getFont(Object element) {
        return null;
    }

    public Object[] getChildren(Object parentElement) {
        return null;
    }

    public Object getParent(Object element) {
        return null;
    }

    /**
     * Returning false means no expand arrows appear, so the null from getChildren is never used to
     * build rows.
     */
    public boolean hasChildren(Object element) {
        return false;
    }

    public Object[] getElements(Object inputElement) {
        // toArray takes a copy of the list, so later changes to it appear only after the viewer is
        // refreshed.
        return members != null ? members.toArray() : EMPTY;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

}
