/*
 * Translates an integer activity type from Google Fit into a sport ID of this app through one
 * fixed switch. There is no state and nothing to call first. Several activity types can share one
 * sport ID, and any type without a case yields NO_MAPPING, so callers must check for it before
 * using the result as an ID.
 */
package com.valleria.utilities;

public class GoogleFitSportMatcher {

    /**
     * It is negative, while every ID in the table is positive, so it cannot be mistaken for a real
     * sport.
     */
    public static final long NO_MAPPING = -1;
    /**
     * WALKING is a sport ID, not an activity type. Input 14 maps to 272, while inputs 7, 93 and 95
     * return this value.
     */
    public static final long WALKING = 14;

    /**
     * Maps a GoogleFit supported activity type to a ValleRia sport ID.
     * Returns -1 if there is no mapping
     */
    public static long mapGoogleFitActivityToValleRiaSport(int activityType) {
        // result is assigned in every branch, default included, so the return below always has a
        // value.
        long result;
        // Example: 57 falls into the branch shared with 8 and 58 and returns 1, and 18 and 19 join
        // 1 and return 2. Adding a case label that already exists does not compile, so check the
        // list before adding an input.
        switch (activityType) {
            case 1:
            case 18:
            case 19:
                result = 2;
                break;
            case 7:
                result = WALKING;
                break;
            case 8:
            case 57:
            case 58:
                result = 1;
                break;
            case 9:
                result = 16;
                break;
            case 10:
                result = 15;
                break;
            case 11:
                result = 86;
                break;
            case 12:
                result = 24;
                break;
            case 13:
                result = 22867;
                break;
            case 14:
                result = 272;
                break;
            case 15:
                result = 49;
                break;
            case 16:
                result = 230;
                break;
            case 17:
                result = 162;
                break;
            case 20:
                result = 26;
                break;
            case 21:
                result = 247;
                break;
            case 22:
                result = 35;
                break;
            case 23:
                result = 61;
                break;
            case 24:
                result = 17;
                break;
            case 25:
                result = 48;
                break;
            case 26:
                result = 52;
                break;
            case 27:
            case 28:
                result = 99;
                break;
            case 29:
                result = 22;
                break;
            case 30:
                result = 77;
                break;
            case 31:
                result = 65;
                break;
            case 32:
                result = 9;
                break;
            case 33:
                result = 53;
                break;
            case 34:
                result = 90;
                break;
            case 35:
                result = 79;
                break;
            case 36:
                result = 25;
                break;
            case 37:
                result = 45;
                break;
            case 38:
                result = 182;
                break;
            case 39:
                result = 96;
                break;
            case 40:
                result = 111;
                break;
            case 41:
                result = 63;
                break;
            case 42:
                result = 163;
                break;
            case 43:
                result = 69;
                break;
            case 44:
                result = 27;
                break;
            case 45:
                result = 235;
                break;
            case 46:
                result = 132;
                break;
            case 49:
                result = 46;
                break;
            case 51:
                result = 10695;
                break;
            case 52:
                result = 21;
                break;
            case 53:
                result = 40;
                break;
            case 54:
                result = 245;
                break;
            case 55:
                result = 50;
                break;
            case 56:
                result = 148;
                break;
            case 59:
                result = 72;
                break;
            case 60:
                result = 34;
                break;
            case 61:
                result = 194;
                break;
            // These four inputs share sport 29, and two of them lie far from the 62 to 63 run.
            case 62:
            case 63:
            case 104:
            case 105:
                result = 29;
                break;
            case 64:
                result = 8;
                break;
            case 65:
            case 66:
            case 67:
                result = 6;
                break;
            case 68:
                result = 33;
                break;
            case 69:
                result = 260;
                break;
            case 70:
                result = 102;
                break;
            case 71:
                result = 60;
                break;
            case 73:
                result = 55;
                break;
            case 74:
                result = 11;
                break;
            case 75:
                result = 56;
                break;
            case 76:
                result = 39;
                break;
            case 77:
            case 78:
                result = 42;
                break;
            case 79:
                result = 75;
                break;
            case 80:
                result = 84;
                break;
            case 81:
                result = 38;
                break;
            case 82:
            case 83:
                result = 13;
                break;
            case 84:
                result = 327;
                break;
            case 85:
                result = 37;
                break;
            case 87:
                result = 31;
                break;
            case 88:
                result = 1621;
                break;
            case 89:
            case 91:
                result = 44;
                break;
            case 90:
                result = 93;
                break;
            case 92:
                result = 110;
                break;
            // 93 and 95 reuse the WALKING constant and give the same result as 7, while 94 between
            // them maps elsewhere.
            case 93:
            case 95:
                result = WALKING;
                break;
            case 94:
                result = 4;
                break;
            case 96:
                result = 123;
                break;
            case 97:
                result = 82;
                break;
            case 99:
                result = 59;
                break;
            case 100:
                result = 20;
                break;
            case 101:
                result = 153;
                break;
            case 102:
                result = 287;
                break;
            case 106:
                result = 58;
                break;
            // Inputs with no case end here, for example 0, 2 to 6, 47, 48, 50, 72, 86, 98, 103,
            // negative numbers and anything above 106.
            default:
                result = NO_MAPPING;
                break;
        }
        return result;
    }
}
