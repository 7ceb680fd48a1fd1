/*
 * Reads the source file through a buffer and tracks the position of the last character returned.
 * The caller must call close when reading ends, and close ignores any IOException.
 */
package lexer;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Gives the lexer the source one character at a time. A newline counts on the line it ends, so
 * line() changes with the first character of the next line.
 */
public final class SourceReader {
   private BufferedReader reader;
   /**
    * The offset starts at -1, so the first character returned is at offset 0.
    */
   private int offset = -1;
   private int line = 1;
   private boolean atNewline = false;

   public SourceReader(String sourceFile) throws IOException {
      this.reader = new BufferedReader(new FileReader(sourceFile));
   }

   // throws at the end of the input
   public final char nextChar() throws IOException {
      int c = this.reader.read();
      if (c == -1) {
         // The end of the input is signalled by this exception, not by a returned value.
         throw new EOFException("end of source");
      }

      if (this.atNewline) {
         ++this.line;
      }

      this.atNewline = c == '\n';
      ++this.offset;
      return (char)c;
   }

   public final int line() {
      return this.line;
   }

   public final int offset() {
      return this.offset;
   }

   public final void close() {
      try {
         this.reader.close();
      } catch (IOException e) {
      }
   }
}
