/*
 * Replaces an activity's implementation with the kind chosen in the implementation selector, as an
 * undoable command. execute records the current implementation and type, switches on the numeric
 * type code and builds a new implementation through the activity's create methods. For process,
 * external-activity and sub-BPD targets, the new callable element is resolved from the repository
 * library. Parameter mappings are copied from the recorded old implementation when it held an
 * attachment of the same kind. The resulting implementation and type are recorded so that undo and
 * redo can swap whole objects back in without running the switch again.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.delegate.common.ExternalActivityElement;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;

public class ChangeImplementationCommand extends Command
{
    private static final Logger logger = Logger.getLogger(ChangePropertyCommand.class);

    private BPDActivityImpl activity;
    private ImplementationSelectorEditor.ImplementationValue newValue;
    /**
     * The old fields are filled at the start of execute and the new fields at the end. Undo and
     * redo depend only on these four values.
     */
    private Integer oldImplementationType;
    private BPDActivityImplementation oldImplementation;
    private Integer newImplementationType;
    private BPDActivityImplementation newImplementation;

    public ChangeImplementationCommand(BPDActivityImpl activity, ImplementationSelectorEditor.ImplementationValue newValue)
    {
        this.activity = activity;
        this.newValue = newValue;
    }

    @Override
	public void execute()
    {
        // These must be captured before the switch. Each create or remove call replaces the
        // activity's implementation, and the attach helpers read oldImplementation to copy
        // parameter mappings from it.
        oldImplementationType = activity.getImplementationType();
        oldImplementation = activity.getImplementation();

        // Handled codes are 0 to 6, 8 and 10. Any other code reaches default, which only logs a
        // warning. The returned Integer is unboxed here, so a null type fails before any change is
        // made.
        switch (newValue.getType())
        {
            case 0: // no implementation
            {
                activity.removeActivityImplementation();
                break;
            }

            case 1: // task with an attached process
            {
                // A null object reference means the selection was cleared, so the implementation
                // is removed rather than built.
                if (newValue.getObjectRef() != null)
                {
                    boolean completed = false;

                    // Any BPDTaskActivityImpl passes this test, including objects made by other
                    // task-based cases. Example: an activity of type 4 attached to process P,
                    // re-selected as type 1 with P, skips the rebuild here, and only the type code
                    // is updated further down.
                    if (activity.getImplementation() instanceof BPDTaskActivityImpl)
                    {
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();

                        if (newValue.getObjectRef().equals(taskImplObject.getAttachedActivityId()))
                        {
                            completed = true; // nothing to change
                        }
                    }

                    if (!completed)
                    {
                        // A new task implementation replaces the current one. The old object
                        // survives only in oldImplementation.
                        activity.createTaskActivityImplementation();
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();

                        try
                        {
                            // A default priority is applied only when the factory returns one. A
                            // lookup failure is reported, but the process is still attached.
                            ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();

                            if (defaultPriority != null)
                            {
                                taskImplObject.setPriority(defaultPriority);
                            }
                        }
                        catch (AlraNoException e)
                        {
                            AEPlugin.getAEPlugin().handleException(e);
                        }

                        setAttachedProcess(taskImplObject);
                    }
                }
                else
                {
                    activity.removeActivityImplementation();
                }

                break;
            }

            case 2: // sub-BPD
            {
                if (newValue.getObjectRef() != null)
                {
                    // Unlike the task cases, a sub-BPD is rebuilt even when the same BPD is
                    // selected again.
                    activity.createSubBpdActivityImplementation();
                    BPDSubBpdActivityImpl subBpdImplObject = (BPDSubBpdActivityImpl)activity.getImplementation();
                    setAttachedBPD(subBpdImplObject);
                }
                else
                {
                    activity.removeActivityImplementation();
                }

                break;
            }

            case 3: // script
            {
                // A script needs no object reference, so this case does not check it and always
                // builds a fresh implementation.
                activity.createScriptActivityImplementation();

                break;
            }

            case 4: // process without a task
            {
                if (newValue.getObjectRef() != null)
                {
                    boolean completed = false;

                    if (activity.getImplementation() instanceof BPDTaskActivityImpl)
                    {
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();

                        if (newValue.getObjectRef().equals(taskImplObject.getAttachedActivityId()))
                        {
                            completed = true; // nothing to change
                        }
                    }

                    if (!completed)
                    {
                        // This case creates its implementation without the default-priority step
                        // used by cases 1, 6 and 8.
                        activity.createTaskActivityNoTaskImplementation();
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();
                        setAttachedProcess(taskImplObject);
                    }
                }
                else
                {
                    activity.removeActivityImplementation();
                }

                break;
            } // eo case manual

            case 5: // InfoPath form
            {
                if (newValue.getObjectRef() != null)
                {
                    boolean completed = false;

                    if (activity.getImplementation() instanceof BPDInfoPathFormTaskActivityImpl)
                    {
                        BPDInfoPathFormTaskActivityImpl formTaskImplObject = (BPDInfoPathFormTaskActivityImpl)activity.getImplementation();

                        if (newValue.getObjectRef().equals(formTaskImplObject.getAttachedActivityId()))
                        {
                            completed = true; // nothing to change


                        }
                    }

                    if (!completed)
                    {
                        // The InfoPath form reference is stored directly. There is no library
                        // lookup and no parameter-mapping copy.
                        activity.createInfoPathFormTaskActivityImplementation();

                        BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject = (BPDInfoPathFormTaskActivityImpl)activity.getImplementation();

                        infoPathFormTaskImplObject.setAttachedActivityId(POType.InfoPathForm.cast(newValue.getObjectRef()));
                    }
                }
                else
                {
                    activity.removeActivityImplementation();
                }

                break;
            } // eo case info path

            case 6: // SharePoint 2007 collaboration
            {
                if (newValue.getObjectRef() != null)
                {
                    boolean completed = false;

                    // The type test uses the SharePoint class, but the object is cast to
                    // BPDTaskActivityImpl. The cast at the creation step below relies on the
                    // SharePoint implementation being a BPDTaskActivityImpl.
                    if (activity.getImplementation() instanceof BPDSharePoint2007CollaborationTaskActivityImpl)
                    {
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();

                        if (newValue.getObjectRef().equals(taskImplObject.getAttachedActivityId()))
                        {
                            completed = true; // nothing to change
                        }
                    }

                    if (!completed)
                    {
                        activity.createSharePoint2007CollaborationTaskActivityImplementation();
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();

                        try
                        {
                            ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();

                            if (defaultPriority != null)
                            {
                                taskImplObject.setPriority(defaultPriority);
                            }
                        }
                        catch (AlraNoException e)
                        {
                            AEPlugin.getAEPlugin().handleException(e);
                        }

                        setAttachedProcess(taskImplObject);
                    }
                }
                else
                {
                    activity.removeActivityImplementation();
                }

                break;
            }

            case 8: // injection
            {
                if (newValue.getObjectRef() != null)
                {
                    boolean completed = false;

                    // Like case 1, this test matches any task implementation with the same
                    // attached process, not only an injection implementation.
                    if (activity.getImplementation() instanceof BPDTaskActivityImpl)
                    {
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();

                        if (newValue.getObjectRef().equals(taskImplObject.getAttachedActivityId()))
                        {
                            completed = true; // nothing to change
                        }
                    }

                    if (!completed)
                    {
                        activity.createInjectionActivityImplementation();
                        BPDTaskActivityImpl taskImplObject = (BPDTaskActivityImpl)activity.getImplementation();

                        try
                        {
                            ID<POType.Priority> defaultPriority = PriorityFactory.getInstance().getDefault();

                            if (defaultPriority != null)
                            {
                                taskImplObject.setPriority(defaultPriority);
                            }
                        }
                        catch (AlraNoException e)
                        {
                            AEPlugin.getAEPlugin().handleException(e);
                        }

                        setAttachedProcess(taskImplObject);
                    }
                }
                else
                {
                    activity.removeActivityImplementation();
                }

                break;
            }

            case 10: // external activity
            {
                if (newValue.getObjectRef() != null)
                {
                    boolean completed = false;

                    // Only an existing external implementation pointing at the same external
                    // activity skips the rebuild.
                    if (activity.getImplementation() instanceof BPDExternalTaskActivityImpl)
                    {
                        BPDExternalTaskActivityImpl extTaskImplObject = (BPDExternalTaskActivityImpl)activity.getImplementation();

                        if (newValue.getObjectRef().equals(extTaskImplObject.getAttachedActivityId()))
                        {
                            completed = true; // nothing to change
                        }
                    }

                    if (!completed)
                    {
                        activity.createExternalTaskActivityImplementation();
                        BPDExternalTaskActivityImpl extTaskImplObject = (BPDExternalTaskActivityImpl)activity.getImplementation();
                        setAttachedExternalActivity(extTaskImplObject);
                    }
                }
                else
                {
                    activity.removeActivityImplementation();
                }

                break;
            }

            default:
            {
                logger.warn("Unrecognized type for new implementation in ChangeImplementationCommand.execute(): " + newValue.getType());
            }
        }

        // The type code is written after the implementation is built, and only when it differs.
        // This also runs after the default branch, so an unrecognised code is stored while the
        // implementation stays unchanged. A null old type would fail on intValue.
        if (oldImplementationType.intValue() != newValue.getType().intValue())
        {
            activity.setImplementationType(newValue.getType());
        }

        // Read back from the activity so that redo restores exactly what execute produced,
        // including the unchanged object when a case found nothing to change.
        newImplementationType = activity.getImplementationType();
        newImplementation = activity.getImplementation();
    }

    /**
     * Resolves the selected process in the server's current library versioning context. Mappings
     * come from the implementation recorded before execute replaced it. Example: switching from
     * process A to process B copies A's mappings into the new object before B is set as the
     * callable. If the old implementation had no attached process, nothing is copied.
     * setCallableRefByUser runs last, after the copy.
     */
    private void setAttachedProcess(BPDTaskActivityImpl taskImplObject)
    {
        Reference<POType.TWProcess> ref = POType.TWProcess.cast(newValue.getObjectRef());
        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        final TWTreeProcessElement newElement = (TWTreeProcessElement)rsn.findLibraryItem(rsn.getLibraryVersioningContext(), ref).getElement();

        if (oldImplementation instanceof BPDTaskActivityImpl)
        {
            final BPDTaskActivityImpl impl = (BPDTaskActivityImpl)oldImplementation;
            Reference<POType.TWProcess> processRef = impl.getAttachedActivityId();

            if (processRef != null)
            {
                taskImplObject.copyParameterMappings(impl);
            }
        }

        taskImplObject.setCallableRefByUser(ref, newElement);
    }

    /**
     * Same sequence as setAttachedProcess, for external activities. Mappings are copied only when
     * the old implementation was external and had a non-null attached activity.
     */
    private void setAttachedExternalActivity(BPDExternalTaskActivityImpl externalTaskImpl)
    {
        Reference<POType.ExternalActivity> ref = POType.ExternalActivity.cast(newValue.getObjectRef());
        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        final ExternalActivityElement newElement = (ExternalActivityElement)rsn.findLibraryItem(rsn.getLibraryVersioningContext(), ref).getElement();

        if (oldImplementation instanceof BPDExternalTaskActivityImpl)
        {
            final BPDExternalTaskActivityImpl impl = (BPDExternalTaskActivityImpl)oldImplementation;
            Reference<POType.ExternalActivity> externalActivityRef = impl.getAttachedActivityId();

            if (externalActivityRef != null)
            {
                externalTaskImpl.copyParameterMappings(impl);
            }
        }

        externalTaskImpl.setCallableRefByUser(ref, newElement);
    }

    /**
     * Same sequence for sub-BPDs. The old attachment is read through getAttachedProcessId, and
     * mappings are copied only from an old sub-BPD implementation that had one.
     */
    private void setAttachedBPD(BPDSubBpdActivityImpl subBPDimpl)
    {
        Reference<POType.BPD> ref = POType.BPD.cast(newValue.getObjectRef());
        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        final TWTreeBPDElement newElement = (TWTreeBPDElement)rsn.findLibraryItem(rsn.getLibraryVersioningContext(), ref).getElement();

        if (oldImplementation instanceof BPDSubBpdActivityImpl)
        {
            final BPDSubBpdActivityImpl impl = (BPDSubBpdActivityImpl)oldImplementation;
            Reference<POType.BPD> bpdRef = impl.getAttachedProcessId();

            if (bpdRef != null)
            {
                subBPDimpl.copyParameterMappings(impl);
            }
        }

        subBPDimpl.setCallableRefByUser(ref, newElement);
    }

    /**
     * Puts back the recorded implementation object and then its type code. No implementation is
     * rebuilt, so later changes made to that object are restored along with it.
     */
    @Override
	public void undo()
    {
        try
        {
            activity.setImplementation(oldImplementation);
            activity.setImplementationType(oldImplementationType);
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Overridden so that redo reinstalls the object built by the first execute instead of running
     * execute again. That avoids new library lookups and a second capture of the "old" state,
     * which would otherwise record the new state as old.
     */
    @Override
	public void redo()
    {
        try
        {
            activity.setImplementation(newImplementation);
            activity.setImplementationType(newImplementationType);
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

}
