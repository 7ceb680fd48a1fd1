package interpreter;

/**
 * An instruction that jumps to a label. For each non-null getLabel, Program.resolveLabels calls
 * setTarget with that label's instruction index.
 */
public abstract class JumpCode extends ByteCode{
	
	/*********************************************************************
	**	Sets the address to which the byte code will jump			 **
	*********************************************************************/
	public abstract void setTarget( int address );
	
	/**********************************************
	**	Get the label which this JumpCode points to **
	**********************************************/
	public abstract String getLabel();
}
