/*
 * Shows one quiz result in a ListItem pager fragment and adjusts the return shared-element
 * transition. On a fresh start, the item list and starting position come from the intent, and the
 * fragment is added under the tag presenter. After recreation, the same tag finds the fragment the
 * framework restored. The enter shared-element callback fills in views from the first visible row
 * when the framework mapped none. It then sets result code 1 with the intent from
 * buildResultIntent.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.garnorio.nihongo.tango.screen.common.item.ItemActivity;

import pager.ListItem;

import app.res.ViewIds;

import app.startup.Logger;
import app.startup.Settings;

import app.study.StudyUnit;

public class QuestionResultActivity extends ItemActivity {

    @Override
    protected ListItem createPresenter(Bundle savedInstanceState, FragmentManager supportFragmentManager) {
        ListItem presenter;
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            final ArrayList itemList = intent.getParcelableArrayListExtra("itemList");
            // -1 marks a missing extra. Both the list and the position are required; otherwise the
            // activity finishes and null is returned, so callers of createPresenter must accept
            // null.
            final int resultNumber = intent.getIntExtra("startingItemNo", -1);
            if (itemList == null || resultNumber == -1) {
                finish();
                return null;
            }
            // The study unit is not checked and may be null when the extra is absent.
            final StudyUnit studyUnit = intent.getParcelableExtra("unit");
            presenter = ListItem.newInstance(itemList, resultNumber, studyUnit);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ViewIds.fragmentContainer, presenter, "presenter");
            transaction.commit();
        } else {
            // No transaction runs on recreation, since adding again would place a second copy in
            // the container; the restored fragment is looked up by its tag instead.
            presenter = (ListItem) supportFragmentManager.findFragmentByTag("presenter");
        }

        if (presenter != null) {
            // The callback captures this final reference and reads its recyclerView when the
            // transition maps elements.
            final ListItem capturedPresenter = presenter;
            ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> aNames, Map<String, View> aElements) {
                    super.onMapSharedElements(aNames, aElements);
                    Logger.logDebug("transitionTest", "enterSharedElement namesSize=" + aNames.size() + ", elementsSize=" + aElements.size());
                    // No shared elements were mapped: take them from the first visible row
                    if (aElements.size() == 0) {
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) capturedPresenter.recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            final View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                            if (view != null) {
                                // The plan type picks which views are shared. With 0, they are the
                                // title, item and extra views. Otherwise, if the furigana view is
                                // visible, they are the number, item and furigana views; if not,
                                // only title and item.
                                final int countZero = Settings.getPlanType(QuestionResultActivity.this);
                                if (countZero == 0) {
                                    final int[] sharedList = new int[]{
                                            ViewIds.sharedTitle,
                                            ViewIds.sharedItem,
                                            ViewIds.sharedExtra};
                                    collectSharedElements(aElements, view, sharedList);
                                } else {
                                    final View aView = view.findViewById(ViewIds.sharedFurigana);
                                    if (aView.getVisibility() == View.VISIBLE) {
                                        final int[] sharedList2 = new int[]{
                                                ViewIds.sharedNumber,
                                                ViewIds.sharedItem,
                                                ViewIds.sharedFurigana};
                                        collectSharedElements(aElements, view, sharedList2);

                                    } else {
                                        final int[] sharedList = new int[]{
                                                ViewIds.sharedTitle,
                                                ViewIds.sharedItem};
                                        collectSharedElements(aElements, view, sharedList);
                                    }
                                }
                            }
                        }
                    }

                    // This runs on every mapping call, whether or not elements were filled in
                    // above, so result code 1 is set each time the callback fires.
                    final Intent intent = buildResultIntent();
                    setResult(1, intent);
                }
            });
        }

        return presenter;
    }

    @Override
    protected void onActivityResult(int aResultCode, int aResultId, Intent aResultData) {
        super.onActivityResult(aResultCode, aResultId, aResultData);
    }
}
