package edu.bu.qsad.app.shooter;

import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;

/** Creates FxPotential objects and their icons by potential type.  */
 
public class FxPotentialFactory {

   /**
      Properties that should be included by the factory functions below.
   */
   private static Properties defaultProperties = new Properties();
   /**
    * This is one shared instance, so any change is seen by every caller.
    */
   public static Properties getDefaultProperties() { return defaultProperties; }

   /**
    * With a private constructor only the constants below exist, so types are compared by identity.
    */
   private FxPotentialFactory() {
   }

   /**
   FxPotentialFactory Usage:
   1. FxPotentialFactory.RAMP, FxPotentialFactory.SQUARE_WELL, etc are equivalent to "typedefs" for the different
      potential types listed below.
   2. The method "getNewPotentialFunction" will return a new FxPotential object according to
      the given type

   Example (in some applet/program using this package)
   public static void main(String args[]) {
      FxPotential blah = FxPotentialFactory.getNewPotentialFunction(FxPotentialFactory.RAMP);
   }
   */
   public static final FxPotentialFactory RAMP = new FxPotentialFactory();
   public static final FxPotentialFactory SQUARE_WELL = new FxPotentialFactory();
   public static final FxPotentialFactory DOUBLE_WELL = new FxPotentialFactory();
   public static final FxPotentialFactory HARMONIC = new FxPotentialFactory();
   public static final FxPotentialFactory COULOMB = new FxPotentialFactory();

   private static Hashtable icons = null;
   private static Hashtable equations = null;
   private static boolean imagesLoaded = false;

   // return a new potential function of a given type
   public static final FxPotential getNewPotentialFunction(FxPotentialFactory type) {
      // A null or unrecognized type yields null.
      FxPotential p = null;
      if (type == RAMP)
         p = new FxRamp();
      else if (type == SQUARE_WELL)
         p = new FxSquareWell();
      else if (type == DOUBLE_WELL)
         p = new FxDoubleWell();
      else if (type == HARMONIC)
         p = new FxHarmonic();
      else if (type == COULOMB)
         p = new FxCoulomb();         
      return p;
   }

   // create images for each type....
   private static void loadImages() {

      // Both tables exist before any image loads, so lookups still work after a failure part-way
      // through.
      icons = new Hashtable(5);
      equations = new Hashtable(5);

      try {

         System.out.print("loading images...");
         ImageIcon icon = null;
         icons = new Hashtable(5);
         // If an image is missing, loadImage returns null and setDescription throws. The catch
         // below then ends loading, and later types get no icon. Ramp and double well share the
         // blank image.
         icon = loadImage("resources/shooter/images/blank_icon.gif");
         icon.setDescription("Ramp");
         icons.put(RAMP, icon);

         icon = loadImage("resources/shooter/images/squarewell_icon.gif");
         icon.setDescription("Square Well");
         icons.put(SQUARE_WELL, icon);

         icon = loadImage("resources/shooter/images/blank_icon.gif");
         icon.setDescription("Double Well");
         icons.put(DOUBLE_WELL, icon);

         icon = loadImage("resources/shooter/images/harmonic_icon.gif");
         icon.setDescription("Harmonic");
         icons.put(HARMONIC, icon);

         icon = loadImage("resources/shooter/images/coulomb_icon.gif");
         icon.setDescription("Coulomb");
         icons.put(COULOMB, icon);
       
         // ramp, square well and double well have no equation image;
         // Hashtable rejects null values, so they are left out
         equations.put(HARMONIC, loadImage("resources/shooter/images/harmonic_eqn.gif"));
         equations.put(COULOMB, loadImage("resources/shooter/images/coulomb_eqn.gif"));
    
         System.out.println("Done!");
      } catch (Exception e) {
         System.out.println("Error: " + e);
         e.printStackTrace();
      } catch (Error err) {
         System.out.println("Error: " + err);
         err.printStackTrace();
      }
   }

   private static ImageIcon loadImage(String name) {
      URL url = null;

      // It looks first from the classpath root, then relative to this class's package.
      url = FxPotentialFactory.class.getResource("/" + name);
      if (url == null) // try again
         url = FxPotentialFactory.class.getResource(name);

      if (url == null) { // no luck
         // Null means the image was found on neither path.
         return null;
      } else
         return new ImageIcon(url);
   }

   public static final ImageIcon getIcon(FxPotentialFactory type) {
      if (!imagesLoaded) {
         // The flag is set before loading, so a failed or partial load is never retried.
         imagesLoaded = true;
         loadImages();
      }
      return (ImageIcon)icons.get(type);
   }

   /**
    * Unlike getIcon, this needs an instance, such as one of the type constants, to call it.
    */
   public ImageIcon getEquationIcon(FxPotentialFactory type) {
      if (!imagesLoaded) {
         imagesLoaded = true;
         loadImages();
      }
      return (ImageIcon)equations.get(type);
   }

}
