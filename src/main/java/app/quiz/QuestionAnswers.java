/*
 * Holds the answers chosen for one question number as a list of integers. Every method except
 * setAnswers copes with a null list, because setAnswers may store null; addAnswer and getAnswers
 * recreate an empty list in that case.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.Objects;

public class QuestionAnswers {
    public ArrayList<Integer> answers = new ArrayList<>();
    public int qno;

    public void addAnswer (Integer ans) {
        if (answers == null) {
            answers = new ArrayList<>();
        }
        answers.add(ans);
    }

    public void deleteAnswers () {
        if (answers == null) return;
        answers.clear();
    }

    public boolean findAnswer(Integer ans) {
        if (answers == null) return false;
        for (Integer each_ans : answers){
            // Objects.equals compares values and handles null, whereas == on Integer would compare
            // object identity.
            if (Objects.equals(each_ans, ans)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Integer> getAnswers() {
        if (answers == null) {
            answers = new ArrayList<>();
        }
        return answers;
    }

    public int getQno() {
        return qno;
    }

    public void removeAnswer(Integer ans) {
        if (answers == null) return;
        // An Integer argument selects remove(Object), which removes the first equal value: [3,1,3]
        // minus 3 gives [1,3], and index 3 is never used.
        answers.remove(ans);
    }

    public void setAnswers(ArrayList<Integer> answers) {
        this.answers = answers;
    }

    public void setQno(int qno) {
        this.qno = qno;
    }
}
