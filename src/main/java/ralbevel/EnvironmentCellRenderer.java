/*
 * Renders each environment table cell as centred text with a one-pixel black border on all sides.
 * Strings and Integers become text, and anything else, including null, shows as blank.
 */
package ralbevel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class EnvironmentCellRenderer extends JLabel implements TableCellRenderer
{
	public final Component getTableCellRendererComponent(JTable table, Object value, 
						boolean isSelected, boolean hasFocus,
						int row, int column) 
	{
		String s;
		
		s = "";
		if (value == null) 
			s = "";
		else if (value instanceof String)
			s = (String)value;
		else if ((value instanceof Integer))
			s = ((Integer)value).toString();
		setText(s);
		setHorizontalAlignment(JLabel.CENTER);
		setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
		return this;
	}
}
