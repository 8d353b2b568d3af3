/*
 * Wraps one private SharedPreferences file that holds the signed-in user's profile, auth tokens,
 * receipt email, notice and ad state, EV filter lists and the last map position. Writers open an
 * editor and apply asynchronously, and readers fall back to defaults when a key is absent. Login
 * state spans several keys: saveProfile sets isLoggedIn to true along with the profile fields,
 * setLoggedIn(false) removes them together with the tokens, and getRefreshToken falls back to the
 * legacy userRememberToken key. EV charger types and companies are stored as strings joined with
 * "#&", and each entry joins its code or id to its name with "/#/".
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import formatting.NumberParsing;

import app.util.AppUtils;

import com.naver.maps.geometry.LatLng;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.data.network.config.ServerSettings;
import com.velmevia.mobile.data.network.model.user.AuthToken;
import com.velmevia.mobile.data.network.model.user.config.AdInventory;
import com.velmevia.mobile.data.network.model.user.config.ReferralConfig;
import com.velmevia.mobile.network.impl.info.Version;
import com.velmevia.mobile.data.network.model.user.profile.Profile;
import com.velmevia.mobile.data.network.protocol.user.token.RefreshToken;
import com.velmevia.mobile.network.impl.filter.ev.EvChargerType;
import com.velmevia.mobile.network.impl.filter.ev.EvCompany;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.util2.DateFormatUtil;
import filteroptions.FilterOption;

public final class AppPreferences {
	/**
	 * Every instance opens the same file by name, so separate AppPreferences objects read and
	 * write shared state.
	 */
	public final SharedPreferences prefs;

	public AppPreferences(Context context) {
		// The package name plus "_preferences" is the file name Android's default shared
		// preferences use, so values written through either API land in the same store.
		prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * The analytics user id is cleared (null) unless the user is logged in with a positive seq.
	 * For example, seq 0 while logged in still clears it.
	 */
	public static void setAnalyticsUserId(boolean isLoggedIn, long userSeq) {
		String userSeqOrNull = isLoggedIn && userSeq > 0 ? String.valueOf(userSeq) : null;
		GlobalApplication.firebaseAnalytics.setUserId(userSeqOrNull);
	}

	/**
	 * false to clear
	 */
	public void setLoggedIn(boolean isLoggedIn) {
		// The flag is written through AppUtils first. On logout the batch below writes false again
		// alongside the removals.
		AppUtils.putBooleanPref(prefs, "isLoggedIn", isLoggedIn);
		if (!isLoggedIn) {
			// Logout removes the profile, auth and token keys. The receipt_email, lastLoginType,
			// login.save.email, default payment, ad and EV keys are left in place.
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("userSeq");
			editor.remove("userRememberToken");
			editor.remove("userName");
			editor.remove("userProfile");
			editor.remove("userKakao");
			editor.remove("userFacebook");
			editor.remove("userNaver");
			editor.remove("isUserPhoneNumber");
			editor.remove("userPhoneNumber");
			editor.remove("isUserEmail");
			editor.remove("userEmail");
			editor.remove("userPaymentCount");
			editor.remove("seldalixDID");
			editor.remove("seldalixConnect");
			editor.remove("user.token.access");
			editor.remove("user.token.refresh");
			editor.putBoolean("isLoggedIn", false);
			editor.apply();
			setAnalyticsUserId(false, 0);
			// clearNotifications runs as a separate edit and also removes userRememberToken, the
			// legacy key getRefreshToken falls back to.
			clearNotifications();
		}
	}

	public boolean isLoggedIn() {
		return prefs.getBoolean("isLoggedIn", false);
	}

	public void setMarketingPopupDelay(int days) {
		SharedPreferences.Editor editor = prefs.edit();
		// Stores an absolute time, now plus the delay in milliseconds. Casting days to long before
		// multiplying avoids int overflow: 30 days is 2,592,000,000 ms, which is above
		// Integer.MAX_VALUE.
		editor.putLong("user.notification.marketing.popup.nextTimeMills",
		               System.currentTimeMillis() + (long) days * 24 * 60 * 60 * 1000);
		editor.apply();
	}

	/**
	 * @param profile profile to save, ignored when null
	 */
	public void saveProfile(Profile profile) {
		if (profile != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Saving a profile also marks the user as logged in, which pairs with
			// setLoggedIn(false) clearing these same keys.
			editor.putBoolean("isLoggedIn", true);
			editor.putLong("userSeq", profile.getUserSeq());
			editor.putString("userName", profile.getUserName());
			editor.putString("userProfile", profile.getProfileThumbnail());
			editor.putBoolean("userKakao", profile.getUserAuth().isKakao());
			editor.putBoolean("userFacebook", profile.getUserAuth().isFacebook());
			editor.putBoolean("userNaver", profile.getUserAuth().isNaver());
			editor.putBoolean("seldalixConnect", profile.getUserAuth().isSeldalix());
			editor.putBoolean("isUserPhoneNumber", !TextUtils.isEmpty(profile.getPhone()));
			editor.putString("userPhoneNumber", profile.getPhone());
			editor.putBoolean("isUserEmail", !TextUtils.isEmpty(profile.getEmail()));
			editor.putString("userEmail", profile.getEmail());
			editor.putInt("userPaymentCount", profile.getPaymentCount());
			// The type follows the same priority as getLoginType: kakao, facebook, naver, then
			// email when non-empty, else none. For example, a profile with both naver and an email
			// records naver.
			String loginType;
			if (profile.getUserAuth().isKakao()) {
				loginType = "kakao";
			}
			else if (profile.getUserAuth().isFacebook()) {
				loginType = "facebook";
			}
			else if (profile.getUserAuth().isNaver()) {
				loginType = "naver";
			}
			else if (!TextUtils.isEmpty(profile.getEmail())) {
				loginType = "email";
			}
			else {
				loginType = "none";
			}
			editor.putString("lastLoginType", loginType);
			editor.apply();
			// Analytics gets the profile seq, which setAnalyticsUserId still clears when the seq
			// is 0 or negative.
			setAnalyticsUserId(true, profile.getUserSeq());
		}
	}

	public long getUserSeq() {
		// Returns 0 when no profile has been saved or after logout removed the key.
		return prefs.getLong("userSeq", 0);
	}

	public String getPhoneNumber() {
		String number = prefs.getString("userPhoneNumber", "");
		// Trims surrounding whitespace only when non-empty. A missing key yields the empty
		// default.
		return !TextUtils.isEmpty(number) ? number.trim() : number;
	}

	public void saveReceiptEmail(String email) {
		// A null or empty email is ignored, so this never clears a saved receipt address.
		if (!TextUtils.isEmpty(email)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("receipt_email", email);
			editor.apply();
		}
	}

	public String getReceiptEmail() {
		String email = prefs.getString("receipt_email", null);
		// Falls back to the profile email when no separate receipt email was saved, and returns
		// null when neither exists.
		return !TextUtils.isEmpty(email) ? email : prefs.getString("userEmail", null);
	}

	public boolean isReceiptEmailChecked() {
		// The checked flag defaults to true once any receipt email is available. It reads false
		// whenever there is none, whatever flag is stored.
		if (!TextUtils.isEmpty(getReceiptEmail())) {
			return prefs.getBoolean("receipt.email.checked", true);
		}
		else {
			return false;
		}
	}

	public void setReceiptEmailChecked(boolean checked) {
		// Ignored while there is no receipt email, so the flag can only be set once an address
		// exists.
		if (!TextUtils.isEmpty(getReceiptEmail())) {
			AppUtils.putBooleanPref(prefs, "receipt.email.checked", checked);
		}
	}

	/**
	 * Besides the payment defaults this removes the stored phone, profile email and receipt email,
	 * so getReceiptEmail returns null afterwards.
	 */
	public void clearDefaultPayment() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("userDefaultPaymentType");
		editor.remove("userDefaultPaymentBillSeq");
		editor.remove("isUserPhoneNumber");
		editor.remove("userPhoneNumber");
		editor.remove("isUserEmail");
		editor.remove("userEmail");
		editor.remove("receipt_email");
		editor.apply();
	}

	public void clearNotifications() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("new_ticket");
		editor.remove("new_inbox");
		editor.remove("userRememberToken");
		editor.apply();
	}

	public Version getLatestVersion() {
		// With nothing stored, the version has code Integer.MIN_VALUE and an empty name.
		return new Version(prefs.getInt("latestVersionCode", Integer.MIN_VALUE), prefs.getString("latestVersion", ""));
	}

	/**
	 * current selected search options
	 */
	public List<String> getSearchOptions() {
		// default is all
		StringBuilder defaultValues = new StringBuilder();
		// The default is every STORE option value joined by commas. A stored value replaces it as
		// a whole.
		for (FilterOption o : FilterOption.getOptions(FilterOption.FilterOptionKind.STORE)) {
			if (defaultValues.length() > 0) {
				defaultValues.append(',');
			}
			defaultValues.append(o.value);
		}
		String defaultValue = defaultValues.toString();
		String value = prefs.getString("SearchOptionViewController.options", defaultValue);
		// Arrays.asList gives a fixed-size list. An empty stored string yields one empty element.
		return Arrays.asList(value.split(","));
	}

	public boolean isSearchMonthly() {
		return prefs.getBoolean("SearchOptionViewController.isMonthly", false);
	}

	/** Whether a lot's tickets are sorted monthly-first: the same flag the detail sheet passes, monthly mode. */
	public boolean isTicketSortEnabled() {
		return isSearchMonthly();
	}

	public boolean shouldShowMainNotice() {
		// seq mismatch or not read
		long readSeq = prefs.getLong("mainNoticeRead", -1);
		// Both seqs default to -1, so when neither key exists they match and the decision falls to
		// the read date.
		long lastSeq = prefs.getLong("mainNoticeSeq", -1);
		if (readSeq != lastSeq) {
			return true;
		}
		else {
			String dateString = prefs.getString("mainNoticeReadDate", "");
			Date readTime = DateFormatUtil.parseDate(dateString, 15);
			if (readTime == null) {
				return true;
			}
			// 86400000 ms is 24 hours. For example, a notice read at 10:00 shows again after 10:00
			// the next day.
			return System.currentTimeMillis() > readTime.getTime() + 86400000L;
		}
	}

	/**
	 * Marking as read copies the current notice seq into mainNoticeRead and stamps the time with
	 * the same format id that shouldShowMainNotice parses. Marking as unread removes both, so the
	 * seqs differ again whenever a notice seq is stored.
	 */
	public void setMainNoticeRead(boolean isRead) {
		SharedPreferences.Editor editor = prefs.edit();
		if (isRead) {
			String currentDate = DateFormatUtil.formatCurrentTime(15);
			editor.putLong("mainNoticeRead", prefs.getLong("mainNoticeSeq", -1));
			editor.putString("mainNoticeReadDate", currentDate);
		}
		else {
			editor.remove("mainNoticeRead");
			editor.remove("mainNoticeReadDate");
		}
		editor.apply();
	}

	public void saveAuthToken(AuthToken authToken) {
		// A null token is ignored. Access and refresh tokens are always written together in one
		// edit.
		if (authToken != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("user.token.access", authToken.accessToken);
			editor.putString("user.token.refresh", authToken.refreshToken);
			editor.apply();
		}
	}

	public RefreshToken getRefreshToken() {
		// to handle legacy refresh token
		String refreshToken = prefs.getString("user.token.refresh", prefs.getString("userRememberToken", ""));
		if (TextUtils.isEmpty(refreshToken)) {
			return null;
		}
		RefreshToken refreshTokenObj = new RefreshToken();
		refreshTokenObj.refreshToken = refreshToken;
		return refreshTokenObj;
	}

	public void saveAdInventory(AdInventory adInventory) {
		SharedPreferences.Editor editor = prefs.edit();
		// Null removes every ad key, including adInventory.clickedSeq, which a non-null save
		// leaves untouched.
		if (adInventory == null) {
			editor.remove("adInventory.seq");
			editor.remove("adInventory.isActive");
			editor.remove("adInventory.bannerUrl");
			editor.remove("adInventory.fabUrl");
			editor.remove("adInventory.deepLinkUrl");
			editor.remove("adInventory.clickedSeq");
		}
		else {
			editor.putLong("adInventory.seq", adInventory.getSeq());
			editor.putBoolean("adInventory.isActive", adInventory.getIsActive());
			editor.putString("adInventory.bannerUrl", adInventory.getBannerUrl());
			editor.putString("adInventory.fabUrl", adInventory.getFabUrl());
			editor.putString("adInventory.deepLinkUrl", adInventory.getDeepLinkUrl());
		}
		editor.apply();
	}

	public AdInventory getAdInventory() {
		// Missing keys give seq 0, inactive and empty URLs, so this returns an object even when
		// nothing was saved.
		return new AdInventory(prefs.getLong("adInventory.seq", 0),
		                       prefs.getBoolean("adInventory.isActive", false),
		                       prefs.getString("adInventory.bannerUrl", ""),
		                       prefs.getString("adInventory.fabUrl", ""),
		                       prefs.getString("adInventory.deepLinkUrl", ""));
	}

	public void saveReferralConfig(ReferralConfig referralConfig) {
		SharedPreferences.Editor editor = prefs.edit();
		// Null removes all three referral keys rather than storing defaults.
		if (referralConfig == null) {
			editor.remove("referralActivated");
			editor.remove("referralUrl");
			editor.remove("referralImageUrl");
		}
		else {
			editor.putBoolean("referralActivated", referralConfig.getIsActive());
			editor.putString("referralUrl", referralConfig.getReferralUrl());
			editor.putString("referralImageUrl", referralConfig.getImgUrl());
		}
		editor.apply();
	}

	public boolean isPartnerMode() {
		// Defaults to true when never set.
		return prefs.getBoolean("isPartnerMode", true);
	}

	public void saveCheckedChargerTypes(ArrayList<String> checks) {
		// An empty list stores null, which SharedPreferences treats as removing the key. Codes are
		// joined with "#&", so a code containing "#&" would split apart when read back.
		String newLine = null;
		if (!checks.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			for (String username : checks) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append("#&");
				}
				stringBuilder.append(username);
			}
			newLine = stringBuilder.toString();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ev.chargerTypes.checked", newLine);
		editor.apply();
	}

	public void saveChargerTypes(List<EvChargerType> chargerTypes) {
		// Null leaves both the type list and the checked codes unchanged.
		if (chargerTypes != null) {
			// refresh checks
			ArrayList<String> checkedChargerTypes = getCheckedChargerTypeCodes();
			Iterator<String> iter = checkedChargerTypes.iterator();
			loop1:
			while (iter.hasNext()) {
				String checkedChargerType = iter.next();
				for (EvChargerType chargerType : chargerTypes) {
					if (chargerType.code.equals(checkedChargerType)) {
						continue loop1;
					}
				}
				// no match
				iter.remove();
			}
			saveCheckedChargerTypes(checkedChargerTypes);

			// Each entry is code, "/#/", name, and entries are joined by "#&". For example, types
			// A and B give "A/#/nameA#&B/#/nameB".
			StringBuilder stringBuilder = new StringBuilder();
			for (EvChargerType company : chargerTypes) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append("#&");
				}
				stringBuilder.append(company.code);
				stringBuilder.append("/#/");
				stringBuilder.append(company.name);
			}
			String newLine = stringBuilder.toString();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("ev.chargerTypes", newLine);
			editor.apply();
		}
	}

	public ArrayList<EvChargerType> getChargerTypes() {
		ArrayList<EvChargerType> chargerTypes = new ArrayList<>();
		String chargerTypesString = prefs.getString("ev.chargerTypes", null);
		if (chargerTypesString != null) {
			String[] itemObjects = chargerTypesString.split("#&");
			for (String itemObject : itemObjects) {
				String[] keyValue = itemObject.split("/#/");
				// Entries that do not split into exactly two parts are skipped. This covers an
				// empty name, since the trailing empty part is dropped by split, and a name
				// containing "/#/".
				if (keyValue.length == 2) {
					EvChargerType company = new EvChargerType();
					company.code = keyValue[0];
					company.name = keyValue[1];
					chargerTypes.add(company);
				}
			}
		}
		return chargerTypes;
	}

	public ArrayList<String> getCheckedChargerTypeCodes() {
		ArrayList<String> chargerTypes = new ArrayList<>();
		String chargerTypesString = prefs.getString("ev.chargerTypes.checked", null);
		// A missing or empty value yields an empty list.
		if (!TextUtils.isEmpty(chargerTypesString)) {
			String[] idStrings = chargerTypesString.split("#&");
			chargerTypes.addAll(Arrays.asList(idStrings));
		}
		return chargerTypes;
	}

	public void saveCheckedCompanyIds(ArrayList<Long> checks) {
		// Same format and null-on-empty rule as the charger codes, with ids written in decimal.
		String newLine = null;
		if (!checks.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			for (long username : checks) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append("#&");
				}
				stringBuilder.append(username);
			}
			newLine = stringBuilder.toString();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ev.companies.checked", newLine);
		editor.apply();
	}

	public void saveCompanies(List<EvCompany> companies) {
		if (companies != null) {
			// refresh checks
			ArrayList<Long> checkedCompanyIds = getCheckedCompanyIds();
			Iterator<Long> iter = checkedCompanyIds.iterator();
			loop1:
			while (iter.hasNext()) {
				long checkedCompanyId = iter.next();
				for (EvCompany company : companies) {
					if (company.evCompanySeq == checkedCompanyId) {
						continue loop1;
					}
				}
				// no match
				iter.remove();
			}
			saveCheckedCompanyIds(checkedCompanyIds);

			StringBuilder stringBuilder = new StringBuilder();
			for (EvCompany company : companies) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append("#&");
				}
				stringBuilder.append(company.evCompanySeq);
				stringBuilder.append("/#/");
				stringBuilder.append(company.name);
			}
			String newLine = stringBuilder.toString();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("ev.companies", newLine);
			editor.apply();
		}
	}

	public ArrayList<EvCompany> getCompanies() {
		ArrayList<EvCompany> companies = new ArrayList<>();
		String companiesString = prefs.getString("ev.companies", null);
		if (companiesString != null) {
			String[] itemObjects = companiesString.split("#&");
			for (String itemObject : itemObjects) {
				String[] keyValue = itemObject.split("/#/");
				if (keyValue.length == 2) {
					EvCompany company = new EvCompany();
					// Long.MIN_VALUE is the default passed to NumberParsing.parseLongOr.
					company.evCompanySeq = NumberParsing.parseLongOr(Long.MIN_VALUE, keyValue[0]);
					company.name = keyValue[1];
					companies.add(company);
				}
			}
			// Sorted by EvCompany's natural ordering, so the stored order is not kept.
			Collections.sort(companies);
		}
		return companies;
	}

	public ArrayList<Long> getCheckedCompanyIds() {
		ArrayList<Long> companies = new ArrayList<>();
		String companiesString = prefs.getString("ev.companies.checked", null);
		if (!TextUtils.isEmpty(companiesString)) {
			String[] idStrings = companiesString.split("#&");
			for (String idString : idStrings) {
				long id = NumberParsing.parseLongOr(Long.MIN_VALUE, idString);
				// Ids equal to Long.MIN_VALUE, the value passed to NumberParsing.parseLongOr as its default, are
				// dropped.
				if (id != Long.MIN_VALUE) {
					companies.add(id);
				}
			}
		}
		return companies;
	}

	public void saveLoginEmail(String loginEmail) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null email removes the saved login email.
		editor.putString("login.save.email", loginEmail);
		editor.apply();
	}

	public void saveDaDid(String daDid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("daDid", daDid);
		editor.apply();
	}

	public ServerSettings.Type getServerType() {
		// A missing or unrecognised name falls back to PROD.
		String typeName = prefs.getString("test.api.type", ServerSettings.Type.PROD.name());
		ServerSettings.Type result = ServerSettings.Type.PROD;
		for (ServerSettings.Type type : ServerSettings.Type.values()) {
			if (TextUtils.equals(typeName, type.name())) {
				result = type;
				break;
			}
		}
		return result;
	}

	public LatLng getLastLocation() {
		// Coordinates are stored as floats and widened back to double. Missing keys give the fixed
		// default point.
		double lastLatitude = prefs.getFloat("LAST_LATITUDE", 37.558517f);
		double lastLongitude = prefs.getFloat("LAST_LONGITUDE", 126.977516f);
		return new LatLng(lastLatitude, lastLongitude);
	}

	public void saveLastLocation(LatLng lastLocation) {
		SharedPreferences.Editor editor = prefs.edit();
		// Narrowing to float loses precision: near 35 degrees the step between floats is about
		// 0.000004.
		editor.putFloat("LAST_LATITUDE", (float) lastLocation.latitude);
		editor.putFloat("LAST_LONGITUDE", (float) lastLocation.longitude);
		editor.apply();
	}

	/**
	 * Derives the type from the stored flags in the same priority saveProfile used, reading
	 * isUserEmail rather than the lastLoginType key.
	 */
	public String getLoginType() {
		if (prefs.getBoolean("userKakao", false)) {
			return "kakao";
		}
		else if (prefs.getBoolean("userFacebook", false)) {
			return "facebook";
		}
		else if (prefs.getBoolean("userNaver", false)) {
			return "naver";
		}
		else if (prefs.getBoolean("isUserEmail", false)) {
			return "email";
		}
		else {
			return "none";
		}
	}
}
