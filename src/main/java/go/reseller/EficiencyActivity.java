/*
 * Shows the activity_eficiency layout and adds no behaviour of its own.
 */
package go.reseller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EficiencyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eficiency);
    }
}
