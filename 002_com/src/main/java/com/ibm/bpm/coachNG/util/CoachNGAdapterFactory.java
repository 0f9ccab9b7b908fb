package com.ibm.bpm.coachNG.util;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.ConfigData;
import com.ibm.bpm.coachNG.ContentBox;
import com.ibm.bpm.coachNG.ContentBoxContrib;
import com.ibm.bpm.coachNG.CustomHTML;
import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.Layout;
import com.ibm.bpm.coachNG.ViewRef;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see com.ibm.bpm.coachNG.CoachNGPackage
 * @generated
 */
public class CoachNGAdapterFactory extends AdapterFactoryImpl
{
   /**
    * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
    * 
    * @generated
    */
   protected static CoachNGPackage modelPackage;

   /**
    * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
    * end-user-doc -->
    * 
    * @generated
    */
   public CoachNGAdapterFactory()
   {
      if (modelPackage == null)
      {
         modelPackage = CoachNGPackage.eINSTANCE;
      }
   }

   /**
    * Returns whether this factory is applicable for the type of the object.
    * <!-- begin-user-doc --> This implementation returns <code>true</code> if
    * the object is either the model's package or is an instance object of the
    * model. <!-- end-user-doc -->
    * 
    * @return whether this factory is applicable for the type of the object.
    * @generated
    */
   @Override
   public boolean isFactoryForType(Object object)
   {
      if (object == modelPackage)
      {
         return true;
      }
      if (object instanceof EObject)
      {
         return ((EObject) object).eClass().getEPackage() == modelPackage;
      }
      return false;
   }

   /**
    * The switch that delegates to the <code>createXXX</code> methods. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * 
    * @generated
    */
   protected CoachNGSwitch<Adapter> modelSwitch = new CoachNGSwitch<Adapter>()
      {
         @Override
         public Adapter caseBaseLayoutItem(BaseLayoutItem object)
         {
            return createBaseLayoutItemAdapter();
         }

         @Override
         public Adapter caseConfigData(ConfigData object)
         {
            return createConfigDataAdapter();
         }

         @Override
         public Adapter caseContentBox(ContentBox object)
         {
            return createContentBoxAdapter();
         }

         @Override
         public Adapter caseContentBoxContrib(ContentBoxContrib object)
         {
            return createContentBoxContribAdapter();
         }

         @Override
         public Adapter caseCustomHTML(CustomHTML object)
         {
            return createCustomHTMLAdapter();
         }

         @Override
         public Adapter caseDocumentRoot(DocumentRoot object)
         {
            return createDocumentRootAdapter();
         }

         @Override
         public Adapter caseLayout(Layout object)
         {
            return createLayoutAdapter();
         }

         @Override
         public Adapter caseViewRef(ViewRef object)
         {
            return createViewRefAdapter();
         }

         @Override
         public Adapter defaultCase(EObject object)
         {
            return createEObjectAdapter();
         }
      };

   /**
    * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
    * <!-- end-user-doc -->
    * 
    * @param target
    *           the object to adapt.
    * @return the adapter for the <code>target</code>.
    * @generated
    */
   @Override
   public Adapter createAdapter(Notifier target)
   {
      return modelSwitch.doSwitch((EObject) target);
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.BaseLayoutItem <em>Base Layout Item</em>}
    * '. <!-- begin-user-doc --> This default implementation returns null so
    * that we can easily ignore cases; it's useful to ignore a case when
    * inheritance will catch all the cases anyway. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.BaseLayoutItem
    * @generated
    */
   public Adapter createBaseLayoutItemAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.ConfigData <em>Config Data</em>}'. <!--
    * begin-user-doc --> This default implementation returns null so that we can
    * easily ignore cases; it's useful to ignore a case when inheritance will
    * catch all the cases anyway. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.ConfigData
    * @generated
    */
   public Adapter createConfigDataAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.ContentBox <em>Content Box</em>}'. <!--
    * begin-user-doc --> This default implementation returns null so that we can
    * easily ignore cases; it's useful to ignore a case when inheritance will
    * catch all the cases anyway. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.ContentBox
    * @generated
    */
   public Adapter createContentBoxAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.ContentBoxContrib <em>Content Box
    * Contrib</em>}'. <!-- begin-user-doc --> This default implementation
    * returns null so that we can easily ignore cases; it's useful to ignore a
    * case when inheritance will catch all the cases anyway. <!-- end-user-doc
    * -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.ContentBoxContrib
    * @generated
    */
   public Adapter createContentBoxContribAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.CustomHTML <em>Custom HTML</em>}'.
    * <!-- begin-user-doc --> This default implementation returns null so that
    * we can easily ignore cases; it's useful to ignore a case when inheritance
    * will catch all the cases anyway. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.CustomHTML
    * @generated
    */
   public Adapter createCustomHTMLAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.DocumentRoot <em>Document Root</em>}'. <!--
    * begin-user-doc --> This default implementation returns null so that we can
    * easily ignore cases; it's useful to ignore a case when inheritance will
    * catch all the cases anyway. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.DocumentRoot
    * @generated
    */
   public Adapter createDocumentRootAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.Layout <em>Layout</em>}'. <!--
    * begin-user-doc --> This default implementation returns null so that we can
    * easily ignore cases; it's useful to ignore a case when inheritance will
    * catch all the cases anyway. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.Layout
    * @generated
    */
   public Adapter createLayoutAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for an object of class '{@link com.ibm.bpm.coachNG.ViewRef <em>View Ref</em>}'. <!--
    * begin-user-doc --> This default implementation returns null so that we can
    * easily ignore cases; it's useful to ignore a case when inheritance will
    * catch all the cases anyway. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @see com.ibm.bpm.coachNG.ViewRef
    * @generated
    */
   public Adapter createViewRefAdapter()
   {
      return null;
   }

   /**
    * Creates a new adapter for the default case. <!-- begin-user-doc --> This
    * default implementation returns null. <!-- end-user-doc -->
    * 
    * @return the new adapter.
    * @generated
    */
   public Adapter createEObjectAdapter()
   {
      return null;
   }

} // CoachNGAdapterFactory
