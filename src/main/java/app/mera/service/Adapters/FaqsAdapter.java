package app.mera.service.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Model.FaqQuestions;
import app.mera.service.R;
import app.mera.service.utils.Tools;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

// RecyclerView.Adapter<FaqsAdapterViewHolder>  as Custom Adapter for RecyclerView
public class FaqsAdapter extends RecyclerView.Adapter<FaqsAdapter.FaqsAdapterViewHolder> {

    private static final String TAG = "P-FaqQuestionssAdapter";
    private Context mContext;
    private ArrayList<FaqQuestions> mFaqQuestionsDatas = new ArrayList<>();
    private OnItemClickListener ClickListener;
    private int ItemHight=125;


    /**
     * Keeps the caller's list itself, which is read on every count and bind.
     */
    public FaqsAdapter(Context context, ArrayList<FaqQuestions> faqQuestions) {

        mContext = context;
        mFaqQuestionsDatas = faqQuestions;

    }

    // Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
    @Override
    public FaqsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq,parent,false);
        return new FaqsAdapterViewHolder(view);
    }

    @Override
    // Replace (display in UI) the contents of a ViewHolder object at a given position.
    public void onBindViewHolder(final FaqsAdapterViewHolder holder, int position) {
        // The holder may be recycled from another row, so text, the click listener and the
        // collapsed state are set again here.
        holder.bindFaqData(mFaqQuestionsDatas.get(position));
    }

    //    This function is called to determines the number of items or rows in RecyclerView available.
    @Override
    public int getItemCount() {
        return mFaqQuestionsDatas.size();
    }

    public interface OnItemClickListener {
        void OnBtnChatClick(String item, boolean item2);
        void OnLayoutClick(String item, boolean item2);
    }


    // Holds the views of one FAQ item, bound once through ButterKnife
    public class FaqsAdapterViewHolder extends RecyclerView.ViewHolder {


        // Components of the FAQ item that get modified
        @BindView(R.id.FaqAnswer)
        TextView FaqAnswer;
        @BindView(R.id.FaqQuestion)
        TextView FaqQuestion;

        @BindView(R.id.bt_expand)
        ImageButton bt_expand;
        @BindView(R.id.lyt_expand_top)
        LinearLayout expand_top;
        @BindView(R.id.lyt_expand)
        LinearLayout lyt_expand;

        private Context mContext;

        public FaqsAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();

        }

        public void bindFaqData(final FaqQuestions item) {

            // Question and answer are rendered as HTML, so markup in the text is shown formatted
            // rather than as raw tags.
            FaqQuestion.setText(Html.fromHtml(item.getTitle_ar()));
            FaqAnswer.setText(Html.fromHtml(item.getAnswer_ar()));
            lyt_expand.setVisibility(View.GONE);
            Tools.toggleArrow(false, bt_expand, false);

            // faq section
            bt_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only GONE counts as collapsed. Any other visibility, INVISIBLE included, is
                    // treated as expanded and set to GONE.
                    if (lyt_expand.getVisibility()==View.GONE){
                        lyt_expand.setVisibility(View.VISIBLE);
                        Tools.toggleArrow(true, bt_expand, false);
                    }else{
                        lyt_expand.setVisibility(View.GONE);
                        Tools.toggleArrow(false, bt_expand, false);
                    }
                }
            });

        }


    }


}
