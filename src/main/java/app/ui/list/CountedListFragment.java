/*
 * Concrete list fragment that supplies count and empty texts and inflates rows from the
 * button-style item layout.
 */
package app.ui.list;

import android.os.Bundle;

import res.R;
import app.startup.Logger;

/**
 * リストフラグメントのクラスです。
 */
public abstract class CountedListFragment extends BaseListFragment {

    /**
     * フラグメントの作成
     *
     * @param savedInstanceState 保存された状態
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readArguments runs after super.onCreate, which resets the bookmark snapshot, and before
        // onCreateView, which needs the unit and adapter that it sets.
        Logger.logDebug(this, "onCreate");

        // パラメータを受け取る
        readArguments(savedInstanceState, R.layout.item_example_button);
    }

    /**
     * チェック済みアイテムの個数のテキストを取得する。
     *
     * @return チェック済みアイテム個数のテキスト
     */
    @Override
    public String getCheckedCountText() {
        if (isAdded()) {
            // アダプタから統計を得る
            int count = (adapter != null) ? adapter.countChecked() : 0;
            // countChecked counts the items whose isSeigo is true; with no adapter the count is 0.
            // The same number picks the plural form and fills the text.
            return getResources().getQuantityString(
                    R.plurals.item_count, count, count);
        }
        return "";
    }

    /**
     * 空リスト表示を取得する。
     *
     * @return 空リスト
     */
    @Override
    public String getEmptyText() {
        // A detached fragment returns an empty string instead of touching resources.
        return isAdded() ? getResources().getString(R.string.button_example_empty) : "";
    }

    /**
     * 全アイテムの個数のテキストを取得する。
     *
     * @return 全アイテム個数
     */
    @Override
    public String getTotalCountText() {
        if (isAdded()) {
            int count = (adapter != null) ? adapter.size() : 0;
            return getResources().getQuantityString(
                    R.plurals.item_count, count, count);
        }
        return "";
    }

    /**
     * 空リスト表示メッセージを取得する。
     *
     * @return 空リストメセージ
     */
    @Override
    public String getEmptyMessage() {
        return getResources().getString(R.string.list_empty_label);
    }

}
