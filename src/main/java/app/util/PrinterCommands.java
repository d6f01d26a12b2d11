/*
 * Holds fixed byte sequences named for printer actions: initialising, line feed and spacing, font
 * size, bold and alignment. Each is a single shared array, so every reader sees the same bytes.
 */
package app.util;

public class PrinterCommands {

  public static final byte[] HASH = { 0x23 };
  public static final byte[] SPACE = { 0x20 };

  public static final byte[] INIT = { 0x1B, 0x40 };
  public static final byte[] LINE_FEED = { 0x0A };
  public static final byte[] LINE_SPACING = new byte[] {0x1B, 0x33, 0x1E};

  public static final byte[] FONT_NORMAL = { 0x1B, 0x21, 0x00 };
  public static final byte[] FONT_DOUBLE_WIDTH = { 0x1B, 0x21, 0x20 };
  public static final byte[] FONT_DOUBLE_HEIGHT = { 0x1B, 0x21, 0x10 };
  public static final byte[] FONT_SMALL = new byte[] {0x1B, 0x4D, 0x00};
  public static final byte[] BOLD_ON = new byte[] {0x1B, 0x45, 0x01};
  public static final byte[] BOLD_OFF = new byte[] {0x1B, 0x45, 0x00};

  public static final byte[] ALIGN_LEFT = new byte[] {0x1B, 0x61, 0x00};
  public static final byte[] ALIGN_CENTER = new byte[] {0x1B, 0x61, 0x01};

}
