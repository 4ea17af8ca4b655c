package efo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finds windows and widgets as a user sees them, and acts on the event thread. */
public final class Swing
{
    /** The first visible window of a type, waiting up to five seconds. */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception
    {
        // 100 tries at 50 ms each gives the five seconds.
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
            {
                // Windows that are built but not showing are passed over.
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The first component of a type under a container whose text, if a button, is the text given. */
    public static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            // When text is given, the match is cast to AbstractButton, so type must be a button
            // type. A null text matches the first component of the type.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            // Depth first: a child's descendants are searched before its later siblings.
            if (child instanceof Container)
            {
                T found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static void press(Container c, String text) throws Exception
    {
        AbstractButton b = find(c, AbstractButton.class, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        // Waits for the click handler to finish, so a modal dialog opened by it would hang the
        // test; click() is for that case.
        edt(b::doClick);
    }

    /** Clicks a button without waiting: a modal dialog it opens is answered from the test. */
    public static void click(Container c, String text)
    {
        AbstractButton b = find(c, AbstractButton.class, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        later(b::doClick);
    }

    /** A field of an object, as the program holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception
    {
        // Walks up the superclasses so private fields declared in a parent are found. A subclass
        // field of the same name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static void edt(Runnable r) throws Exception
    {
        // Must not be called from the event thread itself; invokeAndWait throws an Error there.
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs on the event thread without waiting, as a user's click does. */
    public static void later(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }
}
