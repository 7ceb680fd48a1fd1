/*
 * Shows the interpreter's frames as a five-column table, one row per frame, and rebuilds every row
 * from the given list on each populate call. All five columns share one EnvironmentCellRenderer,
 * and with zero intercell spacing its cell borders form the grid.
 */
package ralbevel;

import interpreter.Frame;
import constrain.UndoableBindings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class EnvironmentStackPanel extends JPanel 
{
	private JScrollPane scrollPane;
	private JTable table;
	private Vector headers;
	private DefaultTableModel tableModel;
	
	public EnvironmentStackPanel() 
	{
		initialize();
	}
	
	private void initialize() 
	{
		TableColumnModel cm;
		TableCellRenderer cr;
		TitledBorder myBorder;
		
		myBorder = BorderFactory.createTitledBorder("ENVIRONMENT STACK");	
		myBorder.setTitleJustification(TitledBorder.CENTER);
		myBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
		setBorder(myBorder);
		
		headers = new Vector();
		headers.add("Symbol Table");
		headers.add("Start");
		headers.add("End");
		headers.add("Name");
		headers.add("Current");
		tableModel = new DefaultTableModel(headers, 0);
		table = new JTable(tableModel);
		// Reordering is disabled because populate fills the columns by position.
		table.getTableHeader().setReorderingAllowed(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		cm = table.getColumnModel();
		// These are preferred widths only, leaving most of the room to the symbol-table column.
		cm.getColumn(0).setPreferredWidth(100);
		cm.getColumn(1).setPreferredWidth(5);
		cm.getColumn(2).setPreferredWidth(5);
		cm.getColumn(3).setPreferredWidth(20);
		cm.getColumn(4).setPreferredWidth(5);
		cr = new EnvironmentCellRenderer();
		cm.getColumn(0).setCellRenderer(cr);
		cm.getColumn(1).setCellRenderer(cr);
		cm.getColumn(2).setCellRenderer(cr);
		cm.getColumn(3).setCellRenderer(cr);
		cm.getColumn(4).setCellRenderer(cr);
		scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	protected final void clearRows()
	{
		tableModel.setRowCount(0);
	}
	
	// Frames are listed top of stack first; -2 marks a missing value
	protected final void populate(Vector frames)
	{
		int start, end, current;
		UndoableBindings ub;
		Frame f;
		Vector v;
		String s, sa, sb;
		
		tableModel.setRowCount(0);
		// Walking from the last element down puts the last frame in row 0; with frames [a, b, c]
		// the rows read c, b, a.
		for (int i=frames.size() - 1; i>=0; i--) {
			f = (Frame)frames.get(i);
			ub = f.getLocals();
			v = new Vector();
			v.add(ub.describe());
			start = f.getStartLine();
			// Start, end and current line each go through the same -2 check, and a null name also
			// becomes a dash, so any empty column shows "-".
			if (start == -2)
				sa = "-";
			else
				sa = Integer.toString(start);
			v.add(sa);
			end = f.getEndLine();
			if (end == -2)
				sa = "-";
			else
				sa = Integer.toString(end);
			v.add(sa);
			s = f.getName();
			if (s == null) s = "-";
			v.add(s);
			current = f.getCurrentLine();
			if (current == -2)
				sb = "-";
			else
				sb = Integer.toString(current);
			v.add(sb);
			tableModel.addRow(v);
		}
	}
}
