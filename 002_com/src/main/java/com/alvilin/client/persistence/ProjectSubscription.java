/*
 * Persistable project subscription record with no members beyond its generated base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProjectSubscriptionAutoGen;

public class ProjectSubscription extends ProjectSubscriptionAutoGen {
}
