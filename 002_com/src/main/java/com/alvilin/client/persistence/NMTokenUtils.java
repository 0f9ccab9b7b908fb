/*
 * Tests strings against XML name-token and non-colonized-name rules, and rewrites strings into
 * name tokens, one Unicode code point at a time. The public checks and the converter all rest on
 * isNameChar or isNCNameChar. Those combine hand-written tables of letters, digits, combining
 * characters and extenders with a few literal punctuation marks. isNMTOKEN requires every code
 * point to be a name character, while isNCName also needs a letter or underscore first and forbids
 * the colon. convertToNMTOKEN swaps each failing code point for text from a Converter, by default
 * a single underscore, and the class keeps no state besides that shared default converter.
 */
package com.alvilin.client.persistence;

public class NMTokenUtils {

	/**
	 * Null and empty both return false. Otherwise the loop steps by Character.charCount, so a
	 * surrogate pair is checked as one code point. Every table value lies below 0x10000, so any
	 * supplementary code point, and any lone surrogate, fails. For example "a:b" and "-a" pass
	 * here, while "a b" fails at the space.
	 */
	public static boolean isNMTOKEN(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		int len = s.length();
		for (int i = 0; i < len; i += Character.charCount(s.codePointAt(i))) {
			if (!isNameChar(s.codePointAt(i))) {
				return false;
			}
		}
		return true;
	}

    /**
     * Replaces every rejected code point, whatever its value, with one underscore, so a surrogate
     * pair becomes one underscore, not two.
     */
    public static class ToUnderscoreConverter implements Converter {
        public CharSequence convert(int codePoint) {
            return "_"; //$NON-NLS-1$
        }
    }
    /**
     * Supplies the replacement text for one code point that is not a name character. The result is
     * appended unchecked, so it must consist of name characters for the output to pass isNMTOKEN,
     * and returning an empty sequence drops the code point.
     */
    public interface Converter {
        CharSequence convert( int codePoint );
    }

    /**
     * Shared default used by the one-argument convertToNMTOKEN, and since the converter holds no
     * fields one instance serves all callers.
     */
    public static ToUnderscoreConverter TO_UNDERSCORE_CONVERTER = new ToUnderscoreConverter();

    /**
     * Null yields an empty string, and otherwise each non-name code point becomes one underscore.
     */
    public static String convertToNMTOKEN(String s)
    {
        return convertToNMTOKEN(s, TO_UNDERSCORE_CONVERTER);
    }

    /**
     * Null returns an empty string and empty input is returned as is. When every code point is
     * already a name character, the same String instance comes back and no builder is ever
     * allocated.
     */
    public static String convertToNMTOKEN(String s, Converter converter) {
        if (s == null) {
            return "";
        }

        // let's do a copy on write strategy here.
        StringBuilder builder = null;
        // Index just past the last rejected code point, marking where the next unchanged run of s
        // starts.
        int copied = 0;

        int len = s.length();
        for(int i = 0 ; i < len; i+= Character.charCount(s.codePointAt(i)))
        {
            int  codePoint = s.codePointAt(i);
            if (!isNameChar(codePoint) )
            {
                if ( builder == null ) {
                    builder = new StringBuilder();
                }
                
                // Flushes the untouched run between the previous rejection and this one before the
                // replacement, keeping the original order. Tracing "a b c", at index 1 the builder
                // gets "a", copied becomes 2, then "_" follows, and at index 3 it gets "b", copied
                // becomes 4, then "_".
                builder.append(s.substring(copied, i));
                // Skipping by charCount keeps both halves of a surrogate pair out of the next
                // copied run.
                copied = i+Character.charCount(codePoint);
                builder.append(converter.convert(codePoint));
            }
        }
        if ( builder != null ) {
            // Appends the tail after the last rejection, "c" in the trace above, giving "a_b_c".
            builder.append(s.substring(copied, s.length()));
            return builder.toString();
        }
        return s;
    }

	/**
	 * Unlike isNMTOKEN, the first code point must be an underscore or a letter and no colon is
	 * allowed anywhere. So "-a" and "a:b" fail here while "_a.b" passes, and null or empty input
	 * returns false.
	 */
	public static boolean isNCName(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		int codePoint = s.codePointAt(0);
		if ((codePoint != '_') && !isLetter(codePoint)) {
			return false;
		}
		int len = s.length();
		// The step uses the code point read in the previous pass, or the first one on entry, so i
		// always advances by the width of the code point just checked.
		for (int i = Character.charCount(codePoint); i < len; i += Character
				.charCount(codePoint)) {
			codePoint = s.codePointAt(i);
			if (!isNCNameChar(codePoint)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Name characters are NCName characters plus the colon, and both isNMTOKEN and
	 * convertToNMTOKEN use this wider set.
	 */
	private static boolean isNameChar(int codePoint) {
		return isNCNameChar(codePoint) || (codePoint == ':');
	}

	/**
	 * Accepts a letter, digit, combining character or extender, or one of '.', '-' and '_'.
	 */
	private static boolean isNCNameChar(int codePoint) {
		return isLetter(codePoint) || isDigit(codePoint)
				|| (codePoint == '.') || (codePoint == '-')
				|| (codePoint == '_') || isCombiningChar(codePoint)
				|| isExtender(codePoint);

	}

	/**
	 * Exact matches plus three inclusive ranges checked through inRange.
	 */
	private static boolean isExtender(int codePoint) {
		return (codePoint == 0xb7)
				|| (codePoint == 0x2d0)
				|| (codePoint == 0x2d1)
				|| (codePoint == 0x387)
				|| (codePoint == 0x640)
				|| (codePoint == 0x0E46)
				|| (codePoint == 0x0EC6)
				|| (codePoint == 0x3005)
				|| inRange(codePoint, 0x3031, 0x3035)
				|| inRange(codePoint, 0x309D, 0x309E)
				|| inRange(codePoint, 0x30FC, 0x30FE);
	}

	/**
	 * Written with direct comparisons instead of inRange, but each pair is inclusive at both ends
	 * in the same way. A pair with equal bounds, such as 0xA02 to 0xA02, matches a single value.
	 */
	private static boolean isCombiningChar(int codePoint) {
		return ((0x300 <= codePoint && codePoint <= 0x345)
				|| (0x360 <= codePoint && codePoint <= 0x361)
				|| (0x483 <= codePoint && codePoint <= 0x486)
				|| (0x591 <= codePoint && codePoint <= 0x5A1) || (0x5A3 <= codePoint && codePoint <= 0x5B9)
				|| (0x5BB <= codePoint && codePoint <= 0x5BD)
				|| (codePoint == 0x5BF)
				|| (0x5C1 <= codePoint && codePoint <= 0x5C2)
				|| (codePoint == 0x5C4) || (0x64B <= codePoint && codePoint <= 0x652)
				|| (codePoint == 0x670) || (0x6D6 <= codePoint && codePoint <= 0x6DC)
				|| (0x6DD <= codePoint && codePoint <= 0x6DF)
				|| (0x6E0 <= codePoint && codePoint <= 0x6E4)
				|| (0x6E7 <= codePoint && codePoint <= 0x6E8)
				|| (0x6EA <= codePoint && codePoint <= 0x6ED)
				|| (0x901 <= codePoint && codePoint <= 0x903)
				|| (codePoint == 0x93C)
				|| (0x93E <= codePoint && codePoint <= 0x94C)
				|| (codePoint == 0x94D) || (0x951 <= codePoint && codePoint <= 0x954)
				|| (0x962 <= codePoint && codePoint <= 0x963)
				|| (0x981 <= codePoint && codePoint <= 0x983)
				|| (codePoint == 0x9BC) || (codePoint == 0x9BE)
				|| (codePoint == 0x9BF) || (0x9C0 <= codePoint && codePoint <= 0x9C4)
				|| (0x9C7 <= codePoint && codePoint <= 0x9C8)
				|| (0x9CB <= codePoint && codePoint <= 0x9CD)
				|| (codePoint == 0x9D7) || (0x9E2 <= codePoint && codePoint <= 0x9E3)
				|| (0xA02 <= codePoint && codePoint <= 0xA02)
				|| (codePoint == 0xA3C)
				|| (0xA3E <= codePoint && codePoint <= 0xA42)
				|| (0xA47 <= codePoint && codePoint <= 0xA48)
				|| (0xA4B <= codePoint && codePoint <= 0xA4D)
				|| (0xA70 <= codePoint && codePoint <= 0xA71)
				|| (0xA81 <= codePoint && codePoint <= 0xA83)
				|| (codePoint == 0xABC)
				|| (0xABE <= codePoint && codePoint <= 0xAC5)
				|| (0xAC7 <= codePoint && codePoint <= 0xAC9)
				|| (0xACB <= codePoint && codePoint <= 0xACD)
				|| (0xB01 <= codePoint && codePoint <= 0xB03)
				|| (codePoint == 0xB3C)
				|| (0xB3E <= codePoint && codePoint <= 0xB43)
				|| (0xB47 <= codePoint && codePoint <= 0xB48)
				|| (0xB4B <= codePoint && codePoint <= 0xB4D)
				|| (0xB56 <= codePoint && codePoint <= 0xB57)
				|| (0xB82 <= codePoint && codePoint <= 0xB83)
				|| (0xBBE <= codePoint && codePoint <= 0xBC2)
				|| (0xBC6 <= codePoint && codePoint <= 0xBC8)
				|| (0xBCA <= codePoint && codePoint <= 0xBCD)
				|| (codePoint == 0xBD7) || (0xC01 <= codePoint && codePoint <= 0xC03)
				|| (0xC3E <= codePoint && codePoint <= 0xC44)
				|| (0xC46 <= codePoint && codePoint <= 0xC48)
				|| (0xC4A <= codePoint && codePoint <= 0xC4D)
				|| (0xC55 <= codePoint && codePoint <= 0xC56)
				|| (0xC82 <= codePoint && codePoint <= 0xC83)
				|| (0xCBE <= codePoint && codePoint <= 0xCC4)
				|| (0xCC6 <= codePoint && codePoint <= 0xCC8)
				|| (0xCCA <= codePoint && codePoint <= 0xCCD)
				|| (0xCD5 <= codePoint && codePoint <= 0xCD6)
				|| (0xD02 <= codePoint && codePoint <= 0xD03)
				|| (0xD3E <= codePoint && codePoint <= 0xD43)
				|| (0xD46 <= codePoint && codePoint <= 0xD48)
				|| (0xD4A <= codePoint && codePoint <= 0xD4D)
				|| (codePoint == 0xD57) || (codePoint == 0xE31)
				|| (0xE34 <= codePoint && codePoint <= 0xE3A)
				|| (0xE47 <= codePoint && codePoint <= 0xE4E)
				|| (codePoint == 0xEB1) || (0xEB4 <= codePoint && codePoint <= 0xEB9)
				|| (0xEBB <= codePoint && codePoint <= 0xEBC)
				|| (0xEC8 <= codePoint && codePoint <= 0xECD)
				|| (0xF18 <= codePoint && codePoint <= 0xF19)
				|| (codePoint == 0xF35) || (codePoint == 0xF37)
				|| (codePoint == 0xF39)
				|| (0xF3E <= codePoint && codePoint <= 0xF3F)
				|| (0xF71 <= codePoint && codePoint <= 0xF84)
				|| (0xF86 <= codePoint && codePoint <= 0xF8B)
				|| (0xF90 <= codePoint && codePoint <= 0xF95)
				|| (codePoint == 0xF97)
				|| (0xF99 <= codePoint && codePoint <= 0xFAD)
				|| (0xFB1 <= codePoint && codePoint <= 0xFB7) || (codePoint == 0xFB9)
				|| (0x20D0 <= codePoint && codePoint <= 0x20DC)
				|| (codePoint == 0x20E1) || (0x302A <= codePoint && codePoint <= 0x302F) || (codePoint == 0x3099) || (codePoint == 0x309A));
	}

	/**
	 * Digits reach only isNCNameChar, never the first-character test in isNCName, so a digit may
	 * follow but never start an NCName.
	 */
	private static boolean isDigit(int codePoint) {
		return inRange(codePoint, 0x30, 0x39) || inRange(codePoint, 0x660, 0x669)
				|| inRange(codePoint, 0x6F0, 0x6F9)
				|| inRange(codePoint, 0x966, 0x96F)
				|| inRange(codePoint, 0x9E6, 0x9EF)
				|| inRange(codePoint, 0xA66, 0xA6F)
				|| inRange(codePoint, 0xAE6, 0xAEF)
				|| inRange(codePoint, 0xB66, 0xB6F)
				|| inRange(codePoint, 0xBE7, 0xBEF)
				|| inRange(codePoint, 0xC66, 0xC6F)
				|| inRange(codePoint, 0xCE6, 0xCEF)
				|| inRange(codePoint, 0xD66, 0xD6F)
				|| inRange(codePoint, 0xE50, 0xE59)
				|| inRange(codePoint, 0xED0, 0xED9)
				|| inRange(codePoint, 0xF20, 0xF29);
	}

	/**
	 * Letters are base characters or ideographic characters, and isNCName requires one of these,
	 * or an underscore, first.
	 */
	private static boolean isLetter(int codePoint) {
		return isBaseChar(codePoint) || isIdeographic(codePoint);
	}

	/**
	 * One wide inclusive block, one single value and one short inclusive run.
	 */
	private static boolean isIdeographic(int codePoint) {
		return inRange(codePoint, 0x4E00, 0x9FA5) || (codePoint == 0x3007)
				|| inRange(codePoint, 0x3021, 0x3029);
	}

	/**
	 * Long chain of inclusive ranges and single values, and the || chain stops at the first term
	 * that matches.
	 */
	private static boolean isBaseChar(int codePoint) {
		return inRange(codePoint, 0x41, 0x5A) || inRange(codePoint, 0x61, 0x7A) || inRange(codePoint, 0xC0, 0xD6)
				|| inRange(codePoint, 0xD8, 0xF6) || inRange(codePoint, 0xF8, 0xFF)
				|| inRange(codePoint, 0x100, 0x131)
				|| inRange(codePoint, 0x134, 0x13E)
				|| inRange(codePoint, 0x141, 0x148)
				|| inRange(codePoint, 0x14A, 0x17E)
				|| inRange(codePoint, 0x180, 0x1C3)
				|| inRange(codePoint, 0x1CD, 0x1F0)
				|| inRange(codePoint, 0x1F4, 0x1F5)
				|| inRange(codePoint, 0x1FA, 0x217)
				|| inRange(codePoint, 0x250, 0x2A8)
				|| inRange(codePoint, 0x2BB, 0x2C1)
				|| (codePoint == 0x386)
				|| inRange(codePoint, 0x388, 0x38A)
				|| (codePoint == 0x38C)
				|| inRange(codePoint, 0x38E, 0x3A1)
				|| inRange(codePoint, 0x3A3, 0x3CE)
				|| inRange(codePoint, 0x3D0, 0x3D6) || (codePoint == 0x3DA)
				|| (codePoint == 0x3DC) || (codePoint == 0x3DE)
				|| (codePoint == 0x3E0)
				|| inRange(codePoint, 0x3E2, 0x3F3)
				|| inRange(codePoint, 0x401, 0x40C)
				|| inRange(codePoint, 0x40E, 0x44F)
				|| inRange(codePoint, 0x451, 0x45C)
				|| inRange(codePoint, 0x45E, 0x481)
				|| inRange(codePoint, 0x490, 0x4C4)
				|| inRange(codePoint, 0x4C7, 0x4C8)
				|| inRange(codePoint, 0x4CB, 0x4CC)
				|| inRange(codePoint, 0x4D0, 0x4EB)
				|| inRange(codePoint, 0x4EE, 0x4F5)
				|| inRange(codePoint, 0x4F8, 0x4F9)
				|| inRange(codePoint, 0x531, 0x556) || (codePoint == 0x559)
				|| inRange(codePoint, 0x561, 0x586)
				|| inRange(codePoint, 0x5D0, 0x5EA)
				|| inRange(codePoint, 0x5F0, 0x5F2)
				|| inRange(codePoint, 0x621, 0x63A)
				|| inRange(codePoint, 0x641, 0x64A)
				|| inRange(codePoint, 0x671, 0x6B7)
				|| inRange(codePoint, 0x6BA, 0x6BE)
				|| inRange(codePoint, 0x6C0, 0x6CE)
				|| inRange(codePoint, 0x6D0, 0x6D3) || (codePoint == 0x6D5)
				|| inRange(codePoint, 0x6E5, 0x6E6)
				|| inRange(codePoint, 0x905, 0x939) || (codePoint == 0x93D)
				|| inRange(codePoint, 0x958, 0x961)
				|| inRange(codePoint, 0x985, 0x98C)
				|| inRange(codePoint, 0x98F, 0x990)
				|| inRange(codePoint, 0x993, 0x9A8)
				|| inRange(codePoint, 0x9AA, 0x9B0) || (codePoint == 0x9B2)
				|| inRange(codePoint, 0x9B6, 0x9B9)
				|| inRange(codePoint, 0x9DC, 0x9DD)
				|| inRange(codePoint, 0x9DF, 0x9E1)
				|| inRange(codePoint, 0x9F0, 0x9F1)
				|| inRange(codePoint, 0xA05, 0xA0A)
				|| inRange(codePoint, 0xA0F, 0xA10)
				|| inRange(codePoint, 0xA13, 0xA28)
				|| inRange(codePoint, 0xA2A, 0xA30)
				|| inRange(codePoint, 0xA32, 0xA33)
				|| inRange(codePoint, 0xA35, 0xA36)
				|| inRange(codePoint, 0xA38, 0xA39)
				|| inRange(codePoint, 0xA59, 0xA5C) || (codePoint == 0xA5E)
				|| inRange(codePoint, 0xA72, 0xA74)
				|| inRange(codePoint, 0xA85, 0xA8B) || (codePoint == 0xA8D)
				|| inRange(codePoint, 0xA8F, 0xA91)
				|| inRange(codePoint, 0xA93, 0xAA8)
				|| inRange(codePoint, 0xAAA, 0xAB0)
				|| inRange(codePoint, 0xAB2, 0xAB3)
				|| inRange(codePoint, 0xAB5, 0xAB9) || (codePoint == 0xABD)
				|| (codePoint == 0xAE0) || inRange(codePoint, 0xB05, 0xB0C)
				|| inRange(codePoint, 0xB0F, 0xB10)
				|| inRange(codePoint, 0xB13, 0xB28)
				|| inRange(codePoint, 0xB2A, 0xB30)
				|| inRange(codePoint, 0xB32, 0xB33)
				|| inRange(codePoint, 0xB36, 0xB39) || (codePoint == 0xB3D)
				|| inRange(codePoint, 0xB5C, 0xB5D)
				|| inRange(codePoint, 0xB5F, 0xB61)
				|| inRange(codePoint, 0xB85, 0xB8A)
				|| inRange(codePoint, 0xB8E, 0xB90)
				|| inRange(codePoint, 0xB92, 0xB95)
				|| inRange(codePoint, 0xB99, 0xB9A) || (codePoint == 0xB9C)
				|| inRange(codePoint, 0xB9E, 0xB9F)
				|| inRange(codePoint, 0xBA3, 0xBA4)
				|| inRange(codePoint, 0xBA8, 0xBAA)
				|| inRange(codePoint, 0xBAE, 0xBB5)
				|| inRange(codePoint, 0xBB7, 0xBB9)
				|| inRange(codePoint, 0xC05, 0xC0C)
				|| inRange(codePoint, 0xC0E, 0xC10)
				|| inRange(codePoint, 0xC12, 0xC28)
				|| inRange(codePoint, 0xC2A, 0xC33)
				|| inRange(codePoint, 0xC35, 0xC39)
				|| inRange(codePoint, 0xC60, 0xC61)
				|| inRange(codePoint, 0xC85, 0xC8C)
				|| inRange(codePoint, 0xC8E, 0xC90)
				|| inRange(codePoint, 0xC92, 0xCA8)
				|| inRange(codePoint, 0xCAA, 0xCB3)
				|| inRange(codePoint, 0xCB5, 0xCB9)
				|| (codePoint == 0xCDE)
				|| inRange(codePoint, 0xCE0, 0xCE1)
				|| inRange(codePoint, 0xD05, 0xD0C)
				|| inRange(codePoint, 0xD0E, 0xD10)
				|| inRange(codePoint, 0xD12, 0xD28)
				|| inRange(codePoint, 0xD2A, 0xD39)
				|| inRange(codePoint, 0xD60, 0xD61)
				|| inRange(codePoint, 0xE01, 0xE2E) || (codePoint == 0xE30)
				|| inRange(codePoint, 0xE32, 0xE33)
				|| inRange(codePoint, 0xE40, 0xE45)
				|| inRange(codePoint, 0xE81, 0xE82)
				|| (codePoint == 0xE84)
				|| inRange(codePoint, 0xE87, 0xE88)
				|| (codePoint == 0xE8A) || (codePoint == 0xE8D)
				|| inRange(codePoint, 0xE94, 0xE97)
				|| inRange(codePoint, 0xE99, 0xE9F)
				|| inRange(codePoint, 0xEA1, 0xEA3) || (codePoint == 0xEA5)
				|| (codePoint == 0xEA7) || inRange(codePoint, 0xEAA, 0xEAB)
				|| inRange(codePoint, 0xEAD, 0xEAE) || (codePoint == 0xEB0)
				|| inRange(codePoint, 0xEB2, 0xEB3)
				|| (codePoint == 0xEBD) || inRange(codePoint, 0xEC0, 0xEC4) || inRange(codePoint, 0xF40, 0xF47)
				|| inRange(codePoint, 0xF49, 0xF69)
				|| inRange(codePoint, 0x10A0, 0x10C5)
				|| inRange(codePoint, 0x10D0, 0x10F6)
				|| (codePoint == 0x1100)
				|| inRange(codePoint, 0x1102, 0x1103)
				|| inRange(codePoint, 0x1105, 0x1107) || (codePoint == 0x1109)
				|| inRange(codePoint, 0x110B, 0x110C)
				|| inRange(codePoint, 0x110E, 0x1112) || (codePoint == 0x113C)
				|| (codePoint == 0x113E) || (codePoint == 0x1140)
				|| (codePoint == 0x114C) || (codePoint == 0x114E)
				|| (codePoint == 0x1150)
				|| inRange(codePoint, 0x1154, 0x1155)
				|| (codePoint == 0x1159)
				|| inRange(codePoint, 0x115F, 0x1161) || (codePoint == 0x1163)
				|| (codePoint == 0x1165) || (codePoint == 0x1167)
				|| (codePoint == 0x1169) || inRange(codePoint, 0x116D, 0x116E)
				|| inRange(codePoint, 0x1172, 0x1173) || (codePoint == 0x1175)
				|| (codePoint == 0x119E) || (codePoint == 0x11A8)
				|| (codePoint == 0x11AB) || inRange(codePoint, 0x11AE, 0x11AF)
				|| inRange(codePoint, 0x11B7, 0x11B8) || (codePoint == 0x11BA)
				|| inRange(codePoint, 0x11BC, 0x11C2) || (codePoint == 0x11EB)
				|| (codePoint == 0x11F0) || (codePoint == 0x11F9)
				|| inRange(codePoint, 0x1E00, 0x1E9B)
				|| inRange(codePoint, 0x1EA0, 0x1EF9)
				|| inRange(codePoint, 0x1F00, 0x1F15)
				|| inRange(codePoint, 0x1F18, 0x1F1D)
				|| inRange(codePoint, 0x1F20, 0x1F45)
				|| inRange(codePoint, 0x1F48, 0x1F4D)
				|| inRange(codePoint, 0x1F50, 0x1F57) || (codePoint == 0x1F59)
				|| (codePoint == 0x1F5B) || (codePoint == 0x1F5D)
				|| inRange(codePoint, 0x1F5F, 0x1F7D)
				|| inRange(codePoint, 0x1F80, 0x1FB4)
				|| inRange(codePoint, 0x1FB6, 0x1FBC) || (codePoint == 0x1FBE)
				|| inRange(codePoint, 0x1FC2, 0x1FC4)
				|| inRange(codePoint, 0x1FC6, 0x1FCC)
				|| inRange(codePoint, 0x1FD0, 0x1FD3)
				|| inRange(codePoint, 0x1FD6, 0x1FDB)
				|| inRange(codePoint, 0x1FE0, 0x1FEC)
				|| inRange(codePoint, 0x1FF2, 0x1FF4)
				|| inRange(codePoint, 0x1FF6, 0x1FFC) || (codePoint == 0x2126)
				|| inRange(codePoint, 0x212A, 0x212B) || (codePoint == 0x212E)
				|| inRange(codePoint, 0x2180, 0x2182)
				|| inRange(codePoint, 0x3041, 0x3094)
				|| inRange(codePoint, 0x30A1, 0x30FA)
				|| inRange(codePoint, 0x3105, 0x312C)
				|| inRange(codePoint, 0xAC00, 0xD7A3);
	}

    /**
     * Inclusive at both ends, so inRange(cp, 0x309D, 0x309E) accepts exactly those two values.
     */
    private static final boolean inRange(int cp, int min, int max)
    {
        return cp >= min && cp <= max;
    }

}
