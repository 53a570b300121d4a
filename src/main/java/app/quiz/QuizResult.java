/*
 * Scores a friend's answers against an owner's answers for one question set. The second
 * constructor stores both lists and the ids, then compareAnswers pairs each friend answer with the
 * owner answer that has the same qno. It sorts them into the lists of the inner AnswerResult and
 * derives the correct and incorrect counts and the percentage from those lists. Owner and friend
 * lists must both be non-null before construction.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class QuizResult {


    public String userid;
    public String friendid;


    public int correct_ans;
    public int incorrect_ans;
    public int skipped_ans;
    public int num_questions;
    public int setNo;
    public double percentage;
    public boolean isFriendMode;

    public ArrayList<QuestionAnswers> ownerAnswer;

    public ArrayList<QuestionAnswers> friendAnswer;

    public AnswerResult mAnswerType;

    public ArrayList<Question> questions;

    public static String JSON_CORRECT= "guessmychoice.correct";
    public static String JSON_INCORRECT= "guessmychoice.incorrect";
    public  static String JSON_SKIPPED= "guessmychoice.skipped";
    public static String JSON_PERCENTAGE= "guessmychoice.percentage";
    public static String JSON_FRIENDID="guessmychoice.friendid";
    public static String JSON_USERID="guessmychoice.id";


    public JSONObject toJSON(){
        return new JSONObject();
    }

    /**
     * Sorted answers: correct and incorrect hold the owner's entries, incorrect_frnd holds the
     * friend's entry paired with each incorrect one at the same index, and skipped holds friend
     * answers with no owner counterpart.
     */
    public class AnswerResult{

        public ArrayList<QuestionAnswers> correct= new ArrayList<QuestionAnswers>();
        public ArrayList<QuestionAnswers> incorrect_frnd = new ArrayList<QuestionAnswers>();
        public ArrayList<QuestionAnswers> incorrect= new ArrayList<QuestionAnswers>();
        public ArrayList<QuestionAnswers> skipped= new ArrayList<QuestionAnswers>();

        public ArrayList<QuestionAnswers> getCorrect() {
            return correct;
        }

        public ArrayList<QuestionAnswers> getIncorrect() {
            return incorrect;
        }

        public ArrayList<QuestionAnswers> getIncorrect_frnd() {
            return incorrect_frnd;
        }

        public ArrayList<QuestionAnswers> getSkipped() {
            return skipped;
        }

        public void setCorrect(ArrayList<QuestionAnswers> correct) {
            this.correct = correct;
        }

        public void setIncorrect(ArrayList<QuestionAnswers> incorrect) {
            this.incorrect = incorrect;
        }

        public void setIncorrect_frnd(ArrayList<QuestionAnswers> incorrect_frnd) {
            this.incorrect_frnd = incorrect_frnd;
        }

        public void setSkipped(ArrayList<QuestionAnswers> skipped) {
            this.skipped = skipped;
        }
    }

    public QuizResult(JSONObject jsonObject){

    }




    public QuizResult(int setNo,ArrayList<QuestionAnswers> owner,ArrayList<QuestionAnswers> friend,String userId,
                      String friendId,boolean isFriend){
        this.userid=userId;
        this.friendid=friendId;
        this.isFriendMode=isFriend;
        this.setNo=setNo;
        this.ownerAnswer=owner;
        this.friendAnswer=friend;
        // Derived from list sizes alone, so it can differ from the skipped list, which holds
        // friend answers with no owner match; 3 owner and 2 friend answers give 1.
        this.skipped_ans=ownerAnswer.size()-friendAnswer.size();
        // Must exist before compareAnswers fills it, so this line has to stay above that call.
        mAnswerType= new AnswerResult();

        compareAnswers();


    }

    /**
     * Divides as doubles by the owner's answer count: 1 correct of 3 gives 0.333, returned as
     * about 33.33. An empty owner list gives 0.0/0.0, which is NaN.
     */
    public double calculatePercent(){
        double percent= ((double) correct_ans)/((double) ownerAnswer.size());
        QuizManager.log(correct_ans+"/"+ownerAnswer.size()+" ="+percent);
        return percent*100;
    }

    /**
     * Visits each friend answer once, so counts reflect only friend answers; calling it again
     * appends to the same lists and doubles the counts.
     */
    public void compareAnswers(){
        for(QuestionAnswers friend_answer: friendAnswer){
            getCorrectAnswer(friend_answer,ownerAnswer);
        }
        correct_ans=mAnswerType.correct.size();
        incorrect_ans=mAnswerType.incorrect.size();
        percentage=calculatePercent();
        QuizManager.log(percentage+"%");
    }

    public boolean isFriendMode() {
        return isFriendMode;
    }

    public void setFriendMode(boolean friendMode) {
        isFriendMode = friendMode;
    }

    /**
     * Compares only the first element of each answer list, using Objects.equals so two null first
     * entries count as equal. With owner q1=A, q2=B and friend q1=A, q2=C, owner q1 goes to
     * correct, owner q2 to incorrect and friend q2 to incorrect_frnd. The loop stops at the first
     * owner answer with the same qno, so later duplicates are ignored.
     */
    public void getCorrectAnswer(QuestionAnswers answers, ArrayList<QuestionAnswers> ownerAnswer){
        boolean found = false;
        for(QuestionAnswers ownerAnswers: ownerAnswer ){
            if(ownerAnswers.getQno()==answers.getQno()){
                found=true;
                if(Objects.equals(ownerAnswers.getAnswers().get(0), answers.getAnswers().get(0))){
                    mAnswerType.correct.add(ownerAnswers);
                    QuizManager.log("correct answer"+ ownerAnswers.getAnswers().get(0));

                }else{
                    QuizManager.log("incorrecy answer");
                    mAnswerType.incorrect.add(ownerAnswers);
                    mAnswerType.incorrect_frnd.add(answers);
                }
                break;
            }
        }

        if(found==false){
            mAnswerType.skipped.add(answers);
        }


    }

    public AnswerResult getmAnswerType() {
        return mAnswerType;
    }

    public void setmAnswerType(AnswerResult mAnswerType) {
        this.mAnswerType = mAnswerType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public int getNum_questions() {
        return num_questions;
    }

    public void setNum_questions(int num_questions) {
        this.num_questions = num_questions;
    }

    public ArrayList<QuestionAnswers> getFriendAnswer() {
        return friendAnswer;
    }

    public void setFriendAnswer(ArrayList<QuestionAnswers> friendAnswer) {
        this.friendAnswer = friendAnswer;
    }

    public ArrayList<QuestionAnswers> getOwnerAnswer() {
        return ownerAnswer;
    }

    public void setOwnerAnswer(ArrayList<QuestionAnswers> ownerAnswer) {
        this.ownerAnswer = ownerAnswer;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public int getCorrect_ans() {
        return correct_ans;
    }

    public void setCorrect_ans(int correct_ans) {
        this.correct_ans = correct_ans;
    }

    public int getIncorrect_ans() {
        return incorrect_ans;
    }

    public void setIncorrect_ans(int incorrect_ans) {
        this.incorrect_ans = incorrect_ans;
    }

    public int getSkipped_ans() {
        return skipped_ans;
    }

    public void setSkipped_ans(int skipped_ans) {
        this.skipped_ans = skipped_ans;
    }

    public int getSetNo() {
        return setNo;
    }

    public void setSetNo(int setNo) {
        this.setNo = setNo;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }
}
