/*
 * Robolectric tests of ReviewsActivity. The screen is opened by tapping the comment count on row 0
 * of the providers tab that ProvidersListTest.clientProviders prepares for client 1; that row is
 * provider 2, whose comments it lists. Comments and pictures are created through the API service
 * before the screen opens. The rows, the comment box and the toasts are then checked.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReviewsTest extends AppTestBase {
    @Test
    public void commentsListAndAddingOne() throws IOException {
        // One comment from user 5 on provider 2 exists before opening. It must show with its
        // writer's name, and the no-items text must be hidden.
        ApiUtils.GetAPIService().AddUserComment("5", "2", "ممتازة").execute();
        RecyclerView providers = ProvidersListTest.clientProviders(3);
        row(providers, 0).findViewById(R.id.tvNumberOfComments).performClick();
        ReviewsActivity reviews = next((Activity) providers.getContext(), ReviewsActivity.class);
        RecyclerView list = reviews.findViewById(R.id.rvReviews);
        waitUntil(() -> texts(list).contains("هند العميلة\nممتازة"));
        assertEquals(View.GONE, reviews.findViewById(R.id.tvNoItems).getVisibility());

        // An empty box is refused with a toast. A filled one is posted as the logged-in client,
        // shows in the list and clears the box, leaving 2 comments on the server.
        reviews.findViewById(R.id.btnSigin).performClick();
        assertEquals("خانة التعليق فارغة", ShadowToast.getTextOfLatestToast());
        ((EditText) reviews.findViewById(R.id.edComment)).setText("شكراً");
        reviews.findViewById(R.id.btnSigin).performClick();
        waitUntil(() -> texts(list).contains("سارة العميلة\nشكراً"));
        assertTrue(((EditText) reviews.findViewById(R.id.edComment)).getText().toString().isEmpty());
        assertEquals(2, ApiUtils.GetAPIService().UserComments("2").execute().body().getComments().size());
    }

    @Test
    public void errorStatusesShowAnErrorAndKeepTheComment() throws IOException {
        RecyclerView providers = ProvidersListTest.clientProviders(3);
        // Calls are failed only after the tab has loaded, so just the screen's load and add calls
        // get status 500, and the typed comment must stay for another try.
        failCalls(500, "UserComments", "AddUserComment");
        row(providers, 0).findViewById(R.id.tvNumberOfComments).performClick();
        ReviewsActivity reviews = next((Activity) providers.getContext(), ReviewsActivity.class);
        waitUntil(() -> "حدث خطأ، حاول مرة أخرى".equals(ShadowToast.getTextOfLatestToast()));
        // The toast record is cleared so the second wait sees a new error toast rather than the
        // one from loading.
        ShadowToast.reset();
        ((EditText) reviews.findViewById(R.id.edComment)).setText("شكراً");
        reviews.findViewById(R.id.btnSigin).performClick();
        waitUntil(() -> "حدث خطأ، حاول مرة أخرى".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("شكراً", ((EditText) reviews.findViewById(R.id.edComment)).getText().toString());
    }

    @Test
    public void aReusedRowOfAUserWithNoPictureShowsTheDefaultAvatar() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is uploaded as user 5's picture; pictureShown recognises it by that width of
        // 4.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        ApiUtils.GetAPIService().UpdateUserBasicData(MultipartBody.Part.createFormData("profile_pic", "me.png",
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray())), RequestBody.create(null, "5"), null, null, null, null, null).execute();
        // Comments 0-5 come from user 5, who has the picture, and 6-11 from user 1. Scrolling to
        // the end makes rows 6-11 reuse views that showed the picture, and none of them may still
        // show the 4-pixel bitmap.
        for (int i = 0; i < 12; i++) ApiUtils.GetAPIService().AddUserComment(i < 6 ? "5" : "1", "2", "c" + i).execute();
        RecyclerView providers = ProvidersListTest.clientProviders(3);
        row(providers, 0).findViewById(R.id.tvNumberOfComments).performClick();
        RecyclerView list = next((Activity) providers.getContext(), ReviewsActivity.class).findViewById(R.id.rvReviews);
        waitUntil(() -> pictureShown(row(list, 0)));
        list.smoothScrollToPosition(11);
        row(list, 11);
        for (int i = 0; i < 30; i++) idle(10);
        // Only rows that have a view holder are checked, because rows off screen have none.
        for (int i = 6; i < 12; i++)
            if (list.findViewHolderForAdapterPosition(i) != null) assertFalse(pictureShown(row(list, i)));
    }

    private static boolean pictureShown(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.ivUser)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 4;
    }
}
