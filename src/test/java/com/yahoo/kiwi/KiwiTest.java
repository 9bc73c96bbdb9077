/*
 * Plain JUnit tests, with no Robolectric, for the kiwi utility library. They cover splitting and
 * joining strings, immutable map and list builders, chained orderings, iterable filtering and
 * lookup, set intersection and difference, base64 and base32 encoding, and integer division with
 * rounding modes. The shared LENGTH function and SHORT predicate feed the ordering and iterable
 * tests.
 */
package com.yahoo.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.base.Predicate;
import com.yahoo.kiwi.base.Predicates;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Ordering;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.kiwi.io.BaseEncoding;
import com.yahoo.kiwi.math.IntMath;

import org.junit.Test;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class KiwiTest {

    /**
     * Mapping null to null lets nullsLast in the ordering test place the null entry last instead
     * of failing.
     */
    private static final Function<String, Integer> LENGTH = new Function<String, Integer>() {
        @Override
        public Integer apply(String s) {
            return s == null ? null : s.length();
        }
    };

    private static final Predicate<String> SHORT = new Predicate<String>() {
        @Override
        public boolean apply(String s) {
            // This needs a non-null string; the tests only pass non-null words to it.
            return s.length() < 3;
        }
    };

    @Test
    public void splitterTrimsAndLimits() {
        // trimResults strips spaces around each piece, so " a", " b " and "c " become a, b and c.
        assertEquals(Arrays.asList("a", "b", "c"), Splitter.on(",").trimResults().split(" a, b ,c "));
        // limit(2) stops after the first separator and leaves "b,c" unsplit.
        assertEquals(Arrays.asList("a", "b,c"), Splitter.on(",").limit(2).split("a,b,c"));
        try {
            // A negative limit is rejected when the splitter is configured, before any split runs.
            Splitter.on(",").limit(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void joinerPutsSeparatorsOnlyBetween() {
        assertEquals("a, b, c", Joiner.on(", ").join(Arrays.asList("a", "b", "c")));
        assertEquals("x", Joiner.on(", ").join(Arrays.asList("x")));
        // The varargs form writes null as the text "null" instead of skipping it.
        assertEquals("1-null", Joiner.on("-").join(1, null));
        // A null list joins to the empty string rather than throwing.
        assertEquals("", Joiner.on(", ").join((List<String>) null));
    }

    @Test
    public void builtCollectionsKeepOrderAndCannotChange() {
        // Putting "b" a second time keeps its first position but replaces its value, so the keys
        // are b, a and b maps to 3.
        Map<String, Integer> map = Maps.<String, Integer>newBuilder().put("b", 1).put("a", 2).put("b", 3).build();
        assertEquals(Arrays.asList("b", "a"), Lists.newArrayList(map.keySet()));
        assertEquals(Integer.valueOf(3), map.get("b"));
        List<String> list = new Lists.Builder<String>().addAll(Arrays.asList("x", "y")).add("z").build();
        assertEquals(Arrays.asList("x", "y", "z"), list);
        try {
            list.add("w");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void orderingChainsNullsFunctionsAndTieBreaks() {
        Ordering<String> byLength = Ordering.natural().nullsLast().onResultOf(LENGTH);
        List<String> input = Arrays.asList("ccc", null, "bb", "a");
        // LENGTH turns the input into 3, null, 2 and 1, which sort as 1, 2, 3 with the null last.
        assertEquals(Arrays.asList("a", "bb", "ccc", null), byLength.sortedCopy(input));
        // sortedCopy leaves the input list in its original order.
        assertEquals("ccc", input.get(0));
        Ordering<String> thenAlpha = Ordering.natural().onResultOf(LENGTH).compound(Ordering.<String>natural());
        // "a" and "b" tie at length 1, and "aa" and "ab" tie at 2; compound breaks each tie
        // alphabetically.
        assertEquals(Arrays.asList("a", "b", "aa", "ab"), thenAlpha.sortedCopy(Arrays.asList("ab", "b", "aa", "a")));
    }

    @Test
    public void iterablesFilterTransformAndFind() {
        List<String> words = Arrays.asList("a", "bbb", "cc");
        assertEquals(Arrays.asList("a", "cc"), Lists.newArrayList(Iterables.filter(words, SHORT)));
        assertEquals(Arrays.asList("bbb"), Lists.newArrayList(Iterables.filter(words, Predicates.not(SHORT))));
        assertEquals(Arrays.asList(1, 3, 2), Lists.newArrayList(Iterables.transform(words, LENGTH)));
        // An insertion-ordered set keeps a, bbb, cc, so index 2 is "cc".
        assertEquals("cc", Iterables.get(Sets.newLinkedHashSet(words), 2));
        assertEquals("bbb", Iterables.find(words, Predicates.not(SHORT)));
        // An empty iterable returns the given default.
        assertEquals("z", Iterables.getFirst(Arrays.<String>asList(), "z"));
        try {
            // Index 3 is one past the last of three elements.
            Iterables.get(Sets.newLinkedHashSet(words), 3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            // When nothing matches, find throws rather than returning null.
            Iterables.find(Arrays.asList("bbb"), SHORT);
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void setAlgebra() {
        // The result keeps the first set's order: c, b, a filtered by the second set gives c, a.
        assertEquals(Arrays.asList("c", "a"), Lists.newArrayList(
                Sets.intersection(Sets.newLinkedHashSet(Arrays.asList("c", "b", "a")), Sets.newHashSet("a", "c", "d"))));
        assertEquals(Sets.newHashSet("b"), Sets.difference(Sets.newHashSet("a", "b"), Sets.newHashSet("a", "c")));
    }

    @Test
    public void encodingsAndIntMath() {
        // The URL alphabet uses - and _ instead of + and /; two bytes make three characters, and
        // omitPadding drops the trailing "=".
        assertEquals("_-8", BaseEncoding.base64Url().omitPadding().encode(new byte[] { (byte) 0xff, (byte) 0xef }));
        // "foo" is 24 bits, which fills five base32 characters; three "=" pad the output to a
        // block of eight.
        assertEquals("MZXW6===", BaseEncoding.base32().encode("foo".getBytes()));
        // 7/2 is 3.5: CEILING gives 4, FLOOR on -3.5 gives -4, and DOWN rounds toward zero to -3.
        assertEquals(4, IntMath.divide(7, 2, RoundingMode.CEILING));
        assertEquals(-4, IntMath.divide(-7, 2, RoundingMode.FLOOR));
        assertEquals(-3, IntMath.divide(-7, 2, RoundingMode.DOWN));
        assertTrue(IntMath.isPowerOfTwo(64));
        // MIN_VALUE has a single bit set but is negative, so it does not count as a power of two.
        assertFalse(IntMath.isPowerOfTwo(Integer.MIN_VALUE));
        try {
            // UNNECESSARY throws because 7 is not exactly divisible by 2.
            IntMath.divide(7, 2, RoundingMode.UNNECESSARY);
            fail();
        } catch (ArithmeticException expected) {
        }
    }
}
