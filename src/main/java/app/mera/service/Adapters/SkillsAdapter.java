/*
 * Shows skills as a checkbox list and tracks the chosen skills by skill ID in one set shared by
 * every row holder. Each bind reads the set to tick or untick its box. A click rewrites the set
 * and calls notifyDataSetChanged, so every row rebinds and the earlier choice is unticked. After
 * any click the set holds at most one ID. GetSelectedSkills and GetSelectedSkillsArray read the
 * same set for the caller.
 */
package app.mera.service.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Model.SkillsData;
import app.mera.service.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SkillsAdapter extends RecyclerView.Adapter<SkillsAdapter.SkillsAdapterViewHolder> {

    private static final String TAG = "SkillsAdapter";
    /**
     * Chosen skill IDs. The constructor's list may seed several of them, and they stay until the
     * first click clears the set.
     */
    HashSet<String> SelectedSkills;
    private Context mContext;
    private ArrayList<SkillsData> mSkillsDatas = new ArrayList<>();
    private int ItemHight = 125;

    public SkillsAdapter(Context context, ArrayList<SkillsData> skillsDataList, List<String> selectedSkills) {
        mContext = context;
        mSkillsDatas = skillsDataList;
        SelectedSkills = new HashSet<>(selectedSkills);
    }

    @Override
    public SkillsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_skill, parent, false);
        return new SkillsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkillsAdapterViewHolder holder, int position) {
        holder.bindSkillsData(mSkillsDatas.get(position));

    }

    @Override
    public int getItemCount() {
        return mSkillsDatas.size();
    }

    /**
     * Appends each ID with a trailing comma and then cuts the last comma. For IDs 3 and 7 this
     * builds "3,7," and returns "3,7". An empty set returns "". The order follows HashSet
     * iteration, not the list order.
     */
    public String GetSelectedSkills() {
        Iterator<String> it = SelectedSkills.iterator();
        String skills = "";
        while (it.hasNext()) {
            skills += it.next() + ",";
        }
        if (skills.trim().length() > 0) {
            skills = skills.substring(0, skills.length() - 1);
        }
        return skills;
    }

    public ArrayList<String> GetSelectedSkillsArray() {
        return new ArrayList<>(SelectedSkills);
    }

    /**
     * Multiplies a fixed 125 per row by the row count, so 4 skills give 500.
     */
    public int GetItemsHight() {
        return ItemHight * getItemCount();
    }

    public class SkillsAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_skill)
        CheckBox cbSkill;
        private Context mContext;

        public SkillsAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
        }

        public void bindSkillsData(final SkillsData skillsData) {

            cbSkill.setText(skillsData.getSkill_ar());
            // Captured once per bind. The click handler sees a fresh value only after
            // notifyDataSetChanged rebinds the row.
            final boolean selected = SelectedSkills.contains(skillsData.getSkill_ID());
            cbSkill.setChecked(selected);
            cbSkill.setOnClickListener(view -> {

                //clear in case of Single Choice
                if (selected) {
                    // Clicking the already chosen skill empties the set, which leaves no skill
                    // chosen.
                    SelectedSkills.clear();
                } else {
                    //clear in case of Single Choice
                    SelectedSkills.clear();

                    // After the clear, this ID is the only one in the set.
                    SelectedSkills.add(skillsData.getSkill_ID());
                }
                cbSkill.setChecked(!selected);
                notifyDataSetChanged();
            });

        }
    }
}
