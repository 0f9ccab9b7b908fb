package com.alvilin.server.ejb.persistence;

import com.alvilin.utility.db.QueryUtil;

/**
 * This filter finds groups by their name.  The group name string 
 * can contain wild card characters.  The supported wild card characters are:
 * asterisk (*):      corresponds to an arbitrary number, possibly zero, of any characters in a group name.
 * question mark (?): corresponds to a single arbitrary character in a group name
 * The escape character for the wildcards is backslash (\).
 * 
*/
public class FindByGroupNameLikeFilter implements Filter
{
   private static final long serialVersionUID = 1L;
   
   /**
    * Used both when escaping the pattern and by getEscapeCharacter, so queries must declare the
    * same escape character.
    */
   private static char DEFAULT_ESCAPE_CHARACTER = '\\';

   private String pattern;
   
   /**
    * Transient, so after deserialization it is null and gets rebuilt on first use.
    */
   private transient String escapedPattern;

   public FindByGroupNameLikeFilter(String pattern)
   {
      this.pattern = pattern;
   }

   public String getPattern() {
      return pattern;
   }
   
   /**
    * Return the pattern with the LIKE special characters escaped and the supported
    * wild card characters replaced by their SQL counterparts.
    * Currently, we use hardcoded escape character.
    */
   public String getEscapedPattern()
   {
      // Escaping has to run before the wildcards are replaced; in the other order the % and _
      // produced here would be escaped as literals.
      if (escapedPattern == null)
      {
         escapedPattern = QueryUtil.escapePatternForLike(pattern, DEFAULT_ESCAPE_CHARACTER);
         escapedPattern = replaceWildcards(escapedPattern);
      }
      return escapedPattern;
   }
   
   /**
    * Swaps every * and ? for % and _.
    */
   public String replaceWildcards(String pattern)
   {
      // replace wild card for our supported wild card characters with those supported by SQL in/like 
      return pattern.replace('*', '%').replace('?', '_');
   }
   
   public char getEscapeCharacter()
   {
      return DEFAULT_ESCAPE_CHARACTER;
   }

   public String toString()
   {
      return "FindByGroupNameLikeFilter [pattern=" + pattern + "]";
   }

}
