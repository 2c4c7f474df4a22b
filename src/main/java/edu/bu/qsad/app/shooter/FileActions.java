/*
 * Builds the Swing menus for creating, opening, saving, saving-as and closing potential functions
 * and for opening or saving a workspace, and carries out each action against the Shooter. The
 * actions share two pieces of state: selectedPf, the function that save, saveAs, close and
 * check(String) act on, and one JFileChooser. Before anything replaces, closes or exits, check()
 * asks whether to save unsaved changes and can cancel the action. Saves go through
 * IO.writePotentialFunction and then set the function's file, modified and saved flags, which
 * updateMenus reads. updateMenus uses saveMenu, saveAsMenu and closeMenu, so getSaveMenu,
 * getSaveAsMenu and getCloseMenu must run before anything that calls it.
 */
package edu.bu.qsad.app.shooter;

import edu.bu.qsad.app.shooter.io.IO;
import edu.bu.qsad.app.shooter.io.PotentialFunction;
import edu.bu.qsad.app.shooter.io.PotentialFunctionFactory;
import edu.bu.qsad.app.shooter.io.Workspace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class FileActions {
    /**
     * One chooser serves open, saveAs, saveWorkspace and loadWorkspace, so it keeps the last
     * directory between dialogs; each caller clears the previous selection before showing it.
     */
    JFileChooser fc = new JFileChooser();

    private Shooter shooter = null;
    /**
     * Set by setSelectedPotentialFunction, newPf and open; close removes the function from the
     * Shooter but leaves this field unchanged.
     */
    private PotentialFunction selectedPf = null;
    public void setSelectedPotentialFunction(PotentialFunction pf) {
	selectedPf = pf;
	updateMenus();
    }

    /**
     * With no selection, Save, Save As and Close are all disabled. Otherwise Save As and Close are
     * enabled, and Save only when the function is both modified and already saved, so a function
     * that has never been saved must go through Save As.
     */
    public void updateMenus() {
	if (selectedPf == null) {
	    saveMenu.setEnabled(false);
	    saveAsMenu.setEnabled(false);
	    closeMenu.setEnabled(false);
	    return;
	}

	saveMenu.setEnabled(false);
	saveAsMenu.setEnabled(true);
	closeMenu.setEnabled(true);
	if (selectedPf.isModified() && selectedPf.isSaved()) {
	    saveMenu.setEnabled(true);
	}
    }


    public FileActions(Shooter shooter) {
	this.shooter = shooter;
    }
    JMenu newMenu = null;
    JMenuItem openMenu = null;
    JMenuItem saveMenu = null;
    JMenuItem saveAsMenu = null;
    JMenuItem closeMenu = null;
    JMenu workspaceMenu = null;
    JMenuItem openWorkspace = null;
    JMenuItem saveWorkspace = null;
    JMenuItem closeWorkspace = null;

    /**
     * Each call builds a new submenu and replaces newMenu: one item for each of the five factory
     * types, each taking its label and icon from the factory icon, and each calling newPf with its
     * type.
     */
    public JMenu getNewMenu() {
	newMenu = new JMenu("New potential function");
	PotentialFunctionFactory type = PotentialFunctionFactory.RAMP;
	JMenuItem mi = new JMenuItem(PotentialFunctionFactory.getIcon(type).getDescription(),
				     PotentialFunctionFactory.getIcon(type));
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		newPf(PotentialFunctionFactory.RAMP);
	    }
	});
	newMenu.add(mi);

	type = PotentialFunctionFactory.SQUARE_WELL;
	mi = new JMenuItem(PotentialFunctionFactory.getIcon(type).getDescription(),
				     PotentialFunctionFactory.getIcon(type));
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		newPf(PotentialFunctionFactory.SQUARE_WELL);
	    }
	});
	newMenu.add(mi);

	type = PotentialFunctionFactory.DOUBLE_WELL;
	mi = new JMenuItem(PotentialFunctionFactory.getIcon(type).getDescription(),
				     PotentialFunctionFactory.getIcon(type));
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		newPf(PotentialFunctionFactory.DOUBLE_WELL);
	    }
	});
	newMenu.add(mi);

	type = PotentialFunctionFactory.HARMONIC;
	mi = new JMenuItem(PotentialFunctionFactory.getIcon(type).getDescription(),
				     PotentialFunctionFactory.getIcon(type));
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		newPf(PotentialFunctionFactory.HARMONIC);
	    }
	});
	newMenu.add(mi);

	type = PotentialFunctionFactory.COULOMB;
	mi = new JMenuItem(PotentialFunctionFactory.getIcon(type).getDescription(),
				     PotentialFunctionFactory.getIcon(type));
	mi.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		newPf(PotentialFunctionFactory.COULOMB);
	    }
	});
	newMenu.add(mi);

	return newMenu;
    }
    public JMenuItem getOpenMenu() {
	openMenu = new JMenuItem("Open...");
	// Exceptions from open are printed here instead of being passed to the Swing event thread.
	openMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    open();
		} catch(Exception ex) {
		    System.err.println("openPotentialFunction...Error:"+ex);
		    ex.printStackTrace();
		}
	    }
	});
	openMenu.setEnabled(true);
	return openMenu;
    }
    public JMenuItem getSaveMenu() {
	saveMenu = new JMenuItem("Save");
	saveMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		save();
	    }
	});
	// Starts disabled; updateMenus enables it once a saved function has been modified.
	saveMenu.setEnabled(false);
	return saveMenu;
    }
    public JMenuItem getSaveAsMenu() {
	saveAsMenu = new JMenuItem("Save as...");
	saveAsMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		saveAs();
		// A successful save clears the modified flag, so this refresh leaves Save disabled and
		// Save As and Close enabled.
		updateMenus();
	    }
	});
	saveAsMenu.setEnabled(false);
	return saveAsMenu;
    }
    public JMenuItem getCloseMenu() {
	closeMenu = new JMenuItem("Close");
	closeMenu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		close();
	    }
	});
	closeMenu.setEnabled(false);
	return closeMenu;
    }
    public JMenu getWorkspaceMenu() {
	workspaceMenu = new JMenu("Workspace");
	openWorkspace = new JMenuItem("Open");
	openWorkspace.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    loadWorkspace();
		} catch(Exception ex) {
		    System.err.println("loadWorkspace...Error:"+ex);
		    ex.printStackTrace();
		}
	    }
	});
	openWorkspace.setEnabled(true);
	workspaceMenu.add(openWorkspace);

	saveWorkspace = new JMenuItem("Save");
	saveWorkspace.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    // The chooser in saveWorkspace picks the destination; failures to open or write the
		    // file arrive here as exceptions.
		    saveWorkspace(shooter.getWorkspace());
		} catch(Exception ex) {
		    System.err.println("Error in Shooter.saveWorkspace: "+ex);
		    ex.printStackTrace();
		}
	    }
	});
	saveWorkspace.setEnabled(true);
	workspaceMenu.add(saveWorkspace);

	workspaceMenu.setEnabled(true);
	return workspaceMenu;
    }

    /**
     * If the user cancels the save prompt for the current function, nothing is created. Otherwise
     * the new function becomes the selection, flagged as unmodified and never saved, so only Save
     * As and Close become enabled.
     */
    public synchronized void newPf(PotentialFunctionFactory type) {
	if (!check("load new "+type)) return;

	PotentialFunction newPf = PotentialFunctionFactory.getNewPotentialFunction(type);
	selectedPf = newPf;
	selectedPf.setModified(false);
	selectedPf.setSaved(false);
	shooter.addPotentialFunction(newPf);

	if (newPf != null) {
	    newPf.setModified(false);
	    updateMenus();
	}

    }

    /**
     * Returns true only when the user picks a file, it parses to a non-null function, and that
     * function is added to the Shooter. Every failure prints to stderr and returns false.
     */
    public synchronized boolean open() {
	if (!check("open file")) return false;

	File file = null;

	PotentialFunction openedPf = null;

	// updateUI refreshes the look and feel, the rescan shows files written since the last dialog,
	// and clearing the selection stops the previous file from being preselected.
	fc.updateUI();
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.rescanCurrentDirectory();
	fc.setSelectedFile(null);

	int rval = fc.showOpenDialog(shooter);
	if (rval == JFileChooser.APPROVE_OPTION) {
	    file = fc.getSelectedFile();

	    InputStream is = null;
	    try {
		is = new FileInputStream(file);
	    }
	    catch (Exception e) {
		System.err.println("FileActions.open(): unable to open file for writing! "+e);
		e.printStackTrace();
		return false;
	    }

	    try {
		openedPf = IO.openPotentialFunction(is);
	    }
	    catch (Exception e) {
		System.err.println("FileActions.open(): problem parsing the input file.");
		System.err.println("\tThis is probably not a saved potential function.");
		System.err.println("\tError Message: "+e);
		e.printStackTrace();
		// The stream is closed on a parse failure too; a close error is ignored because the open
		// has already failed.
		try { is.close(); } catch (Exception ce) { }
		return false;
	    }
	    try {
		is.close();
	    }
	    catch (Exception e) {
		System.err.println("FileActions.open(): problem closing input stream.");
		System.err.println("\tThis could mean there are instabilities in the program. I suggest a restart.");
		System.err.println("\tError message: "+e);
		e.printStackTrace();
	    }
	    if (openedPf == null) return false;
	    // The file name becomes the label and the function counts as saved, so plain Save writes
	    // back to this file once it is modified.
	    openedPf.setFile(file);
	    openedPf.setLabel(file.getName());
	    openedPf.setSaved(true);
	    openedPf.setModified(false);
	    selectedPf = openedPf;
	    shooter.addPotentialFunction(selectedPf);
	    selectedPf.setModified(false);
	    updateMenus();

	    return true;
	}
	return false;
    }

    /**
     * Returns false when nothing is selected, or when the user cancels the prompt or the save it
     * asks for fails.
     */
    public synchronized boolean close() {
	if (selectedPf == null) {
	    System.err.println("FileActions.close(): no potential function selected!");
	    return false;
	}
	if (!check("close "+selectedPf.getLabel())) {
	    return false;
	}

	shooter.removePotentialFunction(selectedPf);
	return true;
    }


    /**
     * Menus are refreshed only when the write succeeds.
     */
    public synchronized boolean save() {
	boolean rval = save(selectedPf);
	if (rval) updateMenus();
	return rval;
    }
    /**
     * Uses the function's own file; a function that was never saved has none, so the private
     * overload reports a null file and returns false.
     */
    public synchronized boolean save(PotentialFunction pf) {
	if (pf==null) {
	    System.err.println("FileActions.save(): no potential function selected!");
	    return false;
	}
	return save(pf, pf.getFile());
    }
    /**
     * Writes pf to file as ISO-8859-1 text. The file, modified and saved fields change only after
     * the write has succeeded.
     */
    private synchronized boolean save(PotentialFunction pf, File file) {
	if (file==null) {
	    System.err.println("FileActions.save(File="+file+"): file is null!");
	    return false;
	}
	if (pf==null) {
	    System.err.println("FileActions.save(File="+file+"): no potential function selected!");
	    return false;
	}

	FileOutputStream fw = null;
	OutputStreamWriter os = null;
	try {
	    fw = new FileOutputStream(file);
	    os = new OutputStreamWriter(fw, "8859_1");
	} catch (Exception e) {
	    System.err.println("FileActions.saveAs(): can't open file for writing: "+file+", "+e);
	    e.printStackTrace();
	    return false;
	}

	// Actually write the potential function to the document.
	PrintWriter out = new PrintWriter(os, true);

	IO.writePotentialFunction(out, true, "potentialfunction.0", pf);

	// Closing the PrintWriter flushes it and also closes the underlying file stream. A write error
	// that the PrintWriter hid fails the save.
	out.close();
	if (out.checkError()) {
	    System.err.println("FileActions.save(File="+file+"): write failed!");
	    return false;
	}

	// Reached only when the write succeeded, so the function now counts as clean and bound to this
	// file.
	pf.setFile(file);
	pf.setModified(false);
	pf.setSaved(true);

	return true;
    }

    public boolean saveAs() {
	return saveAs(selectedPf);
    }
    /**
     * If the chosen file exists but cannot be written it is refused, and any answer but Yes to the
     * overwrite question aborts. File and label are set before the write and put back if it fails,
     * so a failed Save As leaves pf on its previous file; on success the Shooter shows the new
     * label.
     */
    public synchronized boolean saveAs(PotentialFunction pf) {

	if (pf==null) {
	    System.err.println("FileActions.saveAs(): no potential function selected!");
	    return false;
	}

	fc.updateUI();
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.rescanCurrentDirectory();
	fc.setSelectedFile(null);

	int rval = fc.showSaveDialog(shooter);
	File file = null;
	if (rval == JFileChooser.APPROVE_OPTION) {
	    file = fc.getSelectedFile();
	    if (file.exists()) {
		if (!file.canWrite()) {
		    System.err.println("FileActions:saveAs(): can't write to file: "+file);
		    return false;
		}

		int rval1 = JOptionPane.showConfirmDialog(shooter, "File exists, are you sure you wan't to overwrite?", "Shooter File Dialog", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (rval1 != JOptionPane.YES_OPTION) return false;
	    }
	}
	else {
	    System.err.println("FileActions.saveAs(): User cancelled.");
	    return false;
	}

	// Kept so both fields can be restored if the write fails.
	File prevFile = pf.getFile();
	String prevLabel = pf.getLabel();
	pf.setFile(file);
	pf.setLabel(file.getName());

	boolean saved = save(pf, file);

	if (!saved) {
	    pf.setFile(prevFile);
	    pf.setLabel(prevLabel);
	} else {
	    // update save status
	    pf.setSaved(true);
	    shooter.updateLabel(pf);
	}

	return saved;
    }

    /**
     * If the user cancels, or a requested save fails, for any modified function in the workspace,
     * the program keeps running.
     */
    public void exit() {
	if (!check(shooter.getWorkspace(),"exit")) return;
	System.exit(0);
    }

    public synchronized boolean check(String proceed) {
	return check(selectedPf, proceed);
    }
    /**
     * Returns true when the caller may go ahead. A null or unmodified function passes with no
     * dialog. Yes saves, using Save when the function already has a file and Save As when not, and
     * returns whether that worked; No returns true and drops the changes. Example: for a new,
     * unsaved function, Yes followed by cancelling the Save As dialog returns false, so the action
     * is aborted.
     */
    public synchronized boolean check(PotentialFunction pf, String proceed) {

	if (pf==null) return true;
	if (!pf.isModified()) return true;

	// Offer to save a potential function that has unsaved modifications
	if ( (pf!=null)
	     && (pf.isModified())
	     ) {

	    // ask whether to save the changes
	    int rval = JOptionPane.showConfirmDialog(shooter,
									  pf.getLabel()+" is not saved.\n"+
									  "Do you want to save your changes?\n"+
									  "\tYes, Save changes then "+proceed+".\n"+
									  "\tNo, Ignore changes and "+proceed+".\n"+
									  "\tCancel, Don't "+proceed+"."
									  ,
									  "title"
									  ,
									  JOptionPane.YES_NO_CANCEL_OPTION,
									  JOptionPane.QUESTION_MESSAGE);
	    if ( rval == JOptionPane.YES_OPTION) {
		if (pf.isSaved()) return save(pf);
		else return saveAs(pf);
	    } else if (rval == JOptionPane.NO_OPTION) {
		return true;
	    } else if (rval == JOptionPane.CANCEL_OPTION) {
		return false;
	    }

	}

	// Reached by Cancel and by closing the dialog window (CLOSED_OPTION), so both abort the
	// action.
	return false;

    }

    /**
     * Prompts for each modified function in array order and stops at the first refusal; null
     * entries are skipped, and an empty workspace returns true.
     */
    public synchronized boolean check(Workspace workspace, String proceed) {

	boolean rval = true;

	PotentialFunction[] list = workspace.getPotentialFunctions();
	for (int i=0; i<list.length; i++) {
	    PotentialFunction pf = list[i];
	    if ( (pf!=null)
		 && (pf.isModified())
		 ) {
		rval = check(pf,proceed);
		if (!rval) return rval;
	    }
	}
	return rval;
    }

    /**
     * If the dialog is cancelled nothing is written. PrintWriter hides write errors, so checkError
     * after close turns them into an exception.
     */
    public void saveWorkspace(Workspace workspace)
    throws Exception {
	fc.updateUI();
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.rescanCurrentDirectory();
	fc.setSelectedFile(null);

	int rval = fc.showSaveDialog(shooter);
	if (rval == JFileChooser.APPROVE_OPTION) {
	    File file = fc.getSelectedFile();
	    FileOutputStream fw = new FileOutputStream(file);
	    OutputStreamWriter os = new OutputStreamWriter(fw, "8859_1");
	    PrintWriter out = new PrintWriter(os, true);
	    IO.saveWorkspace(out, workspace);
	    out.close();
	    if (out.checkError()) throw new Exception("write failed: "+file);
	}
    }

    /**
     * The stream is closed in finally even when parsing throws, and the Shooter's workspace is
     * replaced only after a successful parse.
     */
    public void loadWorkspace()
    throws Exception {
	if (!check(shooter.getWorkspace(),"open workspace")) return;

	fc.updateUI();
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.rescanCurrentDirectory();
	fc.setSelectedFile(null);

	int rval = fc.showOpenDialog(shooter);
	if (rval == JFileChooser.APPROVE_OPTION) {
	    File file = fc.getSelectedFile();
	    InputStream is = new FileInputStream(file);
	    Workspace workspace;
	    try {
		workspace = IO.loadWorkspace(is);
	    } finally {
		is.close();
	    }
	    shooter.setWorkspace(workspace);
	}
    }

}
