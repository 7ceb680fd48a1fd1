/*
 * Collects instructions in insertion order, then writes each one's toString as its own line, both
 * to the given file and to standard output.
 */
package codegen;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public final class CodeListing
{
  private Vector instructions = new Vector();

  public final void addInstruction(Instruction instr)
  {
    instructions.addElement(instr);
  }

  private Enumeration instructionElements()
  {
    return instructions.elements();
  }

  public final void writeTo(String path)
  {
    PrintWriter out = null;
    try
    {
      // If the file cannot be opened, the error is printed and the process exits with status 1, so
      // the loop below never runs with a null writer.
      out = new PrintWriter(new FileOutputStream(path));
    }  
    catch (IOException e)
    {
      System.out.println(e.toString());
      System.exit(1);
    }
    Instruction nextInstruction;
    Enumeration elems = instructionElements();
    while (elems.hasMoreElements())
    {
      nextInstruction = (Instruction) elems.nextElement();
      String s = nextInstruction.toString();
      System.out.println(s); 
      out.println(s);
    }
     
    out.close();
  }     

}
