/*
 * Renders a markup string as a row of cells that wrap like text, each cell showing base text with
 * an optional reading above it. setText parses segments written as |base=reading| into cells. Each
 * cell is inflated from the cellId layout and holds two TextViews found by the tags HONBUN and
 * FURIGANA. relayout first places every cell in one row. During onMeasure, layoutCells wraps the
 * cells into lines by measuring text widths, splitting cells that overflow and moving cells that
 * may not start a line. Cells are reused through static pools keyed by layout id, and each pool
 * list is locked on itself.
 */
package jp.co.garnorio.nihongo.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import res.Styleable;

public class FuriganaTextView extends RelativeLayout {
    /**
     * Pools are shared by every instance that uses the same cell layout id and are created lazily
     * in getCellPool; setText, getCell and getBaseline each lock the list before reading or
     * changing it.
     */
    private static final SparseArray<List<View>> cellPools = new SparseArray<>();

    private Context context;
    /**
     * Read from the JAPANESE attribute; when true, applyLocale treats the display locale as
     * Japanese whatever locale is passed in.
     */
    private boolean japaneseMode;
    private boolean furiganaEnabled;
    private boolean keepKanaSpace;
    /**
     * The layout resource inflated for each cell; it must contain TextViews tagged "honbun" and
     * "furigana" whose layout params are LinearLayout.LayoutParams, because the visibility helpers
     * cast to that type.
     */
    private int cellId;
    /**
     * Cells in display order; after prepareCell, cell i has view id i + 1, and the RelativeLayout
     * rules refer to cells by that id.
     */
    private List<View> cells;
    /**
     * The pool for cellId, or null when the view has no attributes and setCellId was never called;
     * while it is null, setText does not return old cells to any pool.
     */
    private List<View> recycledCells;
    private String text;
    private String honbun;
    /**
     * Caps the number of lines: runLength starts at 1 and grows with each new line, and once it
     * reaches this value every remaining cell stays on the last line. 0 means no limit.
     */
    private int maxRunLength;
    /**
     * Pixel cap applied to the width in onMeasure; 0 means no cap.
     */
    private int maxWidth;

    public FuriganaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Walks depth-first but does not descend into a FuriganaTextView, so its own cell children are
     * never visited.
     */
    public static void applyLocaleRecursive(
            View view, Locale locale, boolean furiganaEnabled, boolean keepKanaSpace) {

        if (view instanceof FuriganaTextView) {
            FuriganaTextView tv = (FuriganaTextView)view;
            tv.applyLocale(locale, furiganaEnabled, keepKanaSpace);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                applyLocaleRecursive(
                        vg.getChildAt(i), locale, furiganaEnabled, keepKanaSpace);
            }
        }
    }

    private void applyLocale(Locale inputLocale, boolean furiganaEnabled, boolean keepKanaSpace) {
        // Get display locale
        Locale locale = japaneseMode ? Locale.JAPANESE : inputLocale;

        // Locale.equals compares language, country and variant, so a locale that carries a country
        // or variant does not match Locale.JAPANESE and furigana is turned off.
        setFuriganaOptions(locale.equals(Locale.JAPANESE) ? furiganaEnabled : false, keepKanaSpace);
    }

    public void setFuriganaOptions(boolean furiganaEnabled, boolean keepKanaSpace) {
        // When nothing changes, the cells are not rebuilt; otherwise the text is parsed again so
        // that setFuriganaVisibility runs for every new cell.
        if (this.furiganaEnabled == furiganaEnabled && this.keepKanaSpace == keepKanaSpace)
            return;

        this.furiganaEnabled = furiganaEnabled;
        this.keepKanaSpace = keepKanaSpace;

        setText(this.getText());
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
        // Cells that are already shown stay in use and go into the new pool on the next setText.
        this.recycledCells = getCellPool(cellId);
    }

    public String getText() { return text; }

    public String getHonbun() { return honbun; }

    /**
     * Example: "今日|明日=あした|です" gives a plain cell "今日", a cell "明日" with reading "あした", and a plain
     * cell "です", so honbun becomes "今日明日です".
     */
    public void setText(String text) {
        // setText may be called on other threads
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();

        // Off the main thread the call is queued with post and returns at once, so getText returns
        // the old text until the posted call runs.
        if (myLooper != mainLooper) {
            post(() -> setTextOnUi(text));
            return;
        }

        this.text = text;

        StringBuilder honbun = new StringBuilder();

        // Old cells go back to the pool before parsing, so getCell below can take them again at
        // once; this works because relayout removes all children before adding cells again.
        if (recycledCells != null) {
            synchronized (recycledCells) {
                recycledCells.addAll(cells);
            }
        }

        cells.clear();

        if (text != null) {
            // Parse text
            int first = text.indexOf(SEP);
            int strlen = text.length();
            int rest = 0;

            while (first != -1) {
                if (first != rest) {
                    String plain = text.substring(rest, first);
                    addPlainCell(plain, honbun);
                }

                // Each opening SEP needs an EQ and a closing SEP after it; if either is missing,
                // indexOf returns -1 and substring throws.
                int midst = text.indexOf(EQ, first + 1);
                String kanji = text.substring(first + 1, midst);
                int last = text.indexOf(SEP, midst + 1);
                String kana = text.substring(midst + 1, last);

                addCell(kanji, kana, honbun);

                rest = last + 1;
                // Stops when the closing separator is the last character, so no empty plain cell
                // is added.
                if (rest >= strlen)
                    break;
                first = text.indexOf(SEP, rest);
            }

            if (rest < strlen) {
                String plain = text.substring(rest);
                addPlainCell(plain, honbun);
            }
        }

        this.honbun = honbun.toString();
        // The content description gets the base text without readings.
        this.setContentDescription(this.honbun);
        relayout();
    }

    private void setTextOnUi(String text) {
        setText(text);
    }

    /**
     * Plain cells pass a null reading, which TextView shows as empty text.
     */
    private void addCell(String kanji, String kana, StringBuilder honbun) {
        View cell = getCell();

        TextView honbunTv = cell.findViewWithTag(HONBUN);
        honbunTv.setText(kanji);

        TextView furiganaTv = cell.findViewWithTag(FURIGANA);
        furiganaTv.setText(kana);

        // Visibility depends on the base text set just above, so this call must come after it.
        setFuriganaVisibility(cell);
        cells.add(cell);
        honbun.append(kanji);
    }

    private void addPlainCell(String plain, StringBuilder honbun) {
        addCell(plain, null, honbun);
    }

    /**
     * Places every cell in one row: the first at the top left, each later cell to the right of the
     * one before it. Line wrapping is done later by layoutCells during measure.
     */
    private void relayout() {
        removeAllViews();
        if (cells.size() != 0) {
            View cell0 = prepareCell(0);
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams)cell0.getLayoutParams();
            setFirstCellRules(lp0);
            addView(cell0);

            for (int i = 1; i < cells.size(); ++i) {
                View celli = prepareCell(i);
                RelativeLayout.LayoutParams lpi = (RelativeLayout.LayoutParams)celli.getLayoutParams();
                setInlineRules(lpi, i);
                addView(celli);
            }
        }

        // onMeasure skips layoutCells in this case, so the single TextView wraps by itself instead
        // of being split into cells; getCell otherwise limits it to one line.
        if (!furiganaEnabled && cells.size() == 1) {
            // A single cell without furigana may wrap onto several lines
            TextView honbunTv = cells.get(0).findViewWithTag(HONBUN);
            honbunTv.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * addRule(verb, 0) removes a rule; this matters because reused cells keep the layout params
     * from their last placement.
     */
    private void setFirstCellRules(RelativeLayout.LayoutParams lp) {
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Clear stale values like RelativeLayout.ALIGN_TOP
        lp.addRule(RelativeLayout.BELOW, 0);
        lp.addRule(RelativeLayout.ALIGN_TOP, 0);
        lp.addRule(RelativeLayout.RIGHT_OF, 0);
    }

    /**
     * i is the id of the previous cell, because cell i - 1 has id i.
     */
    private void setInlineRules(RelativeLayout.LayoutParams lp, int i) {
        lp.addRule(RelativeLayout.ALIGN_TOP, i);
        lp.addRule(RelativeLayout.RIGHT_OF, i);

        // Clear stale values like RelativeLayout.ALIGN_PARENT_TOP
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        lp.addRule(RelativeLayout.BELOW, 0);
    }

    /**
     * Puts the cell at the left edge below the previous cell, which is on the line above; setting
     * ALIGN_PARENT_LEFT is also what isNotAlignedLeft tests to find the start of a line.
     */
    private void setNewLineRules(RelativeLayout.LayoutParams lp, int i) {
        lp.addRule(RelativeLayout.BELOW, i);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Clear stale values like RelativeLayout.ALIGN_PARENT_TOP
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.addRule(RelativeLayout.ALIGN_TOP, 0);
        lp.addRule(RelativeLayout.RIGHT_OF, 0);
    }

    /**
     * Keeps the part of the overflowing cell that fits in line_space_left and moves the tail into
     * a new cell at cellNum, adding it to both cells and the children so their indices stay equal;
     * prepareCell gives it an id when the layout loop reaches it.
     */
    private void insertOverflowCell(
            View overflow, int cellNum, int cellWidth, int line_space_left) {

        // Insert celli
        View celli = this.getCell();
        TextView furiganaj = overflow.findViewWithTag(FURIGANA);
        if (furiganaj.getVisibility() == VISIBLE) {
            // Calculate overflow furigana
            TextView furiganai = celli.findViewWithTag(FURIGANA);
            // The reading is split only when it is visible.
            splitText(furiganaj, furiganai, cellWidth, line_space_left);
        }
        // Calculate overflow honbun
        TextView honbunj = overflow.findViewWithTag(HONBUN);
        TextView honbuni = celli.findViewWithTag(HONBUN);
        splitText(honbunj, honbuni, cellWidth, line_space_left);

        setFuriganaVisibility(celli);
        cells.add(cellNum, celli);

        addView(celli, cellNum);
    }

    /**
     * Guesses the split point from the share of the width, steps back until the prefix fits, then
     * steps back over pairs that may not be broken. Example: 10 characters, cellWidth 200, space
     * 90 gives pos 4; if those 4 measure 95, pos becomes 3; if character 3 is "。", pos becomes 2.
     * Because the callers only split when cellWidth exceeds the space, pos stays below the length
     * and charAt(pos) stays in range.
     */
    private void splitText(
            TextView tvj, TextView tvi, int cellWidth, int line_space_left) {

        // Move overflow text to overflow cell
        String textj = tvj.getText().toString();

        // Estimate the split position from the width ratio
        int pos = (int)Math.floor((double) textj.length() * line_space_left / cellWidth);

        while (pos > 0) {
            String part = textj.substring(0, pos);
            float wi = Layout.getDesiredWidth(part, tvj.getPaint());
            if (wi <= line_space_left) {
                break;
            }
            pos -= 1;
        }

        // Back to see punctuation mark
        while (pos > 0) {
            char c0 = textj.charAt(pos - 1); // order is important
            char c1 = textj.charAt(pos);
            if (!canBreakBetween(c0, c1))
                break;
            --pos;
        }

        // If pos reaches 0, the whole text moves to the new cell and the original cell is left
        // empty.
        tvj.setText(textj.substring(0, pos));
        tvi.setText(textj.substring(pos));
    }

    /**
     * Runs only when the base text starts with U+3000 and is not empty (hideLeadingSpace checks
     * the length). The space stays alone in this cell, and the rest of the base text and the whole
     * reading move into a new cell at cellNum.
     */
    private void moveLeadingSpace(View overflow, int cellNum) {
        TextView honbunTv = overflow.findViewWithTag(HONBUN);
        String honbun = honbunTv.getText().toString();
        if (honbun.charAt(0) != 0x3000) {
            return;
        }

        View celli = this.getCell();
        TextView honbunTvi = celli.findViewWithTag(HONBUN);
        honbunTv.setText(honbun.substring(0, 1));
        honbunTvi.setText(honbun.substring(1));

        TextView furiganaTv = overflow.findViewWithTag(FURIGANA);
        String furigana = furiganaTv.getText().toString();

        TextView furiganaTvi = celli.findViewWithTag(FURIGANA);
        furiganaTv.setText("");
        furiganaTvi.setText(furigana);

        setFuriganaVisibility(celli);
        cells.add(cellNum, celli);

        addView(celli, cellNum);
    }

    /**
     * A cell that starts a new line has its leading U+3000 space hidden with GONE, after any text
     * following the space is split off into its own cell; prepareCell makes the text visible again
     * on the next layout pass.
     */
    private void hideLeadingSpace(View overflow, int i) {
        TextView tv = overflow.findViewWithTag(HONBUN);
        String honbun = tv.getText().toString();
        if (honbun.length() <= 0 || honbun.charAt(0) != 0x3000)
            return;

        if (honbun.length() != 1) {
            moveLeadingSpace(overflow, i);
        }

        tv.setVisibility(View.GONE);
    }

    /**
     * Returns the width of the longest prefix that fits lineWidth, counting the reading unless it
     * is INVISIBLE; a result of 0 means no part of the base text fits and the cell must go to a
     * new line.
     */
    private float getFittedWidth(View cell, int lineWidth) {
        int cellWidth = getCellWidth(cell);

        TextView furiganaTv = cell.findViewWithTag(FURIGANA);
        float furigana = furiganaTv.getVisibility() != View.INVISIBLE ?
                getFittedTextWidth(furiganaTv, cellWidth, lineWidth) : 0;

        TextView honbunTv = cell.findViewWithTag(HONBUN);
        float honbun = getFittedTextWidth(honbunTv, cellWidth, lineWidth);

        return honbun != 0 ? Math.max(furigana, honbun) : 0;
    }

    /**
     * Uses the same search as splitText but only measures; the caller guarantees cellWidth exceeds
     * lineWidth, so the guessed pos stays inside the text.
     */
    private float getFittedTextWidth(
            TextView tv, int cellWidth, int lineWidth) {

        String text = tv.getText().toString();

        // Estimate the split position from the width ratio
        int pos = (int)Math.floor(((double) text.length() * lineWidth) / cellWidth);

        while (pos > 0) {
            String part = text.substring(0, pos);
            float wi = Layout.getDesiredWidth(part, tv.getPaint());
            if (wi <= lineWidth) {
                break;
            }
            pos -= 1;
        }

        // Back to see punctuation mark
        while (pos > 0) {
            char c0 = text.charAt(pos - 1); // order is important
            char c1 = text.charAt(pos);
            if (!canBreakBetween(c0, c1))
                break;
            --pos;
        }

        // 0 means no character fits, or that only pairs that may not be broken were left to step
        // back over.
        if (pos == 0)
            return 0;

        return Layout.getDesiredWidth(text.substring(0, pos), tv.getPaint());
    }

    /**
     * Uses the same parse as setText but builds no cells. It is static synchronized, so it takes
     * the same class lock as getCellPool.
     */
    public static synchronized String toPlainText(String text) {
        StringBuilder plain = new StringBuilder();

        if (text == null)
            return plain.toString();

        int first = text.indexOf(SEP);
        int strlen = text.length();
        int rest = 0;

        // Append kanji only
        while (first != -1) {
            if (first != rest) {
                String part = text.substring(rest, first);
                plain.append(part);
            }

            int midst = text.indexOf(EQ, first + 1);
            String kanji = text.substring(first + 1, midst);
            plain.append(kanji);

            int last = text.indexOf(SEP, midst + 1);

            rest = last + 1;
            if (rest >= strlen)
                break;

            first = text.indexOf(SEP, rest);
        }

        if (rest < strlen) {
            String part = text.substring(rest);
            plain.append(part);
        }

        return plain.toString();
    }

    /**
     * Returns the smaller of the first-character widths of the two texts when both are nonzero,
     * and otherwise the nonzero one. For example, a base width of 30 and a reading width of 12
     * give 12. advanceLine uses this to decide whether any split can fit.
     */
    private float getMinCellWidth(View cell) {
        float furigana;

        TextView furiganaTv = cell.findViewWithTag(FURIGANA);

        if (furiganaTv.getVisibility() != View.INVISIBLE) {
            furigana = getFirstCharWidth(furiganaTv);
        } else {
            furigana = 0;
        }

        TextView honbunTv = cell.findViewWithTag(HONBUN);
        float honbun = getFirstCharWidth(honbunTv);

        if (honbun > 0) {
            return furigana > 0 ? Math.min(furigana, honbun) : honbun;
        }

        return furigana;
    }

    private float getFirstCharWidth(TextView tv) {
        String str = tv.getText().toString();
        if (!str.isEmpty()) {
            str = str.substring(0, 1);
            return Layout.getDesiredWidth(str, tv.getPaint());
        }
        return 0;
    }

    /**
     * setFirstCellRules and setNewLineRules add ALIGN_PARENT_LEFT and setInlineRules clears it, so
     * a result of true means the cell does not start a line.
     */
    private boolean isNotAlignedLeft(RelativeLayout.LayoutParams lp) {
        return lp.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] == 0;
    }

    private boolean isKatakana(char ch) {
        // Covers U+30A1 through U+30FC only; U+30A0 and U+30FD to U+30FF are outside the range.
        return ch >= 0x30A1 && ch <= 0x30FC; // Katakana block
    }

    private boolean isAllKatakana(String str) {
        int strlen = str.length();
        for (int i = 0; i < strlen; ++i) {
            if (!isKatakana(str.charAt(i)))
                return false;
        }

        // An empty string counts as all katakana.
        return true;
    }

    private static synchronized List<View> getCellPool(int cellId) {
        List<View> result = cellPools.get(cellId);
        if (result == null) {
            result = new ArrayList<>();
            cellPools.put(cellId, result);
        }
        return result;
    }

    /**
     * Takes the most recently pooled cell, or inflates a new one with this view as the parent so
     * that it gets RelativeLayout.LayoutParams without being attached. The base text is limited to
     * one line because relayout may have lifted that limit on a reused cell.
     */
    private View getCell() {
        View cell = null;
        if (recycledCells != null) {
            synchronized (recycledCells) {
                int size = recycledCells.size();
                if (size != 0) {
                    cell = recycledCells.remove(size - 1);
                }
            }
        }

        if (cell == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context.getApplicationContext());
            cell = inflater.inflate(cellId, this, false);
        }

        TextView tv = cell.findViewWithTag(HONBUN);
        tv.setMaxLines(1);

        return cell;
    }

    /**
     * With furigana off, the reading is collapsed to zero size. For all-katakana base text with
     * furigana on, it is shown when keepKanaSpace is set and otherwise hidden but keeps its
     * height. For any other text with furigana on, it is shown.
     */
    private void setFuriganaVisibility(View cell) {
        TextView furiganaTv = cell.findViewWithTag(FURIGANA);
        TextView honbunTv = cell.findViewWithTag(HONBUN);

        String honbu = honbunTv.getText().toString();

        // All-katakana cells keep only the furigana height unless keepKanaSpace is set
        if (isAllKatakana(honbu)) {
            if (furiganaEnabled) {
                if (!keepKanaSpace) {
                    setInvisibleWithHeight(furiganaTv);
                    return;
                }
                setVisible(furiganaTv);
                return;
            }
        } else if (furiganaEnabled) {
            setVisible(furiganaTv);
            return;
        }

        setInvisible(furiganaTv);
    }

    /**
     * Zero width and height make the hidden reading take no space; getCellWidth also counts an
     * INVISIBLE reading as zero width.
     */
    private void setInvisible(TextView tv) {
        tv.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tv.getLayoutParams();
        lp.width = 0;
        lp.height = 0;
        tv.setLayoutParams(lp);
    }

    private void setInvisibleWithHeight(TextView tv) {
        tv.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tv.getLayoutParams();
        lp.width = 0;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(lp);
    }

    private void setVisible(TextView tv) {
        LinearLayout.LayoutParams lp;

        tv.setVisibility(VISIBLE);
        lp = (LinearLayout.LayoutParams)tv.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(lp);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        furiganaEnabled = true;
        keepKanaSpace = true;
        cells = new LinkedList<>();
        maxRunLength = 0;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FURIGANA_TEXT_VIEW);
            cellId = a.getResourceId(Styleable.CELL_LAYOUT, 0);
            recycledCells = getCellPool(cellId);
            japaneseMode = a.getBoolean(Styleable.JAPANESE, false);
            String text = a.getString(Styleable.TEXT);
            if (isInEditMode() && text == null) {
                text = a.getString(Styleable.PREVIEW_TEXT);
                if (text != null && text.startsWith("@string/")) {
                    Resources res = context.getResources();
                    int id = res.getIdentifier(text,null ,null);
                    text = res.getString(id);
                }
            }
            if (text != null) {
                this.setText(text);
            }
            maxRunLength = a.getInt(Styleable.MAX_RUN_LENGTH, 0);
            maxWidth = (int)a.getDimension(Styleable.MAX_WIDTH, 0);
            a.recycle();
        }
    }

    // Returns true when c1 must stay on the same line as c0: small kana, prolonged
    // sound mark and punctuation never start a line, and digits are kept together.
    private boolean canBreakBetween(char c0, char c1) {
        String uhal = "ぁぃぅぇぉっゃゅょゎゕゖ゛゜ァィゥェォッャュョヮヵヶー、。，！";
        if (uhal.indexOf(c1) != -1)
            return true;


        // Two digits in a row, as in "12", are kept together.
        String nums = "0123456789";
        if (nums.indexOf(c0) != -1)
            if (nums.indexOf(c1) != -1)
                return true;

        return false;
    }

    /**
     * Passes NUL as c0 so that only the check on c1 applies; the base text must not be empty, or
     * charAt(0) throws.
     */
    private boolean cannotBreakBefore(View cell) {
        TextView tv = cell.findViewWithTag(HONBUN);
        String str = tv.getText().toString();
        return canBreakBetween((char) 0, str.charAt(0));
    }

    private int advanceLine(View cell, int pos, int lineWidth, int i) {
        int cellWidth = getCellWidth(cell);
        int new_pos = pos + cellWidth;

        if (new_pos > lineWidth) {
            // The cell overflows the line; split it if its first character fits
            float minCellWidth = getMinCellWidth(cell);
            int space_left = lineWidth - pos;
            if (minCellWidth <= space_left) {
                insertOverflowCell(cell, i + 1, cellWidth, space_left);
            }
            return 0;
        }

        return new_pos % lineWidth;
    }

    /**
     * lineWidth holds the current x offset. A cell that may not start a line pulls the previous
     * cell down with it: i steps back, the previous cell gets the new-line rules, and the loop
     * then handles the current cell again after it.
     */
    private void layoutCells(int totalWidth) {

        int contentWidth = totalWidth - getPaddingStart() - getPaddingEnd();
        // With no room for content, the cells keep the one-row rules from relayout.
        if (contentWidth <= 0)
            return;

        if (cells.size() != 0) {
            View cell0 = prepareCell(0);
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams)cell0.getLayoutParams();
            setFirstCellRules(lp0);

            int lineWidth = advanceLine(cell0, 0, contentWidth, 0);

            int runLength = 1;
            for (int i = 1; i < cells.size(); ++i) {
                View cell = prepareCell(i);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)cell.getLayoutParams();

                if (maxRunLength == 0 || runLength < maxRunLength) { // if the run is short enough
                    if (lineWidth == 0) {
                        if (cannotBreakBefore(cell)) {

                            View celli = this.cells.get(i - 1);
                            RelativeLayout.LayoutParams lpi =
                                    (RelativeLayout.LayoutParams) celli.getLayoutParams();

                            if (isNotAlignedLeft(lpi)) {
                                // Move the previous cell to the new line as well
                                cell = celli;
                                lp = lpi;
                                --i;
                            }
                        }
                    } else {
                        int fitting_widthL = getCellWidth(cell);
                        if (fitting_widthL + lineWidth > contentWidth) {
                            float fittedWidth = getFittedWidth(cell, contentWidth - lineWidth);
                            if (fittedWidth != 0) {
                                setInlineRules(lp, i);
                                lineWidth = advanceLine(cell, lineWidth, contentWidth, i);
                                continue;
                            }

                            if (cannotBreakBefore(cell)) {

                                View celli = this.cells.get(i - 1);
                                RelativeLayout.LayoutParams lpi =
                                        (RelativeLayout.LayoutParams) celli.getLayoutParams();

                                if (isNotAlignedLeft(lpi)) {
                                    // Move the previous cell to the new line as well
                                    cell = celli;
                                    lp = lpi;
                                    --i;
                                }
                            }
                        } else {
                            setInlineRules(lp, i);
                            // The fit check keeps the sum at or below contentWidth, so the modulo
                            // gives 0 only when the line is filled exactly, which sends the next
                            // cell to a new line.
                            lineWidth = (lineWidth + getCellWidth(cell)) % contentWidth;
                            continue;
                        }
                    }
                } else {
                    // Line limit reached: keep the rest on the last line
                    setInlineRules(lp, i);
                    continue;
                }

                // Start a new line
                setNewLineRules(lp, i);
                ++runLength;

                // i + 1 is where any text split off after a leading space is inserted.
                hideLeadingSpace(cell, i + 1);
                lineWidth = advanceLine(cell, 0, contentWidth, i);
            }
        }

        // A new layout pass is requested because the rules were changed during measure.
        requestLayout();
        invalidate();
    }

    /**
     * Ids start at 1 because addRule treats 0 as removing a rule. The base text is made visible
     * again to undo hideLeadingSpace from an earlier pass.
     */
    private View prepareCell(int cellNum) {
        View cell = cells.get(cellNum);
        cell.setId(cellNum + 1);
        TextView honbun = cell.findViewWithTag(HONBUN);
        honbun.setVisibility(View.VISIBLE);

        return cell;
    }

    /**
     * Returns the wider of the two texts, truncated to int; a reading that is INVISIBLE counts as
     * 0.
     */
    private int getCellWidth(View cell) {
        TextView furiganaTv = cell.findViewWithTag(FURIGANA);
        TextView honbunTv = cell.findViewWithTag(HONBUN);

        int furiganaWidth = furiganaTv.getVisibility() == View.INVISIBLE ? 0 :
                (int)Layout.getDesiredWidth(furiganaTv.getText(), furiganaTv.getPaint());
        int honbunWidth = (int)Layout.getDesiredWidth(honbunTv.getText(), honbunTv.getPaint());

        return Math.max(furiganaWidth, honbunWidth);
    }

    /**
     * Adds the top padding, the cell's top padding, the reading's measured height and the base
     * text's baseline. With no cells, a pooled or new cell holding BASE is used for the
     * measurement and then returned to the pool.
     */
    @Override
    public int getBaseline() {
        TextView honbunTv;
        TextView furiganaTv;
        View cell;

        if (cells.size() != 0) {
            cell = cells.get(0);
            furiganaTv = cell.findViewWithTag(FURIGANA);
            honbunTv = cell.findViewWithTag(HONBUN);
        } else { // Measure with a placeholder cell when there is no text
            cell = getCell();
            furiganaTv = cell.findViewWithTag(FURIGANA);
            furiganaTv.setText(BASE);
            honbunTv = cell.findViewWithTag(HONBUN);
            honbunTv.setText(BASE);
            setFuriganaVisibility(cell);

            if (recycledCells != null) {
                synchronized (recycledCells) {
                    recycledCells.add(cell);
                }
            }
        }

        return getPaddingTop()
                + cell.getPaddingTop()
                + furiganaTv.getMeasuredHeight()
                + honbunTv.getBaseline();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A positive start or end margin throws, and the message names the view's resource entry.
        if ((lp.getMarginStart() > 0 || lp.getMarginEnd() > 0)) {
            // Start and end margins are not supported
            String name = getContext().getResources().getResourceEntryName(getId());
            throw new RuntimeException(
                    "Invalid margin for FuriganaTextView. View name="+name);
        }

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (measuredWidth < 0)
            measuredWidth = 0;

        // An unspecified width of 0, or any width at or above maxWidth, is replaced by maxWidth;
        // smaller widths are kept.
        if (maxWidth != 0 && (measuredWidth == 0 || measuredWidth >= maxWidth))
            measuredWidth = maxWidth;

        // Wrapping runs unless there is a single cell without furigana. When the width mode is not
        // AT_MOST, it needs an exact width or an exact height; when it is AT_MOST, it needs a
        // height that is exact or AT_MOST.
        if ((furiganaEnabled || cells.size() != 1) &&
                (widthMode != MeasureSpec.AT_MOST
                        ? widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY
                        : heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST)) {
            layoutCells(measuredWidth);
        }

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredWidth, widthMode),
                heightMeasureSpec);
    }

    /**
     * SEP opens and closes a segment and EQ divides the base text from its reading; HONBUN and
     * FURIGANA are the view tags in the cell layout, and BASE is the sample text getBaseline
     * measures with.
     */
    private static final String SEP = "|";
    private static final String EQ = "=";
    private static final String BASE = "あ";
    private static final String HONBUN = "honbun";
    private static final String FURIGANA = "furigana";
};
