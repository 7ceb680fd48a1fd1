/*
 * Carries only the expected token code and prints that code's text from TokenTable.
 */
package parser;

import lexer.Token;
import lexer.TokenTable;

final class ParseException extends Exception {
   private int expected;

   public ParseException(Token token, int expected) {
      this.expected = expected;
   }

   final void printExpected() {
      System.out.println("Expected: " + TokenTable.types[this.expected].toString());
   }
}
