/*
 * Redraws the interpreter's runtime stack as a table with one row per stored value, running from
 * the top of the stack down. refresh reads four lists from the stack and writes each value, with
 * its name if it has one, into the third column. It labels each frame's first value with the
 * function name, a pointer and offset 0, and numbers the later values within the frame. It also
 * refills the static frameRows list that both custom renderers read, so it must run before the
 * table repaints.
 */
package ralbevel;

import interpreter.RuntimeStack;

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

public final class RuntimeStackPanel extends JPanel 
{
	private JScrollPane scrollPane;
	private JTable table;
	private Vector headers;
	private DefaultTableModel tableModel;
	/**
	 * Row indexes, as Integers, whose cells draw the thick frame edge; static, so every panel
	 * instance shares it.
	 */
	protected static Vector frameRows = new Vector();
	
	public RuntimeStackPanel() 
	{
		initialize();
	}
	
	private void initialize() 
	{
		TableColumnModel cm;
		TableCellRenderer cellRenderer;
		TableCellRenderer cellRenderer2;
		TitledBorder myBorder;
		
		myBorder = BorderFactory.createTitledBorder("RUNTIME STACK");	
		myBorder.setTitleJustification(TitledBorder.CENTER);
		myBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
		setBorder(myBorder);
		
		headers = new Vector();
		headers.add("Function Name");
		headers.add("Offset");
		headers.add("Runtime Stack");
		headers.add("Frame Pointers");
		tableModel = new DefaultTableModel(headers, 0);
		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		cm = table.getColumnModel();
		cellRenderer2 = new RuntimeStackNameRenderer();
		cm.getColumn(0).setCellRenderer(cellRenderer2);
		cm.getColumn(1).setCellRenderer(cellRenderer2);
		cellRenderer = new RuntimeStackCellRenderer();
		cm.getColumn(2).setCellRenderer(cellRenderer);
		cm.getColumn(0).setPreferredWidth(50);
		cm.getColumn(1).setPreferredWidth(10);
		cm.getColumn(2).setPreferredWidth(100);
		cm.getColumn(3).setPreferredWidth(50);
		scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	protected final void clearRows()
	{
		tableModel.setRowCount(0);
	}
	
	// Rows are shown with the top of the stack first
	protected final void refresh(RuntimeStack stack)
	{
		Vector frameBases, values, names, functionNames;
		Integer I;
		int val, frameIndex, topFrameIndex, fp, functionIndex;

		frameBases = stack.getFrameBases();
		values = stack.getValues();
		names = stack.getNames();
		functionNames = stack.getFunctionNames();
		tableModel.setRowCount(0);
		// Needs at least one frame base; the last one is the value index where the top frame
		// starts.
		topFrameIndex = (Integer)frameBases.get(frameBases.size() - 1);
		if (values.size() > topFrameIndex) {
			tableModel.setRowCount(values.size());
		} else {
			// the top frame is still empty, so give it a row of its own
			tableModel.setRowCount(values.size() + 1);
			if (functionNames.size() >= frameBases.size())
				tableModel.setValueAt(functionNames.get(functionNames.size() - 1), 
								  0, 0);
			tableModel.setValueAt("<---  " + topFrameIndex, 0, 3);
		}
		frameRows.clear();
		// Value index fp lands in row (rowCount - 1) - fp; with five values and bases [0, 3],
		// frameRows becomes [1], the row of the top frame's first value. The first base is
		// skipped.
		for (int i=1; i<frameBases.size(); i++) {
			fp = (Integer)frameBases.get(i);
			frameRows.add(new Integer((tableModel.getRowCount() - 1) - fp));
		}
		for (int i=values.size() - 1; i>=0; i--) {
			I = (Integer)values.get(i);
			String s = (String)names.get(i);
			if (s == null) 
				s = "";
			else
				s = s + ':';
			s = s + I.toString();
			tableModel.setValueAt(s, tableModel.getRowCount() - 1 - i, 2);	
		}
		frameIndex = 0;
		functionIndex = 0;
		fp = (Integer)frameBases.get(0);
		val = 0;
		// Offset counts the values since the latest frame base. With bases [0, 3] and five values,
		// indexes 0 to 4 get offsets 0, 1, 2, 0, 1, and a function name is taken in order at each
		// base while names remain.
		for (int i=0; i<values.size(); i++) {
			if (fp == i) {
				if (functionIndex < functionNames.size()) {
					tableModel.setValueAt(functionNames.get(functionIndex), tableModel.getRowCount() - 1 - i, 0);
					functionIndex++;
				}
				tableModel.setValueAt("<---  " + fp, tableModel.getRowCount() - 1 - i, 3);
				val = 0;
				frameIndex++;
				if (frameIndex < frameBases.size())
					fp = (Integer)frameBases.get(frameIndex);
				else 
					fp = -1;
			} else {
				val++;
			}
			tableModel.setValueAt(val, tableModel.getRowCount() - 1 - i, 1);
		}
	}
}
