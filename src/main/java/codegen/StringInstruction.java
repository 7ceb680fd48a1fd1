package codegen;

/**
 * StringInstruction
 *   : Instruction with one string param
 */
public final class StringInstruction extends Instruction
{
  String text;

  public StringInstruction(int opcode, String text)
  {
    super(opcode);
    this.text = text;
  }

  /**
   * Prints the opcode name, a space, then the text, so opcode 14 with text L1 gives "LABEL L1".
   */
  public final String toString()
  {
    return super.toString() + " " + text;
  }
}
