/*
 * Marks the visitor handed to ViewNodeProcessor.processNodeChildren; NodeTreeWalker implements it.
 */
package walking;

public interface NodeVisitor {
}
