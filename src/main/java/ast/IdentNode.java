/*
 * Tree node built from a token that stores only the token's type, which getToken returns; accept
 * dispatches to visitIdent.
 */
package ast;

import lexer.Token;
import lexer.TokenType;
import visitor.Visitor;

public final class IdentNode extends Node
{
  private TokenType token;  

  public IdentNode(Token token)
  {
    this.token = token.getType();
  }

  public final Object accept(Visitor visitor)
  {
    return visitor.visitIdent(this);
  }

  public final TokenType getToken()
  {
    return token;
  }

}
