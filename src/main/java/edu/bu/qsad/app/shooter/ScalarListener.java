package edu.bu.qsad.app.shooter;

import java.util.EventListener;

/**
 * Receives ScalarEvents whenever a scalar source, such as a meter, changes value.
 */
public interface ScalarListener extends EventListener {
    void valueChanged(ScalarEvent evt);
}
