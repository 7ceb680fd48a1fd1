/*
 * Instruction made of an opcode alone; toString prints that opcode's name from the Opcodes table.
 */
package codegen;

public class Instruction
{
  private int opcode;  
 
  public Instruction(int opcode) 
  {
    this.opcode = opcode;
  }  

  public final int getOpcode()
  {
    return opcode;
  }

  public  String toString()
  {
    return Opcodes.getName(opcode);
  }
}
