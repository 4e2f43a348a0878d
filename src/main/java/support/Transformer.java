package support;

import functions.UnaryFunction;

/**
 * The function that a mapping sequence applies to each value.
 */
public interface Transformer extends UnaryFunction
{
}
