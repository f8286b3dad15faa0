package com.fenvara.GroundStation.utils;

import java.util.Locale;

/**
 * Formatting helpers for what the screens show: hex dumps of packets and durations in seconds.
 */
public class DisplayUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private DisplayUtils() {

    }

    /**
     * Upper-case hex, two digits a byte and no separator, e.g. {0x01, (byte) 0xAB} gives "01AB".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF maps the signed byte to 0..255. Without it, (byte) 0xAB is -85, and >>> 4
            // would index far outside HEX_DIGITS.
            int value = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[value >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reverse of bytesToHex, in either case; an odd last digit is taken as the high nibble of a
     * last byte, e.g. "ABC" gives {0xAB, 0xC0}.
     */
    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length();
        // Rounds up so an odd last digit has a byte: 3 digits give 2 bytes, and an empty string
        // gives an empty array.
        byte[] data = new byte[(length + 1) / 2];
        for (int i = 0; i < length; i++) {
            int digit = Character.digit(hex.charAt(i), 16);
            if (digit < 0) throw new IllegalArgumentException("Not a hex digit: " + hex.charAt(i));
            // Even positions fill the high nibble and odd ones the low. The new array starts at
            // zero, so |= just sets the bits.
            data[i / 2] |= (i % 2 == 0) ? digit << 4 : digit;
        }
        return data;
    }

    /**
     * "HH:MM:SS", hours on two digits at least, e.g. 3725 gives "01:02:05".
     */
    public static String secondsToHHMMSS(int seconds) {
        return secondsToHHMMSSEx(seconds);
    }

    /**
     * Like secondsToHHMMSS for long counters that may pass 99 hours, e.g. 360000 gives "100:00:00".
     */
    public static String secondsToHHMMSSEx(long seconds) {
        // Hours do not wrap at 24: 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Hours and minutes, e.g. 30000 gives "8h20m".
     */
    public static String secondsToHHMMEx(long seconds) {
        // Minutes truncate: 30059 still gives "8h20m".
        return String.format(Locale.US, "%dh%02dm", seconds / 3600, (seconds / 60) % 60);
    }

    /**
     * Hours and minutes for running text, e.g. 30000 gives "8 h 20 min".
     */
    public static String secondsToHHMMEx2(long seconds) {
        return String.format(Locale.US, "%d h %02d min", seconds / 3600, (seconds / 60) % 60);
    }
}
