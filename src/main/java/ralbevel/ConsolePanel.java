/*
 * Read-only scrolling text area inside a titled border that collects text through append and
 * empties it through clear.
 */
package ralbevel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public final class ConsolePanel extends JPanel 
{
	private JTextArea textArea;
	private JScrollPane scrollPane;
	
	public ConsolePanel() 
	{
		initialize();
	}
	
	private void initialize() 
	{
		TitledBorder myBorder;
		
		myBorder = BorderFactory.createTitledBorder("CONSOLE");	
		myBorder.setTitleJustification(TitledBorder.CENTER);
		myBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
		setBorder(myBorder);
		
		textArea = new JTextArea();
		textArea.setEditable(false);
		scrollPane = new JScrollPane(textArea);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Text is added exactly as given, so callers supply any newlines.
	 */
	protected final void append(String text)
	{
		textArea.append(text);
	}
	
	protected final void clear()
	{
		// Setting null text empties the area.
		textArea.setText(null);
	}
}
