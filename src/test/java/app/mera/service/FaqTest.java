/*
 * Opens the FAQ list and checks that a row's expand arrow toggles its answer, using the arrow's
 * rotation as the sign that each toggle has run.
 */
package app.mera.service;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class FaqTest extends AppTestBase {
    @Test
    public void aTappedQuestionShowsItsAnswerUntilTappedAgain() {
        FaqActivity faq = launch(FaqActivity.class, null);
        RecyclerView rows = faq.findViewById(R.id.rvFaqs);
        waitUntil(() -> rows.getChildCount() == 2);
        View row = rows.getChildAt(0), arrow = row.findViewById(R.id.bt_expand);
        assertEquals("كيف أجد مقدمة خدمة؟\n", texts(row));

        arrow.performClick();
        // Waiting on the rotation, not on the text, lets the full row text be compared only once
        // the expand has taken effect; 180 is open and 0 is closed.
        waitUntil(() -> arrow.getRotation() == 180f);
        assertEquals("كيف أجد مقدمة خدمة؟\nافتح قائمة مقدمات الخدمة واختر المدينة.\n", texts(row));

        arrow.performClick();
        waitUntil(() -> arrow.getRotation() == 0f);
        assertEquals("كيف أجد مقدمة خدمة؟\n", texts(row));
    }
}
