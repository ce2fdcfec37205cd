/*
 * Shows a swipeable list of kana cards. It reads the kana type and start index from the launching
 * intent and hands them, with the data binding, to a KanaController that runs the list, tabs and
 * buttons; it also binds that controller as the layout's view model. During a shared element
 * transition it maps the views of the card on screen, pauses background music on resume, and
 * releases the controller's audio on destroy.
 */
package jp.co.garnorio.nihongo.tango.screen.gojuon.kana;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Map;

import audio.BackgroundMusicPlayer;
import base.BaseActivity;
import app.binding.GojuonBaseBinding;
import menu.MenuHelper;
import res.Ids;
import res.Layouts;

public class KanaActivity extends BaseActivity {

    private KanaController controller;
    private GojuonBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, Layouts.activityKana);
        setupToolbar(binding.toolbar, this);

        Intent intent = getIntent();
        // Missing extras fall back to type 1 and index 0, and the controller treats any type other
        // than 2, 3 or 4 as the basic list.
        int kanaType = intent.getIntExtra("kanaType", 1);
        int kanaIndex = intent.getIntExtra("kanaIndex", 0);

        controller = new KanaController(this, binding, kanaType, kanaIndex);
        binding.setViewModel(controller);

        // Map the shared elements to the views of the card currently shown
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);

                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    View selectedItem = layoutManager.findViewByPosition(pos);
                    if (selectedItem != null) {
                        int[] ids = new int[]{Ids.image, Ids.kanaText, Ids.romajiText};
                        for (int id : ids) {
                            View view = selectedItem.findViewById(id);
                            sharedElements.put(view.getTransitionName(), view);
                        }
                        setResult(RESULT_OK);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuHelper.addMenu(KanaActivity.this, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Audio is released while the controller is still referenced; the fields are then cleared.
        controller.release();
        controller = null;
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is null only after onDestroy, so music is paused only while this screen
        // is alive.
        if (controller != null) {
            BackgroundMusicPlayer.getInstance().pause();
        }
    }
}
