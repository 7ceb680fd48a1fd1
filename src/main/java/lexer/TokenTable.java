/*
 * Registers every reserved word, every operator and the two placeholder kinds in the TokenType
 * registry under fixed codes. It also keeps them in a static array indexed by code, so a code can
 * be turned back into its text.
 */
package lexer;

public final class TokenTable {
   /**
    * Only indexes 0 to 27 are filled. ParseException reads this array, so a table must have been
    * constructed before an error message is printed.
    */
   public static TokenType[] types = new TokenType[200];

   public TokenTable() {
      types[0] = TokenType.intern("program", 0);
      types[1] = TokenType.intern("int", 1);
      types[2] = TokenType.intern("boolean", 2);
      types[3] = TokenType.intern("if", 3);
      types[4] = TokenType.intern("then", 4);
      types[5] = TokenType.intern("else", 5);
      types[6] = TokenType.intern("while", 6);
      types[7] = TokenType.intern("function", 7);
      types[8] = TokenType.intern("return", 8);
      types[9] = TokenType.intern("<id>", 9);
      types[10] = TokenType.intern("<int>", 10);
      types[11] = TokenType.intern("{", 11);
      types[12] = TokenType.intern("}", 12);
      types[13] = TokenType.intern("(", 13);
      types[14] = TokenType.intern(")", 14);
      types[15] = TokenType.intern(",", 15);
      types[16] = TokenType.intern("=", 16);
      types[17] = TokenType.intern("==", 17);
      types[18] = TokenType.intern("!=", 18);
      types[19] = TokenType.intern("<", 19);
      types[20] = TokenType.intern("<=", 20);
      types[21] = TokenType.intern("+", 21);
      types[22] = TokenType.intern("-", 22);
      types[23] = TokenType.intern("|", 23);
      types[24] = TokenType.intern("&", 24);
      types[25] = TokenType.intern("*", 25);
      types[26] = TokenType.intern("/", 26);
      types[27] = TokenType.intern("//", 27);
   }
}
