/*
 * Shows frame thumbnails in a staggered grid, grouped by category, with a drawer that lists the
 * categories; non-premium users also get a banner ad and an occasional interstitial. When the
 * activity is created, FetchDataTask seeds saved data from a bundled JSON asset in the background.
 * It then calls fetchDataFromServer, which asks a randomly chosen mirror for one of ten numbered
 * JSON files and switches to a backup host when the mirror's name lookup fails. A JSON object
 * reply goes to SetDataTask, which flattens the categories into header and frame rows, saves both
 * lists through Utils and binds them with setData; every other outcome binds the saved lists
 * through SetDataTaskOffline. The shared framelist is written by these background tasks and read
 * by the drawer click handler, and useBackupServer, once set by a fetch, decides which thumbnail
 * host later rows use.
 */
package com.melmetro.fragments;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmetro.R;
import com.melmetro.activities.LandingActivity;
import com.melmetro.adapter.CategoryListAdapter;
import com.melmetro.adapter.SimpleAdapter;
import com.melmetro.circularprogress.CircularProgressHelper;
import com.melmetro.model.FrameCollection;
import com.melmetro.model.StaggeredModel;
import com.melmetro.util_classes.AppSingleton;
import com.melmetro.util_classes.MelmetroInterstitialAd;
import com.melmetro.util_classes.SharedPreferenceHelper;
import com.melmetro.util_classes.SimpleDividerItemDecoration;
import com.melmetro.util_classes.SpacesItemDecoration;
import com.melmetro.util_classes.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameCollectionFragment extends BaseFragment {

    /**
     * Asset path of the category JSON that setDataFromAssets parses, but only when Utils reports
     * no saved frame data.
     */
    private static final String FRAME_JSON = "jsondata/melmetro.json";
    /**
     * Backup request template; its %d receives a random number from 1 to 10 when the mirror host
     * cannot be resolved.
     */
    private String BackupURL = "https://s3.amazonaws.com/melmetro/FNF/Path/Melmetro_%d.txt";
    /**
     * The literal substrings FrameName and index are replaced by a category name and a 1-based
     * thumbnail number when rows are built.
     */
    private String BackupImgURL = "https://s3.amazonaws.com/melmetro/FNF/FrameName/Frame_Thumb_index.jpeg";
    /**
     * One of these templates is picked at random for each request, and its %d is filled like the
     * backup template's.
     */
    private String[] URL = new String[]{
            "http://www.mirror-a.example/A/B/C/D/E/FNF/Path/Melmetro_%d.txt",
            "http://www.mirror-b.example/A/B/C/D/E/FNF/Path/Melmetro_%d.txt"};
    private String[] mImgurl = new String[]{
            "http://www.mirror-a.example/A/B/C/D/E/FNF/FrameName/Frame_Thumb_index.jpeg",
            "http://www.mirror-b.example/A/B/C/D/E/FNF/FrameName/Frame_Thumb_index.jpeg"};
    /**
     * Fields bound by ButterKnife.bind in onViewCreated; they cannot be used before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.categoryRecycler)
    RecyclerView mCategoryRecycler;
    @Bind(R.id.list_frameCollections)
    RecyclerView list_frameCollections;
    @Bind(R.id.blurView)
    BlurView blurView;
    @Bind(R.id.adView)
    AdView mAdView;
    /**
     * Only created for non-premium users, so every show call first checks it for null.
     */
    MelmetroInterstitialAd mInterstitialAd;
    /**
     * Set to true by fetchDataFromServer and never cleared by this class, so every row built
     * afterwards points at the backup thumbnail host.
     */
    private boolean useBackupServer = false;
    /**
     * Assigned in onCreateOptionsMenu; onOptionsItemSelected changes its icon.
     */
    private MenuItem grid_toggle;
    private CircularProgressHelper mProgresshelper;
    private StaggeredGridLayoutManager mLayoutManager;
    private Random random = new Random();
    /**
     * Categories in drawer order, so a drawer position indexes this list; the offline path and the
     * JSON error path replace the whole object, and that object may be null.
     */
    private ArrayList<FrameCollection> framelist = new ArrayList<>();
    private CategoryListAdapter mCategoryListAdapter;
    /**
     * Created anew in each setData call; stays null until the first data set is bound.
     */
    private SimpleAdapter mAdapter = null;
    final float radius = 4f;
    /**
     * Number of grid columns; each toggle tap moves it through the cycle 3 → 1 → 2 → 3.
     */
    private int GRID_COUNT = 3;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_framecollections, container, false);
    }

    @Override
    public void onViewCreated(View rootview, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootview, savedInstanceState);
        // Binding must come first, because both init methods below use the bound views.
        ButterKnife.bind(this, rootview);
        initNavigationBar();
        initToolbar();
        // The premium flag defaults to false, so a user with no stored value sees ads.
        if (!SharedPreferenceHelper.getSharedPreferenceBoolean(getActivity(), "pref_premium", false)) {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            mInterstitialAd = new MelmetroInterstitialAd(getActivity());
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // The helper is shown by fetchDataFromServer and dismissed either by the fetch callbacks
        // or by SetDataTask.
        mProgresshelper = new CircularProgressHelper(rootview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Three spans, vertical; must agree with the initial GRID_COUNT.
        mLayoutManager = new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL
        );
        list_frameCollections.setLayoutManager(mLayoutManager);
        // Adds spacing between grid cells; the layout manager above starts with the three columns
        // that GRID_COUNT's initial value assumes.
        list_frameCollections.addItemDecoration(new SpacesItemDecoration(5));
    }

    @Override
    public void removeAdView() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the toolbar as the host activity's action bar and links it to the drawer; the cast
     * requires an AppCompatActivity host.
     */
    private void initToolbar() {

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                mToolbar, 0, 0);
        // The toggle listens to drawer slides so the home icon follows the drawer's open or closed
        // state.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        // Puts the toggle's icon in line with the drawer's current state once everything is wired.
        mActionBarDrawerToggle.syncState();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Options menu callbacks reach this fragment only after this call.
        setHasOptionsMenu(true);
        // Starts the chain asset seeding → network fetch → binding; the later steps run from each
        // task's onPostExecute.
        new FetchDataTask().execute();
    }

    private void setHolidayData() {
        // Runs inside doInBackground of both data tasks, before they read or write any category
        // data.
        AppSingleton.getInstance().setHolidaysNotification(getActivity(), false);
    }

    private void initNavigationBar() {
        View decorView = getActivity().getWindow().getDecorView();
        //Activity's root View
        View rootView = decorView.findViewById(android.R.id.content);

        Drawable windowBackground = list_frameCollections.getBackground();
        // The blur view blurs whatever the frame grid draws behind it, and uses the grid's own
        // background as the window background.
        blurView.setupWith(list_frameCollections)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(getActivity(), true))
                .blurRadius(radius);

        mCategoryListAdapter = new CategoryListAdapter();
        mCategoryRecycler.setAdapter(mCategoryListAdapter);
        mCategoryRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCategoryRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // A drawer tap only shows the rate dialog until pref_rated is true; after that it selects
        // a category.
        mCategoryListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!SharedPreferenceHelper.getSharedPreferenceBoolean(getActivity(), "pref_rated", false)) {
                    ((LandingActivity) getActivity()).showRateDialog(false);
                } else {
                    // The bounds check guards against taps on a position that framelist does not
                    // hold, or against framelist being null after the offline path.
                    if (framelist != null && position < framelist.size()) {
                        // The grid adapter receives both the drawer position and the category
                        // name, then redraws all rows.
                        mAdapter.setSelected_cat(position, framelist.get(position).getName());
                        mCategoryListAdapter.setCur_selected(position);
                        mAdapter.notifyDataSetChanged();
                        // The drawer closes 300 ms after the tap, through a Handler on the calling
                        // thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDrawerLayout.closeDrawer(Gravity.START);
                            }
                        }, 300);

                        // The flag lives on the singleton, so it outlasts this fragment: the
                        // interstitial shows at most once per process for category picks, and only
                        // for non-premium users.
                        if (!AppSingleton.getInstance().framecollectionad_cat) {
                            AppSingleton.getInstance().framecollectionad_cat = true;
                            if (mInterstitialAd != null && !SharedPreferenceHelper.getSharedPreferenceBoolean(getActivity(), "pref_premium", false)) {
                                mInterstitialAd.show(true);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Runs on the main thread from a task's onPostExecute; it refreshes the drawer list and builds
     * a new grid adapter, preselecting category 0 when the list is not empty.
     */
    private void setData(List<FrameCollection> mCategoryList, List<StaggeredModel> arrayList) {
        mCategoryListAdapter.setDatalist(mCategoryList);
        mAdapter = new SimpleAdapter(getActivity(), arrayList);
        if (mCategoryList.size() != 0)
            mAdapter.setSelected_cat(0, mCategoryList.get(0).getName());
        list_frameCollections.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first leaves only the items of menu_main in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        grid_toggle = menu.findItem(R.id.grid_toggle);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The first toggle tap in a process may show the interstitial, guarded by a singleton flag
        // of its own. The span count then cycles 1 → 2 → 3 → 1 with a matching icon: from the
        // starting count of 3, the first tap gives 1 column.
        if (item.getItemId() == R.id.grid_toggle) {
            if (!AppSingleton.getInstance().framecollectionad_col) {
                AppSingleton.getInstance().framecollectionad_col = true;
                if (mInterstitialAd != null && !SharedPreferenceHelper.getSharedPreferenceBoolean(getActivity(), "pref_premium", false)) {
                    mInterstitialAd.show(true);
                }
            }
            if (GRID_COUNT == 1) {
                GRID_COUNT++;
                grid_toggle.setIcon(R.drawable.grid2);
                mLayoutManager.setSpanCount(2);
            } else if (GRID_COUNT == 2) {
                GRID_COUNT++;
                grid_toggle.setIcon(R.drawable.grid3);
                mLayoutManager.setSpanCount(3);
            } else {
                GRID_COUNT = 1;
                grid_toggle.setIcon(R.drawable.grid1);
                mLayoutManager.setSpanCount(1);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // Function to check Internet connection
    public boolean isInternetAvailable() {
        try {
            // getByName does a blocking name lookup.
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    // Only a failed lookup counts as unreachable; the reachability result itself is ignored
    private boolean isDefaultServersReachable(String host) {

        try {
            InetAddress ipAddr = InetAddress.getByName(host);
            // This call may block for up to 5000 ms.
            ipAddr.isReachable(5000);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Called from FetchDataTask.doInBackground. It returns at once when saved frame data exists,
     * so the bundled JSON only seeds an empty store. It saves rows and categories but binds
     * nothing; the grid is filled later by SetDataTask or SetDataTaskOffline.
     */
    private void setDataFromAssets() {

        try {

            if (Utils.isFrameDataExisits(getActivity())) {


                return;
            }
            InputStream inputStream = getActivity().getAssets().open(FRAME_JSON);
            String stringJSON = IOUtils.toString(inputStream);
            inputStream.close();
            Type type = new TypeToken<List<FrameCollection>>() {
            }.getType();
            // Gson needs the TypeToken to keep the List<FrameCollection> element type, which
            // erasure would otherwise drop.
            List<FrameCollection> frameList = new Gson().fromJson(stringJSON, type);
            framelist.clear();
            framelist.addAll(frameList);
            ArrayList<StaggeredModel> arrayList = new ArrayList<>();
            try {
                // The names of the cached thumbnails bundled under ACCache in the assets.
                String[] assets = getActivity().getAssets().list("ACCache");
                List<String> assetFiles = Arrays.asList(assets);
                int i = 0;
                // Each category adds one header row with frame index 0, then one row per entry of
                // getSize(), and all of these rows hold the header's position in the flat list.
                // With categories A (2 sizes) and B (3 sizes), A's header is at 0 and its frames
                // at 1 and 2, all with count 0; B's header is at 3, with count 0 + 2 + 1 = 3.
                for (FrameCollection frameCollection : framelist) {
                    StaggeredModel staggeredModel = new StaggeredModel();
                    staggeredModel.setmFrametype(frameCollection.getName());
                    staggeredModel.setmFrametypeCount(i);
                    staggeredModel.setmFrameindex(0);
                    arrayList.add(staggeredModel);
                    int j = 0;
                    for (String sizeString : frameCollection.getSize()) {
                        StaggeredModel staggeredModelFrame = new StaggeredModel();
                        staggeredModelFrame.setmFrametype(frameCollection.getName());
                        staggeredModelFrame.setmFrametypeCount(i);
                        staggeredModelFrame.setmFrameindex(j);
                        // The frame index keeps j from before the increment, while the file name
                        // and URL use j after it. The first frame of "X" gets index 0, file
                        // X-Frame_Thumb_1.jpeg and URL number 1.
                        String cacheFileName = String.format("%s-Frame_Thumb_%d.jpeg", frameCollection.getName(), ++j);

                        // Rows whose file is not bundled get no cache URL and rely on the remote
                        // URL alone.
                        if (assetFiles.contains(cacheFileName)) {
                            staggeredModelFrame.setmImgCacheurl("assets://ACCache/" + cacheFileName);
                        }
                        // Picks one of the mirror URLs at random for each thumbnail.
                        String url = mImgurl[random.nextInt(mImgurl.length)];
                        url = url.replace("FrameName", frameCollection.getName());
                        url = url.replace("index", String.valueOf(j));
                        // Here the flag is false unless an earlier fetch on this same instance
                        // switched hosts, because the first fetch runs after this method returns.
                        if (useBackupServer) {
                            url = BackupImgURL.replace("FrameName", frameCollection.getName());
                            url = url.replace("index", String.valueOf(j));
                        }
                        staggeredModelFrame.setmImgurl(url);
                        arrayList.add(staggeredModelFrame);
                    }
                    i += frameCollection.getSize().size() + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The saved lists are what SetDataTaskOffline loads when a request fails or the device
            // is offline.
            if (list_frameCollections != null) {
                Utils.setFrameData(getActivity(), arrayList);
                Utils.setCategoryData(getActivity(), framelist);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread from FetchDataTask.onPostExecute. Without a network it skips the
     * request and binds the saved data, with no progress indicator shown.
     */
    private void fetchDataFromServer() {

        if (AppSingleton.getInstance().isNetworkAvailable(getActivity())) {
            mProgresshelper.show();
            AsyncHttpClient mClient = new AsyncHttpClient();

            String url = URL[random.nextInt(URL.length)];

            // nextInt(10) + 1 gives 1 to 10; a draw of 4 requests file Melmetro_5.txt.
            url = String.format(url, random.nextInt(10) + 1);
            // Only the host part of the chosen URL is checked; when its lookup fails, this request
            // and every later thumbnail URL switch to the backup host.
            if (!isDefaultServersReachable(android.net.Uri.parse(url).getHost())) {
                useBackupServer = true;
                // The backup request draws its own file number, independent of the one picked for
                // the mirror.
                url = String.format(BackupURL, random.nextInt(10) + 1);
            }
            // A JSON object is parsed off the main thread; a failed request or any other body
            // hides the progress indicator and shows the stored data instead.
            mClient.get(getActivity(), url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    new SetDataTask().execute(response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    showStoredData();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    showStoredData();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    showStoredData();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showStoredData();
                }

                private void showStoredData() {
                    mProgresshelper.dismiss();
                    new SetDataTaskOffline().execute();
                }
            });
        } else
            new SetDataTaskOffline().execute();

    }

    /**
     * Binds the lists that an earlier run saved through Utils; its JSONObject parameter is not
     * read.
     */
    private class SetDataTaskOffline extends AsyncTask<JSONObject, Integer, ArrayList<StaggeredModel>> {
        @Override
        protected ArrayList<StaggeredModel> doInBackground(JSONObject... params) {
            setHolidayData();

            // This assignment replaces the shared list object, which may now be null;
            // onPostExecute and the click handler both check for that.
            framelist = Utils.getCategoryData(getActivity());

            return Utils.getFrameData(getActivity());
        }

        @Override
        protected void onPostExecute(ArrayList<StaggeredModel> staggeredModels) {
            super.onPostExecute(staggeredModels);
            // Nothing is bound unless both saved lists are present.
            if (framelist != null && staggeredModels != null) {

                setData(framelist, staggeredModels);
            }
        }
    }

    /**
     * Parses a server reply into categories and rows, saves them, and binds them on the main
     * thread.
     */
    private class SetDataTask extends AsyncTask<JSONObject, Integer, ArrayList<StaggeredModel>> {
        @Override
        protected ArrayList<StaggeredModel> doInBackground(JSONObject... params) {

            // On a JSONException framelist is reloaded with the stored categories, and the rows
            // below are rebuilt from them.
            try {
                JSONObject response = params[0];
                setHolidayData();
                // Prints the whole reply to standard output.
                System.out.println("FrameCollectionFragment.onSuccess" + response);
                Type type = new TypeToken<List<FrameCollection>>() {
                }.getType();
                // Only the "frames" array is read; getJSONArray throws JSONException when that key
                // is absent or not an array.
                List<FrameCollection> frameList = new Gson().fromJson(response.getJSONArray("frames").toString(), type);
                // Moves this app's own category to the front before the list is copied and saved.
                processCategoryListOrderForFlavor(frameList);
                framelist.clear();
                framelist.addAll(frameList);
            } catch (JSONException e) {
                e.printStackTrace();
                framelist = Utils.getCategoryData(getActivity());
            }
            // Rows are built by the same scheme as in setDataFromAssets, with header rows and
            // 1-based thumbnail names; when framelist is null the catch below returns an empty row
            // list.
            ArrayList<StaggeredModel> arrayList = new ArrayList<>();
            try {
                String[] assets = getActivity().getAssets().list("ACCache");
                List<String> assetFiles = Arrays.asList(assets);
                int i = 0;
                for (FrameCollection frameCollection : framelist) {
                    StaggeredModel staggeredModel = new StaggeredModel();
                    staggeredModel.setmFrametype(frameCollection.getName());
                    staggeredModel.setmFrametypeCount(i);
                    staggeredModel.setmFrameindex(0);
                    arrayList.add(staggeredModel);
                    int j = 0;
                    for (String sizeString : frameCollection.getSize()) {
                        StaggeredModel staggeredModelFrame = new StaggeredModel();
                        staggeredModelFrame.setmFrametype(frameCollection.getName());
                        staggeredModelFrame.setmFrametypeCount(i);
                        staggeredModelFrame.setmFrameindex(j);
                        String cacheFileName = String.format("%s-Frame_Thumb_%d.jpeg", frameCollection.getName(), ++j);

                        if (assetFiles.contains(cacheFileName)) {
                            staggeredModelFrame.setmImgCacheurl("assets://ACCache/" + cacheFileName);
                        }
                        String url = mImgurl[random.nextInt(mImgurl.length)];
                        url = url.replace("FrameName", frameCollection.getName());
                        url = url.replace("index", String.valueOf(j));
                        if (useBackupServer) {
                            url = BackupImgURL.replace("FrameName", frameCollection.getName());
                            url = url.replace("index", String.valueOf(j));
                        }
                        staggeredModelFrame.setmImgurl(url);
                        arrayList.add(staggeredModelFrame);
                    }
                    i += frameCollection.getSize().size() + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Saving here refreshes the data that later offline runs will bind.
            if (list_frameCollections != null) {
                Utils.setFrameData(getActivity(), arrayList);
                Utils.setCategoryData(getActivity(), framelist);
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<StaggeredModel> staggeredModels) {
            super.onPostExecute(staggeredModels);
            if (framelist != null && staggeredModels != null) {

                setData(framelist, staggeredModels);
                // The progress indicator is dismissed only after the adapter is set.
                mProgresshelper.dismiss();
            }
        }
    }

    /**
     * Moves the first category whose name contains the app name, with "Frames" removed,
     * case-insensitively, to the front; the other categories keep their order. With app name
     * "Wedding Frames", the list [Birthday, Wedding Love, Nature] becomes [Wedding Love, Birthday,
     * Nature].
     */
    private void processCategoryListOrderForFlavor(List<FrameCollection> frameCollectionList){
        if (frameCollectionList == null) return;
        // getString needs the fragment to be attached, because it reads the host's resources.
        String nameTofind = getString(R.string.app_name).replace("Frames", "").trim();
        FrameCollection frameCollection = null;
        for (FrameCollection f : frameCollectionList) {
            if (f.getName().toLowerCase().contains(nameTofind.toLowerCase())) {
                frameCollection = f;
                break;
            }
        }
        if (frameCollection != null) {
            frameCollectionList.remove(frameCollection);
            frameCollectionList.add(0, frameCollection);
        }
    }

    /**
     * Runs asset seeding off the main thread and starts the network fetch only afterwards, so the
     * offline fallback has saved data to bind on a first launch.
     */
    private class FetchDataTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            setDataFromAssets();

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            fetchDataFromServer();

        }
    }

    /**
     * Its run only delegates to Thread.run, which does nothing for a thread built without a
     * Runnable.
     */
    class ThreadA extends Thread {

        @Override
        public void run() {
            super.run();
        }
    }
}
