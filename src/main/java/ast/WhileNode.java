/*
 * Node with no data of its own; accept dispatches to visitor.visitWhile.
 */
package ast;

import visitor.Visitor;

public final class WhileNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitWhile(this);
  }
}
