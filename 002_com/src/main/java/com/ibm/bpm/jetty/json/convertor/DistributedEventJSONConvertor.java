/*
 * Converts client events and import/export status objects to and from Jetty's JSON form. toJSON
 * writes the object's class plus a "content" value built by the object's own toJSON. fromJSON
 * reverses this by reading that "content" map's "eventType", and for status objects its
 * "eventSubType", then passing the map to the matching type's static fromJSON. Jetty uses the
 * convertor only for the classes that registerJettyJSONConvertor has registered, so that method
 * must run before these objects are serialized or parsed.
 */
package com.ibm.bpm.jetty.json.convertor;

import com.alvilin.client.event.ClientActivitySummaryEvent;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.event.PALStateRefreshEvent;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.event.ServerEvent;
import com.alvilin.client.event.SnapshotModifiedEvent;
import com.alvilin.expimp.status.ExportItem;
import com.alvilin.expimp.status.ExportItemCount;
import com.alvilin.expimp.status.ImportItem;
import com.alvilin.expimp.status.ImportItemCount;
import com.alvilin.expimp.status.StatusObject;

import java.util.Map;

import org.eclipse.jetty.util.ajax.JSON;

public class DistributedEventJSONConvertor implements JSON.Convertor {

  @Override
  public void toJSON(Object object, JSON.Output output) {
    // DistributedEvent is tested before StatusObject, so an object of both types takes this
    // branch. An object of neither type writes no fields at all.
    if(object instanceof DistributedEvent) {
      // Writing the class lets Jetty's parser find this convertor again when the output is read
      // back.
      output.addClass(object.getClass());
      DistributedEvent event = (DistributedEvent)object;
      output.add("content", event.toJSON() );      
    } else if(object instanceof StatusObject) {
      output.addClass(object.getClass());
      
      // The specific import/export subtypes are tested before the final else, which catches any
      // other StatusObject.
      if(object instanceof ImportItem) {
        ImportItem statusObject = (ImportItem)object;
        output.add("content", statusObject.toJSON() );            
      } else if(object instanceof ImportItemCount) {
        ImportItemCount statusObject = (ImportItemCount)object;
        output.add("content", statusObject.toJSON() );          
      } else if(object instanceof ExportItem) {
        ExportItem statusObject = (ExportItem)object;
        output.add("content", statusObject.toJSON() );          
      } else if(object instanceof ExportItemCount) {
        ExportItemCount statusObject = (ExportItemCount)object;
        output.add("content", statusObject.toJSON() );          
      } else {
        StatusObject statusObject = (StatusObject)object;
        output.add("content", statusObject.toJSON() );              
      }
    }
  }

  @Override
  public Object fromJSON(Map map) {
    // Assumes the map holds a "content" map with an "eventType" string. Enum.valueOf throws
    // IllegalArgumentException for an unknown name and NullPointerException for a missing one.
    Map content = (Map) map.get("content");
    String strEventType = (String) content.get("eventType");
    DistributedEvent.EventType eventType = DistributedEvent.EventType.valueOf(strEventType);
    switch (eventType) {
      case ClientActivitySummaryEvent:
        return ClientActivitySummaryEvent.fromJSON(content);
      case DebugEvent:
        return DebugEvent.fromJSON(content);
      case DetailedSnapshotCreatedEvent:
        return DetailedSnapshotCreatedEvent.fromJSON(content);
      case POEvent:
        return POEvent.fromJSON(content);
      case PALStateRefreshEvent:
        return PALStateRefreshEvent.fromJSON(content);
      case ServerEvent:
        return ServerEvent.fromJSON(content);
      case SnapshotModifiedEvent:
        return SnapshotModifiedEvent.fromJSON(content);
      case StatusObject: 
        // A missing or unrecognised sub-type falls through to the generic StatusObject parser
        // instead of failing.
        String strEventSubType = (String) content.get("eventSubType");
        if("ImportItem".equals(strEventSubType)) {
          return ImportItem.fromJSON(content);
        } else if("ImportItemCount".equals(strEventSubType)) {
          return ImportItemCount.fromJSON(content); 
        } else if("ExportItem".equals(strEventSubType)) {
          return ExportItem.fromJSON(content); 
        } else if("ExportItemCount".equals(strEventSubType)) {
          return ExportItemCount.fromJSON(content); 
        }
        return StatusObject.fromJSON(content);
    }
    // Reached for any event type without a case above, so the caller receives null.
    return null;
  }

  public static void registerJettyJSONConvertor() {
    // One stateless instance is shared by all the registered classes, because it dispatches on the
    // runtime type and on the JSON content.
    DistributedEventJSONConvertor convertor = new DistributedEventJSONConvertor();
    JSON.registerConvertor(ClientActivitySummaryEvent.class, convertor);
    JSON.registerConvertor(DebugEvent.class, convertor);
    JSON.registerConvertor(DetailedSnapshotCreatedEvent.class, convertor);
    JSON.registerConvertor(POEvent.class, convertor);
    JSON.registerConvertor(PALStateRefreshEvent.class, convertor);
    JSON.registerConvertor(ServerEvent.class, convertor);
    JSON.registerConvertor(SnapshotModifiedEvent.class, convertor);
    JSON.registerConvertor(ExportItem.class, convertor);
    JSON.registerConvertor(ExportItemCount.class, convertor);
    JSON.registerConvertor(ImportItem.class, convertor);
    JSON.registerConvertor(ImportItemCount.class, convertor);
  }

}
