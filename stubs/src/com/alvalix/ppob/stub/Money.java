/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Money: amounts as the app shows and sends them. The server answers amounts dot-grouped ("1.250.000", "-5.000",
 * zero is "0"); the app sends plain digits, sometimes still grouped or with "Rp"/",-".
 */
package com.alvalix.ppob.stub;

import java.util.Locale;

public final class Money {

    private Money() {
    }

    public static String format(long amount) {
        return String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    /** "Rp 1.250.000,-" / "1250000" / "-5.000" -> the number; "" or null -> 0. */
    public static long parse(String text) {
        if (text == null) {
            return 0;
        }
        String plain = text.replace("Rp", "").replace(",-", "").replace(".", "").replace(" ", "").trim();
        return plain.isEmpty() ? 0 : Long.parseLong(plain);
    }
}
