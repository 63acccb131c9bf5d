/*
 * Shows up to three image URLs from the launching intent in a swipeable pager and opens it at the
 * image that was tapped. A slot counts only when its presence flag is true and its URL extra is
 * non-null, so missing slots are left out and the starting page moves to match. Back closes the
 * screen.
 */
package go.reseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import go.reseller.adapter.SliderAdapterFromWeb;

import java.util.ArrayList;

/**
 * The product detail's images, one a page: "image", "image2" and "image3" where "img1".."img3"
 * say they exist, starting at the tapped one ("imagePos", 1 to 3).
 */
public class ImageSliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        Intent intent = getIntent();
        String[] images = {"image", "image2", "image3"};
        String[] present = {"img1", "img2", "img3"};
        int imagePos = intent.getIntExtra("imagePos", 1);
        ArrayList<String> list = new ArrayList<>();
        int start = 0;
        for (int n = 0; n < images.length; n++) {
            if (intent.getBooleanExtra(present[n], false) && intent.getStringExtra(images[n]) != null) {
                // start counts the kept images that come before the tapped slot. For example, with
                // imagePos 3, img1 false and img2 and img3 true, the list holds two URLs and start
                // is 1, so the pager opens on image3.
                if (n < imagePos - 1) {
                    start++;
                }
                list.add(intent.getStringExtra(images[n]));
            }
        }
        ViewPager viewPager = findViewById(R.id.viewPagerImages);
        viewPager.setAdapter(new SliderAdapterFromWeb(this, list));
        viewPager.setCurrentItem(start);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
