/*
 * Contract for a delegate action that is handed a snapshot before it runs.
 */
package alrano.ae.product.actions;

import com.alvilin.client.persistence.Snapshot;

public interface ISnapshotAction {
   public void setSnapshot(Snapshot snapshot);
   
   public void run();
}
