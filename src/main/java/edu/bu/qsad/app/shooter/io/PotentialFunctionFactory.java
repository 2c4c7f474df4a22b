/*
 * Defines a fixed set of potential-function types as shared constant instances, each labeled with
 * its display name, and maps to them either from an FxPotential subclass or from a
 * case-insensitive name. getNewPotentialFunction turns a type into a PotentialFunction that wraps
 * a fresh FxPotential, numbers its label with a per-type counter, and attaches that type's icon
 * and equation image. Those images live in two static Hashtables keyed by type, which are filled
 * once on the first icon or equation lookup and read by every later lookup.
 */
package edu.bu.qsad.app.shooter.io;

import edu.bu.qsad.app.shooter.FxCoulomb;
import edu.bu.qsad.app.shooter.FxDoubleWell;
import edu.bu.qsad.app.shooter.FxHarmonic;
import edu.bu.qsad.app.shooter.FxPotential;
import edu.bu.qsad.app.shooter.FxRamp;
import edu.bu.qsad.app.shooter.FxSquareWell;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class PotentialFunctionFactory
{
   private String defaultLabel = "Potential Function";

   private PotentialFunctionFactory(String defaultLabel)
   {
      this.defaultLabel = defaultLabel;
   }

   public String toString() { return defaultLabel; }

   /**
    * Instances are only created here, so types are compared by reference (==) elsewhere in this
    * class, and UNKNOWN stands for anything that is not matched.
    */
   public static final PotentialFunctionFactory UNKNOWN = new PotentialFunctionFactory("Potential Function");
   public static final PotentialFunctionFactory RAMP = new PotentialFunctionFactory("Ramp");
   public static final PotentialFunctionFactory SQUARE_WELL = new PotentialFunctionFactory("Square Well");
   public static final PotentialFunctionFactory DOUBLE_WELL = new PotentialFunctionFactory("Double Well");
   public static final PotentialFunctionFactory HARMONIC = new PotentialFunctionFactory("Harmonic");
   public static final PotentialFunctionFactory COULOMB = new PotentialFunctionFactory("Coulomb");

   public static final PotentialFunctionFactory getType(FxPotential f)
   {
      // The checks run in this order and the first instanceof match wins; a null f matches nothing
      // and yields UNKNOWN.
      if (f instanceof FxRamp)
         return RAMP;
      else if (f instanceof FxSquareWell)
         return SQUARE_WELL;
      else if (f instanceof FxDoubleWell)
         return DOUBLE_WELL;
      else if (f instanceof FxHarmonic)
         return HARMONIC;
      else if (f instanceof FxCoulomb)
         return COULOMB;
      else
         return UNKNOWN;
   }

   public static final PotentialFunctionFactory getType(String typeCode)
   {
      // Matching ignores case, so "square well" gives SQUARE_WELL; any other text gives UNKNOWN,
      // and a null typeCode throws NullPointerException from equalsIgnoreCase.
      if (typeCode.equalsIgnoreCase("Ramp"))
         return RAMP;
      else if (typeCode.equalsIgnoreCase("Square Well"))
         return SQUARE_WELL;
      else if (typeCode.equalsIgnoreCase("Double Well"))
         return DOUBLE_WELL;
      else if (typeCode.equalsIgnoreCase("Harmonic"))
         return HARMONIC;
      else if (typeCode.equalsIgnoreCase("Coulomb"))
         return COULOMB;
      else
         return UNKNOWN;
   }

   public static final PotentialFunction getNewPotentialFunction(String type)
   {
      // Returns null for any name that does not resolve to a known type.
      return getNewPotentialFunction(getType(type));
   }

   /**
    * Per-type counters are shared by all calls and incremented before use, so the first Ramp made
    * is labeled "Ramp 1" and the next "Ramp 2", while a Harmonic made in between is still
    * "Harmonic 1".
    */
   private static int ramp_idx = 0;
   private static int square_well_idx = 0;
   private static int double_well_idx = 0;
   private static int harmonic_idx = 0;
   private static int coulomb_idx = 0;

   public static final PotentialFunction getNewPotentialFunction(PotentialFunctionFactory type)
   {
      PotentialFunction pf = new PotentialFunction();
      FxPotential p = null;
      // For UNKNOWN, p stays null and no function is made.
      if (type == RAMP)
      {
         p = new FxRamp();
         pf.setLabel("Ramp "+(++ramp_idx));
         p.setLabel("Ramp");
      }
      else if (type == SQUARE_WELL)
      {
         p = new FxSquareWell();
         pf.setLabel("Square Well "+(++square_well_idx));
         p.setLabel("Square Well");
      }
      else if (type == DOUBLE_WELL)
      {
         p = new FxDoubleWell();
         pf.setLabel("Double Well "+(++double_well_idx));
         p.setLabel("Double Well");
      }
      else if (type == HARMONIC)
      {
         p = new FxHarmonic();
         pf.setLabel("Harmonic "+(++harmonic_idx));
         p.setLabel("Harmonic");
      }
      else if (type == COULOMB)
      {
         p = new FxCoulomb();
         pf.setLabel("Coulomb "+(++coulomb_idx));
         p.setLabel("Coulomb");
      }

      // UNKNOWN reaches here with p null and yields null, and no counter has moved.
      if (p == null) return null;

      pf.setFx(p);
      // These lookups trigger the one-time image load on the first call. A type without an image
      // gets null, which is always the case for the equation image of every type other than
      // Harmonic and Coulomb.
      p.setIcon(getIcon(type));
      p.setEquationIcon(getEquationIcon(type));

      return pf;
   }

   private static Hashtable icons = null,
                            equations = null;

   private static boolean imagesLoaded = false;

   /**
    * A missing image makes loadImage return null, and the following setDescription then throws.
    * That is caught below, so every entry after it is left unloaded. Errors are caught too.
    */
   private static void loadImages()
   {
      // The tables are created before loading, so entries stored before a failure stay available.
      icons = new Hashtable(5);
      equations = new Hashtable(5);

      try
      {
         ImageIcon icon = null;

         icon = loadImage("resources/shooter/images/blank_icon.gif");
         icon.setDescription("Ramp");
         icons.put(RAMP, icon);

         icon = loadImage("resources/shooter/images/squarewell_icon.gif");
         icon.setDescription("Square Well");
         icons.put(SQUARE_WELL, icon);

         // Double Well reuses Ramp's image file but gets its own ImageIcon object with a different
         // description.
         icon = loadImage("resources/shooter/images/blank_icon.gif");
         icon.setDescription("Double Well");
         icons.put(DOUBLE_WELL, icon);

         icon = loadImage("resources/shooter/images/harmonic_icon.gif");
         icon.setDescription("Harmonic");
         icons.put(HARMONIC, icon);

         icon = loadImage("resources/shooter/images/coulomb_icon.gif");
         icon.setDescription("Coulomb");
         icons.put(COULOMB, icon);

         // Hashtable rejects null values, so a missing Harmonic equation image throws here as well
         // and leaves the Coulomb entry unloaded.
         equations.put(HARMONIC, loadImage("resources/shooter/images/harmonic_eqn.gif"));
         equations.put(COULOMB, loadImage("resources/shooter/images/coulomb_eqn.gif"));
      }
      catch (Exception e)
      {
         System.out.println("Error loading images: "+e);
         e.printStackTrace();
      }
      catch (Error e2)
      {
         System.out.println("Error loading images: "+e2);
         e2.printStackTrace();
      }
   }

   private static ImageIcon loadImage(String name)
   {
      URL url = null;
      // Tries the name as an absolute classpath path first, then relative to this class's package.
      url = PotentialFunctionFactory.class.getResource("/"+name);
      if (url == null) url = PotentialFunctionFactory.class.getResource(name);
      if (url == null) return null;
      else return new ImageIcon(url);
   }

   /**
    * Returns the icon for the given potential function type.
    */
   public static final ImageIcon getIcon(FxPotential f)
   {
      // An FxPotential of an unrecognized class maps to UNKNOWN, which has no entry, so the result
      // is null.
      return getIcon(getType(f));
   }

   /**
    * Returns the icon for the given potential function type.
    */
   public static final ImageIcon getIcon(PotentialFunctionFactory type)
   {
      if (!imagesLoaded)
      {
         // The flag is set before loading, so a load that fails part-way is never retried, and
         // later calls see only the entries that made it in.
         imagesLoaded = true;
         loadImages();
      }

      return (ImageIcon)icons.get(type);
   }

   /**
    * Returns the icon for the given potential function type's equation.
    */
   public static final ImageIcon getEquationIcon(FxPotential f)
   {
      return getEquationIcon(getType(f));
   }

   /**
    * Returns the icon for the given potential function type's equation.
    */
   public static final ImageIcon getEquationIcon(PotentialFunctionFactory type)
   {
      if (!imagesLoaded)
      {
         imagesLoaded = true;
         loadImages();
      }

      return (ImageIcon)equations.get(type);
   }
}
