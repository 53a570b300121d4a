/*
 * Checks quiz rules without the UI: how QuizResult scores a friend's answers against the owner's,
 * how QuizDatabase's boolean mode flag picks the node that answers are written to and read from,
 * and that a stored player and seeded questions come back with their fields. Asynchronous
 * callbacks are collected into a list in call order and checked after idle().
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.quiz.PlayerProgress;
import app.quiz.Question;
import app.quiz.QuestionAnswers;
import app.quiz.QuizDatabase;
import app.quiz.QuizManager;
import app.quiz.QuizResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuizRulesTest extends AppTestBase {

    /**
     * Builds an answer with question number qno and the chosen option indexes in a mutable list.
     */
    static QuestionAnswers answer(int qno, Integer... choices) {
        QuestionAnswers answer = new QuestionAnswers();
        answer.setQno(qno);
        answer.setAnswers(new ArrayList<>(Arrays.asList(choices)));
        return answer;
    }

    @Test
    public void resultSplitsCorrectIncorrectSkippedAndPercentage() {
        ArrayList<QuestionAnswers> owner = new ArrayList<>(Arrays.asList(
                answer(1, 0), answer(2, 1), answer(3, 2), answer(4, 0)));
        QuestionAnswers wrong = answer(2, 2);
        QuestionAnswers unknown = answer(9, 1);
        // Of the owner's four answers, the friend matches question 1, differs on question 2 and
        // answers question 9, which the owner never answered. That gives 1 correct, 1 incorrect
        // and 1 skipped, and 1 of 4 is 25.0 percent.
        QuizResult result = new QuizResult(2, owner, new ArrayList<>(Arrays.asList(answer(1, 0), wrong, unknown)),
                "ann", "bob", false);

        assertEquals(1, result.getCorrect_ans());
        assertEquals(1, result.getIncorrect_ans());
        assertEquals(1, result.getSkipped_ans());
        assertEquals(25.0, result.getPercentage(), 0.001);
        // For an incorrect answer the owner's answer goes to getIncorrect and the friend's to
        // getIncorrect_frnd. The unmatched question 9 goes to getSkipped.
        assertSame(owner.get(1), result.getmAnswerType().getIncorrect().get(0));
        assertSame(wrong, result.getmAnswerType().getIncorrect_frnd().get(0));
        assertSame(unknown, result.getmAnswerType().getSkipped().get(0));
    }

    @Test
    public void friendModeWritesAndReadsTheSameNode() {
        QuizDatabase db = new QuizDatabase();
        db.addAnswers(new ArrayList<>(Collections.singletonList(answer(1, 0, 2))), "bob", 3, "ann", true, null);
        idle();
        final List<Object> read = new ArrayList<>();
        // Reading with true finds set 3, which was written with true, while reading with false
        // looks at another node and finds none.
        db.getAllSetAnswers("bob", "ann", true, solved -> read.add(solved));
        db.getAllSetAnswers("bob", "ann", false, solved -> read.add(solved));
        db.getAnswersArray("bob", "ann", 3, true, answers -> read.add(answers.get(0)));
        idle();

        assertEquals(Collections.singletonList(3), read.get(0));
        assertEquals(Collections.emptyList(), read.get(1));
        QuestionAnswers back = (QuestionAnswers) read.get(2);
        assertEquals(1, back.getQno());
        assertEquals(Arrays.asList(0, 2), back.getAnswers());
    }

    @Test
    public void readsBackPlayerWithSolvedSetsAndQuestionsWithOptions() {
        PlayerProgress ann = new PlayerProgress("ann", "Ann");
        ann.setToken("t1");
        ann.getSolvedSet().addAll(Arrays.asList(1, 2));
        QuizManager.getInstance(app()).updateUser(ann);
        seedSets(1);
        final List<Object> read = new ArrayList<>();
        // checkUser calls getExistingUser before isuserExists, which is why index 0 is the user
        // and index 1 is true.
        QuizManager.checkUser(new PlayerProgress("ann"), false, new QuizDatabase.UserCallback() {
            @Override public void isuserExists(boolean exists) { read.add(exists); }
            @Override public void getExistingUser(PlayerProgress user) { read.add(user); }
            @Override public void userCreated() { read.add("created"); }
        });
        QuizManager.getInstance(app()).getQuestionsArray(questions -> read.add(questions), "en", 1);
        idle();

        PlayerProgress user = (PlayerProgress) read.get(0);
        assertEquals(Arrays.asList("Ann", "t1", Arrays.asList(1, 2)),
                Arrays.asList(user.getName(), user.getToken(), user.getSolvedSet()));
        assertEquals(true, read.get(1));
        @SuppressWarnings("unchecked")
        List<Question> questions = (List<Question>) read.get(2);
        // Set 1 as seeded has 4 questions, and the second is multiple-choice with 3 options.
        assertEquals(4, questions.size());
        assertTrue(questions.get(1).isMultiple() && !questions.get(0).isMultiple());
        assertEquals(3, questions.get(1).getOptions().size());
        assertEquals(1, questions.get(0).getSetNo());
    }
}
