package interpreter;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Instruction list plus a map from label name to instruction index, filled as instructions are
 * added.
 */
public final class Program{
	
	private Vector instructions;  //stores the ByteCode instructions
	private Hashtable labels;	//map from labels to addresses
	
	/*****************************************************
	**	Constructor -- just initializes the fields		**
	*****************************************************/
	public Program(){
		this.instructions = new Vector();
		this.labels = new Hashtable();
	}

	/*************************************************************
	**	Adds a ByteCode instruction to the program's instruction **
	**	set											 											  **
	*************************************************************/
	public final void addInstruction( ByteCode instruction ){
		this.instructions.add( instruction );
	
		//add labels to Hashtable
		if( instruction instanceof LabelCode ){
			LabelCode label = ( LabelCode )instruction;
			
			//put label name and index into Hashtable
			Integer index = new Integer( this.instructions.size() - 1 );
			// If a label appears twice, the later index replaces the earlier one.
			this.labels.put( label.getName(), index );		
		}
	}

	/***********************************
	** Get the i-th ByteCode instruction **
	** from the program's instructions	 **
	***********************************/
	public final ByteCode getInstruction( int i ){
		// An index out of range throws ArrayIndexOutOfBoundsException.
		return( ( ByteCode )this.instructions.get( i ) );
	}
	
	/**********************************************************
	** Looks for and resolves any remaining labels in program **
	**********************************************************/
	public final void resolveLabels(){
		int labelAddr;				//address to which label refers to
		ByteCode code;				//temp reference to an instruction
		JumpCode jump;				//an jump which needs to be resolved
		String label;					//label from given jump
		
		//replace labels in goto and if with actual addresses
		for( int i=0; i<instructions.size(); i++ ){
			code = ( ByteCode )instructions.get( i );
	
			//check if current instruction is a jump
			if( code instanceof JumpCode ){
				jump = ( JumpCode )code;
				
				//check if current jump has a label that needs to be resolved
				if( ( label = jump.getLabel() ) != null ){
					labelAddr = ( ( Integer )this.labels.get( label ) ).intValue();
					jump.setTarget( labelAddr );
				}
			}
		}	
	}

	/***************************************************************************
	** This method is used by the debugger.										**
	**	Checks if the given line has an associated LineCode in this program		**
	** returns true if this line is breakable, false otherwise							**
	***************************************************************************/
	public final boolean hasLine( int line_num ){
		// Linear scan. Only a LINE instruction makes a line breakable.
		LineCode code;
		ByteCode bytec;

		//look through program for this line
		for( int i = 0; i < instructions.size(); i++ ){
			bytec = ( ByteCode ) this.instructions.get( i );
			//compare the line of each LineCode with the given line
			if( bytec instanceof LineCode ){
				code = ( LineCode ) bytec;
				if( line_num == code.getLine() ){
					return true;
				}
			}
		}

		//LineCode for given line does not exist
		return false;
	}
}
