/*
 * Node with no data of its own; accept dispatches to visitor.visitBlock.
 */
package ast;

import visitor.Visitor;

public class BlockNode extends Node  
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitBlock(this);
  }
}
