/*
 * Converts between a character, its integer code and HTML numeric character references such as
 * "&#65;" or "&#x41;". One Unicodec instance holds one character as both a char and an int code:
 * setCode, setCharacter or setHtmlForm fills both, and the getters read them back in either form.
 * The static translate replaces every numeric reference in a whole string and does not use
 * instance state. Parse failures are reported as the nested checked UnicodecParseException.
 */
package com.yahoo.citizen.common.lang;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Unicodec
{
    private char chr  = 0;
    private int  code = 0;

    public void setCode(int code)
    {
        this.code = code;
        // The int is kept as given, but the char keeps only the low 16 bits, so for a code above
        // 0xFFFF getCode and getCharacter describe different values.
        this.chr = (char) code;
    }

    public void setCharacter(char chr)
    {
        this.code = chr;
        this.chr = chr;
    }

    public void setHtmlForm(String characterString) throws UnicodecParseException
    {
        try
        {
            // Input that is null or does not start with "&#" skips this block and reaches the
            // final throw, which carries no cause. Number-format or substring errors inside the
            // block are wrapped with their cause instead.
            if (characterString != null && characterString.startsWith("&#"))
            {
                // Drops the leading "&#" and whatever single character ends the string. For
                // "&#x41;" this leaves "x41" (code 65, 'A'), and for "&#65;" it leaves "65".
                String val = characterString.substring(2, characterString.length() - 1);
                // Only a lowercase "x" selects hex. "&#X41;" leaves "X41", which parseInt rejects,
                // so the call throws.
                if (val.startsWith("x"))
                {
                    code = Integer.parseInt(val.substring(1), 16);
                    chr = (char) code;
                    return;
                }
                else
                {
                    code = Integer.parseInt(val);
                    chr = (char) code;
                    return;
                }
            }
        }
        catch (Exception e)
        {
            throw new UnicodecParseException("Trouble parsing string " + characterString, e);
        }
        throw new UnicodecParseException("Trouble parsing string " + characterString);
    }

    public char getCharacter()
    {
        return chr;
    }

    public int getCode()
    {
        return code;
    }

    public String getHtmlFormHex()
    {
        // Integer.toHexString gives lowercase digits with no padding, so code 255 becomes
        // "&#xff;". getHtmlFormDec gives "&#255;" for the same code.
        return "&#x" + Integer.toHexString(code) + ";";
    }

    public String getHtmlFormDec()
    {
        return "&#" + code + ";";
    }

    public static class UnicodecParseException extends Exception
    {
        private static final long serialVersionUID = -3059137236700483878L;

        public UnicodecParseException(String message)
        {
            super(message);
        }

        public UnicodecParseException(String message, Throwable e)
        {
            super(message, e);
        }
    }

    /**
     * The result is all or nothing: one unparseable match makes the whole call throw, and no
     * partly translated string is returned.
     */
    public static String translate(String in) throws UnicodecParseException
    {
        // replaces numeric character references (also &amp;-escaped ones) with their characters
        try
        {
            // The pattern accepts "&#" and "&amp;#" prefixes, and hex letters even without the x.
            // A decimal form such as "&#1a;" matches but fails parseInt, and that makes the whole
            // call throw.
            Matcher m = Pattern.compile("(&|&amp;)#([xa-fA-F0-9]+);").matcher(in);

            // Matcher.appendReplacement takes a StringBuffer here, and matched spans are swapped
            // in order while the text between them is copied unchanged.
            StringBuffer sb = new StringBuffer();
            while (m.find())
            {
                String found = m.group(2);
                char replacement;
                // "&amp;#x41;" gives group 2 "x41", which becomes 'A'. Uppercase "X" is not in the
                // pattern's character class, so "&#X41;" is not matched and stays unchanged.
                if (found.startsWith("x"))
                {
                    replacement = (char) Integer.parseInt(found.substring(1), 16);
                    // quoteReplacement is needed because a decoded '$' or '\' would otherwise be
                    // read as a group reference or an escape by appendReplacement.
                    m.appendReplacement(sb, Matcher.quoteReplacement("" + replacement));
                }
                else
                {
                    replacement = (char) Integer.parseInt(found);
                    m.appendReplacement(sb, Matcher.quoteReplacement("" + replacement));
                }
            }
            // Copies whatever follows the last match. Without it the end of the input would be
            // lost.
            m.appendTail(sb);

            return sb.toString();
        }
        catch (Exception e)
        {
            throw new UnicodecParseException("Unable to parse input", e);
        }
    }
}
