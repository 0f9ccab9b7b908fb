/*
 * Persistent contributor object that adds only a fixed serial version to its generated base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.AppContributorAutoGen;

import java.io.Serializable;

public class AppContributor extends AppContributorAutoGen implements Serializable{

	private static final long serialVersionUID = -3592616496509503996L;
	
}
