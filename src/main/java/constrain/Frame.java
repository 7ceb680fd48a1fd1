/*
 * Immutable node used by Bindings: value holds the binding, key names the variable bound before
 * it, and next holds that variable's earlier binding.
 */
package constrain;

import lexer.TokenType;

final class Frame {

    private Object value;
    private TokenType key;
    private Frame next;

    Frame(Object theValue, TokenType theKey, Frame theNext) {
        value = theValue;
        key = theKey;
        next = theNext;
    }

    final Object getValue() {
        return value;
    }

    final TokenType getKey() {
        return key;
    }

    final Frame getNext() {
        return next;
    }

}
