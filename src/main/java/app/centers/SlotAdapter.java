/*
 * Shows Center objects in a RecyclerView, one list_item row each, with every field set as text
 * through SlotViewHolder. items is what is displayed and counted. allItems is the full list that
 * SlotFilter searches and falls back to. getFilter hands SlotFilter this adapter, and SlotFilter
 * replaces items with its results.
 */
package app.centers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

public class SlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public ArrayList<Center> items;
    public ArrayList<Center> allItems;

    /**
     * Both fields point to the same list object. Entries added to that list appear in both until a
     * filter replaces items with its own list.
     */
    public SlotAdapter(ArrayList<Center> items){

        this.items = items;
        allItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates SlotViewHolder.
        SlotViewHolder viewHolder = (SlotViewHolder)holder;
        Center c = items.get(position);
        viewHolder.centerName.setText(c.centerName);
        viewHolder.vacCapacity.setText(c.availableCapacity);
        viewHolder.feeType.setText(c.feeType);
        viewHolder.minAge.setText(c.minAge);
        viewHolder.date.setText(c.date);
        viewHolder.stateName.setText(c.stateName);
        viewHolder.districtName.setText(c.districtName);
        viewHolder.vacCapacityDose1.setText(c.capacityDose1);
        viewHolder.vacCapacityDose2.setText(c.capacityDose2);
        viewHolder.vaccineType.setText(c.vaccine);
    }

    @Override
    public int getItemCount() {
        // Because this counts items, the row count follows the current filter result, not
        // allItems.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is returned on each call; the filter keeps no state of its own beyond this
        // adapter.
        return new SlotFilter(this);
    }

    /**
     * Looks up the ten TextViews once per inflated row, so binding only sets text on views it
     * already holds.
     */
    public static class SlotViewHolder extends RecyclerView.ViewHolder{
        public final TextView centerName;
        public final TextView vacCapacity;
        public final TextView feeType;
        public final TextView minAge;
        public final TextView date;
        public final TextView stateName;
        public final TextView districtName;
        public final TextView vacCapacityDose1;
        public final TextView vacCapacityDose2;
        public final TextView vaccineType;

        public SlotViewHolder(View itemView){
            super(itemView);
            this.centerName = itemView.findViewById(R.id.center_name);
            this.vacCapacity = itemView.findViewById(R.id.vac_capacity);
            this.feeType = itemView.findViewById(R.id.fee_type);
            this.minAge = itemView.findViewById(R.id.min_age);
            this.date = itemView.findViewById(R.id.date);
            this.stateName = itemView.findViewById(R.id.state_name);
            this.districtName = itemView.findViewById(R.id.dist_name);
            this.vacCapacityDose1 = itemView.findViewById(R.id.vac_cap_1);
            this.vacCapacityDose2 = itemView.findViewById(R.id.vac_cap_2);
            this.vaccineType = itemView.findViewById(R.id.vactype);

        }
    }
}
