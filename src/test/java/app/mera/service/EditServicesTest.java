/*
 * Checks the provider's services screen, where skills are rows of check boxes in a list with a
 * note field below. open logs in user 2 and waits until both the note and the pattern of checked
 * rows match, since the user and the skills come from separate loads. checked turns the rows into
 * a string of digits, so a whole selection compares with one equals.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

public class EditServicesTest extends AppTestBase {
    private static EditUserServicesActivity open(String note, String checked) {
        logIn("2", "2");
        EditUserServicesActivity edit = launch(EditUserServicesActivity.class, null);
        waitUntil(() -> text(edit, R.id.etNote).equals(note) && checked(edit).equals(checked));
        return edit;
    }

    /** One digit a skill row: 1 when its box is checked. */
    private static String checked(EditUserServicesActivity edit) {
        RecyclerView rows = edit.findViewById(R.id.rvSkills);
        StringBuilder out = new StringBuilder();
        // Only rows that are currently laid out are counted, which here means all four skills;
        // with the first two checked the result is 1100.
        for (int i = 0; i < rows.getChildCount(); i++) out.append(((CheckBox) rows.getChildAt(i)).isChecked() ? 1 : 0);
        return out.toString();
    }

    private static CheckBox skill(EditUserServicesActivity edit, int row) {
        return (CheckBox) ((RecyclerView) edit.findViewById(R.id.rvSkills)).getChildAt(row);
    }

    @Test
    public void theChosenSkillAndNoteAreSavedAndTheAddressStays() throws Exception {
        EditUserServicesActivity edit = open("خبرة خمس سنوات", "1100");
        // Clicking the third row leaves only that row checked, going from 1100 to 0010, so the
        // list keeps at most one choice.
        skill(edit, 2).performClick();
        waitUntil(() -> checked(edit).equals("0010"));
        type(edit, R.id.etNote, "أعتني بالأطفال منذ سنوات");
        edit.findViewById(R.id.btnSend).performClick();
        waitUntil(edit::isFinishing);
        JsonObject u = user("2");
        // City, address and building must come back unchanged after a services save.
        assertEquals("1|الرياض|حي العليا", u.get("City").getAsString() + "|" + u.get("Address").getAsString() + "|" + u.get("BuildingInfo").getAsString());
        // Reopening waits for the new note and for 0010, so the saved values must be what the
        // screen loads the next time.
        open("أعتني بالأطفال منذ سنوات", "0010");
    }

    @Test
    public void aShortNoteOrNoSkillSendsNothing() throws Exception {
        EditUserServicesActivity edit = open("خبرة خمس سنوات", "1100");
        type(edit, R.id.etNote, "قصيرة");
        edit.findViewById(R.id.btnSend).performClick();
        // The short note is rejected before anything is sent, so a short idle is enough for the
        // error to show.
        idle(10);
        assertEquals(edit.getString(R.string.enter_note), error(edit, R.id.etNote));

        // Clicking the already checked first row empties the whole selection, from 1100 to 0000,
        // so the next send carries a valid note but no skill.
        skill(edit, 0).performClick();
        waitUntil(() -> checked(edit).equals("0000"));
        type(edit, R.id.etNote, "أعتني بالأطفال منذ سنوات");
        edit.findViewById(R.id.btnSend).performClick();
        idle(100);
        assertFalse(edit.isFinishing());
        JsonObject u = user("2");
        // The server still holds two skills and the old note, so neither send went out.
        assertEquals("2|خبرة خمس سنوات", u.getAsJsonArray("Skills").size() + "|" + u.get("Note").getAsString());
    }

    @Test
    public void anErrorAnswerToTheUserClosesTheScreenWithItsMessage() throws Exception {
        logIn("2", "2");
        closesOnAnErrorAnswerTo(EditUserServicesActivity.class, "GetUserData");
    }

    @Test
    public void anErrorAnswerToTheSkillsClosesTheScreenWithItsMessage() throws Exception {
        logIn("2", "2");
        closesOnAnErrorAnswerTo(EditUserServicesActivity.class, "GetSkills");
    }

    @Test
    public void anErrorAnswerToTheSaveKeepsTheScreenOpenAsUnsaved() throws Exception {
        failCalls(500, "UpdateUserDetail");
        sendKeepsTheScreenOpenAsUnsaved(open("خبرة خمس سنوات", "1100"));
    }
}
