/*
 * Holds app-wide constants for the drawing room: scale flags and a fixed screen size, the two user
 * roles, short option codes, drawing modes, dotted route and event names for room and queue
 * messages, the host and ports, brush sizes, colors and key strings. Nearly all fields are
 * compile-time constants. ROOM_PORT and bitmap are the only mutable statics, so every piece of
 * code that reads them sees whatever value was last assigned anywhere in the process.
 */
package org.valratro.palette.palette;

import android.graphics.Bitmap;

public class PaletteGlobals {

    /**
     * Two distinct int flags that callers compare against.
     */
    public final static int isNScreenScale = 1;
    public final static int isHScreenScale = 2;
    /**
     * A fixed width and height kept as plain ints, named for the server's screen.
     */
    public final static int SERVER_SCREEN_WIDTH = 1330;
    public final static int SERVER_SCREEN_HEIGHT = 728;

    /**
     * Role strings for the two kinds of user.
     */
    public final static String IDENTIFY_TEACHER = "teacher";
    public final static String IDENTIFY_STUDENT = "student";

    public final static String IS_NOT_CHANGED = "IS_NOT_CHANGED";

    /**
     * Short option codes, kept as written. Every value is distinct, so they can be told apart with
     * equals or a string switch.
     */
    public final static String OPTION_CO = "co";
    public final static String OPTION_MO = "mo";
    public final static String OPTION_DM = "dm";
    public final static String OPTION_CF = "cf";
    public final static String OPTION_SC = "sc";
    public final static String OPTION_CL = "cl";
    public final static String OPTION_CLR = "clr";
    public final static String OPTION_MM = "mm";
    public final static String OPTION_PM = "pm";
    public final static String OPTION_EM = "em";
    public final static String OPTION_LM = "lm";
    public final static String OPTION_CS = "cs";
    public final static String OPTION_FM = "fm";
    public final static String OPTION_FL = "fl";
    public final static String OPTION_IMM = "imm";
    public final static String OPTION_IM = "im";
    public final static String OPTION_RF = "rf";
    public final static String OPTION_LW = "lw";
    public final static String OPTION_SL = "sl";
    public final static String OPTION_FB = "fb";
    public final static String OPTION_FC = "fc";


    /**
     * Drawing mode names; each value equals its own constant name.
     */
    public final static String CO_DRAW_FREE = "CO_DRAW_FREE";
    public final static String CO_DRAW_LINE = "CO_DRAW_LINE";
    public final static String CO_DRAW_ERASER = "CO_DRAW_ERASER";
    public final static String CO_DRAW_MOVEPH = "CO_DRAW_MOVEPH";


    /**
     * Dotted route names for connector room handler and gate queue handler requests.
     * GATE_QUEUEHANDLER_DECLINE_STUDENT breaks that pattern: it holds an answer-prefixed name.
     */
    public final static String CONNECTOR_ROOMHANDLER_ENTER = "connector.roomHandler.enter";
    public final static String CONNECTOR_ROOMHANDLER_LEAVE = "connector.roomHandler.leave";
    public final static String CONNECTOR_ROOMHANDLER_CHAT = "connector.roomHandler.chat";
    public final static String CONNECTOR_ROOMHANDLER_DRAW = "connector.roomHandler.draw";
    public final static String CONNECTOR_ROOMHANDLER_UPDATE_RESOURCE = "connector.roomHandler.updateResource";
    public final static String GATE_QUEUEHANDLER_ENTER = "gate.queueHandler.enter";
    public final static String GATE_QUEUEHANDLER_LEAVE = "gate.queueHandler.leave";
    public final static String GATE_QUEUEHANDLER_RESPONSE = "gate.queueHandler.response";
    public final static String GATE_QUEUEHANDLER_CALL = "gate.queueHandler.call";
    public final static String GATE_QUEUEHANDLER_DECLINE = "gate.queueHandler.decline";
    public final static String GATE_QUEUEHANDLER_DECLINE_STUDENT = "answer.decline";

    /**
     * Event names, grouped by their room. and answer. prefixes.
     */
    public final static String ROOM_CHAT_PUSH = "room.chat_push";
    public final static String ROOM_DRAW = "room.draw";
    public final static String ENTER_ROOM_PUSH = "room.enter_push";
    public final static String ROOM_DEVICE = "room.device";
    public final static String SHUT_ROOM_PUSH = "room.close_push";
    public final static String LEAVE_ROOM_PUSH = "room.leave_push";
    public final static String ANSWER_QUEUE_INFO_PUSH = "answer.queue_info_push";
    public final static String ANSWER_MATCH = "answer.match";
    public final static String ANSWER_RESPONSE = "answer.response";

    /**
     * Its my. prefix keeps it apart from the room. names above.
     */
    public final static String MY_ROOM_DRAW = "my.room.draw";

    public final static String HOST_WITHOUT_PORT = "service.example";
    public final static String HOST = "service.example";
    /**
     * Not final and has no initializer, so it stays null until some code assigns it at runtime.
     */
    public static String ROOM_PORT ;
    /**
     * Unlike ROOM_PORT, the queue port is a fixed int.
     */
    public final static int PORT_QUEUE = 3020;

    public final static int PAINT_HEIGHT = 30;
    public final static int PAINT_WIDTH = 30;

    /**
     * Brush sizes run from MIN 2 to MAX 10; the ERASER and LIGHT sizes both equal the maximum.
     */
    public final static int PAINT_SIZE_MAX = 10;
    public final static int PAINT_SIZE_MIN = 2;
    public final static int PAINT_SIZE_ERASER = 10;
    public final static int PAINT_SIZE_LIGHT = 10;

    /**
     * ARGB color ints as Android reads them. All have alpha 0xff (opaque) except the two LIGHT
     * colors, whose 0x07 alpha makes them nearly transparent. COLOR_ERASER has the same value as
     * COLOR_WHITE.
     */
    public final static int COLOR_RED = 0xffc40000;
    public final static int COLOR_GREEN = 0xff078f25;
    public final static int COLOR_WHITE = 0xffffffff;
    public final static int COLOR_BLACK = 0xff030303;
    public final static int COLOR_STUDENT = 0xff2c748c;
    public final static int COLOR_TEACHER = 0xff02c48c;
    public final static int COLOR_LIGHT_STUDENT = 0x0799ffb3;
    public final static int COLOR_LIGHT_TEACHER = 0x07ffff73;
    public final static int COLOR_ERASER = 0xffffffff;

    /**
     * String names for the role and light colors, held separately from the int values above.
     */
    public final static String COLOR_STUDENT_STRING = "cyan";
    public final static String COLOR_TEACHER_STRING = "blue";
    public final static String COLOR_STUDENT_LIGHT_STRING = "green";
    public final static String COLOR_TEACHER_LIGHT_STRING = "yello";


    /**
     * Key strings whose values equal their constant names, for passing the room ID, host and port.
     */
    public final static String KEY_ROOM_ID = "KEY_ROOM_ID";
    public final static String KEY_ROOM_HOST ="KEY_ROOM_HOST";
    public final static String KEY_PORT_ROOM = "KEY_PORT_ROOM";


    /**
     * A single process-wide Bitmap slot. It starts null and holds the last assigned image until
     * some code replaces or clears it.
     */
    public static Bitmap bitmap;





}
