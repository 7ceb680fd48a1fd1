/*
 * Keeps at most one highlight per listener: each caret update removes the one added last time,
 * found by its stored tag, then adds a new one over the paragraph element around the caret, its
 * newline included.
 */
package ralbevel;

import java.awt.Color;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

// Highlights the paragraph that contains the caret
public final class CaretHighlighter implements CaretListener  
{
	/**
	 * Pure yellow, used when no colour is given, which is always the case through the public
	 * constructor.
	 */
	static final Color highlightColor = new Color(255, 255, 0);
	private Highlighter.HighlightPainter painter;
	/**
	 * Tag returned by the last addHighlight call, or null when no highlight is present.
	 */
	private Object highlightTag;
	
	public CaretHighlighter()
	{
		this(null);
	}
	
	private CaretHighlighter(Color color)
	{
		if (color != null)
			painter = new DefaultHighlighter.DefaultHighlightPainter(color);
		else
			painter = new DefaultHighlighter.DefaultHighlightPainter(highlightColor);
	}
	
	public final void caretUpdate(CaretEvent e) 
	{
		JTextComponent component;
		Highlighter highlighter;
		Element paragraph;
        int start, end;
		
		component = (JTextComponent)e.getSource();
		if (component != null && highlightTag != null) {
			highlighter = component.getHighlighter();
			highlighter.removeHighlight(highlightTag);
			highlightTag = null;
		}
		paragraph = Utilities.getParagraphElement(component, component.getCaretPosition());
		start = paragraph.getStartOffset();
        end = paragraph.getEndOffset();
        
		try {
			highlightTag = component.getHighlighter().addHighlight(start, end, painter);
		}
		catch (BadLocationException ble) {
			ble.printStackTrace();
		}
	}
}
