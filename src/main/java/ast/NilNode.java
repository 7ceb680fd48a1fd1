/*
 * Node with no data of its own; accept dispatches to visitor.visitNil.
 */
package ast;

import visitor.Visitor;

public final class NilNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitNil(this);
  }
}
