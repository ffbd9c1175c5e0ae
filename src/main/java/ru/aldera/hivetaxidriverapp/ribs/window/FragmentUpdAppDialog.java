/*
 * Offers an app update. onCreate configures Fetch and clears old downloads. onActivityCreated
 * opens the store at once when AppConstants.defaultLogin is null; otherwise it shows the dialog
 * body, with the store button only if a market handler exists. The link button either opens the
 * link in a chooser, when storage is not mounted, or downloads up.apk through Fetch; onUpdate
 * shows the progress and calls installApk when the download is done. The store, install and
 * no-storage paths finish the activity and call App.instance.stop().
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;

import java.io.File;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.util.AppVersion;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;

/*
* Fragment for version update
* */

public final class FragmentUpdAppDialog extends BaseFragment implements FetchListener {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_links)
    TextView dialogLinks;

    @BindView(R.id.dialog_google)
    TextView dialogGoogle;

    @BindView(R.id.work_app_body)
    FrameLayout workAppBody;

    /**
     * Created in onCreate and released in onClose and onDestroyView.
     */
    private Fetch fetch;
    /**
     * Id returned by enqueue; onUpdate acts on status changes only for this id.
     */
    private long downloadId;
    /**
     * Set while a download runs so that repeated taps are ignored; reset when enqueue fails or
     * Fetch reports an error.
     */
    private boolean downloading = false;

    public static Fragment newInstance() {
        final FragmentUpdAppDialog fragment = new FragmentUpdAppDialog();
        fragment.withViewId(R.layout.f_upd_app_dialog);
        return fragment;
    }

    private void clearDownloads() {
        // Uses a separate, short-lived Fetch instance to remove every download it knows, so no
        // earlier update download stays queued.
        final Fetch fetch = Fetch.newInstance(requireContext());
        fetch.removeAll();
        fetch.release();
    }

    private void startDownload() {
        // With no upload path, the store opens instead. Otherwise the temp_upload folder on
        // external storage is created if needed, any old file at the upload path is deleted, and
        // up.apk is queued from AppConstants.defaultLogin.
        String uploadPath = AppVersion.getUploadFilePath();
        if (uploadPath == null) { openMarket(); return; }
        final String dirPath = Environment.getExternalStorageDirectory().toString() + "/temp_upload";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        final String url = AppConstants.defaultLogin;
        file = new File(uploadPath);
        if(file.exists()) { file.delete(); }
        if (url == null) { return; }
        final Request request = new Request(url, dirPath, "up.apk");
        downloadId = fetch.enqueue(request);
        // enqueue returns -1 on failure; then no listener is added, and downloading is reset so
        // that the next tap can retry.
        if (downloadId != -1) { fetch.addFetchListener(this); } else { downloading = false; }
    }

    private void installApk() {
        String uploadPath = AppVersion.getUploadFilePath();
        if (uploadPath == null) { return; }
        final File apk = new File(uploadPath);
        // The apk is shared through FileProvider under the authority formed from the package name
        // plus .fileprovider, which must match a FileProvider declared with that authority.
        final Intent upd = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // Android 7 and later refuse a file: link to another app.
        upd.setData(FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", apk));
        // The read grant lets the installer open the content URI; afterwards this activity
        // finishes and the app stops.
        upd.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(upd);
        requireActivity().finish();
        App.instance.stop();
    }

    private boolean isMarketInstalled() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Probes for any activity that handles a market: search URI, and the first listed entry
        // with an activityInfo returns true.
        intent.setData(Uri.parse("market://search?q=foo"));
        final PackageManager pm = requireContext().getPackageManager();
        if (pm == null) { return false; }
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if ((list != null && !list.isEmpty())) {
            for (ResolveInfo info : list) {
                if (info == null || info.activityInfo == null) continue;
                return true;
            }
        }
        return false;
    }

    private boolean isStorageMounted() {
        return Environment.getExternalStorageState()
            .equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("DefaultLocale")
    private void showProgress(int progress) {
        // For progress 42 this shows the dowload_progress string followed by " 42%"; %% prints the
        // percent sign.
        dialogLinks.setText(String.format("%s %d%%", getString(R.string.dowload_progress), progress));
    }

    private void openMarket() {
        final String appName = requireContext().getPackageName();
        final Intent update = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        // If no app handles market: URIs, startActivity throws and the catch shows a chooser for
        // the same intent. Both paths finish the activity and stop the app.
        try {
            startActivity(update);
            requireActivity().finish();
            App.instance.stop();
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(Intent.createChooser(update, getMainActivity().getResources().getString(R.string.error_intent)));
            requireActivity().finish();
            App.instance.stop();
        }
    }

    private void openDownloadLink() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.defaultLogin));
        startActivity(Intent.createChooser(intent, getString(R.string.error_intent)));
    }

    public boolean dismissDialog() {
        // Under ActivityInitPin the fragment is removed in its own transaction, allowing state
        // loss so that removal works after state is saved. Elsewhere RibManager removes it by
        // class simple name. The method always returns true.
        if(requireActivity() instanceof ActivityInitPin) {
            requireFragmentManager().beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
        }
        else {
            RibManager.removeFragment(FragmentUpdAppDialog.class.getSimpleName());
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final boolean hasMarket = isMarketInstalled();
        final boolean hasUpload = AppConstants.defaultLogin != null;
        if (!hasUpload) { openMarket(); return; }
        dialogGoogle.setVisibility(hasMarket ? View.VISIBLE : View.GONE);
        workAppBody.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.proc_app_exit)
    void onClose() {
        if (fetch != null) { fetch.release(); }
        dismissDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings are applied before the instance is created: any network, logging on and
        // progress updates every 500 ms.
        new Fetch.Settings(requireContext())
            .setAllowedNetwork(Fetch.NETWORK_ALL)
            .enableLogging(true)
            .setOnUpdateInterval(500L)
            .apply();
        fetch = Fetch.newInstance(requireContext());
        clearDownloads();
    }

    @Override
    public void onDestroyView() {
        if (fetch != null) {
            fetch.release();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.dialog_google)
    void onGoogle() {
        openMarket();
    }

    @Override
    public void onUpdate(long id, int status, int progress, long downloadedBytes, long totalBytes, int error) {
        showProgress(progress);
        // Done for this download starts installation; an error clears downloading so the link can
        // be tapped again. Progress is shown for every id.
        if (downloadId == id && status == Fetch.STATUS_DONE) { installApk(); }
        if (downloadId == id && status == Fetch.STATUS_ERROR) { downloading = false; }
    }

    @OnClick(R.id.dialog_links)
    void ondialogLinks() {
        // Without mounted external storage, the download link opens through a chooser and the app
        // stops.
        if (!isStorageMounted()) {
            openDownloadLink();
            requireActivity().finish();
            App.instance.stop();
            return;
        }
        if (downloading) { return; }
        dialogTitle.setText(R.string.down_load_apk);
        downloading = true;
        dialogGoogle.setVisibility(View.GONE);
        startDownload();
    }
}
