/*
 * Builds one 100-item page of the vocabulary list, filtered by bookmark, part-of-speech and JLPT
 * settings and optionally by a search string. compute first runs a count query into count, then
 * loads the page through loadPage. With a search text it loads headword and reading matches first
 * and tops the page up with example-sentence matches through fillRest, skipping words already on
 * the page. Both helpers set the inherited cursor field, call super.readTango while the cursor
 * sits on a row, then close and clear it. Every returned word is then stamped with the page
 * number, and the getters expose the totals and the values passed in.
 */
package app.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.database.NihongoDbHelper;
import app.database.TabSplitter;
import app.startup.AppLocale;
import app.startup.Logger;
import app.startup.Settings;
import app.study.VocabWord;

public class ItemLoadTask extends TangoLoader
{
    /**
     * Page number starting at 1: page 1 begins at row 0 and page 3 at row 200.
     */
    private final int page;
    private final int selectedItemNo;
    private final String query;
    /**
     * sortMode, selectedItemNo, showAll and appBar are not read by compute; they are only returned
     * by the getters.
     */
    private final int sortMode;
    private final boolean showAll;
    private final AppBarLayout appBar;

    // 件数
    private int count;

    // 単語での一致件数
    private int wordCount;

    // --------------------
    // コンストラクタ
    // --------------------
    public ItemLoadTask(Context cxt, BackgroundTask.Callback cb,
                        int page, int sortMode, String query, int selectedItemNo,
                        boolean showAll, AppBarLayout appBar)
    {
        // スーパークラスのコンストラクタ
        super(cxt, cb, null);

        this.page = page;
        this.selectedItemNo = selectedItemNo;
        this.query = query;
        this.sortMode = sortMode;
        this.showAll = showAll;
        this.appBar = appBar;
    }

    /**
     * Shorter form for a plain page load: sort mode 0, no selected item (-1), showAll off and no
     * app bar.
     */
    public ItemLoadTask(Context cxt, BackgroundTask.Callback cb,
                        int page, String query)
    {
        this(cxt, cb, page, 0, query, -1, false, null);
    }

    /**
     * Stores the first column of the first row in count, or 0 when the query returns no row.
     * getTotalCount and getPageCount read this value after compute.
     */
    private void queryCount(SQLiteDatabase db, String select, String[] args)
    {
        cursor = db.rawQuery(select, args);
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        } else {
            count = 0;
        }
        cursor.close();
        cursor = null;
    }

    /**
     * Linear search by word number that removes only the first match and reports whether one was
     * found. fillRest uses it so a word already among the headword results is skipped once among
     * the example results.
     */
    private boolean removeItem(List<VocabWord> sortedList, VocabWord vocabWord)
    {
        int listSize = sortedList.size();
        for (int i = 0; i < listSize; i++) {
            VocabWord item = sortedList.get(i);
            if (item.getWordNo() == vocabWord.getWordNo()) {
                sortedList.remove(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Reads at most 100 rows starting at row (page - 1) * 100. wordCount is set to all rows the
     * query matches, not just this page, and fillRest relies on it to know where the
     * example-sentence matches begin.
     */
    private void loadPage(SQLiteDatabase db, String select,
                                 String[] args, ArrayList<VocabWord> list)
    {
        cursor = db.rawQuery(select, args);
        if (cursor == null) {
            return;
        }

        wordCount = cursor.getCount();
        StringBuilder strBuf = new StringBuilder();
        int from = (page - 1) * 100;
        // move is relative to the before-first position, so moving by 200 leaves the cursor on row
        // 199 and the next moveToNext lands on row 200, the first row of page 3. A page past the
        // end makes moveToNext false and leaves the list unchanged.
        cursor.move(from);
        int size = 0;
        while (cursor.moveToNext()) {
            // The limit is checked after moveToNext, so the loop stops on the 101st row without
            // reading it.
            if (size >= 100) {
                break;
            }
            VocabWord vocabWord = super.readTango(strBuf);
            list.add(vocabWord);
            size++;
        }

        cursor.close();
        cursor = null;
    }

    // 単語での一致分の残りを例文での一致分で埋める(重複は除く)
    private void fillRest(SQLiteDatabase db, String select,
                                 String[] args, ArrayList<VocabWord> sortedList,
                                 ArrayList<VocabWord> addList)
    {
        // The headword matches are copied into addList first, so the page starts with them. Later
        // removals from sortedList do not touch the output.
        addList.addAll(sortedList);

        // Example matches only fill the space left on the page: 30 headword matches leave a rest
        // of 70, and a full 100 means nothing more is queried.
        int rest = 100 - sortedList.size();
        if (rest <= 0) {
            return;
        }

        cursor = db.rawQuery(select, args);
        if (cursor == null) {
            return;
        }

        StringBuilder strBuf = new StringBuilder();
        // Example rows are paged as if they follow all wordCount headword rows. With wordCount
        // 130, page 2 shows headword rows 100 to 129, and (2-1)*100 - 130 = -30 is clamped so the
        // examples start at 0. Page 3 starts the examples at 200 - 130 = 70.
        int from = (page - 1) * 100 - wordCount;
        if (from < 0) {
            from = 0;
        }
        cursor.move(from);
        int size = 0;
        while (cursor.moveToNext()) {
            if (size >= rest) {
                break;
            }
            VocabWord vocabWord = super.readTango(strBuf);
            // A word already among the headword matches is removed from sortedList and skipped
            // without counting toward rest; only newly added words count.
            if (!removeItem(sortedList, vocabWord)) {
                addList.add(vocabWord);
                size++;
            }
        }

        cursor.close();
        cursor = null;
    }

    /**
     * Builds the JLPT clause from two settings: option 11 allows level 5 and option 12 allows
     * level 4, both together allow either level, and neither gives a clause on level -1.
     */
    private String getJlptWhere(Context cxt)
    {
        boolean flagN5 = Settings.isOption11(cxt);
        boolean flagN4 = Settings.isOption12(cxt);
        if (flagN5) {
            if (flagN4) {
                return "and (jlpt_level = 5 or jlpt_level = 4) ";
            } else {
                return "and jlpt_level = 5 ";
            }
        } else {
            if (flagN4) {
                return "and jlpt_level = 4 ";
            } else {
                return "and jlpt_level = -1 ";
            }
        }
    }

    /**
     * Sets the loaded page number on each word in the list.
     */
    private void applyPage(List<VocabWord> vocabList)
    {
        int vocabCount = vocabList.size();
        for (int i = 0; i < vocabCount; i++) {
            VocabWord item = vocabList.get(i);
            item.setPage(page);
        }
    }

    // --------------------
    // 処理
    // --------------------
    @Override
    public ArrayList<VocabWord> compute()
    {
        ArrayList<VocabWord> ret = new ArrayList<>();

        // Flag R feeds the bookmark placeholder, and flags S to Z choose the part-of-speech clause
        // built by SqlFilters.buildHinshiFilter.
        boolean flagR = Settings.isOptionR(context);
        boolean flagS = Settings.isOptionS(context);
        boolean flagT = Settings.isOptionT(context);
        boolean flagU = Settings.isOptionU(context);
        boolean flagV = Settings.isOptionV(context);
        boolean flagW = Settings.isOptionW(context);
        boolean flagX = Settings.isOptionX(context);
        boolean flagY = Settings.isOptionY(context);
        boolean flagZ = Settings.isOptionZ(context);

        Locale locale = AppLocale.getLocale();
        String localeText = locale.toString();

        String select;
        // The two texts differ only in the question subquery, where the Japanese one leaves
        // question_type 10 out of the counts.
        if (locale.equals(Locale.JAPANESE)) {
            // Placeholders are five locale values for the joins, then the second allowed bookmark
            // value. x is left-joined, so words without questions still appear with NULL counts.
            // The text ends in a where clause without an order by, so the filter strings that
            // start with "and" can be appended after it.
            select =
                "select 0 as order_no, " +
                "tango.no as tango_no, " +
                "tango.tango as tango, " +
                "tango.yomi1 as yomi1, " +
                "tango.yomi2 as yomi2, " +
                "tango.accent as accent, " +
                "tango_yaku.yaku as yaku, " +
                "hinshi1.name as hinshi1, " +
                "hinshi2.name as hinshi2, " +
                "hinshi3.name as hinshi3, " +
                "tango.reibun1 as reibun1, " +
                "tango.reibun2 as reibun2, " +
                "tango.reibun3 as reibun3, " +
                "reibun_yaku.yaku1 as reibun_yaku1, " +
                "reibun_yaku.yaku2 as reibun_yaku2, " +
                "reibun_yaku.yaku3 as reibun_yaku3, " +
                "tango.jlpt_level as jlpt_level, " +
                "tango.bookmark as bookmark, " +
                 "cast(x.seitousu as real) / x.mondaisu as seitouritsu, " +
                "tango.oboeta as oboeta " +
                "from tango " +
                // 外部キー
                "left join hinshi as hinshi1 on tango.hinshi1 = hinshi1.id and hinshi1.locale = ? " +
                "left join hinshi as hinshi2 on tango.hinshi2 = hinshi2.id and hinshi2.locale = ? " +
                "left join hinshi as hinshi3 on tango.hinshi3 = hinshi3.id and hinshi3.locale = ? " +
                "left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no) and tango_yaku.locale = ? " +
                "left join reibun_yaku on tango.no = reibun_yaku.tango_no and reibun_yaku.locale = ? " +
                "left join (" +
                 "select question.tango_no as tango_no, count(question.no) as mondaisu, " +
                  "sum(question.seigo) as seitousu " +
                 "from question " +
                 " where question.question_type != 10 " +
                 " group by question.tango_no) as x on tango.no = x.tango_no " +
                // ブックマーク
                "where (tango.bookmark = 1 or tango.bookmark = ?) ";
        } else {
            select =
                    "select 0 as order_no, " +
                            "tango.no as tango_no, " +
                            "tango.tango as tango, " +
                            "tango.yomi1 as yomi1, " +
                            "tango.yomi2 as yomi2, " +
                            "tango.accent as accent, " +
                            "tango_yaku.yaku as yaku, " +
                            "hinshi1.name as hinshi1, " +
                            "hinshi2.name as hinshi2, " +
                            "hinshi3.name as hinshi3, " +
                            "tango.reibun1 as reibun1, " +
                            "tango.reibun2 as reibun2, " +
                            "tango.reibun3 as reibun3, " +
                            "reibun_yaku.yaku1 as reibun_yaku1, " +
                            "reibun_yaku.yaku2 as reibun_yaku2, " +
                            "reibun_yaku.yaku3 as reibun_yaku3, " +
                            "tango.jlpt_level as jlpt_level, " +
                            "tango.bookmark as bookmark, " +
                            "cast(x.seitousu as real) / x.mondaisu as seitouritsu, " +
                            "tango.oboeta as oboeta " +
                            "from tango " +
                            // 外部キー
                            "left join hinshi as hinshi1 on tango.hinshi1 = hinshi1.id and hinshi1.locale = ? " +
                            "left join hinshi as hinshi2 on tango.hinshi2 = hinshi2.id and hinshi2.locale = ? " +
                            "left join hinshi as hinshi3 on tango.hinshi3 = hinshi3.id and hinshi3.locale = ? " +
                            "left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no) and tango_yaku.locale = ? " +
                            "left join reibun_yaku on tango.no = reibun_yaku.tango_no and reibun_yaku.locale = ? " +
                            "left join (" +
                            "select question.tango_no as tango_no, count(question.no) as mondaisu, " +
                            "sum(question.seigo) as seitousu " +
                            "from question " +
                            " group by question.tango_no) as x on tango.no = x.tango_no " +
                            // ブックマーク
                            "where (tango.bookmark = 1 or tango.bookmark = ?) ";
        }

        // 品詞の絞り込み
        String whereOfHinshi = SqlFilters.buildHinshiFilter(flagS, flagT, flagU, flagV, flagW, flagX, flagY, flagZ);

        String whereOfJlpt = getJlptWhere(context);

        NihongoDbHelper helper = new NihongoDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        // 検索ボックスあり
        if (query != null && !query.isEmpty()) {
            // The total counts words whose headword, readings, translation or any example text or
            // translation contains the query, so the page count covers both stages. Fields are
            // joined with '#' so a match cannot span two adjacent fields unless the query contains
            // '#': "ab" and "cd" give "ab#cd", which does not contain "bc". Joined columns are
            // wrapped in ifnull because concatenating NULL in SQLite yields NULL, which would fail
            // the like for a word with no translation row.
            String select2 = "select count(*) from tango " +
                "left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no) and tango_yaku.locale = ? " +
                "left join reibun_yaku on tango.no = reibun_yaku.tango_no and reibun_yaku.locale = ? " +
                "where (tango.bookmark = 1 or tango.bookmark = ?) " +
                whereOfHinshi + whereOfJlpt +
                "and (" +
                    "tango.tango || '#' || " +
                    "tango.yomi1 || '#' || " +
                    "tango.yomi2 || '#' || " +
                    // null対策
                    "ifnull(tango_yaku.yaku, '') || '#' || " +
                    "tango.reibun1_honbun || '#' || " +
                    "tango.reibun1_yomi || '#' || " +
                    "tango.reibun2_honbun || '#' || " +
                    "tango.reibun2_yomi || '#' || " +
                    "tango.reibun3_honbun || '#' || " +
                    "tango.reibun3_yomi || '#' || " +
                    // null対策
                    "ifnull(reibun_yaku.yaku1, '') || '#' || " +
                    "ifnull(reibun_yaku.yaku2, '') || '#' || " +
                    "ifnull(reibun_yaku.yaku3, '')" +
                    ") like ? ";

            // Bind order is two locale joins, the bookmark value, then the pattern. The query is
            // wrapped in % so it matches anywhere, and any % or _ inside it also acts as a
            // wildcard.
            String[] args2 = {localeText, localeText, TabSplitter.toBit(flagR),
                    "%" + query + "%"};

            queryCount(db, select2, args2);

            ArrayList<VocabWord> sortedList = new ArrayList<>();

            // First stage: matches on headword, readings or translation, sorted the same way as
            // the list without search.
            String select3 = select + whereOfHinshi + whereOfJlpt +
                "and (" +
                    "tango.tango || '#' || " +
                    "tango.yomi1 || '#' || " +
                    "tango.yomi2 || '#' || " +
                    // null対策
                    "ifnull(tango_yaku.yaku, '')" +
                    ") like ? " +
                "order by yomi1, jlpt_level desc, tango, tango_no ";

            String[] args3 = {localeText, localeText, localeText, localeText, localeText,
                TabSplitter.toBit(flagR), "%" + query + "%"};

            loadPage(db, select3, args3, sortedList);

            // Second stage: matches on example sentences and their translations only, with the
            // same sort, so a word matching both stages appears in each result.
            String select4 = select + whereOfHinshi + whereOfJlpt +
                "and (" +
                    "tango.reibun1_honbun || '#' || " +
                    "tango.reibun1_yomi || '#' || " +
                    "tango.reibun2_honbun || '#' || " +
                    "tango.reibun2_yomi || '#' || " +
                    "tango.reibun3_honbun || '#' || " +
                    "tango.reibun3_yomi || '#' || " +
                    // null対策
                    "ifnull(reibun_yaku.yaku1, '') || '#' || " +
                    "ifnull(reibun_yaku.yaku2, '') || '#' || " +
                    "ifnull(reibun_yaku.yaku3, '')" +
                    ") like ? " +
                "order by yomi1, jlpt_level desc, tango, tango_no ";
            String[] args4 = {localeText, localeText, localeText, localeText, localeText,
                TabSplitter.toBit(flagR), "%" + query + "%"};
            // fillRest writes the final page into ret, with headword matches first.
            fillRest(db, select4, args4, sortedList, ret);
        /*
         * 検索ボックスなし
         */
        } else {
            // 件数
            String select2 = "select count(*) from tango " +
                    "where (tango.bookmark = 1 or tango.bookmark = ?) " + whereOfHinshi +
                    whereOfJlpt;

            // Without search the count joins no locale tables, so only the bookmark value is
            // bound.
            String[] args2 = {TabSplitter.toBit(flagR)};

            queryCount(db, select2, args2);

            String select3 = select + whereOfHinshi + whereOfJlpt +
                "order by yomi1, jlpt_level desc, tango, tango_no ";
            String[] args3 = {
                    localeText, localeText, localeText, localeText, localeText,
                    TabSplitter.toBit(flagR)
            };

            // The page goes straight into ret; the debug lines after it log the SQL, each bound
            // value and the page size.
            loadPage(db, select3, args3, ret);

            Logger.logDebug(this, select3);

            int argsSize = args3.length;
            for (int i = 0; i < argsSize; i++) {
                Logger.logDebug(this, args3[i]);
            }

            Logger.logDebug(this, "size:" + ret.size());
        }

        // Runs for both branches, so every returned word has its page set.
        applyPage(ret);

        return ret;
    }

    // --------------------
    // getter
    // --------------------
    public AppBarLayout getAppBar()
    {
        return appBar;
    }

    public int getSortMode()
    {
        return sortMode;
    }

    public int getSelectedItemNo()
    {
        return selectedItemNo;
    }

    public int getPageCount()
    {
        // Rounds up: 250 words give 3 pages, 200 give 2 and 0 give 0. The value is only meaningful
        // after compute has run queryCount.
        return (int) Math.ceil(count / 100.0);
    }

    public int getTotalCount()
    {
        // Total matches from the count query, not the size of the current page.
        return count;
    }

    public boolean isShowAll()
    {
        return showAll;
    }
}
