package app.sequences;

/**
 * The base that the sequence operations' holder extends.
 */
public abstract class SequenceBase
{
}
