package edu.bu.qsad.app.shooter;

import java.awt.BorderLayout;

import javax.swing.JApplet;

public class ShooterApplet extends JApplet {
   public void init() {
      Shooter ui = new Shooter(true);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("Center", ui);
      // The applet shows the same menu bar that the Shooter panel builds.
      setJMenuBar(ui.getJMenuBar());
   }
   public void start() { }
   public void stop() { }
   public void dispose() { }
}
