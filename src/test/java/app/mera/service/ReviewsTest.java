package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReviewsTest extends AppTestBase {
    @Test
    public void commentsListAndAddingOne() throws IOException {
        ApiUtils.GetAPIService().AddUserComment("5", "2", "ممتازة").execute();
        RecyclerView providers = ProvidersListTest.clientProviders(3);
        row(providers, 0).findViewById(R.id.tvNumberOfComments).performClick();
        ReviewsActivity reviews = next((Activity) providers.getContext(), ReviewsActivity.class);
        RecyclerView list = reviews.findViewById(R.id.rvReviews);
        waitUntil(() -> texts(list).contains("هند العميلة\nممتازة"));
        assertEquals(View.GONE, reviews.findViewById(R.id.tvNoItems).getVisibility());

        reviews.findViewById(R.id.btnSigin).performClick();
        assertEquals("خانة التعليق فارغة", ShadowToast.getTextOfLatestToast());
        ((EditText) reviews.findViewById(R.id.edComment)).setText("شكراً");
        reviews.findViewById(R.id.btnSigin).performClick();
        waitUntil(() -> texts(list).contains("سارة العميلة\nشكراً"));
        assertTrue(((EditText) reviews.findViewById(R.id.edComment)).getText().toString().isEmpty());
        assertEquals(2, ApiUtils.GetAPIService().UserComments("2").execute().body().getComments().size());
    }
}
