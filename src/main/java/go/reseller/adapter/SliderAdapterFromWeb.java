/*
 * Supplies a ViewPager with one full-size ImageView per string in the list, each loaded by
 * Picasso. instantiateItem builds the view, adds it to the container and returns that same view as
 * the page key. isViewFromObject therefore compares by identity, and destroyItem removes the key
 * as a view.
 */
package go.reseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import go.reseller.R;
import go.reseller.Singleton.Constants;

import java.util.ArrayList;

/**
 * Home slider pages, one image each. A value that is not a full URL is a file name under
 * BASE_URL + "/data_admin/", where the home banner lives too.
 */
public class SliderAdapterFromWeb extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> images;

    public SliderAdapterFromWeb(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String image = images.get(position);
        // A value containing "://" is used unchanged; a bare name such as "a.jpg" becomes BASE_URL
        // + "/data_admin/a.jpg".
        String url = image.contains("://") ? image : Constants.BASE_URL + "/data_admin/" + image;
        // The launcher icon shows in the view while the image loads.
        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_launcher)
                .into(imageView);
        // The page must be added to the container before it is returned, or the pager has nothing
        // to show.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
