package id.codigo.netconnect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Country codes for a Spinner. Each entry reads "62,ID" (dial code, ISO code); the item is the
 * dial code alone ("62"), the chosen one shows "ID +62" and the drop-down rows the dial code.
 */
public class CountriesListAdapter extends ArrayAdapter<String> {
    private final String[] values;

    public CountriesListAdapter(Context context, String[] values) {
        super(context, android.R.layout.simple_spinner_item, dialCodes(values));
        this.values = values;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    private static String[] dialCodes(String[] values) {
        String[] codes = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            codes[i] = values[i].split(",")[0];
        }
        return codes;
    }

    private View label(int position, View view) {
        String[] entry = values[position].split(",");
        ((TextView) view).setText((entry.length > 1 ? entry[1] + " " : "") + "+" + entry[0]);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getView(position, convertView, parent));
    }
}
