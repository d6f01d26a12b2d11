/*
 * Text helpers for money, dates and layout. Amounts are parsed by stripping an "Rp" prefix, a ",-"
 * suffix, dots and whitespace, which leaves a plain string for BigDecimal, and are formatted back
 * with dots as thousands separators. The String overloads of formatNumber and formatAmount, and
 * the add, subtract and toWords helpers, all parse through toPlainNumber. Parsing throws
 * NumberFormatException when the stripped text is not a valid BigDecimal, for example when a
 * decimal comma stays in, as in "12.500,5".
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StringUtils {

  /**
   * Index n holds the word for n, from 0 to 11. Each word carries its own leading space, so
   * toWords can join parts without separators, and index 0 is empty so a zero remainder adds
   * nothing.
   */
  private static final String[] DIGIT_WORDS = {"", " satu", " dua", " tiga", " empat", " lima", " enam", " tujuh", " delapan", " sembilan", " sepuluh", " sebelas"};

  // null, "" and blanks are empty
  public static boolean isEmpty(final String value) {
    // Whitespace-only text counts as empty, so every caller here treats "  " the same as null.
    return value == null || value.trim().isEmpty();
  }

  // "Rp 12.500,-" -> "12500", "-5.000" -> "-5000"
  public static String toPlainNumber(final String value) {
    if(isEmpty(value)) {
      return "";
    }
    // The regex removes "rp" in any letter case anywhere in the text, along with every ",-", every
    // dot and every whitespace character. A minus sign and any comma not followed by "-" survive.
    return value.replaceAll("(?i)rp|,-|[.\\s]", "");
  }

  // "dd-MM-yyyy" -> "ddMMyyyy"
  public static String toServerDate(final String date) {
    if(isEmpty(date)) {
      return "";
    }
    return date.replace("-", "");
  }

  // "12.500"
  public static String formatNumber(final String value) {
    final String plain = toPlainNumber(value);
    return isEmpty(plain) ? "" : formatNumber(new BigDecimal(plain));
  }

  public static String formatNumber(final BigDecimal value) {
    return formatAmount(value, false, false);
  }

  // "Rp12.500,-", "-Rp5.000"
  public static String formatAmount(final String value, final boolean withRp, final boolean withSuffix) {
    final String plain = toPlainNumber(value);
    return isEmpty(plain) ? "" : formatAmount(new BigDecimal(plain), withRp, withSuffix);
  }

  public static String formatAmount(final BigDecimal value, final boolean withRp, final boolean withSuffix) {
    final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setGroupingSeparator('.');
    symbols.setDecimalSeparator(',');
    // The absolute value is formatted so the sign can go before "Rp". The pattern has no fraction
    // digits, so fractions round half-even: 12500.5 gives "12.500" and 12501.5 gives "12.502".
    final String number = new DecimalFormat("#,##0", symbols).format(value.abs());
    return (value.signum() < 0 ? "-" : "") + (withRp ? "Rp" : "") + number + (withSuffix ? ",-" : "");
  }

  public static String addAmounts(final String value1, final String value2) {
    // Blank or empty operands count as zero through toAmount, so addAmounts("Rp 1.000", "") gives
    // "1.000".
    return formatNumber(toAmount(value1).add(toAmount(value2)));
  }

  public static String subtractAmounts(final String value1, final String value2) {
    return formatNumber(toAmount(value1).subtract(toAmount(value2)));
  }

  private static BigDecimal toAmount(final String value) {
    final String plain = toPlainNumber(value);
    return isEmpty(plain) ? BigDecimal.ZERO : new BigDecimal(plain);
  }

  public static String padLeft(final String value, final int length, final char pad) {
    final StringBuilder padded = new StringBuilder();
    // Adds length minus value.length() pad characters, or none when the value is already that long
    // or longer, so text is never cut; padLeft("42", 5, '0') gives "00042".
    for(int i = value.length(); i < length; i++) {
      padded.append(pad);
    }
    return padded.append(value).toString();
  }

  // wraps on spaces into lines of at most width chars joined by "\n"; longer words are broken
  public static String wrap(final String text, final int width) {
    // A width of zero or less is treated as 1, so the word-splitting loop below always makes
    // progress.
    final int max = Math.max(1, width);
    final StringBuilder wrapped = new StringBuilder();
    final StringBuilder line = new StringBuilder();
    // Splitting on single spaces turns a run of spaces into empty words, and each empty word after
    // the first adds one more space to the current line.
    for(String word : text.split(" ")) {
      // The current line is flushed when the word plus one space would pass max. For wrap("ab
      // cdefgh", 3), "ab" is flushed, the loop below splits off "cde", and "fgh" stays as the last
      // line, giving "ab\ncde\nfgh".
      if(line.length() > 0 && line.length() + 1 + word.length() > max) {
        wrapped.append(line).append('\n');
        line.setLength(0);
      }
      while(word.length() > max) {
        wrapped.append(word, 0, max).append('\n');
        word = word.substring(max);
      }
      if(line.length() > 0) {
        line.append(' ');
      }
      line.append(word);
    }
    return wrapped.append(line).toString();
  }

  // Indonesian "terbilang": "125000" -> "seratus dua puluh lima ribu"
  public static String toWords(final String value) {
    // longValue drops any fraction. The private overload returns text with a leading space, which
    // trim removes.
    final long number = toAmount(value).longValue();
    return number == 0 ? "nol" : number < 0 ? "minus " + toWords(-number).trim() : toWords(number).trim();
  }

  private static String toWords(final long n) {
    // Below 12 the table is used directly, so 11 gives " sebelas". From 12 to 19 the table word is
    // followed by " belas", so 12 gives " dua belas".
    if(n < 12) return DIGIT_WORDS[(int) n];
    if(n < 20) return toWords(n - 10) + " belas";
    if(n < 100) return toWords(n / 10) + " puluh" + toWords(n % 10);
    // The ranges 100 to 199 and 1000 to 1999 get the fixed prefixes " seratus" and " seribu"
    // instead of a digit word plus " ratus" or " ribu". For example, 1500 gives " seribu" +
    // toWords(500), which is " seribu lima ratus".
    if(n < 200) return " seratus" + toWords(n - 100);
    if(n < 1000) return toWords(n / 100) + " ratus" + toWords(n % 100);
    if(n < 2000) return " seribu" + toWords(n - 1000);
    if(n < 1000000L) return toWords(n / 1000) + " ribu" + toWords(n % 1000);
    if(n < 1000000000L) return toWords(n / 1000000L) + " juta" + toWords(n % 1000000L);
    if(n < 1000000000000L) return toWords(n / 1000000000L) + " milyar" + toWords(n % 1000000000L);
    return toWords(n / 1000000000000L) + " triliun" + toWords(n % 1000000000000L);
  }

}
