/*
 * Runs the word list screen. It creates a WordListFragment presenter from intent extras on first
 * launch and finds it by tag after recreation. An enter shared-element callback fills in missing
 * transition views from the first visible row and sets RESULT_FIRST_USER with buildResultIntent. A
 * result with request code 30 reloads the bookmarks.
 */
package jp.co.garnorio.nihongo.tango.screen.common.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.startup.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.garnorio.nihongo.tango.R;

import app.study.StudyUnit;
import app.study.VocabWord;

public class WordActivity extends ItemActivity {

    @Override
    protected WordListFragment createPresenter(
            Bundle savedInstanceState,
            FragmentManager fragmentManager) {
        
        final WordListFragment presenter;
        
        // On first creation the fragment is built from the extras and added here. After recreation
        // the FragmentManager has already restored it, so it is only looked up by tag.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ArrayList<VocabWord> items  = intent.getParcelableArrayListExtra("itemList");
            int startPosition = intent.getIntExtra("startingItemNo", -1);
            int oboetaLineVisible = intent.getIntExtra("oboetaLineVisible", View.GONE);
            int numberOfWords = intent.getIntExtra("totalWords", -1);
            // When no "totalWords" extra is given, the count is the list size, or 0 for a null
            // list.
            if (numberOfWords == -1) {
                numberOfWords = items == null ? 0 : items.size();
            }
            
            int numberOfPages = intent.getIntExtra("totalPage", 1);
            String query = intent.getStringExtra("query");
            boolean hasUnit;
            
            String title = intent.getStringExtra("title");
            // The "unit" extra is read only when a non-empty title is present; otherwise the
            // fragment receives a null unit.
            hasUnit = title != null && !title.isEmpty();
            
            StudyUnit unit = null;
            if (hasUnit) {
                unit = intent.getParcelableExtra("unit");
            }
            
            presenter = WordListFragment.newInstanceWithArgs(
                    items,
                    startPosition,
                    oboetaLineVisible,
                    numberOfWords,
                    numberOfPages,
                    query,
                    unit);
            
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag "presenter" must match the findFragmentByTag lookup used after recreation.
            transaction.add(R.id.word_list_host_layout, presenter, "presenter");
            transaction.commit();
            
        } else {
            presenter = (WordListFragment)fragmentManager.findFragmentByTag("presenter");
        }
        
        if (presenter != null) {
            final WordListFragment listFragment = presenter;
            ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> elements) {
                    super.onMapSharedElements(names, elements);
                    
                    Logger.logDebug(
                            "transitionTest",
                            "enterSharedElement namesSize=" +
                            names.size() +
                            ", elementsSize=" +
                            elements.size());
                    
                    // Fills the map only when no shared views were found. It takes them from the
                    // first visible row: four names use the four ids including the mark image.
                    // Otherwise the row uses three ids, ending with the stamp image when it is
                    // visible and with the meaning text when it is not.
                    if (elements.size() == 0) {
                        final LinearLayoutManager layoutManager = 
                                (LinearLayoutManager)listFragment.recyclerView.getLayoutManager();
                        
                        if (layoutManager != null) {
                            int position = layoutManager.findFirstVisibleItemPosition();
                            View view = layoutManager.findViewByPosition(position);
                            if (view != null) {
                                if (names.size() == 4) {
                                    final int[] ids = {
                                            R.id.yomigana_text,
                                            R.id.word_text,
                                            R.id.meaning_text,
                                            R.id.mark_image };
                                    
                                    collectSharedElements(elements, view, ids);
                                    
                                } else {
                                    View oboetaStampImage = view.findViewById(R.id.oboeta_stamp_image);
                                    if (oboetaStampImage.getVisibility() == View.VISIBLE) {
                                        final int[] ids = {
                                                R.id.yomigana_text,
                                                R.id.word_text,
                                                R.id.oboeta_stamp_image };
                                        
                                        collectSharedElements(elements, view, ids);
                                        
                                    } else {
                                        final int[] ids = {
                                                R.id.yomigana_text,
                                                R.id.word_text,
                                                R.id.meaning_text };
                                        
                                        collectSharedElements(elements, view, ids);
                                    }
                                }
                            }
                        }
                    }
                    
                    // The result is rebuilt each time the mapping runs, so the caller receives the
                    // current items, bookmarks and position with RESULT_FIRST_USER.
                    Intent resultIntent = buildResultIntent();
                    setResult(RESULT_FIRST_USER, resultIntent);
                }
            });
        }
        
        return presenter;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request 30 reloads the bookmarks; the presenter here is the WordListFragment from
        // createPresenter.
        if (requestCode == 30) {
            if (presenter != null) {
                WordListFragment wordListFragment = (WordListFragment)presenter;
                wordListFragment.reloadBookmarks();
            }
        }
    }
}
