package edu.bu.qsad.app.shooter;

import edu.bu.qsad.app.shooter.io.PotentialFunction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Potential function selection action
 */
public class SelectFunctionAction extends AbstractAction {
   private Shooter shooter = null;
   private FileActions fileActions = null;
   private PotentialFunction function = null; // the function to apply
   public SelectFunctionAction(Shooter s, FileActions f, PotentialFunction function) {
      // The action's name and icon come from the function's icon, so that icon must be non-null.
      super(function.getFx().getIcon().getDescription(), function.getFx().getIcon());
      shooter = s;
      fileActions = f;
      this.function = function;
   }

   /**
    * Handler for potential function selection, prompting if currently modified
    */
   public void actionPerformed(ActionEvent e) {
      // check if current function has been modified
      boolean b = function.isModified();
      // Returns without switching if the user declines the prompt.
      if (b && !fileActions.check("select " + function.getLabel())) {
         // want to undo selection
         return;
      }
      // save modified flag here so we can reset it to not lose
      // modified flag status.
      b = function.isModified();
      shooter.setPotentialFunction(function);
      // preserve modified flag status
      function.setModified(b);
   }
}
