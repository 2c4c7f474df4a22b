/*
 * Saves and restores a workspace of potential functions, or a single one, as flat key=value lines
 * in the Java Properties text format. Each function is written under a prefix such as
 * potentialfunction.0, followed by its type, label, fx parameters and shooter, energy, plot and
 * wave function settings. loadPotentialFunction reads the same suffixes back under
 * potentialfunction.<id>., so the writers and the reader must agree on every key name. Loading
 * first finds the ids from the .type keys, then builds each function through
 * PotentialFunctionFactory, then restores the selected index. Numeric settings that have no
 * default are required: if one is missing, its parsing constructor throws.
 */
package edu.bu.qsad.app.shooter.io;

import edu.bu.qsad.app.shooter.FxPotential;

import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class IO {

    /**
     * Functions are numbered by their position in the workspace array, so function i gets the
     * prefix potentialfunction.i; loadWorkspace recovers those ids from the .type keys.
     */
    public static void saveWorkspace(PrintWriter out, Workspace workspace) {

        // write out a comment identifying the workspace
        out.println( "# Schrodinger Shooter Workspace: " + workspace );
        // Lines beginning with # are comments in the Properties text format, so the header and
        // timestamp carry no data.
        out.println( "#      " + (new java.util.Date()).toString() );
        out.println( "#" );
        out.println( "# the order of the items in this file is important.");
        out.println( "#" );
        out.println( "#" );

        // write out the index of the selected potential function
        int idx = workspace.getSelectedPotentialFunctionIndex();
        // A negative index, meaning nothing is selected, is not written at all; loadWorkspace then
        // falls back to -1 and does not set a selection.
        if( idx >= 0 )
            out.println("workspace.selectedPotentialFunctionIndex="+idx);

        // write out the potential functions
        PotentialFunction[] list = workspace.getPotentialFunctions();
        for( int i=0; i<list.length; i++ ) {
            PotentialFunction pf = list[i];
            String key = "potentialfunction."+i;
            // Passing false suppresses the per-function header, because the workspace header above
            // already identifies the file.
            writePotentialFunction( out, false, key, pf );
        }

    } // end saveWorkspace


    /**
     * Expects the single function to be stored under id 0, so its keys must begin with
     * potentialfunction.0.; writePotentialFunction must therefore have been given the key
     * potentialfunction.0. Returns null when the factory yields no function for the stored type.
     */
    public static PotentialFunction openPotentialFunction(InputStream is)
    throws Exception
    {
        Properties props = new Properties();
        IOUtil.load( is, props );

        String pf_id = "0";
        PotentialFunction pf = loadPotentialFunction( props, pf_id );
        return pf;

    } // end openPotentialFunction


    public static Workspace loadWorkspace(InputStream is)
    throws Exception
    {
        Workspace workspace = new Workspace();
        Properties props = new Properties();
        // IOUtil.load fills props and also returns the keys, which are scanned below to find the
        // stored function ids in the order they are returned.
        Vector keys = IOUtil.load( is, props );

        // retrieve the labels of each potential function
        Vector pfIds = new Vector();
        int count = keys.size();
        for( int i=0; i<count; i++ ) {
            String key = (String)keys.elementAt(i);

            // Only a .type key marks a stored function; for example, potentialfunction.3.type
            // splits into potentialfunction, 3 and type, which yields id 3.
            if( key.endsWith( ".type" ) ) {

                StringTokenizer st = new StringTokenizer( key, ".", false );
                int cnt = st.countTokens();
                // At least two tokens are needed because the second token is taken as the id; the
                // first token is skipped without being checked.
                if( cnt >= 2 ) {
                    // discard "potentialfunction"
                    st.nextToken();
                    String id = st.nextToken();

                    pfIds.addElement( id );
                }

            }

        }

        // load each potential function and add it to the workspace
        count = pfIds.size();
        for( int i=0; i<count; i++ ) {
            String pf_id = (String)pfIds.elementAt(i);
            // A null result for an unknown type is logged and skipped, so any later functions move
            // down one position in the workspace.
            PotentialFunction pf = loadPotentialFunction( props, pf_id );
            if( pf != null )
                workspace.addPotentialFunction( pf );
            else
                System.err.println("Error loading potential function: "+pf_id);
        }

        // load the index of the selected potential function
        int idx = new Integer( props.getProperty("workspace.selectedPotentialFunctionIndex", "-1") ).intValue();
        // The index is a position in the workspace as rebuilt above. It defaults to -1 when the
        // key is absent, and a non-numeric value makes the Integer constructor throw
        // NumberFormatException.
        if( idx >= 0 )
            workspace.setSelectedPotentialFunctionIndex(idx);

        return workspace;

    } // end loadWorkspace


    /**
     * Load and return a single potential function from the specified
     * Properties object.
     *
     * @param   Properties  props       the Properties object holding the potential function
     * @param   String      pf_id       the identifier under which the potential function
     *                                  is stored in the Properties object
     *
     * @return  PotentialFunction
     */
    private static PotentialFunction loadPotentialFunction( Properties props, String pf_id ) {
        // potential function key
        String key = "potentialfunction."+pf_id+".";

        PotentialFunction pf = null;

        // type of the function
        String type = props.getProperty( key+"type" );
        // The factory turns the stored type string into a new function. Every later step needs pf,
        // so a null here ends loading early.
        pf = PotentialFunctionFactory.getNewPotentialFunction( type );
        if( pf == null ) {
            System.out.println("PotentialFunctionFactory.getNewPotentialFunction("+type+") is null!" );
            return pf;
        }

        // parameters to the function
        readFunctionParams( pf, props, pf_id );

        // label
        pf.setLabel( props.getProperty(key+"label") );

        // Shooter parameters
        pf.getShooterParams().setAutoCompute( new Boolean( props.getProperty( key+"shooter.autoCompute", "true")).booleanValue() );
        // These keys have no default. A missing startX or stopX gives a null string, which new
        // Double rejects with NullPointerException, and a missing count makes new Integer throw
        // NumberFormatException.
        pf.getShooterParams().setStartX( new Double( props.getProperty( key+"shooter.startX" ) ).doubleValue() );
        pf.getShooterParams().setStopX( new Double( props.getProperty( key+"shooter.stopX" ) ).doubleValue() );
        pf.getShooterParams().setCount( new Integer( props.getProperty( key+"shooter.count" ) ).intValue() );

        // Energy Setter parameters
        pf.getEnergySetterParams().setAutoCompute( new Boolean( props.getProperty( key+"energy.autoCompute", "true")).booleanValue() );
        // Like the shooter range, these energy keys are required. Min and max energy are parsed as
        // BigDecimal and then converted to double; BigDecimal also accepts the exponent form that
        // Double.toString produces, such as 1.0E-5.
        pf.getEnergySetterParams().setSelectedEnergyLevel( new BigDecimal( props.getProperty( key+"energy.selectedEnergyLevel" ) ) );
        pf.getEnergySetterParams().setExponent( new Integer( props.getProperty( key+"energy.exponent" ) ).intValue() );
        pf.getEnergySetterParams().setPrecision( new BigDecimal( props.getProperty( key+"energy.precision" ) ) );
        pf.getEnergySetterParams().setMinEnergy( new BigDecimal( props.getProperty( key+"energy.minEnergy" ) ).doubleValue() );
        pf.getEnergySetterParams().setMaxEnergy( new BigDecimal( props.getProperty( key+"energy.maxEnergy" ) ).doubleValue() );

        // Saved Energy Levels
        int numSaved = new Integer( props.getProperty( key+"energy.numSaved", "0") ).intValue();
        // numSaved defaults to 0, so a file with no saved levels skips this loop. Each per-level
        // key has its own default, so a level with only some keys written still loads.
        for( int i=0; i<numSaved; i++ ) {
            EnergyLevel el = new EnergyLevel();
            BigDecimal bd = new BigDecimal( props.getProperty( key+"energy.saved."+i, "0") );
            el.setEnergy( bd );

            bd = new BigDecimal( props.getProperty( key+"energy.saved."+i+".precision", "0.1") );
            el.setPrecision( bd );

            int exponent = new Integer( props.getProperty( key+"energy.saved."+i+".exponent", "-1") ).intValue();
            el.setExponent( exponent );

            bd = new BigDecimal( props.getProperty( key+"energy.saved."+i+".cutoff", "-1") );
            // -1 marks a level with no cutoff. compareTo is used so that -1.0 or -1.00 also count
            // as absent and leave the level's cutoff untouched.
            if( bd.compareTo( new BigDecimal("-1") ) != 0 )
                el.setCutoff( bd );
            // The default count of -1 is stored as it is, with no sentinel check, unlike the
            // cutoff.
            int count = new Integer( props.getProperty( key+"energy.saved."+i+".count", "-1") ).intValue();
            el.setCount( count );

            pf.getEnergySetterParams().addEnergyLevel( el );
        }

        // plot parameters
        pf.getPlotParams().setAutoCompute( new Boolean( props.getProperty( key+"plot.autoCompute", "true" ) ).booleanValue() );
        // The plot range keys are required; new BigDecimal(null) throws NullPointerException.
        pf.getPlotParams().setStartX( new BigDecimal( props.getProperty( key+"plot.startX" ) ) );
        pf.getPlotParams().setStopX( new BigDecimal( props.getProperty( key+"plot.stopX" ) ) );
        pf.getPlotParams().setStartY( new BigDecimal( props.getProperty( key+"plot.startY" ) ) );
        pf.getPlotParams().setStopY( new BigDecimal( props.getProperty( key+"plot.stopY" ) ) );

            // plot options
            pf.getPlotParams().setShowPotentialFunction( new Boolean( props.getProperty( key+"plot.showPotentialFunction", "true" ) ).booleanValue() );
            pf.getPlotParams().setShowKineticEnergy( new Boolean( props.getProperty( key+"plot.showKineticEnergy", "true" ) ).booleanValue() );
            pf.getPlotParams().setShowEnergy( new Boolean( props.getProperty( key+"plot.showEnergy", "true" ) ).booleanValue() );
            pf.getPlotParams().setShowWaveFunction( new Boolean( props.getProperty( key+"plot.showWaveFunction", "true" ) ).booleanValue() );
            pf.getPlotParams().setShowCutoff( new Boolean( props.getProperty( key+"plot.showCutoff", "true" ) ).booleanValue() );
            pf.getPlotParams().setShowAxes( new Boolean( props.getProperty( key+"plot.showAxes", "true" ) ).booleanValue() );
            pf.getPlotParams().setShowForbiddenRegion( new Boolean( props.getProperty( key+"plot.showForbiddenRegion", "true" ) ).booleanValue() );
            // A missing showDots key loads as true, although a new PlotParams starts with dots
            // hidden.
            pf.getPlotParams().setShowDots( new Boolean( props.getProperty( key+"plot.showDots", "true" ) ).booleanValue() );

        // Wave Function parameters
        pf.getWaveFunctionParams().setAutoCompute( new Boolean( props.getProperty( key+"waveFunction.autoCompute", "true" ) ).booleanValue() );
        // Unlike the flags above, these two default to false when their keys are absent.
        pf.getWaveFunctionParams().setAmplitudeSquared( new Boolean( props.getProperty( key+"waveFunction.amplitudeSquared", "false" ) ).booleanValue() );
        pf.getWaveFunctionParams().setNormalized( new Boolean( props.getProperty( key+"waveFunction.normalized", "false" ) ).booleanValue() );

        return pf;

    }


    /**
     * key is the full prefix, for example potentialfunction.2, which gives lines such as
     * potentialfunction.2.type=... and potentialfunction.2.shooter.startX=...; the helpers receive
     * this prefix through their pf_id parameter. The type is derived from the fx, so pf.getFx()
     * must be set before calling.
     */
    public static void writePotentialFunction( PrintWriter out, boolean writeHeader, String key, PotentialFunction pf ) {

        if( writeHeader ) {
            out.println( "# Schrodinger Shooter Potential Function: " + pf );
            out.println( "#     " + (new java.util.Date()).toString() );
            out.println( "#" );
        }
        out.println( key+".type="+PotentialFunctionFactory.getType( pf.getFx() ).toString() );
        out.println( key+".label="+pf.getLabel() );
        writeFunctionParams( out, key, pf );
        writeShooterParams( out, key, pf );
        writeEnergySetterParams( out, key, pf );
        writePlotParams( out, key, pf );
        writeWaveFunctionParams( out, key, pf );

    }


    /**
     * Read the parameters to the given potential function from
     * the given Properties object
     */
    private static void readFunctionParams( PotentialFunction pf, Properties props, String pf_id ) {

        if( pf == null || pf.getFx() == null )
            return;

        // Only parameter names that the fx already declares are looked up. Extra param keys in the
        // file are ignored, and absent ones keep the fx's current value; for example, pf_id 1 and
        // parameter a read potentialfunction.1.param.a.
        Properties params = pf.getFx().getProperties();
        Enumeration e = params.propertyNames();
        while( e.hasMoreElements() ) {
            String paramName = (String)e.nextElement();

            String key = "potentialfunction."+pf_id+".param."+paramName;
            String value = props.getProperty( key );
            if( value != null )
                pf.getFx().setParameter( paramName, value );
        }

    } // end readFunctionParams


    /**
     * Write out the parameters to the given potential function
     */
    private static void writeFunctionParams( PrintWriter out, String pf_id, PotentialFunction pf ) {
        // Names come from the fx's own Properties; propertyNames and getProperty also include any
        // defaults those Properties were built with.
        FxPotential fx = pf.getFx();
        Properties props = fx.getProperties();
        Enumeration e = props.propertyNames();
        while( e.hasMoreElements() ) {
            String key = (String)e.nextElement();
            String val = props.getProperty( key );

            out.println( pf_id+".param."+key+"="+val );
        }

    } // end writeFunctionParams


    private static void writeShooterParams( PrintWriter out, String pf_id, PotentialFunction pf ) {
        ShooterParams sParams = pf.getShooterParams();

        // Boolean and Double toString give text such as true or 0.5, which the Boolean and Double
        // constructors in loadPotentialFunction parse back.
        out.println( pf_id+".shooter.autoCompute="+(new Boolean(sParams.isAutoCompute())).toString() );
        out.println( pf_id+".shooter.startX="+(new Double(sParams.getStartX())).toString() );
        out.println( pf_id+".shooter.stopX="+(new Double(sParams.getStopX())).toString() );
        out.println( pf_id+".shooter.count="+sParams.getCount() );

    }


    private static void writePlotParams( PrintWriter out, String pf_id, PotentialFunction pf ) {
        PlotParams pParams = pf.getPlotParams();

        out.println( pf_id+".plot.autoCompute="+(new Boolean(pParams.isAutoCompute())).toString() );

        // BigDecimal.toString gives text such as 100.0, which new BigDecimal reads back to the
        // same value on load.
        out.println( pf_id+".plot.startX="+pParams.getStartX().toString() );
        out.println( pf_id+".plot.stopX="+pParams.getStopX().toString() );
        out.println( pf_id+".plot.startY="+pParams.getStartY().toString() );
        out.println( pf_id+".plot.stopY="+pParams.getStopY().toString() );

        out.println( pf_id+".plot.showPotentialFunction="+(new Boolean(pParams.isShowPotentialFunction())) );
        out.println( pf_id+".plot.showKineticEnergy="+(new Boolean(pParams.isShowKineticEnergy())) );
        out.println( pf_id+".plot.showEnergy="+(new Boolean(pParams.isShowEnergy())) );
        out.println( pf_id+".plot.showWaveFunction="+(new Boolean(pParams.isShowWaveFunction())) );
        out.println( pf_id+".plot.showCutoff="+(new Boolean(pParams.isShowCutoff())) );
        out.println( pf_id+".plot.showAxes="+(new Boolean(pParams.isShowAxes())) );
        out.println( pf_id+".plot.showForbiddenRegion="+(new Boolean(pParams.isShowForbiddenRegion())) );
        out.println( pf_id+".plot.showDots="+(new Boolean(pParams.isShowDots())) );

    }



    /**
     * Values are printed through string concatenation. They must parse back with the constructors
     * that loadPotentialFunction uses: BigDecimal for selectedEnergyLevel, precision, minEnergy
     * and maxEnergy, and Integer for exponent.
     */
    public static void writeEnergySetterParams( PrintWriter out, String pf_id, PotentialFunction pf ) {
        EnergySetterParams eParams = pf.getEnergySetterParams();

        out.println( pf_id+".energy.autoCompute="+(new Boolean(eParams.isAutoCompute()).toString()) );
        out.println( pf_id+".energy.selectedEnergyLevel="+eParams.getSelectedEnergyLevel() );
        out.println( pf_id+".energy.exponent="+eParams.getExponent() );
        out.println( pf_id+".energy.precision="+eParams.getPrecision() );
        out.println( pf_id+".energy.minEnergy="+eParams.getMinEnergy() );
        out.println( pf_id+".energy.maxEnergy="+eParams.getMaxEnergy() );

        // Saved Energies
        EnergyLevel[] levels = eParams.getSavedEnergyLevels();
        // numSaved is written because loadPotentialFunction reads exactly that many levels,
        // indexed from 0 to numSaved-1; two levels give the keys energy.saved.0 and
        // energy.saved.1, each followed by its own sub-keys.
        out.println( pf_id+".energy.numSaved="+levels.length );
        for( int i=0; i<levels.length; i++ ) {
            out.println( pf_id+".energy.saved."+i+"="+levels[i].getEnergy() );
            out.println( pf_id+".energy.saved."+i+".exponent="+levels[i].getExponent() );
            out.println( pf_id+".energy.saved."+i+".precision="+levels[i].getPrecision() );
            // The reader treats a cutoff equal to -1 as unset and leaves that level's cutoff
            // alone.
            out.println( pf_id+".energy.saved."+i+".cutoff="+levels[i].getCutoff() );
            out.println( pf_id+".energy.saved."+i+".count="+levels[i].getCount() );
        }

    }


    private static void writeWaveFunctionParams( PrintWriter out, String pf_id, PotentialFunction pf ) {
        WaveFunctionParams wfParams = pf.getWaveFunctionParams();

        // On load, autoCompute defaults to true and the other two default to false when their keys
        // are absent.
        out.println( pf_id+".waveFunction.autoCompute="+(new Boolean(wfParams.isAutoCompute()).toString()) );
        out.println( pf_id+".waveFunction.amplitudeSquared="+(new Boolean(wfParams.isAmplitudeSquared()).toString()) );
        out.println( pf_id+".waveFunction.normalized="+(new Boolean(wfParams.isNormalized()).toString()) );

    }

}
