/*
 * Checks the lazy sequence chain, in which SourceSequence feeds MappingSequence, TakeSequence
 * limits it and SequencesKt.toList collects it, and checks how MessageCallback handles message
 * codes.
 */
package app.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.Message;

import app.legacy.MessageCallback;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sources.SourceSequence;

@RunWith(RobolectricTestRunner.class)
public class SequencesTest {
    @Test
    public void mapsLimitsAndCollectsLazily() {
        int[] calls = {0};
        MappingSequence mapped = new MappingSequence(new SourceSequence("a", "b", "c", "d"), value -> {
            calls[0]++;
            return value + "!";
        });

        assertEquals(Arrays.asList("a!", "b!"), SequencesKt.toList(new TakeSequence(mapped, 2)));
        // Taking 2 of 4 runs the mapping only twice, which shows values are mapped as they are
        // pulled, not up front.
        assertEquals(2, calls[0]);
        // The same mapped sequence is reused; each toList starts a new pass from the first value.
        assertEquals(Collections.singletonList("a!"), SequencesKt.toList(new TakeSequence(mapped, 1)));
        assertEquals(Collections.emptyList(), SequencesKt.toList(new TakeSequence(mapped, 0)));
        // A negative count is rejected when the TakeSequence is built, before any iteration.
        assertThrows(IllegalArgumentException.class, () -> new TakeSequence(mapped, -1));
    }

    @Test
    public void messageCallbackLeavesOtherCodesUnhandled() {
        MessageCallback callback = new MessageCallback();

        // Code 2 is not handled, so the callback returns false and a Handler would go on to its
        // own handleMessage.
        assertFalse(callback.handleMessage(Message.obtain(null, 2)));
        // Code 0 with a string object ends in a NullPointerException.
        assertThrows(NullPointerException.class, () -> callback.handleMessage(Message.obtain(null, 0, "text")));
    }
}
