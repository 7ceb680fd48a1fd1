package interpreter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads a bytecode file into memory and builds a Program from it. flags holds one Boolean per
 * line, at the same index as the line.
 */
public final class ProgramLoader{

	//a list of Strings which represent each line 
	//in the program file
	private ArrayList lines;  
	
	//a list of booleans which represent the flags 
	//corresponding to each line
	private Vector flags;	
	
	/**********************************************************
	**	Constructor: initialize fields and read in program  **
	**********************************************************/
	public ProgramLoader( String fileName ) throws IOException{
		this.lines = new ArrayList();
		this.flags = new Vector();
		
		//input file handling
		BufferedReader in = new BufferedReader( new FileReader( fileName ) );
		
		String line;	//temporary storage for line read in
		String lineStr;	//hold substring of potential line
		// This is a global static. It is cleared before scanning, so the file loaded last decides
		// whether debug classes are chosen in buildProgram.
		Interpreter.debug = false;
		
		while( ( line = in.readLine() ) != null ){
			this.lines.add( line );
			// Adding a flag with every line keeps flags the same length as lines.
			this.flags.add( Boolean.valueOf( false ) );
			
			//check if a LINE opcode has been found
			if( line.length() >= 4 ){		
				// Only the first four characters are compared, in any case, so "LINE 3" and "line"
				// both switch debugging on.
				lineStr = line.substring( 0, 4 );
				if( lineStr.equalsIgnoreCase( "line" ) )
					Interpreter.debug = true;
			}
		}
		
		in.close();
	}
	
	/*************************************************************************
	**	Get a line within the program																	**
	**************************************************************************/
	public final String getLine( int index ){
		return( ( String )this.lines.get( index ) );
	
	}
	
	/***************************************************************************
	** Determines whether or not a given line has it's flag set				  **
	***************************************************************************/
	public final boolean isMarked( int index ){
		//if outofbounds, return false
		if( index >= this.flags.size() )
			return false;

		return( ( Boolean )this.flags.get( index ) ).booleanValue();
	}
	
	/**********************************************************
	**	Returns the set of flags for the lines in the program **
	**	Flags are represented as a vector of booleans  **
	**********************************************************/
	public final Vector getFlags(){
		// Returns the live Vector, not a copy, so changes made through it reach isMarked.
		return this.flags;
	}
	
	/**************************************************
	**	Sets all flags for the lines in the program  **
	**************************************************/
	public final void setFlags( Vector flags ){
		// The given Vector is kept as is. It should hold one Boolean per line, or isMarked and
		// setFlag will index it wrongly.
		this.flags = flags;
	}
	
	/*************************************************
	** Sets flag corresponding to a given line 	   **
	** Value of flag is set to given boolean	   **
	*************************************************/
	public final void setFlag( int index, boolean flag ){
		// Vector.set does not grow the vector, so the index must be below getLineCount().
		flags.set( index, flag );
	}
	
	/**************************
	**	Returns the line count	**
	**************************/
	public final int getLineCount(){
		return lines.size();
	}

	/**********************************************
	**	Creates a program consisting of the lines **
	**********************************************/
	public final Program buildProgram(){
		
		// Every line needs a first token: an empty or blank line makes nextToken throw
		// NoSuchElementException, which is not caught here. An opcode missing from the table looks
		// up "interpreter.null", which is caught below. The loop then stops early and labels are
		// left unresolved.
		Program prog = new Program();
		
		try{
			//build program by creating a ByteCode instruction for each line
			for( int i = 0; i < this.lines.size(); i++ ){
				
				//separate opcode from arguments
				StringTokenizer st = new StringTokenizer( ( String )this.lines.get( i ) );
				Vector args = new Vector();
				String opcode = st.nextToken();
				while( st.hasMoreTokens() ){
					args.add( st.nextToken() );
				}
				
				//determine which bytecode class this opcode maps to
				String codeClass;
				// Interpreter.debug is set by the constructor, so it must not change between
				// loading and building.
				if( Interpreter.debug )
					codeClass = OpcodeNames.lookupDebug( opcode );
				else	
					codeClass = OpcodeNames.lookup( opcode );
				
				//instantiate the bytecode class by name
				Class clazz = Class.forName( "interpreter." + codeClass );
				// The class must extend ByteCode and have an accessible no-argument constructor.
				// Otherwise the reflection exceptions below are printed and the partial program is
				// returned.
				ByteCode code = ( ByteCode )clazz.newInstance();
				
				//parse arguments for this line and add instruction to program
				code.parse( args );
				// Labels can only be resolved after every instruction is added, because a jump may
				// refer to a LABEL further down.
				prog.addInstruction( code );
			}
			//now try to resolve labels
			prog.resolveLabels();																
		}
		catch( InstantiationException e ){
			e.printStackTrace();
		}
		catch( ClassNotFoundException e ){
			e.printStackTrace();
		}
		catch( IllegalAccessException e ){
			e.printStackTrace();
		}
		return prog;
	}	
}
