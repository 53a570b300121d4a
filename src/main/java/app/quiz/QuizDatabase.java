/*
 * Wraps Firebase Realtime Database reads and writes for the quiz: answers, question sets,
 * questions and user records. The constructor resolves four top-level references: users, sets,
 * questions and userid. Under "users", a player's own answers sit at users/<id>/<id>/<set>/<qno>,
 * and a friend's guesses at that player's set sit at users/<id>/<friendId>/<set>/<qno>, as
 * getResult and getUserTreeAnswers read them. Every method is asynchronous and returns nothing;
 * results arrive through the callback interface it is given. Reads use single-value listeners, so
 * each fires once and no listener stays registered.
 */
package app.quiz;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizDatabase {

    public FirebaseDatabase database;
    /**
     * Top-level node names shared by both constructors and by the read methods that call
     * database.getReference directly.
     */
    public static String USER_REF = "users";
    public static String SETID_REF = "sets";
    public static String QUESTION_REF = "questions";
    public static String USERID_REF = "userid";
    public DatabaseReference userReference;
    public DatabaseReference questionReference;
    public DatabaseReference userIdReference;
    public DatabaseReference setReference;
    /**
     * Only getQuestionSets reads this field; getQuestionsArray and addQuestions take their own
     * language argument instead.
     */
    public String language = "en"; //Language of the question
    /**
     * Written only through booleanSetter, which createUser calls with false when its read is
     * cancelled.
     */
    public boolean checker;


    /**
     * Keeps the default language "en".
     */
    public QuizDatabase() {
        database = FirebaseDatabase.getInstance();
        userReference = database.getReference(USER_REF);
        questionReference = database.getReference(QUESTION_REF);
        userIdReference = database.getReference(USERID_REF);
        setReference = database.getReference(SETID_REF);

    }

    public QuizDatabase(String language) {
        // A null language leaves the default "en" in place.
        if (language != null) this.language = language;
        database = FirebaseDatabase.getInstance();
        userReference = database.getReference(USER_REF);
        questionReference = database.getReference(QUESTION_REF);
        userIdReference = database.getReference(USERID_REF);
        setReference = database.getReference(SETID_REF);
    }


    public void booleanSetter(boolean checker) {
        this.checker = checker;
    }

    //A callback if the answers get added : from fragment->activity->db
    public void addAnswers(ArrayList<QuestionAnswers> answers, String selfId, int setNo, String friendId, boolean isFriendMode, final AnswersAddedCallback callback) {
        // Answers are keyed by question number as a string, so setValue replaces the whole set
        // node with exactly these entries. Two answers with the same qno keep only the later one,
        // while length still counts both: qnos 1, 2, 2 store 2 entries but report 3.
        HashMap<String, QuestionAnswers> newPost = new HashMap<>();
        int length = 0; //returns number of questions answered
        for (QuestionAnswers answer : answers) {
            newPost.put("" + answer.qno, answer);
            length++;

        }
        final int size = length;
        // Friend mode writes the guesser's answers under the friend's tree at
        // users/<friendId>/<selfId>/<setNo>. Otherwise the path is
        // users/<selfId>/<friendId>/<setNo>.
        if (isFriendMode) {
            userReference.child(friendId).child(selfId).child(setNo + "").setValue(newPost)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (callback != null) {
                                // Success reports the number of answers sent and failure reports
                                // 0, so an empty list that saves successfully looks the same to
                                // the callback as a failure.
                                callback.answersAdded(size);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (callback != null) {
                                callback.answersAdded(0);
                            }
                        }
                    });


        } else {
            userReference.child(selfId).child(friendId).child(setNo + "").setValue(newPost)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (callback != null) {
                                callback.answersAdded(size);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (callback != null) {
                                callback.answersAdded(0);
                            }
                        }
                    });
        }
    }

    // true if add for success
    // work at firebase end
    public void addSet(final QuestionSet set, String userId, final AddedSetCallback callback) {
        // Writes the set to sets/<userId>/<setNo>. Only success calls back, so on failure the
        // caller never hears back.
        setReference.child(userId).child(set.getSetNo() + "").setValue(set)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callback != null) {
                            callback.addedSet(true);
                        }
                    }
                });
    }

    public int count(int a){
        // Returns its argument unchanged.
        return a;
    }

    // true if add for success
    // work at firebase end
    public void addQuestions(final ArrayList<Question> questions, String language, final AddedQuestionsCallback callback) {
        // A list is used as the counter because the listeners can only capture effectively final
        // locals. The callback fires once, when the success count equals the list size. For
        // example, with 3 questions it fires as addedQuestions(3) after the third write. If any
        // write fails, or the list is empty, it never fires. Each question goes to
        // questions/<language>/<setNo>/<qno>, using the language argument, not the field.
        final ArrayList<Integer> addedCount = new ArrayList<>();
        for (final Question question : questions) {
            questionReference.child(language).child(question.getSetNo() + "").child(question.getQno() + "").setValue(question)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            addedCount.add(1);
                            if (addedCount.size() == questions.size()) {
                                if (callback != null) {
                                    callback.addedQuestions(addedCount.size());
                                }
                            }
                        }
                    });

        }
    }


    // Creates a new user if not exists
    public void createUser(final PlayerProgress user, final boolean isNew, final UserCallback callback) {
        // Reads userid/<id> once. When the record exists, the stored user is passed to
        // getExistingUser before isuserExists(true). When it is absent, isuserExists(false) comes
        // first, and only when isNew is true is a new record written.
        userIdReference.child(user.getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        QuizManager.log(user.getId() + "inCheck");
                        if (snapshot.exists()) {
                            QuizManager.log("snap exists");
                            // This local shadows the parameter user, so the callback receives the
                            // stored copy, not the object passed in.
                            PlayerProgress user = snapshot.getValue(PlayerProgress.class);
                            if (callback != null) {
                                callback.getExistingUser(user);
                            }
                            callback.isuserExists(true);
                        } else {
                            if (callback != null) {
                                callback.isuserExists(false);
                            }
                            if (isNew) {
                                FirebaseInstanceId.getInstance().getInstanceId()
                                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                            @Override
                                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                                // The token is filled in before the write so the
                                                // stored record already carries it. A failed token
                                                // request leaves it out; the record is still written.
                                                if (task.isSuccessful()) user.setToken(task.getResult().getToken());
                                                // The whole PlayerProgress is written at
                                                // userid/<id>, and userCreated follows only a
                                                // successful write.
                                                userIdReference.child(user.getId()).setValue(user)
                                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {
                                                                if (callback != null) {
                                                                    callback.userCreated();
                                                                }

                                                            }
                                                        });


                                            }
                                        });
                            }
                            QuizManager.log("snap not exist");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A cancelled read clears checker and passes null to getExistingUser;
                        // isuserExists is not called on this path.
                        booleanSetter(false);
                        QuizManager.log("snap cancelled");
                        if (callback != null) {
                            callback.getExistingUser(null);
                        }
                    }
                });
    }


    // calls all sets
    public void getAllSetAnswers(String ownerId, String selfId, boolean isFriendMode, final SolvedCallback callback) {
        // In friend mode the two ids swap, so the node read becomes users/<selfId>/<ownerId>
        // instead of users/<ownerId>/<selfId>.
        if (isFriendMode) {
            String temp = ownerId;
            ownerId = selfId;
            selfId = temp;
        }
        userReference.child(ownerId).child(selfId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Child keys are set numbers. A missing node yields an empty list, and
                        // null is reported only when the read is cancelled. A key that is not a
                        // number makes parseInt throw.
                        ArrayList<Integer> solvedSets = new ArrayList<>();
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot snap : dataSnapshot.getChildren()) {
                                int key = 0;
                                if (snap.getKey() != null) {
                                    key = Integer.parseInt(snap.getKey());
                                }
                                solvedSets.add(key);
                            }

                        }
                        if (callback != null) {
                            callback.setSolved(solvedSets);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        if (callback != null) {
                            callback.setSolved(null);
                        }
                    }
                });

    }


    //Converts the snapshot to the answer snapshot
    private ArrayList<QuestionAnswers> getAnswerArray(DataSnapshot datasnap) {
        // Turns each child of one set node into a QuestionAnswers, in the order the snapshot
        // yields them. getUserTreeAnswers and getFrndsResultsArrayForUser both use it.
        ArrayList<QuestionAnswers> answers = new ArrayList<>();
        for (DataSnapshot snap : datasnap.getChildren()) {
            QuestionAnswers answer = snap.getValue(QuestionAnswers.class);
            answers.add(answer);
        }
        return answers;
    }

    // set the questionanswers as answers: from fragment
    public void getAnswersArray(String userId, String ownerId, int setNo, boolean isOwnerAnswered, final AnswersArrayCallback callback) {
        // Read once, so the list is filled once and no listener outlives the caller.
        final ArrayList<QuestionAnswers> answers = new ArrayList<>();

        // When isOwnerAnswered is true the ids swap, so the path read is
        // users/<ownerId>/<userId>/<setNo>. A missing node gives an empty list.
        if (isOwnerAnswered) {
            String temp = userId;
            userId = ownerId;
            ownerId = temp;
        }
        userReference.child(userId).child(ownerId).child(setNo + "")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot snap : dataSnapshot.getChildren()) {
                            QuestionAnswers answer = snap.getValue(QuestionAnswers.class);
                            answers.add(answer);
                        }
                        if (callback != null) {
                            callback.setAnswersArray(answers);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        callback.setAnswersArray(null);


                    }
                });


    }

    // Get the questions of a set in the given language
    public void getQuestionsArray(final QuestionsArrayCallback callback, String language, int setNo) {
        // Read once, as in getAnswersArray.
        final ArrayList<Question> questions = new ArrayList<>();
        // Reads questions/<language>/<setNo> using the language argument. A set with no questions
        // yields an empty list, and a cancelled read yields null.
        database.getReference(QUESTION_REF).child(language).child(setNo + "")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot snap : dataSnapshot.getChildren()) {
                            Question question = snap.getValue(Question.class);
                            questions.add(question);
                        }
                        if (callback != null) {
                            callback.setQuestionsArray(questions);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        if (callback != null) {
                            callback.setQuestionsArray(null);
                        }
                    }
                });
    }

    // set the questionanswers and friendsGuess for evaluation
    public void getResult(int setNo, final String ownerId, final String friendId, final boolean isFriendMode,
                          final EvaluatedResultCallback callback) {
        final String setNoString = setNo + "";
        // Outside friend mode, guesses are read from users/<ownerId>/<friendId>/<set> and the
        // reference answers from users/<ownerId>/<ownerId>/<set>. Friend mode swaps the roles to
        // users/<friendId>/<ownerId>/<set> and users/<friendId>/<friendId>/<set>.
        Query firstQuery = userReference.child(ownerId).child(friendId).child(setNoString);// second userid is owner
        //Gets the owner answer and friends guess.
        if (isFriendMode) {

            firstQuery = userReference.child(friendId).child(ownerId).child(setNoString);//friend are selected and user ans inserted
        }
        //Gets the answer for onwer
        firstQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                final ArrayList<QuestionAnswers> guessAnswers = new ArrayList<>();
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    QuestionAnswers answer = snap.getValue(QuestionAnswers.class);
                    guessAnswers.add(answer);
                    if (isFriendMode) {
                        // The log reads getAnswers().get(0), so it expects every stored answer
                        // here to hold at least one option.
                        QuizManager.log(ownerId + "for friend" + String.valueOf(answer.getAnswers().get(0)));
                    } else {
                        QuizManager.log(friendId + "guess for " + ownerId + String.valueOf(answer.getAnswers().get(0)));
                    }
                }

                DatabaseReference answersRef = userReference.child(ownerId).child(ownerId).child(setNoString); //ownerid and owner answer
                if (isFriendMode) {
                    answersRef = userReference.child(friendId).child(friendId).child(setNoString);//frnd and frnd
                }
                //Get the users answers
                answersRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    public ArrayList<QuestionAnswers> answers = new ArrayList<>();

                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot snap : dataSnapshot.getChildren()) {
                            QuestionAnswers answer = snap.getValue(QuestionAnswers.class);
                            answers.add(answer);
                            QuizManager.log((isFriendMode ? friendId : ownerId) + "for self" + String.valueOf(answer.getAnswers().get(0)));
                        }

                        if (callback != null) {
                            // QuizResult gets the reference answers first and the guesses second,
                            // along with both ids and the mode flag.
                            callback.setEvaluatedResult(new QuizResult(setNo, answers, guessAnswers, ownerId, friendId, isFriendMode));
                        }

                    }

                    // If either read is cancelled, the callback is never called.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {


                    }
                });


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    // Get ques sets according to the setNo
    public void getQuestionSets(final QuestionSetCallback callback, ArrayList<Integer> setNos) {
        // With null set numbers, every set under sets/<language> (the field) is read in one query.
        // With set numbers given, each set is read on its own.
        if (setNos == null) {
            database.getReference(SETID_REF).child(language).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    final ArrayList<QuestionSet> sets = new ArrayList<>();
                    for (DataSnapshot snap : snapshot.getChildren()) {

                        QuestionSet set = snap.getValue(QuestionSet.class);
                        sets.add(set);

                    }
                    if (callback != null) {
                        callback.setQuestionSet(sets);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (callback != null) {

                        callback.setQuestionSet(null);
                    }
                }
            });


        } else {
            final ArrayList<QuestionSet> sets = new ArrayList<>();
            // The callback fires when the number of arrived sets equals the number requested, and
            // the list is in arrival order, not the order of setNos. For example, [3, 5] fires
            // once, after the second reply. A set that does not exist still counts, as a null
            // entry. An empty list starts no reads and never calls back, and a cancelled read
            // reports null while the full list is never delivered.
            for (final Integer setNo : setNos) {
                database.getReference(SETID_REF).child(language).child(setNo + "").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        QuestionSet set = snapshot.getValue(QuestionSet.class);
                        sets.add(set);

                        if (setNos.size() == sets.size()) {
                            if (callback != null) {
                                callback.setQuestionSet(sets);
                            }
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        if (callback != null) {

                            callback.setQuestionSet(null);
                        }
                    }
                });


            }
        }

    }

    // Get results for all friend for a user.id: sets : usertreefragment
    public void getUserTreeAnswers(final String userId, final UserTreeCallback callback) {
        // Reads users/<userId> once. The child named userId holds the owner's own answers per set,
        // and every other child is a friend whose per-set guesses become one QuizResult each.
        userReference.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                QuizManager.log("in getusertree");
                final ArrayList<QuizResult> quizResults = new ArrayList<>();
                if (dataSnapshot.exists()) {
                    HashMap<String, ArrayList<QuestionAnswers>> guessedSets = new HashMap<>();
                    // Owner's own answers, keyed by set number
                    DataSnapshot ownerDataSnapshot = dataSnapshot.child(userId);
                    for (DataSnapshot snap : ownerDataSnapshot.getChildren()) {
                        // Maps set number to the owner's answers for that set, so each friend's
                        // guesses can be paired with them below.
                        guessedSets.put(snap.getKey(), getAnswerArray(snap));
                    }


                    for (DataSnapshot snap : dataSnapshot.getChildren()) {
                        // Every other child holds a friend's guesses for this user
                        if (!snap.getKey().equals(userId)) {
                            String frndName = snap.getKey();

                            for (DataSnapshot snap1 : snap.getChildren()) {
                                String setNo = snap1.getKey();
                                ArrayList<QuestionAnswers> answer = getAnswerArray(snap1);

                                // If the owner has no answers for a set a friend guessed, the
                                // reference list passed is null. For example, with users/A holding
                                // A:{1,2} and B:{1}, one result pairs A's set-1 answers with B's
                                // set-1 guesses. Set keys must be numeric for parseInt.
                                QuizResult quizResult = new QuizResult(Integer.parseInt(setNo), guessedSets.get(setNo), answer, userId, frndName, false);
                                quizResults.add(quizResult);


                            }
                        }

                    }
                }
                if (callback != null) {
                    callback.setUserTreeResult(quizResults);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                QuizManager.log("in cancelled getusertree");
                if (callback != null) {
                    callback.setUserTreeResult(null);
                }


            }
        });

    }

    //Gets friends results for users incl self. sets : for friend message;
    public void getFrndsResultsArrayForUser(final String userId, final ArrayList<String> friends, final FriendResultCallback callback) {

        // Each friend gets two chained reads: users/<friend>/<friend> for the friend's own
        // answers, then users/<friend>/<userId> for this user's guesses. The callback therefore
        // fires once per friend, and an empty friends list fires nothing.
        for (final String friendId : friends) {

            userReference.child(friendId).child(friendId)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                            final HashMap<String, ArrayList<QuestionAnswers>> friendAnswers = new HashMap<>();
                            for (DataSnapshot snap : dataSnapshot.getChildren()) {
                                String setNo = snap.getKey();
                                ArrayList<QuestionAnswers> answers = getAnswerArray(snap);
                                friendAnswers.put(setNo, answers);

                            }

                            userReference.child(friendId).child(userId)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                            ArrayList<QuizResult> quizResults = new ArrayList<>();

                                            HashMap<String, ArrayList<QuestionAnswers>> guessedSets = new HashMap<>();
                                            ArrayList<String> setsForFriendAlreadyGuessed = new ArrayList<>();
                                            for (DataSnapshot snap : dataSnapshot.getChildren()) {
                                                ArrayList<QuestionAnswers> answers = getAnswerArray(snap);
                                                String setNo = snap.getKey();
                                                guessedSets.put(setNo, answers);
                                                setsForFriendAlreadyGuessed.add(setNo);

                                            }

                                            // Results are made only for sets this user has
                                            // guessed. If the friend has no own answers stored for
                                            // such a set, friendAnswers.get returns null for it.
                                            for (String setNo : setsForFriendAlreadyGuessed) {
                                                quizResults.add(new QuizResult(Integer.parseInt(setNo), friendAnswers.get(setNo), guessedSets.get(setNo), userId, friendId, true));


                                            }

                                            if (callback != null) {

                                                callback.setFriendGuessedResult(quizResults);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            if (callback != null) {
                                                callback.setFriendGuessedResult(null);
                                            }
                                        }
                                    });


                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            if (callback != null) {
                                callback.setFriendGuessedResult(null);
                            }

                        }
                    });

        }
    }

    // add token for notification
    public void updateToken(String userId, String token) {
        // Writes only the token child, leaving the user's other stored fields as they are.
        userIdReference.child(userId).child("token").setValue(token);
    }

    // update user
    public void updateUser(PlayerProgress user) {
        // setValue replaces the whole record at userid/<id> with this object.
        userIdReference.child(user.getId()).setValue(user);
    }


    public interface AnswersAddedCallback {
        /**
         * Receives the number of answers written, or 0 on failure.
         */
        void answersAdded(int answercount);
    }

    public interface AddedSetCallback {
        void addedSet(boolean isAdded);
    }

    public interface SolvedCallback {
        void setSolved(ArrayList<Integer> setSolved);
    }

    public interface AnswersArrayCallback {
        void setAnswersArray(ArrayList<QuestionAnswers> answers);
    }

    public interface QuestionSetCallback {
        void setQuestionSet(ArrayList<QuestionSet> sets);
    }

    public interface AddedQuestionsCallback {
        /**
         * Receives the number of questions written; it fires only after all of them succeed.
         */
        void addedQuestions(int isAdded);
    }

    public interface QuestionsArrayCallback {
        void setQuestionsArray(ArrayList<Question> questions);
    }

    /**
     * On success isuserExists is always called, with getExistingUser before it when the user
     * exists. A cancelled read calls only getExistingUser(null).
     */
    public interface UserCallback {
        public void isuserExists(boolean isUserExists);

        public void getExistingUser(PlayerProgress user);

        void userCreated();
    }

    public interface EvaluatedResultCallback {
        void setEvaluatedResult(QuizResult result);
    }

    public interface UserTreeCallback {
        void setUserTreeResult(ArrayList<QuizResult> quizResults);
    }

    public interface FriendResultCallback {
        /**
         * Called once per friend, with that friend's results, or with null when a read is
         * cancelled.
         */
        void setFriendGuessedResult(ArrayList<QuizResult> quizResults);
    }


}
