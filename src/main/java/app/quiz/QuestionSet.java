/*
 * Plain data holder describing a question set by number, title, description and question count,
 * with getters and setters and no other logic.
 */
package app.quiz;

public class QuestionSet {
    public String title;
    public String description;
    public int setNo;
    /**
     * Stored exactly as given; nothing here checks it against a real question list.
     */
    public int numOfQuestions;

    public String getDescription() {
        return description;
    }

    public int getNumOfQuestions() {
        return numOfQuestions;
    }

    public int getSetNo() {
        return setNo;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNumOfQuestions(int numOfQuestions) {
        this.numOfQuestions = numOfQuestions;
    }

    public void setSetNo(int setNo) {
        this.setNo = setNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
