package com.valleria.utilities;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

/**
 * An key listener extension allowing floating point number input.
 */
public class FloatingPointNumberKeyListener extends DigitsKeyListener {

    private final char[] acceptedChars;

    /**
     * @param signed expects positive and negative numbers on input iff true
     */
    public FloatingPointNumberKeyListener(boolean signed) {
        // Both "." and "," are accepted so either decimal separator can be typed.
        String set = "0123456789" + '.' + ',';
        if (signed) {
            set += '-';
        }
        acceptedChars = set.toCharArray();
    }

    @Override
    protected char[] getAcceptedChars() {
        return acceptedChars;
    }

    @Override
    public int getInputType() {
        // Always reports a signed type; when signed is false the minus key is still filtered out
        // by getAcceptedChars.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
    }
}
