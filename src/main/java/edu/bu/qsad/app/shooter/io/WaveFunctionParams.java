/*
 * Holds three independent boolean settings with bean-style accessors: autoCompute defaults to
 * true, while amplitudeSquared and normalized default to false. Because the class is Serializable,
 * these flags are written out with any serialized object graph that includes it.
 */
package edu.bu.qsad.app.shooter.io;

import java.io.Serializable;

public class WaveFunctionParams
   implements Serializable
{
    private boolean autoCompute = true;

    public boolean isAutoCompute() {
        return autoCompute;
    }

    public void setAutoCompute(boolean autoCompute) {
        this.autoCompute = autoCompute;
    }

    private boolean amplitudeSquared = false;

    public boolean isAmplitudeSquared() {
        return amplitudeSquared;
    }

    public void setAmplitudeSquared(boolean amplitudeSquared) {
        this.amplitudeSquared = amplitudeSquared;
    }

    private boolean normalized = false;

    public boolean isNormalized() {
        return normalized;
    }

    public void setNormalized(boolean normalized) {
        this.normalized = normalized;
    }
}
