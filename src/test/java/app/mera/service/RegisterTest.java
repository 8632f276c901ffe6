/*
 * Robolectric tests of RegisterActivity's three-step sign-up, whose current step is the fragment
 * in fragment_frame_layout. Step 1 needs the terms checkbox; step 2 takes name, mobile, email,
 * password and client or provider; step 3 takes city, skills, address and note and then sends the
 * request. The helpers fill a step and press Next, so they must run in order: start, agree,
 * second, then third. Outcomes are checked through toasts, field errors, the current step, stored
 * preferences and what the API service returns afterwards.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.Register.FirstStepFragment;
import app.mera.service.Fragments.Register.SecondStepFragment;
import app.mera.service.Fragments.Register.ThirdStepFragment;
import app.mera.service.Model.UserData;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {
    private RegisterActivity reg;

    /**
     * Each click is followed by idle(10) so that the next lookup sees the step or dialog the click
     * opened.
     */
    private void tap(int id) {
        reg.findViewById(id).performClick();
        idle(10);
    }

    private void type(int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    private String error(int id) {
        // String.valueOf turns a missing error into "null", so the concatenated comparisons below
        // fail with a readable message instead of throwing.
        return String.valueOf(((EditText) reg.findViewById(id)).getError());
    }

    private Object step() {
        return reg.getSupportFragmentManager().findFragmentById(R.id.fragment_frame_layout);
    }

    private void start() {
        reg = launch(RegisterActivity.class, null);
        // Nothing is pressed until the terms text has loaded, so the first step is complete.
        waitUntil(() -> texts(reg.findViewById(R.id.tvTerms)).startsWith("بالتسجيل فإنك توافق"));
    }

    private void agree() {
        ((CheckBox) reg.findViewById(R.id.cbAgree)).setChecked(true);
        tap(R.id.btnNext);
    }

    private void second(String name, String mobile, String email, String password, boolean provider) {
        type(R.id.etName, name);
        type(R.id.etMobileNumber, mobile);
        type(R.id.etEmail, email);
        type(R.id.etPassword, password);
        ((CompoundButton) reg.findViewById(provider ? R.id.rbProvider : R.id.rbClient)).setChecked(true);
        tap(R.id.btnNext);
    }

    /** Waits for step 3's cities and skills. */
    private RecyclerView loaded() {
        RecyclerView skills = reg.findViewById(R.id.rvSkills);
        // Step 3 counts as ready only when both lists have arrived (4 skills and 2 city entries);
        // typing earlier would race the loading.
        waitUntil(() -> skills.getAdapter().getItemCount() == 4 && ((Spinner) reg.findViewById(R.id.spCity)).getCount() == 2);
        return skills;
    }

    private void third(String address, String note) {
        loaded();
        type(R.id.etAddress, address);
        type(R.id.etNote, note);
        tap(R.id.btnNext);
    }

    private UserData registered(String id) throws Exception {
        return ApiUtils.GetAPIService().GetUserData(id).execute().body().getUser();
    }

    @Test
    public void aProviderRegistersInThreeSteps() throws Exception {
        start();
        agree();
        second("ليلى", "05000000099", "layla@example.com", "secret1", true);
        RecyclerView skills = loaded();
        tap(R.id.spCity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The skill row at position 2 may not be laid out yet, so the test waits for its view
        // holder before clicking it.
        waitUntil(() -> skills.findViewHolderForAdapterPosition(2) != null);
        skills.findViewHolderForAdapterPosition(2).itemView.performClick();
        third("حي الصفا شارع 5", "خبرة في رعاية الأطفال");
        next(reg, MainActivity.class);
        // The new provider is expected as user 6 with type 2. This is checked in the stored
        // preferences and in GetUserData, where the joined string covers email, phone, type, city,
        // address, building info, first skill and note.
        assertEquals("6", SharedPrefernceHelper.getSharedPreferenceString(reg, "UserID", ""));
        assertEquals("2", SharedPrefernceHelper.getSharedPreferenceString(reg, "UserType", ""));
        UserData u = registered("6");
        assertEquals("layla@example.com 05000000099 2 2 جدة حي الصفا شارع 5 رعاية الأطفال خبرة في رعاية الأطفال",
                String.join(" ", u.getEmail(), u.getPhone(), u.getTypeID(), u.getCity(), u.getAddress(), u.getBuildingInfo(),
                        u.getSkills().get(0).getSkill_ar(), u.getNote()));
        // The record read back under users/6 must hold the same name, email, type and city.
        Map<?, ?> record = (Map<?, ?>) read("users/6");
        assertEquals("ليلى layla@example.com 2 جدة",
                record.get("fullname") + " " + record.get("email") + " " + record.get("typeID") + " " + record.get("city"));
    }

    @Test
    public void aTakenEmailOrPhoneIsRefusedWithItsMessage() throws Exception {
        // A user with this email is registered through the API first. The form's same email must
        // be refused with email_exist. After going back to step 2, a new email with that user's
        // phone must be refused with phone_exist, and user 7 must never exist.
        ApiUtils.GetAPIService().UserRegister("هند", "hind@example.com", "123456", "05000000077", "1", "", "female", "1", "")
                .execute();
        start();
        agree();
        second("هند", "05000000088", "hind@example.com", "123456", false);
        third("حي الصفا شارع 5", "");
        waitUntil(() -> reg.getString(R.string.email_exist).equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.btnBack);
        assertTrue(step() instanceof SecondStepFragment);
        second("هند", "05000000077", "hind2@example.com", "123456", false);
        third("حي الصفا شارع 5", "");
        waitUntil(() -> reg.getString(R.string.phone_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(registered("7"));
    }

    @Test
    public void shortOrMissingFieldsShowTheirErrorsAndSendNothing() throws Exception {
        start();
        // Next without ticking the terms must stay on step 1.
        tap(R.id.btnNext);
        assertTrue(step() instanceof FirstStepFragment);
        agree();
        // Each value is too short or incomplete, so each field must show its own error in the
        // order name, mobile, email, password, and step 2 must stay.
        second("لي", "0500", "layla@", "12345", true);
        assertTrue(step() instanceof SecondStepFragment);
        assertEquals(reg.getString(R.string.err_name) + reg.getString(R.string.err_phone) + reg.getString(R.string.err_email)
                + reg.getString(R.string.err_password), error(R.id.etName) + error(R.id.etMobileNumber)
                + error(R.id.etEmail) + error(R.id.etPassword));
        second("ليلى", "05000000099", "layla@example.com", "123456", true);
        // A too short address and note must set both errors. With valid text but no skill chosen,
        // the err_skills toast must show and step 3 must stay.
        third("حي", "قصير");
        assertEquals(reg.getString(R.string.enter_address) + reg.getString(R.string.enter_note),
                error(R.id.etAddress) + error(R.id.etNote));
        third("حي الصفا شارع 5", "خبرة في رعاية الأطفال");
        waitUntil(() -> reg.getString(R.string.err_skills).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(step() instanceof ThirdStepFragment);
        tap(R.id.btnBack);
        assertTrue(step() instanceof SecondStepFragment);
        tap(R.id.btnBack);
        assertTrue(step() instanceof FirstStepFragment);
        // Back is hidden on step 1. No user 6 may exist, since no request was sent.
        assertEquals(View.GONE, reg.findViewById(R.id.btnBack).getVisibility());
        assertNull(registered("6"));
    }

    @Test
    public void updateDetailsAnsweredWithAnErrorStatusShowsErrorInfo() throws Exception {
        // Only the details update that follows registration gets status 500. The error_info toast
        // must show and step 3 must stay.
        failCalls(500, "UpdateUserDetail");
        start();
        agree();
        second("هند", "05000000088", "hind@example.com", "123456", false);
        third("حي الصفا شارع 5", "");
        waitUntil(() -> reg.getString(R.string.error_info).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(step() instanceof ThirdStepFragment);
    }

    /** With the terms and a call of step 3 answered by status (0: cut short), each loading ends with error_resonse. */
    private void loadingEndsWithTheError(int status, String stepThreeCall) throws Exception {
        // The terms load at launch and the chosen step 3 load both fail. Each must leave one toast
        // and a dismissed loading dialog, checked after launch and again after step 2.
        failCalls(status, "UserTrems", stepThreeCall);
        reg = launch(RegisterActivity.class, null);
        waitUntil(() -> ShadowToast.shownToastCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        agree();
        second("ليلى", "05000000099", "layla@example.com", "123456", true);
        waitUntil(() -> ShadowToast.shownToastCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(reg.getString(R.string.error_resonse), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsAndCitiesWithAnErrorStatusEndTheirLoadingWithTheError() throws Exception {
        loadingEndsWithTheError(500, "GetCities");
    }

    @Test
    public void termsAndSkillsCutShortEndTheirLoadingWithTheError() throws Exception {
        loadingEndsWithTheError(0, "GetSkills");
    }
}
