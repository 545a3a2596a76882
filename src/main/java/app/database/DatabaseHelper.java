/*
 * Keeps a local SQLite cache of tournament data (sponsors and their image bytes, leaderboard
 * standings, teams, match results and the live game) on top of Android's SQLiteOpenHelper.
 * onCreate builds each table with IF NOT EXISTS, and onUpgrade drops most of them and calls
 * onCreate again, so a version change empties the cached data. Writers copy model getters field by
 * field into ContentValues keyed by column name. Readers either rebuild model objects from SELECT
 * * by column position or fetch one JSON text column for an id. Most methods get the helper's
 * database, run one statement and then close it.
 */
package app.database;

import app.golf.AppUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.CurrentMatch;
import model.LeaderboardRow;
import model.ResultItem;
import model.Sponsor;
import model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Every column in every table is declared TEXT or BLOB, so ints passed in through ContentValues
 * are stored and compared as text.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

/**
 * Stored inside the database file; raising it makes the next open of an older file run onUpgrade,
 * which rebuilds the dropped tables empty.
 */
private static  final int DATABASE_VERSION = 4;

    public DatabaseHelper(Context context)
{
    // The file name begins with AppUtil.cachedDeviceId, so a different value at open time opens a
    // different file; a null value gives a name starting with "null" under Java string
    // concatenation.
    super(context, AppUtil.cachedDeviceId + "KGL_2020.db", null, DATABASE_VERSION);
}

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // getSponsors reads this table with SELECT * by position, so the column order here must
        // match its indexes 0 to 14.
        String CREATE_TABLE_SPONSOR = "CREATE TABLE IF NOT EXISTS table_sponsor(id TEXT ,order_name TEXT ,sponsor TEXT ,image TEXT ,thumbnail TEXT ,website TEXT ,contact_no TEXT ,description TEXT ,contact_name TEXT ,type TEXT ,type1 TEXT ,company_name TEXT ,phone TEXT ,company_profile TEXT ,designation TEXT)";
        // id has no key, so one sponsor id can hold several rows and getSponsorImage returns only
        // the first match; the NOT NULL blob makes a row with null image bytes fail to insert.
        String CREATE_TABLE_SPONSOR_IMAGE = "CREATE TABLE IF NOT EXISTS TABLE_SPONSOR_IMAGE (id TEXT, sponsor_image BLOB NOT NULL );";
        String CREATE_TABLE_LEADER_BOARD = "CREATE TABLE IF NOT EXISTS table_leader_board (points TEXT ,team TEXT ,played TEXT ,won TEXT ,lost TEXT ,noresult TEXT ,net_difference TEXT ,groups TEXT)";
        String CREATE_TABLE_TEAM = "CREATE TABLE IF NOT EXISTS table_team (team_id TEXT ,team_name TEXT ,team_handicap TEXT ,team_image TEXT ,team_owners TEXT ,team_group TEXT ,total_played_by_the_team TEXT , popup_image TEXT )";
        String CREATE_TABLE_SCHEDULE = "CREATE TABLE IF NOT EXISTS table_schedule (schedule_id TEXT ,schedule_team TEXT ,schedule_date TEXT ,schedule_time TEXT ,schedule_score_board TEXT ,schedule_winner_name TEXT ,schedule_results TEXT ,schedule_image TEXT ,schedule_team1 TEXT ,schedule_team2 TEXT ,schedule_text1 TEXT ,schedule_text2 TEXT ,schedule_group TEXT)";
        // result_id is the primary key, which is what lets insertResult replace an existing result
        // with the same id instead of adding a second row.
        String  CREATE_TABLE_RESULT = "CREATE TABLE IF NOT EXISTS table_result (result_id TEXT PRIMARY KEY ,result_team TEXT ,result_date TEXT ,result_time TEXT ,result_score_board TEXT ,result_winner_name TEXT ,result_results TEXT ,result_image TEXT ,result_team1 TEXT ,result_team2 TEXT ,result_text1 TEXT ,result_text2 TEXT ,result_group TEXT ,result_data_json TEXT ,result_team1_image_url TEXT ,result_team2_image_url TEXT"+"" + ")";
        String CREATE_TABLE_RESULT_CHALLENGE = "CREATE TABLE IF NOT EXISTS table_result_challenge (result_id_challenge TEXT ,result_team_challenge TEXT ,result_date_challenge TEXT ,result_time_challenge TEXT ,result_score_board_challenge TEXT ,result_winner_name_challenge TEXT ,result_results_challenge TEXT ,result_image_challenge TEXT ,result_team1_challenge TEXT ,result_team2_challenge TEXT ,result_text1_challenge TEXT ,result_text2_challenge TEXT ,result_group_challenge TEXT ,result_data_json_challenge TEXT)";
        String CREATE_TABLE_RESULT_FINAL_ROUND = "CREATE TABLE IF NOT EXISTS table_result_final_round (result_id_final_round TEXT ,result_team_final_round TEXT ,result_date_final_round TEXT ,result_time_final_round TEXT ,result_score_board_final_round TEXT ,result_winner_name_final_round TEXT ,result_results_final_round TEXT ,result_image_final_round TEXT ,result_team1_final_round TEXT ,result_team2_final_round TEXT ,result_text1_final_round TEXT ,result_text2_final_round TEXT ,result_group_final_round TEXT ,result_data_json_final_round TEXT)";
        String CREATE_TABLE_RESULT_SCHEDULE_CHALLENGE = "CREATE TABLE IF NOT EXISTS table_result_schedule_challenge (schedule_id_challenge TEXT ,schedule_team_challenge TEXT ,schedule_date_challenge TEXT ,schedule_time_challenge TEXT ,schedule_score_board_challenge TEXT ,schedule_winner_name_challenge TEXT ,schedule_results_challenge TEXT ,schedule_image_challenge TEXT ,schedule_team1_challenge TEXT ,schedule_team2_challenge TEXT ,schedule_text1_challenge TEXT ,schedule_text2_challenge TEXT ,schedule_group_challenge TEXT)";
        String CREATE_TABLE_RESULT_SCHEDULE_FINAL_ROUND = "CREATE TABLE IF NOT EXISTS table_result_schedule_final_round (schedule_id_final_round TEXT ,schedule_team_final_round TEXT ,schedule_date_final_round TEXT ,schedule_time_final_round TEXT ,schedule_score_board_final_round TEXT ,schedule_winner_name_final_round TEXT ,schedule_results_final_round TEXT ,schedule_image_final_round TEXT ,schedule_team1_final_round TEXT ,schedule_team2_final_round TEXT ,schedule_text1_final_round TEXT ,schedule_text2_final_round TEXT ,schedule_group_final_round TEXT)";
        // game_id is the primary key, so insertGame with an id already present overwrites that
        // live game row.
        String CREATE_TABLE_CURRENT_GAME = "CREATE TABLE IF NOT EXISTS table_current_game (game_id TEXT PRIMARY KEY,game_team TEXT ,game_date TEXT ,game_time TEXT ,game_score_board TEXT ,game_winner_name TEXT ,game_results TEXT ,game_image TEXT ,game_team1 TEXT ,game_team2 TEXT ,game_text1 TEXT ,game_text2 TEXT ,game_data_json VARCAR" + " )";
        String Captain_TABLE = "CREATE TABLE IF NOT EXISTS table_captain_allocation_team_member(idINTEGER PRIMARY KEY,team_name TEXT ,date TEXT ,double_lead TEXT ,double_strike TEXT ,triple_lead TEXT ,triple_middle TEXT ,triple_strike TEXT ,quadrupal_lead TEXT ,quadrupal_middle1 TEXT ,quadrupal_middle2 TEXT ,quadrupal_strike TEXT , reserve TEXT ,submit_status TEXT ,captain_member_id TEXT ,name TEXT)";

        // The tables have no foreign keys between them, so the order of these statements does not
        // matter.
        db.execSQL(CREATE_TABLE_SPONSOR);
        db.execSQL(CREATE_TABLE_SPONSOR_IMAGE);
        db.execSQL(CREATE_TABLE_LEADER_BOARD);
        db.execSQL(CREATE_TABLE_TEAM);
        db.execSQL(CREATE_TABLE_SCHEDULE);
        db.execSQL(CREATE_TABLE_RESULT);
        db.execSQL(CREATE_TABLE_CURRENT_GAME) ; // for live
        db.execSQL(CREATE_TABLE_RESULT_CHALLENGE) ; // challenge
        db.execSQL(CREATE_TABLE_RESULT_FINAL_ROUND) ; // final Round
        db.execSQL(CREATE_TABLE_RESULT_SCHEDULE_CHALLENGE);
        db.execSQL(CREATE_TABLE_RESULT_SCHEDULE_FINAL_ROUND);
        db.execSQL(Captain_TABLE);





    }


@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
{
    // Only these ten tables are dropped; table_team and table_captain_allocation_team_member keep
    // their rows, and onCreate's IF NOT EXISTS then leaves them as they were.
    db.execSQL("DROP TABLE IF EXISTS " + "table_sponsor");
    db.execSQL("DROP TABLE IF EXISTS " + "TABLE_SPONSOR_IMAGE");
    db.execSQL("DROP TABLE IF EXISTS " + "table_leader_board");
    db.execSQL("DROP TABLE IF EXISTS " + "table_schedule");
    db.execSQL("DROP TABLE IF EXISTS " + "table_result");
    db.execSQL("DROP TABLE IF EXISTS " + "table_current_game");
    db.execSQL("DROP TABLE IF EXISTS " + "table_result_challenge");
    db.execSQL("DROP TABLE IF EXISTS " + "table_result_final_round");
    db.execSQL("DROP TABLE IF EXISTS " + "table_result_schedule_challenge");
    db.execSQL("DROP TABLE IF EXISTS " + "table_result_schedule_final_round");

    // Recreates the dropped tables empty; the cache is expected to be filled again by later
    // inserts.
    onCreate(db);
}


/**
 * Adds one row with plain insert; the sponsor table has no key, so inserting the same sponsor
 * twice leaves two rows that getSponsors and getSponsorCount both see.
 */
public void insertSponsor(Sponsor sponsor)
{
    //Get reference of writable DB
    SQLiteDatabase db = this.getWritableDatabase();
    // Keys must match the column names in CREATE_TABLE_SPONSOR exactly; an unknown key makes the
    // insert fail.
    ContentValues values = new ContentValues();
    values.put("id", sponsor.getId());
    values.put("order_name", sponsor.getOrderName());
    values.put("sponsor", sponsor.getSponsor());
    values.put("image", sponsor.getImage());
    values.put("thumbnail", sponsor.getThumbnail());
    values.put("website", sponsor.getWebsite());
    values.put("contact_no", sponsor.getContactNo());
    values.put("description", sponsor.getDescription());
    values.put("contact_name", sponsor.getContactName());
    values.put("type", sponsor.getType());
    values.put("type1", sponsor.getType1());
    values.put("company_name", sponsor.getCompanyName());
    values.put("phone", sponsor.getPhone());
    values.put("company_profile", sponsor.getCompanyProfile());
    values.put("designation", sponsor.getDesignation());


    // Inserting Row
    db.insert("table_sponsor", null, values);
    //2nd argument is String containing nullColumnHack

    db.close(); // Closing database connection
}

/**
 * Upserts the live game: CONFLICT_REPLACE deletes any row with the same game_id and writes this
 * one. For example, inserting id 7 twice leaves one row holding the second call's values.
 */
public void insertGame(CurrentMatch game)
{
    //Get reference of writable DB
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("game_id", game.getId());
    values.put("game_team", game.getTeam());
    values.put("game_date", game.getDate());
    values.put("game_time", game.getTime());
    values.put("game_score_board", game.getScoreBoard());
    values.put("game_winner_name", game.getWinnerName());
    values.put("game_results", game.getResults());
    values.put("game_image", game.getImage());
    values.put("game_team1", game.getTeam1());
    values.put("game_team2", game.getTeam2());
    values.put("game_text1", game.getText1());
    values.put("game_text2", game.getText2());
    values.put("game_data_json", game.getDataJson());


    // Inserting Row
    db.insertWithOnConflict("table_current_game", "game_id",values, SQLiteDatabase.CONFLICT_REPLACE);

    //2nd argument is String containing nullColumnHack

    db.close(); // Closing database connection


}



    /**
     * Stores the raw image bytes for a sponsor id; SQLiteDatabase.insert returns -1 instead of
     * throwing when the NOT NULL column gets null, so a failed image write goes unnoticed here.
     */
    public void insertSponsorImage(Sponsor sponsor)
    {
        //Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", sponsor.getId());
        values.put("sponsor_image", sponsor.getImageData());


        // Inserting Row
        db.insert("TABLE_SPONSOR_IMAGE", null, values);
        //2nd argument is String containing nullColumnHack

        db.close(); // Closing database connection


    }



/**
 * Appends a standing with plain insert and no key; reloading the leaderboard without clearing the
 * table first leaves duplicate team rows.
 */
public void insertStanding(LeaderboardRow standing)
{
    //Get reference of writable DB
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("points", standing.getPoints());
    values.put("team", standing.getTeam());
    values.put("played", standing.getPlayed());
    values.put("won", standing.getWon());
    values.put("lost", standing.getLost());
    values.put("noresult", standing.getNoResult());
    values.put("net_difference", standing.getNetDifference());
    values.put("groups",standing.getGroups());


    // Inserting Row
    db.insert("table_leader_board", null, values);

    //2nd argument is String containing nullColumnHack

    db.close(); // Closing database connection


}





/**
 * Same upsert pattern as insertGame, keyed on result_id, so refreshing a result rewrites its JSON
 * and image URLs in place.
 */
public void insertResult(ResultItem result)
{
    //Get reference of writable DB
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("result_id", result.getId());
    values.put("result_team", result.getTeam());
    values.put("result_date", result.getDate());
    values.put("result_time", result.getTime());
    values.put("result_score_board", result.getScoreBoard());
    values.put("result_winner_name",result.getWinnerName());
    values.put("result_results", result.getResults());
    values.put("result_image", result.getImage());
    values.put("result_team1", result.getTeam1());
    values.put("result_team2", result.getTeam2());
    values.put("result_text1", result.getText1());
    values.put("result_text2", result.getText2());
    values.put("result_group", result.getGroup());
    values.put("result_data_json", result.getDataJson());
    values.put("result_team1_image_url", result.getTeam1ImageUrl());
    values.put("result_team2_image_url", result.getTeam2ImageUrl());


    // Inserting Row
    db.insertWithOnConflict("table_result", "result_id",values, SQLiteDatabase.CONFLICT_REPLACE);
    //2nd argument is String containing nullColumnHack

    db.close(); // Closing database connection


}


/**
 * Passing null as the where clause deletes every row in table_result; the connection is left open,
 * unlike the insert and read methods.
 */
public void clearResults()
{
    try
    {
        // Opening or deleting can throw SQLException, which the empty catch swallows, so a caller
        // cannot tell whether the table was emptied.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("table_result", null, null);
    }

    // Failures while clearing are ignored
    catch (SQLException e)
    {

    }

}

    /**
     * Removes every live game row so the next insertGame starts from an empty table; errors are
     * swallowed as in clearResults.
     */
    public void clearCurrentGame()
    {
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("table_current_game", null, null);
        }

        // Failures while clearing are ignored
        catch (SQLException e)
        {

        }

    }

    /**
     * Empties table_sponsor only; the image rows in TABLE_SPONSOR_IMAGE need clearSponsorImages as
     * a separate call.
     */
    public void clearSponsors(){
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("table_sponsor", null, null);
        }

        // Failures while clearing are ignored
        catch (SQLException e)
        {

        }

    }

    /**
     * Deletes all stored sponsor image blobs, leaving sponsor text rows untouched.
     */
    public void clearSponsorImages(){
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("TABLE_SPONSOR_IMAGE", null, null);
        }

        // Failures while clearing are ignored
        catch (SQLException e)
        {

        }
    }

    /**
     * Counts rows by loading the full SELECT * result and reading the cursor's row count; an empty
     * table gives 0.
     */
    public int getSponsorCount()
    {
        String countQuery = "SELECT  * FROM " + "table_sponsor";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt;
    }


    /**
     * Returns a new list, empty when the table has no rows, and closes both the cursor and the
     * database before returning.
     */
    public List<Sponsor> getSponsors()
    {
        List<Sponsor> sponsors = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + "table_sponsor";

        // A writable handle is used only for reading here; the helper returns the same database
        // object either way.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Sponsor sponsor = new Sponsor();
                // The id column is TEXT, so it is parsed back to an int: "5" becomes 5, while a
                // null or non-numeric id throws NumberFormatException and stops the whole load.
                sponsor.setId(Integer.parseInt(cursor.getString(0)));
                sponsor.setOrderName(cursor.getString(1));
                sponsor.setSponsor(cursor.getString(2));
                sponsor.setImage(cursor.getString(3));
                sponsor.setThumbnail(cursor.getString(4));
                sponsor.setWebsite(cursor.getString(5));
                sponsor.setContactNo(cursor.getString(6));
                sponsor.setDescription(cursor.getString(7));
                sponsor.setContactName(cursor.getString(8));
                sponsor.setType(cursor.getString(9));
                sponsor.setType1(cursor.getString(10));
                sponsor.setCompanyName(cursor.getString(11));
                sponsor.setPhone(cursor.getString(12));
                sponsor.setCompanyProfile(cursor.getString(13));
                sponsor.setDesignation(cursor.getString(14));

                // Adding sponsor to list
                sponsors.add(sponsor);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        // return sponsor list
        return sponsors;
    }


    /**
     * Returns the first stored blob for the id, or a zero-length array when no row matches, so
     * callers check length rather than null.
     */
    public byte[] getSponsorImage(int id)
    {
        byte[]  image = new byte[0];

        SQLiteDatabase db = this.getWritableDatabase();

        // The int id is quoted into the SQL so it is compared as text against the TEXT id column;
        // id 5 gives WHERE id = '5'.
        String query = "SELECT sponsor_image FROM " + "TABLE_SPONSOR_IMAGE" + " WHERE id = '" + id + "'";
        Cursor cursor = db.rawQuery(query, null);


        if (cursor != null && cursor.moveToFirst())
        {

            image  = cursor.getBlob(0);


        }
        cursor.close();
        db.close();

        return image;



    }




    /**
     * Runs when the garbage collector finalizes the helper: it closes the helper's open database,
     * gets a writable one and closes that, then hands off to the superclass finalizer.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        this.getWritableDatabase().close();
        super.finalize();
    }




    /**
     * Looks up the stored JSON for one live game; when no row has that id the method returns the
     * string "0", which callers must tell apart from real JSON. A row with a null JSON column
     * returns null instead.
     */
    public String getCurrentGameJson(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // For id 12 this builds WHERE game_id = '12', matching the text form the primary key was
        // stored in.
        String selectQuery = "SELECT game_data_json FROM " + "table_current_game" + " WHERE game_id = '" + id + "'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        String responce = "0";
        if (cursor != null && cursor.moveToFirst())
        {

            responce  = cursor.getString(0);


        }

        cursor.close();
        db.close();

        return responce;

    }



    /**
     * Same lookup as getCurrentGameJson against table_result: the JSON text of the first matching
     * row, or "0" when there is none.
     */
    public String getResultJson(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT result_data_json FROM " + "table_result" + " WHERE result_id = '" + id + "'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        String responce = "0";
        if (cursor != null && cursor.moveToFirst())
        {

            responce  = cursor.getString(0);


        }

        cursor.close();
        db.close();

        return responce;

    }

    /**
     * Reads result_data_json_final_round for the given id, returning "0" if the final round table
     * has no matching row; this file only reads that table and never inserts into it.
     */
    public String getFinalRoundResultJson(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT result_data_json_final_round FROM " + "table_result_final_round" + " WHERE result_id_final_round = '" + id + "'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        String responce = "0";
        if (cursor != null && cursor.moveToFirst())
        {

            responce  = cursor.getString(0);


        }

        db.close();

        return responce;

    }



    /**
     * Reads the challenge table's JSON column for the given id, with "0" as the not-found value
     * like the other JSON lookups.
     */
    public String getChallengeResultJson(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT result_data_json_challenge FROM " + "table_result_challenge" + " WHERE result_id_challenge = '" + id + "'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        String responce = "0";
        if (cursor != null && cursor.moveToFirst())
        {

            responce  = cursor.getString(0);


        }

        db.close();

        return responce;

    }






    /**
     * Appends a team row with plain insert; table_team has no key, so the same team inserted again
     * is stored twice. The keys are put in a different order from the CREATE statement, which is
     * harmless because ContentValues matches columns by name.
     */
    public void insertTeam(Team team)
    {
        //Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("team_id", team.getId());
        values.put("team_name", team.getName());
        values.put("team_handicap", team.getHandicap());
        values.put("team_image", team.getImage());
        values.put("team_owners",team.getOwners());
        values.put("total_played_by_the_team", team.getTotalPlayed());
        values.put("team_group",team.getGroup());
        values.put("popup_image",team.getPopupImage());



        // Inserting Row
        db.insert("table_team", null, values);
        //2nd argument is String containing nullColumnHack

        db.close(); // Closing database connection


    }
}
