/*
 * Creates EnvironmentVariableSet objects and keeps each VersioningContext to at most one of them.
 * find reads every set in a context through the inherited findAll and treats a count above one as
 * an error. Both save overloads call checkUnique before handing off to the superclass, so a new
 * set is refused once the context already has one. The checked AlraNoException from lookups is
 * rewrapped as the runtime AlraNoRuntimeException, which lets find be called from checkUnique
 * without a throws clause.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

/**
 * Creates (and enforces uniqueness for) EnvironmentVariableSet objects
 */
public class EnvironmentVariableSetFactory extends AbstractLibraryPOFactory<POType.EnvironmentVariableSet, EnvironmentVariableSet> {

    /**
     * Eagerly built single shared instance, returned by getInstance.
     */
    private static EnvironmentVariableSetFactory instance = new EnvironmentVariableSetFactory();

    public static EnvironmentVariableSetFactory getInstance() {
        return instance;
    }

    protected POType.EnvironmentVariableSet getPOType() {
        return POType.EnvironmentVariableSet;
    }

    public EnvironmentVariableSet create() {
        EnvironmentVariableSet envVars = new EnvironmentVariableSet();
        // Every new set starts with this fixed display name.
        envVars.setName("Environment Variables");
        return envVars;
    }

    public EnvironmentVariableSet createEnvironmentVariableSet() {
        return create();
    }

    /**
     * Finds an object of type EnvironmentVariableSet
     *
     * @param ctx The VersioningContext to search
     * @return The found object, or null if no object was found
     * @throws AlraNoRuntimeException If multiple EnvironmentVariableSet objects are found
     */
    public EnvironmentVariableSet find(VersioningContext ctx) throws AlraNoRuntimeException {
        List<EnvironmentVariableSet> sets = null;
        try {
            sets = super.findAll(ctx);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }

        // More than one set means the uniqueness rule was already broken, so this reports it
        // instead of picking one of them.
        if (sets.size() > 1) {
            throw new AlraNoRuntimeException(
                    "Illegal state. Found " + sets.size() + " EnvironmentVariableSet objects, "
                            + "No more than one should exist.");
        }
        if (sets.size() == 0) {
            return null;
        }

        return sets.get(0);
    }

    /**
     * Searches several contexts at once through delegate, so unlike find it returns all matches
     * and applies no one-per-context limit.
     */
    public List<EnvironmentVariableSet> findAll(List<VersioningContext> ctx) throws AlraNoRuntimeException {
        try {
            return delegate.findAll(ctx);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public void save(VersioningContext context, EnvironmentVariableSet po) throws AlraNoException {
        // The check must run before the superclass save; swapping the order would let a second set
        // be written before the error is raised.
        checkUnique(context, po);
        super.save(context, po);
    }

    private void checkUnique(VersioningContext context, EnvironmentVariableSet po) {
        // If it's a new object, cannot have more than one envVarSet in a branch/snapshot
        if (po.isNew()) {
            // Only new objects are checked, so an already stored set can be saved again; if the
            // context somehow holds two sets, find throws here as well.
            EnvironmentVariableSet envVars = find(context);
            if (envVars != null) {
                throw new AlraNoRuntimeException(
                        "Illegal operation. Cannot create more than one EnvironmentVariableSet object in a VersioningContext");
            }
        }
    }

    public void save(VersioningContext context, List<EnvironmentVariableSet> pos) throws AlraNoException {
        // Together with the next check the list must hold exactly one set, which is why only
        // element 0 is passed to checkUnique.
        if (pos.size() == 0)
            throw new AlraNoRuntimeException("Illegal operation. Cannot save an empty list.");
        if (pos.size() > 1) {
            throw new AlraNoRuntimeException(
                    "Illegal operation. Cannot create more than one EnvironmentVariableSet object in a VersioningContext");
        }
        checkUnique(context, pos.get(0));
        super.save(context, pos);
    }
}
