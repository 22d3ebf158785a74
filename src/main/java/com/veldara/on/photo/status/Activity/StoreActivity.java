/*
 * Hosts a store screen with three top buttons (background, sticker, status), where the sticker and
 * status sections each pair a TabLayout with a ViewPager of DownloadStickerFragment pages. Both
 * pagers read their page count, titles and ids from the static lists
 * PhotoSelectionscreen.bgDataArrayListsticker and bgDataArrayListstatus, so those lists must be
 * filled before this activity starts. onCreate runs init() for the pagers and then Inits() for the
 * top buttons, which need their views looked up first. It also either shows an already loaded
 * interstitial behind a short progress dialog or asks AdManager to build one.
 */
package com.veldara.on.photo.status.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.veldara.on.photo.status.Fragment.DownloadStickerFragment;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.AdManager;
import com.veldara.on.photo.status.Utils.FontTextView;
import com.veldara.on.photo.status.Utils.StickerData;

import java.util.ArrayList;

public class StoreActivity extends AppCompatActivity implements View.OnClickListener {

    private SimpleFragmentPagerStickerAdeptor stickerAdeptor;
    private SimpleFragmentPagerStatusAdeptor statusAdeptor;
    private ImageView back;
    private ViewPager viewPager;
    private TabLayout tabLayout_sticker, tabLayout_status;
    private ViewPager viewPager_sticker, viewPager_status;
    String position, catName;

    /**
     * selectPos_sticker and selectPos_status hold the last selected tab index of each TabLayout;
     * the unselect listeners rely on them still holding the previous index.
     */
    int selectPos = 0, selectPos_sticker = 0, selectPos_status = 0;
    private int height;
    private int width;
    private ArrayList<View> mViews = new ArrayList<>();
    private SpinKitView spin_kit;
    private String folder;
    private String response;
    RelativeLayout rel_background, rel_sticker, rel_status;
    ScrollView scrollview_status, scrollview_sticker;
    FontTextView txt_background, txt_Sticker, txt_status;
    TextView tv;
    ImageView btn_gift;
    Animation animShake;
    AdView adview_view, adview_sticker, adview_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.storeactivity);
        this.position = getIntent().getStringExtra("pos");
        this.catName = getIntent().getStringExtra("catname");

        btn_gift = findViewById(R.id.btn_gift);
        btn_gift.setOnClickListener(this);
        animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        btn_gift.startAnimation(animShake);

        scrollview_status = findViewById(R.id.scrollview_status);
        scrollview_sticker = findViewById(R.id.scrollview_sticker);
        // The sticker section starts visible, matching the highlight Inits() gives the sticker
        // button.
        scrollview_status.setVisibility(View.GONE);
        scrollview_sticker.setVisibility(View.VISIBLE);

        init();
        Inits();
        LoadBannersBG();

        AdManager adManager = AdManager.getInstance();
        InterstitialAd intestialAd = adManager.getAd();
        // A loaded ad is shown only after AdShowingDialog's two-second pause; a missing or
        // unloaded ad only triggers a new load request, and nothing is shown now.
        if (intestialAd != null) {
            if (intestialAd.isLoaded()) {
                new AdShowingDialog().execute();
            } else {
                adManager.createAd(getApplicationContext());
            }
        } else {
            adManager.createAd(getApplicationContext());
        }
    }

    /**
     * Shows the shared interstitial only if it exists and has loaded, then always asks AdManager
     * for a fresh ad so a later call has one to show.
     */
    public void ShowIntestialAds() {
        AdManager ad = AdManager.getInstance();
        InterstitialAd mInterstitialAd = ad.getAd();

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        ad.createAd(getApplicationContext());
    }

    public void LoadBannersBG() {
        adview_view = findViewById(R.id.adView);
        // Uses a new AdManager instance for the banner, unlike the interstitial code, which goes
        // through getInstance().
        new AdManager().LoadBanner(adview_view);
    }

    /**
     * Wires the three top buttons to onClick. The colours set first are overwritten by
     * ChangeTextColor(), which resets all three to white, so in the end only the sticker button is
     * tinted and given the selected background.
     */
    public void Inits() {
        rel_background = findViewById(R.id.rel_background);
        rel_sticker = findViewById(R.id.rel_sticker);
        rel_status = findViewById(R.id.rel_status);
        txt_status = findViewById(R.id.txt_status);
        txt_Sticker = findViewById(R.id.txt_Sticker);
        txt_background = findViewById(R.id.txt_background);

        txt_background.setTextColor(getResources().getColor(R.color.ic_tintcolor));
        txt_Sticker.setTextColor(getResources().getColor(R.color.white));
        txt_status.setTextColor(getResources().getColor(R.color.white));

        rel_background.setOnClickListener(this);
        rel_status.setOnClickListener(this);
        rel_sticker.setOnClickListener(this);

        ChangeTextColor();

        txt_Sticker.setTextColor(getResources().getColor(R.color.ic_tintcolor));
        rel_sticker.setBackground(getResources().getDrawable(R.drawable.tab_selected));
    }

    /**
     * Builds both pagers and links them to their TabLayouts. It gives each tab a custom text view,
     * keeps the selected tab's text tinted through listeners, and finally jumps each pager to the
     * category passed in the "catname" extra.
     */
    private void init() {
        back = findViewById(R.id.back);
        tabLayout_status = findViewById(R.id.tabs_status);
        tabLayout_sticker = findViewById(R.id.tabs_sticker);
        viewPager = findViewById(R.id.viepager);
        viewPager_status = findViewById(R.id.viepager_status);
        viewPager_sticker = findViewById(R.id.viepager_sticker);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        stickerAdeptor = new SimpleFragmentPagerStickerAdeptor(getSupportFragmentManager());
        statusAdeptor = new SimpleFragmentPagerStatusAdeptor(getSupportFragmentManager());

        viewPager_sticker.setAdapter(stickerAdeptor);
        viewPager_status.setAdapter(statusAdeptor);

        // setupWithViewPager creates one tab per adapter page, so the loops below can index the
        // static lists with the same tab index.
        tabLayout_status.setupWithViewPager(viewPager_status);
        tabLayout_sticker.setupWithViewPager(viewPager_sticker);

        // A transparent indicator leaves the text colour as the only visible sign of the selected
        // tab.
        tabLayout_status.setSelectedTabIndicatorColor(getResources().getColor(R.color.Transparent));
        tabLayout_sticker.setSelectedTabIndicatorColor(getResources().getColor(R.color.Transparent));

        // Each tab gets an inflated text view showing getStickercatogory(), which takes the place
        // of the adapter's getPageTitle text. Tab 0 starts tinted because a fresh pager shows page
        // 0.
        for (int i = 0; i < tabLayout_sticker.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.texttab_layout, null);
            TextView tv = view.findViewById(R.id.tabTxt);
            tv.setText("" + PhotoSelectionscreen.bgDataArrayListsticker.get(i).getStickercatogory());
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf"));
            tv.setAllCaps(true);
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
            tabLayout_sticker.getTabAt(i).setCustomView(view);
        }
        // Clicking the TabLayout container re-applies the tint to whichever tab is currently
        // selected.
        tabLayout_sticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPos_sticker = tabLayout_sticker.getSelectedTabPosition();
                View selectedView = tabLayout_sticker.getTabAt(selectPos_sticker).getCustomView();
                TextView tv = selectedView.findViewById(R.id.tabTxt);
                tv.setText(""+PhotoSelectionscreen.bgDataArrayListsticker.get(selectPos_sticker).getStickercatogory());
                tv.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
        });
        tabLayout_sticker.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // getSelectedTabPosition already returns the new tab here, so this both records it
                // and tints it.
                selectPos_sticker = tabLayout_sticker.getSelectedTabPosition();
                View selectedView = tabLayout_sticker.getTabAt(selectPos_sticker).getCustomView();
                TextView tv = selectedView.findViewById(R.id.tabTxt);
                tv.setText(""+PhotoSelectionscreen.bgDataArrayListsticker.get(selectPos_sticker).getStickercatogory());
                tv.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }

            // TabLayout reports the old tab as unselected before it reports the new one as
            // selected. At this point selectPos_sticker still holds the old index, and that is the
            // tab turned back to white. For example, moving from tab 2 to tab 5 whitens tab 2
            // here, then onTabSelected stores 5 and tints tab 5.
            public void onTabUnselected(TabLayout.Tab tab) {
                View selectedView = tabLayout_sticker.getTabAt(selectPos_sticker).getCustomView();
                TextView tv = selectedView.findViewById(R.id.tabTxt);
                tv.setText(""+PhotoSelectionscreen.bgDataArrayListsticker.get(selectPos_sticker).getStickercatogory());
                tv.setTextColor(getResources().getColor(R.color.white));
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Same custom tab setup as the sticker loop, driven by the status list.
        for (int i = 0; i < tabLayout_status.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.texttab_layout, null);
            TextView tv = view.findViewById(R.id.tabTxt);
            tv.setText("" + PhotoSelectionscreen.bgDataArrayListstatus.get(i).getStickercatogory());
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf"));
            tv.setAllCaps(true);
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
            tabLayout_status.getTabAt(i).setCustomView(view);
        }
        tabLayout_status.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPos_status = tabLayout_status.getSelectedTabPosition();

                View selectedView = tabLayout_status.getTabAt(selectPos_status).getCustomView();
                TextView tv = selectedView.findViewById(R.id.tabTxt);
                tv.setText(""+PhotoSelectionscreen.bgDataArrayListstatus.get(selectPos_status).getStickercatogory());
                tv.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
        });
        tabLayout_status.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                selectPos_status = tabLayout_status.getSelectedTabPosition();
                View selectedView = tabLayout_status.getTabAt(selectPos_status).getCustomView();
                TextView tv = selectedView.findViewById(R.id.tabTxt);
                tv.setText(""+PhotoSelectionscreen.bgDataArrayListstatus.get(selectPos_status).getStickercatogory());
                tv.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                // selectPos_status still holds the previously selected index here, because
                // onTabSelected for the new tab has not run yet.
                View selectedView = tabLayout_status.getTabAt(selectPos_status).getCustomView();
                TextView tv = selectedView.findViewById(R.id.tabTxt);

                tv.setText(""+PhotoSelectionscreen.bgDataArrayListstatus.get(selectPos_status).getStickercatogory());
                tv.setTextColor(getResources().getColor(R.color.white));
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The probe object carries only the category name, so contains and indexOf find a match
        // only if StickerData's equals treats category as enough.
        StickerData cd = new StickerData();
        cd.setCategory(catName);

        // The size check skips empty lists. When a match is found at index 3, for example, the
        // pager moves to page 3, and the linked tab selection fires the listeners above, which
        // whiten tab 0 and tint tab 3.
        if ((PhotoSelectionscreen.bgDataArrayListsticker.size() != 0) && (PhotoSelectionscreen.bgDataArrayListsticker.contains(cd))) {
            int pos = PhotoSelectionscreen.bgDataArrayListsticker.indexOf(cd);
            viewPager_sticker.setCurrentItem(pos);
        }
        if ((PhotoSelectionscreen.bgDataArrayListstatus.size() != 0) && (PhotoSelectionscreen.bgDataArrayListstatus.contains(cd))) {
            int pos = PhotoSelectionscreen.bgDataArrayListstatus.indexOf(cd);
            viewPager_status.setCurrentItem(pos);
        }
    }

    public void Click(String catId, String proName, int posScroll) {
    }

    /**
     * Pager adapter for the status section, with one DownloadStickerFragment per entry in
     * bgDataArrayListstatus.
     */
    public class SimpleFragmentPagerStatusAdeptor extends FragmentStatePagerAdapter {
        Fragment fragment = null;

        public SimpleFragmentPagerStatusAdeptor(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page gets a new fragment whose arguments carry the entry's sticker id, its category
         * text as "name" and the activity's catName as "name1". The fragment field only keeps the
         * most recently built page.
         */
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            fragment = new DownloadStickerFragment();
            args.putString("id", PhotoSelectionscreen.bgDataArrayListstatus.get(position).getStickerid());
            args.putString("name", PhotoSelectionscreen.bgDataArrayListstatus.get(position).getStickercatogory());
            args.putString("name1", catName);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The page count follows the live size of the static list, so changing that list requires
         * notifyDataSetChanged on this adapter.
         */
        public int getCount() {
            return PhotoSelectionscreen.bgDataArrayListstatus.size();
        }

        public CharSequence getPageTitle(int position) {
            return PhotoSelectionscreen.bgDataArrayListstatus.get(position).getCategory();
        }

        /**
         * Returning POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
         * is notified of a change.
         */
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Pager adapter for the sticker section; it mirrors the status adapter but reads
     * bgDataArrayListsticker.
     */
    public class SimpleFragmentPagerStickerAdeptor extends FragmentStatePagerAdapter {
        Fragment fragment = null;

        public SimpleFragmentPagerStickerAdeptor(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragment arguments use the same keys as the status adapter, so DownloadStickerFragment
         * reads both sections the same way.
         */
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            fragment = new DownloadStickerFragment();
            args.putString("id", PhotoSelectionscreen.bgDataArrayListsticker.get(position).getStickerid());
            args.putString("name", PhotoSelectionscreen.bgDataArrayListsticker.get(position).getStickercatogory());
            args.putString("name1", catName);
            fragment.setArguments(args);
            return fragment;
        }

        public int getCount() {
            return PhotoSelectionscreen.bgDataArrayListsticker.size();
        }

        /**
         * getCategory() is returned here, but the custom tab views built in init() display
         * getStickercatogory() instead.
         */
        public CharSequence getPageTitle(int position) {
            return PhotoSelectionscreen.bgDataArrayListsticker.get(position).getCategory();
        }

        /**
         * Same as the status adapter: all pages are rebuilt after notifyDataSetChanged.
         */
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Back and the on-screen back arrow both open PhotoSelectionscreen as a new activity and
     * finish this one, instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), PhotoSelectionscreen.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each top-button case first calls ChangeTextColor() to clear all highlights, then tints
        // one button and sets the two scroll views so at most one section is visible.
        switch (v.getId()) {
            case R.id.btn_gift:
                startActivity(new Intent(getApplicationContext(), AdModule_Activity.class));
                break;

            case R.id.rel_background:
                ChangeTextColor();
                txt_background.setTextColor(getResources().getColor(R.color.ic_tintcolor));
                rel_background.setBackground(getResources().getDrawable(R.drawable.tab_selected));
                // Choosing background hides both the status and the sticker sections.
                scrollview_status.setVisibility(View.GONE);
                scrollview_sticker.setVisibility(View.GONE);
                break;

            case R.id.rel_status:
                ChangeTextColor();
                txt_status.setTextColor(getResources().getColor(R.color.ic_tintcolor));
                rel_status.setBackground(getResources().getDrawable(R.drawable.tab_selected));
                scrollview_status.setVisibility(View.VISIBLE);
                scrollview_sticker.setVisibility(View.GONE);
                break;

            case R.id.rel_sticker:
                ChangeTextColor();
                txt_Sticker.setTextColor(getResources().getColor(R.color.ic_tintcolor));
                rel_sticker.setBackground(getResources().getDrawable(R.drawable.tab_selected));
                scrollview_status.setVisibility(View.GONE);
                scrollview_sticker.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets all three top buttons to white text on the unselected drawable; callers then
     * highlight the one chosen.
     */
    public void ChangeTextColor() {
        txt_background.setTextColor(getResources().getColor(R.color.white));
        txt_Sticker.setTextColor(getResources().getColor(R.color.white));
        txt_status.setTextColor(getResources().getColor(R.color.white));

        rel_background.setBackground(getResources().getDrawable(R.drawable.tabs_white));
        rel_sticker.setBackground(getResources().getDrawable(R.drawable.tabs_white));
        rel_status.setBackground(getResources().getDrawable(R.drawable.tabs_white));
    }

    /**
     * Shows a non-cancelable progress dialog, waits two seconds off the main thread, then
     * dismisses it and shows the interstitial back on the main thread.
     */
    private class AdShowingDialog extends AsyncTask<Void, Integer, Void> {

        /**
         * The dialog is built when the task object is created, so the task must be created on the
         * main thread, as it is in onCreate.
         */
        ProgressDialog progress = new ProgressDialog(StoreActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setTitle("");
            progress.setMessage("Showing Ads...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupted or failed sleep is only logged, and onPostExecute still runs and
                // shows the ad.
                Thread.sleep(2000);
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissing before ShowIntestialAds() keeps the progress dialog from staying on
            // screen behind or after the ad.
            progress.dismiss();
            ShowIntestialAds();
        }
    }
}
