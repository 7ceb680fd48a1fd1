/*
 * Draws one runtime-stack value cell, padding a "name:value" string so the values line up. It
 * picks its border from the row's position and from RuntimeStackPanel.frameRows, which the panel
 * fills before the table repaints.
 */
package ralbevel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class RuntimeStackCellRenderer extends JLabel implements TableCellRenderer
{
	public final Component getTableCellRendererComponent(JTable table, Object value, 
						boolean isSelected, boolean hasFocus,
						int row, int column) 
	{
		String s, text, s2;
		int i;
		
		if (value == null) 
			s = "";
		else
			s = (String)value;
		// For "x:5" the text becomes "  x:     5"; a name beginning "[]" gets one space fewer
		// after the colon, and a bare value gets nine leading spaces.
		if ((i = s.indexOf(':')) != -1) {
			s2 = s.substring(0, i+1);
			if (s2.substring(0, 2).equals("[]"))
				text = "  " + s2 + "    " + s.substring(i+1);
			else
				text = "  " + s2 + "     " +  s.substring(i+1);
		} 
		else {
			text = "         " + s;
		}
		setText(text);
		
		// a thick bottom edge marks the start of a frame
		if (RuntimeStackPanel.frameRows.contains(new Integer(row))) {
			if (row == 0)
				setBorder(BorderFactory.createMatteBorder(1, 1, 4, 1, Color.black));
			else
				setBorder(BorderFactory.createMatteBorder(0, 1, 4, 1, Color.black));
		} else {
			if (row == 0)
				setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
			else
				setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.black));
		}
		return this;
	}
}
