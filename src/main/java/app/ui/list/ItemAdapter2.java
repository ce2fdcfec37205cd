/*
 * RecyclerView adapter over its own copy of a unit's WordItem list that tracks one selected row
 * and each item's bookmark flag. onBindViewHolder fills each row from the item and the plan
 * settings. It wires a row click to the Listener and a bookmark toggle to a scheduled
 * BookmarkUpdate, and gives each view a transition name built from the row text.
 * ItemViewHolder.getTransitionPairs rebuilds the same names, so the two must change together.
 * Positions are looked up by item number through positionOf, which falls back to row 0.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import jp.co.garnorio.nihongo.util.CheckableMaterialButton;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import res.R;
import app.ui.screen.FuriganaHelper;
import app.startup.Gates;
import app.startup.Settings;
import app.study.Question;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.study.WordItem;
import app.study2.BookmarkUpdate;

/**
 * アイテム選択リストアダプタークラス
 */
public class ItemAdapter2 extends RecyclerView.Adapter<ItemAdapter2.ItemViewHolder> {

    /** アクティビティコンテキスト */
    private final Context context;

    /** イベントリスナー */
    private final Listener listener;

    /** StudyUnit */
    private final StudyUnit unit;

    /** リソースID */
    private final int layoutResId;

    /** アイテムリスト */
    private final ArrayList items = new ArrayList();

    /**
     * Index of the selected row, or -1 for none; notifications are sent only for values between 0
     * and size-1.
     */
    private int selectedPosition;

    /**
     * コンストラクタ。
     */
    ItemAdapter2(BaseActivity activity, StudyUnit unit, ArrayList adapterList, int startPosition, Listener listener, int layoutResId) {
        context = activity.getApplicationContext();
        this.listener = listener;
        this.unit = unit;
        this.layoutResId = layoutResId;

        // Items are copied into the adapter's own list, so clear empties this list and not the
        // caller's.
        items.addAll(adapterList);
        selectedPosition = startPosition;
    }

    /**
     * アイテム選択時のイベントを処理する。
     *
     * @param holder       アイテムのビューホルダー
     * @param selectedItem 選択されたアイテムの項目
     * @param view         クリックされたビュー
     */
    private void onItemClicked(ItemViewHolder holder, WordItem selectedItem, View view) {
        // The position is read at click time rather than captured at bind time, so it stays
        // correct after rows move.
        int position = holder.getBindingAdapterPosition();
        setSelectedPosition(position);
        listener.onUnitItemSelected(unit, selectedItem.getItemNo(), items, holder);
    }

    /**
     * ブックマークボタン状態変更時のイベントを処理する。
     */
    private void onBookmarkChanged(WordItem item, CheckableMaterialButton button, boolean checked) {
        // Runs only for user toggles, because onBindViewHolder detaches this listener while it
        // sets the checked state. The model changes first, then the update is scheduled, and the
        // listener receives the item number.
        item.setBookmarked(checked);
        new BookmarkUpdate(context, item).schedule();
        listener.onSelectionChanged(item.getItemNo());
    }

    /**
     * アイテムリストを消去する。
     */
    public void clear() {
        items.clear();
    }

    /**
     * ブックマーク状態の配列を取得する。
     *
     * @return ブックマーク状態の配列
     */
    boolean[] getCheckedStates() {
        // Holds one entry per current row, in row order; restoreChecked expects this same order
        // and length.
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); ++i) {
            checked[i] = ((WordItem) items.get(i)).isBookmarked();
        }
        return checked;
    }

    /**
     * チェックされたアイテムの数を取得する。
     *
     * @return チェック済みの数
     */
    public int countChecked() {
        int count = 0;
        for (int pos = 0; pos < items.size(); ++pos) {
            // Counts the items whose isSeigo is true, the same flag the seigo mark shows.
            if (((WordItem) items.get(pos)).isSeigo()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * 現在の項目数を取得する。
     *
     * @return 項目数
     */
    public int size() {
        return items.size();
    }

    /**
     * 項目IDに対応する位置を取得する。
     *
     * @param id Item ID
     * @return IDに対応する位置
     */
    public int positionOf(int id) {
        // Linear scan for the first item with this number. A number that is not found, and any id
        // in an empty list, gives 0. Example: for items numbered 10, 11 and 12, id 11 gives 1 and
        // id 99 gives 0.
        int position = 0;

        // ID値が一致する位置を求める
        for (; position < items.size(); ++position) {
            if (((WordItem) items.get(position)).getItemNo() == id) {
                break;
            }
        }

        // 一致が見つからなかった場合は位置0を対応させる
        if (position == items.size()) {
            position = 0;
        }
        return position;
    }

    /**
     * チェック率を取得する。
     *
     * @return チェック率
     */
    public String getCheckedPercentText() {
        // Float division: 3 of 8 gives 0.375, which is formatted as 37.5%. An empty list divides 0
        // by 0.
        return new DecimalFormat("##0.0%").format((float) countChecked() / items.size());
    }

    /**
     * 選択された項目IDを返す。
     *
     * @return 選択された項目ID
     */
    int getSelectedId() {
        // Returns 0 when no valid row is selected; BaseListFragment reads 0 as no selection.
        if ((selectedPosition >= 0) && (selectedPosition < items.size())) {
            return ((WordItem) items.get(selectedPosition)).getItemNo();
        }
        return 0;
    }

    /**
     * 表示状態(選択位置)を保存する。
     *
     * @param outState 保存先バンドル
     */
    public void saveState(Bundle outState) {
        outState.putInt("selectedPosition", selectedPosition);
    }

    /**
     * 選択された位置を変更する。
     *
     * @param position 選択位置
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;

        // The old and the new row are each redrawn only when inside the list, so setting -1 just
        // clears the old highlight. Setting the same position again redraws that row twice.
        if ((oldPosition >= 0) && (oldPosition < items.size())) {
            notifyItemChanged(oldPosition);
        }
        if ((selectedPosition >= 0) && (selectedPosition < items.size())) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * 指定IDのアイテムのブックマークを変更する。
     *
     * @param id      アイテムのID
     * @param checked ブックマーク
     */
    void setCheckedById(int id, boolean checked) {
        // An unknown id changes row 0. The row is redrawn only when the flag actually changes.
        int position = positionOf(id);
        WordItem item = (WordItem) items.get(position);
        if (item.isBookmarked() != checked) {
            item.setBookmarked(checked);
            notifyItemChanged(position);
        }
    }

    /**
     * 指定IDのアイテムのブックマークを復元する。
     *
     * @param id         アイテムのIDリスト
     * @param savedChecked アイテムのブックマーク状態リスト
     */
    void restoreCheckedById(int[] id, boolean[] savedChecked) {
        // id and savedChecked are parallel arrays; the first matching index wins, and items
        // without a match are left alone. The nested loop costs items times ids.
        for (int itemIdx = 0; itemIdx < items.size(); ++itemIdx) {
            WordItem item = (WordItem) items.get(itemIdx);
            int itemId = item.getItemNo();
            for (int idx = 0; idx < id.length; ++idx) {
                if (itemId == id[idx]) {
                    if (item.isBookmarked() != savedChecked[idx]) {
                        item.setBookmarked(savedChecked[idx]);
                        notifyItemChanged(itemIdx);
                    }
                    break;
                }
            }
        }
    }

    /**
     * ブックマーク状態が保存時と異なるアイテムの表示を更新する。
     *
     * @param savedChecked アイテムのブックマーク状態
     */
    void restoreChecked(boolean[] savedChecked) {
        // Null means no snapshot. The model already holds the current flags, so only rows whose
        // flag differs from the snapshot are redrawn. The snapshot must have at least one entry
        // per item.
        if (savedChecked == null) return;
        for (int idx = 0; idx < items.size(); ++idx) {
            if (((WordItem) items.get(idx)).isBookmarked() != savedChecked[idx]) {
                notifyItemChanged(idx);
            }
        }
    }

    /**
     * 項目数を返す。
     *
     * @return リスト項目数。
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 指定位置の項目タイプを返す。
     *
     * @param position 位置
     * @return 項目タイプ
     */
    @Override
    public int getItemViewType(int position) {
        // Every row has type 1; getTargetView in BaseListFragment tests for this value.
        return 1;
    }

    /**
     * 指定位置の項目を描画する。
     *
     * @param holder   ビューホルダ
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(ItemAdapter2.ItemViewHolder holder, int position) {
        WordItem item = (WordItem) items.get(position);

        // アイテム全体クリック選択
        holder.root.setOnClickListener((view) -> {
            onItemClicked(holder, item, view);
        });
        // The highlight is set on every bind, because holders are reused for other rows.
        holder.root.setSelected(position == selectedPosition);

        // アイテム項目テキスト表示
        if (item instanceof Question) {
            Question question = (Question) item;
            // Plan type 0 writes to furiganaView, so Question rows then need a FuriganaTextView as
            // their R.id.text. Furigana is enabled only for types 40 through 79, with both options
            // taken from Gates.
            if (Settings.getPlanType(context) == 0) {
                holder.furiganaView.setText(item.getItem());

                // ふりがな表示設定
                if ((question.getType() >= 40) &&
                        (question.getType() < 80)) {
                    // 種別が範囲内のときふりがな表示を設定
                    holder.furiganaView.setFuriganaOptions(Gates.isAvailable(context),
                            Gates.isPlanVariantZero(context));
                } else {
                    // それ以外のときふりがな表示を行わない
                    holder.furiganaView.setFuriganaOptions(false, false);
                }
            } else {
                // For other plan types, type 86 shows the prompt with the voice button visible,
                // and any other type shows the answer and hides the button. Setting visibility on
                // every bind keeps a reused holder from carrying over the other state.
                if (question.getType() == 86) {
                    holder.textView.setText(question.getPromptText());

                    if (holder.voiceView != null) {
                        holder.voiceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.textView.setText(question.getAnswerText());
                    if (holder.voiceView != null) {
                        holder.voiceView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.textView.setText(item.getItem());
        }

        // 成答マーク表示
        if (holder.seigoView != null) {
            // Background drawable level 1 marks a seigo item and level 0 a plain one; both are set
            // because holders are reused.
            if (item.isSeigo()) {
                holder.seigoView.getBackground().setLevel(1);
            } else {
                holder.seigoView.getBackground().setLevel(0);
            }
            holder.seigoView.invalidate();
        }

        // レベル表示
        if ((holder.levelView != null) && (item instanceof VocabWord)) {
            VocabWord vocab = (VocabWord) item;
            // The score is used directly as the drawable level, so it selects which level the
            // background shows.
            int level = vocab.getSeitouritsuScore();
            holder.levelView.getBackground().setLevel(level);
            holder.levelView.invalidate();
        }

        /*
         * ブックマーク表示 (処理順序重要)
         */
        // ブックマークリスナー解除
        CheckableMaterialButton bookmarkButton = holder.bookmarkButton;
        if (bookmarkButton != null) {
            // The old listener, tied to the holder's previous item, is removed before setChecked,
            // so binding never calls onBookmarkChanged or schedules a BookmarkUpdate. The new
            // listener is attached only after the state is set.
            bookmarkButton.setOnCheckedChangeListener(null);

            // ブックマームボタン設定
            bookmarkButton.setChecked(item.isBookmarked());

            // ブックマークリスナー設定
            bookmarkButton.setOnCheckedChangeListener((button, isChecked) -> {
                onBookmarkChanged(item, button, isChecked);
            });
            bookmarkButton.invalidate();
        }

        // 推移化アニメーション用トランジション名を設定 (表示内容を先に設定すること)
        String itemText = (holder.furiganaView != null) ? holder.furiganaView.getText() :
                holder.textView.getText().toString();

        // 項目テキスト
        (holder.furiganaView != null ? holder.furiganaView : holder.textView).setTransitionName(itemText);

        // 答え表示
        if (holder.seigoView != null) {
            // These suffixes match those in getTransitionPairs. Rows with identical text get
            // identical names.
            holder.seigoView.setTransitionName(itemText + "_seigo");
        }
        // ブックマーク表示マーク
        if (bookmarkButton != null) {
            bookmarkButton.setTransitionName(itemText + "_bookmark");
        }
        // レベル表示マーク
        if (holder.levelView != null) {
            holder.levelView.setTransitionName(itemText + "_level");
        }
        // ボタン表示マーク
        if (holder.voiceView != null) {
            holder.voiceView.setTransitionName(itemText + "_voice");
        }
    }

    /**
     * ビューホルダを生成する。
     *
     * @param parent   ビュー親
     * @param viewType ビュータイプ
     * @return ビューホルダ
     */
    @Override
    public ItemAdapter2.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 新しいViewを作成する
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        // Every view type uses the single layoutResId given at construction.
        return new ItemViewHolder(context, itemView);
    }

    /**
     * 項目アイテムビューホルダークラスです。
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        // ビュー表示テキスト
        final TextView textView;

        // ビュー表示ふりがなテキスト
        final FuriganaTextView furiganaView;

        // ビュー表示成答マーク
        final View seigoView;

        // ビュー表示ブックマーク
        final CheckableMaterialButton bookmarkButton;

        // レベル表示項目
        final View levelView;

        // ボタン表示項目
        final View voiceView;

        /**
         * コンストラクタ。
         *
         * @param view ビュー
         */
        private ItemViewHolder(Context context, View view) {
            // findViewById returns null when the layout has no such view; the bind and transition
            // code checks each optional view before use. R.id.text becomes textView when it is a
            // TextView, and furiganaView otherwise.
            super(view);

            // ビュー部品を取得する
            root = view;

            View text = view.findViewById(R.id.text);
            if (text instanceof TextView) {
                textView = (TextView) text;
                furiganaView = null;
            } else {
                textView = null;
                furiganaView = (FuriganaTextView) text;
            }
            seigoView = view.findViewById(R.id.seigo);
            bookmarkButton = view.findViewById(R.id.bookmark);
            levelView = view.findViewById(R.id.toeicLevel);
            voiceView = view.findViewById(R.id.playButton);

            // リスト表示用ふりがな設定を行う
            FuriganaHelper.applyFuriganaStyle(context, view);
        }

        /**
         * トランジションするタイトルの項目組を取得する。
         *
         * @return タイトル項目組
         */
        public Pair[] getTransitionPairs() {
            // トランジションする Pair を集めるためのリスト
            List pairs = new ArrayList<>();

            // 項目テキスト
            String itemText = (furiganaView != null) ? furiganaView.getText() :
                    textView.getText().toString();
            // Rebuilds the names set in onBindViewHolder: the row text plus the _seigo, _bookmark,
            // _level and _voice suffixes, so the shared elements match. The voice view is added
            // only while it is visible.
            Pair<View, String> pair = (furiganaView != null) ? new Pair<View, String>(furiganaView, itemText) :
                    new Pair<View, String>(textView, itemText);
            pairs.add(pair);

            // 答え表示
            if (seigoView != null) {
                pair = new Pair<View, String>(seigoView, itemText + "_seigo");
                pairs.add(pair);
            }
            if (bookmarkButton != null) {
                // ブックマーク表示マーク
                pair = new Pair<View, String>(bookmarkButton, itemText + "_bookmark");
                pairs.add(pair);
            }
            if (levelView != null) {
                // レベル表示マーク
                pair = new Pair<View, String>(levelView, itemText + "_level");
                pairs.add(pair);
            }
            // ボタン表示マーク
            if ((voiceView != null) && (voiceView.getVisibility() == View.VISIBLE)) {
                pair = new Pair<View, String>(voiceView, itemText + "_voice");
                pairs.add(pair);
            }

            // トランジションする項目組みのリストから配列を生成する
            Pair[] transitionPairs = new Pair[pairs.size()];
            return (Pair[]) pairs.toArray(transitionPairs);
        }

        /**
         * ブックマークボタンを取得する。
         *
         * @return ブックマークボタン
         */
        public View getBookmarkButton() {
            return bookmarkButton;
        }

        // ビュー項目
        private final View root;

    }

    /**
     * 内部イベントリスナー
     */
    public interface Listener {
        /**
         * アイテムの選択時のイベントを処理する。
         *
         * @param unit      StudyUnit
         * @param id        アイテムのID
         * @param itemList  アイテムリスト
         * @param holder    ビューホルダ
         */
        void onUnitItemSelected(StudyUnit unit, int id,
                                ArrayList itemList,
                                ItemAdapter2.ItemViewHolder holder);

        /**
         * ブックマークの変更時のイベントを処理する。
         *
         * @param position 変更されたアイテムのID
         */
        void onSelectionChanged(int position);
    }

}
