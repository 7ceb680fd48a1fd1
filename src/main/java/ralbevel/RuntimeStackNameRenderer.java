/*
 * Draws the function-name and offset cells of the runtime stack as centred text with a left edge
 * only. It adds a four-pixel bottom edge on the frame rows in RuntimeStackPanel.frameRows and a
 * one-pixel bottom edge on the last row, so these columns are boxed off per frame.
 */
package ralbevel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class RuntimeStackNameRenderer extends JLabel implements TableCellRenderer
{
	public final Component getTableCellRendererComponent(JTable table, Object value, 
						boolean isSelected, boolean hasFocus,
						int row, int column) 
	{
		String s = "";
		
		if (value == null) 
			s = "";
		else if (value instanceof String)
			s = (String)value;
		else if ((value instanceof Integer))
			s = ((Integer)value).toString();
		setText(s);
		if (RuntimeStackPanel.frameRows.contains(new Integer(row))) {
			setBorder(BorderFactory.createMatteBorder(0, 1, 4, 0, Color.black));
		} else {
			if (row == table.getRowCount() - 1)
				setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Color.black));
			else
				setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.black));
		}
		setHorizontalAlignment(JLabel.CENTER);
		return this;
	}
}
