package calculator.presenter;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import calculator.bean.LocalAdbean;
import calculator.view.CalculatorFragment;
import calculator.view.ViewInterface;
import calculator.view.WeightFragment;

import common.BasePresenter;
import common.BaseViewInterface;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import twinkle.com.calculator.R;

/**
 * Presenter for the host screen: the drawer entries' screens and titles, the device id and the
 * local ad.
 */
public class CalculatorMainPresenter extends BasePresenter {

    ViewInterface.CalculatorMainActivityView calculatorMainActivityView;

    @Override
    public void attachView(BaseViewInterface view) {
        this.calculatorMainActivityView = (ViewInterface.CalculatorMainActivityView) view;
    }

    @Override
    public void onDestroy() {
        calculatorMainActivityView = null;
    }

    /**
     * Hands the view the screen of drawer entry position. Entries with no screen get null, which
     * the view ignores.
     */
    public void changeFragment(int position) {
        switch (position) {
            case 0:
                calculatorMainActivityView.changeFragment(position, new CalculatorFragment());
                calculatorMainActivityView.changeTitle("Calculator");
                break;
            case 5:
                calculatorMainActivityView.changeFragment(position, new WeightFragment());
                calculatorMainActivityView.changeTitle("Weight");
                break;
            default:
                calculatorMainActivityView.changeFragment(position, null);
                break;
        }
    }

    public void setId() {
        Activity activity = (Activity) calculatorMainActivityView;
        calculatorMainActivityView.setId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Fetches the local ad off the main thread from the URL in local_ad_url. When the fetch fails
     * the view is not called and nothing is shown.
     */
    public void getLocalAd() {
        final String url = ((Activity) calculatorMainActivityView).getString(R.string.local_ad_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    LocalAdbean localAdbean = new LocalAdbean();
                    localAdbean.setPicture_url(json.getString("picture_url"));
                    localAdbean.setClick_url(json.getString("click_url"));
                    ViewInterface.CalculatorMainActivityView view = calculatorMainActivityView;
                    if (view != null) {
                        view.getLocalAd(localAdbean);
                    }
                } catch (Exception e) {
                    Log.w("CalculatorMainPresenter", "No local ad: " + e);
                }
            }
        }).start();
    }
}
