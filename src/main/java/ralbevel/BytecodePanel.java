/*
 * Shows a loaded bytecode program, one styled text line per instruction, and lets a single mouse
 * click toggle a breakpoint. The panel keeps its own list of line strings and rebuilds the whole
 * document from it on every change, so document offsets are running sums of the strings' lengths.
 * Breakpoint state lives in the ViewerWindow, and the panel mirrors it by swapping each line's
 * bullet prefix. A CaretHighlighter colours the line under the caret, so moving the caret is what
 * highlights a line and brings it into view.
 */
package ralbevel;

import interpreter.ProgramLoader;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public final class BytecodePanel extends JPanel 
{
	private JScrollPane scrollPane;
	private JTextPane textPane;
	/**
	 * Must match the document text exactly, since offsets are derived from these lengths; every
	 * line ends in a newline except the last.
	 */
	private Vector lines;
	private StyledDocument document;
	private ViewerWindow model;
	
	public BytecodePanel(ViewerWindow model) 
	{
		this.model = model;
		
		initialize();
	}

	private void initialize() 
	{
		TitledBorder myBorder;
		
		myBorder = BorderFactory.createTitledBorder("BYTECODE FILE");	
		myBorder.setTitleJustification(TitledBorder.CENTER);
		myBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
		setBorder(myBorder);
		
		lines = new Vector();
		lines.add("SELECT FILE->OPEN TO LOAD A FILE");
		textPane = new JTextPane();
		textPane.setEditable(false);
		// Presses, releases and drags are emptied below, so the mouse never moves the caret; a
		// single click only toggles a breakpoint.
		textPane.setCaret(new DefaultCaret()
		{
			// A single click toggles the breakpoint on the clicked line
			public final void mouseClicked(MouseEvent event)
			{
				Point point;
				int offset, lineIndex;
				
				if (event.getClickCount() == 1) {
					point = event.getPoint();
					offset = textPane.viewToModel(point);
					lineIndex = lineAtOffset(offset);
					// lineAtOffset gives -1 for points past the text, so such clicks do nothing.
					if (lineIndex >= 0 && lineIndex < lines.size()) {
						if (model.hasBreakpoint(lineIndex)) {
							model.setBreakpoint(lineIndex, false);
							setBreakpoint(lineIndex, false);
						} else {
							model.setBreakpoint(lineIndex, true);
							setBreakpoint(lineIndex, true);
						}
					}
				}			
			}
			public final void mousePressed(MouseEvent event) { }
			public final void mouseReleased(MouseEvent event) { }
			public final void mouseDragged(MouseEvent event) { }
		});
		textPane.addCaretListener(new CaretHighlighter());
		document = textPane.getStyledDocument();
		addStyles(document);
		try {
			for (int i=0; i<lines.size(); i++)
				document.insertString(document.getLength(), (String)lines.get(i), 
									  document.getStyle("large"));
		}
		catch (BadLocationException e) {
			System.out.println("Couldn't insert initial text into text pane.");
		}
		scrollPane = new JScrollPane(textPane);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	protected final void loadBytecode(ProgramLoader loader, String fileName)
	{
		StyledDocument doc;
		TitledBorder myBorder;
		
		try {
			myBorder = BorderFactory.createTitledBorder("BYTECODE FILE:   " + fileName);	
			myBorder.setTitleJustification(TitledBorder.CENTER);
			myBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
			setBorder(myBorder);
			lines.clear();
			document.remove(document.getStartPosition().getOffset(), document.getLength());
			// Marked lines get a bullet and three spaces, others five spaces; setBreakpoint keeps
			// this layout.
			for (int i=0; i<loader.getLineCount(); i++) 
				if (loader.isMarked(i))
					lines.add("\u2022   " + loader.getLine(i) + "\n");
				else
					lines.add("     " + loader.getLine(i) + "\n");
			// the last line gets no trailing newline
			String s = (String)lines.get(lines.size() - 1);
			// Needs at least one loaded line, since the last element is read here.
			s = s.substring(0, s.length() - 1);
			lines.setElementAt(s, lines.size() - 1);
			doc = textPane.getStyledDocument();
			for (int i=0; i<lines.size(); i++)
				doc.insertString(doc.getLength(), (String)lines.get(i), 
								 doc.getStyle("large"));
			textPane.setCaretPosition(0);
		}
		catch (BadLocationException e) {
			System.out.println("Couldn't insert text into text pane.");
			e.printStackTrace();
		}
	}
	
	private void refreshText()
	{
		StyledDocument doc;
		int pos;
		
		try {
			// Saved because removing all text leaves the caret at offset zero; restoring it keeps
			// the view where it was.
			pos = textPane.getCaretPosition();
			document.remove(document.getStartPosition().getOffset(), document.getLength());
			doc = textPane.getStyledDocument();
			for (int i=0; i<lines.size(); i++)
				doc.insertString(doc.getLength(), (String)lines.get(i), 
								 doc.getStyle("large"));
			textPane.setCaretPosition(pos);
		}
		catch (BadLocationException e) {
			System.out.println("Couldn't insert text into text pane.");
			e.printStackTrace();
		}
	}
	
	private void scrollToLine(int lineIndex)
	{
		int offset;
		
		offset = 0;
		for (int i=0; i<lineIndex; i++) 
			offset += ((String)lines.get(i)).length();
		textPane.setCaretPosition(offset);
	}
	
	// Returns the index of the line containing the given document offset, or -1
	private int lineAtOffset(int offset)
	{
		int lineIndex, lineOffset;
		
		lineIndex = 0;
		lineOffset = -1;
		for (int i=0; i<lines.size(); i++) {
			lineOffset += ((String)lines.get(i)).length();
			if (offset <= lineOffset) return lineIndex;
			lineIndex++;
		}
		return -1;
	}
	
	protected final void showLine(int lineIndex)
	{
		scrollToLine(lineIndex);
	}
	
	private static void addStyles(StyledDocument doc) 
	{
		Style regular, large;
		Style def;
		
		def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		regular = doc.addStyle("regular", def);
		// regular takes this family through its parent def, and large adds a 14-point size on top
		// of regular.
		StyleConstants.setFontFamily(def, "SansSerif");
		large = doc.addStyle("large", regular);
		StyleConstants.setFontSize(large, 14);
	}
	
	private void setBreakpoint(int lineIndex, boolean set)
	{
		String s, s2;
		
		s = (String)lines.get(lineIndex);
		// Setting turns the first two of five leading spaces into a bullet, leaving bullet plus
		// three spaces; clearing swaps the bullet for two spaces, back to five.
		if (set) {
			s2 = s.substring(2);
			s = "\u2022" + s2;
		} else {
			s2 = s.substring(1);
			s = "  " + s2;
		}
		lines.set(lineIndex, s);
		refreshText();
	}
}
