package go.reseller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in its host here, Robolectric. Starts the stand-in backend on a free
 * port of 127.0.0.1, points the server setting at it, launches the manifest's launcher activity
 * and prints what the home screen shows once its requests have answered.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity home = Robolectric.buildActivity(screen, launch).setup().get();

        RecyclerView feed = home.findViewById(R.id.expandable_listview);
        RecyclerView featured = home.findViewById(R.id.rvFeatures);
        TextView wallet = home.findViewById(R.id.textViewWalletAmt);
        TestBackend.waitFor(() -> count(feed) > 0 && count(featured) > 0);

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        System.out.println("Screen:   " + screen.getSimpleName());
        System.out.println("Toolbar:  " + toolbar.getTitle() + " | cart " + ((TextView) toolbar.findViewById(R.id.count)).getText());
        System.out.println("Featured: " + titles(featured, R.id.product_titleFeatured));
        System.out.println("Feed:     " + titles(feed, R.id.product_title));
        System.out.println("Wallet:   " + wallet.getText());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Binds each row of the list's adapter and reads its title. */
    private static List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View title = TestBackend.row(list, i).findViewById(titleId);
            titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }
}
