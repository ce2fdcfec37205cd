/*
 * Declares two click callbacks, primary and secondary, each given the tapped view.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.feedback;

import android.view.View;

public interface FeedbackHandler {
    void onPrimaryClick(View view);

    void onSecondaryClick(View view);
}
