/*
 * Pairs int arrays of ids with int constants that name positions in those arrays, so a caller can
 * read element N of an array through a named field instead of a bare number. Each array name is
 * built from its first element in hexadecimal, then Of and its length; each position constant
 * appends Index and the position it holds. Two zero-length arrays take other names. Every array is
 * in ascending numeric order with no repeated id, and several ids recur across arrays at different
 * positions. All fields are static and not final.
 */
package resources;

// Attribute id arrays, each followed by the positions of attributes within it.
public abstract class StyleableIds
{
	/**
	 * Has 29 ids. Worked example: styleable7f04004bOf29Index15 is 15, and element 15 is
	 * 0x7f04022c, the same value as AttrIds.attr7f04022c. Only 18 positions have an Index field;
	 * positions 4, 5, 6, 8, 11, 16, 18, 19, 21, 23 and 24 have none.
	 */
	public static int[] styleable7f04004bOf29 = {
		0x7f04004b,
		0x7f040052,
		0x7f040053,
		0x7f040145,
		0x7f040146,
		0x7f040147,
		0x7f040148,
		0x7f040149,
		0x7f04014a,
		0x7f040173,
		0x7f040186,
		0x7f040187,
		0x7f0401a8,
		0x7f04021e,
		0x7f040226,
		0x7f04022c,
		0x7f04022d,
		0x7f040231,
		0x7f040244,
		0x7f04025a,
		0x7f0402de,
		0x7f040361,
		0x7f040395,
		0x7f04039c,
		0x7f04039d,
		0x7f040417,
		0x7f04041b,
		0x7f0404a1,
		0x7f0404af
	};
	/**
	 * Index constants hold plain positions, not ids.
	 * styleable7f04004bOf29[styleable7f04004bOf29Index7] yields 0x7f040149, which sits at position
	 * 9 of styleable010100afOf30, so a constant is only meaningful against its own array.
	 */
	public static int styleable7f04004bOf29Index0 = 0;
	public static int styleable7f04004bOf29Index1 = 1;
	public static int styleable7f04004bOf29Index2 = 2;
	public static int styleable7f04004bOf29Index3 = 3;
	public static int styleable7f04004bOf29Index7 = 7;
	public static int styleable7f04004bOf29Index9 = 9;
	public static int styleable7f04004bOf29Index10 = 10;
	public static int styleable7f04004bOf29Index12 = 12;
	public static int styleable7f04004bOf29Index13 = 13;
	public static int styleable7f04004bOf29Index14 = 14;
	public static int styleable7f04004bOf29Index15 = 15;
	public static int styleable7f04004bOf29Index17 = 17;
	public static int styleable7f04004bOf29Index20 = 20;
	public static int styleable7f04004bOf29Index22 = 22;
	public static int styleable7f04004bOf29Index25 = 25;
	public static int styleable7f04004bOf29Index26 = 26;
	public static int styleable7f04004bOf29Index27 = 27;
	public static int styleable7f04004bOf29Index28 = 28;
	/**
	 * A one-element array. Its id, 0x010100b3, also leads the four-element styleable010100b3Of4,
	 * so only the length suffix tells the two names apart.
	 */
	public static int[] styleable010100b3Of1 = {
		0x010100b3
	};
	public static int styleable010100b3Of1Index0 = 0;
	/**
	 * Single id, read through the constant at the next line but one. Any index other than 0 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[] styleable0101013fOf1 = {
		0x0101013f
	};
	public static int styleable0101013fOf1Index0 = 0;
	/**
	 * Zero-length array: length is 0, any element access throws ArrayIndexOutOfBoundsException,
	 * and it has no Index fields. It is a separate object from secondEmptyStyleable, so the two
	 * are not equal under ==.
	 */
	public static int[] emptyStyleable = {
	};
	/**
	 * Five of these six ids (0x7f04004b, 0x7f040052, 0x7f04021e, 0x7f04041b, 0x7f0404af) also
	 * appear in styleable7f04004bOf29, but 0x7f0400ee does not. Position 1 has no Index field, so
	 * the constants jump from Index0 to Index2.
	 */
	public static int[] styleable7f04004bOf6 = {
		0x7f04004b,
		0x7f040052,
		0x7f0400ee,
		0x7f04021e,
		0x7f04041b,
		0x7f0404af
	};
	public static int styleable7f04004bOf6Index0 = 0;
	public static int styleable7f04004bOf6Index2 = 2;
	public static int styleable7f04004bOf6Index3 = 3;
	public static int styleable7f04004bOf6Index4 = 4;
	public static int styleable7f04004bOf6Index5 = 5;
	/**
	 * Both positions are named: Index0 reads 0x7f0401c3 and Index1 reads 0x7f04024a.
	 */
	public static int[] styleable7f0401c3Of2 = {
		0x7f0401c3,
		0x7f04024a
	};
	public static int styleable7f0401c3Of2Index0 = 0;
	public static int styleable7f0401c3Of2Index1 = 1;
	/**
	 * Eight ids, with every position named. The first id, 0x010100f2, also appears at position 1
	 * of styleable010100d0Of3 at the end of this class.
	 */
	public static int[] styleable010100f2Of8 = {
		0x010100f2,
		0x7f040096,
		0x7f040099,
		0x7f0402d3,
		0x7f0402d4,
		0x7f04035d,
		0x7f0403de,
		0x7f0403e6
	};
	public static int styleable010100f2Of8Index0 = 0;
	public static int styleable010100f2Of8Index1 = 1;
	public static int styleable010100f2Of8Index2 = 2;
	public static int styleable010100f2Of8Index3 = 3;
	public static int styleable010100f2Of8Index4 = 4;
	public static int styleable010100f2Of8Index5 = 5;
	public static int styleable010100f2Of8Index6 = 6;
	public static int styleable010100f2Of8Index7 = 7;
	/**
	 * Second zero-length array, with the same rules as emptyStyleable. It is a distinct object, so
	 * the two are not == to each other.
	 */
	public static int[] secondEmptyStyleable = {
	};
	/**
	 * Position 0 (0x01010119) has no Index field; only positions 1 to 3 are named.
	 */
	public static int[] styleable01010119Of4 = {
		0x01010119,
		0x7f0403f9,
		0x7f04049e,
		0x7f04049f
	};
	public static int styleable01010119Of4Index1 = 1;
	public static int styleable01010119Of4Index2 = 2;
	public static int styleable01010119Of4Index3 = 3;
	/**
	 * All four positions are named. The first id, 0x01010142, also sits at position 2 of
	 * styleable01010124Of14, which has no Index fields.
	 */
	public static int[] styleable01010142Of4 = {
		0x01010142,
		0x7f040498,
		0x7f040499,
		0x7f04049a
	};
	public static int styleable01010142Of4Index0 = 0;
	public static int styleable01010142Of4Index1 = 1;
	public static int styleable01010142Of4Index2 = 2;
	public static int styleable01010142Of4Index3 = 3;
	/**
	 * Seven ids, each with a named position. This array and the two below share the first id
	 * 0x01010034, so only the Of7, Of22 and Of29 suffixes tell them apart.
	 */
	public static int[] styleable01010034Of7 = {
		0x01010034,
		0x0101016d,
		0x0101016e,
		0x0101016f,
		0x01010170,
		0x01010392,
		0x01010393
	};
	public static int styleable01010034Of7Index0 = 0;
	public static int styleable01010034Of7Index1 = 1;
	public static int styleable01010034Of7Index2 = 2;
	public static int styleable01010034Of7Index3 = 3;
	public static int styleable01010034Of7Index4 = 4;
	public static int styleable01010034Of7Index5 = 5;
	public static int styleable01010034Of7Index6 = 6;
	/**
	 * Index fields cover positions 1 to 15, 18 and 19; positions 0, 16, 17, 20 and 21 have none.
	 * Worked example: 0x7f040446 is at position 20 here but at position 14 of
	 * styleable01010095Of16, where styleable01010095Of16Index14 names it.
	 */
	public static int[] styleable01010034Of22 = {
		0x01010034,
		0x7f040044,
		0x7f040045,
		0x7f040046,
		0x7f040047,
		0x7f040048,
		0x7f040193,
		0x7f040194,
		0x7f040195,
		0x7f040196,
		0x7f040198,
		0x7f040199,
		0x7f04019a,
		0x7f04019b,
		0x7f0401ac,
		0x7f0401e4,
		0x7f040208,
		0x7f040211,
		0x7f040276,
		0x7f0402cc,
		0x7f040446,
		0x7f04047d
	};
	public static int styleable01010034Of22Index1 = 1;
	public static int styleable01010034Of22Index2 = 2;
	public static int styleable01010034Of22Index3 = 3;
	public static int styleable01010034Of22Index4 = 4;
	public static int styleable01010034Of22Index5 = 5;
	public static int styleable01010034Of22Index6 = 6;
	public static int styleable01010034Of22Index7 = 7;
	public static int styleable01010034Of22Index8 = 8;
	public static int styleable01010034Of22Index9 = 9;
	public static int styleable01010034Of22Index10 = 10;
	public static int styleable01010034Of22Index11 = 11;
	public static int styleable01010034Of22Index12 = 12;
	public static int styleable01010034Of22Index13 = 13;
	public static int styleable01010034Of22Index14 = 14;
	public static int styleable01010034Of22Index15 = 15;
	public static int styleable01010034Of22Index18 = 18;
	public static int styleable01010034Of22Index19 = 19;
	/**
	 * The largest array, with 127 ids but only 14 named positions: 0, 1, 86 and the last eleven,
	 * 116 to 126. Worked example: Index86 reads 0x7f04037e and Index126 reads 0x7f0404f2, the
	 * final element. Forty AttrIds values are listed here, and none of them sits at a named
	 * position.
	 */
	public static int[] styleable01010057Of127 = {
		0x01010057,
		0x010100ae,
		0x7f040002,
		0x7f040003,
		0x7f040004,
		0x7f040005,
		0x7f040006,
		0x7f040007,
		0x7f040008,
		0x7f040009,
		0x7f04000a,
		0x7f04000b,
		0x7f04000c,
		0x7f04000d,
		0x7f04000e,
		0x7f040010,
		0x7f040011,
		0x7f040012,
		0x7f040013,
		0x7f040014,
		0x7f040015,
		0x7f040016,
		0x7f040017,
		0x7f040018,
		0x7f040019,
		0x7f04001a,
		0x7f04001b,
		0x7f04001c,
		0x7f04001d,
		0x7f04001e,
		0x7f04001f,
		0x7f040020,
		0x7f040021,
		0x7f040022,
		0x7f040027,
		0x7f04002c,
		0x7f04002d,
		0x7f04002e,
		0x7f04002f,
		0x7f040042,
		0x7f04007b,
		0x7f04008e,
		0x7f04008f,
		0x7f040090,
		0x7f040091,
		0x7f040092,
		0x7f04009b,
		0x7f04009c,
		0x7f0400b8,
		0x7f0400c4,
		0x7f0400fb,
		0x7f0400fc,
		0x7f0400fd,
		0x7f0400ff,
		0x7f040100,
		0x7f040101,
		0x7f040102,
		0x7f04011b,
		0x7f04011d,
		0x7f040133,
		0x7f040154,
		0x7f040183,
		0x7f040184,
		0x7f040185,
		0x7f040189,
		0x7f04018e,
		0x7f0401a0,
		0x7f0401a1,
		0x7f0401a5,
		0x7f0401a6,
		0x7f0401a7,
		0x7f04022c,
		0x7f04023e,
		0x7f0402cf,
		0x7f0402d0,
		0x7f0402d1,
		0x7f0402d2,
		0x7f0402d5,
		0x7f0402d6,
		0x7f0402d7,
		0x7f0402d8,
		0x7f0402d9,
		0x7f0402da,
		0x7f0402db,
		0x7f0402dc,
		0x7f0402dd,
		0x7f04037e,
		0x7f04037f,
		0x7f040380,
		0x7f040394,
		0x7f040396,
		0x7f0403a4,
		0x7f0403a6,
		0x7f0403a7,
		0x7f0403a8,
		0x7f0403c3,
		0x7f0403c4,
		0x7f0403c5,
		0x7f0403c6,
		0x7f0403f1,
		0x7f0403f2,
		0x7f040422,
		0x7f04045d,
		0x7f04045f,
		0x7f040460,
		0x7f040461,
		0x7f040463,
		0x7f040464,
		0x7f040465,
		0x7f040466,
		0x7f040471,
		0x7f040472,
		0x7f0404b2,
		0x7f0404b3,
		0x7f0404b5,
		0x7f0404b6,
		0x7f0404db,
		0x7f0404e9,
		0x7f0404ea,
		0x7f0404eb,
		0x7f0404ec,
		0x7f0404ed,
		0x7f0404ee,
		0x7f0404ef,
		0x7f0404f0,
		0x7f0404f1,
		0x7f0404f2
	};
	/**
	 * Positions 0 and 1 hold the only two ids below 0x7f000000 in this array; every later id
	 * begins with 0x7f04.
	 */
	public static int styleable01010057Of127Index0 = 0;
	public static int styleable01010057Of127Index1 = 1;
	/**
	 * Jumps from position 1 straight to 86; positions 2 to 85 and 87 to 115 have no Index field.
	 */
	public static int styleable01010057Of127Index86 = 86;
	public static int styleable01010057Of127Index116 = 116;
	public static int styleable01010057Of127Index117 = 117;
	public static int styleable01010057Of127Index118 = 118;
	public static int styleable01010057Of127Index119 = 119;
	public static int styleable01010057Of127Index120 = 120;
	public static int styleable01010057Of127Index121 = 121;
	public static int styleable01010057Of127Index122 = 122;
	public static int styleable01010057Of127Index123 = 123;
	public static int styleable01010057Of127Index124 = 124;
	public static int styleable01010057Of127Index125 = 125;
	public static int styleable01010057Of127Index126 = 126;
	public static int[] styleable7f040031Of1 = {
		0x7f040031
	};
	public static int styleable7f040031Of1Index0 = 0;
	/**
	 * Same shape as the array below it: four ids, one leading 0x0101 id followed by three 0x7f04
	 * ids, with all positions named.
	 */
	public static int[] styleable01010108Of4 = {
		0x01010108,
		0x7f0400b5,
		0x7f0400b6,
		0x7f0400b7
	};
	public static int styleable01010108Of4Index0 = 0;
	public static int styleable01010108Of4Index1 = 1;
	public static int styleable01010108Of4Index2 = 2;
	public static int styleable01010108Of4Index3 = 3;
	public static int[] styleable01010107Of4 = {
		0x01010107,
		0x7f040093,
		0x7f04009d,
		0x7f04009e
	};
	public static int styleable01010107Of4Index0 = 0;
	public static int styleable01010107Of4Index1 = 1;
	public static int styleable01010107Of4Index2 = 2;
	public static int styleable01010107Of4Index3 = 3;
	/**
	 * Eight ids, all beginning with 0x7f04 and all named, from Index0 reading 0x7f04003d to Index7
	 * reading 0x7f040488.
	 */
	public static int[] styleable7f04003dOf8 = {
		0x7f04003d,
		0x7f04003e,
		0x7f040067,
		0x7f0400fa,
		0x7f040197,
		0x7f040217,
		0x7f0403f0,
		0x7f040488
	};
	public static int styleable7f04003dOf8Index0 = 0;
	public static int styleable7f04003dOf8Index1 = 1;
	public static int styleable7f04003dOf8Index2 = 2;
	public static int styleable7f04003dOf8Index3 = 3;
	public static int styleable7f04003dOf8Index4 = 4;
	public static int styleable7f04003dOf8Index5 = 5;
	public static int styleable7f04003dOf8Index6 = 6;
	public static int styleable7f04003dOf8Index7 = 7;
	/**
	 * Nine ids, all named. 0x7f040187 sits at position 5 here and at position 11 of
	 * styleable7f04004bOf29, where it has no Index field.
	 */
	public static int[] styleable010100afOf9 = {
		0x010100af,
		0x010100c4,
		0x01010126,
		0x01010127,
		0x01010128,
		0x7f040187,
		0x7f04018c,
		0x7f04031f,
		0x7f0403da
	};
	public static int styleable010100afOf9Index0 = 0;
	public static int styleable010100afOf9Index1 = 1;
	public static int styleable010100afOf9Index2 = 2;
	public static int styleable010100afOf9Index3 = 3;
	public static int styleable010100afOf9Index4 = 4;
	public static int styleable010100afOf9Index5 = 5;
	public static int styleable010100afOf9Index6 = 6;
	public static int styleable010100afOf9Index7 = 7;
	public static int styleable010100afOf9Index8 = 8;
	/**
	 * Four ids with no Index fields at all, unlike styleable010100b3Of1, which shares the leading
	 * id 0x010100b3.
	 */
	public static int[] styleable010100b3Of4 = {
		0x010100b3,
		0x010100f4,
		0x010100f5,
		0x01010181
	};
	public static int[] styleable010102acOf2 = {
		0x010102ac,
		0x010102ad
	};
	public static int styleable010102acOf2Index0 = 0;
	public static int styleable010102acOf2Index1 = 1;
	/**
	 * Six ids, all named. Five of them also occur in styleable01010002Of23 below, but 0x010101e0
	 * does not. Their positions differ: 0x010100d0 is at 1 here and at 2 there.
	 */
	public static int[] styleable0101000eOf6 = {
		0x0101000e,
		0x010100d0,
		0x01010194,
		0x010101de,
		0x010101df,
		0x010101e0
	};
	public static int styleable0101000eOf6Index0 = 0;
	public static int styleable0101000eOf6Index1 = 1;
	public static int styleable0101000eOf6Index2 = 2;
	public static int styleable0101000eOf6Index3 = 3;
	public static int styleable0101000eOf6Index4 = 4;
	public static int styleable0101000eOf6Index5 = 5;
	/**
	 * All 23 positions have Index fields, each equal to its suffix, 0 through 22. The first
	 * thirteen ids begin with 0x0101 and the last ten with 0x7f04.
	 */
	public static int[] styleable01010002Of23 = {
		0x01010002,
		0x0101000e,
		0x010100d0,
		0x01010106,
		0x01010194,
		0x010101de,
		0x010101df,
		0x010101e1,
		0x010101e2,
		0x010101e3,
		0x010101e4,
		0x010101e5,
		0x0101026f,
		0x7f04000f,
		0x7f040023,
		0x7f040025,
		0x7f040033,
		0x7f040144,
		0x7f040237,
		0x7f040238,
		0x7f040369,
		0x7f0403d8,
		0x7f0404b8
	};
	public static int styleable01010002Of23Index0 = 0;
	public static int styleable01010002Of23Index1 = 1;
	public static int styleable01010002Of23Index2 = 2;
	public static int styleable01010002Of23Index3 = 3;
	public static int styleable01010002Of23Index4 = 4;
	public static int styleable01010002Of23Index5 = 5;
	public static int styleable01010002Of23Index6 = 6;
	public static int styleable01010002Of23Index7 = 7;
	public static int styleable01010002Of23Index8 = 8;
	public static int styleable01010002Of23Index9 = 9;
	public static int styleable01010002Of23Index10 = 10;
	public static int styleable01010002Of23Index11 = 11;
	public static int styleable01010002Of23Index12 = 12;
	public static int styleable01010002Of23Index13 = 13;
	public static int styleable01010002Of23Index14 = 14;
	public static int styleable01010002Of23Index15 = 15;
	public static int styleable01010002Of23Index16 = 16;
	public static int styleable01010002Of23Index17 = 17;
	public static int styleable01010002Of23Index18 = 18;
	public static int styleable01010002Of23Index19 = 19;
	public static int styleable01010002Of23Index20 = 20;
	public static int styleable01010002Of23Index21 = 21;
	public static int styleable01010002Of23Index22 = 22;
	/**
	 * Only positions 1, 5, 7 and 8 are named. The first id, 0x010100ae, is also at position 1 of
	 * styleable01010057Of127.
	 */
	public static int[] styleable010100aeOf9 = {
		0x010100ae,
		0x0101012c,
		0x0101012d,
		0x0101012e,
		0x0101012f,
		0x01010130,
		0x01010131,
		0x7f04039a,
		0x7f040411
	};
	public static int styleable010100aeOf9Index1 = 1;
	public static int styleable010100aeOf9Index5 = 5;
	public static int styleable010100aeOf9Index7 = 7;
	public static int styleable010100aeOf9Index8 = 8;
	/**
	 * Position 1 (0x010102c9) has no Index field. 0x01010176 also appears at position 1 of
	 * styleable010100b2Of5.
	 */
	public static int[] styleable01010176Of3 = {
		0x01010176,
		0x010102c9,
		0x7f040373
	};
	public static int styleable01010176Of3Index0 = 0;
	public static int styleable01010176Of3Index2 = 2;
	/**
	 * One id with no Index field, so callers must use position 0 directly.
	 */
	public static int[] styleable7f040403Of1 = {
		0x7f040403
	};
	public static int[] styleable7f040375Of2 = {
		0x7f040375,
		0x7f04037c
	};
	public static int styleable7f040375Of2Index0 = 0;
	public static int styleable7f040375Of2Index1 = 1;
	/**
	 * Only 17 of 29 positions are named; positions 0, 3, 4, 7 to 11, 16, 17, 24 and 27 have none.
	 * Worked example: 0x7f040054 is at unnamed position 11 here but at position 1 of
	 * styleable010100d4Of3, named by styleable010100d4Of3Index1.
	 */
	public static int[] styleable01010034Of29 = {
		0x01010034,
		0x010100da,
		0x0101011f,
		0x0101014f,
		0x01010150,
		0x01010220,
		0x01010264,
		0x7f040036,
		0x7f040037,
		0x7f040043,
		0x7f04004a,
		0x7f040054,
		0x7f0400e7,
		0x7f04013a,
		0x7f04017d,
		0x7f040219,
		0x7f04021d,
		0x7f040225,
		0x7f040239,
		0x7f040278,
		0x7f0403a1,
		0x7f0403a2,
		0x7f0403c0,
		0x7f0403c1,
		0x7f0403c2,
		0x7f040416,
		0x7f04041f,
		0x7f0404d6,
		0x7f0404e1
	};
	public static int styleable01010034Of29Index1 = 1;
	public static int styleable01010034Of29Index2 = 2;
	public static int styleable01010034Of29Index5 = 5;
	public static int styleable01010034Of29Index6 = 6;
	public static int styleable01010034Of29Index12 = 12;
	public static int styleable01010034Of29Index13 = 13;
	public static int styleable01010034Of29Index14 = 14;
	public static int styleable01010034Of29Index15 = 15;
	public static int styleable01010034Of29Index18 = 18;
	public static int styleable01010034Of29Index19 = 19;
	public static int styleable01010034Of29Index20 = 20;
	public static int styleable01010034Of29Index21 = 21;
	public static int styleable01010034Of29Index22 = 22;
	public static int styleable01010034Of29Index23 = 23;
	public static int styleable01010034Of29Index25 = 25;
	public static int styleable01010034Of29Index26 = 26;
	public static int styleable01010034Of29Index28 = 28;
	/**
	 * All five positions are named. Position 4 holds 0x7f040395, the same id found at position 22
	 * of styleable7f04004bOf29 and position 17 of styleable010100afOf30.
	 */
	public static int[] styleable010100b2Of5 = {
		0x010100b2,
		0x01010176,
		0x0101017b,
		0x01010262,
		0x7f040395
	};
	public static int styleable010100b2Of5Index0 = 0;
	public static int styleable010100b2Of5Index1 = 1;
	public static int styleable010100b2Of5Index2 = 2;
	public static int styleable010100b2Of5Index3 = 3;
	public static int styleable010100b2Of5Index4 = 4;
	/**
	 * Fourteen ids with no Index fields. Positions 0 to 2 begin with 0x0101, and positions 3 to 13
	 * begin with 0x7f04.
	 */
	public static int[] styleable01010124Of14 = {
		0x01010124,
		0x01010125,
		0x01010142,
		0x7f0403dd,
		0x7f0403f3,
		0x7f040420,
		0x7f040421,
		0x7f040423,
		0x7f040492,
		0x7f040493,
		0x7f040494,
		0x7f0404bd,
		0x7f0404c7,
		0x7f0404c8
	};
	/**
	 * Positions 4 to 9 have no Index fields. The last four ids, 0x7f040208, 0x7f040211, 0x7f040446
	 * and 0x7f04047d, also appear in styleable01010034Of22 at positions 16, 17, 20 and 21.
	 */
	public static int[] styleable01010095Of16 = {
		0x01010095,
		0x01010096,
		0x01010097,
		0x01010098,
		0x0101009a,
		0x0101009b,
		0x01010161,
		0x01010162,
		0x01010163,
		0x01010164,
		0x010103ac,
		0x01010585,
		0x7f040208,
		0x7f040211,
		0x7f040446,
		0x7f04047d
	};
	public static int styleable01010095Of16Index0 = 0;
	public static int styleable01010095Of16Index1 = 1;
	public static int styleable01010095Of16Index2 = 2;
	public static int styleable01010095Of16Index3 = 3;
	public static int styleable01010095Of16Index10 = 10;
	public static int styleable01010095Of16Index11 = 11;
	public static int styleable01010095Of16Index12 = 12;
	public static int styleable01010095Of16Index13 = 13;
	public static int styleable01010095Of16Index14 = 14;
	public static int styleable01010095Of16Index15 = 15;
	/**
	 * Every position except 1 (0x01010140) has an Index field. Positions 5 to 10 hold 0x7f040145
	 * to 0x7f04014a, the same run found at positions 3 to 8 of styleable7f04004bOf29.
	 */
	public static int[] styleable010100afOf30 = {
		0x010100af,
		0x01010140,
		0x7f040094,
		0x7f0400ef,
		0x7f0400f0,
		0x7f040145,
		0x7f040146,
		0x7f040147,
		0x7f040148,
		0x7f040149,
		0x7f04014a,
		0x7f0402de,
		0x7f0402e0,
		0x7f040317,
		0x7f040320,
		0x7f04035e,
		0x7f04035f,
		0x7f040395,
		0x7f040417,
		0x7f040419,
		0x7f04041a,
		0x7f0404a1,
		0x7f0404a5,
		0x7f0404a6,
		0x7f0404a7,
		0x7f0404a8,
		0x7f0404a9,
		0x7f0404aa,
		0x7f0404ac,
		0x7f0404ad
	};
	public static int styleable010100afOf30Index0 = 0;
	public static int styleable010100afOf30Index2 = 2;
	public static int styleable010100afOf30Index3 = 3;
	public static int styleable010100afOf30Index4 = 4;
	public static int styleable010100afOf30Index5 = 5;
	public static int styleable010100afOf30Index6 = 6;
	public static int styleable010100afOf30Index7 = 7;
	public static int styleable010100afOf30Index8 = 8;
	public static int styleable010100afOf30Index9 = 9;
	public static int styleable010100afOf30Index10 = 10;
	public static int styleable010100afOf30Index11 = 11;
	public static int styleable010100afOf30Index12 = 12;
	public static int styleable010100afOf30Index13 = 13;
	public static int styleable010100afOf30Index14 = 14;
	public static int styleable010100afOf30Index15 = 15;
	public static int styleable010100afOf30Index16 = 16;
	public static int styleable010100afOf30Index17 = 17;
	public static int styleable010100afOf30Index18 = 18;
	public static int styleable010100afOf30Index19 = 19;
	public static int styleable010100afOf30Index20 = 20;
	public static int styleable010100afOf30Index21 = 21;
	public static int styleable010100afOf30Index22 = 22;
	public static int styleable010100afOf30Index23 = 23;
	public static int styleable010100afOf30Index24 = 24;
	public static int styleable010100afOf30Index25 = 25;
	public static int styleable010100afOf30Index26 = 26;
	public static int styleable010100afOf30Index27 = 27;
	public static int styleable010100afOf30Index28 = 28;
	public static int styleable010100afOf30Index29 = 29;
	/**
	 * Only the first and last positions are named: Index0 reads 0x01010000 and Index4 reads
	 * 0x7f040487.
	 */
	public static int[] styleable01010000Of5 = {
		0x01010000,
		0x010100da,
		0x7f040377,
		0x7f04037a,
		0x7f040487
	};
	public static int styleable01010000Of5Index0 = 0;
	public static int styleable01010000Of5Index4 = 4;
	/**
	 * All three positions are named. 0x7f040054 at position 1 also sits, unnamed, at position 11
	 * of styleable01010034Of29.
	 */
	public static int[] styleable010100d4Of3 = {
		0x010100d4,
		0x7f040054,
		0x7f040055
	};
	public static int styleable010100d4Of3Index0 = 0;
	public static int styleable010100d4Of3Index1 = 1;
	public static int styleable010100d4Of3Index2 = 2;
	/**
	 * Three ids, all named. The middle one, 0x010100f2, is the first id of styleable010100f2Of8,
	 * so the same value is read through Index1 here and Index0 there.
	 */
	public static int[] styleable010100d0Of3 = {
		0x010100d0,
		0x010100f2,
		0x010100f3
	};
	public static int styleable010100d0Of3Index0 = 0;
	public static int styleable010100d0Of3Index1 = 1;
	public static int styleable010100d0Of3Index2 = 2;
}
