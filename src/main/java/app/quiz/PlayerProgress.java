/*
 * Holds one player's quiz progress: an id normalized by lowercasing, removing spaces and
 * URI-encoding, a display name, a token, a list of solved integer ids and a list of keys guessed
 * for a friend. The list getters and addGuessedForFriend create their lists on first use, so an
 * instance built empty can be filled field by field. Solved ids convert to and from string sets
 * through fetchSolvedStringSet and setSolvedHashSet.
 */
package app.quiz;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PlayerProgress {

    public String id;              // normalize the string
    public String name;
    public String token;

    public ArrayList<Integer> solvedSet;

    // keys to guessed people
    public ArrayList<String> guessedForFriend;

    /**
     * Leaves every field null; the list getters allocate lists when first called.
     */
    public PlayerProgress() {

    }

    public PlayerProgress(String id) {
        this(id, null);
    }

    public PlayerProgress(String id, String name){
        setId(id);
        this.name = name;
        solvedSet = new ArrayList<>();
    }

    /**
     * Example: " Ann Lee" becomes "annlee". Lowercasing uses the default locale, and a null id
     * throws NullPointerException.
     */
    public static String getEncodedId(String id) {
        return Uri.encode(id.toLowerCase().replace(" ", ""));
    }

    /**
     * The linear scan keeps keys unique, so adding "k1" twice leaves one entry.
     */
    public void addGuessedForFriend(String key) {
        if (guessedForFriend == null) guessedForFriend = new ArrayList<>();
        if (guessedForFriend.size() > 0) {
            for (String k : guessedForFriend)
                if (k.equals(key)) return;
        }
        guessedForFriend.add(key);
    }

    /**
     * Builds a new set on each call; repeated ids collapse, so [3, 3, 7] yields {"3", "7"}.
     */
    public Set<String> fetchSolvedStringSet() {
        Set<String> set = new HashSet<>();
        if (solvedSet != null && solvedSet.size() > 0) {
            Iterator<Integer> iterator = solvedSet.iterator();
            while (iterator.hasNext())
                set.add("" + iterator.next());
        }
        return set;
    }

    public ArrayList<String> getGuessedForFriend() {
        if (guessedForFriend == null) guessedForFriend = new ArrayList<>();
        return guessedForFriend;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Integer> getSolvedSet() {
        if (solvedSet == null) solvedSet = new ArrayList<>();
        return solvedSet;
    }

    public String getToken() {
        return token;
    }

    public void setGuessedForFriend(ArrayList<String> guessedForFriend) {
        this.guessedForFriend = guessedForFriend;
    }

    /**
     * Appends without the duplicate check done by addGuessedForFriend.
     */
    public void setHashGuessedForFriend(Set<String> guessedForFriend) {
        if (this.guessedForFriend == null) this.guessedForFriend = new ArrayList<>();
        this.guessedForFriend.addAll(guessedForFriend);
    }

    /**
     * Routes through getEncodedId so the stored id is normalized; assigning the public field
     * directly skips this.
     */
    public void setId(String id) {
        this.id = getEncodedId(id);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A string that is not an int throws NumberFormatException before solvedSet changes; list
     * order follows the set's iteration order.
     */
    public void setSolvedHashSet(Set<String> solved) {
        ArrayList<Integer> solvedList = new ArrayList<>();
        for (String s : solved)
            solvedList.add(Integer.parseInt(s));

        setSolvedSet(solvedList);
    }

    public void setSolvedSet(ArrayList<Integer> solvedSet) {
        this.solvedSet = solvedSet;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
