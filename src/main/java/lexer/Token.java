/*
 * Immutable value holding a token's kind and the start and end offsets the Lexer gives it; code
 * and text are read through the shared TokenType, and print echoes the token to standard output.
 */
package lexer;

public final class Token {
   private int start;
   private int end;
   private TokenType type;

   public Token(int start, int end, TokenType type) {
      this.start = start;
      this.end = end;
      this.type = type;
   }

   public final TokenType getType() {
      return this.type;
   }

   public final void print() {
      System.out.println("       " + this.type.toString() + "             left: " + this.start + " right: " + this.end);
   }

   public final String toString() {
      return this.type.toString();
   }

   public final int getCode() {
      return this.type.getCode();
   }
}
