/*
 * Offers two save actions, cropped or whole image, and shows a full-screen interstitial ad after
 * each save. onCreateView builds and starts loading the ad before sizing the two buttons, and
 * onDestroyView releases it. A click first checks write-storage permission. If it is missing, the
 * request is made and nothing is saved, so the user has to tap again once permission is granted.
 */
package jalrifen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import velvibex.logomakerpro.R;

public class SaveFragment extends EditorFragment implements View.OnClickListener {

    View rootView;
    EditorItemListener editorItemListener;
    ViewGroup container;
    /**
     * Created once per view; after being dismissed it loads the next ad, so later saves can show
     * one too.
     */
    private InterstitialAd interstitialAd;

    public SaveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.save_fragment_layout, container, false);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Assumes a non-null container and leaves 30 px above the container's button bar.
        param.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight()+30);
        param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(param);
        this.container = container;

       initInterstitialAd();
        initLayout();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each view made its own interstitial in onCreateView.
        interstitialAd.destroy();
        super.onDestroyView();
    }

    private void initLayout() {
        View saveCrop = rootView.findViewById(R.id.saveCrop);
        View saveWhole = rootView.findViewById(R.id.saveWhole);
        RelativeLayout.LayoutParams param;
        param = (RelativeLayout.LayoutParams) saveCrop.getLayoutParams();
        // Same sizing as the photo picker: half the height left below the bar after 25 dp, and
        // half the width less 40 px for each button.
        int height = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() - UtiliteFunctions.convertDpToPixel(25, getContext());
        height /= 2;

        param.width = ((container.getWidth() / 2) - 40);
        param.height = height;
        param.setMargins(20 , 0, 0, 0);
        saveCrop.setLayoutParams(param);

        param = (RelativeLayout.LayoutParams) saveWhole.getLayoutParams();
        param.width = ((container.getWidth() / 2) - 40);
        param.height = height;
        saveWhole.setLayoutParams(param);
        saveCrop.setOnClickListener(this);
        saveWhole.setOnClickListener(this);

    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;

    }

    @Override
    public void onClick(View v) {


        if(!checkForPermission()){
            // The request goes through the activity, so the result reaches the activity rather
            // than this fragment and the tapped save is not retried.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            Toast.makeText(getContext(), "Please Allow Write Permission", Toast.LENGTH_SHORT).show();
        } else {
            switch (v.getId()) {
                case R.id.saveCrop:
                    // true asks the listener for the cropped save and false for the whole canvas.
                    // The ad is shown only after the save call returns.
                    editorItemListener.onSave(true);
                    showInterstitial();
                    break;
                case R.id.saveWhole:
                    editorItemListener.onSave(false);
                    showInterstitial();
                    break;
            }
        }
    }

    private boolean checkForPermission(){
        boolean permission = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            permission = (rootView.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        return permission;
    }

    private void initInterstitialAd(){
        // The placement id comes from string resources. Loading starts at the end of this method,
        // once the listener is attached.
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.interstitial_ad_id));
// Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                interstitialAd.loadAd();


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }
    private void showInterstitial(){
    // If no ad has finished loading yet, the save simply goes ahead without one.
    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
        interstitialAd.show();
    }
    }
}
