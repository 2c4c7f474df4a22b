/*
 * Shows two double arrays as a two-column X/Y table, formatting each value with at most four
 * fraction digits and parsing edited or pasted text back into the same arrays. The arrays are
 * stored by reference and written in place, so the caller that passed them sees every change.
 */
package edu.bu.qsad.app.shooter.io;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class FunctionTableModel extends AbstractTableModel{
    private double[] x = {};
    private double[] y = {};
    private NumberFormat nf = new DecimalFormat();
    
    public FunctionTableModel(double[] x, double[] y) {
        this.x = x;
        this.y = y;
        this.nf.setMaximumFractionDigits(4);
    }

    public int getRowCount() {
        // The row count comes from x alone.
        if(x != null)
            return x.length;
        
        return 0;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {        
        // A cell outside its array, or in a column other than 0 or 1, reads as 0.
        Double val = new Double("0.0");
        if(column == 0 && row >= 0 && row < x.length) {
            val = new Double(x[row]);
        } else if (column == 1 && row >= 0 && row < y.length) {
            val = new Double(y[row]);
        }
        return nf.format(val);
    }

    /**
     * Takes pasted text, read in the format the cells show. Text that does not parse is ignored.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        try {
            // Parses with the same DecimalFormat used for display, so text in the shown form,
            // grouping separators included, reads back as a number.
            double v = nf.parse(value.toString()).doubleValue();
            // Any column other than 0 writes to y.
            if(column == 0) {
                x[row] = v;
            } else {
                y[row] = v;
            }
            fireTableCellUpdated(row, column);
        } catch (ParseException e) {
        }
    }

    @Override
    public String getColumnName(int column) {
        if(column == 0) {
            return "X";
        } else if (column == 1) {
            return "Y";
        }
        return "";
    }
}
