/*
 * Node with no data of its own; accept dispatches to visitor.visitOp.
 */
package ast;

import visitor.Visitor;

public final class OpNode extends Node 
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitOp(this);
  }
}
