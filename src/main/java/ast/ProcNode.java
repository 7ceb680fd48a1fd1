/*
 * Node with no data of its own; accept dispatches to visitor.visitProc.
 */
package ast;

import visitor.Visitor;

public final class ProcNode extends Node 
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitProc(this);
  }
}
