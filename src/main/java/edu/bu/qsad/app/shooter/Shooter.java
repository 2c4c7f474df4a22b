/*
 * Builds a Swing panel for exploring one dimensional potential functions held in a Workspace: the
 * user picks a function, sets a trial energy, and sees the potential and a Numerov-integrated wave
 * function, with forbidden regions shaded. Energy edits from the text field, buttons, keys or
 * meter go to EnergySetter, whose notifications reach update(), which stores the energy in the
 * function's parameters and runs computeWaveFunction and then updatePlot. Edits to the function
 * itself (observed Fx, cutoff, count, selection) go through functionChanged, which refreshes
 * ranges, resamples x and y, and then recomputes the wave function. The sample arrays x, y and
 * wf1, the selected function pf and the region vectors are shared by all of these. getJMenuBar
 * must run before any function is selected, because it creates fileActions and the view menu items
 * that setPotentialFunction and updatePlotParams use.
 */
package edu.bu.qsad.app.shooter;

import edu.bu.qsad.app.shooter.io.EnergyLevel;
import edu.bu.qsad.app.shooter.io.ExcelAdapter;
import edu.bu.qsad.app.shooter.io.FunctionTableModel;
import edu.bu.qsad.app.shooter.io.PlotParams;
import edu.bu.qsad.app.shooter.io.PotentialFunction;
import edu.bu.qsad.app.shooter.io.PotentialFunctionFactory;
import edu.bu.qsad.app.shooter.io.Workspace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

/**
 * Estimates the eigenstates of one dimensional potential functions using the
 * shooting method.
 */
public class Shooter extends JPanel
    implements WindowListener, ScalarListener, Observer {

    /* version, build info */
    static final String build_info = "Schrödinger Shooter (2.2 build 0040)";
    /**
     * Read only by computeWaveFunction, inside its normalization branch.
     */
    private boolean debug = false;
    public void setDebug(boolean b) { debug = b; }

    /* color constants */
    public final static Color slategrey = new Color(0x667A99);
    public final static Color bgColor = Color.white;
    public final static Color fgColor = Color.black;

    /* plot color indicies */
    public final static int pe_idx = 0; // potential energy function V(x)
    /**
     * Each index selects both the PtPlotCanvas dataset a series is added to and its colour through
     * getColor, so the legend built in initialize matches the curves drawn in updatePlot; axis_idx
     * is shared by the axis lines and the cutoff lines.
     */
    public final static int ke_idx = 2; // kinetic energy function KE(x)
    public final static int energy_idx = 7; // constant energy, psuedo-function E
    public final static int wf_idx = 1; // the wave function
    public final static int forbidden_idx = 4; // the forbidden region, presented as instances of a psuedo-function, V(x)>E
    public final static int axis_idx = 3; // axis function index
    
    /* is this an Applet or Application */
    private boolean isApplet = false;

    /* the active workspace */
    Workspace workspace = new Workspace();
    /**
     * Selecting the new workspace's current function refreshes every control, so fileActions and
     * the menus from getJMenuBar must already exist.
     */
    public void setWorkspace(Workspace s) { workspace = s; setPotentialFunction(s.getSelectedPotentialFunction()); updateSelectMenu(); }
    public Workspace getWorkspace() { return workspace; }

    /* the Numerov computation engine */
    private Computation computation = new Computation();
    
    /* data points */
    private double[] intersect = new double[2];
    /**
     * x, y and wf1 start empty; updateShooterParams sizes them to the shooter count,
     * computePotentialFunction fills x with sample positions and y with f(x), and
     * computeWaveFunction replaces wf1 with the numerov4 result.
     */
    private double[] x = new double[0];
    private double[] y = new double[0];
    private double[] wf1 = new double[0];
    /**
     * shadedRegions holds start/end x pairs of forbidden intervals, which are drawn as filled
     * spans; forbiddenRegions holds every crossing x, which is drawn as a vertical line.
     */
    private Vector shadedRegions = new Vector();
    private Vector forbiddenRegions = new Vector();

    /* the active potential function */
    private PotentialFunction pf = null;

    /* UI components for selecting the energy level */
    private EnergySetter energySetter = null;

    /* energy meter UI components */
    private Meter energyMeter = null;
    private JPanel energyPanel = null;
    private JTextField energyText = null;
    private JLabel exponentLabel = null;
    private ExponentLabel exponentLabel2 = null;

    /* potential function and wave function plots */
    private PtPlotCanvas potentialPlot = null;
    private PtPlotCanvas wfPlot = null;

    /* plot legend */
    private PlotLegend legend = null;
    
    /* plot container panel */
    private PlotContainer plotContainer = null;

    /* editor panel */
    private JPanel editorPanel = null;
    private JPanel northPanel = null;

    /* function icons */
    JLabel equation = null;
    /**
     * Applied to the equation label only when the selected function supplies an equation icon.
     */
    Border equationBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4,8,4,8), BorderFactory.createEtchedBorder());
    JLabel functionLabel = null;

    /* actions for file-related menu items */
    FileActions fileActions = null;

    /* menus */
    JMenuBar menuBar = null;
    JMenu fileMenu = null;
    JMenuItem exitMenu = null;
    JMenu selectMenu = null;
    JMenu energyMenu = null;    
    JMenu selectEnergyMenu = null;
    ButtonGroup selectEnergyGroup = new ButtonGroup();
    JMenu editMenu = null;
    JMenu exportMenu = null;
    JMenuItem copyEnergyLevelsMenu = null;
    JMenuItem exportEnergyLevelsMenu = null;
    JMenuItem copyWfData = null;
    JMenuItem exportWfMenu = null;
    JMenuItem copyPfData = null;
    JMenuItem exportPfMenu = null;
    JMenu viewMenu = null;
    JMenuItem showKineticEnergyMenu = null;
    JMenuItem showDotsMenu = null;
    JMenuItem showCutoffMenu = null;
    JMenuItem showAxesMenu = null;
    JMenuItem showEnergyMenu = null;
    JMenuItem showForbiddenRegionMenu = null;
    JMenu uiMenu = null;
    ButtonGroup selectGroup = null; 

    /* File Menu Action Listeners */
    public JMenuBar getJMenuBar() {

	// The bar is built once, and later calls return the same instance, so the menu fields below
	// are only valid after the first call.
	if ( menuBar != null )
	    return menuBar;

	/* create the file actions */
	fileActions = new FileActions(this);

	/* create the menu bar items */
	JMenuItem mi = null;
	fileMenu = new JMenu("File");
	fileMenu.add(fileActions.getNewMenu());
	fileMenu.add(fileActions.getOpenMenu());
	fileMenu.add(fileActions.getWorkspaceMenu());
	exportMenu = new JMenu("Export");
	// Stays disabled until functionChanged sees a selected function.
	exportMenu.setEnabled(false);
	fileMenu.addSeparator();
	fileMenu.add(exportMenu);
	fileMenu.addSeparator();
	fileMenu.add(fileActions.getSaveMenu());
	fileMenu.add(fileActions.getSaveAsMenu());
	fileMenu.add(fileActions.getCloseMenu());
	// isApplet must already be set by the constructor, since only this code reads it to decide
	// whether an Exit item exists.
	if ( ! isApplet ) {
	    exitMenu = new JMenuItem("Exit");
	    exitMenu.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    fileActions.exit();
		}
	    });
	    fileMenu.add(exitMenu);
	}

	selectMenu = new JMenu("Select");
	selectMenu.setEnabled(true);
	selectGroup = new ButtonGroup();

	energyMenu = new JMenu("Energy");
	mi = new JMenuItem("Save energy level");
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		Shooter.this.saveEnergyLevel();
	    }
	});
	energyMenu.add(mi);
	mi = new JMenuItem("Clear energy levels");
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		Shooter.this.clearEnergyLevels();
	    }
	});
	energyMenu.add(mi);
	energyMenu.addSeparator();
	selectEnergyMenu = new JMenu("Set energy");
	energyMenu.add(selectEnergyMenu);

	selectEnergyGroup = new ButtonGroup();

	editMenu = new JMenu("Edit");

	copyEnergyLevelsMenu = new JMenuItem("Copy saved energy levels");
	copyEnergyLevelsMenu.setToolTipText("Copy saved energy levels to system clipboard");
	copyEnergyLevelsMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		copyEnergyLevelsToClipboard();
	    }
	});
	editMenu.add(copyEnergyLevelsMenu);

	exportEnergyLevelsMenu = new JMenuItem("Saved energy levels...");
	exportEnergyLevelsMenu.setToolTipText("Export saved energy levels to a file");
	exportEnergyLevelsMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		exportEnergyLevels();
	    }
	});
	exportMenu.add(exportEnergyLevelsMenu);

	copyWfData = new JMenuItem("Copy wave function data");
	copyWfData.setToolTipText("copy wave function data to system clipboard");
	copyWfData.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		copyWaveFunctionDataToClipboard();
	    }
	});
	editMenu.add(copyWfData);

	exportWfMenu = new JMenuItem("Wave function data...");
	exportWfMenu.setToolTipText("export wave function data to a file");
	exportWfMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		exportWaveFunctionData();
	    }
	});
	exportMenu.add(exportWfMenu);

	copyPfData = new JMenuItem("Copy potential function data");
	copyPfData.setToolTipText("copy potential function data to system clipboard");
	copyPfData.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		copyPotentialFunctionData();
	    }
	});
	editMenu.add(copyPfData);

	exportPfMenu = new JMenuItem("Potential function data...");
	exportPfMenu.setToolTipText("export potential function data to a file");
	exportPfMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		exportPotentialFunctionData();
	    }
	});
	exportMenu.add(exportPfMenu);

	viewMenu = new JMenu("View");

	showDotsMenu = new JCheckBoxMenuItem("Dots");
	showDotsMenu.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if ( pf != null ) {
		    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		    // The listener only acts when the menu state differs from the stored PlotParams value,
		    // so updatePlotParams can set the check mark from a function's saved state without
		    // marking it modified or replotting.
		    boolean change = pf.getPlotParams().isShowDots() != selected;
		    if ( change ) {
			// Only the first change flips the modified flag and refreshes the file menus; later
			// changes just update the parameter.
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			pf.getPlotParams().setShowDots(selected);
			updatePlot();
		    }
		}
	    }
	});
	// Calling setSelected after the listener is attached fires it, but the listener does nothing
	// while no function is selected.
	showDotsMenu.setSelected(true);
	viewMenu.add(showDotsMenu);

	viewMenu.addSeparator();

	showKineticEnergyMenu = new JCheckBoxMenuItem("Kinetic energy");
	// Set before the listener is attached, so no event is fired for this initial state.
	showKineticEnergyMenu.setSelected(false);
	showKineticEnergyMenu.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if ( pf != null ) {
		    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		    boolean change = pf.getPlotParams().isShowKineticEnergy() != selected;
		    if ( change ) {
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			pf.getPlotParams().setShowKineticEnergy(e.getStateChange() == ItemEvent.SELECTED);
			updatePlot();
		    }
		}
	    }
	});
	viewMenu.add(showKineticEnergyMenu);

	showEnergyMenu = new JCheckBoxMenuItem("Energy");
	showEnergyMenu.setSelected(true);
	showEnergyMenu.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if ( pf != null ) {
		    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		    boolean change = pf.getPlotParams().isShowEnergy() != selected;
		    if ( change ) {
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			pf.getPlotParams().setShowEnergy(e.getStateChange() == ItemEvent.SELECTED);
			updatePlot();
		    }
		}
	    }
	});
	viewMenu.add(showEnergyMenu);

	showForbiddenRegionMenu = new JCheckBoxMenuItem("Forbidden Region");
	showForbiddenRegionMenu.setSelected(true);
	showForbiddenRegionMenu.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if ( pf != null ) {
		    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		    boolean change = pf.getPlotParams().isShowForbiddenRegion() != selected;
		    if ( change ) {
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			pf.getPlotParams().setShowForbiddenRegion(e.getStateChange() == ItemEvent.SELECTED);
			updatePlot();
		    }
		}
	    }
	});
	viewMenu.add(showForbiddenRegionMenu);
	
	showCutoffMenu = new JCheckBoxMenuItem("Cutoff");
	showCutoffMenu.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if ( pf != null ) {
		    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		    boolean change = pf.getPlotParams().isShowCutoff() != selected;
		    if ( change ) {
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			pf.getPlotParams().setShowCutoff(e.getStateChange() == ItemEvent.SELECTED);
			updatePlot();
		    }
		}
	    }
	});
	showCutoffMenu.setSelected(true);
	viewMenu.add(showCutoffMenu);

	viewMenu.addSeparator();
	
	showAxesMenu = new JCheckBoxMenuItem("Axes");
	showAxesMenu.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if ( pf != null ) {
		    boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		    boolean change = pf.getPlotParams().isShowAxes() != selected;
		    if ( change ) {
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			pf.getPlotParams().setShowAxes(e.getStateChange() == ItemEvent.SELECTED);
			updatePlot();
		    }
		}
	    }
	});
	showAxesMenu.setSelected(true);
	viewMenu.add(showAxesMenu);

	JMenu lookAndFeelMenu = new JMenu("Look & Feel");
	// Each item gets its own SetLookAndFeel carrying its index into looks, so a click applies
	// exactly that entry.
	for ( int i = 0; i < looks.length; ++i ) {
	    mi = new JMenuItem(looks[i].getName());
	    mi.addActionListener(new SetLookAndFeel(i));
	    lookAndFeelMenu.add(mi);
	}

	lookAndFeelMenu.setEnabled(true);
	lookAndFeelMenu.addSeparator();
	mi = new JMenuItem("Debug L&F Info");
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		for ( int i = 0; i < looks.length; ++i )
		    System.out.println(" "+i+": "+looks[i].getName()+": "+looks[i].getClassName()+": "+looks[i].toString());
	    }
	});
	lookAndFeelMenu.add(mi);

	viewMenu.addSeparator();
	mi = new JMenuItem("Show wave function data");
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		showWaveFunctionData();
	    }
	});
	viewMenu.add(mi);
	mi = new JMenuItem("Show potential function data");
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		showPotentialFunctionData();
	    }
	});
	viewMenu.add(mi);

	viewMenu.addSeparator();
	viewMenu.add(lookAndFeelMenu);

	menuBar = new JMenuBar();
	menuBar.add(fileMenu);
	menuBar.add(selectMenu);
	menuBar.add(energyMenu);
	menuBar.add(editMenu);
	menuBar.add(viewMenu);

	return menuBar;
    }

    /**
     * A snapshot of the look-and-feels installed when the panel is created; menu indices refer to
     * positions in this array.
     */
    private transient UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
    private class SetLookAndFeel implements ActionListener {
	private int idx = 0;
	public SetLookAndFeel(int idx) { this.idx = idx; }
	public void actionPerformed(ActionEvent evt) { setLookAndFeel(idx); }
    }
    /**
     * Switches the global look-and-feel and restyles the tree from this panel's parent rather than
     * from the panel alone, so sibling components such as the frame's menu bar change too; on
     * failure the trace is printed and the old look stays.
     */
    private void setLookAndFeel(int idx) {
	try {
	    UIManager.setLookAndFeel(looks[idx].getClassName());
	    SwingUtilities.updateComponentTreeUI(getParent());
	} catch ( Exception e ) {
	    e.printStackTrace();
	}
    }

    /**
     * Writes two comment lines, the function label and its factory type name, and writes nothing
     * when no function is selected.
     */
    private void writeFunctionHeader(PrintWriter out) {
	if ( pf == null )
	    return;
	out.println("# "+pf.getLabel());
	out.println("# "+PotentialFunctionFactory.getType(pf.getFx()).toString());
    }

    /**
     * Copies x and wf1 so the table window shows a snapshot; x is rewritten in place by
     * computePotentialFunction and would otherwise change under the open table.
     */
    public void showWaveFunctionData() {

	double[] x1 = new double[x.length];
	double[] y1 = new double[wf1.length];

	try {
	    System.arraycopy(x,0,x1,0,x.length);
	    System.arraycopy(wf1,0,y1,0,wf1.length);
	} catch ( Exception e ) {
	    e.printStackTrace();
	}

	showData("Wave Function Data", x1, y1);
    }

    public void showPotentialFunctionData() {

	double[] x1 = new double[x.length];
	double[] y1 = new double[y.length];

	try {
	    System.arraycopy(x,0,x1,0,x.length);
	    System.arraycopy(y,0,y1,0,y.length);
	} catch ( Exception e ) {
	    e.printStackTrace();
	}

	showData("Potential Function Data", x1, y1);
    }

    /**
     * Opens a separate window with a two-column table of the given arrays; the ExcelAdapter is
     * attached for copy and paste, and closing that window disposes only itself, leaving the main
     * frame untouched.
     */
    private void showData(String title, double[] x1, double[] y1) {

	/* setup a table model */
        TableModel data = new FunctionTableModel(x1, y1);

	/* create a table, attach an adapted to allow simple copy-pasting */
        JTable table = new JTable(data);
	new ExcelAdapter(table,true,true);

	/* Create a scroll pane and add the table to it. */
        JScrollPane scrollPane = new JScrollPane(table);
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));

	/* create a frame and add the scroll pane */
	JFrame frame = new JFrame();
	frame.setTitle(title);
	frame.getContentPane().add(scrollPane);
	frame.pack();
	frame.show();

	frame.addWindowListener(new WindowListener() {
		public void windowClosing(WindowEvent e) {
		    e.getWindow().dispose();
		}
		public void windowActivated(WindowEvent e) {
		}
		public void windowClosed(WindowEvent e) {
		}
		public void windowDeactivated(WindowEvent e) {
		}
		public void windowDeiconified(WindowEvent e) {
		}
		public void windowIconified(WindowEvent e) {
		}
		public void windowOpened(WindowEvent e) {
		}
	    });
    }

    /**
     * A default DecimalFormat follows the default locale, so exported numbers use that locale's
     * grouping and rounding; in an English locale 1234.56789 is written as 1,234.568.
     */
    private NumberFormat nf = new DecimalFormat();

    /**
     * Returns silently with no function selected; the StringSelection serves as both clipboard
     * contents and owner, and any failure is reported only on standard error.
     */
    private synchronized void copyEnergyLevelsToClipboard() {

	if ( pf == null )
	    return;

	try {
	    Clipboard _clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    StringWriter writer = new StringWriter();
	    PrintWriter out = new PrintWriter(writer);
	    writeEnergyLevels(out);
	    StringSelection stringSelection = new StringSelection(writer.toString());
	    _clipboard.setContents(stringSelection, stringSelection);
	    writer.close();
	} catch ( Exception e ) {
	    System.err.println("Error copying energy levels to system clipboard!");
	}
    }

    /**
     * Cancelling the dialog writes nothing. The file is written in ISO-8859-1 through the "8859_1"
     * charset alias, and checkError after close turns write failures that PrintWriter swallows
     * into an exception reported on standard error.
     */
    private synchronized void exportEnergyLevels() {

	try {
	    JFileChooser fc = new JFileChooser();
	    int rval = fc.showSaveDialog(this);
	    if ( rval == JFileChooser.APPROVE_OPTION ) {
		File file = fc.getSelectedFile();
		FileOutputStream fw = new FileOutputStream(file);
		OutputStreamWriter os = new OutputStreamWriter(fw, "8859_1");
		PrintWriter out = new PrintWriter(os,true);
		writeEnergyLevels(out);
		out.close();
		if (out.checkError()) throw new Exception("write failed: "+file);
	    }
	} catch ( Exception e ) {
	    System.err.println("Shooter.export energy levels error: "+e);
	    e.printStackTrace();
	}
    }

    /**
     * Writes a header line and then one saved energy per line using BigDecimal.toString, ending
     * lines with '\n' instead of the platform separator; levels 0.5 and 1.25 give "# energy
     * levels\n0.5\n1.25\n". It reads pf, so a function must be selected.
     */
    private void writeEnergyLevels(PrintWriter out) {
	out.print("# energy levels");
	out.print('\n');
	EnergyLevel[] energylevels = pf.getEnergySetterParams().getSavedEnergyLevels();
	for ( int i = 0; i < energylevels.length; ++i ) {
	    out.print(energylevels[i].getEnergy().toString());
	    out.print('\n');
	}
    }

    private synchronized void copyWaveFunctionDataToClipboard() {
	// Takes the current arrays, so the copied values are those of the last computation; in
	// amplitude-squared or normalized mode wf1 already holds the transformed values.
	copyDataToClipboard("# Wave Function Data",x,wf1);
    }

    private synchronized void copyPotentialFunctionData() {
	copyDataToClipboard("# Potential Function Data",x,y);
    }

    /**
     * Does nothing when either array is null or their lengths differ, so a partly resized set is
     * never copied.
     */
    private void copyDataToClipboard(String header, double[] x, double[] y) {

	if ( x == null || y == null || x.length != y.length )
	    return;

	try {
	    Clipboard _clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    StringWriter writer = new StringWriter();
	    PrintWriter out = new PrintWriter(writer);
	    writeData(out,header,x,y);
	    StringSelection stringSelection = new StringSelection(writer.toString());
	    _clipboard.setContents(stringSelection, stringSelection);
	    writer.close();
	} catch ( Exception e ) {
	    System.err.println("Error copying data to clipboard: "+e);
	    e.printStackTrace();
	}
    }

    private synchronized void exportWaveFunctionData() {
	exportData("# Wave Function Data",x,wf1);
    }

    private synchronized void exportPotentialFunctionData() {
	exportData("# Potential Function Data",x,y);
    }

    /**
     * Same dialog, charset and checkError handling as exportEnergyLevels, but writing two-column
     * data through writeData.
     */
    private synchronized void exportData(String header, double[] x, double[] y) {

	try {
	    JFileChooser fc = new JFileChooser();
	    int rval = fc.showSaveDialog(this);
	    if ( rval == JFileChooser.APPROVE_OPTION ) {
		File file = fc.getSelectedFile();
		FileOutputStream fw = new FileOutputStream(file);
		OutputStreamWriter os = new OutputStreamWriter(fw, "8859_1");
		PrintWriter out = new PrintWriter(os,true);
		writeData(out,header,x,y);
		out.close();
		if (out.checkError()) throw new Exception("write failed: "+file);
	    }
	} catch ( Exception e ) {
	    System.err.println("Error in Shooter.exportData: "+e);
	    e.printStackTrace();
	}
    }

    /**
     * The header uses println and so the platform separator, while data rows end in '\n'; each row
     * is x, a tab, then y, so x 0.1 and y -2 give "0.1\t-2". The row count comes from x.length, so
     * y needs at least as many entries.
     */
    private void writeData(PrintWriter out, String header, double[] x, double[] y) {

	out.println(header);
	int numRows = x.length;
	for ( int rowCtr = 0; rowCtr < numRows; ++rowCtr ) {
	    out.print(nf.format(x[rowCtr]));
	    out.print('\t');
	    out.print(nf.format(y[rowCtr]));
	    out.print('\n');
        }
    }

    /**
     * Captures the energy together with the precision, exponent, cutoff and point count in effect,
     * so selectEnergyLevel can later restore the same computation; the new level is also labelled
     * on the meter and listed in the Set energy menu. Needs fileActions, so it runs only after
     * getJMenuBar.
     */
    public void saveEnergyLevel() {

	if ( pf != null ) {
	    pf.setModified(true);
	    fileActions.updateMenus();

	    EnergyLevel el = new EnergyLevel();
	    el.setEnergy(pf.getEnergySetterParams().getSelectedEnergyLevel());
	    el.setExponent(pf.getEnergySetterParams().getExponent());
	    el.setPrecision(pf.getEnergySetterParams().getPrecision());
	    // new BigDecimal(double) keeps the exact binary value, so a stopX of 0.1 is stored as
	    // 0.1000000000000000055511151231257827...
	    el.setCutoff(new BigDecimal(pf.getShooterParams().getStopX()));
	    el.setCount(pf.getShooterParams().getCount());

	    pf.getEnergySetterParams().addEnergyLevel(el);

	    energyMeter.addLabel(el);
	    buildSelectedEnergyLevelMenu();
	}
    }

    /**
     * The meter labels and the Set energy menu are cleared even when no function is selected.
     */
    public void clearEnergyLevels() {
	if ( pf != null ) {
	    pf.setModified(true);
	    fileActions.updateMenus();
	    pf.getEnergySetterParams().clearEnergyLevels();
	}
	energyMeter.removeAllLabels();
	buildSelectedEnergyLevelMenu();
    }

    /**
     * Restores precision and exponent before the energy, applies the saved cutoff only when one
     * was stored and the count only when it is positive and differs, then calls
     * resetFromSelectPotentialFunction to push these values into the setter, meter and plots.
     */
    public synchronized void selectEnergyLevel(EnergyLevel energyLevel) {
	if ( pf != null ) {
	    
	    pf.getEnergySetterParams().setPrecision(energyLevel.getPrecision());
	    pf.getEnergySetterParams().setExponent(energyLevel.getExponent());
	    pf.getEnergySetterParams().setSelectedEnergyLevel(energyLevel.getEnergy());

	    if ( energyLevel.getCutoff() != null )
		pf.getFx().setCutoff(energyLevel.getCutoff().doubleValue());
	    if ( energyLevel.getCount() > 0 && energyLevel.getCount() != pf.getShooterParams().getCount() )
		pf.getShooterParams().setCount(energyLevel.getCount());

	}
	resetFromSelectPotentialFunction();
    }
    
    /**
     * Only the stored list and the Set energy menu are updated here; this method does not touch
     * the meter labels.
     */
    public void clearEnergyLevel(EnergyLevel e) {
	if ( pf != null ) {
	    pf.setModified(true);
	    fileActions.updateMenus();
	    pf.getEnergySetterParams().clearEnergyLevel(e);
	}
	buildSelectedEnergyLevelMenu();
    }

    /**
     * The menu is emptied before the null check, so no stale entries remain when no function is
     * selected.
     */
    private void buildSelectedEnergyLevelMenu() {
	selectEnergyMenu.removeAll();
	if ( pf == null )
	    return;
	// The entry equal to the selected energy is checked.
	EnergyLevel[] energylevels = pf.getEnergySetterParams().getSavedEnergyLevels();
	for ( int i = 0; i < energylevels.length; ++i ) {
	    final EnergyLevel level = energylevels[i];
	    JCheckBoxMenuItem mi = new JCheckBoxMenuItem(energylevels[i].getEnergy().toString());
	    mi.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    selectEnergyLevel(level);
		}
	    });
	    selectEnergyGroup.add(mi);
	    selectEnergyMenu.add(mi);
	    // BigDecimal.equals also compares scale, so a saved 1.0 does not match a selected 1.00 and
	    // no entry is checked in that case.
	    if ( energylevels[i].getEnergy().equals(pf.getEnergySetterParams().getSelectedEnergyLevel()) )
		mi.setSelected(true);
	}	
    }


    /**
     * Constructor.  Builds the application panel; it is meant to be contained
     * in a JFrame.
     */
    public Shooter() {
	initialize();
    }
    /**
     * The flag must be set before initialize and before getJMenuBar, which is the only code that
     * reads it.
     */
    public Shooter(boolean isApplet) {
	this.isApplet = isApplet;
	initialize();
    }
    
    /**
     * Builds four stacked rows: the function label, equation icon and editor panel; the energy
     * entry and adjustment buttons; the meter beside the two plots; and the computation controls
     * with the legend. The setup methods must run before their fields are added to the control
     * row.
     */
    private void initialize() {

	/* the equation icon */
	equation = new JLabel();
	equation.setOpaque(false);
	equation.setVerticalAlignment(SwingConstants.TOP);
	equation.setHorizontalAlignment(SwingConstants.LEFT);

	functionLabel = new JLabel("");
	functionLabel.setAlignmentX(LEFT_ALIGNMENT);
	functionLabel.setAlignmentY(TOP_ALIGNMENT);
	functionLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,6));

	/* build the equation editor panel */
	editorPanel = new JPanel();
	editorPanel.setLayout(new BorderLayout());

	northPanel = new JPanel();
	northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
	northPanel.add(functionLabel);
	northPanel.add(equation);
	northPanel.add(editorPanel);

	equation.setAlignmentX(LEFT_ALIGNMENT);
	equation.setAlignmentY(TOP_ALIGNMENT);

	editorPanel.setAlignmentX(LEFT_ALIGNMENT);
	editorPanel.setAlignmentY(TOP_ALIGNMENT);

	/* build the legend */
	legend = new PlotLegend();
	legend.setFont(new Font("SansSerif",Font.PLAIN, 10));

	/* create the potential function plot */
	potentialPlot = new PtPlotCanvas();
	potentialPlot.setTitle("Potential Energy Function");
	// Every legend colour comes from potentialPlot, including the wave function entry, so the
	// legend matches wfPlot only while both canvases use the same colour for wf_idx.
	legend.addLegend(potentialPlot.getColor(pe_idx),"Potential Energy: V(x)");
	legend.addLegend(potentialPlot.getColor(ke_idx),"Kinetic Energy: T(x)");
	legend.addLegend(potentialPlot.getColor(energy_idx),"Total Energy: E");
	legend.addLegend(potentialPlot.getColor(forbidden_idx),"Forbidden Region: T(x)<0");

	/* create the wave function plot */
	wfPlot = new PtPlotCanvas();
	wfPlot.setTitle("Wave Function");
	legend.addLegend(potentialPlot.getColor(wf_idx),"Wave Function: psi");
	
	potentialPlot.setGrid(true);

	potentialPlot.setXRange(0,1);
	potentialPlot.setYRange(-1,1);
	wfPlot.setYRange(-1, 1);
	wfPlot.setYRange(-1, 1);

	/* the energy selector */
	energySetter = new EnergySetter();
	// Notifications from the setter arrive in update(), which is the single path from an energy
	// change to a recomputed wave function.
	energySetter.addObserver(this);

	/* the energy meter */
	energyMeter = new Meter();
	energyMeter.setTrackWidth(12);
	energyMeter.setHiliteSliderRect(true);
	energyMeter.setSliderRectColor(new Color(0x45AB1F));
	energyMeter.setAlignmentX(LEFT_ALIGNMENT);
	energyMeter.setAlignmentY(TOP_ALIGNMENT);
	energyMeter.setStartValue(1);
	// Placeholder range; updateEnergySetter and functionChanged replace it once a function is
	// selected.
	energyMeter.setRange(0,64);
        energyMeter.setFocusTraversable(true,false);
        // Key presses on the meter and on the text field both go to energySetter, so keyboard
        // adjustment works from either control.
        energyMeter.addKeyListener(energySetter);
	energyMeter.setOrientation(Meter.VERTICAL);
	energyMeter.setLabelLocation(Meter.LEFT);
	energyMeter.setShowSlider(true);
        energyMeter.setIsFilled(false);
        energyMeter.setEnableSetValue(true);
        energyMeter.setShowLabels(true);
        energyMeter.setShowMajorTics(true);
        energyMeter.setShowMinorTics(true);
        // Meter drags come back through valueChanged, which forwards the value to energySetter.
        energyMeter.addScalarListener(this);
        EnergyLevelPopup uil = new EnergyLevelPopup(this, energyMeter);
        energyMeter.addMouseListener(uil);
        energyMeter.addMouseMotionListener(uil);

	/* the text field on top of the meter */
	energyText = new JTextField(""+energyMeter.getValue(),20);
	energyText.setMaximumSize(energyText.getPreferredSize());
	energyText.addKeyListener(energySetter);
	// On Enter the text is parsed by energySetter; any failure restores the field to the meter's
	// current value instead of leaving invalid text.
	energyText.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    JTextField tf = (JTextField) evt.getSource();
		    try {
			energySetter.setEnergy(tf.getText());
		    } catch ( Exception e ) {
			tf.setText(""+energyMeter.getValue());
		    }
		}
	    });

	plotContainer = new PlotContainer(potentialPlot,wfPlot);
	plotContainer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,12,0,0), BorderFactory.createEtchedBorder()));

	/* a panel with energy text field and buttons, placed above the meter */
	energyPanel = new JPanel();
	energyPanel.setLayout(new BoxLayout(energyPanel, BoxLayout.X_AXIS));
	energyPanel.add(Box.createRigidArea(new Dimension(36,12)));
	JLabel el = new JLabel("Energy (Rydbergs):");
	el.setMaximumSize(el.getPreferredSize());
	energyPanel.add(el);
	energyPanel.add(Box.createRigidArea(new Dimension(8,12)));
	energyPanel.add(energyText);
	
	energyPanel.add(Box.createRigidArea(new Dimension(16,12)));
	JLabel el2 = new JLabel("Adjust Energy:");
	el2.setMaximumSize(el2.getPreferredSize());
	energyPanel.add(el2);
	energyPanel.add(Box.createRigidArea(new Dimension(8,12)));

	exponentLabel = new JLabel("        ");
	exponentLabel2 = new ExponentLabel();
	exponentLabel2.setMaximumSize(exponentLabel2.getPreferredSize());

	// The adjustment buttons are added in the order +, -, the exponent label, <, >, not in
	// creation order; each one only prints failures.
	JButton b1 = new JButton("<");
	b1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    try {
			energySetter.decreasePrecision();
		    } catch ( Exception ex ) {
			ex.printStackTrace();
		    }
		}
	    });

	JButton b2 = new JButton(">");
	b2.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    try {
			energySetter.increasePrecision();
		    } catch ( Exception ex ) {
			ex.printStackTrace();
		    }
		}
	    });
	    
	JButton b3 = new JButton("+");
	b3.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    try {
			energySetter.incrementEnergy();
		    } catch ( Exception ex ) {
			ex.printStackTrace();
		    }
		}
	    });

	JButton b4 = new JButton("-");
	b4.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    try {
			energySetter.decrementEnergy();
		    } catch ( Exception ex ) {
			ex.printStackTrace();
		    }
		}
	    });

	energyPanel.add(b3);
	energyPanel.add(b4);
	energyPanel.add(Box.createRigidArea(new Dimension(4,12)));
	energyPanel.add(exponentLabel2);

	energyPanel.add(Box.createRigidArea(new Dimension(4,12)));
	energyPanel.add(b1);
	energyPanel.add(b2);
	energyPanel.add(Box.createGlue());

	// These create amplitudeToggle, normalizeToggle, cutoffText and shooterCountText, which the
	// lines below dereference, so they must run first.
	setupAmplitudeToggle();
	setupNormalizeToggle();
	setupCutoffText();
	setupNumDataPointsText();

	JPanel computationControlPanel = new JPanel();
	computationControlPanel.setLayout(new BoxLayout(computationControlPanel, BoxLayout.X_AXIS));
	computationControlPanel.add(Box.createRigidArea(new Dimension(36,12)));
	amplitudeToggle.setAlignmentX(LEFT_ALIGNMENT);
	amplitudeToggle.setAlignmentY(BOTTOM_ALIGNMENT);
	amplitudeToggle.setMaximumSize(amplitudeToggle.getPreferredSize());
	computationControlPanel.add(amplitudeToggle);
	normalizeToggle.setAlignmentX(LEFT_ALIGNMENT);
	normalizeToggle.setAlignmentY(BOTTOM_ALIGNMENT);
	normalizeToggle.setMaximumSize(normalizeToggle.getPreferredSize());

	computationControlPanel.add(normalizeToggle);

	JLabel l = new JLabel("Cutoff:");
	l.setAlignmentX(LEFT_ALIGNMENT);
	l.setAlignmentY(BOTTOM_ALIGNMENT);
	computationControlPanel.add(l);

	cutoffText.setAlignmentX(LEFT_ALIGNMENT);
	cutoffText.setAlignmentY(BOTTOM_ALIGNMENT);
	cutoffText.setMaximumSize(cutoffText.getPreferredSize());
	computationControlPanel.add(cutoffText);

	l = new JLabel("Count:");
	l.setAlignmentX(LEFT_ALIGNMENT);
	l.setAlignmentY(BOTTOM_ALIGNMENT);
	computationControlPanel.add(l);

	shooterCountText.setAlignmentX(LEFT_ALIGNMENT);
	shooterCountText.setAlignmentY(BOTTOM_ALIGNMENT);
	shooterCountText.setMaximumSize(shooterCountText.getPreferredSize());
	computationControlPanel.add(shooterCountText);

	legend.setAlignmentX(LEFT_ALIGNMENT);
	legend.setAlignmentY(BOTTOM_ALIGNMENT);
	computationControlPanel.add(Box.createGlue());
	computationControlPanel.add(legend);

	/* set the main application layout */
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
	add(northPanel);
	add(energyPanel);
	JPanel row2 = new JPanel();
	row2.setLayout(new BorderLayout());
	row2.setMinimumSize(new Dimension(400, 200));
	row2.add("West", energyMeter);
	row2.add("Center", plotContainer);
	add(row2);
	add(computationControlPanel);
    }

    public boolean isFocusTransferable() { return true; }

    /**
     * Rejects zero or negative values with an exception, then sets the cutoff on the selected
     * function and recomputes through functionChanged, which also writes the new x range end back
     * into the cutoff field.
     */
    public void setCutoff(double cutoff) throws Exception {
	if ( cutoff <= 0 )
	    throw new Exception("setCutoff value must be greater than zero!");
	pf.getFx().setCutoff(cutoff);
	functionChanged();
    }

    /* enter a potential function cutoff */

    private JTextField cutoffText = null;
    private void setupCutoffText() {
	cutoffText = new JTextField("", 12);
	cutoffText.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {

		    JTextField tf = (JTextField) evt.getSource();

		    try {

			// Any failure, whether unparsable text, a non-positive value or no selected function,
			// prints a trace and resets the field to the current x range end, or to empty without
			// a function; typing -3 restores the previous value.
			double val = (new Double(tf.getText())).doubleValue();
			setCutoff(val);
			pf.setModified(true);
			fileActions.updateMenus();

		    } catch ( Exception e ) {
			e.printStackTrace();
			tf.setText(pf == null ? "" : ""+pf.getFx().getXRange()[1]);
		    }
		}
	    });
    }

    /**
     * The text set here replaces the icon description that setPotentialFunction had put on the
     * same label, so the function's label is what finally shows.
     */
    public synchronized void updateLabel(PotentialFunction pf) {
	functionLabel.setText("");
	if ( pf != null ) {
	    functionLabel.setText(pf.getLabel());
	    updateSelectMenu();
	}
    }

    /* rebuild the function selection menu from the workspace */
    public synchronized void updateSelectMenu() {

	// Creates a detached placeholder when the menu bar has not been built yet, so the rebuild
	// below has a menu to fill.
	if ( selectMenu == null ) {
	    selectMenu = new JMenu();
	}
	
	selectMenu.removeAll();
	if ( workspace == null )
	    return;
	PotentialFunction[] list = workspace.getPotentialFunctions();
	for ( int i = 0; i < list.length; ++i ) {
	    JCheckBoxMenuItem mi = new JCheckBoxMenuItem(list[i].getLabel());
	    selectGroup.add(mi);
	    selectMenu.add(mi);
	    // Identity comparison checks only the entry for the currently selected function object.
	    if ( list[i] == pf )
		mi.setSelected(true);
	    mi.addActionListener(new SelectFunctionAction(this,fileActions,list[i]));
	}
    }

    /**
     * Shows a single space with no function. Arrays are reallocated only when their length differs
     * from the count, so 200 to 500 allocates three zero-filled arrays of 500 that stay zero until
     * recomputed, while an unchanged count keeps the existing contents.
     */
    public void updateShooterParams(PotentialFunction pf) {
	if ( pf == null )
	    shooterCountText.setText(" ");
	else {
	    int v = pf.getShooterParams().getCount();
	
	    /* reallocate arrays, if necessary */
	    if ( x == null || x.length != v )
		x = new double[v];
	    if ( y == null || y.length != v )
		y = new double[v];
	    if ( wf1 == null || wf1.length != v )
		wf1 = new double[v];
	
	    shooterCountText.setText(""+v);
	}
    }

    /* enter the number of data points to compute */
    private JTextField shooterCountText = null;
    private void setupNumDataPointsText() {
	shooterCountText = new JTextField("", 12);
	shooterCountText.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {

		    JTextField tf = (JTextField) evt.getSource();

		    try {
			
			// The count is stored before updateShooterParams resizes the arrays, and that resize
			// precedes functionChanged, because computePotentialFunction writes count entries into
			// x and y. An unchanged value skips all of this and leaves the modified flag alone.
			int val = (new Integer(tf.getText())).intValue();
			if ( val != pf.getShooterParams().getCount() ) {
			    pf.getShooterParams().setCount(val);

			    pf.setModified(true);
			    fileActions.updateMenus();
			    updateShooterParams(pf);
			    functionChanged();
			}

		    } catch ( Exception e ) {
			// Unparsable input or no selected function restores the stored count, or a space when
			// there is no function.
			tf.setText(pf == null ? " " : ""+pf.getShooterParams().getCount());
		    }
		}
	    });
    }

    /* toggle for plotting amplitude/amplituded-squared */
    public void updateAmplitudeToggle() {
	// setSelectedIndex fires the toggle's listener, but that listener sees the stored flag already
	// equals the selection and does nothing.
	boolean v = false;
	if ( pf != null )
	    v = pf.getWaveFunctionParams().isAmplitudeSquared();
	if ( v )
	    amplitudeToggle.setSelectedIndex(1);
	else
	    amplitudeToggle.setSelectedIndex(0);
    }

    private JComboBox amplitudeToggle = null;
    /**
     * Index 0 means amplitude and index 1 means amplitude squared; the listener and
     * updateAmplitudeToggle both rely on this order.
     */
    private void setupAmplitudeToggle()  {
	amplitudeToggle = new JComboBox();
	amplitudeToggle.addItem("Amplitude");
	amplitudeToggle.addItem("Amplitude Squared");
	amplitudeToggle.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {

		    // One change produces a deselect event and a select event; both read the same new
		    // index, so only the first one finds a difference from the stored flag and recomputes.
		    boolean selectAmpSquared = amplitudeToggle.getSelectedIndex() == 1;
		    if ( pf != null && pf.getWaveFunctionParams().isAmplitudeSquared() != selectAmpSquared ) {
			pf.getWaveFunctionParams().setAmplitudeSquared(selectAmpSquared);
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			computeWaveFunction();
		    }
		}
	    });
    }

    /* toggle for plotting normalized wave function */
    private JComboBox normalizeToggle = null;
    /**
     * Index 0 means not normalized and index 1 means normalized, matching the checks in the
     * listener and in updateNormalizeToggle.
     */
    private void setupNormalizeToggle()  {
	normalizeToggle = new JComboBox();
	normalizeToggle.addItem("Not Normalized");
	normalizeToggle.addItem("Normalized");
	normalizeToggle.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {

		    boolean selectNormalized = normalizeToggle.getSelectedIndex() == 1;
		    if ( pf != null && pf.getWaveFunctionParams().isNormalized() != selectNormalized ) {
			pf.getWaveFunctionParams().setNormalized(selectNormalized);
			if ( ! pf.isModified() ) {
			    pf.setModified(true);
			    fileActions.updateMenus();
			}
			computeWaveFunction();
		    }
		}
	    });
    }

    public void updateNormalizeToggle() {
	boolean v = false;
	if ( pf != null )
	    v = pf.getWaveFunctionParams().isNormalized();
	if ( v )
	    normalizeToggle.setSelectedIndex(1);
	else
	    normalizeToggle.setSelectedIndex(0);
    }

    private int pf_cnt = 0;
    /**
     * Adds the function to the workspace, selects it so every control shows it, and then rebuilds
     * the Select menu.
     */
    public void addPotentialFunction(PotentialFunction pf) {
	workspace.addPotentialFunction(pf);
	this.setPotentialFunction(pf);
	updateSelectMenu();
    }

    public void removePotentialFunction(PotentialFunction pf) {
	// The workspace decides what becomes selected next; a null result clears the view through the
	// pf == null branches.
	workspace.removePotentialFunction(pf);
	this.setPotentialFunction(workspace.getSelectedPotentialFunction());
	updateSelectMenu();
    }
    
    public PotentialFunction getPotentialFunction() { return pf; }
    /**
     * Records the selection in the workspace and in fileActions, swaps the label, equation icon
     * and editor panel, subscribes to the function's Fx, and finally resets every control from the
     * function's stored parameters.
     */
    public synchronized void setPotentialFunction(PotentialFunction pf) {
	this.pf = pf;
	workspace.setSelectedPotentialFunction(pf);
	fileActions.setSelectedPotentialFunction(pf);
	if ( pf == null ) {
	    functionLabel.setIcon(null);
	    functionLabel.setText("");
	    functionLabel.setVisible(false);
	    equation.setBorder(null);
	    equation.setIcon(null);
	    equation.setVisible(false);
	    if ( editorPanel != null )
		editorPanel.removeAll();
	} else {
	    functionLabel.setIcon(pf.getFx().getIcon());
	    functionLabel.setText(pf.getFx().getIcon().getDescription());
	    functionLabel.setVisible(true);
	    // The border is cleared first so a function without an equation icon shows no empty frame.
	    equation.setBorder(null);
	    equation.setIcon(pf.getFx().getEquationIcon());
	    if ( pf.getFx().getEquationIcon() != null ) {
		equation.setVisible(true);
		equation.setBorder(equationBorder);
	    }
	    if ( editorPanel != null ) {
		editorPanel.removeAll();
		editorPanel.add("Center", pf.getFx().getEditorPanel());
		// Restyling the tree makes the newly inserted editor panel use the current look-and-feel.
		SwingUtilities.updateComponentTreeUI(getParent());
	    }
	    // Edits in the function's editor notify this panel, whose update() then calls
	    // functionChanged; Observable.addObserver ignores an observer that is already registered,
	    // so reselecting a function does not add duplicate notifications.
	    pf.getFx().addObserver(this);
	}
	resetFromSelectPotentialFunction();
    }

    private void resetFromSelectPotentialFunction() {

	if ( pf != null ) {
	    if ( pf.getEnergySetterParams().isAutoCompute() ) {
	    }
	    if ( pf.getShooterParams().isAutoCompute() ) {
	    }
	    if ( pf.getPlotParams().isAutoCompute() ) {
	    }
	    if ( pf.getWaveFunctionParams().isAutoCompute() ) {
	    }
	}

	// The update order matters: arrays are resized before functionChanged fills them, and the menu
	// and toggle states are synced from stored values, so their listeners find no change.
	updateLabel(pf);
	updateShooterParams(pf);
	updateAmplitudeToggle();
	updateNormalizeToggle();
	updateEnergySetter(pf);
	buildSelectedEnergyLevelMenu();
	updatePlotParams(pf);

	if ( pf != null ) {
	    // These ranges come from the stored PlotParams, but updatePlot later recomputes the y
	    // ranges, and for some function types the x range as well.
	    wfPlot.setXRange(pf.getPlotParams().getStartX().doubleValue(),pf.getPlotParams().getStopX().doubleValue());
	    potentialPlot.setXRange(pf.getPlotParams().getStartX().doubleValue(),pf.getPlotParams().getStopX().doubleValue());
	    potentialPlot.setYRange(pf.getPlotParams().getStartY().doubleValue(),pf.getPlotParams().getStopY().doubleValue());
	} else {
	    wfPlot.setXRange(0,1);
	    potentialPlot.setXRange(0,1);
	    wfPlot.setYRange(-1,1);
	    potentialPlot.setYRange(-1,1);
	}

	// functionChanged returns early without a function, so updatePlot is called directly to clear
	// the plots in that case.
	functionChanged();
	if ( pf == null )
	    updatePlot();
    }

    private void updateEnergySetter(PotentialFunction pf) {
	try {
	    if ( pf == null ) {
		// With no function the controls return to a neutral state: energy 0.0, precision 0.1 with
		// exponent -1, a meter range of -10 to 10 and no labels.
		energySetter.setEnergy(new BigDecimal("0.0"));
		energySetter.setPrecision(new BigDecimal("0.1"), -1);
		energyMeter.setRange(-10,10);
		energyMeter.removeAllLabels();
		return;
	    }
	    // The function's energy is read first: the precision and range changes below notify
	    // observers, which store the current energy in the function.
	    BigDecimal energy = pf.getEnergySetterParams().getSelectedEnergyLevel();
	    energySetter.setPrecision(pf.getEnergySetterParams().getPrecision(),pf.getEnergySetterParams().getExponent());
	    energyMeter.setRange(pf.getEnergySetterParams().getMinEnergy(),pf.getEnergySetterParams().getMaxEnergy());
	    energySetter.setEnergy(energy);
	    energyMeter.removeAllLabels();
	    EnergyLevel[] levels = pf.getEnergySetterParams().getSavedEnergyLevels();
	    for ( int i = 0; i < levels.length; ++i ) {
		energyMeter.addLabel(levels[i]);
	    }
	} catch ( Exception e ) {
	    System.err.println("Error in Shooter.updateEnergySetter: "+e);
	    e.printStackTrace();
	}
    }

    /**
     * setSelected fires the view menu listeners, but they compare against these same stored values
     * and so neither mark the function modified nor replot; the defaults for no function match the
     * initial states set in getJMenuBar.
     */
    private void updatePlotParams(PotentialFunction pf) {
	if ( pf == null ) {
	    showKineticEnergyMenu.setSelected(false);
	    showDotsMenu.setSelected(true);
	    showCutoffMenu.setSelected(true);
	    showAxesMenu.setSelected(true);
	    showEnergyMenu.setSelected(true);
	    showForbiddenRegionMenu.setSelected(true);
	} else {
	    PlotParams params = pf.getPlotParams();
	    showKineticEnergyMenu.setSelected(params.isShowKineticEnergy());
	    showDotsMenu.setSelected(params.isShowDots());
	    showCutoffMenu.setSelected(params.isShowCutoff());
	    showAxesMenu.setSelected(params.isShowAxes());
	    showEnergyMenu.setSelected(params.isShowEnergy());
	    showForbiddenRegionMenu.setSelected(params.isShowForbiddenRegion());
	}
    }

    /**
     * @see java.util.Observer
     */
    public void update(Observable observed, Object arg) {

	// The energySetter branch mirrors the new energy in the text field, meter and exponent label,
	// stores energy, exponent and precision in the function, and recomputes only the wave
	// function; any other observable, the subscribed Fx of a function, marks the function modified
	// and recomputes everything.
	if ( observed == energySetter ) {
	    double energy = energySetter.getEnergy().doubleValue();
	    energyText.setText(energySetter.formatEnergy());
	    energyMeter.setValue(energy, false);

	    /* update labels and save energy level values in the function pf, just in case */
	    exponentLabel.setText("10e"+energySetter.getExponent());
	    exponentLabel2.setExponent(energySetter.getExponent());
	    exponentLabel2.repaint();

	    if ( pf != null ) {
		pf.getEnergySetterParams().setSelectedEnergyLevel(energySetter.getEnergy());
		pf.getEnergySetterParams().setExponent(energySetter.getExponent());
		pf.getEnergySetterParams().setPrecision(energySetter.getPrecision());
	    }

	    computeWaveFunction();

	} else {

	    if ( pf != null && ! pf.isModified() ) {
		pf.setModified(true);
		fileActions.updateMenus();
	    }
	    functionChanged();
	}
    }

    /**
     * A meter drag becomes a setter change, which comes back through update() and moves the meter
     * again; errors from the setter are only printed.
     */
    public void valueChanged(ScalarEvent evt) {
	try {
	    energySetter.setEnergy(evt.getValue());
	} catch ( Exception e ) {
	    e.printStackTrace();
	}
    }

    /**
     * Controller method, handles status and state changes for:
     * <ul>
     * <li>energy level adjustments</li>
     * <li>potential function adjustments</li>
     * <li>adjustments to shooter parameters, including cutoff,  data resolution, etc.</li>
     * <li>changes to wave function parameters, normalize, etc.</li>
     * <li>resetting the function to default parameters</li>
     * </ul>
     */
    protected void functionChanged() {

	/* no function selected, nothing to export */
	if ( pf == null ) {
	    // Without a function there is nothing to export or compute, so the method ends after
	    // disabling the Export menu.
	    exportMenu.setEnabled(false);
	    return;
	}
	exportMenu.setEnabled(true);

	/* auto-compute new shooter params or not */
	if ( pf.getEnergySetterParams().isAutoCompute() ) {
	}
	if ( pf.getShooterParams().isAutoCompute() ) {
	}
	if ( pf.getPlotParams().isAutoCompute() ) {
	}
	if ( pf.getWaveFunctionParams().isAutoCompute() ) {
	}

	/* set potential function defaults */
	double[] xrange = pf.getFx().getXRange();
	double[] energyrange = pf.getFx().getEnergyRange();

	if ( energyMeter != null )
	    energyMeter.setRange(energyrange[0],energyrange[1]);

	cutoffText.setText(""+xrange[1]);
	pf.getShooterParams().setStartX(xrange[0]);
	pf.getShooterParams().setStopX(xrange[1]);
	pf.getEnergySetterParams().setMinEnergy(energyrange[0]);
	pf.getEnergySetterParams().setMaxEnergy(energyrange[1]);

	/* update the plots */
	computePotentialFunction();
	computeWaveFunction();
    }

    /**
     * Compute the potential function values over the function's x range,
     * using the current number of data points.
     */
    public void computePotentialFunction() {

	if ( pf == null )
	    return;

	// Evenly spaced samples including both ends: a range of 0 to 10 with a count of 101 gives dx
	// 0.1 and x = 0, 0.1, ..., about 10. With a count of 1 the divisor is zero, and only x[0] is
	// written.
	double dx = (pf.getFx().getXRange()[1]-pf.getFx().getXRange()[0]) / (pf.getShooterParams().getCount()-1);

	/* fill in x and y value appropriately for current potential function */
	double xval = pf.getFx().getXRange()[0];
	for ( int i = 0; i < pf.getShooterParams().getCount(); ++i ) {
	    x[i] = xval;
	    y[i] = pf.getFx().f(x[i]);
	    // x is built by repeated addition, so later positions can drift by rounding from start +
	    // i*dx.
	    xval += dx;
	}
    }

    /**
     * Run the Numerov algorithm, update the energy meters and representations
     * of the wave function
     */
    private void computeWaveFunction() {

	if ( pf == null )
	    return;

	// Uses the stored selected energy, which update() keeps in step with energySetter.
	double energy = pf.getEnergySetterParams().getSelectedEnergyLevel().doubleValue();

	/* intersect values using current energy selection */
	intersect = pf.getFx().getIntersect(energy);

	/* call Numerov algorithm */
	double[] xrange = pf.getFx().getXRange();

	// The previous wf1 array and the count are passed in, and the returned array replaces wf1, so
	// later steps and the plots see the new values.
	wf1 = computation.numerov4(wf1, pf.getFx(), xrange[0], xrange[1], pf.getShooterParams().getCount(), energy);


	/** compute the amplitude or amplitude squared* */
	boolean displayAmplitudeSquared = pf.getWaveFunctionParams().isAmplitudeSquared();
	// Squaring happens before normalization, so in squared mode the normalized quantity is psi
	// squared; values -0.5 and 2 become 0.25 and 4.
	if ( displayAmplitudeSquared )
	    for ( int i = 0; i < wf1.length; ++i )
		wf1[i] *= wf1[i];

	/** normalize (if desired) the wave function, using given step size * */
	boolean normalize = pf.getWaveFunctionParams().isNormalized();
	if ( normalize ) {
	    // The step is the spacing between the first two samples, so this needs at least two
	    // points.
	    computation.normalize(wf1, (x[1]-x[0]));
	    if ( debug )
		computation.normalize(wf1, (x[1]-x[0]));
	}

	/* scale the wave function appropriately */
	computation.scale(x, wf1, intersect[0], intersect[1]);

	/* repaint the plots */
	updatePlot();
    }

    /**
     * Update the plots.
     */
    private void updatePlot() {

	// With no function the labels, curves and shaded regions are cleared and nothing is drawn.
	if ( pf == null ) {
	    /* no function selected, clear the plots */
	    potentialPlot.setXLabel("");
	    potentialPlot.setYLabel("");
	    wfPlot.setXLabel("");
	    wfPlot.setYLabel("");
	    potentialPlot.clear(false);
	    wfPlot.clear(false);

	    shadedRegions.removeAllElements();
	    forbiddenRegions.removeAllElements();
	    potentialPlot.clearShadedRegion();
	    wfPlot.clearShadedRegion();

	    return;
	}

	/* set axis labels */
	potentialPlot.setXLabel(pf.getFx().getLengthUnits());
	potentialPlot.setYLabel(pf.getFx().getEnergyUnits());
	wfPlot.setXLabel(pf.getFx().getLengthUnits());

	// Only the axis label changes here; the values were already squared in computeWaveFunction.
	boolean displayAmplitudeSquared = pf.getWaveFunctionParams().isAmplitudeSquared();
	if ( displayAmplitudeSquared )
	    wfPlot.setYLabel("psi^2"); // probability density
	else 
	    wfPlot.setYLabel("psi"); // wave function

	/* set marks style */
	if ( pf.getPlotParams().isShowDots() ) {
	    potentialPlot.setMarksStyle("dots", pe_idx);
	    potentialPlot.setMarksStyle("dots", ke_idx);
	    wfPlot.setMarksStyle("dots", wf_idx);
	} else {
	    potentialPlot.setMarksStyle("none", pe_idx);
	    potentialPlot.setMarksStyle("none", ke_idx);
	    wfPlot.setMarksStyle("none", wf_idx);
	}

	/* set range for appropriate plots */
	double wfPlotRange = Math.max(Math.abs(computation.wf1min), Math.abs(computation.wf1max));
	wfPlot.setYRange(-wfPlotRange,wfPlotRange);

	double energy = pf.getEnergySetterParams().getSelectedEnergyLevel().doubleValue();
	double[] energyrange = pf.getFx().getEnergyRange();

	// The energy range is padded by 10% on each side, then widened to include the current energy
	// and the stored bounds, and made symmetric; a range of 0 to 10 gives a padding of 1, bounds
	// -1 and 11, and so ±11, becoming ±12 if the energy is 12.
	double yinc = 0.1 * (energyrange[1] - energyrange[0]);
	double ymin = energyrange[0]-yinc;
	double ymax = energyrange[1]+yinc;

	double potentialPlotRange = Math.max(Math.abs(ymin), Math.abs(ymax));
	potentialPlotRange = Math.max(potentialPlotRange, Math.abs(energy));
	potentialPlotRange = Math.max(potentialPlotRange, Math.max(Math.abs(pf.getEnergySetterParams().getMinEnergy()), Math.abs(pf.getEnergySetterParams().getMaxEnergy())));
	potentialPlot.setYRange(-potentialPlotRange,potentialPlotRange);

	/* clear the plots */
	potentialPlot.clear(false);
	wfPlot.clear(false);

	boolean first = true;
	shadedRegions.removeAllElements();
	forbiddenRegions.removeAllElements();

	/* add points to the energy plot */
	boolean inForbiddenRegion = false;
	double ke_prev = 0;
	double ke_i = 0;
	for ( int i = 0; i < pf.getShooterParams().getCount(); ++i ) {

	    /* scale the potential energy function appropriately */
	    double yval = y[i];

	    if ( i > 0 )
		ke_prev = energy - y[i-1];
	    ke_i = energy - yval;

	    /* determine if we're in the forbidden region.  Adjust the plotting bounds/draw forbidden region shading */
	    if ( ke_i > 0 )
		inForbiddenRegion = false;
	    if ( ke_i < 0 )
		inForbiddenRegion = true;

	    // A crossing is located by linear interpolation between neighbouring samples: with x
	    // values 1 and 2 and ke values -1 and 3, x0 = 1 - (-1)*(1/4) = 1.25.
	    if ( i > 0 && ke_prev < 0 && ke_i >= 0 ) {

		// moving from forbidden to allowed
		double x0 = x[i];
		if ( i > 0 ) {
		    x0 = x[i-1] - ke_prev*((x[i] - x[i-1]) / (ke_i - ke_prev));
		}

		// If the first crossing leaves a forbidden region, that region began at the left edge, so
		// x[0] is inserted first to keep the start/end pairs aligned.
		if ( shadedRegions.size() == 0 )
		    shadedRegions.addElement(new Double(x[0]));
		shadedRegions.addElement(new Double(x0)); // end the forbidden region
		forbiddenRegions.addElement(new Double(x0));

	    } else if (i > 0 && ke_prev >= 0 && ke_i  < 0) {

		// moving from allowed to forbidden
		double x0 = x[i];
		if ( i > 0 ) {
		    x0 = x[i-1] - ke_prev*((x[i] - x[i-1]) / (ke_i - ke_prev));
		}

		shadedRegions.addElement(new Double(x0)); // start the forbidden region
		forbiddenRegions.addElement(new Double(x0));
	    }

	    double xval = x[i];
	    // Out-of-range values are clamped to at most 13/getYscale() beyond the current plot edge,
	    // so spikes are drawn at the boundary instead of stretching the axis.
	    if ( yval > potentialPlotRange )
		yval = Math.min(yval, potentialPlot.getYmax() + (13/potentialPlot.getYscale()));
	    if ( yval < -potentialPlotRange )
		yval = Math.max(yval, potentialPlot.getYmin() - (13/potentialPlot.getYscale()));
	    // The first point of each series is added unconnected and later points connect to their
	    // predecessor.
	    potentialPlot.addPoint(pe_idx, x[i], yval, !first);
	    if ( pf.getPlotParams().isShowKineticEnergy() ) {
		if ( ke_i > potentialPlotRange )
		    ke_i = Math.min(ke_i, potentialPlot.getYmax() + (13/potentialPlot.getYscale()));
		if ( ke_i < -potentialPlotRange )
		    ke_i = Math.max(ke_i, potentialPlot.getYmin() - (13/potentialPlot.getYscale()));
		potentialPlot.addPoint(ke_idx, x[i], ke_i, !first);
	    }
	    yval = wf1[i];
	    if ( yval > wfPlotRange )
		yval = Math.min(yval, wfPlot.getYmax() + (12/wfPlot.getYscale()));
	    if ( yval < -wfPlotRange )
		yval = Math.max(yval, wfPlot.getYmin() - (12/wfPlot.getYscale()));
	    wfPlot.addPoint(wf_idx, xval, yval, !first);	
			
	    first = false;
	}

	// No crossing while ending in a forbidden state means every sample was forbidden, so the whole
	// range is shaded.
	if ( shadedRegions.size() == 0 && inForbiddenRegion ) {
	    // entire potential function is a forbidden region
	    shadedRegions.addElement(new Double(x[0]));
	    shadedRegions.addElement(new Double(x[x.length-1]));
	}
	// An odd count means one region was opened without being closed; it is closed at the last
	// sample when the scan ended forbidden, and otherwise padded with x[0].
	if ( shadedRegions.size() % 2 == 1 ) {
	    if ( inForbiddenRegion )
		shadedRegions.addElement(new Double(x[x.length-1]));
	    else
		shadedRegions.addElement(new Double(x[0]));
	    inForbiddenRegion = ! inForbiddenRegion;
	}

	// The symmetric y ranges are re-applied after fillPlot so the ranges computed above are the
	// ones shown.
	potentialPlot.fillPlot();
	potentialPlot.setYRange(-potentialPlotRange,potentialPlotRange);
	wfPlot.fillPlot();
	wfPlot.setYRange(-wfPlotRange,wfPlotRange);

	/* adjust axes */
	potentialPlot.setYRange(-potentialPlotRange,potentialPlotRange);
	// For double well functions the x range becomes symmetric about zero, using the larger end
	// magnitude.
	if ( pf.getFx() instanceof FxDoubleWell) {
	    double xrange = Math.max(Math.abs(potentialPlot.getXRange()[0]), Math.abs(potentialPlot.getXRange()[1]));
	    potentialPlot.setXRange(-xrange,xrange);
	}
	// For harmonic functions both axes of the potential plot and the x axis of the wave function
	// plot share one span; an x range of -5 to 5 and a y range of -12 to 12 give ±12 for all
	// three.
	if ( pf.getFx() instanceof FxHarmonic ) {
	    double xmax = Math.abs(potentialPlot.getXRange()[0]);
	    xmax = Math.max(xmax, Math.abs(potentialPlot.getXRange()[1]));
	    ymax = Math.abs(potentialPlot.getYRange()[0]);
	    ymax = Math.max(ymax, Math.abs(potentialPlot.getYRange()[1]));
	    double max = Math.max(xmax,ymax);
	    potentialPlot.setXRange(-max,max);
	    potentialPlot.setYRange(-max,max);
	    wfPlot.setXRange(-max,max);
	}

	if ( pf.getFx() instanceof FxRamp ) {
	    double max = Math.abs(potentialPlot.getYRange()[0]);
	    max = Math.max(max,Math.abs(potentialPlot.getYRange()[1]));
	}

	/* clear all shaded regions */
	potentialPlot.clearShadedRegion();
	wfPlot.clearShadedRegion();

	/* plot shaded regions */
	if ( pf.getPlotParams().isShowForbiddenRegion() ) {
	    // Entries are consumed in start/end pairs, which the padding above keeps even.
	    int K = shadedRegions.size();
	    for ( int i = 0; i < K; i += 2 ) {
		potentialPlot.addShadedRegion(((Double) shadedRegions.elementAt(i)).doubleValue(), ((Double) shadedRegions.elementAt(i+1)).doubleValue());
		wfPlot.addShadedRegion(((Double) shadedRegions.elementAt(i)).doubleValue(), ((Double) shadedRegions.elementAt(i+1)).doubleValue());
	    }
	    K = forbiddenRegions.size();
	    // Each crossing is drawn as a vertical line spanning the plot's current y range.
	    for ( int i = 0; i < K; ++i ) {
		double r1 = ((Double) forbiddenRegions.elementAt(i)).doubleValue();
		potentialPlot.addPoint(forbidden_idx, r1, potentialPlot.getYRange()[0], false);
		potentialPlot.addPoint(forbidden_idx, r1, potentialPlot.getYRange()[1], true);
		potentialPlot.addPoint(forbidden_idx, r1, potentialPlot.getYRange()[0], false);
		potentialPlot.addPoint(forbidden_idx, r1, potentialPlot.getYRange()[1], true);
		wfPlot.addPoint(forbidden_idx, r1, wfPlot.getYRange()[0], false);
		wfPlot.addPoint(forbidden_idx, r1, wfPlot.getYRange()[1], true);
		wfPlot.addPoint(forbidden_idx, r1, wfPlot.getYRange()[0], false);
		wfPlot.addPoint(forbidden_idx, r1, wfPlot.getYRange()[1], true);
	    }
	}

	/* plot the horizontal line representing the energy */
	if ( pf.getPlotParams().isShowEnergy() ) {
	    // The energy is drawn as a horizontal line across the whole current x range, after any
	    // axis adjustment above.
	    potentialPlot.addPoint(energy_idx, potentialPlot.getXRange()[0], energy, false); 
	    potentialPlot.addPoint(energy_idx, potentialPlot.getXRange()[1], energy, true);
	}

	/** AXES **/
	if ( pf.getPlotParams().isShowAxes() ) {
	    /* plot the x-axis */
	    potentialPlot.addPoint(axis_idx, potentialPlot.getXRange()[0], 0, false);
	    potentialPlot.addPoint(axis_idx, potentialPlot.getXRange()[1], 0, true);
			
	    /* plot the y-axis */
	    potentialPlot.addPoint(axis_idx, 0, potentialPlot.getYRange()[0], false);
	    potentialPlot.addPoint(axis_idx, 0, potentialPlot.getYRange()[1], true);
	    
	    /* plot the x-axis */
	    wfPlot.addPoint(axis_idx, wfPlot.getXRange()[0], 0, false);
	    wfPlot.addPoint(axis_idx, wfPlot.getXRange()[1], 0, true);
			
	    /* plot the y-axis */
	    wfPlot.addPoint(axis_idx, 0, wfPlot.getYRange()[0], false);
	    wfPlot.addPoint(axis_idx, 0, wfPlot.getYRange()[1], true);		
	}

	/** the cutoff values **/
	if ( pf.getPlotParams().isShowCutoff() ) {
	    // The cutoff lines sit at the shooter start and stop, which functionChanged copies from
	    // the function's x range.
	    double x0 = pf.getShooterParams().getStartX();
	    double xn = pf.getShooterParams().getStopX();
	    potentialPlot.addPoint(axis_idx, x0, potentialPlot.getYRange()[0], false);
	    potentialPlot.addPoint(axis_idx, x0, potentialPlot.getYRange()[1], true);
	    potentialPlot.addPoint(axis_idx, xn, potentialPlot.getYRange()[0], false);
	    potentialPlot.addPoint(axis_idx, xn, potentialPlot.getYRange()[1], true);
	    wfPlot.addPoint(axis_idx, x0, wfPlot.getYRange()[0], false);
	    wfPlot.addPoint(axis_idx, x0, wfPlot.getYRange()[1], true);
	    wfPlot.addPoint(axis_idx, xn, wfPlot.getYRange()[0], false);
	    wfPlot.addPoint(axis_idx, xn, wfPlot.getYRange()[1], true);
	}
    }

    /**
     * @see java.awt.event.WindowListener.windowActivated
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * @see java.awt.event.WindowListener.windowClosed
     */
    public void windowClosed(WindowEvent e) {
    }

    /**
     * @see java.awt.event.WindowListener.windowClosing
     */
    public void windowClosing(WindowEvent e) {
	// All closing goes through fileActions.exit, which decides whether the application actually
	// ends.
	fileActions.exit();
    }

    /**
     * @see java.awt.event.WindowListener.windowDeactivated
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * @see java.awt.event.WindowListener.windowDeiconified
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * @see java.awt.event.WindowListener.windowIconified
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * @see java.awt.event.WindowListener.windowOpened
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Main method to get this application going.  UI element are created in the
     * constructor - see {@link #Shooter() }
     * @param args command line arguments, currently args are ignored
     */
    public final static void main(String[] args) {

	// The panel is complete after construction; the menu bar is attached before the frame is
	// shown.
	Shooter ui = new Shooter();

	/* print version and platform info */
	System.out.println(Shooter.build_info);
	System.out.println("os.name: "       + System.getProperty("os.name"));
	System.out.println("os.version: "    + System.getProperty("os.version"));

	JFrame frame = new JFrame("Schrödinger Shooter");
	frame.setContentPane(ui);
	frame.setJMenuBar(ui.getJMenuBar());
	frame.setSize(800,600);
	// Closing is left to fileActions.exit, so Cancel keeps the window.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.setLocation(16,16);
	frame.show();
	// The listener is registered after show, so only later window events, such as closing, reach
	// this panel.
	frame.addWindowListener(ui);
    }
}
