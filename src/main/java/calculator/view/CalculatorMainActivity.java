/*
 * Hosts the app's screens in content_frame, with a left drawer menu whose entries switch between
 * them. Clicking menu entry i asks CalculatorMainPresenter for screen i, and the presenter answers
 * through the view methods here. changeFragment swaps the fragment and highlights that entry,
 * while the other methods set the title, the id label and a promoted picture. onCreate finds the
 * views, attaches the presenter, starts a Facebook Audience Network interstitial and banner, wires
 * the menu, then opens screen 0. onDestroy releases the presenter, the pending ad timer and both
 * ads.
 */
package calculator.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calculator.bean.LocalAdbean;
import calculator.presenter.CalculatorMainPresenter;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mo.gst.dcwvmobjar.DC;

import common.BaseActivity;

import twinkle.com.calculator.R;

public class CalculatorMainActivity extends BaseActivity implements ViewInterface.CalculatorMainActivityView {

    FrameLayout content_frame;
    DrawerLayout drawerLayout;
    LinearLayout menu_parent;

    /**
     * Attached in onCreate before the menu listeners exist, so clicks always find it attached.
     */
    CalculatorMainPresenter calculatorMainPresenter;
    ImageView collection;

    FragmentManager fragmentManager;

    ImageView menu_ima;

    TextView title;

    /**
     * Label filled by setId, whose parameter shadows this field.
     */
    TextView id;

    private static final String TAG = "CalculatorMainActivity";
    /**
     * Created by startAd and destroyed in onDestroy, together with the handler and adView below.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DC.dc(CalculatorMainActivity.this,"");
        drawerLayout = findViewById(R.id.left_menu);
        menu_parent = findViewById(R.id.menu_parent);
        content_frame = findViewById(R.id.content_frame);
        collection = findViewById(R.id.collection);
        // Used by changeFragment for every screen swap.
        fragmentManager = getSupportFragmentManager();
        menu_ima = findViewById(R.id.menu_ima);
        title = findViewById(R.id.title);
        id = findViewById(R.id.id);
        calculatorMainPresenter = new CalculatorMainPresenter();
        calculatorMainPresenter.attachView(this);
        startAd();
        // The child's index is the position sent to the presenter, so the child order must match
        // the positions the presenter expects and the icon switch in changeFragment covers (0 to
        // 6).
        for (int i = 0; i < menu_parent.getChildCount(); i++) {
            final int finalI = i;
            menu_parent.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    calculatorMainPresenter.changeFragment(finalI);
                }
            });
        }
        // The answer arrives through getLocalAd, which moves its view work to the UI thread
        // itself.
        calculatorMainPresenter.getLocalAd();
        menu_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the left drawer from the top-bar icon.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // Opens screen 0 at start, which also highlights entry 0 when the presenter supplies a
        // fragment.
        calculatorMainPresenter.changeFragment(0);
        calculatorMainPresenter.setId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        calculatorMainPresenter.onDestroy();
        // Drops the delayed interstitial attempt and releases both ads with this screen.
        handler.removeCallbacksAndMessages(null);
        // adView and interstitialAd are non-null here because startAd runs in onCreate.
        adView.destroy();
        interstitialAd.destroy();
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getLocalAd(final LocalAdbean localAdbean) {
        // A null bean leaves the collection image and its click behaviour unchanged.
        if (localAdbean != null) {
            // runOnUiThread runs the block at once on the UI thread, or posts it there otherwise,
            // so the presenter may call this from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(CalculatorMainActivity.this).load(localAdbean.getPicture_url()).into(collection);
                    collection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the click URL with whatever app handles ACTION_VIEW;
                            // startActivity throws ActivityNotFoundException if no app does.
                            Uri content_url = Uri.parse(localAdbean.getClick_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setId(String id) {
        // this.id is needed because the parameter shadows the field.
        this.id.setText(id);
    }

    @Override
    public void changeFragment(int position, Fragment fragment) {
        // A null fragment is ignored: no transaction runs, the drawer stays as it is and the
        // highlight is unchanged.
        if (fragment != null) {
            drawerLayout.closeDrawers();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment content_frame held. Without addToBackStack the
            // previous screen cannot be returned to, and commit applies the change asynchronously.
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
            // Restyles every menu child, so at most one entry, the one at position, shows blue
            // text and the icon variant ending in 1, while the rest are black with plain icons.
            // Each child must be a TextView, and an index above 6 gets a null drawable, which
            // removes its left icon.
            for (int i = 0; i < menu_parent.getChildCount(); i++) {
                if (position == i) {
                    TextView textView = (TextView) menu_parent.getChildAt(i);
                    textView.setTextColor(getResources().getColor(R.color.blue));
                    Drawable drawable = null;
                    switch (i) {
                        case 0:
                            drawable = getResources().getDrawable(R.mipmap.jisuan1);
                            // setCompoundDrawables draws with the drawable's own bounds, unlike
                            // the WithIntrinsicBounds variant, so the bounds are set to its
                            // minimum size here. Without them the icon would not show.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 1:
                            drawable = getResources().getDrawable(R.mipmap.huilvchaxun1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 2:
                            drawable = getResources().getDrawable(R.mipmap.changduceliang1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 3:
                            drawable = getResources().getDrawable(R.mipmap.mianji1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 4:
                            drawable = getResources().getDrawable(R.mipmap.tiji1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 5:
                            drawable = getResources().getDrawable(R.mipmap.zhongliang1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 6:
                            drawable = getResources().getDrawable(R.mipmap.shijian1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                    }
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    TextView textView = (TextView) menu_parent.getChildAt(i);
                    textView.setTextColor(getResources().getColor(android.R.color.black));
                    Drawable drawable = null;
                    switch (i) {
                        case 0:
                            drawable = getResources().getDrawable(R.mipmap.jisuan);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 1:
                            drawable = getResources().getDrawable(R.mipmap.huilvchaxun);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 2:
                            drawable = getResources().getDrawable(R.mipmap.changduceliang);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 3:
                            drawable = getResources().getDrawable(R.mipmap.mianji);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 4:
                            drawable = getResources().getDrawable(R.mipmap.tiji);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 5:
                            drawable = getResources().getDrawable(R.mipmap.zhongliang);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                        case 6:
                            drawable = getResources().getDrawable(R.mipmap.shijian);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            break;
                    }
                    textView.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }

    @Override
    public void changeTitle(String s) {
        title.setText(s);
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so this activity is not finished and
        // onDestroy does not follow a back press.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    private void startAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Every event is only logged except onAdLoaded, which shows the ad as soon as it loads.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorCode() + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Loading is asynchronous, and its outcome reaches the listener above.
        interstitialAd.loadAd();


        // A second way to show the interstitial: 15000 ms after start it is shown if it is loaded
        // and not invalidated by then. The handler uses the main looper so show runs on the UI
        // thread, and onDestroy removes the pending run.
        handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && !interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
            }
        }, 15000);

        // banner_container in activity_main must be a LinearLayout, or its lookup below fails.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
// Add the ad view to your activity layout
        adContainer.addView(adView);
        // The banner listener only logs load results; clicks and impressions are ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "onError: " +adError.getErrorCode()+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "onAdLoaded: ");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }
}
