package com.fenvara.GroundStation.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.fenvara.GroundStation.transmission.FlinkCommands;

public class LogMessageTextViewHumanFormatter {

    private static final String IN_SEPARATOR  = "│<< ";
    private static final String OUT_SEPARATOR = "│>> ";

    /**
     * Indexed by the first message character minus '0', so that character must be 0-3 or the
     * lookup throws.
     */
    private static final String ADDR_TRANSCRIPTIONS[] = {
      /* 00 */ "NONE ",
      /* 01 */ "PILOT",
      /* 10 */ "CAMOP",
      /* 11 */ "BOTH"};

    /**
     * Indexed by the second message character minus '0', which must be 0-7.
     */
    private static final String ACTION_TRANSCRIPTIONS[] = {
      /* 000 */ "EXEC",
      /* 001 */ "GET",
      /* 010 */ "SET",
      /* 011 */ "LISTEN",
      /* 100 */ "UNLISTEN",
      /* 101 */ "BCAST",
      /* 110 */ "ACK",
      /* 111 */ "ERROR"};

    /**
     * Shared method with @com.fenvara.GroundStation.fragments.TerminalFragment
     * that colorizes the bytes and separators in the enriched textview.
     * @param sb the spannable string builder that stores the text of the textview.
     * @param logMessage the log message that must be added to the textview's text.
     */
    public static void formatMessage(SpannableStringBuilder sb, LogMessage logMessage) {
            final int start = sb.length();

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
            sb.append(Long.toString(logMessage.getTimestamp())).append(separator);
            if (logMessage.getType() == LogMessage.DEFAULT) {
                String message = logMessage.getMessage();
                // Ten characters are needed for the address, action, two-character field, four hex
                // digits and the last two-character field.
                if (message.length() >= 10) {
                    sb.append(ADDR_TRANSCRIPTIONS[message.charAt(0) - '0']).append(' ')
                            .append(ACTION_TRANSCRIPTIONS[message.charAt(1) - '0']).append(' ');

                    // Characters 4-7 are parsed as hex, so a non-hex character throws
                    // NumberFormatException.
                    int cmdId = Integer.parseInt(message.substring(4, 8), 16);
                    String cmdName = FlinkCommands.getCommandShortName(cmdId);
                    if (cmdName != null) {
                        sb.append(cmdName);
                    } else {
                        sb.append("Unk");
                    }
                    sb.append(" [").append(message.substring(2, 4)).append("] ")
                            .append('f').append(message.substring(8, 10)).append(": ")
                            .append(logMessage.getMessage().substring(10));
                } else {
                    sb.append("(INCOMPLETE)").append(logMessage.getMessage());
                }
            } else {
                sb.append(logMessage.getMessage());
            }

            // |<< in blue, |>> in red for better visibility
            sb.setSpan(new ForegroundColorSpan((logMessage.getDirection() == LogMessage.INBOUND) ? Color.BLUE : Color.RED),
                              timestamp.length() + start,
                              timestamp.length() + start + separator.length(),
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(0xff999999), // Grey
                              start,
                              timestamp.length() + start,
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (logMessage.getType() == LogMessage.ERROR) {
                sb.setSpan(new ForegroundColorSpan(0xffff5555), // Error messages in red
                        msgStart,
                        msgStart + msgLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
    }
}
