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
	Set<String> phoneNumbers = new HashSet<String>();

	public PrefStore(Context context)
	{
		this.context = context;
		prefs=context.getSharedPreferences("KGPL2020", Context.MODE_PRIVATE);
		editor=prefs.edit();
	}
	public String getPlayerMemberId()
	{
		String str=prefs.getString("KEY_SET_PLAYER_MEMBER_ID", "");
		return str;
	}

	public void setValueMarshal(String value)
	{
		editor.putString("KEY_SET_VALUE_Marshal", value);
		editor.commit();
	}

	public String getPlayerMemberName()
	{
		String str=prefs.getString("KEY_SET_PLAYER_MEMBER_NAME", "");
		return str;
	}

	public void setMatchId(String value)
	{
		editor.putString("KEY_SET_MATCH_ID", value);
		editor.commit();
	}

	public String getPlayerOtp()
	{
		String str=prefs.getString("KEY_SET_PLAYER_OTP", "");
		return str;
	}

	public void setValueMember(String value)
	{
		editor.putString("KEY_SET_VALUE_MEMBER", value);
		editor.commit();
	}

	public String getPlayerPhoneNo()
	{
		String str=prefs.getString("KEY_SET_PLAYER_PHONENO", "");
		return str;
	}

	public void setOtp(String value)
	{
		editor.putString("KEY_SET_OTP", value);
		editor.commit();
	}

	public String getPlayerTeamId()
	{
		String str=prefs.getString("KEY_SET_PLAYER_TEAM_ID", "");
		return str;
	}

	public void savePhoneNumbers(ArrayList<String> phoneNumbers)
	{
		this.phoneNumbers.addAll(phoneNumbers);
		editor.putStringSet("KEY_SET_PHONENO_LIST", this.phoneNumbers);
		editor.commit();
	}

	public String getPlayerTeamName()
	{
		String str=prefs.getString("KEY_SET_PLAYER_TEAM_NAME", "");
		return str;
	}

	public void setPlayerMemberId(String value)
	{
		editor.putString("KEY_SET_PLAYER_MEMBER_ID", value);
		editor.commit();
	}

	public String  getRegistrationId()
	{
		String str=prefs.getString("KEY_SET_REGISTRATION_ID", "dummy");
		return str;
	}

	public void setPlayerMemberName(String value)
	{
		editor.putString("KEY_SET_PLAYER_MEMBER_NAME", value);
		editor.commit();
	}

	public String getResultNewVersion()
	{
		String str=prefs.getString("KEY_SET_RESULT_NEW_VERSION", "1");
		return str;
	}

	public void setPlayerOtp(String value)
	{
		editor.putString("KEY_SET_PLAYER_OTP", value);
		editor.commit();
	}

	public String getResultOldVersion()
	{
		String str=prefs.getString("KEY_SET_RESULT_OLD_VERSION", "1");
		return str;
	}

	public void setPlayerPhoneNo(String value)
	{
		editor.putString("KEY_SET_PLAYER_PHONENO", value);
		editor.commit();
	}

	public String getValueResult()
	{
		String str=prefs.getString("KEY_SET_VALUE_RESULT", "");
		return str;
	}

	public void setPlayerTeamId(String value)
	{
		editor.putString("KEY_SET_PLAYER_TEAM_ID", value);
		editor.commit();
	}

	public String getScheduleNewVersion()
	{
		String str=prefs.getString("KEY_SET_SCHEDULE_NEW_VERSION", "1");
		return str;
	}

	public void setPlayerTeamImage(String value)
	{
		editor.putString("KEY_SET_PLAYER_TEAM_IMAGE", value);
		editor.commit();
	}

	public String getScheduleOldVersion()
	{
		String str=prefs.getString("KEY_SET_SCHEDULE_OLD_VERSION", "1");
		return str;
	}

	public void setPlayerTeamName(String value)
	{
		editor.putString("KEY_SET_PLAYER_TEAM_NAME", value);
		editor.commit();
	}

	public String getValueSchedule()
	{
		String str=prefs.getString("KEY_SET_VALUE_SCHEDULE", "");
		return str;
	}

	public void setRegistrationId(String value)
	{
		editor.putString("KEY_SET_REGISTRATION_ID", value);
		editor.commit();
	}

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
		String str=prefs.getString("KEY_SET_SPONSOR_NEW_VERSION", "1");
		return str;
	}

	public void setResultOldVersion(String value)
	{
		editor.putString("KEY_SET_RESULT_OLD_VERSION", value);
		editor.commit();
	}

	public String getSponsorOldVersion()
	{
		String str=prefs.getString("KEY_SET_SPONSOR_OLD_VERSION", "1");
		return str;
	}

	public void setValueResult(String value)
	{
		editor.putString("KEY_SET_VALUE_RESULT", value);
		editor.commit();
	}

	public String getCompanyProfile()
	{
		String str=prefs.getString("KEY_SET_COMPANY_PROFILE", "");
		return str;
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
		String str=prefs.getString("KEY_SET_SPONSOR", "");
		return str;
	}

	public void setValueSchedule(String value)
	{
		editor.putString("KEY_SET_VALUE_SCHEDULE", value);
		editor.commit();
	}

	public String getWebsite()
	{
		String str=prefs.getString("KEY_SET_WEBSITE", "");
		return str;
	}

	public void setSelectedHoleNo(int value)
	{
		editor.putInt("KEY_SET_SELECTED_HOLE_NO", value);
		editor.commit();
	}

	public String getTeamNewVersion()
	{
		String str=prefs.getString("KEY_SET_TEAM_NEW_VERSION", "1");
		return str;
	}

	public void setSponsorNewVersion(String value)
	{
		editor.putString("KEY_SET_SPONSOR_NEW_VERSION", value);
		editor.commit();
	}

	public String getTeamOldVersion()
	{
		String str=prefs.getString("KEY_SET_TEAM_OLD_VERSION", "1");
		return str;
	}

	public void setSponsorOldVersion(String value)
	{
		editor.putString("KEY_SET_SPONSOR_OLD_VERSION", value);
		editor.commit();
	}

	public String getValueTeam()
	{
		String str=prefs.getString("KEY_SET_VALUE_TEAM", "");
		return str;
	}

	public void setCompanyName(String value)
	{
		editor.putString("KEY_SET_COMPANY_NAME", value);
		editor.commit();
	}

	public String getTeamId()
	{
		String str=prefs.getString("KEY_SET_TEAM_ID", "");
		return str;
	}

	public void setCompanyProfile(String value)
	{
		editor.putString("KEY_SET_COMPANY_PROFILE", value);
		editor.commit();
	}

	public String getTeamImage()
	{
		String str=prefs.getString("KEY_SET_TEAM_IMAGE", "");
		return str;
	}

	public void setContactName(String value)
	{
		editor.putString("KEY_SET_CONTACT_NAME", value);
		editor.commit();
	}

	public String getTeamName()
	{
		String str=prefs.getString("KEY_SET_TEAM_NAME", "");
		return str;
	}

	public void setContactNo(String value)
	{
		editor.putString("KEY_SET_CONTACT_NO", value);
		editor.commit();
	}

	public String getCaptainTeamId()
	{
		String str=prefs.getString("KEY_SET_CAPTAIN_TEAM_ID", "");
		return str;
	}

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
		String str=prefs.getString("KEY_SET_CAPTAIN_TEAM_NAME", "");
		return str;
	}

	public String getAppRunFirstTime()
	{
		String str=prefs.getString("KEY_SET_APP_RUN_FIRST_TIME", "");
		return str;
	}

	public void setSponsorDesignation(String value)
	{
		editor.putString("KEY_SET_SPONSOR_DESIGNATION", value);
		editor.commit();
	}

	public String getCommitteeNewVersion()
	{
		String str=prefs.getString("KEY_SET_COMMITTEE_NEW_VERSION", "1");
		return str;
	}

	public String getResultSendFrom()
	{
		String str=prefs.getString("KEY_SET_RESULT_SEND_FROM", "");
		return str;
	}

	public void setSponsor(String value)
	{
		editor.putString("KEY_SET_SPONSOR", value);
		editor.commit();
	}

	public String getCommitteeOldVersion()
	{
		String str=prefs.getString("KEY_SET_COMMITTEE_OLD_VERSION", "1");
		return str;
	}

	public String getMemberType()
	{
		String str=prefs.getString("KEY_SET_FLAG", "");
		return str;
	}

	public void setPhone(String value)
	{
		editor.putString("KEY_SET_PHONE", value);
		editor.commit();
	}

	public int getDeviceHeight()
	{
		return prefs.getInt("KEY_SET_DEVICE_HEIGHT", 700);
	}

	public String getTotalPlayedByTheTeam()
	{
		String str=prefs.getString("KEY_SET_TOTAL_PLAYED_BY_THE_TEAM", "");
		return str;
	}

	public void setWebsite(String value)
	{
		editor.putString("KEY_SET_WEBSITE", value);
		editor.commit();
	}

	public String getDeviceId()
	{
		String str=prefs.getString("KEY_SET_DEVICE_ID", "");
		return str;
	}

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

	public String getFirstvisitHomePage()
	{
		String str=prefs.getString("KEY_SET_FIRSTVISIT_HOME_PAGE", "true");
		return str;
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
		String str=prefs.getString("KEY_SET_FIRSTVISIT_LEADERBOARD_PAGE", "true");
		return str;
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
		String str=prefs.getString("KEY_SET_FIRSTVISIT_MEMBER_DETAILS_PAGE", "true");
		return str;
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
		String str=prefs.getString("KEY_SET_FIRSTVISIT_TEAM_PAGE", "true");
		return str;
	}

	public void setValueCommittee(String value)
	{
		editor.putString("KEY_SET_VALUE_COMMITTEE", value);
		editor.commit();
	}

	public String getValueCommittee()
	{
		String str=prefs.getString("KEY_SET_VALUE_COMMITTEE", "");
		return str;
	}

	public void setTeamName(String value)
	{
		editor.putString("KEY_SET_TEAM_NAME", value);
		editor.commit();
	}

	public String getGameId()
	{
		String str=prefs.getString("KEY_SET_GAME_ID", "");
		return str;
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

	public String getIsAdmin()
	{
		String str=prefs.getString("KEY_SET_isAdmin", "N");
		return str;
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
		String str=prefs.getString("KEY_SET_LEADER_BOARD_NEW_VERSION", "1");
		return str;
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
		String str=prefs.getString("KEY_SET_LEADER_BOARD_OLD_VERSION", "1");
		return str;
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
		String str=prefs.getString("KEY_SET_VALUE_LEADERBOARD", "");
		return str;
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

	public String getPhoneNo()
	{
		return prefs.getString("KEY_SET_PHONE", "");
	}

	public void setLoginFlagPlayer(String value)
	{
		editor.putString("KEY_SET_LOGIN_FLAG_PLAYER", value);
		editor.commit();
	}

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
