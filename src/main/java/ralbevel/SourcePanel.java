/*
 * Shows the loaded source program with a line number before each line and highlights the line it
 * is told to show. The panel keeps its own list of line strings, each ending in a newline, and
 * builds the document text from that list, so a line's start offset is the sum of the lengths of
 * the lines before it. The mouse never moves the caret; only highlightLine does. The
 * CaretHighlighter colours the line under the caret only between attachCaretListener and
 * detachCaretListener.
 */
package ralbevel;

import interpreter.SourceLine;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public final class SourcePanel extends JPanel 
{
	private JScrollPane scrollPane;
	private JTextPane textPane;
	private Vector lines;
	private StyledDocument document;
	/**
	 * Created once so that detachCaretListener removes the same instance that attachCaretListener
	 * added.
	 */
	private CaretListener caretListener;
	
	public SourcePanel() 
	{
		initialize();
	}
	
	private void initialize() 
	{
		TitledBorder myBorder;
		
		myBorder = BorderFactory.createTitledBorder("SOURCE FILE");	
		myBorder.setTitleJustification(TitledBorder.CENTER);
		myBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
		setBorder(myBorder);
		
		lines = new Vector();
		lines.add("SELECT FILE->OPEN TO LOAD A FILE");
		textPane = new JTextPane();
		textPane.setEditable(false);
		// the caret ignores the mouse; the pane is read-only
		textPane.setCaret(new DefaultCaret()
		{
			public final void mouseClicked(MouseEvent event) { }
			public final void mousePressed(MouseEvent event) { }
			public final void mouseReleased(MouseEvent event) { }
			public final void mouseDragged(MouseEvent event) { }
		});
		caretListener = new CaretHighlighter();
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
	
	protected final void loadSource(Vector sourceLines, String fileName)
	{
		StyledDocument doc;
		TitledBorder myBorder;
		
		try {
			myBorder = BorderFactory.createTitledBorder("SOURCE FILE:   " + fileName);	
			myBorder.setTitleJustification(TitledBorder.CENTER);
			myBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
			setBorder(myBorder);
			lines.clear();
			document.remove(document.getStartPosition().getOffset(), document.getLength());
			for (int i=0; i<sourceLines.size(); i++) 
				if (i < 9)
					lines.add((i + 1) + ".    " + ((SourceLine)sourceLines.get(i)).getText() + "\n");
				else
					lines.add((i + 1) + ".   " + ((SourceLine)sourceLines.get(i)).getText() + "\n");
			doc = textPane.getStyledDocument();
			for (int i=0; i<lines.size(); i++)
				doc.insertString(doc.getLength(), (String)lines.get(i), 
								 doc.getStyle("regular"));
			textPane.setCaretPosition(0);
		}
		catch (BadLocationException e) {
			System.out.println("Couldn't insert initial text into text pane.");
			e.printStackTrace();
		}
	}
	
	private static void addStyles(StyledDocument doc) 
	{
		Style regular, large;
		Style def;
		
		def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		regular = doc.addStyle("regular", def);
		StyleConstants.setFontFamily(def, "SansSerif");
		large = doc.addStyle("large", regular);
		StyleConstants.setFontSize(large, 14);
	}
	
	protected final void attachCaretListener()
	{
		textPane.addCaretListener(caretListener);
	}
	
	protected final void detachCaretListener()
	{
		textPane.removeCaretListener(caretListener);
	}
	
	private void scrollToLine(int lineIndex)
	{
		int offset;
		
		offset = 0;
		for (int i=0; i<lineIndex; i++) 
			offset += ((String)lines.get(i)).length();
		textPane.setCaretPosition(offset);
	}
	
	protected final void highlightLine(int lineIndex)
	{
		// Negative indexes are ignored, leaving the caret and highlight where they were.
		if (lineIndex >= 0) 
			scrollToLine(lineIndex);
	}
}
