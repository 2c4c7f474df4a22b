/*
 * Test driver for the whole program. open starts it through Shooter.main on the event thread and
 * wraps the new frame whose content pane is a Shooter. Helpers click menu items by a path of
 * texts, type into fields, press keys and read private fields by reflection. They also answer
 * modal dialogs with Swing timers queued before the action that opens them. Component work goes
 * through onEdt, which waits for the step and rethrows its own exception. close disposes every
 * window and fails the test if a queued answer never found its dialog.
 */
package edu.bu.qsad.app.shooter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Assume;

/** Starts the program as a user does, through Shooter.main, and works its window. */
class ShooterWindow {
    /**
     * Like Runnable, but may throw checked exceptions; onEdt runs it.
     */
    interface Step { void run() throws Exception; }

    /**
     * Static, so timers queued by answer are shared by all instances until close checks and clears
     * them.
     */
    private static final List<Timer> answering = new ArrayList<>();
    final JFrame frame;
    final Shooter shooter;

    private ShooterWindow(JFrame frame) {
        this.frame = frame;
        this.shooter = (Shooter) frame.getContentPane();
    }

    static ShooterWindow open() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Frames that existed before startup are excluded, so a frame left by an earlier test is
        // not picked.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        onEdt(() -> Shooter.main(new String[0]));
        for (Frame f : Frame.getFrames())
            if (!before.contains(f) && f instanceof JFrame && ((JFrame) f).getContentPane() instanceof Shooter)
                return new ShooterWindow((JFrame) f);
        throw new AssertionError("no Shooter window");
    }

    /** Disposes every window; a dialog that was to be answered and never came fails the test. */
    void close() throws Exception {
        onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
        boolean unanswered = false;
        for (Timer t : answering) {
            // A timer still running has actions left, meaning a dialog it expected never appeared.
            unanswered |= t.isRunning();
            t.stop();
        }
        answering.clear();
        if (unanswered) throw new AssertionError("an expected dialog did not come");
    }

    static void onEdt(Step step) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
            });
        } catch (InvocationTargetException e) {
            // invokeAndWait wraps the failure in InvocationTargetException, and checked exceptions
            // were wrapped again in RuntimeException above. A RuntimeException with a cause is
            // therefore unwrapped once more to rethrow the step's original exception.
            Throwable cause = e.getCause() instanceof RuntimeException && e.getCause().getCause() != null ? e.getCause().getCause() : e.getCause();
            if (cause instanceof Exception) throw (Exception) cause;
            throw (Error) cause;
        }
    }

    /** The menu item at path, such as "File", "New potential function", "Harmonic". */
    JMenuItem item(String... path) {
        MenuElement menu = frame.getJMenuBar();
        for (String name : path) {
            MenuElement next = null;
            // A JMenu's items are reached through its popup menu, while the menu bar lists its
            // menus directly; if several items share a text, the last one wins.
            for (MenuElement e : (menu instanceof JMenu ? ((JMenu) menu).getPopupMenu() : menu).getSubElements())
                if (e instanceof JMenuItem && ((JMenuItem) e).getText().equals(name)) next = e;
            if (next == null) throw new AssertionError("no menu item " + name);
            menu = next;
        }
        return (JMenuItem) menu;
    }

    void click(String... path) throws Exception {
        JMenuItem item = item(path);
        onEdt(item::doClick);
    }

    void newFunction(String type) throws Exception {
        click("File", "New potential function", type);
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        return (T) field(shooter, name);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by that exact class, so the search walks up
        // the superclasses; the match nearest the runtime class wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Types text into a field and presses Enter. */
    static void enter(JTextField field, String text) throws Exception {
        // postActionEvent fires the field's action listeners as pressing Enter would.
        onEdt(() -> { field.setText(text); field.postActionEvent(); });
    }

    /** Runs the key binding of a component as its key stroke does. */
    static void key(JComponent c, KeyStroke ks) throws Exception {
        // Looks up the action bound to ks in the component's focused-state input map and runs it
        // with a synthetic key event carrying the stroke's modifiers.
        onEdt(() -> SwingUtilities.notifyAction(c.getActionMap().get(c.getInputMap().get(ks)), ks,
            new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, ks.getModifiers(), ks.getKeyCode(), KeyEvent.CHAR_UNDEFINED), c, ks.getModifiers()));
    }

    static void press(Component c, int keyCode) throws Exception {
        onEdt(() -> {
            KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
            // Calls the key listeners directly instead of posting the event, so keyboard focus
            // does not matter.
            for (java.awt.event.KeyListener l : c.getKeyListeners()) l.keyPressed(e);
        });
    }

    /**
     * Answers the next modal dialogs that hold a component of the given type, in order, one action
     * each. Returns the count answered so far.
     */
    @SafeVarargs
    static <T> AtomicInteger answer(Class<T> type, Consumer<T>... actions) {
        AtomicInteger answered = new AtomicInteger();
        List<Object> seen = new ArrayList<>();
        // Fires every 50 ms on the event thread, which keeps dispatching while a modal dialog
        // blocks the click that opened it.
        Timer timer = new Timer(50, null);
        answering.add(timer);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                T c = w instanceof JDialog && w.isShowing() ? find(((JDialog) w).getContentPane(), type) : null;
                // seen keeps a dialog's component from being answered twice while it closes; each
                // tick answers at most one dialog, taking the actions in order.
                if (c != null && !seen.contains(c)) {
                    seen.add(c);
                    actions[answered.get()].accept(c);
                    // The timer stops after its last action, so close treats a timer still running
                    // as a missed dialog.
                    if (answered.incrementAndGet() == actions.length) timer.stop();
                    return;
                }
            }
        });
        timer.start();
        return answered;
    }

    static AtomicInteger choose(File file) {
        // Selects the file and approves it, as pressing the chooser's approve button does.
        return answer(JFileChooser.class, fc -> { fc.setSelectedFile(file); fc.approveSelection(); });
    }

    /** Answers the next prompts with JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION. */
    static AtomicInteger reply(int... options) {
        @SuppressWarnings("unchecked")
        Consumer<JOptionPane>[] actions = new Consumer[options.length];
        for (int i = 0; i < options.length; i++) {
            int option = options[i];
            // Setting the pane's value closes its dialog, which then returns that option to the
            // code that showed it.
            actions[i] = pane -> pane.setValue(option);
        }
        return answer(JOptionPane.class, actions);
    }

    /**
     * Depth-first search that returns c itself if it matches, otherwise the first match among its
     * descendants, or null if none matches.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        return null;
    }
}
