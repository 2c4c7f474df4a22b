package edu.bu.qsad.app.shooter.io;

import edu.bu.qsad.app.shooter.FxPotential;

import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * A PotentialFunction is a FxPotential and a set of
 * parameters under which a given FxPotential is to be
 * plotted.
 */

public class PotentialFunction implements Serializable {

    /* ---------- Label ------------------------------------------- */
    private String label = "Potential Function";
    public String getLabel() { return label; }

    /* ---------- File ---------------------------------------------- */
    private File file = null;
    public File getFile() { return file; }
    /**
     * This also renames the function after the file, but it assigns label directly, so unlike
     * setLabel it does not pass the name on to fx.
     */
    public void setFile( File file ) {
        this.file = file;
        if( file != null )
            label = file.getName();
    }
    /* ---------- Modification Status --------------------------------- */

    private boolean modified = false;

    /** sets this potential function to dirty/modified */
    public void setModified( boolean modified ) { this.modified = modified; }

    /** this potential function has been modified */
    public boolean isModified() { return this.modified; }

    /* ---------- Saved Status ---------------------------------------- */
    private boolean saved = false;
    /** sets this potential function to saved */
    public void setSaved( boolean saved ) { this.saved = saved; }
    /** has this potential function has been saved */
    public boolean isSaved() { return this.saved; }

    /* ---------- Label Setter -------------------------------------- */
    public void setLabel( String label ) {
        // fx receives the label only if fx is already set. setFx does not copy the label
        // afterwards.
        this.label = label;
        if( fx != null )
            fx.setLabel(label);
    }

    /* ---------- fx potential function ----------------------------- */
    private FxPotential fx = null;
    public FxPotential getFx() { return this.fx; }
    public void setFx( FxPotential fx ) { this.fx = fx; }

    /* ---------- shooter params ------------------------ */

    public ShooterParams getShooterParams() { return shooterParams; }
    public void setShooterParams( ShooterParams shooterParams ) { this.shooterParams = shooterParams; }

    /* ---------- plot params ----------------------------------- */
    public PlotParams getPlotParams() { return plotParams; }
    public void setPlotParams( PlotParams plotParams ) { this.plotParams = plotParams; }

    /* ---------- energy setter params ------------------------ */
    public EnergySetterParams getEnergySetterParams() { return energySetterParams; }
    public void setEnergySetterParams( EnergySetterParams energySetterParams ) { this.energySetterParams = energySetterParams; }

    /* ---------- wave function params ---------------------------- */
    public WaveFunctionParams getWaveFunctionParams() { return waveFunctionParams; }
    public void setWaveFunctionParams( WaveFunctionParams waveFunctionParams ) { this.waveFunctionParams = waveFunctionParams; }

    /* ---------- compute functions ---------------------------- */
    public void computeShooterParams(ShooterParams params) {
    }

    public void computePlotParams(PlotParams params) {
    }

    public void computeEnergySetterParams(EnergySetterParams params) {
    }

    public void computeWaveFunctionParams(WaveFunctionParams params) {
    }


    /**
     * Each function starts with its own parameter objects, so the getters return non-null unless a
     * setter is given null.
     */
    private ShooterParams shooterParams = new ShooterParams();
    private PlotParams plotParams = new PlotParams();
    private EnergySetterParams energySetterParams = new EnergySetterParams();
    private WaveFunctionParams waveFunctionParams = new WaveFunctionParams();


    /**
     * This is not the serialization hook, which must be private and take an ObjectOutputStream, so
     * it runs only when called directly. It writes the label line, then "<label>.<type>", then
     * fx's parameters in Properties.store format, which escapes values and adds its own comment
     * and date lines. This layout differs from the keys IO reads.
     */
    public void writeObject( PrintStream out, String label )
    throws Exception
    {
        out.println( label );
        FxPotential fx = getFx();
        out.println( label+"."+PotentialFunctionFactory.getType(fx) );
        fx.getProperties().store( out, label );
    }


} // end class PotentialFunction
