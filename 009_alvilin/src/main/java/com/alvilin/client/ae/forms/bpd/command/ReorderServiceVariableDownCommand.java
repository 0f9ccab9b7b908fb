/*
 * Moves the selected service variable, parameter, EPV link or resource link one place down by
 * swapping it with the entry after it. The constructor picks the service list that matches the
 * selected object's type. It then adds two ChangePropertyCommands on the pair's key property: seq
 * for variables and parameters, and the linked id for EPV and resource links. Each command gets
 * the two values in opposite order. reorderView then mirrors the swap in the view, either by
 * swapping the list entries or by moving the selection.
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

public class ReorderServiceVariableDownCommand extends AbstractReorderServiceVariable
{

    /**
     * one is the entry after the selection and two is the selected entry.
     */
    private Object one;
    private Object two;
    /**
     * The list returned by the service getter; for seq keys, reorderView sets entries in it
     * directly.
     */
    private List list;
    private String paramName;

    public ReorderServiceVariableDownCommand(TWProcess service, ServiceVariablesEditorPageView view, Object selected)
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
        this.two = list.get(idx);
        // The selected entry must not be last. For [A, B, C] with B selected, idx is 1, so two = B
        // and one = C; with C selected, get(3) throws.
        this.one = this.list.get(idx + 1);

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

        // Each command is given the property name and the pair's two values in opposite order, so
        // B and C trade values. For example, seq values 2 and 3 become 3 and 2.
        Command cmd1 = new ChangePropertyCommand(one, paramName, oneId, twoId);
        Command cmd2 = new ChangePropertyCommand(two, paramName, twoId, oneId);
        add(cmd1);
        add(cmd2);
    }

    @Override
    protected void reorderView()
    {
        // Seq-keyed lists are reordered by swapping the two entries, so [A, B, C] becomes [A, C,
        // B]. Link lists keep their entries in place, and only the view's selection moves to the
        // next sibling.
        if (paramName.equals("seq"))
        {
            int oneIdx = list.indexOf(one);
            int twoIdx = list.indexOf(two);

            list.set(oneIdx, two);
            list.set(twoIdx, one);
        }
        else
        {
            this.view.selectSibling(1);
        }
    }

}
