/*
 * Reads and writes the app's persisted settings in one private SharedPreferences file, with one
 * named key per value. Each setter puts its value on a single editor created in the constructor
 * and commits it at once, so the write is finished before the setter returns. Each getter returns
 * a fixed default when its key is absent. A getter and its setter must use the same key string,
 * and several keys do not follow the method names, such as member type stored under KEY_SET_FLAG.
 */
package app.golf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PrefStore
{
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Starts empty for each PrefStore instance and is never loaded from storage; savePhoneNumbers
	 * writes this whole set, so numbers saved through an earlier instance are replaced rather than
	 * merged.
	 */
	Set<String> phoneNumbers = new HashSet<String>();

	public PrefStore(Context context)
	{
		this.context = context;
		// The file name decides where every value lives; changing it makes every getter return its
		// default.
		prefs=context.getSharedPreferences("KGPL2020", Context.MODE_PRIVATE);
		// One editor serves every setter of this instance, and each setter commits the change it
		// has just put.
		editor=prefs.edit();
	}
	public String getPlayerMemberId()
	{
		return prefs.getString("KEY_SET_PLAYER_MEMBER_ID", "");
	}

	public void setValueMarshal(String value)
	{
		editor.putString("KEY_SET_VALUE_Marshal", value);
		editor.commit();
	}

	public String getPlayerMemberName()
	{
		return prefs.getString("KEY_SET_PLAYER_MEMBER_NAME", "");
	}

	public void setMatchId(String value)
	{
		editor.putString("KEY_SET_MATCH_ID", value);
		editor.commit();
	}

	public String getPlayerOtp()
	{
		return prefs.getString("KEY_SET_PLAYER_OTP", "");
	}

	public void setValueMember(String value)
	{
		editor.putString("KEY_SET_VALUE_MEMBER", value);
		editor.commit();
	}

	public String getPlayerPhoneNo()
	{
		return prefs.getString("KEY_SET_PLAYER_PHONENO", "");
	}

	public void setOtp(String value)
	{
		editor.putString("KEY_SET_OTP", value);
		editor.commit();
	}

	public String getPlayerTeamId()
	{
		return prefs.getString("KEY_SET_PLAYER_TEAM_ID", "");
	}

	/**
	 * Duplicates collapse in the HashSet, so saving ["a", "a", "b"] stores two entries. The
	 * argument must not be null.
	 */
	public void savePhoneNumbers(ArrayList<String> phoneNumbers)
	{
		this.phoneNumbers.addAll(phoneNumbers);
		editor.putStringSet("KEY_SET_PHONENO_LIST", this.phoneNumbers);
		editor.commit();
	}

	public String getPlayerTeamName()
	{
		return prefs.getString("KEY_SET_PLAYER_TEAM_NAME", "");
	}

	public void setPlayerMemberId(String value)
	{
		editor.putString("KEY_SET_PLAYER_MEMBER_ID", value);
		editor.commit();
	}

	/**
	 * Defaults to "dummy" rather than an empty string, so an emptiness check cannot tell whether
	 * an id was ever stored.
	 */
	public String  getRegistrationId()
	{
		return prefs.getString("KEY_SET_REGISTRATION_ID", "dummy");
	}

	public void setPlayerMemberName(String value)
	{
		editor.putString("KEY_SET_PLAYER_MEMBER_NAME", value);
		editor.commit();
	}

	/**
	 * Like every other old/new version pair here, both keys default to "1", so the two values
	 * compare equal until one of them is written.
	 */
	public String getResultNewVersion()
	{
		return prefs.getString("KEY_SET_RESULT_NEW_VERSION", "1");
	}

	public void setPlayerOtp(String value)
	{
		editor.putString("KEY_SET_PLAYER_OTP", value);
		editor.commit();
	}

	public String getResultOldVersion()
	{
		return prefs.getString("KEY_SET_RESULT_OLD_VERSION", "1");
	}

	public void setPlayerPhoneNo(String value)
	{
		editor.putString("KEY_SET_PLAYER_PHONENO", value);
		editor.commit();
	}

	public String getValueResult()
	{
		return prefs.getString("KEY_SET_VALUE_RESULT", "");
	}

	public void setPlayerTeamId(String value)
	{
		editor.putString("KEY_SET_PLAYER_TEAM_ID", value);
		editor.commit();
	}

	public String getScheduleNewVersion()
	{
		return prefs.getString("KEY_SET_SCHEDULE_NEW_VERSION", "1");
	}

	public void setPlayerTeamImage(String value)
	{
		editor.putString("KEY_SET_PLAYER_TEAM_IMAGE", value);
		editor.commit();
	}

	public String getScheduleOldVersion()
	{
		return prefs.getString("KEY_SET_SCHEDULE_OLD_VERSION", "1");
	}

	public void setPlayerTeamName(String value)
	{
		editor.putString("KEY_SET_PLAYER_TEAM_NAME", value);
		editor.commit();
	}

	public String getValueSchedule()
	{
		return prefs.getString("KEY_SET_VALUE_SCHEDULE", "");
	}

	public void setRegistrationId(String value)
	{
		editor.putString("KEY_SET_REGISTRATION_ID", value);
		editor.commit();
	}

	/**
	 * Stored as an int and defaults to 0 when unset.
	 */
	public int getSelectedHoleNo()
	{
		return prefs.getInt("KEY_SET_SELECTED_HOLE_NO", 0);
	}

	public void setResultNewVersion(String value)
	{
		editor.putString("KEY_SET_RESULT_NEW_VERSION", value);
		editor.commit();
	}

	public String getSponsorNewVersion()
	{
		return prefs.getString("KEY_SET_SPONSOR_NEW_VERSION", "1");
	}

	public void setResultOldVersion(String value)
	{
		editor.putString("KEY_SET_RESULT_OLD_VERSION", value);
		editor.commit();
	}

	public String getSponsorOldVersion()
	{
		return prefs.getString("KEY_SET_SPONSOR_OLD_VERSION", "1");
	}

	public void setValueResult(String value)
	{
		editor.putString("KEY_SET_VALUE_RESULT", value);
		editor.commit();
	}

	public String getCompanyProfile()
	{
		return prefs.getString("KEY_SET_COMPANY_PROFILE", "");
	}

	public void setScheduleNewVersion(String value)
	{
		editor.putString("KEY_SET_SCHEDULE_NEW_VERSION", value);
		editor.commit();
	}

	public String getDescription()
	{
		return prefs.getString("KEY_SET_DESCRIPTION", "");
	}

	public void setScheduleOldVersion(String value)
	{
		editor.putString("KEY_SET_SCHEDULE_OLD_VERSION", value);
		editor.commit();
	}

	public String getSponsor()
	{
		return prefs.getString("KEY_SET_SPONSOR", "");
	}

	public void setValueSchedule(String value)
	{
		editor.putString("KEY_SET_VALUE_SCHEDULE", value);
		editor.commit();
	}

	public String getWebsite()
	{
		return prefs.getString("KEY_SET_WEBSITE", "");
	}

	public void setSelectedHoleNo(int value)
	{
		editor.putInt("KEY_SET_SELECTED_HOLE_NO", value);
		editor.commit();
	}

	public String getTeamNewVersion()
	{
		return prefs.getString("KEY_SET_TEAM_NEW_VERSION", "1");
	}

	public void setSponsorNewVersion(String value)
	{
		editor.putString("KEY_SET_SPONSOR_NEW_VERSION", value);
		editor.commit();
	}

	public String getTeamOldVersion()
	{
		return prefs.getString("KEY_SET_TEAM_OLD_VERSION", "1");
	}

	public void setSponsorOldVersion(String value)
	{
		editor.putString("KEY_SET_SPONSOR_OLD_VERSION", value);
		editor.commit();
	}

	public String getValueTeam()
	{
		return prefs.getString("KEY_SET_VALUE_TEAM", "");
	}

	public void setCompanyName(String value)
	{
		editor.putString("KEY_SET_COMPANY_NAME", value);
		editor.commit();
	}

	public String getTeamId()
	{
		return prefs.getString("KEY_SET_TEAM_ID", "");
	}

	public void setCompanyProfile(String value)
	{
		editor.putString("KEY_SET_COMPANY_PROFILE", value);
		editor.commit();
	}

	public String getTeamImage()
	{
		return prefs.getString("KEY_SET_TEAM_IMAGE", "");
	}

	public void setContactName(String value)
	{
		editor.putString("KEY_SET_CONTACT_NAME", value);
		editor.commit();
	}

	public String getTeamName()
	{
		return prefs.getString("KEY_SET_TEAM_NAME", "");
	}

	public void setContactNo(String value)
	{
		editor.putString("KEY_SET_CONTACT_NO", value);
		editor.commit();
	}

	public String getCaptainTeamId()
	{
		return prefs.getString("KEY_SET_CAPTAIN_TEAM_ID", "");
	}

	/**
	 * Defaults to "DISABLED" when no mode has been stored.
	 */
	public String getUserSelectMode()
	{
		return prefs.getString("KEY_SET_USER_SELECT_MODE", "DISABLED");
	}

	public void setDescription(String value)
	{
		editor.putString("KEY_SET_DESCRIPTION", value);
		editor.commit();
	}

	public String getCaptainTeamName()
	{
		return prefs.getString("KEY_SET_CAPTAIN_TEAM_NAME", "");
	}

	public String getAppRunFirstTime()
	{
		return prefs.getString("KEY_SET_APP_RUN_FIRST_TIME", "");
	}

	public void setSponsorDesignation(String value)
	{
		editor.putString("KEY_SET_SPONSOR_DESIGNATION", value);
		editor.commit();
	}

	public String getCommitteeNewVersion()
	{
		return prefs.getString("KEY_SET_COMMITTEE_NEW_VERSION", "1");
	}

	public String getResultSendFrom()
	{
		return prefs.getString("KEY_SET_RESULT_SEND_FROM", "");
	}

	public void setSponsor(String value)
	{
		editor.putString("KEY_SET_SPONSOR", value);
		editor.commit();
	}

	public String getCommitteeOldVersion()
	{
		return prefs.getString("KEY_SET_COMMITTEE_OLD_VERSION", "1");
	}

	/**
	 * Reads KEY_SET_FLAG, the key that setMemberType writes; the key does not follow the method
	 * name, so a rename must change both places together.
	 */
	public String getMemberType()
	{
		return prefs.getString("KEY_SET_FLAG", "");
	}

	public void setPhone(String value)
	{
		editor.putString("KEY_SET_PHONE", value);
		editor.commit();
	}

	/**
	 * Defaults to 700 here, and getDeviceWidth defaults to 300, until setDeviceHeight and
	 * setDeviceWidth store values.
	 */
	public int getDeviceHeight()
	{
		return prefs.getInt("KEY_SET_DEVICE_HEIGHT", 700);
	}

	public String getTotalPlayedByTheTeam()
	{
		return prefs.getString("KEY_SET_TOTAL_PLAYED_BY_THE_TEAM", "");
	}

	public void setWebsite(String value)
	{
		editor.putString("KEY_SET_WEBSITE", value);
		editor.commit();
	}

	/**
	 * Empty until set; AppUtil.getOrCreateDeviceId treats this empty default as the signal to
	 * generate an id.
	 */
	public String getDeviceId()
	{
		return prefs.getString("KEY_SET_DEVICE_ID", "");
	}

	/**
	 * Commits whatever is pending on the shared editor; the boolean result of commit is discarded,
	 * as it is in every setter.
	 */
	public void commitChanges()
	{
		editor.commit();
	}

	public void setTeamNewVersion(String value)
	{
		editor.putString("KEY_SET_TEAM_NEW_VERSION", value);
		editor.commit();
	}

	public int getDeviceWidth()
	{
		return prefs.getInt("KEY_SET_DEVICE_WIDTH", 300);
	}

	public void setAccessableMsg(String value)
	{
		editor.putString("KEY_SET_ACCESSABLE_MSG", value);
		editor.commit();
	}

	public void setTeamOldVersion(String value)
	{
		editor.putString("KEY_SET_TEAM_OLD_VERSION", value);
		editor.commit();
	}

	/**
	 * The first-visit flags are strings that default to "true", not booleans, so callers compare
	 * text.
	 */
	public String getFirstvisitHomePage()
	{
		return prefs.getString("KEY_SET_FIRSTVISIT_HOME_PAGE", "true");
	}

	public void setCaptainTeamId(String value)
	{
		editor.putString("KEY_SET_CAPTAIN_TEAM_ID", value);
		editor.commit();
	}

	public void setValueTeam(String value)
	{
		editor.putString("KEY_SET_VALUE_TEAM", value);
		editor.commit();
	}

	public String getFirstvisitLeaderboardPage()
	{
		return prefs.getString("KEY_SET_FIRSTVISIT_LEADERBOARD_PAGE", "true");
	}

	public void setCaptainTeamName(String value)
	{
		editor.putString("KEY_SET_CAPTAIN_TEAM_NAME", value);
		editor.commit();
	}

	public void setTeamId(String value)
	{
		editor.putString("KEY_SET_TEAM_ID", value);
		editor.commit();
	}

	public String getFirstvisitMemberDetailsPage()
	{
		return prefs.getString("KEY_SET_FIRSTVISIT_MEMBER_DETAILS_PAGE", "true");
	}

	public void setCommitteeOldVersion(String value)
	{
		editor.putString("KEY_SET_COMMITTEE_OLD_VERSION", value);
		editor.commit();
	}

	public void setCommitteeNewVersion(String value)
	{
		editor.putString("KEY_SET_COMMITTEE_NEW_VERSION", value);
		editor.commit();
	}

	public void setTeamImage(String value)
	{
		editor.putString("KEY_SET_TEAM_IMAGE", value);
		editor.commit();
	}

	public String getFirstvisitTeamPage()
	{
		return prefs.getString("KEY_SET_FIRSTVISIT_TEAM_PAGE", "true");
	}

	public void setValueCommittee(String value)
	{
		editor.putString("KEY_SET_VALUE_COMMITTEE", value);
		editor.commit();
	}

	public String getValueCommittee()
	{
		return prefs.getString("KEY_SET_VALUE_COMMITTEE", "");
	}

	public void setTeamName(String value)
	{
		editor.putString("KEY_SET_TEAM_NAME", value);
		editor.commit();
	}

	public String getGameId()
	{
		return prefs.getString("KEY_SET_GAME_ID", "");
	}

	public void setDeviceHeight(int value)
	{
		editor.putInt("KEY_SET_DEVICE_HEIGHT", value);
		editor.commit();
	}

	public void setUserSelectMode(String value)
	{
		editor.putString("KEY_SET_USER_SELECT_MODE", value);
		editor.commit();
	}

	/**
	 * Defaults to "N" when unset.
	 */
	public String getIsAdmin()
	{
		return prefs.getString("KEY_SET_isAdmin", "N");
	}

	public void setDeviceId(String value)
	{
		editor.putString("KEY_SET_DEVICE_ID", value);
		editor.commit();
	}

	public void setAppRunFirstTime(String value)
	{
		editor.putString("KEY_SET_APP_RUN_FIRST_TIME", value);
		editor.commit();
	}

	public String getLeaderBoardNewVersion()
	{
		return prefs.getString("KEY_SET_LEADER_BOARD_NEW_VERSION", "1");
	}

	public void setDeviceWidth(int value)
	{
		editor.putInt("KEY_SET_DEVICE_WIDTH", value);
		editor.commit();
	}

	public void setResultSendFrom(String value)
	{
		editor.putString("KEY_SET_RESULT_SEND_FROM", value);
		editor.commit();
	}

	public String getLeaderBoardOldVersion()
	{
		return prefs.getString("KEY_SET_LEADER_BOARD_OLD_VERSION", "1");
	}

	public void setFirstvisitHomePage(String value)
	{
		editor.putString("KEY_SET_FIRSTVISIT_HOME_PAGE", value);
		editor.commit();
	}

	public void setMemberType(String value)
	{
		editor.putString("KEY_SET_FLAG", value);
		editor.commit();
	}

	public String getValueLeaderboard()
	{
		return prefs.getString("KEY_SET_VALUE_LEADERBOARD", "");
	}

	public void setFirstvisitLeaderboardPage(String value)
	{
		editor.putString("KEY_SET_FIRSTVISIT_LEADERBOARD_PAGE", value);
		editor.commit();
	}

	public void setTotalPlayedByTheTeam(String value)
	{
		editor.putString("KEY_SET_TOTAL_PLAYED_BY_THE_TEAM", value);
		editor.commit();
	}

	public String getLoginFlag()
	{
		return prefs.getString("KEY_SET_LOGIN_FLAG", "");
	}

	public void setFirstvisitMemberDetailsPage(String value)
	{
		editor.putString("KEY_SET_FIRSTVISIT_MEMBER_DETAILS_PAGE", value);
		editor.commit();
	}

	public String getLoginFlagPlayer()
	{
		return prefs.getString("KEY_SET_LOGIN_FLAG_PLAYER", "");
	}

	public void setFirstvisitTeamPage(String value)
	{
		editor.putString("KEY_SET_FIRSTVISIT_TEAM_PAGE", value);
		editor.commit();
	}

	/**
	 * Uses KEY_Marshal_NEW_VERSION without the SET_ part, while the old-version key keeps it;
	 * setMarshalNewVersion writes this same key.
	 */
	public String getMarshalNewVersion()
	{
		return prefs.getString("KEY_Marshal_NEW_VERSION", "1");
	}

	public void setMarshalNewVersion(String value)
	{
		editor.putString("KEY_Marshal_NEW_VERSION", value);
		editor.commit();
	}

	public void setGameId(String value)
	{
		editor.putString("KEY_SET_GAME_ID", value);
		editor.commit();
	}

	public String getMarshalOldVersion()
	{
		return prefs.getString("KEY_SET_Marshal_OLD_VERSION", "1");
	}

	public void setIsAdmin(String value)
	{
		editor.putString("KEY_SET_isAdmin", value);
		editor.commit();
	}

	public String getValueMarshal()
	{
		return prefs.getString("KEY_SET_VALUE_Marshal", "");
	}

	public void setLeaderBoardNewVersion(String value)
	{
		editor.putString("KEY_SET_LEADER_BOARD_NEW_VERSION", value);
		editor.commit();
	}

	public String getMatchId()
	{
		return prefs.getString("KEY_SET_MATCH_ID", "");
	}

	public void setLeaderBoardOldVersion(String value)
	{
		editor.putString("KEY_SET_LEADER_BOARD_OLD_VERSION", value);
		editor.commit();
	}

	public String getValueMember()
	{
		return prefs.getString("KEY_SET_VALUE_MEMBER", "");
	}

	public void setValueLeaderboard(String value)
	{
		editor.putString("KEY_SET_VALUE_LEADERBOARD", value);
		editor.commit();
	}

	public String getOtp()
	{
		return prefs.getString("KEY_SET_OTP", "");
	}

	public void setLoginFlag(String value)
	{
		editor.putString("KEY_SET_LOGIN_FLAG", value);
		editor.commit();
	}

	/**
	 * Reads KEY_SET_PHONE, which setPhone writes; this key is separate from
	 * KEY_SET_PLAYER_PHONENO, which the player phone methods use.
	 */
	public String getPhoneNo()
	{
		return prefs.getString("KEY_SET_PHONE", "");
	}

	public void setLoginFlagPlayer(String value)
	{
		editor.putString("KEY_SET_LOGIN_FLAG_PLAYER", value);
		editor.commit();
	}

	/**
	 * Returns null, not an empty set, when no list has been saved; the returned set must not be
	 * modified.
	 */
	public Set<String> getPhoneNumbers()
	{
		return prefs.getStringSet("KEY_SET_PHONENO_LIST", null);
	}

	public void setMarshalOldVersion(String value)
	{
		editor.putString("KEY_SET_Marshal_OLD_VERSION", value);
		editor.commit();
	}
}
