package edu.bu.qsad.app.shooter;

import edu.bu.qsad.app.shooter.io.EnergyLevel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JPanel;

import lava.LavaVersion;
import lava.math.ScientificNotationBigDecimal;

/** Vertical or horizontal Meter class. Draws a vertical or horizontal bar graph
    with optional labled and unlabled vertical or horizontal tick marks and
    slider to indicate measured value.
    Optionally reports current position to listeners.
    Control by mouse or arrow keys.
*/
public class Meter extends JPanel implements MouseListener,MouseMotionListener,KeyListener,FocusListener,ScalarListener
{
    // can we get focus for keyboard control? Key and focus
    // listeners are only registered while this is true.
    protected boolean is_focus_trav = false;
    public void setFocusTraversable(boolean b)
    {
        setFocusTraversable(b,true);
    }
    public void setFocusTraversable(boolean b, boolean use_listeners)
    {
        is_focus_trav = b;
        // With use_listeners false, only the flag changes; key and focus listener registration is
        // left as it was.
        if(!use_listeners)
            return;
        if(is_focus_trav)
        {
            // careful, we only want to hear about key
            // events when we are focus_traversable
            addKeyListener(this);
            addFocusListener(this);
        }
        else
        {
            removeKeyListener(this);
            removeFocusListener(this);
        }
    }
    public boolean isFocusTraversable()
    {
        return is_focus_trav;
    }
    public void focusGained(FocusEvent evt)
    {
        // Focus drives the track highlight, which paintVertical draws as an extra rectangle.
        hiliteTrackRect = true;
        repaint();
    }
    public void focusLost(FocusEvent evt)
    {
        hiliteTrackRect = false;
        repaint();
    }
    // get and set increment for keyboard control
    protected double keyincrement = 1.;
    public double getKeyIncrement()
    {
        return keyincrement;
    }
    public void setKeyIncrement(double d)
    {
        keyincrement = d;
    }
    public void keyPressed(KeyEvent evt)
    {
        // Left and right scale the step rather than move the value. Starting from 1, two LEFT
        // presses give 100, and one RIGHT press then gives 10. Up and down go through setValue, so
        // snapping and notification apply, but the range is not enforced.
        switch(evt.getKeyCode())
        {
            case KeyEvent.VK_LEFT:
                // increase increment by factor of 10
                setKeyIncrement(getKeyIncrement()*10.);
                break;
            case KeyEvent.VK_RIGHT:
                // decrease increment by factor of 10
                setKeyIncrement(getKeyIncrement()/10.);
                break;
            case KeyEvent.VK_UP:
                // increase val;
                setValue(getValue()+getKeyIncrement());
                break;
            case KeyEvent.VK_DOWN:
                // decrease val;
                setValue(getValue()-getKeyIncrement());
                break;
        }
    }
    public void keyReleased(KeyEvent evt){}
    public void keyTyped(KeyEvent evt){}
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    public static final int LEFT  = 2;
    public static final int RIGHT = 3;
    public static final int TOP = 4;
    public static final int BOTTOM = 5;
	//
    /** Defines the orientation of the meter. {@link #VERTICAL} or {@link #HORIZONTAL} */
    protected int orientation = VERTICAL;
    protected int label_location = LEFT;
    /** Indicates that the meter should draw a filled area. */
    boolean isFilled = true;
    /** Indicates that the meter should draw a movable slider. */
    boolean showSlider = false;
	//
    /** Current value of the Meter. */
    protected double value = 0.;
    /** Start value. The filled area is drawn from here to the current value. Normally 0. */
    protected double startValue = 0.;
    /** Indicates if the value of the Meter should respond to mouse events.
        If false the meter is write only. */
    protected boolean enableSetValue = false;
	/** Snap to a grid.
	    Values are scaled so that they are an
	    integer multiple of grid.
	*/
	protected boolean snapToGrid = false;
    /** Grid for snapping to grid. */
    protected double grid = 1.;
	/** SnapToGrid with a grid of 1. Calls setValue to apply the
		new grid to the current value.
	*/
	public void setSnapToGrid(boolean b)
	{
		setSnapToGrid(b,1.);
	}
	/** SnapToGrid. Values are rounded to an integer multiple of grid.
		Calls setValue to apply the new grid to the current value.
	*/
	public void setSnapToGrid(boolean b, double d)
	{
		snapToGrid = b;
		// setGrid re-applies the current value through setValue, so listeners are notified even
		// when snapping is being turned off.
		setGrid(d);
	}
    /** Grid for snapping to grid.
		Values are rounded to an integer multiple of grid.
		Calls setValue to apply the new grid to the current value.
    */
    public void  setGrid(double d){grid = d;setValue(value);}
    /** Indicates that zooming is enabled.
    */
    protected boolean enableSetZoom = false;
    /** Color of the filled area. */
    protected Color barColor = new Color(0xFE,0x0C,0x0C);
    /** Text color of user defined labels. */
    protected Color userDefinedLabelColor = Color.red;
    public void setUserDefinedLabelColor(Color c)
    {
        userDefinedLabelColor = c;
    }
    public Color getUserDefinedLabelColor()
    {
        return userDefinedLabelColor;
    }
    /** Width of track bar. */
    protected int trackWidth = 8;
    /** Length of major tick marks. */
    protected final static int majorTicWidth = 8;
    /** Length of minor tick marks. */
    protected final static int minorTicWidth = 4;
    public void setTrackWidth(int i)
    {
        trackWidth = i;
    }
    /** General purpose rectangle representing the current track. */
    protected Rectangle trackRect =
        new Rectangle(trackWidth,trackWidth,trackWidth,trackWidth);
    /** The Slider rectangle. Associated with trackRect. */
    protected Rectangle sliderRect = new Rectangle();
    protected boolean hiliteSliderRect = false;
    public void setHiliteSliderRect(boolean b)
    {
        hiliteSliderRect = b;
    }
    protected Color sliderRectColor = Color.black;
    public void setSliderRectColor(Color c)
    {
        sliderRectColor = c;
    }
    /** Indicates that the track should be drawn highlighted.
        Set while the component has focus.
    */
    protected boolean hiliteTrackRect = false;

    /** Do we show major tics?
	 */
    protected boolean showMajorTics = true;
	/** Do we show minor tics?
	 */
    protected boolean showMinorTics = true;
	/** Do we show labels?
	 */
    protected boolean showLabels    = true;
	/** Do we show the standard labels computed from the tic spacing?
		Defaults true.
	 */
	protected boolean showStandardLabels    = true;
    /** Current major tic spacing in meter coordinates. */
    protected double majorTicSpacing= 25.0;
	/** Current minor tic spacing in meter coordinates. */
    protected double minorTicSpacing= 5.0;
	/** Current major tics list in screen coordinates. */
    protected int[]majorticlist  = new int[0];
	/** Current minor tics list in screen coordinates. */
    protected int[]minorticlist  = new int[0];
    /** Width of widest label. */
    protected int labelWidth = 0;
    /** Height of a label. */
    protected int labelHeight = 0;
    /** Screen location of start of text. */
    protected int textstart = 0;
    protected int textstyle = TextUtil.WEST;
    private Font _labelFont = null;
    private FontMetrics _labelFontMetrics = null;
    private void _measureFonts()
    {
        // Fonts are measured once; later calls do nothing. The label font also becomes the
        // component font, which the horizontal meter uses for its labels.
        if(_labelFont == null)
        {
            _labelFont = new Font("SansSerif",Font.PLAIN,10);
            _labelFontMetrics = getFontMetrics(_labelFont);
            setFont(_labelFont);
            labelHeight = TextUtil.getMaxValueHeight(_labelFont);
            labelWidth = TextUtil.getMaxValueWidth(_labelFont);
        }
    }
    public Meter()
    {
        this._measureFonts();
        // sets up proper mouse listeners
        enableSetValue=!enableSetValue;
        // enableSetValue was just flipped so that this call sees a change and gets past the
        // no-change check in setEnableSetValue. The net result is enableSetValue false, with no
        // mouse listeners registered.
        setEnableSetValue(!enableSetValue);
    }

	/** The length inside the window where drawing is permitted:
		the height for a vertical meter or the width for a horizontal
		one, less the screen offset at both ends.
	 */
    public int getScreenSize() {
        int h = getSize().height;
        int w = getSize().width;
        int rval = 0;
        int off = 2*getScreenOffset();
        rval = (orientation == Meter.VERTICAL) ?
               Math.max(0, h - off) :
			   // or, if orientation == Meter.HORIZONTAL
               Math.max(0, w - off);
        return rval;
    }
    /** Number of pixels to leave at each end of the Meter
        before drawing begins/ends.
      */
 protected int screenoffset = 30;
    public int getScreenOffset()
    {
        return screenoffset;
    }
	/** Screen offset is the number of pixels to leave at each end of
		the Meter.
	 */
    public void setScreenOffset(int i)
    {
        screenoffset = i;
    }
    /** Maximum measured value. */
    protected double valmax= 100.;
    /** Minimum measured value. */
    protected double valmin=-100.;

    /**
     * Sets the full length along the meter's axis. getScreenSize then subtracts the offset at both
     * ends, so 260 with offset 30 leaves 200. The other dimension comes from getPreferredSize.
     */
    public void setScreenSize(int size) {
 Dimension d =getPreferredSize();
        if(orientation == VERTICAL)
			setSize(d.width,size);
        else
			setSize(size,d.height);
    }
    /** Transform the current screen coordinate into fractional meter coordinate. */
    public double screenToWorld(int screen){
        int screen_size = getScreenSize();
        // With no drawable length (not yet sized, or no larger than twice the offset), this
        // returns half the span instead of dividing by zero.
        if(screen_size <= 0)
			return (valmax - valmin)/2.;
        // Example: height 260 and offset 30 give a screen size of 200. For the range -100..100
        // each pixel is 1 unit, so y = 30 becomes 0, flips to 200, and maps to 100. The top of a
        // vertical meter is valmax.
        double scale_inv = (valmax - valmin)/screen_size;
        double s = screen - getScreenOffset();
        // flip the screen axis
        if(orientation == VERTICAL)
			s = screen_size - s;
        s *= scale_inv;
        s += valmin;
        return s;
    }
    /** Transform the current Meter coordinate into screen coordinate. */
    public int worldToScreen(double w){
        // NaN is drawn at the startValue position, which makes the fill empty.
        if(Double.isNaN(w))
			return worldToScreen(startValue);
        // Both infinities map to the offset: the top of a vertical meter or the left end of a
        // horizontal one.
        if(Double.isInfinite(w))
			return getScreenOffset();
        // Inverse of screenToWorld. With the example above, w = 0 gives 100 pixels, flips to 100,
        // and adds the offset 30 for 130. The result is rounded to the nearest pixel.
        double scale = getScreenSize()/(valmax - valmin);
        w -= valmin;
        w *= scale;
        // flip the axis
        if(orientation == VERTICAL)
			w = getScreenSize() - w;
        w += getScreenOffset();
        int rval = (int)Math.round(w);
        return rval;
    }
    public double getValue()
    {
        return value;
    }
    public void setValue(double t)
    {
        setValue(t,true); // notify listeners
    }
    public void setValue(double t, boolean notifyListeners)
    {
        setValue(t,notifyListeners,false);
    }
    private void setValue(double t, boolean notifyListeners,boolean dragging)
    {
        // Rounds to the nearest multiple of grid. For example, grid 0.5 and t 1.3 give 1.3/0.5 =
        // 2.6, which rounds to 3, giving 1.5. The value is not clamped to [valmin, valmax] here;
        // only the mouse handlers clamp.
        if(snapToGrid)
        {
            t *= 1./grid;
            t = Math.round(t);
            t *= grid;
        }
        value = t;
        repaint();
        if(notifyListeners) postValue(dragging);
    }
    // Notify all registered listeners except this meter of the current value.
    public void postValue(boolean dragging)
    {
        ScalarEvent evt = new ScalarEvent(this,getValue(),dragging);
        Vector v;
        synchronized(this)
        {
            // The listener list is copied under the lock and the callbacks run on the copy outside
            // it. A listener may then add or remove listeners while being notified without
            // disturbing this loop.
            v = (Vector)eventListeners.clone();
        }
        int cnt = v.size();
		//
        for(int i = 0 ; i < cnt ; i++)
        {
            ScalarListener client = (ScalarListener)v.elementAt(i);
            // The meter is itself a ScalarListener; it is skipped because its own value is already
            // set.
            if(client != this)
            client.valueChanged(evt);
        }
    }
    public void setStartValue(double v)
    {
        startValue = v;
    }

	public void setRange(double min, double max){
        // A zero span would make worldToScreen divide by zero, so equal bounds are replaced by
        // [max - 1, max].
        if(min == max)
        {
            System.err.println("Error in qsad.components.Meter.setRange"+"( "+min+", "+max+");");
            System.err.println("\tmin must not equal max.");
            min = max - 1.;
        }
        valmin  = min;
        valmax  = max;
        invalidate();
        // A value outside the new range is pulled to the nearer bound through setValue, which also
        // notifies listeners. An in-range value only needs a repaint.
        if(value < valmin)
			setValue(valmin);
        else if(value > valmax)
			setValue(valmax);
        else
			repaint();
	}
	public double getMinVal(){
		return valmin;
	}
	public double getMaxVal(){
		return valmax;
	}
	public void setIsFilled(boolean v){
		isFilled =  v;
	}
	public boolean getIsFilled(){
		return isFilled;
	}
    public void setShowSlider(boolean b)
    {
        showSlider = b;
    }
	public boolean getShowSlider(){
		return showSlider;
	}
    public void setBarColor(Color c)
    {
        barColor = c;
    }
	public Color getBarColor(){
		return barColor;
	}
	public boolean getShowLabels(){
		return showLabels;
	}
	public void setShowLabels(boolean v){
		showLabels = v;
		invalidate();
	}
	public boolean getShowMajorTics(){
		return showMajorTics;
	}
	public void setShowMajorTics(boolean v){
		showMajorTics = v;
		invalidate();
	}
	public boolean getShowMinorTics(){
		return showMinorTics;
	}
	public void setShowMinorTics(boolean v){
		showMinorTics = v;
		invalidate();
	}
    /** Set the orientation of the Meter to VERTICAL or HORIZONTAL. */
    public void setOrientation(int v){
		orientation = v;
		validate();
		invalidate();
    }
	public int getOrientation(){
		return orientation;
	}
    /** Set the location of labels. LEFT or RIGHT for vertical
        and TOP or BOTTOM for horizontal. */
    public void setLabelLocation(int v)
    {
        label_location = v;
        validate();
        invalidate();
    }
	public int getLabelLocation()
    {
		return label_location;
	}
	/** Using current Meter min/max values and spacing
		compute tic marks in screen coordinates.
	 */
	protected void computeTics() 
	{
		// Measures how many units 50 pixels span at the start of the track and derives the spacing
		// from that exponent. Major spacing is 10^(exponent+1) and minor spacing is 2*10^exponent,
		// so there are always five minor steps per major step.
		double w1 = screenToWorld(getScreenOffset());
		double w2 = screenToWorld(50+getScreenOffset());
		ScientificNotationBigDecimal val;
		// Falls back to one spacing covering the whole range.
		if(Double.isNaN(w1)||Double.isNaN(w2))
		{
			majorTicSpacing = valmax - valmin;
			minorTicSpacing = valmax - valmin;
		}
		else
		{
			val = new ScientificNotationBigDecimal(Math.abs(w1 - w2));
			majorTicSpacing = Math.pow(10.,val.exponent + 1);
			minorTicSpacing = 2*Math.pow(10.,val.exponent);
		}
		double[] tmplist = new double[0];
		if(showMinorTics) 
		{
			tmplist = getTics(startValue,valmin,valmax,minorTicSpacing);
			minorticlist  = new int[tmplist.length];
			for(int i = 0 ; i < tmplist.length ; i++) 
				minorticlist[i] = worldToScreen(tmplist[i]);
		} 
		else 
			minorticlist  = new int[0];
		if(showMajorTics) 
		{
			tmplist = getTics(startValue,valmin,valmax,majorTicSpacing);
			majorticlist  = new int[tmplist.length];
			for(int i = 0 ; i < tmplist.length ; i++) 
				majorticlist[i] = worldToScreen(tmplist[i]);
		} 
		else 
			majorticlist = new int[0];
		if(showStandardLabels) 
		{
			// Standard labels use the major spacing, so each one sits on a major tic. They are
			// rebuilt on every call, and paint calls this on every repaint.
			double[] labelVals = getTics(startValue,valmin,valmax,majorTicSpacing);
			// replace the previous standard labels
			standardLabels.removeAllElements();
            for(int i = 0 ; i < labelVals.length ; i++)
            {
                standardLabels.addElement(new MeterLabel
							(new BigDecimal(labelVals[i])));
            }
		}
	}
	/** Get list of spaced values between meter minimum and maximum
		values. If start lies outside [min, max] it is replaced by min.
		The list holds start, the values below start stepping down by
		spacing while above min, min itself, the values above start
		stepping up by spacing while below max, and max itself.
	 */
	 protected double[] getTics(double start,double min,double max,double spacing) 
	 {
		// Example: start 0, min -100, max 100, spacing 25 gives 0, -25, -50, -75, -100, 25, 50,
		// 75, 100. The list is not sorted. When start equals min or max, that bound appears twice.
		// Spacing must be positive for the loops to end.
		if(start < min || start > max)
			start = min;
		double v;
		Vector list = new Vector(10,10);
        list.addElement(new Double(start));
		// Strict comparisons keep a step that lands exactly on a bound from being added again next
		// to the explicit min and max.
		for(v = start-spacing ; v >   min ; v -= spacing) 
        	list.addElement(new Double(v));
		list.addElement(new Double(min));
		for(v = start+spacing ; v <   max ; v += spacing) 
        	list.addElement(new Double(v));
		list.addElement(new Double(max));
		//
        int K = list.size();
        double[] vlist = new double[K];
        for(int i = 0 ; i < K ; i++)
            vlist[i] = (  (Double)list.elementAt(i)  ).doubleValue();
        // return the buffer
        return vlist;
	 }
    Vector userDefinedLabels = new Vector();
    Vector standardLabels = new Vector();
    class MeterLabel
    {
        protected EnergyLevel energyLevel = null;
        protected BigDecimal value;
        protected String label;
        protected String units = "";
        protected Color boxcolor;
        protected Color textcolor;
        protected Color bordercolor;
        public MeterLabel(EnergyLevel el)
        {
            this.energyLevel = el;
            value = el.getEnergy();
            label = TextUtil.format(value.doubleValue()) + " " + units;
        }
        public MeterLabel(BigDecimal v)
        {
            this(v,null,-1);
        }
        public MeterLabel(BigDecimal v, BigDecimal cutoff, int count)
        {
            value = v;
            label = TextUtil.format(value.doubleValue()) + " " + units;
        }
        public EnergyLevel getEnergyLevel()
        {
            return energyLevel;
        }
        public BigDecimal getValue()
        {
            return value;
        }
        /**
         * For a horizontal meter the value gives x and textstart gives y; for a vertical meter
         * they swap. search(int,int) hit-tests against this box.
         */
        public Rectangle getRectangle()
        {
            int loc = worldToScreen(value.doubleValue());
            if(orientation == HORIZONTAL)
                return TextUtil.getStringBox(_labelFontMetrics,
                                             label, loc, textstart, textstyle);
            return TextUtil.getStringBox(_labelFontMetrics,
                                         label, textstart, loc, textstyle);
        }
        /**
         * The label text is cached, so it is rebuilt here whenever the units change.
         */
        public void setUnits(String str)
        {
            units = str;
            label = TextUtil.format(value.doubleValue()) + " " + units;
        }
        public boolean equals(Object obj)
        {
            if(!(obj instanceof MeterLabel))
                return false;
            MeterLabel lp = (MeterLabel)obj;
            // Uses compareTo rather than BigDecimal.equals, so values differing only in scale,
            // such as 1.0 and 1.00, count as the same label. Two null values are equal.
            if(value == lp.value)
                return true;
            return (value != null && lp.value != null && value.compareTo(lp.value) == 0);
        }
        public void paintComponent(Graphics gc)
        {
            // Without explicit colours, the text takes the current Graphics colour, and the box
            // and border take the meter background.
            paintComponent(gc,Meter.this.getBackground(),gc.getColor(),Meter.this.getBackground());
        }
        public void paintComponent(Graphics gc, Color boxcolor, Color textcolor, Color bordercolor)
        {
            int loc = worldToScreen(value.doubleValue());
            if(orientation == HORIZONTAL)
            {
                if (label_location == TOP)
                {
                    // draw line
                    gc.drawLine(loc,textstart,
                                 loc,trackRect.y+trackRect.height);
                }
                // draw label
                TextUtil.drawStringInBox(gc,label,
                                         loc,textstart,textstyle,
                                         boxcolor,textcolor,bordercolor);
            }
            else // orientation == VERTICAL)
            {
                // draw line
                if (label_location == LEFT)
                    gc.drawLine(textstart,
                                 loc,
                                 trackRect.x+trackRect.width,
                                 loc);
                else
                    gc.drawLine(trackRect.x,
                                 loc,
                                 trackRect.x+trackRect.width+8,
                                 loc);
                // draw label
                TextUtil.drawStringInBox(gc,label,textstart,loc,textstyle,boxcolor,textcolor,bordercolor);
            }
        }
    }
    public synchronized void removeAllLabels()
    {
        userDefinedLabels.removeAllElements();
        repaint();
    }
    public synchronized void addLabel(BigDecimal val)
    {
        // Labels added by value default to "eV" units.
        addLabel(val,"eV");
    }
    protected synchronized void addLabel(BigDecimal val, String units)
    {
        MeterLabel lp = new MeterLabel(val);
        lp.setUnits(units);
        userDefinedLabels.addElement(lp);
        repaint();
    }
    public synchronized void addLabel(EnergyLevel el)
    {
        MeterLabel lp = new MeterLabel(el);
        lp.setUnits("");
        userDefinedLabels.addElement(lp);
        repaint();
    }
    protected synchronized void removeLabel(BigDecimal val)
    {
        MeterLabel ml = search(val);
        if(ml != null)
        {
            userDefinedLabels.removeElement(ml);
            repaint();
        }
    }
    public synchronized MeterLabel search(int x, int y)
    {
        int K = userDefinedLabels.size();
        MeterLabel[] l = new MeterLabel[K];
        MeterLabel rval = null;
        // Works on a copy of the labels. The first label in insertion order whose box contains the
        // point wins; null means none does.
        userDefinedLabels.copyInto(l);
        for(int i = 0 ; i < l.length ; i++)
        {
            if(l[i].getRectangle().contains(x,y))
            {
                rval = l[i];
                return rval;
            }
        }
        return rval;
    }
    public synchronized MeterLabel search(BigDecimal val)
    {
        MeterLabel[] l = new MeterLabel[userDefinedLabels.size()];
        MeterLabel rval = null;
        userDefinedLabels.copyInto(l);
        for(int i = 0 ; i < l.length ; i++)
        {
            BigDecimal labelValue = l[i].getValue();
            // Matches by numeric value, so 2.5 and 2.50 find the same label. A null val matches
            // only a label whose value is null.
            if(labelValue == val
               || (labelValue != null && val != null && labelValue.compareTo(val) == 0))
            {
                rval = l[i];
                return rval;
            }
        }
        return rval;
    }
    public void setEnableSetValue(boolean b)
    {
        if(b != enableSetValue)
        {
            enableSetValue = b;
            if(enableSetValue)
            {
                addMouseListener(this);
                addMouseMotionListener(this);
            }
            else
            {
                removeMouseListener(this);
                removeMouseMotionListener(this);
            }
        }
    }
    /** Listeners notified when the value changes. */
    private Vector eventListeners = new Vector();
    public synchronized void addScalarListener(ScalarListener l)
    {
        // Adding a listener that is already present has no effect, so each listener is notified
        // once per change.
        if(!eventListeners.contains(l))
			eventListeners.addElement(l);
    }
	/** Add and remove listeners. Listeners are notified of events. */
    public synchronized void removeScalarListener(ScalarListener l)
    {
        if(eventListeners.contains(l))
			eventListeners.removeElement(l);
    }
    /**
     * Takes another source's value as it is: no snapping, no range clamp and no postValue. A value
     * received here is therefore never re-broadcast to this meter's own listeners.
     */
    public void valueChanged(ScalarEvent evt)
    {
        // update arrow, repaint
        value = evt.getValue();
        repaint();
    }
	protected void computeTrack()
	{
		if (orientation == VERTICAL)
        {
            if (label_location == LEFT)
            {
                trackRect.x = 8+(showLabels?labelWidth:0);
                textstart = showLabels?labelWidth:0;
                textstyle = TextUtil.WEST;
            }
            else
            {
                trackRect.x = 0;
                textstart = trackWidth+8;
                textstyle = TextUtil.EAST;
            }
            // The track spans exactly the drawable length: top at valmax, bottom at valmin.
            trackRect.y = worldToScreen(valmax);
            trackRect.width = trackWidth;
            trackRect.height = Math.abs(worldToScreen(valmin)-worldToScreen(valmax));
            int locy=0;
            // When the value is out of range, the slider is pinned to the nearer end. It is 10
            // pixels tall, centred on the value.
            if(value < valmin) locy = worldToScreen(valmin);
            else if(value > valmax) locy = worldToScreen(valmax);
            else locy = worldToScreen(value);
            sliderRect.x = trackRect.x+2;
            sliderRect.y = locy-5;
            sliderRect.width = trackRect.width-5;
            // The slider is one pixel narrower while the track is highlighted, that is, while the
            // meter has focus.
            if(hiliteTrackRect)
                sliderRect.width--;
            sliderRect.height = 10;
        }
        else
        {
            if (label_location == TOP)
            {
                trackRect.y = showLabels?labelHeight:0;
                textstart = 0;
                textstyle = TextUtil.SOUTH;
            }
            else
            {
                trackRect.y = 0;
                // Uses trackRect.height from the previous computeTrack, since trackRect.height is
                // only set to trackWidth further down.
                textstart = trackRect.height + 8;
                textstyle = TextUtil.SOUTH;
            }
            // The track runs left to right from valmin to valmax.
            trackRect.x = worldToScreen(valmin);
            trackRect.width = Math.abs(worldToScreen(valmax)-worldToScreen(valmin));
            trackRect.height = trackWidth;
            int locx=0;
            if(value < valmin) locx = worldToScreen(valmin);
            else if(value > valmax) locx = worldToScreen(valmax);
            else locx = worldToScreen(value);
            sliderRect.x = locx-5;
            sliderRect.y = trackRect.y+2;
            sliderRect.width = 9;
            sliderRect.height = trackRect.height-4;
            if(hiliteSliderRect)
                sliderRect.height--;
        }
	}
    public int pref_size = 100;
    public void setPreferredSize(int sz)
    {
        pref_size = sz;
    }
    /**
     * Minimum, maximum and preferred sizes are all the same, so layouts are not asked to stretch
     * the meter.
     */
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }
    public Dimension getPreferredSize()
    {
        Dimension d;
        if (orientation == VERTICAL) d = getPreferredSizeVertical();
        else d = getPreferredSizeHorizontal();
        return d;
    }
    public Dimension getPreferredSizeVertical()
    {
        // computeTrack runs here because layout asks for the preferred size. This brings the track
        // and text positions up to date before painting.
        computeTrack();
        if (showLabels)
            return new Dimension(labelWidth+trackWidth+8,labelHeight+pref_size);
        else
            return new Dimension(trackWidth+8,labelHeight+pref_size);
    }
    public Dimension getPreferredSizeHorizontal()
    {
        computeTrack();
        if (showLabels)
            return new Dimension(labelWidth+pref_size,labelHeight+trackWidth+8);
        else
            return new Dimension(labelWidth+pref_size,trackWidth+8);
    }
    public void paintComponent(Graphics gc)
    {
        super.paintComponent(gc);
        gc.setColor(getBackground());
        gc.fillRect(0,0,getWidth(),getHeight());
        if(orientation == HORIZONTAL)
            paintHorizontal(gc);
        else // orientation == VERTICAL)
            paintVertical(gc);
    }
    public void paintVertical(Graphics gc)
    {
        int starty=worldToScreen(valmin); // y point for start of filled area
        int stopy=worldToScreen(valmax); // y point for end of filled area
        // Tics and track are recomputed on every paint, so they follow the current size, range and
        // value.
        computeTics();
        computeTrack();
        gc.setColor(getBackground());
        gc.fillRect(trackRect.x,trackRect.y,trackRect.width-1,trackRect.height);
        gc.setColor(getForeground());
        gc.drawRect(trackRect.x,trackRect.y,trackRect.width-1,trackRect.height);
        if(hiliteTrackRect)
            gc.drawRect(trackRect.x-1,trackRect.y-1,trackRect.width-1,trackRect.height);
        if(isFilled)
        {
            // The fill runs from startValue to the value clamped to the range. Math.min and
            // Math.abs let it run either way. For example, startValue 0 and value -40 fill below
            // the 0 line.
            starty = worldToScreen(startValue);
            if(value < valmin) stopy = worldToScreen(valmin);
            else if(value > valmax) stopy = worldToScreen(valmax);
            else stopy=worldToScreen(value);
            // draw fill, need to make starty < stopy
            gc.setColor(barColor);
            gc.fill3DRect(trackRect.x+1,Math.min(starty,stopy),trackRect.width-2,Math.abs(starty-stopy),true);
            // An out-of-range value is marked with "-" or "+" at the clamped end of the fill.
            if(value < valmin)
                TextUtil.drawStringInBox(gc,"-",trackRect.x+1+(trackRect.width-2)/2,stopy-2,TextUtil.NORTH,getBackground(),barColor,getBackground());
            if(value > valmax)
                TextUtil.drawStringInBox(gc,"+",trackRect.x+1+(trackRect.width-2)/2,stopy+2,TextUtil.SOUTH,getBackground(),barColor,getBackground());
        }
        if(showSlider)
        {
            int locy=0; // screen location to draw line
            if(value < valmin) locy = worldToScreen(valmin);
            else if(value > valmax) locy = worldToScreen(valmax);
            else locy = worldToScreen(value);
            if(hiliteSliderRect)
                gc.setColor(sliderRectColor);
            else
                gc.setColor(getBackground());
            gc.fillRect(sliderRect.x,sliderRect.y,sliderRect.width,sliderRect.height);
            gc.setColor(getForeground());
            gc.drawRect(sliderRect.x,sliderRect.y,sliderRect.width,sliderRect.height);
            gc.drawLine(trackRect.x,locy,trackRect.x+trackRect.width-2,locy);
        }
        if(showMinorTics)
        {
            gc.setColor(getForeground());
            int K = minorticlist.length;
            for(int i = 0 ; i < K ; i++)
            {
                int ticy = minorticlist[i];
                gc.drawLine(trackRect.x+trackRect.width,ticy,trackRect.x+trackRect.width-minorTicWidth,ticy);
            }
        }
        if(showMajorTics)
        {
            gc.setColor(getForeground());
            int K = majorticlist.length;
            for(int i = 0 ; i < K ; i++)
            {
                int ticy = majorticlist[i];
                gc.drawLine(trackRect.x,ticy,trackRect.x+majorTicWidth,ticy);
            }
        }
		if(showStandardLabels)
		{
            gc.setFont(_labelFont);
            gc.setColor(getForeground());
			if(showLabels)
			{
				MeterLabel[]labels = new MeterLabel[standardLabels.size()];
				standardLabels.copyInto(labels);
				paintLabels(gc,getForeground(),labels);
			}
		}
        // User labels are painted after the standard ones, so they draw over them where they
        // overlap.
        if(userDefinedLabels.size() > 0)
        {
            gc.setFont(getFont());
            gc.setColor(getForeground());
            if(showLabels)
            {
                MeterLabel[]labels = new MeterLabel[userDefinedLabels.size()];
                userDefinedLabels.copyInto(labels);
                paintLabels(gc,getBackground(),userDefinedLabelColor,getForeground(),labels);
            }
        }
    }
    public void paintHorizontal(Graphics gc)
    {
        int startx=worldToScreen(valmin); // x point for start of filled area
        int stopx=worldToScreen(valmax);  // x point for end of filled area
        computeTics();
        computeTrack();
        gc.setColor(getBackground());
        gc.fillRect(trackRect.x,trackRect.y,trackRect.width,trackRect.height);
        gc.setColor(getForeground());
        gc.drawRect(trackRect.x,trackRect.y,trackRect.width,trackRect.height-1);
        if(isFilled)
        {
            startx = worldToScreen(startValue);
            if(value < valmin) stopx = worldToScreen(valmin);
            else if(value > valmax) stopx = worldToScreen(valmax);
            else stopx=worldToScreen(value);
            // draw fill, need to make startx < stopx
            gc.setColor(barColor);
            // As in paintVertical, Math.min and Math.abs let the fill run left or right of
            // startValue.
            gc.fillRect(Math.min(startx,stopx),trackRect.y+1,Math.abs(startx-stopx),trackRect.height-2);
            if(value < valmin)
                TextUtil.drawStringInBox(gc,"-",stopx+2,trackRect.y+trackRect.height/2,TextUtil.WEST,getBackground(),barColor,getBackground());
            if(value > valmax)
                TextUtil.drawStringInBox(gc,"+",stopx+2,trackRect.y+trackRect.height/2,TextUtil.EAST,getBackground(),barColor,getBackground());
        }
        if(showSlider)
        {
            int locx=0; // screen location to draw line
            if(value < valmin) locx = worldToScreen(valmin);
            else if(value > valmax) locx = worldToScreen(valmax);
            else locx = worldToScreen(value);
            if(hiliteSliderRect)
                gc.setColor(sliderRectColor);
            else
                gc.setColor(getBackground());
            // The slider box is 9 pixels wide, starting 5 pixels left of the value. The line marks
            // the exact value position.
            gc.fillRect(locx-5,trackRect.y+2,9,trackRect.height-4);
            gc.setColor(getForeground());
            gc.drawRect(locx-5,trackRect.y+2,9,trackRect.height-5);
            gc.drawLine(locx,trackRect.y,locx,trackRect.y+trackRect.height-1);
        }
        if(showMinorTics)
        {
            gc.setColor(getForeground());
            int K = minorticlist.length;
            for(int i = 0 ; i < K ; i++)
                gc.drawLine(minorticlist[i],trackRect.y+trackRect.height-1,minorticlist[i],trackRect.y+trackRect.height-1-minorTicWidth);
        }
        if(showMajorTics)
        {
            gc.setColor(getForeground());
            int K = majorticlist.length;
            for(int i = 0 ; i < K ; i++)
                gc.drawLine(majorticlist[i],trackRect.y,majorticlist[i],trackRect.y+majorTicWidth);
        }
		if(showStandardLabels)
		{
			gc.setFont(getFont());
	   		gc.setColor(getForeground());
			if(showLabels)
			{
				MeterLabel[]labels = new MeterLabel[standardLabels.size()];
				standardLabels.copyInto(labels);
				paintLabels(gc,getForeground(),labels);
			}
		}
        if(userDefinedLabels.size() > 0)
        {
            gc.setFont(getFont());
            gc.setColor(getForeground());
            if(showLabels)
            {
                MeterLabel[]labels = new MeterLabel[userDefinedLabels.size()];
                userDefinedLabels.copyInto(labels);
                paintLabels(gc,getBackground(),userDefinedLabelColor,getForeground(),labels);
            }
        }
    }
    protected void paintLabels(Graphics gc,Color color,MeterLabel[]labels)
    {
        paintLabels(gc,getBackground(),color,getBackground(),labels);
    }
    protected void paintLabels(Graphics gc,Color boxcolor,Color textcolor,Color bordercolor,MeterLabel[]labels)
    {
        gc.setColor(textcolor);
        for(int i = 0 ; i < labels.length ; i++)
        {
            labels[i].paintComponent(gc,boxcolor,textcolor,bordercolor);
        }
    }
    protected boolean dragging = false;
    protected boolean start_drag = false;
    public void mouseEntered(MouseEvent e)
    {
        // Taking focus on mouse entry lets the arrow keys work without a click. This happens only
        // when focus traversal is enabled.
        if(isFocusTraversable())
        {
            requestFocus();
        }
    }
    public void mouseExited(MouseEvent e){}
    public void mouseMoved(MouseEvent e){}
    /**
     * A click also clears the drag state, so a press and release without motion never becomes a
     * drag.
     */
    public void mouseClicked(MouseEvent e)
    {
        if(e.isPopupTrigger())
            return;
        dragging = false;
        start_drag = false;
        // Only clicks inside the track set the value, clamped to [valmin, valmax].
        if(trackRect.contains(e.getX(),e.getY()))
        {
            int click = (orientation == VERTICAL) ?
						e.getY() : e.getX();
            double t = screenToWorld(click);
            t = Math.min(t,valmax);
            t = Math.max(t,valmin);
            setValue(t);
            return;
        }
    }
    public void mousePressed(MouseEvent e)
    {
        if(e.isPopupTrigger())
            return;
        // A press only arms a drag; dragging begins at the first drag event. A press outside the
        // track or slider never moves the value.
        start_drag = (trackRect.contains(e.getX(),e.getY())
                   || // or, we hit the slider
                   sliderRect.contains(e.getX(),e.getY()));
    }
    public void mouseDragged(MouseEvent e)
    {
        if(start_drag)
        {
            dragging = true;
            start_drag = false;
        }
        if(dragging)
        {
            double t;
            if(orientation == VERTICAL)
                t = screenToWorld(e.getY());
            else
                t = screenToWorld(e.getX());
            t = Math.min(t,valmax);
            t = Math.max(t,valmin);
            // Listeners hear every drag step, flagged as dragging.
            setValue(t,true,dragging);
        }
    }
    public void mouseReleased(MouseEvent e)
    {
        if(e.isPopupTrigger())
            return;
        // The release posts the final position once more before the drag state is cleared.
        if(dragging)
        {
            double t;
            if(orientation == VERTICAL)
                t = screenToWorld(e.getY());
            else
                t = screenToWorld(e.getX());
            t = Math.min(t,valmax);
            t = Math.max(t,valmin);
            setValue(t,dragging);
        }
        dragging = false;
        start_drag = false;
    }
    static
    {
        LavaVersion.disableExpiration();
    }
}
