package com.alvilin.optimizer.scenario.util;

import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.primitive.LongHashSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The users and participant groups that the events of a scenario refer to: the names of the users
 * by id, the participant groups behind each assigned group, and the users of each participant
 * group.
 */
public class UserModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<Long, String> usernames;
    private final Map<String, Set<ID<POType.Participant>>> participantsByGroup;
    private final Map<ID<POType.Participant>, LongHashSet> usersByParticipant;
    private final Map<String, String> groupDisplayNames;

    /** A model that knows no users and groups. */
    public UserModel() {
        this(Collections.<Long, String>emptyMap(), Collections.<String, Set<ID<POType.Participant>>>emptyMap(),
            Collections.<ID<POType.Participant>, LongHashSet>emptyMap(), Collections.<String, String>emptyMap());
    }

    public UserModel(Map<Long, String> usernames, Map<String, Set<ID<POType.Participant>>> participantsByGroup,
            Map<ID<POType.Participant>, LongHashSet> usersByParticipant, Map<String, String> groupDisplayNames) {
        // Copies the outer maps so later changes by the caller leave the model as it is; the sets
        // inside them are shared, not copied.
        this.usernames = new HashMap<Long, String>(usernames);
        this.participantsByGroup = new HashMap<String, Set<ID<POType.Participant>>>(participantsByGroup);
        this.usersByParticipant = new HashMap<ID<POType.Participant>, LongHashSet>(usersByParticipant);
        this.groupDisplayNames = new HashMap<String, String>(groupDisplayNames);
    }

    /** The name of the user; the id itself when the user is unknown. */
    public String getUsername(long userId) {
        // E.g. user 42 with no entry gives "42", so there is always a name to show.
        String name = usernames.get(Long.valueOf(userId));
        return name != null ? name : String.valueOf(userId);
    }

    /** The name to show for an assigned group; the group itself when it has none. */
    public String getAssignedGroupDisplayName(String assignedGroup) {
        String name = groupDisplayNames.get(assignedGroup);
        return name != null ? name : assignedGroup;
    }

    /** The participant groups behind an assigned group; null when it is unknown. */
    public Set<ID<POType.Participant>> getParticipantIds(String assignedGroup) {
        // The stored set itself is returned, so changing it changes the model.
        return participantsByGroup.get(assignedGroup);
    }

    /** The participant groups the user belongs to. */
    public Collection<ID<POType.Participant>> getParticipantIdsForUser(long userId) {
        // Scans every participant group, so the cost grows with the number of groups; an unknown
        // user gives an empty list, never null.
        List<ID<POType.Participant>> result = new ArrayList<ID<POType.Participant>>();
        for (Map.Entry<ID<POType.Participant>, LongHashSet> entry : usersByParticipant.entrySet()) {
            if (entry.getValue().contains(userId)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /** The users of the participant group; null when it is unknown. */
    public LongHashSet getUserIdsForParticipant(ID<POType.Participant> participantId) {
        return usersByParticipant.get(participantId);
    }

    /**
     * The participant group as defined in the given snapshot (its external id); null when it cannot
     * be found there.
     */
    public Participant getParticipant(String snapshotId, String assignedGroup, ID<POType.Participant> participantId) {
        try {
            // The snapshot id is an external id string; a malformed one throws and ends up as null
            // below.
            VersioningContext context = VersioningContext.forSnapshot(POType.Snapshot.cast(ID.fromExternalString(snapshotId)));
            return ParticipantFactory.getInstance().findQuietlyByPrimaryKey(context, participantId);
        } catch (AlraNoException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
