package model;

import java.util.ArrayList;
import java.util.HashMap;

/** One game row of a live match: its values packed into one ';'-separated string, grouped under "Match No N". */
public class MatchResult {

    public static ArrayList<String> groupNames;
    public static HashMap<String, ArrayList<MatchResult>> childrenByGroup;

    public String scores;

    public MatchResult(String scores) {
        this.scores = scores;
    }
}
