/*
 * Moves the selected service variable, parameter, EPV link or resource link one place up by
 * swapping it with the entry before it. The constructor picks the service list that matches the
 * selected object's type. It then adds two ChangePropertyCommands that exchange the pair's key
 * values: seq for variables and parameters, and the linked id for EPV and resource links.
 * reorderView then mirrors the swap, either in the list itself or by moving the view's selection.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.client.ae.sm.forms.service.pages.ServiceVariablesEditorPageView;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class ReorderServiceVariableUpCommand extends AbstractReorderServiceVariable
{

    /**
     * one is the entry before the selection and two is the selected entry.
     */
    private Object one;
    private Object two;
    /**
     * The list returned by the service getter; for seq keys, reorderView sets entries in it
     * directly.
     */
    private List list;
    private String paramName;

    public ReorderServiceVariableUpCommand(TWProcess service, ServiceVariablesEditorPageView view, Object selected)
    {
        this.view = view;

        // A selected object of any other type leaves list null, so indexOf throws a
        // NullPointerException.
        if (selected instanceof EpvProcessLink)
        {
            this.list = service.getEpvProcessLinks();
        }
        else if (selected instanceof ResourceProcessLink)
        {
            this.list = service.getResourceProcessLinks();
        }
        else if (selected instanceof TWProcessVariable)
        {
            this.list = service.getProcessVariables();
        }
        else if (selected instanceof TWProcessParameter)
        {
            this.list = service.getProcessParameters();
        }

        int idx = list.indexOf(selected);

        Object oneId = null;
        Object twoId = null;
        // The selected entry must not be first. For [A, B, C] with B selected, idx is 1, so one =
        // A and two = B; with A selected, get(-1) throws.
        this.one = list.get(idx - 1);
        this.two = list.get(idx);

        if (selected instanceof EpvProcessLink)
        {
            oneId = ((EpvProcessLink) one).getEpvId();
            twoId = ((EpvProcessLink) two).getEpvId();
            paramName = "epvId";
        }
        else if (selected instanceof ResourceProcessLink)
        {
            oneId = ((ResourceProcessLink) one).getResourceBundleGroupId();
            twoId = ((ResourceProcessLink) two).getResourceBundleGroupId();
            paramName = "resourceBundleGroupId";
        }
        else if (selected instanceof TWProcessVariable)
        {
            oneId = ((TWProcessVariable) one).getSeq();
            twoId = ((TWProcessVariable) two).getSeq();
            paramName = "seq";
        }
        else if (selected instanceof TWProcessParameter)
        {
            oneId = ((TWProcessParameter) one).getSeq();
            twoId = ((TWProcessParameter) two).getSeq();
            paramName = "seq";
        }

        // The two commands receive the values in opposite order, so A and B trade keys. For
        // example, seq values 1 and 2 become 2 and 1.
        Command cmd1 = new ChangePropertyCommand(one, paramName, oneId, twoId);
        Command cmd2 = new ChangePropertyCommand(two, paramName, twoId, oneId);
        add(cmd1);
        add(cmd2);
    }

    @Override
    protected void reorderView()
    {
        // Seq-keyed lists swap the two entries, so [A, B, C] becomes [B, A, C]. Link lists keep
        // their entries in place, and the selection moves to the previous sibling instead.
        if (paramName.equals("seq"))
        {
            int oneIdx = list.indexOf(one);
            int twoIdx = list.indexOf(two);

            list.set(oneIdx, two);
            list.set(twoIdx, one);
        }
        else
        {
            this.view.selectSibling(-1);
        }
    }

}
