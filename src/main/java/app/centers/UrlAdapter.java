/*
 * Backs the list of saved entries shown through list_del rows. Binding a row sets its text to the
 * entry's placeName, replaces the shared dbHelper with a new UrlDatabase and attaches a
 * DeleteClickListener. That listener reads urls, dbHelper and context back from this adapter to
 * delete the row, update the list and cancel work.
 */
package app.centers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

/**
 * Lists saved entries by placeName, each row with its own delete button.
 */
public class UrlAdapter extends RecyclerView.Adapter {

    public ArrayList<UrlEntry> urls;
    public Context context;
    /**
     * This is null until the first row is bound. A delete button only exists after binding, so the
     * listener always finds it set.
     */
    public UrlDatabase dbHelper;

    public UrlAdapter(Context ctx, Activity activity, ArrayList<UrlEntry> urls){
        // The context is used both to inflate rows and by DeleteClickListener for WorkManager and
        // shared preferences.
        context = ctx;
        this.urls = urls;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_del, parent, false);

        return new UrlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        UrlViewHolder viewHolder = (UrlViewHolder)holder;
        UrlEntry e = urls.get(position);
        viewHolder.description.setText(e.placeName);
        dbHelper = new UrlDatabase(context);
        // The listener keeps this bind's position. It removes that index from urls, so the index
        // must still match the row when the button is tapped.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * This is an inner class, so each holder is tied to an enclosing UrlAdapter.
     */
    public class UrlViewHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public Button deleteButton;
        public UrlViewHolder(View itemView){

            super(itemView);
            description = itemView.findViewById(R.id.desc);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

}
