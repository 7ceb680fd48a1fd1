/*
 * Instruction carrying an int operand and a label string, printed as the opcode name, the operand
 * and the label, separated by single spaces.
 */
package codegen;

public final class OperandLabelInstruction extends Instruction
{
  int operand;
  String label;

  public OperandLabelInstruction(int opcode, int operand, String label)
  {
    super(opcode);
    this.operand = operand;
   
    this.label = label;
  }

  public final String toString()
  {
    return super.toString() + " " + operand + " " + label;
  }
}
