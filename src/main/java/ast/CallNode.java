/*
 * Node with no data of its own; accept dispatches to visitor.visitCall.
 */
package ast;

import visitor.Visitor;

public final class CallNode extends Node 
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitCall(this);
  }
}
