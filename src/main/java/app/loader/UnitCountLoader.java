/*
 * Counts questions in one study unit in two passes. Compute reads seventeen option flags from
 * Settings, turns them into question-type and part-of-speech filters via SqlFilters, and runs a
 * filtered count. It then reruns the same base query with only a locale-based type filter and
 * fixed bookmark and answer parameters. The result is the int pair {filtered count, total}, each
 * -1 if its query returns no row.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import app.database.NihongoDbHelper;
import app.database.TabSplitter;
import app.startup.AppLocale;
import app.startup.Logger;
import app.startup.Settings;
import app.study.StudyUnit;

public class UnitCountLoader extends BackgroundTask
{
    public UnitCountLoader(Context context, Callback callback, StudyUnit unitKey)
    {
        super(context, callback);
        this.unitKey = unitKey;
    }
    @Override
    void cleanup()
    {
        if(cursor!= null)
        {
            cursor.close();
            cursor = null;
        }
    }


    @Override
    public int[] compute()
    {
        boolean flag_jpnCategory = Settings.isOption8(context);
        boolean flag_anki = Settings.isOption9(context);
        boolean flag_chinese2nihongo = Settings.isOptionA(context);
        boolean flag_nihongoanki = Settings.isOptionB(context);
        boolean flag_nihongoanki_kanji = Settings.isOptionC(context);
        boolean flag_nihongoanki_kigo = Settings.isOptionD(context);
        boolean flag_reibun = Settings.isOptionE(context);
        boolean flag_study = Settings.isOptionLowerA(context);
        boolean flag_meishi = Settings.isOptionLowerB(context);
        boolean flag_koyumeishi = Settings.isOptionLowerC(context);
        boolean flag_yakuseimeishi = Settings.isOptionLowerD(context);
        boolean flag_doushi = Settings.isOptionLowerE(context);
        boolean flag_keiyoushi = Settings.isOptionLowerF(context);
        boolean flag_fukushi = Settings.isOptionLowerG(context);
        boolean flag_hinshi_sonota = Settings.isOptionLowerH(context);
        boolean flag_bookmark = Settings.isOption6(context);
        boolean flag_ichiban = Settings.isOption7(context);
        // The seven type flags map in order to ranges 10 through 70, and the eight part-of-speech
        // flags to ranges 10 through 80.
        String questionTypeSql = SqlFilters.buildQuestionTypeFilter(flag_jpnCategory, flag_anki, flag_chinese2nihongo, flag_nihongoanki, flag_nihongoanki_kanji, flag_nihongoanki_kigo, flag_reibun);
        String hinshiSql = SqlFilters.buildHinshiFilter(flag_study, flag_meishi, flag_koyumeishi, flag_yakuseimeishi, flag_doushi, flag_keiyoushi, flag_fukushi, flag_hinshi_sonota);
        // Placeholders bind in order: text, level, unit, then the bookmark and seigo alternatives,
        // so the five-element array below must follow that order.
        String basesql = "select count(*) from unit_tango, tango, question where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.unit_no = ? and unit_tango.tango_no = question.tango_no and (question.bookmark = 1 or question.bookmark = ?) and (question.seigo = 0 or question.seigo = ?) and tango.no = unit_tango.tango_no ";
        String sql = basesql + questionTypeSql + hinshiSql;

        String[] astring0 = new String[5];
        String text_no = Integer.toString(unitKey.getTextNo());
        astring0[0] = text_no;
        String level_no = Integer.toString(unitKey.getLevelNo());
        astring0[1] = level_no;
        String unit_no = Integer.toString(unitKey.getUnitNo());
        astring0[2] = unit_no;
        // Parameter 4 comes from option 6 and parameter 5 from the negation of option 7, both
        // through TabSplitter.toBit.
        String not_bookmark = TabSplitter.toBit(flag_bookmark);
        astring0[3] = not_bookmark;
        String not_ichiban = TabSplitter.toBit(!flag_ichiban);
        astring0[4] = not_ichiban;

        NihongoDbHelper nihongodbhelper0 = new NihongoDbHelper(context);
        SQLiteDatabase sqlitedatabase0 = nihongodbhelper0.getReadableDatabase();

        Logger.logDebug(this, sql);
        cursor = sqlitedatabase0.rawQuery(sql, astring0);
        int moji_su = -1;
        if (cursor.moveToNext())
        {
            int seigo_no = cursor.getInt(0);
            moji_su = seigo_no;
        }

        // Total count over every question type, without the bookmark and answer filters.
        Locale locale = AppLocale.getLocale();
        // In the Japanese locale the first type range, 10 to 19, is dropped; elsewhere all seven
        // flags are true, so the filter is empty. The part-of-speech filter is not applied in this
        // pass.
        String totalSql = basesql + SqlFilters.buildQuestionTypeFilter(!locale.equals(Locale.JAPANESE), true, true, true, true, true, true);
        astring0[3] = TabSplitter.toBit(false);
        astring0[4] = TabSplitter.toBit(true);

        cursor = sqlitedatabase0.rawQuery(totalSql, astring0);
        int total = cursor.moveToNext() ? cursor.getInt(0) : -1;

        int[] nums = {moji_su, total};
        return nums;
    }
    private final StudyUnit unitKey;

    /**
     * Held in a field so that BackgroundTask's cleanup step can close it after compute returns or
     * throws.
     */
    private Cursor cursor;
}
