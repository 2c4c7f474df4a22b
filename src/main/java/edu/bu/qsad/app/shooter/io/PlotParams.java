/*
 * Holds the plot range and display switches for one potential function. A new instance starts with
 * x from 0 to 100, y from -10 to 10, and every option shown except dots. IO writes and reads every
 * value except the forbidden region color, which survives only in memory or through Java
 * serialization, because Color is Serializable.
 */
package edu.bu.qsad.app.shooter.io;

import java.awt.Color;
import java.io.Serializable;
import java.math.BigDecimal;

public class PlotParams implements Serializable {

    /** plot range params */
    public boolean isAutoCompute() { return autoCompute; }
    public void setAutoCompute( boolean autoCompute) { this.autoCompute = autoCompute; }

    /**
     * The range is kept as BigDecimal, so text read from a file, such as 100.0, is written back
     * out as the same text.
     */
    public BigDecimal getStartX() { return startX; }
    public void setStartX( BigDecimal startX) { this.startX = startX; }

    public BigDecimal getStopX() { return stopX; }
    public void setStopX( BigDecimal stopX) { this.stopX = stopX; }

    public BigDecimal getStartY() { return startY; }
    public void setStartY( BigDecimal startY) { this.startY = startY; }

    public BigDecimal getStopY() { return stopY; }
    public void setStopY( BigDecimal stopY) { this.stopY = stopY; }

    // <plot options>
    public boolean isShowPotentialFunction() { return showPotentialFunction; }
    public void setShowPotentialFunction( boolean showPotentialFunction ) { this.showPotentialFunction = showPotentialFunction; }

    /**
     * These accessors use the field showKinteticEnergy, which IO stores under the key
     * plot.showKineticEnergy.
     */
    public boolean isShowKineticEnergy() { return showKinteticEnergy; }
    public void setShowKineticEnergy( boolean showKineticEnergy ) { this.showKinteticEnergy = showKineticEnergy; }

    public boolean isShowEnergy() { return showEnergy; }
    public void setShowEnergy( boolean showEnergy ) { this.showEnergy = showEnergy; }

    public boolean isShowWaveFunction() { return showWaveFunction; }
    public void setShowWaveFunction( boolean showWaveFunction ) { this.showWaveFunction = showWaveFunction; }

    public boolean isShowCutoff() { return showCutoff; }
    public void setShowCutoff( boolean showCutoff ) { this.showCutoff = showCutoff; }

    public boolean isShowAxes() { return showAxes; }
    public void setShowAxes( boolean showAxes ) { this.showAxes = showAxes; }

    public boolean isShowForbiddenRegion() { return showForbiddenRegion; }
    public void setShowForbiddenRegion( boolean showForbiddenRegion ) { this.showForbiddenRegion = showForbiddenRegion; }

    /**
     * IO neither saves nor loads this color, so a loaded function keeps the default below.
     */
    public Color getForbiddenRegionColor() { return forbiddenRegionColor; }
    public void setForbiddenRegionColor( Color forbiddenRegionColor ) { this.forbiddenRegionColor = forbiddenRegionColor; }

    public boolean isShowDots() { return showDots; }
    public void setShowDots( boolean showDots ) { this.showDots = showDots; }
    // </plot options>


    private boolean autoCompute = true;

    private BigDecimal startX = new BigDecimal("0.0");
    private BigDecimal stopX = new BigDecimal("100.0");
    private BigDecimal startY = new BigDecimal("-10.0");
    private BigDecimal stopY = new BigDecimal("10.0");

    private boolean showKinteticEnergy = true;
    private boolean showCutoff = true;
    private boolean showAxes = true;
    private boolean showForbiddenRegion = true;
    /**
     * Red, green and blue components, each in the range 0 to 255.
     */
    private Color forbiddenRegionColor = new Color( 230,240,230 );
        /**
         * Dots start hidden here, whereas IO loads a missing plot.showDots key as true.
         */
        private boolean showDots = false;

    private boolean showPotentialFunction = true;
    private boolean showEnergy = true;
    private boolean showWaveFunction = true;

} // end PlotParams
