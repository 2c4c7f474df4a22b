/*
 * Stand-in for the C-library-for-Java package that TextUtil and Meter call, which no registry
 * reached here serves. Only the members the project calls.
 */
package lava;

public class LavaVersion {
   /** This replacement has no expiry, so there is nothing to disable. */
   public static void disableExpiration() {
   }
}
