/*
 * Node with no data of its own; accept dispatches to visitor.visitList.
 */
package ast;

import visitor.Visitor;

public class ListNode extends Node  
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitList(this);
  }
}
