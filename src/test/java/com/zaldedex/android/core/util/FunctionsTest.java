/*
 * Asks Functions.getAllNonTransientFields for Game's fields and asserts none is transient, using
 * the field name as the failure message.
 */
package com.zaldedex.android.core.util;

import static org.junit.Assert.assertFalse;

import com.zaldedex.android.core.data.entity.Game;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Field lookups used to copy entities. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Test
    public void nonTransientFieldsLeaveOutTransientOnes() {
        for (Field field : Functions.getAllNonTransientFields(Game.class)) {
            assertFalse(field.getName(), Modifier.isTransient(field.getModifiers()));
        }
    }
}
