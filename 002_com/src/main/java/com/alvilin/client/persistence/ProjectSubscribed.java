/*
 * Persistable project-subscribed record that adds nothing to its generated base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProjectSubscribedAutoGen;

public class ProjectSubscribed extends ProjectSubscribedAutoGen {

}
