/*
 * Keeps an ordered list of potential functions, the one currently selected, a backing file, and
 * modified and saved flags. Adding, removing or changing the selection sets modified to true.
 * saveWorkspace writes each function in list order to a PrintStream under an indexed label and
 * then clears modified.
 */
package edu.bu.qsad.app.shooter.io;

import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Vector;

public class Workspace
   implements Serializable
{
   private File file = null;

   public File getFile() {
      return file;
   }

   public void setFile(File file) {
      this.file = file;
   }

   private boolean modified = false;

   public void setModified(boolean modified) {
      this.modified = modified;
   }

   public boolean isModified() {
      return modified;
   }

   private boolean saved = false;

   public void setSaved(boolean pSaved) {
      saved = pSaved;
   }

   public boolean isSaved() {
      return saved;
   }

   private Vector potentialFunctions = new Vector();

   public synchronized void addPotentialFunction(PotentialFunction pf)
   {
      modified = true;
      // Inserting at size() appends, so functions keep the order in which they were added.
      potentialFunctions.insertElementAt(pf, potentialFunctions.size());
   }

   public synchronized void removePotentialFunction(PotentialFunction pf)
   {
      modified = true;
      potentialFunctions.removeElement(pf);
      // After any removal the selection moves to the last remaining function, or to null when the
      // list is empty, even if the removed function was not the selected one.
      if (potentialFunctions.size() <= 0)
         setSelectedPotentialFunction(null);
      else
         setSelectedPotentialFunction((PotentialFunction) potentialFunctions.lastElement());
   }

   public PotentialFunction getSelectedPotentialFunction() {
      return selectedPotentialFunction;
   }

   public void setSelectedPotentialFunction(PotentialFunction selectedPotentialFunction) {
      this.selectedPotentialFunction = selectedPotentialFunction;
      modified = true;
   }

   public int getSelectedPotentialFunctionIndex()
   {
      if (selectedPotentialFunction == null) return -1;
      // Also returns -1 when the selected function is no longer in the list.
      return potentialFunctions.indexOf(selectedPotentialFunction);
   }

   public void setSelectedPotentialFunctionIndex(int idx)
   {
      // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1. The
      // null check only skips null elements, and modified is set either way.
      Object obj = potentialFunctions.get(idx);
      if (obj != null)
      {
         selectedPotentialFunction = (PotentialFunction) obj;
      }
      modified = true;
   }

   public synchronized PotentialFunction[] getPotentialFunctions()
   {
      // Returns a new array, so callers can iterate over it while the list changes.
      PotentialFunction[] rval = new PotentialFunction[potentialFunctions.size()];
      potentialFunctions.copyInto(rval);
      return rval;
   }

   private PotentialFunction selectedPotentialFunction = null;

   public void saveWorkspace(PrintStream out)
      throws Exception
   {
      PotentialFunction[] list = getPotentialFunctions();
      for (int i = 0; i < list.length; i++)
      {
         // The first function is written as "potentialfunction.0", the second as
         // "potentialfunction.1", and so on.
         String label = "potentialfunction." + i;
         list[i].writeObject(out, label);
      }

      // This line is reached only if every write succeeds, so an exception leaves modified true;
      // the saved flag is not changed here.
      modified = false;
   }
}
