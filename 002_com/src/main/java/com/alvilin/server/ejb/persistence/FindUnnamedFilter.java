package com.alvilin.server.ejb.persistence;

/**
 * Empty filter used to find unnamed objects.  Unnamed object is any object for which name has not been set.
*/
public class FindUnnamedFilter implements Filter
{
   public FindUnnamedFilter()
   {
      
   }

}
