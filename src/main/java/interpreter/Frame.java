/*
 * Holds the debugger's record of one function call: its source line range, the line about to run,
 * its name and its local variable bindings. DebugExecutor pushes these on a FrameStack as calls
 * are entered and left.
 */
package interpreter;

import constrain.UndoableBindings;

public final class Frame{
	private UndoableBindings locals;
	private int startLine;							//first line of the frame
	private int endLine;								//last line of the frame
	private int currentLine;						//current line

	private String name;

	public Frame(){
		// The no-argument form fills every line field with -2 and leaves the name null.
		this( -2, -2, null, -2 );
	}
	
	public Frame( int startLine, int endLine, String name, int currentLine ){
		this.locals = new UndoableBindings();
		// Calls push once on the new bindings, so a level exists before storeLocal binds any local
		// into it.
		this.locals.push();

		this.startLine = startLine;
		this.endLine = endLine;
		this.name = name;
		this.currentLine = currentLine;
	}

	public final int getCurrentLine(){
		return this.currentLine;
	}

	public final void setCurrentLine( int i ){
		this.currentLine = i;
	}

	public final int getEndLine(){
		return this.endLine;
	}

	public final void setEndLine( int i ){
		this.endLine = i;
	}

	public final String getName(){
		return this.name;
	}

	public final void setName( String name ){
		this.name = name;
	}

	public final int getStartLine(){
		return this.startLine;
	}

	public final void setStartLine( int i ){
		this.startLine = i;
	}

	public final UndoableBindings getLocals(){
		return locals;
	}
}
