package com.zaldedex.android.core.lang;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for including symbol information for strings specified in HTML form
 */
public class Unicodec {
	public static class UnicodecParseException extends Exception {
		private static final long serialVersionUID = -3059137236700483878L;

		public UnicodecParseException(String message) {
			super(message);
		}
		public UnicodecParseException(String message, Throwable e) {
			super(message, e);
		}
	}

	private char chr = 0x0000;
	private int code = 0x0000;

	/**
	 * The code keeps the full int, but chr keeps only the low 16 bits: 0x1F600 gives chr 0xF600.
	 */
	public void setCode(int code) {
		this.code = code;
		chr = (char) this.code;
	}
	public void setCharacter(char chr) {
		code = chr; this.chr = chr;
	}
	public void setHtmlForm(String characterString) throws UnicodecParseException {
		try {
			if(characterString != null && characterString.startsWith("&#")) {
				// Drops "&#" and the final character, so "&#x41;" yields "x41", which parses to
				// 65, 'A'. Null input or a missing "&#" prefix throws without a cause.
				final String val = characterString.substring(2, characterString.length() - 1);
				if(val.startsWith("x")) {
					code = Integer.parseInt(val.substring(1),16);
					chr = (char) code;
				}
				else {
					code = Integer.parseInt(val);
					chr = (char) code;
				}
				return;
			}
		}
		catch (Exception e) {
			throw new UnicodecParseException("Trouble parsing string " + characterString, e);
		}
		throw new UnicodecParseException("Trouble parsing string " + characterString);
	}
	public char getCharacter() {
		return chr;
	}
	public int getCode() {
		return code;
	}
	public String getHtmlFormHex() {
		return "&#x" + Integer.toHexString(this.code) + ";";
	}
	public String getHtmlFormDec() {
		return "&#" + this.code + ";";
	}
	public static String translate(final String in) throws UnicodecParseException {
        try {
            // Also matches "&amp;#" entities. Hex letters are accepted in decimal form only to
            // fail parsing, which fails the whole input. Example: "&#x41;&amp;#66;" becomes "AB".
            // A null input is wrapped in UnicodecParseException.
            final Matcher m = Pattern.compile("(&|&amp;)#([xa-fA-F0-9]+);").matcher(in);
            final StringBuffer sb = new StringBuffer();
        	while(m.find()) {
        		final String found = m.group(2);
        		if(found.startsWith("x")) {
	            	final char replacement = (char) Integer.parseInt(found.substring(1), 16);
	            	// quoteReplacement keeps a decoded '$' or '\' literal in appendReplacement.
	            	m.appendReplacement(sb, Matcher.quoteReplacement(new StringBuilder().append(replacement).toString()));
        		}
        		else {
        			final char replacement = (char) Integer.parseInt(found);
	            	m.appendReplacement(sb, Matcher.quoteReplacement(new StringBuilder().append(replacement).toString()));
        		}
            }
            m.appendTail(sb);
            return sb.toString();
		}
		catch (Exception e) { throw new UnicodecParseException("Unable to parse input", e); }
	}
}
