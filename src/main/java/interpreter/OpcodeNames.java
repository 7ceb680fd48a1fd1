package interpreter;

import java.util.Hashtable;

/**
 * Static map from opcode text to the simple name of its ByteCode class. initTable must run first;
 * until then table is null and every lookup throws NullPointerException.
 */
public final class OpcodeNames{
	
	private static Hashtable table;	//map string opcodes to appropriate class names
	
	/**************************************************************************
	**	Looks up the name of the class corresponding to the given opcode.	  **
	**	Note: this method must be called after initTable() in order to 		  **
	**	function properly.													  **
	**************************************************************************/	
	public static String lookup( String opcode ) {
		// Matching is case-sensitive ("halt" is not found), and an opcode missing from the table
		// yields null.
		return ( String )table.get( opcode );		
	}
	
	/*************************************************************************
	**	Looks up the name of the debug class corresponding to the given		 **
	**	opcode.  This method must only be called when stepping through a 	 **
	** 	program.  Also, a prior call to initTable() must have been made		 **
	*************************************************************************/
	public static String lookupDebug( String opcode ) {
		// A null opcode throws at the equals checks below. An unknown opcode that is not one of
		// the four returns null.
		String name = lookup( opcode );	//retrieve regular class name
			
		//check if a debug class should be retrieved
		if ( opcode.equals( "LIT" ) || opcode.equals( "POP" ) || 
			  opcode.equals( "CALL" ) || opcode.equals( "RETURN" ) ) {
			
			//form debug class name by inserting "Debug" into regular name
			int codeIndex = name.indexOf( "Code" );
			// Example: "LitCode" becomes "Lit" + "Debug" + "Code" = "LitDebugCode". Each of the
			// four names must contain "Code", or indexOf returns -1 and substring throws.
			String preDebug = name.substring( 0, codeIndex );
			String postDebug = name.substring( codeIndex, name.length() );
			name = preDebug + "Debug" + postDebug;
		}
		
		return name;
	}
	
	/************************************************************************
	**	Initializes map which is used to locate appropriate class for a		**
	**	given byte code.													**
	************************************************************************/
	public static void initTable() {
		// Replaces any earlier table, so calling this again starts over.
		table = new Hashtable();

		// Each value must name a class in package interpreter, because ProgramLoader loads
		// "interpreter." + value by reflection.
		table.put( "HALT", "HaltCode" );
		table.put( "POP", "PopCode" );
		table.put( "FALSEBRANCH", "FalseBranchCode" );
		table.put( "GOTO", "GotoCode" );
		table.put( "STORE", "StoreCode" );
		table.put( "LOAD", "LoadCode" );
		table.put( "LIT", "LitCode" );
		table.put( "ARGS", "ArgsCode" );
		table.put( "CALL", "CallCode" );
		table.put( "RETURN", "ReturnCode" );
		table.put( "BOP", "BopCode" );
		table.put( "READ", "ReadCode" );
		table.put( "WRITE", "WriteCode" );
		table.put( "LABEL", "LabelCode" );
		table.put( "DUMP", "DumpCode" );
		
		table.put( "LINE", "LineCode" );
		table.put( "FUNCTION", "FunctionCode" );
		table.put( "FORMAL", "FormalCode" );
	}
}
