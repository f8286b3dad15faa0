package com.fenvara.GroundStation.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class LogMessageTextViewFormatter {

    private static final String IN_SEPARATOR  = "│<< ";
    private static final String OUT_SEPARATOR = "│>> ";

    /**
     * Shared method with @com.fenvara.GroundStation.fragments.TerminalFragment
     * that colorizes the bytes and separators in the enriched textview.
     * com.fenvara.GroundStation.utils.LogMessageTextViewHumanFormatter also uses this
     * code. If the format changes here, the other class must be updated accordingly.
     * @param sb the spannable string builder that stores the text of the textview.
     * @param logMessage the log message that must be added to the textview's text.
     */
    public static void formatMessage(SpannableStringBuilder sb, LogMessage logMessage) {
            // All span offsets are relative to this, the builder's length before appending, so
            // earlier text keeps its own colours.
            final int start = sb.length();

            // Assumes a non-null message; a null one throws here.
            final int msgLen = logMessage.getMessage().length();

            final String timestamp = Long.toString(logMessage.getTimestamp());
            String separator;
            if (logMessage.getDirection() == LogMessage.OUTBOUND) {
                separator = OUT_SEPARATOR;
            }
            else {
                separator = IN_SEPARATOR;
            }
            //FIXME start param actually means LENGTH of the string, so begin is actually msgstart!
            // Now set the colors etc according to the first byte value read & communication dir
            int msgStart = separator.length() + start + timestamp.length();

            // Now append the strings for proper spannable formatting.
            sb.append(Long.toString(logMessage.getTimestamp()))
                .append(separator)
                .append(logMessage.getMessage());

            // |<< in blue, |>> in red for better visibility
            sb.setSpan(new ForegroundColorSpan((logMessage.getDirection() == LogMessage.INBOUND) ? Color.BLUE : Color.RED),
                              timestamp.length() + start,
                              timestamp.length() + start + separator.length(),
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(0xff999999), // Grey
                              start,
                              timestamp.length() + start,
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Errors colour the whole message; other types colour fixed character fields of the
            // hex text.
            if (logMessage.getType() == LogMessage.ERROR) {
                sb.setSpan(new ForegroundColorSpan(0xffff5555), // Error messages in red
                        msgStart,
                        msgStart + msgLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                // Address in pastel red
                if (msgLen >= 1) {
                    // Each field is only coloured when the message is long enough, so spans never
                    // run past the text.
                    sb.setSpan(new ForegroundColorSpan(0xffff0099),
                            msgStart, msgStart + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // echo in pale purple
                if (msgLen >= 2) {
                    sb.setSpan(new ForegroundColorSpan(0xffff00ff),
                            msgStart + 1, msgStart + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // operation in pastel grey
                if (msgLen >= 4) {
                    sb.setSpan(new ForegroundColorSpan(0xffcccccc),
                            msgStart + 2, msgStart + 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // cmdset/cmdid in cyan
                if (msgLen >= 8) {
                    sb.setSpan(new ForegroundColorSpan(0xff00ffff),
                            msgStart + 4, msgStart + 8,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // seq in yellow
                if (msgLen >= 10) {
                    sb.setSpan(new ForegroundColorSpan(0xffffff00),
                            msgStart + 8, msgStart + 10,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // data in () in white, uncolorized
                }
            }
    }
}
