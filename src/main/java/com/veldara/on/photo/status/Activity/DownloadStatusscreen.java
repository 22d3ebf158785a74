/*
 * Shows one tab and one DownloadStatusFragment page for each entry in the shared static list
 * PhotoSelectionscreen.bgDataArrayListstatus. It opens on the entry whose category matches the
 * "catname" intent extra. The pager adapter, the tab labels and the first selection all read that
 * list, so whatever it holds when Initview runs decides the tabs. Click passes a chosen image's
 * URL, path and position to PhotoEditingScreen's static state and closes the screen.
 * intializeAdData fetches a JSON category list asynchronously, and setData appends it to the same
 * shared list only when that list is empty.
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.veldara.on.photo.status.Fragment.DownloadStatusFragment;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.AdManager;
import com.veldara.on.photo.status.Utils.StatusData;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatusscreen extends AppCompatActivity implements View.OnClickListener {
    String catName;
    ImageView btnback,btndone;
    ViewPager viewPager;
    TabLayout tabLayout;
    private SimpleFragmentPagerAdapter adapter;
    /**
     * Index of the tab whose label is highlighted; onTabUnselected reads it to clear the old
     * highlight before onTabSelected overwrites it.
     */
    int selectPos =0;
    AdView adView;
    private StatusData statusdata = new StatusData();
    private String TAG = "DownloadStatusscreen";
    private String response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadscreen);
        Initview();
    }
    public void Initview(){
        adView=findViewById(R.id.adView);
        new AdManager().LoadBanner(adView);
        // Null when the intent carries no "catname" extra; the pager then stays on the first page.
        catName=getIntent().getStringExtra("catname");
        btnback=findViewById(R.id.btnback);
        btndone=findViewById(R.id.btndone);
        viewPager=findViewById(R.id.viepager);
        tabLayout=findViewById(R.id.tabs);
        btndone.setOnClickListener(this);
        btnback.setOnClickListener(this);
        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per page from getCount and getPageTitle, so the loop
        // below runs once per list entry.
        tabLayout.setupWithViewPager(viewPager);
        // With the limit equal to the tab count, every page's fragment stays alive rather than
        // being destroyed while off screen.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        // The indicator is hidden, so the selected tab shows only through its label colour.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.Transparent));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            View customView = LayoutInflater.from(DownloadStatusscreen.this).inflate(R.layout.texttab_layout, null);

            TextView tabTxt = customView.findViewById(R.id.tabTxt);
            // Concatenating with "" turns the category into text; a null category shows as the
            // word null.
            tabTxt.setText(""+ PhotoSelectionscreen.bgDataArrayListstatus.get(i).getStickercatogory());
            Typeface TF=Typeface.createFromAsset(getAssets(),"Poppins-Regular.otf");
            tabTxt.setTypeface(TF);
            tabTxt.setAllCaps(true);

            // Only the first label starts highlighted, since the pager opens on page 0.
            if (i == 0) {
                tabTxt.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
            tabLayout.getTabAt(i).setCustomView(customView);

        }
        // Recolours the selected tab's label the same way onTabSelected does.
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectPos = tabLayout.getSelectedTabPosition();
                TextView tabTxt = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                tabTxt.setText(""+ PhotoSelectionscreen.bgDataArrayListstatus.get(selectPos).getStickercatogory());
                tabTxt.setTextColor(getResources().getColor(R.color.ic_tintcolor));

            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saves the new index so that the next onTabUnselected knows which label to turn
                // back to white.
                selectPos = tabLayout.getSelectedTabPosition();
                TextView tabTxt = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                tabTxt.setText(""+ PhotoSelectionscreen.bgDataArrayListstatus.get(selectPos).getStickercatogory());
                tabTxt.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // selectPos still holds the index stored by the last onTabSelected, so this resets
                // the label that was highlighted.
                TextView tabTxt = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                tabTxt.setText(""+ PhotoSelectionscreen.bgDataArrayListstatus.get(selectPos).getStickercatogory());
                tabTxt.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A probe that carries only the intent's category; contains and indexOf below match it
        // through StatusData.equals.
        StatusData statusData = new StatusData();
        statusData.setCategory(catName);
        Log.d(TAG, "init: 424546546   " + PhotoSelectionscreen.bgDataArrayListstatus.size() + catName);
        for (int i = 0; i < PhotoSelectionscreen.bgDataArrayListstatus.size(); i++) {

            Log.d(TAG, "init: fmkv   " + PhotoSelectionscreen.bgDataArrayListstatus.get(i).getCategory());
        }
        // If no entry matches, the pager is left on page 0.
        if (PhotoSelectionscreen.bgDataArrayListstatus.size() != 0 && PhotoSelectionscreen.bgDataArrayListstatus.contains(statusData)) {

            int position = PhotoSelectionscreen.bgDataArrayListstatus.indexOf(statusData);
            viewPager.setCurrentItem(position);

        }
    }
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds only the most recently created page, because getItem overwrites it on each call.
         */
        Fragment fragment = null;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            fragment = new DownloadStatusFragment();
            // Each page gets its own entry's id and label, and every page gets the same catName
            // under "name1".
            bundle.putString("id", PhotoSelectionscreen.bgDataArrayListstatus.get(position).getStickerid());
            bundle.putString("name", PhotoSelectionscreen.bgDataArrayListstatus.get(position).getStickercatogory());
            bundle.putString("name1", catName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed when
            // notifyDataSetChanged is called, so it asks for the pages again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count follows the shared list's current size.
            return PhotoSelectionscreen.bgDataArrayListstatus.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return PhotoSelectionscreen.bgDataArrayListstatus.get(position).getStickercatogory();


        }
    }

    /**
     * Hands the picked image's paths and position to PhotoEditingScreen through its static
     * members, then closes this screen.
     */
    public void Click(String imagedlUrl, String path, int pos) {
        PhotoEditingScreen.IsDownloaded=true;
        PhotoEditingScreen.SetDatas(imagedlUrl, path, pos);
        finish();
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnback){
            finish();
        }
    }
    public void intializeAdData()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 1000 ms; the result arrives later in GenerateResponse on success or on
        // failure.
        client.setTimeout(1000);
        client.get("https://downloads.example/stickers.json?dl=1", new GenerateResponse());
    }
    public class GenerateResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // Decodes the body with the platform default charset before setData parses it.
            response  = new String(bytes);
            Log.d(TAG, "onSuccess: " + response);
            setData();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // Only the status code is logged, and the shared list is left unchanged.
            Log.e("onFailure: ",i+" <<====");
        }
    }
    private void setData() {
        // An empty body is skipped without parsing.
        if(!response.equalsIgnoreCase("")) {
            try {
                // Filling happens only while the list exists and is empty, so repeated responses
                // do not add the same categories twice.
                if (PhotoSelectionscreen.bgDataArrayListstatus != null && PhotoSelectionscreen.bgDataArrayListstatus.size() <= 0) {
                    // Expects {"category":[{"albumId":…,"catName":…}, …]}. A missing key throws
                    // JSONException and ends the loop, but entries added before it stay in the
                    // list.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("albumId");
                        String categoryname = jsonObject.getString("catName");
                        // A fresh StatusData is made for each entry so that the list never holds
                        // the same object twice; the field ends up pointing at the last one added.
                        statusdata = new StatusData();
                        statusdata.setAlbumid(id);
                        statusdata.setCategory(categoryname);
                        PhotoSelectionscreen.bgDataArrayListstatus.add(statusdata);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
