/*
 * Tree node built from a token that stores only the token's type, which getToken returns; accept
 * dispatches to visitString.
 */
package ast;

import lexer.Token;
import lexer.TokenType;
import visitor.Visitor;

public final class StringNode extends Node
{
  private TokenType token;

  public StringNode(Token token)
  {
    this.token = token.getType();
  }

  public final Object accept(Visitor visitor)
  {
    return visitor.visitString(this);
  }

  public final TokenType getToken()
  {
    return token;
  }

}
