/*
 * Widens a signed byte into its unsigned int value.
 */
package com.ralrodex.funblock.util;

public class ByteUtils {

    public static int toUnsigned(byte number) {
        // Masking drops sign extension, so -1 becomes 255.
        return number & 0xFF;
    }

}
