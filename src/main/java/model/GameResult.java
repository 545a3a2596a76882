package model;

import java.util.ArrayList;
import java.util.HashMap;

/** One game's row of a result's score sheet: its fields joined by ';' (see ResultExpandableAdapter). */
public class GameResult {

    /** The score sheet on show: game titles in order, and each title's rows. */
    public static ArrayList<String> gameTitles;
    public static HashMap<String, ArrayList<GameResult>> gameResults;

    public String detail;

    public GameResult(String detail) {
        this.detail = detail;
    }
}
