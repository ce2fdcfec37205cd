/*
 * Decides which home-screen tutorial tips to show once a background study-time check finishes.
 * startCheck launches a TotalStudyTimeLoader, its Boolean result comes back through onResult to
 * showTip, and showTip offers the calendar, goal and share tips depending on the plan type and the
 * loaded study time.
 */
package jp.co.garnorio.nihongo.tango.tutorial;

import android.content.Context;
import android.os.Bundle;

import app.loader.BackgroundTask;
import app.loader.TotalStudyTimeLoader;
import app.startup.Settings;

public class HomeTutorialFragment extends TutorialOverlayFragment implements BackgroundTask.Callback {

    /**
     * Each row is a tip key followed by placement, anchor side and arrow side, as TutorialStep
     * reads them; showTip uses steps[0] for the calendar tip, steps[1] for the goal tip and
     * steps[2] for the share tip.
     */
    private static final String[][] STEPS_CONFIG = {
        {"tutorialHome4", "top2", "left", "left"},
        {"tutorialHome7", "bottom", "bottom2", "bottom"},
        {"tutorialHome8", "bottom", "left", "left"}
    };

    private TutorialStep[] steps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Steps exist only between onCreate and onDestroy, so a result that arrives after
        // onDestroy finds null and shows nothing.
        steps = createSteps("h", STEPS_CONFIG);
    }

    @Override
    public void onDestroy() {
        steps = null;
        super.onDestroy();
    }

    public void startCheck() {
        if (!isAdded()) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        new TotalStudyTimeLoader(appContext, this).execute();
    }

    @Override
    public void onResult(BackgroundTask task, Object result) {
        Boolean isStudiedToday = (Boolean) result;
        showTip(task, isStudiedToday);
    }

    public void showTip(BackgroundTask task, Boolean isStudiedToday) {
        // Only a true result continues.
        if (isStudiedToday == null || !isStudiedToday || steps == null) {
            return;
        }
        TotalStudyTimeLoader totalStudyTimeLoader = (TotalStudyTimeLoader) task;
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // On plan type 0 the calendar tip needs study type 11 or 21 and a showStep result of 2
        // before anything else. The goal tip then appears from 15 minutes (15*60*1000 ms) when no
        // goal is set, and the share tip only past 30 minutes, whatever the goal tip returned.
        if (Settings.getPlanType(appContext) == 0) {
            if (!(totalStudyTimeLoader.getStudyType11() || totalStudyTimeLoader.getStudyType21())
                || showStep(steps[0], "calendar") != 2) {
                return;
            }
            if (totalStudyTimeLoader.getStudyTime() >= 15*60*1000 && Settings.getGoal(appContext).isEmpty()) {
                showStep(steps[1], "goal");
            }
            if (totalStudyTimeLoader.getStudyTime() <= 30*60*1000) {
                return;
            }
            showStep(steps[2], "share");
        } else {
            if (totalStudyTimeLoader.getStudyTime() <= 20*60*1000) {
                return;
            }
            showStep(steps[2], "share");
        }
    }
}
