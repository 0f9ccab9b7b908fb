/*
 * Breaks label text into display lines for diagram shapes, either by character count or by
 * measured pixel width in 9-point plain Arial, and joins lines back with newlines. The
 * width-and-height entry point derives a line budget from the text height, splits the text at user
 * line breaks, and hands each paragraph with the remaining budget to the width wrapper. It then
 * fits an ellipsis onto the last line when text was cut. The width wrapper first cuts over-wide
 * words into flagged chunks, then packs words and chunks into lines through addToBuffer, which
 * drops lines past the budget and marks the last allowed one with an ellipsis. All methods are
 * static and share no mutable state.
 */
package com.ibm.bpm.diagram;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TextWrapper {
	
	protected final static String NEWLINE = "\n";
	protected final static String NEWLINE1 = "\r\n";
	protected final static String SPACE = " ";
	protected final static int LIMIT_OF_CHARS = 12;
	protected final static int LIMIT_OF_CHARS_WIDTH_FOR_NOTE = 32;
	/**
	 * Multiplier applied to every width and height measured from the font metrics below.
	 */
	protected final static double PIXEL_TO_FONT_WIDTH_RATIO = 1.3333;
	protected final static String ELLIPSIS = "...";
	protected final static int LIMIT_OF_LINES = 3 ;
	
	public static int getTextWidth(String in){
		return getTextWidth(in, "Arial", 9, PIXEL_TO_FONT_WIDTH_RATIO);
	}
	
	/**
	 * Return text width under fontFamily, fontSize, weight
	 */
	private static int getTextWidth(String in, String fontName, int fontSize, double weight){
		// Identity transform, antialiased, no fractional metrics; the scaled width is truncated
		// toward zero by the int cast.
		AffineTransform af = new AffineTransform();
		FontRenderContext fr = new FontRenderContext( af, true, false );
		Font f = new Font(fontName, Font.PLAIN, fontSize);
		double width = f.getStringBounds(in.toString(), fr).getWidth() * weight;
		return (int)width;
	}
	
	/**
	 * Parse In string into lines by LIMIT_OF_CHARS 
	 */
	public static List<StringBuffer> parseStringToLinesByLimitOfChars(String in){
		return parseStringToLinesByLimitOfChars(in, LIMIT_OF_CHARS);
	}
	
	/**
	 * Greedy packing by character count, e.g. limit 12 and "hello world foo": 0+1+5 and 5+1+5=11
	 * fit, giving "hello world"; 11+1+3=15 does not, so "foo" starts a second line.
	 */
	public static List<StringBuffer> parseStringToLinesByLimitOfChars(String in, int limitOfChars){
		StringTokenizer st = new StringTokenizer(in);
		List<StringBuffer> lines = new ArrayList<StringBuffer>();
		StringBuffer line = new StringBuffer();
		lines.add(line);
		while (st.hasMoreTokens()) {
			String temp = st.nextToken();
			// The space is counted even on an empty line, so a word longer than limitOfChars-1
			// never fits by this test.
			if (line.length() + SPACE.length() + temp.length() <= limitOfChars) {
				if (line.length() > 0)
					line.append(SPACE).append(temp);
				else
					line.append(temp);	
			} else { // reach the max capacity of one line
				// An overlong word sits alone and a fresh line is opened at once, which can leave
				// an empty last buffer; empty input also returns one empty line.
				if (line.length() == 0) {
					line.append(temp);
					line = new StringBuffer();
					lines.add(line);
				} else {
					line = new StringBuffer();
					lines.add(line);
					line.append(temp);
				}
			}
		}
		
		return lines;
	}
	

	/**
	 * the text exceeded number of lines or width will be wrapped with "..." at the ending 
	 */
	public static List<StringBuffer> parseStringToLimitLinesByWidthAndHeight(String str, int limitOfWidth, int limitOfHeight){
		List<StringBuffer> lines = new ArrayList<StringBuffer>();
		if (null==str||str.length()==0)
			return lines;

		// calc maxLines
		int maxLines=0;
		// maxLines counts the whole line heights that fit, e.g. height 14.0 and limit 40: 14 and
		// 28 pass, 42 stops, so 2.
		double lineHeight = getTextHeight(str);
		double tempHeight = lineHeight;
		while (tempHeight<=limitOfHeight){
			maxLines++;
			tempHeight+=lineHeight;
		}
		
		// Windows line endings become \n so user breaks split uniformly; split drops trailing
		// empty entries.
		str=str.replaceAll(NEWLINE1, NEWLINE);
		String[] userEnteredLines = str.split(NEWLINE);
		int numOfLines = 0;
		boolean moreLines=false;

		for (int i=0;i<userEnteredLines.length;i++){
			// Each paragraph gets only the lines still unused, and addToBuffer never adds beyond
			// that count.
			numOfLines = maxLines-lines.size();
			lines.addAll(parseStringToLimitLinesByWidth(userEnteredLines[i], limitOfWidth, numOfLines));
			if (lines.size()<maxLines)
				continue;
			else {
				// Budget filled: note whether whole paragraphs were left out so the ellipsis step
				// below runs.
				if (i<userEnteredLines.length-1)
					moreLines = true;
				break;
			}
		}
		
		if ((lines.size()>maxLines||moreLines) && !lines.isEmpty()){
			String lastLine = lines.get(lines.size()-1).toString();
			// A last line already ending in the ellipsis was marked by addToBuffer and is kept as
			// is.
			if (!lastLine.endsWith(ELLIPSIS)){
				// Putting the ellipsis first makes the trim below reserve its width, e.g.
				// "...abcdef" trimmed to "...abc" then becomes "abc...".
				StringBuilder lastLineBuilder = new StringBuilder(ELLIPSIS);
				lastLineBuilder.append(lastLine);
				
				while(getTextWidth(lastLineBuilder.toString())>limitOfWidth&&lastLineBuilder.length()>0)
					lastLineBuilder.deleteCharAt(lastLineBuilder.length()-1);
			
				// If trimming left only the ellipsis or less, it is not moved.
				if (lastLineBuilder.length()>ELLIPSIS.length()){
					lastLineBuilder.delete(0, ELLIPSIS.length()).append(ELLIPSIS);
				}
				
				StringBuffer lineBuffer = new StringBuffer(lastLineBuilder);
				lines.set(lines.size()-1, lineBuffer);
			}
		}
		
		// no room for any line, show only the ellipsis
		if (maxLines==0 && str.length()>0)
			lines.add(new StringBuffer(ELLIPSIS));
  
		return lines;
	}
	
	public static double getTextHeight(String in){
		return getTextHeight(in, "Arial", 9, PIXEL_TO_FONT_WIDTH_RATIO);
	}
	
	/**
	 * Same font setup as the width measure; the ratio scales the height as well.
	 */
	public static double getTextHeight(String in, String fontName, int fontSize, double weight){
		AffineTransform af = new AffineTransform();
		FontRenderContext fr = new FontRenderContext( af, true, false );
		Font f = new Font(fontName, Font.PLAIN, fontSize);
		return f.getStringBounds(in, fr).getHeight() * weight;
	}

	
	/**
	 * Parse in string into lines by limitOfWidth
	 */
	public static List<StringBuffer> parseStringToLimitLinesByWidth(String in, int limitOfWidth, int numOfLines){
		// The two lists run in parallel: a true flag marks a piece of a split word that is not its
		// last piece.
		StringTokenizer st = new StringTokenizer(in);
		List[] lists = parseStringTokenizer(st, limitOfWidth);
		
		List<StringBuffer> lines = new ArrayList<StringBuffer>();
		StringBuffer line = new StringBuffer();
		
		@SuppressWarnings("unchecked")
		List<String> strList = lists[0];
		@SuppressWarnings("unchecked")
		List<Boolean> booList = lists[1];

		boolean wholeWordEnding=true;
		for (int i = 0; i < strList.size(); i++) {
			String temp = strList.get(i);
			boolean splitWord = booList.get(i);
			if (splitWord) { // long word, every group added as a line
				if (line.length() > 0) { // add a buffered word group to buffer
					addToBuffer(lines, line, numOfLines,true, wholeWordEnding);
				}
				line = new StringBuffer(temp);
				// A chunk ends mid-word, so addToBuffer drops its last char before an ellipsis; a
				// flagged chunk is never the last element, so hasMore is true.
				wholeWordEnding = false;
				addToBuffer(lines, line, numOfLines,i<strList.size()-1, wholeWordEnding);
				line = new StringBuffer();
			} else {// single word, try to buffer them
				// Pixel-width packing; the last piece of a split word also lands here and may be
				// joined by following words.
				if ( ( getTextWidth(line.toString()) + getTextWidth(SPACE)
						+ getTextWidth(temp) ) <= limitOfWidth) {
					if (line.length() > 0)
						line.append(SPACE).append(temp);
					else
						line.append(temp);
				} else { // this line is full, check "line" and save them
					if (line.length() == 0) { 
						line.append(temp);
						addToBuffer(lines, line, numOfLines,true, wholeWordEnding);
						line = new StringBuffer(); 
					} else {
						addToBuffer(lines, line, numOfLines,true, wholeWordEnding);
						line = new StringBuffer();
						line.append(temp);
					}
				}
				wholeWordEnding=true;
			}
		}
		// The trailing line is added even when empty, so a blank user line yields one empty line
		// while the budget lasts.
		addToBuffer(lines, line, numOfLines,false, wholeWordEnding);

		return lines;
	}
	
	private static List[] parseStringTokenizer(StringTokenizer st, int limitOfWidth){
		List[] lists = new List[2];
		List<String> list1 = new ArrayList<>();
		List<Boolean> list2 = new ArrayList<>();
		
		while (st.hasMoreTokens()){
			String temp = st.nextToken();
			// Only words wider than the limit are cut.
			if (getTextWidth(temp) > limitOfWidth){
				List<StringBuffer> subList = splitLongWord(temp, limitOfWidth);
				for (int i=0;i<subList.size();i++){
					list1.add(subList.get(i).toString());
					list2.add(new Boolean(i!=subList.size()-1));
				}
			}else {
				list1.add(temp);
				list2.add(new Boolean(false));
			}

		}

		lists[0] = list1;
		lists[1] = list2;
		
		return lists;
	}
	
	/**
	 * Split a long word into number of substrings according to limitOfWidth, return the list of substrings
	 */
	private static List<StringBuffer> splitLongWord (String in, int limitOfWidth){
		List<StringBuffer> aList = new ArrayList<>();
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<in.length() ; i++){
			char aChar = in.charAt(i);
			// A char is added while the chunk is still under the limit, so a chunk can pass it by
			// one char: with 6 px per char and limit 20, widths 0, 6, 12, 18 admit "abcd" (24),
			// then "e" starts the next chunk.
			if (getTextWidth(sb.toString())<limitOfWidth){
				sb.append(aChar);
			}else{
				aList.add(sb);
				sb = new StringBuffer();
				sb.append(aChar);
			}
		}
		if (sb.length()>0)
			aList.add(sb);
		
		return aList;
		
	}
	
	/**
	 * Adds in only while aList holds fewer than numOfLines entries, so lines past the budget are
	 * dropped silently. The last allowed line gets the ellipsis when more text follows.
	 */
	private static void addToBuffer (List<StringBuffer> aList, StringBuffer in, int numOfLines, boolean hasMore, boolean wholeWord){
		int bufferSize = aList.size();
		if (bufferSize < numOfLines){
			if (bufferSize==numOfLines-1&&hasMore){
				if (!wholeWord)
					in.setLength(in.length()-1);
				in.append(ELLIPSIS);
			}
			aList.add(in);
		}
	}
	
	/**
	 * Parse in string into lines by limitOfWidth
	 */
	public static List<StringBuffer> parseStringToLimitLinesByWidthOld(String in, int limitOfWidth, int numOfLines){
		// Char-by-char variant: a char joins while line plus char width stays strictly under the
		// limit; reaching the numOfLines-th line appends the ellipsis and returns at once.
		List<StringBuffer> result = new ArrayList<StringBuffer>();
		
		StringBuffer line = new StringBuffer();
		for (int i=0; i<in.length() ; i++){
			char aChar = in.charAt(i);
			if (getTextWidth(line.toString())+getTextWidth(Character.toString(aChar))<limitOfWidth){
				line.append(aChar);
			}else{
				if (result.size()==numOfLines-1){	// last one
					line.append(ELLIPSIS);	// add ... end
					result.add(line);
					return result;
				}else{
					result.add(line);
					line = new StringBuffer();
					line.append(aChar);
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Truncate the long string to short one for note shape
	 */
	protected static String truncateLongStringForNote(String in){
		return truncateLongStringByLimitOfChars(in, LIMIT_OF_CHARS_WIDTH_FOR_NOTE);
	}


	
	/**
	 * Truncate the long string if its length is longer than the limit
	 * It is only truncated when the original string longer than the limit of chars.
	 */
	private static String truncateLongStringByLimitOfChars(String in, int limit) {
		// The check runs before each append, so limit 32 and 40 chars return the first 33 plus
		// "..."; a 33-char input finishes the loop and comes back unchanged.
		if (in.length() > limit) {
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < in.length(); i++) {
				if (sb.length() > limit) {
					return (sb.toString()+ELLIPSIS);
				}

				sb.append(in.charAt(i));
			}
		}
		return in;
	}
	
	/**
	 * Assemble all lines of buffer into one string
	 */
	public static String wrapText(List<StringBuffer> lines){
		// An empty list gives an empty string; lines are joined with \n only.
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<lines.size();i++){
			if (i>0)
				sb.append(NEWLINE);
			sb.append(lines.get(i));
		}
		return sb.toString();
	}

}
