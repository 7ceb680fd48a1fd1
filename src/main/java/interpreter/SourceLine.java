/*
 * Pairs one line of source text with a breakpoint flag that starts cleared and changes only
 * through setBreakpoint and clearBreakpoint.
 */
package interpreter;

public final class SourceLine{
	private String text;
	private boolean breakpoint;

	public SourceLine( String text ){
		this.text = text;
		breakpoint = false;
	}

	public final String getText(){
		return text;
	}

	public final void setBreakpoint(){
		breakpoint = true;
	}

	public final void clearBreakpoint(){
		breakpoint = false;
	}

	public final boolean hasBreakpoint(){
		return breakpoint;
	}
}
