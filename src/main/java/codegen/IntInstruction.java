package codegen;

/**
 * IntInstruction
 *   : Instruction with one int param 
 */
public final class IntInstruction extends Instruction
{
 
  int operand;

  public IntInstruction(int opcode, int operand)
  {
    super(opcode);
    this.operand = operand;
  }

  /**
   * Prints the opcode name, a space, then the operand, so opcode 6 with operand 5 gives "LIT 5".
   */
  public final String toString()
  {
    return super.toString() + " " + operand;
  }
}
