/*
 * Node with no data of its own; accept dispatches to visitor.visitRead.
 */
package ast;

import visitor.Visitor;

public final class ReadNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitRead(this);
  }
}
