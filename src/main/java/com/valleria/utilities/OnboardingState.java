/*
 * Keeps onboarding progress in a private SharedPreferences file named "onboarding_state", so it
 * survives moving between activities and process restarts. The constructor loads every field and
 * decodes the object fields from JSON with ValleRiaAPI2.gson. Each setter updates its field and
 * then calls persist, which rewrites all keys at once. clear resets the fields and persists with
 * the cleared flag set, and any later persist resets that flag. Getters that take a default return
 * it when the stored value is null.
 */
package com.valleria.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;
import com.valleria.content.api.CompactOrganisation;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Organisation;
import com.valleria.content.api.OrganizationInvitation;

/**
 * Truck data traveling around through different onboarding activities in the app in order to perserve data between activities that otherwise
 * would get lost. All instance data is persisted into a SharedPreferences.
 */
public class OnboardingState
{
	private static final Class TAG = OnboardingState.class;

	private SharedPreferences sharedPreferences;

	/**
	 * -1 marks that no invitation id has been set; clear restores it.
	 */
	private long invitationId = -1;
	private String invitationCode;
	private OrganizationInvitation invitation;
	private String invitationEmail;
	private String companyCode;
	private CompactOrganisation companyCodeOrganisation;
	private String passwordResetEmail;
	private String accessToken;
	private String currentActivityName;
	private boolean joinTeamConfirmed;
	private boolean addFriendsConfirmed;
	private String initialInvitationAccountStatus;
	private boolean fromApp;
	/**
	 * True only while the last write came from clear; every other persist stores false.
	 */
	private boolean isCleared;
	private boolean tosConsentGiven;
	private boolean rewardingPrograms;
	private boolean joiningSchool;
	private Organisation organisation;

	public OnboardingState(Context context)
	{
		sharedPreferences = context.getSharedPreferences("onboarding_state", Context.MODE_PRIVATE);

		this.invitationId = sharedPreferences.getLong("invitationId", -1L);
		this.invitationCode = sharedPreferences.getString("invitationCode", null);
		this.invitation = parseJsonSetting("invitation", OrganizationInvitation.class);
		this.invitationEmail = sharedPreferences.getString("invitationEmail", null);
		this.companyCode = sharedPreferences.getString("companyCode", null);
		this.companyCodeOrganisation = parseJsonSetting("companyCodeOrganisation", CompactOrganisation.class);
		this.passwordResetEmail = sharedPreferences.getString("passwordResetEmail", null);
		this.accessToken = sharedPreferences.getString("accessToken", null);
		this.currentActivityName = sharedPreferences.getString("currentActivityName", null);
		this.joinTeamConfirmed = sharedPreferences.getBoolean("joinTeamConfirmed", false);
		this.addFriendsConfirmed = sharedPreferences.getBoolean("addFriendsConfirmed", false);
		this.initialInvitationAccountStatus = sharedPreferences.getString("initialInvitationAccountStatus", null);
		this.fromApp = sharedPreferences.getBoolean("fromApp", false);
		this.isCleared = sharedPreferences.getBoolean("isCleared", false);
		this.tosConsentGiven = sharedPreferences.getBoolean("tosConsentGiven", false);
		// These two default to true when no value is stored, unlike the other flags.
		this.rewardingPrograms = sharedPreferences.getBoolean("rewardingPrograms", true);
		this.joiningSchool = sharedPreferences.getBoolean("joiningSchool", true);

		this.organisation = parseJsonSetting("organisation", Organisation.class);
	}

	/**
	 * Reads a preference string and decodes it into klass with the shared Gson instance. A missing
	 * key gives null, and a JSON syntax error is logged and also gives null, so the next persist
	 * overwrites the bad value with nothing.
	 */
	private <T> T parseJsonSetting(String name, Class<T> klass)
	{
		String json = sharedPreferences.getString(name, null);
		if (json == null)
		{
			return null;
		}

		try
		{
			return ValleRiaAPI2.gson.fromJson(json, klass);
		}
		catch (JsonSyntaxException ex)
		{
			Log.e(TAG, "Failed to load " + name + " from JSON", ex);
			return null;
		}
	}

	public String getCurrentActivityName(String defaultName)
	{
		return currentActivityName != null ? currentActivityName : defaultName;
	}

	public void setCurrentActivityName(String currentActivityName)
	{
		this.currentActivityName = currentActivityName;
		persist();
	}

	public String getExternalAccessToken()
	{
		return accessToken;
	}

	public void setExternalAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
		persist();
	}

	public long getInvitationId()
	{
		return invitationId;
	}

	public void setInvitationIdAndEmail(long invitationId, String invitationEmail)
	{
		this.invitationId = invitationId;
		this.invitationEmail = invitationEmail;
		persist();
	}

	public String getInvitationCode(String defaultCode)
	{
		return invitationCode != null ? invitationCode : defaultCode;
	}

	public OrganizationInvitation getInvitation()
	{
		return invitation;
	}

	/**
	 * The code and the decoded invitation are kept as a pair; a null invitation makes
	 * getJoinedOrganisationId fall back to the company code organisation.
	 */
	public void setInvitation(String invitationCode, OrganizationInvitation invitation)
	{
		this.invitationCode = invitationCode;
		this.invitation = invitation;
		persist();
	}

	public String getInvitationEmail(String defaultEmail)
	{
		return invitationEmail != null ? invitationEmail : defaultEmail;
	}

	public CompactOrganisation getCompanyCodeOrganisation()
	{
		return companyCodeOrganisation;
	}

	public void setOrganisation(Organisation organisation)
	{
		this.organisation = organisation;
		persist();
	}

	public Organisation getOrganisation()
	{
		return organisation;
	}

	public String getCompanyCode(String defaultCode)
	{
		return companyCode != null ? companyCode : defaultCode;
	}

	/**
	 * The code and the organisation it resolved to are stored as a pair; getJoinedOrganisationId
	 * uses that organisation when no invitation is set.
	 */
	public void setCompanyCode(String companyCode, CompactOrganisation organisation)
	{
		this.companyCode = companyCode;
		this.companyCodeOrganisation = organisation;
		persist();
	}

	public String getPasswordResetEmail(String defaultEmail)
	{
		return passwordResetEmail != null ? passwordResetEmail : defaultEmail;
	}

	public void setPasswordResetEmail(String passwordResetEmail)
	{
		this.passwordResetEmail = passwordResetEmail;
		persist();
	}

	public String getInitialInvitationAccountStatus()
	{
		return initialInvitationAccountStatus;
	}

	/**
	 * @param newAccountStatus String representing the AccountStatus to set.
	 */
	public void setInitialInvitationAccountStatus(String newAccountStatus)
	{
		this.initialInvitationAccountStatus = newAccountStatus;
		persist();
	}

	/**
	 * The invitation wins: its organisation id is returned even when a company code organisation
	 * is also set. Null means neither path has chosen an organisation.
	 */
	public Long getJoinedOrganisationId()
	{
		if(invitation != null)
		{
			return invitation.getOrganisationId();
		}
		if(companyCodeOrganisation != null)
		{
			return companyCodeOrganisation.id;
		}
		return null;
	}

	public boolean isJoinTeamConfirmed() { return joinTeamConfirmed; }

	/**
	 * This setter can only raise the flag; clear lowers it again.
	 */
	public void setJoinTeamConfirmed() { this.joinTeamConfirmed = true; persist(); }

	public boolean isAddFriendsConfirmed() { return addFriendsConfirmed; }

	public void setAddFriendsConfirmed() { this.addFriendsConfirmed = true; persist(); }

	public boolean startedFromApp()
	{
		return fromApp;
	}

	public void setStartedFromApp(boolean fromApp)
	{
		this.fromApp = fromApp;
		persist();
	}

	public boolean TOSConsentGiven() { return tosConsentGiven; }

	public void setTOSConsentGiven(boolean consentGiven)
	{
		this.tosConsentGiven = consentGiven;
		persist();
	}

	public boolean isRewardingPrograms() { return rewardingPrograms; }

	/**
	 * Setting this also marks TOS consent as given, so preferences are written twice: once inside
	 * setTOSConsentGiven and again here.
	 */
	public void setRewardingPrograms(boolean rewardingPrograms)
	{
		setTOSConsentGiven(true);
		this.rewardingPrograms = rewardingPrograms;
		persist();
	}

	public boolean isJoiningSchool() { return joiningSchool; }

	public void setJoiningSchool(boolean joiningSchool)
	{
		this.joiningSchool = joiningSchool;
		persist();
	}

	public boolean isCleared()
	{
		return isCleared;
	}

	/**
	 * Finishing onboarding just clears the stored state; isCleared then reports true until
	 * something is set again.
	 */
	public void onboardingCompleted()
	{
		clear();
	}

	/**
	 * Resets each field to its empty value, with invitationId -1 and rewardingPrograms true, then
	 * writes with the cleared flag so isCleared returns true.
	 */
	public void clear()
	{
		this.currentActivityName = null;
		this.accessToken = null;
		this.companyCode = null;
		this.companyCodeOrganisation = null;
		this.passwordResetEmail = null;
		this.invitationId = -1;
		this.invitationEmail = null;
		this.invitationCode = null;
		this.invitation = null;
		this.joinTeamConfirmed = false;
		this.addFriendsConfirmed = false;
		this.initialInvitationAccountStatus = null;
		this.fromApp = false;
		this.tosConsentGiven = false;
		this.rewardingPrograms = true;
		this.joiningSchool = false;
		this.organisation = null;
		persist(true);
	}

	/**
	 * Public so callers can force a write; it also resets the isCleared flag.
	 */
	public void persist()
	{
		persist(false);
	}
	private void persist(boolean cleared)
	{
		this.isCleared = cleared;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Every key is rewritten on each call. A null string written through the editor removes
		// the key, so on the next load the constructor's defaults apply to it.
		editor.putLong("invitationId", invitationId);
		editor.putString("invitationCode", invitationCode);
		editor.putString("invitationEmail", invitationEmail);
		editor.putString("companyCode", companyCode);
		// Object fields are written with the same Gson instance that parseJsonSetting reads with,
		// so the stored JSON stays readable.
		editor.putString("companyCodeOrganisation", companyCodeOrganisation != null ? ValleRiaAPI2.gson.toJson(companyCodeOrganisation) : null);
		editor.putString("passwordResetEmail", passwordResetEmail);
		editor.putString("accessToken", accessToken);
		editor.putString("currentActivityName", currentActivityName);
		editor.putString("invitation", invitation != null ? ValleRiaAPI2.gson.toJson(invitation) : null);
		editor.putBoolean("joinTeamConfirmed", joinTeamConfirmed);
		editor.putBoolean("addFriendsConfirmed", addFriendsConfirmed);
		editor.putString("initialInvitationAccountStatus", initialInvitationAccountStatus);
		editor.putBoolean("fromApp", fromApp);
		editor.putBoolean("isCleared", isCleared);
		editor.putBoolean("tosConsentGiven", tosConsentGiven);
		editor.putBoolean("rewardingPrograms", rewardingPrograms);
		editor.putBoolean("joiningSchool", joiningSchool);
		editor.putString("organisation", organisation != null ? ValleRiaAPI2.gson.toJson(organisation) : null);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a new OnboardingState created right after in the same process sees the values.
		editor.apply();
	}
}
