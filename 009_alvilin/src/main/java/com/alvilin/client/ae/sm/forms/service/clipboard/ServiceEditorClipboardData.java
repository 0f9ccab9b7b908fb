/*
 * Collects copies of service diagram elements and the connections between them for the clipboard,
 * while keeping the originally selected elements in a separate list. addElement and every
 * ConnectionInfo both obtain copies through getCloneForElement, which caches one clone per
 * original by identity. As a result, a connection's source and target are the same objects as the
 * copied elements they join, whichever of addElement and addConnection runs first.
 * cloneDiagramElement picks the copy method from the element's runtime type.
 */
package com.alvilin.client.ae.sm.forms.service.clipboard;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceEditorClipboardData extends TWDiagramEditorClipboardData
{
   /**
    * Holds clones, never the originals; because the cache returns the same clone for one original,
    * adding that original twice keeps a single entry.
    */
   private Set<TWProcessDiagramElement> elements = CollectionsFactory.newHashSet();
   /**
    * ConnectionInfo does not override equals or hashCode, so every addConnection call adds a new
    * entry, even for the same connection.
    */
   private Set<ConnectionInfo> connections = CollectionsFactory.newHashSet();
   /**
    * Originals in call order; unlike the clone set, this list gains an entry on every successful
    * addElement, duplicates included.
    */
   private List<TWProcessDiagramElement> originalElements = CollectionsFactory.newArrayList();

   /**
    * Maps each original element, by identity, to its single clone.
    */
   private Map<TWProcessDiagramElement, TWProcessDiagramElement> clonedElements = new IdentityHashMap<TWProcessDiagramElement, TWProcessDiagramElement>();
   
   public ServiceEditorClipboardData(VersioningContext sourceContext, boolean copied)
   {
      super(sourceContext, copied, "Service Elements");
   }

   /**
    * The clone is made before the original is recorded, so if cloning throws a checked exception,
    * it is reported to the plugin and neither collection changes.
    */
   public void addElement(TWProcessDiagramElement element)
   {
      try
      {
         elements.add(getCloneForElement(element));
         originalElements.add(element);
      }
      catch (AlraNoException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
      catch (CloneNotSupportedException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   public List<TWProcessDiagramElement> getOriginalElements()
   {
      return Collections.unmodifiableList(originalElements);
   }
   
   /**
    * Items and labels are copied with clonePO, start points and global exception handlers with
    * clone; any other type throws AlraNoRuntimeException naming the class.
    */
   private TWProcessDiagramElement cloneDiagramElement(TWProcessDiagramElement element) throws AlraNoException, CloneNotSupportedException
   {
      TWProcessDiagramElement clone;
      if (element instanceof TWProcessItem || element instanceof TWProcessLabel)
         clone = (TWProcessDiagramElement) ((AbstractPO) element).clonePO();
      else if (element instanceof TWProcessStartPoint)
         clone = (TWProcessDiagramElement) ((TWProcessStartPoint) element).clone();
      else if (element instanceof TWProcessGlobalExceptionHandler)
         clone = (TWProcessDiagramElement) ((TWProcessGlobalExceptionHandler) element).clone();
      else
         throw new AlraNoRuntimeException("Unexpected data type added to clipboard: " + element.getClass().getName());
      return clone;
   }

   /**
    * The connection and both endpoints are replaced by clones inside ConnectionInfo, so this set
    * never refers to the originals.
    */
   public void addConnection(TWProcessConnection connection, TWProcessDiagramElement source, TWProcessDiagramElement target)
   {
      connections.add(new ConnectionInfo(connection, source, target));
   }

   public Set<TWProcessDiagramElement> getElements()
   {
      return elements;
   }

   public Set<ConnectionInfo> getConnections()
   {
      return connections;
   }
   
   public class ConnectionInfo
   {
      private TWProcessConnection connection;
      private TWProcessDiagramElement source;
      private TWProcessDiagramElement target;

      /**
       * Links are copied with clonePO and other connections with clone. If a checked exception
       * occurs, it is reported, and every field not yet assigned stays null.
       */
      public ConnectionInfo(TWProcessConnection connection, TWProcessDiagramElement source, TWProcessDiagramElement target)
      {
         try
         {
            if (connection instanceof TWProcessLink)
               this.connection = (TWProcessConnection) ((TWProcessLink) connection).clonePO();
            else
               this.connection = (TWProcessConnection) connection.clone();
            
            this.source = getCloneForElement(source);
            this.target = getCloneForElement(target);
         }
         catch (AlraNoException e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
         catch (CloneNotSupportedException e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
      }

      public TWProcessConnection getConnection()
      {
         return connection;
      }

      public TWProcessDiagramElement getSource()
      {
         return source;
      }

      public TWProcessDiagramElement getTarget()
      {
         return target;
      }
   }

   /**
    * The lookup is by identity, not equals. For example, after addElement(A), a connection from A
    * to B reuses A's clone, while B is cloned and cached here but is not added to the element set.
    */
   private TWProcessDiagramElement getCloneForElement(TWProcessDiagramElement element) throws AlraNoException, CloneNotSupportedException
   {
      TWProcessDiagramElement clonedElement = clonedElements.get(element);
      if (clonedElement == null)
      {
         clonedElement = cloneDiagramElement(element);
         clonedElements.put(element, clonedElement);
      }
      return clonedElement;
   }
}
