/*
 * Adds spreadsheet-style Ctrl+C and Ctrl+V to a JTable, moving tab-separated rows between the
 * selected cells and the system clipboard. The constructor registers this object as the keyboard
 * action for each allowed key, tagged with the command "Copy" or "Paste", and actionPerformed
 * branches on that command. The table is held only through a WeakReference. Every copy and paste
 * goes through the table's getValueAt and setValueAt, so the table model decides how pasted
 * strings are stored.
 */
package edu.bu.qsad.app.shooter.io;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class ExcelAdapter implements ActionListener {
	
	private Clipboard _clipboard;
	/**
	 * Held weakly, so this listener, which the table references through its key bindings, adds no
	 * strong reference back to the table.
	 */
	private WeakReference _tableRef;
	private boolean _allowCopy;
	private boolean _allowPaste;
        
	public ExcelAdapter(JTable table) {
		this(table, true, true);
	}

	public ExcelAdapter(JTable table, boolean allowCopy, boolean allowPaste) {
		this._clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		this._tableRef = new WeakReference(table);
		this._allowCopy = allowCopy;
		this._allowPaste = allowPaste;

		// Ctrl+C / Ctrl+V key strokes
		KeyStroke copy  = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);

		// Add Copy and/or Paste
		if (this._allowCopy) {
			// WHEN_FOCUSED makes the keys act only while the table itself has keyboard focus.
			table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
		}
		if (this._allowPaste) {
			table.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);
		}
	}

	public void actionPerformed(ActionEvent evt) {

    System.out.println("ExcelAdaptor.actionPerformed: " + evt);
    JTable table = (JTable) this._tableRef.get();
    
		if (evt.getActionCommand().equals("Copy")) {
			StringBuffer sb = new StringBuffer();

			//check that the selection range is contiguous  
			int numRows = table.getSelectedRowCount();
			int numCols = table.getSelectedColumnCount();
			int[] rowIndices = table.getSelectedRows();
			int[] colIndices = table.getSelectedColumns();
			// Copies only a contiguous block, where the first-to-last span must match the count.
			// Rows 2,3,4 pass (4-2 = 3-1). Rows 2,4 fail, and nothing is copied, as with no selection.
			if (numRows > 0 && numCols > 0 &&
				numRows-1 == rowIndices[rowIndices.length-1]-rowIndices[0] &&
				numRows == rowIndices.length &&
				numCols-1 == colIndices[colIndices.length-1]-colIndices[0] &&
				numCols == colIndices.length) {

				// copy selection to the clipboard
				for (int rowCtr=0; rowCtr<numRows; rowCtr++) {
					for (int colCtr=0; colCtr<numCols; colCtr++) {
						// Each cell is written as the toString text of its getValueAt object; a
						// 2x3 block gives two lines of three tab-separated values, and each line
						// ends in a newline.
						sb.append(table.getValueAt(rowIndices[rowCtr], colIndices[colCtr]));
						if (colCtr < numCols-1) {
							sb.append('\t');
						}
					}
					sb.append('\n');
				}
				StringSelection stringSelection = new StringSelection(sb.toString());
				// The selection is its own clipboard owner, so nothing here reacts when another
				// program replaces the clipboard contents.
				this._clipboard.setContents(stringSelection, stringSelection);
			}
		} else if (evt.getActionCommand().equals("Paste")) {
			// Pasting starts at the first selected row and column; with no selected cell it does nothing.
			if (table.getSelectedRowCount() == 0 || table.getSelectedColumnCount() == 0) return;
			int startRow = (table.getSelectedRows())[0];
			int startCol = (table.getSelectedColumns())[0];
			try {
				// Reads the clipboard as plain text; if it holds no text, the exception is caught
				// below and nothing is pasted.
				String transferString = (String)this._clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
				StringTokenizer rowTokenizer = new StringTokenizer(transferString, "\n");
				int rowCtr = 0;
				while (rowTokenizer.hasMoreTokens()) {
					String rowString = rowTokenizer.nextToken();
					// StringTokenizer skips empty tokens, so two tabs in a row count as one
					// separator, and a blank line counts as no row at all.
					StringTokenizer colTokenizer = new StringTokenizer(rowString, "\t");
					int colCtr = 0;
					while (colTokenizer.hasMoreTokens()) {
						String value = colTokenizer.nextToken();
						// Cells past the table's last row or column are skipped, not added;
						// pasting a 3x3 block at row 9 of a 10-row table fills only row 9.
						if (startRow+rowCtr < table.getRowCount() && startCol+colCtr < table.getColumnCount()) {
							table.setValueAt(value, startRow+rowCtr, startCol+colCtr);
						}
						colCtr++;
					}
					rowCtr++;
				}
			} catch(Exception ex) {
				// The exception is only printed; any cells already set before it keep their new
				// values.
				ex.printStackTrace() ;
			}
		}
	}
}
