/*
 * Describes which actions each command opcode supports at each protocol level, plus a short
 * display name. A static block fills a TreeMap from opcode to CommandProps, where each
 * CommandProps holds one CommandSupportDesc per protocol level, built by buildList from four-flag
 * boolean tables. isActionSupported looks up the opcode, lets getSupportDescForProtocolLevel pick
 * the descriptor for the requested level, and tests the flag matching the FlinkPacket action.
 * getAllOpcodes and getCommandShortName read the same map, so they report only opcodes registered
 * in the static block.
 */
package com.fenvara.GroundStation.transmission;

import java.util.Map;
import java.util.TreeMap;

public class FlinkCommands {

    /**
     * Protocol levels start at 1 and index the per-opcode support lists at level minus one, so
     * PROTOCOL_0_1_0 (2) reads slot 1.
     */
    public static final int PROTOCOL_0_0_1 = 1;
    public static final int PROTOCOL_0_1_0 = 2;
    public static final int PROTOCOL_0_2_0 = 3;

    public static final int PROTOCOL_MAX = 4;// Just one above the greatest protocol version

    /**
     * Opcodes must stay within 0 to 65535, the two-byte range FlinkPacket.setOpcode accepts.
     */
    public static final int CMD_VERSION                     = 0x01;
    public static final int CMD_ERRORS                      = 0x02;
    public static final int CMD_SYSTEM_CLOCK                = 0x03;
    public static final int CMD_DRONE_BATTERY_PCENT         = 0x04;
    public static final int CMD_REMAIN_FLIGHT_TIME          = 0x05;
    public static final int CMD_RAW_BATT_DATA               = 0x06;
    public static final int CMD_TEMPERATURES                = 0x07;
    public static final int CMD_VIBRATIONS                  = 0x08;
    public static final int CMD_SDCARD_STATUS               = 0x09;
    public static final int CMD_ROBOT_ID                    = 0x0A;
    public static final int CMD_CAMERA_ID                   = 0x0B;
    public static final int CMD_LIGHTBRIDGE_STATUS          = 0x0D;
    public static final int CMD_BATT_INTERNAL_RESISTANCE    = 0x13;
    //================== Flight ===================
    public static final int CMD_TRIM                        = 0x100;
    public static final int CMD_FLIGHT_TIME                 = 0x101;
    public static final int CMD_FLIGHT_STATE                = 0x102;
    public static final int CMD_TAKE_OFF                    = 0x103;
    public static final int CMD_LAND                        = 0x104;
    public static final int CMD_EMERGENCY_LAND              = 0x105;
    public static final int CMD_ALTITUDE                    = 0x106;
    //================== Stats ====================
    public static final int CMD_FLIGHT_STATS                = 0x140;
    //================== Telemetry ====================
    public static final int CMD_BATT_STATUS_REPORT          = 0x11;
    public static final int CMD_FULL_TELEMETRY              = 0x12;

    //================== Camera ===================
    //Settings commands
    public static final int CMD_CAMERA_ISO                  = 0x200;
    public static final int CMD_CAMERA_EXP                  = 0x201;
    public static final int CMD_CAMERA_MODE                 = 0x202;
    public static final int CMD_CAMERA_PITCH                = 0x203;
    public static final int CMD_CAMERA_TEXP                 = 0x204;
    public static final int CMD_CAMERA_WB                   = 0x205;
    public static final int CMD_CAMERA_WB_CUSTOM            = 0x206;
    public static final int CMD_CAMERA_EV_CORRECTION        = 0x209;

    // Thermal camera commands
    public static final int CMD_THERM_CAMERA_STATUS         = 0x207;
    public static final int CMD_THERM_CAMERA_TEMPERATURES   = 0x208;
    public static final int CMD_CAMERA_SOURCE               = 0x210;

    // Camera status reports
    public static final int CMD_CAMERA_STATUS_REPORT        = 0x211;

    //================== Recording ===================
    public static final int CMD_REC_STATUS                  = 0x240;
    public static final int CMD_REC_TIME                    = 0x241;
    public static final int CMD_REC_POI                     = 0x242;
    public static final int CMD_REC_SPACE_LEFT              = 0x243;

    //=================== Leds =======================
    public static final int CMD_LED_MODE                    = 0x300;
    public static final int CMD_LED_POWER                   = 0x301;
    public static final int CMD_LED_STATUS_REPORT           = 0x302;

    //=================================================
    //================== HMI ==========================
    //=================================================
    public static final int CMD_HMI_VALUE_SELECTION     = 0x400;

    //=================================================
    //================== Service =======================
    //=================================================
    public static final int CMD_SERVICE_NOTIFY_SERVICE_DONE     = 0x502;
    public static final int CMD_SERVICE_CAM_PITCH_CALIB         = 0x503;

    /**
     * A TreeMap keeps keys in ascending numeric order, which is the order getAllOpcodes returns;
     * only the static block writes to it.
     */
    private static Map<Integer, CommandProps> mCommandActions = new TreeMap<>();
    /**
     * Each table is read in slot order Exec, Get, Set, Listen by CommandSupportDesc; for example
     * SET_GL = {false, true, false, true} means Get and Listen only.
     */
    private static final boolean[]
            SET_E    = {true, false, false, false},
            SET_G    = {false, true, false, false},
            SET_S    = {false, false, true, false},
            SET_L    = {false, false, false, true},
            SET_EG   = {true, true, false, false},
            SET_ES   = {true, false, true, false},
            SET_EL   = {true, false, false, true},
            SET_GS   = {false, true, true, false},
            SET_GL   = {false, true, false, true},
            SET_SL   = {false, false, true, true},
            SET_EGS  = {true, true, true, false},
            SET_EGL  = {true, true, false, true},
            SET_ESL  = {true, false, true, true},
            SET_GSL  = {false, true, true, true},
            SET_EGSL = {true, true, true, true},
            SET_NONE = {false, false, false, false}
            ;

    static {
        /////////////////////////////////////////////////////////////////////////////////////
        // Information about command support for different protocols
        // Each slot in the list is a protocol level, starting at 1; a null slot falls back to a lower level
        // The E/G/S/L letters of the SET_ names represent Exec/Get/Set/Listen support
        /////////////////////////////////////////////////////////////////////////////////////
        //                                                     ProtoLevel>: 1                2              3
        mCommandActions.put(CMD_VERSION,                 new CommandProps(buildList(SET_EG), "Version"));
        // A bare null binds to the whole varargs array, so buildList returns null and every
        // protocol level of this opcode resolves to the all-false SET_NONE descriptor.
        mCommandActions.put(CMD_ERRORS,                  new CommandProps(buildList(null), "Errors"));
        // With null first and SET_GS second, buildList makes slot 0 an all-false descriptor and
        // slot 1 Get/Set; level 1 then reports nothing supported, while level 2 and every higher
        // level, which reuse the last slot, report Get and Set.
        mCommandActions.put(CMD_SYSTEM_CLOCK,            new CommandProps(buildList(null, SET_GS), "Sys clock"));
        mCommandActions.put(CMD_DRONE_BATTERY_PCENT,     new CommandProps(buildList(null), "Batt %"));
        mCommandActions.put(CMD_REMAIN_FLIGHT_TIME,      new CommandProps(buildList(null), "Rem flgt time"));
        mCommandActions.put(CMD_RAW_BATT_DATA,           new CommandProps(buildList(null), "Batt data"));
        mCommandActions.put(CMD_TEMPERATURES,            new CommandProps(buildList(null), "Temp"));
        mCommandActions.put(CMD_VIBRATIONS,              new CommandProps(buildList(null), "Vibr"));
        mCommandActions.put(CMD_SDCARD_STATUS,           new CommandProps(buildList(SET_GL), "SD status"));
        mCommandActions.put(CMD_CAMERA_ID,               new CommandProps(buildList(SET_G), "Cam ID"));
        mCommandActions.put(CMD_LIGHTBRIDGE_STATUS,      new CommandProps(buildList(SET_G), "LB status"));
        // Three slots here: levels 1 and 2 land on all-false descriptors, level 3 and above on Get
        // only.
        mCommandActions.put(CMD_BATT_INTERNAL_RESISTANCE,new CommandProps(buildList(null, null, SET_G), "Batt resist"));
        mCommandActions.put(CMD_TRIM,                    new CommandProps(buildList(null, null, SET_GS), "Trim"));
        mCommandActions.put(CMD_FLIGHT_TIME,             new CommandProps(buildList(SET_G), "Flgt time"));
        mCommandActions.put(CMD_FLIGHT_STATE,            new CommandProps(buildList(SET_GL), "Flgt state"));
        mCommandActions.put(CMD_TAKE_OFF,                new CommandProps(buildList(null), "Tkoff"));
        mCommandActions.put(CMD_LAND,                    new CommandProps(buildList(null), "Land"));
        mCommandActions.put(CMD_EMERGENCY_LAND,          new CommandProps(buildList(null), "Emergcy"));
        mCommandActions.put(CMD_ALTITUDE,                new CommandProps(buildList(SET_GL), "Alt"));
        mCommandActions.put(CMD_FLIGHT_STATS,            new CommandProps(buildList(SET_G), "Stats"));
        mCommandActions.put(CMD_BATT_STATUS_REPORT,      new CommandProps(buildList(SET_GL), "Batt report"));
        mCommandActions.put(CMD_FULL_TELEMETRY,          new CommandProps(buildList(null, SET_GL), "Tele"));
        mCommandActions.put(CMD_CAMERA_ISO,              new CommandProps(buildList(SET_GS), "ISO"));
        mCommandActions.put(CMD_CAMERA_EXP,              new CommandProps(buildList(SET_GS), "Exp"));
        mCommandActions.put(CMD_CAMERA_MODE,             new CommandProps(buildList(SET_GS), "Mode"));
        mCommandActions.put(CMD_CAMERA_PITCH,            new CommandProps(buildList(SET_GS), "Cam pitch"));
        mCommandActions.put(CMD_CAMERA_TEXP,             new CommandProps(buildList(null), "Texp"));
        mCommandActions.put(CMD_CAMERA_WB,               new CommandProps(buildList(null), "WB"));
        mCommandActions.put(CMD_CAMERA_WB_CUSTOM,        new CommandProps(buildList(null), "WB custom"));
        mCommandActions.put(CMD_THERM_CAMERA_STATUS,     new CommandProps(buildList(SET_G), "Tcam status"));
        mCommandActions.put(CMD_THERM_CAMERA_TEMPERATURES,new CommandProps(buildList(SET_G), "Tcam temp"));
        mCommandActions.put(CMD_CAMERA_EV_CORRECTION,    new CommandProps(buildList(SET_G), "EV corr"));
        mCommandActions.put(CMD_CAMERA_SOURCE,           new CommandProps(buildList(null), "Src"));
        mCommandActions.put(CMD_REC_STATUS,              new CommandProps(buildList(SET_G), "Rec status"));
        mCommandActions.put(CMD_REC_TIME,                new CommandProps(buildList(SET_G), "Rec time"));
        mCommandActions.put(CMD_REC_POI,                 new CommandProps(buildList(null), "Rec POI"));
        mCommandActions.put(CMD_REC_SPACE_LEFT,          new CommandProps(buildList(null, null,SET_G), "Rec space left"));
        mCommandActions.put(CMD_CAMERA_STATUS_REPORT,    new CommandProps(buildList(SET_GL), "Cam report"));
        mCommandActions.put(CMD_LED_MODE,                new CommandProps(buildList(SET_GS), "LED mode"));
        mCommandActions.put(CMD_LED_POWER,               new CommandProps(buildList(SET_GS), "LED pwr"));
        mCommandActions.put(CMD_LED_STATUS_REPORT,       new CommandProps(buildList(SET_GL), "LED report"));
        mCommandActions.put(CMD_HMI_VALUE_SELECTION,     new CommandProps(buildList(null), "HMI"));
        mCommandActions.put(CMD_SERVICE_NOTIFY_SERVICE_DONE,new CommandProps(buildList(null, null, SET_E), "Service done"));
        mCommandActions.put(CMD_SERVICE_CAM_PITCH_CALIB, new CommandProps(buildList(null, null, SET_GS), "Cam pitch calib"));
    }

    public static class CommandSupportDesc {
        private boolean mSupportsExec, mSupportsGet, mSupportsSet, mSupportsListen;

        /**
         * A null table leaves all four flags at their default false; a non-null table needs at
         * least four entries or indexing throws ArrayIndexOutOfBoundsException.
         */
        public CommandSupportDesc(boolean[] supportTable) {
            if (supportTable != null)
            {
                this.mSupportsExec = supportTable[0];
                this.mSupportsGet = supportTable[1];
                this.mSupportsSet = supportTable[2];
                this.mSupportsListen = supportTable[3];
            }
        }

        public boolean supportsExec() {
            return mSupportsExec;
        }

        public boolean supportsGet() {
            return mSupportsGet;
        }

        public boolean supportsSet() {
            return mSupportsSet;
        }

        public boolean supportsListen() {
            return mSupportsListen;
        }
    }

    public static class CommandProps {
        private String mShortName;
        /**
         * One descriptor per protocol level with slot 0 for level 1; null when the opcode was
         * registered with buildList(null).
         */
        private CommandSupportDesc[] mSupport;

        public CommandProps(CommandSupportDesc[] supportedActions, String shortName) {
            mShortName = shortName;
            mSupport = supportedActions;
        }

        /**
         * Returns a descriptor in every branch, never null, so callers can test its flags
         * directly.
         */
        public CommandSupportDesc getSupportDescForProtocolLevel(int level) {

            if (this.mSupport != null)
            {
                //We search for the latest supported info about this opcode for this protocol version
                //This supports both the case when we have a direct info, or when the info has not been updated
                int tryIndex = level - 1; //As level starts at 1
                // Example for a one-slot list {SET_EG} asked for level 3: tryIndex starts at 2, is
                // clamped to 0, and slot 0 is returned, so the last listed level covers all higher
                // levels. A level of 0 or below gives a negative index, skips the loop and yields
                // the all-false default.
                if (tryIndex >= this.mSupport.length)
                    tryIndex = this.mSupport.length - 1;
                while(tryIndex >= 0)
                {
                    // A null slot, which only an array passed straight to the constructor can hold
                    // because buildList fills every slot, is skipped in favour of the next lower
                    // level.
                    if (this.mSupport[tryIndex] != null)
                        return this.mSupport[tryIndex];
                    tryIndex--;
                }
                //If we did not find anything, we return a default unsupported command
                return new CommandSupportDesc(SET_NONE);
            }
            else
            {
                //If we did not find anything, we return a default unsupported command
                return new CommandSupportDesc(SET_NONE);
            }
        }

    }

    /**
     * Builds one descriptor per table at the same index; a null table becomes an all-false
     * descriptor, while a null array gives a null list.
     */
    private static CommandSupportDesc[] buildList(boolean[]... stats)
    {
        CommandSupportDesc[] ret = (stats == null ? null : new CommandSupportDesc[stats.length]);
        if (ret != null)
        {
            for (int i = 0; i < stats.length; i++) {
                ret[i] = new CommandSupportDesc(stats[i]);
            }
        }
        return ret;
    }

    public static int[] getAllOpcodes()
    {
        // A TreeMap key set iterates in ascending order, so the returned opcodes are sorted, from
        // 0x01 first to 0x503 last.
        Object[] objList = mCommandActions.keySet().toArray();
        int[] ret = new int[objList.length];
        for (int n = 0 ; n < objList.length ; n++)
            ret[n] = (Integer) objList[n];
        return ret;
    }

    /**
     * Returns false for an opcode not in the map and for any action other than Exec, Get, Set and
     * Listen, such as ACTION_UNLISTEN or ACTION_ACK. Example: CMD_SYSTEM_CLOCK with ACTION_SET is
     * false at level 1 and true at level 2.
     */
    public static boolean isActionSupported(int opcode, int action, int protocolLevel)
    {
        boolean isImplemented = true;
        CommandProps cp = mCommandActions.get(opcode);
        if (cp != null) {
            CommandSupportDesc descForProtocolLevel = cp.getSupportDescForProtocolLevel(protocolLevel);
            // At most one clause can match, chosen by the action value, and it passes only when
            // that action's flag in the chosen descriptor is true.
            if (!((descForProtocolLevel != null && action == FlinkPacket.ACTION_EXEC && descForProtocolLevel.supportsExec()) ||
                    (action == FlinkPacket.ACTION_GET && descForProtocolLevel.supportsGet()) ||
                    (action == FlinkPacket.ACTION_SET && descForProtocolLevel.supportsSet()) ||
                    (action == FlinkPacket.ACTION_LISTEN && descForProtocolLevel.supportsListen())))
                isImplemented = false;
        }
        else
            isImplemented = false;
        //It is implemented only if the protocol allows it
        return isImplemented;
    }

    /**
     * Returns null for an opcode that was never registered, so callers that display the name must
     * handle null.
     */
    public static String getCommandShortName(int opcode)
    {
        CommandProps cp = mCommandActions.get(opcode);
        String shortName = null;
        if (cp != null)
            shortName = cp.mShortName;
        return shortName;

    }
}
