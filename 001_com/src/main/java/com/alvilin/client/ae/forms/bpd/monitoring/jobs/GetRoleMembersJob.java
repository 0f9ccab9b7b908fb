package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;

import java.math.BigDecimal;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * <p>
 * Handles searching for the members of a group.
 */
public class GetRoleMembersJob extends TWServerJob<List<String>> {
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.jobs.messages");
    /**
     * The group ID
     */
    private BigDecimal groupId;

    /**
     * Creates a job that will get the members of the specified group
     * 
     * @param groupId
     *            the group ID
     */
    public GetRoleMembersJob(final BigDecimal groupId) {
        super(messages.getString("GetRoleMembersJob_jobName"));
        this.groupId = groupId;
    }

    @Override
    protected List<String> doServerOperation(IProgressMonitor monitor) throws Exception {
        // Runs against the debug server node; the result is returned as-is, so a null or empty
        // list reaches the caller unchanged.
        return AlraNoLibraryModel.getDebugServerNode().getClientServices().getGroupMemberUserNames(groupId);
    }

    @Override
    protected void doUpdateUI(List<String> serverOperationObject) {
    }
}
