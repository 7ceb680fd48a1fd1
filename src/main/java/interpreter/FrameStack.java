/*
 * Keeps the debugger's frames in call order, with the running function on top. Every method except
 * push, pop and getFrames reads or changes only that top frame, so on an empty stack they throw
 * EmptyStackException.
 */
package interpreter;

import java.util.Stack;
import java.util.Vector;

public final class FrameStack{
	
	private Stack frames;

	public FrameStack(){
		frames = new Stack();
	}

	public final void push( Frame frame ){
		frames.push( frame );
	}

	public final Frame pop(){
		return( ( Frame )frames.pop() );
	}

	public final Frame peek(){
		return( ( Frame ) frames.peek() );
	}

	public final void setCurrentLine( int currentLine ){
		Frame frame = peek();
		frame.setCurrentLine( currentLine );
	}

	public final void setFunctionName( String name ){
		Frame frame = peek();
		frame.setName( name );
	}

	public final String getFunctionName(){
		Frame frame = peek();
		return frame.getName();
	}

	public final void setFrameRange( int startLine, int endLine ){
		Frame frame = peek();
		frame.setStartLine( startLine );
		frame.setEndLine( endLine );
	}

	public final int getStartLine(){
		Frame frame = peek();
		return frame.getStartLine();
	}

	public final int getEndLine(){
		Frame frame = peek();
		return frame.getEndLine();
	}

	public final int getCurrentLine(){
		Frame frame = peek();
		return frame.getCurrentLine();
	}
	
	public final Vector getFrames(){
		// Returns the live stack itself, so changes made through the returned Vector also change
		// the frames kept here.
		return frames;
	}
}
