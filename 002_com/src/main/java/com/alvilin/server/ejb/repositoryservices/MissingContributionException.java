/*
 * An AlraNoException subtype that can carry a list of contribution names. No constructor takes the
 * list, so callers attach it with the setter after construction.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.core.AlraNoException;

import java.util.List;

public class MissingContributionException extends AlraNoException {

	List<String> missingContributions;

	public MissingContributionException() {
		super();
	}

	public MissingContributionException(Throwable t) {
		super(t);
	}

	/**
	 * Takes its message from the wrapped exception and keeps that exception as the cause; a null
	 * argument throws NullPointerException.
	 */
	public MissingContributionException(Exception e) {
		super(e.getMessage(), e);
	}

	public MissingContributionException(String msg) {
		super(msg);
	}

	/**
	 * Returns null until setMissingContributions runs; the setter stores the given list reference
	 * as is.
	 */
	public List<String> getMissingContributions() { return missingContributions; }
	public void setMissingContributions(List<String> missingDefaultContributions) {
		this.missingContributions = missingDefaultContributions; }

}
