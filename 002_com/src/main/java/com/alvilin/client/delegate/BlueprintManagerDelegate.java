/*
 * Declares the operations of a delegate working through BlueprintSession objects: logging in, with
 * or without a tenant, listing projects and processes, reading the latest revision by public id,
 * and managing subscriptions within a VersioningContext. The session that login returns is the
 * first argument of every other method except removeMetadata. The DelegateBean annotation binds it
 * to the EJB_BLUEPRINT_MANAGER constant and the named remote interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintRevision;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Project;

import java.net.URL;
import java.util.List;
import java.util.Map;

@DelegateBean(jndiConstant = "EJB_BLUEPRINT_MANAGER", remoteInterfaceName = "com.alvilin.server.ejb.blueprint.BlueprintManager")
public interface BlueprintManagerDelegate extends AbstractDelegate
{
	public BlueprintSession login(URL url, String user, String password)
			throws AlraNoException;

	public BlueprintSession login(URL url, String user, String password,
			String tenant) throws AlraNoException;

	public List<Project> getBlueprintProjects(BlueprintSession session)
			throws AlraNoException;

	/**
	 * Takes a name String along with the session; results use the fully qualified
	 * data.blueprint.Process type, since an unqualified Process would resolve to
	 * java.lang.Process.
	 */
	public List<com.alvilin.data.blueprint.Process> getBlueprintProcesses(
			BlueprintSession session, String name) throws AlraNoException;

	public BlueprintRevision getLatestRevision(BlueprintSession session,
			String publicId) throws AlraNoException;

	/**
	 * Subscribes the versioning context to the processes named in processNameById.
	 */
	public void subscribe(BlueprintSession session, VersioningContext context,
			Map<String, String> processNameById) throws AlraNoException;

	public void unsubscribe(BlueprintSession session,
			VersioningContext context, ID<POType.BlueprintSubscription> id)
			throws AlraNoException;

	/**
	 * Overload that also takes a list of TWTreeNode values.
	 */
	public void unsubscribe(BlueprintSession session,
			VersioningContext context, ID<POType.BlueprintSubscription> id,
			List<TWTreeNode> nodes) throws AlraNoException;

	/**
	 * Deprecated; the label and apply arguments are passed through as they are. It
	 * returns a String result.
	 */
	@Deprecated
	public String publish(BlueprintSession session, VersioningContext context,
			ID<POType.BlueprintSubscription> id, String label,
			boolean apply) throws AlraNoException;

	@Deprecated
	public void update(BlueprintSession session, VersioningContext context,
			ID<POType.BlueprintSubscription> id) throws AlraNoException;

	/**
	 * The only method without a session; it works from the context and subscription id alone.
	 */
	@Deprecated
	public void removeMetadata(VersioningContext context,
			ID<POType.BlueprintSubscription> id) throws AlraNoException;
}
