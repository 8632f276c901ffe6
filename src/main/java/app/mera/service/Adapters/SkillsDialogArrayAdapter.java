package app.mera.service.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.mera.service.Model.SkillsData;

import java.util.ArrayList;

/**
 * Lists SkillsData items in the platform's one-line list layout and shows each item's toString
 * text. It keeps its own reference to the list so getView can read items by position.
 */
public class SkillsDialogArrayAdapter extends ArrayAdapter<SkillsData> {

    Context context;
    ArrayList<SkillsData> skillsData;

    public SkillsDialogArrayAdapter(Context context, ArrayList<SkillsData> skillsData) {
        super(context, android.R.layout.simple_list_item_1, skillsData);
        this.context = context;
        this.skillsData = skillsData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and leaves convertView unused, so no row is reused.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null, true);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(skillsData.get(position).toString());

        return view;
    }
}
