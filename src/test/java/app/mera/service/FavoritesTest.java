package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.ClientFragments.ClientFavoriteFragment;

import java.io.IOException;

import org.junit.Test;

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
        assertEquals("1", count.getText().toString());
        row.findViewById(R.id.btnFav).performClick();
        waitUntil(() -> count.getText().toString().equals("0"));
        assertTrue(ApiUtils.GetAPIService().GetFavoriteList("1").execute().body().getProviders().isEmpty());
    }
}
