/*
 * Node with no data of its own; accept dispatches to visitor.visitBreak.
 */
package ast;

import visitor.Visitor;

public final class BreakNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitBreak(this);
  }
}
