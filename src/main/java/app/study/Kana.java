package app.study;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.KanaAudioLoader;

/**
 * One kana of the gojuon tables, and the tables themselves.
 * Type 1: the basic table (46 kana, 5 a row in a grid of 51 cells: や/ゆ/よ and わ/を leave blank cells),
 * type 2: yōon (3 a row), type 3: dakuten and handakuten (5 a row), type 4: yōon with dakuten (3 a row).
 * The romaji is the key of the kana's sound (pronunciation/gojuon/&lt;first letter&gt;/&lt;romaji&gt;.ogg).
 */
public class Kana implements KanaAudioLoader.AudioItem {
    private final int type;
    private final int index;
    private final String hiragana;
    private final String katakana;
    private final String romaji;
    private int status;

    private Kana(int type, int index, String hiragana, String katakana, String romaji) {
        this.type = type;
        this.index = index;
        this.hiragana = hiragana;
        this.katakana = katakana;
        this.romaji = romaji;
    }

    // "あ ア a, い イ i, ...": hiragana, katakana and romaji of each kana in table order
    private static List<Kana> table(int type, String kanas) {
        // Each index is the list size before adding, so indices run 0..n-1 in the order given.
        // Every entry needs exactly three space-separated cells, or the array access throws.
        List<Kana> list = new ArrayList<>();
        for (String kana : kanas.split(", ")) {
            String[] cells = kana.split(" ");
            list.add(new Kana(type, list.size(), cells[0], cells[1], cells[2]));
        }
        // Read-only, since the lists are shared statics.
        return Collections.unmodifiableList(list);
    }

    public static final List<Kana> basicKanas = table(1, "あ ア a, い イ i, う ウ u, え エ e, お オ o, "
            + "か カ ka, き キ ki, く ク ku, け ケ ke, こ コ ko, さ サ sa, し シ shi, す ス su, せ セ se, そ ソ so, "
            + "た タ ta, ち チ chi, つ ツ tsu, て テ te, と ト to, な ナ na, に ニ ni, ぬ ヌ nu, ね ネ ne, の ノ no, "
            + "は ハ ha, ひ ヒ hi, ふ フ fu, へ ヘ he, ほ ホ ho, ま マ ma, み ミ mi, む ム mu, め メ me, も モ mo, "
            + "や ヤ ya, ゆ ユ yu, よ ヨ yo, ら ラ ra, り リ ri, る ル ru, れ レ re, ろ ロ ro, "
            + "わ ワ wa, を ヲ wo, ん ン n");
    public static final List<Kana> youonKanas = table(2, "きゃ キャ kya, きゅ キュ kyu, きょ キョ kyo, "
            + "しゃ シャ sha, しゅ シュ shu, しょ ショ sho, ちゃ チャ cha, ちゅ チュ chu, ちょ チョ cho, "
            + "にゃ ニャ nya, にゅ ニュ nyu, にょ ニョ nyo, ひゃ ヒャ hya, ひゅ ヒュ hyu, ひょ ヒョ hyo, "
            + "みゃ ミャ mya, みゅ ミュ myu, みょ ミョ myo, りゃ リャ rya, りゅ リュ ryu, りょ リョ ryo");
    public static final List<Kana> dakutenKanas = table(3, "が ガ ga, ぎ ギ gi, ぐ グ gu, げ ゲ ge, ご ゴ go, "
            + "ざ ザ za, じ ジ ji, ず ズ zu, ぜ ゼ ze, ぞ ゾ zo, だ ダ da, ぢ ヂ di, づ ヅ du, で デ de, ど ド do, "
            + "ば バ ba, び ビ bi, ぶ ブ bu, べ ベ be, ぼ ボ bo, ぱ パ pa, ぴ ピ pi, ぷ プ pu, ぺ ペ pe, ぽ ポ po");
    public static final List<Kana> comboKanas = table(4, "ぎゃ ギャ gya, ぎゅ ギュ gyu, ぎょ ギョ gyo, "
            + "じゃ ジャ ja, じゅ ジュ ju, じょ ジョ jo, びゃ ビャ bya, びゅ ビュ byu, びょ ビョ byo, "
            + "ぴゃ ピャ pya, ぴゅ ピュ pyu, ぴょ ピョ pyo");

    // The cells of the gojuon page: the basic table (the grid leaves the blank cells) and the three extra tables.
    public static final List<Kana> gojuonOrder = basicKanas;
    public static final List<Kana> katakanaRows = dakutenKanas;
    public static final List<Kana> kanaRows = youonKanas;
    public static final List<Kana> hiraganaRows = comboKanas;

    // Cell of each basic kana in the 5-column grid: や 35, ゆ 37, よ 39, ら..ろ 40-44, わ 45, を 49, ん 50.
    private static final int[] basicCells = {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 37, 39, 40, 41, 42, 43, 44, 45, 49, 50};

    /**
     * The grid cell of the kana at {@code index} of the table of {@code type}; the rows of the grid hold
     * as many cells as a page of KanaController has tabs. Outside the table the index is returned as it is.
     */
    public static int positionOf(int type, int index) {
        // The other tables have no blank cells, so their index is the cell. Any type other than
        // 2-4 uses the basic grid.
        if (type == 2 || type == 3 || type == 4 || index < 0 || index >= basicCells.length) {
            return index;
        }
        // basicCells holds one cell for each of the 46 basic kana in table order. Example: ゆ
        // (index 36) is cell 37 and ん (45) is cell 50.
        return basicCells[index];
    }

    /**
     * The index of the first kana at grid cell {@code position} or after it (the size of the table past its end;
     * a negative position is returned as it is): the inverse of {@link #positionOf}.
     */
    public static int pageOffsetOf(int type, int position) {
        // Example: the blank cell 36 gives 36 (ゆ, the next kana, at cell 37); cell 46 gives 44 (を
        // at 49); cell 51 gives 46.
        if (type == 2 || type == 3 || type == 4 || position < 0) {
            return position;
        }
        int index = 0;
        while (index < basicCells.length && basicCells[index] < position) {
            index++;
        }
        return index;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getHiragana() {
        return hiragana;
    }

    public String getKatakana() {
        return katakana;
    }

    public String getRomaji() {
        return romaji;
    }

    // Before a load is known (status 0): 2 if the sound is in the cache, else 1 (loading), as VocabWord does.
    public synchronized void attach(KanaAudioLoader loader) {
        // Status is read and written only under this object's lock, so this check-and-set cannot
        // interleave with setStatus. A status already set by a load is kept.
        if (status == 0) {
            status = loader.isCached(romaji) ? 2 : 1;
        }
    }

    @Override
    public synchronized void setStatus(int status) {
        this.status = status;
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public String getKey() {
        return romaji;
    }

    // A load still waiting is cancelled (4), as VocabWord.markVoiceDone does.
    @Override
    public synchronized void unload() {
        // A finished or failed status is left as it is.
        if (status == 0 || status == 1) {
            status = 4;
        }
    }
}
