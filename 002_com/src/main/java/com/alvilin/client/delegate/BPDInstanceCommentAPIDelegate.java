/*
 * Declares the delegate contract for posting comments, threaded replies and help requests on a
 * process instance, and for replying to or ignoring a help request; DelegateBean binds it to the
 * EJB_BPDINSTANCECOMMENT_API JNDI constant.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

@DelegateBean(jndiConstant = "EJB_BPDINSTANCECOMMENT_API",
		      remoteInterfaceName = "com.alvilin.server.ejb.api.BPDInstanceCommentAPIInterface")
public interface BPDInstanceCommentAPIDelegate extends AbstractDelegate {

	public abstract void addComment(String comment, BigDecimal instanceId, boolean notify)
			throws AlraNoException;

	public abstract void addThreadedComment(String comment, BigDecimal instanceId,
			BigDecimal parentCommentId, boolean notify) throws AlraNoException;

	/**
	 * Like the comment methods, a help request is tied to an instance id.
	 */
	public abstract void addHelpRequest(String recipient, String comment, BigDecimal instanceId, boolean notify)
			throws AlraNoException;

	/**
	 * Replying and ignoring address the help request by its own id rather than by instance id.
	 */
	public abstract void replyHelpRequest(BigDecimal helpRequestId, String reply)
			throws AlraNoException;

	public abstract void ignoreHelpRequest(BigDecimal helpRequestId, String reason)
			 throws AlraNoException;

}
