/*
 * Error message naming the projects targeted by a set of problem dependencies of a snapshot. A
 * freshly constructed instance holds the dependency IDs and a versioning context, both transient.
 * On first request it turns them into a pipe-separated list of project short names, and that list,
 * with the snapshot name, becomes the persisted replacement text. An instance rebuilt through
 * setInstallMessage has no IDs or context and takes the list from the stored texts instead.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collection;

public class MismatchedSystemToolkitDependenciesError extends InstallMessageAdapter {
	public static String MESSAGE_NAME = "CWLLG3566E";
	
	private transient Collection<ID<POType.ProjectDependency>> badDependencies;
	private transient VersioningContext context;

	/**
	 * Cache of the joined names. Once set, either by building it or by setInstallMessage, it is
	 * never rebuilt.
	 */
	private String badDependenciesAsString;
	
	public MismatchedSystemToolkitDependenciesError() {
	}
	
	public MismatchedSystemToolkitDependenciesError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, VersioningContext context, Collection<ID<POType.ProjectDependency>> badDependencies) {
		super(parent, snapshotId, serverId);
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
		this.badDependencies = badDependencies;
		this.context = context;
	}

	
	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		
		String[] texts = parseReplacementTexts(installMessage.getReplacementText());
		// Needs at least two texts: the snapshot name, then the dependency list. The texts come
		// through this class's parseReplacementTexts, so with exactly two the list holds commas
		// instead of pipes.
		if (texts != null && texts.length > 1) {
			this.snapshotName = texts[0];
			this.badDependenciesAsString = texts[1];
		}
		
	}

	public String[] getBadDependencies() {
		String badDependencies = getBadDependenciesAsString();
		
		// The bracket pattern matches a literal pipe, since a bare | means alternation in a regex.
		// An empty string splits to a single empty element. After setInstallMessage the separators
		// are commas, so "TK1,TK3" yields a single element.
		return badDependencies.split("[|]");
	}

	public String getBadDependenciesAsString() {
		if (this.badDependenciesAsString == null) {
			// With no IDs or no context there is nothing to resolve, and the empty string is
			// cached.
			if (this.badDependencies == null || this.badDependencies.size() == 0 || this.context == null) {
				this.badDependenciesAsString = "";
			} else {
				boolean first = true;
				StringBuffer buff = new StringBuffer();
				for (ID<POType.ProjectDependency> depId : badDependencies) {
					try {
						// The separator is appended before the lookup, so an ID whose lookup
						// throws leaves an empty slot. For example, IDs for TK1, a failing one,
						// then TK3 give "TK1||TK3".
						if (first) {
							first = false;
						} else {
							buff.append("|");
						}
						// Resolves the dependency to its target snapshot, then to that snapshot's
						// project, whose short name is listed. Only the first lookup uses the
						// versioning context.
						ProjectDependency dep = ProjectDependencyFactory.getInstance().findByPrimaryKey(this.context, depId);
						Project project = ProjectFactory.getInstance().findByPrimaryKey(SnapshotFactory.getInstance().findByPrimaryKey(dep.getTargetSnapshotId()).getProjectId());
						buff.append(project.getShortName());
					} catch (AlraNoException ex) {
						continue;
					}
				}
			
				this.badDependenciesAsString = buff.toString();
			}
		}
		return this.badDependenciesAsString;
	}

	@Override
	public String[] parseReplacementTexts(String replacementText) {
		String[] ans = super.parseReplacementTexts(replacementText);
		// Only an array of exactly two texts is altered: pipes in the list become commas, so
		// "TK1|TK3" becomes "TK1,TK3".
		if (ans != null && ans.length == 2) {
			ans[1] = ans[1].replace("|", ",");
		}
		return ans;
	}

	@Override
	public String[] createReplacementTexts() {
		// Calling getBadDependenciesAsString here triggers the dependency lookups on first use.
		return new String[]{getSnapshotName(), getBadDependenciesAsString()};
	}
}
