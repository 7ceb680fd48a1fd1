/*
 * Node with no data of its own; accept dispatches to visitor.visitIf.
 */
package ast;

import visitor.Visitor;

public final class IfNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitIf(this);
  }
}
