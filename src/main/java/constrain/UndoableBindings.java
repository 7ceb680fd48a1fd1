package constrain;

import java.util.Iterator;

import lexer.TokenType;

/**
 * A generalized version of bindings that allows any number of undos rather than operating on a frame basis.
 *
 */
public final class UndoableBindings extends Bindings {

    /**
     *  Unbind the last n bindings, restoring any
     *  previous binding of each variable.
     *
     */
    public final void undo(int n) {
        // Removes the newest bindings one at a time, ignoring scope boundaries. n must not exceed
        // the bindings made since top was last null.
        for (int j = 0 ; j < n ; j++) {
            Frame e = (Frame)map.get(top);
            if (e.getNext() != null)
                map.put(top, e.getNext());
            else
                map.remove(top);
            top = e.getKey();
        }
    }

    /**
     * Produces "(<name,value>,<name,value>)" in HashMap key order. Every bound value must be an
     * Integer or the cast fails.
     */
    public final String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        Iterator i = keys().iterator();
        while (i.hasNext()) {
            TokenType t = (TokenType)i.next();
            String value = ((Integer)lookup(t)).toString();
            sb.append("<");
            sb.append(t.toString());
            sb.append(",");
            sb.append(value);
            sb.append(">");
            if (i.hasNext())
                sb.append(",");
        }
        sb.append(")");
        return sb.toString();
    }

}
