/*
 * Node with no data of its own; accept dispatches to visitor.visitAssign.
 */
package ast;

import visitor.Visitor;

public final class AssignNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitAssign(this);
  }
}
