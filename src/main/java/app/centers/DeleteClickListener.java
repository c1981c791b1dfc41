/*
 * Deletes one saved entry when its row's delete button is tapped. It removes the row from the urls
 * table by id, drops it from the adapter's list and refreshes the list. It then uses the number of
 * rows left to cancel unique WorkManager work and reset preference flags.
 */
package app.centers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.work.WorkManager;

public class DeleteClickListener implements View.OnClickListener {

    public final UrlAdapter adapter;
    public final int position;

    public DeleteClickListener(UrlAdapter adapter, int position) {

        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {

        UrlDatabase dbHelper =adapter.dbHelper;
        // The id comes from the list entry at the index captured at bind time.
        // notifyDataSetChanged below rebinds every row, so each row gets a fresh listener with its
        // new index.
        int urlID = adapter.urls.get(position).urlId;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("urls","urlID = "+urlID,null);
        db.close();
        adapter.urls.remove(position);
        adapter.notifyDataSetChanged();
        // One row left: cancel "worktwo" and clear Flagval2. No rows left: cancel "workone" and
        // clear both Flagval1 and Flagval2. With two or more rows left, for example after deleting
        // one of three, the method returns early and touches neither flags nor the helper.
        if(adapter.dbHelper.getUrlCount()==1){
            // cancel the "worktwo" work
            WorkManager workManager = WorkManager.getInstance(adapter.context.getApplicationContext());
            workManager.cancelUniqueWork("worktwo");

        }
        else if(adapter.dbHelper.getUrlCount()==0){
            // cancel the "workone" work
            WorkManager workManager = WorkManager.getInstance(adapter.context.getApplicationContext());
            workManager.cancelUniqueWork("workone");
            adapter.context.getSharedPreferences("Flagval1",Context.MODE_PRIVATE).edit().putBoolean("val",false).apply();
        }
        else {
            return;
        }
        adapter.context.getSharedPreferences("Flagval2",Context.MODE_PRIVATE).edit().putBoolean("val",false).apply();
        adapter.dbHelper.close();   }
    
}
