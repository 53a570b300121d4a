/*
 * Holds one quiz question with its friend-facing wording, set number, multiple flag and option
 * list, and offers a linear lookup by question number over a list of questions.
 */
package app.quiz;

import java.util.ArrayList;

public class Question {
    public int qno;
    public String question;
    public int setNo;
    public boolean multiple;
    public String friend_question;
    public ArrayList<String> options;


    /**
     * Creates the option list on first use, so a question built without setOptions keeps
     * getOptions returning null until an option is added.
     */
    public void addOption(String option) {
        if (options == null)
            options = new ArrayList<String>();
        options.add(option);
    }

    /**
     * Scans in list order and returns the first question whose qno matches, or null when none does
     * or the list is empty; with duplicate numbers the earliest entry wins, and a null list fails
     * on size().
     */
    public static Question findQuestion(int qno, ArrayList<Question> questions){

        if(questions.size()>0){
            for(Question question: questions){
                if(question.getQno()==qno){
                    return question;
                }
            }
        }

        return null;
    }



    public String getFriend_question() {
        return friend_question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public int getQno() {
        return qno;
    }

    public String getQuestion() {
        return question;
    }

    public int getSetNo() {
        return setNo;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setFriend_question(String friend_question) {
        this.friend_question = friend_question;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setQno(int qno) {
        this.qno = qno;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSetNo(int setNo) {
        this.setNo = setNo;
    }
}
