/*
 * Walks an XSD model along the steps of a schema component designator (SCD) and returns the type
 * definition that the designator names. getEObject handles one step per recursion level: element
 * declarations move on to their type, complex types move into their content model, and model
 * groups try each particle in turn. At the last step, only a named type or element step can match.
 * checkName compares only the local part of a step's name. A step that does not fit the current
 * object yields null rather than an exception.
 */
package com.ibm.scaservice.synchronization;

import com.alvilin.core.xml.schema.xs.scd.Axis;
import com.alvilin.core.xml.schema.xs.scd.SCD;
import com.alvilin.core.xml.schema.xs.scd.Step;

import java.util.Iterator;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;

public class SynchronizationUtils
{
    private static final Logger logger = Logger.getLogger(SynchronizationUtils.class.getName());

    /**
     * Namespaces are ignored, so a type and an element with the same local name in different
     * namespaces both match; any other kind of object fails.
     */
    private static boolean checkName(EObject eObject, Step.Named step)
    {
        QName name = step.getName();

        if (eObject instanceof XSDTypeDefinition)
        {
            if (name.getLocalPart().equals(((XSDTypeDefinition) eObject).getName()))
            {
                return true;
            }
        }
        if (eObject instanceof XSDElementDeclaration)
        {
            if (name.getLocalPart().equals(((XSDElementDeclaration) eObject).getName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the schema component designator from the given step on against eObject and returns the
     * type definition it points to, or null if not available.
     */
    public static EObject getEObject(EObject eObject, SCD scd, int stepIdx)
    {
        EObject result = null;
        Step curStep = scd.getStep(stepIdx);
        // Example with four steps (element order, anonymous type, sequence, element item): index 0
        // matches the declaration and recurses on its type at 1; the anonymous complex type passes
        // its model group to 2; each particle content is tried at 3, the last step, where the
        // element item yields its type definition.
        if (scd.getLength() == stepIdx + 1)
        {
            if (curStep instanceof Step.Named)
            {

                if (eObject instanceof XSDTypeDefinition && curStep.getAxis().equals(Axis.TYPE_DEFINITION) && checkName(eObject, (Step.Named) curStep))
                {
                    result = (XSDTypeDefinition) eObject;
                }
                if (eObject instanceof XSDElementDeclaration && curStep.getAxis().equals(Axis.ELEMENT) && checkName(eObject, (Step.Named) curStep))
                {
                    // For an element, the result is its type definition, not the declaration
                    // itself.
                    result = ((XSDElementDeclaration) eObject).getTypeDefinition();
                }
            }
            return result;
        }

        // Either compositor axis is accepted; the group consumes the current step and hands
        // stepIdx + 1 to each particle's content.
        if (eObject instanceof XSDModelGroup && (curStep.getAxis().equals(Axis.MODEL_GROUP_SEQUENCE) || curStep.getAxis().equals(Axis.MODEL_GROUP_CHOICE)))
        {
            XSDModelGroup modGroup = (XSDModelGroup) eObject;
            EList<XSDParticle> particleList = modGroup.getContents();
            if (particleList.isEmpty())
            {
                // When getContents is empty, falls back to getParticles so that the group can
                // still be searched.
                particleList = modGroup.getParticles();
            }
            for (Iterator iterator = particleList.iterator(); iterator.hasNext();)
            {
                XSDParticle particle = (XSDParticle) iterator.next();
                EObject temp = getEObject(particle.getContent(), scd, stepIdx + 1);
                // Keeps the first particle that resolves and stops; particles that return null
                // never overwrite an earlier result.
                result = temp != null ? temp : result;
                if (result != null)
                {
                    break;
                }
            }
        }
        else if (eObject instanceof XSDTypeDefinition && curStep.getAxis().equals(Axis.TYPE_DEFINITION))
        {
            // A named step needs a matching name, while an anonymous-type step needs a complex
            // type with no name; simple types never descend and so yield null.
            if (eObject instanceof XSDComplexTypeDefinition
                    && ((curStep instanceof Step.Named && checkName(eObject, (Step.Named) curStep)) || (curStep instanceof Step.AnonymousType && ((XSDComplexTypeDefinition) eObject)
                            .getName() == null)))
            {
                XSDComplexTypeDefinition xsdComplexTypeDef = (XSDComplexTypeDefinition) eObject;
                XSDTerm term = xsdComplexTypeDef.getComplexType().getTerm();
                // Only a model group term continues the walk; any other term leaves the result
                // null.
                if (term instanceof XSDModelGroup)
                    {
                    EObject temp = getEObject(term, scd, stepIdx + 1);
                    result = temp != null ? temp : result;
                }

            }

        }
        else if (eObject instanceof XSDElementDeclaration)
        {
            if (curStep.getAxis().equals(Axis.ELEMENT))
            {
                if (curStep instanceof Step.Named && checkName(eObject, (Step.Named) curStep))
                {
                    XSDElementDeclaration xed = (XSDElementDeclaration) eObject;
                    // A matching element passes its type definition to the next step, so the
                    // following step must use the type axis.
                    EObject temp = getEObject(xed.getTypeDefinition(), scd, stepIdx + 1);
                    result = temp != null ? temp : result;
                }
            }
        }
        return result;
    }
}
