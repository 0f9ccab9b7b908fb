/*
 * Declares the calls that script in the repository page can make on the AECom component, and the
 * interface id passed when the component is requested.
 */
package com.alvilin.client.ae.forms.repository;

import org.mozilla.interfaces.nsISupports;

public interface IAECom extends nsISupports {
    String IAECOM_IID = "{5736fece-655c-11dc-8314-0800200c9a66}";

    void openBranchInAE(String branchId);

    void openProjectInAE(String projectId);

    void openSnapshotInAE(String snapshotId);

    void goToDesigner();

    void displayURL(String url);

    void displayHelpURL(String url);

    void setShowStartupAssistant(boolean show);

    boolean getShowStartupAssistant();

    String getLoginUser();

    String getLoginPassword();

}
