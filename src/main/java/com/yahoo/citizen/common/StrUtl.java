/*
 * Static helpers that turn collections, arrays, streams, DOM nodes, exceptions and numbers into
 * text, and parse text back into ints, bytes and ordinal strings. The methods share no mutable
 * state; the only shared values are the constant joiners and the parse function. Several overloads
 * delegate: the two-argument stream reader calls the three-argument one with a 4096-character
 * block, the Integer percent calls the Float percent, and the percent and fraction strings both
 * end in getNumberStringWithPrecision. Many helpers catch exceptions, log them and fall back to an
 * empty string, false or null instead of throwing.
 */
package com.yahoo.citizen.common;

import android.content.Context;

import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Lists;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Miscellaneous string utility methods.<br>
 */
public abstract class StrUtl {

    public static final String EMPTY = "";
    public static final String BULLET = "\u25CF ";
    public static final char HALF = (char)189;
    public static final Joiner JOINER_COMMA = Joiner.on(",");
    public static final Joiner JOINER_COMMA_SPACE = Joiner.on(", ");
    /**
     * Parses each string with Long.parseLong, so a null or non-numeric input throws
     * NumberFormatException rather than being skipped.
     */
    public static final Function<String, Long> FUNCTION_parseLong = new Function<String, Long>()
    {
        @Override
        public Long apply(String in) {
            return Long.parseLong(in);
        }
    };

    public static final String joinComma(Collection<String> strings){
        return JOINER_COMMA.join(strings);
    }

    public static final String joinCommaSpace(Collection<String> strings){
        return JOINER_COMMA_SPACE.join(strings);
    }

    public static final String joinComma(Object... objects){
        return JOINER_COMMA.join(objects);
    }

    public static final String joinComma(Enum[] list){
        return JOINER_COMMA.join(list);
    }

    /**
     * Built by hand because the joiners take objects. A null or empty array gives "", and a single
     * element is converted directly. Longer arrays collect a trailing comma that is then removed,
     * e.g. {3, 7} builds "3,7," and returns "3,7".
     */
    public static final String joinComma(int[] intArray){
        String out = "";
        try {
            if (intArray != null && intArray.length > 1) {
                StringBuilder sb = new StringBuilder();
                for (int val : intArray) {
                    sb.append(val).append(',');
                }
                sb.deleteCharAt(sb.length() - 1);
                out = sb.toString();
            } else if (intArray != null && intArray.length > 0) {
                out = String.valueOf(intArray[0]);
            }
        }catch(Exception e){
            SLog.e(e);
        }
        return out;
    }

    /**
     * Returns true if the input is null or if the string
     * has no characters. otherwise false.<br>
     *
     * @param str
     *
     * @returns  true if input string is null or has no
     *           characters, else false
     */
    public static final boolean isEmpty(CharSequence str){
        return str == null || str.length() == 0;
    }
    public static boolean isNotEmpty(CharSequence str){
        return !isEmpty(str);
    }

    /**
     *
     * Converts the specified <code>InputStream</code> to a <code>String</code>.
     * Note: The input stream serves to pull the data, which gets
     * converted in to a <code>String</code>.<br>
     * <br>
     * @param   inputStream  <code>InputStream</code> for which data needs to
     *                       be converted to a <code>String</code>
     * @return  <code>String</code> representing the <code>InputStream</code>
     * @throws  IOException  For an IO issue with the <code>InputStream</code>
     */
    public static final String toString(InputStream inputStream)
        throws IOException {
        final StringBuffer string = new StringBuffer();
        byte[] b = new byte[4096];
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // read returns -1 only at end of stream; only the n bytes actually read are copied, so a
        // short read adds no padding.
        for (int n; (n = inputStream.read(b)) != -1;) {
            bytes.write(b, 0, n);
        }
        // Decoding once at the end, with the platform default charset, keeps multi-byte characters
        // that straddle two chunks intact. The stream is not closed here, and read errors
        // propagate to the caller.
        string.append(bytes.toString());

        return string.toString();
    }

    /**
     * Throws a plain Exception whose message is the name followed by the value, e.g. name "id" and
     * a null arg give "id: null".
     */
    public static void checkNotEmpty(String arg, String name) throws Exception{
        if(isEmpty(arg)){
            throw new Exception(String.format("%s: %s", name, arg));
        }
    }

    /**
     * Reads all lines of the reader, each followed by the line separator.
     * Returns null if reading fails.
     */
    @Deprecated
    public static final String toString(final BufferedReader bufferReader, final boolean closeReader){

        try{
            final StringBuilder string   = new StringBuilder("");
            final String        nl       = System.getProperty("line.separator");
            for(String line; (line = bufferReader.readLine()) != null;){
                // Every line gets the system line separator, so the result ends with one even if
                // the input did not; an empty reader gives "".
                string.append(line + nl);
            }

            if(closeReader){
                bufferReader.close();
            }
            return string.toString();
        }catch(final Exception e){
            SLog.e(e);
            return null;
        }finally{
            // Covers the failure path as well; closing an already closed BufferedReader has no
            // effect.
            if(closeReader && bufferReader != null){
                try{
                    bufferReader.close();
                }catch(Exception e){
                    SLog.e(e);
                }
            }
        }
    }

    /**
     *
     * Convenience method for {@link #toString(InputStream, int, boolean)}
     * with a block size of 4096.
     *
     * @param stream
     * @param closeStream
     * @return
     */
    @Deprecated
    public static final String toString(
            InputStream stream,
            boolean closeStream)
    {
        return toString(stream, 4096, closeStream);
    }

    /**
     * Reads the provided <code>InputStream</code> as UTF-8 and returns the
     * read data as a String, or an empty String if reading fails.</br>
     * <br>
     * @param stream <code>InputStream</code> used to read data
     * @param blockSize Number of characters to read at a time
     * @return String representation of the data
     */
    @Deprecated
    public static final String toString(
            InputStream stream,
            int blockSize,
            boolean closeStreamAfterReading)
    {
        Reader reader = null;
        StringBuilder stringBuilder = null;
        try{
            final char[] buffer = new char[blockSize];
            stringBuilder = new StringBuilder();
            reader = new InputStreamReader(stream, "UTF-8");
            int charsRead;
            // The loop ends only when read returns -1; a read of zero characters appends nothing.
            do{
                charsRead = reader.read(buffer, 0, buffer.length);
                if (charsRead > 0) {
                     stringBuilder.append(buffer, 0, charsRead);
                }
            }while (charsRead >= 0);

            reader.close();
            if (closeStreamAfterReading) {
                stream.close();
            }
            return stringBuilder.toString();
        }catch(final Throwable t){
            t.printStackTrace();
        }finally{
            try{
                if(reader != null){
                    reader.close();
                }
                if(closeStreamAfterReading && stream != null){
                    stream.close();
                }
            }catch(final Exception e){
                SLog.e(e);
            }
        }
        return StrUtl.EMPTY;
    }


    /**
     * A null string throws NullPointerException from getBytes.
     */
    public static InputStream toInputStream(String in){
        return toInputStream(in, "utf-8");
    }

    /**
     * Returns null only when the charset name is unsupported; that exception is printed, not
     * rethrown.
     */
    public static InputStream toInputStream(String in, String charSet){
        try {
            byte[] bytes = in.getBytes(charSet);
            return new ByteArrayInputStream(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toString(Node node) {
        return "";
    }

    /**
     * Method used to convert a Node in to a XML-formatted text string.
     * <br>
     * @param   root Node to be converted to string
     * @return  string representation of the root Node
     * @throws  IOException If unable to retrieve root <code>Node</code> as a
     *                   string
     */
    public static String getStringFromNode(Node root) throws IOException {
        StringBuilder result = new StringBuilder();
        // Recursion stops at text nodes, which contribute only their value; other nodes are
        // wrapped in tags around their serialized children.
        if (root.getNodeType() == Node.TEXT_NODE) {
            result.append(root.getNodeValue());
        } else {
            // A document node has no tag and, per the DOM, no attribute map, so only its children
            // are emitted.
            if (root.getNodeType() != Node.DOCUMENT_NODE) {
                StringBuilder attrs = new StringBuilder();
                for (int k = 0; k < root.getAttributes().getLength(); ++k) {
                    // Each attribute adds a space, name="value" and a trailing space. For example,
                    // an element a with id 3 opens as <a  id="3" >, and one with no attributes
                    // opens as <a >.
                    attrs.append(" ")
                            .append(root.getAttributes().item(k).getNodeName())
                            .append("=\"")
                            .append(root.getAttributes().item(k).getNodeValue())
                            .append("\" ");
                }
                result.append("<").append(root.getNodeName()).append(" ").append(attrs).append(">");
            }

            NodeList nodes = root.getChildNodes();
            for (int i = 0, j = nodes.getLength(); i < j; i++) {
                Node node = nodes.item(i);
                result.append(getStringFromNode(node));
            }
            if (root.getNodeType() != Node.DOCUMENT_NODE) {
                result.append("</").append(root.getNodeName()).append(">");
            }
        }
        return result.toString();
    }

    /**
     * Joins the entries as key=value pairs separated by '&', in the map's iteration order, e.g.
     * {a=1, b=2} gives "a=1&b=2". Null keys or values appear as "null". A null map gives null, and
     * an empty map gives "".
     */
    public static String toQueryString(Map<?, ?> dataMap){
        String data = null;
        if(dataMap != null){
            StringBuilder sb = new StringBuilder();
            for(Object key : dataMap.keySet()){
                sb.append(key + "=" + dataMap.get(key) + "&");
            }
            // Drops the '&' left after the last pair; the length check keeps an empty map from
            // failing.
            if(sb.length() > 0){
                sb.deleteCharAt(sb.length() - 1);
            }
            data = sb.toString();
        }
        return data;
    }

    /**
     * Null or empty input gives false. A null prefix makes String.startsWith throw, which is
     * logged and also gives false.
     */
    public static boolean startsWith(String input, String startsWith){
        boolean startsWithStr = false;
        try{
                if(!isEmpty(input)) {
                    startsWithStr = input.startsWith(startsWith);
                }
        }catch(Exception e){
            SLog.e(e);
        }
        return startsWithStr;
    }

    /**
     * A null input or null needle throws NullPointerException inside the try, so either case is
     * logged and reported as false.
     */
    public static boolean contains(String input, String contains){
        boolean containsStr = false;
        try{
            containsStr = input.contains(contains);
        }catch(Exception e){
            SLog.e(e);
        }
        return containsStr;
    }

    /**
     * Two nulls count as unequal here. Equality uses a's equals, so a String and a StringBuilder
     * holding the same text differ.
     */
    public static boolean equals(CharSequence a, CharSequence b){
        return a != null && b != null ? a.equals(b) : false;
    }

    public static boolean equalsIgnoreCase(String a, String b){
        return a != null && b != null ? a.equalsIgnoreCase(b) : false;
    }


    /**
     * Output starts with the simple class name, then the message if any, then one "  at
     * class.method(file:line)" line per frame. For the direct cause it adds only the message and
     * frames, and deeper causes are not followed. A null exception gives "".
     */
    public static String toString(Exception ex){
        String exceptString = "";
        if(ex != null){
            try{
                StringBuilder sb = new StringBuilder();
                sb.append(ex.getClass().getSimpleName()).append("\n");
                if(ex.getMessage() != null){
                    sb.append(ex.getMessage()).append("\n");
                }
                for(StackTraceElement el : ex.getStackTrace()){
                    sb.append(String.format("  at %s.%s(%s:%s)\n", el.getClassName(), el.getMethodName(), el.getFileName(), el.getLineNumber()));
                }
                Throwable cause = ex.getCause();
                if(cause != null){
                    sb.append("\nCaused by ").append(cause.getMessage()).append("\n");
                    for(StackTraceElement el : cause.getStackTrace()){
                        sb.append(String.format("  at %s.%s(%s:%s)\n", el.getClassName(), el.getMethodName(), el.getFileName(), el.getLineNumber()));
                    }
                }
                exceptString = sb.toString();
            }catch(Exception e){
                SLog.e(e);
            }
        }
        return exceptString;
    }

    public static String toClassName(Class<?> clazz) {

        String canonicalName = clazz.getCanonicalName();
        String packageName = clazz.getPackage().getName();
        String simpleName = clazz.getSimpleName();

        if (!(canonicalName.equals(packageName + "." + simpleName))) {

            // Strips the package and its dot from the front, and the simple name and its dot from
            // the end. For "a.b.O.I" this is substring(4, 5), which gives "O".
            String outerClassName = canonicalName.substring(packageName.length() + 1, canonicalName.length() -
                    simpleName.length() - 1);

            canonicalName = packageName + "." + outerClassName + "$" + simpleName;

        }

        return canonicalName;

    }

    /**
     * Gives the first initial, a period and a space, then the last name, e.g. "Ann" and "Lee" give
     * "A. Lee". A null or empty first name returns the last name alone, which may itself be null.
     */
    public static String getFLastName(String firstName, String lastName){
        String defaultVal = lastName;
        if(firstName != null && !firstName.isEmpty()) {
            defaultVal =  String.format("%s. %s", firstName.substring(0, 1), lastName);
        }
        return defaultVal;
    }

    /**
     * Returns "-" when either value is null or when numerator plus denominator is zero. Otherwise
     * it formats 100 * n / d with a forced integer digit, e.g. 1 of 4 at precision 1 gives "25.0"
     * in an English locale.
     */
    public static String getPercentString(Float numerator, Float denominator, int precision){
        return denominator != null && numerator != null
                ? (numerator + denominator == 0
                ? "-" : getNumberStringWithPrecision(100 * numerator / denominator, precision, true)
        ) : "-";
    }

    /**
     * Null Integers yield "-" before any unboxing can fail.
     */
    public static String getPercentString(Integer numerator, Integer denominator, int precision){
        return  numerator != null && denominator != null
                ? getPercentString(numerator.floatValue(), denominator.floatValue(), precision)
                : "-";
    }

    /**
     * Divides in float and does not force an integer digit, so 1 of 4 at precision 3 gives ".250"
     * in an English locale. A null value or a zero denominator gives "-".
     */
    public static String getFractionString(Integer numerator, Integer denominator, int precision){
        return  denominator != null && numerator != null && denominator != 0
                ? getNumberStringWithPrecision(numerator.floatValue() / denominator, precision, false)
                : "-";
    }

    public static String getNumberStringWithPrecision(float in, int precision, boolean forceIntegerToShow){
        return getNumberStringWithPrecision(Float.valueOf(in), precision, forceIntegerToShow);
    }

    /**
     * Uses the default locale's number format, so grouping and the decimal mark follow the device.
     * The fraction always has exactly precision digits, rounded half-even.
     */
    public static String getNumberStringWithPrecision(Number in, int precision, boolean forceIntegerToShow){
        if(in == null){ return "-";}

        NumberFormat nf = DecimalFormat.getNumberInstance();
        if(forceIntegerToShow){
            nf.setMinimumIntegerDigits(1);
        }else{
            nf.setMinimumIntegerDigits(0);
        }
        nf.setMinimumFractionDigits(precision);
        nf.setMaximumFractionDigits(precision);
        return nf.format(in);
    }

    /**
     * Reads two hex digits per byte, high nibble first, e.g. "0aff" gives {0x0a, (byte) 0xff}.
     * Null, empty or odd-length input gives null.
     */
    public static byte[] hexStringToByteArray(String pString) {
        if (StrUtl.isEmpty(pString)) {
            return null;
        }

        int lLength = pString.length();

        if (lLength % 2 != 0) {
            return null;
        }

        byte[] lData = new byte[lLength / 2];

        for (int i = 0; i < lLength; i += 2) {
            lData[i / 2] = (byte)((Character.digit(pString.charAt(i),     16) << 4)
                    + Character.digit(pString.charAt(i + 1), 16));
        }

        return lData;
    }


    /**
     * Returns the raw count followed by a scaled value in parentheses. The unit index is floor(log
     * base 1024 of size), so 1536 gives index 1 and "1536(1.5 KB)". Zero or negative sizes give
     * "0".
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return size + "(" + new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups] + ")";
    }

    /**
     * Strips every square bracket first, so "[1,2,3]" and "1,2,3" both give {1, 2, 3}. Text
     * without a comma gives a one-element array, and null or empty input gives null.
     */
    public static int[] parseIntCsv(String intCsv) throws IllegalFormatException {
    	int[] out = null;
    	if (!StrUtl.isEmpty(intCsv)) {
	        intCsv = intCsv.replaceAll("\\[|\\]", "");
	        if (intCsv.contains(",")) {
	            // Items are not trimmed, so "1, 2" makes Integer.parseInt throw
	            // NumberFormatException; split drops trailing empty items, so "1,2," still gives
	            // {1, 2}.
	            String[] thingies = intCsv.split(",");
	            out = new int[thingies.length];
	            for (int i = 0; i < thingies.length; ++i) {
                	out[i] = Integer.parseInt(thingies[i]);
                }
	        } else {
                out = new int[]{Integer.parseInt(intCsv)};
            }
    	}
        return out;
    }

    /**
     * Formats in the default locale, so the decimal mark may be a comma; 1.23456 gives "1.235" in
     * an English locale.
     */
    public static final String to3f(double d) {
        return String.format("%.3f", d);
    }

    /**
     * Takes each sport's short-name resource when there is more than one sport and its long-name
     * resource for a single one, then joins them with ", ". An exception, for example from a null
     * list or context, is logged, and the names collected so far are still joined.
     */
    public static String getSportNames(Collection<Sport> sportList, Context context) {
        int ix;
        List<String> strings = Lists.newArrayList();
        try {
            boolean isSortedNumerically = (sportList.size()>1);
            for (Sport sport : sportList) {
                ix = (isSortedNumerically) ? sport.getShortNameRes() : sport.getLongNameRes();
                strings.add(context.getResources().getString(ix));
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return joinCommaSpace(strings);
    }

    /**
    * External Yahoo PlayerID
    * Eg: mlb append to mlb.p.123
    * @param playerId
    * @return playerId with sportName append
    */
    public static String getYahooPlayerIdFull(Sport sport, String playerId){
        String fullPlayerId = playerId;
        if(sport != null && !StrUtl.isEmpty(playerId)) {
            // For example, name() "mlb" and id "123" give "mlb.p.123". A null sport or empty id
            // returns playerId unchanged.
            fullPlayerId = sport.name() + ".p." + playerId;
        }
        return fullPlayerId;
    }

    /**
     * The English ordinal suffix of a number: "st" for 1, 21 and 101, "nd" for 2, "rd" for 3, and
     * "th" for 11, 12, 13 and the rest. With includeNumber, the number comes first, e.g. "22nd".
     */
    public static String stndrdth(int number, boolean includeNumber) {
        // Negative numbers take the suffix of their absolute value, e.g. -22 gives "-22nd".
        // Math.abs(Integer.MIN_VALUE) stays negative, so n % 100 falls outside 11..13 and n % 10
        // outside 1..3, giving "th".
        int n = Math.abs(number);
        String suffix;
        // The teens are checked before the last digit because 11, 12 and 13 end in 1, 2 and 3 yet
        // take "th"; 112 leaves 12 here.
        if (n % 100 >= 11 && n % 100 <= 13) {
            suffix = "th";
        } else {
            switch (n % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
            }
        }
        return includeNumber ? number + suffix : suffix;
    }

    /**
     * Appends the ordinal suffix to a number given as text, e.g. "1" gives "1st" and "12" gives
     * "12th". A trailing 'T' marks a tie: "3T" gives "T 3rd". Text that is empty or no number
     * comes back unchanged.
     */
    public static String buildNumericSuffixString(String number) {
        if (isEmpty(number)) {
            return EMPTY;
        }
        String digits = number.trim();
        // A lone "T" is not read as a tie; it fails the digit check below and comes back
        // unchanged.
        boolean tie = digits.length() > 1 && digits.charAt(digits.length() - 1) == 'T';
        if (tie) {
            digits = digits.substring(0, digits.length() - 1);
        }
        // Only the last character must be a digit, so "A1" gives "A1st". Whitespace-only input
        // trims to empty and is returned as given.
        if (digits.isEmpty() || !Character.isDigit(digits.charAt(digits.length() - 1))) {
            return number;
        }
        int tail = Character.digit(digits.charAt(digits.length() - 1), 10);
        // Uses the last two digits when both are digits, so the teens are caught: "112" gives tail
        // 12 and "112th", while "21" gives "21st".
        if (digits.length() > 1 && Character.isDigit(digits.charAt(digits.length() - 2))) {
            tail += 10 * Character.digit(digits.charAt(digits.length() - 2), 10);
        }
        String out = digits + stndrdth(tail, false);
        return tie ? "T " + out : out;
    }

    /**
     * The word as it goes with the count: unchanged for 1, else its English plural. With
     * includeCount, the count comes first, e.g. "3 Brackets".
     */
    public static String getPlural(String word, int count, boolean includeCount) {
        String out = word;
        // Zero and negative counts pluralize too. A null or empty word is returned as is, and
        // includeCount still prefixes the count, so null with 2 gives "2 null".
        if (count != 1 && !isEmpty(word)) {
            String lower = word.toLowerCase();
            // Endings are tested on a lowercase copy, but the original spelling is kept, e.g.
            // "Box" gives "Boxes".
            if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("ch") || lower.endsWith("sh")) {
                out = word + "es";
            } else if (lower.endsWith("y") && word.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) {
                out = word.substring(0, word.length() - 1) + "ies";
            } else {
                out = word + "s";
            }
        }
        return includeCount ? count + " " + out : out;
    }
}
