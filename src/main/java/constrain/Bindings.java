package constrain;

import java.util.HashMap;
import java.util.Set;

import lexer.TokenType;

/**
 * Represents the maintenance of scope bindings for variables.
 * A hashtable is used to store a reference to a frame for each variable.
 * The frames maintain the individual variable bindings.
 * Frames with the same variable name are linked in a list so that the previous
 * bindings can be retrieved.  Frames are also linked in a list so that they can
 * be removed when exiting a scope.
 *
 */
public class Bindings {

    protected HashMap map = new HashMap();
    /**
     * Key of the newest binding in the current scope. Each Frame keeps the key bound before it, so
     * keys chain back to null at scope start.
     */
    protected TokenType top;      //last frame "pushed" on
    /**
     * Stack of enclosing scopes. Each entry's key holds the top that was current when push ran.
     */
    private Frame saved;         //next Frame saved on Frame push

    /**
     *  Returns value of variable, otherwise null if previously not bound.
     *
     */
    public final Object lookup(TokenType t) {
        Frame e = (Frame)map.get(t);
        return (e == null ? null : e.getValue());
    }

    /**
     *  Bind a variable to a value.
     *
     */
    public final void bind(TokenType t, Object u) {
        Frame e = (Frame)map.get(t);
        // The new frame remembers the previous top (key) and the binding it shadows (next), so pop
        // can restore both.
        map.put(t, new Frame(u, top, e));
        top = t;
    }

    /**
     *  Save current binding frame.
     *
     */
    public final void push() {
        // A null top marks an empty scope, which is where the loop in pop stops.
        saved = new Frame(null, top, saved);
        top = null;
    }

    /**
     *  Restore previous binding frame, and unbind all variables
     *  that were bound in current frame.
     *
     */
    public final void pop() {
        // Each pop must match an earlier push; otherwise saved is null when read below.
        while (top != null) {
            Frame e = (Frame)map.get(top);
            if (e.getNext() != null)
                map.put(top, e.getNext());
            else
                map.remove(top);
            top = e.getKey();
        }
        top = saved.getKey();
        saved = saved.getNext();
    }

    public final Set keys() { return map.keySet(); }
    
}
