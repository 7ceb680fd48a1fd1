/*
 * Dispatches to visitBoolType, where the checker gives "boolean".
 */
package ast;

import visitor.Visitor;

/**
 * The type boolean, as ListNode is the type int.
 */
public class BoolTypeNode extends Node
{
  public final Object accept(Visitor visitor)
  {
    return visitor.visitBoolType(this);
  }
}
