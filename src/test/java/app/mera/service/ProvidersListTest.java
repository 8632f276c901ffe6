/*
 * Robolectric tests of the client's providers tab on MainActivity. Each test logs in as user 1,
 * launches the main screen and waits through clientProviders until the list holds the expected
 * rows. It then works the city spinner, the search view, the skills dialog and the row buttons,
 * and checks both the adapter and what the API service returns afterwards. Answers to requests are
 * awaited with waitUntil or settle rather than asserted at once. ReviewsTest calls clientProviders
 * too, so changing how it waits or what it asserts affects those tests.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.ClientFragments.ClientFavoriteFragment;
import app.mera.service.Fragments.ClientFragments.ClientProvidersListFragment;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProvidersListTest extends AppTestBase {
    @Test
    public void providersByCitySearchSkillAndFavourite() throws IOException {
        RecyclerView list = clientProviders(3);
        View tab = (View) list.getParent();
        Spinner city = tab.findViewById(R.id.spCity);
        // The spinner holds three entries. Position 2 must narrow the list to a single provider,
        // and position 0 must bring all three back, so position 0 acts as the unfiltered choice.
        assertEquals(3, city.getCount());
        city.setSelection(2);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && texts(list).contains("نورة"));
        city.setSelection(0);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        SearchView search = tab.findViewById(R.id.btnSearch);
        search.setQuery("مريم", false);
        // The count is asserted right after setQuery with no waiting, so the search is expected to
        // filter the rows already loaded rather than send a request.
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());

        tab.findViewById(R.id.btnFilter).performClick();
        AlertDialog skills = (AlertDialog) ShadowDialog.getLatestDialog();
        // The skills dialog's list fills in later, so the test waits for its 4 entries before
        // clicking. Choosing item 1 must leave 2 of the 3 providers.
        waitUntil(() -> skills.getListView().getAdapter().getCount() == 4);
        skills.getListView().performItemClick(null, 1, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        waitUntil(() -> !texts(list).contains("مريم"));
        tab.findViewById(R.id.btnFilter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        View row = row(list, 0);
        TextView count = row.findViewById(R.id.tvCount);
        // The first click must raise row 0's count to 1 and make provider 2 user 1's only
        // favourite on the server, and that provider must then appear on the favourites page. The
        // second click must undo both.
        row.findViewById(R.id.btnFav).performClick();
        waitUntil(() -> count.getText().toString().equals("1"));
        assertEquals("2", ApiUtils.GetAPIService().GetFavoriteList("1").execute().body().getProviders().get(0).getUserID());
        View favourites = page((MainActivity) list.getContext(), ClientFavoriteFragment.class).getView();
        waitUntil(() -> texts(favourites).contains("فاطمة المساعدة"));
        row.findViewById(R.id.btnFav).performClick();
        waitUntil(() -> count.getText().toString().equals("0"));
        assertTrue(ApiUtils.GetAPIService().GetFavoriteList("1").execute().body().getProviders().isEmpty());
    }

    @Test
    public void rowOpensNoteChatAndCall() {
        RecyclerView list = clientProviders(3);
        Activity main = (Activity) list.getContext();
        View row = row(list, 1);
        // Row 1 is provider 3. Its picture opens the note dialog, chat starts ConversionActivity
        // with FriendID 3, and call dials that provider's number after the confirm dialog.
        row.findViewById(R.id.ivUser).performClick();
        assertEquals("أحب الأطفال", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvNoteText)).getText().toString());

        row.findViewById(R.id.btnChat).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("FriendID"));

        // CALL_PHONE is granted first, so the tap goes through the confirm dialog to an
        // ACTION_CALL intent instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.btnCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01000000003", call.getDataString());
    }

    @Test
    public void pagingStopsOnAShortPage() throws IOException {
        // There are 12 providers and the first page shows 10, so scrolling to position 9 must load
        // the 2 left. Scrolling to the end again and settling must add nothing, because the short
        // second page ends the paging.
        RecyclerView list = twoPages();
        list.smoothScrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(11);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void searchCoversEveryPageAndClearingShowsThemAll() throws IOException {
        RecyclerView list = twoPages();
        list.smoothScrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        SearchView search = ((View) list.getParent()).findViewById(R.id.btnSearch);
        // The query must match rows from both pages (1 hit), and clearing it must restore all 12.
        search.setQuery("مريم", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void errorStatusesLeaveAnEmptyTab() throws IOException {
        // The tab's three start-up calls are given status 500. The list and the city spinner must
        // then both stay empty.
        failCalls(500, "GetCities", "GetSkills", "GetProvidersList");
        logIn("1", "1");
        View tab = page(launch(MainActivity.class, null), ClientProvidersListFragment.class).getView();
        settle();
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.rvProviders)).getAdapter().getItemCount());
        assertEquals(0, ((Spinner) tab.findViewById(R.id.spCity)).getCount());
    }

    @Test
    public void favouriteRollsBackOnARefusal() throws IOException {
        // Provider 3 is made a favourite before the tab loads, so row 1 starts checked. Provider 2
        // is added only after loading, so row 0 still looks unchecked while the server already
        // holds it. Clicking row 0 therefore gets a refusal from the server. The checkbox must
        // return to unchecked, the refusal toast must show and the count must stay 0.
        ApiUtils.GetAPIService().AddUserFavorite("1", "3").execute();
        RecyclerView list = clientProviders(3);
        ApiUtils.GetAPIService().AddUserFavorite("1", "2").execute();
        CheckBox added = row(list, 0).findViewById(R.id.btnFav);
        added.performClick();
        waitUntil(() -> !added.isChecked());
        assertEquals("لم يتم الحفظ", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) row(list, 0).findViewById(R.id.tvCount)).getText().toString());

        // With the server stopped, the removal fails without any answer. Row 1 must return to
        // checked and keep count 1, and the generic error toast must show instead of the refusal
        // one.
        server.stop();
        CheckBox removed = row(list, 1).findViewById(R.id.btnFav);
        assertTrue(removed.isChecked());
        removed.performClick();
        waitUntil(removed::isChecked);
        assertEquals("حدث خطأ، حاول مرة أخرى", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.tvCount)).getText().toString());
    }

    /** Nine more providers, so that the tab's first page is full (10) and a second one holds 2. */
    private static RecyclerView twoPages() throws IOException {
        // Each registration gets its own email and phone because the server refuses a repeated
        // email or phone; with the 3 seeded providers this makes 12.
        for (int i = 0; i < 9; i++)
            ApiUtils.GetAPIService().UserRegister("p" + i, "p" + i + "@example.com", "123456", "05111" + i, "1", "", "female", "2", "").execute();
        return clientProviders(10);
    }

    /** The providers tab of client 1's main screen, once it shows that many rows. */
    static RecyclerView clientProviders(int rows) {
        logIn("1", "1");
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = page(main, ClientProvidersListFragment.class).getView().findViewById(R.id.rvProviders);
        // waitUntil could stop on a count that is about to change, so settle lets any later
        // answers arrive and the assert then checks that the count still holds.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        settle();
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /** Lets answers to requests already sent arrive (~300 ms). */
    private static void settle() {
        for (int i = 0; i < 30; i++) idle(10);
    }
}
