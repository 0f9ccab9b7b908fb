/*
 * Callback interface that receives a StatusObject describing an import or export event.
 */
package com.alvilin.client.ae.server;

import com.alvilin.expimp.status.StatusObject;

public interface AEImportExportEventListener
{
    void handleImportExportEvent(StatusObject statusObject);

}
