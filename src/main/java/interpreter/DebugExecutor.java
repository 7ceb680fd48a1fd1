package interpreter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import constrain.UndoableBindings;
import lexer.TokenType;
import ralbevel.StackController;

/**
 * Console debugger. It reads commands from standard input while paused and keeps its own
 * FrameStack beside the runtime stack's frames. Line numbers in commands are 1-based; sourceLines
 * is indexed from 0.
 */
public final class DebugExecutor extends Executor{

	private FrameStack callStack;
	private Vector sourceLines;							//source lines of the program
	private boolean paused;									//true iff currently paused
	private boolean stepOutPending;
	private boolean stepInPending;
	private boolean stepOverPending;
	private boolean enteringCall;
	
	private Frame stepFrame;
	
	public DebugExecutor( Program program, String sourceFile ){
		super( program );
		// loadSource creates callStack, so it must run before any other method uses it.
		loadSource( sourceFile );
	}

	public DebugExecutor( Program program, String sourceFile, StackController controller){
		super( program, controller );
		loadSource( sourceFile );
	}


	/*******************************************************************
	** Properly initialize instance variables and load source file					**
	*******************************************************************/
	private void loadSource( String sourceFile ){
		String line;	//line of the source

		this.callStack = new FrameStack();
		this.sourceLines = new Vector();		//collection of source lines

		this.stepOutPending = false;
		this.stepInPending = false;
		this.stepOverPending = false;
		this.enteringCall = false;
		this.stepFrame = null;

		//load source lines
		try{
			BufferedReader in = new BufferedReader( new FileReader( sourceFile ) );

			while( ( line = in.readLine() ) != null ){
				SourceLine sLine = new SourceLine( line );
				this.sourceLines.add( sLine );
			}

			in.close();

			//build a frame for main which goes from 1st to last line of source
			Frame mainFrame = new Frame( 1, this.sourceLines.size(), "main", -1 );
			this.callStack.push( mainFrame );
		}
		catch( IOException e ){
			e.printStackTrace();
		}
	}

	@Override
	public final void run(){
		ByteCode code;

		// Does not call reset() but repeats its setup. It also sets paused so the user is prompted
		// before the first instruction. Unlike Executor.run it prints no trace or dump.
		System.out.println( "****Debugging " + Interpreter.sourceName + "****" );
		System.out.println();

		//reset pc, running flag, etc...
		pc = 0;
		runtime = new RuntimeStack();
		returnAddresses = new Stack();
		running = true;
		paused = true;	//flag to indicate whether program is currently paused

		//display source lines and indicate current line
		printSource();
	
		/*--------Execute program-------*/
		while( running ){
			// Commands are read until one clears paused: stpovr, stpin, stpout, cont or halt.
			// After halt, or at the end of the input, the instruction at pc does not run.
			while( paused ){
				try{
					handleCommand( readCommand() );
				}
				catch( NoSuchElementException | NumberFormatException e ){	//a blank line, or a missing or non-numeric argument
					printInvalidCommand();
				}
			}
			if( !running )
				break;

			//execute instruction
			code = program.getInstruction( pc );
			// A pause requested while this instruction runs takes effect at the next pass of the
			// loop, after pc++.
			code.execute( this );

			pc++;	//set pc to point to next instruction
		} //end while
	}

	/*****************************************************************************
	** Display source lines in following format:  **
	**	line_number. line of the code <-----  **
	**	* indicates breakpoint  **
	** Current line is indicated by <-----  **
	*****************************************************************************/
	private void printSource(){
		// -1 in either bound means the frame's range is not yet known, so only its name is shown.
		// Example: range 3..5 with a breakpoint on 4 and current line 4 prints "3. …", then "*4. …
		// <-----", then "5. …".
		int startLine = callStack.getStartLine();
		int endLine = callStack.getEndLine();

			//range of lines have not been determined for this frame
		if( startLine == -1 || endLine == -1 ){
			System.out.println( "*****" + callStack.getFunctionName() + "*****" );
		}	
			//range of lines have been determined so display the source for frame
		else{
			//display source lines and indicate current line
			int currentLine = callStack.getCurrentLine();
			String breakpoint = "";

			for( int i = startLine; i <= endLine; i++ ){
				String line;					//line of source to be displayed
				// i - 1 turns a 1-based line number into a vector index, so endLine must not
				// exceed the number of source lines.
				SourceLine sourceLine = ( SourceLine )sourceLines.get( i-1 );
				line = sourceLine.getText();
				boolean hasBreakpoint = sourceLine.hasBreakpoint();

				breakpoint = "";
				if( hasBreakpoint )
					breakpoint += "*";

				//print line in form: <breakpoint><line_number>. <code> <current_line>
				line = breakpoint + i + ". " + line;
				if( currentLine == i ){
					line += " <-----";
				}

				//display the line
				System.out.println( line );
			}
		}
	}

	/**************************************************
	** Method that allows the runtime class to get the 		**
	** current line that is being executed							**
	**************************************************/
	public final int getCurrentLine(){
		return callStack.getCurrentLine();
	}

	/********************************************************************
	** Read in debugger commands from the user								**
	** Returns the String containing the command								**
	********************************************************************/
	private String readCommand(){
		// Reads through the executor's one reader of standard input. At end of input readLine
		// returns null.
		String command = null;

		try{
			System.out.println();
			System.out.print( ">>" );

			command = input.readLine();	//read in *debugging* option

			return command;
		}
		catch( IOException e ){
			e.printStackTrace();
			return command;
		}
	}

	/***********************************************************************************
	** Interpret a debugging command from the user           ** 
	*
	*		Command Specifics
	*		?
	*		- display help menu
	*		stpovr
	*		- step over a line
	*		stpin
	*		- step into a function call
	*		stpout
	*		- step out of a function call
	*		setbrk <line_number>
	*		- set breakpoint at specified line number
	*		lstbrk
	*		- list current breakpoint settings
	*		clrbrk <line_number>
	*		- clear breakpoint at specified line number
	*		clrall
	*		- clear all breakpoints
	*		showvar <id>
	*		- display value of specified local variable
	*		showvar
	*		- display all local variables
	*		var <id> <value>
	*		- change value of specified local variable
	*		lstsrc
	*		- display source code of current function
	*		cont
	*		- continue execution from the current point
	*		halt
	*		- halt execution
	***********************************************************************************/
	private void handleCommand( String command ){
		StringTokenizer st;						//for parsing the command string

		// The end of the input ends the run; an empty line counts as invalid.
		if( command == null ){
			setRunning( false );
			paused = false;
		}
		else if( command.length() < 1 )		//check if command length is too small
			printInvalidCommand();
		else{
			st = new StringTokenizer( command );
			// The command word is consumed here, so commands that take arguments read them next
			// from st.
			st.nextToken();							//skip past the command name

			//help menu
			if( command.equals( "?" ) || ( command.equalsIgnoreCase( "help" ) ) || ( command.equalsIgnoreCase( "h" ) ) )
				printHelp();
			//step over
			else if( command.equalsIgnoreCase( "stpovr" ) ){
				System.out.println();
				stepOverPending = true;
				// Remembers the current frame by identity. checkBreakpoint pauses only on lines
				// run while this frame is on top, and exitFrame pauses if it returns.
				stepFrame = callStack.peek();
				paused = false;
			}
			//step into
			else if( command.equalsIgnoreCase( "stpin" ) ){
				System.out.println();
				// Pauses at the next checked line in any frame. If a call is entered first,
				// enterFrame sets enteringCall and the pause moves to enterFunction or
				// checkCallEntry.
				stepInPending = true;
				paused = false;
			}
			//step out
			else if( command.equalsIgnoreCase( "stpout" ) ){
				System.out.println();
				stepOutPending = true;
				// Pauses only when the remembered frame is popped.
				stepFrame = callStack.peek();
				paused = false;
			}
			//set breakpoint
			else if( command.indexOf( "setbrk" ) == 0 ){
				int line_num = Integer.parseInt( st.nextToken() );
				setBreakpoint( line_num );
			}
			//list breakpoints
			else if( command.equalsIgnoreCase( "lstbrk" ) ){
				listBreakpoints();
			}
			//clear breakpoint
			else if( command.indexOf( "clrbrk" ) == 0 ){
				int line_num = Integer.parseInt( st.nextToken() );
				clearBreakpoint( line_num );
			}
			//clear all
			else if( command.equalsIgnoreCase( "clrall" ) ){
				clearAllBreakpoints();
			}
			//display all local variables
			else if( command.equalsIgnoreCase( "showvar" ) ){
				showAllLocals();
			}
			// display value of specific variable
			else if( command.indexOf( "showvar" ) == 0 ){
				String local = st.nextToken();
				showLocal( local );
			}
			//change value of variable
			else if( command.indexOf( "var" ) == 0 ){
				String local = st.nextToken();
				int value = Integer.parseInt( st.nextToken() );
				changeLocal( local, value );
			}
			//display source of current function
			else if( command.equalsIgnoreCase( "lstsrc" ) ){
				System.out.println();
				printSource();
			}
			//continue execution
			else if( command.equalsIgnoreCase( "cont" ) ){
				System.out.println();
				paused = false;
			}
			//halt execution
			else if( command.equalsIgnoreCase( "halt" ) ){
				System.out.println( "*****Execution Halted*****" );
				// Clearing paused lets run leave the command loop.
				setRunning( false );
				paused = false;
			}
			//command is invalid, display invalid command message
			else
				printInvalidCommand();
		}
	}

	/**********************************************************
	**	Displays an invalid command message to the user  **
	**********************************************************/
	private static void printInvalidCommand(){
		System.out.println( "INVALID COMMAND: type '?' for a list of valid commands" );
	}

	/**********************************************************
	**	Displays a help menu to the user  **
	**********************************************************/
	private static void printHelp(){
		System.out.println();
		System.out.println( "DEBUGGER COMMANDS" );
		System.out.println();
		System.out.println( "? - display help menu" );
		System.out.println( "stpovr - step over a line" );
		System.out.println( "stpin - step into a function call" );
		System.out.println( "stpout - step out of a function call" );
		System.out.println( "setbrk <line_number> - set breakpoint at specified line number" );
		System.out.println( "lstbrk - list current breakpoint settings" );
		System.out.println( "clrbrk <line_number> - clear breakpoint at specified line number" );
		System.out.println( "clrall - clear all breakpoints" );
		System.out.println( "showvar - display all local variables" );
		System.out.println( "showvar <id> - display value of specified local variable" );
		System.out.println( "var <variable> <value> - change value of specified local variable" );
		System.out.println( "lstsrc - display source code of current function" );
		System.out.println( "cont - continue execution from the current point" );
		System.out.println( "halt - halt execution" );
	}

	/**********************************************************************
	**	List all lines in the code which have breakpoints, numbered from  **
	**	1 so that the printed list of breakpoints corresponds to the 	  **
	**	line numbers as given in the source file						  **
	**********************************************************************/
	private void listBreakpoints(){
		// Prints 1-based numbers. With no breakpoints only "Breakpoints:" is printed.
		String breakpoints = "Breakpoints:";
		SourceLine sLine;

		for( int i = 0; i < sourceLines.size(); i++ ){
			sLine = ( SourceLine )sourceLines.get( i );
			if( sLine.hasBreakpoint() ){
				breakpoints += " " + ( i + 1 );
			}
		}

		System.out.println( breakpoints );
	}

	/*********************************************************************
	**	Set a breakpoint at the code associated with the given line	 	 **
	**	number																														 **
	*********************************************************************/
	private void setBreakpoint( int line_num ){
		// Only lines that have a LINE instruction can take a breakpoint. Such a line must also lie
		// within the source file, or get throws.
		if( program.hasLine( line_num ) ){
			SourceLine sLine = ( SourceLine )sourceLines.get( line_num-1 );
			sLine.setBreakpoint();
			System.out.println( "Breakpoint set: " + line_num );
		}
		else
			System.out.println( "INVALID BREAKPOINT" );
	}

	/**********************************************************************
	**	Clears a breakpoint at the code associated with the given line 	  **
	**	number																														  **
	**********************************************************************/
	private void clearBreakpoint( int line_num ){
		if( program.hasLine( line_num ) ){
			SourceLine sLine = ( SourceLine )sourceLines.get( line_num-1 );
			sLine.clearBreakpoint();
			System.out.println( "Breakpoint cleared: " + line_num );
		}
		else
			System.out.println( "INVALID BREAKPOINT" );
	}

	/**********************************************************************
	** Clear all breakpoints that are currently set in the program				  **
	**********************************************************************/
	private void clearAllBreakpoints(){
		String cleared_bkpts = "";
		SourceLine sLine;

		for( int i = 0; i < sourceLines.size(); i++ ){
			sLine = ( SourceLine )sourceLines.get( i );
			if( sLine.hasBreakpoint() ){
				cleared_bkpts += " " + ( i + 1 );
				sLine.clearBreakpoint();
			}
		}

		//check if any breakpoints were actually cleared
		if( cleared_bkpts.length() > 0 )					//breakpoints existed prior to being cleared
			System.out.println( "Breakpoints cleared:" + cleared_bkpts );
		else
			System.out.println( "No breakpoints currently set" );
	}

	/**
	 * The current line is recorded first so printSource marks it. -1 means no source line, so
	 * there is no breakpoint test, but a pending step can still pause. A breakpoint wins over
	 * stepping. While a call is being entered, step pauses are deferred to enterFunction or
	 * checkCallEntry.
	 */
	public final void checkBreakpoint( int currentLine ){
		//set current line that will be executed
		callStack.setCurrentLine( currentLine );

		if( ( currentLine != -1 ) && ( ( SourceLine )sourceLines.get( currentLine-1 ) ).hasBreakpoint() ){
			pauseAtLine();
		}
		else if( this.enteringCall ){																		//entering a call
		}
		else if( this.stepInPending ||																	//stepIn
				( ( this.stepOverPending ) && ( this.stepFrame == this.callStack.peek() ) ) ){	//stepOver
			pauseAtLine();
		}
	}

	/******************************************************************
	** Clears all pending step requests, pauses the program and			**
	** prints the source of the current frame to the screen				**
	******************************************************************/
	private void pauseAtLine(){																			//hit breakpoint
		// Every pending step request is cleared so an old request cannot trigger a second pause
		// later.
		this.stepOutPending = false;																	//turn everything off
		this.stepOverPending = false;
		this.stepInPending = false;
		this.enteringCall = false;
		this.paused = true;

		printSource();
	}

	/**
	 * The function's start and end lines become the top frame's range.
	 */
	public final void enterFunction( String functionName, int startLine, int endLine ){
		//change current function name
		callStack.setFunctionName( functionName );
		//set the list of source that we will be executing
		callStack.setFrameRange( startLine, endLine );

		//check if we are currently entering a function call from caller program
		if( this.enteringCall ){
			// pc still points at the current instruction during execute, so pc + 1 is the next
			// one. The pause waits until that one is not a FormalCode. On the last instruction, pc
			// + 1 is out of range and get throws.
			if( !( this.program.getInstruction( pc+1 ) instanceof FormalCode ) ){
				pauseAtLine();
			}
		}
	}

	public final void checkCallEntry(){
		//check if we are currently entering a function call from caller program
		if( this.enteringCall ){
			// Same test as enterFunction. The pause comes once no further FormalCode follows
			// directly.
			if( !( this.program.getInstruction( pc+1 ) instanceof FormalCode ) ){
				pauseAtLine();
			}
		}
	}

	/*********************************************************
	** Checks to see if a stepIn occurred and sets an 				** 
	** enteringCall flag that is used to pause execution as	**
	** soon as it is determined that we can pause					**
	*********************************************************/
	public final void enterFrame( Frame frame ){
		// The frame is pushed in every case. Only a pending step-in marks the call as being
		// entered.
		callStack.push( frame );

		if( this.stepInPending ){
			this.enteringCall = true;
		}
	}

	/*********************************************************
	**	Each time a frame is popped must check if it is a step out  **
	**	or step over																			  **
	*********************************************************/
	public final Frame exitFrame(){
		// Step out and step over both pause when the remembered frame itself is popped, compared
		// by identity.
		Frame frame = callStack.pop();

		//check if we are performing steps
		if( ( ( this.stepOutPending ) && ( frame == this.stepFrame ) )	//step out 
			|| ( ( this.stepOverPending ) && ( frame == this.stepFrame ) ) ){	//step over
				pauseAtLine();							//ready to pause program
		}
		return frame;
	}

	/********************************************************
	** Binds a local variable of the current frame to the	**
	** given index in the runtime stack						**
	********************************************************/
	public final void storeLocal( String local, int offset ){
		//get current listing of locals for this frame
		UndoableBindings locals = this.callStack.peek().getLocals();

		//update binding
		locals.bind( TokenType.intern( local, 9 ), new Integer( offset ) );
	}

	/***************************************************
	** bind a local to an index in the runtime stack		**
	***************************************************/
	public final void bindLocal( String local ){
		Vector args = this.runtime.getFrameValues();
		// Binds the local to the offset of the current frame's top value: frame [5,8] binds it to
		// 1. This must run while that value is on top.
		storeLocal( local, args.size()-1 );
	}

	/******************************************************
	** Shows all the local variables of the current frame		**
	******************************************************/
	private void showAllLocals(){
		UndoableBindings locals = this.callStack.peek().getLocals();

		//display all names and values of variable in current frame
		Set keys = locals.keys();
		// Each bound offset indexes the current frame's values. An offset beyond the frame throws.
		for( Iterator it = keys.iterator(); it.hasNext(); ){
			TokenType sym = ( TokenType )it.next();
			Integer index = ( Integer )locals.lookup( sym );
			Integer value = ( Integer )this.runtime.getFrameValues().get( index.intValue() );
			System.out.println( sym + ": " + value );
		}
	}

	/******************************************************
	** Shows the information about one particular local variable	**
	** in the current frame																			**
	******************************************************/
	private void showLocal( String local ){
		UndoableBindings localList = this.callStack.peek().getLocals();
		TokenType sym = TokenType.intern( local, 9 );

		//check if local variable exists
		if( localList.lookup( sym ) == null ){
			System.out.println( "INVALID LOCAL VARIABLE: " + local );
		}
		else{
			Integer index = ( Integer )localList.lookup( sym );
			Integer value = ( Integer )this.runtime.getFrameValues().get( index.intValue() );
			System.out.println( sym + ": " + value );
		}
	}

	/******************************************************
	** change the value of a local variable									**
	******************************************************/
	private void changeLocal( String local, int value ){
		UndoableBindings localList = this.callStack.peek().getLocals();
		TokenType sym = TokenType.intern( local, 9 );

		//check if local variable exists
		if( localList.lookup( sym ) == null ){
			System.out.println( "INVALID LOCAL VARIABLE: " + local );
		}
		else{
			Integer index = ( Integer )localList.lookup( sym );
			// Writes into the current frame at the bound offset. Names on the runtime stack are
			// left unchanged.
			int oldValue = this.runtime.setAt( index.intValue(), value );
			System.out.println( "Changed value of variable " + local + " from " + oldValue + " to " + value );
		}
	}

	/*******************************************************
	**	Used to pop off local variables from locals after   **
	**	returning from a call 														  **
	*******************************************************/
	public final void popLocals( int count ){
		UndoableBindings locals = this.callStack.peek().getLocals();

		// Passes count to undo on the top frame's bindings.
		locals.undo( count );
	}

	/****************************************************
	** return the frames of the call stack						**
	****************************************************/
	public final Vector getCallStack(){
			// Returns the live frame vector, bottom frame first.
			return this.callStack.getFrames();
	}

	/**************************************************
	** used in call to set the correct name on the 		**
	** runtime stack																	**
	**************************************************/
	protected final void setRuntimeName( String name, int index ){
		// index is an offset from the current frame base.
		this.runtime.setNameAt( name, index );
	}
}
