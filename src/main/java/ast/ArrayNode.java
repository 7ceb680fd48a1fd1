/*
 * Tree node built from a token, keeping only the token's type; accept hands this node to the
 * visitor's visitArray.
 */
package ast;

import lexer.Token;
import lexer.TokenType;
import visitor.Visitor;

public final class ArrayNode extends Node
{
  private TokenType token;

  public ArrayNode(Token token)
  {
    this.token = token.getType();
  }

  public final Object accept(Visitor visitor)
  {
    return visitor.visitArray(this);
  }

  public final TokenType getToken()
  {
    return token;
  }

}
