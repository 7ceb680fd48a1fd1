/*
 * Turns a source file into tokens on demand. Each nextToken call skips whitespace and then reads
 * an identifier or keyword, a run of digits, or a one- or two-character operator, returning a
 * Token with its start and end offsets. Token kinds come from the shared TokenType registry, which
 * the constructor seeds with reserved words before any text is read. Once input ends or an illegal
 * character appears, done is set, the reader is closed once and every later call returns null.
 */
package lexer;

public final class Lexer {
   private boolean done = false;
   private char current;
   private SourceReader source;
   private int tokenStart;
   private int tokenEnd;

   public Lexer(String sourceFile) throws Exception {
      // Must run before any token is interned. identifierToken calls intern(text, 9), which
      // returns an already registered type, so "if" maps to code 3 only if TokenTable registered
      // it first; otherwise it would become an identifier.
      new TokenTable();
      this.source = new SourceReader(sourceFile);
      this.current = this.source.nextChar();
   }

   public static Token identifierToken(String text, int start, int end) {
      return new Token(start, end, TokenType.intern(text, 9));
   }

   private static Token numberToken(String text, int start, int end) {
      return new Token(start, end, TokenType.intern(text, 10));
   }

   private Token operatorToken(String text, int start, int end) {
      TokenType type;
      if (text.equals("//")) {
         // skip the rest of the line holding the comment
         try {
            // By now current already holds the character after "//". Characters are discarded
            // until the reader's line number changes, which leaves the next line's first character
            // in current; a read failure here ends lexing.
            int line = this.source.line();

            do {
               this.current = this.source.nextChar();
            } while(line == this.source.line());
         } catch (Exception e) {
            this.done = true;
         }
         return this.nextToken();
      } else if ((type = TokenType.intern(text, -1)) == null) {
         System.out.println("******** illegal character: " + text);
         // An illegal character ends lexing, and the recursive call returns null, which the parser
         // treats as end of input.
         this.done = true;
         return this.nextToken();
      } else {
         return new Token(start, end, type);
      }
   }

   public final Token nextToken() {
      if (this.done) {
         if (this.source != null) {
            this.source.close();
            this.source = null;
         }

         return null;
      } else {
         try {
            while(Character.isWhitespace(this.current)) {
               this.current = this.source.nextChar();
            }
         } catch (Exception e) {
            this.done = true;
            return this.nextToken();
         }

         this.tokenStart = this.source.offset();
         // tokenEnd is inclusive and grows by one per consumed character, so a three-character
         // token at offset 5 gets start 5 and end 7.
         this.tokenEnd = this.tokenStart - 1;
         if (Character.isJavaIdentifierStart(this.current)) {
            String text = "";

            try {
               do {
                  ++this.tokenEnd;
                  text = text + this.current;
                  this.current = this.source.nextChar();
               } while(Character.isJavaIdentifierPart(this.current));
            } catch (Exception e) {
               this.done = true;
            }

            return identifierToken(text, this.tokenStart, this.tokenEnd);
         } else if (Character.isDigit(this.current)) {
            String text = "";

            try {
               do {
                  ++this.tokenEnd;
                  text = text + this.current;
                  this.current = this.source.nextChar();
               } while(Character.isDigit(this.current));
            } catch (Exception e) {
               this.done = true;
            }

            return numberToken(text, this.tokenStart, this.tokenEnd);
         } else {
            String single = "" + this.current;
            String pair = single;

            // look one character ahead for a two-character operator
            try {
               ++this.tokenEnd;
               this.current = this.source.nextChar();
               pair = single + this.current;
               if (TokenType.intern(pair, -1) == null) {
                  return this.operatorToken(single, this.tokenStart, this.tokenEnd);
               } else {
                  ++this.tokenEnd;
                  this.current = this.source.nextChar();
                  return this.operatorToken(pair, this.tokenStart, this.tokenEnd);
               }
            } catch (Exception e) {
               this.done = true;
               // If the lookahead read fails, tokenEnd still equals tokenStart and only the single
               // character is returned; if the read after a matched pair fails, the pair is kept.
               if (this.tokenStart == this.tokenEnd) {
                  pair = single;
               }

               return this.operatorToken(pair, this.tokenStart, this.tokenEnd);
            }
         }
      }
   }
}
