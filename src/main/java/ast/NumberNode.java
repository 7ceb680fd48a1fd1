/*
 * Tree node built from a token that stores only the token's type, which getToken returns; accept
 * dispatches to visitNumber.
 */
package ast;

import lexer.Token;
import lexer.TokenType;
import visitor.Visitor;

public final class NumberNode extends Node
{
  private TokenType token;

  public NumberNode(Token token)
  {
    this.token = token.getType();
  }

  public final Object accept(Visitor visitor)
  {
    return visitor.visitNumber(this);
  }

  public final TokenType getToken()
  {
    return token;
  }

}
