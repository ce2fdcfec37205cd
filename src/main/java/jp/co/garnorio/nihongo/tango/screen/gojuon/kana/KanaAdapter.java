/*
 * Binds each kana in a list to a card showing the kana character, its romaji, an image drawable
 * found by name, a play button and an action button that starts the image's animation. One
 * KanaAudioLoader per adapter is shared by every card holder and starts loading audio around the
 * start index. When the loader reports an item ready, the adapter finds the matching kana and
 * posts a redraw of that card to the UI thread. On redraw, the kana's status picks which of play
 * button, progress bar and message is shown. The controller calls unloadAudio and stopAudio when
 * the screen is destroyed.
 */
package jp.co.garnorio.nihongo.tango.screen.gojuon.kana;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import audio.KanaAudioLoader;
import base.BaseActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.startup.Settings;
import app.study.Kana;
import app.ui.screen.FuriganaHelper;

class KanaAdapter extends RecyclerView.Adapter implements KanaAudioLoader.ItemListener {
    private final BaseActivity activity;
    private final Context context;

    private final KanaAudioLoader player;
    private final List kanas;
    private final int kanaType;

    KanaAdapter(BaseActivity activity, int kanaType, List kanas, int index) {
        this.activity = activity;
        this.context = activity.getApplicationContext();

        this.kanaType = kanaType;
        this.kanas = kanas;
        this.player = new KanaAudioLoader(this.context, this);
        player.loadAround(kanas, index);
    }

    /**
     * The loader is attached to the kana before its status is read. Status 2 shows the play button
     * and 1 shows the progress bar. Status 6 hides both with GONE, so they take no space. Statuses
     * 3 and 7 put a message in meaningText and return early, so the message stays visible. Any
     * other status hides both controls, keeping their space.
     */
    private void updateControls(Kana kana, Button playButton, ProgressBar progressBar, FuriganaTextView meaningText) {
        kana.attach(player);
        switch (kana.getStatus()) {
            case 2:
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case 3:
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                meaningText.setText(context.getResources().getString(Strings.audioUnavailable));
                meaningText.setVisibility(View.VISIBLE);
                return;
            case 1:
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 7:
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                meaningText.setText(context.getResources().getString(Strings.audioError));
                meaningText.setVisibility(View.VISIBLE);
                return;
            case 6:
                playButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }

        // Reached only by statuses that show no message, so a message left on a recycled holder is
        // cleared here.
        meaningText.setVisibility(View.GONE);
    }

    private void refreshItem(int i) {
        notifyItemChanged(i);
    }

    void unloadAudio() {
        player.unloadAll(kanas);
    }

    /**
     * The stored option picks the script for both the text and the image name. For a romaji of ka,
     * the name is katakana_ka when the option is set and hiragana_ka otherwise. getIdentifier
     * returns 0 when no such drawable exists.
     */
    public void bindItem(ViewHolder holder, final int i) {
        final Kana kana = (Kana) kanas.get(i);
        holder.kana = kana;

        // Set Romaji first
        String romaji = kana.getRomaji();

        // And the text to display
        Resources resources;
        String resName;
        if (Settings.isOptionLowerU(context)) {
            holder.kanaText.setText(kana.getKatakana());
            resources = context.getResources();
            resName = "katakana_" + romaji;
        } else {
            holder.kanaText.setText(kana.getHiragana());
            resources = context.getResources();
            resName = "hiragana_" + romaji;
        }
        int resId = resources.getIdentifier(resName, "drawable", context.getPackageName());

        // Configure the transition name to support shared element transition
        holder.kanaText.setTransitionName("s_" + romaji);
        holder.romajiText.setText(romaji);
        holder.romajiText.setTransitionName("r_" + romaji);

        if (resId != 0) {
            Drawable vectorDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
            holder.image.setImageDrawable(vectorDrawable);
            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so the image and action button are reset explicitly when no
            // drawable exists. The action button is therefore shown only when there is an image to
            // animate.
            holder.image.setImageDrawable(null);
            holder.actionButton.setVisibility(View.GONE);
        }
        holder.image.setTransitionName("m_" + romaji);

        // Prepare the player
        updateControls(kana, holder.playButton, holder.loadingBar, holder.meaningText);
    }

    @Override
    public KanaAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(Layouts.kanaItem, viewGroup, false);
        // The kana type goes to the holder so it can widen the image once, at creation.
        return new ViewHolder(context, kanaType, view, this.player);
    }

    /**
     * Releases the loader itself; the controller calls unloadAudio before this.
     */
    void stopAudio() {
        player.release();
    }

    @Override
    public void onItemReady(KanaAudioLoader.AudioItem item) {
        // Kanas are compared with the audio item through equals, and only the first match is
        // redrawn; an item with no match redraws nothing. index is a copy because the lambda needs
        // an effectively final value. The redraw runs through runOnUiThread so the adapter
        // notification happens on the UI thread whatever thread the loader calls from.
        for (int i = 0; i < kanas.size(); i++) {
            Kana kana = (Kana) kanas.get(i);
            if (kana.equals(item)) {
                int index = i;
                activity.runOnUiThread(() -> refreshItem(index));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return kanas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        final TextView kanaText;
        final TextView romajiText;

        final Button playButton;
        private final ProgressBar loadingBar;

        private final FuriganaTextView meaningText;
        final Button actionButton;

        /**
         * Set on every bind, so the click handlers always act on the card currently bound to this
         * holder.
         */
        Kana kana;

        ViewHolder(Context context, int kanaType, View view, KanaAudioLoader player) {
            super(view);

            image = (ImageView) view.findViewById(Ids.image);
            // This runs only when a holder is created, not on rebinds, so the doubling never
            // compounds on a recycled view.
            if (kanaType == 2 || kanaType == 4) {
                // For these types, we want a bigger image area
                image.getLayoutParams().width *= 2;
            }

            kanaText = (TextView) view.findViewById(Ids.kanaText);
            romajiText = (TextView) view.findViewById(Ids.romajiText);
            // Setup the play button
            playButton = (Button) view.findViewById(Ids.playButton);
            playButton.setOnClickListener(view1 -> onPlayClick(player, view1));
            loadingBar = (ProgressBar) view.findViewById(Ids.loadingBar);

            meaningText = (FuriganaTextView) view.findViewById(Ids.meaningText);

            // Setup the action button
            actionButton = (Button) view.findViewById(Ids.actionButton);
            actionButton.setOnClickListener(this::onActionClick);

            FuriganaHelper.applyFuriganaStyle(context, view);
        }

        /**
         * Plays audio through the shared loader, looked up by the bound kana's romaji.
         */
        private void onPlayClick(KanaAudioLoader player, View view) {
            player.playKana(kana.getRomaji());
        }

        /**
         * Starts the image's animation and handles both the platform and the compat animated
         * vector drawable classes.
         */
        private void onActionClick(View view) {
            Drawable drawable = image.getDrawable();
            if (drawable instanceof AnimatedVectorDrawable)
                ((AnimatedVectorDrawable) drawable).start();
            else
                ((androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) drawable).start();
        }
    }
}
