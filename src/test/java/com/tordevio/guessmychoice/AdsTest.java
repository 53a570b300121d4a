/*
 * Covers the app's two ad placements: the banner on the question pager, and the rewarded ad that
 * must be watched before the result screen lists the wrong guesses.
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.quiz.QuizManager;
import app.quiz.QuizResult;
import app.quiz.ResultFragment;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class AdsTest extends AppTestBase {

    @Test
    public void theQuestionPagerShowsTheBanner() {
        // The manager's question list is fetched before the pager starts; the intent gives the
        // same id for both user and friend.
        QuizManager.getInstance(app()).getmQuestionsArray();
        Intent intent = new Intent(app(), QuestionPagerActivity.class)
                .putExtra("questionFragment.user", "ann").putExtra("questionFragment.friend", "ann");
        QuestionPagerActivity activity = Robolectric.buildActivity(QuestionPagerActivity.class, intent).setup().get();
        idle();

        assertTrue(activity.pagerBannerAd.getMeasuredHeight() > 0);
    }

    @Test
    public void viewGuessesWaitsForTheAdReloadsItAfterTheThirdPressAndItsRewardOpensTheList() {
        seedSets(1);
        saveUser("ann", "Ann");
        MainActivity activity = launch();
        activity.launchResult(new QuizResult(1, answers(0, 1), answers(0, 2), "ann", "bob", false));
        activity.getSupportFragmentManager().executePendingTransactions();
        ResultFragment fragment = (ResultFragment) shown(activity, R.id.fragmentContiner);
        RewardedAd firstAd = fragment.rewardedAd;

        // The first press finds no ad ready and toasts, the second keeps the same ad, and the
        // third replaces it, giving three toasts in all.
        fragment.btnViewGuessed.performClick();
        assertEquals(activity.getString(R.string.error_ads_not_ready), ShadowToast.getTextOfLatestToast());
        fragment.btnViewGuessed.performClick();
        assertTrue(fragment.rewardedAd == firstAd);
        fragment.btnViewGuessed.performClick();
        assertNotSame(firstAd, fragment.rewardedAd);
        assertEquals(3, ShadowToast.shownToastCount());

        // Idling lets the new ad load, so this press shows it; its reward hides the chart and
        // opens the list without a further toast.
        idle();
        fragment.btnViewGuessed.performClick();
        idle();
        assertEquals(View.GONE, fragment.chartFrame.getVisibility());
        assertEquals(View.VISIBLE, fragment.rvIncorrectGuess.getVisibility());
        // The list has one row, since the two answer lists differ only at question 2 (1 against
        // 2).
        assertEquals(1, fragment.rvIncorrectGuess.getAdapter().getItemCount());
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
