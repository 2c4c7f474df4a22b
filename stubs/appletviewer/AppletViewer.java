/*
 * Stand-in for an applet host: no applet viewer runs on Java 17 here. It does the host's part for
 * the applet class named on the command line: create it, call init() and start(), show it in a
 * window, and call stop() when the window closes.
 */
package appletviewer;

import java.applet.Applet;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class AppletViewer {
   public static void main(String[] args) throws Exception {
      final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
      applet.init();
      applet.start();
      JFrame frame = new JFrame(args[0]);
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.getContentPane().add(applet);
      frame.setSize(800, 600);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            applet.stop();
         }
      });
      frame.setVisible(true);
   }
}
