package interpreter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Stack;
import java.util.Vector;

import ralbevel.StackController;

/**
 * Runs bytecode against a RuntimeStack. pc is incremented after every execute, so an instruction
 * that calls setPc(n) causes n + 1 to run next. For a resolved jump that means the instruction
 * after its LABEL.
 */
public class Executor{
	
	protected Program program;	//program to be executed
	protected RuntimeStack runtime;	//runtime stack
	protected int pc;	//ptr to next instruction to be executed
	protected Stack returnAddresses;
	protected boolean running;	//true if program is running
	
	//added for debugger
	private boolean debugging = false;
	private StackController controller;
	//standard input, read by READ and the console debugger
	protected BufferedReader input = new BufferedReader( new InputStreamReader( System.in ) );
	
	public Executor( Program program ){
		this.program = program;
	}
	
	public Executor( Program program, StackController controller ){
		this.controller = controller;
		this.program = program;
	}

	
	/***********************************************************************
	**	Executes the program.  Continually executes bytecode instructions **
	**	from the program starting at the byte code which is pointed to by **
	**	pc.  Execution continues until the running flag is set to false.  **
	**	When debugging, each instruction and the runtime stack are dumped **
	***********************************************************************/
	public void run(){
		ByteCode code;
		
		// Each run starts from instruction 0 with a new, empty runtime stack and return address
		// stack.
		reset();	//reset pc, running flag, etc...
		
		/*--------Execute program-------*/
		while( running ){
			//execute the next instruction...
			code = program.getInstruction( pc );
			code.execute( this );
			
			// When debugging, every instruction except DumpCode is printed and followed by a stack
			// dump.
			if( debugging && !( code instanceof DumpCode ) ){
				code.print( this );
				runtime.dump();
			}
			pc++;	//set pc to point to next instruction
		} //end while
	}
	
	/***********************************************************************
	**	Resets program so that execution begins at the start of the program
	***********************************************************************/
	public final void reset(){
		pc = 0;
		runtime = new RuntimeStack();
		this.returnAddresses = new Stack();
		running = true;
	}
	
	/************************************************************************
	**	Steps through the program by executing the instruction at the  		**
	**	current position of pc.  When debugging, prints the instruction and **
	**	the current contents of the runtime stack to the output window. 	**
	** Returns true if step was successful, false otherwise 				**
	*************************************************************************/
	public final boolean step(){
		// Nothing runs once running is false. After executing, the result reports whether the
		// program is still running.
		if( running ){							//check if program is running
			ByteCode code;
			
			//execute the instruction pointed to by pc
			code = program.getInstruction( pc );
			code.execute( this );
			
			if( debugging && !( code instanceof DumpCode ) ){
				code.print( this );
				print( runtime.dump() );
			}
			pc++;		//set pc to point to next instruction
			
			if( running )
				return true;	//return true if step was successful
			else
				return false;	//return false if program is no longer running
		}
		else
			return false;
	}
	
	/****************************************************************************
	**	Continues execution of the program until a breakpoint is reached 		**
	**	or the program stops running.  Returns true if a breakpoint was 		**
	**	reached, false otherwise												**
	****************************************************************************/
	public final boolean runWithController( StackController controller ){
		ByteCode code;

		/*--------Execute program-------*/
		while( running ){
			//execute the next instruction...
			code = program.getInstruction( pc );
			code.execute( this );
			
			if( debugging && !( code instanceof DumpCode ) ){
				code.print( this );
				print( runtime.dump() );
			}
			pc++;	//set pc to point to next instruction
			
			//check if a breakpoint has been reached or program halts
			if( !running )
				return false;
			// The breakpoint is tested on the next pc, after it has been incremented. This uses
			// the controller passed in, not the field.
			if( controller.hasBreakpoint( pc ) )
				return true;
		} //end while
		
		return false;
	}
	
	/***************************************************
	** Sets the running flag in the program to the 		**
	** given boolean parameter.		   							**
	***************************************************/
	public final void setRunning( boolean running ){
		this.running = running;		
	}
	
	/*****************************************************
	**	Returns the value at the top of the runtime stack **
	*****************************************************/
	public final int peekValue(){
		// An empty stack throws NoSuchElementException.
		return runtime.peek();
	}
	
	/********************************************************
	**	Public methods which allow access to the byte codes. **
	********************************************************/
	public final void pushValue( int value, String name ){
		runtime.push( value, name );
	}

	public final void storeValue( int index, String name ){
		runtime.storeAt( index, name );
	}
	
	public final void duplicateValue( int index, String name ){
		runtime.duplicate( index, name );
	}
	
	public final void pushReturnAddress( int address ){
		// Return addresses are kept on their own stack, apart from the runtime values.
		this.returnAddresses.push( new Integer( address ) );
	}
	
	public final int popReturnAddress(){
		return( ( Integer )this.returnAddresses.pop() ).intValue();		
	}
	
	public final void pushFrame( int count ){
		// Starts a new frame whose base lies count values below the top, so those values become
		// the frame's first values.
		runtime.pushFrameBase( count );
	}

	public final void pushFunctionName( String functionName ){
		runtime.pushFunctionName( functionName );
	}
		
	public final int popValue(){
		return runtime.pop();
	}
	
	public final void printLine( int value ){
		print( value + "\n" );
	}
	
	public final void popFrame(){
		runtime.popFrame();
	}
	
	public final int getPc(){
		return pc;
	}	
	
	public final void setPc( int newPc ){
		pc = newPc;
	}
	
	/**
	 * Walks backward from the instruction before the current call to the nearest ArgsCode. Its
	 * argument gives how many values to collect: frame [4,7,9] with 2 gives [7,9]. If no ArgsCode
	 * is found, getInstruction(-1) throws. If the count exceeds the frame size, the start index is negative
	 * and get throws.
	 */
	public final Vector getArgs(){
		//get the arguments
		Vector args = new Vector();	
		int callAddress = ( ( Integer )this.returnAddresses.peek() ).intValue();
		
		//go back to ARGS op code
		int i = callAddress - 1;
		ByteCode code = program.getInstruction( i );
		while( !( code instanceof ArgsCode ) ){
			code = program.getInstruction( --i );
		}
		ArgsCode argsCode = ( ArgsCode )code;
		int numArgs = argsCode.getArgument();
		Vector frame = runtime.getFrameValues();
			
		//collect the topmost numArgs values of the current frame
		int argIndex = frame.size() - numArgs;		
		for( int j = argIndex; j < frame.size(); j++ ){
			args.add( frame.get( j ) );
		}
		
		return args;
	}

	/**
	 * The value for READ: the window prompts for it; without one it is read from standard input,
	 * asking again until a line holds an integer. At the end of the input the run ends.
	 */
	public final int readInteger(){
		if( controller != null )
			return controller.readInteger();
		String line;
		try{
			while( true ){
				System.out.println( "Enter an Integer" );
				if( ( line = input.readLine() ) == null )
					break;
				try{
					return Integer.parseInt( line.trim() );
				}
				catch( NumberFormatException e ){
				}
			}
		}
		catch( IOException e ){
		}
		//the input has ended
		running = false;
		return 0;
	}

	public final RuntimeStack getRuntime(){
		return this.runtime;
	}

	/******************************************************
	** Strips the label suffix off a function name			**
	******************************************************/
	public static String stripLabel( String name ){
		String newName = name;
		int index;

		//strip off label from frame name
		index = name.indexOf( "<<" );
		if( index != -1 )	//name carries a label
			newName = name.substring( 0, index );

		return newName;
	}
	
//////////////////*methods used by the debugger*//////////////////////////
	
	/****************************************************
	**	Set the debugging mode to the specified boolean **
	****************************************************/
	public final void setDebugging( boolean debugging ){
		this.debugging = debugging;
	}
	
	/*************************************************************
	**	Passes the given message to the controller for display  **
	*************************************************************/
	public final void print( String message ){
		// Without a controller every instruction has already printed itself on standard output.
		if( controller != null )
			controller.showMessage( message );
	}

	/////end methods used by the debugger
}
