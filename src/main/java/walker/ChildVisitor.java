/*
 * Marks the visitor handed to NodeProcessor.processChildren; ChildTreeWalker implements it.
 */
package walker;

public interface ChildVisitor {
}
