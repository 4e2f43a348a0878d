/*
 * Declares the single method sequences share; SourceSequence implements it, and each call must
 * start a fresh pass.
 */
package app.sequences;

import java.util.Iterator;

/**
 * A sequence of values that can be iterated over, each pass with a new iterator.
 */
public interface Sequence
{
    Iterator iterator();
}
