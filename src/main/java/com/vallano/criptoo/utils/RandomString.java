package com.vallano.criptoo.utils;

import java.util.Random;

/**
 * Random strings of a fixed length drawn from a given set of symbols. A symbol listed twice is
 * drawn twice as often.
 */
public class RandomString {

    private final Random random;
    private final char[] symbols;
    private final char[] buf;

    public RandomString(int length, Random random, String symbols) {
        this.random = random;
        this.symbols = symbols.toCharArray();
        this.buf = new char[length];
    }

    public String nextString() {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buf);
    }
}
