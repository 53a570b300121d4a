/*
 * Keeps the app's quiz state in one lazily created shared instance: the question list, the current
 * answers, user and friend progress objects, a map of known players and a challenge value. Most
 * network work is forwarded unchanged to the QuizDatabase in mFirebaseFetcher, which reports back
 * through its callback interfaces. The question list can be built from string-array resources on
 * first read. The static language field is read by getFriendQuestion, and setLanguage keeps it in
 * step with the fetcher's own language.
 */
package app.quiz;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.tordevio.guessmychoice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizManager {

   /**
    * Switches both whether log() writes anything and which of two fixed strings each ad getter
    * returns.
    */
   public static  boolean LOGGING = false;
   public static  boolean online = true;
    public static  String  language="en";
    public static QuizManager mQuestionSingleton = null;

    public Context mContext;
    public int challenge;
    public ArrayList<Question> mQuestionsArray;
    public ArrayList<QuestionAnswers> mAnswersArray;
    public String mUserId;
    public PlayerProgress mUser;
    public String mFriendId;
    public PlayerProgress mFriend;
    public QuizDatabase mFirebaseFetcher;
    public boolean updateRequired;
    public Map<String, PlayerProgress> usersHashMap;





   /**
    * Keeps the application context so the shared instance does not hold an activity; the fetcher
    * starts with "en" whatever the static language is, until setLanguage is called.
    */
   public QuizManager(Context context){
        mContext= context.getApplicationContext();
        mQuestionsArray=new ArrayList<Question>();
        mFirebaseFetcher= new QuizDatabase("en");
        usersHashMap = new HashMap<String, PlayerProgress>();


    }
    /**
     * Only a null user triggers work: the task from myAuth.b() gets a listener that shows a long
     * Toast when it fails, and a non-null user is ignored.
     */
    public void authenticateFirebase(final c.b.c.k.o user){
       FirebaseAuth myAuth= FirebaseAuth.getInstance();

        if(user==null){
            myAuth.b().addOnCompleteListener(new OnCompleteListener<c.b.c.k.c_2>() {
                @Override
                public void onComplete(Task<c.b.c.k.c_2> task) {
                    if(!task.isSuccessful()){
                        Toast.makeText(mContext,"Your internet is not Working properly, Restart app",Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    /**
     * Creates the instance on the first call and reuses it afterwards, so later contexts are
     * ignored unless mContext has become null, in which case the given context is stored as is
     * rather than its application context.
     */
    static public QuizManager getInstance(Context context){
        if(mQuestionSingleton==null){
            mQuestionSingleton= new QuizManager(context);
        }
        if(mQuestionSingleton.mContext==null){
            mQuestionSingleton.mContext= context;
        }
        return mQuestionSingleton;
    }

    /**
     * Writes at error level under one fixed tag, and only while LOGGING is true.
     */
    public static void log (String key ){
        if(LOGGING){
            Log.e("starsaga",key);

        }
    }

    /**
     * Being static, it builds a new QuizDatabase with the no-argument constructor rather than
     * using the shared fetcher.
     */
    public static void checkUser(PlayerProgress user, boolean isNew, QuizDatabase.UserCallback callback){
       QuizDatabase nowQuery= new QuizDatabase();
       nowQuery.createUser(user,isNew,callback);
    }

    // replaces the name placeholder of the friend question with the given friend id
    public static String getFriendQuestion(String question, String friendId){
        // The token searched for depends on the static language: one fixed string for "en",
        // another for any other value. String.replace swaps every literal occurrence, and a null
        // question throws.
        return question.replace(language.equals("en") ? "tordevio" : "\u091f\u0947\u0915\u094b\u091f\u0935", friendId);
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setChallenge(int challenge) {
        this.challenge = challenge;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    /**
     * Returns null for an id not stored yet; setUserinMap overwrites any earlier entry under the
     * same id.
     */
    public PlayerProgress getUserfromMap(String id){
        return usersHashMap.get(id);
    }
    public void setUserinMap( String id, PlayerProgress user){
        usersHashMap.put(id,user);
    }

    public int getChallenge() {

        return challenge;
    }





    public void updateUser( PlayerProgress mPlayerProgress){
       mFirebaseFetcher.updateUser(mPlayerProgress);
    }
    public void updateToken(String userId, String token){
       mFirebaseFetcher.updateToken(userId,token);
    }
    /**
     * Updates the static field and the fetcher together so the two never disagree about the
     * language.
     */
    public void setLanguage(String lang){
        language= lang;
        mFirebaseFetcher.language = lang;
    }
    public  void addSet(QuestionSet set,String imagePath,QuizDatabase.AddedSetCallback callback){
      mFirebaseFetcher.addSet(set,imagePath,callback);
    }
    public void addQuestions(ArrayList<Question> questions, QuizDatabase.AddedQuestionsCallback callback){
      mFirebaseFetcher.addQuestions(questions,language,callback);
    }
    /**
     * Returns one of two fixed strings chosen by LOGGING; the interstitial and reward getters
     * below follow the same pattern.
     */
    public  String getBannerAd(){
       if (LOGGING){
           return "ca-app-pub-3940256099942544/6300978111";
       }
       else{
           return "YOUR_BANNER_AD_UNIT_ID";

       }
    }
    public  String getInterstitialAd(){
       if (LOGGING){
           return "ca-app-pub-3940256099942544/1033173712";
       }
       else{
           return "YOUR_INTERSTITIAL_AD_UNIT_ID";
       }

    }
    public  String getRewardAd(){
        if (LOGGING){
           return "ca-app-pub-3940256099942544/5224354917";
       }
       else{
           return "YOUR_REWARD_AD_UNIT_ID";
       }

    }

    public String getmUserId() {
        return mUserId;
    }

    /**
     * Each call replaces mUser with a new PlayerProgress, dropping what it held before, and
     * mUserId takes the id that object reports; setmFriendId does the same for the friend.
     */
    public void setmUserId(String mUserId) {
        mUser = new PlayerProgress(mUserId);
        this.mUserId = mUser.getId();
    }

    public String getmFriendId() {
        return mFriendId;
    }

    public void setmFriendId(String mFriendId) {
        mFriend =new PlayerProgress(mFriendId);
        this.mFriendId = mFriend.getId();
    }

    public void getAllSetAnswers(String id, String code, boolean answer_mode, QuizDatabase.SolvedCallback userCallback){
        mFirebaseFetcher.getAllSetAnswers(id,code,answer_mode,userCallback);
    }

    /**
     * Stores the answers, user and friend on the singleton first, then passes those stored fields
     * to addAnswers, so getmAnswersArray and the id getters afterwards return what was saved here.
     */
    public  void saveAnswersArray(ArrayList<QuestionAnswers> mAnswersArray,String userId,String friendId,int setno,boolean answer_mode,
                                  QuizDatabase.AnswersAddedCallback answersAddedCallback){
        setmAnswersArray(mAnswersArray);
        setmUserId(userId);
        setmFriendId(friendId);
        mFirebaseFetcher.addAnswers(this.mAnswersArray,this.mUserId,setno,this.mFriendId,answer_mode,answersAddedCallback);
    }
    public void getUserTreeAnswers(String userId,QuizDatabase.UserTreeCallback callback){
       mFirebaseFetcher.getUserTreeAnswers(userId,callback);
    }
    public void getAnswersForUsers(String user1, String user2,int setno,boolean answer_mode, QuizDatabase.AnswersArrayCallback answersArrayCallback){
       mFirebaseFetcher.getAnswersArray(user1,user2,setno,answer_mode,answersArrayCallback);
    }
    public void getResult(int setno,String userId, String friendId,boolean answer_mode, QuizDatabase.EvaluatedResultCallback evaluatedResultCallback) {
        mFirebaseFetcher.getResult(setno,userId, friendId,answer_mode, evaluatedResultCallback);
    }
    public void getFrndsGuessedArrayForUser(String userid, ArrayList<String> array, QuizDatabase.FriendResultCallback callback){
        mFirebaseFetcher.getFrndsResultsArrayForUser(userid,array,callback);
    }


    public ArrayList<QuestionAnswers> getmAnswersArray() {
        return mAnswersArray;
    }

    public void setmAnswersArray(ArrayList<QuestionAnswers> mAnswersArray) {
        this.mAnswersArray = mAnswersArray;
    }

    /**
     * Linear scan returning the first answer with a matching qno, or null when the list was never
     * set, is empty or has no match.
     */
    public QuestionAnswers getAnswer(int qno){
        if(mAnswersArray==null){
            return null;
        }
        if(mAnswersArray.size()>0){
            for(QuestionAnswers answer: mAnswersArray){
                if(answer.getQno()==qno){
                    return answer;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the current list; unlike getmQuestionsArray it never loads resources, so it
     * returns null until something fills the list.
     */
    public Question getQuestion(int qno){
        if(mQuestionsArray.size()>0){
            for(Question question: mQuestionsArray){
                if(question.getQno()==qno){
                    return question;
                }
            }
        }
        return null;
    }
    public void getQuestionSets(QuizDatabase.QuestionSetCallback callback, ArrayList<Integer> sets){
        mFirebaseFetcher.getQuestionSets(callback,sets);
    }

    public void setmQuestionsArray(ArrayList<Question> mQuestionsArray) {
        this.mQuestionsArray = mQuestionsArray;
    }

    public void getQuestionsArray(QuizDatabase.QuestionsArrayCallback callback,String language, int setNo){
        mFirebaseFetcher.getQuestionsArray(callback,language,setNo);
    }


    /**
     * Builds the list only when it is empty; a non-empty list set through setmQuestionsArray is
     * returned as is. With three entries in the questions array, the questions get qno 1, 2 and 3,
     * set number 2, and the friend text at the same index, so fquestions needs at least as many
     * entries.
     */
    public ArrayList<Question> getmQuestionsArray() {

        if (mQuestionsArray.size() <= 0) {

            List<String> baseQuestion = Arrays.asList(mContext.getResources().getStringArray(R.array.questions));

            List<String> baseFQuestion = Arrays.asList(mContext.getResources().getStringArray(R.array.fquestions));

          TypedArray options = mContext.getResources().obtainTypedArray(R.array.options);

            int counter=0;

            for(int i=0;i<baseQuestion.size();i++){

                Question question= new Question();
                counter++;
                question.setQno(counter);
                question.setQuestion(baseQuestion.get(i));
                question.setSetNo(2);
                question.setFriend_question(baseFQuestion.get(i));
                mQuestionsArray.add(question);
            }

            // Entry i of the options array fills question i, so options must not be longer than
            // questions. Entries that are not resource references give -1 and are skipped, leaving
            // that question's options null.
            for(int i=0; i<options.length(); i++) {
                int id = options.getResourceId(i, -1);
                if (id >= 0) {

                   List<String> text = Arrays.asList(mContext.getResources().getStringArray(id));
                    for(int j=0;j<text.size();j++){
                        mQuestionsArray.get(i).addOption(text.get(j));
                    }
                }
            }
            // Hands the TypedArray back once its ids are read; it must not be touched after this.
            options.recycle();

        }



        return mQuestionsArray;
    }
}
