/*
 * Tests the client's favourites tab inside the main screen. Favourites are added through the API
 * before login, then the tab's list is read and a row's heart box is clicked. The cases are a
 * removal that succeeds, one the server refuses, a row reused after its removal, and a list load
 * that fails. Each case is checked against the server's own favourite list or against the toast
 * shown.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.ClientFragments.ClientFavoriteFragment;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends AppTestBase {
    @Test
    public void favouritesListAndUnfavouriteFromARow() throws IOException {
        ApiUtils.GetAPIService().AddUserFavorite("1", "3").execute();
        logIn("1", "1");
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = page(main, ClientFavoriteFragment.class).getView().findViewById(R.id.rvProviders);
        waitUntil(() -> texts(list).contains("مريم"));
        View row = row(list, 0);
        TextView count = row.findViewById(R.id.tvCount);
        // The tvCount view is kept as a reference, so the later wait sees this same view change
        // from 1 to 0 after the removal.
        assertEquals("1", count.getText().toString());
        row.findViewById(R.id.btnFav).performClick();
        waitUntil(() -> count.getText().toString().equals("0"));
        assertTrue(ApiUtils.GetAPIService().GetFavoriteList("1").execute().body().getProviders().isEmpty());
    }

    @Test
    public void aRefusedRemovalIsUndoneOnce() throws IOException {
        ApiUtils.GetAPIService().AddUserFavorite("1", "3").execute();
        failCalls(500, "RemoveUserFavorite");
        logIn("1", "1");
        RecyclerView list = page(launch(MainActivity.class, null), ClientFavoriteFragment.class).getView().findViewById(R.id.rvProviders);
        waitUntil(() -> texts(list).contains("مريم"));
        CheckBox box = row(list, 0).findViewById(R.id.btnFav);
        box.performClick();
        // The box turns unchecked on the click and must come back checked after the refused call;
        // thirty more idle steps then give a second undo or toast the chance to appear.
        waitUntil(box::isChecked);
        for (int i = 0; i < 30; i++) idle(10);
        assertTrue(box.isChecked());
        // Exactly one toast shows that the refusal was handled once and not repeated.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("لم يتم الحفظ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemovedRowReusedWhileScrollingSendsNothing() throws IOException {
        // Nine extra registrations mean ids 2 to 14 exist, so thirteen favourites fill enough rows
        // that scrolling to the end reuses row views.
        for (int i = 0; i < 9; i++)
            ApiUtils.GetAPIService().UserRegister("p" + i, "p" + i + "@example.com", "123456", "05111" + i, "1", "", "female", "2", "").execute();
        for (int id = 2; id <= 14; id++) ApiUtils.GetAPIService().AddUserFavorite("1", "" + id).execute();
        logIn("1", "1");
        RecyclerView list = page(launch(MainActivity.class, null), ClientFavoriteFragment.class).getView().findViewById(R.id.rvProviders);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        TextView count = row(list, 0).findViewById(R.id.tvCount);
        row(list, 0).findViewById(R.id.btnFav).performClick();
        waitUntil(() -> count.getText().toString().equals("0"));
        list.smoothScrollToPosition(12);
        // Row 12 must be laid out after the scroll, so a view reused from the removed row gets
        // bound again before the server is checked.
        row(list, 12);
        for (int i = 0; i < 30; i++) idle(10);
        // Twelve of the thirteen remain, so only the one tapped removal reached the server.
        assertEquals(12, ApiUtils.GetAPIService().GetFavoriteList("1").execute().body().getProviders().size());
    }

    @Test
    public void anErrorStatusLeavesTheListEmpty() throws IOException {
        ApiUtils.GetAPIService().AddUserFavorite("1", "3").execute();
        failCalls(500, "GetFavoriteList");
        logIn("1", "1");
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = page(main, ClientFavoriteFragment.class).getView().findViewById(R.id.rvProviders);
        for (int i = 0; i < 30; i++) idle(10);
        // With the load failing, the adapter stays at zero rows even though the server holds one
        // favourite.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
