/*
 * Feeds a spinner from a list of CityData, one row per city, showing the value of getCityNameAR in
 * Android's stock single-line spinner row. The list passed in is kept by reference and read by
 * both getView and getCount.
 */
package app.mera.service.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.mera.service.Model.CityData;

import java.util.ArrayList;
import java.util.List;

public class CitiesAdapter extends ArrayAdapter<CityData> {

    public List<CityData> CitiesList = new ArrayList<>();
    LayoutInflater flater;

    public CitiesAdapter(Activity context, List<CityData> CitiesList) {
        // Resource id 0 goes to the superclass because getView inflates its own row layout. The
        // superclass also gets the same list.
        super(context,0,  CitiesList);
        this.CitiesList = CitiesList;
        flater = context.getLayoutInflater();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        CityData _city = CitiesList.get(pos);
        // The root is null, so the attach flag has no effect and the inflated row itself is
        // returned.
        View spinItem = flater.inflate(android.R.layout.simple_spinner_item, null,true );
        TextView Itemname = spinItem.findViewById(android.R.id.text1);
        Itemname.setText(_city.getCityNameAR());

        return spinItem;
    }

//    This function is called to determines the number of items or rows in listView available.
    @Override
    public int getCount() {
        return CitiesList.size();
    }
}
