/*
 * Computes an MD5 digest of a string and returns it as 32 lowercase hex characters. md5 first has
 * toWordArray pack the characters into 32-bit little-endian words with the 0x80 end marker and bit
 * length appended. It then runs each 16-word block through 64 steps built from the four step
 * helpers, which combine the mixing functions with rotateLeft and addUnsigned. The four state
 * words carry from one block to the next, and toHex writes them out low byte first. All methods
 * are static and keep no state between calls.
 */
package com.quaveren.quaveren.util;

import java.util.Locale;

/**
 * Calculates the MD5 hash of a string.
 */
public class Md5 {

    /**
     * Bitwise choice: each result bit comes from y where x has a 1 and from z where x has a 0;
     * used in round one.
     */
    private static int funcF(int x, int y, int z) {

        return (x & y) | ((~x) & z);
    }

    /**
     * Bitwise choice steered by z: a 1 in z takes the bit from x, a 0 takes it from y; used in
     * round two.
     */
    private static int funcG(int x, int y, int z) {

        return (x & z) | (y & (~z));
    }

    /**
     * Bit-by-bit parity of the three inputs, used in round three.
     */
    private static int funcH(int x, int y, int z) {

        return x ^ y ^ z;
    }

    /**
     * Round-four mix: y XOR (x OR NOT z).
     */
    private static int funcI(int x, int y, int z) {

        return y ^ (x | (~z));
    }

    /**
     * One step: adds the mixing function of b, c, d, the message word x and the constant ac to a,
     * rotates that sum left by s and adds b; the caller stores the result back into the register
     * it passed as a.
     */
    private static int stepF(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(funcF(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    private static int stepG(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(funcG(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    private static int stepH(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(funcH(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    private static int stepI(int a, int b, int c, int d, int x, int s, int ac) {
        a = addUnsigned(a, addUnsigned(addUnsigned(funcI(b, c, d), x), ac));
        return addUnsigned(rotateLeft(a, s), b);
    }

    /**
     * The unsigned shift >>> brings the high bits back in at the bottom without sign extension;
     * the shift amounts used here run from 4 to 23.
     */
    private static int rotateLeft(int lValue, int iShiftBits) {
        return (lValue << iShiftBits) | (lValue >>> (32 - iShiftBits));
    }

    /**
     * Adds two ints modulo 2^32 by summing the low 30 bits and folding bits 30 and 31 in with XOR.
     * For 0x40000000 + 0x40000000 the low parts sum to 0 and both bit-30 flags are set, so the
     * first branch returns 0x80000000, the wrapped sum.
     */
    private static int addUnsigned(int lX, int lY) {
        int lX8 = (lX & 0x80000000);
        int lY8 = (lY & 0x80000000);
        int lX4 = (lX & 0x40000000);
        int lY4 = (lY & 0x40000000);
        int lResult = (lX & 0x3FFFFFFF) + (lY & 0x3FFFFFFF);
        // Both inputs have bit 30 set, so bit 30 keeps the low sum's value and the carry out of it
        // flips bit 31.
        if ((lX4 & lY4) > 0) {
            return (lResult ^ 0x80000000 ^ lX8 ^ lY8);
        } else if ((lX4 | lY4) > 0) {
            if ((lResult & 0x40000000) > 0) {
                return (lResult ^ 0xC0000000 ^ lX8 ^ lY8);
            } else {
                return (lResult ^ 0x40000000 ^ lX8 ^ lY8);
            }
        } else {
            // Neither input has bit 30, so bit 31 is just the XOR of the two top bits.
            return (lResult ^ lX8 ^ lY8);
        }
    }

    /**
     * The array length is a multiple of 16 words with room for the end marker and the 64-bit
     * length. With 3 chars, (3+8)/64 rounds down to 0, giving 16 words. With 56 chars, 64/64 = 1,
     * giving 32 words, because the marker and length no longer fit in one block. A null message
     * throws NullPointerException here.
     */
    private static int[] toWordArray(String sMessage) {
        int lWordCount;
        int lMessageLength = sMessage.length();
        int lNumberOfWords_temp1 = lMessageLength + 8;
        int lNumberOfWords_temp2 =
                (lNumberOfWords_temp1 - (lNumberOfWords_temp1 % 64)) / 64;
        int lNumberOfWords = (lNumberOfWords_temp2 + 1) * 16;
        int lWordArray[] = new int[lNumberOfWords];
        int lBytePosition = 0;
        int lByteCount = 0;
        while (lByteCount < lMessageLength) {
            // Char i goes into word i/4 at bit offset (i%4)*8, so "abc" fills bits 0-23 of word 0
            // in that order.
            lWordCount = (lByteCount - (lByteCount % 4)) / 4;
            lBytePosition = (lByteCount % 4) * 8;
            lWordArray[lWordCount] =
                    (lWordArray[lWordCount] | (sMessage.charAt(lByteCount) << lBytePosition));
            lByteCount++;
        }
        // After the loop lByteCount equals the length, so the 0x80 marker lands in the byte right
        // after the last char; for "abc" that is bits 24-31 of word 0.
        lWordCount = (lByteCount - (lByteCount % 4)) / 4;
        lBytePosition = (lByteCount % 4) * 8;
        lWordArray[lWordCount] = lWordArray[lWordCount] | (0x80 << lBytePosition);
        // The last two words hold the length in bits, low 32 bits first: for 3 chars word 14 is 24
        // and word 15 is 0.
        lWordArray[lNumberOfWords - 2] = lMessageLength << 3;
        lWordArray[lNumberOfWords - 1] = lMessageLength >>> 29;
        return lWordArray;
    }


    /**
     * Converts a 32-bit integer to a little-endian hex string
     */
    private static String toHex(int lValue) {
        String WordToHexValue = "";
        String WordToHexValue_temp = "";
        int lByte;
        // Byte 0 comes first and each byte is left-padded to two digits by keeping the last two
        // chars of "0" plus its hex, so 0x00000A01 becomes "010a0000".
        for (byte lCount = 0; lCount <= 3; lCount++) {
            lByte = (lValue >>> (lCount * 8)) & 255;
            WordToHexValue_temp = "0" + Integer.toHexString(lByte);
            WordToHexValue =
                    WordToHexValue
                            + WordToHexValue_temp.substring(WordToHexValue_temp.length() - 2);
        }
        return WordToHexValue;
    }

    /**
     * Returns the lowercase hex MD5 digest of the string
     */
    public static String md5(String sMessage) {

        int[] x;
        // Starting state; each block's result is added onto these four words, which then carry
        // into the next block.
        int HexValueA = 0x67452301;
        int HexValueB = 0xEFCDAB89;
        int HexValueC = 0x98BADCFE;
        int HexValueD = 0x10325476;

        // define the constants to be used in the encoding process
        int S11 = 7, S12 = 12, S13 = 17, S14 = 22;
        int S21 = 5, S22 = 9, S23 = 14, S24 = 20;
        int S31 = 4, S32 = 11, S33 = 16, S34 = 23;
        int S41 = 6, S42 = 10, S43 = 15, S44 = 21;

        // Convert String to number of 512 bit blocks
        x = toWordArray(sMessage);

        int a;
        int b;
        int c;
        int d;
        // to hold the final value of each digest group
        int lAA;
        int lBB;
        int lCC;
        int lDD;

        // One pass per 16-word block; an empty string still gets one block holding only the
        // marker.
        for (int k = 0; k < x.length; k += 16) {
            a = HexValueA;
            b = HexValueB;
            c = HexValueC;
            d = HexValueD;

            // PRIMARY
            lAA = a;
            lBB = b;
            lCC = c;
            lDD = d;

            // ROT 1
            a = stepF(a, b, c, d, x[k + 0], S11, 0xd76aa478);
            d = stepF(d, a, b, c, x[k + 1], S12, 0xe8c7b756);
            c = stepF(c, d, a, b, x[k + 2], S13, 0x242070db);
            b = stepF(b, c, d, a, x[k + 3], S14, 0xc1bdceee);
            a = stepF(a, b, c, d, x[k + 4], S11, 0xf57c0faf);
            d = stepF(d, a, b, c, x[k + 5], S12, 0x4787c62a);
            c = stepF(c, d, a, b, x[k + 6], S13, 0xa8304613);
            b = stepF(b, c, d, a, x[k + 7], S14, 0xfd469501);
            a = stepF(a, b, c, d, x[k + 8], S11, 0x698098d8);
            d = stepF(d, a, b, c, x[k + 9], S12, 0x8b44f7af);
            c = stepF(c, d, a, b, x[k + 10], S13, 0xffff5bb1);
            b = stepF(b, c, d, a, x[k + 11], S14, 0x895cd7be);
            a = stepF(a, b, c, d, x[k + 12], S11, 0x6b901122);
            d = stepF(d, a, b, c, x[k + 13], S12, 0xfd987193);
            c = stepF(c, d, a, b, x[k + 14], S13, 0xa679438e);
            b = stepF(b, c, d, a, x[k + 15], S14, 0x49b40821);

            // ROT 2
            a = stepG(a, b, c, d, x[k + 1], S21, 0xf61e2562);
            d = stepG(d, a, b, c, x[k + 6], S22, 0xc040b340);
            c = stepG(c, d, a, b, x[k + 11], S23, 0x265e5a51);
            b = stepG(b, c, d, a, x[k + 0], S24, 0xe9b6c7aa);
            a = stepG(a, b, c, d, x[k + 5], S21, 0xd62f105d);
            d = stepG(d, a, b, c, x[k + 10], S22, 0x2441453);
            c = stepG(c, d, a, b, x[k + 15], S23, 0xd8a1e681);
            b = stepG(b, c, d, a, x[k + 4], S24, 0xe7d3fbc8);
            a = stepG(a, b, c, d, x[k + 9], S21, 0x21e1cde6);
            d = stepG(d, a, b, c, x[k + 14], S22, 0xc33707d6);
            c = stepG(c, d, a, b, x[k + 3], S23, 0xf4d50d87);
            b = stepG(b, c, d, a, x[k + 8], S24, 0x455a14ed);
            a = stepG(a, b, c, d, x[k + 13], S21, 0xa9e3e905);
            d = stepG(d, a, b, c, x[k + 2], S22, 0xfcefa3f8);
            c = stepG(c, d, a, b, x[k + 7], S23, 0x676f02d9);
            b = stepG(b, c, d, a, x[k + 12], S24, 0x8d2a4c8a);

            // ROT 3
            a = stepH(a, b, c, d, x[k + 5], S31, 0xfffa3942);
            d = stepH(d, a, b, c, x[k + 8], S32, 0x8771f681);
            c = stepH(c, d, a, b, x[k + 11], S33, 0x6d9d6122);
            b = stepH(b, c, d, a, x[k + 14], S34, 0xfde5380c);
            a = stepH(a, b, c, d, x[k + 1], S31, 0xa4beea44);
            d = stepH(d, a, b, c, x[k + 4], S32, 0x4bdecfa9);
            c = stepH(c, d, a, b, x[k + 7], S33, 0xf6bb4b60);
            b = stepH(b, c, d, a, x[k + 10], S34, 0xbebfbc70);
            a = stepH(a, b, c, d, x[k + 13], S31, 0x289b7ec6);
            d = stepH(d, a, b, c, x[k + 0], S32, 0xeaa127fa);
            c = stepH(c, d, a, b, x[k + 3], S33, 0xd4ef3085);
            b = stepH(b, c, d, a, x[k + 6], S34, 0x4881d05);
            a = stepH(a, b, c, d, x[k + 9], S31, 0xd9d4d039);
            d = stepH(d, a, b, c, x[k + 12], S32, 0xe6db99e5);
            c = stepH(c, d, a, b, x[k + 15], S33, 0x1fa27cf8);
            b = stepH(b, c, d, a, x[k + 2], S34, 0xc4ac5665);

            // ROT 4
            a = stepI(a, b, c, d, x[k + 0], S41, 0xf4292244);
            d = stepI(d, a, b, c, x[k + 7], S42, 0x432aff97);
            c = stepI(c, d, a, b, x[k + 14], S43, 0xab9423a7);
            b = stepI(b, c, d, a, x[k + 5], S44, 0xfc93a039);
            a = stepI(a, b, c, d, x[k + 12], S41, 0x655b59c3);
            d = stepI(d, a, b, c, x[k + 3], S42, 0x8f0ccc92);
            c = stepI(c, d, a, b, x[k + 10], S43, 0xffeff47d);
            b = stepI(b, c, d, a, x[k + 1], S44, 0x85845dd1);
            a = stepI(a, b, c, d, x[k + 8], S41, 0x6fa87e4f);
            d = stepI(d, a, b, c, x[k + 15], S42, 0xfe2ce6e0);
            c = stepI(c, d, a, b, x[k + 6], S43, 0xa3014314);
            b = stepI(b, c, d, a, x[k + 13], S44, 0x4e0811a1);
            a = stepI(a, b, c, d, x[k + 4], S41, 0xf7537e82);
            d = stepI(d, a, b, c, x[k + 11], S42, 0xbd3af235);
            c = stepI(c, d, a, b, x[k + 2], S43, 0x2ad7d2bb);
            b = stepI(b, c, d, a, x[k + 9], S44, 0xeb86d391);

            // ADD VALUES BACK
            a = addUnsigned(a, lAA);
            b = addUnsigned(b, lBB);
            c = addUnsigned(c, lCC);
            d = addUnsigned(d, lDD);

            // STORE VALUES IN BUFFERS
            HexValueA = a;
            HexValueB = b;
            HexValueC = c;
            HexValueD = d;
        }

        // Turn each value to a character string
        // and concatenate the four strings for final result
        String temp = toHex(HexValueA) + toHex(HexValueB)
                + toHex(HexValueC) + toHex(HexValueD);
        return temp.toLowerCase(Locale.getDefault()); // return calculated hex string
    }
}
