/*
 * Shows a list of Question items in a RecyclerView through WordListAdapter, wired by
 * PagedItemFragment.setupPager to previous and next buttons, a title, a footer and a status text.
 * The items and start position come from the arguments on first creation and from the saved state
 * afterwards, and onSaveInstanceState writes the adapter's current items back under the same key.
 * The host activity is used as bookmark and page-change listener only when it implements those
 * interfaces.
 */
package pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.RecyclerListBinding;
import app.study.Question;
import app.study.StudyUnit;
import app.tango.list.WordListAdapter;
import base.BaseActivity;
import jp.co.garnorio.nihongo.tango.screen.common.item.ItemAdapter;
import jp.co.garnorio.nihongo.tango.screen.common.item.PagedItemFragment;
import res.R;

/**
 * The pager of a quiz's results: one page per question (question, choices, the answer given and the right one,
 * the sound of a listening question).
 */
public class ListItem extends PagedItemFragment<RecyclerView.ViewHolder, Question> {

    /**
     * Created in onCreateView; onDestroy reloads and releases it, then drops it.
     */
    private WordListAdapter adapter2;

    public static ListItem newInstance(ArrayList items, int startingItemNo, StudyUnit unit) {
        ListItem fragment = new ListItem();
        Bundle args = new Bundle();
        args.putParcelableArrayList("itemList", items);
        args.putInt("startingItemNo", startingItemNo);
        // totalWords is the list size, 0 for a null list; totalPage is always 1, matching the
        // empty loadPage below.
        args.putInt("totalWords", items == null ? 0 : items.size());
        args.putInt("totalPage", 1);
        args.putParcelable("unit", unit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        Bundle args = getArguments();

        ArrayList<Question> items;
        int startingItemNo;
        if (savedInstanceState == null) {
            items = args.getParcelableArrayList("itemList");
            startingItemNo = args.getInt("startingItemNo");
        } else {
            // After recreation the list is the one saved from the adapter, not the original
            // argument list.
            items = savedInstanceState.getParcelableArrayList("itemList");
            startingItemNo = savedInstanceState.getInt("startingItemNo");
        }

        RecyclerListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_question_result, container, false);
        binding.setViewModel(this);
        // The unit is always read from the arguments, also after recreation.
        setTextWithTranslation(activity.getApplicationContext(), binding.summaryText, (StudyUnit) args.getParcelable("unit"));

        ItemAdapter.BookmarkListener bookmarkListener = null;
        // null is passed on when the activity does not implement the interface.
        if (activity instanceof ItemAdapter.BookmarkListener) {
            bookmarkListener = (ItemAdapter.BookmarkListener) activity;
        }
        adapter2 = new WordListAdapter(activity, bookmarkListener, items, startingItemNo);
        PagedItemFragment.PageChangeListener listener = null;
        if (activity instanceof PagedItemFragment.PageChangeListener) {
            listener = (PagedItemFragment.PageChangeListener) activity;
        }
        setupPager(binding.primaryButton, binding.secondaryButton, adapter2, binding.recyclerView,
            startingItemNo, listener, binding.titleText, binding.footerText, binding.statusText);
        return binding.getRoot();
    }

    /**
     * Bound from the layout: the first button goes to the previous page and the second to the
     * next.
     */
    public void onFirstButtonClick(View view) {
        onPreviousClick(view);
    }

    public void onSecondButtonClick(View view) {
        onNextClick(view);
    }

    // All the results are on one page.
    @Override
    protected void loadPage(int page) {
    }

    @Override
    public void onDestroy() {
        if (adapter2 != null) {
            adapter2.reload();
            adapter2.release();
        }
        adapter2 = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (adapter2 != null) {
            bundle.putParcelableArrayList("itemList", adapter2.getItems());
        }
    }
}
