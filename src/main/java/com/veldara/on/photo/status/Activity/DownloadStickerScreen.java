/*
 * Shows sticker categories as swipeable tabs, one DownloadStickerFragment page per entry in the
 * static list PhotoSelectionscreen.bgDataArrayListsticker, and hands a picked sticker back to
 * PhotoEditingScreen. Initview wires the pager, the adapter and the tabs. It replaces each tab
 * with a custom text view whose color marks the selected tab, then jumps to the page whose entry
 * matches the category passed in the "catname" extra. The adapter, the tab labels and that jump
 * all read the same static list by position, so its order and size must not change while this
 * screen is open. Click stores the result in PhotoEditingScreen's static members and closes the
 * screen.
 */
package com.veldara.on.photo.status.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.veldara.on.photo.status.Fragment.DownloadStickerFragment;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.AdManager;
import com.veldara.on.photo.status.Utils.StickerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStickerScreen extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "DownloadStatusscreen";
    ViewPager viewPager;
    ImageView btnback, btndone;
    TabLayout tabLayout;
    /**
     * Position of the highlighted tab, written by onTabSelected and the tab strip click listener,
     * and read by onTabUnselected to find the label to reset.
     */
    int selectPos = 0;
    private SimpleFragmentPagerAdapter adapter;
    /**
     * Reassigned for each entry parsed in setData, so after the loop it refers to the last entry
     * added.
     */
    private StickerData sd = new StickerData();
    /**
     * Category name from the launching intent; used to choose the starting page and passed to
     * every fragment as "name1".
     */
    String catName;
    AdView adView;
    private String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadstatusscreen);
        Initview();
    }

    public void Initview() {
        adView = findViewById(R.id.adView);
        new AdManager().LoadBanner(adView);
        catName = getIntent().getStringExtra("catname");
        btnback = findViewById(R.id.btnback);
        btndone = findViewById(R.id.btndone);
        viewPager = findViewById(R.id.viepager);
        tabLayout = findViewById(R.id.tabs);

        btndone.setOnClickListener(this);
        btnback.setOnClickListener(this);
        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager makes one tab per adapter page, so this limit equals the list size
        // and keeps every page's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());

        // The indicator is hidden, so the only selection cue is the label color set by the
        // listeners below.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.Transparent));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            // Tab i was created for adapter page i, so its label comes from the list entry at the
            // same index.
            View tabView = LayoutInflater.from(this).inflate(R.layout.texttab_layout, null);
            TextView title = tabView.findViewById(R.id.tabTxt);

            title.setText("" + PhotoSelectionscreen.bgDataArrayListsticker.get(i).getStickercatogory());
            title.setTypeface(Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf"));
            title.setAllCaps(true);
            // Page 0 is selected when the pager first opens, so only its label starts tinted; the
            // others keep the layout's default color.
            if (i == 0)
                title.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
        // A tap on the tab strip re-applies the tint to the selected tab's label, the same steps
        // as onTabSelected.
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = tabLayout.getSelectedTabPosition();
                TextView title = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                title.setText("" + PhotoSelectionscreen.bgDataArrayListsticker.get(selectPos).getStickercatogory());
                title.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPos = tabLayout.getSelectedTabPosition();

                TextView title = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                title.setText("" + PhotoSelectionscreen.bgDataArrayListsticker.get(selectPos).getStickercatogory());
                title.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Picks the label through selectPos, the position saved by the last onTabSelected
                // call, rather than through the tab argument.
                TextView title = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                title.setText("" + PhotoSelectionscreen.bgDataArrayListsticker.get(selectPos).getStickercatogory());
                title.setTextColor(getResources().getColor(R.color.white));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Probe with only the category set; contains and indexOf compare it with list entries
        // through StickerData's equals, so that method decides what counts as a match.
        StickerData data = new StickerData();
        data.setCategory(catName);
        Log.d(TAG, "init: 424546546   " + PhotoSelectionscreen.bgDataArrayListsticker.size() + catName);

        for (int i = 0; i < PhotoSelectionscreen.bgDataArrayListsticker.size(); i++) {
            Log.d(TAG, "init: fmkv   " + PhotoSelectionscreen.bgDataArrayListsticker.get(i).getCategory());
        }
        // If the list is empty or nothing matches, the pager stays on page 0. For example, if the
        // third entry matches catName, indexOf returns 2 and the pager opens on that third page.
        if (PhotoSelectionscreen.bgDataArrayListsticker.size() != 0) {
            if (PhotoSelectionscreen.bgDataArrayListsticker.contains(data)) {
                int index = PhotoSelectionscreen.bgDataArrayListsticker.indexOf(data);
                viewPager.setCurrentItem(index);
            }
        }
    }

    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds only the fragment built by the most recent getItem call; each call overwrites it.
         */
        Fragment fragment = null;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            // The arguments tie the page to its list entry: "id" is the sticker id and "name" is
            // the category label.
            Bundle bundle = new Bundle();

            fragment = new DownloadStickerFragment();
            bundle.putString("id", PhotoSelectionscreen.bgDataArrayListsticker.get(position).getStickerid());
            bundle.putString("name", PhotoSelectionscreen.bgDataArrayListsticker.get(position).getStickercatogory());
            bundle.putString("name1", catName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return PhotoSelectionscreen.bgDataArrayListsticker.size();
        }

        // Always rebuild pages when the data set changes
        @Override
        public int getItemPosition(@NonNull Object object) {

            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab text when setupWithViewPager builds the tabs, before Initview swaps
            // in the custom views.
            return PhotoSelectionscreen.bgDataArrayListsticker.get(position).getStickercatogory();
        }
    }

    /**
     * The chosen url, path and pos go to PhotoEditingScreen through static members, with
     * IsDownloaded set first, before this screen closes.
     */
    public void Click(String url, String path, int pos) {
        PhotoEditingScreen.IsDownloaded = true;
        PhotoEditingScreen.SetDatas(url, path, pos);
        finish();

    }

    private void setData() {
        // Parses only when the response is non-empty and the static list exists but is still
        // empty, so entries are not appended twice. Each "category" element must have "albumId"
        // and "catName" strings, or getString throws; parsing then stops, and entries added before
        // that element stay. Only albumId is kept, and every entry gets the category "India".
        if (!response.equalsIgnoreCase("")) {
            try {
                if (PhotoSelectionscreen.bgDataArrayListsticker != null) {
                    if (PhotoSelectionscreen.bgDataArrayListsticker.size() <= 0) {
                        JSONObject jobject = new JSONObject(response);
                        JSONArray jArray = jobject.getJSONArray("category");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.getJSONObject(i);
                            String id = object.getString("albumId");
                            object.getString("catName");
                            sd = new StickerData();
                            sd.setAlbumid(id);
                            sd.setCategory("India");
                            PhotoSelectionscreen.bgDataArrayListsticker.add(sd);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here, so other views routed to this listener do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.btnback:
                finish();
                break;
        }

    }

}
