/*
 * Maps each token text to one shared TokenType object holding that text and a numeric code, so
 * tokens compare kinds by code.
 */
package lexer;

import java.util.HashMap;

public final class TokenType {
   private String text;
   private int code;
   private static HashMap registry = new HashMap();

   private TokenType(String text, int code) {
      this.text = text;
      this.code = code;
   }

   public final String toString() {
      return this.text;
   }

   public final int getCode() {
      return this.code;
   }

   // a negative code only looks up, it never registers a new type
   public static TokenType intern(String text, int code) {
      TokenType type;
      // The first registration of a text fixes its code; later calls with a different code get the
      // existing object back.
      if ((type = (TokenType)registry.get(text)) == null) {
         if (code < 0) {
            return null;
         }

         type = new TokenType(text, code);
         registry.put(text, type);
      }

      return type;
   }
}
