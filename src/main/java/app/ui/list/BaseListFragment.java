/*
 * Base fragment that shows a unit's word items in a RecyclerView through ItemAdapter2, and keeps
 * the selected row, the bookmark marks and the activity's postponed enter transition in step with
 * that list. A subclass must call readArguments from onCreate; that call sets the unit and builds
 * the adapter, and onCreateView then needs both to fill in the title and attach the list. The host
 * activity drives the list through selectPosition, selectItem, setItemChecked and
 * restoreCheckedById. onPause and onResume snapshot and compare bookmark flags so that rows
 * changed while paused are redrawn. getTargetView gives a tutorial overlay a bookmark button to
 * point at.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import base.BaseActivity;
import app.binding.ExampleItemBinding;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;
import app.loader.BackgroundTask;
import app.loader.UnitNameLoader;
import res.R;
import app.ui.screen.FuriganaHelper;
import app.startup.AppLocale;
import app.startup.DurationFormatter;
import app.startup.Logger;
import app.startup.Settings;
import app.study.StudyUnit;

/**
 * リストフラグメントの基底クラスです。
 */
public abstract class BaseListFragment extends Fragment implements TutorialOverlayFragment.TargetProvider {
    /** ビューバインドオブジェクト */
    protected ExampleItemBinding binding;

    /** StudyUnitオブジェクト */
    private StudyUnit unit;

    /** リスト表示ビューアダプタ */
    protected ItemAdapter2 adapter;

    /** RecyclerView */
    private RecyclerView recyclerView;

    /** 選択状態保存項目 */
    private boolean[] checkedStates;

    /**
     * Text getters that each subclass supplies; the fragment itself is handed to the layout
     * binding as its item in onCreateView.
     */
    public abstract String getHeaderText();
    public abstract String getEmptyMessage();
    public abstract String getTotalCountText();
    public abstract String getCheckedCountText();
    public abstract String getEmptyText();

    /**
     * ユニットタイトルを表示する。
     *
     * @param loader 読み込みタスク
     * @param unit   StudyUnit
     */
    private void showUnitTitle(BackgroundTask loader, StudyUnit unit) {
        // ユニットタイトルを表示する
        binding.titleText.setText(unit.getName());
    }

    /**
     * 指定したIDの項目へスクロールする。
     *
     * @param id ID
     */
    private void scrollToItem(int id, AppBarLayout appBarLayout) {
        // Selects the row for id and decides whether the postponed enter transition may start now
        // or only after the list has scrolled. Every branch except the scrolling one starts the
        // transition at once, so a missing adapter or layout manager still releases the activity.
        // With no activity attached, nothing happens.
        Activity activity = getActivity();

        // アクティビティが正常な時に実行する
        if (activity != null) {
            // アダプタが実装されている場合に実行する
            if (adapter != null) {
                // 選択項目へスクロールする
                int position = adapter.positionOf(id);
                // positionOf maps an unknown id to row 0, so an id that is not in the list selects
                // the first row and scrolls to it.
                adapter.setSelectedPosition(position);

                // リストビューコントロールを取得する
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        binding.examplesList.getLayoutManager();

                // レイアウトマネージャーが生成されたとき実行する
                if (layoutManager != null) {
                    // 表示されている項目を取得する
                    boolean targetVisible = true;
                    // Only fully visible rows count, so a partly clipped row is treated as off
                    // screen. Example: with rows 3 to 7 fully visible, position 9 collapses the
                    // app bar and scrolls, while position 5 starts the transition at once.
                    int topPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int bottomPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                    // 項目が表示範囲の下の場合にアプリ領域を折りたたむ
                    if ((position >= bottomPosition) && (appBarLayout != null)) {
                        // A target at or below the last fully visible row collapses the app bar to
                        // free vertical space. Position 7 with bottom 7 collapses it even though
                        // that row needs no scroll.
                        appBarLayout.setExpanded(false);
                    }

                    // 項目が表示されていない場合はスクロール動作する
                    if ((position < topPosition) || (position > bottomPosition)) {
                        targetVisible = false;
                    }

                    // 待機を解除する
                    if (targetVisible) {
                        androidx.core.app.ActivityCompat.startPostponedEnterTransition(activity);
                    } else {
                        // スクロール完了まで待機させる
                        androidx.core.app.ActivityCompat.postponeEnterTransition(activity);

                        // スクロール時のリスナーを登録する
                        binding.examplesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            // The listener removes itself after its first onScrolled call, so it
                            // releases the transition once and does not stay attached across later
                            // selections.
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                // 待機を解除する
                                androidx.core.app.ActivityCompat.startPostponedEnterTransition(activity);

                                // リスナーリソースの解放を行う
                                recyclerView.removeOnScrollListener(this);
                            }
                        });

                        // 選択項目位置へ移動する
                        binding.examplesList.smoothScrollToPosition(position);
                    }
                } else {
                    // 待機を解除する
                    androidx.core.app.ActivityCompat.startPostponedEnterTransition(activity);
                }
            } else {
                // 待機を解除する
                androidx.core.app.ActivityCompat.startPostponedEnterTransition(activity);
            }
        }
    }

    /**
     * フラグメントの作成
     *
     * @param savedInstanceState 保存された状態
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No bookmark snapshot exists yet; adapter.restoreChecked returns early while this is
        // null.
        checkedStates = null;
    }

    /**
     * ビューの生成
     *
     * @param inflater           レイアウトインフレータ
     * @param container          コンテナ
     * @param savedInstanceState 保存された状態
     * @return フラグメントビュー
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates the layout without a parent, binds this fragment as the layout's item and
        // attaches the adapter built in readArguments. The method dereferences unit, so
        // readArguments must have set it before the view is created.
        Logger.logDebug(this, "onCreateView");

        // データバインディングを生成する
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_item_list,
                null,
                false);

        // 項目ラッチ
        binding.setItem(this);

        // レイアウト設定
        recyclerView = binding.examplesList;
        // Declares that adapter changes may change the RecyclerView's own size.
        recyclerView.setHasFixedSize(false);

        // リストアダプタ設定
        recyclerView.setAdapter(adapter);

        // コンテキスト取得時のみ実行
        Context activity = getActivity();
        // The title and furigana steps need a context; with no activity the view is returned with
        // only the adapter attached. The unit name is shown at once. When the current locale
        // string differs from unit.getTitle(), UnitNameLoader runs, and showUnitTitle replaces the
        // text with the loaded unit's name.
        if (activity != null) {
            Context context = activity.getApplicationContext();

            // ユニット情報読み込み中表示
            binding.titleText.setText(unit.getName());

            // 現在のロケールと異なる場合はユニット名を読み込み直す
            if (!AppLocale.getLocale().toString().equals(unit.getTitle())) {
                // ユニット名読み込みタスクを実行する
                UnitNameLoader task = new UnitNameLoader(context,
                        (loader, loadedUnit) -> showUnitTitle(loader, (StudyUnit) loadedUnit), unit);
                task.execute();
            }

            // 表示内容からふりがな設定を行う
            FuriganaHelper.applyFuriganaStyle(context, binding.getRoot());
        }
        return binding.getRoot();
    }

    /**
     * ビューの消滅
     */
    @Override
    public void onDestroy() {
        // リストアダプタを中止する
        if (adapter != null) {
            // Empties the adapter's own item list before dropping the adapter. Methods such as
            // selectPosition, selectItem and setItemChecked check these fields for null and do
            // nothing after this point.
            adapter.clear();
            adapter = null;
        }

        // 各種オブジェクトを未生成にする
        binding = null;
        unit = null;
        recyclerView = null;

        super.onDestroy();
    }

    /**
     * フラグメントの一時停止
     */
    @Override
    public void onPause() {
        // アイテム選択状態を記憶する
        checkedStates = adapter.getCheckedStates();

        super.onPause();
    }

    /**
     * フラグメントの再開
     */
    @Override
    public void onResume() {
        super.onResume();

        // 選択項目状態を復元する
        if (adapter != null) {
            // Works with onPause, which stores every item's bookmark flag. Rows whose flag changed
            // while the fragment was paused are redrawn, and then the snapshot is dropped.
            // Example: if item 2 was bookmarked at pause and is unbookmarked by resume, the
            // adapter calls notifyItemChanged(2).
            adapter.restoreChecked(checkedStates);
            checkedStates = null;
        }
    }

    /**
     * インスタンスステート保存
     *
     * @param outState 保存バンドル
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (adapter != null) {
            // Only the selected position is saved, under "selectedPosition"; readArguments reads
            // it back when the fragment is recreated.
            adapter.saveState(outState);
        }
    }

    /**
     * 指定IDの項目からビューホルダーを取得する。
     *
     * @param id 項目ID
     * @return ItemViewHolder
     */
    public ItemAdapter2.ItemViewHolder getItemViewHolder(int id) {
        // 指定IDの項目を取得する
        int pos = adapter.positionOf(id);
        // Returns null when the row is not currently laid out, for example when it is scrolled off
        // screen. An unknown id looks up row 0.
        RecyclerView.ViewHolder holder = binding.examplesList.findViewHolderForAdapterPosition(pos);
        if (holder instanceof ItemAdapter2.ItemViewHolder) {
            return (ItemAdapter2.ItemViewHolder) holder;
        }
        return null;
    }

    /**
     * 選択の項目ID取得します。
     *
     * @return 選択した項目ID
     */
    int getSelectedId() {
        // 0 means no selection, the same value that selectPosition treats as clearing the
        // selection.
        return (adapter != null) ? adapter.getSelectedId() : 0;
    }

    /**
     * 経過時間のテキストを取得する。
     *
     * @return 経過時間
     */
    public String getTimeText() {
        // Returns an empty string when the fragment is detached or has no activity or arguments.
        // Otherwise the long "time" argument is formatted by DurationFormatter.
        if (isAdded()) {
            Context activity = getActivity();
            Bundle args = getArguments();
            if (activity != null && args != null) {
                return DurationFormatter.durationFromMills(
                        activity.getApplicationContext(), args.getLong("time"));
            }
        }
        return "";
    }

    /**
     * タイトルを得る。
     *
     * @return タイトル
     */
    protected String buildTitle() {
        // Stays null when no activity is attached.
        String title = null;
        // コンテキスト取得時のみ実行
        Context activity = getActivity();
        if (activity != null) {
            // ユニット情報読み込み中表示
            Context context = activity.getApplicationContext();
            if (unit != null) {
                // The plan title and the unit name are joined by one space; without a unit, only
                // the plan title is returned.
                title = Settings.getPlanTitle(context) + " " + unit.getName();
            } else {
                title = Settings.getPlanTitle(context);
            }
        }
        return title;
    }

    /**
     * 表示中の最初の項目のブックマークボタンを取得する。
     *
     * @return ブックマークボタン (取得できない場合はnull)
     */
    @Override
    public View getTargetView() {
        // RecyclerViewとアダプタが利用可能な状態か確認する
        if (this.recyclerView != null && this.adapter != null && !this.recyclerView.isComputingLayout() && !this.recyclerView.isAnimating()) {
            // No target is offered while the list is laying out or animating, so the overlay is
            // not pointed at a row that is in motion.
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // 最初の表示中項目のインデックスを取得する
                int firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                // -1 means no row is fully visible, so there is nothing to point at.
                if (firstVisibleItemPos != -1) {
                    // 最後の表示中項目のインデックスを取得する
                    int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();

                    for (int i = firstVisibleItemPos; i <= lastVisibleItemPos; ++i) {
                        // ItemAdapter2 returns type 1 for every position, so the first fully
                        // visible row is chosen. If its holder cannot be found, the loop stops
                        // instead of trying later rows.
                        if (this.adapter.getItemViewType(i) == 1) {
                            ItemAdapter2.ItemViewHolder holder = (ItemAdapter2.ItemViewHolder) this.recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                return holder.getBookmarkButton();
                            }
                            break;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 指定IDの項目の表示を更新します。
     *
     * @param id 項目ID
     */
    public void selectItem(int id) {
        if (adapter != null) {
            int position = adapter.positionOf(id);
            // Only rebinds the row so its look follows the item's state; selectedPosition does not
            // change. An unknown id rebinds row 0.
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * オプションを読み込む。
     *
     * @param savedInstanceState 保存された状態
     */
    protected void readArguments(Bundle savedInstanceState, int resId) {
        // コンテキスト取得時のみ実行
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // パラメータからStudyUnitを受け取る
            Bundle args = getArguments();
            if (args != null) {
                // The host must be a BaseActivity that also implements ItemAdapter2.Listener,
                // because both casts are unchecked. If the arguments, the unit or the item list is
                // missing, the activity finishes and adapter stays null.
                unit = (StudyUnit) args.getParcelable("unit");
                ArrayList items = args.getParcelableArrayList("itemList");
                if ((unit != null) && (items != null)) {
                    // 選択初期位置
                    int startPosition = -1;

                    // 保存された状態がある場合復元する
                    if (savedInstanceState != null) {
                        // After recreation, the position saved by the adapter is used; otherwise
                        // the "startPosition" argument is used, where -1 means no row starts
                        // selected. This getInt returns 0 if the key is absent.
                        startPosition = savedInstanceState.getInt("selectedPosition");
                    } else {
                        // パラメータから受け取る
                        startPosition = args.getInt("startPosition", -1);
                    }

                    // リストアダプタを生成する
                    adapter = new ItemAdapter2(activity, unit,
                            items, startPosition, (ItemAdapter2.Listener) activity, resId);
                } else {
                    // エラー終了
                    activity.finish();
                }
            } else {
                // エラー終了
                activity.finish();
            }
        }
    }

    /**
     * 指定位置の項目を選択する。
     *
     * @param id 項目ID
     */
    void selectPosition(int id) {
        // デフォルト選択設定を行う
        selectPosition(id, false, null);
    }

    /**
     * 指定位置の項目を選択する。
     *
     * @param id                選択ID
     * @param scroll 選択位置へのスクロール要否
     */
    void selectPosition(int id, boolean scroll, AppBarLayout appBarLayout) {
        // Id 0 clears the selection. With scroll set, scrollToItem also handles the app bar and
        // the postponed transition. Without it, the row is selected and smoothly scrolled to with
        // no transition handling, which is what the one-argument overload does.
        if ((adapter != null) && (recyclerView != null)) {
            if (id != 0) {
                if (scroll) {
                    // 選択項目へスクロールする
                    scrollToItem(id, appBarLayout);
                } else {
                    int position = adapter.positionOf(id);

                    // 選択項目位置を変更する
                    adapter.setSelectedPosition(position);
                    recyclerView.smoothScrollToPosition(position);
                }
            } else {
                // 選択無し
                adapter.setSelectedPosition(-1);
            }
        }
    }

    /**
     * 項目をチェック(ブックマーク)する。
     *
     * @param id      項目ID
     * @param checked チェック(ブックマーク)
     */
    void setItemChecked(int id, boolean checked) {
        // Changes the item's flag and redraws the row without scheduling a BookmarkUpdate. Only a
        // tap on the button does that, in ItemAdapter2.
        if (adapter != null) {
            // 項目のチェックを変更する
            adapter.setCheckedById(id, checked);
        }
    }

    /**
     * 選択状態を復元する。
     *
     * @param id     項目ID
     * @param states 項目チェック(ブックマーク)
     */
    void restoreCheckedById(int[] id, boolean[] states) {
        // id and states are parallel arrays; items whose number is absent from id keep their
        // current flag.
        if (adapter != null) {
            // 項目のチェックを変更する
            adapter.restoreCheckedById(id, states);
        }
    }

}
