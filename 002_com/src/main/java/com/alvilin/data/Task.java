package com.alvilin.data;

import com.alvilin.client.persistence.TaskNarrative;
import com.alvilin.client.persistence.TaskNarrativeFactory;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Task data
 */
public class Task extends ExtendedTaskSummary
{
    /**
     * All fields are null or false until their setters are called.
     */
    private String attention = null;
    private BigDecimal groupId = null;
    private Date dateReceived = null;
    private Date dateSent = null;
    private Date dateClosed = null;
    private Date dateRead = null;
    private BigDecimal rcvdFrom = null;
    private String[] sendTo = null;
    private BigDecimal closedBy = null;
    private String closedUser = null;
    private String[] narrativeRaw = null;
    private TaskAttachment[] attachments = null;
    private boolean canForward = false;
    private boolean canReply = false;
    private boolean canClose = false;
    private boolean canCurrent = false;
    private boolean canDelete = false;
    private boolean canSpecial = false;
    private boolean canCollaborate = false;
    private byte[] executionContext = null;
    private ID<POType.Participant> participantId = null;
    private ID<POType.UserGroup> managerGroupId = null;

    /**
     * @return the attention
     */
    public String getAttention()
    {
        return attention;
    }

    /**
     * @param v_attention the attention to set
     */
    public void setAttention(String v_attention)
    {
        this.attention = v_attention;
    }

    /**
     * @return the groupId
     */
    public BigDecimal getGroupId()
    {
        return groupId;
    }

    /**
     * @param v_groupId the groupId to set
     */
    public void setGroupId(BigDecimal v_groupId)
    {
        this.groupId = v_groupId;
    }

    /**
     * @return the dateReceived
     */
    public Date getDateReceived()
    {
        return dateReceived;
    }

    public void setDateReceived(Date v_dateReceived)
    {
        this.dateReceived = v_dateReceived;
    }

    /**
     * @return the dateSent
     */
    public Date getDateSent()
    {
        return dateSent;
    }

    /**
     * @param v_dateSent the dateSent to set
     */
    public void setDateSent(Date v_dateSent)
    {
        this.dateSent = v_dateSent;
    }

    /**
     * @return the dateClosed
     */
    public Date getDateClosed()
    {
        return dateClosed;
    }

    public void setDateClosed(Date v_dateClosed)
    {
        this.dateClosed = v_dateClosed;
    }

    /**
     * @return the dateRead
     */
    public Date getDateRead()
    {
        return dateRead;
    }

    /**
     * @param v_dateRead the dateRead to set
     */
    public void setDateRead(Date v_dateRead)
    {
        this.dateRead = v_dateRead;
    }

    /**
     * @return the rcvdFrom
     */
    public BigDecimal getRcvdFrom()
    {
        return rcvdFrom;
    }

    /**
     * @param v_rcvdFrom the rcvdFrom to set
     */
    public void setRcvdFrom(BigDecimal v_rcvdFrom)
    {
        this.rcvdFrom = v_rcvdFrom;
    }

    /**
     * @return the sendTo
     */
    public String[] getSendTo()
    {
        return sendTo;
    }

    /**
     * @param v_sendTo the sendTo to set
     */
    public void setSendTo(String[] v_sendTo)
    {
        this.sendTo = v_sendTo;
    }

    /**
     * @return the closedBy
     */
    public BigDecimal getClosedBy()
    {
        return closedBy;
    }

    /**
     * @param v_closedBy the closedBy to set
     */
    public void setClosedBy(BigDecimal v_closedBy)
    {
        this.closedBy = v_closedBy;
    }

    /**
     * @return the closedUser
     */
    public String getClosedUser()
    {
        return closedUser;
    }

    /**
     * @param v_closedUser the closedUser to set
     */
    public void setClosedUser(String v_closedUser)
    {
        this.closedUser = v_closedUser;
    }

    /** 
     * Provides access to the latest task narrative with added latest updates.
     * Falls back to the raw narrative if the lookup fails.
     * 
     * @return the narrative
     */
    public String[] getNarrativeWithFreshUpdate()
    {
    	try{ 
    	    StringBuilder sb = new StringBuilder();
    	    List<TaskNarrative> results = TaskNarrativeFactory.getInstance().
			findByTaskId(ID.get(POType.Task, new BigDecimal(this.getId())));
    	    for(TaskNarrative narrative: results){
    	    	sb.append(DAOHelper.byteArrayToString(narrative.getNarrativeWithFreshUpdate()));
    	    	}
    	    return new String[]{sb.toString()};
    	} catch(AlraNoException e){
    		return this.getNarrativeRaw();
    	}
    }
    
    /** 
     * Provides access to the task narrative without added updates.
     * Falls back to the raw narrative if the lookup fails.
     * @return the narrative
     */
    public String[] getNarrativeWithDecoupledUpdate()
    {
    	try{ 
    	    StringBuilder sb = new StringBuilder();
    	    List<TaskNarrative> results = TaskNarrativeFactory.getInstance().
			    findByTaskId(ID.get(POType.Task, new BigDecimal(this.getId())));
    	    for(TaskNarrative narrative: results){
    	    	sb.append(DAOHelper.byteArrayToString(narrative.getNarrativeWithDecoupledUpdate()));
    	    	}
    	    return new String[]{sb.toString()};
    	} catch(AlraNoException e){
    		return this.getNarrativeRaw();
    	}
    }
    
    /**
     * Provides access to the stored narrative as is.
     * 
     * @return the narrativeRaw
     */
    public String[] getNarrativeRaw()
    {
        return narrativeRaw;
    }

    /**
     * @param v_narrativeRaw the narrativeRaw to set
     */
    public void setNarrativeRaw(String[] v_narrativeRaw)
    {
        this.narrativeRaw = v_narrativeRaw;
    }

    /**
     * @return the attachments
     */
    public TaskAttachment[] getTaskAttachment()
    {
        return attachments;
    }

    /**
     * @param v_attachments the attachment to set
     */
    public void setTaskAttachment(TaskAttachment[] v_attachments)
    {
        this.attachments = v_attachments;
    }

    /**
     * @return the canForward
     */
    public boolean canForward()
    {
        return canForward;
    }

    /**
     * @param v_canForward the canForward to set
     */
    public void setCanForward(boolean v_canForward)
    {
        this.canForward = v_canForward;
    }

    /**
     * @return the canReply
     */
    public boolean canReply()
    {
        return canReply;
    }

    /**
     * @param v_canReply the canReply to set
     */
    public void setCanReply(boolean v_canReply)
    {
        this.canReply = v_canReply;
    }

    /**
     * @return the canClose
     */
    public boolean canClose()
    {
        return canClose;
    }

    /**
     * @param v_canClose the canClose to set
     */
    public void setCanClose(boolean v_canClose)
    {
        this.canClose = v_canClose;
    }

    /**
     * @return the canCurrent
     */
    public boolean canCurrent()
    {
        return canCurrent;
    }

    /**
     * @param v_canCurrent the canCurrent to set
     */
    public void setCanCurrent(boolean v_canCurrent)
    {
        this.canCurrent = v_canCurrent;
    }

    /**
     * @return the canDelete
     */
    public boolean canDelete()
    {
        return canDelete;
    }

    /**
     * @param v_canDelete the canDelete to set
     */
    public void setCanDelete(boolean v_canDelete)
    {
        this.canDelete = v_canDelete;
    }

    /**
     * @return the canSpecial
     */
    public boolean canSpecial()
    {
        return canSpecial;
    }

    /**
     * @param v_canSpecial the canSpecial to set
     */
    public void setCanSpecial(boolean v_canSpecial)
    {
        this.canSpecial = v_canSpecial;
    }

    /**
     * @return the canCollaborate
     */
    public boolean canCollaborate()
    {
        return canCollaborate;
    }

    /**
     * @param v_canCollaborate the canCollaborate to set
     */
    public void setCanCollaborate(boolean v_canCollaborate)
    {
        this.canCollaborate = v_canCollaborate;
    }

    /**
     * @return the executionContext
     */
    public byte[] getExecutionContext()
    {
        return executionContext;
    }

    /**
     * @param v_executionContext the executionContext to set
     */
    public void setExecutionContext(byte[] v_executionContext)
    {
        this.executionContext = v_executionContext;
    }

    /**
     * @return the participantId
     */
    public ID<POType.Participant> getParticipantId()
    {
        return participantId;
    }

    /**
     * @param v_participantId the participantId to set
     */
    public void setParticipantId(ID<POType.Participant> v_participantId)
    {
        this.participantId = v_participantId;
    }

    /**
     * @return the managerGroupId
     */
    public ID<POType.UserGroup> getManagerGroupId()
    {
        return managerGroupId;
    }

    /**
     * @param v_managerGroupId the managerGroupId to set
     */
    public void setManagerGroupId(ID<POType.UserGroup> v_managerGroupId)
    {
        this.managerGroupId = v_managerGroupId;
    }
}
