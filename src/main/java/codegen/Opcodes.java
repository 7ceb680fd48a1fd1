/*
 * Static lookup tables indexed by opcode: names supplies the mnemonic used by
 * Instruction.toString, and argCounts holds a per-opcode count set alongside it.
 */
package codegen;

public final class Opcodes
{
  public static String[] names = new String[50];
  public static int[] argCounts = new int[50];
 
  static
  {
    // names
    names[0] = "HALT";
    names[1] = "POP";
    names[2] = "FALSEBRANCH";
    names[3] = "GOTO";
    names[4] = "STORE";
    names[5] = "LOAD";
    names[6] = "LIT";
    names[7] = "ARGS"; 
    names[8] = "CALL";
    names[9] = "RETURN";
    names[11] = "BOP";
    names[12] = "READ";
    names[13] = "WRITE";
    names[14] = "LABEL";
    
    argCounts[0] = 0;
    argCounts[1] = 99; 
    argCounts[2] = -1;
    argCounts[3] = 0;
    argCounts[4] = -1;
    argCounts[5] = 1;
    argCounts[6] = 1;
    argCounts[7] = 99; 
    argCounts[8] = 1;
    argCounts[9] = -1;
    argCounts[11] = -1;
    argCounts[12] = 1;
    argCounts[13] = 0;
    argCounts[14] = 0; 
  }

  /**
   * Only indices 0 to 9 and 11 to 14 are filled, so other indices below 50 return null, while
   * negative indices or 50 and up throw ArrayIndexOutOfBoundsException.
   */
  public static String getName(int opcode)
  {
    return names[opcode];
  }

}
