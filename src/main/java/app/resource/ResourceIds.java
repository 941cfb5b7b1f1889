/*
 * Holds fixed sets of integer ids as public int arrays named ATTRS_001 to ATTRS_140, plus int
 * constants named ATTRS_NNN_k that give positions inside the array ATTRS_NNN. Each constant's
 * value equals its suffix k, and each one lies within the bounds of its array. A lookup pairs the
 * two, as in ATTRS_013[ATTRS_013_1], which yields 2130969289. Only some arrays have position
 * constants, and some groups skip positions, so not every entry has a name. The class has no
 * methods and no state beyond these static finals, so there is no call order to keep.
 */
package app.resource;

/**
 * Attribute id sets, each followed in name by the positions of its attributes within the set.
 */
public final class ResourceIds {

    /**
     * Positions 0 through 7 cover all eight entries of ATTRS_011, so each entry has a name. These
     * are static final ints with constant initializers, so Java copies their values into any class
     * that reads them when that class is compiled. Changing a value here has no effect on callers
     * that are already compiled until they are rebuilt. For example, ATTRS_011[ATTRS_011_3]
     * compiles to ATTRS_011[3] and returns 2130969007.
     */
    public static final int ATTRS_011_0 = 0;
    public static final int ATTRS_011_1 = 1;
    public static final int ATTRS_011_2 = 2;
    public static final int ATTRS_011_3 = 3;
    public static final int ATTRS_011_4 = 4;
    public static final int ATTRS_011_5 = 5;
    public static final int ATTRS_011_6 = 6;
    public static final int ATTRS_011_7 = 7;
    /**
     * ATTRS_013 has exactly three entries, so ATTRS_013_2 is its last valid index, and
     * ATTRS_013[ATTRS_013_2] returns 2130969290. If an id is inserted into ATTRS_013, every
     * constant at or after the insertion point must move up by one, or it will quietly name a
     * different id. Inserting at the front, for instance, would make ATTRS_013_0 reach the new id
     * instead of 2130968288.
     */
    public static final int ATTRS_013_0 = 0;
    public static final int ATTRS_013_1 = 1;
    public static final int ATTRS_013_2 = 2;
    /**
     * Twelve constants name the twelve entries of ATTRS_020, and ATTRS_020_11 equals the length
     * minus one. Indexing ATTRS_020 with anything past 11 throws ArrayIndexOutOfBoundsException,
     * so an entry appended to the array needs a new constant before code can reach it by name.
     * ATTRS_020[ATTRS_020_6] returns 2130969142, the entry that follows 2130968666.
     */
    public static final int ATTRS_020_0 = 0;
    public static final int ATTRS_020_1 = 1;
    public static final int ATTRS_020_2 = 2;
    public static final int ATTRS_020_3 = 3;
    public static final int ATTRS_020_4 = 4;
    public static final int ATTRS_020_5 = 5;
    public static final int ATTRS_020_6 = 6;
    public static final int ATTRS_020_7 = 7;
    public static final int ATTRS_020_8 = 8;
    public static final int ATTRS_020_9 = 9;
    public static final int ATTRS_020_10 = 10;
    public static final int ATTRS_020_11 = 11;
    /**
     * This group starts at 1. ATTRS_021 has nine entries, and position 0, which holds 16843065,
     * has no constant here. ATTRS_021_1 through ATTRS_021_8 name the other eight, so
     * ATTRS_021[ATTRS_021_1] returns 2130969132 and ATTRS_021[ATTRS_021_8] returns the last entry,
     * 2130969819.
     */
    public static final int ATTRS_021_1 = 1;
    public static final int ATTRS_021_2 = 2;
    public static final int ATTRS_021_3 = 3;
    public static final int ATTRS_021_4 = 4;
    public static final int ATTRS_021_5 = 5;
    public static final int ATTRS_021_6 = 6;
    public static final int ATTRS_021_7 = 7;
    public static final int ATTRS_021_8 = 8;
    /**
     * Both entries of ATTRS_023 are named: ATTRS_023_0 reaches 16843072 and ATTRS_023_1 reaches
     * 2130969184.
     */
    public static final int ATTRS_023_0 = 0;
    public static final int ATTRS_023_1 = 1;
    /**
     * ATTRS_024 holds 22 ids, but these constants stop at 20. Position 20 holds 2130969561, while
     * position 21, the last entry 2130969569, has no constant. The first three positions hold
     * 16843039, 16843040 and 16843840, so ATTRS_024_3 is the first position that reaches
     * 2130968659.
     */
    public static final int ATTRS_024_0 = 0;
    public static final int ATTRS_024_1 = 1;
    public static final int ATTRS_024_2 = 2;
    public static final int ATTRS_024_3 = 3;
    public static final int ATTRS_024_4 = 4;
    public static final int ATTRS_024_5 = 5;
    public static final int ATTRS_024_6 = 6;
    public static final int ATTRS_024_7 = 7;
    public static final int ATTRS_024_8 = 8;
    public static final int ATTRS_024_9 = 9;
    public static final int ATTRS_024_10 = 10;
    public static final int ATTRS_024_11 = 11;
    public static final int ATTRS_024_12 = 12;
    public static final int ATTRS_024_13 = 13;
    public static final int ATTRS_024_14 = 14;
    public static final int ATTRS_024_15 = 15;
    public static final int ATTRS_024_16 = 16;
    public static final int ATTRS_024_17 = 17;
    public static final int ATTRS_024_18 = 18;
    public static final int ATTRS_024_19 = 19;
    public static final int ATTRS_024_20 = 20;
    /**
     * Only one of the thirteen positions of ATTRS_027 has a name. Counting from 0 through
     * 16843071, 16843072 and 2130968759, ATTRS_027_3 lands on 2130968760; the other twelve entries
     * can only be reached by a literal index.
     */
    public static final int ATTRS_027_3 = 3;
    /**
     * ATTRS_029 has 42 entries, and this group names every position from 0 to 41 except 38. Seven
     * ids below 2130968787 fill positions 0 to 6, so ATTRS_029_7 is the first to reach 2130968787.
     * Position and value are tied only by counting, so removing one id from ATTRS_029 shifts every
     * later constant in this group onto the next entry.
     */
    public static final int ATTRS_029_0 = 0;
    public static final int ATTRS_029_1 = 1;
    public static final int ATTRS_029_2 = 2;
    public static final int ATTRS_029_3 = 3;
    public static final int ATTRS_029_4 = 4;
    public static final int ATTRS_029_5 = 5;
    public static final int ATTRS_029_6 = 6;
    public static final int ATTRS_029_7 = 7;
    public static final int ATTRS_029_8 = 8;
    public static final int ATTRS_029_9 = 9;
    public static final int ATTRS_029_10 = 10;
    public static final int ATTRS_029_11 = 11;
    public static final int ATTRS_029_12 = 12;
    public static final int ATTRS_029_13 = 13;
    public static final int ATTRS_029_14 = 14;
    public static final int ATTRS_029_15 = 15;
    public static final int ATTRS_029_16 = 16;
    public static final int ATTRS_029_17 = 17;
    public static final int ATTRS_029_18 = 18;
    public static final int ATTRS_029_19 = 19;
    public static final int ATTRS_029_20 = 20;
    public static final int ATTRS_029_21 = 21;
    public static final int ATTRS_029_22 = 22;
    public static final int ATTRS_029_23 = 23;
    public static final int ATTRS_029_24 = 24;
    public static final int ATTRS_029_25 = 25;
    public static final int ATTRS_029_26 = 26;
    public static final int ATTRS_029_27 = 27;
    public static final int ATTRS_029_28 = 28;
    public static final int ATTRS_029_29 = 29;
    public static final int ATTRS_029_30 = 30;
    public static final int ATTRS_029_31 = 31;
    public static final int ATTRS_029_32 = 32;
    public static final int ATTRS_029_33 = 33;
    public static final int ATTRS_029_34 = 34;
    public static final int ATTRS_029_35 = 35;
    public static final int ATTRS_029_36 = 36;
    public static final int ATTRS_029_37 = 37;
    /**
     * The group jumps from 37 to 39. Position 37 holds 2130969561, and position 38, which has no
     * name, holds 2130969569. ATTRS_029[ATTRS_029_39] returns 2130969578, and ATTRS_029_41 reaches
     * the last entry, 2130969754.
     */
    public static final int ATTRS_029_39 = 39;
    public static final int ATTRS_029_40 = 40;
    public static final int ATTRS_029_41 = 41;
    /**
     * Both positions of the two-entry ATTRS_032 are named: 0 for 2130968829 and 1 for 2130968832.
     */
    public static final int ATTRS_032_0 = 0;
    public static final int ATTRS_032_1 = 1;
    /**
     * ATTRS_033_1 reaches 2130969349, which is also the only entry of ATTRS_107, where ATTRS_107_0
     * finds it at position 0. The same id can therefore sit at different positions in different
     * sets.
     */
    public static final int ATTRS_033_0 = 0;
    public static final int ATTRS_033_1 = 1;
    public static final int ATTRS_033_2 = 2;
    /**
     * ATTRS_048_0 reaches 2130968671, which is also the single entry of ATTRS_050 and is read
     * there with ATTRS_050_0. ATTRS_048_1 reaches 2130968672.
     */
    public static final int ATTRS_048_0 = 0;
    public static final int ATTRS_048_1 = 1;
    /**
     * ATTRS_049 holds 17 entries; this group names 0 through 12, then 15 and 16. The id 2130969007
     * sits at position 4 here but at position 3 in ATTRS_011, so a position constant only has
     * meaning with the array whose number it carries. ATTRS_011[ATTRS_049_4] returns 2130969036,
     * not 2130969007.
     */
    public static final int ATTRS_049_0 = 0;
    public static final int ATTRS_049_1 = 1;
    public static final int ATTRS_049_2 = 2;
    public static final int ATTRS_049_3 = 3;
    public static final int ATTRS_049_4 = 4;
    public static final int ATTRS_049_5 = 5;
    public static final int ATTRS_049_6 = 6;
    public static final int ATTRS_049_7 = 7;
    public static final int ATTRS_049_8 = 8;
    public static final int ATTRS_049_9 = 9;
    public static final int ATTRS_049_10 = 10;
    public static final int ATTRS_049_11 = 11;
    public static final int ATTRS_049_12 = 12;
    /**
     * Positions 13 and 14 of ATTRS_049, which hold 2130969561 and 2130969569, have no names.
     * ATTRS_049_15 resumes at 2130969578, and ATTRS_049_16 reaches the last entry, 2130969834.
     */
    public static final int ATTRS_049_15 = 15;
    public static final int ATTRS_049_16 = 16;
    /**
     * ATTRS_050 has a single entry, so 0 is its only valid position; any other index throws.
     */
    public static final int ATTRS_050_0 = 0;
    /**
     * All three entries of ATTRS_054 are named. Positions 0 and 1 hold 16843017 and 16843264, and
     * ATTRS_054_2 reaches 2130969117.
     */
    public static final int ATTRS_054_0 = 0;
    public static final int ATTRS_054_1 = 1;
    public static final int ATTRS_054_2 = 2;
    /**
     * Both entries of ATTRS_069 are named: 2130969165 at 0 and 2130969169 at 1.
     */
    public static final int ATTRS_069_0 = 0;
    public static final int ATTRS_069_1 = 1;
    /**
     * ATTRS_071 holds four consecutive ids, 2130968652 to 2130968655, and these constants reach
     * them in order. So ATTRS_071[ATTRS_071_k] equals 2130968652 plus k for k from 0 to 3; for
     * example, k = 2 gives 2130968654.
     */
    public static final int ATTRS_071_0 = 0;
    public static final int ATTRS_071_1 = 1;
    public static final int ATTRS_071_2 = 2;
    public static final int ATTRS_071_3 = 3;
    /**
     * Six constants name the six entries of ATTRS_073. Positions 0 and 1 hold 16843296 and
     * 16843916, and positions 2 to 5 hold the consecutive ids 2130969584 through 2130969587.
     */
    public static final int ATTRS_073_0 = 0;
    public static final int ATTRS_073_1 = 1;
    public static final int ATTRS_073_2 = 2;
    public static final int ATTRS_073_3 = 3;
    public static final int ATTRS_073_4 = 4;
    public static final int ATTRS_073_5 = 5;
    /**
     * ATTRS_074 has 22 entries; this group names 0 through 16 and 19 through 21. Six ids below
     * 2130968659 take positions 0 to 5, so ATTRS_074_6 reaches 2130968659 and ATTRS_074_9 reaches
     * 2130969007.
     */
    public static final int ATTRS_074_0 = 0;
    public static final int ATTRS_074_1 = 1;
    public static final int ATTRS_074_2 = 2;
    public static final int ATTRS_074_3 = 3;
    public static final int ATTRS_074_4 = 4;
    public static final int ATTRS_074_5 = 5;
    public static final int ATTRS_074_6 = 6;
    public static final int ATTRS_074_7 = 7;
    public static final int ATTRS_074_8 = 8;
    public static final int ATTRS_074_9 = 9;
    public static final int ATTRS_074_10 = 10;
    public static final int ATTRS_074_11 = 11;
    public static final int ATTRS_074_12 = 12;
    public static final int ATTRS_074_13 = 13;
    public static final int ATTRS_074_14 = 14;
    public static final int ATTRS_074_15 = 15;
    public static final int ATTRS_074_16 = 16;
    /**
     * Positions 17 and 18 of ATTRS_074 have no names; they hold 2130969561 and 2130969569, the
     * same pair left unnamed at positions 13 and 14 of ATTRS_049. ATTRS_074_19 resumes at
     * 2130969632, and ATTRS_074_21 reaches the last entry, 2130969796.
     */
    public static final int ATTRS_074_19 = 19;
    public static final int ATTRS_074_20 = 20;
    public static final int ATTRS_074_21 = 21;
    /**
     * All three entries of ATTRS_075 are named. Position 0 holds 2130968785, and positions 1 and 2
     * hold 2130969558 and 2130969591.
     */
    public static final int ATTRS_075_0 = 0;
    public static final int ATTRS_075_1 = 1;
    public static final int ATTRS_075_2 = 2;
    /**
     * ATTRS_076 holds ten entries, but positions 0 and 5 have no constant here: position 0 holds
     * 16843277 and position 5 holds 2130969447. ATTRS_076_6 resumes at 2130969522, and ATTRS_076_9
     * reaches the last entry, 2130969867.
     */
    public static final int ATTRS_076_1 = 1;
    public static final int ATTRS_076_2 = 2;
    public static final int ATTRS_076_3 = 3;
    public static final int ATTRS_076_4 = 4;
    public static final int ATTRS_076_6 = 6;
    public static final int ATTRS_076_7 = 7;
    public static final int ATTRS_076_8 = 8;
    public static final int ATTRS_076_9 = 9;
    /**
     * Ten constants name the ten entries of ATTRS_077. The ids below 2130969182 sit at positions 0
     * to 3, so ATTRS_077_4 reaches 2130969182 and ATTRS_077_9 reaches 2130969207.
     */
    public static final int ATTRS_077_0 = 0;
    public static final int ATTRS_077_1 = 1;
    public static final int ATTRS_077_2 = 2;
    public static final int ATTRS_077_3 = 3;
    public static final int ATTRS_077_4 = 4;
    public static final int ATTRS_077_5 = 5;
    public static final int ATTRS_077_6 = 6;
    public static final int ATTRS_077_7 = 7;
    public static final int ATTRS_077_8 = 8;
    public static final int ATTRS_077_9 = 9;
    /**
     * ATTRS_078 holds 13 entries; this group names 0 through 7, then 11 and 12. Positions 8, 9 and
     * 10 hold 2130969561, 2130969569 and 2130969623 and have no names.
     */
    public static final int ATTRS_078_0 = 0;
    public static final int ATTRS_078_1 = 1;
    public static final int ATTRS_078_2 = 2;
    public static final int ATTRS_078_3 = 3;
    public static final int ATTRS_078_4 = 4;
    public static final int ATTRS_078_5 = 5;
    public static final int ATTRS_078_6 = 6;
    public static final int ATTRS_078_7 = 7;
    /**
     * ATTRS_078_11 and ATTRS_078_12 reach 2130969632 and 2130969633, the last two entries.
     */
    public static final int ATTRS_078_11 = 11;
    public static final int ATTRS_078_12 = 12;
    /**
     * ATTRS_079 holds eleven entries, and position 5, which holds 2130968757, is the only one
     * without a constant. The same id is named in ATTRS_082 as ATTRS_082_0.
     */
    public static final int ATTRS_079_0 = 0;
    public static final int ATTRS_079_1 = 1;
    public static final int ATTRS_079_2 = 2;
    public static final int ATTRS_079_3 = 3;
    public static final int ATTRS_079_4 = 4;
    public static final int ATTRS_079_6 = 6;
    public static final int ATTRS_079_7 = 7;
    public static final int ATTRS_079_8 = 8;
    public static final int ATTRS_079_9 = 9;
    public static final int ATTRS_079_10 = 10;
    /**
     * Both entries of ATTRS_082 are named: ATTRS_082_0 for 2130968757 and ATTRS_082_1 for
     * 2130969835, which is also the only entry of ATTRS_125.
     */
    public static final int ATTRS_082_0 = 0;
    public static final int ATTRS_082_1 = 1;
    /**
     * ATTRS_083 holds only 2130969561 and 2130969569, and both positions have names here, although
     * several larger sets leave these ids at unnamed positions.
     */
    public static final int ATTRS_083_0 = 0;
    public static final int ATTRS_083_1 = 1;
    /**
     * Each of the three entries of ATTRS_085 is named. Position 2 holds 2130969295, which is also
     * at position 2 of ATTRS_086.
     */
    public static final int ATTRS_085_0 = 0;
    public static final int ATTRS_085_1 = 1;
    public static final int ATTRS_085_2 = 2;
    /**
     * ATTRS_086 differs from ATTRS_085 only at position 0, 16842804 instead of 16843958, so
     * ATTRS_085_1 and ATTRS_086_1 both reach 16844159.
     */
    public static final int ATTRS_086_0 = 0;
    public static final int ATTRS_086_1 = 1;
    public static final int ATTRS_086_2 = 2;
    /**
     * Both entries of ATTRS_087 are named: 2130968831 at 0 and 2130969211 at 1.
     */
    public static final int ATTRS_087_0 = 0;
    public static final int ATTRS_087_1 = 1;
    /**
     * Five constants name the five entries of ATTRS_088, from 2130969314 at 0 to 2130969782 at 4.
     */
    public static final int ATTRS_088_0 = 0;
    public static final int ATTRS_088_1 = 1;
    public static final int ATTRS_088_2 = 2;
    public static final int ATTRS_088_3 = 3;
    public static final int ATTRS_088_4 = 4;
    /**
     * All five entries of ATTRS_098 are named. Positions 0 to 2 hold ids below 2130969317, so
     * ATTRS_098_3 is the first to reach 2130969317, and ATTRS_098_4 reaches 2130969561.
     */
    public static final int ATTRS_098_0 = 0;
    public static final int ATTRS_098_1 = 1;
    public static final int ATTRS_098_2 = 2;
    public static final int ATTRS_098_3 = 3;
    public static final int ATTRS_098_4 = 4;
    /**
     * ATTRS_099 has fourteen entries, and positions 0 through 13 are all named. ATTRS_099_13 is
     * therefore its last valid index and reaches 2130969373.
     */
    public static final int ATTRS_099_0 = 0;
    public static final int ATTRS_099_1 = 1;
    public static final int ATTRS_099_2 = 2;
    public static final int ATTRS_099_3 = 3;
    public static final int ATTRS_099_4 = 4;
    public static final int ATTRS_099_5 = 5;
    public static final int ATTRS_099_6 = 6;
    public static final int ATTRS_099_7 = 7;
    public static final int ATTRS_099_8 = 8;
    public static final int ATTRS_099_9 = 9;
    public static final int ATTRS_099_10 = 10;
    public static final int ATTRS_099_11 = 11;
    public static final int ATTRS_099_12 = 12;
    public static final int ATTRS_099_13 = 13;
    /**
     * ATTRS_107 has a single entry, 2130969349, so 0 is its only valid position.
     */
    public static final int ATTRS_107_0 = 0;
    /**
     * ATTRS_112 has a single entry, 2130968678, reached with position 0.
     */
    public static final int ATTRS_112_0 = 0;
    /**
     * Ten constants name the ten entries of ATTRS_114. Positions 0 to 4 hold the consecutive ids
     * 2130968922 to 2130968926, but position 5 skips to 2130968928. So from position 5 on, the
     * value cannot be found by adding the position to the first id.
     */
    public static final int ATTRS_114_0 = 0;
    public static final int ATTRS_114_1 = 1;
    public static final int ATTRS_114_2 = 2;
    public static final int ATTRS_114_3 = 3;
    public static final int ATTRS_114_4 = 4;
    public static final int ATTRS_114_5 = 5;
    public static final int ATTRS_114_6 = 6;
    public static final int ATTRS_114_7 = 7;
    public static final int ATTRS_114_8 = 8;
    public static final int ATTRS_114_9 = 9;
    /**
     * Ten constants name the ten entries of ATTRS_118, with 16843039 at position 0 and 2130969569
     * at position 9.
     */
    public static final int ATTRS_118_0 = 0;
    public static final int ATTRS_118_1 = 1;
    public static final int ATTRS_118_2 = 2;
    public static final int ATTRS_118_3 = 3;
    public static final int ATTRS_118_4 = 4;
    public static final int ATTRS_118_5 = 5;
    public static final int ATTRS_118_6 = 6;
    public static final int ATTRS_118_7 = 7;
    public static final int ATTRS_118_8 = 8;
    public static final int ATTRS_118_9 = 9;
    /**
     * ATTRS_125 has a single entry, 2130969835.
     */
    public static final int ATTRS_125_0 = 0;
    /**
     * ATTRS_128 holds 16 entries; this group names 0 through 10, then 12 and 14. Position 11 holds
     * 16844165, position 13 holds 2130969114 and position 15 holds 2130969749, and none of these
     * has a name here. ATTRS_128_12 reaches 2130969105, and ATTRS_128_14 reaches 2130969692.
     */
    public static final int ATTRS_128_0 = 0;
    public static final int ATTRS_128_1 = 1;
    public static final int ATTRS_128_2 = 2;
    public static final int ATTRS_128_3 = 3;
    public static final int ATTRS_128_4 = 4;
    public static final int ATTRS_128_5 = 5;
    public static final int ATTRS_128_6 = 6;
    public static final int ATTRS_128_7 = 7;
    public static final int ATTRS_128_8 = 8;
    public static final int ATTRS_128_9 = 9;
    public static final int ATTRS_128_10 = 10;
    public static final int ATTRS_128_12 = 12;
    public static final int ATTRS_128_14 = 14;
    /**
     * ATTRS_129 has a single entry, 2130969744.
     */
    public static final int ATTRS_129_0 = 0;
    /**
     * ATTRS_130 is the largest named set, with 67 entries, and this group names every position
     * from 0 to 66 except 57 and 58. Seven ids below 2130968693 fill positions 0 to 6. Positions 7
     * to 17 then hold the consecutive ids 2130968693 through 2130968703, so ATTRS_130_12 reaches
     * 2130968698.
     */
    public static final int ATTRS_130_0 = 0;
    public static final int ATTRS_130_1 = 1;
    public static final int ATTRS_130_2 = 2;
    public static final int ATTRS_130_3 = 3;
    public static final int ATTRS_130_4 = 4;
    public static final int ATTRS_130_5 = 5;
    public static final int ATTRS_130_6 = 6;
    public static final int ATTRS_130_7 = 7;
    public static final int ATTRS_130_8 = 8;
    public static final int ATTRS_130_9 = 9;
    public static final int ATTRS_130_10 = 10;
    public static final int ATTRS_130_11 = 11;
    public static final int ATTRS_130_12 = 12;
    public static final int ATTRS_130_13 = 13;
    public static final int ATTRS_130_14 = 14;
    public static final int ATTRS_130_15 = 15;
    public static final int ATTRS_130_16 = 16;
    public static final int ATTRS_130_17 = 17;
    public static final int ATTRS_130_18 = 18;
    public static final int ATTRS_130_19 = 19;
    public static final int ATTRS_130_20 = 20;
    public static final int ATTRS_130_21 = 21;
    public static final int ATTRS_130_22 = 22;
    public static final int ATTRS_130_23 = 23;
    public static final int ATTRS_130_24 = 24;
    public static final int ATTRS_130_25 = 25;
    public static final int ATTRS_130_26 = 26;
    public static final int ATTRS_130_27 = 27;
    public static final int ATTRS_130_28 = 28;
    public static final int ATTRS_130_29 = 29;
    public static final int ATTRS_130_30 = 30;
    public static final int ATTRS_130_31 = 31;
    public static final int ATTRS_130_32 = 32;
    public static final int ATTRS_130_33 = 33;
    public static final int ATTRS_130_34 = 34;
    public static final int ATTRS_130_35 = 35;
    public static final int ATTRS_130_36 = 36;
    public static final int ATTRS_130_37 = 37;
    public static final int ATTRS_130_38 = 38;
    public static final int ATTRS_130_39 = 39;
    public static final int ATTRS_130_40 = 40;
    public static final int ATTRS_130_41 = 41;
    public static final int ATTRS_130_42 = 42;
    public static final int ATTRS_130_43 = 43;
    public static final int ATTRS_130_44 = 44;
    public static final int ATTRS_130_45 = 45;
    public static final int ATTRS_130_46 = 46;
    public static final int ATTRS_130_47 = 47;
    public static final int ATTRS_130_48 = 48;
    public static final int ATTRS_130_49 = 49;
    public static final int ATTRS_130_50 = 50;
    public static final int ATTRS_130_51 = 51;
    public static final int ATTRS_130_52 = 52;
    public static final int ATTRS_130_53 = 53;
    public static final int ATTRS_130_54 = 54;
    public static final int ATTRS_130_55 = 55;
    public static final int ATTRS_130_56 = 56;
    /**
     * The group skips 57 and 58, which hold 2130969561 and 2130969569. ATTRS_130_59 resumes at
     * 2130969615, and ATTRS_130_66 reaches the last entry, 2130969647.
     */
    public static final int ATTRS_130_59 = 59;
    public static final int ATTRS_130_60 = 60;
    public static final int ATTRS_130_61 = 61;
    public static final int ATTRS_130_62 = 62;
    public static final int ATTRS_130_63 = 63;
    public static final int ATTRS_130_64 = 64;
    public static final int ATTRS_130_65 = 65;
    public static final int ATTRS_130_66 = 66;
    /**
     * All three entries of ATTRS_131 are named: 16842804, 2130969021 and 2130969022.
     */
    public static final int ATTRS_131_0 = 0;
    public static final int ATTRS_131_1 = 1;
    public static final int ATTRS_131_2 = 2;

    /**
     * Each array is created once when the class initializes and is shared by everything that reads
     * the field. Unlike the int constants, array fields are not copied into callers at compile
     * time, so reading one causes this class to initialize. ATTRS_001 has 29 ids in increasing
     * order and no ATTRS_001_k group, so none of its positions has a name here.
     */
    public static final int[] ATTRS_001 = new int[]{2130968650, 2130968657, 2130968658, 2130968905, 2130968906,
            2130968907, 2130968908, 2130968909, 2130968910, 2130968948, 2130968973, 2130968974, 2130969007,
            2130969127, 2130969134, 2130969140, 2130969141, 2130969146, 2130969166, 2130969190, 2130969313,
            2130969441, 2130969494, 2130969513, 2130969514, 2130969640, 2130969644, 2130969781, 2130969795};
    /**
     * A single-entry set. Its id, 16842931, is also the first entry of ATTRS_043, ATTRS_068 and
     * ATTRS_101.
     */
    public static final int[] ATTRS_002 = new int[]{16842931};
    public static final int[] ATTRS_003 = new int[]{16843071};
    /**
     * ATTRS_004 is empty, as is ATTRS_014. Its length is 0, so a loop over it runs zero times, and
     * any index, including 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_004 = new int[0];
    public static final int[] ATTRS_005 = new int[]{2130968650, 2130968657, 2130968840, 2130969127, 2130969644,
            2130969795};
    public static final int[] ATTRS_006 = new int[]{2130969035, 2130969172};
    public static final int[] ATTRS_007 = new int[]{16842994, 2130968750, 2130968753, 2130969302, 2130969303,
            2130969435, 2130969582, 2130969588};
    /**
     * ATTRS_008 and ATTRS_121 hold the same six ids in the same order but are two separate array
     * objects. Comparing them with == gives false, while java.util.Arrays.equals gives true.
     */
    public static final int[] ATTRS_008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_009 = new int[]{16842960, 16843161};
    public static final int[] ATTRS_010 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_011 = new int[]{16842964, 16843919, 16844096, 2130969007, 2130969036,
            2130969292, 2130969293, 2130969630};
    public static final int[] ATTRS_012 = new int[]{2130969621, 2130969622, 2130969626, 2130969627};
    /**
     * This is the three-entry set indexed by ATTRS_013_0 to ATTRS_013_2.
     */
    public static final int[] ATTRS_013 = new int[]{2130969288, 2130969289, 2130969290};
    public static final int[] ATTRS_014 = new int[0];
    public static final int[] ATTRS_015 = new int[]{16843033, 2130969612, 2130969779, 2130969780};
    public static final int[] ATTRS_016 = new int[]{16843074, 2130969775, 2130969776, 2130969777};
    public static final int[] ATTRS_017 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    public static final int[] ATTRS_018 = new int[]{16842804, 2130968644, 2130968645, 2130968646, 2130968647,
            2130968648, 2130968986, 2130968987, 2130968988, 2130968989, 2130968991, 2130968992, 2130968993,
            2130968994, 2130969011, 2130969069, 2130969105, 2130969114, 2130969217, 2130969295, 2130969692,
            2130969749};
    public static final int[] ATTRS_019 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580,
            2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
            2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968621, 2130968622,
            2130968623, 2130968624, 2130968643, 2130968686, 2130968742, 2130968743, 2130968744, 2130968745,
            2130968746, 2130968755, 2130968756, 2130968784, 2130968795, 2130968853, 2130968855, 2130968856,
            2130968858, 2130968859, 2130968860, 2130968861, 2130968879, 2130968881, 2130968892, 2130968920,
            2130968964, 2130968969, 2130968970, 2130968976, 2130968981, 2130968998, 2130968999, 2130969003,
            2130969004, 2130969006, 2130969140, 2130969160, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969469, 2130969470, 2130969471, 2130969493, 2130969495, 2130969521, 2130969523,
            2130969524, 2130969525, 2130969549, 2130969554, 2130969556, 2130969557, 2130969599, 2130969600,
            2130969656, 2130969715, 2130969717, 2130969718, 2130969719, 2130969721, 2130969722, 2130969723,
            2130969724, 2130969735, 2130969737, 2130969798, 2130969799, 2130969802, 2130969803, 2130969840,
            2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862,
            2130969863, 2130969864};
    public static final int[] ATTRS_020 = new int[]{2130968651, 2130968661, 2130968662, 2130968664, 2130968665,
            2130968666, 2130969142, 2130969143, 2130969366, 2130969448, 2130969838, 2130969839};
    public static final int[] ATTRS_021 = new int[]{16843065, 2130969132, 2130969167, 2130969379, 2130969574,
            2130969576, 2130969811, 2130969814, 2130969819};
    public static final int[] ATTRS_022 = new int[]{2130968659, 2130969007, 2130969053, 2130969054, 2130969055,
            2130969056, 2130969057, 2130969058, 2130969059, 2130969135, 2130969374, 2130969440, 2130969462,
            2130969464, 2130969465, 2130969535};
    public static final int[] ATTRS_023 = new int[]{16843072, 2130969184};
    /**
     * This is the 22-entry set whose constants stop at 20, which leaves its last entry,
     * 2130969569, without a name.
     */
    public static final int[] ATTRS_024 = new int[]{16843039, 16843040, 16843840, 2130968659, 2130968673,
            2130968674, 2130968675, 2130968676, 2130968677, 2130968679, 2130968680, 2130968681, 2130969121,
            2130969318, 2130969319, 2130969320, 2130969462, 2130969464, 2130969465, 2130969468, 2130969561,
            2130969569};
    /**
     * ATTRS_025 has one entry and no position constant, so it can only be read with index 0.
     */
    public static final int[] ATTRS_025 = new int[]{2130968628};
    public static final int[] ATTRS_026 = new int[]{2130969520, 2130969572};
    /**
     * Of these thirteen ids, only 2130968760 at position 3 has a name, ATTRS_027_3.
     */
    public static final int[] ATTRS_027 = new int[]{16843071, 16843072, 2130968759, 2130968760, 2130968761,
            2130968763, 2130968764, 2130968766, 2130968911, 2130968912, 2130968914, 2130968915, 2130968917};
    public static final int[] ATTRS_028 = new int[]{16843016, 2130968781, 2130968782, 2130968783};
    /**
     * This set has 42 entries, named by ATTRS_029_0 to ATTRS_029_41 except position 38, which
     * holds 2130969569.
     */
    public static final int[] ATTRS_029 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968787, 2130968788, 2130968792, 2130968793, 2130968797, 2130968798, 2130968799,
            2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968812,
            2130968813, 2130968814, 2130968816, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837,
            2130968838, 2130968839, 2130969023, 2130969133, 2130969147, 2130969152, 2130969537, 2130969561,
            2130969569, 2130969578, 2130969739, 2130969754};
    public static final int[] ATTRS_030 = new int[]{2130968786, 2130968808, 2130968809, 2130968810, 2130969558,
            2130969589, 2130969591};
    public static final int[] ATTRS_031 = new int[]{2130969168, 2130969170, 2130969171};
    public static final int[] ATTRS_032 = new int[]{2130968829, 2130968832};
    public static final int[] ATTRS_033 = new int[]{2130968830, 2130969349, 2130969559};
    public static final int[] ATTRS_034 = new int[]{2130968844, 2130968845, 2130968846, 2130968918, 2130969038,
            2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969052,
            2130969116, 2130969369, 2130969544, 2130969546, 2130969631, 2130969781, 2130969783, 2130969784,
            2130969791, 2130969794, 2130969797};
    public static final int[] ATTRS_035 = new int[]{2130969226, 2130969227};
    public static final int[] ATTRS_036 = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969213};
    public static final int[] ATTRS_037 = new int[]{16843015, 2130968747, 2130968757, 2130968758};
    /**
     * ATTRS_038, ATTRS_039 and ATTRS_041 share most of their ids but have no position constants
     * here. A shared id can sit at a different index in each of them; for example, 16842948 is at
     * 0 in all three, but 16842960 is at 1 in ATTRS_038 and ATTRS_041 and is absent from
     * ATTRS_039.
     */
    public static final int[] ATTRS_038 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968633, 2130968634, 2130968668, 2130968669, 2130968670, 2130968779, 2130968900,
            2130968901, 2130968985, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
            2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969103, 2130969123, 2130969228, 2130969229, 2130969230,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
            2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969286, 2130969291, 2130969429, 2130969430,
            2130969477, 2130969485, 2130969491, 2130969515, 2130969516, 2130969517, 2130969822, 2130969824,
            2130969826, 2130969845};
    public static final int[] ATTRS_039 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968668,
            2130968669, 2130968670, 2130968779, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825,
            2130968897, 2130968900, 2130968901, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
            2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969123, 2130969220, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969286, 2130969287,
            2130969291};
    public static final int[] ATTRS_040 = new int[]{2130968903, 2130969490};
    public static final int[] ATTRS_041 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968633, 2130968634, 2130968668, 2130968669, 2130968670, 2130968779,
            2130968896, 2130968900, 2130968901, 2130968963, 2130968985, 2130969085, 2130969086, 2130969087,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969123,
            2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
            2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969286, 2130969291, 2130969429,
            2130969430, 2130969477, 2130969485, 2130969491, 2130969517, 2130969824, 2130969826};
    public static final int[] ATTRS_042 = new int[]{2130969212, 2130969629};
    public static final int[] ATTRS_043 = new int[]{16842931, 2130969223, 2130969224, 2130969225, 2130969274,
            2130969284, 2130969285};
    public static final int[] ATTRS_044 = new int[]{2130968641, 2130968942, 2130968943, 2130968944, 2130968945,
            2130968946, 2130968947, 2130968949, 2130968950, 2130968951, 2130969376};
    public static final int[] ATTRS_045 = new int[]{2130968639, 2130968640, 2130968667, 2130968852, 2130968990,
            2130969120, 2130969598, 2130969760};
    /**
     * ATTRS_046 holds only 2130969007. That id also appears, each time at its own position, in
     * sets such as ATTRS_001, ATTRS_011, ATTRS_022, ATTRS_049, ATTRS_099 and ATTRS_118.
     */
    public static final int[] ATTRS_046 = new int[]{2130969007};
    public static final int[] ATTRS_047 = new int[]{2130968843, 2130969007, 2130969046, 2130969133, 2130969578,
            2130969583};
    /**
     * This is the two-entry set named by ATTRS_048_0 and ATTRS_048_1; its first id is also the
     * sole entry of ATTRS_050.
     */
    public static final int[] ATTRS_048 = new int[]{2130968671, 2130968672};
    /**
     * This is the 17-entry set whose positions 13 and 14 have no constants.
     */
    public static final int[] ATTRS_049 = new int[]{16842766, 2130968659, 2130968660, 2130968685, 2130969007,
            2130969023, 2130969060, 2130969061, 2130969133, 2130969145, 2130969368, 2130969511, 2130969537,
            2130969561, 2130969569, 2130969578, 2130969834};
    /**
     * This single-entry set holds 2130968671, the same id as ATTRS_048[0].
     */
    public static final int[] ATTRS_050 = new int[]{2130968671};
    public static final int[] ATTRS_051 = new int[]{2130969201, 2130969296};
    public static final int[] ATTRS_052 = new int[]{2130969106, 2130969107, 2130969108, 2130969109, 2130969110,
            2130969111, 2130969112};
    public static final int[] ATTRS_053 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969104,
            2130969113, 2130969114, 2130969115, 2130969831};
    public static final int[] ATTRS_054 = new int[]{16843017, 16843264, 2130969117};
    public static final int[] ATTRS_055 = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_056 = new int[]{16842755, 16842961};
    public static final int[] ATTRS_057 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_058 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_059 = new int[]{2130968631, 2130968682, 2130968741, 2130968919, 2130968939,
            2130969161, 2130969162, 2130969163, 2130969164, 2130969460, 2130969539, 2130969540, 2130969541,
            2130969847};
    public static final int[] ATTRS_060 = new int[]{2130969318, 2130969319, 2130969320, 2130969462, 2130969464,
            2130969465, 2130969468};
    public static final int[] ATTRS_061 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968941, 2130969119, 2130969429,
            2130969431, 2130969822, 2130969824, 2130969826};
    public static final int[] ATTRS_062 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968941, 2130969119, 2130969429, 2130969431, 2130969824,
            2130969826, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853};
    public static final int[] ATTRS_063 = new int[]{2130968941, 2130968985, 2130969119, 2130969210, 2130969431,
            2130969477, 2130969479, 2130969480, 2130969481, 2130969482, 2130969592, 2130969824};
    public static final int[] ATTRS_064 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968941, 2130969119, 2130969429, 2130969431, 2130969824,
            2130969826, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852};
    public static final int[] ATTRS_065 = new int[]{2130969119, 2130969431, 2130969432, 2130969433, 2130969450,
            2130969452, 2130969453, 2130969828, 2130969829, 2130969830, 2130969842, 2130969843, 2130969844};
    public static final int[] ATTRS_066 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968668, 2130968669, 2130968670, 2130968779, 2130968900, 2130968901,
            2130969123, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969286,
            2130969291, 2130969367, 2130969371, 2130969378, 2130969382};
    public static final int[] ATTRS_067 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968974,
            2130968979, 2130969372, 2130969577};
    public static final int[] ATTRS_068 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_069 = new int[]{2130969165, 2130969169};
    public static final int[] ATTRS_070 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_071 = new int[]{2130968652, 2130968653, 2130968654, 2130968655};
    public static final int[] ATTRS_072 = new int[]{2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326};
    public static final int[] ATTRS_073 = new int[]{16843296, 16843916, 2130969584, 2130969585, 2130969586,
            2130969587};
    /**
     * This is the 22-entry set whose positions 17 and 18 have no constants.
     */
    public static final int[] ATTRS_074 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968659, 2130968660, 2130968927, 2130969007, 2130969146, 2130969148, 2130969149, 2130969150,
            2130969153, 2130969154, 2130969537, 2130969561, 2130969569, 2130969632, 2130969633, 2130969796};
    public static final int[] ATTRS_075 = new int[]{2130968785, 2130969558, 2130969591};
    public static final int[] ATTRS_076 = new int[]{16843277, 2130968952, 2130968953, 2130968954, 2130968955,
            2130969447, 2130969522, 2130969865, 2130969866, 2130969867};
    public static final int[] ATTRS_077 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969182,
            2130969194, 2130969195, 2130969202, 2130969203, 2130969207};
    /**
     * This is the 13-entry set whose positions 8 to 10 have no constants.
     */
    public static final int[] ATTRS_078 = new int[]{16843237, 2130968762, 2130968787, 2130968789, 2130968790,
            2130968791, 2130968792, 2130969537, 2130969561, 2130969569, 2130969623, 2130969632, 2130969633};
    /**
     * This is the eleven-entry set whose position 5, holding 2130968757, has no constant.
     */
    public static final int[] ATTRS_079 = new int[]{16843015, 2130968747, 2130968749, 2130968751, 2130968752,
            2130968757, 2130968778, 2130968794, 2130969026, 2130969032, 2130969835};
    public static final int[] ATTRS_080 = new int[]{2130969624, 2130969625};
    public static final int[] ATTRS_081 = new int[]{2130968975, 2130968977, 2130968978, 2130968980, 2130969218};
    public static final int[] ATTRS_082 = new int[]{2130968757, 2130969835};
    /**
     * This two-entry set holds the pair 2130969561 and 2130969569, which also appear as the last
     * two entries of ATTRS_118 and next to each other in several larger sets.
     */
    public static final int[] ATTRS_083 = new int[]{2130969561, 2130969569};
    public static final int[] ATTRS_084 = new int[]{2130969763, 2130969764, 2130969765, 2130969815, 2130969816,
            2130969817};
    public static final int[] ATTRS_085 = new int[]{16843958, 16844159, 2130969295};
    public static final int[] ATTRS_086 = new int[]{16842804, 16844159, 2130969295};
    public static final int[] ATTRS_087 = new int[]{2130968831, 2130969211};
    public static final int[] ATTRS_088 = new int[]{2130969314, 2130969316, 2130969440, 2130969641, 2130969782};
    public static final int[] ATTRS_089 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_090 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611,
            2130968613, 2130968630, 2130968904, 2130969153, 2130969154, 2130969449, 2130969575, 2130969805};
    public static final int[] ATTRS_091 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969510, 2130969634};
    public static final int[] ATTRS_092 = new int[]{2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
            2130969388};
    public static final int[] ATTRS_093 = new int[]{2130968633, 2130968634, 2130968985, 2130969428, 2130969430,
            2130969477, 2130969515, 2130969516, 2130969517, 2130969824};
    public static final int[] ATTRS_094 = new int[]{2130969451, 2130969454};
    public static final int[] ATTRS_095 = new int[]{2130968637, 2130968940, 2130969220, 2130969389, 2130969429,
            2130969579};
    public static final int[] ATTRS_096 = new int[]{2130968956, 2130969221};
    public static final int[] ATTRS_097 = new int[]{2130969689, 2130969690, 2130969691};
    public static final int[] ATTRS_098 = new int[]{16843093, 16843097, 16843173, 2130969317, 2130969561};
    public static final int[] ATTRS_099 = new int[]{2130968659, 2130969007, 2130969180, 2130969181, 2130969186,
            2130969187, 2130969191, 2130969192, 2130969193, 2130969205, 2130969206, 2130969207, 2130969216,
            2130969373};
    public static final int[] ATTRS_100 = new int[]{2130969126, 2130969189, 2130969375, 2130969462, 2130969468};
    public static final int[] ATTRS_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968688,
            2130968977, 2130968978, 2130968996, 2130969007, 2130969126, 2130969181, 2130969183, 2130969185,
            2130969186, 2130969187, 2130969188, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
            2130969198, 2130969199, 2130969200, 2130969204, 2130969207, 2130969208, 2130969373, 2130969561,
            2130969569, 2130969635, 2130969636, 2130969637, 2130969638, 2130969806};
    public static final int[] ATTRS_102 = new int[]{2130968828, 2130969688};
    public static final int[] ATTRS_103 = new int[]{2130968642, 2130968982, 2130968983, 2130968984, 2130969294,
            2130969363, 2130969370, 2130969434, 2130969445, 2130969456, 2130969538, 2130969607, 2130969608,
            2130969609, 2130969610, 2130969611, 2130969807, 2130969808, 2130969809};
    public static final int[] ATTRS_104 = new int[]{16843126, 16843465, 2130969459};
    public static final int[] ATTRS_105 = new int[]{2130969620};
    public static final int[] ATTRS_106 = new int[]{16842972, 16843551, 2130969262, 2130969429, 2130969845};
    /**
     * This single-entry set holds 2130969349, the id at ATTRS_033_1.
     */
    public static final int[] ATTRS_107 = new int[]{2130969349};
    public static final int[] ATTRS_108 = new int[]{2130969380, 2130969837};
    public static final int[] ATTRS_109 = new int[]{2130969461, 2130969467};
    public static final int[] ATTRS_110 = new int[]{16842948, 16842987, 16842993, 2130969062, 2130969063,
            2130969064, 2130969065, 2130969066, 2130969222, 2130969536, 2130969597, 2130969613};
    public static final int[] ATTRS_111 = new int[]{2130969174};
    public static final int[] ATTRS_112 = new int[]{2130968678};
    public static final int[] ATTRS_113 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968833,
            2130968895, 2130968957, 2130969122, 2130969155, 2130969219, 2130969518, 2130969519, 2130969547,
            2130969548, 2130969639, 2130969648, 2130969846};
    public static final int[] ATTRS_114 = new int[]{2130968922, 2130968923, 2130968924, 2130968925, 2130968926,
            2130968928, 2130968929, 2130968930, 2130968931, 2130968932};
    public static final int[] ATTRS_115 = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130968915,
            2130968916, 2130968917, 2130969561, 2130969569, 2130969632, 2130969633};
    public static final int[] ATTRS_116 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969124,
            2130969125, 2130969214, 2130969215, 2130969761, 2130969762, 2130969766, 2130969767, 2130969768,
            2130969772, 2130969773, 2130969774, 2130969778, 2130969811, 2130969812, 2130969813, 2130969818};
    public static final int[] ATTRS_117 = new int[]{2130969594, 2130969595, 2130969596};
    /**
     * All ten positions of this set are named, from ATTRS_118_0 to ATTRS_118_9.
     */
    public static final int[] ATTRS_118 = new int[]{16843039, 2130968612, 2130968635, 2130968656, 2130968659,
            2130968660, 2130969007, 2130969364, 2130969561, 2130969569};
    public static final int[] ATTRS_119 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969494};
    public static final int[] ATTRS_120 = new int[]{16842960, 2130968902};
    /**
     * These are the same contents as ATTRS_008, held in a different array object.
     */
    public static final int[] ATTRS_121 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The single id 16843161 is also at position 1 of ATTRS_009 and position 0 of ATTRS_010.
     */
    public static final int[] ATTRS_122 = new int[]{16843161};
    public static final int[] ATTRS_123 = new int[]{2130968958};
    public static final int[] ATTRS_124 = new int[]{16843044, 16843045, 16843074, 2130969581, 2130969606,
            2130969652, 2130969653, 2130969657, 2130969769, 2130969770, 2130969771, 2130969810, 2130969820,
            2130969821};
    /**
     * This single-entry set holds 2130969835, the id at ATTRS_082_1 and the last entry of
     * ATTRS_079.
     */
    public static final int[] ATTRS_125 = new int[]{2130969835};
    public static final int[] ATTRS_126 = new int[]{16842754, 16842994, 16843087};
    public static final int[] ATTRS_127 = new int[]{2130969660, 2130969661, 2130969662, 2130969663, 2130969664,
            2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672,
            2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680,
            2130969681, 2130969683, 2130969685, 2130969686, 2130969687};
    /**
     * This is the 16-entry set whose positions 11, 13 and 15 have no constants.
     */
    public static final int[] ATTRS_128 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969105, 2130969114, 2130969692,
            2130969749};
    public static final int[] ATTRS_129 = new int[]{2130969744};
    /**
     * This is the 67-entry set named by ATTRS_130_0 to ATTRS_130_66 except 57 and 58.
     */
    public static final int[] ATTRS_130 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
            2130968700, 2130968701, 2130968702, 2130968703, 2130968933, 2130968934, 2130968935, 2130968936,
            2130968937, 2130968938, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020,
            2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969033, 2130969034, 2130969037,
            2130969128, 2130969129, 2130969130, 2130969131, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969487, 2130969488, 2130969489,
            2130969507, 2130969508, 2130969509, 2130969561, 2130969569, 2130969615, 2130969616, 2130969617,
            2130969618, 2130969619, 2130969645, 2130969646, 2130969647};
    public static final int[] ATTRS_131 = new int[]{16842804, 2130969021, 2130969022};
    public static final int[] ATTRS_132 = new int[]{16842927, 16843072, 2130968748, 2130968841, 2130968842,
            2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969313, 2130969315,
            2130969365, 2130969373, 2130969436, 2130969439, 2130969494, 2130969640, 2130969642, 2130969643,
            2130969781, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969792,
            2130969793};
    public static final int[] ATTRS_133 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968659};
    public static final int[] ATTRS_134 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130969822};
    public static final int[] ATTRS_135 = new int[]{16842960, 2130968649, 2130968898, 2130968899, 2130969001,
            2130969221, 2130969426, 2130969477, 2130969614, 2130969823, 2130969825};
    public static final int[] ATTRS_136 = new int[]{2130968902, 2130969531, 2130969532, 2130969533, 2130969534};
    public static final int[] ATTRS_137 = new int[]{16842752, 16842970, 2130969463, 2130969466, 2130969759};
    public static final int[] ATTRS_138 = new int[]{16842964, 2130968659, 2130968660};
    public static final int[] ATTRS_139 = new int[]{16842948};
    /**
     * This is the last set. Its first id, 16842960, also appears in several other sets, for
     * example at position 1 of ATTRS_009 and position 0 of ATTRS_120.
     */
    public static final int[] ATTRS_140 = new int[]{16842960, 16842994, 16842995};

}
