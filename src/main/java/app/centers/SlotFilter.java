/*
 * Filters SlotAdapter rows by a case-insensitive substring match on center name, minimum age,
 * vaccine or fee type. performFiltering builds the result from allItems, and publishResults puts
 * it into the adapter's items and refreshes.
 */
package app.centers;

import android.widget.Filter;

import java.util.ArrayList;

public class SlotFilter extends Filter {

    SlotAdapter adapter;

    public SlotFilter(SlotAdapter adapter){
        super();
        this.adapter = adapter;

    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults fr = new FilterResults();
        ArrayList<Center> temp = new ArrayList<Center>();
        // A null or empty query returns allItems itself, restoring the full list.
        if(constraint != null && constraint.length() != 0) {
            for(Center c: adapter.allItems){
                // Both sides are lower-cased, so the query "free" matches a fee type of "Free". A
                // match in any one of the four fields is enough.
                if(c.centerName.toLowerCase().contains(constraint.toString().toLowerCase()) || c.minAge.toLowerCase().contains(constraint.toString().toLowerCase()) || c.vaccine.toLowerCase().contains(constraint.toString().toLowerCase()) || c.feeType.toLowerCase().contains(constraint.toString().toLowerCase())){
                    temp.add(c);
                }
            }
            fr.count = temp.size();
            fr.values = temp;
        }
        else{
            fr.count = adapter.allItems.size();
            fr.values = adapter.allItems;

        }
        return fr;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults result) {
        adapter.items = (ArrayList<Center>) result.values;
        adapter.notifyDataSetChanged();
        // When nothing matches, for example the query "xyz", the adapter goes back to showing
        // every row rather than an empty list.
        if(adapter.items.size()==0) {
            adapter.items = adapter.allItems;
            adapter.notifyDataSetChanged();
        }
    }
}
