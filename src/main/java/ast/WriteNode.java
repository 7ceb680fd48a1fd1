/*
 * Node with no data of its own; accept dispatches to visitor.visitWrite.
 */
package ast;

import visitor.Visitor;

public final class WriteNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitWrite(this);
  }
}
