/*
 * Builds a Swing panel that edits the six parameters of one FxDoubleWell. Each parameter gets a
 * text field and a meter. The text field applies its value when it fires an ActionEvent, and the
 * meter's scalar listener pushes every slider change into the matching setter. The controls sit in
 * a grid of two column groups, widths on the left and heights on the right, inside the inherited
 * center panel. An observer registered on the potential rewrites all six text fields whenever the
 * potential notifies. reset puts the potential's defaults back and then writes them into both the
 * text fields and the meters.
 */
package edu.bu.qsad.app.shooter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Editing panel for FxDoubleWell. Each of the six parameters has a text field and a horizontal
 * meter, and both write straight into the potential.
 */
public class FxDoubleWellEditor
    extends FxPotentialEditor
{
    /**
     * The listeners reach the potential through getFx, so calling setFx redirects later edits. The
     * observer, however, stays attached to the potential passed to the constructor.
     */
    protected FxDoubleWell f = null;

    public void setFx(FxDoubleWell f) {
        this.f = f;
    }

    public FxDoubleWell getFx() {
        return f;
    }

    JTextField w1_text;
    JTextField w2_text;
    JTextField w3_text;
    JTextField h1_text;
    JTextField h2_text;
    JTextField h3_text;

    Meter w1_meter;
    Meter w2_meter;
    Meter w3_meter;
    Meter h1_meter;
    Meter h2_meter;
    Meter h3_meter;

    /**
     * All six meters share this setup: screen size 100, a horizontal slider over 0 to 100 that
     * snaps to steps of 1. Dragging therefore yields whole numbers in that range, while the text
     * fields accept any double.
     */
    private Meter genMeter() {
        Meter meter = new Meter();

        meter.setScreenSize(100);
        meter.setRange(0.0,100.0);
        meter.setSnapToGrid(true, 1.0);
        meter.setOrientation(Meter.HORIZONTAL);
        meter.setLabelLocation(Meter.BOTTOM);
        meter.setShowSlider(true);
        meter.setIsFilled(false);
        meter.setEnableSetValue(true);
        meter.setShowLabels(false);
        meter.setShowMajorTics(true);
        meter.setShowMinorTics(true);
        meter.setMaximumSize(meter.getPreferredSize());

        return meter;
    }

    public FxDoubleWellEditor(final FxDoubleWell f) {
        this.f = f;

        // The 6 is the field's column count. Capping the maximum size at the preferred size keeps
        // the field from stretching in layouts that honour maximum sizes.
        w1_text = new JTextField(""+f.getW1(),6);
        w1_text.setMaximumSize(w1_text.getPreferredSize());
        w1_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Any exception is caught and the field is reset to the value the potential
                // currently holds. That covers a NumberFormatException from unparsable text and
                // anything thrown inside setW1; for example, typing "abc" with the default puts
                // back "1.0". The other five fields follow the same pattern.
                try {
                    double val = new Double(w1_text.getText()).doubleValue();
                    getFx().setW1(val);
                } catch (Exception e) {
                    w1_text.setText(""+getFx().getW1());
                }
            }
        });

        w2_text = new JTextField(""+f.getW2(),6);
        w2_text.setMaximumSize(w2_text.getPreferredSize());
        w2_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    double val = new Double(w2_text.getText()).doubleValue();
                    getFx().setW2(val);
                } catch (Exception e) {
                    w2_text.setText(""+getFx().getW2());
                }
            }
        });

        w3_text = new JTextField(""+f.getW3(),6);
        w3_text.setMaximumSize(w3_text.getPreferredSize());
        w3_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    double val = new Double(w3_text.getText()).doubleValue();
                    getFx().setW3(val);
                } catch (Exception e) {
                    w3_text.setText(""+getFx().getW3());
                }
            }
        });

        h1_text = new JTextField(""+f.getH1(),6);
        h1_text.setMaximumSize(h1_text.getPreferredSize());
        h1_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    double val = new Double(h1_text.getText()).doubleValue();
                    getFx().setH1(val);
                } catch (Exception e) {
                    h1_text.setText(""+getFx().getH1());
                }
            }
        });

        h2_text = new JTextField(""+f.getH2(),6);
        h2_text.setMaximumSize(h2_text.getPreferredSize());
        h2_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    double val = new Double(h2_text.getText()).doubleValue();
                    getFx().setH2(val);
                } catch (Exception e) {
                    h2_text.setText(""+getFx().getH2());
                }
            }
        });

        h3_text = new JTextField(""+f.getH3(),6);
        h3_text.setMaximumSize(h3_text.getPreferredSize());
        h3_text.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    double val = new Double(h3_text.getText()).doubleValue();
                    getFx().setH3(val);
                } catch (Exception e) {
                    h3_text.setText(""+getFx().getH3());
                }
            }
        });


        // The initial value is set before the listener is attached, so this setValue call cannot
        // reach setW1. The other five meters are set up in the same order.
        w1_meter = genMeter();
        w1_meter.setValue(f.getW1());
        w1_meter.addScalarListener(new ScalarListener() {
            public void  valueChanged(ScalarEvent evt) {
                getFx().setW1(evt.getValue());
            }
        });

        w2_meter = genMeter();
        w2_meter.setValue(f.getW2());
        w2_meter.addScalarListener(new ScalarListener() {
            public void  valueChanged(ScalarEvent evt) {
                getFx().setW2(evt.getValue());
            }
        });

        w3_meter = genMeter();
        w3_meter.setValue(f.getW3());
        w3_meter.addScalarListener(new ScalarListener() {
            public void  valueChanged(ScalarEvent evt) {
                getFx().setW3(evt.getValue());
            }
        });

        h1_meter = genMeter();
        h1_meter.setValue(f.getH1());
        h1_meter.addScalarListener(new ScalarListener() {
            public void  valueChanged(ScalarEvent evt) {
                getFx().setH1(evt.getValue());
            }
        });

        h2_meter = genMeter();
        h2_meter.setValue(f.getH2());
        h2_meter.addScalarListener(new ScalarListener() {
            public void  valueChanged(ScalarEvent evt) {
                getFx().setH2(evt.getValue());
            }
        });

        h3_meter = genMeter();
        h3_meter.setValue(f.getH3());
        h3_meter.addScalarListener(new ScalarListener() {
            public void  valueChanged(ScalarEvent evt) {
                getFx().setH3(evt.getValue());
            }
        });

        // Each row places a label, a text field and a meter in consecutive columns and reuses one
        // GridBagConstraints object. setConstraints stores a copy, so later changes to gbc do not
        // affect components already configured.
        GridBagLayout gbl = new GridBagLayout();
        center.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel  l;

        l = new JLabel("W1:");
        center.add(l);
        center.add(w1_text);
        center.add(w1_meter);
        // fill NONE and anchor NORTHWEST are set only here. Because gbc is reused, they carry over
        // to every later setConstraints call.
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(l,gbc);
        gbc.gridx = 1;
        gbl.setConstraints(w1_text,gbc);
        gbc.gridx = 2;
        gbl.setConstraints(w1_meter,gbc);

        l = new JLabel("W2:");
        center.add(l);
        center.add(w2_text);
        center.add(w2_meter);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(l,gbc);
        gbc.gridx = 1;
        gbl.setConstraints(w2_text,gbc);
        gbc.gridx = 2;
        gbl.setConstraints(w2_meter,gbc);

        l = new JLabel("W3:");
        center.add(l);
        center.add(w3_text);
        center.add(w3_meter);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(l,gbc);
        gbc.gridx = 1;
        gbl.setConstraints(w3_text,gbc);
        gbc.gridx = 2;
        gbl.setConstraints(w3_meter,gbc);

        l = new JLabel("H1:");
        center.add(l);
        center.add(h1_text);
        center.add(h1_meter);
        // The height rows start at column 4, which leaves column 3 empty between the width group
        // and the height group.
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(l,gbc);
        gbc.gridx = 5;
        gbl.setConstraints(h1_text,gbc);
        gbc.gridx = 6;
        gbl.setConstraints(h1_meter,gbc);

        l = new JLabel("H2:");
        center.add(l);
        center.add(h2_text);
        center.add(h2_meter);
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(l,gbc);
        gbc.gridx = 5;
        gbl.setConstraints(h2_text,gbc);
        gbc.gridx = 6;
        gbl.setConstraints(h2_meter,gbc);

        l = new JLabel("H3:");
        center.add(l);
        center.add(h3_text);
        center.add(h3_meter);
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbl.setConstraints(l,gbc);
        gbc.gridx = 5;
        gbl.setConstraints(h3_text,gbc);
        gbc.gridx = 6;
        gbl.setConstraints(h3_meter,gbc);

        // Fixes the panel's maximum size at its preferred size, so this line has to stay after the
        // last component is added.
        center.setMaximumSize(center.getPreferredSize());

        // Inside the anonymous class, this refers to the observer itself. The setters call
        // notifyObservers() with no argument, so arg is null, the test passes, and all six fields
        // are rewritten. The meters are not touched here.
        f.addObserver(new Observer() {
            public void update(Observable obs, Object arg) {
                if (arg != this) {
                    w1_text.setText(""+getFx().getW1());
                    h1_text.setText(""+getFx().getH1());
                    w2_text.setText(""+getFx().getW2());
                    h2_text.setText(""+getFx().getH2());
                    w3_text.setText(""+getFx().getW3());
                    h3_text.setText(""+getFx().getH3());
                }
            }
        });
    }

    /**
     * After f.reset restores the defaults, both the text fields and the meters are written
     * directly from the getters. This is the only place where the meters are moved to match the
     * potential.
     */
    public void reset() {
        f.reset();
        w1_text.setText(""+getFx().getW1());
        h1_text.setText(""+getFx().getH1());
        w2_text.setText(""+getFx().getW2());
        h2_text.setText(""+getFx().getH2());
        w3_text.setText(""+getFx().getW3());
        h3_text.setText(""+getFx().getH3());

        w1_meter.setValue(f.getW1());
        w2_meter.setValue(f.getW2());
        w3_meter.setValue(f.getW3());
        h1_meter.setValue(f.getH1());
        h2_meter.setValue(f.getH2());
        h3_meter.setValue(f.getH3());
    }
}
