/*
 * Tree node built from a token that keeps only the token's type, plus a slot number that stays -1
 * until setSlot assigns one; accept dispatches to visitVar.
 */
package ast;

import lexer.Token;
import lexer.TokenType;
import visitor.Visitor;

public class VarNode extends Node  
{
  private TokenType token;
  private int slot = -1;


  public VarNode(Token token)
  {
    this.token = token.getType();
  }

  public final Object accept(Visitor visitor)
  {
    return visitor.visitVar(this);
  }

  public final TokenType getToken()
  {
    return token;
  }

  public final void setSlot(int slot)
  {
    this.slot = slot;
  }

  public final int getSlot()
  {
    return slot;
  }

}
