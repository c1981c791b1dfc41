/*
 * About screen. onCreate finds the text and icon views, underlines five text views, and gives each
 * profile's icon and text click listeners that open an external profile page through an
 * ACTION_VIEW intent. The Up button navigates back to the parent activity in the same task.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

public class about extends AppCompatActivity {
    /**
     * Found once in onCreate; the layout must contain each id, or the later calls on these views
     * throw.
     */
    public TextView twitterText, linkedInText, aboutText, aboutText2, aboutTextVersion;
    public ImageView twitterIcon, linkedInIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        aboutText = findViewById(R.id.about_text);

        aboutText2 = findViewById(R.id.about2);


        // Shows the Up arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        twitterText = findViewById(R.id.twiterKumarText);
        twitterIcon = findViewById(R.id.twitter_kumar);
        linkedInText = findViewById(R.id.linked_inkumarText);
        linkedInIcon = findViewById(R.id.linkedin_kumar);
        aboutTextVersion = findViewById(R.id.about_text_v);

        // setFlags replaces the paint's whole flag set with underline alone, so anti-aliasing is
        // switched back on right after. The same pair of calls repeats for each of the five views.
        aboutText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aboutText2.getPaint().setAntiAlias(true);

        linkedInText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkedInText.getPaint().setAntiAlias(true);

        twitterText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        twitterText.getPaint().setAntiAlias(true);

        aboutTextVersion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aboutTextVersion.getPaint().setAntiAlias(true);

        aboutText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aboutText.getPaint().setAntiAlias(true);

        // Each profile's icon and text share the same target, so tapping either one opens the same
        // page.
        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://twitter.com/sample_author");

                Intent i = new Intent(Intent.ACTION_VIEW, uri);

                // Throws ActivityNotFoundException if no app on the device can view the link.
                startActivity(i);

            }
        });

        linkedInIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.linkedin.com/in/sample-author/");

                Intent i = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(i);


            }
        });

        twitterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://twitter.com/sample_author");

                Intent i = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(i);

            }
        });

        linkedInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.linkedin.com/in/sample-author/");

                Intent i = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(i);

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow, enabled in onCreate.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
