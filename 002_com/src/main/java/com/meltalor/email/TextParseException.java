/*
 * A parse failure that can carry the input text and the failing position, both shown by toString.
 */
package com.meltalor.email;

public class TextParseException extends Exception {
    protected String input = null;
    /**
     * A value of -1 means no position, and toString then omits it.
     */
    protected int position = -1;

    public TextParseException () {
        super ();
    }

    public TextParseException (String message){
        super (message);
    }

    public TextParseException (String message, String input) {
        super (message);
        this.input = input;
    }

    public TextParseException (String message, String input, int position) {
        super (message);
        this.input = input;
        this.position = position;
    }

    @Override
    public String toString () {
        // For example, input "abc" at position 2 appends " in string ``abc'' at position 2" to the
        // base message.
        String msg = super.toString ();
        if (input == null) {
            return msg;
        }
        else {
            msg += " in string ``" + input + "''";
            if (position < 0) return msg;
            else return msg + " at position " + position;
        }
    }
}
